package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class Bzip2CommonHeapVars extends FpcBaseRecordType
{
	public int outerNHeap;	 //Integer;
	public int nHeap;	 //Integer;
	/**
	 * Fixed sizes: heap has 261 slots and weight has 517. Any index outside these throws.
	 */
	public int[] heap = new int [261];
	public int[] weight = new int [517];
	public Bzip2CommonHeapVars()
	{
	}
}
