/*
 * Makes the UTF-32 converter big-endian by default: every constructor and reset set the inherited
 * fByteOrderBE flag, so decoding reads units as big-endian until a byte-order mark says otherwise.
 * Output goes through the overridden writeChar, which passes each value through SBChSConv.swapLong
 * before the base class lays it out low byte first; the base writeFileHeader reaches this override
 * too. The create overloads look up this class's own factory methods by name.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

// =====================================   TPlUTF32BE   ========================================
public class TPlUTF32BE extends TPlUTF32
{
    /**
     * The flag is set after super.reset, so whatever the base reset does, the converter ends in
     * big-endian mode.
     */
    public void reset()
    {
        super.reset();
        fByteOrderBE = true;
    };

    /**
     * Every write, including the header mark and values from convertFromUCS, passes through this
     * swap, so the base byte layout is applied to the swapped value.
     */
    public void writeChar(int char_)
    {
        super.writeChar(SBChSConv.swapLong(char_));
    };

    /**
     * Implicitly runs the no-argument base constructor before the flag is set.
     */
    public TPlUTF32BE()
    {
        fByteOrderBE = true;
    };

    public TPlUTF32BE(boolean lite)
    {
        super(lite);
        fByteOrderBE = true;
    };

    public TPlUTF32BE(int aSettings)
    {
        super(aSettings);
        fByteOrderBE = true;
    };

    static protected boolean allowSerializationData(Class cls)
    {
        return TPlUTF32.allowSerializationData(cls);
    };

    static protected boolean allowSerializationData__fpcvirtualclassmethod__(Class cls)
    {
        return TPlUTF32.allowSerializationData__fpcvirtualclassmethod__(cls);
    };

    /**
     * Resolves create__fpcvirtualclassmethod__ on cls by name; when cls is this class, the
     * factories below build a TPlUTF32BE.
     */
    static public TPlUTF32BE create(Class cls)
    {
        final class CreateNoArgs_impl extends FpcBaseProcVarType {
            public CreateNoArgs_impl(Object aobj, String amethodName, Class[] aparamTypes) { super(aobj, amethodName, aparamTypes); };
            public CreateNoArgs_impl(TMethod code) { super(code); };

            final TPlUTF32BE invoke()
            {
                return (TPlUTF32BE)(invokeObjectFunc(new Object[0]));
            };
        };

        CreateNoArgs_impl m = new CreateNoArgs_impl(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class });
        return ((CreateNoArgs_impl)(m)).invoke();
    };

    static public TPlUTF32BE create(Class cls, int ASettings)
    {
        final class CreateIntArg_impl extends FpcBaseProcVarType {
            public CreateIntArg_impl(Object aobj, String amethodName, Class[] aparamTypes) { super(aobj, amethodName, aparamTypes); };
            public CreateIntArg_impl(TMethod code) { super(code); };

            final TPlUTF32BE invoke(int ASettings)
            {
                return (TPlUTF32BE)(invokeObjectFunc(new Object[] { ASettings }));
            };
        };

        CreateIntArg_impl m = new CreateIntArg_impl(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class });
        return ((CreateIntArg_impl)(m)).invoke(ASettings);
    };

    static public TPlUTF32BE create(Class cls, boolean lite)
    {
        final class CreateBoolArg_impl extends FpcBaseProcVarType {
            public CreateBoolArg_impl(Object aobj, String amethodName, Class[] aparamTypes) { super(aobj, amethodName, aparamTypes); };
            public CreateBoolArg_impl(TMethod code) { super(code); };

            final TPlUTF32BE invoke(boolean lite)
            {
                return (TPlUTF32BE)(invokeObjectFunc(new Object[] { lite }));
            };
        };

        CreateBoolArg_impl m = new CreateBoolArg_impl(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, boolean.class });
        return ((CreateBoolArg_impl)(m)).invoke(lite);
    };

    static public TPlUTF32BE create__fpcvirtualclassmethod__(Class cls)
    {
        return new TPlUTF32BE();
    };

    static public TPlUTF32BE create__fpcvirtualclassmethod__(Class cls, int ASettings)
    {
        return new TPlUTF32BE(ASettings);
    };

    static public TPlUTF32BE create__fpcvirtualclassmethod__(Class cls, boolean lite)
    {
        return new TPlUTF32BE(lite);
    };

    static public void fpc_init_typed_consts_helper()
    {

    };
    static {
        fpc_init_typed_consts_helper();
    };

    public String getAliases()
    {
        return "utf-32BE,utf32BE";
    };

    public String getDescription()
    {
        return "Unicode (UTF-32 Big Endian)";
    };

}
