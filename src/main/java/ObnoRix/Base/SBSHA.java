/*
 * Computes SHA-1 digests, either in one call or incrementally through a TSHA1Context.
 * initializeSHA1 loads the starting chaining words. The four-argument hashSHA1 takes bytes in
 * pieces of any size: it keeps a partial 64-byte block in the context buffer and passes each full
 * block to processBlockSHA1. finalizeSHA1 pads the tail, appends the bit length and returns the
 * byte-reversed chaining words. Calls must run initialize, then hash any number of times, then
 * finalize, because all state lives in the context. internalSHA1 runs the same 80 rounds over a
 * schedule the caller has already expanded, passing the five words through one-element arrays.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBSHA
{
    /**
     * Compresses one 64-byte block starting at startIdx into the context's five chaining words.
     * context.LChunk serves as scratch and must hold at least 80 ints.
     */
    static final void processBlockSHA1(byte[] pBuffer, int startIdx, TSHA1Context context) 
    {
        SBUtils.intCheckB();
        int i;
        int a = context.A;
        int b = context.B;
        int c = context.C;
        int d = context.D;
        int e = context.E;
        i = -1;
        do 
        {
            i++;
            // Loads the 16 message words big-endian, so the bytes 01 02 03 04 become 0x01020304.
            context.LChunk[i] = (((pBuffer[startIdx + (i << 2) + 0] & 0xff) & 255) << 24)
                    ^ (((pBuffer[startIdx + (i << 2) + 1] & 0xff) & 255) << 16)
                    ^ (((pBuffer[startIdx + (i << 2) + 2] & 0xff)& 255) << 8) 
                    ^ ((pBuffer[startIdx+(i << 2) + 3] & 0xff) & 255);
        }
        while (!(i >= 15));
        i = 15;
        do 
        {
            i++;
            // Expands the schedule to 80 words: each new word is the XOR of the words 3, 8, 14 and
            // 16 places back.
            int temp = context.LChunk[i - 8] ^ context.LChunk[i - 3] ^ context.LChunk[i - 14] ^ context.LChunk[i - 16];
            context.LChunk[i] = (temp << 1) ^ (temp >>> 31); // ROL(Temp, 1)
        }
        while (!(i >= 79));
        i = -1;
        do 
        {
            i++;
            // Rounds 0 to 19 use the choice function, written as d ^ (b & (c ^ d)). This equals (b
            // & c) | (~b & d) but needs one less operation.
            e += ((a << 5) | (a >>> 27)) + ((d ^ (b & (c ^ d))) + 0x5A827999) + context.LChunk[i];
            // Rotates b left by 30 before the five words shift one place, so the old b becomes the
            // new c.
            b = b << 30 | b >>> 2;
            int temp = e;
            e = d;
            d = c;
            c = b;
            b = a;
            a = temp;
        }
        while (!(i >= 19));
        // The index carries on from the previous loop, so this loop covers words 20 to 39 with the
        // parity function.
        do 
        {
            i++;
            e += ((a << 5)| (a >>> 27)) + (b ^ c ^ d) + 0x6ED9EBA1 + context.LChunk[i];
            b = b << 30 | (b >>> 2);
            int temp = e;
            e = d;
            d = c;
            c = b;
            b = a;
            a = temp;
        }
        while (!(i >= 39));
        do 
        {
            i++;
            // Rounds 40 to 59 use the majority function: a bit is set when at least two of b, c
            // and d have it set.
            e += ((a << 5)| (a >>> 27))+ ((b & c) | (d & (b | c))) + 0x8F1BBCDC + context.LChunk[i];
            b = b << 30 | (b >>> 2);
            int temp = e;
            e = d;
            d = c;
            c = b;
            b = a;
            a = temp;
        }
        while (!(i >= 59));
        do 
        {
            i += 1;
            e += ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + 0xCA62C1D6 + context.LChunk[i];
            b = b << 30 | (b >>> 2);
            int temp = e;
            e = d;
            d = c;
            c = b;
            b = a;
            a = temp;
        }
        while (!(i >= 79));
        // Adds the working values back into the chaining words, wrapping modulo 2^32 like every
        // int sum here.
        context.A += a;
        context.B += b;
        context.C += c;
        context.D += d;
        context.E += e;
    }

    
    /**
     * Gets pA..pE both as input and as output. Their starting values are saved in a..e and added
     * back at the end. pLB must already hold all 80 expanded words.
     */
    public static final void internalSHA1(int pLB[], int pA[], int pB[], int pC[], int pD[], int pE[])
    {
        SBUtils.intCheckB();
        int a = pA[0];
        int b = pB[0];
        int c = pC[0];
        int d = pD[0];
        int e = pE[0];
        int i = -1;
        do {
            i++;
            // Uses the form (b & c) | (~b & d) of the choice function.
            int temp = pE[0] + ((pA[0] << 5) | (pA[0] >>> 27)) + pLB[i] + ((pB[0] & pC[0] | ~pB[0] & pD[0]) + 0x5a827999);
            pE[0] = pD[0];
            pD[0] = pC[0];
            pC[0] = (pB[0] << 30) | (pB[0] >>> 2);
            pB[0] = pA[0];
            pA[0] = temp;
        } while (!(i >= 19));
        do {
            i++;
            int temp = pE[0] + ((pA[0] << 5) | (pA[0] >>> 27)) + pLB[i] + ((pC[0] ^ pB[0] ^ pD[0]) + 0x6ed9eba1);
            pE[0] = pD[0];
            pD[0] = pC[0];
            pC[0] = (pB[0] << 30) | (pB[0] >>> 2);
            pB[0] = pA[0];
            pA[0] = temp;
        }
        while (!(i >= 39));
        do {
            i++;
            int temp = pE[0] + ((pA[0] << 5) | (pA[0] >>> 27)) + pLB[i] + ((pD[0] & pB[0] | pC[0] & pB[0] | pC[0] & pD[0]) + 0x8f1bbcdc);
            pE[0] = pD[0];
            pD[0] = pC[0];
            pC[0] = (pB[0] << 30) | (pB[0] >>> 2);
            pB[0] = pA[0];
            pA[0] = temp;
        }
        while (!(i >= 59));
        do {
            i++;
            int temp = pE[0] + ((pA[0] << 5) | (pA[0] >>> 27)) + pLB[i] + ((pC[0] ^ pB[0] ^ pD[0]) + 0xca62c1d6);
            pE[0] = pD[0];
            pD[0] = pC[0];
            pC[0] = (pB[0] << 30) | (pB[0] >>> 2);
            pB[0] = pA[0];
            pA[0] = temp;
        }
        while (!(i >= 79));
        pA[0] += a;
        pB[0] += b;
        pC[0] += c;
        pD[0] += d;
        pE[0] += e;
    }


    /**
     * Hashes the first size bytes of pData in one pass with a fresh context.
     */
    public static final TMessageDigest160 hashSHA1(byte[] pData, int size)
    {
        TMessageDigest160 result = new TMessageDigest160();
        TSHA1Context LContext = new TSHA1Context();
        initializeSHA1(LContext);
        hashSHA1(LContext, pData, size);
        finalizeSHA1(LContext).fpcDeepCopy(result);
        return result;
    }

    
    public static final TMessageDigest160 hashSHA1(byte[] pData)
    {
        TMessageDigest160 result = new TMessageDigest160();
        // A null array counts as zero bytes, which hashSHA1 treats as no input, so the result is
        // the digest of empty data.
        hashSHA1(pData, pData != null ? (((int)pData.length)) : ((int)0)).fpcDeepCopy(result);
        return result;
    }

    
    public static final void initializeSHA1(TSHA1Context context)
    {
        SBUtils.intCheckA();
        context.Size = 0;
        SBUtils.zeroMemory(context.Buffer);
        context.BufSize = 0;
        // Loads the standard SHA-1 initial words, written as signed ints.
        context.A = 1732584193;
        context.B = -271733879;
        context.C = -1732584194;
        context.D = 271733878;
        context.E = -1009589776;
    }

    public static final void hashSHA1(TSHA1Context context, byte[] pData, int size)
    {
        hashSHA1(context, pData, 0, size);
    }

    public static final void hashSHA1(TSHA1Context context, byte[] pData, int pDataIdx, int size)
    {        
        if (size != 0)
        {
            // Masking treats size as unsigned before adding it to the 64-bit byte count that
            // finalizeSHA1 turns into the bit length.
            context.Size += size & 4294967295L;
            int TailSize;
            // unsigned comparisons: x ^ MIN_VALUE maps unsigned order onto signed order
            if ((context.BufSize ^ -2147483648) > -2147483648)
            {
                TailSize = 64 - context.BufSize;
                // When the new data cannot fill the buffered block, it is only appended to the
                // buffer. An exact fill goes to the else branch, so the full block is processed at
                // once.
                if ((size ^ -2147483648) < (TailSize ^ -2147483648))
                {
                    SBUtils.sbMove(pData, pDataIdx, context.Buffer, context.BufSize, size);
                    context.BufSize += size;
                    return;
                }
                else
                {
                    SBUtils.sbMove(pData, pDataIdx, context.Buffer, context.BufSize, TailSize);
                    size -=  TailSize;
                    processBlockSHA1(context.Buffer, 0, context);
                    context.BufSize = 0;
                    pDataIdx += TailSize;
                }
            }
            TailSize = 0;
            // Loops while size is at least 64, compared as unsigned. Example: 100 bytes into an
            // empty buffer processes one block at offset 0 and leaves 36 bytes. The next call with
            // 30 bytes copies 28 of them to finish that block, then buffers the last 2.
            while ((size ^ -2147483648) >= -2147483584)
            {
                processBlockSHA1(pData, (int)pDataIdx + TailSize, context);
                TailSize += 64;
                size -=  64;
            }
            if ((size ^ -2147483648) > -2147483648)
            {
                // Keeps the leftover bytes, fewer than 64, for the next call or for finalizeSHA1.
                SBUtils.sbMove(pData, pDataIdx + TailSize, context.Buffer, 0, size);
                context.BufSize = size;
            }
        }
    }
    
    public static final void hashSHA1(TSHA1Context context, byte[] pData)
    {
        hashSHA1(context, pData, pData != null ? (((int)pData.length)) : ((int)0));
    }



    public static final TMessageDigest160 finalizeSHA1(TSHA1Context context)
    {
        TMessageDigest160 result = new TMessageDigest160();
        byte[] tmpOverflow = new byte[0];
        SBUtils.intCheckA();
        // Sets up a zeroed 128-byte scratch array, room for up to two padded blocks.
        byte[][] fpcVarT5 = new byte[1][];
        system.fpc_initialize_array_dynarr(fpcVarT5, 0);
        fpcVarT5[0] = tmpOverflow;
        SBUtils.setLength(fpcVarT5,128);
        tmpOverflow = fpcVarT5[0];
        byte[] LargeData = tmpOverflow;
        SBUtils.zeroMemory(tmpOverflow);
        // Converts the byte count to bits, so 3 bytes give 24.
        long calcSize = (context.Size << 3);
        int tailSize;
        // Chooses the padding so that data plus padding ends at byte 56 or byte 120. That leaves 8
        // bytes for the length. Example: BufSize 10 gives tailSize 46 and one block. BufSize 56
        // gives 64 and two blocks.
        if ((56 - context.BufSize) > 0)
        {
            tailSize = 56 - context.BufSize;
        }
        else
        {
            tailSize = 120 - context.BufSize;
        }
        if ((context.BufSize ^ -2147483648) > -2147483648)
        {
            SBUtils.sbMove(context.Buffer, 0, tmpOverflow, 0, context.BufSize);
        }
        // message length in bits, big-endian
        LargeData[tailSize + context.BufSize] = (byte) (calcSize >>> 56);
        LargeData[tailSize + context.BufSize + 1] = (byte) (calcSize >>> 48);
        LargeData[tailSize + context.BufSize + 2] = (byte) (calcSize >>> 40);
        LargeData[tailSize + context.BufSize + 3] = (byte) (calcSize >>> 32);
        LargeData[tailSize + context.BufSize + 4] = (byte) (calcSize >>> 24);
        LargeData[tailSize + context.BufSize + 5] = (byte) (calcSize >>> 16);
        LargeData[tailSize + context.BufSize + 6] = (byte) (calcSize >>> 8);
        LargeData[tailSize + context.BufSize + 7] = (byte) calcSize;
        // Sets the single 1 bit right after the data. The length bytes start at tailSize +
        // BufSize, which is at least BufSize + 1, so the two never overlap.
        LargeData[context.BufSize] = (byte)(-128);
        int totalSize = tailSize + context.BufSize + 8;
        SBSHA.processBlockSHA1(tmpOverflow, 0, context);
        // Processes the second 64-byte block only when the padded total is above 64, which means
        // it is 128.
        if ((totalSize ^ -2147483648) > -2147483584)
        {
            SBSHA.processBlockSHA1(tmpOverflow, 64, context);
        }
        // Reverses the byte order of each chaining word, so 0x01020304 becomes 0x04030201. The
        // context's words stay as they are after the last block.
        result.A = (context.A & ~255) >>> 24 | (context.A & 255) << 24 | (context.A & 16711680) >>> 8 | (context.A & 65280) << 8;
        result.B = (context.B & ~255) >>> 24 | (context.B & 255) << 24 | (context.B & 16711680) >>> 8 | (context.B & 65280) << 8;
        result.C = (context.C & ~255) >>> 24 | (context.C & 255) << 24 | (context.C & 16711680) >>> 8 | (context.C & 65280) << 8;
        result.D = (context.D & ~255) >>> 24 | (context.D & 255) << 24 | (context.D & 16711680) >>> 8 | (context.D & 65280) << 8;
        result.E = (context.E & ~255) >>> 24 | (context.E & 255) << 24 | (context.E & 16711680) >>> 8 | (context.E & 65280) << 8;
        return result;
    }

}
