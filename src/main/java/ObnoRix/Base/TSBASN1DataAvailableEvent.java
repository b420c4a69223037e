/*
 * Procedure-variable type for a data-available notification during parsing. It binds either to an
 * object method named with its parameter types or to a Callback implementation, and invoke
 * forwards five arguments to the bound method.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/// <summary> General ASN.1 parsing event notification callback. </summary>
public final class TSBASN1DataAvailableEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        void tsbasn1DataAvailableEventCallback(TObject Sender, byte Parser, long ElementID, TSBBoolean Cancel, TSBObject Context);
    }

    public TSBASN1DataAvailableEvent()
    {
        super();
    }

    public TSBASN1DataAvailableEvent(final TMethod method)
    {
        super(method);
    }

    /**
     * The Class[] mirrors the Callback method's parameter list, primitives included, and must
     * change with it.
     */
    public TSBASN1DataAvailableEvent(final Callback aCallback)
    {
        super(aCallback, "tsbasn1DataAvailableEventCallback", new Class[] {TObject.class, byte.class, long.class, TSBBoolean.class, TSBObject.class});
    }

    public TSBASN1DataAvailableEvent(final Object o, final String fName, final Class[] parameterTypes)
    {
        super(o, fName, parameterTypes);
    }

    public final void invoke(TObject Sender, byte Parser, long ElementID, TSBBoolean Cancel, TSBObject Context)
    {
        // Masking with 255 and casting back leaves Parser unchanged. Cancel and Context go through
        // as the same instances, so changes the handler makes to them reach the caller.
        super.invokeObjectFunc(new Object[]{Sender, (byte)(Parser & 255), ElementID, Cancel, Context});
    }
}
