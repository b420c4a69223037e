package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class LzmaCommonMatchFinderVarsK extends FpcBaseRecordType
{
	public int outerCur;
	public int outerCurMatch;
	public int outerH2;
	/**
	 * Like LzmaCommonMatchFinderVarsJ, with h3 and outerH3 added.
	 */
	public int outerH3;
	public int outerHv;
	public int outerLenLimit;
	public TElMatchFinder outerP;	 //: TElMatchFinder;
	public int cur;
	public int curMatch;
	public int h2;
	public int h3;
	public int hv;
	public int lenLimit;
	public TElMatchFinder p;	 //: TElMatchFinder;
	public LzmaCommonMatchFinderVarsK()
	{
	}
}
