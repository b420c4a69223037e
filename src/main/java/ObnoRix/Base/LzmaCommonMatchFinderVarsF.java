package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class LzmaCommonMatchFinderVarsF extends FpcBaseRecordType
{
	public int outerCur;
	public int outerCurMatch;
	public int outerD2;
	public int outerH2;
	public int outerHv;
	public int outerLenLimit;
	public int outerMaxLen;
	public TElMatchFinder outerP;	 //: TElMatchFinder;
	public int cur;
	public int curMatch;
	public int d2;
	/**
	 * Adds d2, h2 and maxLen with outer twins. distances has no outer twin and starts null.
	 */
	public int[] distances;
	public int h2;
	public int hv;
	public int lenLimit;
	public int maxLen;
	public TElMatchFinder p;	 //: TElMatchFinder;
	public LzmaCommonMatchFinderVarsF()
	{
	}
}
