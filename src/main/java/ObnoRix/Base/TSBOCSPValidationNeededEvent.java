/*
 * Wraps a handler that gets a sender, a URI string and two byte arrays and returns a boolean.
 * Invoke packs the four arguments into an array and unboxes the result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBOCSPValidationNeededEvent extends FpcBaseProcVarType {

    public static interface Callback {
        boolean tsbocspValidationNeededEventCallback(TObject sender, String uri, byte[] request, byte[] response);
    }

    public TSBOCSPValidationNeededEvent() {
    }

    public TSBOCSPValidationNeededEvent(Callback callback) throws ClassNotFoundException {
        // Both byte[] parameters are resolved through Class.forName("[B"), and that is why this
        // constructor declares ClassNotFoundException.
        super(callback, "tsbocspValidationNeededEventCallback", new Class[] {TObject.class, String.class, Class.forName("[B"), Class.forName("[B")});
    }

    public TSBOCSPValidationNeededEvent(Object realSelf, String methodName, Class[] paramTypes) {
        super(realSelf, methodName, paramTypes);
    }

    public TSBOCSPValidationNeededEvent(TMethod method) {
        super(method);
    }

    public final boolean invoke(TObject sender, String uri, byte[] request, byte[] response) {
        // The arrays are passed as references, so the caller sees anything the handler writes into
        // request or response. The handler cannot replace either array with a new one.
        return (Boolean) invokeObjectFunc(new Object[] {sender, uri, request, response});
    }
}
