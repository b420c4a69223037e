/*
 * Seven int words hold the value, 7 × 32 = 224 bits, which is why D1 has no D2 partner as it does
 * in the 256-bit record. fpcDeepCopy assigns all seven words, and clone returns a new record
 * filled this way.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * 224-bit digest (SHA-224) as seven words: A1, A2, B1, B2, C1, C2, D1.
 */
public final class TMessageDigest224 extends FpcBaseRecordType
{
	public int A1;

	public int A2;

	public int B1;

	public int B2;

	public int C1;

	public int C2;

	public int D1;

	public TMessageDigest224()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TMessageDigest224 dst = (TMessageDigest224)target;
		dst.A1 = A1;
		dst.A2 = A2;
		dst.B1 = B1;
		dst.B2 = B2;
		dst.C1 = C1;
		dst.C2 = C2;
		dst.D1 = D1;
	}

	@Override
	public final Object clone()
	{
		TMessageDigest224 result = new TMessageDigest224();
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
