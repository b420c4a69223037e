package ObnoRix.Base;

/**
 * SRP public-key operation. It holds SRP key material only; SRP verifies passwords inside the TLS
 * handshake, so signing and encryption are the base class's unsupported operations.
 */
public class TElSRPPublicKeyCrypto extends TElPublicKeyCrypto
{
  static
  {
    fpc_init_typed_consts_helper();
  }

  public TElSRPPublicKeyCrypto()
  {
    initialize(null);
  }

  public void setKeyMaterial(TElPublicKeyMaterial value)
  {
    // Ignored while an operation runs; otherwise only SRP key material is accepted.
    if (!FBusy)
    {
      if (!(value instanceof TElSRPKeyMaterial))
      {
        throw new EElPublicKeyCryptoError("Bad key material");
      }
      FKeyMaterial = value;
    }
  }

  public static void fpc_init_typed_consts_helper()
  {
  }
}
