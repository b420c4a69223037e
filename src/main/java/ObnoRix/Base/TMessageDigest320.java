/*
 * Holds a 320-bit digest as ten public 32-bit int fields, with a field-by-field copy into another
 * instance and a clone built on that copy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * 320-bit digest (RIPEMD-320) as ten words: A1, A2 ... E1, E2.
 */
public final class TMessageDigest320 extends FpcBaseRecordType
{
	public int A1;

	public int A2;

	public int B1;

	public int B2;

	public int C1;

	public int C2;

	public int D1;

	public int D2;

	public int E1;

	public int E2;

	public TMessageDigest320()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		// The cast throws ClassCastException if target is not a TMessageDigest320; every field is
		// an int, so plain assignment copies the whole value.
		TMessageDigest320 dst = (TMessageDigest320)target;
		dst.A1 = A1;
		dst.A2 = A2;
		dst.B1 = B1;
		dst.B2 = B2;
		dst.C1 = C1;
		dst.C2 = C2;
		dst.D1 = D1;
		dst.D2 = D2;
		dst.E1 = E1;
		dst.E2 = E2;
	}

	@Override
	public final Object clone()
	{
		TMessageDigest320 result = new TMessageDigest320();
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
