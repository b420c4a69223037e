package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class Bzip2CommonStackVars extends FpcBaseRecordType
{
	public int outerSp;	 //Integer;
	public TSBUInt32ArrayPointer ptr;
	public int sp;	 //Integer;
	/**
	 * Three parallel arrays of 101 entries and three of 4. Any index past these lengths throws.
	 */
	public int[] stackLo = new int [101];
	public int[] stackHi = new int [101];
	public int[] stackD = new int [101];
	public int[] nextHi = new int [4];
	public int[] nextLo = new int [4];
	public int[] nextD = new int [4];
	public Bzip2CommonStackVars()
	{
	}
}
