/*
 * Declares a Cyrillic KOI8-RU charset over TPlASCII by giving just its aliases, description and
 * category, and it inherits all other behaviour. Its static create overloads hand selfClass and
 * the name create__fpcvirtualclassmethod__ to a procedure-variable wrapper, and the matching
 * overloads always build a TPlKOI8RU regardless of the class passed.
 */
package ObnoRix.Base;

public 
class TPlKOI8RU extends TPlASCII
{


  @Override
  public  String getAliases()
  {
    // Comma-separated with no spaces; splitting on commas gives three names, starting with
    // koi8-ru.
    return "koi8-ru,csKOI8RU,koi8ru";
  }

  @Override
  public  String getDescription()
  {
    return "Cyrillic/Russian-Belarusian-Ukrainian (KOI8-RU)";
  }

  @Override
  public  String getCategory()
  {
    // Same category string as TPlKOI8R and TPlKOI8T.
    return "Cyrillic";
  }

  static
  {
    // Calls the empty helper once when the class loads.
    fpc_init_typed_consts_helper();
  }





  public TPlKOI8RU()
  {
      super();
  }
  /**
   * Each constructor forwards its argument to TPlASCII; no fields are declared here.
   */
  public TPlKOI8RU(int options)
  {
      super(options);
  }
  public TPlKOI8RU(boolean serializing)
  {
      super(serializing);
  }


  /**
   * A static method, so it hides rather than overrides TPlASCII's version.
   */
  protected static boolean allowSerializationData(Class selfClass) {
    return TPlASCII.allowSerializationData(selfClass);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class selfClass) {
return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(selfClass);
}


/**
 * Ignores selfClass; every overload returns a new TPlKOI8RU.
 */
public static TPlKOI8RU create__fpcvirtualclassmethod__(Class selfClass) {
  return new TPlKOI8RU();
}

public static TPlKOI8RU create__fpcvirtualclassmethod__(Class selfClass, int options) {
  return new TPlKOI8RU(options);
}

public static TPlKOI8RU create__fpcvirtualclassmethod__(Class selfClass, boolean serializing) {
  return new TPlKOI8RU(serializing);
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

  public final TPlKOI8RU invoke() {
    Object[] args = new Object[] {
    };
    // Casting the wrapper's result means a binding that returns another type throws
    // ClassCastException.
    return ((TPlKOI8RU) invokeObjectFunc(args));
  }
}


/**
 * Wraps selfClass, the method name and a (Class) signature, deep-copies the wrapper into procvar
 * and invokes that copy.
 */
public static TPlKOI8RU create(Class selfClass) {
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

  public final TPlKOI8RU invoke(int options) {
    Object[] args = new Object[] {
    options
    };
    return ((TPlKOI8RU) invokeObjectFunc(args));
  }
}


/**
 * As above but with a (Class, int) signature; options is passed as the sole invoke argument.
 */
public static TPlKOI8RU create(Class selfClass, int options) {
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

  public final TPlKOI8RU invoke(boolean serializing) {
    Object[] args = new Object[] {
    serializing
    };
    return ((TPlKOI8RU) invokeObjectFunc(args));
  }
}


/**
 * As above with a (Class, boolean) signature, passing serializing on.
 */
public static TPlKOI8RU create(Class selfClass, boolean serializing) {
  CreateWithFlag procvar = new CreateWithFlag();
  ((CreateWithFlag) (new CreateWithFlag(selfClass, "create__fpcvirtualclassmethod__", new Class[] {
  Class.class,
  boolean.class
  }))).fpcDeepCopy(procvar);
  return ((CreateWithFlag) procvar).invoke(serializing);
}




  /**
   * Has no body; the static block still calls it.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }
}
