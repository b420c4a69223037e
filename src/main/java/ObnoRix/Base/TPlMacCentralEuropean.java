/*
 * Supplies the names and category of one Mac charset on top of TPlASCII, and routes creation
 * through a class reference. Each create overload binds a CreateProc to the
 * create__fpcvirtualclassmethod__ overload with the same parameter types, copies it into a fresh
 * CreateProc and invokes that copy, casting the result back to this class. The
 * virtual-class-method overloads build this class with the matching constructor, so shift or
 * nocache reaches TPlASCII unchanged.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Central European (Mac) charset. Its byte table comes from TPlASCII; this class adds only its names and
 * category.
 */
public class TPlMacCentralEuropean extends TPlASCII {

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }

    public TPlMacCentralEuropean() {
        super();
    }

    public TPlMacCentralEuropean(int shift) {
        super(shift);
    }

    public TPlMacCentralEuropean(boolean nocache) {
        super(nocache);
    }

    protected static boolean allowSerializationData(Class cls) {
        return TPlASCII.allowSerializationData(cls);
    }

    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
        return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
    }

    @Override
    public String getAliases() {
        // One string holding four comma-separated names, with no spaces between them.
        return "x-mac-ce,x-mac-centraleurroman,maccentraleurope,10029";
    }

    @Override
    public String getCategory() {
        return "Central European";
    }

    @Override
    public String getDescription() {
        return "Central European (Mac)";
    }

    /**
     * Procedure-variable wrapper whose invoke casts the object result of invokeObjectFunc to this
     * class, so a result of another type raises ClassCastException.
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

        public final TPlMacCentralEuropean invoke(Object[] args) {
            return (TPlMacCentralEuropean) invokeObjectFunc(args);
        }
    }

    public static TPlMacCentralEuropean create(Class cls) {
        CreateProc p = new CreateProc();
        // p is filled from the bound proc before it is invoked. The Class-first type array selects
        // the create__fpcvirtualclassmethod__ overload, while invoke's argument array carries only
        // the values after the Class.
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(p);
        return p.invoke(new Object[0]);
    }

    public static TPlMacCentralEuropean create(Class cls, int shift) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}).fpcDeepCopy(p);
        return p.invoke(new Object[]{shift});
    }

    public static TPlMacCentralEuropean create(Class cls, boolean nocache) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}).fpcDeepCopy(p);
        return p.invoke(new Object[]{nocache});
    }

    /**
     * cls is not used, so the result is always a plain TPlMacCentralEuropean, whatever class
     * reference was given.
     */
    public static TPlMacCentralEuropean create__fpcvirtualclassmethod__(Class cls) {
        return new TPlMacCentralEuropean();
    }

    public static TPlMacCentralEuropean create__fpcvirtualclassmethod__(Class cls, int shift) {
        return new TPlMacCentralEuropean(shift);
    }

    public static TPlMacCentralEuropean create__fpcvirtualclassmethod__(Class cls, boolean nocache) {
        return new TPlMacCentralEuropean(nocache);
    }
}
