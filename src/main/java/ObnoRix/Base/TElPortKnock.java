package ObnoRix.Base;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

import org.freepascal.rtl.TObject;

/**
 * Port knocking: before a connection, a connection attempt is made to each port of the knock
 * sequence in turn; after it, the sequence is knocked in reverse to close the door again.
 */
public class TElPortKnock
   extends TObject
{
   protected ArrayList<Integer> FPorts = new ArrayList<Integer>();
   protected int FTimeout = 200;

   public void knock(String host, boolean close)
   {
      for (int i = 0; i < FPorts.size(); i++)
      {
         int port = FPorts.get(close ? FPorts.size() - 1 - i : i);
         try (Socket socket = new Socket())
         {
            socket.connect(new InetSocketAddress(host, port), FTimeout);
         }
         catch (java.io.IOException e)
         {
            // a closed port answers the knock by refusing it; the knock has still been seen
         }
      }
   }
}
