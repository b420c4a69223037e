package ObnoRix.Base;

/**
 * CRC-32 of ISO 3309 / ITU-T V.42 (reflected polynomial 0xEDB88320, initial and final value
 * 0xFFFFFFFF), as used by zlib, gzip and UMAC's key checks.
 */
public final class SBCRC
{
	static int[] CRC32Table = new int[256];

	/**
	 * CRC-32 of the range.
	 */
	public static final int crc32(byte[] buffer, int offset, int size)
	{
		return crc32(buffer, offset, size, 0);
	}

	/**
	 * Continues a CRC-32: crc is the value returned for the data before this range (0 for none),
	 * so crc32(b2, crc32(b1)) equals the CRC of b1 followed by b2.
	 */
	public static final int crc32(byte[] buffer, int offset, int size, int crc)
	{
		int c = ~crc;
		for (int i = offset; i < offset + size; i++)
			c = CRC32Table[(c ^ buffer[i]) & 0xFF] ^ (c >>> 8);
		return ~c;
	}

	static
	{
		for (int n = 0; n <= 255; n++)
		{
			int c = n;
			for (int k = 0; k <= 7; k++)
				c = ((c & 1) != 0) ? (0xEDB88320 ^ (c >>> 1)) : (c >>> 1);
			CRC32Table[n] = c;
		}
	}
}
