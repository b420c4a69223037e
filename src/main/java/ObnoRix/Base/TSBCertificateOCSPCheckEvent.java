/*
 * Wraps a handler that takes a sender, four byte arrays and a TElCertificateOCSPCheckParams into a
 * procedure-variable object; the Callback constructor binds the implementation and invoke forwards
 * all six arguments, in order, to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCertificateOCSPCheckEvent extends FpcBaseProcVarType
{
  public TSBCertificateOCSPCheckEvent()
  {
  }

  public TSBCertificateOCSPCheckEvent(final Callback pCallback) throws ClassNotFoundException
  {
    // Class.forName("[B") resolves to the byte[] class for each of the four array parameters,
    // which is why this constructor declares ClassNotFoundException; the temporary wrapper's
    // method is then deep-copied into this object.
    new FpcBaseProcVarType(pCallback, "tsbCertificateOCSPCheckEventCallback", new Class[]{TObject.class, Class.forName("[B"), Class.forName("[B"), Class.forName("[B"), Class.forName("[B"), TElCertificateOCSPCheckParams.class}).method.fpcDeepCopy(method);
  }

  public TSBCertificateOCSPCheckEvent(final Object pHost, final String pMethodName, final Class[] pArgTypes)
  {
    super(pHost, pMethodName, pArgTypes);
  }

  public TSBCertificateOCSPCheckEvent(final TMethod pMethod)
  {
    super(pMethod);
  }

  public final void invoke(final TObject arg0, final byte[] arg1, final byte[] arg2, final byte[] arg3, final byte[] arg4, final TElCertificateOCSPCheckParams arg5)
  {
    invokeObjectFunc(new Object[] {arg0, arg1, arg2, arg3, arg4, arg5});
  }

  public interface Callback
  {
    void tsbCertificateOCSPCheckEventCallback(TObject arg0, byte[] arg1, byte[] arg2, byte[] arg3, byte[] arg4, TElCertificateOCSPCheckParams arg5);
  }

}
