/*
 * Declares a TPlTableCharset subclass whose three constructors pass their single argument, or
 * none, straight to the parent. Each static create overload binds a proc var to the static
 * create__fpcvirtualclassmethod__ method of the given class object, using matching parameter
 * types, and then invokes it, so the call is looked up on class_ rather than fixed to this type.
 * The private nested proc var classes give each overload a typed invoke that boxes the arguments
 * and casts the result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCNS_11643_F extends TPlTableCharset
{
  public TPlCNS_11643_F()
  {
    super();
  }

  public TPlCNS_11643_F(int Alevel)
  {
    super(Alevel);
  }

  public TPlCNS_11643_F(boolean addAlLoadedCharsets)
  {
    super(addAlLoadedCharsets);
  }

  public static TPlCNS_11643_F create(Class class_)
  {
    // procVar starts unbound and receives the binding through fpcDeepCopy before it is invoked.
    CreateNoArgProcVar procVar = new CreateNoArgProcVar();
    // The name and the type array {Class.class} must match a static method exactly, so renaming
    // create__fpcvirtualclassmethod__ breaks this lookup at run time, not at compile time.
    new CreateNoArgProcVar(class_, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class}).fpcDeepCopy(procVar);
    return procVar.invoke();
  }

  public static TPlCNS_11643_F create__fpcvirtualclassmethod__(Class class_)
  {
    return new TPlCNS_11643_F();
  }

  public static TPlCNS_11643_F create(Class class_, int Alevel)
  {
    CreateIntProcVar procVar = new CreateIntProcVar();
    // Listing int.class, not boolean.class, selects the int overload, so create(c, 3) with c set
    // to this class ends in new TPlCNS_11643_F(3).
    new CreateIntProcVar(class_, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class, int.class}).fpcDeepCopy(procVar);
    return procVar.invoke(Alevel);
  }

  public static TPlCNS_11643_F create__fpcvirtualclassmethod__(Class class_, int Alevel)
  {
    return new TPlCNS_11643_F(Alevel);
  }

  public static TPlCNS_11643_F create(Class class_, boolean addAlLoadedCharsets)
  {
    CreateBoolProcVar procVar = new CreateBoolProcVar();
    new CreateBoolProcVar(class_, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class, boolean.class}).fpcDeepCopy(procVar);
    return procVar.invoke(addAlLoadedCharsets);
  }

  public static TPlCNS_11643_F create__fpcvirtualclassmethod__(Class class_, boolean addAlLoadedCharsets)
  {
    return new TPlCNS_11643_F(addAlLoadedCharsets);
  }

  /**
   * Static methods are hidden rather than overridden, so this only forwards to the parent and
   * returns its result unchanged.
   */
  protected static boolean allowSerializationData(Class class_)
  {
    return TPlTableCharset.allowSerializationData(class_);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class class_)
  {
    return TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(class_);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Runs once at class initialisation; the helper it calls has an empty body.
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

    public final TPlCNS_11643_F invoke()
    {
      // The returned Object is cast to TPlCNS_11643_F, so a target method returning an unrelated
      // type throws ClassCastException here.
      return (TPlCNS_11643_F)(invokeObjectFunc(new Object[0]));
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

    public final TPlCNS_11643_F invoke(int Alevel)
    {
      return (TPlCNS_11643_F)(invokeObjectFunc(new Object[] {Alevel}));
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

    public final TPlCNS_11643_F invoke(boolean addAlLoadedCharsets)
    {
      return (TPlCNS_11643_F)(invokeObjectFunc(new Object[] {addAlLoadedCharsets}));
    }

  }

}
