/*
 * Wraps a handler that is asked for data at a long offset and is given a byte buffer, two int
 * sizes and a TSBInteger result holder. invoke boxes the primitives and forwards all six
 * arguments.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBASN1VirtualDataNeededEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbasn1VirtualDataNeededEventCallback(TObject Sender, long Offset, byte[] Data, int ResultSize, int Size, TSBInteger Result);
    }

    public TSBASN1VirtualDataNeededEvent() { }
    public TSBASN1VirtualDataNeededEvent(Callback callback) throws java.lang.ClassNotFoundException {
        // Order matters here: Long.TYPE for Offset, then byte[], then two Integer.TYPE entries for
        // ResultSize and Size.
        super(callback, "tsbasn1VirtualDataNeededEventCallback", new Class[] { 
            org.freepascal.rtl.TObject.class, java.lang.Long.TYPE, java.lang.Class.forName("[B"), java.lang.Integer.TYPE, java.lang.Integer.TYPE, ObnoRix.Base.TSBInteger.class }); 
    }
    public TSBASN1VirtualDataNeededEvent(Object target, String methodName, Class[] args) { super(target, methodName, args); }
    public TSBASN1VirtualDataNeededEvent(TMethod method) { super(method); }
    /**
     * Data is the caller's own array, so bytes the handler writes into it are visible to the
     * caller without any copy.
     */
    public final void invoke(TObject Sender, long Offset, byte[] Data, int ResultSize, int Size, TSBInteger Result) {
        invokeObjectFunc(new Object [] {Sender, Offset, Data, ResultSize, Size, Result } );
    }
}
