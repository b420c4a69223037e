package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElX509CertificateValidator share. */
final class CertValidatorFindCAFrame
{
    TElX509Certificate Certificate;
    TElX509CACertificateList Res;
}
