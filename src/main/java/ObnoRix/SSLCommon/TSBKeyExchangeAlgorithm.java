package ObnoRix.SSLCommon;

public enum TSBKeyExchangeAlgorithm
{
  kaNULL,
  kaDHE,
  kaRSA,
  kaDH,
  kaDHanon,
  kaPSK,
  kaDHEPSK,
  kaRSAPSK,
  kaSRP,
  kaECDHE_ECDSA,
  kaECDH_ECDSA,
  kaECDHE_RSA,
  kaECDH_RSA,
  kaECDHE_PSK,
  kaECDH_anon;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBKeyExchangeAlgorithm fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
