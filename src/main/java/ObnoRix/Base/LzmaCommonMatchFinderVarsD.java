package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Same fields as LzmaCommonMatchFinderVarsB, kept as a separate type.
 */
final class LzmaCommonMatchFinderVarsD extends FpcBaseRecordType
{
	public int outerCur;
	public int outerHv;
	public int outerLenLimit;
	public int cur;
	public int hv;
	public int lenLimit;
	public TElMatchFinder p;	 //: TElMatchFinder;
	public LzmaCommonMatchFinderVarsD()
	{
	}
}
