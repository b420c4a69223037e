package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class GostCommonVars extends FpcBaseRecordType
{
	/**
	 * All ints start at zero and owner starts null until assigned.
	 */
	public int outerN1;	 //Integer;
	public int outerN2;	 //Integer;
	public TElGOSTBase owner;	       //: TElGOSTBase;
	public int N1;	 //Integer;
	public int N2;	 //Integer;
	public GostCommonVars()
	{
	}
}
