package ObnoRix.Base;

/**
 * JIS X 0201 in its 8-bit code: Roman in 0x21..0x7E, katakana in 0xA1..0xDF. EUC-JP takes the
 * katakana after SS2 unshifted; the 7-bit ISO-2022 katakana set (ESC ( I) takes it with shift
 * -0x80. Its table is the resource "Charsets/@.TPlJIS_0201.bin", which the project does not hold
 * (see TPlASCII).
 */
public class TPlJIS_0201 extends TPlTableCharset
{

public TPlJIS_0201()
{
}

public TPlJIS_0201(int pShift)
{
super(pShift);
}

public TPlJIS_0201(boolean lAlloc)
{
super(lAlloc);
}

  public static TPlJIS_0201 create__fpcvirtualclassmethod__(Class vmtSelf){
    return new TPlJIS_0201();
  }

  public static TPlJIS_0201 create__fpcvirtualclassmethod__(Class vmtSelf, int pShift){
    return new TPlJIS_0201(pShift);
  }

  public static TPlJIS_0201 create__fpcvirtualclassmethod__(Class vmtSelf, boolean lAlloc){
    return new TPlJIS_0201(lAlloc);
  }

}
