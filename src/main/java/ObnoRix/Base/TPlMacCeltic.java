/*
 * Defines the Celtic (Mac) charset on top of TPlASCII, whose byte mapping it uses unchanged while
 * overriding only the aliases, category and description. Besides the three constructors, static
 * create methods build instances indirectly. They bind the class passed in to the
 * create__fpcvirtualclassmethod__ overload with matching parameter types, copy the binding into a
 * new CreateProc with fpcDeepCopy, and invoke it, so the class argument decides what gets built.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Celtic (Mac) charset. Its byte table comes from TPlASCII; this class adds only its names and
 * category.
 */
public class TPlMacCeltic extends TPlASCII {

    static {
        // Runs once on class initialization; the helper has no body.
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }

    public TPlMacCeltic() {
        super();
    }

    public TPlMacCeltic(int shift) {
        super(shift);
    }

    public TPlMacCeltic(boolean nocache) {
        super(nocache);
    }

    protected static boolean allowSerializationData(Class cls) {
        return TPlASCII.allowSerializationData(cls);
    }

    /**
     * Forwards cls unchanged to TPlASCII's method of the same name.
     */
    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
        return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
    }

    @Override
    public String getAliases() {
        // Comma-separated with no spaces between the names.
        return "x-mac-celtic,macceltic";
    }

    @Override
    public String getCategory() {
        return "Western European";
    }

    @Override
    public String getDescription() {
        return "Celtic (Mac)";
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
         * The cast makes a bound factory of any other return type fail with ClassCastException.
         */
        public final TPlMacCeltic invoke(Object[] args) {
            return (TPlMacCeltic) invokeObjectFunc(args);
        }
    }

    /**
     * With Class.class as the only parameter type, the binding takes the overload with no further
     * argument, and the empty array supplies none.
     */
    public static TPlMacCeltic create(Class cls) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(p);
        return p.invoke(new Object[0]);
    }

    public static TPlMacCeltic create(Class cls, int shift) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}).fpcDeepCopy(p);
        return p.invoke(new Object[]{shift});
    }

    public static TPlMacCeltic create(Class cls, boolean nocache) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}).fpcDeepCopy(p);
        return p.invoke(new Object[]{nocache});
    }

    public static TPlMacCeltic create__fpcvirtualclassmethod__(Class cls) {
        return new TPlMacCeltic();
    }

    public static TPlMacCeltic create__fpcvirtualclassmethod__(Class cls, int shift) {
        return new TPlMacCeltic(shift);
    }

    /**
     * cls is unused; a new TPlMacCeltic is always returned.
     */
    public static TPlMacCeltic create__fpcvirtualclassmethod__(Class cls, boolean nocache) {
        return new TPlMacCeltic(nocache);
    }
}
