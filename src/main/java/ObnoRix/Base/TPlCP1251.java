/*
 * TPlCP1251 is a TPlASCII subclass that adds a fixed alias list, category and description for the
 * Windows-1251 Cyrillic code page. It inherits everything else from TPlASCII. The create overloads
 * look up create__fpcvirtualclassmethod__ by name and parameter types on a class the caller passes
 * in, wrap the result in a procedure-variable holder and invoke it. Here the targets construct a
 * TPlCP1251 through the constructor taking the same argument.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP1251 extends TPlASCII {

    static {
        // Invoked once at class initialization, before the factories can run.
        fpc_init_typed_consts_helper();
    }

    /**
     * Holds the no-argument factory call; invoke casts the result to TPlCP1251, so a target
     * returning an unrelated type throws ClassCastException.
     */
    private static final class CreateNoArg extends FpcBaseProcVarType {
        public CreateNoArg() {
        }

        public CreateNoArg(Object aself, String aprocName, java.lang.Class[] parameterTypes) {
            super(aself, aprocName, parameterTypes);
        }

        public CreateNoArg(TMethod atmethod) {
            super(atmethod);
        }

        public final TPlCP1251 invoke() {
            return (TPlCP1251) invokeObjectFunc(new java.lang.Object[]{});
        }
    }

    // Dispatches by name to create__fpcvirtualclassmethod__ of the given class.
    public static TPlCP1251 create(Class cls) {
        // A blank holder is created and passed to fpcDeepCopy on the holder bound to cls with the
        // (Class) signature; the blank holder's invoke then performs the call.
        CreateNoArg fpcDummyRltiProcType = new CreateNoArg();

        (new CreateNoArg(cls, "create__fpcvirtualclassmethod__", new java.lang.Class[]{Class.class})).fpcDeepCopy(fpcDummyRltiProcType);
        return ((CreateNoArg) fpcDummyRltiProcType).invoke();
    }

    private static final class CreateWithInt extends FpcBaseProcVarType {
        public CreateWithInt() {
        }

        public CreateWithInt(Object aself, String aprocName, java.lang.Class[] parameterTypes) {
            super(aself, aprocName, parameterTypes);
        }

        public CreateWithInt(TMethod atmethod) {
            super(atmethod);
        }

        public final TPlCP1251 invoke(int classTypeMagic) {
            // The int is boxed into the Object argument array for the reflective call.
            return (TPlCP1251) invokeObjectFunc(new java.lang.Object[]{classTypeMagic});
        }
    }

    /**
     * Looks up the (Class, int) overload on cls; a class lacking that signature cannot be used
     * with this factory.
     */
    public static TPlCP1251 create(Class cls, int classTypeMagic) {
        CreateWithInt fpcDummyRltiProcType = new CreateWithInt();

        (new CreateWithInt(cls, "create__fpcvirtualclassmethod__", new java.lang.Class[]{Class.class, int.class})).fpcDeepCopy(fpcDummyRltiProcType);
        return ((CreateWithInt) fpcDummyRltiProcType).invoke(classTypeMagic);
    }

    private static final class CreateWithBool extends FpcBaseProcVarType {
        public CreateWithBool() {
        }

        public CreateWithBool(Object aself, String aprocName, java.lang.Class[] parameterTypes) {
            super(aself, aprocName, parameterTypes);
        }

        public CreateWithBool(TMethod atmethod) {
            super(atmethod);
        }

        public final TPlCP1251 invoke(boolean isAdjust) {
            return (TPlCP1251) invokeObjectFunc(new java.lang.Object[]{isAdjust});
        }
    }

    /**
     * Mirrors the other overloads using the (Class, boolean) signature, with isAdjust passed boxed
     * as a Boolean.
     */
    public static TPlCP1251 create(Class cls, boolean isAdjust) {
        CreateWithBool fpcDummyRltiProcType = new CreateWithBool();

        (new CreateWithBool(cls, "create__fpcvirtualclassmethod__", new java.lang.Class[]{Class.class, boolean.class})).fpcDeepCopy(fpcDummyRltiProcType);
        return ((CreateWithBool) fpcDummyRltiProcType).invoke(isAdjust);
    }

    /**
     * cls goes unused; every one of these three targets returns a fresh TPlCP1251.
     */
    public static TPlCP1251 create__fpcvirtualclassmethod__(Class cls) {
        return new TPlCP1251();
    }

    public static TPlCP1251 create__fpcvirtualclassmethod__(Class cls, int classTypeMagic) {
        return new TPlCP1251(classTypeMagic);
    }

    public static TPlCP1251 create__fpcvirtualclassmethod__(Class cls, boolean isAdjust) {
        return new TPlCP1251(isAdjust);
    }

    public static void fpc_init_typed_consts_helper() {
    }

    public TPlCP1251() {
    }

    /**
     * Hands the argument to TPlASCII unchanged; no state is added here.
     */
    public TPlCP1251(int classTypeMagic) {
        super(classTypeMagic);
    }

    public TPlCP1251(boolean isAdjust) {
        super(isAdjust);
    }


    /**
     * Static methods are hidden, not overridden, so this returns exactly what TPlASCII reports for
     * cls; the initial false is always overwritten.
     */
    protected static boolean allowSerializationData(Class cls) {
        boolean result = false;
        result = TPlASCII.allowSerializationData(cls);
        return result;
    }

    /**
     * Pairs with the method above by delegating to the parent's virtual-class-method variant of
     * the same name.
     */
    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
        boolean result = false;
        result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
        return result;
    }


    @Override
    public String getAliases() {
        // Four entries separated by commas without spaces, e.g. "windows-1251" first and "1251"
        // last after splitting on ','.
        return "windows-1251,x-cp1251,cp1251,1251";
    }

    @Override
    public String getCategory() {
        // Constant label, independent of the constructor used.
        return "Cyrillic";
    }

    @Override
    public String getDescription() {
        return "Cyrillic (Windows-1251)";
    }

}
