/*
 * Wraps a handler for a close-connection notification so it can be stored and called later. invoke
 * packs the sender and reason into an argument array and passes it to the base class's
 * invokeObjectFunc. The target is bound by one of the constructors: an object with a method name
 * and parameter classes, a Callback implementation, or a TMethod.
 */
package ObnoRix.SSLCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Procedural type for handlers that receive the sender and the close reason. */
public final class TSBCloseConnectionEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbCloseConnectionEventCallback(TObject sender, TSBCloseReason reason);
    }
    
    public final void invoke(TObject sender, TSBCloseReason reason)
    {
        Object[] args = new Object[] { sender, reason };
        invokeObjectFunc(args);
    }
    
    public TSBCloseConnectionEvent()
    {
    }
    
    public TSBCloseConnectionEvent(Object obj, String cb, Class[] aParams)
    {
        super(obj, cb, aParams);
    }
    
    public TSBCloseConnectionEvent(Callback object)
    {
        // Binds by the method name and the parameter classes TObject and TSBCloseReason, which
        // must stay in step with the Callback method.
        super(object, "tsbCloseConnectionEventCallback", new Class[] { TObject.class, TSBCloseReason.class });
    }
    
    public TSBCloseConnectionEvent(TMethod tm)
    {
        super(tm);
    }
    
}
