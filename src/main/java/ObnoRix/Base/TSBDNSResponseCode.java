/*
 * Twenty-one response codes at declaration positions 0..20, with dnsUnknownResponse 0 and
 * dnsNoError 1. fpcValueOf indexes values() directly, so fpcValueOf(4) gives dnsNameError and any
 * value outside 0..20 throws ArrayIndexOutOfBoundsException.
 */
package ObnoRix.Base;

public enum TSBDNSResponseCode
{
  dnsUnknownResponse,
  dnsNoError,
  dnsInvalidRequest,
  dnsServerError,
  dnsNameError,
  dnsNotImplemented,
  dnsQueryRefused,
  dnsNameExists,
  dnsRRSetExists,
  dnsRRSetNotExists,
  dnsNotAuthoritative,
  dnsNotInZone,
  dnsInvalidVersion,
  dnsSignatureFailure,
  dnsKeyNotRecognized,
  dnsSignatureTimeout,
  dnsInvalidKeyMode,
  dnsDuplicateKeyName,
  dnsAlgorithmNotSupported,
  dnsBadTruncation,
  dnsPrivate;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDNSResponseCode fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
