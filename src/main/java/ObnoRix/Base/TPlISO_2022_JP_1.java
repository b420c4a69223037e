package ObnoRix.Base;

/**
 * ISO-2022-JP-1 (RFC 2237): ISO-2022-JP with JIS X 0212 added; like TPlISO_2022_JP_2 it also
 * takes the JIS X 0201 katakana (ESC ( I). Each set is called by its own escape sequence; a line
 * ends in ASCII.
 */
public class TPlISO_2022_JP_1 extends TPlCustomISO_2022Charset
{
    static Class/* of TPlCharsetClass */ [] charsetClasses;
    // the 8-bit JIS X 0201 table gives its katakana (ESC ( I) in 0x21..0x5F through -0x80
    static int [] charsetShifts = new int[] { 0, 0, -0x80, 0, 0, 0 };
    static
    {
        charsetClasses = new Class/* of TPlCharsetClass */[6];
        charsetClasses[0/* 0 */] = TPlASCII.class;
        charsetClasses[1/* 1 */] = TPlJIS_0201.class;
        charsetClasses[2/* 2 */] = TPlJIS_0201.class;
        charsetClasses[3/* 3 */] = TPlJIS_0208.class;
        charsetClasses[4/* 4 */] = TPlJIS_0208.class;
        charsetClasses[5/* 5 */] = TPlJIS_0212.class;
    }

    public static TPlISO_2022_JP_1 create__fpcvirtualclassmethod__(Class/* of TPlISO_2022_JP_1 */ vmt)
    {
        return new TPlISO_2022_JP_1();
    }

    public static TPlISO_2022_JP_1 create__fpcvirtualclassmethod__(Class/* of TPlISO_2022_JP_1 */ vmt, int capsOptions)
    {
        return new TPlISO_2022_JP_1(capsOptions);
    }

    public static TPlISO_2022_JP_1 create__fpcvirtualclassmethod__(Class/* of TPlISO_2022_JP_1 */ vmt, boolean preserveData)
    {
        return new TPlISO_2022_JP_1(preserveData);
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
        return 6;
    }

    @Override
	public java.lang.String getDescription()
    {
        return "Japanese (ISO-2022-JP-1)";
    }

    @Override
	public java.lang.String getCategory()
    {
        return "Japanese";
    }

    @Override
	public java.lang.String getAliases()
    {
        return "iso-2022-jp-1";
    }

    @Override
	protected int getGroupsCount()
    {
        return 6;
    }

    @Override
	protected byte[] getGroupShiftString(int index)
    {
        return TByteArrayConst.assign(SBChSCJK.ISO_2022_JP_1Escapes[index]);
    }

    @Override
	protected int getCharsetGroup(int index)
    {
        return index;
    }

    public TPlISO_2022_JP_1()
    {
    }

    public TPlISO_2022_JP_1(int capsOptions)
    {
        super(capsOptions);
    }

    public TPlISO_2022_JP_1(boolean preserveData)
    {
        super(preserveData);
    }
}
