/*
 * Six codes at ordinals 0..5 by declaration order, dnsUnknownOperation 0 and dnsStandardQuery 1.
 */
package ObnoRix.Base;

public enum TSBDNSOperationCode
{
  dnsUnknownOperation,
  dnsStandardQuery,
  dnsInverseQuery,
  dnsStatusRequest,
  dnsNotification,
  dnsUpdate;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDNSOperationCode fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
