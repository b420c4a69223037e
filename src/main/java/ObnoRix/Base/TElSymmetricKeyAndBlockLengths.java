package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Default key length and block length of a symmetric algorithm, in bytes.
 */
public final class TElSymmetricKeyAndBlockLengths extends FpcBaseRecordType
{
	public int KeyLen;

	public int BlockLen;

	public TElSymmetricKeyAndBlockLengths()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TElSymmetricKeyAndBlockLengths dst = (TElSymmetricKeyAndBlockLengths)target;
		dst.KeyLen = KeyLen;
		dst.BlockLen = BlockLen;
	}
}
