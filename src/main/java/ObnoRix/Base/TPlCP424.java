/*
 * Describes the IBM EBCDIC Hebrew code page (cp424). Unlike the ASCII-based code pages, it builds
 * on TPlTableCharset and adds only its alias list, category and description. Construction takes
 * one of two routes: direct constructors that pass their argument to TPlTableCharset, or static
 * create overloads. A create overload binds a FpcBaseProcVarType helper to the static
 * create__fpcvirtualclassmethod__ of the given class and invokes it. The static initializer calls
 * an empty helper.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Representation of the cp424 codepage
 */
public class TPlCP424 extends TPlTableCharset {
  static {
    fpc_init_typed_consts_helper();
  }

  public TPlCP424() {
    super();
  }

  public TPlCP424(int _helperctorparam) {
    super(_helperctorparam);
  }

  public TPlCP424(boolean _helperctorparam) {
    super(_helperctorparam);
  }

  /**
   * Forwards to TPlTableCharset, not TPlASCII, because that is this class's parent.
   */
  protected static boolean allowSerializationData(Class cls) {
    return TPlTableCharset.allowSerializationData(cls);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
    return TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(cls);
  }

  public static TPlCP424 create(Class cls) {
    CreateNoArgs called = new CreateNoArgs();
    // The lookup is made against cls with the name and the parameter list {Class}, and the result
    // is deep-copied into called before the call.
    new CreateNoArgs(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(called);
    // Whatever the bound method returns is cast to TPlCP424.
    return called.invoke();
  }

  public static TPlCP424 create(Class cls, int _helperctorparam) {
    CreateIntArg called = new CreateIntArg();
    new CreateIntArg(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE}).fpcDeepCopy(called);
    // The int argument is boxed inside invoke and passed as the only element of the argument
    // array.
    return called.invoke(_helperctorparam);
  }

  public static TPlCP424 create(Class cls, boolean _helperctorparam) {
    CreateBoolArg called = new CreateBoolArg();
    new CreateBoolArg(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Boolean.TYPE}).fpcDeepCopy(called);
    // Boolean.TYPE makes the lookup match a primitive boolean parameter.
    return called.invoke(_helperctorparam);
  }

  /**
   * cls goes unused here; the result is always a fresh TPlCP424.
   */
  public static TPlCP424 create__fpcvirtualclassmethod__(Class cls) {
    return new TPlCP424();
  }

  public static TPlCP424 create__fpcvirtualclassmethod__(Class cls, int _helperctorparam) {
    return new TPlCP424(_helperctorparam);
  }

  public static TPlCP424 create__fpcvirtualclassmethod__(Class cls, boolean _helperctorparam) {
    return new TPlCP424(_helperctorparam);
  }

  public static void fpc_init_typed_consts_helper() {
  }

  @Override
  public String getAliases() {
    // Seven comma-separated names, mixing EBCDIC, IBM and cp spellings with the bare number.
    return "x-ebcdic-hebrew,ibm-424,cp424,ibm424,424,ebcdic-cp-he,csIBM424";
  }

  @Override
  public String getCategory() {
    return "Hebrew";
  }

  @Override
  public String getDescription() {
    return "IBM EBCDIC Israel (Hebrew)";
  }

  /**
   * Typed wrapper whose invoke takes a boolean and returns TPlCP424.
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

    public final TPlCP424 invoke(boolean formal) {
      return (TPlCP424)invokeObjectFunc(new Object[]{Boolean.valueOf(formal)});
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

    /**
     * The parameter name matches the constructor argument it ends up carrying.
     */
    public final TPlCP424 invoke(int _helperctorparam) {
      return (TPlCP424)invokeObjectFunc(new Object[]{Integer.valueOf(_helperctorparam)});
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

    /**
     * Calls the bound function with an empty argument array.
     */
    public final TPlCP424 invoke() {
      return (TPlCP424)invokeObjectFunc(new Object[0]);
    }
  }
}
