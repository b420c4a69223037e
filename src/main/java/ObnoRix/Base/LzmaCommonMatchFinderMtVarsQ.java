package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Same fields as LzmaCommonMatchFinderMtVarsM, kept as a separate type.
 */
final class LzmaCommonMatchFinderMtVarsQ extends FpcBaseRecordType
{
	public TElMatchFinderMt outerP;	 //: TElMatchFinderMt;
	public TElMatchFinderMt p;	 //: TElMatchFinderMt;
	public LzmaCommonMatchFinderMtVarsQ()
	{
	}
}
