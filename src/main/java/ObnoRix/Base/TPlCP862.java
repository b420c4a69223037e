/*
 * Represents one DOS code page as a TPlASCII subclass that adds only fixed alias, category and
 * description text. Objects are made through three constructors that forward to TPlASCII or
 * through three static create overloads. Each overload binds a reflective proc var to the
 * create__fpcvirtualclassmethod__ variant with the same argument shape on a given class,
 * deep-copies it into an empty holder and calls it. Private proc-var classes pass the arguments
 * along and cast the result to TPlCP862.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP862 extends TPlASCII {
  // Virtual class constructor: resolves create__fpcvirtualclassmethod__ on the given class by reflection.
  public static TPlCP862 create(Class cls) {
    // The empty holder gets the binding for cls only through fpcDeepCopy, so that copy has to
    // precede invoke.
    CreateProcVar procVar = new CreateProcVar();
    (new CreateProcVar(cls, "create__fpcvirtualclassmethod__",
        new Class[]{Class.class})).fpcDeepCopy(procVar);
    return ((CreateProcVar) procVar).invoke();
  }
  public static TPlCP862 create__fpcvirtualclassmethod__(Class cls) {
    // Never reads cls; each call constructs a plain TPlCP862 with the no-argument constructor.
    TPlCP862 result = new TPlCP862();
    return result;
  }
  public TPlCP862() {
  }
  public TPlCP862(int alloc) {
    super(alloc);
  }
  public TPlCP862(boolean call_virtual) {
    super(call_virtual);
  }
  public static TPlCP862 create(Class cls, int alloc) {
    // {Class.class, int.class} has to mirror the int overload's parameters exactly, or the name
    // lookup would not land on that variant.
    CreateIntProcVar procVar = new CreateIntProcVar();
    (new CreateIntProcVar(cls, "create__fpcvirtualclassmethod__",
        new Class[]{Class.class, int.class})).fpcDeepCopy(procVar);
    return ((CreateIntProcVar) procVar).invoke(alloc);
  }
  public static TPlCP862 create__fpcvirtualclassmethod__(Class cls, int alloc) {
    TPlCP862 result = new TPlCP862(alloc);
    return result;
  }
  public static TPlCP862 create(Class cls, boolean call_virtual) {
    CreateBoolProcVar procVar = new CreateBoolProcVar();
    (new CreateBoolProcVar(cls, "create__fpcvirtualclassmethod__",
        new Class[]{Class.class, boolean.class})).fpcDeepCopy(procVar);
    return ((CreateBoolProcVar) procVar).invoke(call_virtual);
  }
  public static TPlCP862 create__fpcvirtualclassmethod__(Class cls, boolean call_virtual) {
    TPlCP862 result = new TPlCP862(call_virtual);
    return result;
  }
  protected static boolean allowSerializationData(Class cls) {
    return TPlASCII.allowSerializationData(cls);
  }
  /**
   * Forwards to the same-named TPlASCII method, so the result is the parent's answer for cls.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
    boolean result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
    return result;
  }
  /**
   * Contains no statements, so the static block's call sets nothing up.
   */
  public static void fpc_init_typed_consts_helper() {
  }
  @Override
  public String getAliases() {
    String result = "";
    // Five names split by bare commas, starting with dos-862 and ending with csPC862LatinHebrew.
    result = "dos-862,ibm862,cp862,862,csPC862LatinHebrew";
    return result;
  }
  @Override
  public String getCategory() {
    String result = "";
    result = "Hebrew";
    return result;
  }
  @Override
  public String getDescription() {
    String result = "";
    result = "Hebrew (IBM-862)";
    return result;
  }
  static {
    fpc_init_typed_consts_helper();
  }
  private static final class CreateProcVar extends FpcBaseProcVarType {
    public CreateProcVar() {
    }
    public CreateProcVar(Object o, String name, Class[] params) {
      super(o, name, params);
    }
    public CreateProcVar(TMethod method) {
      super(method);
    }
    /**
     * Invokes the bound factory with no explicit arguments and casts the returned object to
     * TPlCP862.
     */
    public final TPlCP862 invoke() {
      return (TPlCP862) invokeObjectFunc(new Object[0]);
    }
  }
  private static final class CreateIntProcVar extends FpcBaseProcVarType {
    public CreateIntProcVar() {
    }
    public CreateIntProcVar(Object o, String name, Class[] params) {
      super(o, name, params);
    }
    public CreateIntProcVar(TMethod method) {
      super(method);
    }
    public final TPlCP862 invoke(int alloc) {
      return (TPlCP862) invokeObjectFunc(new Object[]{alloc});
    }
  }
  private static final class CreateBoolProcVar extends FpcBaseProcVarType {
    public CreateBoolProcVar() {
    }
    public CreateBoolProcVar(Object o, String name, Class[] params) {
      super(o, name, params);
    }
    public CreateBoolProcVar(TMethod method) {
      super(method);
    }
    public final TPlCP862 invoke(boolean call_virtual) {
      // call_virtual is boxed into a one-element array; a result of another type makes the cast
      // throw ClassCastException.
      return (TPlCP862) invokeObjectFunc(new Object[]{call_virtual});
    }
  }
}
