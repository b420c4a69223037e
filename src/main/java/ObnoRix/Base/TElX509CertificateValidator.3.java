package ObnoRix.Base;

import java.util.Date;

public class TElX509CertificateValidator extends TSBBaseObject {
    // Whether to ignore revocation key usage.
    protected boolean FIgnoreRevocationKeyUsage;
    // Whether to look for implicit CRL distribution points
    // if the certificate does not contain ones.
    protected boolean FLookupCRLByNameIfDPNotPresent;

    /**
     * Checks one CRL's signature and its signer chain at ctime. CRLStack holds the CRLs,
     * certificates and OCSP responses already being validated further up, so that revocation
     * checks of the signer cannot loop back to this CRL.
     */
    protected final boolean validateCRL(TElCustomCertStorage CAs, TElAbstractCRL crl, final Date ctime, ArrayList CRLStack, int[] enumStatus) {
        try {
            boolean success;
            boolean inStack;
            TElX509Certificate signer;
            TSBBoolean chainValidated = new TSBBoolean();
            TSBCertificateValidity validity = TSBCertificateValidity.cvOk;

            getDefaultLogger().crlValidationBegin(crl, ctime);
            success = false;
            signer = null;
            try {
                TSBBoolean.assign(false).fpcDeepCopy(chainValidated);
                validity = TSBCertificateValidity.cvInvalid;
                // A CRL that is already on the stack is not validated again. The method returns
                // false and adds 8192 to the status; it adds rather than ORs, so repeated hits add
                // up.
                inStack = crlPresentInStack(crl, CRLStack);
                if (inStack) {
                    validity = TSBCertificateValidity.cvChainUnvalidated;
                    enumStatus[0] += 8192;
                } else {
                    // The CRL is pushed before its signer chain is validated, so a nested check
                    // that reaches this CRL stops at the test above. Every path below pops it
                    // again in the inner finally.
                    CRLStack.add_2(crl);
                }
            } catch (Throwable e) {
                // The end event is logged on exceptions too, so each crlValidationBegin gets a
                // matching end.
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
                    // A single-pass loop, so each break jumps to the cleanup with success still
                    // false.
                    do {
                        // When bit 1 of the included-extensions mask is set, the authority key
                        // identifier narrows the signer search. Otherwise the signer is found by
                        // issuer name only.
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

                        // If the signer is already being validated up the stack, it is accepted as
                        // is, which breaks the cycle. Otherwise its chain is validated at the
                        // CRL's thisUpdate time, not at ctime.
                        if (!certificatePresentInStack(signer, CRLStack)) {
                            getDefaultLogger().addLogEntry("Validating CRL signer chain");
                            validity = TSBCertificateValidity.cvInvalid;
                            TSBCertificateValidity[] validityRef = new TSBCertificateValidity[]{validity};
                            int[] enumStatusRef = new int[]{enumStatus[0]};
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
                        // Only a signer that carries a key usage extension (bit 4) is checked.
                        // Without cRLSign the CRL fails with status bit 1024, unless
                        // FIgnoreRevocationKeyUsage is set.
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
                    // The CRL is popped on every path, so other branches of the validation can
                    // check the same CRL again.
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
     * Retrieves and validates the CRLs for cert and checks whether cert is listed in them.
     * validity is only ever lowered to cvInvalid here, never raised. Status bits set: 0x0080 for
     * retrieval or CRL validation problems, 0x0002 when revoked. _mandatory_ is an output.
     */
    protected final void performCRLCheck(TElCustomCertStorage CAs, TElX509Certificate cert, TElX509Certificate signer, final Date ctime, ArrayList CRLStack, TSBCertificateValidity[] validity, int[] enumStatus, TSBBoolean _mandatory_) {
        getDefaultLogger().certificateCRLRevocationCheckBegin(cert, ctime);
        try {
            TElAbstractCRL crl1;
            int crlIndexRef;
            int endIndex;
            String errorInfo = "";
            // Without name lookup, CRLs are mandatory only when the certificate carries a CRL
            // distribution points extension (bit 0x1000). With name lookup they are always
            // mandatory.
            if (!FLookupCRLByNameIfDPNotPresent) {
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
                // retrieveCRLs' status changes are kept only when it returns normally. On the
                // internal error they are dropped and 0x0080 is set instead.
                int[] enumStatusRef = new int[]{enumStatus[0]};
                try {
                    errorInfo = retrieveCRLs(cert, signer, crlStorage, ctime, enumStatusRef);
                    enumStatus[0] = enumStatusRef[0];
                } catch (EElValidationFailedInternalError e) {
                    getDefaultLogger().addLogEntry(String.valueOf("") + "There was a problem with retrieving CRLs: " + e.getMessage());
                    enumStatus[0] |= 0x0080;
                    // Without a mandatory CRL check, a retrieval failure only sets a status bit
                    // and leaves validity unchanged.
                    if (getMandatoryCRLCheck()) {
                        validity[0] = TSBCertificateValidity.cvInvalid;
                    }

                    return;
                }

                // When CRLs are expected but none arrived, error 1004 is raised. If the check is
                // not mandatory, processing goes on and the loop below runs zero times.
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

                    // Each CRL is recorded as used before it is validated, so CRLs that fail
                    // validation are recorded as well.
                    addUsedCRL(crl1);
                    getDefaultLogger().addLogEntry(new StringBuilder("").append("Validating CRL #").append(SBStrUtils.intToStr(crlIndexRef + 1)).toString());
                    enumStatusRef = new int[]{enumStatus[0]};
                    // Each CRL is validated against the same CRLStack, so a CRL that is already
                    // under validation further up fails here with 8192.
                    boolean validResult = validateCRL(CAs, crl1, ctime, CRLStack, enumStatusRef);
                    enumStatus[0] = enumStatusRef[0];
                    if (validResult) {
                        getDefaultLogger().addLogEntry(new StringBuilder("").append("CRL #").append(SBStrUtils.intToStr(crlIndexRef + 1)).append(" validated successfully").toString());
                        // Finally let us actually check if the certificate is listed in CRL.
                        TElRevocationItem ri;
                        try {
                            ri = crl1.getCertItem(cert);
                            if (ri != null) {

                                // An entry counts as a revocation unless its reason code extension
                                // (bit 1) says remove-from-CRL or has reason 0x0100. The
                                // revocation date must also be on or before ctime; an empty ctime
                                // accepts any date.
                                if (((ri.getExtensions().getIncluded() & 1) != 1
                                        || (!ri.getExtensions().getReasonCode().getRemoveFromCRL()
                                        && ri.getExtensions().getReasonCode().getReason() != 0x0100)) && (SBUtils.isEmptyDateTime(ctime) || ri.getRevocationDate().compareTo(ctime) <= 0)) {
                                    getDefaultLogger().addLogEntry("Certificate is marked as revoked");
                                    triggerCRLError(cert, errorInfo, null, 1005);
                                    validity[0] = TSBCertificateValidity.cvInvalid;
                                    enumStatus[0] |= 0x0002;
                                    // The first revocation found ends the loop. triggerAfterCRLUse
                                    // still runs through the finally.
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
                // The temporary storage is freed on every path, including the early returns above.
                SBUtils.freeAndNil(new Object[]{crlStorage});
            }
        } finally {
            // The end event carries the final validity and status, also after early returns.
            getDefaultLogger().certificateCRLRevocationCheckEnd(cert, validity[0], enumStatus[0], TSBBoolean.assign(_mandatory_));
        }
    }

    /**
     * The stack mixes certificates, CRLs and OCSP responses; only certificate entries are
     * compared. A null stack gives false.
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
     * Only CRL entries are compared; a null stack gives false.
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
     * Only OCSP response entries are compared, using equalsTo; a null stack gives false.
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
     * True only when bit 0x1000000 is set in the extensions and the certificate is within its
     * validity period at ctime. An expired no-check certificate is therefore not exempt from chain
     * validation.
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
     * Validates an OCSP response for cert issued by CA. It uses the same stack discipline as
     * validateCRL: the response is pushed before its signer chain is checked and popped in the
     * finally.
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

        // A response that is already on the stack returns false and adds 8192 to the status. It is
        // never pushed on this path, so it is not removed either.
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
                // When CA signs the response itself, foreignSigner stays false and the key usage
                // checks at the end are skipped.
                foreignSigner = !ocspResponse.isSignerCertificate(CA);
                if (foreignSigner) {
                    foreignSigner = true;
                    getDefaultLogger().addLogEntry("OCSP response is signed with a dedicated certificate");
                    ocspCert = ocspResponse.getSignerCertificate();
                    if (ocspCert != null) {
                        success = false;
                        // A delegated signer is accepted by name when its issuer matches either
                        // the CA's subject or the CA's issuer.
                        TSBBoolean.assign(SBRDN.compareRDN(ocspCert.getIssuerRDN(), CA.getSubjectRDN()) || 
                        SBRDN.compareRDN(ocspCert.getIssuerRDN(), CA.getIssuerRDN())).fpcDeepCopy(signerValid);

                        // The signer's issuer name does not match the CA, so compare the keys instead.
                        if (TSBBoolean.not(signerValid)) {
                            success = false;


                            // The signer's issuer is looked up in CAs first. The certificates
                            // embedded in the response are searched only when there is more than
                            // one. The issuer's public key must equal the CA's key.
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
                if (ocspResponse.validate(ocspCert).fpcOrdinal() != 0) {
                    success = false;
                    break;
                } else {
                    getDefaultLogger().addLogEntry("OCSP signature is OK");
                }

                if (checkIfTrusted(ocspCert)) {
                    getDefaultLogger().addLogEntry("OCSP response signed by a trusted certificate, skipping further validation");
                    success = true;
                    break;
                }

                // validate CA chain
                if (!certificatePresentInStack(ocspCert, CRLStack) && !hasOCSPNoCheckExtension(ocspCert, ATime)) { // ocsp-nocheck extension is the special case
                    getDefaultLogger().addLogEntry("Validating OCSP signer chain");
                    if (CAs != null) {
                        // The chain is built from CAs plus the response's own certificates and
                        // validated at producedAt. The merged store is temporary and freed
                        // afterwards.
                        TElMemoryCertStorage CAsPlusResponses = new TElMemoryCertStorage(null);
                        try {
                            CAs.exportTo(CAsPlusResponses);
                            ocspResponse.getCertificates().exportTo(CAsPlusResponses);
                            validity = TSBCertificateValidity.cvInvalid;

                            TSBCertificateValidity[] validityRef = new TSBCertificateValidity[]{validity};
                            int[] enumStatusRef = new int[]{enumStatus[0]};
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
                // Only a delegated signer must allow digitalSignature or nonRepudiation, and, if
                // it has an extended key usage extension (bit 2048), OCSP signing. Either miss
                // sets status bit 1024 unless FIgnoreRevocationKeyUsage is set.
                if (foreignSigner) {
                    if ((ocspCert.getExtensions().getIncluded() & 4) == 4) {
                        if (!ocspCert.getExtensions().getKeyUsage().getDigitalSignature() && !ocspCert.getExtensions().getKeyUsage().getNonRepudiation() && !FIgnoreRevocationKeyUsage) {
                            success = false;
                            validity = TSBCertificateValidity.cvInvalid;
                            enumStatus[0] |= 1024;
                        }
                    }

                    if ((ocspCert.getExtensions().getIncluded() & 2048) == 2048) {
                        if (!ocspCert.getExtensions().getExtendedKeyUsage().getOCSPSigning() && !FIgnoreRevocationKeyUsage) {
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
            CRLStack.remove(ocspResponse);
        }

        result = success;
        return result;

    }

}
