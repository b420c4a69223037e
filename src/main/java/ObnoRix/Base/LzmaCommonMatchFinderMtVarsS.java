package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class LzmaCommonMatchFinderMtVarsS extends FpcBaseRecordType
{
	public byte[] outerBufBase;
	public int outerCur;
	public int outerH2;
	/**
	 * hash and outerHash start null. num has no outer twin.
	 */
	public int[] outerHash;
	public TElMatchFinderMt outerP;	 //: TElMatchFinderMt;
	public byte[] bufBase;
	public int cur;
	public int h2;
	public int[] hash;
	public int num;
	public TElMatchFinderMt p;	 //: TElMatchFinderMt;
	public LzmaCommonMatchFinderMtVarsS()
	{
	}
}
