package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

/**
 * UMAC pad-derivation state: the AES-128 key schedule of the PRF key, the last nonce and its encryption.
 */
public final class TPDFContext extends FpcBaseRecordType
{
	public byte[] Cache = new byte[16];

	public byte[] Nonce = new byte[16];

	public int[] PRF_Key = new int[44];

	public TPDFContext()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TPDFContext dst = (TPDFContext)target;
		system.fpc_copy_shallow_array(Cache, dst.Cache, -1, -1);
		system.fpc_copy_shallow_array(Nonce, dst.Nonce, -1, -1);
		system.fpc_copy_shallow_array(PRF_Key, dst.PRF_Key, -1, -1);
	}

	@Override
	public final Object clone()
	{
		TPDFContext result = new TPDFContext();
		fpcDeepCopy(result);
		return result;
	}
}
