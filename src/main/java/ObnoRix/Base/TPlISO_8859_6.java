/*
 * Describes the Arabic character set through the aliases, category and description it returns, and
 * inherits all other behaviour from TPlASCII. Instances come from the three constructors, or from
 * the static create methods. Each create method takes a Class, looks up a method named
 * create__fpcvirtualclassmethod__ with matching parameter types through FpcBaseProcVarType,
 * invokes it, and casts the result. The create__fpcvirtualclassmethod__ overloads here are those
 * targets, and each returns a new instance built by the constructor of the same shape.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_8859_6 extends TPlASCII
{
  static
  {
    // Runs once when the class is loaded. The helper it calls has an empty body, so the block has
    // no effect beyond that call.
    fpc_init_typed_consts_helper();
  } // static init

  public TPlISO_8859_6()
  {
    super();
  }

  /**
   * The int goes to TPlASCII unchanged. The create overload that takes an ID ends up here, so the
   * parent constructor decides what the number means.
   */
  public TPlISO_8859_6(int _helper_)
  {
    super(_helper_);
  }

  /**
   * The boolean is passed straight to TPlASCII; it is the CanReadOnly value that the matching
   * create overload forwards.
   */
  public TPlISO_8859_6(boolean _helper_)
  {
    super(_helper_);
  }

  /**
   * The class declares no fields of its own, so it gives the same answer as TPlASCII for any Self.
   */
  protected static boolean allowSerializationData(Class Self)
  {
    return TPlASCII.allowSerializationData(Self);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class Self)
  {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(Self);
  }

  /**
   * Wraps a zero-argument call target. invoke casts whatever the target returns, so a result that
   * is not a TPlISO_8859_6 throws ClassCastException.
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

    public final TPlISO_8859_6 invoke()
    {
      return (TPlISO_8859_6) invokeObjectFunc(new Object[0]);
    }
  }

  // Dispatches to the create__fpcvirtualclassmethod__ of the given class by name.
  public static TPlISO_8859_6 create(Class Self)
  {
    // f starts unbound. The temporary on the next line is built from Self, the method name and the
    // parameter types, and fpcDeepCopy fills f from it before f is invoked.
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

    public final TPlISO_8859_6 invoke(int ID)
    {
      return (TPlISO_8859_6) invokeObjectFunc(new Object[]{ID});
    }
  }

  /**
   * Dispatches the same way as the one-argument create, but int.class in the parameter types
   * selects the (Class, int) target, and ID is the only value passed to invoke.
   */
  public static TPlISO_8859_6 create(Class Self, int ID)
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

    public final TPlISO_8859_6 invoke(boolean CanReadOnly)
    {
      return (TPlISO_8859_6) invokeObjectFunc(new Object[]{CanReadOnly});
    }
  }

  /**
   * boolean.class in the type list picks the (Class, boolean) target, and CanReadOnly is passed
   * through unchanged.
   */
  public static TPlISO_8859_6 create(Class Self, boolean CanReadOnly)
  {
    final __fpc_virtualclassmethod_pv_t34 f = new __fpc_virtualclassmethod_pv_t34();
    new __fpc_virtualclassmethod_pv_t34(Self, "create__fpcvirtualclassmethod__" , new Class< ? >[]{Class.class, boolean.class}).
      fpcDeepCopy(f);
    return f.invoke(CanReadOnly);
  }

  /**
   * Lookup target for create(Class). It ignores Self and builds this exact class.
   */
  public static TPlISO_8859_6 create__fpcvirtualclassmethod__(Class Self)
  {
    return new TPlISO_8859_6();
  }

  public static TPlISO_8859_6 create__fpcvirtualclassmethod__(Class Self, int ID)
  {
    return new TPlISO_8859_6(ID);
  }

  public static TPlISO_8859_6 create__fpcvirtualclassmethod__(Class Self, boolean CanReadOnly)
  {
    return new TPlISO_8859_6(CanReadOnly);
  }

  @Override
  public String getAliases()
  {
    // Eight comma-separated names with no spaces. Both the hyphenated iso-8859-6 and the
    // underscored ISO_8859-6 spellings are listed, and the last entry is purely numeric.
    return "iso-8859-6,arabic,csISOLatinArabic,ECMA-114,ISO_8859-6,ISO_8859-6:1987,iso-ir-127,28596";
  }

  @Override
  public String getCategory()
  {
    return "Arabic";
  }

  @Override
  public String getDescription()
  {
    return "Arabic (ISO-8859-6)";
  }

  public static void fpc_init_typed_consts_helper()
  {}

}
