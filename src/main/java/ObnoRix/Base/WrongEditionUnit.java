/*
 * A processing unit whose process always throws a license error saying the key cannot be used with
 * this product edition, so it never returns a step code. Instances come from create, which calls
 * the class method through a deep-copied procedure-variable wrapper and casts the result back to
 * this class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class WrongEditionUnit extends TElSwSBaseProcessingUnit {
  public static WrongEditionUnit create(Class vmt) {
    // resolves create__fpcvirtualclassmethod__ on the given class and calls it
    CreateProcVar fpcProcVar = new CreateProcVar();
    new CreateProcVar((Object) vmt, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(fpcProcVar);
    return (WrongEditionUnit) fpcProcVar.invoke();
  }

  public static WrongEditionUnit create__fpcvirtualclassmethod__(Class VMT) {
    return new WrongEditionUnit();
  }

  @Override
  public int process(ArrayList aQueue) {
    // Nothing is popped from or pushed to the queue before the throw, so the queue reaches whoever
    // catches EElLicenseError unchanged.
    throw new EElLicenseError("The provided license key cannot be used with current edition of the product. Please contact support to get a new key.");
  }

  public WrongEditionUnit() {
  }

  public static void fpc_init_typed_consts_helper() {
  }

  static {
    fpc_init_typed_consts_helper();
  }

  private final static class CreateProcVar extends FpcBaseProcVarType {
    public CreateProcVar() {
    }

    public CreateProcVar(Object instance, String name, Class[] argsDef) {
      super(instance, name, argsDef);
    }

    public CreateProcVar(TMethod methodToCopy) {
      super(methodToCopy);
    }

    public final WrongEditionUnit invoke() {
      return (WrongEditionUnit) invokeObjectFunc(new Object[] { });
    }
  }
}
