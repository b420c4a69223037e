package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * SBPublicKeyCrypto.parseXmlString on a key value whose root element declares its namespace.
 */
public class SBPublicKeyCryptoTest
{
	@Test
	public void rootWithNamespaceDeclarationIsRead()
	{
		byte[][] values = SBPublicKeyCrypto.parseXmlString("<RSAKeyValue xmlns=\"http://www.w3.org/2000/09/xmldsig#\">"
				+ "<Modulus>AQAB</Modulus><Exponent>Aw==</Exponent></RSAKeyValue>", "RSAKeyValue", new String[] {"Modulus", "Exponent"});
		assertArrayEquals(new byte[] {1, 0, 1}, values[0]);
		assertArrayEquals(new byte[] {3}, values[1]);
	}
}
