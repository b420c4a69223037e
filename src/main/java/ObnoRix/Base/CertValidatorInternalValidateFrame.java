package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElX509CertificateValidator share. */
final class CertValidatorInternalValidateFrame
{
    TElX509CertificateValidator $self;
    TElGeneralNames AltName;
    int CurrPathLen;
    TElX509Certificate CurrentCertificate;
}
