/*
 * Wraps a five-argument callback in a procedural-variable object that can be stored and fired
 * later through invoke. It can be bound through Callback, through an object with a method name and
 * parameter types, or through an existing TMethod.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBBuiltInCryptoProvUnprotectionPasswordNeededEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        public void tsbBuiltInCryptoProvUnprotectionPasswordNeededEventCallback (TObject sender, TElBuiltInProtectedObjectInfo objectInfo, String keyContainer, TSBString password, TSBBoolean allow);
    }

    public TSBBuiltInCryptoProvUnprotectionPasswordNeededEvent() {}

    public TSBBuiltInCryptoProvUnprotectionPasswordNeededEvent(Callback obj)
    {
        // The name string and class array repeat the Callback method's declaration and must be
        // changed together with it.
        new FpcBaseProcVarType(obj, "tsbBuiltInCryptoProvUnprotectionPasswordNeededEventCallback", new Class<?>[]
        { TObject.class, TElBuiltInProtectedObjectInfo.class, String.class, TSBString.class, TSBBoolean.class }).method.fpcDeepCopy(this.method);

    }

    public TSBBuiltInCryptoProvUnprotectionPasswordNeededEvent(Object obj, String methodName, Class<?>[] parameterTypes)
    {
        super(obj, methodName, parameterTypes);
    }

    public TSBBuiltInCryptoProvUnprotectionPasswordNeededEvent(TMethod m)
    {
        super(m);
    }

    public final void invoke(TObject sender, TElBuiltInProtectedObjectInfo objectInfo, String keyContainer, TSBString password, TSBBoolean allow)
    {
        // Arguments go to invokeObjectFunc in declaration order; any result is discarded.
        invokeObjectFunc(new Object[] { sender, objectInfo, keyContainer, password, allow });

    }
}
