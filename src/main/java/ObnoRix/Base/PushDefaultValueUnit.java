/*
 * Pushes the integer 256 onto the shared queue and returns step code 59. It reads nothing from the
 * queue or the license record. Instances come from create, which calls the class method through a
 * deep-copied procedure-variable wrapper and casts the result back to this class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class PushDefaultValueUnit extends TElSwSBaseProcessingUnit {
  public static PushDefaultValueUnit create(Class vmt) {
    // resolves create__fpcvirtualclassmethod__ on the given class and calls it
    CreateProcVar fpcProcVar = new CreateProcVar();
    new CreateProcVar((Object) vmt, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(fpcProcVar);
    return (PushDefaultValueUnit) fpcProcVar.invoke();
  }

  public static PushDefaultValueUnit create__fpcvirtualclassmethod__(Class VMT) {
    return new PushDefaultValueUnit();
  }

  @Override
  public int process(ArrayList aQueue) {
    // The push happens before the return, so 256 is already in the queue when the step code
    // reaches the caller and a later unit can pop it.
    SBUtils.swSPushInteger(aQueue, 256L);
    return 59;
  }

  public PushDefaultValueUnit() {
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

    public final PushDefaultValueUnit invoke() {
      return (PushDefaultValueUnit) invokeObjectFunc(new Object[] { });
    }
  }
}
