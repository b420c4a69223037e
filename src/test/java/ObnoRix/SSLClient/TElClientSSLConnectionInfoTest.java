package ObnoRix.SSLClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ObnoRix.Base.TElMemoryCertStorage;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TestLicence;
import ObnoRix.Base.X509CertificateLoadTest;
import ObnoRix.SSLCommon.TSBKeyExchangeAlgorithm;

import java.security.KeyStore;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The TLS client's connection info filled for a finished handshake whose server sent a certificate.
 */
public class TElClientSSLConnectionInfoTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown()
	{
		TestLicence.revoke();
	}

	@Test
	public void rsaSuiteWithAServerCertificateAuthenticatesTheServer() throws Exception
	{
		KeyStore store = X509CertificateLoadTest.keyStore(tmp.getRoot(), "panel", "CN=Panel");
		TestLicence.grant();
		TElX509Certificate certificate = new TElX509Certificate();
		certificate.loadFromBuffer(store.getCertificate("panel").getEncoded());
		TElMemoryCertStorage serverCerts = new TElMemoryCertStorage(null);
		serverCerts.add(certificate, false);

		// TLS 1.2, suite 1 (RSA key exchange)
		TElClientSSLConnectionInfo info = new TElClientSSLConnectionInfo(new TElSSLClient());
		info.initialize((short)16, (short)1, serverCerts, null, new byte[0], false);
		assertEquals(TSBKeyExchangeAlgorithm.kaRSA, info.getKeyExchangeAlgorithm());
		assertTrue(info.getServerAuthenticated());
	}
}
