/*
 * Holds the Diffie-Hellman prime p, generator g and subgroup order q as byte arrays, and moves
 * them between an ASN.1 parameter tag and these fields. loadParameters fills the three arrays from
 * a parsed algorithm identifier. saveParameters writes them back as a constructed tag of three
 * INTEGERs. The getters and setters expose the values between those calls. The constructor fixes
 * the OID to SB_OID_DH and starts all three values empty, so saveParameters writes nothing until
 * each one is set.
 */
package ObnoRix.Base;

/**
 * Diffie-Hellman (dhpublicnumber) algorithm identifier with the domain parameters of ANSI X9.42
 * (RFC 3279): SEQUENCE { p INTEGER, g INTEGER, q INTEGER, ... }. Fields after q are read over.
 */
public class TElDHAlgorithmIdentifier extends TElAlgorithmIdentifier
{
    /**
     * Raw bytes of p, g and q as read from or written to the INTEGER tags; an empty array means
     * the value is not set.
     */
    byte[] FP;
    byte[] FG;
    byte[] FQ;

    public TElDHAlgorithmIdentifier()
    {
        super();
        FP = SBUtils.emptyArray();
        FG = SBUtils.emptyArray();
        FQ = SBUtils.emptyArray();
        setAlgorithmOID(TByteArrayConst.assign(SBConstants.SB_OID_DH));
    }

    /**
     * The base class copies its part before the type check, so a source of another type is partly
     * copied into this object before the exception is raised.
     */
    @Override
    public void assign(TElAlgorithmIdentifier identifier)
    {
        super.assign(identifier);
        if (!(identifier instanceof TElDHAlgorithmIdentifier))
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
        TElDHAlgorithmIdentifier src = (TElDHAlgorithmIdentifier)identifier;
        FP = SBUtils.cloneArray(src.FP);
        FG = SBUtils.cloneArray(src.FG);
        FQ = SBUtils.cloneArray(src.FQ);
    }

    @Override
    boolean checkAlgorithmOID(byte[] oid)
    {
        return SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DH));
    }

    @Override
    public boolean getIsPublicKeyAlgorithm()
    {
        return true;
    }

    @Override
    void loadParameters(TElASN1ConstrainedTag tag)
    {
        // No parameters at all, or an ASN.1 NULL (tag 5) in their place, leave p, g and q as they
        // were.
        if (tag.getCount() < 2 || tag.getField(1).checkType((byte)5, false))
            return;
        if (!tag.getField(1).checkType((byte)48, true))
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
        TElASN1ConstrainedTag params = (TElASN1ConstrainedTag)tag.getField(1);
        // The parameters must be a SEQUENCE (tag 48) of at least three INTEGERs (tag 2); anything
        // short of that throws, and fields after the third are not examined.
        if (params.getCount() < 3 || !params.getField(0).checkType((byte)2, false)
            || !params.getField(1).checkType((byte)2, false) || !params.getField(2).checkType((byte)2, false))
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
        FP = SBAlgorithmIdentifier.readASN1TagData((TElASN1SimpleTag)params.getField(0));
        FG = SBAlgorithmIdentifier.readASN1TagData((TElASN1SimpleTag)params.getField(1));
        FQ = SBAlgorithmIdentifier.readASN1TagData((TElASN1SimpleTag)params.getField(2));
    }

    /**
     * Written only when p, g and q are all set.
     */
    @Override
    void saveParameters(TElASN1ConstrainedTag tag)
    {
        if ((FP != null ? FP.length : 0) == 0 || (FG != null ? FG.length : 0) == 0 || (FQ != null ? FQ.length : 0) == 0)
            return;
        // Adds one constructed SEQUENCE to the given tag and fills it with p, g and q in that
        // order, the order loadParameters reads them back.
        TElASN1ConstrainedTag params = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
        params.setTagId((byte)48);
        byte[][] values = {FP, FG, FQ};
        for (int i = 0; i < 3; i++)
        {
            TElASN1SimpleTag intTag = (TElASN1SimpleTag)params.getField(params.addField(false));
            intTag.setTagId((byte)2);
            SBAlgorithmIdentifier.writeASN1TagData(intTag, values[i]);
        }
    }

    public byte[] getP()
    {
        return FP;
    }

    /**
     * The setters store copies made by SBUtils.cloneArray, while the getters return the stored
     * array itself.
     */
    public void setP(byte[] value)
    {
        FP = SBUtils.cloneArray(value);
    }

    public byte[] getG()
    {
        return FG;
    }

    public void setG(byte[] value)
    {
        FG = SBUtils.cloneArray(value);
    }

    public byte[] getQ()
    {
        return FQ;
    }

    public void setQ(byte[] value)
    {
        FQ = SBUtils.cloneArray(value);
    }
}
