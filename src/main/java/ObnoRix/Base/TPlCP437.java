/*
 * Describes the IBM-437 (United States) code page. It extends TPlASCII and overrides only the
 * three descriptive getters, which return fixed strings. Constructors forward their int or boolean
 * argument to TPlASCII unchanged. Each static create overload builds a FpcBaseProcVarType helper
 * bound to create__fpcvirtualclassmethod__ for the given class and parameter types, copies that
 * binding into a fresh helper, and returns the invoked result cast to TPlCP437. The
 * fpc_init_typed_consts_helper called at class load has an empty body.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Representation of the cp437 charset
 */
public class TPlCP437 extends TPlASCII {
  static {
    fpc_init_typed_consts_helper();
  }

  public TPlCP437() {
    super();
  }

  public TPlCP437(int _helperctorparam) {
    super(_helperctorparam);
  }

  public TPlCP437(boolean _helperctorparam) {
    super(_helperctorparam);
  }

  /**
   * Gives the same answer as TPlASCII for any cls.
   */
  protected static boolean allowSerializationData(Class cls) {
    return TPlASCII.allowSerializationData(cls);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
  }

  /**
   * used internally for constructing instances of TPlCP437 and its descendents
   */
  public static TPlCP437 create(Class cls) {
    CreateNoArgs called = new CreateNoArgs();
    // Binding happens on a throwaway instance; fpcDeepCopy moves the binding into called.
    new CreateNoArgs(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(called);
    // invokeObjectFunc returns Object, so the cast to TPlCP437 is checked only at run time.
    return called.invoke();
  }

  /**
   * used internally for constructing instances of TPlCP437 and its descendents
   */
  public static TPlCP437 create(Class cls, int _helperctorparam) {
    CreateIntArg called = new CreateIntArg();
    // The parameter types (Class, primitive int) must match the target method exactly, or the
    // lookup finds nothing to bind.
    new CreateIntArg(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE}).fpcDeepCopy(called);
    return called.invoke(_helperctorparam);
  }

  /**
   * used internally for constructing instances of TPlCP437 and its descendents
   */
  public static TPlCP437 create(Class cls, boolean _helperctorparam) {
    CreateBoolArg called = new CreateBoolArg();
    // Same flow as the other two overloads, with a boolean argument.
    new CreateBoolArg(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Boolean.TYPE}).fpcDeepCopy(called);
    return called.invoke(_helperctorparam);
  }

  /**
   * The Class argument is ignored; a plain TPlCP437 is returned.
   */
  public static TPlCP437 create__fpcvirtualclassmethod__(Class cls) {
    return new TPlCP437();
  }

  public static TPlCP437 create__fpcvirtualclassmethod__(Class cls, int _helperctorparam) {
    return new TPlCP437(_helperctorparam);
  }

  /**
   * The boolean goes straight to the TPlASCII constructor.
   */
  public static TPlCP437 create__fpcvirtualclassmethod__(Class cls, boolean _helperctorparam) {
    return new TPlCP437(_helperctorparam);
  }

  public static void fpc_init_typed_consts_helper() {
  }
  @Override
  public String getAliases() {
    // Seven comma-separated aliases with no spaces, ending with the bare number.
    return "ibm437,ibm-437,cp437,cspc8,codepage437,csPC8CodePage437,437";
  }

  @Override
  public String getCategory() {
    return "United States";
  }

  @Override
  public String getDescription() {
    return "United States (IBM-437)";
  }

  /**
   * Wraps a bound function that takes a boolean and returns TPlCP437.
   */
  private static final class CreateBoolArg extends FpcBaseProcVarType {
    public CreateBoolArg() {
      super();
    }

    public CreateBoolArg(Object object, String methodName, Class[] paramTypes) {
      super(object, methodName, paramTypes);
    }

    public CreateBoolArg(TMethod data) {
      super(data);
    }

    /**
     * Boolean.valueOf boxes the argument into the one-element array that invokeObjectFunc expects.
     */
    public final TPlCP437 invoke(boolean formal) {
      return (TPlCP437)invokeObjectFunc(new Object[]{Boolean.valueOf(formal)});
    }
  }

  private static final class CreateIntArg extends FpcBaseProcVarType {
    public CreateIntArg() {
      super();
    }

    public CreateIntArg(Object object, String methodName, Class[] paramTypes) {
      super(object, methodName, paramTypes);
    }

    public CreateIntArg(TMethod data) {
      super(data);
    }

    public final TPlCP437 invoke(int _helperctorparam) {
      // The result is cast to TPlCP437; any other return type throws ClassCastException.
      return (TPlCP437)invokeObjectFunc(new Object[]{Integer.valueOf(_helperctorparam)});
    }
  }

  private static final class CreateNoArgs extends FpcBaseProcVarType {
    public CreateNoArgs() {
      super();
    }

    public CreateNoArgs(Object object, String methodName, Class[] paramTypes) {
      super(object, methodName, paramTypes);
    }

    public CreateNoArgs(TMethod data) {
      super(data);
    }

    public final TPlCP437 invoke() {
      // Passes no arguments, which matches the no-argument create overload.
      return (TPlCP437)invokeObjectFunc(new Object[0]);
    }
  }
}
