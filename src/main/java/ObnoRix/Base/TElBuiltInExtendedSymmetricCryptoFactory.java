package ObnoRix.Base;

/**
 * Factory of the extended built-in provider: the built-in ciphers plus Twofish and Rabbit.
 */
public class TElBuiltInExtendedSymmetricCryptoFactory extends TElBuiltInSymmetricCryptoFactory
{
	public TElBuiltInExtendedSymmetricCryptoFactory()
	{
		super();
	}

	@Override
	protected void registerDefaultClasses()
	{
		super.registerDefaultClasses();
		registerClass(TElBuiltInTwofishSymmetricCrypto.class);
		registerClass(TElBuiltInRabbitSymmetricCrypto.class);
	}
}
