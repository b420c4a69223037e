/*
 * Method-value wrapper for a callback given a sender, an int error code, an item path and a
 * TSBBoolean named ignore; invoke passes them in that order.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBTarArchiveErrorEvent extends FpcBaseProcVarType {
  public interface Callback {
    void tsbTarArchiveErrorEventCallback(TObject sender, int errorCode, String itemPath, TSBBoolean ignore);
    }

  public final void invoke(TObject sender, int errorCode, String itemPath, TSBBoolean ignore) {
    // ignore is passed as the caller's own object, not a copy, so any state the callback stores in
    // it stays visible to the caller.
    invokeObjectFunc(new Object[] {sender, errorCode, itemPath, ignore});
    }

  public TSBTarArchiveErrorEvent() {
    super();
    }

  public TSBTarArchiveErrorEvent(Callback func) {
    super();
    new FpcBaseProcVarType(func, "tsbTarArchiveErrorEventCallback", new Class[] {TObject.class, int.class, String.class, TSBBoolean.class}).method.fpcDeepCopy(method);
    }

  public TSBTarArchiveErrorEvent(Object self, String name,  Class[] paramTypes) {
    super(self, name, paramTypes);
    }

  public TSBTarArchiveErrorEvent(TMethod m) {
    super(m);
    }

  }
