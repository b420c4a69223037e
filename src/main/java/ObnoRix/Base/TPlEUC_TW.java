package ObnoRix.Base;

/**
 * EUC-TW: code set 0 is ASCII, code set 1 CNS 11643 plane 1 in GR, code set 2 (after SS2,
 * 0x8E) any CNS 11643 plane through TPlCNS_11643, which writes the plane byte 0xA1..0xB0 itself.
 */
public class TPlEUC_TW extends TPlCustomEUCCharset
{

static Class<? extends TPlCharset>[] charsetClasses = new Class[3];
static
{
  charsetClasses[0] = TPlASCII.class;
  charsetClasses[1] = TPlCNS_11643_1.class;
  charsetClasses[2] = TPlCNS_11643.class;
}

// Plane 1 is written in GR; TPlCNS_11643 already shifts its planes by 0x80.
static int[] charsetShifts = new int[] { 0, 0x80, 0 };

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
return "euc-tw,x-euc-tw,cns11643,51950";
}

@Override
public String getCategory()
{
return "Chinese";
}

@Override
public String getDescription()
{
return "Chinese Traditional (EUC-TW)";
}

public TPlEUC_TW()
{
}

public TPlEUC_TW(int pShift)
{
super(pShift);
}

public TPlEUC_TW(boolean lAlloc)
{
super(lAlloc);
}

  public static TPlEUC_TW create__fpcvirtualclassmethod__(Class vmtSelf){
    return new TPlEUC_TW();
  }

  public static TPlEUC_TW create__fpcvirtualclassmethod__(Class vmtSelf, int pShift){
    return new TPlEUC_TW(pShift);
  }

  public static TPlEUC_TW create__fpcvirtualclassmethod__(Class vmtSelf, boolean lAlloc){
    return new TPlEUC_TW(lAlloc);
  }

}
