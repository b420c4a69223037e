package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Same fields as LzmaCommonMatchFinderVarsA, minus curMatch and distances.
 */
final class LzmaCommonMatchFinderVarsB extends FpcBaseRecordType
{
	public int outerCur;
	public int outerHv;
	public int outerLenLimit;
	public int cur;
	public int hv;
	public int lenLimit;
	public TElMatchFinder p;	 //: TElMatchFinder;
	public LzmaCommonMatchFinderVarsB()
	{
	}
}
