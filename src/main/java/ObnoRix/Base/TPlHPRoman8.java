/*
 * Declares a charset class for HP Roman-8 that inherits its behaviour from TPlASCII and overrides
 * only the category, description and alias list. Constructors forward their argument to the
 * superclass, and the create__fpcvirtualclassmethod__ factories call those constructors. The
 * public create overloads look up a factory by name and parameter types through a private
 * FpcBaseProcVarType subclass, copy that binding into a new holder, and invoke it. Each typed
 * invoke then casts the result to TPlHPRoman8.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlHPRoman8
  extends TPlASCII
{

  public TPlHPRoman8()
  {
    super();
  }

  public TPlHPRoman8(int dummy)
  {
    super(dummy);
  }

  public TPlHPRoman8(boolean autoinit)
  {
    super(autoinit);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class AClass)
  {
    // Returns TPlASCII's answer for the same class unchanged.
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(AClass);
  }

  public static TPlHPRoman8 create__fpcvirtualclassmethod__(Class AClass)
  {
    // AClass is unused, so every call yields a new TPlHPRoman8 from the no-argument constructor.
    return new TPlHPRoman8();
  }

  public static TPlHPRoman8 create__fpcvirtualclassmethod__(Class AClass, int dummy)
  {
    return new TPlHPRoman8(dummy);
  }

  public static TPlHPRoman8 create__fpcvirtualclassmethod__(Class AClass, boolean autoinit)
  {
    return new TPlHPRoman8(autoinit);
  }

  // Dispatches to the class's create__fpcvirtualclassmethod__ looked up by name
  public static TPlHPRoman8 create(Class AClass)
  {
    NoArgCall call = new NoArgCall();
    // The name together with the single Class parameter type selects the one-argument factory;
    // fpcDeepCopy then moves that binding into call.
    new NoArgCall(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(call);
    return call.invoke();
  }

  public static TPlHPRoman8 create(Class AClass, int dummy)
  {
    IntArgCall call = new IntArgCall();
    // Listing int.class binds the int factory, and dummy reaches it through invoke.
    new IntArgCall(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class }).fpcDeepCopy(call);
    return call.invoke(dummy);
  }

  public static TPlHPRoman8 create(Class AClass, boolean autoinit)
  {
    BoolArgCall call = new BoolArgCall();
    // The boolean.class entry binds the boolean factory, and autoinit is supplied by invoke.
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
    return "Western European";
  }

  @Override
  public String getDescription()
  {
    return "HP Roman-8";
  }

  @Override
  public String getAliases()
  {
    // Five names are listed, separated by commas with no spaces, so a reader splitting on commas
    // gets hp-roman8, roman8, r8, csHPRoman8 and X-roman8.
    return "hp-roman8,roman8,r8,csHPRoman8,X-roman8";
  }

  static
  {
    // Runs once at class initialisation; the helper has no statements, so nothing is set.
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

    public final TPlHPRoman8 invoke()
    {
      // An empty argument array is passed, and the cast fails with ClassCastException if the
      // returned object is not a TPlHPRoman8.
      return (TPlHPRoman8)invokeObjectFunc(new Object[0]);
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

    public final TPlHPRoman8 invoke(int dummy)
    {
      // dummy is autoboxed to an Integer inside the argument array.
      return (TPlHPRoman8)invokeObjectFunc(new Object[] { dummy });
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

    public final TPlHPRoman8 invoke(boolean autoinit)
    {
      // Boolean.valueOf wraps autoinit so it can go into the Object array.
      return (TPlHPRoman8)invokeObjectFunc(new Object[] { Boolean.valueOf(autoinit) });
    }
  }
}
