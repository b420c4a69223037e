/*
 * Wraps a void handler that receives a sender, a TElPublicKeyMaterial and a TSBBoolean validate
 * flag, and invoke forwards all three to the bound method. Because nothing is returned, the
 * handler's answer can come back only through the validate object it is handed.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBRawPublicKeyValidateEvent extends FpcBaseProcVarType {

    public static interface Callback {
        void tsbRawPublicKeyValidateEventCallback(TObject sender, TElPublicKeyMaterial publicKey, TSBBoolean validate);
    }

    public TSBRawPublicKeyValidateEvent() {
    }

    public TSBRawPublicKeyValidateEvent(Callback callback) {
        // The type array must list the sender, the key material and the flag in the same order as
        // the Callback method.
        super(callback, "tsbRawPublicKeyValidateEventCallback", new Class[] {TObject.class, TElPublicKeyMaterial.class, TSBBoolean.class});
    }

    public TSBRawPublicKeyValidateEvent(Object realSelf, String methodName, Class[] paramTypes) {
        super(realSelf, methodName, paramTypes);
    }

    public TSBRawPublicKeyValidateEvent(TMethod method) {
        super(method);
    }

    public final void invoke(TObject sender, TElPublicKeyMaterial publicKey, TSBBoolean validate) {
        // The same validate reference is passed on, so any change the handler makes to it is
        // visible to the caller after this returns.
        invokeObjectFunc(new Object[] {sender, publicKey, validate});
    }
}
