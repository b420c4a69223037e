/*
 * Wraps a handler that receives a sender, an int and a string into a procedure-variable object;
 * the Callback constructor binds it and invoke forwards the three arguments to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBDNSResolverErrorEvent extends FpcBaseProcVarType
{
  public TSBDNSResolverErrorEvent()
  {
  }

  public TSBDNSResolverErrorEvent(final Callback pCallback)
  {
    // int.class names the primitive int, matching the Callback method's int parameter; at invoke
    // time the int argument is boxed to Integer.
    new FpcBaseProcVarType(pCallback, "tsbdnsResolverErrorEventCallback", new Class[]{TObject.class, int.class, String.class}).method.fpcDeepCopy(method);
  }

  public TSBDNSResolverErrorEvent(final Object pHost, final String pMethodName, final Class[] pArgTypes)
  {
    super(pHost, pMethodName, pArgTypes);
  }

  public TSBDNSResolverErrorEvent(final TMethod pMethod)
  {
    super(pMethod);
  }

  public final void invoke(final TObject arg0, final int arg1, final String arg2)
  {
    invokeObjectFunc(new Object[] {arg0, arg1, arg2});
  }

  public interface Callback
  {
    void tsbdnsResolverErrorEventCallback(TObject arg0, int arg1, String arg2);
  }

}
