package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class LzmaCommonMatchFinderVarsJ extends FpcBaseRecordType
{
	public int outerCur;
	public int outerCurMatch;
	/**
	 * Like LzmaCommonMatchFinderVarsI, with h2 and its outer twin added.
	 */
	public int outerH2;
	public int outerHv;
	public int outerLenLimit;
	public TElMatchFinder outerP;	 //: TElMatchFinder;
	public int cur;
	public int curMatch;
	public int h2;
	public int hv;
	public int lenLimit;
	public TElMatchFinder p;	 //: TElMatchFinder;
	public LzmaCommonMatchFinderVarsJ()
	{
	}
}
