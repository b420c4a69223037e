package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * UMAC NH hash state: the NH key, the block buffer, one accumulator per stream and the counts of key bytes used and of buffered bytes (the arrays are sized by the owner).
 */
public final class TNHContext extends FpcBaseRecordType
{
	public int Bytes_Hashed;

	public int Next_Data_Empty;

	public byte[] NH_Key;

	public byte[] Data;

	public long[] State;

	public TNHContext()
	{
	}

	public final void fpcInitializeRec()
	{
		NH_Key = new byte[0];
		Data = new byte[0];
		State = new long[0];
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TNHContext dst = (TNHContext)target;
		dst.Bytes_Hashed = Bytes_Hashed;
		dst.Next_Data_Empty = Next_Data_Empty;
		dst.NH_Key = (NH_Key == null) ? null : NH_Key.clone();
		dst.Data = (Data == null) ? null : Data.clone();
		dst.State = (State == null) ? null : State.clone();
	}

	@Override
	public final Object clone()
	{
		TNHContext result = new TNHContext();
		fpcDeepCopy(result);
		return result;
	}
}
