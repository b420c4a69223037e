/*
 * Keeps a validator's settings, copied one by one in the constructor and readable only through
 * getters, next to an outcome that can change: time, validity and reason flags.
 * TElX509CachedCertificate.sameSettings compares all twenty-three captured settings of two
 * results. When they match, addValidationResult copies the newer result's time, validity and
 * reason into the stored one through the three setters and leaves the newer object with its
 * caller. findResultByValidityMoment reads the time, isPermanentlyInvalid tests the reason bits,
 * and isRevoked reads both.
 */
package ObnoRix.Base;

import java.util.Date;

/**
 * One cached validation of a certificate: its outcome and moment, and the validator settings it
 * was made under, taken when the result is created, so a later validation can tell whether the
 * cached outcome still applies.
 */
public class TElX509CertificateValidationResult extends TSBBaseObject
{
    /**
     * Holds Date(0) until setLastValidatedTime is called. findResultByValidityMoment checks this
     * value with SBUtils.isEmptyDateTime before comparing moments.
     */
    protected Date FLastValidatedTime = new Date(0);
    /**
     * Starts as cvOk. addValidationResult overwrites it from a newer result made under the same
     * settings.
     */
    protected TSBCertificateValidity FValidity = TSBCertificateValidity.cvOk;
    /**
     * Bit flags. TElX509CachedCertificate tests 0x2 for revoked and 0x10 for a failed signature
     * check, so a value of 0x12 makes both isRevoked (for later moments) and isPermanentlyInvalid
     * true.
     */
    protected int FReason;
    /**
     * These settings have no setters and stay as captured. A setting added here must also be
     * compared in TElX509CachedCertificate.sameSettings, or results made under different values of
     * it would be merged.
     */
    protected boolean FCheckCRL;
    protected boolean FCheckOCSP;
    protected boolean FIgnoreBadOCSPChains;
    protected boolean FMandatoryCRLCheck;
    protected boolean FMandatoryOCSPCheck;
    protected boolean FMandatoryRevocationCheck;
    protected boolean FForceRevocationCheckForRoot;
    protected boolean FOfflineMode;
    protected boolean FIgnoreSystemTrust;
    protected boolean FUseSystemStorages;
    protected boolean FCheckValidityPeriodForTrusted;
    protected boolean FIgnoreCAKeyUsage;
    protected boolean FIgnoreRevocationKeyUsage;
    protected boolean FIgnoreCABasicConstraints;
    protected boolean FIgnoreCANameConstraints;
    protected boolean FValidateInvalidCertificates;
    protected boolean FForceCompleteChainValidationForTrusted;
    protected boolean FImplicitlyTrustSelfSignedCertificates;
    protected boolean FLookupCRLByNameIfDPNotPresent;
    protected boolean FSkipSubjectNameIfAltNameExists;
    protected boolean FIgnoreSSLKeyUsage;
    /**
     * The enum is compared with == in sameSettings, and the grace period as a plain int.
     */
    protected TSBX509RevocationCheckPreference FRevocationCheckPreference;
    protected int FRevocationMomentGracePeriod;

    /**
     * Reads every setting from validator at once, so validator must not be null. Later changes to
     * the validator do not reach this result.
     */
    public TElX509CertificateValidationResult(TElX509CertificateValidator validator)
    {
        super();
        FCheckCRL = validator.getCheckCRL();
        FCheckOCSP = validator.getCheckOCSP();
        FIgnoreBadOCSPChains = validator.getIgnoreBadOCSPChains();
        FMandatoryCRLCheck = validator.getMandatoryCRLCheck();
        FMandatoryOCSPCheck = validator.getMandatoryOCSPCheck();
        FMandatoryRevocationCheck = validator.getMandatoryRevocationCheck();
        FForceRevocationCheckForRoot = validator.getForceRevocationCheckForRoot();
        FOfflineMode = validator.getOfflineMode();
        FIgnoreSystemTrust = validator.getIgnoreSystemTrust();
        FUseSystemStorages = validator.getUseSystemStorages();
        FCheckValidityPeriodForTrusted = validator.getCheckValidityPeriodForTrusted();
        FIgnoreCAKeyUsage = validator.getIgnoreCAKeyUsage();
        FIgnoreRevocationKeyUsage = validator.getIgnoreRevocationKeyUsage();
        FIgnoreCABasicConstraints = validator.getIgnoreCABasicConstraints();
        FIgnoreCANameConstraints = validator.getIgnoreCANameConstraints();
        FValidateInvalidCertificates = validator.getValidateInvalidCertificates();
        FForceCompleteChainValidationForTrusted = validator.getForceCompleteChainValidationForTrusted();
        FImplicitlyTrustSelfSignedCertificates = validator.getImplicitlyTrustSelfSignedCertificates();
        FLookupCRLByNameIfDPNotPresent = validator.getLookupCRLByNameIfDPNotPresent();
        FSkipSubjectNameIfAltNameExists = validator.getSkipSubjectNameIfAltNameExists();
        FIgnoreSSLKeyUsage = validator.getIgnoreSSLKeyUsage();
        FRevocationCheckPreference = validator.getRevocationCheckPreference();
        FRevocationMomentGracePeriod = validator.getRevocationMomentGracePeriod();
    }

    /**
     * Returns the stored Date object itself. addValidationResult hands it straight to the stored
     * result's setter, so both results then refer to the same Date.
     */
    public Date getLastValidatedTime()
    {
        return FLastValidatedTime;
    }

    /**
     * Stores the given reference rather than a copy.
     */
    public void setLastValidatedTime(Date value)
    {
        FLastValidatedTime = value;
    }

    public TSBCertificateValidity getValidity()
    {
        return FValidity;
    }

    /**
     * Set from a newer result by addValidationResult, together with the time and reason.
     */
    public void setValidity(TSBCertificateValidity value)
    {
        FValidity = value;
    }

    public int getReason()
    {
        return FReason;
    }

    /**
     * Replaces all flags at once; it does not add bits to the old value.
     */
    public void setReason(int value)
    {
        FReason = value;
    }

    public boolean getCheckCRL()
    {
        return FCheckCRL;
    }

    public boolean getCheckOCSP()
    {
        return FCheckOCSP;
    }

    public boolean getIgnoreBadOCSPChains()
    {
        return FIgnoreBadOCSPChains;
    }

    public boolean getMandatoryCRLCheck()
    {
        return FMandatoryCRLCheck;
    }

    public boolean getMandatoryOCSPCheck()
    {
        return FMandatoryOCSPCheck;
    }

    public boolean getMandatoryRevocationCheck()
    {
        return FMandatoryRevocationCheck;
    }

    public boolean getForceRevocationCheckForRoot()
    {
        return FForceRevocationCheckForRoot;
    }

    public boolean getOfflineMode()
    {
        return FOfflineMode;
    }

    public boolean getIgnoreSystemTrust()
    {
        return FIgnoreSystemTrust;
    }

    public boolean getUseSystemStorages()
    {
        return FUseSystemStorages;
    }

    public boolean getCheckValidityPeriodForTrusted()
    {
        return FCheckValidityPeriodForTrusted;
    }

    public boolean getIgnoreCAKeyUsage()
    {
        return FIgnoreCAKeyUsage;
    }

    public boolean getIgnoreRevocationKeyUsage()
    {
        return FIgnoreRevocationKeyUsage;
    }

    public boolean getIgnoreCABasicConstraints()
    {
        return FIgnoreCABasicConstraints;
    }

    public boolean getIgnoreCANameConstraints()
    {
        return FIgnoreCANameConstraints;
    }

    public boolean getValidateInvalidCertificates()
    {
        return FValidateInvalidCertificates;
    }

    public boolean getForceCompleteChainValidationForTrusted()
    {
        return FForceCompleteChainValidationForTrusted;
    }

    public boolean getImplicitlyTrustSelfSignedCertificates()
    {
        return FImplicitlyTrustSelfSignedCertificates;
    }

    public boolean getLookupCRLByNameIfDPNotPresent()
    {
        return FLookupCRLByNameIfDPNotPresent;
    }

    public boolean getSkipSubjectNameIfAltNameExists()
    {
        return FSkipSubjectNameIfAltNameExists;
    }

    public boolean getIgnoreSSLKeyUsage()
    {
        return FIgnoreSSLKeyUsage;
    }

    public TSBX509RevocationCheckPreference getRevocationCheckPreference()
    {
        return FRevocationCheckPreference;
    }

    public int getRevocationMomentGracePeriod()
    {
        return FRevocationMomentGracePeriod;
    }
}
