package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class LzmaCommonMatchFinderVarsG extends FpcBaseRecordType
{
	public int outerCur;
	public int outerCurMatch;
	public int outerD2;
	public int outerH2;
	/**
	 * Same as LzmaCommonMatchFinderVarsF plus h3 and outerH3. distances still has no outer twin
	 * and starts null.
	 */
	public int outerH3;
	public int outerHv;
	public int outerLenLimit;
	public int outerMaxLen;
	public TElMatchFinder outerP;	 //: TElMatchFinder;
	public int cur;
	public int curMatch;
	public int d2;
	public int[] distances;
	public int h2;
	public int h3;
	public int hv;
	public int lenLimit;
	public int maxLen;
	public TElMatchFinder p;	 //: TElMatchFinder;
	public LzmaCommonMatchFinderVarsG()
	{
	}
}
