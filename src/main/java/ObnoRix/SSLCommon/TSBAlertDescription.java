package ObnoRix.SSLCommon;

public enum TSBAlertDescription
{
  adCloseNotify,
  adAccessDenied,
  adCertificateUnknown,
  adUnknownCa,
  adBadCertificate,
  adCertificateExpired,
  adCertificateRevoked,
  adUnexpectedMessage,
  adBadRecordMac,
  adDecryptionFailed,
  adRecordOverflow,
  adDecompressionFailure,
  adHandshakeFailure,
  adUnsupportedCertificate,
  adIllegalParameter,
  adDecodeError,
  adDecryptError,
  adExportRestriction,
  adProtocolVersion,
  adInsufficientSecurity,
  adInappropriateFallback,
  adUserCanceled,
  adNoRenegotiation,
  adUnsupportedExtension,
  adCertificateUnobtainable,
  adUnrecognizedName,
  adBadCertificateStatusResponse,
  adBadCertificateHashValue,
  adUnknownPSKIdentity,
  adInternalError;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBAlertDescription fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
