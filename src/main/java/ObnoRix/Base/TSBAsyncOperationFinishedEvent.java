/*
 * Wraps a handler that takes a sender and a boolean Aborted flag, and invoke boxes the flag and
 * forwards both.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBAsyncOperationFinishedEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbAsyncOperationFinishedEventCallback(TObject Sender, boolean Aborted);
    }

    public TSBAsyncOperationFinishedEvent() { }
    public TSBAsyncOperationFinishedEvent(Callback callback) {
        // Boolean.TYPE names primitive boolean, which matches the Callback parameter where
        // Boolean.class would not.
        super(callback, "tsbAsyncOperationFinishedEventCallback", new Class[] { 
            org.freepascal.rtl.TObject.class, java.lang.Boolean.TYPE }); 
    }
    public TSBAsyncOperationFinishedEvent(Object target, String methodName, Class[] args) { super(target, methodName, args); }
    public TSBAsyncOperationFinishedEvent(TMethod method) { super(method); }
    public final void invoke(TObject Sender, boolean Aborted) {
        invokeObjectFunc(new Object [] {Sender, Aborted } );
    }
}
