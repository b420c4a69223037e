/*
 * A processing unit that pops an encoded count from the shared queue, then pops that many byte
 * arrays and appends each one to the executables list of the current license record. It returns a
 * fixed step code. Instances come from create, which works through a deep-copied
 * procedure-variable wrapper and casts its result back to this class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class ExecutablesProcessingUnit extends TElSwSBaseProcessingUnit {
  public static ExecutablesProcessingUnit create(Class vmt) {
    // resolves create__fpcvirtualclassmethod__ on the given class and calls it
    CreateProcVar fpcProcVar = new CreateProcVar();
    new CreateProcVar((Object) vmt, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(fpcProcVar);
    return (ExecutablesProcessingUnit) fpcProcVar.invoke();
  }

  public static ExecutablesProcessingUnit create__fpcvirtualclassmethod__(Class VMT) {
    return new ExecutablesProcessingUnit();
  }

  @Override
  public int process(ArrayList aQueue) {
    // The popped integer is XORed with 0x2E and capped at 16, so at most 16 arrays are read. For
    // example, a popped 0x2B gives 0x2B ^ 0x2E = 5 arrays, and a zero or negative result reads
    // none.
    long associatorCount = SBUtils.min(SBUtils.swSPopInteger(aQueue) ^ 0x2eL, 16L);
    for (int tmpI = (int) associatorCount; tmpI > 0; tmpI--) {
      ((TElSwSLicenseInformation) SBUtils.swSGetLicense()).
          FExecutables.
          add(SBUtils.swSPopByteArray(aQueue));
    }
    return 60;
  }

  public ExecutablesProcessingUnit() {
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

    public final ExecutablesProcessingUnit invoke() {
      return (ExecutablesProcessingUnit) invokeObjectFunc(new Object[] { });
    }
  }
}
