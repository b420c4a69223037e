package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Explicit (specified) EC curve parameters written as DER and read back. */
public class TElECAlgorithmIdentifierTest
{
	static final byte[] P = CryptoJobsTest.hex("ffffffff00000001000000000000000000000000ffffffffffffffffffffffff");
	static final byte[] N = CryptoJobsTest.hex("ffffffff00000000ffffffffffffffffbce6faada7179e84f3b9cac2fc632551");

	static boolean contains(byte[] data, byte[] part)
	{
		for (int i = 0; i + part.length <= data.length; i++)
			if (java.util.Arrays.equals(java.util.Arrays.copyOfRange(data, i, i + part.length), part))
				return true;
		return false;
	}

	/** P-256 written out with no cofactor: prime and order have the top bit set, so each INTEGER takes a 00 byte. */
	@Test
	public void explicitPrimeCurveSavesAsPositiveIntegersAndLoadsBack()
	{
		TElECAlgorithmIdentifier id = new TElECAlgorithmIdentifier();
		id.setSpecifiedCurve(true);
		id.setFieldType(SBConstants.SB_EC_FLD_TYPE_FP);
		id.setP(P);
		id.setA(CryptoJobsTest.hex("ffffffff00000001000000000000000000000000fffffffffffffffffffffffc"));
		id.setB(CryptoJobsTest.hex("5ac635d8aa3a93e7b3ebbd55769886bc651d06b0cc53b0f63bce3c3e27d2604b"));
		id.setBase(CryptoJobsTest.hex("046b17d1f2e12c4247f8bce6e563a440f277037d812deb33a0f4a13945d898c296"
			+ "4fe342e2fe1a7f9b8ee7eb4a7c0f9e162bce33576b315ececbb6406837bf51f5"));
		id.setN(N);
		byte[] der = id.saveToBuffer();
		assertTrue(contains(der, CryptoJobsTest.hex("022100ffffffff00000001")));
		assertTrue(contains(der, CryptoJobsTest.hex("022100ffffffff00000000ff")));
		TElECAlgorithmIdentifier back = (TElECAlgorithmIdentifier) TElAlgorithmIdentifier.createFromBuffer(
			TElECAlgorithmIdentifier.class, der, 0, der.length);
		assertArrayEquals(P, back.getP());
		assertArrayEquals(N, back.getN());
	}
}
