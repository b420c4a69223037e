/*
 * Wraps a crypto key object, and the provider it came from, behind a common key interface. Key ID
 * and subject live as properties on the wrapped key rather than as fields here. The getters return
 * empty results while no key is set. Several base operations either throw EObnoRixError or return
 * fixed defaults such as 0 bits, not exportable and not valid.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TElKeyMaterial extends TSBBaseObject
{
	protected TElCustomCryptoKey FCryptoKey;
	protected TElCustomCryptoProvider FProvider;
	
	public void assign(TElKeyMaterial Source)
	{
		throw new EObnoRixError("Not implemented");
	}
	
	public boolean equals(TElKeyMaterial Source, boolean CompareData)
	{
		throw new EObnoRixError("Not implemented");
	}
	
	public void assignCryptoKey(TElCustomCryptoKey Value)
	{
		throw new EObnoRixError("Not implemented");
	}
	
	public TElKeyMaterial()
	{
		super();
		FCryptoKey = null;
	}
	
	@Override
	public Object clone()
	{
		throw new EObnoRixError("Not implemented");
	}
	
	public int getAlgorithm()
	{
		// With no key set, returns the constant 32767 instead of asking the key.
		return FCryptoKey == null ? 32767 : FCryptoKey.getAlgorithm();
	}
	
	public int getBits()
	{
		return 0;
	}
	
	public TElCustomCryptoKey getCryptoKey()
	{
		return FCryptoKey;
	}
	
	public boolean getExportable()
	{
		return false;
	}
	
	public final byte[] getKeyID()
	{
		byte[] Value;
		byte[] Result = SBUtils.emptyArray();
		if (FCryptoKey == null)
		{
			return Result;
		}
		// Tries the generic ID, then the PKCS#11 ID, then the Win32 container name, and keeps the
		// first non-empty one. If all three are empty, the last lookup's result is returned.
		Value = FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ID), SBUtils.emptyArray());
		if ((Value != null ? Value.length : 0) == 0)
		{
			Value = FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_ID), SBUtils.emptyArray());
		}
		if ((Value != null ? Value.length : 0) == 0)
		{
			Value = FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_WIN32_CONTAINERNAME), SBUtils.emptyArray());
		}
		Result = Value;
		return Result;
	}
	
	public final void setKeyID(byte[] Value)
	{
		if (FCryptoKey == null)
		{
			return;
		}
		// Writes the same bytes to all three properties, so a later getKeyID finds them under the
		// generic ID it checks first.
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_ID), Value);
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_WIN32_CONTAINERNAME), Value);
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ID), Value);
	}
	
	public final byte[] getKeySubject()
	{
		byte[] Result = SBUtils.emptyArray();
		if (FCryptoKey == null)
		{
			return Result;
		}
		Result = FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_SUBJECT), SBUtils.emptyArray());
		return Result;
	}

	public final void setKeySubject(byte[] Value)
	{
		if (FCryptoKey == null)
		{
			return;
		}
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_SUBJECT), Value);
	}
	
	public boolean getValid()
	{
		return false;
	}
	
	public void generate(int Bits)
	{
		
	}
	
	public void load(InputStream Stream, int NumOfBytes) throws IOException
	{
		
	}
	
	public void save(OutputStream Stream) throws IOException
	{
		
	}
	
	public void persistentiate()
	{
		if (FCryptoKey != null)
		{
			// Forwards to the key with a null argument; does nothing without a key.
			FCryptoKey.persistentiate(null);
		}
	}
	
	public void invalidate()
	{
		if (FCryptoKey != null)
		{
			TElCustomCryptoProvider cryptoProvider = FCryptoKey.getCryptoProvider();
			// the provider may clear the key reference through the array
			TElCustomCryptoKey[] keys = { FCryptoKey };
			cryptoProvider.releaseKey(keys);
			// Keeps whatever reference the provider left in the array, which may be null.
			FCryptoKey = keys[0];
		}
	}
	
	@Override
	public void Destroy()
	{
		// Only drops the reference; the key is not released through its provider here.
		FCryptoKey = null;
		super.Destroy();
	}
	
	static 
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	public TElKeyMaterial(TElCustomCryptoKey CryptoKey, TElCustomCryptoProvider Provider)
	{
		super();
		TElCustomCryptoProvider _Provider = Provider;
		// A null Provider is taken from the key, so CryptoKey must then be non-null.
		if (_Provider == null)
		{
			_Provider = CryptoKey.getCryptoProvider();
		}

		FCryptoKey = CryptoKey;
		FProvider = _Provider;
	}
}
