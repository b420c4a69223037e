/*
 * Wraps a handler given a sender, a certificate, its issuer and a
 * TElAfterCertificateValidationEventParams object. It can be built from a Callback, from a target
 * with a method name and parameter types, or from a TMethod.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBAfterCertificateValidationEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbAfterCertificateValidationEventCallback(TObject Sender, TElX509Certificate Cert, TElX509Certificate Issuer, TElAfterCertificateValidationEventParams eventParams);
    }

    public TSBAfterCertificateValidationEvent() { }
    public TSBAfterCertificateValidationEvent(Callback callback) {
        // Unlike TSBAfterCertificateProcessingEvent, the issuer sits between the certificate and
        // the params, and the type list follows that order.
        super(callback, "tsbAfterCertificateValidationEventCallback", new Class[] { 
            org.freepascal.rtl.TObject.class, ObnoRix.Base.TElX509Certificate.class, ObnoRix.Base.TElX509Certificate.class, ObnoRix.Base.TElAfterCertificateValidationEventParams.class }); 
    }
    /**
     * Lets any object act as the handler by naming its method and parameter types directly,
     * without implementing Callback.
     */
    public TSBAfterCertificateValidationEvent(Object target, String methodName, Class[] args) { super(target, methodName, args); }
    public TSBAfterCertificateValidationEvent(TMethod method) { super(method); }
    /**
     * All four arguments are forwarded without copying.
     */
    public final void invoke(TObject Sender, TElX509Certificate Cert, TElX509Certificate Issuer, TElAfterCertificateValidationEventParams eventParams) {
        invokeObjectFunc(new Object [] {Sender, Cert, Issuer, eventParams } );
    }
}
