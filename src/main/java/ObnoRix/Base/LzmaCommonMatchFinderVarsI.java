package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class LzmaCommonMatchFinderVarsI extends FpcBaseRecordType
{
	/**
	 * Like LzmaCommonMatchFinderVarsE without distances. Every field is an int or a match-finder
	 * reference.
	 */
	public int outerCur;
	public int outerCurMatch;
	public int outerHv;
	public int outerLenLimit;
	public TElMatchFinder outerP;	 //: TElMatchFinder;
	public int cur;
	public int curMatch;
	public int hv;
	public int lenLimit;
	public TElMatchFinder p;	 //: TElMatchFinder;
	public LzmaCommonMatchFinderVarsI()
	{
	}
}
