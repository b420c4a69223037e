package ObnoRix.SSLClient;

import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TSBInteger;
import ObnoRix.Base.TSBTextDataEvent;

/**
 * Line-based command client over SSL: sends CRLF-terminated commands and gathers multi-line
 * replies that start with 3-digit codes.
 */
public class TElCommandSSLClient extends TElSimpleSSLClient
{
  // Used to accumulate the partial server reply
  protected byte[] FInBuffer;

  // Last received command server reply, including all lines.
  protected String FLastGotString;

  protected TSBTextDataEvent FOnSent;
  protected TSBTextDataEvent FOnReceived;


  protected int FCommandBufferSize;

  // Number of bytes at the start of FInBuffer already passed to the received event
  private int FReportedLength;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public TElCommandSSLClient()
  {
  	super();
    FOnSent  = new TSBTextDataEvent();
    FOnReceived  = new TSBTextDataEvent();

    // Size of a single read from the connection
    FCommandBufferSize = 1024;
  }

  @Override
  public void Destroy() 
  {
  	byte[][] temp = new byte[1][];
  	temp[0] = FInBuffer;
    SBUtils.releaseArray(temp);
    FInBuffer = temp[0];
   	String[] temp2 = new String[1];
   	temp2[0] = FLastGotString;
    SBUtils.releaseString(temp2);
    FLastGotString = temp2[0];
    
    super.Destroy();
  }

  /**
   * An empty or null list of acceptable codes accepts any reply.
   */
  protected final boolean checkReply(short reply, short[] replies)
  {
	boolean result;
	result = false;
    int i;
    if ((replies != null ? replies.length : 0) == 0)
    {
      result = true;
      return result;
    }
    for (i = 0;i <= (replies != null ? replies.length : 0) - 1;i++)
    {
      // If the received reply code is in the list of acceptable ones, return to the user
      // for further processing.
      if (replies[i] == reply)
      {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * Get a whole command reply from the server. The whole command reply may consist of multiple lines;
   * the last line must start with the same 3-digit response code as the first one.
   */
  protected final short getReply()
{
    boolean got = false;
    String[] res = new String[1];
    while (!got)
    { // Repeat reading until we receive a full reply.
    	
    	res[0] = null;
    	// readReply returns false until a full reply is buffered. Each miss triggers one blocking
    	// read, so this blocks until the server completes a reply.
    	got = readReply(res);
    	if (!got)
    		readFromCtl(false);
    }
    FLastGotString = res[0];

    // A reply needs at least a 3-digit code plus one separator character.
    if ((FLastGotString == null ? 0 : FLastGotString.length()) < 4)
    {
      throw new EElSSLCmdClientError(165889, "Invalid server reply");
    }
    else
    {
      short reply;

      reply = (short) SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(FLastGotString, 1, 3), -1);

      if (reply < 0)
        throw new EElSSLCmdClientError(165889, reply, "Invalid server reply");
      else
        return reply;
    }
}


  /**
   * count goes in as the buffer capacity and is read back as the number of bytes actually
   * received. Only that many bytes are appended to FInBuffer. For example, with capacity 1024 and
   * 10 bytes received, FInBuffer grows by 10.
   */
  protected final void readFromCtl(boolean isInBuffer)
  {
    TSBInteger count = new TSBInteger();
    byte[] buf = new byte[0];
	try
   	{
	    byte[][] temp = new byte[1][];
	    temp[0] = buf;
	    SBUtils.setLength(temp, FCommandBufferSize);
	    buf = temp[0];
	    TSBInteger.assign(FCommandBufferSize).fpcDeepCopy(count);

	    receiveData (buf, count, false); // blocking call

	    // Append the received data to the input buffer
	    int oldLength = (FInBuffer != null ? FInBuffer.length : 0);
	    byte[][] inBuf = new byte[1][];
	    inBuf[0] = FInBuffer;
	    SBUtils.setLength(inBuf, TSBInteger.assign(TSBInteger.plus(oldLength, count)));
	    FInBuffer = inBuf[0];
	    SBUtils.sbMove(buf, 0, FInBuffer, oldLength, TSBInteger.assign(count));
   	}
    finally
    {
        byte[][] temp = new byte[1][];
        temp[0] = buf;
        SBUtils.releaseArray(temp);
    }
  }

  /**
   * Returns true and the full reply text once a terminating line is buffered; the consumed bytes
   * are then removed from FInBuffer. Returns false while the reply is incomplete, leaving
   * FInBuffer untouched.
   */
  protected final boolean readReply(String[] result)
  {
    boolean gotAll;
    int p = 0;
    int p2 = 0;
    byte[] buf;
    boolean cmdSpaceEncountered;
    String reply;
    int replyInt;

    result[0] = null;

    gotAll = false;

    result[0] = SBStrUtils.EmptyString;
    // Scan received data for a full command server reply: each line of a reply
    // starts with a 3-digit numeric reply code, and the last line has a space after the code.

    // Each reply consists of at least 4 bytes.
    if ((FInBuffer != null ? FInBuffer.length : 0) >= 4)
    {
      int replyCode;
      boolean firstLine;

      // Search in the buffer until we reach the last proper line, but do not go more than the length of contents
      p = 0;
      firstLine = true;
      replyCode = -1;
      do
      {

        // Find the next terminating sequence.
        p2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CRLFByteArray), FInBuffer, p);
        // CRLF is preferred. A bare LF is also accepted as a line end. In both cases p2 ends up
        // just past the terminator.
        if (p2 < 0)
        {
          // If CRLF is not found, check for LF.
          p2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.LFByteArray), FInBuffer, p);
          if (p2 < 0)
          {
            // neither CRLF nor LF found, reply not complete yet
            break;
          }
          else
            p2++;
        }
        else
          p2 = p2 + 2;

        // Check, if the maximum accepted length of a command reply has been reached.
        if ((FInBuffer != null ? FInBuffer.length : 0) > 8192)
        {
          throw new EElSSLCmdClientError(165889, "Invalid server reply");
        }

        buf = SBStrUtils.sbCopy(FInBuffer, p, p2 - p);

        // Allow the user to examine server replies
        if (p2 > FReportedLength)
        {
          doReceived(buf);
          FReportedLength = p2;
        }

        byte[][] temp = new byte[1][];
        temp[0] = buf;
        SBUtils.releaseArray(temp);
        buf = temp[0];

        // If there is enough characters for a valid reply line - check the reply.
        if (p2 - p >= 4)
        {
          // check the response code of the line
          reply = SBUtils.stringOfBytes(FInBuffer, p, 3);
          replyInt = SBStrUtils.strToIntDef(reply, -1);

          
          // The code "000", or a non-numeric one, does not count as a reply code. If the first
          // line lacks a valid code, replyCode stays -1 and any later terminating line is
          // rejected.
          if (replyInt > 0)
          {
            if (firstLine)
            {
              // save reply code
              replyCode = replyInt;
            }
            cmdSpaceEncountered = ((char)FInBuffer[p + 3] == ' ');

            if (cmdSpaceEncountered)
            {
              // The last line must carry the same reply code as the first one
              if (!firstLine && replyInt != replyCode)
                throw new EElSSLCmdClientError(165889, replyInt, "Invalid server reply");

              // This line terminates the command reply, get ready to return;
              gotAll = true;
              break;

            }
          }

        }

        // reply not complete, check in next line;
        p = p2;
        // Cleared after the first line even when that line was too short to carry a code.
        firstLine = false;
      } while (!(p >= (FInBuffer != null ? FInBuffer.length : 0)));
    }

    if (gotAll && p >= 0)
    {
      // The returned text spans from the buffer start to just past the terminating line, including
      // every line terminator.
      result[0] = SBUtils.stringOfBytes(FInBuffer, 0, p2);
      FReportedLength = 0;

      if ((FInBuffer != null ? FInBuffer.length : 0) <= p2)
      {
        byte[][] temp = new byte[1][];
        temp[0] = FInBuffer;
        SBUtils.releaseArray(temp);
        FInBuffer = temp[0];
      }
      else
      {
        // Remove the received part of data.
        buf = SBStrUtils.sbCopy(FInBuffer, p2, (FInBuffer != null ? FInBuffer.length : 0) - p2);
        byte[][] temp = new byte[1][];
        temp[0] = FInBuffer;
        SBUtils.releaseArray(temp);
        FInBuffer = temp[0];
        FInBuffer = buf;
      }

      return true;

    }

    return false;
}

public final short sendCmd(String command, short[] successCodes)
{
	short result;
	byte[] buf;
	
	buf = new byte[0];
    // An inactive connection is rejected before anything is sent or read.
    if (!getActive())
      throw new EElSSLCmdClientError(73739, "Connection not present");
    
    try
    {
	    // CRLF is always appended, so a null command sends an empty line.
	    buf = SBUtils.bytesOfString((command != null ? command : "") + "\r\n");
	    sendData(buf);
	    doSent(buf);
	    
    }
    finally      
    {    
        byte[][] temp = new byte[1][];
        temp[0] = buf;
        SBUtils.releaseArray(temp);
    }
    
    result = getReply();

    // The reply is read and checked only after the send succeeded.
    if (!checkReply(result, successCodes))
      throw new EElSSLCmdClientError(165889, result, "Unaccepted server reply for command %s", command);

    return result;
}

  protected final void setCommandBufferSize (int value)
  {
    // Zero or negative sizes are ignored and the previous size is kept.
    if (value > 0)
      FCommandBufferSize = value;
  }

  protected final void doSent(byte[] data)
  {
    if (FOnSent.method.code != null)
    	FOnSent.invoke(this, data);
  }

  protected final void doReceived (byte[] data)
  {
	    if (FOnReceived.method.code != null)
	    	FOnReceived.invoke(this, data);
  } 

  public static void fpc_init_typed_consts_helper()
  {
  }
  
  protected int getCommandBufferSize (){ return FCommandBufferSize; }
    
  public String getLastReply()
  {
  	String t=null;
  	t = FLastGotString;
  	return t;
  }

  /**
   * The getters return copies of the handlers. The setters copy the given handler into the stored
   * event, so later changes to the argument are not seen.
   */
  public TSBTextDataEvent getOnReceived(){TSBTextDataEvent result = new TSBTextDataEvent(); FOnReceived.fpcDeepCopy(result);return result;}
  public TSBTextDataEvent getOnSent(){TSBTextDataEvent result = new TSBTextDataEvent(); FOnSent.fpcDeepCopy(result);return result;}
  public void setOnReceived(TSBTextDataEvent Value){Value.fpcDeepCopy(FOnReceived);}
  public void setOnSent(TSBTextDataEvent Value){Value.fpcDeepCopy(FOnSent);}
}
