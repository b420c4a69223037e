package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A self-signed RSA certificate made by the JDK's keytool loads through
 * TElX509Certificate.loadFromBuffer: names, validity and serial read back as in its DER. Without
 * the licensed state the same load is refused. Robolectric runs it, as the validator reads the
 * platform's version.
 */
@RunWith(RobolectricTestRunner.class)
public class X509CertificateLoadTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static X509Certificate jdkCert;
	static byte[] der;

	@BeforeClass
	public static void makeCertificate() throws Exception
	{
		jdkCert = (X509Certificate)keyStore(tmp.getRoot(), "panel", "CN=Panel Test, OU=QA, O=Brisaro, L=Recife, ST=PE, C=BR").getCertificate("panel");
		der = jdkCert.getEncoded();
	}

	/** A keytool-made RSA key pair with a self-signed certificate under alias, password "changeit". */
	public static KeyStore keyStore(File dir, String alias, String dname) throws Exception
	{
		return keyStore(dir, alias, dname, "RSA");
	}

	/** The same with another key algorithm, such as RSASSA-PSS, which also signs the certificate. */
	static KeyStore keyStore(File dir, String alias, String dname, String keyalg) throws Exception
	{
		File store = new File(dir, alias + ".p12");
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
			"-genkeypair", "-alias", alias, "-keyalg", keyalg, "-keysize", "2048", "-sigalg", keyalg.equals("RSA") ? "SHA256withRSA" : keyalg,
			"-dname", dname, "-validity", "30",
			"-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "changeit", "-keypass", "changeit")
			.redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor());
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store))
		{
			ks.load(in, "changeit".toCharArray());
		}
		return ks;
	}

	static String utc(Date d)
	{
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(d);
	}

	static String fields(Date d)
	{
		return new SimpleDateFormat("yyyyMMddHHmmss").format(d);
	}

	@After
	public void tearDown()
	{
		TestLicence.revoke();
	}

	@Test
	public void derCertificateLoadsWithItsNamesValidityAndSerial()
	{
		TestLicence.grant();
		TElX509Certificate cert = new TElX509Certificate(null);
		cert.loadFromBuffer(der);

		TName subject = cert.getSubjectName();
		assertEquals("Panel Test", subject.CommonName);
		assertEquals("QA", subject.OrganizationUnit);
		assertEquals("Brisaro", subject.Organization);
		assertEquals("Recife", subject.Locality);
		assertEquals("PE", subject.StateOrProvince);
		assertEquals("BR", subject.Country);
		assertEquals("Panel Test", cert.getIssuerName().CommonName);
		// the library's dates hold the UTC wall-clock time in their fields
		assertEquals(utc(jdkCert.getNotBefore()), fields(cert.getValidFrom()));
		assertEquals(utc(jdkCert.getNotAfter()), fields(cert.getValidTo()));
		assertArrayEquals(jdkCert.getSerialNumber().toByteArray(), cert.getSerialNumber());
	}

	@Test
	public void pemCertificateLoadsBetweenItsBeginAndEndLines()
	{
		TestLicence.grant();
		String pem = "-----BEGIN CERTIFICATE-----\r\n"
			+ java.util.Base64.getMimeEncoder(64, "\r\n".getBytes()).encodeToString(der)
			+ "\r\n-----END CERTIFICATE-----\r\n";
		TElX509Certificate cert = new TElX509Certificate(null);
		assertEquals(0, cert.loadFromBufferPEM(pem.getBytes(), ""));
		assertArrayEquals(jdkCert.getSerialNumber().toByteArray(), cert.getSerialNumber());
	}

	/** Only the given range of the buffer is searched for the PEM block. */
	@Test
	public void pemCertificateLoadsFromTheGivenRangeOnly()
	{
		TestLicence.grant();
		byte[] pem = ("-----BEGIN CERTIFICATE-----\r\n"
			+ java.util.Base64.getMimeEncoder(64, "\r\n".getBytes()).encodeToString(der)
			+ "\r\n-----END CERTIFICATE-----\r\n").getBytes();
		byte[] text = "no certificate here\r\n".getBytes();
		byte[] buffer = java.util.Arrays.copyOf(pem, pem.length + text.length);
		System.arraycopy(text, 0, buffer, pem.length, text.length);
		TElX509Certificate cert = new TElX509Certificate(null);
		assertEquals(SBPEM.PEM_DECODE_RESULT_INVALID_FORMAT, cert.loadFromBufferPEM(buffer, pem.length, text.length, ""));
		assertEquals(0, cert.loadFromBufferPEM(buffer, 0, pem.length, ""));
	}

	/** The whole encoding counts: a copy whose signature is damaged is another certificate. */
	@Test
	public void certificatesDifferingInTheSignatureAreNotTheSame()
	{
		TestLicence.grant();
		TElX509Certificate cert = new TElX509Certificate(null);
		cert.loadFromBuffer(der);
		TElX509Certificate same = new TElX509Certificate(null);
		same.loadFromBuffer(der.clone());
		byte[] damaged = der.clone();
		damaged[damaged.length - 1] ^= 1;
		TElX509Certificate other = new TElX509Certificate(null);
		other.loadFromBuffer(damaged);
		assertTrue(cert.sameCertificate(same));
		assertFalse(cert.sameCertificate(other));
	}

	/** The cache keeps the certificate's own provider when told to, and otherwise applies its manager. */
	@Test
	public void cacheKeepsTheOriginalProviderOrAppliesItsManager()
	{
		TestLicence.grant();
		TElBuiltInCryptoProvider provider = new TElBuiltInCryptoProvider();
		TElX509Certificate cert = new TElX509Certificate(null);
		cert.setCryptoProvider(provider);
		cert.loadFromBuffer(der);
		TElBuiltInCryptoProviderManager manager = new TElBuiltInCryptoProviderManager();
		TElCacheCertStorage cache = new TElCacheCertStorage();
		cache.setCryptoProviderManager(manager);
		cache.setPreserveOriginalCryptoProvider(true);
		cache.add(cert, new Date(), TSBCertificateValidity.cvOk, 0, new TElX509CertificateValidator());
		cache.setPreserveOriginalCryptoProvider(false);
		cache.add(cert, new Date(), TSBCertificateValidity.cvOk, 0, new TElX509CertificateValidator());
		assertSame(provider, cache.getCertificate(0).getCryptoProvider());
		assertNull(cache.getCertificate(0).getCryptoProviderManager());
		assertSame(manager, cache.getCertificate(1).getCryptoProviderManager());
	}

	/** A validator made without a context validates as one made with it does. */
	@Test
	public void validatorMadeWithoutContextValidates()
	{
		TestLicence.grant();
		TElX509Certificate cert = new TElX509Certificate(null);
		cert.loadFromBuffer(der);
		TElX509CertificateValidateResult withContext = new TElX509CertificateValidateResult();
		new TElX509CertificateValidator(null).validate(cert, withContext);
		TElX509CertificateValidateResult without = new TElX509CertificateValidateResult();
		new TElX509CertificateValidator().validate(cert, without);
		assertEquals(withContext.Validity, without.Validity);
		assertEquals(withContext.Reason, without.Reason);
	}

	@Test
	public void loadWithoutLicenceIsRefused()
	{
		TElX509Certificate cert = new TElX509Certificate(null);
		try
		{
			cert.loadFromBuffer(der);
			fail("loaded without a licence");
		}
		catch (EElLicenseError e)
		{
			assertEquals(260, e.getErrorCode());
		}
	}
}
