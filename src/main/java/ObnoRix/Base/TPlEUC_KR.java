package ObnoRix.Base;

/**
 * EUC-KR: code set 0 is ASCII, code set 1 is KS X 1001 in GR (its 7-bit table shifted by 0x80).
 */
public class TPlEUC_KR extends TPlCustomEUCCharset
{

static Class<? extends TPlCharset>[] charsetClasses = new Class[2];
static
{
  charsetClasses[0] = TPlASCII.class;
  charsetClasses[1] = TPlKS_X_1001.class;
}

// Code set 1 is written in GR, so its 7-bit table takes 0x80.
static int[] charsetShifts = new int[] { 0, 0x80 };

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
return 2;
}

@Override
public String getAliases()
{
return "euc-kr,csEUCKR,51949";
}

@Override
public String getCategory()
{
return "Korean";
}

@Override
public String getDescription()
{
return "Korean (EUC)";
}

public TPlEUC_KR()
{
}

public TPlEUC_KR(int pShift)
{
super(pShift);
}

public TPlEUC_KR(boolean lAlloc)
{
super(lAlloc);
}

  public static TPlEUC_KR create__fpcvirtualclassmethod__(Class vmtSelf){
    return new TPlEUC_KR();
  }

  public static TPlEUC_KR create__fpcvirtualclassmethod__(Class vmtSelf, int pShift){
    return new TPlEUC_KR(pShift);
  }

  public static TPlEUC_KR create__fpcvirtualclassmethod__(Class vmtSelf, boolean lAlloc){
    return new TPlEUC_KR(lAlloc);
  }

}
