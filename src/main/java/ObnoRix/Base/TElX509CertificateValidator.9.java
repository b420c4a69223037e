package ObnoRix.Base;

/**
 * Holds the settings, event handlers and result stores of an X.509 certificate validator, exposed
 * through getters and setters. Event handlers are passed in and out by copying into or out of the
 * event objects, while the result stores are handed out by reference.
 */
public class TElX509CertificateValidator extends TSBBaseObject {
    protected boolean FCheckStrongAlgorithmForTrusted;
    protected boolean FIgnoreSystemTrust;
    protected boolean FUseSystemStorages;

    /**
     * Every event field is created here and is never reassigned in this class. The event getters
     * and setters both call into these objects, so they must stay non-null.
     */
    protected TSBCACertificateRetrievedEvent FOnCACertificateRetrieved = new TSBCACertificateRetrievedEvent();
    protected TSBCRLRetrievedEvent FOnCRLRetrieved = new TSBCRLRetrievedEvent();
    protected TSBCRLNeededEvent FOnCRLNeeded = new TSBCRLNeededEvent();
    protected TSBBeforeCertificateRetrieverUseEvent FOnBeforeCertificateRetrieverUse = new TSBBeforeCertificateRetrieverUseEvent();
    protected TSBBeforeCRLRetrieverUseEvent FOnBeforeCRLRetrieverUse = new TSBBeforeCRLRetrieverUseEvent();
    protected TSBBeforeOCSPClientUseEvent FOnBeforeOCSPClientUse = new TSBBeforeOCSPClientUseEvent();
    protected TSBBeforeCertificateProcessingEvent FOnBeforeCertificateProcessing = new TSBBeforeCertificateProcessingEvent();
    protected TSBAfterCertificateProcessingEvent FOnAfterCertificateProcessing = new TSBAfterCertificateProcessingEvent();
    protected TSBBeforeCertificateValidationEvent FOnBeforeCertificateValidation = new TSBBeforeCertificateValidationEvent();
    protected TSBAfterCertificateValidationEvent FOnAfterCertificateValidation = new TSBAfterCertificateValidationEvent();
    protected TSBCACertificateNeededEvent FOnCACertificateNeeded = new TSBCACertificateNeededEvent();
    protected TSBCACertificateFoundEvent FOnCACertificateFound = new TSBCACertificateFoundEvent();
    protected TSBAfterCRLUseEvent FOnAfterCRLUse = new TSBAfterCRLUseEvent();
    protected TSBAfterOCSPResponseUseEvent FOnAfterOCSPResponseUse = new TSBAfterOCSPResponseUseEvent();
    protected TSBOCSPResponseSignerValidEvent FOnOCSPResponseSignerValid = new TSBOCSPResponseSignerValidEvent();
    protected TSBCertificateValidatorCRLErrorEvent FOnCRLError = new TSBCertificateValidatorCRLErrorEvent();
    protected TSBCertificateValidatorOCSPErrorEvent FOnOCSPError = new TSBCertificateValidatorOCSPErrorEvent();
    protected TSBCertificateFoundInCacheEvent FOnCertificateFoundInCache = new TSBCertificateFoundInCacheEvent();

    /**
     * These three have no initializer here, so their getters return whatever has been assigned to
     * them, which may be null.
     */
    protected TElMemoryCertStorage FUsedCertificates;
    protected TElMemoryCRLStorage FUsedCRLs;
    protected ArrayList FUsedOCSPResponses;

    protected boolean FCheckCRL;
    protected boolean FCheckOCSP;
    protected boolean FMandatoryCRLCheck;
    protected boolean FMandatoryOCSPCheck;
    protected boolean FMandatoryRevocationCheck;
    protected boolean FCheckValidityPeriodForTrusted;
    protected boolean FIgnoreCAKeyUsage;
    protected boolean FIgnoreCABasicConstraints;
    protected boolean FIgnoreCANameConstraints;
    protected boolean FIgnoreRevocationKeyUsage;
    protected boolean FIgnoreSSLKeyUsage;
    protected boolean FIgnoreBadOCSPChains;
    /**
     * Enum fields start as null in Java until something assigns them. The getters for this field
     * and FRevocationCheckPreference pass that null through.
     */
    protected TSBWeakAlgorithmHandlingMode FWeakAlgorithmHandlingMode;
    protected boolean FValidateInvalidCertificates;
    protected boolean FForceCompleteChainValidationForTrusted;
    protected boolean FForceRevocationCheckForRoot;
    protected boolean FOfflineMode;
    protected TSBX509RevocationCheckPreference FRevocationCheckPreference;
    protected boolean FLookupCRLByNameIfDPNotPresent;
    /**
     * This int, like FCacheValidityTime and FMaxValidationTime, is stored exactly as its setter
     * receives it. No range is enforced, so zero and negative values are kept.
     */
    protected int FRevocationMomentGracePeriod;
    protected boolean FImplicitlyTrustSelfSignedCertificates;
    protected boolean FPromoteLongOCSPResponses;
    protected boolean FSkipSubjectNameIfAltNameExists;

    // Logging
    protected TElX509CertificateValidatorLogger FLogger;
    protected TElX509CertificateValidatorLogger FInternalLogger;

    protected int FCacheValidityTime;
    protected boolean FCacheValidationResults;
    protected int FMaxValidationTime;

    // Validation strategy (specifies behavior for cross-certification)
    protected TSBX509CrossCertificationValidationStrategy FCrossCertificationValidationStrategy;


    public boolean getForceRevocationCheckForRoot() {  
	return FForceRevocationCheckForRoot;  
    }
    

    public boolean getIgnoreBadOCSPChains() {  
	return FIgnoreBadOCSPChains;  
    }
    

    public boolean getIgnoreCABasicConstraints() {  
	return FIgnoreCABasicConstraints;  
    }
    

    public boolean getIgnoreCAKeyUsage() {  
	return FIgnoreCAKeyUsage;  
    }
    

    public boolean getIgnoreCANameConstraints() {  
	return FIgnoreCANameConstraints;  
    }
    

    public boolean getIgnoreRevocationKeyUsage() {  
	return FIgnoreRevocationKeyUsage;  
    }
    

    public boolean getIgnoreSSLKeyUsage() {  
	return FIgnoreSSLKeyUsage;  
    }
    

    public boolean getIgnoreSystemTrust() {  
	return FIgnoreSystemTrust;  
    }
    

    public boolean getImplicitlyTrustSelfSignedCertificates() {  
	return FImplicitlyTrustSelfSignedCertificates;  
    }
    

    public TElX509CertificateValidatorLogger getInternalLogger() {  
	return FInternalLogger;  
    }
    

/// <summary>Specifies the logging interface used to provide logging information.</summary>
    public TElX509CertificateValidatorLogger getLogger() {  
	return FLogger;  
    }
    

    public boolean getLookupCRLByNameIfDPNotPresent() {  
	return FLookupCRLByNameIfDPNotPresent;  
    }
    

    public boolean getMandatoryCRLCheck() {  
	return FMandatoryCRLCheck;  
    }
    

    public boolean getMandatoryOCSPCheck() {  
	return FMandatoryOCSPCheck;  
    }
    

    public boolean getMandatoryRevocationCheck() {  
	return FMandatoryRevocationCheck;  
    }
    

/// <summary>Limits the maximum period the certificate validation is allowed to take.</summary>
    public int getMaxValidationTime() {  
	return FMaxValidationTime;  
    }
    

    public boolean getOfflineMode() {  
	return FOfflineMode;  
    }
    

    /**
     * This returns a new event object filled from the stored one by fpcDeepCopy, never the field
     * itself. Changing the returned object does not change the handler the validator holds. The
     * other event getters below follow the same pattern.
     */
    public TSBAfterCRLUseEvent getOnAfterCRLUse() {  
	// The result has to exist before fpcDeepCopy runs, because it is the target that gets filled,
	// not a return value.
	TSBAfterCRLUseEvent result = new TSBAfterCRLUseEvent();
	FOnAfterCRLUse.fpcDeepCopy(result);
	return result;
    }
    

    public TSBAfterCertificateProcessingEvent getOnAfterCertificateProcessing() {  
	TSBAfterCertificateProcessingEvent result = new TSBAfterCertificateProcessingEvent();
	FOnAfterCertificateProcessing.fpcDeepCopy(result);
	return result;
    }
    

    public TSBAfterCertificateValidationEvent getOnAfterCertificateValidation() {  
	TSBAfterCertificateValidationEvent result = new TSBAfterCertificateValidationEvent();
	FOnAfterCertificateValidation.fpcDeepCopy(result);
	return result;
    }
    

    public TSBAfterOCSPResponseUseEvent getOnAfterOCSPResponseUse() {  
	TSBAfterOCSPResponseUseEvent result = new TSBAfterOCSPResponseUseEvent();
	FOnAfterOCSPResponseUse.fpcDeepCopy(result);
	return result;
    }
    

    public TSBBeforeCRLRetrieverUseEvent getOnBeforeCRLRetrieverUse() {  
	TSBBeforeCRLRetrieverUseEvent result = new TSBBeforeCRLRetrieverUseEvent();
	FOnBeforeCRLRetrieverUse.fpcDeepCopy(result);
	return result;
    }
    

    public TSBBeforeCertificateProcessingEvent getOnBeforeCertificateProcessing() {  
	TSBBeforeCertificateProcessingEvent result = new TSBBeforeCertificateProcessingEvent();
	FOnBeforeCertificateProcessing.fpcDeepCopy(result);
	return result;
    }
    

    public TSBBeforeCertificateRetrieverUseEvent getOnBeforeCertificateRetrieverUse() {  
	TSBBeforeCertificateRetrieverUseEvent result = new TSBBeforeCertificateRetrieverUseEvent();
	FOnBeforeCertificateRetrieverUse.fpcDeepCopy(result);
	return result;
    }
    

    public TSBBeforeCertificateValidationEvent getOnBeforeCertificateValidation() {  
	TSBBeforeCertificateValidationEvent result = new TSBBeforeCertificateValidationEvent();
	FOnBeforeCertificateValidation.fpcDeepCopy(result);
	return result;
    }
    

    public TSBBeforeOCSPClientUseEvent getOnBeforeOCSPClientUse() {  
	TSBBeforeOCSPClientUseEvent result = new TSBBeforeOCSPClientUseEvent();
	FOnBeforeOCSPClientUse.fpcDeepCopy(result);
	return result;
    }
    

    public TSBCACertificateFoundEvent getOnCACertificateFound() {  
	TSBCACertificateFoundEvent result = new TSBCACertificateFoundEvent();
	FOnCACertificateFound.fpcDeepCopy(result);
	return result;
    }
    

/// <summary>
/// Occurs when a CA certificate should be retrieved.
/// </summary>
    public TSBCACertificateNeededEvent getOnCACertificateNeeded() {  
	TSBCACertificateNeededEvent result = new TSBCACertificateNeededEvent();
	FOnCACertificateNeeded.fpcDeepCopy(result);
	return result;
    }
    

    public TSBCACertificateRetrievedEvent getOnCACertificateRetrieved() {  
	TSBCACertificateRetrievedEvent result = new TSBCACertificateRetrievedEvent();
	FOnCACertificateRetrieved.fpcDeepCopy(result);
	return result;
    }
    

    public TSBCertificateValidatorCRLErrorEvent getOnCRLError() {  
	TSBCertificateValidatorCRLErrorEvent result = new TSBCertificateValidatorCRLErrorEvent();
	FOnCRLError.fpcDeepCopy(result);
	return result;
    }
    

    public TSBCRLNeededEvent getOnCRLNeeded() {  
	TSBCRLNeededEvent result = new TSBCRLNeededEvent();
	FOnCRLNeeded.fpcDeepCopy(result);
	return result;
    }
    

    public TSBCRLRetrievedEvent getOnCRLRetrieved() {  
	TSBCRLRetrievedEvent result = new TSBCRLRetrievedEvent();
	FOnCRLRetrieved.fpcDeepCopy(result);
	return result;
    }
    

/// <summary>Occurs when a certificate is taken from the cache.</summary>
    public TSBCertificateFoundInCacheEvent getOnCertificateFoundInCache() {  
	TSBCertificateFoundInCacheEvent result = new TSBCertificateFoundInCacheEvent();
	FOnCertificateFoundInCache.fpcDeepCopy(result);
	return result;
    }
    

    public TSBCertificateValidatorOCSPErrorEvent getOnOCSPError() {  
	TSBCertificateValidatorOCSPErrorEvent result = new TSBCertificateValidatorOCSPErrorEvent();
	FOnOCSPError.fpcDeepCopy(result);
	return result;
    }
    

    public TSBOCSPResponseSignerValidEvent getOnOCSPResponseSignerValid() {  
	TSBOCSPResponseSignerValidEvent result = new TSBOCSPResponseSignerValidEvent();
	FOnOCSPResponseSignerValid.fpcDeepCopy(result);
	return result;
    }
    

    public boolean getPromoteLongOCSPResponses() {  
	return FPromoteLongOCSPResponses;  
    }
    

/// <summary>Specifies how a revocation check should be performed.</summary>
    public TSBX509RevocationCheckPreference getRevocationCheckPreference() {  
	
        TSBX509RevocationCheckPreference result = TSBX509RevocationCheckPreference.rcpPreferCRL;

	  // The preset above is always overwritten. If the field was never set, the result is null,
	  // not rcpPreferCRL.
	  result = FRevocationCheckPreference;
        return result;
    }
    

    public int getRevocationMomentGracePeriod() {  
	return FRevocationMomentGracePeriod;  
    }
    

    public boolean getSkipSubjectNameIfAltNameExists() {  
	return FSkipSubjectNameIfAltNameExists;  
    }
    

/// <summary>Specify whether the chain building engine should use the certificates and CRLs stored by the operating system.</summary>
    public boolean getUseSystemStorages() {  
	return FUseSystemStorages;  
    }
    

/// <summary>Returns the memory storage that holds the used CRLs.</summary>
    public TElMemoryCRLStorage getUsedCRLs() {  
	return FUsedCRLs;  
    }
    

/// <summary>Returns the memory storage that is used for certificates storing.</summary>
    public TElMemoryCertStorage getUsedCertificates() {  
	return FUsedCertificates;  
    }
    

    /**
     * This is the live, untyped list held by the validator, not a copy. Callers must not assume
     * anything about its element type from this signature.
     */
    public ArrayList getUsedOCSPResponses() {  
	return FUsedOCSPResponses; 
    }
    

    public boolean getValidateInvalidCertificates() {  
	return FValidateInvalidCertificates;  
    }
    

/// <summary>Controls how the component handles certificates which use a weak signature/public key algorithm.</summary>
    public TSBWeakAlgorithmHandlingMode getWeakAlgorithmHandlingMode() {  
	
        TSBWeakAlgorithmHandlingMode result = TSBWeakAlgorithmHandlingMode.wahIgnore;

	  // The preset above is always overwritten. If the field was never set, the result is null,
	  // not wahIgnore.
	  result = FWeakAlgorithmHandlingMode;
        return result;
    }
    

    public void setCacheValidationResults(boolean newValue) {  
	FCacheValidationResults = newValue;
    }
    

/// <summary>Time during which the validation results are cached.</summary>
    public void setCacheValidityTime(int newValue) {  
	FCacheValidityTime = newValue;
    }
    

    public void setCheckCRL(boolean newValue) {  
	FCheckCRL = newValue;
    }
    

    public void setCheckOCSP(boolean newValue) {  
	FCheckOCSP = newValue;
    }
    

    public void setCheckStrongAlgorithmForTrusted(boolean newValue) {  
	FCheckStrongAlgorithmForTrusted = newValue;
    }
    

    public void setCheckValidityPeriodForTrusted(boolean newValue) {  
	FCheckValidityPeriodForTrusted = newValue;
    }
    

/// <summary>Sets the cross-certification validation strategy.</summary>
    public void setCrossCertificationValidationStrategy(TSBX509CrossCertificationValidationStrategy newValue) {  
	FCrossCertificationValidationStrategy = newValue;
    }
    

    public void setForceCompleteChainValidationForTrusted(boolean newValue) {  
	FForceCompleteChainValidationForTrusted = newValue;
    }
    

    public void setForceRevocationCheckForRoot(boolean newValue) {  
	FForceRevocationCheckForRoot = newValue;
    }
    

    public void setIgnoreBadOCSPChains(boolean newValue) {  
	FIgnoreBadOCSPChains = newValue;
    }
    

/// <summary>Whether the component should ignore the Basic Constraints of intermediate CA certificates.</summary>
    public void setIgnoreCABasicConstraints(boolean newValue) {  
	FIgnoreCABasicConstraints = newValue;
    }
    

/// <summary>Whether the component should ignore the Key Usage extension of intermediate CA certificates.</summary>
    public void setIgnoreCAKeyUsage(boolean newValue) {  
	FIgnoreCAKeyUsage = newValue;
    }
    

/// <summary>Whether the component should ignore the Name Constraints extension of intermediate CA certificates.</summary>
    public void setIgnoreCANameConstraints(boolean newValue) {  
	FIgnoreCANameConstraints = newValue;
    }
    

/// <summary>Whether the component should ignore the Key Usage extension of CRL/OCSP responder certificates.</summary>
    public void setIgnoreRevocationKeyUsage(boolean newValue) {  
	FIgnoreRevocationKeyUsage = newValue;
    }
    

/// <summary>Specifies whether the component should ignore the SSL key usage.</summary>
    public void setIgnoreSSLKeyUsage(boolean newValue) {  
	FIgnoreSSLKeyUsage = newValue;
    }
    

/// <summary>Specifies whether the Operation System trust store should be ignored.</summary>
    public void setIgnoreSystemTrust(boolean newValue) {  
	FIgnoreSystemTrust = newValue;
    }
    

    public void setImplicitlyTrustSelfSignedCertificates(boolean newValue) {  
	FImplicitlyTrustSelfSignedCertificates = newValue;
    }
    

/// <summary>Specifies the logging interface used to provide logging information.</summary>
    public void setLogger(TElX509CertificateValidatorLogger newValue) {  
	FLogger = newValue;
    }
    

    public void setLookupCRLByNameIfDPNotPresent(boolean newValue) {  
	FLookupCRLByNameIfDPNotPresent = newValue;
    }
    

    public void setMandatoryCRLCheck(boolean newValue) {  
	FMandatoryCRLCheck = newValue;
    }
    

    public void setMandatoryOCSPCheck(boolean newValue) {  
	FMandatoryOCSPCheck = newValue;
    }
    

    public void setMandatoryRevocationCheck(boolean newValue) {  
	FMandatoryRevocationCheck = newValue;
    }
    

/// <summary>Limits the maximum period the certificate validation is allowed to take.</summary>
    public void setMaxValidationTime(int newValue) {  
	// Any int is accepted, including zero and negatives, and it is stored as given.
	FMaxValidationTime = newValue;
    }
    

    public void setOfflineMode(boolean newValue) {  
	FOfflineMode = newValue;
    }
    

    /**
     * The argument's contents are copied into the existing field object; the field reference is
     * never replaced. Later changes to the object passed in do not reach the validator. Passing
     * null throws NullPointerException, because a method is called on the argument. The other
     * event setters below behave the same way.
     */
    public void setOnAfterCRLUse(TSBAfterCRLUseEvent newValue) {  
	newValue.fpcDeepCopy(FOnAfterCRLUse);
    }
    

    public void setOnAfterCertificateProcessing(TSBAfterCertificateProcessingEvent newValue) {  
	newValue.fpcDeepCopy(FOnAfterCertificateProcessing);
    }
    

    public void setOnAfterCertificateValidation(TSBAfterCertificateValidationEvent newValue) {  
	newValue.fpcDeepCopy(FOnAfterCertificateValidation);
    }
    

    public void setOnAfterOCSPResponseUse(TSBAfterOCSPResponseUseEvent newValue) {  
	newValue.fpcDeepCopy(FOnAfterOCSPResponseUse);
    }
    

    public void setOnBeforeCRLRetrieverUse(TSBBeforeCRLRetrieverUseEvent newValue) {  
	newValue.fpcDeepCopy(FOnBeforeCRLRetrieverUse);
    }
    

    public void setOnBeforeCertificateProcessing(TSBBeforeCertificateProcessingEvent newValue) {  
	newValue.fpcDeepCopy(FOnBeforeCertificateProcessing);
    }
    

    public void setOnBeforeCertificateRetrieverUse(TSBBeforeCertificateRetrieverUseEvent newValue) {  
	newValue.fpcDeepCopy(FOnBeforeCertificateRetrieverUse);
    }
    

    public void setOnBeforeCertificateValidation(TSBBeforeCertificateValidationEvent newValue) {  
	newValue.fpcDeepCopy(FOnBeforeCertificateValidation);
    }
    

    public void setOnBeforeOCSPClientUse(TSBBeforeOCSPClientUseEvent newValue) {  
	newValue.fpcDeepCopy(FOnBeforeOCSPClientUse);
    }
    

    public void setOnCACertificateFound(TSBCACertificateFoundEvent newValue) {  
	newValue.fpcDeepCopy(FOnCACertificateFound);
    }
    

/// <summary>
/// Occurs when a CA certificate should be retrieved.
/// </summary>
    public void setOnCACertificateNeeded(TSBCACertificateNeededEvent newValue) {  
	newValue.fpcDeepCopy(FOnCACertificateNeeded);
    }
    

    public void setOnCACertificateRetrieved(TSBCACertificateRetrievedEvent newValue) {  
	newValue.fpcDeepCopy(FOnCACertificateRetrieved);
    }
    

    public void setOnCRLError(TSBCertificateValidatorCRLErrorEvent newValue) {  
	newValue.fpcDeepCopy(FOnCRLError);
    }
    

    public void setOnCRLNeeded(TSBCRLNeededEvent newValue) {  
	newValue.fpcDeepCopy(FOnCRLNeeded);
    }
    

    public void setOnCRLRetrieved(TSBCRLRetrievedEvent newValue) {  
	newValue.fpcDeepCopy(FOnCRLRetrieved);
    }
    

/// <summary>Occurs when a certificate is taken from the cache.</summary>
    public void setOnCertificateFoundInCache(TSBCertificateFoundInCacheEvent newValue) {  
	newValue.fpcDeepCopy(FOnCertificateFoundInCache);
    }
    

    public void setOnOCSPError(TSBCertificateValidatorOCSPErrorEvent newValue) {  
	newValue.fpcDeepCopy(FOnOCSPError);
    }
    

    public void setOnOCSPResponseSignerValid(TSBOCSPResponseSignerValidEvent newValue) {  
	newValue.fpcDeepCopy(FOnOCSPResponseSignerValid);
    }
    

    public void setPromoteLongOCSPResponses(boolean newValue) {  
	FPromoteLongOCSPResponses = newValue;
    }
    

/// <summary>Specifies how a revocation check should be performed.</summary>
    public void setRevocationCheckPreference(TSBX509RevocationCheckPreference newValue) {  
	// No check is made, so null is stored and later returned by the getter.
	FRevocationCheckPreference = newValue;
    }
    

    public void setRevocationMomentGracePeriod(int newValue) {  
	// Stored without a range check, so zero and negative values are kept.
	FRevocationMomentGracePeriod = newValue;
    }
    

    public void setSkipSubjectNameIfAltNameExists(boolean newValue) {  
	FSkipSubjectNameIfAltNameExists = newValue;
    }
    

/// <summary>Specify whether the chain building engine should use the certificates and CRLs stored by the operating system.</summary>
    public void setUseSystemStorages(boolean newValue) {  
	FUseSystemStorages = newValue;
    }
    

    public void setValidateInvalidCertificates(boolean newValue) {  
	FValidateInvalidCertificates = newValue;
    }
    

/// <summary>Controls how the component handles certificates which use a weak signature/public key algorithm.</summary>
    public void setWeakAlgorithmHandlingMode(TSBWeakAlgorithmHandlingMode newValue) {  
	// No check is made, so null is stored and later returned by the getter.
	FWeakAlgorithmHandlingMode = newValue;
    }

    // Rethrows any throwable without declaring it as checked
    private static <T extends Throwable>RuntimeException rethrow$(Throwable ex) throws T {
        // With T inferred as an unchecked type at the call site, this cast performs no real check.
        // The original throwable is thrown unchanged, with its type and stack trace intact.
        throw (T) ex;
    }
}
