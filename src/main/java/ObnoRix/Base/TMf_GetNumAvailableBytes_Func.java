/*
 * Wraps a one-argument callable that returns an int; invoke hands the object over in a one-element
 * array and unboxes the Integer that comes back.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * The match finder's count of bytes still available.
 */
public final class TMf_GetNumAvailableBytes_Func extends FpcBaseProcVarType
{
    public TMf_GetNumAvailableBytes_Func()
    {
    }

    public TMf_GetNumAvailableBytes_Func(Object inst, String prcName, Class[] argTypes)
    {
        super(inst, prcName, argTypes);
    }

    public TMf_GetNumAvailableBytes_Func(TMethod method)
    {
        super(method);
    }

    public final int invoke(Object p)
    {
        // A null result fails on unboxing.
        return (Integer)invokeObjectFunc(new Object[] { p });
    }
}
