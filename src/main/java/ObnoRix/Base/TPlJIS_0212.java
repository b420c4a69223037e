package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Table-based charset; every constructor, factory and serialization check passes straight to
 * TPlTableCharset.
 */
public class TPlJIS_0212 extends TPlTableCharset {

  static {
    fpc_init_typed_consts_helper();
  }

  public TPlJIS_0212() {
    super();
  }

  public TPlJIS_0212(int aCompression) {
    super(aCompression);
  }

  public TPlJIS_0212(boolean aAutodetectable) {
    super(aAutodetectable);
  }

  protected static boolean allowSerializationData(Class Self) {
    return TPlTableCharset.allowSerializationData(Self);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class Self) {
    return TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(Self);
  }

  /**
   * The target is named by a string, so renaming create__fpcvirtualclassmethod__ or changing its
   * parameter list breaks this call at run time, not at compile time. The leading Class.class
   * entry matches its Self parameter.
   */
  public static TPlJIS_0212 create(final Class Self) {
    __fpc_virtualclassmethod_pv_t11 __fpc_virtualclassmethod_pv_t = new __fpc_virtualclassmethod_pv_t11();
    new __fpc_virtualclassmethod_pv_t11(
      Self, "create__fpcvirtualclassmethod__", new Class[]{Class.class}
    ).fpcDeepCopy(__fpc_virtualclassmethod_pv_t
    );

    // invoke casts the result to TPlJIS_0212, so a target returning any other type fails here with
    // ClassCastException.
    return __fpc_virtualclassmethod_pv_t.invoke();
  }

  public static TPlJIS_0212 create(final Class Self, int aCompression) {
    __fpc_virtualclassmethod_pv_t21 __fpc_virtualclassmethod_pv_t2 = new __fpc_virtualclassmethod_pv_t21();
    new __fpc_virtualclassmethod_pv_t21(
      Self, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}
    ).fpcDeepCopy(__fpc_virtualclassmethod_pv_t2
    );

    return __fpc_virtualclassmethod_pv_t2.invoke(aCompression);
  }

  public static TPlJIS_0212 create(final Class Self, boolean aAutodetectable) {
    __fpc_virtualclassmethod_pv_t31 __fpc_virtualclassmethod_pv_t3 = new __fpc_virtualclassmethod_pv_t31();
    new __fpc_virtualclassmethod_pv_t31(
      Self, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}
    ).fpcDeepCopy(__fpc_virtualclassmethod_pv_t3
    );

    return __fpc_virtualclassmethod_pv_t3.invoke(aAutodetectable);
  }

  /**
   * Self is ignored: a plain TPlJIS_0212 is built whatever subclass is passed in.
   */
  public static TPlJIS_0212 create__fpcvirtualclassmethod__(final Class Self) {
    return (new TPlJIS_0212());
  }

  public static TPlJIS_0212 create__fpcvirtualclassmethod__(final Class Self, int aCompression) {
    return (new TPlJIS_0212(aCompression));
  }

  public static TPlJIS_0212 create__fpcvirtualclassmethod__(final Class Self, boolean aAutodetectable) {
    return (new TPlJIS_0212(aAutodetectable));
  }

  public static void fpc_init_typed_consts_helper() {
  }

  /**
   * Procedure variable for the no-argument factory; pv_t21 and pv_t31 do the same for the int and
   * boolean overloads, boxing the argument into the Object array.
   */
  private static final class __fpc_virtualclassmethod_pv_t11 extends FpcBaseProcVarType {

    public __fpc_virtualclassmethod_pv_t11() {
      super();
    }

    public __fpc_virtualclassmethod_pv_t11(Object aSelf, String aProcedure, Class... aArgs) {
      super(aSelf, aProcedure, aArgs);
    }

    public __fpc_virtualclassmethod_pv_t11(TMethod aProcedure) {
      super(aProcedure);
    }

    public final TPlJIS_0212 invoke() {
      return (TPlJIS_0212)(invokeObjectFunc(new Object[0]));
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t21 extends FpcBaseProcVarType {

    public __fpc_virtualclassmethod_pv_t21() {
      super();
    }

    public __fpc_virtualclassmethod_pv_t21(Object aSelf, String aProcedure, Class... aArgs) {
      super(aSelf, aProcedure, aArgs);
    }

    public __fpc_virtualclassmethod_pv_t21(TMethod aProcedure) {
      super(aProcedure);
    }

    public final TPlJIS_0212 invoke(int aCompression) {
      return (TPlJIS_0212)(invokeObjectFunc(new Object[]{aCompression}));
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t31 extends FpcBaseProcVarType {

    public __fpc_virtualclassmethod_pv_t31() {
      super();
    }

    public __fpc_virtualclassmethod_pv_t31(Object aSelf, String aProcedure, Class... aArgs) {
      super(aSelf, aProcedure, aArgs);
    }

    public __fpc_virtualclassmethod_pv_t31(TMethod aProcedure) {
      super(aProcedure);
    }

    public final TPlJIS_0212 invoke(boolean aAutodetectable) {
      return (TPlJIS_0212)(invokeObjectFunc(new Object[]{aAutodetectable}));
    }
  }
}
