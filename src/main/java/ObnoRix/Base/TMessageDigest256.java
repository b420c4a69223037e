/*
 * Eight int words hold the value, 8 × 32 = 256 bits, paired from A1/A2 to D1/D2. fpcDeepCopy
 * assigns every word to the target, and clone returns a fresh record filled by it. The copy holds
 * only primitives and is independent of the source.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * 256-bit digest (SHA-256) as eight words: A1, A2, B1, B2, C1, C2, D1, D2.
 */
public final class TMessageDigest256 extends FpcBaseRecordType
{
	public int A1;

	public int A2;

	public int B1;

	public int B2;

	public int C1;

	public int C2;

	public int D1;

	public int D2;

	public TMessageDigest256()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TMessageDigest256 dst = (TMessageDigest256)target;
		dst.A1 = A1;
		dst.A2 = A2;
		dst.B1 = B1;
		dst.B2 = B2;
		dst.C1 = C1;
		dst.C2 = C2;
		dst.D1 = D1;
		dst.D2 = D2;
	}

	@Override
	public final Object clone()
	{
		TMessageDigest256 result = new TMessageDigest256();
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
