/*
 * Computes HMAC digests over MD5, SHA-1, SHA-224, SHA-256, SHA-384 and SHA-512: the key is XORed
 * with 0x36 and hashed ahead of the message, then the key XORed with 0x5C is hashed ahead of that
 * inner digest. For MD5 and SHA-1 the code does its own padding and 64-byte block feeding on top
 * of SBMD.internalMD5 and SBSHA.internalSHA1, in a one-shot form and in a streaming form. The
 * SHA-2 variants hand the inner and outer hashing to SBSHA2 contexts. Streaming callers must run
 * initialize, then any number of hash calls, then finalize on one context object. That context
 * holds the chaining values, a partial-block buffer with its fill count, the running size and the
 * padded key blocks.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * Only static methods; the class keeps no state of its own, and every streaming call reads and
 * writes the context object it is given.
 */
public final class SBHMAC
{
    /**
     * Feeds one 64-byte block into the SHA-1 chaining values A..E held in acontext.
     * initializeMACSHA1, both streaming hash overloads and finalizeMACSHA1 all route their blocks
     * through here. buf must hold at least 64 bytes, and only the first 64 are read.
     */
    static final void blockMACSHA1(byte[] buf, TMACSHA1Context acontext)
    {
        int[] w = new int[0];
        // The one-element holder lets SBUtils.setLength hand back a resized array, which is then
        // read back into w; the same pattern recurs wherever an array is resized or released.
        int[][] wRef = new int[1][];
        system.fpc_initialize_array_dynarr(wRef, 0);
        wRef[0] = w;
        SBUtils.setLength(wRef, 80, false);
        w = wRef[0];
        // Fills w[0..15] with the 64 block bytes; w[16..79] are derived below.
        SBUtils.sbMove(buf, 0, w, 0, 64);
        // the first 16 words are taken as big-endian
        for (int i = 0; i <= 15; i++) {
            // Splits the word into bytes x[0..3], and the next line rebuilds it as x0<<24 | x1<<16
            // | x2<<8 | x3, reversing the byte order.
            byte[] x = SBUtils.getByteArrayFromDWordLE(w[i]);
            w[i] = (x[1] & 0xff) << 16 | (x[0] & 0xff) << 24 | (x[2] & 0xff) << 8 | (x[3] & 0xff);
        }
        // The indices must ascend, because each word w[i] = rotl1(w[i-3] ^ w[i-8] ^ w[i-14] ^
        // w[i-16]) depends on words computed earlier in the same loop.
        for (int i = 16; i <= 79; i++) {
            int t = w[i - 8] ^ w[i - 3] ^ w[i - 14] ^ w[i - 16];
            w[i] = t << 1 | t >>> 31;
        }
        // Each chaining value goes in a one-element array so internalSHA1 can return the updated
        // value; the next lines copy the results back into the context.
        int[] a = {acontext.A};
        int[] b = {acontext.B};
        int[] c = {acontext.C};
        int[] d = {acontext.D};
        int[] e = {acontext.E};
        SBSHA.internalSHA1(w, a, b, c, d, e);
        acontext.A = a[0];
        acontext.B = b[0];
        acontext.C = c[0];
        acontext.D = d[0];
        acontext.E = e[0];
    }

    /**
     * One-shot HMAC-MD5 over the first len bytes of source; len may be smaller than source.length,
     * but source must hold at least len bytes. The inner pass runs block by block inside this
     * method, and the outer pass is a single hashMD5 call over oKey.
     */
    public static final TMessageDigest128 hashMACMD5(byte[] source, int len, byte[] key)
    {
        TMessageDigest128 result = new TMessageDigest128();
        // NKey stays zero past the key bytes, so a short key is padded to 64 bytes with zeros.
        byte[] NKey = new byte[64];
        byte[] iKey = new byte[64];
        byte[] Buffer = new byte[0];
        // oKey is later resized to 80 bytes: 64 bytes of key XOR 0x5C followed by the 16-byte
        // inner digest.
        byte[] oKey = new byte[0];
        int[] w = new int[0];
        byte[][] bufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(bufferRef, 0);
        bufferRef[0] = Buffer;
        SBUtils.setLength(bufferRef, 128);
        Buffer = bufferRef[0];
        byte[][] oKeyRef = new byte[1][];
        system.fpc_initialize_array_dynarr(oKeyRef, 0);
        oKeyRef[0] = oKey;
        SBUtils.setLength(oKeyRef, 80);
        oKey = oKeyRef[0];
        SBUtils.zeroMemory(NKey, 0, 64);
        // A null key is handled like an empty one, so NKey stays all zero.
        int keyLen = key != null ? key.length : 0;
        if (keyLen <= 64) {
            SBUtils.sbMove(key, 0, NKey, 0, keyLen);
        } else {
            // A key longer than 64 bytes is replaced by its 16-byte MD5 digest. result serves as
            // scratch here and is overwritten by the final hash.
            SBMD.hashMD5(key, keyLen).fpcDeepCopy(result);
            byte[] d = SBUtils.digestToByteArray128(result);
            SBUtils.sbMove(d, 0, NKey, 0, d != null ? d.length : 0);
        }
        // The inner pad iKey and outer pad oKey are built from the same padded key, with different
        // XOR constants.
        for (int i = 0; i <= 63; i++) {
            iKey[i] = (byte) ((NKey[i] & 0xff) ^ 0x36);
            oKey[i] = (byte) ((NKey[i] & 0xff) ^ 0x5C);
        }
        // ptr is the length of the inner message: the 64-byte iKey block plus len bytes of data.
        int ptr = len + 64;
        // s is the inner bit count; for len = 100 it is (100 + 64) * 8 = 1312. The result is kept
        // to the low 32 bits.
        long s = ptr << 3 & 0xffffffffL;
        SBUtils.zeroMemory(Buffer);
        // n is the number of bytes left after the last full 64-byte block of source. finalblocks
        // is the distance from the 0x80 marker position to the length field.
        int n = len & 0x3f;
        // For n = 36, finalblocks is 20, so the length lands at Buffer[56..64) and one tail block
        // is needed. For n = 60, 56 - 60 <= 0 gives finalblocks = 60, the length lands at
        // Buffer[120..128), and two tail blocks are needed.
        int finalblocks = 56 - n;
        if (finalblocks <= 0) {
            finalblocks = 120 - n;
        }
        // tail of the message, padding and bit length
        Buffer[n] = (byte) 0x80;
        // Copies the partial tail ahead of the 0x80 byte written just above; this copy fills only
        // Buffer[0..n), so the marker at index n survives.
        SBUtils.sbMove(source, len - n, Buffer, 0, n);
        // MD5 stores the bit count little-endian, right after the zero padding.
        SBUtils.sbMove(SBUtils.getByteArrayFromInt64LE(s), 0, Buffer, finalblocks + n, 8);
        int[][] wRef = new int[1][];
        system.fpc_initialize_array_dynarr(wRef, 0);
        wRef[0] = w;
        SBUtils.setLength(wRef, 16, false);
        w = wRef[0];
        int q = 0;
        int A = 0x67452301;
        int B = 0xefcdab89;
        int C = 0x98badcfe;
        int D = 0x10325476;
        // q is the offset of the current block in the inner stream. q = 0 is the iKey block, full
        // source blocks follow, and then one or two Buffer blocks. For len = 100 the blocks are
        // iKey, source[0..64) and Buffer[0..64), and q stops at 100 + 20 + 72 = 192.
        do {
            if (q != 0) {
                // XORing both sides with 0x80000000 turns the signed comparison into an unsigned
                // one. Once len < q, the source has no full block left at q - 64, so the padded
                // Buffer is used.
                if ((len ^ 0x80000000) < (q ^ 0x80000000)) {
                    // The first tail block reads Buffer[0..64). The second exists only when q is
                    // past ptr, as with n = 60 at q = 128, and reads Buffer[64..128).
                    SBUtils.sbMove(Buffer, (ptr ^ 0x80000000) < (q ^ 0x80000000) ? 64 : 0, w, 0, 64);
                } else {
                    SBUtils.sbMove(source, q - 64, w, 0, 64);
                }
            } else {
                SBUtils.sbMove(iKey, 0, w, 0, 64);
            }
            int[] a = {A};
            int[] b = {B};
            int[] c = {C};
            int[] d = {D};
            SBMD.internalMD5(w, a, b, c, d);
            A = a[0];
            B = b[0];
            C = c[0];
            D = d[0];
            q += 64;
        } while (len + finalblocks + 72 != q);
        // The inner digest A..D is written little-endian into oKey[64..80), behind the outer pad.
        oKey[64] = (byte) A;
        oKey[65] = (byte) (A >>> 8);
        oKey[66] = (byte) (A >>> 16);
        oKey[67] = (byte) (A >>> 24);
        oKey[68] = (byte) B;
        oKey[69] = (byte) (B >>> 8);
        oKey[70] = (byte) (B >>> 16);
        oKey[71] = (byte) (B >>> 24);
        oKey[72] = (byte) C;
        oKey[73] = (byte) (C >>> 8);
        oKey[74] = (byte) (C >>> 16);
        oKey[75] = (byte) (C >>> 24);
        oKey[76] = (byte) D;
        oKey[77] = (byte) (D >>> 8);
        oKey[78] = (byte) (D >>> 16);
        oKey[79] = (byte) (D >>> 24);
        // The outer hash covers all 80 bytes of oKey and gives the HMAC value.
        SBMD.hashMD5(oKey, oKey.length).fpcDeepCopy(result);
        return result;
    }

    /**
     * Prepares context for streaming HMAC-MD5. It sizes the key and buffer arrays, builds both
     * pads, and absorbs the iKey block, so later hash calls carry on from the state after the key
     * block.
     */
    public static final void initializeMACMD5(TMACMD5Context context, byte[] _key)
    {
        TMessageDigest128 digest = new TMessageDigest128();
        int[] w = new int[0];
        // Size counts only the message bytes passed to hash calls; finalize adds the 64-byte key
        // block when it computes the bit length.
        context.Size = 0;
        // iKey is resized only when its length is not 64. It is then fully overwritten by the XOR
        // loop below, so stale content does not matter.
        if ((context.iKey != null ? context.iKey.length : 0) != 64) {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = context.iKey;
            SBUtils.setLength(ref, 64);
            context.iKey = ref[0];
        }

        // oKey needs 80 bytes: the 64 pad bytes here and, at finalize, the 16-byte inner digest.
        if ((context.oKey != null ? context.oKey.length : 0) != 80) {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = context.oKey;
            SBUtils.setLength(ref, 80);
            context.oKey = ref[0];
        }

        // Buffer holds a partial block between hash calls; it is zeroed here if already 64 bytes,
        // otherwise resized.
        if ((context.Buffer != null ? context.Buffer.length : 0) == 64) {
            SBUtils.zeroMemory(context.Buffer);
        } else {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = context.Buffer;
            SBUtils.setLength(ref, 64);
            context.Buffer = ref[0];
        }

        context.BufSize = 0;
        // NKey must be cleared before the key is copied in, so bytes from an earlier key cannot
        // remain past a shorter new key.
        if ((context.NKey != null ? context.NKey.length : 0) == 64) {
            SBUtils.zeroMemory(context.NKey);
        } else {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = context.NKey;
            SBUtils.setLength(ref, 64);
            context.NKey = ref[0];
        }

        // A key longer than 64 bytes is replaced by its 16-byte MD5 digest, which fills
        // NKey[0..16) and leaves the rest zero.
        int keyLen = _key != null ? _key.length : 0;
        if (keyLen <= 64) {
            SBUtils.sbMove(_key, 0, context.NKey, 0, keyLen);
        } else {
            SBMD.hashMD5(_key, keyLen).fpcDeepCopy(digest);
            byte[] d = SBUtils.digestToByteArray128(digest);
            SBUtils.sbMove(d, 0, context.NKey, 0, d != null ? d.length : 0);
            byte[][] dRef = new byte[1][];
            system.fpc_initialize_array_dynarr(dRef, 0);
            dRef[0] = d;
            SBUtils.releaseArray(dRef);
        }

        // The loop runs over NKey's length, which is 64 at this point, matching the lengths set
        // for iKey and the first part of oKey.
        int last = (context.NKey != null ? context.NKey.length : 0) - 1;
        for (int index = 0; index <= last; index++) {
            context.iKey[index] = (byte) ((context.NKey[index] & 0xff) ^ 0x36);
            context.oKey[index] = (byte) ((context.NKey[index] & 0xff) ^ 0x5C);
        }

        // These are the standard MD5 starting values, reset on every initialize.
        context.A = 0x67452301;
        context.B = 0xefcdab89;
        context.C = 0x98badcfe;
        context.D = 0x10325476;
        int[][] wRef = new int[1][];
        system.fpc_initialize_array_dynarr(wRef, 0);
        wRef[0] = w;
        SBUtils.setLength(wRef, 16, false);
        w = wRef[0];
        // Absorbs the iKey block right away, which is why BufSize stays 0 and Size excludes these
        // 64 bytes.
        SBUtils.sbMove(context.iKey, 0, w, 0, 64);
        int[] a = {context.A};
        int[] b = {context.B};
        int[] c = {context.C};
        int[] d = {context.D};
        SBMD.internalMD5(w, a, b, c, d);
        context.A = a[0];
        context.B = b[0];
        context.C = c[0];
        context.D = d[0];
        int[][] releaseRef = new int[1][];
        system.fpc_initialize_array_dynarr(releaseRef, 0);
        releaseRef[0] = w;
        SBUtils.releaseArray(releaseRef, 0);
    }

    /**
     * Streaming MD5 update. Bytes complete the pending partial block first, then full 64-byte
     * blocks go straight from Buffer, and any remainder is kept in context.Buffer with BufSize set
     * to its length.
     */
    public static final void hashMACMD5(TMACMD5Context context, byte[] Buffer)
    {
        int[] w = new int[0];
        int len = Buffer != null ? Buffer.length : 0;
        // Empty or null input returns before Size changes.
        if (len == 0)
            return;
        context.Size += len;
        int[][] wRef = new int[1][];
        system.fpc_initialize_array_dynarr(wRef, 0);
        wRef[0] = w;
        SBUtils.setLength(wRef, 16, false);
        w = wRef[0];
        int dwOffset;
        if (context.BufSize == 0) {
            dwOffset = 0;
        } else {
            // UpOne is the room left in the pending block. With BufSize = 50 and len = 30, UpOne
            // is 14: 14 bytes complete the block, 16 are left, none of those form a full block,
            // and Buffer[14..30) becomes the new pending data with BufSize = 16.
            int UpOne = 64 - context.BufSize;
            // An unsigned comparison. When the input does not fill the pending block, it is only
            // appended.
            if ((len ^ 0x80000000) < (UpOne ^ 0x80000000)) {
                SBUtils.sbMove(Buffer, 0, context.Buffer, context.BufSize, len);
                context.BufSize += len;
                return;
            }
            SBUtils.sbMove(Buffer, 0, context.Buffer, context.BufSize, UpOne);
            dwOffset = UpOne;
            len -= UpOne;
            // Compresses the now-full pending block; dwOffset marks where the unread part of
            // Buffer starts.
            SBUtils.sbMove(context.Buffer, 0, w, 0, 64);
            int[] a = {context.A};
            int[] b = {context.B};
            int[] c = {context.C};
            int[] d = {context.D};
            SBMD.internalMD5(w, a, b, c, d);
            context.A = a[0];
            context.B = b[0];
            context.C = c[0];
            context.D = d[0];
            context.BufSize = 0;
        }

        int i = 0;
        // An unsigned comparison; full blocks are taken from Buffer at offset dwOffset + i without
        // going through context.Buffer.
        while ((len ^ 0x80000000) >= (64 ^ 0x80000000)) {
            SBUtils.sbMove(Buffer, i + dwOffset, w, 0, 64);
            int[] a = {context.A};
            int[] b = {context.B};
            int[] c = {context.C};
            int[] d = {context.D};
            SBMD.internalMD5(w, a, b, c, d);
            context.A = a[0];
            context.B = b[0];
            context.C = c[0];
            context.D = d[0];
            i += 64;
            len -= 64;
        }

        if (len == 0) {
            return;
        }
        // The leftover is fewer than 64 bytes and starts a new pending block at index 0.
        SBUtils.sbMove(Buffer, i + dwOffset, context.Buffer, 0, len);
        context.BufSize = len;
    }

    /**
     * Copies Buffer[offset .. offset+len) into a temporary array and feeds it through the array
     * overload.
     */
    public static final void hashMACMD5(TMACMD5Context context, byte[] Buffer, int offset, int len)
    {
        byte[] block = new byte[0];
        byte[][] blockRef = new byte[1][];
        system.fpc_initialize_array_dynarr(blockRef, 0);
        blockRef[0] = block;
        SBUtils.setLength(blockRef, len);
        block = blockRef[0];
        SBUtils.sbMove(Buffer, offset, block, 0, len);
        hashMACMD5(context, block);
        byte[][] releaseRef = new byte[1][];
        system.fpc_initialize_array_dynarr(releaseRef, 0);
        releaseRef[0] = block;
        SBUtils.releaseArray(releaseRef);
    }

    /**
     * Pads the pending bytes, compresses one or two final blocks into A..D, and then hashes oKey
     * with that inner digest appended. A..D and oKey[64..80) are overwritten, so the context must
     * be initialized again before reuse.
     */
    public static final TMessageDigest128 finalizeMACMD5(TMACMD5Context context)
    {
        TMessageDigest128 Result = new TMessageDigest128();
        byte[] temp = new byte[128];
        int[] w = new int[0];
        SBUtils.zeroMemory(temp, 0, 128);
        int iKeyLen = context.iKey != null ? context.iKey.length : 0;
        // The bit count includes the 64-byte iKey block: (Size + 64) << 3, kept to the low 32
        // bits.
        long s = context.Size + iKeyLen << 3 & 0xffffffffL;
        // With BufSize = 20, finalblocks is 36, the length sits at temp[56..64), and k = 64,
        // giving one block. With BufSize = 60, finalblocks is 60, the length sits at
        // temp[120..128), and k = 128, giving two blocks.
        int finalblocks = 56 - context.BufSize > 0 ? 56 - context.BufSize : 120 - context.BufSize;
        if (context.BufSize != 0) {
            SBUtils.sbMove(context.Buffer, 0, temp, 0, context.BufSize);
        }

        // The 0x80 marker follows the pending bytes directly; temp was zeroed, so the gap up to
        // the length field is zero padding.
        temp[context.BufSize] = (byte) 0x80;
        // k ends up as the padded length, 64 or 128.
        int k = finalblocks + context.BufSize;
        SBUtils.sbMove(SBUtils.getByteArrayFromInt64LE(s), 0, temp, k, 8);
        k += 8;
        int[][] wRef = new int[1][];
        system.fpc_initialize_array_dynarr(wRef, 0);
        wRef[0] = w;
        SBUtils.setLength(wRef, 16, false);
        w = wRef[0];
        SBUtils.sbMove(temp, 0, w, 0, 64);
        int[] a = {context.A};
        int[] b = {context.B};
        int[] c = {context.C};
        int[] d = {context.D};
        SBMD.internalMD5(w, a, b, c, d);
        context.A = a[0];
        context.B = b[0];
        context.C = c[0];
        context.D = d[0];
        // A second block is compressed only when the padding ran past 64 bytes.
        if ((k ^ 0x80000000) > (64 ^ 0x80000000)) {
            SBUtils.sbMove(temp, 64, w, 0, 64);
            int[] A = {context.A};
            int[] B = {context.B};
            int[] C = {context.C};
            int[] D = {context.D};
            SBMD.internalMD5(w, A, B, C, D);
            context.A = A[0];
            context.B = B[0];
            context.C = C[0];
            context.D = D[0];
        }

        // The inner digest A..D goes little-endian into oKey[64..80), behind the outer pad.
        context.oKey[64] = (byte) context.A;
        context.oKey[65] = (byte) (context.A >>> 8);
        context.oKey[66] = (byte) (context.A >>> 16);
        context.oKey[67] = (byte) (context.A >>> 24);
        context.oKey[68] = (byte) context.B;
        context.oKey[69] = (byte) (context.B >>> 8);
        context.oKey[70] = (byte) (context.B >>> 16);
        context.oKey[71] = (byte) (context.B >>> 24);
        context.oKey[72] = (byte) context.C;
        context.oKey[73] = (byte) (context.C >>> 8);
        context.oKey[74] = (byte) (context.C >>> 16);
        context.oKey[75] = (byte) (context.C >>> 24);
        context.oKey[76] = (byte) context.D;
        context.oKey[77] = (byte) (context.D >>> 8);
        context.oKey[78] = (byte) (context.D >>> 16);
        context.oKey[79] = (byte) (context.D >>> 24);
        // The outer MD5 over the 80-byte oKey gives the result.
        SBMD.hashMD5(context.oKey, context.oKey != null ? context.oKey.length : 0).fpcDeepCopy(Result);
        return Result;
    }

    /**
     * One-shot HMAC-SHA1 over the whole of buf. It follows the same block walk as the one-shot MD5
     * version, but with SHA-1 starting values, a per-block byte swap and word expansion, and a
     * big-endian length and digest.
     */
    public static final TMessageDigest160 hashMACSHA1(byte[] buf, byte[] key)
    {
        TMessageDigest160 Result = new TMessageDigest160();

        byte[] Buffer = new byte[128];
        byte[] NKey = new byte[64];
        byte[] iKey = new byte[64];
        int[] w = new int[0];
        byte[] oKey = new byte[0];

        int[][] wRef = new int[1][];
        system.fpc_initialize_array_dynarr(wRef, 0);
        wRef[0] = w;
        SBUtils.setLength(wRef, 80, false);
        w = wRef[0];
        byte[][] oKeyRef = new byte[1][];
        system.fpc_initialize_array_dynarr(oKeyRef, 0);
        oKeyRef[0] = oKey;
        // oKey gets 84 bytes: the 64-byte outer pad plus the 20-byte inner digest.
        SBUtils.setLength(oKeyRef, 84);
        oKey = oKeyRef[0];
        int len = buf != null ? buf.length : 0;
        SBUtils.zeroMemory(Buffer, 0, 128);
        SBUtils.zeroMemory(NKey, 0, 64);

        int keyLen = key != null ? key.length : 0;
        if (keyLen <= 64) {
            SBUtils.sbMove(key, 0, NKey, 0, keyLen);
        } else {
            // A key over 64 bytes is replaced by its 20-byte SHA-1 digest; Result is only scratch
            // until the final hash.
            SBSHA.hashSHA1(key, keyLen).fpcDeepCopy(Result);
            byte[] nblocks = SBUtils.digestToByteArray160(Result);
            SBUtils.sbMove(nblocks, 0, NKey, 0, nblocks != null ? nblocks.length : 0);
            byte[][] releaseRef = new byte[1][];
            system.fpc_initialize_array_dynarr(releaseRef, 0);
            releaseRef[0] = nblocks;
            SBUtils.releaseArray(releaseRef);
        }

        for (int i = 0; i <= 63; i++) {
            iKey[i] = (byte) ((NKey[i] & 0xff) ^ 0x36);
            oKey[i] = (byte) ((NKey[i] & 0xff) ^ 0x5C);
        }

        // As in the MD5 version, ptr and s count the iKey block plus the message. Because s is
        // masked to 32 bits, the upper four length bytes come out as zero.
        int ptr = len + 64;
        long s = ptr << 3 & 0xffffffffL;
        int n = len & 0x3f;
        int finalblocks = 56 - n;
        if (finalblocks <= 0) {
            finalblocks = 120 - n;
        }

        // tail of the message, padding and big-endian bit length
        Buffer[n] = (byte) 0x80;
        SBUtils.sbMove(buf, len - n, Buffer, 0, n);
        int q = finalblocks + n;
        // The 64-bit bit count is written most significant byte first at Buffer[q..q+8), the high
        // dword then the low dword, each with its bytes reversed.
        byte[] high = SBUtils.getByteArrayFromDWordLE((int) (s >>> 32));
        for (int i = 0; i <= 3; i++) {
            Buffer[q + i] = high[3 - i];
        }
        byte[] low = SBUtils.getByteArrayFromDWordLE((int) s);
        for (int i = 0; i <= 3; i++) {
            Buffer[q + 4 + i] = low[3 - i];
        }

        int j = 0;
        int a = 0x67452301;
        int b = 0xefcdab89;
        int c = 0x98badcfe;
        int d = 0x10325476;
        int e = 0xc3d2e1f0;
        do {
            if (j != 0) {
                // Unsigned comparisons pick the block source as in the MD5 loop: iKey at j = 0,
                // then full blocks of buf, then Buffer[0..64), then Buffer[64..128) when a second
                // tail block exists.
                if ((len ^ 0x80000000) < (j ^ 0x80000000)) {
                    if ((ptr ^ 0x80000000) < (j ^ 0x80000000)) {
                        SBUtils.sbMove(Buffer, 64, w, 0, 64);
                    } else {
                        SBUtils.sbMove(Buffer, 0, w, 0, 64);
                    }
                } else {
                    SBUtils.sbMove(buf, j - 64, w, 0, 64);
                }
            } else {
                SBUtils.sbMove(iKey, 0, w, 0, 64);
            }

            // Each block is byte-swapped into big-endian words and expanded to 80 words, as
            // blockMACSHA1 does; w is refilled every round, so no earlier expansion carries over.
            for (int k = 0; k <= 15; k++) {
                byte[] x = SBUtils.getByteArrayFromDWordLE(w[k]);
                w[k] = (x[1] & 0xff) << 16 | (x[0] & 0xff) << 24 | (x[2] & 0xff) << 8 | (x[3] & 0xff);
            }

            for (int k = 16; k <= 79; k++) {
                int t = w[k - 8] ^ w[k - 3] ^ w[k - 14] ^ w[k - 16];
                w[k] = t << 1 | t >>> 31;
            }

            int[] A = {a};
            int[] B = {b};
            int[] C = {c};
            int[] D = {d};
            int[] E = {e};
            SBSHA.internalSHA1(w, A, B, C, D, E);
            a = A[0];
            b = B[0];
            c = C[0];
            d = D[0];
            e = E[0];
            j += 64;
        } while (len + finalblocks + 72 != j);

        // The inner digest a..e is written big-endian into oKey[64..84), matching SHA-1 output
        // byte order.
        byte[] temp1 = SBUtils.getByteArrayFromDWordLE(a);
        oKey[64] = temp1[3];
        oKey[65] = temp1[2];
        oKey[66] = temp1[1];
        oKey[67] = temp1[0];
        temp1 = SBUtils.getByteArrayFromDWordLE(b);
        oKey[68] = temp1[3];
        oKey[69] = temp1[2];
        oKey[70] = temp1[1];
        oKey[71] = temp1[0];
        temp1 = SBUtils.getByteArrayFromDWordLE(c);
        oKey[72] = temp1[3];
        oKey[73] = temp1[2];
        oKey[74] = temp1[1];
        oKey[75] = temp1[0];
        temp1 = SBUtils.getByteArrayFromDWordLE(d);
        oKey[76] = temp1[3];
        oKey[77] = temp1[2];
        oKey[78] = temp1[1];
        oKey[79] = temp1[0];
        temp1 = SBUtils.getByteArrayFromDWordLE(e);
        oKey[80] = temp1[3];
        oKey[81] = temp1[2];
        oKey[82] = temp1[1];
        oKey[83] = temp1[0];
        // The outer SHA-1 over all 84 bytes of oKey gives the HMAC value.
        SBSHA.hashSHA1(oKey, oKey.length).fpcDeepCopy(Result);

        return Result;
    }

    /**
     * Prepares context for streaming HMAC-SHA1 in the same way initializeMACSHA1's MD5 counterpart
     * does. The differences are the 84-byte oKey, the fifth chaining value E, and block
     * compression through blockMACSHA1.
     */
    public static final void initializeMACSHA1(TMACSHA1Context context, byte[] _key)
    {
        TMessageDigest160 digest = new TMessageDigest160();
        context.Size = 0;
        if ((context.Buffer != null ? context.Buffer.length : 0) == 64) {
            SBUtils.zeroMemory(context.Buffer);
        } else {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = context.Buffer;
            SBUtils.setLength(ref, 64);
            context.Buffer = ref[0];
        }

        if ((context.NKey != null ? context.NKey.length : 0) == 64) {
            SBUtils.zeroMemory(context.NKey);
        } else {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = context.NKey;
            SBUtils.setLength(ref, 64);
            context.NKey = ref[0];
        }

        if ((context.iKey != null ? context.iKey.length : 0) != 64) {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = context.iKey;
            SBUtils.setLength(ref, 64);
            context.iKey = ref[0];
        }

        // 84 bytes: the 64-byte outer pad plus room for the 20-byte inner digest filled in at
        // finalize.
        if ((context.oKey != null ? context.oKey.length : 0) != 84) {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = context.oKey;
            SBUtils.setLength(ref, 84);
            context.oKey = ref[0];
        }

        context.BufSize = 0;
        int keyLen = _key != null ? _key.length : 0;
        if (keyLen <= 64) {
            SBUtils.sbMove(_key, 0, context.NKey, 0, keyLen);
        } else {
            SBSHA.hashSHA1(_key, keyLen).fpcDeepCopy(digest);
            byte[] d = SBUtils.digestToByteArray160(digest);
            SBUtils.sbMove(d, 0, context.NKey, 0, d != null ? d.length : 0);
            byte[][] dRef = new byte[1][];
            system.fpc_initialize_array_dynarr(dRef, 0);
            dRef[0] = d;
            SBUtils.releaseArray(dRef);
        }

        // NKey is 64 bytes here, so the loop writes all of iKey and oKey[0..64).
        int last = (context.NKey != null ? context.NKey.length : 0) - 1;
        for (int index = 0; index <= last; index++) {
            context.iKey[index] = (byte) ((context.NKey[index] & 0xff) ^ 0x36);
            context.oKey[index] = (byte) ((context.NKey[index] & 0xff) ^ 0x5C);
        }

        context.A = 0x67452301;
        context.B = 0xefcdab89;
        context.C = 0x98badcfe;
        context.D = 0x10325476;
        context.E = 0xc3d2e1f0;
        // The iKey block is absorbed now, and finalize accounts for it through iKey.length.
        blockMACSHA1(context.iKey, context);
    }

    /**
     * Streaming SHA-1 update over Buffer[0..len). len is taken as given rather than from
     * Buffer.length, so Buffer must hold at least len bytes. Buffering follows the MD5 update:
     * fill the pending block, compress whole blocks, and keep the rest.
     */
    public static final void hashMACSHA1(TMACSHA1Context context, byte[] Buffer, int len)
    {
        byte[] block = new byte[0];
        int dwOffset;
        if (len == 0)
            return;
        context.Size += len;
        if (context.BufSize == 0)
            dwOffset = 0;
        else {
            int UpOne = 64 - context.BufSize;
            // An unsigned comparison. Input that does not complete the pending block is only
            // appended, and BufSize grows.
            if ((len ^ 0x80000000) < (UpOne ^ 0x80000000)) {
                SBUtils.sbMove(Buffer, 0, context.Buffer, context.BufSize, len);
                context.BufSize = context.BufSize + len;
                return;
            }
            SBUtils.sbMove(Buffer, 0, context.Buffer, context.BufSize, UpOne);
            dwOffset = UpOne;
            len = len - UpOne;
            // The completed pending block is compressed before the remaining input is read.
            blockMACSHA1(context.Buffer, context);
            context.BufSize = 0;
        }

        byte[][] blockRef = new byte[1][];
        system.fpc_initialize_array_dynarr(blockRef, 0);
        blockRef[0] = block;
        // One 64-byte scratch array is reused for every full block, because blockMACSHA1 reads
        // exactly 64 bytes from index 0.
        SBUtils.setLength(blockRef, 64);
        block = blockRef[0];
        int i = 0;
        while ((len ^ 0x80000000) >= (64 ^ 0x80000000)) {
            SBUtils.sbMove(Buffer, dwOffset + i, block, 0, 64);
            blockMACSHA1(block, context);
            i = i + 64;
            len = len - 64;
        }

        byte[][] releaseRef = new byte[1][];
        system.fpc_initialize_array_dynarr(releaseRef, 0);
        releaseRef[0] = block;
        SBUtils.releaseArray(releaseRef);
        if (len == 0) {
            return;
        }
        // Fewer than 64 bytes remain; they become the new pending block.
        SBUtils.sbMove(Buffer, dwOffset + i, context.Buffer, 0, len);
        context.BufSize = len;
    }

    /**
     * SHA-1 counterpart of finalizeMACMD5. It pads the pending bytes with a big-endian bit count,
     * compresses one or two blocks, and hashes oKey with the 20-byte inner digest appended. The
     * context's A..E and oKey tail are changed.
     */
    public static final TMessageDigest160 finalizeMACSHA1(TMACSHA1Context context)
    {
        TMessageDigest160 Result = new TMessageDigest160();
        byte[] temp = new byte[128];
        byte[] block = new byte[0];

        SBUtils.zeroMemory(temp, 0, 128);
        int iKeyLen = context.iKey != null ? context.iKey.length : 0;
        // (Size + iKey.length) * 8, masked to 32 bits; iKey.length is 64 after initializeMACSHA1.
        long s = context.Size + iKeyLen << 3 & 0xffffffffL;
        int Upone;
        // Upone is the gap from the pending bytes to the length field: BufSize = 10 gives 46 and
        // one block, while BufSize = 58 gives 62 and a length at temp[120..128).
        if (56 - context.BufSize > 0) {
            Upone = 56 - context.BufSize;
        } else {
            Upone = 120 - context.BufSize;
        }

        if (context.BufSize != 0) {
            SBUtils.sbMove(context.Buffer, 0, temp, 0, context.BufSize);
        }

        // big-endian bit length
        byte[] high = SBUtils.getByteArrayFromDWordLE((int) (s >>> 32));
        for (int i = 0; i <= 3; i++) {
            temp[context.BufSize + Upone + i] = high[3 - i];
        }

        byte[] low = SBUtils.getByteArrayFromDWordLE((int) s);
        for (int i = 0; i <= 3; i++) {
            temp[context.BufSize + Upone + 4 + i] = low[3 - i];
        }

        // Written after the length, but it cannot collide with it, because the length starts at
        // BufSize + Upone, which is at least 56 and always beyond BufSize.
        temp[context.BufSize] = (byte) 0x80;
        // k is 64 or 128, the padded size; above 64 means a second block.
        int k = Upone + context.BufSize + 8;
        byte[][] blockRef = new byte[1][];
        system.fpc_initialize_array_dynarr(blockRef, 0);
        blockRef[0] = block;
        SBUtils.setLength(blockRef, 64);
        block = blockRef[0];
        SBUtils.sbMove(temp, 0, block, 0, 64);
        blockMACSHA1(block, context);
        if ((k ^ 0x80000000) > (64 ^ 0x80000000)) {
            SBUtils.sbMove(temp, 64, block, 0, 64);
            blockMACSHA1(block, context);
        }

        byte[][] releaseRef = new byte[1][];
        system.fpc_initialize_array_dynarr(releaseRef, 0);
        releaseRef[0] = block;
        SBUtils.releaseArray(releaseRef);
        // A..E are stored big-endian into oKey[64..84) for the outer hash.
        byte[] temp1 = SBUtils.getByteArrayFromDWordLE(context.A);
        context.oKey[64] = temp1[3];
        context.oKey[65] = temp1[2];
        context.oKey[66] = temp1[1];
        context.oKey[67] = temp1[0];
        temp1 = SBUtils.getByteArrayFromDWordLE(context.B);
        context.oKey[68] = temp1[3];
        context.oKey[69] = temp1[2];
        context.oKey[70] = temp1[1];
        context.oKey[71] = temp1[0];
        temp1 = SBUtils.getByteArrayFromDWordLE(context.C);
        context.oKey[72] = temp1[3];
        context.oKey[73] = temp1[2];
        context.oKey[74] = temp1[1];
        context.oKey[75] = temp1[0];
        temp1 = SBUtils.getByteArrayFromDWordLE(context.D);
        context.oKey[76] = temp1[3];
        context.oKey[77] = temp1[2];
        context.oKey[78] = temp1[1];
        context.oKey[79] = temp1[0];
        temp1 = SBUtils.getByteArrayFromDWordLE(context.E);
        context.oKey[80] = temp1[3];
        context.oKey[81] = temp1[2];
        context.oKey[82] = temp1[1];
        context.oKey[83] = temp1[0];
        SBSHA.hashSHA1(context.oKey, context.oKey != null ? context.oKey.length : 0).fpcDeepCopy(Result);

        return Result;
    }

    /**
     * Copies Buffer[offset .. offset+len) and passes the copy's own length to the three-argument
     * overload.
     */
    public static final void hashMACSHA1(TMACSHA1Context context, byte[] Buffer, int offset, int len)
    {
        byte[] block = SBUtils.cloneArray(Buffer, offset, len);
        hashMACSHA1(context, block, block != null ? block.length : 0);
        byte[][] releaseRef = new byte[1][];
        system.fpc_initialize_array_dynarr(releaseRef, 0);
        releaseRef[0] = block;
        SBUtils.releaseArray(releaseRef);
    }

    /**
     * Sets up streaming HMAC-SHA256 on an SBSHA2 context. Ctx absorbs the key XOR 0x36 block, and
     * oKey keeps the 64-byte key XOR 0x5C for finalize.
     */
    public static final void initializeMACSHA256(TMACSHA256Context context, byte[] _key)
    {
        TMessageDigest256 digest = new TMessageDigest256();
        byte[] iKey = new byte[64];
        byte[] block = new byte[0];
        byte[][] blockRef = new byte[1][];
        system.fpc_initialize_array_dynarr(blockRef, 0);
        blockRef[0] = block;
        SBUtils.setLength(blockRef, 64);
        block = blockRef[0];
        // Ctx.initialize() and then SBSHA2.initializeSHA256 both run before the ipad block goes
        // in.
        context.Ctx.initialize();
        if ((context.oKey != null ? context.oKey.length : 0) != 64) {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = context.oKey;
            SBUtils.setLength(ref, 64);
            context.oKey = ref[0];
        }

        SBUtils.zeroMemory(iKey, 0, 64);
        int keyLen = _key != null ? _key.length : 0;
        // Keys up to 64 bytes are zero-padded in iKey; longer keys are replaced by their 32-byte
        // SHA-256 digest.
        if (keyLen <= 64) {
            SBUtils.sbMove(_key, 0, iKey, 0, keyLen);
        } else {
            SBSHA2.hashSHA256(_key, 0, keyLen).fpcDeepCopy(digest);
            byte[] d = SBUtils.digestToByteArray256(digest);
            SBUtils.sbMove(d, 0, iKey, 0, d != null ? d.length : 0);
            byte[][] dRef = new byte[1][];
            system.fpc_initialize_array_dynarr(dRef, 0);
            dRef[0] = d;
            SBUtils.releaseArray(dRef);
        }

        for (int i = 0; i <= 63; i++) {
            block[i] = (byte) ((iKey[i] & 0xff) ^ 0x36);
            context.oKey[i] = (byte) ((iKey[i] & 0xff) ^ 0x5C);
        }
        SBSHA2.initializeSHA256(context.Ctx);
        SBSHA2.hashSHA256(context.Ctx, block, 0, block.length);
    }

    /**
     * Finishes the inner hash in context.Ctx, then runs the outer hash in a fresh context over
     * oKey followed by the 32-byte inner digest.
     */
    public static final TMessageDigest256 finalizeMACSHA256(TMACSHA256Context context)
    {
        TMessageDigest256 Result = new TMessageDigest256();
        TMessageDigest256 digest = new TMessageDigest256();
        TSHA256Context shactx = new TSHA256Context();
        SBSHA2.finalizeSHA256(context.Ctx).fpcDeepCopy(digest);
        SBSHA2.initializeSHA256(shactx);
        SBSHA2.hashSHA256(shactx, context.oKey, 0, context.oKey != null ? context.oKey.length : 0);
        SBSHA2.hashSHA256(shactx, SBUtils.digestToByteArray256(digest), 0, 32);
        SBSHA2.finalizeSHA256(shactx).fpcDeepCopy(Result);
        return Result;
    }

    /**
     * Passes message bytes straight to the inner SHA-256 context; buffering and padding are left
     * to SBSHA2.
     */
    public static final void hashMACSHA256(TMACSHA256Context context, byte[] Buffer, int offset, int len)
    {
        SBSHA2.hashSHA256(context.Ctx, Buffer, offset, len);
    }

    /**
     * SHA-512 form of initializeMACSHA256. The block, the pads and the zero-padded key are 128
     * bytes, and an over-long key becomes its 64-byte SHA-512 digest.
     */
    public static final void initializeMACSHA512(TMACSHA512Context context, byte[] _key)
    {
        TMessageDigest512 digest = new TMessageDigest512();
        byte[] iKey = new byte[128];
        byte[] block = new byte[0];
        byte[][] blockRef = new byte[1][];
        system.fpc_initialize_array_dynarr(blockRef, 0);
        blockRef[0] = block;
        SBUtils.setLength(blockRef, 128);
        block = blockRef[0];
        context.Ctx.initialize();
        if ((context.oKey != null ? context.oKey.length : 0) != 128) {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = context.oKey;
            SBUtils.setLength(ref, 128);
            context.oKey = ref[0];
        }

        SBUtils.zeroMemory(iKey, 0, 128);
        int keyLen = _key != null ? _key.length : 0;
        if (keyLen <= 128) {
            SBUtils.sbMove(_key, 0, iKey, 0, keyLen);
        } else {
            SBSHA2.hashSHA512(_key, 0, keyLen).fpcDeepCopy(digest);
            byte[] d = SBUtils.digestToByteArray512(digest);
            SBUtils.sbMove(d, 0, iKey, 0, d != null ? d.length : 0);
            byte[][] dRef = new byte[1][];
            system.fpc_initialize_array_dynarr(dRef, 0);
            dRef[0] = d;
            SBUtils.releaseArray(dRef);
        }

        for (int i = 0; i <= 127; i++) {
            block[i] = (byte) ((iKey[i] & 0xff) ^ 0x36);
            context.oKey[i] = (byte) ((iKey[i] & 0xff) ^ 0x5C);
        }
        SBSHA2.initializeSHA512(context.Ctx);
        SBSHA2.hashSHA512(context.Ctx, block, 0, block.length);
    }

    /**
     * The outer hash covers the 128-byte oKey followed by the 64-byte inner SHA-512 digest.
     */
    public static final TMessageDigest512 finalizeMACSHA512(TMACSHA512Context context)
    {
        TMessageDigest512 Result = new TMessageDigest512();
        TMessageDigest512 digest = new TMessageDigest512();
        TSHA512Context shactx = new TSHA512Context();
        SBSHA2.finalizeSHA512(context.Ctx).fpcDeepCopy(digest);
        SBSHA2.initializeSHA512(shactx);
        SBSHA2.hashSHA512(shactx, context.oKey, 0, context.oKey != null ? context.oKey.length : 0);
        SBSHA2.hashSHA512(shactx, SBUtils.digestToByteArray512(digest), 0, 64);
        SBSHA2.finalizeSHA512(shactx).fpcDeepCopy(Result);
        return Result;
    }

    /**
     * Message bytes go straight into the inner SHA-512 context.
     */
    public static final void hashMACSHA512(TMACSHA512Context context, byte[] Buffer, int offset, int len)
    {
        SBSHA2.hashSHA512(context.Ctx, Buffer, offset, len);
    }

    /**
     * SHA-224 shares the SHA-256 context type and 64-byte block; a key over 64 bytes is replaced
     * by its 28-byte SHA-224 digest.
     */
    public static final void initializeMACSHA224(TMACSHA256Context context, byte[] _key)
    {
        TMessageDigest224 digest = new TMessageDigest224();
        byte[] iKey = new byte[64];
        byte[] block = new byte[0];
        byte[][] blockRef = new byte[1][];
        system.fpc_initialize_array_dynarr(blockRef, 0);
        blockRef[0] = block;
        SBUtils.setLength(blockRef, 64);
        block = blockRef[0];
        context.Ctx.initialize();
        if ((context.oKey != null ? context.oKey.length : 0) != 64) {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = context.oKey;
            SBUtils.setLength(ref, 64);
            context.oKey = ref[0];
        }

        SBUtils.zeroMemory(iKey, 0, 64);
        int keyLen = _key != null ? _key.length : 0;
        if (keyLen <= 64) {
            SBUtils.sbMove(_key, 0, iKey, 0, keyLen);
        } else {
            SBSHA2.hashSHA224(_key, 0, keyLen).fpcDeepCopy(digest);
            byte[] d = SBUtils.digestToByteArray224(digest);
            SBUtils.sbMove(d, 0, iKey, 0, d != null ? d.length : 0);
            byte[][] dRef = new byte[1][];
            system.fpc_initialize_array_dynarr(dRef, 0);
            dRef[0] = d;
            SBUtils.releaseArray(dRef);
        }

        for (int i = 0; i <= 63; i++) {
            block[i] = (byte) ((iKey[i] & 0xff) ^ 0x36);
            context.oKey[i] = (byte) ((iKey[i] & 0xff) ^ 0x5C);
        }
        SBSHA2.initializeSHA224(context.Ctx);
        SBSHA2.hashSHA224(context.Ctx, block, 0, block.length);
    }

    /**
     * The outer SHA-224 hash covers the 64-byte oKey followed by the 28-byte inner digest.
     */
    public static final TMessageDigest224 finalizeMACSHA224(TMACSHA256Context context)
    {
        TMessageDigest224 Result = new TMessageDigest224();
        TMessageDigest224 digest = new TMessageDigest224();
        TSHA256Context shactx = new TSHA256Context();
        SBSHA2.finalizeSHA224(context.Ctx).fpcDeepCopy(digest);
        SBSHA2.initializeSHA224(shactx);
        SBSHA2.hashSHA224(shactx, context.oKey, 0, context.oKey != null ? context.oKey.length : 0);
        SBSHA2.hashSHA224(shactx, SBUtils.digestToByteArray224(digest), 0, 28);
        SBSHA2.finalizeSHA224(shactx).fpcDeepCopy(Result);
        return Result;
    }

    /**
     * Message bytes go straight into the inner SHA-224 context.
     */
    public static final void hashMACSHA224(TMACSHA256Context context, byte[] Buffer, int offset, int len)
    {
        SBSHA2.hashSHA224(context.Ctx, Buffer, offset, len);
    }

    /**
     * SHA-384 shares the SHA-512 context type and 128-byte block; a key over 128 bytes is replaced
     * by its 48-byte SHA-384 digest.
     */
    public static final void initializeMACSHA384(TMACSHA512Context context, byte[] _key)
    {
        TMessageDigest384 digest = new TMessageDigest384();
        byte[] iKey = new byte[128];
        byte[] block = new byte[0];
        byte[][] blockRef = new byte[1][];
        system.fpc_initialize_array_dynarr(blockRef, 0);
        blockRef[0] = block;
        SBUtils.setLength(blockRef, 128);
        block = blockRef[0];
        context.Ctx.initialize();
        if ((context.oKey != null ? context.oKey.length : 0) != 128) {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = context.oKey;
            SBUtils.setLength(ref, 128);
            context.oKey = ref[0];
        }

        SBUtils.zeroMemory(iKey, 0, 128);
        int keyLen = _key != null ? _key.length : 0;
        if (keyLen <= 128) {
            SBUtils.sbMove(_key, 0, iKey, 0, keyLen);
        } else {
            SBSHA2.hashSHA384(_key, 0, keyLen).fpcDeepCopy(digest);
            byte[] d = SBUtils.digestToByteArray384(digest);
            SBUtils.sbMove(d, 0, iKey, 0, d != null ? d.length : 0);
            byte[][] dRef = new byte[1][];
            system.fpc_initialize_array_dynarr(dRef, 0);
            dRef[0] = d;
            SBUtils.releaseArray(dRef);
        }

        for (int i = 0; i <= 127; i++) {
            block[i] = (byte) ((iKey[i] & 0xff) ^ 0x36);
            context.oKey[i] = (byte) ((iKey[i] & 0xff) ^ 0x5C);
        }
        SBSHA2.initializeSHA384(context.Ctx);
        SBSHA2.hashSHA384(context.Ctx, block, 0, block.length);
    }

    /**
     * The outer SHA-384 hash covers the 128-byte oKey followed by the 48-byte inner digest.
     */
    public static final TMessageDigest384 finalizeMACSHA384(TMACSHA512Context context)
    {
        TMessageDigest384 Result = new TMessageDigest384();
        TMessageDigest384 digest = new TMessageDigest384();
        TSHA512Context shactx = new TSHA512Context();
        SBSHA2.finalizeSHA384(context.Ctx).fpcDeepCopy(digest);
        SBSHA2.initializeSHA384(shactx);
        SBSHA2.hashSHA384(shactx, context.oKey, 0, context.oKey != null ? context.oKey.length : 0);
        SBSHA2.hashSHA384(shactx, SBUtils.digestToByteArray384(digest), 0, 48);
        SBSHA2.finalizeSHA384(shactx).fpcDeepCopy(Result);
        return Result;
    }

    /**
     * Message bytes go straight into the inner SHA-384 context.
     */
    public static final void hashMACSHA384(TMACSHA512Context context, byte[] Buffer, int offset, int len)
    {
        SBSHA2.hashSHA384(context.Ctx, Buffer, offset, len);
    }

}
