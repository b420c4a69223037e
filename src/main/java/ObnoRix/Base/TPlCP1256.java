/*
 * Describes the Arabic Windows-1256 code page as a TPlASCII subclass, adding only fixed category,
 * description and alias strings. Each public create overload takes a Class and builds a private
 * procedure-variable wrapper around create__fpcvirtualclassmethod__ whose parameter-type list
 * matches that overload. It then calls invoke, which boxes the values, calls invokeObjectFunc and
 * casts the result to TPlCP1256. The create__fpcvirtualclassmethod__ overloads finish by calling
 * the constructor with the same argument.
 */
package ObnoRix.Base;

public class TPlCP1256 extends TPlASCII
{

  /*
   * Typed constants initialization
   */
  public static void fpc_init_typed_consts_helper() {

  }

  /*
   * Class constructors, methods, properties
   */
  public TPlCP1256() {

  }

  public TPlCP1256(boolean aFlag) {
    super(aFlag);
  }

  public TPlCP1256(int aValue) {
    super(aValue);
  }

  public static TPlCP1256 create(Class aSelf) {
    // The parameter-type list begins with Class.class, and its length selects the one-parameter
    // target from the three overloads.
    return (new ClassMethodNoArg(aSelf, "create__fpcvirtualclassmethod__", new Class[]{Class.class})).invoke();
  }

  public static TPlCP1256 create(Class aSelf, boolean aFlag) {
    // boolean.class names the primitive parameter of the target overload; aFlag is autoboxed when
    // invoke builds the array.
    return (new ClassMethodBool(aSelf, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class})).invoke(aFlag);
  }

  protected static boolean allowSerializationData(Class aSelf) {
    // Passes aSelf straight to TPlASCII, so this class inherits the parent's answer.
    return TPlASCII.allowSerializationData(aSelf);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class aSelf) {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(aSelf);
  }

  public static TPlCP1256 create__fpcvirtualclassmethod__(Class aSelf, boolean aFlag) {
    return new TPlCP1256(aFlag);
  }

  public static TPlCP1256 create(Class aSelf, int aValue) {
    // Example: create(c, 9) targets the (Class, int) overload, and invoke(9) sends an array
    // holding Integer 9.
    return (new ClassMethodInt(aSelf, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class})).invoke(aValue);
  }

  public static TPlCP1256 create__fpcvirtualclassmethod__(Class aSelf) {
    return new TPlCP1256();
  }

  public static TPlCP1256 create__fpcvirtualclassmethod__(Class aSelf, int aValue) {
    // Constructs directly without using aSelf, which ends the int dispatch path.
    return new TPlCP1256(aValue);
  }

  @Override
  public String getCategory() {
    return "Arabic";
  }

  @Override
  public String getDescription() {
    return "Arabic (Windows-1256)";
  }

  @Override
  public String getAliases() {
    // Aliases are a single comma-separated string with no spaces.
    return "windows-1256,x-cp1256,cp1256,1256";
  }
  
  
  /*
   * Procedure-variable wrappers used to dispatch the virtual class constructors
   */
  private static final class ClassMethodNoArg extends org.freepascal.rtl.FpcBaseProcVarType
  {
    
    /*
     * Standard method type constructors
     */
    public ClassMethodNoArg() {
      super();
    }
    
    public ClassMethodNoArg(Object aSelf, String aMethodName, Class aArguments[]) {
      super(aSelf, aMethodName, aArguments);
    }
    
    public ClassMethodNoArg(org.freepascal.rtl.TMethod aFuncvar) {
      super(aFuncvar);
    }
    
    /*
     * Invoke method and convert the result
     */
    public final TPlCP1256 invoke() {
      // The empty array matches the no-value overload, and the cast narrows the Object result to
      // TPlCP1256.
      return (TPlCP1256)invokeObjectFunc(new Object[]{});
    }
  }
  
  private static final class ClassMethodInt extends org.freepascal.rtl.FpcBaseProcVarType
  {
    
    /*
     * Standard method type constructors
     */
    public ClassMethodInt() {
      super();
    }
    
    public ClassMethodInt(Object aSelf, String aMethodName, Class aArguments[]) {
      super(aSelf, aMethodName, aArguments);
    }
    
    public ClassMethodInt(org.freepascal.rtl.TMethod aFuncvar) {
      super(aFuncvar);
    }
    
    /*
     * Invoke method and convert the result
     */
    public final TPlCP1256 invoke(int aValue) {
      // aValue is autoboxed to Integer in the argument array.
      return (TPlCP1256)invokeObjectFunc(new Object[]{aValue});
    }
  }
  
  private static final class ClassMethodBool extends org.freepascal.rtl.FpcBaseProcVarType
  {
    
    /*
     * Standard method type constructors
     */
    public ClassMethodBool() {
      super();
    }
    
    public ClassMethodBool(Object aSelf, String aMethodName, Class aArguments[]) {
      super(aSelf, aMethodName, aArguments);
    }
    
    public ClassMethodBool(org.freepascal.rtl.TMethod aFuncvar) {
      super(aFuncvar);
    }
    
    /*
     * Invoke method and convert the result
     */
    public final TPlCP1256 invoke(boolean aFlag) {
      // A result of any other type would make this cast throw ClassCastException.
      return (TPlCP1256)invokeObjectFunc(new Object[]{aFlag});
    }
  }


  static
  {
    // The static initializer calls the empty typed-constant helper once at class initialization.
    fpc_init_typed_consts_helper();
  }
  
}
