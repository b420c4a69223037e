package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

// =====================================   TPlUTF16   ========================================
public class TPlUTF16 extends TPlCustomUTF
{
    /**
     * Encodes one code point through writeChar and returns the bytes written: 2 for a single unit,
     * 4 for a surrogate pair.
     */
    public int convertFromUCS(int UCS/*UCS4*/)
    {
        int size;
        // Any bit above the low 16 sends the value down the surrogate branch, including the sign
        // bit of a negative int.
        if ((UCS & 4294901760L) == 0)
        {
            writeChar((short)(UCS & 65535));
            size = 2;
        }
        else
        {
            // Worked example: 0x1F600 - 0x10000 = 0xF600, so the high unit is 0xD800 | 0x3D =
            // 0xD83D and the low unit is 0xDC00 | 0x200 = 0xDE00.
            UCS = UCS - 65536;
            //UCS is 20-bit long now, we need 10-bit parts
            writeChar((short)((((UCS >>> 10) & 1023) | 0xd800) & 0xffff));
            writeChar((short)(((UCS & 1023) | 0xdc00) & 0xffff));
            size = 4;
        };
        return size;
    };

    // Returns a number of parsed bytes
    public int convertToUCS(TElStream buffer, int[] UCS/*UCS4*/)
    {
        // Decodes one unit or pair from the stream into UCS[0]. A return of 0 means a read failed.
        // A BOM or an unpaired high surrogate still returns 2, with 65535 in UCS[0].
        int size;
        UCS[0] = 0;

        TSBBoolean res = new TSBBoolean();
        TSBBoolean.assign(false).fpcDeepCopy(res);

        int tmp1 = getBuffer().getWide(buffer, res);
        UCS[0] = tmp1 & 65535;  //truncate extra bits
        if (!TSBBoolean.assign(res))
        {
            UCS[0] = 65533; //short file - bad char
            size = 0;
            return size;
        };

        //we have checked that we have 2 bytes at all
        //general scheme of possible cases:
        //BOM: ret: 2 bytes processed, no character data
        //FEFF - little-endian
        //FFFE - big-endian, mark for swapping
        //D800 + DC00 - surrogate pair, ret: 4 bytes processed
        //else one char parsed, ret: 2 bytes processed
        size = 2;
        // The BOM tests run on the unswapped word, so they can set fByteOrderBE before any data is
        // decoded.
        if (UCS[0] == 65279)    //BOM FEFF
        {
            fByteOrderBE = false;
            UCS[0] = 65535; //invalid Unicode char, no data is returned
            return size;
        };
        if (UCS[0] == 65534)    //BOM FFFE
        {
            fByteOrderBE = true;
            UCS[0] = 65535; //invalid Unicode char, no data is returned
            return size;
        };

        if (fByteOrderBE)
            UCS[0] = SBChSConv.swapWord((short)(UCS[0] & 65535)) & 65535; //truncate extra bits


        // Only a high surrogate (0xD800-0xDBFF) starts a pair. A lone low surrogate passes through
        // as a single char.
        if ((UCS[0] & 64512) != 55296)
            return size; //not a surrogate, single 16-bit char

        //get second pair char
        int tmp2 = getBuffer().getWide(buffer, res) & 65535;
        if (!TSBBoolean.assign(res))
        {
            getBuffer().returnBytes(2); //return the read char
            UCS[0] = 65533; //bad char
            size = 0;
            return size;
        };

        if (fByteOrderBE)
        {
            tmp2 = SBChSConv.swapWord((short)(tmp2 & 65535)) & 65535; //truncate extra bits
        };

        // Pushing these 2 bytes back lets the next call decode that unit on its own, so only the
        // high half counts as consumed.
        if ((tmp2 & 64512) != 56320)
        {
            //we have only FIRST part of surrogate UTF-16 pair
            //return char (ret 2 bytes processed)
            getBuffer().returnBytes(2);
            UCS[0] = 65535; //bad char
            return size;
        };
        size = 4;
        // Example: D83D DE00 gives (0x3D << 10) + 0x10000 + 0x200 = 0x1F600.
        UCS[0] = ((UCS[0] & 1023) << 10) + 65536 + (tmp2 & 1023);
        return size;
    };

    /**
     * Same decoding from a byte array, starting at offset with size bytes available. A result of 0
     * means nothing was consumed.
     */
    public int convertBufferToUCS(byte[] buffer, int offset, int size, boolean allowPartial, int[] UCS/*UCS4*/)
    {
        int result;
        UCS[0] = 0;

        if (size <= 1)
        { //not enough data
            UCS[0] = 65533; //short file - bad char
            result = 0;
            return result;
        };

        //we have at least 2 bytes of data
        if (fByteOrderBE)
            UCS[0] = (buffer[offset + 0] & 255 & 255) << 8 | buffer[offset + 1] & 255 & 255;
        else
            UCS[0] = (buffer[offset + 1] & 255 & 255) << 8 | buffer[offset + 0] & 255 & 255;

        //general scheme of possible cases:
        //BOM: ret: 2 bytes processed, no character data
        //FEFF - byte order matches
        //FFFE - opposite byte order, toggle swapping
        //D800 + DC00 - surrogate pair, ret: 4 bytes processed
        //else one char parsed, ret: 2 bytes processed
        result = 2;
        // A BOM in the current order is consumed without changing fByteOrderBE. Unlike
        // convertToUCS, this path never forces little-endian.
        if (UCS[0] == 65279)    //BOM in current byte order
        {
            UCS[0] = 65535; //invalid Unicode char
            return result;
        };
        // The swapped BOM was read in the current order, so the right order is the other one,
        // hence the toggle.
        if (UCS[0] == 65534)    //BOM in opposite byte order
        {
            if (!fByteOrderBE)
                fByteOrderBE = true;
            else
                fByteOrderBE = false;
            UCS[0] = 65535; //invalid Unicode char
            return result;
        };

        if ((UCS[0] & 64512) != 55296)
            return result; //not a surrogate, single 16-bit char

        //the second char of the surrogate pair needs 2 more bytes
        if (size <= 3)
        {
            //not enough data
            UCS[0] = 65533; //bad char
            // Returns 0 so the high half is not counted as consumed while its partner is missing.
            result = 0;
            return result;
        };
        int tmp1;
        if (!fByteOrderBE)
            tmp1 = (buffer[offset + 3] & 255 & 255) << 8 | buffer[offset + 2] & 255 & 255;
        else
            tmp1 = (buffer[offset + 2] & 255 & 255) << 8 | buffer[offset + 3] & 255 & 255;

        if ((tmp1 & 64512) != 56320)
        {
            //we have only FIRST part of surrogate UTF-16 pair
            UCS[0] = 65535; //bad char
            // As in convertToUCS, an unpaired high surrogate consumes only its own 2 bytes.
            result = 2;
            return result;
        };
        result = 4;
        UCS[0] = ((UCS[0] & 1023) << 10) + 65536 + (tmp1 & 1023);
        return result;
    };

    /**
     * Always writes little-endian through putWordLE, whatever fByteOrderBE holds.
     */
    public void writeChar(short char_)
    {
        short fPrepChar = char_;
        fPrepChar = (short)(fPrepChar & 65535);

        getBuffer().putWordLE((short)(fPrepChar & 65535));
    };

    /**
     * Emits 0xFEFF through writeChar, which gives the bytes FF FE.
     */
    public int writeFileHeader()
    {
        //default Intel ordering
        writeChar((short)65279);
        return 2;
    };

    public TPlUTF16()
    {
    };

    public TPlUTF16(int ASettings)
    {
        super(ASettings);
    };

    public TPlUTF16(boolean lite)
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
     * Calls create__fpcvirtualclassmethod__ by name on cls, with Class as the first parameter
     * type. The overloads below are this class's targets.
     */
    static public TPlUTF16 create(Class cls)
    {
        final class CreateNoArgs_impl extends FpcBaseProcVarType {
            public CreateNoArgs_impl(Object aobj, String amethodName, Class[] aparamTypes) { super(aobj, amethodName, aparamTypes); };
            public CreateNoArgs_impl(TMethod code) { super(code); };

            final TPlUTF16 invoke()
            {
                return (TPlUTF16)(invokeObjectFunc(new Object[0]));
            };
        };

        CreateNoArgs_impl m = new CreateNoArgs_impl(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class });
        return ((CreateNoArgs_impl)(m)).invoke();
    };

    static public TPlUTF16 create(Class cls, int ASettings)
    {
        final class CreateIntArg_impl extends FpcBaseProcVarType {
            public CreateIntArg_impl(Object aobj, String amethodName, Class[] aparamTypes) { super(aobj, amethodName, aparamTypes); };
            public CreateIntArg_impl(TMethod code) { super(code); };

            final TPlUTF16 invoke(int ASettings)
            {
                return (TPlUTF16)(invokeObjectFunc(new Object[] { ASettings }));
            };
        };

        CreateIntArg_impl m = new CreateIntArg_impl(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class });
        return ((CreateIntArg_impl)(m)).invoke(ASettings);
    };

    static public TPlUTF16 create(Class cls, boolean lite)
    {
        final class CreateBoolArg_impl extends FpcBaseProcVarType {
            public CreateBoolArg_impl(Object aobj, String amethodName, Class[] aparamTypes) { super(aobj, amethodName, aparamTypes); };
            public CreateBoolArg_impl(TMethod code) { super(code); };

            final TPlUTF16 invoke(boolean lite)
            {
                return (TPlUTF16)(invokeObjectFunc(new Object[] { lite }));
            };
        };

        CreateBoolArg_impl m = new CreateBoolArg_impl(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, boolean.class });
        return ((CreateBoolArg_impl)(m)).invoke(lite);
    };

    static public TPlUTF16 create__fpcvirtualclassmethod__(Class cls)
    {
        return new TPlUTF16();
    };

    static public TPlUTF16 create__fpcvirtualclassmethod__(Class cls, int ASettings)
    {
        return new TPlUTF16(ASettings);
    };

    static public TPlUTF16 create__fpcvirtualclassmethod__(Class cls, boolean lite)
    {
        return new TPlUTF16(lite);
    };

    static public void fpc_init_typed_consts_helper()
    {

    };
    static {
        fpc_init_typed_consts_helper();
    };

    public String getAliases()
    {
        // Comma-separated names under which this converter is known.
        return "utf-16,,utf-16LE,unicode,iso-10646-utf-16,utf16,1200";
    };

    public String getDescription()
    {
        return "Unicode (UTF-16)";
    };

}
