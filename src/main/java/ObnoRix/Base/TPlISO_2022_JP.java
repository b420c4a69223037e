/*
 * Describes ISO-2022-JP to TPlCustomISO_2022Charset as four charset classes, each forming its own
 * group. The escape string for group i is taken from SBChSCJK.ISO_2022_JPEscapes[i]. Unlike
 * ISO-2022-CN-EXT, it overrides neither the single-shift method nor the designation method.
 */
package ObnoRix.Base;

/**
 * ISO-2022-JP (RFC 1468): ASCII, JIS X 0201-Roman, and JIS X 0208 (1983 and 1978), each called
 * into G0 by its own escape sequence; a line ends in ASCII.
 */
public class TPlISO_2022_JP extends TPlCustomISO_2022Charset
{
    static Class/* of TPlCharsetClass */ [] charsetClasses;
    static
    {
        charsetClasses = new Class/* of TPlCharsetClass */[4];
        charsetClasses[0/* 0 */] = TPlASCII.class;
        charsetClasses[1/* 1 */] = TPlJIS_0201.class;
        charsetClasses[2/* 2 */] = TPlJIS_0208.class;
        // Indexes 2 and 3 share one table class and differ only by the escape string at their
        // index.
        charsetClasses[3/* 3 */] = TPlJIS_0208.class;
    }

    /**
     * vmt is unused; each overload returns a new TPlISO_2022_JP.
     */
    public static TPlISO_2022_JP create__fpcvirtualclassmethod__(Class/* of TPlISO_2022_JP */ vmt)
    {
        return new TPlISO_2022_JP();
    }

    public static TPlISO_2022_JP create__fpcvirtualclassmethod__(Class/* of TPlISO_2022_JP */ vmt, int capsOptions)
    {
        return new TPlISO_2022_JP(capsOptions);
    }

    public static TPlISO_2022_JP create__fpcvirtualclassmethod__(Class/* of TPlISO_2022_JP */ vmt, boolean preserveData)
    {
        return new TPlISO_2022_JP(preserveData);
    }

    @Override
	protected Class/* of TPlCharset */ getCharsetClass(int index)
    {
        return (Class/* of TPlCharset */)(charsetClasses[index]);
    }

    @Override
	protected int getCharsetsCount()
    {
        return 4;
    }

    @Override
	public java.lang.String getDescription()
    {
        return "Japanese (ISO-2022-JP)";
    }

    @Override
	public java.lang.String getCategory()
    {
        return "Japanese";
    }

    @Override
	public java.lang.String getAliases()
    {
        return "iso-2022-jp,csISO2022JP,50220";
    }

    @Override
	protected int getGroupsCount()
    {
        // Equals the charset count, because getCharsetGroup maps each index to itself; adding a
        // charset means raising both counts and extending the escape table.
        return 4;
    }

    @Override
	protected byte[] getGroupShiftString(int index)
    {
        return TByteArrayConst.assign(SBChSCJK.ISO_2022_JPEscapes[index]);
    }

    @Override
	protected int getCharsetGroup(int index)
    {
        // Identity mapping: charset 3 is group 3 and is introduced by ISO_2022_JPEscapes[3].
        return index;
    }

    public TPlISO_2022_JP()
    {
    }

    public TPlISO_2022_JP(int capsOptions)
    {
        super(capsOptions);
    }

    public TPlISO_2022_JP(boolean preserveData)
    {
        super(preserveData);
    }
}
