/*
 * Wraps a handler that receives a sender, a certificate, a string, a TElOCSPClient and an int; the
 * Callback constructor binds an implementation and invoke later forwards the five arguments, in
 * order, to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCertificateValidatorOCSPErrorEvent extends FpcBaseProcVarType
{
  public TSBCertificateValidatorOCSPErrorEvent()
  {
  }

  public TSBCertificateValidatorOCSPErrorEvent(final Callback pCallback)
  {
    // The class list mirrors the Callback method, with int.class for its primitive int parameter;
    // the temporary wrapper's method is deep-copied into this object's method.
    new FpcBaseProcVarType(pCallback, "tsbCertificateValidatorOCSPErrorEventCallback", new Class[]{TObject.class, TElX509Certificate.class, String.class, TElOCSPClient.class, int.class}).method.fpcDeepCopy(method);
  }

  public TSBCertificateValidatorOCSPErrorEvent(final Object pHost, final String pMethodName, final Class[] pArgTypes)
  {
    super(pHost, pMethodName, pArgTypes);
  }

  public TSBCertificateValidatorOCSPErrorEvent(final TMethod pMethod)
  {
    super(pMethod);
  }

  public final void invoke(final TObject arg0, final TElX509Certificate arg1, final String arg2, final TElOCSPClient arg3, final int arg4)
  {
    invokeObjectFunc(new Object[] {arg0, arg1, arg2, arg3, arg4});
  }

  public interface Callback
  {
    void tsbCertificateValidatorOCSPErrorEventCallback(TObject arg0, TElX509Certificate arg1, String arg2, TElOCSPClient arg3, int arg4);
  }

}
