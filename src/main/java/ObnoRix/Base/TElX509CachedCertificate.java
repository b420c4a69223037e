package ObnoRix.Base;

import java.util.Date;

/**
 * A certificate in the validation cache with the results of its earlier validations, one per set
 * of validator settings. The results are owned and freed with the certificate.
 */
public class TElX509CachedCertificate extends TElX509Certificate
{
	// reason flags of a validation: revoked, signature check failed
	static final int REASON_REVOKED = 0x2;
	static final int REASON_INVALID_SIGNATURE = 0x10;

	protected ArrayList FValidationResults = new ArrayList();

	public TElX509CachedCertificate(TSBBaseObject owner)
	{
		super(owner);
	}

	public TElX509CachedCertificate()
	{
		super();
	}

	@Override
	public void Destroy()
	{
		while (getValidationResultCount() > 0)
			removeValidationResult(getValidationResultCount() - 1);
		super.Destroy();
	}

	/**
	 * A result made under the same settings as a stored one replaces that one's moment, validity
	 * and reason instead of being added; -1 is then returned and the caller keeps (and frees) the
	 * new object.
	 */
	public final int addValidationResult(TElX509CertificateValidationResult result)
	{
		for (int i = 0; i < getValidationResultCount(); i++)
		{
			TElX509CertificateValidationResult stored = getValidationResults(i);
			if (sameSettings(stored, result))
			{
				stored.setLastValidatedTime(result.getLastValidatedTime());
				stored.setValidity(result.getValidity());
				stored.setReason(result.getReason());
				return -1;
			}
		}
		return FValidationResults.add_2(result);
	}

	protected static boolean sameSettings(TElX509CertificateValidationResult a, TElX509CertificateValidationResult b)
	{
		return a.getCheckCRL() == b.getCheckCRL() && a.getCheckOCSP() == b.getCheckOCSP() && a.getIgnoreBadOCSPChains() == b.getIgnoreBadOCSPChains()
			&& a.getMandatoryCRLCheck() == b.getMandatoryCRLCheck() && a.getMandatoryOCSPCheck() == b.getMandatoryOCSPCheck()
			&& a.getMandatoryRevocationCheck() == b.getMandatoryRevocationCheck() && a.getForceRevocationCheckForRoot() == b.getForceRevocationCheckForRoot()
			&& a.getOfflineMode() == b.getOfflineMode() && a.getRevocationCheckPreference() == b.getRevocationCheckPreference()
			&& a.getIgnoreSystemTrust() == b.getIgnoreSystemTrust() && a.getUseSystemStorages() == b.getUseSystemStorages()
			&& a.getCheckValidityPeriodForTrusted() == b.getCheckValidityPeriodForTrusted() && a.getIgnoreCAKeyUsage() == b.getIgnoreCAKeyUsage()
			&& a.getIgnoreRevocationKeyUsage() == b.getIgnoreRevocationKeyUsage() && a.getIgnoreCABasicConstraints() == b.getIgnoreCABasicConstraints()
			&& a.getIgnoreCANameConstraints() == b.getIgnoreCANameConstraints() && a.getValidateInvalidCertificates() == b.getValidateInvalidCertificates()
			&& a.getForceCompleteChainValidationForTrusted() == b.getForceCompleteChainValidationForTrusted()
			&& a.getRevocationMomentGracePeriod() == b.getRevocationMomentGracePeriod()
			&& a.getImplicitlyTrustSelfSignedCertificates() == b.getImplicitlyTrustSelfSignedCertificates()
			&& a.getLookupCRLByNameIfDPNotPresent() == b.getLookupCRLByNameIfDPNotPresent()
			&& a.getSkipSubjectNameIfAltNameExists() == b.getSkipSubjectNameIfAltNameExists() && a.getIgnoreSSLKeyUsage() == b.getIgnoreSSLKeyUsage();
	}

	public final int getValidationResultCount()
	{
		return FValidationResults.getCount();
	}

	public final TElX509CertificateValidationResult getValidationResults(int index)
	{
		return (TElX509CertificateValidationResult)FValidationResults.getItem(index);
	}

	public final void removeValidationResult(int index)
	{
		TElX509CertificateValidationResult r = getValidationResults(index);
		FValidationResults.removeAt(index);
		r.Free();
	}

	/**
	 * The first result made at or before moment and less than cacheValidityTime milliseconds
	 * before it; null when there is none.
	 */
	public final TElX509CertificateValidationResult findResultByValidityMoment(Date moment, int cacheValidityTime)
	{
		for (int i = 0; i < getValidationResultCount(); i++)
		{
			Date t = getValidationResults(i).getLastValidatedTime();
			if (!SBUtils.isEmptyDateTime(t) && SBUtils.dateTimeCompare(moment, t) >= 0
				&& SBUtils.dateTimeCompare(moment, SBUtils.dateTimeAddMillis(t, cacheValidityTime)) < 0)
				return getValidationResults(i);
		}
		return null;
	}

	/**
	 * A failed signature check holds whatever the settings or the moment.
	 */
	public final boolean isPermanentlyInvalid()
	{
		for (int i = 0; i < getValidationResultCount(); i++)
			if ((getValidationResults(i).getReason() & REASON_INVALID_SIGNATURE) != 0)
				return true;
		return false;
	}

	/**
	 * Revoked by a validation made at or before moment: a revocation holds for every later moment.
	 */
	public final boolean isRevoked(Date moment)
	{
		for (int i = 0; i < getValidationResultCount(); i++)
		{
			TElX509CertificateValidationResult r = getValidationResults(i);
			if ((r.getReason() & REASON_REVOKED) != 0 && SBUtils.dateTimeCompare(r.getLastValidatedTime(), moment) <= 0)
				return true;
		}
		return false;
	}
}
