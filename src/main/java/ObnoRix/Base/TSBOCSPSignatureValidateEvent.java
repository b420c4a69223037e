/*
 * Wraps a handler that receives a sender and a boolean and returns a boolean, and calls it through
 * invoke.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBOCSPSignatureValidateEvent extends FpcBaseProcVarType {

    public static interface Callback {
        boolean tsbocspSignatureValidateEventCallback(TObject sender, boolean valid);
    }

    public TSBOCSPSignatureValidateEvent() {
    }

    public TSBOCSPSignatureValidateEvent(Callback callback) {
        // boolean.class is the primitive type, so the bound method must take boolean rather than
        // Boolean.
        super(callback, "tsbocspSignatureValidateEventCallback", new Class[] {TObject.class, boolean.class});
    }

    public TSBOCSPSignatureValidateEvent(Object realSelf, String methodName, Class[] paramTypes) {
        super(realSelf, methodName, paramTypes);
    }

    public TSBOCSPSignatureValidateEvent(TMethod method) {
        super(method);
    }

    public final boolean invoke(TObject sender, boolean valid) {
        // valid is autoboxed into the argument array, and the returned Boolean is unboxed, so the
        // handler must not return null.
        return (Boolean) invokeObjectFunc(new Object[] {sender, valid});
    }
}
