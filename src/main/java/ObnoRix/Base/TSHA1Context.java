/*
 * Holds a fixed-size working record (a 64-bit counter, a 64-byte buffer with its fill count, an
 * 80-int work array and five int words) and can copy itself into another instance.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TSHA1Context extends FpcBaseRecordType
{
	public long Size;

	public byte[] Buffer = new byte[64];

	public int[] LChunk = new int[80];

	public int BufSize;

	public int A;

	public int B;

	public int C;

	public int D;

	public int E;

	public TSHA1Context()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TSHA1Context dst = (TSHA1Context)target;
		dst.Size = Size;
		// These arrays are created at declaration, so the copy fills the target's existing arrays
		// instead of reassigning its references.
		system.fpc_copy_shallow_array(Buffer, dst.Buffer, -1, -1);
		system.fpc_copy_shallow_array(LChunk, dst.LChunk, -1, -1);
		dst.BufSize = BufSize;
		dst.A = A;
		dst.B = B;
		dst.C = C;
		dst.D = D;
		dst.E = E;
	}

	@Override
	public final Object clone()
	{
		TSHA1Context result = new TSHA1Context();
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
