package ObnoRix.Base;

import java.util.Date;
import org.freepascal.rtl.system;

/* TElX509CertificateValidator */
public class TElX509CertificateValidator extends TSBBaseObject
{
	/* Hash algorithms accepted by ValidateAlgorithm */
	static int[] internalValidate$$533$validateAlgorithm$$1338$StrongAlgos = new int[20];
	/* TElX509CertificateValidator.FCurrentValidityMoment */
	protected Date FCurrentValidityMoment;
	/* TElX509CertificateValidator.FValidationStart */
	protected int FValidationStart;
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
	/* TElX509CertificateValidator.FChainCertificates */
	protected TElMemoryCertStorage FChainCertificates;
	/* TElX509CertificateValidator.FCrossCertificationValidationStrategy */
	protected TSBX509CrossCertificationValidationStrategy FCrossCertificationValidationStrategy;
	/* TElX509CertificateValidator.triggerCACertificateFound */
	protected boolean triggerCACertificateFound(TElX509Certificate subjCert, TElX509Certificate caCert, boolean strictRules)
	{
		
		TSBBoolean accept = new TSBBoolean();
		// A CA is accepted by default. A handler can only veto it.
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
		
		TSBBoolean continueValidation = new TSBBoolean();
		boolean result = false;
		TSBBoolean.assign(false).fpcDeepCopy(continueValidation);
		if (((TSBCertificateFoundInCacheEvent)FOnCertificateFoundInCache).method.code != null)
		{
			((TSBCertificateFoundInCacheEvent)FOnCertificateFoundInCache).invoke(this, certificate, validAs, reason, continueValidation);
		}
		// With no handler, or if the handler leaves the flag false, this returns true. That means
		// the cached verdict is used and validation stops.
		result = !TSBBoolean.assign(continueValidation);
		return result;
	}

	/* TElX509CertificateValidator.Validate */
	public final void validate(TElX509Certificate certificate, TElX509CertificateValidateResult validateResult)
	{
		
		// Checks against the current time, with no extra trusted storage, and does not free any
		// certificates.
		validate(certificate, null, false, new Date(), validateResult);
	}

	/* TElX509CertificateValidator.Validate */
	public final void validate(TElX509Certificate certificate, TElCustomCertStorage trustedCerts, boolean freeCertificates, Date validationTime, TElX509CertificateValidateResult validateResult)
	{
		// The moment is stored before anything else, because the nested checks read it from the
		// field and not from the parameter.
		FCurrentValidityMoment = validationTime;
		if (getUseSystemStorages())
		{
			initializeAndroidStorages();
		}
		
		SBRandom.sbRndSeed(SBUtils.emptyArray());
		validateResult.Validity = TSBCertificateValidity.cvOk;
		validateResult.Reason = 0;
		// The chain and the used-validation-info lists are cleared on every call, so results never
		// carry over between validations.
		FChainCertificates.clear();
		clearUsedValidationInfo();
		// The tick count is truncated to int. Elapsed-time checks must therefore tolerate
		// wrap-around.
		FValidationStart = (int)SBUtils.getTickCount();
		// The one-element arrays serve as out parameters for internalValidate. They are copied
		// back into validateResult afterwards.
		TSBCertificateValidity[] result = new TSBCertificateValidity[1];
		system.fpc_initialize_array_object(result, 0, TSBCertificateValidity.cvOk);
		result[0] = validateResult.Validity;
		int[] reason = new int[]{validateResult.Reason};
		internalValidate(certificate, trustedCerts, freeCertificates, validationTime, null, result, reason);
		validateResult.Validity = result[0];
		validateResult.Reason = reason[0];
	}

	/* TElX509CertificateValidator.AppendResults */
	protected final void appendResults(TElX509ChainEntryValidationResultList src, TElX509ChainEntryValidationResultList dest)
	{
		
		int recNo;
		int newRec;
		int Pvc;
		for (recNo = 0; recNo <= (src.getCount() - 1); recNo++)
		{
			// Entries without a certificate are skipped, along with their validation stacks.
			if (src.getValidationResults(recNo).getCertificate() != null)
			{
				newRec = dest.add(src.getValidationResults(recNo).getCertificate(), src.getValidationResults(recNo).getValidity(), src.getValidationResults(recNo).getReason(), src.getValidationResults(recNo).getTrusted(), src.getValidationResults(recNo).getDoContinue(), true);
				// Stack items are added one by one onto the newly added entry, and their order is
				// kept.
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
		
		// Ordinal 3 takes the first result as it is, flags included, and ignores every other
		// entry.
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
			// An empty list gets cvChainUnvalidated with reason 32 only when the strategy is
			// ordinal 3. For ordinals 0 to 2 the switch below overwrites this: all counts are 0,
			// so the result becomes cvStorageError with reason 0.
			if (list.getCount() == 0)
			{
				validity[0] = TSBCertificateValidity.cvChainUnvalidated;
				reason[0] = 32;
			}
		}
		
		// vCounts and rSums are indexed by validity ordinal 0 to 4: 0 cvOk, 1 cvSelfSigned, 2
		// cvInvalid, 3 cvStorageError, 4 cvChainUnvalidated.
		for (rec = 0; (rec <= 4); rec++)
		{
			vCounts[((TSBCertificateValidity)TSBCertificateValidity.fpcValueOf(rec)).fpcOrdinal()] = 0;
			rSums[((TSBCertificateValidity)TSBCertificateValidity.fpcValueOf(rec)).fpcOrdinal()] = 0;
		}
		errVal = TSBCertificateValidity.cvOk;
		errReason = 0;
		boolean trustedFound = false;
		for (rec = 0; (rec <= (list.getCount() - 1)); rec++)
		{
			vCounts[list.getValidationResults(rec).getValidity().fpcOrdinal()] = vCounts[list.getValidationResults(rec).getValidity().fpcOrdinal()] + 1;
			rSums[list.getValidationResults(rec).getValidity().fpcOrdinal()] = rSums[list.getValidationResults(rec).getValidity().fpcOrdinal()] + list.getValidationResults(rec).getReason();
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
		// The strategy ordinals here are 0, 1 and 2 only. With ordinal 3 nothing in the switch
		// runs, so the values set above stand, including the empty-list result.
		switch (FCrossCertificationValidationStrategy.fpcOrdinal())
		{
			case 2 :
			case 0 :
			{
				// Under ordinals 0 and 2 a single cvOk CA is enough. Otherwise the order of
				// precedence is invalid, then self-signed, then chain-unvalidated, then storage
				// error.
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
				
				// The reason is the sum of the reasons of every entry that has the chosen
				// validity. For example, two cvInvalid entries with reasons 4 and 8 give 12.
				reason[0] = rSums[validity[0].fpcOrdinal()];
				// Outside strict rules only the cvOk CAs stay in the list. The index advances only
				// when an entry is kept, because remove shifts the later entries down.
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
			case 1 :
			{
				// Under ordinal 1 any failing CA decides the result. cvOk wins only if every entry
				// is cvOk.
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
				// Outside strict rules a failed aggregate clears the list, so no further CA level
				// is walked.
				if (!(validity[0].fpcOrdinal() == 0) && !strictRules)
				{
					list.clear();
				}
				
				break ;
			}
		}
		// When the result is cvOk and at least one cvOk entry is trusted, the result is marked
		// trusted. The summed reason is replaced by the reason of the first such entry.
		if (validity[0].fpcOrdinal() == 0 && trustedFound)
		{
			TSBBoolean.assign(true).fpcDeepCopy(trusted);
			validity[0] = errVal;
			reason[0] = errReason;
		}
		
		// doContinue ends up true only if some surviving entry asks to continue. Entries that do
		// not ask are removed, which leaves just the next-level CAs.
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
		
		// An invalid result always wins. Two cvOk results give cvOk, and equal results are kept. A
		// storage error (3) yields to the other value, and so does cvOk. Between the remaining
		// values chain-unvalidated (4) beats the rest, otherwise val1 is kept. For example, cvOk
		// combined with cvSelfSigned gives cvSelfSigned. The reasons are always added together.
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
	public static final boolean $internalValidate$1855$validateAlgorithm($SBCertValidator$$_fpc_nestedvars$533 state, TElX509Certificate target)
	{
		boolean result = false;
		int algorithm;
		// The algorithm is taken from state.CurrentCertificate, not from target. Both sides are
		// masked to 32 unsigned bits so that the comparison is not affected by sign.
		algorithm = (int)(state.CurrentCertificate.getSignatureAlgorithmIdentifier().getSignatureHashAlgorithm() & 0xffffffffL);
		// The bound 19 must match the 20 entries of StrongAlgos. A certificate is accepted only if
		// its hash algorithm appears in that table.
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
	public static final boolean $internalValidate$1855$validateCAExtensions($SBCertValidator$$_fpc_nestedvars$533 state, TElX509Certificate target, TElX509Certificate ca)
	{
		boolean result = false;
		result = true;
		// Extension checks apply only to certificates of version 3 or later. Basic constraints
		// must be present, marked critical and have the CA flag set.
		if (!state.$self.getIgnoreCABasicConstraints() && (ca.getVersion()& 0xff) >= 3)
		{
			result = ((ca.getExtensions().getIncluded() & 256)== 256) && ca.getExtensions().getBasicConstraints().getCritical() && ca.getExtensions().getBasicConstraints().getCA();
			// A path length of -1 means no limit. Otherwise the CA fails when its limit is below
			// the current path length.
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
			// AltName stays null when the target has no alternative-name extension, so the name
			// constraints see only the subject RDN. It is stored in the shared state and not in a
			// local.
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
		
		// A key-usage failure returns at once and discards the result above. The other failures
		// only clear the result, so each one is still logged.
		if ((!state.$self.getIgnoreCAKeyUsage()) && (ca.getVersion()& 0xff) >= 3 && ((ca.getExtensions().getIncluded() & 4)== 4) && !ca.getExtensions().getKeyUsage().getKeyCertSign())
		{
			state.$self.getDefaultLogger().addLogEntry("" + "Key usage is violated");
			return false;
		}
		
		return result;
	}

}
