package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * A field-only record. bufIndex, s1 and s2 are ints with outer-prefixed twins, while the buf array
 * has no twin.
 */
final class ZCommonUnitState extends FpcBaseRecordType
{
  public int outerBufIndex;
  public int outerS1;
  public int outerS2;
  public byte[] buf;
  public int bufIndex;
  public int s1;
  public int s2;

  public ZCommonUnitState()
  {
  }
}
