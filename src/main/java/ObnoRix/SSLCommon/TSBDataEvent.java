/*
 * Wraps a handler that receives a block of bytes so it can be stored and called later. invoke
 * packs the sender and data into an argument array for the base class's invokeObjectFunc, and the
 * target comes from whichever constructor was used.
 */
package ObnoRix.SSLCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Procedural type for handlers that receive the sender and a block of data. */
public final class TSBDataEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbDataEventCallback(TObject sender, byte[] data);
    }
    
    public final void invoke(TObject sender, byte[] data)
    {
        Object[] args = new Object[] { sender, data };
        invokeObjectFunc(args);
    }
    
    public TSBDataEvent()
    {
    }
    
    public TSBDataEvent(Object obj, String cb, Class[] aParams)
    {
        super(obj, cb, aParams);
    }
    
    public TSBDataEvent(Callback object) throws ClassNotFoundException
    {
        // "[B" is the class name of byte[], which is why this constructor declares
        // ClassNotFoundException.
        super(object, "tsbDataEventCallback", new Class[] { TObject.class, Class.forName("[B") });
    }
    
    public TSBDataEvent(TMethod tm)
    {
        super(tm);
    }
    
}
