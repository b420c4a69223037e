/*
 * Implements the IDEA block cipher on 16-bit words: a 128-bit key is expanded into 52 subkeys,
 * those subkeys can be turned into a decryption schedule, and encrypt runs eight rounds plus an
 * output transform over one 64-bit block. All arithmetic mixes three operations: XOR, addition
 * modulo 65536 and multiplication modulo 65537, with 0 meaning 65536. Callers expand the key
 * before calling encrypt. As in standard IDEA, running encrypt with the schedule from
 * expandKeyForDecryption inverts it, because both schedules share the same round layout. Subkeys
 * are stored as shorts and masked with 0xffff before use, so their sign never reaches the
 * arithmetic.
 */
package ObnoRix.Base;

public final class SBIDEA
{
    public static boolean IdeaEnabled = true;

    /**
     * Matches 52 subkeys at two bytes each.
     */
    public static final byte TIDEAExpandedKeySize = (byte)104;

    /**
     * Returns the multiplicative inverse modulo 65537 of i, read as an unsigned 16-bit value.
     * Inputs 0 and 1 skip the loop and come back unchanged: 1 is its own inverse, and 0, meaning
     * 65536 (which is -1 modulo 65537), is its own inverse too. The loop is the extended Euclidean
     * algorithm with the coefficients t0 and t1 kept positive, so the remainder that reaches 1
     * decides the sign: ending on y gives 1 - t1, ending on x gives t0.
     */
    static final short invert(short i)
    {
        int x;
        int y;
        int t0;
        int t1;
        int q;

        x = i & (int)0xffff;
        if ( (x & 0xffff) > 1 )
        {
            // The first division step is done by hand because 65537 does not fit in 16 bits. For i
            // = 2: t1 = 32768 and y = 1, so the loop exits at once with x = (1 - 32768) & 0xffff =
            // 32769, and 2 * 32769 = 65538, which is 1 modulo 65537.
            t1 = ( (int)0x00010001 / (x & 0xffff) ) & 0xffff;
            y = ( (int)0x00010001 % (x & 0xffff) ) & 0xffff;
            t0 = 1;
            // extended Euclid: multiplicative inverse modulo 65537
            while (true)
            {
                if ( (y & 0xffff) == 1 )
                {
                    x = ( 1 - t1 ) & (int)0xffff;
                    break;
                }
                q = ( x / (y & 0xffff) ) & (int)0xffff;
                x = ( x % (y & 0xffff) ) & (int)0xffff;
                t0 = ( t0 + ( (q * t1) & (int)0xffff ) ) & (int)0xffff;
                if ( (x & 0xffff) == 1 )
                {
                    x = t0;
                    break;
                }
                q = ( (y & 0xffff) / (x & 0xffff) ) & (int)0xffff;
                y = ( (y & 0xffff) % (x & 0xffff) ) & (int)0xffff;
                t1 = ( t1 + ( (q * t0) & (int)0xffff ) ) & (int)0xffff;
            }
        }

        return (short)x;
    }

    /**
     *  Expands a 128-bit IDEA key into the 52 encryption subkeys.<p>
     *
     *  @param  Key     key
     *  @param  ExpKey  receives the expanded encryption subkeys
     */
    public static final void expandKeyForEncryption(byte[] Key, short[] ExpKey)
    {
        SBUtils.intCheckA();

        int i;
        int j;

        // Key must hold at least 16 bytes and ExpKey at least 52 entries. The first eight subkeys
        // are the key bytes read as big-endian 16-bit words, so bytes 0 and 1 form ExpKey[0].
        i = -1;
        j = -1;
        do
        {
            i++;
            ExpKey[i] = (short)( ( (((int)Key[i * 2] & (int)0xff) & (int)0xff) << 8 ) | ( (((int)Key[i * 2 + 1] & (int)0xff) & (int)0xff) & (int)0xffff ) );
        } while (i < 7);
        // Each later subkey is 16 bits of the 128-bit key rotated left by 25 bits. Within a block
        // of eight words, word j + 8 is the low 7 bits of word j + 1 shifted up 9, combined with
        // the top 9 bits of word j + 2 shifted down 7. The & 7 wraps inside the block, so j = 6
        // reads words 7 and 0, and j = 7 reads words 0 and 1.
        do
        {
            j++;
            ExpKey[j + 8] = (short)( ( (((int)ExpKey[(j & 0xfff8) + ( (j + 2) & 7 )] & (int)0xffff) & (int)0xffff) >>> 7 ) | ( ( ( ( (int)ExpKey[(j & 0xfff8) + ( (j + 1) & 7 )] & (int)0xffff ) & (int)0xffff ) << 9 ) & (int)0xffff ) );
        } while (j < 39);
        // The last four subkeys, ExpKey[48] to ExpKey[51], follow the same rule with i running
        // from 41 to 44; their source words 41 to 45 lie in one block, so no wrap is needed.
        i = 40;
        do
        {
            i++;
            ExpKey[i + 7] = (short)( ( ( (((int)ExpKey[i + 1] & (int)0xffff) & (int)0xffff) >>> 7 ) & (int)0xffff ) | ( ( ( ( (int)ExpKey[i] & (int)0xffff ) & (int)0xffff ) << 9 ) & (int)0xffff ) );
        } while (i < 44);
    }

    /**
     *  Derives the 52 IDEA decryption subkeys from the encryption subkeys.<p>
     *
     *  @param  EncKey  expanded encryption subkeys
     *  @param  DecKey  receives the decryption subkeys
     */
    public static final void expandKeyForDecryption(short[] EncKey, short[] DecKey)
    {
        SBUtils.intCheckA();

        int i;
        int j;
        int z;
        int a;
        int b;

        // Fills DecKey from the end. The first encryption group, EncKey[0..3], becomes the output
        // transform DecKey[48..51]: its two multiplicative keys are inverted modulo 65537 and its
        // two additive keys are negated modulo 65536 by 0x10000 - k, which maps 0 to 0.
        z = invert( (short)(EncKey[0] & (int)0xffff) );
        z = z & (int)0xffff;
        j = ( 0x10000 - ( (EncKey[1] & (int)0xffff) & (int)0xffff ) ) & (int)0xffff;
        i = ( 0x10000 - ( (EncKey[2] & (int)0xffff) & (int)0xffff ) ) & (int)0xffff;
        DecKey[51] = (short)( invert( (short)(EncKey[3] & (int)0xffff) ) & (int)0xffff );
        DecKey[50] = (short)i;
        DecKey[49] = (short)j;
        DecKey[48] = (short)z;
        // Each pass walks EncKey forward six words from index 4 and writes one six-word DecKey
        // group backward, from 42 down to 0, for eight passes in all. The MA keys EncKey[j] and
        // EncKey[j + 1] are copied unchanged into slots 4 and 5. The two negated additive keys
        // land swapped, -EncKey[j + 4] in slot 1 and -EncKey[j + 3] in slot 2, matching the
        // middle-word swap encrypt does after each round.
        j = 4;
        i = 48;
        do
        {
            i -= 6;
            DecKey[i + 5] = EncKey[j + 1];
            DecKey[i + 4] = EncKey[j];
            z = invert( EncKey[j + 2] );
            z = z & (int)0xffff;
            a = ( 0x10000 - ( (EncKey[j + 3] & (int)0xffff) & (int)0xffff ) ) & (int)0xffff;
            b = ( 0x10000 - ( (EncKey[j + 4] & (int)0xffff) & (int)0xffff ) ) & (int)0xffff;
            DecKey[i + 3] = (short)( invert( EncKey[j + 5] ) & (int)0xffff );
            DecKey[i + 2] = (short)a;
            DecKey[i + 1] = (short)b;
            DecKey[i] = (short)z;
            j += 6;
        } while (i > 0);
        // The group at index 0 undoes the output transform EncKey[48..51], whose additive keys are
        // not in swapped position. So slots 1 and 2 are exchanged back: DecKey[1] ends as
        // -EncKey[49] and DecKey[2] as -EncKey[50].
        z = DecKey[i + 2];
        DecKey[i + 2] = DecKey[i + 1];
        DecKey[i + 1] = (short)z;
    }

    /**
     *  Encrypts one 64-bit IDEA block in place.<p>
     *
     *  @param  PlainBlock   first half of the block; receives the first half of the result
     *  @param  CipherBlock  second half of the block; receives the second half of the result
     *  @param  ExpKey       expanded encryption subkeys
     */
    public static final void encrypt(int[] PlainBlock, int[] CipherBlock, short[] ExpKey)
    {
        SBUtils.intCheckB();

        byte nr;
        int p;
        int a;
        int b;
        int c;
        int d;
        int m;
        int n;
        int e;
        int f;

        nr = (byte)0;
        p = 0;

        a = PlainBlock[0];
        a = PlainBlock[0];
        b = CipherBlock[0];
        b = CipherBlock[0];
        // PlainBlock[0] and CipherBlock[0] each carry 32 bits of the block, and both are
        // overwritten with the result. Within each int the low byte becomes the high byte of the
        // first 16-bit word. So d and f are the first words of each int and c and e the second,
        // giving the IDEA order X1 = d, X2 = c, X3 = f, X4 = e.
        c = ( ( (a & (int)0xffffffff) >>> 24 ) | ( ( (a & (int)0xffffffff) >>> 8 ) & (int)0xff00 ) ) & (int)0xffff;
        d = ( ( (a & (int)0xffffffff) << 8 ) | ( ( (a & (int)0xffffffff) >>> 8 ) & (int)0xff ) ) & (int)0xffff;
        e = ( ( (b & (int)0xffffffff) >>> 24 ) | ( ( (b & (int)0xffffffff) >>> 8 ) & (int)0xff00 ) ) & (int)0xffff;
        f = ( ( (b & (int)0xffffffff) << 8 ) | ( ( (b & (int)0xffffffff) >>> 8 ) & (int)0xff ) ) & (int)0xffff;
        // Eight rounds of six subkeys each leave p at 48 for the output transform. Each round
        // multiplies X1 and X4 by a subkey, adds subkeys to X2 and X3, then runs the MA structure
        // on X1 ^ X3 and X2 ^ X4.
        do
        {
            // multiplication modulo 65537, where 0 stands for 65536
            m = (ExpKey[p] & (int)0xffff) * d;
            // A zero product means one factor is 0, meaning 65536, which is -1 modulo 65537, so
            // the true result is 1 minus the other factor. The else branch covers both cases with
            // 65537 - d - key; for example, key 0 and d = 3 give 65534.
            if ( m != 0 )
            {
                // Low half plus 65537 minus high half exceeds 65536 exactly when low >= high; the
                // decrement and the mask then leave low - high. Example: key 2 times d = 40000 is
                // 80000, with low 14464 and high 1, so m = 80000, which is decremented to 79999
                // and masked to 14463, equal to 80000 mod 65537. When low < high, a sum of exactly
                // 65536 masks to 0, the encoding of 65536.
                m = (m & (int)0xffff) + (int)0x00010001 - (m >>> 16);
                if ( m > (int)0x10000 )
                    m--;
                d = m & (int)0xffff;
            } else
                d = ( (int)0x00010001 - d - (ExpKey[p] & (int)0xffff) ) & (int)0xffff;
            p++;
            c = ( c + ( (ExpKey[p] & (int)0xffff) & (int)0xffff ) ) & (int)0xffff;
            p++;
            f = ( f + ( (ExpKey[p] & (int)0xffff) & (int)0xffff ) ) & (int)0xffff;
            p++;
            m = (ExpKey[p] & (int)0xffff) * e;
            if ( m != 0 )
            {
                m = (m & (int)0xffff) + (int)0x00010001 - (m >>> 16);
                if ( m > (int)0x10000 )
                    m--;
                e = m & (int)0xffff;
            } else
                e = ( (int)0x00010001 - e - (ExpKey[p] & (int)0xffff) ) & (int)0xffff;
            p++;
            // n = X1 ^ X3 is multiplied by the fifth subkey of the round. It is then added to X2 ^
            // X4, and that sum is multiplied by the sixth subkey.
            n = ( (f ^ d) & (int)0xffff );
            m = (ExpKey[p] & (int)0xffff) * n;
            if ( m != 0 )
            {
                m = (m & (int)0xffff) + (int)0x00010001 - (m >>> 16);
                if ( m > (int)0x10000 )
                    m--;
                n = m & (int)0xffff;
            } else
                n = ( (int)0x00010001 - n - (ExpKey[p] & (int)0xffff) ) & (int)0xffff;
            p++;
            a = ( ( (c ^ e) & (int)0xffff ) + n ) & (int)0xffff;
            m = (ExpKey[p] & (int)0xffff) * a;
            if ( m != 0 )
            {
                m = (m & (int)0xffff) + (int)0x00010001 - (m >>> 16);
                if ( m > (int)0x10000 )
                    m--;
                a = m & (int)0xffff;
            } else
                a = ( (int)0x00010001 - a - (ExpKey[p] & (int)0xffff) ) & (int)0xffff;
            p++;
            // The MA outputs a and n are XORed into all four words. The new X2 is X3 ^ a and the
            // new X3 is X2 ^ n, which swaps the middle words; b only holds a temporary here.
            n = ( ( (n & (int)0xffff) + (a & (int)0xffff) ) & (int)0xffff );
            d = ( ( (d & (int)0xffff) ^ (a & (int)0xffff) ) & (int)0xffff );
            e = ( ( (e & (int)0xffff) ^ (n & (int)0xffff) ) & (int)0xffff );
            b = ( ( (f & (int)0xffff) ^ (a & (int)0xffff) ) & (int)0xffff );
            f = ( ( (c & (int)0xffff) ^ (n & (int)0xffff) ) & (int)0xffff );
            c = b;
            nr++;
        } while (nr < 8);
        // Output transform with the last four subkeys: the middle words are taken as f, then c,
        // which undoes the swap of the eighth round.
        m = (ExpKey[p] & (int)0xffff) * d;
        if ( m != 0 )
        {
            m = (m & (int)0xffff) + (int)0x00010001 - (m >>> 16);
            if ( m > (int)0x10000 )
                m--;
            d = m & (int)0xffff;
        } else
            d = ( (int)0x00010001 - (ExpKey[p] & (int)0xffff) - d ) & (int)0xffff;
        p++;
        b = ( f + ( (ExpKey[p] & (int)0xffff) & (int)0xffff ) ) & (int)0xffff;
        p++;
        c = ( c + ( (ExpKey[p] & (int)0xffff) & (int)0xffff ) ) & (int)0xffff;
        p++;
        m = (ExpKey[p] & (int)0xffff) * e;
        if ( m != 0 )
        {
            m = (m & (int)0xffff) + (int)0x00010001 - (m >>> 16);
            if ( m > (int)0x10000 )
                m--;
            e = m & (int)0xffff;
        } else
            e = ( (int)0x00010001 - (ExpKey[p] & (int)0xffff) - e ) & (int)0xffff;
        // Words are packed back in the byte order used to unpack them: PlainBlock[0] gets d and
        // the transformed f, and CipherBlock[0] gets the transformed c and e.
        PlainBlock[0] = ( d >>> 8 ) | ( (d & (int)0xff) << 8 ) | ( (b & (int)0xff00) << 8 ) | ( b << 24 );
        CipherBlock[0] = ( e << 24 ) | ( (e & (int)0xff00) << 8 ) | ( (c & (int)0xff) << 8 ) | ( c >>> 8 );
    }

}
