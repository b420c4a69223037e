/*
 * One signature type, mstPublicKey at ordinal 0, the only accepted index.
 */
package ObnoRix.Base;

public enum TSBMessageSignatureType
{
  mstPublicKey;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBMessageSignatureType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
