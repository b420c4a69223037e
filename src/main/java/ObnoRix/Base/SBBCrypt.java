package ObnoRix.Base;

/**
 * The radix-64 alphabet of bcrypt hashes ("./A-Za-z0-9", in that order) and its reverse table
 * over the 128 ASCII codes, where 255 marks a character outside the alphabet.
 */
public final class SBBCrypt
{
	public static byte[] B64EncodeArray = new byte[64];
	public static byte[] B64DecodeArray = new byte[128];

	static
	{
		String alphabet = "./ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		for (int i = 0; i < 128; i++)
			B64DecodeArray[i] = (byte)255;
		for (int i = 0; i < 64; i++)
		{
			B64EncodeArray[i] = (byte)alphabet.charAt(i);
			B64DecodeArray[alphabet.charAt(i)] = (byte)i;
		}
	}
}
