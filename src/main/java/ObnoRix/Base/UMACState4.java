package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * A field-only record. D, Dx, K and Kx are ints with outer-prefixed twins, while Buf and NH_Key
 * are arrays without them, null until assigned.
 */
final class UMACState4 extends FpcBaseRecordType
{
  public int outerD;
  public int outerDx;
  public int outerK;
  public int outerKx;
  public byte[] Buf;
  public int D;
  public int Dx;
  public int K;
  public int Kx;
  public byte[] NH_Key;

  public UMACState4()
  {
  }
}
