/*
 * Holds tunable options for a crypto provider, with defaults of an 8192 public key size limit,
 * keys not stored, and automatic key IDs on. assign copies all three settings from another options
 * object.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElCustomCryptoProviderOptions extends TObject
{
	static {
		fpc_init_typed_consts_helper();
	}


	// Field declarations
	protected int FMaxPublicKeySize;
	protected boolean FStoreKeys;
	protected boolean FAutoGenerateKeyIDs;

	public TElCustomCryptoProviderOptions() 
	{
		// Defaults are set through the overridable init, so subclasses can change them.
		init();
	}

	protected void init()
	{
		FMaxPublicKeySize = 8192;
		FStoreKeys = false;
		FAutoGenerateKeyIDs = true;
	}

	/**
	 * Copies field by field, so a null source throws NullPointerException before anything changes.
	 */
	public void assign(TElCustomCryptoProviderOptions source)
	{
		this.FMaxPublicKeySize = source.FMaxPublicKeySize;
		this.FStoreKeys = source.FStoreKeys;
		this.FAutoGenerateKeyIDs = source.FAutoGenerateKeyIDs;
	}

	public int getMaxPublicKeySize()
	{
		return FMaxPublicKeySize;
	}

	public void setMaxPublicKeySize(int value)
	{
		FMaxPublicKeySize = value;
	}

	public boolean getStoreKeys()
	{
		return FStoreKeys;
	}

	public void setStoreKeys(boolean value)
	{
		FStoreKeys = value;
	}

	public boolean getAutoGenerateKeyIDs()
	{
		return FAutoGenerateKeyIDs;
	}

	public void setAutoGenerateKeyIDs(boolean value)
	{
		FAutoGenerateKeyIDs = value;
	}

	public static void fpc_init_typed_consts_helper()
	{
	
	}
}
