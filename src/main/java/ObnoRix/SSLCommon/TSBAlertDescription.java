/*
 * Thirty alert kinds; fpcOrdinal gives the declaration position (adCloseNotify 0,
 * adHandshakeFailure 6), not a code from the wire, and fpcValueOf maps that position back.
 */
package ObnoRix.SSLCommon;

/** In the order of the alerts' TLS codes (SBSSLCommon.convertSSLError). */
public enum TSBAlertDescription
{
  adCloseNotify,
  adUnexpectedMessage,
  adBadRecordMac,
  adDecryptionFailed,
  adRecordOverflow,
  adDecompressionFailure,
  adHandshakeFailure,
  adBadCertificate,
  adUnsupportedCertificate,
  adCertificateRevoked,
  adCertificateExpired,
  adCertificateUnknown,
  adIllegalParameter,
  adUnknownCa,
  adAccessDenied,
  adDecodeError,
  adDecryptError,
  adExportRestriction,
  adProtocolVersion,
  adInsufficientSecurity,
  adInternalError,
  adInappropriateFallback,
  adUserCanceled,
  adNoRenegotiation,
  adUnsupportedExtension,
  adCertificateUnobtainable,
  adUnrecognizedName,
  adBadCertificateStatusResponse,
  adBadCertificateHashValue,
  adUnknownPSKIdentity;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBAlertDescription fpcValueOf(int Value)
  {
    // Indexes values() directly, so a Value below 0 or above 29 throws
    // ArrayIndexOutOfBoundsException; inserting a constant shifts every later ordinal.
    return values()[Value];
  }
}
