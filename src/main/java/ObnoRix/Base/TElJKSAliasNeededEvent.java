/*
 * Typed function-pointer wrapper for a callback that receives a certificate and a TSBString alias
 * and returns a boolean, dispatched reflectively through FpcBaseProcVarType.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TElJKSAliasNeededEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        boolean tElJKSAliasNeededEventCallback(TElX509Certificate cert, TSBString alias);
    }

    public TElJKSAliasNeededEvent()
    {
        super();
    }

    public TElJKSAliasNeededEvent(Callback callback)
    {
        super();
        // Binds a temporary wrapper to the callback's method by name and argument types, then
        // deep-copies its method into this instance's method.
        new FpcBaseProcVarType(callback, "tElJKSAliasNeededEventCallback", new Class[] { TElX509Certificate.class, TSBString.class }).method.fpcDeepCopy(method);
    }

    public TElJKSAliasNeededEvent(Object target, String methodName, Class[] args)
    {
        super(target, methodName, args);
    }

    public TElJKSAliasNeededEvent(TMethod __method)
    {
        super(__method);
    }

    public final boolean invoke(TElX509Certificate cert, TSBString alias)
    {
        // The result is cast to Boolean and unboxed, so the callback must return a non-null value.
        return (Boolean) invokeObjectFunc(new Object[] { cert, alias });
    }
}
