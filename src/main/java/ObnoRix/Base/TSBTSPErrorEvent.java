/*
 * Method-value wrapper for an error callback taking a TObject and an int error code; invoke boxes
 * the code together with the object for invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBTSPErrorEvent extends FpcBaseProcVarType {
  public interface Callback {
    void tsbtspErrorEventCallback(TObject tsp, int errorCode);
    }

  public final void invoke(TObject tsp, int errorCode) {
    invokeObjectFunc(new Object[] {tsp, errorCode});
    }

  public TSBTSPErrorEvent() {
    super();
    }

  public TSBTSPErrorEvent(Callback func) {
    super();
    // The error code is declared as primitive int.class, matching the Callback signature.
    new FpcBaseProcVarType(func, "tsbtspErrorEventCallback", new Class[] {TObject.class, int.class}).method.fpcDeepCopy(method);
    }

  public TSBTSPErrorEvent(Object self, String name,  Class[] paramTypes) {
    super(self, name, paramTypes);
    }

  public TSBTSPErrorEvent(TMethod m) {
    super(m);
    }

  }
