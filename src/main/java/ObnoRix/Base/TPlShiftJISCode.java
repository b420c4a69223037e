package ObnoRix.Base;

/**
 * The double-byte part of Shift-JIS: JIS X 0208 with its row and cell (0x21..0x7E) rearranged
 * into a lead byte 0x81..0x9F or 0xE0..0xEF and a trail byte 0x40..0x7E or 0x80..0xFC, as JIS X
 * 0208 Annex 1 defines. Component 1 of TPlShiftJIS.
 */
public class TPlShiftJISCode extends TPlConvertingCharset
{

  /**
   * Row cp and cell ch (33..126) become the lead byte in cp and the trail byte in ch. Row 0x21,
   * cell 0x21 gives 0x81 0x40; row 0x22, cell 0x21 gives 0x81 0x9F. Anything else sets cp to -1.
   */
  @Override
  protected void convertFrom(int[] cp, int[] ch)
  {
    if (cp[0] >= 33 && cp[0] <= 126 && ch[0] >= 33 && ch[0] <= 126)
    {
      // odd rows take the low trail half, even rows the high half
      if ((cp[0] & 1) != 0)
        ch[0] = ch[0] + (ch[0] < 96 ? 31 : 32);
      else
        ch[0] = ch[0] + 126;
      cp[0] = ((cp[0] + 1) >>> 1) + (cp[0] <= 94 ? 112 : 176);
    }
    else
      cp[0] = -1;
  }

  /**
   * Inverse of convertFrom, with the lead in ch and the trail in cp. A lead outside 0x81..0x9F
   * and 0xE0..0xEF, or a trail outside 0x40..0x7E and 0x80..0xFC, sets ch to -1.
   */
  @Override
  protected void convertTo(int[] ch, int[] cp)
  {
    if (((ch[0] >= 129 && ch[0] <= 159) || (ch[0] >= 224 && ch[0] <= 239))
      && cp[0] >= 64 && cp[0] <= 252 && cp[0] != 127)
    {
      boolean oddRow = cp[0] < 159;
      ch[0] = ((ch[0] - (ch[0] < 160 ? 112 : 176)) << 1) - (oddRow ? 1 : 0);
      if (oddRow)
        cp[0] = cp[0] - (cp[0] > 127 ? 32 : 31);
      else
        cp[0] = cp[0] - 126;
    }
    else
      ch[0] = -1;
  }

  @Override
  protected Class getBaseCharsetClass()
  {
    return TPlJIS_0208.class;
  }

  public TPlShiftJISCode()
  {
  }

  public TPlShiftJISCode(int pShift)
  {
    super(pShift);
  }

  public TPlShiftJISCode(boolean lAlloc)
  {
    super(lAlloc);
  }

  public static TPlShiftJISCode create__fpcvirtualclassmethod__(Class vmtSelf)
  {
    return new TPlShiftJISCode();
  }

  public static TPlShiftJISCode create__fpcvirtualclassmethod__(Class vmtSelf, int pShift)
  {
    return new TPlShiftJISCode(pShift);
  }

  public static TPlShiftJISCode create__fpcvirtualclassmethod__(Class vmtSelf, boolean lAlloc)
  {
    return new TPlShiftJISCode(lAlloc);
  }
}
