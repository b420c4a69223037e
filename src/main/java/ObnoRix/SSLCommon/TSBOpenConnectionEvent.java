/*
 * Wraps a handler taking only the sender, so it can be stored and called later. invoke puts the
 * sender into a one-element argument array for the base class's invokeObjectFunc, and the target
 * comes from whichever constructor was used.
 */
package ObnoRix.SSLCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Procedural type for handlers notified that a connection is being opened. */
public final class TSBOpenConnectionEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbOpenConnectionEventCallback(TObject sender);
    }
    
    public final void invoke(TObject sender)
    {
        Object[] args = new Object[] { sender };
        invokeObjectFunc(args);
    }
    
    public TSBOpenConnectionEvent()
    {
    }
    
    public TSBOpenConnectionEvent(Object obj, String cb, Class[] aParams)
    {
        super(obj, cb, aParams);
    }
    
    public TSBOpenConnectionEvent(Callback object)
    {
        // The name and single TObject parameter class must stay in step with the Callback method.
        super(object, "tsbOpenConnectionEventCallback", new Class[] { TObject.class });
    }
    
    public TSBOpenConnectionEvent(TMethod tm)
    {
        super(tm);
    }
    
}
