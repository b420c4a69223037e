/*
 * Requests a timestamp from a server over a TCP socket using length-prefixed frames. timestamp
 * connects and gets the encoded request from the inherited createRequest. It sends that request
 * behind a 4-byte big-endian length and a type byte of 0, reads the 4-byte reply length, then the
 * reply, and dispatches on the reply's first byte. The inherited processReply and
 * matchTSPRequirements interpret a normal reply. A failing step reports through doTSPError and
 * returns its nonzero code. The constructor creates the socket, prepareSocket closes it before
 * each request, and Destroy frees it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElSocketTSPClient
   extends TElCustomTSPClient
{
   protected TElSocket FSocket;
   protected String FAddress;
   protected int FPort;
   protected int FSocketTimeout;
   protected String FErrorMessage;

   /**
    * Defaults: socket type 0, port 318, timeout 0, and empty address and error text.
    */
   public TElSocketTSPClient(TSBBaseObject aOwner)
   {
      super(aOwner);
      FAddress = "";
      FSocket = new TElSocket();
      FSocket.setSocketType(0);
      FSocketTimeout = 0;
      FErrorMessage = "";
      FPort = 318;
   }

   public TElSocketTSPClient()
   {
      this(null);
   }

   public void Destroy()
   {
      Object[] ___o = { FSocket };
      SBUtils.freeAndNil(___o);
      FSocket = (TElSocket) (___o[0]);
      super.Destroy();
   }

   /**
    * Closes any earlier connection so each timestamp call starts on a fresh socket; an exception
    * is rethrown only when the default handler returns true.
    */
   protected final void prepareSocket()
   {
      try
      {
         FSocket.close(true);
      }
      catch (Exception e)
      {
         if (SBUtils.defaultExceptionHandler(e))
            throw e;
      }
   }

   public int timestamp(byte[] Request, TElTSPReply Result)
   {
      byte[] rawreq = new byte[0];
      byte[] packet = new byte[0];
      byte[] rply = new byte[0];
      byte[] Bytes = new byte[0];
      int res = 0;
      int len = 0;
      int transferred_len;
      // Result is reset first so that a failure at any step leaves no reply data from an earlier
      // call.
      Result.ServerResult = 0;
      Result.FailureInfo = 0;
      Result.ReplyCMS = SBUtils.emptyArray();
      try
      {
         res = 0;
         FErrorMessage = "";
         prepareSocket();
         transferred_len = 0;
         FSocket.setAddress(FAddress);
         FSocket.setPort(FPort);
         res = FSocket.connect(FSocketTimeout);

         if (res != 0)
         {
            doTSPError(res);
            return res;
         }

         // create request

         byte[][] rawreqRef = new byte[1][];
         system.fpc_initialize_array_dynarr(rawreqRef, 0);
         rawreqRef[0] = rawreq;
         res = createRequest(Request, rawreqRef);
         rawreq = rawreqRef[0];

         if (res != 0)
         {
            doTSPError(res);
            return res;
         }

         // len counts the request plus one type byte, and the 4-byte prefix holds that count; a
         // 300-byte request gives len 301 and a 305-byte packet.
         len = (rawreq != null ? rawreq.length : 0);
         len++;
         byte[][] packetRef = new byte[1][];
         system.fpc_initialize_array_dynarr(packetRef, 0);
         packetRef[0] = packet;
         SBUtils.setLength(packetRef, 4 + len);
         packet = packetRef[0];
         byte[][] packetLenRef = new byte[1][];
         system.fpc_initialize_array_dynarr(packetLenRef, 0);
         packetLenRef[0] = packet;
         SBUtils.getBytes32(len, packetLenRef, 0);
         packet = packetLenRef[0];
         // Type byte 0 precedes the request body, which starts at offset 5.
         packet[4] = 0x0;
         SBUtils.sbMove(rawreq, 0, packet, 5, len - 1);

         int toSend = 4 + len, sendOffset = 0;

         // send may transfer fewer bytes than asked, so the offset advances by the amount sent
         // until the whole packet is out.
         while (toSend > 0)
         {
            int[] sentRef = { transferred_len };
            res = FSocket.send(packet, sendOffset, toSend, sentRef);
            transferred_len = sentRef[0];

            if (res != 0)
            {
               doTSPError(res);
               return res;
            }

            sendOffset += transferred_len;
            toSend -= transferred_len;
         }

         len = 4;
         int received = 0;

         // Reads the 4-byte length header into the start of packet, which is at least 5 bytes
         // long, looping over partial receives.
         while (len > 0)
         {
            byte[][] bytesRef = new byte[1][];
            system.fpc_initialize_array_dynarr(bytesRef, 0);
            bytesRef[0] = Bytes;
            SBUtils.setLength(bytesRef, 4);
            Bytes = bytesRef[0];
            byte[][] recvRef = new byte[1][];
            system.fpc_initialize_array_dynarr(recvRef, 0);
            recvRef[0] = Bytes;
            int[] receivedRef = { transferred_len };
            res = FSocket.receive(recvRef, len, receivedRef);
            Bytes = recvRef[0];
            transferred_len = receivedRef[0];

            if (res != 0)
            {
               doTSPError(res);
               return res;
            }

            SBUtils.sbMove(Bytes, 0, packet, received, transferred_len);
            received += transferred_len;
            len -= transferred_len;
         }

         // Decodes the header as big-endian, so bytes 00 00 01 2C give len 300; this count covers
         // the reply's type byte and its body.
         len = (packet[1] & 0xFF & 0xFF) << 16 | (packet[0] & 0xFF & 0xFF) << 24;
         len |= (packet[2] & 0xFF & 0xFF) << 8;
         len |= packet[3] & 0xFF & 0xFF;

         // A reply longer than 65535 bytes or shorter than 1 byte is rejected before the reply
         // buffer is sized.
         if (len > 65535)
         {
            doTSPError(81922);
            return 81922;
         }

         if (len < 1)
         {
            doTSPError(81921);
            return 81921;
         }

         byte[][] replyRef = new byte[1][];
         system.fpc_initialize_array_dynarr(replyRef, 0);
         replyRef[0] = packet;
         SBUtils.setLength(replyRef, len);
         packet = replyRef[0];
         received = 0;

         // packet is reused as the reply buffer and filled from offset 0, so after this loop
         // packet[0] is the reply type byte, not header data.
         for (int remaining = len; remaining > 0; remaining -= transferred_len)
         {
            byte[][] bytesRef = new byte[1][];
            system.fpc_initialize_array_dynarr(bytesRef, 0);
            bytesRef[0] = Bytes;
            SBUtils.setLength(bytesRef, len);
            Bytes = bytesRef[0];
            byte[][] recvRef = new byte[1][];
            system.fpc_initialize_array_dynarr(recvRef, 0);
            recvRef[0] = Bytes;
            int[] receivedRef = { transferred_len };
            res = FSocket.receive(recvRef, remaining, receivedRef);
            Bytes = recvRef[0];
            transferred_len = receivedRef[0];

            if (res != 0)
            {
               doTSPError(res);
               return res;
            }

            SBUtils.sbMove(Bytes, 0, packet, received, transferred_len);
            received += transferred_len;
         }

         // having received the reply - parse it
         rply = SBUtils.cloneArray(packet, 1, len - 1);

         // rply is the body after the type byte. Type 5 is a normal reply, passed to processReply
         // and then checked against the original request. Type 6 carries error text, kept in
         // FErrorMessage. Any other type yields 81923.
         switch (0xFF & packet[0] & 0xFF)
         {
            case 5:
            {
               // correct server reply
               int[] serverResultRef = new int[1];
               int[] failureInfoRef = new int[1];
               byte[][] replyCMSRef = new byte[1][];
               system.fpc_initialize_array_dynarr(replyCMSRef, 0);
               res = processReply(rply, serverResultRef, failureInfoRef, replyCMSRef);
               Result.ServerResult = serverResultRef[0];
               Result.FailureInfo = failureInfoRef[0];
               Result.ReplyCMS = replyCMSRef[0];

               // matchTSPRequirements runs only when processReply succeeded, and its result
               // replaces res.
               if ( (res == 0))
               {
                  res = matchTSPRequirements(Request);
               }

               break;
            }

            case 6:
               FErrorMessage = SBUtils.stringOfBytes(rply);
               res = 81924;
               break;

            default:
               res = 81923;
               break;
         }

         // Errors from the reply stage are reported once here, not inside the switch.
         if (res != 0)
         {
            doTSPError(res);
         }
      }
      finally
      {
         // Runs on every exit path, including the early returns, and releases the four working
         // buffers.
         byte[][] rplyRef = new byte[1][];
         system.fpc_initialize_array_dynarr(rplyRef, 0);
         rplyRef[0] = rply;
         byte[][] bytesRef = new byte[1][];
         system.fpc_initialize_array_dynarr(bytesRef, 0);
         bytesRef[0] = Bytes;
         byte[][] rawreqRef = new byte[1][];
         system.fpc_initialize_array_dynarr(rawreqRef, 0);
         rawreqRef[0] = rawreq;
         byte[][] packetRef = new byte[1][];
         system.fpc_initialize_array_dynarr(packetRef, 0);
         packetRef[0] = packet;
         SBUtils.releaseArrays(rplyRef,bytesRef,rawreqRef,packetRef);
         rply = rplyRef[0];
         Bytes = bytesRef[0];
         rawreq = rawreqRef[0];
         packet = packetRef[0];
      }

      return res;

   }

   private static final class CreateProcVar
         extends FpcBaseProcVarType
   {
      CreateProcVar()
      {
      }

      CreateProcVar(Object context,
                    String methodName,
                    Class [] argumentTypes)
      {
         super(context,
               methodName,
               argumentTypes);
      }

      CreateProcVar(TMethod method)
      {
         super(method);
      }

      TElSocketTSPClient invoke()
      {
         Object [] invokeArgs;
         invokeArgs = new Object[0];
         return ((TElSocketTSPClient) this.invokeObjectFunc(invokeArgs));
      }

   }

   /**
    * Builds a proc var bound to cls and to the method name create__fpcvirtualclassmethod__, and
    * returns the client its invocation yields.
    */
   public static TElSocketTSPClient create(Class cls)
   {
      CreateProcVar procVar = new CreateProcVar();
      procVar = new CreateProcVar(cls,
                                  "create__fpcvirtualclassmethod__",
                                  new Class[]
                                  {
                                     Class.class
                                  });
      return procVar.invoke();
   }

   /**
    * Always builds a plain TElSocketTSPClient with default settings; cls is not used here.
    */
   public static TElSocketTSPClient create__fpcvirtualclassmethod__(Class cls)
   {
      TElSocketTSPClient result = new TElSocketTSPClient();
      return result;
   }

   static
   {
      fpc_init_typed_consts_helper();
   }

   public static void fpc_init_typed_consts_helper()
   {
   }

   public String getAddress()
   {
      return FAddress;
   }

   public String getErrorMessage()
   {
      return FErrorMessage;
   }

   public int getPort()
   {
      return FPort;
   }

   public TElSocket getSocket()
   {
      return FSocket;
   }

   public int getSocketTimeout()
   {
      return FSocketTimeout;
   }

   public void setAddress(String value)
   {
      FAddress = value;
   }

   public void setPort(int value)
   {
      FPort = value;
   }

   /**
    * The next timestamp call passes this value to connect.
    */
   public void setSocketTimeout(int value)
   {
      FSocketTimeout = value;
   }

}
