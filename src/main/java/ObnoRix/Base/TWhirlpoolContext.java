package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TWhirlpoolContext extends FpcBaseRecordType
{
	public byte[] BitsHashed;

	public byte[] Buffer;

	public int BufferSize;

	public long[] State;

	public TWhirlpoolContext()
	{
	}

	public final void fpcInitializeRec()
	{
		// Zero-length placeholders until sized.
		BitsHashed = new byte[0];
		Buffer = new byte[0];
		State = new long[0];
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		// All three arrays are shared with the target; only BufferSize is copied by value.
		TWhirlpoolContext dst = (TWhirlpoolContext)target;
		dst.BitsHashed = BitsHashed;
		dst.Buffer = Buffer;
		dst.BufferSize = BufferSize;
		dst.State = State;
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
