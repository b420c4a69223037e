/*
 * Defines the abstract key type that crypto providers implement: subclasses supply generation,
 * import and export, property and state operations, while this base class keeps the owning
 * provider and a copy of its unique ID taken at construction. It also supplies a shared,
 * length-prefixed and SHA-256-checksummed format for public key material. internalExportPublic
 * writes that format, and internalImportPublic parses and validates it, adding per-algorithm
 * length rules on top. The static create routes construction through a procedure-variable wrapper
 * bound by name to create__fpcvirtualclassmethod__.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public abstract class TElCustomCryptoKey extends TSBBaseObject
{
    /**
     * Provider passed to the constructor; getCryptoProvider returns it unchanged.
     */
    protected TElCustomCryptoProvider FCryptoProvider;

    /**
     * Set from the provider's FUniqueID through SBUtils.cloneArray when built with a provider;
     * stays null after the no-argument constructor.
     */
    protected byte[] FOwnerUniqueID;

    public abstract void generate(int keyBitsLen, TElCPParameters cpParams, TSBProgressFunc progressProc, 
        TObject progressData) ;

    public abstract void changeAlgorithm(int newAlgId) ;

    public abstract boolean asyncOperationFinished() ;

    public abstract void commit(TElCPParameters cpParams) ;

    public abstract void update(TElCPParameters cpParams) ;

    public abstract void persistentiate(TElCPParameters cpParams) ;

    public abstract void cancelPreparation() throws InterruptedException;

    public abstract void importPublic(byte[] keyMaterial, int offset, int length, 
        TElCPParameters cpParams) ;

    /**
     * Array parameters let an implementation hand back the buffer and the written length through
     * element 0, in the same way internalExportPublic uses them.
     */
    public abstract void exportPublic(byte[][] keyMaterial, int offset, int[] length, 
        TElCPParameters cpParams) ;

    public abstract void importSecret(byte[] keyMaterial, int offset, int length, 
        TElCPParameters cpParams) ;

    public abstract void exportSecret(byte[][] keyMaterial, int offset, int[] length, 
        TElCPParameters cpParams) ;

    public abstract void clearPublic() ;

    public abstract void clearSecret() ;

    public abstract void prepareForSigning(boolean useSIMD) ;

    public abstract void prepareForEncryption(boolean useSIMD) ;

    public abstract TElCustomCryptoKey clone(TElCPParameters cpParams) ;

    public abstract TElCustomCryptoKey clonePublic(TElCPParameters cpParams) ;

    public abstract void reset() ;

    public abstract boolean getIsValid() ;

    public abstract int getAlgorithm() ;

    public abstract int getBits() ;

    public abstract boolean getIsPublic() ;

    public abstract boolean getIsSecret() ;

    public abstract boolean getIsExportable() ;

    public abstract boolean getIsPersistent() ;

    public abstract byte[] getIV() ;
    public abstract void setIV(byte[] Value) ;

    public abstract int getMode() ;
    public abstract void setMode(int Value) ;

    public abstract byte[] getValue() ;
    public abstract void setValue(byte[] Value) ;

    public abstract byte[] getKeyProp(byte[] propID, byte[] defaultValue) ;
    public abstract void setKeyProp(byte[] propID, byte[] value) ;

    public abstract byte[] getKeyAttribute(byte[] attrID, TSBBoolean isPresent, byte[] defaultValue) ;
    public abstract void setKeyAttribute(byte[] attrID, byte[] value, boolean isPresent) ;

    public abstract String getKeyHandle() ;

    public abstract TElCustomCryptoKeyContainer getKeyContainer() ;

    /**
     * The provider must be non-null, because its FUniqueID is read here.
     */
    public TElCustomCryptoKey(TElCustomCryptoProvider aCryptoProvider)
    {
        super();
        FCryptoProvider = aCryptoProvider;
        FOwnerUniqueID = SBUtils.cloneArray(aCryptoProvider.FUniqueID);
    }

    /**
     * In this base class both comparison methods throw error 88067 instead of answering, so a key
     * type has to override them to support comparison.
     */
    public boolean equals(TElCustomCryptoKey otherKey, boolean exactMatch, TElCPParameters cpParams)
    {
        throw new EElCryptoProviderError(88067, "Unsupported operation");
    }

    public boolean matches(TElCustomCryptoKey otherKey, TElCPParameters cpParams)
    {
        throw new EElCryptoProviderError(88067, "Unsupported operation");
    }

    /**
     * Object-valued properties are rejected here with error 88069 for every propID, on both read
     * and write.
     */
    public TObject getKeyObjectProp(byte[] propID, TObject defaultValue)
    {
        throw new EElCryptoProviderError(88069, "Invalid key property");
    }

    public void setKeyObjectProp(byte[] propID, TObject value)
    {
        throw new EElCryptoProviderError(88069, "Invalid key property");
    }

    /**
     * Builds a wrapper from cls, the method name and its parameter types, deep-copies it into
     * virtualCreate, then invokes the copy with the provider and returns whatever that call
     * yields.
     */
    public static TElCustomCryptoKey create(Class<? extends TElCustomCryptoKey> cls, TElCustomCryptoProvider aCryptoProvider)
    {
        __fpc_virtualclassmethod_pv_t83 virtualCreate = new __fpc_virtualclassmethod_pv_t83();
        new __fpc_virtualclassmethod_pv_t83(cls, "create__fpcvirtualclassmethod__",
            new Class[] {Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(virtualCreate);
        return virtualCreate.invoke(aCryptoProvider);
    }

    /**
     * This version ignores both arguments and returns null.
     */
    public static TElCustomCryptoKey create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoKey> cls, TElCustomCryptoProvider aCryptoProvider)
    {
        TElCustomCryptoKey result;
        result = null;
        return result;
    }

    /**
     * Parses one record: aid (2 bytes, high byte first), params length pLen (2 bytes), params,
     * value length vLen (2 bytes), value, then a 32-byte SHA-256 over everything before it. For
     * pLen 16 and vLen 16 the record is 16+16+38 = 70 bytes, and the checksum sits at offset+38.
     * Results go out through element 0 of algorithmId, params and value, and are written only
     * after every check passes. Each failure throws error 88070.
     */
    protected final void internalImportPublic(byte[] keyMaterial, int offset, int length, int[] algorithmId, byte[][] params, byte[][] value)
    {
        byte[] v = new byte[0];
        byte[] p = new byte[0];
        int z;
        int pLen;
        int vLen;
        int aid;
        byte[] b = new byte[0];
        int minPLen;
        int maxPLen;
        int expVLen;
        // 38 is the fixed overhead (three 2-byte fields plus the 32-byte checksum), so shorter
        // input cannot hold even an empty record.
        if (length < 38)
            throw new EElCryptoProviderError(88070, "Invalid key material");

        int ptr = offset;
        aid = ((((keyMaterial)[ptr] & 0xFF) << 8) + ((keyMaterial)[ptr + 1] & 0xFF)) & 0xFFFF;
        pLen = (((keyMaterial)[ptr + 2] & 0xFF) << 8) + ((keyMaterial)[ptr + 3] & 0xFF);

        // Checking 38 + pLen against length before vLen is read keeps that read, at offset+4+pLen
        // and offset+5+pLen, inside the stated length.
        z = 38 + pLen; /* pLen + vLen + sizeof(aid) {2} + 2 * sizeof(length) {2} + sizeof(chash {32}) */
        if (z > length)
            throw new EElCryptoProviderError(88070, "Invalid key material");  //incorrect header

        /* analyzing aid -> allowed parameters length range and expected value length */
        if (aid < 0x7001)
        {
            // Any aid below 0x7001 accepts 1 to 56 parameter bytes and, because expVLen is 0, only
            // an empty value.
            minPLen = 1;
            maxPLen = 56;
            expVLen = 0;
        }
        else
        {
            // Each listed aid fixes a parameter length range and the one nonzero value length it
            // allows; unlisted aids fall back to the same 1..56 and empty-value rule as low aids.
            switch (aid)
            {
                case 0x7001 : minPLen = 1; maxPLen = 32; expVLen = 0; break;
                case 0x7002 : minPLen = 8; maxPLen = 8; expVLen = 8; break;
                case 0x7003 : minPLen = 24; maxPLen = 24; expVLen = 8; break;
                case 0x7004 : minPLen = 1; maxPLen = 16; expVLen = 8; break;
                case 0x7005 : minPLen = 16; maxPLen = 16; expVLen = 16; break;
                case 0x7006 : minPLen = 24; maxPLen = 24; expVLen = 16; break;
                case 0x7007 : minPLen = 32; maxPLen = 32; expVLen = 16; break;
                case 0x7010 : minPLen = 4; maxPLen = 56; expVLen = 8; break;
                case 0x7011 : minPLen = 16; maxPLen = 32; expVLen = 16; break;
                case 0x7012 : minPLen = 16; maxPLen = 32; expVLen = 16; break;
                case 0x7013 : minPLen = 16; maxPLen = 16; expVLen = 8; break;
                case 0x7014 : minPLen = 16; maxPLen = 16; expVLen = 8; break;
                case 0x7015 : minPLen = 16; maxPLen = 32; expVLen = 16; break;
                default:
                    minPLen = 1;
                    maxPLen = 56;
                    expVLen = 0;
                    break;
            }
        }

        if (pLen < minPLen || pLen > maxPLen)
            throw new EElCryptoProviderError(88070, "Invalid key material");

        /* note 38 = sizeof(aid) {2} + parameters length {2} + value length {2} + checksum {32} */
        vLen = (((keyMaterial)[ptr + 4 + pLen] & 0xFF) << 8) + ((keyMaterial)[ptr + 5 + pLen] & 0xFF);
        // vLen passes when it equals expVLen or is zero, so an empty value is always accepted; for
        // 0x7005, a vLen of 8 is rejected. The whole record must also fit in length.
        if ((vLen != expVLen) && (vLen != 0) || ((pLen + vLen + 38) > length))
            throw new EElCryptoProviderError(88070, "Invalid key material");

        byte[] pCheck = new byte[32];
        z = ptr + 6 + pLen;
        // The stored checksum is taken from just after the value, at offset + 6 + pLen + vLen.
        SBUtils.sbMove(keyMaterial, z + vLen, pCheck, 0, 32);
        // The hash covers the aid, params length, params, value length and value, which is pLen +
        // vLen + 6 bytes from offset.
        b = SBUtils.digestToByteArray256(SBSHA2.hashSHA256(keyMaterial, offset, pLen + vLen + 6));
        if (!SBUtils.compareMem(pCheck, 0, b, 0, 32))
            throw new EElCryptoProviderError(88070, "Invalid key material");    //checksum didn't match

        algorithmId[0] = aid;
        p = new byte[pLen];
        v = new byte[vLen];
        SBUtils.sbMove(keyMaterial, ptr + 4, p, 0, pLen);
        SBUtils.sbMove(keyMaterial, z, v, 0, vLen);
        params[0] = p;
        value[0] = v;
    }

    /**
     * Writes the record that internalImportPublic reads. length[0] is in/out: on entry, the room
     * available from offset; on exit, the record size. If the record does not fit and length[0] is
     * 0, only the needed size is returned and nothing is written; if it is nonzero, error 88080 is
     * thrown. A null params or value counts as zero bytes, so 8 params bytes and 8 value bytes
     * need 54 bytes.
     */
    protected final void internalExportPublic(int aid, byte[] params, byte[] value, byte[][] keymat, int offset, int[] length)
    {
        if (((params != null) ? params.length : 0) + 38 + (value != null ? value.length : 0) > length[0])
        {
            if (length[0] != 0)
                throw new EElCryptoProviderError(88080, "Buffer too small");
            else
                length[0] = 38 + ((params != null) ? params.length : 0) + (value != null ? value.length : 0);
        }
        else
        {
            // Set before any writing because the checksum below hashes length[0] - 32 bytes.
            length[0] = 38 + ((params != null) ? params.length : 0) + (value != null ? value.length : 0);
            int ptr = offset;

            // The aid and both lengths are stored high byte first, matching the shifts in
            // internalImportPublic; only the low 16 bits of each survive.
            int p = ptr;
            (keymat)[0][p] = ((byte) ((aid >>> 8) & 0xFF & 0xFF));
            (keymat)[0][p + 1] = ((byte) (aid & 0xFF & 0xFF));
            p = ptr + 2;
            int p1 = ((params != null) ? params.length : 0);
            (keymat)[0][p] = ((byte) ((p1 >>> 8) & 0xFF & 0xFF));
            (keymat)[0][p + 1] = ((byte) (p1 & 0xFF & 0xFF));
            SBUtils.sbMove(params, 0, keymat[0], ptr + 4, p1);
            int vl = value != null ? value.length : 0;
            (keymat)[0][ptr + 4 + p1] = ((byte) ((vl >>> 8) & 0xFF & 0xFF));
            (keymat)[0][ptr + 5 + p1] = ((byte) (vl & 0xFF & 0xFF));
            SBUtils.sbMove(value, 0, keymat[0], ptr + 6 + p1, vl);
            byte[] hash =  SBUtils.digestToByteArray256(SBSHA2.hashSHA256(keymat[0], offset, length[0] - 32));
            // The checksum goes right after the value, so the record ends exactly at offset +
            // length[0].
            SBUtils.sbMove(hash, 0, keymat[0], ptr + 6 + p1 + vl, 32);
        }
    }

    /**
     * Leaves the provider and owner ID null.
     */
    public TElCustomCryptoKey()
    {
    }

    /**
     * Typed procedure-variable wrapper used by create; invoke casts the untyped call result back
     * to TElCustomCryptoKey.
     */
    private static final class __fpc_virtualclassmethod_pv_t83 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t83()
        {
        }

        public __fpc_virtualclassmethod_pv_t83(Object aobject, String methodName, Class<?>[] parameterTypes)
        {
            super(aobject, methodName, parameterTypes);
        }

        public __fpc_virtualclassmethod_pv_t83(TMethod amethod)
        {
            super(amethod);
        }

        public final TElCustomCryptoKey invoke(TElCustomCryptoProvider arg0)
        {
            return (TElCustomCryptoKey )invokeObjectFunc(new Object[] {arg0});
        }
    }

    public TElCustomCryptoProvider getCryptoProvider()
    {
        return FCryptoProvider;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    /**
     * Runs the empty typed-constant helper when the class is initialised.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }
}
