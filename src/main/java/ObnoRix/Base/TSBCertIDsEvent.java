/*
 * Wraps a callback that receives a sender and an ArrayList, so it can be stored and fired through
 * invoke.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCertIDsEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        public void tsbCertIDsEventCallback(TObject sender, ArrayList certIDs);
    }

    public TSBCertIDsEvent() {}

    public TSBCertIDsEvent(Callback obj)
    {
        // The name and class array must match the Callback declaration.
        new FpcBaseProcVarType(obj, "tsbCertIDsEventCallback", new Class<?>[]
        { TObject.class, ArrayList.class }).method.fpcDeepCopy(this.method);

    }

    public TSBCertIDsEvent(Object obj, String methodName, Class<?>[] parameterTypes)
    {
        super(obj, methodName, parameterTypes);
    }

    public TSBCertIDsEvent(TMethod m)
    {
        super(m);
    }

    public final void invoke(TObject sender, ArrayList certIDs)
    {
        // Both arguments go to invokeObjectFunc in order; any result is dropped.
        invokeObjectFunc(new Object[] { sender, certIDs });

    }
}
