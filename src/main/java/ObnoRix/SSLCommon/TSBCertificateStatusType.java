/*
 * Enum of certificate status kinds; fpcOrdinal and fpcValueOf convert to and from the index.
 */
package ObnoRix.SSLCommon;

public enum TSBCertificateStatusType
{
  cstOCSP,
  cstUnknown;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBCertificateStatusType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
