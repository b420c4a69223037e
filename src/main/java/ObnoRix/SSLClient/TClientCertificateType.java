/*
 * Enum with no constants, so fpcValueOf throws for any index.
 */
package ObnoRix.SSLClient;

public enum TClientCertificateType
{
;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TClientCertificateType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
