package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TPlISO_2022_CN extends TPlCustomISO_2022Charset
{
    static Class/* of TPlCharsetClass */ [] charsetClasses;
    static int [] charsetGroups;
    static
    {
        charsetClasses = new Class/* of TPlCharsetClass */[4];
        charsetClasses[0/* 0 */] = TPlASCII.class;
        charsetClasses[1/* 1 */] = TPlGB_2312.class;
        charsetClasses[2/* 2 */] = TPlCNS_11643_1.class;
        charsetClasses[3/* 3 */] = TPlCNS_11643_2.class;
        charsetGroups = new int[4];
        // ASCII in G0, GB 2312 and CNS 11643 plane 1 in G1 (SO), plane 2 in G2 (SS2)
        system.fpc_tcon_longint_array_from_string("\u0000\u0000\u0000\u0001\u0000\u0001\u0000\u0002", charsetGroups, 0, 4);
        fpc_init_typed_consts_helper();
    }
    
    protected static boolean allowSerializationData(Class/* of TPlISO_2022_CN */ vmt)
    {
        return TPlCustomISO_2022Charset.allowSerializationData(vmt);
    }
    
    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class/* of TPlISO_2022_CN */ vmt)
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
        
        public final TPlISO_2022_CN invoke()
        {
            return (TPlISO_2022_CN)(invokeObjectFunc(new Object [ 0 ]));
        }
    }
    
    public static TPlISO_2022_CN create(Class/* of TPlISO_2022_CN */ vmt)
    {
        ProcNoArg proc = new ProcNoArg();
        (new ProcNoArg(vmt, "create__fpcvirtualclassmethod__", new Class[]{Class.class/* of TPlISO_2022_CN */})).fpcDeepCopy(proc);
        return proc.invoke();
    }
    
    public static TPlISO_2022_CN create__fpcvirtualclassmethod__(Class/* of TPlISO_2022_CN */ vmt)
    {
        return new TPlISO_2022_CN();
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
        
        public final TPlISO_2022_CN invoke(int i)
        {
            return (TPlISO_2022_CN)(invokeObjectFunc(new Object[]{i}));
        }
    }
    
    public static TPlISO_2022_CN create(Class/* of TPlISO_2022_CN */ vmt, int capsOptions)
    {
        ProcInt proc = new ProcInt();
        (new ProcInt(vmt, "create__fpcvirtualclassmethod__", new Class[]{Class.class/* of TPlISO_2022_CN */, Integer.TYPE})).fpcDeepCopy(proc);
        return proc.invoke(capsOptions);
    }
    
    public static TPlISO_2022_CN create__fpcvirtualclassmethod__(Class/* of TPlISO_2022_CN */ vmt, int capsOptions)
    {
        return new TPlISO_2022_CN(capsOptions);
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
        
        public final TPlISO_2022_CN invoke(boolean b)
        {
            return (TPlISO_2022_CN)(invokeObjectFunc(new Object[]{b}));
        }
    }
    
    public static TPlISO_2022_CN create(Class/* of TPlISO_2022_CN */ vmt, boolean preserveData)
    {
        ProcBool proc = new ProcBool();
        (new ProcBool(vmt, "create__fpcvirtualclassmethod__", new Class[]{Class.class/* of TPlISO_2022_CN */, Boolean.TYPE})).fpcDeepCopy(proc);
        return proc.invoke(preserveData);
    }
    
    public static TPlISO_2022_CN create__fpcvirtualclassmethod__(Class/* of TPlISO_2022_CN */ vmt, boolean preserveData)
    {
        return new TPlISO_2022_CN(preserveData);
    }
    
    @Override
	protected Class/* of TPlCharset */ getCharsetClass(int index)
    {
        return (Class/* of TPlCharset */)(charsetClasses[index]);
    }
    
    @Override
	protected int getCharsetGroup(int index)
    {
        return charsetGroups[index];
    }
    
    @Override
	protected int getCharsetsCount()
    {
        return 4;
    }
    
    @Override
	public java.lang.String getDescription()
    {
        return "Chinese Simplified (ISO-2022-CN)";
    }
    
    @Override
	public java.lang.String getCategory()
    {
        return "Chinese";
    }
    
    @Override
	public java.lang.String getAliases()
    {
        return "iso-2022-cn";
    }
    
    @Override
	protected int getGroupsCount()
    {
        return 3;
    }
    
    @Override
	protected byte[] getGroupShiftString(int index)
    {
        return TByteArrayConst.assign(SBChSCJK.ISO_2022_CNShifts[index]);
    }
    
    @Override
	protected byte[] getGroupSingleShiftString(int index)
    {
        return TByteArrayConst.assign(SBChSCJK.ISO_2022_CNSingleShifts[index]);
    }
    
    @Override
	protected byte[] getCharsetDesignationString(int index)
    {
        return TByteArrayConst.assign(SBChSCJK.ISO_2022_CNDesignations[index]);
    }
    
    public TPlISO_2022_CN()
    {
    }
    
    public TPlISO_2022_CN(int capsOptions)
    {
        super(capsOptions);
    }
    
    public TPlISO_2022_CN(boolean preserveData)
    {
        super(preserveData);
    }
    
    public static void fpc_init_typed_consts_helper()
    {
        // no typedconsts
    }
}
