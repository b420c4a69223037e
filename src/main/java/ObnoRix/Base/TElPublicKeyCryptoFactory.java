package ObnoRix.Base;

/**
 * Makes the public-key crypto object for a signature or key algorithm (by number or OID): an
 * object of the first registered class that supports it, working through the factory's provider
 * manager and provider. It also loads a key of unknown type from PEM or DER data.
 */
public class TElPublicKeyCryptoFactory extends TSBBaseObject
{
	protected TElCustomCryptoProviderManager FCryptoProviderManager;
	protected TElCustomCryptoProvider FCryptoProvider;
	protected ArrayList FRegisteredClasses = new ArrayList();

	public TElPublicKeyCryptoFactory(TElCustomCryptoProvider provider)
	{
		this(null, provider);
	}

	public TElPublicKeyCryptoFactory(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super();
		FCryptoProviderManager = manager;
		FCryptoProvider = provider;
		FRegisteredClasses.add_2(TElRSAPublicKeyCrypto.class);
		FRegisteredClasses.add_2(TElDSAPublicKeyCrypto.class);
		FRegisteredClasses.add_2(TElECDSAPublicKeyCrypto.class);
		FRegisteredClasses.add_2(TElEdDSAPublicKeyCrypto.class);
		FRegisteredClasses.add_2(TElGOST2001PublicKeyCrypto.class);
		FRegisteredClasses.add_2(TElGOST94PublicKeyCrypto.class);
		FRegisteredClasses.add_2(TElElGamalPublicKeyCrypto.class);
		FRegisteredClasses.add_2(TElDHPublicKeyCrypto.class);
		FRegisteredClasses.add_2(TElECDHPublicKeyCrypto.class);
		FRegisteredClasses.add_2(TElSRPPublicKeyCrypto.class);
	}

	@SuppressWarnings("unchecked")
	final Class<? extends TElPublicKeyCrypto> classAt(int i)
	{
		return (Class<? extends TElPublicKeyCrypto>)FRegisteredClasses.getItem(i);
	}

	public TElPublicKeyCrypto createInstance(int algorithm)
	{
		for (int i = 0; i < FRegisteredClasses.getCount(); i++)
			if (TElPublicKeyCrypto.isAlgorithmSupported(classAt(i), algorithm))
				return TElPublicKeyCrypto.create(classAt(i), algorithm, FCryptoProviderManager, FCryptoProvider);
		throw new EElPublicKeyCryptoError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[] {Integer.valueOf(algorithm)}));
	}

	public TElPublicKeyCrypto createInstance(byte[] oid)
	{
		for (int i = 0; i < FRegisteredClasses.getCount(); i++)
			if (TElPublicKeyCrypto.isAlgorithmSupported(classAt(i), oid))
				return TElPublicKeyCrypto.create(classAt(i), oid, FCryptoProviderManager, FCryptoProvider);
		throw new EElPublicKeyCryptoError(SBStrUtils.format("Unsupported algorithm (%s)", new Object[] {SBStrUtils.oidToStr(oid)}));
	}

	/**
	 * Loads a key whose type is not known: as an RSA, DSA or EC key, a secret key first, then a
	 * public one; the password opens encrypted PEM. The first kind that loads is returned.
	 */
	public TElPublicKeyMaterial createKeyInstance(byte[] buffer, int offset, int size, String password)
	{
		for (int kind = 0; kind < 3; kind++)
		{
			for (int part = 0; part < 2; part++)
			{
				TElPublicKeyMaterial key;
				if (kind == 0)
				{
					key = new TElRSAKeyMaterial(FCryptoProviderManager, FCryptoProvider);
					((TElRSAKeyMaterial)key).setPassphrase(password);
				}
				else if (kind == 1)
				{
					key = new TElDSAKeyMaterial(FCryptoProviderManager, FCryptoProvider);
					((TElDSAKeyMaterial)key).setPassphrase(password);
				}
				else
					key = new TElECKeyMaterial(FCryptoProviderManager, FCryptoProvider);
				try
				{
					if (part == 0)
						key.loadSecret(buffer, offset, size);
					else
						key.loadPublic(buffer, offset, size);
					if (key.getPublicKey() || key.getSecretKey())
						return key;
				}
				catch (RuntimeException e)
				{
					// not a key of this kind
				}
				Object[] ref = {key};
				SBUtils.freeAndNil(ref);
			}
		}
		throw new EElPublicKeyCryptoError("Unsupported key format");
	}
}
