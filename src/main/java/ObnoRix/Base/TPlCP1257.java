/*
 * Describes the Baltic Windows-1257 code page by adding its alias list, category and description
 * to what TPlASCII already provides. Instances come from the public constructors, which pass their
 * argument on to the parent, or from the static create overloads. Each create overload binds a
 * FpcBaseProcVarType helper to the static create__fpcvirtualclassmethod__ of the given class and
 * then calls it through that helper. The static initializer runs fpc_init_typed_consts_helper
 * once, when the class is loaded, and that method's body is empty.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Representation of the cp1257 codepage
 */
public class TPlCP1257 extends TPlASCII {
  static {
    fpc_init_typed_consts_helper();
  }

  public TPlCP1257() {
    super();
  }

  public TPlCP1257(int _helperctorparam) {
    super(_helperctorparam);
  }

  public TPlCP1257(boolean _helperctorparam) {
    super(_helperctorparam);
  }

  /**
   * Adds no rule of its own, so the answer for cls is whatever TPlASCII decides.
   */
  protected static boolean allowSerializationData(Class cls) {
    return TPlASCII.allowSerializationData(cls);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
  }

  /**
   * used internally for constructing instances of TPlCP1257 and its descendents
   */
  public static TPlCP1257 create(Class cls) {
    CreateNoArgs called = new CreateNoArgs();
    // A second helper is bound by method name and parameter types on cls, and its binding is then
    // deep-copied into called, so called is the object that makes the call. The Class.class entry
    // matches the leading Class parameter of the target method.
    new CreateNoArgs(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(called);
    // The result is cast to TPlCP1257, so a bound method that returns some other type fails here
    // with ClassCastException.
    return called.invoke();
  }

  /**
   * used internally for constructing instances of TPlCP1257 and its descendents
   */
  public static TPlCP1257 create(Class cls, int _helperctorparam) {
    CreateIntArg called = new CreateIntArg();
    // Integer.TYPE rather than Integer.class, so the lookup matches the overload that takes a
    // primitive int.
    new CreateIntArg(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE}).fpcDeepCopy(called);
    // Only the int goes into the argument array; cls is not passed as an argument.
    return called.invoke(_helperctorparam);
  }

  /**
   * used internally for constructing instances of TPlCP1257 and its descendents
   */
  public static TPlCP1257 create(Class cls, boolean _helperctorparam) {
    CreateBoolArg called = new CreateBoolArg();
    // Boolean.TYPE selects the (Class, boolean) overload, not one that takes a boxed Boolean.
    new CreateBoolArg(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Boolean.TYPE}).fpcDeepCopy(called);
    return called.invoke(_helperctorparam);
  }

  /**
   * cls is never read, so this always builds a plain TPlCP1257 with the no-argument constructor.
   */
  public static TPlCP1257 create__fpcvirtualclassmethod__(Class cls) {
    return new TPlCP1257();
  }

  public static TPlCP1257 create__fpcvirtualclassmethod__(Class cls, int _helperctorparam) {
    return new TPlCP1257(_helperctorparam);
  }

  public static TPlCP1257 create__fpcvirtualclassmethod__(Class cls, boolean _helperctorparam) {
    return new TPlCP1257(_helperctorparam);
  }

  public static void fpc_init_typed_consts_helper() {
  }

  /**
   * Charset aliases
   */
  @Override
  public String getAliases() {
    // A single comma-separated string with no spaces: three spellings of the code page name plus
    // the bare number.
    return "windows-1257,x-cp1257,cp1257,1257";
  }

  /**
   * Charset category
   */
  @Override
  public String getCategory() {
    return "Baltic";
  }

  /**
   * Charset description
   */
  @Override
  public String getDescription() {
    return "Baltic (Windows-1257)";
  }

  /**
   * Calls a bound function that takes one boolean and returns a TPlCP1257; CreateIntArg and
   * CreateNoArgs follow the same pattern for an int and for no argument.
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

    public final TPlCP1257 invoke(boolean formal) {
      // The boolean is boxed into a one-element array, which is the form invokeObjectFunc takes
      // its arguments in.
      return (TPlCP1257)invokeObjectFunc(new Object[]{Boolean.valueOf(formal)});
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

    public final TPlCP1257 invoke(int _helperctorparam) {
      return (TPlCP1257)invokeObjectFunc(new Object[]{Integer.valueOf(_helperctorparam)});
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

    public final TPlCP1257 invoke() {
      return (TPlCP1257)invokeObjectFunc(new Object[0]);
    }
  }
}
