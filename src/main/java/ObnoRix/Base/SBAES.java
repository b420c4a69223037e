package ObnoRix.Base;

/**
 * AES-128 encryption (FIPS 197) for the UMAC key derivation and pad generation. The key schedule
 * is the 44 round-key words w[0..43], each word holding four key bytes big-endian.
 */
public final class SBAES
{
	static int[] SBox = new int[256];

	static final int xtime(int b)
	{
		return ((b << 1) ^ (((b & 0x80) != 0) ? 0x1B : 0)) & 0xFF;
	}

	static final int subWord(int w)
	{
		return (SBox[w >>> 24] << 24) | (SBox[(w >>> 16) & 0xFF] << 16) | (SBox[(w >>> 8) & 0xFF] << 8) | SBox[w & 0xFF];
	}

	/**
	 * Expands the first 16 bytes of key into the 44 words of expandedKey.
	 */
	public static final void expandKeyForEncryption128(byte[] key, int[] expandedKey)
	{
		for (int i = 0; i < 4; i++)
			expandedKey[i] = ((key[i << 2] & 0xFF) << 24) | ((key[(i << 2) + 1] & 0xFF) << 16) | ((key[(i << 2) + 2] & 0xFF) << 8) | (key[(i << 2) + 3] & 0xFF);
		int rcon = 1;
		for (int i = 4; i < 44; i++)
		{
			int t = expandedKey[i - 1];
			if ((i & 3) == 0)
			{
				t = subWord(Integer.rotateLeft(t, 8)) ^ (rcon << 24);
				rcon = xtime(rcon);
			}
			expandedKey[i] = expandedKey[i - 4] ^ t;
		}
	}

	/**
	 * Encrypts the 16-byte block input into output with the expanded key.
	 */
	public static final void encrypt128(byte[] input, int[] expandedKey, byte[] output)
	{
		int[] s = new int[16];
		for (int i = 0; i < 16; i++)
			s[i] = (input[i] ^ (expandedKey[i >>> 2] >>> (24 - ((i & 3) << 3)))) & 0xFF;
		int[] t = new int[16];
		for (int round = 1; round <= 10; round++)
		{
			// SubBytes and ShiftRows: byte (row r, column c) comes from column c + r
			for (int c = 0; c < 4; c++)
				for (int r = 0; r < 4; r++)
					t[(c << 2) + r] = SBox[s[(((c + r) & 3) << 2) + r]];
			if (round != 10)
			{
				// MixColumns
				for (int c = 0; c < 4; c++)
				{
					int a0 = t[c << 2], a1 = t[(c << 2) + 1], a2 = t[(c << 2) + 2], a3 = t[(c << 2) + 3];
					int all = a0 ^ a1 ^ a2 ^ a3;
					t[c << 2] = a0 ^ all ^ xtime(a0 ^ a1);
					t[(c << 2) + 1] = a1 ^ all ^ xtime(a1 ^ a2);
					t[(c << 2) + 2] = a2 ^ all ^ xtime(a2 ^ a3);
					t[(c << 2) + 3] = a3 ^ all ^ xtime(a3 ^ a0);
				}
			}
			for (int i = 0; i < 16; i++)
				s[i] = (t[i] ^ (expandedKey[(round << 2) + (i >>> 2)] >>> (24 - ((i & 3) << 3)))) & 0xFF;
		}
		for (int i = 0; i < 16; i++)
			output[i] = (byte)s[i];
	}

	static
	{
		// The S-box: multiplicative inverse in GF(2^8) modulo x^8 + x^4 + x^3 + x + 1, then the
		// affine map b ^ rotl(b,1) ^ rotl(b,2) ^ rotl(b,3) ^ rotl(b,4) ^ 0x63.
		int p = 1, q = 1;
		do
		{
			p = p ^ xtime(p);
			q ^= q << 1;
			q ^= q << 2;
			q ^= q << 4;
			q &= 0xFF;
			if ((q & 0x80) != 0)
				q ^= 0x09;
			int x = q ^ (((q << 1) | (q >>> 7)) & 0xFF) ^ (((q << 2) | (q >>> 6)) & 0xFF) ^ (((q << 3) | (q >>> 5)) & 0xFF) ^ (((q << 4) | (q >>> 4)) & 0xFF);
			SBox[p] = (x ^ 0x63) & 0xFF;
		}
		while (p != 1);
		SBox[0] = 0x63;
	}
}
