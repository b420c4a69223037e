package ObnoRix.Base;

// =====================================   TPlUTF16BE   ========================================
public class TPlUTF16BE extends TPlUTF16
{
    /**
     * Set after super.reset() so big-endian wins over whatever the base reset leaves in
     * fByteOrderBE.
     */
    public void reset()
    {
        super.reset();
        fByteOrderBE = true;
    };

    /**
     * Swapping first and then letting the little-endian base writer emit the bytes yields
     * big-endian output, the BOM included.
     */
    public void writeChar(short char_)
    {
        super.writeChar(SBChSConv.swapWord(char_));
    };

    public TPlUTF16BE()
    {
        fByteOrderBE = true;
    };

    public TPlUTF16BE(boolean lite)
    {
        super(lite);
        fByteOrderBE = true;
    };

    public TPlUTF16BE(int aSettings)
    {
        super(aSettings);
        fByteOrderBE = true;
    };

    static public TPlUTF16BE create__fpcvirtualclassmethod__(Class cls)
    {
        return new TPlUTF16BE();
    };

    static public TPlUTF16BE create__fpcvirtualclassmethod__(Class cls, int ASettings)
    {
        return new TPlUTF16BE(ASettings);
    };

    static public TPlUTF16BE create__fpcvirtualclassmethod__(Class cls, boolean lite)
    {
        return new TPlUTF16BE(lite);
    };

    public String getAliases()
    {
        return "utf-16BE,utf16BE,unicodeFFFE";
    };

    public String getDescription()
    {
        return "Unicode (UTF-16 Big Endian)";
    };
}
