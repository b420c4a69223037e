/*
 * Wraps a callable bound either to an object, a method name and parameter types, or to a TMethod;
 * invoke boxes its ten arguments into one array, in declared order, and passes them on, returning
 * nothing.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * The multithreaded match finder's hash head computation.
 */
public final class TMf_GetHeads_Func extends FpcBaseProcVarType
{
    public TMf_GetHeads_Func()
    {
    }

    public TMf_GetHeads_Func(Object inst, String prcName, Class[] argTypes)
    {
        super(inst, prcName, argTypes);
    }

    public TMf_GetHeads_Func(TMethod method)
    {
        super(method);
    }

    public final void invoke(byte[] data, int pos, int curPos, int[] hash, int fixedHashSize, int hashMask, int[] heads, int hashBufPos, int num, int[] crc)
    {
        // The order in this array must match the bound method's parameter list.
        invokeObjectFunc(new Object[] { data, pos, curPos, hash, fixedHashSize, hashMask, heads, hashBufPos, num, crc });
    }
}
