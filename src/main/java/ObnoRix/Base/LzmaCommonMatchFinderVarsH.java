package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class LzmaCommonMatchFinderVarsH extends FpcBaseRecordType
{
	/**
	 * Like LzmaCommonMatchFinderVarsG without curMatch and distances, so no array field needs
	 * allocating.
	 */
	public int outerCur;
	public int outerD2;
	public int outerH2;
	public int outerH3;
	public int outerHv;
	public int outerLenLimit;
	public int outerMaxLen;
	public TElMatchFinder outerP;	 //: TElMatchFinder;
	public int cur;
	public int d2;
	public int h2;
	public int h3;
	public int hv;
	public int lenLimit;
	public int maxLen;
	public TElMatchFinder p;	 //: TElMatchFinder;
	public LzmaCommonMatchFinderVarsH()
	{
	}
}
