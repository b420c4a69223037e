/*
 * Builds a one-attribute set holding an octet-string value, saves it through the out-array form of
 * saveToBuffer, and loads those bytes into a new set to check the count and OID.
 */
package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Saving attributes through the one-argument save hands the encoded bytes back to the caller.
 */
public class PKCS7AttributesTest
{
	@Test
	public void oneArgumentSaveHandsBackTheEncodedSet()
	{
		byte[] oid = {0x2a, (byte)0x86, 0x48, (byte)0x86, (byte)0xf7, 0x0d, 0x01, 0x09, 0x04};
		byte[] digest = {1, 2, 3, 4, 5, 6, 7, 8};
		TElPKCS7Attributes attributes = new TElPKCS7Attributes();
		attributes.setCount(1);
		attributes.setAttribute(0, oid);
		attributes.getValue(0).add(SBASN1Tree.formatAttributeValue(SBASN1Tree.SB_ASN1_OCTETSTRING, digest));
		// Element 0 receives the encoded set; it starts empty, so a successful save has to replace
		// it.
		byte[][] saved = {new byte[0]};
		assertTrue(attributes.saveToBuffer(saved));
		TElPKCS7Attributes loaded = new TElPKCS7Attributes();
		assertTrue(loaded.loadFromBuffer(saved[0], 0, saved[0].length));
		assertEquals(1, loaded.getCount());
		assertArrayEquals(oid, loaded.getAttribute(0));
	}
}
