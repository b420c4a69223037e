/*
 * Procedure-variable type for a parsing-completed notification, bound either to a named method or
 * to a Callback, whose invoke passes the sender and a copy of the context object.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/// <summary> General ASN.1 parsing event notification callback. </summary>
public final class TSBASN1DataCompletedEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        void tsbasn1DataCompletedEventCallback(TObject Sender, TSBObject Context);
    }

    public TSBASN1DataCompletedEvent()
    {
        super();
    }

    public TSBASN1DataCompletedEvent(final TMethod method)
    {
        super(method);
    }

    public TSBASN1DataCompletedEvent(final Callback aCallback)
    {
        // The parameter list mirrors the Callback method, {TObject.class, TSBObject.class}, and
        // must change with it.
        super(aCallback, "tsbasn1DataCompletedEventCallback", new Class[] {TObject.class, TSBObject.class});
    }

    public TSBASN1DataCompletedEvent(final Object o, final String fName, final Class[] parameterTypes)
    {
        super(o, fName, parameterTypes);
    }

    public final void invoke(TObject Sender, TSBObject ObjectID)
    {
        // ObjectID is deep-copied first, so the handler gets its own TSBObject and its changes
        // never reach the caller's object; a null ObjectID throws NullPointerException here.
        TSBObject temp0 = new TSBObject();
        ObjectID.fpcDeepCopy(temp0);
        super.invokeObjectFunc(new Object[]{Sender, temp0});
    }
}
