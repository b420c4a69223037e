/*
 * Wraps a callback that receives one TObject argument and returns a boolean, so code can hold the
 * function as a value and run it through invoke.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBMathProgressFunc extends FpcBaseProcVarType {

    public static interface Callback {
        boolean tsbMathProgressFuncCallback(TObject opcode);
    }

    public TSBMathProgressFunc() {
    }

    public TSBMathProgressFunc(Callback callback) {
        // The method is matched by this name string and a single TObject parameter type, so the
        // string must match the name of the Callback method.
        super(callback, "tsbMathProgressFuncCallback", new Class[] {TObject.class});
    }

    public TSBMathProgressFunc(Object realSelf, String methodName, Class[] paramTypes) {
        super(realSelf, methodName, paramTypes);
    }

    public TSBMathProgressFunc(TMethod method) {
        super(method);
    }

    public final boolean invoke(TObject opcode) {
        // The result is cast to Boolean and unboxed, so a null result would throw
        // NullPointerException.
        return (Boolean) invokeObjectFunc(new Object[] {opcode});
    }
}
