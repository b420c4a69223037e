/*
 * Five int words hold the digest, 5 × 32 = 160 bits. fpcDeepCopy assigns each of them to the
 * target, and clone builds a new record through it. The copy holds only primitives, so it shares
 * nothing with its source.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * 160-bit digest (SHA-1/RIPEMD-160) as five words, A first.
 */
public final class TMessageDigest160 extends FpcBaseRecordType
{
	public int A;

	public int B;

	public int C;

	public int D;

	public int E;

	public TMessageDigest160()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TMessageDigest160 dst = (TMessageDigest160)target;
		dst.A = A;
		dst.B = B;
		dst.C = C;
		dst.D = D;
		dst.E = E;
	}

	@Override
	public final Object clone()
	{
		TMessageDigest160 result = new TMessageDigest160();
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
