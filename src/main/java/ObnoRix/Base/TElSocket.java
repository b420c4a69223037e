/*
 * Wraps a TCP stream socket, a UDP datagram socket and a listening server socket behind one
 * object, and an integer state FState decides which operations are allowed: init moves it to 2,
 * bind to 3, listen to 5, and a connect or accept to 4, while close normally sets it back to 0.
 * Outbound connections go through connect, which chooses a direct asyncConnect, an HTTP CONNECT
 * tunnel (httpConnect) or a SOCKS4/SOCKS5 handshake (socksConnect); socksAccept plays the server
 * side of SOCKS on a connection that is already open. Every read goes through receive, which first
 * serves bytes from the FBuffer window FBufStart..FBufLen and only then reads the channel, so
 * returnData can put proxy leftovers ahead of the application's first read. A single Selector,
 * FSelector, is shared by all readiness checks, and each check registers a channel on it per call;
 * optional per-second speed limits and automatic buffer sizing change how much each send or
 * receive moves.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.AbstractSelectableChannel;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import org.freepascal.rtl.system;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.ServerSocketChannel;
import java.net.DatagramPacket;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import org.freepascal.rtl.TObject;


public class TElSocket extends TSBBaseObject
{
    /**
     * Parsed PROXY protocol header of an accepted connection. receiveHAProxyHeader replaces it,
     * and close and Destroy free it, so it is null until such a header has been read on this
     * object.
     */
    protected TElCustomProxyHeaderInfo FProxyHeaderInfo;
    // To accept 'Proxy-Authenticate' from standard HTTP proxy servers
    static String httpConnect$$309$extractAuthData$$880$Tag = "Proxy-Authenticate:";
    // To accept 'Transfer-Encoding: chunked' Headers from HTTP proxy servers
    static String httpConnect$$309$extractContentLength$$886$Tag1 = "Transfer-Encoding: chunked";
    /**
     * extractContentLength searches for Tag1 and then for this spelling, so a chunked response is
     * recognised in exactly these two capitalisations.
     */
    static String httpConnect$$309$extractContentLength$$886$Tag2 = "Transfer-Encoding: Chunked";
    /**
     * Content-Length is consulted only when neither Transfer-Encoding spelling occurs; the
     * characters after the colon up to the next CR are trimmed and parsed as the length.
     */
    static String httpConnect$$309$extractContentLength$$886$Tag3 = "Content-Length:";
  /**
   * Stream socket for connect, send and receive. asyncConnect and startAsyncConnect replace it
   * with a socket opened through a SocketChannel, and accept(int) replaces it with the accepted
   * connection, because the selector paths need getChannel to return a channel.
   */
  protected Socket FSocket = null;
  /**
   * Datagram socket used when FSktType is 1. bind swaps it for a socket obtained from
   * DatagramChannel, so that canReceive and canSend can register its channel.
   */
  protected DatagramSocket FDgrSocket = null;
  /**
   * Listening socket. bind binds it for type 0 with a backlog of 128 and registers its channel on
   * FSelector for accept events; close releases it.
   */
  protected ServerSocket FServerSocket = null;
    /**
     * Shared selector for canReceive, canSend, canAccept, both accept methods, asyncConnectEx and
     * socksSendReceive. init and accept(int) create it through createNewSelector, and close closes
     * it and sets it to null, so readiness checks need init to have run first.
     */
    protected Selector FSelector;
  /**
   * 0 selects the stream paths and 1 the datagram paths in bind, canReceive and canSend.
   * setSocketType refuses to change it unless FState is 0.
   */
  protected int FSktType = 0;
  /**
   * Requested address family. It is used when no socket exists yet, for example by
   * startAsyncConnect, bind and sendTo.
   */
  protected boolean FUseIPv6 = false;
  /**
   * Family the sockets were actually prepared for. init(true) sets it, sendTo sets it after a send
   * from an IPv6 local address, and close clears it; startAsyncConnect and sendTo refuse IPv4
   * targets while it is true.
   */
  protected boolean FUsingIPv6 = false;
    /**
     * Local address in text form, recorded after a connect, a bind, an accept or the first
     * datagram send from state 2.
     */
    protected String FBoundAddress;
    protected int FBoundPort;
    /**
     * Internal receive buffer, 16384 bytes after construction. The bytes from FBufStart up to
     * FBufLen have been read from the channel or pushed back by returnData and are not yet handed
     * to a caller of receive.
     */
    protected byte[] FBuffer;
    /**
     * Target host. setAddress stores it trimmed and in Punycode ASCII form. httpConnect and
     * socksConnect swap in the proxy address while connecting and then put the target back.
     */
    protected String FRemoteAddress;
    protected int FRemotePort;
    protected String FSocksServer;
    protected int FSocksPort;
    protected String FSocksUserCode;
    protected String FSocksPassword;
    protected boolean FSocksUseIPv6;
    /**
     * 0 makes socksConnect offer only the no-authentication method in its SOCKS5 greeting; 1 also
     * offers user name and password.
     */
    protected int FSocksAuthentication;
    /**
     * Only one of FUseSocks and FUseWebTunneling can be true, because each setter clears the other
     * when it is set to true; connect checks SOCKS first.
     */
    protected boolean FUseSocks;
    protected boolean FUseWebTunneling;
    /**
     * The stored Nagle preference. doSetUseNagle applies a value as setTcpNoDelay(!value), so true
     * leaves Nagle's algorithm active.
     */
    protected boolean FUseNagle;
    /**
     * Consulted only when InetAddress.getByName fails for the target host in socksConnect: false
     * resolves the name through FDNS locally, true sends the name itself for the proxy to resolve.
     */
    protected boolean FSocksResolveAddress;
    /**
     * 1 after construction. socksConnect runs the SOCKS5 exchange when the value is 1 and the
     * SOCKS4 exchange for any other value.
     */
    protected int FSocksVersion;
    protected String FWebTunnelAddress;
    protected int FWebTunnelPort;
    protected String FWebTunnelUserId;
    protected String FWebTunnelPassword;
    /**
     * 0 sends the CONNECT request without credentials. Any other value adds a Proxy-Authorization
     * Basic header, provided the user id and the password are both non-empty.
     */
    protected int FWebTunnelAuthentication;
    /**
     * Set by applySettings. When true, both accept methods read and parse a PROXY header from a
     * new connection before returning it.
     */
    protected boolean FExpectHAProxyHeader;
    /**
     * Byte quota per one-second period for receive under bandwidth policy 1; 0 or less disables
     * incoming throttling.
     */
    protected int FIncomingSpeedLimit;
    // in bytes/sec
    protected int FOutgoingSpeedLimit;
  /**
   * Connection state. init sets 1 while it creates sockets and then 2; bind sets 3; listen sets 5;
   * a connect or accept sets 4. startAsyncConnect also uses 1 while connecting, and close only
   * records CloseRequest while the state is 1.
   */
  protected int FState = 0;
    /**
     * HTTP status code of the proxy's last tunnel reply, for example 200 or 407. connect and
     * asyncConnect reset it to 0.
     */
    protected int FProxyResult;
    /**
     * Makes shutdownSocket act only once per close. close clears it again after the graceful
     * drain.
     */
    protected boolean FShuttingDown;
    /**
     * Outgoing interface binding, used by bind when its first argument is true, as
     * startAsyncConnect, asyncConnectEx and sendTo pass it.
     */
    protected TElClientSocketBinding FLocalBinding;
    /**
     * Listening interface binding, used by bind when its first argument is false, as bind() and
     * bind(boolean) pass it.
     */
    protected TElClientSocketBinding FListenBinding;
    protected int FLastAsyncError;
    protected int FBufStart;
    protected int FBufLen;
    /**
     * Socket error code. close, startAsyncConnect and finishAsyncConnect reset it to 0;
     * pollRemainingDataForShutdown retries while it is 10035, and asyncConnectEx sets it to 10060
     * when it gives up.
     */
    public int LastNetError;
    /**
     * Resolver used by startAsyncConnect, bind, sendTo and socksConnect. The constructor routes
     * its three events to handleDNSKeyNeeded, handleDNSKeyValidate and handleDNSResolve, which
     * forward them to the user events below.
     */
    protected TElDNSSettings FDNS;
    // kind of Host
    protected int FBandwidthPolicy;
    /**
     * Tick of the last successful receive while buffers auto-adjust; the elapsed ticks since it
     * are added to FTotalRecvTime.
     */
    protected int FLastRecvTime;
    // in bytes/sec
    protected int FLastSentTime;
    /**
     * Previous FTotalRecvSize / FTotalRecvTime ratio. receive compares the new ratio with it to
     * decide whether to shrink or grow the receive buffer.
     */
    protected int FLastRecvSpeed;
    // average, in bytes per millisecond
    protected int FLastSendSpeed;
    /**
     * Time and byte totals since the last buffer resize. A resize is only considered once more
     * than 1000 ms have accumulated, and each resize resets the totals to 0.
     */
    protected int FTotalRecvTime;
    protected int FTotalSentTime;
    protected int FTotalRecvSize;
    protected int FTotalSentSize;
    /**
     * Start tick and byte count of the current one-second bandwidth period for each direction;
     * doAfterConnect resets them when a connection is made.
     */
    protected int FblLastSentTime;
    protected int FblLastRecvTime;
    protected int FblLastSentSize;
    protected int FblLastRecvSize;
    /**
     * Lines that getRequestHeaders appends to every CONNECT request, each ending in CRLF.
     */
    protected TElStringList FWebTunnelRequestHeaders;
    /**
     * Header lines of the last tunnel reply without its status line, filled by
     * extractResponseHeadersAndBody.
     */
    protected TElStringList FWebTunnelResponseHeaders;
    protected String FWebTunnelResponseBody;
    protected int FWebTunnelResponseBodyLen;
    /**
     * Lower and upper bounds for automatic socket buffer sizing, 8192 and 524288 after
     * construction. The maximum is also the starting size that init and accept apply when
     * auto-adjusting.
     */
    protected int FMinBufferSize;
    protected int FMaxBufferSize;
    protected boolean FAutoAdjustBuffersSize;
    /**
     * Fraction of the current size used as one resize step. With 65536 bytes and 0.15 the step
     * starts from round(9830.4) = 9830, which is passed through SBSocket.clp2.
     */
    protected double FBuffersAdjustStep;
    /**
     * Size most recently requested through setSocketRecvBufferSize or setSocketSendBufferSize; the
     * auto-adjust steps in receive and send start from it.
     */
    protected int FAutoRecvBufferSize;
    protected int FAutoSendBufferSize;
    /**
     * User handlers for the DNS events. The handleDNS methods read them at the moment of each
     * lookup, so a replacement affects later lookups.
     */
    protected TSBDNSKeyNeededEvent FOnDNSKeyNeeded = new TSBDNSKeyNeededEvent();
    protected TSBDNSKeyValidateEvent FOnDNSKeyValidate = new TSBDNSKeyValidateEvent();
    protected TSBDNSResolveEvent FOnDNSResolve = new TSBDNSResolveEvent();
    // average, in bytes per millisecond
    protected int FRecvBufferSize;
    protected int FSendBufferSize;
    /**
     * Set by close when it is called in state 1, since no socket is released then.
     */
    protected boolean CloseRequest;

    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * Sets the defaults that the rest of the class relies on: a 16384-byte FBuffer, SOCKS version
     * 1, bandwidth policy 1, buffer sizing from 8192 to 524288 in 0.15 steps, a DNS resolver wired
     * to this object's handlers, and one default tunnel request header.
     */
    public TElSocket() {
        try
        {
            do {
                byte[][] sktmp$0 = new byte[1][];
                system.fpc_initialize_array_dynarr(sktmp$0, 0);
                sktmp$0[0] = FBuffer;
                // FBuffer must exist before receive is called, because receive reads into it
                // whenever the request fits into its length.
                SBUtils.setLength(sktmp$0, 16384);
                FBuffer = sktmp$0[0];
                FSocksVersion = 1;
                FProxyResult = 0;
                FShuttingDown = false;
                FLocalBinding = new TElClientSocketBinding();
                FListenBinding = new TElClientSocketBinding();
                LastNetError = 0;
                FDNS = new TElDNSSettings();
                // The DNS events are bound by method name and parameter classes. Class.forName
                // throws a checked exception if a class cannot be loaded, and the outer catch
                // rethrows it unchecked through rethrow$.
                FDNS.setOnKeyNeeded(new TSBDNSKeyNeededEvent(this,
                    "handleDNSKeyNeeded", new Class[] { Class.forName("org.freepascal.rtl.TObject"), String.class, Short.TYPE, Byte.TYPE, Class.forName("[LObnoRix.Base.TElDNSPublicKeyRecord;"), Class.forName("ObnoRix.Base.TSBBoolean") }));
                FDNS.setOnKeyValidate(new TSBDNSKeyValidateEvent(this,
                    "handleDNSKeyValidate", new Class[] { Class.forName("org.freepascal.rtl.TObject"), Class.forName("ObnoRix.Base.TElDNSPublicKeyRecord"), Class.forName("ObnoRix.Base.TSBBoolean") }));
                FDNS.setOnResolve(new TSBDNSResolveEvent(this,
                    "handleDNSResolve", new Class[] { Class.forName("org.freepascal.rtl.TObject"), String.class, Class.forName("ObnoRix.Base.TElDNSResourceRecordSet"), Integer.TYPE, Byte.TYPE }));
                FDNS.setEnabled(true);
                FDNS.setUseSecurity(false);
                FBandwidthPolicy = 1;
                FWebTunnelRequestHeaders = new TElStringList();
                FWebTunnelRequestHeaders.add("User-agent: ObnoRix");
                FWebTunnelResponseHeaders = new TElStringList();
                FWebTunnelResponseBody = "";
                FWebTunnelResponseBodyLen = 0;
                FMinBufferSize = 8192;
                FMaxBufferSize = 524288;
                FBuffersAdjustStep = 0.15;
                FAutoRecvBufferSize = 0;
                FAutoSendBufferSize = 0;
                FRecvBufferSize = 0;
                FSendBufferSize = 0;
                return;
            } while (false);
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Closes gracefully (force false, so up to 60 s of draining), frees each owned helper and the
     * buffer, and then chains to the base Destroy. Each field passes through a one-element array
     * so it takes back whatever freeAndNil leaves in the slot.
     */
    public void Destroy() {
        close(false);
        do {
            java.lang.Object[] sktmp$0 = new java.lang.Object[1];
            sktmp$0[0] = FLocalBinding;
            SBUtils.freeAndNil(sktmp$0);
            FLocalBinding = (TElClientSocketBinding) sktmp$0[0];
        } while (false);
        do {
            java.lang.Object[] sktmp$1 = new java.lang.Object[1];
            sktmp$1[0] = FListenBinding;
            SBUtils.freeAndNil(sktmp$1);
            FListenBinding = (TElClientSocketBinding) sktmp$1[0];
        } while (false);
        do {
            java.lang.Object[] sktmp$2 = new java.lang.Object[1];
            sktmp$2[0] = FDNS;
            SBUtils.freeAndNil(sktmp$2);
            FDNS = (TElDNSSettings) sktmp$2[0];
        } while (false);
        do {
            java.lang.Object[] sktmp$3 = new java.lang.Object[1];
            sktmp$3[0] = FWebTunnelRequestHeaders;
            SBUtils.freeAndNil(sktmp$3);
            FWebTunnelRequestHeaders = (TElStringList) sktmp$3[0];
        } while (false);
        do {
            java.lang.Object[] sktmp$4 = new java.lang.Object[1];
            sktmp$4[0] = FWebTunnelResponseHeaders;
            SBUtils.freeAndNil(sktmp$4);
            FWebTunnelResponseHeaders = (TElStringList) sktmp$4[0];
        } while (false);
        do {
            java.lang.Object[] sktmp$5 = new java.lang.Object[1];
            sktmp$5[0] = FProxyHeaderInfo;
            SBUtils.freeAndNil(sktmp$5);
            FProxyHeaderInfo = (TElCustomProxyHeaderInfo) sktmp$5[0];
        } while (false);
        do {
            byte[][] sktmp$6 = new byte[1][];
            system.fpc_initialize_array_dynarr(sktmp$6, 0);
            sktmp$6[0] = FBuffer;
            SBUtils.releaseArray(sktmp$6);
            FBuffer = sktmp$6[0];
        } while (false);
        super.Destroy();
    }

    /**
     * Only sockets created from a SocketChannel have a channel; a socket made with new Socket()
     * returns null from getChannel and stays blocking.
     */
    protected final void setNonBlocking() throws IOException {
        Socket skt = FSocket;
        if (skt != null) {
            AbstractSelectableChannel chan = skt.getChannel();
            if (chan != null)
                chan.configureBlocking(false);
        }
    }

    /**
     * Applies only to a type-0 socket that init has already prepared, that is in state 2 or
     * higher. TCP_NODELAY is the inverse of Nagle, so passing true turns no-delay off.
     */
    protected final void doSetUseNagle(boolean tmpVal_3) throws SocketException {
        try
        {
            do {
                if (!((FSktType == 0) && (FState >= 2)))
                    break;
                FSocket.setTcpNoDelay(!tmpVal_3);
            } while (false);
        }
        catch (Exception tmpObj_3)
        {
        	// Used throughout the class: an exception is swallowed unless
        	// SBUtils.defaultExceptionHandler returns true, in which case it is rethrown.
        	if (SBUtils.defaultExceptionHandler(tmpObj_3)) throw tmpObj_3;
        }
    }

    /**
     * Unlike setUseNagle, which only records the flag, this also pushes it to a live socket.
     */
    protected final void intSetUseNagle(boolean newState) throws SocketException {
        FUseNagle = newState;
        doSetUseNagle(newState);
    }

    /**
     * FAutoSendBufferSize records the requested size even when the socket call failed and the
     * handler swallowed the error, so the next auto-adjust step starts from the requested value.
     */
    protected final void setSocketSendBufferSize(int newSize) {
        try
        {
            try
            {
                FSocket.setSendBufferSize(newSize);
            }
            catch (Exception tmpObj_2)
            {
            	if (SBUtils.defaultExceptionHandler(tmpObj_2)) throw tmpObj_2;
            }
            FAutoSendBufferSize = newSize;
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Mirrors setSocketSendBufferSize for the receive side; FAutoRecvBufferSize takes the
     * requested value after the call, whether or not the call succeeded.
     */
    protected final void setSocketRecvBufferSize(int newSize) {
        try
        {
            try
            {
                FSocket.setReceiveBufferSize(newSize);
            }
            catch (Exception tmpObj_1)
            {
            	if (SBUtils.defaultExceptionHandler(tmpObj_1)) throw tmpObj_1;
            }
            FAutoRecvBufferSize = newSize;
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    protected final String getRequestHeaders() {
        String buf = "";
        // Every header is followed by CRLF, and an empty list gives "". With the default list the
        // result is "User-agent: ObnoRix\r\n".
        for(int tmpIncr_0 = 0, tmpTo_0 = FWebTunnelRequestHeaders.getCount() - 1; tmpIncr_0 <= tmpTo_0; tmpIncr_0++) {
            int i = tmpIncr_0;
            String[] sktmp$7 = new String[1];
            system.fpc_initialize_array_unicodestring(sktmp$7, 0);
            sktmp$7[0] = buf;
            String[] sktmp$8 = new String[3];
            system.fpc_initialize_array_unicodestring(sktmp$8, 0);
            sktmp$8[0] = buf;
            sktmp$8[1] = FWebTunnelRequestHeaders.getString(i);
            sktmp$8[2] = "\r\n";
            system.fpc_unicodestr_concat_multi(sktmp$7, sktmp$8);
            buf = sktmp$7[0];
        }
        return buf;
    }

    public final void shutdownSocket() {
        shutdownSocket(TElShutdownDirection.sdSendAndReceive);
    }

    /**
     * Ordinal 0 shuts down only input, 1 only output and 2 both. The method works on FSocket alone
     * and does nothing if FSocket is null or a shutdown is already under way.
     */
    public final void shutdownSocket(TElShutdownDirection direction) {
        try
        {
            if (FShuttingDown || FSocket == null)
                return;
            FShuttingDown = true;
            try
            {
                if ((direction.fpcOrdinal()) == 0 || (direction.fpcOrdinal()) == 2) {
                    FSocket.shutdownInput();
                }
                if ((direction.fpcOrdinal()) == 1 || (direction.fpcOrdinal()) == 2) {
                    FSocket.shutdownOutput();
                }
            }
            catch (Exception tmpObj_3)
            {
            	if (SBUtils.defaultExceptionHandler(tmpObj_3)) throw tmpObj_3;
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Drains input that is still pending after a shutdown until a read yields 0, a read error
     * other than 10035 occurs, or timeout ms of accumulated time have passed; a timeout of 0 means
     * no limit.
     */
    protected final void pollRemainingDataForShutdown(int timeout) throws IOException {
        byte[] tmpBuf = new byte[0];
        do {
            byte[][] sktmp$9 = new byte[1][];
            system.fpc_initialize_array_dynarr(sktmp$9, 0);
            sktmp$9[0] = tmpBuf;
            SBUtils.setLength(sktmp$9, 8192);
            tmpBuf = sktmp$9[0];
        } while (false);
        int elapsed = 0;
        int recvd = 0;
        // The drain reads in non-blocking mode, so a read with nothing pending returns 0 and ends
        // the loop instead of waiting.
        setNonBlocking();
        while (true) {
            if (!((timeout > elapsed) || (timeout == 0)))
                break;
            Date start = SBUtils.now();
            try
            {
                do {
                    byte[][] sktmp$10 = new byte[1][];
                    system.fpc_initialize_array_dynarr(sktmp$10, 0);
                    sktmp$10[0] = tmpBuf;
                    recvd = internalReceive(sktmp$10, 8192);
                    tmpBuf = sktmp$10[0];
                } while (false);
                // internalReceive turns end of stream into 0, so end of stream and "nothing
                // available now" both end the drain.
                if (recvd == 0)
                    break;
                else if (recvd == -1) {
                    if (LastNetError == 10035)
                        SBThreading.sleep(200);
                    else
                        return;
                }
            }
            catch (Exception tmpObj_6)
            {
            	if (SBUtils.defaultExceptionHandler(tmpObj_6)) throw tmpObj_6;
            		return;
            }
            // Adding 0.5 before rounding makes every pass count at least 1 ms: a 0 ms pass adds
            // round(0.5) = 1 and a 3 ms pass adds round(3.5) = 4, so a nonzero timeout always ends
            // the loop.
            elapsed += Math.round(SBUtils.now().getTime() - start.getTime() + 0.5F);
        }
    }

    /**
     * Closing the old selector cancels every key registered on it, so channels must be registered
     * again with the new one.
     */
    protected final void createNewSelector() throws IOException {
        if (FSelector != null)
            FSelector.close();
        FSelector = Selector.open();
    }

    public final void close(boolean force, int timeoutMs) {
        close(force, timeoutMs, false);
    }

    /**
     * 60000 ms is the default drain time for a graceful close.
     */
    public final void close(boolean force) {
        close(force, 60000);
    }

    /**
     * Releases the stream, datagram and server sockets in that order and resets buffering, family
     * and state; force or an unconnected socket skips the shutdown and drain. sendOnly shuts down
     * only the sending side before draining, which leaves the peer's remaining data readable by
     * the drain.
     */
    public final void close(boolean force, int timeoutMs, boolean sendOnly) {
        try
        {
            do {
                java.lang.Object[] sktmp$11 = new java.lang.Object[1];
                sktmp$11[0] = FProxyHeaderInfo;
                SBUtils.freeAndNil(sktmp$11);
                FProxyHeaderInfo = (TElCustomProxyHeaderInfo) sktmp$11[0];
            } while (false);
            LastNetError = 0;
            // In state 1 a socket is being opened, so close only sets CloseRequest and resets the
            // state instead of releasing anything.
            if (FState != 1) {
                if (FSelector != null) {
                    FSelector.close();
                    FSelector = null;
                }
                if (FSocket != null) {
                    FBufStart = 0;
                    FBufLen = 0;
                    // The graceful path runs only when the call is not forced and the socket is
                    // connected: shut down, drain for up to timeoutMs, then close.
                    if (!(force || !FSocket.isConnected())) {
                        if (!sendOnly) {
                            shutdownSocket(TElShutdownDirection.sdSendAndReceive);
                        }
                        else {
                            shutdownSocket(TElShutdownDirection.sdSend);
                        }
                        try
                        {
                            pollRemainingDataForShutdown(timeoutMs);
                        }
                        catch (Exception tmpObj_5)
                        {
                        	if (SBUtils.defaultExceptionHandler(tmpObj_5)) throw tmpObj_5;
                        }
                        // FShuttingDown is cleared so that a later connection on this object can
                        // be shut down again.
                        FShuttingDown = false;
                    }
                    FSocket.close();
                    FSocket = null;
                    FUsingIPv6 = false;
                    FState = 0;
                }
                // Each socket branch also empties the buffer window and sets the state to 0, so
                // init can prepare the object again afterwards.
                if (FDgrSocket != null) {
                    FBufStart = 0;
                    FBufLen = 0;
                    if (!force) {
                        shutdownSocket(TElShutdownDirection.sdSendAndReceive);
                        FShuttingDown = false;
                    }
                    FDgrSocket.close();
                    FDgrSocket = null;
                    FUsingIPv6 = false;
                    FState = 0;
                }
                if (FServerSocket != null) {
                    FBufStart = 0;
                    FBufLen = 0;
                    if (!force) {
                        shutdownSocket(TElShutdownDirection.sdSendAndReceive);
                        FShuttingDown = false;
                    }
                    FServerSocket.close();
                    FServerSocket = null;
                    FUsingIPv6 = false;
                    FState = 0;
                }
            }
            else {
                CloseRequest = true;
                FState = 0;
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Bytes already in FBuffer count as readable without touching the network. Otherwise TCP needs
     * state 4 (UDP any state); the channel is made non-blocking, registered for OP_READ on
     * FSelector, and select waits up to timeoutMs.
     */
    public final boolean canReceive(int timeoutMs) {
        try
        {
            if (FBufStart < FBufLen)
                return true;
            if (!((getState() == 4) || (FSktType != 0)))
                throw new EElSocketError(96258, "Wrong socket state %d in %s", getState(), "CanReceive");
            // Throttling refuses early only under policy 1 with timeoutMs 0: if less than 1000 ms
            // have passed since the current period began and FblLastRecvSize has already reached
            // the limit, the call returns false without selecting.
            if (FIncomingSpeedLimit > 0) {
                // less than a second since the last receive (unsigned compare) and the limit is used up
                if (!((long) (FBandwidthPolicy) != 1 || ((timeoutMs) != 0) || (!((((SBUtils.tickDiff(FblLastRecvTime, (int) (SBUtils.getTickCount())) ^ (0x80000000)) < (0x80000000 + 1000))) && ((FIncomingSpeedLimit) <= (FblLastRecvSize))))))
                    return false;
            }
            SelectableChannel sch = null;
            try
            {
                if ((FSktType) >= 0) {
                    switch (FSktType) {
                        case 0 :
                            sch = FSocket.getChannel();
                            break;
                        case 1 :
                            sch = FDgrSocket.getChannel();
                            break;
                    }
                }
                if (sch.isBlocking())
                    sch.configureBlocking(false);
                sch.register(FSelector, SelectionKey.OP_READ);
                // select(0) would wait without limit and Selector rejects negative values, so 0
                // and -1 both become a 1 ms poll; a caller asking for no timeout therefore gets a
                // single 1 ms check.
                int tval = timeoutMs;
                if ((tval == 0) || (tval == -1))
                    tval = 1;
                if (FSelector.select(tval) > 0) {
                    Set<SelectionKey> selectedKeys = FSelector.selectedKeys();
                    Iterator<SelectionKey> iterator = selectedKeys.iterator();
                    while (iterator.hasNext()) {
                        SelectionKey selKey = iterator.next();
                        if ((selKey.isValid()) && (selKey.isReadable())) {
                            // The key is removed from the selected set so that a later select on
                            // the shared selector reports it again; the channel itself stays
                            // registered.
                            selectedKeys.remove(selKey);
                            return true;
                        }
                    }
                }
            }
            catch (Exception tmpObj_21)
            {
            	if (SBUtils.defaultExceptionHandler(tmpObj_21)) throw tmpObj_21;
            }
            return false;
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Connects with a blocking Socket.connect bounded by timeoutMs and reaches state 4 before
     * returning 0; connect failures leave as exceptions rather than as a return code.
     */
    public final int asyncConnect(int timeoutMs) {
        int result = 0;
        try
        {
            FProxyResult = 0;
            result = 0;
            do {
                switch (FState) {
                    case 0 :
                    case 2 :
                    case 3 :
                        break;
                    default:
                        throw new EElSocketError(96258, "Wrong socket state %d in %s", getState(), "AsyncConnect");
                }
                // init prepares FSelector, the other sockets and the state. The stream socket it
                // creates is then replaced by one from a new SocketChannel, so that the selector
                // paths have a channel to register.
                if (FSocket == null) {
                    setSocketType(0);
                    if (init(getUseIPv6()) != 0)
                        throw new EElSocketError(96259, "Not a socket");
                }
                try
                {
                    FSocket = SocketChannel.open().socket();
                    FSocket.connect(new InetSocketAddress(FRemoteAddress, FRemotePort), timeoutMs);
                    FBoundAddress = FSocket.getLocalAddress().getHostAddress();
                    FBoundPort = FSocket.getLocalPort();
                }
                finally { }
                FState = 4;
                // doAfterConnect starts new bandwidth periods for the new connection.
                if (FState == 4)
                    doAfterConnect();
                result = 0;
            } while (false);
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
        return result;
    }

    /**
     * Same checks as canReceive, but for OP_WRITE, and without buffered bytes counting as ready.
     */
    public final boolean canSend(int timeoutMs) throws IOException {
        if (!((getState() == 4) || (FSktType != 0)))
            throw new EElSocketError(96258, "Wrong socket state %d in %s", getState(), "CanSend");
        else if (FOutgoingSpeedLimit > 0) {
            int tickCount = (int) (SBUtils.getTickCount());
            // less than a second since the last send (unsigned compare) and the limit is used up
            if (!((long) (FBandwidthPolicy) != 1 || ((timeoutMs) != 0) || (!((((SBUtils.tickDiff(FblLastSentTime, tickCount) ^ (0x80000000)) < (0x80000000 + 1000))) && ((FOutgoingSpeedLimit) <= (FblLastSentSize))))))
                return false;
        }
        SelectableChannel sch = null;
        try
        {
            if ((FSktType) >= 0) {
                switch (FSktType) {
                    case 0 :
                        sch = FSocket.getChannel();
                        break;
                    case 1 :
                        sch = FDgrSocket.getChannel();
                        break;
                }
            }
            if (sch.isBlocking())
                sch.configureBlocking(false);
            sch.register(FSelector, SelectionKey.OP_WRITE);
            int tval = timeoutMs;
            // 0 becomes a 1 ms poll, because select(0) would wait without limit.
            if (tval == 0)
                tval = 1;
            if (FSelector.select(tval) > 0) {
                Set<SelectionKey> selectedKeys = FSelector.selectedKeys();
                Iterator<SelectionKey> iterator = selectedKeys.iterator();
                while (iterator.hasNext()) {
                    SelectionKey selKey = iterator.next();
                    if ((selKey.isValid()) && (selKey.isWritable())) {
                        selectedKeys.remove(selKey);
                        return true;
                    }
                }
            }
        }
        catch (Exception tmpObj_12)
        {
        	if (SBUtils.defaultExceptionHandler(tmpObj_12)) throw tmpObj_12;
        }
        return false;
    }

    /**
     * Waits on FSelector for an accept event; bind registered the server channel there for
     * OP_ACCEPT. A TCP socket must be in state 5.
     */
    public final boolean canAccept(int timeoutMs) {
        try
        {
            if (!((getState() == 5) || (FSktType != 0)))
                throw new EElSocketError(96258, "Wrong socket state %d in %s", getState(), "CanAccept");
            int tval = timeoutMs;
            if (tval == 0)
                tval = 1;
            try
            {
                if (FSelector.select(tval) > 0) {
                    Set<SelectionKey> selectedKeys = FSelector.selectedKeys();
                    Iterator<SelectionKey> iterator = selectedKeys.iterator();
                    while (iterator.hasNext()) {
                        SelectionKey selKey = iterator.next();
                        // Only a server channel can report an acceptable key, so the first
                        // acceptable key found is taken as a pending connection.
                        if (selKey.isAcceptable()) {
                            selectedKeys.remove(selKey);
                            return true;
                        }
                    }
                }
            }
            catch (Exception tmpObj_7)
            {
            	if (SBUtils.defaultExceptionHandler(tmpObj_7)) throw tmpObj_7;
            }
            return false;
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Chooses the route by configuration: SOCKS first, then the HTTP tunnel, otherwise a direct
     * connect. FProxyResult is reset so that it reflects only this attempt.
     */
    public final int connect(int timeoutMs) {
        int result = 0;
        FProxyResult = 0;
        if (!FUseSocks) {
            if (!FUseWebTunneling) {
                result = asyncConnect(timeoutMs);
            }
            else {
                do {
                    String[] sktmp$12 = new String[1];
                    system.fpc_initialize_array_unicodestring(sktmp$12, 0);
                    sktmp$12[0] = "";
                    String str = "";
                    // params is an in/out slot. When the first tunnel attempt fails and leaves a
                    // non-empty string there, the attempt is repeated once with that string.
                    result = httpConnect(timeoutMs, sktmp$12);
                    str = sktmp$12[0];
                    if ((result != 0) && ((str == null ? 0 : str.length()) > 0)) {
                        String[] sktmp$13 = new String[1];
                        system.fpc_initialize_array_unicodestring(sktmp$13, 0);
                        sktmp$13[0] = str;
                        result = httpConnect(timeoutMs, sktmp$13);
                        str = sktmp$13[0];
                    }
                } while (false);
            }
        }
        else {
            result = socksConnect(timeoutMs);
        }
        return result;
    }

    /**
     * Binds with reuse off, using FListenBinding because the first argument of the two-flag
     * overload is false.
     */
    public final int bind() {
        return bind(false);
    }

    public final int bind(boolean reuseAddr) {
        return bind(false, reuseAddr);
    }

  /**
   * Binds the server socket (type 0) or a newly opened datagram socket (type 1) to the chosen
   * binding's address and port. It returns 0 and sets state 3 on success, or -1 with the state
   * unchanged when any bind step fails.
   */
  public final int bind(boolean ListenMode, boolean Reuse) {
    try
    {
      String saddress;
      InetAddress address = null;
      int port, result;
      boolean UseIPv6;

      if (FState != 0 && FState != 2)
        throw new EElSocketError(96258, "Wrong socket state %d in %s", getState(), "Bind");

      if (!ListenMode)
        saddress = FListenBinding.getLocalIntfAddress();
      else
        saddress = FLocalBinding.getLocalIntfAddress();

      result = 0;
      if ((saddress == null ? 0 : saddress.length()) != 0)
      {
        try
        {
          address = SBSocket.resolveHostName(saddress, FUseIPv6);
        }
        catch (Exception e)
        {
          if (!SBUtils.defaultExceptionHandler(e))
            throw new EElSocketError(96260, "Invalid address");
          // Both paths throw: the original exception when the handler asks for it, otherwise error
          // 96260 "Invalid address".
          throw e;
        }

        UseIPv6 = SBSocket.isIPv6Address(address);
      }
      else
      {
        UseIPv6 = FUseIPv6;
        address = InetAddress.getByName("0.0.0.0");
      }

      // Only a socket still in state 0 gets init here; state 2 means init has already run and the
      // existing sockets are reused.
      if (FState == 0)
      {
        if (ListenMode && UseIPv6)
        {
          if (FDNS.resolveHostName(FRemoteAddress, true) == null)
            throw new EElSocketError(96260, "Invalid address");

          UseIPv6 = SBSocket.isIPv6Address(address);
          if (!UseIPv6 && (saddress == null ? 0 : saddress.length()) == 0)
            address = InetAddress.getByName("0.0.0.0");
        }

        if (init(UseIPv6) != 0)
        {
          throw new EElSocketError(96259, "Not a socket");
        }
      }

      try
      {
        if (!ListenMode)
        {
          // Port 0 with a range configured uses the start of the range, at least 1, and no other
          // port of the range is tried: a range of 5000..5010 binds 5000, and a range of 0..10
          // binds 1.
          if (FListenBinding.getPort() == 0 && (FListenBinding.getPortRangeFrom() != 0 || FListenBinding.getPortRangeTo() != 0))
          {
            port = (int)SBUtils.max(FListenBinding.getPortRangeFrom(), 1L);
          }
          else
          {
            port = FListenBinding.getPort();
          }
        }
        else
        {
          if (FLocalBinding.getPort() == 0 && (FLocalBinding.getPortRangeFrom() != 0 || FLocalBinding.getPortRangeTo() != 0))
          {
            port = (int)SBUtils.max(FLocalBinding.getPortRangeFrom(), 1L);
          }
          else
          {
            port = FLocalBinding.getPort();
          }
        }
        try
        {
          switch (FSktType)
          {
            case 0:
              if (Reuse)
                FServerSocket.setReuseAddress(true);
              // Backlog 128. The channel is made non-blocking and registered for OP_ACCEPT, which
              // canAccept and accept depend on.
              FServerSocket.bind(new InetSocketAddress(address, port), 128);
              ServerSocketChannel selectablechannel = FServerSocket.getChannel();
              selectablechannel.configureBlocking(false);
              selectablechannel.register(FSelector, SelectionKey.OP_ACCEPT);
              break;
            case 1:
              // The datagram socket from init is closed and replaced by one opened through
              // DatagramChannel, so canReceive and canSend can get its channel.
              if (FDgrSocket != null)
                FDgrSocket.close();
              FDgrSocket = DatagramChannel.open().socket();
              if (Reuse)
                FDgrSocket.setReuseAddress(true);
              FDgrSocket.bind(new InetSocketAddress(address, port));
              break;
          }
        }
        finally
        {}

        switch (FSktType)
        {
          case 0:
            // For a server socket, getInetAddress returns the local address it is bound to.
            FBoundAddress = FServerSocket.getInetAddress().getHostAddress();
            FBoundPort = FServerSocket.getLocalPort();
            break;
          case 1:
            FBoundAddress = FDgrSocket.getLocalAddress().getHostAddress();
            FBoundPort = FDgrSocket.getLocalPort();
            break;
        }
      }
      catch (Throwable e)
      {
        // Any failure in choosing the port, binding or reading back the address ends here as -1,
        // and the state is not advanced to 3.
        result = -1;
      }

      if (result == 0)
        FState = 3;
      return result;
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * The socket already listens after bind, with backlog 128; this only advances the state to 5 so
   * that canAccept and accept are allowed.
   */
  public final int listen() {
    if (getState() != 3)
      throw new EElSocketError(96258, "Wrong socket state %d in %s", getState(), "Listen");

    FState = 5;
    return 0;
  }

  /**
   * Accepts into this object itself: the accepted connection replaces FSocket and the address
   * fields, and the state becomes 4, so accept cannot be called again on this object. Returns 0
   * when select reported keys, or -1 on timeout or any failure.
   */
  public final int accept(int timeout) {
    int result;
    Socket nsocket;
    Set keys;

    if (getState() != 5)
      throw new EElSocketError(96258, "Wrong socket state %d in %s", getState(), "Accept");

    // 0 becomes a 1 ms poll, because select(0) would block without limit.
    if (timeout == 0)
      timeout = 1;

    result = -1;
    try
    {
      if (FSelector.select(timeout) > 0) {
        keys = FSelector.selectedKeys();

        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
          SelectionKey key = (SelectionKey) iter.next();
          if (FServerSocket.getChannel() == key.channel() && key.isAcceptable()) {
            iter.remove();
            nsocket = FServerSocket.accept();
            if (nsocket == null)
              throw new Exception("");

            if (FSocket != null)
              FSocket.close();

            FSocket = nsocket;
            FBoundAddress = FSocket.getLocalAddress().getHostAddress();
            FBoundPort = FSocket.getLocalPort();
            FRemoteAddress = FSocket.getInetAddress().getHostAddress();
            FRemotePort = FSocket.getPort();
            // The new selector discards the listening registration along with the old selector and
            // serves reads and writes of the accepted connection.
            createNewSelector();
          }
        }
        result = 0;
      }
      else
        return result;
    }
    catch (Throwable e)
    {
      result = -1;
    }

    if (result == 0)
      FState = 4;

    // The PROXY header is read only after the state is 4, because receive requires that state.
    if (result == 0 && FExpectHAProxyHeader)
      receiveProxyHeader(timeout);

    return result;
  }

  /**
   * Leaves this socket listening and hands out the accepted connection as a new TElSocket in state
   * 4 with its own selector. lsocket.value is set in finally, so it is null when nothing was
   * accepted or when the failure came before the new object was made.
   */
  public final void accept(int timeout, TSBObject lsocket) throws Exception {
    Socket nsocket = null;
    Set keys;
    TElSocket socket;

    lsocket.value = null;

    socket = null;
    try
    {
      if (getState() != 5)
        throw new EElSocketError(96258, "Wrong socket state %d in %s", getState(), "Accept");

      if (timeout == 0)
        timeout = 1;

      if (FSelector.select(timeout) > 0) {
        keys = FSelector.selectedKeys();

        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
          SelectionKey key = (SelectionKey) iter.next();
          if (!key.isAcceptable())
            continue;

          nsocket = FServerSocket.accept();
          if (nsocket == null)
            throw new Exception("");

          socket = new TElSocket();
          socket.FState = 4;
          socket.FSocket = nsocket;
          socket.FUseIPv6 = FUseIPv6;
          socket.FUsingIPv6 = FUsingIPv6;
          socket.FBoundAddress = nsocket.getLocalAddress().getHostAddress();
          socket.FBoundPort = nsocket.getLocalPort();
          socket.FRemoteAddress = nsocket.getInetAddress().getHostAddress();
          socket.FRemotePort = nsocket.getPort();
          socket.createNewSelector();

          if (FExpectHAProxyHeader)
            socket.receiveProxyHeader(timeout);

          // The key is removed from the selected set only after a possible PROXY header has been
          // read, so a failure while reading it leaves the key in the set.
          iter.remove();
        }
      }

    }
    finally
    {
      lsocket.value = socket;
    }

    if (socket != null)
    {

      // An explicit size wins; otherwise FMaxBufferSize is applied when auto-adjusting; otherwise
      // the system default stays.
      if (FSendBufferSize <= 0)
      {
        if (FAutoAdjustBuffersSize)
          socket.setSocketSendBufferSize(FMaxBufferSize);
      }
      else
        socket.setSocketSendBufferSize(FSendBufferSize);

      if (FRecvBufferSize <= 0)
      {
        if (FAutoAdjustBuffersSize)
          socket.setSocketRecvBufferSize(FMaxBufferSize);
      }
      else
        socket.setSocketRecvBufferSize(FRecvBufferSize);
    }
  }

  /**
   * Reads up to 536 bytes in one receive, parses them as a PROXY header and pushes the bytes after
   * the header back into FBuffer, so the application's first receive still sees them.
   */
  protected final void receiveHAProxyHeader(int timeout)
  {
    byte[] PROXYHeader;
    int ReceivedSize;
    int PROXYHeaderSize;

    byte[][] HAProxyHeader_ty = {new byte[0]};
    SBUtils.setLength(HAProxyHeader_ty, 536);
    PROXYHeader = HAProxyHeader_ty[0];

    if (!canReceive(timeout))
      throw new EElSocketError(96271, "Could not receive expected proxy header");

    byte[][] PROXYHeader_ty = {PROXYHeader};
    int[] ReceivedSize_ty = {536};
    // receive can fill FBuffer with more than 536 bytes and hand out only 536; the remainder stays
    // in the window, which is why it is kept below.
    receive(PROXYHeader_ty, 536, ReceivedSize_ty);
    PROXYHeader = PROXYHeader_ty[0];
    ReceivedSize = ReceivedSize_ty[0];

    if (ReceivedSize == 0)
      throw new EElSocketError(96271, "Could not receive expected proxy header");

    Object[] ProxyHeaderInfo_ty = {FProxyHeaderInfo};
    SBUtils.freeAndNil(ProxyHeaderInfo_ty);
    FProxyHeaderInfo = ((TElCustomProxyHeaderInfo) (ProxyHeaderInfo_ty[0]));

    FProxyHeaderInfo = new TElHAPROXYHeaderInfo();

    // parse returns the header length in bytes; a value below 1 means the data did not hold a
    // valid header.
    PROXYHeaderSize = FProxyHeaderInfo.parse(PROXYHeader);

    if (PROXYHeaderSize < 1)
      throw new EElSocketError(96272, "Expected proxy header not valid");

    // keep the data received after the header in the buffer
    if (ReceivedSize > PROXYHeaderSize)
    {
      byte[] unread = SBStrUtils.sbCopy(FBuffer, FBufStart, FBufLen - FBufStart);
      // With 536 bytes received and a 100-byte header, the new FBuffer starts with the 436 bytes
      // that followed the header, and the unread window of the old buffer is appended after them.
      FBufLen = ReceivedSize - PROXYHeaderSize;
      byte[][] FBuffer_ty = {FBuffer};
      SBUtils.setLength(FBuffer_ty, FBufLen);
      FBuffer = FBuffer_ty[0];
      SBUtils.sbMove(PROXYHeader, PROXYHeaderSize, FBuffer, 0, FBufLen);
      // Data that the read left buffered past the request follows them.
      FBuffer = SBUtils.sbConcatArrays(FBuffer, unread);
      FBufStart = 0;
      FBufLen = FBuffer.length;
    }
  }

  /**
   * Dispatches on the expected header kind; without FExpectHAProxyHeader nothing is read.
   */
  protected final void receiveProxyHeader(int timeout)
  {
    if (FExpectHAProxyHeader)
      receiveHAProxyHeader(timeout);
  }

  /**
   * Resolves FRemoteAddress through FDNS, checks that the address family fits the socket, binds to
   * the outgoing interface if one is set, then connects and finishes in state 4. Returns 0, the
   * bind result when binding failed, or -1 when the connect failed and the handler swallowed the
   * error.
   */
  public final int startAsyncConnect() {
    try
    {
      int DoAfterBind = 0;
      boolean useIPv6;
      InetAddress addr;

      if (getState() != 0
          && getState() != 2
          && getState() != 3)
        throw new EElSocketError(96258, "Wrong socket state %d in %s", getState(), "StartAsyncConnect");

      // A socket that does not exist yet follows the FUseIPv6 preference; an existing one keeps
      // the family it was prepared with.
      if (FSocket == null)
        useIPv6 = FUseIPv6;
      else
        useIPv6 = FUsingIPv6;

      addr = FDNS.resolveHostName(FRemoteAddress, useIPv6);
      if (addr == null)
        throw new EElSocketError(96260, "Invalid address");

      if (SBSocket.isIPv6Address(addr))
      {
        if (FSocket == null)
          useIPv6 = FUseIPv6;
        else
          useIPv6 = FUsingIPv6;
      }
      else
      {
        // A socket prepared for IPv6 is not used for an IPv4 address, so this combination is
        // refused with 96262.
        if (FUsingIPv6)
          throw new EElSocketError(96262, "Socket handle is IPv6 and could not be used with IPv4 address");
        else
          useIPv6 = false;
      }

      if (FSocket == null)
      {
        setSocketType(0);
        if (init(useIPv6)
            != 0)
          throw new EElSocketError(96259, "Not a socket");
      }

      DoAfterBind = 0;
      // Binding happens only when a local interface is configured and the socket is not already
      // bound (state 3).
      if (!SBStrUtils.stringIsEmpty(FLocalBinding.getLocalIntfAddress()))
      {
        if (FState != 3)
        {
          DoAfterBind = bind(true, FLocalBinding.getReuseAddress());
        }
      }

      if (DoAfterBind == 0)
      {
        // State 2 comes from init and 3 from bind; any other state means one of them did not
        // complete.
        if (getState() != 2
            && getState() != 3)
          throw new EElSocketError(96258, "Wrong socket state %d in %s", getState(), "StartAsyncConnect");
        LastNetError = 0;
        try
        {
          // State 1 marks the connect in progress, so close called meanwhile only sets
          // CloseRequest.
          FState = 1;
          SocketChannel channel = SocketChannel.open();
          FSocket = channel.socket();
          // A blocking connect without a timeout, on a new channel-backed socket that replaces the
          // one from init.
          FSocket.connect(new InetSocketAddress(addr, getPort()));
          DoAfterBind = 0;
        }
        catch (Exception e)
        {
          if (!SBUtils.defaultExceptionHandler(e))
          {
            FState = 2;
            DoAfterBind = -1;
          }
          else
          {
            throw e;
          }
        }
        if (DoAfterBind == 0)
          FState = 4;
        else
          FState = 2;
        // The state was just set to 4 or 2, so 4 finishes the connect and 2 falls to the default
        // and yields -1.
        switch (FState)
        {
          case 6:
            break;
          case 4:
            finishAsyncConnect();
            break;
          default:
            DoAfterBind = -1;
            break;
        }
      }

      return DoAfterBind;
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Marks the connection as made, records the local endpoint chosen by the system, and starts new
   * bandwidth periods through doAfterConnect.
   */
  protected final void finishAsyncConnect() {
    FState = 4;
    LastNetError = 0;
    FBoundAddress = FSocket.getLocalAddress().getHostAddress();
    FBoundPort = FSocket.getLocalPort();
    doAfterConnect();
  }

  /**
   * Returns whether the set contains s itself, by the set's contains test.
   */
  public static final boolean $asyncConnectEx$1227$fd_ISSET(SocketAsyncConnectExFrame nested, Socket s, Set theset) {
    return theset.contains(s);
  }

  /**
   * Starts a connect and then, while the state reads 6 and time remains, waits on FSelector for
   * this socket to become writable and for the requested events on SocketSecond. Those events are
   * reported through DoAfterConnect, whose handler may abort the connect.
   */
  public final int asyncConnectEx(int Timeout, TElSocket SocketSecond, boolean WriteAndEx, boolean ReadRequired, TElSocketSecondaryEvent DoAfterConnect) throws IOException
  {
    int DoAfterAbort;
    int Result;
    int TmrBeg;
    int AbortResult;
    int eventType;
    int eventLen;
    int eventCount;
    SelectionKey sockWriteKey;
    SelectionKey secReadKey;
    TSBBoolean Abort = new TSBBoolean();
    SocketChannel channel;
    SocketChannel secChannel;
    int opSet;
    Date sTime;
    SocketAsyncConnectExFrame nested = new SocketAsyncConnectExFrame();
    TElSocketSecondaryEvent evt = new TElSocketSecondaryEvent();

    // The event is copied so that the caller's object is not used during the loop.
    DoAfterConnect.fpcDeepCopy(evt);

    if (!SBStrUtils.stringIsEmpty(FLocalBinding.getLocalIntfAddress()) && FState != 3)
    {
      Result = bind(true, FLocalBinding.getReuseAddress());
    }
    else
      Result = 0;

    if (Result == 0)
    {
      startAsyncConnect();

      TmrBeg = 0;
      while ((getState() == 6) && (Timeout > TmrBeg || Timeout == 0))
      {
        channel = FSocket.getChannel();
        if (channel.isBlocking())
          channel.configureBlocking(false);
        sockWriteKey = channel.register(FSelector, SelectionKey.OP_WRITE);

        secChannel = SocketSecond.FSocket.getChannel();
        // WriteAndEx adds OP_WRITE and ReadRequired adds OP_READ for the secondary socket; with
        // both false the key has an interest set of 0 and only stays registered.
        if (!WriteAndEx)
          opSet = 0;
        else
          opSet = SelectionKey.OP_WRITE;
        if (ReadRequired)
          opSet |= SelectionKey.OP_READ;
        if (secChannel.isBlocking())
          secChannel.configureBlocking(false);
        secReadKey = secChannel.register(FSelector, opSet);

        AbortResult = -1;
        // The remaining time is multiplied by 1000 and given to select as milliseconds: Timeout 5
        // with TmrBeg 2 gives 3000.
        if (Timeout == 0)
          eventLen = -1;
        else
          eventLen = (Timeout - TmrBeg) * 1000;

        sTime = SBUtils.utcNow();
        try
        {
          // A computed wait of 0 becomes 1 ms, because select(0) would block without limit.
          if (eventLen == 0)
            eventLen = 1;

          try
          {
            FSelector.select(eventLen);
            eventCount = FSelector.selectedKeys().size();
          }
          catch (Exception e) {
            if (SBUtils.defaultExceptionHandler(e))
              throw e;
            eventCount = -1;
          }

          // An error from select (-1) moves to state 2 and returns LastNetError; a timeout (0)
          // continues the loop.
          if (eventCount <= 0)
          {
            if (eventCount == -1)
            {
              FState = 2;
              AbortResult = LastNetError;
              Result = AbortResult;
              DoAfterAbort = 2;
            }
            else
              DoAfterAbort = 0;
          }
          else
          {
            TSBBoolean.assign(false).fpcDeepCopy(Abort);

            if ($asyncConnectEx$1227$fd_ISSET(nested, SocketSecond.FSocket, FSelector.selectedKeys()))
            {
              // eventType is a bit set: 1 when the secondary socket is readable, 4 when it is
              // writable, 0 for neither.
              if (!secReadKey.isReadable())
                eventType = 0;
              else
                eventType = 1;

              if (secReadKey.isWritable())
                eventType |= 4;

              TSBBoolean.assign(false).fpcDeepCopy(Abort);
              if (evt.method.code != null)
              {
                evt.invoke(this, SocketSecond, eventType, Abort);
              }
            }

            if ($asyncConnectEx$1227$fd_ISSET(nested, FSocket, FSelector.selectedKeys()))
            {
              // connection established
              DoAfterAbort = 4;
            }
            else if (TSBBoolean.assign(Abort))
            {
              // On an abort requested by the handler, the connection is closed forcibly and
              // AbortResult, still -1 here, is returned.
              FState = 2;
              close(true);
              Result = AbortResult;
              DoAfterAbort = 2;
            }
            else
              DoAfterAbort = 0;
          }
        }
        finally {
          // Both keys are cancelled on every pass, so the next pass registers the channels afresh.
          sockWriteKey.cancel();
          if (secReadKey != null)
          {
            secReadKey.cancel();
          }
        }

        // 2 returns at once, 4 re-enters the loop without adding time so that the state is checked
        // again, and 0 adds the elapsed time and waits again.
        if (DoAfterAbort != 0)
        {
          if (DoAfterAbort != 2)
            continue;
          return Result;
        }

        long startTime = sTime.getTime();
        // Rounding up after adding 0.5 counts each pass as at least 1 ms, so the loop always moves
        // toward the timeout.
        TmrBeg += Math.round(SBUtils.utcNow().getTime() - startTime + 0.5F);
      }

      // Leaving the loop in any state other than 4 counts as a timeout: state 2 and code 10060.
      if (getState() == 4)
        Result = 0;
      else
      {
        FState = 2;
        LastNetError = 10060;
        Result = 10060;
      }

      if (FState == 4)
        doAfterConnect();
    }

    return Result;
  }

  /**
   * A reverse lookup of the bound address; before a bind or connect (states other than 3 and 4) it
   * returns "".
   */
  public final String getLocalHostName() throws UnknownHostException {
    if (getState() == 3 || getState() == 4)
      return InetAddress.getByName(this.getBoundAddress()).getHostName();

    return "";
  }

  /**
   * Through a SOCKS proxy or tunnel the socket's peer is the proxy, so "" is returned instead of
   * the proxy's address.
   */
  public final String getRemoteAddress() {
    if (!FUseSocks && !FUseWebTunneling)
      return FSocket.getInetAddress().getHostAddress();

    return "";
  }

  /**
   * Extracts the authentication data that follows the Proxy-Authenticate header.
   *
   * @param a full HTTP tunneling response
   * @return the authentication data, or an empty string if the header is absent
   */
  public static final String $httpConnect$1004$extractAuthData(SocketHttpConnectFrame nested, byte[] a) {
    String result = "";
    int AuthBeg;

    String tempStr = SBUtils.stringOfBytes(a);

    AuthBeg = SBStrUtils.stringIndexOf(tempStr, httpConnect$$309$extractAuthData$$880$Tag);
    if (AuthBeg < 1)
      return result;

    // Positions are 1-based. With "Proxy-Authenticate: Basic realm=x\r\n" at position 1, removing
    // 1 + 19 characters takes off the 19-character tag and the space after it; removing through
    // the next space then drops "Basic", and the loop below copies "realm=x" up to the CR.
    tempStr = SBStrUtils.stringRemove(tempStr, 1, AuthBeg + (httpConnect$$309$extractAuthData$$880$Tag == null ? 0 : httpConnect$$309$extractAuthData$$880$Tag.length()));
    AuthBeg = SBStrUtils.stringIndexOf(tempStr, (char) 32);

    tempStr = SBStrUtils.stringRemove(tempStr, 1, AuthBeg);

    if ((tempStr == null ? 0 : tempStr.length()) >= 1)
    {
      int TempLen = tempStr.length();
      int Int_i = 1;
      while (TempLen >= Int_i)
      {
        if (tempStr.charAt((1-1) + (Int_i-1)) == (char) 13)
          break;
        result += system.fpc_uchar_to_unicodestr(tempStr.charAt((1-1) + (Int_i-1)));
        Int_i++;
      }
    }
    return result;
  }

  /**
   * Extracts the content length announced in an HTTP response.
   *
   * @param a full HTTP tunneling response
   * @return -2 for chunked transfer encoding, the content length, or -1 if it can't be read
   */
  public static final int $httpConnect$1004$extractContentLength(SocketHttpConnectFrame nested, byte[] a) {
    int result;
    String temps = SBUtils.stringOfBytes(a);
    String LenStr = "";

    int AuthDataBeg = SBStrUtils.stringIndexOf(temps, httpConnect$$309$extractContentLength$$886$Tag1);
    if (AuthDataBeg < 1) {
      AuthDataBeg = SBStrUtils.stringIndexOf(temps, httpConnect$$309$extractContentLength$$886$Tag2);
    }

    /**
     * Transfer-Encoding field was found
     */
    if (AuthDataBeg >= 1) {
      result = -2;
      return result;
    }

    /**
     * Transfer-Encoding field not found; try reading Content-Length header
     */
    AuthDataBeg = SBStrUtils.stringIndexOf(temps, httpConnect$$309$extractContentLength$$886$Tag3);
    if (AuthDataBeg >= 1) {
      temps = SBStrUtils.stringRemove(temps,
        1,
        (AuthDataBeg + (httpConnect$$309$extractContentLength$$886$Tag3 == null ? 0 : httpConnect$$309$extractContentLength$$886$Tag3.length()))
        );
      // LenEnd is the position of the next CRLF; removing from there to the end leaves only the
      // value, so " 42\r\nServer: x" becomes " 42", which stringTrim turns into 42.
      int LenEnd = SBStrUtils.stringIndexOf(temps, "\r\n");
      temps = SBStrUtils.stringRemove(temps,
        LenEnd,
        ((temps == null ? 0 : temps.length()) - LenEnd) + 1
        );

      if ((temps == null ? 0 : temps.length()) >= 1) {
        int TempLen = temps.length();
        int Int_i = 1;
        while (TempLen >= Int_i) {
          if (temps.charAt((1-1) + (Int_i-1)) == (char) 13)
            break;
          LenStr += system.fpc_uchar_to_unicodestr(temps.charAt((1-1) + (Int_i-1)));
          Int_i++;
        }
      }
    }

    // Without either header LenStr stays empty, and strToIntDef returns -1.
    result = SBStrUtils.strToIntDef(SBStrUtils.stringTrim(LenStr), -1);

    return result;
  }

  // Opens a tunnel through an HTTP proxy with a CONNECT request.
  // State 4 is the connected state, 96269 the proxy error code.
  protected final int httpConnect(int timeout, String[] params)
  {
    try
    {
      SocketHttpConnectFrame nestedVars = new SocketHttpConnectFrame();
      TSBBoolean authRetry = new TSBBoolean();
      byte[] authData = new byte[0];
      byte[] totalBuffer = new byte[0];

      nestedVars.$self = this;
      nestedVars.$self.FWebTunnelResponseHeaders.clear();
      nestedVars.$self.FWebTunnelResponseBody = "";
      // The proxy address is swapped in for asyncConnect and the target restored in finally, so
      // FRemoteAddress names the final host again whatever happens during the connect.
      String originalRemoteAddress = nestedVars.$self.FRemoteAddress;
      int originalRemotePort = nestedVars.$self.FRemotePort & 0xffff;
      nestedVars.$self.FRemoteAddress = nestedVars.$self.FWebTunnelAddress;
      nestedVars.$self.FRemotePort = nestedVars.$self.FWebTunnelPort;
      TSBBoolean.assign(false).fpcDeepCopy(authRetry);
      int result;
      try
      {
        result = nestedVars.$self.asyncConnect(timeout);
      }
      finally
      {
        nestedVars.$self.FRemoteAddress = originalRemoteAddress;
        nestedVars.$self.FRemotePort = originalRemotePort;
      }
      // Request and reply share one 2048-byte buffer: socksSendReceive sends from it and then
      // fills it with the reply.
      byte[][] bufRef = new byte[][]{new byte[0]};
      SBUtils.setLength(bufRef, 2048);
      byte[] requestBuffer = bufRef[0];
      try
      {
        if (nestedVars.$self.FState == 4)
        {
          // The block repeats only while authRetry is true after a pass.
          do
          {
            String request;
            if (nestedVars.$self.FWebTunnelAuthentication == 0
                || SBStrUtils.stringIsEmpty(nestedVars.$self.FWebTunnelUserId)
                || SBStrUtils.stringIsEmpty(nestedVars.$self.FWebTunnelPassword))
            {
              boolean isIPv6;
              try
              {
                // An address that contains ':', is not already bracketed and parses as IPv6 is
                // written in [ ] form, as URI authority syntax requires for IPv6 literals:
                // 2001:db8::1 with port 443 gives "CONNECT [2001:db8::1]:443 HTTP/1.1".
                isIPv6 = originalRemoteAddress.indexOf(':') >= 0 && !originalRemoteAddress.startsWith("[")
                    && SBSocket.isIPv6Address(InetAddress.getByName(originalRemoteAddress));
              }
              catch (Exception e)
              {
                if (SBUtils.defaultExceptionHandler(e))
                  throw e;
                isIPv6 = false;
              }
              if (!isIPv6)
                request = SBStrUtils.format("CONNECT %s:%s HTTP/1.1\r\nHost: %s:%s\r\n"
                    + nestedVars.$self.getRequestHeaders() + "\r\n",
                    new Object[]{originalRemoteAddress, Integer.valueOf(originalRemotePort).toString(),
                    originalRemoteAddress, Integer.valueOf(originalRemotePort).toString()});
              else
                request = SBStrUtils.format("CONNECT [%s]:%s HTTP/1.1\r\nHost: [%s]:%s\r\n"
                    + nestedVars.$self.getRequestHeaders() + "\r\n",
                    new Object[]{originalRemoteAddress, Integer.valueOf(originalRemotePort).toString(),
                    originalRemoteAddress, Integer.valueOf(originalRemotePort).toString()});
            }
            else
            {
              // Basic credentials are "user:password" in Base64 and are sent in the
              // Proxy-Authorization header of the CONNECT request.
              String userPass = SBStrUtils.format("%s:%s",
                  new Object[]{nestedVars.$self.FWebTunnelUserId, nestedVars.$self.FWebTunnelPassword});
              byte[] userPassBytes = SBUtils.getBytesStr(userPass);
              // the first call only reports the encoded length
              byte[][] authRef = new byte[][]{authData};
              int[] authLenRef = {0};
              SBEncoding.base64Encode(userPassBytes, authRef, authLenRef, false);
              int b64len = authLenRef[0];
              byte[][] resizeRef = new byte[][]{authRef[0]};
              SBUtils.setLength(resizeRef, b64len);
              authData = resizeRef[0];
              if (b64len > 0)
              {
                byte[][] encodeRef = new byte[][]{authData};
                int[] encodeLenRef = {b64len};
                // The second call encodes into the buffer sized by the first call, and the result
                // is trimmed to the length it reports.
                SBEncoding.base64Encode(SBUtils.getBytesStr(userPass), encodeRef, encodeLenRef, false);
                byte[][] finalRef = new byte[][]{encodeRef[0]};
                SBUtils.setLength(finalRef, encodeLenRef[0]);
                authData = finalRef[0];
              }
              boolean isIPv6;
              try
              {
                isIPv6 = originalRemoteAddress.indexOf(':') >= 0 && !originalRemoteAddress.startsWith("[")
                    && SBSocket.isIPv6Address(InetAddress.getByName(originalRemoteAddress));
              }
              catch (Exception e)
              {
                if (SBUtils.defaultExceptionHandler(e))
                  throw e;
                isIPv6 = false;
              }
              if (!isIPv6)
                request = SBStrUtils.format("CONNECT %s:%s HTTP/1.1\r\nHost: %s:%s\r\n"
                    + nestedVars.$self.getRequestHeaders() + "Proxy-Authorization: Basic %s\r\n\r\n",
                    new Object[]{originalRemoteAddress, Integer.valueOf(originalRemotePort).toString(),
                    originalRemoteAddress, Integer.valueOf(originalRemotePort).toString(),
                    SBUtils.getStringASCII(authData, 0, authData != null ? authData.length : 0)});
              else
                request = SBStrUtils.format("CONNECT [%s]:%s HTTP/1.1\r\nHost: [%s]:%s\r\n"
                    + nestedVars.$self.getRequestHeaders() + "Proxy-Authorization: Basic %s\r\n\r\n",
                    new Object[]{originalRemoteAddress, Integer.valueOf(originalRemotePort).toString(),
                    originalRemoteAddress, Integer.valueOf(originalRemotePort).toString(),
                    SBUtils.getStringASCII(authData, 0, authData != null ? authData.length : 0)});
            }
            byte[] requestBytes = SBUtils.getBytesStr(request);
            int requestLength = requestBytes != null ? requestBytes.length : 0;
            SBUtils.sbMove(requestBytes, 0, requestBuffer, 0, requestLength);
            byte[][] sendRef = new byte[][]{requestBuffer};
            int[] sentRef = new int[1];
            byte[][] recvRef = new byte[][]{requestBuffer};
            int[] recvLenRef = new int[1];
            // With waitForEOL true, socksSendReceive keeps reading until the reply contains a
            // blank line (CRLFCRLF or LFLF), so the whole header block is in requestBuffer.
            boolean exchanged = nestedVars.$self.socksSendReceive(timeout, sendRef, requestLength, sentRef,
                recvRef, 2048, recvLenRef, true);
            int sentLength = sentRef[0];
            requestBuffer = recvRef[0];
            int recvBufferLength = recvLenRef[0];
            if (!exchanged)
              result = 96269;
            // A failed exchange, or fewer than 12 bytes sent, ends with the tunnel error 96269
            // before the reply is parsed.
            if (sentLength < 12)
              result = 96269;
            if (result == 96269)
              return result;

            // status line: "HTTP/<major>.<minor> <code>"
            int httpVer = 0;
            int i = 0;
            int j = 0;
            try
            {
              // Fixed offsets read "HTTP/1.1 200": byte 5 is the major version digit, byte 7 the
              // minor, bytes 9..11 the code, giving httpVer 1, i 1 and j 200. A parse failure
              // swallowed by the handler leaves the values at 0.
              httpVer = Integer.parseInt(SBUtils.getStringASCII(requestBuffer, 5, 1));
              i = Integer.parseInt(SBUtils.getStringASCII(requestBuffer, 7, 1));
              j = Integer.parseInt(SBUtils.getStringASCII(requestBuffer, 9, 3));
            }
            catch (Exception e)
            {
              if (SBUtils.defaultExceptionHandler(e))
                throw e;
            }
            // Only HTTP/1.0 and HTTP/1.1 replies pass this check; the status code is judged
            // further below.
            if (httpVer != 1 || i != 0 && i != 1)
              result = 96269;
            else
              result = 0;
            if (j / 100 == 2)
              TSBBoolean.assign(false).fpcDeepCopy(authRetry);
            // A body with a known length is completed by polling for the bytes not yet received:
            // with Content-Length 100 and 40 body bytes in the buffer, 60 more are requested. A
            // chunked body is polled until the final zero chunk.
            int contentLength = $httpConnect$1004$extractContentLength(nestedVars, requestBuffer);
            byte[] moreData = SBUtils.emptyArray();
            if (contentLength > 0)
            {
              $httpConnect$1004$extractResponseHeadersAndBody(nestedVars, requestBuffer, recvBufferLength);
              moreData = $httpConnect$1004$pollRemainingData(nestedVars, timeout,
                  contentLength - nestedVars.$self.FWebTunnelResponseBodyLen);
            }
            else if (contentLength == -2)
            {
              moreData = $httpConnect$1004$pollRemainingData(nestedVars, timeout, -1);
            }
            // The reply is cut to the bytes actually received before the extra data is appended,
            // so the zero padding of the 2048-byte buffer is not included.
            if ((moreData != null ? moreData.length : 0) > 0)
            {
              byte[][] joinRef = new byte[][]{requestBuffer};
              SBUtils.setLength(joinRef, recvBufferLength);
              requestBuffer = SBUtils.sbConcatArrays(joinRef[0], moreData);
              recvBufferLength += moreData != null ? moreData.length : 0;
            }
            nestedVars.$self.FProxyResult = j;
            nestedVars.$self.FWebTunnelResponseHeaders.clear();
            $httpConnect$1004$extractResponseHeadersAndBody(nestedVars, requestBuffer, recvBufferLength);
            // A non-2xx status fails the connect unless authRetry is set while authentication is
            // configured; the read buffer is emptied so no reply bytes reach the application.
            if (j / 100 != 2 && (TSBBoolean.not(authRetry) || nestedVars.$self.FWebTunnelAuthentication == 0))
            {
              nestedVars.$self.FBufLen = 0;
              nestedVars.$self.FBufStart = 0;
              TSBBoolean.assign(false).fpcDeepCopy(authRetry);
              result = 96269;
            }
            if (result == 0)
            {
              $httpConnect$1004$extractAuthData(nestedVars, requestBuffer);
              if (j / 100 == 2)
              {
                byte[][] totalRef = new byte[][]{totalBuffer};
                SBUtils.setLength(totalRef, recvBufferLength);
                totalBuffer = totalRef[0];
                SBUtils.sbMove(requestBuffer, 0, totalBuffer, 0, recvBufferLength);
                // data that followed the response headers goes back to the read buffer
                int headersEnd = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CRLFCRLFByteArray), totalBuffer, 0);
                // Bytes after the blank line already belong to the tunnel and are pushed back for
                // the next read. This happens whenever at least one such byte exists: with 100
                // bytes and the separator at 90, 6 bytes from offset 94 are returned.
                if (headersEnd >= 0 && headersEnd < recvBufferLength - 4)
                  nestedVars.$self.returnData(requestBuffer, headersEnd + 4, recvBufferLength - headersEnd - 4);
                else
                {
                  int lfEnd = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.LFLFByteArray), totalBuffer, 0);
                  if (lfEnd >= 0 && lfEnd < recvBufferLength - 2)
                    nestedVars.$self.returnData(requestBuffer, lfEnd + 2, recvBufferLength - lfEnd - 2);
                }
              }
            }
          }
          while (!TSBBoolean.equal(authRetry, false));
        }
      }
      finally
      {
        // When the proxy connection was made but the tunnel failed, the socket is closed forcibly
        // so it does not stay connected to the proxy.
        if (nestedVars.$self.FState == 4 && result != 0)
          nestedVars.$self.close(true);
      }
      return result;
    }
    catch (Throwable undeclared)
    {
      throw rethrow$(undeclared);
    }
  }

  // Reads further response data; a contentLength of -1 reads a chunked body up to its final "0\r\n\r\n".
  public static final byte[] $httpConnect$1004$pollRemainingData(SocketHttpConnectFrame nestedVars, int timeout, int contentLength)
  {
    TSBInteger received = new TSBInteger();
    byte[][] resultRef = new byte[][]{new byte[0]};
    SBUtils.setLength(resultRef, 0);
    byte[] result = resultRef[0];
    byte[][] bufRef = new byte[][]{new byte[0]};
    SBUtils.setLength(bufRef, 8192);
    byte[] buf = bufRef[0];
    int acc = 0;
    int totalReceived = 0;
    try
    {
      // Reads until timeout ms have accumulated (0 means no limit) and, for a known length, until
      // that many bytes have arrived; the -1 mode runs until the terminator check below.
      while ((timeout > acc || timeout == 0) && (contentLength == -1 || contentLength > totalReceived))
      {
        Date t = SBUtils.now();
        // Only successful reads that return bytes are appended; an empty read still costs time, so
        // the loop keeps going until the timeout.
        if (nestedVars.$self.receive(buf, 8192, received) == 0 && TSBInteger.greater(received, 0))
        {
          totalReceived = TSBInteger.assign(TSBInteger.plus(totalReceived, received));
          int bufLen = result != null ? result.length : 0;
          byte[][] growRef = new byte[][]{result};
          SBUtils.setLength(growRef, TSBInteger.assign(TSBInteger.plus(bufLen, received)));
          result = growRef[0];
          SBUtils.sbMove(buf, 0, result, bufLen, TSBInteger.assign(received));
        }
        int resultLen = result != null ? result.length : 0;
        if (contentLength == -1 && resultLen >= 5
            && (result[resultLen - 1] & 0xff) == '\n' && (result[resultLen - 2] & 0xff) == '\r'
            && (result[resultLen - 3] & 0xff) == '\n' && (result[resultLen - 4] & 0xff) == '\r'
            && (result[resultLen - 5] & 0xff) == '0')
          break;
        long startTime = t.getTime();
        // The same round-up as elsewhere, so each pass adds at least 1 ms to acc.
        acc += Math.round(SBUtils.now().getTime() - startTime + 0.5F);
      }
    }
    finally
    {
      SBUtils.releaseArray(new byte[][]{buf});
    }
    return result;
  }

  // Splits the response into header lines and body and stores them in the web tunnel fields.
  public static final void $httpConnect$1004$extractResponseHeadersAndBody(SocketHttpConnectFrame nestedVars, byte[] data, int dataLen)
  {
    byte[][] dataRef = new byte[][]{new byte[0]};
    SBUtils.setLength(dataRef, dataLen);
    byte[] response = dataRef[0];
    SBUtils.sbMove(data, 0, response, 0, dataLen);
    // Without a blank line the tunnel fields keep their previous values.
    int respEndCRLFCRLF = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CRLFCRLFByteArray), response, 0);
    if (respEndCRLFCRLF >= 0)
    {
      int bodyStart = respEndCRLFCRLF + SBUtils.constLength(SBConstants.CRLFCRLFByteArray);
      byte[] bodybuf = SBStrUtils.sbCopy(response, bodyStart, (response != null ? response.length : 0) - bodyStart);
      nestedVars.$self.FWebTunnelResponseBody = SBUtils.stringOfBytes(bodybuf);
      nestedVars.$self.FWebTunnelResponseBodyLen = bodybuf != null ? bodybuf.length : 0;
      byte[][] headersRef = new byte[][]{response};
      SBUtils.setLength(headersRef, respEndCRLFCRLF);
      byte[] respHeaders = headersRef[0];
      int crlfLen = SBUtils.constLength(SBConstants.CRLFByteArray);
      // header lines start after the status line
      int startPos = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CRLFByteArray), respHeaders, 0);
      // startPos skips the status line: "HTTP/1.1 200 OK\r\nA: 1\r\nB: 2" adds "A: 1" and "B: 2".
      // If the block holds only a status line, startPos stays 0 and that line itself is added.
      startPos = startPos < 0 ? 0 : startPos + crlfLen;
      while (true)
      {
        int crlf = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CRLFByteArray), respHeaders, startPos);
        String s;
        if (crlf != -1)
        {
          s = SBUtils.stringOfBytes(SBStrUtils.sbCopy(respHeaders, startPos, crlf - startPos));
          crlf += crlfLen;
        }
        else
          s = SBUtils.stringOfBytes(SBStrUtils.sbCopy(respHeaders, startPos, respEndCRLFCRLF - startPos));
        nestedVars.$self.FWebTunnelResponseHeaders.add(s);
        if (crlf == -1)
          break;
        startPos = crlf;
      }
      SBUtils.releaseArray(new byte[][]{bodybuf});
    }
  }

  /**
   * Creates whichever of the three sockets are missing and a new selector, then applies Nagle and
   * buffer settings. From state 0 it goes through 1 to 2; called in state 2 it only reapplies the
   * options. Returns 0, or -1 with the state back at 0 when creation failed and the error was
   * swallowed.
   */
  protected final int init(boolean usingIPv6)
  {
    try
    {
      // Only states 0 and 2 are allowed, so init cannot replace sockets that are bound, connected
      // or listening.
      if (FState != 0 && FState != 2)
        throw new EElSocketError(96258, "Wrong socket state %d in %s", getState(), "Init");

      FBufStart = 0;
      FBufLen = 0;
      int result = 0;
      if (FState == 0) {
        FState = 1;
        try
        {
          if (FSocket == null) FSocket = new Socket();
          if (FDgrSocket == null) FDgrSocket = new DatagramSocket();
          if (FServerSocket == null) FServerSocket = ServerSocketChannel.open().socket();
          createNewSelector();

          // Only true is recorded here; a false argument leaves an earlier FUsingIPv6 value in
          // place.
          if (usingIPv6)
          {
            FUsingIPv6 = true;
          }
        }
        catch (Exception ex)
        {
          if (SBUtils.defaultExceptionHandler(ex)) throw ex;
          result = -1;
          FState = 0;
        }
      }

      if (0 == result) {
        FState = 2;
      }

      // Called with false, so a type-0 socket in state 2 gets TCP_NODELAY switched on.
      doSetUseNagle(false);
      // setting buffer's properties
      if (FSendBufferSize > 0)
      {
        setSocketSendBufferSize(FSendBufferSize);
      }
      else
      {
        if (FAutoAdjustBuffersSize)
        {
          setSocketSendBufferSize(FMaxBufferSize);
        }
      }
      if (FRecvBufferSize > 0)
      {
        setSocketRecvBufferSize(FRecvBufferSize);
      }
      else
      {
        if (FAutoAdjustBuffersSize)
        {
          setSocketRecvBufferSize(FMaxBufferSize);
        }
      }

      return result;
    }
    catch (Throwable thrown)
    {
      throw rethrow$(thrown);
    }
  }

  /**
   * A connected socket (state 4) reads through receive and reports the stored peer. A bound
   * datagram socket (state 3) takes one packet of up to size bytes; a longer datagram is cut to
   * size by DatagramPacket.
   */
  public final int receiveFrom(byte[][] buffer, int size, int[] readen, String[] fromAddress, short[] fromPort)
  {
    try
    {
      int result = -1;
      byte[] bytes = {};
      if (getState() == 4) {
        int localSize = size;
        byte[][] bufferWrapped = {buffer[0]};
        int[] readenWrapped = {readen[0]};
        result = this.receive(bufferWrapped, localSize, readenWrapped);
        buffer[0] = bufferWrapped[0];
        readen[0] = readenWrapped[0];
        fromAddress[0] = this.FRemoteAddress;
        // Ports above 32767 become negative shorts; callers mask with 0xffff, as the receiveFrom
        // overload with TSBInteger does.
        fromPort[0] = (short) (this.FRemotePort & 0xffff);
      }
      else {
        if (getState() != 3) {
          throw new EElSocketError(96258, "Wrong socket state %d in %s",
              getState(), "ReceiveFrom");
        }

        try {
          byte[][] bytesWrapped = {bytes};
          SBUtils.setLength(bytesWrapped, size, false);
          bytes = bytesWrapped[0];
          DatagramPacket packet = new DatagramPacket(bytes, size);
          FDgrSocket.receive(packet);
          readen[0] = packet.getLength();
          fromPort[0] = (short) (packet.getPort() & 0xffff);
          if (packet.getAddress() != null)
            fromAddress[0] = packet.getAddress().getHostAddress();
          SBUtils.sbMove(
              bytes, 0,
              buffer[0], 0, readen[0], false);
          result = 0;
        } catch (Exception ex) {
          // readen is set to 0 only when the handler does not ask for the exception; the exception
          // is rethrown in both cases.
          if (!SBUtils.defaultExceptionHandler(ex))
            readen[0] = 0;
          throw ex;
        }
      }
      return result;
    }
    catch (Throwable thrown)
    {
      throw rethrow$(thrown);
    }
  }

  /**
   * In state 4 it sends on the connection and ignores toAddress. Otherwise it binds to the
   * outgoing interface if one is set, resolves the target, makes sure init has run with a fitting
   * family, and sends one datagram; it returns 0, -1, or LastNetError when the bind failed.
   */
  public final int sendTo(byte[] buffer, int offset, int size, int[] sent, String toAddress, short toPort)
  {
    try
    {
      int result = -1;
      int port = 0;
      port = toPort & 0xffff;
      if (getState() == 4) {
        byte[] bufferWrapped = buffer;
        int[] sentWrapped = {sent[0]};
        result = send(bufferWrapped, offset, size, sentWrapped);
        sent[0] = sentWrapped[0];
      } else {
        // a local interface is set: bind to it first
        String localAddr = FLocalBinding.getLocalIntfAddress();
        boolean wasLocalAddr = localAddr != null ? localAddr.length() != 0 : false;
        if (wasLocalAddr && FState != 3) {
          String tmpRemoteAddress = FRemoteAddress;
          int bindresult, bindfailed;
          try {
            bindresult = bind(true, false);
            bindfailed = bindresult != 0 ? 1 : 0;
            if (bindfailed != 0) {
              sent[0] = 0;
              bindresult = LastNetError;
            }
          } finally {
            FRemoteAddress = tmpRemoteAddress;
          }

          if (bindfailed != 0) {
            return bindresult;
          }
        }
        InetAddress addr;
        // Once sockets exist their family is fixed, so the target must match FUsingIPv6 in both
        // directions.
        if (getState() != 0) {
          addr = SBSocket.resolveHostName(toAddress, FUsingIPv6);
          if (addr == null) {
            throw new EElSocketError(96260,
                "Invalid address");
          }
          if ((FUsingIPv6 && (!SBSocket.isIPv6Address(addr)))
              || (!FUsingIPv6 && SBSocket.isIPv6Address(addr))) {
            throw new EElSocketError(
                96262,
                "Socket handle is IPv6 and could not be used with IPv4 address");
          }

        } else {
          // From state 0 the target is resolved through FDNS, and init creates the sockets with
          // the family that suits the resolved address.
          addr = FDNS.resolveHostName(toAddress, FUseIPv6);
          if (addr == null) {
            throw new EElSocketError(96260,
                "Invalid address");
          }
          if (SBSocket.isIPv6Address(addr)) {
            if (init(FUseIPv6) != 0) {
              throw new EElSocketError(96259,
                  "Not a socket");
            }

          } else {
            if (init(false) != 0) {
              throw new EElSocketError(96259,
                  "Not a socket");
            }
          }
        }
        DatagramPacket packet = new DatagramPacket(SBUtils.byteArrayToJByteArray(buffer), offset, size, addr, port);
        try {
          FDgrSocket.send(packet);
          sent[0] = packet.getLength();
          // After the first send from state 2 the system has chosen the local port, so it is
          // recorded here together with the family of the local address.
          if (FState == 2) {
            FBoundPort = FDgrSocket.getLocalPort();
            FBoundAddress = FDgrSocket.getLocalAddress().getHostAddress();
            if (SBSocket.isIPv6Address(FDgrSocket.getLocalAddress()))
            {
              FUsingIPv6 = true;
            }
          }
          result = 0;
        } catch (Exception ex) {
          if (SBUtils.defaultExceptionHandler(ex)) throw ex;
          result = -1;
        }
      }
      return result;
    }
    catch (Throwable thrown)
    {
      throw rethrow$(thrown);
    }
  }

  /**
   * Starts new one-second bandwidth periods for both directions at the moment of connecting, with
   * nothing counted yet.
   */
  protected void doAfterConnect()
  {
    FblLastSentTime = (int)SBUtils.getTickCount();
    FblLastRecvTime = FblLastSentTime;
    FblLastSentSize = 0;
    FblLastRecvSize = 0;
  }

  /**
   * Reads from the stream channel directly into buffer[0]; end of stream (-1) becomes 0, so
   * callers treat 0 as "closed or nothing read". size must not exceed buffer[0].length, or
   * ByteBuffer.wrap throws IndexOutOfBoundsException.
   */
  protected final int internalReceive(byte[][] buffer, int size) throws IOException
  {
    int result = -1;
    ByteBuffer bytes = ByteBuffer.wrap(SBUtils.byteArrayToJByteArray(buffer[0]), 0, size);

    result = FSocket.getChannel().read(bytes);
    if (result == -1) {
      //The channel has reached end-of-stream
      result = 0;
    }

    return result;
  }

  /**
   * Serves buffered bytes first; when the window is empty it reads from the channel, applying the
   * incoming speed limit and the buffer auto-sizing. Returns 0 with readen set, or -1 with readen
   * 0 when the read failed; a connection that has ended gives 0 with readen 0.
   */
  public final int receive(byte[][] buffer, int size, int[] readen)
  {
    int result = -1;

    if (getState() != 4)
      throw new EElSocketError(96258,
          "Wrong socket state %d in %s", getState(), "Receive");

    int max_read = size;

    // Once more than 1000 ms of receive time has accumulated, the average rate in bytes per ms is
    // compared with the previous one: an equal or higher rate shrinks the socket buffer by one
    // step while it is above the minimum, a lower rate grows it while it is below the maximum.
    if (FAutoAdjustBuffersSize && ((FTotalRecvTime) > 1000))
    {
      int ttm = FTotalRecvTime;
      int newspeed = FTotalRecvSize/ttm;
      if (FLastRecvSpeed > 0)
      {
        if ((FLastRecvSpeed <= newspeed) && (FMinBufferSize < FAutoRecvBufferSize))
        {
          // set buffer size smaller
          setSocketRecvBufferSize(FAutoRecvBufferSize - SBSocket.clp2((int)system.fpc_round_real(FBuffersAdjustStep * FAutoRecvBufferSize)));
          FTotalRecvSize = 0;
          FTotalRecvTime = 0;
        }
        else if (FMaxBufferSize > FAutoRecvBufferSize)
        {
          // set buffer size larger
          setSocketRecvBufferSize(FAutoRecvBufferSize + SBSocket.clp2((int)system.fpc_round_real(FBuffersAdjustStep * FAutoRecvBufferSize)));
          FTotalRecvSize = 0;
          FTotalRecvTime = 0;
        }
      }
      FLastRecvSpeed = newspeed;
      if (FLastRecvTime == 0)
        FLastRecvTime = (int)SBUtils.getTickCount();
    }

    if (FBufStart >= FBufLen) {
      // in case of no more data in buffer
      if (FIncomingSpeedLimit <= 0)
      {
        max_read = size;
      }
      else if (FBandwidthPolicy == 1)
      {
        // wait until the current one-second period allows more data
        boolean quotaLeft = false;
        int tm = (int)SBUtils.getTickCount();
        // unsigned compare: less than 1000 ms passed since the period started
        while ((SBUtils.tickDiff(FblLastRecvTime, tm) ^ 0x80000000) < (1000 ^ 0x80000000))
        {
          // The request is cut to the quota left in the current period: a limit of 10000 with 8000
          // already received and a size of 4096 reads at most 2000.
          max_read = (int)SBUtils.min(size, FIncomingSpeedLimit - FblLastRecvSize);
          if (max_read > 0) {
            quotaLeft = true;
            break;
          }
          SBThreading.sleep(100);
          tm = (int)SBUtils.getTickCount();
        }
        // The period expired without quota being left, so a new period starts now and allows up to
        // the whole limit.
        if (!quotaLeft) {
          // a new period starts
          FblLastRecvSize = 0;
          max_read = (int)SBUtils.min(size, FIncomingSpeedLimit);
          FblLastRecvTime = tm;
        }
      }
      else
      {
        max_read = size;
      }

      int received;
      try {
        // When FBuffer can hold max_read, data is read into FBuffer first (its whole length when
        // there is no speed limit), and a recursive call serves the request from the buffer: a
        // 1024-byte request can read up to 16384 bytes and return 1024, keeping the rest for later
        // calls.
        if ((FBuffer != null ? FBuffer.length : 0) >= max_read) {
          if (FIncomingSpeedLimit == 0) {
            max_read = (FBuffer != null ? FBuffer.length : 0);
          }
          // fill the internal buffer, then serve the request from it
          byte[][] buff = { FBuffer };
          int r = internalReceive(buff, max_read);
          FBuffer = buff[0];

          FblLastRecvSize += r;

          FBufLen = r;
          // An empty read yields readen 0 and result 0, with nothing buffered.
          if (FBufLen <= 0) {
            readen[0] = 0;
            return 0;
          }
          // do recursive call
          byte[][] buff1 = {buffer[0]};
          int[] readen1 = {readen[0]};
          receive(buff1, size, readen1);
          buffer[0] = buff1[0];
          readen[0] = readen1[0];
          return 0;
        }

        // read the data directly into the return buffer
        byte[][] buff = { buffer[0] };
        received = internalReceive(buff, max_read);
        buffer[0] = buff[0];

        FblLastRecvSize += received;
      }
      catch (Throwable th) {
        // Any failure of the read gives readen 0, and result stays -1.
        readen[0] = 0;
        received = -1;
      }

      if (received != -1) {
        readen[0] = received;
        result = 0;
      }
      else {
        readen[0] = 0;
      }
    }
    else {
      // data is present in buffer - read it
      if ((FBufLen - FBufStart) <= size) {
        // Example: FBufStart 1000 and FBufLen 1500 with size 1024 hand out 500 bytes and empty the
        // window; with size 200 they hand out 200 and FBufStart moves to 1200.
        readen[0] = FBufLen - FBufStart;
      }
      else {
        readen[0] = size;
      }

      SBUtils.sbMove(
          FBuffer, FBufStart,
          buffer[0], 0, readen[0]);
      if ((FBufLen - FBufStart) <= readen[0]) {
        FBufStart = 0;
        FBufLen = 0;
      }
      else {
        FBufStart += readen[0];
      }
      result = 0;
    }

    if (FAutoAdjustBuffersSize && (result == 0))
    {
      // The time since the last successful receive and the bytes handed out feed the rate check at
      // the top of the next call.
      int tm = (int)SBUtils.getTickCount();
      int elapsed = SBUtils.tickDiff(FLastRecvTime, tm);
      FLastRecvTime = tm;
      FTotalRecvTime += elapsed;
      FTotalRecvSize += readen[0]; //bytes read
    }

    return result;
  }

  // Puts data back at the start of the receive buffer, before the data
  // still buffered; it is returned by the next receive calls.
  protected final void returnData(byte[] buffer, int offset, int size)
  {
    byte[][] newBuffer = new byte[1][];
    newBuffer[0] = FBuffer;
    SBUtils.setLength(newBuffer, FBufLen - FBufStart + size);
    FBuffer = newBuffer[0];
    // The unread bytes move up by size positions and the returned bytes are copied in front of
    // them: with 10 unread bytes at the start and 4 returned, FBuffer becomes 14 bytes, the 4
    // returned followed by the 10 unread.
    SBUtils.sbMove(FBuffer, FBufStart, FBuffer, size, FBufLen - FBufStart);
    SBUtils.sbMove(buffer, offset, FBuffer, 0, size);
    FBufStart = 0;
    FBufLen = (FBuffer != null ? FBuffer.length : 0);
  }

  // Appends data after the data still held in the receive buffer;
  // it is returned by the next receive calls.
  protected final void appendData(byte[] buffer, int offset, int size)
  {
    byte[][] newBuff = new byte[1][];
    newBuff[0] = FBuffer;
    SBUtils.setLength(newBuff, FBufLen - FBufStart + size);
    FBuffer = newBuff[0];
    // The unread bytes move to the front and the new bytes follow them: 10 unread plus 4 appended
    // give a 14-byte buffer with the new bytes at offsets 10..13.
    SBUtils.sbMove(FBuffer, FBufStart, FBuffer, 0, FBufLen - FBufStart);
    SBUtils.sbMove(buffer, offset, FBuffer, FBufLen - FBufStart, size);
    FBufStart = 0;
    FBufLen = (FBuffer != null ? FBuffer.length : 0);
  }

  /**
   * Writes what one channel write accepts. Under policy 1 with a speed limit, size is first cut to
   * what the current second allows, waiting in 100 ms steps when the quota is used up. sent
   * reports the bytes the write took, and the result is 0, or -1 on failure.
   */
  public final int send(byte[] buffer, int offset, int size, int[] sent)
  {
    int result;

    if (getState() != 4)
      throw new EElSocketError(96258,
          "Wrong socket state %d in %s", getState(), "Send");

    if (FOutgoingSpeedLimit > 0) {
      if (FBandwidthPolicy == 1) {
        // wait until the current one-second period allows more data
        int tm = (int)SBUtils.getTickCount();
        while (true)
        {
          // unsigned compare: at least 1000 ms passed since the period started
          if ((SBUtils.tickDiff(FblLastSentTime, tm) ^ 0x80000000) >= (1000 ^ 0x80000000))
          {
            FblLastSentSize = 0;
            // A new period allows up to the whole limit: with a limit of 1000, a 1500-byte request
            // is cut to 1000.
            size = (int)SBUtils.min(size, FOutgoingSpeedLimit);
            FblLastSentTime = tm;
            break;
          }
          // Inside the current period the quota left limits the size: a limit of 1000 with 700
          // sent and a 500-byte request sends 300.
          int length1 = (int)SBUtils.min(size, FOutgoingSpeedLimit - FblLastSentSize);
          if (length1 > 0) {
            size = length1;
            break;
          }

          SBThreading.sleep(100);
          tm = (int)SBUtils.getTickCount();
        }
      }
    }

    // The same rate comparison as in receive, applied to the send buffer with the outgoing totals.
    if (FAutoAdjustBuffersSize && ((FTotalSentTime) > 1000))
    {
      int newspeed = FTotalSentSize/FTotalSentTime;

      if (FLastSendSpeed > 0)
      {
        if ((FLastSendSpeed <= newspeed) && (FMinBufferSize < FAutoSendBufferSize))
        {
          // set buffer size smaller
          setSocketSendBufferSize(FAutoSendBufferSize - SBSocket.clp2((int)system.fpc_round_real(FBuffersAdjustStep * FAutoSendBufferSize)));
          FTotalSentSize = 0;
          FTotalSentTime = 0;
        }
        else if (FMaxBufferSize > FAutoSendBufferSize)
        {
          // set buffer size larger
          setSocketSendBufferSize(FAutoSendBufferSize + SBSocket.clp2((int)system.fpc_round_real(FBuffersAdjustStep * FAutoSendBufferSize)));
          FTotalSentSize = 0;
          FTotalSentTime = 0;
        }
      }
      FLastSendSpeed = newspeed;
      if (FLastSentTime == 0)
        FLastSentTime = (int)SBUtils.getTickCount();
    }

    int writeRes = -1;
    try
    {
      // The bytes are copied into a new ByteBuffer. On a non-blocking channel a single write may
      // take fewer than size bytes, so callers such as sendNBytesToSocket loop on the count
      // returned in sent.
      ByteBuffer buff = ByteBuffer.allocate(size);
      buff.put(SBUtils.byteArrayToJByteArray(buffer, offset, size));
      buff.position(0);
      writeRes = FSocket.getChannel().write(buff);
    }
    catch (Throwable ex)
    {
      writeRes = -1;
    }
    if (writeRes != -1)
    {
      sent[0] = writeRes;
      FblLastSentSize += sent[0];
      result = 0;
    }
    else
    {
      sent[0] = 0;
      result = -1;
    }

    if (FAutoAdjustBuffersSize && (result == 0))
    {
      int tm = (int)SBUtils.getTickCount();
      int elapsed = SBUtils.tickDiff(FLastSentTime, tm);
      FLastSentTime = tm;
      FTotalSentTime += elapsed;
      FTotalSentSize += sent[0];
    }

    return result;
  }

  /**
   * Copies the settings into fields only: buffer sizes reach the socket at the next init or
   * accept, and setUseNagle here only records the flag.
   */
  public final void applySettings(TElSocketSettings settings)
  {
    setAutoAdjustBuffersSize(settings.getAutoAdjustBuffersSize());
    setMinBufferSize(settings.getMinBufferSize());
    setMaxBufferSize(settings.getMaxBufferSize());
    setBuffersAdjustStep(settings.getBuffersAdjustStep());
    setRecvBufferSize(settings.getRecvBufferSize());
    setSendBufferSize(settings.getSendBufferSize());
    setUseNagle(settings.getUseNagle());
    FExpectHAProxyHeader = settings.getExpectHAProxyHeader();
  }

  public final void setAddress(String value)
  {
    // allowed only in states 0, 2 and 3
    if (FState != 0 && (FState < 2 || FState > 3))
      throw new EElSocketError(96258,
          "Wrong socket state %d in %s", getState(),
          "SetAddress");
    // Stored trimmed and converted to Punycode ASCII, so getAddress returns the Unicode form and a
    // name with non-ASCII characters can still be resolved.
    this.FRemoteAddress = SBPunycode.toASCII(SBStrUtils.stringTrim(value));
  }

  public final String getAddress()
  {
    return SBPunycode.toUnicode(FRemoteAddress);
  }

  public final void setWebTunnelRequestHeaders(TElStringList fWebTunnelRequestHeaders)
  {
    // Copies the lines into the existing list instead of keeping the caller's list.
    this.FWebTunnelRequestHeaders.assign(fWebTunnelRequestHeaders);
  }

  public final void setWebTunnelAddress(String value)
  {
    // The tunnel address is kept in Punycode ASCII form like the target address;
    // getWebTunnelAddress converts it back.
    this.FWebTunnelAddress = SBPunycode.toASCII(value);
  }

  public final String getWebTunnelAddress()
  {
    return SBPunycode.toUnicode(FWebTunnelAddress);
  }

  /**
   * Port changes follow the same state rule as address changes.
   */
  public final void setPort(int value)
  {
    // allowed only in states 0, 2 and 3
    if (FState != 0 && (FState < 2 || FState > 3))
      throw new EElSocketError(96258,
          "Wrong socket state %d in %s", getState(),
          "SetPort");
    this.FRemotePort = value;
  }

  /**
   * Setting the current value again is allowed in any state; only an actual change requires state
   * 0.
   */
  public final void setSocketType(int value)
  {
    if (this.FSktType != value) {
      if (this.FState != 0)
        throw new EElSocketError(96258,
            "Wrong socket state %d in %s", getState(),
            "SetSocketType");
      this.FSktType = value;
    }
  }

  /**
   * Setting one route clears the other. The nested call is made with false, so it does not call
   * back into this setter.
   */
  public final void setUseSocks(boolean value)
  {
    this.FUseSocks = value;
    if (this.FUseSocks)
      setUseWebTunneling(false);
  }

  public final void setUseWebTunneling(boolean value)
  {
    this.FUseWebTunneling = value;
    if (this.FUseWebTunneling)
      setUseSocks(false);
  }

/**
 * Connects to the SOCKS server in place of the target, then runs the SOCKS4 or SOCKS5 exchange for
 * the real host and port. Returns 0 on success, 96264 for most failures, or a nonzero SOCKS5 reply
 * code, and closes the connection when the result is not 0.
 */
protected final int socksConnect(int timeout)
{
  try
  {
	int Result = 0;
	byte[] Buffer = {};
	byte[] TempBuf = {};
	int BufLen = 0;
	int rd = 0;
	int RemotePort = 0;
	InetAddress Address = null;
	int ul = 0, pl = 0;
	try
	{
	// The target is saved as bytes before FRemoteAddress is replaced by the proxy address; the
	// finally block restores it from these bytes.
	byte[] HostBytes = SBUtils.bytesOfString(FRemoteAddress);
	RemotePort = FRemotePort & 0xffff;
	FRemoteAddress = FSocksServer;
	FRemotePort = FSocksPort;
	try
	{
		Result = asyncConnect(timeout);
	}
	finally
	{
		FRemoteAddress = SBUtils.stringOfBytes(HostBytes);
		FRemotePort = RemotePort;
	}
	// state 4: the connection to the proxy is open, negotiate with it
	if (getState() == 4)
	{
	// error code kept unless the proxy accepts the request
	Result = 96264;
	byte[][] r1 = new byte[][]{ Buffer };
	SBUtils.setLength(r1, 1024);
	Buffer = r1[0];
	try
	{
	// SOCKS4 request: version 4, command 1, port big-endian in bytes 2-3, IPv4 address in bytes
	// 4-7, then the user id from byte 8 with a zero terminator. Port 443 gives bytes 1 and 187,
	// and user "bob" makes BufLen 12.
	if (FSocksVersion != 1)
    {
        Buffer[0] = 4;
        Buffer[1] = 1;
        Buffer[2] = (byte)(RemotePort >>> 8 & 0xff & 0xff);
        Buffer[3] = (byte)(RemotePort & 0xff & 0xffff & 0xff);

        if (FSocksUserCode == null) ul = 0; else ul = FSocksUserCode.length();
        if (ul > 0)
            SBUtils.sbMove(SBUtils.getBytesStr(FSocksUserCode), 0, Buffer, 8, ul);
        BufLen = 8 + ul + 1;
        Buffer[BufLen - 1] = 0;

        try {
			Address = InetAddress.getByName(SBUtils.stringOfBytes(HostBytes));
		} catch (Exception e) {
			if (SBUtils.defaultExceptionHandler(e))
				throw e;
		}

        if (Address != null)
        {
        	byte[][] r2 = new byte[][]{ Buffer };
            SBUtils.placeIntToByteArray(r2, 4, SBSocket.addressToInt(Address));
            Buffer = r2[0];
        }
        else if (!FSocksResolveAddress)
        {
            // The local lookup is bounded by the connect timeout; SOCKS4 carries only IPv4, so the
            // lookup asks for IPv4, and an unresolved name ends with 96264.
            FDNS.setSocketTimeout(timeout);
            Address = FDNS.resolveHostName(SBUtils.stringOfBytes(HostBytes), false);
            if (Address != null)
            {
	            byte[][] r3 = new byte[][]{ Buffer };
                SBUtils.placeIntToByteArray(r3, 4, SBSocket.addressToInt(Address));
                Buffer = r3[0];
            }
            else
            {
                return Result;
            }
        }
        else
        {
            // the proxy resolves the host name itself
            if (HostBytes == null) rd = 0; else rd = HostBytes.length;
	        byte[][] r4 = new byte[][]{ Buffer };
            // The address field gets the fixed value 0xff000000, and the host name with its own
            // zero terminator follows the user id for the proxy to resolve.
            SBUtils.placeIntToByteArray(r4, 4, 0xff000000);
            Buffer = r4[0];
            SBUtils.sbMove(HostBytes, 0, Buffer, BufLen, rd);
            BufLen = BufLen + rd + 1;
            Buffer[BufLen - 1] = 0;
        }

        byte[][] r5 = new byte[][]{ Buffer };
        byte[][] r6 = new byte[][]{ Buffer };
        int[] Sent = new int[1];
        int[] Received = new int[1];
        boolean Ok = socksSendReceive(timeout, r5, BufLen, Sent, r6, 1024, Received, false);
        Buffer = r6[0];
        if (!Ok)
            return Result;
        // Reply byte 1 must be 90 for success. Any bytes after the 8-byte reply already belong to
        // the tunnel and are pushed back for receive.
        if ((Buffer[1] & 0xff & 0xff) != 90)
            return Result;
        Result = 0;
        if (Received[0] > 8)
            returnData(Buffer, 8, Received[0] - 8);
    }
    else
    {
    	switch (FSocksAuthentication)
        {
            case 0:
            {
                // greeting offering no authentication
                byte[][] r0 = new byte[][]{ Buffer };
                SBUtils.placeIntToByteArray(r0, 0, 0x105);
                Buffer = r0[0];
                BufLen = 3;
                break;
            }
            case 1:
            {
                // greeting offering no authentication and user/password
                byte[][] r0 = new byte[][]{ Buffer };
                SBUtils.placeIntToByteArray(r0, 0, 0x2000205);
                Buffer = r0[0];
                BufLen = 4;
                break;
            }
            default:
            {
                BufLen = 4;
                break;
            }
        }
    	byte[][] r6 = new byte[][]{ Buffer };
    	byte[][] r7 = new byte[][]{ Buffer };
    	int[] Sent = new int[1];
    	int[] Received = new int[1];
    	boolean Ok = socksSendReceive(timeout, r6, BufLen, Sent, r7, 1024, Received, false);
        Buffer = r7[0];
        if (!Ok)
            return Result;

        // Method 255 from a version-5 server means none of the offered methods is acceptable.
        // Method 2 leads to the user/password exchange; any other reply goes straight to the
        // connect request.
        if (((Buffer[0] & 0xff & 0xff) == 5) && ((Buffer[1] & 0xff & 0xff) == 255))
        {
            return Result;
        }
        else
        {
        	if (((Buffer[0] & 0xff & 0xff) == 5) && ((Buffer[1] & 0xff & 0xff) == 2))
            {
	            if (FSocksUserCode == null) ul = 0; else ul = FSocksUserCode.length();
                // User/password message: version 1, user length, user, password length, password.
                // User "ab" and password "xyz" give BufLen 3 + 2 + 3 = 8. Lengths are truncated to
                // one byte.
                Buffer[0] = 1;
                Buffer[1] = (byte)(ul & 0xff);
                if (ul > 0)
                    SBUtils.sbMove(SBUtils.getBytesStr(FSocksUserCode), 0, Buffer, 2, ul);
                if (FSocksPassword == null) pl = 0; else pl = FSocksPassword.length();
                Buffer[2 + ul] = (byte)(pl & 0xff);
                if (pl > 0)
                    SBUtils.sbMove(SBUtils.getBytesStr(FSocksPassword), 0, Buffer, ul + 3, pl);
                BufLen = 3 + ul + pl;
                r6 = new byte[][]{ Buffer };
                r7 = new byte[][]{ Buffer };
                Sent = new int[1];
                Received = new int[1];
                Ok = socksSendReceive(timeout, r6, BufLen, Sent, r7, 1024, Received, false);
                Buffer = r7[0];
                // Byte 1 of the reply is the status; only 0 means the credentials were accepted.
                if (!Ok || ((Buffer[1] & 0xff & 0xff) != 0))
                    return Result;
            }
        }

        try {
			Address = InetAddress.getByName(SBUtils.stringOfBytes(HostBytes));
		} catch (Exception e) {
			if (SBUtils.defaultExceptionHandler(e))
				throw e;
		}

        // BufLen ends up as the offset of the port: 8 after an IPv4 address (4-byte header plus
        // 4), 20 after IPv6 (4 plus 16), and 5 plus the name length after a domain name.
        BufLen = 20;
        if (Address != null)
        {
            TempBuf = SBUtils.jByteArrayToByteArray(Address.getAddress());
            SBUtils.sbMove(TempBuf, 0, Buffer, 4, TempBuf == null ? 0 : TempBuf.length);
            if (!SBSocket.isIPv6Address(Address))
                BufLen = 8;
            Buffer[2] = 0;
            if (!SBSocket.isIPv6Address(Address))
                Buffer[3] = 1;
            else
                Buffer[3] = 4;
        }
        else if (!FSocksResolveAddress)
        {
            try
            {
                // The local lookup is bounded by the connect timeout, and FSocksUseIPv6 chooses
                // the family it asks for.
                FDNS.setSocketTimeout(timeout);
        	    Address = FDNS.resolveHostName(SBUtils.stringOfBytes(HostBytes), FSocksUseIPv6);
        	    TempBuf = SBUtils.jByteArrayToByteArray(Address.getAddress());
        	    SBUtils.sbMove(TempBuf, 0, Buffer, 4, TempBuf == null ? 0 : TempBuf.length);
        	    if (!SBSocket.isIPv6Address(Address))
        	        BufLen = 8;
            }
            catch (Exception E)
            {
                if (SBUtils.defaultExceptionHandler(E))
                    throw E;
                return Result;
            }
            Buffer[2] = 0;
            if (!SBSocket.isIPv6Address(Address))
                Buffer[3] = 1;
            else
                Buffer[3] = 4;
        }
        else
        {
            // the proxy resolves the host name itself
            if (HostBytes == null) rd = 0; else rd = HostBytes.length;
            SBUtils.sbMove(HostBytes, 0, Buffer, 5, rd);
            Buffer[4] = (byte)(rd & 0xff);
            Buffer[2] = 0;
            Buffer[3] = 3;
            BufLen = 5 + rd;
        }
        // Request header: version 5, command 1 (CONNECT), byte 2 reserved as 0, byte 3 the address
        // type (1 IPv4, 3 name, 4 IPv6); the big-endian port follows the address.
        Buffer[0] = 5;
        Buffer[1] = 1;
        Buffer[BufLen] = (byte)(RemotePort >>> 8 & 0xff & 0xff);
        Buffer[BufLen + 1] = (byte)(RemotePort & 0xff & 0xffff & 0xff);

        r6 = new byte[][]{ Buffer };
        r7 = new byte[][]{ Buffer };
        Sent = new int[1];
        Received = new int[1];
        Ok = socksSendReceive(timeout, r6, BufLen + 2, Sent, r7, 1024, Received, false);
        Buffer = r7[0];
        if (!Ok)
            return Result;

        // Byte 1 of the reply is the SOCKS5 reply code, 0 meaning success; it becomes the result
        // directly.
        Result = Buffer[1] & 0xff & 0xff;
        if (Result != -1)
        {
            // length of the reply header, by the type of the bound address
            BufLen = Buffer[3] & 0xff & 0xff;
            rd = -1;
            switch ((byte)(BufLen & 0xff))
            {
                case 1:
                    rd = 10;
                    break;
                case 3:
                    rd = (Buffer[4] & 0xff & 0xff) + 1 + 4 + 2;
                    break;
                case 4:
                    rd = 22;
                    break;
            }
            if (rd != -1)
            {
                if (Received[0] > rd)
                	returnData(Buffer, rd, Received[0] - rd);
            }
        }
    }
	}
	finally
    {
        // Any nonzero result closes the proxy connection gracefully, so a failed negotiation does
        // not leave the socket open.
        if ((Result != 0) && (getState() == 4))
            close(false);
    }
	}
	}
	finally
	{
		SBUtils.releaseArray(new byte[][]{ Buffer });
		SBUtils.releaseArray(new byte[][]{ TempBuf });
	}
	return Result;
  }
  catch (Throwable e)
  {
	throw rethrow$(e);
  }
}
    
	/**
	 * Waits for writability, sends the request with a single send call, then reads until it has
	 * one reply chunk or, with waitForEOL, a blank line. All waits share one deadline of timeout
	 * ms from the start, and timeout 0 means no limit. Returns true only when a reply was taken.
	 */
	protected final boolean socksSendReceive(int timeout, byte[][] sendBuffer, int sendBufLen, int[] sendLen, byte[][] receiveBuffer, int receiveBufLen, int[] receiveLen, boolean waitForEOL) throws ClosedChannelException	
	{   		
        try    		
        {
            boolean result = false;
			byte[] tmpRcvBuf = new byte[0];
            receiveLen[0] = 0;
            sendLen[0] = 0;
			int initTime = (int)SBUtils.getTickCount();
			// 1 = ready, 0 = not ready yet, -1 = error
			int selRes;
            do
            {
            	int elapsed = SBUtils.tickDiff(initTime, (int)SBUtils.getTickCount());
            	// The elapsed ticks are compared unsigned, so wrap-around of the tick counter
            	// still gives the real elapsed time.
            	if ((timeout > 0) && (timeout <= (elapsed & 0xffffffffL)))
            		return result;
            	
            	try
            	{	  
            		int newTimeout;
            		
            		if (timeout == 0)
            			newTimeout = 0;
            		else
            			newTimeout = timeout - elapsed;
            		
            		SelectableChannel channel = FSocket.getChannel();
    				if (channel.isBlocking())
    					channel.configureBlocking(false);

    				SelectionKey key = channel.register(FSelector, SelectionKey.OP_WRITE);
    				try
    				{   
    					// A newTimeout of 0, used when timeout is 0, lets select wait with no limit.
    					selRes = (FSelector.select(newTimeout) > 0) ? 1 : 0;
    				}
    				finally
    				{
    					key.cancel();
    					// selectNow completes the deregistration of the cancelled key, so the
    					// channel can be registered again on the next pass or in the read loop.
    					FSelector.selectNow();
    				}
            	}
            	catch (Exception E)
            	{
            		if (SBUtils.defaultExceptionHandler(E))
            			throw E;
				
            		selRes = -1;
            	}
            	
            	if ((selRes != 0) && (selRes != -1))
            	{
	                int[] sendLenPtr = {sendLen[0]};
	            	int sentCount = send(sendBuffer[0], 0, sendBufLen, sendLenPtr);
					sendLen[0] = sendLenPtr[0];
	            	if (sentCount == -1)
		            {
		            	result = false;
		            	return result;
		            }
				    
				    // The reply buffer is zeroed first, so bytes past receiveLen are 0 rather than
				    // left over from the request.
				    system.fillchar(receiveBuffer[0], receiveBufLen, (byte)0);
				    
			        receiveLen[0] = 0;
			        int pos = 0;
			        int rcvCount = 0;
			        while (true)
		            {
		            	int rcvElapsed = SBUtils.tickDiff(initTime, (int)SBUtils.getTickCount());
		            	if ((timeout > 0) && (timeout <= (rcvElapsed & 0xffffffffL)))
		            		return result;
		            	
		            	int rcvSelRes;
		            	try
		            	{
			            	int newTimeout;
			            	if (timeout == 0)
			            		newTimeout = 0;
			            	else
			            		newTimeout = timeout - rcvElapsed;
		          		
		            		SelectableChannel channel = FSocket.getChannel();
		    				if (channel.isBlocking())
		    					channel.configureBlocking(false);

		    				SelectionKey key = channel.register(FSelector, SelectionKey.OP_READ);
		    				try
		    				{
		    					rcvSelRes = (FSelector.select(newTimeout) > 0) ? 1 : 0;
		    				}
		    				finally
		    				{
		    					key.cancel();
		    					FSelector.selectNow();
		    				}
		            	}
		            	catch (Exception E)
		            	{
		            		if (SBUtils.defaultExceptionHandler(E))
		            			throw E;
						
		            		rcvSelRes = -1;
		            	}
		            	
		            	if ((rcvSelRes == 0) || (rcvSelRes == -1))
		            	{
		            		if (rcvSelRes != -1)
		            			continue;
		            		return result;
		            	}

	            		byte[][] tmpRcvBufPtr = {tmpRcvBuf};
	            		SBUtils.setLength(tmpRcvBufPtr, receiveBufLen);
	            		int[] rcvCountPtr = {rcvCount};
	            		int rcvRes = receive(tmpRcvBufPtr, receiveBufLen, rcvCountPtr);
	            		tmpRcvBuf = tmpRcvBufPtr[0];
	            		rcvCount = rcvCountPtr[0];
	            		if (rcvRes == -1)
	            		{
	            			result = false;
	            			return result;
	            		}
	        			
	        			SBUtils.sbMove(tmpRcvBuf, 0, receiveBuffer[0], pos, rcvCount);
	           			pos += rcvCount;
	           			receiveLen[0] += rcvCount;
	           			// Each read appends at pos and shrinks the space left, so the next receive
	           			// call asks only for what still fits.
	           			receiveBufLen -= rcvCount;
	            		
	            		if (!waitForEOL)
	            		{
			            	result = true;
			            	break;
	            		}
	            		
	            		// The whole data received so far is scanned at every offset for CRLFCRLF
	            		// and then for LFLF; with 30 bytes received, offsets 0..26 are tried for
	            		// the four-byte pattern.
	            		int cntToCheck = receiveLen[0] - 4;
	            		if (cntToCheck >= 0)
						{
	            			int cnt = -1;
	            			do
	            			{
								++cnt;
								if (SBUtils.compareMem(receiveBuffer[0], cnt, TByteArrayConst.assign(SBConstants.CRLFCRLFByteArray), 0, SBUtils.constLength(SBConstants.CRLFCRLFByteArray)))
								{
									result = true;
									break;
								}
	            			} while (cntToCheck > cnt);
		           			
							if (result)
								break;
						}

	            		cntToCheck = receiveLen[0] - 2;
	            		if (cntToCheck >= 0)
						{
	            			int cnt = -1;
	            			do
	            			{
								++cnt;
								if (SBUtils.compareMem(receiveBuffer[0], cnt, TByteArrayConst.assign(SBConstants.LFLFByteArray), 0, SBUtils.constLength(SBConstants.LFLFByteArray)))
								{
									result = true;
									break;
								}
	            			} while (cntToCheck > cnt);
		           			
							if (result)
								break;
						}
		            }
		            
		            return result;
            	}
            } while (selRes != -1);
            
            return result;
        }
        catch (Throwable thrown)
        {
        	throw rethrow$(thrown);
        }

	}

	/**
	 * Always throws, so callers never continue after reporting a failure.
	 */
	public static final void socksAcceptReportError(SBSocketNestedVars nested, int err)
	{
		throw new EElSocketError(err, "Socks negotiation failed with error %d", err);
	}

	/**
	 * Reads exactly count bytes into a new array. err becomes 10060 on a timeout, 10054 when a
	 * read returns 0 bytes, or receive's code; with report set, any error is raised with
	 * errorToReport when it is nonzero, otherwise with err.
	 */
	public static final byte[] socksAcceptReadNBytes(SBSocketNestedVars nested, int count, int[] err, boolean report, int errorToReport)
	{		
		byte[] curResult = new byte[0];
		try
		{	
			int bytesRead = 0;
			byte[] rcvBuf = new byte[0];
			err[0] = 0;
			int curNumToRead = count;
			int timeout;
			// A timeout of 0 becomes -1, which canReceive turns into a 1 ms poll.
			if (nested.Timeout == 0)
				timeout = -1;
			else
				timeout = nested.Timeout;
			byte[] result;
			
			{
				byte[][] rcvBufPtr = {rcvBuf};
				SBUtils.setLength(rcvBufPtr, count);
				rcvBuf = rcvBufPtr[0];
			}
			
			result = rcvBuf;
			int numTotalRead = 0;
			while (curNumToRead > 0)
			{
				if (!nested.self.canReceive(timeout))
				{
					// timed out
					err[0] = 10060;
				}
				else
				{
					{
						byte[][] curResultPtr = {curResult};
						SBUtils.setLength(curResultPtr, curNumToRead);
						curResult = curResultPtr[0];
					}
					
					byte[][] curResultPtr = {curResult};
					int[] bytesReadPtr = {bytesRead};
					err[0] = nested.self.receive(curResultPtr, curNumToRead, bytesReadPtr);
					curResult = curResultPtr[0];
					bytesRead = bytesReadPtr[0];
					
					if (err[0] == 0)
						SBUtils.sbMove(curResult, 0, rcvBuf, numTotalRead, bytesRead);
				}
				if (err[0] != 0)
					break;
				
				if (bytesRead == 0)
				{
					// connection reset
					err[0] = 10054;
					break;
				}
				
				numTotalRead += bytesRead;
				curNumToRead -= bytesRead;
			}
			
			if ((err[0] != 0) && report)
				socksAcceptReportError(nested, (errorToReport == 0) ? err[0] : errorToReport);
			return result;
		}
		finally
		{
			byte[][] curResultPtr = {curResult};
			SBUtils.releaseArray(curResultPtr);
			curResult = curResultPtr[0];
		}
	}

	/**
	 * Reads single bytes until a zero byte, at most 256; overflow sets nested.Err to -1 and stops.
	 * The result is trimmed to the bytes read only when no read error occurred.
	 */
	public static final byte[] socksAcceptReadUntilNull(SBSocketNestedVars nested, int[] err, boolean report, int errorToReport)
	{		 
		int curReadPos = 0;
		byte[] rcvBuf = new byte[0];
		byte[] curRead = new byte[0];
		
		{
			byte[][] curReadPtr = {curRead};
			SBUtils.setLength(curReadPtr, 0);
			curRead = curReadPtr[0];
		}
		
		byte[] result;
		
		{		
			byte[][] rcvBufPtr = {rcvBuf};
			SBUtils.setLength(rcvBufPtr, 256);
			rcvBuf = rcvBufPtr[0];
		}
		
		result = rcvBuf;
		while (true)
		{
			int[] errPtr = {err[0]};
			curRead = socksAcceptReadNBytes(nested, 1, errPtr, false, 0);
			err[0] = errPtr[0];
			if (err[0] != 0)
				break;
			
			if ((curRead[0] & 0xff & 0xff) == 0)
				break;
			
			rcvBuf[curReadPos] = (byte)(curRead[0] & 0xff & 0xff);
			
			++curReadPos;
			if (curReadPos >= 256)
			{
				nested.Err = -1;
				break;
			}
		}
		if (err[0] != 0)
		{
			if (report)
				socksAcceptReportError(nested, (errorToReport == 0) ? err[0] : errorToReport);
		}
		else
		{
			{
				byte[][] resultPtr = {result};
				SBUtils.setLength(resultPtr, curReadPos);
				result = resultPtr[0];
			}
			
		}
		
		byte[][] curReadPtr = {curRead};
		SBUtils.releaseArray(curReadPtr);
		curRead = curReadPtr[0];
		
		return result;
		
	}

	/**
	 * Sends numBytes, looping on partial writes; 10060 marks a canSend timeout, and any error is
	 * raised when report is set.
	 */
	public static final int socksAcceptSendNBytes(SBSocketNestedVars nested, byte[] buffer, int numBytes, boolean report, int errorToReport) throws IOException
	{
		int result;
		int curNumToWrite = numBytes;
		int curWritePos = 0;
		int timeout;

		if (nested.Timeout == 0)
			timeout = -1;
		else
			timeout = nested.Timeout;
		result = 0;
		int written = 0;
		while (curNumToWrite > 0)
		{
			if (!nested.self.canSend(timeout))
			{
				// timed out
				result = 10060;
			}
			else
			{
				int[] writtenPtr = {written};
				result = nested.self.send(buffer, curWritePos, curNumToWrite, writtenPtr);
				written = writtenPtr[0];
				
			}
			if (result != 0)
				break;
			
			curWritePos += written;
			curNumToWrite -= written;
		}
		if ((result != 0) && report)
			socksAcceptReportError(nested, (errorToReport == 0) ? result : errorToReport);
		return result;
		
	}

	/**
	 * An 8-byte SOCKS4 reply whose byte 1 is 0x5A (90) on acceptance or 0x5B (91) on refusal; a
	 * failed send raises with 0x17808, the same value as the 96264 used elsewhere.
	 */
	public static final void socksAcceptSendV4Status(SBSocketNestedVars nested, boolean accept) throws IOException 
	{
		byte[] data = new byte[0];
		
		{
			byte[][] dataPtr = {data};
			SBUtils.setLength(dataPtr, 8);
			data = dataPtr[0];
		}
		
		SBUtils.fillChar(data, 0, (byte)(((data != null) ? data.length : 0) & 0xff), 0);
		if (!accept)
			data[1] = 0x5B;
		else
			data[1] = 0x5A;
		
		socksAcceptSendNBytes(nested, data, (data != null) ? data.length : 0, true, 0x17808);

		byte[][] dataPtr = {data};
		SBUtils.releaseArray(dataPtr);
		data = dataPtr[0];
		

	}

	/**
	 * A 10-byte SOCKS5 reply: version 5, the given reply code, address type 1 and a zero IPv4
	 * address and port.
	 */
	public static final void socksAcceptSendV5Error(SBSocketNestedVars nested, byte errorCode) throws IOException 
	{
		int value = errorCode & 0xff & 0xff;
		byte[] data = new byte[0];
		
		{
			byte[][] dataPtr = {data};
			SBUtils.setLength(dataPtr, 10);
			data = dataPtr[0];
		}
		
		SBUtils.fillChar(data, 0, (byte)(((data != null) ? data.length : 0) & 0xff), 0);
		data[0] = 5;
		data[1] = (byte)value;
		data[3] = 1;
		socksAcceptSendNBytes(nested, data, (data != null) ? data.length : 0, true, 0x17808);

		byte[][] dataPtr = {data};
		SBUtils.releaseArray(dataPtr);
		data = dataPtr[0];
		
	}

	/**
	 * Grows nested.AuthMethods by one entry and puts the method at the end; a null array is
	 * treated as empty.
	 */
	public static final void socksAcceptAddAuthMethod(SBSocketNestedVars nested, int method) 
	{
		int methodsLength;
		
		if (nested.AuthMethods != null)
			methodsLength = nested.AuthMethods.length;
		else
			methodsLength = 0;
		
		{
			int[][] authMethodsPtr = {nested.AuthMethods};
			SBUtils.setLength(authMethodsPtr, methodsLength + 1);
			nested.AuthMethods = authMethodsPtr[0];
		}
		nested.AuthMethods[methodsLength] = method;
	}

  /**
   * Runs the server side of a SOCKS4/4A or SOCKS5 handshake on this connected socket.
   * OnSocksChooseMethod picks the authentication, OnSocksAuthenticate checks credentials, and
   * OnSocksRequest approves the target, and the replies follow their answers. Every refusal ends
   * in EElSocketError through reportError; with throwExceptionOnFail the socket is closed first.
   */
  public final void socksAccept(
      int timeoutMs,
      TSBSocksAuthMethodChooseEvent OnSocksChooseMethod,
      TSBSocksAuthPasswordEvent OnSocksAuthenticate,
      TSBSocksConnectEvent OnSocksRequest,
      boolean throwExceptionOnFail,
      boolean SOCKS4ARequest) throws IOException
  {
      TSBBoolean authMethod = new TSBBoolean();
      TSBBoolean authenticationResult = new TSBBoolean();
      TSBBoolean connectRequestResult = new TSBBoolean();
      SOCKS_STATE s = new SOCKS_STATE();

      TSBSocksAuthMethodChooseEvent chooseMethodCopy = new TSBSocksAuthMethodChooseEvent();
      // The three events are copied into new objects before use, so the caller's event objects are
      // not used during the handshake.
      OnSocksChooseMethod.fpcDeepCopy(chooseMethodCopy);
      OnSocksChooseMethod = chooseMethodCopy;

      TSBSocksAuthPasswordEvent authenticateCopy = new TSBSocksAuthPasswordEvent();
      OnSocksAuthenticate.fpcDeepCopy(authenticateCopy);
      OnSocksAuthenticate = authenticateCopy;

      TSBSocksConnectEvent requestCopy = new TSBSocksConnectEvent();
      OnSocksRequest.fpcDeepCopy(requestCopy);
      OnSocksRequest = requestCopy;

      byte[] packet = new byte[0];
      byte[] ip = new byte[0];
      byte[] username = new byte[0];
      byte[] password = new byte[0];
      byte[] domain = new byte[0];

      s.hiddenAuthMethods = new int [0];

      s.hiddenErr = 0;
      s.self = this;
      s.Timeout = timeoutMs;

      int port = 0;
      String remoteIP = "";
      try
      {
        username = new byte[0];
        password = new byte[0];

        domain = new byte[0];
        packet = new byte[2];

        int[] __tmp1 = new int[1];
        __tmp1[0] = s.Err;
        // The first two bytes are the version and, for SOCKS4, the command or, for SOCKS5, the
        // number of methods offered.
        packet = readNBytesFromSocket(s, 2, __tmp1, true, 96264);
        s.Err = __tmp1[0];

        if ((packet[0] & 0x0ff) == 4)
        {
          // SOCKS4: only the CONNECT command is accepted
          if((packet[1] & 0x0ff) != 1)
          {
            reportError(s, 96264);
            return;
          }

          int[] __tmp2 = new int[1];
          __tmp2[0] = s.Err;
          packet = readNBytesFromSocket(s, 6, __tmp2, true, 96264);
          s.Err = __tmp2[0];

          // The port is big-endian: bytes 0x01 and 0xBB give 443.
          port = ((packet[0] & 0x0ff) << 8) | (packet[1] & 0x0ff);
          byte[][] __tmp3 = new byte[1][];
          __tmp3[0] = ip;
          SBUtils.setLength(__tmp3, 4);
          ip = __tmp3[0];
          SBUtils.sbMove(packet, 2, ip, 0, 4);
          int[] __tmp4 = new int[1];
          __tmp4[0] = s.Err;
          username = readUntilNullFromSocket(s, __tmp4, true, 96264);
          s.Err = __tmp4[0];

          // An address of 0.0.0.x marks SOCKS4A, where the host name follows the user id.
          if(((ip[0] & 0x0ff) != 0) || ((ip[1] & 0x0ff) != 0) || ((ip[2] & 0x0ff) != 0))
          {
            remoteIP = "" + SBStrUtils.intToStr(ip[0] & 0x0ff) + "." + SBStrUtils.intToStr(ip[1] & 0x0ff) + "." + SBStrUtils.intToStr(ip[2] & 0x0ff) + "." + SBStrUtils.intToStr(ip[3] & 0x0ff) + "";
          }
          else
          {
            // SOCKS4A: the host name follows the user id
            try
            {
              int[] __tmp5 = new int[1];
              __tmp5[0] = s.Err;
              domain = readUntilNullFromSocket(s, __tmp5, true, 96264);
              s.Err = __tmp5[0];

              // Without SOCKS4ARequest the name is passed on as it is; with it the name is
              // resolved here to an IP string, and a failed lookup ends with 96266.
              if(!SOCKS4ARequest)
              {
                remoteIP = SBStrUtils.utf8ToStr(domain);
              }
              else
              {
                try
                {
                  remoteIP = s.self.ipFromHost(SBStrUtils.utf8ToStr(domain), false);
                  ip = SBUtils.jByteArrayToByteArray(InetAddress.getByName(remoteIP).getAddress());
                  if((remoteIP == null ? 0 : remoteIP.length()) == 0)
                  {
                    throw new EElSocketError("");
                  }
                }
                catch(Exception __ex1)
                {
                  if (SBUtils.defaultExceptionHandler(__ex1))
                    throw __ex1;
                  else
                  {
                    reportError(s, 96266);
                  }
                }
              }
            }
            catch(Exception __ex4)
            {
              if (!SBUtils.defaultExceptionHandler(__ex4))
              {
                // A failure while reading the name is answered with a SOCKS4 refusal before the
                // exception continues, unless the handler asks for it to be thrown as it is.
                sendV4Status(s, false);
              }
              throw __ex4;
            }
          }

          TSBBoolean.assign(false).fpcDeepCopy(authMethod);
          int choice = 1;

          if(OnSocksChooseMethod.method.code != null)
          {
            int[][] __tmp6 = new int[1][];
            __tmp6[0] = s.AuthMethods;
            SBUtils.setLength(__tmp6, 2);
            s.AuthMethods = __tmp6[0];
            // SOCKS4 has no method negotiation, so both methods (0 none, 1 user id) are offered to
            // the handler.
            s.AuthMethods[0] = 0;
            s.AuthMethods[1] = 1;

            int[] __tmp7 = new int[1];
            __tmp7[0] = choice;
            OnSocksChooseMethod.invoke(s.self, s.AuthMethods, __tmp7, authMethod);
            choice = __tmp7[0];
          }

          TSBBoolean.assign(false).fpcDeepCopy(authenticationResult);
          // choice 1 lets OnSocksAuthenticate judge the user id with an empty password; any other
          // choice passes without authentication. When the handler sets authMethod,
          // authenticationResult stays false and the request is refused.
          if(TSBBoolean.not(authMethod) && choice == 1)
          {
            if (OnSocksAuthenticate.method.code != null)
            {
              OnSocksAuthenticate.invoke(s.self, SBStrUtils.utf8ToStr(username), "", authenticationResult);
            }
          }
          else if(TSBBoolean.not(authMethod))
          {
            TSBBoolean.assign(true).fpcDeepCopy(authenticationResult);
          }

          if(TSBBoolean.not(authenticationResult))
          {
            sendV4Status(s, false);
            reportError(s, 96265);
          }

          TSBBoolean.assign(true).fpcDeepCopy(connectRequestResult);
          if (OnSocksRequest.method.code != null)
          {
            OnSocksRequest.invoke(s.self, remoteIP, port, connectRequestResult);
          }

          // The reply reflects OnSocksRequest's decision, which defaults to true when no handler
          // is assigned.
          sendV4Status(s, TSBBoolean.assign(connectRequestResult));

          if(TSBBoolean.not(connectRequestResult))
          {
            reportError(s, 96264);
          }
        }
        else if ((packet[0] & 0x0ff) == 5)
        {
          // Method code 0 maps to method 0 and code 2 to method 1 in the list offered to the
          // handler; other codes are ignored.
          int nMethods = packet[1] & 0x0ff;

          int[] __tmp8 = new int[1];
          __tmp8[0] = s.Err;
          packet = readNBytesFromSocket(s, nMethods, __tmp8, true, 96264);
          s.Err = __tmp8[0];

          for (int i = 0, _to = (packet != null ? packet.length : 0) - 1; i <= _to; i++)
          {
            if((packet[i] & 0x0ff) != 0)
            {
              if((packet[i] & 0x0ff) == 2)
              {
                addAuthMethod(s, 1);
              }
            }
            else
            {
              addAuthMethod(s, 0);
            }
          }

          TSBBoolean.assign(false).fpcDeepCopy(authMethod);
          int choice = 1;

          if(OnSocksChooseMethod.method.code != null)
          {
            int[] __tmp9 = new int[1];
            __tmp9[0] = choice;
            OnSocksChooseMethod.invoke(s.self, s.AuthMethods, __tmp9, authMethod);
            choice = __tmp9[0];
          }

          // map the chosen method to its SOCKS5 code, 255 meaning none acceptable
          if(TSBBoolean.not(authMethod))
          {
            if(choice == 0)
            {
              nMethods = 0;
            }
            else if(choice == 1)
            {
              nMethods = 2;
            }
            else
            {
              nMethods = 255;
            }
          }
          else
          {
            nMethods = 255;
          }

          byte[][] __tmp10 = new byte[1][];
          __tmp10[0] = packet;
          SBUtils.setLength(__tmp10, 2);
          packet = __tmp10[0];

          packet[0] = 5;
          packet[1] = (byte)(nMethods & 0x0ff);
          // The method choice is sent before its sub-negotiation, and a failed send raises 96264.
          s.Err = sendNBytesToSocket(s, packet, 2, true, 96264);

          switch(nMethods)
          {
            case 0: { }
            break;

            case 2:
            {
              int[] __tmp11 = new int[1];
              __tmp11[0] = s.Err;
              packet = readNBytesFromSocket(s, 2, __tmp11, false, 0);
              s.Err = __tmp11[0];
              // Sub-negotiation: version byte 1, then the user length. The user and the password
              // length byte are read together: a user length of 3 reads 4 bytes.
              if((s.Err != 0) || ((packet[0] & 0x0ff) != 1))
              {
                reportError(s, 96265);
              }

              nMethods = (packet[1] & 0x0ff) + 1;
              int[] __tmp12 = new int[1];
              __tmp12[0] = s.Err;
              packet = readNBytesFromSocket(s, nMethods, __tmp12, true, 96265);
              s.Err = __tmp12[0];
              byte[][] __tmp13 = new byte[1][];
              __tmp13[0] = username;
              SBUtils.setLength(__tmp13, (packet != null ? packet.length : 0) - 1);
              username = __tmp13[0];
              SBUtils.sbMove(packet, 0, username, 0, (username != null ? username.length : 0));

              // The last byte read is the password length, which decides how many password bytes
              // follow.
              nMethods = packet[(packet != null ? packet.length : 0) - 1] & 0x0ff;
              int[] __tmp14 = new int[1];
              __tmp14[0] = s.Err;
              password = readNBytesFromSocket(s, nMethods, __tmp14, true, 96265);
              s.Err = __tmp14[0];
              TSBBoolean.assign(false).fpcDeepCopy(authenticationResult);
              if (OnSocksAuthenticate.method.code != null)
              {
                OnSocksAuthenticate.invoke(s.self, SBStrUtils.utf8ToStr(username), SBStrUtils.utf8ToStr(password), authenticationResult);
              }

              byte[][] __tmp15 = new byte[1][];
              __tmp15[0] = packet;
              SBUtils.setLength(__tmp15, 2);
              packet = __tmp15[0];

              packet[0] = 1;
              if(!TSBBoolean.assign(authenticationResult))
              {
                // Status 1 rejects the credentials and 0 accepts them; a rejection is sent before
                // the error is raised, so the client learns the outcome.
                packet[1] = 1;
              }
              else
              {
                packet[1] = 0;
              }

              s.Err = sendNBytesToSocket(s, packet, 2, true, 96265);

              if(TSBBoolean.not(authenticationResult))
              {
                reportError(s, 96265);
              }
            }
            break;

            default:
            {
              reportError(s, 96265);
            }
          }

          int[] __tmp16 = new int[1];
          __tmp16[0] = s.Err;
          packet = readNBytesFromSocket(s, 4, __tmp16, true, 96264);
          s.Err = __tmp16[0];
          // The request must be version 5, command 1 (CONNECT) and reserved byte 0.
          if ((packet[0] & 0x0ff) != 5 || (packet[1] & 0x0ff) != 1 || (packet[2] & 0x0ff) != 0)
          {
            reportError(s, 96264);
          }
          int atyp = packet[3] & 0x0ff;

          // nMethods holds the address length used in the reply from here on
          switch(atyp)
          {
            case 1:
            {
              int[] __tmp17 = new int[1];
              __tmp17[0] = s.Err;
              ip = readNBytesFromSocket(s, 4, __tmp17, true, 96264);
              s.Err = __tmp17[0];
              nMethods = 4;
              remoteIP = "" + SBStrUtils.intToStr(ip[0] & 0x0ff) + "." + SBStrUtils.intToStr(ip[1] & 0x0ff) + "." + SBStrUtils.intToStr(ip[2] & 0x0ff) + "." + SBStrUtils.intToStr(ip[3] & 0x0ff) + "";
            }
            break;

            case 3:
            {
              int[] __tmp18 = new int[1];
              __tmp18[0] = s.Err;
              packet = readNBytesFromSocket(s, 1, __tmp18, true, 96264);
              s.Err = __tmp18[0];
              nMethods = packet[0] & 0x0ff;
              int[] __tmp19 = new int[1];
              __tmp19[0] = s.Err;
              domain = readNBytesFromSocket(s, nMethods, __tmp19, true, 96264);
              s.Err = __tmp19[0];
              if(!SOCKS4ARequest)
              {
                remoteIP = SBStrUtils.utf8ToStr(domain);
              }
              else
              {
                try
                {
                  // A name given in a SOCKS5 request is resolved with the object's FUseIPv6
                  // preference; a failed lookup sends reply 4 and raises 96266.
                  remoteIP = s.self.ipFromHost(SBStrUtils.utf8ToStr(domain), s.self.FUseIPv6);
                  if((remoteIP == null ? 0 : remoteIP.length()) == 0)
                  {
                    throw new EElSocketError("");
                  }
                }
                catch(Exception __ex2)
                {
                  if (SBUtils.defaultExceptionHandler(__ex2))
                    throw __ex2;
                  else
                  {
                    sendV5Error(s, (byte)4);
                    reportError(s, 96266);
                  }
                }
              }
              // The reply then uses an IPv4-sized address field, as it does for an IPv4 request.
              nMethods = 4;
            }
            break;

            case 4:
            {
              int[] __tmp20 = new int[1];
              __tmp20[0] = s.Err;
              ip = readNBytesFromSocket(s, 16, __tmp20, true, 96264);
              s.Err = __tmp20[0];
              nMethods = 16;

              remoteIP = "";
              for (int i = 0; i <= 7; i++)
              {
                // Each pair of bytes becomes four hex digits followed by ':', for example
                // 2001:0db8:0000:...:0001, without shortening runs of zeros.
                remoteIP =   remoteIP + "" + SBUtils.intToHex(ip[(i << 1)] & 0x0ff, 2) + SBUtils.intToHex(ip[(i << 1) + 1] & 0x0ff, 2) + ":";
              }
              // drop the trailing ':'
              String[] __tmp21 = new String[1];
              __tmp21[0] = remoteIP;
              SBUtils.setLength(__tmp21, (remoteIP == null ? 0 : remoteIP.length()) - 1);
              remoteIP = __tmp21[0];
            }
            break;

            default:
            {
              reportError(s, 96264);
              remoteIP = "";
              nMethods = 0;
            }
          }

          int[] __tmp22 = new int[1];
          __tmp22[0] = s.Err;
          packet = readNBytesFromSocket(s, 2, __tmp22, true, 96264);
          s.Err = __tmp22[0];
          port = ((packet[0] & 0x0ff) << 8) | (packet[1] & 0x0ff);

          TSBBoolean.assign(true).fpcDeepCopy(connectRequestResult);
          if (OnSocksRequest.method.code != null)
          {
            OnSocksRequest.invoke(s.self, remoteIP, port, connectRequestResult);
          }

          byte[][] __tmp23 = new byte[1][];
          __tmp23[0] = packet;
          // The reply is 6 bytes plus the address length: 10 for IPv4, 22 for IPv6, with all
          // address and port bytes zero.
          SBUtils.setLength(__tmp23, 6 + nMethods);
          packet = __tmp23[0];
          SBUtils.fillChar(packet, (packet != null ? packet.length : 0), (byte)(0), 0);
          packet[0] = 5;
          if(TSBBoolean.not(connectRequestResult))
          {
            // Reply code 2 refuses the request; otherwise byte 1 stays 0 for success.
            packet[1] = 2;
          }
          // Address type 4 matches the 16-byte field and type 1 the 4-byte field.
          if(nMethods != 4)
          {
            packet[3] = 4;
          }
          else
          {
            packet[3] = 1;
          }

          sendNBytesToSocket(s, packet, (packet != null ? packet.length : 0), true, 96264);
          if(TSBBoolean.not(connectRequestResult))
          {
            reportError(s, 96264);
          }
        }
        else
        {
          reportError(s, 96264);
        }
      }
      catch(Exception __ex3)
      {
        // Unless the handler asks for the exception as it is, throwExceptionOnFail closes the
        // socket forcibly first; the exception is rethrown in both cases.
        if (SBUtils.defaultExceptionHandler(__ex3))
          throw __ex3;
        if(throwExceptionOnFail)
        {
          try
          {
            s.self.close(true);
          }
          catch(Exception __ex5)
          {
            if (SBUtils.defaultExceptionHandler(__ex5))
              throw __ex5;
          }
        }
        throw __ex3;
      }
      finally
      {
        // All buffers are released and the method list emptied on every exit, including failures.
        byte[][] __tmp24 = new byte[1][];
        __tmp24[0] = packet;
        SBUtils.releaseArray(__tmp24);
        byte[][] __tmp25 = new byte[1][];
        __tmp25[0] = ip;
        SBUtils.releaseArray(__tmp25);
        byte[][] __tmp26 = new byte[1][];
        __tmp26[0] = username;
        SBUtils.releaseArray(__tmp26);
        byte[][] __tmp27 = new byte[1][];
        __tmp27[0] = password;
        SBUtils.releaseArray(__tmp27);
        byte[][] __tmp28 = new byte[1][];
        __tmp28[0] = domain;
        SBUtils.releaseArray(__tmp28);
        s.AuthMethods = new int [0];
      }
  }
	
	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
	    throw (T) t;
	}

	
	/**
	 * Copies the binding into the existing object, so the caller's object is not kept.
	 */
	protected final void setLocalBinding(TElClientSocketBinding newBinding)
	{
	  FLocalBinding.assign(newBinding);
	}

	public final void setListenBinding(TElClientSocketBinding newBinding)
	{
	  FListenBinding.assign(newBinding);
	}
	
	public static void finalizeWinSock(Class<? extends TElSocket> sktClass)
	{
	  
	}

	public static void fpc_init_typed_consts_helper()
	{
	  
	}

	public static void initializeWinSock(Class<? extends TElSocket> sktClass)
	{
	  
	}
	
	/**
	 * Resolves through InetAddress.getByName and returns the address in text form; a failure
	 * leaves unchecked through sneakyThrow.
	 */
	public final String ipFromHost(String host, boolean ipv6)
	{
	  try {
		return InetAddress.getByName(host).getHostAddress();
	  } catch (Throwable e) {
		throw sneakyThrow(e);
	  }
	}

	public final void setDNS(TElDNSSettings newDNS)
	{
	  FDNS.assign(newDNS);
	}

	/**
	 * Forwards the resolver's request to the user handler with this socket as sender. The key
	 * travels in a one-element array so that a key supplied by the handler reaches the resolver's
	 * array.
	 */
	protected final void handleDNSKeyNeeded(TObject Sender, String keyName, short keyTag,
                                            byte algorithm, TElDNSPublicKeyRecord[] key,
                                            TSBBoolean valid)
	{
	  int keyTag1;
	  int alg;
	  keyTag1 = 0xffff & keyTag;
	  alg = 0xff & algorithm;
	  if (((TSBDNSKeyNeededEvent)FOnDNSKeyNeeded).method.code != null)
	  {
		TElDNSPublicKeyRecord[] keyBox;
		keyBox = new TElDNSPublicKeyRecord[]{key[0]};
		((TSBDNSKeyNeededEvent)FOnDNSKeyNeeded).invoke(this, keyName, (short)keyTag1, (byte)alg, keyBox, valid);
		key[0] = keyBox[0];
	  }
	}

	/**
	 * Without a user handler every validation request ends with EElSocketError 42832; with one,
	 * the handler decides through valid.
	 */
	protected final void handleDNSKeyValidate(TObject Sender, TElDNSPublicKeyRecord key, TSBBoolean valid)
	{
	  if (((TSBDNSKeyValidateEvent)FOnDNSKeyValidate).method.code == null)
	  {
		throw new EElSocketError(42832,
				"DNS key validation handler is not assigned. Please handle the OnDNSKeyValidate event and implement proper key validation code there.");
	  }
	  else
	  {
		((TSBDNSKeyValidateEvent)FOnDNSKeyValidate).invoke(this, key, valid);
	  }
	}

	/**
	 * Forwards the resolve notification to the user handler with this socket as sender, if one is
	 * set.
	 */
	protected final void handleDNSResolve(TObject Sender, String name, TElDNSResourceRecordSet records,
                                          int recordType, byte result)
	{
	  int res = 0xff & result;
	  if (((TSBDNSResolveEvent)FOnDNSResolve).method.code != null)
	  {
		((TSBDNSResolveEvent)FOnDNSResolve).invoke(this, name, records, recordType, (byte)res);
	  }
	}
	
	/**
	 * Nested routines of socksAccept, over its frame: a failure stores its code in s.Err and, when
	 * raise is set, ends the negotiation with EElSocketError of the code given.
	 */
	final void reportError(SOCKS_STATE s, int code)
	{
	  // s.Err keeps the code for the caller, and the exception always follows, so code after a
	  // reportError call runs only when the exception is caught.
	  s.Err = code;
	  throw new EElSocketError(code, "SOCKS negotiation failed (%d)", code);
	}

	/**
	 * Collects exactly count bytes through canReceive and receive. A timeout sets err to 96270; a
	 * failed or empty read sets receive's code or the given code. A short result is raised when
	 * raise is set, otherwise returned trimmed to the bytes read.
	 */
	final byte[] readNBytesFromSocket(SOCKS_STATE s, int count, int[] err, boolean raise, int code)
	{
	  byte[] result = new byte[count];
	  byte[][] chunk = new byte[][]{new byte[count]};
	  int[] got = new int[]{0};
	  int done = 0;
	  while (done < count)
	  {
	    if (!s.self.canReceive(s.Timeout))
	    {
	      err[0] = 96270;
	      break;
	    }
	    int res = s.self.receive(chunk, count - done, got);
	    if (res != 0 || got[0] <= 0)
	    {
	      err[0] = res != 0 ? res : code;
	      break;
	    }
	    SBUtils.sbMove(chunk[0], 0, result, done, got[0]);
	    done += got[0];
	  }
	  if (done < count)
	  {
	    if (raise)
	      reportError(s, code);
	    byte[][] partial = new byte[][]{result};
	    SBUtils.setLength(partial, done);
	    result = partial[0];
	  }
	  return result;
	}

	final byte[] readUntilNullFromSocket(SOCKS_STATE s, int[] err, boolean raise, int code)
	{
	  java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
	  while (true)
	  {
	    // One byte per call, so a short read returns an empty array and ends the loop; unlike
	    // socksAcceptReadUntilNull there is no length limit.
	    byte[] one = readNBytesFromSocket(s, 1, err, raise, code);
	    if (one.length == 0 || one[0] == 0)
	      break;
	    bytes.write(one[0]);
	  }
	  return bytes.toByteArray();
	}

	/** Sends the whole buffer; returns 0, or the error code when it could not (raised if asked). */
	final int sendNBytesToSocket(SOCKS_STATE s, byte[] buffer, int count, boolean raise, int code) throws java.io.IOException
	{
	  int done = 0;
	  int[] sent = new int[]{0};
	  while (done < count)
	  {
	    // A canSend timeout, a send error or a write of 0 bytes all count as failure, since the
	    // loop could not make progress.
	    if (!s.self.canSend(s.Timeout) || s.self.send(buffer, done, count - done, sent) != 0 || sent[0] <= 0)
	    {
	      if (raise)
	        reportError(s, code);
	      return code;
	    }
	    done += sent[0];
	  }
	  return 0;
	}

	/** Adds a method the client offers (0 none, 1 user name and password) to s.AuthMethods. */
	final void addAuthMethod(SOCKS_STATE s, int method)
	{
	  int[][] methods = new int[][]{s.AuthMethods};
	  SBUtils.setLength(methods, s.AuthMethods.length + 1);
	  s.AuthMethods = methods[0];
	  s.AuthMethods[s.AuthMethods.length - 1] = method;
	}

	/** SOCKS4 reply: version 0, status 90 (granted) or 91 (rejected), port and address zero. */
	final void sendV4Status(SOCKS_STATE s, boolean granted) throws java.io.IOException
	{
	  // Java zero-fills the array, so version, port and address bytes are 0 and only the status
	  // byte is set.
	  byte[] reply = new byte[8];
	  reply[1] = (byte)(granted ? 90 : 91);
	  sendNBytesToSocket(s, reply, reply.length, false, 96264);
	}

	/** SOCKS5 failure reply with the reply code given and an empty IPv4 bound address. */
	final void sendV5Error(SOCKS_STATE s, byte replyCode) throws java.io.IOException
	{
	  byte[] reply = new byte[10];
	  reply[0] = 5;
	  reply[1] = replyCode;
	  reply[3] = 1;
	  sendNBytesToSocket(s, reply, reply.length, false, 96264);
	}

	/**
	 * Adapter that passes the count back through TSBInteger; the array goes through a one-element
	 * wrapper as the core receive expects.
	 */
	public final int receive(byte[] buffer, int offset, TSBInteger count)
	{
	  int Result = 0;
	  byte[][] arrSend = new byte[][]{buffer};
	  int[] arrCount = new int[]{0};
	  Result = receive(arrSend, offset, arrCount);
	  buffer = arrSend[0];
	  count.value = arrCount[0];
	  return Result;
	}
	
	public final int send(byte[] buffer, int offset, int count, TSBInteger written)
	{
	  int Result = 0;
	  int[] arrCount = new int[]{0};
	  Result = send(buffer, offset, count, arrCount);
	  written.value = arrCount[0];
	  return Result;
	}

	/**
	 * The port comes back as a short and is masked with 0xffff, so 443 stays 443 and 65535 is not
	 * negative.
	 */
	public final int receiveFrom(byte[] buffer, int offset, TSBInteger count,
	                             TSBString remoteAddress, TSBInteger remotePort)
	{
	  int Result = 0;
	  byte[][] arrSend = new byte[][]{buffer};
	  int[] arrCount = new int[]{0};
	  String[] arrRemoteAddress = new String[]{""};
	  short[] arrRemotePort = new short[]{0};
	  Result = receiveFrom(arrSend, offset, arrCount, arrRemoteAddress, arrRemotePort);
	  buffer = arrSend[0];
	  count.value = arrCount[0];
	  remoteAddress.value = arrRemoteAddress[0];
	  remotePort.value = 0xffff & arrRemotePort[0];
	  return Result;
	}
	
	/**
	 * The port is masked to 0..65535 and then narrowed to a short for the core sendTo, which masks
	 * it again.
	 */
	public final int sendTo(byte[] buffer, int offset, int count, TSBInteger written, String remoteAddress, short remotePort)
	{
	  int Result = 0;
	  int[] arrWritten;
	  int num;
	  arrWritten = new int[]{0};
	  num = 0xffff & remotePort;
	  Result = sendTo(buffer, offset, count, arrWritten, remoteAddress, (short)num);
	  written.value = arrWritten[0];
	  return Result;
	}
	
	public boolean getAutoAdjustBuffersSize()
	{
	  return FAutoAdjustBuffersSize;
	}

	public String getBoundAddress()
	{
	  return FBoundAddress;
	}

	public int getBoundPort()
	{
	  return FBoundPort;
	}

	public double getBuffersAdjustStep()
	{
	  return FBuffersAdjustStep;
	}

	public TElDNSSettings getDNS()
	{
	  return FDNS;
	}

	public int getIncomingSpeedLimit()
	{
	  return FIncomingSpeedLimit;
	}

	public TElClientSocketBinding getListenBinding()
	{
	  return FListenBinding;
	}

	public int getMaxBufferSize()
	{
	  return FMaxBufferSize;
	}

	public int getMinBufferSize()
	{
	  return FMinBufferSize;
	}

	public DatagramSocket getNativeDatagramSocket()
	{
	  return FDgrSocket;
	}

	public Socket getNativeSocket()
	{
	  return FSocket;
	}

	/**
	 * Returns a copy of the stored handler, so changing the result does not change the handler in
	 * use.
	 */
	public TSBDNSKeyNeededEvent getOnDNSKeyNeeded()
	{
	  TSBDNSKeyNeededEvent Result = new TSBDNSKeyNeededEvent();
	  TSBDNSKeyNeededEvent _tmp = null;
	  _tmp = new TSBDNSKeyNeededEvent();
	  FOnDNSKeyNeeded.fpcDeepCopy(_tmp);
	  Result = _tmp;
	  _tmp = null;
	  return Result;
	}

	public TSBDNSKeyValidateEvent getOnDNSKeyValidate()
	{
	  TSBDNSKeyValidateEvent Result = new TSBDNSKeyValidateEvent();
	  TSBDNSKeyValidateEvent _tmp = null;
	  _tmp = new TSBDNSKeyValidateEvent();
	  FOnDNSKeyValidate.fpcDeepCopy(_tmp);
	  Result = _tmp;
	  _tmp = null;
	  return Result;
	}

	public TSBDNSResolveEvent getOnDNSResolve()
	{
	  TSBDNSResolveEvent Result = new TSBDNSResolveEvent();
	  TSBDNSResolveEvent _tmp = null;
	  _tmp = new TSBDNSResolveEvent();
	  FOnDNSResolve.fpcDeepCopy(_tmp);
	  Result = _tmp;
	  _tmp = null;
	  return Result;
	}

	public TElClientSocketBinding getOutgoingLocalBinding()
	{
	  return FLocalBinding;
	}

	public int getOutgoingSpeedLimit()
	{
	  return FOutgoingSpeedLimit;
	}

	public int getPort()
	{
	  return FRemotePort;
	}

	public TElCustomProxyHeaderInfo getProxyHeaderInfo()
	{
	  return FProxyHeaderInfo;
	}

	public int getProxyResult()
	{
	  return FProxyResult;
	}

	public int getRecvBufferSize()
	{
	  return FRecvBufferSize;
	}

	public int getSendBufferSize()
	{
	  return FSendBufferSize;
	}

	public int getSocketType()
	{
	  return FSktType;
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

	public int getState()
	{
	  return FState;
	}

	public boolean getUseIPv6()
	{
	  return FUseIPv6;
	}

	public boolean getUseNagle()
	{
	  return FUseNagle;
	}

	public ServerSocket getNativeServerSocket()
	{
		return FServerSocket;
	}

	public boolean getUseSocks()
	{
	  return FUseSocks;
	}

	public boolean getUseWebTunneling()
	{
	  return FUseWebTunneling;
	}

	public boolean getUsingIPv6()
	{
	  return FUsingIPv6;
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

	public void setAutoAdjustBuffersSize(boolean value)
	{
	  FAutoAdjustBuffersSize = value;
	}

	public void setBuffersAdjustStep(double value)
	{
	  FBuffersAdjustStep = value;
	}

	public void setIncomingSpeedLimit(int value)
	{
	  FIncomingSpeedLimit = value;
	}

	public void setMaxBufferSize(int value)
	{
	  FMaxBufferSize = value;
	}

	public void setMinBufferSize(int value)
	{
	  FMinBufferSize = value;
	}

	/**
	 * Copies the value into the existing event object, which handleDNSKeyNeeded reads at the
	 * moment of each lookup.
	 */
	public void setOnDNSKeyNeeded(TSBDNSKeyNeededEvent value)
	{
	  TSBDNSKeyNeededEvent _tmp = null;
	  _tmp = new TSBDNSKeyNeededEvent();
	  value.fpcDeepCopy(_tmp);
	  _tmp.fpcDeepCopy(FOnDNSKeyNeeded);
	  _tmp = null;
	}

	public void setOnDNSKeyValidate(TSBDNSKeyValidateEvent value)
	{
	  TSBDNSKeyValidateEvent _tmp = null;
	  _tmp = new TSBDNSKeyValidateEvent();
	  value.fpcDeepCopy(_tmp);
	  _tmp.fpcDeepCopy(FOnDNSKeyValidate);
	  _tmp = null;
	}

	public void setOnDNSResolve(TSBDNSResolveEvent value)
	{
	  TSBDNSResolveEvent _tmp = null;
	  _tmp = new TSBDNSResolveEvent();
	  value.fpcDeepCopy(_tmp);
	  _tmp.fpcDeepCopy(FOnDNSResolve);
	  _tmp = null;
	}

	public final void setOutgoingLocalBinding(TElClientSocketBinding value)
	{
	  setLocalBinding(value);
	}

	public void setOutgoingSpeedLimit(int value)
	{
	  FOutgoingSpeedLimit = value;
	}

	public void setRecvBufferSize(int value)
	{
	  FRecvBufferSize = value;
	}

	public void setSendBufferSize(int value)
	{
	  FSendBufferSize = value;
	}

	public void setSocksAuthentication(int value)
	{
	  FSocksAuthentication = value;
	}

	public void setSocksPassword(String value)
	{
	  FSocksPassword = value;
	}

	public void setSocksPort(int value)
	{
	  FSocksPort = value;
	}

	public void setSocksResolveAddress(boolean value)
	{
	  FSocksResolveAddress = value;
	}

	public void setSocksServer(String value)
	{
	  FSocksServer = value;
	}

	public void setSocksUseIPv6(boolean value)
	{
	  FSocksUseIPv6 = value;
	}

	public void setSocksUserCode(String value)
	{
	  FSocksUserCode = value;
	}

	public void setSocksVersion(int value)
	{
	  FSocksVersion = value;
	}

	public void setUseIPv6(boolean value)
	{
	  FUseIPv6 = value;
	}

	/**
	 * Only records the preference; intSetUseNagle is the path that also applies it to a live
	 * socket.
	 */
	public void setUseNagle(boolean value)
	{
	  FUseNagle = value;
	}

	public void setWebTunnelAuthentication(int value)
	{
	  FWebTunnelAuthentication = value;
	}

	public void setWebTunnelPassword(String value)
	{
	  FWebTunnelPassword = value;
	}

	public void setWebTunnelPort(int value)
	{
	  FWebTunnelPort = value;
	}

	public void setWebTunnelUserId(String value)
	{
	  FWebTunnelUserId = value;
	}

	/**
	 * Rethrows any throwable without a throws clause for checked exceptions; the generic cast lets
	 * checked exceptions pass through methods that do not declare them.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}

