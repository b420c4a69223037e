/*
 * Describes a single-byte charset built on TPlASCII that changes only the strings returned by
 * getAliases, getCategory and getDescription. The constructors forward their shift or high-plane
 * flag straight to TPlASCII. The static create overloads wrap a reference to
 * create__fpcvirtualclassmethod__ in one of the nested FpcBaseProcVarType subclasses and call it.
 * That way the Class argument, rather than this class, decides which static factory runs, and the
 * wrapper casts whatever that factory returns back to TPlMacTurkish.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlMacTurkish
    extends TPlASCII
{

  public TPlMacTurkish()
  {
    super();
  }

  public TPlMacTurkish(int AShift)
  {
    super(AShift);
  }

  public TPlMacTurkish(boolean AUseHighPlanes)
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

  public static TPlMacTurkish create(Class ACls)
  {
    return (new CreateNoArg(ACls, "create__fpcvirtualclassmethod__", new Class[]{Class.class})).invoke();
  }

  public static TPlMacTurkish create(Class ACls, int AShift)
  {
    // The int parameter is declared as Integer.TYPE so that it matches the primitive signature of
    // the factory below; invoke then boxes AShift into an Integer for the call.
    return (new CreateIntArg(ACls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE})).invoke(AShift);
  }

  public static TPlMacTurkish create(Class ACls, boolean AUseHighPlanes)
  {
    return (new CreateBoolArg(ACls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Boolean.TYPE})).invoke(AUseHighPlanes);
  }

  public static TPlMacTurkish create__fpcvirtualclassmethod__(Class ACls)
  {
    return new TPlMacTurkish();
  }

  /**
   * ACls plays no part in the result, which is always a new TPlMacTurkish built with the given
   * shift.
   */
  public static TPlMacTurkish create__fpcvirtualclassmethod__(Class ACls, int AShift)
  {
    return new TPlMacTurkish(AShift);
  }

  public static TPlMacTurkish create__fpcvirtualclassmethod__(Class ACls, boolean AUseHighPlanes)
  {
    return new TPlMacTurkish(AUseHighPlanes);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  public String getAliases()
  {
    // One string holding three entries separated by commas.
    return "x-mac-turkish,10081,macturkish";
  }

  public String getCategory()
  {
    return "South European";
  }

  public String getDescription()
  {
    return "Turkish (Mac)";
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

    public final TPlMacTurkish invoke()
    {
      return (TPlMacTurkish)invokeObjectFunc(new Object[0]);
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

    public final TPlMacTurkish invoke(int AShift)
    {
      // AShift is autoboxed into the argument array; a result of any other type makes the cast
      // throw ClassCastException.
      return (TPlMacTurkish)invokeObjectFunc(new Object[]{AShift});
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

    public final TPlMacTurkish invoke(boolean AUseHighPlanes)
    {
      return (TPlMacTurkish)invokeObjectFunc(new Object[]{AUseHighPlanes});
    }
  }

  /**
   * Runs once when the class loads; the helper is empty, so this has no effect.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }
}
