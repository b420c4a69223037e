package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Holds only p and outerP, both null until assigned.
 */
final class LzmaCommonMatchFinderMtVarsM extends FpcBaseRecordType
{
	public TElMatchFinderMt outerP;	 //: TElMatchFinderMt;
	public TElMatchFinderMt p;	 //: TElMatchFinderMt;
	public LzmaCommonMatchFinderMtVarsM()
	{
	}
}
