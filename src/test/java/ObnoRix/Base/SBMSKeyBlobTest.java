package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * SBMSKeyBlob.parseMSKeyBlob on a public key blob of an algorithm it has no reader for, on a DSS
 * public key blob and on a plaintext key blob.
 */
public class SBMSKeyBlobTest
{
	@Test
	public void publicBlobOfAnotherAlgorithmIsUnsupported()
	{
		// PUBLICKEYBLOB, version 2, ECDSA (0x2203), then a 12-byte key header
		byte[] blob = {6, 2, 0, 0, 0x03, 0x22, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		int[] size = {64};
		assertEquals(SBMSKeyBlob.SB_MSKEYBLOB_ERROR_UNSUPPORTED_ALGORITHM,
				SBMSKeyBlob.parseMSKeyBlob(blob, new byte[][] {new byte[64]}, size, new int[1]));
	}

	@Test
	public void dssPublicBlobHasNoPrivateKey()
	{
		// PUBLICKEYBLOB, version 2, DSS (0x2200), "DSS1" with 512 bits, then p, q, g, y and the seed
		byte[] blob = new byte[16 + 64 + 20 + 64 + 64 + 24];
		byte[] head = {6, 2, 0, 0, 0, 0x22, 0, 0, 'D', 'S', 'S', '1', 0, 2, 0, 0};
		System.arraycopy(head, 0, blob, 0, 16);
		java.util.Arrays.fill(blob, 16, blob.length, (byte)0x35);
		int[] size = {1024};
		assertEquals(SBMSKeyBlob.SB_MSKEYBLOB_ERROR_NO_PRIVATE_KEY,
				SBMSKeyBlob.parseMSKeyBlob(blob, new byte[][] {new byte[1024]}, size, new int[1]));
	}

	@Test
	public void plaintextBlobGivesTheBytesAfterTheHeader()
	{
		// PLAINTEXTKEYBLOB, version 2, AES-128 (0x660E), then the key size 16 and the key
		byte[] blob = {8, 2, 0, 0, 0x0E, 0x66, 0, 0, 16, 0, 0, 0,
				1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
		byte[][] output = {new byte[20]};
		int[] size = {20};
		assertEquals(0, SBMSKeyBlob.parseMSKeyBlob(blob, output, size, new int[1]));
		assertEquals(20, size[0]);
		assertArrayEquals(java.util.Arrays.copyOfRange(blob, 8, 28), output[0]);
	}
}
