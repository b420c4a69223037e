package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * What a proxy told the server about the connection it forwards: the original source address and
 * port, and the complete header as received. Subclasses parse one proxy protocol.
 */
public abstract class TElCustomProxyHeaderInfo extends TObject
{
	protected byte[] FSourceAddress = SBUtils.emptyArray();
	protected int FSourcePort;
	protected byte[] FCompleteRawHeader = SBUtils.emptyArray();

	/** Returns -1 for a malformed header, 0 when more data is needed, otherwise the header length. */
	protected abstract int parse(byte[] Data);

	protected void releaseFields()
	{
		byte[][] arr1 = {FSourceAddress};
		byte[][] arr2 = {FCompleteRawHeader};
		SBUtils.releaseArrays(arr1, arr2);
		FSourceAddress = arr1[0];
		FCompleteRawHeader = arr2[0];
		FSourcePort = 0;
	}

	public void Destroy()
	{
		releaseFields();
		super.Destroy();
	}
}
