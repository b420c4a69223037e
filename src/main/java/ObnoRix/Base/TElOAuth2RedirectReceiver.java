/*
 * Runs a small local HTTP listener that takes the browser redirect of an OAuth 2 authorization
 * flow and pulls the authorization code from the request line. Calls must follow an order:
 * activate binds, listens and allocates the header list and line buffer. receive is then polled;
 * it never waits, and it accepts the connection and splits incoming bytes into CRLF-terminated
 * header lines. At the empty line it sets the done flag, fires OnComplete, writes the response
 * page and deactivates. getAuthorizationCode parses lazily once done. FBuffer, with its head and
 * tail indexes, is the state shared by receive and deactivate.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElOAuth2RedirectReceiver extends TSBBaseObject {

	protected TNotifyEvent FOnComplete = new TNotifyEvent();
	protected String FAuthorizationCode = SBStrUtils.EmptyString;
	/**
	 * Receive buffer. Bytes from FBufferHead up to FBufferTail have arrived but are not yet split
	 * into lines. It is sized to FBufferSize in activate and released in deactivate.
	 */
	protected byte[] FBuffer;
	protected int FBufferHead;
	/**
	 * This capacity is applied at the next activate, and it is also the longest header line that
	 * can be accepted.
	 */
	protected int FBufferSize;
	protected int FBufferTail;
	/**
	 * Set when the empty line ending the header is seen. receive then returns true at once, and
	 * getAuthorizationCode only parses while it is set.
	 */
	protected boolean FDone;
	/**
	 * Null until activate creates it. It holds one entry per header line, and the first entry is
	 * the request line.
	 */
	protected TElStringList FHeader;
	protected TElStringList FResponsePage;
	protected TElSocket FSocket;
	protected int FSocketTimeout;
	protected boolean FUseIPv6;
	
	public TElOAuth2RedirectReceiver() {
		super();
		byte[][] tmpvar_0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmpvar_0,0);
		tmpvar_0[0] = FBuffer;
		// The buffer stays empty until activate sizes it.
		SBUtils.setLength(tmpvar_0, 0);
		FBuffer = tmpvar_0[0];
		FBufferHead = 0;
		FBufferSize = 10240;
		FBufferTail = 0;
		FDone = false;
		FHeader = null;
		FResponsePage = new TElStringList();
		FSocket = null;
		FSocketTimeout = 60000;
		FUseIPv6 = false;
	}
	
	public void Destroy() {
		// deactivate closes the socket and releases the buffer, reset frees the header list, and
		// only then is the response page freed.
		deactivate();
		reset();
		Object [] tmpIVar_FResponsePage = {FResponsePage};
		SBUtils.freeAndNil(tmpIVar_FResponsePage);
		FResponsePage = (TElStringList) tmpIVar_FResponsePage[0];
		super.Destroy();
	}
	//------------------------------------------------------------------------------
	public final void setSocketTimeout(int value) {
		// Negative values are ignored.
		if (value != FSocketTimeout && value >= 0) {
			FSocketTimeout = value;
		}
	}
	//------------------------------------------------------------------------------
	protected void doComplete() {
		// The handler is only invoked when a method is assigned.
		if (FOnComplete.method.code != null) {
			FOnComplete.invoke(this);
		}
	}
	//------------------------------------------------------------------------------
	public final void activate(String rediretURL) {	
		String scheme, user, password, host, path, fragment, query;
		scheme = SBStrUtils.EmptyString;
		user = SBStrUtils.EmptyString;
		password = SBStrUtils.EmptyString;
		host = SBStrUtils.EmptyString;
		path = SBStrUtils.EmptyString;
		fragment = SBStrUtils.EmptyString;
		query = SBStrUtils.EmptyString;
		
		short port;
		port = 0;

		String[] tmpvar_0 = new String[1];
		system.fpc_initialize_array_unicodestring(tmpvar_0,0);
		tmpvar_0[0] = scheme;
		String[] tmpvar_1 = new String[1];
		system.fpc_initialize_array_unicodestring(tmpvar_1,0);
		tmpvar_1[0] = user;
		String[] tmpvar_2 = new String[1];
		system.fpc_initialize_array_unicodestring(tmpvar_2,0);
		tmpvar_2[0] = password;
		String[] tmpvar_3 = new String[1];
		system.fpc_initialize_array_unicodestring(tmpvar_3,0);
		tmpvar_3[0] = host;
		short[] tmpvar_42 = {port};
		String[] tmpvar_43 = new String[1];
		system.fpc_initialize_array_unicodestring(tmpvar_43,0);
		tmpvar_43[0] = path;
		String[] tmpvar_44 = new String[1];
		system.fpc_initialize_array_unicodestring(tmpvar_44,0);
		tmpvar_44[0] = query;
		String[] tmpvar_45 = new String[1];
		system.fpc_initialize_array_unicodestring(tmpvar_45,0);
		tmpvar_45[0] = fragment;
		SBStrUtils.parseURL(rediretURL, false, tmpvar_0, tmpvar_1, tmpvar_2, tmpvar_3, tmpvar_42, tmpvar_43, tmpvar_44, tmpvar_45);
		scheme = tmpvar_0[0];
		user = tmpvar_1[0];
		password = tmpvar_2[0];
		host = tmpvar_3[0];
		port = tmpvar_42[0];
		path = tmpvar_43[0];
		query = tmpvar_44[0];
		fragment = tmpvar_45[0];
		// A parsed port of 0 is replaced by 80 before binding.
		if (port == 0) {
			port = 80;
		}
		activate(host, port);
		
		String [] tmpIVar_scheme = {scheme};
		SBUtils.releaseString(tmpIVar_scheme);
		scheme = tmpIVar_scheme[0];
		String [] tmpIVar_user = {user};
		SBUtils.releaseString(tmpIVar_user);
		user = tmpIVar_user[0];
		String [] tmpIVar_password = {password};
		SBUtils.releaseString(tmpIVar_password);
		password = tmpIVar_password[0];
		String [] tmpIVar_host = {host};
		SBUtils.releaseString(tmpIVar_host);
		host = tmpIVar_host[0];
		String [] tmpIVar_path = {path};
		SBUtils.releaseString(tmpIVar_path);
		path = tmpIVar_path[0];
		String [] tmpIVar_query = {query};
		SBUtils.releaseString(tmpIVar_query);
		query = tmpIVar_query[0];
		String [] tmpIVar_fragment = {fragment};
		SBUtils.releaseString(tmpIVar_fragment);
		fragment = tmpIVar_fragment[0];
	}
	//------------------------------------------------------------------------------
	public final void activate(String interfaceToListen, short port) {
		// The port arrives as a signed short, so masking with 0xFFFF restores the unsigned value.
		// For example, 50000 held as short -15536 becomes 50000 again, while 8080 is unchanged.
		int proto = (int) port;
		proto = 0xFFFF & proto;
		int result;
		// Reactivating first closes any listener still open. reset then drops the previous code,
		// header and done flag, so stale results cannot leak into the new session.
		if (getActive()) {
			deactivate();
		}

		reset();

		FSocket = new TElSocket();
		try
		{
			FSocket.getListenBinding().setLocalIntfAddress(interfaceToListen);
			FSocket.getListenBinding().setPort(proto);

			FSocket.setUseIPv6(FUseIPv6);

			// A nonzero result from bind or listen becomes an exception that carries the address,
			// port and code.
			result = FSocket.bind();

			if (result != 0)
			{
				throw new EElOAuth2RedirectReceiverError(174088, "Redirect receiver cannot bind to %s:%d. Error: %d", FSocket.getListenBinding().getLocalIntfAddress(), FSocket.getListenBinding().getPort(), result);
			}

			result = FSocket.listen();

			if (result != 0)
			{
				throw new EElOAuth2RedirectReceiverError(174088, "Redirect receiver cannot listen on %s:%d. Error: %d", FSocket.getListenBinding().getLocalIntfAddress(), FSocket.getListenBinding().getPort(), result);
			}
		}
		catch (Throwable tmpVar)
		{
			// On any failure the socket is closed and freed, leaving FSocket null so getActive
			// reports false, and the original exception is rethrown.
			FSocket.close(true);
			Object [] tmpIVar_FSocket = {FSocket};
			SBUtils.freeAndNil(tmpIVar_FSocket);
			FSocket = (TElSocket) tmpIVar_FSocket[0];
			throw tmpVar;
		}
		// The header list and buffer are created only after listening succeeded; receive depends
		// on both.
		FHeader = new TElStringList();
		byte[][] tmpvar_0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmpvar_0,0);
		tmpvar_0[0] = FBuffer;
		SBUtils.setLength(tmpvar_0, FBufferSize);
		FBuffer = tmpvar_0[0];
	}
	//------------------------------------------------------------------------------
	public final void deactivate()
	{
		// When there is no socket, only the buffer is released. The header list and FDone are
		// kept, so the code can still be read after receive deactivates.
		TElSocket socket = FSocket;
		if (socket != null)
		{
			socket.close(true);
			Object [] tmpIVar_FSocket = {FSocket};
			SBUtils.freeAndNil(tmpIVar_FSocket);
			FSocket = (TElSocket) tmpIVar_FSocket[0];

		}
		byte[][] tmpvar_0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmpvar_0,0);
		tmpvar_0[0] = FBuffer;
		SBUtils.releaseArray(tmpvar_0);
		FBuffer = tmpvar_0[0];
		FBufferHead = 0;
		FBufferTail = 0;
	}
	//------------------------------------------------------------------------------
	public final boolean getActive()
	{
		TElSocket socket = FSocket;
		// Active means the socket exists and is in state 5, where receive accepts a connection, or
		// state 4, where receive reads from it.
		return (socket != null) && (socket.getState() == 5 || FSocket.getState() == 4);
	}
	//------------------------------------------------------------------------------
	public final String getAuthorizationCode() throws EPlConvError 
	{
		String Result;
		
		// Until the empty header line has arrived, an empty string is returned without parsing.
		if (!FDone)
		{ 
			Result = SBStrUtils.EmptyString;
			
			return Result;
		}

		// The parsed code is cached in FAuthorizationCode. Parsing runs again on later calls only
		// while that cache is still empty.
		if (SBStrUtils.stringIsEmpty(FAuthorizationCode) && (FHeader != null))
		{
			String uri;
			String s;
			String query;
			String errorCode, errorDescription, errorURI, state;
			errorCode = SBStrUtils.EmptyString;
			errorDescription = SBStrUtils.EmptyString;
			errorURI = SBStrUtils.EmptyString;
			state = SBStrUtils.EmptyString;

			if (FHeader.getCount() == 0) {
				throw new EElOAuth2RedirectReceiverError("Incomplete HTTP header received");
			}
	
			// For a request line beginning with GET, the trimmed text after the method up to the
			// last space is taken as the request target; any other first line is used whole.
			s = FHeader.getString(0);
			if (SBStrUtils.stringStartsWith(s, "GET ", true)) {
				uri = SBStrUtils.stringTrim(SBStrUtils.stringSubstring(s, 5, (SBStrUtils.stringLastIndexOf(s, (char)32) - 4) - 1));
			}
			else {
				uri = s;
			}

			s = SBOAuth2.getQueryFromURL(uri);
			if (SBStrUtils.stringIsEmpty(s)) {
				// A redirect without a query part carries no result and is rejected.
				throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "No authorization result data");
			}

			query = SBStrUtils.stringRemove(s, 1, 1);

			// An error parameter in the query turns into a server error that carries the decoded
			// error code, description, URI and state.
			if (!SBStrUtils.stringIsEmpty(SBOAuth2.getQueryParam(query, "error"))) {
				errorCode = SBEncoding.urlDecode(SBOAuth2.getQueryParam(query, "error"), false);
				errorDescription = SBEncoding.urlDecode(SBOAuth2.getQueryParam(query, "error_description"), true);
				errorURI = SBEncoding.urlDecode(SBOAuth2.getQueryParam(query, "error_uri"), false);
				state = SBEncoding.urlDecode(SBOAuth2.getQueryParam(query, "state"), false);
				throw new EElOAuth2ServerError(errorCode, errorDescription, errorURI, state);
			}
			
			FAuthorizationCode = SBEncoding.urlDecode(SBOAuth2.getQueryParam(query, "code"), false);
		}
		
		Result = FAuthorizationCode;
		
		return Result;
	}
	//------------------------------------------------------------------------------
	public final boolean receive() 
	{  
		boolean Result;
		byte[] tmpBuffer;
		int i;
		int maxLen;
		int bytesRead;
		int errorCode;

		// Once the header is complete, true is returned without touching the socket.
		Result = FDone;

		tmpBuffer = new byte[0];

		if (Result)
		{
			return Result;
		}

		if (!getActive()) {
			throw new EElOAuth2RedirectReceiverError("Redirect receiver is not active; call an Activate() method first");
		}

		if (FSocket.getState() == 5)
		{
			// A zero timeout makes this a poll: with no pending connection it returns false, and
			// the caller must call receive again.
			if (!FSocket.canAccept(0))
			{
				return Result;
			}
			errorCode = FSocket.accept(0);
			if (errorCode != 0)
			{
				throw new EElOAuth2RedirectReceiverError(174088, errorCode, "Redirect receiver cannot accept incoming connection. Error: %d", errorCode);
			}
		}
		else
		{
			if (FSocket.getState() != 4)
			{
				return Result;
			}
		}

		// Data is read only while some is available right now; otherwise false is returned and the
		// partial line stays buffered for the next call.
		while (FSocket.canReceive(0))
		{
			{
				byte[][] tmpvar_1 = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpvar_1,0);
				tmpvar_1[0] = tmpBuffer;
				// The temporary buffer is sized to the free space after the tail, so a read cannot
				// overrun FBuffer. For example, with a capacity of 10240 and a tail at 300, at
				// most 9940 bytes are read.
				SBUtils.setLength(tmpvar_1, (FBuffer!=null?FBuffer.length:0) - FBufferTail);
				tmpBuffer = tmpvar_1[0];
			}

			byte[][] tmpvar_2 = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpvar_2,0);
			tmpvar_2[0] = tmpBuffer;
			int[] tmpvar_3 = {0};
			errorCode = FSocket.receive(tmpvar_2, (tmpBuffer!=null?tmpBuffer.length:0), tmpvar_3);
			tmpBuffer = tmpvar_2[0];
			bytesRead = tmpvar_3[0];

			if ((errorCode == 0) && (bytesRead != 0))
			{
				SBUtils.sbMove(tmpBuffer, 0, FBuffer, FBufferTail, bytesRead);
			}

			{
				byte[][] tmpvar_5 = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpvar_5,0);
				tmpvar_5[0] = tmpBuffer;
				SBUtils.releaseArray(tmpvar_5);
				tmpBuffer = tmpvar_5[0];
			}

			if (errorCode != 0)
			{
				throw new EElOAuth2RedirectReceiverError(174088, errorCode, "Redirect receiver cannot receive data. Error: %d", errorCode);
			}

			// Zero bytes while canReceive reported data means the peer closed before the header
			// ended.
			if (bytesRead == 0)
			{
				throw new EElOAuth2RedirectReceiverError(174087, "Incomplete HTTP header received");
			}

			FBufferTail += bytesRead;

			maxLen = FBuffer!=null?FBuffer.length:0;
			
			while (true)
			{
				// Is there EOL in buffer?
				i = SBStrUtils.sbPos("\r\n", FBuffer, FBufferHead);

				if (i >= 0)
				{
					// EOL found

					if (FBufferHead == i)
					{
						// We reached the end of the header...
						Result = true;
						FDone = true;
						doComplete();
						sendResponse();
						deactivate();
						break;
					}
					// We have a header line in the buffer; extract it and store
					FHeader.add(
							SBUtils.stringOfBytes(SBStrUtils.sbCopy(FBuffer, FBufferHead, i - FBufferHead)));

					// The head moves past the line and its CRLF. For example, with head 0 and CRLF
					// at 26, the line is bytes 0 to 25 and the head becomes 28.
					FBufferHead += (i - FBufferHead) + 2;
				}
				else
				{
					// no EOL in buffer
					// check whether the buffer has data, and there's no place for more...
					if ((FBufferHead == 0) && ((FBuffer!=null?FBuffer.length:0) <= FBufferTail))
					{
						// No more room in buffer, and yet there's no end-of-line in it... Seems like an invalid data received...
						throw new EElOAuth2RedirectReceiverError(174087, "Too long HTTP header line received. Maximum allowed length is %d bytes", FBuffer!=null?FBuffer.length:0);
					}

					// If more than three quarters of the buffer are already consumed, or the buffer is full,
					// move the pending data to the front of the buffer
					if (((maxLen >>> 2) * 3 < FBufferHead) || (maxLen <= FBufferTail))
					{
						FBufferTail -= FBufferHead;
						SBUtils.sbMove(FBuffer, FBufferHead, FBuffer, 0, FBufferTail);
						FBufferHead = 0;
						SBUtils.zeroMemory(FBuffer, FBufferTail, (maxLen - FBufferTail));
					}
					// wait for more data
					break;
				}
			}
			
			// Reading stops once the header is complete, because the socket has already been
			// deactivated.
			if (Result)
				break;
		}
		return Result;
	}
	//------------------------------------------------------------------------------
	public final void reset()
	{
		// discard authorization code obtained
		String [] tmpIVar_FAuthorizationCode = {FAuthorizationCode};
		// Clears the code, frees the header list (leaving it null) and clears the done flag; the
		// socket and buffer are left as they are.
		SBUtils.releaseString(tmpIVar_FAuthorizationCode);
		FAuthorizationCode = tmpIVar_FAuthorizationCode[0];
		Object [] tmpIVar_FHeader = {FHeader};
		SBUtils.freeAndNil(tmpIVar_FHeader);
		FHeader = (TElStringList) tmpIVar_FHeader[0];
		FDone = false;
	}
	//------------------------------------------------------------------------------
	protected final void sendResponse()
	{
		byte[] tmpBuffer;
		int remainingLen;
		int bytesWriten;
		int errorCode;
		String responseStr;
		String str;

		responseStr = FResponsePage.getText();

		// Content-Length is set from the character count of the page text.
		str = SBStrUtils.format("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: %d\r\n\r\n%s", new Object[]{Integer.valueOf(responseStr == null ? 0 : responseStr.length()), responseStr});

		tmpBuffer = SBUtils.bytesOfString(str);

		{
			String [] tmpIVar_responseStr = {responseStr};
			SBUtils.releaseString(tmpIVar_responseStr);
			responseStr = tmpIVar_responseStr[0];
		}

		remainingLen = (tmpBuffer!=null?tmpBuffer.length:0);

		// Each send starts at offset total minus remaining. For example, if 200 of 500 bytes are
		// sent, the next call starts at 200 with 300 left.
		while (remainingLen != 0)
		{
			byte[] tmpvar_0 = tmpBuffer;
			int tmpvar_1 = ((tmpBuffer!=null?tmpBuffer.length:0) - remainingLen);
			int[] tmpvar_2 = {0};
			errorCode = FSocket.send(tmpvar_0, tmpvar_1, remainingLen, tmpvar_2);
			bytesWriten = tmpvar_2[0];
			if (errorCode != 0)
			{
				throw new EElOAuth2RedirectReceiverError(174088, errorCode, "Redirect receiver cannot sent the response page. Error: %d", errorCode);
			}
			remainingLen -= bytesWriten;
		}

		// The accepted connection is closed once the whole response is written.
		FSocket.close(false);

		byte[][] tmpvar_3 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmpvar_3,0);
		tmpvar_3[0] = tmpBuffer;
		SBUtils.releaseArray(tmpvar_3);
		tmpBuffer = tmpvar_3[0];
	}
	//------------------------------------------------------------------------------
	public final void setResponsePage(TElStringList value)
	{
		// The lines are copied into the list this object owns; the caller keeps its own list.
		FResponsePage.assign(value);
	}
	static {
		fpc_init_typed_consts_helper();
	}
	public static void fpc_init_typed_consts_helper() {
	}
	public int getBufferSize() {
		return this.FBufferSize;
	}
	public boolean getDone() {
		return this.FDone;
	}
	public TNotifyEvent getOnComplete() {
		// Returns a deep copy, so editing the result does not change the stored handler.
		TNotifyEvent result = new TNotifyEvent();
		FOnComplete.fpcDeepCopy(result);
		return result;
	}
	public TElStringList getReceivedHeaders() {
		// Null before activate and after reset.
		return this.FHeader;
	}
	public TElStringList getResponsePage() {
		return this.FResponsePage;
	}
	public int getSocketTimeout() {
		return this.FSocketTimeout;
	}
	public boolean getUseIPv6() {
		return this.FUseIPv6;
	}
	public void setBufferSize(int value) {
		// There is no validation, and the new size takes effect only at the next activate.
		this.FBufferSize = value;
	}
	public void setOnComplete(TNotifyEvent value) {
		// The handler is copied into the field rather than referenced.
		value.fpcDeepCopy(FOnComplete);
	}
	public void setUseIPv6(boolean value) {
		this.FUseIPv6 = value;
	}
}
