/*
 * Two entry kinds, sftFile at ordinal 0 and sftDirectory at 1.
 */
package ObnoRix.Base;

public enum TSBFileType
{
  sftFile,
  sftDirectory;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBFileType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
