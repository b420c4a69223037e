/*
 * Holds a method pointer to a notification handler that takes the sender object. The Callback
 * constructor binds tjNotifyEventCallback by name, and invoke forwards the sender to it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TJNotifyEvent extends FpcBaseProcVarType {

    public TJNotifyEvent() {
    }

    public interface Callback {
        void tjNotifyEventCallback(Object aSender);
    }

    public TJNotifyEvent(Callback callback) {
        new FpcBaseProcVarType(callback, "tjNotifyEventCallback", new Class[]{Object.class}).method.fpcDeepCopy(method);
    }

    public TJNotifyEvent(TMethod rSrc) {
        super(rSrc);
    }

    public TJNotifyEvent(Object aCallback, String aMethodName, java.lang.Class[] aParams) {
        super(aCallback, aMethodName, aParams);
    }

    public final void invoke(Object aSender) {
        invokeObjectFunc(new Object[]{aSender});
    }
}
