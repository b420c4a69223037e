/*
 * Defines a TPlASCII-based charset whose added behaviour is three getters returning constant
 * strings. Objects are built either by three constructors that simply forward to TPlASCII, or by
 * three static create methods. Each create looks up create__fpcvirtualclassmethod__ on the
 * supplied class, using a parameter-type array that matches the wanted overload, and runs it
 * through a typed FpcBaseProcVarType wrapper. The wrapper's invoke casts the returned object back
 * to TPlCP775.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP775 extends TPlASCII {

   // Virtual class constructor: resolves create__fpcvirtualclassmethod__ on the given class by name
   public static TPlCP775 create(Class cls) {
      // The bound wrapper built next is passed to fpcDeepCopy with this one as the target; only
      // this one is invoked.
      TPlCP775.CreateNoArgProcVar procVar = new TPlCP775.CreateNoArgProcVar();
      // Type array {Class} matches the overload that takes only the class.
      new TPlCP775.CreateNoArgProcVar(cls, "create__fpcvirtualclassmethod__", new Class[]{java.lang.Class.class}).fpcDeepCopy(procVar);
      return procVar.invoke();
   }
   /**
    * Never reads cls; it always builds a plain TPlCP775.
    */
   public static TPlCP775 create__fpcvirtualclassmethod__(Class cls) {
      return new TPlCP775();
   }

   public TPlCP775() {
      super();
   }

   
   
   /**
    * Pure delegation to the TPlASCII static with the same cls.
    */
   protected static boolean allowSerializationData(Class cls) {
      return TPlASCII.allowSerializationData(cls);
   }
   
   protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
      return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
   }

   public static TPlCP775 create(Class cls, int ACharsetId) {
      TPlCP775.CreateIntProcVar procVar = new TPlCP775.CreateIntProcVar();
      // Class plus int picks the int overload; ACharsetId reaches it boxed as an Integer.
      new TPlCP775.CreateIntProcVar(cls, "create__fpcvirtualclassmethod__", new Class[]{java.lang.Class.class, java.lang.Integer.TYPE}).fpcDeepCopy(procVar);
      return procVar.invoke(ACharsetId);
   }
   public static TPlCP775 create__fpcvirtualclassmethod__(Class cls, int ACharsetId) {
      return new TPlCP775(ACharsetId);
   }

   public TPlCP775(int ACharsetId) {
      super(ACharsetId);
   }

   public static TPlCP775 create(Class cls, boolean AEmpty) {
      TPlCP775.CreateBoolProcVar procVar = new TPlCP775.CreateBoolProcVar();
      // Class plus boolean picks the boolean overload; AEmpty reaches it boxed as a Boolean.
      new TPlCP775.CreateBoolProcVar(cls, "create__fpcvirtualclassmethod__", new Class[]{java.lang.Class.class, java.lang.Boolean.TYPE}).fpcDeepCopy(procVar);
      return procVar.invoke(AEmpty);
   }
   public static TPlCP775 create__fpcvirtualclassmethod__(Class cls, boolean AEmpty) {
      return new TPlCP775(AEmpty);
   }

   public TPlCP775(boolean AEmpty) {
      super(AEmpty);
   }

   @Override
   public String getAliases() {
      // Five aliases, comma-separated without spaces.
      return "ibm775,ibm-775,cp775,csPC775Baltic,775";
   }

   @Override
   public String getCategory() {
      return "Baltic";
   }

   @Override
   public String getDescription() {
      return "Baltic (IBM-775)";
   }

   /**
    * Has no body; the static initializer's call is a no-op.
    */
   public static void fpc_init_typed_consts_helper() {
   }

   private static final class CreateNoArgProcVar extends FpcBaseProcVarType {
      public CreateNoArgProcVar(Object obj, String s, Class<?>[] class1s) {
         super(obj, s, class1s);
      }
      public CreateNoArgProcVar(TMethod m) {
         super(m);
      }
      public CreateNoArgProcVar() {
      }
      public final TPlCP775 invoke() {
         // Passes no arguments and casts the result, throwing ClassCastException on any other
         // type.
         return (TPlCP775)invokeObjectFunc(new Object[0]);
      }
   }

   private static final class CreateIntProcVar extends FpcBaseProcVarType {
      public CreateIntProcVar(Object obj, String s, Class<?>[] class1s) {
         super(obj, s, class1s);
      }
      public CreateIntProcVar(TMethod m) {
         super(m);
      }
      public CreateIntProcVar() {
      }
      public final TPlCP775 invoke(int ACharsetId) {
         return (TPlCP775)invokeObjectFunc(new Object[] {Integer.valueOf(ACharsetId)}); 
      }
   }

   private static final class CreateBoolProcVar extends FpcBaseProcVarType {
      public CreateBoolProcVar(Object obj, String s, Class<?>[] class1s) {
         super(obj, s, class1s);
      }
      public CreateBoolProcVar(TMethod m) {
         super(m);
      }
      public CreateBoolProcVar() {
      }
      public final TPlCP775 invoke(boolean AEmpty) {
         return (TPlCP775)invokeObjectFunc(new Object[] {Boolean.valueOf(AEmpty)}); 
      }
   }

   static {
      fpc_init_typed_consts_helper();
   }
}
