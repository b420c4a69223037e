/*
 * Wraps a handler taking a sender and a TSBBoolean allow value as a procedural value; callers fire
 * it with invoke, and it can be built from a Callback, an object with a method name and parameter
 * types, or a TMethod.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.TSBBoolean;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Procedural type for handlers that allow or refuse a renegotiation the peer asks for. */
public final class TSBRenegotiationRequestEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tSBRenegotiationRequestEventCallback(TObject sender, TSBBoolean allow);
    }

    public final void invoke(TObject sender, TSBBoolean allow)
    {
        // Packs both arguments, in the order the Callback method declares them, into one array for
        // the base class.
        invokeObjectFunc(new Object[] { sender, allow });
    }

    public TSBRenegotiationRequestEvent()
    {
    }

    public TSBRenegotiationRequestEvent(Object obj, String cb, Class[] aParams)
    {
        super(obj, cb, aParams);
    }

    public TSBRenegotiationRequestEvent(Callback object)
    {
        // The name and parameter classes given here are those of the Callback method.
        super(object, "tSBRenegotiationRequestEventCallback", new Class[] { TObject.class, TSBBoolean.class });
    }

    public TSBRenegotiationRequestEvent(TMethod tm)
    {
        super(tm);
    }
}
