/*
 * Wraps a handler that receives a sender, a certificate, a TElCustomCertStorage and a
 * TElCertificateValidationEventParams; a Callback implementation is bound through the constructor
 * and invoke forwards the four arguments, in that order, to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCertificateValidationEvent extends FpcBaseProcVarType
{
  public TSBCertificateValidationEvent()
  {
  }

  public TSBCertificateValidationEvent(final Callback pCallback)
  {
    // The four classes listed here match the four parameters of
    // tsbCertificateValidationEventCallback one for one; the temporary wrapper's method is
    // deep-copied into this object.
    new FpcBaseProcVarType(pCallback, "tsbCertificateValidationEventCallback", new Class[]{TObject.class, TElX509Certificate.class, TElCustomCertStorage.class, TElCertificateValidationEventParams.class}).method.fpcDeepCopy(method);
  }

  public TSBCertificateValidationEvent(final Object pHost, final String pMethodName, final Class[] pArgTypes)
  {
    super(pHost, pMethodName, pArgTypes);
  }

  public TSBCertificateValidationEvent(final TMethod pMethod)
  {
    super(pMethod);
  }

  public final void invoke(final TObject arg0, final TElX509Certificate arg1, final TElCustomCertStorage arg2, final TElCertificateValidationEventParams arg3)
  {
    invokeObjectFunc(new Object[] {arg0, arg1, arg2, arg3});
  }

  public interface Callback
  {
    void tsbCertificateValidationEventCallback(TObject arg0, TElX509Certificate arg1, TElCustomCertStorage arg2, TElCertificateValidationEventParams arg3);
  }

}
