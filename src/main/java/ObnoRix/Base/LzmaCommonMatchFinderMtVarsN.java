package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class LzmaCommonMatchFinderMtVarsN extends FpcBaseRecordType
{
	/**
	 * bufBase and outerBufBase are separate references, and both start null.
	 */
	public byte[] outerBufBase;
	public int outerCur;
	public int outerH2;
	public TElMatchFinderMt outerP;	 //: TElMatchFinderMt;
	public byte[] bufBase;
	public int cur;
	public int h2;
	public TElMatchFinderMt p;	 //: TElMatchFinderMt;
	public LzmaCommonMatchFinderMtVarsN()
	{
	}
}
