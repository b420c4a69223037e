/*
 * Wraps the Java cryptography APIs behind the provider's context interface. Each context holds one
 * kind of engine: a Cipher for symmetric algorithms, a Mac, a MessageDigest, or a Signature for
 * public key algorithms (RSA ones also get a PKCS#1 Cipher). Both constructors go through init,
 * which checks the provider and key types, reads the hash OID from the parameters and maps the
 * numeric algorithm to a JCE name. It then replays every parameter through setContextProp.
 * FContextType, fixed by init, decides which engine each size getter reads and which getters
 * throw; later property changes can switch a public key context to signing a precomputed hash or
 * change its hash OID.
 */
package ObnoRix.Base;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;

import org.freepascal.rtl.system;

class TElJCECryptoContext extends TElCustomCryptoContext
{
    /**
     * Set by init to the engine family; the no-argument constructor leaves it null, and init
     * throws rather than leaving it cctUndefined.
     */
    protected TSBJCECryptoContextType FContextType;
    /**
     * init sets this to ccoMac or ccoHash for those families and leaves it ccoUndefined for
     * symmetric and public key contexts.
     */
    protected TSBJCECryptoContextOperation FOperation;
    protected byte[] FBuf;
    /**
     * Holds the symmetric cipher, or for RSA public key contexts the PKCS#1 cipher;
     * estimateOutputSize reads it in both cases.
     */
    protected Cipher FCipher;
    /**
     * Built by initForPublicKeyAlgorithm with a named hash, or replaced by a NONEwithRSA or
     * NONEwithDSA instance when the input-is-hash property is turned on.
     */
    protected Signature FSignature;
    protected MessageDigest FHashFunction;
    protected Mac FMac;
    /**
     * True when the public key operation takes an already computed digest; each change through
     * setContextProp rebuilds FSignature.
     */
    protected boolean FInputIsHash;
    /**
     * Chooses between the RSA cipher and the DSA size formula in estimateOutputSize, and between
     * NONEwithRSA and NONEwithDSA in setContextProp.
     */
    protected boolean FRSA;
    /**
     * Starts as the SHA-1 OID and can be replaced from parameters or setContextProp; the
     * fixed-hash RSA algorithms overwrite it.
     */
    protected byte[] FHashOID;
    protected byte[] FSpool;
    /**
     * Defaults to true; it is stored and reported through the context property but not otherwise
     * read here.
     */
    protected boolean FUseAlgorithmPrefix;
    /**
     * May be null, because init accepts a null key as well as a TElJCECryptoKey.
     */
    protected TElJCECryptoKey FKey;
    protected int FAlgorithm;
    protected int FMode;
    protected TElCPParameters FParams;

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public TElJCECryptoContext(int algorithm, int mode, TElCustomCryptoKey key, TElCustomCryptoProvider provider, TElCPParameters Params)
    {
        super();
        // The provider must be assigned before init, because init checks its type and uses it to
        // create every engine.
        FProvider = provider;
        init(algorithm, mode, key, Params);
    }

    public TElJCECryptoContext(byte[] oid, byte[] hash_oid, int mode, TElCustomCryptoKey key, TElCustomCryptoProvider provider, TElCPParameters Params)
    {
        super();
        FProvider = provider;
        int alg = SBConstants.getAlgorithmByOID(oid, true);
        // A result of 32767 from getAlgorithmByOID is treated as an unsupported algorithm and
        // reported with the OID text.
        if (alg == 32767)
            throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported algorithm (%s)", new Object[]{SBStrUtils.oidToStr(oid)}));
        
        init(alg, mode, key, Params);
    }

    protected final void init(int algorithm, int mode, TElCustomCryptoKey key, TElCPParameters Params)
    {
        try
        {
        // Fails early when the provider is not the JCE provider or when a non-null key belongs to
        // another provider.
        if (!(FProvider instanceof TElJCECryptoProvider) || ((key != null) && !(key instanceof TElJCECryptoKey)))
            throw new EElJCECryptoProviderError("Invalid cryptographic provider");
        
        // Passes FBuf through a one-slot array so setLength can replace the reference, leaving
        // FBuf empty.
        byte[][] $temp = new byte[1][];
        system.fpc_initialize_array_dynarr($temp, 0);
        $temp[0] = FBuf;
        SBUtils.setLength($temp, 0, false);
        FBuf = $temp[0];
        FContextType = TSBJCECryptoContextType.cctUndefined;
        FOperation = TSBJCECryptoContextOperation.ccoUndefined;
        FInputIsHash = false;
        FRSA = false;
        FHashOID = TByteArrayConst.assign(SBConstants.SB_OID_SHA1);
        FUseAlgorithmPrefix = true;
        FKey = (TElJCECryptoKey)(key);
        FAlgorithm = algorithm;
        FMode = mode;
        FParams = Params;
        // The hash OID is read before the algorithm branches so initForPublicKeyAlgorithm sees it
        // when naming the signature. An empty or missing value keeps SHA-1, and
        // SB_CTXPROP_HASH_ALGORITHM is read second, so it wins when both are set.
        if (Params != null)
        {
            byte[] v = Params.getFirstValueByOID(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID));
            if ((v != null ? v.length : 0) > 0)
                FHashOID = v;
            
            v = Params.getFirstValueByOID(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM));
            if ((v != null ? v.length : 0) > 0)
                FHashOID = v;
            
        }
        
        // Every symmetric algorithm maps to an unpadded CBC transformation except ARCFOUR, which
        // is why getPadding reports 0 and setPadding accepts only 0.
        if (SBConstants.isSymmetricKeyAlgorithm(algorithm))
        {
            // symmetric ciphers
            String cb = "";
switch(algorithm)
{
                case 28673:
                        cb = "ARCFOUR";
                        break;
                case 28674:
                        cb = "DES/CBC/NoPadding";
                        break;
                case 28675:
                        cb = "DESede/CBC/NoPadding";
                        break;
                case 28678:
                case 28679:
                case 28680:
                        cb = "AES/CBC/NoPadding";
                        break;
                case 28689:
                        cb = "Blowfish/CBC/NoPadding";
                        break;
                default: throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[]{algorithm}));
}            
            FContextType = TSBJCECryptoContextType.cctSymCrypto;
            // With no JCE provider named, the default provider lookup is used; each engine below
            // makes the same choice.
            if (((TElJCECryptoProvider)FProvider).getJCEProvider() == null)
                FCipher = javax.crypto.Cipher.getInstance(cb);
            else
                FCipher = javax.crypto.Cipher.getInstance(cb, ((TElJCECryptoProvider)FProvider).getJCEProvider());
            
        }
        else if (SBConstants.isPublicKeyAlgorithm(algorithm))
        {
            // initForPublicKeyAlgorithm does not read FContextType, so setting it afterwards is
            // enough.
            initForPublicKeyAlgorithm();
            FContextType = TSBJCECryptoContextType.cctPKICrypto;
        }
        else if (SBConstants.isMACAlgorithm(algorithm))
        {
            // MAC
            String cb = "";
switch(algorithm)
{
                case 29441:
                        cb = "HmacSHA1";
                        break;
                case 29445:
                        cb = "HmacSHA512";
                        break;
                case 29444:
                        cb = "HmacSHA384";
                        break;
                case 29443:
                        cb = "HmacSHA256";
                        break;
                case 29446:
                        cb = "HmacMD5";
                        break;
                default: throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[]{algorithm}));
}            
            if (((TElJCECryptoProvider)FProvider).getJCEProvider() == null)
                FMac = javax.crypto.Mac.getInstance(cb);
            else
                FMac = javax.crypto.Mac.getInstance(cb, ((TElJCECryptoProvider)FProvider).getJCEProvider());
            
            FContextType = TSBJCECryptoContextType.cctMac;
            FOperation = TSBJCECryptoContextOperation.ccoMac;
        }
        else if (SBConstants.isHashAlgorithm(algorithm))
        {
            // hash algorithm
            String cb = "";
switch(algorithm)
{
                case 28929:
                        cb = "SHA1";
                        break;
                case 28931:
                        cb = "MD2";
                        break;
                case 28932:
                        cb = "SHA-256";
                        break;
                case 28933:
                        cb = "SHA-384";
                        break;
                case 28934:
                        cb = "SHA-512";
                        break;
                case 28930:
                        cb = "MD5";
                        break;
                default: throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[]{algorithm}));
}            
            if (((TElJCECryptoProvider)FProvider).getJCEProvider() == null)
                FHashFunction = java.security.MessageDigest.getInstance(cb);
            else
                FHashFunction = java.security.MessageDigest.getInstance(cb, ((TElJCECryptoProvider)FProvider).getJCEProvider());
            
            FContextType = TSBJCECryptoContextType.cctHash;
            FOperation = TSBJCECryptoContextOperation.ccoHash;
        }
        else
            throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[]{algorithm}));
        
        
        // Parameters are replayed only after the engine and context type exist, because
        // setContextProp ignores the input-is-hash property unless the context is already a public
        // key one.
        if (Params != null)
        {
            // set additional properties
            for (int i = 0, stop = Params.getCount() - 1; i <= stop; i++)
                setContextProp(Params.getOID(i), Params.getValue(i));
            
        }
        }
        catch (Throwable e)
        {
            // Checked exceptions from getInstance, such as NoSuchAlgorithmException, leave
            // unchanged through rethrow, because init declares none.
            throw rethrow(e);
        }
        
    }

    public void Destroy()
    {
        // Drops the engine and key references before the base class teardown runs.
        FCipher = null;
        FSignature = null;
        FHashFunction = null;
        FMac = null;
        FKey = null;
        super.Destroy();
    }

    public int getAlgorithm()
    {
        return FAlgorithm;
    }

    public int getAlgorithmClass()
    {
        return FProvider.getAlgorithmClass(FAlgorithm);
    }

    public long estimateOutputSize(long inputSize)
    {
        long result = 0;
        // Cipher sizes come from the JCE Cipher. Hash and MAC sizes do not depend on the input.
        // DSA contexts have no cipher: a signature takes at most twice the byte length of q plus 16.
        switch (FContextType)
        {
            // inputSize is narrowed to int here, because Cipher.getOutputSize takes an int.
            case cctSymCrypto: result = FCipher.getOutputSize((int)inputSize); break;
            // The DSA key comes from the public key, or else the secret key. Example: a 160-bit q
            // gives (160 >>> 3) << 1 = 40, plus 16 = 56 bytes.
            case cctPKICrypto: result = FRSA ? FCipher.getOutputSize((int)inputSize) :
                ((((java.security.interfaces.DSAKey)(FKey.getPublicKey() != null ? FKey.getPublicKey() : FKey.getSecretKey())).getParams().getQ().bitLength() >>> 3) << 1) + 16; break;
            case cctHash: result = FHashFunction.getDigestLength(); break;
            case cctMac: result = FMac.getMacLength(); break;
            default: throw new EElJCECryptoProviderError("Invalid context");
        }

        return result;
    }

    public int getKeySize()
    {
        RSAPublicKey rs;
        java.security.Key s;
        int result = 0;
        // The symmetric key size is the encoded length times eight, so a 16-byte key gives 128; a
        // key with no encoding gives 0.
        if ((FContextType == TSBJCECryptoContextType.cctSymCrypto) && (FKey != null))
        {
            s = FKey.getSecretKey();
            byte[] keyData = s.getEncoded();
            if (keyData != null)
                result = keyData.length;
            
            return result << 3;
        }
        
        if ((FContextType == TSBJCECryptoContextType.cctPKICrypto) && (FKey != null))
        {
            result = 0;
            // RSA algorithms report the modulus bit length of the public key and DSA algorithms
            // the bit length of p; any other algorithm leaves 0.
            switch (getAlgorithm())
            {
                case 0:
                case 1:
                case 2:
                case 3:
                case 8:
                case 9:
                case 10:
                case 29697:
                {
                    rs = (RSAPublicKey)(FKey.getPublicKey());
                    result = rs.getModulus().bitLength();
                }break;
                case 4:
                case 5:
                case 29698:
                {
                    DSAPublicKey ds;
                    ds = (DSAPublicKey)(FKey.getPublicKey());
                    result = ds.getParams().getP().bitLength();
                }break;
            }
        }
        
        return result;
    }

    public void setKeySize(int newSize)
    {
        throw new EElJCECryptoProviderError("Cannot change read-only property");
    }

    public int getBlockSize()
    {
        int result = 0;
        if (FContextType != TSBJCECryptoContextType.cctSymCrypto)
            throw new EElJCECryptoProviderError("Not a symmetric cipher context");
        
        // The JCE Cipher reports 0 for a stream cipher such as ARCFOUR.
        result = FCipher.getBlockSize();
        return result;
    }

    public void setBlockSize(int newSize)
    {
        throw new EElJCECryptoProviderError("Cannot change read-only property");
    }

    public int getDigestSize()
    {
        int result = 0;
        switch (FContextType)
        {
            case cctHash: result = FHashFunction.getDigestLength(); break;
            case cctMac: result = FMac.getMacLength(); break;
            default: throw new EElJCECryptoProviderError("Not a hash context");
        }

        return result;
    }

    public void setDigestSize(int newSize)
    {
        throw new EElJCECryptoProviderError("Cannot change read-only property");
    }

    public int getMode()
    {
        int result = 0;
        if (FContextType != TSBJCECryptoContextType.cctSymCrypto)
            throw new EElJCECryptoProviderError("Not a symmetric cipher context");
        
        // Every symmetric algorithm but 28673 reports 2.
        result = 2; // default value
        switch (FAlgorithm)
        {
            // the stream cipher
            case 28673:
            {
                result = 0;
            }break;
        }
        return result;
    }

    public void setMode(int newMode)
    {
        throw new EElJCECryptoProviderError("Cannot change read-only property");
    }

    public int getPadding()
    {
        int result = 0;
        if (FContextType != TSBJCECryptoContextType.cctSymCrypto)
            throw new EElJCECryptoProviderError("Not a symmetric cipher context");
        
        // Always 0, matching the NoPadding transformations chosen by init.
        return result;
    }

    public void setPadding(int newPadding)
    {
        if (FContextType != TSBJCECryptoContextType.cctSymCrypto)
            throw new EElJCECryptoProviderError("Not a symmetric cipher context");
        
        // Any value other than 0 throws, so the padding can never be changed.
        if (newPadding != 0)
            throw new EElJCECryptoProviderError("Invalid cipher mode of operation");
        
    }

    public byte[] getContextProp(byte[] oid, byte[] defValue)
    {
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH)))
        {
            // Reading this property on a non-public-key context throws instead of returning
            // defValue.
            if (FContextType != TSBJCECryptoContextType.cctPKICrypto)
                throw new EElJCECryptoProviderError("Not a public key operation context");
            
            return SBCryptoProvUtils.getBufferFromBool(FInputIsHash);
        }
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX)))
        {
            return SBCryptoProvUtils.getBufferFromBool(FUseAlgorithmPrefix);
        }
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID)) || 
            SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM)))
            return FHashOID;
        
        // Any unrecognised OID returns defValue unchanged.
        return defValue;
    }

    public void setContextProp(byte[] oid, byte[] newValue)
    {
        try
        {
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH)))
        {
            // only meaningful for public key contexts, ignored otherwise
            if (FContextType == TSBJCECryptoContextType.cctPKICrypto)
            {
            // false is passed as the default for the conversion.
            FInputIsHash = SBCryptoProvUtils.getBoolFromBuffer(newValue, false);
            // Turning it off rebuilds the hashing signature from FAlgorithm and the current
            // FHashOID. Turning it on swaps in a raw signature whose type follows FRSA, which
            // initForPublicKeyAlgorithm has already set.
            if (!FInputIsHash)
                initForPublicKeyAlgorithm();
            else
            {
                String cb = "";
                if (!FRSA)
                    cb = "NONEwithDSA";
                else
                    cb = "NONEwithRSA";
                
                if (((TElJCECryptoProvider)FProvider).getJCEProvider() == null)
                    FSignature = java.security.Signature.getInstance(cb);
                else
                    FSignature = java.security.Signature.getInstance(cb, ((TElJCECryptoProvider)FProvider).getJCEProvider());
                
            }
            }
            
        }
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX)))
        {
            // true is passed as the default here, matching init's starting value.
            FUseAlgorithmPrefix = SBCryptoProvUtils.getBoolFromBuffer(newValue, true);
        }
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID)) || 
            SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM)))
            // fixed-hash signature algorithms keep the hash they were built with
            if ((FContextType != TSBJCECryptoContextType.cctPKICrypto) ||
                ((FAlgorithm != 1) && (FAlgorithm != 2) && (FAlgorithm != 3) && (FAlgorithm != 8) && (FAlgorithm != 9) && (FAlgorithm != 10)))
                FHashOID = SBStrUtils.sbCopy(newValue);
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
        
    }

    public TElCustomCryptoContext clone(TElCPParameters Params)
    {
        // Cloning is refused for every context type and any parameters.
        throw new EElJCECryptoProviderError("Cannot clone a context");
    }

    protected final void checkKeyLength(TElCustomCryptoKey key)
    {
        // A limit of zero or less turns the check off, and so does a null key or provider.
        // Example: with a limit of 2048, a 4096-bit key throws.
        if ((key != null) && (FProvider != null) && (FProvider.getOptions().getMaxPublicKeySize() > 0))
        {
            if (FProvider.getOptions().getMaxPublicKeySize() < key.getBits())
                throw new EElJCECryptoProviderError("Public key is too long");
            
        }
        
    }

    protected final void initForPublicKeyAlgorithm() throws NoSuchAlgorithmException, NoSuchPaddingException
    {
        // The size check runs first, so an oversized key fails before any signature engine is
        // created.
        checkKeyLength(FKey);
        String ib = "";
switch(FAlgorithm)
{
            // Algorithms 0 and 29697 take the hash from FHashOID, so the SHA-256 OID yields
            // SHA256withRSA; any other OID throws.
            case 0:
            case 29697:
                    // the signature hash is taken from FHashOID
                    if (SBUtils.compareContent(FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD2)))
                        ib = "MD2withRSA";
                    else if (SBUtils.compareContent(FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5)))
                        ib = "MD5withRSA";
                    else if (SBUtils.compareContent(FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1)))
                        ib = "SHA1withRSA";
                    else if (SBUtils.compareContent(FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA256)))
                        ib = "SHA256withRSA";
                    else if (SBUtils.compareContent(FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA384)))
                        ib = "SHA384withRSA";
                    else if (SBUtils.compareContent(FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA512)))
                        ib = "SHA512withRSA";
                    else
                        throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", 
                            new Object[]{getAlgorithm()}));
                    break;
            case 1:
                    // The fixed-hash RSA algorithms overwrite FHashOID, so getContextProp reports
                    // the hash actually used.
                    ib = "MD2withRSA";
                    FHashOID = TByteArrayConst.assign(SBConstants.SB_OID_MD2);
                    break;
            case 2:
                    ib = "MD5withRSA";
                    FHashOID = TByteArrayConst.assign(SBConstants.SB_OID_MD5);
                    break;
            case 3:
                    ib = "SHA1withRSA";
                    FHashOID = TByteArrayConst.assign(SBConstants.SB_OID_SHA1);
                    break;
            case 8:
                    ib = "SHA256withRSA";
                    FHashOID = TByteArrayConst.assign(SBConstants.SB_OID_SHA256);
                    break;
            case 9:
                    ib = "SHA384withRSA";
                    FHashOID = TByteArrayConst.assign(SBConstants.SB_OID_SHA384);
                    break;
            case 10:
                    ib = "SHA512withRSA";
                    FHashOID = TByteArrayConst.assign(SBConstants.SB_OID_SHA512);
                    break;
            case 4:
            case 5:
            case 29698:
                    // The DSA algorithms sign only with SHA-1. FHashOID must still hold the SHA-1
                    // OID, which is init's default, so a parameter naming another hash makes this
                    // throw.
                    ib = "SHA1withDSA";
                    if (!SBUtils.compareContent(FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1)))
                        throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", 
                            new Object[]{FAlgorithm}));
                    
                    break;
            default: throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[]{FAlgorithm}));
}    
        
        if (((TElJCECryptoProvider)FProvider).getJCEProvider() == null)
            FSignature = java.security.Signature.getInstance(ib);
        else
            FSignature = java.security.Signature.getInstance(ib, ((TElJCECryptoProvider)FProvider).getJCEProvider());
        
        // system.Pos is 1-based and returns 0 when not found. "MD5withRSA" puts RSA at position 8,
        // so FRSA becomes true; "SHA1withDSA" gives 0, so it is false.
        if (system.Pos("RSA", ib) > 1)
            FRSA = true;
        else
            FRSA = false;
        
        // Only RSA contexts get a PKCS#1 cipher; DSA contexts have none, which is why
        // estimateOutputSize uses a formula for them.
        if (FRSA)
        {
            if (((TElJCECryptoProvider)FProvider).getJCEProvider() == null)
                FCipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            else
                FCipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding", ((TElJCECryptoProvider)FProvider).getJCEProvider());
            
        }
        
    }

    public TElJCECryptoContext()
    {
        // Skips init entirely: there is no provider check and no engine, and FContextType stays
        // null.
        super();
    }

    /**
     * The body is empty, so the static initializer's call has no effect.
     */
    public static void fpc_init_typed_consts_helper()
    {
    }

    // passes checked exceptions through methods that do not declare them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The unchecked cast lets the original Throwable escape as it is. The method never
        // returns, so its RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }

}
