package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class DnssecTypesNextSecureVars extends FpcBaseRecordType
{
	public int outerFirst;	 //Integer;
	public int outerI;	 //Integer;
	public int outerLast;	 //Integer;
	public TElDNSNextSecureRecord owner;
	public byte[][] Buffer;
	public int First;	 //Integer;
	public int I;	 //Integer;
	public int[] Index;
	public int Last;	      //Integer;
	public DnssecTypesNextSecureVars()
	{
	}
}
