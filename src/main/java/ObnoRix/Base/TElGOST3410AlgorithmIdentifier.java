/*
 * Holds the three parameter-set OIDs of a GOST R 34.10 public key identifier as raw OID contents;
 * an empty array means absent. loadParameters reads them from the parameters of a decoded
 * AlgorithmIdentifier, and saveParameters writes them back as a SEQUENCE of OBJECT IDENTIFIERs.
 * assign copies them from another instance.
 */
package ObnoRix.Base;

/**
 * GOST R 34.10-94 / 34.10-2001 public key algorithm identifier with the parameters of RFC 4491 /
 * RFC 4357: SEQUENCE { publicKeyParamSet OID, digestParamSet OID, encryptionParamSet OID OPTIONAL }.
 */
public class TElGOST3410AlgorithmIdentifier extends TElAlgorithmIdentifier
{
    /**
     * All three start empty; the encryption set stays empty when the encoding has only two OIDs.
     */
    byte[] FPublicKeyParamSet;
    byte[] FDigestParamSet;
    byte[] FEncryptionParamSet;

    public TElGOST3410AlgorithmIdentifier()
    {
        super();
        FPublicKeyParamSet = SBUtils.emptyArray();
        FDigestParamSet = SBUtils.emptyArray();
        FEncryptionParamSet = SBUtils.emptyArray();
        // New identifiers default to the 2001 algorithm OID; checkAlgorithmOID accepts the 1994
        // one as well.
        setAlgorithmOID(TByteArrayConst.assign(SBConstants.SB_OID_GOST_R3410_2001));
    }

    @Override
    public void assign(TElAlgorithmIdentifier identifier)
    {
        // The base fields are copied before the type check, so a non-GOST source still overwrites
        // them before the exception is thrown.
        super.assign(identifier);
        if (!(identifier instanceof TElGOST3410AlgorithmIdentifier))
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
        TElGOST3410AlgorithmIdentifier src = (TElGOST3410AlgorithmIdentifier)identifier;
        FPublicKeyParamSet = SBUtils.cloneArray(src.FPublicKeyParamSet);
        FDigestParamSet = SBUtils.cloneArray(src.FDigestParamSet);
        FEncryptionParamSet = SBUtils.cloneArray(src.FEncryptionParamSet);
    }

    @Override
    boolean checkAlgorithmOID(byte[] oid)
    {
        return SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_1994))
            || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_2001));
    }

    @Override
    public boolean getIsPublicKeyAlgorithm()
    {
        return true;
    }

    @Override
    void loadParameters(TElASN1ConstrainedTag tag)
    {
        // Missing parameters, or ASN.1 NULL (tag 5), leave the three fields unchanged.
        if (tag.getCount() < 2 || tag.getField(1).checkType((byte)5, false))
            return;
        // Otherwise the second field must be a constructed SEQUENCE (tag 48).
        if (!tag.getField(1).checkType((byte)48, true))
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
        TElASN1ConstrainedTag params = (TElASN1ConstrainedTag)tag.getField(1);
        // Two or three elements are allowed, and each must be an OBJECT IDENTIFIER (tag 6).
        if (params.getCount() < 2 || params.getCount() > 3)
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
        for (int i = 0; i < params.getCount(); i++)
            if (!params.getField(i).checkType((byte)6, false))
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
        FPublicKeyParamSet = ((TElASN1SimpleTag)params.getField(0)).getContent();
        FDigestParamSet = ((TElASN1SimpleTag)params.getField(1)).getContent();
        // Example: a sequence of two OIDs sets the public key and digest sets and makes the
        // encryption set empty.
        FEncryptionParamSet = (params.getCount() == 3) ? ((TElASN1SimpleTag)params.getField(2)).getContent() : SBUtils.emptyArray();
    }

    @Override
    void saveParameters(TElASN1ConstrainedTag tag)
    {
        // With no public key parameter set this method appends no parameters at all.
        if ((FPublicKeyParamSet != null ? FPublicKeyParamSet.length : 0) == 0)
            return;
        TElASN1ConstrainedTag params = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
        params.setTagId((byte)48);
        byte[][] values = {FPublicKeyParamSet, FDigestParamSet, FEncryptionParamSet};
        for (int i = 0; i < 3; i++)
        {
            // Empty values are skipped, so an empty encryption set yields a two-OID sequence, the
            // short form loadParameters accepts.
            if ((values[i] != null ? values[i].length : 0) == 0)
                continue;
            TElASN1SimpleTag oidTag = (TElASN1SimpleTag)params.getField(params.addField(false));
            oidTag.setTagId((byte)6);
            oidTag.setContent(values[i]);
        }
    }

    public byte[] getPublicKeyParamSet()
    {
        // The getters return the stored arrays themselves; only the setters copy.
        return FPublicKeyParamSet;
    }

    public void setPublicKeyParamSet(byte[] value)
    {
        FPublicKeyParamSet = SBUtils.cloneArray(value);
    }

    public byte[] getDigestParamSet()
    {
        return FDigestParamSet;
    }

    public void setDigestParamSet(byte[] value)
    {
        FDigestParamSet = SBUtils.cloneArray(value);
    }

    public byte[] getEncryptionParamSet()
    {
        return FEncryptionParamSet;
    }

    public void setEncryptionParamSet(byte[] value)
    {
        FEncryptionParamSet = SBUtils.cloneArray(value);
    }
}
