package ObnoRix.Base;

import java.io.IOException;
import java.net.Socket;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import org.freepascal.rtl.system;

public class TElSocket extends TSBBaseObject
{
	protected Selector FSelector;
	protected Socket FSocket = null;
    
	/**
	 * Sends the buffer once the socket is writable, then reads until data arrives or, with
	 * waitForEOL, until CRLFCRLF or LFLF appears. Returns false on timeout, select failure or a
	 * send or receive error.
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
            	// Masking with 0xffffffffL compares the tick difference as unsigned, so a wrapped
            	// difference is not read as negative.
            	if ((timeout > 0) && (timeout <= (elapsed & 0xffffffffL)))
            		return result;
            	
            	try
            	{	  
            		int newTimeout;
            		
            		if (timeout == 0)
            			newTimeout = -1;
            		else
            			newTimeout = 1000 * (timeout - elapsed);
            		
            		SelectableChannel channel = FSocket.getChannel();
    				if (channel.isBlocking())
    					channel.configureBlocking(false);

    				SelectionKey key = channel.register(FSelector, SelectionKey.OP_WRITE);
    				try
    				{   
    					// select(0) would block with no limit, so a zero remaining time is turned
    					// into a 1-unit wait.
    					selRes = (FSelector.select((newTimeout == 0) ? 1 : newTimeout) > 0) ? 1 : 0;
    				}
    				finally
    				{
    					// The key is cancelled in finally so the channel does not stay registered
    					// for writing when the read phase registers it again.
    					key.cancel();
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
			            		newTimeout = -1;
			            	else
			            		newTimeout = 1000 * (timeout - rcvElapsed);
		          		
		            		SelectableChannel channel = FSocket.getChannel();
		    				if (channel.isBlocking())
		    					channel.configureBlocking(false);

		    				SelectionKey key = channel.register(FSelector, SelectionKey.OP_READ);
		    				try
		    				{
		    					rcvSelRes = (FSelector.select((newTimeout == 0) ? 1 : newTimeout) > 0) ? 1 : 0;
		    				}
		    				finally
		    				{
		    					key.cancel();
		    				}
		            	}
		            	catch (Exception E)
		            	{
		            		if (SBUtils.defaultExceptionHandler(E))
		            			throw E;
						
		            		rcvSelRes = -1;
		            	}
		            	
		            	// A not-ready select loops back to the timeout check. Only a select error
		            	// ends the wait with false.
		            	if ((rcvSelRes == 0) || (rcvSelRes == -1))
		            	{
		            		if (rcvSelRes != -1)
		            			continue;
		            		return result;
		            	}

	            		byte[][] tmpRcvBufPtr = {tmpRcvBuf};
	            		// receiveBufLen shrinks by each read's size, so the total copied into
	            		// receiveBuffer never exceeds the capacity given by the caller.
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
	           			receiveBufLen -= rcvCount;
	            		
	            		if (!waitForEOL)
	            		{
			            	result = true;
			            	break;
	            		}
	            		
	            		// Scans the whole buffer from offset 0 on every read, so a terminator
	            		// split across two reads is still found. With receiveLen 6, cntToCheck is
	            		// 2 and offsets 0, 1 and 2 are compared, so the last 4-byte window ends
	            		// exactly at byte 6.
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
        	throw rethrow(thrown);
        }

	}

	public static final void socksAcceptReportError(SBSocketNestedVars nested, int err)
	{
		// Always throws, so callers that pass report as true do not return after an error.
		throw new EElSocketError(err, "Socks negotiation failed with error %d", err);
	}

	/**
	 * Returns a buffer of exactly count bytes even on error, with unread tail bytes left as
	 * allocated. 10060 marks a timeout and 10054 a zero-byte read.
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
					// A short read is allowed; the loop asks again for only the remaining bytes.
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
	 * Reads one byte at a time until a zero byte, which is not stored. More than 255 non-zero
	 * bytes set nested.Err to -1 and stop. On a read error the untrimmed 256-byte buffer is
	 * returned.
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
	 * Returns 0 once all numBytes are written, or the first nonzero error. Partial writes resume
	 * at curWritePos.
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
	 * The 8-byte reply keeps every byte but byte 1 at zero. Byte 1 is 0x5A for accept and 0x5B for
	 * reject, the SOCKS4 granted and rejected codes.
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
	 * The 10 bytes are the 4-byte header, a 4-byte IPv4 address and a 2-byte port. Byte 3 = 1
	 * marks the address type as IPv4, and address and port stay zero.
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
	 * A null list counts as empty. Duplicates are appended without a check.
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

}
