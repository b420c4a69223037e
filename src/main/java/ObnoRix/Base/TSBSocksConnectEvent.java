/*
 * Method-value wrapper for a callback given a sender, the address and port of a SOCKS connect
 * request, and a TSBBoolean handled flag.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBSocksConnectEvent extends FpcBaseProcVarType {
  public interface Callback {
    void tsbSocksConnectEventCallback(TObject sender, String address, int port, TSBBoolean handled);
    }

  public final void invoke(TObject sender, String address, int port, TSBBoolean handled) {
    // port is autoboxed to Integer inside the argument array, while the constructor below declares
    // it as primitive int.class.
    invokeObjectFunc(new Object[] {sender, address, port, handled});
    }

  public TSBSocksConnectEvent() {
    super();
    }

  public TSBSocksConnectEvent(Callback func) {
    super();
    // Binds func under its callback name; the second and third parameter types are String and
    // primitive int.
    new FpcBaseProcVarType(func, "tsbSocksConnectEventCallback", new Class[] {TObject.class, String.class, int.class, TSBBoolean.class}).method.fpcDeepCopy(method);
    }

  public TSBSocksConnectEvent(Object self, String name,  Class[] paramTypes) {
    super(self, name, paramTypes);
    }

  public TSBSocksConnectEvent(TMethod m) {
    super(m);
    }

  }
