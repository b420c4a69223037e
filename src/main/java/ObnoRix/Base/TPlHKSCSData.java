/*
 * Declares a table-based charset class that extends TPlTableCharset and overrides no instance
 * method, so its data and behaviour come from the superclass. The constructors forward their int
 * or boolean argument unchanged, and the create__fpcvirtualclassmethod__ factories wrap those
 * constructors. Each public create overload finds the factory by name and parameter types through
 * a private FpcBaseProcVarType subclass, copies the binding into a fresh holder, and invokes it,
 * casting the result to TPlHKSCSData.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlHKSCSData
  extends TPlTableCharset
{

  public TPlHKSCSData()
  {
    super();
  }

  public TPlHKSCSData(int dummy)
  {
    super(dummy);
  }

  public TPlHKSCSData(boolean autoinit)
  {
    super(autoinit);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class AClass)
  {
    // Delegates the decision to TPlTableCharset unchanged, passing the same class.
    return TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(AClass);
  }

  public static TPlHKSCSData create__fpcvirtualclassmethod__(Class AClass)
  {
    // The class argument is ignored; a plain TPlHKSCSData is returned on every call.
    return new TPlHKSCSData();
  }

  public static TPlHKSCSData create__fpcvirtualclassmethod__(Class AClass, int dummy)
  {
    return new TPlHKSCSData(dummy);
  }

  public static TPlHKSCSData create__fpcvirtualclassmethod__(Class AClass, boolean autoinit)
  {
    return new TPlHKSCSData(autoinit);
  }

  // Dispatches to the class's create__fpcvirtualclassmethod__ looked up by name
  public static TPlHKSCSData create(Class AClass)
  {
    NoArgCall call = new NoArgCall();
    // The parameter array must match the factory's signature exactly; with only Class it resolves
    // to the one-argument create__fpcvirtualclassmethod__.
    new NoArgCall(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(call);
    return call.invoke();
  }

  public static TPlHKSCSData create(Class AClass, int dummy)
  {
    IntArgCall call = new IntArgCall();
    // Here the types are Class and int, so the int-taking factory is the one bound, and dummy is
    // forwarded at invoke.
    new IntArgCall(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class }).fpcDeepCopy(call);
    return call.invoke(dummy);
  }

  public static TPlHKSCSData create(Class AClass, boolean autoinit)
  {
    BoolArgCall call = new BoolArgCall();
    // The boolean.class entry selects the boolean factory; the autoinit value travels through
    // invoke.
    new BoolArgCall(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class, boolean.class }).fpcDeepCopy(call);
    return call.invoke(autoinit);
  }

  protected static boolean allowSerializationData(Class AClass)
  {
    return TPlTableCharset.allowSerializationData(AClass);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    // Executes at class initialisation; because the helper body is empty it has no effect on
    // state.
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

    public final TPlHKSCSData invoke()
    {
      // Passes an empty argument array and casts the object returned; a result of another type
      // raises ClassCastException.
      return (TPlHKSCSData)invokeObjectFunc(new Object[0]);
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

    public final TPlHKSCSData invoke(int dummy)
    {
      // The int is autoboxed into the argument array.
      return (TPlHKSCSData)invokeObjectFunc(new Object[] { dummy });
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

    public final TPlHKSCSData invoke(boolean autoinit)
    {
      // Boolean.valueOf boxes autoinit so it can be placed in the Object array.
      return (TPlHKSCSData)invokeObjectFunc(new Object[] { Boolean.valueOf(autoinit) });
    }
  }
}
