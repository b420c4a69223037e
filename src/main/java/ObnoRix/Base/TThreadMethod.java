/*
 * Wraps a bound method with no arguments and no result, taken from a named method on an object,
 * from a TMethod, or from any object that implements Callback.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TThreadMethod extends FpcBaseProcVarType
{
    public interface Callback
    {
        void tThreadMethodCallback();
    }

    public final void invoke()
    {
        // An empty argument array matches the no-parameter signature, and whatever
        // invokeObjectFunc returns is discarded.
        invokeObjectFunc(new Object[0]);
    }

    public TThreadMethod(Object instance, String methodName, Class<?>[] args)
    {
        super(instance, methodName, args);
    }

    public TThreadMethod(Callback callback)
    {
        // Bind the callback's method and copy it into this proc var
        new FpcBaseProcVarType(callback, "tThreadMethodCallback", new Class[0]).method.fpcDeepCopy(method);
    }

    public TThreadMethod(TMethod instance)
    {
        super(instance);
    }

    public TThreadMethod()
    {
    }
}
