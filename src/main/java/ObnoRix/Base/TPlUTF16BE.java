package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * UTF-16 in big-endian byte order: reading starts big-endian (a byte-order mark may still switch
 * it), and every 16-bit unit is written high byte first, the byte-order mark too (FE FF).
 */
public class TPlUTF16BE extends TPlUTF16
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    public TPlUTF16BE()
    {
        fByteOrderBE = true;
    }

    public TPlUTF16BE(int aSettings)
    {
        super(aSettings);
        fByteOrderBE = true;
    }

    public TPlUTF16BE(boolean lite)
    {
        super(lite);
        fByteOrderBE = true;
    }

    @Override
    public void reset()
    {
        super.reset();
        fByteOrderBE = true;
    }

    @Override
    public void writeChar(short char_)
    {
        super.writeChar(SBChSConv.swapWord(char_));
    }

    @Override
    public String getAliases()
    {
        return "utf-16BE,unicodeFFFE,x-utf-16be,1201";
    }

    @Override
    public String getDescription()
    {
        return "Unicode (UTF-16 Big-Endian)";
    }

    protected static boolean allowSerializationData(Class cls)
    {
        return TPlUTF16.allowSerializationData(cls);
    }

    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls)
    {
        return TPlUTF16.allowSerializationData__fpcvirtualclassmethod__(cls);
    }

    private static final class CreateProc extends FpcBaseProcVarType
    {
        public CreateProc()
        {
        }

        public CreateProc(Object aobj, String amethodName, Class[] aparamTypes)
        {
            super(aobj, amethodName, aparamTypes);
        }

        public CreateProc(TMethod code)
        {
            super(code);
        }

        final TPlUTF16BE invoke(Object[] args)
        {
            return (TPlUTF16BE) invokeObjectFunc(args);
        }
    }

    public static TPlUTF16BE create(Class cls)
    {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(p);
        return p.invoke(new Object[0]);
    }

    public static TPlUTF16BE create(Class cls, int aSettings)
    {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}).fpcDeepCopy(p);
        return p.invoke(new Object[]{aSettings});
    }

    public static TPlUTF16BE create(Class cls, boolean lite)
    {
        CreateProc p = new CreateProc();
        new CreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}).fpcDeepCopy(p);
        return p.invoke(new Object[]{lite});
    }

    public static TPlUTF16BE create__fpcvirtualclassmethod__(Class cls)
    {
        return new TPlUTF16BE();
    }

    public static TPlUTF16BE create__fpcvirtualclassmethod__(Class cls, int aSettings)
    {
        return new TPlUTF16BE(aSettings);
    }

    public static TPlUTF16BE create__fpcvirtualclassmethod__(Class cls, boolean lite)
    {
        return new TPlUTF16BE(lite);
    }
}
