/*
 * Wraps a handler taking only the sender, so it can be stored and called later. invoke puts the
 * sender into a one-element argument array for the base class's invokeObjectFunc, and the target
 * comes from whichever constructor was used.
 */
package ObnoRix.SSLCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Procedural type for handlers notified that extensions have been prepared. */
public final class TSBExtensionsPreparedEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbExtensionsPreparedEventCallback(TObject sender);
    }
    
    public final void invoke(TObject sender)
    {
        Object[] args = new Object[] { sender };
        invokeObjectFunc(args);
    }
    
    public TSBExtensionsPreparedEvent()
    {
    }
    
    public TSBExtensionsPreparedEvent(Object obj, String cb, Class[] aParams)
    {
        super(obj, cb, aParams);
    }
    
    public TSBExtensionsPreparedEvent(Callback object)
    {
        // The name and single TObject parameter class must stay in step with the Callback method.
        super(object, "tsbExtensionsPreparedEventCallback", new Class[] { TObject.class });
    }
    
    public TSBExtensionsPreparedEvent(TMethod tm)
    {
        super(tm);
    }
    
}
