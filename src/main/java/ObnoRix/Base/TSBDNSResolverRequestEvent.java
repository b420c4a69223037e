/*
 * Wraps a handler that takes a sender and a TElDNSMessage into a procedure-variable object; the
 * Callback constructor binds it and invoke forwards both arguments to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBDNSResolverRequestEvent extends FpcBaseProcVarType
{
  public TSBDNSResolverRequestEvent()
  {
  }

  public TSBDNSResolverRequestEvent(final Callback pCallback)
  {
    new FpcBaseProcVarType(pCallback, "tsbdnsResolverRequestEventCallback", new Class[]{TObject.class, TElDNSMessage.class}).method.fpcDeepCopy(method);
  }

  public TSBDNSResolverRequestEvent(final Object pHost, final String pMethodName, final Class[] pArgTypes)
  {
    super(pHost, pMethodName, pArgTypes);
  }

  public TSBDNSResolverRequestEvent(final TMethod pMethod)
  {
    // Hands an existing TMethod straight to the superclass rather than building one from a
    // Callback.
    super(pMethod);
  }

  public final void invoke(final TObject arg0, final TElDNSMessage arg1)
  {
    invokeObjectFunc(new Object[] {arg0, arg1});
  }

  public interface Callback
  {
    void tsbdnsResolverRequestEventCallback(TObject arg0, TElDNSMessage arg1);
  }

}
