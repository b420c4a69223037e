/*
 * Describes the Vietnamese Windows-1258 code page by overriding the alias, category and
 * description getters of TPlASCII and inheriting everything else. There are two ways to get an
 * instance: call a constructor directly, or call a static create overload with a Class. A create
 * overload resolves create__fpcvirtualclassmethod__ with matching parameter types through a
 * FpcBaseProcVarType subclass and returns whatever that call yields, cast to TPlCP1258. Class
 * loading runs the empty fpc_init_typed_consts_helper.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Representation of the cp1258 codepage
 */
public class TPlCP1258 extends TPlASCII {
  static {
    fpc_init_typed_consts_helper();
  }

  public TPlCP1258() {
    super();
  }

  public TPlCP1258(int _helperctorparam) {
    super(_helperctorparam);
  }

  public TPlCP1258(boolean _helperctorparam) {
    super(_helperctorparam);
  }

  /**
   * Pure delegation: the parent class decides for cls.
   */
  protected static boolean allowSerializationData(Class cls) {
    return TPlASCII.allowSerializationData(cls);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
  }

  /**
   * used internally for constructing instances of TPlCP1258 and its descendents
   */
  public static TPlCP1258 create(Class cls) {
    CreateNoArgs called = new CreateNoArgs();
    // The binding is made on a temporary helper and copied into called, and called is the one
    // invoked.
    new CreateNoArgs(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(called);
    // A failed lookup or call surfaces from the FpcBaseProcVarType machinery, because nothing here
    // catches it.
    return called.invoke();
  }

  /**
   * used internally for constructing instances of TPlCP1258 and its descendents
   */
  public static TPlCP1258 create(Class cls, int _helperctorparam) {
    CreateIntArg called = new CreateIntArg();
    // The parameter list is (Class, int), with a primitive int, so it matches the second
    // create__fpcvirtualclassmethod__ overload.
    new CreateIntArg(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE}).fpcDeepCopy(called);
    return called.invoke(_helperctorparam);
  }

  /**
   * used internally for constructing instances of TPlCP1258 and its descendents
   */
  public static TPlCP1258 create(Class cls, boolean _helperctorparam) {
    CreateBoolArg called = new CreateBoolArg();
    // The parameter list is (Class, boolean), which matches the third overload.
    new CreateBoolArg(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Boolean.TYPE}).fpcDeepCopy(called);
    return called.invoke(_helperctorparam);
  }

  /**
   * Ignores cls and returns a new TPlCP1258 each time.
   */
  public static TPlCP1258 create__fpcvirtualclassmethod__(Class cls) {
    return new TPlCP1258();
  }

  /**
   * The int is passed on untouched to the TPlASCII constructor.
   */
  public static TPlCP1258 create__fpcvirtualclassmethod__(Class cls, int _helperctorparam) {
    return new TPlCP1258(_helperctorparam);
  }

  public static TPlCP1258 create__fpcvirtualclassmethod__(Class cls, boolean _helperctorparam) {
    return new TPlCP1258(_helperctorparam);
  }

  public static void fpc_init_typed_consts_helper() {
  }
  @Override
  public String getAliases() {
    // Four alias forms in one comma-separated string.
    return "windows-1258,x-cp1258,cp1258,1258";
  }

  @Override
  public String getCategory() {
    return "Southeast Asian";
  }

  @Override
  public String getDescription() {
    return "Vietnamese (Windows-1258)";
  }

  /**
   * The boolean passed to invoke is the only argument given to the bound function.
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
     * The cast is unchecked until run time, so a bound method returning another class throws
     * ClassCastException.
     */
    public final TPlCP1258 invoke(boolean formal) {
      return (TPlCP1258)invokeObjectFunc(new Object[]{Boolean.valueOf(formal)});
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

    public final TPlCP1258 invoke(int _helperctorparam) {
      // The int is boxed with Integer.valueOf before it goes into the argument array.
      return (TPlCP1258)invokeObjectFunc(new Object[]{Integer.valueOf(_helperctorparam)});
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

    public final TPlCP1258 invoke() {
      // An empty array is passed, so the bound function receives no arguments beyond what the
      // binding itself supplies.
      return (TPlCP1258)invokeObjectFunc(new Object[0]);
    }
  }
}
