/*
 * Wraps a handler called with a sender, a TElASN1TagPath, the tag's TElASN1TagInfo and an action
 * array, and fires it through invoke.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBASN1TagPathHandler extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbasn1TagPathHandlerCallback(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action);
    }

    public TSBASN1TagPathHandler() { }
    public TSBASN1TagPathHandler(Callback callback) throws java.lang.ClassNotFoundException {
        // The "[L...;" form makes Class.forName resolve TSBASN1TagPathAction[]; a wrong name
        // throws ClassNotFoundException while the wrapper is being built.
        super(callback, "tsbasn1TagPathHandlerCallback", new Class[] { 
            org.freepascal.rtl.TObject.class, ObnoRix.Base.TElASN1TagPath.class, ObnoRix.Base.TElASN1TagInfo.class, java.lang.Class.forName("[LObnoRix.Base.TSBASN1TagPathAction;") }); 
    }
    public TSBASN1TagPathHandler(Object target, String methodName, Class[] args) { super(target, methodName, args); }
    public TSBASN1TagPathHandler(TMethod method) { super(method); }
    /**
     * Action is an array, so a handler that stores into its elements passes values back to the
     * caller.
     */
    public final void invoke(TObject Sender, TElASN1TagPath Path, TElASN1TagInfo TagInfo, TSBASN1TagPathAction[] Action) {
        invokeObjectFunc(new Object [] {Sender, Path, TagInfo, Action } );
    }
}
