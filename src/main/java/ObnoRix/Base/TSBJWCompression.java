/*
 * Two modes, jwcNone at ordinal 0 and jwcDeflate at 1.
 */
package ObnoRix.Base;

public enum TSBJWCompression
{
  jwcNone,
  jwcDeflate;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWCompression fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
