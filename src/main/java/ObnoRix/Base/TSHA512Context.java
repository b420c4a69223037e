/*
 * Holds a 64-bit counter, a byte buffer with its fill count and eight long words. fpcInitializeRec
 * leaves the buffer empty, initialize grows it to 128 bytes, and fpcDeepCopy clones it rather than
 * sharing it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TSHA512Context extends FpcBaseRecordType
{
	public long Size;

	public byte[] Buffer;

	public int BufSize;

	public long A;

	public long B;

	public long C;

	public long D;

	public long E;

	public long F;

	public long G;

	public long H;

	public final void initialize()
	{
		byte[][] tmpBuffer = new byte[1][];
		system.fpc_initialize_array_dynarr(tmpBuffer, 0);
		// The current Buffer goes through a one-element holder so setLength can swap in the
		// resized array, which is then stored back.
		tmpBuffer[0] = Buffer;
		SBUtils.setLength(tmpBuffer, 128);
		Buffer = tmpBuffer[0];
	}

	public TSHA512Context()
	{
	}

	public final void fpcInitializeRec()
	{
		Buffer = new byte[0];
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TSHA512Context dst = (TSHA512Context)target;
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
