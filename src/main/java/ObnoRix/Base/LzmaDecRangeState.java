package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * A field-only record. bit, bound, bufLimit, code, offs, range, ttt and res each have an
 * outer-prefixed twin, while buf, bufPos and p have none.
 */
final class LzmaDecRangeState extends FpcBaseRecordType
{
  public int outerBit;
  public int outerBound;
  public int outerBufLimit;
  public int outerCode;
  public int outerOffs;
  public int outerRange;
  public int outerTtt;
  public int bit;
  public int bound;
  public byte[] buf;
  public int bufLimit;
  public int bufPos;
  public int code;
  public int offs;
  public TElLzmaDec[] p;
  public int range;
  public int ttt;
  /**
   * Both result fields start as DUMMY_ERROR rather than null.
   */
  public ELzmaDummy res = ELzmaDummy.DUMMY_ERROR;
  public ELzmaDummy outerRes = ELzmaDummy.DUMMY_ERROR;

  public LzmaDecRangeState()
  {
  }
}
