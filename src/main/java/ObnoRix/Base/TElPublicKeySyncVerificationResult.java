package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Outcome of a buffer verify call: the verification result and the output size (or the size needed).
 */
public final class TElPublicKeySyncVerificationResult extends FpcBaseRecordType
{
	public int OutSize;

	public TSBPublicKeyVerificationResult Value;

	public TElPublicKeySyncVerificationResult()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TElPublicKeySyncVerificationResult dst = (TElPublicKeySyncVerificationResult)target;
		dst.OutSize = OutSize;
		dst.Value = Value;
	}
}
