/*
 * Wraps a void handler that receives a sender, three TElX509Certificate objects, a TElOCSPResponse
 * and a TSBBoolean done flag, and invoke forwards all six in the declared order. Because nothing
 * is returned, the handler can report back only through changes to the objects it is given, such
 * as done.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBOCSPResponseSignerValidEvent extends FpcBaseProcVarType {

    public static interface Callback {
        void tsbocspResponseSignerValidEventCallback(TObject sender, TElX509Certificate singleCert, TElX509Certificate responseCert, TElOCSPResponse resp, TElX509Certificate issuerCert, TSBBoolean done);
    }

    public TSBOCSPResponseSignerValidEvent() {
    }

    public TSBOCSPResponseSignerValidEvent(Callback callback) {
        // The parameter types must appear in the same order as in the Callback method: sender,
        // single certificate, response certificate, response, issuer certificate, done.
        super(callback, "tsbocspResponseSignerValidEventCallback", new Class[] {TObject.class, TElX509Certificate.class, TElX509Certificate.class, TElOCSPResponse.class, TElX509Certificate.class, TSBBoolean.class});
    }

    public TSBOCSPResponseSignerValidEvent(Object realSelf, String methodName, Class[] paramTypes) {
        super(realSelf, methodName, paramTypes);
    }

    public TSBOCSPResponseSignerValidEvent(TMethod method) {
        super(method);
    }

    public final void invoke(TObject sender, TElX509Certificate singleCert, TElX509Certificate responseCert, TElOCSPResponse resp, TElX509Certificate issuerCert, TSBBoolean done) {
        // The argument order here matches the type array above. Since singleCert and responseCert
        // share a type, swapping them would pass each to the wrong handler parameter without any
        // error.
        invokeObjectFunc(new Object[] {sender, singleCert, responseCert, resp, issuerCert, done});
    }
}
