/*
 * Method-value wrapper for a callback that receives a sender and a request, both typed only as
 * TObject; invoke forwards them in that order to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBTSPBeforeSignEvent extends FpcBaseProcVarType {
  public interface Callback {
    void tsbtspBeforeSignEventCallback(TObject sender, TObject request);
    }

  public final void invoke(TObject sender, TObject request) {
    invokeObjectFunc(new Object[] {sender, request});
    }

  public TSBTSPBeforeSignEvent() {
    super();
    }

  public TSBTSPBeforeSignEvent(Callback func) {
    super();
    // Binds func under its callback name with two TObject parameters, then copies the bound method
    // into this wrapper.
    new FpcBaseProcVarType(func, "tsbtspBeforeSignEventCallback", new Class[] {TObject.class, TObject.class}).method.fpcDeepCopy(method);
    }

  public TSBTSPBeforeSignEvent(Object self, String name,  Class[] paramTypes) {
    super(self, name, paramTypes);
    }

  public TSBTSPBeforeSignEvent(TMethod m) {
    super(m);
    }

  }
