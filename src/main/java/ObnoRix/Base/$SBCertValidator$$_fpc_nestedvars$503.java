package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElX509CertificateValidator share. */
final class $SBCertValidator$$_fpc_nestedvars$503
{
    TElX509Certificate Certificate;
    TElX509CACertificateList Res;
}
