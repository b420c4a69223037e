/*
 * Wraps a handler that receives a sender, a certificate and a TElX509CertificateValidateResult
 * into a procedure-variable object; the Callback constructor binds it and invoke forwards the
 * three arguments in order to invokeObjectFunc, ignoring whatever that call returns.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCertificateValidateEvent extends FpcBaseProcVarType
{
  public TSBCertificateValidateEvent()
  {
  }

  public TSBCertificateValidateEvent(final Callback pCallback)
  {
    new FpcBaseProcVarType(pCallback, "tsbCertificateValidateEventCallback", new Class[]{TObject.class, TElX509Certificate.class, TElX509CertificateValidateResult.class}).method.fpcDeepCopy(method);
  }

  public TSBCertificateValidateEvent(final Object pHost, final String pMethodName, final Class[] pArgTypes)
  {
    // Binds pMethodName on pHost with the given parameter classes, the same superclass form the
    // Callback constructor uses for its temporary wrapper.
    super(pHost, pMethodName, pArgTypes);
  }

  public TSBCertificateValidateEvent(final TMethod pMethod)
  {
    super(pMethod);
  }

  public final void invoke(final TObject arg0, final TElX509Certificate arg1, final TElX509CertificateValidateResult arg2)
  {
    invokeObjectFunc(new Object[] {arg0, arg1, arg2});
  }

  public interface Callback
  {
    void tsbCertificateValidateEventCallback(TObject arg0, TElX509Certificate arg1, TElX509CertificateValidateResult arg2);
  }

}
