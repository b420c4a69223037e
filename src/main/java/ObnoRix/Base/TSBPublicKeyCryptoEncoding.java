/*
 * One constant at index 0; fpcValueOf throws ArrayIndexOutOfBoundsException for any other index.
 */
package ObnoRix.Base;

public enum TSBPublicKeyCryptoEncoding
{
  pkeBinary;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPublicKeyCryptoEncoding fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
