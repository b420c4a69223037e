/*
 * Two access types, csatImmediate 0 and csatOnDemand 1, numbered by declaration order.
 */
package ObnoRix.Base;

public enum TSBFileCertStorageAccessType
{
  csatImmediate,
  csatOnDemand;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBFileCertStorageAccessType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
