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

public class TElSocket extends TSBBaseObject
{
    protected TElCustomProxyHeaderInfo FProxyHeaderInfo;
    static String httpConnect$$309$extractAuthData$$880$Tag = "Proxy-Authenticate:";
    static String httpConnect$$309$extractContentLength$$886$Tag1 = "Transfer-Encoding: chunked";
    static String httpConnect$$309$extractContentLength$$886$Tag2 = "Transfer-Encoding: Chunked";
    static String httpConnect$$309$extractContentLength$$886$Tag3 = "Content-Length:";
    protected Socket FSocket;
    protected DatagramSocket FDgrSocket;
    protected ServerSocket FServerSocket;
    protected Selector FSelector;
    protected int FSktType;
    protected boolean FUseIPv6;
    protected boolean FUsingIPv6;
    protected String FBoundAddress;
    protected int FBoundPort;
    protected byte[] FBuffer;
    protected String FRemoteAddress;
    protected int FRemotePort;
    protected String FSocksServer;
    protected int FSocksPort;
    protected String FSocksUserCode;
    protected String FSocksPassword;
    protected boolean FSocksUseIPv6;
    protected int FSocksAuthentication;
    protected boolean FUseSocks;
    protected boolean FUseWebTunneling;
    protected boolean FUseNagle;
    protected boolean FSocksResolveAddress;
    protected int FSocksVersion;
    protected String FWebTunnelAddress;
    protected int FWebTunnelPort;
    protected String FWebTunnelUserId;
    protected String FWebTunnelPassword;
    protected int FWebTunnelAuthentication;
    protected boolean FExpectHAProxyHeader;
    protected int FIncomingSpeedLimit;
    protected int FOutgoingSpeedLimit;
    protected int FState;
    protected int FProxyResult;
    protected boolean FShuttingDown;
    protected TElClientSocketBinding FLocalBinding;
    protected TElClientSocketBinding FListenBinding;
    protected int FLastAsyncError;
    protected int FBufStart;
    protected int FBufLen;
    public int LastNetError;
    protected TElDNSSettings FDNS;
    protected int FBandwidthPolicy;
    protected int FLastRecvTime;
    protected int FLastSentTime;
    protected int FLastRecvSpeed;
    protected int FLastSendSpeed;
    protected int FTotalRecvTime;
    protected int FTotalSentTime;
    protected int FTotalRecvSize;
    protected int FTotalSentSize;
    protected int FblLastSentTime;
    protected int FblLastRecvTime;
    protected int FblLastSentSize;
    protected int FblLastRecvSize;
    protected TElStringList FWebTunnelRequestHeaders;
    protected TElStringList FWebTunnelResponseHeaders;
    protected String FWebTunnelResponseBody;
    protected int FWebTunnelResponseBodyLen;
    protected int FMinBufferSize;
    protected int FMaxBufferSize;
    protected boolean FAutoAdjustBuffersSize;
    protected double FBuffersAdjustStep;
    protected int FAutoRecvBufferSize;
    protected int FAutoSendBufferSize;
    protected TSBDNSKeyNeededEvent FOnDNSKeyNeeded = new TSBDNSKeyNeededEvent();
    protected TSBDNSKeyValidateEvent FOnDNSKeyValidate = new TSBDNSKeyValidateEvent();
    protected TSBDNSResolveEvent FOnDNSResolve = new TSBDNSResolveEvent();
    protected int FRecvBufferSize;
    protected int FSendBufferSize;
    protected boolean CloseRequest;

    static {
        fpc_init_typed_consts_helper();
    }

    public TElSocket() {
        try
        {
            do {
                // One-element arrays act as by-reference arguments, so each helper can replace the
                // array; the result is copied back. The receive buffer starts at 16384 bytes.
                byte[][] sktmp$0 = new byte[1][];
                system.fpc_initialize_array_dynarr(sktmp$0, 0);
                sktmp$0[0] = FBuffer;
                SBUtils.setLength(sktmp$0, 16384);
                FBuffer = sktmp$0[0];
                FSocksVersion = 1;
                FProxyResult = 0;
                FShuttingDown = false;
                FLocalBinding = new TElClientSocketBinding();
                FListenBinding = new TElClientSocketBinding();
                LastNetError = 0;
                FDNS = new TElDNSSettings();
                // Class.forName throws a checked exception when a type name does not resolve; the
                // outer catch rethrows it.
                FDNS.setOnKeyNeeded((TSBDNSKeyNeededEvent) new TSBDNSKeyNeededEvent(this,
                    "handleDNSKeyNeeded", new Class[] { Class.forName("org.freepascal.rtl.TObject"), String.class, Short.TYPE, Byte.TYPE, Class.forName("[LObnoRix.Base.TElDNSPublicKeyRecord;"), Class.forName("ObnoRix.Base.TSBBoolean") }));
                FDNS.setOnKeyValidate((TSBDNSKeyValidateEvent) new TSBDNSKeyValidateEvent(this,
                    "handleDNSKeyValidate", new Class[] { Class.forName("org.freepascal.rtl.TObject"), Class.forName("ObnoRix.Base.TElDNSPublicKeyRecord"), Class.forName("ObnoRix.Base.TSBBoolean") }));
                FDNS.setOnResolve((TSBDNSResolveEvent) new TSBDNSResolveEvent(this,
                    "handleDNSResolve", new Class[] { Class.forName("org.freepascal.rtl.TObject"), String.class, Class.forName("ObnoRix.Base.TElDNSResourceRecordSet"), Integer.TYPE, Byte.TYPE }));
                FDNS.setEnabled(true);
                FDNS.setUseSecurity(false);
                FBandwidthPolicy = 1;
                FWebTunnelRequestHeaders = new TElStringList();
                FWebTunnelRequestHeaders.add("User-agent: ObnoRix");
                FWebTunnelResponseHeaders = new TElStringList();
                FWebTunnelResponseBody = "";
                FWebTunnelResponseBodyLen = 0;
                // Buffer bounds are 8 KiB and 512 KiB. A value of 0 in the auto and explicit sizes
                // below means no size has been applied yet.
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
            // The constructor declares no checked exceptions, so any Throwable, including those
            // from Class.forName, is rethrown through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    public void Destroy() {
        // Closing comes first, so the graceful shutdown (up to 60000 ms of draining) runs while
        // the owned objects still exist.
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
        // The base destructor runs last, after every owned object and the buffer are released.
        super.Destroy();
    }

    protected final void setNonBlocking() throws IOException {
        Socket skt = FSocket;
        if (skt != null) {
            AbstractSelectableChannel chan = skt.getChannel();
            if (chan != null)
                chan.configureBlocking(false);
        }
    }

    protected final void doSetUseNagle(boolean tmpVal_3) throws SocketException {
        try
        {
            do {
                // Only a stream socket in state 2 or above is changed. Otherwise the value waits
                // in FUseNagle.
                if (!((FSktType == 0) && (FState >= 2)))
                    break;
                // TCP_NODELAY disables Nagle's algorithm, hence the negation.
                FSocket.setTcpNoDelay(!tmpVal_3);
            } while (false);
        }
        catch (Exception tmpObj_3)
        {
        	if (SBUtils.defaultExceptionHandler(tmpObj_3)) throw tmpObj_3;
        }
    }

    protected final void intSetUseNagle(boolean newState) throws SocketException {
        FUseNagle = newState;
        doSetUseNagle(newState);
    }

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
            // The size is recorded even when the setter failed and the handler swallowed the
            // error.
            FAutoSendBufferSize = newSize;
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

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
            // The size is recorded even when the setter failed and the handler swallowed the
            // error.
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
            sktmp$8[1] = (String) FWebTunnelRequestHeaders.getString(i);
            sktmp$8[2] = "\r\n";
            system.fpc_unicodestr_concat_multi(sktmp$7, sktmp$8);
            buf = sktmp$7[0];
        }
        return buf;
    }

    public final void shutdownSocket() {
        shutdownSocket(TElShutdownDirection.sdSendAndReceive);
    }

    public final void shutdownSocket(TElShutdownDirection direction) {
        try
        {
            // This runs at most once until FShuttingDown is cleared. Without a stream socket it
            // does nothing.
            if (FShuttingDown || FSocket == null)
                return;
            FShuttingDown = true;
            try
            {
                // Ordinal 0 shuts input only, 1 shuts output only, and 2 shuts both.
                if ((direction.fpcOrdinal()) == 0 || (direction.fpcOrdinal()) == 2) {
                    FSocket.shutdownInput();
                }
                if ((direction.fpcOrdinal()) == 1 || (direction.fpcOrdinal()) == 2) {
                    FSocket.shutdownOutput();
                }
            }
            catch (Exception tmpObj_3)
            {
            	// The exception propagates only when the default handler returns true. Otherwise
            	// the flag stays set and the call returns normally.
            	if (SBUtils.defaultExceptionHandler(tmpObj_3)) throw tmpObj_3;
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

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
        // Non-blocking mode keeps a single receive from stalling past the timeout.
        setNonBlocking();
        while (true) {
            // A timeout of 0 drains with no time limit, until a receive returns zero bytes or
            // fails.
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
                // Zero bytes ends the drain. With -1, error 10035 is retried after a 200 ms sleep,
                // and any other error stops the drain at once.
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
            // Time is measured per pass, including the sleep, and rounded up. For example, a 200
            // ms pass adds round(200.5) = 201.
            elapsed += Math.round(SBUtils.now().getTime() - start.getTime() + 0.5F);
        }
    }

    protected final void createNewSelector() throws IOException {
        if (FSelector != null)
            FSelector.close();
        // Closing the previous selector cancels every key registered with it.
        FSelector = Selector.open();
    }

    public final void close(boolean force, int timeoutMs) {
        close(force, timeoutMs, false);
    }

    public final void close(boolean force) {
        // The default timeout for a graceful close is 60000 ms.
        close(force, 60000);
    }

    public final void close(boolean force, int timeoutMs, boolean sendOnly) {
        try
        {
            // The proxy header info is freed in every state, including state 1.
            do {
                java.lang.Object[] sktmp$11 = new java.lang.Object[1];
                sktmp$11[0] = FProxyHeaderInfo;
                SBUtils.freeAndNil(sktmp$11);
                FProxyHeaderInfo = (TElCustomProxyHeaderInfo) sktmp$11[0];
            } while (false);
            LastNetError = 0;
            // In state 1 no socket is touched. The close is only recorded in CloseRequest, and the
            // state is reset to 0.
            if (FState != 1) {
                if (FSelector != null) {
                    FSelector.close();
                    FSelector = null;
                }
                if (FSocket != null) {
                    FBufStart = 0;
                    FBufLen = 0;
                    // The shutdown and drain run only when the close is not forced and the stream
                    // is still connected. With sendOnly, only output is shut, but incoming data is
                    // still drained.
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
                        // shutdownSocket does nothing while FShuttingDown is set, so the flag is
                        // cleared for the next connection.
                        FShuttingDown = false;
                    }
                    FSocket.close();
                    FSocket = null;
                    FUsingIPv6 = false;
                    FState = 0;
                }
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

    public final boolean canReceive(int timeoutMs) {
        try
        {
            // Data already buffered counts as readable without consulting the socket. close()
            // resets both indices, so buffered data never outlives a connection.
            if (FBufStart < FBufLen)
                return true;
            // Stream sockets (type 0) must be in state 4. Datagram sockets pass in any state.
            if (!((getState() == 4) || (FSktType != 0)))
                throw new EElSocketError(96258, "Wrong socket state %d in %s", getState(), "CanReceive");
            // Throttling can refuse here only when the policy is 1 and the timeout is zero. Any
            // other policy, or a non-zero timeout, falls through to the selector.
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
                // A channel must be non-blocking before it can be registered with a selector.
                // Registering a blocking channel throws IllegalBlockingModeException.
                if (sch.isBlocking())
                    sch.configureBlocking(false);
                sch.register(FSelector, SelectionKey.OP_READ);
                int tval = timeoutMs;
                // Selector.select(0) blocks without limit, and a negative value throws. Both 0 and
                // -1 therefore become a 1 ms poll.
                if ((tval == 0) || (tval == -1))
                    tval = 1;
                if (FSelector.select(tval) > 0) {
                    Set<SelectionKey> selectedKeys = FSelector.selectedKeys();
                    Iterator<SelectionKey> iterator = selectedKeys.iterator();
                    while (iterator.hasNext()) {
                        SelectionKey selKey = iterator.next();
                        if ((selKey.isValid()) && (selKey.isReadable())) {
                            // The selector never empties its selected-key set by itself. If the
                            // key stayed in it, a later select would not count it again and could
                            // return 0.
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

    public final int asyncConnect(int timeoutMs) {
        int result = 0;
        try
        {
            FProxyResult = 0;
            result = 0;
            do {
                // Only states 0, 2 and 3 may connect; any other state throws.
                switch (FState) {
                    case 0 :
                    case 2 :
                    case 3 :
                        break;
                    default:
                        throw new EElSocketError(96258, "Wrong socket state %d in %s", getState(), "AsyncConnect");
                }
                if (FSocket == null) {
                    setSocketType(0);
                    if (init(getUseIPv6()) != 0)
                        throw new EElSocketError(96259, "Not a socket");
                }
                try
                {
                    FSocket = SocketChannel.open().socket();
                    // Per Socket.connect, a timeoutMs of 0 waits without limit. A failure escapes
                    // as an exception, not as a result code.
                    FSocket.connect(new InetSocketAddress(FRemoteAddress, FRemotePort), timeoutMs);
                    FBoundAddress = FSocket.getLocalAddress().getHostAddress();
                    FBoundPort = FSocket.getLocalPort();
                }
                finally { }
                // The state must become 4 before the post-connect hook runs. canReceive and
                // canSend require state 4 for stream sockets.
                FState = 4;
                if (FState == 4)
                    doAfterConnect();
                // The result is always 0 here; errors arrive as exceptions.
                result = 0;
            } while (false);
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
        return result;
    }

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
            // Here only 0 is mapped, because select(0) would otherwise wait indefinitely; a zero
            // timeout means a 1 ms poll.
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

    public final boolean canAccept(int timeoutMs) {
        try
        {
            // A stream socket must be in state 5; other socket types pass.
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

    public final int connect(int timeoutMs) {
        int result = 0;
        FProxyResult = 0;
        // SOCKS takes precedence over web tunneling. With neither enabled, a direct connection is
        // made.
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
                    result = httpConnect(timeoutMs, sktmp$12);
                    str = sktmp$12[0];
                    // A failed tunnel attempt that returned a non-empty string is retried once,
                    // with that string passed back in.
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

    public final int bind() {
        return bind(false);
    }

    public final int bind(boolean reuseAddr) {
        return bind(reuseAddr, false);
    }
}
