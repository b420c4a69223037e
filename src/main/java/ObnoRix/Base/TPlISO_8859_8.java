/*
 * Describes the Hebrew character set in its visual form through the aliases, category and
 * description it returns, and inherits all other behaviour from TPlASCII. Each static create
 * method takes a Class, looks up create__fpcvirtualclassmethod__ with matching parameter types
 * through FpcBaseProcVarType, invokes it, and casts the result. The
 * create__fpcvirtualclassmethod__ overloads here answer those lookups with new instances built by
 * the matching constructor. TPlISO_8859_8i extends this class and reuses the same pattern.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_8859_8 extends TPlASCII
{
  static
  {
    // Called once at class load. The helper has no body, so the block does nothing further.
    fpc_init_typed_consts_helper();
  } // static init

  public TPlISO_8859_8()
  {
    super();
  }

  /**
   * The int passes through to TPlASCII unchanged; create(Class, int) supplies it as ID.
   */
  public TPlISO_8859_8(int _helper_)
  {
    super(_helper_);
  }

  /**
   * The boolean passes straight through to TPlASCII; create(Class, boolean) supplies it as
   * CanReadOnly.
   */
  public TPlISO_8859_8(boolean _helper_)
  {
    super(_helper_);
  }

  /**
   * No fields are added here, so the result equals TPlASCII's answer for the same Self.
   * TPlISO_8859_8i relies on this chain.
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
   * Wraps a zero-argument call target. Because the result is cast to TPlISO_8859_8, a target in
   * the subclass TPlISO_8859_8i also passes the cast.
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

    public final TPlISO_8859_8 invoke()
    {
      return (TPlISO_8859_8) invokeObjectFunc(new Object[0]);
    }
  }

  // Dispatches to the create__fpcvirtualclassmethod__ of the given class by name.
  public static TPlISO_8859_8 create(Class Self)
  {
    // f starts unbound. The holder on the next line is made from Self, the method name and the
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

    public final TPlISO_8859_8 invoke(int ID)
    {
      return (TPlISO_8859_8) invokeObjectFunc(new Object[]{ID});
    }
  }

  /**
   * int.class in the type list selects the (Class, int) overload, and ID is the only argument.
   */
  public static TPlISO_8859_8 create(Class Self, int ID)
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

    public final TPlISO_8859_8 invoke(boolean CanReadOnly)
    {
      return (TPlISO_8859_8) invokeObjectFunc(new Object[]{CanReadOnly});
    }
  }

  /**
   * boolean.class selects the (Class, boolean) overload, and CanReadOnly is forwarded unchanged.
   */
  public static TPlISO_8859_8 create(Class Self, boolean CanReadOnly)
  {
    final __fpc_virtualclassmethod_pv_t34 f = new __fpc_virtualclassmethod_pv_t34();
    new __fpc_virtualclassmethod_pv_t34(Self, "create__fpcvirtualclassmethod__" , new Class< ? >[]{Class.class, boolean.class}).
      fpcDeepCopy(f);
    return f.invoke(CanReadOnly);
  }

  /**
   * Lookup target for create(Class). Self is ignored, and the object is always a TPlISO_8859_8,
   * never the subclass.
   */
  public static TPlISO_8859_8 create__fpcvirtualclassmethod__(Class Self)
  {
    return new TPlISO_8859_8();
  }

  public static TPlISO_8859_8 create__fpcvirtualclassmethod__(Class Self, int ID)
  {
    return new TPlISO_8859_8(ID);
  }

  public static TPlISO_8859_8 create__fpcvirtualclassmethod__(Class Self, boolean CanReadOnly)
  {
    return new TPlISO_8859_8(CanReadOnly);
  }

  @Override
  public String getAliases()
  {
    // Eight comma-separated names with no spaces, including the word visual, which pairs with the
    // Hebrew-Visual description. TPlISO_8859_8i replaces this whole list rather than adding to it.
    return "iso-8859-8,csISOLatinHebrew,hebrew,ISO_8859-8,ISO_8859-8:1988,iso-ir-138,visual,28598";
  }

  @Override
  public String getCategory()
  {
    // TPlISO_8859_8i returns the same text, so the two forms share this grouping.
    return "Hebrew";
  }

  @Override
  public String getDescription()
  {
    return "Hebrew-Visual (ISO-8859-8)";
  }

  public static void fpc_init_typed_consts_helper()
  {}

}
