/*
 * Holds the RSA private key components as separate byte arrays, with initialization to empty
 * arrays and a field-by-field copy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TElRSADecodedPrivateKey extends FpcBaseRecordType
{


	
	
	
	
	
	
	
	
	public byte[] N;
	
	public byte[] E;
	
	public byte[] D;
	
	public byte[] P;
	
	public byte[] Q;
	
	public byte[] DP;
	
	public byte[] DQ;
	
	public byte[] QInv;
	/**
	 * Copies references, so target ends up sharing the same arrays as this record instead of
	 * receiving duplicates.
	 */
	@Override
	public final void fpcDeepCopy(FpcBaseRecordType target)
	{
		TElRSADecodedPrivateKey key = (TElRSADecodedPrivateKey)target;
		key.N       = this.N;
		key.E       = this.E;
		key.D       = this.D;
		key.P       = this.P;
		key.Q       = this.Q;
		key.DP      = this.DP;
		key.DQ      = this.DQ;
		key.QInv    = this.QInv;
	}
	/**
	 * Sets every component to an empty array, so no component is null after this call.
	 */
	public final void fpcInitializeRec()
	{
		this.N = new byte[0];
		this.E = new byte[0];
		this.D = new byte[0];
		this.P = new byte[0];
		this.Q = new byte[0];
		this.DP = new byte[0];
		this.DQ = new byte[0];
		this.QInv = new byte[0];
	}
	public static void fpc_init_typed_consts_helper() 
	{
	}
	static
	{
		fpc_init_typed_consts_helper();
	}
}
