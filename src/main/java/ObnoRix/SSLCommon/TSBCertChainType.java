/*
 * Enum with one chain kind, plus index conversion through fpcOrdinal and fpcValueOf.
 */
package ObnoRix.SSLCommon;

public enum TSBCertChainType
{
  cctIndividualCerts;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBCertChainType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
