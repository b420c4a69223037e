/*
 * Provides the Georgian (Academy) charset by reusing TPlASCII's byte mapping and overriding only
 * its three naming methods. Objects are built by the constructors directly, or by the static
 * create methods. Those methods bind the class they are given to a create__fpcvirtualclassmethod__
 * overload chosen by name and parameter types and call it through the nested CreateProc, so a
 * subclass passed as cls can supply its own factory.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Georgian (Academy) charset. Its byte table comes from TPlASCII; this class adds only its names and
 * category.
 */
public class TPlGeorgianAcademy extends TPlASCII {

    static {
        // Called once during class initialization; the helper does nothing.
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }

    public TPlGeorgianAcademy() {
        super();
    }

    /**
     * Passes shift to TPlASCII unchanged; this class keeps no state of its own.
     */
    public TPlGeorgianAcademy(int shift) {
        super(shift);
    }

    public TPlGeorgianAcademy(boolean nocache) {
        super(nocache);
    }

    protected static boolean allowSerializationData(Class cls) {
        return TPlASCII.allowSerializationData(cls);
    }

    /**
     * Forwards cls as given, so the answer is TPlASCII's for that class.
     */
    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
        return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
    }

    @Override
    public String getAliases() {
        return "georgian-academy,georgianacademy";
    }

    @Override
    public String getCategory() {
        return "South European";
    }

    @Override
    public String getDescription() {
        return "Georgian (Academy)";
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
         * A bound factory that returns any other type fails at this cast with ClassCastException.
         */
        public final TPlGeorgianAcademy invoke(Object[] args) {
            return (TPlGeorgianAcademy) invokeObjectFunc(args);
        }
    }

    public static TPlGeorgianAcademy create(Class cls) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(p);
        return p.invoke(new Object[0]);
    }

    public static TPlGeorgianAcademy create(Class cls, int shift) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}).fpcDeepCopy(p);
        // int.class in the parameter types selects the overload taking shift, and the argument
        // array supplies that one value.
        return p.invoke(new Object[]{shift});
    }

    public static TPlGeorgianAcademy create(Class cls, boolean nocache) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}).fpcDeepCopy(p);
        return p.invoke(new Object[]{nocache});
    }

    public static TPlGeorgianAcademy create__fpcvirtualclassmethod__(Class cls) {
        return new TPlGeorgianAcademy();
    }

    public static TPlGeorgianAcademy create__fpcvirtualclassmethod__(Class cls, int shift) {
        return new TPlGeorgianAcademy(shift);
    }

    /**
     * Ignores cls and always builds a TPlGeorgianAcademy, whatever class is passed.
     */
    public static TPlGeorgianAcademy create__fpcvirtualclassmethod__(Class cls, boolean nocache) {
        return new TPlGeorgianAcademy(nocache);
    }
}
