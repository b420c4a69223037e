/*
 * Plain value record filled by endVerify; fpcDeepCopy copies each of its three fields into target,
 * which must be of this class or the cast fails.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Outcome of endVerify: as TElPublicKeyAsyncResult, plus the verification result.
 */
public final class TElPublicKeyAsyncVerificationResult extends FpcBaseRecordType
{
	public int OutSize;

	public boolean Value;

	public TSBPublicKeyVerificationResult VerificationResult;

	public TElPublicKeyAsyncVerificationResult()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TElPublicKeyAsyncVerificationResult dst = (TElPublicKeyAsyncVerificationResult)target;
		dst.OutSize = OutSize;
		dst.Value = Value;
		dst.VerificationResult = VerificationResult;
	}
}
