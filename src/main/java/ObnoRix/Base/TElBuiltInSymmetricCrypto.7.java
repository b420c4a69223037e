package ObnoRix.Base;
import org.freepascal.rtl.TObject;

/**
 * Block-mode decryption built on raw block functions. Chaining state lives in FVector, FBytesLeft,
 * FAEADY and FGCMCtx and carries over between calls.
 */
public class TElBuiltInSymmetricCrypto extends TObject
{
    /* TElBuiltInSymmetricCrypto fields */
    protected byte[] FVector;
    protected int FBlockSize;
    protected byte[] FAEADY;

    protected TSBGCMContext FGCMCtx = new TSBGCMContext();
    /**
     * Unused CFB keystream bytes left in FVector. FBlockSize means no partial block is pending.
     */
    protected int FBytesLeft;
    /**
     * When set, GCM and CCM only feed the input into the authenticator. dst is not written, and in
     * CCM the counter does not advance.
     */
    protected boolean FAssociatedData;

    protected void internalDecryptCBC16(byte[] src, int srcIdx, byte[][] dst, int dstIdx, int len)
    {
        int v0;
        int v1;
        int v2;
        int v3;
        int t0;
        int t1;
        int t2;
        int t3;
        int buff1;
        int buff2;
        int buff3;
        int buff4;
        int i;

        // A null vector or a vector whose length is not FBlockSize is rejected with error 88070
        // before anything is written.
        if (((FVector != null) ? FVector.length : 0) != FBlockSize)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");

        // Only whole blocks are processed, and trailing bytes are ignored. For example, len 40
        // with a 16-byte block decrypts 2 blocks and leaves 8 bytes untouched.
        len = len / FBlockSize;

        byte[] vectorData = FVector;
        int[] v0Ref = new int[1];
        v0Ref[0] = 0;
        int[] v1Ref = new int[1];
        v1Ref[0] = 0;
        int[] v2Ref = new int[1];
        v2Ref[0] = 0;
        int[] v3Ref = new int[1];
        v3Ref[0] = 0;
        blockToUints16(vectorData, v0Ref, v1Ref, v2Ref, v3Ref);
        v0 = v0Ref[0];
        v1 = v1Ref[0];
        v2 = v2Ref[0];
        v3 = v3Ref[0];

        i = -1;
        while (len - 1 >= i + 1)
        {
            i = i + 1;
            // All 16 input bytes are read before any output byte is written, so dst[0] may be src
            // at the same offset.
            t3 = (src[srcIdx + 3] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 2] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 1] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx] & 0xFF & 0xFF;
            buff1 = t0 | t1 | t2 | t3;
            t3 = (src[srcIdx + 7] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 6] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 5] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx + 4] & 0xFF & 0xFF;
            buff2 = t0 | t1 | t2 | t3;
            t3 = (src[srcIdx + 11] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 10] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 9] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx + 8] & 0xFF & 0xFF;
            buff3 = t0 | t1 | t2 | t3;
            t3 = (src[srcIdx + 15] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 14] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 13] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx + 12] & 0xFF & 0xFF;
            buff4 = t0 | t1 | t2 | t3;

            // decryptBlock16 overwrites its arguments, so it works on copies. buff1..buff4 keep
            // the ciphertext words for chaining.
            int b1 = buff1, b2 = buff2, b3 = buff3, b4 = buff4;
            int[] b1Ref = new int[1]; b1Ref[0] = b1;
            int[] b2Ref = new int[1]; b2Ref[0] = b2;
            int[] b3Ref = new int[1]; b3Ref[0] = b3;
            int[] b4Ref = new int[1]; b4Ref[0] = b4;
            decryptBlock16(b1Ref, b2Ref, b3Ref, b4Ref);
            b1 = b1Ref[0]; b2 = b2Ref[0]; b3 = b3Ref[0]; b4 = b4Ref[0];

            // XOR with the previous ciphertext, or the IV for the first block, to undo CBC
            // chaining.
            t0 = v0 ^ b1;
            t3 = (t0 >>> 24) & 0xFF;
            t2 = (t0 >>> 16) & 0xFF;
            t1 = (t0 >>> 8) & 0xFF;
            t0 = t0 & 0xFF;
            // Output is little-endian, with byte k of each word taken from bits 8k..8k+7. The
            // temporaries below are assigned in a different order, but the mapping is the same.
            dst[0][dstIdx + 3] = (byte)t3;
            dst[0][dstIdx + 2] = (byte)t2;
            dst[0][dstIdx + 1] = (byte)t1;
            dst[0][dstIdx] = (byte)t0;

            t1 = v1 ^ b2;
            t3 = (t1 >>> 24) & 0xFF;
            t2 = (t1 >>> 16) & 0xFF;
            t0 = t1 & 0xFF;
            t1 = (t1 >>> 8) & 0xFF;
            dst[0][dstIdx + 7] = (byte)t3;
            dst[0][dstIdx + 6] = (byte)t2;
            dst[0][dstIdx + 5] = (byte)t1;
            dst[0][dstIdx + 4] = (byte)t0;

            t2 = v2 ^ b3;
            t3 = (t2 >>> 24) & 0xFF;
            t1 = (t2 >>> 8) & 0xFF;
            t0 = t2 & 0xFF;
            t2 = (t2 >>> 16) & 0xFF;
            dst[0][dstIdx + 11] = (byte)t3;
            dst[0][dstIdx + 10] = (byte)t2;
            dst[0][dstIdx + 9] = (byte)t1;
            dst[0][dstIdx + 8] = (byte)t0;

            t3 = v3 ^ b4;
            t2 = t3 & 0xFF;
            t1 = (t3 >>> 24) & 0xFF;
            t0 = (t3 >>> 16) & 0xFF;
            t3 = (t3 >>> 8) & 0xFF;
            dst[0][dstIdx + 15] = (byte)t1;
            dst[0][dstIdx + 14] = (byte)t0;
            dst[0][dstIdx + 13] = (byte)t3;
            dst[0][dstIdx + 12] = (byte)t2;

            srcIdx = srcIdx + 16;
            dstIdx = dstIdx + 16;

            // Chaining moves to this block's ciphertext only after the XOR has used the old value.
            v0 = buff1;
            v1 = buff2;
            v2 = buff3;
            v3 = buff4;
        }

        // FVector ends as the last ciphertext block so a later call continues the chain. If no
        // whole block was given, the vector is written back unchanged.
        uIntsToBlock16(v0, v1, v2, v3, FVector);
    }

    protected void internalDecryptCFB88(byte[] src, int srcIdx, byte[][] dst, int dstIdx, int len)
    {
        int v0;
        int v1;
        int t0;
        int t1;
        int t2;
        int t3;
        int n;
        int i;

        if (((FVector != null) ? FVector.length : 0) != FBlockSize)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");

        // FVector holds a half-used block from an earlier call: its first FBytesLeft bytes are
        // unused keystream and the rest are ciphertext already taken in. This step spends that
        // keystream before any whole block is handled. Example with an 8-byte block: after a
        // 3-byte tail FBytesLeft is 5; a following call with len 20 uses 5 bytes here, then 1
        // whole block, then a 7-byte tail, leaving FBytesLeft at 1.
        if (FBlockSize > FBytesLeft)
        {
            n = (int) SBUtils.min((long) FBytesLeft, (long) len);
            i = -1;
            while (n - 1 >= i + 1)
            {
                i = i + 1;
                dst[0][dstIdx + i] = (byte)((FVector[i] & 0xFF & 0xFF ^ src[srcIdx + i] & 0xFF & 0xFF) & 0xFF);
            }

            // Shift the unused keystream to the front and append the ciphertext just read at the
            // back. Once FBytesLeft reaches zero, FVector is exactly the last ciphertext block,
            // which is the feedback for the next block.
            i = -1;
            while (FBlockSize - n - 1 >= i + 1)
            {
                i = i + 1;
                FVector[i] = (byte)(FVector[i + n] & 0xFF & 0xFF);
            }

            i = FBlockSize - n - 1;
            while (FBlockSize - 1 >= i + 1)
            {
                i = i + 1;
                FVector[i] = (byte)(src[srcIdx + i + n - FBlockSize] & 0xFF & 0xFF);
            }

            FBytesLeft = FBytesLeft - n;

            srcIdx = srcIdx + n;
            dstIdx = dstIdx + n;
            len = len - n;
            // Zero means the pending block is finished. Resetting to FBlockSize keeps FBytesLeft
            // in 1..FBlockSize, with FBlockSize meaning nothing is pending.
            if (FBytesLeft == 0)
                FBytesLeft = FBlockSize;
        }

        byte[] vecData = FVector;
        int[] v0Ref = new int[1];
        v0Ref[0] = 0;
        int[] v1Ref = new int[1];
        v1Ref[0] = 0;
        blockToUInts8(vecData, v0Ref, v1Ref);
        v0 = v0Ref[0];
        v1 = v1Ref[0];

        n = len / FBlockSize;
        for (i = 0; i <= n - 1; i++)
        {
            int ev0 = v0, ev1 = v1;
            int[] ev0Ref = new int[1]; ev0Ref[0] = ev0;
            int[] ev1Ref = new int[1]; ev1Ref[0] = ev1;
            encryptBlock8(ev0Ref, ev1Ref);
            ev0 = ev0Ref[0]; ev1 = ev1Ref[0];

            // Ciphertext words replace v0/v1 so they become the next feedback. The keystream was
            // copied to ev0/ev1 first because encryptBlock8 overwrites its arguments.
            v0 = (src[srcIdx + 3] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 2] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 1] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx] & 0xFF & 0xFF;
            v0 = t0 | t1 | t2 | v0;
            v1 = (src[srcIdx + 7] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 6] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 5] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx + 4] & 0xFF & 0xFF;
            v1 = t0 | t1 | t2 | v1;

            t3 = ev0 ^ v0;
            dst[0][dstIdx + 3] = (byte)((t3 >>> 24) & 0xFF);
            dst[0][dstIdx + 2] = (byte)((t3 >>> 16) & 0xFF);
            dst[0][dstIdx + 1] = (byte)((t3 >>> 8) & 0xFF);
            dst[0][dstIdx] = (byte)(t3 & 0xFF);
            t3 = ev1 ^ v1;
            dst[0][dstIdx + 7] = (byte)((t3 >>> 24) & 0xFF);
            dst[0][dstIdx + 6] = (byte)((t3 >>> 16) & 0xFF);
            dst[0][dstIdx + 5] = (byte)((t3 >>> 8) & 0xFF);
            dst[0][dstIdx + 4] = (byte)(t3 & 0xFF);

            srcIdx = srcIdx + 8;
            dstIdx = dstIdx + 8;
        }

        // With no tail, v0/v1 hold the last ciphertext block, or the unchanged vector if no block
        // ran. Writing them back makes that the feedback for the next call.
        len = len - n * FBlockSize;
        if (len <= 0)
        {
            uIntsToBlock8(v0, v1, FVector);
        }
        else
        {
            int ev0 = v0, ev1 = v1;
            int[] ev0Ref = new int[1]; ev0Ref[0] = ev0;
            int[] ev1Ref = new int[1]; ev1Ref[0] = ev1;
            encryptBlock8(ev0Ref, ev1Ref);
            ev0 = ev0Ref[0]; ev1 = ev1Ref[0];
            // The keystream is stored in FVector, not in locals, so the bytes this tail leaves
            // unused are still there for the next call.
            uIntsToBlock8(ev0, ev1, FVector);

            i = -1;
            while (len - 1 >= i + 1)
            {
                i = i + 1;
                dst[0][dstIdx + i] = (byte)((FVector[i] & 0xFF & 0xFF ^ src[srcIdx + i] & 0xFF & 0xFF) & 0xFF);
            }

            i = -1;
            while (FBlockSize - len - 1 >= i + 1)
            {
                i = i + 1;
                FVector[i] = (byte)(FVector[i + len] & 0xFF & 0xFF);
            }

            i = FBlockSize - len - 1;
            while (FBlockSize - 1 >= i + 1)
            {
                i = i + 1;
                FVector[i] = (byte)(src[srcIdx + i + len - FBlockSize] & 0xFF & 0xFF);
            }

            FBytesLeft = FBytesLeft - len;

            if (FBytesLeft == 0)
                FBytesLeft = FBlockSize;
        }
    }

    /**
     * Same as internalDecryptCFB88 but for 16-byte blocks, using four words per block.
     */
    protected void internalDecryptCFB816(byte[] src, int srcIdx, byte[][] dst, int dstIdx, int len)
    {
        int v0;
        int v1;
        int v2;
        int v3;
        int t0;
        int t1;
        int t2;
        int t3;
        int n;
        int i;

        if (((FVector != null) ? FVector.length : 0) != FBlockSize)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");

        // Finish a partial block left by an earlier call, as in internalDecryptCFB88.
        if (FBlockSize > FBytesLeft)
        {
            n = (int) SBUtils.min((long) FBytesLeft, (long) len);
            i = -1;
            while (n - 1 >= i + 1)
            {
                i = i + 1;
                dst[0][dstIdx + i] = (byte)((FVector[i] & 0xFF & 0xFF ^ src[srcIdx + i] & 0xFF & 0xFF) & 0xFF);
            }

            i = -1;
            while (FBlockSize - n - 1 >= i + 1)
            {
                i = i + 1;
                FVector[i] = (byte)(FVector[i + n] & 0xFF & 0xFF);
            }

            i = FBlockSize - n - 1;
            while (FBlockSize - 1 >= i + 1)
            {
                i = i + 1;
                FVector[i] = (byte)(src[srcIdx + i + n - FBlockSize] & 0xFF & 0xFF);
            }

            FBytesLeft = FBytesLeft - n;

            srcIdx = srcIdx + n;
            dstIdx = dstIdx + n;
            len = len - n;
            if (FBytesLeft == 0)
                FBytesLeft = FBlockSize;
        }

        byte[] vecData = FVector;
        int[] v0Ref = new int[1]; v0Ref[0] = 0;
        int[] v1Ref = new int[1]; v1Ref[0] = 0;
        int[] v2Ref = new int[1]; v2Ref[0] = 0;
        int[] v3Ref = new int[1]; v3Ref[0] = 0;
        blockToUints16(vecData, v0Ref, v1Ref, v2Ref, v3Ref);
        v0 = v0Ref[0]; v1 = v1Ref[0]; v2 = v2Ref[0]; v3 = v3Ref[0];

        n = len / FBlockSize;
        for (i = 0; i <= n - 1; i++)
        {
            int ev0 = v0, ev1 = v1, ev2 = v2, ev3 = v3;
            int[] ev0R = new int[1]; ev0R[0] = ev0;
            int[] ev1R = new int[1]; ev1R[0] = ev1;
            int[] ev2R = new int[1]; ev2R[0] = ev2;
            int[] ev3R = new int[1]; ev3R[0] = ev3;
            encryptBlock16(ev0R, ev1R, ev2R, ev3R);
            ev0 = ev0R[0]; ev1 = ev1R[0]; ev2 = ev2R[0]; ev3 = ev3R[0];

            v0 = (src[srcIdx + 3] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 2] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 1] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx] & 0xFF & 0xFF;
            v0 = t0 | t1 | t2 | v0;
            v1 = (src[srcIdx + 7] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 6] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 5] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx + 4] & 0xFF & 0xFF;
            v1 = t0 | t1 | t2 | v1;
            v2 = (src[srcIdx + 11] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 10] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 9] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx + 8] & 0xFF & 0xFF;
            v2 = t0 | t1 | t2 | v2;
            v3 = (src[srcIdx + 15] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 14] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 13] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx + 12] & 0xFF & 0xFF;
            v3 = t0 | t1 | t2 | v3;

            t3 = ev0 ^ v0;
            dst[0][dstIdx + 3] = (byte)((t3 >>> 24) & 0xFF);
            dst[0][dstIdx + 2] = (byte)((t3 >>> 16) & 0xFF);
            dst[0][dstIdx + 1] = (byte)((t3 >>> 8) & 0xFF);
            dst[0][dstIdx] = (byte)(t3 & 0xFF);
            t3 = ev1 ^ v1;
            dst[0][dstIdx + 7] = (byte)((t3 >>> 24) & 0xFF);
            dst[0][dstIdx + 6] = (byte)((t3 >>> 16) & 0xFF);
            dst[0][dstIdx + 5] = (byte)((t3 >>> 8) & 0xFF);
            dst[0][dstIdx + 4] = (byte)(t3 & 0xFF);
            t3 = ev2 ^ v2;
            dst[0][dstIdx + 11] = (byte)((t3 >>> 24) & 0xFF);
            dst[0][dstIdx + 10] = (byte)((t3 >>> 16) & 0xFF);
            dst[0][dstIdx + 9] = (byte)((t3 >>> 8) & 0xFF);
            dst[0][dstIdx + 8] = (byte)(t3 & 0xFF);
            t3 = ev3 ^ v3;
            dst[0][dstIdx + 15] = (byte)((t3 >>> 24) & 0xFF);
            dst[0][dstIdx + 14] = (byte)((t3 >>> 16) & 0xFF);
            dst[0][dstIdx + 13] = (byte)((t3 >>> 8) & 0xFF);
            dst[0][dstIdx + 12] = (byte)(t3 & 0xFF);

            srcIdx = srcIdx + 16;
            dstIdx = dstIdx + 16;
        }

        // With no tail, the last ciphertext block becomes the next feedback. Otherwise the tail
        // works as in internalDecryptCFB88.
        len = len - n * FBlockSize;
        if (len <= 0)
        {
            uIntsToBlock16(v0, v1, v2, v3, FVector);
        }
        else
        {
            int ev0 = v0, ev1 = v1, ev2 = v2, ev3 = v3;
            int[] ev0R = new int[1]; ev0R[0] = ev0;
            int[] ev1R = new int[1]; ev1R[0] = ev1;
            int[] ev2R = new int[1]; ev2R[0] = ev2;
            int[] ev3R = new int[1]; ev3R[0] = ev3;
            encryptBlock16(ev0R, ev1R, ev2R, ev3R);
            ev0 = ev0R[0]; ev1 = ev1R[0]; ev2 = ev2R[0]; ev3 = ev3R[0];
            uIntsToBlock16(ev0, ev1, ev2, ev3, FVector);

            i = -1;
            while (len - 1 >= i + 1)
            {
                i = i + 1;
                dst[0][dstIdx + i] = (byte)((FVector[i] & 0xFF & 0xFF ^ src[srcIdx + i] & 0xFF & 0xFF) & 0xFF);
            }

            i = -1;
            while (FBlockSize - len - 1 >= i + 1)
            {
                i = i + 1;
                FVector[i] = (byte)(FVector[i + len] & 0xFF & 0xFF);
            }

            i = FBlockSize - len - 1;
            while (FBlockSize - 1 >= i + 1)
            {
                i = i + 1;
                FVector[i] = (byte)(src[srcIdx + i + len - FBlockSize] & 0xFF & 0xFF);
            }

            FBytesLeft = FBytesLeft - len;

            if (FBytesLeft == 0)
                FBytesLeft = FBlockSize;
        }
    }

    /**
     * GCM decryption of whole blocks: GHASH over the ciphertext, then XOR with the encrypted
     * counter. Trailing partial bytes are ignored.
     */
    protected void internalDecryptGCM(byte[] src, int srcIdx, byte[][] dst, int dstIdx, int len)
    {
        byte[] temp = new byte[0];

        int i;
        byte[] AData = temp;
        byte[][] tempRef = new byte[1][];
        tempRef[0] = temp;
        SBUtils.setLength(tempRef, FBlockSize);
        AData = tempRef[0];

        // Whole blocks only. A len below FBlockSize does nothing beyond allocating and releasing
        // AData.
        len = len / FBlockSize;
        if (!FAssociatedData)
        {
            for (i = 0; i <= len - 1; i++)
            {
                SBUtils.sbMove(src, srcIdx, AData, 0, FBlockSize);
                // Update ghash with the current block
                ghashUpdate(AData);

                // Encrypt the counter
                int t0 = FGCMCtx.IV0;
                int t1 = FGCMCtx.IV1;
                int t2 = FGCMCtx.IV2;
                int t3 = FGCMCtx.IV3;
                int[] t0Ref = new int[1]; t0Ref[0] = t0;
                int[] t1Ref = new int[1]; t1Ref[0] = t1;
                int[] t2Ref = new int[1]; t2Ref[0] = t2;
                int[] t3Ref = new int[1]; t3Ref[0] = t3;
                encryptBlock16(t0Ref, t1Ref, t2Ref, t3Ref);
                t0 = t0Ref[0]; t1 = t1Ref[0]; t2 = t2Ref[0]; t3 = t3Ref[0];

                uIntsToBlock16(t0, t1, t2, t3, AData);

                for (int j = 0; j <= FBlockSize - 1; j++)
                {
                    dst[0][dstIdx + j] = (byte)((src[srcIdx + j] & 0xFF & 0xFF ^ AData[j] & 0xFF & 0xFF) & 0xFF);
                }

                dstIdx = dstIdx + FBlockSize;
                srcIdx = srcIdx + FBlockSize;
                // The counter word is swapped, incremented and swapped back, so the increment
                // applies in the opposite byte order from the stored word.
                int IV3Val = SBUtils.swapUInt32(SBUtils.swapUInt32(FGCMCtx.IV3) + 1);
                FGCMCtx.IV3 = IV3Val;
            }
        }
        else
        {
            for (i = 0; i <= len - 1; i++)
            {
                SBUtils.sbMove(src, srcIdx, AData, 0, FBlockSize);
                ghashUpdate(AData);
                srcIdx = srcIdx + 16;
            }
        }

        byte[][] tempRef2 = new byte[1][];
        tempRef2[0] = AData;
        SBUtils.releaseArray(tempRef2);
        AData = tempRef2[0];
    }

    /**
     * CCM decryption of whole blocks: counter-mode XOR with the encrypted FVector, plus a CBC-MAC
     * over the plaintext kept in FAEADY, which must be FBlockSize long.
     */
    protected void internalDecryptCCM(byte[] src, int srcIdx, byte[][] dst, int dstIdx, int len)
    {
        byte[] temp = new byte[0];

        int i;
        int[] temp0 = new int[1];
        int[] temp1 = new int[1];
        int[] temp2 = new int[1];
        int[] temp3 = new int[1];
        int vVal0, vVal1, vVal2, vVal3;
        byte[] Plain = temp;
        byte[][] tempRef = new byte[1][];
        tempRef[0] = temp;
        SBUtils.setLength(tempRef, FBlockSize);
        Plain = tempRef[0];

        len = len / FBlockSize;
        if (!FAssociatedData)
        {
            for (i = 0; i <= len - 1; i++)
            {
                // The keystream comes from the current counter value in FVector.
                blockToUints16(FVector, temp0, temp1, temp2, temp3);
                vVal0 = temp0[0];
                vVal1 = temp1[0];
                vVal2 = temp2[0];
                vVal3 = temp3[0];
                int[] vVal0Ref = new int[1]; vVal0Ref[0] = vVal0;
                int[] vVal1Ref = new int[1]; vVal1Ref[0] = vVal1;
                int[] vVal2Ref = new int[1]; vVal2Ref[0] = vVal2;
                int[] vVal3Ref = new int[1]; vVal3Ref[0] = vVal3;
                encryptBlock16(vVal0Ref, vVal1Ref, vVal2Ref, vVal3Ref);
                vVal0 = vVal0Ref[0]; vVal1 = vVal1Ref[0]; vVal2 = vVal2Ref[0]; vVal3 = vVal3Ref[0];

                uIntsToBlock16(vVal0, vVal1, vVal2, vVal3, Plain);

                // The plaintext byte is written first, and the CBC-MAC input is then built from
                // it. CCM authenticates plaintext, so these two lines cannot change order.
                for (int j = 0; j <= FBlockSize - 1; j++)
                {
                    dst[0][dstIdx + j] = (byte)((src[srcIdx + j] & 0xFF & 0xFF ^ Plain[j] & 0xFF & 0xFF) & 0xFF);
                    Plain[j] = (byte)((FAEADY[j] & 0xFF & 0xFF ^ dst[0][dstIdx + j] & 0xFF & 0xFF) & 0xFF);
                }

                srcIdx = srcIdx + FBlockSize;
                dstIdx = dstIdx + FBlockSize;

                blockToUints16(Plain, temp0, temp1, temp2, temp3);
                vVal0 = temp0[0];
                vVal1 = temp1[0];
                vVal2 = temp2[0];
                vVal3 = temp3[0];
                vVal0Ref = new int[1]; vVal0Ref[0] = vVal0;
                vVal1Ref = new int[1]; vVal1Ref[0] = vVal1;
                vVal2Ref = new int[1]; vVal2Ref[0] = vVal2;
                vVal3Ref = new int[1]; vVal3Ref[0] = vVal3;
                // FAEADY becomes the encrypted MAC block, chaining each block into the running
                // tag.
                encryptBlock16(vVal0Ref, vVal1Ref, vVal2Ref, vVal3Ref);
                vVal0 = vVal0Ref[0]; vVal1 = vVal1Ref[0]; vVal2 = vVal2Ref[0]; vVal3 = vVal3Ref[0];
                uIntsToBlock16(vVal0, vVal1, vVal2, vVal3, FAEADY);

                byte[][] vectorRef0 = new byte[1][];
                byte[][] vectorRef1 = new byte[1][];
                vectorRef0[0] = FVector;
                vectorRef1[0] = FVector;
                // The counter in FVector is advanced only after the block has been fully
                // processed.
                SBCryptoProvBuiltInSym.ccmInc24(vectorRef0, vectorRef1);
                FVector = vectorRef0[0];
                FVector = vectorRef1[0];
            }
        }
        else
        {
            // Associated data only runs through the CBC-MAC in FAEADY. It produces no output and
            // leaves the counter unchanged.
            for (i = 0; i <= len - 1; i++)
            {
                for (int j = 0; j <= FBlockSize - 1; j++)
                {
                    Plain[j] = (byte)((src[srcIdx + j] & 0xFF & 0xFF ^ FAEADY[j] & 0xFF & 0xFF) & 0xFF);
                }

                blockToUints16(Plain, temp0, temp1, temp2, temp3);
                vVal0 = temp0[0];
                vVal1 = temp1[0];
                vVal2 = temp2[0];
                vVal3 = temp3[0];
                srcIdx = srcIdx + FBlockSize;

                int[] vVal0Ref = new int[1]; vVal0Ref[0] = vVal0;
                int[] vVal1Ref = new int[1]; vVal1Ref[0] = vVal1;
                int[] vVal2Ref = new int[1]; vVal2Ref[0] = vVal2;
                int[] vVal3Ref = new int[1]; vVal3Ref[0] = vVal3;
                encryptBlock16(vVal0Ref, vVal1Ref, vVal2Ref, vVal3Ref);
                vVal0 = vVal0Ref[0]; vVal1 = vVal1Ref[0]; vVal2 = vVal2Ref[0]; vVal3 = vVal3Ref[0];
                uIntsToBlock16(vVal0, vVal1, vVal2, vVal3, FAEADY);
            }
        }

        byte[][] tempRef2 = new byte[1][];
        tempRef2[0] = Plain;
        SBUtils.releaseArray(tempRef2);
        Plain = tempRef2[0];
    }
}
