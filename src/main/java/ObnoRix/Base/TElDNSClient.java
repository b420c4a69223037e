/*
 * Sends one DNS query over a socket and parses the reply into a message. lookup builds the query
 * with the next ID and optional DNSSEC extension fields, and passes it to the OnSending handler.
 * It then writes the query to the configured address and port and waits for a reply, consulting
 * the OnTimeout handler each time the wait expires. Whether the client is active is read from the
 * socket state. lookup activates an inactive client for the call and deactivates it afterwards,
 * leaving an already active one open.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElDNSClient extends TSBBaseObject
{
	protected TSBDNSClientSendingEvent FOnSending;
	protected TSBDNSClientTimeoutEvent FOnTimeout;
	protected short FIDCounter;
	protected int FTimeout;
	protected boolean FUseRecursion;
	protected boolean FUseSecurity;
	protected TElSocket FSocket;
	
	
	
	public final void activate()
	{
		
		if (!getActive())
			FSocket.bind(true, false);
		
	
	}
	
	public  TElDNSClient()
	{
		FOnSending = new TSBDNSClientSendingEvent();
		FOnTimeout = new TSBDNSClientTimeoutEvent();
		FSocket = new TElSocket();
		
		// Defaults: ID counter 0 so the first query gets ID 1, a timeout value of 5000 passed to
		// canReceive, recursion requested, no extension fields, remote port 53.
		FIDCounter = (short)(0 &  0xffff);
		FTimeout = 5000;
		FUseRecursion = true;
		FUseSecurity = false;
		FSocket.setPort((short)(53 &  0xffff));
		FSocket.setSocketType((int)1);
	}
	
	public final void deactivate()
	{
		
		if (getActive())
			FSocket.close(true);
		
	
	}
	
	@Override
	public void Destroy()
	{
		// Freed through a holder array so freeAndNil can store the cleared reference back before
		// the inherited destructor runs.
		Object[] socketRef = new Object[1];
		
		socketRef[0] = FSocket;
		SBUtils.freeAndNil(socketRef);
		FSocket = (TElSocket)socketRef[0];
		super.Destroy();
	}
	
	protected void doSending(TElDNSMessage Message)
	{
		
		// The handler runs only when one is assigned. It sees the query after all fields are set
		// and before serialization, so any changes it makes are sent.
		if (FOnSending.method.code != null)
		{
			FOnSending.invoke(this, Message);
		}
		
	
	}
	
	protected TSBBoolean doTimeout()
	{
		TSBBoolean result = new TSBBoolean();
		
		// Defaults to false, so with no handler assigned the first expired wait ends the lookup; a
		// handler sets it true to keep waiting.
		TSBBoolean.assign(false).fpcDeepCopy(result);
		
		if (FOnTimeout.method.code != null)
		{
			FOnTimeout.invoke(this, result);
		}
		
		return result;
	}
	
	public final boolean getActive()
	{
		boolean result;
		
		// A null socket, as after Destroy, counts as inactive; only socket states 2 and 3 count as
		// active.
		result = FSocket != null && (FSocket.getState() == 2 ||  FSocket.getState() == 3);
		
		return result;
	}
	
	public final String getAddress()
	{
		String result;
		result = FSocket.getAddress();
		return result;
	}
	
	public final TElClientSocketBinding getBinding()
	{
		TElClientSocketBinding result;
		result = FSocket.getOutgoingLocalBinding();
		return result;
	}
	
	public final String getBoundAddress()
	{
		String result;
		result = FSocket.getBoundAddress();
		return result;
	}
	
	public final short getBoundPort()
	{
		short result;
		result = (short)(FSocket.getBoundPort() & 0xffff &  0xffff);
		return result;
	}
	
	public final short getPort()
	{
		short result;
		result = (short)(FSocket.getPort() & 0xffff &  0xffff);
		return result;
	}
	
	public final boolean getUseIPv6()
	{
		boolean result;
		result = FSocket.getUseIPv6();
		return result;
	}
	
	public final boolean getUsingIPv6()
	{
		boolean result;
		result = FSocket.getUsingIPv6();
		return result;
	}
	
	public final void lookup(String Name, byte ResourceCode, TElDNSMessage[] Message)
	{
		boolean WasActive;
		int Handle;
		TElMemoryStream Stream;
		byte[] Response;
		int Sent;
		
		// Only the low byte of the resource code is used, widened without sign, so code 255 stays
		// 255 rather than -1.
		Handle = (int)(ResourceCode & 0xff &  0xff);
		
		// A caller-supplied message is cleared up front, so a failed lookup leaves it empty
		// instead of holding an earlier reply.
		if (Message[0] != null)
			Message[0].clear();
		
		// Remembered so the outer finally closes the socket only if this call opened it.
		WasActive = getActive();
		
		if (!getActive())
		{
			activate();
		}
		
		try
		{
			TElDNSMessage Query = new TElDNSMessage();
			try
			{
				Query.setMessageType(TSBDNSMessageType.dnsQuery);
				Query.setOperation(TSBDNSOperationCode.dnsStandardQuery);
				Query.setRecursionDesired(FUseRecursion);
				
				if ((int)(((int)FIDCounter & 0xffff & 0xffff)) == (int)(((int)FIDCounter & 0xffff & 0xffff) >>> 8 & 0xff))
					FIDCounter = (short)(0 &  0xffff);
				
				// IDs advance by one with 16-bit wrap, e.g. 65535 becomes 0.
				FIDCounter = (short)((int)(((int)FIDCounter & 0xffff & 0xffff)) + 1 &  0xffff);
				Query.setID((short)(((int)FIDCounter & 0xffff & 0xffff)));
				
				TElDNSQuestion Question = Query.getQuestions().add();
				Question.setName(Name);
				Question.setResourceCode((short)(Handle));
				
				// Turns on extension fields with a 4096-byte payload size and the DNSSEC OK flag.
				if (FUseSecurity)
				{
					Query.getExtensions().setEnabled(true);
					Query.getExtensions().setPayloadSize((short)(4096));
					Query.getExtensions().setDNSSECOK(true);
				}
				
				doSending(Query);
				Stream = new TElMemoryStream();
				try
				{
					Query.write(Stream);
					byte[] Buffer = Stream.getBuffer();
					int[] sentRef = {0};
					int SendResult = FSocket.sendTo(Buffer, 0, (int)Stream.getLength(), sentRef, FSocket.getAddress(), (short)(((int)FSocket.getPort() & 0xffff)));
					Sent = sentRef[0];
					// A partial send is treated as a failure and reported with the send result
					// code.
					if (Sent != Stream.getLength())
						throw new EElSocketError(SendResult, "Socket error %d", SendResult);
				}
				finally
				{
					Object[] streamRef = {Stream};
					SBUtils.freeAndNil(streamRef);
					Stream = (TElMemoryStream)streamRef[0];
				}
				
				// Each expired wait asks the timeout handler; the loop repeats while it returns
				// true and otherwise fails with code 10060.
				while (!FSocket.canReceive(FTimeout))
				{
					
					if (TSBBoolean.not(doTimeout()))
					{
						throw new EElSocketError(10060, "Socket timed out");
					}
					
				
				}
				
				byte[][] responseRef = {new byte[0]};
				// The reply buffer is sized to 16384 bytes, then trimmed to the received count;
				// receiving zero bytes raises an error with the receive result.
				SBUtils.setLength(responseRef, 16384);
				int[] receivedRef = {Sent};
				String[] fromAddressRef = {""};
				short[] fromPortRef = {(short)0};
				int ReceiveResult = FSocket.receiveFrom(responseRef, 16384, receivedRef, fromAddressRef, fromPortRef);
				
				if (receivedRef[0] == 0)
					throw new EElSocketError(ReceiveResult, "Socket error %d", ReceiveResult);
				
				SBUtils.setLength(responseRef, receivedRef[0]);
				Response = responseRef[0];
				
				boolean Created;
				// Created records whether this call allocated the message, so only such a message
				// is released when parsing fails.
				if (Message[0] != null)
					Created = false;
				else
				{
					Message[0] = new TElDNSMessage();
					Created = true;
				}
				
				try
				{
					Message[0].read(Response);
				}
				catch (Exception e)
				{
					// Exceptions for which defaultExceptionHandler returns true are rethrown.
					// Others are swallowed, freeing a message created here and leaving a supplied
					// one as the failed read left it.
					if (SBUtils.defaultExceptionHandler(e))
						throw e;
					
					if (Created)
					{
						Object[] messageRef = {Message[0]};
						SBUtils.freeAndNil(messageRef);
						Message[0] = (TElDNSMessage)messageRef[0];
					}
					
				}
				
				SBUtils.releaseArray(responseRef);
			}
			finally
			{
				Object[] queryRef = {Query};
				SBUtils.freeAndNil(queryRef);
				Query = (TElDNSMessage)queryRef[0];
			}
		}
		finally
		{
			if (!WasActive)
				deactivate();
		
		}
		
	}
	
	public final void lookup(String Name, TSBDNSResourceType ResourceType, TElDNSMessage[] Message)
	{
		TElDNSMessage[] messageRef;
		
		messageRef = new TElDNSMessage[]{Message[0]};
		// Converts the type to its numeric code and passes only its low byte to the byte-code
		// overload; the holder array carries a newly created message back to the caller.
		lookup(Name, (byte)(SBDNSSECUtils.resourceTypeToCode(ResourceType) & 0xffff & 0xff), messageRef);
		Message[0] = messageRef[0];
	}
	
	public final void setAddress(String Value)
	{
		
		FSocket.setAddress(Value);
	}
	
	public final void setBinding(TElClientSocketBinding Value)
	{
		
		// Copies the given binding into the socket's own binding object rather than replacing it.
		FSocket.getOutgoingLocalBinding().assign(Value);
	}
	
	public final void setPort(short Value)
	{
		
		// Widened without sign, so a short of -1 sets port 65535.
		FSocket.setPort((int)Value & 0xffff &  0xffff);
	}
	
	public final void setUseIPv6(boolean Value)
	{
		
		FSocket.setUseIPv6(Value);
	}
	
	// dispatches to create__fpcvirtualclassmethod__ of the given class
	public static TElDNSClient create(Class<? extends TElDNSClient> T)
	{
		CreateProc proc = new CreateProc();
		new CreateProc(T, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(proc);
		return proc.invoke();
	}
	
	public static TElDNSClient create__fpcvirtualclassmethod__(Class<? extends TElDNSClient> T)
	{
		TElDNSClient result;
		// The class argument is ignored; a plain TElDNSClient is always returned.
		result = new TElDNSClient();
		return result;
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
	public TSBDNSClientSendingEvent getOnSending()
	{
		TSBDNSClientSendingEvent result;
		result = new TSBDNSClientSendingEvent();
		// Returns a copy, so changing it does not alter the stored handler; the setters likewise
		// copy into the stored handler.
		FOnSending.fpcDeepCopy(result);
		return result;
	}
	
	public TSBDNSClientTimeoutEvent getOnTimeout()
	{
		TSBDNSClientTimeoutEvent result;
		result = new TSBDNSClientTimeoutEvent();
		FOnTimeout.fpcDeepCopy(result);
		return result;
	}
	
	public int getTimeout()
	{
		int result;
		result = FTimeout;
		return result;
	}
	
	public boolean getUseRecursion()
	{
		boolean result;
		result = FUseRecursion;
		return result;
	}
	
	public boolean getUseSecurity()
	{
		boolean result;
		result = FUseSecurity;
		return result;
	}
	
	public void setOnSending(TSBDNSClientSendingEvent Value)
	{
		Value.fpcDeepCopy(FOnSending);
	}
	
	public void setOnTimeout(TSBDNSClientTimeoutEvent Value)
	{
		Value.fpcDeepCopy(FOnTimeout);
	}
	
	public void setTimeout(int Value)
	{
		FTimeout = Value;
	}
	
	public void setUseRecursion(boolean Value)
	{
		FUseRecursion = Value;
	}
	
	public void setUseSecurity(boolean Value)
	{
		FUseSecurity = Value;
	}
	
	private static final class CreateProc extends FpcBaseProcVarType
	{
		public CreateProc()
		{
		}
		
		public CreateProc(Object Target, String MethodName, Class[] ParamTypes)
		{
			super(Target, MethodName, ParamTypes);
		}
		
		public CreateProc(TMethod Method)
		{
			super(Method);
		}
		
		public final TElDNSClient invoke()
		{
			return (TElDNSClient)invokeObjectFunc(new Object[0]);
		}
	}
	
}
