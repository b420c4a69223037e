/*
 * Enum of signature algorithms, starting with a null one; fpcOrdinal and fpcValueOf convert
 * indexes.
 */
package ObnoRix.SSLCommon;

public enum TSBSignatureAlgorithm
{
  saNull,
  saAnonymous,
  saRSA,
  saDSA,
  saECDSA;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBSignatureAlgorithm fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
