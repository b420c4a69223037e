package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Where a socket binds locally: the interface address, a fixed port or a range of ports to try
 * (port 0 with a range), and whether the address may be reused.
 */
public class TElClientSocketBinding
   extends TObject
{
   protected String FLocalIntfAddress = "";
   protected int FPort;
   protected int FPortRangeFrom;
   protected int FPortRangeTo;
   protected boolean FReuseAddress;

   public TElClientSocketBinding()
   {
      super();
   }

   public void assign(TElClientSocketBinding source)
   {
      FLocalIntfAddress = source.FLocalIntfAddress;
      FPort = source.FPort;
      FPortRangeFrom = source.FPortRangeFrom;
      FPortRangeTo = source.FPortRangeTo;
      FReuseAddress = source.FReuseAddress;
   }

   public String getLocalIntfAddress()
   {
      return FLocalIntfAddress;
   }

   public void setLocalIntfAddress(String value)
   {
      FLocalIntfAddress = value;
   }

   public int getPort()
   {
      return FPort;
   }

   public void setPort(int value)
   {
      FPort = value;
   }

   public int getPortRangeFrom()
   {
      return FPortRangeFrom;
   }

   public int getPortRangeTo()
   {
      return FPortRangeTo;
   }

   public boolean getReuseAddress()
   {
      return FReuseAddress;
   }
}
