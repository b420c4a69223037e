/*
 * Describes the logical form of the Hebrew character set. It extends TPlISO_8859_8 but overrides
 * all three descriptive strings, so only the behaviour TPlISO_8859_8 inherits from TPlASCII
 * carries over. Each static create method takes a Class, looks up create__fpcvirtualclassmethod__
 * with the parameter types of its overload through FpcBaseProcVarType, invokes it, and casts the
 * result to TPlISO_8859_8i. The three create__fpcvirtualclassmethod__ overloads here answer those
 * lookups with new instances.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_8859_8i extends TPlISO_8859_8
{
  static
  {
    // Runs once at class load, after TPlISO_8859_8 has been initialised. The helper's body is
    // empty.
    fpc_init_typed_consts_helper();
  } // static init

  public TPlISO_8859_8i()
  {
    super();
  }

  /**
   * The int reaches TPlASCII through TPlISO_8859_8 unchanged; create(Class, int) passes it as ID.
   */
  public TPlISO_8859_8i(int _helper_)
  {
    super(_helper_);
  }

  /**
   * The boolean goes through TPlISO_8859_8 to TPlASCII; it is the CanReadOnly from create(Class,
   * boolean).
   */
  public TPlISO_8859_8i(boolean _helper_)
  {
    super(_helper_);
  }

  /**
   * Forwards to TPlISO_8859_8, which in turn forwards to TPlASCII, so the answer is TPlASCII's for
   * the same Self.
   */
  protected static boolean allowSerializationData(Class Self)
  {
    return TPlISO_8859_8.allowSerializationData(Self);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class Self)
  {
    return TPlISO_8859_8.allowSerializationData__fpcvirtualclassmethod__(Self);
  }

  /**
   * Wraps a zero-argument call target. The cast to TPlISO_8859_8i is narrower than the parent's
   * cast, so a target that returns a plain TPlISO_8859_8 throws ClassCastException here.
   */
  private final static class __fpc_virtualclassmethod_pv_t14 extends FpcBaseProcVarType
  {
    public __fpc_virtualclassmethod_pv_t14()
    {}

    public __fpc_virtualclassmethod_pv_t14(Object _r_, String methodName, Class<?>[] argt)
    {
      super(_r_, methodName, argt);
    }

    public __fpc_virtualclassmethod_pv_t14(TMethod method) {super(method);}

    public final TPlISO_8859_8i invoke()
    {
      return (TPlISO_8859_8i) invokeObjectFunc(new Object[0]);
    }
  }

  // Dispatches to the create__fpcvirtualclassmethod__ of the given class by name.
  public static TPlISO_8859_8i create(Class Self)
  {
    // f starts empty. The holder on the next line is built from Self, the method name and the
    // parameter types, and fpcDeepCopy fills f from it before invoke.
    final __fpc_virtualclassmethod_pv_t14 f = new __fpc_virtualclassmethod_pv_t14();
    new __fpc_virtualclassmethod_pv_t14(Self, "create__fpcvirtualclassmethod__" , new Class< ? >[]{Class.class}).
      fpcDeepCopy(f);
    return f.invoke();
  }

  private final static class __fpc_virtualclassmethod_pv_t24 extends FpcBaseProcVarType
  {
    public __fpc_virtualclassmethod_pv_t24()
    {}

    public __fpc_virtualclassmethod_pv_t24(Object _r_, String methodName, Class<?>[] argt)
    {
      super(_r_, methodName, argt);
    }

    public __fpc_virtualclassmethod_pv_t24(TMethod method) {super(method);}

    public final TPlISO_8859_8i invoke(int ID)
    {
      return (TPlISO_8859_8i) invokeObjectFunc(new Object[]{ID});
    }
  }

  /**
   * The parameter types include int.class, which picks the (Class, int) target, and ID is its
   * single argument.
   */
  public static TPlISO_8859_8i create(Class Self, int ID)
  {
    final __fpc_virtualclassmethod_pv_t24 f = new __fpc_virtualclassmethod_pv_t24();
    new __fpc_virtualclassmethod_pv_t24(Self, "create__fpcvirtualclassmethod__" , new Class< ? >[]{Class.class, int.class}).
      fpcDeepCopy(f);
    return f.invoke(ID);
  }

  private final static class __fpc_virtualclassmethod_pv_t34 extends FpcBaseProcVarType
  {
    public __fpc_virtualclassmethod_pv_t34()
    {}

    public __fpc_virtualclassmethod_pv_t34(Object _r_, String methodName, Class<?>[] argt)
    {
      super(_r_, methodName, argt);
    }

    public __fpc_virtualclassmethod_pv_t34(TMethod method) {super(method);}

    public final TPlISO_8859_8i invoke(boolean CanReadOnly)
    {
      return (TPlISO_8859_8i) invokeObjectFunc(new Object[]{CanReadOnly});
    }
  }

  /**
   * boolean.class picks the (Class, boolean) target, and CanReadOnly is passed on unchanged.
   */
  public static TPlISO_8859_8i create(Class Self, boolean CanReadOnly)
  {
    final __fpc_virtualclassmethod_pv_t34 f = new __fpc_virtualclassmethod_pv_t34();
    new __fpc_virtualclassmethod_pv_t34(Self, "create__fpcvirtualclassmethod__" , new Class< ? >[]{Class.class, boolean.class}).
      fpcDeepCopy(f);
    return f.invoke(CanReadOnly);
  }

  /**
   * Lookup target for create(Class). Self is not read, and the result is always a new
   * TPlISO_8859_8i.
   */
  public static TPlISO_8859_8i create__fpcvirtualclassmethod__(Class Self)
  {
    return new TPlISO_8859_8i();
  }

  public static TPlISO_8859_8i create__fpcvirtualclassmethod__(Class Self, int ID)
  {
    return new TPlISO_8859_8i(ID);
  }

  public static TPlISO_8859_8i create__fpcvirtualclassmethod__(Class Self, boolean CanReadOnly)
  {
    return new TPlISO_8859_8i(CanReadOnly);
  }

  @Override
  public String getAliases()
  {
    // Only three names. The parent's entries, such as hebrew and iso-8859-8, are absent because
    // this list replaces the parent's rather than adding to it, and logical pairs with the
    // Hebrew-Logical description.
    return "iso-8859-8-i,logical,38598";
  }

  @Override
  public String getCategory()
  {
    // Same text as TPlISO_8859_8 returns, so both forms fall under one Hebrew group.
    return "Hebrew";
  }

  @Override
  public String getDescription()
  {
    return "Hebrew-Logical (ISO-8859-8-i)";
  }

  public static void fpc_init_typed_consts_helper()
  {}

}
