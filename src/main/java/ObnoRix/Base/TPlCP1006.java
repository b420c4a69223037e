/*
 * Declares a charset class built on TPlASCII rather than on a table charset, overriding only the
 * description, category and alias strings. Its constructors forward to TPlASCII. Each static
 * create overload looks up a static create__fpcvirtualclassmethod__ on the supplied class object
 * by name and parameter types, then invokes it through a private proc var whose typed invoke boxes
 * the argument and casts the result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP1006 extends TPlASCII
{
  public TPlCP1006()
  {
    super();
  }

  public TPlCP1006(int Alevel)
  {
    super(Alevel);
  }

  public TPlCP1006(boolean addAlLoadedCharsets)
  {
    super(addAlLoadedCharsets);
  }

  public static TPlCP1006 create(Class class_)
  {
    CreateNoArgProcVar procVar = new CreateNoArgProcVar();
    // The binding is built fresh on every call, and nothing is cached between create calls.
    new CreateNoArgProcVar(class_, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class}).fpcDeepCopy(procVar);
    return procVar.invoke();
  }

  public static TPlCP1006 create__fpcvirtualclassmethod__(Class class_)
  {
    return new TPlCP1006();
  }

  public static TPlCP1006 create(Class class_, int Alevel)
  {
    CreateIntProcVar procVar = new CreateIntProcVar();
    new CreateIntProcVar(class_, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class, int.class}).fpcDeepCopy(procVar);
    return procVar.invoke(Alevel);
  }

  public static TPlCP1006 create__fpcvirtualclassmethod__(Class class_, int Alevel)
  {
    return new TPlCP1006(Alevel);
  }

  public static TPlCP1006 create(Class class_, boolean addAlLoadedCharsets)
  {
    CreateBoolProcVar procVar = new CreateBoolProcVar();
    // {Class.class, boolean.class} selects the boolean overload, so create(c, true) with c set to
    // this class ends in new TPlCP1006(true).
    new CreateBoolProcVar(class_, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class, boolean.class}).fpcDeepCopy(procVar);
    return procVar.invoke(addAlLoadedCharsets);
  }

  public static TPlCP1006 create__fpcvirtualclassmethod__(Class class_, boolean addAlLoadedCharsets)
  {
    return new TPlCP1006(addAlLoadedCharsets);
  }

  /**
   * The class argument goes unchanged to TPlASCII's static method, whose result is returned as is.
   */
  protected static boolean allowSerializationData(Class this_)
  {
    return TPlASCII.allowSerializationData(this_);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class this_)
  {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(this_);
  }

  /**
   * The aliases are one comma-separated string without spaces, and splitting on commas yields five
   * names.
   */
  public String getAliases()
  {
    return "x-ibm-1006,cp1006,ibm-1006,ibm1006,1006";
  }

  public String getCategory()
  {
    return "South-West Asian";
  }

  public String getDescription()
  {
    return "IBM AIX Pakistan (Urdu)";
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Calls the empty helper once during class initialisation.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }

  /**
   * The nested proc var classes differ only in invoke's parameter list. Their three constructors
   * pass straight through to FpcBaseProcVarType, and the object, name and types form is the one
   * create uses.
   */
  private final static class CreateNoArgProcVar extends FpcBaseProcVarType
  {

    public CreateNoArgProcVar()
    {
      super();
    }

    public CreateNoArgProcVar(Object Aobject, String AmethodName, Class<?>[] AparamTypes)
    {
      super(Aobject, AmethodName, AparamTypes);
    }

    public CreateNoArgProcVar(TMethod AprocVar)
    {
      super(AprocVar);
    }

    public final TPlCP1006 invoke()
    {
      return (TPlCP1006)(invokeObjectFunc(new Object[0]));
    }

  }

  private final static class CreateIntProcVar extends FpcBaseProcVarType
  {

    public CreateIntProcVar()
    {
      super();
    }

    public CreateIntProcVar(Object Aobject, String AmethodName, Class<?>[] AparamTypes)
    {
      super(Aobject, AmethodName, AparamTypes);
    }

    public CreateIntProcVar(TMethod AprocVar)
    {
      super(AprocVar);
    }

    public final TPlCP1006 invoke(int Alevel)
    {
      return (TPlCP1006)(invokeObjectFunc(new Object[] {Alevel}));
    }

  }

  private final static class CreateBoolProcVar extends FpcBaseProcVarType
  {

    public CreateBoolProcVar()
    {
      super();
    }

    public CreateBoolProcVar(Object Aobject, String AmethodName, Class<?>[] AparamTypes)
    {
      super(Aobject, AmethodName, AparamTypes);
    }

    public CreateBoolProcVar(TMethod AprocVar)
    {
      super(AprocVar);
    }

    public final TPlCP1006 invoke(boolean addAlLoadedCharsets)
    {
      // The boolean is autoboxed into the argument array, and a result not assignable to TPlCP1006
      // makes the cast throw ClassCastException.
      return (TPlCP1006)(invokeObjectFunc(new Object[] {addAlLoadedCharsets}));
    }

  }

}
