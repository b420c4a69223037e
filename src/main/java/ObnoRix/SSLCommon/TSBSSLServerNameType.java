/*
 * Enum of server name kinds, with index conversion through fpcOrdinal and fpcValueOf.
 */
package ObnoRix.SSLCommon;

public enum TSBSSLServerNameType
{
  ntHostName,
  ntUnknown;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBSSLServerNameType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
