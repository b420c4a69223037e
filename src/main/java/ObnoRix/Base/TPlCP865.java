/*
 * Defines a charset whose conversion behaviour is inherited unchanged from TPlASCII. Each static
 * create overload builds a private proc var from cls, the name create__fpcvirtualclassmethod__ and
 * parameter types matching that overload, deep-copies it into a fresh proc var and invokes the
 * copy with the arguments. The class-method overloads just call the matching constructor.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Nordic (DOS 865) charset. Its byte table comes from TPlASCII; this class adds only its names and
 * category.
 */
public class TPlCP865 extends TPlASCII {

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }

    public TPlCP865() {
        super();
    }

    public TPlCP865(int shift) {
        super(shift);
    }

    public TPlCP865(boolean nocache) {
        super(nocache);
    }

    protected static boolean allowSerializationData(Class cls) {
        return TPlASCII.allowSerializationData(cls);
    }

    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
        // Delegates to TPlASCII's class-method variant, which returns false for any class.
        return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
    }

    @Override
    public String getAliases() {
        // Comma-separated aliases with no spaces.
        return "ibm865,cp865,865,csIBM865";
    }

    @Override
    public String getCategory() {
        return "Western European";
    }

    @Override
    public String getDescription() {
        return "Nordic (DOS 865)";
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

        public final TPlCP865 invoke(Object[] args) {
            // The cast accepts any TPlCP865 or subclass instance; anything else throws
            // ClassCastException.
            return (TPlCP865) invokeObjectFunc(args);
        }
    }

    public static TPlCP865 create(Class cls) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(p);
        // The argument array holds only this overload's own arguments, here none, and not cls.
        return p.invoke(new Object[0]);
    }

    public static TPlCP865 create(Class cls, int shift) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}).fpcDeepCopy(p);
        // shift is autoboxed to Integer, which corresponds to the int.class parameter type given
        // for the binding.
        return p.invoke(new Object[]{shift});
    }

    public static TPlCP865 create(Class cls, boolean nocache) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}).fpcDeepCopy(p);
        // nocache is autoboxed to Boolean, in line with the boolean.class parameter type above.
        return p.invoke(new Object[]{nocache});
    }

    public static TPlCP865 create__fpcvirtualclassmethod__(Class cls) {
        return new TPlCP865();
    }

    public static TPlCP865 create__fpcvirtualclassmethod__(Class cls, int shift) {
        return new TPlCP865(shift);
    }

    public static TPlCP865 create__fpcvirtualclassmethod__(Class cls, boolean nocache) {
        return new TPlCP865(nocache);
    }
}
