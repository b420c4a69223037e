package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Mutable decoder state record. The empty constructor assigns nothing, so every int starts at zero
 * and every reference starts null.
 */
final class Bzip2CommonDecodeVars extends FpcBaseRecordType
{
	/**
	 * Each outer-prefixed field has an unprefixed twin of the same name and type. Nothing in this
	 * class keeps the two in step.
	 */
	public int outerEOB;	 //Integer;
	public int outerN;	 //Integer;
	public int outerAlphaSize;	 //Integer;
	public int outerCurr;	 //Integer;
	public int outerEs;	 //Integer;
	public TSBInt32Array outerGBase;
	public TSBInt32Array outerGLimit;
	public int outerGMinlen;	 //Integer;
	public TSBInt32Array outerGPerm;
	public int outerGSel;	 //Integer;
	public int outerGroupNo;	 //Integer;
	public int outerGroupPos;	 //Integer;
	public int outerI;	 //Integer;
	public int outerJ;	 //Integer;
	public int outerNGroups;	 //Integer;
	public int outerNSelectors;	 //Integer;
	public int outerNblock;	 //Integer;
	public int outerNblockMAX;	 //Integer;
	public int outerNextSym;	 //Integer;
	public int outerT;	 //Integer;
	public int outerZj;	 //Integer;
	public int outerZn;	 //Integer;
	public int outerZt;	 //Integer;
	public int outerZvec;	 //Integer;
	public int EOB;	 //Integer;
	public int N;	 //Integer;
	public int alphaSize;	 //Integer;
	public int curr;	 //Integer;
	public int es;	 //Integer;
	/**
	 * The three table references start null and must be assigned before any element is read.
	 */
	public TSBInt32Array gBase;
	public TSBInt32Array gLimit;
	public int gMinlen;	 //Integer;
	public TSBInt32Array gPerm;
	public int gSel;	 //Integer;
	public int groupNo;	 //Integer;
	public int groupPos;	 //Integer;
	public int i;	 //Integer;
	public int j;	 //Integer;
	public int nGroups;	 //Integer;
	public int nSelectors;	 //Integer;
	public int nblock;	 //Integer;
	public int nblockMAX;	 //Integer;
	public int nextSym;	 //Integer;
	public DState s;
	public int t;	 //Integer;
	public int zj;	 //Integer;
	public int zn;	 //Integer;
	public int zt;	 //Integer;
	public int zvec;	 //Integer;
	public Bzip2CommonDecodeVars()
	{
	}
}
