/*
 * Wraps JCE key objects as a crypto key for a TElCustomCryptoProvider, tagged with a numeric
 * algorithm code. RSA and DSA pairs are held as a public key plus a private key, and symmetric and
 * MAC keys as a single secret key. generate picks a JCE generator by that code, using the owner's
 * JCE provider when it has one. persistentiate writes the current key into a
 * java.security.KeyStore, wrapping a key pair in a freshly made self-signed certificate. getBits,
 * exportPublic and the RSA/DSA properties of getKeyProp read values out of FPublicKey, so a
 * matching key must be set first. reset returns all state to defaults and is called by the owner
 * constructors, Destroy, clearPublic and generate.
 */
package ObnoRix.Base;

import ObnoRix.PKI.TElX509CertificateEx;

import java.io.ByteArrayOutputStream;
import java.security.cert.Certificate;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElJCECryptoKey extends TElCustomCryptoKey {
    
    /**
     * Numeric algorithm code that picks the branch in getBits, generate, exportPublic and
     * persistentiate; reset sets it to 32767, which none of those branches lists.
     */
    protected int FAlgorithm;
    /**
     * Initialisation vector; it is only stored, copied by clone and compared by equals, and no
     * crypto call here reads it.
     */
    protected byte[] FIV;
    /**
     * Hash algorithm OID reported and replaced through the hash-algorithm key property; reset
     * restores the SHA-1 OID.
     */
    protected byte[] FHashOID;
    /**
     * Public half of an RSA or DSA pair, or null; getBits, exportPublic and getKeyProp cast it to
     * the RSA or DSA interface matching FAlgorithm.
     */
    protected java.security.Key FPublicKey;
    /**
     * Holds the private key of a generated pair, or the secret key for symmetric and MAC
     * algorithms; getIsSecret accepts either type.
     */
    protected java.security.Key FSecretKey;
    /**
     * Passed as the last argument of the second encodePublicKey call in exportPublic; set through
     * the raw-key key property.
     */
    protected boolean FRawPublicKey;
    /**
     * Set by reset, cleared by a successful generate, and set again after persistentiate stores
     * the key.
     */
    protected boolean FPersistent;
    /**
     * KeyStore type handed to KeyStore.getInstance in persistentiate.
     */
    protected String FStoreType;
    /**
     * Password used for the key store entry in persistentiate; set from the passphrase key
     * property.
     */
    protected String FPassphrase;

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    /**
     * Skips reset, so fields keep Java defaults: FAlgorithm 0, which getBits treats as an RSA
     * code, and null FStoreType, FPassphrase and FHashOID.
     */
    public TElJCECryptoKey() { super();};
    
    public TElJCECryptoKey(TElCustomCryptoProvider AOwner)
    {
        // reset runs after the base constructor so the defaults, including FAlgorithm 32767, are
        // in place before the store type is chosen.
        super(AOwner);
        reset();
        FStoreType = "PKCS11";
    };
    
    public TElJCECryptoKey(TElCustomCryptoProvider AOwner, int AAlgorithm, String AStoreType)
    {
        super(AOwner);
        reset();
        // Set after reset, since reset would otherwise overwrite it with 32767.
        FAlgorithm = AAlgorithm;
        FStoreType = AStoreType;
    };
    
    public void Destroy()
    {
        // Drops both key references before the base class tears the object down.
        reset();
        super.Destroy();
    };

    public boolean getIsPublic()
    {
        boolean result;
        // Only the type of FPublicKey counts; a secret key placed here through setPublicKey makes
        // this false.
        result = (FPublicKey != null) && (FPublicKey instanceof java.security.PublicKey);
        return result;
    };
    
    public boolean getIsSecret()
    {
        boolean result;
        result = (FSecretKey != null) &&
                ((FSecretKey instanceof javax.crypto.SecretKey) || (FSecretKey instanceof java.security.PrivateKey));
        return result;
    };
    
    public boolean getIsExportable()
    {
        // True whenever no private or secret key is held, for example after clearSecret or for a
        // key holding only a public key.
        return !getIsSecret();
    };
    
    public boolean getIsValid()
    {
        return true;
    };
    
    public boolean getIsPersistent()
    {
        return FPersistent;
    };
    
    public int getBits()
    {
        int result = 0;
        switch (FAlgorithm)
        {
            // RSA algorithm identifiers
            case 0:
            case 1:
            case 2:
            case 3:
            case 8:
            case 9:
            case 10:
            case 29697 :
                // Needs an RSAPublicKey in FPublicKey, or this throws. The result is the modulus
                // bit length, so a 2048-bit modulus gives 2048.
                result = (((java.security.interfaces.RSAPublicKey)FPublicKey).getModulus()).bitLength();
                break;
            // DSA algorithm identifiers
            case 4:
            case 5:
            case 29698:
                // The bit length of P: a 1024-bit P gives 1024.
                result = (((java.security.interfaces.DSAPublicKey)FPublicKey).getParams().getP()).bitLength();
                break;
            default:
                // Codes outside the RSA and DSA groups reach this branch; other non-symmetric,
                // non-MAC codes such as 32767 give 0 bits.
                if (SBConstants.isSymmetricKeyAlgorithm(FAlgorithm) || SBConstants.isMACAlgorithm(FAlgorithm))
                {
                    // Needs FSecretKey set for symmetric and MAC codes, as the call is made on it
                    // directly.
                    byte[] an_array = FSecretKey.getEncoded();
                    result = 0;
                    if (an_array != null)
                        result =  an_array.length;
                    // Bytes to bits: a 16-byte AES key gives 16 << 3 = 128, and a null encoding
                    // stays 0.
                    result = result << 3;
                };
                break;
        }
        
        return result;
    };
    
    public int getAlgorithm()
    {
        return FAlgorithm;
    };
    
    public int getMode()
    {
        throw new EElJCECryptoProviderError("Feature not available");
    };
    
    public void setMode(int value)
    {
        throw new EElJCECryptoProviderError("Feature not available");
    };
    
    public byte[] getIV()
    {
        return FIV;
    };

    public void setIV(byte[] value)
    {
        // Stored through SBUtils.cloneArray, whereas getIV returns the stored array itself, so
        // changes a caller makes to that result reach this key.
        FIV = SBUtils.cloneArray(value);
    };
    
    public byte[] getValue()
    {
        throw new EElJCECryptoProviderError("Unsupported feature");
    };

    public void setValue(byte[] value)
    {
        // Only symmetric and MAC codes take raw bytes; the bytes become a SecretKeySpec that
        // replaces FSecretKey, and FAlgorithm is left as it is.
        if (SBConstants.isSymmetricKeyAlgorithm(FAlgorithm) || SBConstants.isMACAlgorithm(FAlgorithm))
            FSecretKey = new javax.crypto.spec.SecretKeySpec(SBUtils.byteArrayToJByteArray(value), "");
        else
            throw new EElJCECryptoProviderError("Unsupported feature");
    };
    
    public java.security.Key getPublicKey()
    {
        return FPublicKey;
    };
    
    public java.security.Key getSecretKey()
    {
        return FSecretKey;
    };
    
    public String getStoreType()
    {
        return FStoreType;
    };
    
    public void setPublicKey(java.security.Key value)
    {
        FPublicKey = value;
    };
    
    public void setSecretKey(java.security.Key value)
    {
        FSecretKey = value;
    };
    
    public void setStoreType(String value)
    {
        FStoreType = value;
    };
    
    public void reset()
    {
        FPublicKey = null;
        FSecretKey = null;
        // unknown algorithm
        FAlgorithm = 32767;
        
        FHashOID = TByteArrayConst.assign(SBConstants.SB_OID_SHA1);
        FRawPublicKey = false;
        // A reset key reports itself persistent even with no key held; generate is what clears the
        // flag.
        FPersistent = true;
        FPassphrase = "";
        // SBUtils.setLength resizes through a one-element holder array, so FIV is read back from
        // the holder afterwards; the IV ends with length 0.
        byte[][] tempArr;
        tempArr = new byte[1][];
        tempArr[0] = FIV;
        SBUtils.setLength(tempArr, 0);
        FIV = tempArr[0];
    };
    
    public String getKeyHandle()
    {
        throw new EElJCECryptoProviderError("Feature not available");
    };
    
    public boolean asyncOperationFinished()
    {
        return false;
    };
    
    public byte[] getKeyAttribute(byte[] attributeType, TSBBoolean isPublic, byte[] value)
    {
        throw new EElJCECryptoProviderError("Feature not available");
    };
    
    public void setKeyAttribute(byte[] attributeType, byte[] value, boolean isPublic)
    {
        throw new EElJCECryptoProviderError("Feature not available");
    };
    
    public void update(TElCPParameters parameters)
    {
        throw new EElJCECryptoProviderError("Feature not available");
    };
    
    public void commit(TElCPParameters parameters)
    {
        throw new EElJCECryptoProviderError("Feature not available");
    };
    
    public void cancelPreparation()
    {
         
    };

    public void generate(int keySize, TElCPParameters parameters, TSBProgressFunc progressCallback, TObject callBackTarget)
    {
        try
        {
            progressCallback.fpcDeepCopy(new TSBProgressFunc());
            // Saved before reset, which overwrites FAlgorithm with 32767; it is restored only
            // after a key is made, so on any failure the key is left reset with the code 32767.
            int TempInput = FAlgorithm;

            reset();
            if (SBConstants.isSymmetricKeyAlgorithm(TempInput) || SBConstants.isMACAlgorithm(TempInput))
            {
                // Each case asks the owner's JCE provider for the generator when the owner is a
                // TElJCECryptoProvider with a non-null provider, and otherwise falls back to the
                // default JCE provider lookup.
                switch (TempInput)
                {
                    // The HMAC generators are not initialised with keySize, so the generated key
                    // length is the JCE default and keySize is ignored.
                    case 29446:
                        if ((getCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider() != null))
                            FSecretKey = javax.crypto.KeyGenerator.getInstance("HmacMD5", ((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider()).generateKey();
                        else
                            FSecretKey = javax.crypto.KeyGenerator.getInstance("HmacMD5").generateKey();
                        break;
                    case 29441:
                        if ((getCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider() != null))
                            FSecretKey = javax.crypto.KeyGenerator.getInstance("HmacSHA1", ((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider()).generateKey();
                        else
                            FSecretKey = javax.crypto.KeyGenerator.getInstance("HmacSHA1").generateKey();
                        break;
                    case 29443:
                        if ((getCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider() != null))
                            FSecretKey = javax.crypto.KeyGenerator.getInstance("HmacSHA256", ((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider()).generateKey();
                        else
                            FSecretKey = javax.crypto.KeyGenerator.getInstance("HmacSHA256").generateKey();
                        break;
                    case 29444:
                        if ((getCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider() != null))
                            FSecretKey = javax.crypto.KeyGenerator.getInstance("HmacSHA384", ((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider()).generateKey();
                        else
                            FSecretKey = javax.crypto.KeyGenerator.getInstance("HmacSHA384").generateKey();
                        break;
                    case 29445:
                        if ((getCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider() != null))
                            FSecretKey = javax.crypto.KeyGenerator.getInstance("HmacSHA512", ((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider()).generateKey();
                        else
                            FSecretKey = javax.crypto.KeyGenerator.getInstance("HmacSHA512").generateKey();
                        break;
                    case 28673:
                        // kg is declared in this case but stays in scope for the later cases of
                        // the switch, which assign it before use.
                        javax.crypto.KeyGenerator kg;
                        if ((getCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider() != null))
                            kg = javax.crypto.KeyGenerator.getInstance("ARCFOUR", ((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider());
                        else
                            kg = javax.crypto.KeyGenerator.getInstance("ARCFOUR");
                        // keySize is in bits and passed straight to the JCE generator, so an RC4
                        // request of 128 yields a 16-byte key.
                        kg.init(keySize);
                        FSecretKey = kg.generateKey();
                        break;
                    case 28674:
                        // DES and DESede generators are not initialised, so keySize has no effect
                        // on them.
                        if ((getCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider() != null))
                            FSecretKey = javax.crypto.KeyGenerator.getInstance("DES", ((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider()).generateKey();
                        else
                            FSecretKey = javax.crypto.KeyGenerator.getInstance("DES").generateKey();
                        break;
                    case 28675:
                        if ((getCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider() != null))
                            FSecretKey = javax.crypto.KeyGenerator.getInstance("DESede", ((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider()).generateKey();
                        else
                            FSecretKey = javax.crypto.KeyGenerator.getInstance("DESede").generateKey();
                        break;
                    // These three codes all produce an AES key; only keySize sets its length, for
                    // example 256 gives a 32-byte key.
                    case 28677:
                    case 28678:
                    case 28679:
                        if ((getCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider() != null))
                            kg = javax.crypto.KeyGenerator.getInstance("AES", ((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider());
                        else
                            kg = javax.crypto.KeyGenerator.getInstance("AES");
                        kg.init(keySize);
                        FSecretKey = kg.generateKey();
                        break;
                    case 28688:
                        if ((getCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider() != null))
                            kg = javax.crypto.KeyGenerator.getInstance("Blowfish", ((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider());
                        else
                            kg = javax.crypto.KeyGenerator.getInstance("Blowfish");
                        kg.init(keySize);
                        FSecretKey = kg.generateKey();
                        break;
                    default:
                        throw new EElCryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)",
                                new java.lang.Object[] {TempInput}));
                };
                // A freshly generated key exists only in memory until persistentiate stores it.
                FPersistent = false;
                FAlgorithm = TempInput;
            }
            else
            {
                java.security.KeyPair kp;
                java.security.KeyPairGenerator kpg;

                // Only RSA and DSA codes are supported for key pairs; any other code ends in the
                // unsupported-algorithm error, for example a code such as 32767 left by reset.
                switch (TempInput)
                {
                    // RSA algorithm identifiers
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 8:
                    case 9:
                    case 10:
                    case 29697:
                        if ((getCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider() != null))
                            kpg = java.security.KeyPairGenerator.getInstance("RSA", ((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider());
                        else
                            kpg = java.security.KeyPairGenerator.getInstance("RSA");
                        break;
                    // DSA algorithm identifiers
                    case 4:
                    case 5:
                    case 29698:
                        if ((getCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider() != null))
                            kpg = java.security.KeyPairGenerator.getInstance("DSA", ((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider());
                        else
                            kpg = java.security.KeyPairGenerator.getInstance("DSA");
                        break;
                    default:
                        throw new EElCryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)",
                                new java.lang.Object[] {TempInput}));
                };
                // keySize sets the modulus size for RSA and the P size for DSA, which getBits
                // later reports back.
                kpg.initialize(keySize);
                kp = kpg.generateKeyPair();
                FPublicKey = kp.getPublic();
                // The private half goes into FSecretKey, so getIsSecret becomes true and
                // getIsExportable false after a pair is generated.
                FSecretKey = kp.getPrivate();
                FPersistent = false;
                FAlgorithm = TempInput;
            };
        }
        catch(Throwable __Exc)
        {
            // Checked JCE exceptions such as NoSuchAlgorithmException leave unchanged and
            // unwrapped.
            throw rethrow(__Exc);
        };
    };
    
    public void changeAlgorithm(int algorithm)
    {
        // Only relabels the key; the stored key objects are not checked against the new code.
        FAlgorithm = algorithm;
    };
    
    public void importPublic(byte[] src, int offset, int count, TElCPParameters parameters)
    {
        throw new EElJCECryptoProviderError("Unsupported feature");
    };
    
    public void importSecret(byte[] src, int offset, int count, TElCPParameters parameters)
    {
        throw new EElJCECryptoProviderError("Unsupported feature");
    };
    
    public void exportPublic(byte[][] dest, int offset, int[] count, TElCPParameters parameters)
    {
        int TempInput = FAlgorithm;

        // RSA algorithm identifiers
        if ((TempInput == 29697) || ((TempInput >= 0) && (TempInput <= 3)) || ((TempInput >= 8) && (TempInput <= 10))
            )
        {
            byte[] m, e, oid_, params_, buf;
            int bufSize;

            // Both values are stripped of the BigInteger sign byte by toSBB before encoding.
            m = toSBB(((java.security.interfaces.RSAPublicKey)FPublicKey).getModulus());
            e = toSBB(((java.security.interfaces.RSAPublicKey)FPublicKey).getPublicExponent());
            oid_ = SBUtils.emptyArray();
            bufSize = 0;
            params_ = TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
            byte[][] tempArr;
            int[] sizeArr;
            // first pass only determines the required size
            tempArr = new byte[1][];
            tempArr[0] = oid_;
            sizeArr = new int[] {bufSize};
            // Called with an empty buffer and raw set to false; the size written back into sizeArr
            // is used to allocate buf.
            SBRSA.encodePublicKey(m, e, params_, tempArr, sizeArr, false);
            buf = tempArr[0];
            bufSize = sizeArr[0];
            tempArr = new byte[1][];
            tempArr[0] = buf;
            SBUtils.setLength(tempArr, bufSize);
            buf = tempArr[0];
            // The OID buffer is assigned afresh before the second, real encoding call.
            params_ = TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
            tempArr = new byte[1][];
            tempArr[0] = buf;
            sizeArr = new int[] {bufSize};
            // The second pass encodes into the sized buffer with the caller's raw setting and
            // writes the number of bytes actually used into sizeArr.
            if (!SBRSA.encodePublicKey(m, e, params_, tempArr, sizeArr, FRawPublicKey))
                throw new EElCryptoKeyError("Internal error");
            buf = tempArr[0];
            bufSize = sizeArr[0];
            tempArr = new byte[1][];
            tempArr[0] = buf;
            // Trims buf to the length the encoder reported.
            SBUtils.setLength(tempArr, bufSize);
            buf = tempArr[0];
            // count[0] is both input and output: 0 asks for the size only, and a non-zero value is
            // the room in dest[0] from offset. For a 294-byte encoding, 300 copies 294 bytes and
            // sets count[0] to 294, while 200 fails with Buffer too small.
            if (count[0] != 0)
            {
                if ((buf != null ? buf.length : 0) > count[0])
                    throw new EElCryptoKeyError("Buffer too small");
                count[0] = buf != null ? buf.length : 0;
                SBUtils.sbMove(buf, 0, dest[0], offset, count[0]);
            }
            else
                count[0] = buf != null ? buf.length : 0;
        }
        else
            throw new EElJCECryptoProviderError("Unsupported feature");
        
    };
    
    public void exportSecret(byte[][] dest, int offset, int[] count, TElCPParameters parameters)
    {
        throw new EElJCECryptoProviderError("Unsupported feature");
    };
    
    public TElCustomCryptoKey clone(TElCPParameters parameters)
    {
        TElCustomCryptoKey result;
        TElJCECryptoKey rst;

        // The provider must return a TElJCECryptoKey for the cast below; only the IV and the two
        // key references are carried over, and other settings such as FHashOID, FStoreType and
        // FPassphrase come from createKey.
        result = getCryptoProvider().createKey(FAlgorithm, 0, parameters);
        rst = ((TElJCECryptoKey)(result));
        rst.FIV = SBUtils.cloneArray(FIV);
        // The JCE key objects are shared by reference, so both keys point at the same objects.
        rst.FPublicKey = FPublicKey;
        rst.FSecretKey = FSecretKey;
        return result;
    };
    
    public boolean equals(TElCustomCryptoKey key, boolean publicOnly, TElCPParameters parameters)
    {
        boolean result;
        TElJCECryptoKey rst;

        result = false;
        if (key instanceof TElJCECryptoKey)
        {
            rst = ((TElJCECryptoKey)(key));
            // Keys are compared by reference identity, not by content, so two separately loaded
            // copies of the same key are unequal while a clone and its source are equal; any key
            // of another class gives false.
            result = (rst.getAlgorithm() == getAlgorithm()) && (rst.getPublicKey() == FPublicKey);
            // The IVs must match as well, even when publicOnly is set.
            result = result && SBUtils.compareMem(FIV, rst.FIV);
            if (!publicOnly)
                result = result && (rst.getSecretKey() == FSecretKey);
        };
        return result;
    };

    public TElCustomCryptoKey clonePublic(TElCPParameters parameters)
    {
        // The returned copy carries only the public key.
        TElCustomCryptoKey result = clone(parameters);
        ((TElJCECryptoKey)result).clearSecret();
        return result;
    };
    
    public TElCustomCryptoKeyContainer getKeyContainer()
    {
        return null;
    };
    
    public void clearPublic()
    {
        // Goes through reset, so the secret key, the algorithm code, the passphrase and the other
        // settings are cleared as well.
        reset();
    };
    
    public void clearSecret()
    {
        // Only the secret reference is dropped, which is how clonePublic leaves a copy holding the
        // public key alone.
        FSecretKey = null;
    };

    protected final byte[] toSBB(java.math.BigInteger jbi)
    {
        // A zero-length toByteArray result leaves the empty array as the answer.
        byte[] result = SBUtils.emptyArray();
        
        // BigInteger.toByteArray gives big-endian two's-complement bytes, adding a leading zero
        // byte when the top bit of the value is set.
        byte[] bin = jbi.toByteArray();
        if ((bin != null ? bin.length : 0) != 0)
        {
            // drop the leading sign byte
            if ((bin[0] == 0) && ((bin != null ? bin.length : 0) != 1))
            {
                byte[][] tempArr;
                tempArr = new byte[1][];
                tempArr[0] = result;
                SBUtils.setLength(tempArr, (bin != null ? bin.length : 0) - 1);
                result = tempArr[0];
                SBUtils.sbMove(bin, 1, result, 0, result != null ? result.length : 0, false);
            }
            else
            {
                byte[][] tempArr;
                tempArr = new byte[1][];
                tempArr[0] = result;
                SBUtils.setLength(tempArr, bin != null ? bin.length : 0);
                result = tempArr[0];
                SBUtils.sbMove(bin, 0, result, 0, result != null ? result.length : 0, false);
            };
        };
        return result;
    };
    
    protected final java.math.BigInteger toJava(byte[] sbb)
    {
        java.math.BigInteger result = null;
        
        // sbb must be non-empty, because sbb[0] is read without a length check.
        byte[] bin = new byte[0];
        // prepend a zero byte so the value stays positive
        if (sbb[0] != 0)
        {
            byte[][] tempArr;
            tempArr = new byte[1][];
            tempArr[0] = bin;
            SBUtils.setLength(tempArr, (sbb != null ? sbb.length : 0) + 1);
            bin = tempArr[0];
            bin[0] = (byte)0;
            SBUtils.sbMove(sbb, 0, bin, 1, sbb != null ? sbb.length : 0);
            result = new java.math.BigInteger(SBUtils.byteArrayToJByteArray(bin));
        }
        else
            result = new java.math.BigInteger(SBUtils.byteArrayToJByteArray(sbb));
        return result;
    };
    
    public byte[] getKeyProp(byte[] pKeyProp, byte[] pBuffer)
    {
        // Any property not matched below returns the caller's pBuffer unchanged, which serves as
        // the default value.
        byte[] result = pBuffer;
        TByteArrayConst SB_JCEPROV_SIG_X509 = new TByteArrayConst();
        TByteArrayConst.assign("X.509").fpcDeepCopy(SB_JCEPROV_SIG_X509);
        
        // Properties are matched by byte content; the RSA and DSA branches cast FPublicKey and
        // need a key of that kind.
        if (SBUtils.compareContent(pKeyProp, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_KEYFORMAT)))
            result = TByteArrayConst.assign(SB_JCEPROV_SIG_X509);
        else if (SBUtils.compareContent(pKeyProp, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_M)))
            result = toSBB(((java.security.interfaces.RSAPublicKey)FPublicKey).getModulus());
        else if (SBUtils.compareContent(pKeyProp, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_E)))
            result = toSBB(((java.security.interfaces.RSAPublicKey)FPublicKey).getPublicExponent());
        else if (SBUtils.compareContent(pKeyProp, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_P)))
            result = toSBB(((java.security.interfaces.DSAKey)FPublicKey).getParams().getP());
        else if (SBUtils.compareContent(pKeyProp, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_Q)))
            result = toSBB(((java.security.interfaces.DSAKey)FPublicKey).getParams().getQ());
        else if (SBUtils.compareContent(pKeyProp, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_G)))
            result = toSBB(((java.security.interfaces.DSAKey)FPublicKey).getParams().getG());
        else if (SBUtils.compareContent(pKeyProp, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_Y)))
            result = toSBB(((java.security.interfaces.DSAPublicKey)FPublicKey).getY());
        else if (SBUtils.compareContent(pKeyProp, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_DSA_QBITS)))
        {
            byte[] qBin = toSBB(((java.security.interfaces.DSAKey)FPublicKey).getParams().getQ());
            // Counts whole bytes, so the result is a multiple of 8: a 20-byte Q gives 160, and a
            // 159-bit Q, stored in 20 bytes, also gives 160.
            int j = (qBin != null ? qBin.length : 0) << 3;
            result = SBCryptoProvUtils.getBufferFromInteger(j);
        }
        else if (SBUtils.compareContent(pKeyProp, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM)))
            result = FHashOID;
        else if (SBUtils.compareContent(pKeyProp, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_RAWKEY)))
            result = SBCryptoProvUtils.getBufferFromBool(FRawPublicKey);
        return result;
        
    };
    
    public void setKeyProp(byte[] pKeyProp, byte[] pBuffer)
    {
        // Only the hash OID, the raw-key flag and the passphrase can be set; any other property is
        // ignored without an error.
        if (SBUtils.compareContent(pKeyProp, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM)))
            FHashOID = SBStrUtils.sbCopy(pBuffer);
        else if (SBUtils.compareContent(pKeyProp, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_RAWKEY)))
            FRawPublicKey = SBCryptoProvUtils.getBoolFromBuffer(pBuffer, false);
        else if (SBUtils.compareContent(pKeyProp, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_KEYPASSPHRASE)))
            FPassphrase = SBUtils.stringOfBytes(pBuffer);
    };
    
    public void prepareForEncryption(boolean forEncryption)
    {
        throw new EElJCECryptoProviderError("Unsupported feature");
    };

    public void prepareForSigning(boolean forSigning)
    {
        throw new EElJCECryptoProviderError("Unsupported feature");
    };

    public void persistentiate(TElCPParameters parameters)
    {
        try
        {
            Certificate[] chain = new Certificate[1];
            // Checked first, because both branches below cast the provider to read its JCE
            // provider and store PIN.
            if (!(getCryptoProvider() instanceof TElJCECryptoProvider))
                throw new EElJCECryptoProviderError("Invalid cryptographic provider");
                
            if (SBConstants.isPublicKeyAlgorithm(FAlgorithm))
            {
                // a self-signed certificate is needed to store the key pair in the key store
                TElX509CertificateEx cert = new TElX509CertificateEx();
                try
                {
	            TElPublicKeyMaterial pkMaterial = null;
                    try
                    {
	                // Chooses the first argument of caGenerate below: 4 for the DSA codes and 0
	                // otherwise.
	                boolean generateOnCA = false;	
                        cert.setCryptoProvider(getCryptoProvider());
                    
                        switch (FAlgorithm)
                        {
                            // RSA algorithm identifiers
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 8:
                            case 9:
                            case 10:
                            case 29697:
                                pkMaterial = new TElRSAKeyMaterial();
                                break;
                            // DSA algorithm identifiers
                            case 4:
                            case 5:
                            case 29698:
                                pkMaterial = new TElDSAKeyMaterial();
                                generateOnCA = true;
                                break;
                        };
                        // Wraps this key, public and private halves alike, as the key material the
                        // certificate is built from.
                        pkMaterial.assignCryptoKey(this);
                    
                        String commonName = "";
                        // The millisecond clock makes the common name, which is also used as the
                        // key store alias below, so two calls within the same millisecond produce
                        // the same name.
                        commonName = "SBBPubKey" + SBStrUtils.intToStr(SBUtils.now().getTime());
                        cert.setKeyMaterial(pkMaterial);
                        cert.setPreserveKeyMaterial(true);
                        // The serial number is the text digits of System.nanoTime() taken as
                        // bytes.
                        cert.setSerialNumber(SBUtils.bytesOfString(SBStrUtils.intToStr(System.nanoTime())));
                        cert.setValidFrom(SBUtils.now());
                        // The certificate is valid from now for 3660 days.
                        cert.setValidTo(SBUtils.addDays(SBUtils.now(), 3660L));
                        cert.getIssuerRDN().loadFromDNString("CN=" + commonName, true);
                        TName iName = new TName();
                        cert.getIssuerName().fpcDeepCopy(iName);
                        iName.CommonName = commonName;
                        cert.getSubjectRDN().loadFromDNString("CN=" + commonName, true);
                        TName sName = new TName();
                        cert.getSubjectName().fpcDeepCopy(sName);
                        sName.CommonName = commonName;
                        // Issuer and subject carry the same CN, so the certificate is self-signed;
                        // the second argument is the key size divided by 32, for example 2048 / 32
                        // = 64 for a 2048-bit RSA key.
                        cert.caGenerate(generateOnCA ? 
                            4 : 0, getBits()/32);
                    
                        // The certificate is written out and parsed back through the standard
                        // X.509 CertificateFactory to get the java.security.cert.Certificate that
                        // KeyStore chains require.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        cert.saveToStream(baos);
                        java.io.ByteArrayInputStream bin = new java.io.ByteArrayInputStream(baos.toByteArray());
                        java.security.cert.CertificateFactory cf = java.security.cert.CertificateFactory.getInstance("X.509");
                        chain[0] = cf.generateCertificate(bin);
                    
                        java.security.KeyStore ks;
                        if (((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider() == null)
                            ks = java.security.KeyStore.getInstance(FStoreType);
                        else
                            ks = java.security.KeyStore.getInstance(FStoreType, ((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider());
                        // The store is loaded with a null stream, so no file is read, and the
                        // provider's store PIN is used as the store password.
                        ks.load(null, ((TElJCECryptoProvider)getCryptoProvider()).getStorePIN().toCharArray());
                        // Stores the private key under the common name, protected by FPassphrase,
                        // with the one-element self-signed chain.
                        ks.setKeyEntry(commonName, FSecretKey, FPassphrase.toCharArray(), chain);
                        FPersistent = true;
                    }
                    finally
                    {
                        // The key material is freed before the certificate that refers to it;
                        // freeAndNil works on a one-element holder array, and the reference is
                        // read back from it.
                        if (pkMaterial != null)
                        {
                            Object[] materialRef = {pkMaterial};
                            SBUtils.freeAndNil(materialRef);
                            pkMaterial = (TElPublicKeyMaterial)materialRef[0];
                        };
                    };
                }
                finally
                {
                    Object[] certRef = {cert};
                    SBUtils.freeAndNil(certRef);
                    cert = (TElX509CertificateEx)certRef[0];
                };
            }
            else
            {
                java.security.KeyStore.SecretKeyEntry skEntry = 
                    new java.security.KeyStore.SecretKeyEntry((javax.crypto.SecretKey)FSecretKey);
                java.security.KeyStore.PasswordProtection sPass = null;
                // An empty passphrase leaves the protection parameter null, so the entry is stored
                // with no password of its own.
                if (FPassphrase.toCharArray().length > 0)
                    sPass = new java.security.KeyStore.PasswordProtection(FPassphrase.toCharArray());
                
                // The alias is likewise built from the millisecond clock.
                String entryName = "SBBSymKey" + SBStrUtils.intToStr(SBUtils.now().getTime());

                java.security.KeyStore ks;
                if (((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider() == null)
                    ks = java.security.KeyStore.getInstance(FStoreType);
                else
                    ks = java.security.KeyStore.getInstance(FStoreType, ((TElJCECryptoProvider)getCryptoProvider()).getJCEProvider());
                ks.load(null, ((TElJCECryptoProvider)getCryptoProvider()).getStorePIN().toCharArray());
                ks.setEntry(entryName, skEntry, sPass);
                FPersistent = true;    
            };
        }
        catch(Throwable __Exc)
        {
            throw rethrow(__Exc);
        };
    };

    public static TElJCECryptoKey create(Class classType, TElCustomCryptoProvider AOwner)
    {
        // dispatches by reflection to create__fpcvirtualclassmethod__ of the given class
        VirtualClassCreateProc proc = new VirtualClassCreateProc();
        (new VirtualClassCreateProc(classType, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class,
            TElCustomCryptoProvider.class})).fpcDeepCopy(proc);
        // Because the class is chosen at run time, a subclass passed as classType is built by its
        // own static create__fpcvirtualclassmethod__ instead of this one.
        return proc.invoke(AOwner);
    };

    public static TElJCECryptoKey create__fpcvirtualclassmethod__(Class classType, TElCustomCryptoProvider AOwner)
    {
        // Uses the owner constructor, so the new key starts from reset defaults with store type
        // PKCS11.
        return new TElJCECryptoKey(AOwner);
    };

    public static void fpc_init_typed_consts_helper()
    {
    };

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // Writing throw rethrow(e) makes the caller's branch end for the compiler, while the
        // unchecked cast lets checked exceptions escape without a throws clause, since T is
        // inferred as RuntimeException.
        throw (T) thrown;
    };

    private static final class VirtualClassCreateProc extends FpcBaseProcVarType
    {
        public VirtualClassCreateProc()
        {
        };

        public VirtualClassCreateProc(Object pSelf, String pMethodName, Class [] pParamTypes)
        {
            super(pSelf, pMethodName, pParamTypes);
        };

        public VirtualClassCreateProc(TMethod value)
        {
            super(value);
        };

        public final TElJCECryptoKey invoke(TElCustomCryptoProvider AOwner)
        {
            // The reflective call's Object result is cast back to the key type.
            return (TElJCECryptoKey)invokeObjectFunc(new Object[] {AOwner});
        };
    }
}
