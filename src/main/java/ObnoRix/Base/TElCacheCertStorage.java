/*
 * Keeps certificates in memory as cached copies, each carrying one validation result built from a
 * time, validity, reason and validator. add clones the given certificate under the shared
 * resource's write lock and flags chains for rebuilding. beginWrite and endWrite expose that same
 * lock to callers and must be called as a pair.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;

public class TElCacheCertStorage extends TElMemoryCertStorage {
	protected boolean FPreserveOriginalCryptoProvider;
	public TElCacheCertStorage(TObject AOwner) {
		super(AOwner);
		// Off by default, so copies do not keep the source certificate's crypto provider.
		FPreserveOriginalCryptoProvider = false;
	}
	public TElCacheCertStorage() {
		this(null);
	}

	public final void beginWrite() {
		FSharedResource.waitToWrite();
	}
	public final void endWrite() {
		FSharedResource.done();
	}
	public final void add(TElX509Certificate Certificate, Date Time, TSBCertificateValidity Validity, int Reason, TElX509CertificateValidator Validator) {
		// A null certificate is ignored before any lock is taken or chains are flagged.
		if (Certificate == null)
		{
			return;
		}
		SBUtils.checkLicenseKey();
		FRebuildChains = true;
		FSharedResource.waitToWrite();
		try {
			TElX509CachedCertificate Cert = new TElX509CachedCertificate(null);
			if (FPreserveOriginalCryptoProvider)
			{
				// The flag set keeps the source's crypto provider on the copy.
				Certificate.clone(Cert, Certificate.getCryptoProvider());
			}
			else
			{
				Certificate.clone(Cert, false);
				// With the flag clear, the storage's provider manager is applied only when one is
				// assigned.
				if (FCryptoProviderManager != null)
				{
					Cert.setCryptoProviderManager(FCryptoProviderManager);
				}

			}

			TElX509CertificateValidationResult ValidationResult = new TElX509CertificateValidationResult(Validator);
			ValidationResult.setLastValidatedTime(Time);
			ValidationResult.setValidity(Validity);
			ValidationResult.setReason(Reason);
			Cert.setChain(null);
			Cert.addValidationResult(ValidationResult);
			FCertificateList.add_2(Cert);
		}
		finally
		{
			// Releases the write lock even if cloning or adding throws.
			FSharedResource.done();
		}
	}
	public static boolean isReadOnly(Class Cls)  {
		return TElMemoryCertStorage.isReadOnly(Cls);
	}
	public static boolean isReadOnly__fpcvirtualclassmethod__(Class Cls)  {
		return TElMemoryCertStorage.isReadOnly__fpcvirtualclassmethod__(Cls);
	}
	public boolean getPreserveOriginalCryptoProvider()  {
		return FPreserveOriginalCryptoProvider;
	}
	public void setPreserveOriginalCryptoProvider(boolean Value)  {
		FPreserveOriginalCryptoProvider = Value;
	}
	public static void fpc_init_typed_consts_helper() {
	}
	static {
		fpc_init_typed_consts_helper();
	}
}
