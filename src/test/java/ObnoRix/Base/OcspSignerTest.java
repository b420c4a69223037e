/*
 * Runs the JDK keytool in a temporary folder to make a root, a CA it issues, and three
 * certificates for one responder key that differ in issuer and extended key usage. validate
 * hand-builds a BasicOCSPResponse signed with that key through the JDK, embeds the responder
 * certificate and asks TElX509CertificateValidator to check it against the CA. Two further tests
 * cover CRL validation with system storages on and the CRL-needed callback. Each test grants the
 * licence first, and tearDown revokes it.
 */
package ObnoRix.Base;

import static ObnoRix.Base.CrlLoadTest.sha256WithRsa;
import static ObnoRix.Base.CrlLoadTest.tlv;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A BasicOCSPResponse (RFC 6960, 4.2.1) signed by a delegated responder with ocsp-nocheck: the
 * responder must be issued by the CA of the certificate in question and have the OCSP signing
 * purpose. keytool makes the certificates: root issues ca, and each issues one for the responder key.
 */
@RunWith(RobolectricTestRunner.class)
public class OcspSignerTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A keytool -ext value in OID=hex form for the extension the class comment calls ocsp-nocheck;
	 * every responder certificate carries it.
	 */
	static final String NOCHECK = "1.3.6.1.5.5.7.48.1.5=0500";
	/**
	 * DER certificates filled once by makeCertificates: ca, plus three for the same responder key
	 * named by their issuer and by whether they carry the OCSP signing purpose.
	 */
	static byte[] ca, byCaWithoutPurpose, byCaWithPurpose, byRoot;
	static PrivateKey responderKey;

	static void keytool(String... args) throws Exception
	{
		// Every call works on the same PKCS12 keystore ks.p12 in the temporary folder, with
		// certificates valid from a day back for 30 days, so the current date used in validation
		// falls inside.
		List<String> cmd = new java.util.ArrayList<>(Arrays.asList(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
			"-keystore", "ks.p12", "-storetype", "PKCS12", "-storepass", "changeit", "-startdate", "-1d", "-validity", "30"));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
		// Draining the merged output keeps the child from blocking on a full pipe; its exit code
		// must then be 0.
		p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor());
	}

	/** The responder's key certified by issuer with the given extensions, in DER. */
	static byte[] issue(String issuer, String out, String... ext) throws Exception
	{
		// The joined command is split on spaces, so the issuer, file names and extension values
		// must contain none.
		keytool(("-gencert -alias " + issuer + " -infile responder.csr -outfile " + out + " -ext " + String.join(" -ext ", ext)).split(" "));
		return Files.readAllBytes(new File(tmp.getRoot(), out).toPath());
	}

	@BeforeClass
	public static void makeCertificates() throws Exception
	{
		for (String alias : new String[] {"root", "ca", "responder"})
			keytool("-genkeypair", "-alias", alias, "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + alias);
		keytool("-certreq", "-alias", "ca", "-file", "ca.csr");
		// ca is made a certificate authority signed by root; its DER is kept as the issuer later
		// passed to the validator.
		keytool("-gencert", "-alias", "root", "-infile", "ca.csr", "-outfile", "ca.der", "-ext", "BC:c=ca:true", "-ext", "KU:c=keyCertSign");
		ca = Files.readAllBytes(new File(tmp.getRoot(), "ca.der").toPath());
		keytool("-certreq", "-alias", "responder", "-file", "responder.csr");
		// All three come from the one responder.csr, so they share the key stored in responderKey.
		byCaWithoutPurpose = issue("ca", "r1.der", NOCHECK);
		byCaWithPurpose = issue("ca", "r2.der", NOCHECK, "EKU=OCSPSigning");
		byRoot = issue("root", "r3.der", NOCHECK, "EKU=OCSPSigning");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(new File(tmp.getRoot(), "ks.p12")))
		{
			ks.load(in, "changeit".toCharArray());
		}
		responderKey = (PrivateKey)ks.getKey("responder", "changeit".toCharArray());
	}

	/** The responder's response by name, without single responses, carrying its certificate. */
	static boolean validate(byte[] responder) throws Exception
	{
		X509Certificate jdk = (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(responder));
		// ResponseData with responderID byName (tag 0xa1 around the subject), a fixed producedAt
		// GeneralizedTime and an empty responses sequence; the signature covers exactly these
		// bytes.
		byte[] tbs = tlv(0x30, tlv(0xa1, jdk.getSubjectX500Principal().getEncoded()), tlv(0x18, "20260101120000Z".getBytes()), tlv(0x30));
		Signature s = Signature.getInstance("SHA256withRSA");
		s.initSign(responderKey);
		s.update(tbs);
		byte[] sig = s.sign();
		// A BIT STRING's content starts with an unused-bits count; the zero left in element 0 says
		// there are none.
		byte[] bits = new byte[sig.length + 1];
		System.arraycopy(sig, 0, bits, 1, sig.length);
		// Order is tbs, signature algorithm, signature bits, then certs as [0] holding a
		// one-certificate sequence.
		byte[] der = tlv(0x30, tbs, sha256WithRsa(), tlv(0x03, bits), tlv(0xa0, tlv(0x30, responder)));
		TElOCSPResponse response = new TElOCSPResponse();
		response.load(der, 0, der.length);
		TElX509Certificate caCert = new TElX509Certificate(null);
		caCert.loadFromBuffer(ca);
		// The CA certificate goes in as the issuer; the boolean result is what the tests assert.
		return new TElX509CertificateValidator(null).validateOCSP(null, null, caCert, response, new Date(), new ArrayList(), new int[1]);
	}

	@After
	public void tearDown()
	{
		TestLicence.revoke();
	}

	/** With the system storage on but not opened (this host has no AndroidKeyStore), a CRL whose signer is found nowhere is invalid. */
	@Test
	public void crlWithoutSignerIsInvalid()
	{
		TestLicence.grant();
		TElCertificateRevocationList crl = new TElCertificateRevocationList();
		assertEquals(0, crl.loadFromBuffer(CrlLoadTest.crl()));
		TElX509CertificateValidator validator = new TElX509CertificateValidator(null);
		validator.setUseSystemStorages(true);
		validator.initializeAndroidStorages();
		assertFalse(validator.validateCRL(null, crl, new Date(), new ArrayList(), new int[1]));
	}

	/** The CRLs of the CRL-needed handler reach the storage; its own storage stays its own, and null means none. */
	@Test
	public void crlNeededHandlerKeepsItsStorage()
	{
		TestLicence.grant();
		TElCertificateRevocationList crl = new TElCertificateRevocationList();
		crl.loadFromBuffer(CrlLoadTest.crl());
		TElMemoryCRLStorage own = new TElMemoryCRLStorage();
		own.add(crl);
		TElCustomCRLStorage[] handed = {own};
		TElX509CertificateValidator validator = new TElX509CertificateValidator(null);
		validator.setOnCRLNeeded(new TSBCRLNeededEvent(new TSBCRLNeededEvent.Callback()
		{
			public TElCustomCRLStorage tsbcrlNeededEventCallback(org.freepascal.rtl.TObject sender, TElX509Certificate subject, TElX509Certificate cA)
			{
				return handed[0];
			}
		}));
		TElX509Certificate cert = new TElX509Certificate(null);
		cert.loadFromBuffer(ca);
		TElMemoryCRLStorage storage = new TElMemoryCRLStorage();
		validator.retrieveCRLs(cert, cert, storage, new Date(), new int[1]);
		assertEquals(1, storage.getCount());
		assertEquals(1, own.getCount());
		// With the handler now returning null, a second retrieval must leave the cleared target
		// storage empty.
		handed[0] = null;
		storage.clear();
		validator.retrieveCRLs(cert, cert, storage, new Date(), new int[1]);
		assertEquals(0, storage.getCount());
	}

	@Test
	public void responderOfTheCaNeedsTheOcspSigningPurpose() throws Exception
	{
		TestLicence.grant();
		assertTrue(validate(byCaWithPurpose));
		// Same issuer and key; only the missing OCSP signing purpose makes this one fail.
		assertFalse(validate(byCaWithoutPurpose));
	}

	@Test
	public void responderIssuedByTheCasIssuerIsNotTheCasResponder() throws Exception
	{
		TestLicence.grant();
		assertFalse(validate(byRoot));
	}
}
