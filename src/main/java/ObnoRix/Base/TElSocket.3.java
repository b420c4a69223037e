package ObnoRix.Base;

import java.net.InetAddress;
import java.util.Date;

public class TElSocket extends TSBBaseObject
{
  protected int FBufLen;
  protected int FBufStart;
  protected String FRemoteAddress;
  protected int FRemotePort;
  protected int FState = 0;
  protected int FProxyResult;
  protected TElStringList FWebTunnelResponseHeaders;
  protected String FWebTunnelResponseBody;
  protected int FWebTunnelResponseBodyLen;
  protected String FWebTunnelAddress;
  protected String FWebTunnelUserId;
  protected String FWebTunnelPassword;
  protected int FWebTunnelPort;
  protected int FWebTunnelAuthentication;

  // Opens a tunnel through an HTTP proxy with a CONNECT request.
  // State 4 is the connected state, 96269 the proxy error code.
  protected final int httpConnect(int timeout, String[] params)
  {
    try
    {
      $SBSocket$$_fpc_nestedvars$309 nestedVars = new $SBSocket$$_fpc_nestedvars$309();
      TSBBoolean authRetry = new TSBBoolean();
      byte[] authData = new byte[0];
      byte[] totalBuffer = new byte[0];

      nestedVars.$self = this;
      nestedVars.$self.FWebTunnelResponseHeaders.clear();
      nestedVars.$self.FWebTunnelResponseBody = "";
      // The target host and port are kept here because FRemoteAddress and FRemotePort are pointed
      // at the proxy just for the connect; the CONNECT line must still name the original target.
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
        // Restored even when asyncConnect throws, so the socket never stays aimed at the proxy
        // address.
        nestedVars.$self.FRemoteAddress = originalRemoteAddress;
        nestedVars.$self.FRemotePort = originalRemotePort;
      }
      byte[][] bufRef = new byte[][]{new byte[0]};
      SBUtils.setLength(bufRef, 2048);
      byte[] requestBuffer = bufRef[0];
      try
      {
        if (nestedVars.$self.FState == 4)
        {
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
                isIPv6 = SBSocket.isIPv6Address(InetAddress.getByName(originalRemoteAddress));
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
                request = SBStrUtils.format("CONNECT %s:%s HTTP/1.1\r\nHost: %s:%s\r\n"
                    + nestedVars.$self.getRequestHeaders() + "\r\n",
                    new Object[]{originalRemoteAddress, Integer.valueOf(originalRemotePort).toString(),
                    originalRemoteAddress, Integer.valueOf(originalRemotePort).toString()});
            }
            else
            {
              String userPass = SBStrUtils.format("%s:%s",
                  new Object[]{nestedVars.$self.FWebTunnelUserId, nestedVars.$self.FWebTunnelPassword});
              byte[] userPassBytes = SBUtils.getBytesStr(userPass);
              // the first call only reports the encoded length
              byte[][] authRef = new byte[][]{authData};
              int[] authLenRef = {0};
              // First pass only reports the encoded size. For example, "user:pass" is 9 bytes and
              // encodes to 12 Base64 characters; the buffer is sized to that before the second
              // pass fills it.
              SBEncoding.base64Encode(userPassBytes, authRef, authLenRef, false);
              int b64len = authLenRef[0];
              byte[][] resizeRef = new byte[][]{authRef[0]};
              SBUtils.setLength(resizeRef, b64len);
              authData = resizeRef[0];
              if (b64len > 0)
              {
                byte[][] encodeRef = new byte[][]{authData};
                int[] encodeLenRef = {b64len};
                SBEncoding.base64Encode(SBUtils.getBytesStr(userPass), encodeRef, encodeLenRef, false);
                byte[][] finalRef = new byte[][]{encodeRef[0]};
                SBUtils.setLength(finalRef, encodeLenRef[0]);
                authData = finalRef[0];
              }
              boolean isIPv6;
              try
              {
                isIPv6 = SBSocket.isIPv6Address(InetAddress.getByName(originalRemoteAddress));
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
                request = SBStrUtils.format("CONNECT %s:%s HTTP/1.1\r\nHost: %s:%s\r\n"
                    + nestedVars.$self.getRequestHeaders() + "Proxy-Authorization: Basic %s\r\n\r\n",
                    new Object[]{originalRemoteAddress, Integer.valueOf(originalRemotePort).toString(),
                    originalRemoteAddress, Integer.valueOf(originalRemotePort).toString(),
                    SBUtils.getStringASCII(authData, 0, authData != null ? authData.length : 0)});
            }
            byte[] requestBytes = SBUtils.getBytesStr(request);
            int requestLength = requestBytes != null ? requestBytes.length : 0;
            // The request is copied into the same 2048-byte buffer that the exchange then
            // overwrites with the proxy's reply.
            SBUtils.sbMove(requestBytes, 0, requestBuffer, 0, requestLength);
            byte[][] sendRef = new byte[][]{requestBuffer};
            int[] sentRef = new int[1];
            byte[][] recvRef = new byte[][]{requestBuffer};
            int[] recvLenRef = new int[1];
            boolean exchanged = nestedVars.$self.socksSendReceive(timeout, sendRef, requestLength, sentRef,
                recvRef, 2048, recvLenRef, true);
            int sentLength = sentRef[0];
            requestBuffer = recvRef[0];
            int recvBufferLength = recvLenRef[0];
            if (!exchanged)
              result = 96269;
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
              // Fixed offsets of a status line such as "HTTP/1.1 200": index 5 is the major
              // version, 7 the minor, and 9 to 11 the code. A parse failure leaves the value at 0,
              // so the check below rejects it.
              httpVer = Integer.parseInt(SBUtils.getStringASCII(requestBuffer, 5, 1));
              i = Integer.parseInt(SBUtils.getStringASCII(requestBuffer, 7, 1));
              j = Integer.parseInt(SBUtils.getStringASCII(requestBuffer, 9, 3));
            }
            catch (Exception e)
            {
              if (SBUtils.defaultExceptionHandler(e))
                throw e;
            }
            // Only HTTP/1.0 and HTTP/1.1 replies count as success here.
            if (httpVer != 1 || i != 0 && i != 1)
              result = 96269;
            else
              result = 0;
            // The loop repeats only while authRetry is true; a 2xx reply clears it so no further
            // request is sent.
            if (j / 100 == 2)
              TSBBoolean.assign(false).fpcDeepCopy(authRetry);
            int contentLength = $httpConnect$1004$extractContentLength(nestedVars, requestBuffer);
            byte[] moreData = SBUtils.emptyArray();
            // The body length already held comes from the partial parse. For example,
            // Content-Length 500 with 120 body bytes received means 380 more are polled.
            if (contentLength > 0)
            {
              $httpConnect$1004$extractResponseHeadersAndBody(nestedVars, requestBuffer, recvBufferLength);
              moreData = $httpConnect$1004$pollRemainingData(nestedVars, timeout,
                  contentLength - nestedVars.$self.FWebTunnelResponseBodyLen);
            }
            else if (contentLength == -2)
            {
              // The -1 makes the poll read until the chunked terminator instead of a byte count.
              moreData = $httpConnect$1004$pollRemainingData(nestedVars, timeout, -1);
            }
            if ((moreData != null ? moreData.length : 0) > 0)
            {
              byte[][] joinRef = new byte[][]{requestBuffer};
              // The receive buffer is trimmed to the bytes actually received, so stale tail bytes
              // are not joined with the new data.
              SBUtils.setLength(joinRef, recvBufferLength);
              requestBuffer = SBUtils.sbConcatArrays(joinRef[0], moreData);
              recvBufferLength += moreData != null ? moreData.length : 0;
            }
            nestedVars.$self.FProxyResult = j;
            // Headers are parsed again on the joined data, since the earlier parse saw only the
            // first read.
            nestedVars.$self.FWebTunnelResponseHeaders.clear();
            $httpConnect$1004$extractResponseHeadersAndBody(nestedVars, requestBuffer, recvBufferLength);
            // A non-2xx reply fails unless an authentication retry is pending. Buffered data is
            // dropped in that case.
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
                // the next read. This happens only when at least two such bytes exist: with 100
                // bytes and the separator at 90, 6 bytes from offset 94 are returned.
                if (headersEnd >= 0 && headersEnd < recvBufferLength - 4 - 1)
                  nestedVars.$self.returnData(requestBuffer, headersEnd + 4, recvBufferLength - headersEnd - 4);
                else
                {
                  // Fallback for replies that end their headers with bare LFs.
                  int lfEnd = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.LFLFByteArray), totalBuffer, 0);
                  if (lfEnd >= 0 && lfEnd < recvBufferLength - 2 - 1)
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
        // Any failure after the proxy connection is open closes the socket, so a half-set-up
        // tunnel is never left open.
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
  public static final byte[] $httpConnect$1004$pollRemainingData($SBSocket$$_fpc_nestedvars$309 nestedVars, int timeout, int contentLength)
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
      // A timeout of 0 means no time limit. acc sums the milliseconds spent per pass, rounded, and
      // compares them with timeout.
      while ((timeout > acc || timeout == 0) && (contentLength == -1 || contentLength > totalReceived))
      {
        Date t = SBUtils.now();
        // The result grows only on a successful receive with data; an empty pass still counts
        // toward the timeout.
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
        // In chunked mode the read stops once the collected data ends with "0\r\n\r\n", the
        // last-chunk marker.
        if (contentLength == -1 && resultLen >= 5
            && (result[resultLen - 1] & 0xff) == '\n' && (result[resultLen - 2] & 0xff) == '\r'
            && (result[resultLen - 3] & 0xff) == '\n' && (result[resultLen - 4] & 0xff) == '\r'
            && (result[resultLen - 5] & 0xff) == '0')
          break;
        long startTime = t.getTime();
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
  public static final void $httpConnect$1004$extractResponseHeadersAndBody($SBSocket$$_fpc_nestedvars$309 nestedVars, byte[] data, int dataLen)
  {
    byte[][] dataRef = new byte[][]{new byte[0]};
    SBUtils.setLength(dataRef, dataLen);
    byte[] response = dataRef[0];
    SBUtils.sbMove(data, 0, response, 0, dataLen);
    // Without a CRLFCRLF separator nothing is stored, and the web tunnel fields keep their earlier
    // values.
    int respEndCRLFCRLF = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CRLFCRLFByteArray), response, 0);
    if (respEndCRLFCRLF >= 0)
    {
      // The body is everything after the first blank line. Its length is kept so the caller can
      // work out how many bytes are still due.
      int bodyStart = respEndCRLFCRLF + SBUtils.constLength(SBConstants.CRLFCRLFByteArray);
      byte[] bodybuf = SBStrUtils.sbCopy(response, bodyStart, (response != null ? response.length : 0) - bodyStart);
      nestedVars.$self.FWebTunnelResponseBody = SBUtils.stringOfBytes(bodybuf);
      nestedVars.$self.FWebTunnelResponseBodyLen = bodybuf != null ? bodybuf.length : 0;
      byte[][] headersRef = new byte[][]{response};
      SBUtils.setLength(headersRef, respEndCRLFCRLF);
      byte[] respHeaders = headersRef[0];
      int crlfLen = SBUtils.constLength(SBConstants.CRLFByteArray);
      // header lines start after the status line
      int startPos = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CRLFByteArray), respHeaders, 0) + 1;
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
}
