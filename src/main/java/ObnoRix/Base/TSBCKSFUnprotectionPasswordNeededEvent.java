/*
 * Wraps a callback taking a sender, a key container file element, its protection info, a
 * validation data string, a password and a proceed flag, so it can be stored and fired through
 * invoke. Binding works through Callback, through an object with a method name and parameter
 * types, or through an existing TMethod.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCKSFUnprotectionPasswordNeededEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        public void tsbcksfUnprotectionPasswordNeededEventCallback(TObject sender, TElBuiltInCryptoKeyContainerFileEncapsulatedElement element, TElBuiltInCryptoKeyContainerFileProtectionInfo protectionInfo, String validationData, TSBString password, TSBBoolean proceed);
    }

    public TSBCKSFUnprotectionPasswordNeededEvent() {}

    public TSBCKSFUnprotectionPasswordNeededEvent(Callback obj)
    {
        // validationData is a plain String while password is a TSBString; the class array must
        // keep that distinction.
        new FpcBaseProcVarType(obj, "tsbcksfUnprotectionPasswordNeededEventCallback", new Class<?>[]
        { TObject.class, TElBuiltInCryptoKeyContainerFileEncapsulatedElement.class, TElBuiltInCryptoKeyContainerFileProtectionInfo.class, String.class, TSBString.class, TSBBoolean.class }).method.fpcDeepCopy(this.method);

    }

    public TSBCKSFUnprotectionPasswordNeededEvent(Object obj, String methodName, Class<?>[] parameterTypes)
    {
        super(obj, methodName, parameterTypes);
    }

    public TSBCKSFUnprotectionPasswordNeededEvent(TMethod m)
    {
        super(m);
    }

    public final void invoke(TObject sender, TElBuiltInCryptoKeyContainerFileEncapsulatedElement element, TElBuiltInCryptoKeyContainerFileProtectionInfo protectionInfo, String validationData, TSBString password, TSBBoolean proceed)
    {
        // Six arguments are passed in declaration order; any result is dropped.
        invokeObjectFunc(new Object[] { sender, element, protectionInfo, validationData, password, proceed });

    }
}
