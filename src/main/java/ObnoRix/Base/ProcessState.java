package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Frame of TElGOSTMD's block step shared with its nested transforms (A, P, F): the hash object
 * whose state words (H, M, U, V, W, S) they work on.
 */
public final class ProcessState extends FpcBaseRecordType
{
	public TElGOSTMD self;

	public ProcessState()
	{
	}

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType dest)
	{
		((ProcessState)dest).self = self;
	}
}
