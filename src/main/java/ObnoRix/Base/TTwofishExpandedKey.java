/*
 * Holds fixed-size key material (a 40-int array, a 4-int array, four 256-byte tables and a key
 * length), with a copy routine that writes into a target's own arrays and a clone built on that
 * routine.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TTwofishExpandedKey extends FpcBaseRecordType
{
	public int[] ExpandedKey = new int[40];

	public int[] SBoxKey = new int[4];

	public byte[] SBox0 = new byte[256];

	public byte[] SBox1 = new byte[256];

	public byte[] SBox2 = new byte[256];

	public byte[] SBox3 = new byte[256];

	public int KeyLen;

	public TTwofishExpandedKey()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TTwofishExpandedKey dst = (TTwofishExpandedKey)target;
		// The target's arrays are created at declaration, so the copy fills them instead of
		// replacing their references.
		system.fpc_copy_shallow_array(ExpandedKey, dst.ExpandedKey, -1, -1);
		system.fpc_copy_shallow_array(SBoxKey, dst.SBoxKey, -1, -1);
		system.fpc_copy_shallow_array(SBox0, dst.SBox0, -1, -1);
		system.fpc_copy_shallow_array(SBox1, dst.SBox1, -1, -1);
		system.fpc_copy_shallow_array(SBox2, dst.SBox2, -1, -1);
		system.fpc_copy_shallow_array(SBox3, dst.SBox3, -1, -1);
		dst.KeyLen = KeyLen;
	}

	@Override
	public final Object clone()
	{
		TTwofishExpandedKey result = new TTwofishExpandedKey();
		fpcDeepCopy(result);
		return result;
	}

	@SuppressWarnings("all")
    public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}
}
