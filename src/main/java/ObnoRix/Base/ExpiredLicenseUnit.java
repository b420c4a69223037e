/*
 * A processing unit whose only action is to stop processing with a license error saying the key
 * has expired or is not valid for this product version. Instances come from create, which works
 * through a deep-copied procedure-variable wrapper and casts its result back to this class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class ExpiredLicenseUnit extends TElSwSBaseProcessingUnit {
  public static ExpiredLicenseUnit create(Class vmt) {
    // resolves create__fpcvirtualclassmethod__ on the given class and calls it
    CreateProcVar fpcProcVar = new CreateProcVar();
    new CreateProcVar((Object) vmt, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(fpcProcVar);
    return (ExpiredLicenseUnit) fpcProcVar.invoke();
  }

  public static ExpiredLicenseUnit create__fpcvirtualclassmethod__(Class VMT) {
    return new ExpiredLicenseUnit();
  }

  @Override
  public int process(ArrayList aQueue) {
    // The method throws instead of returning a step code, so nothing is read from or added to the
    // queue. The caller gets EElLicenseError in place of a next-step value.
    throw new EElLicenseError("The provided license key has expired or is not yet valid for use with the current version of the product. Please contact support to get a new key.");
  }

  public ExpiredLicenseUnit() {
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

    public final ExpiredLicenseUnit invoke() {
      return (ExpiredLicenseUnit) invokeObjectFunc(new Object[] { });
    }
  }
}
