package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Base of the keys of the built-in provider. It keeps what every such key has: the raw value,
 * IV and mode (used by symmetric and MAC keys), the key container and container context the key
 * was acquired from, and the properties and attributes that no subclass handles itself (ID,
 * label, subject and the like), which it stores as given.
 */
public abstract class TElBuiltInCryptoKey extends TElCustomCryptoKey
{
	protected byte[] FValue;
	protected byte[] FIV;
	protected int FMode;
	/**
	 * The container this key was acquired from or stored in, and that container's context for
	 * it; both are null for a free-standing key.
	 */
	protected TElBuiltInCryptoKeyContainer FKeyContainer;
	protected TObject FContext;
	protected TElCPParameters FKeyProps = new TElCPParameters();
	protected TElCPParameters FKeyAttributes = new TElCPParameters();

	static {
		fpc_init_typed_consts_helper();
	}

	public TElBuiltInCryptoKey(TElCustomCryptoProvider aCryptoProvider)
	{
		super(aCryptoProvider);
		FValue = SBUtils.emptyArray();
		FIV = SBUtils.emptyArray();
		FMode = 0;
	}

	public TElBuiltInCryptoKey()
	{
		super();
	}

	@Override
	public void Destroy()
	{
		Object[] propsRef = {FKeyProps};
		SBUtils.freeAndNil(propsRef);
		FKeyProps = (TElCPParameters)propsRef[0];
		Object[] attrsRef = {FKeyAttributes};
		SBUtils.freeAndNil(attrsRef);
		FKeyAttributes = (TElCPParameters)attrsRef[0];
		super.Destroy();
	}

	/**
	 * Drops the stored properties and attributes; the container link stays.
	 */
	@Override
	public void reset()
	{
		if (FKeyProps != null)
			FKeyProps.clear();
		if (FKeyAttributes != null)
			FKeyAttributes.clear();
	}

	@Override
	public byte[] getKeyProp(byte[] propID, byte[] defaultValue)
	{
		int idx = FKeyProps.indexOf(propID);
		if (idx < 0)
			return defaultValue;
		return SBUtils.cloneArray(FKeyProps.getValue(idx));
	}

	/**
	 * A property set again replaces its earlier value.
	 */
	@Override
	public void setKeyProp(byte[] propID, byte[] value)
	{
		int idx = FKeyProps.indexOf(propID);
		if (idx < 0)
			FKeyProps.add(SBUtils.cloneArray(propID), SBUtils.cloneArray(value), (byte)0);
		else
			FKeyProps.setValue(idx, SBUtils.cloneArray(value));
	}

	@Override
	public byte[] getKeyAttribute(byte[] attrID, TSBBoolean isPresent, byte[] defaultValue)
	{
		int idx = FKeyAttributes.indexOf(attrID);
		if (isPresent != null)
			isPresent.value = idx >= 0;
		if (idx < 0)
			return defaultValue;
		return SBUtils.cloneArray(FKeyAttributes.getValue(idx));
	}

	/**
	 * isPresent false removes the attribute.
	 */
	@Override
	public void setKeyAttribute(byte[] attrID, byte[] value, boolean isPresent)
	{
		int idx = FKeyAttributes.indexOf(attrID);
		if (!isPresent)
		{
			if (idx >= 0)
				FKeyAttributes.remove(idx);
		}
		else if (idx < 0)
			FKeyAttributes.add(SBUtils.cloneArray(attrID), SBUtils.cloneArray(value), (byte)0);
		else
			FKeyAttributes.setValue(idx, SBUtils.cloneArray(value));
	}

	/**
	 * The handle of the container entry the key came from, or an empty string for a free key.
	 */
	@Override
	public String getKeyHandle()
	{
		if (FContext instanceof TElBuiltInCryptoKeyContainerObjectContext)
			return SBCryptoProvUtils.getStringFromInt64(((TElBuiltInCryptoKeyContainerObjectContext)FContext).FHandle);
		return "";
	}

	@Override
	public TElCustomCryptoKeyContainer getKeyContainer()
	{
		return FKeyContainer;
	}

	@Override
	public byte[] getValue()
	{
		return SBUtils.cloneArray(FValue);
	}

	@Override
	public void setValue(byte[] value)
	{
		FValue = SBUtils.cloneArray(value);
	}

	@Override
	public byte[] getIV()
	{
		return SBUtils.cloneArray(FIV);
	}

	@Override
	public void setIV(byte[] value)
	{
		FIV = SBUtils.cloneArray(value);
	}

	@Override
	public int getMode()
	{
		return FMode;
	}

	@Override
	public void setMode(int value)
	{
		FMode = value;
	}

	/**
	 * Only keys of a family with several algorithms (symmetric and MAC keys) can switch.
	 */
	@Override
	public void changeAlgorithm(int newAlgId)
	{
		if (newAlgId != getAlgorithm())
			throw new EElBuiltInCryptoProviderError(88084, "Unsupported crypto provider operation");
	}

	/**
	 * Keys of this provider prepare nothing in the background, so there is never an operation
	 * pending; keys that do prepare (DSA, Elgamal) report their own state.
	 */
	@Override
	public boolean asyncOperationFinished()
	{
		return true;
	}

	@Override
	public void cancelPreparation() throws InterruptedException
	{
		// nothing is prepared in the background for this kind of key, so nothing is stopped
	}

	/**
	 * Signing and encryption need no precomputation for this kind of key; it only has to hold
	 * the parts the operation needs.
	 */
	@Override
	public void prepareForSigning(boolean useSIMD)
	{
		if (!getIsSecret())
			throw new EElCryptoKeyError(88094, "The key has no secret part");
	}

	@Override
	public void prepareForEncryption(boolean useSIMD)
	{
		if (!getIsPublic())
			throw new EElCryptoKeyError(88094, "The key has no public part");
	}

	/**
	 * Re-reads the key from its container; a free key has nothing to re-read.
	 */
	@Override
	public void update(TElCPParameters cpParams)
	{
		if (FKeyContainer != null)
			FKeyContainer.update(cpParams);
	}

	/**
	 * Writes the key's container back; a free key has nowhere to write to.
	 */
	@Override
	public void commit(TElCPParameters cpParams)
	{
		if (FKeyContainer != null)
		{
			try
			{
				FKeyContainer.commit(cpParams);
			}
			catch (ClassNotFoundException e)
			{
				throw new EElBuiltInCryptoProviderError(88084, e.getMessage());
			}
		}
	}

	/**
	 * A key becomes persistent only by being stored in a key container.
	 */
	@Override
	public void persistentiate(TElCPParameters cpParams)
	{
		if (FKeyContainer == null)
			throw new EElBuiltInCryptoProviderError(88084, "The key is not stored in a key container");
		try
		{
			FKeyContainer.persistentiate(cpParams);
		}
		catch (ClassNotFoundException e)
		{
			throw new EElBuiltInCryptoProviderError(88084, e.getMessage());
		}
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
