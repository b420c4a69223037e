/*
 * Four key types at 0..3, with jwkUnknown at 0 and jwkOctetSequence at 3.
 */
package ObnoRix.Base;

public enum TSBJWKeyType
{
  jwkUnknown,
  jwkEllipticCurve,
  jwkRSA,
  jwkOctetSequence;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWKeyType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
