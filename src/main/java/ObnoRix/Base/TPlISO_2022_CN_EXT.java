/*
 * Describes ISO-2022-CN-EXT to TPlCustomISO_2022Charset as nine charset classes, each tied by
 * index to one of four groups and to a designation string. Per-group shift and single-shift
 * strings are read from the SBChSCJK tables. The same index runs through charsetClasses,
 * charsetGroups and ISO_2022_CN_EXTDesignations, so the three must keep the same order and length.
 * For example, index 4, TPlCNS_11643_3, falls in group 3 and takes ISO_2022_CN_EXTSingleShifts[3].
 */
package ObnoRix.Base;

/**
 * ISO-2022-CN-EXT (RFC 1922): ISO-2022-CN with CNS 11643 planes 3 to 7 designated to G3 and
 * reached by the single shift SS3 (ESC O).
 */
public class TPlISO_2022_CN_EXT extends TPlCustomISO_2022Charset
{
    /**
     * Holds nine entries, matching getCharsetsCount; an index of 9 or more throws
     * ArrayIndexOutOfBoundsException here and in charsetGroups.
     */
    static Class/* of TPlCharsetClass */ [] charsetClasses;
    // ASCII in G0, GB 2312 and plane 1 in G1 (SO), plane 2 in G2 (SS2), planes 3 to 7 in G3 (SS3)
    static int [] charsetGroups = new int[] { 0, 1, 1, 2, 3, 3, 3, 3, 3 };
    static
    {
        charsetClasses = new Class/* of TPlCharsetClass */[9];
        charsetClasses[0/* 0 */] = TPlASCII.class;
        charsetClasses[1/* 1 */] = TPlGB_2312.class;
        charsetClasses[2/* 2 */] = TPlCNS_11643_1.class;
        charsetClasses[3/* 3 */] = TPlCNS_11643_2.class;
        charsetClasses[4/* 4 */] = TPlCNS_11643_3.class;
        charsetClasses[5/* 5 */] = TPlCNS_11643_4.class;
        charsetClasses[6/* 6 */] = TPlCNS_11643_5.class;
        charsetClasses[7/* 7 */] = TPlCNS_11643_6.class;
        charsetClasses[8/* 8 */] = TPlCNS_11643_7.class;
    }

    /**
     * vmt is not used; each of the three overloads builds a TPlISO_2022_CN_EXT directly.
     */
    public static TPlISO_2022_CN_EXT create__fpcvirtualclassmethod__(Class/* of TPlISO_2022_CN_EXT */ vmt)
    {
        return new TPlISO_2022_CN_EXT();
    }

    public static TPlISO_2022_CN_EXT create__fpcvirtualclassmethod__(Class/* of TPlISO_2022_CN_EXT */ vmt, int capsOptions)
    {
        return new TPlISO_2022_CN_EXT(capsOptions);
    }

    public static TPlISO_2022_CN_EXT create__fpcvirtualclassmethod__(Class/* of TPlISO_2022_CN_EXT */ vmt, boolean preserveData)
    {
        return new TPlISO_2022_CN_EXT(preserveData);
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
        return 9;
    }

    @Override
	public java.lang.String getDescription()
    {
        return "Chinese Simplified (ISO-2022-CN-EXT)";
    }

    @Override
	public java.lang.String getCategory()
    {
        return "Chinese";
    }

    @Override
	public java.lang.String getAliases()
    {
        return "iso-2022-cn-ext";
    }

    @Override
	protected int getGroupsCount()
    {
        // Covers groups 0 to 3, the only values that appear in charsetGroups.
        return 4;
    }

    @Override
	protected byte[] getGroupShiftString(int index)
    {
        // Indexed by group, not by charset; the byte array returned is what TByteArrayConst.assign
        // gives for the table entry.
        return TByteArrayConst.assign(SBChSCJK.ISO_2022_CN_EXTShifts[index]);
    }

    @Override
	protected byte[] getGroupSingleShiftString(int index)
    {
        return TByteArrayConst.assign(SBChSCJK.ISO_2022_CN_EXTSingleShifts[index]);
    }

    /**
     * Indexed by charset, so entry i belongs to charsetClasses[i] and must move with it if the
     * order changes.
     */
    @Override
	protected byte[] getCharsetDesignationString(int index)
    {
        return TByteArrayConst.assign(SBChSCJK.ISO_2022_CN_EXTDesignations[index]);
    }

    public TPlISO_2022_CN_EXT()
    {
    }

    public TPlISO_2022_CN_EXT(int capsOptions)
    {
        super(capsOptions);
    }

    public TPlISO_2022_CN_EXT(boolean preserveData)
    {
        super(preserveData);
    }
}
