/*
 * Validates X.509 certificates by walking from a certificate up through every candidate issuer,
 * one tree level at a time, and folding the outcomes into a TSBCertificateValidity plus a bitmask
 * of reason flags. The public validate methods reset per-run state and call internalValidate,
 * which finds CAs with findCA, checks periods, signatures, CA extensions and algorithms, and runs
 * performCRLCheck and performOCSPCheck. Those checks re-enter internalValidate for CRL and OCSP
 * signers, sharing one stack so nothing already under validation is revisited. Outcomes go to a
 * process-wide cache that is reused while settings match, and event handlers may veto CAs, swap
 * retrievers or rewrite results.
 */
package ObnoRix.Base;

import android.content.Context;
import android.os.Build;
import java.util.Date;
import org.freepascal.rtl.system;


/**
 * Holds owned storages, pooled retrievers, OCSP clients, copied OCSP responses and three shared
 * manager references, so Destroy has to run before the object is dropped; until then all of them
 * stay alive.
 */
public class TElX509CertificateValidator extends TSBBaseObject
{

    /**
     * When true, validate, validateForSSL and validateForSMIME build the Android system storage on
     * demand, and it then joins CA lookup and trust checks. The constructor enables it only on SDK
     * level 18 and later.
     */
    protected boolean FUseSystemStorages;
    /**
     * Keeps system-store certificates usable as CAs but stops them counting as trusted in
     * checkIfTrusted, findCA and findSignerCertificate.
     */
    protected boolean FIgnoreSystemTrust;
    /**
     * Read-only view of the AndroidKeyStore, created lazily by initializeAndroidStorages and left
     * null if creation fails; the methods here that search it check for null first.
     */
    protected TElJavaCertStorage FAndroidStorage;

    /**
     * Each event slot starts with an empty method reference, and its trigger method calls the
     * handler only when method.code is non-null. Getters hand out copies and setters copy into the
     * slot, so a handler can be changed only through a setter.
     */
    protected TSBCACertificateRetrievedEvent FOnCACertificateRetrieved = new TSBCACertificateRetrievedEvent();
    protected TSBCRLRetrievedEvent FOnCRLRetrieved = new TSBCRLRetrievedEvent();
    protected TSBCRLNeededEvent FOnCRLNeeded = new TSBCRLNeededEvent();
    protected TSBBeforeCertificateRetrieverUseEvent FOnBeforeCertificateRetrieverUse = new TSBBeforeCertificateRetrieverUseEvent();
    protected TSBBeforeCRLRetrieverUseEvent FOnBeforeCRLRetrieverUse = new TSBBeforeCRLRetrieverUseEvent();
    protected TSBBeforeOCSPClientUseEvent FOnBeforeOCSPClientUse = new TSBBeforeOCSPClientUseEvent();

    /**
     * Bracket the work on one certificate in internalValidate; the after handler receives the
     * combined result for that certificate and can rewrite it or stop the walk.
     */
    protected TSBBeforeCertificateProcessingEvent FOnBeforeCertificateProcessing = new TSBBeforeCertificateProcessingEvent();
    protected TSBAfterCertificateProcessingEvent FOnAfterCertificateProcessing = new TSBAfterCertificateProcessingEvent();

    /**
     * Bracket each certificate–CA pair. The after handler can rewrite validity, reason and the
     * continue flag, and validateForSSL, validateForSMIME and validateForTimestamping also fire it
     * for their own early failures.
     */
    protected TSBBeforeCertificateValidationEvent FOnBeforeCertificateValidation = new TSBBeforeCertificateValidationEvent();
    protected TSBAfterCertificateValidationEvent FOnAfterCertificateValidation = new TSBAfterCertificateValidationEvent();

    /**
     * Consulted only when findCA and the OnCACertificateFound filter left a certificate with no
     * CA; a certificate it supplies is kept in FCachedCACertificates.
     */
    protected TSBCACertificateNeededEvent FOnCACertificateNeeded = new TSBCACertificateNeededEvent();
    /* TElX509CertificateValidator.OnCACertificateFound */

    protected TSBCACertificateFoundEvent FOnCACertificateFound = new TSBCACertificateFoundEvent();
    /* TElX509CertificateValidator.OnAfterCRLUse */

    protected TSBAfterCRLUseEvent FOnAfterCRLUse = new TSBAfterCRLUseEvent();
    /* TElX509CertificateValidator.OnAfterOCSPResponseUse */
    protected TSBAfterOCSPResponseUseEvent FOnAfterOCSPResponseUse = new TSBAfterOCSPResponseUseEvent();
    /* TElX509CertificateValidator.OnOCSPResponseSignerValid */

    protected TSBOCSPResponseSignerValidEvent FOnOCSPResponseSignerValid = new TSBOCSPResponseSignerValidEvent();
    /* TElX509CertificateValidator.OnCRLError */

    protected TSBCertificateValidatorCRLErrorEvent FOnCRLError = new TSBCertificateValidatorCRLErrorEvent();
    /* TElX509CertificateValidator.OnOCSPError */
    protected TSBCertificateValidatorOCSPErrorEvent FOnOCSPError = new TSBCertificateValidatorOCSPErrorEvent();
    /* TElX509CertificateValidator.OnCertificateFoundInCache */

    protected TSBCertificateFoundInCacheEvent FOnCertificateFoundInCache = new TSBCertificateFoundInCacheEvent();

    /**
     * Caller-owned storages whose certificates count as trusted. clearTrustedCertificates only
     * drops the references, and addTrustedCertificates ignores null and storages already listed.
     */
    protected ArrayList FTrustedCertificates;
    /**
     * Caller-owned storages; a certificate equal to any entry gets reason 2048 and cvInvalid in
     * internalValidate.
     */
    protected ArrayList FBlockedCertificates;
    /**
     * Caller-owned storages searched for CAs and for CRL signers after the trusted ones;
     * certificates found here are never marked trusted.
     */
    protected ArrayList FKnownCertificates;
    /**
     * Caller-owned CRL storages searched by retrieveCRLs after the CRL manager cache and before
     * any download is attempted.
     */
    protected ArrayList FKnownCRLs;
    /**
     * Copies made by addKnownOCSPResponses, owned by the validator and freed by
     * clearKnownOCSPResponses; performOCSPCheck searches them through findMatchingOCSP before
     * contacting any responder.
     */
    protected ArrayList FKnownOCSPResponses;
    // int
    /* TElX509CertificateValidator.FChainCertificates */
    protected TElMemoryCertStorage FChainCertificates;
    // TElMemoryCertStorage
    protected TElMemoryCertStorage FCachedCACertificates;
    /**
     * Every certificate processed in the current run, each listed once; cleared at the start of
     * validate, and of validateForSSL unless a partially valid chain is being continued.
     */
    protected TElMemoryCertStorage FUsedCertificates;
    /**
     * CRLs examined in the current run; retrieveCRLs also searches it as a fallback source while
     * the CRL manager cache is disabled.
     */
    protected TElMemoryCRLStorage FUsedCRLs;
    /**
     * Copies of the OCSP responses consulted in the current run, owned here and freed by
     * clearUsedValidationInfo.
     */
    protected ArrayList FUsedOCSPResponses;

    /**
     * Pools of idle retrievers and clients. getCRLRetriever, getOCSPClient and
     * getCertificateRetriever remove the entry they hand out, and the caller adds it back in a
     * finally block, so a pooled object is not handed out twice at the same time.
     */
    protected ArrayList FCRLRetrievers;
    protected ArrayList FOCSPClients;
    protected ArrayList FCertificateRetrievers;

    /**
     * Enable the CRL and OCSP steps in internalValidate; together with the mandatory flags they
     * also decide whether a cached result may be reused.
     */
    protected boolean FCheckCRL;
    protected boolean FCheckOCSP;
    // TElMemoryCertStorage
    protected boolean FMandatoryCRLCheck;
    // boolean
    protected boolean FMandatoryOCSPCheck;
    // boolean
    protected boolean FMandatoryRevocationCheck;
    /**
     * When true, even a trusted certificate has its validity period checked; when false and
     * full-chain validation is not forced, a trusted certificate is accepted without further
     * checks.
     */
    protected boolean FCheckValidityPeriodForTrusted;
    /**
     * These three switch off, in order, the keyCertSign, basic-constraints and name-constraints
     * checks in validateCAExtensions.
     */
    protected boolean FIgnoreCAKeyUsage;
    protected boolean FIgnoreCABasicConstraints;
    protected boolean FIgnoreCANameConstraints;
    // Whether to ignore revocation key usage.
    protected boolean FIgnoreRevocationKeyUsage;
    /**
     * Disables the key usage and extended key usage checks that validateForSSL runs after a host
     * name or address match.
     */
    protected boolean FIgnoreSSLKeyUsage;
    /**
     * Lets findMatchingOCSP accept a delegated responder whose issuer name differs from the CA, or
     * whose extended key usage lists more than OCSP signing.
     */
    protected boolean FIgnoreBadOCSPChains;
    /**
     * Enum fields start as null in Java until something assigns them. The getters for this field
     * and FRevocationCheckPreference pass that null through.
     */
    // boolean
    protected TSBWeakAlgorithmHandlingMode FWeakAlgorithmHandlingMode;
    // TSBWeakAlgorithmHandlingMode
    protected boolean FValidateInvalidCertificates;
    // boolean
    protected boolean FForceCompleteChainValidationForTrusted;
    // boolean
    protected boolean FForceRevocationCheckForRoot;
    /**
     * When set, getCertificateRetriever, getOCSPClient and getCRLRetriever return null, so only
     * local storages, caches and event handlers can supply certificates, CRLs and responses.
     */
    protected boolean FOfflineMode;
    // boolean
    protected TSBX509RevocationCheckPreference FRevocationCheckPreference;
    // Whether to look for implicit CRL distribution points
    // if the certificate does not contain ones.
    protected boolean FLookupCRLByNameIfDPNotPresent;

    /**
     * Shared manager references taken with AddRef in the constructor and released in Destroy; they
     * supply retrievers and clients when the local pools have none, and the CRL manager also holds
     * the CRL cache.
     */
    protected TElCRLManager FCRLManager;
    protected TElOCSPClientManager FOCSPClientManager;
    protected TElCertificateRetrieverManager FCertRetrieverManager;

    /**
     * Seconds of tolerance that findMatchingOCSP applies around the moment being checked; 60 by
     * default.
     */
    protected int FRevocationMomentGracePeriod;
    // TSBX509RevocationCheckPreference
    protected boolean FImplicitlyTrustSelfSignedCertificates;
    /**
     * When set, performOCSPCheck parses the raw reply bytes itself instead of copying the client's
     * parsed response.
     */
    protected boolean FPromoteLongOCSPResponses;
    /**
     * When true, validateForSSL falls back to the subject common name only if the certificate has
     * no subject alternative name extension.
     */
    protected boolean FSkipSubjectNameIfAltNameExists;
    // Logging
    protected TElX509CertificateValidatorLogger FLogger;
    /**
     * Used whenever FLogger is null, so every logging call has a target; owned by the validator
     * and freed in Destroy.
     */
    protected TElX509CertificateValidatorLogger FInternalLogger;
    /**
     * Not set by the constructor, so it starts false; when true, trusted certificates are also
     * checked for weak signature hash algorithms.
     */
    protected boolean FCheckStrongAlgorithmForTrusted;

    /**
     * Milliseconds a cached validation result stays reusable, 300000 (five minutes) by default;
     * findCA and findSignerCertificate also pass it when judging cached CA certificates.
     */
    protected int FCacheValidityTime;
    // boolean
    protected boolean FCacheValidationResults;
    /* TElX509CertificateValidator.FCurrentValidityMoment */
    protected Date FCurrentValidityMoment;
    // boolean 
	
    protected int FMaxValidationTime;
    /* TElX509CertificateValidator.FValidationStart */
    protected int FValidationStart;
    // Validation strategy (specifies behavior for cross-certification)
    // int
    /* TElX509CertificateValidator.FCrossCertificationValidationStrategy */

    protected TSBX509CrossCertificationValidationStrategy FCrossCertificationValidationStrategy;

    /**
     * Android context for the system storage; null when the no-argument constructor is used.
     */
    protected Context FCtx;
    /* Hash algorithms accepted by ValidateAlgorithm */

    static int[] internalValidate$$533$validateAlgorithm$$1338$StrongAlgos = new int[20];

    /**
     * Defaults lean strict: both revocation sources on and mandatory, validity periods checked
     * even for trusted certificates, full chain validation even for trusted ones, and validation
     * results cached.
     */
    public TElX509CertificateValidator(Context context)
    {
        super();
        FTrustedCertificates = new ArrayList();
        FBlockedCertificates = new ArrayList();
        FKnownCertificates = new ArrayList();
        FKnownCRLs = new ArrayList();
        FKnownOCSPResponses = new ArrayList();
        FChainCertificates = new TElMemoryCertStorage();
        FCachedCACertificates = new TElMemoryCertStorage();
        FUsedCertificates = new TElMemoryCertStorage();
        FUsedCRLs = new TElMemoryCRLStorage();
        FUsedOCSPResponses = new ArrayList();
        FCRLRetrievers = new ArrayList();
        FOCSPClients = new ArrayList();
        FCertificateRetrievers = new ArrayList();
        FCheckCRL = true;
        FCheckOCSP = true;
        FMandatoryCRLCheck = true;
        FMandatoryOCSPCheck = true;
        FMandatoryRevocationCheck = true;
        FCheckValidityPeriodForTrusted = true;
        FIgnoreCAKeyUsage = false;
        FIgnoreCABasicConstraints = false;
        FIgnoreCANameConstraints = false;
        FIgnoreRevocationKeyUsage = false;
        FIgnoreSSLKeyUsage = false;
        FIgnoreBadOCSPChains = false;
        FWeakAlgorithmHandlingMode = TSBWeakAlgorithmHandlingMode.wahIgnore;
        FValidateInvalidCertificates = false;
        FForceCompleteChainValidationForTrusted = true;
        FForceRevocationCheckForRoot = true;
        FOfflineMode = false;
        FRevocationCheckPreference = TSBX509RevocationCheckPreference.rcpCheckBoth;
        FLookupCRLByNameIfDPNotPresent = false;
        // System storages are enabled only from SDK level 18; below that the system store is
        // consulted only if the caller turns it on.
        setUseSystemStorages(Build.VERSION.SDK_INT >= 18);
        setIgnoreSystemTrust( false);
        // Each AddRef here is balanced by one release in Destroy; the managers are shared, so a
        // validator that is never destroyed keeps their counts raised.
        FCRLManager = SBCRLStorage.crlManagerAddRef();
        FOCSPClientManager = SBOCSPClient.ocspClientManagerAddRef();
        FCertRetrieverManager = SBCertRetriever.certificateRetrieverManagerAddRef();
        // Grace period in seconds, as findMatchingOCSP passes it to SBUtils.addSeconds.
        FRevocationMomentGracePeriod = 60;
        FImplicitlyTrustSelfSignedCertificates = false;
        FPromoteLongOCSPResponses = false;
        FSkipSubjectNameIfAltNameExists = true;
        FLogger = null;
        FInternalLogger = new TElX509CertificateValidatorLogger();
        // 5 × 60 × 1000 = 300000 ms, i.e. five minutes.
        FCacheValidityTime = 5 * 60 * 1000;
        FCacheValidationResults = true;
        // Zero disables the time limit, because internalValidate checks FMaxValidationTime > 0
        // before comparing.
        FMaxValidationTime = 0;
        // Cross-certification strategy; internalValidate, findCA and filterResults branch on its
        // ordinal (0 to 3).
        FCrossCertificationValidationStrategy = TSBX509CrossCertificationValidationStrategy.csvsSmart;
        // Kept for initializeAndroidStorages, its only reader.
        FCtx = context;
    }

    /**
     * Releases owned objects first and the three shared manager references last.
     */
    @Override
    public void Destroy()
    {
        Object[] tempObj = {FAndroidStorage}; SBUtils.freeAndNil(tempObj); FAndroidStorage = (TElJavaCertStorage) tempObj[0];
        deleteStorages();
        deleteCRLRetrievers();
        deleteOCSPClients();
        deleteCertificateRetrievers();
        // Must run before FUsedOCSPResponses is freed, because it is what frees the response
        // copies inside that list.
        clearUsedValidationInfo();
        Object[] tempObj0 = {FUsedCertificates}; SBUtils.freeAndNil(tempObj0); FUsedCertificates = (TElMemoryCertStorage) tempObj0[0];
        Object[] tempObj1 = {FUsedCRLs}; SBUtils.freeAndNil(tempObj1); FUsedCRLs = (TElMemoryCRLStorage) tempObj1[0];
        Object[] tempObj2 = {FUsedOCSPResponses}; SBUtils.freeAndNil(tempObj2); FUsedOCSPResponses = (ArrayList) tempObj2[0];
        // Balances the three AddRef calls made in the constructor.
        SBCRLStorage.crlManagerRelease();
        SBOCSPClient.ocspClientManagerRelease();
        SBCertRetriever.certificateRetrieverManagerRelease();
        Object[] tempObj3 = {FInternalLogger}; SBUtils.freeAndNil(tempObj3); FInternalLogger = (TElX509CertificateValidatorLogger) tempObj3[0];
        super.Destroy();
    }

    /**
     * Equality scan over each trusted storage, then over the system store only when it exists,
     * system storages are enabled and system trust is not ignored. Returns true on the first hit.
     */
    protected final boolean checkIfTrusted(TElX509Certificate certificate)
    {
        for (int i = 0, stop = (FTrustedCertificates.getCount() - 1); i <= stop; i++) {
            if (findCertificateInStorage(certificate, (TElCustomCertStorage) FTrustedCertificates.getItem(i)) > -1) {
                return true;
            }
        }
        return (FAndroidStorage != null) && FUseSystemStorages && !FIgnoreSystemTrust && findCertificateInStorage(certificate, FAndroidStorage) > -1;
    }


    /**
     * Builds the system storage once; later calls do nothing while it exists. Any failure leaves
     * it null, so validation carries on with the explicit storages only and the next call tries
     * again.
     */
    public final void initializeAndroidStorages()
    {
        if (FAndroidStorage == null)
        {
            try
            {
                FAndroidStorage = new TElJavaCertStorage(FCtx);
                FAndroidStorage.setReadOnly( true);
                // The store list is changed between beginUpdate and endUpdate, and
                // preloadCertificates runs only after the list is final.
                FAndroidStorage.getSystemStores().beginUpdate();
                FAndroidStorage.getSystemStores().add("AndroidKeyStore");
                FAndroidStorage.getSystemStores().endUpdate();
                FAndroidStorage.preloadCertificates();
            }
            catch (Throwable e)
            {
                // Any Throwable is swallowed here; the storage simply stays absent.
                FAndroidStorage = null;
            }
        }
    }

    /**
     * Frees each pooled retriever and then the list itself; the list is null afterwards, so this
     * belongs only in Destroy.
     */
    protected final void deleteCRLRetrievers()
    {
        for (int i = 0, stop = (FCRLRetrievers.getCount() - 1); i <= stop; i++) {
            ((TElCustomCRLRetriever) FCRLRetrievers.getItem(i)).Free();
        }
        Object[] tempObj0 = {FCRLRetrievers}; SBUtils.freeAndNil(tempObj0); FCRLRetrievers = (ArrayList) tempObj0[0];
    }

    /**
     * Same pattern for the pooled OCSP clients: items freed, then the list nulled.
     */
    protected final void deleteOCSPClients()
    {
        for (int i = 0, stop = (FOCSPClients.getCount() - 1); i <= stop; i++) {
            ((TElOCSPClient) FOCSPClients.getItem(i)).Free();
        }
        Object[] tempObj0 = {FOCSPClients}; SBUtils.freeAndNil(tempObj0); FOCSPClients = (ArrayList) tempObj0[0];
    }

    /**
     * Same pattern for the pooled certificate retrievers.
     */
    protected final void deleteCertificateRetrievers()
    {
        for (int i = 0, stop = (FCertificateRetrievers.getCount() - 1); i <= stop; i++) {
            ((TElCustomCertificateRetriever) FCertificateRetrievers.getItem(i)).Free();
        }
        Object[] tempObj0 = {FCertificateRetrievers}; SBUtils.freeAndNil(tempObj0); FCertificateRetrievers = (ArrayList) tempObj0[0];
    }

    /**
     * Frees the owned memory storages, then empties and frees each list. Clearing the trusted,
     * known and blocked lists only drops references to caller storages, while
     * clearKnownOCSPResponses also frees the owned response copies.
     */
    protected final void deleteStorages()
    {
        Object[] tempObj = {FChainCertificates}; SBUtils.freeAndNil(tempObj); FChainCertificates = (TElMemoryCertStorage) tempObj[0];
        Object[] tempObj0 = {FCachedCACertificates}; SBUtils.freeAndNil(tempObj0); FCachedCACertificates = (TElMemoryCertStorage) tempObj0[0];
        clearTrustedCertificates();
        Object[] tempObj1 = {FTrustedCertificates}; SBUtils.freeAndNil(tempObj1); FTrustedCertificates = (ArrayList) tempObj1[0];
        clearKnownCertificates();
        Object[] tempObj2 = {FKnownCertificates}; SBUtils.freeAndNil(tempObj2); FKnownCertificates = (ArrayList) tempObj2[0];
        clearBlockedCertificates();
        Object[] tempObj3 = {FBlockedCertificates}; SBUtils.freeAndNil(tempObj3); FBlockedCertificates = (ArrayList) tempObj3[0];
        clearKnownCRLs();
        Object[] tempObj4 = {FKnownCRLs}; SBUtils.freeAndNil(tempObj4); FKnownCRLs = (ArrayList) tempObj4[0];
        clearKnownOCSPResponses();
        Object[] tempObj5 = {FKnownOCSPResponses}; SBUtils.freeAndNil(tempObj5); FKnownOCSPResponses = (ArrayList) tempObj5[0];
    }

    /**
     * Records one outcome in the process-wide cache. A certificate not yet cached gets a new
     * entry; otherwise the outcome is appended to the existing entry as a further result.
     */
    protected final void addCertificateToCache(TElX509Certificate certificate, Date currentValidityMoment, TSBCertificateValidity validity, int reason)
    {
        // validities with ordinals 3 and 4 are not cached
        if ((validity.fpcOrdinal() != 3) && (validity.fpcOrdinal() != 4))
        {
            // Shared by every validator instance in the process, which is why each access is
            // wrapped in beginWrite/endWrite.
            TElCacheCertStorage tempCache = SBCertValidator.getCertificateCache();
            tempCache.beginWrite();
            try
            {
                int idx = tempCache.indexOf(certificate);
                if (idx < 0)
                {
                    tempCache.add(certificate, currentValidityMoment, validity, reason,this);
                }
                    else
                {
                    TElX509CachedCertificate cachedCert = ((TElX509CachedCertificate)(tempCache.getCertificate(idx)));
                    // Built from this validator; validationParametersChanged later reads the
                    // settings back from the result through getters such as getCheckCRL and
                    // compares them with the current ones.
                    TElX509CertificateValidationResult validationResult =  new TElX509CertificateValidationResult(this);
                    validationResult.setLastValidatedTime( currentValidityMoment);
                    validationResult.setValidity( validity);
                    validationResult.setReason( reason);
                    // A negative index means the cached entry did not take the result, so it is
                    // freed here instead of being left behind.
                    if (cachedCert.addValidationResult(validationResult) < 0)
                        {
                    Object[] tempObj = {validationResult}; SBUtils.freeAndNil(tempObj); validationResult = (TElX509CertificateValidationResult) tempObj[0];
                        }
                }
            }
            finally
            {
                tempCache.endWrite();
            }
        }
    }

    /**
     * Same as addCertificateToCache but aimed at the per-run interim cache, and a null cache is
     * ignored. Entries written here reach the shared cache only through persistentiateInterimCache
     * after a run ends with cvOk.
     */
    protected final void addCertificateToInterimCache(TElCacheCertStorage cache, TElX509Certificate certificate, Date moment, TSBCertificateValidity validity, int reason)
    {
        if ((validity.fpcOrdinal() != 3) && (validity.fpcOrdinal() != 4) && (cache != null))
        {
            cache.beginWrite();
            try
            {
                int idx = cache.indexOf(certificate);
                if (idx < 0)
                {
                    cache.add(certificate, moment, validity, reason,this);
                }
                    else
                {
                    TElX509CachedCertificate cachedCert = ((TElX509CachedCertificate)(cache.getCertificate(idx)));
                    TElX509CertificateValidationResult validationResult =  new TElX509CertificateValidationResult(this);
                    validationResult.setLastValidatedTime( moment);
                    validationResult.setValidity( validity);
                    validationResult.setReason( reason);
                    if (cachedCert.addValidationResult(validationResult) < 0)
                        {
                    Object[] tempObj = {validationResult}; SBUtils.freeAndNil(tempObj); validationResult = (TElX509CertificateValidationResult) tempObj[0];
                        }
                }
            }
            finally
            {
                cache.endWrite();
            }
        }
    }

    /**
     * Copies the interim cache into the shared cache. The shared write lock is taken before the
     * interim read lock, and only the first validation result of each interim entry is carried
     * over; entries without results are skipped.
     */
    protected final void persistentiateInterimCache(TElCacheCertStorage cache)
    {
        TElCacheCertStorage tempCache = SBCertValidator.getCertificateCache();
        tempCache.beginWrite();
        try
        {
            cache.beginRead();
            try
            {
                for (int i = 0, stop = (cache.getCount() - 1); i <= stop; i++)
                {
                    TElX509CachedCertificate cachedCert = ((TElX509CachedCertificate)(cache.getCertificate(i)));
                    if (cachedCert.getValidationResultCount() >= 1)
                    {
                        int idx = tempCache.indexOf(cachedCert);
                        if (idx < 0)
                        {
                            tempCache.add(cachedCert, cachedCert.getValidationResults(0).getLastValidatedTime(), cachedCert.getValidationResults(0).getValidity(), cachedCert.getValidationResults(0).getReason(),this);
                        }
                            else
                        {
                            TElX509CachedCertificate realCachedCert = ((TElX509CachedCertificate)(tempCache.getCertificate(idx)));
                            TElX509CertificateValidationResult validationResult =  new TElX509CertificateValidationResult(this);
                            validationResult.setLastValidatedTime( cachedCert.getValidationResults(0).getLastValidatedTime());
                            validationResult.setValidity( cachedCert.getValidationResults(0).getValidity());
                            validationResult.setReason( cachedCert.getValidationResults(0).getReason());
                            if (realCachedCert.addValidationResult(validationResult) < 0)
                    {
                    Object[] tempObj = {validationResult}; SBUtils.freeAndNil(tempObj); validationResult = (TElX509CertificateValidationResult) tempObj[0];
                    }
                        }
                    }
                }
            }
            finally
            {
                cache.endRead();
            }
        }
        finally
        {
            tempCache.endWrite();
        }
    }

    /**
     * Answers whether a cached outcome can stand in for validating the certificate at
     * currentValidityMoment, writing it to validity[0] and reason[0]. The moment must lie inside
     * the certificate's own validity period; a permanently invalid or revoked entry is reused at
     * once; otherwise the first result recorded under unchanged settings is used, subject to its
     * age and revocation settings.
     */
    protected final boolean isCertificateInCache(TElX509Certificate certificate, Date currentValidityMoment, TSBCertificateValidity[] validity, int[] reason)
    {
        boolean result = false;
        TElCustomCertStorage tempCache = SBCertValidator.getCertificateCache();
        tempCache.beginRead();
        try
        {
            int idx = tempCache.indexOf(certificate);
            if (idx < 0)
            {
                result = false;
            }
                else
            {
                TElX509CachedCertificate cachedCert = ((TElX509CachedCertificate)(tempCache.getCertificate(idx)));
                    // Both bounds are inclusive, so a moment exactly equal to ValidTo still
                    // qualifies.
                    boolean suits = SBUtils.dateTimeCompare(cachedCert.getValidFrom(), currentValidityMoment) <= 0 && SBUtils.dateTimeCompare(currentValidityMoment, cachedCert.getValidTo()) <= 0;
                    if (!suits)
                    {
                        result = false;
                    }
                        else
                    if (cachedCert.isPermanentlyInvalid() || cachedCert.isRevoked(currentValidityMoment))
                    {
                        // Negative outcomes are reused from the first stored result without any
                        // age check.
                        validity[0] = cachedCert.getValidationResults(0).getValidity();
                        reason[0] = cachedCert.getValidationResults(0).getReason();
                        result = true;
                    }
                        else
                    {
                        // Picks the earliest stored result whose non-revocation settings match the
                        // current ones.
                        int validationToUse = -1;
                        for (int i = 0, stop = (cachedCert.getValidationResultCount() - 1); i <= stop; i++)
                        {
                            if (!validationParametersChanged(cachedCert.getValidationResults(i)))
                            {
                                validationToUse = i;
                                break;
                            }
                        }

                        if (validationToUse < 0)
                        {
                            result = false;
                        }
                            else
                        {
                            // These are written before the age checks below, so validity[0] and
                            // reason[0] may change even when the method returns false; callers
                            // rely on the return value.
                            validity[0] = cachedCert.getValidationResults(validationToUse).getValidity();
                            reason[0] = cachedCert.getValidationResults(validationToUse).getReason();
                            // With no revocation checking configured now, only age matters: the
                            // moment must lie in [lastValidated, lastValidated +
                            // FCacheValidityTime). Example: validated at 12:00:00 with 300000 ms
                            // covers 12:00:00 up to but not including 12:05:00.
                            if (!getCheckCRL() && !getCheckOCSP() && !getMandatoryRevocationCheck())
                            {
                                result = (!SBUtils.isEmptyDateTime(cachedCert.getValidationResults(validationToUse).getLastValidatedTime())) && (SBUtils.dateTimeCompare(currentValidityMoment,  cachedCert.getValidationResults(validationToUse).getLastValidatedTime()) >= 0) && (SBUtils.dateTimeCompare(currentValidityMoment, SBUtils.dateTimeAddMillis(cachedCert.getValidationResults(validationToUse).getLastValidatedTime(), FCacheValidityTime)) < 0);
                            }
                                else
                            if (!cachedCert.getValidationResults(validationToUse).getCheckCRL() && !cachedCert.getValidationResults(validationToUse).getCheckOCSP() && !cachedCert.getValidationResults(validationToUse).getMandatoryRevocationCheck())
                            {
                                // the cached result was obtained without revocation checks
                                result = false;
                            }
                                else
                            {
                                // Same age window, and in addition every revocation-related
                                // setting must equal the one the result was produced under.
                                result = (!SBUtils.isEmptyDateTime(cachedCert.getValidationResults(validationToUse).getLastValidatedTime())) && (SBUtils.dateTimeCompare(currentValidityMoment,  cachedCert.getValidationResults(validationToUse).getLastValidatedTime()) >= 0) && (SBUtils.dateTimeCompare(currentValidityMoment, SBUtils.dateTimeAddMillis(cachedCert.getValidationResults(validationToUse).getLastValidatedTime(), FCacheValidityTime)) < 0) && !revocationBasedValidationParametersChanged(cachedCert.getValidationResults(validationToUse));
                            }
                        }
                    }
            }
        }
        finally
        {
            tempCache.endRead();
        }
        return result;
    }

    /**
     * True when any general setting or any revocation setting differs from the one recorded in the
     * result, including offline mode and the revocation preference ordinal.
     */
    protected final boolean revocationBasedValidationParametersChanged(TElX509CertificateValidationResult validationResult)
    {
        return validationParametersChanged(validationResult) || validationResult.getCheckCRL() != getCheckCRL() || validationResult.getCheckOCSP() != getCheckOCSP() || validationResult.getIgnoreBadOCSPChains() != getIgnoreBadOCSPChains() || validationResult.getMandatoryCRLCheck() != getMandatoryCRLCheck() || validationResult.getMandatoryOCSPCheck() != getMandatoryOCSPCheck() || validationResult.getMandatoryRevocationCheck() != getMandatoryRevocationCheck() || validationResult.getForceRevocationCheckForRoot() != getForceRevocationCheckForRoot() || validationResult.getOfflineMode() != getOfflineMode() || validationResult.getRevocationCheckPreference().fpcOrdinal() != getRevocationCheckPreference().fpcOrdinal();
    }

    /**
     * Compares only trust, chain, identity and grace-period settings; revocation switches are left
     * to revocationBasedValidationParametersChanged. Any difference makes a cached result
     * unusable.
     */
    protected final boolean validationParametersChanged(TElX509CertificateValidationResult validationResult)
    {
        return this.getIgnoreSystemTrust() != validationResult.getIgnoreSystemTrust() || this.getUseSystemStorages() != validationResult.getUseSystemStorages() || this.getCheckValidityPeriodForTrusted() != validationResult.getCheckValidityPeriodForTrusted() || this.getIgnoreCAKeyUsage() != validationResult.getIgnoreCAKeyUsage() || this.getIgnoreRevocationKeyUsage() != validationResult.getIgnoreRevocationKeyUsage() || this.getIgnoreCABasicConstraints() != validationResult.getIgnoreCABasicConstraints() || this.getIgnoreCANameConstraints() != validationResult.getIgnoreCANameConstraints() || this.getValidateInvalidCertificates() != validationResult.getValidateInvalidCertificates() || this.getForceCompleteChainValidationForTrusted() != validationResult.getForceCompleteChainValidationForTrusted() || this.getRevocationMomentGracePeriod() != validationResult.getRevocationMomentGracePeriod() || this.getImplicitlyTrustSelfSignedCertificates() != validationResult.getImplicitlyTrustSelfSignedCertificates() || this.getLookupCRLByNameIfDPNotPresent() != validationResult.getLookupCRLByNameIfDPNotPresent() || this.getSkipSubjectNameIfAltNameExists() != validationResult.getSkipSubjectNameIfAltNameExists() || this.getIgnoreSSLKeyUsage() != validationResult.getIgnoreSSLKeyUsage();
    }

    /**
     * Duplicates are detected with indexOf on the storage, so each certificate is listed once per
     * run.
     */
    protected final void addUsedCertificate(TElX509Certificate certificate)
    {
        int idx = FUsedCertificates.indexOf(certificate);
        if (idx < 0)
        {
            FUsedCertificates.add(certificate, false);
        }
    }

    static {
        // Fills the 20-entry table of accepted hash algorithm identifiers that validateAlgorithm
        // scans; fpc_init_typed_consts_helper, called next, has an empty body.
        system.fpc_tcon_cardinal_array_from_string("", internalValidate$$533$validateAlgorithm$$1338$StrongAlgos, 0, 20);
        fpc_init_typed_consts_helper();
    }


    /**
     * Listed once per run, tested with indexOf.
     */
    protected final void addUsedCRL(TElAbstractCRL ACRL)
    {
        if (FUsedCRLs.indexOf(ACRL) < 0)
            FUsedCRLs.add(ACRL);
    }

    /**
     * Duplicates are detected with equalsTo and a copy is stored, so callers such as
     * performOCSPCheck may free their own response afterwards.
     */
    protected final void addUsedOCSPResponse(TElOCSPResponse AResp)
    {
        boolean found = false;
        for (int i = 0, stop = FUsedOCSPResponses.getCount() - 1; i <= stop; i++)
        {
            if (((TElOCSPResponse) (FUsedOCSPResponses.getItem(i))).equalsTo(AResp))
            {
                found = true;
                break;
            }
        }
        if (!found)
        {
            TElOCSPResponse copy = new TElOCSPResponse();
            copy.assign(AResp);
            FUsedOCSPResponses.add_2(copy);
        }
    }

    /**
     * Empties the three per-run records; the OCSP copies are freed one by one because the list
     * owns them.
     */
    protected final void clearUsedValidationInfo()
    {
        FUsedCertificates.clear();
        FUsedCRLs.clear();
        for (int i = 0, stop = FUsedOCSPResponses.getCount() - 1; i <= stop; i++)
            ((TElOCSPResponse) (FUsedOCSPResponses.getItem(i))).Free();
        FUsedOCSPResponses.clear();
    }

    /**
     * Compares OLE date values. An empty moment (value 0.0) is replaced with the current UTC time.
     * Flags are only OR-ed in, 4 for not yet valid and 8 for expired, each with cvInvalid; nothing
     * is cleared, so earlier flags survive.
     */
    protected final void checkValidityPeriod(TElX509Certificate cert, Date moment, TSBCertificateValidity[] validity, int[] reason)
    {
        double cv = SBUtils.dateTimeToOADate(moment);
        if (0.0 == cv)
            cv = SBUtils.dateTimeToOADate(SBUtils.utcNow());
        // not yet valid
        if (SBUtils.dateTimeToOADate(cert.getValidFrom()) > cv)
        {
            reason[0] = (reason[0] | 4);
            validity[0] = TSBCertificateValidity.cvInvalid;
        }
        // expired
        if (SBUtils.dateTimeToOADate(cert.getValidTo()) < cv)
        {
            reason[0] = (reason[0] | 8);
            validity[0] = TSBCertificateValidity.cvInvalid;
        }
    }

    /**
     * True if the certificate equals one in any blocked storage; storages are searched in the
     * order they were added.
     */
    protected final boolean certificateIsBlocked(TElX509Certificate cert)
    {
        for (int i = 0, stop = FBlockedCertificates.getCount() - 1; i <= stop; i++)
        {
            if (findCertificateInStorage(cert, (TElCustomCertStorage) (FBlockedCertificates.getItem(i))) != -1)
                return true;
        }
        return false;
    }

    /**
     * Collects every candidate CA through the list-based findCA, then returns the first trusted
     * candidate, otherwise the first candidate, or null when there are none. The flag argument is
     * only reset to false, and the candidate list is freed before returning.
     */
    protected final TElX509Certificate findCA(TElCustomCertStorage storage, TElX509Certificate cert, TSBBoolean found)
    {
        TElX509Certificate result = null;
        TSBBoolean.assign(false).fpcDeepCopy(found);
        TElX509CACertificateList CandidateList;
        CandidateList = new TElX509CACertificateList();
        try
        {
            findCA(storage, cert, CandidateList);
            if (CandidateList.getCount() > 0)
            {
            	for (int i = 0, stop = CandidateList.getCount() - 1; i <= stop; i++)
                {
                    if (CandidateList.getEntries(i).getTrusted())
                    {
                        result = CandidateList.getEntries(i).getCertificate();
                        break;
                    }
                }
                if (result == null)
                    result = CandidateList.getEntries(0).getCertificate();
            }
        }
        finally
        {
            Object[] os = { CandidateList };
            SBUtils.freeAndNil(os);
            CandidateList = (TElX509CACertificateList) os[0];
        }
        return result;
    }

    /**
     * Adds each certificate of CertList to Dest with the given trust flag.
     */
    public static final void $findCA$1669$copyCertificates(CertValidatorFindCAFrame nestedVars, ArrayList CertList, TElX509CACertificateList Dest, boolean trusted)
    {
        for (int i = 0, stop = CertList.getCount() - 1; i <= stop; i++)
            Dest.add((TElX509Certificate)CertList.getItem(i), trusted, true);
    }

    /**
     * Adds every certificate in where that isIssuerCertificate accepts as the issuer of the
     * frame's certificate. A null storage and a self-signed subject both add nothing.
     */
    public static final void $findCA$1669$addCACertificates(CertValidatorFindCAFrame nestedVars, TElCustomCertStorage where, boolean trusted)
    {
        if (where != null && !(nestedVars.Certificate.getSelfSigned()))
        {
        	for (int i = 0, stop = where.getCount() - 1; i <= stop; i++)
            {
                if (SBCustomCertStorage.isIssuerCertificate(nestedVars.Certificate, where.getCertificate(i), true))
                {
                    nestedVars.Res.add(where.getCertificate(i), trusted, true);
                }
            }
        }
    }

    /**
     * Fills Result with candidate CAs from a fixed order of sources: the given storage, the shared
     * cache, chain certificates, trusted storages, known storages, retrieved CAs and the system
     * store. Only when all of them yield nothing does it try the certificate's authority
     * information access entries, stopping at the first CA retrieved.
     */
    protected final void findCA(TElCustomCertStorage store, TElX509Certificate cert, TElX509CACertificateList Result)
    {
        try
        {
            CertValidatorFindCAFrame nestedVars;
            nestedVars = new CertValidatorFindCAFrame();
            nestedVars.Res = Result;
            nestedVars.Certificate = cert;
            // Result is emptied first, so candidates from an earlier call never leak in.
            nestedVars.Res.clear();
            getDefaultLogger().addLogEntry("Looking for CAs for the certificate (" + 
                    SBCertValidator.getCertIdentifierForLogger(nestedVars.Certificate) + ")");
            ArrayList onlineCericates = null;
            try
            {
                onlineCericates = new ArrayList();
                $findCA$1669$addCACertificates(nestedVars, store, false);
                // strategy 3 stops at the first source that yields any CA
                if (!(FCrossCertificationValidationStrategy.fpcOrdinal() == 3 && nestedVars.Res.getCount() > 0))
                {
                    TElCustomCertStorage cache = SBCertValidator.getCertificateCache();
                    cache.beginRead();
                    try
                    {
                        // Cached issuers count only if findResultByValidityMoment, given
                        // FCurrentValidityMoment and FCacheValidityTime, returns a result with
                        // validity ordinal 0 and reason 0.
                        cache.getIssuerCertificates(nestedVars.Certificate, onlineCericates, true);
                        for (int i = 0, stop = onlineCericates.getCount() - 1; i <= stop; i++)
                        {
                            TElX509CachedCertificate cachedCert = (TElX509CachedCertificate) (onlineCericates.getItem(i));
                            TElX509CertificateValidationResult vr = cachedCert.findResultByValidityMoment(FCurrentValidityMoment, 
                                FCacheValidityTime);
                            if (vr != null && vr.getValidity().fpcOrdinal() == 0 && vr
                                .getReason() == 0)
                                nestedVars.Res.add(cachedCert, false, true);
                        }
                    }
                    finally
                    {
                        cache.endRead();
                    }
                    if (!(FCrossCertificationValidationStrategy.fpcOrdinal() == 3 && nestedVars.Res.
                        getCount() > 0))
                    {
                        $findCA$1669$addCACertificates(nestedVars, FChainCertificates, false);
                        if (!(FCrossCertificationValidationStrategy.fpcOrdinal() == 3 && nestedVars.Res.getCount() > 0))
                        {
                            // Only these storages and the system store add candidates marked
                            // trusted.
                            for (int i = 0, stop = FTrustedCertificates.getCount() - 1; i <= stop; i++)
                                $findCA$1669$addCACertificates(nestedVars, (TElCustomCertStorage)(FTrustedCertificates.getItem(i)), true);
                            if (!(FCrossCertificationValidationStrategy.fpcOrdinal() == 3 && nestedVars.
                                Res.getCount() > 0))
                            {
                                for (int i = 0, stop = FKnownCertificates.getCount() - 1; i <= stop; i++)
                                    $findCA$1669$addCACertificates(nestedVars, (TElCustomCertStorage)(FKnownCertificates.getItem(i)), false);
                                if (!(FCrossCertificationValidationStrategy.fpcOrdinal() == 3 && nestedVars.
                                    Res.getCount() > 0))
                                {
                                    $findCA$1669$addCACertificates(nestedVars, FCachedCACertificates, false);
                                    if (!(FCrossCertificationValidationStrategy.fpcOrdinal() == 3 && nestedVars.
                                        Res.getCount() > 0))
                                    {
                                        // The system store's candidates are trusted unless
                                        // FIgnoreSystemTrust is set; a null store is tolerated by
                                        // the helper.
                                        if (FUseSystemStorages)
                                            $findCA$1669$addCACertificates(nestedVars, FAndroidStorage, !FIgnoreSystemTrust);
                                        if (!(FCrossCertificationValidationStrategy.fpcOrdinal() == 3 && nestedVars.
                                            Res.getCount() > 0))
                                        {
                                            // Under every strategy the online lookup runs only
                                            // when no local source produced a candidate.
                                            if (!(nestedVars.Res.getCount() > 0))
                                            {
                                                getDefaultLogger().addLogEntry("Failed to find any CA certificates locally, checking for its availability online");
                                                // 0x2000: authority information access extension is present
                                                if (((nestedVars.Certificate.getExtensions().getIncluded() & 0x2000) 
                                                    == 0x2000))
                                                {
                                                    int dpCount = nestedVars.Certificate.getExtensions().getAuthorityInformationAccess().getCount();
                                                    String location;
                                                    if (dpCount > 0)
                                                    {
                                                        for (int i = 0, stop = dpCount - 1; i <= stop; i++)
                                                        {
                                                            TElAccessDescription AccDesc = nestedVars.Certificate.getExtensions().
                                                                getAuthorityInformationAccess().getAccessDescription(i);
                                                            // Only caIssuers access descriptions are used; OCSP
                                                            // entries in the same extension are skipped.
                                                            if (SBUtils.compareContent(AccDesc.getAccessMethod(), 
                                                                TByteArrayConst.assign_2(SBConstants.SB_OID_ACCESS_METHOD_CAISSUER)))
                                                            {
                                                                location = "";
                                                                TElGeneralName accessLocation = AccDesc.getAccessLocation();
                                                                if (accessLocation != null)
                                                                {
                                                                    // Name type ordinal 2 is a directory name, turned
                                                                    // into a comma-separated DN without a leading
                                                                    // separator; ordinal 4 is a URI. Any other type
                                                                    // leaves location empty, so that entry is skipped
                                                                    // below.
                                                                    switch (accessLocation.getNameType().fpcOrdinal())
                                                                    {
                                                                        case 2:
                                                                        {
                                                                            TElRDNConverter converter = null;
                                                                            try
                                                                            {
                                                                                converter = new TElRDNConverter();
                                                                                converter.setSeparator(",");
                                                                                converter.setInsertSeparatorPrefix(false);
                                                                                location = converter.saveToDNString(accessLocation.getDirectoryName());
                                                                            }
                                                                            finally
                                                                            {
                                                                                Object[] os = { converter };
                                                                                SBUtils.freeAndNil(os);
                                                                                converter = (TElRDNConverter) os[0];
                                                                            }
                                                                            break;
                                                                        }
                                                                        case 4:
                                                                        {
                                                                            location = accessLocation.getUniformResourceIdentifier();
                                                                            break;
                                                                        }
                                                                    }
                                                                    getDefaultLogger().addLogEntry("Online CA distribution point found: " + 
                                                                        location);
                                                                    if ((location != null ? location.length() : 0) != 0)
                                                                    {
                                                                        TElX509Certificate result = null;
                                                                        // Comes from the idle pool or from the manager; null
                                                                        // in offline mode or when nothing supports the
                                                                        // location.
                                                                        TElCustomCertificateRetriever retriever = getCertificateRetriever(accessLocation.getNameType(), 
                                                                            location);
                                                                        try
                                                                        {
                                                                            // the event handler may replace the retriever
                                                                            TElCustomCertificateRetriever[] retrievers = new TElCustomCertificateRetriever[] { retriever };
                                                                            // The handler is not given the proposed retriever;
                                                                            // its return value replaces it outright, so a
                                                                            // handler can also disable retrieval by returning
                                                                            // null.
                                                                            triggerBeforeCertificateRetrieverUse(nestedVars.Certificate, 
                                                                                accessLocation.getNameType(), location, retrievers);
                                                                            TElCustomCertificateRetriever usedRetriever = retrievers[0];
                                                                            if (usedRetriever == null)
                                                                            {
                                                                                getDefaultLogger().addLogEntry("Could not find a proper retriever for location type, CA certificate can\'t be retrieved");
                                                                                result = null;
                                                                            }
                                                                            else
                                                                            {
                                                                                getDefaultLogger().addLogEntry("Retrieving CA certificate from " + location);
                                                                                try
                                                                                {
                                                                                    result = usedRetriever.retrieveCertificate(nestedVars.Certificate, 
                                                                                        accessLocation.getNameType(), location);
                                                                                    if (result != null)
                                                                                    {
                                                                                        getDefaultLogger().addLogEntry("CA certificate retrieved successfully");
                                                                                        // Kept in FCachedCACertificates so later lookups by
                                                                                        // this validator find it without another download.
                                                                                        FCachedCACertificates.add(result, false);
                                                                                        nestedVars.Res.add(result, false, true);
                                                                                    }
                                                                                }
                                                                                catch (Exception e)
                                                                                {
                                                                                    getDefaultLogger().addLogEntry("Failed to retrieve CA certificate due to exception: " + e.getMessage());
                                                                                    // defaultExceptionHandler decides whether the
                                                                                    // exception propagates; otherwise it is logged and
                                                                                    // the next access description is tried.
                                                                                    if (SBUtils.
                                                                                        defaultExceptionHandler(e))
                                                                                        throw e;
                                                                                }
                                                                            }
                                                                        }
                                                                        finally
                                                                        {
                                                                            // The retriever obtained from
                                                                            // getCertificateRetriever goes back to the pool,
                                                                            // even when the handler substituted another one.
                                                                            if (retriever != null)
                                                                            {
                                                                                FCertificateRetrievers.add_2(retriever);
                                                                            }
                                                                        }
                                                                        if (result != null)
                                                                        {
                                                                            getDefaultLogger().addLogEntry("CA certificate (" + SBCertValidator.getCertIdentifierForLogger(result) + ") retrieved successfully from the distribution point " + location);
                                                                            triggerCACertificateRetrieved(nestedVars.Certificate, 
                                                                                accessLocation.getNameType(), location, result);
                                                                            // Stops at the first successful retrieval; later
                                                                            // access descriptions are not tried.
                                                                            return;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            finally
            {
                Object[] os = { onlineCericates };
                SBUtils.freeAndNil(os);
                onlineCericates = (ArrayList) os[0];
            }
        }
        catch (Throwable thrown)
        {
            // rethrow$ throws the original Throwable unchanged; the throw keyword here only
            // satisfies Java's flow rules.
            throw rethrow$(thrown);
        }
    }

    /**
     * Finds the certificate that signed a CRL by subject name and, when given, subject key
     * identifier. Sources are tried in order: anIssuerList, the shared cache, chain certificates,
     * retrieved CAs, trusted storages, the system store and known storages. trusted is set only
     * for shared-cache hits with an ok result, trusted storages, and the system store unless its
     * trust is ignored.
     */
    protected final TElX509Certificate findSignerCertificate(TElCustomCertStorage anIssuerList, TElRelativeDistinguishedName signerDN, byte[] keyIdentifier, TSBBoolean trusted)
    {
        TElX509Certificate result = null;
        TSBBoolean.assign(false).fpcDeepCopy(trusted);
        TElCertificateLookup Lookup;
        Lookup = new TElCertificateLookup(null);
        try
        {
            Lookup.getSubjectRDN().assign(signerDN);
            // look up by subject RDN
            Lookup.setCriteria(2);
            Lookup.setOptions((short)1);
            if ((keyIdentifier != null ? keyIdentifier.length : 0) > 0)
            {
                // also match the subject key identifier
                Lookup.setSubjectKeyIdentifier(keyIdentifier);
                Lookup.setCriteria((int)(Lookup.getCriteria() | 0x80));
                Lookup.setOptions((short)(Lookup.getOptions() | 2));
            }
            if (anIssuerList != null)
            {
                // A match in the caller's list is returned with trusted still false.
                int pos = anIssuerList.findFirst(Lookup);
                if (pos != -1)
                {
                    result = anIssuerList.getCertificate(pos);
                    return result;
                }
            }
            TElCustomCertStorage cache = SBCertValidator.getCertificateCache();
            cache.beginRead();
            try
            {
                int caPos = cache.findFirst(Lookup);
                if (caPos != -1)
                {
                    TElX509CertificateValidationResult vr = ((TElX509CachedCertificate) (cache.getCertificate(caPos))).
                        findResultByValidityMoment(FCurrentValidityMoment, FCacheValidityTime);
                    // A cached certificate is used only with an applicable result of ordinal 0 and
                    // reason 0, and is then reported as trusted.
                    if (vr != null && vr.getValidity().fpcOrdinal() == 0 && vr.getReason() == 0)
                    {
                        result = cache.getCertificate(caPos);
                        TSBBoolean.assign(true).fpcDeepCopy(trusted);
                        return result;
                    }
                }
            }
            finally
            {
                cache.endRead();
            }
            // Chain and retrieved-CA hits are returned untrusted; trusted, system and known
            // storages are searched only when both miss.
            int pos = FChainCertificates.findFirst(Lookup);
            if (pos == -1)
            {
                int caPos = FCachedCACertificates.findFirst(Lookup);
                if (caPos == -1)
                {
                	for (int i = 0, stop = FTrustedCertificates.getCount() - 1; i <= stop; i++)
                    {
                        caPos = ((TElCustomCertStorage) (FTrustedCertificates.getItem(i))).findFirst(Lookup);
                        if (caPos != -1)
                        {
                            result = ((TElCustomCertStorage) (FTrustedCertificates.getItem(i))).getCertificate(caPos);
                            TSBBoolean.assign(true).fpcDeepCopy(trusted);
                            return result;
                        }
                    }
                    if (FUseSystemStorages && FAndroidStorage != null)
                    {
                        caPos = FAndroidStorage.findFirst(Lookup);
                        if (caPos != -1)
                        {
                            result = FAndroidStorage.getCertificate(caPos);
                            TSBBoolean.assign(!FIgnoreSystemTrust).fpcDeepCopy(trusted);
                            return result;
                        }
                    }
                    for (int i = 0, stop = FKnownCertificates.getCount() - 1; i <= stop; i++)
                    {
                        caPos = ((TElCustomCertStorage) (FKnownCertificates.getItem(i))).findFirst(Lookup);
                        if (caPos != -1)
                        {
                            result = ((TElCustomCertStorage) (FKnownCertificates.getItem(i))).getCertificate(caPos);
                            return result;
                        }
                    }
                }
                else
                {
                    result = FCachedCACertificates.getCertificate(caPos);
                }
            }
            else
            {
                result = FChainCertificates.getCertificate(pos);
            }
        }
        finally
        {
            Object[] os = { Lookup };
            SBUtils.freeAndNil(os);
            Lookup = (TElCertificateLookup) os[0];
        }
        return result;
    }

    /**
     * Linear scan by equals with no locking; returns the first index or -1.
     */
    protected final int findCertificateInStorage(TElX509Certificate cert, TElCustomCertStorage where)
    {
    	for (int i = 0, stop = where.getCount() - 1; i <= stop; i++)
        {
            if (cert.equals(where.getCertificate(i)))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Like findCertificateInStorage, but holds the storage's read lock and reads its certificate
     * list directly.
     */
    protected final int findCertificateInCache(TElX509Certificate cert, TElMemoryCertStorage where)
    {
        int result = -1;
        where.beginRead();
        try
        {
        	for (int i = 0, stop = where.getCount() - 1; i <= stop; i++)
            {
                if (cert.equals((TElX509Certificate)(where.getCertificateList().getItem(i))))
                {
                    result = i;
                    break;
                }
            }
        }
        finally
        {
            where.endRead();
        }
        return result;
    }

    /**
     * Validates one CRL: finds its signer, checks the signature, and unless the signer came from a
     * trusted source validates the signer's chain with a nested internalValidate before checking
     * cRLSign key usage. CRLStack guards against loops: a CRL already on it returns false with
     * 8192 added to the status.
     */
    protected final boolean validateCRL(TElCustomCertStorage CAs, TElAbstractCRL crl, final Date ctime, ArrayList CRLStack, int[] enumStatus) {
        try {
            boolean success;
            boolean inStack;
            TElX509Certificate signer;
            // Set by findSignerCertificate when the signer came from a trusted source.
            TSBBoolean chainValidated = new TSBBoolean();
            TSBCertificateValidity validity = TSBCertificateValidity.cvOk;

            // Every exit path below calls crlValidationEnd, so the logger always sees matched
            // begin and end calls.
            getDefaultLogger().crlValidationBegin(crl, ctime);
            success = false;
            signer = null;
            try {
                TSBBoolean.assign(false).fpcDeepCopy(chainValidated);
                validity = TSBCertificateValidity.cvInvalid;
                inStack = crlPresentInStack(crl, CRLStack);
                if (inStack) {
                    validity = TSBCertificateValidity.cvChainUnvalidated;
                    enumStatus[0] += 8192;
                } else {
                    // Pushed here and removed in the finally below, so the stack only holds CRLs
                    // still being validated.
                    CRLStack.add_2(crl);
                }
            } catch (Throwable e) {
                getDefaultLogger().crlValidationEnd(crl, success, enumStatus[0]);
                throw e;
            }
            // The CRL is already being validated further up the stack, so it stays there
            if (inStack) {
                getDefaultLogger().crlValidationEnd(crl, success, enumStatus[0]);
                return success;
            }

            try {
                try {
                    // The do { } while (false) block lets each failed step break straight to the
                    // common exit.
                    do {
                        // Extension bit 1 marks an authority key identifier; without it the signer
                        // is looked up by issuer name alone.
                        if ((crl.getExtensions().getIncluded() & 1) != 1) {
                            signer = findSignerCertificate(CAs, crl.getIssuer(), SBUtils.emptyArray(), chainValidated);
                        } else {
                            signer = findSignerCertificate(CAs, crl.getIssuer(), crl.getExtensions().getAuthorityKeyIdentifier().getKeyIdentifier(), chainValidated);
                        }

                        if (signer == null) {
                            getDefaultLogger().addLogEntry("CRL signing certificate was not found");
                            break;
                        }

                        // validate CRL signature
                        if (crl.validate(signer) != 0) {
                            getDefaultLogger().addLogEntry("Failed to validate CRL signature");
                            break;
                        }

                        // If signer is trusted no further validation is needed.
                        if (!TSBBoolean.not(chainValidated)) {
                            getDefaultLogger().addLogEntry("CRL signer is trusted, no further validation is needed");
                            success = true;
                            break;
                        }

                        // A signer already on the stack is accepted without revalidation, which
                        // breaks signer-chain cycles.
                        if (!certificatePresentInStack(signer, CRLStack)) {
                            getDefaultLogger().addLogEntry("Validating CRL signer chain");
                            validity = TSBCertificateValidity.cvInvalid;
                            TSBCertificateValidity[] validityRef = new TSBCertificateValidity[]{validity};
                            int[] enumStatusRef = new int[]{enumStatus[0]};
                            // The signer chain is checked at the CRL's thisUpdate moment rather
                            // than ctime, and any revocation checks inside share the same stack.
                            internalValidate(signer, CAs, false, crl.getThisUpdate(), CRLStack, validityRef, enumStatusRef);
                            validity = validityRef[0];
                            enumStatus[0] = enumStatusRef[0];
                            success = validity.fpcOrdinal() == 0;
                        } else {
                            getDefaultLogger().addLogEntry("CRL signing certificate is already present in the validation stack, so performing no further validation");
                            success = true;
                            validity = TSBCertificateValidity.cvOk;
                        }

                        if (!success) {
                            break;
                        }

                        getDefaultLogger().addLogEntry("CRL validated successfully, just performing a couple of further policy checks");
                        // Bit 4 marks a key usage extension; a signer without one passes this
                        // check.
                        if ((signer.getExtensions().getIncluded() & 4) == 4) {
                            if (!signer.getExtensions().getKeyUsage().getCRLSign() && !FIgnoreRevocationKeyUsage) {
                                success = false;
                                validity = TSBCertificateValidity.cvInvalid;
                                enumStatus[0] |= 1024;
                            }
                        }
                        if (!success) {
                            getDefaultLogger().addLogEntry("Policy checks failed");
                        }
                    } while (false);
                } finally {
                    CRLStack.remove(crl);
                }
            } finally {
                getDefaultLogger().crlValidationEnd(crl, success, enumStatus[0]);
            }
            return success;
        } catch (Throwable $ex) {
            throw rethrow$($ex);
        }
    }

    /**
     * Checks one certificate against CRLs. _mandatory_ reports whether CRLs apply: the certificate
     * carries distribution points, or implicit lookup by issuer name is on. Retrieved CRLs are
     * validated one by one, and the certificate is looked up in each valid one until it is found
     * revoked.
     */
    protected final void performCRLCheck(TElCustomCertStorage CAs, TElX509Certificate cert, TElX509Certificate signer, final Date ctime, ArrayList CRLStack, TSBCertificateValidity[] validity, int[] enumStatus, TSBBoolean _mandatory_) {
        getDefaultLogger().certificateCRLRevocationCheckBegin(cert, ctime);
        try {
            TElAbstractCRL crl1;
            int crlIndexRef;
            int endIndex;
            String errorInfo = "";
            if (!FLookupCRLByNameIfDPNotPresent) {
                // Bit 0x1000 marks the CRL distribution points extension.
                TSBBoolean.assign(cert.getExtensions() != null
                        && cert.getExtensions().getCRLDistributionPoints() != null && (cert.getExtensions().getIncluded() & 0x1000) != 0).fpcDeepCopy(_mandatory_);
                if (!TSBBoolean.assign(_mandatory_)) {
                    getDefaultLogger().addLogEntry("No CRLs are provided for the current certificate");
                } else {
                    getDefaultLogger().addLogEntry("There does exist a CRL for the current certificate");
                }
            } else {
                getDefaultLogger().addLogEntry("We are configured to look for implicit DPs if no CRL distribution points are available");
                TSBBoolean.assign(true).fpcDeepCopy(_mandatory_);
            }

            TElCustomCRLStorage crlStorage = new TElMemoryCRLStorage();
            try {
                // First let us retrieve the CRLs.
                getDefaultLogger().addLogEntry("Retrieving CRLs...");
                int[] enumStatusRef = new int[]{enumStatus[0]};
                try {
                    // retrieveCRLs throws EElValidationFailedInternalError when a mandatory check
                    // cannot obtain a CRL for an explicit distribution point; that case is handled
                    // below as a failed retrieval.
                    errorInfo = retrieveCRLs(cert, signer, crlStorage, ctime, enumStatusRef);
                    enumStatus[0] = enumStatusRef[0];
                } catch (EElValidationFailedInternalError e) {
                    getDefaultLogger().addLogEntry(String.valueOf("") + "There was a problem with retrieving CRLs: " + e.getMessage());
                    enumStatus[0] |= 0x0080;
                    if (getMandatoryCRLCheck()) {
                        validity[0] = TSBCertificateValidity.cvInvalid;
                    }

                    // Returns early, but the outer finally still logs the end of the CRL check.
                    return;
                }

                // No CRL at all while CRLs apply: status bit 0x80, and invalid only under
                // MandatoryCRLCheck; otherwise the loop below has nothing to do.
                if (TSBBoolean.and(_mandatory_, crlStorage.getCount() == 0)) {
                    getDefaultLogger().addLogEntry("No CRLs have been successfully retrieved");
                    triggerCRLError(cert, errorInfo, null, 1004);
                    enumStatus[0] |= 0x0080;
                    if (getMandatoryCRLCheck()) {
                        validity[0] = TSBCertificateValidity.cvInvalid;
                        return;
                    }
                }

                // Now let us perform the validation of the retrieved CRLs.
                getDefaultLogger().addLogEntry(new StringBuilder("").append("Validating the CRLs we've downloaded (").append(SBStrUtils.intToStr(crlStorage.getCount())).append(")").toString());


                crlIndexRef = 0;
                endIndex = crlStorage.getCount() - 1;
                while (crlIndexRef <= endIndex) {
                    crl1 = crlStorage.getCRL(crlIndexRef);

                    // Recorded as used even if it later fails validation.
                    addUsedCRL(crl1);
                    getDefaultLogger().addLogEntry(new StringBuilder("").append("Validating CRL #").append(SBStrUtils.intToStr(crlIndexRef + 1)).toString());
                    enumStatusRef = new int[]{enumStatus[0]};
                    boolean validResult = validateCRL(CAs, crl1, ctime, CRLStack, enumStatusRef);
                    enumStatus[0] = enumStatusRef[0];
                    if (validResult) {
                        getDefaultLogger().addLogEntry(new StringBuilder("").append("CRL #").append(SBStrUtils.intToStr(crlIndexRef + 1)).append(" validated successfully").toString());
                        // Finally let us actually check if the certificate is listed in CRL.
                        TElRevocationItem ri;
                        try {
                            ri = crl1.getCertItem(cert);
                            if (ri != null) {

                                // A listed entry revokes unless its reason code says removeFromCRL
                                // or equals 0x100; with no reason code extension it always
                                // revokes. The revocation date must not be after ctime, and an
                                // empty ctime skips the date test.
                                if (((ri.getExtensions().getIncluded() & 1) != 1
                                        || (!ri.getExtensions().getReasonCode().getRemoveFromCRL()
                                        && ri.getExtensions().getReasonCode().getReason() != 0x0100)) && (SBUtils.isEmptyDateTime(ctime) || ri.getRevocationDate().compareTo(ctime) <= 0)) {
                                    getDefaultLogger().addLogEntry("Certificate is marked as revoked");
                                    triggerCRLError(cert, errorInfo, null, 1005);
                                    validity[0] = TSBCertificateValidity.cvInvalid;
                                    enumStatus[0] |= 0x0002;
                                    // Stops at the first revoking CRL; triggerAfterCRLUse still
                                    // runs from the finally.
                                    break;
                                }

                                SBUtils.freeAndNil(new Object[]{ri});
                            }
                        } finally {
                            triggerAfterCRLUse(cert, signer, crl1);
                        }

                    } else {
                        getDefaultLogger().addLogEntry(new StringBuilder("").append("CRL #").append(SBStrUtils.intToStr(crlIndexRef + 1)).append(" failed validation").toString());
                        // Error validating CRL
                        triggerCRLError(cert, errorInfo, null, 1001);
                        enumStatus[0] |= 0x0080;
                        if (getMandatoryCRLCheck()) {
                            validity[0] = TSBCertificateValidity.cvInvalid;
                            break;
                        }
                    }
                    crlIndexRef++;
                }
            } finally {
                SBUtils.freeAndNil(new Object[]{crlStorage});
            }
        } finally {
            // Reports the final validity, status bits and whether CRLs applied, on every exit path
            // including the early returns.
            getDefaultLogger().certificateCRLRevocationCheckEnd(cert, validity[0], enumStatus[0], TSBBoolean.assign(_mandatory_));
        }
    }

    /**
     * Validation stacks hold certificates, CRLs and OCSP responses together, so each of these
     * helpers filters by type before comparing; a null stack counts as empty.
     */
    protected final boolean certificatePresentInStack(TElX509Certificate cert, ArrayList certStack) {
        boolean result;
        int index;
        int to__;
        if (certStack != null) {
            to__ = certStack.getCount() - 1;
            for (index = 0; index <= to__; ++index) {
                if (certStack.getItem(index) instanceof TElX509Certificate) {
                    result = ((TElX509Certificate)(certStack.getItem(index))).equals(cert);
                    if (result) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same scan for CRLs, compared with equals.
     */
    protected final boolean crlPresentInStack(TElAbstractCRL crl, ArrayList certStack) {
        boolean result;
        int index;
        int to__;
        if (certStack != null) {
            to__ = certStack.getCount() - 1;
            for (index = 0; index <= to__; ++index) {
                if (certStack.getItem(index) instanceof TElAbstractCRL) {
                    result = ((TElAbstractCRL)(certStack.getItem(index))).equals(crl);
                    if (result) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same scan for OCSP responses, compared with equalsTo.
     */
    protected final boolean ocspResponsePresentInStack(TElOCSPResponse response, ArrayList certStack) {
        boolean result;
        int index;
        int to__;
        if (certStack != null) {
            to__ = certStack.getCount() - 1;
            for (index = 0; index <= to__; ++index) {
                if (certStack.getItem(index) instanceof TElOCSPResponse) {
                    result = ((TElOCSPResponse)(certStack.getItem(index))).equalsTo(response);
                    if (result) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only if the certificate carries the extension at bit 0x1000000 and lies inside its
     * validity period at ctime, or at the current time when ctime is empty. The status bits
     * produced by checkValidityPeriod are discarded.
     */
    protected final boolean hasOCSPNoCheckExtension(TElX509Certificate cert, final Date ctime) {
        boolean result;
        TSBCertificateValidity validity;

        validity = TSBCertificateValidity.cvOk;
        validity = TSBCertificateValidity.cvOk;
        int[] enumStatus = {0};
        TSBCertificateValidity[] validityRef = new TSBCertificateValidity[]{validity};
        checkValidityPeriod(cert, ctime, validityRef, enumStatus);
        validity = validityRef[0];

        result = cert.getExtensions() != null
                && (cert.getExtensions().getIncluded() & 0x1000000) == 0x1000000 && validity.fpcOrdinal() == 0;

        return result;
    }

    /**
     * Validates one OCSP response against issuer CA. It decides which certificate signed the
     * response, checks the signature, validates the signer's chain unless it is trusted, already
     * on the stack or marked no-check, and applies key usage rules to a delegated signer. The
     * response sits on CRLStack while this runs.
     */
    protected final boolean validateOCSP(TElCustomCertStorage CAs, TElX509Certificate cert,
                                         TElX509Certificate CA, TElOCSPResponse ocspResponse,
                                         final Date ATime, ArrayList CRLStack,
                                         int[] enumStatus) {
        boolean result, success, foreignSigner;
        TElX509Certificate ocspCert;
        byte[] authorityKeyId = null;
        byte[] subjectKeyId = null;
        TSBCertificateValidity validity;
        TSBBoolean signerValid = new TSBBoolean();
        TSBBoolean chainValidated = new TSBBoolean();
        ocspCert = CA;
        success = false;
        validity = TSBCertificateValidity.cvOk;
        validity = TSBCertificateValidity.cvInvalid;
        TSBBoolean.assign(false).fpcDeepCopy(chainValidated);
        TSBBoolean.assign(false).fpcDeepCopy(signerValid);
        authorityKeyId = SBUtils.emptyArray();
        subjectKeyId = SBUtils.emptyArray();

        // A response already on the stack fails at once with 8192 added to the status; nothing was
        // pushed, so nothing is removed.
        if (ocspResponsePresentInStack(ocspResponse, CRLStack)) {
            validity = TSBCertificateValidity.cvChainUnvalidated;
            enumStatus[0] += 8192;
            result = success;
            return result;
        } else {
            CRLStack.add_2(ocspResponse);
        }

        try {
            do {
                // False when the response was signed with CA itself, which needs none of the
                // delegation checks.
                foreignSigner = !ocspResponse.isSignerCertificate(CA);
                if (foreignSigner) {
                    foreignSigner = true;
                    getDefaultLogger().addLogEntry("OCSP response is signed with a dedicated certificate");
                    ocspCert = ocspResponse.getSignerCertificate();
                    if (ocspCert != null) {
                        success = false;
                        // A delegated signer is accepted by name when its issuer matches the
                        // CA's subject.
                        TSBBoolean.assign(SBRDN.compareRDN(ocspCert.getIssuerRDN(), CA.getSubjectRDN())).fpcDeepCopy(signerValid);

                        // The signer's issuer name does not match the CA, so compare the keys instead.
                        if (TSBBoolean.not(signerValid)) {
                            success = false;


                            // Looks for the delegated signer's own issuer, first in CAs, then
                            // among the certificates shipped with the response when it carries
                            // more than one.
                            TElX509Certificate signerCAChain = findCA(CAs, ocspCert, chainValidated);
                            if (signerCAChain == null && ocspResponse.getCertificates().getCount() > 1) {
                                signerCAChain = findCA(ocspResponse.getCertificates(), ocspCert, chainValidated);
                            }
                            if (signerCAChain != null && CA != null) {
                                byte[][] keyBlobRef = new byte[1][];
                                signerCAChain.getPublicKeyBlob(keyBlobRef);
                                authorityKeyId = keyBlobRef[0];
                                keyBlobRef = new byte[1][];
                                CA.getPublicKeyBlob(keyBlobRef);
                                subjectKeyId = keyBlobRef[0];

                                // Accepted when the signer's issuer and CA hold the same public
                                // key under different names; both key copies are released right
                                // after.
                                success = SBUtils.compareMem(authorityKeyId, subjectKeyId);
                                keyBlobRef = new byte[][]{authorityKeyId};
                                SBUtils.releaseArray(keyBlobRef);
                                authorityKeyId = keyBlobRef[0];
                                keyBlobRef = new byte[][]{subjectKeyId};
                                SBUtils.releaseArray(keyBlobRef);
                                subjectKeyId = keyBlobRef[0];
                            }

                            // Issuer keys do not match
                            if (!success) {
                                // Try key identifier
                                success = !(((ocspCert.getExtensions().getIncluded() & 1) != 1) ||
                                        ((CA.getExtensions().getIncluded() & 2) != 2) ||
                                        !SBUtils.compareContent(ocspCert.getExtensions().getAuthorityKeyIdentifier().getValue(),
                                                CA.getExtensions().getSubjectKeyIdentifier().getValue()));
                            }

                            // If the signer is still not valid, let's ask the user to approve it.
                            if (!TSBBoolean.or(success, signerValid)) {
                                getDefaultLogger().addLogEntry("The credentials of the OCSP signing certificate are wrong and require explicit confirmation from user");
                                TSBBoolean.assign(false).fpcDeepCopy(signerValid);
                                // The handler starts from false and may set signerValid to accept
                                // the signer; otherwise ocspCert becomes null and the response
                                // fails below.
                                triggerOCSPResponseSignerValid(cert, CA, ocspResponse, ocspCert, signerValid);

                                if (TSBBoolean.not(signerValid)) {
                                    ocspCert = null;
                                }
                            }
                        }
                    }

                    foreignSigner = true;
                } else {
                    getDefaultLogger().addLogEntry("OCSP response is signed with the CA certificate");
                    foreignSigner = false;
                    ocspCert = CA;
                }

                if (ocspCert == null) {
                    success = false;
                    break;
                }
                // validate OCSP signature
                getDefaultLogger().addLogEntry("Checking OCSP response signature");
                // Any non-zero ordinal from validate counts as a signature failure.
                if (ocspResponse.validate(ocspCert).fpcOrdinal() != 0) {
                    success = false;
                    break;
                } else {
                    getDefaultLogger().addLogEntry("OCSP signature is OK");
                }

                // Trust is judged on the signer itself, so a response signed by a trusted
                // certificate skips chain and key usage checks.
                if (checkIfTrusted(ocspCert)) {
                    getDefaultLogger().addLogEntry("OCSP response signed by a trusted certificate, skipping further validation");
                    success = true;
                    break;
                }

                // validate CA chain
                if (!certificatePresentInStack(ocspCert, CRLStack) && !hasOCSPNoCheckExtension(ocspCert, ATime)) { // ocsp-nocheck extension is the special case
                    getDefaultLogger().addLogEntry("Validating OCSP signer chain");
                    if (CAs != null) {
                        // A temporary storage merging CAs with the response's certificates, so the
                        // signer chain can be built from either; freed afterwards.
                        TElMemoryCertStorage CAsPlusResponses = new TElMemoryCertStorage(null);
                        try {
                            CAs.exportTo(CAsPlusResponses);
                            ocspResponse.getCertificates().exportTo(CAsPlusResponses);
                            validity = TSBCertificateValidity.cvInvalid;

                            TSBCertificateValidity[] validityRef = new TSBCertificateValidity[]{validity};
                            int[] enumStatusRef = new int[]{enumStatus[0]};
                            // The signer is validated at the response's producedAt moment and
                            // shares the stack, so loops through the same signer or response stop.
                            internalValidate(ocspCert, CAsPlusResponses, false, ocspResponse.getProducedAt(), CRLStack, validityRef, enumStatusRef);
                            validity = validityRef[0];
                            enumStatus[0] = enumStatusRef[0];
                            success = validity.fpcOrdinal() == 0;
                        } finally {
                            SBUtils.freeAndNil(new Object[]{CAsPlusResponses});
                        }
                    } else {
                        validity = TSBCertificateValidity.cvInvalid;

                        TSBCertificateValidity[] validityRef = new TSBCertificateValidity[]{validity};
                        int[] enumStatusRef = new int[]{enumStatus[0]};
                        internalValidate(ocspCert, ocspResponse.getCertificates(), false, ocspResponse.getProducedAt(), CRLStack, validityRef, enumStatusRef);
                        validity = validityRef[0];
                        enumStatus[0] = enumStatusRef[0];
                        success = validity.fpcOrdinal() == 0;
                    }
                } else {
                    success = true;
                    validity = TSBCertificateValidity.cvOk;
                    getDefaultLogger().addLogEntry("OCSP signing certificate is already present in the validation stack or has ocsp-no-check extension, skipping further processing");
                }

                if (!success) {
                    break;
                }

                getDefaultLogger().addLogEntry("OCSP response validated successfully, just performing a couple of further policy checks");
                // Only a delegated signer must allow digitalSignature or nonRepudiation, and must
                // have an extended key usage extension (bit 2048) with OCSP signing. Either miss
                // sets status bit 1024 unless FIgnoreRevocationKeyUsage is set.
                if (foreignSigner) {
                    if ((ocspCert.getExtensions().getIncluded() & 4) == 4) {
                        if (!ocspCert.getExtensions().getKeyUsage().getDigitalSignature() && !ocspCert.getExtensions().getKeyUsage().getNonRepudiation() && !FIgnoreRevocationKeyUsage) {
                            success = false;
                            validity = TSBCertificateValidity.cvInvalid;
                            enumStatus[0] |= 1024;
                        }
                    }

                    // Checked even when the key usage extension is absent: a delegated signer
                    // without extended key usage fails unless revocation key usage is ignored.
                    if ((ocspCert.getExtensions().getIncluded() & 2048) != 2048 || !ocspCert.getExtensions().getExtendedKeyUsage().getOCSPSigning()) {
                        if (!FIgnoreRevocationKeyUsage) {
                            success = false;
                            validity = TSBCertificateValidity.cvInvalid;
                            enumStatus[0] |= 1024;
                        }
                    }

                }

                if (!success) {
                    getDefaultLogger().addLogEntry("Policy checks failed");
                }
            } while (false);
        } finally {
            // Pops the response on every path through the block, matching the push above.
            CRLStack.remove(ocspResponse);
        }

        result = success;
        return result;

    }

    /**
     * Applies one OCSP response to the certificate. Suitable becomes true when the response has an
     * entry for the certificate and issuer. A response that fails validation marks the certificate
     * invalid with 0x100, and its status entry is still read: revoked makes the certificate
     * invalid with bit 2, unknown turns Suitable off.
     */
    protected final void checkOCSPResponse(TElOCSPResponse AResponse, TElCustomCertStorage AStorage, TElX509Certificate ACertificate, TElX509Certificate AIssuerCertificate, Date AValidationTime, ArrayList intermediateValidationEventHandlers, TSBBoolean Suitable, TSBCertificateValidity[] AValidity, int[] AValidityDetails)
    {
        int RespIdx;
        TElOCSPSingleResponse SingleResp;
        getDefaultLogger().ocspValidationBegin(AResponse, AValidationTime);
        try
        {
            RespIdx = AResponse.findResponse(ACertificate, AIssuerCertificate);
            TSBBoolean.assign(RespIdx != -1).fpcDeepCopy(Suitable);
            if (!TSBBoolean.assign(Suitable))
            {
                getDefaultLogger().addLogEntry("OCSP entry not found for the certificate being checked");
            }
            else
            {
                getDefaultLogger().addLogEntry("OCSP response contains a status for the certificate being checked");
                // Recorded before validation, so responses that fail also appear among the used
                // responses.
                addUsedOCSPResponse(AResponse);
                if (!validateOCSP(AStorage, ACertificate, AIssuerCertificate, AResponse, AValidationTime, intermediateValidationEventHandlers, AValidityDetails))
                {
                    getDefaultLogger().addLogEntry("OCSP response validation failed");
                    triggerOCSPError(ACertificate, "", null, 2001);
                    AValidity[0] = TSBCertificateValidity.cvInvalid;
                    AValidityDetails[0] |= 0x100;
                }
                else
                    getDefaultLogger().addLogEntry("OCSP response validated");
                // Only revocations at or before AValidationTime count; an empty validation time
                // accepts any revocation time.
                SingleResp = AResponse.getResponse(RespIdx);
                // certificate status: 0 - good, 1 - revoked, 2 - unknown
                if (SingleResp.getCertStatus() == 1 && (SBUtils.isEmptyDateTime(AValidationTime) || SingleResp.getRevocationTime().compareTo(AValidationTime) <= 0))
                {
                    getDefaultLogger().addLogEntry("As per the OCSP response, the certificate is revoked");
                    triggerOCSPError(ACertificate, "", null, 2005);
                    AValidity[0] = TSBCertificateValidity.cvInvalid;
                    AValidityDetails[0] |= 2;
                }
                else if (SingleResp.getCertStatus() == 2)
                {
                    getDefaultLogger().addLogEntry("As per the OCSP response, the status of the certificate is unknown");
                    // Unknown status leaves validity alone and only turns Suitable off, so the
                    // caller treats the response as giving no answer.
                    TSBBoolean.assign(false).fpcDeepCopy(Suitable);
                }
            }
        }
        finally
        {
            getDefaultLogger().ocspValidationEnd(AResponse, TSBBoolean.assign(Suitable), AValidity[0], AValidityDetails[0]);
        }
    }

    /**
     * Returns the first response that embeds a signer certificate, holds an entry for the
     * certificate, has an acceptable signer and a timing that fits AtTimeTS; null otherwise.
     */
    protected final TElOCSPResponse findMatchingOCSP(TElX509Certificate ForCertificate, TElX509Certificate ByIssuerCertificate, ArrayList FromOCSPResponses, Date AtTimeTS)
    {
        TElOCSPResponse Result;
        TElOCSPResponse Response;
        int i;
        TElX509Certificate RespCert;
        TElOCSPSingleResponse SingleResp;
        int RespIdx;
        Result = null;
        for (i = 0; i <= FromOCSPResponses.getCount() - 1; i++)
        {
            Response = (TElOCSPResponse) FromOCSPResponses.getItem(i);
            RespCert = Response.getSignerCertificate();
            // Responses without an embedded signer certificate are skipped.
            if (RespCert == null)
                continue;
            RespIdx = Response.findResponse(ForCertificate, ByIssuerCertificate);
            if (RespIdx != -1)
                SingleResp = Response.getResponse(RespIdx);
            else
                SingleResp = null;
            if (SingleResp == null)
                continue;
            Date nextUpdate = SingleResp.getNextUpdate();
            Date thisUpdate = SingleResp.getThisUpdate();
            // a response signed by the issuer itself is accepted as is; a delegated responder
            // needs the extended key usage extension (0x800) with OCSP signing
            if ((ByIssuerCertificate != null && ByIssuerCertificate.equals(RespCert)) || (((ByIssuerCertificate != null && SBRDN.compareRDN(RespCert.getIssuerRDN(), ByIssuerCertificate.getSubjectRDN())) || FIgnoreBadOCSPChains) && ((RespCert.getExtensions().getIncluded() & 0x800) == 0x800) && (RespCert.getExtensions().getExtendedKeyUsage().getOCSPSigning()) && (RespCert.getExtensions().getExtendedKeyUsage().getTotalUsageCount() == 1 || FIgnoreBadOCSPChains)))
            {
                // Any of three time tests suffices: thisUpdate later than AtTimeTS minus the grace
                // period; AtTimeTS within [thisUpdate, nextUpdate] when nextUpdate is set; or
                // AtTimeTS within [thisUpdate, thisUpdate + grace) when it is not. Example with
                // grace 60 s at 12:00:00: thisUpdate 11:59:30 passes the first test, and
                // thisUpdate 11:00:00 with nextUpdate 13:00:00 passes the second.
                if ((thisUpdate.compareTo(SBUtils.addSeconds(AtTimeTS, -FRevocationMomentGracePeriod)) > 0) || (nextUpdate.compareTo(SBUtils.dateTimeFromOADate(0)) != 0 && AtTimeTS.compareTo(thisUpdate) >= 0 && AtTimeTS.compareTo(nextUpdate) <= 0) || (nextUpdate.compareTo(SBUtils.dateTimeFromOADate(0)) == 0 && AtTimeTS.compareTo(thisUpdate) >= 0 && AtTimeTS.compareTo(SBUtils.addSeconds(thisUpdate, FRevocationMomentGracePeriod)) < 0))
                {
                    Result = Response;
                    break;
                }
            }
        }
        return Result;
    }

    /**
     * Runs the OCSP part of revocation checking. A matching stored response from
     * FKnownOCSPResponses is tried first; if none fits, every OCSP access description in the
     * certificate is queried in turn. Result tells the caller whether OCSP applied at all: a
     * stored response was used or the certificate names a responder.
     */
    protected final void performOCSPCheck(TElCustomCertStorage AStorage, TElX509Certificate ACertificate, TElX509Certificate AIssuerCertificate, Date AValidationTime, ArrayList intermediateValidationEventHandlers, TSBCertificateValidity[] AValidity, int[] AValidityDetails, TSBBoolean Result)
    {
        try
        {
            TElOCSPResponse CurrentOCSPResponse;
            String ocspURI;
            int idx;
            TElOCSPClient ocspClient;
            TElOCSPClient Client;
            TElMemoryCertStorage tmpCS;
            TElMemoryCertStorage tmpIssuerCS;
            int ERes;
            TElOCSPServerResultWithReply Res_WithReply;
            byte[] Reply;
            int tmpInt;
            TElOCSPResponse TmpResponse;
            int ResultErr;
            boolean Attempted;
            boolean Succeeded;
            TSBBoolean suitable = new TSBBoolean();
            getDefaultLogger().certificateOCSPRevocationCheckBegin(ACertificate, AValidationTime);
            try
            {
                TSBBoolean.assign(false).fpcDeepCopy(Result);
                TSBBoolean.assign(false).fpcDeepCopy(suitable);
                Reply = SBUtils.emptyArray();
                try
                {
                    // Stored responses are matched at AValidationTime with the same signer and
                    // timing rules as any other response.
                    CurrentOCSPResponse = findMatchingOCSP(ACertificate, AIssuerCertificate, FKnownOCSPResponses, AValidationTime);
                    if (CurrentOCSPResponse != null)
                    {
                        getDefaultLogger().addLogEntry("Matching OCSP response found in local storage");
                        checkOCSPResponse(CurrentOCSPResponse, AStorage, ACertificate, AIssuerCertificate, AValidationTime, intermediateValidationEventHandlers, suitable, AValidity, AValidityDetails);
                        // Result is set even if the stored response proves unsuitable, because
                        // OCSP still applied.
                        TSBBoolean.assign(true).fpcDeepCopy(Result);
                        triggerAfterOCSPResponseUse(ACertificate, AIssuerCertificate, CurrentOCSPResponse);
                        if (TSBBoolean.not(suitable))
                        {
                            getDefaultLogger().addLogEntry("...but it is not suitable for current validation");
                            CurrentOCSPResponse = null;
                        }
                    }
                    if (CurrentOCSPResponse == null)
                    {
                        getDefaultLogger().addLogEntry("Getting OCSP status from online source(s), if they are specified in the certificate");
                        // 0x2000: authority information access extension present
                        if (!(ACertificate.getExtensions() == null) && !(ACertificate.getExtensions().getAuthorityInformationAccess() == null) && (ACertificate.getExtensions().getIncluded() & 0x2000) != 0 && (ACertificate.getExtensions().getAuthorityInformationAccess().getCount() > 0))
                        {
                            ocspURI = "";
                            Client = null;
                            ResultErr = 0;
                            Attempted = false;
                            Succeeded = false;
                            for (idx = 0; idx <= ACertificate.getExtensions().getAuthorityInformationAccess().getCount() - 1; idx++)
                            {
                                if (SBUtils.compareContent(ACertificate.getExtensions().getAuthorityInformationAccess().getAccessDescription(idx).getAccessMethod(), TByteArrayConst.assign_2(SBConstants.SB_OID_ACCESS_METHOD_OCSP)))
                                {
                                    // Set as soon as any OCSP responder is listed, before it is
                                    // known whether it can be reached.
                                    TSBBoolean.assign(true).fpcDeepCopy(Result);
                                    ocspURI = ACertificate.getExtensions().getAuthorityInformationAccess().getAccessDescription(idx).getAccessLocation().getUniformResourceIdentifier();
                                    getDefaultLogger().addLogEntry("OCSP responder found: " + ocspURI);
                                    // From the idle pool or the manager; null in offline mode or
                                    // when no client supports the URI.
                                    ocspClient = getOCSPClient(ocspURI);
                                    try
                                    {
                                        TElOCSPClient[] ClientRef = new TElOCSPClient[]{ocspClient};
                                        // The handler receives the proposed client and may return
                                        // a different one or null.
                                        triggerBeforeOCSPClientUse(ACertificate, AIssuerCertificate, ocspURI, ClientRef);
                                        Client = ClientRef[0];
                                        if (Client == null)
                                        {
                                            getDefaultLogger().addLogEntry("OCSP responder type disabled or not supported");
                                            // The responder still counts as attempted below, so a
                                            // null client can end in the no-response failure after
                                            // the loop.
                                            triggerOCSPError(ACertificate, ocspURI, Client, 2002);
                                        }
                                        else
                                        {
                                            getDefaultLogger().addLogEntry("Retrieving OCSP response from " + ocspURI);
                                            Client.setURL(ocspURI);
                                            tmpCS = new TElMemoryCertStorage();
                                            try
                                            {
                                                tmpIssuerCS = new TElMemoryCertStorage();
                                                try
                                                {
                                                    // Temporary storages give the client exactly the
                                                    // certificate and its issuer; they are detached and
                                                    // freed in the finally blocks.
                                                    tmpCS.add(ACertificate, false);
                                                    tmpIssuerCS.add(AIssuerCertificate, false);
                                                    Client.setCertStorage(tmpCS);
                                                    Client.setIssuerCertStorage(tmpIssuerCS);
                                                    // Preset to a non-zero value so that if
                                                    // performRequest throws and the exception is
                                                    // swallowed, the test below still sees a failure.
                                                    ERes = 79878;
                                                    try
                                                    {
                                                        Res_WithReply = new TElOCSPServerResultWithReply();
                                                        try
                                                        {
                                                            // Both the request's return code and the server
                                                            // result carried with the reply must be zero for the
                                                            // attempt to count as successful.
                                                            ERes = Client.performRequest(Res_WithReply);
                                                            ResultErr = Res_WithReply.Result;
                                                            Reply = Res_WithReply.Reply;
                                                        }
                                                        finally
                                                        {
                                                            SBUtils.freeAndNil(new Object[]{Res_WithReply});
                                                        }
                                                    }
                                                    catch (Exception E)
                                                    {
                                                        if (SBUtils.defaultExceptionHandler(E))
                                                            throw E;
                                                        getDefaultLogger().addLogEntry("Failed to retrieve OCSP response: " + E.getMessage());
                                                        triggerOCSPError(ACertificate, ocspURI, Client, 2003);
                                                    }
                                                    if (ERes != 0 || ResultErr != 0)
                                                    {
                                                        getDefaultLogger().addLogEntry("Failed to retrieve OCSP response");
                                                        triggerOCSPError(ACertificate, ocspURI, Client, 2003);
                                                    }
                                                    else
                                                    {
                                                        getDefaultLogger().addLogEntry("OCSP response received, checking the certificate against it");
                                                        TmpResponse = new TElOCSPResponse();
                                                        try
                                                        {
                                                            // Parses the raw reply bytes, or copies the client's
                                                            // parsed response; either way TmpResponse is a local
                                                            // copy freed below.
                                                            if (FPromoteLongOCSPResponses)
                                                            {
                                                                if (Reply != null)
                                                                    tmpInt = Reply.length;
                                                                else
                                                                    tmpInt = 0;
                                                                TmpResponse.load(Reply, 0, tmpInt);
                                                            }
                                                            else
                                                                TmpResponse.assign(Client.getResponse());
                                                            // Applies this response's status; AValidity and
                                                            // AValidityDetails accumulate over all responders.
                                                            checkOCSPResponse(TmpResponse, AStorage, ACertificate, AIssuerCertificate, AValidationTime, intermediateValidationEventHandlers, suitable, AValidity, AValidityDetails);
                                                            if (TSBBoolean.not(suitable))
                                                            {
                                                                triggerOCSPError(ACertificate, ocspURI, Client, 2004);
                                                                if (getMandatoryOCSPCheck())
                                                                    AValidity[0] = TSBCertificateValidity.cvInvalid;
                                                                AValidityDetails[0] |= 0x100;
                                                            }
                                                            triggerAfterOCSPResponseUse(ACertificate, AIssuerCertificate, TmpResponse);
                                                            // an invalid certificate ends the check at once
                                                            if (AValidity[0].fpcOrdinal() == 2)
                                                                return;
                                                            // There is no break after success, so later OCSP
                                                            // access descriptions are queried too.
                                                            Succeeded = true;
                                                        }
                                                        finally
                                                        {
                                                            SBUtils.freeAndNil(new Object[]{TmpResponse});
                                                        }
                                                    }
                                                }
                                                finally
                                                {
                                                    // Detached before the storage is freed, so the
                                                    // pooled client keeps no reference to it.
                                                    Client.setIssuerCertStorage(null);
                                                    SBUtils.freeAndNil(new Object[]{tmpIssuerCS});
                                                }
                                            }
                                            finally
                                            {
                                                Client.setCertStorage(null);
                                                SBUtils.freeAndNil(new Object[]{tmpCS});
                                            }
                                        }
                                    }
                                    finally
                                    {
                                        // the client obtained from getOCSPClient is kept for later reuse
                                        if (ocspClient != null)
                                            FOCSPClients.add_2(ocspClient);
                                    }
                                    // Counted as an attempt whether or not a response arrived.
                                    Attempted = true;
                                }
                            }
                            // Some responder was listed but none produced a usable answer: bit
                            // 0x100, and invalid only under MandatoryOCSPCheck.
                            if (Attempted && !Succeeded)
                            {
                                getDefaultLogger().addLogEntry("Failed to obtain an appropriate OCSP response from any of the sources");
                                triggerOCSPError(ACertificate, ocspURI, Client, 2004);
                                AValidityDetails[0] |= 0x100;
                                if (getMandatoryOCSPCheck())
                                    AValidity[0] = TSBCertificateValidity.cvInvalid;
                            }
                        }
                    }
                }
                finally
                {
                    // Releases the reply buffer on every exit path, including the early return on
                    // an invalid status.
                    byte[][] ReplyRef = new byte[1][];
                    ReplyRef[0] = Reply;
                    SBUtils.releaseArray(ReplyRef);
                }
            }
            finally
            {
                // Reports whether OCSP applied together with the final validity, on every path.
                getDefaultLogger().certificateOCSPRevocationCheckEnd(ACertificate, AValidity[0], AValidityDetails[0], TSBBoolean.assign(Result));
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Among the CRLs in crlStorage that match the certificate and distribution point, picks the
     * one with the latest thisUpdate whose nextUpdate is not before now. A CRL with any critical
     * entry among its other extensions is skipped. Example: current matches issued at 09:00 and
     * 10:00 yield the 10:00 one.
     */
    protected final TElAbstractCRL findMatchingCRL(TElX509Certificate cert, TElDistributionPoint distPoint, TElCustomCRLStorage crlStorage, Date now) {
        TElAbstractCRL nbtr, result;
        boolean found;
        ArrayList crlList;
        int i1;
        int tryagain;

        crlList = new ArrayList();
        try {
            found = false;
            result = null;
            crlStorage.findMatchingCRLs(cert, distPoint, crlList);

            for (i1 = 0; i1 <= crlList.getCount() - 1; i1++) {
                nbtr = (TElAbstractCRL) (crlList.getItem(i1));
                found = true;
                for (tryagain = 0; tryagain <= nbtr.getExtensions().getOtherCount() - 1; tryagain++) {
                    if (nbtr.getExtensions().getOtherExtension(tryagain).getCritical()) {
                        found = false;
                        break;
                    }
                }

                if (found && (nbtr.getNextUpdate().compareTo(now)>=0)) {
                    if ((result == null) || (result.getThisUpdate().compareTo(nbtr.getThisUpdate()) < 0)) {
                        result = nbtr;
                    }
                }

            }

            return result;
        }
        finally {
            Object[] os = {crlList};
            SBUtils.freeAndNil(os);
            crlList = (ArrayList) os[0];
        }
    }

    /**
     * Fills dp with a synthetic distribution point naming the certificate's issuer DN, followed by
     * each issuer alternative name when that extension (bit 0x80) is present, for lookups when the
     * certificate lists no distribution points.
     */
    protected final void setupImplicitDP(TElX509Certificate cert, TElDistributionPoint dp) {
        dp.setIncluded((short)1);
        dp.getName().clear();
        dp.getName().add();
        dp.getName().getName(0).setNameType(TSBGeneralName.gnDirectoryName);
        dp.getName().getName(0).getDirectoryName().assign(cert.getIssuerRDN());
        if ((cert.getExtensions().getIncluded() & 0x80)==128) {
            for (int _i = 0; _i <= cert.getExtensions().getIssuerAlternativeName().getContent().getCount() - 1; _i++) {
                dp.getName().add();
                dp.getName().getName(_i + 1).assign(cert.getExtensions().getIssuerAlternativeName().getContent().getName(_i));
            }

        }

    }

    /**
     * Collects CRLs for the certificate into storage. Each explicit distribution point is tried in
     * order, then the implicit issuer-name point if that lookup is enabled and nothing was found
     * yet. For each name, caches and known storages are searched before downloading. Returns the
     * access point of the last successful download, or an empty string.
     */
    protected final String retrieveCRLs(TElX509Certificate cert, TElX509Certificate issuerCert, TElCustomCRLStorage storage, Date now, int[] validationResult) {
        TElGeneralNames names;
        TElGeneralName name;
        TElRDNConverter conv;
        boolean found, dpFound, crlFound;
        String accessPoint, result;
        TElAbstractCRL obtainedCRL;
        TElCustomCRLRetriever retr, usedRetr;
        TElCustomCRLRetriever[] retrs;
        int dp, i1, i2;
        TElDistributionPoint nbtr;
        TElCustomCRLStorage obtainedCRLs;
        TElCustomCRLStorage[] crlStorages;
        TElDistributionPoint crlDP;

        try {
            result = "";
            obtainedCRLs = new TElMemoryCRLStorage();
            crlDP = new TElDistributionPoint();
            try {
                found = false;
                accessPoint = "";
                // i1 counts explicit distribution points, zero when the extension (bit 0x1000) is
                // absent; i2 adds one slot for the implicit point.
                if ((cert.getExtensions().getIncluded() & 0x1000) == 0) {
                    i1 = 0;
                }
                else {
                    i1 = cert.getExtensions().getCRLDistributionPoints().getCount();
                }

                i2 = i1;
                if (FLookupCRLByNameIfDPNotPresent) {
                    setupImplicitDP(cert, crlDP);
                    i2++;
                }

                for (dp = 0; dp <= i2 - 1; dp++) {
                    getDefaultLogger().addLogEntry("Processing distribution point #" + SBStrUtils.intToStr(dp + 1));
                    if (dp < i1) {
                        nbtr = cert.getExtensions().getCRLDistributionPoints().getDistributionPoint(dp);
                    }
                    else if (found) {
                        break;
                    }
                    else {
                        nbtr = crlDP;
                    }
                    if (nbtr == null) {
                        continue;
                    }
                    // Uses the point's own names, else its CRL issuer names; a point with neither
                    // is skipped.
                    if ((nbtr.getName() != null) && (nbtr.getName().getCount() > 0))
                    {
                        names = nbtr.getName();
                    }
                    else {
                        if ((nbtr.getCRLIssuer() != null) && (nbtr.getCRLIssuer().getCount() > 0))
                        {
                            names = nbtr.getCRLIssuer();
                        }
                        else {
                            names = null;
                        }
                    }

                    if (names == null) {
                        getDefaultLogger().addLogEntry("Unsupported/disabled CRL source");
                        continue;
                    }

                    dpFound = false;
                    for (int _i = 0; _i <= names.getCount() - 1; _i++) {
                        name = names.getName(_i);
                        if (name == null) {
                            // an empty entry is read again rather than skipped
                            _i--;
                            continue;
                        }

                        getDefaultLogger().addLogEntry("Looking for the CRL in the cache");
                        FCRLManager.purgeExpiredCRLs();
                        obtainedCRL = findMatchingCRL(cert, nbtr, FCRLManager.getCRLCache(), now);
                        // FUsedCRLs stands in for the manager cache only while that cache is
                        // disabled.
                        if ((obtainedCRL== null) && !FCRLManager.getCRLCache().getEnabled())
                        {
                            obtainedCRL = findMatchingCRL(cert, nbtr, FUsedCRLs, now);
                        }

                        if (obtainedCRL== null) {
                            for (int _j = 0; _j <= FKnownCRLs.getCount() - 1; _j++) {
                                obtainedCRL = findMatchingCRL(cert, nbtr, (TElCustomCRLStorage)(FKnownCRLs.getItem(_j)), now);
                                if (obtainedCRL!= null) {
                                    break;
                                }

                            }

                        }

                        // A current cached CRL satisfies this distribution point and ends its name
                        // loop; processing moves to the next point.
                        if ((obtainedCRL!= null) && (obtainedCRL.getNextUpdate().compareTo(now)>=0)) {
                            getDefaultLogger().addLogEntry("CRL found in the cache");
                            storage.add(obtainedCRL);
                            found = true;
                            dpFound = true;
                            break;
                        }

                        // Ordinal 2 names become a comma-separated DN and ordinal 4 names are
                        // URIs; any other type gives an empty access point and no download.
                        switch (name.getNameType().fpcOrdinal()) {
                            case 2:
                                conv = new TElRDNConverter();
                                conv.setSeparator(",");
                                conv.setInsertSeparatorPrefix(false);
                                try {
                                    accessPoint = conv.saveToDNString(name.getDirectoryName());
                                }
                                finally {
                                    Object[] os = {conv};
                                    SBUtils.freeAndNil(os);
                                    conv = (TElRDNConverter) os[0];
                                }
                                break;
                            case 4:
                                accessPoint = name.getUniformResourceIdentifier();
                                break;
                            default:
                                accessPoint = "";
                                getDefaultLogger().addLogEntry("No suitable CRL found in the cache, using access point: " + accessPoint);
                        }

                        obtainedCRL= null;
                        crlFound = false;
                        retr = null;
                        if (accessPoint.length() != 0) {
                            retr = getCRLRetriever(name.getNameType(), accessPoint);
                            try {
                                retrs = new TElCustomCRLRetriever [] {retr};
                                // The handler receives the proposed retriever and may replace it
                                // or return null to disable this source, which sets bit 0x80.
                                triggerBeforeCRLRetrieverUse(cert, issuerCert, name.getNameType(), accessPoint, retrs);
                                usedRetr = retrs[0];
                                if (usedRetr == null) {
                                    getDefaultLogger().addLogEntry("Access point type not supported/disabled");
                                    triggerCRLError(cert, accessPoint, null, 1002);
                                    validationResult[0] = (validationResult[0]  | 0x80);
                                }
                                else {
                                    getDefaultLogger().addLogEntry((((("Retrieving CRL from ")) + accessPoint)));
                                    try {
                                        obtainedCRL= usedRetr.getCRL(cert, issuerCert, name.getNameType(), accessPoint);
                                        if (obtainedCRL!= null) {
                                            // A downloaded CRL whose nextUpdate is already past is
                                            // discarded straight away.
                                            if (obtainedCRL.getNextUpdate().compareTo( now) < 0) {
                                                Object[] os = {obtainedCRL};
                                                SBUtils.freeAndNil(os);
                                                obtainedCRL = (TElAbstractCRL) os[0];
                                            }

                                        }

                                        if (obtainedCRL!= null) {
                                            crlFound = true;
                                        }
                                    }
                                    catch(java.lang.Exception e) {
                                        // defaultExceptionHandler decides whether the exception
                                        // propagates; otherwise the failure is logged, reported
                                        // with code 1003, and bit 0x80 is set.
                                        if (SBUtils.defaultExceptionHandler(e)) {
                                            throw e;
                                        }

                                        getDefaultLogger().addLogEntry((((("Failed to retrieve CRL: ")) + e.getMessage())));
                                        triggerCRLError(cert, accessPoint, usedRetr, 1003);
                                        validationResult[0] = (validationResult[0]  | 0x80);
                                        obtainedCRL = null;
                                    }
                                }
                            }
                            finally {
                                if (retr != null) {
                                    // The retriever from getCRLRetriever returns to the pool even
                                    // if the handler substituted another.
                                    FCRLRetrievers.add_2(retr);
                                }

                            }

                            if (obtainedCRL!= null) {
                                getDefaultLogger().addLogEntry("CRL obtained");
                                triggerCRLRetrieved(cert, issuerCert, name.getNameType(), accessPoint, obtainedCRL);
                                // A fresh CRL goes into the manager's cache as well as the result
                                // storage, so later lookups can reuse it without downloading.
                                FCRLManager.getCRLCache().add(obtainedCRL);
                                storage.add(obtainedCRL);
                                if (crlFound) {
                                    Object[] os = {obtainedCRL};
                                    SBUtils.freeAndNil(os);
                                    obtainedCRL = (TElAbstractCRL) os[0];
                                }

                                result = accessPoint;
                                found = true;
                                dpFound = true;
                                break;
                            }
                            else {
                                result = "";
                            }

                        }

                    }

                    // A mandatory check fails hard only for explicit points, where dp < i1.
                    // Example: with two explicit points, a miss on point 0 or 1 throws, while a
                    // miss on the implicit point at index 2 does not.
                    if ((!dpFound && getMandatoryCRLCheck()) && (i1 > dp)) {
                        triggerCRLError(cert, "", null, 1004);
                        throw new EElValidationFailedInternalError(1004, (((("CRL Retrieval failed from ")) + accessPoint)));
                    }

                }

                // When nothing was found at all, the OnCRLNeeded handler may return a storage
                // whose CRLs are added; without a handler the storage stays obtainedCRLs, which
                // nothing here fills.
                if (storage.getCount() == 0) {
                    {
                        crlStorages = new TElCustomCRLStorage [] {obtainedCRLs};
                        triggerCRLNeeded(cert, issuerCert, crlStorages);
                        for (int _i = 0; crlStorages[0] != null && _i <= crlStorages[0].getCount() - 1; _i++) {
                            storage.add(crlStorages[0].getCRL(_i));
                        }

                    }

                }

                return result;
            }
            finally {
                Object[] os = {obtainedCRLs};
                SBUtils.freeAndNil(os);
                obtainedCRLs = (TElCustomCRLStorage) os[0];
                Object[] os1 = {crlDP};
                SBUtils.freeAndNil(os1);
                crlDP = (TElDistributionPoint) os1[0];
            }

        }
        catch(java.lang.Throwable e) {
            throw rethrow$(e);
        }
    }

    /**
     * Fires with the entry's inherited validity and reason, before any check on the certificate.
     */
    protected void triggerBeforeProcessing(TElX509Certificate certificate, TSBCertificateValidity validity, int reason) {
        if (FOnBeforeCertificateProcessing.method.code != null)
        {
            FOnBeforeCertificateProcessing.invoke(this, certificate, validity, reason);
        }

    }

    /**
     * The flag reaches the handler as DoContinue and is copied back afterwards, so
     * internalValidate passes its continue flag here; validity and reason are written back as
     * well.
     */
    protected void triggerAfterProcessing(TElX509Certificate certificate, TSBCertificateValidity[] validity, int[] reason, TSBBoolean exitValidation) {
        TElAfterCertificateProcessingEventParams e;

        if (FOnAfterCertificateProcessing.method.code != null) {
            e = new TElAfterCertificateProcessingEventParams();
            try {
                e.Validity = validity[0];
                e.Reason = reason[0];
                e.DoContinue = TSBBoolean.assign(exitValidation);
                FOnAfterCertificateProcessing.invoke(this, certificate, e);
                validity[0] = e.Validity;
                reason[0] = e.Reason;
                TSBBoolean.assign(e.DoContinue).fpcDeepCopy(exitValidation);
            }
            finally {
                Object[] os = {e};
                SBUtils.freeAndNil(os);
                e = (TElAfterCertificateProcessingEventParams) os[0];
            }

        }

    }

    /**
     * Fires once per certificate–CA pair, with null for the CA when there is none.
     */
    protected void triggerBeforeValidation(TElX509Certificate certificate, TElX509Certificate issuerCertificate) {
        if (FOnBeforeCertificateValidation.method.code != null)
        {
            FOnBeforeCertificateValidation.invoke(this, certificate, issuerCertificate);
        }

    }

    /**
     * Same round trip as triggerAfterProcessing, per certificate–CA pair; the CA argument is null
     * for self-signed and CA-less cases.
     */
    protected void triggerAfterValidation(TElX509Certificate certificate, TElX509Certificate issuerCertificate, TSBCertificateValidity[] validity, int[] reason, TSBBoolean exitValidation) {
        TElAfterCertificateValidationEventParams e;

        if (FOnAfterCertificateValidation.method.code != null) {
            e = new TElAfterCertificateValidationEventParams();
            try {
                e.Validity = validity[0];
                e.Reason = reason[0];
                e.DoContinue = TSBBoolean.assign(exitValidation);
                FOnAfterCertificateValidation.invoke(this, certificate, issuerCertificate, e);
                validity[0] = e.Validity;
                reason[0] = e.Reason;
                TSBBoolean.assign(e.DoContinue).fpcDeepCopy(exitValidation);
            }
            finally {
                Object[] os = {e};
                SBUtils.freeAndNil(os);
                e = (TElAfterCertificateValidationEventParams) os[0];
            }

        }

    }

    /**
     * The handler sees the proposed client and its return value replaces it, null included.
     */
    protected void triggerBeforeOCSPClientUse(TElX509Certificate certificate, TElX509Certificate issuerCertificate, String accessPoint, TElOCSPClient[] client) {
        if (FOnBeforeOCSPClientUse.method.code != null) {
            client[0] = FOnBeforeOCSPClientUse.invoke(this, certificate, issuerCertificate, accessPoint, client[0]);
        }

    }

    /**
     * Unlike the CRL and OCSP variants, the handler is not given the proposed retriever; whatever
     * it returns replaces it.
     */
    protected void triggerBeforeCertificateRetrieverUse(TElX509Certificate certificate, TSBGeneralName nameType, String accessPoint, TElCustomCertificateRetriever[] retriever) {
        if (FOnBeforeCertificateRetrieverUse.method.code != null) {
            retriever[0] = FOnBeforeCertificateRetrieverUse.invoke(this, certificate, nameType, accessPoint);
        }

    }

    protected void triggerBeforeCRLRetrieverUse(TElX509Certificate certificate, TElX509Certificate issuerCertificate, TSBGeneralName nameType, String accessPoint, TElCustomCRLRetriever[] retriever) {
        if (FOnBeforeCRLRetrieverUse.method.code != null) {
            retriever[0] = FOnBeforeCRLRetrieverUse.invoke(this, certificate, issuerCertificate, nameType, accessPoint, retriever[0]);
        }

    }

    /**
     * The handler's return replaces the storage, null included; retrieveCRLs checks for null
     * before reading it.
     */
    protected void triggerCRLNeeded(TElX509Certificate certificate, TElX509Certificate issuerCertificate, TElCustomCRLStorage[] storage) {
        if (FOnCRLNeeded.method.code != null) {
            storage[0] = FOnCRLNeeded.invoke(this, certificate, issuerCertificate);
        }

    }

    /**
     * Fires after a CRL was downloaded, before it is added to the CRL cache.
     */
    protected void triggerCRLRetrieved(TElX509Certificate certificate, TElX509Certificate issuerCertificate, TSBGeneralName nameType, String accessPoint, TElAbstractCRL crl) {
        if (FOnCRLRetrieved.method.code != null) {
            FOnCRLRetrieved.invoke(this, certificate, issuerCertificate, nameType, accessPoint, crl);
        }

    }

    /**
     * Fires after findCA stored a downloaded CA in FCachedCACertificates.
     */
    protected void triggerCACertificateRetrieved(TElX509Certificate certificate, TSBGeneralName nameType, String accessPoint, TElX509Certificate issuerCertificate) {
        if (FOnCACertificateRetrieved.method.code != null) {
            FOnCACertificateRetrieved.invoke(this, certificate, nameType, accessPoint, issuerCertificate);
        }

    }

    /**
     * The result is reset to null first, so without a handler the caller always sees null.
     */
    protected void triggerCACertificateNeeded(TElX509Certificate certificate, TElX509Certificate[] issuerCertificate) {
        issuerCertificate[0] = null;
        if (FOnCACertificateNeeded.method.code != null) {
            issuerCertificate[0] = FOnCACertificateNeeded.invoke(this, certificate);
        }

    }

    /* TElX509CertificateValidator */
	/* TElX509CertificateValidator.triggerCACertificateFound */
	protected boolean triggerCACertificateFound(TElX509Certificate subjCert, TElX509Certificate caCert, boolean strictRules)
	{
		
		// Acceptance defaults to true, so without a handler every found CA is kept.
		TSBBoolean accept = new TSBBoolean();
		TSBBoolean.assign(true).fpcDeepCopy(accept);
		if (((TSBCACertificateFoundEvent)FOnCACertificateFound).method.code != null)
		{
			((TSBCACertificateFoundEvent)FOnCACertificateFound).invoke(this, subjCert, caCert, strictRules, accept);
		}
		return TSBBoolean.assign(accept);
	}

	/* TElX509CertificateValidator.triggerAfterCRLUse */
	protected void triggerAfterCRLUse(TElX509Certificate subjCert, TElX509Certificate issuerCert, TElAbstractCRL crl)
	{
		
		if (((TSBAfterCRLUseEvent)FOnAfterCRLUse).method.code != null)
		{
			((TSBAfterCRLUseEvent)FOnAfterCRLUse).invoke(this, subjCert, issuerCert, crl);
		}
	}

	/* TElX509CertificateValidator.triggerAfterOCSPResponseUse */
	protected void triggerAfterOCSPResponseUse(TElX509Certificate subjCert, TElX509Certificate issuerCert, TElOCSPResponse response)
	{
		
		if (((TSBAfterOCSPResponseUseEvent)FOnAfterOCSPResponseUse).method.code != null)
		{
			((TSBAfterOCSPResponseUseEvent)FOnAfterOCSPResponseUse).invoke(this, subjCert, issuerCert, response);
		}
	}

	/* TElX509CertificateValidator.triggerCRLError */
	protected void triggerCRLError(TElX509Certificate certificate, String symbolicReference, TElCustomCRLRetriever retriever, int errorCode)
	{
		
		if (((TSBCertificateValidatorCRLErrorEvent)FOnCRLError).method.code != null)
		{
			((TSBCertificateValidatorCRLErrorEvent)FOnCRLError).invoke(this, certificate, symbolicReference, retriever, errorCode);
		}
	}

	/* TElX509CertificateValidator.triggerOCSPError */
	protected void triggerOCSPError(TElX509Certificate certificate, String symbolicReference, TElOCSPClient client, int errorCode)
	{
		
		if (((TSBCertificateValidatorOCSPErrorEvent)FOnOCSPError).method.code != null)
		{
			((TSBCertificateValidatorOCSPErrorEvent)FOnOCSPError).invoke(this, certificate, symbolicReference, client, errorCode);
		}
	}

	/* TElX509CertificateValidator.triggerOCSPResponseSignerValid */
	protected void triggerOCSPResponseSignerValid(TElX509Certificate subjectCert, TElX509Certificate issuerCert, TElOCSPResponse response, TElX509Certificate signer, TSBBoolean valid)
	{
		
		if (((TSBOCSPResponseSignerValidEvent)FOnOCSPResponseSignerValid).method.code != null)
		{
			((TSBOCSPResponseSignerValidEvent)FOnOCSPResponseSignerValid).invoke(this, subjectCert, issuerCert, response, signer, valid);
		}
	}

	/* TElX509CertificateValidator.triggerCertificateFoundInCache */
	protected boolean triggerCertificateFoundInCache(TElX509Certificate certificate, TSBCertificateValidity validAs, int reason)
	{
		
		// Returns true, meaning use the cached result, unless the handler sets continueValidation,
		// which forces a full validation despite the cache hit.
		TSBBoolean continueValidation = new TSBBoolean();
		boolean result = false;
		TSBBoolean.assign(false).fpcDeepCopy(continueValidation);
		if (((TSBCertificateFoundInCacheEvent)FOnCertificateFoundInCache).method.code != null)
		{
			((TSBCertificateFoundInCacheEvent)FOnCertificateFoundInCache).invoke(this, certificate, validAs, reason, continueValidation);
		}
		result = !TSBBoolean.assign(continueValidation);
		return result;
	}

	/* TElX509CertificateValidator.Validate */
	public final void validate(TElX509Certificate certificate, TElX509CertificateValidateResult validateResult)
	{
		
		// Uses no extra trusted storage, a non-full walk and the current time.
		validate(certificate, null, false, new Date(), validateResult);
	}

	/* TElX509CertificateValidator.Validate */
	public final void validate(TElX509Certificate certificate, TElCustomCertStorage trustedCerts, boolean freeCertificates, Date validationTime, TElX509CertificateValidateResult validateResult)
	{
		// Set before anything else, because findCA and findSignerCertificate read it when weighing
		// cached certificates.
		FCurrentValidityMoment = validationTime;
		if (getUseSystemStorages())
		{
			// Only the first call actually builds the storage.
			initializeAndroidStorages();
		}
		
		SBRandom.sbRndSeed(SBUtils.emptyArray());
		validateResult.Validity = TSBCertificateValidity.cvOk;
		validateResult.Reason = 0;
		// Chain certificates and used-item records are reset per run; internalValidate imports the
		// certificate's own chain afterwards.
		FChainCertificates.clear();
		clearUsedValidationInfo();
		// Start of the time budget that internalValidate checks.
		FValidationStart = (int)SBUtils.getTickCount();
		TSBCertificateValidity[] result = new TSBCertificateValidity[1];
		system.fpc_initialize_array_object(result, 0, TSBCertificateValidity.cvOk);
		result[0] = validateResult.Validity;
		int[] reason = new int[]{validateResult.Reason};
		// The third argument reaches internalValidate as fullPath, which keeps the walk going past
		// failed links and trusted certificates; the stack starts null.
		internalValidate(certificate, trustedCerts, freeCertificates, validationTime, null, result, reason);
		validateResult.Validity = result[0];
		validateResult.Reason = reason[0];
	}

	/* TElX509CertificateValidator.AppendResults */
	protected final void appendResults(TElX509ChainEntryValidationResultList src, TElX509ChainEntryValidationResultList dest)
	{
		
		// Moves one certificate's CA links into the next tree level. Entries without a
		// certificate, as recorded for self-signed certificates, are dropped, and each kept entry
		// brings a copy of its validation stack.
		int recNo;
		int newRec;
		int Pvc;
		for (recNo = 0; recNo <= (src.getCount() - 1); recNo++)
		{
			if (src.getValidationResults(recNo).getCertificate() != null)
			{
				newRec = dest.add(src.getValidationResults(recNo).getCertificate(), src.getValidationResults(recNo).getValidity(), src.getValidationResults(recNo).getReason(), src.getValidationResults(recNo).getTrusted(), src.getValidationResults(recNo).getDoContinue(), true);
				for (Pvc = 0; Pvc <= (src.getValidationResults(recNo).getValidationStack().getCount() - 1); Pvc++)
				{
					dest.getValidationResults(newRec).getValidationStack().add_2(src.getValidationResults(recNo).getValidationStack().getItem(Pvc));
				}
			}
		}
	}

	/* TElX509CertificateValidator.FilterResults */
	protected final void filterResults(TElX509ChainEntryValidationResultList list, TElX509Certificate caCert, boolean strictRules, TSBCertificateValidity[] validity, int[] reason, TSBBoolean trusted, TSBBoolean doContinue)
	{
		
		// Folds several results into one validity and reason according to the cross-certification
		// strategy, prunes the list, and reports through trusted and doContinue whether a trusted
		// ok result exists and whether any entry may be expanded. Entries with DoContinue false
		// are always removed; strictRules, fed from fullPath, stops the strategy-based pruning.
		int[] vCounts = new int[5];
		int[] rSums = new int[5];
		int rec;
		TSBCertificateValidity errVal;
		int errReason;
		String subjIdentifier;
		if (caCert == null)
		{
			subjIdentifier = "";
		}
		else
		{
			String[] buf = new String[1];
			system.fpc_initialize_array_unicodestring(buf, 0);
			buf[0] = "";
			String[] a_buf = new String[3];
			system.fpc_initialize_array_unicodestring(a_buf, 0);
			a_buf[0] = " for certificate (";
			a_buf[1] = SBCertValidator.getCertIdentifierForLogger(caCert);
			a_buf[2] = ")";
			system.fpc_unicodestr_concat_multi(buf, a_buf);
			subjIdentifier = buf[0];
		}
		
		getDefaultLogger().addLogEntry("" + "Processing CA validation results" + subjIdentifier + " and getting cumulative validity figures");
		getDefaultLogger().addLogEntry("" + "Total results to process: " + SBStrUtils.intToStr(list.getCount()));
		if (list.getCount() > 1)
		{
			getDefaultLogger().addLogEntry("" + "This is a cross-certification scenario: " + "several different CAs were found");
			getDefaultLogger().addLogEntry("" + SBCertValidator.crossCertificationValidationStrategyToStr(getCrossCertificationValidationStrategy()) + " strategy will be applied to construct the final validation result if conflicting intermediary results are encountered");
			if (getCrossCertificationValidationStrategy().fpcOrdinal() == 3)
			{
				getDefaultLogger().addLogEntry("" + "As cross certification validation strategy is set to 'no cross certification', " + "only the first CA validation result will be considered, and the rest will be discarded");
			}
		}
		else
		{
			if (list.getCount() == 0)
			{
				getDefaultLogger().addLogEntry("" + "The provided list is empty, meaning no CAs were found");
			}
		}
		
		// Strategy ordinal 3 takes the first result as is and leaves the list untouched.
		if (list.getCount() >= 1 && getCrossCertificationValidationStrategy().fpcOrdinal() == 3)
		{
			validity[0] = list.getValidationResults(0).getValidity();
			reason[0] = list.getValidationResults(0).getReason();
			TSBBoolean.assign(list.getValidationResults(0).getTrusted()).fpcDeepCopy(trusted);
			TSBBoolean.assign(list.getValidationResults(0).getDoContinue()).fpcDeepCopy(doContinue);
			getDefaultLogger().addLogEntry("" + "Cumulative validity for this set of results is " + getDefaultLogger().getValidityString(validity[0]) + ", reason: " + getDefaultLogger().getValidityReasonString(reason[0]) + ", trusted: " + SBCertValidator.boolToStr(TSBBoolean.assign(trusted), true) + ", continuing: " + SBCertValidator.boolToStr(TSBBoolean.assign(doContinue), true));
			return;
		}
		else
		{
			if (list.getCount() == 0)
			{
				// Under strategy ordinals 0 to 2 the switch below overwrites this; for example an
				// empty list under ordinal 0 ends as cvStorageError with reason 0.
				validity[0] = TSBCertificateValidity.cvChainUnvalidated;
				reason[0] = 32;
			}
		}
		
		for (rec = 0; (rec <= 4); rec++)
		{
			vCounts[TSBCertificateValidity.fpcValueOf(rec).fpcOrdinal()] = 0;
			rSums[TSBCertificateValidity.fpcValueOf(rec).fpcOrdinal()] = 0;
		}
		errVal = TSBCertificateValidity.cvOk;
		errReason = 0;
		boolean trustedFound = false;
		for (rec = 0; (rec <= (list.getCount() - 1)); rec++)
		{
			// vCounts and rSums are indexed by validity ordinal; reasons of results with the same
			// validity are added together.
			vCounts[list.getValidationResults(rec).getValidity().fpcOrdinal()] = vCounts[list.getValidationResults(rec).getValidity().fpcOrdinal()] + 1;
			rSums[list.getValidationResults(rec).getValidity().fpcOrdinal()] = rSums[list.getValidationResults(rec).getValidity().fpcOrdinal()] + list.getValidationResults(rec).getReason();
			// The first ok result from a trusted CA is remembered, and later supplies the final
			// reason.
			if (list.getValidationResults(rec).getValidity().fpcOrdinal() == 0 && list.getValidationResults(rec).getTrusted())
			{
				if (!trustedFound)
				{
					trustedFound = true;
					errVal = list.getValidationResults(rec).getValidity();
					errReason = list.getValidationResults(rec).getReason();
				}
			}
		}
		// Ordinals 0 and 2 are optimistic: any ok result wins. Otherwise the order is invalid,
		// self-signed, chain unvalidated, then storage error.
		switch (FCrossCertificationValidationStrategy.fpcOrdinal())
		{
			case 2 :
			case 0 :
			{
				if (vCounts[0] > 0)
				{
					validity[0] = TSBCertificateValidity.cvOk;
				}
				else
				{
					if (vCounts[2] > 0)
					{
						validity[0] = TSBCertificateValidity.cvInvalid;
					}
					else
					{
						if (vCounts[1] > 0)
						{
							validity[0] = TSBCertificateValidity.cvSelfSigned;
						}
						else
						{
							if (vCounts[4] > 0)
							{
								validity[0] = TSBCertificateValidity.cvChainUnvalidated;
							}
							else
							{
								validity[0] = TSBCertificateValidity.cvStorageError;
							}
						}
					}
				}
				
				reason[0] = rSums[validity[0].fpcOrdinal()];
				// Unless strictRules, failed alternatives are dropped so that only ok branches are
				// expanded further.
				if (!strictRules)
				{
					for (rec = 0; (rec < list.getCount()); )
					{
						if (list.getValidationResults(rec).getValidity().fpcOrdinal() == 0)
						{
							rec = rec + 1;
						}
						else
						{
							list.remove(rec);
						}
					}
				}
				
				break ;
			}
			// Ordinal 1 is pessimistic: the worst result wins in the order invalid, self-signed,
			// chain unvalidated, storage error, and the outcome is ok only when every result is
			// ok.
			case 1 :
			{
				if (vCounts[2] > 0)
				{
					validity[0] = TSBCertificateValidity.cvInvalid;
				}
				else
				{
					if (vCounts[1] > 0)
					{
						validity[0] = TSBCertificateValidity.cvSelfSigned;
					}
					else
					{
						if (vCounts[4] > 0)
						{
							validity[0] = TSBCertificateValidity.cvChainUnvalidated;
						}
						else
						{
							if (vCounts[3] > 0)
							{
								validity[0] = TSBCertificateValidity.cvStorageError;
							}
							else
							{
								if (vCounts[0] > 0)
								{
									validity[0] = TSBCertificateValidity.cvOk;
								}
								else
								{
									validity[0] = TSBCertificateValidity.cvStorageError;
								}
							}
						}
					}
				}
				
				reason[0] = rSums[validity[0].fpcOrdinal()];
				// Under this strategy a failed level keeps nothing to expand unless strictRules.
				if (!(validity[0].fpcOrdinal() == 0) && !strictRules)
				{
					list.clear();
				}
				
				break ;
			}
		}
		// An ok outcome with a trusted branch reports trusted and takes that branch's reason
		// instead of the summed reasons.
		if (validity[0].fpcOrdinal() == 0 && trustedFound)
		{
			TSBBoolean.assign(true).fpcDeepCopy(trusted);
			validity[0] = errVal;
			reason[0] = errReason;
		}
		
		// doContinue ends true only if at least one remaining entry allows expansion.
		TSBBoolean.assign(false).fpcDeepCopy(doContinue);
		for (rec = 0; (rec < list.getCount()); )
		{
			if (!list.getValidationResults(rec).getDoContinue())
			{
				list.remove(rec);
			}
			else
			{
				rec = rec + 1;
				TSBBoolean.assign(true).fpcDeepCopy(doContinue);
			}
		}
		getDefaultLogger().addLogEntry("" + "Validation results processing finished, leaving " + SBStrUtils.intToStr(list.getCount()) + " next-level CA entries");
		getDefaultLogger().addLogEntry("" + "Cumulative validity for this batch " + getDefaultLogger().getValidityString(validity[0]) + ", reason: " + getDefaultLogger().getValidityReasonString(reason[0]) + ", trusted: " + SBCertValidator.boolToStr(TSBBoolean.assign(trusted), true) + ", continuing: " + SBCertValidator.boolToStr(TSBBoolean.assign(doContinue), true));
	}

	/* TElX509CertificateValidator.GetCumulativeValidity */
	protected final void getCumulativeValidity(TSBCertificateValidity val1, int reason1, TSBCertificateValidity val2, int reason2, TSBCertificateValidity[] resVal, int[] resReason)
	{
		
		// Merges two outcomes: invalid wins; two ok give ok; equal values stay; ordinal 3 yields
		// to the other value; ok yields to the other value; ordinal 4 wins over whatever is left;
		// otherwise val1 stands. Reasons are added. Example: cvSelfSigned with cvChainUnvalidated
		// gives cvChainUnvalidated.
		if (val1.fpcOrdinal() == 2 || val2.fpcOrdinal() == 2)
		{
			resVal[0] = TSBCertificateValidity.cvInvalid;
		}
		else
		{
			if (val1.fpcOrdinal() == 0 && val2.fpcOrdinal() == 0)
			{
				resVal[0] = TSBCertificateValidity.cvOk;
			}
			else
			{
				if (val2.fpcOrdinal() == val1.fpcOrdinal())
				{
					resVal[0] = val1;
				}
				else
				{
					if (val1.fpcOrdinal() == 3)
					{
						resVal[0] = val2;
					}
					else
					{
						if (val2.fpcOrdinal() == 3)
						{
							resVal[0] = val1;
						}
						else
						{
							if (val1.fpcOrdinal() == 0)
							{
								resVal[0] = val2;
							}
							else
							{
								if (val2.fpcOrdinal() == 0)
								{
									resVal[0] = val1;
								}
								else
								{
									if (val1.fpcOrdinal() == 4 || val2.fpcOrdinal() == 4)
									{
										resVal[0] = TSBCertificateValidity.cvChainUnvalidated;
									}
									else
									{
										resVal[0] = val1;
									}
								}
							}
						}
					}
					
				}
				
			}
			
		}
		
		resReason[0] = reason1 + reason2;
	}

	/* TElX509CertificateValidator.InternalValidate.ValidateAlgorithm */
	public static final boolean $internalValidate$1855$validateAlgorithm(CertValidatorInternalValidateFrame state, TElX509Certificate target)
	{
		// Checks the signature hash algorithm of state.CurrentCertificate against the 20-entry
		// table; the only caller passes that same certificate as target. Both sides are compared
		// as unsigned 32-bit values.
		boolean result = false;
		int algorithm;
		algorithm = (int)(state.CurrentCertificate.getSignatureAlgorithmIdentifier().getSignatureHashAlgorithm() & 0xffffffffL);
		for (int i = 0; (i <= 19); i++)
		{
			if (algorithm == ((internalValidate$$533$validateAlgorithm$$1338$StrongAlgos[i])& 0xffffffffL))
			{
				return true;
			}
		}
		return result;
	}

	/* TElX509CertificateValidator.InternalValidate.ValidateCAExtensions */
	public static final boolean $internalValidate$1855$validateCAExtensions(CertValidatorInternalValidateFrame state, TElX509Certificate target, TElX509Certificate ca)
	{
		// Checks a CA against the certificate it issued, for CAs with a version value of 3 or
		// above: basic constraints must be present, critical and marked CA within the path length;
		// name constraints must accept the subject name and alternative names; key usage, when
		// present, must allow certificate signing.
		boolean result = false;
		result = true;
		if (!state.$self.getIgnoreCABasicConstraints() && (ca.getVersion()& 0xff) >= 3)
		{
			result = ((ca.getExtensions().getIncluded() & 256)== 256) && ca.getExtensions().getBasicConstraints().getCritical() && ca.getExtensions().getBasicConstraints().getCA();
			// A path length of -1 means no limit. CurrPathLen is the tree level of the certificate
			// being checked, 0 for the starting one. Example: a CA with path length 0 passes when
			// it issued the level-0 certificate (0 < 0 is false) but fails when it issued a
			// level-1 certificate.
			if (result && ca.getExtensions().getBasicConstraints().getPathLenConstraint() != -1 && ca.getExtensions().getBasicConstraints().getPathLenConstraint() < state.CurrPathLen)
			{
				result = false;
			}
			
			if (!result)
			{
				state.$self.getDefaultLogger().addLogEntry("" + "Basic constraints are violated");
			}
			
		}
		
		if (!state.$self.FIgnoreCANameConstraints && (ca.getVersion()& 0xff) >= 3 && ((ca.getExtensions().getIncluded() & 512)== 512))
		{
			// Bit 64 marks the subject alternative name extension; without it only the subject
			// name is tested.
			if (!((target.getExtensions().getIncluded() & 64)== 64))
			{
				state.AltName = null;
			}
			else
			{
				state.AltName = target.getExtensions().getSubjectAlternativeName().getContent();
			}
			
			if (!ca.getExtensions().getNameConstraints().areNamesAcceptable(target.getSubjectRDN(), state.AltName))
			{
				state.$self.getDefaultLogger().addLogEntry("" + "Name constraints are violated");
				result = false;
			}
			
		}
		
		if ((!state.$self.getIgnoreCAKeyUsage()) && (ca.getVersion()& 0xff) >= 3 && ((ca.getExtensions().getIncluded() & 4)== 4) && !ca.getExtensions().getKeyUsage().getKeyCertSign())
		{
			state.$self.getDefaultLogger().addLogEntry("" + "Key usage is violated");
			// A key usage failure returns false at once; the earlier failures only set result, so
			// the later checks still run and log.
			return false;
		}
		
		return result;
	} // TSBX509CrossCertificationValidationStrategy
				
	// Validates the certificate tree level by level, starting from the given certificate and walking up through its CAs
	protected final void internalValidate(TElX509Certificate cert, TElCustomCertStorage certList, boolean fullPath, Date validationMoment, ArrayList stack, TSBCertificateValidity[] validity, int[] reason) {
		// Each pass handles one level of certificates still to be examined. For each, it decides
		// trust, algorithm and period, finds its CAs, checks every certificate–CA link by
		// signature, CA extensions and revocation, and filterResults folds the links into one
		// result per certificate; surviving CAs form the next level. validity and reason
		// accumulate across levels, and CRL and OCSP signer checks re-enter here with the same
		// stack.
		try {
			TSBBoolean trusted = new TSBBoolean();
			TSBBoolean caTrusted = new TSBBoolean();
			TSBBoolean continueValidation = new TSBBoolean();
			TSBBoolean valid = new TSBBoolean();
			TSBBoolean crlChecked = new TSBBoolean();
			TSBBoolean ocspChecked = new TSBBoolean();
			TSBCertificateValidity[] certValidity = { TSBCertificateValidity.cvOk };
			int[] certReason = { 0 };
			TSBCertificateValidity[] cachedValidity = { TSBCertificateValidity.cvOk };
			int[] cachedReason = { 0 };
			TSBCertificateValidity[] candidateValidity = new TSBCertificateValidity[1];
			int[] candidateReason = new int[1];
			TSBCertificateValidity[] caValidity = new TSBCertificateValidity[1];
			int[] caReason = new int[1];
			TElX509ChainEntryValidationResultList resultsTemp;	// TElX509ChainEntryValidationResultList;
			
			// The frame carries the validator, the current certificate, the tree level and the
			// alternative names for the static helpers validateAlgorithm and validateCAExtensions.
			CertValidatorInternalValidateFrame state = new CertValidatorInternalValidateFrame();
			state.$self = this;
			
			TSBBoolean.assign(false).fpcDeepCopy(trusted);
			TSBBoolean.assign(false).fpcDeepCopy(caTrusted);
			TSBBoolean.assign(false).fpcDeepCopy(continueValidation);
			TSBBoolean.assign(false).fpcDeepCopy(crlChecked);
			TSBBoolean.assign(false).fpcDeepCopy(ocspChecked);
			
			SBUtils.checkLicenseKey(4);
			
			state.CurrPathLen = 0;
			
			// A null certificate yields cvStorageError and leaves reason untouched.
			if (cert == null) {
				validity[0] = TSBCertificateValidity.cvStorageError;
				return;
			}
			
			// check if this cert is already on the stack. if so, do not bother validating
			if (state.$self.certificatePresentInStack(cert, stack)) {
				validity[0] = TSBCertificateValidity.cvChainUnvalidated;
				reason[0] += 8192;
				return;
			}
			
			// if the cert is already validated in the cache, don't bother as well
			if (state.$self.FCacheValidationResults && state.$self.isCertificateInCache(cert, validationMoment, cachedValidity, cachedReason) && state.$self.triggerCertificateFoundInCache(cert, cachedValidity[0], cachedReason[0])) 
			{
				state.$self.getDefaultLogger().addLogEntry("Certificate " + cert.getSubjectRDN().saveToDNString() + " found in the cache (validity: "+state.$self.getDefaultLogger().getValidityString(cachedValidity[0])+", reason: "+state.$self.getDefaultLogger().getValidityReasonString(cachedReason[0])+"), skipping the validation routine");
				validity[0] = cachedValidity[0];
				reason[0] = cachedReason[0];
				return;
			}
			
            if (state.$self.FMaxValidationTime > 0) 
            {
                // The elapsed time is masked to an unsigned 32-bit value. Example: a 5000 ms limit
                // with 6000 ms elapsed returns cvInvalid with reason 4096, replacing any earlier
                // reason bits.
                long tickDiff = (long)SBUtils.tickDiff(state.$self.FValidationStart, (int)SBUtils.getTickCount()) & 0xffffffffL;           
                if (state.$self.FMaxValidationTime < tickDiff)
                {
                    state.$self.getDefaultLogger().addLogEntry("Maximum validation time ("+SBStrUtils.intToStr(state.$self.FMaxValidationTime)+"ms) exceeded, exiting");
                    validity[0] = TSBCertificateValidity.cvInvalid;
                    reason[0] = 4096;
                    return;
                }
            }

			// currentEntries holds this level, nextEntries the next one, subEntries one
			// certificate's CA links, levelResults one outcome per certificate of this level, and
			// interimCache outcomes waiting for a successful run.
			TElX509CACertificateList caList = new TElX509CACertificateList();
			TElX509ChainEntryValidationResultList currentEntries = new TElX509ChainEntryValidationResultList();
			TElX509ChainEntryValidationResultList nextEntries = new TElX509ChainEntryValidationResultList();
			TElX509ChainEntryValidationResultList subEntries = new TElX509ChainEntryValidationResultList();
			TElX509ChainEntryValidationResultList levelResults = new TElX509ChainEntryValidationResultList();
			TElCacheCertStorage interimCache = new TElCacheCertStorage(null);
			try {
				// The starting entry is ok, reason 0, untrusted and expandable; its stack is a
				// copy of the caller's.
				currentEntries.add(cert, TSBCertificateValidity.cvOk, 0, false, true, false);
				// the incoming validation stack goes to the first entry of the list
				if (stack != null)
					for (int ii = 0, stop_ = stack.getCount() - 1; ii <= stop_; ii ++) 
					{
					  currentEntries.getValidationResults(0).getValidationStack().add_2(stack.getItem(ii));
					}

				// Certificates bundled with the subject join FChainCertificates so findCA and
				// findSignerCertificate can use them; the storage is not cleared here, so nested
				// calls add to it.
				if (cert.getChain() != null)
					state.$self.FChainCertificates.importFrom(cert.getChain(), false);

				// Stays cvInvalid unless a trusted certificate passes while full-chain validation
				// continues; it then holds that certificate's result.
				TSBCertificateValidity trustedValidity = TSBCertificateValidity.cvInvalid;
				int trustedReason = 0;
				boolean terminate = false;

				for (;;) 
				{
					if (currentEntries.getCount() == 0)
						break;
					
					// The time budget is checked again before each level.
					if ((state.$self.FMaxValidationTime > 0) && (state.$self.FMaxValidationTime < ((long)(SBUtils.tickDiff(state.$self.FValidationStart, 
						(int)SBUtils.getTickCount())) & 0xffffffffL)))
					{
						state.$self.getDefaultLogger().addLogEntry("Maximum validation time ("+SBStrUtils.intToStr(state.$self.FMaxValidationTime)+"ms) exceeded, exiting");
						validity[0] = TSBCertificateValidity.cvInvalid;
						reason[0] = 4096;
						return;
					}
					
					state.$self.getDefaultLogger().addLogEntry("Starting validation of certificate tree level #" +SBStrUtils.intToStr(state.CurrPathLen) + " (total entries: "+SBStrUtils.intToStr(currentEntries.getCount())+")");
					// Both lists are reused across levels, so they are emptied here.
					levelResults.clear();
					nextEntries.clear();
	
					for (int ii = 0, stop_ = currentEntries.getCount() - 1; ii <= stop_; ii ++) 
					{
						state.$self.getDefaultLogger().addLogEntry("Processing tree level #"+SBStrUtils.intToStr(state.CurrPathLen)+" entry #"+SBStrUtils.intToStr(ii + 1));
					
						state.CurrentCertificate = currentEntries.getValidationResults(ii).getCertificate();
						// Each entry carries its own path from the starting certificate, so a
						// certificate reappearing on that path is a cycle; it is recorded as chain
						// unvalidated with 8192 and not expanded.
						if (state.$self.certificatePresentInStack(state.CurrentCertificate, currentEntries.getValidationResults(ii).getValidationStack())) 
						{
							state.$self.getDefaultLogger().addLogEntry("Certificate entry found in the validation stack, indicating a cycle in the certificate chain (graph). Proceeding with this subchain will result in an infinite loop. Exiting with Storage Error/Failure sub-result.");
							levelResults.add(state.CurrentCertificate, TSBCertificateValidity.cvChainUnvalidated, 8192, false, true, false);
							continue;
						}
		
						if (!state.$self.FCacheValidationResults || !state.$self.isCertificateInCache(state.CurrentCertificate, validationMoment, cachedValidity, 
							cachedReason) || !state.$self.triggerCertificateFoundInCache(state.CurrentCertificate, 
							cachedValidity[0], cachedReason[0]))
						{
							state.$self.getDefaultLogger().addLogEntry("Certificate "+state.CurrentCertificate.getSubjectRDN().saveToDNString()+" not present in the cache, or validation result caching is turned off. Running the full validation procedure.");

							// Pushed before any revocation check, so nested validations for CRL
							// and OCSP signers, which receive this stack, see it.
							currentEntries.getValidationResults(ii).getValidationStack().add_2(state.CurrentCertificate);
							subEntries.clear();
							TSBBoolean.assign(false).fpcDeepCopy(trusted);
							TSBBoolean.assign(false).fpcDeepCopy(caTrusted);
							state.$self.triggerBeforeProcessing(state.CurrentCertificate, 
								currentEntries.getValidationResults(ii).getValidity(), 
								currentEntries.getValidationResults(ii).getReason());

							state.$self.getDefaultLogger().certificateProcessingBegin(state.CurrentCertificate, 
								currentEntries.getValidationResults(ii).getValidity(), 
								currentEntries.getValidationResults(ii).getReason());

							state.$self.addUsedCertificate(state.CurrentCertificate);

							// The entry starts from the outcome of checking the certificate below
							// against it (ok for the starting certificate), so failures further
							// down carry into this certificate's result.
							candidateValidity[0] = currentEntries.getValidationResults(ii).getValidity();
							candidateReason[0] = currentEntries.getValidationResults(ii).getReason();

							boolean skipValidation = false;
							// A blocked certificate is invalid with 2048 and skips the remaining
							// checks unless FValidateInvalidCertificates.
							if (state.$self.certificateIsBlocked(state.CurrentCertificate)) 
							{
								state.$self.getDefaultLogger().addLogEntry("Certificate is blocked");
								candidateValidity[0] = TSBCertificateValidity.cvInvalid;
								candidateReason[0] |= 2048;
								skipValidation = !state.$self.FValidateInvalidCertificates;
							}
							 
							// check if this cert is trusted
							if (!skipValidation) {
								// Trust is evaluated only for certificates that are not being
								// skipped.
								TSBBoolean.assign(state.$self.checkIfTrusted(state.CurrentCertificate)).fpcDeepCopy(trusted);
							}
							if (TSBBoolean.assign(trusted))
								state.$self.getDefaultLogger().addLogEntry("Certificate is explicitly trusted");
							  
							// check weak algorithms
							if (!skipValidation && 
								(TSBBoolean.not(trusted) || state.$self.getCheckStrongAlgorithmForTrusted()) && 
								state.$self.FWeakAlgorithmHandlingMode.fpcOrdinal() != 0 && 
								!$internalValidate$1855$validateAlgorithm(state, state.CurrentCertificate))
							{
								// The weak-algorithm bit is always recorded; only mode ordinal 2
								// also makes the certificate invalid.
								candidateReason[0] |= 16384;
								if (state.$self.FWeakAlgorithmHandlingMode.fpcOrdinal() == 2) 
								{
									candidateValidity[0] = TSBCertificateValidity.cvInvalid;
									if (!state.$self.FValidateInvalidCertificates)
										skipValidation = true;
								}
							}
						
							// verify certificate validity period
							if (!skipValidation && 
								(TSBBoolean.not(trusted) || state.$self.getCheckValidityPeriodForTrusted())) 
							{
								state.$self.getDefaultLogger().addLogEntry("Checking validity period");
								// Adds 4 or 8 when the moment lies outside the certificate's
								// period.
								state.$self.checkValidityPeriod(state.CurrentCertificate, validationMoment, candidateValidity, candidateReason);
								// A trusted, in-period certificate needs no CA lookup unless
								// complete chain validation is forced.
								if (TSBBoolean.and(trusted, candidateValidity[0].fpcOrdinal() == 0) && !state.$self.FForceCompleteChainValidationForTrusted) 
									skipValidation = true;
							}
							else if (!state.$self.FForceCompleteChainValidationForTrusted)
								skipValidation = true;
			             
							// now we must get our CA(s). if cert is self-signed or trusted, there will be no more processing performed
							// (except revocation checking, if we are instructed so)
							// for each CA, add an entry in the subentries list
							if (candidateValidity[0].fpcOrdinal() == 2 && !state.$self.FValidateInvalidCertificates)
								skipValidation = true;
							// caList is shared across entries and emptied for each.
							caList.clear();
	
							// CAs are searched for unless the certificate is self-signed, or
							// trusted without forced complete validation.
							if (!state.CurrentCertificate.getSelfSigned() && !TSBBoolean.and(trusted, !state.$self.FForceCompleteChainValidationForTrusted)) 
							{
								state.$self.getDefaultLogger().addLogEntry("Certificate is not self-signed, so looking for its CA(s)");
								state.$self.findCA(certList, state.CurrentCertificate, caList);
								int jj = 0;
								// Each CA the OnCACertificateFound handler rejects is removed; jj
								// advances only past kept entries.
								while (caList.getCount() > jj) 
								{
									if (!state.$self.triggerCACertificateFound(state.CurrentCertificate, caList.getEntries(jj).getCertificate(), caList.getEntries(jj).getTrusted())) 
										caList.remove(jj);
									else
										jj++;
								}
								if (caList.getCount() == 0) 
								{
									// no CAs have been found. in this case, we should give one more try and if still no success, 
									// bail out with explanation
									state.$self.getDefaultLogger().addLogEntry("No CA certificates have been found");
									TElX509Certificate[] temp = new TElX509Certificate[1];
									temp[0] = null;
									state.$self.triggerCACertificateNeeded(state.CurrentCertificate, temp);
									TElX509Certificate cert1 = temp[0];
									if (cert1 != null)
										state.$self.FCachedCACertificates.add(cert1, false);
									// The handler's answer is added even when null, so the list is
									// never empty here and a null CA is reported with 0x20 below.
									caList.add(cert1, false, true);
								}
								else
								{
									state.$self.getDefaultLogger().addLogEntry(SBStrUtils.intToStr(caList.getCount()) + " CA certificate(s) have been found:");
									for (int kk = 0, stop1_ = caList.getCount() - 1; kk <= stop1_; kk ++) 
									{
										String trustedMark = caList.getEntries(kk).getTrusted() ? " (trusted)" : "";
										state.$self.getDefaultLogger().addLogEntry("  - " + SBCertValidator.getCertIdentifierForLogger(caList.getEntries(kk).getCertificate()) + trustedMark);
									}
								}
							}
							else
							{
								// A single null CA entry keeps the per-CA loop running once for
								// self-signed or trusted certificates.
								caList.add(null, false, false);
								state.$self.getDefaultLogger().addLogEntry("Certificate is self-signed or trusted, no chain validation will be performed");
							}

							if (caList.getCount() == 0)
								state.$self.getDefaultLogger().addLogEntry("WARNING: Inconsistent state reached. CA list is empty while it shouldn't.");

							for (int jj = 0, stop1_ = caList.getCount() - 1; jj <= stop1_; jj ++) 
							{
								// Every CA candidate is checked separately; filterResults combines
								// the links afterwards.
								TElX509Certificate caCert = caList.getEntries(jj).getCertificate();
								state.$self.getDefaultLogger().addLogEntry("Processing CA certificate " + SBStrUtils.intToStr(jj + 1) + " of " + SBStrUtils.intToStr(caList.getCount()) + " (" + SBCertValidator.getCertIdentifierForLogger(caCert) + ")");
								state.$self.triggerBeforeValidation(state.CurrentCertificate, caCert);
								state.$self.getDefaultLogger().certificateValidationBegin(state.CurrentCertificate, caCert, candidateValidity[0], candidateReason[0]);
								if (caCert != null) 
								{
									TSBBoolean.assign(caList.getEntries(jj).getTrusted()).fpcDeepCopy(caTrusted);
									if (TSBBoolean.assign(caTrusted))
										state.$self.getDefaultLogger().addLogEntry("The processed CA certificate is explicitly trusted");
									else
										state.$self.getDefaultLogger().addLogEntry("The processed CA certificate is not explicitly trusted");
								}
								else 
								{
									state.$self.getDefaultLogger().addLogEntry("CA entry is NULL, meaning this certificate is either self-signed (OK), or we were unable to retrieve a CA certificate for it (not that good)");
									// For a self-signed certificate the null CA takes over the
									// certificate's own trust.
									if (state.CurrentCertificate.getSelfSigned()) 
									{
										state.$self.getDefaultLogger().addLogEntry("This certificate is self-signed");
										if (TSBBoolean.assign(trusted))
											TSBBoolean.assign(true).fpcDeepCopy(caTrusted);
									}
								}
							  
								if (!skipValidation) 
								{
									if (state.CurrentCertificate.getSelfSigned())
									{
										state.$self.getDefaultLogger().addLogEntry("Certificate is self-signed and is a CA for itself");
										// The certificate is its own CA for the signature check
										// below.
										caCert = state.CurrentCertificate;
										caTrusted.fpcDeepCopy(trusted);
										caReason[0] = candidateReason[0];
										if (state.CurrentCertificate.validate()) 
										{
											state.$self.getDefaultLogger().addLogEntry("Certificate signature is OK");
											if (TSBBoolean.assign(trusted)) 
												caValidity[0] = TSBCertificateValidity.cvOk;
											else 
												caValidity[0] = TSBCertificateValidity.cvSelfSigned;
										}
										else 
										{
											state.$self.getDefaultLogger().addLogEntry("Certificate signature is invalid");
											caReason[0] |= 0x10;
											caValidity[0] = TSBCertificateValidity.cvInvalid;
										}
										// With implicit trust, a correctly signed self-signed
										// certificate counts as ok instead of cvSelfSigned.
										if (state.$self.FImplicitlyTrustSelfSignedCertificates && caValidity[0].fpcOrdinal() == 1)
											caValidity[0] = TSBCertificateValidity.cvOk;
									} 
									else if (caCert != null)
									{
										// Bit 0x20 means no CA was found; it is cleared because
										// this link has a CA, while other inherited bits stay.
										caReason[0] = candidateReason[0] & (~0x20);
										state.$self.getDefaultLogger().addLogEntry("Checking CA certificate extensions");
										// CA extensions are checked before the signature; either
										// failure makes the link invalid, with 0x40 or 0x10.
										if (!$internalValidate$1855$validateCAExtensions(state, state.CurrentCertificate, caCert)) 
										{
											caValidity[0] = TSBCertificateValidity.cvInvalid;
											caReason[0] |= 0x40;
										}
										else if (!state.CurrentCertificate.validateWithCA(caCert)) 
										{
											state.$self.getDefaultLogger().addLogEntry("Certificate signature is invalid");
											caValidity[0] = TSBCertificateValidity.cvInvalid;
											caReason[0] |= 0x10;
										}
										else
											caValidity[0] = candidateValidity[0];
									}
									else 
									{
										state.$self.getDefaultLogger().addLogEntry("CA certificate not found for this certificate, can't proceed with chain validation");
										state.$self.getDefaultLogger().addLogEntry("(certificate expected: "+state.CurrentCertificate.getIssuerRDN().saveToDNString()+")");
										caValidity[0] = TSBCertificateValidity.cvInvalid;
										// No CA: invalid, with 0x20 added to the inherited bits.
										caReason[0] = candidateReason[0] | 0x20;
									}

									// Self-signed certificates skip revocation unless
									// FForceRevocationCheckForRoot.
									if (!state.CurrentCertificate.getSelfSigned() || state.$self.FForceRevocationCheckForRoot) 
									{
										state.$self.getDefaultLogger().addLogEntry("Running revocation check");
										// crlChecked and ocspChecked come back meaning CRLs
										// applied and OCSP applied, not success.
										TSBBoolean.assign(false).fpcDeepCopy(crlChecked);
										TSBBoolean.assign(false).fpcDeepCopy(ocspChecked);
										// Ordinal 2 runs both checks; each is skipped once the
										// link is already invalid, unless invalid certificates are
										// validated further.
										if (state.$self.FRevocationCheckPreference.fpcOrdinal() == 2) 
										{
											state.$self.getDefaultLogger().addLogEntry("Revocation check preference: CRL and OCSP");
											if (state.$self.getCheckCRL() && (caValidity[0].fpcOrdinal() != 2 || state.$self.FValidateInvalidCertificates))
												state.$self.performCRLCheck(certList, state.CurrentCertificate, caCert, validationMoment, 
													currentEntries.getValidationResults(ii).getValidationStack(), caValidity, 
													caReason, crlChecked);
											if (state.$self.getCheckOCSP() && (caValidity[0].fpcOrdinal() != 2 || state.$self.FValidateInvalidCertificates))
												state.$self.performOCSPCheck(certList, state.CurrentCertificate, caCert, validationMoment, 
													currentEntries.getValidationResults(ii).getValidationStack(), caValidity, 
													caReason, ocspChecked);
										} 
										else if (state.$self.FRevocationCheckPreference.fpcOrdinal() == 1) 
										{
											state.$self.getDefaultLogger().addLogEntry("Revocation check preference: OCSP then CRL");
											if (state.$self.getCheckOCSP() && (caValidity[0].fpcOrdinal() != 2 || state.$self.FValidateInvalidCertificates))
												state.$self.performOCSPCheck(certList, state.CurrentCertificate, caCert, validationMoment, 
													currentEntries.getValidationResults(ii).getValidationStack(), caValidity, 
													caReason, ocspChecked);
											// CRL runs only when OCSP did not apply or failed with
											// bit 256.
											if (TSBBoolean.not(ocspChecked) || (caReason[0] &256) == 256) 
											{
												state.$self.getDefaultLogger().addLogEntry("OCSP check was not possible or unsuccessful, proceeding with CRL check");
												if (state.$self.getCheckCRL() && (caValidity[0].fpcOrdinal() != 2 || state.$self.FValidateInvalidCertificates))
													state.$self.performCRLCheck(certList, state.CurrentCertificate, caCert, validationMoment, 
														currentEntries.getValidationResults(ii).getValidationStack(), caValidity, 
														caReason, crlChecked);
											}
										} 
										else if (state.$self.FRevocationCheckPreference.fpcOrdinal() == 0) 
										{
											state.$self.getDefaultLogger().addLogEntry("Revocation check preference: CRL then OCSP");
											if (state.$self.getCheckCRL() && (caValidity[0].fpcOrdinal() != 2 || state.$self.FValidateInvalidCertificates))
												state.$self.performCRLCheck(certList, state.CurrentCertificate, caCert, validationMoment, 
													currentEntries.getValidationResults(ii).getValidationStack(), caValidity, 
													caReason, crlChecked);
											// OCSP runs only when CRLs did not apply or failed
											// with bit 128.
											if (TSBBoolean.not(crlChecked) || (caReason[0] &128) == 128) 
											{
												state.$self.getDefaultLogger().addLogEntry("CRL check was not possible or unsuccessful, proceeding with OCSP check");
												if (state.$self.getCheckOCSP() && (caValidity[0].fpcOrdinal() !=2 || state.$self.FValidateInvalidCertificates))
													state.$self.performOCSPCheck(certList, state.CurrentCertificate, caCert, validationMoment, 
														currentEntries.getValidationResults(ii).getValidationStack(), caValidity, 
														caReason, ocspChecked);
											}
										}

										// When neither check alone is mandatory but revocation as
										// a whole is, the link fails only if every source that
										// applied failed. Example: CRLs applied and failed with
										// 0x80 while no OCSP responder was listed, so the link
										// becomes invalid.
										if (!state.$self.FMandatoryCRLCheck && !state.$self.FMandatoryOCSPCheck && state.$self.FMandatoryRevocationCheck)
										{
											if (TSBBoolean.and(crlChecked, TSBBoolean.not(ocspChecked)) && (caReason[0] &128) == 128 || 
												TSBBoolean.and(ocspChecked, TSBBoolean.not(crlChecked)) && (caReason[0] &256) == 256 || 
												TSBBoolean.and(ocspChecked, crlChecked) && (caReason[0] &128) == 128 && 
												(caReason[0] &256) == 256)
											{
												caValidity[0] = TSBCertificateValidity.cvInvalid;
												state.$self.getDefaultLogger().addLogEntry("Failed to retrieve adequate revocation information");
											}
										}
										state.$self.getDefaultLogger().addLogEntry("Revocation check completed");
									}
								}
								else
								{
									caReason[0] = candidateReason[0];
									caValidity[0] = candidateValidity[0];
								}

								// valid decides whether this CA is expanded; a failed link is
								// expanded only under fullPath.
								TSBBoolean.assign(caValidity[0].fpcOrdinal() == 0 || fullPath).fpcDeepCopy(valid);
								// A self-signed certificate's own entry becomes null, so
								// appendResults drops it and no further level is built from it.
								if (state.CurrentCertificate == caCert)
									caCert = null;
								state.$self.getDefaultLogger().certificateValidationEnd(state.CurrentCertificate, caCert, caValidity[0], caReason[0]);
								state.$self.triggerAfterValidation(state.CurrentCertificate, caCert, caValidity, caReason, valid);

								// add this record to current level
								int idx2 = subEntries.add(caCert, caValidity[0], caReason[0], TSBBoolean.assign(caTrusted), TSBBoolean.assign(valid), true);
								// copy validation stack to the new entry
								for (int kk = 0, stop2_ = (currentEntries.getValidationResults(ii).getValidationStack()).getCount() - 1; kk <= stop2_; kk ++) 
									subEntries.getValidationResults(idx2).getValidationStack().add_2(currentEntries.getValidationResults(ii).getValidationStack().getItem(kk));
							}

							// Folds this certificate's CA links into candidateValidity and
							// candidateReason, prunes subEntries, and sets caTrusted and
							// continueValidation.
							state.$self.filterResults(subEntries, state.CurrentCertificate, fullPath, candidateValidity, candidateReason, caTrusted, continueValidation);
							levelResults.add(state.CurrentCertificate, candidateValidity[0], candidateReason[0],
								TSBBoolean.assign(caTrusted), TSBBoolean.assign(continueValidation), false);
							
							boolean invalidStops = false;
							// Strategy ordinals 1 and 3 end the whole run at the first failed
							// certificate unless fullPath.
							if (candidateValidity[0].fpcOrdinal() != 0) 
							{
								int strategy = state.$self.FCrossCertificationValidationStrategy.fpcOrdinal();
								invalidStops = (strategy == 1 || strategy == 3) && !fullPath;
							}
							
							if (invalidStops) 
							{
								state.$self.getDefaultLogger().addLogEntry("Current level CA validity is not OK. Current processing strategy instructs us to terminate the validation process.");
								validity[0] = candidateValidity[0];
								reason[0] = candidateReason[0];
								nextEntries.clear();
								terminate = true;
							}
							else if (TSBBoolean.and(candidateValidity[0].fpcOrdinal() == 0, trusted)) 
							{
								state.$self.getDefaultLogger().addLogEntry("At least one CA certificate is trusted");
								boolean stopHere = false;
								// Without forced complete validation, strategy ordinals 0, 2 and 3
								// accept the trusted certificate as the end of the chain.
								if (!state.$self.FForceCompleteChainValidationForTrusted && !fullPath) 
								{
									int strategy = state.$self.FCrossCertificationValidationStrategy.fpcOrdinal();
									stopHere = strategy == 0 || strategy == 2 || strategy == 3;
								}
								if (stopHere) 
								{
									state.$self.getDefaultLogger().addLogEntry("We are instructed not to perform chain validation for it");
									validity[0] = candidateValidity[0];
									reason[0] = candidateReason[0];
									nextEntries.clear();
									terminate = true;
								}
								else 
								{
									state.$self.getDefaultLogger().addLogEntry("But we are instructed to continue the validation until the whole chain is processed");
									if (TSBBoolean.assign(trusted)) 
									{
										// Remembered so that, after the walk, a trusted
										// intermediate's ok result can override failures found
										// above it.
										trustedValidity = candidateValidity[0];
										trustedReason = candidateReason[0];
									}
								}
							}
						
							state.$self.getDefaultLogger().certificateProcessingEnd(state.CurrentCertificate, candidateValidity[0], candidateReason[0]);
							// The handler may flip this; false ends the run after this
							// certificate.
							TSBBoolean.assign(!terminate).fpcDeepCopy(continueValidation);
							
							certValidity[0] = candidateValidity[0];
							certReason[0] = candidateReason[0];
							state.$self.triggerAfterProcessing(state.CurrentCertificate, 
								certValidity, 
								certReason, 
								continueValidation);
							
							terminate = TSBBoolean.not(continueValidation);
						 
							if (state.$self.FCacheValidationResults) 
							{
								state.$self.getDefaultLogger().addLogEntry("Adding certificate "+state.CurrentCertificate.getSubjectRDN().saveToDNString()+" to the interim cache");
								// Each processed certificate's final outcome goes to the interim
								// cache; it becomes shared only if the whole run ends ok.
								state.$self.addCertificateToInterimCache(interimCache, state.CurrentCertificate, validationMoment, certValidity[0], certReason[0]);
							}
					  
							// Breaking here leaves the rest of this level unprocessed; the outer
							// loop then stops too.
							if (terminate) 
							{
								state.$self.getDefaultLogger().addLogEntry("Terminating CA validation loop");
								break;
							}
						
							// This certificate's surviving CA links become entries of the next
							// level.
							state.$self.appendResults(subEntries, nextEntries);
							continue;
						}

						// here we reach if the validation was not performed, and instead the cached result was used
						state.$self.getDefaultLogger().addLogEntry("Certificate " + state.CurrentCertificate.getSubjectRDN().saveToDNString() + " found in the cache with validity " + 
							state.$self.getDefaultLogger().getValidityString(cachedValidity[0]) + " and reason " + 
							state.$self.getDefaultLogger().getValidityReasonString(cachedReason[0]));
						state.$self.getDefaultLogger().addLogEntry("Using the cached validation result for the current subpath and jumping over to the next subpath");
						// The cached outcome is merged with whatever certValidity and certReason
						// hold at this point: ok and 0 before any certificate was processed,
						// otherwise the last processed outcome.
						state.$self.getCumulativeValidity(certValidity[0], certReason[0], cachedValidity[0], cachedReason[0], cachedValidity, cachedReason);
						state.$self.getDefaultLogger().addLogEntry("Cumulative validity (current + cached) is " + 
							state.$self.getDefaultLogger().getValidityString(cachedValidity[0]) + ", reason is " + 
							state.$self.getDefaultLogger().getValidityReasonString(cachedReason[0]));
						// A cached entry is recorded as expandable but contributes nothing to the
						// next level.
						levelResults.add(state.CurrentCertificate, cachedValidity[0], cachedReason[0], false, true, false);
					}
		
					state.$self.getDefaultLogger().addLogEntry("Finished processing tree level #"+SBStrUtils.intToStr(state.CurrPathLen));
		
					// combine the per-entry results of this level
					state.$self.getDefaultLogger().addLogEntry("Generating cumulative 'per-level' results out of " + SBStrUtils.intToStr(levelResults.getCount()) + " individual results");
					// Folds the outcomes of all certificates at this level into certValidity and
					// certReason.
					state.$self.filterResults(levelResults, null, fullPath, certValidity, certReason, caTrusted, continueValidation);
					state.$self.getDefaultLogger().addLogEntry("Level validity is "+state.$self.getDefaultLogger().getValidityString(certValidity[0])+", reason is "+state.$self.getDefaultLogger().getValidityReasonString(certReason[0])+"; flagging that as interim final validity.");
		
					// CurrentCertificate is the last certificate handled at this level; at level 0
					// it is the starting certificate, whose level result becomes the answer
					// outright.
					if (state.CurrentCertificate == cert) 
					{
						validity[0] = certValidity[0];
						reason[0] = certReason[0];
					}
					else 
					{
						// Higher levels only degrade the answer: ok becomes cvChainUnvalidated if
						// a CA level failed, and that level's reason bits are OR-ed in. Example:
						// starting certificate ok, CA level invalid with 0x20, gives
						// cvChainUnvalidated with reason 0x20.
						if ((validity[0].fpcOrdinal() == 0) && (certValidity[0].fpcOrdinal() != 0))
							validity[0] = TSBCertificateValidity.cvChainUnvalidated;
						if (certReason[0] != 0) 
							reason[0] |= certReason[0];
					}
		
					if (terminate) 
					{
						state.$self.getDefaultLogger().addLogEntry("Terminating main validation loop");
						break;
					}
		
					state.CurrPathLen++;
					state.$self.getDefaultLogger().addLogEntry("Proceeding to tree level #" +SBStrUtils.intToStr(state.CurrPathLen) + " with " + SBStrUtils.intToStr(nextEntries.getCount()) + " certificates");

					// Swapping reuses the old list for the level after next; it is cleared at the
					// top of the loop.
					resultsTemp = currentEntries;
					currentEntries = nextEntries;
					nextEntries = resultsTemp;
				}
			          
				// an intermediary CA was trusted; its result may become the final one
				if (trustedValidity.fpcOrdinal() == 0)
				{
					state.$self.getDefaultLogger().addLogEntry("One of intermediary CA certificates is trusted, checking if we can pass that as the final validation result");
					int ccv = state.$self.getCrossCertificationValidationStrategy().fpcOrdinal();

					if (ccv == 0 || ccv == 2 || ccv == 3)
					{
						validity[0] = trustedValidity;
						reason[0] = trustedReason;
						state.$self.getDefaultLogger().addLogEntry("Yes, the chosen strategy allows us to do that");
					}
					else if (validity[0].fpcOrdinal() == 0 || validity[0].fpcOrdinal() == 4) 
					{
						validity[0] = trustedValidity;
						reason[0] = trustedReason;
						state.$self.getDefaultLogger().addLogEntry("Yes, the chosen strategy and final validity allow us to do that");
					}
				}
		
				if (state.$self.FCacheValidationResults) 
				{
					state.$self.getDefaultLogger().addLogEntry("Adding checked certificate to the main cache with validity "+state.$self.getDefaultLogger().getValidityString(validity[0])+" and reason "+state.$self.getDefaultLogger().getValidityReasonString(reason[0]));
					// The starting certificate's outcome is cached whether it passed or failed.
					state.$self.addCertificateToCache(cert, validationMoment, validity[0], reason[0]);
					if (validity[0].fpcOrdinal() == 0) 
					{
						state.$self.getDefaultLogger().addLogEntry("As the validation was successful, adding the contents of the interim cache to the main cache");
						// The intermediate outcomes become shared only after a successful run.
						state.$self.persistentiateInterimCache(interimCache);
					}
				}
			
			} finally {
				// The working lists and the interim cache are freed on every exit, including the
				// early return inside the loop.
				SBUtils.freeAndNil(new Object[] { interimCache });
				SBUtils.freeAndNil(new Object[] { currentEntries });
				SBUtils.freeAndNil(new Object[] { levelResults });
				SBUtils.freeAndNil(new Object[] { subEntries });
				SBUtils.freeAndNil(new Object[] { nextEntries });
				SBUtils.freeAndNil(new Object[] { caList });
			}     
		} catch (Throwable e) {
			throw rethrow$(e);
		}
	}

/**
 * Timestamping pre-check: key usage must allow digitalSignature or nonRepudiation, and extended
 * key usage must list exactly one purpose, timeStamping. A failure sets 0x400 and asks the
 * after-validation handler; if it lets the run continue, validate resets the result to ok first,
 * so the chain result replaces the key-usage failure.
 */
public final void  validateForTimestamping( TElX509Certificate certificate, TElCustomCertStorage trustedStorage, boolean allowTrustChain, java.util.Date validationMoment, TElX509CertificateValidateResult validationResult) {
      TSBBoolean proceed = new TSBBoolean();
    int[] mark_reason = new int[1];
    TSBCertificateValidity[] mark_validity = new TSBCertificateValidity[1];
  
  
  validationResult.Validity = TSBCertificateValidity.cvOk;
  validationResult.Reason = 0;
  if (((certificate.getExtensions().getIncluded() & 0x4) != 0x4 || !certificate.getExtensions().getKeyUsage().getDigitalSignature() && !certificate.getExtensions().getKeyUsage().getNonRepudiation()) || (certificate.getExtensions().getIncluded() & 0x800) != 0x800 || certificate.getExtensions().getExtendedKeyUsage().getTotalUsageCount() != 1 || !certificate.getExtensions().getExtendedKeyUsage().getTimeStamping()) {
    // failure: inadequate key usage
    validationResult.Validity = TSBCertificateValidity.cvInvalid;
    validationResult.Reason |= 0x400;
    TSBBoolean.assign(false).fpcDeepCopy(proceed);
        mark_validity[0] = validationResult.Validity;
        mark_reason[0] = validationResult.Reason;
        // proceed starts false; only the handler can let the run continue.
        triggerAfterValidation(certificate, null, mark_validity, mark_reason, proceed);
        validationResult.Validity = mark_validity[0];
        validationResult.Reason = mark_reason[0];
    if (TSBBoolean.not(proceed))
      return;
  }
  // allowTrustChain reaches internalValidate as fullPath.
  validate(certificate, trustedStorage, allowTrustChain, validationMoment, validationResult);
}

/**
 * S/MIME pre-check for untrusted certificates: the address must match an RFC822 alternative name
 * when any alternative names exist, key usage must allow digitalSignature or nonRepudiation, and
 * extended key usage, if present, must allow emailProtection. Each failure asks the
 * after-validation handler whether to go on.
 */
public final void  validateForSMIME( TElX509Certificate certificate, String address, TElCustomCertStorage trustedStorage, boolean allowTrustChain, java.util.Date validationMoment, TElX509CertificateValidateResult validationResult) {
      TSBBoolean proceed = new TSBBoolean();
    boolean skip;
    boolean keyUsageFailed;
    int i;
    int[] mark_reason = new int[1];
    TSBCertificateValidity[] mark_validity = new TSBCertificateValidity[1];
  
  
  validationResult.Validity = TSBCertificateValidity.cvOk;
  validationResult.Reason = 0;
  if (getUseSystemStorages()) initializeAndroidStorages();
  
  // The address is compared trimmed and lower-case, and each RFC822 name is normalised the same
  // way.
  address = SBStrUtils.stringToLower(SBStrUtils.stringTrim(address));
  // Trusted certificates skip the identity and key usage checks.
  if (!checkIfTrusted(certificate)) {
    // check the email address; a certificate without RFC822 alternative names is accepted
    skip = true;
    // An empty address, or a certificate without alternative names, is accepted without any
    // address check.
    if ((address == null ? 0 : address.length()) != 0 && (certificate.getExtensions().getIncluded() & 0x40) == 0x40 && certificate.getExtensions().getSubjectAlternativeName().getContent().getCount() > 0) {
      // match exts
      i = 0;
      // findNameByType returns the next RFC822 name at or after i, or -1. A non-matching name sets
      // skip false, a match sets it true and stops. Example: only a DNS name leaves skip true; a
      // single different email address leaves it false.
      do {
              i = certificate.getExtensions().getSubjectAlternativeName().getContent().findNameByType(TSBGeneralName.gnRFC822Name, i);
        if (i != -1) {
          if (system.fpc_unicodestr_compare_equal(SBStrUtils.stringToLower(SBStrUtils.stringTrim(certificate.getExtensions().getSubjectAlternativeName().getContent().getName(i).getRFC822Name())), address) == 0) {
            skip = true;
            break; // success
          }
          i++;
          skip = false;
        }
      } while (!(i == -1));
    } 
    
    if (skip) {
      // check key usage
      if ((certificate.getExtensions().getIncluded() & 0x4) != 0x4 || certificate.getExtensions().getKeyUsage().getDigitalSignature() || certificate.getExtensions().getKeyUsage().getNonRepudiation()) {
        keyUsageFailed = false;
      }
      else {
        // failure: inadequate key usage
        validationResult.Validity = TSBCertificateValidity.cvInvalid;
        validationResult.Reason |= 0x400;
        TSBBoolean.assign(false).fpcDeepCopy(proceed);
        mark_validity[0] = validationResult.Validity;
        mark_reason[0] = validationResult.Reason;
        triggerAfterValidation(certificate, null, mark_validity, mark_reason, proceed);
        validationResult.Validity = mark_validity[0];
        validationResult.Reason = mark_reason[0];
        if (TSBBoolean.not(proceed))
          return;
        keyUsageFailed = true;
      }
      // The extended key usage check is skipped after a key usage failure the handler let pass.
      if (!keyUsageFailed && (certificate.getExtensions().getIncluded() & 0x800) == 0x800 && !certificate.getExtensions().getExtendedKeyUsage().getEmailProtection()) {
        // failure: inadequate extended key usage
        validationResult.Validity = TSBCertificateValidity.cvInvalid;
        validationResult.Reason |= 0x400;
        TSBBoolean.assign(false).fpcDeepCopy(proceed);
        mark_validity[0] = validationResult.Validity;
        mark_reason[0] = validationResult.Reason;
        triggerAfterValidation(certificate, null, mark_validity, mark_reason, proceed);
        validationResult.Validity = mark_validity[0];
        validationResult.Reason = mark_reason[0];
        if (TSBBoolean.not(proceed))
          return;
      }
    } 
    
    // Identity mismatch is reported with 0x200.
    if (!skip) {
      // failure: identity mismatch
      validationResult.Validity = TSBCertificateValidity.cvInvalid;
      validationResult.Reason |= 0x200;
      TSBBoolean.assign(false).fpcDeepCopy(proceed);
        mark_validity[0] = validationResult.Validity;
        mark_reason[0] = validationResult.Reason;
        triggerAfterValidation(certificate, null, mark_validity, mark_reason, proceed);
        validationResult.Validity = mark_validity[0];
        validationResult.Reason = mark_reason[0];
      if (TSBBoolean.not(proceed))
        return;
    } 
    
  } 
  // Whatever the pre-checks set, validate resets the result to ok before validating the chain.
  validate(certificate, trustedStorage, allowTrustChain, validationMoment, validationResult);
}

public final void  validateForSSL( TElX509Certificate certificate, String hostName, String hostAddress, TSBHostRole role, TElCustomCertStorage trustedStorage, boolean allowTrustChain, java.util.Date validationMoment, TElX509CertificateValidateResult validationResult)
{
  validateForSSL(certificate, hostName, hostAddress, role, trustedStorage, allowTrustChain, validationMoment, false, validationResult);
}

/**
 * TLS pre-check for untrusted certificates: the host name or address must match a DNS or IP
 * alternative name, or the subject common name as a fallback, and key usages must suit the role.
 * Failures go through the after-validation handler. The chain validation that follows starts from
 * ok again, and isChainPartiallyValid keeps chain certificates and used items from an earlier
 * call.
 */
public final void  validateForSSL( TElX509Certificate certificate, String hostName, String hostAddress, TSBHostRole role, TElCustomCertStorage trustedStorage, boolean allowTrustChain, java.util.Date validationMoment, boolean isChainPartiallyValid, TElX509CertificateValidateResult validationResult) {
    boolean skip = false;
    boolean hasAltNames;
    boolean keyUsageFailed;
    boolean keyUsageOk;
    int i;
    String idomain;
    String altName;
    byte[] saddress;
    byte[] card;
    byte[][] card_ref = new byte[1][];
    TName name = new TName();
    String cn;
    String idn;
    TSBBoolean proceed = new TSBBoolean();

    int[] mark_reason = new int[1];
    TSBCertificateValidity[] mark_validity = new TSBCertificateValidity[1];
  
  
  FCurrentValidityMoment = validationMoment;
  validationResult.Validity = TSBCertificateValidity.cvOk;
  validationResult.Reason = 0;
  if (getUseSystemStorages()) initializeAndroidStorages();
  
  // The host name is also converted to its ASCII punycode form, and each DNS name is tried against
  // both forms.
  idomain = SBPunycode.toASCII(SBStrUtils.stringTrim(hostName));
  hostName = SBStrUtils.stringToLower(SBStrUtils.stringTrim(hostName));
  hostAddress = SBStrUtils.stringToLower(SBStrUtils.stringTrim(hostAddress));
  if (!checkIfTrusted(certificate)) {
    // check the host name against the subject alternative names
    hasAltNames = (certificate.getExtensions().getIncluded() & 0x40) == 0x40;
    if (hasAltNames) // match exts
    {
        if (certificate.getExtensions().getSubjectAlternativeName().getContent().getCount() > 0) {
          // empty string MUST NOT be used as host name
          if (!SBStrUtils.stringIsEmpty(hostName)) {
            // findNameByType returns the next DNS name at or after i, or -1; the first match ends
            // the search.
            i = 0;
            do {
                          i = certificate.getExtensions().getSubjectAlternativeName().getContent().findNameByType(TSBGeneralName.gnDNSName, i);
              if (i != -1) {
                altName = SBStrUtils.stringToLower(SBStrUtils.stringTrim(certificate.getExtensions().getSubjectAlternativeName().getContent().getName(i).getDNSName()));
                if (SBStrUtils.domainNameMatchesCertSN(hostName, altName) || SBStrUtils.domainNameMatchesCertSN(idomain, altName)) {
                  skip = true;
                  break;
                }
                i++;
              }
            } while (i != -1);
          } // while
          
          // IP alternative names are compared as octets with the address, and only when no DNS
          // name matched.
          if (!skip && !SBStrUtils.stringIsEmpty(hostAddress)) {
            // try to match IP addresses
            saddress = SBX509Ext.ipAddressToOctets(hostAddress);
            if ((saddress == null ? 0 : saddress.length) != 0) {
              i = 0;
              do {
                                  i = certificate.getExtensions().getSubjectAlternativeName().getContent().findNameByType(TSBGeneralName.gnIPAddress, i);
                if (i == -1)
                  break;
                card = SBX509Ext.ipAddressToOctets(certificate.getExtensions().getSubjectAlternativeName().getContent().getName(i).getIpAddress());
                if ((card == null ? 0 : card.length) != 0) {
                  skip = SBUtils.compareContent(saddress, card);
                  card_ref[0] = card;
                  SBUtils.releaseArray(card_ref);
                  if (skip) {
                    break;
                  } // if
                  
                } // if
                
                // The loop ends only when findNameByType returns -1 or an address matches.
                i++;
              } while (!(false)); // for
              card_ref[0] = saddress;
              SBUtils.releaseArray(card_ref);
            } // if
            
          } // if
          
        } // if
      
    } // if
    
    // The common name is consulted when the certificate has no alternative name extension, or when
    // none matched and FSkipSubjectNameIfAltNameExists is false.
    if (!FSkipSubjectNameIfAltNameExists && !skip || !hasAltNames) {
      // try to assume that the domain name is the common name
      certificate.getSubjectName().fpcDeepCopy(name);
      cn = name.CommonName;
      idn = SBStrUtils.stringToLower(SBStrUtils.stringTrim(cn));
      // The common name is matched as a host name first, then as an IP address.
      if (!SBStrUtils.stringIsEmpty(hostName) && (SBStrUtils.domainNameMatchesCertSN(hostName, idn) || SBStrUtils.domainNameMatchesCertSN(idomain, idn)))
        skip = true;
      else {
        skip = false;
        if (!skip && !SBStrUtils.stringIsEmpty(hostAddress)) {
          // try to match IP addresses
          saddress = SBX509Ext.ipAddressToOctets(hostAddress);
          if ((saddress == null ? 0 : saddress.length) != 0) {
            card = SBX509Ext.ipAddressToOctets(cn);
            if ((card == null ? 0 : card.length) != 0) {
              skip = SBUtils.compareContent(saddress, card);
              card_ref[0] = card;
              SBUtils.releaseArray(card_ref);
            } // if
            
            card_ref[0] = saddress;
            SBUtils.releaseArray(card_ref);
          } // if
          
        } // if
        
      } } 
    
    // Key usage is checked only after an identity match and when SSL key usage is not ignored.
    if (skip && !FIgnoreSSLKeyUsage) {
      // at least one of the key usage extensions must be present
      if (((certificate.getExtensions().getIncluded() & 0x4) != 0x4 && (certificate.getExtensions().getIncluded() & 0x800) != 0x800)) {
        // failure: inadequate key usage
        validationResult.Validity = TSBCertificateValidity.cvInvalid;
        validationResult.Reason |= 0x400;
        TSBBoolean.assign(false).fpcDeepCopy(proceed);
        mark_validity[0] = validationResult.Validity;
        mark_reason[0] = validationResult.Reason;
        triggerAfterValidation(certificate, null, mark_validity, mark_reason, proceed);
        validationResult.Validity = mark_validity[0];
        validationResult.Reason = mark_reason[0];
        if (TSBBoolean.not(proceed))
          return;
        keyUsageFailed = true;
      } else
        keyUsageFailed = false;
      
      // the key usage or the extended key usage must permit the host role
      keyUsageOk = keyUsageFailed;
      // Key usage digitalSignature suffices; otherwise extended key usage must allow server
      // authentication for role ordinals 1 and 3 or client authentication for ordinals 2 and 3.
      if (!keyUsageFailed)
      {
        keyUsageOk = (certificate.getExtensions().getIncluded() & 0x4) == 0x4 && certificate.getExtensions().getKeyUsage().getDigitalSignature();
        if (!keyUsageOk && (certificate.getExtensions().getIncluded() & 0x800) == 0x800 &&
          (role.fpcOrdinal() == 1 || role.fpcOrdinal() == 3) &&
          certificate.getExtensions().getExtendedKeyUsage().getServerAuthentication() ||
          (role.fpcOrdinal() == 2 || role.fpcOrdinal() == 3) &&
          certificate.getExtensions().getExtendedKeyUsage().getClientAuthentication()) {
          keyUsageOk = true;
        } // if
      }
        
      if (!keyUsageFailed && !keyUsageOk) {
          // failure: inadequate key usage
          validationResult.Validity = TSBCertificateValidity.cvInvalid;
          validationResult.Reason |= 0x400;
          TSBBoolean.assign(false).fpcDeepCopy(proceed);
          mark_validity[0] = validationResult.Validity;
          mark_reason[0] = validationResult.Reason;
          triggerAfterValidation(certificate, null, mark_validity, mark_reason, proceed);
          validationResult.Validity = mark_validity[0];
          validationResult.Reason = mark_reason[0];
          if (TSBBoolean.not(proceed))
            return;
      } } 
    
    // No identity match: invalid with 0x200, then the handler decides.
    if (!skip) {
      // failure: identity mismatch
      validationResult.Validity = TSBCertificateValidity.cvInvalid;
      validationResult.Reason |= 0x200;
      TSBBoolean.assign(false).fpcDeepCopy(proceed);
        mark_validity[0] = validationResult.Validity;
        mark_reason[0] = validationResult.Reason;
        triggerAfterValidation(certificate, null, mark_validity, mark_reason, proceed);
        validationResult.Validity = mark_validity[0];
        validationResult.Reason = mark_reason[0];
      if (TSBBoolean.not(proceed))
        return;
    } 
    
  } 
  
  // Every pre-check result is discarded here; the chain validation decides the final answer.
  validationResult.Validity = TSBCertificateValidity.cvOk;
  validationResult.Reason = 0;
  // otherwise perform a generic validation
  // reset the chain
  if (!isChainPartiallyValid) {
    // With isChainPartiallyValid the chain certificates and used records of the previous call are
    // kept.
    FChainCertificates.clear();
    clearUsedValidationInfo();
  }
  
  SBRandom.sbRndSeed(SBUtils.emptyArray());
  FValidationStart = (int) SBUtils.getTickCount();
    mark_validity[0] = validationResult.Validity;
    mark_reason[0] = validationResult.Reason;
    // allowTrustChain reaches internalValidate as fullPath; FCurrentValidityMoment was already set
    // at the start of this method.
    internalValidate(certificate, trustedStorage, allowTrustChain, validationMoment, null, mark_validity, mark_reason);
    validationResult.Validity = mark_validity[0];
    validationResult.Reason = mark_reason[0];
}

/**
 * Null is ignored and a storage already listed by reference is not added twice; the storage stays
 * owned by the caller.
 */
public final void  addTrustedCertificates( TElCustomCertStorage storage) {
  if (storage == null)
    return;
  if (FTrustedCertificates.indexOf(storage) == -1)
    FTrustedCertificates.add_2(storage);
}

public final void  clearTrustedCertificates() {
  FTrustedCertificates.clear();
}

/**
 * Same rules as addTrustedCertificates: null ignored, no duplicate references, caller keeps
 * ownership.
 */
public final void  addKnownCertificates( TElCustomCertStorage storage) {
  if (storage == null)
    return;
  if (FKnownCertificates.indexOf(storage) == -1)
    FKnownCertificates.add_2(storage);
}

public final void  clearKnownCertificates() {
  FKnownCertificates.clear();
}

/**
 * Same rules for CRL storages.
 */
public final void  addKnownCRLs( TElCustomCRLStorage storage) {
  if (storage == null)
    return;
  if (FKnownCRLs.indexOf(storage) == -1)
    FKnownCRLs.add_2(storage);
}

public final void  clearKnownCRLs() {
  FKnownCRLs.clear();
}

/**
 * Stores a copy, so the caller keeps ownership of response; no duplicate check is made, and the
 * copy is freed by clearKnownOCSPResponses.
 */
public final void  addKnownOCSPResponses( TElOCSPResponse response) {
    TElOCSPResponse knownResponse = new TElOCSPResponse();
  knownResponse.assign(response);
  FKnownOCSPResponses.add_2(knownResponse);
}

/**
 * Same rules as addTrustedCertificates.
 */
public final void  addBlockedCertificates( TElCustomCertStorage storage) {
  if (storage == null)
    return;
  if (FBlockedCertificates.indexOf(storage) == -1)
    FBlockedCertificates.add_2(storage);
}

/**
 * Frees each owned copy before emptying the list.
 */
public final void  clearKnownOCSPResponses() {
    int i = 0;

  i = 0;
  while (i < FKnownOCSPResponses.getCount()) {
    ((TElOCSPResponse) FKnownOCSPResponses.getItem(i)).Free();
    i++;
  } 
  FKnownOCSPResponses.clear();
}

public final void  clearBlockedCertificates() {
  FBlockedCertificates.clear();
}

/**
 * Clears the cache shared by every validator in the process, under its write lock.
 */
public static void  resetCertificateCache() {
    TElCacheCertStorage cache = SBCertValidator.getCertificateCache();
  cache.beginWrite();
  try {
    cache.clear();
  } finally { cache.endWrite(); }
}

/**
 * Removes every cached result older than cacheValidityTime milliseconds at currentMoment, then
 * each certificate left with no results. Example: a result from 10:00:00 with 300000 ms is removed
 * at 10:05:01 but kept at 10:05:00.
 */
public static void  clearOutdatedCacheRecords(java.util.Date currentMoment, int cacheValidityTime) {
    TElCacheCertStorage cache = SBCertValidator.getCertificateCache();
    TElX509CachedCertificate cert = null;
    int i = 0;
    int j = 0;
  cache.beginWrite();
  try {
    // The early return still releases the lock through the finally.
    if (cache.getCount() == 0) return;
    // Walks indexes downwards so removals do not shift entries not yet visited.
    for(i = cache.getCount() - 1; i >= 0; i--) {
      cert = (TElX509CachedCertificate) cache.getCertificate(i);
      if (cert.getValidationResultCount() > 0) {
        for(j = cert.getValidationResultCount() - 1; j >=0; j--) {
          if (SBUtils.dateTimeCompare(currentMoment, SBUtils.dateTimeAddMillis(cert.getValidationResults(j).getLastValidatedTime(), cacheValidityTime)) > 0)
            cert.removeValidationResult(j);
        }
      }
      
      if (cert.getValidationResultCount() == 0) {
        cache.remove(i);
      }
    } // for
    
  }     finally { cache.endWrite(); }

}

/**
 * Offline mode returns null. Otherwise the first pooled retriever that supports the location is
 * taken out of the pool; if none does, the manager is asked and may return null. The caller puts
 * the retriever back into the pool afterwards.
 */
protected final TElCustomCertificateRetriever  getCertificateRetriever( TSBGeneralName name, String location) {
    TElCustomCertificateRetriever result = null;
    int j = 0;

  if (FOfflineMode)
    result = null;
  else {
    result = null;
    for(j = 0; j < FCertificateRetrievers.getCount(); j++) {
      if (((TElCustomCertificateRetriever) FCertificateRetrievers.getItem(j)).supportsLocation(name, location)) {
        result = (TElCustomCertificateRetriever) FCertificateRetrievers.getItem(j);
        FCertificateRetrievers.removeAt(j);
        break; //from for
      } // if
      
    } // for
    
    if (result == null)
      result = FCertRetrieverManager.findCertificateRetrieverByLocation(name, location, this);
  }
  return result;
}

/**
 * Same rule for OCSP clients, matched by location alone.
 */
protected final TElOCSPClient  getOCSPClient( String location) {
    TElOCSPClient result = null;
    int j = 0;

  if (FOfflineMode)
    result = null;
  else {
    result = null;
    for(j = 0; j < FOCSPClients.getCount(); j++) {
      if (((TElOCSPClient) FOCSPClients.getItem(j)).supportsLocation(location)) {
        result = (TElOCSPClient) FOCSPClients.getItem(j);
        FOCSPClients.removeAt(j);
        break;
      } // if
      
    } // for
    
    if (result == null)
      result = FOCSPClientManager.findOCSPClientByLocation(location, this);
  }
  return result;
}

/**
 * Same rule for CRL retrievers, matched by name type and location.
 */
protected final TElCustomCRLRetriever  getCRLRetriever( TSBGeneralName gn, String location) {
    TElCustomCRLRetriever result = null;
    int j = 0;

  if (FOfflineMode)
    result = null;
  else {
    result = null;
    for(j = 0; j < FCRLRetrievers.getCount(); j++) {
      if (((TElCustomCRLRetriever) FCRLRetrievers.getItem(j)).supports(gn, location)) {
        result = (TElCustomCRLRetriever) FCRLRetrievers.getItem(j);
        FCRLRetrievers.removeAt(j);
        break;
      } // if
      
    } // for
    
    if (result == null)
      result = FCRLManager.findCRLRetriever(gn, location, this);
  }
  return result;
}

/**
 * A caller-supplied logger replaces the internal one; setting it back to null restores the
 * internal logger.
 */
protected final TElX509CertificateValidatorLogger  getDefaultLogger() {
  if (FLogger == null)
    return FInternalLogger;
  else
    return FLogger;
}

/**
 * Creates a validator without an Android context; the system storage is then built with a null
 * context.
 */
public TElX509CertificateValidator() {
    this(null);
}

/**
 * Left empty; the static initializer still calls it.
 */
public static void fpc_init_typed_consts_helper() {
  }

/**
 * Null until a validation with system storages enabled has built it, or if building failed.
 */
public TElJavaCertStorage getAndroidStorage() {
    return FAndroidStorage;
  }

/**
 * When false, internalValidate neither reads nor writes cached results.
 */
public boolean getCacheValidationResults() {
    return FCacheValidationResults;
  }

public int getCacheValidityTime() {
    return FCacheValidityTime;
  }

public boolean getCheckCRL() {
    return FCheckCRL;
  }

public boolean getCheckOCSP() {
    return FCheckOCSP;
  }

public boolean getCheckStrongAlgorithmForTrusted() {
    return FCheckStrongAlgorithmForTrusted;
  }

public boolean getCheckValidityPeriodForTrusted() {
    return FCheckValidityPeriodForTrusted;
  }

public TSBX509CrossCertificationValidationStrategy getCrossCertificationValidationStrategy() {
    return FCrossCertificationValidationStrategy;
  }

public boolean getForceCompleteChainValidationForTrusted() {
    return FForceCompleteChainValidationForTrusted;
  }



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
     * Each On... getter returns a copy of the slot; to change a handler, pass the modified copy to
     * the matching setter.
     */
    public TSBAfterCRLUseEvent getOnAfterCRLUse() {  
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
	
        // The initial value is replaced by the field straight away.
        TSBX509RevocationCheckPreference result = TSBX509RevocationCheckPreference.rcpPreferCRL;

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
	// The live storage, emptied at the start of the next run.
	return FUsedCRLs;  
    }
    

/// <summary>Returns the memory storage that is used for certificates storing.</summary>
    public TElMemoryCertStorage getUsedCertificates() {  
	// The live storage, emptied at the start of the next run.
	return FUsedCertificates;  
    }
    

    /**
     * The live list of owned copies; they are freed at the start of the next run and by Destroy,
     * so callers should neither keep nor free them.
     */
    public ArrayList getUsedOCSPResponses() {  
	return FUsedOCSPResponses; 
    }
    

    public boolean getValidateInvalidCertificates() {  
	return FValidateInvalidCertificates;  
    }
    

/// <summary>Controls how the component handles certificates which use a weak signature/public key algorithm.</summary>
    public TSBWeakAlgorithmHandlingMode getWeakAlgorithmHandlingMode() {  
	
        // The initial value is replaced by the field straight away.
        TSBWeakAlgorithmHandlingMode result = TSBWeakAlgorithmHandlingMode.wahIgnore;

	  result = FWeakAlgorithmHandlingMode;
        return result;
    }
    

    /**
     * Turning caching off stops both reading and writing cached results in internalValidate.
     */
    public void setCacheValidationResults(boolean newValue) {  
	FCacheValidationResults = newValue;
    }
    

/// <summary>Time during which the validation results are cached.</summary>
    public void setCacheValidityTime(int newValue) {  
	// Milliseconds; used for result reuse and for judging cached CA certificates.
	FCacheValidityTime = newValue;
    }
    

    /**
     * Changing revocation settings makes results cached under the old ones unusable, except while
     * no revocation checking is configured at all.
     */
    public void setCheckCRL(boolean newValue) {  
	FCheckCRL = newValue;
    }
    

    public void setCheckOCSP(boolean newValue) {  
	FCheckOCSP = newValue;
    }
    

    public void setCheckStrongAlgorithmForTrusted(boolean newValue) {  
	FCheckStrongAlgorithmForTrusted = newValue;
    }
    

    /**
     * Also part of the settings compared before a cached result is reused.
     */
    public void setCheckValidityPeriodForTrusted(boolean newValue) {  
	FCheckValidityPeriodForTrusted = newValue;
    }
    

/// <summary>Sets the cross-certification validation strategy.</summary>
    public void setCrossCertificationValidationStrategy(TSBX509CrossCertificationValidationStrategy newValue) {  
	// Ordinals 0 and 2 accept a certificate if any CA branch succeeds, 1 needs every branch to
	// succeed, and 3 keeps only the first source and first result found.
	FCrossCertificationValidationStrategy = newValue;
    }
    

    /**
     * When false, a trusted certificate that passes ends the chain walk under strategy ordinals 0,
     * 2 and 3.
     */
    public void setForceCompleteChainValidationForTrusted(boolean newValue) {  
	FForceCompleteChainValidationForTrusted = newValue;
    }
    

    /**
     * When true, self-signed certificates also go through the CRL and OCSP steps.
     */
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
    

    /**
     * When true, a correctly signed self-signed certificate counts as ok rather than cvSelfSigned.
     */
    public void setImplicitlyTrustSelfSignedCertificates(boolean newValue) {  
	FImplicitlyTrustSelfSignedCertificates = newValue;
    }
    

/// <summary>Specifies the logging interface used to provide logging information.</summary>
    public void setLogger(TElX509CertificateValidatorLogger newValue) {  
	// Null restores the internal logger.
	FLogger = newValue;
    }
    

    /**
     * When true, retrieveCRLs adds a synthetic distribution point naming the issuer, and
     * performCRLCheck treats CRLs as applying to every certificate.
     */
    public void setLookupCRLByNameIfDPNotPresent(boolean newValue) {  
	FLookupCRLByNameIfDPNotPresent = newValue;
    }
    

    public void setMandatoryCRLCheck(boolean newValue) {  
	// Under this flag a CRL retrieval or validation failure makes the certificate invalid, and
	// retrieveCRLs throws when an explicit point yields nothing.
	FMandatoryCRLCheck = newValue;
    }
    

    public void setMandatoryOCSPCheck(boolean newValue) {  
	FMandatoryOCSPCheck = newValue;
    }
    

    public void setMandatoryRevocationCheck(boolean newValue) {  
	// Used only when neither CRL nor OCSP is mandatory on its own: the link fails if every
	// applicable source failed.
	FMandatoryRevocationCheck = newValue;
    }
    

/// <summary>Limits the maximum period the certificate validation is allowed to take.</summary>
    public void setMaxValidationTime(int newValue) {  
	// Milliseconds; 0 or below disables the limit.
	FMaxValidationTime = newValue;
    }
    

    /**
     * Takes effect at the next retriever or client request.
     */
    public void setOfflineMode(boolean newValue) {  
	FOfflineMode = newValue;
    }
    

    public void setOnAfterCRLUse(TSBAfterCRLUseEvent newValue) {  
	// Copies the handler into the slot, so later changes to newValue are not seen.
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
	FRevocationCheckPreference = newValue;
    }
    

    public void setRevocationMomentGracePeriod(int newValue) {  
	// Seconds.
	FRevocationMomentGracePeriod = newValue;
    }
    

    public void setSkipSubjectNameIfAltNameExists(boolean newValue) {  
	FSkipSubjectNameIfAltNameExists = newValue;
    }
    

/// <summary>Specify whether the chain building engine should use the certificates and CRLs stored by the operating system.</summary>
    public void setUseSystemStorages(boolean newValue) {  
	// Takes effect at the next validation; turning it off keeps an existing system storage but
	// stops it being used.
	FUseSystemStorages = newValue;
    }
    

    public void setValidateInvalidCertificates(boolean newValue) {  
	// When true, checks continue on certificates already found invalid, including blocked ones.
	FValidateInvalidCertificates = newValue;
    }
    

/// <summary>Controls how the component handles certificates which use a weak signature/public key algorithm.</summary>
    public void setWeakAlgorithmHandlingMode(TSBWeakAlgorithmHandlingMode newValue) {  
	// Ordinal 0 skips the algorithm check; ordinal 2 also marks a weak certificate invalid.
	FWeakAlgorithmHandlingMode = newValue;
    }

    // Rethrows any throwable without declaring it as checked
    private static <T extends Throwable>RuntimeException rethrow$(Throwable ex) throws T {
        // The unchecked cast lets any Throwable, checked or not, leave methods that declare none;
        // the cast is erased, so the original object is thrown unchanged.
        throw (T) ex;
    }
}

