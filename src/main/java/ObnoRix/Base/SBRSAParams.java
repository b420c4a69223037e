/*
 * Decodes and encodes the tagged parameter fields of RSA PSS and OAEP AlgorithmIdentifiers over
 * the ASN.1 tag tree. Each read method unwraps an explicit [n] tag with inner, checks tag types
 * and OIDs, and throws EElAlgorithmIdentifierError on any mismatch. Each write method appends a
 * new [n] tag to params with addExplicit and builds the matching content beneath it. Fields land
 * in params in the order the write calls are made, so the caller fixes their order.
 */
package ObnoRix.Base;

/**
 * Reads and writes the explicitly tagged fields of the RSASSA-PSS and RSAES-OAEP parameters
 * (RFC 4055): hash AlgorithmIdentifiers, MGF1 with its hash, INTEGERs and the pSpecified label.
 */
final class SBRSAParams
{
    /**
     * The single element inside an explicit [n] tag.
     */
    static final TElASN1CustomTag inner(TElASN1CustomTag field)
    {
        // Rejects a primitive tag as well as an empty or multi-element one, so getField(0) below
        // has exactly the one wrapped element.
        if (!(field instanceof TElASN1ConstrainedTag) || ((TElASN1ConstrainedTag)field).getCount() != 1)
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
        return ((TElASN1ConstrainedTag)field).getField(0);
    }

    /**
     * The OID of an AlgorithmIdentifier SEQUENCE.
     */
    static final byte[] algorithmOID(TElASN1CustomTag algId)
    {
        // 48 is the SEQUENCE tag and 6 the OBJECT IDENTIFIER tag; short-circuiting keeps the casts
        // from running until the SEQUENCE check has passed.
        if (!algId.checkType((byte)48, true) || ((TElASN1ConstrainedTag)algId).getCount() < 1
            || !((TElASN1ConstrainedTag)algId).getField(0).checkType((byte)6, false))
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
        return ((TElASN1SimpleTag)((TElASN1ConstrainedTag)algId).getField(0)).getContent();
    }

    static final int hashByOID(byte[] oid)
    {
        int alg = SBConstants.getHashAlgorithmByOID(oid);
        // 32767 is what the lookup returns for an OID it does not know; it is turned into an
        // error, so callers never receive it as an algorithm.
        if (alg == 32767)
            throw new EElAlgorithmIdentifierError("Unsupported hash algorithm");
        return alg;
    }

    static final int readHashAlgorithm(TElASN1CustomTag field)
    {
        // Only the OID is read, so hash parameters that are absent or NULL are both accepted.
        return hashByOID(algorithmOID(inner(field)));
    }

    /**
     * The mask generation function (MGF1, as SB_CERT_MGF1) and the hash its parameters name.
     */
    static final int[] readMGF(TElASN1CustomTag field)
    {
        TElASN1CustomTag mgf = inner(field);
        int mgfAlgorithm = SBConstants.getAlgorithmByOID(algorithmOID(mgf), false);
        // Only MGF1 is accepted, and its SEQUENCE must hold exactly the OID and the hash
        // AlgorithmIdentifier found in field 1.
        if (mgfAlgorithm != SBConstants.SB_CERT_MGF1 || ((TElASN1ConstrainedTag)mgf).getCount() != 2)
            throw new EElAlgorithmIdentifierError("Unsupported mask generation function");
        // Element 0 is the MGF algorithm and element 1 its hash, the same pair writeMGF takes.
        return new int[] {mgfAlgorithm, hashByOID(algorithmOID(((TElASN1ConstrainedTag)mgf).getField(1)))};
    }

    static final int readInteger(TElASN1CustomTag field)
    {
        TElASN1CustomTag value = inner(field);
        if (!value.checkType((byte)2, false))
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
        byte[] b = SBAlgorithmIdentifier.readASN1TagData((TElASN1SimpleTag)value);
        // Accumulates the content bytes big-endian: {0x01, 0x00} gives 256 and {0x00, 0x80} gives
        // 128, while null or empty data yields 0.
        int result = 0;
        for (int i = 0; i < (b != null ? b.length : 0); i++)
            result = (result << 8) | (b[i] & 0xFF);
        return result;
    }

    /**
     * The label of pSpecified.
     */
    static final byte[] readLabel(TElASN1CustomTag field)
    {
        TElASN1CustomTag src = inner(field);
        if (!SBUtils.compareContent(algorithmOID(src), TByteArrayConst.assign_2(SBConstants.SB_OID_OAEP_SRC_SPECIFIED)))
            throw new EElAlgorithmIdentifierError("Unsupported label source");
        // A pSpecified SEQUENCE holding only its OID means an empty label.
        if (((TElASN1ConstrainedTag)src).getCount() < 2)
            return SBUtils.emptyArray();
        TElASN1CustomTag label = ((TElASN1ConstrainedTag)src).getField(1);
        if (!label.checkType((byte)4, false))
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
        return ((TElASN1SimpleTag)label).getContent();
    }

    /**
     * Adds an explicit [n] field to params and returns it.
     */
    static final TElASN1ConstrainedTag addExplicit(TElASN1ConstrainedTag params, byte tagId)
    {
        TElASN1ConstrainedTag field = (TElASN1ConstrainedTag)params.getField(params.addField(true));
        field.setTagId(tagId);
        return field;
    }

    /**
     * Adds SEQUENCE { OID, NULL } to parent.
     */
    static final TElASN1ConstrainedTag addAlgorithm(TElASN1ConstrainedTag parent, byte[] oid, boolean nullParams)
    {
        TElASN1ConstrainedTag algId = (TElASN1ConstrainedTag)parent.getField(parent.addField(true));
        algId.setTagId((byte)48);
        TElASN1SimpleTag oidTag = (TElASN1SimpleTag)algId.getField(algId.addField(false));
        oidTag.setTagId((byte)6);
        oidTag.setContent(oid);
        // Hash AlgorithmIdentifiers pass true to get explicit NULL parameters; writeMGF and
        // writeLabel pass false because they append their own parameter after the OID.
        if (nullParams)
            algId.getField(algId.addField(false)).setTagId((byte)5);
        return algId;
    }

    static final void writeHashAlgorithm(TElASN1ConstrainedTag params, byte tagId, int hashAlgorithm)
    {
        addAlgorithm(addExplicit(params, tagId), SBConstants.getOIDByHashAlgorithm(hashAlgorithm), true);
    }

    static final void writeMGF(TElASN1ConstrainedTag params, byte tagId, int mgf, int mgfHashAlgorithm)
    {
        // Builds [n] { SEQUENCE { MGF OID, SEQUENCE { hash OID, NULL } } }, the two-field shape
        // readMGF checks for.
        TElASN1ConstrainedTag mgfId = addAlgorithm(addExplicit(params, tagId), SBConstants.getOIDByAlgorithm(mgf), false);
        addAlgorithm(mgfId, SBConstants.getOIDByHashAlgorithm(mgfHashAlgorithm), true);
    }

    static final void writeInteger(TElASN1ConstrainedTag params, byte tagId, int value)
    {
        TElASN1ConstrainedTag field = addExplicit(params, tagId);
        TElASN1SimpleTag intTag = (TElASN1SimpleTag)field.getField(field.addField(false));
        intTag.setTagId((byte)2);
        // toByteArray gives minimal two's complement, e.g. 20 becomes {0x14} and 128 becomes
        // {0x00, 0x80}, so positive values keep the sign byte a DER INTEGER needs.
        intTag.setContent(java.math.BigInteger.valueOf(value).toByteArray());
    }

    static final void writeLabel(TElASN1ConstrainedTag params, byte tagId, byte[] label)
    {
        // Produces [n] { SEQUENCE { pSpecified OID, OCTET STRING label } }; the OCTET STRING is
        // always written here, while readLabel also accepts it missing.
        TElASN1ConstrainedTag src = addAlgorithm(addExplicit(params, tagId), TByteArrayConst.assign(SBConstants.SB_OID_OAEP_SRC_SPECIFIED), false);
        TElASN1SimpleTag labelTag = (TElASN1SimpleTag)src.getField(src.addField(false));
        labelTag.setTagId((byte)4);
        labelTag.setContent(label);
    }
}
