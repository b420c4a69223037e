/*
 * Holds the PSS hash, mask generation function and its hash, salt size and trailer field, and
 * converts them to and from the ASN.1 parameters of an AlgorithmIdentifier. loadParameters first
 * resets every field, then reads the tagged fields. saveParameters always adds a SEQUENCE, and
 * getSignatureHashAlgorithm reports the stored hash field.
 */
package ObnoRix.Base;

/**
 * RSASSA-PSS algorithm identifier with its parameters (RFC 4055): hash algorithm [0], mask
 * generation function [1] (MGF1 over a hash), salt length [2] and trailer field [3]. Absent
 * fields take the defaults SHA-1, MGF1 with SHA-1, 20 and 1, and fields equal to them are not
 * written.
 */
public class TElRSAPSSAlgorithmIdentifier extends TElAlgorithmIdentifier
{
    int FHashAlgorithm;
    int FMGF;
    int FMGFHashAlgorithm;
    int FSaltSize;
    int FTrailerField;

    public TElRSAPSSAlgorithmIdentifier()
    {
        super();
        // 28929 is the default hash value, repeated in loadParameters and saveParameters; the
        // three places must stay equal for defaults to be restored and omitted consistently.
        FHashAlgorithm = 28929;
        FMGF = SBConstants.SB_CERT_MGF1;
        FMGFHashAlgorithm = 28929;
        FSaltSize = 20;
        FTrailerField = 1;
        setAlgorithmOID(TByteArrayConst.assign(SBConstants.SB_OID_RSAPSS));
    }

    @Override
    public void assign(TElAlgorithmIdentifier identifier)
    {
        // The base part is copied before the type check, so a non-PSS identifier throws with this
        // object's base fields already overwritten.
        super.assign(identifier);
        if (!(identifier instanceof TElRSAPSSAlgorithmIdentifier))
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
        TElRSAPSSAlgorithmIdentifier src = (TElRSAPSSAlgorithmIdentifier)identifier;
        FHashAlgorithm = src.FHashAlgorithm;
        FMGF = src.FMGF;
        FMGFHashAlgorithm = src.FMGFHashAlgorithm;
        FSaltSize = src.FSaltSize;
        FTrailerField = src.FTrailerField;
    }

    @Override
    boolean checkAlgorithmOID(byte[] oid)
    {
        // Only the exact RSASSA-PSS OID is accepted.
        return SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAPSS));
    }

    @Override
    public boolean getIsSignatureAlgorithm()
    {
        return true;
    }

    @Override
    public int getSignatureHashAlgorithm()
    {
        // The value comes from the [0] field rather than from the OID, so a loaded non-default
        // hash is what callers get here.
        return FHashAlgorithm;
    }

    @Override
    void loadParameters(TElASN1ConstrainedTag tag)
    {
        // Every field is reset first, so a field missing from this encoding never keeps a value
        // from an earlier load or setter.
        FHashAlgorithm = 28929;
        FMGF = SBConstants.SB_CERT_MGF1;
        FMGFHashAlgorithm = 28929;
        FSaltSize = 20;
        FTrailerField = 1;
        // Field 0 is the OID. With no second field, or an ASN.1 NULL (tag 5) there, all defaults
        // stand.
        if (tag.getCount() < 2 || tag.getField(1).checkType((byte)5, false))
            return;
        // Parameters that are not a SEQUENCE (tag 48) are rejected.
        if (!tag.getField(1).checkType((byte)48, true))
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
        TElASN1ConstrainedTag params = (TElASN1ConstrainedTag)tag.getField(1);
        // Fields may appear in any order. A repeated tag overwrites the earlier value, and any tag
        // outside [0] to [3] throws.
        for (int i = 0; i < params.getCount(); i++)
        {
            TElASN1CustomTag field = params.getField(i);
            if (field.checkType((byte)0xA0, true))
                FHashAlgorithm = SBRSAParams.readHashAlgorithm(field);
            else if (field.checkType((byte)0xA1, true))
            {
                // readMGF yields the function at index 0 and its hash at index 1.
                int[] mgf = SBRSAParams.readMGF(field);
                FMGF = mgf[0];
                FMGFHashAlgorithm = mgf[1];
            }
            else if (field.checkType((byte)0xA2, true))
                FSaltSize = SBRSAParams.readInteger(field);
            else if (field.checkType((byte)0xA3, true))
                FTrailerField = SBRSAParams.readInteger(field);
            else
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
        }
    }

    @Override
    void saveParameters(TElASN1ConstrainedTag tag)
    {
        // The SEQUENCE is always added; with all defaults, such as hash 28929 and salt size 20, it
        // stays empty.
        int idx = tag.addField(true);
        TElASN1ConstrainedTag params = (TElASN1ConstrainedTag)tag.getField(idx);
        params.setTagId((byte)48);
        if (FHashAlgorithm != 28929)
            SBRSAParams.writeHashAlgorithm(params, (byte)0xA0, FHashAlgorithm);
        if (FMGF != SBConstants.SB_CERT_MGF1 || FMGFHashAlgorithm != 28929)
            SBRSAParams.writeMGF(params, (byte)0xA1, FMGF, FMGFHashAlgorithm);
        // Example: salt size 32 with every other field at its default writes a SEQUENCE holding
        // only [2] with the value 32.
        if (FSaltSize != 20)
            SBRSAParams.writeInteger(params, (byte)0xA2, FSaltSize);
        // The trailer field is written only when it is not 1.
        if (FTrailerField != 1)
            SBRSAParams.writeInteger(params, (byte)0xA3, FTrailerField);
    }

    public int getHashAlgorithm()
    {
        return FHashAlgorithm;
    }

    public void setHashAlgorithm(int value)
    {
        FHashAlgorithm = value;
    }

    public int getMGF()
    {
        return FMGF;
    }

    public void setMGF(int value)
    {
        FMGF = value;
    }

    public void setMGFHashAlgorithm(int value)
    {
        FMGFHashAlgorithm = value;
    }

    public int getSaltSize()
    {
        return FSaltSize;
    }

    public void setSaltSize(int value)
    {
        FSaltSize = value;
    }

    public int getTrailerField()
    {
        return FTrailerField;
    }

    public void setTrailerField(int value)
    {
        FTrailerField = value;
    }
}
