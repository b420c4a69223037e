/*
 * Wraps a handler that takes a sender, a certificate and a
 * TElAfterCertificateProcessingEventParams object, and invoke forwards the three in order to
 * invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBAfterCertificateProcessingEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbAfterCertificateProcessingEventCallback(TObject Sender, TElX509Certificate Cert, TElAfterCertificateProcessingEventParams eventParams);
    }

    public TSBAfterCertificateProcessingEvent() { }
    /**
     * Only class literals are listed, so building the wrapper declares no checked exception.
     */
    public TSBAfterCertificateProcessingEvent(Callback callback) {
        super(callback, "tsbAfterCertificateProcessingEventCallback", new Class[] { 
            org.freepascal.rtl.TObject.class, ObnoRix.Base.TElX509Certificate.class, ObnoRix.Base.TElAfterCertificateProcessingEventParams.class }); 
    }
    public TSBAfterCertificateProcessingEvent(Object target, String methodName, Class[] args) { super(target, methodName, args); }
    public TSBAfterCertificateProcessingEvent(TMethod method) { super(method); }
    /**
     * eventParams is the caller's object, not a copy, so the caller sees any changes the handler
     * makes to it.
     */
    public final void invoke(TObject Sender, TElX509Certificate Cert, TElAfterCertificateProcessingEventParams eventParams) {
        invokeObjectFunc(new Object [] {Sender, Cert, eventParams } );
    }
}
