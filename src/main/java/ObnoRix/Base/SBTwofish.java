/*
 * Q0 and Q1 are filled once, when the class loads, by running every byte through qPerm. expandKey
 * uses them to derive three things: the S vector from the key bytes through RS, the 40 subkey
 * words from h over the even and odd key words, and the four S-boxes from h keyed by S. The block
 * routines read only the expanded key: words 0 to 3 whiten the input, 4 to 7 whiten the output,
 * and 8 to 39 key the rounds.
 */
package ObnoRix.Base;

/**
 * Twofish (Schneier et al., 1998) for 128-, 192- and 256-bit keys. The expanded key holds the 40
 * subkey words, the S vector of the key (SBoxKey) and the four key-dependent S-boxes: SBoxj[x] is
 * byte j of the h function's input after its q permutations and key XORs, so g is the MDS matrix
 * applied to (SBox0[x0], SBox1[x1], SBox2[x2], SBox3[x3]). Block words are little-endian.
 */
public final class SBTwofish
{
	static int[] Q0 = new int[256];
	static int[] Q1 = new int[256];

	/**
	 * Each permutation has four 4-bit tables: qPerm looks up rows 0 and 1 in its first pass and
	 * rows 2 and 3 in its second.
	 */
	static final int[][] Q0T = {
		{0x8, 0x1, 0x7, 0xD, 0x6, 0xF, 0x3, 0x2, 0x0, 0xB, 0x5, 0x9, 0xE, 0xC, 0xA, 0x4},
		{0xE, 0xC, 0xB, 0x8, 0x1, 0x2, 0x3, 0x5, 0xF, 0x4, 0xA, 0x6, 0x7, 0x0, 0x9, 0xD},
		{0xB, 0xA, 0x5, 0xE, 0x6, 0xD, 0x9, 0x0, 0xC, 0x8, 0xF, 0x3, 0x2, 0x4, 0x7, 0x1},
		{0xD, 0x7, 0xF, 0x4, 0x1, 0x2, 0x6, 0xE, 0x9, 0xB, 0x3, 0x0, 0x8, 0x5, 0xC, 0xA}};
	static final int[][] Q1T = {
		{0x2, 0x8, 0xB, 0xD, 0xF, 0x7, 0x6, 0xE, 0x3, 0x1, 0x9, 0x4, 0x0, 0xA, 0xC, 0x5},
		{0x1, 0xE, 0x2, 0xB, 0x4, 0xC, 0x3, 0x7, 0x6, 0xD, 0xA, 0x5, 0xF, 0x9, 0x0, 0x8},
		{0x4, 0xC, 0x7, 0x5, 0x1, 0x6, 0x9, 0xA, 0x0, 0xE, 0xD, 0x8, 0x2, 0xB, 0x3, 0xF},
		{0xB, 0x9, 0x5, 0x1, 0xC, 0x3, 0xD, 0xE, 0x6, 0x4, 0x7, 0xF, 0x2, 0x0, 0x8, 0xA}};

	static final int[][] MDS = {
		{0x01, 0xEF, 0x5B, 0x5B},
		{0x5B, 0xEF, 0xEF, 0x01},
		{0xEF, 0x5B, 0x01, 0xEF},
		{0xEF, 0x01, 0xEF, 0x5B}};

	static final int[][] RS = {
		{0x01, 0xA4, 0x55, 0x87, 0x5A, 0x58, 0xDB, 0x9E},
		{0xA4, 0x56, 0x82, 0xF3, 0x1E, 0xC6, 0x68, 0xE5},
		{0x02, 0xA1, 0xFC, 0xC1, 0x47, 0xAE, 0x3D, 0x19},
		{0xA4, 0x55, 0x87, 0x5A, 0x58, 0xDB, 0x9E, 0x03}};

	/**
	 * Rotates a 4-bit value right by one: 0x1 gives 0x8 and 0x6 gives 0x3.
	 */
	static final int ror4(int x)
	{
		return ((x >>> 1) | (x << 3)) & 0xF;
	}

	static final int qPerm(int[][] t, int x)
	{
		int a0 = x >>> 4, b0 = x & 0xF;
		int a1 = a0 ^ b0, b1 = a0 ^ ror4(b0) ^ ((a0 << 3) & 0xF);
		int a2 = t[0][a1], b2 = t[1][b1];
		int a3 = a2 ^ b2, b3 = a2 ^ ror4(b2) ^ ((a2 << 3) & 0xF);
		return (t[3][b3] << 4) | t[2][a3];
	}

	/**
	 * a * b in GF(2^8) modulo the given polynomial.
	 */
	static final int gfMul(int a, int b, int poly)
	{
		// Shift-and-add: a is added for each set bit of b, and a is doubled after each step,
		// reduced by poly whenever bit 8 appears. For a = 0x80, b = 2, poly 0x169, the doubled
		// 0x100 becomes 0x69, which is the result.
		int r = 0;
		while (b != 0)
		{
			if ((b & 1) != 0)
				r ^= a;
			a <<= 1;
			if ((a & 0x100) != 0)
				a ^= poly;
			b >>>= 1;
		}
		return r & 0xFF;
	}

	static final int mds(int y0, int y1, int y2, int y3)
	{
		int[] y = {y0, y1, y2, y3};
		int z = 0;
		for (int i = 0; i < 4; i++)
		{
			int zi = 0;
			for (int j = 0; j < 4; j++)
				zi ^= gfMul(MDS[i][j], y[j], 0x169);
			z |= zi << (i << 3);
		}
		return z;
	}

	static final int byteOf(int w, int j)
	{
		return (w >>> (j << 3)) & 0xFF;
	}

	/**
	 * Byte j of h(x, L) before the MDS matrix, L being k words (L[0] applied last).
	 */
	static final int hByte(int x, int j, int[] l, int k)
	{
		int y = x;
		// A 256-bit key adds a first q layer keyed by l[3], and 192- and 256-bit keys add a layer
		// keyed by l[2]; every size ends with the two layers in the switch.
		if (k == 4)
			y = ((j == 0 || j == 3) ? Q1[y] : Q0[y]) ^ byteOf(l[3], j);
		if (k >= 3)
			y = ((j == 0 || j == 1) ? Q1[y] : Q0[y]) ^ byteOf(l[2], j);
		switch (j)
		{
			case 0:
				return Q1[Q0[Q0[y] ^ byteOf(l[1], 0)] ^ byteOf(l[0], 0)];
			case 1:
				return Q0[Q0[Q1[y] ^ byteOf(l[1], 1)] ^ byteOf(l[0], 1)];
			case 2:
				return Q1[Q1[Q0[y] ^ byteOf(l[1], 2)] ^ byteOf(l[0], 2)];
			default:
				return Q0[Q1[Q1[y] ^ byteOf(l[1], 3)] ^ byteOf(l[0], 3)];
		}
	}

	static final int h(int x, int[] l, int k)
	{
		return mds(hByte(byteOf(x, 0), 0, l, k), hByte(byteOf(x, 1), 1, l, k), hByte(byteOf(x, 2), 2, l, k), hByte(byteOf(x, 3), 3, l, k));
	}

	static final int g(TTwofishExpandedKey key, int x)
	{
		return mds(key.SBox0[byteOf(x, 0)] & 0xFF, key.SBox1[byteOf(x, 1)] & 0xFF, key.SBox2[byteOf(x, 2)] & 0xFF, key.SBox3[byteOf(x, 3)] & 0xFF);
	}

	/**
	 * Expands a key of up to 32 bytes; shorter keys are zero-padded to 16, 24 or 32 bytes.
	 */
	public static final void expandKey(byte[] keyBytes, TTwofishExpandedKey key)
	{
		int len = (keyBytes != null) ? keyBytes.length : 0;
		// A 10-byte key pads to 16, a 20-byte key to 24 and a 30-byte key to 32; longer keys are
		// cut to 32 by the copy below.
		int n = (len <= 16) ? 16 : (len <= 24) ? 24 : 32;
		byte[] m = new byte[n];
		System.arraycopy(keyBytes, 0, m, 0, Math.min(len, 32));
		int k = n >>> 3;
		int[] me = new int[k];
		int[] mo = new int[k];
		int[] s = new int[k];
		for (int i = 0; i < k; i++)
		{
			me[i] = SBChaCha20.le32(m, i << 3);
			mo[i] = SBChaCha20.le32(m, (i << 3) + 4);
			int si = 0;
			for (int r = 0; r < 4; r++)
			{
				int v = 0;
				for (int c = 0; c < 8; c++)
					v ^= gfMul(RS[r][c], m[(i << 3) + c] & 0xFF, 0x14D);
				si |= v << (r << 3);
			}
			// the S vector is used last word first
			s[k - 1 - i] = si;
		}
		for (int i = 0; i < 20; i++)
		{
			// Multiplying by 0x01010101 repeats the byte in all four lanes: for i = 3, a uses
			// 0x06060606 and b uses 0x07070707.
			int a = h(0x01010101 * (i << 1), me, k);
			int b = Integer.rotateLeft(h(0x01010101 * ((i << 1) + 1), mo, k), 8);
			// The sums wrap modulo 2^32 as Java ints; the pair is a + b and (a + 2b) rotated left
			// by 9.
			key.ExpandedKey[i << 1] = a + b;
			key.ExpandedKey[(i << 1) + 1] = Integer.rotateLeft(a + (b << 1), 9);
		}
		for (int i = 0; i < 4; i++)
			key.SBoxKey[i] = (i < k) ? s[i] : 0;
		for (int x = 0; x < 256; x++)
		{
			// Precomputing each byte's h output, with S as the key, lets g do four lookups instead
			// of the whole q chain.
			key.SBox0[x] = (byte)hByte(x, 0, s, k);
			key.SBox1[x] = (byte)hByte(x, 1, s, k);
			key.SBox2[x] = (byte)hByte(x, 2, s, k);
			key.SBox3[x] = (byte)hByte(x, 3, s, k);
		}
		key.KeyLen = n;
	}

	public static final void encryptBlock(TTwofishExpandedKey key, int[] a, int[] b, int[] c, int[] d)
	{
		int[] kk = key.ExpandedKey;
		int r0 = a[0] ^ kk[0], r1 = b[0] ^ kk[1], r2 = c[0] ^ kk[2], r3 = d[0] ^ kk[3];
		for (int round = 0; round < 16; round++)
		{
			int t0 = g(key, r0);
			int t1 = g(key, Integer.rotateLeft(r1, 8));
			// Round r uses subkeys 2r + 8 and 2r + 9, so round 15 ends at word 39.
			r2 = Integer.rotateRight(r2 ^ (t0 + t1 + kk[(round << 1) + 8]), 1);
			r3 = Integer.rotateLeft(r3, 1) ^ (t0 + (t1 << 1) + kk[(round << 1) + 9]);
			int s0 = r0, s1 = r1;
			r0 = r2; r1 = r3; r2 = s0; r3 = s1;
		}
		// The output takes r2 and r3 first, which undoes the swap that ended the last round.
		a[0] = r2 ^ kk[4];
		b[0] = r3 ^ kk[5];
		c[0] = r0 ^ kk[6];
		d[0] = r1 ^ kk[7];
	}

	public static final void decryptBlock(TTwofishExpandedKey key, int[] a, int[] b, int[] c, int[] d)
	{
		int[] kk = key.ExpandedKey;
		int r2 = a[0] ^ kk[4], r3 = b[0] ^ kk[5], r0 = c[0] ^ kk[6], r1 = d[0] ^ kk[7];
		for (int round = 15; round >= 0; round--)
		{
			int s0 = r2, s1 = r3;
			r2 = r0; r3 = r1; r0 = s0; r1 = s1;
			int t0 = g(key, r0);
			int t1 = g(key, Integer.rotateLeft(r1, 8));
			// Each round first undoes the swap that closed the matching encryption round. It then
			// inverts the rotations: r2 is rotated left before the XOR, and r3 is rotated right
			// after it.
			r2 = Integer.rotateLeft(r2, 1) ^ (t0 + t1 + kk[(round << 1) + 8]);
			r3 = Integer.rotateRight(r3 ^ (t0 + (t1 << 1) + kk[(round << 1) + 9]), 1);
		}
		a[0] = r0 ^ kk[0];
		b[0] = r1 ^ kk[1];
		c[0] = r2 ^ kk[2];
		d[0] = r3 ^ kk[3];
	}

	static
	{
		for (int x = 0; x < 256; x++)
		{
			Q0[x] = qPerm(Q0T, x);
			Q1[x] = qPerm(Q1T, x);
		}
	}
}
