/*
 * Wraps a variable-assignment handler as a procedure value. A Callback object is bound by method
 * name and parameter types, and invoke passes sender, category, name, indexes and value in that
 * order and discards any return.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Wraps a handler that stores a variable's value, given a category, a name and optional indexes.
 */
public final class TElExprSetVariableEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        public void tElExprSetVariableEventCallback(TElExpressionAssigners sender, String category, String name, Object[] indexes, Object value);
    }

    public TElExprSetVariableEvent()
    {
    }

    public TElExprSetVariableEvent(Callback callback)
    {
        // The five types must stay in step with the Callback method's parameter list, or the bound
        // method is not the one declared.
        super(callback, "tElExprSetVariableEventCallback", new Class[] { TElExpressionAssigners.class, String.class, String.class, Object[].class, Object.class });
    }

    public TElExprSetVariableEvent(Object inst, String prcName, Class[] argTypes)
    {
        super(inst, prcName, argTypes);
    }

    public TElExprSetVariableEvent(TMethod method)
    {
        super(method);
    }

    public final void invoke(TElExpressionAssigners sender, String category, String name, Object[] indexes, Object value)
    {
        // The array order must match the parameter list given to the constructor above.
        invokeObjectFunc(new Object[] { sender, category, name, indexes, value });
    }
}
