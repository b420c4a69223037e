/*
 * Four curves at 0..3, with jwecUnknown at 0 and jwecP521 at 3.
 */
package ObnoRix.Base;

public enum TSBJWECCurve
{
  jwecUnknown,
  jwecP256,
  jwecP384,
  jwecP521;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWECCurve fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
