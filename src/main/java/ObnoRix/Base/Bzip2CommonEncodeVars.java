package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Encoder state record. Outer-prefixed fields pair with unprefixed twins, and all references start
 * null.
 */
final class Bzip2CommonEncodeVars extends FpcBaseRecordType
{
	public int outerBt;	 //Integer;
	public int outerCost01;	 //Integer;
	public int outerCost23;	 //Integer;
	public int outerCost45;	 //Integer;
	public int outerGs;	 //Integer;
	/**
	 * icv and mtfv_i are Java shorts, so values above 32767 wrap to negative.
	 */
	public short outerIcv;
	public TSBUInt16onUInt32Array outerMtfv;
	public short outerMtfv_i;
	public TSBInt32Array outerS_code_sel_selCtr;
	public TSBByteArray outerS_len_sel_selCtr;
	public int bt;	 //Integer;
	public int cost01;	 //Integer;
	public int cost23;	 //Integer;
	public int cost45;	 //Integer;
	public int gs;	 //Integer;
	public short icv;
	public TSBUInt16onUInt32Array mtfv;
	public short mtfv_i;
	public EState s;
	public TSBInt32Array s_code_sel_selCtr;
	public TSBByteArray s_len_sel_selCtr;
	public Bzip2CommonEncodeVars()
	{
	}
}
