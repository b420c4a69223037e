/*
 * Declares how a holder of certificate-type handlers exposes its TElSSLClass control and adds,
 * removes and finds handlers.
 */
package ObnoRix.SSLCommon;

public interface IElSSLCertificateHandlerContainer
{
	public TElSSLClass getControl();
	public void addCertTypeHandler(final TElSSLCertificateTypeHandler CertType);
	public void removeCertTypeHandler(final TElSSLCertificateTypeHandler CertType);
	public TElSSLCertificateTypeHandler getCertTypeHandler(TElSSLCertificateType CertType);
}
