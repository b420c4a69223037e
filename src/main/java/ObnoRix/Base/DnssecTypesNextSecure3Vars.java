package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class DnssecTypesNextSecure3Vars extends FpcBaseRecordType
{
	public int outerBN;	 //Integer;
	public int outerBlockSize;	    //Integer;
	public int outerI;	 //Integer;
	public TElDNSNextSecure3Record owner;	       //: TElDNSNextSecure3Record;
	public int BN;	 //Integer;
	public int BlockSize;	       //Integer;
	/**
	 * Buffer and Index are not allocated in this class, so both are null until assigned.
	 */
	public byte[][] Buffer;
	public int I;	 //Integer;
	public int[] Index;
	public DnssecTypesNextSecure3Vars()
	{
	}
}
