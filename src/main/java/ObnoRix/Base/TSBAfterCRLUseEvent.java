/*
 * Wraps a handler called with a sender, a certificate, its issuer certificate and a
 * TElAbstractCRL, so that the handler can be kept and fired later through invoke.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBAfterCRLUseEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbAfterCRLUseEventCallback(TObject Sender, TElX509Certificate Cert, TElX509Certificate Issuer, TElAbstractCRL CRL);
    }

    public TSBAfterCRLUseEvent() { }
    public TSBAfterCRLUseEvent(Callback callback) {
        // TElX509Certificate appears twice because Cert and Issuer share a type, and the list must
        // keep that order.
        super(callback, "tsbAfterCRLUseEventCallback", new Class[] { 
            org.freepascal.rtl.TObject.class, ObnoRix.Base.TElX509Certificate.class, ObnoRix.Base.TElX509Certificate.class, ObnoRix.Base.TElAbstractCRL.class }); 
    }
    public TSBAfterCRLUseEvent(Object target, String methodName, Class[] args) { super(target, methodName, args); }
    public TSBAfterCRLUseEvent(TMethod method) { super(method); }
    /**
     * The four arguments reach the handler unchanged and are not copied.
     */
    public final void invoke(TObject Sender, TElX509Certificate Cert, TElX509Certificate Issuer, TElAbstractCRL CRL) {
        invokeObjectFunc(new Object [] {Sender, Cert, Issuer, CRL } );
    }
}
