package ObnoRix.Base;

/**
 * KS X 1001 (KS C 5601) in its 7-bit form: rows and cells 0x21..0x7E. EUC-KR and CP949 take it
 * with shift 0x80, ISO-2022-KR and Johab unshifted. Its table is the resource
 * "Charsets/@.TPlKS_X_1001.bin", which the project does not hold (see TPlASCII).
 */
public class TPlKS_X_1001 extends TPlTableCharset
{

public TPlKS_X_1001()
{
}

public TPlKS_X_1001(int pShift)
{
super(pShift);
}

public TPlKS_X_1001(boolean lAlloc)
{
super(lAlloc);
}

  public static TPlKS_X_1001 create__fpcvirtualclassmethod__(Class vmtSelf){
    return new TPlKS_X_1001();
  }

  public static TPlKS_X_1001 create__fpcvirtualclassmethod__(Class vmtSelf, int pShift){
    return new TPlKS_X_1001(pShift);
  }

  public static TPlKS_X_1001 create__fpcvirtualclassmethod__(Class vmtSelf, boolean lAlloc){
    return new TPlKS_X_1001(lAlloc);
  }

}
