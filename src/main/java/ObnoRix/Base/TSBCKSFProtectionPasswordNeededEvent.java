/*
 * Wraps a six-argument callback taking a sender, a key container file element, its protection
 * info, a password label, a password and a proceed flag, so it can be stored and fired through
 * invoke. Binding works through Callback, through an object with a method name and parameter
 * types, or through an existing TMethod.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCKSFProtectionPasswordNeededEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        public void tsbcksfProtectionPasswordNeededEventCallback(TObject sender, TElBuiltInCryptoKeyContainerFileEncapsulatedElement element, TElBuiltInCryptoKeyContainerFileProtectionInfo protectionInfo, TSBString passwordLabel, TSBString password, TSBBoolean proceed);
    }

    public TSBCKSFProtectionPasswordNeededEvent() {}

    public TSBCKSFProtectionPasswordNeededEvent(Callback obj)
    {
        // The class array lists TSBString twice, for passwordLabel and then password, in the
        // Callback's order.
        new FpcBaseProcVarType(obj, "tsbcksfProtectionPasswordNeededEventCallback", new Class<?>[]
        { TObject.class, TElBuiltInCryptoKeyContainerFileEncapsulatedElement.class, TElBuiltInCryptoKeyContainerFileProtectionInfo.class, TSBString.class, TSBString.class, TSBBoolean.class }).method.fpcDeepCopy(this.method);

    }

    public TSBCKSFProtectionPasswordNeededEvent(Object obj, String methodName, Class<?>[] parameterTypes)
    {
        super(obj, methodName, parameterTypes);
    }

    public TSBCKSFProtectionPasswordNeededEvent(TMethod m)
    {
        super(m);
    }

    public final void invoke(TObject sender, TElBuiltInCryptoKeyContainerFileEncapsulatedElement element, TElBuiltInCryptoKeyContainerFileProtectionInfo protectionInfo, TSBString passwordLabel, TSBString password, TSBBoolean proceed)
    {
        // invoke returns nothing; any result from invokeObjectFunc is dropped.
        invokeObjectFunc(new Object[] { sender, element, protectionInfo, passwordLabel, password, proceed });

    }
}
