package ObnoRix.Base;
import java.net.InetAddress;

public class TElSocket extends TSBBaseObject
{
    protected String FSocksServer;

    protected int FSocksPort;

    protected boolean FSocksResolveAddress;

    protected int FSocksVersion;

    protected int FSocksAuthentication;

    protected String FSocksUserCode;

    protected String FSocksPassword;

    protected TElDNSSettings FDNS;

    protected String FRemoteAddress;

    protected int FRemotePort;

    protected boolean FSocksUseIPv6;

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
	byte[] HostBytes = SBUtils.bytesOfString(FRemoteAddress);
	// Keep the target port in 16 bits before the fields are swapped to point at the proxy.
	RemotePort = FRemotePort & 0xffff;
	// Point the connect target at the proxy so that asyncConnect dials it; the finally block below
	// restores the real target even if the connect throws.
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
	// One 1024-byte buffer is used for every request and reply in the exchange.
	SBUtils.setLength(r1, 1024);
	Buffer = r1[0];
	try
	{
	// Only a version value of 1 takes the SOCKS5 path; any other value sends a SOCKS4 request.
	if (FSocksVersion != 1)
    {
        Buffer[0] = 4;
        Buffer[1] = 1;
        Buffer[2] = (byte)(RemotePort >>> 8 & 0xff & 0xff);
        Buffer[3] = (byte)(RemotePort & 0xff & 0xffff & 0xff);

        if (FSocksUserCode == null) ul = 0; else ul = FSocksUserCode.length();
        if (ul > 0)
            SBUtils.sbMove(SBUtils.getBytesStr(FSocksUserCode), 0, Buffer, 8, ul);
        // The SOCKS4 request has the header and port in bytes 0–3, the IPv4 address in 4–7, then
        // the user ID and a zero terminator. A two-character user gives BufLen 11, with byte 10
        // set to zero.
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
            SBUtils.placeIntToByteArray(r4, 4, 0xff000000);
            Buffer = r4[0];
            // The host name goes after the user ID terminator, so the proxy can resolve it.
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
        // 90 is the SOCKS4 "request granted" code; any other reply keeps the error result.
        if ((Buffer[1] & 0xff & 0xff) != 90)
            return Result;
        Result = 0;
        // Reply bytes past the 8-byte header already belong to the tunnelled stream and are passed
        // to returnData.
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

        // 255 means the proxy accepted none of the offered methods.
        if (((Buffer[0] & 0xff & 0xff) == 5) && ((Buffer[1] & 0xff & 0xff) == 255))
        {
            return Result;
        }
        else
        {
        	// Only method 2 needs the user/password step; any other choice goes straight to the
        	// connect request.
        	if (((Buffer[0] & 0xff & 0xff) == 5) && ((Buffer[1] & 0xff & 0xff) == 2))
            {
	            if (FSocksUserCode == null) ul = 0; else ul = FSocksUserCode.length();
                Buffer[0] = 1;
                Buffer[1] = (byte)(ul & 0xff);
                if (ul > 0)
                    SBUtils.sbMove(SBUtils.getBytesStr(FSocksUserCode), 0, Buffer, 2, ul);
                if (FSocksPassword == null) pl = 0; else pl = FSocksPassword.length();
                Buffer[2 + ul] = (byte)(pl & 0xff);
                if (pl > 0)
                    SBUtils.sbMove(SBUtils.getBytesStr(FSocksPassword), 0, Buffer, ul + 3, pl);
                // The auth request is version 1, user length, user, password length, password.
                BufLen = 3 + ul + pl;
                r6 = new byte[][]{ Buffer };
                r7 = new byte[][]{ Buffer };
                Sent = new int[1];
                Received = new int[1];
                Ok = socksSendReceive(timeout, r6, BufLen, Sent, r7, 1024, Received, false);
                Buffer = r7[0];
                // A nonzero status byte means the proxy refused the credentials.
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

        // 20 covers the 4 header bytes plus a 16-byte IPv6 address; it is cut to 8 for IPv4. The
        // port is written at BufLen.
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
            // The name length goes in byte 4. An 11-byte name gives BufLen 16, with the port in
            // bytes 16–17, so 18 bytes are sent.
            BufLen = 5 + rd;
        }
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

        // The reply code is the result; 0 means the proxy connected to the target.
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
                    // The header is 4 bytes plus the length byte, the name and 2 port bytes.
                    rd = (Buffer[4] & 0xff & 0xff) + 1 + 4 + 2;
                    break;
                case 4:
                    // The header is 4 bytes plus 16 address bytes and 2 port bytes.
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
        // Any failure closes the proxy connection opened above.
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

}
