/*
 * Wraps a callback that receives a sender and a certificate and returns another certificate, so it
 * can be stored and fired through invoke.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCACertificateNeededEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        public TElX509Certificate tsbcaCertificateNeededEventCallback(TObject sender, TElX509Certificate certificate);
    }

    public TSBCACertificateNeededEvent() {}

    public TSBCACertificateNeededEvent(Callback obj)
    {
        // The name and class array repeat the Callback method's declaration and must change with
        // it.
        new FpcBaseProcVarType(obj, "tsbcaCertificateNeededEventCallback", new Class<?>[]
        { TObject.class, TElX509Certificate.class }).method.fpcDeepCopy(this.method);

    }

    public TSBCACertificateNeededEvent(Object obj, String methodName, Class<?>[] parameterTypes)
    {
        super(obj, methodName, parameterTypes);
    }

    public TSBCACertificateNeededEvent(TMethod m)
    {
        super(m);
    }

    public final TElX509Certificate invoke(TObject sender, TElX509Certificate certificate)
    {
        // Whatever invokeObjectFunc returns is cast to TElX509Certificate; a null passes through
        // the cast.
        return (TElX509Certificate) invokeObjectFunc(new Object[] { sender, certificate });

    }
}
