package ObnoRix.Base;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Block-mode helpers that keep their state between calls, so data can arrive in pieces. Output is
 * a one-element holder and all writes go to Output[0].
 */
public class TElBuiltInSymmetricCrypto extends TObject 
{
    /**
     * Count of keystream bytes not yet used from the last partial block. It equals FBlockSize when
     * nothing is pending.
     */
    protected int FBytesLeft;
    protected byte[] FTail;
    /**
     * Chaining value between calls: the IV for CBC, the counter for CTR and the shift register for
     * CFB. Its length must equal FBlockSize.
     */
    protected byte[] FVector;

    protected int FBlockSize;
    protected boolean FCTRLittleEndian;

    /**
     * CBC over whole 16-byte blocks only. Any bytes after the last whole block are not read or
     * written.
     */
    protected void internalEncryptCBC16(byte[] Input, int InOffset, byte[][] Output, int OutOffset, int Count16)
    {
        int tmp;
        int[] t1 = new int[1];
        int[] t2 = new int[1];
        int[] t3 = new int[1];
        int[] t4 = new int[1];
        int w1;
        int w2;
        int w3;
        int w4;
        int blcount;
        // A null FVector counts as length 0, so it raises this error instead of a
        // NullPointerException.
        if ((FVector != null? FVector.length : 0) != FBlockSize)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        blcount = Count16 / FBlockSize;
        blockToUints16(FVector, t1, t2, t3, t4);
        w1 = t1[0];
        w2 = t2[0];
        w3 = t3[0];
        w4 = t4[0];
        for (tmp = 0; tmp <= blcount - 1; tmp++)
        {
            // The input is read little-endian (byte 0 goes to the low bits) and XORed into the
            // previous ciphertext before encryption.
            w1 ^= ((Input[InOffset + 0] & 0xff) << 0) | ((Input[InOffset + 1] & 0xff) << 8) | ((Input[InOffset + 2] & 0xff) << 16) | ((Input[InOffset + 3] & 0xff) << 24);
            w2 ^= ((Input[InOffset + 4] & 0xff) << 0) | ((Input[InOffset + 5] & 0xff) << 8) | ((Input[InOffset + 6] & 0xff) << 16) | ((Input[InOffset + 7] & 0xff) << 24);
            w3 ^= ((Input[InOffset + 8] & 0xff) << 0) | ((Input[InOffset + 9] & 0xff) << 8) | ((Input[InOffset + 10] & 0xff) << 16) | ((Input[InOffset + 11] & 0xff) << 24);
            w4 ^= ((Input[InOffset + 12] & 0xff) << 0) | ((Input[InOffset + 13] & 0xff) << 8) | ((Input[InOffset + 14] & 0xff) << 16) | ((Input[InOffset + 15] & 0xff) << 24);
            InOffset += 16;
            t1[0] = w1;
            t2[0] = w2;
            t3[0] = w3;
            t4[0] = w4;
            encryptBlock16(t1, t2, t3, t4);
            w1 = t1[0];
            w2 = t2[0];
            w3 = t3[0];
            w4 = t4[0];
            Output[0][OutOffset + 0] = (byte)(w1 & 0xff);
            Output[0][OutOffset + 1] = (byte)(w1 >>> 8 & 0xff);
            Output[0][OutOffset + 2] = (byte)(w1 >>> 16 & 0xff);
            Output[0][OutOffset + 3] = (byte)(w1 >>> 24 & 0xff);
            Output[0][OutOffset + 4] = (byte)(w2 & 0xff);
            Output[0][OutOffset + 5] = (byte)(w2 >>> 8 & 0xff);
            Output[0][OutOffset + 6] = (byte)(w2 >>> 16 & 0xff);
            Output[0][OutOffset + 7] = (byte)(w2 >>> 24 & 0xff);
            Output[0][OutOffset + 8] = (byte)(w3 & 0xff);
            Output[0][OutOffset + 9] = (byte)(w3 >>> 8 & 0xff);
            Output[0][OutOffset + 10] = (byte)(w3 >>> 16 & 0xff);
            Output[0][OutOffset + 11] = (byte)(w3 >>> 24 & 0xff);
            Output[0][OutOffset + 12] = (byte)(w4 & 0xff);
            Output[0][OutOffset + 13] = (byte)(w4 >>> 8 & 0xff);
            Output[0][OutOffset + 14] = (byte)(w4 >>> 16 & 0xff);
            Output[0][OutOffset + 15] = (byte)(w4 >>> 24 & 0xff);
            OutOffset += 16;
        }
        // The last ciphertext block becomes the next IV, so a later call continues the same chain.
        uIntsToBlock16(w1, w2, w3, w4, FVector);
    }

    /**
     * CTR mode for an 8-byte block. The keystream left over from a partial block is kept in FTail
     * so the next call can finish it.
     */
    protected void internalEncryptCTR8(byte[] Input, int InOffset, byte[][] Output, int OutOffset, int Count8)
    {
        int index;
        int[] ww1 = new int[1];
        int[] ww2 = new int[1];
        int w1;
        int w2;
        int w3;
        int w4;
        int processed;
        int blcount;
        if ((FVector != null? FVector.length : 0) != FBlockSize)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        blockToUInts8(FVector, ww1, ww2);

        w1 = ww1[0];
        w2 = ww2[0];
        // Leftover keystream from a previous call is used up before any new block is generated.
        if (FBlockSize > FBytesLeft)
        {
            processed = (int)SBUtils.min((long)FBytesLeft, (long)Count8);
            for (index = 0; index <= processed - 1; index++)
                Output[0][OutOffset + index] = (byte)(((int) ((byte)Input[InOffset + index]) ^ (int) ((byte)FTail[FBlockSize - FBytesLeft + index])) & 0xff);
            FBytesLeft -= processed;
            OutOffset += processed;
            InOffset += processed;
            Count8 -= processed;
            // The counter only advances once the tail is used up, because FVector still holds the
            // counter that produced FTail.
            if (FBytesLeft == 0)
            {
                // unsigned comparisons: the fast paths apply while the counter byte does not overflow
                if (FCTRLittleEndian && (w1 ^ 0x80000000) < 0x7FFFFFFF)
                    w1++;
                else
                if (!FCTRLittleEndian && (w2 ^ 0x80000000) < 0x7F000000)
                    w2 += 1 << 24;
                else
                {
                    ww1[0] = w1;
                    ww2[0] = w2;
                    incrementCounter8(ww1, ww2);
                    w1 = ww1[0];
                    w2 = ww2[0];
                }
                FBytesLeft = FBlockSize;
            }
        }
        // This is computed after Count8 was reduced by the leftover bytes. If the input ended
        // inside the leftover, it is 0 and nothing more runs.
        blcount = Count8 / FBlockSize;
        for (index = 0; index <= blcount - 1; index++)
        {
            ww1[0] = w1;
            ww2[0] = w2;
            encryptBlock8(ww1, ww2);
            w3 = ww1[0];
            w4 = ww2[0];

            // In Java, >>> binds tighter than ^, so the input byte is XORed with the shifted word.
            // The & 0xff drops the byte's sign extension.
            Output[0][OutOffset + 0] = (byte)(((int) ((byte)Input[InOffset + 0]) ^ w3) & 0xff);
            Output[0][OutOffset + 1] = (byte)(((int) ((byte)Input[InOffset + 1]) ^ w3 >>> 8) & 0xff);
            Output[0][OutOffset + 2] = (byte)(((int) ((byte)Input[InOffset + 2]) ^ w3 >>> 16) & 0xff);
            Output[0][OutOffset + 3] = (byte)(((int) ((byte)Input[InOffset + 3]) ^ w3 >>> 24) & 0xff);
            Output[0][OutOffset + 4] = (byte)(((int) ((byte)Input[InOffset + 4]) ^ w4) & 0xff);
            Output[0][OutOffset + 5] = (byte)(((int) ((byte)Input[InOffset + 5]) ^ w4 >>> 8) & 0xff);
            Output[0][OutOffset + 6] = (byte)(((int) ((byte)Input[InOffset + 6]) ^ w4 >>> 16) & 0xff);
            Output[0][OutOffset + 7] = (byte)(((int) ((byte)Input[InOffset + 7]) ^ w4 >>> 24) & 0xff);
            InOffset += 8;
            OutOffset += 8;
            // (w1 ^ 0x80000000) < 0x7FFFFFFF is the unsigned test w1 != 0xFFFFFFFF, so w1++ cannot
            // wrap.
            if (FCTRLittleEndian && (w1 ^ 0x80000000) < 0x7FFFFFFF)
            {
                w1++;
            }
            else if (!FCTRLittleEndian && (w2 ^ 0x80000000) < 0x7F000000)
            {
                // This adds 1 to the top byte of w2, for example 0x05AABBCC becomes 0x06AABBCC.
                // When that byte is 0xFF the carry is left to incrementCounter8.
                w2 += 1 << 24;
            }
            else
            {
                ww1[0] = w1;
                ww2[0] = w2;
                incrementCounter8(ww1, ww2);
                w1 = ww1[0];
                w2 = ww2[0];
            }
        }
        // A partial final block: a full keystream block is generated, only the first bytes are
        // used, and the rest is kept.
        if (blcount * FBlockSize < Count8)
        {
            ww1[0] = w1;
            ww2[0] = w2;
            encryptBlock8(ww1, ww2);
            w3 = ww1[0];
            w4 = ww2[0];
            byte[][] tail = new byte[1][];
            system.fpc_initialize_array_dynarr(tail, 0);
            tail[0] = FTail;
            // FTail is resized to a full block before the keystream is written into it.
            SBUtils.setLength(tail, FBlockSize);
            FTail = tail[0];
            uIntsToBlock8(w3, w4, FTail);
            processed = Count8 - blcount * FBlockSize;
            for (index = 0; index <= processed - 1; index++)
                Output[0][OutOffset + index] = (byte)(((int) ((byte)FTail[index]) ^ (int) ((byte)Input[InOffset + index])) & 0xff);
            // The counter is not advanced here. It stays paired with FTail until a later call uses
            // the remaining bytes.
            FBytesLeft = FBlockSize - processed;
            if (FBytesLeft == 0)
            {
                if (FCTRLittleEndian && (w1 ^ 0x80000000) < 0x7FFFFFFF)
                    w1++;
                else
                if (!FCTRLittleEndian && (w2 ^ 0x80000000) < 0x7F000000)
                    w2 += 1 << 24;
                else
                {
                    ww1[0] = w1;
                    ww2[0] = w2;
                    incrementCounter8(ww1, ww2);
                    w1 = ww1[0];
                    w2 = ww2[0];
                }
                FBytesLeft = FBlockSize;
            }
        }
        // This saves the counter, including any advance made above, for the next call.
        uIntsToBlock8(w1, w2, FVector);
    }

    /**
     * This is the same scheme as CTR8 with four words. In big-endian mode the step adds to the top
     * byte of w4.
     */
    protected void internalEncryptCTR16(byte[] Input, int InOffset, byte[][] Output, int OutOffset, int Count16)
    {
        int index;
        int processed;
        int blcount;

        int[] ww1 = new int[1];
        int[] ww2 = new int[1];
        int[] ww3 = new int[1];
        int[] ww4 = new int[1];
        int w1;
        int w2;
        int w3;
        int w4;
        int w5;
        int w6;
        int w7;
        int w8;

        if ((FVector != null? FVector.length : 0) != FBlockSize)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        blockToUints16(FVector, ww1, ww2, ww3, ww4);
        w1 = ww1[0];
        w2 = ww2[0];
        w3 = ww3[0];
        w4 = ww4[0];

        if (FBlockSize > FBytesLeft)
        {
            processed = (int)SBUtils.min((long)FBytesLeft, (long)Count16);
            for (index = 0; index <= processed - 1; index++)
                Output[0][OutOffset + index] = (byte)(((int) ((byte)FTail[FBlockSize - FBytesLeft + index]) ^ (int) ((byte)Input[InOffset + index])) & 0xff);
            FBytesLeft -= processed;
            OutOffset += processed;
            InOffset += processed;
            Count16 -= processed;
            if (FBytesLeft == 0)
            {
                // unsigned comparisons: the fast paths apply while the counter byte does not overflow
                if (FCTRLittleEndian && (w1 ^ 0x80000000) < 0x7FFFFFFF)
                    w1++;
                else
                if (!FCTRLittleEndian && (w4 ^ 0x80000000) < 0x7F000000)
                    w4 += 1 << 24;
                else
                {
                    ww1[0] = w1;
                    ww2[0] = w2;
                    ww3[0] = w3;
                    ww4[0] = w4;
                    incrementCounter16(ww1, ww2, ww3, ww4);
                    w1 = ww1[0];
                    w2 = ww2[0];
                    w3 = ww3[0];
                    w4 = ww4[0];
                }
                FBytesLeft = FBlockSize;
            }
        }
        blcount = Count16 / FBlockSize;
        for (index = 0; index <= blcount - 1; index++)
        {
            ww1[0] = w1;
            ww2[0] = w2;
            ww3[0] = w3;
            ww4[0] = w4;
            encryptBlock16(ww1, ww2, ww3, ww4);
            w5 = ww1[0];
            w6 = ww2[0];
            w7 = ww3[0];
            w8 = ww4[0];

            Output[0][OutOffset + 0] = (byte)(((int) ((byte)Input[InOffset + 0]) ^ w5) & 0xff);
            Output[0][OutOffset + 1] = (byte)(((int) ((byte)Input[InOffset + 1]) ^ w5 >>> 8) & 0xff);
            Output[0][OutOffset + 2] = (byte)(((int) ((byte)Input[InOffset + 2]) ^ w5 >>> 16) & 0xff);
            Output[0][OutOffset + 3] = (byte)(((int) ((byte)Input[InOffset + 3]) ^ w5 >>> 24) & 0xff);
            Output[0][OutOffset + 4] = (byte)(((int) ((byte)Input[InOffset + 4]) ^ w6) & 0xff);
            Output[0][OutOffset + 5] = (byte)(((int) ((byte)Input[InOffset + 5]) ^ w6 >>> 8) & 0xff);
            Output[0][OutOffset + 6] = (byte)(((int) ((byte)Input[InOffset + 6]) ^ w6 >>> 16) & 0xff);
            Output[0][OutOffset + 7] = (byte)(((int) ((byte)Input[InOffset + 7]) ^ w6 >>> 24) & 0xff);
            Output[0][OutOffset + 8] = (byte)(((int) ((byte)Input[InOffset + 8]) ^ w7) & 0xff);
            Output[0][OutOffset + 9] = (byte)(((int) ((byte)Input[InOffset + 9]) ^ w7 >>> 8) & 0xff);
            Output[0][OutOffset + 10] = (byte)(((int) ((byte)Input[InOffset + 10]) ^ w7 >>> 16) & 0xff);
            Output[0][OutOffset + 11] = (byte)(((int) ((byte)Input[InOffset + 11]) ^ w7 >>> 24) & 0xff);
            Output[0][OutOffset + 12] = (byte)(((int) ((byte)Input[InOffset + 12]) ^ w8) & 0xff);
            Output[0][OutOffset + 13] = (byte)(((int) ((byte)Input[InOffset + 13]) ^ w8 >>> 8) & 0xff);
            Output[0][OutOffset + 14] = (byte)(((int) ((byte)Input[InOffset + 14]) ^ w8 >>> 16) & 0xff);
            Output[0][OutOffset + 15] = (byte)(((int) ((byte)Input[InOffset + 15]) ^ w8 >>> 24) & 0xff);
            InOffset += 16;
            OutOffset += 16;
            if (FCTRLittleEndian && (w1 ^ 0x80000000) < 0x7FFFFFFF)
            {
                w1++;
            }
            else if (!FCTRLittleEndian && (w4 ^ 0x80000000) < 0x7F000000)
            {
                // Adds 1 to the top byte of w4. Values with that byte at 0xFF go to
                // incrementCounter16 so the carry spreads into the other words.
                w4 += 1 << 24;
            }
            else
            {
                ww1[0] = w1;
                ww2[0] = w2;
                ww3[0] = w3;
                ww4[0] = w4;
                incrementCounter16(ww1, ww2, ww3, ww4);
                w1 = ww1[0];
                w2 = ww2[0];
                w3 = ww3[0];
                w4 = ww4[0];
            }
        }
        if (blcount * FBlockSize < Count16)
        {
            ww1[0] = w1;
            ww2[0] = w2;
            ww3[0] = w3;
            ww4[0] = w4;
            encryptBlock16(ww1, ww2, ww3, ww4);
            w5 = ww1[0];
            w6 = ww2[0];
            w7 = ww3[0];
            w8 = ww4[0];
            byte[][] tail = new byte[1][];
            system.fpc_initialize_array_dynarr(tail, 0);
            tail[0] = FTail;
            SBUtils.setLength(tail, FBlockSize);
            FTail = tail[0];
            uIntsToBlock16(w5, w6, w7, w8, FTail);
            processed = Count16 - blcount * FBlockSize;
            for (index = 0; index <= processed - 1; index++)
                Output[0][OutOffset + index] = (byte)(((int) ((byte)FTail[index]) ^ (int) ((byte)Input[InOffset + index])) & 0xff);
            FBytesLeft = FBlockSize - processed;
            if (FBytesLeft == 0)
            {
                if (FCTRLittleEndian && (w1 ^ 0x80000000) < 0x7FFFFFFF)
                    w1++;
                else
                if (!FCTRLittleEndian && (w4 ^ 0x80000000) < 0x7F000000)
                    w4 += 1 << 24;
                else
                {
                    ww1[0] = w1;
                    ww2[0] = w2;
                    ww3[0] = w3;
                    ww4[0] = w4;
                    incrementCounter16(ww1, ww2, ww3, ww4);
                    w1 = ww1[0];
                    w2 = ww2[0];
                    w3 = ww3[0];
                    w4 = ww4[0];
                }
                FBytesLeft = FBlockSize;
            }
        }
        uIntsToBlock16(w1, w2, w3, w4, FVector);
    }

    /**
     * CFB with an 8-byte block. FVector holds the shift register, and after a partial block it
     * holds the unused keystream bytes first, then the ciphertext already produced.
     */
    protected void internalEncryptCFB88(byte[] Input, int InOffset, byte[][] Output, int OutOffset, int Count8)
    {
        int index;
        int[] ww1 = new int[1];
        int[] ww2 = new int[1];
        int w1;
        int w2;
        int processed;
        int newrpos;
        int fill;
        int blcount;
        if ((FVector != null? FVector.length : 0) != FBlockSize)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        if (FBlockSize > FBytesLeft)
        {
            processed = (int)SBUtils.min((long)FBytesLeft, (long)Count8);
            for (index = 0; index <= processed - 1; index++)
                Output[0][OutOffset + index] = (byte)(((int) ((byte)FVector[index]) ^ (int) ((byte)Input[InOffset + index])) & 0xff);
            // The unused keystream is shifted to the front. Copying in ascending order is correct
            // because the source index is always ahead of the destination.
            newrpos = FBlockSize - processed;
            for (index = 0; index <= newrpos - 1; index++)
                FVector[index] = FVector[index + processed];
            fill = FBlockSize - 1;
            newrpos = FBlockSize - processed;
            // The new ciphertext bytes go into the freed end. OutOffset has not been advanced yet,
            // so this reads exactly the bytes just written.
            for (index = fill; index >= newrpos; index--)
                FVector[index] = Output[0][OutOffset + index - FBlockSize + processed];
            // Example with FBlockSize 8: 3 bytes leave FVector = k3..k7,c0,c1,c2 and FBytesLeft 5.
            // Five more bytes give c0..c7, the next register.
            FBytesLeft -= processed;
            OutOffset += processed;
            InOffset += processed;
            Count8 -= processed;
            // Once the block is complete, FVector holds a full ciphertext block. The reset marks
            // that no keystream is pending.
            if (FBytesLeft == 0)
                FBytesLeft = FBlockSize;
        }
        // The register is loaded only after the leftover step, so it already includes the
        // ciphertext finished above.
        blockToUInts8(FVector, ww1, ww2);
        w1 = ww1[0];
        w2 = ww2[0];

        blcount = Count8 / FBlockSize;
        for (index = 0; index <= blcount - 1; index++)
        {
            ww1[0] = w1;
            ww2[0] = w2;
            encryptBlock8(ww1, ww2);
            w1 = ww1[0];
            w2 = ww2[0];
            // The ciphertext left in w1 and w2 is the register for the next block.
            w1 = w1 ^ (((Input[InOffset + 0] & 0xff) << 0) | ((Input[InOffset + 1] & 0xff) << 8) | ((Input[InOffset + 2] & 0xff) << 16) | ((Input[InOffset + 3] & 0xff) << 24));
            w2 = w2 ^ (((Input[InOffset + 4] & 0xff) << 0) | ((Input[InOffset + 5] & 0xff) << 8) | ((Input[InOffset + 6] & 0xff) << 16) | ((Input[InOffset + 7] & 0xff) << 24));
            Output[0][OutOffset + 0] = (byte)(w1 & 0xff);
            Output[0][OutOffset + 1] = (byte)(w1 >>> 8 & 0xff);
            Output[0][OutOffset + 2] = (byte)(w1 >>> 16 & 0xff);
            Output[0][OutOffset + 3] = (byte)(w1 >>> 24 & 0xff);
            Output[0][OutOffset + 4] = (byte)(w2 & 0xff);
            Output[0][OutOffset + 5] = (byte)(w2 >>> 8 & 0xff);
            Output[0][OutOffset + 6] = (byte)(w2 >>> 16 & 0xff);
            Output[0][OutOffset + 7] = (byte)(w2 >>> 24 & 0xff);
            InOffset += 8;
            OutOffset += 8;
        }
        // With no partial block left, the register is saved and no keystream is kept.
        if (blcount * FBlockSize >= Count8)
        {
            uIntsToBlock8(w1, w2, FVector);
            return;
        }
        // The keystream for the partial block is stored in FVector itself, so the shift-and-fill
        // below can turn it back into a register.
        ww1[0] = w1;
        ww2[0] = w2;
        encryptBlock8(ww1, ww2);
        w1 = ww1[0];
        w2 = ww2[0];
        uIntsToBlock8(w1, w2, FVector);
        processed = Count8 - blcount * FBlockSize;
        for (index = 0; index <= processed - 1; index++)
            Output[0][OutOffset + index] = (byte)(((int) ((byte)FVector[index]) ^ (int) ((byte)Input[InOffset + index])) & 0xff);
        newrpos = FBlockSize - processed;
        for (index = 0; index <= newrpos - 1; index++)
            FVector[index] = FVector[index + processed];
        fill = FBlockSize - 1;
        newrpos = FBlockSize - processed;
        for (index = fill; index >= newrpos; index--)
            FVector[index] = Output[0][OutOffset + index + processed - FBlockSize];
        // FBytesLeft is FBlockSize here, because the leftover step either reset it or used up all
        // the input and returned above.
        FBytesLeft -= processed;
        if (FBytesLeft == 0)
            FBytesLeft = FBlockSize;
    }

}
