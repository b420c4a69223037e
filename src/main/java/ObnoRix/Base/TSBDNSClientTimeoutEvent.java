/*
 * Wraps a handler that takes a sender and a TSBBoolean into a procedure-variable object; the
 * Callback constructor binds it and invoke forwards both arguments to invokeObjectFunc without
 * using any result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBDNSClientTimeoutEvent extends FpcBaseProcVarType
{
  public TSBDNSClientTimeoutEvent()
  {
  }

  public TSBDNSClientTimeoutEvent(final Callback pCallback)
  {
    // The two classes must match the Callback method's parameters exactly in type and order.
    new FpcBaseProcVarType(pCallback, "tsbdnsClientTimeoutEventCallback", new Class[]{TObject.class, TSBBoolean.class}).method.fpcDeepCopy(method);
  }

  public TSBDNSClientTimeoutEvent(final Object pHost, final String pMethodName, final Class[] pArgTypes)
  {
    super(pHost, pMethodName, pArgTypes);
  }

  public TSBDNSClientTimeoutEvent(final TMethod pMethod)
  {
    super(pMethod);
  }

  public final void invoke(final TObject arg0, final TSBBoolean arg1)
  {
    invokeObjectFunc(new Object[] {arg0, arg1});
  }

  public interface Callback
  {
    void tsbdnsClientTimeoutEventCallback(TObject arg0, TSBBoolean arg1);
  }

}
