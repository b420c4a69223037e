/*
 * Turns a handler for the start of a tag into a storable value; the handler is given a sender, a
 * TElASN1TagInfo and a skip holder. invoke passes the three arguments to invokeObjectFunc as they
 * are.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBASN1StreamProcessorTagBeginEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbasn1StreamProcessorTagBeginEventCallback(TObject Sender, TElASN1TagInfo TagInfo, TSBBoolean Skip);
    }

    public TSBASN1StreamProcessorTagBeginEvent() { }
    /**
     * Every parameter type here is a class literal, so unlike the constructors that call
     * Class.forName, this one declares no checked exception.
     */
    public TSBASN1StreamProcessorTagBeginEvent(Callback callback) {
        super(callback, "tsbasn1StreamProcessorTagBeginEventCallback", new Class[] { 
            org.freepascal.rtl.TObject.class, ObnoRix.Base.TElASN1TagInfo.class, ObnoRix.Base.TSBBoolean.class }); 
    }
    public TSBASN1StreamProcessorTagBeginEvent(Object target, String methodName, Class[] args) { super(target, methodName, args); }
    public TSBASN1StreamProcessorTagBeginEvent(TMethod method) { super(method); }
    /**
     * TagInfo and Skip reach the handler as the same objects, with no copy, unlike the tag in
     * TSBASN1DataEvent.
     */
    public final void invoke(TObject Sender, TElASN1TagInfo TagInfo, TSBBoolean Skip) {
        invokeObjectFunc(new Object [] {Sender, TagInfo, Skip } );
    }
}
