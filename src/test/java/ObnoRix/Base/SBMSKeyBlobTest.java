package ObnoRix.Base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * SBMSKeyBlob.parseMSKeyBlob on a public key blob of an algorithm it has no reader for.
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
}
