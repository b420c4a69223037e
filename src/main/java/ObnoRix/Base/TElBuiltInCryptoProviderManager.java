package ObnoRix.Base;

/**
 * The library's default provider manager: it starts with the built-in provider registered, which
 * so becomes the default provider.
 */
public class TElBuiltInCryptoProviderManager extends TElCustomCryptoProviderManager
{
	static {
		fpc_init_typed_consts_helper();
	}

	public TElBuiltInCryptoProviderManager()
	{
		super();
	}

	@Override
	public void init()
	{
		super.init();
		registerCryptoProvider(SBCryptoProvBuiltIn.builtInCryptoProvider());
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
