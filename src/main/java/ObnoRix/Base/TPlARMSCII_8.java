package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Armenian (ARMSCII-8) charset. Its byte table comes from TPlASCII; this class adds only its names and
 * category.
 */
public class TPlARMSCII_8 extends TPlASCII {

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }

    public TPlARMSCII_8() {
        super();
    }

    public TPlARMSCII_8(int shift) {
        super(shift);
    }

    public TPlARMSCII_8(boolean nocache) {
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
        return "armscii-8,armscii8";
    }

    @Override
    public String getCategory() {
        return "South European";
    }

    @Override
    public String getDescription() {
        return "Armenian (ARMSCII-8)";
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

        public final TPlARMSCII_8 invoke(Object[] args) {
            return (TPlARMSCII_8) invokeObjectFunc(args);
        }
    }

    public static TPlARMSCII_8 create(Class cls) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(p);
        return p.invoke(new Object[0]);
    }

    public static TPlARMSCII_8 create(Class cls, int shift) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}).fpcDeepCopy(p);
        return p.invoke(new Object[]{shift});
    }

    public static TPlARMSCII_8 create(Class cls, boolean nocache) {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}).fpcDeepCopy(p);
        return p.invoke(new Object[]{nocache});
    }

    public static TPlARMSCII_8 create__fpcvirtualclassmethod__(Class cls) {
        return new TPlARMSCII_8();
    }

    public static TPlARMSCII_8 create__fpcvirtualclassmethod__(Class cls, int shift) {
        return new TPlARMSCII_8(shift);
    }

    public static TPlARMSCII_8 create__fpcvirtualclassmethod__(Class cls, boolean nocache) {
        return new TPlARMSCII_8(nocache);
    }
}
