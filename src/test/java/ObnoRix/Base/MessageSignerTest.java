package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * TElMessageSigner signs a short message as PKCS#7 signed data with a keytool-made RSA certificate
 * and its private key, and TElMessageVerifier verifies it and gives the content back; so with an
 * RSASSA-PSS certificate; signed data without signers does not verify. Without the licensed state
 * the signer refuses. TElMessageEncryptor encrypts it for the certificate and TElMessageDecryptor
 * gives it back.
 */
public class MessageSignerTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static byte[] der;
	static byte[] key;

	static final byte[] MESSAGE = "Arm area 1 at 22:00".getBytes(StandardCharsets.US_ASCII);

	@BeforeClass
	public static void makeCertificate() throws Exception
	{
		KeyStore ks = X509CertificateLoadTest.keyStore(tmp.getRoot(), "signer", "CN=Signer Test, O=Brisaro, C=BR");
		der = ks.getCertificate("signer").getEncoded();
		key = ks.getKey("signer", "changeit".toCharArray()).getEncoded();
	}

	@After
	public void tearDown()
	{
		TestLicence.revoke();
	}

	static TElMessageSigner signer()
	{
		return signer(der, key);
	}

	/** A signer holding the certificate der with its private key. */
	static TElMessageSigner signer(byte[] der, byte[] key)
	{
		TElX509Certificate cert = new TElX509Certificate(null);
		cert.loadFromBuffer(der);
		cert.loadKeyFromBuffer(key);
		TElMemoryCertStorage storage = new TElMemoryCertStorage(null);
		storage.add(cert, true);
		TElMessageSigner signer = new TElMessageSigner(null);
		signer.setCertStorage(storage);
		return signer;
	}

	/** MESSAGE signed by signer: a size query first, then the signature in a buffer of that size. */
	static byte[] signature(TElMessageSigner signer)
	{
		TSBInteger size = TSBInteger.assign(0);
		assertEquals(8196, signer.sign(MESSAGE, new byte[0], size, false));
		byte[] signature = new byte[size.value];
		assertEquals(0, signer.sign(MESSAGE, signature, size, false));
		return SBUtils.cloneArray(signature, 0, size.value);
	}

	@Test
	public void signedMessageVerifiesAndGivesBackItsContent()
	{
		TestLicence.grant();
		byte[] signature = signature(signer());

		TElMessageVerifier verifier = new TElMessageVerifier(null);
		byte[] content = new byte[MESSAGE.length];
		TSBInteger contentSize = TSBInteger.assign(content.length);
		assertEquals(0, verifier.verify(signature, content, contentSize));
		assertEquals(MESSAGE.length, contentSize.value);
		assertArrayEquals(MESSAGE, content);
		assertEquals(1, verifier.getCertificates().getCount());
		assertArrayEquals(der, verifier.getCertificates().getCertificate(0).getCertificateBinary());
	}

	static byte[] tlv(int tag, byte[]... parts)
	{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (byte[] part : parts)
			out.write(part, 0, part.length);
		byte[] body = out.toByteArray();
		byte[] result = new byte[body.length + 2];
		result[0] = (byte)tag;
		result[1] = (byte)body.length;
		System.arraycopy(body, 0, result, 2, body.length);
		return result;
	}

	/** Signed data whose signer list is empty (RFC 5652, 5.1) carries no signature to verify. */
	@Test
	public void messageWithoutSignersIsNotVerified()
	{
		TestLicence.grant();
		byte[] dataOid = {0x2a, (byte)0x86, 0x48, (byte)0x86, (byte)0xf7, 0x0d, 0x01, 0x07, 0x01};
		byte[] signedDataOid = {0x2a, (byte)0x86, 0x48, (byte)0x86, (byte)0xf7, 0x0d, 0x01, 0x07, 0x02};
		byte[] message = tlv(0x30, tlv(0x06, signedDataOid), tlv(0xA0, tlv(0x30,
			tlv(0x02, new byte[] {1}),
			tlv(0x31),
			tlv(0x30, tlv(0x06, dataOid), tlv(0xA0, tlv(0x04, MESSAGE))),
			tlv(0x31))));

		TElMessageVerifier verifier = new TElMessageVerifier(null);
		byte[] content = new byte[MESSAGE.length];
		assertEquals(TElMessageVerifier.ERROR_INVALID_SIGNATURE, verifier.verify(message, content, TSBInteger.assign(content.length)));
		assertArrayEquals(MESSAGE, content);
	}

	@Test
	public void signWithoutLicenceIsRefused()
	{
		TestLicence.grant();
		TElMessageSigner signer = signer();
		TestLicence.revoke();
		try
		{
			signer.sign(MESSAGE, new byte[8192], TSBInteger.assign(8192), false);
			fail("signed without a licence");
		}
		catch (EElLicenseError e)
		{
			assertEquals(260, e.getErrorCode());
		}
	}

	@Test
	public void pssSignedMessageVerifies() throws Exception
	{
		TestLicence.grant();
		KeyStore ks = X509CertificateLoadTest.keyStore(tmp.getRoot(), "pss", "CN=PSS Test, O=Brisaro, C=BR", "RSASSA-PSS");
		byte[] signature = signature(signer(ks.getCertificate("pss").getEncoded(), ks.getKey("pss", "changeit".toCharArray()).getEncoded()));

		TElMessageVerifier verifier = new TElMessageVerifier(null);
		byte[] content = new byte[MESSAGE.length];
		TSBInteger contentSize = TSBInteger.assign(content.length);
		assertEquals(0, verifier.verify(signature, content, contentSize));
		assertArrayEquals(MESSAGE, content);
	}

	/** MESSAGE encrypted with AES-256 for the signer's certificate under the given options, then decrypted. */
	static TElMessageDecryptor encryptAndDecrypt(short options)
	{
		TElMessageEncryptor encryptor = new TElMessageEncryptor(null);
		encryptor.setCertStorage(signer().getCertStorage());
		encryptor.setAlgorithm(SBConstants.SB_ALGORITHM_CNT_AES256);
		encryptor.setEncryptionOptions(options);
		TSBInteger size = TSBInteger.assign(0);
		assertEquals(8196, encryptor.encrypt(MESSAGE, new byte[0], size));
		byte[] encrypted = new byte[size.value];
		assertEquals(0, encryptor.encrypt(MESSAGE, encrypted, size));

		TElMessageDecryptor decryptor = new TElMessageDecryptor(null);
		decryptor.setCertStorage(signer().getCertStorage());
		byte[] content = new byte[size.value];
		TSBInteger contentSize = TSBInteger.assign(content.length);
		assertEquals(0, decryptor.decrypt(SBUtils.cloneArray(encrypted, 0, size.value), content, contentSize));
		assertArrayEquals(MESSAGE, SBUtils.cloneArray(content, 0, contentSize.value));
		return decryptor;
	}

	@Test
	public void encryptedMessageDecrypts()
	{
		TestLicence.grant();
		assertEquals(SBConstants.SB_ALGORITHM_CNT_AES256, encryptAndDecrypt((short)1).getAlgorithm());
	}

	/** With option bit 1 clear and no recipient capabilities to choose from, the given algorithm stays. */
	@Test
	public void automaticChoiceWithoutCandidatesKeepsTheGivenAlgorithm()
	{
		TestLicence.grant();
		assertEquals(SBConstants.SB_ALGORITHM_CNT_AES256, encryptAndDecrypt((short)0).getAlgorithm());
	}
}
