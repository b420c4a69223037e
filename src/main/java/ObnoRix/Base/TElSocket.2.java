package ObnoRix.Base;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import org.freepascal.rtl.system;

@SuppressWarnings("unchecked")
public class TElSocket extends TSBBaseObject {
  protected Socket FSocket = null;
  protected DatagramSocket FDgrSocket = null;
  protected ServerSocket FServerSocket = null;
  protected String FBoundAddress;
  protected int FBoundPort;
  protected String FRemoteAddress;
  protected int FRemotePort;
  protected boolean FUseIPv6 = false;
  protected boolean FUsingIPv6 = false;
  protected boolean FAutoAdjustBuffersSize;
  protected TElDNSSettings FDNS;
  protected int FSktType = 0;
  protected int FState = 0;
  protected boolean FUseSocks;
  protected boolean FUseWebTunneling;
  protected int FBufLen;
  protected byte[] FBuffer;
  protected Selector FSelector;

  protected int FMaxBufferSize;
  protected int FRecvBufferSize;
  protected int FSendBufferSize;

  protected TElClientSocketBinding FLocalBinding;
  protected TElClientSocketBinding FListenBinding;
  protected boolean FExpectHAProxyHeader;
  protected TElCustomProxyHeaderInfo FProxyHeaderInfo;
  public int LastNetError;

  public final int bind(boolean ListenMode, boolean Reuse) {
    try
    {
      String saddress;
      InetAddress address = null;
      int port, result;
      boolean UseIPv6;

      if (FState != 0 && FState != 2)
        throw new EElSocketError(96258, "Wrong socket state %d in %s", getState(), "Bind");

      // The flag picks the binding crosswise: false uses FListenBinding and true uses
      // FLocalBinding. startAsyncConnect and asyncConnectEx pass true to bind to the local
      // interface.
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
          throw e;
        }

        UseIPv6 = SBSocket.isIPv6Address(address);
      }
      else
      {
        UseIPv6 = FUseIPv6;
        // An empty interface address binds to the IPv4 wildcard.
        address = InetAddress.getByName("0.0.0.0");
      }

      // A new socket is created only in state 0. In state 2 the existing handle is bound again.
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
          // With port 0 and a range set, only the first port of the range is tried, raised to at
          // least 1. A range of 0..100 binds port 1, and a busy port is not retried with the next
          // one.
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
              // The stream socket is bound with a backlog of 128. listen() only checks state and
              // records it, so incoming connections are queued from this point.
              FServerSocket.bind(new InetSocketAddress(address, port), 128);
              ServerSocketChannel selectablechannel = FServerSocket.getChannel();
              selectablechannel.configureBlocking(false);
              selectablechannel.register(FSelector, SelectionKey.OP_ACCEPT);
              break;
            case 1:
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

  public final int listen() {
    if (getState() != 3)
      throw new EElSocketError(96258, "Wrong socket state %d in %s", getState(), "Listen");

    FState = 5;
    return 0;
  }

  public final int accept(int timeout) {
    int result;
    Socket nsocket;
    Set keys;

    if (getState() != 5)
      throw new EElSocketError(96258, "Wrong socket state %d in %s", getState(), "Accept");

    // Selector.select(0) blocks without limit, so a zero timeout is turned into a 1 ms poll.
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

            // This overload makes this object the accepted connection itself. Any connection it
            // held before is closed and replaced, and the selector is recreated for it.
            if (FSocket != null)
              FSocket.close();

            FSocket = nsocket;
            FBoundAddress = FSocket.getLocalAddress().getHostAddress();
            FBoundPort = FSocket.getLocalPort();
            FRemoteAddress = FSocket.getInetAddress().getHostAddress();
            FRemotePort = FSocket.getPort();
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

    if (FExpectHAProxyHeader)
      receiveProxyHeader(timeout);

    if (result == 0)
      FState = 4;

    return result;
  }

  public final void accept(int timeout, TSBObject lsocket) throws Exception {
    Socket nsocket = null;
    Set keys;
    TElSocket socket;

    // The out value starts as null. The finally block then hands over whatever socket was built,
    // even if receiving the proxy header throws afterwards.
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

      // A non-positive configured size means the accepted socket keeps its default, unless
      // auto-adjust is on, in which case FMaxBufferSize is used.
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
    // The whole proxy header must arrive in this single read of at most 536 bytes. A header split
    // across reads makes parse fail and raises 96272.
    receive(PROXYHeader_ty, 536, ReceivedSize_ty);
    PROXYHeader = PROXYHeader_ty[0];
    ReceivedSize = ReceivedSize_ty[0];

    if (ReceivedSize == 0)
      throw new EElSocketError(96271, "Could not receive expected proxy header");

    Object[] ProxyHeaderInfo_ty = {FProxyHeaderInfo};
    SBUtils.freeAndNil(ProxyHeaderInfo_ty);
    FProxyHeaderInfo = ((TElCustomProxyHeaderInfo) (ProxyHeaderInfo_ty[0]));

    FProxyHeaderInfo = new TElHAPROXYHeaderInfo();

    PROXYHeaderSize = FProxyHeaderInfo.parse(PROXYHeader);

    if (PROXYHeaderSize < 1)
      throw new EElSocketError(96272, "Expected proxy header not valid");

    // keep the data received after the header in the buffer
    if (ReceivedSize > PROXYHeaderSize)
    {
      FBufLen = ReceivedSize - PROXYHeaderSize;
      byte[][] FBuffer_ty = {FBuffer};
      SBUtils.setLength(FBuffer_ty, FBufLen);
      FBuffer = FBuffer_ty[0];
      // Bytes that arrived in the same read after the proxy header are moved to FBuffer so they
      // are not lost. For example, 200 bytes received with a 56-byte header leave FBufLen at 144,
      // copied from offset 56.
      SBUtils.sbMove(PROXYHeader, PROXYHeaderSize, FBuffer, 0, FBufLen);
    }
  }

  protected final void receiveProxyHeader(int timeout)
  {
    if (FExpectHAProxyHeader)
      receiveHAProxyHeader(timeout);
  }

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

      // Without a handle yet, the family comes from FUseIPv6. With an existing handle it comes
      // from the family that handle was created with.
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
        // An existing IPv6 handle cannot connect to an IPv4 address, so this is rejected before
        // any connect is tried.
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
      // When a local interface is configured, the socket is bound first. A non-zero bind result is
      // returned and no connect is tried.
      if (!SBStrUtils.stringIsEmpty(FLocalBinding.getLocalIntfAddress()))
      {
        if (FState != 3)
        {
          DoAfterBind = bind(true, FLocalBinding.getReuseAddress());
        }
      }

      if (DoAfterBind == 0)
      {
        // Connecting requires init or bind to have left the socket in state 2 or 3.
        if (getState() != 2
            && getState() != 3)
          throw new EElSocketError(96258, "Wrong socket state %d in %s", getState(), "StartAsyncConnect");
        LastNetError = 0;
        try
        {
          FState = 1;
          // A freshly opened SocketChannel is in blocking mode, so connect completes or fails
          // before the next line.
          SocketChannel channel = SocketChannel.open();
          FSocket = channel.socket();
          FSocket.connect(new InetSocketAddress(addr, getPort()));
          DoAfterBind = 0;
        }
        catch (Exception e)
        {
          // Exceptions the default handler does not claim become a -1 result with state 2. Claimed
          // ones propagate.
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

  protected final void finishAsyncConnect() {
    FState = 4;
    LastNetError = 0;
    FBoundAddress = FSocket.getLocalAddress().getHostAddress();
    FBoundPort = FSocket.getLocalPort();
    doAfterConnect();
  }

  public static final boolean $asyncConnectEx$1227$fd_ISSET($SBSocket$$_fpc_nestedvars$372 nested, Socket s, Set theset) {
    return theset.contains(s);
  }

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
    $SBSocket$$_fpc_nestedvars$372 nested = new $SBSocket$$_fpc_nestedvars$372();
    TElSocketSecondaryEvent evt = new TElSocketSecondaryEvent();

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
      // A Timeout of 0 means no time limit for this loop.
      while ((getState() == 6) && (Timeout > TmrBeg || Timeout == 0))
      {
        channel = FSocket.getChannel();
        if (channel.isBlocking())
          channel.configureBlocking(false);
        sockWriteKey = channel.register(FSelector, SelectionKey.OP_WRITE);

        secChannel = SocketSecond.FSocket.getChannel();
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
        if (Timeout == 0)
          eventLen = -1;
        else
          eventLen = (Timeout - TmrBeg) * 1000;

        sTime = SBUtils.utcNow();
        try
        {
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
              // eventType bit 1 reports the secondary socket as readable and bit 4 as writable.
              // Both can be set at once.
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
          // Both keys are cancelled after every pass, so each iteration registers the channels
          // again.
          sockWriteKey.cancel();
          if (secReadKey != null)
          {
            secReadKey.cancel();
          }
        }

        // Code 2 returns at once and code 4 re-checks the loop condition. Code 0 adds the elapsed
        // time and waits again.
        if (DoAfterAbort != 0)
        {
          if (DoAfterAbort != 2)
            continue;
          return Result;
        }

        long startTime = sTime.getTime();
        TmrBeg += Math.round(SBUtils.utcNow().getTime() - startTime + 0.5F);
      }

      if (getState() == 4)
        Result = 0;
      else
      {
        FState = 2;
        // Running out of time reports 10060 both as the result and in LastNetError.
        LastNetError = 10060;
        Result = 10060;
      }

      if (FState == 4)
        doAfterConnect();
    }

    return Result;
  }

  public final String getLocalHostName() throws UnknownHostException {
    // A host name is available only when bound or connected. In any other state the result is
    // empty. getHostName may do a reverse DNS lookup.
    if (getState() == 3 || getState() == 4)
      return InetAddress.getByName(this.getBoundAddress()).getHostName();

    return "";
  }

  public final String getRemoteAddress() {
    // Through SOCKS or web tunneling the socket's peer is the proxy, so no address is reported.
    if (!FUseSocks && !FUseWebTunneling)
      return FSocket.getInetAddress().getHostAddress();

    return "";
  }

  // To accept 'Proxy-Authenticate' from standard HTTP proxy servers
  static String httpConnect$$309$extractAuthData$$880$Tag = "Proxy-Authenticate:";

  /**
   * Extracts the authentication data that follows the Proxy-Authenticate header.
   *
   * @param a full HTTP tunneling response
   * @return the authentication data, or an empty string if the header is absent
   */
  public static final String $httpConnect$1004$extractAuthData($SBSocket$$_fpc_nestedvars$309 nested, byte[] a) {
    String result = "";
    int AuthBeg;

    String tempStr = SBUtils.stringOfBytes(a);

    // The search is case-sensitive and covers the whole response text, body included. Indexes are
    // 1-based, and a result below 1 means the tag is absent.
    AuthBeg = SBStrUtils.stringIndexOf(tempStr, httpConnect$$309$extractAuthData$$880$Tag);
    if (AuthBeg < 1)
      return result;

    // This drops everything through the tag, then everything up to the next space. The characters
    // after that, up to the first CR, form the result.
    tempStr = SBStrUtils.stringRemove(tempStr, 1, AuthBeg + (httpConnect$$309$extractAuthData$$880$Tag == null ? 0 : httpConnect$$309$extractAuthData$$880$Tag.length()));
    AuthBeg = SBStrUtils.stringIndexOf(tempStr, (char) 32);

    tempStr = SBStrUtils.stringRemove(tempStr, 1, AuthBeg);

    if ((tempStr == null ? 0 : tempStr.length()) >= 1)
    {
      int TempLen = tempStr.length();
      int Int_i = 1;
      while (TempLen >= Int_i)
      {
        // The index expression is the 0-based position of 1-based counter Int_i.
        if (tempStr.charAt((1-1) + (Int_i-1)) == (char) 13)
          break;
        result += system.fpc_uchar_to_unicodestr(tempStr.charAt((1-1) + (Int_i-1)));
        Int_i++;
      }
    }
    return result;
  }

  // To accept 'Transfer-Encoding: chunked' Headers from HTTP proxy servers
  static String httpConnect$$309$extractContentLength$$886$Tag1 = "Transfer-Encoding: chunked";
  static String httpConnect$$309$extractContentLength$$886$Tag2 = "Transfer-Encoding: Chunked";
  static String httpConnect$$309$extractContentLength$$886$Tag3 = "Content-Length:";

  /**
   * Extracts the content length announced in an HTTP response.
   *
   * @param a full HTTP tunneling response
   * @return -2 for chunked transfer encoding, the content length, or -1 if it can't be read
   */
  public static final int $httpConnect$1004$extractContentLength($SBSocket$$_fpc_nestedvars$309 nested, byte[] a) {
    int result;
    String temps = SBUtils.stringOfBytes(a);
    String LenStr = "";

    // Only the exact spellings "chunked" and "Chunked" are recognised. Chunked encoding is checked
    // first, so it wins over a Content-Length in the same response.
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

    // The text after "Content-Length:" up to CRLF is trimmed and parsed, so "Content-Length:
    // 42\r\n" yields 42. A missing or non-numeric value yields -1.
    result = SBStrUtils.strToIntDef(SBStrUtils.stringTrim(LenStr), -1);

    return result;
  }

}
