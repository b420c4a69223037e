/*
 * Wraps an error handler so it can be stored and called later. invoke packs the sender, error code
 * and both flags into an argument array for the base class's invokeObjectFunc; the int and
 * booleans are boxed on the way in.
 */
package ObnoRix.SSLCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Procedural type for handlers that receive the sender, an error code and the fatal and remote flags. */
public final class TSBErrorEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbErrorEventCallback(TObject sender, int errorCode, boolean fatal, boolean remote);
    }
    
    public final void invoke(TObject sender, int errorCode, boolean fatal, boolean remote)
    {
        Object[] args = new Object[] { sender, errorCode, fatal, remote };
        invokeObjectFunc(args);
    }
    
    public TSBErrorEvent()
    {
    }
    
    public TSBErrorEvent(Object obj, String cb, Class[] aParams)
    {
        super(obj, cb, aParams);
    }
    
    public TSBErrorEvent(Callback object)
    {
        // Integer.TYPE and Boolean.TYPE name the primitive parameters, matching the Callback
        // method's int and boolean arguments.
        super(object, "tsbErrorEventCallback", new Class[] { TObject.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE });
    }
    
    public TSBErrorEvent(TMethod tm)
    {
        super(tm);
    }
    
}
