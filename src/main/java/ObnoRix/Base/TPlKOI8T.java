/*
 * Declares a Cyrillic/Tajik KOI8-T charset over TPlASCII, giving only its alias, description and
 * category and inheriting everything else. The static create overloads pass selfClass and the name
 * create__fpcvirtualclassmethod__ to a procedure-variable wrapper, and those overloads always
 * build a TPlKOI8T, whatever class arrives.
 */
package ObnoRix.Base;

public 
class TPlKOI8T extends TPlASCII
{


  @Override
  public  String getAliases()
  {
    // A single alias with no comma, unlike the lists in TPlKOI8R and TPlKOI8RU.
    return "koi8-t";
  }

  @Override
  public  String getDescription()
  {
    return "Cyrillic/Tajik (KOI8-T)";
  }

  @Override
  public  String getCategory()
  {
    // Matches the category returned by TPlKOI8R and TPlKOI8RU.
    return "Cyrillic";
  }

  static
  {
    // Invokes the empty helper once at class load.
    fpc_init_typed_consts_helper();
  }





  public TPlKOI8T()
  {
      super();
  }
  /**
   * Constructors hand their argument to TPlASCII untouched; no fields are declared.
   */
  public TPlKOI8T(int options)
  {
      super(options);
  }
  public TPlKOI8T(boolean serializing)
  {
      super(serializing);
  }


  /**
   * Static, so it hides TPlASCII's method instead of overriding it.
   */
  protected static boolean allowSerializationData(Class selfClass) {
    return TPlASCII.allowSerializationData(selfClass);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class selfClass) {
return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(selfClass);
}


/**
 * selfClass plays no part; each overload builds a TPlKOI8T.
 */
public static TPlKOI8T create__fpcvirtualclassmethod__(Class selfClass) {
  return new TPlKOI8T();
}

public static TPlKOI8T create__fpcvirtualclassmethod__(Class selfClass, int options) {
  return new TPlKOI8T(options);
}

public static TPlKOI8T create__fpcvirtualclassmethod__(Class selfClass, boolean serializing) {
  return new TPlKOI8T(serializing);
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

  public final TPlKOI8T invoke() {
    Object[] args = new Object[] {
    };
    // The cast makes a binding that returns any other type fail with ClassCastException.
    return ((TPlKOI8T) invokeObjectFunc(args));
  }
}


/**
 * Makes a wrapper from selfClass, the method name and a (Class) signature, deep-copies it into
 * procvar and invokes the copy.
 */
public static TPlKOI8T create(Class selfClass) {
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

  public final TPlKOI8T invoke(int options) {
    Object[] args = new Object[] {
    options
    };
    return ((TPlKOI8T) invokeObjectFunc(args));
  }
}


/**
 * Same steps with a (Class, int) signature; options is the one argument to invoke.
 */
public static TPlKOI8T create(Class selfClass, int options) {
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

  public final TPlKOI8T invoke(boolean serializing) {
    Object[] args = new Object[] {
    serializing
    };
    return ((TPlKOI8T) invokeObjectFunc(args));
  }
}


/**
 * Same steps with a (Class, boolean) signature, forwarding serializing.
 */
public static TPlKOI8T create(Class selfClass, boolean serializing) {
  CreateWithFlag procvar = new CreateWithFlag();
  ((CreateWithFlag) (new CreateWithFlag(selfClass, "create__fpcvirtualclassmethod__", new Class[] {
  Class.class,
  boolean.class
  }))).fpcDeepCopy(procvar);
  return ((CreateWithFlag) procvar).invoke(serializing);
}




  /**
   * Empty body, still called by the static block.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }
}
