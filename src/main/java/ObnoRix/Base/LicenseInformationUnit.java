/*
 * Fills the license information object with three values popped off the processing list: a decoded
 * timestamp, a byte array and an integer key version.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class LicenseInformationUnit extends TElSwSBaseProcessingUnit {
   public static LicenseInformationUnit create(Class cls) {
      LicenseInformationUnit.CreateProcVar procVar = new LicenseInformationUnit.CreateProcVar();
      (new LicenseInformationUnit.CreateProcVar(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class})).fpcDeepCopy(procVar);
      return procVar.invoke();
   }

   public static LicenseInformationUnit create__fpcvirtualclassmethod__(Class cls) {
      return new LicenseInformationUnit();
   }

   public LicenseInformationUnit() {
   }

   @Override
   public int process(ArrayList list) {
      TElSwSLicenseInformation information = SBUtils.swSGetLicense();
      // Pop order is fixed: the timestamp bytes must be on top of the list, then the magic bytes,
      // then the key version. The object swSGetLicense returns is changed in place, and the method
      // always reports 49.
      information.FCreated = SBUtils.swSDecodeTimestamp(SBUtils.swSPopByteArray(list));
      information.FMagic = SBUtils.swSPopByteArray(list);
      information.FKeyVersion = (int)SBUtils.swSPopInteger(list);
      return 49;
   }

   static {
      fpc_init_typed_consts_helper();
   }

   public static void fpc_init_typed_consts_helper() {
   }

   private static final class CreateProcVar extends FpcBaseProcVarType {
      public CreateProcVar() {
      }

      public CreateProcVar(Object target, String methodName, Class[] parameterTypes) {
         super(target, methodName, parameterTypes);
      }

      public CreateProcVar(TMethod method) {
         super(method);
      }

      public final LicenseInformationUnit invoke() {
         return (LicenseInformationUnit)this.invokeObjectFunc(new Object[0]);
      }
   }
}
