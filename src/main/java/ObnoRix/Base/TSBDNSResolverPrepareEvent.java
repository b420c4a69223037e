/*
 * Wraps a handler that receives a sender, two strings, a short, another string and a
 * TSBDNSResourceType; the Callback constructor binds it and invoke forwards the six arguments, in
 * order, to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBDNSResolverPrepareEvent extends FpcBaseProcVarType
{
  public TSBDNSResolverPrepareEvent()
  {
  }

  public TSBDNSResolverPrepareEvent(final Callback pCallback)
  {
    new FpcBaseProcVarType(pCallback, "tsbdnsResolverPrepareEventCallback", new Class[]{TObject.class, String.class, String.class, short.class, String.class, TSBDNSResourceType.class}).method.fpcDeepCopy(method);
  }

  public TSBDNSResolverPrepareEvent(final Object pHost, final String pMethodName, final Class[] pArgTypes)
  {
    super(pHost, pMethodName, pArgTypes);
  }

  public TSBDNSResolverPrepareEvent(final TMethod pMethod)
  {
    super(pMethod);
  }

  public final void invoke(final TObject arg0, final String arg1, final String arg2, final short arg3, final String arg4, final TSBDNSResourceType arg5)
  {
    // The short is masked to 0..65535 and cast back, which yields the same value; for example, -2
    // becomes 65534 and then -2. It is then boxed as Short.
    invokeObjectFunc(new Object[] {arg0, arg1, arg2, (short) (arg3 & 0xFFFF & 0xFFFF), arg4, arg5});
  }

  public interface Callback
  {
    void tsbdnsResolverPrepareEventCallback(TObject arg0, String arg1, String arg2, short arg3, String arg4, TSBDNSResourceType arg5);
  }

}
