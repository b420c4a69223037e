/*
 * Holds one HMAC key object together with the crypto provider it came from and, optionally, a
 * provider manager. The constructors either create a new key through a provider (one that is
 * passed in or one found through a manager) or wrap a key the caller supplies. The key and nonce
 * accessors then read and write that key object, and Destroy hands it back for release.
 */
package ObnoRix.Base;

public class TElHMACKeyMaterial extends TElKeyMaterial
{
	TElCustomCryptoKey FKey;
	TElCustomCryptoProvider FCryptoProvider;
	TElCustomCryptoProviderManager FCryptoProviderManager;
	
	public TElHMACKeyMaterial(TElCustomCryptoProvider cryptoProvider)
	{
		super();
		TElCustomCryptoProvider cp = cryptoProvider;
		// With no provider given, a suitable one is fetched from the default manager, and the new
		// key is created through it.
		if (cp == null)
			cp = SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider( (byte)0x0B, 0x7308, 0, null, null);
		FKey = cp.createKey(0x7308, 0, null);
		FCryptoProvider = cp;
	}
	
	public TElHMACKeyMaterial(TElCustomCryptoKey key, TElCustomCryptoProvider cryptoProvider)
	{
		super();
		TElCustomCryptoProvider cp = cryptoProvider;
		// A supplied key brings its own provider when none is passed; the key object is stored as
		// is, not copied.
		if (cp == null)
			cp = key.getCryptoProvider();
		FKey = key;
		FCryptoProvider = cp;
	}
	
	public TElHMACKeyMaterial(TElCustomCryptoProviderManager cryptoProviderManager, TElCustomCryptoProvider cryptoProvider)
	{
		super();
		TElCustomCryptoProvider cp = cryptoProvider;
		TElCustomCryptoProviderManager cpm = cryptoProviderManager;
		// The manager is consulted only when no provider is given, falling back to the default
		// one; when a provider is given, the manager is stored exactly as passed, possibly null.
		if (cp == null)
		{
			if (cpm == null)
				cpm = SBCryptoProvManager.defaultCryptoProviderManager();
			cp = cpm.getSuitableProvider( (byte)0x0B, 0x7308, 0, null, null);
		}

		FKey = cp.createKey((int)0x7308, 0, null);
		FCryptoProvider = cp;
		FCryptoProviderManager = cpm;
	}
	
	public TElHMACKeyMaterial(TElCustomCryptoKey key, TElCustomCryptoProviderManager cryptoProviderManager, TElCustomCryptoProvider cryptoProvider)
	{
		super();
		TElCustomCryptoProvider cp = cryptoProvider;
		if (cp == null)
			cp = key.getCryptoProvider();
		FKey = key;
		FCryptoProvider = cp;
		FCryptoProviderManager = cryptoProviderManager;
	}
	
	public void Destroy()
	{
		super.Destroy();
		if (FKey != null)
		{
			TElCustomCryptoKey[] o1 = new TElCustomCryptoKey[] { FKey };
			// Release goes through the key's own provider, which may differ from FCryptoProvider;
			// the holder lets releaseKey return the updated reference.
			FKey.getCryptoProvider().releaseKey(o1);
			FKey = o1[0];
		}

		FKey = null;
		FCryptoProvider = null;
		FCryptoProviderManager = null;
	}
	
	public final byte[] getKey()
	{
		return FKey.getValue();
	}
	
	public final void setKey(byte[] newValue)
	{
		// The input is cloned before it goes into the key, so later changes to the caller's array
		// do not affect it.
		FKey.setValue(SBUtils.cloneArray(newValue));
	}
	
	public final byte[] getNonce()
	{
		return FKey.getIV();
	}
	
	public final void setNonce(byte[] newValue)
	{
		FKey.setIV(SBUtils.cloneArray(newValue));
	}
	
	public final TElCustomCryptoProvider getCryptoProvider()
	{
		return FCryptoProvider;
	}
	
	/**
	 * Leaves every field null; the key and nonce accessors need a key set by one of the other
	 * constructors.
	 */
	public TElHMACKeyMaterial()
	{
	}
	
      	static {
		fpc_init_typed_consts_helper();
      	}
      	
	public static void fpc_init_typed_consts_helper()
	{

	}

}
