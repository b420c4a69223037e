/*
 * Supplies a Georgian (GEOSTD8) charset that takes all of its byte mapping from TPlASCII and
 * overrides only getAliases, getCategory and getDescription. Objects come either straight from the
 * three constructors, which hand their argument to TPlASCII unchanged, or from the static create
 * methods. Each create method binds the class passed in to a create__fpcvirtualclassmethod__
 * overload picked by parameter types, copies that binding into a fresh CreateProc with
 * fpcDeepCopy, and calls it, so the class argument decides which factory builds the object.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Georgian (GEOSTD8) charset. Its byte table comes from TPlASCII; this class adds only its names and
 * category.
 */
public class TPlGEOSTD8 extends TPlASCII {

    static {
        // Runs once when the class is initialized; the helper's body is empty, so nothing is set
        // up here.
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }

    public TPlGEOSTD8() {
        super();
    }

    public TPlGEOSTD8(int shift) {
        super(shift);
    }

    public TPlGEOSTD8(boolean nocache) {
        super(nocache);
    }

    /**
     * Static, so it hides rather than overrides TPlASCII's method and answers for cls exactly as
     * TPlASCII does.
     */
    protected static boolean allowSerializationData(Class cls) {
        return TPlASCII.allowSerializationData(cls);
    }

    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
        return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
    }

    @Override
    public String getAliases() {
        // One string of comma-separated names, with no spaces between them.
        return "geostd8,geo-std8";
    }

    @Override
    public String getCategory() {
        return "South European";
    }

    @Override
    public String getDescription() {
        return "Georgian (GEOSTD8)";
    }

    /**
     * Wraps a named method so that its Object result can be handed back typed.
     */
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
         * The cast means a bound factory that returns anything other than a TPlGEOSTD8 fails here
         * with ClassCastException.
         */
        public final TPlGEOSTD8 invoke(Object[] args) {
            return (TPlGEOSTD8) invokeObjectFunc(args);
        }
    }

    public static TPlGEOSTD8 create(Class cls) {
        CreateProc p = new CreateProc();
        // With Class.class as the only parameter type, the binding takes the overload with no
        // further argument, and the empty array supplies none.
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(p);
        return p.invoke(new Object[0]);
    }

    public static TPlGEOSTD8 create(Class cls, int shift) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}).fpcDeepCopy(p);
        return p.invoke(new Object[]{shift});
    }

    public static TPlGEOSTD8 create(Class cls, boolean nocache) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}).fpcDeepCopy(p);
        return p.invoke(new Object[]{nocache});
    }

    public static TPlGEOSTD8 create__fpcvirtualclassmethod__(Class cls) {
        return new TPlGEOSTD8();
    }

    public static TPlGEOSTD8 create__fpcvirtualclassmethod__(Class cls, int shift) {
        return new TPlGEOSTD8(shift);
    }

    public static TPlGEOSTD8 create__fpcvirtualclassmethod__(Class cls, boolean nocache) {
        // cls is not used; the result is always a new TPlGEOSTD8.
        return new TPlGEOSTD8(nocache);
    }
}
