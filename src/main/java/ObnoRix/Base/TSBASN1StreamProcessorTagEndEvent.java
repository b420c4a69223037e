/*
 * Wraps a handler for the end of a tag, called with a sender and the tag's TElASN1TagInfo, and
 * invoke forwards both to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBASN1StreamProcessorTagEndEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbasn1StreamProcessorTagEndEventCallback(TObject Sender, TElASN1TagInfo TagInfo);
    }

    public TSBASN1StreamProcessorTagEndEvent() { }
    /**
     * Both parameter types are class literals, so this constructor declares no checked exception.
     */
    public TSBASN1StreamProcessorTagEndEvent(Callback callback) {
        super(callback, "tsbasn1StreamProcessorTagEndEventCallback", new Class[] { 
            org.freepascal.rtl.TObject.class, ObnoRix.Base.TElASN1TagInfo.class }); 
    }
    public TSBASN1StreamProcessorTagEndEvent(Object target, String methodName, Class[] args) { super(target, methodName, args); }
    /**
     * Lets an existing TMethod supply the handler in place of a Callback.
     */
    public TSBASN1StreamProcessorTagEndEvent(TMethod method) { super(method); }
    public final void invoke(TObject Sender, TElASN1TagInfo TagInfo) {
        invokeObjectFunc(new Object [] {Sender, TagInfo } );
    }
}
