/*
 * Four results convert to and from indexes 0–3, with pkvrSuccess at 0; fpcValueOf throws outside
 * that range.
 */
package ObnoRix.Base;

public enum TSBPublicKeyVerificationResult
{
  pkvrSuccess,
  pkvrInvalidSignature,
  pkvrKeyNotFound,
  pkvrFailure;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPublicKeyVerificationResult fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
