/*
 * Checks that the client connection info, once initialized with a version code, a cipher suite
 * index and a storage holding the server's certificate, reports that suite's key exchange, cipher,
 * digest, sizes and flags. The key store is built once per class into a class-level temporary
 * folder. Each test gets its certificate storage from serverCerts, which grants the test licence
 * first, and tearDown revokes the licence after every test.
 */
package ObnoRix.SSLClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ObnoRix.Base.TElMemoryCertStorage;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TestLicence;
import ObnoRix.Base.X509CertificateLoadTest;
import ObnoRix.SSLCommon.TSBDigestAlgorithm;
import ObnoRix.SSLCommon.TSBEncryptAlgorithm;
import ObnoRix.SSLCommon.TSBKeyExchangeAlgorithm;
import ObnoRix.SSLCommon.TSBSignatureAlgorithm;

import java.security.KeyStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The TLS client's connection info filled for a finished handshake whose server sent a certificate.
 */
public class TElClientSSLConnectionInfoTest
{
	/**
	 * The folder exists before makeServerKey runs and is deleted after the last test, so the key
	 * store file lives for the whole class.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown()
	{
		// Revoking after each test keeps one test's grant from carrying into the next.
		TestLicence.revoke();
	}

	/**
	 * Static so the key pair is generated once and shared by every test through serverCerts.
	 */
	static KeyStore store;

	@BeforeClass
	public static void makeServerKey() throws Exception
	{
		store = X509CertificateLoadTest.keyStore(tmp.getRoot(), "panel", "CN=Panel");
	}

	static TElMemoryCertStorage serverCerts() throws Exception
	{
		// Granted before any library object is created here.
		TestLicence.grant();
		TElX509Certificate certificate = new TElX509Certificate();
		// The library certificate is loaded from the JDK certificate's encoded bytes, so both hold
		// the same certificate.
		certificate.loadFromBuffer(store.getCertificate("panel").getEncoded());
		TElMemoryCertStorage serverCerts = new TElMemoryCertStorage(null);
		serverCerts.add(certificate, false);
		return serverCerts;
	}

	@Test
	public void rsaSuiteWithAServerCertificateAuthenticatesTheServer() throws Exception
	{
		// TLS 1.2, suite 1 (RSA key exchange)
		TElClientSSLConnectionInfo info = new TElClientSSLConnectionInfo(new TElSSLClient());
		info.initialize((short)16, (short)1, serverCerts(), null, new byte[0], false);
		assertEquals(TSBKeyExchangeAlgorithm.kaRSA, info.getKeyExchangeAlgorithm());
		// The test expects an RSA key exchange with a certificate in the storage to count as an
		// authenticated server.
		assertTrue(info.getServerAuthenticated());
	}

	@Test
	public void suiteGivesItsCipherDigestAndKeySizes() throws Exception
	{
		// TLS 1.2, suite 189 (DHE with an RSA certificate, Camellia-128 GCM, SHA-256)
		TElClientSSLConnectionInfo info = new TElClientSSLConnectionInfo(new TElSSLClient());
		info.initialize((short)16, (short)189, serverCerts(), null, new byte[0], false);
		assertEquals(TSBEncryptAlgorithm.eaCamellia128GCM, info.getEncryptionAlgorithm());
		assertEquals(TSBSignatureAlgorithm.saRSA, info.getSignatureAlgorithm());
		assertEquals(TSBDigestAlgorithm.daSHA256, info.getDigestAlgorithm());
		// A 128-bit key with a 16-byte block. GCM makes the suite AEAD, and the ephemeral DHE
		// exchange makes it PFS.
		assertEquals(128, info.getSymmetricKeyBits());
		assertEquals(16, info.getSymmetricBlockSize());
		assertTrue(info.getAEADCipher());
		assertTrue(info.getPFSCipher());
		// Public key bits come from the server certificate, so this follows the size of the key in
		// the generated store.
		assertEquals(2048, info.getPublicKeyBits());
	}
}
