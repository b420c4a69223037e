/*
 * Wraps a callback taking a sender, a certificate, its CA certificate, a trust flag and a stop
 * flag, so it can be stored and fired through invoke.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCACertificateFoundEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        public void tsbcaCertificateFoundEventCallback (TObject sender, TElX509Certificate certificate, TElX509Certificate cA, boolean isTrusted, TSBBoolean stopBuilding);
    }

    public TSBCACertificateFoundEvent() {}

    public TSBCACertificateFoundEvent(Callback obj)
    {
        // boolean.class matches the primitive isTrusted parameter; the class array must follow the
        // Callback declaration exactly.
        new FpcBaseProcVarType(obj, "tsbcaCertificateFoundEventCallback", new Class<?>[]
        { TObject.class, TElX509Certificate.class, TElX509Certificate.class, boolean.class, TSBBoolean.class }).method.fpcDeepCopy(this.method);

    }

    public TSBCACertificateFoundEvent(Object obj, String methodName, Class<?>[] parameterTypes)
    {
        super(obj, methodName, parameterTypes);
    }

    public TSBCACertificateFoundEvent(TMethod m)
    {
        super(m);
    }

    public final void invoke(TObject sender, TElX509Certificate certificate, TElX509Certificate cA, boolean isTrusted, TSBBoolean stopBuilding)
    {
        // isTrusted is autoboxed into the argument array, which keeps declaration order.
        invokeObjectFunc(new Object[] { sender, certificate, cA, isTrusted, stopBuilding });

    }
}
