/*
 * Holds request settings: whether to include certificates, a certificate-needed event, a requestor
 * name, and a signing certificate storage. The requestor name is created with the object and freed
 * in Destroy. The storage is only referenced: Destroy clears the field without freeing it.
 */
package ObnoRix.Base;

public class TElOCSPClass extends TSBBaseObject {

	protected boolean FIncludeCertificates;
	protected TSBOCSPCertificateNeededEvent FOnCertificateNeeded = new TSBOCSPCertificateNeededEvent();
	protected TElGeneralName FRequestorName = new TElGeneralName();
	/**
	 * Set by reference. The caller keeps ownership, and the storage must outlive any use through
	 * this object.
	 */
	protected TElCustomCertStorage FSigningCertStorage;
	
	
	public final void setSigningCertStorage(TElCustomCertStorage value) {
		this.FSigningCertStorage = value;
	}
	public void Destroy() {
		Object [] tmpIVar_FRequestorName = {FRequestorName};
		SBUtils.freeAndNil(tmpIVar_FRequestorName);
		FRequestorName = (TElGeneralName) tmpIVar_FRequestorName[0];
		FSigningCertStorage = null;
		super.Destroy();
	}
	static {
		fpc_init_typed_consts_helper();
	}
	public static void fpc_init_typed_consts_helper() {
	}
	public boolean getIncludeCertificates() {
		return this.FIncludeCertificates;
	}
	public TSBOCSPCertificateNeededEvent getOnCertificateNeeded() {
		// Returns a deep copy, so changes to the result leave the stored handler unchanged; the
		// setter likewise copies into the field.
		TSBOCSPCertificateNeededEvent result = new TSBOCSPCertificateNeededEvent();
		this.FOnCertificateNeeded.fpcDeepCopy(result);
		return result;
	}
	public TElGeneralName getRequestorName() {
		return this.FRequestorName;
	}
	public TElCustomCertStorage getSigningCertStorage() {
		return this.FSigningCertStorage;
	}
	public void setIncludeCertificates(boolean value) {
		this.FIncludeCertificates = value;
	}
	public void setOnCertificateNeeded(TSBOCSPCertificateNeededEvent value) {
		value.fpcDeepCopy(this.FOnCertificateNeeded);
	}
}
