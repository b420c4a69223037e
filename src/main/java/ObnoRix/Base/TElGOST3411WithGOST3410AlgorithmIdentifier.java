/*
 * Signature identifier for GOST R 34.11-94 hashing with GOST R 34.10 signing. It accepts either
 * signature OID, reports the GOST R 34.11-94 hash, and takes no parameter values.
 */
package ObnoRix.Base;

/**
 * Signature algorithm identifier GOST R 34.11-94 with GOST R 34.10-94 / 34.10-2001 (RFC 4491);
 * its parameters are absent or NULL.
 */
public class TElGOST3411WithGOST3410AlgorithmIdentifier extends TElAlgorithmIdentifier
{
    public TElGOST3411WithGOST3410AlgorithmIdentifier()
    {
        super();
        // New identifiers default to the 2001 OID.
        setAlgorithmOID(TByteArrayConst.assign(SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001));
    }

    @Override
    boolean checkAlgorithmOID(byte[] oid)
    {
        return SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994))
            || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001));
    }

    @Override
    public boolean getIsSignatureAlgorithm()
    {
        return true;
    }

    @Override
    public int getSignatureHashAlgorithm()
    {
        return SBConstants.SB_ALGORITHM_DGST_GOST_R3411_1994;
    }

    @Override
    void loadParameters(TElASN1ConstrainedTag tag)
    {
        // When exactly two fields are present, the second must be ASN.1 NULL (tag 5); with no
        // parameters the check passes, and other field counts are not checked here.
        if (tag.getCount() == 2 && !tag.getField(1).checkType((byte)5, false))
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
    }
}
