package ObnoRix.Base;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import org.freepascal.rtl.system;

public class TElSocket extends TSBBaseObject
{
  protected Socket FSocket = null;
  protected DatagramSocket FDgrSocket = null;
  protected ServerSocket FServerSocket = null;

  /**
   * Requested IPv6 use; FUsingIPv6 tells whether the current socket is IPv6.
   */
  protected boolean FUseIPv6 = false;
  protected boolean FUsingIPv6 = false;
  protected int FSktType = 0;
  /**
   * 0 before init, 1 while init runs, 2 after it; the datagram path of receiveFrom needs 3, and
   * receive and send need 4.
   */
  protected int FState = 0;
  protected String FRemoteAddress;
  protected int FRemotePort;
  protected int FBoundPort;
  protected String FBoundAddress;
  protected boolean FUseSocks;
  /**
   * Unread received bytes are FBuffer[FBufStart, FBufLen); both indexes are 0 when nothing is
   * buffered.
   */
  protected byte[] FBuffer;
  protected int FBufLen;
  protected int FBufStart;
  protected TElClientSocketBinding FLocalBinding;
  public int LastNetError;
  protected boolean FUseWebTunneling;
  protected TElDNSSettings FDNS;
  protected String FWebTunnelAddress; // kind of Host

  protected int FBandwidthPolicy;
  protected int FIncomingSpeedLimit; // in bytes/sec
  protected int FOutgoingSpeedLimit; // in bytes/sec

  protected int FLastSentTime;

  protected int FLastRecvTime;

  protected int FblLastRecvSize;
  protected int FblLastSentSize;
  protected int FblLastRecvTime;
  protected int FblLastSentTime;

  protected TElStringList FWebTunnelRequestHeaders;
  protected boolean FAutoAdjustBuffersSize;
  protected boolean FExpectHAProxyHeader;
  protected int FMinBufferSize;
  protected int FMaxBufferSize;
  protected double FBuffersAdjustStep;
  protected int FAutoRecvBufferSize;
  protected int FAutoSendBufferSize;

  protected int FLastRecvSpeed; // average, in bytes per millisecond
  protected int FLastSendSpeed; // average, in bytes per millisecond

  protected int FRecvBufferSize;
  protected int FSendBufferSize;

  protected int FTotalRecvSize;
  protected int FTotalRecvTime;
  protected int FTotalSentSize;
  protected int FTotalSentTime;

  protected final int init(boolean usingIPv6)
  {
    try
    {
      // Init may be repeated in state 2; it then keeps the socket objects but clears the receive
      // buffer and reapplies Nagle and buffer sizes.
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

          if (usingIPv6)
          {
            FUsingIPv6 = true;
          }
        }
        catch (Exception ex)
        {
          // Exceptions the handler lets through are rethrown; otherwise failure returns -1 and the
          // state goes back to 0.
          if (SBUtils.defaultExceptionHandler(ex)) throw ex;
          result = -1;
          FState = 0;
        }
      }

      if (0 == result) {
        FState = 2;
      }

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
      throw rethrow(thrown);
    }
  }

  public final int receiveFrom(byte[][] buffer, int size, int[] readen, String[] fromAddress, short[] fromPort)
  {
    try
    {
      int result = -1;
      byte[] bytes = {};
      // In state 4 the data comes through receive, and the stored remote address and port are
      // reported.
      if (getState() == 4) {
        int localSize = size;
        byte[][] bufferWrapped = {buffer[0]};
        int[] readenWrapped = {readen[0]};
        result = this.receive(bufferWrapped, localSize, readenWrapped);
        buffer[0] = bufferWrapped[0];
        readen[0] = readenWrapped[0];
        fromAddress[0] = this.FRemoteAddress;
        // Ports above 32767 come out negative in the short, e.g. 50000 becomes -15536; callers
        // mask with 0xffff as sendTo does.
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
            fromAddress[0] = packet.getAddress().toString();
          SBUtils.sbMove(
              bytes, 0,
              buffer[0], 0, readen[0], false);
          result = 0;
        } catch (Exception ex) {
          // readen is zeroed only for exceptions the handler does not let through; the exception
          // is rethrown either way.
          if (!SBUtils.defaultExceptionHandler(ex))
            readen[0] = 0;
          throw ex;
        }
      }
      return result;
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  public final int sendTo(byte[] buffer, int offset, int size, int[] sent, String toAddress, short toPort)
  {
    try
    {
      int result = -1;
      int port = 0;
      port = toPort & 0xffff;
      // In state 4 toAddress and toPort are ignored and the data goes through send.
      if (getState() == 4) {
        byte[] bufferWrapped = buffer;
        int[] sentWrapped = {sent[0]};
        result = send(bufferWrapped, offset, size, sentWrapped);
        sent[0] = sentWrapped[0];
      } else {
        // a local interface is set: bind to it first
        String localAddr = FLocalBinding.getLocalIntfAddress();
        boolean wasLocalAddr = localAddr != null ? localAddr.length() != 0 : false;
        if (wasLocalAddr) {
          // Binding may change FRemoteAddress; it is restored so a datagram send leaves the remote
          // address as it was set.
          String tmpRemoteAddress = FRemoteAddress;
          int bindresult, bindfailed;
          try {
            bindresult = bind(true, false);
            bindfailed = bindresult != 0 ? 1 : 0;
            if (bindfailed != 0) {
              sent[0] = 0;
              // On bind failure the last network error is returned in place of the bind result.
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
        if (getState() != 0) {
          addr = SBSocket.resolveHostName(toAddress, FUsingIPv6);
          if (addr == null) {
            throw new EElSocketError(96260,
                "Invalid address");
          }
          // An initialised socket keeps its address family, so the target must be of the same
          // family.
          if ((FUsingIPv6 && (!SBSocket.isIPv6Address(addr)))
              || (!FUsingIPv6 && SBSocket.isIPv6Address(addr))) {
            throw new EElSocketError(
                96262,
                "Socket handle is IPv6 and could not be used with IPv4 address");
          }

        } else {
          addr = FDNS.resolveHostName(toAddress, FUseIPv6);
          if (addr == null) {
            throw new EElSocketError(96260,
                "Invalid address");
          }
          // The socket is created as IPv6 only when the target is IPv6 and FUseIPv6 is set.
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
          // After the first send in state 2, the system-chosen local port and address are
          // recorded.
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
      throw rethrow(thrown);
    }
  }

  protected void doAfterConnect()
  {
    // Starts the first one-second bandwidth period at connect time with empty counters.
    FblLastSentTime = (int)SBUtils.getTickCount();
    FblLastRecvTime = FblLastSentTime;
    FblLastSentSize = 0;
    FblLastRecvSize = 0;
  }

  protected final int internalReceive(byte[][] buffer, int size) throws IOException
  {
    int result = -1;
    ByteBuffer bytes = ByteBuffer.wrap(SBUtils.byteArrayToJByteArray(buffer[0]), 0, size);

    result = FSocket.getChannel().read(bytes);
    // End of stream is reported as 0, the same as a read that got no bytes.
    if (result == -1) {
      //The channel has reached end-of-stream
      result = 0;
    }

    return result;
  }

  public final int receive(byte[][] buffer, int size, int[] readen)
  {
    int result = -1;

    if (getState() != 4)
      throw new EElSocketError(96258,
          "Wrong socket state %d in %s", getState(), "Receive");

    int max_read = size;

    // Adjusting starts only after more than 1000 ms of receive time, which also keeps the division
    // below from dividing by zero.
    if (FAutoAdjustBuffersSize && ((FTotalRecvTime) > 1000))
    {
      int ttm = FTotalRecvTime;
      int newspeed = FTotalRecvSize/ttm;
      if (FLastRecvSpeed > 0)
      {
        // If speed did not drop the buffer shrinks, otherwise it grows, each time by clp2 of
        // round(step × current size); e.g. step 0.25 at 65536 bytes uses clp2(16384). Totals
        // restart only when the size was changed.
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
          // Remaining quota in this period; e.g. limit 10000, 8000 already received and size 4096
          // give max_read 2000.
          max_read = (int)SBUtils.min(size, FIncomingSpeedLimit - FblLastRecvSize);
          if (max_read > 0) {
            quotaLeft = true;
            break;
          }
          SBThreading.sleep(100);
          tm = (int)SBUtils.getTickCount();
        }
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
        // The internal buffer is used only when it can hold max_read; with no limit it is filled
        // to its full length so later calls are served without a read.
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
          // End of stream and no data both yield readen 0 with result 0, not an error.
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
        readen[0] = FBufLen - FBufStart;
      }
      else {
        readen[0] = size;
      }

      SBUtils.sbMove(
          FBuffer, FBufStart,
          buffer[0], 0, readen[0]);
      // Once everything is consumed both indexes go back to 0, which the buffered read path relies
      // on.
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
    // Afterwards the given bytes come first, then the former unread bytes; e.g. 3 unread at index
    // 0 and size 2 give FBufLen 5 and FBufStart 0.
    byte[][] newBuffer = new byte[1][];
    newBuffer[0] = FBuffer;
    SBUtils.setLength(newBuffer, FBufLen - FBufStart + size);
    FBuffer = newBuffer[0];
    SBUtils.sbMove(FBuffer, FBufStart, FBuffer, size, FBufLen - FBufStart);
    SBUtils.sbMove(buffer, offset, FBuffer, 0, size);
    FBufStart = 0;
    FBufLen = (FBuffer != null ? FBuffer.length : 0);
  }

  // Appends data after the data still held in the receive buffer;
  // it is returned by the next receive calls.
  protected final void appendData(byte[] buffer, int offset, int size)
  {
    // E.g. 3 unread bytes and size 4 give FBufLen 7, the unread bytes at 0..2 and the new ones at
    // 3..6.
    byte[][] newBuff = new byte[1][];
    newBuff[0] = FBuffer;
    SBUtils.setLength(newBuff, FBufLen - FBufStart + size);
    FBuffer = newBuff[0];
    SBUtils.sbMove(FBuffer, FBufStart, FBuffer, 0, FBufLen - FBufStart);
    SBUtils.sbMove(buffer, offset, FBuffer, FBufLen - FBufStart, size);
    FBufStart = 0;
    FBufLen = (FBuffer != null ? FBuffer.length : 0);
  }

  public final int send(byte[] buffer, int offset, int size, int[] sent)
  {
    int result;

    if (getState() != 4)
      throw new EElSocketError(96258,
          "Wrong socket state %d in %s", getState(), "Send");

    // Only policy 1 throttles; any other policy sends without waiting.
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
            size = (int)SBUtils.min(size, FOutgoingSpeedLimit);
            FblLastSentTime = tm;
            break;
          }
          // Caps the send to the remaining quota; e.g. limit 10000, 9000 already sent and size
          // 4096 give 1000. sent can thus be less than requested, so callers must loop.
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

    if (FAutoAdjustBuffersSize && ((FTotalSentTime) > 1000))
    {
      int newspeed = FTotalSentSize/FTotalSentTime;

      if (FLastSendSpeed > 0)
      {
        // Same adjustment rule as for receiving, applied to the send buffer.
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
      // Data is copied into a fresh buffer of exactly size bytes; the channel may write fewer, and
      // -1 only marks an exception.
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
    // Stored trimmed and in Punycode ASCII form; getAddress converts back to Unicode.
    this.FRemoteAddress = SBPunycode.toASCII(SBStrUtils.stringTrim(value));
  }

  public final String getAddress()
  {
    return SBPunycode.toUnicode(FRemoteAddress);
  }

  public final void setWebTunnelRequestHeaders(TElStringList fWebTunnelRequestHeaders)
  {
    // The given list's contents go into the held list; the given list object is not kept.
    this.FWebTunnelRequestHeaders.assign(fWebTunnelRequestHeaders);
  }

  public final void setWebTunnelAddress(String value)
  {
    this.FWebTunnelAddress = SBPunycode.toASCII(value);
  }

  public final String getWebTunnelAddress()
  {
    return SBPunycode.toUnicode(FWebTunnelAddress);
  }

  public final void setPort(int value)
  {
    // allowed only in states 0, 2 and 3
    if (FState != 0 && (FState < 2 || FState > 3))
      throw new EElSocketError(96258,
          "Wrong socket state %d in %s", getState(),
          "SetPort");
    this.FRemotePort = value;
  }

  public final void setSocketType(int value)
  {
    // Setting the same type is allowed in any state; changing it only in state 0.
    if (this.FSktType != value) {
      if (this.FState != 0)
        throw new EElSocketError(96258,
            "Wrong socket state %d in %s", getState(),
            "SetSocketType");
      this.FSktType = value;
    }
  }

  public final void setUseSocks(boolean value)
  {
    // SOCKS and web tunnelling exclude each other; turning one on turns the other off, and passing
    // false ends the mutual calls.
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

}
