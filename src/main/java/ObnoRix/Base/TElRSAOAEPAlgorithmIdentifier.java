/*
 * Holds the OAEP hash, mask generation function, its hash and a text label, and converts them to
 * and from the ASN.1 parameters of an AlgorithmIdentifier. loadParameters resets every field to
 * its default before reading the tagged fields. saveParameters always adds a parameters SEQUENCE
 * and writes a field only when it differs from that default.
 */
package ObnoRix.Base;

/**
 * RSAES-OAEP algorithm identifier with its parameters (RFC 4055): hash function [0], mask
 * generation function [1] (MGF1 over a hash) and the label source [2] (pSpecified with the label
 * as an OCTET STRING). Absent fields take the defaults SHA-1, MGF1 with SHA-1 and an empty label.
 */
public class TElRSAOAEPAlgorithmIdentifier extends TElAlgorithmIdentifier
{
    int FHashAlgorithm;
    int FMGF;
    int FMGFHashAlgorithm;
    String FStrLabel;

    public TElRSAOAEPAlgorithmIdentifier()
    {
        super();
        // 28929 is the default hash value; loadParameters restores it and saveParameters compares
        // against it, so all three places must agree for defaults to be omitted and restored
        // consistently.
        FHashAlgorithm = 28929;
        FMGF = SBConstants.SB_CERT_MGF1;
        FMGFHashAlgorithm = 28929;
        FStrLabel = "";
        setAlgorithmOID(TByteArrayConst.assign(SBConstants.SB_OID_RSAOAEP));
    }

    @Override
    public void assign(TElAlgorithmIdentifier identifier)
    {
        // The base fields are copied before the type check, so a wrong identifier type throws
        // after this object's base part has already changed.
        super.assign(identifier);
        if (!(identifier instanceof TElRSAOAEPAlgorithmIdentifier))
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
        TElRSAOAEPAlgorithmIdentifier src = (TElRSAOAEPAlgorithmIdentifier)identifier;
        FHashAlgorithm = src.FHashAlgorithm;
        FMGF = src.FMGF;
        FMGFHashAlgorithm = src.FMGFHashAlgorithm;
        FStrLabel = src.FStrLabel;
    }

    @Override
    boolean checkAlgorithmOID(byte[] oid)
    {
        // Only the exact RSAES-OAEP OID is accepted.
        return SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAOAEP));
    }

    @Override
    public boolean getIsEncryptionAlgorithm()
    {
        return true;
    }

    @Override
    void loadParameters(TElASN1ConstrainedTag tag)
    {
        // Defaults are restored first, so fields absent from the encoding do not keep values from
        // an earlier load.
        FHashAlgorithm = 28929;
        FMGF = SBConstants.SB_CERT_MGF1;
        FMGFHashAlgorithm = 28929;
        FStrLabel = "";
        // Field 0 is the OID. With no second field, or an ASN.1 NULL (tag 5) in its place, the
        // defaults stand.
        if (tag.getCount() < 2 || tag.getField(1).checkType((byte)5, false))
            return;
        // Parameters that are anything other than a SEQUENCE (tag 48) are rejected.
        if (!tag.getField(1).checkType((byte)48, true))
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
        TElASN1ConstrainedTag params = (TElASN1ConstrainedTag)tag.getField(1);
        // The tagged fields may come in any order. A repeated tag overwrites the earlier value,
        // and an unknown tag throws.
        for (int i = 0; i < params.getCount(); i++)
        {
            TElASN1CustomTag field = params.getField(i);
            if (field.checkType((byte)0xA0, true))
                FHashAlgorithm = SBRSAParams.readHashAlgorithm(field);
            else if (field.checkType((byte)0xA1, true))
            {
                // readMGF returns the function at index 0 and its hash at index 1.
                int[] mgf = SBRSAParams.readMGF(field);
                FMGF = mgf[0];
                FMGFHashAlgorithm = mgf[1];
            }
            else if (field.checkType((byte)0xA2, true))
                FStrLabel = SBUtils.stringOfBytes(SBRSAParams.readLabel(field));
            else
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
        }
    }

    @Override
    void saveParameters(TElASN1ConstrainedTag tag)
    {
        // The SEQUENCE is added even when every field is default, which gives an empty SEQUENCE
        // rather than NULL or no parameters.
        int idx = tag.addField(true);
        TElASN1ConstrainedTag params = (TElASN1ConstrainedTag)tag.getField(idx);
        params.setTagId((byte)48);
        if (FHashAlgorithm != 28929)
            SBRSAParams.writeHashAlgorithm(params, (byte)0xA0, FHashAlgorithm);
        if (FMGF != SBConstants.SB_CERT_MGF1 || FMGFHashAlgorithm != 28929)
            SBRSAParams.writeMGF(params, (byte)0xA1, FMGF, FMGFHashAlgorithm);
        // A null label counts as empty, so neither null nor an empty string writes a [2] field.
        if ((FStrLabel != null ? FStrLabel.length() : 0) > 0)
            SBRSAParams.writeLabel(params, (byte)0xA2, SBUtils.bytesOfString(FStrLabel));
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

    public String getStrLabel()
    {
        return FStrLabel;
    }

    public void setStrLabel(String value)
    {
        FStrLabel = value;
    }
}
