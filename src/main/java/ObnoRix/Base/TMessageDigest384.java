/*
 * Holds a 384-bit digest as six public 64-bit long fields and copies them into another instance
 * field by field; clone makes a new instance and fills it through that copy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * 384-bit digest (SHA-384) as six 64-bit words, A first.
 */
public final class TMessageDigest384 extends FpcBaseRecordType
{
	public long A;

	public long B;

	public long C;

	public long D;

	public long E;

	public long F;

	public TMessageDigest384()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		// Target must be a TMessageDigest384, or the cast fails.
		TMessageDigest384 dst = (TMessageDigest384)target;
		dst.A = A;
		dst.B = B;
		dst.C = C;
		dst.D = D;
		dst.E = E;
		dst.F = F;
	}

	@Override
	public final Object clone()
	{
		TMessageDigest384 result = new TMessageDigest384();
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
