/*
 * Wraps a progress handler that takes a sender, total and current counts, and a TSBBoolean abort
 * flag, and runs it through invoke.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBProgressEvent extends FpcBaseProcVarType {

    public static interface Callback {
        void tsbProgressEventCallback(TObject Sender, long total, long current, TSBBoolean Abort);
    }

    public TSBProgressEvent() {
    }

    public TSBProgressEvent(Callback callback) {
        // The sender comes first here, while TSBProgressFunc puts its TObject third, and this type
        // array must keep this order.
        super(callback, "tsbProgressEventCallback", new Class[] {TObject.class, long.class, long.class, TSBBoolean.class});
    }

    public TSBProgressEvent(Object realSelf, String methodName, Class[] paramTypes) {
        super(realSelf, methodName, paramTypes);
    }

    public TSBProgressEvent(TMethod method) {
        super(method);
    }

    public final void invoke(TObject Sender, long total, long current, TSBBoolean Abort) {
        // total and current are autoboxed. Abort is passed as a reference, so the caller sees any
        // change the handler makes to it.
        invokeObjectFunc(new Object[] {Sender, total, current, Abort});
    }
}
