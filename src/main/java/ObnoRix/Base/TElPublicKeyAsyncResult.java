package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Outcome of an end call of an async public-key operation: whether the output was copied, and its size (or the size needed).
 */
public final class TElPublicKeyAsyncResult extends FpcBaseRecordType
{
	public int OutSize;

	public boolean Value;

	public TElPublicKeyAsyncResult()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TElPublicKeyAsyncResult dst = (TElPublicKeyAsyncResult)target;
		dst.OutSize = OutSize;
		dst.Value = Value;
	}
}
