/*
 * Three uses, jwuseUnknown 0, jwuseSignature 1, jwuseEncryption 2, by declaration order.
 */
package ObnoRix.Base;

public enum TSBJWKeyUse
{
  jwuseUnknown,
  jwuseSignature,
  jwuseEncryption;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWKeyUse fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
