/*
 * Maps two constants to and from indexes 0–1; any other index makes fpcValueOf throw
 * ArrayIndexOutOfBoundsException.
 */
package ObnoRix.Base;

public enum TSBPKCS7IssuerType
{
  itIssuerAndSerialNumber,
  itSubjectKeyIdentifier;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPKCS7IssuerType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
