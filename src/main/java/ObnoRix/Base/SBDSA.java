/*
 * Generates DSA domain parameters and key pairs, signs hashes, verifies signatures, and reads and
 * writes DSA private keys as DER structures. Input byte arrays become TLInt big integers through
 * SBUtils.pointerToLInt, SBMath does the arithmetic, and SBUtils.lIntToPointer writes results into
 * caller-owned byte[][] buffers whose int[] holders carry capacity in and actual length out. Most
 * generation and signing methods first check those capacities; if a buffer is too small they store
 * the required sizes and return false without computing anything. The external variants use the
 * platform's "DSA" KeyPairGenerator in place of the in-house prime search. Every TLInt obtained
 * from lCreate is handed back through lDestroy, usually in a finally block.
 */
package ObnoRix.Base;

import java.security.AlgorithmParameterGenerator;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.DSAGenParameterSpec;
import java.security.spec.DSAParameterSpec;

import org.freepascal.rtl.TObject;

/**
 * Holds only static members, and each call works on its own locals and the shared SBRandom
 * generator.
 */
public final class SBDSA {

  /**
   * Accepts a signature only if v equals r. The method computes w = s⁻¹ mod q, u1 = hash·w mod q
   * and u2 = r·w mod q, then v = (g^u1 · y^u2 mod p) mod q. It returns false without computing
   * anything when any of q, g, y, r or s exceeds p, or when r or s is outside 1..q−1.
   */
  public static final boolean validateSignature(byte[] hash, byte[] p, byte[] q, byte[] g, byte[] y, byte[] r, byte[] s) {
    boolean result;
    // Each TLInt is held in a one-element array so SBMath routines can replace it as an output
    // parameter.
    TLInt[] lHash = new TLInt[1];
    TLInt[] lP = new TLInt[1];
    TLInt[] lQ = new TLInt[1];
    TLInt[] lG = new TLInt[1];
    TLInt[] lY = new TLInt[1];
    TLInt[] lR = new TLInt[1];
    TLInt[] lS = new TLInt[1];
    TLInt[] lTmp = new TLInt[1];
    TLInt[] lInv = new TLInt[1];
    result = false;
    SBUtils.intCheckA();

    SBMath.lCreate(lHash);
    SBMath.lCreate(lP);
    SBMath.lCreate(lQ);
    SBMath.lCreate(lG);
    SBMath.lCreate(lY);
    SBMath.lCreate(lR);
    SBMath.lCreate(lS);
    SBMath.lCreate(lTmp);
    SBMath.lCreate(lInv);
    try {
      SBUtils.pointerToLInt(lHash, hash, hash != null ? hash.length : 0);
      SBUtils.pointerToLInt(lP, p, p != null ? p.length : 0);
      SBUtils.pointerToLInt(lQ, q, q != null ? q.length : 0);
      SBUtils.pointerToLInt(lG, g, g != null ? g.length : 0);
      SBUtils.pointerToLInt(lY, y, y != null ? y.length : 0);
      SBUtils.pointerToLInt(lR, r, r != null ? r.length : 0);
      SBUtils.pointerToLInt(lS, s, s != null ? s.length : 0);
      {
        // Truncates the hash to q's byte length by shifting away its low bytes. Example: for a
        // 160-bit q (20 bytes) and a 32-byte hash whose top bit is set, val4 = 12, so the hash is
        // shifted right by 96 bits. Sizes come from significant bits, so a hash with a leading
        // zero byte (31 significant bytes) is shifted by only 88 bits.
        int val = SBMath.lBitCount(lQ[0]);

        int val1 = SBMath.lBitCount(lHash[0]);
        int val2 = (val1 + 7) >>> 3;
        int val3 = (val + 7) >>> 3;
        int val4 = val2 - val3;

        if (0 < val4
        ) {
          SBMath.lShrNum(lHash[0], lTmp, val4 << 3);
          SBMath.lCopy(lHash, lTmp[0]);
        }

      }
      // A value equal to p passes this test. Only strictly greater values are rejected here.
      if (SBMath.lGreater(lQ[0], lP[0]) || SBMath.lGreater(lG[0], lP[0]) || SBMath.lGreater(lY[0], lP[0]) || SBMath.lGreater(lS[0], lP[0]) || SBMath.lGreater(lR[0], lP[0])) {
         return false;
      }
      // r and s must both lie in the range 0 < value < q
      if (!SBMath.lGreater(lQ[0], lR[0]) || !SBMath.lGreater(lQ[0], lS[0]) || SBMath.lBitCount(lR[0]) == 0 || SBMath.lBitCount(lS[0]) == 0) {
         return false;
      }
      // Only lInv is used afterwards, as w, the inverse of s modulo q. lTmp is overwritten by the
      // next multiplication.
      SBMath.lgcd(lS[0], lQ[0], lTmp, lInv);
      SBMath.lMult(lHash[0], lInv[0], lTmp);

      // u1 is kept in lS and u2 in lHash
      SBMath.lMod(lTmp[0], lQ[0], lS);
      // u1 now sits in lS, so the product r·w must go through lTmp before being reduced into
      // lHash.
      SBMath.lMult(lR[0], lInv[0], lTmp);

      SBMath.lMod(lTmp[0], lQ[0], lHash);
      // g^u1 mod p goes into lTmp.
      SBMath.lmModPower(lG[0], lS[0], lP[0], lTmp, new TSBMathProgressFunc(), null, false);
      // y^u2 mod p overwrites lG, because g is no longer needed after the previous step.
      SBMath.lmModPower(lY[0], lHash[0], lP[0], lG, new TSBMathProgressFunc(), null, false);
      // The two powers are multiplied, reduced mod p and then mod q, which gives v in lS.
      SBMath.lMult(lG[0], lTmp[0], lS);
      SBMath.lMod(lS[0], lP[0], lTmp);
      SBMath.lMod(lTmp[0], lQ[0], lS);
      // lEqual compares the reduced v with the r taken from the signature.
      result = SBMath.lEqual(lS[0], lR[0]);

    } finally {
      // The finally block runs on the early false returns as well, so every created TLInt is
      // destroyed.
      SBMath.lDestroy(lHash);
      SBMath.lDestroy(lP);
      SBMath.lDestroy(lQ);
      SBMath.lDestroy(lG);
      SBMath.lDestroy(lY);
      SBMath.lDestroy(lR);
      SBMath.lDestroy(lS);
      SBMath.lDestroy(lTmp);
      SBMath.lDestroy(lInv);
    }
    return result;
  }

  /**
   * Produces one 160-bit candidate for q and leaves the bytes it hashed in seed[0], so the next
   * call can build on them. The candidate is SHA-1 of 25 fresh random bytes XORed with SHA-1 of
   * the same bytes after their last byte is changed. The caller loops until lIsPrime accepts the
   * result.
   */
  static final void generateDSAQ(TLInt[] q, byte[][] seed)
  {
    TMessageDigest160 digest_1;
    TMessageDigest160 digest_2;
    byte[][] holder;
    byte[] s;
    byte[] q_bstr;
    byte[] digest_1_bytes;
    byte[] digest_2_bytes;
    int i;

    digest_1 = new TMessageDigest160();
    digest_2 = new TMessageDigest160();
    holder = new byte[][] {new byte[0]};
    SBUtils.setLength(holder, 25);
    s = holder[0];
    holder = new byte[][] {new byte[0]};
    SBUtils.setLength(holder, 20);
    q_bstr = holder[0];

    // The generator is reseeded from the time on every call, before the 25 random bytes are drawn.
    SBRandom.sbRndSeedTime();
    i = -1;
    do {
      ++i;
      // The do-while runs for i = 0..24, filling every byte of s.
      s[i] = (byte)(SBRandom.sbRndGenerate(256) & 0xFF);
    } while(!(i >= 24));
    SBSHA.hashSHA1(s, 25).fpcDeepCopy(digest_1);
    // Replaces the last byte with the last byte of the caller's seed array plus one, wrapping 255
    // to 0. It does not use the random byte just drawn.
    s[24] = (byte)((( ((int) seed[0][24] & 0xFF) & 0xFF) + 1) & 0xFF);
    SBSHA.hashSHA1(s, 25).fpcDeepCopy(digest_2);
    digest_1_bytes = SBUtils.digestToByteArray160(digest_1);
    digest_2_bytes = SBUtils.digestToByteArray160(digest_2);
    i = -1;
    do {
      ++i;
      // XORs the two 20-byte digests byte by byte, for i = 0..19.
      q_bstr[i] = (byte)((( ((int) digest_2_bytes[i] & 0xFF) & 0xFF ^  ((int) digest_1_bytes[i] & 0xFF) & 0xFF) & 0xFF));
    } while(!(i >= 19));
    try {
      // Setting the top bit of the first byte makes the candidate exactly 160 bits long. Setting
      // the low bit of the last byte makes it odd.
      q_bstr[0] = (byte)((( ((int) q_bstr[0] & 0xFF) & 0xFF | 0x80) & 0xFF));
      q_bstr[19] = (byte)((( ((int) q_bstr[19] & 0xFF) & 0xFF | 1) & 0xFF));
      // The 20 bytes become q. The modified 25-byte input is then copied into seed[0] for the
      // following call.
      SBUtils.pointerToLInt(q, q_bstr, 20);
      SBUtils.sbMove(s, 0, seed[0], 0, 25);
    } finally {
      // Only the two digest byte arrays are released here.
      SBUtils.releaseArrays(new byte[][] {digest_1_bytes}, new byte[][] {digest_2_bytes});
    }
  }

  /**
   * Builds a candidate p as q·k + ff, where k is a fresh random value of (l − 160)/8 bytes. For l
   * = 1024 that is 108 bytes. k is returned through k[0]. The callers pass their lMin holder,
   * which keeps the multiplier of the last candidate.
   */
  static final void generateDSAP(TLInt[] p, TLInt q, TLInt[] k, int l)
  {
    TLInt[] tmp = new TLInt[1];
    TLInt[] ff = new TLInt[1];

    SBMath.lCreate(tmp);
    SBMath.lCreate(ff);

    // The byte count is computed with an unsigned shift, so it assumes l is at least 160.
    SBRandom.sbRndGenerateLInt(k[0], (l - 160) >>> 3);
    // Masking with −2 clears bit 0 of the lowest digit, which makes k even.
    k[0].Digits[0] = k[0].Digits[0] & -2;
    SBMath.lMult(q, k[0], tmp);
    SBMath.lAdd(tmp[0], ff[0], p);
    SBMath.lDestroy(tmp);
    SBMath.lDestroy(ff);
  }

  /**
   * Fills p, q, g, y and x from a platform-generated DSA key pair of L bits. If the default
   * parameters give a q shorter than N bits, it generates new parameters with an N-bit q and
   * generates the key pair again. Any Throwable escapes unchanged through sneakyThrow.
   */
  static final void intExternalGenerateJava(int L, int N, byte[][] p, byte[][] q, byte[][] g, byte[][] y, byte[][] x) {
    try {
      KeyPairGenerator kpg;
      KeyPair kp;
      DSAPublicKey pubKey;
      DSAPrivateKey privKey;
      DSAParams prms;
      // The outputs are cleared first, so if generation throws they stay null and keep no values
      // from an earlier call.
      p[0] = null;
      q[0] = null;
      g[0] = null;
      y[0] = null;
      x[0] = null;
      SBUtils.intCheckA();
      kpg = KeyPairGenerator.getInstance("DSA");

      // This first key pair only shows how long the platform's default q is for this L. A q at
      // least N bits long is kept as it is.
      kpg.initialize(L);
      kp = kpg.genKeyPair();
      pubKey = (DSAPublicKey)kp.getPublic();
      // the platform's default q for L is shorter than N: generate parameters with an N-bit q
      if(pubKey.getParams().getQ().bitLength() < N) {
        // DSAGenParameterSpec accepts only (L, N) pairs the platform supports. An unsupported pair
        // throws, and the exception goes to the catch below.
        AlgorithmParameterGenerator apg = AlgorithmParameterGenerator.getInstance("DSA");
        apg.init(new DSAGenParameterSpec(L, N));
        // Only the DSAParameterSpec (p, q, g) is taken from the generated parameters, and the
        // existing generator is re-initialized with it.
        kpg.initialize(apg.generateParameters().getParameterSpec(DSAParameterSpec.class));
        kp = kpg.genKeyPair();
        pubKey = (DSAPublicKey)kp.getPublic();
      }
      privKey = (DSAPrivateKey)kp.getPrivate();
      prms = pubKey.getParams();
      // BigInteger.toByteArray returns big-endian two's-complement bytes, which may start with a
      // zero sign byte. The array passes through jByteArrayToByteArray and then javaIntToSBBInt.
      p[0]  = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(prms.getP().toByteArray()));
      q[0]  = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(prms.getQ().toByteArray()));
      g[0]  = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(prms.getG().toByteArray()));
      y[0]  = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(pubKey.getY().toByteArray()));
      x[0]  = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(privKey.getX().toByteArray()));
    } catch(Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Calls intExternalGenerateJava with fresh holders and copies the five resulting references into
   * the caller's holders.
   */
  static final void intExternalGenerate(int L, int N, byte[][] p, byte[][] q, byte[][] g, byte[][] y, byte[][] x) {
    byte[][] p_bstr;
    byte[][] q_bstr;
    byte[][] g_bstr;
    byte[][] y_bstr;
    byte[][] x_bstr;
    p_bstr = new byte[1][];
    q_bstr = new byte[1][];
    g_bstr = new byte[1][];
    y_bstr = new byte[1][];
    x_bstr = new byte[1][];
    intExternalGenerateJava(L, N, p_bstr, q_bstr, g_bstr, y_bstr, x_bstr);
    p[0] = p_bstr[0];
    q[0] = q_bstr[0];
    g[0] = g_bstr[0];
    y[0] = y_bstr[0];
    x[0] = x_bstr[0];
  }

  /**
   * Puts a random value in [1, q - 1] into result: random bytes 8 longer than q, reduced mod
   * q - 1, plus 1. The DSA private key and the per-signature nonce are drawn so.
   */
  static final void randomBelowQ(TLInt q, TLInt[] result) {
    TLInt[] t = new TLInt[1];
    TLInt[] qMinus1 = new TLInt[1];
    SBMath.lCreate(t);
    SBMath.lCreate(qMinus1);
    try {
      // Length counts 32-bit digits, so this draws 8 bytes more than q. For a 160-bit q of 5
      // digits that is 28 bytes. The surplus keeps the bias of the following reduction small.
      SBRandom.sbRndGenerateLInt(t[0], (q.Length << 2) + 8);
      SBMath.lCopy(qMinus1, q);
      // The reduction is modulo q − 1 rather than q, so adding 1 afterwards cannot reach q.
      SBMath.lDec(qMinus1);
      SBMath.lMod(t[0], qMinus1[0], result);
      SBMath.lInc(result);
    } finally {
      SBMath.lDestroy(t);
      SBMath.lDestroy(qMinus1);
    }
  }

  /**
   * Generates 160-bit q and keylength-bit p parameters, then a key pair. p, y, g and x each need
   * keylength/8 bytes of capacity, and q needs 20 bytes. Example: keylength 1024 needs 128 bytes
   * for p, y, g and x. On success the length holders receive the actual lengths and the method
   * returns true.
   */
  public static final boolean generate(int keylength, byte[][] p, int[] p_length, byte[][] q, int[] q_length, byte[][] g, int[] g_length, byte[][] y, int[] y_length, byte[][] x, int[] x_length)
  {
    boolean result = false;
    TLInt[] lP = new TLInt[1];
    TLInt[] lQ = new TLInt[1];
    TLInt[] lG = new TLInt[1];
    TLInt[] lY = new TLInt[1];
    TLInt[] lX = new TLInt[1];
    TLInt[] k = new TLInt[1];
    TLInt[] lMin = new TLInt[1];
    TLInt[] lMax = new TLInt[1];
    int len;
    TRC4RandomContext rand;
    byte[][] seed;
    int gen;

    rand = new TRC4RandomContext();
    seed = new byte[][] {new byte[0]};
    SBUtils.intCheckA();
    SBUtils.setLength(seed, 25);
    // This is an unsigned shift, so keylength is taken as whole bytes. Any remainder bits are
    // dropped.
    len = keylength >>> 3;
    // When any capacity is short, every holder is overwritten with the required size, not only the
    // one that was short.
    if((len > p_length[0]) || (len > y_length[0]) || (len > g_length[0]) || (len > x_length[0]) || (q_length[0] < 20)) {
      p_length[0] = len;
      y_length[0] = p_length[0];
      g_length[0] = p_length[0];
      x_length[0] = p_length[0];
      q_length[0] = 20;
      return false;
    }

    SBMath.lCreate(lP);
    SBMath.lCreate(lQ);
    SBMath.lCreate(lG);
    SBMath.lCreate(lY);
    SBMath.lCreate(lX);

    SBMath.lCreate(k);
    SBMath.lCreate(lMin);
    SBMath.lCreate(lMax);
    // lMax gets lMin shifted left by keylength − 1 bits. It serves as the lower bound that every
    // candidate p has to exceed.
    SBMath.lShlNum(lMin[0], lMax[0], keylength - 1);
    do {
      // seed carries the hashed bytes from one attempt to the next, because generateDSAQ reads its
      // last byte.
      generateDSAQ(lQ, seed);
    } while(!SBMath.lIsPrime(lQ[0], new TSBMathProgressFunc(), null, false));
    SBMath.lrc4Init(rand);
    do {
      do {
        // The inner loop redraws p until it exceeds lMax, and the outer loop redraws until p is
        // prime. lMin is passed as k, so afterwards it holds the even multiplier used for the
        // accepted p.
        generateDSAP(lP, lQ[0], lMin, keylength);
      } while(!SBMath.lGreater(lP[0], lMax[0]));
    } while(!SBMath.lIsPrime(lP[0], new TSBMathProgressFunc(), null, false));
    // gen is drawn with a bound of twice p's digit count, 64 for a 1024-bit p. It shortens the
    // next random value.
    gen = SBRandom.sbRndGenerate(lP[0].Length << 1);
    // The byte count is p's size in bytes minus gen minus 1. For a 128-byte p and gen between 0
    // and 63, k gets 64 to 127 bytes, which is always fewer than p has.
    SBRandom.sbRndGenerateLInt(k[0], ((lP[0].Length << 2) - gen) - 1);
    // g = k^lMin mod p. The exponent is the multiplier that generateDSAP used to build p from q.
    SBMath.lmModPower(k[0], lMin[0], lP[0], lG, new TSBMathProgressFunc(), null, false);
    // x is drawn from 1..q−1, and y = g^x mod p is the matching public value.
    randomBelowQ(lQ[0], lX);
    SBMath.lmModPower(lG[0], lX[0], lP[0], lY, new TSBMathProgressFunc(), null, false);
    // lIntToPointer writes each value into the caller's buffer and updates the length holder to
    // the number of bytes it wrote.
    SBUtils.lIntToPointer(lP[0], p, p_length);
    SBUtils.lIntToPointer(lG[0], g, g_length);
    SBUtils.lIntToPointer(lQ[0], q, q_length);
    SBUtils.lIntToPointer(lY[0], y, y_length);
    SBUtils.lIntToPointer(lX[0], x, x_length);
    SBMath.lDestroy(lMin);
    SBMath.lDestroy(lMax);
    SBMath.lDestroy(k);
    SBMath.lDestroy(lP);
    SBMath.lDestroy(lQ);
    SBMath.lDestroy(lG);
    SBMath.lDestroy(lX);
    SBMath.lDestroy(lY);
    result = true;
    return result;
  }

  /**
   * Uses the same capacity rule as the classic generate: keylength/8 bytes for p, y, g and x, and
   * 20 for q. It then delegates to the platform generator with a 160-bit q. On success the length
   * holders are set to the exact sizes of the platform values.
   */
  public static final boolean externalGenerate(int keylength, byte[][] p, int[] p_length, byte[][] q, int[] q_length, byte[][] g, int[] g_length, byte[][] y, int[] y_length, byte[][] x, int[] x_length)
  {
    boolean result = false;
    byte[][] p_bstr;
    byte[][] q_bstr;
    byte[][] g_bstr;
    byte[][] y_bstr;
    byte[][] x_bstr;
    p_bstr = new byte[][] {new byte[0]};
    q_bstr = new byte[][] {new byte[0]};
    g_bstr = new byte[][] {new byte[0]};
    y_bstr = new byte[][] {new byte[0]};
    x_bstr = new byte[][] {new byte[0]};
    SBUtils.intCheckA();
    int len = keylength >>> 3;
    // When any capacity is short, all five holders are overwritten with the required sizes and
    // false is returned.
    if(len > p_length[0] || len > y_length[0] || len > g_length[0] || len > x_length[0] || 20 >  q_length[0]){
      p_length[0] = len;
      x_length[0] = p_length[0];
      y_length[0] = p_length[0];
      g_length[0] = p_length[0];
      q_length[0] = 20;
      return false;
    }
    try {
      try {
        // Any exception from the platform ends up in the outer catch. There
        // defaultExceptionHandler decides whether it is rethrown or turned into a false result.
        intExternalGenerate(keylength, 160, p_bstr, q_bstr, g_bstr, y_bstr, x_bstr);
        // Lengths come from the arrays actually produced, which can differ from keylength/8.
        p_length[0] = p_bstr[0] != null ? p_bstr[0].length : 0;
        q_length[0] = q_bstr[0] != null ? q_bstr[0].length : 0;
        g_length[0] = g_bstr[0] != null ? g_bstr[0].length : 0;
        y_length[0] = y_bstr[0] != null ? y_bstr[0].length : 0;
        x_length[0] = x_bstr[0] != null ? x_bstr[0].length : 0;
        SBStrUtils.copyOrCloneArray(p_bstr[0], 0, p_bstr[0] != null ? p_bstr[0].length : 0, p);
        SBStrUtils.copyOrCloneArray(q_bstr[0], 0, q_bstr[0] != null ? q_bstr[0].length : 0, q);
        SBStrUtils.copyOrCloneArray(g_bstr[0], 0, g_bstr[0] != null ? g_bstr[0].length : 0, g);
        SBStrUtils.copyOrCloneArray(y_bstr[0], 0, y_bstr[0] != null ? y_bstr[0].length : 0, y);
        SBStrUtils.copyOrCloneArray(x_bstr[0], 0, x_bstr[0] != null ? x_bstr[0].length : 0, x);
      } finally {
        // The temporary arrays are released whether or not the copies succeeded.
        SBUtils.releaseArrays(p_bstr, q_bstr, g_bstr, y_bstr, x_bstr);
      }
      result = true;
    } catch(Exception e) {
      if(SBUtils.defaultExceptionHandler(e)) {
        throw e;
      }
    }
    return result;
  }

  /**
   * Follows a seed-and-counter scheme, with q of q_size bits derived from a hash of a random seed.
   * p candidates are built from hashes of the incremented seed. Each q gets up to 4096 p
   * candidates and is replaced if none of them is prime. Finally g = h^((p−1)/q) mod p for a
   * random h, and x is drawn from 1..q−1. The progress function is consulted only for
   * cancellation.
   */
  public static final boolean generateEx(int keylength, int q_size, byte[][] p, int[] p_length, byte[][] q, int[] q_length, byte[][] g, int[] g_length, byte[][] y, int[] y_length, byte[][] x, int[] x_length, TSBMathProgressFunc progressFunc, TObject param)
  {
    boolean result = false;
    // A copy of progressFunc is used for the cancellation checks, so the caller's object is not
    // handed on directly.
    TSBMathProgressFunc progressFunc_flookbehind = new TSBMathProgressFunc();
    progressFunc.fpcDeepCopy(progressFunc_flookbehind);
    TLInt[] p_in = new TLInt[1];
    TLInt[] q_tin = new TLInt[1];
    TLInt[] g_tin = new TLInt[1];
    TLInt[] y_tin = new TLInt[1];
    TLInt[] x_tin = new TLInt[1];
    TLInt[] k = new TLInt[1];
    TLInt[] t = new TLInt[1];
    TLInt[] q0 = new TLInt[1];
    TLInt[] k0 = new TLInt[1];
    TLInt[] b = new TLInt[1];
    byte[][] seed;
    byte[][] w;
    byte[] angle;
    TElHashFunction hash;
    int tHashLen;
    int[] lenHolder;
    int qsize;
    int psize;
    int iN;
    int iH;
    int iP;
    int counter;
    int cZero;
    int cZero1;

    seed = new byte[][] {new byte[0]};
    w = new byte[][] {new byte[0]};
    SBUtils.emptyArray();
    SBUtils.intCheckA();

    // Invalid sizes return false without touching any length holder. Example: keylength 1000 fails
    // because 1000 & 31 = 8, and q_size 164 fails because 164 & 7 = 4.
    if((q_size > 512) || (q_size < 160) || ((keylength & 31) != 0) || ((q_size & 7) != 0)) {
      return result;
    }
    // Example: keylength 2048 with q_size 256 gives psize 256 bytes and qsize 32 bytes.
    qsize = q_size >>> 3;
    psize = keylength >>> 3;

    // x is sized by qsize rather than psize because x is always smaller than q.
    if((psize > p_length[0]) || (psize > y_length[0]) || (psize > g_length[0]) || (qsize > x_length[0]) || (qsize > q_length[0])) {
      p_length[0] = psize;
      q_length[0] = q_size >>> 3;
      y_length[0] = p_length[0];
      g_length[0] = p_length[0];
      x_length[0] = q_length[0];
      return result;
    }

    SBMath.lCreate(q_tin);
    SBMath.lCreate(p_in);
    SBMath.lCreate(g_tin);
    SBMath.lCreate(x_tin);
    SBMath.lCreate(y_tin);
    SBMath.lCreate(k0);
    SBMath.lCreate(t);
    SBMath.lCreate(b);
    SBMath.lCreate(k);
    SBMath.lCreate(q0);

    // b gets t shifted left by keylength − 1 bits. It is added to every p candidate as an offset.
    SBMath.lShlNum(t[0], b[0], keylength - 1);

    // The digest length is chosen from q_size: 20 bytes for exactly 160 bits, 28 up to 224, 32 up
    // to 256, 48 up to 384 and 64 above that. A q_size between 161 and 224 therefore uses a
    // 28-byte digest.
    if(!(q_size != 160)) {
      hash  = new TElHashFunction(28929, (TElCustomCryptoProvider) null);
      tHashLen = 20;
    } else {
      if(q_size > 224) {
        if(q_size > 256) {
          if(q_size > 384) {
            hash  = new TElHashFunction(28934, (TElCustomCryptoProvider) null);
            tHashLen = 64;
          } else {
            hash = new TElHashFunction(28933, (TElCustomCryptoProvider) null);
            tHashLen = (48);
          }
        }  else {
          hash = new TElHashFunction(28932, (TElCustomCryptoProvider) null);
          tHashLen = (32);
        }
      }
      else {
        hash = new TElHashFunction(28935, (TElCustomCryptoProvider) null);
        tHashLen = (28);
      }
    }
    // The seed is exactly one digest long, so incrementing k0 later wraps it within tHashLen
    // bytes.
    SBUtils.setLength(seed, tHashLen);
    cZero1 = 0;
    // Each pass of this outer loop picks a new seed and q. The loop only ends through the break
    // once a prime p is found.
    do {
      do {
        hash.reset();
        SBRandom.sbRndGenerate(seed[0], 0, tHashLen);
        hash.update(seed[0], 0, tHashLen);
        angle = hash.finish();
        iH = tHashLen << 3;
        // When the digest is longer than q_size, its low bits are shifted away. Example: q_size
        // 192 with a 28-byte digest gives iH = 224, so the digest is shifted right by 32 bits.
        if(iH == q_size) {
          SBUtils.pointerToLInt(q_tin, angle, 0, tHashLen);
        }
        else {
          SBUtils.pointerToLInt(t, angle, 0, tHashLen);
          SBMath.lShrNum(t[0], q_tin, iH - q_size);
        }
        // Setting bit 0 makes the candidate odd.
        q_tin[0].Digits[0] = q_tin[0].Digits[0] | 1;
        // Sets bit q_size − 1 so q has exactly q_size bits. Example: for q_size 224 the digit
        // index is (255 >>> 5) − 1 = 6 and the bit is 223 & 31 = 31.
        q_tin[0].Digits[((q_size + 31) >>> 5) - 1] = 1 << ((q_size - 1) & 31) | q_tin[0].Digits[((q_size + 31) >>> 5) - 1];
        // Cancellation is checked once per q candidate. When it is requested, the method returns
        // false.
        if((SBMath.mathOperationCanceled(progressFunc_flookbehind, param))) {
          return result;
        }
      } while(!SBMath.lIsPrime(q_tin[0], new TSBMathProgressFunc(), null, false));
      // k0 starts from the seed that produced the accepted q and serves as the counter behind each
      // hash block.
      SBUtils.pointerToLInt(k0, seed[0], 0, tHashLen);
      // iN is the number of digests needed to cover keylength bits, rounded up. Examples: 2048
      // bits with a 256-bit digest gives 8, and 1024 bits with a 160-bit digest gives 1183 / 160 =
      // 7.
      iN = (keylength + iH - 1) / iH;
      SBUtils.setLength(w, tHashLen * iN);
      // up to 4096 candidates for p per q
      for(counter = 0; counter <= 4095; counter++) {
        if(iN - 1 >= 0) {
          iP = -1;
          do {
            ++iP;
            // The counter is incremented before each hash, so the seed that produced q is never
            // hashed again here.
            SBMath.lInc(k0);
            // If the increment carries past tHashLen / 4 digits, the length is cut back and the
            // carried digit cleared. The counter therefore wraps modulo 2^(8·tHashLen), the same
            // width as the seed.
            if(((tHashLen >>> 2)) < k0[0].Length) {
              k0[0].Length = (tHashLen >>> 2);
              k0[0].Digits[k0[0].Length + 1 - 1] = 0;
            }
            // tHashLen is taken back from the length lIntToPointer reports for the bytes it wrote
            // into seed.
            lenHolder = new int[] {tHashLen};
            SBUtils.lIntToPointer(k0[0], seed, 0, lenHolder);
            tHashLen = lenHolder[0];
            hash.reset();
            hash.update(seed[0], 0, tHashLen);
            angle = hash.finish();
            // Each digest is placed at slot iP, so w is the concatenation of iN digests.
            SBUtils.sbMove(angle, 0, w[0], iP * tHashLen, tHashLen);
          } while(!(iN - 1 <= iP));
        }
        // W is shifted right so that keylength − 1 bits remain. Example: 7 × 20 × 8 = 1120 bits
        // with keylength 1024 gives a shift of 97.
        SBUtils.pointerToLInt(t, w[0], 0, iN * tHashLen);
        SBMath.lShrNum(t[0], p_in, (iN * tHashLen << 3) - keylength + 1);
        // X = W + b.
        SBMath.lAdd(p_in[0], b[0], t);
        // q0 is set to q and shifted left, which gives the modulus 2q.
        SBMath.lCopy(q0, q_tin[0]);
        SBMath.lShl(q0);
        // With c = X mod 2q, the candidate p = X − (c − 1) satisfies p ≡ 1 (mod 2q), so q divides
        // p − 1.
        SBMath.lMod(t[0], q0[0], k);
        SBMath.lDec(k);
        SBMath.lSub(t[0], k[0], p_in);
        // Candidates with fewer than keylength − 1 bits skip the primality test and the
        // cancellation check.
        if(!(keylength - 1 > SBMath.lBitCount(p_in[0]))) {
          if(SBMath.lIsPrime(p_in[0], new TSBMathProgressFunc(), null, false)) {
            // cZero1 tells the outer loop to stop once this break leaves the counter loop.
            cZero1 = 1;
            break;
          }
          if((SBMath.mathOperationCanceled(progressFunc_flookbehind, param))) {
            return result;
          }
        }
      }
      if(cZero1 != 0) {
        break;
      }
    } while(true);
    // Since q divides p − 1, the quotient left in q0 is (p − 1)/q. b receives the remainder, which
    // is later overwritten.
    SBMath.lDiv(p_in[0], q_tin[0], q0, b);
    cZero = 0;
    // h is a random psize-byte value reduced mod p, and g = h^((p−1)/q) mod p. The loop repeats
    // until g has more than one significant bit, which rejects 0 and 1.
    do {
      SBRandom.sbRndGenerateLInt(b[0], psize);
      SBMath.lMod(b[0], p_in[0], t);
      SBMath.lmModPower(t[0], q0[0], p_in[0], g_tin, new TSBMathProgressFunc(), null, false);
      // XORing both sides with 0x80000000 turns this into an unsigned comparison of the bit
      // counts.
      if((SBMath.lBitCount(g_tin[0]) ^ 0x80000000) > (1 ^ 0x80000000)) {
        cZero = 1;
      }
    } while(!(cZero != 0));
    // This repeats the randomBelowQ scheme, but the random value is psize + 8 bytes long.
    SBRandom.sbRndGenerateLInt(t[0], (psize + 8));
    SBMath.lCopy(q0, q_tin[0]);
    SBMath.lDec(q0);
    SBMath.lMod(t[0], q0[0], x_tin);
    SBMath.lInc(x_tin);
    SBMath.lmModPower(g_tin[0], x_tin[0], p_in[0], y_tin, new TSBMathProgressFunc(), null, false);
    // Each lIntToPointer updates its length holder to the size actually written.
    SBUtils.lIntToPointer(p_in[0], p, p_length);
    SBUtils.lIntToPointer(g_tin[0], g, g_length);
    SBUtils.lIntToPointer(q_tin[0], q, q_length);
    SBUtils.lIntToPointer(y_tin[0], y, y_length);
    SBUtils.lIntToPointer(x_tin[0], x, x_length);
    result = true;
    Object[] hashHolder = {hash};
    SBUtils.freeAndNil(hashHolder);
    SBMath.lDestroy(t);
    SBMath.lDestroy(b);
    SBMath.lDestroy(q0);
    SBMath.lDestroy(k);
    SBMath.lDestroy(p_in);
    SBMath.lDestroy(q_tin);
    SBMath.lDestroy(g_tin);
    SBMath.lDestroy(x_tin);
    SBMath.lDestroy(y_tin);
    SBMath.lDestroy(k0);
    return result;
  }

  /**
   * Uses the same size validation and capacity rules as generateEx, then takes the values from the
   * platform generator with q_size as N. It returns false when the platform's q is not exactly
   * q_size/8 bytes.
   */
  public static final boolean externalGenerateEx(int keylength, int q_size, byte[][] p, int[] p_length, byte[][] q, int[] q_length, byte[][] g, int[] g_length, byte[][] y, int[] y_length, byte[][] x, int[] x_length, TSBMathProgressFunc progressFunc, TObject param)
  {
    progressFunc.fpcDeepCopy(new TSBMathProgressFunc());
    boolean result = false;
    byte[][] p_bstr;
    byte[][] q_bstr;
    byte[][] g_bstr;
    byte[][] y_bstr;
    byte[][] x_bstr;
    p_bstr = new byte[][] {new byte[0]};
    q_bstr = new byte[][] {new byte[0]};
    g_bstr = new byte[][] {new byte[0]};
    y_bstr = new byte[][] {new byte[0]};
    x_bstr = new byte[][] {new byte[0]};
    SBUtils.intCheckA();
    // Invalid sizes return false and leave the length holders untouched.
    if(((q_size > 512) || (q_size < 160) || ((keylength & 31) != 0) || ((q_size & 7) != 0))) {
      return result;
    }
    int len = keylength >>> 3;
    // x must fit qsize bytes, as in generateEx.
    if(len > p_length[0] || len > y_length[0] || len > g_length[0] || ((q_size >>> 3) > x_length[0]) || ((q_size >>> 3) >  q_length[0])) {
      p_length[0] = len;
      q_length[0] = q_size >>> 3;
      y_length[0] = p_length[0];
      g_length[0] = p_length[0];
      x_length[0] = q_length[0];
      return result;
    }
    try {
      try {
        // Exceptions from the platform go to the outer catch, where defaultExceptionHandler
        // decides between rethrowing and returning false.
        intExternalGenerate(keylength, q_size, p_bstr, q_bstr, g_bstr, y_bstr, x_bstr);
        p_length[0] = p_bstr[0] != null ? p_bstr[0].length : 0;
        q_length[0] = q_bstr[0] != null ? q_bstr[0].length : 0;
        // On this early return only p_length and q_length have been updated, nothing has been
        // copied, and the finally block still releases the temporaries.
        if(q_length[0] != (q_size >>> 3)) {
          return result;
        }
        g_length[0] = g_bstr[0] != null ? g_bstr[0].length : 0;
        y_length[0] = y_bstr[0] != null ? y_bstr[0].length : 0;
        x_length[0] = x_bstr[0] != null ? x_bstr[0].length : 0;
        SBStrUtils.copyOrCloneArray(p_bstr[0], 0, p_bstr[0] != null ? p_bstr[0].length : 0, p);
        SBStrUtils.copyOrCloneArray(q_bstr[0], 0, q_bstr[0] != null ? q_bstr[0].length : 0, q);
        SBStrUtils.copyOrCloneArray(g_bstr[0], 0, g_bstr[0] != null ? g_bstr[0].length : 0, g);
        SBStrUtils.copyOrCloneArray(y_bstr[0], 0, y_bstr[0] != null ? y_bstr[0].length : 0, y);
        SBStrUtils.copyOrCloneArray(x_bstr[0], 0, x_bstr[0] != null ? x_bstr[0].length : 0, x);
      } finally {
        SBUtils.releaseArrays(p_bstr, q_bstr, g_bstr, y_bstr, x_bstr);
      }
      result = true;
    } catch(Exception e) {
      if(SBUtils.defaultExceptionHandler(e)) {
        throw e;
      }
    }
    return result;
  }

  /**
   * Works like the classic generate with a 160-bit q, but checks for cancellation during the
   * search. It also writes a DER SEQUENCE of version 0, p, q, g, y and x into params. params needs
   * at least (keylength/8)·4 + 85 bytes. Example: keylength 1024 gives 128·4 + 21 + 64 = 597.
   */
  public static final boolean generate(int keylength, byte[][] p, int[] p_length, byte[][] q, int[] q_length, byte[][] g, int[] g_length, byte[][] y, int[] y_length, byte[][] x, int[] x_length, byte[][] params, int[] params_length, TSBMathProgressFunc progressFunc, TObject param)
  {
    boolean result = false;
    TRC4RandomContext rand;
    TSBMathProgressFunc progresFunc_flookbehind;
    TLInt[] p_tin = new TLInt[1];
    TLInt[] q_tin = new TLInt[1];
    TLInt[] g_tin = new TLInt[1];
    TLInt[] y_tin = new TLInt[1];
    TLInt[] k = new TLInt[1];
    TLInt[] x_tin = new TLInt[1];
    TLInt[] min = new TLInt[1];
    TLInt[] max = new TLInt[1];
    byte[][] seed;
    byte[][] encv;
    int fullVal;
    int paramsLen;
    int v;
    TElASN1ConstrainedTag enc;
    TElASN1SimpleTag field;

    rand = new TRC4RandomContext();
    progresFunc_flookbehind = new TSBMathProgressFunc();
    progressFunc.fpcDeepCopy(progresFunc_flookbehind);
    seed = new byte[][] {new byte[0]};
    encv = new byte[][] {new byte[0]};
    SBUtils.intCheckA();
    SBUtils.setLength(seed, 25);
    fullVal = keylength >>> 3;
    // estimated size of the encoded key
    paramsLen = (fullVal << 2) + 21 + 64;
    // A short params buffer fails the check in the same way as a short key buffer, and all six
    // holders receive the required sizes.
    if((fullVal > p_length[0]) || (fullVal > y_length[0]) || (fullVal > g_length[0]) || (fullVal > x_length[0]) || (q_length[0] < 20) || (params_length[0] < paramsLen)) {
      p_length[0] = fullVal;
      y_length[0] = p_length[0];
      g_length[0] = p_length[0];
      x_length[0] = p_length[0];
      q_length[0] = 20;
      params_length[0] = paramsLen;
      return false;
    }
    SBMath.lCreate(p_tin);
    SBMath.lCreate(q_tin);
    SBMath.lCreate(g_tin);
    SBMath.lCreate(y_tin);
    SBMath.lCreate(k);
    SBMath.lCreate(x_tin);
    SBMath.lCreate(min);
    SBMath.lCreate(max);
    try {
      SBMath.lShlNum(min[0], max[0], keylength - 1);
      do {
        generateDSAQ(q_tin, seed);
        // Cancellation is checked after each q candidate, before the primality test. The finally
        // block still destroys the TLInts.
        if((SBMath.mathOperationCanceled(progresFunc_flookbehind, param))) {
          return result;
        }
      } while(!SBMath.lIsPrime(q_tin[0], new TSBMathProgressFunc(), null, false));
      SBMath.lrc4Init(rand);
      do {
        if((SBMath.mathOperationCanceled(progresFunc_flookbehind, param))) {
          return result;
        }
        // Here one loop redraws p until it both exceeds max and is prime, instead of nesting two
        // loops as the classic generate does.
        generateDSAP(p_tin, q_tin[0], min, keylength);
      } while(!SBMath.lGreater(p_tin[0], max[0]) || !SBMath.lIsPrime(p_tin[0], new TSBMathProgressFunc(), null, false));
      // These two lines size k as in the classic generate: p's byte length minus a random v minus
      // 1.
      v = SBRandom.sbRndGenerate(p_tin[0].Length << 1);
      SBRandom.sbRndGenerateLInt(k[0], ((p_tin[0].Length << 2) - v) - 1);
      try {
        // These exponentiations receive the caller's progress function and param. Any exception
        // from them becomes a false result unless defaultExceptionHandler asks for it to be
        // rethrown.
        SBMath.lmModPower(k[0], min[0], p_tin[0], g_tin, progresFunc_flookbehind, param, true);
        randomBelowQ(q_tin[0], x_tin);
        SBMath.lmModPower(g_tin[0], x_tin[0], p_tin[0], y_tin, progresFunc_flookbehind, param, true);
      } catch(Exception e) {
        if(SBUtils.defaultExceptionHandler(e)) {
          throw e;
        }
        return result;
      }
      // The encoding below reads these output buffers, so they must be written before it.
      SBUtils.lIntToPointer(p_tin[0], p, p_length);
      SBUtils.lIntToPointer(g_tin[0], g, g_length);
      SBUtils.lIntToPointer(q_tin[0], q, q_length);
      SBUtils.lIntToPointer(y_tin[0], y, y_length);
      SBUtils.lIntToPointer(x_tin[0], x, x_length);
      // SEQUENCE of INTEGERs: version 0, p, q, g, y, x; a zero byte is prepended when the top bit is set
      enc = TElASN1ConstrainedTag.createInstance();
      try {
        // Tag 48 is a constructed SEQUENCE, and tag 2, used for every field, is INTEGER.
        enc.setTagId((byte)48);
        field = ((TElASN1SimpleTag)(enc.getField(enc.addField(false))));
        field.setTagId((byte)2);
        // The version INTEGER holds a single zero byte.
        SBUtils.setLength(encv, 1);
        encv[0][0] = 0;
        field.setContent(encv[0]);
        SBUtils.releaseArray(encv);
        field = ((TElASN1SimpleTag)(enc.getField(enc.addField(false))));
        field.setTagId((byte)2);
        // A first byte of 128 or more would read as negative in a DER INTEGER, so the branch below
        // prepends a zero byte.
        if((((int)(p[0][0] & 0xFF) & 0xFF) < 128)) {
          SBUtils.setLength(encv, p[0] != null ? p[0].length : 0);
          SBUtils.sbMove(p[0], 0, encv[0], 0, p[0] != null ? p[0].length : 0);
        }
        else {
          SBUtils.setLength(encv, (p[0] != null ? p[0].length : 0) + 1);
          encv[0][0] = 0;
          SBUtils.sbMove(p[0], 0, encv[0], 1, p[0] != null ? p[0].length : 0);
        }
        field.setContent(encv[0]);
        SBUtils.releaseArray(encv);

        field = ((TElASN1SimpleTag)(enc.getField(enc.addField(false))));
        field.setTagId((byte)2);
        SBUtils.setLength(encv, 0);
        if((((int)(q[0][0] & 0xFF) & 0xFF) < 128)) {
          SBUtils.setLength(encv, q[0] != null ? q[0].length : 0);
          SBUtils.sbMove(q[0], 0, encv[0], 0, q[0] != null ? q[0].length : 0);
        }
        else {
          SBUtils.setLength(encv, (q[0] != null ? q[0].length : 0) + 1);
          encv[0][0] = 0;
          SBUtils.sbMove(q[0], 0, encv[0], 1, q[0] != null ? q[0].length : 0);
        }
        field.setContent(encv[0]);
        SBUtils.releaseArray(encv);

        field = ((TElASN1SimpleTag)(enc.getField(enc.addField(false))));
        field.setTagId((byte)2);
        SBUtils.setLength(encv, 0);
        if((((int)(g[0][0] & 0xFF) & 0xFF) < 128)) {
          SBUtils.setLength(encv, g[0] != null ? g[0].length : 0);
          SBUtils.sbMove(g[0], 0, encv[0], 0, g[0] != null ? g[0].length : 0);
        }
        else {
          SBUtils.setLength(encv, (g[0] != null ? g[0].length : 0) + 1);
          encv[0][0] = 0;
          SBUtils.sbMove(g[0], 0, encv[0], 1, g[0] != null ? g[0].length : 0);
        }
        field.setContent(encv[0]);
        SBUtils.releaseArray(encv);

        field = ((TElASN1SimpleTag)(enc.getField(enc.addField(false))));
        field.setTagId((byte)2);
        SBUtils.setLength(encv, 0);
        if((((int)(y[0][0] & 0xFF) & 0xFF) < 128)) {
          SBUtils.setLength(encv, y[0] != null ? y[0].length : 0);
          SBUtils.sbMove(y[0], 0, encv[0], 0, y[0] != null ? y[0].length : 0);
        } else {
          SBUtils.setLength(encv, (y[0] != null ? y[0].length : 0) + 1);
          encv[0][0] = 0;
          SBUtils.sbMove(y[0], 0, encv[0], 1, y[0] != null ? y[0].length : 0);
        }
        field.setContent(encv[0]);
        SBUtils.releaseArray(encv);

        field = ((TElASN1SimpleTag)(enc.getField(enc.addField(false))));
        field.setTagId((byte)2);
        SBUtils.setLength(encv, 0);
        if((((int)(x[0][0] & 0xFF) & 0xFF) < 128)) {
          SBUtils.setLength(encv, x[0] != null ? x[0].length : 0);
          SBUtils.sbMove(x[0], 0, encv[0], 0, x[0] != null ? x[0].length : 0);
        }
        else {
          SBUtils.setLength(encv, (x[0] != null ? x[0].length : 0) + 1);
          encv[0][0] = 0;
          SBUtils.sbMove(x[0], 0, encv[0], 1, x[0] != null ? x[0].length : 0);
        }
        field.setContent(encv[0]);
        SBUtils.releaseArray(encv);
        // If the encoding does not fit params, false is returned, although p, q, g, y and x have
        // already been written.
        if(!(enc.saveToBuffer(params, params_length))) {
          return result;
        }
        result = true;
      } finally {
        Object[] encHolder = {enc};
        SBUtils.freeAndNil(encHolder);
      }
    } finally {
      SBMath.lDestroy(min);
      SBMath.lDestroy(max);
      SBMath.lDestroy(k);
      SBMath.lDestroy(p_tin);
      SBMath.lDestroy(q_tin);
      SBMath.lDestroy(g_tin);
      SBMath.lDestroy(x_tin);
      SBMath.lDestroy(y_tin);
    }
    return result;
  }

  /**
   * Uses the same capacity rules as the params variant of generate. It takes the values from the
   * platform generator with a 160-bit q and fills params from them with encodePrivateKey.
   */
  public static final boolean externalGenerate(int keylength, byte[][] p, int[] p_length, byte[][] q, int[] q_length, byte[][] g, int[] g_length, byte[][] y, int[] y_length, byte[][] x, int[] x_length, byte[][] params, int[] params_length, TSBMathProgressFunc progressFunc, TObject param)
  {
    progressFunc.fpcDeepCopy(new TSBMathProgressFunc());
    boolean result = false;
    byte[][] p_bstr;
    byte[][] q_bstr;
    byte[][] g_bstr;
    byte[][] y_bstr;
    byte[][] x_bstr;
    p_bstr = new byte[][] {new byte[0]};
    q_bstr = new byte[][] {new byte[0]};
    g_bstr = new byte[][] {new byte[0]};
    y_bstr = new byte[][] {new byte[0]};
    x_bstr = new byte[][] {new byte[0]};
    SBUtils.intCheckA();


    int len = keylength >>> 3;
    // The required params size uses the same formula as the in-house variant: 597 bytes for a
    // 1024-bit key.
    int paramsLen = (len << 2) + 21 + 64;
    if(len > p_length[0] || len > y_length[0] || len > g_length[0] || len > x_length[0] || 20 >  q_length[0] || paramsLen >  params_length[0]){
      p_length[0] = len;
      y_length[0] = p_length[0];
      g_length[0] = p_length[0];
      x_length[0] = p_length[0];
      q_length[0] = 20;
      params_length[0] = paramsLen;
      return false;
    }

    try {
      try {
        // Any exception from generation or encoding reaches the outer catch and is either rethrown
        // or turned into false.
        intExternalGenerate(keylength, 160, p_bstr, q_bstr, g_bstr, y_bstr, x_bstr);
        p_length[0] = p_bstr[0] != null ? p_bstr[0].length : 0;
        q_length[0] = q_bstr[0] != null ? q_bstr[0].length : 0;
        g_length[0] = g_bstr[0] != null ? g_bstr[0].length : 0;
        y_length[0] = y_bstr[0] != null ? y_bstr[0].length : 0;
        x_length[0] = x_bstr[0] != null ? x_bstr[0].length : 0;
        SBStrUtils.copyOrCloneArray(p_bstr[0], 0, p_bstr[0] != null ? p_bstr[0].length : 0, p);
        SBStrUtils.copyOrCloneArray(q_bstr[0], 0, q_bstr[0] != null ? q_bstr[0].length : 0, q);
        SBStrUtils.copyOrCloneArray(g_bstr[0], 0, g_bstr[0] != null ? g_bstr[0].length : 0, g);
        SBStrUtils.copyOrCloneArray(y_bstr[0], 0, y_bstr[0] != null ? y_bstr[0].length : 0, y);
        SBStrUtils.copyOrCloneArray(x_bstr[0], 0, x_bstr[0] != null ? x_bstr[0].length : 0, x);
        // encodePrivateKey receives the temporary arrays before the finally block releases them.
        encodePrivateKey(
            p_bstr[0],
            q_bstr[0],
            g_bstr[0],
            y_bstr[0],
            x_bstr[0],
            params,
            params_length
        );
      } finally {
        SBUtils.releaseArrays(p_bstr, q_bstr, g_bstr, y_bstr, x_bstr);
      }
      result = true;
    } catch(Exception e) {
      if(SBUtils.defaultExceptionHandler(e)) {
        throw e;
      }
    }
    return result;
  }

  /**
   * Signs with explicit input lengths. r and s each need q_len bytes of capacity. The hash is
   * first truncated to q's byte length. Then k is drawn from 1..q−1, r = (g^k mod p) mod q and s =
   * k⁻¹·(x·r + h) mod q.
   */
  public static final boolean signEx(byte[] hash, int hash_len, byte[] p, int p_len, byte[] q, int q_len, byte[] g, int g_len, byte[] x, int x_len, byte[][] r, int[] r_len, byte[][] s, int[] s_len)
  {
    boolean result = false;
    TLInt[] p_in = new TLInt[1];
    TLInt[] g_in = new TLInt[1];
    TLInt[] q_in = new TLInt[1];
    TLInt[] x_in = new TLInt[1];
    TLInt[] k = new TLInt[1];
    TLInt[] rr = new TLInt[1];
    TLInt[] ss = new TLInt[1];
    TLInt[] hh = new TLInt[1];
    TLInt[] t = new TLInt[1];
    TLInt[] t2 = new TLInt[1];
    TLInt[] t3 = new TLInt[1];

    SBUtils.intCheckA();
    // If either buffer is shorter than q_len, both holders are set to q_len and false is returned.
    if((q_len > r_len[0]) || (q_len > s_len[0])) {
      r_len[0] = q_len;
      s_len[0] = q_len;
      return result;
    }
    SBMath.lCreate(k);
    SBMath.lCreate(rr);
    SBMath.lCreate(ss);
    SBMath.lCreate(t);
    SBMath.lCreate(p_in);
    SBMath.lCreate(q_in);
    SBMath.lCreate(g_in);
    SBMath.lCreate(x_in);
    SBMath.lCreate(t2);
    SBMath.lCreate(t3);
    SBMath.lCreate(hh);
    try {
      SBUtils.pointerToLInt(p_in, p, p_len);
      SBUtils.pointerToLInt(g_in, g, g_len);
      SBUtils.pointerToLInt(q_in, q, q_len);
      SBUtils.pointerToLInt(x_in, x, x_len);
      SBUtils.pointerToLInt(hh, hash, hash_len);
      // Nothing is computed if g, q, x or the hash exceeds p.
      if(SBMath.lGreater(g_in[0], p_in[0]) || SBMath.lGreater(q_in[0], p_in[0]) || SBMath.lGreater(x_in[0], p_in[0]) || SBMath.lGreater(hh[0], p_in[0])) {
        result = false;
        return result;
      }
      {
        // This truncation matches validateSignature. Example: a 256-bit q (32 bytes) with a
        // 64-byte hash whose top bit is set shifts the hash right by 256 bits.
        int val = (SBMath.lBitCount(q_in[0]) + 7) >>> 3;

        int val1 = SBMath.lBitCount(hh[0]);
        int val2 = (val1 + 7) >>> 3;
        int val3 = val2 - val;

        if(0 < val3
        ) {
          SBMath.lShrNum(hh[0], t, val3 << 3);
          SBMath.lCopy(hh, t[0]);
        }

      }
      // t2 = q − 1 is the modulus for the nonce, and the increment after the reduction moves k
      // into 1..q−1.
      SBMath.lCopy(t2, q_in[0]);
      SBMath.lDec(t2);
      // The nonce source is q_len + 8 random bytes, as in randomBelowQ.
      SBRandom.sbRndGenerateLInt(t[0], q_len + 8);
      SBMath.lMod(t[0], t2[0], k);
      SBMath.lInc(k);
      // Only t3 is used afterwards, as k⁻¹ modulo q.
      SBMath.lgcd(k[0], q_in[0], t, t3);
      // r = (g^k mod p) mod q.
      SBMath.lmModPower(g_in[0], k[0], p_in[0], t, new TSBMathProgressFunc(), null, false);
      SBMath.lMod(t[0], q_in[0], rr);
      // ss temporarily holds x·r + h before it is multiplied by k⁻¹ and reduced.
      SBMath.lMult(x_in[0], rr[0], t);
      SBMath.lAdd(t[0], hh[0], ss);
      SBMath.lMult(ss[0], t3[0], t);
      SBMath.lMod(t[0], q_in[0], ss);
      // Both holders start at q_len, and lIntToPointer then updates them to the bytes it writes.
      r_len[0] = q_len;
      s_len[0] = q_len;
      SBUtils.lIntToPointer(rr[0], r, r_len);
      SBUtils.lIntToPointer(ss[0], s, s_len);
      result = true;
    } finally {
      SBMath.lDestroy(t);
      SBMath.lDestroy(k);
      SBMath.lDestroy(rr);
      SBMath.lDestroy(ss);
      SBMath.lDestroy(p_in);
      SBMath.lDestroy(q_in);
      SBMath.lDestroy(g_in);
      SBMath.lDestroy(x_in);
      SBMath.lDestroy(t2);
      SBMath.lDestroy(t3);
      SBMath.lDestroy(hh);
    }
    return result;
  }

  /**
   * Signs with r and s fixed at 20 bytes each, as for a 160-bit q. The hash is used whole, without
   * truncation. The steps match signEx, with the nonce drawn from randomBelowQ.
   */
  public static final boolean sign(byte[] hash, byte[] p, int p_len, byte[] q, int q_len, byte[] g, int g_len, byte[] x, int x_len, byte[][] r, int[] r_len, byte[][] s, int[] s_len)
  {
    boolean result = false;
    TLInt[] p_in = new TLInt[1];
    TLInt[] g_in = new TLInt[1];
    TLInt[] q_in = new TLInt[1];
    TLInt[] x_in = new TLInt[1];
    TLInt[] k = new TLInt[1];
    TLInt[] b = new TLInt[1];
    TLInt[] rr = new TLInt[1];
    TLInt[] ss = new TLInt[1];
    TLInt[] hh = new TLInt[1];
    TLInt[] t = new TLInt[1];
    SBUtils.intCheckA();
    // Both buffers need 20 bytes. Otherwise both holders are set to 20 and false is returned.
    if((r_len[0] < 20) || (s_len[0] < 20)) {
      r_len[0] = 20;
      s_len[0] = 20;
      return result;
    }
    SBMath.lCreate(k);
    SBMath.lCreate(rr);
    SBMath.lCreate(ss);
    SBMath.lCreate(b);
    SBMath.lCreate(hh);
    SBMath.lCreate(t);
    SBMath.lCreate(p_in);
    SBMath.lCreate(q_in);
    SBMath.lCreate(g_in);
    SBMath.lCreate(x_in);
    try {
      SBUtils.pointerToLInt(p_in, p, p != null ? p.length : 0);
      SBUtils.pointerToLInt(g_in, g, g != null ? g.length : 0);
      SBUtils.pointerToLInt(q_in, q, q != null ? q.length : 0);
      SBUtils.pointerToLInt(x_in, x, x != null ? x.length : 0);
      // The hash is not part of this check because it is loaded only later.
      if(SBMath.lGreater(g_in[0], p_in[0]) || SBMath.lGreater(q_in[0], p_in[0]) || SBMath.lGreater(x_in[0], p_in[0])) {
        return result;
      }
      randomBelowQ(q_in[0], k);
      // b holds g^k mod p, and reducing it mod q gives r.
      SBMath.lmModPower(g_in[0], k[0], p_in[0], b, new TSBMathProgressFunc(), null, false);
      SBMath.lMod(b[0], q_in[0], rr);
      SBMath.lMult(x_in[0], rr[0], b);
      // The hash is loaded here, after b has been reused for x·r, and t receives x·r + h.
      SBUtils.pointerToLInt(hh, hash, hash != null ? hash.length : 0);
      SBMath.lAdd(b[0], hh[0], t);
      // b and hh are reused here, and hh receives k⁻¹ modulo q from lgcd.
      SBMath.lgcd(k[0], q_in[0], b, hh);
      SBMath.lMult(hh[0], t[0], b);
      SBMath.lMod(b[0], q_in[0], ss);
      // The holders are reset to 20 before writing, and lIntToPointer then updates them.
      r_len[0] = 20;
      s_len[0] = 20;
      SBUtils.lIntToPointer(rr[0], r, r_len);
      SBUtils.lIntToPointer(ss[0], s, s_len);
      result = true;
    } finally {
      SBMath.lDestroy(t);
      SBMath.lDestroy(hh);
      SBMath.lDestroy(b);
      SBMath.lDestroy(k);
      SBMath.lDestroy(rr);
      SBMath.lDestroy(ss);
      SBMath.lDestroy(p_in);
      SBMath.lDestroy(q_in);
      SBMath.lDestroy(g_in);
      SBMath.lDestroy(x_in);
    }
    return result;
  }

  /**
   * Parses a DER SEQUENCE of six INTEGERs: version 0, p, q, g, y and x. Unreadable input throws
   * EObnoRixError 515, and a wrong structure throws 516. All five length holders are overwritten
   * with the sizes found. Bytes are copied only when every size check passes, and the return value
   * reports that.
   */
  static final boolean decodePrivateKeyClassic(byte[] buffer, byte[][] p, int[] p_len, byte[][] q, int[] q_len, byte[][] g, int[] g_len, byte[][] y, int[] y_len, byte[][] x, int[] x_len)
  {
    boolean result = false;
    boolean std;
    int ff;
    int i1;
    int i2;
    int i3;
    int i4;
    int i5;
    byte[] value;
    TElASN1ConstrainedTag enc;
    TElASN1ConstrainedTag seq;

    SBUtils.emptyArray();
    enc = TElASN1ConstrainedTag.createInstance();
    try {
      if(!(enc.loadFromBuffer(buffer))) {
        throw new EObnoRixError(515, "");
      }
      // The outer element must be a constructed SEQUENCE (tag 48).
      if((enc.getCount() < 1) || (((int)(enc.getField(0).getTagId() & 0xFF) & 0xFF) != 48) || (!(enc.getField(0).getIsConstrained()))) {
        throw new EObnoRixError(516, "");
      }
      seq = ((TElASN1ConstrainedTag)(enc.getField(0)));
      // Exactly six elements are required, so a key with any other number of fields is rejected.
      if(seq.getCount() != 6) {
        throw new EObnoRixError(516, "");
      }
      else {
        i1 = -1;
        do {
          ++i1;
          // The do-while checks indexes 0..5 and requires each element to be a primitive INTEGER.
          if((((int)(seq.getField(i1).getTagId() & 0xFF) & 0xFF) != 2) || (seq.getField(i1).getIsConstrained())) {
            throw new EObnoRixError(516, "");
          }
        } while(!(i1 >= 5));
        value = ((TElASN1SimpleTag)(seq.getField(0))).getContent();
        // The version must be one zero byte. An empty content is rejected here before value[0] is
        // read.
        if(((value != null ? value.length : 0) != 1) || ((value[0] & 0xFF & 0xFF) != 0)) {
          throw new EObnoRixError(516, "");
        }
        value = ((TElASN1SimpleTag)(seq.getField(1))).getContent();
        // Each capacity is compared with the content length minus one, leaving room for a leading
        // zero sign byte.
        std = (value != null ? value.length : 0) - 1 <= p_len[0];
        value = ((TElASN1SimpleTag)(seq.getField(2))).getContent();
        std = std && ((value != null ? value.length : 0) - 1 <= q_len[0]);
        value = ((TElASN1SimpleTag)(seq.getField(3))).getContent();
        std = std && ((value != null ? value.length : 0) - 1 <= g_len[0]);
        value = ((TElASN1SimpleTag)(seq.getField(4))).getContent();
        std = std && ((value != null ? value.length : 0) - 1 <= y_len[0]);
        value = ((TElASN1SimpleTag)(seq.getField(5))).getContent();
        std = std && ((value != null ? value.length : 0) - 1 <= x_len[0]);
        // The reported lengths start as the full content lengths and are reduced below when a
        // leading zero is dropped.
        value = ((TElASN1SimpleTag)(seq.getField(1))).getContent();
        p_len[0] = (value != null ? value.length : 0);
        value = ((TElASN1SimpleTag)(seq.getField(2))).getContent();
        q_len[0] = (value != null ? value.length : 0);
        value = ((TElASN1SimpleTag)(seq.getField(3))).getContent();
        g_len[0] = (value != null ? value.length : 0);
        value = ((TElASN1SimpleTag)(seq.getField(4))).getContent();
        y_len[0] = (value != null ? value.length : 0);
        value = ((TElASN1SimpleTag)(seq.getField(5))).getContent();
        x_len[0] = (value != null ? value.length : 0);
        // If a value starts with a zero byte, one byte is skipped: its offset becomes 1 and its
        // length is reduced. Example: a 129-byte p starting with 0x00 is copied as 128 bytes from
        // offset 1.
        if(((((int)(((TElASN1SimpleTag)(seq.getField(1))).getContent()[0] & 0xFF) & 0xFF) != 0))) {
          ff = 0;
        }
        else {
          ff = 1;
          p_len[0]--;
        }
        if(((((int)(((TElASN1SimpleTag)(seq.getField(2))).getContent()[0] & 0xFF) & 0xFF) != 0))) {
          i3 = 0;
        }
        else {
          i3 = 1;
          q_len[0]--;
        }
        if(((((int)(((TElASN1SimpleTag)(seq.getField(3))).getContent()[0] & 0xFF) & 0xFF) != 0))) {
          i4 = 0;
        }
        else {
          i4 = 1;
          g_len[0]--;
        }
        if(((((int)(((TElASN1SimpleTag)(seq.getField(4))).getContent()[0] & 0xFF) & 0xFF) != 0))) {
          i5 = 0;
        }
        else {
          i5 = 1;
          y_len[0]--;
        }
        if(!(((((int)(((TElASN1SimpleTag)(seq.getField(5))).getContent()[0] & 0xFF) & 0xFF) != 0)))) {
          i2 = 1;
          x_len[0]--;
        }
        else {
          i2 = 0;
        }
        // When a check fails, the method returns false with the lengths already updated, so the
        // caller can enlarge its buffers and retry.
        result = std;
        if(std) {
          SBUtils.sbMove(((TElASN1SimpleTag)(seq.getField(1))).getContent(), ff, p[0], 0, p_len[0]);
          SBUtils.sbMove(((TElASN1SimpleTag)(seq.getField(2))).getContent(), i3, q[0], 0, q_len[0]);
          SBUtils.sbMove(((TElASN1SimpleTag)(seq.getField(3))).getContent(), i4, g[0], 0, g_len[0]);
          SBUtils.sbMove(((TElASN1SimpleTag)(seq.getField(4))).getContent(), i5, y[0], 0, y_len[0]);
          SBUtils.sbMove(((TElASN1SimpleTag)(seq.getField(5))).getContent(), i2, x[0], 0, x_len[0]);
        }
      }
    } finally {
      Object[] encHolder = {enc};
      SBUtils.freeAndNil(encHolder);
    }
    return result;
  }

  /**
   * Parses a PKCS#8-style structure: SEQUENCE { INTEGER version, SEQUENCE { OID, SEQUENCE { p, q,
   * g } }, OCTET STRING wrapping INTEGER x }. The key must carry the DSA OID. y is not stored, so
   * it is computed as g^x mod p. The length holders and copying follow the classic decoder, except
   * that the size checks use the raw content lengths.
   */
  static final boolean decodePrivateKeyJKS(byte[] buffer, byte[][] p, int[] p_len, byte[][] q, int[] q_len, byte[][] g, int[] g_len, byte[][] y, int[] y_len, byte[][] x, int[] x_len)
  {
    boolean result;
    TElASN1ConstrainedTag tmpEnc;
    TElASN1ConstrainedTag keyInfo;
    TElASN1ConstrainedTag algId;
    TElASN1ConstrainedTag dsaParams;
    byte[] p_value;
    byte[] q_value;
    byte[] g_value;
    byte[] octets;
    byte[] x_value;
    byte[] y_value;
    byte[][] destrv;
    TElASN1ConstrainedTag enc;
    TLInt[] a = new TLInt[1];
    TLInt[] b = new TLInt[1];
    TLInt[] c = new TLInt[1];
    TLInt[] d = new TLInt[1];
    int i1;
    int i2;
    int i3;
    int i4;
    int i5;

    destrv = new byte[][] {new byte[0]};
    SBUtils.emptyArray();
    SBUtils.emptyArray();
    SBUtils.emptyArray();
    SBUtils.emptyArray();
    enc = TElASN1ConstrainedTag.createInstance();
    try {
      if(!(enc.loadFromBuffer(buffer))) {
        throw new EObnoRixError(515, "");
      }
      if((enc.getCount() < 1) || (((int)(enc.getField(0).getTagId() & 0xFF) & 0xFF) != 48) || (!(enc.getField(0).getIsConstrained()))) {
        throw new EObnoRixError(516, "");
      }
      keyInfo = ((TElASN1ConstrainedTag)(enc.getField(0)));
      // Tags 2, 48 and 4 are INTEGER, SEQUENCE and OCTET STRING. The checkType flag marks whether
      // the element must be constructed.
      if(((keyInfo.getCount() != 3) || (!((keyInfo.getField(0).checkType(((byte)(2)), false)))) || (!((keyInfo.getField(1).checkType(((byte)(48)), true)))) || (!((keyInfo.getField(2).checkType(((byte)(4)), false)))))) {
        throw new EObnoRixError(516, "");
      }
      algId = ((TElASN1ConstrainedTag)(keyInfo.getField(1)));
      if(((algId.getCount() != 2) || (!((algId.getField(0).checkType(((byte)(6)), false)))) || (!((algId.getField(1).checkType(((byte)(48)), true)))))) {
        throw new EObnoRixError(516, "");
      }
      // The OID content must equal SB_OID_DSA byte for byte.
      if(!(SBUtils.compareContent(((TElASN1SimpleTag)(algId.getField(0))).getContent(), TByteArrayConst.assign_2(SBConstants.SB_OID_DSA)))) {
        throw new EObnoRixError(516, "");
      }
      dsaParams = ((TElASN1ConstrainedTag)(algId.getField(1)));
      // A malformed parameter SEQUENCE raises EElBasicCryptoError rather than error 516.
      if(((dsaParams.getCount() != 3) || (!((dsaParams.getField(0).checkType(((byte)(2)), false)))) || (!((dsaParams.getField(1).checkType(((byte)(2)), false)))) || (!((dsaParams.getField(2).checkType(((byte)(2)), false)))))) {
        throw new EElBasicCryptoError("");
      }
      p_value = ((TElASN1SimpleTag)(dsaParams.getField(0))).getContent();
      q_value = ((TElASN1SimpleTag)(dsaParams.getField(1))).getContent();
      g_value = ((TElASN1SimpleTag)(dsaParams.getField(2))).getContent();
      // The OCTET STRING holds a nested DER encoding, which must contain exactly one INTEGER, x.
      octets = ((TElASN1SimpleTag)(keyInfo.getField(2))).getContent();
      tmpEnc = TElASN1ConstrainedTag.createInstance();
      try {
        if(!(tmpEnc.loadFromBuffer(octets, 0, octets != null ? octets.length : 0))) {
          throw new EObnoRixError(516, "");
        }
        if((tmpEnc.getCount() != 1) || (!((tmpEnc.getField(0).checkType(((byte)(2)), false))))) {
          throw new EObnoRixError(516, "");
        }
        x_value = ((TElASN1SimpleTag)(tmpEnc.getField(0))).getContent();
      } finally {
        Object[] tmpHolder = {tmpEnc};
        SBUtils.freeAndNil(tmpHolder);
      }
      // y's capacity is checked against p's length because y is computed modulo p.
      result = ((p_value != null ? p_value.length : 0) <= p_len[0]) && ((q_value != null ? q_value.length : 0) <= q_len[0]) && ((g_value != null ? g_value.length : 0) <= g_len[0]) && ((p_value != null ? p_value.length : 0) <= y_len[0]) && ((x_value != null ? x_value.length : 0) <= x_len[0]);
      p_len[0] = (p_value != null ? p_value.length : 0);
      q_len[0] = (q_value != null ? q_value.length : 0);
      g_len[0] = (g_value != null ? g_value.length : 0);
      y_len[0] = (p_value != null ? p_value.length : 0);
      x_len[0] = (x_value != null ? x_value.length : 0);
      if(result) {
        SBMath.lCreate(a);
        SBMath.lCreate(b);
        SBMath.lCreate(c);
        SBMath.lCreate(d);
        try {
          // the public value is not stored, so y = g^x mod p
          SBUtils.pointerToLInt(a, g_value, 0, g_len[0]);
          SBUtils.pointerToLInt(b, x_value, 0, x_len[0]);
          SBUtils.pointerToLInt(c, p_value, 0, p_len[0]);
          SBMath.lmModPower(a[0], b[0], c[0], d, new TSBMathProgressFunc(), null, false);
          // y_len starts at the digit count times 4. lIntToPointer then reports the bytes actually
          // written, and destrv is trimmed to that length. Example: a 32-digit y starts from 128
          // bytes.
          y_len[0] = d[0].Length << 2;
          SBUtils.setLength(destrv, y_len[0]);
          SBUtils.lIntToPointer(d[0], destrv, 0, y_len);
          SBUtils.setLength(destrv, y_len[0]);
          y_value = destrv[0];
        } finally {
          SBMath.lDestroy(a);
          SBMath.lDestroy(b);
          SBMath.lDestroy(c);
          SBMath.lDestroy(d);
        }
        // A single leading zero byte is dropped from each value, including the computed y, by
        // starting its copy at offset 1.
        if(0 != (p_value[0] & 0xFF & 0xFF)) {
          i1 = 0;
        }
        else {
          i1 = 1;
          p_len[0]--;
        }
        if(0 != (q_value[0] & 0xFF & 0xFF)) {
          i2 = 0;
        }
        else {
          i2 = 1;
          q_len[0]--;
        }
        if(0 != (g_value[0] & 0xFF & 0xFF)) {
          i3 = 0;
        }
        else {
          i3 = 1;
          g_len[0]--;
        }
        if(0 != (y_value[0] & 0xFF & 0xFF)) {
          i4 = 0;
        }
        else {
          i4 = 1;
          y_len[0]--;
        }
        if(0 != (x_value[0] & 0xFF & 0xFF)) {
          i5 = 0;
        }
        else {
          i5 = 1;
          x_len[0]--;
        }
        SBUtils.sbMove(p_value, i1, p[0], 0, p_len[0]);
        SBUtils.sbMove(q_value, i2, q[0], 0, q_len[0]);
        SBUtils.sbMove(g_value, i3, g[0], 0, g_len[0]);
        SBUtils.sbMove(y_value, i4, y[0], 0, y_len[0]);
        SBUtils.sbMove(x_value, i5, x[0], 0, x_len[0]);
      }
    } finally {
      Object[] encHolder = {enc};
      SBUtils.freeAndNil(encHolder);
    }
    return result;
  }

  /**
   * Decodes a DSA private key from either the classic six-INTEGER layout or the PKCS#8 layout. If
   * both attempts fail with exceptions that defaultExceptionHandler does not rethrow, all lengths
   * become 0 and false is returned.
   */
  public static final boolean decodePrivateKey(byte[] buffer, byte[][] p, int[] p_length, byte[][] q, int[] q_length, byte[][] g, int[] g_length, byte[][] y, int[] y_length, byte[][] x, int[] x_length)
  {
    boolean result;
    int[] pLen;
    int[] qLen;
    int[] gLen;
    int[] yLen;
    int[] xLen;
    // the PKCS#8 layout is tried only when the classic one fails with an exception
    try {
      // Each attempt works on copies of the caller's capacities. The caller's holders change only
      // after an attempt returns, so the second attempt starts from the original values.
      pLen = new int[] {p_length[0]};
      qLen = new int[] {q_length[0]};
      gLen = new int[] {g_length[0]};
      yLen = new int[] {y_length[0]};
      xLen = new int[] {x_length[0]};
      result = decodePrivateKeyClassic(buffer, p, pLen, q, qLen, g, gLen, y, yLen, x, xLen);
      p_length[0] = pLen[0];
      q_length[0] = qLen[0];
      g_length[0] = gLen[0];
      y_length[0] = yLen[0];
      x_length[0] = xLen[0];
    } catch(Exception e) {
      // A true result from the handler rethrows the classic decoder's exception, and the second
      // layout is then never tried.
      if(SBUtils.defaultExceptionHandler(e)) {
        throw e;
      }
      try {
        pLen = new int[] {p_length[0]};
        qLen = new int[] {q_length[0]};
        gLen = new int[] {g_length[0]};
        yLen = new int[] {y_length[0]};
        xLen = new int[] {x_length[0]};
        result = decodePrivateKeyJKS(buffer, p, pLen, q, qLen, g, gLen, y, yLen, x, xLen);
        p_length[0] = pLen[0];
        q_length[0] = qLen[0];
        g_length[0] = gLen[0];
        y_length[0] = yLen[0];
        x_length[0] = xLen[0];
      } catch(Exception e1) {
        if(SBUtils.defaultExceptionHandler(e1)) {
          throw e1;
        }
        p_length[0] = 0;
        q_length[0] = 0;
        g_length[0] = 0;
        y_length[0] = 0;
        x_length[0] = 0;
        result = false;
      }
    }
    return result;
  }

  /**
   * Writes a DER SEQUENCE of INTEGERs: version 0, then p, q, g, y and x in that order, which is
   * the layout decodePrivateKeyClassic reads. The result is whatever saveToBuffer reports for the
   * caller's buffer.
   */
  public static final boolean encodePrivateKey(byte[] p, byte[] q, byte[] g, byte[] y, byte[] x, byte[][] buffer, int[] buffer_len)
  {
    boolean result = false;
    TElASN1ConstrainedTag enc;
    TElASN1SimpleTag version;

    enc = TElASN1ConstrainedTag.createInstance();
    // The SEQUENCE header and the version field are built before the try, and only the five key
    // integers are written inside it.
    enc.setTagId((byte)48);
    version = (TElASN1SimpleTag)(enc.getField(enc.addField(false)));
    version.setTagId((byte)2);
    version.setContent(SBUtils.getByteArrayFromByte((byte)0));
    try {
      // asymWriteInteger writes each raw value into a newly added INTEGER field.
      SBASN1Tree.asymWriteInteger(((TElASN1SimpleTag)(enc.getField(enc.addField(false)))), p);
      SBASN1Tree.asymWriteInteger(((TElASN1SimpleTag)(enc.getField(enc.addField(false)))), q);
      SBASN1Tree.asymWriteInteger(((TElASN1SimpleTag)(enc.getField(enc.addField(false)))), g);
      SBASN1Tree.asymWriteInteger(((TElASN1SimpleTag)(enc.getField(enc.addField(false)))), y);
      SBASN1Tree.asymWriteInteger(((TElASN1SimpleTag)(enc.getField(enc.addField(false)))), x);
      result = enc.saveToBuffer(buffer, buffer_len);
    } finally {
      Object[] encHolder = {enc};
      SBUtils.freeAndNil(encHolder);
    }
    return result;
  }

  public static final boolean decodeSignature(byte[] signature, byte[][] r, int[] r_len, byte[][] s, int[] s_len)
  {
    return (SBUtils.decodeDSASignature(signature, r, r_len, s, s_len));
  }

  public static final boolean encodeSignature(byte[] r, byte[] s, byte[][] signature, int[] signature_len)
  {
    return (SBUtils.encodeDSASignature(r, s, signature, signature_len));
  }

  /**
   * Convenience overload that takes each length from its array, with null counting as length 0.
   */
  public static final boolean sign(byte[] _hash, byte[] _p, byte[] _q, byte[] _g, byte[] _x, byte[][] _r, int[] _r_len, byte[][] _s, int[] _s_len)
  {
    return (sign(_hash, _p, _p != null ? _p.length : 0, _q, _q != null ? _q.length : 0, _g, _g != null ? _g.length : 0, _x, _x != null ? _x.length : 0, _r, _r_len, _s, _s_len));
  }

  /**
   * Checks the key's structure in stages. q must have a bit count that is a multiple of 8, and p
   * must have at least 512 bits and a multiple of 64. q must divide p − 1, and g and y must be
   * below p. When checkPrivate is set, x must be below q. strictCheck adds primality of p and q,
   * g^q ≡ 1 (mod p) and, with checkPrivate, g^x = y. Any failure returns false.
   */
  public static final boolean isValidKey(byte[] p, byte[] q, byte[] g, byte[] y, byte[] x, boolean checkPrivate, boolean strictCheck)
  {
    boolean result = false;
    TLInt[] p_in = new TLInt[1];
    TLInt[] q_in = new TLInt[1];
    TLInt[] g_in = new TLInt[1];
    TLInt[] y_in = new TLInt[1];
    TLInt[] x_in = new TLInt[1];
    TLInt[] t = new TLInt[1];
    SBMath.lCreate(p_in);
    SBMath.lCreate(q_in);
    SBMath.lCreate(g_in);
    SBMath.lCreate(y_in);
    SBMath.lCreate(x_in);
    SBMath.lCreate(t);
    try {
      SBUtils.pointerToLInt(p_in, p);
      SBUtils.pointerToLInt(q_in, q);
      // && binds tighter than ||, so the primality tests run only under strictCheck, while the
      // bit-count test on q always applies.
      if((!strictCheck || SBMath.lIsPrime(p_in[0], new TSBMathProgressFunc(), null, false) && SBMath.lIsPrime(q_in[0], new TSBMathProgressFunc(), null, false)) && (SBMath.lBitCount(q_in[0]) & 7) == 0) {
        int val1 = SBMath.lBitCount(p_in[0]);
        // p must be at least 512 bits long and a multiple of 64 bits
        if((val1 ^ 0x80000000) >= (512 ^ 0x80000000) && (val1 & 63) == 0) {
          // The remainder must be exactly 1, a single digit of value 1, which means q divides p −
          // 1.
          SBMath.lMod(p_in[0], q_in[0], t);
          if((t[0].Length == 1) && (t[0].Digits[0] == 1)) {
            SBUtils.pointerToLInt(g_in, g);
            if((SBMath.lGreater(p_in[0], g_in[0]))) {
              if(strictCheck) {
                // Under strictCheck, g^q mod p must be 1, so the order of g divides q.
                SBMath.lmModPower(g_in[0], q_in[0], p_in[0], t, new TSBMathProgressFunc(), null, false);
                if(t[0].Length > 1 || t[0].Digits[0] != 1) {
                  return result;
                }
              }
              SBUtils.pointerToLInt(y_in, y);
              if((SBMath.lGreater(p_in[0], y_in[0]))) {
                if(checkPrivate) {
                  SBUtils.pointerToLInt(x_in, x);
                  // x equal to or above q fails, while x = 0 is not rejected here.
                  if(!(SBMath.lGreater(q_in[0], x_in[0]))) {
                    result = false;
                    return result;
                  }
                  if(strictCheck) {
                    // Under strictCheck, the private value must reproduce the public one.
                    SBMath.lmModPower(g_in[0], x_in[0], p_in[0], t, new TSBMathProgressFunc(), null, false);
                    if(!(SBMath.lEqual(t[0], y_in[0]))) {
                      result = false;
                      return result;
                    }
                  }
                }
                result = true;
              }
            }
          }
        }
      }
    } finally {
      SBMath.lDestroy(p_in);
      SBMath.lDestroy(q_in);
      SBMath.lDestroy(g_in);
      SBMath.lDestroy(y_in);
      SBMath.lDestroy(x_in);
      SBMath.lDestroy(t);
    }
    return result;
  }

  /**
   * Always returns true: the platform-backed generators are reported as available, and no runtime
   * check is made.
   */
  public static final boolean externalGenerationSupported() {
    return true;
  }

  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original throwable propagates unchanged. The
    // RuntimeException return type lets callers write throw sneakyThrow(e).
    throw (T) thrown;
  }

}
