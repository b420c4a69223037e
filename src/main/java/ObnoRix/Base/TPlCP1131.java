/*
 * Declares a TPlTableCharset subclass that adds fixed alias, category and description strings and
 * otherwise relies on its parent. Objects come either from the three constructors, which forward
 * their argument, or from the static create overloads. Those overloads bind a proc var to the
 * create__fpcvirtualclassmethod__ method of the class object passed in and invoke it with the
 * remaining argument.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP1131 extends TPlTableCharset
{
  public TPlCP1131()
  {
    super();
  }

  public TPlCP1131(int Alevel)
  {
    super(Alevel);
  }

  public TPlCP1131(boolean addAlLoadedCharsets)
  {
    super(addAlLoadedCharsets);
  }

  public static TPlCP1131 create(Class class_)
  {
    // Two proc var objects are made per call: an empty target, and a bound source that fpcDeepCopy
    // copies into it.
    CreateNoArgProcVar procVar = new CreateNoArgProcVar();
    new CreateNoArgProcVar(class_, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class}).fpcDeepCopy(procVar);
    return procVar.invoke();
  }

  public static TPlCP1131 create__fpcvirtualclassmethod__(Class class_)
  {
    return new TPlCP1131();
  }

  public static TPlCP1131 create(Class class_, int Alevel)
  {
    CreateIntProcVar procVar = new CreateIntProcVar();
    // The parameter type array lists Class.class first because every
    // create__fpcvirtualclassmethod__ here takes the class object as its first parameter.
    new CreateIntProcVar(class_, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class, int.class}).fpcDeepCopy(procVar);
    return procVar.invoke(Alevel);
  }

  public static TPlCP1131 create__fpcvirtualclassmethod__(Class class_, int Alevel)
  {
    return new TPlCP1131(Alevel);
  }

  public static TPlCP1131 create(Class class_, boolean addAlLoadedCharsets)
  {
    CreateBoolProcVar procVar = new CreateBoolProcVar();
    new CreateBoolProcVar(class_, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class, boolean.class}).fpcDeepCopy(procVar);
    // A boolean argument reaches the boolean constructor, so create(c, false) with c set to this
    // class returns new TPlCP1131(false).
    return procVar.invoke(addAlLoadedCharsets);
  }

  public static TPlCP1131 create__fpcvirtualclassmethod__(Class class_, boolean addAlLoadedCharsets)
  {
    return new TPlCP1131(addAlLoadedCharsets);
  }

  /**
   * Redeclares the parent's static method so it can be called through this class; the answer is
   * the parent's, unchanged.
   */
  protected static boolean allowSerializationData(Class this_)
  {
    return TPlTableCharset.allowSerializationData(this_);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class this_)
  {
    return TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(this_);
  }

  /**
   * The aliases are one comma-separated string with no spaces, and splitting on commas gives four
   * names.
   */
  public String getAliases()
  {
    return "ibm-1131,cp1131,ibm1131,1131";
  }

  public String getCategory()
  {
    return "Cyrillic";
  }

  public String getDescription()
  {
    return "Belarusian (IBM)";
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Runs once at class initialisation; the helper has an empty body.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }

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

    public final TPlCP1131 invoke()
    {
      // An empty Object array is passed as the argument list, and the result is cast to TPlCP1131.
      return (TPlCP1131)(invokeObjectFunc(new Object[0]));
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

    public final TPlCP1131 invoke(int Alevel)
    {
      return (TPlCP1131)(invokeObjectFunc(new Object[] {Alevel}));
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

    public final TPlCP1131 invoke(boolean addAlLoadedCharsets)
    {
      return (TPlCP1131)(invokeObjectFunc(new Object[] {addAlLoadedCharsets}));
    }

  }

}
