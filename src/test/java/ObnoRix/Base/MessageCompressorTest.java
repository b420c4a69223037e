/*
 * Checks that compressing with an input size of 40 reads only that many bytes: the output must
 * match compressing a 40-byte copy with size 0.
 */
package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/**
 * Compressing part of a stream.
 */
public class MessageCompressorTest
{
	@After
	public void tearDown()
	{
		TestLicence.revoke();
	}

	static byte[] compressed(byte[] data, long inputSize)
	{
		TElMemoryStream packed = new TElMemoryStream();
		assertEquals(0, new TElMessageCompressor().compress(new TElMemoryStream(data, 0, data.length), packed, inputSize));
		// The stream buffer may be longer than the data written, so only getLength bytes are
		// returned for comparison.
		return Arrays.copyOf(packed.getBuffer(), (int)packed.getLength());
	}

	@Test
	public void streamCompressTakesOnlyInputSizeBytes()
	{
		TestLicence.grant();
		byte[] data = new byte[100];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte)('a' + i % 26);
		assertArrayEquals(compressed(Arrays.copyOf(data, 40), 0), compressed(data, 40));
	}
}
