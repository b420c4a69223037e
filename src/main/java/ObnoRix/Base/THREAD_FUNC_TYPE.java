/*
 * Holds a method pointer to a function taking one object and returning an int, which invoke
 * unboxes from the call's result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class THREAD_FUNC_TYPE extends FpcBaseProcVarType {
    
    public THREAD_FUNC_TYPE() {
    }

    public THREAD_FUNC_TYPE(Object aCallback, String aMethodName, java.lang.Class[] aParams) {
        super(aCallback, aMethodName, aParams);
    }

    public THREAD_FUNC_TYPE(TMethod rSrc) {
        super(rSrc);
    }

    public final int invoke(Object aObj) {
        return (Integer) invokeObjectFunc(new Object[]{aObj});
    }
}
