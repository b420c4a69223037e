/*
 * Procedure-variable type for a call that takes a TCharsetLibraryRegProc; invoke passes that value
 * as the only argument and discards any result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

final class TRegisterCharsetLibrary extends FpcBaseProcVarType
{

    public TRegisterCharsetLibrary()
    {
        super();
    }

    public TRegisterCharsetLibrary(final TMethod method)
    {
        super(method);
    }

    public TRegisterCharsetLibrary(final Object o, final String fName, final Class[] parameterTypes)
    {
        super(o, fName, parameterTypes);
    }

    public final void invoke(TCharsetLibraryRegProc proc)
    {
        super.invokeObjectFunc(new Object[]{proc});
    }
}
