package ObnoRix.Base;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * SRP for TLS (RFC 5054) on a small group: N = 2^127 - 1, g = 5.
 */
public class SrpTest
{
	static final String N = "7FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";

	@Before
	public void setUp()
	{
		TestLicence.grant();
	}

	@After
	public void tearDown()
	{
		TestLicence.revoke();
	}

	static TSRPContext context(String b)
	{
		TSRPContext c = new TSRPContext();
		SBSRP.srpInitContext(c);
		SBMath.lInit(new TLInt[] {c.N}, N);
		SBMath.lInit(new TLInt[] {c.G}, "05");
		SBMath.lInit(new TLInt[] {c.X}, "1234567890ABCDEF");
		SBMath.lInit(new TLInt[] {c.B}, b);
		return c;
	}

	@Test(expected = IllegalArgumentException.class)
	public void tlsServerRefusesClientValueZeroModN()
	{
		TSRPContext c = context("05");
		SBMath.lInit(new TLInt[] {c.A}, N);
		SBSRP.srpPrepareServerKeyTLS(c);
	}

	@Test(expected = IllegalArgumentException.class)
	public void tlsClientRefusesServerValueZeroModN()
	{
		SBSRP.srpPrepareClientKeyTLS(context(N));
	}

	@Test(expected = IllegalArgumentException.class)
	public void clientKeyRefusesServerValueZeroModN()
	{
		TSRPContext c = context(N);
		SBMath.lInit(new TLInt[] {c.A}, "1123456789ABCDEF0123456789ABCDEF");
		SBSRP.srpGetClientKey(c);
	}

	@Test
	public void tlsClientKeyUsesMultiplierOfGroup() throws Exception
	{
		TSRPContext c = context("0123456789ABCDEF0123456789ABCDEF");
		SBSRP.srpPrepareClientKeyTLS(c);
		byte[] nPadG = new byte[32];
		System.arraycopy(new BigInteger(N, 16).toByteArray(), 0, nPadG, 0, 16);
		nPadG[31] = 5;
		assertEquals(new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(nPadG)), SBMath.toBig(c.K));
	}
}
