package ObnoRix.Base;

/**
 * GB 18030: ASCII, the two-byte GBK codes (GB 2312 in GR and the GBK extension table), and the
 * four-byte codes of TPlGB_18030Code for everything else.
 */
public class TPlGB_18030 extends TPlMixedCharset
{

static Class<? extends TPlCharset>[] charsetClasses = new Class[4];
static
{
  charsetClasses[0] = TPlASCII.class;
  charsetClasses[1] = TPlGB_2312.class;
  charsetClasses[2] = TPlGBKData.class;
  charsetClasses[3] = TPlGB_18030Code.class;
}

// GB 2312 is written in GR, so its 7-bit table takes 0x80.
static int[] charsetShifts = new int[] { 0, 0x80, 0, 0 };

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
return "gb18030,gb-18030,csGB18030,54936";
}

@Override
public String getCategory()
{
return "Chinese";
}

@Override
public String getDescription()
{
return "Chinese Simplified (GB-18030)";
}

/**
 * The four-byte part is built through its shift constructor, which leaves its range tables
 * unloaded, so they are loaded here.
 */
public TPlGB_18030()
{
((TPlGB_18030Code) FCharsets[3]).loadResources(false);
}

public TPlGB_18030(int pShift)
{
super(pShift);
((TPlGB_18030Code) FCharsets[3]).loadResources(false);
}

public TPlGB_18030(boolean lAlloc)
{
super(lAlloc);
}

  public static TPlGB_18030 create__fpcvirtualclassmethod__(Class vmtSelf){
    return new TPlGB_18030();
  }

  public static TPlGB_18030 create__fpcvirtualclassmethod__(Class vmtSelf, int pShift){
    return new TPlGB_18030(pShift);
  }

  public static TPlGB_18030 create__fpcvirtualclassmethod__(Class vmtSelf, boolean lAlloc){
    return new TPlGB_18030(lAlloc);
  }

}
