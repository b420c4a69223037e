/*
 * Computes SHA-2 digests over byte arrays using two context types. One context works in 32-bit
 * words with 64-byte blocks; the other works in 64-bit words with 128-byte blocks. A caller runs
 * initialize, then any number of hash(ctx, ...) updates, then finalize. Updates keep a partial
 * block in ctx.Buffer and ctx.BufSize and hand each full block to the block routine, which folds
 * it into the context words A..H using the round tables filled by the static initializer. Finalize
 * pads the buffered tail with 0x80, zeros and the bit length, then compresses one or two more
 * blocks and reads the words out. The 224 and 384 variants reuse the 256 and 512 update and
 * finalize code, differing only in starting words and in how many result words they keep.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBSHA2
{
  /**
   * Round table with 64 entries; blockSHA256 reads entry round for each round 0..63, and the
   * static block at the end of the class fills it.
   */
  static int[] SHA256K = new int[64];
  /**
   * Round table with 80 entries; blockSHA512 reads entry round for each round 0..79, and the
   * static block fills it too.
   */
  static long[] SHA512K = new long[80];

  /**
   * Copies the first seven of the eight result fields and drops D2, which cuts the 256-bit result
   * down to 224 bits.
   */
  final static TMessageDigest224 shaDigest256To224(TMessageDigest256 digest)
  {
    TMessageDigest224 digest1 = new TMessageDigest224();
    digest1.A1 = digest.A1;
    digest1.B1 = digest.B1;
    digest1.C1 = digest.C1;
    digest1.D1 = digest.D1;
    digest1.A2 = digest.A2;
    digest1.B2 = digest.B2;
    digest1.C2 = digest.C2;

    return digest1;
  }

  /**
   * Performs the same reset as initializeSHA256 on the same context type, but loads different
   * starting words; a zeroed buffer of exactly 64 bytes is reused, and any other buffer is
   * replaced.
   */
  public final static void  initializeSHA224(TSHA256Context ctx)
  {
    // resetting context
    ctx.Size = 0L;
    byte[] buffer = ctx.Buffer;
    // A null buffer or one of the wrong length goes through the one-element array, so setLength
    // can replace the reference before it is stored back into ctx.Buffer.
    if ((buffer != null ? buffer.length : 0) == 64)
    {
      SBUtils.zeroMemory(ctx.Buffer);
    }
    else
    {
      byte[][] bufferRef = new byte[1][];
      system.fpc_initialize_array_dynarr(bufferRef, 0);
      bufferRef[0] = ctx.Buffer;
      SBUtils.setLength(bufferRef, 64);
      ctx.Buffer = bufferRef[0];
    }
    ctx.BufSize = 0;

    // resetting state constants
    ctx.A = (int)0xC1059ED8;
    ctx.B = (int)0x367CD507;
    ctx.C = (int)0x3070DD17;
    ctx.D = (int)0xF70E5939;
    ctx.E = (int)0xFFC00B31;
    ctx.F = (int)0x68581511;
    ctx.G = (int)0x64F98FA7;
    ctx.H = (int)0xBEFA4FA4;
  }

  /**
   * The update step is identical to SHA-256; only the starting words and the truncation in
   * finalizeSHA224 make the result differ.
   */
  public final static void hashSHA224(TSHA256Context ctx, byte[] content, int contentOffset, int contentLen)
  {
    hashSHA256(ctx, content, contentOffset, contentLen);
  }

  /**
   * Runs the whole sequence on a fresh context, so no state carries over between calls.
   */
  public final static TMessageDigest224 hashSHA224(byte[] content, int contentOffset, int contentLen)
  {
    TMessageDigest224 digest = new TMessageDigest224();

    TSHA256Context sha224Ctx = new TSHA256Context();

    initializeSHA224(sha224Ctx);
    hashSHA224(sha224Ctx, content, contentOffset, contentLen);
    finalizeSHA224(sha224Ctx).fpcDeepCopy(digest);
    return digest;
  }

  /**
   * Runs the full 256-bit finalization, which changes ctx's words, and then keeps seven words; ctx
   * must be initialized again before it is reused.
   */
  public final static TMessageDigest224 finalizeSHA224(TSHA256Context ctx)
  {
    TMessageDigest224 digest = new TMessageDigest224();
    shaDigest256To224(finalizeSHA256(ctx)).fpcDeepCopy(digest);
    return digest;
  }

  /**
   * Must run before the first update, and again before a context is reused after finalize, because
   * finalize leaves the words changed and does not clear BufSize or Size.
   */
  public final static void initializeSHA256(TSHA256Context ctx)
  {
    // resetting context
    ctx.Size = 0L;
    byte[] buffer = ctx.Buffer;
    if ((buffer != null ? buffer.length : 0) == 64)
    {
      SBUtils.zeroMemory(ctx.Buffer);
    }
    else
    {
      byte[][] bufferRef = new byte[1][];
      system.fpc_initialize_array_dynarr(bufferRef, 0);
      bufferRef[0] = ctx.Buffer;
      SBUtils.setLength(bufferRef, 64);
      ctx.Buffer = bufferRef[0];
    }
    ctx.BufSize = 0;

    // resetting state constants
    ctx.A = (int)0x6A09E667;
    ctx.B = (int)0xBB67AE85;
    ctx.C = (int)0x3C6EF372;
    ctx.D = (int)0xA54FF53A;
    ctx.E = (int)0x510E527F;
    ctx.F = (int)0x9B05688C;
    ctx.G = (int)0x1F83D9AB;
    ctx.H = (int)0x5BE0CD19;
  }

  /**
   * Compresses the 64 bytes starting at bufferOffset into ctx. The caller must supply 64 readable
   * bytes and a w of at least 64 ints; every entry of w is rewritten here, so one scratch array
   * can serve many blocks.
   */
  final static void blockSHA256(byte[] buffer, int bufferOffset, TSHA256Context ctx, int[] w)
  {
    int round;
    int a;
    int b;
    int c;
    int d;
    int e;
    int f;
    int g;
    int h;
    int t1;
    int t2;

    // loading the block as big-endian words
    {
      int fpcvar1 = 15;
      round = -1;
      do
      {
        round++;
        w[round] = SBUtils.swapUInt32(buffer, bufferOffset+(round<<2));
      }
      while(!(round == fpcvar1));
    }

    // initalializing round array
    {
      int fpcvar3 = 63;
      round = 15;
      do
      {
        // Expands the schedule for rounds 16..63 as w[r-16] + σ0(w[r-15]) + w[r-7] + σ1(w[r-2]).
        // (x<<15 | x>>>17) is a right-rotate by 17 because 15+17=32, and >>> keeps the shift
        // logical on Java's signed int.
        round++;
        t1 = w[round-2];
        t1 = (t1<<15 | t1>>>17) ^ (t1<<13 | t1>>>19) ^ (t1>>>10);
        t1 += w[round-7];
        t2 = w[round-15];
        t2 = (t2<<14 | t2>>>18) ^ (t2<<25 | t2>>>7) ^ (t2>>>3);

        w[round] = w[round-16]+t2+t1;
      }
      while(!(round == fpcvar3));
    }

    // Working copies let the rounds shuffle values freely; ctx changes only in the final
    // feed-forward.
    a = ctx.A;
    b = ctx.B;
    c = ctx.C;
    d = ctx.D;
    e = ctx.E;
    f = ctx.F;
    g = ctx.G;
    h = ctx.H;

    {
      int fpcvar4 = 63;
      round = -1;
      do
      {
        round++;
        t1 = h;
        // t1 gathers h, Σ1(e) (right-rotates by 6, 11 and 25), the choice function (bits of f
        // where e is set, bits of g where it is clear), the round constant and the schedule word.
        // Int addition wraps modulo 2^32, as the algorithm requires.
        t1 += (e<<26 | e>>>6) ^ (e<<21 | e>>>11) ^ (e<<7 | e>>>25);
        t1 += (e&f)^(~e&g);
        t1 += SHA256K[round];
        t1 += w[round];

        // t2 adds Σ0(a) (right-rotates by 2, 13 and 22) and the bitwise majority of a, b and c.
        // The shift that follows moves every register down one slot, with new a = t2 and new e = d
        // + t1.
        t2 = t1+((a<<30 | a>>>2) ^ (a<<19 | a>>>13) ^ (a<<10 | a>>>22))+((a&b)^(a&c)^(b&c));
        t1 = d+t1;
        d = c;
        c = b;
        b = a;
        a = t2;
        h = g;
        g = f;
        f = e;
        e = t1;
      }
      while(!(round == fpcvar4));
    }

    // The feed-forward adds the block result to the previous words, and the next block or finalize
    // starts from these sums.
    ctx.A += a;
    ctx.B += b;
    ctx.C += c;
    ctx.D += d;
    ctx.E += e;
    ctx.F += f;
    ctx.G += g;
    ctx.H += h;
  }

  /**
   * Appends content to the running hash. Between calls, BufSize stays in 0..63 and Size counts
   * every byte passed in, with contentLen read as unsigned. A non-empty buffer is topped up first,
   * then whole blocks are compressed straight from content, and the remainder is saved.
   */
  public final static void hashSHA256(TSHA256Context ctx, byte[] content, int contentOffset, int contentLen)
  {
    int[] w = new int[64];

    int missingLen;

    // An empty input returns before Size or the buffer change.
    if (contentLen == 0) return;
    // updating size
    ctx.Size = ctx.Size+(contentLen&0xffffffffL);
    // checking if previous buffer needs to be rehashed
    if (ctx.BufSize > 0)
    {
      // missingLen is the number of bytes that completes the buffered block. Example: with BufSize
      // 60 and contentLen 10, missingLen is 4, those 4 bytes fill the block and it is compressed,
      // and the 6 remaining bytes skip the loop and leave BufSize at 6.
      missingLen = 64-ctx.BufSize;
      // checking if only buffering is necessary
      if (contentLen<missingLen)
      {
        // Input too short to complete the block is only appended, and no compression runs.
        SBUtils.sbMove(content,contentOffset,ctx.Buffer,ctx.BufSize,contentLen);
        ctx.BufSize = ctx.BufSize+contentLen;
        return;
      }
      else
      // rehash buffer
      {
        SBUtils.sbMove(content,contentOffset,ctx.Buffer,ctx.BufSize,missingLen);
        blockSHA256(ctx.Buffer, 0, ctx, w);
        ctx.BufSize = 0;
        contentOffset = contentOffset+missingLen;
        contentLen = contentLen-missingLen;
      }
    }

    // tranforming all whole blocks possible
    while (contentLen >= 64)
    {
      // Whole blocks are compressed in place from content without copying into the buffer.
      blockSHA256(content, contentOffset, ctx, w);
      contentOffset = contentOffset+64;
      contentLen = contentLen-64;
    }
    // storing buffer
    ctx.BufSize = contentLen;
    // The remainder, always under 64 bytes, goes to the start of the buffer because the buffer was
    // either empty on entry or just flushed.
    SBUtils.sbMove(content,contentOffset,ctx.Buffer,0,contentLen);
  }

  /**
   * One-shot SHA-256 over a slice, run on a new context.
   */
  public final static TMessageDigest256 hashSHA256(byte[] content, int contentOffset, int contentLen)
  {
    TMessageDigest256 digest = new TMessageDigest256();

    TSHA256Context sha256Ctx = new TSHA256Context();

    initializeSHA256(sha256Ctx);
    hashSHA256(sha256Ctx, content, contentOffset, contentLen);
    finalizeSHA256(sha256Ctx).fpcDeepCopy(digest);
    return digest;
  }

  /**
   * Builds the padded tail in a zeroed 128-byte p2, which is large enough for the one or two
   * blocks padding can need. The 4-byte p is scratch for splitting words into bytes.
   */
  public final static TMessageDigest256 finalizeSHA256(TSHA256Context ctx)
  {
    TMessageDigest256 digest = new TMessageDigest256();
    int[] w = new int[64];
    byte[] p = new byte[0];
    byte[] p2 = new byte[0];

    long topad;
    int temp = 0;

    // preparing data buffer
    byte[][] p2Ref = new byte[1][];
    system.fpc_initialize_array_dynarr(p2Ref, 0);
    p2Ref[0] = p2;
    SBUtils.setLength(p2Ref, 128);
    p2 = p2Ref[0];
    SBUtils.zeroMemory(p2);

    // preparing 32-bit word storage
    byte[][] pRef = new byte[1][];
    system.fpc_initialize_array_dynarr(pRef, 0);
    pRef[0] = p;
    SBUtils.setLength(pRef, 4);
    p = pRef[0];
    // topad is the message length in bits; for example, a Size of 3 bytes gives 24.
    topad = ctx.Size<<3 ;
    // determining how much data needs to be padded
    if (56-ctx.BufSize>0)
    {
      // While BufSize is below 56, the marker byte and the 8 length bytes fit in one block, so
      // BufSize+temp = 56. Otherwise the length moves to 120..127 and two blocks are hashed.
      // Example: BufSize 3 gives temp 53 and length at 56..63; BufSize 56 gives 56-56 = 0, so temp
      // is 64 and the length sits at 120..127.
      temp = 56-ctx.BufSize;
    }
    else
    {
      temp = 120-ctx.BufSize;
    }
    // moving content
    if (ctx.BufSize>0)
    {
      SBUtils.sbMove(ctx.Buffer,0,p2,0,ctx.BufSize);
    }
    
    // The high 32 bits of the length are split so that p[3] holds the top byte. The loop then
    // writes p[3], p[2], p[1], p[0] to consecutive positions, which gives big-endian order.
    int lsizeHigh = (int)(topad >>> 32);
    p[3] = (byte)((lsizeHigh >>> 24)&0xFF);
    p[2] = (byte)((lsizeHigh >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (lsizeHigh >>> 8)&0xFF&0xFF);
    p[0] = (byte)((lsizeHigh)&0xFF&0xFF);
    {
      int fpcvar15 = 3;
      int k = -1;
      do
      {
        k++;
        p2[ctx.BufSize+temp+k] = (byte)((p[3-k])&0xFF&0xFF);
      }
      while(!(k == fpcvar15));
    }
    // The low 32 bits follow in the next four positions; for a topad of 24 they are 00 00 00 18 at
    // 60..63.
    int lsizeLow = (int)topad;
    p[3] = (byte)((lsizeLow >>> 24)&0xFF);
    p[2] = (byte)((lsizeLow >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (lsizeLow >>> 8)&0xFF&0xFF);
    p[0] = (byte)((lsizeLow)&0xFF&0xFF);

    {
      int fpcvar17 = 3;
      int k = -1;
      do
      {
        k++;
        p2[ctx.BufSize+temp+k+4] = (byte)((p[3-k])&0xFF&0xFF);
      }
      while(!(k == fpcvar17));
    }

    // prefixing stopbit
    p2[ctx.BufSize] = (byte)0x80;
    // rehashing data
    topad = temp+ctx.BufSize+8;

    // The 0x80 marker sits just after the data, and the zeroed p2 supplies the filler up to the
    // length. topad is reused as the padded total, which is 64 or 128, so the second block is
    // hashed only for 128.
    blockSHA256(p2, 0, ctx, w);
    if (topad>64)
    {
      blockSHA256(p2, 64, ctx, w);
    }
    // creating final digest

    int ctxHigh = ctx.A;

    p[3] = (byte)((ctxHigh >>> 24)&0xFF);
    p[2] = (byte)((ctxHigh >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (ctxHigh >>> 8)&0xFF&0xFF);
    p[0] = (byte)((ctxHigh)&0xFF&0xFF);
    // Each word is split with p[3] as its top byte and rebuilt with p[0] on top, so the stored
    // value is byte-reversed: a ctx.A of 0x11223344 is stored as 0x44332211. The same steps follow
    // for B..H.
    digest.A1 = (((((p[1]&0xFF)&0xFF)<<16)|(((p[0]&0xFF)&0xFF)<<24))|(((p[2]&0xFF)&0xFF)<<8))|((p[3]&0xFF)&0xFF);


    ctxHigh = ctx.B;

    p[3] = (byte)((ctxHigh >>> 24)&0xFF);
    p[2] = (byte)((ctxHigh >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (ctxHigh >>> 8)&0xFF&0xFF);
    p[0] = (byte)((ctxHigh)&0xFF&0xFF);
    digest.B1 = (((((p[1]&0xFF)&0xFF)<<16)|(((p[0]&0xFF)&0xFF)<<24))|(((p[2]&0xFF)&0xFF)<<8))|((p[3]&0xFF)&0xFF);


    ctxHigh = ctx.C;

    p[3] = (byte)((ctxHigh >>> 24)&0xFF);
    p[2] = (byte)((ctxHigh >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (ctxHigh >>> 8)&0xFF&0xFF);
    p[0] = (byte)((ctxHigh)&0xFF&0xFF);
    digest.C1 = (((((p[1]&0xFF)&0xFF)<<16)|(((p[0]&0xFF)&0xFF)<<24))|(((p[2]&0xFF)&0xFF)<<8))|((p[3]&0xFF)&0xFF);


    ctxHigh = ctx.D;

    p[3] = (byte)((ctxHigh >>> 24)&0xFF);
    p[2] = (byte)((ctxHigh >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (ctxHigh >>> 8)&0xFF&0xFF);
    p[0] = (byte)((ctxHigh)&0xFF&0xFF);
    digest.D1 = (((((p[1]&0xFF)&0xFF)<<16)|(((p[0]&0xFF)&0xFF)<<24))|(((p[2]&0xFF)&0xFF)<<8))|((p[3]&0xFF)&0xFF);


    ctxHigh = ctx.E;

    p[3] = (byte)((ctxHigh >>> 24)&0xFF);
    p[2] = (byte)((ctxHigh >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (ctxHigh >>> 8)&0xFF&0xFF);
    p[0] = (byte)((ctxHigh)&0xFF&0xFF);
    // The words E..H are written to A2, B2, C2 and D2 in that order.
    digest.A2 = (((((p[1]&0xFF)&0xFF)<<16)|(((p[0]&0xFF)&0xFF)<<24))|(((p[2]&0xFF)&0xFF)<<8))|((p[3]&0xFF)&0xFF);


    ctxHigh = ctx.F;

    p[3] = (byte)((ctxHigh >>> 24)&0xFF);
    p[2] = (byte)((ctxHigh >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (ctxHigh >>> 8)&0xFF&0xFF);
    p[0] = (byte)((ctxHigh)&0xFF&0xFF);
    digest.B2 = (((((p[1]&0xFF)&0xFF)<<16)|(((p[0]&0xFF)&0xFF)<<24))|(((p[2]&0xFF)&0xFF)<<8))|((p[3]&0xFF)&0xFF);


    ctxHigh = ctx.G;

    p[3] = (byte)((ctxHigh >>> 24)&0xFF);
    p[2] = (byte)((ctxHigh >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (ctxHigh >>> 8)&0xFF&0xFF);
    p[0] = (byte)((ctxHigh)&0xFF&0xFF);
    digest.C2 = (((((p[1]&0xFF)&0xFF)<<16)|(((p[0]&0xFF)&0xFF)<<24))|(((p[2]&0xFF)&0xFF)<<8))|((p[3]&0xFF)&0xFF);


    ctxHigh = ctx.H;

    p[3] = (byte)((ctxHigh >>> 24)&0xFF);
    p[2] = (byte)((ctxHigh >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (ctxHigh >>> 8)&0xFF&0xFF);
    p[0] = (byte)((ctxHigh)&0xFF&0xFF);
    digest.D2 = (((((p[1]&0xFF)&0xFF)<<16)|(((p[0]&0xFF)&0xFF)<<24))|(((p[2]&0xFF)&0xFF)<<8))|((p[3]&0xFF)&0xFF);
    return digest;
  }

  /**
   * Works like initializeSHA256, but uses a 128-byte buffer and 64-bit starting words.
   */
  public final static void initializeSHA512(TSHA512Context ctx)
  {
    // resetting context
    ctx.Size = 0L;
    byte[] buffer = ctx.Buffer;
    if ((buffer != null ? buffer.length : 0) == 128)
    {
      SBUtils.zeroMemory(ctx.Buffer);
    }
    else
    {
      byte[][] bufferRef = new byte[1][];
      system.fpc_initialize_array_dynarr(bufferRef, 0);
      bufferRef[0] = ctx.Buffer;
      SBUtils.setLength(bufferRef, 128);
      ctx.Buffer = bufferRef[0];
    }
    ctx.BufSize = 0;

    // resetting state constants
    ctx.A = 0x6A09E667F3BCC908L;
    ctx.B = 0xBB67AE8584CAA73BL;
    ctx.C = 0x3C6EF372FE94F82BL;
    ctx.D = 0xA54FF53A5F1D36F1L;
    ctx.E = 0x510E527FADE682D1L;
    ctx.F = 0x9B05688C2B3E6C1FL;
    ctx.G = 0x1F83D9ABFB41BD6BL;
    ctx.H = 0x5BE0CD19137E2179L;
  }

  /**
   * Compresses the 128 bytes starting at bufferOffset. w must hold at least 80 longs and is fully
   * rewritten on every call.
   */
  final static void blockSHA512(byte[] buffer, int bufferOffset, TSHA512Context ctx, long[] w)
  {
    int round;
    long a;
    long b;
    long c;
    long d;
    long e;
    long f;
    long g;
    long h;
    long t1;
    long t2;

    // loading the block as big-endian words
    {
      int fpcvar1 = 15;
      round = -1;
      do
      {
        round++;
        w[round] = SBUtils.swapInt64(buffer, bufferOffset+(round<<3));
      }
      while(!(round == fpcvar1));
    }

    // initalizing round array
    {
      int fpcvar3 = 79;
      round = 15;
      do
      {
        round++;
        t1 = w[round-2];
        // σ1 right-rotates by 19 and 61 and shifts right by 6 (45+19 = 64). The σ0 below
        // right-rotates by 8 and 1 and shifts right by 7.
        t1 = (t1<<45 | t1>>>19) ^ (t1<<3 | t1>>>61) ^ (t1>>>6);
        t1 += w[round-7];

        t2 = w[round-15];
        t2 = (t2<<56 | t2>>>8) ^ (t2<<63 | t2>>>1) ^ (t2>>>7);

        w[round] = w[round-16]+t2+t1;
      }
      while(!(round == fpcvar3));
    }

    a = ctx.A;
    b = ctx.B;
    c = ctx.C;
    d = ctx.D;
    e = ctx.E;
    f = ctx.F;
    g = ctx.G;
    h = ctx.H;

    {
      int fpcvar4 = 79;
      round = -1;
      do
      {
        round++;
        t1 = h;
        // Σ1 uses right-rotates of 14, 18 and 41, and Σ0 uses 28, 34 and 39. Long addition wraps
        // modulo 2^64.
        t1 += (e<<50 | e>>>14) ^ (e<<46 | e>>>18) ^ (e<<23 | e>>>41);
        t1 += (f&e)^(g&(~e));
        t1 += SHA512K[round];
        t1 += w[round];

        t2 = t1+((a<<36 | a>>>28) ^ (a<<30 | a>>>34) ^ (a<<25 | a>>>39))+((b&a)^(c&a)^(c&b));
        t1 = d+t1;
        d = c;
        c = b;
        b = a;
        a = t2;
        h = g;
        g = f;
        f = e;
        e = t1;
      }
      while(!(round == fpcvar4));
    }

    ctx.A += a;
    ctx.B += b;
    ctx.C += c;
    ctx.D += d;
    ctx.E += e;
    ctx.F += f;
    ctx.G += g;
    ctx.H += h;
  }

  /**
   * Follows the same flow as the 256-bit update, with 128-byte blocks, so BufSize stays in 0..127
   * between calls.
   */
  public final static void hashSHA512(TSHA512Context ctx, byte[] content, int contentOffset, int contentLen)
  {
    long[] w = new long[80];

    int missingLen;

    if (contentLen == 0) return;
    // updating size
    ctx.Size = ctx.Size+(contentLen&0xffffffffL);
    // checking if previous buffer needs to be rehashed
    if (ctx.BufSize > 0)
    {
      // Example: with BufSize 100 and contentLen 50, missingLen is 28. Those bytes complete and
      // compress the block, and the other 22 become the new buffer.
      missingLen = 128-ctx.BufSize;
      // checking if only buffering is necessary
      if (contentLen<missingLen)
      {
        SBUtils.sbMove(content,contentOffset,ctx.Buffer,ctx.BufSize,contentLen);
        ctx.BufSize = ctx.BufSize+contentLen;
        return;
      }
      else
      // rehash buffer
      {
        SBUtils.sbMove(content,contentOffset,ctx.Buffer,ctx.BufSize,missingLen);
        blockSHA512(ctx.Buffer, 0, ctx, w);
        ctx.BufSize = 0;
        contentOffset = contentOffset+missingLen;
        contentLen = contentLen-missingLen;
      }
    }

    // tranforming all whole blocks possible
    while (contentLen >= 128)
    {
      blockSHA512(content, contentOffset, ctx, w);
      contentOffset += 128;
      contentLen -= 128;
    }
    // storing buffer
    ctx.BufSize = contentLen;
    SBUtils.sbMove(content,contentOffset,ctx.Buffer,0,contentLen);
  }

  public final static TMessageDigest512 hashSHA512(byte[] content, int contentOffset, int contentLen)
  {
    TMessageDigest512 digest = new TMessageDigest512();
    TSHA512Context sha512Ctx = new TSHA512Context();

    initializeSHA512(sha512Ctx);
    hashSHA512(sha512Ctx, content, contentOffset, contentLen);
    finalizeSHA512(sha512Ctx).fpcDeepCopy(digest);

    return digest;
  }

  /**
   * Builds the tail in a zeroed 256-byte p2, which has room for two 128-byte blocks. p has room
   * for 16 bytes, but only the first eight are used here.
   */
  public final static TMessageDigest512 finalizeSHA512(TSHA512Context ctx)
  {
    TMessageDigest512 digest = new TMessageDigest512();
    long[] w = new long[80];
    byte[] p = new byte[0];
    byte[] p2 = new byte[0];

    long topad;
    int temp;

    // preparing data buffer
    byte[][] p2Ref = new byte[1][];
    system.fpc_initialize_array_dynarr(p2Ref, 0);
    p2Ref[0] = p2;
    SBUtils.setLength(p2Ref, 256);
    p2 = p2Ref[0];
    SBUtils.zeroMemory(p2);

    // preparing 64-bit size storage
    byte[][] pRef = new byte[1][];
    system.fpc_initialize_array_dynarr(pRef, 0);
    pRef[0] = p;
    SBUtils.setLength(pRef, 16);
    p = pRef[0];
    topad = ctx.Size<<3 ;
    // determining how much data needs to be padded
    if (112-ctx.BufSize>0)
    {
      // Below 112, BufSize+temp = 112 and the length field covers 112..127. The loop writes only
      // the last eight bytes, at offset +8, so 112..119 stay zero as the upper half. Otherwise the
      // total is 240 and the length bytes land at 248..255; BufSize 112 gives temp 128.
      temp = 112-ctx.BufSize;
    }
    else
    {
      temp = 240-ctx.BufSize;
    }
    // moving content
    if (ctx.BufSize>0)
    {
      SBUtils.sbMove(ctx.Buffer,0,p2,0,ctx.BufSize);
    }

    // The 64-bit bit length is split with p[7] as its top byte, and the loop copies p[7] down to
    // p[0], which gives big-endian order.
    p[7] = (byte)((topad >>> 56)&0xFF);
    p[6] = (byte)((topad >>> 48)&0xFF&0xFF);
    p[5] = (byte)( (topad >>> 40)&0xFF&0xFF);
    p[4] = (byte)((topad >>> 32)&0xFF&0xFF);
    p[3] = (byte)((topad >>> 24)&0xFF&0xFF);
    p[2] = (byte)((topad >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (topad >>> 8)&0xFF&0xFF);
    p[0] = (byte)((topad)&0xFF&0xFF);

    {
      int fpcvar15 = 7;
      int k = -1;
      do
      {
        k++;
        p2[ctx.BufSize+temp+k+8] = (byte)((p[7-k])&0xFF&0xFF);
      }
      while(!(k == fpcvar15));
    }

    // prefixing stopbit
    p2[ctx.BufSize] = (byte)0x80;
    // rehashing data
    topad = temp+ctx.BufSize+16;

    // topad becomes 128 or 256, and the second block is hashed only for 256.
    blockSHA512(p2, 0, ctx, w);
    if (topad>128)
    {
      blockSHA512(p2, 128, ctx, w);
    }
    // creating final digest
    long ctxLong = ctx.A;

    p[7] = (byte)((ctxLong >>> 56)&0xFF);
    p[6] = (byte)((ctxLong >>> 48)&0xFF&0xFF);
    p[5] = (byte)( (ctxLong >>> 40)&0xFF&0xFF);
    p[4] = (byte)((ctxLong >>> 32)&0xFF&0xFF);
    p[3] = (byte)((ctxLong >>> 24)&0xFF&0xFF);
    p[2] = (byte)((ctxLong >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (ctxLong >>> 8)&0xFF&0xFF);
    p[0] = (byte)((ctxLong)&0xFF&0xFF);
    // Each word is rebuilt byte-reversed, as in finalizeSHA256: a ctx.A of 0x0102030405060708 is
    // stored as 0x0807060504030201.
    digest.A1 = (((long)(p[0]&0xFF)&0xFF)<<56)|
    (((long)(p[1]&0xFF)&0xFF)<<48)|
    (((long)(p[2]&0xFF)&0xFF)<<40)|
    (((long)(p[3]&0xFF)&0xFF)<<32)|
    (((long)(p[4]&0xFF)&0xFF)<<24)|
    (((long)(p[5]&0xFF)&0xFF)<<16)|
    (((long)(p[6]&0xFF)&0xFF)<<8)|
    ((long)(p[7]&0xFF)&0xFF);


    ctxLong = ctx.B;

    p[7] = (byte)((ctxLong >>> 56)&0xFF);
    p[6] = (byte)((ctxLong >>> 48)&0xFF&0xFF);
    p[5] = (byte)( (ctxLong >>> 40)&0xFF&0xFF);
    p[4] = (byte)((ctxLong >>> 32)&0xFF&0xFF);
    p[3] = (byte)((ctxLong >>> 24)&0xFF&0xFF);
    p[2] = (byte)((ctxLong >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (ctxLong >>> 8)&0xFF&0xFF);
    p[0] = (byte)((ctxLong)&0xFF&0xFF);
    digest.B1 = (((long)(p[0]&0xFF)&0xFF)<<56)|
    (((long)(p[1]&0xFF)&0xFF)<<48)|
    (((long)(p[2]&0xFF)&0xFF)<<40)|
    (((long)(p[3]&0xFF)&0xFF)<<32)|
    (((long)(p[4]&0xFF)&0xFF)<<24)|
    (((long)(p[5]&0xFF)&0xFF)<<16)|
    (((long)(p[6]&0xFF)&0xFF)<<8)|
    ((long)(p[7]&0xFF)&0xFF);


    ctxLong = ctx.C;

    p[7] = (byte)((ctxLong >>> 56)&0xFF);
    p[6] = (byte)((ctxLong >>> 48)&0xFF&0xFF);
    p[5] = (byte)( (ctxLong >>> 40)&0xFF&0xFF);
    p[4] = (byte)((ctxLong >>> 32)&0xFF&0xFF);
    p[3] = (byte)((ctxLong >>> 24)&0xFF&0xFF);
    p[2] = (byte)((ctxLong >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (ctxLong >>> 8)&0xFF&0xFF);
    p[0] = (byte)((ctxLong)&0xFF&0xFF);
    digest.C1 = (((long)(p[0]&0xFF)&0xFF)<<56)|
    (((long)(p[1]&0xFF)&0xFF)<<48)|
    (((long)(p[2]&0xFF)&0xFF)<<40)|
    (((long)(p[3]&0xFF)&0xFF)<<32)|
    (((long)(p[4]&0xFF)&0xFF)<<24)|
    (((long)(p[5]&0xFF)&0xFF)<<16)|
    (((long)(p[6]&0xFF)&0xFF)<<8)|
    ((long)(p[7]&0xFF)&0xFF);


    ctxLong = ctx.D;

    p[7] = (byte)((ctxLong >>> 56)&0xFF);
    p[6] = (byte)((ctxLong >>> 48)&0xFF&0xFF);
    p[5] = (byte)( (ctxLong >>> 40)&0xFF&0xFF);
    p[4] = (byte)((ctxLong >>> 32)&0xFF&0xFF);
    p[3] = (byte)((ctxLong >>> 24)&0xFF&0xFF);
    p[2] = (byte)((ctxLong >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (ctxLong >>> 8)&0xFF&0xFF);
    p[0] = (byte)((ctxLong)&0xFF&0xFF);
    digest.D1 = (((long)(p[0]&0xFF)&0xFF)<<56)|
    (((long)(p[1]&0xFF)&0xFF)<<48)|
    (((long)(p[2]&0xFF)&0xFF)<<40)|
    (((long)(p[3]&0xFF)&0xFF)<<32)|
    (((long)(p[4]&0xFF)&0xFF)<<24)|
    (((long)(p[5]&0xFF)&0xFF)<<16)|
    (((long)(p[6]&0xFF)&0xFF)<<8)|
    ((long)(p[7]&0xFF)&0xFF);


    ctxLong = ctx.E;

    p[7] = (byte)((ctxLong >>> 56)&0xFF);
    p[6] = (byte)((ctxLong >>> 48)&0xFF&0xFF);
    p[5] = (byte)( (ctxLong >>> 40)&0xFF&0xFF);
    p[4] = (byte)((ctxLong >>> 32)&0xFF&0xFF);
    p[3] = (byte)((ctxLong >>> 24)&0xFF&0xFF);
    p[2] = (byte)((ctxLong >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (ctxLong >>> 8)&0xFF&0xFF);
    p[0] = (byte)((ctxLong)&0xFF&0xFF);
    digest.A2 = (((long)(p[0]&0xFF)&0xFF)<<56)|
    (((long)(p[1]&0xFF)&0xFF)<<48)|
    (((long)(p[2]&0xFF)&0xFF)<<40)|
    (((long)(p[3]&0xFF)&0xFF)<<32)|
    (((long)(p[4]&0xFF)&0xFF)<<24)|
    (((long)(p[5]&0xFF)&0xFF)<<16)|
    (((long)(p[6]&0xFF)&0xFF)<<8)|
    ((long)(p[7]&0xFF)&0xFF);


    ctxLong = ctx.F;

    p[7] = (byte)((ctxLong >>> 56)&0xFF);
    p[6] = (byte)((ctxLong >>> 48)&0xFF&0xFF);
    p[5] = (byte)( (ctxLong >>> 40)&0xFF&0xFF);
    p[4] = (byte)((ctxLong >>> 32)&0xFF&0xFF);
    p[3] = (byte)((ctxLong >>> 24)&0xFF&0xFF);
    p[2] = (byte)((ctxLong >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (ctxLong >>> 8)&0xFF&0xFF);
    p[0] = (byte)((ctxLong)&0xFF&0xFF);
    digest.B2 = (((long)(p[0]&0xFF)&0xFF)<<56)|
    (((long)(p[1]&0xFF)&0xFF)<<48)|
    (((long)(p[2]&0xFF)&0xFF)<<40)|
    (((long)(p[3]&0xFF)&0xFF)<<32)|
    (((long)(p[4]&0xFF)&0xFF)<<24)|
    (((long)(p[5]&0xFF)&0xFF)<<16)|
    (((long)(p[6]&0xFF)&0xFF)<<8)|
    ((long)(p[7]&0xFF)&0xFF);


    ctxLong = ctx.G;

    p[7] = (byte)((ctxLong >>> 56)&0xFF);
    p[6] = (byte)((ctxLong >>> 48)&0xFF&0xFF);
    p[5] = (byte)( (ctxLong >>> 40)&0xFF&0xFF);
    p[4] = (byte)((ctxLong >>> 32)&0xFF&0xFF);
    p[3] = (byte)((ctxLong >>> 24)&0xFF&0xFF);
    p[2] = (byte)((ctxLong >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (ctxLong >>> 8)&0xFF&0xFF);
    p[0] = (byte)((ctxLong)&0xFF&0xFF);
    digest.C2 = (((long)(p[0]&0xFF)&0xFF)<<56)|
    (((long)(p[1]&0xFF)&0xFF)<<48)|
    (((long)(p[2]&0xFF)&0xFF)<<40)|
    (((long)(p[3]&0xFF)&0xFF)<<32)|
    (((long)(p[4]&0xFF)&0xFF)<<24)|
    (((long)(p[5]&0xFF)&0xFF)<<16)|
    (((long)(p[6]&0xFF)&0xFF)<<8)|
    ((long)(p[7]&0xFF)&0xFF);


    ctxLong = ctx.H;

    p[7] = (byte)((ctxLong >>> 56)&0xFF);
    p[6] = (byte)((ctxLong >>> 48)&0xFF&0xFF);
    p[5] = (byte)( (ctxLong >>> 40)&0xFF&0xFF);
    p[4] = (byte)((ctxLong >>> 32)&0xFF&0xFF);
    p[3] = (byte)((ctxLong >>> 24)&0xFF&0xFF);
    p[2] = (byte)((ctxLong >>> 16)&0xFF&0xFF);
    p[1] = (byte)( (ctxLong >>> 8)&0xFF&0xFF);
    p[0] = (byte)((ctxLong)&0xFF&0xFF);
    digest.D2 = (((long)(p[0]&0xFF)&0xFF)<<56)|
    (((long)(p[1]&0xFF)&0xFF)<<48)|
    (((long)(p[2]&0xFF)&0xFF)<<40)|
    (((long)(p[3]&0xFF)&0xFF)<<32)|
    (((long)(p[4]&0xFF)&0xFF)<<24)|
    (((long)(p[5]&0xFF)&0xFF)<<16)|
    (((long)(p[6]&0xFF)&0xFF)<<8)|
    ((long)(p[7]&0xFF)&0xFF);
    return digest;
  }

  /**
   * Resets the 64-bit context the same way as initializeSHA512, but loads different starting
   * words.
   */
  public final static void initializeSHA384(TSHA512Context ctx)
  {
    // resetting context
    ctx.Size = 0L;
    byte[] buffer = ctx.Buffer;
    if ((buffer != null ? buffer.length : 0) == 128)
    {
      SBUtils.zeroMemory(ctx.Buffer);
    }
    else
    {
      byte[][] bufferRef = new byte[1][];
      system.fpc_initialize_array_dynarr(bufferRef, 0);
      bufferRef[0] = ctx.Buffer;
      SBUtils.setLength(bufferRef, 128);
      ctx.Buffer = bufferRef[0];
    }
    ctx.BufSize = 0;

    // resetting state constants
    ctx.A = 0xCBBB9D5DC1059ED8L;
    ctx.B = 0x629A292A367CD507L;
    ctx.C = 0x9159015A3070DD17L;
    ctx.D = 0x152FECD8F70E5939L;
    ctx.E = 0x67332667FFC00B31L;
    ctx.F = 0x8EB44A8768581511L;
    ctx.G = 0xDB0C2E0D64F98FA7L;
    ctx.H = 0x47B5481DBEFA4FA4L;
  }

  /**
   * The update is shared with SHA-512; the result differs only through the starting words and the
   * truncation in finalizeSHA384.
   */
  public final static void hashSHA384(TSHA512Context ctx, byte[] content, int contentOffset, int contentLen)
  {
    hashSHA512(ctx, content, contentOffset, contentLen);
  }

  public final static TMessageDigest384 hashSHA384(byte[] content, int contentOffset, int contentLen)
  {
    TMessageDigest384 digest = new TMessageDigest384();
    TSHA512Context sha384Ctx = new TSHA512Context();

    initializeSHA384(sha384Ctx);
    hashSHA384(sha384Ctx, content, contentOffset, contentLen);
    finalizeSHA384(sha384Ctx).fpcDeepCopy(digest);
    return digest;
  }

  /**
   * Runs the full 512-bit finalization on ctx, which changes its words, and keeps six words: A1,
   * B1, C1, D1, A2 and B2 go to A..F.
   */
  public final static TMessageDigest384 finalizeSHA384(TSHA512Context ctx)
  {
    TMessageDigest384 digest = new TMessageDigest384();
    TMessageDigest512 digest2 = new TMessageDigest512();
    finalizeSHA512(ctx).fpcDeepCopy(digest2);

    digest.A = digest2.A1;
    digest.B = digest2.B1;
    digest.C = digest2.C1;
    digest.D = digest2.D1;
    digest.E = digest2.A2;
    digest.F = digest2.B2;

    return digest;
  }

  /**
   * Fills the two round tables from string literals at class initialization, before any method can
   * run: 64 entries for SHA256K and 80 for SHA512K.
   */
  static
  {
    // round constant tables
    system.fpc_tcon_cardinal_array_from_string("\u428a\u2f98\u7137\u4491\ub5c0\ufbcf\ue9b5\udba5\u3956\uc25b\u59f1\u11f1\u923f\u82a4\uab1c\u5ed5\ud807\uaa98\u1283\u5b01\u2431\u85be\u550c\u7dc3\u72be\u5d74\u80de\ub1fe\u9bdc\u06a7\uc19b\uf174\ue49b\u69c1\uefbe\u4786\u0fc1\u9dc6\u240c\ua1cc\u2de9\u2c6f\u4a74\u84aa\u5cb0\ua9dc\u76f9\u88da\u983e\u5152\ua831\uc66d\ub003\u27c8\ubf59\u7fc7\uc6e0\u0bf3\ud5a7\u9147\u06ca\u6351\u1429\u2967\u27b7\u0a85\u2e1b\u2138\u4d2c\u6dfc\u5338\u0d13\u650a\u7354\u766a\u0abb\u81c2\uc92e\u9272\u2c85\ua2bf\ue8a1\ua81a\u664b\uc24b\u8b70\uc76c\u51a3\ud192\ue819\ud699\u0624\uf40e\u3585\u106a\ua070\u19a4\uc116\u1e37\u6c08\u2748\u774c\u34b0\ubcb5\u391c\u0cb3\u4ed8\uaa4a\u5b9c\uca4f\u682e\u6ff3\u748f\u82ee\u78a5\u636f\u84c8\u7814\u8cc7\u0208\u90be\ufffa\ua450\u6ceb\ubef9\ua3f7\uc671\u78f2",
            SHA256K, 0, 64);
    system.fpc_tcon_qword_array_from_string("\u428a\u2f98\ud728\uae22\u7137\u4491\u23ef\u65cd\ub5c0\ufbcf\uec4d\u3b2f\ue9b5\udba5\u8189\udbbc\u3956\uc25b\uf348\ub538\u59f1\u11f1\ub605\ud019\u923f\u82a4\uaf19\u4f9b\uab1c\u5ed5\uda6d\u8118\ud807\uaa98\ua303\u0242\u1283\u5b01\u4570\u6fbe\u2431\u85be\u4ee4\ub28c\u550c\u7dc3\ud5ff\ub4e2\u72be\u5d74\uf27b\u896f\u80de\ub1fe\u3b16\u96b1\u9bdc\u06a7\u25c7\u1235\uc19b\uf174\ucf69\u2694\ue49b\u69c1\u9ef1\u4ad2\uefbe\u4786\u384f\u25e3\u0fc1\u9dc6\u8b8c\ud5b5\u240c\ua1cc\u77ac\u9c65\u2de9\u2c6f\u592b\u0275\u4a74\u84aa\u6ea6\ue483\u5cb0\ua9dc\ubd41\ufbd4\u76f9\u88da\u8311\u53b5\u983e\u5152\uee66\udfab\ua831\uc66d\u2db4\u3210\ub003\u27c8\u98fb\u213f\ubf59\u7fc7\ubeef\u0ee4\uc6e0\u0bf3\u3da8\u8fc2\ud5a7\u9147\u930a\ua725\u06ca\u6351\ue003\u826f\u1429\u2967\u0a0e\u6e70\u27b7\u0a85\u46d2\u2ffc\u2e1b\u2138\u5c26\uc926\u4d2c\u6dfc\u5ac4\u2aed\u5338\u0d13\u9d95\ub3df\u650a\u7354\u8baf\u63de\u766a\u0abb\u3c77\ub2a8\u81c2\uc92e\u47ed\uaee6\u9272\u2c85\u1482\u353b\ua2bf\ue8a1\u4cf1\u0364\ua81a\u664b\ubc42\u3001\uc24b\u8b70\ud0f8\u9791\uc76c\u51a3\u0654\ube30\ud192\ue819\ud6ef\u5218\ud699\u0624\u5565\ua910\uf40e\u3585\u5771\u202a\u106a\ua070\u32bb\ud1b8\u19a4\uc116\ub8d2\ud0c8\u1e37\u6c08\u5141\uab53\u2748\u774c\udf8e\ueb99\u34b0\ubcb5\ue19b\u48a8\u391c\u0cb3\uc5c9\u5a63\u4ed8\uaa4a\ue341\u8acb\u5b9c\uca4f\u7763\ue373\u682e\u6ff3\ud6b2\ub8a3\u748f\u82ee\u5def\ub2fc\u78a5\u636f\u4317\u2f60\u84c8\u7814\ua1f0\uab72\u8cc7\u0208\u1a64\u39ec\u90be\ufffa\u2363\u1e28\ua450\u6ceb\ude82\ubde9\ubef9\ua3f7\ub2c6\u7915\uc671\u78f2\ue372\u532b\uca27\u3ece\uea26\u619c\ud186\ub8c7\u21c0\uc207\ueada\u7dd6\ucde0\ueb1e\uf57d\u4f7f\uee6e\ud178\u06f0\u67aa\u7217\u6fba\u0a63\u7dc5\ua2c8\u98a6\u113f\u9804\ubef9\u0dae\u1b71\u0b35\u131c\u471b\u28db\u77f5\u2304\u7d84\u32ca\uab7b\u40c7\u2493\u3c9e\ube0a\u15c9\ubebc\u431d\u67c4\u9c10\u0d4c\u4cc5\ud4be\ucb3e\u42b6\u597f\u299c\ufc65\u7e2a\u5fcb\u6fab\u3ad6\ufaec\u6c44\u198c\u4a47\u5817",
            SHA512K, 0, 80);
  }
}
