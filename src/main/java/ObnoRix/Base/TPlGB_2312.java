package ObnoRix.Base;

/**
 * GB 2312 in its 7-bit form: rows and cells 0x21..0x7E. GBK and GB 18030 take it with shift 0x80,
 * HZ and ISO-2022-CN unshifted. Its table is the resource "Charsets/@.TPlGB_2312.bin", which the
 * project does not hold (see TPlASCII).
 */
public class TPlGB_2312 extends TPlTableCharset
{

public TPlGB_2312()
{
}

public TPlGB_2312(int pShift)
{
super(pShift);
}

public TPlGB_2312(boolean lAlloc)
{
super(lAlloc);
}

  public static TPlGB_2312 create__fpcvirtualclassmethod__(Class vmtSelf){
    return new TPlGB_2312();
  }

  public static TPlGB_2312 create__fpcvirtualclassmethod__(Class vmtSelf, int pShift){
    return new TPlGB_2312(pShift);
  }

  public static TPlGB_2312 create__fpcvirtualclassmethod__(Class vmtSelf, boolean lAlloc){
    return new TPlGB_2312(lAlloc);
  }

}
