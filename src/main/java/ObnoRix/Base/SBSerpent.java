/*
 * Implements the Serpent block cipher on a 128-bit block held as four 32-bit words, using
 * bitsliced S-box functions that return four output words through one-element int arrays.
 * expandKey pads a key of up to 32 bytes, stretches it into 132 prekey words with a rotating
 * recurrence, and passes each group of four prekeys through an S-box to produce 33 four-word
 * subkeys. encryptBlock and decryptBlock then run 32 rounds over one block in place, reading that
 * subkey table in forward and reverse order. expandKey must fill the table before either block
 * method is called. Each method works only on its arguments, local arrays and the one constant.
 */
package ObnoRix.Base;

public final class SBSerpent
{
    /**
     * Constant XORed into every prekey word in expandKey, together with the word's position i - 8;
     * changing it changes every subkey, so data encrypted before the change could no longer be
     * decrypted.
     */
    static final int PHI = 0x9E3779B9;

    /**
     * Bitsliced S-box. Bit j of X0..X3 forms one four-bit input, and bit j of y0..y3 receives the
     * matching output, so all 32 columns are substituted at once using only bitwise operators.
     * Results come back in element 0 of each output array. Because the inputs are passed by value,
     * a caller may pass the current contents of the same output arrays as X values, as expandKey
     * does.
     */
    static final void sBox0(int X0, int X1, int X2, int X3,
        int[] y0, int[] y1, int[] y2, int[] y3)
    {
        // The outputs are cleared first; this cannot disturb the inputs, because X0..X3 were
        // already copied into parameters at the call.
        y0[0] = 0;
        y1[0] = 0;
        y2[0] = 0;
        y3[0] = 0;

        // y3 is computed first and then read as an intermediate when y2 is built, so the output
        // assignments must stay in this order.
        y3[0] = (X0 | X3) ^ (X1 ^ X2);
        int t4 = X0 ^ X3;
        int t5 = X1 | X2;
        int t6 = (X0 ^ X1) & t5;

        y2[0] = (y3[0] | X2) & X3 ^ t6;
        // y0 reads the y2 just written, and y1 below reads y0; each output line depends on the
        // ones above it.
        y0[0] = ~(t6 & y2[0] ^ (t4 ^ t5));
        y1[0] = X2 ^ X3 ^ y0[0] ^ X1 & t4;
    }

    /**
     * Same bitsliced layout as sBox0. decryptBlock calls it at every position where encryptBlock
     * called sBox0, so its mapping has to undo sBox0 exactly for decryption to give back the
     * plaintext.
     */
    static final void sBox0Inv(int X0, int X1, int X2, int X3,
        int[] y0, int[] y1, int[] y2, int[] y3)
    {
        y0[0] = 0;
        y1[0] = 0;
        y2[0] = 0;
        y3[0] = 0;

        // t4 and t5 depend only on inputs; t6 then combines them with X0 | X1 and is used three
        // more times below.
        int t4 = X2 ^ X3;
        int t5 = X1 | X2;
        int t6 = (X0 | X1) ^ t4;

        // y2 is needed by t8 two lines down, so it is assigned before the remaining outputs.
        y2[0] = ~t6;
        y1[0] = (X1 ^ X3) & t5 ^ (t4 & X2 | X0);

        // t7 reads the freshly written y1; moving y1's assignment later would change every output
        // after it.
        int t7 = (X0 | t6) ^ y1[0];
        int t8 = (X3 | y2[0]) ^ t5;

        y3[0] = t8 ^ t7;
        y0[0] = X0 ^ X2 ^ (t7 & t6 | t8);
    }

    /**
     * Second of the eight bitsliced substitutions. encryptBlock uses it in rounds 1, 9, 17 and 25,
     * and expandKey uses it for subkeys 2, 10, 18 and 26.
     */
    static final void sBox1(int X0, int X1, int X2, int X3,
        int[] y0, int[] y1, int[] y2, int[] y3)
    {
        y0[0] = 0;
        y1[0] = 0;
        y2[0] = 0;
        y3[0] = 0;

        int t4 = X0 | X3;
        int t5 = X2 ^ X3;
        // t6 mixes in the complement of X1; ~ flips all 32 bits, so every column is treated alike.
        int t6 = ~X1 | X0;

        // y2 is written here and read back when y1 is formed; y1 in turn is read when y0 is
        // formed, which fixes the order of the last three outputs.
        y2[0] = t5 ^ t6;

        // t7 feeds both y3, as its complement, and y1, so it must be complete before either is
        // written.
        int t7 = ((X0 ^ X2) & X3 | X1) ^ t5 & t4;

        y3[0] = ~t7;
        y1[0] = X1 & X3 ^ y2[0] ^ t4 ^ t7;
        y0[0] = (t7 | y1[0]) & t6 ^ X2;
    }

    /**
     * Applied by decryptBlock where encryptBlock applied sBox1; its outputs are then XORed with
     * subkeys 25, 17, 9 and 1.
     */
    static final void sBox1Inv(int X0, int X1, int X2, int X3,
        int[] y0, int[] y1, int[] y2, int[] y3)
    {
        y0[0] = 0;
        y1[0] = 0;
        y2[0] = 0;
        y3[0] = 0;

        // The four temporaries read only inputs, so they may be computed in any order among
        // themselves, but t7 needs t4 and t6 first.
        int t4 = X0 ^ X1;
        int t5 = X0 & X2;
        int t6 = (X1 | X3) ^ X2;
        int t7 = (X0 | t6) & t4;

        // y2 is finished before y0 because y0 reads it; y1 and y3 use only inputs and temporaries.
        y2[0] = ~((X3 | t5) ^ t7);
        y1[0] = (X1 ^ t7) & X3 ^ (t6 | t5);
        y3[0] = t4 ^ t6;
        y0[0] = (X0 | y2[0]) ^ X2 ^ t7 ^ y1[0];
    }

    /**
     * Third substitution. In encryptBlock it follows the key mix with subkeys 2, 10, 18 and 26,
     * and expandKey uses it for subkeys 1, 9, 17 and 25.
     */
    static final void sBox2(int X0, int X1, int X2, int X3,
        int[] y0, int[] y1, int[] y2, int[] y3)
    {
        y0[0] = 0;
        y1[0] = 0;
        y2[0] = 0;
        y3[0] = 0;

        int t4 = X0 | X2;
        int t5 = X0 ^ X1;
        int t6 = X3 ^ t4;

        // y0 is produced early because t7 feeds it back into the y1, y3 and y2 computations.
        y0[0] = t5 ^ t6;

        int t7 = X2 ^ y0[0];
        int t8 = (X1 | t7) ^ t6;

        y1[0] = (t7 ^ X1) & t4 ^ (t5 | t8);
        // y3 is simply the complement of t8, so t8 has to be complete before it.
        y3[0] = ~t8;
        // y2 reads y1, so it is written last.
        y2[0] = (X0 | X3) ^ X1 ^ t8 ^ y1[0];
    }

    /**
     * Used by decryptBlock at the positions where encryptBlock used sBox2; its outputs are then
     * XORed with subkeys 26, 18, 10 and 2.
     */
    static final void sBox2Inv(int X0, int X1, int X2, int X3,
        int[] y0, int[] y1, int[] y2, int[] y3)
    {
        y0[0] = 0;
        y1[0] = 0;
        y2[0] = 0;
        y3[0] = 0;

        int t4 = X2 ^ X3;

        y0[0] = (X1 | t4) ^ (X0 ^ X3);

        int t5 = X0 | X2;
        // t6 ORs in the complement of X3, so columns where X3 is 0 are forced to 1 in t6.
        int t6 = X0 & X2 | ~X3;

        y3[0] = X1 & t5 ^ t6;
        y1[0] = X1 & (X3 | y0[0]) ^ t5 & t4;
        // y2 combines y1, y0 and y3, so it has to be the last output written.
        y2[0] = t6 ^ (y1[0] ^ y0[0]) ^ y3[0] & X2;
    }

    /**
     * Fourth substitution. Besides rounds 3, 11, 19 and 27 of encryptBlock, expandKey applies it
     * to the prekey groups for subkeys 0, 8, 16, 24 and 32, the first and last groups included.
     */
    static final void sBox3(int X0, int X1, int X2, int X3,
        int[] y0, int[] y1, int[] y2, int[] y3)
    {
        y0[0] = 0;
        y1[0] = 0;
        y2[0] = 0;
        y3[0] = 0;

        // The temporaries t4 to t8 depend only on inputs. Of the outputs, only y0 reads another
        // output, y3, so y3 must be stored before y0.
        int t4 = X0 | X3;
        int t5 = (X0 ^ X2) & t4;
        int t6 = X0 & X3 | X1;
        int t7 = X3 ^ t5;
        int t8 = X2 | X0 & X1;

        y3[0] = t8 ^ X1 ^ t7;
        y2[0] = t8 ^ t4 ^ X3 & t6;
        y0[0] = (X0 | t7) ^ X1 & (y3[0] | X3);
        y1[0] = t6 ^ t5;
    }

    /**
     * Used by decryptBlock where encryptBlock used sBox3; its outputs are next XORed with subkeys
     * 27, 19, 11 and 3.
     */
    static final void sBox3Inv(int X0, int X1, int X2, int X3,
        int[] y0, int[] y1, int[] y2, int[] y3)
    {
        y0[0] = 0;
        y1[0] = 0;
        y2[0] = 0;
        y3[0] = 0;

        int t4 = X2 | X3;
        int t5 = X0 | X3;
        int t6 = X2 ^ t5;
        int t7 = X3 ^ X0;

        // y2 feeds y3 and y0 feeds y1, so within each pair the order of these lines must be kept.
        y2[0] = (t5 ^ X1) & t6 ^ t7;
        y0[0] = X1 & t4 ^ t6;
        y1[0] = (t6 ^ X0) & (y0[0] | t7) ^ X1;
        y3[0] = (X0 & y2[0] | X1) ^ (t4 ^ t7);
    }

    /**
     * Fifth substitution. encryptBlock applies it in rounds 4, 12, 20 and 28, and expandKey
     * applies it to the prekey groups for subkeys 7, 15, 23 and 31.
     */
    static final void sBox4(int X0, int X1, int X2, int X3,
        int[] y0, int[] y1, int[] y2, int[] y3)
    {
        y0[0] = 0;
        y1[0] = 0;
        y2[0] = 0;
        y3[0] = 0;

        int t4 = (X1 | X2) ^ X0;
        int t5 = X1 ^ X3;
        int t6 = X3 | t4;
        int t7 = X3 & (X0 | X1);

        // t8 reads y3, so y3 must be stored before t8 and before the y2 and y1 lines that use t8.
        y3[0] = t4 ^ t7;

        int t8 = y3[0] & t5;
        int t9 = X1 & X2;

        y2[0] = (t4 | t9) ^ t8;
        y1[0] = X0 & t6 ^ (t9 | t5 ^ t8);
        // y0 is complemented as a whole and uses only inputs and temporaries, so its place as the
        // last line is not forced by data flow.
        y0[0] = ~(t5 & t6 ^ (X2 ^ t7));
    }

    /**
     * The decryptBlock counterpart of sBox4; its outputs are then XORed with subkeys 28, 20, 12
     * and 4.
     */
    static final void sBox4Inv(int X0, int X1, int X2, int X3,
        int[] y0, int[] y1, int[] y2, int[] y3)
    {
        y0[0] = 0;
        y1[0] = 0;
        y2[0] = 0;
        y3[0] = 0;

        int t4 = X1 | X3;
        int t5 = X0 & t4;
        int t6 = X1 ^ (X2 | X3);
        int t7 = X0 & t6;

        y1[0] = X2 ^ X3 ^ t7;

        // t8 ORs y1 with the complement of t5, so y1 must already hold its final value here.
        int t8 = y1[0] | ~t5;

        y3[0] = X3 ^ t5 ^ t6;
        y2[0] = (X2 | X0 ^ t7) ^ (t4 ^ t8);
        // y0 and y2 both rely on t8 and therefore on y1, which is why y1 is the first output
        // written.
        y0[0] = X0 ^ t6 ^ t8;
    }

    /**
     * Sixth substitution. It is used in rounds 5, 13, 21 and 29 of encryptBlock and for subkeys 6,
     * 14, 22 and 30 in expandKey.
     */
    static final void sBox5(int X0, int X1, int X2, int X3,
        int[] y0, int[] y1, int[] y2, int[] y3)
    {
        y0[0] = 0;
        y1[0] = 0;
        y2[0] = 0;
        y3[0] = 0;

        int t4 = X1 ^ X3;
        int t5 = X0 & t4;
        int t6 = X2 ^ t5 ^ (X1 | X3);

        // y0 is set early because t8 reads it, and the y2, y1 and y3 lines all depend on t8 or on
        // y0 directly.
        y0[0] = ~t6;

        int t7 = X0 ^ t4;
        int t8 = y0[0] | X3;

        y2[0] = (t6 | X1) ^ (X3 ^ t8 | t7);
        y1[0] = t7 ^ t8;
        y3[0] = (t7 | X1) ^ ((y0[0] | t5) ^ t4);
    }

    /**
     * Stands where sBox5 stood when decryptBlock walks the rounds backwards; subkeys 29, 21, 13
     * and 5 are removed from its outputs.
     */
    static final void sBox5Inv(int X0, int X1, int X2, int X3,
        int[] y0, int[] y1, int[] y2, int[] y3)
    {
        y0[0] = 0;
        y1[0] = 0;
        y2[0] = 0;
        y3[0] = 0;

        int t4 = X0 & X3;
        int t5 = X2 ^ t4;

        // y0 comes first because y1, y3 and y2 each read it; y2 also reads y1 and so comes last.
        y0[0] = X1 & t5 ^ (X0 ^ X3);
        y1[0] = (X2 & X0 | X1) ^ (t4 ^ y0[0]);
        y3[0] = (X0 & y0[0] | ~X1) ^ t5;
        y2[0] = (y1[0] | y0[0]) ^ (X1 ^ X3 ^ t5);
    }

    /**
     * Seventh substitution. It is used in rounds 6, 14, 22 and 30 of encryptBlock and for subkeys
     * 5, 13, 21 and 29 in expandKey.
     */
    static final void sBox6(int X0, int X1, int X2, int X3,
        int[] y0, int[] y1, int[] y2, int[] y3)
    {
        y0[0] = 0;
        y1[0] = 0;
        y2[0] = 0;
        y3[0] = 0;
        
        int t4 = X0 ^ X3;

        // y1 is the first output and is read by both y2 and y0, so it cannot move down.
        y1[0] = ~(X0 & X3 ^ X1 ^ X2);
        
        int t5 = (X1 | X2) & t4;
        
        y2[0] = ~((X0 | X2) ^ t5 ^ y1[0] & X1);
        y3[0] = X2 ^ (X3 | X1) ^ t5;
        // y0 reads both y2 and y1 and is therefore the final assignment.
        y0[0] = X0 ^ X1 ^ y2[0] ^ y1[0] & t4;
    }

    /**
     * Paired with sBox6 in decryptBlock; subkeys 30, 22, 14 and 6 are XORed into its outputs.
     */
    static final void sBox6Inv(int X0, int X1, int X2, int X3,
        int[] y0, int[] y1, int[] y2, int[] y3)
    {
        y0[0] = 0;
        y1[0] = 0;
        y2[0] = 0;
        y3[0] = 0;

        int t4 = X0 ^ X2;
        // t5 is the complement of X2 and is reused by t7, y1 and y2.
        int t5 = ~X2;
        int t6 = X1 & t4 | X3;
        int t7 = (X1 | t5) & X0;

        y1[0] = (X0 | t5) ^ (X1 ^ X3);
        // y0 is read by y2 at the end and y1 is read by y3, so this output order is required.
        y0[0] = ~(t7 ^ t6);
        y3[0] = X0 ^ y1[0] ^ t7 ^ t4 & t6;
        y2[0] = (X3 | t5) ^ t4 ^ X1 & y0[0];
    }

    /**
     * Eighth substitution. It closes each group of eight rounds in encryptBlock: rounds 7, 15, 23
     * and 31, the last of which is followed by subkeys 32 instead of the linear mix. expandKey
     * uses it for subkeys 4, 12, 20 and 28.
     */
    static final void sBox7(int X0, int X1, int X2, int X3,
        int[] y0, int[] y1, int[] y2, int[] y3)
    {
        y0[0] = 0;
        y1[0] = 0;
        y2[0] = 0;
        y3[0] = 0;

        int t4 = X0 & X2;
        int t5 = ~X3;
        int t6 = X1 | t4;
        int t7 = X0 & X1;

        // y3 is written first and reused by y1 and y2; y1 is then reused by y0 and y2.
        y3[0] = X0 & t5 ^ X2 ^ t6;
        y1[0] = (X3 | t7) ^ X0 ^ (y3[0] | X2);
        y0[0] = X2 ^ t7 ^ (y1[0] ^ t4 | t5);
        y2[0] = X0 ^ (X1 ^ y1[0] | y3[0] & t6);
    }

    /**
     * The first inverse substitution decryptBlock applies, right after removing subkeys 32. Its
     * outputs are XORed with subkeys 31, 23, 15 and 7.
     */
    static final void sBox7Inv(int X0, int X1, int X2, int X3,
        int[] y0, int[] y1, int[] y2, int[] y3)
    {
        y0[0] = 0;
        y1[0] = 0;
        y2[0] = 0;
        y3[0] = 0;

        int t4 = X0 & X1;
        int t5 = (X0 | X1) & X3;

        // y3 is computed first; y1 reads it and y0 reads y1, while y2 uses inputs and t4 only.
        y3[0] = (X2 | t4) ^ t5;

        int t6 = t5 ^ X1;

        y1[0] = (~(y3[0] ^ X3) | t6) ^ X0;
        y0[0] = (y1[0] | X3) ^ (X2 ^ t6);
        y2[0] = (X0 | X3) & X2 ^ (X1 ^ X3 | t4);
    }
    
    /**
     * Fills subkeys[0..32][0..3] from key. subkeys must already have at least 33 rows of at least
     * four ints each; otherwise an ArrayIndexOutOfBoundsException stops the method partway, with
     * the earlier rows already overwritten. A null key is handled like an empty one.
     */
    public static final void expandKey(byte[] key, int[][] subkeys 
    )
    {
    	// w holds the 8 words of padded key followed by the 132 prekey words, 140 ints in all.
    	int[] w = new int[140];
    	// FKey always has 32 bytes; shorter keys are copied into its start and padded, so every
    	// key length produces the same 256-bit layout before prekey generation.
    	byte[] FKey = new byte[32];
    	
    	SBUtils.intCheckA();

    	// Keysize is the number of key bytes actually used: 0 for a null key, capped at 32 below.
    	int Keysize;
    	if (key != null)
    		Keysize = key.length;
    	else
    		Keysize = 0;
    	
        // Bytes after the 32nd are ignored, so two keys that agree in their first 32 bytes produce
        // the same subkeys.
        if ((Keysize > 32)) 
        	Keysize = 32;

        // For a null or empty key nothing is copied, and only the padding below shapes FKey.
        if ((Keysize > 0))
        	SBUtils.sbMove(key, 0, FKey, 0, Keysize);

        // short keys are padded with a single 1 bit followed by zeros
        if ((Keysize < 32))
        	FKey[Keysize] = 1;

        // Clears the bytes after the marker. For a 16-byte key the marker sits at index 16, and
        // the call covers the 15 bytes from index 17 through 31. A 31-byte key puts the marker in
        // the last byte and skips this call, and a 32-byte key gets no marker at all.
        if ((Keysize < (FKey.length - 1)))
        	SBUtils.fillChar(FKey, (FKey.length - Keysize) - 1, (byte) 0, Keysize + 1);

        // Packs FKey into eight little-endian words: byte 4k becomes the low byte of w[k] and byte
        // 4k+3 the high byte, so bytes 01 02 03 04 give 0x04030201. Masking with 0xFF stops
        // negative Java bytes from sign-extending over the higher bytes of the word.
        w[0] = (FKey[1] & 0xFF & 0xFF) << 8 | FKey[0] & 0xFF & 0xFF | (FKey[2] & 0xFF & 0xFF) << 16 | (FKey[3] & 0xFF & 0xFF) << 24;
        w[1] = (FKey[5] & 0xFF & 0xFF) << 8 | FKey[4] & 0xFF & 0xFF | (FKey[6] & 0xFF & 0xFF) << 16 | (FKey[7] & 0xFF & 0xFF) << 24;
        w[2] = (FKey[9] & 0xFF & 0xFF) << 8 | FKey[8] & 0xFF & 0xFF | (FKey[10] & 0xFF & 0xFF) << 16 | (FKey[11] & 0xFF & 0xFF) << 24;
        w[3] = (FKey[13] & 0xFF & 0xFF) << 8 | FKey[12] & 0xFF & 0xFF | (FKey[14] & 0xFF & 0xFF) << 16 | (FKey[15] & 0xFF & 0xFF) << 24;
        w[4] = (FKey[17] & 0xFF & 0xFF) << 8 | FKey[16] & 0xFF & 0xFF | (FKey[18] & 0xFF & 0xFF) << 16 | (FKey[19] & 0xFF & 0xFF) << 24;
        w[5] = (FKey[21] & 0xFF & 0xFF) << 8 | FKey[20] & 0xFF & 0xFF | (FKey[22] & 0xFF & 0xFF) << 16 | (FKey[23] & 0xFF & 0xFF) << 24;
        w[6] = (FKey[25] & 0xFF & 0xFF) << 8 | FKey[24] & 0xFF & 0xFF | (FKey[26] & 0xFF & 0xFF) << 16 | (FKey[27] & 0xFF & 0xFF) << 24;
        w[7] = (FKey[29] & 0xFF & 0xFF) << 8 | FKey[28] & 0xFF & 0xFF | (FKey[30] & 0xFF & 0xFF) << 16 | (FKey[31] & 0xFF & 0xFF) << 24;

        // prekeys w[8..139]
        int i = 7;

        // Each pass computes one prekey from the words 8, 5, 3 and 1 places back, the constant and
        // its own position counted from 0, and then rotates the result left by 11. For i = 8 it
        // reads w[0], w[3], w[5] and w[7], with position 0.
        do
        {
        	// i is raised before use, so the first pass writes w[8] and the last pass, with i =
        	// 139, writes the final element of w.
        	i = i + 1;

        	int t0 = w[i - 8] ^ w[i - 5];
        	int t1 = t0 ^ w[i - 3];

        	// The i - 8 term makes each position's input different, so the recurrence does not
        	// repeat even where the preceding words happen to be equal.
        	w[i] = t1 ^ w[i - 1] ^ PHI ^ (i - 8);

        	// Left rotation by 11. The long mask turns the right shift into an unsigned one, so
        	// the top 11 bits reappear at the bottom instead of being filled with sign bits; for
        	// example, 0x80000000 becomes 0x00000400.
        	int t2 = w[i] << 11 | (int) (((long) w[i] & 0xFFFFFFFFL) >> 21);

        	w[i] = t2;

        } while (i < 8 + 33 * 4 - 1);

        // One-element arrays let an S-box hand back four words; the same four are reused for all
        // 33 subkeys, which are cut from the 132 prekeys four at a time.
        int[] y0 = new int[1];
        int[] y1 = new int[1];
        int[] y2 = new int[1];
        int[] y3 = new int[1];
        
        // Subkey k is built from prekeys w[8 + 4k] through w[8 + 4k + 3], so subkey 0 uses
        // w[8..11].
        y0[0] = w[8];
        y1[0] = w[8 + 1];
        y2[0] = w[8 + 2];
        y3[0] = w[8 + 3];

        // Passing y0[0]..y3[0] in and the same arrays out works because their values are copied
        // into parameters before sBox3 clears and overwrites the arrays.
        sBox3(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        // The results are copied out before y0..y3 are reloaded with the next prekey group.
        subkeys[0][0] = y0[0];
        subkeys[0][1] = y1[0];
        subkeys[0][2] = y2[0];
        subkeys[0][3] = y3[0];
 
        // The second group starts four words later, at w[12].
        y0[0] = w[8 + 4];
        y1[0] = w[8 + 5];
        y2[0] = w[8 + 6];
        y3[0] = w[8 + 7];
        
        // The S-box index falls by one per subkey and wraps from 0 to 7: subkey k uses S-box (3 -
        // k) mod 8, so subkey 1 uses sBox2.
        sBox2(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);
 
        subkeys[1][0] = y0[0];
        subkeys[1][1] = y1[0];
        subkeys[1][2] = y2[0];
        subkeys[1][3] = y3[0];
 
        y0[0] = w[8 + 8];
        y1[0] = w[8 + 9];
        y2[0] = w[8 + 10];
        y3[0] = w[8 + 11];
 
        // Subkey 2: (3 - 2) mod 8 = 1.
        sBox1(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[2][0] = y0[0];
        subkeys[2][1] = y1[0];
        subkeys[2][2] = y2[0];
        subkeys[2][3] = y3[0];
 
        y0[0] = w[8 + 12];
        y1[0] = w[8 + 13];
        y2[0] = w[8 + 14];
        y3[0] = w[8 + 15];
 
        // Subkey 3 reaches sBox0; the next subkey wraps round to sBox7.
        sBox0(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[3][0] = y0[0];
        subkeys[3][1] = y1[0];
        subkeys[3][2] = y2[0];
        subkeys[3][3] = y3[0];
 
        y0[0] = w[8 + 16];
        y1[0] = w[8 + 17];
        y2[0] = w[8 + 18];
        y3[0] = w[8 + 19];
 
        // Subkey 4: (3 - 4) mod 8 = 7, reading prekeys w[24..27].
        sBox7(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[4][0] = y0[0];
        subkeys[4][1] = y1[0];
        subkeys[4][2] = y2[0];
        subkeys[4][3] = y3[0];
 
        y0[0] = w[8 + 20];
        y1[0] = w[8 + 21];
        y2[0] = w[8 + 22];
        y3[0] = w[8 + 23];
 
        // Subkey 5 continues the descending cycle with sBox6.
        sBox6(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[5][0] = y0[0];
        subkeys[5][1] = y1[0];
        subkeys[5][2] = y2[0];
        subkeys[5][3] = y3[0];
 
        y0[0] = w[8 + 24];
        y1[0] = w[8 + 25];
        y2[0] = w[8 + 26];
        y3[0] = w[8 + 27];
 
        // Subkey 6: (3 - 6) mod 8 = 5.
        sBox5(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);        

        subkeys[6][0] = y0[0];
        subkeys[6][1] = y1[0];
        subkeys[6][2] = y2[0];
        subkeys[6][3] = y3[0];
 
        y0[0] = w[8 + 28];
        y1[0] = w[8 + 29];
        y2[0] = w[8 + 30];
        y3[0] = w[8 + 31];

        // Subkey 7 uses sBox4, which completes the first cycle through all eight S-boxes.
        sBox4(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[7][0] = y0[0];
        subkeys[7][1] = y1[0];
        subkeys[7][2] = y2[0];
        subkeys[7][3] = y3[0];

        y0[0] = w[8 + 32];
        y1[0] = w[8 + 33];
        y2[0] = w[8 + 34];
        y3[0] = w[8 + 35];
 
        // Subkey 8 starts the second cycle with sBox3 again, reading prekeys w[40..43].
        sBox3(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[8][0] = y0[0];
        subkeys[8][1] = y1[0];
        subkeys[8][2] = y2[0];
        subkeys[8][3] = y3[0];
 
        y0[0] = w[8 + 36];
        y1[0] = w[8 + 37];
        y2[0] = w[8 + 38];
        y3[0] = w[8 + 39];
 
        sBox2(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[9][0] = y0[0];
        subkeys[9][1] = y1[0];
        subkeys[9][2] = y2[0];
        subkeys[9][3] = y3[0];
 
        y0[0] = w[8 + 40];
        y1[0] = w[8 + 41];
        y2[0] = w[8 + 42];
        y3[0] = w[8 + 43];
 
        sBox1(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[10][0] = y0[0];
        subkeys[10][1] = y1[0];
        subkeys[10][2] = y2[0];
        subkeys[10][3] = y3[0];
 
        y0[0] = w[8 + 44];
        y1[0] = w[8 + 45];
        y2[0] = w[8 + 46];
        y3[0] = w[8 + 47];
 
        // Subkey 11: (3 - 11) mod 8 = 0, the same as subkey 3.
        sBox0(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[11][0] = y0[0];
        subkeys[11][1] = y1[0];
        subkeys[11][2] = y2[0];
        subkeys[11][3] = y3[0];
 
        y0[0] = w[8 + 48];
        y1[0] = w[8 + 49];
        y2[0] = w[8 + 50];
        y3[0] = w[8 + 51];
 
        sBox7(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[12][0] = y0[0];
        subkeys[12][1] = y1[0];
        subkeys[12][2] = y2[0];
        subkeys[12][3] = y3[0];
 
        y0[0] = w[8 + 52];
        y1[0] = w[8 + 53];
        y2[0] = w[8 + 54];
        y3[0] = w[8 + 55];
 
        sBox6(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[13][0] = y0[0];
        subkeys[13][1] = y1[0];
        subkeys[13][2] = y2[0];
        subkeys[13][3] = y3[0];
 
        y0[0] = w[8 + 56];
        y1[0] = w[8 + 57];
        y2[0] = w[8 + 58];
        y3[0] = w[8 + 59];
 
        sBox5(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);        

        subkeys[14][0] = y0[0];
        subkeys[14][1] = y1[0];
        subkeys[14][2] = y2[0];
        subkeys[14][3] = y3[0];
 
        y0[0] = w[8 + 60];
        y1[0] = w[8 + 61];
        y2[0] = w[8 + 62];
        y3[0] = w[8 + 63];

        sBox4(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[15][0] = y0[0];
        subkeys[15][1] = y1[0];
        subkeys[15][2] = y2[0];
        subkeys[15][3] = y3[0];

        y0[0] = w[8 + 64];
        y1[0] = w[8 + 65];
        y2[0] = w[8 + 66];
        y3[0] = w[8 + 67];
 
        // Subkey 16 starts the third cycle, reading w[72..75].
        sBox3(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[16][0] = y0[0];
        subkeys[16][1] = y1[0];
        subkeys[16][2] = y2[0];
        subkeys[16][3] = y3[0];
 
        y0[0] = w[8 + 68];
        y1[0] = w[8 + 69];
        y2[0] = w[8 + 70];
        y3[0] = w[8 + 71];
 
        sBox2(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[17][0] = y0[0];
        subkeys[17][1] = y1[0];
        subkeys[17][2] = y2[0];
        subkeys[17][3] = y3[0];
 
        y0[0] = w[8 + 72];
        y1[0] = w[8 + 73];
        y2[0] = w[8 + 74];
        y3[0] = w[8 + 75];
 
        sBox1(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[18][0] = y0[0];
        subkeys[18][1] = y1[0];
        subkeys[18][2] = y2[0];
        subkeys[18][3] = y3[0];
 
        y0[0] = w[8 + 76];
        y1[0] = w[8 + 77];
        y2[0] = w[8 + 78];
        y3[0] = w[8 + 79];
 
        sBox0(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[19][0] = y0[0];
        subkeys[19][1] = y1[0];
        subkeys[19][2] = y2[0];
        subkeys[19][3] = y3[0];
 
        y0[0] = w[8 + 80];
        y1[0] = w[8 + 81];
        y2[0] = w[8 + 82];
        y3[0] = w[8 + 83];
 
        sBox7(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[20][0] = y0[0];
        subkeys[20][1] = y1[0];
        subkeys[20][2] = y2[0];
        subkeys[20][3] = y3[0];
 
        y0[0] = w[8 + 84];
        y1[0] = w[8 + 85];
        y2[0] = w[8 + 86];
        y3[0] = w[8 + 87];
 
        sBox6(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[21][0] = y0[0];
        subkeys[21][1] = y1[0];
        subkeys[21][2] = y2[0];
        subkeys[21][3] = y3[0];
 
        y0[0] = w[8 + 88];
        y1[0] = w[8 + 89];
        y2[0] = w[8 + 90];
        y3[0] = w[8 + 91];
 
        sBox5(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);        

        subkeys[22][0] = y0[0];
        subkeys[22][1] = y1[0];
        subkeys[22][2] = y2[0];
        subkeys[22][3] = y3[0];
 
        y0[0] = w[8 + 92];
        y1[0] = w[8 + 93];
        y2[0] = w[8 + 94];
        y3[0] = w[8 + 95];

        sBox4(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[23][0] = y0[0];
        subkeys[23][1] = y1[0];
        subkeys[23][2] = y2[0];
        subkeys[23][3] = y3[0];

        y0[0] = w[8 + 96];
        y1[0] = w[8 + 97];
        y2[0] = w[8 + 98];
        y3[0] = w[8 + 99];
 
        // Subkey 24 starts the fourth cycle, reading w[104..107].
        sBox3(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[24][0] = y0[0];
        subkeys[24][1] = y1[0];
        subkeys[24][2] = y2[0];
        subkeys[24][3] = y3[0];
 
        y0[0] = w[8 + 100];
        y1[0] = w[8 + 101];
        y2[0] = w[8 + 102];
        y3[0] = w[8 + 103];
 
        sBox2(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[25][0] = y0[0];
        subkeys[25][1] = y1[0];
        subkeys[25][2] = y2[0];
        subkeys[25][3] = y3[0];
 
        y0[0] = w[8 + 104];
        y1[0] = w[8 + 105];
        y2[0] = w[8 + 106];
        y3[0] = w[8 + 107];
 
        sBox1(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[26][0] = y0[0];
        subkeys[26][1] = y1[0];
        subkeys[26][2] = y2[0];
        subkeys[26][3] = y3[0];
 
        y0[0] = w[8 + 108];
        y1[0] = w[8 + 109];
        y2[0] = w[8 + 110];
        y3[0] = w[8 + 111];
 
        sBox0(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[27][0] = y0[0];
        subkeys[27][1] = y1[0];
        subkeys[27][2] = y2[0];
        subkeys[27][3] = y3[0];
 
        y0[0] = w[8 + 112];
        y1[0] = w[8 + 113];
        y2[0] = w[8 + 114];
        y3[0] = w[8 + 115];
 
        sBox7(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[28][0] = y0[0];
        subkeys[28][1] = y1[0];
        subkeys[28][2] = y2[0];
        subkeys[28][3] = y3[0];
 
        y0[0] = w[8 + 116];
        y1[0] = w[8 + 117];
        y2[0] = w[8 + 118];
        y3[0] = w[8 + 119];
 
        sBox6(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[29][0] = y0[0];
        subkeys[29][1] = y1[0];
        subkeys[29][2] = y2[0];
        subkeys[29][3] = y3[0];
 
        y0[0] = w[8 + 120];
        y1[0] = w[8 + 121];
        y2[0] = w[8 + 122];
        y3[0] = w[8 + 123];
 
        sBox5(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);        

        subkeys[30][0] = y0[0];
        subkeys[30][1] = y1[0];
        subkeys[30][2] = y2[0];
        subkeys[30][3] = y3[0];
 
        y0[0] = w[8 + 124];
        y1[0] = w[8 + 125];
        y2[0] = w[8 + 126];
        y3[0] = w[8 + 127];

        sBox4(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[31][0] = y0[0];
        subkeys[31][1] = y1[0];
        subkeys[31][2] = y2[0];
        subkeys[31][3] = y3[0];

        y0[0] = w[8 + 128];
        y1[0] = w[8 + 129];
        y2[0] = w[8 + 130];
        y3[0] = w[8 + 131];
 
        // The last group, w[136..139], produces subkeys[32]: the words XORed in after the final
        // round of encryptBlock and removed first in decryptBlock.
        sBox3(y0[0], y1[0], y2[0], y3[0], y0, y1, y2, y3);

        subkeys[32][0] = y0[0];
        subkeys[32][1] = y1[0];
        subkeys[32][2] = y2[0];
        subkeys[32][3] = y3[0];
    }

    /**
     * Encrypts one 128-bit block in place: the four words are read from element 0 of X0..X3, and
     * the ciphertext is written back there. Rounds 0 to 30 each XOR in subkeys[r], apply S-box r
     * mod 8 and then the linear mix. Round 31 applies subkeys[31] and sBox7, and then XORs in
     * subkeys[32] instead of the linear mix. subkeys must be the table filled by expandKey.
     */
    public static final void encryptBlock(int[] X0, int[] X1, int[] X2, int[] X3,
    		int[][] subkeys
    )
    {
    	// Scratch outputs for the S-box calls, allocated per call, so calls on different blocks
    	// never share them.
    	int[] y0 = new int[1];
    	int[] y1 = new int[1];
    	int[] y2 = new int[1];
    	int[] y3 = new int[1];

    	SBUtils.intCheckB();
    	
        // Round 0 key mix. The X arrays are only read here and written at the very end, so an
        // exception partway, such as one from a short subkey table, leaves the caller's block
        // unchanged.
        int t0 = X0[0] ^ subkeys[0][0];
        int t1 = X1[0] ^ subkeys[0][1];
        int t2 = X2[0] ^ subkeys[0][2];
        int t3 = X3[0] ^ subkeys[0][3];        

        sBox0(t0, t1, t2, t3, y0, y1, y2, y3);          

        // Linear mix after each S-box: rotate word 0 by 13 and word 2 by 3, fold both into words 1
        // and 3, rotate those by 1 and 7, fold them back into words 0 and 2, then rotate those by
        // 5 and 22. Each rotation uses the unsigned-shift pattern from expandKey; for example,
        // 0x80000001 rotated by 13 is 0x00003000.
        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        // t0 << 3 is a plain shift, not a rotation, so the top three bits of t0 do not reach t3;
        // the same holds for t1 << 7 a few lines down.
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        // These lines use the t1 and t3 produced just above; swapping the two halves of the mix
        // would change the output and no longer match the inverse steps in decryptBlock.
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);
        // Round 1 key mix with subkeys[1]. Throughout, round r XORs in subkeys[r] just before
        // S-box r mod 8.
        t0 = t0 ^ subkeys[1][0];
        t1 = t1 ^ subkeys[1][1];
        t2 = t2 ^ subkeys[1][2];
        t3 = t3 ^ subkeys[1][3];

        sBox1(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[2][0];
        t1 = t1 ^ subkeys[2][1];
        t2 = t2 ^ subkeys[2][2];
        t3 = t3 ^ subkeys[2][3];

        sBox2(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[3][0];
        t1 = t1 ^ subkeys[3][1];
        t2 = t2 ^ subkeys[3][2];
        t3 = t3 ^ subkeys[3][3];

        // Round 3 uses sBox3 on the block mixed with subkeys[3].
        sBox3(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[4][0];
        t1 = t1 ^ subkeys[4][1];
        t2 = t2 ^ subkeys[4][2];
        t3 = t3 ^ subkeys[4][3];

        sBox4(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[5][0];
        t1 = t1 ^ subkeys[5][1];
        t2 = t2 ^ subkeys[5][2];
        t3 = t3 ^ subkeys[5][3];

        sBox5(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[6][0];
        t1 = t1 ^ subkeys[6][1];
        t2 = t2 ^ subkeys[6][2];
        t3 = t3 ^ subkeys[6][3];

        sBox6(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[7][0];
        t1 = t1 ^ subkeys[7][1];
        t2 = t2 ^ subkeys[7][2];
        t3 = t3 ^ subkeys[7][3];

        // Round 7 ends the first pass through all eight S-boxes; round 8 restarts with sBox0 after
        // subkeys[8].
        sBox7(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[8][0];
        t1 = t1 ^ subkeys[8][1];
        t2 = t2 ^ subkeys[8][2];
        t3 = t3 ^ subkeys[8][3];

        // Round 8 begins the second pass; the linear mix that follows is identical in every round.
        sBox0(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[9][0];
        t1 = t1 ^ subkeys[9][1];
        t2 = t2 ^ subkeys[9][2];
        t3 = t3 ^ subkeys[9][3];

        sBox1(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[10][0];
        t1 = t1 ^ subkeys[10][1];
        t2 = t2 ^ subkeys[10][2];
        t3 = t3 ^ subkeys[10][3];

        sBox2(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[11][0];
        t1 = t1 ^ subkeys[11][1];
        t2 = t2 ^ subkeys[11][2];
        t3 = t3 ^ subkeys[11][3];

        sBox3(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[12][0];
        t1 = t1 ^ subkeys[12][1];
        t2 = t2 ^ subkeys[12][2];
        t3 = t3 ^ subkeys[12][3];

        sBox4(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[13][0];
        t1 = t1 ^ subkeys[13][1];
        t2 = t2 ^ subkeys[13][2];
        t3 = t3 ^ subkeys[13][3];

        sBox5(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[14][0];
        t1 = t1 ^ subkeys[14][1];
        t2 = t2 ^ subkeys[14][2];
        t3 = t3 ^ subkeys[14][3];

        sBox6(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[15][0];
        t1 = t1 ^ subkeys[15][1];
        t2 = t2 ^ subkeys[15][2];
        t3 = t3 ^ subkeys[15][3];

        sBox7(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[16][0];
        t1 = t1 ^ subkeys[16][1];
        t2 = t2 ^ subkeys[16][2];
        t3 = t3 ^ subkeys[16][3];

        // Round 16 begins the third pass with sBox0 after subkeys[16].
        sBox0(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[17][0];
        t1 = t1 ^ subkeys[17][1];
        t2 = t2 ^ subkeys[17][2];
        t3 = t3 ^ subkeys[17][3];

        sBox1(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[18][0];
        t1 = t1 ^ subkeys[18][1];
        t2 = t2 ^ subkeys[18][2];
        t3 = t3 ^ subkeys[18][3];

        sBox2(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[19][0];
        t1 = t1 ^ subkeys[19][1];
        t2 = t2 ^ subkeys[19][2];
        t3 = t3 ^ subkeys[19][3];

        sBox3(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[20][0];
        t1 = t1 ^ subkeys[20][1];
        t2 = t2 ^ subkeys[20][2];
        t3 = t3 ^ subkeys[20][3];

        sBox4(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[21][0];
        t1 = t1 ^ subkeys[21][1];
        t2 = t2 ^ subkeys[21][2];
        t3 = t3 ^ subkeys[21][3];

        sBox5(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[22][0];
        t1 = t1 ^ subkeys[22][1];
        t2 = t2 ^ subkeys[22][2];
        t3 = t3 ^ subkeys[22][3];

        sBox6(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[23][0];
        t1 = t1 ^ subkeys[23][1];
        t2 = t2 ^ subkeys[23][2];
        t3 = t3 ^ subkeys[23][3];

        sBox7(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[24][0];
        t1 = t1 ^ subkeys[24][1];
        t2 = t2 ^ subkeys[24][2];
        t3 = t3 ^ subkeys[24][3];

        // Round 24 begins the fourth and final pass.
        sBox0(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[25][0];
        t1 = t1 ^ subkeys[25][1];
        t2 = t2 ^ subkeys[25][2];
        t3 = t3 ^ subkeys[25][3];

        sBox1(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[26][0];
        t1 = t1 ^ subkeys[26][1];
        t2 = t2 ^ subkeys[26][2];
        t3 = t3 ^ subkeys[26][3];

        sBox2(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[27][0];
        t1 = t1 ^ subkeys[27][1];
        t2 = t2 ^ subkeys[27][2];
        t3 = t3 ^ subkeys[27][3];

        sBox3(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[28][0];
        t1 = t1 ^ subkeys[28][1];
        t2 = t2 ^ subkeys[28][2];
        t3 = t3 ^ subkeys[28][3];

        sBox4(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[29][0];
        t1 = t1 ^ subkeys[29][1];
        t2 = t2 ^ subkeys[29][2];
        t3 = t3 ^ subkeys[29][3];

        sBox5(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        t0 = t0 ^ subkeys[30][0];
        t1 = t1 ^ subkeys[30][1];
        t2 = t2 ^ subkeys[30][2];
        t3 = t3 ^ subkeys[30][3];

        sBox6(t0, t1, t2, t3, y0, y1, y2, y3);          

        t0 = y0[0] << 13 | (int) (((long) y0[0] & 0xFFFFFFFFL) >> 19);
        t2 = y2[0] << 3 | (int) (((long) y2[0] & 0xFFFFFFFFL) >> 29);
        t1 = y1[0] ^ t0 ^ t2;
        t3 = y3[0] ^ t2 ^ t0 << 3;
        t1 = t1 << 1 | (int) (((long) t1 & 0xFFFFFFFFL) >> 31);
        t3 = t3 << 7 | (int) (((long) t3 & 0xFFFFFFFFL) >> 25);
        t0 = t0 ^ t1 ^ t3;
        t2 = t2 ^ t3 ^ t1 << 7;
        t0 = t0 << 5 | (int) (((long) t0 & 0xFFFFFFFFL) >> 27);
        t2 = t2 << 22 | (int) (((long) t2 & 0xFFFFFFFFL) >> 10);        
        // Round 31 key mix with subkeys[31]; no linear mix follows this round's S-box.
        t0 = t0 ^ subkeys[31][0];
        t1 = t1 ^ subkeys[31][1];
        t2 = t2 ^ subkeys[31][2];
        t3 = t3 ^ subkeys[31][3];

        sBox7(t0, t1, t2, t3, y0, y1, y2, y3);          

        // The final S-box output is stored in the caller's arrays and then whitened with
        // subkeys[32], which takes the place of the linear mix in the last round.
        X0[0] = y0[0];
        X1[0] = y1[0];
        X2[0] = y2[0];
        X3[0] = y3[0];

        X0[0] = X0[0] ^ subkeys[32][0];
        X1[0] = X1[0] ^ subkeys[32][1]; 
        X2[0] = X2[0] ^ subkeys[32][2];
        X3[0] = X3[0] ^ subkeys[32][3]; 
    }

    /**
     * Reverses encryptBlock on one block in place, using the same subkey table. It removes
     * subkeys[32], then for r from 31 down to 0 applies inverse S-box r mod 8 and XORs out
     * subkeys[r]. For every r except 0 it then applies the inverse linear mix before the next
     * inverse S-box.
     */
    public static final void decryptBlock(int[] X0, int[] X1, int[] X2, int[] X3,
    		int[][] subkeys
    )
    {
    	// Scratch arrays for the inverse S-box results, local to this call.
    	int[] y0 = new int[1];
    	int[] y1 = new int[1];
    	int[] y2 = new int[1];
    	int[] y3 = new int[1];

    	SBUtils.intCheckB();
    	
        // The final whitening is undone first; the X arrays stay untouched until the last four
        // lines.
        int s0 = X0[0] ^ subkeys[32][0];
        int s1 = X1[0] ^ subkeys[32][1];
        int s2 = X2[0] ^ subkeys[32][2];
        int s3 = X3[0] ^ subkeys[32][3];        

        sBox7Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        // Removing subkeys[31] here undoes the key mix of round 31, which in encryptBlock came
        // right before sBox7.
        s0 = y0[0] ^ subkeys[31][0];
        s1 = y1[0] ^ subkeys[31][1];
        s2 = y2[0] ^ subkeys[31][2];
        s3 = y3[0] ^ subkeys[31][3];	

        // Inverse linear mix: the forward steps in reverse order, with each left rotation by n
        // undone by a rotation by 32 - n. Rotating by 10 undoes 22, 27 undoes 5, 31 undoes 1, 25
        // undoes 7, 19 undoes 13 and 29 undoes 3.
        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        // Each XOR step is undone by XORing the same terms again. This works because s1 and s3
        // already hold the values encryptBlock used when it formed this word.
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        // s0 << 3 has to use s0 before its rotation by 19, matching the rotated word encryptBlock
        // shifted at this step.
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        // The second inverse S-box matches sBox6 of round 30; subkeys[30] is removed next.
        sBox6Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[30][0];
        s1 = y1[0] ^ subkeys[30][1];
        s2 = y2[0] ^ subkeys[30][2];
        s3 = y3[0] ^ subkeys[30][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);
                
        sBox5Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[29][0];
        s1 = y1[0] ^ subkeys[29][1];
        s2 = y2[0] ^ subkeys[29][2];
        s3 = y3[0] ^ subkeys[29][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;        
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox4Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[28][0];
        s1 = y1[0] ^ subkeys[28][1];
        s2 = y2[0] ^ subkeys[28][2];
        s3 = y3[0] ^ subkeys[28][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox3Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[27][0];
        s1 = y1[0] ^ subkeys[27][1];
        s2 = y2[0] ^ subkeys[27][2];
        s3 = y3[0] ^ subkeys[27][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox2Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[26][0];
        s1 = y1[0] ^ subkeys[26][1];
        s2 = y2[0] ^ subkeys[26][2];
        s3 = y3[0] ^ subkeys[26][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox1Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[25][0];
        s1 = y1[0] ^ subkeys[25][1];
        s2 = y2[0] ^ subkeys[25][2];
        s3 = y3[0] ^ subkeys[25][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        // sBox0Inv here undoes round 24, after which subkeys[24] is removed.
        sBox0Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[24][0];
        s1 = y1[0] ^ subkeys[24][1];
        s2 = y2[0] ^ subkeys[24][2];
        s3 = y3[0] ^ subkeys[24][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        // sBox7Inv again, now undoing round 23 and starting the next group of eight rounds
        // backwards.
        sBox7Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[23][0];
        s1 = y1[0] ^ subkeys[23][1];
        s2 = y2[0] ^ subkeys[23][2];
        s3 = y3[0] ^ subkeys[23][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox6Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[22][0];
        s1 = y1[0] ^ subkeys[22][1];
        s2 = y2[0] ^ subkeys[22][2];
        s3 = y3[0] ^ subkeys[22][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox5Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[21][0];
        s1 = y1[0] ^ subkeys[21][1];
        s2 = y2[0] ^ subkeys[21][2];
        s3 = y3[0] ^ subkeys[21][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox4Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[20][0];
        s1 = y1[0] ^ subkeys[20][1];
        s2 = y2[0] ^ subkeys[20][2];
        s3 = y3[0] ^ subkeys[20][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox3Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[19][0];
        s1 = y1[0] ^ subkeys[19][1];
        s2 = y2[0] ^ subkeys[19][2];
        s3 = y3[0] ^ subkeys[19][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox2Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[18][0];
        s1 = y1[0] ^ subkeys[18][1];
        s2 = y2[0] ^ subkeys[18][2];
        s3 = y3[0] ^ subkeys[18][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox1Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[17][0];
        s1 = y1[0] ^ subkeys[17][1];
        s2 = y2[0] ^ subkeys[17][2];
        s3 = y3[0] ^ subkeys[17][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        // Undoes round 16, the start of the third forward pass.
        sBox0Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[16][0];
        s1 = y1[0] ^ subkeys[16][1];
        s2 = y2[0] ^ subkeys[16][2];
        s3 = y3[0] ^ subkeys[16][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox7Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[15][0];
        s1 = y1[0] ^ subkeys[15][1];
        s2 = y2[0] ^ subkeys[15][2];
        s3 = y3[0] ^ subkeys[15][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox6Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[14][0];
        s1 = y1[0] ^ subkeys[14][1];
        s2 = y2[0] ^ subkeys[14][2];
        s3 = y3[0] ^ subkeys[14][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox5Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[13][0];
        s1 = y1[0] ^ subkeys[13][1];
        s2 = y2[0] ^ subkeys[13][2];
        s3 = y3[0] ^ subkeys[13][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox4Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[12][0];
        s1 = y1[0] ^ subkeys[12][1];
        s2 = y2[0] ^ subkeys[12][2];
        s3 = y3[0] ^ subkeys[12][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox3Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[11][0];
        s1 = y1[0] ^ subkeys[11][1];
        s2 = y2[0] ^ subkeys[11][2];
        s3 = y3[0] ^ subkeys[11][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox2Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[10][0];
        s1 = y1[0] ^ subkeys[10][1];
        s2 = y2[0] ^ subkeys[10][2];
        s3 = y3[0] ^ subkeys[10][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox1Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[9][0];
        s1 = y1[0] ^ subkeys[9][1];
        s2 = y2[0] ^ subkeys[9][2];
        s3 = y3[0] ^ subkeys[9][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        // Undoes round 8; eight more inverse rounds remain.
        sBox0Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[8][0];
        s1 = y1[0] ^ subkeys[8][1];
        s2 = y2[0] ^ subkeys[8][2];
        s3 = y3[0] ^ subkeys[8][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox7Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[7][0];
        s1 = y1[0] ^ subkeys[7][1];
        s2 = y2[0] ^ subkeys[7][2];
        s3 = y3[0] ^ subkeys[7][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox6Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[6][0];
        s1 = y1[0] ^ subkeys[6][1];
        s2 = y2[0] ^ subkeys[6][2];
        s3 = y3[0] ^ subkeys[6][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox5Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[5][0];
        s1 = y1[0] ^ subkeys[5][1];
        s2 = y2[0] ^ subkeys[5][2];
        s3 = y3[0] ^ subkeys[5][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox4Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[4][0];
        s1 = y1[0] ^ subkeys[4][1];
        s2 = y2[0] ^ subkeys[4][2];
        s3 = y3[0] ^ subkeys[4][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox3Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[3][0];
        s1 = y1[0] ^ subkeys[3][1];
        s2 = y2[0] ^ subkeys[3][2];
        s3 = y3[0] ^ subkeys[3][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox2Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[2][0];
        s1 = y1[0] ^ subkeys[2][1];
        s2 = y2[0] ^ subkeys[2][2];
        s3 = y3[0] ^ subkeys[2][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        sBox1Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        s0 = y0[0] ^ subkeys[1][0];
        s1 = y1[0] ^ subkeys[1][1];
        s2 = y2[0] ^ subkeys[1][2];
        s3 = y3[0] ^ subkeys[1][3];	

        s2 = s2 << 10 | (int) (((long) s2 & 0xFFFFFFFFL) >> 22);
        s2 = s2 ^ s3 ^ s1 << 7;
        s0 = s0 << 27 | (int) (((long) s0 & 0xFFFFFFFFL) >> 5);
        s0 = s0 ^ s1 ^ s3;
        
        s1 = s1 << 31 | (int) (((long) s1 & 0xFFFFFFFFL) >> 1);	
        s3 = s3 << 25 | (int) (((long) s3 & 0xFFFFFFFFL) >> 7);
        s1 = s1 ^ s0 ^ s2;
        s3 = s3 ^ s2 ^ s0 << 3;
        
        s0 = s0 << 19 | (int) (((long) s0 & 0xFFFFFFFFL) >> 13);
        s2 = s2 << 29 | (int) (((long) s2 & 0xFFFFFFFFL) >> 3);

        // The last inverse S-box undoes round 0. No inverse linear mix follows, because round 0
        // had none before its S-box.
        sBox0Inv(s0, s1, s2, s3, y0, y1, y2, y3);

        // Removing subkeys[0] recovers the original block, which is written back into the caller's
        // arrays.
        X0[0] = y0[0] ^ subkeys[0][0];
        X1[0] = y1[0] ^ subkeys[0][1];
        X2[0] = y2[0] ^ subkeys[0][2];
        X3[0] = y3[0] ^ subkeys[0][3];	
    }
}
