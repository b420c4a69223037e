/*
 * Wraps a handler that takes a sender and a TElDNSMessage into a procedure-variable object; a
 * Callback is bound through the constructor and invoke forwards the two arguments to
 * invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBDNSClientSendingEvent extends FpcBaseProcVarType
{
  public TSBDNSClientSendingEvent()
  {
  }

  public TSBDNSClientSendingEvent(final Callback pCallback)
  {
    new FpcBaseProcVarType(pCallback, "tsbdnsClientSendingEventCallback", new Class[]{TObject.class, TElDNSMessage.class}).method.fpcDeepCopy(method);
  }

  public TSBDNSClientSendingEvent(final Object pHost, final String pMethodName, final Class[] pArgTypes)
  {
    // Binds pMethodName on pHost with the given parameter classes, the same superclass form the
    // Callback constructor uses internally.
    super(pHost, pMethodName, pArgTypes);
  }

  public TSBDNSClientSendingEvent(final TMethod pMethod)
  {
    super(pMethod);
  }

  public final void invoke(final TObject arg0, final TElDNSMessage arg1)
  {
    invokeObjectFunc(new Object[] {arg0, arg1});
  }

  public interface Callback
  {
    void tsbdnsClientSendingEventCallback(TObject arg0, TElDNSMessage arg1);
  }

}
