/*
 * Two formats, ksfRaw at ordinal 0 and ksfPKCS8 at 1.
 */
package ObnoRix.Base;

public enum TSBKeyStoreFormat
{
  ksfRaw,
  ksfPKCS8;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBKeyStoreFormat fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
