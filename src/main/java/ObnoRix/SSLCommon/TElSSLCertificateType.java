package ObnoRix.SSLCommon;

/**
 * TLS certificate types; the ordinal is the type's code on the wire (RFC 7250: X.509 is 0,
 * RawPublicKey is 2), which callers read from and write to the extension bytes.
 */
public enum TElSSLCertificateType
{
  ctX509(0),
  ctRawKey(2);

  private final int FValue;

  TElSSLCertificateType(int Value)
  {
    FValue = Value;
  }

  public int fpcOrdinal()
  {
    return FValue;
  }

  public static TElSSLCertificateType fpcValueOf(int Value)
  {
    for (TElSSLCertificateType t : values())
      if (t.FValue == Value)
        return t;
    throw new IllegalArgumentException("Unknown certificate type " + Value);
  }
}
