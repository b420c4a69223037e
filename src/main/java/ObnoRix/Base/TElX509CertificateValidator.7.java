package ObnoRix.Base;

import java.util.Date;

public class TElX509CertificateValidator extends TSBBaseObject {
	
	/**
	 * Tick count used as the base for measuring elapsed validation time.
	 */
	protected int FValidationStart;                                   // int
	
	protected TElMemoryCertStorage FChainCertificates;				// TElMemoryCertStorage
	
	protected TElMemoryCertStorage FCachedCACertificates;				// TElMemoryCertStorage

	protected boolean FMandatoryCRLCheck;								// boolean
	
	protected boolean FMandatoryOCSPCheck;							// boolean
	
	protected boolean FMandatoryRevocationCheck;						// boolean
		
	protected TSBWeakAlgorithmHandlingMode FWeakAlgorithmHandlingMode;// TSBWeakAlgorithmHandlingMode
	
	protected boolean FValidateInvalidCertificates;					// boolean
	
	protected boolean FForceCompleteChainValidationForTrusted;		// boolean
	
	protected boolean FForceRevocationCheckForRoot;					// boolean
	
	protected TSBX509RevocationCheckPreference FRevocationCheckPreference; // TSBX509RevocationCheckPreference
		
	protected boolean FImplicitlyTrustSelfSignedCertificates;			// boolean
	
	protected boolean FCacheValidationResults;						// boolean 
	
	/**
	 * Limit in milliseconds; zero or below disables it.
	 */
	protected int FMaxValidationTime;									// int
	
	protected TSBX509CrossCertificationValidationStrategy FCrossCertificationValidationStrategy; // TSBX509CrossCertificationValidationStrategy
				
	// Validates the certificate tree level by level, starting from the given certificate and walking up through its CAs
	protected final void internalValidate(TElX509Certificate cert, TElCustomCertStorage certList, boolean fullPath, Date validationMoment, ArrayList stack, TSBCertificateValidity[] validity, int[] reason) {
		// validity and reason are single-element output arrays. The first level overwrites reason,
		// while later levels OR bits into it.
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
			
			$SBCertValidator$$_fpc_nestedvars$533 state = new $SBCertValidator$$_fpc_nestedvars$533();
			state.$self = this;
			
			TSBBoolean.assign(false).fpcDeepCopy(trusted);
			TSBBoolean.assign(false).fpcDeepCopy(caTrusted);
			TSBBoolean.assign(false).fpcDeepCopy(continueValidation);
			TSBBoolean.assign(false).fpcDeepCopy(crlChecked);
			TSBBoolean.assign(false).fpcDeepCopy(ocspChecked);
			
			SBUtils.checkLicenseKey(4);
			
			state.CurrPathLen = 0;
			
			// A null certificate leaves reason untouched.
			if (cert == null) {
				validity[0] = TSBCertificateValidity.cvStorageError;
				return;
			}
			
			// check if this cert is already on the stack. if so, do not bother validating
			if (state.$self.certificatePresentInStack(cert, stack)) {
				validity[0] = TSBCertificateValidity.cvChainUnvalidated;
				// Adds 8192 to whatever reason the caller passed in, without validating the
				// certificate again.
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
			
            // A limit of zero or below disables the time check. The check is made here and once
            // per level, but not per entry.
            if (state.$self.FMaxValidationTime > 0) 
            {
                // The tick difference is masked to an unsigned 32-bit value before the comparison,
                // so a wrapped tick counter cannot yield a negative elapsed time. For example, a
                // raw difference of -1 becomes 4294967295, which exceeds any positive limit and
                // ends validation.
                long tickDiff = (long)SBUtils.tickDiff(state.$self.FValidationStart, (int)SBUtils.getTickCount()) & 0xffffffffL;           
                if (state.$self.FMaxValidationTime < tickDiff)
                {
                    state.$self.getDefaultLogger().addLogEntry("Maximum validation time ("+SBStrUtils.intToStr(state.$self.FMaxValidationTime)+"ms) exceeded, exiting");
                    validity[0] = TSBCertificateValidity.cvInvalid;
                    reason[0] = 4096;
                    return;
                }
            }

			TElX509CACertificateList caList = new TElX509CACertificateList();
			TElX509ChainEntryValidationResultList currentEntries = new TElX509ChainEntryValidationResultList();
			TElX509ChainEntryValidationResultList nextEntries = new TElX509ChainEntryValidationResultList();
			TElX509ChainEntryValidationResultList subEntries = new TElX509ChainEntryValidationResultList();
			TElX509ChainEntryValidationResultList levelResults = new TElX509ChainEntryValidationResultList();
			TElCacheCertStorage interimCache = new TElCacheCertStorage(null);
			try {
				// The root entry starts with validity cvOk and reason 0. The caller's stack is
				// copied into it so cycle detection spans nested calls; the stack is also handed
				// to the revocation checks.
				currentEntries.add(cert, TSBCertificateValidity.cvOk, 0, false, true, false);
				// the incoming validation stack goes to the first entry of the list
				if (stack != null)
					for (int ii = 0, stop_ = stack.getCount() - 1; ii <= stop_; ii ++) 
					{
					  currentEntries.getValidationResults(0).getValidationStack().add_2(stack.getItem(ii));
					}

				// Chain certificates are accumulated in a field and are not cleared by this
				// method.
				if (cert.getChain() != null)
					state.$self.FChainCertificates.importFrom(cert.getChain(), false);

				TSBCertificateValidity trustedValidity = TSBCertificateValidity.cvInvalid;
				int trustedReason = 0;
				boolean terminate = false;

				for (;;) 
				{
					if (currentEntries.getCount() == 0)
						break;
					
					if ((state.$self.FMaxValidationTime > 0) && (state.$self.FMaxValidationTime < ((long)(SBUtils.tickDiff(state.$self.FValidationStart, 
						(int)SBUtils.getTickCount())) & 0xffffffffL)))
					{
						state.$self.getDefaultLogger().addLogEntry("Maximum validation time ("+SBStrUtils.intToStr(state.$self.FMaxValidationTime)+"ms) exceeded, exiting");
						validity[0] = TSBCertificateValidity.cvInvalid;
						reason[0] = 4096;
						return;
					}
					
					state.$self.getDefaultLogger().addLogEntry("Starting validation of certificate tree level #" +SBStrUtils.intToStr(state.CurrPathLen) + " (total entries: "+SBStrUtils.intToStr(currentEntries.getCount())+")");
					levelResults.clear();
					nextEntries.clear();
	
					for (int ii = 0, stop_ = currentEntries.getCount() - 1; ii <= stop_; ii ++) 
					{
						state.$self.getDefaultLogger().addLogEntry("Processing tree level #"+SBStrUtils.intToStr(state.CurrPathLen)+" entry #"+SBStrUtils.intToStr(ii + 1));
					
						state.CurrentCertificate = currentEntries.getValidationResults(ii).getCertificate();
						// Each entry is tested against its own stack, which holds only the path
						// leading to it, not every certificate seen so far.
						if (state.$self.certificatePresentInStack(state.CurrentCertificate, currentEntries.getValidationResults(ii).getValidationStack())) 
						{
							state.$self.getDefaultLogger().addLogEntry("Certificate entry found in the validation stack, indicating a cycle in the certificate chain (graph). Proceeding with this subchain will result in an infinite loop. Exiting with Storage Error/Failure sub-result.");
							levelResults.add(state.CurrentCertificate, TSBCertificateValidity.cvChainUnvalidated, 8192, false, true, false);
							continue;
						}
		
						// Full validation runs unless all three hold: caching is on, the
						// certificate is cached, and the handler accepts the cached result.
						// Short-circuiting matters here, because isCertificateInCache fills
						// cachedValidity and cachedReason before the trigger reads them.
						if (!state.$self.FCacheValidationResults || !state.$self.isCertificateInCache(state.CurrentCertificate, validationMoment, cachedValidity, 
							cachedReason) || !state.$self.triggerCertificateFoundInCache(state.CurrentCertificate, 
							cachedValidity[0], cachedReason[0]))
						{
							state.$self.getDefaultLogger().addLogEntry("Certificate "+state.CurrentCertificate.getSubjectRDN().saveToDNString()+" not present in the cache, or validation result caching is turned off. Running the full validation procedure.");

							// The current certificate is pushed onto its own stack before the
							// revocation checks and before the stack is copied into the
							// sub-entries. Every descendant path and any nested check therefore
							// carries it, which lets the cycle test above stop loops.
							currentEntries.getValidationResults(ii).getValidationStack().add_2(state.CurrentCertificate);
							subEntries.clear();
							// trusted and caTrusted are shared across entries, so they are reset
							// here to keep the previous entry's values from leaking in.
							TSBBoolean.assign(false).fpcDeepCopy(trusted);
							TSBBoolean.assign(false).fpcDeepCopy(caTrusted);
							state.$self.triggerBeforeProcessing(state.CurrentCertificate, 
								currentEntries.getValidationResults(ii).getValidity(), 
								currentEntries.getValidationResults(ii).getReason());

							state.$self.getDefaultLogger().certificateProcessingBegin(state.CurrentCertificate, 
								currentEntries.getValidationResults(ii).getValidity(), 
								currentEntries.getValidationResults(ii).getReason());

							state.$self.addUsedCertificate(state.CurrentCertificate);

							// The candidate result starts from what the parent level recorded for
							// this entry.
							candidateValidity[0] = currentEntries.getValidationResults(ii).getValidity();
							candidateReason[0] = currentEntries.getValidationResults(ii).getReason();

							boolean skipValidation = false;
							// A blocked certificate is invalid with bit 2048 set, and further
							// checks stop unless invalid certificates are still validated.
							if (state.$self.certificateIsBlocked(state.CurrentCertificate)) 
							{
								state.$self.getDefaultLogger().addLogEntry("Certificate is blocked");
								candidateValidity[0] = TSBCertificateValidity.cvInvalid;
								candidateReason[0] |= 2048;
								skipValidation = !state.$self.FValidateInvalidCertificates;
							}
							 
							// check if this cert is trusted
							if (!skipValidation) {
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
								state.$self.checkValidityPeriod(state.CurrentCertificate, validationMoment, candidateValidity, candidateReason);
								// A trusted certificate whose period check leaves ordinal 0 needs
								// no chain walk unless complete-chain validation is forced.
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
							caList.clear();
	
							// CAs are searched only for a certificate that is not self-signed and
							// is not trusted without forced complete-chain validation.
							if (!state.CurrentCertificate.getSelfSigned() && !TSBBoolean.and(trusted, !state.$self.FForceCompleteChainValidationForTrusted)) 
							{
								state.$self.getDefaultLogger().addLogEntry("Certificate is not self-signed, so looking for its CA(s)");
								state.$self.findCA(certList, state.CurrentCertificate, caList);
								int jj = 0;
								// jj advances only for kept entries, because remove shifts the
								// following entries down.
								while (caList.getCount() > jj) 
								{
									if (!state.$self.triggerCACertificateFound(state.CurrentCertificate, caList.getEntries(jj).getCertificate(), caList.getEntries(jj).getTrusted())) 
										caList.remove(jj);
									else
										jj++;
								}
								// When no CA survives filtering, the handler gets one chance to
								// supply one. The returned value is added to caList even if null,
								// so the loop below runs once and takes its "CA not found" branch.
								if (caList.getCount() == 0) 
								{
									// no CAs have been found. in this case, we should give one more try and if still no success, 
									// bail out with explanation
									state.$self.getDefaultLogger().addLogEntry("No CA certificates have been found");
									TElX509Certificate[] temp = new TElX509Certificate[1];
									temp[0] = null;
									state.$self.triggerCACertificateNeeded(state.CurrentCertificate, temp);
									TElX509Certificate cert1 = temp[0];
									// A supplied CA is kept in FCachedCACertificates for later
									// lookups.
									if (cert1 != null)
										state.$self.FCachedCACertificates.add(cert1, false);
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
								// A null CA entry guarantees one pass of the CA loop, so
								// self-signed or trusted certificates still produce a sub-entry
								// for filterResults.
								caList.add(null, false, false);
								state.$self.getDefaultLogger().addLogEntry("Certificate is self-signed or trusted, no chain validation will be performed");
							}

							if (caList.getCount() == 0)
								state.$self.getDefaultLogger().addLogEntry("WARNING: Inconsistent state reached. CA list is empty while it shouldn't.");

							for (int jj = 0, stop1_ = caList.getCount() - 1; jj <= stop1_; jj ++) 
							{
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
										// A self-signed certificate with a valid signature that is
										// not trusted becomes ordinal 0 when implicit trust is
										// enabled.
										if (state.$self.FImplicitlyTrustSelfSignedCertificates && caValidity[0].fpcOrdinal() == 1)
											caValidity[0] = TSBCertificateValidity.cvOk;
									} 
									else if (caCert != null)
									{
										// The no-CA branch sets bit 0x20. Here a CA is present, so
										// that bit is cleared from the inherited reason.
										caReason[0] = candidateReason[0] & (~0x20);
										state.$self.getDefaultLogger().addLogEntry("Checking CA certificate extensions");
										// Extensions are checked before the signature. The
										// signature is verified only when the extensions pass, and
										// on success the inherited candidate validity is kept.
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
										caReason[0] = candidateReason[0] | 0x20;
									}

									// Self-signed certificates get a revocation check only when
									// FForceRevocationCheckForRoot is set. A null caCert is passed
									// through unchanged.
									if (!state.CurrentCertificate.getSelfSigned() || state.$self.FForceRevocationCheckForRoot) 
									{
										state.$self.getDefaultLogger().addLogEntry("Running revocation check");
										TSBBoolean.assign(false).fpcDeepCopy(crlChecked);
										TSBBoolean.assign(false).fpcDeepCopy(ocspChecked);
										// Preference ordinal 2 runs both checks. Ordinal 1 runs
										// OCSP and falls back to CRL, and ordinal 0 does the
										// reverse. Any other ordinal runs no check. Each check is
										// skipped once caValidity reaches ordinal 2, unless
										// invalid certificates are still validated.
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
											// The fallback runs when OCSP was not performed or
											// when bit 256 is set in caReason.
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
											// The fallback runs when the CRL check was not
											// performed or when bit 128 is set in caReason.
											if (TSBBoolean.not(crlChecked) || (caReason[0] &128) == 128) 
											{
												state.$self.getDefaultLogger().addLogEntry("CRL check was not possible or unsuccessful, proceeding with OCSP check");
												if (state.$self.getCheckOCSP() && (caValidity[0].fpcOrdinal() !=2 || state.$self.FValidateInvalidCertificates))
													state.$self.performOCSPCheck(certList, state.CurrentCertificate, caCert, validationMoment, 
														currentEntries.getValidationResults(ii).getValidationStack(), caValidity, 
														caReason, ocspChecked);
											}
										}

										// This applies only when revocation in general is required
										// and neither CRL nor OCSP is mandatory on its own. The
										// result becomes invalid when every check that ran set its
										// failure bit (128 for CRL, 256 for OCSP). If neither
										// check ran, no clause holds and validity is left as it
										// is.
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

								// With fullPath, every CA branch is flagged valid regardless of
								// its own result.
								TSBBoolean.assign(caValidity[0].fpcOrdinal() == 0 || fullPath).fpcDeepCopy(valid);
								// For a self-signed certificate, caCert was pointed at the
								// certificate itself. Resetting it means the logger, the trigger
								// and the sub-entry record no separate CA.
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

							// All CA branches are folded into a single candidate result, the
							// caTrusted flag and continueValidation.
							state.$self.filterResults(subEntries, state.CurrentCertificate, fullPath, candidateValidity, candidateReason, caTrusted, continueValidation);
							levelResults.add(state.CurrentCertificate, candidateValidity[0], candidateReason[0],
								TSBBoolean.assign(caTrusted), TSBBoolean.assign(continueValidation), false);
							
							boolean invalidStops = false;
							// A non-zero result stops the whole validation under strategy ordinals
							// 1 and 3, unless fullPath is set.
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
								if (!state.$self.FForceCompleteChainValidationForTrusted && !fullPath) 
								{
									int strategy = state.$self.FCrossCertificationValidationStrategy.fpcOrdinal();
									// A trusted result with ordinal 0 ends validation under
									// strategy ordinals 0, 2 and 3, unless complete-chain
									// validation is forced or fullPath is set. Otherwise it is
									// remembered for the final decision below.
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
										trustedValidity = candidateValidity[0];
										trustedReason = candidateReason[0];
									}
								}
							}
						
							state.$self.getDefaultLogger().certificateProcessingEnd(state.CurrentCertificate, candidateValidity[0], candidateReason[0]);
							// The handler may flip continueValidation, so terminate is re-read
							// from it afterwards.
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
								state.$self.addCertificateToInterimCache(interimCache, state.CurrentCertificate, validationMoment, certValidity[0], certReason[0]);
							}
					  
							// Breaking here skips the remaining entries of this level, and this
							// entry's sub-entries are never appended to the next level.
							if (terminate) 
							{
								state.$self.getDefaultLogger().addLogEntry("Terminating CA validation loop");
								break;
							}
						
							state.$self.appendResults(subEntries, nextEntries);
							continue;
						}

						// here we reach if the validation was not performed, and instead the cached result was used
						state.$self.getDefaultLogger().addLogEntry("Certificate " + state.CurrentCertificate.getSubjectRDN().saveToDNString() + " found in the cache with validity " + 
							state.$self.getDefaultLogger().getValidityString(cachedValidity[0]) + " and reason " + 
							state.$self.getDefaultLogger().getValidityReasonString(cachedReason[0]));
						state.$self.getDefaultLogger().addLogEntry("Using the cached validation result for the current subpath and jumping over to the next subpath");
						// certValidity and certReason hold whatever was set last: by the previous
						// full-validation entry, by the previous level's combined result, or the
						// initial ordinal 0 with reason 0. The cached result is combined with that
						// value, not with this entry's inherited validity.
						state.$self.getCumulativeValidity(certValidity[0], certReason[0], cachedValidity[0], cachedReason[0], cachedValidity, cachedReason);
						state.$self.getDefaultLogger().addLogEntry("Cumulative validity (current + cached) is " + 
							state.$self.getDefaultLogger().getValidityString(cachedValidity[0]) + ", reason is " + 
							state.$self.getDefaultLogger().getValidityReasonString(cachedReason[0]));
						// A cached entry adds no sub-entries, so its subtree is not walked again.
						levelResults.add(state.CurrentCertificate, cachedValidity[0], cachedReason[0], false, true, false);
					}
		
					state.$self.getDefaultLogger().addLogEntry("Finished processing tree level #"+SBStrUtils.intToStr(state.CurrPathLen));
		
					// combine the per-entry results of this level
					state.$self.getDefaultLogger().addLogEntry("Generating cumulative 'per-level' results out of " + SBStrUtils.intToStr(levelResults.getCount()) + " individual results");
					// Combines the per-entry results of this level; a null certificate marks the
					// result as level-wide.
					state.$self.filterResults(levelResults, null, fullPath, certValidity, certReason, caTrusted, continueValidation);
					state.$self.getDefaultLogger().addLogEntry("Level validity is "+state.$self.getDefaultLogger().getValidityString(certValidity[0])+", reason is "+state.$self.getDefaultLogger().getValidityReasonString(certReason[0])+"; flagging that as interim final validity.");
		
					// On the first level the last processed entry is cert itself, so the level
					// result becomes the overall one. On other levels a non-zero result can only
					// turn ordinal 0 into cvChainUnvalidated, and reason bits are OR-ed in.
					if (state.CurrentCertificate == cert) 
					{
						validity[0] = certValidity[0];
						reason[0] = certReason[0];
					}
					else 
					{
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

					// The lists are swapped rather than copied, so both are reused. After any
					// number of swaps, currentEntries and nextEntries still name the two lists the
					// finally block frees.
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
		
				// The root result is always cached. Results collected in the interim cache are
				// persisted only when the final validity has ordinal 0; otherwise they are dropped
				// with interimCache in the finally block.
				if (state.$self.FCacheValidationResults) 
				{
					state.$self.getDefaultLogger().addLogEntry("Adding checked certificate to the main cache with validity "+state.$self.getDefaultLogger().getValidityString(validity[0])+" and reason "+state.$self.getDefaultLogger().getValidityReasonString(reason[0]));
					state.$self.addCertificateToCache(cert, validationMoment, validity[0], reason[0]);
					if (validity[0].fpcOrdinal() == 0) 
					{
						state.$self.getDefaultLogger().addLogEntry("As the validation was successful, adding the contents of the interim cache to the main cache");
						state.$self.persistentiateInterimCache(interimCache);
					}
				}
			
			} finally {
				// Frees the lists in every path, including early returns and thrown exceptions.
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
        
}
