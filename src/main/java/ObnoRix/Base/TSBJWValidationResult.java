/*
 * Four results at 0..3, jwvrSuccess 0 and jwvrKeyNotFound 3, fixed by declaration order.
 */
package ObnoRix.Base;

public enum TSBJWValidationResult
{
  jwvrSuccess,
  jwvrFailure,
  jwvrNotSigned,
  jwvrKeyNotFound;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWValidationResult fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
