/*
 * Method-value wrapper for a callback that is given a value name and hands its answer back through
 * slot 0 of a one-element String array.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TSBSASLGetValueEvent extends FpcBaseProcVarType {
  public interface Callback {
    void tsbsaslGetValueEventCallback(String valueName, String [] value);
    }

  public final void invoke(String valueName, String [] value) {
    // Clears the out slot before the call, so a callback that sets nothing leaves null; value must
    // be non-null with at least one element, or this line throws.
    value[0] = null;
    invokeObjectFunc(new Object[] {valueName, value});
    }

  public TSBSASLGetValueEvent() {
    super();
    }

  public TSBSASLGetValueEvent(Callback func) throws ClassNotFoundException {
    super();
    // The String[] parameter type is looked up by its JVM name through Class.forName, which is why
    // this constructor declares ClassNotFoundException.
    new FpcBaseProcVarType(func, "tsbsaslGetValueEventCallback", new Class[] {String.class, Class.forName("[Ljava.lang.String;")}).method.fpcDeepCopy(method);
    }

  public TSBSASLGetValueEvent(Object self, String name,  Class[] paramTypes) {
    super(self, name, paramTypes);
    }

  public TSBSASLGetValueEvent(TMethod m) {
    super(m);
    }

  }
