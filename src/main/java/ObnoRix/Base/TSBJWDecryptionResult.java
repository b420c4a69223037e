/*
 * Six results at 0..5 with jwdrSuccess 0; fpcValueOf(3) gives jwdrInvalidAuthTag, and 6 is out of
 * range.
 */
package ObnoRix.Base;

public enum TSBJWDecryptionResult
{
  jwdrSuccess,
  jwdrFailure,
  jwdrInvalidInput,
  jwdrInvalidAuthTag,
  jwdrInvalidCompression,
  jwdrKeyNotFound;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWDecryptionResult fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
