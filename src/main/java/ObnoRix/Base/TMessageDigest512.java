/*
 * Holds a 512-bit digest as eight public 64-bit long fields, paired as A1/A2 through D1/D2, with a
 * field-by-field copy and a clone that reuses it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * 512-bit digest (SHA-512) as eight 64-bit words: A1, A2, B1, B2, C1, C2, D1, D2.
 */
public final class TMessageDigest512 extends FpcBaseRecordType
{
	public long A1;

	public long A2;

	public long B1;

	public long B2;

	public long C1;

	public long C2;

	public long D1;

	public long D2;

	public TMessageDigest512()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TMessageDigest512 dst = (TMessageDigest512)target;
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
		// The new instance starts with every field at zero until fpcDeepCopy overwrites all eight.
		TMessageDigest512 result = new TMessageDigest512();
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
