/*
 * Encodes bytes to PEM under a header, checks the text opens with the matching BEGIN line, and
 * decodes it with a fresh processor back to the same bytes.
 */
package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * PEM encoding and decoding through the processor hands the result back to the caller.
 */
public class PEMProcessorTest
{
	@Test
	public void encodedPemReachesTheCallerAndDecodesBack()
	{
		byte[] data = "hello, pem".getBytes(StandardCharsets.US_ASCII);
		TElPEMProcessor processor = new TElPEMProcessor(null);
		processor.setHeader("TEST DATA");
		// Single-element arrays serve as out parameters; the processor puts its result in element
		// 0.
		byte[][] pem = {new byte[0]};
		assertTrue(processor.pemEncode(data, pem, false));
		String text = new String(pem[0], StandardCharsets.US_ASCII);
		assertTrue(text, text.startsWith("-----BEGIN TEST DATA-----"));
		byte[][] decoded = {new byte[0]};
		assertEquals(0, new TElPEMProcessor(null).pemDecode(pem[0], decoded));
		assertArrayEquals(data, decoded[0]);
	}
}
