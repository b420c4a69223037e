package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Like LzmaCommonMatchFinderVarsA without distances, so no array needs allocating.
 */
final class LzmaCommonMatchFinderVarsC extends FpcBaseRecordType
{
	public int outerCur;
	public int outerCurMatch;
	public int outerHv;
	public int outerLenLimit;
	public int cur;
	public int curMatch;
	public int hv;
	public int lenLimit;
	public TElMatchFinder p;	 //: TElMatchFinder;
	public LzmaCommonMatchFinderVarsC()
	{
	}
}
