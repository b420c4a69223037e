/*
 * Wraps a handler that receives a sender, a certificate, a string, a TElCustomCRLRetriever and an
 * int into a procedure-variable object; the Callback constructor binds it and invoke forwards the
 * five arguments to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCertificateValidatorCRLErrorEvent extends FpcBaseProcVarType
{
  public TSBCertificateValidatorCRLErrorEvent()
  {
  }

  public TSBCertificateValidatorCRLErrorEvent(final Callback pCallback)
  {
    // int.class names the primitive int, matching the int parameter of the Callback method rather
    // than Integer.
    new FpcBaseProcVarType(pCallback, "tsbCertificateValidatorCRLErrorEventCallback", new Class[]{TObject.class, TElX509Certificate.class, String.class, TElCustomCRLRetriever.class, int.class}).method.fpcDeepCopy(method);
  }

  public TSBCertificateValidatorCRLErrorEvent(final Object pHost, final String pMethodName, final Class[] pArgTypes)
  {
    super(pHost, pMethodName, pArgTypes);
  }

  public TSBCertificateValidatorCRLErrorEvent(final TMethod pMethod)
  {
    super(pMethod);
  }

  public final void invoke(final TObject arg0, final TElX509Certificate arg1, final String arg2, final TElCustomCRLRetriever arg3, final int arg4)
  {
    // The int arg4 is autoboxed to Integer when it is placed in the Object array.
    invokeObjectFunc(new Object[] {arg0, arg1, arg2, arg3, arg4});
  }

  public interface Callback
  {
    void tsbCertificateValidatorCRLErrorEventCallback(TObject arg0, TElX509Certificate arg1, String arg2, TElCustomCRLRetriever arg3, int arg4);
  }

}
