/*
 * A field-only record of ints and one reference. Fourteen fields come in pairs of a plain name and
 * an outer-prefixed twin, such as bit and outerBit, so two copies of that set exist side by side.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class LzmaDecDecodeState extends FpcBaseRecordType
{
  public int outerBit;
  public int outerBound;
  public int outerBuf;
  public int outerCode;
  public int outerDistance;
  public int outerDistance2;
  public int outerMask;
  public int outerMatchByte;
  public int outerOffs;
  public int outerProb;
  public int outerProbLit;
  public int outerRange;
  public int outerSymbol;
  public int outerTtt;
  public int bit;
  public int bound;
  public int buf;
  public int code;
  public int distance;
  public int distance2;
  public int mask;
  public int matchByte;
  public int offs;
  /**
   * The only field without an outer twin; it holds an array of TElLzmaDec and stays null until
   * assigned.
   */
  public TElLzmaDec[] p;
  public int prob;
  public int probLit;
  public int range;
  public int symbol;
  public int ttt;

  public LzmaDecDecodeState()
  {
  }
}
