/*
 * Declares a charset class that takes all its behaviour from TPlASCII and adds only a category, a
 * description and an alias string for Georgian (PS). The three constructors pass their argument
 * straight to the superclass, and each create__fpcvirtualclassmethod__ overload builds an instance
 * through the matching constructor. The create overloads reach those factories indirectly. Each
 * one binds a private FpcBaseProcVarType subclass to the class and method name, then calls its
 * typed invoke, which casts the returned object back to TPlGeorgianPS.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlGeorgianPS
  extends TPlASCII
{

  public TPlGeorgianPS()
  {
    super();
  }

  public TPlGeorgianPS(int dummy)
  {
    super(dummy);
  }

  public TPlGeorgianPS(boolean autoinit)
  {
    super(autoinit);
  }

  /**
   * Adds no rule of its own; the answer is whatever TPlASCII gives for the same class argument.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class AClass)
  {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(AClass);
  }

  public static TPlGeorgianPS create__fpcvirtualclassmethod__(Class AClass)
  {
    // AClass is not read here, so the result is a TPlGeorgianPS built with the no-argument
    // constructor whatever class is passed.
    return new TPlGeorgianPS();
  }

  public static TPlGeorgianPS create__fpcvirtualclassmethod__(Class AClass, int dummy)
  {
    return new TPlGeorgianPS(dummy);
  }

  public static TPlGeorgianPS create__fpcvirtualclassmethod__(Class AClass, boolean autoinit)
  {
    return new TPlGeorgianPS(autoinit);
  }

  // Dispatches to the class's create__fpcvirtualclassmethod__ looked up by name
  public static TPlGeorgianPS create(Class AClass)
  {
    // This empty holder receives the bound target through fpcDeepCopy on the next line, so it must
    // exist before that copy.
    NoArgCall call = new NoArgCall();
    // The lookup uses the method name plus the parameter types, here only Class, which selects the
    // one-argument factory rather than the int or boolean overload.
    new NoArgCall(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(call);
    return call.invoke();
  }

  public static TPlGeorgianPS create(Class AClass, int dummy)
  {
    IntArgCall call = new IntArgCall();
    // Adding int.class to the parameter types picks the int overload; the value itself is supplied
    // later, at invoke.
    new IntArgCall(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class }).fpcDeepCopy(call);
    return call.invoke(dummy);
  }

  public static TPlGeorgianPS create(Class AClass, boolean autoinit)
  {
    BoolArgCall call = new BoolArgCall();
    new BoolArgCall(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class, boolean.class }).fpcDeepCopy(call);
    return call.invoke(autoinit);
  }

  protected static boolean allowSerializationData(Class AClass)
  {
    return TPlASCII.allowSerializationData(AClass);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  @Override
  public String getCategory()
  {
    return "South European";
  }

  @Override
  public String getDescription()
  {
    return "Georgian (PS)";
  }

  @Override
  public String getAliases()
  {
    // Only one alias is listed, so the string holds no comma.
    return "georgian-ps";
  }

  static
  {
    // Runs once when the class is initialised; the helper has no statements, so nothing is set
    // here.
    fpc_init_typed_consts_helper();
  }

  private static final class NoArgCall
    extends FpcBaseProcVarType
  {

    public NoArgCall()
    {
      super();
    }

    public NoArgCall(Object aHelperObject, String aMethodName, Class<?>[] aMethodParams)
    {
      super(aHelperObject, aMethodName, aMethodParams);
    }

    public NoArgCall(TMethod aProcVar)
    {
      super(aProcVar);
    }

    public final TPlGeorgianPS invoke()
    {
      // The cast throws ClassCastException if the bound method returns an object that is not a
      // TPlGeorgianPS.
      return (TPlGeorgianPS)invokeObjectFunc(new Object[0]);
    }
  }

  private static final class IntArgCall
    extends FpcBaseProcVarType
  {

    public IntArgCall()
    {
      super();
    }

    public IntArgCall(Object aHelperObject, String aMethodName, Class<?>[] aMethodParams)
    {
      super(aHelperObject, aMethodName, aMethodParams);
    }

    public IntArgCall(TMethod aProcVar)
    {
      super(aProcVar);
    }

    public final TPlGeorgianPS invoke(int dummy)
    {
      // The int is autoboxed to an Integer so it fits the Object array handed to invokeObjectFunc.
      return (TPlGeorgianPS)invokeObjectFunc(new Object[] { dummy });
    }
  }

  private static final class BoolArgCall
    extends FpcBaseProcVarType
  {

    public BoolArgCall()
    {
      super();
    }

    public BoolArgCall(Object aHelperObject, String aMethodName, Class<?>[] aMethodParams)
    {
      super(aHelperObject, aMethodName, aMethodParams);
    }

    public BoolArgCall(TMethod aProcVar)
    {
      super(aProcVar);
    }

    public final TPlGeorgianPS invoke(boolean autoinit)
    {
      // Boolean.valueOf boxes the flag so it can sit in the Object array passed to
      // invokeObjectFunc.
      return (TPlGeorgianPS)invokeObjectFunc(new Object[] { Boolean.valueOf(autoinit) });
    }
  }
}
