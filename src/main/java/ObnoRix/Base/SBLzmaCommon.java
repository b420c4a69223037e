/*
 * Finds LZ matches for LZMA-style compression: a sliding byte window filled from a stream, hash
 * heads and a binary tree or hash chain kept together in one int array, and searches that write
 * (length, distance - 1) pairs. Callers construct and create it, then use the function table from
 * matchFinder_CreateVTable or matchFinderMt_CreateVTable: Init, then GetNumAvailableBytes,
 * GetMatches and Skip per position. Positions advance until posLimit, where limits are recomputed,
 * the window is moved or refilled and stored positions are rebased. The multithreaded variant
 * chains a hash thread and a tree thread to the caller through semaphore-guarded ring blocks in
 * hashBuf.
 */
package ObnoRix.Base;

import java.lang.reflect.Array;
import java.util.concurrent.Semaphore;

final public class SBLzmaCommon {
    /**
     * Result codes for stream reads and setup routines; zero is success, and p.res keeps the last
     * read result so later reads stop after an error. The thread setup code below returns 12, the
     * value of SZ_ERROR_THREAD, on any failure.
     */
    final public static byte  SZ_OK              =  0;
    final public static byte  SZ_ERROR_DATA      =  1;
    final public static byte  SZ_ERROR_MEM       =  2;
    final public static byte  SZ_ERROR_CRC       =  3;
    final public static byte  SZ_ERROR_UNSUPPORTED = 4;
    final public static byte  SZ_ERROR_PARAM     =  5;
    final public static byte  SZ_ERROR_INPUT_EOF =  6;
    final public static byte  SZ_ERROR_OUTPUT_EOF =  7;
    final public static byte  SZ_ERROR_READ      =  8;
    final public static byte  SZ_ERROR_WRITE     =  9;
    final public static byte  SZ_ERROR_PROGRESS  = 10;
    final public static byte  SZ_ERROR_FAIL      = 11;
    final public static byte  SZ_ERROR_THREAD    = 12;
    final public static byte  SZ_ERROR_ARCHIVE   = 16;
    final public static byte  SZ_ERROR_NO_ARCHIVE = 17;
    /**
     * Allocates an array whose element type is the component type of the given array class, so
     * passing byte[].class yields a byte[] of lZSize elements. A size of zero returns null rather
     * than an empty array; callers treat null and empty alike through their length-or-null checks.
     */
    public static final Object szAlloc(Class type, int lZSize)
    {
        Object result = null;
        if (lZSize != 0) {
            result = Array.newInstance(type.getComponentType(), lZSize);
        }
        return result;
    }
    /**
     * Hands the reference to SBUtils.freeAndNil inside a two-slot array. This is the by-reference
     * convention used throughout the class: a callee may replace slot 0, and callers that care
     * copy slot 0 back into their own field afterwards.
     */
    public static final void szFree(Object p)
    {
        Object[] tmp = new Object[2];
        tmp[0] = p;
        tmp[1] = tmp[0];
        SBUtils.freeAndNil(tmp);
    }
    /**
     * Default allocator pair bound to szAlloc and szFree by method name and parameter types, so
     * renaming either method or changing its parameters has to be matched in these strings and
     * class arrays.
     */
    public static ISzAlloc g_Alloc = new ISzAlloc(new TAlloc(SBLzmaCommon.class,"szAlloc", new Class[]{Class.class,int.class}), new TFree(SBLzmaCommon.class,"szFree", new Class[]{Object.class}));
    /**
     * Largest history size matchFinder_Create accepts, compared unsigned: 0xE0000000 bytes, that
     * is 3.5 GiB.
     */
    static final int kMaxHistorySize = 0xE0000000;
    /**
     * Hash byte count of the zip-style 3-byte finders; their searches start with maxLen
     * kStartMaxLen - 1 = 2, so only matches of 3 bytes or more are reported.
     */
    static final byte kStartMaxLen = 3;
    /**
     * Ints reserved at the front of the shared multithreaded buffer hashBuf for hash blocks: 8
     * blocks of 8192 ints, exactly 1 << 16.
     */
    static final int kHashBufferSize = 1 << 16;
    /**
     * Ints after the hash region for tree blocks: 64 blocks of 16384 ints, exactly 1 << 20; btBuf
     * is the index where this region starts inside hashBuf.
     */
    static final int kBtBufferSize = 1 << 20;
    /**
     * Hash blocks form a ring of 8 slots; block number k lives at (k & kMtHashNumBlocksMask) *
     * kMtHashBlockSize, so block 9 reuses slot 1 at index 8192.
     */
    static final byte kMtHashNumBlocks =(byte)( 1 << 3);
    static final byte kMtHashNumBlocksMask = (byte)(kMtHashNumBlocks - 1);
    static final short kMtHashBlockSize = (short)(1 << 13);
    /**
     * Tree blocks form a ring of 64 slots of kMtBtBlockSize ints, indexed the same way through
     * kMtBtNumBlocksMask.
     */
    static final byte kMtBtNumBlocks = (byte)(1 << 6);
    static final byte kMtBtNumBlocksMask = (byte)(kMtBtNumBlocks - 1);
    static final short kMtBtBlockSize = (short)(1 << 14);
    public static final byte kMtCacheLineDummy = (byte)-128;
    static final short kNormalizeStepMin = (short)(1 << 10);
    /**
     * All-ones value, 0xFFFFFFFF when read unsigned: the single-thread finder rebases stored
     * positions when pos reaches it, and matchFinder_SetLimits measures the room left up to it.
     */
    static final int kMaxValForNormalize = 0xffffffff;
    static final int kMtMaxValForNormalize = 0xffffffff;
    /**
     * Zero marks an empty head or link. Positions start at cyclicBufferSize (see
     * matchFinder_Init_2), so an empty entry always gives a distance of at least cyclicBufferSize
     * and every search stops on it.
     */
    static final byte kEmptyHashValue = 0;
    /**
     * Offsets inside the hash area of the shared int array: the 2-byte table takes entries
     * 0..1023, the 3-byte table starts at kFix3HashSize, and with 4 hash bytes the main table
     * starts at kFix4HashSize = 1024 + 65536.
     */
    public static final short kFix3HashSize = 1024;
    public static final int kFix5HashSize = 1024 + (1 << 16) + (1 << 20);
    public static final int kFix4HashSize = 1024 + (1 << 16);
    /**
     * Sizes of the 2-, 3- and 4-byte auxiliary tables that matchFinder_Create adds into
     * fixedHashSize when numHashBytes exceeds 2, 3 and 4 respectively.
     */
    public static final short kHash2Size = 1024;
    public static final int kHash3Size = (1 << 16);
    public static final int kHash4Size = (1 << 20);
    /**
     * Clears the low 10 bits, so normalization always subtracts a multiple of 1024.
     */
    static final int kNormalizeMask = 0xfffffc00;
    /**
     * Polynomial for the reflected CRC table built in matchFinder_Construct; the table serves only
     * as a byte scrambler inside the hash functions below.
     */
    static final int kCrcPoly = 0xedb88320;
    /**
     * Fills the function table with reflective references to the single-thread methods of this
     * class by name. Hash-chain mode (btMode false) always uses the 4-byte hc4 routines whatever
     * numHashBytes says; tree mode picks bt2 or bt3 for 2 or 3 hash bytes and bt4 for any other
     * value. Class.forName("[I") resolves to int[].class, the type of the distances parameter.
     */
    public static final void matchFinder_CreateVTable(TElMatchFinder p, IMatchFinder vTable) throws ClassNotFoundException
    {
        vTable.Init = new TMf_Init_Func(SBLzmaCommon.class,"matchFinder_Init",new Class[] {Object.class});
        vTable.GetNumAvailableBytes = new TMf_GetNumAvailableBytes_Func(SBLzmaCommon.class,"matchFinder_GetNumAvailableBytes", new Class[] {Object.class});
        vTable.GetPointerToCurrentPos = new TMf_GetPointerToCurrentPos_Func(SBLzmaCommon.class,"matchFinder_GetPointerToCurrentPos",new Class[] {Object.class});
        if (!p.btMode)
        {
            vTable.GetMatches = new TMf_GetMatches_Func(SBLzmaCommon.class,"hc4_MatchFinder_GetMatches", new Class[] {Object.class,Class.forName("[I")});
            vTable.Skip = new TMf_Skip_Func(SBLzmaCommon.class,"hc4_MatchFinder_Skip",new Class[] {Object.class,int.class});
        }
        else if (p.numHashBytes == 2)
        {
            vTable.GetMatches = new TMf_GetMatches_Func(SBLzmaCommon.class,"bt2_MatchFinder_GetMatches", new Class[] {Object.class, Class.forName("[I")});
            vTable.Skip = new TMf_Skip_Func(SBLzmaCommon.class,"bt2_MatchFinder_Skip",new Class[] {Object.class, int.class});
        }
        else if (p.numHashBytes == 3)
        {
            vTable.GetMatches = new TMf_GetMatches_Func(SBLzmaCommon.class,"bt3_MatchFinder_GetMatches", new Class[] {Object.class, Class.forName("[I")});
            vTable.Skip = new TMf_Skip_Func(SBLzmaCommon.class,"bt3_MatchFinder_Skip",new Class[] {Object.class, int.class});
        }
        else
        {
            vTable.GetMatches = new TMf_GetMatches_Func(SBLzmaCommon.class,"bt4_MatchFinder_GetMatches", new Class[] {Object.class, Class.forName("[I")});
            vTable.Skip = new TMf_Skip_Func(SBLzmaCommon.class,"bt4_MatchFinder_Skip",new Class[] {Object.class, int.class});
        }
    }
    /**
     * Shifts every absolute stream position kept by the window down by subValue, in step with
     * matchFinder_Normalize3 lowering the stored positions; buffer is not touched because it
     * indexes bufferBase, not the stream.
     */
    public static final void matchFinder_ReduceOffsets(TElMatchFinder p, int subValue)
    {
        p.posLimit -= subValue;
        p.pos -= subValue;
        p.streamPos -= subValue;
    }
    /**
     * Index in bufferBase of the byte at the current position; every window read in the searches
     * is bufferBase at this index plus an offset.
     */
    public static final int inline_MatchFinder_GetPointerToCurrentPos(TElMatchFinder p)
    {
        return p.buffer;
    }
    public static final int matchFinder_GetPointerToCurrentPos(Object p)
    {
        return inline_MatchFinder_GetPointerToCurrentPos((TElMatchFinder)p);
    }
    /**
     * Bytes already read into the window but not yet passed by pos.
     */
    public static final int inline_MatchFinder_GetNumAvailableBytes(TElMatchFinder p)
    {
        return p.streamPos - p.pos;
    }
    static final int matchFinder_GetNumAvailableBytes(Object p)
    {
        return inline_MatchFinder_GetNumAvailableBytes((TElMatchFinder)p);
    }
    /**
     * True only when the stream has reported its end, every byte read has been consumed, and in
     * direct-input mode no input remains.
     */
    public static final boolean inline_MatchFinder_IsFinishedOK(TElMatchFinder p)
    {
        return (p.streamEndWasReached && p.streamPos == p.pos && (!p.directInput || p.directInputRem == 0));
    }
    /**
     * In direct-input mode the window belongs to the caller, so only an owned buffer is released;
     * the field is then set to an empty array, which lzInWindow_Create treats as having no buffer.
     */
    static final void lzInWindow_Free(TElMatchFinder p, ISzAlloc[] alloc)
    {
        if (!p.directInput)
        {
            alloc[0].Free.invoke(p.bufferBase);
            p.bufferBase = new byte[0];
        }
    }
    /**
     * Sizes the window as keepSizeBefore + keepSizeAfter + keepSizeReserv and reallocates only
     * when no buffer exists or the size changed. Returns 1 on success and 0 when the allocation
     * produced nothing; in direct-input mode it only records blockSize and returns 1.
     */
    static final int lzInWindow_Create(TElMatchFinder p, int keepSizeReserv, ISzAlloc[] alloc)
    {
        int blockSize = p.keepSizeBefore + p.keepSizeAfter + keepSizeReserv;
        if (!p.directInput)
        {
            if ((p.bufferBase != null ? p.bufferBase.length : 0) == 0 || p.blockSize != blockSize)
            {
                ISzAlloc tmp[] = new ISzAlloc[2];
                ISzAlloc tmpRef = alloc[0];
                tmp[0] = tmpRef;
                tmp[1] = tmp[0];
                ISzAlloc tmp2[] = tmp;
                lzInWindow_Free(p, tmp2);
                tmp = tmp2;
                alloc[0] = tmp[0];
                p.blockSize = blockSize;
                byte[] dummy;
                // bufferBase was just reset to an empty byte array, so its class makes szAlloc
                // create a byte[]; a null result leads the length test below to return 0.
                dummy = (byte[])alloc[0].Alloc.invoke(p.bufferBase.getClass(), blockSize);
                p.bufferBase = dummy;
            }
            return ((p.bufferBase != null ? p.bufferBase.length : 0) != 0) ? 1 : 0;
        }
        p.blockSize = blockSize;
        return 1;
    }
    /**
     * Fills the window from the stream until more than keepSizeAfter bytes lie ahead of pos, the
     * buffer end is reached, the stream ends or a read fails. It does nothing once the end was
     * seen or p.res holds an error, so an error persists until matchFinder_Init_2 resets res.
     */
    static final void matchFinder_ReadBlock(TElMatchFinder p)
    {
        TSBLong rSize = new TSBLong();
        if (p.streamEndWasReached || p.res != 0)
            return;
        if (p.directInput)
        {
            // Direct input is already wholly in memory, so reading only moves streamPos forward by
            // the smaller of directInputRem and 0xFFFFFFFF minus the bytes already available,
            // compared unsigned.
            int curSize = 0xFFFFFFFF - (p.streamPos - p.pos);
            if ((p.directInputRem ^ 0x80000000) < (curSize ^ 0x80000000))
                curSize = p.directInputRem;
            p.directInputRem -= curSize;
            p.streamPos += curSize;
            if (p.directInputRem == 0)
                p.streamEndWasReached = true;
            return;
        }
        for (;;)
        {
            byte[] data = p.bufferBase;
            int offset;
            // unsigned comparison of pos and streamPos
            if ((p.pos ^ 0x80000000) > (p.streamPos ^ 0x80000000))
                offset = p.buffer - (p.streamPos - p.pos);
            else
                offset = p.buffer + (p.streamPos - p.pos);
            // Request every byte from the write offset to the end of the block. Example: blockSize
            // 1000, buffer 200 and 100 unread bytes give offset 300 and a request of 700. rSize is
            // passed by reference and holds the count actually read after the call.
            rSize.value = (p.blockSize & 0xffffffffL) - offset;
            if (rSize.value == 0)
                return;
            p.res = p.stream.Read.invoke(p.stream, data, offset, rSize);
            if (p.res != SZ_OK)
                return;
            // A read that returns zero bytes is taken as the end of the stream.
            if (rSize.value == 0)
            {
                p.streamEndWasReached = true;
                return;
            }
            p.streamPos += (int)rSize.value;
            // Stop once more than keepSizeAfter bytes are buffered ahead of pos; otherwise loop
            // and read again into the remaining space.
            if ((p.streamPos & 0xffffffffL) - (p.pos & 0xffffffffL) > (p.keepSizeAfter & 0xffffffffL))
                return;
        }
    }
    /**
     * Slides the keepSizeBefore bytes of history before the current byte, plus all unread bytes,
     * to the start of bufferBase and points buffer at keepSizeBefore. Example: keepSizeBefore 100,
     * buffer 900 and 50 unread bytes move 150 bytes from index 800 to 0, and buffer becomes 100.
     * Absolute positions pos and streamPos are unchanged.
     */
    public static final void matchFinder_MoveBlock(TElMatchFinder p)
    {
        SBUtils.sbMove(p.bufferBase, p.buffer - p.keepSizeBefore, p.bufferBase, 0, p.streamPos - p.pos + p.keepSizeBefore);
        p.buffer = p.keepSizeBefore;
    }
    /**
     * True when the room after the current byte is no more than keepSizeAfter, so a further read
     * could not supply a full look-ahead; always false in direct-input mode, where the caller's
     * buffer is never moved.
     */
    public static final boolean matchFinder_NeedMove(TElMatchFinder p)
    {
        if (p.directInput)
            return false;
        return (p.blockSize & 0xffffffffL) - (p.buffer & 0xffffffffL) <= (p.keepSizeAfter & 0xffffffffL);
    }
    /**
     * Reads only while at most keepSizeAfter bytes are buffered ahead; the hash thread calls it
     * before producing each block.
     */
    public static final void matchFinder_ReadIfRequired(TElMatchFinder p)
    {
        if (p.streamEndWasReached)
            return;
        if ((p.keepSizeAfter & 0xffffffffL) >= (p.streamPos & 0xffffffffL) - (p.pos & 0xffffffffL))
            matchFinder_ReadBlock(p);
    }
    /**
     * Moves before reading so that the read has room at the end of the buffer.
     */
    static final void matchFinder_CheckAndMoveAndRead(TElMatchFinder p)
    {
        if (matchFinder_NeedMove(p))
            matchFinder_MoveBlock(p);
        matchFinder_ReadBlock(p);
    }
    /**
     * Defaults: binary-tree mode, 4 hash bytes, at most 32 candidates examined per position
     * (cutValue), and bigHash off.
     */
    static final void matchFinder_SetDefaultSettings(TElMatchFinder p)
    {
        p.cutValue = 32;
        p.btMode = true;
        p.numHashBytes = 4;
        p.bigHash = false;
    }
    /**
     * Prepares a match finder with no window or hash memory and default settings, and fills p.crc,
     * which must therefore hold at least 256 entries. It has to run before matchFinder_Create.
     */
    public static final void matchFinder_Construct(final TElMatchFinder p)
    {
        byte[][] tmpA = new byte[2][];
        tmpA[0] = p.bufferBase;
        tmpA[1] = tmpA[0];
        byte[][] tmpA2 = tmpA;
        SBUtils.setLength(tmpA2, 0);
        p.bufferBase = tmpA2[0];
        p.directInput = false;
        p.hash = new int[0];
        matchFinder_SetDefaultSettings(p);
        // CRC table
        for (int i = 0; i < 256; i++)
        {
            // (0 - (r & 1)) is all ones when the low bit is set and zero otherwise, so each of the
            // 8 steps xors in the polynomial only for an odd r after the shift.
            int r = i;
            for (int j = 0; j < 8; j++)
                r = (r >>> 1) ^ (kCrcPoly & (0 - (r & 1)));
            p.crc[i] = r;
        }
    }
    /**
     * Releases the int array holding heads and links and leaves an empty array, which makes
     * matchFinder_Create allocate again.
     */
    static final void matchFinder_FreeThisClassMemory(TElMatchFinder p, ISzAlloc[] alloc)
    {
        alloc[0].Free.invoke(p.hash);
        p.hash = new int[0];
    }
    /**
     * Releases the head and link array, then the window, passing the allocator through
     * by-reference slots and copying slot 0 back after each call.
     */
    public static final void matchFinder_Free(TElMatchFinder p, ISzAlloc[] alloc)
    {
        ISzAlloc tmp[] = new ISzAlloc[2];
        ISzAlloc tmpRef = alloc[0];
        tmp[0] = tmpRef;
        tmp[1] = tmp[0];
        ISzAlloc tmp2[] = tmp;
        matchFinder_FreeThisClassMemory(p, tmp2);
        tmp = tmp2;
        alloc[0] = tmp[0];
        ISzAlloc tmp3[] = new ISzAlloc[2];
        ISzAlloc tmpRef2 = alloc[0];
        tmp3[0] = tmpRef2;
        tmp3[1] = tmp3[0];
        ISzAlloc tmp4[] = tmp3;
        lzInWindow_Free(p, tmp4);
        tmp3 = tmp4;
        alloc[0] = tmp3[0];
    }
    /**
     * Allocates num ints through the allocator, refusing counts whose byte size num * 4 would not
     * fit in 32 bits: shifting left by 2 and back drops the top two bits, so num = 0x40000000
     * gives 0, fails the test and yields an empty array. An empty array tells matchFinder_Create
     * that allocation failed.
     */
    static final int[] allocRefs(int num, ISzAlloc[] alloc)
    {
        int[] p = new int[0];
        int[] res;
        if (num << 2 >>> 2 == num)
        {
            int[][] tmp = new int[2][];
            tmp[0] = p;
            tmp[1] = tmp[0];
            int[][] tmp2 = tmp;
            SBUtils.setLength(tmp2, 0, false);
            tmp = tmp2;
            p = tmp[0];
            int [] pTmp = p;
            res = (int[])alloc[0].Alloc.invoke(pTmp.getClass(), num);
        }
        else
            res = new int[0];
        return res;
    }
    /**
     * Sizes the window, the hash tables and the cyclic buffer for a history size and match limits,
     * reusing the existing head array when its size already matches. numHashBytes and btMode must
     * be set beforehand because they drive the layout. Returns false after freeing everything when
     * historySize exceeds kMaxHistorySize or an allocation fails.
     */
    public static final boolean matchFinder_Create(TElMatchFinder p, int historySize, int keepAddBufferBefore, int matchMaxLen, int keepAddBufferAfter, ISzAlloc[] alloc)
    {
        int windowReserveSize;
        if ((historySize ^ 0x80000000) > (kMaxHistorySize ^ 0x80000000))
        {
            ISzAlloc tmp9[] = new ISzAlloc[2];
            ISzAlloc tmpRef9 = alloc[0];
            tmp9[0] = tmpRef9;
            tmp9[1] = tmp9[0];
            ISzAlloc tmp10[] = tmp9;
            matchFinder_Free(p, tmp10);
            tmp9 = tmp10;
            alloc[0] = tmp9[0];
            return false;
        }
        // Extra window space beyond the kept bytes: half the history size, a quarter from 2 GiB
        // and an eighth from 3 GiB (unsigned), plus half of the margins and matchMaxLen, plus 512
        // KiB. Example: historySize 1 MiB, margins 0 and matchMaxLen 273 give 524288 + 136 +
        // 524288 = 1048712 bytes.
        windowReserveSize = historySize >>> 1;
        if ((historySize ^ 0x80000000) >= 0x40000000)
            windowReserveSize = historySize >>> 3; // historySize >= 3 GB
        else if ((historySize ^ 0x80000000) >= 0)
            windowReserveSize = historySize >>> 2; // historySize >= 2 GB
        windowReserveSize += ((keepAddBufferBefore + matchMaxLen + keepAddBufferAfter) >>> 1) + (1 << 19);
        // keepSizeBefore keeps the whole history plus the current byte, so any distance up to
        // historySize stays readable after a move; keepSizeAfter is the look-ahead a search may
        // read past the current byte.
        p.keepSizeBefore = historySize + keepAddBufferBefore + 1;
        p.keepSizeAfter = matchMaxLen + keepAddBufferAfter;
        ISzAlloc tmp[] = new ISzAlloc[2];
        ISzAlloc tmpRef = alloc[0];
        tmp[0] = tmpRef;
        tmp[1] = tmp[0];
        ISzAlloc tmp2[] = tmp;
        int created = lzInWindow_Create(p, windowReserveSize, tmp2);
        tmp = tmp2;
        alloc[0] = tmp[0];
        if (created == 1)
        {
            // The cyclic buffer has one slot per position within historySize + 1 positions; a slot
            // holds two tree links in tree mode or one chain link in chain mode.
            int newCyclicBufferSize = historySize + 1;
            int hs;
            p.matchMaxLen = matchMaxLen;
            p.fixedHashSize = 0;
            // 2-byte hashing uses the two bytes themselves as a 16-bit index, so the mask is fixed
            // at 0xFFFF.
            if (p.numHashBytes == 2)
                hs = 0xFFFF;
            else
            {
                // Otherwise the shifts by 1, 2, 4 and 8 spread the top set bit of historySize - 1
                // over 16 bits, the shift right halves it and | 0xFFFF fills the bits below,
                // giving at least 16 bits. Example: historySize 1 MiB gives 0xFFFFF, then 0x7FFFF,
                // so hashMask 0x7FFFF and 524288 heads. A mask above 1 << 24 is capped at 2^24 - 1
                // for 3 bytes and halved otherwise.
                hs = historySize - 1;
                hs |= (hs >>>  1);
                hs |= (hs >>>  2);
                hs |= (hs >>>  4);
                hs |= (hs >>>  8);
                hs >>>= 1;
                hs |= 0xFFFF;
                if ((hs ^ 0x80000000) > ((1 << 24) ^ 0x80000000))
                {
                    if (p.numHashBytes == 3)
                        hs = (1 << 24) - 1;
                    else
                        hs >>>= 1;
                }
            }
            p.hashMask = hs;
            hs++;
            // The auxiliary tables sit before the main hash: 1024 entries when there are more than
            // 2 hash bytes and 65536 more when there are more than 3, so 4-byte hashing gets
            // fixedHashSize 66560 = kFix4HashSize. Compared unsigned.
            if ((p.numHashBytes ^ 0x80000000) > (2 ^ 0x80000000))
                p.fixedHashSize += kHash2Size;
            if ((p.numHashBytes ^ 0x80000000) > (3 ^ 0x80000000))
                p.fixedHashSize += kHash3Size;
            if ((p.numHashBytes ^ 0x80000000) > (4 ^ 0x80000000))
                p.fixedHashSize += kHash4Size;
            hs += p.fixedHashSize;
            p.historySize = historySize;
            p.hashSizeSum = hs;
            p.cyclicBufferSize = newCyclicBufferSize;
            // Total ints: all heads (hashSizeSum) followed by the link area of two ints per slot
            // in tree mode or one in chain mode; the array is kept when its recorded size already
            // equals this.
            int newSize = hs + (p.btMode ? (newCyclicBufferSize << 1) : newCyclicBufferSize);
            if ((p.hash != null ? p.hash.length : 0) != 0 && p.numRefs == newSize)
                return true;
            ISzAlloc tmp3[] = new ISzAlloc[2];
            ISzAlloc tmpRef3 = alloc[0];
            tmp3[0] = tmpRef3;
            tmp3[1] = tmp3[0];
            ISzAlloc tmp4[] = tmp3;
            matchFinder_FreeThisClassMemory(p, tmp4);
            tmp3 = tmp4;
            alloc[0] = tmp3[0];
            p.numRefs = newSize;
            ISzAlloc tmp5[] = new ISzAlloc[2];
            ISzAlloc tmpRef5 = alloc[0];
            tmp5[0] = tmpRef5;
            tmp5[1] = tmp5[0];
            ISzAlloc tmp6[] = tmp5;
            p.hash = allocRefs(newSize, tmp6);
            tmp5 = tmp6;
            alloc[0] = tmp5[0];
            if ((p.hash != null ? p.hash.length : 0) != 0)
            {
                // son is the index in hash where the link area begins, directly after all heads.
                p.son = 0 + p.hashSizeSum;
                return true;
            }
        }
        ISzAlloc tmp9[] = new ISzAlloc[2];
        ISzAlloc tmpRef9 = alloc[0];
        tmp9[0] = tmpRef9;
        tmp9[1] = tmp9[0];
        ISzAlloc tmp10[] = tmp9;
        matchFinder_Free(p, tmp10);
        tmp9 = tmp10;
        alloc[0] = tmp9[0];
        return false;
    }
    /**
     * Computes how far pos may run before the next bookkeeping stop, as the smallest of the
     * distance to the normalize value, the slots left before cyclicBufferPos wraps, and the
     * buffered bytes beyond keepSizeAfter (1 if some but no more than that, 0 if none). lenLimit
     * caps match length at matchMaxLen and the buffered bytes. Example: pos 100, streamPos 400,
     * keepSizeAfter 273, cyclic size 1000, cyclicBufferPos 50 give limit min(.., 950, 27) = 27 and
     * lenLimit min(273, 300) = 273.
     */
    static final void matchFinder_SetLimits(final TElMatchFinder p)
    {
        int limit, limit2;
        limit = kMaxValForNormalize - p.pos;
        limit2 = p.cyclicBufferSize - p.cyclicBufferPos;
        if ((limit2 ^ 0x80000000) < (limit ^ 0x80000000))
            limit = limit2;
        limit2 = p.streamPos - p.pos;
        if ((limit2 ^ 0x80000000) <= (p.keepSizeAfter ^ 0x80000000))
        {
            if (limit2 != 0)
                limit2 = 1;
        }
        else
            limit2 -= p.keepSizeAfter;
        if ((limit2 ^ 0x80000000) < (limit ^ 0x80000000))
            limit = limit2;
        limit2 = p.streamPos - p.pos;
        limit2 = ((p.matchMaxLen ^ 0x80000000) < (limit2 ^ 0x80000000) ? p.matchMaxLen : limit2);
        p.lenLimit = limit2;
        p.posLimit = p.pos + limit;
    }
    /**
     * Resets the finder to an empty stream: clears every head, starts pos and streamPos at
     * cyclicBufferSize so an empty head yields a distance no search accepts, and clears any stored
     * read error. Links are left as they are, since they are reached only through heads and each
     * position's links are written when it is inserted. readData false lets the multithreaded
     * variant leave all reading to its hash thread.
     */
    public static final void matchFinder_Init_2(TElMatchFinder p, boolean readData)
    {
        int i;
        int [] hash = p.hash;
        int numHashes = p.hashSizeSum;
        for (i = 0; (i ^ 0x80000000) <= ((numHashes - 1) ^ 0x80000000); i++)
            hash[i] = kEmptyHashValue;
        p.cyclicBufferPos = 0;
        p.buffer = 0;
        p.pos = p.streamPos = p.cyclicBufferSize;
        p.res = SZ_OK;
        p.streamEndWasReached = false;
        if (readData)
            matchFinder_ReadBlock(p);
        matchFinder_SetLimits(p);
    }
    public static final void matchFinder_Init(Object p) {
        matchFinder_Init_2((TElMatchFinder)p,true);
    }
    /**
     * Amount removed on normalization: everything older than historySize + 1 positions, rounded
     * down to a multiple of 1024. Example: pos 0xFFFFFFFF and historySize 0x100000 give
     * 0xFFEFFFFE, masked to 0xFFEFFC00.
     */
    static final int matchFinder_GetSubValue(TElMatchFinder p)
    {
        return (p.pos - p.historySize - 1) & kNormalizeMask;
    }
    /**
     * Rebases stored positions in items[from..until): values at or below subValue (unsigned) are
     * too old to use and become empty, the rest drop by subValue, so distances between live
     * positions are unchanged. Callers must shift their own position counters by the same amount.
     */
    public static final void matchFinder_Normalize3(int subValue, int[] items, int from, int until)
    {
        int i;
        for (i = from; until != i; i++)
        {
            {
                int value = items[i];
                if ((value ^ 0x80000000) <= (subValue ^ 0x80000000))
                    value = kEmptyHashValue;
                else
                    value -= subValue;
                items[i] = value;
            }
        }
    }
    /**
     * Rebases the whole head and link array together with the window positions, by one shared
     * amount.
     */
    static final void matchFinder_Normalize(TElMatchFinder p)
    {
        int subValue = matchFinder_GetSubValue(p);
        matchFinder_Normalize3(subValue, p.hash, 0, p.numRefs);
        matchFinder_ReduceOffsets(p, subValue);
    }
    /**
     * Runs when pos reaches posLimit: normalizes at the threshold, moves and refills when exactly
     * keepSizeAfter bytes remain ahead, wraps cyclicBufferPos at the end of the cyclic buffer,
     * then sets the next posLimit. matchFinder_SetLimits makes pos stop exactly at each of these
     * points, which is why plain equality tests are enough.
     */
    static final void matchFinder_CheckLimits(TElMatchFinder p)
    {
        if (p.pos == kMaxValForNormalize)
            matchFinder_Normalize(p);
        if (!p.streamEndWasReached && (p.keepSizeAfter & 0xffffffffL) == (p.streamPos & 0xffffffffL) - (p.pos & 0xffffffffL))
            matchFinder_CheckAndMoveAndRead(p);
        if (p.cyclicBufferSize == p.cyclicBufferPos)
            p.cyclicBufferPos = 0;
        matchFinder_SetLimits(p);
    }
    /**
     * Hash-chain search: stores the previous head curMatch as the link of the current slot, then
     * walks earlier positions with the same hash, at most cutValue steps and only while the
     * distance stays below cyclicBufferSize. Each candidate longer than maxLen is written as (len,
     * delta - 1) at distances[ds], so lengths increase along the output. Returns the next write
     * index, stopping at once on a match of lenLimit.
     */
    static final int hc_GetMatchesSpec(TElMatchFinder p, int lenLimit, int curMatch, int pos, int cur, int son, int cyclicBufferPos, int cyclicBufferSize, int cutValue, int[] distances, int ds, int maxLen)
    {
        p.hash[son + cyclicBufferPos] = curMatch;
        for (;;)
        {
            int delta = pos - curMatch;
            // The unsigned compare also ends the walk on empty entries (value 0), whose distance
            // is at least cyclicBufferSize.
            if (cutValue == 0 || (cyclicBufferSize ^ 0x80000000) <= (delta ^ 0x80000000))
                return ds;
            {
                int pby2 = cur - delta;
                cutValue--;
                // The candidate's own link sits delta slots back in the ring, wrapped by
                // cyclicBufferSize when that passes slot 0.
                if ((delta ^ 0x80000000) <= (cyclicBufferPos ^ 0x80000000))
                    curMatch = p.hash[son + cyclicBufferPos - delta];
                else
                    curMatch = p.hash[son + cyclicBufferPos - delta + cyclicBufferSize];
                byte[] buf = p.bufferBase;
                // Testing the byte at maxLen first rejects, without a full compare, candidates
                // that cannot beat the best length found so far.
                if (buf[cur + maxLen] == buf[pby2 + maxLen] && buf[cur] == buf[pby2])
                {
                    int len;
                    for (len = 1; lenLimit != len; len++)
                        if (buf[cur + len] != buf[pby2 + len])
                            break;
                    if ((maxLen ^ 0x80000000) < (len ^ 0x80000000))
                    {
                        distances[ds] = len;
                        ds++;
                        distances[ds] = delta - 1;
                        ds++;
                        if (lenLimit == len)
                            return ds;
                        maxLen = len;
                    }
                }
            }
        }
    }
    /**
     * Binary-tree search and insert: the current position becomes the root of its slot, and each
     * candidate met is hung to its left or right by comparing the bytes that follow, so the tree
     * stays sorted by the text after each position. ptr1 and ptr0 are the open link slots for the
     * smaller and larger sides; len1 and len0 are the prefix lengths already known to match on
     * those sides. Records (len, delta - 1) for each candidate longer than maxLen and returns the
     * next write index.
     */
    public static final int getMatchesSpec1(TElMatchFinder p, int lenLimit, int curMatch, int pos, int cur, int son, int cyclicBufferPos, int cyclicBufferSize, int cutValue, int[] distances, int ds, int maxLen)
    {
        int ptr0 = son + (cyclicBufferPos << 1) + 1, ptr1 = son + (cyclicBufferPos << 1);
        int len0 = 0, len1 = 0;
        for (;;)
        {
            int delta = pos - curMatch;
            // End of the search: both open links are closed with the empty value so the tree keeps
            // no links into positions that were not placed.
            if (cutValue == 0 || (cyclicBufferSize ^ 0x80000000) <= (delta ^ 0x80000000))
            {
                p.hash[ptr1] = 0;
                p.hash[ptr0] = 0;
                return ds;
            }
            cutValue--;
            {
                int pair;
                // A slot's two links are at son + 2 * slot (smaller side) and son + 2 * slot + 1
                // (larger side), with the slot index wrapped by cyclicBufferSize.
                if ((delta ^ 0x80000000) <= (cyclicBufferPos ^ 0x80000000))
                    pair = son + ((cyclicBufferPos - delta) << 1);
                else
                    pair = son + ((cyclicBufferPos - delta + cyclicBufferSize) << 1);
                int pb = cur - delta;
                // Every candidate from here lies between nodes already matched to len1 and len0
                // bytes, so their minimum is known to match and comparing starts there.
                int len = ((len1 ^ 0x80000000) <= (len0 ^ 0x80000000) ? len1 : len0);
                byte[] buf = p.bufferBase;
                if (buf[cur + len] == buf[pb + len])
                {
                    if (++len != lenLimit && buf[cur + len] == buf[pb + len])
                    {
                        len++;
                        for (; lenLimit != len; len++)
                            if (buf[cur + len] != buf[pb + len])
                                break;
                    }
                    if ((maxLen ^ 0x80000000) < (len ^ 0x80000000))
                    {
                        distances[ds] = len;
                        ds++;
                        distances[ds] = delta - 1;
                        ds++;
                        // A match of full lenLimit means the candidate and the current text agree
                        // as far as the tree compares, so the candidate's two subtrees are adopted
                        // and the candidate itself drops out of the tree.
                        if (len == lenLimit)
                        {
                            p.hash[ptr1] = p.hash[pair];
                            p.hash[ptr0] = p.hash[pair + 1];
                            return ds;
                        }
                        maxLen = len;
                    }
                }
                // The candidate's next byte is larger or equal: it becomes the current node's
                // larger-side child and the search goes on in its smaller subtree; the else branch
                // is the mirror case.
                if ((buf[cur + len] & 0xff) <= (buf[pb + len] & 0xff))
                {
                    p.hash[ptr0] = curMatch;
                    curMatch = p.hash[pair];
                    ptr0 = pair;
                    len0 = len;
                }
                else
                {
                    p.hash[ptr1] = curMatch;
                    ptr1 = pair + 1;
                    curMatch = p.hash[ptr1];
                    len1 = len;
                }
            }
        }
    }
    /**
     * Same tree insertion as getMatchesSpec1 for positions whose matches are not wanted; it
     * records nothing, so it needs neither maxLen nor an output array.
     */
    static final void skipMatchesSpec(TElMatchFinder p, int lenLimit, int curMatch, int pos, int cur, int son, int cyclicBufferPos, int cyclicBufferSize, int cutValue)
    {
        int ptr0 = son + (cyclicBufferPos << 1) + 1, ptr1 = son + (cyclicBufferPos << 1);
        int len0 = 0, len1 = 0;
        for (;;)
        {
            int delta = pos - curMatch;
            if (cutValue == 0 || (cyclicBufferSize ^ 0x80000000) <= (delta ^ 0x80000000))
            {
                p.hash[ptr0] = 0;
                p.hash[ptr1] = 0;
                return;
            }
            cutValue--;
            {
                int pair;
                if ((delta ^ 0x80000000) <= (cyclicBufferPos ^ 0x80000000))
                    pair = son + ((cyclicBufferPos - delta) << 1);
                else
                    pair = son + ((cyclicBufferPos - delta + cyclicBufferSize) << 1);
                int pb = cur - delta;
                int len = ((len1 ^ 0x80000000) <= (len0 ^ 0x80000000) ? len1 : len0);
                byte[] buf = p.bufferBase;
                if (buf[cur + len] == buf[pb + len])
                {
                    len++;
                    for (; lenLimit != len; len++)
                        if (buf[cur + len] != buf[pb + len])
                            break;
                    if (len == lenLimit)
                    {
                        p.hash[ptr1] = p.hash[pair];
                        p.hash[ptr0] = p.hash[pair + 1];
                        return;
                    }
                }
                if ((buf[cur + len] & 0xff) <= (buf[pb + len] & 0xff))
                {
                    p.hash[ptr0] = curMatch;
                    curMatch = p.hash[pair];
                    ptr0 = pair;
                    len0 = len;
                }
                else
                {
                    p.hash[ptr1] = curMatch;
                    ptr1 = pair + 1;
                    curMatch = p.hash[ptr1];
                    len1 = len;
                }
            }
        }
    }
    /**
     * Advances the three position counters together; cyclicBufferPos is taken back to 0 only in
     * matchFinder_CheckLimits, which posLimit makes run at the wrap point.
     */
    static final void matchFinder_MovePos(TElMatchFinder p)
    {
        p.cyclicBufferPos++;
        p.buffer++;
        p.pos++;
        if (p.posLimit == p.pos)
            matchFinder_CheckLimits(p);
    }
    /**
     * Per-call scratch that a bt2 search passes between its helper methods; it lives for one call
     * only.
     */
    static final class Bt2GetMatchesState
    {
        public TElMatchFinder p;
        public int lenLimit;
        public int curMatch;
        public int hv;
        public int cur;
        public int[] distances;
        
    }
    public static final void bt2GetMatchesMovePos(Bt2GetMatchesState state)
    {
        state.p.cyclicBufferPos++;
        state.p.buffer++;
        state.p.pos++;
        if (state.p.posLimit == state.p.pos) 
            matchFinder_CheckLimits(state.p);
    }
    /**
     * Caches lenLimit; when fewer bytes remain than the hash reads, it only moves past the
     * position and returns true, and the caller reports no matches. Such a position is not
     * inserted into any table.
     */
    public static final boolean bt2GetMatchesHeader2(Bt2GetMatchesState state, int kNumHashDirectBytes)
    {
        state.lenLimit = state.p.lenLimit;
        if ((state.lenLimit ^ 0x80000000) < (kNumHashDirectBytes ^ 0x80000000))
        {
            matchFinder_MovePos(state.p);
            return true;
        }
        state.cur = state.p.buffer;
        return false;
    }

    public static final boolean bt2GetMatchesHeader(Bt2GetMatchesState state, int kNumHashDirectBytes)
    {
        return bt2GetMatchesHeader2(state,kNumHashDirectBytes);
    }
    /**
     * Runs the tree search from the head taken for the current hash, then advances; returns the
     * index after the last written int, which equals twice the number of matches.
     */
    public static final int bt2GetMatchesFooter(Bt2GetMatchesState state, int offset, int startMaxLen)
    {
        offset = getMatchesSpec1(state.p, state.p.lenLimit, state.curMatch, state.p.pos, state.p.buffer, state.p.son, state.p.cyclicBufferPos, state.p.cyclicBufferSize, state.p.cutValue, state.distances, offset, startMaxLen);
        bt2GetMatchesMovePos(state);
        return offset;
    }
    /**
     * Two bytes as a 16-bit value used directly as the head index; fixedHashSize is 0 with 2 hash
     * bytes, so no offset is added.
     */
    public static final void bt2GetMatchesHash2Calc(Bt2GetMatchesState state)
    {
        byte[] data = state.p.bufferBase;
        state.hv = (data[state.cur] & 0xff);
        state.hv |= (data[state.cur + 1] & 0xff) << 8;
    }
    /**
     * Returns the count of ints written into distances, two per match, or 0 when too few bytes
     * remain. The head is replaced by pos before the search so the next occurrence of the same two
     * bytes starts from here; maxLen 1 makes every match of 2 or more bytes count.
     */
    static final int bt2_MatchFinder_GetMatches(Object p, int[] distances)
    {
        int offset;
        Bt2GetMatchesState state = new Bt2GetMatchesState();
        offset = 0;
        state.distances = distances;
        state.p = (TElMatchFinder)p;
        if (bt2GetMatchesHeader(state, 2))
            return 0;
        bt2GetMatchesHash2Calc(state);
        state.curMatch = state.p.hash[state.hv];
        state.p.hash[state.hv] = state.p.pos;
        offset = bt2GetMatchesFooter(state, offset, 1);
        return offset;
    }
    /**
     * Per-call scratch for the zip-style 3-byte tree search.
     */
    public static final class Bt3ZipGetMatchesState
    {
        public TElMatchFinder p;
        public int lenLimit;
        public int curMatch;
        public int hv;
        public int cur;
        public int[] distances;
        
    }
    public static final void bt3ZipGetMatchesMovePos(Bt3ZipGetMatchesState state)
    {
        state.p.cyclicBufferPos++;
        state.p.buffer++;
        state.p.pos++;
        if (state.p.posLimit == state.p.pos)
            matchFinder_CheckLimits(state.p);
    }
    public static final boolean bt3ZipGetMatchesHeader2(Bt3ZipGetMatchesState state, int kNumHashDirectBytes)
    {
        state.lenLimit = state.p.lenLimit;
        if ((state.lenLimit ^ 0x80000000) < (kNumHashDirectBytes ^ 0x80000000))
        {
            matchFinder_MovePos(state.p);
            return true;
        }
        state.cur = state.p.buffer;
        return false;
    }

    public static final boolean bt3ZipGetMatchesHeader(Bt3ZipGetMatchesState state, int kNumHashDirectBytes)
    {
        return bt3ZipGetMatchesHeader2(state,kNumHashDirectBytes);
    }
    public static final int bt3ZipGetMatchesFooter(Bt3ZipGetMatchesState state, int offset, int startMaxLen)
    {
        offset = getMatchesSpec1(state.p, state.p.lenLimit, state.curMatch, state.p.pos, state.p.buffer, state.p.son, state.p.cyclicBufferPos, state.p.cyclicBufferSize, state.p.cutValue, state.distances, offset, startMaxLen);
        bt3ZipGetMatchesMovePos(state);
        return offset;
    }
    /**
     * Hashes three bytes into 16 bits: first byte high, third byte low, middle byte mixed in
     * through the CRC table. Heads are read at hv with no fixed offset.
     */
    public static final void bt3ZipGetMatchesHashZipCalc(Bt3ZipGetMatchesState state)
    {
        byte[] data = state.p.bufferBase;
        state.hv = (data[state.cur] & 0xff) << 8;
        state.hv |= (data[state.cur + 2] & 0xff);
        state.hv = ((state.p.crc[data[state.cur+1] & 0xff] ^ state.hv)&0xffff);
    }
    /**
     * Zip-style 3-byte tree search; reports matches of kStartMaxLen bytes or more and 0 ints when
     * fewer than 3 bytes remain.
     */
    public static final int bt3Zip_MatchFinder_GetMatches(TElMatchFinder p, int[] distances)
    {
        int offset;
        Bt3ZipGetMatchesState state = new Bt3ZipGetMatchesState();
        offset = 0;
        state.distances = distances;
        state.p = p;
        if (bt3ZipGetMatchesHeader(state, kStartMaxLen))
            return 0;
        bt3ZipGetMatchesHashZipCalc(state);
        state.curMatch = state.p.hash[state.hv];
        state.p.hash[state.hv] = state.p.pos;
        offset = bt3ZipGetMatchesFooter(state, offset, kStartMaxLen - 1);
        return offset;
    }
    /**
     * h2 indexes the 1024-entry 2-byte table and hv the main table; d2 is the distance to the last
     * position with the same h2, and maxLen is the longest match found before the tree search.
     */
    public static final class Bt3GetMatchesState
    {
        public TElMatchFinder p;
        public int lenLimit;
        public int curMatch;
        public int hv;
        public int h2;
        public int d2;
        public int maxLen;
        public int cur;
        public int[] distances;
        
    }
    public static final void bt3GetMatchesMovePos(Bt3GetMatchesState state)
    {
        state.p.cyclicBufferPos++;
        state.p.buffer++;
        state.p.pos++;
        if (state.p.posLimit == state.p.pos)
            matchFinder_CheckLimits(state.p);
    }
    public static final boolean bt3GetMatchesHeader2(Bt3GetMatchesState state, int kNumHashDirectBytes)
    {
        state.lenLimit = state.p.lenLimit;
        if ((state.lenLimit ^ 0x80000000) < (kNumHashDirectBytes ^ 0x80000000))
        {
            matchFinder_MovePos(state.p);
            return true;
        }
        state.cur = state.p.buffer;
        return false;
    }

    public static final boolean bt3GetMatchesHeader(Bt3GetMatchesState state, int kNumHashDirectBytes)
    {
        return bt3GetMatchesHeader2(state,kNumHashDirectBytes);
    }
    public static final int bt3GetMatchesFooter(Bt3GetMatchesState state, int offset, int startMaxLen)
    {
        offset = getMatchesSpec1(state.p, state.p.lenLimit, state.curMatch, state.p.pos, state.p.buffer, state.p.son, state.p.cyclicBufferPos, state.p.cyclicBufferSize, state.p.cutValue, state.distances, offset, startMaxLen);
        bt3GetMatchesMovePos(state);
        return offset;
    }
    /**
     * Extends the match at distance d2 from maxLen up to lenLimit byte by byte and stores the
     * reached length in maxLen; the bytes below maxLen must already be known equal.
     */
    public static final void bt3GetMatchesUpdateMaxLen(Bt3GetMatchesState state)
    {
        int pby1, temp;
        pby1 = state.cur + state.maxLen;
        temp = state.cur + state.lenLimit;
        while (temp != pby1)
        {
            if (state.p.bufferBase[pby1 - state.d2] != state.p.bufferBase[pby1])
                break;
            pby1++;
        }
        state.maxLen = pby1 - state.cur;
    }
    /**
     * h2 keeps 10 bits of crc[b0] ^ b1; since b1 fills the low 8 bits unmasked, two positions with
     * the same first byte and the same h2 also share the second byte. hv adds the third byte
     * shifted by 8 and is masked to the main table.
     */
    public static final void bt3GetMatchesHash3Calc(Bt3GetMatchesState state)
    {
        byte[] data = state.p.bufferBase;
        state.h2 = (state.p.crc[data[state.cur] & 0xff] ^ (data[state.cur + 1] & 0xff));
        state.h2 &= 0x3ff;
        state.hv = (state.p.crc[data[state.cur] & 0xff] ^ (data[state.cur + 1] & 0xff) ^ ((data[state.cur + 2] & 0xff) << 8)) & state.p.hashMask;
    }
    /**
     * Looks for a 2-byte match through the small table, then searches the tree of the 3-byte hash.
     * The first-byte test plus the shared h2 proves two equal bytes, so extension starts at 2. If
     * that match already reaches lenLimit, the position is only inserted into the tree and that
     * single pair is returned.
     */
    static final int bt3_MatchFinder_GetMatches(Object p, int[] distances)
    {
        int offset;
        Bt3GetMatchesState state = new Bt3GetMatchesState();
        state.distances = distances;
        state.p = (TElMatchFinder)p;
        if (bt3GetMatchesHeader(state, 3))
            return 0;
        bt3GetMatchesHash3Calc(state);
        int[] hash = state.p.hash;
        int pos = state.p.pos;
        state.d2 = pos - hash[state.h2];
        state.curMatch = hash[state.hv + kFix3HashSize];
        hash[state.h2] = pos;
        hash[state.hv + kFix3HashSize] = pos;
        state.maxLen = 2;
        offset = 0;
        // d2 is compared unsigned, so an empty entry, whose distance is at least cyclicBufferSize,
        // fails here.
        if ((state.d2 ^ 0x80000000) < (state.p.cyclicBufferSize ^ 0x80000000) && state.p.bufferBase[state.cur] == state.p.bufferBase[state.cur - state.d2])
        {
            state.lenLimit = state.p.lenLimit;
            bt3GetMatchesUpdateMaxLen(state);
            state.distances[0] = state.maxLen;
            state.distances[1] = state.d2 - 1;
            offset = 2;
            if (state.lenLimit == state.maxLen)
            {
                skipMatchesSpec(state.p, state.lenLimit, state.curMatch, state.p.pos, state.p.buffer, state.p.son, state.p.cyclicBufferPos, state.p.cyclicBufferSize, state.p.cutValue);
                bt3GetMatchesMovePos(state);
                return offset;
            }
        }
        offset = bt3GetMatchesFooter(state, offset, state.maxLen);
        return offset;
    }
    /**
     * Per-call scratch for the 4-byte tree search; adds h3 for the 3-byte table at kFix3HashSize.
     */
    public static final class Bt4GetMatchesState
    {
        public TElMatchFinder p;
        public int lenLimit;
        public int curMatch;
        public int hv;
        public int h2;
        public int h3;
        public int d2;
        public int maxLen;
        public int cur;
        public int[] distances;
        
    }
    public static final void bt4GetMatchesMovePos(Bt4GetMatchesState state)
    {
        state.p.cyclicBufferPos++;
        state.p.buffer++;
        state.p.pos++;
        if (state.p.posLimit == state.p.pos)
            matchFinder_CheckLimits(state.p);
    }
    public static final boolean bt4GetMatchesHeader2(Bt4GetMatchesState state, int kNumHashDirectBytes)
    {
        state.lenLimit = state.p.lenLimit;
        if ((state.lenLimit ^ 0x80000000) < (kNumHashDirectBytes ^ 0x80000000))
        {
            matchFinder_MovePos(state.p);
            return true;
        }
        state.cur = state.p.buffer;
        return false;
    }

    public static final boolean bt4GetMatchesHeader(Bt4GetMatchesState state, int kNumHashDirectBytes)
    {
        return bt4GetMatchesHeader2(state,kNumHashDirectBytes);
    }
    public static final int bt4GetMatchesFooter(Bt4GetMatchesState state, int offset, int startMaxLen)
    {
        offset = getMatchesSpec1(state.p, state.p.lenLimit, state.curMatch, state.p.pos, state.p.buffer, state.p.son, state.p.cyclicBufferPos, state.p.cyclicBufferSize, state.p.cutValue, state.distances, offset, startMaxLen);
        bt4GetMatchesMovePos(state);
        return offset;
    }
    public static final void bt4GetMatchesUpdateMaxLen(Bt4GetMatchesState state)
    {
        int pby1, temp;
        pby1 = state.cur + state.maxLen;
        temp = state.cur + state.lenLimit;
        while (temp != pby1)
        {
            if (state.p.bufferBase[pby1 - state.d2] != state.p.bufferBase[pby1])
                break;
            pby1++;
        }
        state.maxLen = pby1 - state.cur;
    }
    /**
     * Builds h2 (10 bits), h3 (16 bits) and hv from 2, 3 and 4 bytes on one running value. With
     * the same first byte, equal h3 implies the same second and third bytes, because both sit
     * unmasked in its low 16 bits.
     */
    public static final void bt4GetMatchesHash4Calc(Bt4GetMatchesState state)
    {
        byte[] data = state.p.bufferBase;
        int temp = (state.p.crc[data[state.cur] & 0xff] ^ (data[state.cur + 1] & 0xff));
        state.h2 = (temp&0x3ff);
        temp ^= ((data[state.cur + 2] & 0xff)<<8);
        state.h3 = temp&0xffff;
        state.hv = (temp ^ (state.p.crc[data[state.cur + 3] & 0xff]<<5))&state.p.hashMask;
    }
    /**
     * Collects up to two short matches from the small tables before the tree search: a 2-byte one
     * via h2 and, at a different distance, a 3-byte one via h3. The last one found is extended and
     * its length written back; an earlier 2-byte entry keeps length 2. Example: a 2-byte hit at
     * distance 5 and a 3-byte hit at 40 that extends to 7 give distances 2, 4, 7, 39 and offset 4.
     * The tree then reports only lengths above max(maxLen, 3).
     */
    static final int bt4_MatchFinder_GetMatches(Object p, int[] distances)
    {
        int offset, delta;
        Bt4GetMatchesState state = new Bt4GetMatchesState();
        offset = 0;
        state.distances = distances;
        state.p = (TElMatchFinder)p;
        if (bt4GetMatchesHeader(state,4))
            return 0;
        bt4GetMatchesHash4Calc(state);
        int[] hash = state.p.hash;
        int pos = state.p.pos;
        state.d2 = pos - hash[state.h2];
        delta = pos - hash[state.h3 + kFix3HashSize];
        state.curMatch = hash[state.hv + kFix4HashSize];
        hash[state.h2] = pos;
        hash[state.h3 + kFix3HashSize] = pos;
        hash[state.hv + kFix4HashSize] = pos;
        state.maxLen = 0;
        if ((state.d2 ^ 0x80000000) < (state.p.cyclicBufferSize ^ 0x80000000) && state.p.bufferBase[state.cur] == state.p.bufferBase[state.cur - state.d2])
        {
            state.maxLen = 2;
            state.distances[0] = 2;
            state.distances[1] = state.d2 - 1;
            offset = 2;
        }
        // delta != d2 keeps the same position from being listed twice when both small tables point
        // at it.
        if (delta != state.d2 && (delta ^ 0x80000000) < (state.p.cyclicBufferSize ^ 0x80000000) && state.p.bufferBase[state.cur] == state.p.bufferBase[state.cur - delta])
        {
            state.maxLen = 3;
            state.distances[offset + 1] = delta - 1;
            offset += 2;
            state.d2 = delta;
        }
        if (offset != 0)
        {
            bt4GetMatchesUpdateMaxLen(state);
            state.distances[offset - 2] = state.maxLen;
            if (state.lenLimit == state.maxLen)
            {
                skipMatchesSpec(state.p, state.lenLimit, state.curMatch, state.p.pos, state.p.buffer, state.p.son, state.p.cyclicBufferPos, state.p.cyclicBufferSize, state.p.cutValue);
                bt4GetMatchesMovePos(state);
                return offset;
            }
        }
        // The tree search must not repeat what the small tables already cover, so its floor is at
        // least 3.
        if ((state.maxLen ^ 0x80000000) < (3 ^ 0x80000000))
            state.maxLen = 3;
        offset = bt4GetMatchesFooter(state, offset, state.maxLen);
        return offset;
    }
    /**
     * Per-call scratch for the 4-byte hash-chain search; the chain head needs no field because it
     * stays a local in hc4_MatchFinder_GetMatches.
     */
    public static final class Hc4GetMatchesState
    {
        public TElMatchFinder p;
        public int lenLimit;
        public int hv;
        public int h2;
        public int h3;
        public int d2;
        public int maxLen;
        public int cur;
        
    }
    public static final void hc4GetMatchesMovePos(Hc4GetMatchesState state)
    {
        state.p.cyclicBufferPos++;
        state.p.buffer++;
        state.p.pos++;
        if (state.p.posLimit == state.p.pos)
            matchFinder_CheckLimits(state.p);
    }
    public static final boolean hc4GetMatchesHeader2(Hc4GetMatchesState state, int kNumHashDirectBytes)
    {
        state.lenLimit = state.p.lenLimit;
        if ((state.lenLimit ^ 0x80000000) < (kNumHashDirectBytes ^ 0x80000000))
        {
            matchFinder_MovePos(state.p);
            return true;
        }
        state.cur = state.p.buffer;
        return false;
    }

    public static final boolean hc4GetMatchesHeader(Hc4GetMatchesState state, int kNumHashDirectBytes)
    {
        return hc4GetMatchesHeader2(state,kNumHashDirectBytes);
    }
    public static final void hc4GetMatchesUpdateMaxLen(Hc4GetMatchesState state)
    {
        int pby1, temp;
        pby1 = state.cur + state.maxLen;
        temp = state.cur + state.lenLimit;
        while (temp != pby1)
        {
            if (state.p.bufferBase[pby1 - state.d2] != state.p.bufferBase[pby1])
                break;
            pby1++;
        }
        state.maxLen = pby1 - state.cur;
    }
    public static final void hc4GetMatchesHash4Calc(Hc4GetMatchesState state)
    {
        byte[] data = state.p.bufferBase;
        int temp = (state.p.crc[data[state.cur] & 0xff] ^ (data[state.cur + 1] & 0xff));
        state.h2 = (temp&0x3ff);
        temp ^= ((data[state.cur + 2] & 0xff)<<8);
        state.h3 = temp&0xffff;
        state.hv = (temp ^ (state.p.crc[data[state.cur + 3] & 0xff]<<5))&state.p.hashMask;
    }
    /**
     * Hash-chain counterpart of bt4_MatchFinder_GetMatches with the same short-match handling. On
     * a full-length short match it still stores curMatch as the current slot's link before moving
     * on, so later searches can walk through this position.
     */
    static final int hc4_MatchFinder_GetMatches(Object p, int[] distances)
    {
        int curMatch, offset, delta;
        Hc4GetMatchesState state = new Hc4GetMatchesState();
        offset = 0;
        state.p = (TElMatchFinder)p;
        if (hc4GetMatchesHeader(state,4))
            return 0;
        hc4GetMatchesHash4Calc(state);
        int[] hash = state.p.hash;
        int pos = state.p.pos;
        state.d2 = pos - hash[state.h2];
        delta = pos - hash[state.h3 + kFix3HashSize];
        curMatch = hash[state.hv + kFix4HashSize];
        hash[state.h2] = pos;
        hash[state.h3 + kFix3HashSize] = pos;
        hash[state.hv + kFix4HashSize] = pos;
        state.maxLen = 0;
        if ((state.d2 ^ 0x80000000) < (state.p.cyclicBufferSize ^ 0x80000000) && state.p.bufferBase[state.cur] == state.p.bufferBase[state.cur - state.d2])
        {
            state.maxLen = 2;
            distances[0] = 2;
            distances[1] = state.d2 - 1;
            offset = 2;
        }
        if (delta != state.d2 && (delta ^ 0x80000000) < (state.p.cyclicBufferSize ^ 0x80000000) && state.p.bufferBase[state.cur] == state.p.bufferBase[state.cur - delta])
        {
            state.maxLen = 3;
            distances[offset + 1] = delta - 1;
            offset += 2;
            state.d2 = delta;
        }
        if (offset != 0)
        {
            hc4GetMatchesUpdateMaxLen(state);
            distances[offset - 2] = state.maxLen;
            if (state.lenLimit == state.maxLen)
            {
                state.p.hash[state.p.son + state.p.cyclicBufferPos] = curMatch;
                hc4GetMatchesMovePos(state);
                return offset;
            }
        }
        if ((state.maxLen ^ 0x80000000) < (3 ^ 0x80000000))
            state.maxLen = 3;
        offset = hc_GetMatchesSpec(state.p, state.lenLimit, curMatch, state.p.pos, state.p.buffer, state.p.son, state.p.cyclicBufferPos, state.p.cyclicBufferSize, state.p.cutValue, distances, offset, state.maxLen);
        hc4GetMatchesMovePos(state);
        return offset;
    }
    public static final class Hc3ZipGetMatchesState
    {
        public TElMatchFinder p;
        public int lenLimit;
        public int hv;
        public int cur;
        
    }
    public static final void hc3ZipGetMatchesMovePos(Hc3ZipGetMatchesState state)
    {
        state.p.cyclicBufferPos++;
        state.p.buffer++;
        state.p.pos++;
        if (state.p.posLimit == state.p.pos)
            matchFinder_CheckLimits(state.p);
    }
    public static final boolean hc3ZipGetMatchesHeader2(Hc3ZipGetMatchesState state, int kNumHashDirectBytes)
    {
        state.lenLimit = state.p.lenLimit;
        if ((state.lenLimit ^ 0x80000000) < (kNumHashDirectBytes ^ 0x80000000))
        {
            matchFinder_MovePos(state.p);
            return true;
        }
        state.cur = state.p.buffer;
        return false;
    }

    public static final boolean hc3ZipGetMatchesHeader(Hc3ZipGetMatchesState state, int kNumHashDirectBytes)
    {
        return hc3ZipGetMatchesHeader2(state,kNumHashDirectBytes);
    }
    public static final void hc3ZipGetMatchesHashZipCalc(Hc3ZipGetMatchesState state)
    {
        byte[] data = state.p.bufferBase;
        // Same 16-bit zip hash as bt3ZipGetMatchesHashZipCalc: first byte high, third low, middle
        // byte through the CRC table.
        state.hv = (data[state.cur + 2] & 0xff) | ((data[state.cur] & 0xff) << 8);
        state.hv = ((state.p.crc[data[state.cur+1] & 0xff] ^ state.hv)&0xffff);
    }
    /**
     * Hash-chain search keyed by the 3-byte zip hash; reports matches of 3 bytes or more, linking
     * each position into its chain.
     */
    public static final int hc3Zip_MatchFinder_GetMatches(TElMatchFinder p, int[] distances)
    {
        int  curMatch;
        int offset;
        Hc3ZipGetMatchesState state = new Hc3ZipGetMatchesState();
        offset = 0;
        state.p = p;
        if (hc3ZipGetMatchesHeader(state, kStartMaxLen))
            return 0;
        hc3ZipGetMatchesHashZipCalc(state);
        curMatch = state.p.hash[state.hv];
        state.p.hash[state.hv] = state.p.pos;
        offset = hc_GetMatchesSpec(state.p, state.lenLimit, curMatch, state.p.pos, state.p.buffer, state.p.son, state.p.cyclicBufferPos, state.p.cyclicBufferSize, state.p.cutValue, distances, offset, kStartMaxLen - 1);
        hc3ZipGetMatchesMovePos(state);
        return offset;
    }
    /**
     * Per-call scratch for skipping positions in 2-byte tree mode.
     */
    public static final class Bt2SkipState
    {
        public TElMatchFinder p;
        public int lenLimit;
        public int curMatch;
        public int hv;
        public int cur;
        
    }
    public static final void bt2SkipMovePos(Bt2SkipState state)
    {
        state.p.cyclicBufferPos++;
        state.p.buffer++;
        state.p.pos++;
        if (state.p.posLimit == state.p.pos)
            matchFinder_CheckLimits(state.p);
    }
    public static final boolean bt2SkipGetMatchesHeader2(Bt2SkipState state, int kNumHashDirectBytes)
    {
        state.lenLimit = state.p.lenLimit;
        if ((state.lenLimit ^ 0x80000000) < (kNumHashDirectBytes ^ 0x80000000))
        {
            matchFinder_MovePos(state.p);
            return true;
        }
        state.cur = state.p.buffer;
        return false;
    }

    public static final boolean bt2SkipSkipHeader(Bt2SkipState state, int kNumHashDirectBytes)
    {
        return bt2SkipGetMatchesHeader2(state,kNumHashDirectBytes);
    }
    public static final void bt2SkipSkipFooter(Bt2SkipState state)
    {
        skipMatchesSpec(state.p, state.lenLimit, state.curMatch, state.p.pos, state.p.buffer, state.p.son, state.p.cyclicBufferPos, state.p.cyclicBufferSize, state.p.cutValue);
        bt2SkipMovePos(state);
    }
    public static final void bt2SkipHash2Calc(Bt2SkipState state)
    {
        byte[] data = state.p.bufferBase;
        state.hv = (data[state.cur] & 0xff);
        state.hv |= ((data[state.cur + 1] & 0xff) << 8);
    }
    /**
     * Inserts num positions into the tree without reporting matches. The do-while runs the body
     * before testing, so num must be at least 1; continue jumps to that test, so positions with
     * too few bytes still count toward num.
     */
    static final void bt2_MatchFinder_Skip(Object p, int num)
    {
        Bt2SkipState state = new Bt2SkipState();
        state.p = (TElMatchFinder)p;
        do
        {
            if (bt2SkipSkipHeader(state, 2))
                continue;
            bt2SkipHash2Calc(state);
            state.curMatch = state.p.hash[state.hv];
            state.p.hash[state.hv] = state.p.pos;
            bt2SkipSkipFooter(state);
        }
        while (--num != 0);
    }
    public static final class Bt3ZipSkipState
    {
        public TElMatchFinder p;
        public int lenLimit;
        public int curMatch;
        public int hv;
        public int cur;
        
    }
    public static final void bt3ZipSkipMovePos(Bt3ZipSkipState state)
    {
        state.p.cyclicBufferPos++;
        state.p.buffer++;
        state.p.pos++;
        if (state.p.posLimit == state.p.pos)
            matchFinder_CheckLimits(state.p);
    }
    public static final boolean bt3ZipSkipGetMatchesHeader2(Bt3ZipSkipState state, int kNumHashDirectBytes)
    {
        state.lenLimit = state.p.lenLimit;
        if ((state.lenLimit ^ 0x80000000) < (kNumHashDirectBytes ^ 0x80000000))
        {
            matchFinder_MovePos(state.p);
            return true;
        }
        state.cur = state.p.buffer;
        return false;
    }

    public static final boolean bt3ZipSkipSkipHeader(Bt3ZipSkipState state, int kNumHashDirectBytes)
    {
        return bt3ZipSkipGetMatchesHeader2(state,kNumHashDirectBytes);
    }
    public static final void bt3ZipSkipSkipFooter(Bt3ZipSkipState state)
    {
        skipMatchesSpec(state.p, state.lenLimit, state.curMatch, state.p.pos, state.p.buffer, state.p.son, state.p.cyclicBufferPos, state.p.cyclicBufferSize, state.p.cutValue);
        bt3ZipSkipMovePos(state);
    }
    public static final void bt3ZipSkipHashZipCalc(Bt3ZipSkipState state)
    {
        byte[] data = state.p.bufferBase;
        state.hv = (data[state.cur] & 0xff) << 8;
        state.hv |= (data[state.cur + 2] & 0xff);
        state.hv = ((state.p.crc[data[state.cur+1] & 0xff] ^ state.hv)&0xffff);
    }
    /**
     * Zip-style 3-byte counterpart of the skip loop: each position is hashed and placed into the
     * tree with skipMatchesSpec.
     */
    public static final void bt3Zip_MatchFinder_Skip(TElMatchFinder p, int num)
    {
        Bt3ZipSkipState state = new Bt3ZipSkipState();
        state.p = p;
        do
        {
            if (bt3ZipSkipSkipHeader(state, 3))
                continue;
            bt3ZipSkipHashZipCalc(state);
            state.curMatch = state.p.hash[state.hv];
            state.p.hash[state.hv] = state.p.pos;
            bt3ZipSkipSkipFooter(state);
        }
        while (--num != 0);
    }
    public static final class Bt3SkipState
    {
        public TElMatchFinder p;
        public int lenLimit;
        public int curMatch;
        public int hv;
        public int h2;
        public int cur;
        
    }
    public static final void bt3SkipMovePos(Bt3SkipState state)
    {
        state.p.cyclicBufferPos++;
        state.p.buffer++;
        state.p.pos++;
        if (state.p.posLimit == state.p.pos)
            matchFinder_CheckLimits(state.p);
    }
    public static final boolean bt3SkipGetMatchesHeader2(Bt3SkipState state, int kNumHashDirectBytes)
    {
        state.lenLimit = state.p.lenLimit;
        if ((state.lenLimit ^ 0x80000000) < (kNumHashDirectBytes ^ 0x80000000))
        {
            matchFinder_MovePos(state.p);
            return true;
        }
        state.cur = state.p.buffer;
        return false;
    }

    public static final boolean bt3SkipSkipHeader(Bt3SkipState state, int kNumHashDirectBytes)
    {
        return bt3SkipGetMatchesHeader2(state,kNumHashDirectBytes);
    }
    public static final void bt3SkipSkipFooter(Bt3SkipState state)
    {
        skipMatchesSpec(state.p, state.lenLimit, state.curMatch, state.p.pos, state.p.buffer, state.p.son, state.p.cyclicBufferPos, state.p.cyclicBufferSize, state.p.cutValue);
        bt3SkipMovePos(state);
    }
    public static final void bt3SkipHash3Calc(Bt3SkipState state)
    {
        byte[] data = state.p.bufferBase;
        state.h2 = (state.p.crc[data[state.cur] & 0xff] ^ (data[state.cur + 1] & 0xff));
        state.h2 = state.h2 & 0x3ff;
        state.hv = (state.p.crc[data[state.cur] & 0xff] ^ (data[state.cur + 1] & 0xff) ^ ((data[state.cur + 2] & 0xff) << 8)) & state.p.hashMask;
    }
    /**
     * Keeps both the 2-byte table and the main table current while skipping, so searches at later
     * positions still find these positions as short matches.
     */
    static final void bt3_MatchFinder_Skip(Object p, int num)
    {
        Bt3SkipState state = new Bt3SkipState();
        state.p = (TElMatchFinder)p;
        do
        {
            if (bt3SkipSkipHeader(state, 3))
                continue;
            bt3SkipHash3Calc(state);
            state.curMatch = state.p.hash[state.hv + kFix3HashSize];
            state.p.hash[state.h2] = state.p.pos;
            state.p.hash[state.hv + kFix3HashSize] = state.p.pos;
            bt3SkipSkipFooter(state);
        }
        while (--num != 0);
    }
    public static final class Bt4SkipState
    {
        public TElMatchFinder p;
        public int lenLimit;
        public int curMatch;
        public int hv;
        public int h2;
        public int h3;
        public int cur;
        
    }
    public static final void bt4SkipMovePos(Bt4SkipState state)
    {
        state.p.cyclicBufferPos++;
        state.p.buffer++;
        state.p.pos++;
        if (state.p.posLimit == state.p.pos)
            matchFinder_CheckLimits(state.p);
    }
    public static final boolean bt4SkipGetMatchesHeader2(Bt4SkipState state, int kNumHashDirectBytes)
    {
        state.lenLimit = state.p.lenLimit;
        if ((state.lenLimit ^ 0x80000000) < (kNumHashDirectBytes ^ 0x80000000))
        {
            matchFinder_MovePos(state.p);
            return true;
        }
        state.cur = state.p.buffer;
        return false;
    }

    public static final boolean bt4SkipSkipHeader(Bt4SkipState state, int kNumHashDirectBytes)
    {
        return bt4SkipGetMatchesHeader2(state,kNumHashDirectBytes);
    }
    public static final void bt4SkipSkipFooter(Bt4SkipState state)
    {
        skipMatchesSpec(state.p, state.lenLimit, state.curMatch, state.p.pos, state.p.buffer, state.p.son, state.p.cyclicBufferPos, state.p.cyclicBufferSize, state.p.cutValue);
        bt4SkipMovePos(state);
    }
    public static final void bt4SkipHash4Calc(Bt4SkipState state)
    {
        byte[] data = state.p.bufferBase;
        int temp = (state.p.crc[data[state.cur] & 0xff] ^ (data[state.cur + 1] & 0xff));
        state.h2 = (temp&0x3ff);
        temp ^= ((data[state.cur + 2] & 0xff)<<8);
        state.h3 = temp&0xffff;
        state.hv = (temp ^ (state.p.crc[data[state.cur + 3] & 0xff]<<5))&state.p.hashMask;
    }
    /**
     * Updates all three tables, then inserts the position into the tree, so skipped positions stay
     * reachable as 2-, 3- and longer matches. num must be at least 1.
     */
    static final void bt4_MatchFinder_Skip(Object p, int num)
    {
        Bt4SkipState state = new Bt4SkipState();
        state.p = (TElMatchFinder)p;
        do
        {
            if (bt4SkipSkipHeader(state, 4))
                continue;
            bt4SkipHash4Calc(state);
            state.curMatch = state.p.hash[state.hv + kFix4HashSize];
            state.p.hash[state.h2] = state.p.pos;
            state.p.hash[state.h3 + kFix3HashSize] = state.p.pos;
            state.p.hash[state.hv + kFix4HashSize] = state.p.pos;
            bt4SkipSkipFooter(state);
        }
        while (--num != 0);
    }
    public static final class Hc4SkipState
    {
        public TElMatchFinder p;
        public int lenLimit;
        public int hv;
        public int h2;
        public int h3;
        public int cur;
        
    }
    public static final void hc4SkipMovePos(Hc4SkipState state)
    {
        state.p.cyclicBufferPos++;
        state.p.buffer++;
        state.p.pos++;
        if (state.p.posLimit == state.p.pos)
            matchFinder_CheckLimits(state.p);
    }
    public static final boolean hc4SkipGetMatchesHeader2(Hc4SkipState state, int kNumHashDirectBytes)
    {
        state.lenLimit = state.p.lenLimit;
        if ((state.lenLimit ^ 0x80000000) < (kNumHashDirectBytes ^ 0x80000000))
        {
            matchFinder_MovePos(state.p);
            return true;
        }
        state.cur = state.p.buffer;
        return false;
    }

    public static final boolean hc4SkipSkipHeader(Hc4SkipState state, int kNumHashDirectBytes)
    {
        return hc4SkipGetMatchesHeader2(state,kNumHashDirectBytes);
    }
    public static final void hc4SkipHash4Calc(Hc4SkipState state)
    {
        byte[] data = state.p.bufferBase;
        int temp = (state.p.crc[data[state.cur] & 0xff] ^ (data[state.cur + 1] & 0xff));
        state.h2 = (temp&0x3ff);
        temp ^= ((data[state.cur + 2] & 0xff)<<8);
        state.h3 = temp&0xffff;
        state.hv = (temp ^ (state.p.crc[data[state.cur + 3] & 0xff]<<5))&state.p.hashMask;
    }
    /**
     * Updates all three tables and stores the old main head as the chain link of each skipped
     * position, without searching.
     */
    static final void hc4_MatchFinder_Skip(Object p, int num)
    {
        int curMatch;
        Hc4SkipState state = new Hc4SkipState();
        state.p = (TElMatchFinder)p;
        do
        {
            if (hc4SkipSkipHeader(state, 4))
                continue;
            hc4SkipHash4Calc(state);
            curMatch = state.p.hash[state.hv + kFix4HashSize];
            state.p.hash[state.h2] = state.p.pos;
            state.p.hash[state.h3 + kFix3HashSize] = state.p.pos;
            state.p.hash[state.hv + kFix4HashSize] = state.p.pos;
            state.p.hash[state.p.son + state.p.cyclicBufferPos] = curMatch;
            hc4SkipMovePos(state);
        }
        while (--num != 0);
    }
    public static final class Hc3ZipSkipState
    {
        public TElMatchFinder p;
        public int lenLimit;
        public int hv;
        public int cur;
        
    }
    public static final void hc3ZipSkipMovePos(Hc3ZipSkipState state)
    {
        state.p.cyclicBufferPos++;
        state.p.buffer++;
        state.p.pos++;
        if (state.p.posLimit == state.p.pos)
            matchFinder_CheckLimits(state.p);
    }
    public static final boolean hc3ZipSkipGetMatchesHeader2(Hc3ZipSkipState state, int kNumHashDirectBytes)
    {
        state.lenLimit = state.p.lenLimit;
        if ((state.lenLimit ^ 0x80000000) < (kNumHashDirectBytes ^ 0x80000000))
        {
            matchFinder_MovePos(state.p);
            return true;
        }
        state.cur = state.p.buffer;
        return false;
    }

    public static final boolean hc3ZipSkipSkipHeader(Hc3ZipSkipState state, int kNumHashDirectBytes)
    {
        return hc3ZipSkipGetMatchesHeader2(state,kNumHashDirectBytes);
    }
    public static final void hc3ZipSkipHashZipCalc(Hc3ZipSkipState state)
    {
        byte[] data = state.p.bufferBase;
        state.hv = (data[state.cur] & 0xff) << 8;
        state.hv |= (data[state.cur + 2] & 0xff);
        state.hv = ((state.p.crc[data[state.cur+1] & 0xff] ^ state.hv)&0xffff);
    }
    /**
     * Skip for the zip-style chain: replaces the head and links the old head behind each position.
     */
    public static final void hc3Zip_MatchFinder_Skip(TElMatchFinder p, int num)
    {
        int  curMatch;
        Hc3ZipSkipState state = new Hc3ZipSkipState();
        state.p = p;
        do
        {
            if (hc3ZipSkipSkipHeader(state, 3))
                continue;
            hc3ZipSkipHashZipCalc(state);
            curMatch = state.p.hash[state.hv];
            state.p.hash[state.hv] = state.p.pos;
            state.p.hash[state.p.son + state.p.cyclicBufferPos] = curMatch;
            hc3ZipSkipMovePos(state);
        }
        while (--num != 0);
    }
    /**
     * Generic failure code returned by the conversion helpers below.
     */
    static final int getError()
    {
        return 1;
    }
    static final int boolToWRes(boolean boolean1)
    {
        return boolean1 ? 0 : getError();
    }
    /**
     * Turns the result of a creation into a code: 1 when nothing was created, 0 otherwise.
     */
    static final int handleToWRes(Object handle)
    {
        return (handle == null ? getError() : 0);
    }
    static final int handle_WaitObject(Object handle)
    {
        return  0;
    }
    static final int handlePtr_Close(Object handle)
    {
        return 0;
    }
    /**
     * Waits on an event that is either a Semaphore, where acquiring consumes the signal like an
     * auto-reset event, or a ManualResetEvent; any other object throws.
     */
    static final int event_Wait(Object handle) throws Exception
    {
        if (handle.getClass().equals(Class.forName("java.util.concurrent.Semaphore")))
        {
            ((Semaphore)handle).acquire();
        }
        else if (handle.getClass().equals(Class.forName("ManualResetEvent")))
        {
            ((ManualResetEvent)handle).waitOne();
        }
        else
            throw new Exception("Invalid typecast");
        return 0;
    }
    /**
     * Signals the event. The Semaphore form gets a permit only when none is available, so repeated
     * sets leave at most one pending signal, as with a binary event.
     */
    static final int event_Set(Object handle) throws Exception
    {
        if (handle.getClass().equals(Class.forName("java.util.concurrent.Semaphore")))
        {
            Semaphore sem = (Semaphore)handle;
            if (sem.availablePermits() == 0)
                sem.release();
            return 0;
        }
        if (handle.getClass().equals(Class.forName("ManualResetEvent")))
        {
            ((ManualResetEvent)handle).set();
            return 0;
        }
        else
            throw new Exception("Invalid typecast");
    }

    /**
     * Clears a pending signal: drains every permit of the Semaphore form or resets the
     * ManualResetEvent.
     */
    static final int event_Reset(Object handle) throws Exception
    {
        if (handle.getClass().equals(Class.forName("java.util.concurrent.Semaphore")))
        {
            ((Semaphore)handle).drainPermits();
            return 0;
        }
        if (handle.getClass().equals(Class.forName("ManualResetEvent")))
        {
            ((ManualResetEvent)handle).reset();
            return 0;
        }
        else
            throw new Exception("Invalid typecast");
    }

    /**
     * Stores a new event in handle[0]: a Semaphore with 1 or 0 permits for auto-reset events, a
     * ManualResetEvent for manual ones; returns 0 when an object was stored.
     */
    static final int event_Create(Object[] handle, boolean manualReset, boolean initialSet)
    {
        if (!manualReset)
        {
            if (initialSet)
                handle[0] = new Semaphore(1);
            else
                handle[0] = new Semaphore(0);
        }
        else
            handle[0] = new ManualResetEvent(initialSet);
        return handleToWRes(handle[0]);
    }
    static final int manualResetEvent_Create(Object[] handle, boolean initialSet)
    {
        Object[] tmp = new Object[2];
        tmp[0] = handle[0];
        tmp[1] = tmp[0];
        int lZRes = event_Create(tmp, true, initialSet);
        handle[0] = tmp[0];
        return lZRes;
    }
    static final int autoResetEvent_Create(Object[] handle, boolean initialSet)
    {
        Object[] tmp = new Object[2];
        tmp[0] = handle[0];
        tmp[1] = tmp[0];
        int lZRes = event_Create(tmp, false, initialSet);
        handle[0] = tmp[0];
        return lZRes;
    }
    /**
     * Convenience creators for unsignaled events; each passes the slot through a two-element array
     * and copies slot 0 back into the caller's array.
     */
    static final int manualResetEvent_CreateNotSignaled(Object[] handle)
    {
        Object[] tmp = new Object[2];
        tmp[0] = handle[0];
        tmp[1] = tmp[0];
        int lZRes = manualResetEvent_Create(tmp, false);
        handle[0] = tmp[0];
        return lZRes;
    }
    static final int autoResetEvent_CreateNotSignaled(Object[] handle)
    {
        Object[] tmp = new Object[2];
        tmp[0] = handle[0];
        tmp[1] = tmp[0];
        int lZRes = autoResetEvent_Create(tmp, false);
        handle[0] = tmp[0];
        return lZRes;
    }
    static final void semaphore_Construct(Semaphore[] p)
    {
    }

    /**
     * Java semaphores have no upper limit, so this starts with maxSemaphoreCount permits and
     * acquires the surplus to leave initiallyCount available. Example: the free semaphore for 8
     * hash blocks is created with 9 permits and drops to 8. initiallyCount must not exceed
     * maxSemaphoreCount.
     */
    static final int semaphore_Create(Semaphore[] p, int initiallyCount, int maxSemaphoreCount) throws InterruptedException
    {
        p[0] = new Semaphore(maxSemaphoreCount, false);
        // take away the permits that are not initially available
        int count = (int)(maxSemaphoreCount - initiallyCount);
        // count is the number of permits that must not be available at start, e.g. 9 for a filled
        // semaphore created with 0 of 9.
        while (count != 0)
        {
            count--;
            p[0].acquire();
        }
        return handleToWRes(p[0]);
    }

    /**
     * Reports the permits available before the release, then adds releaseCount permits.
     */
    static final int semaphore_Release(Semaphore[] p, int releaseCount, int[] previousCount)
    {
        previousCount[0] = p[0].availablePermits();
        p[0].release(releaseCount);
        return 0;
    }

    static final int semaphore_ReleaseN(Semaphore[] p, int num)
    {
        p[0].release(num);
        return 0;
    }
    static final int semaphore_Wait(Semaphore[] p)  throws InterruptedException
    {
        p[0].acquire();
        return 0;
    }
    static final int semaphore_Release1(Semaphore[] p)
    {
        return semaphore_ReleaseN(p, 1);
    }
    static final void semaphore_Close(Semaphore[] p)
    {
    }
    /**
     * Creates the lock object in p[0]; always returns 0, so mtSync_Create2 never fails at this
     * step.
     */
    static final int criticalSection_Init(TElCriticalSection[] p)
    {
        p[0] = new TElCriticalSection();
        return 0;
    }
    static final void criticalSection_Delete(TElCriticalSection[] p)
    {
    }
    static final void criticalSection_Enter(TElCriticalSection[] p)
    {
        p[0].acquire();
    }
    static final void criticalSection_Leave(TElCriticalSection[] p)
    {
        p[0].release();
    }
    /**
     * null marks an event as not created; event_IsCreated tests exactly that.
     */
    static final void event_Construct(Object[] p)
    {
        p[0] = null;
    }
    static final boolean event_IsCreated(Object p)
    {
        return (p != null);
    }
    static final void event_Close(Object p)
    {
        Object[] tmp = new Object[2];
        Object pRef = p;
        tmp[0] = pRef;
        tmp[1] = tmp[0];
        Object[] p2 = tmp;
        SBUtils.freeAndNil(p2);
    }
    static final void thread_Construct(TElLZFindThread[] p)
    {
    }
    static final boolean thread_WasCreated(TElLZFindThread[] p)
    {
        return (p[0] != null);
    }
    /**
     * Terminates the thread object in p[0]; mtSync_Destruct calls it only after thread_Wait has
     * returned.
     */
    static final void thread_Close(TElLZFindThread[] p)
    {
        p[0].terminate();
    }
    /**
     * Creates the worker thread object that will run start with param; a non-null object counts as
     * success.
     */
    static final int thread_Create(TElLZFindThread[] p, THREAD_FUNC_TYPE start, Object param)
    {
        p[0] = new TElLZFindThread(start,param,false);
        return handleToWRes(p[0]);
    }
    static final int thread_Wait(TElLZFindThread[] p)
    {
        p[0].waitFor();
        return 0;
    }

    /**
     * Puts a sync record into its not-created state: flags cleared and the three event fields set
     * to null, while the thread and semaphore fields pass through unchanged. mtSync_Destruct and
     * mtSync_Create2 rely on these flags to know what exists.
     */
    static final void mtSync_Construct(TElMtSync p)
    {
        p.wasCreated = false;
        p.csWasInitialized = false;
        p.csWasEntered = false;
        TElLZFindThread[] tmp = new TElLZFindThread[2];
        TElLZFindThread pRef = p.thread;
        tmp[0] = pRef;
        tmp[1] = tmp[0];
        TElLZFindThread[] p2 = tmp;
        thread_Construct(p2);
        tmp = p2;
        p.thread = tmp[0];
        Object[] tmp1 = new Object[2];
        Object pRef1 = p.canStart;
        tmp1[0] = pRef1;
        tmp1[1] = tmp1[0];
        Object[] p3 = tmp1;
        event_Construct(p3);
        tmp1 = p3;
        p.canStart = tmp1[0];
        Object[] tmp2 = new Object[2];
        Object pRef2 = p.wasStarted;
        tmp2[0] = pRef2;
        tmp2[1] = tmp2[0];
        Object[] p4 = tmp2;
        event_Construct(p4);
        tmp2 = p4;
        p.wasStarted = tmp2[0];
        Object[] tmp3 = new Object[2];
        Object pRef3 = p.wasStopped;
        tmp3[0] = pRef3;
        tmp3[1] = tmp3[0];
        Object[] p5 = tmp3;
        event_Construct(p5);
        tmp3 = p5;
        p.wasStopped = tmp3[0];
        Semaphore[] tmp4 = new Semaphore[2];
        Semaphore pRef4 = p.freeSemaphore;
        tmp4[0] = pRef4;
        tmp4[1] = tmp4[0];
        Semaphore[] p6 = tmp4;
        semaphore_Construct(p6);
        tmp4 = p6;
        p.freeSemaphore = tmp4[0];
        Semaphore[] tmp5 = new Semaphore[2];
        Semaphore pRef5 = p.filledSemaphore;
        tmp5[0] = pRef5;
        tmp5[1] = tmp5[0];
        Semaphore[] p7 = tmp5;
        semaphore_Construct(p7);
        tmp5 = p7;
        p.filledSemaphore = tmp5[0];
    }
    /**
     * Consumer side of a producer/consumer ring. The first call after a start or stop clears
     * wasStarted and wasStopped, lets the worker run through canStart and waits for its
     * confirmation. Later calls hand back the previous block: leave the lock, count it and free
     * its slot. Then it waits for a filled block and enters cs, holding the lock while the caller
     * reads it; block k, counting from 1, sits in ring slot (k - 1) & mask.
     */
    static final void mtSync_GetNextBlock(TElMtSync p) throws Exception
    {
        if (p.needStart)
        {
            p.numProcessedBlocks = 1;
            p.needStart = false;
            p.stopWriting = false;
            p.exitt = false;
            Object handle = p.wasStarted;
            event_Reset(handle);
            Object handle2 = p.wasStopped;
            event_Reset(handle2);
            Object handle3 = p.canStart;
            event_Set(handle3);
            Object handle4 = p.wasStarted;
            event_Wait(handle4);
        }
        else
        {
            TElCriticalSection[] tmp = new TElCriticalSection[2];
            TElCriticalSection csRef = p.cs;
            tmp[0] = csRef;
            tmp[1] = tmp[0];
            TElCriticalSection[] cs = tmp;
            criticalSection_Leave(cs);
            tmp = cs;
            p.cs = tmp[0];
            p.csWasEntered = false;
            p.numProcessedBlocks++;
            Semaphore[] tmp1 = new Semaphore[2];
            Semaphore freeSemaphoreRef = p.freeSemaphore;
            tmp1[0] = freeSemaphoreRef;
            tmp1[1] = tmp1[0];
            semaphore_Release1(tmp1);
            p.freeSemaphore = tmp1[0];
        }
        Semaphore[] tmp2 = new Semaphore[2];
        Semaphore filledSemaphoreRef = p.filledSemaphore;
        tmp2[0] = filledSemaphoreRef;
        tmp2[1] = tmp2[0];
        Semaphore[] filledSemaphore2 = tmp2;
        semaphore_Wait(filledSemaphore2);
        tmp2 = filledSemaphore2;
        p.filledSemaphore = tmp2[0];
        TElCriticalSection[] tmp3 = new TElCriticalSection[2];
        TElCriticalSection csRef2 = p.cs;
        tmp3[0] = csRef2;
        tmp3[1] = tmp3[0];
        TElCriticalSection[] cs2 = tmp3;
        criticalSection_Enter(cs2);
        tmp3 = cs2;
        p.cs = tmp3[0];
        p.csWasEntered = true;
    }
    /**
     * Stops the worker and returns the ring to its start state. The consumer's count is saved, the
     * worker is told to stop, the lock is left and the slot of the held block is freed, which also
     * wakes a worker waiting for space. After wasStopped the worker has stored how many blocks it
     * produced; each produced but unconsumed block is then taken and freed. Example: consumer took
     * 3, worker made 5, so two blocks are drained. needStart makes the next GetNextBlock restart
     * the worker.
     */
    static final void mtSync_StopWriting(TElMtSync p) throws Exception
    {
        int waitingBlocks;
        boolean wasCreated;
        waitingBlocks = p.numProcessedBlocks;
        TElLZFindThread[] thread = new TElLZFindThread[2];
        TElLZFindThread threadRef = p.thread;
        thread[0] = threadRef;
        thread[1] = thread[0];
        wasCreated = thread_WasCreated(thread);
        p.thread = thread[0];
        if (!wasCreated)
            return;
        if (!p.needStart)
        {
            p.stopWriting = true;
            if (p.csWasEntered)
            {
                TElCriticalSection[] tmp = new TElCriticalSection[2];
                TElCriticalSection csRef = p.cs;
                tmp[0] = csRef;
                tmp[1] = tmp[0];
                TElCriticalSection[] cs = tmp;
                criticalSection_Leave(cs);
                tmp = cs;
                p.cs = tmp[0];
                p.csWasEntered = false;
            }
            Semaphore[] tmp1 = new Semaphore[2];
            Semaphore freeSemaphoreRef = p.freeSemaphore;
            tmp1[0] = freeSemaphoreRef;
            tmp1[1] = tmp1[0];
            semaphore_Release1(tmp1);
            p.freeSemaphore = tmp1[0];
            Object handle = p.wasStopped;
            event_Wait(handle);
            while (p.numProcessedBlocks != waitingBlocks)
            {
                Semaphore[] tmp2 = new Semaphore[2];
                Semaphore filledSemaphoreRef = p.filledSemaphore;
                tmp2[0] = filledSemaphoreRef;
                tmp2[1] = tmp2[0];
                Semaphore[] filledSemaphore2 = tmp2;
                semaphore_Wait(filledSemaphore2);
                tmp2 = filledSemaphore2;
                p.filledSemaphore = tmp2[0];
                Semaphore[] tmp3 = new Semaphore[2];
                Semaphore freeSemaphoreRef2 = p.freeSemaphore;
                tmp3[0] = freeSemaphoreRef2;
                tmp3[1] = tmp3[0];
                Semaphore[] freeSemaphore2 = tmp3;
                semaphore_Release1(freeSemaphore2);
                tmp3 = freeSemaphore2;
                p.freeSemaphore = tmp3[0];
                waitingBlocks++;
            }
            p.needStart = true;
        }
    }
    /**
     * Stops a created worker, sets exitt and, when the worker is parked on canStart, signals it so
     * it sees exitt and returns; the thread is then joined and closed before the lock and events
     * are released. mtSync_Create also calls it after a failed mtSync_Create2.
     */
    static final void mtSync_Destruct(TElMtSync p) throws Exception
    {
        boolean wasCreated;
        TElLZFindThread[] threadRef3 = new TElLZFindThread[2];
        TElLZFindThread threadRef = p.thread;
        threadRef3[0] = threadRef;
        threadRef3[1] = threadRef3[0];
        wasCreated = thread_WasCreated(threadRef3);
        p.thread = threadRef3[0];
        if (wasCreated)
        {
            mtSync_StopWriting(p);
            p.exitt = true;
            if (p.needStart)
            {
                Object p4 = p.canStart;
                event_Set(p4);
            }
            TElLZFindThread[] tmp = new TElLZFindThread[2];
            TElLZFindThread threadRef2 = p.thread;
            tmp[0] = threadRef2;
            tmp[1] = tmp[0];
            TElLZFindThread[] p5 = tmp;
            thread_Wait(p5);
            tmp = p5;
            p.thread = tmp[0];
            TElLZFindThread[] p6 = tmp;
            thread_Close(p6);
            tmp = p6;
            p.thread = tmp[0];
        }
        if (p.csWasInitialized)
        {
            TElCriticalSection[] tmp = new TElCriticalSection[2];
            TElCriticalSection csRef = p.cs;
            tmp[0] = csRef;
            tmp[1] = tmp[0];
            TElCriticalSection[] cs = tmp;
            criticalSection_Delete(cs);
            tmp = cs;
            p.cs = tmp[0];
            p.csWasInitialized = false;
        }
        Object p8 = p.canStart;
        event_Close(p8);
        Object p9 = p.wasStarted;
        event_Close(p9);
        Object p10 = p.wasStopped;
        event_Close(p10);
        Semaphore[] tmp1 = new Semaphore[2];
        Semaphore freeSemaphoreRef = p.freeSemaphore;
        tmp1[0] = freeSemaphoreRef;
        tmp1[1] = tmp1[0];
        Semaphore[] p12 = tmp1;
        semaphore_Close(p12);
        tmp1 = p12;
        p.freeSemaphore = tmp1[0];
        Semaphore[] tmp2 = new Semaphore[2];
        Semaphore filledSemaphoreRef = p.filledSemaphore;
        tmp2[0] = filledSemaphoreRef;
        tmp2[1] = tmp2[0];
        Semaphore[] p13 = tmp2;
        semaphore_Close(p13);
        tmp2 = p13;
        p.filledSemaphore = tmp2[0];
        p.wasCreated = false;
    }
    /**
     * Creates the lock, the canStart, wasStarted and wasStopped events (all auto-reset and
     * unsignaled), a free semaphore with numBlocks slots and a filled semaphore with none, then
     * starts the worker thread. Returns 0 at once when already created and 12 on any failure.
     * needStart is set before the thread exists so the first GetNextBlock performs the start
     * handshake.
     */
    static final int mtSync_Create2(TElMtSync p, THREAD_FUNC_TYPE startAddress, Object obj, int numBlocks) throws InterruptedException
    {
        int res;
        res = 0;
        if (p.wasCreated)
            return res;
        TElCriticalSection[] tmp = new TElCriticalSection[2];
        TElCriticalSection csRef = p.cs;
        tmp[0] = csRef;
        tmp[1] = tmp[0];
        TElCriticalSection[] p2 = tmp;
        int res0 = criticalSection_Init(p2);
        tmp = p2;
        p.cs = tmp[0];
        if (res0 != 0)
            return 12;
        p.csWasInitialized = true;
        Object[] tmp1 = new Object[2];
        Object canStartRef = p.canStart;
        tmp1[0] = canStartRef;
        tmp1[1] = tmp1[0];
        Object[] p3 = tmp1;
        int auto = autoResetEvent_CreateNotSignaled(p3);
        tmp1 = p3;
        p.canStart = tmp1[0];
        if (auto != 0)
            return 12;
        Object[] tmp2 = new Object[2];
        Object wasStartedRef = p.wasStarted;
        tmp2[0] = wasStartedRef;
        tmp2[1] = tmp2[0];
        Object[] p4 = tmp2;
        int manual = autoResetEvent_CreateNotSignaled(p4);
        tmp2 = p4;
        p.wasStarted = tmp2[0];
        if (manual != 0)
            return 12;
        Object[] tmp3 = new Object[2];
        Object wasStoppedRef = p.wasStopped;
        tmp3[0] = wasStoppedRef;
        tmp3[1] = tmp3[0];
        Object[] p5 = tmp3;
        manual = autoResetEvent_CreateNotSignaled(p5);
        tmp3 = p5;
        p.wasStopped = tmp3[0];
        if (manual != 0)
            return 12;
        Semaphore[] tmp4 = new Semaphore[2];
        Semaphore freeSemaphoreRef = p.freeSemaphore;
        tmp4[0] = freeSemaphoreRef;
        tmp4[1] = tmp4[0];
        Semaphore[] p6 = tmp4;
        int semRes = semaphore_Create(p6, numBlocks, numBlocks + 1);
        tmp4 = p6;
        p.freeSemaphore = tmp4[0];
        if (semRes != 0)
            return 12;
        Semaphore[] tmp5 = new Semaphore[2];
        Semaphore filledSemaphorRef = p.filledSemaphore;
        tmp5[0] = filledSemaphorRef;
        tmp5[1] = tmp5[0];
        Semaphore[] p7 = tmp5;
        semRes = semaphore_Create(p7, 0, numBlocks + 1);
        tmp5 = p7;
        p.filledSemaphore = tmp5[0];
        if (semRes != 0)
            return 12;
        p.needStart = true;
        TElLZFindThread[] tmp6 = new TElLZFindThread[2];
        TElLZFindThread threadRef = p.thread;
        tmp6[0] = threadRef;
        tmp6[1] = tmp6[0];
        TElLZFindThread[] p8 = tmp6;
        res = thread_Create(p8, startAddress, obj);
        tmp6 = p8;
        p.thread = tmp6[0];
        if (res != 0)
            return 12;
        p.wasCreated = true;
        return res;
    }
    /**
     * Tears down whatever was built when creation fails, so the record ends either fully created
     * or destructed.
     */
    static final int mtSync_Create(TElMtSync p, THREAD_FUNC_TYPE startAddress, Object obj, int numBlocks) throws Exception
    {
        int res;
        res = mtSync_Create2(p, startAddress, obj, numBlocks);
        if (res != 0)
            mtSync_Destruct(p);
        return res;
    }
    /**
     * Requests the start handshake on the next mtSync_GetNextBlock.
     */
    static final void mtSync_Init(TElMtSync p)
    {
        p.needStart = true;
    }

    /**
     * Hash-thread kernel for 2 hash bytes: for num consecutive positions from curPos it writes the
     * distance back to the previous position with the same two bytes into heads and records curPos
     * as the new head. An empty head yields a distance of at least cyclicBufferSize, which the
     * tree search rejects. It shares its parameter list with the other getHeads variants so
     * GetHeadsFunc can hold any of them.
     */
    static final void getHeads2(byte[] data, int pos, int curPos, int[] hash, int fixedHashSize, int hashMask, int[] heads, int hashBufPos, int num, int[] crc)
    {
        int temp;
        while (num != 0)
        {
            temp = ((data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8)) + fixedHashSize;
            heads[hashBufPos] = (curPos - hash[temp]);
            hash[temp] = curPos;
            pos++;
            curPos++;
            hashBufPos++;
            num--;
        }
    }
    /**
     * 3-byte variant: the same hash as the bt3 main table (CRC of the first byte, second byte,
     * third byte shifted 8), masked and placed after fixedHashSize.
     */
    static final void getHeads3(byte[] data, int pos, int curPos, int[] hash, int fixedHashSize, int hashMask, int[] heads, int hashBufPos, int num, int[] crc)
    {
        int h2, temp;
        while (num != 0)
        {
            h2 = (data[pos + 1] & 0xff) ^ crc[data[pos] & 0xff];
            temp = ((((data[pos + 2] & 0xff) << 8) ^ h2) & hashMask) + fixedHashSize;
            heads[hashBufPos] = (curPos - hash[temp]);
            hash[temp] = curPos;
            pos++;
            curPos++;
            hashBufPos++;
            num--;
        }
    }
    /**
     * 4-byte variant using the same hash as the bt4 and hc4 main tables, so one layout of the hash
     * array serves both modes.
     */
    static final void getHeads4(byte[] data, int pos, int curPos, int[] hash, int fixedHashSize, int hashMask, int[] heads, int hashBufPos, int num, int[] crc)
    {
        int h2, temp;
        while (num != 0)
        {
            h2 = (data[pos + 1] & 0xff) ^ crc[data[pos] & 0xff] ^ ((data[pos + 2] & 0xff) << 8);
            temp = (((crc[data[pos + 3] & 0xff] << 5) ^ h2) & hashMask) + fixedHashSize;
            heads[hashBufPos] = (curPos - hash[temp]);
            hash[temp] = curPos;
            pos++;
            curPos++;
            hashBufPos++;
            num--;
        }
    }
    /**
     * Big-hash 4-byte variant: the fourth byte enters directly in bits 16 to 23 instead of through
     * the CRC table.
     */
    static final void getHeads4b(byte[] data, int pos, int curPos, int[] hash, int fixedHashSize, int hashMask, int[] heads, int hashBufPos, int num, int[] crc)
    {
        int h2, temp;
        while (num != 0)
        {
            h2 = (data[pos + 1] & 0xff) ^ crc[data[pos] & 0xff] ^ ((data[pos + 2] & 0xff) << 8);
            temp = ((((data[pos + 3] & 0xff) << 16) ^ h2) & hashMask) + fixedHashSize;
            heads[hashBufPos] = (curPos - hash[temp]);
            hash[temp] = curPos;
            pos++;
            curPos++;
            hashBufPos++;
            num--;
        }
    }
    /**
     * Per-call scratch for the consumer's 2-byte small-table lookup.
     */
    final static class MixMatches2State
    {
        public int h2;
        public int cur;
        public TElMatchFinderMt p;
        
        public byte[] bufBase;
                
    };
    final static class MixMatches3State
    {
        public int h2;
        public int h3;
        public int cur;
        public TElMatchFinderMt p;
        
        public byte[] bufBase;
                
    };
    final static class MtGetMatches2State
    {
        public TElMatchFinderMt p;
    };
    final static class MtNumAvailState
    {
        public TElMatchFinderMt p;
    };
    final static class MtGetMatchesState
    {
        public TElMatchFinderMt p;
    };
    final static class Mt0SkipState
    {
        public TElMatchFinderMt p;
        public int num;
    };
    final static class Mt2SkipState
    {
        public TElMatchFinderMt p;
        public byte[] bufBase;
        public int h2;
        public int cur;
        public int num;
        public int[] hash;
    };
    final static class Mt3SkipState
    {
        public TElMatchFinderMt p;
        public byte[] bufBase;
        public int h2;
        public int h3;
        public int cur;
        public int num;
        public int[] hash;
    };

    /**
     * Hash worker. It idles on canStart, confirms with wasStarted, then fills hash blocks until
     * told to stop or exit. Each block is [ints used, bytes available, head distances...]; it is
     * written only after a free slot is taken and published by releasing filledSemaphore. This
     * thread owns mf.pos, mf.buffer and the main hash region, while the link area and the small
     * tables are rebased by the other threads.
     */
    static final void hashThreadFunc(TElMatchFinderMt mt) throws Exception
    {
        TElMtSync p = mt.hashSync;
        for (;;)
        {
            int numProcessedBlocks = 0;
            event_Wait(p.canStart);
            event_Set(p.wasStarted);
            for (;;)
            {
                // exitt is checked first so that destruction ends the thread even while a stop is
                // pending.
                if (p.exitt)
                    return;
                // Record how many blocks were produced so the stopping consumer knows how many to
                // drain, then signal and go back to waiting on canStart.
                if (p.stopWriting)
                {
                    p.numProcessedBlocks = numProcessedBlocks;
                    event_Set(p.wasStopped);
                    break;
                }
                TElMatchFinder mf = mt.MatchFinder;
                // Moving the buffer shifts every offset into bufferBase, so both locks are taken:
                // the tree thread holds hashSync.cs and the consumer btSync.cs while reading
                // blocks. pointerToCurPos and buffer of the multithreaded record move by the same
                // amount; continue reruns the stop checks before producing.
                if (matchFinder_NeedMove(mf))
                {
                    TElCriticalSection[] tmp = new TElCriticalSection[2];
                    tmp[0] = mt.btSync.cs;
                    tmp[1] = tmp[0];
                    criticalSection_Enter(tmp);
                    mt.btSync.cs = tmp[0];
                    TElCriticalSection[] tmp1 = new TElCriticalSection[2];
                    tmp1[0] = mt.hashSync.cs;
                    tmp1[1] = tmp1[0];
                    criticalSection_Enter(tmp1);
                    mt.hashSync.cs = tmp1[0];
                    int beforePtr = inline_MatchFinder_GetPointerToCurrentPos(mf);
                    matchFinder_MoveBlock(mf);
                    int offset = beforePtr - inline_MatchFinder_GetPointerToCurrentPos(mf);
                    mt.pointerToCurPos -= offset;
                    mt.buffer -= offset;
                    TElCriticalSection[] tmp2 = new TElCriticalSection[2];
                    tmp2[0] = mt.btSync.cs;
                    tmp2[1] = tmp2[0];
                    criticalSection_Leave(tmp2);
                    mt.btSync.cs = tmp2[0];
                    TElCriticalSection[] tmp3 = new TElCriticalSection[2];
                    tmp3[0] = mt.hashSync.cs;
                    tmp3[1] = tmp3[0];
                    criticalSection_Leave(tmp3);
                    mt.hashSync.cs = tmp3[0];
                    continue;
                }
                Semaphore[] tmp4 = new Semaphore[2];
                tmp4[0] = p.freeSemaphore;
                tmp4[1] = tmp4[0];
                semaphore_Wait(tmp4);
                p.freeSemaphore = tmp4[0];
                matchFinder_ReadIfRequired(mf);
                // Rebases before pos nears the threshold, keeping the last historySize + 1
                // positions; only the main hash region [fixedHashSize, fixedHashSize + hashMask +
                // 1) is rebased here.
                if ((mf.pos ^ 0x80000000) > ((kMtMaxValForNormalize - kMtHashBlockSize) ^ 0x80000000))
                {
                    int subValue = mf.pos - mf.historySize - 1;
                    matchFinder_ReduceOffsets(mf, subValue);
                    matchFinder_Normalize3(subValue, mf.hash, mf.fixedHashSize, mf.fixedHashSize + mf.hashMask + 1);
                }
                // Slot of this block in the ring of 8, e.g. the tenth block (count 9) goes to (9 &
                // 7) * 8192 = 8192.
                int heads = (numProcessedBlocks & kMtHashNumBlocksMask) * kMtHashBlockSize;
                numProcessedBlocks++;
                int num = mf.streamPos - mf.pos;
                mt.hashBuf[heads] = 2;
                mt.hashBuf[heads + 1] = num;
                // Heads are produced only for positions with numHashBytes bytes available, at most
                // 8190 per block; the header still records the available count so the tree thread
                // can handle the tail. Example: 100 bytes available with 4 hash bytes give 97
                // heads.
                if ((mf.numHashBytes ^ 0x80000000) <= (num ^ 0x80000000))
                {
                    num = num - mf.numHashBytes + 1;
                    if ((num ^ 0x80000000) > ((kMtHashBlockSize - 2) ^ 0x80000000))
                        num = kMtHashBlockSize - 2;
                    mt.GetHeadsFunc.invoke(mf.bufferBase, mf.buffer, mf.pos, mf.hash, mf.fixedHashSize, mf.hashMask, mt.hashBuf, heads + 2, num, mf.crc);
                    mt.hashBuf[heads] += num;
                }
                // Advances past the hashed positions, or past all available bytes when too few
                // remained to hash.
                mf.pos += num;
                mf.buffer += num;
                Semaphore[] tmp5 = new Semaphore[2];
                tmp5[0] = p.filledSemaphore;
                tmp5[1] = tmp5[0];
                semaphore_Release1(tmp5);
                p.filledSemaphore = tmp5[0];
            }
        }
    }
    /**
     * Loads the next hash block for the tree thread: hashBufPosLimit is the block start plus its
     * used-int count, hashNumAvail is the bytes available when it was made, and hashBufPos ends at
     * the first head distance.
     */
    static final void matchFinderMt_GetNextBlock_Hash(TElMatchFinderMt p) throws Exception
    {
        mtSync_GetNextBlock(p.hashSync);
        p.hashBufPos = ((p.hashSync.numProcessedBlocks - 1) & kMtHashNumBlocksMask) * kMtHashBlockSize;
        p.hashBufPosLimit = p.hashBufPos;
        p.hashBufPosLimit += p.hashBuf[p.hashBufPos];
        p.hashBufPos++;
        p.hashNumAvail = p.hashBuf[p.hashBufPos];
        p.hashBufPos++;
    }
    /**
     * Tree worker's block filler. At distancesPos it writes [ints used, bytes available], then for
     * each position a count followed by that many ints of (len, distance - 1) pairs from
     * getMatchesSpec1. Hash blocks are pulled as needed, and no new position starts once curPos
     * reaches kMtBtBlockSize - 2 * matchMaxLen, leaving room for the last position's pairs.
     */
    static final void btGetMatches(TElMatchFinderMt p, int[] distances, int distancesPos) throws Exception
    {
        int numProcessed = 0;
        int curPos = 2;
        int limit = kMtBtBlockSize - (p.matchMaxLen << 1);
        distances[distancesPos + 1] = p.hashNumAvail;
        while ((curPos ^ 0x80000000) < (limit ^ 0x80000000))
        {
            if (p.hashBufPos == p.hashBufPosLimit)
            {
                matchFinderMt_GetNextBlock_Hash(p);
                distances[distancesPos + 1] = numProcessed + p.hashNumAvail;
                // Too few bytes left to hash: write a zero count for each remaining position and
                // close the block; the used-int total then includes those zeros.
                if ((p.hashNumAvail ^ 0x80000000) < (p.numHashBytes ^ 0x80000000))
                {
                    distances[distancesPos] = curPos + p.hashNumAvail;
                    int pos = distancesPos + curPos;
                    for (; p.hashNumAvail != 0; p.hashNumAvail--)
                    {
                        distances[pos] = 0;
                        pos++;
                    }
                    return;
                }
                continue;
            }
            {
                int size = p.hashBufPosLimit - p.hashBufPos;
                int lenLimit = p.matchMaxLen;
                int pos = p.pos;
                int cyclicBufferPos = p.cyclicBufferPos;
                // lenLimit is the smaller of matchMaxLen and the bytes available, and size is cut
                // so lenLimit stays valid for the whole run and the cyclic buffer does not wrap
                // inside it. Example: 300 bytes available and matchMaxLen 273 allow at most 28
                // positions before lenLimit must shrink.
                if ((p.hashNumAvail ^ 0x80000000) <= (lenLimit ^ 0x80000000))
                    lenLimit = p.hashNumAvail;
                {
                    int size2 = p.hashNumAvail - lenLimit + 1;
                    if ((size2 ^ 0x80000000) < (size ^ 0x80000000))
                        size = size2;
                    size2 = p.cyclicBufferSize - cyclicBufferPos;
                    if ((size2 ^ 0x80000000) < (size ^ 0x80000000))
                        size = size2;
                }
                while ((curPos ^ 0x80000000) < (limit ^ 0x80000000) && size != 0)
                {
                    int startDistances = distancesPos + curPos;
                    // The head distance from the hash block gives the candidate position; maxLen
                    // numHashBytes - 1 keeps only matches longer than the hashed prefix, and num
                    // counts the written pair ints plus the count slot.
                    int num = getMatchesSpec1(p.MatchFinder, lenLimit, pos - p.hashBuf[p.hashBufPos], pos, p.buffer, p.son, cyclicBufferPos, p.cyclicBufferSize, p.cutValue, distances, startDistances + 1, p.numHashBytes - 1) - startDistances;
                    p.hashBufPos++;
                    distances[startDistances] = num - 1;
                    curPos += num;
                    cyclicBufferPos++;
                    pos++;
                    p.buffer++;
                    size--;
                }
                numProcessed += pos - p.pos;
                p.hashNumAvail -= pos - p.pos;
                p.pos = pos;
                if (cyclicBufferPos == p.cyclicBufferSize)
                    cyclicBufferPos = 0;
                p.cyclicBufferPos = cyclicBufferPos;
            }
        }
        // The block ended on space: its first int records the ints used.
        distances[distancesPos] = curPos;
    }
    /**
     * Fills tree block globalBlockIndex in its ring slot. Once the hash worker runs, hashSync.cs
     * is held throughout so the buffer cannot move under the search; mtSync_GetNextBlock leaves
     * and retakes it around its waits. The link area is rebased when p.pos nears the threshold,
     * setting p.pos to cyclicBufferSize. The hash worker delivers distances, not positions, so the
     * two counters can be rebased independently.
     */
    static final void btFillBlock(TElMatchFinderMt p, int globalBlockIndex) throws Exception
    {
        TElMtSync sync = p.hashSync;
        if (!sync.needStart)
        {
            TElCriticalSection[] tmp = new TElCriticalSection[2];
            tmp[0] = sync.cs;
            tmp[1] = tmp[0];
            criticalSection_Enter(tmp);
            sync.cs = tmp[0];
            sync.csWasEntered = true;
        }
        btGetMatches(p, p.hashBuf, p.btBuf + (globalBlockIndex & kMtBtNumBlocksMask) * kMtBtBlockSize);
        if ((p.pos ^ 0x80000000) > ((kMtMaxValForNormalize - kMtBtBlockSize) ^ 0x80000000))
        {
            int subValue = p.pos - p.cyclicBufferSize;
            matchFinder_Normalize3(subValue, p.hash, p.son, p.son + (p.cyclicBufferSize << 1));
            p.pos -= subValue;
        }
        if (!sync.needStart)
        {
            TElCriticalSection[] tmp = new TElCriticalSection[2];
            tmp[0] = sync.cs;
            tmp[1] = tmp[0];
            criticalSection_Leave(tmp);
            sync.cs = tmp[0];
            sync.csWasEntered = false;
        }
    }
    /**
     * Tree worker: consumer of hash blocks and producer of tree blocks, with the same start and
     * stop handshake as the hash worker. On stop it first stops the hash worker, whose consumer it
     * is, then signals wasStopped.
     */
    static final void btThreadFunc(TElMatchFinderMt mt) throws Exception
    {
        TElMtSync p = mt.btSync;
        for (;;)
        {
            int blockIndex = 0;
            event_Wait(p.canStart);
            event_Set(p.wasStarted);
            for (;;)
            {
                if (p.exitt)
                    return;
                if (p.stopWriting)
                {
                    p.numProcessedBlocks = blockIndex;
                    mtSync_StopWriting(mt.hashSync);
                    event_Set(p.wasStopped);
                    break;
                }
                Semaphore[] tmp = new Semaphore[2];
                tmp[0] = p.freeSemaphore;
                tmp[1] = tmp[0];
                semaphore_Wait(tmp);
                p.freeSemaphore = tmp[0];
                btFillBlock(mt, blockIndex);
                blockIndex++;
                Semaphore[] tmp1 = new Semaphore[2];
                tmp1[0] = p.filledSemaphore;
                tmp1[1] = tmp1[0];
                semaphore_Release1(tmp1);
                p.filledSemaphore = tmp1[0];
            }
        }
    }
    /**
     * Gives the record an empty shared buffer and two not-created sync records;
     * matchFinderMt_Create allocates and starts them later.
     */
    public static final void matchFinderMt_Construct(TElMatchFinderMt p)
    {
        int[][] tmp = new int[2][];
        tmp[0] = p.hashBuf;
        tmp[1] = tmp[0];
        SBUtils.setLength(tmp, 0, false);
        p.hashBuf = tmp[0];
        mtSync_Construct(p.hashSync);
        mtSync_Construct(p.btSync);
    }
    static final void matchFinderMt_FreeMem(TElMatchFinderMt p, ISzAlloc[] alloc)
    {
        alloc[0].Free.invoke(p.hashBuf);
        p.hashBuf = new int[0];
    }
    /**
     * Stops and joins both workers before releasing the shared buffer they write into.
     */
    public static final void matchFinderMt_Destruct(TElMatchFinderMt p, ISzAlloc[] alloc) throws Exception
    {
        mtSync_Destruct(p.hashSync);
        mtSync_Destruct(p.btSync);
        ISzAlloc tmp[] = new ISzAlloc[2];
        tmp[0] = alloc[0];
        tmp[1] = tmp[0];
        matchFinderMt_FreeMem(p, tmp);
        alloc[0] = tmp[0];
    }
    static final int hashThreadFunc2(Object p) throws Exception
    {
        hashThreadFunc((TElMatchFinderMt)p);
        return 0;
    }
    static final int btThreadFunc2(Object p) throws Exception
    {
        byte[] dummy = new byte[0x180];
        for (int i = 0; i < 16; i++)
            dummy[i] = 0;
        if (dummy[0] == 0)
            btThreadFunc((TElMatchFinderMt)p);
        return 0;
    }
    /**
     * Sets up the shared block buffer, the wrapped finder's window and hash memory, and both
     * workers. matchMaxLen * 4 must be below kMtBtBlockSize (16384), so matchMaxLen is at most
     * 4095. The buffer is allocated once, hash blocks first and tree blocks from btBuf =
     * kHashBufferSize. The window margins grow so bytes the workers have passed but the consumer
     * still reads stay in the window. The tree sync is created only if the hash sync succeeded.
     */
    public static final int matchFinderMt_Create(TElMatchFinderMt p, int historySize, int keepAddBufferBefore, int matchMaxLen, int keepAddBufferAfter, ISzAlloc[] alloc) throws Exception
    {
        TElMatchFinder mf = p.MatchFinder;
        int res;
        p.historySize = historySize;
        if (((matchMaxLen << 2) ^ 0x80000000) >= (kMtBtBlockSize ^ 0x80000000))
            return SZ_ERROR_PARAM;
        if ((p.hashBuf != null ? p.hashBuf.length : 0) == 0)
        {
            p.hashBuf = (int[])alloc[0].Alloc.invoke(p.hashBuf.getClass(), kHashBufferSize + kBtBufferSize);
            if ((p.hashBuf != null ? p.hashBuf.length : 0) == 0)
                return SZ_ERROR_MEM;
            p.btBuf = 0;
            p.btBuf += kHashBufferSize;
        }
        keepAddBufferBefore += kHashBufferSize + kBtBufferSize;
        keepAddBufferAfter += kMtHashBlockSize;
        ISzAlloc tmp[] = new ISzAlloc[2];
        tmp[0] = alloc[0];
        tmp[1] = tmp[0];
        boolean created = matchFinder_Create(mf, historySize, keepAddBufferBefore, matchMaxLen, keepAddBufferAfter, tmp);
        alloc[0] = tmp[0];
        if (!created)
            return SZ_ERROR_MEM;
        res = mtSync_Create(p.hashSync, new THREAD_FUNC_TYPE(SBLzmaCommon.class, "hashThreadFunc2", new Class[] {Object.class}), p, kMtHashNumBlocks);
        if (res == 0)
            res = mtSync_Create(p.btSync, new THREAD_FUNC_TYPE(SBLzmaCommon.class, "btThreadFunc2", new Class[] {Object.class}), p, kMtBtNumBlocks);
        return res;
    }
    /**
     * Resets block cursors, initializes the wrapped finder without reading (the hash worker
     * reads), and copies its layout and positions into this record so the tree worker runs on its
     * own counters. lzPos, the consumer's position for the small tables, starts at historySize +
     * 1.
     */
    static final void matchFinderMt_Init(Object obj)
    {
        TElMatchFinderMt p = (TElMatchFinderMt)obj;
        TElMatchFinder mf = p.MatchFinder;
        p.btBufPos = 0;
        p.btBufPosLimit = 0;
        p.hashBufPos = 0;
        p.hashBufPosLimit = 0;
        matchFinder_Init_2(mf, false);
        p.pointerToCurPos = inline_MatchFinder_GetPointerToCurrentPos(mf);
        p.btNumAvailBytes = 0;
        p.lzPos = p.historySize + 1;
        p.hash = mf.hash;
        p.fixedHashSize = mf.fixedHashSize;
        p.crc = mf.crc;
        p.son = mf.son;
        p.matchMaxLen = mf.matchMaxLen;
        p.numHashBytes = mf.numHashBytes;
        p.pos = mf.pos;
        p.buffer = mf.buffer;
        p.cyclicBufferPos = mf.cyclicBufferPos;
        p.cyclicBufferSize = mf.cyclicBufferSize;
        p.cutValue = mf.cutValue;
    }
    /**
     * Stops the tree worker, which in turn stops the hash worker.
     */
    public static final void matchFinderMt_ReleaseStream(TElMatchFinderMt p) throws Exception
    {
        mtSync_StopWriting(p.btSync);
    }
    /**
     * Rebases the small tables at the front of hash, which only the consumer updates, by its own
     * lzPos, and resets lzPos to historySize + 1.
     */
    static final void matchFinderMt_Normalize(TElMatchFinderMt p)
    {
        matchFinder_Normalize3(p.lzPos - p.historySize - 1, p.hash, 0, p.fixedHashSize);
        p.lzPos = p.historySize + 1;
    }
    /**
     * Loads the next tree block for the consumer: btBufPos and btBufPosLimit are relative to
     * btBuf, btNumAvailBytes comes from the block header, and the small tables are rebased when
     * lzPos nears the threshold.
     */
    static final void matchFinderMt_GetNextBlock_Bt(TElMatchFinderMt p) throws Exception
    {
        mtSync_GetNextBlock(p.btSync);
        p.btBufPos = ((p.btSync.numProcessedBlocks - 1) & kMtBtNumBlocksMask) * kMtBtBlockSize;
        p.btBufPosLimit = p.btBufPos;
        p.btBufPosLimit += p.hashBuf[p.btBuf + p.btBufPos];
        p.btBufPos++;
        p.btNumAvailBytes = p.hashBuf[p.btBuf + p.btBufPos];
        p.btBufPos++;
        if ((p.lzPos ^ 0x80000000) >= ((kMtMaxValForNormalize - kMtBtBlockSize) ^ 0x80000000))
            matchFinderMt_Normalize(p);
    }
    static final int matchFinderMt_GetPointerToCurrentPos(Object p)
    {
        return ((TElMatchFinderMt)p).pointerToCurPos;
    }
    public static final void mtNumAvailGetNextBlockIfRequired(MtNumAvailState state) throws Exception
    {
        if (state.p.btBufPosLimit == state.p.btBufPos)
            matchFinderMt_GetNextBlock_Bt(state.p);
    }
    /**
     * Makes sure a tree block is loaded, then returns the bytes available at the current position
     * as the block counts them.
     */
    static final int matchFinderMt_GetNumAvailableBytes(Object p) throws Exception
    {
        MtNumAvailState state = new MtNumAvailState();
        state.p = (TElMatchFinderMt)p;
        mtNumAvailGetNextBlockIfRequired(state);
        return state.p.btNumAvailBytes;
    }
    public static final void mixMatches2Hash2Calc(MixMatches2State state)
    {
        int[] crc = state.p.crc;
        state.h2 = (crc[state.bufBase[state.cur] & 0xff] ^ (state.bufBase[state.cur + 1] & 0xff)) & 0x3ff;
    }
    /**
     * With 3 hash bytes the tree covers matches of 3 or more, so this adds a 2-byte match from the
     * small table. It is kept only when its position is at least matchMinPos; the same first byte
     * plus an equal h2 proves two equal bytes. Returns 0 or 2 ints written and always records
     * lzPos as the new head.
     */
    static final int mixMatches2(Object p, int matchMinPos, int[] distances)
    {
        int offset = 0;
        MixMatches2State state = new MixMatches2State();
        state.p = (TElMatchFinderMt)p;
        state.bufBase = state.p.MatchFinder.bufferBase;
        int[] hash = state.p.hash;
        state.cur = state.p.pointerToCurPos;
        int lzPos = state.p.lzPos;
        mixMatches2Hash2Calc(state);
        int curMatch2 = hash[state.h2];
        hash[state.h2] = lzPos;
        if ((curMatch2 ^ 0x80000000) >= (matchMinPos ^ 0x80000000) && state.bufBase[curMatch2 - lzPos + state.cur] == state.bufBase[state.cur])
        {
            distances[0] = 2;
            distances[1] = lzPos - curMatch2 - 1;
            offset = 2;
        }
        return offset;
    }
    public static final void mixMatches3Hash3Calc(MixMatches3State state)
    {
        int[] crc = state.p.crc;
        int temp = crc[state.bufBase[state.cur] & 0xff] ^ (state.bufBase[state.cur + 1] & 0xff);
        state.h2 = temp & 0x3ff;
        state.h3 = (temp ^ ((state.bufBase[state.cur + 2] & 0xff) << 8)) & 0xffff;
    }
    /**
     * With 4 hash bytes, checks the 2-byte and 3-byte small tables. A 2-byte candidate whose third
     * byte also matches is reported once as length 3, ending the check; otherwise length 2 is kept
     * and a 3-byte candidate may follow. Example: an h2 hit with a differing third byte and an h3
     * hit give 2, d, 3, d' and return 4.
     */
    static final int mixMatches3(Object p, int matchMinPos, int[] distances)
    {
        int offset = 0;
        MixMatches3State state = new MixMatches3State();
        state.p = (TElMatchFinderMt)p;
        state.bufBase = state.p.MatchFinder.bufferBase;
        int[] hash = state.p.hash;
        state.cur = state.p.pointerToCurPos;
        int lzPos = state.p.lzPos;
        mixMatches3Hash3Calc(state);
        int curMatch2 = hash[state.h2];
        int curMatch3 = hash[state.h3 + kFix3HashSize];
        hash[state.h2] = lzPos;
        hash[state.h3 + kFix3HashSize] = lzPos;
        if ((curMatch2 ^ 0x80000000) >= (matchMinPos ^ 0x80000000) && state.bufBase[state.cur + curMatch2 - lzPos] == state.bufBase[state.cur])
        {
            distances[1] = lzPos - curMatch2 - 1;
            if (state.bufBase[curMatch2 - lzPos + 2 + state.cur] == state.bufBase[state.cur + 2])
            {
                distances[0] = 3;
                return 2;
            }
            distances[0] = 2;
            offset = 2;
        }
        if ((curMatch3 ^ 0x80000000) >= (matchMinPos ^ 0x80000000) && state.bufBase[curMatch3 - lzPos + state.cur] == state.bufBase[state.cur])
        {
            distances[offset] = 3;
            offset++;
            distances[offset] = lzPos - curMatch3 - 1;
            return offset + 1;
        }
        return offset;
    }
    public static final void mt2GetMatchesIncreaseLzPos(MtGetMatches2State state)
    {
        state.p.lzPos++;
        state.p.pointerToCurPos++;
    }
    /**
     * With 2 hash bytes the tree block already holds every match, so the pairs are copied straight
     * out. It reads the current block without checking btBufPosLimit, so a block must already be
     * loaded, as matchFinderMt_GetNumAvailableBytes ensures. Returns the ints copied.
     */
    static final int matchFinderMt2_GetMatches(Object p, int[] distances)
    {
        MtGetMatches2State state = new MtGetMatches2State();
        state.p = (TElMatchFinderMt)p;
        int btBufIndex = state.p.btBuf + state.p.btBufPos;
        int len = state.p.hashBuf[btBufIndex];
        btBufIndex++;
        // Steps past the count and its pairs so btBufPos points at the next position's entry.
        state.p.btBufPos += len + 1;
        state.p.btNumAvailBytes--;
        int offset = 0;
        for (int i = 0; (i ^ 0x80000000) < (len ^ 0x80000000); i += 2)
        {
            distances[offset] = state.p.hashBuf[btBufIndex];
            offset++;
            btBufIndex++;
            distances[offset] = state.p.hashBuf[btBufIndex];
            offset++;
            btBufIndex++;
        }
        mt2GetMatchesIncreaseLzPos(state);
        return len;
    }
    public static final void mtGetMatchesIncreaseLzPos(MtGetMatchesState state)
    {
        state.p.lzPos++;
        state.p.pointerToCurPos++;
    }
    /**
     * Copies the tree pairs for the current position after any short matches from MixMatchesFunc.
     * matchMinPos is one past the position of the first tree match, whose distance - 1 sits at
     * btBufIndex + 1, so only closer short matches are added; with no tree match the floor is
     * historySize back. Below 4 available bytes no small-table lookup is made. Like the 2-byte
     * version it expects a loaded block.
     */
    static final int matchFinderMt_GetMatches(Object p, int[] distances)
    {
        MtGetMatchesState state = new MtGetMatchesState();
        state.p = (TElMatchFinderMt)p;
        int btBufIndex = state.p.btBuf + state.p.btBufPos;
        int len = state.p.hashBuf[btBufIndex];
        btBufIndex++;
        state.p.btBufPos += len + 1;
        int offset;
        if (len != 0)
        {
            state.p.btNumAvailBytes--;
            offset = state.p.MixMatchesFunc.invoke(state.p, state.p.lzPos - state.p.hashBuf[btBufIndex + 1], distances);
            do
            {
                distances[offset] = state.p.hashBuf[btBufIndex];
                offset++;
                btBufIndex++;
                distances[offset] = state.p.hashBuf[btBufIndex];
                offset++;
                btBufIndex++;
                len -= 2;
            }
            while (len != 0);
        }
        else
        {
            if ((state.p.btNumAvailBytes ^ 0x80000000) < (4 ^ 0x80000000))
                offset = len;
            else
                offset = state.p.MixMatchesFunc.invoke(state.p, state.p.lzPos - state.p.historySize, distances);
            state.p.btNumAvailBytes--;
        }
        mtGetMatchesIncreaseLzPos(state);
        return offset;
    }
    public static final void mt0SkipGetNextBlockIfRequired(Mt0SkipState state) throws Exception
    {
        if (state.p.btBufPosLimit == state.p.btBufPos)
            matchFinderMt_GetNextBlock_Bt(state.p);
    }
    public static final void mt0SkipSkipHeader2(Mt0SkipState state) throws Exception
    {
        mt0SkipGetNextBlockIfRequired(state);
    }
    public static final void mt0SkipIncreaseLzPos(Mt0SkipState state)
    {
        state.p.lzPos++;
        state.p.pointerToCurPos++;
    }
    public static final void mt0SkipSkipFooter(Mt0SkipState state)
    {
        mt0SkipIncreaseLzPos(state);
        state.p.btBufPos += state.p.hashBuf[state.p.btBuf + state.p.btBufPos] + 1;
        state.num--;
    }
    /**
     * Skip with 2 hash bytes: the tree worker already inserted these positions, so each step only
     * loads blocks as needed and steps past one position's entry. num must be at least 1.
     */
    static final void matchFinderMt0_Skip(Object p, int num) throws Exception
    {
        Mt0SkipState state = new Mt0SkipState();
        state.num = num;
        state.p = (TElMatchFinderMt)p;
        do
        {
            mt0SkipSkipHeader2(state);
            state.p.btNumAvailBytes--;
            mt0SkipSkipFooter(state);
        }
        while (state.num != 0);
    }
    public static final void mt2SkipGetNextBlockIfRequired(Mt2SkipState state) throws Exception
    {
        if (state.p.btBufPosLimit == state.p.btBufPos)
            matchFinderMt_GetNextBlock_Bt(state.p);
    }
    public static final void mt2SkipSkipHeader2(Mt2SkipState state) throws Exception
    {
        mt2SkipGetNextBlockIfRequired(state);
    }
    /**
     * Loads a block if needed and, when at least n bytes remain, sets cur and hash for the table
     * update; the count drops either way, which is why callers test btNumAvailBytes + 1.
     */
    public static final void mt2SkipSkipHeader(Mt2SkipState state, int n) throws Exception
    {
        mt2SkipSkipHeader2(state);
        if ((state.p.btNumAvailBytes ^ 0x80000000) >= (n ^ 0x80000000))
        {
            state.cur = state.p.pointerToCurPos;
            state.hash = state.p.hash;
        }
        state.p.btNumAvailBytes--;
    }
    public static final void mt2SkipIncreaseLzPos(Mt2SkipState state)
    {
        state.p.lzPos++;
        state.p.pointerToCurPos++;
    }
    public static final void mt2SkipSkipFooter(Mt2SkipState state)
    {
        mt2SkipIncreaseLzPos(state);
        state.p.btBufPos += state.p.hashBuf[state.p.btBuf + state.p.btBufPos] + 1;
        state.num--;
    }
    public static final void mt2SkipHash2Calc(Mt2SkipState state)
    {
        int[] crc = state.p.crc;
        state.h2 = (crc[state.bufBase[state.cur] & 0xff] ^ (state.bufBase[state.cur + 1] & 0xff)) & 0x3ff;
    }
    /**
     * Skip with 3 hash bytes: keeps the 2-byte small table current for positions with at least 2
     * bytes, since the tree worker covers only the 3-byte hash.
     */
    static final void matchFinderMt2_Skip(Object p, int num) throws Exception
    {
        Mt2SkipState state = new Mt2SkipState();
        state.hash = new int[0];
        state.num = num;
        state.p = (TElMatchFinderMt)p;
        state.bufBase = state.p.MatchFinder.bufferBase;
        do
        {
            mt2SkipSkipHeader(state, 2);
            if (((state.p.btNumAvailBytes + 1) ^ 0x80000000) >= (2 ^ 0x80000000))
            {
                mt2SkipHash2Calc(state);
                state.hash[state.h2] = state.p.lzPos;
            }
            mt2SkipSkipFooter(state);
        }
        while (state.num != 0);
    }
    public static final void mt3SkipGetNextBlockIfRequired(Mt3SkipState state) throws Exception
    {
        if (state.p.btBufPosLimit == state.p.btBufPos)
            matchFinderMt_GetNextBlock_Bt(state.p);
    }
    public static final void mt3SkipSkipHeader2(Mt3SkipState state) throws Exception
    {
        mt3SkipGetNextBlockIfRequired(state);
    }
    public static final void mt3SkipSkipHeader(Mt3SkipState state, int n) throws Exception
    {
        mt3SkipSkipHeader2(state);
        if ((state.p.btNumAvailBytes ^ 0x80000000) >= (n ^ 0x80000000))
        {
            state.cur = state.p.pointerToCurPos;
            state.hash = state.p.hash;
        }
        state.p.btNumAvailBytes--;
    }
    public static final void mt3SkipIncreaseLzPos(Mt3SkipState state)
    {
        state.p.lzPos++;
        state.p.pointerToCurPos++;
    }
    public static final void mt3SkipSkipFooter(Mt3SkipState state)
    {
        mt3SkipIncreaseLzPos(state);
        state.p.btBufPos += state.p.hashBuf[state.p.btBuf + state.p.btBufPos] + 1;
        state.num--;
    }
    public static final void mt3SkipHash3Calc(Mt3SkipState state)
    {
        int[] crc = state.p.crc;
        int temp = crc[state.bufBase[state.cur] & 0xff] ^ (state.bufBase[state.cur + 1] & 0xff);
        state.h2 = temp & 0x3ff;
        state.h3 = (temp ^ ((state.bufBase[state.cur + 2] & 0xff) << 8)) & 0xffff;
    }
    /**
     * Skip with 4 hash bytes: updates both small tables for positions with at least 3 bytes left,
     * as the tree worker covers only the main hash.
     */
    static final void matchFinderMt3_Skip(Object p, int num) throws Exception
    {
        Mt3SkipState state = new Mt3SkipState();
        state.hash = new int[0];
        state.num = num;
        state.p = (TElMatchFinderMt)p;
        state.bufBase = state.p.MatchFinder.bufferBase;
        do
        {
            mt3SkipSkipHeader(state, 3);
            if (((state.p.btNumAvailBytes + 1) ^ 0x80000000) >= (3 ^ 0x80000000))
            {
                mt3SkipHash3Calc(state);
                state.hash[state.h3 + kFix3HashSize] = state.p.lzPos;
                state.hash[state.h2] = state.p.lzPos;
            }
            mt3SkipSkipFooter(state);
        }
        while (state.num != 0);
    }
    /**
     * Points the function table at the multithreaded methods and picks the hash worker's head
     * function and the consumer's mixer by the wrapped finder's numHashBytes: 2 bytes need no
     * mixer and use the plain copy, 3 add 2-byte matches, and any other value uses 4-byte heads
     * (bigHash picks the variant) with 2- and 3-byte matches. The hash worker calls GetHeadsFunc,
     * so this must run before the first block is requested.
     */
    public static final void matchFinderMt_CreateVTable(TElMatchFinderMt p, IMatchFinder vTable) throws ClassNotFoundException
    {
        vTable.Init = new TMf_Init_Func(SBLzmaCommon.class,"matchFinderMt_Init",new Class[] {Object.class});
        vTable.GetNumAvailableBytes = new TMf_GetNumAvailableBytes_Func(SBLzmaCommon.class,"matchFinderMt_GetNumAvailableBytes", new Class[] {Object.class});
        vTable.GetPointerToCurrentPos = new TMf_GetPointerToCurrentPos_Func(SBLzmaCommon.class,"matchFinderMt_GetPointerToCurrentPos",new Class[] {Object.class});
        vTable.GetMatches = new TMf_GetMatches_Func(SBLzmaCommon.class,"matchFinderMt_GetMatches", new Class[] {Object.class, Class.forName("[I")});
        if (p.MatchFinder.numHashBytes == 2)
        {
            p.GetHeadsFunc = new TMf_GetHeads_Func(SBLzmaCommon.class, "getHeads2", new Class[] {Class.forName("[B"), int.class, int.class, Class.forName("[I"), int.class, int.class, Class.forName("[I"), int.class, int.class, Class.forName("[I")});
            p.MixMatchesFunc = null;
            vTable.Skip = new TMf_Skip_Func(SBLzmaCommon.class,"matchFinderMt0_Skip",new Class[] {Object.class, int.class});
            vTable.GetMatches = new TMf_GetMatches_Func(SBLzmaCommon.class,"matchFinderMt2_GetMatches", new Class[] {Object.class, Class.forName("[I")});
        }
        else if (p.MatchFinder.numHashBytes == 3)
        {
            p.GetHeadsFunc = new TMf_GetHeads_Func(SBLzmaCommon.class, "getHeads3", new Class[] {Class.forName("[B"), int.class, int.class, Class.forName("[I"), int.class, int.class, Class.forName("[I"), int.class, int.class, Class.forName("[I")});
            p.MixMatchesFunc = new TMf_Mix_Matches_Func(SBLzmaCommon.class, "mixMatches2", new Class[] {Object.class, int.class, Class.forName("[I")});
            vTable.Skip = new TMf_Skip_Func(SBLzmaCommon.class,"matchFinderMt2_Skip",new Class[] {Object.class, int.class});
        }
        else
        {
            if (!p.MatchFinder.bigHash)
                p.GetHeadsFunc = new TMf_GetHeads_Func(SBLzmaCommon.class, "getHeads4", new Class[] {Class.forName("[B"), int.class, int.class, Class.forName("[I"), int.class, int.class, Class.forName("[I"), int.class, int.class, Class.forName("[I")});
            else
                p.GetHeadsFunc = new TMf_GetHeads_Func(SBLzmaCommon.class, "getHeads4b", new Class[] {Class.forName("[B"), int.class, int.class, Class.forName("[I"), int.class, int.class, Class.forName("[I"), int.class, int.class, Class.forName("[I")});
            p.MixMatchesFunc = new TMf_Mix_Matches_Func(SBLzmaCommon.class, "mixMatches3", new Class[] {Object.class, int.class, Class.forName("[I")});
            vTable.Skip = new TMf_Skip_Func(SBLzmaCommon.class,"matchFinderMt3_Skip",new Class[] {Object.class, int.class});
        }
    }

}
