package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
Classes which implement this event can provide stream-like functionality,
i.e. allow ObnoRix classes to read data as from the stream, and also
seek in the data.
@param Sender Class which calls the event.
@param Buffer Buffer to read.
@param Count Amount of data to read.
@param Position Referenced variable which can be used to get/set
stream position.
@return Amount of data read.
*/
public final class TRead extends FpcBaseProcVarType
{
    public TRead()
    {
        super();
    }

    public TRead(final TMethod method)
    {
        super(method);
    }

    public TRead(final Object o, final String fName, final Class[] parameterTypes)
    {
        super(o, fName, parameterTypes);
    }

    /**
     * Position is a referenced holder, so the handler can move the read position and the caller
     * sees the new value afterwards. A null return fails on unboxing with NullPointerException.
     */
    public final int invoke(Object Sender, byte[] Buffer, int Count, TSBLong Position)
    {
        return (Integer)super.invokeObjectFunc(new Object[]{Sender, Buffer, Count, Position});
    }
}
