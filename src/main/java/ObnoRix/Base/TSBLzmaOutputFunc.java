/*
 * Wraps a void function that takes a byte array, a position and a size. Invoke boxes its arguments
 * into an Object array and forwards them to whatever method the instance was bound to.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TSBLzmaOutputFunc extends FpcBaseProcVarType {

    public static interface Callback {
        void tsbLzmaOutputFuncCallback(byte[] buf, int pos, int size);
    }

    public TSBLzmaOutputFunc() {
    }

    public TSBLzmaOutputFunc(Callback callback) throws ClassNotFoundException {
        // Binds to tsbLzmaOutputFuncCallback by name and looks up byte[] as "[B", and that lookup
        // is why ClassNotFoundException is declared.
        super(callback, "tsbLzmaOutputFuncCallback", new Class[] {Class.forName("[B"), int.class, int.class});
    }

    public TSBLzmaOutputFunc(Object realSelf, String methodName, Class[] paramTypes) {
        super(realSelf, methodName, paramTypes);
    }

    public TSBLzmaOutputFunc(TMethod method) {
        super(method);
    }

    public final void invoke(byte[] buf, int pos, int size) {
        // Any value returned by the dispatch is ignored.
        invokeObjectFunc(new Object[] {buf, pos, size});
    }
}
