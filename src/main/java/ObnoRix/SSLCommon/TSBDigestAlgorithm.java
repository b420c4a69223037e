/*
 * Enum of digest algorithms, starting with a null one; fpcOrdinal and fpcValueOf convert indexes.
 */
package ObnoRix.SSLCommon;

public enum TSBDigestAlgorithm
{
  daNULL,
  daMD5,
  daSHA,
  daSHA256,
  daSHA384;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDigestAlgorithm fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
