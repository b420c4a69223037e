/*
 * Wraps an SSL/TLS client engine (FClient) in a socket transport and exposes its settings and
 * events as one object. open either connects the internal TElSocket (with optional SOCKS, web
 * tunnel, local port forwarding and port knocking) or relies on the user's OnSend/OnReceive
 * events, then pumps the handshake until the engine is active or FErrorCode is set. The engine
 * calls back doSend and doReceive for raw bytes and handleIncomingData for decrypted data, which
 * collects in FDataBuf/FDataLen until receiveData or canReceive takes it. FDoUseInternalSocket,
 * fixed at open, picks the transport path; FLastOpTick drives the idle timeout in doMessageLoop.
 * Address, port and handlers are set before open; doCertificateValidate throws when no
 * OnCertificateValidate handler is set.
 */
package ObnoRix.SSLClient;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.EElSocketError;
import ObnoRix.Base.SBSocket;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElClientSocketBinding;
import ObnoRix.Base.TElCustomCertStorage;
import ObnoRix.Base.TElDNSPublicKeyRecord;
import ObnoRix.Base.TElDNSResourceRecordSet;
import ObnoRix.Base.TElDNSSettings;
import ObnoRix.Base.TElMessageLoopEvent;
import ObnoRix.Base.TElPortKnock;
import ObnoRix.Base.TElSocket;
import ObnoRix.Base.TElSocketSettings;
import ObnoRix.Base.TElStringList;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TElX509CertificateValidateResult;
import ObnoRix.Base.TNotifyEvent;
import ObnoRix.Base.TSBBaseObject;
import ObnoRix.Base.TSBBoolean;
import ObnoRix.Base.TSBCertificateValidateEvent;
import ObnoRix.Base.TSBCertificateValidity;
import ObnoRix.Base.TSBDNSKeyNeededEvent;
import ObnoRix.Base.TSBDNSKeyValidateEvent;
import ObnoRix.Base.TSBDNSResolveEvent;
import ObnoRix.Base.TSBInteger;
import ObnoRix.Base.TSBString;
import ObnoRix.SSLCommon.IElSSLCertificateHandlerContainer;
import ObnoRix.SSLCommon.TElClientSSLExtensions;
import ObnoRix.SSLCommon.TElCustomSSLExtensions;
import ObnoRix.SSLCommon.TElSSLCertificateType;
import ObnoRix.SSLCommon.TElSSLCertificateTypeHandler;
import ObnoRix.SSLCommon.TElSSLClass;
import ObnoRix.SSLCommon.TElSSLConnectionInfo;
import ObnoRix.SSLCommon.TSBCertificateStatusType;
import ObnoRix.SSLCommon.TSBCloseConnectionEvent;
import ObnoRix.SSLCommon.TSBCloseReason;
import ObnoRix.SSLCommon.TSBDataEvent;
import ObnoRix.SSLCommon.TSBErrorEvent;
import ObnoRix.SSLCommon.TSBExtensionsPreparedEvent;
import ObnoRix.SSLCommon.TSBExtensionsReceivedEvent;
import ObnoRix.SSLCommon.TSBReceiveEvent;
import ObnoRix.SSLCommon.TSBRenegotiationAttackPreventionMode;
import ObnoRix.SSLCommon.TSBRenegotiationRequestEvent;
import ObnoRix.SSLCommon.TSBSSLServerNameType;
import ObnoRix.SSLCommon.TSBSendEvent;

import java.io.IOException;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * The certificate-handler interface methods are passed straight to FClient through an interface
 * cast, so handlers registered here live in the engine.
 */
public class TElCustomSimpleSSLClient extends TSBBaseObject implements IElSSLCertificateHandlerContainer
{
	
	static 
	{
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * Copy of FUseInternalSocket taken in open; the receive, send, close, pump and timeout paths
	 * test this copy, so changing UseInternalSocket on a live connection does not switch the
	 * transport mid-session.
	 */
	protected boolean FDoUseInternalSocket;

	/**
	 * Tick of the last socket read or write, or of the last user send or receive call;
	 * doMessageLoop measures the idle time against the socket timeout from this value.
	 */
	protected int FLastOpTick;

	protected TElPortKnock FPortKnock;

	/**
	 * True only between a knock with false in open and the matching knock with true in doClose or
	 * interrupt; clearing it after the closing knock keeps that knock to one per open.
	 */
	protected boolean FKnockedToOpen;

	protected boolean FSocksResolveAddress;

	protected boolean FUseWebTunneling;

	protected int FWebTunnelAuthentication;

	protected int FLocalForwardingPort;

	protected boolean FUseLocalPortForwarding;

	/**
	 * Decrypted data waiting for receiveData; only the first FDataLen bytes are valid, and the
	 * array may be longer than that.
	 */
	protected byte[] FDataBuf;

	protected int FDataLen;

	/**
	 * Zero means no error; open resets it, doError with report set stores the code, and the
	 * handshake wait loops in open and startTLS stop as soon as it is non-zero.
	 */
	protected int FErrorCode;

	/**
	 * receiveData sets it true before its loop; doReceive sets it false when a raw read yields
	 * zero bytes, which ends that loop.
	 */
	protected boolean FDataReceived;

	/**
	 * doClose fires OnCloseConnection only when this is true; within this class it is only copied
	 * in join.
	 */
	protected boolean FReportClosing;

	protected String FWebTunnelPassword;

	protected TElStringList FWebTunnelRequestHeaders;

	protected TElStringList FWebTunnelResponseHeaders;

	protected String FWebTunnelResponseBody;

	protected int FSocksAuthentication;

	protected String FSocksPassword;

	protected String FSocksServer;

	protected String FSocksUserCode;

	protected TElClientSocketBinding FSocketBinding;

	protected int FIncomingSpeedLimit;

	protected int FOutgoingSpeedLimit;

	protected boolean FUseSSLSessionResumption;

	protected boolean FForceResumeIfDestinationChanges;

	protected boolean FUseInternalSocket;

	protected TSBChooseCertificateEvent FOnCertificateChoose = new TSBChooseCertificateEvent();

	protected TSBCertificateValidateEvent FOnCertificateValidate = new TSBCertificateValidateEvent();

	protected TSBCertificateNeededExEvent FOnCertificateNeededEx = new TSBCertificateNeededExEvent();

	protected TSBCloseConnectionEvent FOnCloseConnection = new TSBCloseConnectionEvent();

	protected TSBReceiveEvent FOnReceive = new TSBReceiveEvent();

	protected TSBSendEvent FOnSend = new TSBSendEvent();

	protected TSBRenegotiationRequestEvent FOnRenegotiationRequest = new TSBRenegotiationRequestEvent();

	protected TElMessageLoopEvent FMessageLoop = new TElMessageLoopEvent();

	protected TSBDNSKeyNeededEvent FOnDNSKeyNeeded = new TSBDNSKeyNeededEvent();

	protected TSBDNSKeyValidateEvent FOnDNSKeyValidate = new TSBDNSKeyValidateEvent();

	protected TSBDNSResolveEvent FOnDNSResolve = new TSBDNSResolveEvent();

	protected TNotifyEvent FOnCiphersNegotiated = new TNotifyEvent();

	protected TSBErrorEvent FOnError = new TSBErrorEvent();

	protected TSBCertificateStatusEvent FOnCertificateStatus = new TSBCertificateStatusEvent();

	protected TSBExtensionsReceivedEvent FOnExtensionsReceived = new TSBExtensionsReceivedEvent();

	protected TSBExtensionsPreparedEvent FOnExtensionsPrepared = new TSBExtensionsPreparedEvent();

	protected TSBClientKeyNeededEvent FOnKeyNeeded = new TSBClientKeyNeededEvent();

	protected TNotifyEvent FOnKeepAliveResponse = new TNotifyEvent();

	/**
	 * The engine that every TLS property forwards to; the constructor points its callbacks at this
	 * object's methods.
	 */
	protected TElSSLClient FClient = new TElSSLClient(null);

	/**
	 * Destination of the last successful internal-socket open, compared in open to decide whether
	 * session resumption is allowed.
	 */
	protected String FLastDestAddress;

	protected int FLastDestPort;

	protected int FWebTunnelPort;

	protected int FProxyResult;

	protected String FWebTunnelUserId;

	protected String FWebTunnelAddress;

	protected boolean FUseSocks;

	protected int FSocksPort;

	protected int FSocksVersion;

	protected boolean FSocksUseIPv6;

	protected TElSocket FSocket;

	protected int FPort;

	protected int FSocketTimeout;

	protected TElSocketSettings FSocketSettings;

	protected String FAddress;

	public TElCustomSimpleSSLClient()
	{
		super();
		// Each binding names a method of this object and its parameter types, so renaming doSend,
		// doReceive or any other target, or changing its signature, must be matched in these
		// lines.
		FClient.setOnSend(new TSBSendEvent(this, "doSend", new Class [] {TObject.class, byte[].class}));
		FClient.setOnReceive(new TSBReceiveEvent(this, "doReceive", new Class [] {TObject.class, byte[].class, int.class, TSBInteger.class}));
		FClient.setOnData(new TSBDataEvent(this, "handleIncomingData", new Class [] {TObject.class, byte[].class}));
		FClient.setOnCertificateValidate(new TSBCertificateValidateEvent(this, "doCertificateValidate", new Class [] {TObject.class, TElX509Certificate.class, TElX509CertificateValidateResult.class}));
		FClient.setOnCertificateNeededEx(new TSBCertificateNeededExEvent(this, "doCertificateNeededEx", new Class [] {TObject.class}));
		FClient.setOnError(new TSBErrorEvent(this, "doError", new Class [] {TObject.class, int.class, boolean.class, boolean.class}));
		FClient.setOnCiphersNegotiated(new TNotifyEvent(this, "doCiphersNegotiated", new Class [] {TObject.class}));
		FClient.setOnCertificateStatus(new TSBCertificateStatusEvent(this, "doCertificateStatus", new Class [] {TObject.class, TSBCertificateStatusType.class, ArrayList.class}));
		FClient.setOnKeyNeeded(new TSBClientKeyNeededEvent(this, "doKeyNeeded", new Class [] {TObject.class, String.class, TSBString.class}));
		FClient.setOnExtensionsReceived(new TSBExtensionsReceivedEvent(this, "doExtensionsReceived", new Class [] {TObject.class}));
		FClient.setOnExtensionsPrepared(new TSBExtensionsPreparedEvent(this, "doExtensionsPrepared", new Class [] {TObject.class}));
		FClient.setOnRenegotiationRequest(new TSBRenegotiationRequestEvent(this, "doRenegotiationRequest", new Class [] {TObject.class, TSBBoolean.class}));
		FClient.setOnCertificateChoose(new TSBChooseCertificateEvent(this, "doCertificateChoose", new Class [] {TObject.class, TElX509Certificate[].class, int[].class}));
		// Defaults: internal socket, destination port 443, SOCKS port 1080, web tunnel port 3128
		// and a socket timeout of 60000 in the same units as SBUtils.tickDiff results.
		FUseInternalSocket = true;
		FLastDestAddress = "";
		FLastDestPort = 0;
		FUseSocks = false;
		FSocksPort = 1080;
		FSocksUserCode = "";
		FSocksPassword = "";
		FSocksVersion = 1;
		FSocksUseIPv6 = false;
		FWebTunnelPort = 3128;
		FProxyResult = 0;
		FSocket = new TElSocket();
		FPort = 443;
		FAddress = "";
		FSocketTimeout = 60000;
		// The settings object is built on FSocket, so FSocket must exist first.
		FSocketSettings = new TElSocketSettings(FSocket);
		// DNS events from the socket are routed to the handleDNS methods, which forward to the
		// user handlers held in this object.
		FSocket.setOnDNSKeyNeeded(new TSBDNSKeyNeededEvent(this, "handleDNSKeyNeeded", new Class [] {TObject.class, String.class, short.class, byte.class, TElDNSPublicKeyRecord[].class, TSBBoolean.class}));
		FSocket.setOnDNSKeyValidate(new TSBDNSKeyValidateEvent(this, "handleDNSKeyValidate", new Class [] {TObject.class, TElDNSPublicKeyRecord.class, TSBBoolean.class}));
		FSocket.setOnDNSResolve(new TSBDNSResolveEvent(this, "handleDNSResolve", new Class [] {TObject.class, String.class, TElDNSResourceRecordSet.class, int.class, byte.class}));
		FSocketBinding = new TElClientSocketBinding();
		FDataLen = 0;
		FUseSSLSessionResumption = false;
		FForceResumeIfDestinationChanges = false;
		FLastDestAddress = "";
		FLastDestPort = 0;
		// Both header lists are owned here and freed in Destroy; join and open copy into them
		// instead of replacing them.
		FWebTunnelRequestHeaders = new TElStringList();
		FWebTunnelResponseHeaders = new TElStringList();
	}

	@Override
	public void Destroy()
	{
		// Each owned object goes through a one-element holder so the helper can replace the
		// reference, and the field is then read back from the holder.
		Object[] requestHeadersRef = {FWebTunnelRequestHeaders};
		SBUtils.freeAndNil(requestHeadersRef);
		FWebTunnelRequestHeaders = (TElStringList)requestHeadersRef[0];
		Object[] responseHeadersRef = {FWebTunnelResponseHeaders};
		SBUtils.freeAndNil(responseHeadersRef);
		FWebTunnelResponseHeaders = (TElStringList)responseHeadersRef[0];
		Object[] clientRef = {FClient};
		SBUtils.freeAndNil(clientRef);
		FClient = (TElSSLClient)clientRef[0];
		Object[] socketRef = {FSocket};
		SBUtils.freeAndNil(socketRef);
		FSocket = (TElSocket)socketRef[0];
		Object[] socketSettingsRef = {FSocketSettings};
		SBUtils.freeAndNil(socketSettingsRef);
		FSocketSettings = (TElSocketSettings)socketSettingsRef[0];
		Object[] socketBindingRef = {FSocketBinding};
		SBUtils.freeAndNil(socketBindingRef);
		FSocketBinding = (TElClientSocketBinding)socketBindingRef[0];
		byte[][] dataBufRef = {FDataBuf};
		SBUtils.releaseArray(dataBufRef);
		FDataBuf = dataBufRef[0];
		// Credential and tunnel strings are blanked before the base destructor runs.
		FSocksPassword = "";
		FSocksServer = "";
		FSocksUserCode = "";
		FWebTunnelAddress = "";
		FWebTunnelPassword = "";
		FWebTunnelUserId = "";
		FWebTunnelResponseBody = "";
		super.Destroy();
	}

	/**
	 * Returns true when decrypted data is buffered. With the external transport it only checks the
	 * buffer; with the internal socket and an empty buffer it feeds socket data to the engine
	 * first: timeout 0 polls, -1 waits without limit, and any other value bounds the total wait.
	 */
	public final boolean canReceive(int timeout)
	{
		boolean result;
		result = true;
		if (!FDoUseInternalSocket) 
		{
			result = FDataLen > 0;
		}
		else
		{
			result = FDataLen > 0;
			if (!result) 
			{
				if (timeout == 0) 
				{
					// With a zero timeout this keeps feeding the engine while the socket reports
					// readable bytes, without stopping at the first decrypted data.
					while (FSocket.canReceive(0))
					{
						FClient.dataAvailable();
					}
				}
				else 
				{
					if (timeout == -1) 
					{
						// With -1 the loop waits without limit and stops once the engine has
						// produced decrypted bytes.
						while (FSocket.canReceive(-1))
						{
							FClient.dataAvailable();
							if (FDataLen > 0) 
							{
								break;
							}
						}
					}
					else 
					{
						// The wait is split over passes: with timeout 3000 and 1200 elapsed after
						// the first pass, the next call waits canReceive(1800); the loop ends when
						// elapsed reaches 3000 or data is buffered.
						int ts0;
						int rem;
						ts0 = (int)(SBUtils.getTickCount());
						rem = 0;
						// unsigned comparison of the timeout with the elapsed time
						while ((timeout ^ 0x80000000) > (rem ^ 0x80000000) && FSocket.canReceive(timeout - rem))
						{
							FClient.dataAvailable();
							rem = SBUtils.tickDiff(ts0, (int)(SBUtils.getTickCount()));
							if (FDataLen > 0) 
							{
								break;
							}
						}
					}
				}
				// Recomputed because the engine may have appended data through handleIncomingData
				// during the loop.
				result = FDataLen > 0;
			}
		}
		return result;
	}

	/**
	 * Aborts from outside the normal flow: the internal socket is closed only when its state is 4
	 * or higher, and a pending port-knock close sequence is sent.
	 */
	public final void interrupt()
	{
		if (FUseInternalSocket) 
		{
			if (FSocket.getState() >= 4) 
			{
				FSocket.close(true);
			}
		}
		if (FKnockedToOpen && FPortKnock != null) 
		{
			FPortKnock.knock(FAddress, true);
		}
		FKnockedToOpen = false;
	}

	/**
	 * One pump step used by the message loop: hands available input to the engine, waiting on the
	 * internal socket first.
	 */
	protected final void dataAvailable()
	{
		int timeout;
		if (!FDoUseInternalSocket) 
		{
				FClient.dataAvailable();
		}
		else 
		{
			// A 200 wait when a socket timeout is set returns control to doMessageLoop often
			// enough for its idle check; with timeout 0 the wait has no limit.
			timeout = (getSocketTimeout() != 0 ? 200 : -1);
			if (FSocket.canReceive(timeout)) 
			{
					FClient.dataAvailable();
			}
		}
	}

	/**
	 * Routes through doClose, which subclasses may override.
	 */
	public void close(boolean abort)
	{
		doClose(abort);
	}

	/**
	 * Connects and completes the handshake, blocking until the engine is active, an error is
	 * reported or the socket timeout passes; any failure leaves an EElSimpleSSLClientError
	 * carrying the code.
	 */
	public void open()
	{
		boolean preconfTransport;
		if (FClient.getActive()) 
		{
			throw new EElSimpleSSLClientError(SBSocket.SB_SOCKET_ERROR_WRONG_SOCKET_STATE, "Connection already established");
		}
		// An address is required only for the internal socket; with the external transport the
		// user events carry the bytes.
		if (FUseInternalSocket) 
		{
			if (0 == (FAddress == null ? 0 : FAddress.length())) 
			{
				throw new EElSimpleSSLClientError(SBSocket.SB_SOCKET_ERROR_INVALID_ADDRESS, "Address property is not set");
			}
		}
		// Reset here because the wait loop below ends on the first non-zero value.
		FErrorCode = 0;
		String addr;
		int port;
		// With local port forwarding the socket connects to localhost on LocalForwardingPort,
		// while port knocking and the resumption check still use FAddress and FPort.
		if (getUseLocalPortForwarding() == false) 
		{
			addr = FAddress;
			port = FPort;
		}
		else 
		{
			addr = "localhost";
			port = getLocalForwardingPort();
		}
		FDoUseInternalSocket = FUseInternalSocket;
		if (FDoUseInternalSocket) 
		{
			FSocket.setAddress(addr);
			FSocket.setPort(port);
			// When bit 16 of the engine options is set, the server name list is rebuilt to exactly
			// one host-name entry taken from FSocket's address, which is localhost when forwarding
			// is on.
			if ((short)(getControl().getOptions() & (short)16) == 16) 
			{
				getExtensions().getServerName().setEnabled(true);
				getExtensions().getServerName().clear();
				getExtensions().getServerName().add();
				getExtensions().getServerName().getName(0).setName(FSocket.getAddress());
				getExtensions().getServerName().getName(0).setNameType(TSBSSLServerNameType.ntHostName);
			}
			try
			{
				// Proxy settings are copied into the socket on every open, so changes made between
				// opens take effect on the next one.
				FSocket.setSocketType(0);
				FSocket.setUseSocks(getUseSocks());
				FSocket.setSocksAuthentication(getSocksAuthentication());
				FSocket.setSocksPassword(getSocksPassword());
				FSocket.setSocksUserCode(getSocksUserCode());
				FSocket.setSocksPort(getSocksPort());
				FSocket.setSocksResolveAddress(getSocksResolveAddress());
				FSocket.setSocksServer(getSocksServer());
				FSocket.setSocksPort(getSocksPort());
				FSocket.setSocksVersion(getSocksVersion());
				FSocket.setSocksUseIPv6(getSocksUseIPv6());
				// The temporary header list is freed in the finally block even when
				// getWebTunnelSettings or a socket setter throws.
				TElStringList preconfTransportHeaders = new TElStringList();
				try
				{
					String[] addressRef = new String[1];
					addressRef[0] = "";
					int[] portRef = new int[1];
					portRef[0] = 0;
					int[] authenticationRef = new int[1];
					authenticationRef[0] = 0;
					String[] userIdRef = new String[1];
					userIdRef[0] = "";
					String[] passwordRef = new String[1];
					passwordRef[0] = "";
					// The returned flag alone decides FSocket.UseWebTunneling; the address, port,
					// credentials and headers are copied only when it is true.
					preconfTransport = getWebTunnelSettings(addressRef, portRef, authenticationRef, userIdRef, passwordRef, preconfTransportHeaders);
					String preconfTransportAddress = addressRef[0];
					int preconfTransportPort = portRef[0];
					int preconfTransportAuthentication = authenticationRef[0];
					String preconfTransportUserId = userIdRef[0];
					String preconfTransportPassword = passwordRef[0];
					FSocket.setUseWebTunneling(preconfTransport);
					if (FSocket.getUseWebTunneling()) 
					{
						FSocket.setWebTunnelAddress(preconfTransportAddress);
						FSocket.setWebTunnelPort(preconfTransportPort);
						FSocket.setWebTunnelAuthentication(preconfTransportAuthentication);
						FSocket.setWebTunnelUserId(preconfTransportUserId);
						FSocket.setWebTunnelPassword(preconfTransportPassword);
						FSocket.getWebTunnelRequestHeaders().assign(preconfTransportHeaders);
					}
				}
				finally
				{
					Object[] headersRef = {preconfTransportHeaders};
					SBUtils.freeAndNil(headersRef);
				}
				FSocket.setOutgoingLocalBinding(FSocketBinding);
				FProxyResult = 0;
				// Knocking happens before connect so the target port can be opened first;
				// FKnockedToOpen makes doClose or interrupt send the closing knock later.
				if (FPortKnock != null) 
				{
					FKnockedToOpen = true;
					FPortKnock.knock(FAddress, false);
				}
				int connectResult;
				try
				{
					connectResult = FSocket.connect(getSocketTimeout());
				}
				finally
				{
					// Runs even when connect throws, so ProxyResult and the tunnel response
					// headers and body can be read after a failed connect.
					FProxyResult = FSocket.getProxyResult();
					FWebTunnelResponseHeaders.assign(FSocket.getWebTunnelResponseHeaders());
					FWebTunnelResponseBody = FSocket.getWebTunnelResponseBody();
				}
				if (connectResult != 0) 
				{
					throw new EElSimpleSSLClientError(connectResult, "Connection error %d", connectResult);
				}
				FLastOpTick = (int)(SBUtils.getTickCount());
			}
			catch(EElSocketError e)
			{
				// Socket errors are rethrown as the client's own error type with the same code.
				throw new EElSimpleSSLClientError(e.getErrorCode(), "Connection error %d", e.getErrorCode());
			}
		}
		// resume only when the destination is unchanged or resumption is forced
		preconfTransport = FUseSSLSessionResumption && !(FUseInternalSocket && !FForceResumeIfDestinationChanges && (system.fpc_unicodestr_compare_equal(FAddress, FLastDestAddress) != 0 || FLastDestPort != FPort));
		// Drops leftover decrypted data from the previous session before the new handshake starts.
		FDataLen = 0;
		// Example: with the internal socket, force off, last destination host A port 443 and now
		// host A port 8443, the flag is false and a full open runs; a full open also runs when the
		// engine reports it cannot resume.
		if (!preconfTransport || !FClient.getCanResume()) 
		{
			FClient.open();
		}
		else 
		{
			FClient.resume();
		}
		// Handshake wait: each pass pumps once through doMessageLoop until the engine turns active
		// or FErrorCode is set.
		int ts0;
		ts0 = (int)(SBUtils.getTickCount());
		while (!FClient.getActive() && FErrorCode == 0)
		{
			// A timeout of zero or less means no handshake deadline; otherwise, for timeout 60000,
			// passes run while fewer than 60000 ticks have elapsed since ts0.
			if (getSocketTimeout() <= 0 || (getSocketTimeout() ^ 0x80000000) > (SBUtils.tickDiff(ts0, (int)(SBUtils.getTickCount())) ^ 0x80000000)) 
			{
				// doError with report set stores the code in FErrorCode and raises OnError, which
				// ends the loop on the next check.
				if (!doMessageLoop(false)) 
				{
					FErrorCode = 73729;
					doError(this, FErrorCode, true, false);
				}
			}
			else 
			{
				FErrorCode = 73730;
				doError(this, FErrorCode, true, false);
			}
		}
		// The destination is recorded only after a successful internal-socket open; a failure
		// clears it so the next open cannot resume against it.
		if (FErrorCode != 0 || !FUseInternalSocket) 
		{
			FLastDestAddress = "";
			FLastDestPort = 0;
		}
		else 
		{
			FLastDestAddress = FAddress;
			FLastDestPort = FPort;
		}
		if (FErrorCode != 0) 
		{
			throw new EElSimpleSSLClientError(FErrorCode, "Connection failed due to error %d", FErrorCode);
		}
	}

	/**
	 * Appends decrypted engine output to FDataBuf; example: capacity 10, FDataLen 8 and 5 new
	 * bytes resize the array to 13, and FDataLen becomes 13. A null array adds nothing.
	 */
	protected void handleIncomingData(TObject sender, byte[] data)
	{
		int len;
		len = (data == null ? 0 : data.length);
		if ((FDataBuf == null ? 0 : FDataBuf.length) < FDataLen + len) 
		{
			byte[][] dataBufRef = {FDataBuf};
			SBUtils.setLength(dataBufRef, FDataLen + len);
			FDataBuf = dataBufRef[0];
		}
		SBUtils.sbMove(data, 0, FDataBuf, FDataLen, len);
		FDataLen += len;
	}

	public final boolean getActive()
	{
		return FClient.getActive();
	}

	public final void setAddress(String Value)
	{
		// The trimmed value is compared, so setting the same address with extra spaces on a live
		// connection does not throw.
		if (system.fpc_unicodestr_compare_equal(FAddress, SBStrUtils.stringTrim(Value)) != 0) 
		{
			if (getActive()) 
			{
				throw new EElSimpleSSLClientError(SBSocket.SB_SOCKET_ERROR_WRONG_SOCKET_STATE, "Connection already established");
			}
			FAddress = SBStrUtils.stringTrim(Value);
		}
	}

	protected final void setPortValue(int Value)
	{
		if (FPort != Value) 
		{
			if (getActive()) 
			{
				throw new EElSimpleSSLClientError(SBSocket.SB_SOCKET_ERROR_WRONG_SOCKET_STATE, "Connection already established");
			}
			FPort = Value;
		}
	}

	public final void setSocketTimeout(int Value)
	{
		if (FSocketTimeout != Value && FSocketTimeout >= 0) 
		{
			FSocketTimeout = Value;
		}
	}

	protected void setUseInternalSocket(boolean Value)
	{
		if (FUseInternalSocket != Value) 
		{
				FUseInternalSocket = Value;
		}
	}

	/**
	 * Turning SOCKS on turns web tunneling off and the reverse; the other setter is called with
	 * false, so the two never call each other back in a loop.
	 */
	public final void setUseSocks(boolean Value)
	{
		FUseSocks = Value;
		if (FUseSocks) 
		{
			setUseWebTunneling(false);
		}
	}

	public final void setUseWebTunneling(boolean Value)
	{
		FUseWebTunneling = Value;
		if (FUseWebTunneling) 
		{
			setUseSocks(false);
		}
	}

	/**
	 * With irq set the pump is skipped; receiveData passes true because it feeds the engine itself
	 * right after the call.
	 */
	protected final boolean intMessageLoop(boolean irq)
	{
		boolean result;
		result = true;
		if (!irq) 
		{
			dataAvailable();
		}
		return result;
	}

	/**
	 * Returns false when the user message loop asks to stop; throws EElSocketError on idle
	 * timeout.
	 */
	protected final boolean doMessageLoop(boolean irq)
	{
		boolean result;
		result = intMessageLoop(irq);
		// Example: timeout 60000 and 61000 ticks since FLastOpTick raise the timeout error; the
		// check applies only to the internal socket with a positive timeout.
		if (result && FDoUseInternalSocket && getSocketTimeout() > 0 && (getSocketTimeout() ^ 0x80000000) < (SBUtils.tickDiff(FLastOpTick, (int)(SBUtils.getTickCount())) ^ 0x80000000)) 
		{
			throw new EElSocketError(SBSocket.SB_SOCKET_ERROR_TIMEOUT, "Connection timeout");
		}
		else 
		{
			if (result) 
			{
				// The user handler's result becomes the return value, so a false result makes open
				// report 73729 and receiveData throw.
				if (FMessageLoop.method.code != null) 
				{
					result = FMessageLoop.invoke();
				}
			}
		}
		return result;
	}

	/**
	 * Supplies raw bytes to the engine. With the external transport OnReceive fills the buffer and
	 * a missing handler means zero bytes; with the internal socket it reads from FSocket after an
	 * optional readiness wait.
	 */
	protected final void doReceive(TObject Sender, byte[] buffer, int size, TSBInteger countReceived)
	{
		int tmp;
		if (!FDoUseInternalSocket) 
		{
			if (FOnReceive.method.code == null) 
			{
				TSBInteger.assign(0).fpcDeepCopy(countReceived);
			}
			else 
			{
				FOnReceive.invoke(this, buffer, size, countReceived);
			}
		}
		else 
		{
			// When nothing becomes readable within the timeout, zero bytes are reported instead of
			// blocking inside receive.
			if (getSocketTimeout() > 0 && !FSocket.canReceive(getSocketTimeout())) 
			{
				TSBInteger.assign(0).fpcDeepCopy(countReceived);
				return;
			}
			tmp = FSocket.receive(buffer, size, countReceived);
			if (tmp != 0 || TSBInteger.equal(countReceived, 0)) 
			{
				// Status 10035 is turned into a zero-byte read; any other non-zero status, or a
				// zero-byte read with status 0, is passed to reportConnectionLoss.
				if (tmp == 10035) 
				{
					TSBInteger.assign(0).fpcDeepCopy(countReceived);
				}
				else 
				{
					SBSimpleSSL.reportConnectionLoss(tmp);
				}
			}
			FLastOpTick = (int)(SBUtils.getTickCount());
		}
		// A zero count tells receiveData to stop waiting for more data.
		if (TSBInteger.equal(countReceived, 0)) 
		{
			FDataReceived = false;
		}
	}

	/**
	 * Writes the engine's output. The internal socket path loops until the whole buffer is
	 * written; the external path hands it to OnSend when a handler is set.
	 */
	protected final void doSend(TObject Sender, byte[] buffer) throws IOException
	{
		int len;
		int tmp;
		int tmp2;
		int i;
		if (FDoUseInternalSocket) 
		{
			len = (buffer == null ? 0 : buffer.length);
			tmp = len;
			i = 0;
			while (tmp > 0)
			{
				try
				{
					// Each pass first checks that the socket is in state 4; if not, the connection
					// is closed and reportConnectionLoss is called.
					if (FSocket.getState() != 4) 
					{
						doClose(true);
						SBSimpleSSL.reportConnectionLoss(0);
					}
					if (getSocketTimeout() > 0 && !FSocket.canSend(getSocketTimeout())) 
					{
						throw new EElSocketError(SBSocket.SB_SOCKET_ERROR_TIMEOUT, "Connection timeout");
					}
					// i receives the bytes written by this call and the next write starts at len -
					// tmp; example: len 1000 with 600 written leaves tmp 400 and the next offset
					// 600.
					int[] sentRef = {i};
					tmp2 = FSocket.send(buffer, len - tmp, tmp, sentRef);
					i = sentRef[0];
					if (tmp2 != 0) 
					{
						SBSimpleSSL.reportConnectionLoss(tmp2);
					}
					tmp -= i;
					FLastOpTick = (int)(SBUtils.getTickCount());
				}
				catch(EElSocketError e)
				{
					// Socket errors close the connection and are rethrown as connection-lost
					// errors with both codes; a connection-lost error raised inside the loop also
					// closes before propagating.
					doClose(true);
					throw new EElSSLClientConnectionLostError(e.getErrorCode(), e.getSupplErrorCode(), "Connection lost due to error %d");
				}
				catch(EElSSLClientConnectionLostError e)
				{
					doClose(true);
					throw e;
				}
			}
		}
		else 
		{
			if (FOnSend.method.code != null) 
			{
				FOnSend.invoke(this, buffer);
			}
		}
	}

	protected final short getActiveCipherSuite()
	{
		return FClient.getCipherSuite();
	}

	public final short getCipherSuite()
	{
		return getActiveCipherSuite();
	}

	public final boolean getCipherSuite(short cipherSuite)
	{
		return FClient.getCipherSuite(cipherSuite);
	}

	public final int getCipherSuitePriority(short cipher)
	{
		return FClient.getCipherSuitePriority(cipher);
	}

	public final void setCipherSuitePriority(short cipher, int priority)
	{
		FClient.setCipherSuitePriority(cipher, priority);
	}

	public final short getCurrentVersion()
	{
		return FClient.getCurrentVersion();
	}

	public final boolean getEnabled()
	{
		return FClient.getEnabled();
	}

	public final TElCustomCertStorage getCertStorage()
	{
		return FClient.getCertStorage();
	}

	public final void setCertStorage(TElCustomCertStorage Value)
	{
		FClient.setCertStorage(Value);
	}

	public final void setCipherSuite(short cipherSuite, boolean Value)
	{
		FClient.setCipherSuite(cipherSuite, Value);
	}

	public final void setEnabled(boolean Value)
	{
		FClient.setEnabled(Value);
	}

	protected final void doCertificateValidate(TObject sender, TElX509Certificate x509Certificate, TElX509CertificateValidateResult result)
	{
		// The result is preset to invalid with reason 0, so a handler that leaves it untouched
		// rejects the certificate.
		result.Validity = TSBCertificateValidity.cvInvalid;
		result.Reason = 0;
		if (FOnCertificateValidate.method.code == null) 
		{
			throw new EElSimpleSSLClientError("Certificate validation handler is not assigned. " +
				"Please handle the OnCertificateValidate event and implement proper certificate validation code there.");
		}
		FOnCertificateValidate.invoke(this, x509Certificate, result);
	}

	/**
	 * Null is returned when no handler is set.
	 */
	protected final TElX509Certificate doCertificateNeededEx(TObject sender)
	{
		return FOnCertificateNeededEx.method.code == null ? null : FOnCertificateNeededEx.invoke(this);
	}

	/**
	 * The handler receives its own array filled from the engine's array; only the chosen index is
	 * written back, and without a handler index stays as the engine set it.
	 */
	protected final void doCertificateChoose(TObject sender, TElX509Certificate[] certificates, int[] index)
	{
		TElX509Certificate[] tmp;
		tmp = new TElX509Certificate[certificates != null ? certificates.length : 0];
		system.fpc_copy_shallow_array(certificates, tmp, -1, -1);
		if (FOnCertificateChoose.method.code != null) 
		{
			TSBChooseCertificateEvent chooseEvent = FOnCertificateChoose;
			int[] indexRef = new int[1];
			indexRef[0] = index[0];
			chooseEvent.invoke(this, tmp, indexRef);
			index[0] = indexRef[0];
		}
	}

	/**
	 * Without a handler, allow keeps the value the engine passed in.
	 */
	protected final void doRenegotiationRequest(TObject sender, TSBBoolean allow)
	{
		if (FOnRenegotiationRequest.method.code != null) 
		{
			FOnRenegotiationRequest.invoke(this, allow);
		}
	}

	protected void doClose(boolean Forced)
	{
		// Exceptions from the engine close are dropped unless defaultExceptionHandler returns
		// true, so the buffer, socket and port-knock cleanup below still run.
		try
		{
			FClient.close(Forced);
		}
		catch(Exception e)
		{
			if (SBUtils.defaultExceptionHandler(e)) 
			{
				throw e;
			}
		}
		// Buffered decrypted data is discarded, so data not yet read is lost on close.
		byte[][] dataBufRef = {FDataBuf};
		SBUtils.setLength(dataBufRef, 0);
		FDataBuf = dataBufRef[0];
		FDataLen = 0;
		if (FDoUseInternalSocket) 
		{
			try
			{
				// The socket is closed only in states 2, 4 and 6; other states are left alone.
				int state = FSocket.getState();
				if (state == 2 || state == 4 || state == 6) 
				{
					FSocket.close(Forced);
				}
			}
			catch(Exception e)
			{
				if (SBUtils.defaultExceptionHandler(e)) 
				{
					throw e;
				}
			}
		}
		if (FKnockedToOpen && FPortKnock != null) 
		{
			FPortKnock.knock(FAddress, true);
		}
		FKnockedToOpen = false;
		if (FReportClosing && FOnCloseConnection.method.code != null) 
		{
			FOnCloseConnection.invoke(this, TSBCloseReason.crClose);
		}
	}

	/**
	 * report set records the code in FErrorCode, which ends the wait loops; without it only
	 * OnError is raised.
	 */
	protected void doError(TObject sender, int errorCode, boolean report, boolean canContinue)
	{
		if (report) 
		{
			FErrorCode = errorCode;
		}
		if (FOnError.method.code != null) 
		{
			FOnError.invoke(this, errorCode, report, canContinue);
		}
	}

	public final String getRemoteHost()
	{
		String result;
		result = "";
		if (FDoUseInternalSocket && FSocket.getState() == 4) 
		{
			// Returns FAddress only when resolving it gives a different string, i.e. when it is a
			// host name; an IP literal resolves to itself and yields an empty string.
			if (system.fpc_unicodestr_compare_equal(FSocket.ipFromHost(FAddress, getUseIPv6()), FAddress) != 0) 
			{
				result = FAddress;
			}
			else 
			{
				result = "";
			}
		}
		else 
		{
			result = "";
		}
		return result;
	}

	public final String getRemoteIP()
	{
		String result;
		result = "";
		if (FDoUseInternalSocket && FSocket.getState() == 4) 
		{
			// The IP comes from resolving FAddress again, not from the socket's peer, and is empty
			// unless the internal socket is in state 4.
			result = FSocket.ipFromHost(FAddress, getUseIPv6());
		}
		else 
		{
			result = "";
		}
		return result;
	}

	public final short getVersions()
	{
		return FClient.getVersions();
	}

	public final short getSSLOptions()
	{
		return FClient.getOptions();
	}

	public final void setSSLOptions(short Value)
	{
		FClient.setOptions(Value);
	}

	protected boolean getWebTunnelSettings(String[] address, int[] port, int[] authentication, String[] userId, String[] password, TElStringList headers)
	{
		boolean result;
		// Outputs are cleared first, so callers see null and 0 when tunneling is off; headers may
		// be null, in which case no headers are copied.
		address[0] = null;
		userId[0] = null;
		password[0] = null;
		port[0] = 0;
		authentication[0] = 0;
		result = getUseWebTunneling();
		if (result) 
		{
			address[0] = getWebTunnelAddress();
			port[0] = getWebTunnelPort();
			authentication[0] = getWebTunnelAuthentication();
			userId[0] = getWebTunnelUserId();
			password[0] = getWebTunnelPassword();
			if (headers != null) 
			{
				headers.assign(getWebTunnelRequestHeaders());
			}
		}
		return result;
	}

	public final void sendData(byte[] buffer, int len)
	{
		// Stamping FLastOpTick here restarts the idle timeout from each send.
		FLastOpTick = (int)(SBUtils.getTickCount());
		FClient.sendData(buffer, 0, len);
	}

	public final void sendData(byte[] buffer)
	{
		// A null buffer sends zero bytes.
		sendData(buffer, 0, buffer != null ? buffer.length : 0);
	}

	public final void sendData(byte[] buffer, int offset, int len)
	{
		FLastOpTick = (int)(SBUtils.getTickCount());
		FClient.sendData(buffer, offset, len);
	}

	public final void sendEmptyDataPacket()
	{
		FLastOpTick = (int)(SBUtils.getTickCount());
		FClient.sendEmptyDataPacket();
	}

	/**
	 * Fills buffer with buffered decrypted data and sets size to the byte count copied. With
	 * waitAll it pumps until size bytes are buffered; otherwise it pumps only while nothing is
	 * buffered. Throws 73739 when not connected.
	 */
	public final void receiveData(byte[] buffer, TSBInteger size, boolean waitAll)
	{
		if (!FClient.getActive()) 
		{
			throw new EElSimpleSSLClientError(73739, "Connection not present");
		}
		FLastOpTick = (int)(SBUtils.getTickCount());
		FDataReceived = true;
		// The loop also stops when doReceive reports a zero-byte read or the engine becomes
		// inactive.
		while (TSBInteger.greater(size, FDataLen) && FDataReceived && (FClient.getActive() && (waitAll || FDataLen <= 0)))
		{
			// A false message-loop result aborts with error 73729; an idle timeout raises
			// EElSocketError from this call, before the try block.
			if (!doMessageLoop(true)) 
			{
				throw new EElSimpleSSLClientError(73729, "Connection error %d", 73729);
			}
			try
			{
				if (!FDoUseInternalSocket) 
				{
					FClient.dataAvailable();
				}
				else 
				{
					int timeout;
					// A socket timeout of 0 waits without limit.
					timeout = (getSocketTimeout() != 0 ? getSocketTimeout() : -1);
					if (FSocket.canReceive(timeout)) 
					{
						FClient.dataAvailable();
					}
					else 
					{
						// When nothing arrives in time, a timeout is thrown if waitAll is set and
						// size bytes are not yet buffered, or if waitAll is clear and nothing is
						// buffered.
						if (waitAll && TSBInteger.not_equal(TSBInteger.assign(FDataLen), size) || !waitAll && FDataLen == 0) 
						{
							throw new EElSimpleSSLClientError(SBSocket.SB_SOCKET_ERROR_TIMEOUT, "Connection timeout");
						}
						FDataReceived = waitAll;
					}
				}
			}
			catch(EElSimpleSSLClientError e)
			{
				// A timeout or error with nothing buffered propagates.
				if (FDataLen <= 0) 
				{
					throw e;
				}
				// some data is already buffered, so hand it out instead of failing
				break;
			}
		}
		// An empty buffer yields size 0.
		if (FDataLen <= 0) 
		{
			TSBInteger.assign(0).fpcDeepCopy(size);
			return;
		}
		// Example: size 30 with 100 bytes buffered copies 30; size 150 with 100 buffered copies
		// 100.
		int toRead = (int)(SBUtils.min((long)size.value, (long)FDataLen));
		if (toRead <= 0 || (buffer != null ? buffer.length : 0) == 0) 
		{
			TSBInteger.assign(0).fpcDeepCopy(size);
			return;
		}
		SBUtils.sbMove(FDataBuf, 0, buffer, 0, toRead);
		// When size covers everything buffered, size becomes FDataLen and the buffer is emptied;
		// otherwise the rest is moved to the front, e.g. 100 buffered and size 30 move 70 bytes
		// from offset 30 to 0 and leave FDataLen 70.
		if (!TSBInteger.lower(size, FDataLen)) 
		{
			TSBInteger.assign(FDataLen).fpcDeepCopy(size);
			FDataLen = 0;
		}
		else 
		{
			SBUtils.sbMove(FDataBuf, TSBInteger.assign(size), FDataBuf, 0, TSBInteger.assign(TSBInteger.minus(FDataLen, size)));
			FDataLen -= size.value;
		}
		// The array shrinks to FDataLen once half its length exceeds it: length 100 with 20 left
		// shrinks to 20, but with 70 left it stays at 100.
		if ((FDataBuf == null ? 0 : FDataBuf.length) >>> 1 > FDataLen) 
		{
			byte[][] dataBufRef = {FDataBuf};
			SBUtils.setLength(dataBufRef, FDataLen);
			FDataBuf = dataBufRef[0];
		}
	}

	/**
	 * Offset form: reads into a temporary array of size bytes, then copies the count received into
	 * buffer starting at offset; the temporary array is released in finally.
	 */
	public final int receiveData(byte[] buffer, int offset, int size, boolean waitAll)
	{
		int result;
		TSBInteger outSz = new TSBInteger();
		byte[] outBuf;
		outBuf = new byte[0];
		try
		{
			TSBInteger.assign(size).fpcDeepCopy(outSz);
			byte[][] outBufRef = {outBuf};
			SBUtils.setLength(outBufRef, TSBInteger.assign(outSz));
			outBuf = outBufRef[0];
			receiveData(outBuf, outSz, waitAll);
			result = TSBInteger.assign(outSz);
			SBUtils.sbMove(outBuf, 0, buffer, offset, TSBInteger.assign(outSz));
		}
		finally
		{
			byte[][] outBufRef = {outBuf};
			SBUtils.releaseArray(outBufRef);
			outBuf = null;
		}
		return result;
	}

	public final void setVersions(short Value)
	{
		FClient.setVersions(Value);
	}

	public final TSBRenegotiationAttackPreventionMode getRenegotiationAttackPreventionMode()
	{
		TSBRenegotiationAttackPreventionMode result = TSBRenegotiationAttackPreventionMode.rapmCompatible;
		result = FClient.getRenegotiationAttackPreventionMode();
		return result;
	}

	public final void setRenegotiationAttackPreventionMode(TSBRenegotiationAttackPreventionMode value)
	{
		FClient.setRenegotiationAttackPreventionMode(value);
	}

	/**
	 * The string goes through SBUtils.bytesOfString and the temporary byte array is released after
	 * sending.
	 */
	public final void sendText(String str)
	{
		byte[] buf;
		buf = SBUtils.bytesOfString(str);
		sendData(buf, str == null ? 0 : str.length());
		byte[][] bufRef = {buf};
		SBUtils.releaseArray(bufRef);
		buf = null;
	}

	/**
	 * Passes the caller's values to the engine and copies both back; the cvOk setup is replaced by
	 * the caller's value before the call.
	 */
	public final void internalValidate(TSBCertificateValidity[] outValidity, int[] reason)
	{
		TSBCertificateValidity[] validityRef = new TSBCertificateValidity[1];
		system.fpc_initialize_array_object(validityRef, 0, TSBCertificateValidity.cvOk);
		validityRef[0] = outValidity[0];
		int[] reasonRef = new int[1];
		reasonRef[0] = reason[0];
		FClient.internalValidate(validityRef, reasonRef);
		outValidity[0] = validityRef[0];
		reason[0] = reasonRef[0];
	}

	public final boolean sendKeepAlive()
	{
		return FClient.sendKeepAlive();
	}

	/**
	 * Copies proxy, tunnel, buffer, timeout and binding state from another client and joins the
	 * engines, so this object can continue that client's session.
	 */
	public final void join(TElCustomSimpleSSLClient joinedSSLClient)
	{
		FSocketTimeout = joinedSSLClient.FSocketTimeout;
		this.FSocksAuthentication = joinedSSLClient.FSocksAuthentication;
		this.FSocksPassword = joinedSSLClient.FSocksPassword;
		this.FSocksPort = joinedSSLClient.FSocksPort;
		this.FSocksResolveAddress = joinedSSLClient.FSocksResolveAddress;
		FSocksServer = joinedSSLClient.FSocksServer;
		FSocksUserCode = joinedSSLClient.FSocksUserCode;
		FSocksVersion = joinedSSLClient.FSocksVersion;
		FSocksUseIPv6 = joinedSSLClient.FSocksUseIPv6;
		FUseSocks = joinedSSLClient.FUseSocks;
		FUseWebTunneling = joinedSSLClient.FUseWebTunneling;
		FWebTunnelAddress = joinedSSLClient.FWebTunnelAddress;
		FWebTunnelAuthentication = joinedSSLClient.FWebTunnelAuthentication;
		FWebTunnelPassword = joinedSSLClient.FWebTunnelPassword;
		FWebTunnelPort = joinedSSLClient.FWebTunnelPort;
		FWebTunnelUserId = joinedSSLClient.FWebTunnelUserId;
		FWebTunnelRequestHeaders.assign(joinedSSLClient.FWebTunnelRequestHeaders);
		FProxyResult = joinedSSLClient.FProxyResult;
		setSRPUserName(joinedSSLClient.getSRPUserName());
		setSRPPassword(joinedSSLClient.getSRPPassword());
		// Copies the other client's message loop handler into this object's record.
		joinedSSLClient.FMessageLoop.fpcDeepCopy(FMessageLoop);
		FUseInternalSocket = joinedSSLClient.FUseInternalSocket;
		FDoUseInternalSocket = joinedSSLClient.FDoUseInternalSocket;
		FLastOpTick = joinedSSLClient.FLastOpTick;
		// The buffer is cloned so the two clients do not share one array.
		FDataBuf = SBUtils.cloneArray(joinedSSLClient.FDataBuf);
		FDataLen = joinedSSLClient.FDataLen;
		FErrorCode = joinedSSLClient.FErrorCode;
		FDataReceived = joinedSSLClient.FDataReceived;
		FSocketBinding.assign(joinedSSLClient.FSocketBinding);
		FIncomingSpeedLimit = joinedSSLClient.FIncomingSpeedLimit;
		FOutgoingSpeedLimit = joinedSSLClient.FOutgoingSpeedLimit;
		FUseSSLSessionResumption = joinedSSLClient.FUseSSLSessionResumption;
		FReportClosing = joinedSSLClient.FReportClosing;
		FClient.join(joinedSSLClient.FClient);
		// The last destination is taken over only when both clients use the internal socket;
		// otherwise this client keeps its own.
		if (FUseInternalSocket) 
		{
			if (joinedSSLClient.FUseInternalSocket) 
			{
				FLastDestAddress = joinedSSLClient.FLastDestAddress;
				FLastDestPort = joinedSSLClient.FLastDestPort;
			}
		}
	}

	/**
	 * Starts TLS on an open connection only when the engine is disabled: a forced engine close,
	 * enable, open and a wait loop like open's, throwing when FErrorCode is set.
	 */
	protected void startTLS()
	{
		int ts0;
		if (!FClient.getEnabled()) 
		{
			FClient.close(true);
			FClient.setEnabled(true);
			FClient.open();
			ts0 = (int)(SBUtils.getTickCount());
			while (!FClient.getActive() && FErrorCode == 0)
			{
				// Elapsed time at or above a positive timeout sets error 73730.
				if (getSocketTimeout() > 0 && (getSocketTimeout() ^ 0x80000000) <= (SBUtils.tickDiff(ts0, (int)(SBUtils.getTickCount())) ^ 0x80000000)) 
				{
					FErrorCode = 73730;
					doError(this, FErrorCode, true, false);
				}
				if (!doMessageLoop(false)) 
				{
					FErrorCode = 73729;
					doError(this, FErrorCode, true, false);
				}
			}
			if (FErrorCode != 0) 
			{
				throw new EElSimpleSSLClientError(FErrorCode, "Connection failed due to error %d", FErrorCode);
			}
		}
	}

	/**
	 * Switches the engine off when it is on; socket errors during its close are ignored so it is
	 * always disabled afterward.
	 */
	protected void stopTLS(boolean hard)
	{
		if (FClient.getEnabled()) 
		{
			try
			{
				FClient.close(hard);
			}
			catch(EElSocketError ignored)
			{
				;
			}
			FClient.setEnabled(false);
		}
	}

	public final void renegotiateCiphers()
	{
		FClient.renegotiateCiphers();
	}

	protected final void doCiphersNegotiated(TObject sender)
	{
		if (FOnCiphersNegotiated.method.code != null) 
		{
			FOnCiphersNegotiated.invoke(this);
		}
	}

	protected final short getCompressionAlgorithm()
	{
		return FClient.tElSSLClass$CompressionAlgorithm$public$getter$1201();
	}

	public final boolean getCompressionAlgorithm(short compressionAlgorithm)
	{
		return FClient.getCompressionAlgorithm(compressionAlgorithm);
	}

	public final TElClientSSLExtensions getExtensions()
	{
		return FClient.getExtensions();
	}

	public final TElCustomSSLExtensions getPeerExtensions()
	{
		return FClient.getPeerExtensions();
	}

	public final void setCompressionAlgorithm(short compressionAlgorithm, boolean Value)
	{
		FClient.setCompressionAlgorithm(compressionAlgorithm, Value);
	}

	protected final void doCertificateStatus(TObject sender, TSBCertificateStatusType statusType, ArrayList status)
	{
		if (FOnCertificateStatus.method.code != null) 
		{
			FOnCertificateStatus.invoke(this, statusType, status);
		}
	}

	protected final void doExtensionsReceived(TObject sender)
	{
		if (FOnExtensionsReceived.method.code != null) 
		{
			FOnExtensionsReceived.invoke(this);
		}
	}

	protected final void doExtensionsPrepared(TObject sender)
	{
		if (FOnExtensionsPrepared.method.code != null) 
		{
			FOnExtensionsPrepared.invoke(this);
		}
	}

	/**
	 * An empty array is returned when no handler is set.
	 */
	protected final byte[] doKeyNeeded(TObject sender, String issuerCertIssuer, TSBString issuerCertSerialNumber)
	{
		byte[] result;
		result = SBUtils.emptyArray();
		if (FOnKeyNeeded.method.code != null) 
		{
			result = FOnKeyNeeded.invoke(this, issuerCertIssuer, issuerCertSerialNumber);
		}
		return result;
	}

	public final TElCustomCertStorage getClientCertStorage()
	{
		return FClient.getClientCertStorage();
	}

	/**
	 * Reads the configured binding, the same object open passes to the socket.
	 */
	public final String getLocalAddress()
	{
		return getSocketBinding().getLocalIntfAddress();
	}

	public final int getLocalPort()
	{
		return getSocketBinding().getPort();
	}

	public boolean getUseIPv6()
	{
		return FSocket.getUseIPv6();
	}

	public final boolean getUsingIPv6()
	{
		return FSocket.getUsingIPv6();
	}

	public void setUseIPv6(boolean Value)
	{
		FSocket.setUseIPv6(Value);
	}

	public final void setClientCertStorage(TElCustomCertStorage Value)
	{
		FClient.setClientCertStorage(Value);
	}

	/**
	 * The limit is stored and also applied to FSocket at once.
	 */
	public final void setIncomingSpeedLimit(int Value)
	{
		FIncomingSpeedLimit = Value;
		FSocket.setIncomingSpeedLimit(Value);
	}

	public final void setLocalAddress(String Value)
	{
		getSocketBinding().setLocalIntfAddress(Value);
	}

	public final void setLocalPort(int Value)
	{
		getSocketBinding().setPort(Value);
	}

	public final void setOutgoingSpeedLimit(int Value)
	{
		FOutgoingSpeedLimit = Value;
		FSocket.setOutgoingSpeedLimit(Value);
	}

	public final long getTotalBytesSent()
	{
		return FClient.getTotalBytesSent();
	}

	public final long getTotalBytesReceived()
	{
		return FClient.getTotalBytesReceived();
	}

	public final TElSSLConnectionInfo getConnectionInfo()
	{
		return FClient.getConnectionInfo();
	}

	public final String getSRPUserName()
	{
		return FClient.getSRPUsername();
	}

	public final void setSRPUserName(String Value)
	{
		FClient.setSRPUsername(Value);
	}

	public final String getSRPPassword()
	{
		return FClient.getSRPPassword();
	}

	public final void setSRPPassword(String Value)
	{
		FClient.setSRPPassword(Value);
	}

	/**
	 * The values are copied into the owned binding, so the caller keeps its own object.
	 */
	public final void setSocketBinding(TElClientSocketBinding Value)
	{
		FSocketBinding.assign(Value);
	}

	/**
	 * Exposes the engine as TElSSLClass; open reads its options through this.
	 */
	@Override
	public final TElSSLClass getControl()
	{
		return FClient;
	}

	@Override
	public final void addCertTypeHandler(TElSSLCertificateTypeHandler handler)
	{
		((IElSSLCertificateHandlerContainer)FClient).addCertTypeHandler(handler);
	}

	@Override
	public final void removeCertTypeHandler(TElSSLCertificateTypeHandler handler)
	{
		((IElSSLCertificateHandlerContainer)FClient).removeCertTypeHandler(handler);
	}

	@Override
	public final TElSSLCertificateTypeHandler getCertTypeHandler(TElSSLCertificateType handlerType)
	{
		return ((IElSSLCertificateHandlerContainer)FClient).getCertTypeHandler(handlerType);
	}

	public final TElDNSSettings getDNS()
	{
		return FSocket.getDNS();
	}

	public final void setDNS(TElDNSSettings Value)
	{
		FSocket.getDNS().assign(Value);
	}

	protected void handleDNSKeyNeeded(TObject sender, String keyName, short keyTag, byte keyAlgorithm, TElDNSPublicKeyRecord[] key, TSBBoolean cancel)
	{
		int kt;
		int ka;
		// The tag is widened to 0..65535 and the algorithm to 0..255 and cast back when invoked,
		// so the bits are unchanged: tag (short)-1 becomes 65535 and then -1 again.
		kt = (int)keyTag & 0xffff;
		ka = (int)(char)keyAlgorithm & 0x00ff;
		if (FOnDNSKeyNeeded.method.code != null) 
		{
			TSBDNSKeyNeededEvent keyNeededEvent = FOnDNSKeyNeeded;
			TElDNSPublicKeyRecord[] keyRef = new TElDNSPublicKeyRecord[1];
			keyRef[0] = key[0];
			keyNeededEvent.invoke(this, keyName, (short)kt, (byte)ka, keyRef, cancel);
			key[0] = keyRef[0];
		}
	}

	/**
	 * Throws 42832 when no handler is set, so DNS keys are not accepted without user validation.
	 */
	protected void handleDNSKeyValidate(TObject sender, TElDNSPublicKeyRecord key, TSBBoolean valid)
	{
		if (FOnDNSKeyValidate.method.code == null) 
		{
			throw new EElSimpleSSLClientError(42832, "DNS key validation handler is not assigned. " +
				"Please handle the OnDNSKeyValidate event and implement proper key validation code there.");
		}
		FOnDNSKeyValidate.invoke(this, key, valid);
	}

	protected void handleDNSResolve(TObject sender, String recordName, TElDNSResourceRecordSet records, int resourceType, byte resultCode)
	{
		int rc;
		// The result code is widened to 0..255 and cast back, leaving its bits unchanged.
		rc = (int)(char)resultCode & 0x00ff;
		if (FOnDNSResolve.method.code != null) 
		{
			FOnDNSResolve.invoke(this, recordName, records, resourceType, (byte)rc);
		}
	}

	/**
	 * Stored by reference, not copied; open and doClose knock through this same object.
	 */
	public final void setPortKnock(TElPortKnock Value)
	{
		FPortKnock = Value;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	public String getAddress()
	{
		return FAddress;
	}

	public TElSSLClient getClient()
	{
		return FClient;
	}

	public boolean getForceResumeIfDestinationChanges()
	{
		return FForceResumeIfDestinationChanges;
	}

	public int getIncomingSpeedLimit()
	{
		return FIncomingSpeedLimit;
	}

	public TElSocket getInternalSocket()
	{
		return FSocket;
	}

	public int getLocalForwardingPort()
	{
		return FLocalForwardingPort;
	}

	/**
	 * Event getters return a fresh copy of the stored record, so changing the copy does not alter
	 * the registered handler.
	 */
	public TElMessageLoopEvent getMessageLoop()
	{
		TElMessageLoopEvent result = new TElMessageLoopEvent();
		FMessageLoop.fpcDeepCopy(result);
		return result;
	}

	public TSBChooseCertificateEvent getOnCertificateChoose()
	{
		TSBChooseCertificateEvent result = new TSBChooseCertificateEvent();
		FOnCertificateChoose.fpcDeepCopy(result);
		return result;
	}

	public TSBCertificateNeededExEvent getOnCertificateNeededEx()
	{
		TSBCertificateNeededExEvent result = new TSBCertificateNeededExEvent();
		FOnCertificateNeededEx.fpcDeepCopy(result);
		return result;
	}

	public TSBCertificateStatusEvent getOnCertificateStatus()
	{
		TSBCertificateStatusEvent result = new TSBCertificateStatusEvent();
		FOnCertificateStatus.fpcDeepCopy(result);
		return result;
	}

	public TSBCertificateValidateEvent getOnCertificateValidate()
	{
		TSBCertificateValidateEvent result = new TSBCertificateValidateEvent();
		FOnCertificateValidate.fpcDeepCopy(result);
		return result;
	}

	public TNotifyEvent getOnCiphersNegotiated()
	{
		TNotifyEvent result = new TNotifyEvent();
		FOnCiphersNegotiated.fpcDeepCopy(result);
		return result;
	}

	public TSBCloseConnectionEvent getOnCloseConnection()
	{
		TSBCloseConnectionEvent result = new TSBCloseConnectionEvent();
		FOnCloseConnection.fpcDeepCopy(result);
		return result;
	}

	public TSBDNSKeyNeededEvent getOnDNSKeyNeeded()
	{
		TSBDNSKeyNeededEvent result = new TSBDNSKeyNeededEvent();
		FOnDNSKeyNeeded.fpcDeepCopy(result);
		return result;
	}

	public TSBDNSKeyValidateEvent getOnDNSKeyValidate()
	{
		TSBDNSKeyValidateEvent result = new TSBDNSKeyValidateEvent();
		FOnDNSKeyValidate.fpcDeepCopy(result);
		return result;
	}

	public TSBDNSResolveEvent getOnDNSResolve()
	{
		TSBDNSResolveEvent result = new TSBDNSResolveEvent();
		FOnDNSResolve.fpcDeepCopy(result);
		return result;
	}

	public TSBErrorEvent getOnError()
	{
		TSBErrorEvent result = new TSBErrorEvent();
		FOnError.fpcDeepCopy(result);
		return result;
	}

	public TSBExtensionsPreparedEvent getOnExtensionsPrepared()
	{
		TSBExtensionsPreparedEvent result = new TSBExtensionsPreparedEvent();
		FOnExtensionsPrepared.fpcDeepCopy(result);
		return result;
	}

	public TSBExtensionsReceivedEvent getOnExtensionsReceived()
	{
		TSBExtensionsReceivedEvent result = new TSBExtensionsReceivedEvent();
		FOnExtensionsReceived.fpcDeepCopy(result);
		return result;
	}

	public TSBClientKeyNeededEvent getOnKeyNeeded()
	{
		TSBClientKeyNeededEvent result = new TSBClientKeyNeededEvent();
		FOnKeyNeeded.fpcDeepCopy(result);
		return result;
	}

	public TSBReceiveEvent getOnReceive()
	{
		TSBReceiveEvent result = new TSBReceiveEvent();
		FOnReceive.fpcDeepCopy(result);
		return result;
	}

	public TSBRenegotiationRequestEvent getOnRenegotiationRequest()
	{
		TSBRenegotiationRequestEvent result = new TSBRenegotiationRequestEvent();
		FOnRenegotiationRequest.fpcDeepCopy(result);
		return result;
	}

	public TSBSendEvent getOnSend()
	{
		TSBSendEvent result = new TSBSendEvent();
		FOnSend.fpcDeepCopy(result);
		return result;
	}

	public int getOutgoingSpeedLimit()
	{
		return FOutgoingSpeedLimit;
	}

	public int getPort()
	{
		return FPort;
	}

	public TElPortKnock getPortKnock()
	{
		return FPortKnock;
	}

	public int getProxyResult()
	{
		return FProxyResult;
	}

	public TElClientSocketBinding getSocketBinding()
	{
		return FSocketBinding;
	}

	public TElSocketSettings getSocketSettings()
	{
		return FSocketSettings;
	}

	public int getSocketTimeout()
	{
		return FSocketTimeout;
	}

	public int getSocksAuthentication()
	{
		return FSocksAuthentication;
	}

	public String getSocksPassword()
	{
		return FSocksPassword;
	}

	public int getSocksPort()
	{
		return FSocksPort;
	}

	public boolean getSocksResolveAddress()
	{
		return FSocksResolveAddress;
	}

	public String getSocksServer()
	{
		return FSocksServer;
	}

	public boolean getSocksUseIPv6()
	{
		return FSocksUseIPv6;
	}

	public String getSocksUserCode()
	{
		return FSocksUserCode;
	}

	public int getSocksVersion()
	{
		return FSocksVersion;
	}

	public boolean getUseLocalPortForwarding()
	{
		return FUseLocalPortForwarding;
	}

	public boolean getUseSSLSessionResumption()
	{
		return FUseSSLSessionResumption;
	}

	public boolean getUseSocks()
	{
		return FUseSocks;
	}

	public boolean getUseWebTunneling()
	{
		return FUseWebTunneling;
	}

	public String getWebTunnelAddress()
	{
		return FWebTunnelAddress;
	}

	public int getWebTunnelAuthentication()
	{
		return FWebTunnelAuthentication;
	}

	public String getWebTunnelPassword()
	{
		return FWebTunnelPassword;
	}

	public int getWebTunnelPort()
	{
		return FWebTunnelPort;
	}

	public TElStringList getWebTunnelRequestHeaders()
	{
		return FWebTunnelRequestHeaders;
	}

	public String getWebTunnelResponseBody()
	{
		return FWebTunnelResponseBody;
	}

	public TElStringList getWebTunnelResponseHeaders()
	{
		return FWebTunnelResponseHeaders;
	}

	public String getWebTunnelUserId()
	{
		return FWebTunnelUserId;
	}

	public void setForceResumeIfDestinationChanges(boolean Value)
	{
		FForceResumeIfDestinationChanges = Value;
	}

	public void setLocalForwardingPort(int Value)
	{
		FLocalForwardingPort = Value;
	}

	/**
	 * Event setters copy the given record into the field; the caller's object is not kept.
	 */
	public void setMessageLoop(TElMessageLoopEvent Value)
	{
		Value.fpcDeepCopy(FMessageLoop);
	}

	public void setOnCertificateChoose(TSBChooseCertificateEvent Value)
	{
		Value.fpcDeepCopy(FOnCertificateChoose);
	}

	public void setOnCertificateNeededEx(TSBCertificateNeededExEvent Value)
	{
		Value.fpcDeepCopy(FOnCertificateNeededEx);
	}

	public void setOnCertificateStatus(TSBCertificateStatusEvent Value)
	{
		Value.fpcDeepCopy(FOnCertificateStatus);
	}

	public void setOnCertificateValidate(TSBCertificateValidateEvent Value)
	{
		Value.fpcDeepCopy(FOnCertificateValidate);
	}

	public void setOnCiphersNegotiated(TNotifyEvent Value)
	{
		Value.fpcDeepCopy(FOnCiphersNegotiated);
	}

	public void setOnCloseConnection(TSBCloseConnectionEvent Value)
	{
		Value.fpcDeepCopy(FOnCloseConnection);
	}

	public void setOnDNSKeyNeeded(TSBDNSKeyNeededEvent Value)
	{
		Value.fpcDeepCopy(FOnDNSKeyNeeded);
	}

	public void setOnDNSKeyValidate(TSBDNSKeyValidateEvent Value)
	{
		Value.fpcDeepCopy(FOnDNSKeyValidate);
	}

	public void setOnDNSResolve(TSBDNSResolveEvent Value)
	{
		Value.fpcDeepCopy(FOnDNSResolve);
	}

	public void setOnError(TSBErrorEvent Value)
	{
		Value.fpcDeepCopy(FOnError);
	}

	public void setOnExtensionsPrepared(TSBExtensionsPreparedEvent Value)
	{
		Value.fpcDeepCopy(FOnExtensionsPrepared);
	}

	public void setOnExtensionsReceived(TSBExtensionsReceivedEvent Value)
	{
		Value.fpcDeepCopy(FOnExtensionsReceived);
	}

	public void setOnKeyNeeded(TSBClientKeyNeededEvent Value)
	{
		Value.fpcDeepCopy(FOnKeyNeeded);
	}

	public void setOnReceive(TSBReceiveEvent Value)
	{
		Value.fpcDeepCopy(FOnReceive);
	}

	public void setOnRenegotiationRequest(TSBRenegotiationRequestEvent Value)
	{
		Value.fpcDeepCopy(FOnRenegotiationRequest);
	}

	public void setOnSend(TSBSendEvent Value)
	{
		Value.fpcDeepCopy(FOnSend);
	}

	/**
	 * Goes through setPortValue, which throws when the port changes on an active connection.
	 */
	public final void setPort(int Value)
	{
		setPortValue(Value);
	}

	public void setSocksAuthentication(int Value)
	{
		FSocksAuthentication = Value;
	}

	public void setSocksPassword(String Value)
	{
		FSocksPassword = Value;
	}

	public void setSocksPort(int Value)
	{
		FSocksPort = Value;
	}

	public void setSocksResolveAddress(boolean Value)
	{
		FSocksResolveAddress = Value;
	}

	public void setSocksServer(String Value)
	{
		FSocksServer = Value;
	}

	public void setSocksUseIPv6(boolean Value)
	{
		FSocksUseIPv6 = Value;
	}

	public void setSocksUserCode(String Value)
	{
		FSocksUserCode = Value;
	}

	public void setSocksVersion(int Value)
	{
		FSocksVersion = Value;
	}

	public void setUseLocalPortForwarding(boolean Value)
	{
		FUseLocalPortForwarding = Value;
	}

	public void setUseSSLSessionResumption(boolean Value)
	{
		FUseSSLSessionResumption = Value;
	}

	public void setWebTunnelAddress(String Value)
	{
		FWebTunnelAddress = Value;
	}

	public void setWebTunnelAuthentication(int Value)
	{
		FWebTunnelAuthentication = Value;
	}

	public void setWebTunnelPassword(String Value)
	{
		FWebTunnelPassword = Value;
	}

	public void setWebTunnelPort(int Value)
	{
		FWebTunnelPort = Value;
	}

	public void setWebTunnelUserId(String Value)
	{
		FWebTunnelUserId = Value;
	}

	/**
	 * Alias for the protected getCompressionAlgorithm.
	 */
	public final short tElCustomSimpleSSLClient$CompressionAlgorithm$public$getter$177()
	{
		return getCompressionAlgorithm();
	}

}
