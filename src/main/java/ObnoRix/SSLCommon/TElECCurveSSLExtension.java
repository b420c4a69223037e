/*
 * Keeps a list of curve identifiers as ints and converts it to and from a wire form. That form is
 * a two-byte big-endian byte count followed by one big-endian two-byte value per curve.
 * setExtensionData parses this form, getExtensionData produces it, and setCurves adds or removes
 * single identifiers.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

public class TElECCurveSSLExtension extends TElCustomSSLExtension
{
  int[] FCurves;

  public TElECCurveSSLExtension()
  {
    super();
    {
      int[][] arg = new int[][] {FCurves}; SBUtils.setLength(arg, 0); FCurves = arg[0];
    }
  }

  public void Destroy()
  {
    clear();
    int[][] arg = new int[][] {FCurves}; SBUtils.releaseArray(arg); FCurves = arg[0];
    super.Destroy();
  }

  /**
   * A null Source or one of any other class throws EConvertError before anything is changed.
   */
  public void assign(TElCustomSSLExtension Source) throws EConvertError
  {
    if (!(Source instanceof TElECCurveSSLExtension))
    {
      throw  new EConvertError("Invalid object type");
    }

    super.assign(Source);
    FCurves = SBUtils.cloneArray(((TElECCurveSSLExtension)Source).FCurves);
  }

  /**
   * The list is replaced only when at least two bytes arrive and the prefix equals the number of
   * remaining bytes; otherwise FCurves is kept as it was. For example, {0,4,0,23,0,24} gives
   * prefix 4 and curves 23 and 24. An odd prefix such as 3 reads one curve and ignores the last
   * byte.
   */
  public void setExtensionData(byte[] extData)
  {
    super.setExtensionData(extData);

    int v1 = (extData != null) ? (extData.length) : (0);
    if (v1 >= 2)
    {
      int curvesCount = ((int)extData[0] & 0xff) << 8;
      curvesCount += (int)extData[1] & 0xff;

      if (v1 - 2 == curvesCount)
      {
        {
          int[][] arg = new int[][] {FCurves}; SBUtils.setLength(arg, 0); FCurves = arg[0];
        }

        // curve identifiers follow the two-byte length prefix
        for (int index = 0, stop = curvesCount >>> 1; index <= stop - 1; index ++)
        {
          {
            int[][] arg = new int[][] {FCurves}; SBUtils.setLength(arg, ((FCurves != null) ? (FCurves.length) : (0)) + 1);
                FCurves = arg[0];
          }
          FCurves[((FCurves != null) ? (FCurves.length) : (0)) - 1] = (((int)extData[((index + 1) << 1) + 1] & 0xff) + (((int)extData[((index + 1) << 1)] & 0xff) << 8));
        }
      }
    }
  }

  /**
   * Writes a prefix of twice the curve count, followed by the low 16 bits of each curve. Curves 23
   * and 24 give {0,4,0,23,0,24}, and an empty or null list gives {0,0}.
   */
  public byte[] getExtensionData()
  {
    byte[] res = new byte[0];
    {
      byte[][] arg = new byte[][] {res}; SBUtils.setLength(arg, (((FCurves != null) ? (FCurves.length) : (0)) << 1) + 2);
          res = arg[0];
    }

    res[0] = (byte)(((((FCurves != null) ? (FCurves.length) : (0)) << 1) / 256) & 0xff);
    res[1] = (byte)(((((FCurves != null) ? (FCurves.length) : (0)) << 1) % 256) & 0xff);
    {
      int v0 = (FCurves != null) ? (FCurves.length) : (0);
      if (v0 >= 1)
      {
        for (int i = 0, stop = v0 - 1; i <= stop; i ++)
        {
          res[((i + 1) << 1)] = (byte)((FCurves[i] / 256) & 0xff);
          res[((i + 1) << 1) + 1] = (byte)((FCurves[i] % 256) & 0xff);
        }
      }
    }

    return res;
  }

  /**
   * The search stops at the first match or at the end, and it checks the bound before reading an
   * entry. Removal shifts later entries left and trims one slot, so {23,24,25} with Index 24 and v
   * false becomes {23,25}. Adding appends only when Index is absent, so this method never creates
   * duplicates. The other combinations change nothing.
   */
  public final void setCurves(int Index, boolean v)
  {
    int i = 0;

    for (i = 0;; i ++)
    {
      if ((i >= 0 + ((FCurves != null) ? (FCurves.length) : (0))) || (FCurves[i] == Index))
      {
        break;
      }
    }

    if (((i < 0 + ((FCurves != null) ? (FCurves.length) : (0))) && (!(v))))
    {
      while (true)
      {
        if (((FCurves != null) ? (FCurves.length) : (0)) - 1 <= i)
        {
          {
            int[][] arg = new int[][] {FCurves}; SBUtils.setLength(arg, ((FCurves != null) ? (FCurves.length) : (0)) - 1);
                FCurves = arg[0];
          }
          break;
        }
        FCurves[i] = FCurves[i + 1];
        i++;
      }
    }
    else if (((i == ((FCurves != null) ? (FCurves.length) : (0))) && (v)))
    {
      {
        int[][] arg = new int[][] {FCurves}; SBUtils.setLength(arg, ((FCurves != null) ? (FCurves.length) : (0)) + 1);
            FCurves = arg[0];
      }
      FCurves[((FCurves != null) ? (FCurves.length) : (0)) - 1] = Index;
    }
  }

  public final boolean isCurveEnabled(int Index)
  {
    boolean result = false;
    result = false;
    for (int v2 = 0, stop = ((FCurves != null) ? (FCurves.length) : (0)) - 1; v2 <= stop; v2 ++)
    {
      if (FCurves[v2] == Index)
      {
        result = true;
        return result;
      }
    }

    return result;
  }

  /**
   * There is no range check; an index outside 0 to getCurveCount() - 1 throws
   * ArrayIndexOutOfBoundsException.
   */
  public final int getCurve(int Index)
  {
    return FCurves[Index];
  }

  public final int getCurveCount()
  {
    return (FCurves != null) ? (FCurves.length) : (0);
  }


  public static void fpc_init_typed_consts_helper()
  {
  }

  static 
  {
    fpc_init_typed_consts_helper();
  }

  /**
   * Always returns 10, and setExtensionType below ignores its argument, so the type cannot be
   * changed.
   */
  public int getExtensionType()
  {
    return 10;
  }

  public void setExtensionType(int v)
  {
  }

}
