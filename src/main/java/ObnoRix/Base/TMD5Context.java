/*
 * fpcDeepCopy assigns the byte count, the buffer fill and the four words, then passes the 64-byte
 * buffer with the target's own buffer to fpc_copy_shallow_array. clone builds a new record and
 * fills it this way.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

/**
 * Running MD5 state: the four chaining words, the 64-byte block buffer and the byte count.
 */
public final class TMD5Context extends FpcBaseRecordType
{
	public long Size;

	public int BufSize;

	public int A;

	public int B;

	public int C;

	public int D;

	public byte[] Buffer = new byte[64];

	public TMD5Context()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TMD5Context dst = (TMD5Context)target;
		dst.Size = Size;
		dst.BufSize = BufSize;
		dst.A = A;
		dst.B = B;
		dst.C = C;
		dst.D = D;
		// The target's buffer is passed as the destination rather than replaced with the source's
		// array.
		system.fpc_copy_shallow_array(Buffer, dst.Buffer, -1, -1);
	}

	@Override
	public final Object clone()
	{
		TMD5Context result = new TMD5Context();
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
