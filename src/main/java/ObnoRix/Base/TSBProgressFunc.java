/*
 * Wraps a progress function that takes total and current counts, a TObject data argument and a
 * TSBBoolean abort flag, and calls it through invoke.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBProgressFunc extends FpcBaseProcVarType {

    public static interface Callback {
        void tsbProgressFuncCallback(long total, long current, TObject data, TSBBoolean Abort);
    }

    public TSBProgressFunc() {
    }

    public TSBProgressFunc(Callback callback) {
        // The order is total, current, data, Abort with the TObject third, so a handler written
        // for the sender-first order of TSBProgressEvent will not match.
        super(callback, "tsbProgressFuncCallback", new Class[] {long.class, long.class, TObject.class, TSBBoolean.class});
    }

    public TSBProgressFunc(Object realSelf, String methodName, Class[] paramTypes) {
        super(realSelf, methodName, paramTypes);
    }

    public TSBProgressFunc(TMethod method) {
        super(method);
    }

    public final void invoke(long total, long current, TObject data, TSBBoolean Abort) {
        // The arguments are packed in the same order as the type array, and the dispatch result is
        // discarded.
        invokeObjectFunc(new Object[] {total, current, data, Abort});
    }
}
