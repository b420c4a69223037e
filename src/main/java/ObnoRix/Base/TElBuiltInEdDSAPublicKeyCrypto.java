/*
 * Implements EdDSA signing and verification for Ed25519 and Ed448 keys, in pure, context and
 * prehash forms, on top of the built-in public key crypto base class. A caller sets key material,
 * then runs signInit, signUpdate any number of times and signFinal, or verifyInit with the
 * signature, verifyUpdate and verifyFinal. Updates either append to a spool buffer or, in prehash
 * mode when the input is not already a hash, feed a hash function created at init. At the final
 * step the public key length (32 or 57 bytes) and the prehash flag pick the SBEdDSA routine that
 * signs or checks the data. An OID given at construction fixes the variant, and
 * validateKeyAndSettings checks it against the key and the flags.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElBuiltInEdDSAPublicKeyCrypto extends TElBuiltInPublicKeyCrypto
{
    /**
     * Collects the raw message, or the caller's ready hash when FInputIsHash is set; each update
     * grows it by the update's length.
     */
    protected byte[] FSpool;
    /**
     * Algorithm OID fixed by the byte[] constructor; when empty, the variant is chosen from the
     * key length alone.
     */
    protected byte[] FOID;
    /**
     * Optional context bytes passed to the context, Ed448 and prehash routines;
     * validateKeyAndSettings limits them to 255 bytes.
     */
    protected byte[] FContextData;
    /**
     * Prehash mode flag: the data is hashed first and the ph signing and verifying routines get
     * the digest.
     */
    protected boolean FHashEdDSA;
    /**
     * Exists only between an init call and the final call in prehash mode with raw input; the
     * final call frees it after taking the digest.
     */
    protected TElBuiltInHashFunction FHashFunction;
    /**
     * Signature copied in by verifyInit and checked against the expected length in verifyFinal.
     */
    protected byte[] FSignature;

    @Override
    public void Destroy()
    {
        // releaseArray takes a one-element array as a by-reference slot, so each field is written
        // back from the slot after the call.
        byte[][] oidRef = {FOID};
        SBUtils.releaseArray(oidRef);
        FOID = oidRef[0];
        byte[][] spoolRef = {FSpool};
        SBUtils.releaseArray(spoolRef);
        FSpool = spoolRef[0];
        byte[][] signatureRef = {FSignature};
        SBUtils.releaseArray(signatureRef);
        FSignature = signatureRef[0];
        if (FHashFunction != null)
        {
            Object[] hashRef = {FHashFunction};
            SBUtils.freeAndNil(hashRef);
            FHashFunction = (TElBuiltInHashFunction) hashRef[0];
        }
        super.Destroy();
    }

    protected final int getUsedHashFunction()
    {
        int result = 0;
        byte[] key;
        // Pure or empty OIDs pick the hash from the public key length; prehash OIDs pick it from
        // the OID itself.
        if (!SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED25519_PH)) && !SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED448_PH)))
        {
            key = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EDDSA_PUBLIC_KEY), null);
            int keySize = (key != null) ? key.length : 0;
            if (keySize == 32)
            {
                // For example, a 32-byte key gives this code and a 57-byte key gives the next one.
                result = 28934;
            }
            else if (keySize == 57)
            {
                result = 28956;
            }
            else
            {
                // Any other length gets this code; both init methods call validateKeyAndSettings
                // first, and it throws on such lengths before this is reached.
                result = 32767;
            }
        }
        else if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED25519_PH))) // ed25519ph
            result = 28934;
        else // ed448ph
            result = 28956;

        return result;
    }

    @Override
    public void setKeyMaterial(TElCustomCryptoKey value)
    {
        // Only key material whose algorithm equals the code accepted by the int
        // isAlgorithmSupported is taken; anything else throws before the field changes.
        if (value.getAlgorithm() != 29707)
            throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
        FKeyMaterial = value;
    }

    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class __fpcvcmselftype__, byte[] oid)
    {
        // Accepts exactly four OIDs: the pure and prehash forms of Ed25519 and Ed448.
        return SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED25519)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED25519_PH)) ||
                SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED448)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED448_PH));
    }

    @Override
    protected void writeToOutput(byte[] buf, int offset, int len)
    {
        // Adds nothing of its own; signFinal sends the finished signature through here.
        super.writeToOutput(buf, offset, len);
    }

    @Override
    protected void reset()
    {
        // Clears the spool, OID, flags and hash function for a fresh operation; FContextData and
        // FSignature keep their values.
        super.reset();
        byte[][] spoolRef = {FSpool};
        SBUtils.setLength(spoolRef, 0);
        FSpool = spoolRef[0];
        FOID = SBUtils.emptyArray();
        FInputIsHash = false;
        FHashEdDSA = false;
        if (FHashFunction != null)
        {
            Object[] hashRef = {FHashFunction};
            SBUtils.freeAndNil(hashRef);
            FHashFunction = (TElBuiltInHashFunction) hashRef[0];
        }
    }

    public TElBuiltInEdDSAPublicKeyCrypto(byte[] oid) throws ClassNotFoundException
    {
        // reset runs first so the fields start empty before the OID is stored and checked.
        reset();

        // The OID is cloned, so later changes to the caller's array do not affect this object.
        FOID = SBUtils.cloneArray(oid);
        if (!isAlgorithmSupported(this.getClass(), oid))
            throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(oid));

        // Prehash OIDs turn prehash mode on; pure OIDs leave it false as reset set it.
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED25519_PH)) ||
                SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED448_PH)))
            FHashEdDSA = true;
    }

    public TElBuiltInEdDSAPublicKeyCrypto(int algorithm)
    {
        reset();

        // No OID is stored here, so validateKeyAndSettings later picks Ed25519 or Ed448 from the
        // key length.
        if (!isAlgorithmSupported(this.getClass(), algorithm))
            throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%d)", algorithm);
    }

    public TElBuiltInEdDSAPublicKeyCrypto()
    {
        reset();
    }

    protected final void validateKeyAndSettings()
    {
        int DesiredKeyPropSize;
        // A missing key property counts as length 0, which every branch below rejects.
        byte[] key = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EDDSA_PUBLIC_KEY), null);
        int keySize = (key != null) ? key.length : 0;

        int OIDLen = (FOID != null) ? FOID.length : 0;
        if (OIDLen > 0)
        {
            if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED25519))) // ed25519
            {
                DesiredKeyPropSize = 32;
                if (keySize != DesiredKeyPropSize)
                    throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
                // Pure OIDs forbid both a ready hash as input and prehash mode; for example,
                // calling setHashEdDSA(true) on an Ed25519 object makes init throw here.
                if (FInputIsHash || FHashEdDSA)
                    throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
            }
            else if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED25519_PH)))//ed25519ph
            {
                DesiredKeyPropSize = 32;
                if (keySize != DesiredKeyPropSize)
                    throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
                // Prehash OIDs require the prehash flag, which the byte[] constructor sets.
                if (!FHashEdDSA)
                    throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
            }
            else if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED448))) //ed448
            {
                DesiredKeyPropSize = 57;
                if (keySize != DesiredKeyPropSize)
                    throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
                if (FInputIsHash || FHashEdDSA)
                    throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
            }
            else if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED448_PH))) // ed448ph
            {
                DesiredKeyPropSize = 57;
                if (keySize != DesiredKeyPropSize)
                    throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
                if (!FHashEdDSA)
                    throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
            }
        }
        else
        {
            // no OID: ed25519 (32) or ed448 (57), chosen by the key size
            if ((keySize != 32) && (keySize != 57))
                throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
            // Without an OID, a ready hash as input is allowed only in prehash mode.
            if (!FHashEdDSA && FInputIsHash)
                throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
        }
        int ContextSize = (FContextData != null) ? FContextData.length : 0;
        // A null context counts as 0 bytes; 255 bytes pass, 256 throw.
        if (ContextSize > 255)
            throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
    }

    @Override
    public void signInit(boolean hashOnly)
    {
        // Signing needs key material that has both a public and a secret part.
        if ((FKeyMaterial == null) || (!FKeyMaterial.getIsPublic()) || (!FKeyMaterial.getIsSecret()))
            throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
        // Emptying the spool keeps data from an earlier operation out of this one.
        byte[][] spoolRef = {FSpool};
        SBUtils.setLength(spoolRef, 0);
        FSpool = spoolRef[0];
        validateKeyAndSettings();
        // When the caller supplies the hash itself, no hash function is made and updates go to the
        // spool instead.
        if ((getHashEdDSA()) && (!FInputIsHash))
            FHashFunction = new TElBuiltInHashFunction(getUsedHashFunction(), null, null);
    }

    @Override
    public void signUpdate(byte[] buf, int offset, int len)
    {
        // Relies on signInit having created FHashFunction in this mode.
        if ((FHashEdDSA) && (!FInputIsHash))
            FHashFunction.update(buf, offset, len);
        else
        {
            // Example: a 10-byte spool and len 5 give newLen 15, and the new bytes land at offsets
            // 10 to 14.
            int newLen = ((FSpool != null) ? FSpool.length : 0) + len;
            byte[][] spoolRef = {FSpool};
            SBUtils.setLength(spoolRef, newLen);
            FSpool = spoolRef[0];
            SBUtils.sbMove(buf, offset, FSpool, newLen - len, len);
        }
    }

    @Override
    public void signFinal(byte[][] outBuf, int outOffset, int[] outLen)
    {
        byte[] hash = new byte[0];
        byte[] PublicKey = new byte[0];
        byte[] SecretKey = new byte[0];
        byte[] artifact = new byte[0];
        try
        {
            // Once a signature has been produced, later calls skip signing and only hand out the
            // stored output again.
            if (!FFinished)
            {
                PublicKey = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EDDSA_PUBLIC_KEY), null);
                SecretKey = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EDDSA_SECRET_KEY), null);
                int PubKeySize = (PublicKey != null) ? PublicKey.length : 0;
                int SecKeySize = (SecretKey != null) ? SecretKey.length : 0;
                // Public and secret parts must have equal lengths, 32 and 32 or 57 and 57.
                if (PubKeySize != SecKeySize)
                    throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
                if (!FHashEdDSA)
                {
                    if (((PublicKey != null) ? PublicKey.length : 0) == 32) // ed25519
                    {
                        byte[][] artifactRef = {artifact};
                        SBUtils.setLength(artifactRef, 64);
                        artifact = artifactRef[0];
                        // An empty or null context chooses plain Ed25519; any context bytes switch
                        // to the context variant.
                        if (((FContextData != null) ? FContextData.length : 0) != 0)
                            SBEdDSA.ed25519ctx_Sign(FSpool, 0, (FSpool != null) ? FSpool.length : 0, FContextData, PublicKey, SecretKey, artifact);
                        else
                            SBEdDSA.ed25519_Sign(FSpool, 0, (FSpool != null) ? FSpool.length : 0, PublicKey, SecretKey, artifact);
                    }
                    else if (((PublicKey != null) ? PublicKey.length : 0) == 57) //ed448
                    {
                        byte[][] artifactRef = {artifact};
                        SBUtils.setLength(artifactRef, 114);
                        artifact = artifactRef[0];
                        // Ed448 takes the context as it is, null or empty included, so it has no
                        // separate no-context call.
                        SBEdDSA.ed448_Sign(FSpool, 0, (FSpool != null) ? FSpool.length : 0, FContextData, PublicKey, SecretKey, artifact);
                    }
                    else
                        throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
                }
                else
                {
                    if (!FInputIsHash)
                    {
                        // The digest replaces the streamed data, and the hash function is freed so
                        // the next init builds a new one.
                        hash = FHashFunction.finish();
                        Object[] hashFunctionRef = {FHashFunction};
                        SBUtils.freeAndNil(hashFunctionRef);
                        FHashFunction = (TElBuiltInHashFunction) hashFunctionRef[0];
                    }
                    else
                    {
                        // With FInputIsHash set, the spool holds the caller's hash, copied here as
                        // the digest.
                        byte[][] hashRef = {hash};
                        SBUtils.setLength(hashRef, (FSpool != null) ? FSpool.length : 0);
                        hash = hashRef[0];
                        SBUtils.sbMove(FSpool, 0, hash, 0, (hash != null) ? hash.length : 0);
                    }
                    if (((PublicKey != null) ? PublicKey.length : 0) == 32) // ed25519ph
                    {
                        byte[][] artifactRef = {artifact};
                        SBUtils.setLength(artifactRef, 64);
                        artifact = artifactRef[0];
                        SBEdDSA.ed25519ph_Sign(hash, 0, (hash != null) ? hash.length : 0, true, FContextData, PublicKey, SecretKey, artifact);
                    }
                    else if (((PublicKey != null) ? PublicKey.length : 0) == 57) // ed448ph
                    {
                        byte[][] artifactRef = {artifact};
                        SBUtils.setLength(artifactRef, 114);
                        artifact = artifactRef[0];
                        SBEdDSA.ed448ph_Sign(hash, 0, (hash != null) ? hash.length : 0, true, FContextData, PublicKey, SecretKey, artifact);
                    }
                    else
                        throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
                }
                // An empty signature is treated as a failure, not passed on as output.
                if (((artifact != null) ? artifact.length : 0) == 0)
                    throw new EElBuiltInCryptoProviderError("Signing failed");
                writeToOutput(artifact, 0, (artifact != null) ? artifact.length : 0);
                FFinished = true;
            }
            // With non-stream output the caller gets the bytes through outBuf, or only the needed
            // length.
            if (!FOutputIsStream)
            {
                // An empty outBuf[0] is a size query: outLen gets the length and nothing is
                // copied.
                if (((outBuf[0] != null) ? outBuf[0].length : 0) != 0)
                {
                    // outLen[0] holds the caller's capacity on entry; for example, a 64-byte
                    // Ed25519 signature with outLen 32 throws "Buffer too small".
                    if (((FOutput != null) ? FOutput.length : 0) > outLen[0])
                        throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
                    outLen[0] = (FOutput != null) ? FOutput.length : 0;
                    SBUtils.sbMove(FOutput, 0, outBuf[0], outOffset, outLen[0]);
                }
                else
                    outLen[0] = (FOutput != null) ? FOutput.length : 0;
            }
        }
        finally
        {
            // Temporary key, signature and digest copies are released on every exit, exceptions
            // included.
            SBUtils.releaseArray(new byte[][] {PublicKey});
            SBUtils.releaseArray(new byte[][] {SecretKey});
            SBUtils.releaseArray(new byte[][] {artifact});
            SBUtils.releaseArray(new byte[][] {hash});
        }
    }

    @Override
    public void verifyInit(boolean inputIsHash, byte[] inpBuf, int offset, int len)
    {
        byte[] buf = new byte[0];
        // Verifying needs only the public part of the key.
        if ((FKeyMaterial == null) || (!FKeyMaterial.getIsPublic()))
            throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
        try
        {
            byte[][] spoolRef = {FSpool};
            SBUtils.setLength(spoolRef, 0);
            FSpool = spoolRef[0];
            byte[][] bufRef = {buf};
            // The len bytes of signature are copied first into buf and then into FSignature, so
            // FSignature's length equals len.
            SBUtils.setLength(bufRef, len);
            buf = bufRef[0];
            SBUtils.sbMove(inpBuf, offset, buf, 0, len);

            byte[][] signatureRef = {FSignature};
            SBUtils.setLength(signatureRef, len);
            FSignature = signatureRef[0];
            SBUtils.sbMove(buf, 0, FSignature, 0, len);
            validateKeyAndSettings();
            // As in signInit, a hash function exists only for prehash mode with raw input.
            if ((getHashEdDSA()) && (!FInputIsHash))
                FHashFunction = new TElBuiltInHashFunction(getUsedHashFunction(), null, null);
        }
        finally
        {
            SBUtils.releaseArray(new byte[][] {buf});
        }
    }

    @Override
    public void verifyUpdate(byte[] buf, int offset, int len)
    {
        if ((FHashEdDSA) && (!FInputIsHash))
            FHashFunction.update(buf, offset, len);
        else
        {
            // Appends after the current end; an empty or null spool starts at offset 0.
            int oldLen = (FSpool != null) ? FSpool.length : 0;
            int newLen = oldLen + len;
            byte[][] spoolRef = {FSpool};
            SBUtils.setLength(spoolRef, newLen);
            FSpool = spoolRef[0];
            SBUtils.sbMove(buf, offset, FSpool, oldLen, len);
        }
    }

    @Override
    public int verifyFinal()
    {
        // 0 means the signature is valid and 1 means it was rejected; bad key material throws
        // instead.
        int result = 0;
        byte[] PublicKeyBytes = new byte[0];
        byte[] hash = new byte[0];
        if (!FKeyMaterial.getIsPublic())
            throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
        try
        {
            PublicKeyBytes = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EDDSA_PUBLIC_KEY), null);

            boolean ValidationResult;
            int SignatureSize;
            if (!FHashEdDSA)
            {
                if (((PublicKeyBytes != null) ? PublicKeyBytes.length : 0) == 32) // ed25519
                {
                    SignatureSize = (FSignature != null) ? FSignature.length : 0;
                    // A signature of the wrong length, for example 63 bytes for Ed25519, returns 1
                    // at once without calling the verifier; the finally block still runs.
                    if (SignatureSize != 64)
                        return 1;
                    if (((FContextData != null) ? FContextData.length : 0) != 0)
                        ValidationResult = SBEdDSA.ed25519ctx_Verify(FSpool, 0, (FSpool != null) ? FSpool.length : 0, FContextData, PublicKeyBytes, FSignature);
                    else
                        ValidationResult = SBEdDSA.ed25519_Verify(FSpool, 0, (FSpool != null) ? FSpool.length : 0, PublicKeyBytes, FSignature);
                }
                else if (((PublicKeyBytes != null) ? PublicKeyBytes.length : 0) == 57) // ed448
                {
                    SignatureSize = (FSignature != null) ? FSignature.length : 0;
                    // Ed448 signatures must be exactly 114 bytes.
                    if (SignatureSize != 114)
                        return 1;
                    ValidationResult = SBEdDSA.ed448_Verify(FSpool, 0, (FSpool != null) ? FSpool.length : 0, FContextData, PublicKeyBytes, FSignature);
                }
                else
                    throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
            }
            else
            {
                if (!FInputIsHash)
                {
                    // The digest is taken before the signature length is checked, so the hash
                    // function is freed on every path through this branch.
                    hash = FHashFunction.finish();
                    Object[] hashFunctionRef = {FHashFunction};
                    SBUtils.freeAndNil(hashFunctionRef);
                    FHashFunction = (TElBuiltInHashFunction) hashFunctionRef[0];
                }
                else
                {
                    byte[][] hashRef = {hash};
                    SBUtils.setLength(hashRef, (FSpool != null) ? FSpool.length : 0);
                    hash = hashRef[0];
                    SBUtils.sbMove(FSpool, 0, hash, 0, (hash != null) ? hash.length : 0);
                }
                if (((PublicKeyBytes != null) ? PublicKeyBytes.length : 0) == 32) // ed25519ph
                {
                    SignatureSize = (FSignature != null) ? FSignature.length : 0;
                    if (SignatureSize != 64)
                        return 1;
                    ValidationResult = SBEdDSA.ed25519ph_Verify(hash, 0, (hash != null) ? hash.length : 0, true, FContextData, PublicKeyBytes, FSignature);
                }
                else if (((PublicKeyBytes != null) ? PublicKeyBytes.length : 0) == 57) // ed448ph
                {
                    SignatureSize = (FSignature != null) ? FSignature.length : 0;
                    if (SignatureSize != 114)
                        return 1;
                    ValidationResult = SBEdDSA.ed448ph_Verify(hash, 0, (hash != null) ? hash.length : 0, true, FContextData, PublicKeyBytes, FSignature);
                }
                else
                    throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
            }
            // A failed check returns 1; a passing one keeps the initial 0.
            if (!ValidationResult)
                result = 1;
            return result;
        }
        finally
        {
            SBUtils.releaseArray(new byte[][] {PublicKeyBytes});
            SBUtils.releaseArray(new byte[][] {hash});
        }
    }

    @Override
    public long estimateOutputSize(byte[] inBuffer, long inOffset, long inSize, TSBBuiltInPublicKeyOperation operation)
    {
        long result = 0;
        byte[] key;
        int keySize;
        // the first two operations (encryption and decryption) are not supported
        if (Integer.compareUnsigned(operation.fpcOrdinal(), 2) < 0)
            throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
        // Operation ordinal 4 gives 0; ordinal 2 and ordinals from 3 up other than 4 are sized
        // from the secret key property.
        if (operation.fpcOrdinal() != 4)
        {
            // Ordinal 2 also requires key material with a secret part.
            if (operation.fpcOrdinal() == 2 && !FKeyMaterial.getIsSecret())
                throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
            key = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EDDSA_SECRET_KEY), null);
            keySize = (key != null) ? key.length : 0;
            // A 32-byte secret key gives 64 output bytes and a 57-byte one gives 114; any other
            // length throws.
            if (keySize == 32)
                result = 64;
            else if (keySize == 57)
                result = 114;
            else
                throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
        }
        else
            result = 0;
        return result;
    }

    public byte[] getContextData()
    {
        // Returns the stored array itself, not a copy.
        return FContextData;
    }

    public void setContextData(byte[] value)
    {
        // Stores the caller's array as given, so later changes to it reach the next sign or verify
        // call; the 255-byte limit is checked only at init.
        FContextData = value;
    }

    public boolean getHashEdDSA()
    {
        return FHashEdDSA;
    }

    public void setHashEdDSA(boolean value)
    {
        // Changing this after construction is checked only at init, where validateKeyAndSettings
        // compares it with the OID.
        FHashEdDSA = value;
    }

    protected static String getName(Class __fpcvcmselftype__)
    {
        // Forwards to the base class; the method below with the longer suffix returns this class's
        // own name.
        return TElBuiltInPublicKeyCrypto.getName(__fpcvcmselftype__);
    }

    protected static String getName__fpcvirtualclassmethod__(Class __fpcvcmselftype__)
    {
        return "EdDSA";
    }

    protected static String getDescription(Class __fpcvcmselftype__)
    {
        // Forwards to the base class; the method below with the longer suffix returns this class's
        // own description.
        return TElBuiltInPublicKeyCrypto.getDescription(__fpcvcmselftype__);
    }

    protected static String getDescription__fpcvirtualclassmethod__(Class __fpcvcmselftype__)
    {
        return "Implements EdDSA signing functionality";
    }

    @Override
    public boolean getSupportsSigning()
    {
        // Signing and verifying are the only operations; estimateOutputSize rejects the first two
        // operations.
        return true;
    }

    @Override
    public boolean getSupportsEncryption()
    {
        return false;
    }

    protected static boolean isAlgorithmSupported(Class __fpcvcmselftype__, int algorithm)
    {
        // Forwards to the base class; the method below with the longer suffix holds this class's
        // int check.
        return TElBuiltInPublicKeyCrypto.isAlgorithmSupported(__fpcvcmselftype__, algorithm);
    }

    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class __fpcvcmselftype__, int algorithm)
    {
        // The single accepted algorithm code, the same one setKeyMaterial requires.
        return algorithm == 29707;
    }

    protected static boolean isAlgorithmSupported(Class __fpcvcmselftype__, byte[] oid) throws ClassNotFoundException
    {
        // Forwards to the base class; the byte[] form with the longer suffix holds the four-OID
        // check.
        return TElBuiltInPublicKeyCrypto.isAlgorithmSupported(__fpcvcmselftype__, oid);
    }

    public static TElBuiltInEdDSAPublicKeyCrypto create(Class __fpcvcmselftype__)
    {
        // Builds a procedure wrapper naming create__fpcvirtualclassmethod__ and its parameter
        // types on the given class, then invokes it, so the class passed in decides which factory
        // runs.
        return (new __fpc_virtualclassmethod_pv_t1019(__fpcvcmselftype__, "create__fpcvirtualclassmethod__", new Class[] {Class.class})).invoke();
    }

    public static TElBuiltInEdDSAPublicKeyCrypto create(Class __fpcvcmselftype__, int algorithm)
    {
        return (new __fpc_virtualclassmethod_pv_t1009(__fpcvcmselftype__, "create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class})).invoke(algorithm);
    }

    public static TElBuiltInEdDSAPublicKeyCrypto create(Class __fpcvcmselftype__, byte[] oid) throws ClassNotFoundException
    {
        return (new __fpc_virtualclassmethod_pv_t999(__fpcvcmselftype__, "create__fpcvirtualclassmethod__", new Class[] {Class.class, byte[].class})).invoke(oid);
    }

    public static TElBuiltInEdDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class __fpcvcmselftype__)
    {
        // Creates an object with no OID and no algorithm check; the key length chooses the variant
        // later.
        return new TElBuiltInEdDSAPublicKeyCrypto();
    }

    public static TElBuiltInEdDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class __fpcvcmselftype__, int algorithm)
    {
        return new TElBuiltInEdDSAPublicKeyCrypto(algorithm);
    }

    public static TElBuiltInEdDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class __fpcvcmselftype__, byte[] oid) throws ClassNotFoundException
    {
        return new TElBuiltInEdDSAPublicKeyCrypto(oid);
    }

    /**
     * Each nested wrapper calls invokeObjectFunc with its arguments packed in an Object array and
     * casts the result to this class; the three differ only in parameter list.
     */
    private static final class __fpc_virtualclassmethod_pv_t999 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t999(){}
        public __fpc_virtualclassmethod_pv_t999(Object obj, String a, Class<?>[] b){super(obj, a, b);}
        public __fpc_virtualclassmethod_pv_t999(TMethod m){super(m);}
        public final TElBuiltInEdDSAPublicKeyCrypto invoke(byte[] oid){return (TElBuiltInEdDSAPublicKeyCrypto)invokeObjectFunc(new Object[]{oid});}
    }

    private static final class __fpc_virtualclassmethod_pv_t1009 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t1009(){}
        public __fpc_virtualclassmethod_pv_t1009(Object obj, String a, Class<?>[] b){super(obj, a, b);}
        public __fpc_virtualclassmethod_pv_t1009(TMethod m){super(m);}
        public final TElBuiltInEdDSAPublicKeyCrypto invoke(int algorithm){return (TElBuiltInEdDSAPublicKeyCrypto)invokeObjectFunc(new Object[]{algorithm});}
    }

    private static final class __fpc_virtualclassmethod_pv_t1019 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t1019(){}
        public __fpc_virtualclassmethod_pv_t1019(Object obj, String a, Class<?>[] b){super(obj, a, b);}
        public __fpc_virtualclassmethod_pv_t1019(TMethod m){super(m);}
        public final TElBuiltInEdDSAPublicKeyCrypto invoke(){return (TElBuiltInEdDSAPublicKeyCrypto)invokeObjectFunc(new Object[]{});}
    }

    /**
     * Called once from the static block when the class loads; its body is empty.
     */
    public static void fpc_init_typed_consts_helper()
    {
    }

    static {
        fpc_init_typed_consts_helper();
    }
}
