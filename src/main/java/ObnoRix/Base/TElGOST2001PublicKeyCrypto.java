/*
 * Provides GOST R 34.10-2001 signing, verification, encryption and decryption on top of a
 * pluggable crypto provider. Each operation runs as one init call, any number of update calls and
 * one final call. Init checks the key material, builds a parameter list through adjustContextProps
 * and stores the provider's context in FContext. Update and final calls append provider output to
 * the shared FSpool buffer by first asking for the size and then filling. The sign, encrypt and
 * decrypt finals flush FSpool through writeToOutput, while verifyFinal maps a status code instead,
 * and each final releases FContext.
 */
package ObnoRix.Base;

import java.lang.reflect.InvocationTargetException;
import java.security.SignatureException;

import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/**
 * Holds one active operation at a time: every init overwrites FContext and clears FSpool, so
 * starting a second operation before the first one's final call replaces the first one's context
 * and discards its buffered output.
 */
public class TElGOST2001PublicKeyCrypto extends TElPublicKeyCrypto
{
    static
    {
        // Runs the typed-constant helper when the class loads; that helper has an empty body in
        // this class.
        fpc_init_typed_consts_helper();
    }

    /**
     * Accepts only TElGOST2001KeyMaterial; any other type, including null, raises
     * EElPublicKeyCryptoError, but only when no operation is running.
     */
    public void setKeyMaterial(TElPublicKeyMaterial material)
    {
        // While FBusy is true the call returns without doing anything, so the current key material
        // stays in place and no error is raised.
        if (!FBusy)
        {
            if ((material instanceof TElGOST2001KeyMaterial))
                FKeyMaterial = material;
            else
                throw new EElPublicKeyCryptoError("Invalid key material type");
        }
    }

    /**
     * Starts a signature by choosing a provider for plain or detached signing and storing its
     * context in FContext; signUpdate and signFinal read that context, so this must run first.
     */
    protected void signInit(boolean detached)
    {
        TSBPublicKeyOperation pko = TSBPublicKeyOperation.pkoEncrypt;
        TElCPParameters CPParams;
        // The null check has to come before getSecretKey, which is called on the same reference
        // right after.
        if (FKeyMaterial == null)
            throw new EElPublicKeyCryptoError("Bad key material");
        if (!FKeyMaterial.getSecretKey())
            throw new EElPublicKeyCryptoError("Bad key material");
        // The field is wrapped in a one-element array so setLength can put a new array back;
        // emptying it keeps output from an earlier operation out of this one.
        byte[][] spool = { FSpool };
        SBUtils.setLength(spool, 0);
        FSpool = spool[0];
        CPParams = new TElCPParameters();
        try
        {
            // The parameters must be filled before the provider lookup, because the same CPParams
            // goes both to getSuitableCryptoProvider and to the provider's signInit.
            adjustContextProps(CPParams);
            FContext = getSuitableCryptoProvider(
                (!detached ? TSBPublicKeyOperation.pkoSign : TSBPublicKeyOperation.pkoSignDetached),
                29706, CPParams).signInit(29706, FKeyMaterial.FCryptoKey, detached, CPParams,
                new TSBProgressFunc(), null);
        }
        finally
        {
            // Runs whether or not the provider call throws, so the parameter object is freed on
            // both paths; it is passed in an array so freeAndNil can clear the reference.
            Object[] paramsRef = { CPParams };
            SBUtils.freeAndNil(paramsRef);
        }
    }

    /**
     * Feeds data to the signing context and appends whatever the provider emits to FSpool.
     * Example: with FSpool at 10 bytes and a first call reporting 32, FSpool grows to 42, the
     * second call writes from offset 10, and if it reports only 20 bytes written, FSpool is cut
     * back to 30.
     */
    protected void signUpdate(byte[] data, int offset, int len) throws SignatureException
    {
        TElCustomCryptoProvider prov;
        byte[][] b;
        byte[][] spool;
        int p;
        int[] rs;
        prov = FContext.getCryptoProvider();
        // the first call with an empty buffer only reports the needed output size
        b = new byte[][] { new byte[0] };
        rs = new int[] { 0 };
        prov.signUpdate(FContext, data, offset, len, b, 0, rs,
            null, new TSBProgressFunc(), null);
        // A null spool counts as length 0, so the first update after init appends from offset 0.
        p = (FSpool!=null?FSpool.length:0);
        spool = new byte[][] { FSpool };
        // Grows the buffer by the reported size while keeping the bytes already stored in front.
        SBUtils.setLength(spool, p + rs[0]);
        FSpool = spool[0];
        spool = new byte[][] { FSpool };
        // The second call writes into the grown buffer starting at p and puts the byte count it
        // actually wrote back into rs[0].
        prov.signUpdate(FContext, data, offset, len, spool, p, rs,
            null, new TSBProgressFunc(), null);
        FSpool = spool[0];
        spool = new byte[][] { FSpool };
        // Trims to the bytes actually written, so unused reserved space never reaches the output.
        SBUtils.setLength(spool, p + rs[0]);
        FSpool = spool[0];
    }

    /**
     * Collects the provider's last output the same way signUpdate does, sends the whole spool on,
     * then releases the context. After this, FContext must not be used until the next init.
     */
    protected void signFinal() throws IllegalAccessException, InvocationTargetException, SignatureException
    {
        TElCustomCryptoProvider prov;
        byte[][] b;
        byte[][] spool;
        int p;
        int[] rs;
        prov = FContext.getCryptoProvider();
        // the first call with an empty buffer only reports the needed output size
        b = new byte[][] { new byte[0] };
        rs = new int[] { 0 };
        prov.signFinal(FContext, b, 0, rs, null,
            new TSBProgressFunc(), null);
        p = (FSpool!=null?FSpool.length:0);
        spool = new byte[][] { FSpool };
        SBUtils.setLength(spool, p + rs[0]);
        FSpool = spool[0];
        spool = new byte[][] { FSpool };
        prov.signFinal(FContext, spool, p, rs, null,
            new TSBProgressFunc(), null);
        FSpool = spool[0];
        spool = new byte[][] { FSpool };
        SBUtils.setLength(spool, p + rs[0]);
        FSpool = spool[0];
        // Writes the complete spool, including bytes buffered by earlier signUpdate calls, not
        // just this call's output.
        writeToOutput(FSpool, 0, (FSpool!=null?FSpool.length:0));
        // The context goes to the provider inside a one-element array so the provider can replace
        // the FContext reference as it releases it.
        TElCustomCryptoContext[] tempRef_FContext = { FContext };
        FContext.getCryptoProvider().releaseCryptoContext(tempRef_FContext);
        FContext = tempRef_FContext[0];
    }

    /**
     * Starts verification; the signature is handed to the provider here, before any data, and the
     * provider lookup uses the plain or detached verify operation.
     */
    protected void verifyInit(boolean detached, byte[] signature, int signatureOffset, int signatureLength)
    {
        TSBPublicKeyOperation pko = TSBPublicKeyOperation.pkoEncrypt;
        TElCPParameters CPParams;
        if (FKeyMaterial == null)
            throw new EElPublicKeyCryptoError("Bad key material");
        // Verification needs the public part of the key, while signing, encryption and decryption
        // check getSecretKey instead.
        if (!FKeyMaterial.getPublicKey())
            throw new EElPublicKeyCryptoError("Bad key material");
        byte[][] spool = { FSpool };
        SBUtils.setLength(spool, 0);
        FSpool = spool[0];
        CPParams = new TElCPParameters();
        try
        {
            adjustContextProps(CPParams);
            FContext = getSuitableCryptoProvider(
                (!detached ? TSBPublicKeyOperation.pkoVerify : TSBPublicKeyOperation.pkoVerifyDetached),
                29706, CPParams).verifyInit(29706, FKeyMaterial.FCryptoKey, signature, signatureOffset,
                signatureLength, CPParams, new TSBProgressFunc(), null);
        }
        finally
        {
            Object[] paramsRef = { CPParams };
            SBUtils.freeAndNil(paramsRef);
        }
    }

    /**
     * Passes data to the verification context and appends any provider output to FSpool by the
     * same size-then-fill steps as signUpdate; nothing here writes that output anywhere.
     */
    protected void verifyUpdate(byte[] data, int offset, int len)
    {
        TElCustomCryptoProvider prov;
        byte[][] b;
        byte[][] spool;
        int p;
        int[] rs;
        prov = FContext.getCryptoProvider();
        b = new byte[][] { new byte[0] };
        rs = new int[] { 0 };
        prov.verifyUpdate(FContext, data, offset, len, b, 0, rs,
            null, new TSBProgressFunc(), null);
        p = (FSpool!=null?FSpool.length:0);
        spool = new byte[][] { FSpool };
        SBUtils.setLength(spool, p + rs[0]);
        FSpool = spool[0];
        spool = new byte[][] { FSpool };
        prov.verifyUpdate(FContext, data, offset, len, spool, p, rs,
            null, new TSBProgressFunc(), null);
        FSpool = spool[0];
        spool = new byte[][] { FSpool };
        SBUtils.setLength(spool, p + rs[0]);
        FSpool = spool[0];
    }

    /**
     * Finishes verification and turns the provider's integer code into a verification result;
     * unlike the other finals, it sends nothing to writeToOutput.
     */
    protected TSBPublicKeyVerificationResult verifyFinal()
    {
        TSBPublicKeyVerificationResult result;
        TElCustomCryptoProvider prov;
        byte[][] b;
        byte[][] spool;
        int op;
        int p;
        int[] rs;
        // The switch below has a default branch, so this first value is always replaced.
        result = TSBPublicKeyVerificationResult.pkvrSuccess;
        prov = FContext.getCryptoProvider();
        b = new byte[][] { new byte[0] };
        rs = new int[] { 0 };
        prov.verifyFinal(FContext, b, 0, rs, null,
            new TSBProgressFunc(), null);
        p = (FSpool!=null?FSpool.length:0);
        spool = new byte[][] { FSpool };
        SBUtils.setLength(spool, p + rs[0]);
        FSpool = spool[0];
        spool = new byte[][] { FSpool };
        // Only the second call's return value is kept as the status; the sizing call's return
        // value is dropped.
        op = prov.verifyFinal(FContext, spool, p, rs, null,
            new TSBProgressFunc(), null);
        FSpool = spool[0];
        spool = new byte[][] { FSpool };
        SBUtils.setLength(spool, p + rs[0]);
        FSpool = spool[0];
        // Codes map as 0 to success, 1 to invalid signature, 2 to key not found, and any other
        // value, negative ones included, to failure.
        switch (op)
        {
            case 0:
                result = TSBPublicKeyVerificationResult.pkvrSuccess;
                break;
            case 1:
                result = TSBPublicKeyVerificationResult.pkvrInvalidSignature;
                break;
            case 2:
                result = TSBPublicKeyVerificationResult.pkvrKeyNotFound;
                break;
            default:
                result = TSBPublicKeyVerificationResult.pkvrFailure;
        }
        // The context is released before returning on every path that reaches this point.
        TElCustomCryptoContext[] tempRef_FContext3 = { FContext };
        FContext.getCryptoProvider().releaseCryptoContext(tempRef_FContext3);
        FContext = tempRef_FContext3[0];
        return result;
    }

    /**
     * Starts encryption with the provider chosen for the encrypt operation; the context stored
     * here is the one encryptUpdate and encryptFinal use.
     */
    protected void encryptInit()
    {
        TElCPParameters CPParams;
        // The instanceof test also fails for null, so this one check covers both a missing key and
        // the wrong key type.
        if (!(FKeyMaterial instanceof TElGOST2001KeyMaterial))
            throw new EElPublicKeyCryptoError("Bad key material");
        if (!FKeyMaterial.getSecretKey())
            throw new EElPublicKeyCryptoError("Bad key material");
        byte[][] spool = { FSpool };
        SBUtils.setLength(spool, 0);
        FSpool = spool[0];
        CPParams = new TElCPParameters();
        try
        {
            adjustContextProps(CPParams);
            FContext = getSuitableCryptoProvider(
                TSBPublicKeyOperation.pkoEncrypt, 29706, CPParams).encryptInit(29706,
            0, FKeyMaterial.FCryptoKey, CPParams,
            new TSBProgressFunc(), null);
        }
        finally
        {
            Object[] paramsRef = { CPParams };
            SBUtils.freeAndNil(paramsRef);
        }
    }

    /**
     * Runs buffer data through the encryption context and appends the produced bytes to FSpool
     * using the same grow, fill and trim steps as signUpdate.
     */
    protected void encryptUpdate(byte[] buf, int offset, int len)
    {
        TElCustomCryptoProvider prov;
        byte[][] b;
        byte[][] spool;
        int p;
        int[] rs;
        prov = FContext.getCryptoProvider();
        b = new byte[][] { new byte[0] };
        rs = new int[] { 0 };
        prov.encryptUpdate(FContext, buf, offset, len, b, 0, rs,
            null, new TSBProgressFunc(), null);
        p = (FSpool!=null?FSpool.length:0);
        spool = new byte[][] { FSpool };
        SBUtils.setLength(spool, p + rs[0]);
        FSpool = spool[0];
        spool = new byte[][] { FSpool };
        prov.encryptUpdate(FContext, buf, offset, len, spool, p, rs,
            null, new TSBProgressFunc(), null);
        FSpool = spool[0];
        spool = new byte[][] { FSpool };
        SBUtils.setLength(spool, p + rs[0]);
        FSpool = spool[0];
    }

    /**
     * Flushes the last encrypted bytes, writes the whole spool, keeps the provider's UKM,
     * ephemeral key and CEK MAC properties, and releases the context.
     */
    protected void encryptFinal()
    {
        TSBProgressFunc pf;
        TElCustomCryptoProvider prov;
        byte[][] b;
        byte[][] spool;
        int p;
        int[] rs;
        pf =  new TSBProgressFunc();
        // With no working thread the progress function is a plain empty one; otherwise it is bound
        // to the thread's progressHandler, whose parameter types are two longs, a TObject and a
        // TSBBoolean.
        if (FWorkingThread == null)
        {
            (new TSBProgressFunc()).fpcDeepCopy(pf);
        }
        else
        {
            ((TSBProgressFunc)(new TSBProgressFunc((TElPublicKeyCryptoWorkingThread)FWorkingThread, "progressHandler",
                new Class[]{Long.TYPE, Long.TYPE, TObject.class, TSBBoolean.class}))).fpcDeepCopy(pf);
        }

        prov = FContext.getCryptoProvider();
        b = new byte[][] { new byte[0] };
        rs = new int[] { 0 };
        prov.encryptFinal(FContext, b, 0, rs, null,
            new TSBProgressFunc(), null);
        p = (FSpool!=null?FSpool.length:0);
        spool = new byte[][] { FSpool };
        SBUtils.setLength(spool, p + rs[0]);
        FSpool = spool[0];
        spool = new byte[][] { FSpool };
        prov.encryptFinal(FContext, spool, p, rs, null,
            new TSBProgressFunc(), null);
        FSpool = spool[0];
        spool = new byte[][] { FSpool };
        SBUtils.setLength(spool, p + rs[0]);
        FSpool = spool[0];
        writeToOutput(FSpool, 0, (FSpool!=null?FSpool.length:0));
        // Must run before the release below, because saveContextProps reads its properties from
        // FContext.
        saveContextProps();
        TElCustomCryptoContext[] tempRef_FContext7 = { FContext };
        FContext.getCryptoProvider().releaseCryptoContext(tempRef_FContext7);
        FContext = tempRef_FContext7[0];
    }

    /**
     * Starts decryption through the provider found for the decrypt operation; like encryptInit, it
     * requires GOST 2001 key material that has its secret key.
     */
    protected void decryptInit()
    {
        TElCPParameters CPParams;
        if (!(FKeyMaterial instanceof TElGOST2001KeyMaterial))
            throw new EElPublicKeyCryptoError("Bad key material");
        if (!FKeyMaterial.getSecretKey())
            throw new EElPublicKeyCryptoError("Bad key material");
        byte[][] spool = { FSpool };
        SBUtils.setLength(spool, 0);
        FSpool = spool[0];
        CPParams = new TElCPParameters();
        try
        {
            adjustContextProps(CPParams);
            FContext = getSuitableCryptoProvider(
                TSBPublicKeyOperation.pkoDecrypt, 29706, CPParams).decryptInit(29706,
            0, FKeyMaterial.FCryptoKey, CPParams, new TSBProgressFunc(),
            null);
        }
        finally
        {
            Object[] paramsRef = { CPParams };
            SBUtils.freeAndNil(paramsRef);
        }
    }

    /**
     * Runs ciphertext through the decryption context and appends the produced bytes to FSpool by
     * the same size-then-fill steps as encryptUpdate.
     */
    protected void decryptUpdate(byte[] buf, int offset, int len)
    {
        TElCustomCryptoProvider prov;
        byte[][] b;
        byte[][] spool;
        int p;
        int[] rs;
        prov = FContext.getCryptoProvider();
        b = new byte[][] { new byte[0] };
        rs = new int[] { 0 };
        prov.decryptUpdate(FContext, buf, offset, len, b, 0, rs,
            null, new TSBProgressFunc(), null);
        p = (FSpool!=null?FSpool.length:0);
        spool = new byte[][] { FSpool };
        SBUtils.setLength(spool, p + rs[0]);
        FSpool = spool[0];
        spool = new byte[][] { FSpool };
        prov.decryptUpdate(FContext, buf, offset, len, spool, p, rs,
            null, new TSBProgressFunc(), null);
        FSpool = spool[0];
        spool = new byte[][] { FSpool };
        SBUtils.setLength(spool, p + rs[0]);
        FSpool = spool[0];
    }

    /**
     * Ends decryption the same way encryptFinal ends encryption, except that it does not call
     * saveContextProps, so FUKM, FEphemeralKey and FCEKMAC keep their current values.
     */
    protected void decryptFinal()
    {
        TSBProgressFunc pf;
        TElCustomCryptoProvider prov;
        byte[][] b;
        byte[][] spool;
        int p;
        int[] rs;
        pf =  new TSBProgressFunc();
        if (FWorkingThread == null)
        {
            (new TSBProgressFunc()).fpcDeepCopy(pf);
        }
        else
        {
            ((TSBProgressFunc)(new TSBProgressFunc((TElPublicKeyCryptoWorkingThread)FWorkingThread, "progressHandler",
                new Class[]{Long.TYPE, Long.TYPE, TObject.class, TSBBoolean.class}))).fpcDeepCopy(pf);
        }

        prov = FContext.getCryptoProvider();
        b = new byte[][] { new byte[0] };
        rs = new int[] { 0 };
        prov.decryptFinal(FContext, b, 0, rs, null,
            new TSBProgressFunc(), null);
        p = (FSpool!=null?FSpool.length:0);
        spool = new byte[][] { FSpool };
        SBUtils.setLength(spool, p + rs[0]);
        FSpool = spool[0];
        spool = new byte[][] { FSpool };
        prov.decryptFinal(FContext, spool, p, rs, null,
            new TSBProgressFunc(), null);
        FSpool = spool[0];
        spool = new byte[][] { FSpool };
        SBUtils.setLength(spool, p + rs[0]);
        FSpool = spool[0];
        writeToOutput(FSpool, 0, (FSpool!=null?FSpool.length:0));
        TElCustomCryptoContext[] tempRef_FContext10 = { FContext };
        FContext.getCryptoProvider().releaseCryptoContext(tempRef_FContext10);
        FContext = tempRef_FContext10[0];
    }

    /**
     * Returns a fixed size chosen only by the operation's ordinal; the input bytes and their
     * length do not affect the result. Example: ordinal 3 gives 64, ordinals 0 and 1 give 32,
     * ordinal 4 gives 0, and any other ordinal throws.
     */
    protected int estimateOutputSize(byte[] input, int offset, int len, TSBPublicKeyOperation operation)
    {
        int result;
        result = 0;
        // Checks the key material through getKeyMaterial before the size lookup, so even a size
        // estimate fails when no GOST 2001 key is set.
        if (!(getKeyMaterial() instanceof TElGOST2001KeyMaterial))
            throw new EElPublicKeyCryptoError("Bad key material");
        switch (operation.fpcOrdinal())
        {
            case 3:
                result = 64;
                break;
            case 4:
                result = 0;
                break;
            case 0:
            case 1:
                result = 32;
                break;
            default:
                throw new EElPublicKeyCryptoError("Unsupported operation");
        }
        return result;
    }

    /**
     * Turns the OID into an algorithm number with SBConstants.getAlgorithmByOID and then runs the
     * int-based check.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class aClass, byte[] oid)
    {
        boolean result;
        result = isAlgorithmSupported(aClass, SBConstants.getAlgorithmByOID(oid, false));
        return result;
    }

    /**
     * Passes the OID form on to TElPublicKeyCrypto.isAlgorithmSupported, together with the class
     * it was given.
     */
    protected static boolean isAlgorithmSupported(Class aClass, byte[] oid)
    {
        return TElPublicKeyCrypto.isAlgorithmSupported(aClass, oid);
    }

    /**
     * Restores the defaults: input is taken as a hash, both encodings are binary, the hash
     * algorithm is set to the same value initialize uses, and the three GOST byte properties are
     * emptied, so adjustContextProps leaves them out.
     */
    protected void reset()
    {
        FInputIsHash = true;
        FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
        FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
        FHashAlg = 28940;
        byte[][] ukm = { FUKM };
        SBUtils.setLength(ukm, 0);
        FUKM = ukm[0];
        byte[][] ephemeralKey = { FEphemeralKey };
        SBUtils.setLength(ephemeralKey, 0);
        FEphemeralKey = ephemeralKey[0];
        byte[][] cekMac = { FCEKMAC };
        SBUtils.setLength(cekMac, 0);
        FCEKMAC = cekMac[0];
    }

    /**
     * Adds the hash algorithm as an OID every time, on top of what the base class adds; the three
     * GOST byte properties are added only when they are set.
     */
    protected void adjustContextProps(TElCPParameters CPParams)
    {
        super.adjustContextProps(CPParams);
        CPParams.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM),
            SBConstants.getOIDByHashAlgorithm(FHashAlg), (byte)0);
        // A null or zero-length value is left out instead of being sent as an empty property.
        if ((FUKM!=null?FUKM.length:0) > 0)
            CPParams.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_UKM), FUKM, (byte)0);
        if ((FEphemeralKey!=null?FEphemeralKey.length:0) > 0)
            CPParams.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_EPHEMERAL_KEY),
                FEphemeralKey, (byte)0);
        if ((FCEKMAC!=null?FCEKMAC.length:0) > 0)
            CPParams.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_CEK_MAC), FCEKMAC, (byte)0);
    }

    /**
     * Reads UKM, ephemeral key and CEK MAC back from the live context into the fields, after the
     * base class saves its own properties; FContext must not have been released yet.
     */
    protected void saveContextProps()
    {
        super.saveContextProps();
        FUKM = SBUtils.cloneArray(FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_UKM),
            null));
        FEphemeralKey = SBUtils.cloneArray(FContext.getContextProp(
            TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_EPHEMERAL_KEY), null));
        FCEKMAC = SBUtils.cloneArray(FContext.getContextProp(TByteArrayConst.assign(
            SBCryptoProv.SB_CTXPROP_GOST3410_CEK_MAC), null));
    }

    /**
     * Each constructor passes its arguments to the initialize overload with the same parameter
     * list.
     */
    public TElGOST2001PublicKeyCrypto(byte[] algorithm, TElCustomCryptoProvider aCryptoProvider)
    {
        initialize(algorithm, aCryptoProvider);
    }

    public TElGOST2001PublicKeyCrypto(int algorithm, TElCustomCryptoProvider aCryptoProvider)
    {
        initialize(algorithm, aCryptoProvider);
    }

    /**
     * Without an algorithm argument, the default number 29706 is used, the same one the operation
     * methods pass to the provider.
     */
    public TElGOST2001PublicKeyCrypto(TElCustomCryptoProvider aCryptoProvider)
    {
        initialize(29706, aCryptoProvider);
    }

    public TElGOST2001PublicKeyCrypto(byte[] algorithm, TElCustomCryptoProviderManager aCryptoProviderManager,
        TElCustomCryptoProvider aCryptoProvider)
    {
        initialize(algorithm, aCryptoProviderManager, aCryptoProvider);
    }

    public TElGOST2001PublicKeyCrypto(int algorithm, TElCustomCryptoProviderManager aCryptoProviderManager,
        TElCustomCryptoProvider aCryptoProvider)
    {
        initialize(algorithm, aCryptoProviderManager, aCryptoProvider);
    }

    public TElGOST2001PublicKeyCrypto(TElCustomCryptoProviderManager aCryptoProviderManager,
        TElCustomCryptoProvider aCryptoProvider)
    {
        initialize(29706, aCryptoProviderManager, aCryptoProvider);
    }

    /**
     * Passes a null provider, which goes through initialize(TElCustomCryptoProvider) and then the
     * default algorithm number.
     */
    public TElGOST2001PublicKeyCrypto()
    {
        initialize((TElCustomCryptoProvider)null);
    }

    /**
     * The base class is set up first, so by the time an unsupported algorithm throws,
     * super.initialize has already run. The hash algorithm is set only after the check passes.
     */
    protected void initialize(byte[] algorithm, TElCustomCryptoProvider aCryptoProvider)
    {
        super.initialize(aCryptoProvider);
        if (!isAlgorithmSupported((Class<TElGOST2001PublicKeyCrypto>)this.getClass(), algorithm))
            throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
        FHashAlg = 28940;
    }

    protected void initialize(int algorithm, TElCustomCryptoProvider aCryptoProvider)
    {
        super.initialize(aCryptoProvider);
        if (!isAlgorithmSupported((Class<TElGOST2001PublicKeyCrypto>)this.getClass(), algorithm))
            throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
        FHashAlg = 28940;
    }

    /**
     * Uses the default algorithm number and goes through the int overload, so its support check
     * still runs.
     */
    protected void initialize(TElCustomCryptoProvider aCryptoProvider)
    {
        initialize(29706, aCryptoProvider);
    }

    /**
     * Same as the provider-only version, but the base class also gets the provider manager, which
     * it can use when looking for a suitable provider.
     */
    protected void initialize(byte[] algorithm, TElCustomCryptoProviderManager aCryptoProviderManager,
        TElCustomCryptoProvider aCryptoProvider)
    {
        super.initialize(aCryptoProviderManager, aCryptoProvider);
        if (!isAlgorithmSupported((Class<TElGOST2001PublicKeyCrypto>)this.getClass(), algorithm))
            throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
        FHashAlg = 28940;
    }

    protected void initialize(int algorithm, TElCustomCryptoProviderManager aCryptoProviderManager,
        TElCustomCryptoProvider aCryptoProvider)
    {
        super.initialize(aCryptoProviderManager, aCryptoProvider);
        if (!isAlgorithmSupported((Class<TElGOST2001PublicKeyCrypto>)this.getClass(), algorithm))
            throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
        FHashAlg = 28940;
    }

    /**
     * Uses the default algorithm number with the given manager and provider.
     */
    protected void initialize(TElCustomCryptoProviderManager aCryptoProviderManager,
        TElCustomCryptoProvider aCryptoProvider)
    {
        initialize(29706, aCryptoProviderManager, aCryptoProvider);
    }

    /**
     * Adds no cleanup of its own here; the buffers and the context are handled only by what
     * super.Destroy does.
     */
    public void Destroy()
    {
        super.Destroy();
    }

    /**
     * Builds a reflective reference to the static create__fpcvirtualclassmethod__ method of class
     * c with a matching parameter list and calls it, so the class passed in decides which object
     * is constructed.
     */
    public static TElGOST2001PublicKeyCrypto create(java.lang.Class c)
    {
        __fpc_virtualclassmethod_pv_t2581 __trec2581 = new __fpc_virtualclassmethod_pv_t2581(c, "create__fpcvirtualclassmethod__", new java.lang.Class[] { java.lang.Class.class });
        return ((__fpc_virtualclassmethod_pv_t2581)__trec2581).invoke();
    }

    public static TElGOST2001PublicKeyCrypto create(java.lang.Class c,
        byte[] algorithm, TElCustomCryptoProvider aCryptoProvider) throws ClassNotFoundException
    {
        // Class.forName("[B") gives the byte[] class, which is why this overload declares
        // ClassNotFoundException; the one below for the manager variant uses byte[].class
        // directly.
        __fpc_virtualclassmethod_pv_t2521 __trec2521 = new __fpc_virtualclassmethod_pv_t2521(c, "create__fpcvirtualclassmethod__", new java.lang.Class[] { java.lang.Class.class, Class.forName("[B"), TElCustomCryptoProvider.class });
        return ((__fpc_virtualclassmethod_pv_t2521)__trec2521).invoke(algorithm, aCryptoProvider);
    }

    public static TElGOST2001PublicKeyCrypto create(java.lang.Class c,
        int algorithm, TElCustomCryptoProvider aCryptoProvider)
    {
        __fpc_virtualclassmethod_pv_t2531 __trec2531 = new __fpc_virtualclassmethod_pv_t2531(c, "create__fpcvirtualclassmethod__", new java.lang.Class[] { java.lang.Class.class, Integer.TYPE, TElCustomCryptoProvider.class });
        return ((__fpc_virtualclassmethod_pv_t2531)__trec2531).invoke(algorithm, aCryptoProvider);
    }

    public static TElGOST2001PublicKeyCrypto create(java.lang.Class c,
        TElCustomCryptoProvider aCryptoProvider)
    {
        __fpc_virtualclassmethod_pv_t2541 __trec2541 = new __fpc_virtualclassmethod_pv_t2541(c, "create__fpcvirtualclassmethod__", new java.lang.Class[] { java.lang.Class.class, TElCustomCryptoProvider.class });
        return ((__fpc_virtualclassmethod_pv_t2541)__trec2541).invoke(aCryptoProvider);
    }

    public static TElGOST2001PublicKeyCrypto create(java.lang.Class c,
        byte[] algorithm, TElCustomCryptoProviderManager aCryptoProviderManager,
        TElCustomCryptoProvider aCryptoProvider)
    {
        __fpc_virtualclassmethod_pv_t2551 __trec2551 = new __fpc_virtualclassmethod_pv_t2551(c, "create__fpcvirtualclassmethod__", new java.lang.Class[] { java.lang.Class.class, byte[].class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class });
        return ((__fpc_virtualclassmethod_pv_t2551)__trec2551).invoke(algorithm, aCryptoProviderManager, aCryptoProvider);
    }

    public static TElGOST2001PublicKeyCrypto create(java.lang.Class c,
        int algorithm, TElCustomCryptoProviderManager aCryptoProviderManager,
        TElCustomCryptoProvider aCryptoProvider)
    {
        __fpc_virtualclassmethod_pv_t2561 __trec2561 = new __fpc_virtualclassmethod_pv_t2561(c, "create__fpcvirtualclassmethod__", new java.lang.Class[] { java.lang.Class.class, Integer.TYPE, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class });
        return ((__fpc_virtualclassmethod_pv_t2561)__trec2561).invoke(algorithm, aCryptoProviderManager, aCryptoProvider);
    }

    public static TElGOST2001PublicKeyCrypto create(java.lang.Class c,
        TElCustomCryptoProviderManager aCryptoProviderManager,
        TElCustomCryptoProvider aCryptoProvider)
    {
        __fpc_virtualclassmethod_pv_t2571 __trec2571 = new __fpc_virtualclassmethod_pv_t2571(c, "create__fpcvirtualclassmethod__", new java.lang.Class[] { java.lang.Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class });
        return ((__fpc_virtualclassmethod_pv_t2571)__trec2571).invoke(aCryptoProviderManager, aCryptoProvider);
    }

    /**
     * Factory targets for the create methods above; each one calls the constructor with the same
     * arguments, and the class argument is not used.
     */
    public static TElGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(java.lang.Class c)
    {
        return new TElGOST2001PublicKeyCrypto();
    }

    public static TElGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(java.lang.Class c,
        byte[] algorithm, TElCustomCryptoProvider aCryptoProvider)
    {
        return new TElGOST2001PublicKeyCrypto(algorithm, aCryptoProvider);
    }

    public static TElGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(java.lang.Class c,
        int algorithm, TElCustomCryptoProvider aCryptoProvider)
    {
        return new TElGOST2001PublicKeyCrypto(algorithm, aCryptoProvider);
    }

    public static TElGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(java.lang.Class c,
        TElCustomCryptoProvider aCryptoProvider)
    {
        return new TElGOST2001PublicKeyCrypto(aCryptoProvider);
    }

    public static TElGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(java.lang.Class c,
        byte[] algorithm, TElCustomCryptoProviderManager aCryptoProviderManager,
        TElCustomCryptoProvider aCryptoProvider)
    {
        return new TElGOST2001PublicKeyCrypto(algorithm, aCryptoProviderManager, aCryptoProvider);
    }

    public static TElGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(java.lang.Class c,
        int algorithm, TElCustomCryptoProviderManager aCryptoProviderManager,
        TElCustomCryptoProvider aCryptoProvider)
    {
        return new TElGOST2001PublicKeyCrypto(algorithm, aCryptoProviderManager, aCryptoProvider);
    }

    public static TElGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(java.lang.Class c,
        TElCustomCryptoProviderManager aCryptoProviderManager,
        TElCustomCryptoProvider aCryptoProvider)
    {
        return new TElGOST2001PublicKeyCrypto(aCryptoProviderManager, aCryptoProvider);
    }

    /**
     * Each wrapper type fixes one factory signature: it is built from a target, a method name and
     * parameter types, or from a TMethod, and its invoke packs the arguments into an Object array
     * and casts the result.
     */
    private static final class __fpc_virtualclassmethod_pv_t2581 extends org.freepascal.rtl.FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t2581() { }
        public __fpc_virtualclassmethod_pv_t2581(java.lang.Object obj, java.lang.String method, java.lang.Class[] args) { super(obj, method, args); }
        public __fpc_virtualclassmethod_pv_t2581(TMethod method) { super(method); }
        public final TElGOST2001PublicKeyCrypto invoke()
        {
            return (TElGOST2001PublicKeyCrypto)invokeObjectFunc(new Object[] {
            });
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t2521 extends org.freepascal.rtl.FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t2521() { }
        public __fpc_virtualclassmethod_pv_t2521(java.lang.Object obj, java.lang.String method, java.lang.Class[] args) { super(obj, method, args); }
        public __fpc_virtualclassmethod_pv_t2521(TMethod method) { super(method); }
        public final TElGOST2001PublicKeyCrypto invoke(byte[] algorithm, TElCustomCryptoProvider aCryptoProvider)
        {
            return (TElGOST2001PublicKeyCrypto)invokeObjectFunc(new Object[] {
                algorithm,
                aCryptoProvider
            });
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t2531 extends org.freepascal.rtl.FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t2531() { }
        public __fpc_virtualclassmethod_pv_t2531(java.lang.Object obj, java.lang.String method, java.lang.Class[] args) { super(obj, method, args); }
        public __fpc_virtualclassmethod_pv_t2531(TMethod method) { super(method); }
        /**
         * The int argument is boxed to an Integer when it goes into the Object array.
         */
        public final TElGOST2001PublicKeyCrypto invoke(int algorithm, TElCustomCryptoProvider aCryptoProvider)
        {
            return (TElGOST2001PublicKeyCrypto)invokeObjectFunc(new Object[] {
                algorithm,
                aCryptoProvider
            });
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t2541 extends org.freepascal.rtl.FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t2541() { }
        public __fpc_virtualclassmethod_pv_t2541(java.lang.Object obj, java.lang.String method, java.lang.Class[] args) { super(obj, method, args); }
        public __fpc_virtualclassmethod_pv_t2541(TMethod method) { super(method); }
        public final TElGOST2001PublicKeyCrypto invoke(TElCustomCryptoProvider aCryptoProvider)
        {
            return (TElGOST2001PublicKeyCrypto)invokeObjectFunc(new Object[] {
                aCryptoProvider
            });
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t2551 extends org.freepascal.rtl.FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t2551() { }
        public __fpc_virtualclassmethod_pv_t2551(java.lang.Object obj, java.lang.String method, java.lang.Class[] args) { super(obj, method, args); }
        public __fpc_virtualclassmethod_pv_t2551(TMethod method) { super(method); }
        public final TElGOST2001PublicKeyCrypto invoke(byte[] algorithm,
            TElCustomCryptoProviderManager aCryptoProviderManager,
            TElCustomCryptoProvider aCryptoProvider)
        {
            return (TElGOST2001PublicKeyCrypto)invokeObjectFunc(new Object[] {
                algorithm,
                aCryptoProviderManager,
                aCryptoProvider
            });
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t2561 extends org.freepascal.rtl.FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t2561() { }
        public __fpc_virtualclassmethod_pv_t2561(java.lang.Object obj, java.lang.String method, java.lang.Class[] args) { super(obj, method, args); }
        public __fpc_virtualclassmethod_pv_t2561(TMethod method) { super(method); }
        public final TElGOST2001PublicKeyCrypto invoke(int algorithm,
            TElCustomCryptoProviderManager aCryptoProviderManager,
            TElCustomCryptoProvider aCryptoProvider)
        {
            return (TElGOST2001PublicKeyCrypto)invokeObjectFunc(new Object[] {
                algorithm,
                aCryptoProviderManager,
                aCryptoProvider
            });
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t2571 extends org.freepascal.rtl.FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t2571() { }
        public __fpc_virtualclassmethod_pv_t2571(java.lang.Object obj, java.lang.String method, java.lang.Class[] args) { super(obj, method, args); }
        public __fpc_virtualclassmethod_pv_t2571(TMethod method) { super(method); }
        public final TElGOST2001PublicKeyCrypto invoke(TElCustomCryptoProviderManager aCryptoProviderManager,
            TElCustomCryptoProvider aCryptoProvider)
        {
            return (TElGOST2001PublicKeyCrypto)invokeObjectFunc(new Object[] {
                aCryptoProviderManager,
                aCryptoProvider
            });
        }
    }

    /**
     * Accepts exactly three algorithm numbers, 26, 24 and 29706, whatever class is passed; every
     * other value is rejected.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class cls,
        int algorithm)
    {
        return (algorithm == 26) ||
            (algorithm == 24) ||
            (algorithm == 29706);
    }

    /**
     * Fixed display name, the same for every class argument.
     */
    protected static java.lang.String getName__fpcvirtualclassmethod__(java.lang.Class cls)
    {
        return "GOST R 34.10-2001";
    }

    /**
     * Fixed description string, the same for every class argument.
     */
    protected static java.lang.String getDescription__fpcvirtualclassmethod__(java.lang.Class cls)
    {
        return "Implements GOST 34.10-2001 digital signature and key derivation operations.";
    }

    static public void fpc_init_typed_consts_helper()
    {
    }

    /**
     * Output built up by the update and final calls of the current operation; every init resets it
     * to empty, and it grows and shrinks only at its end.
     */
    protected byte[] FSpool;
    /**
     * Key-agreement byte values that adjustContextProps sends to the provider when they are set,
     * and that encryptFinal replaces with values read back from the context.
     */
    protected byte[] FUKM;
    protected byte[] FEphemeralKey;
    protected byte[] FCEKMAC;

    /**
     * Getters return the stored array reference itself, so changing the returned array changes
     * what the next operation sends to the provider.
     */
    public byte[] getUKM() { return FUKM; }
    public final void setUKM(byte[] value) { FUKM = SBUtils.cloneArray(value); }
    public byte[] getEphemeralKey() { return FEphemeralKey; }
    public final void setEphemeralKey(byte[] value) { FEphemeralKey = SBUtils.cloneArray(value); }
    public byte[] getCEKMAC() { return FCEKMAC; }
    public final void setCEKMAC(byte[] value) { FCEKMAC = SBUtils.cloneArray(value); }
    /**
     * Both capabilities are reported as supported whatever key material is set; the init methods
     * do the actual key checks.
     */
    public boolean getSupportsEncryption() { return true; }
    public boolean getSupportsSigning() { return true; }

    /**
     * Passes the class on to TElPublicKeyCrypto.getDescription.
     */
    protected static java.lang.String getDescription(java.lang.Class cls)
    {
        return TElPublicKeyCrypto.getDescription(cls);
    }

    /**
     * Passes the class on to TElPublicKeyCrypto.getName.
     */
    protected static java.lang.String getName(java.lang.Class cls)
    {
        return TElPublicKeyCrypto.getName(cls);
    }

    /**
     * Passes the class and algorithm number on to TElPublicKeyCrypto.isAlgorithmSupported;
     * initialize and the OID check both call this overload.
     */
    protected static boolean isAlgorithmSupported(java.lang.Class cls,
        int algorithm)
    {
        return TElPublicKeyCrypto.isAlgorithmSupported(cls, algorithm);
    }
}
