/*
 * Holds a nested TNHContext, three long arrays, a byte array and a length. It provides empty-array
 * initialization and a copy whose sharing rules are set out in fpcDeepCopy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TUHASHContext extends FpcBaseRecordType
{
	public TNHContext Hash;

	public long[] Poly_Key_8;

	public long[] Poly_Accum;

	public long[] IP_Keys;

	public byte[] IP_Trans;

	public int Msg_Len;

	public TUHASHContext()
	{
		// Hash is created here so that fpcInitializeRec and fpcDeepCopy can use it. The target of
		// a copy must also have a Hash, which clone ensures by building a new context first.
		Hash = new TNHContext();
	}

	public final void fpcInitializeRec()
	{
		Hash.fpcInitializeRec();
		Poly_Key_8 = new long[0];
		Poly_Accum = new long[0];
		IP_Keys = new long[0];
		IP_Trans = new byte[0];
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TUHASHContext dst = (TUHASHContext)target;
		// The nested Hash is copied through its own fpcDeepCopy and Poly_Accum is copied, while the
		// key arrays below are shared by reference.
		Hash.fpcDeepCopy(dst.Hash);
		dst.Poly_Key_8 = Poly_Key_8;
		dst.Poly_Accum = (Poly_Accum == null) ? null : Poly_Accum.clone();
		dst.IP_Keys = IP_Keys;
		dst.IP_Trans = IP_Trans;
		dst.Msg_Len = Msg_Len;
	}

	@Override
	public final Object clone()
	{
		TUHASHContext result = new TUHASHContext();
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
