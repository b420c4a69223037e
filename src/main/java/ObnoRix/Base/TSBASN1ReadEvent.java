/*
 * Holds a reader handler as a callable value, and invoke forwards the reader, a byte[][] and an
 * int[] unchanged and in that order to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBASN1ReadEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbasn1ReadEventCallback(TObject reader, byte[][] Data, int[] Offset);
    }

    public TSBASN1ReadEvent() { }
    public TSBASN1ReadEvent(Callback callback) throws java.lang.ClassNotFoundException {
        // "[[B" and "[I" are the runtime names of byte[][] and int[]; both go through
        // Class.forName, hence the checked exception.
        super(callback, "tsbasn1ReadEventCallback", new Class[] { 
            org.freepascal.rtl.TObject.class, java.lang.Class.forName("[[B"), java.lang.Class.forName("[I") }); 
    }
    public TSBASN1ReadEvent(Object target, String methodName, Class[] args) { super(target, methodName, args); }
    public TSBASN1ReadEvent(TMethod method) { super(method); }
    /**
     * Data and Offset are arrays, so a handler that assigns their elements changes what the caller
     * sees after invoke returns.
     */
    public final void invoke(TObject reader, byte[][] Data, int[] Offset) {
        invokeObjectFunc(new Object [] {reader, Data, Offset } );
    }
}
