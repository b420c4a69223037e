/*
 * Registers the Cyrillic (KOI8-U) charset, which keeps TPlASCII's byte mapping and changes only
 * its names and category. It can be built directly through a constructor that hands its argument
 * to TPlASCII, or through the static create methods. Each create method pairs the given class with
 * a create__fpcvirtualclassmethod__ overload matched by parameter types and calls it through
 * CreateProc, so the class passed in chooses the factory.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Cyrillic (KOI8-U) charset. Its byte table comes from TPlASCII; this class adds only its names and
 * category.
 */
public class TPlKOI8U extends TPlASCII {

    static {
        // Executed once as the class initializes; the helper it calls is empty.
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }

    public TPlKOI8U() {
        super();
    }

    public TPlKOI8U(int shift) {
        super(shift);
    }

    public TPlKOI8U(boolean nocache) {
        super(nocache);
    }

    /**
     * Hides TPlASCII's static method and returns its result for the same cls.
     */
    protected static boolean allowSerializationData(Class cls) {
        return TPlASCII.allowSerializationData(cls);
    }

    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
        return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
    }

    @Override
    public String getAliases() {
        // Names are separated by commas without spaces; the list includes the numeric name 21866.
        return "koi8-u,koi8u,21866";
    }

    @Override
    public String getCategory() {
        return "Cyrillic";
    }

    @Override
    public String getDescription() {
        return "Cyrillic (KOI8-U)";
    }

    private static final class CreateProc extends FpcBaseProcVarType {
        public CreateProc() {
        }

        public CreateProc(Object aself, String aprocName, Class[] parameterTypes) {
            super(aself, aprocName, parameterTypes);
        }

        public CreateProc(TMethod atmethod) {
            super(atmethod);
        }

        /**
         * A bound factory returning anything but a TPlKOI8U fails at this cast with
         * ClassCastException.
         */
        public final TPlKOI8U invoke(Object[] args) {
            return (TPlKOI8U) invokeObjectFunc(args);
        }
    }

    public static TPlKOI8U create(Class cls) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(p);
        return p.invoke(new Object[0]);
    }

    /**
     * int.class in the parameter types picks the overload taking shift, and the array passes that
     * one value.
     */
    public static TPlKOI8U create(Class cls, int shift) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}).fpcDeepCopy(p);
        return p.invoke(new Object[]{shift});
    }

    public static TPlKOI8U create(Class cls, boolean nocache) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}).fpcDeepCopy(p);
        return p.invoke(new Object[]{nocache});
    }

    public static TPlKOI8U create__fpcvirtualclassmethod__(Class cls) {
        return new TPlKOI8U();
    }

    public static TPlKOI8U create__fpcvirtualclassmethod__(Class cls, int shift) {
        return new TPlKOI8U(shift);
    }

    /**
     * Ignores cls; always returns a new TPlKOI8U.
     */
    public static TPlKOI8U create__fpcvirtualclassmethod__(Class cls, boolean nocache) {
        return new TPlKOI8U(nocache);
    }
}
