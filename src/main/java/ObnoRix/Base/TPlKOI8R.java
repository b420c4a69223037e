/*
 * Declares a Cyrillic KOI8-R charset on top of TPlASCII, supplying only its alias list,
 * description and category; everything else is inherited. The static create overloads route
 * through a procedure-variable wrapper bound to the class argument and the name
 * create__fpcvirtualclassmethod__, whose overloads build a TPlKOI8R whatever class they receive.
 */
package ObnoRix.Base;

public 
class TPlKOI8R extends TPlASCII
{


  @Override
  public  String getAliases()
  {
    // One comma-separated string with no spaces; splitting on commas gives six names, the first
    // being koi8-r.
    return "koi8-r,csKOI8R,koi,koi8,koi8r,20866";
  }

  @Override
  public  String getDescription()
  {
    return "Cyrillic (KOI8-R)";
  }

  @Override
  public  String getCategory()
  {
    // TPlKOI8RU and TPlKOI8T return the same category string.
    return "Cyrillic";
  }

  static
  {
    // Runs the empty helper once at class load.
    fpc_init_typed_consts_helper();
  }





  public TPlKOI8R()
  {
      super();
  }
  /**
   * Constructors forward to TPlASCII unchanged; the class declares no fields.
   */
  public TPlKOI8R(int options)
  {
      super(options);
  }
  public TPlKOI8R(boolean serializing)
  {
      super(serializing);
  }


  /**
   * Static, so this hides TPlASCII's method rather than overriding it.
   */
  protected static boolean allowSerializationData(Class selfClass) {
    return TPlASCII.allowSerializationData(selfClass);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class selfClass) {
return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(selfClass);
}


/**
 * selfClass is unused; each overload constructs a TPlKOI8R directly.
 */
public static TPlKOI8R create__fpcvirtualclassmethod__(Class selfClass) {
  return new TPlKOI8R();
}

public static TPlKOI8R create__fpcvirtualclassmethod__(Class selfClass, int options) {
  return new TPlKOI8R(options);
}

public static TPlKOI8R create__fpcvirtualclassmethod__(Class selfClass, boolean serializing) {
  return new TPlKOI8R(serializing);
}

private static final class CreateNoArg extends org.freepascal.rtl.FpcBaseProcVarType {
  public CreateNoArg() {
  }

  public CreateNoArg(org.freepascal.rtl.TMethod method) {
    super(method);
  }

  public CreateNoArg(java.lang.Object data, String methodName, Class[] argsClasses) {
    super(data, methodName, argsClasses);
  }

  public final TPlKOI8R invoke() {
    Object[] args = new Object[] {
    };
    // The cast means a bound method returning another type fails with ClassCastException.
    return ((TPlKOI8R) invokeObjectFunc(args));
  }
}


/**
 * Builds a wrapper from selfClass, the method name and a (Class) signature, deep-copies it into
 * procvar and invokes the copy.
 */
public static TPlKOI8R create(Class selfClass) {
  CreateNoArg procvar = new CreateNoArg();
  ((CreateNoArg) (new CreateNoArg(selfClass, "create__fpcvirtualclassmethod__", new Class[] {
  Class.class
  }))).fpcDeepCopy(procvar);
  return ((CreateNoArg) procvar).invoke();
}


private static final class CreateWithOption extends org.freepascal.rtl.FpcBaseProcVarType {
  public CreateWithOption() {
  }

  public CreateWithOption(org.freepascal.rtl.TMethod method) {
    super(method);
  }

  public CreateWithOption(java.lang.Object data, String methodName, Class[] argsClasses) {
    super(data, methodName, argsClasses);
  }

  public final TPlKOI8R invoke(int options) {
    Object[] args = new Object[] {
    options
    };
    return ((TPlKOI8R) invokeObjectFunc(args));
  }
}


/**
 * Same route with a (Class, int) signature; options is the only invoke argument.
 */
public static TPlKOI8R create(Class selfClass, int options) {
  CreateWithOption procvar = new CreateWithOption();
  ((CreateWithOption) (new CreateWithOption(selfClass, "create__fpcvirtualclassmethod__", new Class[] {
  Class.class,
  int.class
  }))).fpcDeepCopy(procvar);
  return ((CreateWithOption) procvar).invoke(options);
}


private static final class CreateWithFlag extends org.freepascal.rtl.FpcBaseProcVarType {
  public CreateWithFlag() {
  }

  public CreateWithFlag(org.freepascal.rtl.TMethod method) {
    super(method);
  }

  public CreateWithFlag(java.lang.Object data, String methodName, Class[] argsClasses) {
    super(data, methodName, argsClasses);
  }

  public final TPlKOI8R invoke(boolean serializing) {
    Object[] args = new Object[] {
    serializing
    };
    return ((TPlKOI8R) invokeObjectFunc(args));
  }
}


/**
 * Same route with a (Class, boolean) signature, forwarding serializing.
 */
public static TPlKOI8R create(Class selfClass, boolean serializing) {
  CreateWithFlag procvar = new CreateWithFlag();
  ((CreateWithFlag) (new CreateWithFlag(selfClass, "create__fpcvirtualclassmethod__", new Class[] {
  Class.class,
  boolean.class
  }))).fpcDeepCopy(procvar);
  return ((CreateWithFlag) procvar).invoke(serializing);
}




  /**
   * Empty, though the static block calls it.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }
}
