/*
 * A field-only record. bufBase, cur, h2, h3, hash and p each have an outer-prefixed twin of the
 * same type, giving two copies of that set; num has no outer counterpart.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class LzmaCommonMatchFinderState extends FpcBaseRecordType
{
  public byte[] outerBufBase;
  public int outerCur;
  public int outerH2;
  public int outerH3;
  public int[] outerHash;
  public TElMatchFinderMt outerP;
  public byte[] bufBase;
  public int cur;
  public int h2;
  public int h3;
  public int[] hash;
  public int num;
  public TElMatchFinderMt p;

  public LzmaCommonMatchFinderState()
  {
  }
}
