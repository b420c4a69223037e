package ObnoRix.Base;

import java.util.Date;

public class TElX509CertificateValidator extends TSBBaseObject
{

    protected ArrayList FKnownOCSPResponses;
    protected ArrayList FOCSPClients;
    /**
     * When set, a delegated responder no longer needs an issuer matching the certificate issuer's
     * subject, nor an extended key usage limited to OCSP signing alone. OCSP signing must still be
     * present.
     */
    protected boolean FIgnoreBadOCSPChains;
    /**
     * The grace period is in seconds and widens the accepted window around thisUpdate.
     */
    protected int FRevocationMomentGracePeriod;
    protected boolean FPromoteLongOCSPResponses;

    /**
     * Checks one OCSP response for ACertificate. Suitable ends false if the response has no entry
     * for the certificate or reports unknown status. A failed validateOCSP sets cvInvalid with
     * detail 0x100; a revocation sets cvInvalid with detail 2.
     */
    protected final void checkOCSPResponse(TElOCSPResponse AResponse, TElCustomCertStorage AStorage, TElX509Certificate ACertificate, TElX509Certificate AIssuerCertificate, Date AValidationTime, ArrayList intermediateValidationEventHandlers, TSBBoolean Suitable, TSBCertificateValidity[] AValidity, int[] AValidityDetails)
    {
        int RespIdx;
        TElOCSPSingleResponse SingleResp;
        getDefaultLogger().ocspValidationBegin(AResponse, AValidationTime);
        try
        {
            RespIdx = AResponse.findResponse(ACertificate, AIssuerCertificate);
            // Suitable is an out parameter: the result is copied into the caller's object.
            // Validity and details likewise reach the caller through element 0 of their arrays.
            TSBBoolean.assign(RespIdx != -1).fpcDeepCopy(Suitable);
            if (!TSBBoolean.assign(Suitable))
            {
                getDefaultLogger().addLogEntry("OCSP entry not found for the certificate being checked");
            }
            else
            {
                getDefaultLogger().addLogEntry("OCSP response contains a status for the certificate being checked");
                // The response is recorded as used before validation, so one that fails validation
                // is recorded too.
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
                // The status is read even when validation above failed, so a revoked status still
                // sets detail bit 2. A revocation counts only if it happened at or before
                // AValidationTime; with an empty validation time any revocation counts. A later
                // revocation leaves validity untouched and the response suitable.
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
                    // Unknown status leaves validity as it is but clears Suitable, so the caller
                    // goes on to another source.
                    getDefaultLogger().addLogEntry("As per the OCSP response, the status of the certificate is unknown");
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
     * Returns the first response in FromOCSPResponses that has an entry for the certificate, is
     * signed by an acceptable responder and fits AtTimeTS, or null if none does. List order
     * decides which of several matches wins.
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
            // A response without a signer certificate cannot be matched to a responder and is
            // skipped.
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
                // A response fits the time if its thisUpdate is later than AtTimeTS minus the
                // grace period (even if later than AtTimeTS itself), or AtTimeTS lies between
                // thisUpdate and nextUpdate, or nextUpdate equals dateTimeFromOADate(0), is
                // treated as absent, and AtTimeTS is less than the grace period after thisUpdate.
                // Example: with a 600 s grace and AtTimeTS 12:00, a thisUpdate of 11:51 is
                // accepted; 11:49 is accepted only if nextUpdate is 12:00 or later.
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
     * Checks revocation through OCSP, first against FKnownOCSPResponses, then against each OCSP
     * responder listed in authority information access. Result ends true when an OCSP source was
     * used or found.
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
                    // Stored responses are tried before any network query. If one matches, Result
                    // stays true even when the response proves unsuitable and the online path is
                    // taken.
                    CurrentOCSPResponse = findMatchingOCSP(ACertificate, AIssuerCertificate, FKnownOCSPResponses, AValidationTime);
                    if (CurrentOCSPResponse != null)
                    {
                        getDefaultLogger().addLogEntry("Matching OCSP response found in local storage");
                        checkOCSPResponse(CurrentOCSPResponse, AStorage, ACertificate, AIssuerCertificate, AValidationTime, intermediateValidationEventHandlers, suitable, AValidity, AValidityDetails);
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
                                    // Result says whether an OCSP source applied, not whether the
                                    // certificate is good. It turns true as soon as an OCSP access
                                    // entry is seen, even if the query then fails.
                                    TSBBoolean.assign(true).fpcDeepCopy(Result);
                                    ocspURI = ACertificate.getExtensions().getAuthorityInformationAccess().getAccessDescription(idx).getAccessLocation().getUniformResourceIdentifier();
                                    getDefaultLogger().addLogEntry("OCSP responder found: " + ocspURI);
                                    ocspClient = getOCSPClient(ocspURI);
                                    try
                                    {
                                        TElOCSPClient[] ClientRef = new TElOCSPClient[]{ocspClient};
                                        // The handler may swap the client, or set it to null to
                                        // skip this responder. Only the client from getOCSPClient
                                        // is added back to FOCSPClients.
                                        triggerBeforeOCSPClientUse(ACertificate, AIssuerCertificate, ocspURI, ClientRef);
                                        Client = ClientRef[0];
                                        if (Client == null)
                                        {
                                            getDefaultLogger().addLogEntry("OCSP responder type disabled or not supported");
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
                                                    tmpCS.add(ACertificate, false);
                                                    tmpIssuerCS.add(AIssuerCertificate, false);
                                                    Client.setCertStorage(tmpCS);
                                                    Client.setIssuerCertStorage(tmpIssuerCS);
                                                    // The start value is non-zero so that an exception
                                                    // swallowed below still leads to the failure branch.
                                                    ERes = 79878;
                                                    try
                                                    {
                                                        Res_WithReply = new TElOCSPServerResultWithReply();
                                                        try
                                                        {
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
                                                        // defaultExceptionHandler decides whether the
                                                        // exception propagates. Otherwise the failure is
                                                        // logged and processing continues.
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
                                                            // With FPromoteLongOCSPResponses set, the response
                                                            // is parsed from the raw reply bytes, and a null
                                                            // reply is loaded as zero length. Otherwise the
                                                            // client's own parsed response is copied.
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
                                                            checkOCSPResponse(TmpResponse, AStorage, ACertificate, AIssuerCertificate, AValidationTime, intermediateValidationEventHandlers, suitable, AValidity, AValidityDetails);
                                                            if (TSBBoolean.not(suitable))
                                                            {
                                                                triggerOCSPError(ACertificate, ocspURI, Client, 2004);
                                                                // Only a mandatory check makes the certificate
                                                                // invalid. The 0x100 detail bit is set either way.
                                                                if (getMandatoryOCSPCheck())
                                                                    AValidity[0] = TSBCertificateValidity.cvInvalid;
                                                                AValidityDetails[0] |= 0x100;
                                                            }
                                                            triggerAfterOCSPResponseUse(ACertificate, AIssuerCertificate, TmpResponse);
                                                            // an invalid certificate ends the check at once
                                                            if (AValidity[0].fpcOrdinal() == 2)
                                                                return;
                                                            // This is set after any response that was received
                                                            // and checked, suitable or not. The loop does not
                                                            // stop here: every OCSP entry of the certificate is
                                                            // queried unless one makes the certificate invalid.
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
                                                    // The storages are detached from the client before
                                                    // being freed, also on early return or exception, so
                                                    // the client holds no reference to freed objects.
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
                                    Attempted = true;
                                }
                            }
                            // This runs only if at least one OCSP entry was tried. A certificate
                            // with no OCSP access entry leaves validity unchanged, and Result
                            // stays false unless a local response was found.
                            if (Attempted && !Succeeded)
                            {
                                getDefaultLogger().addLogEntry("Failed to obtain an appropriate OCSP response from any of the sources");
                                // This reports the URI and client of the last entry tried.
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
                    // Releases the last reply received; this runs on every exit, including an
                    // early return.
                    byte[][] ReplyRef = new byte[1][];
                    ReplyRef[0] = Reply;
                    SBUtils.releaseArray(ReplyRef);
                }
            }
            finally
            {
                getDefaultLogger().certificateOCSPRevocationCheckEnd(ACertificate, AValidity[0], AValidityDetails[0], TSBBoolean.assign(Result));
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

}
