/*
 * Wraps a bound method so it can be called with an internal_state_s array and an int array and
 * return a byte.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class compress_func extends FpcBaseProcVarType
{
    public compress_func() { };

    public compress_func(
        Object pInstance,
        String pMethodName,
        Class[] pArgs)
    {
        super(pInstance,
        pMethodName,
        pArgs);
    }

    public compress_func(
        final TMethod pInstance)
    {
        super(pInstance);
    }

    public final byte invoke(
        internal_state_s[] Param1,
        int[] Param2)
    {
        // The base call must return a Byte, or the cast throws. Masking with 255 and then
        // narrowing back to byte keeps the same bit pattern.
        return (byte)(((Byte)invokeObjectFunc(new Object[]{Param1, Param2})).byteValue() & 255);
    }
}
