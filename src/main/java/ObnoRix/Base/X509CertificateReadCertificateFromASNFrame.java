package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElX509Certificate share. */
final class X509CertificateReadCertificateFromASNFrame
{
    TElX509Certificate $self;
}
