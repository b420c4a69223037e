/*
 * Wraps a bound method so it can be called as a function taking two byte arrays and a size and
 * returning int. FpcBaseProcVarType finds and invokes the method, and invoke unboxes the result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class asn1tReadFunc extends FpcBaseProcVarType
{

    public asn1tReadFunc() { }

    public asn1tReadFunc(Object pInstance,
                            String pMethodName,
                            Class[] pArgs)
    {
        super(pInstance, pMethodName, pArgs);
    }

    public asn1tReadFunc(TMethod pInstance) { super(pInstance); }

    public final int invoke(byte[] pBuf, byte[] pBuffer, int pSize)
    { return (int) invokeObjectFunc(new Object[]{pBuf, pBuffer, pSize}); }
}
