/*
 * Method-value wrapper for an output callback that takes a byte buffer, a size and a TObject of
 * user data and returns a boolean.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBZLibOutputFunc extends FpcBaseProcVarType {
  public interface Callback {
    boolean tsbzLibOutputFuncCallback(byte [] buffer, int size, TObject userData);
    }

  public final boolean invoke(byte [] buffer, int size, TObject userData) {
    // The result of invokeObjectFunc is cast to Boolean and unboxed, so a null or non-Boolean
    // result throws instead of returning false.
    return (Boolean) invokeObjectFunc(new Object[] {buffer, size, userData});
    }

  public TSBZLibOutputFunc() {
    super();
    }

  public TSBZLibOutputFunc(Callback func) throws ClassNotFoundException {
    super();
    // "[B" names byte[] for the buffer parameter, looked up through Class.forName.
    new FpcBaseProcVarType(func, "tsbzLibOutputFuncCallback", new Class[] {Class.forName("[B"), int.class, TObject.class}).method.fpcDeepCopy(method);
    }

  public TSBZLibOutputFunc(Object self, String name,  Class[] paramTypes) {
    super(self, name, paramTypes);
    }

  public TSBZLibOutputFunc(TMethod m) {
    super(m);
    }

  }
