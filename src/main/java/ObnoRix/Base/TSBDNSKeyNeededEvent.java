/*
 * Wraps a handler that receives a sender, a string, a short, a byte, an array of
 * TElDNSPublicKeyRecord and a TSBBoolean; the Callback constructor binds it and invoke forwards
 * all six arguments, in order, to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBDNSKeyNeededEvent extends FpcBaseProcVarType
{
  public TSBDNSKeyNeededEvent()
  {
  }

  public TSBDNSKeyNeededEvent(final Callback pCallback) throws ClassNotFoundException
  {
    // Class.forName with the array descriptor resolves to the TElDNSPublicKeyRecord[] class, hence
    // the declared ClassNotFoundException.
    new FpcBaseProcVarType(pCallback, "tsbdnsKeyNeededEventCallback", new Class[]{TObject.class, String.class, short.class, byte.class, Class.forName("[LObnoRix.Base.TElDNSPublicKeyRecord;"), TSBBoolean.class}).method.fpcDeepCopy(method);
  }

  public TSBDNSKeyNeededEvent(final Object pHost, final String pMethodName, final Class[] pArgTypes)
  {
    super(pHost, pMethodName, pArgTypes);
  }

  public TSBDNSKeyNeededEvent(final TMethod pMethod)
  {
    super(pMethod);
  }

  public final void invoke(final TObject arg0, final String arg1, final short arg2, final byte arg3, final TElDNSPublicKeyRecord[] arg4, final TSBBoolean arg5)
  {
    // Masking and then casting back leaves each value unchanged; for example, short -1 becomes
    // 65535 and then -1 again. The callback therefore sees the same bits, boxed as Short and Byte.
    invokeObjectFunc(new Object[] {arg0, arg1, (short) (arg2 & 0xFFFF & 0xFFFF), (byte) (arg3 & 0xFF & 0xFF), arg4, arg5});
  }

  public interface Callback
  {
    void tsbdnsKeyNeededEventCallback(TObject arg0, String arg1, short arg2, byte arg3, TElDNSPublicKeyRecord[] arg4, TSBBoolean arg5);
  }

}
