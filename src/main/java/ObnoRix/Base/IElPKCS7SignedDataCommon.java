/*
 * Declares what signed-data objects share: content type access, signer lookup by index, the
 * enveloped content prefix and postfix, encoded certificates and CRLs, the certificate, CRL and
 * OCSP storages, and a preSerialize step taking two flags.
 */
package ObnoRix.Base;

public interface IElPKCS7SignedDataCommon {
    byte[] getContentType();
	void setContentType(byte[] value);
    int getSignerCount();
    TElPKCS7Signer getSigner(int i);
    
    void preSerialize(boolean calledFromSignerSerialize, boolean reencode);
    
    byte[] getEnvelopedContentPrefix();
    byte[] getEnvelopedContentPostfix(); 
    
    byte[] getEncodedCRLs();
    byte[] getEncodedCertificates();
    
    TElMemoryCertStorage getCertificates();
    TElMemoryCRLStorage getCRLs();
    TElOCSPResponseStorage getOCSPs();
}
