/*
 * Two versions, sbP5v1 at ordinal 0 and sbP5v2 at 1.
 */
package ObnoRix.Base;

public enum TSBPKCS5Version
{
  sbP5v1,
  sbP5v2;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPKCS5Version fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
