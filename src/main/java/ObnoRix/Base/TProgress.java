package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/*
 *  General progress reporting callback.
    @param Sender Object which reports the progress.
    @param Total Total amount of data to process.
    @param Current Amount of data processed so far.
 *
 */
public final class TProgress extends FpcBaseProcVarType
{
    public TProgress()
    {
        super();
    }

    public TProgress(final TMethod method)
    {
        super(method);
    }

    public TProgress(final Object o, final String fName, final Class[] parameterTypes)
    {
        super(o, fName, parameterTypes);
    }

    /**
     * The bound function must take (Object, long, long) and return int; a null result fails on
     * unboxing with NullPointerException.
     */
    public final int invoke(Object Sender, long Total, long Current)
    {
        return (Integer)super.invokeObjectFunc(new Object[]{Sender, Total, Current});
    }
}
