package ObnoRix.SSLClient;

import ObnoRix.Base.TElCustomCertStorage;
import ObnoRix.Base.TElDHKeyMaterial;
import ObnoRix.Base.TElECKeyMaterial;
import ObnoRix.Base.TElSRPKeyMaterial;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TElX509CertificateValidateResult;
import ObnoRix.Base.TSBCertificateValidity;
import ObnoRix.Base.TSBInteger;
import ObnoRix.Base.TNotifyEvent;
import ObnoRix.SSLCommon.TElClientSSLExtensions;
import ObnoRix.SSLCommon.TElCustomSSLExtensions;
import ObnoRix.SSLCommon.SBSSLCommon;
import ObnoRix.SSLCommon.TElSSLClass;
import ObnoRix.SSLCommon.TSBAlertDescription;
import ObnoRix.SSLCommon.TSBKeyExchangeAlgorithm;
import ObnoRix.SSLCommon.TSBRenegotiationRequestEvent;

import java.nio.ByteBuffer;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.freepascal.rtl.TObject;

/**
 * The TLS client engine behind TElCustomSimpleSSLClient. The record and handshake protocol is run by
 * the JDK's SSLEngine; the transport stays with the owner: outgoing records leave through OnSend,
 * incoming bytes are pulled through OnReceive in dataAvailable, and plaintext is handed out through
 * OnData. The server certificate goes to OnCertificateValidate as a TElX509Certificate loaded through
 * that class, so the library's licence check is on the handshake path. With Enabled off the bytes
 * pass through unprotected.
 */
public class TElSSLClient extends TElSSLClass
{
	protected TSBCertificateNeededExEvent FOnCertificateNeededEx = new TSBCertificateNeededExEvent();

	protected TSBCertificateStatusEvent FOnCertificateStatus = new TSBCertificateStatusEvent();

	protected TSBClientKeyNeededEvent FOnKeyNeeded = new TSBClientKeyNeededEvent();

	protected TSBRenegotiationRequestEvent FOnRenegotiationRequest = new TSBRenegotiationRequestEvent();

	protected TSBChooseCertificateEvent FOnCertificateChoose = new TSBChooseCertificateEvent();

	protected TElCustomCertStorage FCertStorage;

	protected TElCustomCertStorage FClientCertStorage;

	protected TElClientSSLExtensions FExtensions;

	protected TElCustomSSLExtensions FPeerExtensions;

	protected String FSRPUserName = "";

	protected String FSRPPassword = "";

	protected short FCipherSuite = -1;

	public TElDHKeyMaterial FDHParams;

	public TElECKeyMaterial FECParams;

	public byte[] FECKey;

	public TElSRPKeyMaterial FSRPParams;

	protected SSLEngine FEngine;

	protected SSLContext FContext;

	protected ByteBuffer FNetIn;

	protected javax.net.ssl.SSLSession FLastSession;

	protected RuntimeException FValidationError;

	protected TSBAlertDescription FFailure = TSBAlertDescription.adHandshakeFailure;

	public TElSSLClient(TObject owner)
	{
		super();
		FExtensions = new TElClientSSLExtensions();
		FPeerExtensions = new TElCustomSSLExtensions();
		FConnectionInfo = new TElClientSSLConnectionInfo(this);
	}

	public TElSSLClient()
	{
		this(null);
	}

	public void Destroy()
	{
		FEngine = null;
		super.Destroy();
	}

	/**
	 * Starts a full handshake: builds an SSLEngine in client mode with the enabled protocol versions
	 * and sends the ClientHello through OnSend. Without Enabled the connection is active at once.
	 */
	public void open()
	{
		FActive = false;
		FNetIn = ByteBuffer.allocate(0);
		FValidationError = null;
		FFailure = TSBAlertDescription.adHandshakeFailure;
		if (!FEnabled)
		{
			FActive = true;
			return;
		}
		start(false);
	}

	/** Starts a handshake that offers the session of the previous connection to the same peer. */
	public void resume()
	{
		FActive = false;
		FNetIn = ByteBuffer.allocate(0);
		FValidationError = null;
		FFailure = TSBAlertDescription.adHandshakeFailure;
		if (!FEnabled)
		{
			FActive = true;
			return;
		}
		start(true);
	}

	public boolean getCanResume()
	{
		return FLastSession != null && FLastSession.isValid();
	}

	protected final void start(boolean resume)
	{
		try
		{
			if (FContext == null)
			{
				SSLContext created = SSLContext.getInstance("TLS");
				created.init(null, new TrustManager[] {new ValidatingTrustManager()}, null);
				FContext = created;
			}
			FEngine = resume && FLastSession != null
					? FContext.createSSLEngine(FLastSession.getPeerHost(), FLastSession.getPeerPort())
					: FContext.createSSLEngine();
			FEngine.setUseClientMode(true);
			List<String> protocols = new ArrayList<String>();
			String[] names = {"SSLv2Hello", "SSLv3", "TLSv1", "TLSv1.1", "TLSv1.2", "TLSv1.3"};
			for (String supported : FEngine.getSupportedProtocols())
			{
				for (int i = 1; i < names.length; i++)
				{
					if (names[i].equals(supported) && (FVersions & (1 << i)) != 0)
					{
						protocols.add(supported);
					}
				}
			}
			if (protocols.isEmpty() || !anyCipherSuiteEnabled())
			{
				throw new SSLException("No protocol version or cipher suite enabled");
			}
			FEngine.setEnabledProtocols(protocols.toArray(new String[0]));
			List<String> suites = new ArrayList<String>();
			for (String suite : FEngine.getEnabledCipherSuites())
			{
				if (cipherSuiteEnabled(suite))
				{
					suites.add(suite);
				}
			}
			FEngine.setEnabledCipherSuites(suites.toArray(new String[0]));
			FEngine.beginHandshake();
			pump();
		}
		catch (Exception e)
		{
			fail(e);
		}
	}

	protected final boolean anyCipherSuiteEnabled()
	{
		for (boolean enabled : FCipherSuites)
		{
			if (enabled)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the engine may offer the JDK suite of this name: one with a library suite of the same key
	 * exchange, server key, cipher and digest that is enabled. A name outside the library's numbering
	 * (a TLS 1.3 suite, the renegotiation signal) follows the protocol versions alone.
	 */
	protected final boolean cipherSuiteEnabled(String name)
	{
		if (!name.contains("_WITH_"))
		{
			return true;
		}
		String[] exchanges = {"NULL", "RSA", "DH", "DHE", "DH_anon", "PSK", "DHE_PSK", "RSA_PSK", "SRP_SHA", "ECDH_ECDSA", "ECDHE_ECDSA", "ECDH_RSA", "ECDHE_RSA", "ECDH_anon", "ECDHE_PSK"};
		String[] ciphers = {"NULL", "RC4_128", "RC2_CBC", "DES_CBC", "3DES_EDE_CBC", "IDEA_CBC", "AES_128_CBC", "AES_256_CBC", "CAMELLIA_128_CBC", "CAMELLIA_256_CBC", "SEED_CBC", "AES_128_GCM", "AES_256_GCM", "CAMELLIA_128_GCM", "CAMELLIA_256_GCM", "CHACHA20_POLY1305"};
		String[] digests = {"NULL", "MD5", "SHA", "SHA256", "SHA384"};
		String[] keys = {"", "", "_RSA", "_DSS", ""};
		for (int i = 0; i < FCipherSuites.length; i++)
		{
			TSBKeyExchangeAlgorithm exchange = SBSSLCommon.SSLCipherSuiteKeyExchangeAlgorithms[i];
			String key = exchange == TSBKeyExchangeAlgorithm.kaDH || exchange == TSBKeyExchangeAlgorithm.kaDHE || exchange == TSBKeyExchangeAlgorithm.kaSRP
					? keys[SBSSLCommon.SSLCipherSuiteSignatureAlgorithms[i].fpcOrdinal()] : "";
			if (FCipherSuites[i] && name.substring(3).equals("_" + exchanges[exchange.fpcOrdinal()] + key + "_WITH_"
					+ ciphers[SBSSLCommon.SSLCipherSuiteEncryptionAlgorithms[i].fpcOrdinal()] + "_"
					+ digests[SBSSLCommon.SSLCipherSuiteDigestAlgorithms[i].fpcOrdinal()]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Pulls the bytes that the transport has through OnReceive, unwraps them and hands plaintext to
	 * OnData; any handshake or alert records that result are sent through OnSend.
	 */
	public void dataAvailable()
	{
		byte[] buffer = new byte[16384 + 2048];
		TSBInteger count = new TSBInteger();
		count.value = buffer.length;
		if (FOnReceive.method.code == null)
		{
			return;
		}
		FOnReceive.invoke(this, buffer, buffer.length, count);
		if (count.value <= 0)
		{
			return;
		}
		FTotalBytesReceived += count.value;
		if (!FEnabled)
		{
			byte[] data = new byte[count.value];
			System.arraycopy(buffer, 0, data, 0, count.value);
			FOnData.invoke(this, data);
			return;
		}
		if (FEngine == null)
		{
			return;
		}
		ByteBuffer joined = ByteBuffer.allocate(FNetIn.remaining() + count.value);
		joined.put(FNetIn).put(buffer, 0, count.value).flip();
		FNetIn = joined;
		try
		{
			pump();
		}
		catch (Exception e)
		{
			fail(e);
		}
	}

	/** Runs the engine until it needs more input: wraps what it wants to send, unwraps what came. */
	protected final void pump() throws SSLException
	{
		boolean progress = true;
		while (progress && FEngine != null)
		{
			progress = false;
			SSLEngineResult.HandshakeStatus hs = FEngine.getHandshakeStatus();
			if (hs == SSLEngineResult.HandshakeStatus.NEED_TASK)
			{
				Runnable task;
				while ((task = FEngine.getDelegatedTask()) != null)
				{
					task.run();
				}
				if (FValidationError != null)
				{
					throw FValidationError;
				}
				progress = true;
			}
			else if (hs == SSLEngineResult.HandshakeStatus.NEED_WRAP)
			{
				SSLEngineResult r = wrap(ByteBuffer.allocate(0));
				progress = r.getStatus() == SSLEngineResult.Status.OK;
				checkFinished(r);
			}
			else if (FNetIn.hasRemaining())
			{
				ByteBuffer app = ByteBuffer.allocate(FEngine.getSession().getApplicationBufferSize());
				SSLEngineResult r = FEngine.unwrap(FNetIn, app);
				if (FValidationError != null)
				{
					throw FValidationError;
				}
				checkFinished(r);
				if (app.position() > 0)
				{
					byte[] data = new byte[app.position()];
					app.flip();
					app.get(data);
					FOnData.invoke(this, data);
				}
				if (r.getStatus() == SSLEngineResult.Status.CLOSED)
				{
					closed();
					return;
				}
				progress = r.getStatus() == SSLEngineResult.Status.OK;
			}
		}
	}

	protected final SSLEngineResult wrap(ByteBuffer app) throws SSLException
	{
		ByteBuffer net = ByteBuffer.allocate(FEngine.getSession().getPacketBufferSize());
		SSLEngineResult r = FEngine.wrap(app, net);
		if (net.position() > 0)
		{
			byte[] record = new byte[net.position()];
			net.flip();
			net.get(record);
			FTotalBytesSent += record.length;
			FOnSend.invoke(this, record);
		}
		return r;
	}

	protected final void checkFinished(SSLEngineResult r)
	{
		if (r.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.FINISHED && !FActive)
		{
			FActive = true;
			FLastSession = FEngine.getSession();
			String protocol = FLastSession.getProtocol();
			String[] names = {"SSLv2", "SSLv3", "TLSv1", "TLSv1.1", "TLSv1.2", "TLSv1.3"};
			for (int i = 0; i < names.length; i++)
			{
				if (names[i].equals(protocol))
				{
					FVersion = (short)(1 << i);
				}
			}
			if (FOnCiphersNegotiated.method.code != null)
			{
				FOnCiphersNegotiated.invoke(this);
			}
		}
	}

	/**
	 * An exception thrown inside the certificate handler (the licence check among them) goes on to
	 * the caller; any other handshake or record failure is reported through OnError with the error
	 * code of its alert, and the connection is not active.
	 */
	protected final void fail(Exception e)
	{
		FActive = false;
		FEngine = null;
		if (e == FValidationError)
		{
			FValidationError = null;
			throw (RuntimeException)e;
		}
		if (FOnError.method.code != null)
		{
			FOnError.invoke(this, SBSSLCommon.convertAlertDescriptionToErrorCode(FFailure), true, false);
		}
	}

	protected final void closed()
	{
		FActive = false;
		FEngine = null;
	}

	public void sendData(byte[] buffer, int offset, int size)
	{
		if (!FEnabled)
		{
			byte[] data = new byte[size];
			System.arraycopy(buffer, offset, data, 0, size);
			FTotalBytesSent += size;
			FOnSend.invoke(this, data);
			return;
		}
		if (!FActive || FEngine == null)
		{
			return;
		}
		try
		{
			ByteBuffer app = ByteBuffer.wrap(buffer, offset, size);
			while (app.hasRemaining())
			{
				wrap(app);
			}
		}
		catch (Exception e)
		{
			fail(e);
		}
	}

	public void sendEmptyDataPacket()
	{
		sendData(new byte[0], 0, 0);
	}

	/** Heartbeats are not offered by the JDK engine, so no keep-alive request can be sent. */
	public boolean sendKeepAlive()
	{
		return false;
	}

	public void renegotiateCiphers()
	{
		if (FEngine == null || !FActive)
		{
			return;
		}
		try
		{
			FEngine.beginHandshake();
			pump();
		}
		catch (Exception e)
		{
			fail(e);
		}
	}

	/**
	 * A soft close sends close_notify through OnSend; a forced one drops the engine at once.
	 */
	public void close(boolean forced)
	{
		if (FEngine != null && !forced)
		{
			try
			{
				FEngine.closeOutbound();
				while (!FEngine.isOutboundDone())
				{
					wrap(ByteBuffer.allocate(0));
				}
			}
			catch (SSLException e)
			{
				// the peer is gone; nothing more can be sent
			}
		}
		closed();
	}

	/** Validates the peer certificate of the current session as the handshake did. */
	public void internalValidate(TSBCertificateValidity[] validity, int[] reason)
	{
		validity[0] = TSBCertificateValidity.cvInvalid;
		reason[0] = 0;
		if (FLastSession == null)
		{
			return;
		}
		try
		{
			java.security.cert.Certificate[] chain = FLastSession.getPeerCertificates();
			TElX509CertificateValidateResult result = validate(chain[0].getEncoded());
			validity[0] = result.Validity;
			reason[0] = result.Reason;
		}
		catch (Exception e)
		{
			// an unverified session keeps the invalid result
		}
	}

	protected final TElX509CertificateValidateResult validate(byte[] der)
	{
		TElX509Certificate certificate = new TElX509Certificate(null);
		certificate.loadFromBuffer(der, 0, der.length);
		TElX509CertificateValidateResult result = new TElX509CertificateValidateResult();
		result.Validity = TSBCertificateValidity.cvInvalid;
		result.Reason = 0;
		FOnCertificateValidate.invoke(this, certificate, result);
		return result;
	}

	/** Hands each server certificate to OnCertificateValidate and accepts what it accepts. */
	protected final class ValidatingTrustManager implements X509TrustManager
	{
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
		{
			throw new CertificateException("client role only");
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
		{
			TElX509CertificateValidateResult result;
			try
			{
				result = validate(chain[0].getEncoded());
			}
			catch (RuntimeException e)
			{
				FValidationError = e;
				throw new CertificateException(e);
			}
			if (result.Validity != TSBCertificateValidity.cvOk && result.Validity != TSBCertificateValidity.cvSelfSigned)
			{
				FFailure = SBSSLCommon.getAlertDescriptionFromValidityReason(result.Reason);
				throw new CertificateException("Certificate rejected, reason " + result.Reason);
			}
		}

		public X509Certificate[] getAcceptedIssuers()
		{
			return new X509Certificate[0];
		}
	}

	public void join(TElSSLClient client)
	{
		FEngine = client.FEngine;
		FNetIn = client.FNetIn;
		FLastSession = client.FLastSession;
		FActive = client.FActive;
		FVersion = client.FVersion;
		FCipherSuite = client.FCipherSuite;
		assignFromTemplate(client);
	}

	public short getCipherSuite()
	{
		return FCipherSuite;
	}

	public boolean getEnabled()
	{
		return FEnabled;
	}

	public void setEnabled(boolean value)
	{
		FEnabled = value;
	}

	public TElCustomCertStorage getCertStorage()
	{
		return FCertStorage;
	}

	public void setCertStorage(TElCustomCertStorage value)
	{
		FCertStorage = value;
	}

	public TElCustomCertStorage getClientCertStorage()
	{
		return FClientCertStorage;
	}

	public void setClientCertStorage(TElCustomCertStorage value)
	{
		FClientCertStorage = value;
	}

	public TElClientSSLExtensions getExtensions()
	{
		return FExtensions;
	}

	public TElCustomSSLExtensions getPeerExtensions()
	{
		return FPeerExtensions;
	}

	public String getSRPUsername()
	{
		return FSRPUserName;
	}

	public void setSRPUsername(String value)
	{
		FSRPUserName = value;
	}

	public String getSRPPassword()
	{
		return FSRPPassword;
	}

	public void setSRPPassword(String value)
	{
		FSRPPassword = value;
	}

	public int getDatagramSize()
	{
		return super.getDatagramSize();
	}

	public void setDatagramSize(int value)
	{
		super.setDatagramSize(value);
	}

	public int getMaxDataSize()
	{
		return FEngine == null ? 16384 : FEngine.getSession().getApplicationBufferSize();
	}

	public boolean getSplitLongData()
	{
		return super.getSplitLongData();
	}

	public void setSplitLongData(boolean value)
	{
		super.setSplitLongData(value);
	}

	public boolean getUseRetransmissionTimer()
	{
		return super.getUseRetransmissionTimer();
	}

	public void setUseRetransmissionTimer(boolean value)
	{
		super.setUseRetransmissionTimer(value);
	}

	public int getTimerValue()
	{
		return super.getTimerValue();
	}

	public void setTimerValue(int value)
	{
		super.setTimerValue(value);
	}

	public boolean getAutoAdjustTimerValue()
	{
		return super.getAutoAdjustTimerValue();
	}

	public void setAutoAdjustTimerValue(boolean value)
	{
		super.setAutoAdjustTimerValue(value);
	}

	public void setOnCertificateNeededEx(TSBCertificateNeededExEvent value)
	{
		value.fpcDeepCopy(FOnCertificateNeededEx);
	}

	public void setOnCertificateStatus(TSBCertificateStatusEvent value)
	{
		value.fpcDeepCopy(FOnCertificateStatus);
	}

	public void setOnKeyNeeded(TSBClientKeyNeededEvent value)
	{
		value.fpcDeepCopy(FOnKeyNeeded);
	}

	public void setOnRenegotiationRequest(TSBRenegotiationRequestEvent value)
	{
		value.fpcDeepCopy(FOnRenegotiationRequest);
	}

	public void setOnCertificateChoose(TSBChooseCertificateEvent value)
	{
		value.fpcDeepCopy(FOnCertificateChoose);
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}
}
