/*
 * Holds the whole mutable state of one compression run as public fields that other code reads and
 * writes directly; the class has no behaviour beyond construction. The fixed-size tables inUse,
 * unseqToSeq, mtfFreq, selector, selectorMtf and len_pack are allocated here, while strm, block,
 * ptr, zbits, ftab, arr1, arr2 and mtfv stay null until assigned.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class EState extends TObject  
{
    public int state;
    public int state_in_ch;
    public int state_in_len;
    public int state_out_pos;
    public int origPtr;
    public int blockCRC;
    public int blockNo;
    public int mode;
    public int combinedCRC;
    public int blockSize100k;
    public bz_stream strm;
    public int nInUse;
    public boolean[] inUse = new boolean[257];
    public byte[] unseqToSeq = new byte[257];
    public int bsBuff;
    public int bsLive;
    public int rNToGo;
    public int rTPos;
    public int nblock;
    public int nblockMAX;
    public TSBByteonUInt32Array block;
    public TSBUInt32ArrayPointer ptr;
    public TSBByteonUInt32Array zbits;
    public TSBUInt32Array ftab;
    public int workFactor;
    public TSBUInt32Array arr1;
    public TSBUInt32Array arr2;
    public int nMTF;
    public int[] mtfFreq = new int[259];
    public TSBUInt16onUInt32Array mtfv;
    public byte[] selector  = new byte[18003];       // max 18002
    public byte[] selectorMtf = new byte[18003]; // max 18002
    /**
     * Only the seven slots are created here; each element of len, code and rfreq starts null and
     * must be filled before it is read.
     */
    public TSBByteArray[] len = new TSBByteArray[7];
    public int[][] len_pack = new int[259][5];
    public TSBInt32Array[] code = new TSBInt32Array[7];
    public TSBInt32Array[] rfreq = new TSBInt32Array[7];     
    public int avail_in_expect;
    public int verbosity;
    public int numZ;
    
    public EState()
    {
        super();
    }
}
