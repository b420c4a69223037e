package ObnoRix.Base;

/**
 * EUC-JP: code set 0 is ASCII, code set 1 JIS X 0208 in GR, code set 2 (after SS2, 0x8E) the
 * JIS X 0201 katakana 0xA1..0xDF, code set 3 (after SS3, 0x8F) JIS X 0212 in GR.
 */
public class TPlEUC_JP extends TPlCustomEUCCharset
{

static Class<? extends TPlCharset>[] charsetClasses = new Class[4];
static
{
  charsetClasses[0] = TPlASCII.class;
  charsetClasses[1] = TPlJIS_0208.class;
  charsetClasses[2] = TPlJIS_0201.class;
  charsetClasses[3] = TPlJIS_0212.class;
}

// The 7-bit tables of code sets 1 and 3 take 0x80; the JIS X 0201 table is already 8-bit.
static int[] charsetShifts = new int[] { 0, 0x80, 0, 0x80 };

@Override
protected Class getCharsetClass(int index)
{
return charsetClasses[index];
}

@Override
protected int getCharsetShift(int index)
{
return charsetShifts[index];
}

@Override
protected int getCharsetsCount()
{
return 4;
}

@Override
public String getAliases()
{
return "euc-jp,csEUCPkdFmtJapanese,Extended_UNIX_Code_Packed_Format_for_Japanese,x-euc-jp,51932";
}

@Override
public String getCategory()
{
return "Japanese";
}

@Override
public String getDescription()
{
return "Japanese (EUC)";
}

public TPlEUC_JP()
{
}

public TPlEUC_JP(int pShift)
{
super(pShift);
}

public TPlEUC_JP(boolean lAlloc)
{
super(lAlloc);
}

  public static TPlEUC_JP create__fpcvirtualclassmethod__(Class vmtSelf){
    return new TPlEUC_JP();
  }

  public static TPlEUC_JP create__fpcvirtualclassmethod__(Class vmtSelf, int pShift){
    return new TPlEUC_JP(pShift);
  }

  public static TPlEUC_JP create__fpcvirtualclassmethod__(Class vmtSelf, boolean lAlloc){
    return new TPlEUC_JP(lAlloc);
  }

}
