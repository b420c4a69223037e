/*
 * Method-value wrapper for a callback given a sender, a SOCKS user name and password, and a
 * TSBBoolean handled flag; invoke passes all four to invokeObjectFunc in that order.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBSocksAuthPasswordEvent extends FpcBaseProcVarType {
  public interface Callback {
    void tsbSocksAuthPasswordEventCallback(TObject sender, String userName, String password, TSBBoolean handled);
    }

  public final void invoke(TObject sender, String userName, String password, TSBBoolean handled) {
    invokeObjectFunc(new Object[] {sender, userName, password, handled});
    }

  public TSBSocksAuthPasswordEvent() {
    super();
    }

  public TSBSocksAuthPasswordEvent(Callback func) {
    super();
    // The parameter types listed here follow the Callback signature in the same order, so a change
    // to one needs the same change to the other.
    new FpcBaseProcVarType(func, "tsbSocksAuthPasswordEventCallback", new Class[] {TObject.class, String.class, String.class, TSBBoolean.class}).method.fpcDeepCopy(method);
    }

  public TSBSocksAuthPasswordEvent(Object self, String name,  Class[] paramTypes) {
    super(self, name, paramTypes);
    }

  public TSBSocksAuthPasswordEvent(TMethod m) {
    super(m);
    }

  }
