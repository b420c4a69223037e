/*
 * Wraps a callback that reports a certificate together with a CA's general name, a URL string and
 * the CA certificate, so it can be stored and fired through invoke.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCACertificateRetrievedEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        public void tsbcaCertificateRetrievedEventCallback(TObject sender, TElX509Certificate certificate, TSBGeneralName cAName, String uRL, TElX509Certificate cACertificate);
    }

    public TSBCACertificateRetrievedEvent() {}

    public TSBCACertificateRetrievedEvent(Callback obj)
    {
        // The five classes must match the Callback parameters in type and order, including String
        // for uRL.
        new FpcBaseProcVarType(obj, "tsbcaCertificateRetrievedEventCallback", new Class<?>[]
        { TObject.class, TElX509Certificate.class, TSBGeneralName.class, String.class, TElX509Certificate.class }).method.fpcDeepCopy(this.method);

    }

    public TSBCACertificateRetrievedEvent(Object obj, String methodName, Class<?>[] parameterTypes)
    {
        super(obj, methodName, parameterTypes);
    }

    public TSBCACertificateRetrievedEvent(TMethod m)
    {
        super(m);
    }

    public final void invoke(TObject sender, TElX509Certificate certificate, TSBGeneralName cAName, String uRL, TElX509Certificate cACertificate)
    {
        // Arguments are passed in declaration order, and any return value is ignored.
        invokeObjectFunc(new Object[] { sender, certificate, cAName, uRL, cACertificate });

    }
}
