/*
 * Enum of four fragment lengths and an unknown one; fpcOrdinal and fpcValueOf convert indexes.
 */
package ObnoRix.SSLCommon;

public enum TSBSSLFragmentLength
{
  fl512,
  fl1024,
  fl2048,
  fl4096,
  flUnknown;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBSSLFragmentLength fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
