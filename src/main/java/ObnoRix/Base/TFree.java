/*
 * Holds a method pointer to a procedure taking one object; invoke calls it and ignores any result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TFree extends FpcBaseProcVarType {
    public TFree() {
    }

    public TFree(Object aCallback, String aMethodName, java.lang.Class[] aParams) {
        super(aCallback, aMethodName, aParams);
    }

    public TFree(TMethod rSrc) {
        super(rSrc);
    }

    public final void invoke(Object aObj) {
        invokeObjectFunc(new Object[]{aObj});
    }
}
