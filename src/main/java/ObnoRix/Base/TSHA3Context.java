/*
 * Holds a 64-bit counter, two int sizes, a byte buffer with its fill count and four long arrays.
 * fpcInitializeRec sets every array to length zero, and initialize sizes them to 144, 25, 25, 5
 * and 5 elements. fpcDeepCopy gives the target its own clone of each array.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TSHA3Context extends FpcBaseRecordType
{
	public long Size;

	public int HashLength;

	public int BlockLen;

	public byte[] Buffer;

	public int BufSize;

	public long[] A;

	public long[] B;

	public long[] C;

	public long[] D;

	public final void initialize()
	{
		byte[][] tmpBuffer = new byte[1][];
		system.fpc_initialize_array_dynarr(tmpBuffer, 0);
		// Each one-element holder lets SBUtils.setLength replace the array reference: the slot is
		// initialized, then overwritten with the field's current array, and the resized result is
		// written back.
		tmpBuffer[0] = Buffer;
		SBUtils.setLength(tmpBuffer, 144);
		Buffer = tmpBuffer[0];
		long[][] tmpA = new long[1][];
		system.fpc_initialize_array_dynarr(tmpA, 0);
		tmpA[0] = A;
		SBUtils.setLength(tmpA, 25);
		A = tmpA[0];
		long[][] tmpB = new long[1][];
		system.fpc_initialize_array_dynarr(tmpB, 0);
		tmpB[0] = B;
		SBUtils.setLength(tmpB, 25);
		B = tmpB[0];
		long[][] tmpC = new long[1][];
		system.fpc_initialize_array_dynarr(tmpC, 0);
		tmpC[0] = C;
		SBUtils.setLength(tmpC, 5);
		C = tmpC[0];
		long[][] tmpD = new long[1][];
		system.fpc_initialize_array_dynarr(tmpD, 0);
		tmpD[0] = D;
		SBUtils.setLength(tmpD, 5);
		D = tmpD[0];
	}

	public TSHA3Context()
	{
	}

	public final void fpcInitializeRec()
	{
		Buffer = new byte[0];
		A = new long[0];
		B = new long[0];
		C = new long[0];
		D = new long[0];
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TSHA3Context dst = (TSHA3Context)target;
		dst.Size = Size;
		dst.HashLength = HashLength;
		dst.BlockLen = BlockLen;
		// A null array stays null in the copy instead of failing on clone.
		dst.Buffer = (Buffer == null) ? null : Buffer.clone();
		dst.BufSize = BufSize;
		dst.A = (A == null) ? null : A.clone();
		dst.B = (B == null) ? null : B.clone();
		dst.C = (C == null) ? null : C.clone();
		dst.D = (D == null) ? null : D.clone();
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
