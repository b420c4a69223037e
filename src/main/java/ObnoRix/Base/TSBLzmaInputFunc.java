/*
 * Holds a function that takes a byte array, a position and a size and returns an int, and calls it
 * through invoke. The Callback constructor binds the interface method by name and parameter types,
 * and invoke packs its arguments into an Object array for the base class to dispatch.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TSBLzmaInputFunc extends FpcBaseProcVarType {

    public static interface Callback {
        int tsbLzmaInputFuncCallback(byte[] buf, int pos, int size);
    }

    public TSBLzmaInputFunc() {
    }

    public TSBLzmaInputFunc(Callback callback) throws ClassNotFoundException {
        // Class.forName("[B") yields the Class for byte[]; the lookup is checked, so this
        // constructor must declare ClassNotFoundException.
        super(callback, "tsbLzmaInputFuncCallback", new Class[] {Class.forName("[B"), int.class, int.class});
    }

    public TSBLzmaInputFunc(Object realSelf, String methodName, Class[] paramTypes) {
        super(realSelf, methodName, paramTypes);
    }

    public TSBLzmaInputFunc(TMethod method) {
        super(method);
    }

    public final int invoke(byte[] buf, int pos, int size) {
        // The result is cast to Integer and unboxed, so the bound method must return an int.
        return (Integer) invokeObjectFunc(new Object[] {buf, pos, size});
    }
}
