/*
 * Wraps a callback that receives a sender, a subject certificate and its CA certificate and
 * returns a CRL storage, so it can be stored and fired through invoke.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCRLNeededEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        public TElCustomCRLStorage tsbcrlNeededEventCallback(TObject sender, TElX509Certificate subject, TElX509Certificate cA);
    }

    public TSBCRLNeededEvent() {}

    public TSBCRLNeededEvent(Callback obj)
    {
        // TElX509Certificate appears twice, for subject and then cA.
        new FpcBaseProcVarType(obj, "tsbcrlNeededEventCallback", new Class<?>[]
        { TObject.class, TElX509Certificate.class, TElX509Certificate.class }).method.fpcDeepCopy(this.method);

    }

    public TSBCRLNeededEvent(Object obj, String methodName, Class<?>[] parameterTypes)
    {
        super(obj, methodName, parameterTypes);
    }

    public TSBCRLNeededEvent(TMethod m)
    {
        super(m);
    }

    public final TElCustomCRLStorage invoke(TObject sender, TElX509Certificate subject, TElX509Certificate cA)
    {
        // The result of invokeObjectFunc is cast to TElCustomCRLStorage; null passes through.
        return (TElCustomCRLStorage) invokeObjectFunc(new Object[] { sender, subject, cA });

    }
}
