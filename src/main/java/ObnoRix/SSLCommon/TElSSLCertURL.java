/*
 * Holds a URL string, a hash and a key material object as plain properties with no encoding of its
 * own, and Destroy clears all three.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElPublicKeyMaterial;

import org.freepascal.rtl.TObject;

public class TElSSLCertURL extends TObject
{
	String FURL;
	byte[] FHash;
	TElPublicKeyMaterial FPrivateKey;

	static {
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {}


	/**
	 * The hash is stored through SBUtils.cloneArray, while getHash returns the stored array
	 * itself.
	 */
	public final void setHash(byte[] Value)
	{
		FHash = SBUtils.cloneArray(Value);
	}


	public void Destroy() 
	{
		FURL = "";
		byte[][] tmpFHash = new byte[1][]; 
		tmpFHash[0] = FHash;
		SBUtils.releaseArray(tmpFHash);
		FHash = tmpFHash[0];

		FPrivateKey = null;
		super.Destroy();
	}


	public String getURL()
	{
		return FURL;
	}


	public byte[] getHash()
	{
		return FHash;
	}


	public void setURL(String Value)
	{
		FURL = Value;
	}


	public TElPublicKeyMaterial getPrivateKey()
	{
		return FPrivateKey;
	}


	public void setPrivateKey(TElPublicKeyMaterial Value)
	{
		FPrivateKey = Value;
	}


}
