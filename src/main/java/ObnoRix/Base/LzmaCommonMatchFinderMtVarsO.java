package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class LzmaCommonMatchFinderMtVarsO extends FpcBaseRecordType
{
	public byte[] outerBufBase;
	public int outerCur;
	public int outerH2;
	/**
	 * Like LzmaCommonMatchFinderMtVarsN, with h3 and outerH3 added.
	 */
	public int outerH3;
	public TElMatchFinderMt outerP;	 //: TElMatchFinderMt;
	public byte[] bufBase;
	public int cur;
	public int h2;
	public int h3;
	public TElMatchFinderMt p;	 //: TElMatchFinderMt;
	public LzmaCommonMatchFinderMtVarsO()
	{
	}
}
