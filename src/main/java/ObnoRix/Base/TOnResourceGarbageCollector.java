/*
 * Wraps a handler that takes a TResourceGarbageCollector sender; it can be bound to a Callback
 * implementation, to an object plus method name and parameter types, or to a TMethod, and invoke
 * passes the sender on.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Wraps a handler that the resource garbage collector's thread calls on each of its rounds.
 */
public final class TOnResourceGarbageCollector extends FpcBaseProcVarType
{
    public interface Callback
    {
        public void tOnResourceGarbageCollectorCallback(TResourceGarbageCollector sender);
    }

    public TOnResourceGarbageCollector()
    {
    }

    public TOnResourceGarbageCollector(Callback callback)
    {
        // The literal method name and the single TResourceGarbageCollector parameter type must
        // match Callback's declaration, or the binding cannot find the method.
        super(callback, "tOnResourceGarbageCollectorCallback", new Class[] { TResourceGarbageCollector.class });
    }

    public TOnResourceGarbageCollector(Object inst, String prcName, Class[] argTypes)
    {
        super(inst, prcName, argTypes);
    }

    public TOnResourceGarbageCollector(TMethod method)
    {
        super(method);
    }

    public final void invoke(TResourceGarbageCollector sender)
    {
        invokeObjectFunc(new Object[] { sender });
    }
}
