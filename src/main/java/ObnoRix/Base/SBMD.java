/*
 * Computes MD5 and MD2 128-bit digests in two forms: a one-shot call over a byte array, and a
 * streaming context that is initialized, fed chunks, then finalized. The MD5 paths feed 64-byte
 * blocks to internalMD5, which updates four 32-bit chaining words passed as single-element arrays
 * so they can be changed in place. The MD2 paths mix 16-byte blocks through the table S, and the
 * Padding table supplies the MD2 tail bytes. Streaming contexts keep a partial block and a running
 * size between calls, so initialize comes first and finalize last. Results are packed into a
 * TMessageDigest128 as four ints A to D.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBMD {
	/**
	 * Only slots 1 to 16 get filled. Slot 0 is never read, because every lookup uses 16 minus a
	 * remainder in 0..15.
	 */
	static byte[][] Padding;
    static
    {
            Padding = new byte[17][];
            system.fpc_initialize_array_dynarr(Padding,0);
    }
	/**
	 * 256-entry substitution table read by every MD2 routine, filled from the packed string
	 * constant below.
	 */
	static byte[] S;
    static
    {
            S = new byte[256];
            system.fpc_tcon_byte_array_from_string("\u292e\u43c9\ua2d8\u7c01\u3d36\u54a1\uecf0\u0613\u62a7\u05f3\uc0c7\u738c\u9893\u2bd9\ubc4c\u82ca\u1e9b\u573c\ufdd4\ue016\u6742\u6f18\u8a17\ue512\ube4e\uc4d6\uda9e\ude49\ua0fb\uf58e\ubb2f\uee7a\ua968\u7991\u15b2\u073f\u94c2\u1089\u0b22\u5f21\u807f\u5d9a\u5a90\u3227\u353e\ucce7\ubff7\u9703\uff19\u30b3\u48a5\ub5d1\ud75e\u922a\uac56\uaac6\u4fb8\u38d2\u96a4\u7db6\u76fc\u6be2\u9c74\u04f1\u459d\u7059\u6471\u8720\u865b\ucf65\ue62d\ua802\u1b60\u25ad\uaeb0\ub9f6\u1c46\u6169\u3440\u7e0f\u5547\ua323\udd51\uaf3a\uc35c\uf9ce\ubac5\uea26\u2c53\u0d6e\u8528\u8409\ud3df\ucdf4\u4181\u4d52\u6adc\u37c8\u6cc1\uabfa\u24e1\u7b08\u0cbd\ub14a\u7888\u958b\ue363\ue86d\ue9cb\ud5fe\u3b00\u1d39\uf2ef\ub70e\u6658\ud0e4\ua677\u72f8\ueb75\u4b0a\u3144\u50b4\u8fed\u1f1a\udb99\u8d33\u9f11\u8314",S,0,256);
            // Runs after the Padding block has allocated the outer array. Static blocks run in
            // textual order, so calling this any earlier would index a null array.
            initializePadding();
    }

	// Padding[n] holds n bytes, each of value n
	final static void initializePadding() {
		int i;
		byte[][] sa;
		i = 0;
		// i runs from 1 to 16 inclusive. Each pass resizes the slot through a one-element holder,
		// because setLength replaces the array it is given, and the new array is then read back
		// into Padding[i].
		do  {
			i = i + 1;
			sa = new byte[1][];
			system.fpc_initialize_array_dynarr(sa,0);
            sa[0] = Padding[i];
			SBUtils.setLength(sa, i);
            Padding[i] = sa[0];
			SBUtils.fillChar(Padding[i], i, (byte)(i & 0xFF), 0);
		} while (!(i >= 16));
	}

	/**
	 * One MD5 compression of the 16-word block x: four rounds of 16 steps each. Each step computes
	 * a = b + rotl(a + f(b,c,d) + x[k] + constant, s), and the roles of a to d rotate from step to
	 * step.
	 */
	public static final void internalMD5(int[] x, int[] a, int[] b, int[] c, int[] d) {
		// Entry values are kept for the feed-forward addition at the end.
		int oldA = a[0];
		int oldB = b[0];
		int oldC = c[0];
		int oldD = d[0];
		// Round 1 uses f = (b&c)|(~b&d), takes words in order 0..15, and rotates by 7, 12, 17 and
		// 22. Java int overflow wraps modulo 2^32, which every addition here relies on.
		a[0] = a[0] + (b[0] & c[0] | ~b[0] & d[0]) + x[0] - 680876936;
		a[0] = b[0] + (a[0] << 7 | a[0] >>> 25);
		d[0] = d[0] + (a[0] & b[0] | ~a[0] & c[0]) + x[1] - 389564586;
		d[0] = a[0] + (d[0] << 12 | d[0] >>> 20);
		c[0] = c[0] + (d[0] & a[0] | ~d[0] & b[0]) + x[2] + 606105819;
		c[0] = d[0] + (c[0] << 17 | c[0] >>> 15);
		b[0] = b[0] + (c[0] & d[0] | ~c[0] & a[0]) + x[3] - 1044525330;
		b[0] = c[0] + (b[0] << 22 | b[0] >>> 10);
		a[0] = a[0] + (b[0] & c[0] | ~b[0] & d[0]) + x[4] - 176418897;
		a[0] = b[0] + (a[0] << 7 | a[0] >>> 25);
		d[0] = d[0] + (a[0] & b[0] | ~a[0] & c[0]) + x[5] + 1200080426;
		d[0] = a[0] + (d[0] << 12 | d[0] >>> 20);
		c[0] = c[0] + (d[0] & a[0] | ~d[0] & b[0]) + x[6] - 1473231341;
		c[0] = d[0] + (c[0] << 17 | c[0] >>> 15);
		b[0] = b[0] + (c[0] & d[0] | ~c[0] & a[0]) + x[7] - 45705983;
		b[0] = c[0] + (b[0] << 22 | b[0] >>> 10);
		a[0] = a[0] + (b[0] & c[0] | ~b[0] & d[0]) + x[8] + 1770035416;
		a[0] = b[0] + (a[0] << 7 | a[0] >>> 25);
		d[0] = d[0] + (a[0] & b[0] | ~a[0] & c[0]) + x[9] - 1958414417;
		d[0] = a[0] + (d[0] << 12 | d[0] >>> 20);
		c[0] = c[0] + (d[0] & a[0] | ~d[0] & b[0]) + x[10] - 42063;
		c[0] = d[0] + (c[0] << 17 | c[0] >>> 15);
		b[0] = b[0] + (c[0] & d[0] | ~c[0] & a[0]) + x[11] - 1990404162;
		b[0] = c[0] + (b[0] << 22 | b[0] >>> 10);
		a[0] = a[0] + (b[0] & c[0] | ~b[0] & d[0]) + x[12] + 1804603682;
		a[0] = b[0] + (a[0] << 7 | a[0] >>> 25);
		d[0] = d[0] + (a[0] & b[0] | ~a[0] & c[0]) + x[13] - 40341101;
		d[0] = a[0] + (d[0] << 12 | d[0] >>> 20);
		c[0] = c[0] + (d[0] & a[0] | ~d[0] & b[0]) + x[14] - 1502002290;
		c[0] = d[0] + (c[0] << 17 | c[0] >>> 15);
		b[0] = b[0] + (c[0] & d[0] | ~c[0] & a[0]) + x[15] + 1236535329;
		b[0] = c[0] + (b[0] << 22 | b[0] >>> 10);
		// Round 2 uses f = (b&d)|(c&~d), takes words starting at 1 and stepping by 5 mod 16 (1, 6,
		// 11, 0, ...), and rotates by 5, 9, 14 and 20.
		a[0] = a[0] + (b[0] & d[0] | c[0] & ~d[0]) + x[1] - 165796510;
		a[0] = b[0] + (a[0] << 5 | a[0] >>> 27);
		d[0] = d[0] + (a[0] & c[0] | b[0] & ~c[0]) + x[6] - 1069501632;
		d[0] = a[0] + (d[0] << 9 | d[0] >>> 23);
		c[0] = c[0] + (d[0] & b[0] | a[0] & ~b[0]) + x[11] + 643717713;
		c[0] = d[0] + (c[0] << 14 | c[0] >>> 18);
		b[0] = b[0] + (c[0] & a[0] | d[0] & ~a[0]) + x[0] - 373897302;
		b[0] = c[0] + (b[0] << 20 | b[0] >>> 12);
		a[0] = a[0] + (b[0] & d[0] | c[0] & ~d[0]) + x[5] - 701558691;
		a[0] = b[0] + (a[0] << 5 | a[0] >>> 27);
		d[0] = d[0] + (a[0] & c[0] | b[0] & ~c[0]) + x[10] + 38016083;
		d[0] = a[0] + (d[0] << 9 | d[0] >>> 23);
		c[0] = c[0] + (d[0] & b[0] | a[0] & ~b[0]) + x[15] - 660478335;
		c[0] = d[0] + (c[0] << 14 | c[0] >>> 18);
		b[0] = b[0] + (c[0] & a[0] | d[0] & ~a[0]) + x[4] - 405537848;
		b[0] = c[0] + (b[0] << 20 | b[0] >>> 12);
		a[0] = a[0] + (b[0] & d[0] | c[0] & ~d[0]) + x[9] + 568446438;
		a[0] = b[0] + (a[0] << 5 | a[0] >>> 27);
		d[0] = d[0] + (a[0] & c[0] | b[0] & ~c[0]) + x[14] - 1019803690;
		d[0] = a[0] + (d[0] << 9 | d[0] >>> 23);
		c[0] = c[0] + (d[0] & b[0] | a[0] & ~b[0]) + x[3] - 187363961;
		c[0] = d[0] + (c[0] << 14 | c[0] >>> 18);
		b[0] = b[0] + (c[0] & a[0] | d[0] & ~a[0]) + x[8] + 1163531501;
		b[0] = c[0] + (b[0] << 20 | b[0] >>> 12);
		a[0] = a[0] + (b[0] & d[0] | c[0] & ~d[0]) + x[13] - 1444681467;
		a[0] = b[0] + (a[0] << 5 | a[0] >>> 27);
		d[0] = d[0] + (a[0] & c[0] | b[0] & ~c[0]) + x[2] - 51403784;
		d[0] = a[0] + (d[0] << 9 | d[0] >>> 23);
		c[0] = c[0] + (d[0] & b[0] | a[0] & ~b[0]) + x[7] + 1735328473;
		c[0] = d[0] + (c[0] << 14 | c[0] >>> 18);
		b[0] = b[0] + (c[0] & a[0] | d[0] & ~a[0]) + x[12] - 1926607734;
		b[0] = c[0] + (b[0] << 20 | b[0] >>> 12);
		// Round 3 uses b^c^d, takes words starting at 5 and stepping by 3 mod 16, and rotates by
		// 4, 11, 16 and 23.
		a[0] = a[0] + (b[0] ^ c[0] ^ d[0]) + x[5] - 378558;
		a[0] = b[0] + (a[0] << 4 | a[0] >>> 28);
		d[0] = d[0] + (a[0] ^ b[0] ^ c[0]) + x[8] - 2022574463;
		d[0] = a[0] + (d[0] << 11 | d[0] >>> 21);
		c[0] = c[0] + (d[0] ^ a[0] ^ b[0]) + x[11] + 1839030562;
		c[0] = d[0] + (c[0] << 16 | c[0] >>> 16);
		b[0] = b[0] + (c[0] ^ d[0] ^ a[0]) + x[14] - 35309556;
		b[0] = c[0] + (b[0] << 23 | b[0] >>> 9);
		a[0] = a[0] + (b[0] ^ c[0] ^ d[0]) + x[1] - 1530992060;
		a[0] = b[0] + (a[0] << 4 | a[0] >>> 28);
		d[0] = d[0] + (a[0] ^ b[0] ^ c[0]) + x[4] + 1272893353;
		d[0] = a[0] + (d[0] << 11 | d[0] >>> 21);
		c[0] = c[0] + (d[0] ^ a[0] ^ b[0]) + x[7] - 155497632;
		c[0] = d[0] + (c[0] << 16 | c[0] >>> 16);
		b[0] = b[0] + (c[0] ^ d[0] ^ a[0]) + x[10] - 1094730640;
		b[0] = c[0] + (b[0] << 23 | b[0] >>> 9);
		a[0] = a[0] + (b[0] ^ c[0] ^ d[0]) + x[13] + 681279174;
		a[0] = b[0] + (a[0] << 4 | a[0] >>> 28);
		d[0] = d[0] + (a[0] ^ b[0] ^ c[0]) + x[0] - 358537222;
		d[0] = a[0] + (d[0] << 11 | d[0] >>> 21);
		c[0] = c[0] + (d[0] ^ a[0] ^ b[0]) + x[3] - 722521979;
		c[0] = d[0] + (c[0] << 16 | c[0] >>> 16);
		b[0] = b[0] + (c[0] ^ d[0] ^ a[0]) + x[6] + 76029189;
		b[0] = c[0] + (b[0] << 23 | b[0] >>> 9);
		a[0] = a[0] + (b[0] ^ c[0] ^ d[0]) + x[9] - 640364487;
		a[0] = b[0] + (a[0] << 4 | a[0] >>> 28);
		d[0] = d[0] + (a[0] ^ b[0] ^ c[0]) + x[12] - 421815835;
		d[0] = a[0] + (d[0] << 11 | d[0] >>> 21);
		c[0] = c[0] + (d[0] ^ a[0] ^ b[0]) + x[15] + 530742520;
		c[0] = d[0] + (c[0] << 16 | c[0] >>> 16);
		b[0] = b[0] + (c[0] ^ d[0] ^ a[0]) + x[2] - 995338651;
		b[0] = c[0] + (b[0] << 23 | b[0] >>> 9);
		// Round 4 uses c^(b|~d), takes words starting at 0 and stepping by 7 mod 16, and rotates
		// by 6, 10, 15 and 21.
		a[0] = a[0] + (c[0] ^ (b[0] | ~d[0])) + x[0] - 198630844;
		a[0] = b[0] + (a[0] << 6 | a[0] >>> 26);
		d[0] = d[0] + (b[0] ^ (a[0] | ~c[0])) + x[7] + 1126891415;
		d[0] = a[0] + (d[0] << 10 | d[0] >>> 22);
		c[0] = c[0] + (a[0] ^ (d[0] | ~b[0])) + x[14] - 1416354905;
		c[0] = d[0] + (c[0] << 15 | c[0] >>> 17);
		b[0] = b[0] + (d[0] ^ (c[0] | ~a[0])) + x[5] - 57434055;
		b[0] = c[0] + (b[0] << 21 | b[0] >>> 11);
		a[0] = a[0] + (c[0] ^ (b[0] | ~d[0])) + x[12] + 1700485571;
		a[0] = b[0] + (a[0] << 6 | a[0] >>> 26);
		d[0] = d[0] + (b[0] ^ (a[0] | ~c[0])) + x[3] - 1894986606;
		d[0] = a[0] + (d[0] << 10 | d[0] >>> 22);
		c[0] = c[0] + (a[0] ^ (d[0] | ~b[0])) + x[10] - 1051523;
		c[0] = d[0] + (c[0] << 15 | c[0] >>> 17);
		b[0] = b[0] + (d[0] ^ (c[0] | ~a[0])) + x[1] - 2054922799;
		b[0] = c[0] + (b[0] << 21 | b[0] >>> 11);
		a[0] = a[0] + (c[0] ^ (b[0] | ~d[0])) + x[8] + 1873313359;
		a[0] = b[0] + (a[0] << 6 | a[0] >>> 26);
		d[0] = d[0] + (b[0] ^ (a[0] | ~c[0])) + x[15] - 30611744;
		d[0] = a[0] + (d[0] << 10 | d[0] >>> 22);
		c[0] = c[0] + (a[0] ^ (d[0] | ~b[0])) + x[6] - 1560198380;
		c[0] = d[0] + (c[0] << 15 | c[0] >>> 17);
		b[0] = b[0] + (d[0] ^ (c[0] | ~a[0])) + x[13] + 1309151649;
		b[0] = c[0] + (b[0] << 21 | b[0] >>> 11);
		a[0] = a[0] + (c[0] ^ (b[0] | ~d[0])) + x[4] - 145523070;
		a[0] = b[0] + (a[0] << 6 | a[0] >>> 26);
		d[0] = d[0] + (b[0] ^ (a[0] | ~c[0])) + x[11] - 1120210379;
		d[0] = a[0] + (d[0] << 10 | d[0] >>> 22);
		c[0] = c[0] + (a[0] ^ (d[0] | ~b[0])) + x[2] + 718787259;
		c[0] = d[0] + (c[0] << 15 | c[0] >>> 17);
		b[0] = b[0] + (d[0] ^ (c[0] | ~a[0])) + x[9] - 343485551;
		b[0] = c[0] + (b[0] << 21 | b[0] >>> 11);
		// Feed-forward: the result is the round output plus the chaining words from entry.
		a[0] = a[0] + oldA;
		b[0] = b[0] + oldB;
		c[0] = c[0] + oldC;
		d[0] = d[0] + oldD;
	}

	public static final TMessageDigest128 hashMD5(byte[] in) {
		TMessageDigest128 grandResult;
		int inLen;
		grandResult = new TMessageDigest128();
		// A null array counts as length 0 and is passed on as is.
		inLen = (in != null ? in.length : 0);
		hashMD5(in, inLen).fpcDeepCopy(grandResult);
		return grandResult;
	}

	/**
	 * Hashes the first len bytes of in. Whole 64-byte blocks are read straight from in, while the
	 * final one or two blocks are built in the 128-byte MDbuf from the trailing partial bytes, the
	 * 0x80 marker, zeros and the bit length.
	 */
	public static final TMessageDigest128 hashMD5(byte[] in, int len) {
		TMessageDigest128 grandResult;
		byte[] bb;
		byte[] MDbuf;
		int[] x;
		int len1;
		long mdi;
		int tail;
		int j;
		int i;
		byte[][] sa;
		int[][] sa2;
		int[] stateA;
		int[] stateB;
		int[] stateC;
		int[] stateD;

		grandResult = new TMessageDigest128();
		bb = new byte[0];
		MDbuf = new byte[0];
		x = new int[0];
		try {
		  // Starting chaining words. initializeMD5 uses the same four values, so both paths give
		  // equal digests.
		  grandResult.A = 1732584193;
		  grandResult.B = -271733879;
		  grandResult.C = -1732584194;
		  grandResult.D = 271733878;
		  // The bit count is len*8 kept to its low 32 bits, and it is written out below as a
		  // little-endian 64-bit value.
		  mdi = (len << 3) & (long)0xFFFFFFFFL;
		  len1 = len;
		  sa = new byte[1][];
		  system.fpc_initialize_array_dynarr(sa,0);
		  sa[0] = MDbuf;
		  SBUtils.setLength(sa, 128);
		  MDbuf = sa[0];
		  SBUtils.zeroMemory(MDbuf);
		  // tail is the count of bytes after the last whole block, and j is the distance from tail
		  // to the length field. Example: len 60 gives tail 60 and j -4, raised to 60, so the
		  // length sits at 120 and two padded blocks follow. len 3 gives j 53, so the length sits
		  // at 56 in a single block.
		  tail = len & 0x3F;
		  j = 56 - tail;
		  if (j <= 0)
		  j = j + 64;
		  // The marker and the copied bytes don't overlap, so their order doesn't matter.
		  MDbuf[tail] = (byte)0x80;
		  SBUtils.sbMove(in, len - tail, MDbuf, 0, tail);
		  bb = SBUtils.getByteArrayFromInt64LE(mdi);
		  SBUtils.sbMove(bb, 0, MDbuf, tail + j, 8);
		  sa2 = new int[1][];
		  system.fpc_initialize_array_dynarr(sa2,0);
		  sa2[0] = x;
		  SBUtils.setLength(sa2, 16, false);
		  x = sa2[0];
		  i = 0;
		  // When a block would run past len1, the first padded block comes from MDbuf offset 0
		  // (here i equals len1 - tail, so i <= len1), and a second one comes from offset 64.
		  for(;;) {
		  // unsigned comparisons: blocks past the input end come from the padded buffer
		  if (((i + 64) ^ 0x80000000) > (len1 ^ 0x80000000))
		  		SBUtils.sbMove(MDbuf, (len1 ^ 0x80000000) < (i ^ 0x80000000) ? 64 : 0, x, 0, 64); else
		  		SBUtils.sbMove(in, i, x, 0, 64);

		  // Single-element arrays let internalMD5 update the state in place. The values are copied
		  // back after each block.
		  stateA = new int[] {grandResult.A};
		  stateB = new int[] {grandResult.B};
		  stateC = new int[] {grandResult.C};
		  stateD = new int[] {grandResult.D};
		  internalMD5(x, stateA, stateB, stateC, stateD);
		  grandResult.A = stateA[0];
		  grandResult.B = stateB[0];
		  grandResult.C = stateC[0];
		  grandResult.D = stateD[0];
		  i = i + 64;
		  // The loop stops once i reaches every input byte plus padding plus 8. Example: len 60
		  // stops at 60+60+8 = 128 after two blocks, and len 0 stops at 0+56+8 = 64 after one.
		  if ((len1 + j + 8) == i)
		  	break;
		  }
		} finally {
		// Each buffer is released through a holder, because releaseArray replaces the reference it
		// is given.
		sa = new byte[1][];
		system.fpc_initialize_array_dynarr(sa,0);
		sa[0] = bb;
		SBUtils.releaseArray(sa);
		bb = sa[0];
		sa = new byte[1][];
		system.fpc_initialize_array_dynarr(sa,0);
		sa[0] = MDbuf;
		SBUtils.releaseArray(sa);
		MDbuf = sa[0];
		sa2 = new int[1][];
		system.fpc_initialize_array_dynarr(sa2,0);
		sa2[0] = x;
		SBUtils.releaseArray(sa2,0);
		x = sa2[0];		}
		return grandResult;
	}

	public static final
	void initializeMD5(TMD5Context Context)
	{
		// Must run before the first streaming update. It clears the byte count and the partial
		// buffer and loads the same starting words as the one-shot hash.
		Context.Size = 0;
		SBUtils.zeroMemory(Context.Buffer,0,64);
		Context.BufSize = 0;
		Context.A = 1732584193;
		Context.B = -271733879;
		Context.C = -1732584194;
		Context.D = 271733878;
	}

	public static final
	void hashMD5(TMD5Context Context, byte[] Input, int InputSize)
	{
		long len;
		int j;
		int[][] sa2;
		int[] x;
		int[] stateA;
		int[] stateB;
		int[] stateC;
		int[] stateD;

		x = new int[0];
		try 
		{
	    if (InputSize != 0)
	    {
	      // InputSize is widened as unsigned, so Size counts the total bytes across all calls.
	      len = InputSize & (long)0x00000000FFFFFFFFL;
	      Context.Size = Context.Size + len;
	      j = 0;
	      // A partial block is pending. When the new input can't complete it, the bytes are just
	      // appended; otherwise the buffer is topped up with j bytes and hashed, and j becomes the
	      // read offset into Input for the rest. Example: BufSize 50 and InputSize 100 give j 14
	      // and leave 86 bytes.
	      if ((Context.BufSize^0x80000000) > (0^0x80000000))
	      {
	        j = 64 - (Context.BufSize);
	        if ((InputSize^0x80000000) < (j^0x80000000))
	        {
	          SBUtils.sbMove(Input, 0, Context.Buffer, Context.BufSize, InputSize);
	          Context.BufSize = Context.BufSize + InputSize;
	          return;
	        }
	        else
	        {
	          SBUtils.sbMove(Input, 0, Context.Buffer, Context.BufSize, j);
	          InputSize = InputSize - j;
	          sa2 = new int[1][];
	          system.fpc_initialize_array_dynarr(sa2,0);
	          sa2[0] = x;
	          SBUtils.setLength(sa2, 16,false);
	          x = sa2[0];
	          SBUtils.sbMove(Context.Buffer, 0, x, 0, 64);
	          stateA = new int[] {Context.A};
	          stateB = new int[] {Context.B};
	          stateC = new int[] {Context.C};
	          stateD = new int[] {Context.D};
	          internalMD5(x, stateA, stateB, stateC, stateD);
	          Context.A = stateA[0];
	          Context.B = stateB[0];
	          Context.C = stateC[0];
	          Context.D = stateD[0];
	          Context.BufSize = 0;
	        }
	      }
	      sa2 = new int[1][];
	      system.fpc_initialize_array_dynarr(sa2,0);
	      sa2[0] = x;
	      SBUtils.setLength(sa2, 16,false);
	      x = sa2[0];
	      for(;;) {
	      // Whole blocks are hashed straight from Input at offset j, and any remainder under 64
	      // bytes is kept in Buffer. Continuing the example, one block uses 64 bytes and the last
	      // 22 become the new BufSize.
	      if ((64^0x80000000) <= (InputSize^0x80000000))
	      {
	        SBUtils.sbMove(Input, j, x, 0, 64);
	        stateA = new int[] {Context.A};
	        stateB = new int[] {Context.B};
	        stateC = new int[] {Context.C};
	        stateD = new int[] {Context.D};
	        internalMD5(x, stateA, stateB, stateC, stateD);
	        Context.A = stateA[0];
	        Context.B = stateB[0];
	        Context.C = stateC[0];
	        Context.D = stateD[0];
	        j = j + 64;
	        InputSize = InputSize - 64;
	      }
	      else
	      {
	        if (InputSize != 0)
	        {
	          SBUtils.sbMove(Input, j, Context.Buffer, 0, InputSize);
	          Context.BufSize = InputSize;
	        }
	        break;
	      }
	      }
	    } 
		} finally {
		sa2 = new int[1][];
		system.fpc_initialize_array_dynarr(sa2,0); 
		sa2[0] = x;
		SBUtils.releaseArray(sa2, 0);
		x = sa2[0];}
	}

	public static final
	TMessageDigest128 finalizeMD5(TMD5Context Context)
	{
		TMessageDigest128 grandResult;
		byte[] HashBuffer;
		int[] x;
		byte[] bb;
		long bitCount;
		int tmpsize;
		int i;
		byte[][] sa;
		int[][] sa2;
		int[] stateA;
		int[] stateB;
		int[] stateC;
		int[] stateD;

    	grandResult = new TMessageDigest128();
    	HashBuffer = new byte[2 * 64];
    	x = new int[0];
    	bb = new byte[0];
		try 
		{

    	SBUtils.zeroMemory(HashBuffer, 0, 2*64);
    	
    	// Bit count of every byte fed in since initializeMD5.
    	bitCount = Context.Size << 3;

		//padding
		i = (56-Context.BufSize > 0) ? 56 - Context.BufSize : 120 - Context.BufSize;

		if ((Context.BufSize ^ 0x80000000) > (0 ^ 0x80000000))
			SBUtils.sbMove(Context.Buffer, 0, HashBuffer, 0, Context.BufSize);
		HashBuffer[Context.BufSize] = (byte)0x80;
		tmpsize = i + Context.BufSize;
		bb = SBUtils.getByteArrayFromInt64LE(bitCount);
		// tmpsize marks the end of the length field, so a value above 64 means the padding spilled
		// into a second block.
		SBUtils.sbMove(bb, 0, HashBuffer, tmpsize, 8);
		tmpsize = tmpsize + 8;
		sa2 = new int[1][];
		system.fpc_initialize_array_dynarr(sa2,0);
		sa2[0] = x;
		SBUtils.setLength(sa2, 16, false);
		x = sa2[0];

		//first MD5 update
		SBUtils.sbMove(HashBuffer, 0, x, 0, 64);
		stateA = new int[] {Context.A};
		stateB = new int[] {Context.B};
		stateC = new int[] {Context.C};
		stateD = new int[] {Context.D};
		internalMD5(x, stateA, stateB, stateC, stateD);
		Context.A = stateA[0];
		Context.B = stateB[0];
		Context.C = stateC[0];
		Context.D = stateD[0];

		//second MD5 update if required
		if((tmpsize^0x80000000) > (64^0x80000000))
		{
	SBUtils.sbMove(HashBuffer, 64, x, 0, 64);
	stateA = new int[] {Context.A};
	stateB = new int[] {Context.B};
	stateC = new int[] {Context.C};
	stateD = new int[] {Context.D};
	internalMD5(x, stateA, stateB, stateC, stateD);
	Context.A = stateA[0];
	Context.B = stateB[0];
	Context.C = stateC[0];
	Context.D = stateD[0];
		}
		//copy the hash to Result
		grandResult.A = Context.A;
		grandResult.B = Context.B;
		grandResult.C = Context.C;
		grandResult.D = Context.D;		} finally {
		sa2 = new int[1][];
		system.fpc_initialize_array_dynarr(sa2,0);
		sa2[0] = x;
		SBUtils.releaseArray(sa2, 0);
		x = sa2[0];
		sa = new byte[1][];
		system.fpc_initialize_array_dynarr(sa,0);
		sa[0] = bb;
		SBUtils.releaseArray(sa);
		bb = sa[0];
		}
		return grandResult;
	}

	/**
	 * One-shot MD2 over the first BufSize bytes. The first pass builds the 16-byte checksum over
	 * all blocks plus the padded tail. The second pass runs the 48-byte state over the same blocks
	 * and then over the checksum block.
	 */
	public static final TMessageDigest128 hashMD2(byte[] Buffer, int BufSize)
	{
		TMessageDigest128 grandResult;
		byte[] checksum;
		byte[] block;
		byte[] state;
		int ct;
		int rt;
		int j;
		int e;
		int b;
		int cc;

	  grandResult = new TMessageDigest128();
	  block = new byte[16];
	  checksum = new byte[16];
	  state = new byte[48];
	  SBUtils.zeroMemory(state, 0, 48);
	  SBUtils.zeroMemory(checksum, 0, 16);
	  // b counts the trailing bytes past the last whole block. block gets those bytes plus 16-b
	  // padding bytes, each of value 16-b, so b 0 gives a full block of sixteen 16s.
	  b = BufSize & (int)0x0000000F;
	  if ((b^0x80000000) > ((int)0x00000000^0x80000000)) SBUtils.sbMove(Buffer, BufSize - b, block, 0, b);
	  SBUtils.sbMove(Padding[16 - b], 0, block, b, 16 - b);
	  // rt carries the last checksum byte into the next byte and the next block, which chains the
	  // checksum across blocks.
	  rt = 0;
	  j = 0;
	  for(;;) {
	  if (((j + 16) ^ 0x80000000) > (BufSize ^ 0x80000000))
	  {
	    e = 0;
	    do
	    {
	      checksum[e] = (byte)((S[(block[e] & (int)255) ^ rt] ^ checksum[e]) & (byte)0xFF);
	      rt = checksum[e] & (int)255;
	      e = e + 1;
	    } while ((e ^ 0x80000000) < (16 ^ (int)0x80000000));
	  }
	  else
	  {
	    e = 0;
	    do
	    {
	      checksum[e] = (byte)((S[(Buffer[j + e] & (int)255) ^ rt] ^ checksum[e]) & (byte)0xFF);
	      rt = checksum[e] & (int)255;
	      e = e + 1;
	    } while ((e ^ 0x80000000) < (16 ^ (int)0x80000000));
	  }
	  // Stops after the padded block at offset BufSize-b. Example: BufSize 20 (b 4) reads Buffer
	  // at j 0 and block at j 16, then stops since 32 equals 20+16-4.
	  if (((j + 16) & 0xFFFFFFFFL) == ((BufSize + 16) & 0xFFFFFFFFL) - (b & 0xFFFFFFFFL))
	    break;
	  j = j + 16;
	  }
	  e = 0;
	  for(;;) {
	  if (((e + 16) ^ 0x80000000) > (BufSize ^ 0x80000000))
	  {
	    // past the input end: the checksum block follows the padded last block
	    if ((BufSize ^ 0x80000000) < (e ^ 0x80000000))
	    {
	      j = 0;
	      do
	      {
	        // The checksum is hashed as one extra block after the padded one, which is why this
	        // pass ends 16 bytes later than the first.
	        state[j + 16] = (byte)(checksum[j] & (byte)0xFF);
	        state[j + 32] = (byte)((state[j] ^ checksum[j]) & (byte)0xFF);
	        j = j + 1;
	      } while ((j ^ 0x80000000) < (16 ^ (int)0x80000000));
	    }
	    else
	    {
	      j = 0;
	      do
	      {
	        state[j + 16] = (byte)(block[j] & (byte)0xFF);
	        state[j + 32] = (byte)((state[j] ^ block[j]) & (byte)0xFF);
	        j = j + 1;
	      } while ((j ^ 0x80000000) < (16 ^ (int)0x80000000));
	    }
	  }
	  else
	  {
	    j = 0;
	    do
	    {
	      state[j + 16] = (byte)(Buffer[e + j] & (byte)0xFF);
	      state[j + 32] = (byte)((state[j] ^ Buffer[e + j]) & (byte)0xFF);
	      j = j + 1;
	    } while ((j ^ 0x80000000) < (16 ^ (int)0x80000000));
	  }
	  // 18 rounds over all 48 state bytes, each byte XORed with S at the previous output byte.
	  // After each round the round number is added to cc modulo 256. Only state[0..15] carries
	  // over to the next block.
	  cc = 0;
	  j = 0;
	  do
	  {
	    ct = 0;
	    for(;;) {
	    state[ct] = (byte)((S[cc] ^ state[ct]) & 0xFF);
	    cc = state[ct] & 0xFF;
	    ct = ct + 1;
	    if (ct == 48)
	    	break;
	    }
	    cc = (cc + j) & 0xFF;
	    j = j + 1;
	  } while ((j ^ (int)0x80000000) < (18 ^ (int)0x80000000));

	  // Stops at offset BufSize-b+16. Example: BufSize 20 handles Buffer, the padded block and the
	  // checksum at e 0, 16 and 32, then stops since 48 equals 20+32-4.
	  if (((e + 16) & 0xFFFFFFFFL) == ((BufSize + 32) & 0xFFFFFFFFL) - (b & 0xFFFFFFFFL))
	    break;
	  e = e + 16;
	  }
	  // The first 16 state bytes are packed little-endian, so A = state[0] | state[1]<<8 |
	  // state[2]<<16 | state[3]<<24.
	  grandResult.A = (state[2] & 0xFF) << 16 | (state[3] & 0xFF) << 24 | (state[1] & 0xFF) << 8 | state[0] & 0xFF;
	  grandResult.B = (state[6] & 0xFF) << 16 | (state[7] & 0xFF) << 24 | (state[5] & 0xFF) << 8 | state[4] & 0xFF;
	  grandResult.C = (state[10] & 0xFF) << 16 | (state[11] & 0xFF) << 24 | (state[9] & 0xFF) << 8 | state[8] & 0xFF;
	  grandResult.D = (state[14] & 0xFF) << 16 | (state[15] & 0xFF) << 24 | (state[13] & 0xFF) << 8 | state[12] & 0xFF;
	return grandResult;
	}

	public static final
	void initializeMD2(TMD2Context Context)
	{
		// Clears the byte count, checksum, partial buffer and carried state for a fresh streaming
		// MD2.
		Context.Size = 0;
		system.fillchar(Context.Checksum, 16, (byte)0);
		system.fillchar(Context.Buffer, 16, (byte)0);
		system.fillchar(Context.State, 16, (byte)0);
		Context.BufSize = 0;
	}

	final static void md2ProcessBlock(TMD2Context Context, byte[] Buffer, int i)
	{
		int j;
		int k;
		int cc;
		byte[] buf;

		  // The work buffer holds the carried state, then the 16 input bytes at offset i, then
		  // their XOR with the state. This is the same layout the one-shot MD2 builds in state.
		  buf = new byte[48];
		  SBUtils.sbMove(Context.State, 0, buf, 0, 16);
		  SBUtils.sbMove(Buffer, i, buf, 16, 16);
		  j = 0;
		  do {
		    buf[j + 32] = (byte)((Buffer[j + i] & (int)255 ^ Context.State[j] & (int)255) & (byte)255);
		    j = j + 1;
		    } while (j < 16);
		  
		  cc = 0;
		  k = 0;
		  do {
		    j = 0;
		    do {
		      buf[j] = (byte)((S[cc] ^ buf[j]) & 255);
		      cc = buf[j] & 0xFF;
		      j = j + 1;
		     } while (j < 48);
		    cc = (cc + k) & 0xFF;
		    k = k + 1;
		   } while (k < 18);
		  // Only the first 16 mixed bytes survive as the new state.
		  SBUtils.sbMove(buf, 0, Context.State, 0, 16);
		  // Starting cc from the last checksum byte continues the chain across calls, matching rt
		  // in the one-shot path.
		  cc = Context.Checksum[15] & 0xFF;
		  j = 0;
		  do {
		    Context.Checksum[j] = (byte)((S[cc ^ (Buffer[j + i] & 0xFF)] ^ Context.Checksum[j]) & 255);
		    cc = Context.Checksum[j] & 0xFF;
		    j = j + 1;
		     } while (j < 16);
	}

	public static final
	TMessageDigest128 finalizeMD2(TMD2Context Context)
	{
		TMessageDigest128 grandResult;
		byte[] temp;
		byte[] pad;
		byte[][] sa;

	temp = new byte[0];
		  grandResult = new TMessageDigest128();
		  // Padding with 16-BufSize bytes fills the pending buffer to exactly 16, so hashMD2
		  // processes it and leaves BufSize at 0.
		  pad = Padding[16 - Context.BufSize];
		  hashMD2(Context, pad, 0, (pad != null ? pad.length : 0));
		  sa = new byte[1][];
		  system.fpc_initialize_array_dynarr(sa,0);
		  sa[0] = temp;
		  SBUtils.setLength(sa, 16);
		  temp = sa[0];
		  // The checksum is copied first, because processing this block updates Context.Checksum
		  // while it is being hashed.
		  SBUtils.sbMove(Context.Checksum, 0, temp, 0, 16);
		  hashMD2(Context, temp, 0, 16);

		  // Same little-endian packing of State[0..15] as the one-shot MD2.
		  grandResult.A = (Context.State[2] & 0xFF) << 16 | (Context.State[3] & 0xFF) << 24 | (Context.State[1] & 0xFF) << 8 | Context.State[0] & 0xFF;
		  grandResult.B = (Context.State[6] & 0xFF) << 16 | (Context.State[7] & 0xFF) << 24 | (Context.State[5] & 0xFF) << 8 | Context.State[4] & 0xFF;
		  grandResult.C = (Context.State[10] & 0xFF) << 16 | (Context.State[11] & 0xFF) << 24 | (Context.State[9] & 0xFF) << 8 | Context.State[8] & 0xFF;
		  grandResult.D = (Context.State[14] & 0xFF) << 16 | (Context.State[15] & 0xFF) << 24 | (Context.State[13] & 0xFF) << 8 | Context.State[12] & 0xFF;
		return grandResult;
	}

	public static final void hashMD2(TMD2Context Context, byte[] Buffer, int i, int BufSize)
	{
		int j;
		int ct;

		Context.Size = Context.Size + BufSize;
		// Tops up the pending buffer with at most 16-BufSize bytes, then hashes whole blocks
		// straight from Buffer starting at offset i and saves the leftover. Example: BufSize 10
		// and 40 new bytes take 6, hash the buffer, hash two more blocks, and keep 2.
		j = (int)SBUtils.min(16 - Context.BufSize, (long)BufSize);
		SBUtils.sbMove(Buffer, i, Context.Buffer, Context.BufSize, j);
		Context.BufSize = Context.BufSize + j;
		// The buffer is still short, so nothing is hashed yet. Size already counts the bytes.
		if (Context.BufSize < 16)
			return;
		md2ProcessBlock(Context, Context.Buffer, 0);
		Context.BufSize = 0;
		i = i + j;
		ct = BufSize - j;
		while(ct >= 16)
		{
		md2ProcessBlock(Context, Buffer, i);
		i = i + 16;
		ct = ct - 16;
		}
		// The leftover, fewer than 16 bytes, becomes the new pending buffer.
		SBUtils.sbMove(Buffer, i, Context.Buffer, 0, ct);
		Context.BufSize = ct;
	}

    private final static void SBMD_$$_finalize_implicit() {

    }

}
