package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * A field-only record: Cert with its outerCert twin, plus a TElOCSPClient reference named self.
 */
final class OCSPClientCertState extends FpcBaseRecordType
{
  public TElX509Certificate outerCert;
  public TElOCSPClient self;
  public TElX509Certificate Cert;

  public OCSPClientCertState()
  {
  }
}
