/*
 * Four options at 0..3 by declaration order, rcoNone 0 up to rcoAllAvailable 3.
 */
package ObnoRix.Base;

public enum TSBDCRequestedCertificatesOption
{
  rcoNone,
  rcoSigningOnly,
  rcoChain,
  rcoAllAvailable;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDCRequestedCertificatesOption fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
