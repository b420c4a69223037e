package ObnoRix.Base;

/**
 * GBK: GB 2312 in GR (its 7-bit table shifted by 0x80), then the GBK extension table, then
 * ISO-8859-1 for the single bytes, as TPlCP949 does for KS X 1001.
 */
public class TPlGBK extends TPlMixedCharset
{

static Class<? extends TPlCharset>[] charsetClasses = new Class[3];
static
{
  charsetClasses[0] = TPlGB_2312.class;
  charsetClasses[1] = TPlGBKData.class;
  charsetClasses[2] = TPlISO_8859_1.class;
}

// GB 2312 is written in GR, so its 7-bit table takes 0x80.
static int[] charsetShifts = new int[] { 0x80, 0, 0 };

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
return 3;
}

@Override
public String getAliases()
{
return "gbk,gb2312,csGB2312,cp936,ms936,windows-936,936";
}

@Override
public String getCategory()
{
return "Chinese";
}

@Override
public String getDescription()
{
return "Chinese Simplified (GBK/GB2312)";
}

public TPlGBK()
{
}

public TPlGBK(int pShift)
{
super(pShift);
}

public TPlGBK(boolean lAlloc)
{
super(lAlloc);
}

  public static TPlGBK create__fpcvirtualclassmethod__(Class vmtSelf){
    return new TPlGBK();
  }

  public static TPlGBK create__fpcvirtualclassmethod__(Class vmtSelf, int pShift){
    return new TPlGBK(pShift);
  }

  public static TPlGBK create__fpcvirtualclassmethod__(Class vmtSelf, boolean lAlloc){
    return new TPlGBK(lAlloc);
  }

}
