package ObnoRix.Base;

/**
 * SHA-3 and SHAKE (FIPS 202) over Keccak-f[1600]. The context keeps the 25-lane state in A, with
 * B, C and D as scratch; HashLength is the digest size in bytes (SHA3-224..512: 28..64) or the
 * security size of SHAKE (16 for SHAKE128, 32 for SHAKE256), and BlockLen the rate in bytes,
 * 200 - 2 * HashLength.
 */
public final class SBSHA3
{
	static long[] RoundConstants = new long[24];
	static int[] RotationOffsets = new int[25];

	static final void keccakF(TSHA3Context ctx)
	{
		long[] a = ctx.A;
		long[] b = ctx.B;
		long[] c = ctx.C;
		long[] d = ctx.D;
		for (int round = 0; round <= 23; round++)
		{
			// theta
			for (int x = 0; x <= 4; x++)
				c[x] = a[x] ^ a[x + 5] ^ a[x + 10] ^ a[x + 15] ^ a[x + 20];
			for (int x = 0; x <= 4; x++)
				d[x] = c[(x + 4) % 5] ^ Long.rotateLeft(c[(x + 1) % 5], 1);
			for (int i = 0; i <= 24; i++)
				a[i] ^= d[i % 5];
			// rho and pi: lane (x, y) moves to (y, 2x + 3y)
			for (int x = 0; x <= 4; x++)
				for (int y = 0; y <= 4; y++)
					b[y + 5 * ((2 * x + 3 * y) % 5)] = Long.rotateLeft(a[x + 5 * y], RotationOffsets[x + 5 * y]);
			// chi
			for (int y = 0; y <= 4; y++)
				for (int x = 0; x <= 4; x++)
					a[x + 5 * y] = b[x + 5 * y] ^ (~b[(x + 1) % 5 + 5 * y] & b[(x + 2) % 5 + 5 * y]);
			// iota
			a[0] ^= RoundConstants[round];
		}
	}

	/**
	 * XORs one rate-sized block (little-endian lanes) into the state and permutes.
	 */
	static final void absorbBlock(TSHA3Context ctx, byte[] buffer, int offset)
	{
		for (int i = 0; i < (ctx.BlockLen >>> 3); i++)
		{
			long lane = 0;
			for (int j = 7; j >= 0; j--)
				lane = (lane << 8) | (buffer[offset + (i << 3) + j] & 0xFF);
			ctx.A[i] ^= lane;
		}
		keccakF(ctx);
	}

	public static final void initializeSHA3(TSHA3Context ctx, int hashLength)
	{
		ctx.initialize();
		ctx.HashLength = hashLength;
		ctx.BlockLen = 200 - (hashLength << 1);
		// SHAKE128's rate (168) is above the 144 bytes initialize gives the buffer.
		if ((ctx.Buffer != null ? ctx.Buffer.length : 0) < ctx.BlockLen)
		{
			byte[][] bufRef = new byte[][] {ctx.Buffer};
			SBUtils.setLength(bufRef, ctx.BlockLen);
			ctx.Buffer = bufRef[0];
		}
		for (int i = 0; i <= 24; i++)
		{
			ctx.A[i] = 0;
			ctx.B[i] = 0;
		}
		ctx.BufSize = 0;
		ctx.Size = 0;
	}

	public static final void hashSHA3(TSHA3Context ctx, byte[] buffer, int offset, int size)
	{
		ctx.Size += size;
		if (ctx.BufSize > 0)
		{
			int toCopy = Math.min(size, ctx.BlockLen - ctx.BufSize);
			SBUtils.sbMove(buffer, offset, ctx.Buffer, ctx.BufSize, toCopy);
			ctx.BufSize += toCopy;
			offset += toCopy;
			size -= toCopy;
			if (ctx.BufSize < ctx.BlockLen)
				return;
			absorbBlock(ctx, ctx.Buffer, 0);
			ctx.BufSize = 0;
		}
		while (size >= ctx.BlockLen)
		{
			absorbBlock(ctx, buffer, offset);
			offset += ctx.BlockLen;
			size -= ctx.BlockLen;
		}
		if (size > 0)
		{
			SBUtils.sbMove(buffer, offset, ctx.Buffer, 0, size);
			ctx.BufSize = size;
		}
	}

	/**
	 * Pads with the domain bits (0x06 for SHA-3, 0x1F for SHAKE) and the final 0x80, then
	 * squeezes outLen bytes.
	 */
	static final byte[] finalizeKeccak(TSHA3Context ctx, byte domain, int outLen)
	{
		for (int i = ctx.BufSize; i < ctx.BlockLen; i++)
			ctx.Buffer[i] = 0;
		ctx.Buffer[ctx.BufSize] ^= domain;
		ctx.Buffer[ctx.BlockLen - 1] ^= (byte)0x80;
		absorbBlock(ctx, ctx.Buffer, 0);
		ctx.BufSize = 0;
		byte[] result = new byte[outLen];
		int done = 0;
		while (true)
		{
			for (int i = 0; i < ctx.BlockLen && done < outLen; i++, done++)
				result[done] = (byte)(ctx.A[i >>> 3] >>> ((i & 7) << 3));
			if (done >= outLen)
				break;
			keccakF(ctx);
		}
		return result;
	}

	public static final byte[] finalizeSHA3(TSHA3Context ctx)
	{
		return finalizeKeccak(ctx, (byte)0x06, ctx.HashLength);
	}

	public static final byte[] finalizeSHAKE(TSHA3Context ctx, int outputLength)
	{
		return finalizeKeccak(ctx, (byte)0x1F, outputLength);
	}

	public static final byte[] hashSHA3(byte[] buffer, int offset, int size, int hashLength)
	{
		TSHA3Context ctx = new TSHA3Context();
		initializeSHA3(ctx, hashLength);
		hashSHA3(ctx, buffer, offset, size);
		return finalizeSHA3(ctx);
	}

	static
	{
		// Round constants from the rc(t) LFSR of FIPS 202 (x^8 + x^6 + x^5 + x^4 + 1).
		int r = 1;
		for (int round = 0; round <= 23; round++)
		{
			long rc = 0;
			for (int j = 0; j <= 6; j++)
			{
				if ((r & 1) != 0)
					rc |= 1L << ((1 << j) - 1);
				r = ((r & 0x80) != 0) ? ((r << 1) ^ 0x71) & 0xFF : (r << 1) & 0xFF;
			}
			RoundConstants[round] = rc;
		}
		// Rotation offsets: lane (1, 0) walks (x, y) -> (y, 2x + 3y) with offset (t+1)(t+2)/2.
		int x = 1, y = 0;
		RotationOffsets[0] = 0;
		for (int t = 0; t <= 23; t++)
		{
			RotationOffsets[x + 5 * y] = (((t + 1) * (t + 2)) >>> 1) & 63;
			int nx = y;
			y = (2 * x + 3 * y) % 5;
			x = nx;
		}
	}
}
