/*
 * Supplies the Turkish (ISO-8859-9) charset, whose byte mapping is whatever TPlASCII provides;
 * only getAliases, getCategory and getDescription differ. Construction goes either straight
 * through one of three constructors to TPlASCII, or through the static create methods. Those bind
 * cls to a create__fpcvirtualclassmethod__ overload chosen by parameter types, copy the binding
 * into a fresh CreateProc with fpcDeepCopy, and invoke it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Turkish (ISO-8859-9) charset. Its byte table comes from TPlASCII; this class adds only its names and
 * category.
 */
public class TPlISO_8859_9 extends TPlASCII {

    static {
        // Runs at class initialization; the called helper has an empty body.
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }

    public TPlISO_8859_9() {
        super();
    }

    public TPlISO_8859_9(int shift) {
        super(shift);
    }

    public TPlISO_8859_9(boolean nocache) {
        super(nocache);
    }

    /**
     * Static, so it is resolved by the class named at the call, not by the object; it answers as
     * TPlASCII does for cls.
     */
    protected static boolean allowSerializationData(Class cls) {
        return TPlASCII.allowSerializationData(cls);
    }

    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
        return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
    }

    @Override
    public String getAliases() {
        // Comma-separated names with no spaces, including the numeric name 28599.
        return "iso-8859-9,csISOLatin5,iso_8859-9,iso_8859-9:1989,iso8859-9,iso-ir-148,l5,latin5,28599";
    }

    @Override
    public String getCategory() {
        return "South European";
    }

    @Override
    public String getDescription() {
        return "Turkish (ISO-8859-9)";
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
         * Casts the bound method's result, so a factory returning another type fails here with
         * ClassCastException.
         */
        public final TPlISO_8859_9 invoke(Object[] args) {
            return (TPlISO_8859_9) invokeObjectFunc(args);
        }
    }

    public static TPlISO_8859_9 create(Class cls) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(p);
        return p.invoke(new Object[0]);
    }

    public static TPlISO_8859_9 create(Class cls, int shift) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}).fpcDeepCopy(p);
        return p.invoke(new Object[]{shift});
    }

    /**
     * The boolean.class parameter type selects the overload taking nocache, which is then passed
     * unchanged to the constructor.
     */
    public static TPlISO_8859_9 create(Class cls, boolean nocache) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}).fpcDeepCopy(p);
        return p.invoke(new Object[]{nocache});
    }

    public static TPlISO_8859_9 create__fpcvirtualclassmethod__(Class cls) {
        return new TPlISO_8859_9();
    }

    public static TPlISO_8859_9 create__fpcvirtualclassmethod__(Class cls, int shift) {
        return new TPlISO_8859_9(shift);
    }

    /**
     * cls is not used; the result is always a new TPlISO_8859_9.
     */
    public static TPlISO_8859_9 create__fpcvirtualclassmethod__(Class cls, boolean nocache) {
        return new TPlISO_8859_9(nocache);
    }
}
