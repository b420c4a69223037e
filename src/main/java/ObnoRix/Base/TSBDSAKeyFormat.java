/*
 * A single format, dsaFIPS, at ordinal 0, the only accepted index.
 */
package ObnoRix.Base;

public enum TSBDSAKeyFormat
{
  dsaFIPS;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDSAKeyFormat fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
