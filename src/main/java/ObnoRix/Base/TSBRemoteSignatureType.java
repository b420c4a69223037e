/*
 * Single constant at index 0; fpcValueOf throws for every other index.
 */
package ObnoRix.Base;

public enum TSBRemoteSignatureType
{
  rstPKCS1;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBRemoteSignatureType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
