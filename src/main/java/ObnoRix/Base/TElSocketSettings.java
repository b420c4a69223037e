/*
 * Keeps a local copy of socket buffer and transport settings and passes changes on to a bound
 * socket. The constructor either copies the socket's current buffer values or, for a null socket,
 * fills in defaults. Every setter except setExpectHAProxyHeader stores the value and then forwards
 * it when a socket is present. The getters return only the local copies.
 */
package ObnoRix.Base;

import java.net.SocketException;

import org.freepascal.rtl.TObject;

public class TElSocketSettings
   extends TObject
{
   TElSocket FSocket;
   boolean FAutoAdjustBuffersSize;
   int FMinBufferSize;
   int FMaxBufferSize;
   double FBuffersAdjustStep;
   int FSendBufferSize;
   int FRecvBufferSize;
   boolean FUseNagle;
   boolean FExpectHAProxyHeader;

   public TElSocketSettings(TElSocket aSocket)
   {
      super();
      FSocket = aSocket;

      // UseNagle and ExpectHAProxyHeader are not copied in either branch, so they start false.
      if (FSocket != null)
      {
         FAutoAdjustBuffersSize = FSocket.getAutoAdjustBuffersSize();
         FMinBufferSize = FSocket.getMinBufferSize();
         FMaxBufferSize = FSocket.getMaxBufferSize();
         FBuffersAdjustStep = FSocket.getBuffersAdjustStep();
         FRecvBufferSize = FSocket.getRecvBufferSize();
         FSendBufferSize = FSocket.getSendBufferSize();
      }
      else
      {
         FAutoAdjustBuffersSize = false;
         // Defaults: 8192 bytes minimum, 512 * 1024 = 524288 bytes maximum, a 0.15 adjust step,
         // and 0 for both buffer sizes.
         FMinBufferSize = 8192;
         FMaxBufferSize = 512 * 1024;
         FBuffersAdjustStep = 0.15D;
         FRecvBufferSize = 0;
         FSendBufferSize = 0;
      }
   }

   /**
    * Leaves every field at its Java default with no socket bound, so the setters only update the
    * local values.
    */
   public TElSocketSettings()
   {
   }

   public final boolean getAutoAdjustBuffersSize()
   {
      return FAutoAdjustBuffersSize;
   }

   public final void setAutoAdjustBuffersSize(boolean Value)
   {
      FAutoAdjustBuffersSize = Value;

      if (FSocket != null)
      {
         FSocket.setAutoAdjustBuffersSize(Value);
      }
   }

   public final int getMinBufferSize()
   {
      return FMinBufferSize;
   }

   public final void setMinBufferSize(int Value)
   {
      FMinBufferSize = Value;

      if (FSocket != null)
      {
         FSocket.setMinBufferSize(Value);
      }
   }

   public final int getMaxBufferSize()
   {
      return FMaxBufferSize;
   }

   public final void setMaxBufferSize(int Value)
   {
      FMaxBufferSize = Value;

      if (FSocket != null)
      {
         FSocket.setMaxBufferSize(Value);
      }
   }

   public final double getBuffersAdjustStep()
   {
      return FBuffersAdjustStep;
   }

   public final void setBuffersAdjustStep(double Value)
   {
      FBuffersAdjustStep = Value;

      if (FSocket != null)
      {
         FSocket.setBuffersAdjustStep(Value);
      }
   }

   public final int getSendBufferSize()
   {
      return FSendBufferSize;
   }

   public final void setSendBufferSize(int Value)
   {
      FSendBufferSize = Value;

      if (FSocket != null)
      {
         FSocket.setSendBufferSize(Value);
      }
   }

   public final int getRecvBufferSize()
   {
      return FRecvBufferSize;
   }

   public final void setRecvBufferSize(int Value)
   {
      FRecvBufferSize = Value;

      if (FSocket != null)
      {
         FSocket.setRecvBufferSize(Value);
      }
   }

   public final boolean getUseNagle()
   {
      return FUseNagle;
   }

   /**
    * Unlike the other setters, this one can throw SocketException from the socket, after the local
    * value is already stored.
    */
   public final void setUseNagle(boolean Value)
      throws SocketException
   {
      FUseNagle = Value;

      if (FSocket != null)
      {
         FSocket.intSetUseNagle(Value);
      }
   }

   static
   {
      fpc_init_typed_consts_helper();
   }

   public static void fpc_init_typed_consts_helper()
   {
   }

   public boolean getExpectHAProxyHeader()
   {
      return FExpectHAProxyHeader;
   }

   /**
    * Only stored locally; no socket call is made.
    */
   public void setExpectHAProxyHeader(boolean Value)
   {
      FExpectHAProxyHeader = Value;
   }

}
