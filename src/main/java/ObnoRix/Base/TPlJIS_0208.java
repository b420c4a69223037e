package ObnoRix.Base;

/**
 * JIS X 0208 in its 7-bit form: rows and cells 0x21..0x7E. EUC-JP takes it with shift 0x80,
 * ISO-2022-JP unshifted, Shift-JIS through TPlShiftJISCode. Its table is the resource
 * "Charsets/@.TPlJIS_0208.bin", which the project does not hold (see TPlASCII).
 */
public class TPlJIS_0208 extends TPlTableCharset
{

public TPlJIS_0208()
{
}

public TPlJIS_0208(int pShift)
{
super(pShift);
}

public TPlJIS_0208(boolean lAlloc)
{
super(lAlloc);
}

  public static TPlJIS_0208 create__fpcvirtualclassmethod__(Class vmtSelf){
    return new TPlJIS_0208();
  }

  public static TPlJIS_0208 create__fpcvirtualclassmethod__(Class vmtSelf, int pShift){
    return new TPlJIS_0208(pShift);
  }

  public static TPlJIS_0208 create__fpcvirtualclassmethod__(Class vmtSelf, boolean lAlloc){
    return new TPlJIS_0208(lAlloc);
  }

}
