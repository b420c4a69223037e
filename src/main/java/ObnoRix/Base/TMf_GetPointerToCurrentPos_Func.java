/*
 * Wraps a callable that takes one object and returns an int, bound by object, name and parameter
 * types or by a TMethod.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * The match finder's current position in its buffer.
 */
public final class TMf_GetPointerToCurrentPos_Func extends FpcBaseProcVarType
{
    public TMf_GetPointerToCurrentPos_Func()
    {
    }

    public TMf_GetPointerToCurrentPos_Func(Object inst, String prcName, Class[] argTypes)
    {
        super(inst, prcName, argTypes);
    }

    public TMf_GetPointerToCurrentPos_Func(TMethod method)
    {
        super(method);
    }

    public final int invoke(Object p)
    {
        // The bound method must return a non-null Integer, or the cast or the unboxing here
        // throws.
        return (Integer)invokeObjectFunc(new Object[] { p });
    }
}
