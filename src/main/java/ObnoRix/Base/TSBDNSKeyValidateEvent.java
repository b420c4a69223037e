/*
 * Wraps a handler that takes a sender, a TElDNSPublicKeyRecord and a TSBBoolean into a
 * procedure-variable object; the Callback constructor binds it and invoke forwards the three
 * arguments to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBDNSKeyValidateEvent extends FpcBaseProcVarType
{
  public TSBDNSKeyValidateEvent()
  {
  }

  public TSBDNSKeyValidateEvent(final Callback pCallback)
  {
    // The three classes match the Callback method's parameters one for one; the temporary
    // wrapper's method is deep-copied into this object.
    new FpcBaseProcVarType(pCallback, "tsbdnsKeyValidateEventCallback", new Class[]{TObject.class, TElDNSPublicKeyRecord.class, TSBBoolean.class}).method.fpcDeepCopy(method);
  }

  public TSBDNSKeyValidateEvent(final Object pHost, final String pMethodName, final Class[] pArgTypes)
  {
    super(pHost, pMethodName, pArgTypes);
  }

  public TSBDNSKeyValidateEvent(final TMethod pMethod)
  {
    super(pMethod);
  }

  public final void invoke(final TObject arg0, final TElDNSPublicKeyRecord arg1, final TSBBoolean arg2)
  {
    invokeObjectFunc(new Object[] {arg0, arg1, arg2});
  }

  public interface Callback
  {
    void tsbdnsKeyValidateEventCallback(TObject arg0, TElDNSPublicKeyRecord arg1, TSBBoolean arg2);
  }

}
