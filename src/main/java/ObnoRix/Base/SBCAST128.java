/*
 * Encrypts and decrypts one 64-bit block, held as two 32-bit words, through 16 Feistel rounds
 * driven by 32 sub-key words expanded from a 16-byte key. expandKey turns the key into
 * SubKey[0..15], used as additive, XOR or subtractive masks, and SubKey[16..31], used as rotation
 * counts in 0..31; it reads tables S5 to S8 while doing so. encrypt16 and decrypt16 then push the
 * two halves through the three round functions, which read tables S1 to S4. All eight tables are
 * static and shared by every call, and the static initializer fills them once, before any method
 * can run. A caller must fill a 32-element array with expandKey first and pass that same array to
 * both block methods.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * The class has only static members and no per-instance data, so one set of tables serves every
 * key, and each key's schedule lives in the caller's SubKey array.
 */
public final class SBCAST128
{
    /**
     * S1 to S4 are read only by the three round functions, each indexed by one byte of the rotated
     * word, so every index falls in 0..255.
     */
    static int[] S1; // initialized in clinit
    /**
     * In every round function S2 takes bits 16..23 of the rotated word.
     */
    static int[] S2;
    /**
     * S3 takes bits 8..15 of the rotated word.
     */
    static int[] S3;
    /**
     * S4 takes the lowest byte of the rotated word.
     */
    static int[] S4;
    /**
     * S5 to S8 are read only by expandKey, which indexes them with bytes of its working buffer
     * masked to 0..255.
     */
    static int[] S5;
    static int[] S6;
    static int[] S7;
    /**
     * Like the other seven tables, S8 is given 256 entries, so any masked byte is a valid index.
     */
    static int[] S8;

    // Returns byte Idx (big-endian within each word) of the 32-byte working buffer
    public static final byte $expandKey$80$getByte(Cast128ExpandKeyFrame $_fpc_nestedvars$6, int Idx)
    {
        // Idx 0..31 spans Buf words 0..7 at four bytes each. Idx>>>2 picks the word, and 24 -
        // 8*(Idx%4) picks the shift, so byte 0 of a word is its top byte; for example, Idx 13
        // reads word 3 shifted right by 16. The cast to byte yields a signed value (0xF0 becomes
        // -16), which is why every caller masks it with 255 before indexing a table.
        return (byte)($_fpc_nestedvars$6.Buf[Idx >>> 2]
            >>> ((24 - (Idx % 4 << 3)) & 31)
            & 255
            & 255);
    }

    /**
     * Reads Key[0..15] and writes SubKey[0..31], so Key needs at least 16 bytes and SubKey at
     * least 32 entries, or an index exception is thrown. Buf words 0..3 and 4..7 act as two
     * 128-bit halves. Eight times over, one half is rebuilt from the other, and then four sub-keys
     * are drawn from the bytes of the half just rebuilt. Each assignment reads words set by the
     * ones before it, so the statements must keep this exact order.
     */
    public static final void expandKey(byte[] Key, int[] SubKey)
    {
        // A new frame is made per call, and every Buf word is written in this call before it is
        // read, so the output depends only on Key.
        Cast128ExpandKeyFrame $_fpc_nestedvars$6 = new Cast128ExpandKeyFrame();
        SBUtils.intCheckA();
        // Packs Key bytes 0..3 big-endian, with Key[0] in bits 24..31: bytes 01, 02, 03, 04 give
        // 0x01020304. Each byte is masked with 255 first because Java bytes are signed; unmasked,
        // a byte of -128 would widen to 0xFFFFFF80 and its set upper bits would corrupt the other
        // bytes in the OR.
        $_fpc_nestedvars$6.Buf[0] = (Key[1] & 255 & 255) << 16
                | (Key[0] & 255 & 255) << 24
                | (Key[2] & 255 & 255) << 8
                | Key[3] & 255 & 255;
        // Bytes 4..7 become word 1 the same way; words 0..3 make up the first half, which getByte
        // addresses as indices 0..15.
        $_fpc_nestedvars$6.Buf[1] = (Key[5] & 255 & 255) << 16
                | (Key[4] & 255 & 255) << 24
                | (Key[6] & 255 & 255) << 8
                | Key[7] & 255 & 255;
        $_fpc_nestedvars$6.Buf[2] = (Key[9] & 255 & 255) << 16
                | (Key[8] & 255 & 255) << 24
                | (Key[10] & 255 & 255) << 8
                | Key[11] & 255 & 255;
        // After this line, Buf[0..3] hold the whole 128-bit key and Buf[4..7] are still unset; the
        // next four statements fill them.
        $_fpc_nestedvars$6.Buf[3] = (Key[13] & 255 & 255) << 16
                | (Key[12] & 255 & 255) << 24
                | (Key[14] & 255 & 255) << 8
                | Key[15] & 255 & 255;
        // Buf[4] mixes Buf[0] with lookups on all four bytes of Buf[3] (indices 12..15) plus byte
        // 8 of Buf[2]. Each of the next three words instead looks up the bytes of the word written
        // just before it, so the chain has to run in the order 4, 5, 6, 7.
        $_fpc_nestedvars$6.Buf[4] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 13) & 255]
                ^ $_fpc_nestedvars$6.Buf[0]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 15) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 12) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 14) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 8) & 255];
        // Indices 16..19 are the bytes of Buf[4] as computed by the previous statement, not bytes
        // of the key.
        $_fpc_nestedvars$6.Buf[5] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 16) & 255]
                ^ $_fpc_nestedvars$6.Buf[2]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 18) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 17) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 19) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 10) & 255];
        // Buf[6] folds in Buf[3] with the bytes of the new Buf[5] (indices 20..23) plus byte 9.
        $_fpc_nestedvars$6.Buf[6] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 23) & 255]
                ^ $_fpc_nestedvars$6.Buf[3]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 22) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 21) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 20) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 9) & 255];
        // Buf[7] folds in Buf[1] with the bytes of the new Buf[6] plus byte 11, which completes
        // the second half.
        $_fpc_nestedvars$6.Buf[7] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 26) & 255]
                ^ $_fpc_nestedvars$6.Buf[1]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 25) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 27) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 24) & 255]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 11) & 255];
        // Each sub-key reads only the half just rebuilt (here bytes 16..31). S6 and S5 take one
        // pair of adjacent bytes, S7 and S8 take another, and a fifth lookup takes one more byte;
        // across SubKey[0..3] that fifth table steps through S5, S6, S7, S8.
        SubKey[0] = S6[$expandKey$80$getByte($_fpc_nestedvars$6, 25) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 24) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 23) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 22) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 18) & 255];
        // Same shape as SubKey[0], with the byte pairs 27/26 and 21/20 and extra byte 22.
        SubKey[1] = S6[$expandKey$80$getByte($_fpc_nestedvars$6, 27) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 26) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 21) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 20) & 255]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 22) & 255];
        SubKey[2] = S6[$expandKey$80$getByte($_fpc_nestedvars$6, 29) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 28) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 19) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 18) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 25) & 255];
        SubKey[3] = S6[$expandKey$80$getByte($_fpc_nestedvars$6, 31) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 30) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 17) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 16) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 28) & 255];
        // Rebuilds the first half from the second. Buf[0] mixes Buf[6] with the bytes of Buf[5]
        // (20..23) plus byte 16, and each later word again uses the bytes of the word just
        // written. This overwrites the packed key words, so Key itself is never read again.
        $_fpc_nestedvars$6.Buf[0] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 21) & 255]
                ^ $_fpc_nestedvars$6.Buf[6]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 23) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 20) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 22) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 16) & 255];
        // Indices 0..3 are the bytes of the Buf[0] produced on the line above.
        $_fpc_nestedvars$6.Buf[1] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 0) & 255]
                ^ $_fpc_nestedvars$6.Buf[4]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 2) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 1) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 3) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 18) & 255];
        $_fpc_nestedvars$6.Buf[2] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 7) & 255]
                ^ $_fpc_nestedvars$6.Buf[5]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 6) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 5) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 4) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 17) & 255];
        $_fpc_nestedvars$6.Buf[3] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 10) & 255]
                ^ $_fpc_nestedvars$6.Buf[7]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 9) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 11) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 8) & 255]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 19) & 255];
        // SubKey[4..7] read only bytes 0..15, the half rebuilt just above, pairing bytes 2/3 and
        // 12/13 for this first word.
        SubKey[4] = S6[$expandKey$80$getByte($_fpc_nestedvars$6, 2) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 3) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 12) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 13) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 8) & 255];
        SubKey[5] = S6[$expandKey$80$getByte($_fpc_nestedvars$6, 0) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 1) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 14) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 15) & 255]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 13) & 255];
        SubKey[6] = S6[$expandKey$80$getByte($_fpc_nestedvars$6, 6) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 7) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 8) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 9) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 3) & 255];
        SubKey[7] = S6[$expandKey$80$getByte($_fpc_nestedvars$6, 4) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 5) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 10) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 11) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 7) & 255];
        // These are the same formulas as the first rebuild of Buf[4..7], but they are applied to
        // the updated first half, so the words differ; the buffer carries state forward through
        // every cycle.
        $_fpc_nestedvars$6.Buf[4] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 13) & 255]
                ^ $_fpc_nestedvars$6.Buf[0]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 15) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 12) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 14) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 8) & 255];
        $_fpc_nestedvars$6.Buf[5] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 16) & 255]
                ^ $_fpc_nestedvars$6.Buf[2]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 18) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 17) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 19) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 10) & 255];
        $_fpc_nestedvars$6.Buf[6] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 23) & 255]
                ^ $_fpc_nestedvars$6.Buf[3]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 22) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 21) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 20) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 9) & 255];
        $_fpc_nestedvars$6.Buf[7] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 26) & 255]
                ^ $_fpc_nestedvars$6.Buf[1]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 25) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 27) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 24) & 255]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 11) & 255];
        // SubKey[8..11] read the same half as SubKey[0..3] but use other byte pairs: 18/19 with
        // 28/29 here, then 16/17 with 30/31, 22/23 with 24/25, and 20/21 with 26/27.
        SubKey[8] = S6[$expandKey$80$getByte($_fpc_nestedvars$6, 18) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 19) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 28) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 29) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 25) & 255];
        SubKey[9] = S6[$expandKey$80$getByte($_fpc_nestedvars$6, 16) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 17) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 30) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 31) & 255]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 28) & 255];
        SubKey[10] = S6[$expandKey$80$getByte($_fpc_nestedvars$6, 22) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 23) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 24) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 25) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 18) & 255];
        SubKey[11] = S6[$expandKey$80$getByte($_fpc_nestedvars$6, 20) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 21) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 26) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 27) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 22) & 255];
        // This is the second rebuild of the first half, with the same formulas as the first and a
        // different input state.
        $_fpc_nestedvars$6.Buf[0] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 21) & 255]
                ^ $_fpc_nestedvars$6.Buf[6]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 23) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 20) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 22) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 16) & 255];
        $_fpc_nestedvars$6.Buf[1] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 0) & 255]
                ^ $_fpc_nestedvars$6.Buf[4]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 2) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 1) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 3) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 18) & 255];
        $_fpc_nestedvars$6.Buf[2] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 7) & 255]
                ^ $_fpc_nestedvars$6.Buf[5]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 6) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 5) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 4) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 17) & 255];
        $_fpc_nestedvars$6.Buf[3] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 10) & 255]
                ^ $_fpc_nestedvars$6.Buf[7]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 9) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 11) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 8) & 255]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 19) & 255];
        // SubKey[12..15] pair bytes 9/8 with 7/6 here, then 11/10 with 5/4, 13/12 with 3/2, and
        // 15/14 with 1/0.
        SubKey[12] = S6[$expandKey$80$getByte($_fpc_nestedvars$6, 9) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 8) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 7) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 6) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 3) & 255];
        SubKey[13] = S6[$expandKey$80$getByte($_fpc_nestedvars$6, 11) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 10) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 5) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 4) & 255]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 7) & 255];
        SubKey[14] = S6[$expandKey$80$getByte($_fpc_nestedvars$6, 13) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 12) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 3) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 2) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 8) & 255];
        SubKey[15] = S6[$expandKey$80$getByte($_fpc_nestedvars$6, 15) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 14) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 1) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 0) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 13) & 255];
        // From here on, the rebuild and sub-key formulas used for SubKey[0..15] repeat on the
        // evolved buffer to produce the sixteen rotation words.
        $_fpc_nestedvars$6.Buf[4] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 13) & 255]
                ^ $_fpc_nestedvars$6.Buf[0]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 15) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 12) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 14) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 8) & 255];
        $_fpc_nestedvars$6.Buf[5] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 16) & 255]
                ^ $_fpc_nestedvars$6.Buf[2]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 18) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 17) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 19) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 10) & 255];
        $_fpc_nestedvars$6.Buf[6] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 23) & 255]
                ^ $_fpc_nestedvars$6.Buf[3]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 22) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 21) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 20) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 9) & 255];
        $_fpc_nestedvars$6.Buf[7] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 26) & 255]
                ^ $_fpc_nestedvars$6.Buf[1]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 25) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 27) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 24) & 255]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 11) & 255];
        // Sub-keys 16..31 are rotation amounts, so only their low 5 bits are kept
        SubKey[16] = (S6[$expandKey$80$getByte($_fpc_nestedvars$6, 25) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 24) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 23) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 22) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 18) & 255])
            & 31;
        // Same formula as SubKey[1] on a later buffer state; encrypt16 uses the resulting count as
        // the rotation of its type-2 round with mask SubKey[1]. For example, a combined value
        // ending in 0x7D leaves 29.
        SubKey[17] = (S6[$expandKey$80$getByte($_fpc_nestedvars$6, 27) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 26) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 21) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 20) & 255]
            ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 22) & 255])
            & 31;
        // Pairs with mask SubKey[2] in a type-3 round.
        SubKey[18] = (S6[$expandKey$80$getByte($_fpc_nestedvars$6, 29) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 28) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 19) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 18) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 25) & 255])
            & 31;
        // Pairs with mask SubKey[3] in a type-1 round.
        SubKey[19] = (S6[$expandKey$80$getByte($_fpc_nestedvars$6, 31) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 30) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 17) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 16) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 28) & 255])
            & 31;
        // Rebuilds the first half again so that SubKey[20..23] come from fresh state.
        $_fpc_nestedvars$6.Buf[0] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 21) & 255]
                ^ $_fpc_nestedvars$6.Buf[6]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 23) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 20) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 22) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 16) & 255];
        $_fpc_nestedvars$6.Buf[1] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 0) & 255]
                ^ $_fpc_nestedvars$6.Buf[4]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 2) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 1) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 3) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 18) & 255];
        $_fpc_nestedvars$6.Buf[2] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 7) & 255]
                ^ $_fpc_nestedvars$6.Buf[5]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 6) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 5) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 4) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 17) & 255];
        $_fpc_nestedvars$6.Buf[3] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 10) & 255]
                ^ $_fpc_nestedvars$6.Buf[7]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 9) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 11) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 8) & 255]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 19) & 255];
        // Reuses the SubKey[4] byte pattern; the count pairs with mask SubKey[4].
        SubKey[20] = (S6[$expandKey$80$getByte($_fpc_nestedvars$6, 2) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 3) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 12) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 13) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 8) & 255])
            & 31;
        SubKey[21] = (S6[$expandKey$80$getByte($_fpc_nestedvars$6, 0) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 1) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 14) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 15) & 255]
            ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 13) & 255])
            & 31;
        SubKey[22] = (S6[$expandKey$80$getByte($_fpc_nestedvars$6, 6) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 7) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 8) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 9) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 3) & 255])
            & 31;
        SubKey[23] = (S6[$expandKey$80$getByte($_fpc_nestedvars$6, 4) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 5) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 10) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 11) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 7) & 255])
            & 31;
        // Rebuilds the second half for SubKey[24..27].
        $_fpc_nestedvars$6.Buf[4] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 13) & 255]
                ^ $_fpc_nestedvars$6.Buf[0]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 15) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 12) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 14) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 8) & 255];
        $_fpc_nestedvars$6.Buf[5] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 16) & 255]
                ^ $_fpc_nestedvars$6.Buf[2]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 18) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 17) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 19) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 10) & 255];
        $_fpc_nestedvars$6.Buf[6] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 23) & 255]
                ^ $_fpc_nestedvars$6.Buf[3]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 22) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 21) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 20) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 9) & 255];
        $_fpc_nestedvars$6.Buf[7] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 26) & 255]
                ^ $_fpc_nestedvars$6.Buf[1]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 25) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 27) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 24) & 255]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 11) & 255];
        // Reuses the SubKey[8] pattern; it pairs with mask SubKey[8] in a type-3 round.
        SubKey[24] = (S6[$expandKey$80$getByte($_fpc_nestedvars$6, 18) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 19) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 28) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 29) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 25) & 255])
            & 31;
        SubKey[25] = (S6[$expandKey$80$getByte($_fpc_nestedvars$6, 16) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 17) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 30) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 31) & 255]
            ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 28) & 255])
            & 31;
        SubKey[26] = (S6[$expandKey$80$getByte($_fpc_nestedvars$6, 22) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 23) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 24) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 25) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 18) & 255])
            & 31;
        SubKey[27] = (S6[$expandKey$80$getByte($_fpc_nestedvars$6, 20) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 21) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 26) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 27) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 22) & 255])
            & 31;
        // This is the final rebuild of the first half, and the last sub-keys read from it.
        $_fpc_nestedvars$6.Buf[0] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 21) & 255]
                ^ $_fpc_nestedvars$6.Buf[6]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 23) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 20) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 22) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 16) & 255];
        $_fpc_nestedvars$6.Buf[1] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 0) & 255]
                ^ $_fpc_nestedvars$6.Buf[4]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 2) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 1) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 3) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 18) & 255];
        $_fpc_nestedvars$6.Buf[2] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 7) & 255]
                ^ $_fpc_nestedvars$6.Buf[5]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 6) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 5) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 4) & 255]
                ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 17) & 255];
        $_fpc_nestedvars$6.Buf[3] = S5[$expandKey$80$getByte($_fpc_nestedvars$6, 10) & 255]
                ^ $_fpc_nestedvars$6.Buf[7]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 9) & 255]
                ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 11) & 255]
                ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 8) & 255]
                ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 19) & 255];
        // Reuses the SubKey[12] pattern; it pairs with mask SubKey[12] in a type-1 round.
        SubKey[28] = (S6[$expandKey$80$getByte($_fpc_nestedvars$6, 9) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 8) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 7) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 6) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 3) & 255])
            & 31;
        SubKey[29] = (S6[$expandKey$80$getByte($_fpc_nestedvars$6, 11) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 10) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 5) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 4) & 255]
            ^ S6[$expandKey$80$getByte($_fpc_nestedvars$6, 7) & 255])
            & 31;
        SubKey[30] = (S6[$expandKey$80$getByte($_fpc_nestedvars$6, 13) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 12) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 3) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 2) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 8) & 255])
            & 31;
        // SubKey[31] is the last write, and both block methods pair it with SubKey[15] in the
        // type-1 round.
        SubKey[31] = (S6[$expandKey$80$getByte($_fpc_nestedvars$6, 15) & 255]
            ^ S5[$expandKey$80$getByte($_fpc_nestedvars$6, 14) & 255]
            ^ S7[$expandKey$80$getByte($_fpc_nestedvars$6, 1) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 0) & 255]
            ^ S8[$expandKey$80$getByte($_fpc_nestedvars$6, 13) & 255])
            & 31;
    }

    /**
     * This round function serves masks SubKey[0], [3], [6], [9], [12] and [15]. It adds the key to
     * the data word, rotates the sum left by KR, then combines four table lookups with ^, - and +,
     * all wrapping modulo 2^32 through int overflow. Its output goes to Result[0], which is zeroed
     * first and overwritten with the final value.
     */
    static final void cast128Type1(int[] Result, int D, int KM, int KR)
    {
        Result[0] = 0;
        // Addition wraps around: 0xFFFFFFFF + 2 gives 1.
        int I = KM + D;
        I = (I << KR) | (I >>> (0x20 - KR));
        // The top byte needs no mask because >>> 24 shifts in zeros and leaves 0..255; the other
        // three bytes are masked with 255. The XOR comes first, then the subtraction of S3, then
        // the addition of S4.
        int tmp0 = ((S2[I >>> 16 & 255] ^ S1[I >>> 24]) - S3[I >>> 8 & 255])
            + S4[(I & 255)];
        Result[0] = tmp0;
    }

    /**
     * This round function serves masks SubKey[1], [4], [7], [10] and [13]. It differs from type 1
     * in how the key enters (XOR) and in its operator order: S1 - S2, then + S3, then ^ S4.
     */
    static final void cast128Type2(int[] Result, int D, int KM, int KR)
    {
        Result[0] = 0;
        int I = KM ^ D;
        I = (I << KR) | (I >>> (0x20 - KR));
        int tmp0 = ((S1[I >>> 24] - S2[I >>> 16 & 255]) + S3[I >>> 8 & 255])
            ^ S4[I & 255];
        Result[0] = tmp0;
    }

    /**
     * This round function serves masks SubKey[2], [5], [8], [11] and [14]. It subtracts the data
     * word from the key, then computes (S1 + S2) ^ S3 - S4.
     */
    static final void cast128Type3(int[] Result, int D, int KM, int KR)
    {
        Result[0] = 0;
        // The operand order matters: KM = 5 and D = 7 give 0xFFFFFFFE, whereas D - KM would give
        // 2.
        int I = KM - D;
        I = (I << KR) | (I >>> (0x20 - KR));
        // As in the other types, only the three lower bytes need masking before lookup.
        int tmp0 = ((S2[I >>> 16 & 255] + S1[I >>> 24]) ^ S3[I >>> 8 & 255])
            - S4[I & 255];
        Result[0] = tmp0;
    }

    /**
     * Encrypts one block in place. On entry Data[0] carries the left word and IV[0] the right
     * word. On exit Data[0] gets the final right word and IV[0] the final left word, each
     * converted back to the caller's byte order. SubKey must be the 32-word array filled by
     * expandKey.
     */
    public static final void encrypt16(int[] Data, int[] IV, int[] SubKey)
    {
        SBUtils.intCheckB();
        int L = Data[0];
        int R = IV[0];
        // Reverses the word's byte order, so 0x11223344 becomes 0x44332211. The rounds work on the
        // reversed form, and the same reversal on output restores the caller's order, since
        // reversing twice gives back the original.
        L = (L << 24)
            ^ ((L >>> 8 & 65280) ^ (L >>> 24) ^ (L << 8 & 0x00FF0000));
        R = (R << 24)
            ^ ((R >>> 8 & 65280) ^ (R >>> 24) ^ (R << 8 & 0x00FF0000));
        // Each round function writes into a one-element array, and each round gets a new one.
        int[] Result = new int[1];
        // Round 1 uses type 1 with mask SubKey[0] and rotation SubKey[16]. The rounds alternate
        // which half changes (L, then R) and cycle through types 1, 2, 3, with round i using
        // SubKey[i] and SubKey[16 + i].
        cast128Type1(Result, R, SubKey[0], SubKey[16]);
        L = L ^ Result[0];
        Result = new int[1];
        // The L updated in round 1 feeds round 2, so each round depends on every round before it.
        cast128Type2(Result, L, SubKey[1], SubKey[17]);
        R = R ^ Result[0];
        Result = new int[1];
        cast128Type3(Result, R, SubKey[2], SubKey[18]);
        L = L ^ Result[0];
        Result = new int[1];
        cast128Type1(Result, L, SubKey[3], SubKey[19]);
        R = R ^ Result[0];
        Result = new int[1];
        cast128Type2(Result, R, SubKey[4], SubKey[20]);
        L = L ^ Result[0];
        Result = new int[1];
        cast128Type3(Result, L, SubKey[5], SubKey[21]);
        R = R ^ Result[0];
        Result = new int[1];
        cast128Type1(Result, R, SubKey[6], SubKey[22]);
        L = L ^ Result[0];
        Result = new int[1];
        cast128Type2(Result, L, SubKey[7], SubKey[23]);
        R = R ^ Result[0];
        Result = new int[1];
        cast128Type3(Result, R, SubKey[8], SubKey[24]);
        L = L ^ Result[0];
        Result = new int[1];
        cast128Type1(Result, L, SubKey[9], SubKey[25]);
        R = R ^ Result[0];
        Result = new int[1];
        cast128Type2(Result, R, SubKey[10], SubKey[26]);
        L = L ^ Result[0];
        Result = new int[1];
        cast128Type3(Result, L, SubKey[11], SubKey[27]);
        R = R ^ Result[0];
        Result = new int[1];
        cast128Type1(Result, R, SubKey[12], SubKey[28]);
        L = L ^ Result[0];
        Result = new int[1];
        cast128Type2(Result, L, SubKey[13], SubKey[29]);
        R = R ^ Result[0];
        Result = new int[1];
        cast128Type3(Result, R, SubKey[14], SubKey[30]);
        L = L ^ Result[0];
        Result = new int[1];
        // Round 16 changes R. After it, the halves are written out swapped (R to Data, L to IV),
        // which lets decrypt16 undo the rounds with the same XOR steps.
        cast128Type1(Result, L, SubKey[15], SubKey[31]);
        R = R ^ Result[0];
        // This is the same byte reversal as on entry, applied to R.
        Data[0] = (int)(R << 24)
            ^ (R >>> 8 & 65280) ^ (R >>> 24) ^ (R << 8 & 0x00FF0000);
        // L goes to IV[0], byte-reversed the same way.
        IV[0] = ((int)((L >>> 8 & 65280) ^ (L >>> 24) ^ (L << 8 & 0x00FF0000))
            ^ (L << 24));
    }

    /**
     * Inverts encrypt16 when given the same SubKey. It runs the sixteen rounds in reverse key
     * order, SubKey[15] down to SubKey[0], and keeps each key with the round type it had in
     * encryption, so the mask at index k always goes to type (k mod 3) + 1.
     */
    public static final void decrypt16(int[] Data, int[] IV, int[] SubKey)
    {
        SBUtils.intCheckB();
        int L = Data[0];
        int R = IV[0];
        L = (L << 24)
            ^ ((L >>> 8 & 65280) ^ (L >>> 24) ^ (L << 8 & 0x00FF0000));
        R = (R << 24)
            ^ ((R >>> 8 & 65280) ^ (R >>> 24) ^ (R << 8 & 0x00FF0000));
        int[] Result = new int[1];
        // L starts as encryption's final R and R as its final L. Computing the same function from
        // the same half and key and XORing it in therefore cancels encryption round 16, since x ^
        // f ^ f = x.
        cast128Type1(Result, R, SubKey[15], SubKey[31]);
        L = L ^ Result[0];
        Result = new int[1];
        // This undoes encryption round 15, which was type 3 with SubKey[14] and SubKey[30].
        cast128Type3(Result, L, SubKey[14], SubKey[30]);
        R = R ^ Result[0];
        Result = new int[1];
        // This undoes encryption round 14, a type-2 round.
        cast128Type2(Result, R, SubKey[13], SubKey[29]);
        L = L ^ Result[0];
        Result = new int[1];
        cast128Type1(Result, L, SubKey[12], SubKey[28]);
        R = R ^ Result[0];
        Result = new int[1];
        cast128Type3(Result, R, SubKey[11], SubKey[27]);
        L = L ^ Result[0];
        Result = new int[1];
        cast128Type2(Result, L, SubKey[10], SubKey[26]);
        R = R ^ Result[0];
        Result = new int[1];
        cast128Type1(Result, R, SubKey[9], SubKey[25]);
        L = L ^ Result[0];
        Result = new int[1];
        cast128Type3(Result, L, SubKey[8], SubKey[24]);
        R = R ^ Result[0];
        Result = new int[1];
        cast128Type2(Result, R, SubKey[7], SubKey[23]);
        L = L ^ Result[0];
        Result = new int[1];
        cast128Type1(Result, L, SubKey[6], SubKey[22]);
        R = R ^ Result[0];
        Result = new int[1];
        cast128Type3(Result, R, SubKey[5], SubKey[21]);
        L = L ^ Result[0];
        Result = new int[1];
        cast128Type2(Result, L, SubKey[4], SubKey[20]);
        R = R ^ Result[0];
        Result = new int[1];
        cast128Type1(Result, R, SubKey[3], SubKey[19]);
        L = L ^ Result[0];
        Result = new int[1];
        cast128Type3(Result, L, SubKey[2], SubKey[18]);
        R = R ^ Result[0];
        Result = new int[1];
        cast128Type2(Result, R, SubKey[1], SubKey[17]);
        L = L ^ Result[0];
        Result = new int[1];
        // The last step cancels encryption round 1. Variable R now holds the block's original left
        // word and L its original right word, both still byte-reversed.
        cast128Type1(Result, L, SubKey[0], SubKey[16]);
        R = R ^ Result[0];
        // The swapped write puts the original left word back in Data[0] and the right word in
        // IV[0], with the caller's byte order restored.
        Data[0] = (int)(R << 24)
            ^ (R >>> 8 & 65280) ^ (R >>> 24) ^ (R << 8 & 0x00FF0000);
        IV[0] = ((int)((L >>> 8 & 65280) ^ (L >>> 24) ^ (L << 8 & 0x00FF0000))
            ^ (L << 24));
    }

    /**
     * Runs once when the class is initialized, before any of its static methods can run, so all
     * eight tables are allocated and filled before use.
     */
    static
    {
        // Every table gets exactly 256 entries, one per possible byte value used as an index.
        S1 = new int[256];
        S2 = new int[256];
        S3 = new int[256];
        S4 = new int[256];
        S5 = new int[256];
        S6 = new int[256];
        S7 = new int[256];
        S8 = new int[256];
        // Fills S1 from offset 0 for 256 entries through the runtime helper; the next seven calls
        // do the same for S2 to S8.
        system.fpc_tcon_cardinal_array_from_string("", S1, 0, 256);
        system.fpc_tcon_cardinal_array_from_string("", S2, 0, 256);
        system.fpc_tcon_cardinal_array_from_string("", S3, 0, 256);
        system.fpc_tcon_cardinal_array_from_string("", S4, 0, 256);
        system.fpc_tcon_cardinal_array_from_string("", S5, 0, 256);
        system.fpc_tcon_cardinal_array_from_string("", S6, 0, 256);
        system.fpc_tcon_cardinal_array_from_string("", S7, 0, 256);
        system.fpc_tcon_cardinal_array_from_string("", S8, 0, 256);
    }
}
