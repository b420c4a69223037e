/*
 * Declares a TPlTableCharset subclass that supplies fixed text for the code page named in its
 * description: a description, a category and an alias list. Its constructors forward to the
 * parent. Each static create overload looks up a static create__fpcvirtualclassmethod__ with the
 * matching signature on the given class object and invokes it through a private typed proc var.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP037 extends TPlTableCharset
{
  public TPlCP037()
  {
    super();
  }

  public TPlCP037(int Alevel)
  {
    super(Alevel);
  }

  public TPlCP037(boolean addAlLoadedCharsets)
  {
    super(addAlLoadedCharsets);
  }

  public static TPlCP037 create(Class class_)
  {
    CreateNoArgProcVar procVar = new CreateNoArgProcVar();
    new CreateNoArgProcVar(class_, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class}).fpcDeepCopy(procVar);
    return procVar.invoke();
  }

  public static TPlCP037 create__fpcvirtualclassmethod__(Class class_)
  {
    return new TPlCP037();
  }

  public static TPlCP037 create(Class class_, int Alevel)
  {
    CreateIntProcVar procVar = new CreateIntProcVar();
    // With {Class.class, int.class} the lookup can only match the int overload; passing
    // boolean.class instead would route the call to the boolean constructor.
    new CreateIntProcVar(class_, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class, int.class}).fpcDeepCopy(procVar);
    return procVar.invoke(Alevel);
  }

  public static TPlCP037 create__fpcvirtualclassmethod__(Class class_, int Alevel)
  {
    return new TPlCP037(Alevel);
  }

  public static TPlCP037 create(Class class_, boolean addAlLoadedCharsets)
  {
    CreateBoolProcVar procVar = new CreateBoolProcVar();
    // The temporary proc var bound to class_ is copied into procVar and then dropped, and only
    // procVar is invoked.
    new CreateBoolProcVar(class_, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class, boolean.class}).fpcDeepCopy(procVar);
    return procVar.invoke(addAlLoadedCharsets);
  }

  public static TPlCP037 create__fpcvirtualclassmethod__(Class class_, boolean addAlLoadedCharsets)
  {
    return new TPlCP037(addAlLoadedCharsets);
  }

  /**
   * Forwards to the parent's static method, so callers naming TPlCP037 get exactly the parent's
   * answer.
   */
  protected static boolean allowSerializationData(Class class_)
  {
    return TPlTableCharset.allowSerializationData(class_);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class class_)
  {
    return TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(class_);
  }

  /**
   * Returns a constant, so every instance reports the same text whatever level or flag it was
   * built with.
   */
  public String getDescription()
  {
    return "IBM US/Canada (IBM-037)";
  }

  public String getCategory()
  {
    return "United States";
  }

  /**
   * The aliases form one comma-separated string with no spaces, so a caller that splits on commas
   * gets thirteen names.
   */
  public String getAliases()
  {
    return "ibm037,ebcdic-cp-us,ebcdic-cp-ca,ebcdic-cp-wt,ebcdic-cp-nl,cp37,cp037,cpibm37,csIBM037,ccsid-37,ebdic-037,codepage037,037";
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Executes once when the JVM initialises the class; the helper is empty, so nothing is set up.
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

    public final TPlCP037 invoke()
    {
      return (TPlCP037)(invokeObjectFunc(new Object[0]));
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

    public final TPlCP037 invoke(int Alevel)
    {
      // Alevel is autoboxed to an Integer in the argument array, and the result is cast back to
      // TPlCP037.
      return (TPlCP037)(invokeObjectFunc(new Object[] {Alevel}));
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

    public final TPlCP037 invoke(boolean addAlLoadedCharsets)
    {
      return (TPlCP037)(invokeObjectFunc(new Object[] {addAlLoadedCharsets}));
    }

  }

}
