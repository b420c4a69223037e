/*
 * Wraps a handler that receives a sender, a certificate, a TSBCertificateValidity, an int and a
 * TSBBoolean into a procedure-variable object. A Callback implementation is bound through the
 * constructor, and invoke later forwards the five arguments, in their declared order, to
 * invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCertificateFoundInCacheEvent extends FpcBaseProcVarType
{
  public TSBCertificateFoundInCacheEvent()
  {
  }

  public TSBCertificateFoundInCacheEvent(final Callback pCallback)
  {
    // A temporary FpcBaseProcVarType is built from the callback, the name of its interface method
    // and its five parameter classes, and that wrapper's method is deep-copied into this object's
    // own method; the name and class list must stay identical to the Callback declaration.
    new FpcBaseProcVarType(pCallback, "tsbCertificateFoundInCacheEventCallback", new Class[]{TObject.class, TElX509Certificate.class, TSBCertificateValidity.class, int.class, TSBBoolean.class}).method.fpcDeepCopy(method);
  }

  public TSBCertificateFoundInCacheEvent(final Object pHost, final String pMethodName, final Class[] pArgTypes)
  {
    super(pHost, pMethodName, pArgTypes);
  }

  public TSBCertificateFoundInCacheEvent(final TMethod pMethod)
  {
    super(pMethod);
  }

  public final void invoke(final TObject arg0, final TElX509Certificate arg1, final TSBCertificateValidity arg2, final int arg3, final TSBBoolean arg4)
  {
    invokeObjectFunc(new Object[] {arg0, arg1, arg2, arg3, arg4});
  }

  public interface Callback
  {
    void tsbCertificateFoundInCacheEventCallback(TObject arg0, TElX509Certificate arg1, TSBCertificateValidity arg2, int arg3, TSBBoolean arg4);
  }

}
