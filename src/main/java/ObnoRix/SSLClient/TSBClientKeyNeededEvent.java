/*
 * Wraps a handler that returns key bytes for a server identity string and a cipher suite name. The
 * handler is bound by name and parameter classes in the Callback constructor, or through the
 * generic constructors, and invoke calls it with the arguments in declared order.
 */
package ObnoRix.SSLClient;

import ObnoRix.Base.TSBString;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBClientKeyNeededEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        byte[] tsbClientKeyNeededEventCallback(TObject sender, String serverIdentity, TSBString cipherSuiteName);
    }
    public TSBClientKeyNeededEvent()
    {

    }

    public TSBClientKeyNeededEvent(Callback func)
    {
        new FpcBaseProcVarType(func, "tsbClientKeyNeededEventCallback", new Class[] {TObject.class, String.class, TSBString.class}).method.fpcDeepCopy(method);
    }

    public final byte[] invoke(TObject sender, String serverIdentity, TSBString cipherSuiteName)
    {
        // The untyped result is cast to byte[]. A null result passes through, but a result of any
        // other type throws ClassCastException here.
        return (byte[])this.invokeObjectFunc(new Object[] {sender ,serverIdentity ,cipherSuiteName });
    }

    public TSBClientKeyNeededEvent(Object instance, String methodName, Class[] parameters)
    {
        super(instance, methodName, parameters);
    }

    public TSBClientKeyNeededEvent(TMethod m)
    {
        super(m);
    }
}
