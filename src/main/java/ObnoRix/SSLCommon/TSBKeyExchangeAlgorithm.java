package ObnoRix.SSLCommon;

/**
 * Order from the callers: the forward-secret set (enumset "\u122a") is {3, 6, 10, 12, 14}, and 0
 * and 4 are the exchanges without a server certificate.
 */
public enum TSBKeyExchangeAlgorithm
{
  kaNULL,
  kaRSA,
  kaDH,
  kaDHE,
  kaDHanon,
  kaPSK,
  kaDHEPSK,
  kaRSAPSK,
  kaSRP,
  kaECDH_ECDSA,
  kaECDHE_ECDSA,
  kaECDH_RSA,
  kaECDHE_RSA,
  kaECDH_anon,
  kaECDHE_PSK;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBKeyExchangeAlgorithm fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
