/*
 * Procedure value taking three strings, a TPlCharset subclass and a TCharsetCreateProc, bound like
 * TCharsetCreateProc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TCharsetLibraryRegProc extends FpcBaseProcVarType
{
  public TCharsetLibraryRegProc()
  {
  }

  public TCharsetLibraryRegProc(Object aObject, String aMethodName, Class[] aMethodRunArgTypes)
  {
    super(aObject, aMethodName, aMethodRunArgTypes);
  }

  public TCharsetLibraryRegProc(TMethod aMethodRef)
  {
    super(aMethodRef);
  }

  public final void invoke(String runArg0, String runArg1, String runArg2, Class<? extends TPlCharset> runArg3, TCharsetCreateProc runArg4)
  {
    Object[] methodArgs = new Object[5];
    methodArgs[0] = runArg0;
    methodArgs[1] = runArg1;
    methodArgs[2] = runArg2;
    methodArgs[3] = runArg3;
    methodArgs[4] = runArg4;
    // Arguments are passed in declaration order in a five-slot array, and any value the call
    // returns is dropped.
    invokeObjectFunc(methodArgs);
  }

}
