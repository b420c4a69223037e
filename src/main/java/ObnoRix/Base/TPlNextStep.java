/*
 * Defines a charset whose conversion logic is all inherited from TPlASCII; this class adds only
 * fixed alias, category and description strings. Construction can go directly through the
 * constructors, which delegate to TPlASCII, or through the create overloads. Each overload builds
 * a private proc-var wrapper naming create__fpcvirtualclassmethod__ with matching parameter types,
 * aims it at the given class, and casts the result to TPlNextStep.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlNextStep
    extends TPlASCII
{

  public TPlNextStep()
  {
    super();
  }

  public TPlNextStep(int AShift)
  {
    super(AShift);
  }

  public TPlNextStep(boolean AUseHighPlanes)
  {
    super(AUseHighPlanes);
  }

  protected static boolean allowSerializationData(Class ACls)
  {
    return TPlASCII.allowSerializationData(ACls);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class ACls)
  {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(ACls);
  }

  public static TPlNextStep create(Class ACls)
  {
    return (new CreateNoArg(ACls, "create__fpcvirtualclassmethod__", new Class[]{Class.class})).invoke();
  }

  public static TPlNextStep create(Class ACls, int AShift)
  {
    return (new CreateIntArg(ACls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE})).invoke(AShift);
  }

  public static TPlNextStep create(Class ACls, boolean AUseHighPlanes)
  {
    // The boolean parameter is declared as Boolean.TYPE to match the primitive factory signature,
    // and AUseHighPlanes is boxed when invoke builds the argument array.
    return (new CreateBoolArg(ACls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Boolean.TYPE})).invoke(AUseHighPlanes);
  }

  /**
   * Whatever class is passed, this returns a fresh TPlNextStep made by the no-argument
   * constructor.
   */
  public static TPlNextStep create__fpcvirtualclassmethod__(Class ACls)
  {
    return new TPlNextStep();
  }

  public static TPlNextStep create__fpcvirtualclassmethod__(Class ACls, int AShift)
  {
    return new TPlNextStep(AShift);
  }

  public static TPlNextStep create__fpcvirtualclassmethod__(Class ACls, boolean AUseHighPlanes)
  {
    return new TPlNextStep(AUseHighPlanes);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  public String getAliases()
  {
    // Three comma-separated names with no spaces.
    return "nextstep,x-nextstep,next";
  }

  public String getCategory()
  {
    return "Western European";
  }

  public String getDescription()
  {
    return "NeXTSTEP";
  }

  private static final class CreateNoArg
      extends FpcBaseProcVarType
  {

    public CreateNoArg()
    {
    }

    public CreateNoArg(Object AObj, String AMethodName, Class[] ArgsTypes)
    {
      super(AObj, AMethodName, ArgsTypes);
    }

    public CreateNoArg(TMethod AMethod)
    {
      super(AMethod);
    }

    public final TPlNextStep invoke()
    {
      // The argument array is empty; if the called method returns a different type, the cast
      // throws ClassCastException.
      return (TPlNextStep)invokeObjectFunc(new Object[0]);
    }
  }

  private static final class CreateIntArg
      extends FpcBaseProcVarType
  {

    public CreateIntArg()
    {
    }

    public CreateIntArg(Object AObj, String AMethodName, Class[] ArgsTypes)
    {
      super(AObj, AMethodName, ArgsTypes);
    }

    public CreateIntArg(TMethod AMethod)
    {
      super(AMethod);
    }

    public final TPlNextStep invoke(int AShift)
    {
      return (TPlNextStep)invokeObjectFunc(new Object[]{AShift});
    }
  }

  private static final class CreateBoolArg
      extends FpcBaseProcVarType
  {

    public CreateBoolArg()
    {
    }

    public CreateBoolArg(Object AObj, String AMethodName, Class[] ArgsTypes)
    {
      super(AObj, AMethodName, ArgsTypes);
    }

    public CreateBoolArg(TMethod AMethod)
    {
      super(AMethod);
    }

    public final TPlNextStep invoke(boolean AUseHighPlanes)
    {
      return (TPlNextStep)invokeObjectFunc(new Object[]{AUseHighPlanes});
    }
  }

  /**
   * Runs when the class is loaded; the helper does nothing, so there is no further effect.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }
}
