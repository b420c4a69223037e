/*
 * Wraps a parameterless handler that returns a TElCustomUser and calls it with an empty argument
 * array.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TSBOnCreateNewUserEvent extends FpcBaseProcVarType {

    public static interface Callback {
        TElCustomUser tsbOnCreateNewUserEventCallback();
    }

    public TSBOnCreateNewUserEvent() {
    }

    public TSBOnCreateNewUserEvent(Callback callback) {
        // The empty parameter-type array binds to a method that takes no arguments.
        super(callback, "tsbOnCreateNewUserEventCallback", new Class[] {});
    }

    public TSBOnCreateNewUserEvent(Object realSelf, String methodName, Class[] paramTypes) {
        super(realSelf, methodName, paramTypes);
    }

    public TSBOnCreateNewUserEvent(TMethod method) {
        super(method);
    }

    public final TElCustomUser invoke() {
        // The result is only cast, so a null returned by the handler reaches the caller unchanged.
        return (TElCustomUser) invokeObjectFunc(new Object[] {});
    }
}
