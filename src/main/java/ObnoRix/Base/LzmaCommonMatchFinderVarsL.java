package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class LzmaCommonMatchFinderVarsL extends FpcBaseRecordType
{
	/**
	 * Like LzmaCommonMatchFinderVarsK without curMatch or its outer twin.
	 */
	public int outerCur;
	public int outerH2;
	public int outerH3;
	public int outerHv;
	public int outerLenLimit;
	public TElMatchFinder outerP;	 //: TElMatchFinder;
	public int cur;
	public int h2;
	public int h3;
	public int hv;
	public int lenLimit;
	public TElMatchFinder p;	 //: TElMatchFinder;
	public LzmaCommonMatchFinderVarsL()
	{
	}
}
