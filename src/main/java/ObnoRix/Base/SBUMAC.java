/*
 * Supplies the arithmetic for a keyed message hash built on AES. It covers little-endian word
 * packing, CRC32 over serialized buffers, AES counter-mode key derivation and a nonce-keyed pad
 * cached per AES block. It also has NH compression over 32-byte blocks, polynomial accumulation
 * modulo 2^64 - 59 and an inner product reduced modulo 2^36 - 5. State lives in TPDFContext,
 * TNHContext and TUHASHContext objects held by callers, which these methods update in place.
 * pdf_Init must run before pdf_gen_XOR, and nh_Init before nh_Update; nh_Final hashes the buffered
 * tail, writes one 64-bit word per accumulator and resets the NH state. poly_Hash chains results
 * into Poly_Accum across calls; ip_Long turns those into big-endian 32-bit outputs, while ip_Short
 * maps one NH result straight to output.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * UMAC helper routines: key derivation, pseudo-random pad, NH, polynomial
 * and inner-product hashing.
 */
public final class SBUMAC {

    /* AES block length */
    public static final byte AES_BLOCK_LEN = 16;
    /* NH-related constants */
    public static final byte HASH_BUF_BYTES = 64;

    public static final byte UMAC_KEY_LEN = 16;

    /* L1 Hash constants */
    public static final short L1_KEY_LEN = 1024;

    public static final byte L1_KEY_SHIFT = 16;

    /**
     * nh_Final rounds the buffered tail up to a multiple of this, because the nh_Aux routines only
     * consume whole 32-byte blocks; for example 12 buffered bytes become 32.
     */
    public static final byte L1_PAD_BOUNDARY = 32;

    /* 36-bit hash sub constants */

    static long m36 = 68719476735L;
    /**
     * With m36 = 2^36 - 1 as the low-36-bit mask, p36 equals 2^36 - 5, so 2^36 is congruent to 5
     * modulo p36; ip_Reduce_P36 relies on that to fold the bits above bit 35.
     */
    static long p36 = 68719476731L;
    /* Poly hash sub constants */
    static long p64 = -59;

    static final byte sizeof_UINT32 = 4;
    static final byte sizeof_UINT64 = 8;

    /**
     * Reads the d-th 32-bit word (a word index, so bytes 4d..4d+3) lowest byte first; bytes 01 02
     * 03 04 give 0x04030201. The array must hold at least 4d + 4 bytes.
     */
    static final int get_UINT32(final byte[] a, final int d) {
        int b;
        /* Little-endian 32-bit word number d */
        b = (a[d * sizeof_UINT32 + 1] & 0xFF & 0x00FF) << 8 | a[d * sizeof_UINT32] & 0xFF & 0x00FF
                | (a[d * sizeof_UINT32 + 2] & 0xFF & 0x00FF) << 16
                | (a[d * sizeof_UINT32 + 3] & 0xFF & 0x00FF) << 24;
        return b;
    }

    /**
     * Same as above but a_offset is a byte position added before the word index, so (buf, 8, 1)
     * reads bytes 12..15; the nh_Aux accessors use it to walk key and data from any start.
     */
    static final int get_UINT32(final byte[] a, int a_offset, final int d) {
        int b;
        /* Little-endian 32-bit word number d, counted from byte a_offset */

        b = (a[a_offset + d * sizeof_UINT32 + 1] & 0xFF & 0x00FF) << 8
                | a[a_offset + d * sizeof_UINT32] & 0xFF & 0x00FF
                | (a[a_offset + d * sizeof_UINT32 + 2] & 0xFF & 0x00FF) << 16
                | (a[a_offset + d * sizeof_UINT32 + 3] & 0xFF & 0x00FF) << 24;
        return b;
    }

    /**
     * Inverse of get_UINT32: writes s lowest byte first into bytes 4d..4d+3, so a save followed by
     * a get round-trips any int.
     */
    static final void save_UINT32(final byte[] a, final int d, final int s) {
        a[d * sizeof_UINT32] = (byte) ((int) (s & 0x000000FF) & 0xFF);
        a[d * sizeof_UINT32 + 1] = (byte) ((int) ((0x0000FF00 & s) >>> 8) & 0xFF);
        a[d * sizeof_UINT32 + 2] = (byte) ((int) ((0x00FF0000 & s) >>> 16) & 0xFF);
        a[d * sizeof_UINT32 + 3] = (byte) ((int) ((0xFF000000 & s) >>> 24) & 0xFF);
    }

    /**
     * 64-bit counterpart reading bytes 8d..8d+7; each byte is masked to 0..255 before widening, so
     * the sign of a negative byte never leaks into higher positions.
     */
    static final long get_UINT64(final byte[] a, final int d) {
        long b;
        /* Little-endian 64-bit word number d */
        b = (long) (a[d * sizeof_UINT64 + 1] & 0xFF & 0x00FF) << 8
                | a[d * sizeof_UINT64] & 0xFF & 0x00FF
                | (long) (a[d * sizeof_UINT64 + 2] & 0xFF & 0x00FF) << 16
                | (long) (a[d * sizeof_UINT64 + 3] & 0xFF & 0x00FF) << 24
                | (long) (a[d * sizeof_UINT64 + 4] & 0xFF & 0x00FF) << 32
                | (long) (a[d * sizeof_UINT64 + 5] & 0xFF & 0x00FF) << 40
                | (long) (a[d * sizeof_UINT64 + 6] & 0xFF & 0x00FF) << 48
                | (long) (a[d * sizeof_UINT64 + 7] & 0xFF & 0x00FF) << 56;
        return b;
    }

    /**
     * Writes s lowest byte first into bytes 8d..8d+7; the unsigned shift keeps the top byte right
     * when s is negative.
     */
    static final void save_UINT64(final byte[] a, final int d, final long s) {
        a[d * sizeof_UINT64] = (byte) ((int) (0x00000000000000FFL & s) & 0xFF);
        a[d * sizeof_UINT64 + 1] = (byte) ((int) ((0x000000000000FF00L & s) >>> 8) & 0xFF);
        a[d * sizeof_UINT64 + 2] = (byte) ((int) ((0x0000000000FF0000L & s) >>> 16) & 0xFF);
        a[d * sizeof_UINT64 + 3] = (byte) ((int) ((0x00000000FF000000L & s) >>> 24) & 0xFF);
        a[d * sizeof_UINT64 + 4] = (byte) ((int) ((0x000000FF00000000L & s) >>> 32) & 0xFF);
        a[d * sizeof_UINT64 + 5] = (byte) ((int) ((0x0000FF0000000000L & s) >>> 40) & 0xFF);
        a[d * sizeof_UINT64 + 6] = (byte) ((int) ((0x00FF000000000000L & s) >>> 48) & 0xFF);
        a[d * sizeof_UINT64 + 7] = (byte) ((int) ((0xFF00000000000000L & s) >>> 56) & 0xFF);
    }

    /**
     * Calculates CRC32 for the buffer.
     *
     * @param Buf the buffer containing the data to check
     *
     * @return the CRC32 value of the buffer
     */
    static final int crc32(final byte[] Buf) {
        // A null buffer is passed on with length 0 rather than dereferenced here.
        return (int)(SBCRC.crc32(Buf, 0, Buf != null ? Buf.length : 0));
    }

    /**
     * Serializes each long as 8 little-endian bytes and returns the CRC32 of that byte image; a
     * null or empty array gives the CRC of zero bytes.
     */
    static final int crc32(final long[] Buf) {
        byte[] b = new byte[]{};
        byte[][] ref = new byte[][]{b};
        SBUtils.setLength(ref, (Buf != null ? Buf.length : 0) << 3);
        // setLength works through the one-element holder, so b must be re-read from ref[0] to see
        // the resized array.
        b = ref[0];
        int j = -1;
        for (int remaining = (Buf != null ? Buf.length : 0) - 1; remaining >= 0; remaining--) {
            j++;
            save_UINT64(b, j, Buf[j]);
        }
        int r = SBCRC.crc32(b, 0, b.length);
        SBUtils.releaseArray(new byte[][]{b});
        return r;
    }

    /**
     * Always serializes exactly 44 words (176 bytes) whatever Buf.length is: entries past index 43
     * are ignored, and a shorter array fails with an index error before any CRC is taken.
     */
    static final int crc32(final int[] Buf) {
        byte[] b = new byte[]{};
        byte[][] ref = new byte[][]{b};
        SBUtils.setLength(ref, (44) << 2);
        b = ref[0];
        int j = -1;
        // The do-while runs for j = 0..43 and stops once word 43 has been stored.
        do {
            j++;
            save_UINT32(b, j, Buf[j]);
        } while (!(j == 43));
        int r = SBCRC.crc32(b, 0, b.length);
        SBUtils.releaseArray(new byte[][]{b});
        return r;
    }

    /**
     * Big-endian store at byte offset d, not a word index as in save_UINT32, so ip_Short and
     * ip_Long pass 4 * i to place output words back to back.
     */
    static final void store_UINT32_REVERSED(final byte[] a, int d, final int s) {
        a[d + 3] = (byte) ((int) (s & 0x000000FF) & 0xFF);
        a[d + 2] = (byte) ((int) ((0x0000FF00 & s) >>> 8) & 0xFF);
        a[d + 1] = (byte) ((int) ((0x00FF0000 & s) >>> 16) & 0xFF);
        a[d] = (byte) ((int) ((0xFF000000 & s) >>> 24) & 0xFF);
    }

    /**
     * Copies data
     *
     * @param Dest destination
     * @param Src source
     */
    static final void copy_Array(byte[] Dest, final byte[] Src) {
        int to = (Src != null ? Src.length : 0) - 1;

        // With a null or empty Src, to is -1 and this guard skips the do-while, which would
        // otherwise copy one element. Dest must be at least Src.length long.
        if (to >= 0) {
            int i = -1;

            do {
                i++;
                Dest[i] = (byte) (Src[i] & 0xFF & 0x00FF);
            } while (to > i);
        }
    }

    /**
     * Copies size bytes from the start of Src into Dest from byte d; a size of zero or less copies
     * nothing.
     */
    static final void copy_Array(byte[] Dest, int d, byte[] Src, final int size) {
        int to = size - 1;

        if (to >= 0) {
            int i = -1;

            do {
                i++;
                Dest[d + i] = (byte) (Src[i] & 0xFF & 0x00FF);
            } while (to > i);
        }
    }

    /**
     * General form copying size bytes from Src[s..] to Dest[d..]; nh_Update uses it to top up and
     * refill the hash buffer from an offset into the caller's input.
     */
    static final void copy_Array(byte[] Dest, int d, byte[] Src, int s, final int size) {
        int to = size - 1;

        if (to >= 0) {
            int i = -1;

            do {
                i++;
                Dest[d + i] = (byte) (Src[s + i] & 0xFF & 0x00FF);
            } while (to > i);
        }
    }

    /**
     * Copies Src into the array held in Dest[0], which must already be at least as long.
     */
    static final void copy_Array(long[][] Dest, long[] Src) {
        int to = (Src != null ? Src.length : 0) - 1;

        if (to >= 0) {
            int i = -1;

            do {
                i++;
                Dest[0][i] = Src[i];
            } while (to > i);
        }
    }

    /**
     * Clears data
     *
     * @param Dest the array to clear
     */
    static final void clear_Array(byte[] Dest, int d, final int size) {
        // Zeroes size bytes from Dest[d]; nh_Final uses it to pad the buffered tail with zeros.
        int to = size - 1;

        if (to >= 0) {
            int i = -1;

            do {
                i++;
                Dest[d + i] = 0;
            } while (to > i);
        }
    }

    static final void clear_Array(byte[] Dest) {
        int to = (Dest != null ? Dest.length : 0) - 1;

        if (to >= 0) {
            int i = -1;

            do {
                i++;
                Dest[i] = 0;
            } while (to > i);
        }
    }

    /* Key derivation: AES in counter mode over a block tagged with idx */
    static final void kdf(byte[][] dst, int[] key, final int idx, int len) {
        // Input block layout: byte 7 carries the low byte of idx and byte 15 the chunk counter,
        // all other bytes zero. key goes straight to SBAES.encrypt128, in the same int[] form
        // pdf_Init obtains from expandKeyForEncryption128.
        int i;
        /* AES input block with idx and counter */
        byte[] inbuf = new byte[AES_BLOCK_LEN];
        /* Temporary for chunks                          */
        byte[] chunk = new byte[AES_BLOCK_LEN];

        /* Initialize the input block */
        for (i = 0; i < AES_BLOCK_LEN; i++) {
            inbuf[i] = 0;
        }
        /* Set the index */
        inbuf[AES_BLOCK_LEN - 1 - sizeof_UINT64] = (byte) (idx & 0xFF);

        /* Initial counter value       */
        inbuf[AES_BLOCK_LEN - 1] = 1;

        // keyx is the write position in dst[0]; it advances 16 per full chunk, so dst[0] must be
        // at least len bytes long.
        int keyx = 0;
        /* Loop to generate the outputs    */
        for (i = 1; len >= AES_BLOCK_LEN; keyx += AES_BLOCK_LEN,
                len -= AES_BLOCK_LEN,
                inbuf[AES_BLOCK_LEN - 1] = (byte) (i & 0x000000FF)) {
            // Counter k is used for the k-th chunk: the body bumps i to k + 1 and the loop update
            // then writes it into the last input byte. Only the low byte is stored, so the counter
            // wraps after 255 chunks.
            SBAES.encrypt128(inbuf, key, chunk);

            /* Copy new chunk to buffer */
            copy_Array(dst[0], keyx, chunk, AES_BLOCK_LEN);
            i++;
        }
        // A trailing partial chunk uses the next counter value and keeps only its first len bytes;
        // len = 20 yields chunk 1 whole plus 4 bytes of chunk 2. A len that is a multiple of 16
        // skips this.
        if (len > 0) {
            SBAES.encrypt128(inbuf, key, chunk);
            copy_Array(dst[0], keyx, chunk, len);
        }
    }

    /* Pseudo-random function setup */
    static final void pdf_Init(TPDFContext ctx, int[] pdf_Key) {
        // Derives a 16-byte key with kdf index 0, expands it into ctx.PRF_Key, zeroes the nonce
        // and fills ctx.Cache with the encryption of that nonce, so pdf_gen_XOR has a valid cache
        // to compare against from its first call.
        final int prf_Key_len = 16;
        byte[] prf_key_buffer = new byte[prf_Key_len];
        byte[][] buff = new byte[][]{new byte[]{}};
        SBUtils.setLength(buff, prf_Key_len);

        /* Derive the PRF key with KDF index 0 */
        kdf(buff, pdf_Key, 0, prf_Key_len);
        // Copies the key out of the holder so it survives the release of buff at the end.
        copy_Array(prf_key_buffer, buff[0]);

        SBAES.expandKeyForEncryption128(prf_key_buffer, ctx.PRF_Key);

        /* Start with an all-zero nonce */
        for (int i = 0; i < AES_BLOCK_LEN; i++) {
            ctx.Nonce[i] = 0;
        }

        /* Cache the PRF output for the current nonce */
        SBAES.encrypt128(ctx.Nonce, ctx.PRF_Key, ctx.Cache);

        SBUtils.releaseArray(buff);
    }

    /**
     * XORs size bytes of pad for Nonce into buf[0]. One AES output serves several nonces: for size
     * 4 the low two bits of nonce byte 7 pick one of four 32-bit cache words, for size 8 the low
     * bit picks one of two 64-bit words, and sizes 12 and 16 use the block from its start. AES
     * runs again only when the nonce with those bits cleared differs from ctx.Nonce.
     */
    static final void pdf_gen_XOR(TPDFContext ctx, final byte[] Nonce, byte[][] buf, final int size) {
        /* Nonce word 1 with the index bits masked out */
        byte[] tmp_nonce_lo = new byte[]{};
        byte[][] ref = new byte[][]{tmp_nonce_lo};
        SBUtils.setLength(ref, 4);
        tmp_nonce_lo = ref[0];

        /* First 8 bytes of the nonce, zero padded */
        byte[] nonce_buffer = new byte[]{};
        ref = new byte[][]{nonce_buffer};
        SBUtils.setLength(ref, 8);
        nonce_buffer = ref[0];

        clear_Array(nonce_buffer);
        // Only the first 8 bytes of Nonce matter; a shorter nonce is zero padded and a longer one
        // is cut.
        int to = (int) (SBUtils.min((long) (nonce_buffer != null ? nonce_buffer.length : 0),
                (long) (Nonce != null ? Nonce.length : 0)) - 1L);
        for (int i = 0; i <= to; i++) {
            nonce_buffer[i] = (byte) (Nonce[i] & 0xFF & 0x00FF);
        }

        // Example: size 4 and a last nonce byte of 6 give temp = 6 & 3 = 2, so cache bytes 8..11
        // are used, and nonces that differ only by ending in 4, 5, 6 or 7 share one AES call.
        int mask = (size == 4 ? 3 : size == 8 ? 1 : 0);
        int temp;
        temp = 0;
        if (mask > 0) {
            /* Low nonce bits select the word of the cached block */
            temp = nonce_buffer[sizeof_UINT64 - 1] & 0xFF & 0x00FF & mask & 0x00FF;
        }

        // Word 1 of nonce_buffer holds bytes 4..7, so byte 3 of tmp_nonce_lo is nonce byte 7.
        save_UINT32(tmp_nonce_lo, 0, get_UINT32(nonce_buffer, 1));

        // Clears the selector bits of mask from that byte, so every nonce that shares the other
        // bits maps to the same stored block.
        tmp_nonce_lo[3] = (byte) ((int) ((-1 ^ mask) & 0xFF & (tmp_nonce_lo[3] & 0xFF & 0x00FF)) & 0xFF);

        // Only the first 8 bytes of ctx.Nonce are compared and replaced; bytes 8..15 keep the
        // zeros set by pdf_Init.
        if (get_UINT32(ctx.Nonce, 1) != get_UINT32(tmp_nonce_lo, 0) || get_UINT32(ctx.Nonce, 0) != get_UINT32(nonce_buffer, 0)) {
            save_UINT32(ctx.Nonce, 0, get_UINT32(nonce_buffer, 0));
            save_UINT32(ctx.Nonce, 1, get_UINT32(tmp_nonce_lo, 0));

            // Refreshes the cached AES output; later calls reuse it until the masked nonce
            // changes.
            SBAES.encrypt128(ctx.Nonce, ctx.PRF_Key, ctx.Cache);
        }

        // Any size other than 4, 8, 12 or 16 leaves buf unchanged, although the cache may still
        // have been refreshed above.
        switch (size) {
            case 4:
                save_UINT32(buf[0], 0, get_UINT32(ctx.Cache, temp) ^ get_UINT32(buf[0], 0));
                break;
            case 8:
                save_UINT64(buf[0], 0, get_UINT64(ctx.Cache, temp) ^ get_UINT64(buf[0], 0));
                break;
            case 12:
                save_UINT64(buf[0], 0, get_UINT64(ctx.Cache, 0) ^ get_UINT64(buf[0], 0));
                save_UINT32(buf[0], 2, get_UINT32(ctx.Cache, 2) ^ get_UINT32(buf[0], 2));
                break;
            case 16:
                save_UINT64(buf[0], 0, get_UINT64(ctx.Cache, 0) ^ get_UINT64(buf[0], 0));
                save_UINT64(buf[0], 1, get_UINT64(ctx.Cache, 1) ^ get_UINT64(buf[0], 1));
                break;
        }

        SBUtils.releaseArrays(new byte[][]{tmp_nonce_lo}, new byte[][]{nonce_buffer});
    }

    /* NH hash building blocks */
    static final void nh_Reset(TNHContext ctx) {
        // Clears the counters, the buffer and every accumulator so the context can start a new
        // message with the same NH key; nh_Final calls this after storing its result.
        ctx.Bytes_Hashed = 0;
        ctx.Next_Data_Empty = 0;

        clear_Array(ctx.Data, 0, (ctx.Data != null ? ctx.Data.length : 0));
        for (int i = 0; i < (ctx.State != null ? ctx.State.length : 0); i++) {
            ctx.State[i] = 0L;
        }
    }

    /**
     * Reverses the bytes of size consecutive 32-bit words from word index d; nh_Init uses it so
     * that little-endian reads of NH_Key return the derived key words in big-endian order.
     */
    static final void endian_Convert_if_LE_4(byte[][] buf, int d, final int size) {
        for (int i = 0; i < size; i++) {
            save_UINT32(buf[0], d + i, SBUtils.swapUInt32(get_UINT32(buf[0], d + i)));
        }
    }

    /**
     * Full 8-byte reversal: the byte-swapped low word becomes the high word and vice versa, each
     * masked to 32 bits so sign extension cannot spill across.
     */
    static final long swapUInt64(final long i) {
        return ((long) SBUtils.swapUInt32((int) i & 0xFFFFFFFF) & 0xFFFFFFFFL)
                << 32 | (long) SBUtils.swapUInt32((int) (i >>> 32)) & 0xFFFFFFFFL;
    }

    /**
     * Reverses each of size longs from index d of buf[0] in place.
     */
    static final void endian_Convert_if_LE_8(long[][] buf, int d, final int size) {
        for (int i = 0; i < size; i++) {
            buf[0][d + i] = swapUInt64(buf[0][d + i]);
        }
    }

    static final void nh_Init(TNHContext ctx, final int[] nh_key) {
        final int token_Offset = 0;

        int[] token = new int[44];
        system.fpc_copy_shallow_array(nh_key, token, -1, -1);

        /* KDF index 1 derives the NH key */
        byte[][] key_Ref = new byte[][]{ctx.NH_Key};
        // The length passed is NH_Key.length, so the NH key size is fixed by how ctx was
        // allocated; kdf writes through key_Ref[0] and the field is re-read from it.
        kdf(key_Ref, token, 1, (ctx.NH_Key != null ? ctx.NH_Key.length : 0));
        ctx.NH_Key = key_Ref[0];

        key_Ref = new byte[][]{ctx.NH_Key};
        // length >>> 2 words are swapped, so a length that is not a multiple of 4 leaves its last
        // 1 to 3 bytes as derived.
        endian_Convert_if_LE_4(key_Ref, token_Offset,
                (ctx.NH_Key != null ? ctx.NH_Key.length : 0) >>> 2);
        ctx.NH_Key = key_Ref[0];

        // Resetting here means a fresh context needs no separate nh_Reset before nh_Update.
        nh_Reset(ctx);
    }

    /**
     * Reads data word d relative to the current block: Dx is the byte start in Buf and D the word
     * index of the block, which the loop advances by 8 per 32 bytes.
     */
    public static final int nhAux4GetBuf(NhAux4Vars w, int d) {
        return get_UINT32(w.Buf, w.Dx, d + w.D);
    }

    /**
     * Same for the key, using the byte start Kx and the word index K.
     */
    public static final int nhAux4GetKey(NhAux4Vars w, int d) {
        return get_UINT32(w.NH_Key, w.Kx, d + w.K);
    }

    /* NH compression into one 64-bit accumulator */
    static final void nh_Aux4(byte[] NH_Key, int token_Offset, byte[] buf, int offset,
                              long[][] result, final int num_Bytes) {
        NhAux4Vars vars = new NhAux4Vars();
        vars.NH_Key = NH_Key;
        vars.Buf = buf;
        vars.Kx = token_Offset;
        vars.Dx = offset;
        vars.K = 0;
        vars.D = 0;

        /* One pass per 32-byte block */
        for (int blocks = num_Bytes >>> 5; blocks > 0; blocks--) {
            // Each 32-byte block adds (m0+k0)(m4+k4) + (m1+k1)(m5+k5) + (m2+k2)(m6+k6) +
            // (m3+k3)(m7+k7), with the sums wrapping modulo 2^32 in int arithmetic and mult64
            // treating them as unsigned. Bytes past the last whole block are ignored, so num_Bytes
            // = 70 hashes 64 bytes.
            result[0][0] += mult64(
                    nhAux4GetBuf(vars, 0) + nhAux4GetKey(vars, 0),
                    nhAux4GetBuf(vars, 4) + nhAux4GetKey(vars, 4));
            result[0][0] += mult64(
                    nhAux4GetBuf(vars, 1) + nhAux4GetKey(vars, 1),
                    nhAux4GetBuf(vars, 5) + nhAux4GetKey(vars, 5));
            result[0][0] += mult64(
                    nhAux4GetBuf(vars, 2) + nhAux4GetKey(vars, 2),
                    nhAux4GetBuf(vars, 6) + nhAux4GetKey(vars, 6));
            result[0][0] += mult64(
                    nhAux4GetBuf(vars, 3) + nhAux4GetKey(vars, 3),
                    nhAux4GetBuf(vars, 7) + nhAux4GetKey(vars, 7));
            // Data and key advance together by 8 words, so block b uses key words 8b..8b+7 from
            // token_Offset; the long total wraps modulo 2^64.
            vars.D += 8;
            vars.K += 8;
        }
    }

    public static final int nhAux8GetBuf(NhAux8Vars w, int d) {
        return get_UINT32(w.Buf, w.Dx, d + w.D);
    }

    public static final int nhAux8GetKey(NhAux8Vars w, int d) {
        return get_UINT32(w.NH_Key, w.Kx, d + w.K);
    }

    static final void nh_Aux8(byte[] NH_Key, int token_Offset, byte[] buf, int offset,
                              long[][] result, final int num_Bytes) {
        NhAux8Vars w = new NhAux8Vars();
        w.NH_Key = NH_Key;
        w.Buf = buf;
        w.Kx = token_Offset;
        w.Dx = offset;
        w.K = 0;
        w.D = 0;

        for (int blocks = num_Bytes >>> 5; blocks > 0; blocks--) {
            result[0][0] += mult64(
                    nhAux8GetBuf(w, 0) + nhAux8GetKey(w, 0),
                    nhAux8GetBuf(w, 4) + nhAux8GetKey(w, 4));
            // The second accumulator repeats the pairing with the key shifted by 4 words, so the
            // key must reach 16 bytes past token_Offset + num_Bytes.
            result[0][1] += mult64(
                    nhAux8GetBuf(w, 0) + nhAux8GetKey(w, 4),
                    nhAux8GetBuf(w, 4) + nhAux8GetKey(w, 8));

            result[0][0] += mult64(
                    nhAux8GetBuf(w, 1) + nhAux8GetKey(w, 1),
                    nhAux8GetBuf(w, 5) + nhAux8GetKey(w, 5));
            result[0][1] += mult64(
                    nhAux8GetBuf(w, 1) + nhAux8GetKey(w, 5),
                    nhAux8GetBuf(w, 5) + nhAux8GetKey(w, 9));

            result[0][0] += mult64(
                    nhAux8GetBuf(w, 2) + nhAux8GetKey(w, 2),
                    nhAux8GetBuf(w, 6) + nhAux8GetKey(w, 6));
            result[0][1] += mult64(
                    nhAux8GetBuf(w, 2) + nhAux8GetKey(w, 6),
                    nhAux8GetBuf(w, 6) + nhAux8GetKey(w, 10));

            result[0][0] += mult64(
                    nhAux8GetBuf(w, 3) + nhAux8GetKey(w, 3),
                    nhAux8GetBuf(w, 7) + nhAux8GetKey(w, 7));
            result[0][1] += mult64(
                    nhAux8GetBuf(w, 3) + nhAux8GetKey(w, 7),
                    nhAux8GetBuf(w, 7) + nhAux8GetKey(w, 11));

            w.D += 8;
            w.K += 8;
        }
    }

    public static final int nhAux12GetBuf(NhAux12Vars w, int d) {
        return get_UINT32(w.Buf, w.Dx, d + w.D);
    }

    public static final int nhAux12GetKey(NhAux12Vars w, int d) {
        return get_UINT32(w.NH_Key, w.Kx, d + w.K);
    }

    static final void nh_Aux12(byte[] NH_Key, int token_Offset, byte[] buf, int offset,
                               long[][] result, final int num_Bytes) {
        NhAux12Vars w = new NhAux12Vars();
        w.NH_Key = NH_Key;
        w.Buf = buf;
        w.Kx = token_Offset;
        w.Dx = offset;
        w.K = 0;
        w.D = 0;

        for (int blocks = num_Bytes >>> 5; blocks > 0; blocks--) {
            result[0][0] += mult64(
                    nhAux12GetBuf(w, 0) + nhAux12GetKey(w, 0),
                    nhAux12GetBuf(w, 4) + nhAux12GetKey(w, 4));
            result[0][1] += mult64(
                    nhAux12GetBuf(w, 0) + nhAux12GetKey(w, 4),
                    nhAux12GetBuf(w, 4) + nhAux12GetKey(w, 8));
            // A third accumulator shifts the key by 8 words, so nh_Aux12 needs key bytes up to 32
            // past the data it covers.
            result[0][2] += mult64(
                    nhAux12GetBuf(w, 0) + nhAux12GetKey(w, 8),
                    nhAux12GetBuf(w, 4) + nhAux12GetKey(w, 12));

            result[0][0] += mult64(
                    nhAux12GetBuf(w, 1) + nhAux12GetKey(w, 1),
                    nhAux12GetBuf(w, 5) + nhAux12GetKey(w, 5));
            result[0][1] += mult64(
                    nhAux12GetBuf(w, 1) + nhAux12GetKey(w, 5),
                    nhAux12GetBuf(w, 5) + nhAux12GetKey(w, 9));
            result[0][2] += mult64(
                    nhAux12GetBuf(w, 1) + nhAux12GetKey(w, 9),
                    nhAux12GetBuf(w, 5) + nhAux12GetKey(w, 13));

            result[0][0] += mult64(
                    nhAux12GetBuf(w, 2) + nhAux12GetKey(w, 2),
                    nhAux12GetBuf(w, 6) + nhAux12GetKey(w, 6));
            result[0][1] += mult64(
                    nhAux12GetBuf(w, 2) + nhAux12GetKey(w, 6),
                    nhAux12GetBuf(w, 6) + nhAux12GetKey(w, 10));
            result[0][2] += mult64(
                    nhAux12GetBuf(w, 2) + nhAux12GetKey(w, 10),
                    nhAux12GetBuf(w, 6) + nhAux12GetKey(w, 14));

            result[0][0] += mult64(
                    nhAux12GetBuf(w, 3) + nhAux12GetKey(w, 3),
                    nhAux12GetBuf(w, 7) + nhAux12GetKey(w, 7));
            result[0][1] += mult64(
                    nhAux12GetBuf(w, 3) + nhAux12GetKey(w, 7),
                    nhAux12GetBuf(w, 7) + nhAux12GetKey(w, 11));
            result[0][2] += mult64(
                    nhAux12GetBuf(w, 3) + nhAux12GetKey(w, 11),
                    nhAux12GetBuf(w, 7) + nhAux12GetKey(w, 15));

            w.D += 8;
            w.K += 8;
        }
    }

    public static final int nhAux16GetBuf(NhAux16Vars w, int d) {
        return get_UINT32(w.Buf, w.Dx, d + w.D);
    }

    public static final int nhAux16GetKey(NhAux16Vars w, int d) {
        return get_UINT32(w.NH_Key, w.Kx, d + w.K);
    }

    static final void nh_Aux16(byte[] NH_Key, int token_Offset, byte[] buf, int offset,
                               long[][] result, final int num_Bytes) {
        NhAux16Vars w = new NhAux16Vars();
        w.NH_Key = NH_Key;
        w.Buf = buf;
        w.Kx = token_Offset;
        w.Dx = offset;
        w.K = 0;
        w.D = 0;

        for (int blocks = num_Bytes >>> 5; blocks > 0; blocks--) {
            result[0][0] += mult64(
                    nhAux16GetBuf(w, 0) + nhAux16GetKey(w, 0),
                    nhAux16GetBuf(w, 4) + nhAux16GetKey(w, 4));
            result[0][1] += mult64(
                    nhAux16GetBuf(w, 0) + nhAux16GetKey(w, 4),
                    nhAux16GetBuf(w, 4) + nhAux16GetKey(w, 8));
            result[0][2] += mult64(
                    nhAux16GetBuf(w, 0) + nhAux16GetKey(w, 8),
                    nhAux16GetBuf(w, 4) + nhAux16GetKey(w, 12));
            // The fourth accumulator shifts the key by 12 words; with all four, the key must reach
            // 48 bytes past token_Offset + num_Bytes.
            result[0][3] += mult64(
                    nhAux16GetBuf(w, 0) + nhAux16GetKey(w, 12),
                    nhAux16GetBuf(w, 4) + nhAux16GetKey(w, 16));

            result[0][0] += mult64(
                    nhAux16GetBuf(w, 1) + nhAux16GetKey(w, 1),
                    nhAux16GetBuf(w, 5) + nhAux16GetKey(w, 5));
            result[0][1] += mult64(
                    nhAux16GetBuf(w, 1) + nhAux16GetKey(w, 5),
                    nhAux16GetBuf(w, 5) + nhAux16GetKey(w, 9));
            result[0][2] += mult64(
                    nhAux16GetBuf(w, 1) + nhAux16GetKey(w, 9),
                    nhAux16GetBuf(w, 5) + nhAux16GetKey(w, 13));
            result[0][3] += mult64(
                    nhAux16GetBuf(w, 1) + nhAux16GetKey(w, 13),
                    nhAux16GetBuf(w, 5) + nhAux16GetKey(w, 17));

            result[0][0] += mult64(
                    nhAux16GetBuf(w, 2) + nhAux16GetKey(w, 2),
                    nhAux16GetBuf(w, 6) + nhAux16GetKey(w, 6));
            result[0][1] += mult64(
                    nhAux16GetBuf(w, 2) + nhAux16GetKey(w, 6),
                    nhAux16GetBuf(w, 6) + nhAux16GetKey(w, 10));
            result[0][2] += mult64(
                    nhAux16GetBuf(w, 2) + nhAux16GetKey(w, 10),
                    nhAux16GetBuf(w, 6) + nhAux16GetKey(w, 14));
            result[0][3] += mult64(
                    nhAux16GetBuf(w, 2) + nhAux16GetKey(w, 14),
                    nhAux16GetBuf(w, 6) + nhAux16GetKey(w, 18));

            result[0][0] += mult64(
                    nhAux16GetBuf(w, 3) + nhAux16GetKey(w, 3),
                    nhAux16GetBuf(w, 7) + nhAux16GetKey(w, 7));
            result[0][1] += mult64(
                    nhAux16GetBuf(w, 3) + nhAux16GetKey(w, 7),
                    nhAux16GetBuf(w, 7) + nhAux16GetKey(w, 11));
            result[0][2] += mult64(
                    nhAux16GetBuf(w, 3) + nhAux16GetKey(w, 11),
                    nhAux16GetBuf(w, 7) + nhAux16GetKey(w, 15));
            result[0][3] += mult64(
                    nhAux16GetBuf(w, 3) + nhAux16GetKey(w, 15),
                    nhAux16GetBuf(w, 7) + nhAux16GetKey(w, 19));

            w.D += 8;
            w.K += 8;
        }
    }

    static final void nh_Aux(byte[] NH_Key, int token_Offset, byte[] buf, int offset,
                             long[][] result, final int num_Bytes, final int nh_Width) {

        // nh_Width selects how many 64-bit accumulators of result[0] are updated (width / 4); any
        // other width updates none.
        switch (nh_Width) {
            case 4:
                nh_Aux4(NH_Key, token_Offset, buf, offset, result, num_Bytes);
                break;
            case 8:
                nh_Aux8(NH_Key, token_Offset, buf, offset, result, num_Bytes);
                break;
            case 12:
                nh_Aux12(NH_Key, token_Offset, buf, offset, result, num_Bytes);
                break;
            case 16:
                nh_Aux16(NH_Key, token_Offset, buf, offset, result, num_Bytes);
                break;
        }
    }

    /**
     * Passes Bytes_Hashed as the key's byte offset, so callers add the bytes just hashed to
     * Bytes_Hashed only after this returns; doing it earlier would pair the block with the wrong
     * key words.
     */
    static final void nh_Transform(TNHContext ctx,
                                   byte[] buf,
                                   final int offset,
                                   int empty_Buffer, /* number of bytes to hash         */
                                   final int nh_Width) {  /* 4,8,12,16 for nh,nh8,nh12,nh16    */

        /* Key offset advances with the bytes already hashed */
        nh_Aux(ctx.NH_Key, ctx.Bytes_Hashed, buf, offset, new long[][]{ctx.State}, empty_Buffer, nh_Width);
    }

    static final void nh_Update(TNHContext ctx, byte[] buf, final int offset, int in_Length, final int nh_Width) {
        // empty_Buffer holds the count of bytes already buffered in ctx.Data from earlier calls,
        // at most 63; Data must hold at least HASH_BUF_BYTES bytes.
        int empty_Buffer = ctx.Next_Data_Empty;
        // in_Buffer counts input bytes already consumed and serves as the read offset into buf.
        int in_Buffer = 0;

        // Example: 40 bytes buffered and in_Length 100. 24 bytes complete the buffer, which is
        // hashed; of the 76 left, 64 are hashed straight from buf at offset + 24 and the last 12
        // go to Data[0..11], giving Next_Data_Empty = 12. Totals under 64 are only appended.
        if (empty_Buffer + in_Length >= HASH_BUF_BYTES) {

            if (empty_Buffer > 0) {
                in_Buffer = HASH_BUF_BYTES - empty_Buffer;

                copy_Array(ctx.Data, empty_Buffer, buf, offset, in_Buffer);

                nh_Transform(ctx, ctx.Data, 0, HASH_BUF_BYTES, nh_Width);
                in_Length -= in_Buffer;
                ctx.Bytes_Hashed += HASH_BUF_BYTES;

            }

            /* Hash all remaining full blocks straight from the input */
            if (in_Length >= HASH_BUF_BYTES) {
                // Rounds down to a multiple of 64 by clearing the low six bits; 76 becomes 64.
                int full_Bytes = in_Length & ~(HASH_BUF_BYTES - 1);
                nh_Transform(ctx, buf, offset + in_Buffer, full_Bytes, nh_Width);
                in_Length -= full_Bytes;
                ctx.Bytes_Hashed += full_Bytes;
                in_Buffer += full_Bytes;
            }

            /* The partial block starts an empty buffer */
            empty_Buffer = 0;

        }

        /* Append the data to the hash buffer */
        copy_Array(ctx.Data, empty_Buffer, buf, offset + in_Buffer, in_Length);
        ctx.Next_Data_Empty = empty_Buffer + in_Length;
    }

    /**
     * Pad the residual data in the hash buffer, hash it, then add the
     * message bit length to the hash state and store it
     */
    static final void nh_Final(TNHContext ctx, byte[][] result, final int nh_Width) {
        int pad_Len;

        // With nothing buffered, only a message that hashed no bytes at all needs work; if full
        // blocks were already hashed, the state is complete.
        if (ctx.Next_Data_Empty == 0) {

            /* All data blocks have been hashed? */
            if (ctx.Bytes_Hashed == 0) {
                /* An empty message is hashed as one zero block */
                pad_Len = HASH_BUF_BYTES / 2;
                // Bytes_Hashed stays 0 here, so the length added below is zero and the result is
                // the NH of 32 zero bytes.
                clear_Array(ctx.Data, 0, pad_Len);

                nh_Transform(ctx, ctx.Data, 0, pad_Len, nh_Width);
            }

        } else {
            /* Zero pad last block of input               */
            pad_Len = ctx.Next_Data_Empty
                    + (L1_PAD_BOUNDARY - 1) & ~(L1_PAD_BOUNDARY - 1);

            // pad_Len rounds the buffered count up to a multiple of 32 (+ binds before &): 12
            // gives 43 & ~31 = 32, 40 gives 64. The gap is zeroed so stale bytes from earlier
            // blocks never enter the hash.
            clear_Array(ctx.Data, ctx.Next_Data_Empty, pad_Len - ctx.Next_Data_Empty);

            nh_Transform(ctx, ctx.Data, 0, pad_Len, nh_Width);
            // Only the real byte count, not the padding, is added, and only after the transform
            // has used Bytes_Hashed as its key offset.
            ctx.Bytes_Hashed += ctx.Next_Data_Empty;
        }

        /* Convert bytes to bits */
        pad_Len = ctx.Bytes_Hashed << 3;

        /* Add the bit length to each state word and store it little-endian */
        for (int i = -1, remaining = (ctx.State != null ? ctx.State.length : 0) - 1; remaining >= 0; remaining--) {
            i++;
            // Every accumulator gets the same bit count; 76 bytes in total add 608. The sum is
            // stored little-endian at word i, so result[0] needs 8 bytes per State entry.
            save_UINT64(result[0], i, pad_Len + ctx.State[i]);
        }

        /* Restore nh values to zero for the next use */
        nh_Reset(ctx);
    }

    /* Main nh routine */
    static final void nh(TNHContext ctx, byte[] buf, final int offset, int len,
                         final int nh_bin_len, byte[][] result, final int nh_Width) {
        // Sized at nh_Width / 4 accumulators, so 4 for nh_Width 16.
        long[] res_Bytes = (long[]) system.fpc_setlength_dynarr_generic(new long[0],
                new long[(int) (nh_Width >>> 2)], false, true);

        // Computed in int and then widened; the seed keeps its low 32 bits, so nh_bin_len 1024
        // seeds each accumulator with 8192.
        long bitlen = nh_bin_len << 3;

        for (int i = -1, remaining = (res_Bytes != null ? res_Bytes.length : 0) - 1; remaining >= 0; remaining--) {
            i++;
            /* Seed each accumulator with the message bit length */
            res_Bytes[i] = (long) (bitlen & 0xFFFFFFFFL);
        }
        // One-shot form: the key offset is 0 and len is used as given, so only whole 32-byte
        // blocks of len are hashed and no padding is added.
        nh_Aux(ctx.NH_Key, 0, buf, offset, new long[][]{res_Bytes}, len, nh_Width);

        // Results are written little-endian, 8 bytes per accumulator, the same layout nh_Final
        // produces.
        for (int i = -1, remaining = (res_Bytes != null ? res_Bytes.length : 0) - 1; remaining >= 0; remaining--) {
            i++;
            save_UINT64(result[0], i, res_Bytes[i]);
        }
    }

    /**
     * Returns a value congruent to cur * key + data modulo p64 = 2^64 - 59, read as unsigned; it
     * may still lie between p64 and 2^64, which ip_Long reduces later. Both operands are split
     * into 32-bit halves and 2^64 is folded using 2^64 ≡ 59.
     */
    static final long poly64(long cur, final long key, final long data) {

        /* E.g., hi(key) */
        final int key_hi = (int)(key >>> 32);
        /* E.g., lo(key) */
        final int key_lo = (int) key;
        /* E.g., hi(cur) */
        final int cur_hi = (int)(cur >>> 32);
        /* E.g., lo(cur) */
        final int cur_lo = (int) cur;

        // The cross terms cur_hi * key_lo + key_hi * cur_lo carry weight 2^32; their sum is kept
        // in 64 bits.
        long x_lo = mult64(cur_hi, key_lo) + mult64(key_hi, cur_lo);
        // x_hi is the coefficient of 2^64: the product of the high halves plus the top 32 bits of
        // the cross sum.
        long x_hi = ((long) (int)(x_lo >>> 32) & 0xFFFFFFFFL) + mult64(key_hi, cur_hi);
        // Each 2^64 is replaced by 59, so x_hi contributes x_hi * 59 on top of the product of the
        // low halves.
        cur = mult64(key_lo,cur_lo) + x_hi * 59L;
        // The low 32 bits of the cross sum go in at weight 2^32; an unsigned wrap shows up as a
        // result smaller than what was added.
        cur += ((long) ((int) x_lo) & 0xFFFFFFFFL) << 32;

        /* On overflow add 2^64 mod p64, which is 59 */
        if (cmp64(cur, ((long) ((int) x_lo) & 0xFFFFFFFFL) << 32) < 0) {
            cur += 59L;
        }
        cur += data;

        /* Add data part of polynomial evaluation        */
        if (cmp64(cur, data) < 0) {
            /* fixup, check for overflow                      */
            cur += 59L;
        }
        return cur;
    }

    /* Poly_Hash */
    static final void poly_Hash(TUHASHContext ctx, byte[][] res, final int uhash_Bundle) {
        int i;
        int j;

        // Runs once per bundle word, with j counting up from 0 while i counts down; Poly_Accum
        // keeps its value across calls, so successive results chain into one polynomial.
        for (j = -1, i = uhash_Bundle - 1; i >= 0; i--) {
            j++;
            /* Special handling of values greater than p64              */
            if (get_UINT64(res[0], j) >>> 32 != 0xFFFFFFFFL) {
                // Inputs whose high 32 bits are not all ones are below 2^64 - 2^32, hence below
                // p64, and go in directly.
                ctx.Poly_Accum[j] = poly64(ctx.Poly_Accum[j], ctx.Poly_Key_8[j], get_UINT64(res[0], j));
            } else {
                /* The data high 32 bits are all set */
                ctx.Poly_Accum[j] = poly64(ctx.Poly_Accum[j], ctx.Poly_Key_8[j], p64 - 1);
                // A high input v is entered in two steps, first p64 - 1 and then v - 59; v - 59 is
                // at most 2^64 - 60, so each value fed in stays below p64.
                ctx.Poly_Accum[j] = poly64(ctx.Poly_Accum[j], ctx.Poly_Key_8[j], get_UINT64(res[0], j)
                        - 59);
            }
        }
    }

    /* Adds the inner product of four key words and the four 16-bit parts of res */
    static final long ip_Aux(long t, final long[] key, final int offset, final long res) {
        // The four 16-bit fields of res are taken from the most significant down and paired with
        // key[offset]..key[offset + 3]; each field is non-negative, and ip_Reduce_P36 reduces the
        // long sum.
        t = t + key[offset] * (int) ((res >>> 48) & 0x0000FFFFL);
        t = t + key[offset + 1] * (int) ((res >>> 32) & 0x0000FFFFL);
        t = t + key[offset + 2] * (int) ((res >>> 16) & 0x0000FFFFL);
        t += key[offset + 3] * (int) (res & 0x0000FFFFL);
        return t;
    }

    /**
     * Reduces an inner-product sum modulo p36
     */
    static final int ip_Reduce_P36(long t) {
        // Folds bits 36 and up using 2^36 ≡ 5 modulo p36; t = 2^36 gives 0 + 1 * 5 = 5.
        final long ret = (t & m36) + (t >>> 36) * 5;

        // One unsigned conditional subtraction; t = p36 passes the fold unchanged and returns 0.
        // The cast to int keeps the low 32 bits.
        if (cmp64(ret, p36) >= 0) {
            /* subtract p36 if reached                        */
            return (int) (ret - p36);
        }
        return (int) ret;
    }

    /**
     * Turns a finished NH result into output without the polynomial stage: 64-bit word i of res
     * becomes the big-endian 32-bit word at byte 4i of result[0], XORed with word i of IP_Trans.
     */
    static final void ip_Short(TUHASHContext ctx, byte[] res, byte[][] result, final int uhash_Bundle) {
        int ipoff;
        long t;

        /* Each 64-bit word of res gives one 32-bit output word */
        for (int i = -1, remaining = (uhash_Bundle >>> 2) - 1; remaining >= 0; remaining--) {
            i++;
            /* ipoff indicates start in IP key                        */
            ipoff = i << 2;

            t = 0;
            // Key words 4i..4i+3 belong to output word i; with uhash_Bundle = 8 the loop runs
            // twice and writes 8 output bytes.
            t = ip_Aux(t, ctx.IP_Keys, ipoff, get_UINT64(res, i));

            store_UINT32_REVERSED(result[0], ipoff,
                    ip_Reduce_P36(t)
                    ^ get_UINT32(ctx.IP_Trans, i));
        }
    }

    /**
     * Final stage after poly_Hash: each Poly_Accum entry gives one big-endian output word, XORed
     * with the matching IP_Trans word.
     */
    static final void ip_Long(TUHASHContext ctx, byte[][] result, final int uhash_Bundle) {
        int ipoff;
        long t;

        for (int i = -1, remaining = uhash_Bundle - 1; remaining >= 0; remaining--) {
            i++;

            /* fixup if accum >= p64                                   */
            if (cmp64(ctx.Poly_Accum[i], p64) >= 0) {
                // One subtraction suffices because accumulators are below 2^64, which is less than
                // 2 * p64; the reduced value is also kept in the context.
                ctx.Poly_Accum[i] -= p64;
            }
            /* ipoff indicates start in IP key                        */
            ipoff = i << 2;

            t = 0;
            t = ip_Aux(t, ctx.IP_Keys, ipoff, ctx.Poly_Accum[i]);

            store_UINT32_REVERSED(result[0], ipoff,
                    ip_Reduce_P36(t)
                    ^ (int) get_UINT32(ctx.IP_Trans, i));
        }
    }

    /**
     * Returns r modulo m with both read as unsigned, feeding r's bits into rem from the top and
     * subtracting m whenever rem reaches it; r = 10, m = 3 gives 1. With m = 0 the subtraction
     * never changes rem, so r comes back unchanged.
     */
    static final long calc_MOD(long r, final long m) {
        /* Bitwise long division, shifting r in from the top */
        long rem = 0L;

        for (int bit = 0; bit < 64; bit++) {
            rem = (rem << 1) | (r >>> 63 & 1L);

            if (cmp64(m, rem) <= 0) {
                rem -= m;
            }
            r <<= 1;
        }
        return rem;
    }

    /**
     * Unsigned comparison of two longs: flipping the sign bit maps unsigned order onto signed
     * order. Returns 1 if a > b, 0 if equal, -1 if a < b; poly64, ip_Long and ip_Reduce_P36 need
     * it because their values may have the top bit set.
     */
    static final int cmp64(long a, long b) {
        if ((b ^ 0x8000000000000000L) < (0x8000000000000000L ^ a)) {
            return 1;
        }
        if ((b ^ 0x8000000000000000L) <= (0x8000000000000000L ^ a)) {
            return 0;
        }
        if ((b ^ 0x8000000000000000L) > (0x8000000000000000L ^ a)) {
            return -1;
        }
        return 0;
    }

    /**
     * Zero-extends both ints to unsigned 32-bit values and multiplies; the product fits in 64 bits
     * but reads as negative above 2^63 (0xFFFFFFFF squared, for one), so callers treat it as
     * unsigned.
     */
    static final long mult64(final int b_, final int a_) {
        long a = a_ & 0xFFFFFFFFL;
        long b = b_ & 0xFFFFFFFFL;
        return a * b;
    }

}
