/*
 * Wraps a progress callback that receives a total byte count, a written byte count and a
 * TSBBoolean abort flag, and calls it through invoke.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TSBLzmaProgressFunc extends FpcBaseProcVarType {

    public static interface Callback {
        void tsbLzmaProgressFuncCallback(long TotalBytes, long WrittenBytes, TSBBoolean Abort);
    }

    public TSBLzmaProgressFunc() {
    }

    public TSBLzmaProgressFunc(Callback callback) {
        // The parameter list uses primitive long.class, so the bound method must take long, not
        // Long.
        super(callback, "tsbLzmaProgressFuncCallback", new Class[] {long.class, long.class, TSBBoolean.class});
    }

    public TSBLzmaProgressFunc(Object realSelf, String methodName, Class[] paramTypes) {
        super(realSelf, methodName, paramTypes);
    }

    public TSBLzmaProgressFunc(TMethod method) {
        super(method);
    }

    public final void invoke(long totalBytes, long writtenBytes, TSBBoolean Abort) {
        // The two longs are autoboxed into the argument array. Abort goes in as an object
        // reference, so any change the callback makes to it is visible to the caller after invoke
        // returns.
        invokeObjectFunc(new Object[] {totalBytes, writtenBytes, Abort});
    }
}
