/*
 * Wraps a callable over a TElMatchFinderMt, a starting position and a distances array, returning
 * an int.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * The multithreaded match finder's merge of its hash matches into the distances.
 */
public final class TMf_Mix_Matches_Func extends FpcBaseProcVarType
{
    public TMf_Mix_Matches_Func()
    {
    }

    public TMf_Mix_Matches_Func(Object inst, String prcName, Class[] argTypes)
    {
        super(inst, prcName, argTypes);
    }

    public TMf_Mix_Matches_Func(TMethod method)
    {
        super(method);
    }

    public final int invoke(TElMatchFinderMt p, int matchMinPos, int[] distances)
    {
        // matchMinPos is autoboxed; the result must come back as a non-null Integer so it can be
        // unboxed.
        return (Integer)invokeObjectFunc(new Object[] { p, matchMinPos, distances });
    }
}
