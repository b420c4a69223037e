/*
 * Wraps a callback that reports a subject certificate, its CA, a CRL general name, a URL string
 * and a CRL, so it can be stored and fired through invoke.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCRLRetrievedEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        public void tsbcrlRetrievedEventCallback(TObject sender, TElX509Certificate subject, TElX509Certificate cA, TSBGeneralName cRLName, String uRL, TElAbstractCRL cRL);
    }

    public TSBCRLRetrievedEvent() {}

    public TSBCRLRetrievedEvent(Callback obj)
    {
        // The six classes follow the Callback parameters in order and must be updated with them.
        new FpcBaseProcVarType(obj, "tsbcrlRetrievedEventCallback", new Class<?>[]
        { TObject.class, TElX509Certificate.class, TElX509Certificate.class, TSBGeneralName.class, String.class, TElAbstractCRL.class }).method.fpcDeepCopy(this.method);

    }

    public TSBCRLRetrievedEvent(Object obj, String methodName, Class<?>[] parameterTypes)
    {
        super(obj, methodName, parameterTypes);
    }

    public TSBCRLRetrievedEvent(TMethod m)
    {
        super(m);
    }

    public final void invoke(TObject sender, TElX509Certificate subject, TElX509Certificate cA, TSBGeneralName cRLName, String uRL, TElAbstractCRL cRL)
    {
        // invoke passes its arguments in declaration order and ignores any result.
        invokeObjectFunc(new Object[] { sender, subject, cA, cRLName, uRL, cRL });

    }
}
