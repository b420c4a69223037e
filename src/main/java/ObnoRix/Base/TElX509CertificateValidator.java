package ObnoRix.Base;

import android.content.Context;
import android.os.Build;

import java.util.Date;
import org.freepascal.rtl.system;

public class TElX509CertificateValidator extends TSBBaseObject
{

    protected boolean FUseSystemStorages;
    protected boolean FIgnoreSystemTrust;
    protected TElJavaCertStorage FAndroidStorage;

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

    protected ArrayList FTrustedCertificates;
    protected ArrayList FBlockedCertificates;
    protected ArrayList FKnownCertificates;
    protected ArrayList FKnownCRLs;
    protected ArrayList FKnownOCSPResponses;
    protected TElMemoryCertStorage FChainCertificates;
    protected TElMemoryCertStorage FCachedCACertificates;
    protected TElMemoryCertStorage FUsedCertificates;
    protected TElMemoryCRLStorage FUsedCRLs;
    protected ArrayList FUsedOCSPResponses;

    protected ArrayList FCRLRetrievers;
    protected ArrayList FOCSPClients;
    protected ArrayList FCertificateRetrievers;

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
    protected TSBWeakAlgorithmHandlingMode FWeakAlgorithmHandlingMode;
    protected boolean FValidateInvalidCertificates;
    protected boolean FForceCompleteChainValidationForTrusted;
    protected boolean FForceRevocationCheckForRoot;
    protected boolean FOfflineMode;
    protected TSBX509RevocationCheckPreference FRevocationCheckPreference;
    protected boolean FLookupCRLByNameIfDPNotPresent;

    protected TElCRLManager FCRLManager;
    protected TElOCSPClientManager FOCSPClientManager;
    protected TElCertificateRetrieverManager FCertRetrieverManager;

    protected int FRevocationMomentGracePeriod;
    protected boolean FImplicitlyTrustSelfSignedCertificates;
    protected boolean FPromoteLongOCSPResponses;
    protected boolean FSkipSubjectNameIfAltNameExists;
    protected TElX509CertificateValidatorLogger FLogger;
    protected TElX509CertificateValidatorLogger FInternalLogger;
    protected boolean FCheckStrongAlgorithmForTrusted;

    protected int FCacheValidityTime;
    protected boolean FCacheValidationResults;
    protected Date FCurrentValidityMoment;
    protected int FMaxValidationTime;
    protected int FValidationStart;

    protected TSBX509CrossCertificationValidationStrategy FCrossCertificationValidationStrategy;

    protected Context FCtx;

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
        setUseSystemStorages(Build.VERSION.SDK_INT >= 18);
        setIgnoreSystemTrust( false);
        FCRLManager = SBCRLStorage.crlManagerAddRef();
        FOCSPClientManager = SBOCSPClient.ocspClientManagerAddRef();
        FCertRetrieverManager = SBCertRetriever.certificateRetrieverManagerAddRef();
        FRevocationMomentGracePeriod = 60;
        FImplicitlyTrustSelfSignedCertificates = false;
        FPromoteLongOCSPResponses = false;
        FSkipSubjectNameIfAltNameExists = true;
        FLogger = null;
        FInternalLogger = new TElX509CertificateValidatorLogger();
        FCacheValidityTime = 5 * 60 * 1000;
        FCacheValidationResults = true;
        FMaxValidationTime = 0;
        FCrossCertificationValidationStrategy = TSBX509CrossCertificationValidationStrategy.csvsSmart;
        FCtx = context;
    }

    @Override
    public void Destroy()
    {
        Object[] tempObj = {FAndroidStorage}; SBUtils.freeAndNil(tempObj); FAndroidStorage = (TElJavaCertStorage) tempObj[0];
        deleteStorages();
        deleteCRLRetrievers();
        deleteOCSPClients();
        deleteCertificateRetrievers();
        clearUsedValidationInfo();
        Object[] tempObj0 = {FUsedCertificates}; SBUtils.freeAndNil(tempObj0); FUsedCertificates = (TElMemoryCertStorage) tempObj0[0];
        Object[] tempObj1 = {FUsedCRLs}; SBUtils.freeAndNil(tempObj1); FUsedCRLs = (TElMemoryCRLStorage) tempObj1[0];
        Object[] tempObj2 = {FUsedOCSPResponses}; SBUtils.freeAndNil(tempObj2); FUsedOCSPResponses = (ArrayList) tempObj2[0];
        SBCRLStorage.crlManagerRelease();
        SBOCSPClient.ocspClientManagerRelease();
        SBCertRetriever.certificateRetrieverManagerRelease();
        Object[] tempObj3 = {FInternalLogger}; SBUtils.freeAndNil(tempObj3); FInternalLogger = (TElX509CertificateValidatorLogger) tempObj3[0];
        super.Destroy();
    }

    protected final boolean checkIfTrusted(TElX509Certificate certificate)
    {
        for (int i = 0, stop = (FTrustedCertificates.getCount() - 1); i <= stop; i++) {
            if (findCertificateInStorage(certificate, (TElCustomCertStorage) FTrustedCertificates.getItem(i)) > -1) {
                return true;
            }
        }
        return (FAndroidStorage != null) && FUseSystemStorages && !FIgnoreSystemTrust && findCertificateInStorage(certificate, FAndroidStorage) > -1;
    }


    public final void initializeAndroidStorages()
    {
        if (FAndroidStorage == null)
        {
            try
            {
                FAndroidStorage = new TElJavaCertStorage(FCtx);
                FAndroidStorage.setReadOnly( true);
                FAndroidStorage.getSystemStores().beginUpdate();
                FAndroidStorage.getSystemStores().add("AndroidKeyStore");
                FAndroidStorage.getSystemStores().endUpdate();
                FAndroidStorage.preloadCertificates();
            }
            catch (Throwable e)
            {
                FAndroidStorage = null;
            }
        }
    }

    protected final void deleteCRLRetrievers()
    {
        for (int i = 0, stop = (FCRLRetrievers.getCount() - 1); i <= stop; i++) {
            ((TElCustomCRLRetriever) FCRLRetrievers.getItem(i)).Free();
        }
        Object[] tempObj0 = {FCRLRetrievers}; SBUtils.freeAndNil(tempObj0); FCRLRetrievers = (ArrayList) tempObj0[0];
    }

    protected final void deleteOCSPClients()
    {
        for (int i = 0, stop = (FOCSPClients.getCount() - 1); i <= stop; i++) {
            ((TElOCSPClient) FOCSPClients.getItem(i)).Free();
        }
        Object[] tempObj0 = {FOCSPClients}; SBUtils.freeAndNil(tempObj0); FOCSPClients = (ArrayList) tempObj0[0];
    }

    protected final void deleteCertificateRetrievers()
    {
        for (int i = 0, stop = (FCertificateRetrievers.getCount() - 1); i <= stop; i++) {
            ((TElCustomCertificateRetriever) FCertificateRetrievers.getItem(i)).Free();
        }
        Object[] tempObj0 = {FCertificateRetrievers}; SBUtils.freeAndNil(tempObj0); FCertificateRetrievers = (ArrayList) tempObj0[0];
    }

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

    protected final void addCertificateToCache(TElX509Certificate certificate, Date currentValidityMoment, TSBCertificateValidity validity, int reason)
    {
        // validities with ordinals 3 and 4 are not cached
        if ((validity.fpcOrdinal() != 3) && (validity.fpcOrdinal() != 4))
        {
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
                    TElX509CertificateValidationResult validationResult =  new TElX509CertificateValidationResult(this);
                    validationResult.setLastValidatedTime( currentValidityMoment);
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
                tempCache.endWrite();
            }
        }
    }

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
                    boolean suits = SBUtils.dateTimeCompare(cachedCert.getValidFrom(), currentValidityMoment) <= 0 && SBUtils.dateTimeCompare(currentValidityMoment, cachedCert.getValidTo()) <= 0;
                    if (!suits)
                    {
                        result = false;
                    }
                        else
                    if (cachedCert.isPermanentlyInvalid() || cachedCert.isRevoked(currentValidityMoment))
                    {
                        validity[0] = cachedCert.getValidationResults(0).getValidity();
                        reason[0] = cachedCert.getValidationResults(0).getReason();
                        result = true;
                    }
                        else
                    {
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
                            validity[0] = cachedCert.getValidationResults(validationToUse).getValidity();
                            reason[0] = cachedCert.getValidationResults(validationToUse).getReason();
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

    protected final boolean revocationBasedValidationParametersChanged(TElX509CertificateValidationResult validationResult)
    {
        return validationParametersChanged(validationResult) || validationResult.getCheckCRL() != getCheckCRL() || validationResult.getCheckOCSP() != getCheckOCSP() || validationResult.getIgnoreBadOCSPChains() != getIgnoreBadOCSPChains() || validationResult.getMandatoryCRLCheck() != getMandatoryCRLCheck() || validationResult.getMandatoryOCSPCheck() != getMandatoryOCSPCheck() || validationResult.getMandatoryRevocationCheck() != getMandatoryRevocationCheck() || validationResult.getForceRevocationCheckForRoot() != getForceRevocationCheckForRoot() || validationResult.getOfflineMode() != getOfflineMode() || validationResult.getRevocationCheckPreference().fpcOrdinal() != getRevocationCheckPreference().fpcOrdinal();
    }

    protected final boolean validationParametersChanged(TElX509CertificateValidationResult validationResult)
    {
        return this.getIgnoreSystemTrust() != validationResult.getIgnoreSystemTrust() || this.getUseSystemStorages() != validationResult.getUseSystemStorages() || this.getCheckValidityPeriodForTrusted() != validationResult.getCheckValidityPeriodForTrusted() || this.getIgnoreCAKeyUsage() != validationResult.getIgnoreCAKeyUsage() || this.getIgnoreRevocationKeyUsage() != validationResult.getIgnoreRevocationKeyUsage() || this.getIgnoreCABasicConstraints() != validationResult.getIgnoreCABasicConstraints() || this.getIgnoreCANameConstraints() != validationResult.getIgnoreCANameConstraints() || this.getValidateInvalidCertificates() != validationResult.getValidateInvalidCertificates() || this.getForceCompleteChainValidationForTrusted() != validationResult.getForceCompleteChainValidationForTrusted() || this.getRevocationMomentGracePeriod() != validationResult.getRevocationMomentGracePeriod() || this.getImplicitlyTrustSelfSignedCertificates() != validationResult.getImplicitlyTrustSelfSignedCertificates() || this.getLookupCRLByNameIfDPNotPresent() != validationResult.getLookupCRLByNameIfDPNotPresent() || this.getSkipSubjectNameIfAltNameExists() != validationResult.getSkipSubjectNameIfAltNameExists() || this.getIgnoreSSLKeyUsage() != validationResult.getIgnoreSSLKeyUsage();
    }

    protected final void addUsedCertificate(TElX509Certificate certificate)
    {
        int idx = FUsedCertificates.indexOf(certificate);
        if (idx < 0)
        {
            FUsedCertificates.add(certificate, false);
        }
    }

    static int[] internalValidate$$533$validateAlgorithm$$1338$StrongAlgos = new int[20];

    static {
        system.fpc_tcon_cardinal_array_from_string("", internalValidate$$533$validateAlgorithm$$1338$StrongAlgos, 0, 20);
        fpc_init_typed_consts_helper();
    }

}
