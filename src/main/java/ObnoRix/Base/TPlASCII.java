/*
 * Every constructor runs the superclass constructor and then widens the direct-mapped range, so
 * the fTable that super() sets up must already exist at that point. The static create overloads
 * bind a procedural value to cls and to a create__fpcvirtualclassmethod__ overload with matching
 * parameter types, then invoke it, so the class passed in decides which construction runs. The
 * three private proc-var classes differ only in the argument they box.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * US-ASCII, and the base of the single-byte code pages: code points 0 to 127 map to themselves.
 * A code page's upper half would come from its conversion table resource; the project holds no
 * such resources, so no table is loaded and only the ASCII half converts.
 */
public class TPlASCII extends TPlTableCharset {

   public TPlASCII() {
      super();
      // Runs after super() so that it edits the table the superclass built.
      useASCIIHalf();
   }

   public TPlASCII(int ACharsetId) {
      super(ACharsetId);
      useASCIIHalf();
   }

   public TPlASCII(boolean AEmpty) {
      super(AEmpty);
      useASCIIHalf();
   }

   /** A table that maps nothing directly still maps the ASCII half. */
   private void useASCIIHalf() {
      // Only raises the bound: a MaxDirectMapped of 0 becomes 127, while 255 is left as it is.
      if (fTable.MaxDirectMapped < 127) {
         fTable.MaxDirectMapped = 127;
      }
   }

   @Override
   protected byte[] getAdditionalFromUCS() {
      // A null Data falls back to a new empty array, so callers always get a non-null array.
      return SBChSConvBase.ASCIIAdditionalFromUCS.Data == null ? new byte[0] : SBChSConvBase.ASCIIAdditionalFromUCS.Data;
   }

   protected static boolean allowSerializationData(Class cls) {
      return TPlTableCharset.allowSerializationData(cls);
   }

   /**
    * The class-method variant answers false for every class, while allowSerializationData defers
    * to TPlTableCharset.
    */
   protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
      return false;
   }

   public static TPlASCII create(Class cls) {
      CreateNoArgProcVar procVar = new CreateNoArgProcVar();
      // Builds a proc var from cls and the method name with a Class parameter, deep-copies it into
      // procVar and invokes that copy; the int and boolean overloads repeat these three steps.
      new CreateNoArgProcVar(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(procVar);
      return procVar.invoke();
   }

   public static TPlASCII create__fpcvirtualclassmethod__(Class cls) {
      return new TPlASCII();
   }

   public static TPlASCII create(Class cls, int ACharsetId) {
      CreateIntProcVar procVar = new CreateIntProcVar();
      new CreateIntProcVar(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE}).fpcDeepCopy(procVar);
      return procVar.invoke(ACharsetId);
   }

   public static TPlASCII create__fpcvirtualclassmethod__(Class cls, int ACharsetId) {
      return new TPlASCII(ACharsetId);
   }

   public static TPlASCII create(Class cls, boolean AEmpty) {
      CreateBoolProcVar procVar = new CreateBoolProcVar();
      new CreateBoolProcVar(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Boolean.TYPE}).fpcDeepCopy(procVar);
      return procVar.invoke(AEmpty);
   }

   public static TPlASCII create__fpcvirtualclassmethod__(Class cls, boolean AEmpty) {
      return new TPlASCII(AEmpty);
   }

   @Override
   public String getAliases() {
      // Comma-separated alias list, with no spaces between entries.
      return "us-ascii,ascii,ANSI_X3.4-1968,iso-ir-6,ISO646-US,us,IBM367,cp367,csASCII,20127";
   }

   @Override
   public String getCategory() {
      return "Western European";
   }

   @Override
   public String getDescription() {
      return "US-ASCII";
   }

   public static void fpc_init_typed_consts_helper() {
   }

   /**
    * Each helper only narrows invokeObjectFunc's Object result to TPlASCII; the cast accepts an
    * instance of any subclass.
    */
   private static final class CreateNoArgProcVar extends FpcBaseProcVarType {
      public CreateNoArgProcVar(Object obj, String s, Class<?>[] class1s) {
         super(obj, s, class1s);
      }
      public CreateNoArgProcVar(TMethod m) {
         super(m);
      }
      public CreateNoArgProcVar() {
      }
      public final TPlASCII invoke() {
         return (TPlASCII)invokeObjectFunc(new Object[0]);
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
      public final TPlASCII invoke(int ACharsetId) {
         // The int is boxed so that it fits the Object[] argument array.
         return (TPlASCII)invokeObjectFunc(new Object[] {Integer.valueOf(ACharsetId)});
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
      public final TPlASCII invoke(boolean AEmpty) {
         return (TPlASCII)invokeObjectFunc(new Object[] {Boolean.valueOf(AEmpty)});
      }
   }

   static {
      // fpc_init_typed_consts_helper is empty, so loading the class does no extra work here.
      fpc_init_typed_consts_helper();
   }
}
