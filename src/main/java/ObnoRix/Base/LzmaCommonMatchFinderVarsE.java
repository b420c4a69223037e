package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class LzmaCommonMatchFinderVarsE extends FpcBaseRecordType
{
	public int outerCur;
	public int outerCurMatch;
	public int outerHv;
	public int outerLenLimit;
	/**
	 * Like LzmaCommonMatchFinderVarsA, but p also has an outer twin, outerP.
	 */
	public TElMatchFinder outerP;	 //: TElMatchFinder;
	public int cur;
	public int curMatch;
	public int[] distances;
	public int hv;
	public int lenLimit;
	public TElMatchFinder p;	 //: TElMatchFinder;
	public LzmaCommonMatchFinderVarsE()
	{
	}
}
