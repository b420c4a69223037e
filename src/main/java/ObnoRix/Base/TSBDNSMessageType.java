/*
 * Two kinds: dnsQuery at ordinal 0 and dnsResponse at 1.
 */
package ObnoRix.Base;

public enum TSBDNSMessageType
{
  dnsQuery,
  dnsResponse;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDNSMessageType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
