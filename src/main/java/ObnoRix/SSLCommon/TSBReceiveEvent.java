/*
 * Wraps a receive handler so it can be stored and called later. invoke packs the sender, buffer,
 * boxed offset and count object into an argument array for the base class's invokeObjectFunc, and
 * the target comes from whichever constructor was used.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.TSBInteger;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Procedural type for handlers that fill a buffer from the given offset and report the count read. */
public final class TSBReceiveEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbReceiveEventCallback(TObject sender, byte[] buffer, int offset, TSBInteger count);
    }
    
    public final void invoke(TObject sender, byte[] buffer, int offset, TSBInteger count)
    {
        Object[] args = new Object[] { sender, buffer, offset, count };
        invokeObjectFunc(args);
    }
    
    public TSBReceiveEvent()
    {
    }
    
    public TSBReceiveEvent(Object obj, String cb, Class[] aParams)
    {
        super(obj, cb, aParams);
    }
    
    public TSBReceiveEvent(Callback object) throws ClassNotFoundException
    {
        // The parameter classes are byte[] via "[B", primitive int and TSBInteger, in the Callback
        // method's order; the class lookup is why ClassNotFoundException is declared.
        super(object, "tsbReceiveEventCallback", new Class[] { TObject.class, Class.forName("[B"), Integer.TYPE, TSBInteger.class });
    }
    
    public TSBReceiveEvent(TMethod tm)
    {
        super(tm);
    }
    
}
