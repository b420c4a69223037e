package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBChSCJK
{
    public static final String SBigFiveHKSCS = "Chinese Traditional (Big5 HKSCS)";
    public static final String SCP949 = "Korean (CP949)";
    public static final String SCP950 = "Chinese Traditional (Windows-950)";
    public static final String SEUC_JP = "Japanese (EUC)";
    public static final String SEUC_KR = "Korean (EUC)";
    public static final String SEUC_TW = "Chinese Traditional (EUC-TW)";
    public static final String SGBK = "Chinese Simplified (GBK/GB2312)";
    public static final String SGB_18030 = "Chinese Simplified (GB-18030)";
    public static final String SHZ_GB_2312 = "Chinese Simplified (HZ-GB2312)";
    public static final String SISO_2022_CN = "Chinese Simplified (ISO-2022-CN)";
    public static final String SISO_2022_CN_EXT = "Chinese Simplified (ISO-2022-CN-EXT)";
    public static final String SISO_2022_JP = "Japanese (ISO-2022-JP)";
    public static final String SISO_2022_JP_1 = "Japanese (ISO-2022-JP-1)";
    public static final String SISO_2022_JP_2 = "Japanese (ISO-2022-JP-2)";
    public static final String SISO_2022_KR = "Korean (ISO-2022-KR)";
    public static final String SJohab = "Korean (Johab)";
    public static final String SShiftJIS = "Japanese (Shift-JIS)";

    public static TByteArrayConst[] ISO_2022_JPEscapes = new TByteArrayConst[4];
    public static TByteArrayConst[] ISO_2022_JP_2Escapes = new TByteArrayConst[8];
    public static TByteArrayConst[] ISO_2022_CNDesignations = new TByteArrayConst[4];
    public static TByteArrayConst[] ISO_2022_CNShifts = new TByteArrayConst[3];
    public static TByteArrayConst[] ISO_2022_CNSingleShifts = new TByteArrayConst[3];
    public static TByteArrayConst[] ISO_2022_CN_EXTDesignations = new TByteArrayConst[9];
    public static TByteArrayConst[] ISO_2022_CN_EXTShifts = new TByteArrayConst[4];
    public static TByteArrayConst[] ISO_2022_CN_EXTSingleShifts = new TByteArrayConst[4];
    public static TByteArrayConst[] ISO_2022_KRGroupDesignations = new TByteArrayConst[2];
    public static TByteArrayConst[] ISO_2022_KRGroupShifts = new TByteArrayConst[2];
    public static TByteArrayConst[] ISO_2022_JP_1Escapes = new TByteArrayConst[6];


    static short[] GB_18030_Raw_Ranges;
    static short[] GB_18030_Uni_Ranges;
    static int[] GB_18030_Bases = new int[4];
    static int[] GB_18030_Ranges = new int[4];

    static
    {
        system.fpc_initialize_array_record(ISO_2022_JPEscapes, 0, new TByteArrayConst());
        system.fpc_initialize_array_record(ISO_2022_JP_2Escapes, 0, new TByteArrayConst());
        system.fpc_initialize_array_record(ISO_2022_CNDesignations, 0, new TByteArrayConst());
        system.fpc_initialize_array_record(ISO_2022_CNShifts, 0, new TByteArrayConst());
        system.fpc_initialize_array_record(ISO_2022_CNSingleShifts, 0, new TByteArrayConst());
        system.fpc_initialize_array_record(ISO_2022_CN_EXTDesignations, 0, new TByteArrayConst());
        system.fpc_initialize_array_record(ISO_2022_CN_EXTShifts, 0, new TByteArrayConst());
        system.fpc_initialize_array_record(ISO_2022_CN_EXTSingleShifts, 0, new TByteArrayConst());
        system.fpc_initialize_array_record(ISO_2022_KRGroupDesignations, 0, new TByteArrayConst());
        system.fpc_initialize_array_record(ISO_2022_KRGroupShifts, 0, new TByteArrayConst());
        system.fpc_initialize_array_record(ISO_2022_JP_1Escapes, 0, new TByteArrayConst());
        // four-byte codes: first and third byte 0x81..0xFE, second and fourth 0x30..0x39
        system.fpc_tcon_longint_array_from_string("\u0000\u0081\u0000\u0030\u0000\u0081\u0000\u0030", GB_18030_Bases, 0, 4);
        system.fpc_tcon_longint_array_from_string("\u0000\u007e\u0000\n\u0000\u007e\u0000\n", GB_18030_Ranges, 0, 4);
        bIsInit = false;
        initialize();
    }

    static final void initBufferTypeConstArray(TByteArrayConst[] aDest, String[] aEscapes)
    {
    	system.fpc_initialize_array_record(aDest, 0, new TByteArrayConst());
    	// only as many entries as both arrays can hold
    	int count = (int) SBUtils.min((long) (aEscapes != null ? aEscapes.length : 0), (long) (aDest != null ? aDest.length : 0));
    	for (int i = 0; i < count; i++) 
    	{
    		TByteArrayConst item = new TByteArrayConst();
    		TByteArrayConst.assign(SBUtils.bytesOfString(aEscapes[i])).fpcDeepCopy(item);
    		item.fpcDeepCopy(aDest[i]);
		}

    }

	public static final void initialize(){
		if (!bIsInit)
		{
			bIsInit = true;
			initBufferTypeConstArray(ISO_2022_JPEscapes, new String[] 
					{
			    "\u001b(B",
			    "\u001b(J",
			    "\u001b$B",
			    "\u001b$@"
			}
			);

			initBufferTypeConstArray(ISO_2022_JP_2Escapes, new String[] 
					{
			    "\u001b(B",
			    "\u001b(J",
			    "\u001b(I",
			    "\u001b$B",
			    "\u001b$@",
			    "\u001b$(D",
			    "\u001b$A",
			    "\u001b$(C"
			}
			);

			initBufferTypeConstArray(ISO_2022_CNDesignations, new String[] 
			{
			    "",
			    "\u001b$)A",
			    "\u001b$)G",
			    "\u001b$*H"
			}
			);

			initBufferTypeConstArray(ISO_2022_CNShifts, new String[] 
			{
			    "\u000f",
			    "\u000e",
			    ""
			}
			);

			initBufferTypeConstArray(ISO_2022_CNSingleShifts, new String[] 
			{
			    "",
			    "",
			    "\u001bN"
			}
			);

			initBufferTypeConstArray(ISO_2022_CN_EXTDesignations, new String[] 
			{
			    "",
			    "\u001b$)A",
			    "\u001b$)G",
			    "\u001b$*H",
			    "\u001b$+I",
			    "\u001b$+J",
			    "\u001b$+K",
			    "\u001b$+L",
			    "\u001b$+M"
			}
			);

			initBufferTypeConstArray(ISO_2022_CN_EXTShifts, new String[] 
			{
			    "\u000f",
			    "\u000e",
			    "",
			    ""
			}
			);

			initBufferTypeConstArray(ISO_2022_CN_EXTSingleShifts, new String[] 
			{
			    "",
			    "",
			    "\u001bN",
			    "\u001bO"
			}
			);

			initBufferTypeConstArray(ISO_2022_KRGroupDesignations, new String[] 
			{
			    "",
			    "\u001b$)C"
			}
			);

			initBufferTypeConstArray(ISO_2022_KRGroupShifts, new String[] 
			{
			    "\u000f",
			    "\u000e"
			}
			);

			initBufferTypeConstArray(ISO_2022_JP_1Escapes, new String[] 
			{
			    "\u001b(B",
			    "\u001b(J",
			    "\u001b(I",
			    "\u001b$B",
			    "\u001b$@",
			    "\u001b$(D"
			}
			);
			SBChSConvBase.registerCharset(TPlShiftJIS.class);
			SBChSConvBase.registerCharset(TPlEUC_JP.class);
			SBChSConvBase.registerCharset(TPlISO_2022_JP.class);
			SBChSConvBase.registerCharset(TPlISO_2022_JP_1.class);
			SBChSConvBase.registerCharset(TPlISO_2022_JP_2.class);
			SBChSConvBase.registerCharset(TPlGBK.class);
			SBChSConvBase.registerCharset(TPlHZ_GB_2312.class);
			SBChSConvBase.registerCharset(TPlGB_18030.class);
			SBChSConvBase.registerCharset(TPlISO_2022_CN.class);
			SBChSConvBase.registerCharset(TPlISO_2022_CN_EXT.class);
			SBChSConvBase.registerCharset(TPlBigFiveHKSCS.class);
			SBChSConvBase.registerCharset(TPlCP950.class);
			SBChSConvBase.registerCharset(TPlEUC_TW.class);
			SBChSConvBase.registerCharset(TPlCP949.class);
			SBChSConvBase.registerCharset(TPlEUC_KR.class);
			SBChSConvBase.registerCharset(TPlISO_2022_KR.class);
    }
}

	private static final void unregisterAllCharsets()
	{
	    SBChSConvBase.unregisterCharset(TPlEUC_JP.class);
	    SBChSConvBase.unregisterCharset(TPlShiftJIS.class);
	    SBChSConvBase.unregisterCharset(TPlISO_2022_JP.class);
	    SBChSConvBase.unregisterCharset(TPlISO_2022_JP_1.class);
	    SBChSConvBase.unregisterCharset(TPlISO_2022_JP_2.class);
	    SBChSConvBase.unregisterCharset(TPlGBK.class);
	    SBChSConvBase.unregisterCharset(TPlHZ_GB_2312.class);
	    SBChSConvBase.unregisterCharset(TPlGB_18030.class);
	    SBChSConvBase.unregisterCharset(TPlISO_2022_CN.class);
	    SBChSConvBase.unregisterCharset(TPlISO_2022_CN_EXT.class);
	    SBChSConvBase.unregisterCharset(TPlBigFiveHKSCS.class);
	    SBChSConvBase.unregisterCharset(TPlCP950.class);
	    SBChSConvBase.unregisterCharset(TPlEUC_TW.class);
	    SBChSConvBase.unregisterCharset(TPlCP949.class);
	    SBChSConvBase.unregisterCharset(TPlEUC_KR.class);
	    SBChSConvBase.unregisterCharset(TPlISO_2022_KR.class);
	}
	
  static boolean bIsInit;

}
