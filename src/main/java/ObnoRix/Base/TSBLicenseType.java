/*
 * Thirty-six license types at ordinals 0..35, ltPKI 0 through ltTrial 35; ltDummy1 at 20 and
 * ltDummy2 at 25 count like any other entry, so removing one shifts every later ordinal, and
 * fpcValueOf(21) gives ltEDI.
 */
package ObnoRix.Base;

public enum TSBLicenseType
{
  ltPKI,
  ltPGP,
  ltSSLC,
  ltSSLS,
  ltSSHC,
  ltSSHS,
  ltSFTP,
  ltSFTPS,
  ltPDF,
  ltXML,
  ltFTPSC,
  ltHTTPC,
  ltMIME,
  ltBizTalk,
  ltMSSQL,
  ltWWF,
  ltTransports,
  ltDataSecurity,
  ltBusinessServersOnly,
  ltZIP,
  ltDummy1,
  ltEDI,
  ltOffice,
  ltCloud,
  ltXMPP,
  ltDummy2,
  ltFTPSS,
  ltEmpty,
  ltHTTPS,
  ltWebDAVCli,
  ltDC,
  ltMail,
  ltWebDAVSrv,
  ltLDAP,
  ltSAML,
  ltTrial;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBLicenseType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
