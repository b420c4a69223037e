/*
 * Wraps a handler that takes the sending TObject, bound to any object and method name, to a
 * TMethod, or to a Callback implementation.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Procedural type for handlers that are told of an event by its sender. */
public final class TNotifyEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tNotifyEventCallback(TObject sender);
    }

    public final void invoke(TObject sender)
    {
        invokeObjectFunc(new Object[] { sender });
    }

    public TNotifyEvent()
    {
    }

    public TNotifyEvent(Object obj, String cb, Class[] aParams)
    {
        super(obj, cb, aParams);
    }

    /**
     * Binds by name to the Callback's tNotifyEventCallback, with TObject as its one parameter
     * type, so this string must stay equal to the interface method's name.
     */
    public TNotifyEvent(Callback object)
    {
        super(object, "tNotifyEventCallback", new Class[] { TObject.class });
    }

    public TNotifyEvent(TMethod tm)
    {
        super(tm);
    }
}
