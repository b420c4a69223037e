/*
 * Procedure value that takes a TPlCharset subclass and yields an IPlCharset, bound either by
 * object, method name and argument types or by a TMethod.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TCharsetCreateProc extends FpcBaseProcVarType
{
  public TCharsetCreateProc()
  {
  }

  public TCharsetCreateProc(Object aObject, String aMethodName, Class[] aMethodRunArgTypes)
  {
    super(aObject, aMethodName, aMethodRunArgTypes);
  }

  public TCharsetCreateProc(TMethod aMethodRef)
  {
    super(aMethodRef);
  }

  public final IPlCharset invoke(Class<? extends TPlCharset> runArg0)
  {
    Object[] methodArgs = new Object[1];
    methodArgs[0] = runArg0;
    // The class goes in a one-slot argument array; the returned object is cast to IPlCharset.
    return (IPlCharset)invokeObjectFunc(methodArgs);
  }

}
