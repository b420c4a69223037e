/*
 * Describes the Greek Windows-1253 code page as a TPlASCII variant that supplies only its own
 * category, description and alias strings. Each public create overload takes a Class and wraps the
 * static method named create__fpcvirtualclassmethod__ with a matching parameter-type list in a
 * private procedure-variable object. It then calls invoke, which passes the boxed arguments to
 * invokeObjectFunc and casts the result back to TPlCP1253. The create__fpcvirtualclassmethod__
 * overloads end that chain by calling the matching constructor.
 */
package ObnoRix.Base;

public class TPlCP1253 extends TPlASCII
{

  /*
   * Typed constants initialization
   */
  public static void fpc_init_typed_consts_helper() {

  }

  /*
   * Class constructors, methods, properties
   */
  public TPlCP1253() {

  }

  public TPlCP1253(boolean aFlag) {
    super(aFlag);
  }

  public TPlCP1253(int aValue) {
    super(aValue);
  }

  public static TPlCP1253 create(Class aSelf) {
    // The Class array lists the target's parameter types with Class.class first, so it selects the
    // one-parameter create__fpcvirtualclassmethod__ and not the boolean or int overloads.
    return (new ClassMethodNoArg(aSelf, "create__fpcvirtualclassmethod__", new Class[]{Class.class})).invoke();
  }

  public static TPlCP1253 create(Class aSelf, boolean aFlag) {
    // boolean.class, not Boolean.class, is listed because the target parameter is primitive; aFlag
    // is autoboxed when invoke builds its argument array.
    return (new ClassMethodBool(aSelf, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class})).invoke(aFlag);
  }

  protected static boolean allowSerializationData(Class aSelf) {
    // Forwards the same aSelf to the parent's static check, so this class adds no serialization
    // rule of its own.
    return TPlASCII.allowSerializationData(aSelf);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class aSelf) {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(aSelf);
  }

  public static TPlCP1253 create__fpcvirtualclassmethod__(Class aSelf, boolean aFlag) {
    return new TPlCP1253(aFlag);
  }

  public static TPlCP1253 create(Class aSelf, int aValue) {
    // For create(c, 7) the wrapper targets the (Class, int) overload, and invoke(7) sends an array
    // holding Integer 7.
    return (new ClassMethodInt(aSelf, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class})).invoke(aValue);
  }

  public static TPlCP1253 create__fpcvirtualclassmethod__(Class aSelf) {
    return new TPlCP1253();
  }

  public static TPlCP1253 create__fpcvirtualclassmethod__(Class aSelf, int aValue) {
    // aSelf plays no part here, so the int dispatch always yields a TPlCP1253 built with aValue.
    return new TPlCP1253(aValue);
  }

  @Override
  public String getCategory() {
    return "South European";
  }

  @Override
  public String getDescription() {
    return "Greek (Windows-1253)";
  }

  @Override
  public String getAliases() {
    // All alias names sit in one comma-separated string with no spaces.
    return "windows-1253,x-cp1253,cp1253,1253";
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
    public final TPlCP1253 invoke() {
      // invokeObjectFunc returns Object, so the cast narrows it, and a different result type would
      // throw ClassCastException.
      return (TPlCP1253)invokeObjectFunc(new Object[]{});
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
    public final TPlCP1253 invoke(int aValue) {
      return (TPlCP1253)invokeObjectFunc(new Object[]{aValue});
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
    public final TPlCP1253 invoke(boolean aFlag) {
      // aFlag is autoboxed to Boolean inside the Object array before invokeObjectFunc receives it.
      return (TPlCP1253)invokeObjectFunc(new Object[]{aFlag});
    }
  }


  static
  {
    // Runs the empty typed-constant helper once, when the class is first initialized.
    fpc_init_typed_consts_helper();
  }
  
}
