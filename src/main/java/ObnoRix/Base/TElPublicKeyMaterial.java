package ObnoRix.Base;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * Base of the asymmetric key materials (RSA, DSA, DH, EC, Elgamal, EdDSA, SRP, GOST). The key
 * itself is FCryptoKey, made and released by FProvider; this class answers what is common to all
 * of them from that key, and keeps the store format and the state of a background generation
 * (FBusy while a TElPublicKeyMaterialWorkingThread runs, then the two FAsyncOperation* flags).
 */
public class TElPublicKeyMaterial extends TElKeyMaterial
{
	protected TElCustomCryptoProviderManager FProviderManager;
	protected TSBKeyStoreFormat FStoreFormat = TSBKeyStoreFormat.ksfRaw;
	protected TElThread FWorkingThread;
	protected boolean FBusy;
	protected boolean FAsyncOperationFinished;
	protected boolean FAsyncOperationSucceeded;

	static {
		fpc_init_typed_consts_helper();
	}

	/**
	 * A null provider means the default one.
	 */
	public TElPublicKeyMaterial(TElCustomCryptoProvider provider)
	{
		super();
		FProviderManager = null;
		FProvider = (provider != null) ? provider : SBCryptoProvDefault.defaultCryptoProvider();
	}

	/**
	 * A null provider means the manager's default provider (the default manager's, when the
	 * manager is null too).
	 */
	public TElPublicKeyMaterial(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super();
		FProviderManager = manager;
		if (provider != null)
			FProvider = provider;
		else if (manager != null)
			FProvider = manager.getDefaultCryptoProvider();
		else
			FProvider = SBCryptoProvDefault.defaultCryptoProvider();
	}

	/**
	 * Leaves the provider unset; the subclass sets it (from the key it adopts).
	 */
	public TElPublicKeyMaterial()
	{
		super();
	}

	/**
	 * The key goes back to the provider that made it.
	 */
	@Override
	public void Destroy()
	{
		if (FCryptoKey != null && FCryptoKey.getCryptoProvider() != null)
		{
			TElCustomCryptoKey[] keys = {FCryptoKey};
			FCryptoKey.getCryptoProvider().releaseKey(keys);
		}
		super.Destroy();
	}

	protected final void checkNotBusy()
	{
		if (FBusy)
			throw new EElPublicKeyCryptoError("The key material is busy with a background operation");
	}

	public boolean getPublicKey()
	{
		return FCryptoKey != null && FCryptoKey.getIsPublic();
	}

	public boolean getSecretKey()
	{
		return FCryptoKey != null && FCryptoKey.getIsSecret();
	}

	@Override
	public boolean getValid()
	{
		return FCryptoKey != null && FCryptoKey.getIsValid();
	}

	@Override
	public int getBits()
	{
		return (FCryptoKey == null) ? 0 : FCryptoKey.getBits();
	}

	@Override
	public boolean getExportable()
	{
		return FCryptoKey != null && FCryptoKey.getIsExportable();
	}

	public TSBKeyStoreFormat getStoreFormat()
	{
		return FStoreFormat;
	}

	public void setStoreFormat(TSBKeyStoreFormat value)
	{
		FStoreFormat = value;
	}

	/**
	 * Generates a new key of the given size in the calling thread.
	 */
	@Override
	public void generate(int bits)
	{
		checkNotBusy();
		internalGenerate(bits);
	}

	protected void internalGenerate(int bits)
	{
		FCryptoKey.generate(bits, null, new TSBProgressFunc(), null);
	}

	public void loadPublic(byte[] buffer, int offset, int size)
	{
		checkNotBusy();
		FCryptoKey.importPublic(buffer, offset, size, null);
	}

	public void loadSecret(byte[] buffer, int offset, int size)
	{
		checkNotBusy();
		FCryptoKey.importSecret(buffer, offset, size, null);
	}

	/**
	 * A size of 0 asks for the needed size, which comes back in size; a buffer too small throws.
	 */
	public void savePublic(byte[] buffer, int offset, TSBInteger size)
	{
		byte[][] bufRef = {buffer};
		int[] sizeRef = {size.value};
		FCryptoKey.exportPublic(bufRef, offset, sizeRef, null);
		size.value = sizeRef[0];
	}

	public void saveSecret(byte[] buffer, int offset, TSBInteger size)
	{
		byte[][] bufRef = {buffer};
		int[] sizeRef = {size.value};
		FCryptoKey.exportSecret(bufRef, offset, sizeRef, null);
		size.value = sizeRef[0];
	}

	/**
	 * Key types without algorithm parameters read nothing from the identifier.
	 */
	public void loadParameters(TElAlgorithmIdentifier params)
	{
		if (params == null)
			throw new EElPublicKeyCryptoError("No algorithm identifier");
	}

	/**
	 * Key types without algorithm parameters write nothing into the identifier.
	 */
	public void saveParameters(TElAlgorithmIdentifier params)
	{
		if (params == null)
			throw new EElPublicKeyCryptoError("No algorithm identifier");
	}

	public void loadFromXML(String content)
	{
		throw new EElPublicKeyCryptoError("XML is not supported for this key type");
	}

	public String saveToXML(boolean includePrivateKey)
	{
		throw new EElPublicKeyCryptoError("XML is not supported for this key type");
	}

	public void clearSecret()
	{
		if (FCryptoKey != null)
			FCryptoKey.clearSecret();
	}

	public void clearPublic()
	{
		if (FCryptoKey != null)
			FCryptoKey.clearPublic();
	}

	/**
	 * Removes the whole key, secret and public parts.
	 */
	public void clear()
	{
		checkNotBusy();
		clearSecret();
		clearPublic();
	}

	/**
	 * True when both materials hold the same public key.
	 */
	public boolean matches(TElKeyMaterial other)
	{
		if (other == null || FCryptoKey == null || other.FCryptoKey == null)
			return false;
		return FCryptoKey.matches(other.FCryptoKey, null);
	}

	/**
	 * Takes over the other material's provider settings and a copy of its key.
	 */
	@Override
	public void assign(TElKeyMaterial source)
	{
		checkNotBusy();
		FProvider = source.FProvider;
		if (source instanceof TElPublicKeyMaterial)
		{
			FProviderManager = ((TElPublicKeyMaterial)source).FProviderManager;
			FStoreFormat = ((TElPublicKeyMaterial)source).FStoreFormat;
		}
		FCryptoKey = (source.FCryptoKey == null) ? null : source.FCryptoKey.clone(null);
	}

	@Override
	public void assignCryptoKey(TElCustomCryptoKey value)
	{
		checkNotBusy();
		FCryptoKey = value;
		FProvider = value.getCryptoProvider();
	}

	/**
	 * True when the data starts (after white space) with a PEM "-----BEGIN" line.
	 */
	public boolean isPEM(byte[] buffer, int offset, int size)
	{
		byte[] begin = {'-', '-', '-', '-', '-', 'B', 'E', 'G', 'I', 'N'};
		int i = offset;
		int end = offset + size;
		while (i < end && (buffer[i] == ' ' || buffer[i] == '\t' || buffer[i] == '\r' || buffer[i] == '\n'))
			i++;
		if (end - i < begin.length)
			return false;
		for (int k = 0; k < begin.length; k++)
			if (buffer[i + k] != begin[k])
				return false;
		return true;
	}

	/**
	 * The platform key pair of a key held by the JCE provider; null for keys of other providers.
	 */
	public KeyPair getKeyPair()
	{
		if (!(FCryptoKey instanceof TElJCECryptoKey))
			return null;
		TElJCECryptoKey key = (TElJCECryptoKey)FCryptoKey;
		PublicKey pub = (key.getPublicKey() instanceof PublicKey) ? (PublicKey)key.getPublicKey() : null;
		PrivateKey priv = (key.getSecretKey() instanceof PrivateKey) ? (PrivateKey)key.getSecretKey() : null;
		return new KeyPair(pub, priv);
	}

	/**
	 * Makes the key a JCE provider key holding the platform key pair, of this material's
	 * algorithm.
	 */
	public void setKeyPair(KeyPair value)
	{
		checkNotBusy();
		TElCustomCryptoProvider jce = (FProvider instanceof TElJCECryptoProvider) ? FProvider : new TElJCECryptoProvider().getDefaultInstance();
		TElJCECryptoKey key = new TElJCECryptoKey(jce, getAlgorithm(), "");
		key.setPublicKey(value.getPublic());
		key.setSecretKey(value.getPrivate());
		FCryptoKey = key;
		FProvider = jce;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
