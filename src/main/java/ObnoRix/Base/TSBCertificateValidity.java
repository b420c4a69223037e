/*
 * Five outcomes at ordinals 0..4, cvOk 0 through cvChainUnvalidated 4, fixed by declaration order.
 */
package ObnoRix.Base;

public enum TSBCertificateValidity
{
  cvOk,
  cvSelfSigned,
  cvInvalid,
  cvStorageError,
  cvChainUnvalidated;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBCertificateValidity fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
