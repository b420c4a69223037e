/*
 * Wraps a handler that takes a sender and a TElDNSMessage into a procedure-variable object; a
 * Callback is bound through the constructor and invoke forwards both arguments to
 * invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBDNSResolverResponseEvent extends FpcBaseProcVarType
{
  public TSBDNSResolverResponseEvent()
  {
  }

  public TSBDNSResolverResponseEvent(final Callback pCallback)
  {
    // The temporary wrapper serves only to build a method from the callback; its method is
    // deep-copied into this object and the wrapper itself is then dropped.
    new FpcBaseProcVarType(pCallback, "tsbdnsResolverResponseEventCallback", new Class[]{TObject.class, TElDNSMessage.class}).method.fpcDeepCopy(method);
  }

  public TSBDNSResolverResponseEvent(final Object pHost, final String pMethodName, final Class[] pArgTypes)
  {
    super(pHost, pMethodName, pArgTypes);
  }

  public TSBDNSResolverResponseEvent(final TMethod pMethod)
  {
    super(pMethod);
  }

  public final void invoke(final TObject arg0, final TElDNSMessage arg1)
  {
    invokeObjectFunc(new Object[] {arg0, arg1});
  }

  public interface Callback
  {
    void tsbdnsResolverResponseEventCallback(TObject arg0, TElDNSMessage arg1);
  }

}
