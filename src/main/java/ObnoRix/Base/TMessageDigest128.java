/*
 * The whole value is four int words, 4 × 32 = 128 bits. fpcDeepCopy assigns each word to the
 * target, and clone returns a new record filled by it. A copy holds only primitives and shares
 * nothing with its source.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * 128-bit digest (MD2/MD4/MD5/RIPEMD-128) as four words, A first.
 */
public final class TMessageDigest128 extends FpcBaseRecordType
{
	public int A;

	public int B;

	public int C;

	public int D;

	public TMessageDigest128()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TMessageDigest128 dst = (TMessageDigest128)target;
		dst.A = A;
		dst.B = B;
		dst.C = C;
		dst.D = D;
	}

	@Override
	public final Object clone()
	{
		TMessageDigest128 result = new TMessageDigest128();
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
