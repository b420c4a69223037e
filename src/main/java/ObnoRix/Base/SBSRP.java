/*
 * Implements the SRP password-authentication arithmetic over big integers (TLInt) held in a
 * TSRPContext. srpInitContext must create the context's integers first, and srpDestroyContext
 * releases them at the end. The server side makes B (srpServerInit, or srpPrepareServerPreKeyTLS)
 * and later S (srpPrepareServerKeyTLS or srpGetServerKey); the client side makes S with
 * srpPrepareClientKeyTLS or srpGetClientKey. The hashed values k, u and x are built either from
 * byte arrays padded to N's byte length or from hex digit strings, and then parsed back into TLInt
 * values. srpGenerateVerifier computes a stored verifier v = g^x mod p from a user name, password,
 * salt, prime and generator.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBSRP {
    static final String SInvalidSRPVerifier = "";
    static final String SSRPVerifierTooShort = "";
    static final String SSRPDatabaseTooBig = "";
    /**
     * Each generator name pairs with the TSRPPrimes_ table of the same bit size, e.g.
     * TSRPPrimesGen_2048 with the 256-byte TSRPPrimes_2048.
     */
    public static final byte TSRPPrimesGen_1536 = 2, TSRPPrimesGen_2048 = 2, TSRPPrimesGen_3072 = 5, TSRPPrimesGen_4096 = 5, TSRPPrimesGen_6144 = 5, TSRPPrimesGen_8192 = 19;
    public static int TSRPPrimesGen_1024 = 2;
    static final byte SB_MIN_SRP_PRIME_LENGTH = -128;
    static final byte SB_MIN_SRP_SALT_LENGTH = 20;
    static final int SB_MAX_SRP_DB_LENGTH = 65536;
    /**
     * Each prime table is sized in bytes as its bit count divided by 8, e.g. 1024 / 8 = 128; the
     * static initializer at the end of the class fills them.
     */
    public static byte[] TSRPPrimes_1024 = new byte[128];
    public static byte[] TSRPPrimes_1536 = new byte[192];
    public static byte[] TSRPPrimes_2048 = new byte[256];
    public static byte[] TSRPPrimes_3072 = new byte[384];
    public static byte[] TSRPPrimes_4096 = new byte[512];
    public static byte[] TSRPPrimes_6144 = new byte[768];
    public static byte[] TSRPPrimes_8192 = new byte[1024];

    /**
     * Tests the lowest bit, so negative odd values also count as odd (-3 & 1 is 1); the string
     * routines use it to spot hex strings whose length is not a whole number of bytes.
     */
    static final boolean odd(int val) {
        return (val & 1) == 1;
    }

    public static final void srpGetNewServerData(String userName, String password, TSSRPPrimeLen primeLen,
                                                 byte[][] salt, byte[][] verifier, byte[][] prime, byte[][] generator) {
    }

    /**
     * Must run before any other routine touches the context, because every TLInt field is created
     * here; it also empties Salt and marks the context Initialized. Pair it with
     * srpDestroyContext.
     */
    public static final void srpInitContext(TSRPContext cntx) {
        // The one-element arrays act as out parameters: the helper writes a possibly new reference
        // into slot 0, which is then copied back into the field. The same pattern recurs
        // throughout the class.
        byte[][] salt = {cntx.Salt};
        SBUtils.setLength(salt, 0);
        cntx.Salt = salt[0];
        TLInt[] n = new TLInt[1];
        SBMath.lCreate(n);
        cntx.N = n[0];
        TLInt[] g = new TLInt[1];
        SBMath.lCreate(g);
        cntx.G = g[0];
        TLInt[] x = new TLInt[1];
        SBMath.lCreate(x);
        cntx.X = x[0];
        TLInt[] a = new TLInt[1];
        SBMath.lCreate(a);
        cntx.A = a[0];
        TLInt[] k = new TLInt[1];
        SBMath.lCreate(k);
        cntx.K = k[0];
        TLInt[] aSmall = new TLInt[1];
        SBMath.lCreate(aSmall);
        cntx.A_Small = aSmall[0];
        TLInt[] b = new TLInt[1];
        SBMath.lCreate(b);
        cntx.B = b[0];
        TLInt[] bSmall = new TLInt[1];
        SBMath.lCreate(bSmall);
        cntx.B_Small = bSmall[0];
        TLInt[] v = new TLInt[1];
        SBMath.lCreate(v);
        cntx.V = v[0];
        TLInt[] u = new TLInt[1];
        SBMath.lCreate(u);
        cntx.U = u[0];
        TLInt[] s = new TLInt[1];
        SBMath.lCreate(s);
        cntx.S = s[0];
        cntx.Initialized = true;
    }

    /**
     * Releases the salt and destroys the same eleven TLInt fields that srpInitContext created,
     * writing back whatever reference each helper leaves in its holder.
     */
    public static final void srpDestroyContext(TSRPContext cntx) {
        byte[][] salt = {cntx.Salt};
        SBUtils.releaseArray(salt);
        cntx.Salt = salt[0];
        TLInt[] n = {cntx.N};
        SBMath.lDestroy(n);
        cntx.N = n[0];
        TLInt[] g = {cntx.G};
        SBMath.lDestroy(g);
        cntx.G = g[0];
        TLInt[] x = {cntx.X};
        SBMath.lDestroy(x);
        cntx.X = x[0];
        TLInt[] a = {cntx.A};
        SBMath.lDestroy(a);
        cntx.A = a[0];
        TLInt[] k = {cntx.K};
        SBMath.lDestroy(k);
        cntx.K = k[0];
        TLInt[] aSmall = {cntx.A_Small};
        SBMath.lDestroy(aSmall);
        cntx.A_Small = aSmall[0];
        TLInt[] b = {cntx.B};
        SBMath.lDestroy(b);
        cntx.B = b[0];
        TLInt[] bSmall = {cntx.B_Small};
        SBMath.lDestroy(bSmall);
        cntx.B_Small = bSmall[0];
        TLInt[] v = {cntx.V};
        SBMath.lDestroy(v);
        cntx.V = v[0];
        TLInt[] u = {cntx.U};
        SBMath.lDestroy(u);
        cntx.U = u[0];
        TLInt[] s = {cntx.S};
        SBMath.lDestroy(s);
        cntx.S = s[0];
    }

    /**
     * Computes the server values from N, G and V already in the context. k is hashed from the hex
     * digits of N followed by those of G and reduced mod N. Then a fresh random B_Small gives B =
     * (V*k + G^B_Small mod N) mod N. The byte buffer is released in finally even when a step
     * throws.
     */
    public static final void srpServerInit(TSRPContext cntx) {
        byte[] bytes = new byte[0];
        SBUtils.intCheckA();
        try {
            // lToStr yields the hex digits of N; the loop runs while the text starts with '0', so
            // leading zero digits do not reach the hash.
            String nStr = SBMath.lToStr(cntx.N);
            while ((nStr == null ? 0 : nStr.length()) > 0 && nStr.charAt(0) == '0')
                nStr = SBStrUtils.stringSubstring(nStr, 2, nStr == null ? 0 : nStr.length());
            if ((nStr == null ? 0 : nStr.length()) == 0)
                nStr = "";
            if (odd(nStr == null ? 0 : nStr.length())) {
                String[] padded = {nStr};
                system.fpc_unicodestr_concat(padded, "", nStr);
                nStr = padded[0];
            }

            // get padded g
            String gStr = SBMath.lToStr(cntx.G);
            while ((gStr == null ? 0 : gStr.length()) > 0 && gStr.charAt(0) == '0')
                gStr = SBStrUtils.stringSubstring(gStr, 2, gStr == null ? 0 : gStr.length());
            while ((gStr == null ? 0 : gStr.length()) < (nStr == null ? 0 : nStr.length())) {
                String[] padded = {gStr};
                system.fpc_unicodestr_concat(padded, "", gStr);
                gStr = padded[0];
            }

            String[] joined = {nStr};
            system.fpc_unicodestr_concat(joined, nStr, gStr);
            String nGStr = joined[0];
            // Two hex digits make one byte, so a 256-character string becomes a 128-byte buffer
            // for stringToBinary.
            final int lr0 = (nGStr == null ? 0 : nGStr.length()) >>> 1;
            byte[][] buf = {bytes};
            SBUtils.setLength(buf, lr0);
            bytes = buf[0];
            SBUtils.stringToBinary(nGStr, bytes, new int[]{lr0});
            TElHashFunction hf = new TElHashFunction(28929, (TElCustomCryptoProvider) null);
            hf.update(bytes, 0, bytes == null ? 0 : bytes.length);
            bytes = hf.finish();
            // The digest is turned back into text so that lInit can parse it into K.
            String v_KStr = SBUtils.binaryToString(bytes);
            SBUtils.freeAndNil(new Object[]{hf});

            TLInt[] k = {cntx.K};
            SBMath.lInit(k, v_KStr);
            cntx.K = k[0];
            TLInt[] kMod = {cntx.K};
            // Reducing K mod N puts it in the range 0 to N-1, like the other values of the
            // exchange.
            SBMath.lMod(cntx.K, cntx.N, kMod);
            cntx.K = kMod[0];
            TLInt[] bSmall = {cntx.B_Small};
            // B_Small is the server's secret exponent, drawn anew with size argument 16 on each
            // call, so B changes from call to call.
            SBMath.lGenerate(bSmall, 16);
            cntx.B_Small = bSmall[0];
            TLInt[] c1 = new TLInt[1];
            SBMath.lCreate(c1);
            TLInt l1 = c1[0];
            TLInt[] c2 = new TLInt[1];
            SBMath.lCreate(c2);
            TLInt l2 = c2[0];

            TLInt[] out1 = {l1};
            SBMath.lMult(cntx.V, cntx.K, out1);
            l1 = out1[0];
            TLInt[] out2 = {l2};
            SBMath.lmModPower(cntx.G, cntx.B_Small, cntx.N, out2, new TSBMathProgressFunc(), null, false);
            l2 = out2[0];
            TLInt[] b = {cntx.B};
            // l1 = V*K is not reduced, so the sum is taken mod N once at the end.
            SBMath.lAdd(l1, l2, b);
            cntx.B = b[0];
            TLInt[] bMod = {cntx.B};
            SBMath.lMod(cntx.B, cntx.N, bMod);
            cntx.B = bMod[0];
        } finally {
            SBUtils.releaseArray(new byte[][]{bytes});
        }
    }

    /**
     * Allocates four bytes per TLInt word (Length << 2, e.g. 32 words give 128 bytes).
     * lIntToPointerTrunc writes the value and reports the bytes it used in o0, and the array is
     * trimmed to that count, so the result length follows the value rather than the word count.
     */
    public static final byte[] srpLIntToBytesImplicit(TLInt v) {
        final int lr1 = v.Length << 2;
        byte[][] r0 = {new byte[0]};
        SBUtils.setLength(r0, lr1);
        int[] o0 = {lr1};
        SBUtils.lIntToPointerTrunc(v, r0, o0);
        SBUtils.setLength(r0, o0[0]);
        return r0[0];
    }

    /**
     * Left-pads the implicit encoding to paddedLen bytes: a 126-byte value with paddedLen 128 gets
     * 2 fill bytes prepended. A value already at or over paddedLen is returned as is and never
     * truncated.
     */
    public static final byte[] srpLIntToBytesPAD(TLInt v, int paddedLen) {
        byte[] result = srpLIntToBytesImplicit(v);
        final int padLen = paddedLen - (result != null ? result.length : 0);
        if (padLen > 0) {
            byte[][] padHolder = {new byte[0]};
            SBUtils.setLength(padHolder, padLen);
            final byte[] padBuf = padHolder[0];
            SBUtils.fillChar(padBuf, 0, (byte) ((padBuf == null ? 0 : padBuf.length) & 0xFF), 0);
            result = SBUtils.sbConcatArrays(padBuf, result);
        }
        return result;
    }

    /**
     * Computes U = H(PAD(A) | PAD(B)) in byte form and writes it to U[0]. Both values are padded
     * to the byte length of N's own encoding, so client and server get the same U only from
     * identical A, B and N. The inner finally frees the hash object; the outer one releases every
     * temporary buffer even on failure.
     */
    public static final void srpGetUTLS(TLInt A, TLInt B, TLInt N, TLInt[] U) {
        byte[] tmp_bytes = SBUtils.emptyArray();

        byte[] pB = srpLIntToBytesImplicit(N);
        // pB holds N only to fix the pad width; A and B are both padded to it, so a 128-byte N
        // yields a 256-byte hash input.
        byte[] pA = srpLIntToBytesPAD(A, pB == null ? 0 : pB.length);
        byte[] pY = srpLIntToBytesPAD(B, pB == null ? 0 : pB.length);
        byte[] pAB = SBUtils.sbConcatArrays(pA, pY);

        try {
            TElHashFunction hf = new TElHashFunction(28929, (TElCustomCryptoProvider) null);
            try {
                hf.update(pAB, 0, pAB == null ? 0 : pAB.length);
                tmp_bytes = hf.finish();
            } finally {
                SBUtils.freeAndNil(new Object[]{hf});
            }

            // pointerToLInt parses the whole digest, so U has the full width of the hash output.
            TLInt[] u = {U[0]};
            SBUtils.pointerToLInt(u, tmp_bytes, tmp_bytes == null ? 0 : tmp_bytes.length);
            U[0] = u[0];
        } finally {
            SBUtils.releaseArray(new byte[][]{pB});
            SBUtils.releaseArray(new byte[][]{pA});
            SBUtils.releaseArray(new byte[][]{pY});
            SBUtils.releaseArray(new byte[][]{pAB});
            SBUtils.releaseArray(new byte[][]{tmp_bytes});
        }
    }

    /**
     * Builds U from hex strings: N's digits set the target width nlen, and the digits of A and B
     * are stripped of leading zeros and then adjusted according to how pad compares. The A text
     * and B text are joined, decoded to bytes, hashed, and parsed into U[0]. The last comparison
     * of pad chooses whether U comes from the whole digest text or from a short leading piece of
     * it.
     */
    public static final void srpGetU(TLInt N, TLInt A, TLInt B, String pad, TLInt[] U) {
        byte[] tmp_bytes = new byte[0];
        try {
            String AStr = SBMath.lToStr(N);
            while ((AStr == null ? 0 : AStr.length()) > 0 && AStr.charAt(0) == '0')
                AStr = SBStrUtils.stringSubstring(AStr, 2, AStr == null ? 0 : AStr.length());
            if ((AStr == null ? 0 : AStr.length()) == 0)
                AStr = "";
            if (odd(AStr == null ? 0 : AStr.length())) {
                String[] padded = {AStr};
                system.fpc_unicodestr_concat(padded, "", AStr);
                AStr = padded[0];
            }

            // the length of our hexadecimal representation for the future comparison
            final int nlen = AStr == null ? 0 : AStr.length();

            // Despite its name, BStr carries the digits of parameter A; pub carries those of B,
            // and AStr holds N.
            String BStr = SBMath.lToStr(A);
            while ((BStr == null ? 0 : BStr.length()) > 0 && BStr.charAt(0) == '0')
                BStr = SBStrUtils.stringSubstring(BStr, 2, BStr == null ? 0 : BStr.length());
            if ((BStr == null ? 0 : BStr.length()) == 0)
                BStr = "";
            if ((system.fpc_unicodestr_compare_equal(pad, "") == 0 || system.fpc_unicodestr_compare_equal(pad, "") == 0)
                    && odd(BStr == null ? 0 : BStr.length())) {
                String[] padded = {BStr};
                system.fpc_unicodestr_concat(padded, "", BStr);
                BStr = padded[0];
            }

            if (system.fpc_unicodestr_compare_equal(pad, "") == 0 || system.fpc_unicodestr_compare_equal(pad, "") == 0) {
                while ((BStr == null ? 0 : BStr.length()) < nlen) {
                    String[] padded = {BStr};
                    system.fpc_unicodestr_concat(padded, "", BStr);
                    BStr = padded[0];
                }
            }

            String pub = SBMath.lToStr(B);
            while ((pub == null ? 0 : pub.length()) > 0 && pub.charAt(0) == '0')
                pub = SBStrUtils.stringSubstring(pub, 2, pub == null ? 0 : pub.length());
            if ((pub == null ? 0 : pub.length()) == 0)
                pub = "";
            if ((system.fpc_unicodestr_compare_equal(pad, "") == 0 || system.fpc_unicodestr_compare_equal(pad, "") == 0)
                    && odd(pub == null ? 0 : pub.length())) {
                String[] padded = {pub};
                system.fpc_unicodestr_concat(padded, "", pub);
                pub = padded[0];
            }

            if (system.fpc_unicodestr_compare_equal(pad, "") == 0 || system.fpc_unicodestr_compare_equal(pad, "") == 0) {
                while ((pub == null ? 0 : pub.length()) < (BStr == null ? 0 : BStr.length())) {
                    String[] padded = {pub};
                    system.fpc_unicodestr_concat(padded, "", pub);
                    pub = padded[0];
                }
            }

            if (system.fpc_unicodestr_compare_equal(pad, "") == 0)
                BStr = "";

            String[] joined = {BStr};
            system.fpc_unicodestr_concat(joined, BStr, pub);
            BStr = joined[0];

            // Half the hex length gives the byte count, e.g. 512 digits become 256 bytes.
            final int lr0 = (BStr == null ? 0 : BStr.length()) >>> 1;
            byte[][] buf = {tmp_bytes};
            SBUtils.setLength(buf, lr0);
            tmp_bytes = buf[0];
            SBUtils.stringToBinary(BStr, tmp_bytes, new int[]{lr0});
            TElHashFunction hf = new TElHashFunction(28929, (TElCustomCryptoProvider) null);
            hf.update(tmp_bytes, 0, tmp_bytes == null ? 0 : tmp_bytes.length);
            tmp_bytes = hf.finish();
            // The digest goes back to text so that lInit can parse it, matching how srpServerInit
            // builds K.
            String U_str = SBUtils.binaryToString(tmp_bytes);
            SBUtils.freeAndNil(new Object[]{hf});

            if (odd(U_str == null ? 0 : U_str.length())) {
                String[] padded = {U_str};
                system.fpc_unicodestr_concat(padded, "", U_str);
                U_str = padded[0];
            }

            TLInt[] u = {U[0]};
            if (system.fpc_unicodestr_compare_equal(pad, "") != 0)
                SBMath.lInit(u, U_str);
            else
                SBMath.lInit(u, SBStrUtils.stringSubstring(U_str, 1, 4));
            U[0] = u[0];
        } finally {
            SBUtils.releaseArray(new byte[][]{tmp_bytes});
        }
    }

    /**
     * Draws a random client secret A_Small with lGenerate and computes A = G^A_Small mod N. The
     * work is done on ctx after cntx.fpcDeepCopy(ctx).
     */
    public static final void srpGetA(TSRPContext cntx) {
        TSRPContext ctx = new TSRPContext();
        cntx.fpcDeepCopy(ctx);
        TLInt[] aSmall = {ctx.A_Small};
        SBMath.lGenerate(aSmall, 16);
        ctx.A_Small = aSmall[0];
        TLInt[] a = {ctx.A};
        SBMath.lmModPower(ctx.G, ctx.A_Small, ctx.N, a, new TSBMathProgressFunc(), null, false);
        ctx.A = a[0];
    }

    /**
     * Draws a new B_Small and computes B = (G^B_Small mod N + K*V) mod N on ctx after
     * cntx.fpcDeepCopy(ctx). K must already hold k, which is why srpPrepareServerPreKeyTLS
     * computes it first. The three temporaries are destroyed in finally.
     */
    public static final void srpGetB(TSRPContext cntx) {
        TSRPContext ctx = new TSRPContext();
        cntx.fpcDeepCopy(ctx);
        TLInt[] c1 = new TLInt[1];
        SBMath.lCreate(c1);
        TLInt l1 = c1[0];
        TLInt[] c2 = new TLInt[1];
        SBMath.lCreate(c2);
        TLInt l2 = c2[0];
        TLInt[] c3 = new TLInt[1];
        SBMath.lCreate(c3);
        TLInt l3 = c3[0];
        try {
            TLInt[] bSmall = {ctx.B_Small};
            SBMath.lGenerate(bSmall, 16);
            ctx.B_Small = bSmall[0];
            TLInt[] out1 = {l1};
            SBMath.lmModPower(ctx.G, ctx.B_Small, ctx.N, out1, new TSBMathProgressFunc(), null, false);
            l1 = out1[0];
            TLInt[] out2 = {l2};
            SBMath.lMult(ctx.K, ctx.V, out2);
            l2 = out2[0];
            TLInt[] out3 = {l3};
            SBMath.lAdd(l1, l2, out3);
            l3 = out3[0];
            TLInt[] b = {ctx.B};
            SBMath.lModEx(l3, ctx.N, b);
            ctx.B = b[0];
        } finally {
            SBMath.lDestroy(new TLInt[]{l1});
            SBMath.lDestroy(new TLInt[]{l2});
            SBMath.lDestroy(new TLInt[]{l3});
        }
    }

    /**
     * Computes k = H(N | PAD(G)), with G padded to N's byte length, and stores it in cntx.K. The
     * TLS paths use this instead of the hex-string derivation in srpServerInit.
     */
    public static final void srpGetK(TSRPContext cntx) {
        TSRPContext ctx = new TSRPContext();
        cntx.fpcDeepCopy(ctx);
        byte[] r0 = srpLIntToBytesImplicit(ctx.N);
        byte[] r1 = srpLIntToBytesPAD(ctx.G, r0 == null ? 0 : r0.length);
        byte[] r2 = SBUtils.sbConcatArrays(r0, r1);
        byte[] r3 = SBUtils.emptyArray();

        try {
            TElHashFunction hf = new TElHashFunction(28929, (TElCustomCryptoProvider) null);
            try {
                hf.update(r2, 0, r2 == null ? 0 : r2.length);
                r3 = hf.finish();
            } finally {
                SBUtils.freeAndNil(new Object[]{hf});
            }

            TLInt[] k = {ctx.K};
            // This pointerToLInt overload takes a start offset, here 0, followed by the digest
            // length.
            SBUtils.pointerToLInt(k, r3, 0, r3 == null ? 0 : r3.length);
            cntx.K = k[0];
        } finally {
            SBUtils.releaseArray(new byte[][]{r0});
            SBUtils.releaseArray(new byte[][]{r1});
            SBUtils.releaseArray(new byte[][]{r2});
            SBUtils.releaseArray(new byte[][]{r3});
        }
    }

    /**
     * Computes x = H(salt | H(UTF-8 userName, ':', UTF-8 passwd)) and writes it to x[0]. Each
     * intermediate array is released as soon as the next hash has consumed it.
     */
    public static final void srpPrepareClientX(String userName, String passwd, byte[] salt, TLInt[] x) {
        byte[] b = SBUtils.sbConcatArrays(
                SBUtils.sbConcatArrays(
                        SBStrUtils.strToUTF8(userName),
                        (byte) (srpPrepareClientXColon & 0xFF & 0xFF)),  // ':'
                SBStrUtils.strToUTF8(passwd));

        TElHashFunction hf = new TElHashFunction(28929, (TElCustomCryptoProvider) null);
        byte[] b2;
        try {
            hf.update(b, 0, b == null ? 0 : b.length);
            b2 = hf.finish();
        } finally {
            SBUtils.freeAndNil(new Object[]{hf});
        }
        SBUtils.releaseArray(new byte[][]{b});
        // In the outer hash input, the salt comes first and the inner digest follows it.
        b = SBUtils.sbConcatArrays(salt, b2);
        SBUtils.releaseArray(new byte[][]{b2});
        hf = new TElHashFunction(28929, (TElCustomCryptoProvider) null);
        byte[] b3;
        try {
            hf.update(b, 0, b == null ? 0 : b.length);
            b3 = hf.finish();
        } finally {
            SBUtils.freeAndNil(new Object[]{hf});
        }
        SBUtils.releaseArray(new byte[][]{b});
        TLInt[] result = {x[0]};
        SBUtils.pointerToLInt(result, b3, b3 == null ? 0 : b3.length);
        x[0] = result[0];
        SBUtils.releaseArray(new byte[][]{b3});
    }

    /**
     * srpGetClientKey calls this to obtain the multiplier that it applies to both G^X mod N and N.
     */
    static final void genMulty(TLInt A, TLInt B, String pad, TLInt[] M) {
        byte[] bRes = new byte[0];
        try {
            if (system.fpc_unicodestr_compare_equal(pad, "") == 0 || system.fpc_unicodestr_compare_equal(pad, "") == 0) {
                TLInt[] m = {M[0]};
                SBMath.lInit(m, "");
                M[0] = m[0];
                return;
            }

            if (system.fpc_unicodestr_compare_equal(pad, "") != 0 && system.fpc_unicodestr_compare_equal(pad, "") != 0) {
                TLInt[] m = {M[0]};
                SBMath.lInit(m, "");
                M[0] = m[0];
                return;
            }

            String AStr = SBMath.lToStr(A);
            while ((AStr == null ? 0 : AStr.length()) > 0 && AStr.charAt(0) == '0')
                AStr = SBStrUtils.stringSubstring(AStr, 2, AStr == null ? 0 : AStr.length());
            if ((AStr == null ? 0 : AStr.length()) == 0)
                AStr = "";
            if (odd(AStr == null ? 0 : AStr.length())) {
                String[] padded = {AStr};
                system.fpc_unicodestr_concat(padded, "", AStr);
                AStr = padded[0];
            }
            String BStr = SBMath.lToStr(B);
            while ((BStr == null ? 0 : BStr.length()) > 0 && BStr.charAt(0) == '0')
                BStr = SBStrUtils.stringSubstring(BStr, 2, BStr == null ? 0 : BStr.length());

            while ((BStr == null ? 0 : BStr.length()) < (AStr == null ? 0 : AStr.length())) {
                String[] padded = {BStr};
                system.fpc_unicodestr_concat(padded, "", BStr);
                BStr = padded[0];
            }

            String[] joined = {AStr};
            system.fpc_unicodestr_concat(joined, AStr, BStr);
            String res_ = joined[0];
            final int lr0 = (res_ == null ? 0 : res_.length()) >>> 1;
            byte[][] buf = {bRes};
            SBUtils.setLength(buf, lr0);
            bRes = buf[0];
            SBUtils.stringToBinary(res_, bRes, new int[]{lr0});
            TElHashFunction hf = new TElHashFunction(28929, (TElCustomCryptoProvider) null);
            hf.update(bRes, 0, bRes == null ? 0 : bRes.length);
            bRes = hf.finish();
            SBUtils.freeAndNil(new Object[]{hf});
            TLInt[] m = {M[0]};
            SBMath.lInit(m, SBUtils.binaryToString(bRes));
            M[0] = m[0];
            TLInt[] mMod = {M[0]};
            SBMath.lMod(M[0], A, mMod);
            M[0] = mMod[0];
        } finally {
            SBUtils.releaseArray(new byte[][]{bRes});
        }
    }

    /**
     * Recomputes A, U and K when each still equals the freshly created TLInt l, or in every case
     * when overwrite is true. The order matters: U hashes A, so A is refreshed first, and U also
     * reads cntx.B, which must already hold the server's value.
     */
    static final void srpPrepareClientParamsTLS(TSRPContext cntx, boolean overwrite) {
        TLInt[] c = new TLInt[1];
        SBMath.lCreate(c);
        TLInt l = c[0];
        try {
            if (SBMath.lEqual(cntx.A, l) || overwrite)
                srpGetA(cntx);
            if (SBMath.lEqual(cntx.U, l) || overwrite) {
                TLInt[] u = {cntx.U};
                srpGetUTLS(cntx.A, cntx.B, cntx.N, u);
                cntx.U = u[0];
            }
            if (SBMath.lEqual(cntx.K, l) || overwrite)
                srpGetK(cntx);
        } finally {
            SBMath.lDestroy(new TLInt[]{l});
        }
    }

    /**
     * Computes the client premaster on the TLS path. It rejects a B that is 0 mod N, refreshes A,
     * U and K, and then computes S = (B - K*G^X mod N)^(A_Small + U*X) mod N. X must be set
     * beforehand, e.g. from srpPrepareClientX.
     */
    public static final void srpPrepareClientKeyTLS(TSRPContext cntx) {
        if (srpIsZeroModN(cntx.B, cntx.N))
            throw new IllegalArgumentException("Invalid SRP server public value");
        srpPrepareClientParamsTLS(cntx, true);

        TLInt[] c1 = new TLInt[1];
        SBMath.lCreate(c1);
        TLInt t1 = c1[0];
        TLInt[] c2 = new TLInt[1];
        SBMath.lCreate(c2);
        TLInt t2 = c2[0];
        TLInt[] c3 = new TLInt[1];
        SBMath.lCreate(c3);
        TLInt t3 = c3[0];
        try {
            TLInt[] out = {t1};
            SBMath.lmModPower(cntx.G, cntx.X, cntx.N, out, new TSBMathProgressFunc(), null, false);
            t1 = out[0];
            out = new TLInt[]{t2};
            SBMath.lMult(t1, cntx.K, out);
            t2 = out[0];
            out = new TLInt[]{t1};
            SBMath.lModEx(t2, cntx.N, out);
            t1 = out[0];
            // Adding N before subtracting keeps the difference non-negative: with N = 23, B = 5
            // and t1 = 9, the base becomes (5 + 23 - 9) mod 23 = 19, the same as (5 - 9) mod 23.
            if (!SBMath.lGreater(cntx.B, t1)) {
                out = new TLInt[]{t2};
                SBMath.lAdd(cntx.B, cntx.N, out);
                t2 = out[0];
                out = new TLInt[]{t3};
                SBMath.lSub(t2, t1, out);
                t3 = out[0];
                out = new TLInt[]{t1};
                SBMath.lModEx(t3, cntx.N, out);
                t1 = out[0];
            } else {
                out = new TLInt[]{t2};
                SBMath.lSub(cntx.B, t1, out);
                t2 = out[0];
                out = new TLInt[]{t1};
                SBMath.lModEx(t2, cntx.N, out);
                t1 = out[0];
            }
            out = new TLInt[]{t3};
            // The exponent A_Small + U*X is not reduced before the modular power.
            SBMath.lMult(cntx.U, cntx.X, out);
            t3 = out[0];
            out = new TLInt[]{t2};
            SBMath.lAdd(cntx.A_Small, t3, out);
            t2 = out[0];
            TLInt[] s = {cntx.S};
            SBMath.lmModPower(t1, t2, cntx.N, s, new TSBMathProgressFunc(), null, false);
            cntx.S = s[0];
        } finally {
            SBMath.lDestroy(new TLInt[]{t1});
            SBMath.lDestroy(new TLInt[]{t2});
            SBMath.lDestroy(new TLInt[]{t3});
        }
    }

    /**
     * Recomputes K when it equals the freshly created l or when overwrite is true;
     * srpPrepareServerPreKeyTLS always passes true.
     */
    static final void srpPrepareServerPreKeyParamsTLS(TSRPContext cntx, boolean overwrite) {
        TLInt[] c = new TLInt[1];
        SBMath.lCreate(c);
        TLInt l = c[0];
        try {
            if (SBMath.lEqual(cntx.K, l) || overwrite)
                srpGetK(cntx);
        } finally {
            SBMath.lDestroy(new TLInt[]{l});
        }
    }

    /**
     * K is computed before srpGetB because B = G^b + K*V uses it.
     */
    public static final void srpPrepareServerPreKeyTLS(TSRPContext cntx) {
        srpPrepareServerPreKeyParamsTLS(cntx, true);
        srpGetB(cntx);
    }

    /**
     * Returns whether value mod n equals an explicitly zeroed TLInt, e.g. value = 2N gives
     * remainder 0 and true. Both temporaries are destroyed in finally, even when lMod throws.
     */
    private static boolean srpIsZeroModN(TLInt value, TLInt n) {
        TLInt[] rem = new TLInt[1];
        SBMath.lCreate(rem);
        TLInt[] zero = new TLInt[1];
        SBMath.lCreate(zero);
        SBMath.lZero(zero);
        try {
            SBMath.lMod(value, n, rem);
            return SBMath.lEqual(rem[0], zero[0]);
        } finally {
            SBMath.lDestroy(rem);
            SBMath.lDestroy(zero);
        }
    }

    /**
     * Computes the server premaster on the TLS path. It rejects an A that is 0 mod N, derives U
     * with srpGetUTLS from A, B and N, and computes S = (V^U mod N * A)^B_Small mod N. V and
     * B_Small must already be in the context.
     */
    public static final void srpPrepareServerKeyTLS(TSRPContext cntx) {
        if (srpIsZeroModN(cntx.A, cntx.N))
            throw new IllegalArgumentException("Invalid SRP client public value");
        TLInt[] c1 = new TLInt[1];
        SBMath.lCreate(c1);
        TLInt t1 = c1[0];
        TLInt[] c2 = new TLInt[1];
        SBMath.lCreate(c2);
        TLInt t2 = c2[0];
        try {
            TLInt[] u = {cntx.U};
            srpGetUTLS(cntx.A, cntx.B, cntx.N, u);
            cntx.U = u[0];
            TLInt[] out = {t1};
            SBMath.lmModPower(cntx.V, cntx.U, cntx.N, out, new TSBMathProgressFunc(), null, false);
            t1 = out[0];
            out = new TLInt[]{t2};
            // The product (V^U mod N) * A is left unreduced; the modular power below brings the
            // result under N.
            SBMath.lMult(t1, cntx.A, out);
            t2 = out[0];
            TLInt[] s = {cntx.S};
            SBMath.lmModPower(t2, cntx.B_Small, cntx.N, s, new TSBMathProgressFunc(), null, false);
            cntx.S = s[0];
        } finally {
            SBMath.lDestroy(new TLInt[]{t1});
            SBMath.lDestroy(new TLInt[]{t2});
        }
    }

    /**
     * Computes the client premaster on the hex-string path. After rejecting a B that is 0 mod N,
     * it forms the base (B + N*m - m*(G^X mod N)) mod N, with m from genMulty. The exponent is X*U
     * + A_Small, with U from srpGetU, and S = base^exponent mod N.
     */
    public static final void srpGetClientKey(TSRPContext cntx) {
        SBUtils.intCheckB();
        if (srpIsZeroModN(cntx.B, cntx.N))
            throw new IllegalArgumentException("Invalid SRP server public value");
        TLInt[] c1 = new TLInt[1];
        SBMath.lCreate(c1);
        TLInt t1 = c1[0];
        TLInt[] c2 = new TLInt[1];
        SBMath.lCreate(c2);
        TLInt t2 = c2[0];
        TLInt[] c3 = new TLInt[1];
        SBMath.lCreate(c3);
        TLInt t3 = c3[0];
        TLInt[] out = {t1};
        SBMath.lmModPower(cntx.G, cntx.X, cntx.N, out, new TSBMathProgressFunc(), null, false);
        t1 = out[0];
        out = new TLInt[]{t3};
        genMulty(cntx.N, cntx.G, "", out);
        t3 = out[0];
        out = new TLInt[]{t2};
        SBMath.lMult(t1, t3, out);
        t2 = out[0];
        out = new TLInt[]{t1};
        // Adding N*m keeps the later subtraction of m*(G^X mod N) non-negative, because G^X mod N
        // is below N; the lMod afterwards removes the extra multiple of N.
        SBMath.lMult(cntx.N, t3, out);
        t1 = out[0];
        out = new TLInt[]{t3};
        SBMath.lAdd(cntx.B, t1, out);
        t3 = out[0];
        out = new TLInt[]{t1};
        SBMath.lSub(t3, t2, out);
        t1 = out[0];
        out = new TLInt[]{t2};
        SBMath.lMod(t1, cntx.N, out);
        t2 = out[0];
        out = new TLInt[]{t1};
        // lCopy moves the reduced base back into t1, so that t2 can be reused for X*U.
        SBMath.lCopy(out, t2);
        t1 = out[0];
        out = new TLInt[]{t3};
        srpGetU(cntx.N, cntx.A, cntx.B, "", out);
        t3 = out[0];
        out = new TLInt[]{t2};
        SBMath.lMult(cntx.X, t3, out);
        t2 = out[0];
        out = new TLInt[]{t3};
        SBMath.lAdd(t2, cntx.A_Small, out);
        t3 = out[0];
        SBMath.lToStr(t3);
        TLInt[] s = {cntx.S};
        SBMath.lmModPower(t1, t3, cntx.N, s, new TSBMathProgressFunc(), null, false);
        cntx.S = s[0];
    }

    /**
     * Computes the server premaster on the hex-string path. It rejects an A that is 0 mod N, sets
     * U from srpGetU, and computes S = ((V^U mod N * A) mod N)^B_Small mod N. Unlike the TLS
     * variant, the explicit reduction before the power keeps the base below N.
     */
    public static final void srpGetServerKey(TSRPContext cntx) {
        SBUtils.intCheckB();
        if (srpIsZeroModN(cntx.A, cntx.N))
            throw new IllegalArgumentException("Invalid SRP client public value");
        TLInt[] c1 = new TLInt[1];
        SBMath.lCreate(c1);
        TLInt t1 = c1[0];
        TLInt[] c2 = new TLInt[1];
        SBMath.lCreate(c2);
        TLInt t2 = c2[0];
        TLInt[] u = {cntx.U};
        srpGetU(cntx.N, cntx.A, cntx.B, "", u);
        cntx.U = u[0];
        TLInt[] out = {t1};
        SBMath.lmModPower(cntx.V, cntx.U, cntx.N, out, new TSBMathProgressFunc(), null, false);
        t1 = out[0];
        out = new TLInt[]{t2};
        SBMath.lMult(t1, cntx.A, out);
        t2 = out[0];
        out = new TLInt[]{t1};
        SBMath.lMod(t2, cntx.N, out);
        t1 = out[0];
        TLInt[] s = {cntx.S};
        SBMath.lmModPower(t1, cntx.B_Small, cntx.N, s, new TSBMathProgressFunc(), null, false);
        cntx.S = s[0];
    }

    /**
     * Rounds the hex length up to whole bytes: 5 digits give (5 + 1) >>> 1 = 3 bytes, and 6 digits
     * also give 3. stringToBinary then fills the buffer from the digits.
     */
    public static final byte[] lIntToBytes(TLInt number) {
        String s = SBMath.lToStr(number);
        final int lr1 = (s == null ? 0 : s.length()) + 1 >>> 1;
        byte[][] buf = {new byte[0]};
        SBUtils.setLength(buf, lr1);
        byte[] res = buf[0];
        s = SBMath.lToStr(number);
        SBUtils.stringToBinary(s, res, new int[]{lr1});
        return res;
    }

    /**
     * Parses the bytes as text through binaryToString into the holder tmp, which is built around
     * l.
     */
    public static final void lInitBytes(TLInt l, byte[] s) {
        TLInt[] tmp = {l};
        SBMath.lInit(tmp, SBUtils.binaryToString(s));
    }

    /**
     * Derives x with srpPrepareClientX, reads the prime pB and the generator pG as big integers,
     * and returns v = g^x mod p as bytes. All four TLInts and the working buffer are released in
     * finally, after the return value has been taken.
     */
    public static final byte[] srpGenerateVerifier(String userName, String passwd, byte[] pB, byte[] pG, byte[] salt) {
        byte[] result = new byte[0];
        TLInt[] c1 = new TLInt[1];
        SBMath.lCreate(c1);
        TLInt l_x = c1[0];
        TLInt[] c2 = new TLInt[1];
        SBMath.lCreate(c2);
        TLInt l_p = c2[0];
        TLInt[] c3 = new TLInt[1];
        SBMath.lCreate(c3);
        TLInt l_g = c3[0];
        TLInt[] c4 = new TLInt[1];
        SBMath.lCreate(c4);
        TLInt v = c4[0];
        try {
            TLInt[] out = {l_x};
            srpPrepareClientX(userName, passwd, salt, out);
            l_x = out[0];
            out = new TLInt[]{l_p};
            SBUtils.pointerToLInt(out, pB, pB == null ? 0 : pB.length);
            l_p = out[0];
            out = new TLInt[]{l_g};
            SBUtils.pointerToLInt(out, pG, pG == null ? 0 : pG.length);
            l_g = out[0];
            out = new TLInt[]{v};
            SBMath.lmModPower(l_g, l_x, l_p, out, new TSBMathProgressFunc(), null, false);
            v = out[0];
            // Reserves four bytes per TLInt word, e.g. 128 bytes for a 32-word v. The result is
            // then cut to the count that lIntToPointer reports through written.
            final int no0 = v.Length << 2;
            byte[][] buf = {result};
            SBUtils.setLength(buf, no0);
            result = buf[0];
            int[] written = {no0};
            SBUtils.lIntToPointer(v, buf, written);
            result = buf[0];
            return SBUtils.cloneArray(result, 0, written[0]);
        } finally {
            SBUtils.releaseArray(new byte[][]{result});
            SBMath.lDestroy(new TLInt[]{l_x});
            SBMath.lDestroy(new TLInt[]{l_p});
            SBMath.lDestroy(new TLInt[]{l_g});
            SBMath.lDestroy(new TLInt[]{v});
        }
    }

    /**
     * Separator byte placed between the UTF-8 user name and the password in srpPrepareClientX.
     */
    static final byte srpPrepareClientXColon = (byte) ':';

    static {
        // Fills each prime table once at class initialization, copying exactly as many bytes as
        // the array holds, from 128 for 1024 bits up to 1024 for 8192 bits.
        system.fpc_tcon_byte_array_from_string("", TSRPPrimes_1024, 0, 128);
        system.fpc_tcon_byte_array_from_string("", TSRPPrimes_1536, 0, 192);
        system.fpc_tcon_byte_array_from_string("", TSRPPrimes_2048, 0, 256);
        system.fpc_tcon_byte_array_from_string("", TSRPPrimes_3072, 0, 384);
        system.fpc_tcon_byte_array_from_string("", TSRPPrimes_4096, 0, 512);
        system.fpc_tcon_byte_array_from_string("", TSRPPrimes_6144, 0, 768);
        system.fpc_tcon_byte_array_from_string("", TSRPPrimes_8192, 0, 1024);
    }
}
