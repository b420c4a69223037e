/*
 * Holds two byte arrays, a buffer fill count and a long array as a record whose arrays start empty
 * and are cloned, not shared, by fpcDeepCopy.
 */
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
		BitsHashed = new byte[0];
		Buffer = new byte[0];
		State = new long[0];
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TWhirlpoolContext dst = (TWhirlpoolContext)target;
		// A null array is carried over as null rather than cloned.
		dst.BitsHashed = (BitsHashed == null) ? null : BitsHashed.clone();
		dst.Buffer = (Buffer == null) ? null : Buffer.clone();
		dst.BufferSize = BufferSize;
		dst.State = (State == null) ? null : State.clone();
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
