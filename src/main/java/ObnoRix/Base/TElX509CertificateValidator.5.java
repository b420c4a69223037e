package ObnoRix.Base;

import java.util.Date;

public class TElX509CertificateValidator extends TSBBaseObject {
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

    protected ArrayList FKnownCRLs;

    protected TElMemoryCRLStorage FUsedCRLs;

    protected ArrayList FCRLRetrievers;

    protected boolean FLookupCRLByNameIfDPNotPresent;

    protected TElCRLManager FCRLManager;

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

                        if ((obtainedCRL!= null) && (obtainedCRL.getNextUpdate().compareTo(now)>=0)) {
                            getDefaultLogger().addLogEntry("CRL found in the cache");
                            storage.add(obtainedCRL);
                            found = true;
                            dpFound = true;
                            break;
                        }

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
                                    FCRLRetrievers.add_2(retr);
                                }

                            }

                            if (obtainedCRL!= null) {
                                getDefaultLogger().addLogEntry("CRL obtained");
                                triggerCRLRetrieved(cert, issuerCert, name.getNameType(), accessPoint, obtainedCRL);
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

                    if ((!dpFound && getMandatoryCRLCheck()) && (i1 > dp)) {
                        triggerCRLError(cert, "", null, 1004);
                        throw new EElValidationFailedInternalError(1004, (((("CRL Retrieval failed from ")) + accessPoint)));
                    }

                }

                if (storage.getCount() == 0) {
                    {
                        crlStorages = new TElCustomCRLStorage [] {obtainedCRLs};
                        triggerCRLNeeded(cert, issuerCert, crlStorages);
                        obtainedCRLs = crlStorages[0];
                        for (int _i = 0; _i <= obtainedCRLs.getCount() - 1; _i++) {
                            storage.add(obtainedCRLs.getCRL(_i));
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

    protected void triggerBeforeProcessing(TElX509Certificate certificate, TSBCertificateValidity validity, int reason) {
        if (FOnBeforeCertificateProcessing.method.code != null)
        {
            FOnBeforeCertificateProcessing.invoke(this, certificate, validity, reason);
        }

    }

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

    protected void triggerBeforeValidation(TElX509Certificate certificate, TElX509Certificate issuerCertificate) {
        if (FOnBeforeCertificateValidation.method.code != null)
        {
            FOnBeforeCertificateValidation.invoke(this, certificate, issuerCertificate);
        }

    }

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

    protected void triggerBeforeOCSPClientUse(TElX509Certificate certificate, TElX509Certificate issuerCertificate, String accessPoint, TElOCSPClient[] client) {
        if (FOnBeforeOCSPClientUse.method.code != null) {
            client[0] = FOnBeforeOCSPClientUse.invoke(this, certificate, issuerCertificate, accessPoint, client[0]);
        }

    }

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

    protected void triggerCRLNeeded(TElX509Certificate certificate, TElX509Certificate issuerCertificate, TElCustomCRLStorage[] storage) {
        if (FOnCRLNeeded.method.code != null) {
            storage[0] = FOnCRLNeeded.invoke(this, certificate, issuerCertificate);
        }

    }

    protected void triggerCRLRetrieved(TElX509Certificate certificate, TElX509Certificate issuerCertificate, TSBGeneralName nameType, String accessPoint, TElAbstractCRL crl) {
        if (FOnCRLRetrieved.method.code != null) {
            FOnCRLRetrieved.invoke(this, certificate, issuerCertificate, nameType, accessPoint, crl);
        }

    }

    protected void triggerCACertificateRetrieved(TElX509Certificate certificate, TSBGeneralName nameType, String accessPoint, TElX509Certificate issuerCertificate) {
        if (FOnCACertificateRetrieved.method.code != null) {
            FOnCACertificateRetrieved.invoke(this, certificate, nameType, accessPoint, issuerCertificate);
        }

    }

    protected void triggerCACertificateNeeded(TElX509Certificate certificate, TElX509Certificate[] issuerCertificate) {
        issuerCertificate[0] = null;
        if (FOnCACertificateNeeded.method.code != null) {
            issuerCertificate[0] = FOnCACertificateNeeded.invoke(this, certificate);
        }

    }

}
