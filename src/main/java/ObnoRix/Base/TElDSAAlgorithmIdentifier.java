/*
 * Represents a DSA algorithm identifier that holds the domain parameters P, Q and G as byte
 * arrays, next to the OID and numeric algorithm code kept by the base class. loadParameters reads
 * these parameters out of a parsed ASN.1 AlgorithmIdentifier, and saveParameters writes them back
 * into one. checkAlgorithmOID decides which OIDs this class accepts. The getIs methods and
 * getSignatureHashAlgorithm classify the instance only by its numeric algorithm code. The setters
 * and assign store the result of SBUtils.cloneArray, while the getters hand back the held arrays.
 */
package ObnoRix.Base;

public class TElDSAAlgorithmIdentifier extends TElAlgorithmIdentifier {

    byte[] FP;
    byte[] FQ;
    byte[] FG;

    static {
        fpc_init_typed_consts_helper();
    }

    @Override
    public void Destroy() {
        // Each field is wrapped in a one-element array so that SBUtils.releaseArray can replace it
        // by reference, and the element is read back afterwards; the base Destroy runs last, after
        // all three are released.
        byte[][] refP = {FP};
        SBUtils.releaseArray(refP);
        FP = refP[0];
        byte[][] refQ = {FQ};
        SBUtils.releaseArray(refQ);
        FQ = refQ[0];
        byte[][] refG = {FG};
        SBUtils.releaseArray(refG);
        FG = refG[0];
        super.Destroy();
    }

    public TElDSAAlgorithmIdentifier() {
        super();
        // The default state is plain DSA with code 4, which getIsPublicKeyAlgorithm treats as the
        // public-key case; the parameters stay empty until loadParameters, assign or the setters
        // fill them.
        FAlgorithmOID = TByteArrayConst.assign(SBConstants.SB_OID_DSA);
        FAlgorithm = 4;
        byte[][] refP = {FP};
        SBUtils.setLength(refP, 0);
        FP = refP[0];
        byte[][] refQ = {FQ};
        SBUtils.setLength(refQ, 0);
        FQ = refQ[0];
        byte[][] refG = {FG};
        SBUtils.setLength(refG, 0);
        FG = refG[0];
    }

    public byte[] getG() {
        return FG;
    }

    @Override
    public void assign(TElAlgorithmIdentifier Source) {
        // The base copy runs before the type check, so a Source of the wrong type has already
        // changed the inherited state by the time the exception is thrown.
        super.assign(Source);
        if (!(Source instanceof TElDSAAlgorithmIdentifier)) {
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
        }

        TElDSAAlgorithmIdentifier src = (TElDSAAlgorithmIdentifier) Source;

        FP = SBUtils.cloneArray(src.FP);
        FQ = SBUtils.cloneArray(src.FQ);
        FG = SBUtils.cloneArray(src.FG);
    }

    @Override
    void loadParameters(TElASN1ConstrainedTag tag) {
        // For the eight DSA-with-hash OIDs, a parameters field, if present, must carry tag 5
        // (ASN.1 NULL). The check reads FAlgorithmOID, so the OID must be set before this runs;
        // the plain DSA OIDs skip this test.
        if ((SBUtils.compareContent(TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA1), FAlgorithmOID) ||
                SBUtils.compareContent(TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA1_ALT), FAlgorithmOID) ||
                SBUtils.compareContent(TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA224), FAlgorithmOID) ||
                SBUtils.compareContent(TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA256), FAlgorithmOID) ||
                SBUtils.compareContent(TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA3_224_INT), FAlgorithmOID) ||
                SBUtils.compareContent(TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA3_256_INT), FAlgorithmOID) ||
                SBUtils.compareContent(TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_BLAKE2S_224_INT), FAlgorithmOID) ||
                SBUtils.compareContent(TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_BLAKE2S_256_INT), FAlgorithmOID)) &&
                tag.getCount() > 1 && (tag.getField(1).getTagId() & 0xFF) != 5) {
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
        }
        // Parameters are parsed only when the tag holds exactly two fields, the OID and one
        // parameter field, and the code is 4. A NULL in that slot is accepted and leaves P, Q and
        // G as they were.
        if (tag.getCount() == 2 && FAlgorithm == 4) {
            if (!tag.getField(1).checkType((byte) 48, true)) {
                if (!tag.getField(1).checkType((byte) 5, false)) {
                    throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                }
            } else {
                TElASN1ConstrainedTag dsaParams = (TElASN1ConstrainedTag) tag.getField(1);
                // The parameter field must be a SEQUENCE (tag 48) of exactly three INTEGERs (tag
                // 2), which are read in the order P, Q, G.
                if (dsaParams.getCount() != 3) {
                    throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                }
                if (!dsaParams.getField(0).checkType((byte) 2, false) ||
                        !dsaParams.getField(1).checkType((byte) 2, false) ||
                        !dsaParams.getField(2).checkType((byte) 2, false)) {
                    throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                }
                FP = SBAlgorithmIdentifier.readASN1TagData((TElASN1SimpleTag) dsaParams.getField(0));
                FQ = SBAlgorithmIdentifier.readASN1TagData((TElASN1SimpleTag) dsaParams.getField(1));
                FG = SBAlgorithmIdentifier.readASN1TagData((TElASN1SimpleTag) dsaParams.getField(2));
            }
        }
    }

    @Override
    void saveParameters(TElASN1ConstrainedTag tag) {
        // Parameters are written only for code 4 with all three values non-empty; otherwise the
        // tag gets no field at index 1. The new field is fetched at index 1, which assumes index 0
        // already holds the OID.
        if (FAlgorithm == 4 && ((FP != null ? FP.length : 0) > 0) &&
                ((FQ != null ? FQ.length : 0) > 0) && ((FG != null ? FG.length : 0) > 0)) {
            tag.addField(true);
            TElASN1ConstrainedTag dsaParams = (TElASN1ConstrainedTag) tag.getField(1);
            dsaParams.setTagId((byte) 48);
            dsaParams.addField(false);
            dsaParams.getField(0).setTagId((byte) 2);
            dsaParams.addField(false);
            dsaParams.getField(1).setTagId((byte) 2);
            dsaParams.addField(false);
            dsaParams.getField(2).setTagId((byte) 2);
            SBAlgorithmIdentifier.writeASN1TagData((TElASN1SimpleTag) dsaParams.getField(0), FP);
            SBAlgorithmIdentifier.writeASN1TagData((TElASN1SimpleTag) dsaParams.getField(1), FQ);
            SBAlgorithmIdentifier.writeASN1TagData((TElASN1SimpleTag) dsaParams.getField(2), FG);
        }
    }

    /**
     * Returns the held array itself, so changes made to it alter this identifier's state.
     */
    public byte[] getP() {
        return FP;
    }

    public byte[] getQ() {
        return FQ;
    }

    @Override
    boolean checkAlgorithmOID(byte[] OID) {
        // Accepts ten OIDs: the two plain DSA forms plus the eight DSA-with-hash forms that
        // loadParameters checks for NULL parameters.
        return SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA)) ||
                SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_ALT)) ||
                SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA1)) ||
                SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA1_ALT)) ||
                SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA224)) ||
                SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA256)) ||
                SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA3_224_INT)) ||
                SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA3_256_INT)) ||
                SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_BLAKE2S_224_INT)) ||
                SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_BLAKE2S_256_INT));
    }

    @Override
    public boolean getIsEncryptionAlgorithm() {
        return false;
    }

    @Override
    public boolean getIsSignatureAlgorithm() {
        // Code 4, the plain key form, is not in this set, so a default-constructed instance
        // reports false here and true from getIsPublicKeyAlgorithm.
        return getAlgorithm() == 5 ||
                getAlgorithm() == 34 ||
                getAlgorithm() == 35 ||
                getAlgorithm() == 60 ||
                getAlgorithm() == 61 ||
                getAlgorithm() == 86 ||
                getAlgorithm() == 87;
    }

    @Override
    public boolean getIsPublicKeyAlgorithm() {
        return getAlgorithm() == 4;
    }

    @Override
    public int getSignatureHashAlgorithm() {
        // maps the signature algorithm to its digest algorithm
        switch (getAlgorithm()) {
            case 34:
                return 28935;
            case 35:
                return 28932;
            case 60:
                return 28943;
            case 61:
                return 28946;
            case 86:
                return 28949;
            case 87:
                return 28950;
            // The default branch covers code 5 and any other code, including 4.
            default:
                return 28929;
        }
    }

    public final void setP(byte[] Value) {
        FP = SBUtils.cloneArray(Value);
    }

    public final void setQ(byte[] Value) {
        FQ = SBUtils.cloneArray(Value);
    }

    public final void setG(byte[] Value) {
        FG = SBUtils.cloneArray(Value);
    }

    public static void fpc_init_typed_consts_helper() {
    }

}
