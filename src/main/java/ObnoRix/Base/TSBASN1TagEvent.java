/*
 * Wraps a handler that gets a whole tag in one call: a sender, the tag class, a constructed flag,
 * the tag name, the header size, content bytes with their size, and a skip holder. invoke
 * autoboxes the primitives to Short, Boolean, Integer and Long and passes the eight values on in
 * Callback order.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBASN1TagEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbasn1TagEventCallback(TObject writer, short tagclass, boolean constructed, int tagname, long headersize, byte[] Data, int Size, TSBBoolean skip);
    }

    public TSBASN1TagEvent() { }
    public TSBASN1TagEvent(Callback callback) throws java.lang.ClassNotFoundException {
        // The list mixes primitive TYPE constants with Class.forName("[B"), and each entry must
        // match the Callback parameter at the same position.
        super(callback, "tsbasn1TagEventCallback", new Class[] { 
            org.freepascal.rtl.TObject.class, java.lang.Short.TYPE, java.lang.Boolean.TYPE, java.lang.Integer.TYPE, java.lang.Long.TYPE, java.lang.Class.forName("[B"), java.lang.Integer.TYPE, ObnoRix.Base.TSBBoolean.class }); 
    }
    public TSBASN1TagEvent(Object target, String methodName, Class[] args) { super(target, methodName, args); }
    public TSBASN1TagEvent(TMethod method) { super(method); }
    /**
     * tagclass is a short here, while TSBASN1TagHeaderEvent takes it as a byte.
     */
    public final void invoke(TObject writer, short tagclass, boolean constructed, int tagname, long headersize, byte[] Data, int Size, TSBBoolean skip) {
        invokeObjectFunc(new Object [] {writer, tagclass, constructed, tagname, headersize, Data, Size, skip } );
    }
}
