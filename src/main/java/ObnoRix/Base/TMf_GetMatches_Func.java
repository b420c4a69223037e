/*
 * Wraps a callable that takes an object and an int array; invoke passes both and unboxes the
 * Integer result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * The match finder's search: fills the distances and returns their count.
 */
public final class TMf_GetMatches_Func extends FpcBaseProcVarType
{
    public TMf_GetMatches_Func()
    {
    }

    public TMf_GetMatches_Func(Object inst, String prcName, Class[] argTypes)
    {
        super(inst, prcName, argTypes);
    }

    public TMf_GetMatches_Func(TMethod method)
    {
        super(method);
    }

    public final int invoke(Object p, int[] distances)
    {
        // Throws NullPointerException if the bound method yields null, and ClassCastException if
        // it yields anything but an Integer.
        return (Integer)invokeObjectFunc(new Object[] { p, distances });
    }
}
