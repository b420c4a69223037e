/*
 * Wraps a callback taking a sender, a key container file element, its protection info and a
 * proceed flag, so it can be stored and fired through invoke. It can be bound through Callback,
 * through an object with a method name and parameter types, or through an existing TMethod.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCKSFUnprotectionPasswordInvalidEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        public void tsbcksfUnprotectionPasswordInvalidEventCallback(TObject sender, TElBuiltInCryptoKeyContainerFileEncapsulatedElement element, TElBuiltInCryptoKeyContainerFileProtectionInfo protectionInfo, TSBBoolean proceed);
    }

    public TSBCKSFUnprotectionPasswordInvalidEvent() {}

    public TSBCKSFUnprotectionPasswordInvalidEvent(Callback obj)
    {
        // The four classes must stay in step with the Callback method's parameter list.
        new FpcBaseProcVarType(obj, "tsbcksfUnprotectionPasswordInvalidEventCallback", new Class<?>[]
        { TObject.class, TElBuiltInCryptoKeyContainerFileEncapsulatedElement.class, TElBuiltInCryptoKeyContainerFileProtectionInfo.class, TSBBoolean.class }).method.fpcDeepCopy(this.method);

    }

    public TSBCKSFUnprotectionPasswordInvalidEvent(Object obj, String methodName, Class<?>[] parameterTypes)
    {
        super(obj, methodName, parameterTypes);
    }

    public TSBCKSFUnprotectionPasswordInvalidEvent(TMethod m)
    {
        super(m);
    }

    public final void invoke(TObject sender, TElBuiltInCryptoKeyContainerFileEncapsulatedElement element, TElBuiltInCryptoKeyContainerFileProtectionInfo protectionInfo, TSBBoolean proceed)
    {
        // Arguments go to invokeObjectFunc in declaration order.
        invokeObjectFunc(new Object[] { sender, element, protectionInfo, proceed });

    }
}
