/*
 * Wraps a handler that receives a sender, a string, a TElDNSResourceRecordSet, an int and a byte;
 * the Callback constructor binds it and invoke forwards the five arguments to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBDNSResolveEvent extends FpcBaseProcVarType
{
  public TSBDNSResolveEvent()
  {
  }

  public TSBDNSResolveEvent(final Callback pCallback)
  {
    new FpcBaseProcVarType(pCallback, "tsbdnsResolveEventCallback", new Class[]{TObject.class, String.class, TElDNSResourceRecordSet.class, int.class, byte.class}).method.fpcDeepCopy(method);
  }

  public TSBDNSResolveEvent(final Object pHost, final String pMethodName, final Class[] pArgTypes)
  {
    super(pHost, pMethodName, pArgTypes);
  }

  public TSBDNSResolveEvent(final TMethod pMethod)
  {
    super(pMethod);
  }

  public final void invoke(final TObject arg0, final String arg1, final TElDNSResourceRecordSet arg2, final int arg3, final byte arg4)
  {
    // The byte is masked to 0..255 and cast back, which restores the same value; for example, -1
    // becomes 255 and then -1. It is boxed as Byte, and the int is boxed as Integer.
    invokeObjectFunc(new Object[] {arg0, arg1, arg2, arg3, (byte) (arg4 & 0xFF & 0xFF)});
  }

  public interface Callback
  {
    void tsbdnsResolveEventCallback(TObject arg0, String arg1, TElDNSResourceRecordSet arg2, int arg3, byte arg4);
  }

}
