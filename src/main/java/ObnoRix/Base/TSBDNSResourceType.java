/*
 * Twenty-one resource kinds at ordinals 0..20, their declaration positions, dnsUnknownResource 0
 * through dnsAll 20; fpcValueOf indexes values(), so 11 yields dnsIPv6Address and 21 throws.
 */
package ObnoRix.Base;

public enum TSBDNSResourceType
{
  dnsUnknownResource,
  dnsIPv4Address,
  dnsNameServer,
  dnsCanonicalName,
  dnsStartOfAuthority,
  dnsWellKnownService,
  dnsDomainNamePointer,
  dnsHostInfo,
  dnsMailInfo,
  dnsMailExchange,
  dnsTextStrings,
  dnsIPv6Address,
  dnsServiceLocation,
  dnsExtensions,
  dnsDelegationSigner,
  dnsSignature,
  dnsNextSecure,
  dnsPublicKey,
  dnsNextSecure3,
  dnsNextSecure3Param,
  dnsAll;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDNSResourceType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
