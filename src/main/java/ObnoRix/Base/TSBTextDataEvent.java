/*
 * Method-value wrapper for a callback that receives a sender and raw text as a byte array.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBTextDataEvent extends FpcBaseProcVarType {
  public interface Callback {
    void tsbTextDataEventCallback(TObject sender, byte [] textData);
    }

  public final void invoke(TObject sender, byte [] textData) {
    // textData reaches the callback as the caller's own array, not a copy, unlike the methods list
    // in the SOCKS method-choice wrapper.
    invokeObjectFunc(new Object[] {sender, textData});
    }

  public TSBTextDataEvent() {
    super();
    }

  public TSBTextDataEvent(Callback func) throws ClassNotFoundException {
    super();
    // byte[] is named "[B" for Class.forName, hence the declared ClassNotFoundException.
    new FpcBaseProcVarType(func, "tsbTextDataEventCallback", new Class[] {TObject.class, Class.forName("[B")}).method.fpcDeepCopy(method);
    }

  public TSBTextDataEvent(Object self, String name,  Class[] paramTypes) {
    super(self, name, paramTypes);
    }

  public TSBTextDataEvent(TMethod m) {
    super(m);
    }

  }
