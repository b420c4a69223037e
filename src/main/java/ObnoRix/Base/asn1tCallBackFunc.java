/*
 * Wraps a bound method so the program can call it as an eight-argument callback that returns
 * boolean. The FpcBaseProcVarType base class does the reflective lookup and the call. An instance
 * can be built from an object plus a method name and parameter types, from a TMethod, or from an
 * object that implements the nested Callback interface.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class asn1tCallBackFunc extends FpcBaseProcVarType
{

    public interface Callback
    {
        public boolean asn1tCallBackFuncCallback(
                            byte[] Data,
                            short DataLength,
                            boolean HeaderOnly,
                            byte[] HeaderBuf,
                            int MaxHeaderLength,
                            int Signature,
                            byte[] ExtInfo,
                            int TotalSize
                        );
    }

    public asn1tCallBackFunc() { };

    public asn1tCallBackFunc(Object pInstance,
                                String pMethodName,
                                Class[] pArgs)
    {
        super(pInstance, pMethodName, pArgs);
    }

    public asn1tCallBackFunc(final Callback pInstance) throws ClassNotFoundException
    {
        // Builds a temporary wrapper bound to asn1tCallBackFuncCallback, with byte[] (class name
        // "[B") and primitive parameter types that match the interface, then deep-copies its
        // method into this one's. The Class.forName lookups are why ClassNotFoundException is
        // declared.
        new FpcBaseProcVarType(pInstance,
             "asn1tCallBackFuncCallback",
             new Class[]{Class.forName("[B"), short.class, boolean.class, Class.forName("[B"), int.class, int.class, Class.forName("[B"), int.class}).method.fpcDeepCopy(this.method);
    }

    public asn1tCallBackFunc(TMethod pInstance) { super(pInstance); }

    public final boolean invoke(byte[] data, short dataLength, final boolean headerOnly, byte[] headerBuf, int maxHeaderLength, int signature, byte[] extInfo, int totalSize)
    {
        return (boolean) invokeObjectFunc(new Object[]{data, dataLength, headerOnly, headerBuf, maxHeaderLength, signature, extInfo, totalSize});
    }
}
