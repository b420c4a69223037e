package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Typed procedure-variable wrapper for an allocation callback that takes a class object and an
 * instance size. invoke boxes the size as an Integer and passes both arguments on.
 */
public final class TAlloc extends FpcBaseProcVarType {
  public TAlloc() {
  }

  public TAlloc(Object instance, String name, Class[] argsDef) {
    super(instance, name, argsDef);
  }

  public TAlloc(TMethod methodToCopy) {
    super(methodToCopy);
  }

  public final Object invoke(Class _VMT, int _InstanceSize) {
    return invokeObjectFunc(new Object[] { _VMT, Integer.valueOf(_InstanceSize) });
  }
}
