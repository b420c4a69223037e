package ObnoRix.Base;

/**
 * ChaCha20 and the ChaCha20-Poly1305 AEAD (RFC 8439). A 12-byte nonce gives the RFC layout
 * (32-bit block counter), an 8-byte one the original layout (64-bit counter). The Poly1305 key is
 * the first half of keystream block 0 and encryption starts at block 1. What the tag covers
 * depends on the mode: pmDefault the RFC 8439 layout (AAD and ciphertext each padded to 16 bytes,
 * then both lengths as 64-bit little-endian numbers), pmSSL the earlier TLS layout (AAD, its
 * length, ciphertext, its length), pmOpenSSH the AAD followed by the ciphertext.
 */
public final class SBChaCha20
{
	static final int[] SIGMA = {0x61707865, 0x3320646e, 0x79622d32, 0x6b206574};

	static final int le32(byte[] b, int off)
	{
		return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8) | ((b[off + 2] & 0xFF) << 16) | ((b[off + 3] & 0xFF) << 24);
	}

	static final void quarterRound(int[] x, int a, int b, int c, int d)
	{
		x[a] += x[b]; x[d] = Integer.rotateLeft(x[d] ^ x[a], 16);
		x[c] += x[d]; x[b] = Integer.rotateLeft(x[b] ^ x[c], 12);
		x[a] += x[b]; x[d] = Integer.rotateLeft(x[d] ^ x[a], 8);
		x[c] += x[d]; x[b] = Integer.rotateLeft(x[b] ^ x[c], 7);
	}

	/**
	 * One 64-byte keystream block for the key (32 bytes), nonce (8 or 12 bytes) and block counter.
	 */
	static final byte[] block(byte[] key, byte[] nonce, long counter)
	{
		int[] state = new int[16];
		System.arraycopy(SIGMA, 0, state, 0, 4);
		for (int i = 0; i < 8; i++)
			state[4 + i] = le32(key, i << 2);
		if (nonce.length == 12)
		{
			state[12] = (int)counter;
			for (int i = 0; i < 3; i++)
				state[13 + i] = le32(nonce, i << 2);
		}
		else
		{
			state[12] = (int)counter;
			state[13] = (int)(counter >>> 32);
			state[14] = le32(nonce, 0);
			state[15] = le32(nonce, 4);
		}
		int[] x = state.clone();
		for (int i = 0; i < 10; i++)
		{
			quarterRound(x, 0, 4, 8, 12);
			quarterRound(x, 1, 5, 9, 13);
			quarterRound(x, 2, 6, 10, 14);
			quarterRound(x, 3, 7, 11, 15);
			quarterRound(x, 0, 5, 10, 15);
			quarterRound(x, 1, 6, 11, 12);
			quarterRound(x, 2, 7, 8, 13);
			quarterRound(x, 3, 4, 9, 14);
		}
		byte[] out = new byte[64];
		for (int i = 0; i < 16; i++)
		{
			int v = x[i] + state[i];
			out[i << 2] = (byte)v;
			out[(i << 2) + 1] = (byte)(v >>> 8);
			out[(i << 2) + 2] = (byte)(v >>> 16);
			out[(i << 2) + 3] = (byte)(v >>> 24);
		}
		return out;
	}

	/**
	 * XORs len bytes of keystream into the data, starting at keystream byte position
	 * (counter * 64 + offsetInBlock).
	 */
	static final void xorKeyStream(byte[] key, byte[] nonce, long counter, byte[] input, int inOff, byte[] output, int outOff, int len)
	{
		byte[] ks = null;
		for (int i = 0; i < len; i++)
		{
			if ((i & 63) == 0)
				ks = block(key, nonce, counter + (i >>> 6));
			output[outOff + i] = (byte)(input[inOff + i] ^ ks[i & 63]);
		}
	}

	static final void checkParams(byte[] key, byte[] nonce)
	{
		if ((key != null ? key.length : 0) != 32 || nonce == null || (nonce.length != 12 && nonce.length != 8))
			throw new EElSymmetricCryptoError(88070, "Invalid key material");
	}

	static final byte[] le64(long v)
	{
		byte[] b = new byte[8];
		for (int i = 0; i < 8; i++)
			b[i] = (byte)(v >>> (i << 3));
		return b;
	}

	static final byte[] pad16(int len)
	{
		return new byte[(16 - (len & 15)) & 15];
	}

	static final byte[] macData(byte[] aad, byte[] ct, int ctLen, TSBPoly1305Mode mode)
	{
		byte[] a = (aad == null) ? new byte[0] : aad;
		byte[] c = SBUtils.cloneArray(ct, 0, ctLen);
		if (mode == TSBPoly1305Mode.pmSSL)
			return SBRSA.concat(a, le64(a.length), c, le64(ctLen));
		if (mode == TSBPoly1305Mode.pmOpenSSH)
			return SBRSA.concat(a, c);
		return SBRSA.concat(a, pad16(a.length), c, pad16(ctLen), le64(a.length), le64(ctLen));
	}

	static final byte[] tag(byte[] key, byte[] nonce, byte[] aad, byte[] ct, int ctLen, TSBPoly1305Mode mode)
	{
		byte[] polyKey = SBUtils.cloneArray(block(key, nonce, 0), 0, 32);
		return SBPoly1305.generatePoly1305(polyKey, macData(aad, ct, ctLen, mode));
	}

	/**
	 * Encrypts the first len bytes of input; the 16-byte tag goes to tag.
	 */
	public static final byte[] aeadEncrypt(byte[] key, byte[] nonce, byte[] input, int len, byte[] aad, TSBPoly1305Mode mode, byte[] tag)
	{
		checkParams(key, nonce);
		byte[] ct = new byte[len];
		xorKeyStream(key, nonce, 1, input, 0, ct, 0, len);
		System.arraycopy(tag(key, nonce, aad, ct, len, mode), 0, tag, 0, 16);
		return ct;
	}

	/**
	 * Checks tag over the first len bytes of input and, when it matches, decrypts them into
	 * output[0]; false (and no output) when it does not.
	 */
	public static final boolean aeadDecrypt(byte[] key, byte[] nonce, byte[] input, int len, byte[] aad, byte[] tag, TSBPoly1305Mode mode, byte[][] output)
	{
		checkParams(key, nonce);
		byte[] expected = tag(key, nonce, aad, input, len, mode);
		int diff = 0;
		for (int i = 0; i < 16; i++)
			diff |= expected[i] ^ tag[i];
		if (diff != 0)
			return false;
		byte[] pt = new byte[len];
		xorKeyStream(key, nonce, 1, input, 0, pt, 0, len);
		output[0] = pt;
		return true;
	}
}
