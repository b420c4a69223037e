/*
 * Holds a salt, eleven TLInt values and an Initialized flag as a copyable record.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSRPContext extends FpcBaseRecordType
{
	public byte[] Salt;

	public TLInt A;

	public TLInt A_Small;

	public TLInt B;

	public TLInt B_Small;

	public TLInt V;

	public TLInt U;

	public TLInt N;

	public TLInt K;

	public TLInt G;

	public TLInt X;

	public TLInt S;

	public boolean Initialized;

	public TSRPContext()
	{
	}

	public final void fpcInitializeRec()
	{
		// Only Salt gets an empty array here, and every TLInt field stays null until it is
		// assigned.
		Salt = new byte[0];
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TSRPContext dst = (TSRPContext)target;
		// Every field is copied by reference, so the copy shares the Salt array and each TLInt
		// object with this record.
		dst.Salt = Salt;
		dst.A = A;
		dst.A_Small = A_Small;
		dst.B = B;
		dst.B_Small = B_Small;
		dst.V = V;
		dst.U = U;
		dst.N = N;
		dst.K = K;
		dst.G = G;
		dst.X = X;
		dst.S = S;
		dst.Initialized = Initialized;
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
