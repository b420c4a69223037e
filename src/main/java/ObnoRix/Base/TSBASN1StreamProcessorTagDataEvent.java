/*
 * Wraps a handler that receives a sender, tag info, a buffer with an offset and a size, and a skip
 * holder. invoke boxes Offset and Size as Integer and forwards all six arguments in Callback
 * order.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBASN1StreamProcessorTagDataEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbasn1StreamProcessorTagDataEventCallback(TObject Sender, TElASN1TagInfo TagInfo, byte[] Buffer, int Offset, int Size, TSBBoolean Skip);
    }

    public TSBASN1StreamProcessorTagDataEvent() { }
    public TSBASN1StreamProcessorTagDataEvent(Callback callback) throws java.lang.ClassNotFoundException {
        // Integer.TYPE stands for primitive int and matches the two int parameters, which
        // Integer.class would not.
        super(callback, "tsbasn1StreamProcessorTagDataEventCallback", new Class[] { 
            org.freepascal.rtl.TObject.class, ObnoRix.Base.TElASN1TagInfo.class, java.lang.Class.forName("[B"), java.lang.Integer.TYPE, java.lang.Integer.TYPE, ObnoRix.Base.TSBBoolean.class }); 
    }
    public TSBASN1StreamProcessorTagDataEvent(Object target, String methodName, Class[] args) { super(target, methodName, args); }
    public TSBASN1StreamProcessorTagDataEvent(TMethod method) { super(method); }
    /**
     * Buffer is passed as the same array, not a copy, so the handler sees the caller's bytes and
     * can alter them.
     */
    public final void invoke(TObject Sender, TElASN1TagInfo TagInfo, byte[] Buffer, int Offset, int Size, TSBBoolean Skip) {
        invokeObjectFunc(new Object [] {Sender, TagInfo, Buffer, Offset, Size, Skip } );
    }
}
