/*
 * Reads one OCSP SingleResponse out of parsed ASN.1 tags and matches it against certificates.
 * loadFromTag must run first: until then the fields hold their initial values (the initial hash
 * algorithm value, empty hashes and serial, epoch dates), so matching against a fresh object
 * compares against empty arrays. Both matching methods check the serial first, then hash the
 * issuer with the algorithm named in the response and compare the result with the stored CertID
 * hashes. The getters return the parsed status and times.
 */
package ObnoRix.Base;

import java.util.Date;

/**
 * One SingleResponse of an OCSP basic response (RFC 6960, 4.2.1): the CertID it answers for,
 * the certificate status (0 good, 1 revoked, 2 unknown), the revocation time, and
 * thisUpdate / nextUpdate.
 */
public class TElOCSPSingleResponse extends TSBBaseObject
{
    protected int FHashAlgorithm = 32767;
    protected byte[] FIssuerNameHash = SBUtils.emptyArray();
    protected byte[] FIssuerKeyHash = SBUtils.emptyArray();
    protected byte[] FSerialNumber = SBUtils.emptyArray();
    protected int FCertStatus;
    protected Date FRevocationTime = new Date(0);
    protected Date FThisUpdate = new Date(0);
    protected Date FNextUpdate = new Date(0);

    public TElOCSPSingleResponse()
    {
        super();
    }

    /**
     * The tag must be a primitive GeneralizedTime (universal tag 0x18), or the response is
     * rejected; the cast to a simple tag relies on that check.
     */
    protected static Date readTime(TElASN1CustomTag tag)
    {
        if (!tag.checkType((byte)0x18, false))
            throw new EElOCSPError("Invalid OCSP response");
        return SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)tag).getContent()));
    }

    /**
     * Expects the fields certID, certStatus and thisUpdate in that order, and throws on fewer than
     * three. Fields assigned before a later check fails keep their new values.
     */
    public final void loadFromTag(TElASN1ConstrainedTag tag)
    {
        if (tag.getCount() < 3 || !tag.getField(0).checkType((byte)0x30, true))
            throw new EElOCSPError("Invalid OCSP response");
        TElASN1ConstrainedTag certID = (TElASN1ConstrainedTag)tag.getField(0);
        // CertID needs exactly four fields: the algorithm sequence, two OCTET STRINGs for the name
        // and key hashes, and the INTEGER serial.
        if (certID.getCount() != 4 || !certID.getField(0).checkType((byte)0x30, true)
            || !certID.getField(1).checkType((byte)0x04, false) || !certID.getField(2).checkType((byte)0x04, false)
            || !certID.getField(3).checkType((byte)0x02, false))
            throw new EElOCSPError("Invalid OCSP response");
        TElASN1ConstrainedTag alg = (TElASN1ConstrainedTag)certID.getField(0);
        // Only the OID is read; any algorithm parameters after it are ignored.
        if (alg.getCount() < 1 || !alg.getField(0).checkType((byte)0x06, false))
            throw new EElOCSPError("Invalid OCSP response");
        FHashAlgorithm = SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag)alg.getField(0)).getContent());
        FIssuerNameHash = ((TElASN1SimpleTag)certID.getField(1)).getContent();
        FIssuerKeyHash = ((TElASN1SimpleTag)certID.getField(2)).getContent();
        FSerialNumber = ((TElASN1SimpleTag)certID.getField(3)).getContent();

        // certStatus is a context-tagged choice: primitive [0] means good (0), constructed [1]
        // means revoked (1) and carries the revocation time first, primitive [2] means unknown
        // (2). For example, tag 0xA1 gives status 1; any other tag throws.
        TElASN1CustomTag status = tag.getField(1);
        if (status.checkType((byte)0x80, false))
            FCertStatus = 0;
        else if (status.checkType((byte)0xA1, true))
        {
            FCertStatus = 1;
            TElASN1ConstrainedTag revoked = (TElASN1ConstrainedTag)status;
            if (revoked.getCount() < 1)
                throw new EElOCSPError("Invalid OCSP response");
            FRevocationTime = readTime(revoked.getField(0));
        }
        else if (status.checkType((byte)0x82, false))
            FCertStatus = 2;
        else
            throw new EElOCSPError("Invalid OCSP response");

        FThisUpdate = readTime(tag.getField(2));
        // From index 3 on, only a constructed [0] holding exactly one field sets nextUpdate; the
        // last such field wins. Other tags are skipped, and without one nextUpdate keeps its
        // earlier value.
        for (int i = 3; i < tag.getCount(); i++)
        {
            TElASN1CustomTag f = tag.getField(i);
            if (f.checkType((byte)0xA0, true) && ((TElASN1ConstrainedTag)f).getCount() == 1)
                FNextUpdate = readTime(((TElASN1ConstrainedTag)f).getField(0));
        }
    }

    /**
     * True when this response is for cert issued by issuer: same serial, and the issuer name and
     * key hashes computed with this response's hash algorithm agree.
     */
    public final boolean certMatches(TElX509Certificate cert, TElX509Certificate issuer)
    {
        if (!SBX509.serialNumberCorresponds(cert, FSerialNumber))
            return false;
        byte[][] nameHash = new byte[1][];
        byte[][] keyHash = new byte[1][];
        SBOCSPClient.getOCSPCertID(cert, issuer, FHashAlgorithm, nameHash, keyHash);
        if (!SBUtils.compareContent(nameHash[0], FIssuerNameHash))
            return false;
        // With a null issuer only the name hash is compared.
        return issuer == null || SBUtils.compareContent(keyHash[0], FIssuerKeyHash);
    }

    /**
     * As certMatches, for a certificate named by its issuer and serial number.
     */
    public final boolean signerMatches(TElPKCS7Issuer signer, TElX509Certificate issuer)
    {
        // Unlike certMatches, the serial here is compared byte for byte.
        if (!SBUtils.compareContent(signer.getSerialNumber(), FSerialNumber))
            return false;
        byte[][] nameHash = new byte[1][];
        byte[][] keyHash = new byte[1][];
        SBOCSPClient.getOCSPCertID(signer, issuer, FHashAlgorithm, nameHash, keyHash);
        if (!SBUtils.compareContent(nameHash[0], FIssuerNameHash))
            return false;
        return issuer == null || SBUtils.compareContent(keyHash[0], FIssuerKeyHash);
    }

    public int getCertStatus()
    {
        return FCertStatus;
    }

    public Date getRevocationTime()
    {
        return FRevocationTime;
    }

    public Date getThisUpdate()
    {
        return FThisUpdate;
    }

    public Date getNextUpdate()
    {
        return FNextUpdate;
    }
}
