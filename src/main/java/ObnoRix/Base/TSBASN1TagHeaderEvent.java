/*
 * Wraps a handler for a tag header alone: a sender, the tag class as a byte, the header size, the
 * tag name and a constructed flag. invoke forwards them to invokeObjectFunc in that order.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBASN1TagHeaderEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbasn1TagHeaderEventCallback(TObject writer, byte tagclass, long headersize, int tagname, boolean constructed);
    }

    public TSBASN1TagHeaderEvent() { }
    public TSBASN1TagHeaderEvent(Callback callback) {
        super(callback, "tsbasn1TagHeaderEventCallback", new Class[] { 
            org.freepascal.rtl.TObject.class, java.lang.Byte.TYPE, java.lang.Long.TYPE, java.lang.Integer.TYPE, java.lang.Boolean.TYPE }); 
    }
    public TSBASN1TagHeaderEvent(Object target, String methodName, Class[] args) { super(target, methodName, args); }
    public TSBASN1TagHeaderEvent(TMethod method) { super(method); }
    public final void invoke(TObject writer, byte tagclass, long headersize, int tagname, boolean constructed) {
        // Masking with 0xff and narrowing back gives the same byte, for example -128 becomes 128
        // and then -128 again; the result is boxed as Byte to match Byte.TYPE.
        invokeObjectFunc(new Object [] {writer, (byte)(((int)tagclass) & 0xff), headersize, tagname, constructed } );
    }
}
