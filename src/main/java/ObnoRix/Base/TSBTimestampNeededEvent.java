/*
 * Method-value wrapper for a callback given a sender, an input TElStream, an output TElStream and
 * a TSBBoolean handled flag; invoke forwards the four arguments as one Object array.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBTimestampNeededEvent extends FpcBaseProcVarType {
  public interface Callback {
    void tsbTimestampNeededEventCallback(TObject sender, TElStream input, TElStream output, TSBBoolean handled);
    }

  public final void invoke(TObject sender, TElStream input, TElStream output, TSBBoolean handled) {
    // The streams and the flag are the caller's own objects, so whatever the callback stores in
    // output or handled is seen by the caller once invoke returns.
    invokeObjectFunc(new Object[] {sender, input, output, handled});
    }

  public TSBTimestampNeededEvent() {
    super();
    }

  public TSBTimestampNeededEvent(Callback func) {
    super();
    new FpcBaseProcVarType(func, "tsbTimestampNeededEventCallback", new Class[] {TObject.class, TElStream.class, TElStream.class, TSBBoolean.class}).method.fpcDeepCopy(method);
    }

  public TSBTimestampNeededEvent(Object self, String name,  Class[] paramTypes) {
    super(self, name, paramTypes);
    }

  public TSBTimestampNeededEvent(TMethod m) {
    super(m);
    }

  }
