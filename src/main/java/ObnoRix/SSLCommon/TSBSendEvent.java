/*
 * Wraps a handler taking a sender and a byte array as a procedural value; invoke fires it, and it
 * can be built from a Callback, an object with a method name and parameter types, or a TMethod.
 */
package ObnoRix.SSLCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Procedural type for handlers that send a block of bytes for the sender. */
public final class TSBSendEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tSBSendEventCallback(TObject sender, byte[] buffer);
    }

    public final void invoke(TObject sender, byte[] buffer)
    {
        // Both arguments go in one array, in the Callback method's order.
        invokeObjectFunc(new Object[] { sender, buffer });
    }

    public TSBSendEvent()
    {
    }

    public TSBSendEvent(Object obj, String cb, Class[] aParams)
    {
        super(obj, cb, aParams);
    }

    public TSBSendEvent(Callback object)
    {
        // The name and parameter classes match the Callback method.
        super(object, "tSBSendEventCallback", new Class[] { TObject.class, byte[].class });
    }

    public TSBSendEvent(TMethod tm)
    {
        super(tm);
    }
}
