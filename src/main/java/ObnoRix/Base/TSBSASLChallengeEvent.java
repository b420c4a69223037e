/*
 * Holds a callback that takes a TElStringList as a method value that can be fired through invoke,
 * which boxes the list into an argument array for invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TSBSASLChallengeEvent extends FpcBaseProcVarType {
  public interface Callback {
    void tsbsaslChallengeEventCallback(TElStringList initResp);
    }

  public final void invoke(TElStringList initResp) {
    invokeObjectFunc(new Object[] {initResp});
    }

  public TSBSASLChallengeEvent() {
    super();
    }

  public TSBSASLChallengeEvent(Callback func) {
    super();
    // Binds func by its callback method name and parameter type on a temporary wrapper, then
    // deep-copies that wrapper's method into this instance's method.
    new FpcBaseProcVarType(func, "tsbsaslChallengeEventCallback", new Class[] {TElStringList.class}).method.fpcDeepCopy(method);
    }

  public TSBSASLChallengeEvent(Object self, String name,  Class[] paramTypes) {
    super(self, name, paramTypes);
    }

  public TSBSASLChallengeEvent(TMethod m) {
    super(m);
    }

  }
