/*
 * Method-value wrapper for a callback given a sender and a TElTarFileHeader; invoke forwards both
 * unchanged to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBTarFileHeaderLoadedEvent extends FpcBaseProcVarType {
  public interface Callback {
    void tsbTarFileHeaderLoadedEventCallback(TObject sender, TElTarFileHeader header);
    }

  public final void invoke(TObject sender, TElTarFileHeader header) {
    invokeObjectFunc(new Object[] {sender, header});
    }

  public TSBTarFileHeaderLoadedEvent() {
    super();
    }

  public TSBTarFileHeaderLoadedEvent(Callback func) {
    super();
    // The header parameter is bound by the exact TElTarFileHeader class, after TObject for the
    // sender.
    new FpcBaseProcVarType(func, "tsbTarFileHeaderLoadedEventCallback", new Class[] {TObject.class, TElTarFileHeader.class}).method.fpcDeepCopy(method);
    }

  public TSBTarFileHeaderLoadedEvent(Object self, String name,  Class[] paramTypes) {
    super(self, name, paramTypes);
    }

  public TSBTarFileHeaderLoadedEvent(TMethod m) {
    super(m);
    }

  }
