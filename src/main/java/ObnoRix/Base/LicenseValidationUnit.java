/*
 * Checks the current license record, fetched through swSGetLicense, and returns step code 37 when
 * it passes and 55 when it does not. Nothing is popped from or pushed to the queue. Instances come
 * from create, which goes through a deep-copied procedure-variable wrapper.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class LicenseValidationUnit extends TElSwSBaseProcessingUnit {
  public static LicenseValidationUnit create(Class vmt) {
    // resolves create__fpcvirtualclassmethod__ on the given class and calls it
    CreateProcVar fpcProcVar = new CreateProcVar();
    new CreateProcVar((Object) vmt, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(fpcProcVar);
    return (LicenseValidationUnit) fpcProcVar.invoke();
  }

  public static LicenseValidationUnit create__fpcvirtualclassmethod__(Class VMT) {
    return new LicenseValidationUnit();
  }

  @Override
  public int process(ArrayList aQueue) {
    boolean tmpB;
    TElSwSLicenseInformation vAL;
    vAL = (TElSwSLicenseInformation) SBUtils.swSGetLicense();
    //validate
    if (vAL.FKeyVersion != 2)
      return 55;
    if (!SBUtils.compareContent(vAL.FMagic, SBEncoding.base16DecodeString(SBUtils.swSLicenseMagic)))
      return 55;
    tmpB = (long) ((long) (SBUtils.tickDiff((int) (vAL.FT1), (int) (vAL.FT2))) & 0xFFFFFFFFL) > SBUtils.swSTickDiffLimit;
    // Only a zero failure count gives 37. Any recorded validation failure gives 55, even after the
    // version and magic checks have passed.
    if (vAL.FValidationFailures == 0) {
      return 37;
    }
    return 55;
  }

  public LicenseValidationUnit() {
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

    public final LicenseValidationUnit invoke() {
      return (LicenseValidationUnit) invokeObjectFunc(new Object[] { });
    }
  }
}
