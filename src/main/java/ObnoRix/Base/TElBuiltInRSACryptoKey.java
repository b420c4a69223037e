/*
 * Holds an RSA key for the built-in crypto provider as the byte arrays FM, FE and FD, alongside an
 * encoded private blob (FKeyBlob) and an encoded public blob (FPublicKeyBlob), and keeps these in
 * step. Keys enter through generate, importPublic, importSecret or setKeyProp. The first three
 * call SBRSA routines twice: once with zero lengths to learn the buffer sizes, then again with
 * buffers of those sizes. Each loading path ends by rebuilding the public blob from FM and FE and
 * reinitialising the anti-timing parameters. Export, cloning, comparison and property reads all
 * work from this shared state. By-reference arguments are passed as one-element arrays and copied
 * back into the fields after every call.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/**
 * A key is public once FM and FE are loaded and secret once FD and FKeyBlob are loaded too; reset
 * clears both states and every key-loading path sets them again.
 */
public class TElBuiltInRSACryptoKey extends TElBuiltInCryptoKey
{
    byte[] FD;
    byte[] FE;
    int FHashAlgorithm;
    /**
     * Encoded private key as produced by generation or passed to importSecret; exportSecret copies
     * it out verbatim and getIsValid checks it.
     */
    byte[] FKeyBlob;
    /**
     * Chooses which key-format identifier getKeyProp reports; setKeyProp maps any unrecognised
     * value to rsaPKCS1.
     */
    TSBBuiltInRSACryptoKeyFormat FKeyFormat;
    byte[] FM;
    /**
     * Together with FHashAlgorithm, FSaltSize and FTrailerField this is a padding setting exposed
     * only through key properties; reset restores the defaults for all four.
     */
    int FMGFAlgorithm;
    /**
     * FPEMEncode and FPassphrase are only reset and copied by the clone methods in this class.
     */
    boolean FPEMEncode;
    String FPassphrase;
    boolean FPublicKey;
    /**
     * Encoded public key rebuilt from FM and FE by recalculatePublicKeyBlob; exportPublic
     * re-encodes it before copying it out.
     */
    byte[] FPublicKeyBlob;
    int FSaltSize;
    boolean FSecretKey;
    /**
     * Label bytes stored and returned through SB_KEYPROP_STRLABEL; reset sets it to an empty
     * array.
     */
    byte[] FStrLabel;
    int FTrailerField;

    /**
     * Derived from FM and FE, so it must be reinitialised whenever either of them changes; every
     * path that sets FM or FE calls initAntiTimingParams last.
     */
    protected TElRSAAntiTimingParams FAntiTimingParams;
    /**
     * Decides between raw and standard public-key encoding in importPublic, exportPublic and
     * setKeyProp; reset leaves it unchanged, so it survives imports and generation.
     */
    boolean FRawPublicKey;
    
    public TElBuiltInRSACryptoKey(TElCustomCryptoProvider aCryptoProvider)
    {
        // FAntiTimingParams is created before reset runs, because reset calls
        // FAntiTimingParams.reset and would fail on a null field.
        super(aCryptoProvider);
        FAntiTimingParams = new TElRSAAntiTimingParams();
        reset();
        // Set after reset because reset does not touch FRawPublicKey.
        FRawPublicKey = false;
    }
    
    public void Destroy() 
    {
        // freeAndNil receives the field through a one-element array, and whatever it leaves in the
        // slot is written back to the field before the base class is destroyed.
        Object[] antiTimingParamsRef = { FAntiTimingParams };
        SBUtils.freeAndNil(antiTimingParamsRef);
        FAntiTimingParams = (TElRSAAntiTimingParams) antiTimingParamsRef[0];
        super.Destroy();
    }

    /**
     * Empties the key: clears both flags, truncates every blob and number to length zero, sets the
     * format to PKCS1 and restores the padding defaults. generate and both import methods call it
     * first, so no material from an earlier key carries over.
     */
    public void reset()
    {
        super.reset();
        FPublicKey = false;
        FSecretKey = false;
        byte[][] keyBlobRef = { FKeyBlob };
        SBUtils.setLength(keyBlobRef, 0);
        FKeyBlob = keyBlobRef[0];
        byte[][] publicKeyBlobRef = { FPublicKeyBlob };
        SBUtils.setLength(publicKeyBlobRef, 0);
        FPublicKeyBlob = publicKeyBlobRef[0];
        byte[][] mRef = { FM };
        SBUtils.setLength(mRef, 0);
        FM = mRef[0];
        byte[][] eRef = { FE };
        SBUtils.setLength(eRef, 0);
        FE = eRef[0];
        byte[][] dRef = { FD };
        SBUtils.setLength(dRef, 0);
        FD = dRef[0];
        FPEMEncode = false;
        // Like the MGF value below, this is an algorithm identifier that getKeyProp converts to an
        // OID through SBConstants.
        FHashAlgorithm = 28929;
        FStrLabel = SBUtils.emptyArray();
        FSaltSize = 20;
        FMGFAlgorithm = 513;
        FTrailerField = 1;
        FKeyFormat = TSBBuiltInRSACryptoKeyFormat.rsaPKCS1;
        FAntiTimingParams.reset();
    }
    
    protected final void initAntiTimingParams()
    {
        // Uses the current FM and FE, so it has to run after they are trimmed or replaced.
        FAntiTimingParams.init(FM,FE);
    }

    /**
     * Creates a new key pair of the given bit size. After a size check and reset, it runs the
     * chosen SBRSA generator twice, trims the results and marks the key as both public and secret.
     */
    public void generate(int bits, TElCPParameters parameters, TSBProgressFunc progressProc, TObject progressObj)
    {
        boolean lUsePlatformKeyGeneration;
        boolean lGenSuccess;
        int lBufLen;
        int lB1BufLen;
        int lPBufLen;
        int lQBufLen;
        
        progressProc.fpcDeepCopy(new TSBProgressFunc());
        // Rejects bit sizes above the provider's configured maximum public-key size. A maximum of
        // zero or less disables this check, and a null provider skips it.
        if ((FCryptoProvider != null) && (FCryptoProvider.getOptions().getMaxPublicKeySize() > 0) && 
            (FCryptoProvider.getOptions().getMaxPublicKeySize() < bits))
            throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");
        // Platform generation is used only with a built-in provider whose options enable it. Even
        // then, it applies only when external generation is supported or when falling back to
        // built-in generation is switched off; in the second case an unsupported platform is still
        // tried.
        lUsePlatformKeyGeneration = ((FCryptoProvider instanceof TElBuiltInCryptoProvider) && ((TElBuiltInCryptoProviderOptions)(((TElBuiltInCryptoProvider)FCryptoProvider).getOptions())).getUsePlatformKeyGeneration() && (SBRSA.externalGenerationSupported() || !((TElBuiltInCryptoProviderOptions)(((TElBuiltInCryptoProvider)FCryptoProvider).getOptions())).getRollbackToBuiltInKeyGeneration()));
        reset();
        // the first call only reports the required buffer lengths
        if (!lUsePlatformKeyGeneration)
        {
            byte[][] mRef = new byte[1][];
            mRef[0] = FM;
            int[] mLen = new int[1];
            mLen[0] = 0;
            byte[][] eRef = new byte[1][];
            eRef[0] = FE;
            int[] eLen = new int[1];
            eLen[0] = 0;
            byte[][] dRef = new byte[1][];
            dRef[0] = FD;
            int[] dLen = new int[1];
            dLen[0] = 0;
            byte[][] keyBlobRef = new byte[1][];
            keyBlobRef[0] = FKeyBlob;
            int[] keyBlobLen = new int[1];
            keyBlobLen[0] = 0;
            // With zero lengths, this call only fills mLen, eLen, dLen and keyBlobLen with the
            // sizes needed, and its boolean result is not checked on this pass.
            SBRSA.generate(bits, mRef, mLen, eRef, eLen, dRef, dLen, keyBlobRef, keyBlobLen, new TSBMathProgressFunc(), null);
            FM = mRef[0];
            // The four reported lengths go to lBufLen, lB1BufLen, lPBufLen and lQBufLen, for FM,
            // FE, FD and FKeyBlob in that order; both branches map them the same way.
            lBufLen = mLen[0];
            FE = eRef[0];
            lB1BufLen = eLen[0];
            FD = dRef[0];
            lPBufLen = dLen[0];
            FKeyBlob = keyBlobRef[0];
            lQBufLen = keyBlobLen[0];
        } else
        {
            byte[][] mRef = new byte[1][];
            mRef[0] = FM;
            int[] mLen = new int[1];
            mLen[0] = 0;
            byte[][] eRef = new byte[1][];
            eRef[0] = FE;
            int[] eLen = new int[1];
            eLen[0] = 0;
            byte[][] dRef = new byte[1][];
            dRef[0] = FD;
            int[] dLen = new int[1];
            dLen[0] = 0;
            byte[][] keyBlobRef = new byte[1][];
            keyBlobRef[0] = FKeyBlob;
            int[] keyBlobLen = new int[1];
            keyBlobLen[0] = 0;
            SBRSA.externalGenerate(bits, mRef, mLen, eRef, eLen, dRef, dLen, keyBlobRef, keyBlobLen, new TSBMathProgressFunc(), null);
            FM = mRef[0];
            lBufLen = mLen[0];
            FE = eRef[0];
            lB1BufLen = eLen[0];
            FD = dRef[0];
            lPBufLen = dLen[0];
            FKeyBlob = keyBlobRef[0];
            lQBufLen = keyBlobLen[0];
        }

        // set the buffers lengths
        byte[][] mSizeRef = { FM };
        SBUtils.setLength(mSizeRef, lBufLen);
        FM = mSizeRef[0];
        byte[][] eSizeRef = { FE };
        SBUtils.setLength(eSizeRef, lB1BufLen);
        FE = eSizeRef[0];
        byte[][] dSizeRef = { FD };
        SBUtils.setLength(dSizeRef, lPBufLen);
        FD = dSizeRef[0];
        byte[][] keyBlobSizeRef = { FKeyBlob };
        SBUtils.setLength(keyBlobSizeRef, lQBufLen);
        FKeyBlob = keyBlobSizeRef[0];
        // The second pass hands over the sized buffers with their capacities in the length slots,
        // and the generator replaces each length with the number of bytes it actually wrote.
        if (!lUsePlatformKeyGeneration)
        {
            byte[][] mRef = new byte[1][];
            mRef[0] = FM;
            int[] mLen = new int[1];
            mLen[0] = lBufLen;
            byte[][] eRef = new byte[1][];
            eRef[0] = FE;
            int[] eLen = new int[1];
            eLen[0] = lB1BufLen;
            byte[][] dRef = new byte[1][];
            dRef[0] = FD;
            int[] dLen = new int[1];
            dLen[0] = lPBufLen;
            byte[][] keyBlobRef = new byte[1][];
            keyBlobRef[0] = FKeyBlob;
            int[] keyBlobLen = new int[1];
            keyBlobLen[0] = lQBufLen;
            lGenSuccess = SBRSA.generate(bits, mRef, mLen, eRef, eLen, dRef, dLen, keyBlobRef, keyBlobLen, new TSBMathProgressFunc(), null);
            FM = mRef[0];
            lBufLen = mLen[0];
            FE = eRef[0];
            lB1BufLen = eLen[0];
            FD = dRef[0];
            lPBufLen = dLen[0];
            FKeyBlob = keyBlobRef[0];
            lQBufLen = keyBlobLen[0];
        } else
        {
            byte[][] mRef = new byte[1][];
            mRef[0] = FM;
            int[] mLen = new int[1];
            mLen[0] = lBufLen;
            byte[][] eRef = new byte[1][];
            eRef[0] = FE;
            int[] eLen = new int[1];
            eLen[0] = lB1BufLen;
            byte[][] dRef = new byte[1][];
            dRef[0] = FD;
            int[] dLen = new int[1];
            dLen[0] = lPBufLen;
            byte[][] keyBlobRef = new byte[1][];
            keyBlobRef[0] = FKeyBlob;
            int[] keyBlobLen = new int[1];
            keyBlobLen[0] = lQBufLen;
            lGenSuccess = SBRSA.externalGenerate(bits, mRef, mLen, eRef, eLen, dRef, dLen, keyBlobRef, keyBlobLen, new TSBMathProgressFunc(), null);
            FM = mRef[0];
            lBufLen = mLen[0];
            FE = eRef[0];
            lB1BufLen = eLen[0];
            FD = dRef[0];
            lPBufLen = dLen[0];
            FKeyBlob = keyBlobRef[0];
            lQBufLen = keyBlobLen[0];
        }
        // Only the second pass's result counts; on failure the fields keep whatever the generator
        // left, and both flags stay false from the reset.
        if (!lGenSuccess)
            throw new EElCryptoProviderError(88095, "Key generation failed");
        // cut the buffers to the generated lengths
        byte[][] mFinalRef = { FM };
        SBUtils.setLength(mFinalRef, lBufLen);
        FM = mFinalRef[0];
        byte[][] eFinalRef = { FE };
        SBUtils.setLength(eFinalRef, lB1BufLen);
        FE = eFinalRef[0];
        byte[][] dFinalRef = { FD };
        SBUtils.setLength(dFinalRef, lPBufLen);
        FD = dFinalRef[0];
        byte[][] keyBlobFinalRef = { FKeyBlob };
        SBUtils.setLength(keyBlobFinalRef, lQBufLen);
        FKeyBlob = keyBlobFinalRef[0];
        // Trimming runs before the public blob is encoded and the anti-timing data is built, so
        // both use the final FM and FE; the public blob is built in standard rather than raw form.
        trimParams();
        FSecretKey = true;
        FPublicKey = true;
        recalculatePublicKeyBlob(false);
        initAntiTimingParams();
    }

    /**
     * Loads a public key from size bytes of blob starting at offset, using the usual two-pass
     * decode. It keeps the input bytes as the public blob and leaves the key non-secret.
     */
    public void importPublic(byte[] blob, int offset, int size, TElCPParameters parameters)
    {
        boolean lDecoded;
        byte[] lBlob;
        byte[] lPreBlob;
        boolean lRawPublicKey;
        int lBufLen;
        int lB1BufLen;

        lPreBlob = SBUtils.emptyArray();
        lBlob = SBUtils.emptyArray();
        // Raw decoding follows FRawPublicKey unless parameters set SB_KEYPROP_STD_FORMAT to true,
        // which forces standard decoding.
        lRawPublicKey = !SBCryptoProvUtils.getBoolParameter(parameters,TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STD_FORMAT),false) ? FRawPublicKey : false;
        try
        {
            reset();
            lBlob = SBUtils.cloneArray(blob,offset,size);
            lPreBlob = SBUtils.emptyArray();
            // the first call only reports the required buffer lengths
            byte[][] mQueryRef = new byte[1][];
            mQueryRef[0] = FM;
            int[] mQueryLen = new int[1];
            mQueryLen[0] = 0;
            byte[][] eQueryRef = new byte[1][];
            eQueryRef[0] = FE;
            int[] eQueryLen = new int[1];
            eQueryLen[0] = 0;
            byte[][] preBlobQueryRef = new byte[1][];
            preBlobQueryRef[0] = lPreBlob;
            SBRSA.decodePublicKey(lBlob, mQueryRef, mQueryLen, eQueryRef, eQueryLen, preBlobQueryRef, lRawPublicKey);
            FM = mQueryRef[0];
            lBufLen = mQueryLen[0];
            FE = eQueryRef[0];
            lB1BufLen = eQueryLen[0];
            lPreBlob = preBlobQueryRef[0];
            // A reported length of zero or less for either FM or FE is treated as an invalid key
            // before any buffer is sized.
            if ((lBufLen <= 0) || (lB1BufLen <= 0))
                throw new EElCryptoKeyError(88070, "Invalid public key");
            byte[][] mSizeRef = { FM };
            SBUtils.setLength(mSizeRef, lBufLen);
            FM = mSizeRef[0];
            byte[][] eSizeRef = { FE };
            SBUtils.setLength(eSizeRef, lB1BufLen);
            FE = eSizeRef[0];
            byte[][] mRef = new byte[1][];
            mRef[0] = FM;
            int[] mLen = new int[1];
            mLen[0] = lBufLen;
            byte[][] eRef = new byte[1][];
            eRef[0] = FE;
            int[] eLen = new int[1];
            eLen[0] = lB1BufLen;
            byte[][] preBlobRef = new byte[1][];
            preBlobRef[0] = lPreBlob;
            lDecoded = SBRSA.decodePublicKey(lBlob, mRef, mLen, eRef, eLen, preBlobRef, lRawPublicKey);
            FM = mRef[0];
            lBufLen = mLen[0];
            FE = eRef[0];
            lB1BufLen = eLen[0];
            lPreBlob = preBlobRef[0];
            if (!lDecoded)
                throw new EElCryptoKeyError(88070, "Invalid public key");
            FPublicKey = true;
            // copy data to the blob
            byte[][] publicKeyBlobRef = { FPublicKeyBlob };
            // FPublicKeyBlob takes the first size bytes of the input rather than a re-encoding;
            // exportPublic re-encodes from FM and FE before it copies anything out.
            SBUtils.setLength(publicKeyBlobRef, size);
            FPublicKeyBlob = publicKeyBlobRef[0];
            SBUtils.sbMove(lBlob, 0, FPublicKeyBlob, 0, (FPublicKeyBlob != null)? FPublicKeyBlob.length : 0);
            // FSecretKey stays false from the earlier reset, and FD stays empty, so trimParams
            // leaves FD as it is.
            trimParams();
            initAntiTimingParams();
        }
        finally
        {
            // Runs on success and on every exception, releasing both the working copy and any
            // pre-blob the decoder returned.
            SBUtils.releaseArray(new byte[][] { lPreBlob });
            SBUtils.releaseArray(new byte[][] { lBlob });
        }
    }

    /**
     * Loads a private key from size bytes of blob starting at offset. FM, FE and FD come from a
     * two-pass decode; the input bytes become FKeyBlob and the public blob is derived from the
     * result.
     */
    public void importSecret(byte[] blob, int offset, int size, TElCPParameters parameters)
    {
        boolean lDecoded;
        byte[] lBlob;
        int lBufLen;
        int lB1BufLen;
        int lPBufLen;

        lBlob = SBUtils.emptyArray();
        try
        {
            reset();
            lBlob = SBUtils.cloneArray(blob,offset,size);
            // the first call only reports the required buffer lengths
            byte[][] mQueryRef = new byte[1][];
            mQueryRef[0] = FM;
            int[] mQueryLen = new int[1];
            mQueryLen[0] = 0;
            byte[][] eQueryRef = new byte[1][];
            eQueryRef[0] = FE;
            int[] eQueryLen = new int[1];
            eQueryLen[0] = 0;
            byte[][] dQueryRef = new byte[1][];
            dQueryRef[0] = FD;
            int[] dQueryLen = new int[1];
            dQueryLen[0] = 0;
            SBRSA.decodePrivateKey(lBlob, mQueryRef, mQueryLen, eQueryRef, eQueryLen, dQueryRef, dQueryLen);
            FM = mQueryRef[0];
            lBufLen = mQueryLen[0];
            FE = eQueryRef[0];
            lB1BufLen = eQueryLen[0];
            FD = dQueryRef[0];
            lPBufLen = dQueryLen[0];
            // All three lengths must be positive; a private key that reports an empty FD is
            // rejected along with empty FM or FE.
            if ((lBufLen <= 0) || (lB1BufLen <= 0) || (lPBufLen <= 0))
                throw new EElCryptoKeyError(88070, "Invalid secret key");
            byte[][] mSizeRef = { FM };
            SBUtils.setLength(mSizeRef, lBufLen);
            FM = mSizeRef[0];
            byte[][] eSizeRef = { FE };
            SBUtils.setLength(eSizeRef, lB1BufLen);
            FE = eSizeRef[0];
            byte[][] dSizeRef = { FD };
            SBUtils.setLength(dSizeRef, lPBufLen);
            FD = dSizeRef[0];
            byte[][] mRef = new byte[1][];
            mRef[0] = FM;
            int[] mLen = new int[1];
            mLen[0] = lBufLen;
            byte[][] eRef = new byte[1][];
            eRef[0] = FE;
            int[] eLen = new int[1];
            eLen[0] = lB1BufLen;
            byte[][] dRef = new byte[1][];
            dRef[0] = FD;
            int[] dLen = new int[1];
            dLen[0] = lPBufLen;
            lDecoded = SBRSA.decodePrivateKey(lBlob, mRef, mLen, eRef, eLen, dRef, dLen);
            FM = mRef[0];
            lBufLen = mLen[0];
            FE = eRef[0];
            lB1BufLen = eLen[0];
            FD = dRef[0];
            lPBufLen = dLen[0];
            if (!lDecoded)
                throw new EElCryptoKeyError(88070, "Invalid secret key");
            // Decoding a private key also yields FM and FE, so the key becomes public as well as
            // secret.
            FPublicKey = true;
            FSecretKey = true;
            byte[][] keyBlobRef = { FKeyBlob };
            SBUtils.setLength(keyBlobRef, size);
            FKeyBlob = keyBlobRef[0];
            SBUtils.sbMove(lBlob, 0, FKeyBlob, 0, (FKeyBlob != null)? FKeyBlob.length : 0);
            trimParams();
            // The public blob is always rebuilt here in standard form, whatever FRawPublicKey
            // holds.
            recalculatePublicKeyBlob(false);
            initAntiTimingParams();
        }
        finally
        {
            SBUtils.releaseArray(new byte[][] { lBlob });
        }
    }

    /**
     * Follows a size-query convention. When size[0] is zero, it only reports the needed length.
     * Otherwise size[0] is the capacity at offset in buffer[0]: a capacity that is too small
     * throws, and on success size[0] becomes the number of bytes copied. For example, a 294-byte
     * blob with size[0] = 300 copies 294 bytes and sets size[0] to 294.
     */
    public void exportPublic(byte[][] buffer, int offset, int[] size, TElCPParameters parameters)
    {
        // Re-encoding first makes the output match the current FM and FE and the raw-or-standard
        // choice; this also overwrites the stored FPublicKeyBlob.
        recalculatePublicKeyBlob(!SBCryptoProvUtils.getBoolParameter(parameters,TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STD_FORMAT),false) ? FRawPublicKey : false);
        if (size[0] != 0)
        {
            if ((FPublicKeyBlob != null? FPublicKeyBlob.length : 0) > size[0])
                throw new EElCryptoKeyError(88080, "Buffer too small");
            size[0] = (FPublicKeyBlob != null)? FPublicKeyBlob.length : 0;
            SBUtils.sbMove(FPublicKeyBlob, 0, buffer[0], offset, size[0]);
        } else
            size[0] = (FPublicKeyBlob != null)? FPublicKeyBlob.length : 0;
    }

    /**
     * Uses the same size-query convention as exportPublic, applied to FKeyBlob as stored; nothing
     * here re-encodes it from FM, FE or FD.
     */
    public void exportSecret(byte[][] buffer, int offset, int[] size, TElCPParameters parameters)
    {
        if (size[0] != 0)
        {
            if ((FKeyBlob != null? FKeyBlob.length : 0) > size[0])
                throw new EElCryptoKeyError(88080, "Buffer too small");
            size[0] = (FKeyBlob != null)? FKeyBlob.length : 0;
            SBUtils.sbMove(FKeyBlob, 0, buffer[0], offset, size[0]);
        } else
            size[0] = (FKeyBlob != null)? FKeyBlob.length : 0;
    }

    public TElCustomCryptoKey clone(TElCPParameters parameters)
    {
        TElBuiltInRSACryptoKey result;
        // The constructor's reset gives the new key its defaults, and the fields below then
        // overwrite them.
        result = new TElBuiltInRSACryptoKey(FCryptoProvider);
        result.FKeyBlob = SBUtils.cloneArray(FKeyBlob);
        result.FPublicKeyBlob = SBUtils.cloneArray(FPublicKeyBlob);
        result.FM = SBUtils.cloneArray(FM);
        result.FE = SBUtils.cloneArray(FE);
        result.FD = SBUtils.cloneArray(FD);
        result.FPassphrase = FPassphrase;
        result.FPEMEncode = FPEMEncode;
        result.FStrLabel = SBUtils.cloneArray(FStrLabel);
        result.FSaltSize = FSaltSize;
        result.FHashAlgorithm = FHashAlgorithm;
        result.FMGFAlgorithm = FMGFAlgorithm;
        result.FTrailerField = FTrailerField;
        result.FPublicKey = FPublicKey;
        result.FSecretKey = FSecretKey;
        // The public blob is re-encoded in standard form instead of relying on the copied bytes,
        // and the anti-timing data is rebuilt because the constructor's reset cleared it.
        result.recalculatePublicKeyBlob(false);
        result.initAntiTimingParams();
        return result;
    }

    /**
     * Requires, in order, equal algorithm identifiers, equal MGF and key-format properties, and
     * byte-equal FM and FE. FD must also be byte-equal unless publicOnly is set. Each length
     * comparison comes before compareMem, so when lengths differ the memory comparison is never
     * reached.
     */
    public boolean equals(TElCustomCryptoKey otherKey, boolean publicOnly, TElCPParameters parameters)
    {
        boolean result;
        byte[] lBlob;

        lBlob = SBUtils.emptyArray();
        result = false;
        try
        {
            // A key of another algorithm yields false without any of its properties being read.
            if (otherKey.getAlgorithm() == getAlgorithm())
            {
                result = SBUtils.compareContent(getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM),null),otherKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM),null)) && SBUtils.compareContent(getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT),null),otherKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT),null));
                lBlob = otherKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M),null);
                result = result && ((FM != null? FM.length : 0) == (lBlob != null? lBlob.length : 0)) && SBUtils.compareMem(FM, 0, lBlob, 0, (FM != null)? FM.length : 0);
                lBlob = otherKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E),null);
                result = result && ((FE != null? FE.length : 0) == (lBlob != null? lBlob.length : 0)) && SBUtils.compareMem(FE, 0, lBlob, 0, (FE != null)? FE.length : 0);
                lBlob = otherKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_D),null);
                result = result && (publicOnly || ((FD != null? FD.length : 0) == (lBlob != null? lBlob.length : 0)) && SBUtils.compareMem(FD, 0, lBlob, 0, (FD != null)? FD.length : 0));
            }
        }
        finally
        {
            // Only the last property value fetched into lBlob is released here.
            SBUtils.releaseArray(new byte[][] { lBlob });
        }
        return result;
    }

    /**
     * Runs the same checks as equals with publicOnly set, so this key matches any key of the same
     * algorithm whose FM, FE, MGF algorithm and key format are equal.
     */
    public boolean matches(TElCustomCryptoKey publicKey, TElCPParameters parameters)
    {
        boolean result;
        byte[] lBlob;

        lBlob = SBUtils.emptyArray();
        result = false;
        try
        {
            if (publicKey.getAlgorithm() == getAlgorithm())
            {
                result = SBUtils.compareContent(getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM),null),publicKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM),null)) && SBUtils.compareContent(getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT),null),publicKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT),null));
                lBlob = publicKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M),null);
                result = result && ((FM != null? FM.length : 0) == (lBlob != null? lBlob.length : 0)) && SBUtils.compareMem(FM, 0, lBlob, 0, (FM != null)? FM.length : 0);
                lBlob = publicKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E),null);
                result = result && ((FE != null? FE.length : 0) == (lBlob != null? lBlob.length : 0)) && SBUtils.compareMem(FE, 0, lBlob, 0, (FE != null)? FE.length : 0);
            }
        }
        finally
        {
            SBUtils.releaseArray(new byte[][] { lBlob });
        }
        return result;
    }

    /**
     * Builds a copy without private material: FD is empty, FKeyBlob stays empty from the
     * constructor's reset, and FSecretKey is false. FPublicKey is copied unchanged.
     */
    public TElCustomCryptoKey clonePublic(TElCPParameters parameters)
    {
        TElBuiltInRSACryptoKey result;
        result = new TElBuiltInRSACryptoKey(FCryptoProvider);
        result.FPublicKeyBlob = SBUtils.cloneArray(FPublicKeyBlob);
        result.FM = SBUtils.cloneArray(FM);
        result.FE = SBUtils.cloneArray(FE);
        result.FD = SBUtils.emptyArray();
        result.FPassphrase = FPassphrase;
        result.FPEMEncode = FPEMEncode;
        result.FStrLabel = SBUtils.cloneArray(FStrLabel);
        result.FSaltSize = FSaltSize;
        result.FHashAlgorithm = FHashAlgorithm;
        result.FMGFAlgorithm = FMGFAlgorithm;
        result.FTrailerField = FTrailerField;
        result.FPublicKey = FPublicKey;
        result.FSecretKey = false;
        result.recalculatePublicKeyBlob(false);
        result.initAntiTimingParams();
        return result;
    }

    public int getAlgorithm()
    {
        int result;
        // Fixed algorithm identifier that equals and matches compare against the other key's
        // getAlgorithm.
        result = 29697;
        return result;
    }

    public boolean getIsExportable()
    {
        boolean result;
        // Keys of this class always report themselves as exportable and never as persistent.
        result = true;
        return result;
    }

    public boolean getIsPersistent()
    {
        boolean result;
        result = false;
        return result;
    }

    public boolean getIsPublic()
    {
        boolean result;
        result = FPublicKey;
        return result;
    }

    public boolean getIsSecret()
    {
        boolean result;
        result = FSecretKey;
        return result;
    }

    /**
     * Only secret keys are checked, through SBRSA.isValidKey on FKeyBlob; a public-only or empty
     * key reports true.
     */
    public boolean getIsValid()
    {
        boolean result;
        result = true;
        if (FSecretKey)
        {
            result = SBRSA.isValidKey(FKeyBlob);
        }
        return result;
    }

    public int getBits()
    {
        int result;
        // Counts whole bytes of FM times eight, so a 256-byte FM gives 2048 and an empty FM gives
        // 0; the bits of the top byte are not examined.
        result = ((FM != null)? FM.length : 0) << 3;
        return result;
    }

    public TElCustomCryptoKeyContainer getKeyContainer()
    {
        TElCustomCryptoKeyContainer result;
        // This key type has no key container, so callers always receive null.
        result = null;
        return result;
    }

    /**
     * Encodes FM and FE with the SB_OID_RSAENCRYPTION identifier into FPublicKeyBlob. The sizing
     * pass always runs in standard form, while the real pass uses rawKey; the blob is then cut to
     * the length actually written, and a failed second pass throws.
     */
    final void recalculatePublicKeyBlob(boolean rawKey)
    {
        int lRetVal;
        byte[] intMParam;
        byte[] intEParam;
        byte[] intMParam2;
        byte[] intEParam2;
        int lBufLen;

        // the first call only reports the required blob length
        intMParam = FM;
        intEParam = FE;
        byte[][] blobQueryRef = { FPublicKeyBlob };
        int[] blobQueryLen = { 0 };
        SBRSA.encodePublicKey(intMParam, intEParam, TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), blobQueryRef, blobQueryLen, false);
        FPublicKeyBlob = blobQueryRef[0];
        lBufLen = blobQueryLen[0];
        byte[][] blobSizeRef = { FPublicKeyBlob };
        SBUtils.setLength(blobSizeRef, lBufLen);
        FPublicKeyBlob = blobSizeRef[0];
        intMParam2 = FM;
        intEParam2 = FE;
        byte[][] blobRef = { FPublicKeyBlob };
        int[] blobLen = { lBufLen };
        lRetVal = SBRSA.encodePublicKey(intMParam2, intEParam2, TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), blobRef, blobLen, rawKey) ? 1 : 0;
        FPublicKeyBlob = blobRef[0];
        lBufLen = blobLen[0];
        if (lRetVal == 0)
            throw new EElCryptoKeyError(88094, "Primitive operation failed");
        byte[][] blobFinalRef = { FPublicKeyBlob };
        SBUtils.setLength(blobFinalRef, lBufLen);
        FPublicKeyBlob = blobFinalRef[0];
    }

    /**
     * Passes FM and FE through SBCryptoProvBuiltInPKI.trimParam. FD is processed only when it is
     * non-empty, so a public-only key keeps its empty FD.
     */
    final void trimParams()
    {
        FM = SBCryptoProvBuiltInPKI.trimParam(FM);
        FE = SBCryptoProvBuiltInPKI.trimParam(FE);
        if ((FD != null? FD.length : 0) > 0)
            FD = SBCryptoProvBuiltInPKI.trimParam(FD);
    }

    /**
     * Matches prop against each known property name in turn and returns the stored value in the
     * form that property uses: an OID, an integer buffer, a boolean buffer or bytes. Any other
     * name goes to the base class along with defaultVal.
     */
    public byte[] getKeyProp(byte[] prop, byte[] defaultVal)
    {
        byte[] result;
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_KEYFORMAT)))
        {
            // Ordinals 0, 1 and 2 return the PKCS1, OAEP and PSS identifiers in turn; any other
            // ordinal yields an empty array.
            switch (FKeyFormat.fpcOrdinal())
            {
                case 0:
                    result = TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1);
                    break;
                case 1:
                    result = TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_OAEP);
                    break;
                case 2:
                    result = TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PSS);
                    break;
                default:
                    result = SBUtils.emptyArray();
                    break;
            }
        } else
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM)))
            result = SBConstants.getOIDByHashAlgorithm(FHashAlgorithm);
        else
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM)))
            result = SBConstants.getOIDByAlgorithm(FMGFAlgorithm);
        else
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_TRAILER_FIELD)))
            result = SBCryptoProvUtils.getBufferFromInteger(FTrailerField);
        else
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_SALT_SIZE)))
            result = SBCryptoProvUtils.getBufferFromInteger(FSaltSize);
        else
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_STRLABEL)))
            result = SBUtils.cloneArray(FStrLabel);
        else
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_RAWKEY)))
            result = SBCryptoProvUtils.getBufferFromBool(FRawPublicKey);
        else
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_M)))
            result = SBUtils.cloneArray(FM);
        else
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_E)))
            result = SBUtils.cloneArray(FE);
        else
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_D)))
            result = SBUtils.cloneArray(FD);
        else
            result = super.getKeyProp(prop, defaultVal);
        return result;
    }

    /**
     * Stores a property by name. Setting FM or FE refreshes the public state, setting FD refreshes
     * only the secret flag, and unknown names go to the base class.
     */
    public void setKeyProp(byte[] prop, byte[] value)
    {
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_KEYFORMAT)))
        {
            // A key-format value that matches none of the three identifiers is stored as rsaPKCS1
            // rather than rejected.
            if (SBUtils.compareContent(value,TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)))
                FKeyFormat = TSBBuiltInRSACryptoKeyFormat.rsaPKCS1;
            else
            if (SBUtils.compareContent(value,TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_OAEP)))
                FKeyFormat = TSBBuiltInRSACryptoKeyFormat.rsaOAEP;
            else
            if (SBUtils.compareContent(value,TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PSS)))
                FKeyFormat = TSBBuiltInRSACryptoKeyFormat.rsaPSS;
            else
                FKeyFormat = TSBBuiltInRSACryptoKeyFormat.rsaPKCS1;
        } else
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM)))
            FHashAlgorithm = SBConstants.getHashAlgorithmByOID(value);
        else
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM)))
            FMGFAlgorithm = SBConstants.getAlgorithmByOID(value, false);
        else
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_TRAILER_FIELD)))
            FTrailerField = SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0);
        else
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_SALT_SIZE)))
            FSaltSize = SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0);
        else
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_STRLABEL)))
            FStrLabel = SBUtils.cloneArray(value);
        else
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_RAWKEY)))
            FRawPublicKey = SBCryptoProvUtils.getBoolFromBuffer(value, false);
        else
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_M)))
        {
            FM = SBUtils.cloneArray(value);
            // FPublicKey depends on both lengths, so FM and FE can be set in either order and the
            // key becomes public once both are non-empty; the public blob is re-encoded in the
            // raw-or-standard form FRawPublicKey selects.
            FPublicKey = ((FM != null)? FM.length : 0) > 0 && ((FE != null)? FE.length : 0) > 0;
            recalculatePublicKeyBlob(FRawPublicKey);
            initAntiTimingParams();
        } else
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_E)))
        {
            FE = SBUtils.cloneArray(value);
            FPublicKey = ((FM != null)? FM.length : 0) > 0 && ((FE != null)? FE.length : 0) > 0;
            recalculatePublicKeyBlob(FRawPublicKey);
            initAntiTimingParams();
        } else
        if (SBUtils.compareContent(prop,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_RSA_D)))
        {
            FD = SBUtils.cloneArray(value);
            // Set FD after FM and FE: setting it first leaves FSecretKey false, and later changes
            // to FM or FE do not re-evaluate it. FKeyBlob is left unchanged.
            FSecretKey = ((FM != null)? FM.length : 0) > 0 && ((FE != null)? FE.length : 0) > 0 && ((FD != null)? FD.length : 0) > 0;
        } else
            super.setKeyProp(prop, value);
    }

    public void clearPublic()
    {
        // Clearing the public part resets the whole key, so any secret material goes with it.
        reset();
    }

    public void clearSecret()
    {
        // Drops only the private material and the secret flag; FM, FE, the public blob and
        // FPublicKey remain.
        byte[][] keyBlobRef = { FKeyBlob };
        SBUtils.setLength(keyBlobRef, 0);
        FKeyBlob = keyBlobRef[0];
        FD = SBUtils.emptyArray();
        FSecretKey = false;
    }
    
    /**
     * Skips reset, so FAntiTimingParams stays null and none of reset's defaults are applied.
     */
    public TElBuiltInRSACryptoKey()
    {
    }
        
    /**
     * Builds a key by invoking the static create__fpcvirtualclassmethod__ found on ClassType by
     * name and parameter types, so the method declared on the class passed in decides which key is
     * created.
     */
    public static TElBuiltInRSACryptoKey create(Class ClassType, TElCustomCryptoProvider aCryptoProvider)
    {
    	VirtualClassMethodProcVar virtualClassMethod = new VirtualClassMethodProcVar();
    	(new VirtualClassMethodProcVar(ClassType, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class, TElCustomCryptoProvider.class })).fpcDeepCopy(virtualClassMethod);
    	return virtualClassMethod.invoke(aCryptoProvider);
    }
    
    /**
     * Default target of create; it builds this class directly and ignores ClassType.
     */
    public static TElBuiltInRSACryptoKey create__fpcvirtualclassmethod__(Class ClassType, TElCustomCryptoProvider aCryptoProvider)
    { return new TElBuiltInRSACryptoKey(aCryptoProvider); }
    
    /**
     * Has no body and is run once by the static initializer below.
     */
    public static void fpc_init_typed_consts_helper()
    {
    }
    
    /**
     * Procedure-variable wrapper whose invoke casts the result of invokeObjectFunc to
     * TElBuiltInRSACryptoKey for create.
     */
    private static final class VirtualClassMethodProcVar extends FpcBaseProcVarType
    {
    	public VirtualClassMethodProcVar()
    	{}

		public VirtualClassMethodProcVar(Object target, String methodName, Class<?>[] parameterTypes)
		{ super(target, methodName, parameterTypes); }

		public VirtualClassMethodProcVar(TMethod method)
		{ super(method); }
    	
		final public TElBuiltInRSACryptoKey invoke(TElCustomCryptoProvider aCryptoProvider)
		{ return (TElBuiltInRSACryptoKey)invokeObjectFunc(new Object[] { aCryptoProvider }); }
    }
    
    static
    {
        fpc_init_typed_consts_helper();
    }
}
