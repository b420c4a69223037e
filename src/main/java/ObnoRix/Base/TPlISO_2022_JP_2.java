package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TPlISO_2022_JP_2 extends TPlCustomISO_2022Charset
{
    static Class/* of TPlCharsetClass */ [] charsetClasses;
    static int [] charsetShifts;
    static
    {
        charsetClasses = new Class/* of TPlCharsetClass */[8];
        charsetClasses[0/* 0 */] = TPlASCII.class;
        charsetClasses[1/* 1 */] = TPlJIS_0201.class;
        charsetClasses[2/* 2 */] = TPlJIS_0201.class;
        charsetClasses[3/* 3 */] = TPlJIS_0208.class;
        charsetClasses[4/* 4 */] = TPlJIS_0208.class;
        charsetClasses[5/* 5 */] = TPlJIS_0212.class;
        charsetClasses[6/* 6 */] = TPlGB_2312.class;
        charsetClasses[7/* 7 */] = TPlKS_X_1001.class;
        charsetShifts = new int[8];
        // the 8-bit JIS X 0201 table gives its katakana (ESC ( I) in 0x21..0x5F through -0x80
        system.fpc_tcon_longint_array_from_string("\u0000\u0000\u0000\u0000\uffff\uff80\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000", charsetShifts, 0, 8);
        fpc_init_typed_consts_helper();
    }
    
    protected static boolean allowSerializationData(Class/* of TPlISO_2022_JP_2 */ vmt)
    {
        return TPlCustomISO_2022Charset.allowSerializationData(vmt);
    }
    
    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class/* of TPlISO_2022_JP_2 */ vmt)
    {
        return TPlCustomISO_2022Charset.allowSerializationData__fpcvirtualclassmethod__(vmt);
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
        
        public final TPlISO_2022_JP_2 invoke()
        {
            return (TPlISO_2022_JP_2)(invokeObjectFunc(new Object [ 0 ]));
        }
    }
    
    public static TPlISO_2022_JP_2 create(Class/* of TPlISO_2022_JP_2 */ vmt)
    {
        ProcNoArg proc = new ProcNoArg();
        (new ProcNoArg(vmt, "create__fpcvirtualclassmethod__", new Class[]{Class.class/* of TPlISO_2022_JP_2 */})).fpcDeepCopy(proc);
        return proc.invoke();
    }
    
    public static TPlISO_2022_JP_2 create__fpcvirtualclassmethod__(Class/* of TPlISO_2022_JP_2 */ vmt)
    {
        return new TPlISO_2022_JP_2();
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
        
        public final TPlISO_2022_JP_2 invoke(int i)
        {
            return (TPlISO_2022_JP_2)(invokeObjectFunc(new Object[]{i}));
        }
    }
    
    public static TPlISO_2022_JP_2 create(Class/* of TPlISO_2022_JP_2 */ vmt, int capsOptions)
    {
        ProcInt proc = new ProcInt();
        (new ProcInt(vmt, "create__fpcvirtualclassmethod__", new Class[]{Class.class/* of TPlISO_2022_JP_2 */, Integer.TYPE})).fpcDeepCopy(proc);
        return proc.invoke(capsOptions);
    }
    
    public static TPlISO_2022_JP_2 create__fpcvirtualclassmethod__(Class/* of TPlISO_2022_JP_2 */ vmt, int capsOptions)
    {
        return new TPlISO_2022_JP_2(capsOptions);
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
        
        public final TPlISO_2022_JP_2 invoke(boolean b)
        {
            return (TPlISO_2022_JP_2)(invokeObjectFunc(new Object[]{b}));
        }
    }
    
    public static TPlISO_2022_JP_2 create(Class/* of TPlISO_2022_JP_2 */ vmt, boolean preserveData)
    {
        ProcBool proc = new ProcBool();
        (new ProcBool(vmt, "create__fpcvirtualclassmethod__", new Class[]{Class.class/* of TPlISO_2022_JP_2 */, Boolean.TYPE})).fpcDeepCopy(proc);
        return proc.invoke(preserveData);
    }
    
    public static TPlISO_2022_JP_2 create__fpcvirtualclassmethod__(Class/* of TPlISO_2022_JP_2 */ vmt, boolean preserveData)
    {
        return new TPlISO_2022_JP_2(preserveData);
    }
    
    @Override
	protected Class/* of TPlCharset */ getCharsetClass(int index)
    {
        return (Class/* of TPlCharset */)(charsetClasses[index]);
    }
    
    @Override
	protected int getCharsetShift(int index)
    {
        return charsetShifts[index];
    }
    
    @Override
	protected int getCharsetsCount()
    {
        return 8;
    }
    
    @Override
	public java.lang.String getDescription()
    {
        return "Japanese (ISO-2022-JP-2)";
    }
    
    @Override
	public java.lang.String getCategory()
    {
        return "Japanese";
    }
    
    @Override
	public java.lang.String getAliases()
    {
        return "";
    }
    
    @Override
	protected int getGroupsCount()
    {
        return 8;
    }
    
    @Override
	protected byte[] getGroupShiftString(int index)
    {
        return TByteArrayConst.assign(SBChSCJK.ISO_2022_JP_2Escapes[index]);
    }
    
    @Override
	protected int getCharsetGroup(int index)
    {
        return index;
    }
    
    public TPlISO_2022_JP_2()
    {
    }
    
    public TPlISO_2022_JP_2(int capsOptions)
    {
        super(capsOptions);
    }
    
    public TPlISO_2022_JP_2(boolean preserveData)
    {
        super(preserveData);
    }
    
    public static void fpc_init_typed_consts_helper()
    {
        // no typedconsts
    }
}
