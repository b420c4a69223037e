/*
 * Implements the HZ encoding of Chinese text as a mix of two charsets, plain ASCII and GB 2312,
 * with FActive holding whichever one is in effect. Encoding writes ~{ before switching to GB 2312
 * and ~} before switching back to ASCII, and doubles a literal tilde while in ASCII. Decoding
 * handles a tilde escape itself, by switching FActive or yielding a tilde, and passes all other
 * bytes to the active charset. FActive persists between calls and is shared by both directions, so
 * one instance must process characters in stream order.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

public class TPlHZ_GB_2312 extends TPlMixedCharset
{
    /**
     * Index order matters: slot 0 is the ASCII side and slot 1 the GB 2312 side, and the code
     * below relies on FCharsets[0] and FCharsets[1] following this order.
     */
    static Class/* of TPlCharsetClass */ [] charsetClasses;
    static
    {
        charsetClasses = new Class/* of TPlCharsetClass */[2];
        charsetClasses[0/* 0 */] = TPlASCII.class;
        charsetClasses[1/* 1 */] = TPlGB_2312.class;
        fpc_init_typed_consts_helper();
    }
    
    /**
     * The charset in effect for the current mode, starting as FCharsets[0]; the encode and decode
     * methods both read and reassign it.
     */
    protected TPlCharset FActive;
    
    protected static boolean allowSerializationData(Class/* of TPlHZ_GB_2312 */ vmt)
    {
        return TPlMixedCharset.allowSerializationData(vmt);
    }
    
    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class/* of TPlHZ_GB_2312 */ vmt)
    {
        return TPlMixedCharset.allowSerializationData__fpcvirtualclassmethod__(vmt);
    }
    
    private static final class ProcNoArg extends org.freepascal.rtl.FpcBaseProcVarType
    {
        public ProcNoArg()
        {
            // do nothing
        }
        
        public ProcNoArg(Object data, java.lang.String name, Class[] params)
        {
            super(data, name, params);
        }
        
        public ProcNoArg(org.freepascal.rtl.TMethod that)
        {
            super(that);
        }
        
        public final TPlHZ_GB_2312 invoke()
        {
            return (TPlHZ_GB_2312)(invokeObjectFunc(new Object [ 0 ]));
        }
    }
    
    public static TPlHZ_GB_2312 create(Class/* of TPlHZ_GB_2312 */ vmt)
    {
        // Binds the method named create__fpcvirtualclassmethod__ on the class passed as vmt,
        // copies that binding into proc and calls it, so the class given as vmt decides what gets
        // built.
        ProcNoArg proc = new ProcNoArg();
        (new ProcNoArg(vmt, "create__fpcvirtualclassmethod__", new Class[]{Class.class/* of TPlHZ_GB_2312 */})).fpcDeepCopy(proc);
        return proc.invoke();
    }
    
    public static TPlHZ_GB_2312 create__fpcvirtualclassmethod__(Class/* of TPlHZ_GB_2312 */ vmt)
    {
        return new TPlHZ_GB_2312();
    }
    
    private static final class ProcInt extends org.freepascal.rtl.FpcBaseProcVarType
    {
        public ProcInt()
        {
            // do nothing
        }
        
        public ProcInt(Object data, java.lang.String name, Class[] params)
        {
            super(data, name, params);
        }
        
        public ProcInt(org.freepascal.rtl.TMethod that)
        {
            super(that);
        }
        
        public final TPlHZ_GB_2312 invoke(int i)
        {
            return (TPlHZ_GB_2312)(invokeObjectFunc(new Object[]{i}));
        }
    }
    
    public static TPlHZ_GB_2312 create(Class/* of TPlHZ_GB_2312 */ vmt, int capsOptions)
    {
        // Same dispatch as the no-argument create, but the binding's parameter list also takes an
        // int, which is passed through to the constructor.
        ProcInt proc = new ProcInt();
        (new ProcInt(vmt, "create__fpcvirtualclassmethod__", new Class[]{Class.class/* of TPlHZ_GB_2312 */, Integer.TYPE})).fpcDeepCopy(proc);
        return proc.invoke(capsOptions);
    }
    
    public static TPlHZ_GB_2312 create__fpcvirtualclassmethod__(Class/* of TPlHZ_GB_2312 */ vmt, int capsOptions)
    {
        return new TPlHZ_GB_2312(capsOptions);
    }
    
    private static final class ProcBool extends org.freepascal.rtl.FpcBaseProcVarType
    {
        public ProcBool()
        {
            // do nothing
        }
        
        public ProcBool(Object data, java.lang.String name, Class[] params)
        {
            super(data, name, params);
        }
        
        public ProcBool(org.freepascal.rtl.TMethod that)
        {
            super(that);
        }
        
        public final TPlHZ_GB_2312 invoke(boolean b)
        {
            return (TPlHZ_GB_2312)(invokeObjectFunc(new Object[]{b}));
        }
    }
    
    public static TPlHZ_GB_2312 create(Class/* of TPlHZ_GB_2312 */ vmt, boolean preserveData)
    {
        // Same dispatch again, with a boolean parameter passed through to the constructor.
        ProcBool proc = new ProcBool();
        (new ProcBool(vmt, "create__fpcvirtualclassmethod__", new Class[]{Class.class/* of TPlHZ_GB_2312 */, Boolean.TYPE})).fpcDeepCopy(proc);
        return proc.invoke(preserveData);
    }
    
    public static TPlHZ_GB_2312 create__fpcvirtualclassmethod__(Class/* of TPlHZ_GB_2312 */ vmt, boolean preserveData)
    {
        return new TPlHZ_GB_2312(preserveData);
    }
    
    @Override
	protected Class/* of TPlCharset */ getCharsetClass(int index)
    {
        // Only indexes 0 and 1 exist; any other index throws ArrayIndexOutOfBoundsException.
        return (Class/* of TPlCharset */)(charsetClasses[index]);
    }
    
    @Override
	protected int getCharsetsCount()
    {
        // Has to match the length of charsetClasses.
        return 2;
    }
    
    @Override
	public java.lang.String getDescription()
    {
        return "Chinese Simplified (HZ-GB2312)";
    }
    
    @Override
	public java.lang.String getCategory()
    {
        return "Chinese";
    }
    
    @Override
	public java.lang.String getAliases()
    {
        return "";
    }
    
    @Override
	public int convertFromUCS(int ucs)
    {
        int result = 0;
        // A mode switch happens only when the active charset cannot take the code point. The
        // switch simply toggles to the other charset and writes its escape first, so the escape
        // bytes come before the character's bytes.
        if (!(FActive.canConvert(ucs)))
        {
            if (FCharsets[0] != FActive)
            {
                FActive = FCharsets[0];
                result += writeString(AnsistringClass.CreateFromLiteralStringBytes("~}", (short) 0));
            }
            else
            {
                FActive = FCharsets[1];
                result += writeString(AnsistringClass.CreateFromLiteralStringBytes("~{", (short) 0));
            }
        }
        // In ASCII mode a tilde would look like an escape, so 126 is written as ~~ instead of
        // being passed to the ASCII charset.
        if ((ucs == 126) && (FCharsets[0] == FActive))
        {
            result += writeString(AnsistringClass.CreateFromLiteralStringBytes("~~", (short) 0));
        }
        else
        {
            result += FActive.convertFromUCS(ucs);
        }
        // The total adds up the return values of any escape write and of the character's own
        // conversion.
        return result;
    }
    
    @Override
	public int convertToUCS(TElStream stream, int[] ucs)
    {
        // When this flag is false after a read, the code treats the read as having produced no
        // byte.
        TSBBoolean zEof = new TSBBoolean();
        int b = 0;
        int b2 = 0;
        int bytesConsumed = 0;
        ucs[0] = 0;
        (TSBBoolean.assign(false)).fpcDeepCopy(zEof);
        // Starts as the replacement character 65533, which stays in place if the first read fails
        // and 0 is returned.
        ucs[0] = 65533;
        b = ((int)(getBuffer().getByte(stream, zEof))) & 255;
        if (!(TSBBoolean.assign(zEof)))
        {
            bytesConsumed = 0;
            return bytesConsumed;
        }
        // A tilde is taken as a two-byte escape. Any other first byte leaves bytesConsumed at 0,
        // so it is pushed back below and decoded by the active charset.
        if (b == 126)
        {
            bytesConsumed = 2;
            b2 = ((int)(getBuffer().getByte(stream, zEof))) & 255;
            if (TSBBoolean.assign(zEof))
            {
                // Only CR, LF, '~', '{' and '}' are escapes. Any other second byte is pushed back
                // here, and the tilde is pushed back below, so the active charset decodes from the
                // tilde.
                if (!((b2 == 13) || (b2 == 10) || (b2 == 126) || (b2 == 123) || (b2 == 125)))
                {
                    getBuffer().returnByte();
                    bytesConsumed = 0;
                }
                else
                {
                    // 65535 marks an escape that yields no character. Only "~~" replaces it, with
                    // 126.
                    ucs[0] = 65535;
                    
                    // Subtracting 13 maps the escape bytes to the cases: '{' gives 123-13=110, '}'
                    // gives 125-13=112, '~' gives 126-13=113 and CR gives 0. LF wraps to 253,
                    // which has no case, so "~" followed by LF is consumed with 65535.
                    switch(b2 - 13 & 255)
                    {
                        case 0:
                            // After "~" and CR, a following LF is also swallowed. Any other byte
                            // read here is pushed back.
                            if (TSBBoolean.and(zEof, ((((int)(getBuffer().getByte(stream, zEof))) & 255) != 10)))
                            {
                                getBuffer().returnByte();
                            }
                            break;
                        case 110:
                            FActive = FCharsets[1];
                            break;
                        case 112:
                            FActive = FCharsets[0];
                            break;
                        case 113:
                            ucs[0] = 126;
                            break;
                    }
                }
            }
            else
            {
                bytesConsumed = 0;
            }
        }
        else
        {
            bytesConsumed = 0;
        }
        // Reached for a non-tilde byte, a failed second read or an invalid second byte;
        // bytesConsumed then comes from the active charset alone.
        if (bytesConsumed == 0)
        {
            getBuffer().returnByte();
            bytesConsumed = FActive.convertToUCS(stream, ucs);
        }
        return bytesConsumed;
    }
    
    @Override
	public int convertBufferToUCS(byte[] buf, int bufOffs, int len, boolean isLast, int[] ucs)
    {
        int b = 0;
        int b2 = 0;
        int bytesConsumed = 0;
        ucs[0] = 0;
        // An empty or negative length consumes nothing and reports the replacement character.
        if (len <= 0)
        {
            ucs[0] = 65533;
            return bytesConsumed;
        }
        b = ((int)(buf[1 * bufOffs + 0])) & 255;
        // A lone tilde at the end of the buffer (len 1) is not treated as an escape and goes to
        // the active charset.
        if ((b == (int)'~') && (len > 1))
        {
            bytesConsumed = 2;
            b2 = ((int)(buf[1 * bufOffs + 1])) & 255;
            if (!((b2 == 13) || (b2 == 10) || (b2 == 126) || (b2 == 123) || (b2 == 125)))
            {
                bytesConsumed = 0;
            }
            else
            {
                ucs[0] = 65535;
                
                // Same case mapping as convertToUCS: 110 is '{', 112 is '}', 113 is '~' and 0 is
                // CR.
                switch(b2 - 13 & 255)
                {
                    case 0:
                        // With only "~" and CR in the buffer, the LF check needs more data unless
                        // isLast is true. In that case bytesConsumed becomes 0, so the active
                        // charset handles the bytes and overwrites ucs.
                        if (len <= 2)
                        {
                            if (!isLast)
                            {
                                bytesConsumed = 0;
                                ucs[0] = 65533;
                            }
                        }
                        else if ((((int)(buf[1 * bufOffs + 2])) & 255) == 10)
                        {
                            // "~" followed by CR and LF is consumed as one 3-byte unit. "~" and CR
                            // followed by any other byte stays at 2.
                            bytesConsumed = 3;
                        }
                        break;
                    case 110:
                        FActive = FCharsets[1];
                        break;
                    case 112:
                        FActive = FCharsets[0];
                        break;
                    case 113:
                        ucs[0] = 126;
                        break;
                }
            }
        }
        else
        {
            bytesConsumed = 0;
        }
        if (bytesConsumed == 0)
        {
            // The active charset writes into a one-element temporary array, and its value is then
            // copied into ucs.
            int [] ucs_temp_ = new int[1];
            bytesConsumed = FActive.convertBufferToUCS(buf, bufOffs, len, isLast, ucs_temp_);
            ucs[0] = ucs_temp_[0];
        }
        return bytesConsumed;
    }
    
    public TPlHZ_GB_2312()
    {
        // Starts in ASCII mode, so the first non-ASCII character written gets a ~{ prefix.
        FActive = FCharsets[0];
    }
    
    public TPlHZ_GB_2312(int capsOptions)
    {
        super(capsOptions);
        FActive = FCharsets[0];
    }
    
    public TPlHZ_GB_2312(boolean preserveData)
    {
        // Unlike the other two constructors, this one does not assign FActive.
        super(preserveData);
    }
    
    public static void fpc_init_typed_consts_helper()
    {
        // no typedconsts
    }
}
