/*
 * Wraps a handler called with a sender, a certificate, its issuer and a TElOCSPResponse, and
 * invoke hands the four arguments to invokeObjectFunc in Callback order.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBAfterOCSPResponseUseEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbAfterOCSPResponseUseEventCallback(TObject Sender, TElX509Certificate Cert, TElX509Certificate Issuer, TElOCSPResponse Response);
    }

    public TSBAfterOCSPResponseUseEvent() { }
    public TSBAfterOCSPResponseUseEvent(Callback callback) {
        // The parameter types match the Callback method position by position, and Cert and Issuer
        // share TElX509Certificate.
        super(callback, "tsbAfterOCSPResponseUseEventCallback", new Class[] { 
            org.freepascal.rtl.TObject.class, ObnoRix.Base.TElX509Certificate.class, ObnoRix.Base.TElX509Certificate.class, ObnoRix.Base.TElOCSPResponse.class }); 
    }
    public TSBAfterOCSPResponseUseEvent(Object target, String methodName, Class[] args) { super(target, methodName, args); }
    public TSBAfterOCSPResponseUseEvent(TMethod method) { super(method); }
    /**
     * Response reaches the handler as the same object the caller passed.
     */
    public final void invoke(TObject Sender, TElX509Certificate Cert, TElX509Certificate Issuer, TElOCSPResponse Response) {
        invokeObjectFunc(new Object [] {Sender, Cert, Issuer, Response } );
    }
}
