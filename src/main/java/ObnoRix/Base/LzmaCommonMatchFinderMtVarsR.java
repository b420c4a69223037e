package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class LzmaCommonMatchFinderMtVarsR extends FpcBaseRecordType
{
	public TElMatchFinderMt outerP;	 //: TElMatchFinderMt;
	/**
	 * num has no outer twin and starts at zero.
	 */
	public int num;
	public TElMatchFinderMt p;	 //: TElMatchFinderMt;
	public LzmaCommonMatchFinderMtVarsR()
	{
	}
}
