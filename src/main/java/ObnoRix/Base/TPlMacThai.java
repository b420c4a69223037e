/*
 * Describes a single-byte charset that takes all its conversion behaviour from TPlASCII and adds
 * only its own alias, category and description strings. Instances come either from the three
 * constructors, which pass their argument unchanged to TPlASCII, or from the static create
 * overloads. Those overloads call create__fpcvirtualclassmethod__ through the nested proc-var
 * wrappers, so the class that is passed in is the one that gets called.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlMacThai
    extends TPlASCII
{

  public TPlMacThai()
  {
    super();
  }

  public TPlMacThai(int AShift)
  {
    super(AShift);
  }

  public TPlMacThai(boolean AUseHighPlanes)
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

  /**
   * Gives the wrapper ACls as its target together with the method name and a single Class
   * parameter type, so the call is aimed at the class that was passed in and not fixed here.
   */
  public static TPlMacThai create(Class ACls)
  {
    return (new CreateNoArg(ACls, "create__fpcvirtualclassmethod__", new Class[]{Class.class})).invoke();
  }

  public static TPlMacThai create(Class ACls, int AShift)
  {
    return (new CreateIntArg(ACls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE})).invoke(AShift);
  }

  public static TPlMacThai create(Class ACls, boolean AUseHighPlanes)
  {
    return (new CreateBoolArg(ACls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Boolean.TYPE})).invoke(AUseHighPlanes);
  }

  /**
   * The create overloads end up here; ACls is ignored and a new instance of exactly this class is
   * returned.
   */
  public static TPlMacThai create__fpcvirtualclassmethod__(Class ACls)
  {
    return new TPlMacThai();
  }

  public static TPlMacThai create__fpcvirtualclassmethod__(Class ACls, int AShift)
  {
    return new TPlMacThai(AShift);
  }

  public static TPlMacThai create__fpcvirtualclassmethod__(Class ACls, boolean AUseHighPlanes)
  {
    return new TPlMacThai(AUseHighPlanes);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  public String getAliases()
  {
    // Three comma-separated names with no spaces between them.
    return "x-mac-thai,10021,macthai";
  }

  public String getCategory()
  {
    return "Southeast Asian";
  }

  public String getDescription()
  {
    return "Thai (Mac)";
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

    /**
     * No extra arguments are passed; if the called method returns an object of another type, this
     * cast throws ClassCastException.
     */
    public final TPlMacThai invoke()
    {
      return (TPlMacThai)invokeObjectFunc(new Object[0]);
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

    public final TPlMacThai invoke(int AShift)
    {
      return (TPlMacThai)invokeObjectFunc(new Object[]{AShift});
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

    public final TPlMacThai invoke(boolean AUseHighPlanes)
    {
      return (TPlMacThai)invokeObjectFunc(new Object[]{AUseHighPlanes});
    }
  }

  /**
   * Runs once when the class loads; the helper's body is empty, so loading the class does nothing
   * more.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }
}
