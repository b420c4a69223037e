/*
 * Holds a large set of public counters, flags, buffers and lookup tables that other code reads and
 * writes directly; beyond an empty static helper the class has no methods. The constructor
 * allocates the fixed-size arrays. ll16, ll4, tt, strm, save_gLimit, save_gBase and save_gPerm
 * stay null until assigned elsewhere, and every int field starts at 0.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class DState extends TObject
{
  // public class fields
  public boolean smallDecompress;
  public TSBUInt16Array ll16;
  public TSBByteArray ll4;
  public int k0;
  public int nblock_used;
  public int origPtr;
  public int tPos;
  public int rTPos;
  public int rNToGo;
  public int blockSize100k;
  public int verbosity;
  public TSBBoolean blockRandomised;
  public int currBlockNo;
  public int nInUse;
  public int[] unzftab;
  public byte[] mtfa;
  public int[] mtfbase;
  public boolean[] inUse;
  public boolean[] inUse16;
  public byte[] seqToUnseq;
  public byte[] selector;
  public byte[] selectorMtf;
  public TSBByteArray[] len;
  public TSBInt32Array[] limit;
  public TSBInt32Array[] perm;
  public TSBInt32Array[] base;
  public int[] minLens;
  public int state;
  public byte state_out_ch;
  public int state_out_len;
  public bz_stream strm;
  public int storedBlockCRC;
  public int storedCombinedCRC;
  public int calculatedBlockCRC;
  public int calculatedCombinedCRC;

  public static void fpc_init_typed_consts_helper()
  {
  }

   public DState()
  {
    // blockRandomised is the only non-array object created here.
    blockRandomised = new TSBBoolean();
    unzftab = new int[257];
    // cftab and cftabCopy are declared further down, but their position does not matter, since a
    // constructor body runs after all field initializers.
    cftab = new int[258];
    cftabCopy = new int[258];
    inUse = new boolean[257];
    inUse16 = new boolean[17];
    seqToUnseq = new byte[257];
    mtfa = new byte[4097];
    mtfbase = new int[17];
    selector = new byte[18003];
    selectorMtf = new byte[18003];
    // Each of these four arrays has seven slots. The TSBByteArray and TSBInt32Array entries
    // themselves are not created here and stay null.
    len = new TSBByteArray[7];
    limit = new TSBInt32Array[7];
    base = new TSBInt32Array[7];
    perm = new TSBInt32Array[7];
    minLens = new int[7];
  }

  static
  {
    fpc_init_typed_consts_helper();
  }

  public int[] cftab;
  public int[] cftabCopy;
  public TSBUInt32Array tt;

  /**
   * The save_ fields are plain ints that start at 0, and nothing in this class sets them.
   */
  public int bsBuff;
  public int bsLive;
  public int save_i;
  public int save_j;
  public int save_t;
  public int save_alphaSize;
  public int save_nGroups;
  public int save_nSelectors;
  public int save_EOB;
  public int save_groupNo;
  public int save_groupPos;
  public int save_nextSym;
  public int save_nblockMAX;
  public int save_nblock;
  public int save_es;
  public int save_N;
  public int save_curr;
  public int save_zt;
  public int save_zn;
  public int save_zvec;
  public int save_zj;
  public int save_gSel;
  public int save_gMinlen;
  public TSBInt32Array save_gLimit;
  public TSBInt32Array save_gBase;
  public TSBInt32Array save_gPerm;
}
