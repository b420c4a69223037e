/*
 * Typed function-pointer wrapper for a callback that receives an alias string and a TSBString
 * password and returns a boolean, dispatched reflectively through FpcBaseProcVarType.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TElJKSPasswordEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        boolean tElJKSPasswordEventCallback(String alias, TSBString password);
    }

    public TElJKSPasswordEvent()
    {
        super();
    }

    public TElJKSPasswordEvent(Callback callback)
    {
        super();
        // Binds a temporary wrapper to the callback's method by name and argument types, then
        // deep-copies its method into this instance's method.
        new FpcBaseProcVarType(callback, "tElJKSPasswordEventCallback", new Class[] { String.class, TSBString.class }).method.fpcDeepCopy(method);
    }

    public TElJKSPasswordEvent(Object target, String methodName, Class[] args)
    {
        super(target, methodName, args);
    }

    public TElJKSPasswordEvent(TMethod __method)
    {
        super(__method);
    }

    public final boolean invoke(String alias, TSBString password)
    {
        // The result is cast to Boolean and unboxed, so the callback must return a non-null value.
        return (Boolean) invokeObjectFunc(new Object[] { alias, password });
    }
}
