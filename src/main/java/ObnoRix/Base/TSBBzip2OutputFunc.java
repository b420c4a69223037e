/*
 * Wraps a callback that receives a byte buffer with offset, count and client data and returns a
 * boolean, so it can be stored and fired through invoke.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBBzip2OutputFunc extends FpcBaseProcVarType
{
    public interface Callback
    {
        public boolean tsbBzip2OutputFuncCallback(byte[] buffer, int offset, int count, TObject clientData);
    }

    public TSBBzip2OutputFunc() {}

    public TSBBzip2OutputFunc(Callback obj) throws ClassNotFoundException
    {
        // Class.forName("[B") yields the byte[] class, which is why this constructor declares
        // ClassNotFoundException.
        new FpcBaseProcVarType(obj, "tsbBzip2OutputFuncCallback", new Class<?>[]
        { Class.forName("[B"), int.class, int.class, TObject.class }).method.fpcDeepCopy(this.method);

    }

    public TSBBzip2OutputFunc(Object obj, String methodName, Class<?>[] parameterTypes)
    {
        super(obj, methodName, parameterTypes);
    }

    public TSBBzip2OutputFunc(TMethod m)
    {
        super(m);
    }

    public final boolean invoke(byte[] buffer, int offset, int count, TObject clientData)
    {
        // The result is cast to Boolean and unboxed, so a null from invokeObjectFunc throws
        // NullPointerException.
        return (Boolean) invokeObjectFunc(new Object[] { buffer, offset, count, clientData });

    }
}
