/*
 * Wraps a callback that receives a charset's name, display name, type, encoding and a tag object
 * and returns a boolean, as a method pointer that can be invoked later.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TEnumCharsetsProc extends FpcBaseProcVarType {
    public TEnumCharsetsProc() {
    }

    public interface Callback {
        boolean tEnumCharsetsProcCallback(String name, String displayName, String charsetType, String charsetEncoding, Object tag);
    }

    public TEnumCharsetsProc(Callback callback) {
        // Binds the interface method by name and parameter types, then copies the resulting method
        // pointer into this instance.
        new FpcBaseProcVarType(callback, "tEnumCharsetsProcCallback", new Class[]{String.class, String.class, String.class, String.class, Object.class}).method.fpcDeepCopy(method);
    }

    public TEnumCharsetsProc(TMethod rSrc) {
        super(rSrc);
    }

    public TEnumCharsetsProc(Object aCallback, String aMethodName, java.lang.Class[] aParams) {
        super(aCallback, aMethodName, aParams);
    }

    public final boolean invoke(String name, String displayName, String charsetType, String charsetEncoding, Object tag) {
        // The callback's result comes back as Object and is cast to Boolean before being unboxed.
        return (Boolean) invokeObjectFunc(new Object[]{name, displayName, charsetType, charsetEncoding, tag});
    }    
}
