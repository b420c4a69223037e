package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Output state record. c_tt and outerC_tt start null until assigned.
 */
final class BzlibOutputVars extends FpcBaseRecordType
{
	public int outerC_tPos;	 //Integer;
	public TSBUInt32ArrayPointer outerC_tt;
	public int c_tPos;	 //Integer;
	public TSBUInt32ArrayPointer c_tt;
	public DState s;
	public BzlibOutputVars()
	{
	}
}
