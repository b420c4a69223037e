/*
 * Identifies RSA algorithms and keeps a hash algorithm code in step with the base class's
 * algorithm code. setAlgorithmOID lets the base class resolve the OID, then maps the resulting
 * algorithm code to a hash code stored in FHashAlgorithm. setHashAlgorithm runs the same table the
 * other way and writes the algorithm code back. checkAlgorithmOID decides which OIDs the class
 * accepts, loadParameters validates the parameter fields of an encoded identifier, and assign
 * copies the hash code from another RSA identifier. 32767 is the fallback hash code whenever no
 * table entry matches.
 */
package ObnoRix.Base;

public class TElRSAAlgorithmIdentifier extends TElAlgorithmIdentifier
{
    /**
     * Hash code paired with the current algorithm code; written by setAlgorithmOID,
     * setHashAlgorithm and assign, and read back unchanged by getHashAlgorithm.
     */
    int FHashAlgorithm;
    @Override
    public void assign(TElAlgorithmIdentifier identifier)
                        {
        // The base state is copied before the type check, so a non-RSA argument has already
        // overwritten the base fields when the error is thrown.
        super.assign(identifier);
        if (!(identifier instanceof TElRSAAlgorithmIdentifier)) throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
        FHashAlgorithm = ((TElRSAAlgorithmIdentifier)(identifier)).FHashAlgorithm;
    }
    
    public TElRSAAlgorithmIdentifier()
    {
        super();
        // Goes through the overridden setAlgorithmOID, so FHashAlgorithm is filled from the
        // mapping table rather than left at its Java default of 0.
        this.setAlgorithmOID(TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION));
    }
    
    @Override
    void loadParameters(TElASN1ConstrainedTag tag)
                        {
        // Accepts a tag with exactly one field, or a tag with at most two fields whose second
        // field (index 1) has ASN.1 type 5 (NULL) or 2 (INTEGER). A three-field tag, or a
        // two-field tag with any other second type, raises the error.
        if (!((tag.getCount() == 1) || (tag.getCount() <= 2) && (tag.getField(1).checkType((byte)5, false) || tag.getField(1).checkType((byte)2, false)))) throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
    }
    
    @Override
    public boolean getIsSignatureAlgorithm()
    {
        boolean result;
        result = true;
        return result;
    }
    
    @Override
    public boolean getIsEncryptionAlgorithm()
    {
        boolean result;
        result = true;
        return result;
    }
    
    @Override
    public boolean getIsPublicKeyAlgorithm()
    {
        boolean result;
        // True only when the base class resolved the algorithm code to 0; hash-specific codes such
        // as 2 or 48 yield false.
        result = this.getAlgorithm() == 0;
        return result;
    }
    
    public int getHashAlgorithm()
    {
        // Returns the stored code without re-deriving it from the OID, so a value copied in by
        // assign is reported as is.
        int result;
        result = FHashAlgorithm;
        return result;
    }
    
    @Override
    public int getSignatureHashAlgorithm()
    {
        // Delegates to getHashAlgorithm, so the signature hash is the same FHashAlgorithm value
        // derived from the OID.
        int result;
        result = this.getHashAlgorithm();
        return result;
    }
    
    @Override
    boolean checkAlgorithmOID(byte[] oid)
    {
        boolean result;
        // Returns true when oid has the same content as any entry in this list of RSA encryption
        // and RSA-with-hash OIDs. The comparisons stop at the first match, and an unlisted OID
        // gives false.
        result = SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_RSAENCRYPTION))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_EA_RSA))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_MD2_RSAENCRYPTION))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_MD5_RSAENCRYPTION))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION2))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSA))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_SHA224_RSAENCRYPTION))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_SHA256_RSAENCRYPTION))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_SHA384_RSAENCRYPTION))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_SHA512_RSAENCRYPTION))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_224_RSAENCRYPTION_INT))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_256_RSAENCRYPTION_INT))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_384_RSAENCRYPTION_INT))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_512_RSAENCRYPTION_INT))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_128_RSAENCRYPTION_INT))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_160_RSAENCRYPTION_INT))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_224_RSAENCRYPTION_INT))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_256_RSAENCRYPTION_INT))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_160_RSAENCRYPTION_INT))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_256_RSAENCRYPTION_INT))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_384_RSAENCRYPTION_INT))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_512_RSAENCRYPTION_INT))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_RSASIGNATURE_RIPEMD160))
         || SBUtils.compareContent(oid,TByteArrayConst.assign_2(SBConstants.SB_OID_MD5));
        return result;
    }
    
    @Override
    public void setAlgorithmOID(byte[] value)
    {
        // The base class resolves the OID first, so getAlgorithm below already reflects the new
        // value.
        super.setAlgorithmOID(value);
        int alg;
        alg = this.getAlgorithm();
        // Negative algorithm codes and codes absent from the table both fall to 32767. For
        // example, code 2 gives 28930 and code 48 gives 28943, while code 0 also gives 32767.
        if (alg >= 0)
            switch (alg)
            {
                case 0 :
                    FHashAlgorithm = 32767;
                break;
                case 1 :
                    FHashAlgorithm = 28931;
                break;
                case 2 :
                    FHashAlgorithm = 28930;
                break;
                case 3 :
                    FHashAlgorithm = 28929;
                break;
                case 7 :
                    FHashAlgorithm = 28935;
                break;
                case 8 :
                    FHashAlgorithm = 28932;
                break;
                case 9 :
                    FHashAlgorithm = 28933;
                break;
                case 10 :
                    FHashAlgorithm = 28934;
                break;
                case 13 :
                    FHashAlgorithm = 28937;
                break;
                case 48 :
                    FHashAlgorithm = 28943;
                break;
                case 49 :
                    FHashAlgorithm = 28946;
                break;
                case 50 :
                    FHashAlgorithm = 28944;
                break;
                case 51 :
                    FHashAlgorithm = 28945;
                break;
                case 62 :
                    FHashAlgorithm = 28947;
                break;
                case 63 :
                    FHashAlgorithm = 28948;
                break;
                case 64 :
                    FHashAlgorithm = 28949;
                break;
                case 65 :
                    FHashAlgorithm = 28950;
                break;
                case 66 :
                    FHashAlgorithm = 28951;
                break;
                case 67 :
                    FHashAlgorithm = 28952;
                break;
                case 68 :
                    FHashAlgorithm = 28953;
                break;
                case 69 :
                    FHashAlgorithm = 28954;
                break;
                default :
                    FHashAlgorithm = 32767;
            }
        else
        FHashAlgorithm = 32767;
    }
    
    public final void setHashAlgorithm(int value)
    {
        // The value is stored first and is replaced by 32767 only when it matches no table entry.
        FHashAlgorithm = value;
        // Inverse of the table in setAlgorithmOID: 28930 sets algorithm 2, which setAlgorithmOID
        // maps back to 28930. Values below 28929 and gaps inside the range, such as 28936 or
        // 28938, reset the hash to 32767 and the algorithm to 0.
        if (FHashAlgorithm>=28929 )
            switch (FHashAlgorithm)
            {
                case 28929 :
                    this.setAlgorithm(3);
                break;
                case 28930 :
                    this.setAlgorithm(2);
                break;
                case 28931 :
                    this.setAlgorithm(1);
                break;
                case 28932 :
                    this.setAlgorithm(8);
                break;
                case 28933 :
                    this.setAlgorithm(9);
                break;
                case 28934 :
                    this.setAlgorithm(10);
                break;
                case 28935 :
                    this.setAlgorithm(7);
                break;
                case 28937 :
                    this.setAlgorithm(13);
                break;
                case 28943 :
                    this.setAlgorithm(48);
                break;
                case 28944 :
                    this.setAlgorithm(50);
                break;
                case 28945 :
                    this.setAlgorithm(51);
                break;
                case 28946 :
                    this.setAlgorithm(49);
                break;
                case 28947 :
                    this.setAlgorithm(62);
                break;
                case 28948 :
                    this.setAlgorithm(63);
                break;
                case 28949 :
                    this.setAlgorithm(64);
                break;
                case 28950 :
                    this.setAlgorithm(65);
                break;
                case 28951 :
                    this.setAlgorithm(66);
                break;
                case 28952 :
                    this.setAlgorithm(67);
                break;
                case 28953 :
                    this.setAlgorithm(68);
                break;
                case 28954 :
                    this.setAlgorithm(69);
                break;
                default :
                    FHashAlgorithm = 32767;
                    this.setAlgorithm(0);
            }
        else
        {
            FHashAlgorithm = 32767;
            this.setAlgorithm(0);
        }
    }
    
    static
{
        // Calls an empty helper, so class loading does nothing beyond running it.
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper(){
    }
}
