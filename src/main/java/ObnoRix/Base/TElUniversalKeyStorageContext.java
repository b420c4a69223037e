package ObnoRix.Base;

/**
 * One key of a universal key storage, named by its ID in the storage's key container. The key
 * is taken from the container when first needed; its key material wraps it by algorithm (RSA,
 * DSA or a symmetric key).
 */
public class TElUniversalKeyStorageContext extends TSBBaseObject
{
	protected TElCustomCryptoKeyContainer FContainer;
	protected String FKeyID;
	protected TElCustomCryptoKey FKey;
	protected TElKeyMaterial FKeyMaterial;

	public TElUniversalKeyStorageContext(TElCustomCryptoKeyContainer container, String keyID)
	{
		super();
		FContainer = container;
		FKeyID = keyID;
	}

	@Override
	public void Destroy()
	{
		invalidate();
		super.Destroy();
	}

	protected final TElCustomCryptoKey getKey()
	{
		if (FKey == null)
		{
			FKey = FContainer.acquireKey(FKeyID, null);
			if (FKey == null)
				throw new EElUniversalKeyStorageError("Key not found");
		}
		return FKey;
	}

	/**
	 * Drops the key and its material, as when the key has left the container.
	 */
	public final void invalidate()
	{
		if (FKeyMaterial != null)
		{
			FKeyMaterial.Free();
			FKeyMaterial = null;
		}
		else if (FKey != null)
			FContainer.releaseKey(new TElCustomCryptoKey[] {FKey});
		FKey = null;
	}

	public final TElKeyMaterial getKeyMaterial()
	{
		if (FKeyMaterial == null)
		{
			TElCustomCryptoKey key = getKey();
			TElCustomCryptoProvider provider = key.getCryptoProvider();
			int algClass = provider.getAlgorithmClass(key.getAlgorithm());
			if (algClass == 1 || algClass == 2)
				FKeyMaterial = new TElSymmetricKeyMaterial(key, provider);
			else if (key.getAlgorithm() == SBConstants.SB_ALGORITHM_PK_RSA)
				FKeyMaterial = new TElRSAKeyMaterial(key, provider);
			else if (key.getAlgorithm() == SBConstants.SB_ALGORITHM_PK_DSA)
				FKeyMaterial = new TElDSAKeyMaterial(key, provider);
			else
				throw new EElUniversalKeyStorageError(151554, "Unsupported key type");
		}
		return FKeyMaterial;
	}

	public final String getKeyID()
	{
		return FKeyID;
	}

	/**
	 * The key's own ID property (SB_KEYPROP_ID), as opposed to its name in the container.
	 */
	public final byte[] getKeyKeyID()
	{
		return getKey().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ID), SBUtils.emptyArray());
	}

	public final byte[] getAttribute(byte[] name, TSBBoolean found, byte[] defaultValue)
	{
		return getKey().getKeyAttribute(name, found, defaultValue);
	}

	public final void setAttribute(byte[] name, byte[] value, boolean persistent)
	{
		getKey().setKeyAttribute(name, value, persistent);
	}
}
