/*
 * Wraps a callable that takes one object and returns nothing; invoke passes the object in a
 * one-element array and discards any result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * The match finder's init call over its object.
 */
public final class TMf_Init_Func extends FpcBaseProcVarType
{
    public TMf_Init_Func()
    {
    }

    public TMf_Init_Func(Object inst, String prcName, Class[] argTypes)
    {
        super(inst, prcName, argTypes);
    }

    public TMf_Init_Func(TMethod method)
    {
        super(method);
    }

    public final void invoke(Object p)
    {
        invokeObjectFunc(new Object[] { p });
    }
}
