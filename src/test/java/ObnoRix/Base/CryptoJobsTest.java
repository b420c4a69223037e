package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

/**
 * Hashing, AES and RSA signing through the library's default provider, with and without the
 * licensed state.
 */
public class CryptoJobsTest
{
	static final byte[] ABC = {'a', 'b', 'c'};

	static byte[] hex(String s)
	{
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte)Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	@After
	public void tearDown()
	{
		TestLicence.revoke();
	}

	@Test
	public void hashFunctionGivesStandardDigestsOfAbc()
	{
		TestLicence.grant();
		assertArrayEquals(hex("a9993e364706816aba3e25717850c26c9cd0d89d"),
			TElHashFunction.hash(TElHashFunction.class, SBConstants.SB_ALGORITHM_DGST_SHA1, ABC));
		assertArrayEquals(hex("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"),
			TElHashFunction.hash(TElHashFunction.class, SBConstants.SB_ALGORITHM_DGST_SHA256, ABC));
	}

	@Test
	public void generatedRsaKeySignsAndVerifies()
	{
		TestLicence.grant();
		TElRSAKeyMaterial key = new TElRSAKeyMaterial();
		key.generate(1024);
		TElRSAPublicKeyCrypto crypto = new TElRSAPublicKeyCrypto();
		crypto.setKeyMaterial(key);
		crypto.setHashAlgorithm(SBConstants.SB_ALGORITHM_DGST_SHA256);
		byte[] message = "alarm panel".getBytes();
		byte[] signature = new byte[512];
		int size = crypto.signDetached(message, 0, message.length, signature, 0, signature.length);
		assertEquals(128, size);
		assertEquals(TSBPublicKeyVerificationResult.pkvrSuccess, crypto.verifyDetached(message, 0, message.length, signature, 0, size));
		message[0] ^= 1;
		assertNotEquals(TSBPublicKeyVerificationResult.pkvrSuccess, crypto.verifyDetached(message, 0, message.length, signature, 0, size));
	}

	@Test
	public void symmetricFactoryEncryptsWithAes()
	{
		TestLicence.grant();
		// FIPS 197, appendix C.1
		byte[] ct = TElSymmetricCrypto.encrypt(TElSymmetricCrypto.class, SBConstants.SB_ALGORITHM_CNT_AES128,
			hex("000102030405060708090a0b0c0d0e0f"), new byte[0], TSBSymmetricCryptoMode.cmECB, hex("00112233445566778899aabbccddeeff"));
		assertArrayEquals(hex("69c4e0d86a7b0430d8cdb78070b4c55a"), java.util.Arrays.copyOf(ct, 16));
		byte[] iv = hex("0f0e0d0c0b0a09080706050403020100");
		byte[] message = "alarm panel status".getBytes();
		byte[] cbc = TElSymmetricCrypto.encrypt(TElSymmetricCrypto.class, SBConstants.SB_ALGORITHM_CNT_AES256,
			hex("000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f"), iv, TSBSymmetricCryptoMode.cmCBC, message);
		assertArrayEquals(message, TElSymmetricCrypto.decrypt(TElSymmetricCrypto.class, SBConstants.SB_ALGORITHM_CNT_AES256,
			hex("000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f"), iv, TSBSymmetricCryptoMode.cmCBC, cbc));
	}

	@Test
	public void withoutLicenceHashingAndKeyGenerationAreRefused()
	{
		TestLicence.revoke();
		try
		{
			TElHashFunction.hash(TElHashFunction.class, SBConstants.SB_ALGORITHM_DGST_SHA1, ABC);
			fail("SHA-1 hashed without a licence");
		}
		catch (EElLicenseError e)
		{
			assertEquals(260, e.getErrorCode());
		}
		try
		{
			new TElRSAKeyMaterial().generate(1024);
			fail("RSA key generated without a licence");
		}
		catch (EElLicenseError e)
		{
			assertEquals(260, e.getErrorCode());
		}
	}
}
