/*
 * Wraps an event handler that takes a sender and returns a TElX509Certificate. Invoke passes the
 * sender to the bound method and casts the result back to the certificate type.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBOCSPCertificateNeededEvent extends FpcBaseProcVarType {

    public static interface Callback {
        TElX509Certificate tsbocspCertificateNeededEventCallback(TObject sender);
    }

    public TSBOCSPCertificateNeededEvent() {
    }

    public TSBOCSPCertificateNeededEvent(Callback callback) {
        // Binds by the method name string and the single TObject parameter type, so the string
        // must match the name of the Callback method.
        super(callback, "tsbocspCertificateNeededEventCallback", new Class[] {TObject.class});
    }

    public TSBOCSPCertificateNeededEvent(Object realSelf, String methodName, Class[] paramTypes) {
        super(realSelf, methodName, paramTypes);
    }

    public TSBOCSPCertificateNeededEvent(TMethod method) {
        super(method);
    }

    public final TElX509Certificate invoke(TObject sender) {
        // The result is only cast, not unboxed, so a null certificate passes straight through to
        // the caller.
        return (TElX509Certificate) invokeObjectFunc(new Object[] {sender});
    }
}
