/*
 * Method-value wrapper for a callback that picks a SOCKS authentication method from a list. invoke
 * hands the callback a separate methods array but the caller's own selection array and handled
 * flag, so writes to selection and handled reach the caller while writes to the methods array do
 * not.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public final class TSBSocksAuthMethodChooseEvent extends FpcBaseProcVarType {
  public interface Callback {
    void tsbSocksAuthMethodChooseEventCallback(TObject sender, int [] methods, int [] selection, TSBBoolean handled);
    }

  public final void invoke(TObject sender, int [] methods, int [] selection, TSBBoolean handled) {
    // the callback receives a copy of the methods array
    int [] methodsCopy = new int[methods != null ? methods.length : 0];
    system.fpc_copy_shallow_array(methods, methodsCopy, -1, -1);
    invokeObjectFunc(new Object[] {sender, methodsCopy, selection, handled});
    }

  public TSBSocksAuthMethodChooseEvent() {
    super();
    }

  public TSBSocksAuthMethodChooseEvent(Callback func) throws ClassNotFoundException {
    super();
    // "[I" is the JVM name of int[], used for both the methods and selection parameters.
    new FpcBaseProcVarType(func, "tsbSocksAuthMethodChooseEventCallback", new Class[] {TObject.class, Class.forName("[I"), Class.forName("[I"), TSBBoolean.class}).method.fpcDeepCopy(method);
    }

  public TSBSocksAuthMethodChooseEvent(Object self, String name,  Class[] paramTypes) {
    super(self, name, paramTypes);
    }

  public TSBSocksAuthMethodChooseEvent(TMethod m) {
    super(m);
    }

  }
