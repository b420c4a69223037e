/*
 * Describes the Greek character set through the aliases, category and description it returns, and
 * takes all other behaviour from TPlASCII. Each static create method takes a Class, looks up
 * create__fpcvirtualclassmethod__ with the parameter types of its own overload through
 * FpcBaseProcVarType, invokes it, and casts the result to TPlISO_8859_7. The three
 * create__fpcvirtualclassmethod__ overloads here answer those lookups by calling the matching
 * constructor. Each constructor only forwards its argument to TPlASCII.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_8859_7 extends TPlASCII
{
  static
  {
    // Executes once at class load. The helper's body is empty, so nothing is set up here.
    fpc_init_typed_consts_helper();
  } // static init

  public TPlISO_8859_7()
  {
    super();
  }

  /**
   * The int is passed to TPlASCII as is; it is the ID given to create(Class, int).
   */
  public TPlISO_8859_7(int _helper_)
  {
    super(_helper_);
  }

  /**
   * The boolean is forwarded unchanged; it is the CanReadOnly given to create(Class, boolean).
   */
  public TPlISO_8859_7(boolean _helper_)
  {
    super(_helper_);
  }

  /**
   * The class has no fields, so it returns exactly what TPlASCII returns for the same Self.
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
   * Wraps a zero-argument call target. The cast in invoke throws ClassCastException if the target
   * returns anything other than a TPlISO_8859_7 or a subclass of it.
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

    public final TPlISO_8859_7 invoke()
    {
      return (TPlISO_8859_7) invokeObjectFunc(new Object[0]);
    }
  }

  // Dispatches to the create__fpcvirtualclassmethod__ of the given class by name.
  public static TPlISO_8859_7 create(Class Self)
  {
    // f starts empty. The holder on the next line is built from Self, the method name and the
    // parameter types, and fpcDeepCopy fills f from it before f is called.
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

    public final TPlISO_8859_7 invoke(int ID)
    {
      return (TPlISO_8859_7) invokeObjectFunc(new Object[]{ID});
    }
  }

  /**
   * Only the parameter types differ from the no-argument create: int.class selects the (Class,
   * int) overload, and ID is the single argument to invoke.
   */
  public static TPlISO_8859_7 create(Class Self, int ID)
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

    public final TPlISO_8859_7 invoke(boolean CanReadOnly)
    {
      return (TPlISO_8859_7) invokeObjectFunc(new Object[]{CanReadOnly});
    }
  }

  /**
   * Adding boolean.class to the type list selects the (Class, boolean) target, and CanReadOnly is
   * the value handed to it.
   */
  public static TPlISO_8859_7 create(Class Self, boolean CanReadOnly)
  {
    final __fpc_virtualclassmethod_pv_t34 f = new __fpc_virtualclassmethod_pv_t34();
    new __fpc_virtualclassmethod_pv_t34(Self, "create__fpcvirtualclassmethod__" , new Class< ? >[]{Class.class, boolean.class}).
      fpcDeepCopy(f);
    return f.invoke(CanReadOnly);
  }

  /**
   * Lookup target for create(Class). Self is not used; the result is always a new TPlISO_8859_7.
   */
  public static TPlISO_8859_7 create__fpcvirtualclassmethod__(Class Self)
  {
    return new TPlISO_8859_7();
  }

  public static TPlISO_8859_7 create__fpcvirtualclassmethod__(Class Self, int ID)
  {
    return new TPlISO_8859_7(ID);
  }

  public static TPlISO_8859_7 create__fpcvirtualclassmethod__(Class Self, boolean CanReadOnly)
  {
    return new TPlISO_8859_7(CanReadOnly);
  }

  @Override
  public String getAliases()
  {
    // Ten comma-separated names with no spaces. The canonical forms and shorter words such as
    // greek and greek8 sit in one string, and it ends with a numeric entry.
    return "iso-8859-7,csISOLatinGreek,ECMA-118,ELOT_928,greek,greek8,ISO_8859-7,ISO_8859-7:1987,iso-ir-126,28597";
  }

  @Override
  public String getCategory()
  {
    // The category is a regional grouping, while the Greek script is named in the description
    // below.
    return "South European";
  }

  @Override
  public String getDescription()
  {
    return "Greek (ISO-8859-7)";
  }

  public static void fpc_init_typed_consts_helper()
  {}

}
