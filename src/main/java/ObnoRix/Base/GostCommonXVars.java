package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class GostCommonXVars extends FpcBaseRecordType
{
	/**
	 * X and outerX start at zero, and the record holds nothing else.
	 */
	public int outerX;	 //Integer;
	public int X;	      //Integer;
	public GostCommonXVars()
	{
	}
}
