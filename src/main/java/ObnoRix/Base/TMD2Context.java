/*
 * Each record allocates its three 16-byte arrays when created. fpcDeepCopy assigns the two
 * counters and passes each source array with the target's array to fpc_copy_shallow_array, so the
 * target's arrays are not replaced. clone makes a new record and fills it through fpcDeepCopy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

/**
 * Running MD2 state: 16-byte state, checksum and block buffer, and the byte count.
 */
public final class TMD2Context extends FpcBaseRecordType
{
	public long Size;

	public int BufSize;

	public byte[] State = new byte[16];

	public byte[] Checksum = new byte[16];

	public byte[] Buffer = new byte[16];

	public TMD2Context()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TMD2Context dst = (TMD2Context)target;
		dst.Size = Size;
		dst.BufSize = BufSize;
		// Both arrays are 16 bytes when created, so source and target arrays have equal lengths
		// unless a field is reassigned.
		system.fpc_copy_shallow_array(State, dst.State, -1, -1);
		system.fpc_copy_shallow_array(Checksum, dst.Checksum, -1, -1);
		system.fpc_copy_shallow_array(Buffer, dst.Buffer, -1, -1);
	}

	@Override
	public final Object clone()
	{
		TMD2Context result = new TMD2Context();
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
