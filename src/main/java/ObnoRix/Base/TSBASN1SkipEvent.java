/*
 * Wraps a handler that takes a sender and a long[] offset, so it can be stored and fired later
 * through invoke.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBASN1SkipEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbasn1SkipEventCallback(TObject writer, long[] Offset);
    }

    public TSBASN1SkipEvent() { }
    public TSBASN1SkipEvent(Callback callback) throws java.lang.ClassNotFoundException {
        // "[J" is the runtime name of long[], which Class.forName looks up.
        super(callback, "tsbasn1SkipEventCallback", new Class[] { 
            org.freepascal.rtl.TObject.class, java.lang.Class.forName("[J") }); 
    }
    public TSBASN1SkipEvent(Object target, String methodName, Class[] args) { super(target, methodName, args); }
    public TSBASN1SkipEvent(TMethod method) { super(method); }
    /**
     * The first parameter is named reader here and writer in Callback, and only its position
     * decides where it lands. Offset is an array, so element writes by the handler reach the
     * caller.
     */
    public final void invoke(TObject reader, long[] Offset) {
        invokeObjectFunc(new Object [] {reader, Offset } );
    }
}
