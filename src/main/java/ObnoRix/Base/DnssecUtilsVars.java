package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class DnssecUtilsVars extends FpcBaseRecordType
{
	/**
	 * B and outerB are Java bytes, so values above 127 read back as negative.
	 */
	public byte outerB;	 //Byte;
	public byte[] outerData;	    //ByteArray;
	public int outerStart;	 //Integer;
	public byte B;	      //Byte;
	public byte[][] Buffer;
	public byte[] Data;	 //ByteArray;
	public int[] Index;
	public int Start;	 //Integer;
	public DnssecUtilsVars()
	{
	}
}
