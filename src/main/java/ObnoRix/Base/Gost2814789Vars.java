package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * All ints start at zero and owner starts null until assigned.
 */
final class Gost2814789Vars extends FpcBaseRecordType
{
	public int outerN1;	 //Integer;
	public int outerN2;	 //Integer;
	public TElGOST owner;
	public int N1;	 //Integer;
	public int N2;	 //Integer;
	public Gost2814789Vars()
	{
	}
}
