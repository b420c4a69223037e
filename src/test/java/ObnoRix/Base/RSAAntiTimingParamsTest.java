package ObnoRix.Base;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import org.junit.Test;

/**
 * The blinding pair (Vi, Vf) of RSA's timing protection must satisfy Vi * Vf^e = 1 mod n for the
 * key it is used with, or the private operation gives a wrong result.
 */
public class RSAAntiTimingParamsTest
{
	static BigInteger unblind(TElRSAAntiTimingParams params, RSAPublicKey key)
	{
		TLInt[] vi = new TLInt[1];
		TLInt[] vf = new TLInt[1];
		SBMath.lCreate(vi);
		SBMath.lCreate(vf);
		params.getNextBlindingPair(vi[0], vf[0]);
		BigInteger n = key.getModulus();
		return SBMath.toBig(vi[0]).multiply(SBMath.toBig(vf[0]).modPow(key.getPublicExponent(), n)).mod(n);
	}

	@Test
	public void pairFollowsTheKeyGivenToInit() throws Exception
	{
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		RSAPublicKey first = (RSAPublicKey)generator.generateKeyPair().getPublic();
		RSAPublicKey second = (RSAPublicKey)generator.generateKeyPair().getPublic();

		TElRSAAntiTimingParams params = new TElRSAAntiTimingParams();
		params.init(first.getModulus().toByteArray(), first.getPublicExponent().toByteArray());
		assertEquals(BigInteger.ONE, unblind(params, first));
		params.init(second.getModulus().toByteArray(), second.getPublicExponent().toByteArray());
		assertEquals(BigInteger.ONE, unblind(params, second));
	}
}
