package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class LzmaCommonMatchFinderVarsA extends FpcBaseRecordType
{
	public int outerCur;
	public int outerCurMatch;
	public int outerHv;
	public int outerLenLimit;
	public int cur;
	public int curMatch;
	/**
	 * distances is not allocated here and stays null until assigned. The ints start at zero.
	 */
	public int[] distances;
	public int hv;
	public int lenLimit;
	public TElMatchFinder p;	 //: TElMatchFinder;
	public LzmaCommonMatchFinderVarsA()
	{
	}
}
