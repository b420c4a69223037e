package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Johab is split across three sub-charsets, reached by index through charsetClasses.
 */
public class TPlJohab extends TPlMixedCharset {

  @Override
  protected int getCharsetShift(int aIndex) {
    // No sub-charset is shifted; every index gets 0.
    return 0;
  }

  /**
   * Index order is what getCharsetClass returns: 0 non-Hangul, 1 Hangul, 2 ISO 8859-1.
   * getCharsetsCount must stay equal to this array's length.
   */
  static Class<? extends TPlCharset>[] charsetClasses = new Class[3];

  static  {
    charsetClasses[0] = TPlJohabNonHangul.class;
    charsetClasses[1] = TPlJohabHangul.class;
    charsetClasses[2] = TPlISO_8859_1.class;
    fpc_init_typed_consts_helper();
  }

  @Override
  protected Class getCharsetClass(int aIndex) {
    // No bounds check, so an index outside 0..2 throws ArrayIndexOutOfBoundsException.
    return charsetClasses[aIndex];
  }

  public TPlJohab() {
    super();
  }

  public TPlJohab(int aCompression) {
    super(aCompression);
  }

  public TPlJohab(boolean aAutodetectable) {
    super(aAutodetectable);
  }

  protected static boolean allowSerializationData(Class Self) {
    return TPlMixedCharset.allowSerializationData(Self);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class Self) {
    return TPlMixedCharset.allowSerializationData__fpcvirtualclassmethod__(Self);
  }

  /**
   * The factory is reached through its string name, so the target's name and parameter list must
   * match exactly. Its Self argument is ignored, and a subclass passed here still gets a plain
   * TPlJohab.
   */
  public static TPlJohab create(final Class Self) {
    __fpc_virtualclassmethod_pv_t1005 __fpc_virtualclassmethod_pv_t = new __fpc_virtualclassmethod_pv_t1005();
    new __fpc_virtualclassmethod_pv_t1005(
      Self, "create__fpcvirtualclassmethod__", new Class[]{Class.class}
    ).fpcDeepCopy(__fpc_virtualclassmethod_pv_t
    );

    return __fpc_virtualclassmethod_pv_t.invoke();
  }

  public static TPlJohab create(final Class Self, int aCompression) {
    __fpc_virtualclassmethod_pv_t1015 __fpc_virtualclassmethod_pv_t2 = new __fpc_virtualclassmethod_pv_t1015();
    new __fpc_virtualclassmethod_pv_t1015(
      Self, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}
    ).fpcDeepCopy(__fpc_virtualclassmethod_pv_t2
    );

    return __fpc_virtualclassmethod_pv_t2.invoke(aCompression);
  }

  public static TPlJohab create(final Class Self, boolean aAutodetectable) {
    __fpc_virtualclassmethod_pv_t1025 __fpc_virtualclassmethod_pv_t3 = new __fpc_virtualclassmethod_pv_t1025();
    new __fpc_virtualclassmethod_pv_t1025(
      Self, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}
    ).fpcDeepCopy(__fpc_virtualclassmethod_pv_t3
    );

    return __fpc_virtualclassmethod_pv_t3.invoke(aAutodetectable);
  }

  public static TPlJohab create__fpcvirtualclassmethod__(final Class Self) {
    return (new TPlJohab());
  }

  public static TPlJohab create__fpcvirtualclassmethod__(final Class Self, int aCompression) {
    return (new TPlJohab(aCompression));
  }

  public static TPlJohab create__fpcvirtualclassmethod__(final Class Self, boolean aAutodetectable) {
    return (new TPlJohab(aAutodetectable));
  }

  public static void fpc_init_typed_consts_helper() {
  }

  private static final class __fpc_virtualclassmethod_pv_t1005 extends FpcBaseProcVarType {

    public __fpc_virtualclassmethod_pv_t1005() {
      super();
    }

    public __fpc_virtualclassmethod_pv_t1005(Object aSelf, String aProcedure, Class... aArgs) {
      super(aSelf, aProcedure, aArgs);
    }

    public __fpc_virtualclassmethod_pv_t1005(TMethod aProcedure) {
      super(aProcedure);
    }

    public final TPlJohab invoke() {
      return (TPlJohab)(invokeObjectFunc(new Object[0]));
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t1015 extends FpcBaseProcVarType {

    public __fpc_virtualclassmethod_pv_t1015() {
      super();
    }

    public __fpc_virtualclassmethod_pv_t1015(Object aSelf, String aProcedure, Class... aArgs) {
      super(aSelf, aProcedure, aArgs);
    }

    public __fpc_virtualclassmethod_pv_t1015(TMethod aProcedure) {
      super(aProcedure);
    }

    public final TPlJohab invoke(int aCompression) {
      return (TPlJohab)(invokeObjectFunc(new Object[]{aCompression}));
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t1025 extends FpcBaseProcVarType {

    public __fpc_virtualclassmethod_pv_t1025() {
      super();
    }

    public __fpc_virtualclassmethod_pv_t1025(Object aSelf, String aProcedure, Class... aArgs) {
      super(aSelf, aProcedure, aArgs);
    }

    public __fpc_virtualclassmethod_pv_t1025(TMethod aProcedure) {
      super(aProcedure);
    }

    public final TPlJohab invoke(boolean aAutodetectable) {
      return (TPlJohab)(invokeObjectFunc(new Object[]{aAutodetectable}));
    }
  }

  @Override
  protected int getCharsetsCount() {
    // Keep this equal to the length of charsetClasses; a larger count would index past the array.
    return (short)3;
  }

  @Override
  public String getDescription() {
    return ("Korean (Johab)");
  }

  @Override
  public String getAliases() {
    // Three aliases, comma-separated with no spaces.
    return ("Johab,cp1361,1361");
  }

  @Override
  public String getCategory() {
    return ("Korean");
  }
}
