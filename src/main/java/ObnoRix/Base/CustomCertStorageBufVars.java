package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Buffer state record. Size is a separate int and is not tied to Buf's length here.
 */
final class CustomCertStorageBufVars extends FpcBaseRecordType
{
	public byte[] outerBuf;	 //ByteArray;
	public int outerSize;	 //Integer;
	public byte[] Buf;	 //ByteArray;
	public int Size;	 //Integer;
	public CustomCertStorageBufVars()
	{
	}
}
