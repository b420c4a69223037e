package ObnoRix.Base;

import java.util.Date;

/**
 * Validates X.509 certificates against storages of trusted, known and blocked certificates. It
 * also records the certificates, CRLs and OCSP responses used along the way, so callers can read
 * what a validation relied on.
 */
public class TElX509CertificateValidator extends TSBBaseObject
{
    protected TElJavaCertStorage FAndroidStorage;

    protected Date FCurrentValidityMoment;

    protected boolean FIgnoreSystemTrust;

    protected boolean FUseSystemStorages;

    protected ArrayList FTrustedCertificates;

    protected ArrayList FBlockedCertificates;

    protected ArrayList FKnownCertificates;

    protected TElMemoryCertStorage FChainCertificates;

    protected TElMemoryCertStorage FCachedCACertificates;

    protected TElMemoryCertStorage FUsedCertificates;

    protected TElMemoryCRLStorage FUsedCRLs;

    protected ArrayList FUsedOCSPResponses;

    protected ArrayList FCertificateRetrievers;

    protected int FCacheValidityTime;

    protected TSBX509CrossCertificationValidationStrategy FCrossCertificationValidationStrategy;

    /**
     * A CRL already in the storage, by indexOf, is not added again.
     */
    protected final void addUsedCRL(TElAbstractCRL ACRL)
    {
        if (FUsedCRLs.indexOf(ACRL) < 0)
            FUsedCRLs.add(ACRL);
    }

    /**
     * Duplicates are found with equalsTo, so a response with the same content is stored only once.
     * Stored entries are copies owned by this list, which is why clearUsedValidationInfo frees
     * them.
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
            // Storing a copy keeps the entry alive after the caller frees its own response.
            TElOCSPResponse copy = new TElOCSPResponse();
            copy.assign(AResp);
            FUsedOCSPResponses.add_2(copy);
        }
    }

    protected final void clearUsedValidationInfo()
    {
        FUsedCertificates.clear();
        FUsedCRLs.clear();
        // Each owned copy must be freed before the list is cleared, because clearing first would
        // drop the only references to them.
        for (int i = 0, stop = FUsedOCSPResponses.getCount() - 1; i <= stop; i++)
            ((TElOCSPResponse) (FUsedOCSPResponses.getItem(i))).Free();
        FUsedOCSPResponses.clear();
    }

    /**
     * This check only ever downgrades the result to cvInvalid and ORs bits into reason. It never
     * marks a certificate valid, so the caller must set the starting validity. Both bits can be
     * set together when ValidFrom is later than ValidTo.
     */
    protected final void checkValidityPeriod(TElX509Certificate cert, Date moment, TSBCertificateValidity[] validity, int[] reason)
    {
        double cv = SBUtils.dateTimeToOADate(moment);
        // A moment that converts to 0.0 counts as unset and is replaced by the current UTC time.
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
     * True as soon as any blocked storage holds a certificate that equals cert.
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
     * Returns a trusted candidate when there is one, otherwise the first candidate found, or null
     * when there are none.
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

    public static final void $findCA$1669$copyCertificates($SBCertValidator$$_fpc_nestedvars$503 nestedVars, ArrayList CertList, TElX509CACertificateList Dest, boolean trusted)
    {
        for (int i = 0, stop = CertList.getCount() - 1; i <= stop; i++)
            Dest.add((TElX509Certificate)CertList.getItem(i), trusted, true);
    }

    public static final void $findCA$1669$addCACertificates($SBCertValidator$$_fpc_nestedvars$503 nestedVars, TElCustomCertStorage where, boolean trusted)
    {
        // A self-signed certificate gets no candidates, and a null storage is skipped.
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
     * Sources are searched in a fixed order. First the given store. Next the shared cache, where
     * only entries whose cached result is clean for the current moment count. Then chain
     * certificates, trusted storages (marked trusted) and known storages. Then cached CA
     * certificates, and last the system storage, which is trusted unless system trust is ignored.
     * With strategy ordinal 3 the search stops after the first source that adds any candidate;
     * otherwise candidates from all sources are gathered.
     */
    protected final void findCA(TElCustomCertStorage store, TElX509Certificate cert, TElX509CACertificateList Result)
    {
        try
        {
            $SBCertValidator$$_fpc_nestedvars$503 nestedVars;
            nestedVars = new $SBCertValidator$$_fpc_nestedvars$503();
            nestedVars.Res = Result;
            nestedVars.Certificate = cert;
            // The caller's list is emptied first, so it holds only the results of this search.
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
                    // The cache is shared, so reads are done under its read lock, which the
                    // finally block always releases.
                    cache.beginRead();
                    try
                    {
                        cache.getIssuerCertificates(nestedVars.Certificate, onlineCericates, true);
                        for (int i = 0, stop = onlineCericates.getCount() - 1; i <= stop; i++)
                        {
                            TElX509CachedCertificate cachedCert = (TElX509CachedCertificate) (onlineCericates.getItem(i));
                            TElX509CertificateValidationResult vr = cachedCert.findResultByValidityMoment(FCurrentValidityMoment, 
                                FCacheValidityTime);
                            // Only cached certificates whose stored result has validity ordinal 0
                            // and no reason bits, within FCacheValidityTime of
                            // FCurrentValidityMoment, are taken. Otherwise a cache hit would hide
                            // a failure seen earlier.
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
                                        if (FUseSystemStorages)
                                            $findCA$1669$addCACertificates(nestedVars, FAndroidStorage, !FIgnoreSystemTrust);
                                        if (!(FCrossCertificationValidationStrategy.fpcOrdinal() == 3 && nestedVars.
                                            Res.getCount() > 0))
                                        {
                                            // Online retrieval runs only when no local source
                                            // produced a candidate, whatever the strategy.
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
                                                            // Only access descriptions with the CA issuers
                                                            // method are used. Other methods in the extension
                                                            // are ignored.
                                                            if (SBUtils.compareContent(AccDesc.getAccessMethod(), 
                                                                TByteArrayConst.assign_2(SBConstants.SB_OID_ACCESS_METHOD_CAISSUER)))
                                                            {
                                                                location = "";
                                                                TElGeneralName accessLocation = AccDesc.getAccessLocation();
                                                                if (accessLocation != null)
                                                                {
                                                                    // Case 2 turns a directory name into a
                                                                    // comma-separated DN string, and case 4 takes the
                                                                    // URI. Any other name type leaves location empty, so
                                                                    // it is logged but not fetched.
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
                                                                        // The retriever is chosen by name type and location
                                                                        // and may be null. The event below can still supply
                                                                        // one.
                                                                        TElCustomCertificateRetriever retriever = getCertificateRetriever(accessLocation.getNameType(), 
                                                                            location);
                                                                        try
                                                                        {
                                                                            // the event handler may replace the retriever
                                                                            TElCustomCertificateRetriever[] retrievers = new TElCustomCertificateRetriever[] { retriever };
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
                                                                                        // A retrieved certificate is added to the CA cache,
                                                                                        // so later searches find it in FCachedCACertificates
                                                                                        // without going online again.
                                                                                        FCachedCACertificates.add(result, false);
                                                                                        nestedVars.Res.add(result, false, true);
                                                                                    }
                                                                                }
                                                                                catch (Exception e)
                                                                                {
                                                                                    getDefaultLogger().addLogEntry("Failed to retrieve CA certificate due to exception: " + e.getMessage());
                                                                                    // The exception is swallowed unless the default
                                                                                    // handler asks for a rethrow. The loop then moves on
                                                                                    // to the next access description.
                                                                                    if (SBUtils.
                                                                                        defaultExceptionHandler(e))
                                                                                        throw e;
                                                                                }
                                                                            }
                                                                        }
                                                                        finally
                                                                        {
                                                                            if (retriever != null)
                                                                            {
                                                                                // The retriever obtained before the event is the one
                                                                                // recorded, even if the event replaced it.
                                                                                FCertificateRetrievers.add_2(retriever);
                                                                            }
                                                                        }
                                                                        if (result != null)
                                                                        {
                                                                            getDefaultLogger().addLogEntry("CA certificate (" + SBCertValidator.getCertIdentifierForLogger(result) + ") retrieved successfully from the distribution point " + location);
                                                                            triggerCACertificateRetrieved(nestedVars.Certificate, 
                                                                                accessLocation.getNameType(), location, result);
                                                                            // The first certificate retrieved successfully ends
                                                                            // the search, and the remaining access descriptions
                                                                            // are not tried.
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
            // Any throwable is passed on through rethrow$, so callers see the same failure.
            throw rethrow$(thrown);
        }
    }

    /**
     * Finds a signer by subject RDN, and also by key identifier when one is given. Sources are
     * tried in this order: the issuer list, the shared cache, chain certificates, cached CA
     * certificates, trusted storages, the system storage, then known storages. A match in the
     * chain or the CA cache ends the search before the trusted storages are consulted. trusted
     * stays false except for cache hits, trusted storages, and the system storage when its trust
     * is not ignored.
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
            // A null or empty key identifier leaves the lookup on the RDN alone.
            if ((keyIdentifier != null ? keyIdentifier.length : 0) > 0)
            {
                // also match the subject key identifier
                Lookup.setSubjectKeyIdentifier(keyIdentifier);
                Lookup.setCriteria((int)(Lookup.getCriteria() | 0x80));
                Lookup.setOptions((short)(Lookup.getOptions() | 2));
            }
            if (anIssuerList != null)
            {
                // Matches in the caller's issuer list are returned untrusted.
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
                    // Only the first cache match is examined. If its stored result is missing or
                    // not clean, the search moves on to the chain certificates instead of trying
                    // other cache entries.
                    TElX509CertificateValidationResult vr = ((TElX509CachedCertificate) (cache.getCertificate(caPos))).
                        findResultByValidityMoment(FCurrentValidityMoment, FCacheValidityTime);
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
                    if (FUseSystemStorages)
                    {
                        caPos = FAndroidStorage.findFirst(Lookup);
                        if (caPos != -1)
                        {
                            result = FAndroidStorage.getCertificate(caPos);
                            // A system storage match counts as trusted only when system trust is
                            // not ignored.
                            TSBBoolean.assign(!FIgnoreSystemTrust).fpcDeepCopy(trusted);
                            return result;
                        }
                    }
                    for (int i = 0, stop = FKnownCertificates.getCount() - 1; i <= stop; i++)
                    {
                        caPos = ((TElCustomCertStorage) (FKnownCertificates.getItem(i))).findFirst(Lookup);
                        if (caPos != -1)
                        {
                            // A known certificate is returned but never marked trusted.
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
     * This is a linear search by equals that returns the first matching index, or -1.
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

    protected final int findCertificateInCache(TElX509Certificate cert, TElMemoryCertStorage where)
    {
        int result = -1;
        where.beginRead();
        try
        {
        	// The index refers to getCertificateList and is read under the read lock. It may no
        	// longer match once the lock is released.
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

}
