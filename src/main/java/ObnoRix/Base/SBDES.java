/*
 * Implements a DES-style block cipher on 32-bit halves. A key schedule turns an 8-byte key into 32
 * round-key words, two per round. The block routines run an initial bit permutation, sixteen
 * Feistel rounds driven by eight 64-entry lookup tables, and a final permutation.
 * expandKeyForEncryption builds the schedule from the shared PC1, PC2, bytebit and totrot tables,
 * and expandKeyForDecryption builds the same schedule with its round pairs reversed, which is how
 * a Feistel schedule is inverted. encrypt consumes one schedule, and encryptEDE runs three
 * schedules in a row with one initial and one final permutation. The tables are static, filled
 * once at class load and read by every call.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBDES
{
  /**
   * Block and key sizes for the single and triple variants; T3DESExpandedKeySize evaluates to 768
   * * 3 = 2304, which still fits in a short.
   */
  public static final byte T3DESBufferSize = (byte)8;
  public static final short T3DESExpandedKeySize = (short)768 * 3;
  public static final byte T3DESKeySize = (byte)24;
  public static final byte TDESBufferSize = (byte)8;
  public static final short TDESExpandedKeySize = (short)768;
  public static final byte TDESKeySize = (byte)8;
  /**
   * One-based bit positions into the key; each of the 56 entries selects one key bit for the first
   * permuted choice.
   */
  static byte[] PC1 = new byte[56];
  /**
   * One-based positions into the rotated 56-bit copy held at pk1[56..111]; 48 bits are selected
   * per round.
   */
  static byte[] PC2 = new byte[48];
  /**
   * Single-bit masks: indexed by c & 7 to test a key bit, and by j % 6 (then shifted right by 2)
   * to place a bit inside a 6-bit group.
   */
  static int[] bytebit = new int[8];
  /**
   * Per-round rotation amounts; each is applied to the unrotated choice in pk1[0..55], so each
   * entry is a running total rather than a step.
   */
  static byte[] totrot = new byte[16];
  /**
   * S0..S7 are 64-entry lookups indexed by a 6-bit field; their outputs are XORed into a 32-bit
   * half during each round.
   */
  static int[] S0 = new int[64];
  static int[] S1 = new int[64];
  static int[] S2 = new int[64];
  static int[] S3 = new int[64];
  static int[] S4 = new int[64];
  static int[] S5 = new int[64];
  static int[] S6 = new int[64];
  static int[] S7 = new int[64];
  
  /**
   * Fills every lookup table once when the class loads, before any method can run; the methods
   * rely on this and only read the arrays afterwards.
   */
  static
  {
    system.fpc_tcon_byte_array_from_string("", PC1, 0, 56);
    system.fpc_tcon_byte_array_from_string("", PC2, 0, 48);
    system.fpc_tcon_cardinal_array_from_string("", bytebit, 0, 8);
    system.fpc_tcon_byte_array_from_string("", totrot, 0, 16);
    system.fpc_tcon_cardinal_array_from_string("", S0, 0, 64);
    system.fpc_tcon_cardinal_array_from_string("", S1, 0, 64);
    system.fpc_tcon_cardinal_array_from_string("", S2, 0, 64);
    system.fpc_tcon_cardinal_array_from_string("", S3, 0, 64);
    system.fpc_tcon_cardinal_array_from_string("", S4, 0, 64);
    system.fpc_tcon_cardinal_array_from_string("", S5, 0, 64);
    system.fpc_tcon_cardinal_array_from_string("", S6, 0, 64);
    system.fpc_tcon_cardinal_array_from_string("", S7, 0, 64);
  }
  
  /**
   * Produces 32 round-key words, an even and an odd word for each of the 16 rounds, and copies
   * them into expands, which must hold at least 32 ints. key is read only at byte (PC1[j]-1) >>>
   * 3, so it must reach every byte that PC1 names.
   */
  public static final void expandKeyForEncryption(byte[] key, int[] expands) {
                int pos = 0;
                int loops2 = 0;
                
                // Results are built in a local buffer and copied at the end, so expands is only
                // written after every round key is ready.
                int[] buffer = new int[32];
                // Layout of pk1: [0..55] hold the permuted key bits, [56..111] the rotated copy
                // for the current round, and [112..119] eight output groups of six bits each.
                byte[] pk1 = new byte[120];

                SBUtils.intCheckA();

                SBUtils.zeroMemory(pk1, 0, 120);
                SBUtils.zeroMemory(buffer, 0, 32);

                int j;
                int c;
                int limit;

                // first, generate an array of 56 bits - result of the first permuted choice
                for (j = 0; j <= 56 - 1; ++j)
                {
                  // PC1 is one-based. For example, an entry of 10 gives c = 9, which tests key[1]
                  // against bytebit[1].
                  c = (int)((PC1[j] & 0xFF) - 1);

                  // Each selected bit is stored as a whole byte holding 0 or 1, so that the
                  // rotation and selection below can index bits directly.
                  if (0 == (key[c >>> 3] & 0xFF & bytebit[c & 7]))
                    pk1[0 + j] = 0;
                  else
                    pk1[0 + j] = 1;
                }

                // Each round clears the eight output groups first, because they are filled by OR
                // and would otherwise carry bits over from the previous round.
                for (int i = 0; i <= 15; ++i)
                  {
                    // next step - splitting into two halves and rotating;

                    for (j = 112; j <= 111 + 8; ++j)
                      pk1[j] = 0;

                    // Each 28-bit half wraps within itself. For example, with totrot[i] = 2 and j
                    // = 27, c = 29 is at or above 28, so c becomes 1. A single subtraction is
                    // enough only while totrot values stay below 28.
                    for (j = 0; j <= 55; ++j)  // at the end of cycle, the second half will contain 56..111 pk1
                    {
                      if ( j >= 28 )
                        limit = 56;
                      else
                        limit = 28;

                      // The source is always the unrotated pk1[0..55], which is why totrot must
                      // hold cumulative amounts.
                      c = (totrot[i] & 0xFF) + j;

                      if (c >= limit)
                        c = c - 28;

                      pos = j + 56;

                      pk1[pos] = pk1[c + 0];
                    }

                    // third step - selecting 48 bits out of the rotated pk1. Implemented in one cycle.
                    // Notice, that direction of selection and order are important
                    // PC2 array assists in this.

                    for (j = 0; j <= 47; ++j)
                    {
                      // Adding 56 moves into the rotated copy, and subtracting 1 converts the
                      // one-based PC2 entry.
                      c = (int)((PC2[j] & 0xFF) + 56 - 1);

                      if ((pk1[c] & 0xFF) > 0)
                        {
                          // The bit j lands in group j / 6 at position j % 6. For example, j = 13
                          // sets mask bytebit[1] >>> 2 in pk1[114].
                          pos = (int)((j & 0xFFFFFFFFL) % 6);

                          c = bytebit[pos] >>> 2;

                          pos = (int)((j & 0xFFFFFFFFL) / 6) + 112;

                          // OR accumulates into a group that was zeroed at the start of the round;
                          // bits that are not selected stay clear.
                          pk1[pos] |= c & 0xFF;
                        }
                    }

                    // packing final parts
                    c = ((pk1[112] & 0xFF) << 24) | ((pk1[114] & 0xFF) << 16) | ((pk1[116] & 0xFF) << 8) | (pk1[118] & 0xFF);
                    // The even word packs groups 0, 2, 4 and 6 from its high byte to its low byte,
                    // and the odd word packs groups 1, 3, 5 and 7. This matches encrypt, which
                    // sends byte >>> 24 to S0/S1, >>> 16 to S2/S3, >>> 8 to S4/S5 and the low byte
                    // to S6/S7.
                    loops2 = i << 1;
                    buffer[loops2] = c;
                    loops2++;
                    c = ((pk1[113] & 0xFF) << 24) | ((pk1[115] & 0xFF) << 16) | ((pk1[117] & 0xFF) << 8) | (pk1[119] & 0xFF);
                    buffer[loops2] = c;

                  }

                // Copies exactly 32 words; any entries of expands beyond index 31 are left
                // untouched.
                for ( j = 0; j <= 31; ++j)
                {
                  expands[j] = buffer[j];
                }
  }

      /**
       * Builds the same schedule as expandKeyForEncryption, then reverses the order of the round
       * pairs before copying the 32 words into expands.
       */
      public static final void expandKeyForDecryption(byte[] key, int[] expands) {
                int pos = 0;
                int loops = 0;
                int loops2 = 0;
                int[] buffer = new int[32];
                byte[] pk1 = new byte[120];

                SBUtils.intCheckA();

                int i = 0;
                
                int b = 0;

                SBUtils.zeroMemory(pk1, 0, 120);
                SBUtils.zeroMemory(buffer, 0, 32);

                int j;
                int c;
                int limit;

                // Same permuted choice, rotation and packing as the encryption schedule; only the
                // reordering after the rounds differs.
                for (j = 0; j <= 56 - 1; ++j)
                {
                  c = (int)((PC1[j] & 0xFF) - 1);

                  if (0 == (key[c >>> 3] & 0xFF & bytebit[c & 7]))
                    pk1[0 + j] = 0;
                  else
                    pk1[0 + j] = 1;
                }

                for (i = 0; i <= 15; ++i)
                  {
                    // next step - splitting into two halves and rotating;

                    for (j = 112; j <= 111 + 8; ++j)
                      pk1[j] = 0;

                    for (j = 0; j <=  55; ++j)  // at the end of cycle, the second half will contain 56..111 pk1
                    {
                      if ( j >= 28 )
                        limit = 56;
                      else
                        limit = 28;

                      c = (totrot[i] & 0xFF) + j;

                      if (c >= limit)
                        c = c - 28;

                      pos = j + 56;

                      pk1[pos] = pk1[c + 0];
                    }

                    // third step - selecting 48 bits out of the rotated pk1. Implemented in one cycle.
                    // Notice, that direction of selection and order are important
                    // PC2 array assists in this.

                    for (j = 0; j <= 47; ++j)
                    {
                      c = (int)((PC2[j] & 0xFF) + 56 - 1);

                      if ((pk1[c] & 0xFF) > 0)
                        {
                          pos = (int)((j & 0xFFFFFFFFL) % 6);

                          c = bytebit[pos] >>> 2;

                          pos = (int)((j & 0xFFFFFFFFL) / 6) + 112;

                          pk1[pos] |= c & 0xFF;
                        }
                    }

                    // packing final parts
                    c = (((pk1[112] &0xFF) << 24) | ((pk1[114] & 0xFF) << 16) | ((pk1[116] & 0xFF) << 8) | (pk1[118] & 0xFF));
                    loops2 = i << 1;
                    buffer[loops2] = c;
                    loops2++;
                    c = ((pk1[113] & 0xFF) << 24) | ((pk1[115] & 0xFF) << 16) | ((pk1[117] & 0xFF) << 8) | (pk1[119] & 0xFF);
                    buffer[loops2] = c;

                  }

                // reverse the order of the round subkey pairs for decryption
                for ( j = 0; j <= 7; ++j)
                  {
                    // Pair j is swapped with pair 15 - j while the word order inside each pair is
                    // kept; for j = 0, buffer[0] trades with buffer[30] and buffer[1] with
                    // buffer[31]. The loop stops at 7 because running to 15 would swap every pair
                    // back.
                    loops = j << 1;
                    b = buffer[loops];
                    buffer[loops] = buffer[30 - loops];
                    buffer[30 - loops] = b;
                    b = buffer[loops + 1];
                    buffer[loops + 1] = buffer[31 - loops];
                    buffer[31 - loops] = b;
                  }

                // Copies the reordered 32 words out, with the same length rule as the encryption
                // schedule.
                for ( j = 0; j <= 31; ++j)
                  {
                    expands[j] = buffer[j];
                  }
   }

  /**
   * Reverses the byte order of a word. For example, 0x11223344 rotated left gives 0x22334411 &
   * 0x00FF00FF = 0x00330011, rotated right gives 0x44112233 & 0xFF00FF00 = 0x44002200, and OR-ing
   * them gives 0x44332211.
   */
  static final int byteReverse(int value) {
    return (rotlFixed(value, (short) 8) & 0xFF00FF) | (rotrFixed(value, (short) 8) & ~0xFF00FF);
  }

      /**
       * Runs the same initial permutation as encrypt on single-element arrays used as in/out
       * cells. Each tt = (r ^ l) & mask step exchanges the masked bits between the two halves.
       */
      static final void iperm(int[] l, int[] r) {
              r[0] = rotlFixed(r[0], (short) 4);
              int tt = (r[0] ^ l[0]) & 0xf0f0f0f0;
              l[0] ^= tt;
              r[0] = tt ^ r[0];

              r[0] = rotrFixed(r[0], (short) 20);
              tt = (r[0] ^ l[0]) & 0xFFFF0000;
              l[0] ^= tt;
              r[0] = tt ^ r[0];

              r[0] = rotrFixed(r[0], (short) 18);
              tt = (r[0] ^ l[0]) & 0x33333333;
              l[0] ^= tt;
              r[0] = tt ^ r[0];

              r[0] = rotrFixed(r[0], (short) 6);
              tt = (r[0] ^ l[0]) & 0x00FF00FF;
              l[0] ^= tt;
              r[0] = tt ^ r[0];

              r[0] = rotlFixed(r[0], (short) 9);
              tt = (r[0] ^ l[0]) & 0xaaaaaaaa;
              l[0] ^= tt;

              l[0] = rotlFixed(l[0], (short) 1);
              r[0] ^= tt;
      }
      /**
       * Runs the same final permutation steps as encrypt, in reverse order of the initial one with
       * the roles of the halves exchanged, again on single-element in/out arrays.
       */
      static final void fperm(int[] l, int[] r) {
              r[0] = rotrFixed(r[0], (short) 1);
              int tt = (r[0] ^ l[0]) & 0xaaaaaaaa;
              r[0] ^= tt;
              l[0] = tt ^ l[0];

              l[0] = rotrFixed(l[0], (short) 9);
              tt = (r[0] ^ l[0]) & 0x00FF00FF;
              r[0] ^= tt;
              l[0] = tt ^ l[0];

              l[0] = rotlFixed(l[0], (short) 6);
              tt = (r[0] ^ l[0]) & 0x33333333;
              r[0] ^= tt;
              l[0] = tt ^ l[0];

              l[0] = rotlFixed(l[0], (short) 18);
              tt = (r[0] ^ l[0]) & 0xFFFF0000;
              r[0] ^= tt;
              l[0] = tt ^ l[0];

              l[0] = rotlFixed(l[0], (short) 20);
              tt = (r[0] ^ l[0]) & 0xf0f0f0f0;
              r[0] ^= tt;
              l[0] ^= tt;

              l[0] = rotrFixed(l[0], (short) 4);
      }

      /**
       * Encrypts one 64-bit block held as block1[0] and block2[0], in place. expanded must hold 32
       * round-key words; each loop pass uses four of them for two rounds.
       */
      public static final void encrypt(int[] block1, int[] block2, int[] expanded) {
                int left, temp, right;
                int index = 0;
                int i = 0;

                SBUtils.intCheckB();

                // load data, converting from big endian
                left = block1[0];
                // Gives the same result as byteReverse. For example, 0x11223344 becomes
                // 0x44332211.
                left = left << 24 | ((left >>> 8 & 0xFF00) | (left >>> 24) |
                                     (left << 8 & 0xFF0000));
                right = block2[0];
                right = right << 24 | ((right >>> 8 & 0xFF00) | (right >>> 24) |
                                       (right << 8 & 0xFF0000));

                // initial permutation
                right = rotlFixed(right, (short) 4);
                // XOR-ing the masked difference into both halves swaps exactly the masked bits;
                // the rotations between the steps choose which bits line up.
                temp = (left ^ right) & 0xf0f0f0f0;
                left = left ^ temp;
                right = right ^ temp;
                right = rotrFixed(right, (short) 20);
                temp = (left ^ right) & 0xFFFF0000;
                left = left ^ temp;
                right = right ^ temp;
                right = rotrFixed(right, (short) 18);
                temp = (left ^ right) & 0x33333333;
                left = left ^ temp;
                right = right ^ temp;
                right = rotrFixed(right, (short) 6);
                temp = (left ^ right) & 0x00FF00FF;
                left = left ^ temp;
                right = right ^ temp;
                right = rotlFixed(right, (short) 9);
                temp = (left ^ right) & 0xaaaaaaaa;
                left = left ^ temp;
                // The net rotations (+4 - 20 - 18 - 6 + 9) leave right rotated left by one bit,
                // and left is rotated by one here too. This lets the 6-bit fields at each byte,
                // read directly and read after a rotation right by 4, cover overlapping windows of
                // a half.
                left = rotlFixed(left, (short) 1);
                right = right ^ temp;

                // 16 rounds, two per iteration
                for (i = 0; i <= 7; ++i) {
                        index = i << 2;

                        // A round makes two lookups: the half rotated right by 4 and keyed with
                        // the even word feeds the even tables, and the unrotated half keyed with
                        // the odd word feeds the odd tables; all eight outputs are XORed into the
                        // other half.
                        temp = rotrFixed(right, (short) 4) ^ expanded[index];
                        left = left ^ S6[temp & 0x3f] ^ S4[temp >>> 8 & 0x3f] ^ S2[temp >>> 16 & 0x3f] ^ S0[temp >>> 24 & 0x3f];
                        temp = expanded[index + 1] ^ right;
                        left = left ^ S7[temp & 0x3f] ^ S5[temp >>> 8 & 0x3f] ^ S3[temp >>> 16 & 0x3f] ^ S1[temp >>> 24 & 0x3f];

                        // The second round of the pair updates right from the new left, so the
                        // halves alternate roles instead of being swapped.
                        temp = expanded[index + 2] ^ rotrFixed(left, (short) 4);
                        right = right ^ S6[temp & 0x3f] ^ S4[temp >>> 8 & 0x3f] ^ S2[temp >>> 16 & 0x3f] ^ S0[temp >>> 24 & 0x3f];
                        temp = expanded[index + 3] ^ left;
                        right = right ^ S7[temp & 0x3f] ^ S5[temp >>> 8 & 0x3f] ^ S3[temp >>> 16 & 0x3f] ^ S1[temp >>> 24 & 0x3f];
                }

                // final permutation
                right = rotrFixed(right, (short) 1);
                // Starts by undoing the one-bit rotation applied after the initial permutation.
                temp = (left ^ right) & 0xaaaaaaaa;
                right = temp ^ right;
                left = temp ^ left;
                left = rotrFixed(left, (short) 9);
                temp = (left ^ right) & 0x00FF00FF;
                right = temp ^ right;
                left = temp ^ left;
                left = rotlFixed(left, (short) 6);
                temp = (left ^ right) & 0x33333333;
                right = temp ^ right;
                left = temp ^ left;
                left = rotlFixed(left, (short) 18);
                temp = (left ^ right) & 0xFFFF0000;
                right = temp ^ right;
                left = temp ^ left;
                left = rotlFixed(left, (short) 20);
                temp = (left ^ right) & 0xf0f0f0f0;
                right = temp ^ right;
                left = temp ^ left;
                left = rotrFixed(left, (short) 4);

                // Storing right into block1 and left into block2 carries out the final half swap,
                // and each word is byte-reversed back.
                block1[0] = right << 24 | ((right >>> 8 & 0xFF00) | (right >>> 24) |
                                           (right << 8 & 0xFF0000));
                block2[0] = left << 24 | ((left >>> 8 & 0xFF00) | (left >>> 24) |
                                          (left << 8 & 0xFF0000));
      }

      // Triple DES (encrypt-decrypt-encrypt) of one block with three expanded keys
      public static final void encryptEDE(int[] pBuf1, int[] pBuf2, int[] key1, int[] key2, int[] key3) {
        // key1, key2 and key3 are each 32-word schedules. The code runs the same round function
        // three times, so a decrypting middle pass depends on key2 coming from
        // expandKeyForDecryption.
        int left;
        int tmp;
        int right;

        int j;
        int index;

        SBUtils.intCheckB();

        // load data
        left = pBuf1[0];
        left = left << 24 | ((left >>> 8 & 0xFF00) | (left >>> 24) |
                             (left << 8 & 0xFF0000));

        right = pBuf2[0];
        right = right << 24 | ((right >>> 8 & 0xFF00) | (right >>> 24) |
                               (right << 8 & 0xFF0000));

        // initial permutation
        right = rotlFixed(right, (short) 4);
        tmp = (left ^ right) & 0xf0f0f0f0;
        left = left ^ tmp;
        right = tmp ^ right;
        right = rotrFixed(right, (short) 20);
        tmp = (left ^ right) & 0xFFFF0000;
        left = left ^ tmp;
        right = tmp ^ right;
        right = rotrFixed(right, (short) 18);
        tmp = (left ^ right) & 0x33333333;
        left = left ^ tmp;
        right = tmp ^ right;
        right = rotrFixed(right, (short) 6);
        tmp = (left ^ right) & 0xFF00FF;
        left = left ^ tmp;
        right = tmp ^ right;
        right = rotlFixed(right, (short) 9);
        tmp = (left ^ right) & 0xaaaaaaaa;
        left = left ^ tmp;
        right = tmp ^ right;
        left = rotlFixed(left, (short) 1);

        // first pass with key1
        for (j = 0; j <= 7; ++j)
          {
            index = j << 2;

            tmp = rotrFixed(right, (short) 4) ^ key1[index];
            left = left ^ S6[tmp & 63] ^ S4[tmp >>> 8 & 63] ^ S2[tmp >>> 16 & 63] ^ S0[tmp >>> 24 & 63];
            tmp = key1[index + 1] ^ right;
            left = left ^ S7[tmp & 63] ^ S5[tmp >>> 8 & 63] ^ S3[tmp >>> 16 & 63] ^ S1[tmp >>> 24 & 63];

            tmp = key1[index + 2] ^ rotrFixed(left, (short) 4);
            right = right ^ S6[tmp & 63] ^ S4[tmp >>> 8 & 63] ^ S2[tmp >>> 16 & 63] ^ S0[tmp >>> 24 & 63];
            tmp = key1[index + 3] ^ left;
            right = right ^ S7[tmp & 63] ^ S5[tmp >>> 8 & 63] ^ S3[tmp >>> 16 & 63] ^ S1[tmp >>> 24 & 63];
          }

        // second pass with key2, halves swapped
        for (j = 0; j <= 7; ++j)
          {
            // The roles are exchanged here: right is updated from left first. This takes the place
            // of the half swap that encrypt performs when it stores, and no final or initial
            // permutation is run between the passes.
            index = j << 2;

            tmp = rotrFixed(left, (short) 4) ^ key2[index];
            right = right ^ S6[tmp & 63] ^ S4[tmp >>> 8 & 63] ^ S2[tmp >>> 16 & 63] ^ S0[tmp >>> 24 & 63];
            tmp = key2[index + 1] ^ left;
            right = right ^ S7[tmp & 63] ^ S5[tmp >>> 8 & 63] ^ S3[tmp >>> 16 & 63] ^ S1[tmp >>> 24 & 63];

            tmp = key2[index + 2] ^ rotrFixed(right, (short) 4);
            left = left ^ S6[tmp & 63] ^ S4[tmp >>> 8 & 63] ^ S2[tmp >>> 16 & 63] ^ S0[tmp >>> 24 & 63];
            tmp = key2[index + 3] ^ right;
            left = left ^ S7[tmp & 63] ^ S5[tmp >>> 8 & 63] ^ S3[tmp >>> 16 & 63] ^ S1[tmp >>> 24 & 63];
          }

        // third pass with key3
        for (j = 0; j <= 7; ++j)
          {
            // The third pass returns to the pattern of the first pass.
            index = j << 2;

            tmp = rotrFixed(right, (short) 4) ^ key3[index];
            left = left ^ S6[tmp & 63] ^ S4[tmp >>> 8 & 63] ^ S2[tmp >>> 16 & 63] ^ S0[tmp >>> 24 & 63];
            tmp = key3[index + 1] ^ right;
            left = left ^ S7[tmp & 63] ^ S5[tmp >>> 8 & 63] ^ S3[tmp >>> 16 & 63] ^ S1[tmp >>> 24 & 63];

            tmp = key3[index + 2] ^ rotrFixed(left, (short) 4);
            right = right ^ S6[tmp & 63] ^ S4[tmp >>> 8 & 63] ^ S2[tmp >>> 16 & 63] ^ S0[tmp >>> 24 & 63];
            tmp = key3[index + 3] ^ left;
            right = right ^ S7[tmp & 63] ^ S5[tmp >>> 8 & 63] ^ S3[tmp >>> 16 & 63] ^ S1[tmp >>> 24 & 63];
          }

        // final permutation
        right = rotrFixed(right, (short) 1);
        tmp = (left ^ right) & 0xaaaaaaaa;
        right = right ^ tmp;
        left = tmp ^ left;
        left = rotrFixed(left, (short) 9);
        // 16711935, 858993459 and -65536 are 0x00FF00FF, 0x33333333 and 0xFFFF0000, the same masks
        // that encrypt uses.
        tmp = (left ^ right) & 16711935;
        right = right ^ tmp;
        left = tmp ^ left;
        left = rotlFixed(left, (short) 6);
        tmp = (left ^ right) & 858993459;
        right = right ^ tmp;
        left = tmp ^ left;
        left = rotlFixed(left, (short) 18);
        tmp = (left ^ right) & -65536;
        right = right ^ tmp;
        left = tmp ^ left;
        left = rotlFixed(left, (short) 20);
        tmp = (left ^ right) & 0xf0f0f0f0;
        right = right ^ tmp;
        left = tmp ^ left;
        left = rotrFixed(left, (short) 4);

        // As in encrypt, right goes to pBuf1 and left to pBuf2, and each is byte-reversed.
        pBuf1[0] = right << 24 | ((right >>> 8 & 0xFF00) | (right >>> 24) |
                                  (right << 8 & 0xFF0000));
        pBuf2[0] = left << 24 | ((left >>> 8 & 0xFF00) | (left >>> 24) |
                                 (left << 8 & 0xFF0000));
      }

      /**
       * Java masks int shift counts to five bits, so y = 0 gives x | x = x. For example,
       * rotlFixed(0x80000001, 1) = 0x00000003.
       */
      static final int rotlFixed(int x, short y) {
              return (x << (y & 0xFFFF)) | (x >>> (32 - (y & 65535)));
      }

      /**
       * The mirror of rotlFixed. For example, rotrFixed(0x00000003, 1) = 0x80000001.
       */
      static final int rotrFixed(int x, short y) {
              return (x >>> (y & 0xFFFF)) | (x << (32 - (y & 65535)));

      }

}
