/*
 * Wraps a bound method so it can be called as a procedure taking two byte arrays, a position and a
 * size. invoke boxes the arguments and discards whatever the base-class call returns.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class asn1tWriteFunc extends FpcBaseProcVarType
{
    public asn1tWriteFunc() { }

    public asn1tWriteFunc(Object pInstance,
                            String pMethodName,
                            Class[] pArgs)
    {
        super(pInstance, pMethodName, pArgs);
    }

    public asn1tWriteFunc(TMethod pInstance) { super(pInstance); }

    public final void invoke(byte[] pBuf, byte[] pBuffer, int pPos, int pSize)
    { invokeObjectFunc(new Object[]{pBuf, pBuffer, pPos, pSize}); }
}
