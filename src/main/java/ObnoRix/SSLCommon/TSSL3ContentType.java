/*
 * Enum of two record content types, with index conversion through fpcOrdinal and fpcValueOf.
 */
package ObnoRix.SSLCommon;

public enum TSSL3ContentType
{
  ctChangeCipherSpec,
  ctHandshake;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSSL3ContentType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
