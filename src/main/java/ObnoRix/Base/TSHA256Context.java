/*
 * Holds a 64-bit counter, a byte buffer with its fill count and eight int words. fpcInitializeRec
 * leaves the buffer empty, initialize grows it to 64 bytes, and fpcDeepCopy gives the target its
 * own clone of it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TSHA256Context extends FpcBaseRecordType
{
	public long Size;

	public byte[] Buffer;

	public int BufSize;

	public int A;

	public int B;

	public int C;

	public int D;

	public int E;

	public int F;

	public int G;

	public int H;

	public final void initialize()
	{
		byte[][] tmpBuffer = new byte[1][];
		system.fpc_initialize_array_dynarr(tmpBuffer, 0);
		// The holder slot is initialized first and then overwritten with the current Buffer, so
		// setLength resizes that array and the result is stored back.
		tmpBuffer[0] = Buffer;
		SBUtils.setLength(tmpBuffer, 64);
		Buffer = tmpBuffer[0];
	}

	public TSHA256Context()
	{
	}

	public final void fpcInitializeRec()
	{
		Buffer = new byte[0];
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TSHA256Context dst = (TSHA256Context)target;
		dst.Size = Size;
		dst.Buffer = (Buffer == null) ? null : Buffer.clone();
		dst.BufSize = BufSize;
		dst.A = A;
		dst.B = B;
		dst.C = C;
		dst.D = D;
		dst.E = E;
		dst.F = F;
		dst.G = G;
		dst.H = H;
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
