/*
 * Encrypts or decrypts one 128-bit block in place with a 128-bit key through a 16-round Feistel
 * network. seedCoding reads the key big-endian and byte-swaps the four block words, has keyRounds
 * expand the key into 16 subkey pairs, then runs 16 rounds of f_Function, which mixes through
 * g_Function's table lookups. Decoding differs only in taking the subkeys last to first. The
 * static tables are filled once when the class loads and are shared by every call.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

final public class SBSeed
{
    /**
     * Modes for seedCoding()
     */
    public final static byte SEED_ENCODE = 0;
    public final static byte SEED_DECODE = 1;

    /**
     * Byte-indexed lookup tables; g_Function XORs one entry from each of the four.
     */
    static int[] SS0 = new int[256] /* [255] */;
    static int[] SS1 = new int[256] /* [255] */;
    static int[] SS2 = new int[256] /* [255] */;
    static int[] SS3 = new int[256] /* [255] */;
    /**
     * One constant per key-schedule round, used at index i - 1 in keyRounds.
     */
    static int[] KC = new int[16] /* [15] */;

    public SBSeed()
    {
    }

    static
    {
        system.fpc_tcon_cardinal_array_from_string("", SS0, 0, 256);
        system.fpc_tcon_cardinal_array_from_string("", SS1, 0, 256);
        system.fpc_tcon_cardinal_array_from_string("", SS2, 0, 256);
        system.fpc_tcon_cardinal_array_from_string("", SS3, 0, 256);
        system.fpc_tcon_cardinal_array_from_string("", KC, 0, 16);
    }

    /**
     * Only the low 32 bits of aX count, so callers may pass unmasked long sums. Example:
     * 0x100000102 gives bytes 0x02 for SS0, 0x01 for SS1 and 0 for SS2 and SS3.
     */
    final static int g_Function(long aX)
    {
        int localRes = 0;

        localRes = ((SS1[((int)aX >>> 8) & 0xff]) ^ (SS2[((int)aX >>> 16) & 0xff])) ^ ((SS3[((int)aX >>> 24) & 0xff]));
        return (localRes ^ (SS0[((int)aX) & 0xff]));
    }

    /**
     * aA to aD are local copies, so the rotations change nothing in the caller; aRoundKey must
     * hold two rows of at least 16 entries.
     */
    final static void keyRounds(int aA, int aB, int aC, int aD, int[][] aRoundKey)
    {
        int i = 0;
        new SeedKeyRoundsFrame();
        long leftInter = 0;
        long rightInter = 0;

        do
        {
            i++;
            // Unsigned widening keeps carry and borrow in the long, and g_Function keeps only the
            // low 32 bits, so this is arithmetic mod 2^32.
            leftInter = ((0xFFFFFFFFL & aA) + (0xFFFFFFFFL & aC)) - (0xFFFFFFFFL & KC[i - 1]);
            rightInter = ((0xFFFFFFFFL & aB) - (0xFFFFFFFFL & aD)) + (0xFFFFFFFFL & KC[i - 1]);
            aRoundKey[0][i - 1] = g_Function(leftInter);
            aRoundKey[1][i - 1] = g_Function(rightInter);
            // Each round's subkeys are taken before its rotation. Odd rounds rotate A:B right by
            // 8, e.g. 0x11223344:0x55667788 becomes 0x88112233:0x44556677.
            if (i % 2 == 1)
            {
                // rotate A:B right by 8 bits
                int tmpA = aA >>> 0x8 ^ aB << 0x18;
                aB = aB >>> 0x8 ^ aA << 0x18;
                aA = tmpA;
            }
            else
            {
                // rotate C:D left by 8 bits
                int tmpC = aC << 0x8 ^ aD >>> 0x18;
                aD = aD << 0x8 ^ aC >>> 0x18;
                aC = tmpC;
            }
        }
        while (i < 16);
    }

    /**
     * Results leave through the one-element arrays aCo0 and aCo1, since the method returns two
     * words.
     */
    final static void f_Function(int aCi0, int aCi1, int aCO0, int aCO1, int[] aCo0, int[] aCo1)
    {
        long t0 = 0;
        long t1 = 0;

        t0 = 0xFFFFFFFFL & (aCi0 ^ aCO0);
        t1 = 0xFFFFFFFFL & g_Function((0xFFFFFFFFL & (aCi1 ^ aCO1)) ^ t0);
        t0 = 0xFFFFFFFFL & g_Function(t0 + t1);
        t1 = 0xFFFFFFFFL & g_Function(t1 + t0);
        t0 = 0xFFFFFFFFL & (t0 + t1);
        aCo1[0] = (int)t1;
        aCo0[0] = (int)t0;
    }

    final static public void seedCoding(int[] aLo0, int[] aLo1, int[] aRi0, int[] aRi1, byte[] aMainKey, byte aMode)
    {
        int[][] roundKey = new int[2][16];
        // Any mode other than SEED_ENCODE decodes.
        int mode = aMode & 0xFF & 0xFF;
        int k = 0;
        int tmp2 = 0;
        int tmp3 = 0;
        int tmp0 = 0;
        int tmp1 = 0;
        int tmp6 = 0;
        int tmp7 = 0;
        int tmp4 = 0;
        int tmp5 = 0;

        SBUtils.intCheckB();

        // big-endian key words
        tmp0 = (aMainKey[0] & 0xFF) << 24 | (aMainKey[1] & 0xFF) << 16 | (aMainKey[2] & 0xFF) << 8 | (aMainKey[3] & 0xFF);
        tmp1 = (aMainKey[4] & 0xFF) << 24 | (aMainKey[5] & 0xFF) << 16 | (aMainKey[6] & 0xFF) << 8 | (aMainKey[7] & 0xFF);
        tmp2 = (aMainKey[8] & 0xFF) << 24 | (aMainKey[9] & 0xFF) << 16 | (aMainKey[10] & 0xFF) << 8 | (aMainKey[11] & 0xFF);
        tmp3 = (aMainKey[12] & 0xFF) << 24 | (aMainKey[13] & 0xFF) << 16 | (aMainKey[14] & 0xFF) << 8 | (aMainKey[15] & 0xFF);
        // byte-swap the block words
        tmp6 = aLo0[0] << 24 | (aLo0[0] >>> 8 & 0xFF00 | aLo0[0] >>> 24 | aLo0[0] << 8 & 0xFF0000);
        tmp7 = aLo1[0] << 24 | (aLo1[0] >>> 8 & 0xFF00 | aLo1[0] >>> 24 | aLo1[0] << 8 & 0xFF0000);
        tmp4 = aRi0[0] << 24 | (aRi0[0] >>> 8 & 0xFF00 | aRi0[0] >>> 24 | aRi0[0] << 8 & 0xFF0000);
        tmp5 = aRi1[0] << 24 | (aRi1[0] >>> 8 & 0xFF00 | aRi1[0] >>> 24 | aRi1[0] << 8 & 0xFF0000);
        keyRounds(tmp0, tmp1, tmp2, tmp3, roundKey);

        do
        {
            // k runs from 1 to 16, so the mask never changes it.
            k = 0xFF & k + 1;

            int tmp4OutBox;
            int tmp5OutBox;

            int[] tmp4Boxes = {0};
            int[] tmp5Boxes = {0};

            if (mode != SEED_ENCODE)
            {
                // Decoding uses subkey 16 - k, index 15 at k = 1 down to 0 at k = 16, the reverse
                // of encoding's k - 1.
                f_Function(tmp4, tmp5, roundKey[0][0x10 - k], roundKey[1][0x10 - k], tmp4Boxes, tmp5Boxes);
                tmp4OutBox = tmp4Boxes[0];
                tmp5OutBox = tmp5Boxes[0];
            }
            else
            {
                f_Function(tmp4, tmp5, roundKey[0][k - 1], roundKey[1][k - 1], tmp4Boxes, tmp5Boxes);
                tmp4OutBox = tmp4Boxes[0];
                tmp5OutBox = tmp5Boxes[0];
            }

            // The new right half is the old left XOR F(old right); the old right becomes the left.
            int newTmp4 = tmp4OutBox ^ tmp6;
            int newTmp5 = tmp5OutBox ^ tmp7;
            tmp6 = tmp4;
            tmp7 = tmp5;
            tmp4 = newTmp4;
            tmp5 = newTmp5;

        }
        while (k < 0x10);

        // Writing tmp4/tmp5 to aLo and tmp6/tmp7 to aRi undoes the last round's exchange; the byte
        // swap restores the caller's word order.
        aLo0[0] = tmp4 >>> 8 & 0xFF00 | tmp4 >>> 24 | tmp4 << 8 & 0xFF0000 | tmp4 << 24;
        aLo1[0] = tmp5 >>> 8 & 0xFF00 | tmp5 >>> 24 | tmp5 << 8 & 0xFF0000 | tmp5 << 24;
        aRi0[0] = tmp6 >>> 8 & 0xFF00 | tmp6 >>> 24 | tmp6 << 8 & 0xFF0000 | tmp6 << 24;
        aRi1[0] = tmp7 >>> 8 & 0xFF00 | tmp7 >>> 24 | tmp7 << 8 & 0xFF0000 | tmp7 << 24;
    }

    /**
     * Rotates aW left by aKt bits.
     */
    public final static int $keyRounds$98$rrl(SeedKeyRoundsFrame v, int aW, byte aKt)
    {
        int LocalResult = 0;
        // Only the low byte of aKt is used; with i of 0, 32 - i is 32, which Java shifts by 0, so
        // aW is returned.
        int i = (aKt & 0xFF) & 0xFF;

        LocalResult = aW << i;
        // Example: aW 0x80000001 with i of 1 gives 0x2 | 0x1 = 0x3.
        LocalResult |= aW >>> 32 - i;
        return LocalResult;
    }

    /**
     * Rotates aW right by aKt bits.
     */
    public final static int $keyRounds$98$rrr(SeedKeyRoundsFrame v, int aW, byte aKt)
    {
        int LocalResult = 0;
        // As in the left rotation, an i of 0 returns aW unchanged.
        int i = (aKt & 0xFF) & 0xFF;

        LocalResult = aW >>> i;
        LocalResult |= aW << 32 - i;
        return LocalResult;
    }
  
}
