/*
 * Packages a handler that takes a writer, a tag, a byte buffer with its size, a tag level and a
 * skip holder as a value that can be stored and fired later. The handler can come from a Callback,
 * from a target with a method name and parameter types, or from a TMethod, and invoke hands the
 * boxed arguments to the base class's invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBASN1DataEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbasn1DataEventCallback(TObject writer, TSBObject tag, byte[] Data, int Size, int TagLevel, TSBBoolean skip);
    }

    public TSBASN1DataEvent() { }
    public TSBASN1DataEvent(Callback callback) throws java.lang.ClassNotFoundException {
        // Class.forName("[B") resolves byte[] and can throw the checked ClassNotFoundException, so
        // this constructor declares it.
        super(callback, "tsbasn1DataEventCallback", new Class[] { 
            org.freepascal.rtl.TObject.class, ObnoRix.Base.TSBObject.class, java.lang.Class.forName("[B"), java.lang.Integer.TYPE, java.lang.Integer.TYPE, ObnoRix.Base.TSBBoolean.class }); 
    }
    public TSBASN1DataEvent(Object target, String methodName, Class[] args) { super(target, methodName, args); }
    public TSBASN1DataEvent(TMethod method) { super(method); }
    public final void invoke(TObject writer, TSBObject tag, byte[] Data, int Size, int TagLevel, TSBBoolean skip) {
        // The handler gets a new TSBObject filled by fpcDeepCopy, not the caller's tag, and a null
        // tag throws here before the handler is reached.
        TSBObject local_tag =new TSBObject(); tag.fpcDeepCopy(local_tag);
        invokeObjectFunc(new Object [] {writer, local_tag, Data, Size, TagLevel, skip } );
    }
}
