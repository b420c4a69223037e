/*
 * Wraps a callback that receives a sender and a certificate lookup and returns a certificate, so
 * it can be stored and fired through invoke.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCMSCertificateNeededEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        public TElX509Certificate tsbcmsCertificateNeededEventCallback(TObject sender, TElCertificateLookup lookup);
    }

    public TSBCMSCertificateNeededEvent() {}

    public TSBCMSCertificateNeededEvent(Callback obj)
    {
        // The name and class array must match the Callback method exactly.
        new FpcBaseProcVarType(obj, "tsbcmsCertificateNeededEventCallback", new Class<?>[]
        { TObject.class, TElCertificateLookup.class }).method.fpcDeepCopy(this.method);

    }

    public TSBCMSCertificateNeededEvent(Object obj, String methodName, Class<?>[] parameterTypes)
    {
        super(obj, methodName, parameterTypes);
    }

    public TSBCMSCertificateNeededEvent(TMethod m)
    {
        super(m);
    }

    public final TElX509Certificate invoke(TObject sender, TElCertificateLookup lookup)
    {
        // The returned object is cast to TElX509Certificate; null passes through unchanged.
        return (TElX509Certificate) invokeObjectFunc(new Object[] { sender, lookup });

    }
}
