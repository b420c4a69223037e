/*
 * Three constants convert to and from indexes 0–2; fpcValueOf throws for any index outside that
 * range.
 */
package ObnoRix.Base;

public enum TSBSignOperationType
{
  sotGeneric,
  sotAsyncPrepare,
  sotAsyncComplete;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBSignOperationType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
