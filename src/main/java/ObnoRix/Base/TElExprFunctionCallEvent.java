/*
 * Wraps a function-call handler as a procedure value. A Callback object is bound by method name
 * and parameter types, and invoke packs sender, category, name and parameters into one array and
 * returns the handler's result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Wraps a handler that returns the result of a function, given a category, a name and its arguments.
 */
public final class TElExprFunctionCallEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        public Object tElExprFunctionCallEventCallback(TElExpressionAssigners sender, String category, String name, Object[] params);
    }

    public TElExprFunctionCallEvent()
    {
    }

    public TElExprFunctionCallEvent(Callback callback)
    {
        // The method name and the four parameter types must match the Callback declaration, or the
        // bound method is not the one the interface declares.
        super(callback, "tElExprFunctionCallEventCallback", new Class[] { TElExpressionAssigners.class, String.class, String.class, Object[].class });
    }

    public TElExprFunctionCallEvent(Object inst, String prcName, Class[] argTypes)
    {
        super(inst, prcName, argTypes);
    }

    public TElExprFunctionCallEvent(TMethod method)
    {
        super(method);
    }

    public final Object invoke(TElExpressionAssigners sender, String category, String name, Object[] params)
    {
        return invokeObjectFunc(new Object[] { sender, category, name, params });
    }
}
