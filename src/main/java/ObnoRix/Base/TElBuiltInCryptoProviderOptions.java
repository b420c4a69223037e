package ObnoRix.Base;

/**
 * Options of the built-in provider. By default keys are generated in-process (no platform key
 * generation, with a fall-back to the built-in generator when the platform one is asked for and
 * missing), RSA private operations are blinded against timing attacks, created signatures are not
 * re-verified, DH keys keep their full size and RSA output is padded to the key length.
 */
public class TElBuiltInCryptoProviderOptions extends TElCustomCryptoProviderOptions
{
	static {
		fpc_init_typed_consts_helper();
	}

	protected boolean FUsePlatformKeyGeneration;
	protected boolean FRollbackToBuiltInKeyGeneration;
	protected boolean FUseTimingAttackProtection;
	protected boolean FAutoVerifyCreatedSignatures;
	protected boolean FUseShortenedDHKeys;
	protected boolean FAlignEncryptedDataToKeyLength;

	public TElBuiltInCryptoProviderOptions()
	{
		super();
	}

	@Override
	protected void init()
	{
		super.init();
		FUsePlatformKeyGeneration = false;
		FRollbackToBuiltInKeyGeneration = true;
		FUseTimingAttackProtection = true;
		FAutoVerifyCreatedSignatures = false;
		FUseShortenedDHKeys = false;
		FAlignEncryptedDataToKeyLength = true;
	}

	@Override
	public void assign(TElCustomCryptoProviderOptions source)
	{
		super.assign(source);
		if (source instanceof TElBuiltInCryptoProviderOptions)
		{
			TElBuiltInCryptoProviderOptions src = (TElBuiltInCryptoProviderOptions)source;
			FUsePlatformKeyGeneration = src.FUsePlatformKeyGeneration;
			FRollbackToBuiltInKeyGeneration = src.FRollbackToBuiltInKeyGeneration;
			FUseTimingAttackProtection = src.FUseTimingAttackProtection;
			FAutoVerifyCreatedSignatures = src.FAutoVerifyCreatedSignatures;
			FUseShortenedDHKeys = src.FUseShortenedDHKeys;
			FAlignEncryptedDataToKeyLength = src.FAlignEncryptedDataToKeyLength;
		}
	}

	public boolean getUsePlatformKeyGeneration()
	{
		return FUsePlatformKeyGeneration;
	}

	public boolean getRollbackToBuiltInKeyGeneration()
	{
		return FRollbackToBuiltInKeyGeneration;
	}

	public boolean getUseTimingAttackProtection()
	{
		return FUseTimingAttackProtection;
	}

	public boolean getAutoVerifyCreatedSignatures()
	{
		return FAutoVerifyCreatedSignatures;
	}

	public boolean getUseShortenedDHKeys()
	{
		return FUseShortenedDHKeys;
	}

	public boolean getAlignEncryptedDataToKeyLength()
	{
		return FAlignEncryptedDataToKeyLength;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
