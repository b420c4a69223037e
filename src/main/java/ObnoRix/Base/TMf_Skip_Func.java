/*
 * Wraps a callable that takes an object and an int count and returns nothing; invoke boxes the
 * count and passes both arguments in order.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * The match finder's skip of a number of bytes.
 */
public final class TMf_Skip_Func extends FpcBaseProcVarType
{
    public TMf_Skip_Func()
    {
    }

    public TMf_Skip_Func(Object inst, String prcName, Class[] argTypes)
    {
        super(inst, prcName, argTypes);
    }

    public TMf_Skip_Func(TMethod method)
    {
        super(method);
    }

    public final void invoke(Object p, int num)
    {
        invokeObjectFunc(new Object[] { p, num });
    }
}
