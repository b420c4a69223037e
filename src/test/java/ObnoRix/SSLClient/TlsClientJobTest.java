/*
 * Tests the library's simple TLS client. The first test runs a full handshake and exchange against
 * a JDK SSLServerSocket served on a background thread. The others cover unread data at close, the
 * server name extension's bytes, and the app's connection class refusing its key. makeServerKey
 * runs keytool once to create a PKCS12 store that the class shares, and tearDown revokes the test
 * licence after each test. The server thread hands its results to the test thread only through
 * AtomicReferences, which are read after join.
 */
package ObnoRix.SSLClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TElX509CertificateValidateResult;
import ObnoRix.Base.TSBCertificateValidateEvent;
import ObnoRix.Base.TSBCertificateValidity;
import ObnoRix.Base.TSBInteger;
import ObnoRix.Base.TestLicence;
import ObnoRix.SSLCommon.SBSSLCommon;
import ObnoRix.SSLCommon.TElServerNameSSLExtension;
import ObnoRix.SSLCommon.TSBCloseConnectionEvent;
import ObnoRix.SSLCommon.TSBCloseReason;
import ObnoRix.SSLCommon.TSBEncryptAlgorithm;
import ObnoRix.SSLCommon.TSBKeyExchangeAlgorithm;
import ObnoRix.SSLCommon.TSBReceiveEvent;

import br.com.brisaro.am2.communication.SslClientConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.freepascal.rtl.TObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The app's TLS client job: TElSimpleSSLClient set up as SslClientConnection sets it up talks TLS 1.2
 * to a JDK server on 127.0.0.1 with a self-signed certificate, offering only the suites left enabled; behind the placeholder key the app's
 * connection is refused.
 */
public class TlsClientJobTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static KeyStore store;

	@BeforeClass
	public static void makeServerKey() throws Exception
	{
		File file = new File(tmp.getRoot(), "panel.p12");
		// keytool is taken from the running JDK's home, so the test does not depend on the PATH.
		// The store and key passwords must match the ones used in load and in kmf.init.
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
			"-genkeypair", "-alias", "panel", "-keyalg", "RSA", "-keysize", "2048", "-sigalg", "SHA256withRSA",
			"-dname", "CN=Panel", "-validity", "30", "-storetype", "PKCS12", "-keystore", file.getPath(),
			"-storepass", "changeit", "-keypass", "changeit")
			.redirectErrorStream(true).start();
		// Draining the merged output keeps keytool from blocking on a full pipe;
		// redirectErrorStream means one stream covers stderr too.
		p.getInputStream().readAllBytes();
		// A nonzero exit code fails the setup before any test runs.
		assertEquals(0, p.waitFor());
		store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(file))
		{
			store.load(in, "changeit".toCharArray());
		}
	}

	@After
	public void tearDown()
	{
		TestLicence.revoke();
	}

	@Test
	public void exchangesDataWithATls12ServerAndCloses() throws Exception
	{
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		// No trust managers are given, since the server does not check client certificates.
		context.init(kmf.getKeyManagers(), null, null);
		final SSLServerSocket server = (SSLServerSocket)context.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		server.setEnabledProtocols(new String[] {"TLSv1.2"});
		server.setEnabledCipherSuites(new String[] {"TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384", "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256"});
		final AtomicReference<byte[]> request = new AtomicReference<byte[]>();
		final AtomicReference<String> protocol = new AtomicReference<String>();
		// Filled on the server thread and read by the test only after join.
		final AtomicReference<Integer> end = new AtomicReference<Integer>();
		Thread serverThread = new Thread(new Runnable()
		{
			public void run()
			{
				try (SSLSocket s = (SSLSocket)server.accept())
				{
					// A stalled client makes the read fail after 9 s instead of hanging the
					// thread.
					s.setSoTimeout(9000);
					InputStream in = s.getInputStream();
					// Blocks until four bytes arrive or the stream ends.
					request.set(in.readNBytes(4));
					// Read after the data has arrived, when the handshake is finished.
					protocol.set(s.getSession().getProtocol() + " " + s.getSession().getCipherSuite());
					// The trailing 0 and 1 check that non-text bytes come through unchanged.
					s.getOutputStream().write(new byte[] {'P', 'O', 'N', 'G', 0, 1});
					s.getOutputStream().flush();
					// The client's close should make this read return -1; another value means
					// extra data arrived.
					end.set(in.read());
				}
				catch (Exception e)
				{
					// -2 marks any failure, so it cannot be mistaken for the -1 end of stream.
					end.set(-2);
				}
			}
		});
		// The socket is already bound, so the client's connect can queue in the backlog even
		// before accept runs.
		serverThread.start();

		TestLicence.grant();
		final AtomicReference<TElX509Certificate> seen = new AtomicReference<TElX509Certificate>();
		TElSimpleSSLClient client = new TElSimpleSSLClient();
		client.setOnCertificateNeededEx(new TSBCertificateNeededExEvent(new TSBCertificateNeededExEvent.Callback()
		{
			public TElX509Certificate tsbCertificateNeededExEventCallback(TObject sender)
			{
				// Returning null offers no client certificate.
				return null;
			}
		}));
		client.setOnCertificateValidate(new TSBCertificateValidateEvent(new TSBCertificateValidateEvent.Callback()
		{
			public void tsbCertificateValidateEventCallback(TObject sender, TElX509Certificate certificate, TElX509CertificateValidateResult result)
			{
				seen.set(certificate);
				result.Validity = TSBCertificateValidity.cvOk;
				result.Reason = 0;
			}
		}));
		client.setOnCloseConnection(new TSBCloseConnectionEvent(new TSBCloseConnectionEvent.Callback()
		{
			public void tsbCloseConnectionEventCallback(TObject sender, TSBCloseReason reason)
			{
			}
		}));
		// Clears every version bit, then sets bits 2 and 16 one at a time. The byte cast keeps
		// only the low eight bits of the current value.
		client.setVersions((short)0);
		client.setVersions((short)((byte)client.getVersions() | 2));
		client.setVersions((short)((byte)client.getVersions() | 16));
		// Goes through suite indices 0 to 0xe8 inclusive and enables only suites with a real
		// cipher and a key exchange that is neither NULL nor anonymous. For example, a suite whose
		// encryption entry is eaNULL stays off even with an RSA exchange.
		for (int i = 0; i <= 0xe8; i++)
		{
			TSBKeyExchangeAlgorithm exchange = SBSSLCommon.SSLCipherSuiteKeyExchangeAlgorithms[i];
			client.setCipherSuite((short)i, SBSSLCommon.SSLCipherSuiteEncryptionAlgorithms[i] != TSBEncryptAlgorithm.eaNULL
				&& exchange != TSBKeyExchangeAlgorithm.kaNULL && exchange != TSBKeyExchangeAlgorithm.kaDHanon && exchange != TSBKeyExchangeAlgorithm.kaECDH_anon);
		}
		// Applied after the loop, so suite 146 ends up off whatever the loop set.
		client.setCipherSuite((short)146, false);
		client.setAddress("127.0.0.1");
		client.setPort(server.getLocalPort());
		client.setEnabled(true);
		client.setSocketTimeout(9000);
		// The asserts that follow read seen, so the validate callback has run by the time open
		// returns.
		client.open();

		assertTrue(client.getActive());
		assertEquals("Panel", seen.get().getSubjectName().CommonName);
		assertArrayEquals(store.getCertificate("panel").getEncoded(), seen.get().getCertificateBinary());
		client.sendData(new byte[] {'P', 'I', 'N', 'G'}, 0, 4);
		byte[] buffer = new byte[57];
		TSBInteger count = new TSBInteger();
		// In: the buffer's capacity, 57. Out: the number of bytes delivered, 6 here.
		count.value = 57;
		client.receiveData(buffer, count, false);
		assertEquals(6, count.value);
		assertArrayEquals(new byte[] {'P', 'O', 'N', 'G', 0, 1}, java.util.Arrays.copyOf(buffer, 6));
		// The close is what the server thread's final read sees as end of stream.
		client.close(true);
		assertFalse(client.getActive());
		// The 9 s cap stops a hung server thread from blocking the test; its results are read
		// after this.
		serverThread.join(9000);
		server.close();
		assertArrayEquals(new byte[] {'P', 'I', 'N', 'G'}, request.get());
		assertEquals("TLSv1.2 TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256", protocol.get());
		assertEquals(Integer.valueOf(-1), end.get());
	}

	/** Bytes left unread when the connection closes are gone: nothing is reported as waiting. */
	@Test
	public void closingDropsTheDataLeftUnread() throws Exception
	{
		TestLicence.grant();
		TElSimpleSSLClient client = new TElSimpleSSLClient();
		// With no internal socket, incoming bytes come from the OnReceive callback instead.
		client.setUseInternalSocket(false);
		client.setOnReceive(new TSBReceiveEvent(new TSBReceiveEvent.Callback()
		{
			public void tsbReceiveEventCallback(TObject sender, byte[] buffer, int size, TSBInteger count)
			{
				// The callback supplies six bytes on every call.
				System.arraycopy(new byte[] {'P', 'O', 'N', 'G', 0, 1}, 0, buffer, 0, 6);
				count.value = 6;
			}
		}));
		client.setEnabled(false);
		client.open();
		byte[] buffer = new byte[4];
		TSBInteger count = new TSBInteger();
		// Only four of the six bytes are asked for, leaving two unread.
		count.value = 4;
		client.receiveData(buffer, count, false);
		assertEquals(4, count.value);
		client.close(true);
		// After close, the two leftover bytes are not reported as available.
		assertFalse(client.canReceive(0));
	}

	/** A host name entry made with add() and given only its name goes out as a host name. */
	@Test
	public void serverNameEntryWithOnlyItsNameIsWritten()
	{
		TElServerNameSSLExtension extension = new TElServerNameSSLExtension();
		extension.getName(extension.add()).setName("panel");
		// The bytes are a list length of 8 (one type byte, two length bytes, five name bytes),
		// type 0 for a host name, name length 5, then the name.
		assertArrayEquals(new byte[] {0, 8, 0, 0, 5, 'p', 'a', 'n', 'e', 'l'}, extension.getExtensionData());
	}

	@Test
	public void appConnectionIsRefusedForItsPlaceholderKey()
	{
		try
		{
			// Constructing the app's connection is expected to throw; reaching fail means the key
			// was accepted.
			new SslClientConnection(true);
			fail("placeholder key accepted");
		}
		catch (EElLicenseError e)
		{
			// The refusal is identified by "corrupt" in the message.
			assertTrue(e.getMessage().contains("corrupt"));
		}
	}
}
