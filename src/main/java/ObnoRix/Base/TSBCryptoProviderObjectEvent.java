/*
 * Wraps a handler that takes a sender and a second TObject into a procedure-variable object; the
 * Callback constructor binds it and invoke forwards both arguments to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCryptoProviderObjectEvent extends FpcBaseProcVarType
{
  public TSBCryptoProviderObjectEvent()
  {
  }

  public TSBCryptoProviderObjectEvent(final Callback pCallback)
  {
    // Both parameter classes are TObject.class, matching the two TObject parameters of the
    // Callback method.
    new FpcBaseProcVarType(pCallback, "tsbCryptoProviderObjectEventCallback", new Class[]{TObject.class, TObject.class}).method.fpcDeepCopy(method);
  }

  public TSBCryptoProviderObjectEvent(final Object pHost, final String pMethodName, final Class[] pArgTypes)
  {
    super(pHost, pMethodName, pArgTypes);
  }

  public TSBCryptoProviderObjectEvent(final TMethod pMethod)
  {
    super(pMethod);
  }

  public final void invoke(final TObject arg0, final TObject arg1)
  {
    invokeObjectFunc(new Object[] {arg0, arg1});
  }

  public interface Callback
  {
    void tsbCryptoProviderObjectEventCallback(TObject arg0, TObject arg1);
  }

}
