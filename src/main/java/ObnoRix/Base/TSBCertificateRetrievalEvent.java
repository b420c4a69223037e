/*
 * Wraps a handler that, given a sender, a certificate, a TSBGeneralName and a string, returns a
 * certificate; a Callback is bound through the constructor and invoke forwards the four arguments
 * to invokeObjectFunc and returns its result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCertificateRetrievalEvent extends FpcBaseProcVarType
{
  public TSBCertificateRetrievalEvent()
  {
  }

  public TSBCertificateRetrievalEvent(final Callback pCallback)
  {
    new FpcBaseProcVarType(pCallback, "tsbCertificateRetrievalEventCallback", new Class[]{TObject.class, TElX509Certificate.class, TSBGeneralName.class, String.class}).method.fpcDeepCopy(method);
  }

  public TSBCertificateRetrievalEvent(final Object pHost, final String pMethodName, final Class[] pArgTypes)
  {
    super(pHost, pMethodName, pArgTypes);
  }

  public TSBCertificateRetrievalEvent(final TMethod pMethod)
  {
    super(pMethod);
  }

  public final TElX509Certificate invoke(final TObject arg0, final TElX509Certificate arg1, final TSBGeneralName arg2, final String arg3)
  {
    // The Object returned by invokeObjectFunc is cast to TElX509Certificate, so a null result
    // passes through as null and a result of any other type raises ClassCastException.
    return (TElX509Certificate) invokeObjectFunc(new Object[] {arg0, arg1, arg2, arg3});
  }

  public interface Callback
  {
    TElX509Certificate tsbCertificateRetrievalEventCallback(TObject arg0, TElX509Certificate arg1, TSBGeneralName arg2, String arg3);
  }

}
