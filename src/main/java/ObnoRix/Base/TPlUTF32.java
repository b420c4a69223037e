/*
 * Converts between UCS-4 code points and 4-byte UTF-32 units. Input comes either from a stream
 * through the buffer's getLong or from a byte array, and output goes through writeChar. Both
 * readers share the inherited fByteOrderBE flag: a byte-order mark seen while decoding sets or
 * flips it, and later units are read by it, so units must be decoded in sequence. Output is always
 * laid out low byte first, and writeFileHeader emits its mark through the same writeChar, so a
 * subclass overriding writeChar changes both. The create overloads resolve a construction method
 * by name on a given class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

// =====================================   TPlUTF32   ========================================
public class TPlUTF32 extends TPlCustomUTF
{
    /**
     * Writes the code point as one 4-byte unit and reports 4 bytes written; there is no range
     * check, so any int value is written as it stands.
     */
    public int convertFromUCS(int UCS/*UCS4*/)
    {
        int size = 4;
        writeChar(UCS);
        return size;
    };

    // Returns a number of parsed bytes
    public int convertToUCS(TElStream buffer, int[] UCS/*UCS4*/)
    {
        // The return value is the count of consumed bytes: 0 when a full unit could not be read,
        // otherwise 4, including for a byte-order mark, which puts 65535 in UCS[0] instead of
        // character data.
        int size;
        UCS[0] = 0;

        TSBBoolean res = new TSBBoolean();
        TSBBoolean.assign(false).fpcDeepCopy(res);

        // getLong reports through res whether a full unit was available, and res is tested before
        // tmp1 is used.
        int tmp1 = getBuffer().getLong(buffer, res);
        if (!TSBBoolean.assign(res))
        {
            UCS[0] = 65533; //short file - bad char
            size = 0;
            return size;
        };

        //BOM: ret: 4 bytes processed, no character data
        //else one char parsed, ret: 4 bytes processed
        size = 4;
        // The mark is compared before any swap, so it is matched against the raw value from
        // getLong; 65279 selects little-endian and -131072 (0xFFFE0000) selects big-endian for the
        // units that follow.
        if (tmp1 == 65279)    //BOM FEFF
        {
            fByteOrderBE = false;
            UCS[0] = 65535; //invalid Unicode char, no data is returned
            return size;
        };
        if (tmp1 == -131072)    //BOM in big-endian order
        {
            fByteOrderBE = true;
            UCS[0] = 65535; //invalid Unicode char, no data is returned
            return size;
        };

        // Only ordinary units are swapped, and only when a big-endian mark was seen or
        // fByteOrderBE was already set.
        if (fByteOrderBE)
            tmp1 = SBChSConv.swapLong(tmp1);

        UCS[0] = tmp1;
        return size;
    };

    /**
     * Decodes one unit from buffer at offset, where size is the count of bytes available there;
     * unlike convertToUCS, the bytes are assembled in the order fByteOrderBE names, so no later
     * swap is needed.
     */
    public int convertBufferToUCS(byte[] buffer, int offset, int size, boolean allowPartial, int[] UCS/*UCS4*/)
    {
        int result;
        UCS[0] = 0;
        int tmp1;
        // Fewer than 4 bytes consumes nothing and reports 65533.
        if (size <= 3)
        { //not enough data
            UCS[0] = 65533; //short file - bad char
            result = 0;
            return result;
        };

        // Example in little-endian mode: bytes FF FE 00 00 give 0x0000FEFF = 65279, the mark in
        // the current order, while bytes 00 00 FE FF give 0xFFFE0000 = -131072, the mark in the
        // opposite order.
        if (!fByteOrderBE)
            tmp1 = (buffer[offset + 0] & 255 & 255) | (buffer[offset + 1] & 255 & 255) << 8 | (buffer[offset + 2] & 255 & 255) << 16
                | (buffer[offset + 3] & 255 & 255) << 24;
        else
            tmp1 = (buffer[offset + 0] & 255 & 255) << 24 | (buffer[offset + 1] & 255 & 255) << 16 | (buffer[offset + 2] & 255 & 255) << 8
                | buffer[offset + 3] & 255 & 255;

        //BOM: ret: 4 bytes processed, no character data
        //else one char parsed, ret: 4 bytes processed
        result = 4;
        if (tmp1 == 65279)    //BOM in current byte order
        {
            UCS[0] = 65535; //invalid Unicode char
            return result;
        };
        // A mark in the opposite order flips fByteOrderBE, so the next unit's bytes are assembled
        // the other way, and each further opposite mark flips it again.
        if (tmp1 == -131072)    //BOM in opposite byte order
        {
            if (!fByteOrderBE)
                fByteOrderBE = true;
            else
                fByteOrderBE = false;
            UCS[0] = 65535; //invalid Unicode char
            return result;
        };

        // Any other value, including values above the Unicode range or negative ones, is returned
        // unchanged as the code point.
        UCS[0] = tmp1;
        return result;
    };

    /**
     * Lays the 32-bit value into a fresh 4-byte array, lowest byte first, and hands the whole
     * array to the buffer in one put; for example 65279 becomes FF FE 00 00.
     */
    public void writeChar(int char_)
    {
        byte[] tmp = new byte[0];
        byte[][] tmp2 = new byte [1][];
        system.fpc_initialize_array_dynarr(tmp2, 0);
        tmp2[0] = tmp;
        SBUtils.setLength(tmp2, 4); ;
        tmp = tmp2[0];
        int fPrepChar = char_;
        fPrepChar = fPrepChar & 255;
        tmp[0] = (byte)(fPrepChar & 255);
        tmp[1] = (byte)((char_ >>> 8) & 255);
        tmp[2] = (byte)((char_ >>> 16) & 255);
        tmp[3] = (byte)((char_ >>> 24) & 255);
        getBuffer().put(tmp, 0, 4);
    };

    /**
     * Emits the mark through writeChar, so its bytes follow the layout of the runtime class's
     * writeChar, and reports the 4 bytes written.
     */
    public int writeFileHeader()
    {
        //default Intel ordering
        writeChar(65279);
        return 4;
    };

    public TPlUTF32()
    {
    };

    public TPlUTF32(int ASettings)
    {
        super(ASettings);
    };

    public TPlUTF32(boolean lite)
    {
        super(lite);
    };

    static protected boolean allowSerializationData(Class cls)
    {
        return TPlCustomUTF.allowSerializationData(cls);
    };

    static protected boolean allowSerializationData__fpcvirtualclassmethod__(Class cls)
    {
        return TPlCustomUTF.allowSerializationData__fpcvirtualclassmethod__(cls);
    };

    /**
     * Binds a method-pointer wrapper to the create__fpcvirtualclassmethod__ overload of cls with
     * matching parameter types and invokes it, so the instance comes from the factory of the class
     * passed in; the result is cast to TPlUTF32, so that factory must return one.
     */
    static public TPlUTF32 create(Class cls)
    {
        final class CreateNoArgs_impl extends FpcBaseProcVarType {
            public CreateNoArgs_impl(Object aobj, String amethodName, Class[] aparamTypes) { super(aobj, amethodName, aparamTypes); };
            public CreateNoArgs_impl(TMethod code) { super(code); };

            final TPlUTF32 invoke()
            {
                return (TPlUTF32)(invokeObjectFunc(new Object[0]));
            };
        };

        CreateNoArgs_impl m = new CreateNoArgs_impl(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class });
        return ((CreateNoArgs_impl)(m)).invoke();
    };

    /**
     * Same lookup, passing the settings value as the int argument.
     */
    static public TPlUTF32 create(Class cls, int ASettings)
    {
        final class CreateIntArg_impl extends FpcBaseProcVarType {
            public CreateIntArg_impl(Object aobj, String amethodName, Class[] aparamTypes) { super(aobj, amethodName, aparamTypes); };
            public CreateIntArg_impl(TMethod code) { super(code); };

            final TPlUTF32 invoke(int ASettings)
            {
                return (TPlUTF32)(invokeObjectFunc(new Object[] { ASettings }));
            };
        };

        CreateIntArg_impl m = new CreateIntArg_impl(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class });
        return ((CreateIntArg_impl)(m)).invoke(ASettings);
    };

    /**
     * Same lookup, passing lite as the boolean argument.
     */
    static public TPlUTF32 create(Class cls, boolean lite)
    {
        final class CreateBoolArg_impl extends FpcBaseProcVarType {
            public CreateBoolArg_impl(Object aobj, String amethodName, Class[] aparamTypes) { super(aobj, amethodName, aparamTypes); };
            public CreateBoolArg_impl(TMethod code) { super(code); };

            final TPlUTF32 invoke(boolean lite)
            {
                return (TPlUTF32)(invokeObjectFunc(new Object[] { lite }));
            };
        };

        CreateBoolArg_impl m = new CreateBoolArg_impl(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, boolean.class });
        return ((CreateBoolArg_impl)(m)).invoke(lite);
    };

    static public TPlUTF32 create__fpcvirtualclassmethod__(Class cls)
    {
        return new TPlUTF32();
    };

    static public TPlUTF32 create__fpcvirtualclassmethod__(Class cls, int ASettings)
    {
        return new TPlUTF32(ASettings);
    };

    static public TPlUTF32 create__fpcvirtualclassmethod__(Class cls, boolean lite)
    {
        return new TPlUTF32(lite);
    };

    static public void fpc_init_typed_consts_helper()
    {

    };
    static {
        fpc_init_typed_consts_helper();
    };

    public String getAliases()
    {
        return "utf-32,utf-32LE,utf32";
    };

    public String getDescription()
    {
        return "Unicode (UTF-32)";
    };

}
