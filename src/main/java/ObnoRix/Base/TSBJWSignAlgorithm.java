/*
 * Fourteen algorithms at 0..13: jwsalUnknown 0, the HS, RS, ES and PS triples at 1..12, and
 * jwsalNone last at 13.
 */
package ObnoRix.Base;

public enum TSBJWSignAlgorithm
{
  jwsalUnknown,
  jwsalHS256,
  jwsalHS384,
  jwsalHS512,
  jwsalRS256,
  jwsalRS384,
  jwsalRS512,
  jwsalES256,
  jwsalES384,
  jwsalES512,
  jwsalPS256,
  jwsalPS384,
  jwsalPS512,
  jwsalNone;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWSignAlgorithm fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
