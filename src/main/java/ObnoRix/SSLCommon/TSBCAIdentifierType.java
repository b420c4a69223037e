/*
 * Enum of CA identifier kinds; fpcOrdinal and fpcValueOf convert to and from the index.
 */
package ObnoRix.SSLCommon;

public enum TSBCAIdentifierType
{
  itPreAgreed,
  itKeyHash,
  itRDN,
  itCertHash;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBCAIdentifierType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
