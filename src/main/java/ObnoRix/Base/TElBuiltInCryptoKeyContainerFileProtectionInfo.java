/*
 * Holds and applies the protection settings for one element of a built-in key container file.
 * There are three types: none (type 0), delegation to another protection object (type 1), or a
 * password scheme (type 2) in which a random 64-byte master key is encrypted under keys derived
 * from a password. Setup goes through initNull, initImplicit, initPassword, init or loadFromTag.
 * unlock turns a password into the plaintext master key kept in FDecryptedMasterKey, lock or
 * saveToTag encrypts it into FEncryptedMasterKey, and getKey derives per-element cipher key, IV
 * and MAC key from the unlocked master key. Every derivation runs through deriveKeyKDF2, an
 * iterated HMAC chain, and the master key is wrapped by encryptContent/decryptContent in a
 * randomised, MAC-checked, CBC-encrypted layout. Type 1 methods forward to FInheritedProtection,
 * and when FOwner is set it is asked for passwords.
 */
package ObnoRix.Base;

public class TElBuiltInCryptoKeyContainerFileProtectionInfo extends TSBBaseObject
{
    /**
     * 0 means no protection, 1 means the settings of FInheritedProtection apply, 2 means password
     * protection; most switches in the class throw 88126 for any other value.
     */
    protected int  FProtType;
    /**
     * Used when deriving from the password (labels "masterkey" and "mastermdc"); initPassword
     * gives these the default iteration count.
     */
    protected TElBuiltInCryptoKeyContainerFileProtectionS2KParams  FPrimaryS2KParams;
    /**
     * Used by getKey to derive per-element material from the master key (labels "encryption" and
     * "mdc"); initPassword gives these the reduced iteration count.
     */
    protected TElBuiltInCryptoKeyContainerFileProtectionS2KParams  FSecondaryS2KParams;
    /**
     * OID bytes as produced by SBConstants.getOIDByAlgorithm; each use resolves them back to an
     * algorithm ID or hands them to the cipher factory.
     */
    protected byte[]  FEncryptionAlgorithm;
    /**
     * Encoded parameters saved with the cipher identifier; initPassword stores an OCTET STRING of
     * zero bytes as long as the cipher block.
     */
    protected byte[]  FEncryptionAlgorithmParams;
    protected byte[]  FHashAlgorithm;
    /**
     * FEncryptedData stays empty until lockPassword runs or a tag is loaded; FSalt is the extra
     * salt appended to the password derivation input.
     */
    protected TElBuiltInCryptoKeyContainerFileProtectedData FEncryptedMasterKey;
    /**
     * A non-empty value is exactly what makes a type 2 protection count as unlocked in isUnlocked;
     * reset and forget empty it.
     */
    protected byte[]  FDecryptedMasterKey;
    protected String FPasswordHint;

    protected TElCustomCryptoProvider FCryptoProvider;
    /**
     * Asked for passwords, hints and further attempts; when it is null, the three request methods
     * return false.
     */
    protected TElBuiltInCryptoKeyContainerFile FOwner;
    protected TElBuiltInCryptoKeyContainerFileEncapsulatedElement FOwnerElement;
    /**
     * Target of every type 1 delegation; it is shared by reference and is never copied, including
     * by assign.
     */
    protected TElBuiltInCryptoKeyContainerFileProtectionInfo  FInheritedProtection;

    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * The sub-objects are allocated before reset is called, because reset calls reset on each of
     * them.
     */
    public TElBuiltInCryptoKeyContainerFileProtectionInfo(TElCustomCryptoProvider aCryptoProvider, TElBuiltInCryptoKeyContainerFile aOwner) {
        super();
        FCryptoProvider = aCryptoProvider;
        FOwner = aOwner;
        FOwnerElement = null;
        FEncryptedMasterKey = new TElBuiltInCryptoKeyContainerFileProtectedData();
        FPrimaryS2KParams = new TElBuiltInCryptoKeyContainerFileProtectionS2KParams();
        FSecondaryS2KParams = new TElBuiltInCryptoKeyContainerFileProtectionS2KParams();
        reset();
    }

    /**
     * FInheritedProtection is set after reset because reset clears it; FProtType is still 0
     * afterwards, and initImplicit and loadFromTag both reset and set the link again themselves.
     */
    public TElBuiltInCryptoKeyContainerFileProtectionInfo(TElCustomCryptoProvider aCryptoProvider, TElBuiltInCryptoKeyContainerFile aOwner, TElBuiltInCryptoKeyContainerFileProtectionInfo aInheritedProtection) {
        super();
        FCryptoProvider = aCryptoProvider;
        FOwner = aOwner;
        FOwnerElement = null;
        FEncryptedMasterKey = new TElBuiltInCryptoKeyContainerFileProtectedData();
        FPrimaryS2KParams = new TElBuiltInCryptoKeyContainerFileProtectionS2KParams();
        FSecondaryS2KParams = new TElBuiltInCryptoKeyContainerFileProtectionS2KParams();
        reset();
        FInheritedProtection = aInheritedProtection;
    }

    /**
     * Allocates nothing; the S2K parameter objects and encrypted-key holder that reset and the
     * other methods use are only created by the two other constructors.
     */
    public TElBuiltInCryptoKeyContainerFileProtectionInfo() {
    }

    /**
     * Byte lengths of the random master key created by the two initPassword overloads.
     */
    static final int masterKeyLength1 = 64;
    static final int masterKeyLength2 = 64;

    @Override
    public void Destroy() {
        // reset runs first so the sub-objects are cleared through their own reset before they are
        // freed.
        reset();
        // Each reference is passed in a one-element array and read back, so the field ends up
        // holding whatever freeAndNil leaves in the slot.
        Object[] _vMasterKey_ = {FEncryptedMasterKey};
        SBUtils.freeAndNil(_vMasterKey_);
        FEncryptedMasterKey = (TElBuiltInCryptoKeyContainerFileProtectedData) _vMasterKey_[0];
        Object[] _vPrimary_ = {FPrimaryS2KParams};
        SBUtils.freeAndNil(_vPrimary_);
        FPrimaryS2KParams = (TElBuiltInCryptoKeyContainerFileProtectionS2KParams) _vPrimary_[0];
        Object[] _vSecondary_ = {FSecondaryS2KParams};
        SBUtils.freeAndNil(_vSecondary_);
        FSecondaryS2KParams = (TElBuiltInCryptoKeyContainerFileProtectionS2KParams) _vSecondary_[0];
        super.Destroy();
    }

    /**
     * Returns to type 0 with empty algorithms, no hint, no master key and no inherited link; the
     * sub-objects are reset in place rather than replaced.
     */
    public final void reset() {
        FProtType = 0;
        FPrimaryS2KParams.reset();
        FSecondaryS2KParams.reset();
        FEncryptionAlgorithm = SBUtils.emptyArray();
        FEncryptionAlgorithmParams = SBUtils.emptyArray();
        FHashAlgorithm = SBUtils.emptyArray();
        FEncryptedMasterKey.reset();
        FPasswordHint = "";
        FDecryptedMasterKey = SBUtils.emptyArray();
        FInheritedProtection = null;
    }

    /**
     * Byte arrays are cloned, the S2K parameters and encrypted key are assigned into this object's
     * own instances, and the inherited link is shared. The plaintext master key is cloned too, so
     * the copy is unlocked whenever the source is.
     */
    public final void assign(TElBuiltInCryptoKeyContainerFileProtectionInfo aSource) {
        reset();

        FProtType = aSource.FProtType;
        FPrimaryS2KParams.assign(aSource.FPrimaryS2KParams);
        FSecondaryS2KParams.assign(aSource.FSecondaryS2KParams);
        FEncryptionAlgorithm = SBUtils.cloneArray(aSource.FEncryptionAlgorithm);
        FEncryptionAlgorithmParams = SBUtils.cloneArray(aSource.FEncryptionAlgorithmParams);
        FHashAlgorithm = SBUtils.cloneArray(aSource.FHashAlgorithm);
        FPasswordHint = (aSource.FPasswordHint);
        FEncryptedMasterKey.assign(aSource.FEncryptedMasterKey);
        FDecryptedMasterKey = SBUtils.cloneArray(aSource.FDecryptedMasterKey);
        FInheritedProtection = aSource.FInheritedProtection;
    }

    /**
     * Outputs are emptied first, so type 0 returns three empty arrays. Type 1 delegates to the
     * inherited object, type 2 derives from the unlocked master key, and other types throw 88126.
     */
    public final void getKey(byte[] aPassword, byte[][] aEncKeyInfo, byte[][] aInitVector, byte[][] aMACKey) {
        aEncKeyInfo[0] = SBUtils.emptyArray();
        aInitVector[0] = SBUtils.emptyArray();
        aMACKey[0] = SBUtils.emptyArray();
        switch (FProtType) {
            case 0 :
                break;
            case 1 :
                if (FInheritedProtection == null) {
                    throw new EElBuiltInCryptoKeyContainerFileError(88128, "Protection information is not available");
                }

                // One-element holders carry the out-parameters into the inherited call and its
                // results back out.
                byte[][] _aEncKeyInfo_ = new byte[1][];
                _aEncKeyInfo_[0] = aEncKeyInfo[0];
                byte[][] _aInitVector_ = new byte[1][];
                _aInitVector_[0] = aInitVector[0];
                byte[][] _aMACKey_ = new byte[1][];
                _aMACKey_[0] = aMACKey[0];
                FInheritedProtection.getKey(aPassword, _aEncKeyInfo_, _aInitVector_, _aMACKey_);
                aEncKeyInfo[0] = _aEncKeyInfo_[0];
                aInitVector[0] = _aInitVector_[0];
                aMACKey[0] = _aMACKey_[0];
                break;
            case 2 :
                if (!isUnlocked()) {
                    throw new EElBuiltInCryptoKeyContainerFileError(88129, "Protection locked");
                }

                TElBuiltInSymmetricCryptoFactory vCryptoFactory = new TElBuiltInSymmetricCryptoFactory();
                try {
                    // The stored OID is turned back into an algorithm ID so the factory can report
                    // the key and IV lengths.
                    int vEncAlgorithmID = SBConstants.getAlgorithmByOID(FEncryptionAlgorithm, false);
                    boolean vResult;

                    int[] _rv_ = new int[1];
                    int[] _rv_0_ = new int[1];
                    vResult = vCryptoFactory.getDefaultKeyAndBlockLengths(vEncAlgorithmID, _rv_ , _rv_0_ );
                    int vKeySize = _rv_[0];
                    int vIVSize = _rv_0_[0];
                    if (!vResult) {
                        throw new EElBuiltInCryptoKeyContainerFileError(88081, SBStrUtils.format("Unsupported algorithm (%s)", new Object[]{SBStrUtils.oidToStr(FEncryptionAlgorithm)}));
                    }

                    // MAC key length is the digest size of FHashAlgorithm in bytes, bits shifted
                    // right by 3; for example, 256 bits gives 32.
                    int vMACKeySize = TElBuiltInHashFunction.getDigestSizeBits(TElBuiltInHashFunction.class, FHashAlgorithm) >>> 3;
                    // The master key is the HMAC key and aPassword the trailing input, under the
                    // secondary parameters. Example: a key length of 32 and IV length of 16 derive
                    // 48 bytes, of which bytes 0..31 become the key and 32..47 the IV.
                    byte[] vKeyInfo = deriveKeyMaterial(FSecondaryS2KParams, FDecryptedMasterKey, (vKeySize + vIVSize), "encryption", aPassword);
                    aEncKeyInfo[0] = SBUtils.cloneArray(vKeyInfo, 0, vKeySize);
                    aInitVector[0] = SBUtils.cloneArray(vKeyInfo, vKeySize, vIVSize);
                    // A separate derivation labelled "mdc" yields the MAC key, so it differs from
                    // the encryption material even at equal length.
                    aMACKey[0] = deriveKeyMaterial(FSecondaryS2KParams, FDecryptedMasterKey, vMACKeySize, "mdc", aPassword);
                }
                finally {
                    // The factory is released in finally whether the derivation succeeds or
                    // throws.
                    Object[] _vCryptoFactory_ = {vCryptoFactory};
                    SBUtils.freeAndNil(_vCryptoFactory_);
                    vCryptoFactory = (TElBuiltInSymmetricCryptoFactory) _vCryptoFactory_[0];
                }

                break;
            default :
                throw new EElBuiltInCryptoKeyContainerFileError(88126, "Unsupported protection");

        }
    }

    /**
     * isUnlocked runs first and throws for unknown types, so the shared case 2/default branch is
     * reached only for type 2 and returns a clone. Type 0 yields an empty array, and type 1
     * returns the inherited object's result.
     */
    public final byte[] getMasterKey() {
        byte[] result = new byte[0];
        if (!isUnlocked()) {
            throw new EElBuiltInCryptoKeyContainerFileError(88129, "Protection locked");
        }

        switch (FProtType) {
            case 0 :
                result = SBUtils.emptyArray();
                break;
            case 1 :
                result = FInheritedProtection.getMasterKey();
                break;
            case 2 :
            default :
                result = SBUtils.cloneArray(FDecryptedMasterKey);
                break;

        }
        return result;
    }

    /**
     * Reorders arguments for deriveKeyKDF2: aMasterKey becomes the HMAC key and aPassword the data
     * appended after the S2K salt and the label. Callers fill these differently: unlockPassword
     * and lockPassword pass the UTF-8 password as the key and the encrypted-key salt as data,
     * while getKey passes the master key and its own password argument.
     */
    protected final byte[] deriveKeyMaterial(TElBuiltInCryptoKeyContainerFileProtectionS2KParams aS2KParams, byte[] aMasterKey, int aLength, String aIndex, byte[] aPassword) {
        byte[] result = new byte[0];
        result = deriveKeyKDF2(aS2KParams, aMasterKey, aIndex, aPassword, aLength);
        return result;
    }

    /**
     * Drops all protection data and leaves an unprotected object.
     */
    public final void initNull() {
        reset();
        FProtType = 0;
    }

    /**
     * Sets up password protection with new defaults: cipher and hash OIDs, S2K parameters with the
     * default salt size, a zero IV parameter and a random 64-byte master key. The encrypted form
     * stays empty, so the object is unlocked but must be locked before saveToTag can write it
     * without prompting.
     */
    public final void initPassword(int aProtection, int aEncryptionAlgorithm, int aHashAlgorithm) {
        byte[] vTemp = new byte[0];
        reset();
        // Only the single protection code listed in the case is accepted; the same code is passed
        // on to both S2K parameter sets.
        switch (aProtection) {
            case 29266 :
                break;
            default :
                throw new EElBuiltInCryptoKeyContainerFileError(88126, "Unsupported protection");

        }
        // Both algorithm IDs are checked before anything but reset has changed, so a rejected call
        // leaves a type 0 object.
        if (!SBConstants.isSymmetricKeyAlgorithm(aEncryptionAlgorithm)) {
            throw new EElBuiltInCryptoKeyContainerFileError(88126, "Unsupported protection");
        }

        if (!SBConstants.isHashAlgorithm(aHashAlgorithm)) {
            throw new EElBuiltInCryptoKeyContainerFileError(88126, "Unsupported protection");
        }

        FProtType = 2;
        FEncryptionAlgorithm = SBConstants.getOIDByAlgorithm(aEncryptionAlgorithm);
        FHashAlgorithm = SBConstants.getOIDByAlgorithm(aHashAlgorithm);
        // The two parameter sets differ only in iteration count; both use the HMAC algorithm that
        // matches the chosen hash.
        FPrimaryS2KParams.init(aProtection, SBCryptoProvBuiltIn.SB_DEF_SALT_SIZE, SBCryptoProvBuiltIn.SB_DEF_ITERATION_COUNT, SBConstants.getHMACAlgorithmByHashAlgorithm(aHashAlgorithm));
        FSecondaryS2KParams.init(aProtection, SBCryptoProvBuiltIn.SB_DEF_SALT_SIZE, SBCryptoProvBuiltIn.SB_DEF_REDUCED_ITERATION_COUNT, SBConstants.getHMACAlgorithmByHashAlgorithm(aHashAlgorithm));
        int vIVSize;
        TElBuiltInSymmetricCryptoFactory vCryptoFactory = new TElBuiltInSymmetricCryptoFactory();
        try {
            boolean vResult;

            int[] _rv_ = new int[1];
            int[] _rv_0_ = new int[1];
            // Only the IV length is kept from this lookup; it sizes the algorithm parameters
            // below.
            vResult = vCryptoFactory.getDefaultKeyAndBlockLengths(aEncryptionAlgorithm, _rv_ , _rv_0_ );
            int vKeySize = _rv_[0];
            vIVSize = _rv_0_[0];
            if (!vResult) {
                throw new EElBuiltInCryptoKeyContainerFileError(88081, SBStrUtils.format("Unsupported algorithm (%s)", new Object[]{SBStrUtils.intToStr(aEncryptionAlgorithm)}));
            }
        }
        finally {
            Object[] _vCryptoFactory_ = {vCryptoFactory};
            SBUtils.freeAndNil(_vCryptoFactory_);
            vCryptoFactory = (TElBuiltInSymmetricCryptoFactory) _vCryptoFactory_[0];
        }

        byte[][] _vTemp_ = new byte[1][];
        _vTemp_[0] = vTemp;
        // Builds an all-zero buffer of the block length and prefixes it with an OCTET STRING (tag
        // 4) header to form the stored cipher parameters.
        SBUtils.setLength(_vTemp_, vIVSize);
        vTemp = _vTemp_[0];
        SBUtils.fillChar(vTemp, vIVSize, (byte) 0, 0);
        FEncryptionAlgorithmParams = SBUtils.sbConcatArrays(SBASN1Tree.asn1WriteTagAndLength(4, vIVSize), vTemp);
        byte[][] _vMasterKey_ = new byte[1][];
        _vMasterKey_[0] = FDecryptedMasterKey;
        // The master key is resized to 64 bytes and then filled entirely with random bytes.
        SBUtils.setLength(_vMasterKey_, masterKeyLength1);
        FDecryptedMasterKey = _vMasterKey_[0];
        SBRandom.sbRndGenerate(FDecryptedMasterKey, 0, FDecryptedMasterKey != null ? FDecryptedMasterKey.length : 0);
    }

    /**
     * Keeps the source's algorithms and iteration settings but creates new salts and a new random
     * 64-byte master key, so no key material is shared with the source. The encrypted key is
     * cleared, so this object has to be locked before saving. Only type 2 sources are accepted.
     */
    public final void initPassword(TElBuiltInCryptoKeyContainerFileProtectionInfo aProtection) {
        if (aProtection.getProtType() != 2) {
            throw new EElBuiltInCryptoKeyContainerFileError(88126, "Unsupported protection");
        }

        // Self-assignment is skipped because assign begins with reset, which would wipe the data
        // it is about to copy.
        if (this != aProtection) {
            assign(aProtection);
        }

        // Both salts are regenerated after the copy, so derivations here differ from the source's
        // even with the same password.
        FPrimaryS2KParams.regenerateSalt();
        FSecondaryS2KParams.regenerateSalt();
        byte[][] _vMasterKey_ = new byte[1][];
        _vMasterKey_[0] = FDecryptedMasterKey;
        SBUtils.setLength(_vMasterKey_, masterKeyLength2);
        FDecryptedMasterKey = _vMasterKey_[0];
        SBRandom.sbRndGenerate(FDecryptedMasterKey, 0, FDecryptedMasterKey != null ? FDecryptedMasterKey.length : 0);
        // Any ciphertext copied from the source belongs to the old master key and is dropped.
        FEncryptedMasterKey.reset();
    }

    public final void initImplicit(TElBuiltInCryptoKeyContainerFileProtectionInfo aInheritedProtection) {
        // reset runs before the null check, so a null argument still leaves this object at type 0.
        reset();

        if (aInheritedProtection == null) {
            throw new EElBuiltInCryptoKeyContainerFileError(88128, "Protection information is not available");
        }

        FInheritedProtection = aInheritedProtection;
        FProtType = 1;
    }

    /**
     * With aNoPassword false, the object is rebuilt from the source's type: unprotected, linked to
     * the same inherited object, or password-protected with fresh salts and master key. With
     * aNoPassword true, the source is copied as is, including its plaintext master key, and only
     * the encrypted key is dropped.
     */
    public final void init(TElBuiltInCryptoKeyContainerFileProtectionInfo aProtection, boolean aNoPassword) {
        if (!aNoPassword) {
            switch (aProtection.FProtType) {
                case 0 :
                    initNull();
                    break;
                case 1 :
                    initImplicit(aProtection.FInheritedProtection);
                    break;
                case 2 :
                    initPassword(aProtection);
                    break;
                default :
                    throw new EElBuiltInCryptoKeyContainerFileError(88126, "Unsupported protection");

            }}
        else {
            if (this != aProtection) {
                assign(aProtection);
            }

            // With the ciphertext gone, saveToTag of a type 2 copy has to lock again, or throws
            // 88135 when the owner does not auto-lock.
            FEncryptedMasterKey.reset();
        }
    }

    /**
     * Does nothing when already unlocked, which always holds for type 0. Type 1 forwards the
     * password to the inherited object; type 2 tries aPassword first and then asks the owner for
     * more.
     */
    public final void unlock(String aPassword) {
        if (!isUnlocked()) {
            switch (FProtType) {
                case 1 :
                {
                    if (FInheritedProtection == null) {
                        throw new EElBuiltInCryptoKeyContainerFileError(88128, "Protection information is not available");
                    }

                    FInheritedProtection.unlock(aPassword);
                }

                break;
                case 2 :
                {
                    unlockPassword(aPassword, true);
                }

                break;
                default :
                    throw new EElBuiltInCryptoKeyContainerFileError(88126, "Unsupported protection");

            }}

    }

    /**
     * Like unlock(String) but with no given password: for type 2 the owner is asked from the first
     * attempt, so without an owner the call ends with 88139.
     */
    public final void unlock() {
        if (!isUnlocked()) {
            switch (FProtType) {
                case 1 :
                {
                    if (FInheritedProtection == null) {
                        throw new EElBuiltInCryptoKeyContainerFileError(88128, "Protection information is not available");
                    }

                    FInheritedProtection.unlock();
                }

                break;
                case 2 :
                {
                    unlockPassword("", false);
                }

                break;
                default :
                    throw new EElBuiltInCryptoKeyContainerFileError(88126, "Unsupported protection");

            }}

    }

    /**
     * Acts only on a protected object that is currently unlocked. Type 2 empties the master key,
     * which is exactly what isUnlocked checks. Type 1 forwards to the inherited object. The
     * encrypted key is kept, so a later unlock can restore the master key.
     */
    public final void forget() {
        if (isLocked()) {
            if (isUnlocked()) {
                if (FProtType != 1) {
                    byte[][] _vMasterKey_ = new byte[1][];
                    _vMasterKey_[0] = FDecryptedMasterKey;
                    SBUtils.setLength(_vMasterKey_, 0);
                    FDecryptedMasterKey = _vMasterKey_[0];
                }
                else {
                    if (FInheritedProtection == null) {
                        throw new EElBuiltInCryptoKeyContainerFileError(88128, "Protection information is not available");
                    }

                    FInheritedProtection.forget();
                }
            }
        }
    }

    /**
     * Requires the unlocked state because the plaintext master key is what gets encrypted. For
     * type 2 the owner supplies password and hint; if it declines or there is none, 88131 is
     * thrown and the stored ciphertext is left as it was.
     */
    public final void lock() throws ClassNotFoundException {
        TSBString vPassword = new TSBString();
        TSBString vHint = new TSBString();
        if (!isUnlocked()) {
            throw new EElBuiltInCryptoKeyContainerFileError(88129, "Protection locked");
        }

        switch (FProtType) {
            case 0 :
                break;
            case 1 :
            {
                if (FInheritedProtection == null) {
                    throw new EElBuiltInCryptoKeyContainerFileError(88128, "Protection information is not available");
                }

                FInheritedProtection.lock();
            }

            break;
            case 2 :
            {
                if (!requestProtectionPassword(vPassword, vHint)) {
                    throw new EElBuiltInCryptoKeyContainerFileError(88131, "No password");
                }

                lockPassword(TSBString.assign(vPassword), TSBString.assign(vHint));
            }

            break;
            default :
                throw new EElBuiltInCryptoKeyContainerFileError(88126, "Unsupported protection");

        }
    }

    /**
     * The unlocked state is required here as well. Type 1 forwards the pair to the inherited
     * object, type 2 encrypts with it and stores the hint, and every other type throws 88126.
     */
    public final void lock(String aPassword, String aHint) throws ClassNotFoundException {
        if (!isUnlocked()) {
            throw new EElBuiltInCryptoKeyContainerFileError(88129, "Protection locked");
        }

        switch (FProtType) {
            case 1 :
            {
                if (FInheritedProtection == null) {
                    throw new EElBuiltInCryptoKeyContainerFileError(88128, "Protection information is not available");
                }

                FInheritedProtection.lock(aPassword, aHint);
            }

            break;
            case 2 :
            {
                lockPassword(aPassword, aHint);
            }

            break;
            default :
                throw new EElBuiltInCryptoKeyContainerFileError(88126, "Unsupported protection");

        }
    }

    /**
     * Each of the three request methods returns false when there is no owner. Otherwise it
     * forwards to the owner with FOwnerElement and this object, so the owner can tell which
     * protection is asking.
     */
    protected final boolean requestProtectionPassword(TSBString aPassword, TSBString aHint) {
        boolean result = false;
        if (FOwner == null) {
            return result;
        }

        result = FOwner.requestProtectionPassword(FOwnerElement, this, aPassword, aHint);
        return result;
    }

    /**
     * Fills aPassword with the owner's answer; a false result ends the attempt loop in
     * unlockPassword.
     */
    protected final boolean requestUnprotectionPassword(TSBString aPassword) {
        boolean result = false;
        if (FOwner == null) {
            return result;
        }

        result = FOwner.requestUnprotectionPassword(FOwnerElement, this, aPassword);
        return result;
    }

    /**
     * Consulted after every failed attempt; true makes unlockPassword try again.
     */
    protected final boolean requestAnotherUnprotectionAttempt() {
        boolean result = false;
        if (FOwner == null) {
            return result;
        }

        result = FOwner.requestAnotherUnprotectionAttempt(FOwnerElement, this);
        return result;
    }

    /**
     * Resolves key, IV and MAC lengths once, then loops over password attempts until the master
     * key decrypts and passes its MAC check. The first attempt uses aInitialPassword only when
     * aNeedInitialPassword is set; later ones come from the owner. Any exception during derivation
     * or decryption counts as a wrong password. The loop ends when the owner supplies no password
     * or refuses another attempt, and then 88139 is thrown.
     */
    protected final void unlockPassword(String aInitialPassword, boolean aNeedInitialPassword) {
        TSBString vPassword = new TSBString();
        boolean vUnlocked;
        int vEncAlgorithmID;
        byte[] vPasswordStr = new byte[0];
        int vKeySize;
        int vIVSize;
        int vMACKeySize;
        byte[] vKeyInfo = new byte[0];
        TElBuiltInSymmetricCryptoFactory vCryptoFactory = new TElBuiltInSymmetricCryptoFactory();
        try {
            vEncAlgorithmID = SBConstants.getAlgorithmByOID(FEncryptionAlgorithm, false);
            boolean vResult;

            int[] _rv_ = new int[1];
            int[] _rv_0_ = new int[1];
            vResult = vCryptoFactory.getDefaultKeyAndBlockLengths(vEncAlgorithmID, _rv_ , _rv_0_ );
            vKeySize = _rv_[0];
            vIVSize = _rv_0_[0];
            if (!vResult) {
                throw new EElBuiltInCryptoKeyContainerFileError(88081, SBStrUtils.format("Unsupported algorithm (%s)", new Object[]{SBStrUtils.oidToStr(FEncryptionAlgorithm)}));
            }

            vMACKeySize = TElBuiltInHashFunction.getDigestSizeBits(TElBuiltInHashFunction.class, FHashAlgorithm) >>> 3;
        }
        finally {
            Object[] _vCryptoFactory_ = {vCryptoFactory};
            SBUtils.freeAndNil(_vCryptoFactory_);
            vCryptoFactory = (TElBuiltInSymmetricCryptoFactory) _vCryptoFactory_[0];
        }

        vUnlocked = false;
        do {
            if (aNeedInitialPassword) {
                // The flag is cleared so that every later round asks the owner.
                TSBString.assign(aInitialPassword).fpcDeepCopy(vPassword);
                aNeedInitialPassword = false;
            }
            else {
                if (!requestUnprotectionPassword(vPassword)) {
                    break;
                }

            }

            try {
                try {
                    // The UTF-8 password is the HMAC key and the salt stored with the encrypted
                    // master key is the trailing input. These match lockPassword, so the same
                    // password reproduces the same key, IV and MAC key.
                    vPasswordStr = SBStrUtils.strToUTF8(TSBString.assign(vPassword));

                    vKeyInfo = deriveKeyMaterial(FPrimaryS2KParams, vPasswordStr, (vKeySize + vIVSize), "masterkey", FEncryptedMasterKey.FSalt);
                    byte[] vDecryptedMasterKey = decryptMasterKey(SBUtils.cloneArray(vKeyInfo, 0, vKeySize), SBUtils.cloneArray(vKeyInfo, vKeySize, vIVSize), deriveKeyMaterial(FPrimaryS2KParams, vPasswordStr, vMACKeySize, "mastermdc", FEncryptedMasterKey.FSalt));
                    // The field changes only after decryptMasterKey has returned, so a failed
                    // attempt leaves the object locked.
                    FDecryptedMasterKey = vDecryptedMasterKey;
                    vUnlocked = true;
                }
                finally {
                    // Password bytes and key material are released after every attempt, whether it
                    // succeeded or not.
                    byte[][] _vPasswordStr_ = new byte[1][];
                    _vPasswordStr_[0] = vPasswordStr;
                    SBUtils.releaseArray(_vPasswordStr_, true);
                    vPasswordStr = _vPasswordStr_[0];
                    byte[][] _vKeyInfo_ = new byte[1][];
                    _vKeyInfo_[0] = vKeyInfo;
                    SBUtils.releaseArray(_vKeyInfo_, true);
                    vKeyInfo = _vKeyInfo_[0];
                }
            }
            catch (Exception __e) {
                // wrong password: the owner may offer another attempt
            }
        }
        while (!vUnlocked && requestAnotherUnprotectionAttempt());
        if (!vUnlocked) {
            throw new EElBuiltInCryptoKeyContainerFileError(88139, "Invalid password");
        }

    }

    /**
     * Encrypts the current master key under a key, IV and MAC key derived from aPassword with the
     * primary parameters and a fresh random salt, then stores ciphertext, salt and hint. A new
     * salt on each call means locking twice with the same password gives different ciphertext.
     * Password bytes and key material are released in finally even when a step fails.
     */
    protected final void lockPassword(String aPassword, String aHint) throws ClassNotFoundException {
        int vEncAlgorithmID = 0;
        byte[] vPasswordStr = new byte[0];
        int vKeySize;
        int vIVSize;
        int vMACKeySize;
        byte[] vKeyInfo = new byte[0];
        byte[] vSalt = new byte[0];
        try {
            vPasswordStr = SBStrUtils.strToUTF8(aPassword);

            TElBuiltInSymmetricCryptoFactory vCryptoFactory = new TElBuiltInSymmetricCryptoFactory();
            try {
                vEncAlgorithmID = SBConstants.getAlgorithmByOID(FEncryptionAlgorithm, false);
                boolean vResult;

                int[] _rv_ = new int[1];
                int[] _rv_0_ = new int[1];
                vResult = vCryptoFactory.getDefaultKeyAndBlockLengths(vEncAlgorithmID, _rv_ , _rv_0_ );
                vKeySize = _rv_[0];
                vIVSize = _rv_0_[0];
                if (!vResult) {
                    throw new EElBuiltInCryptoKeyContainerFileError(88081, SBStrUtils.format("Unsupported algorithm (%s)", new Object[]{SBStrUtils.oidToStr(FEncryptionAlgorithm)}));
                }
            }
            finally {
                Object[] _vCryptoFactory_ = {vCryptoFactory};
                SBUtils.freeAndNil(_vCryptoFactory_);
                vCryptoFactory = (TElBuiltInSymmetricCryptoFactory) _vCryptoFactory_[0];
            }

            vMACKeySize = TElBuiltInHashFunction.getDigestSizeBits(TElBuiltInHashFunction.class, FHashAlgorithm) >>> 3;

            byte[][] _vSalt_ = new byte[1][];
            _vSalt_[0] = vSalt;
            // The salt has the default salt size and is stored with the ciphertext, so
            // unlockPassword can repeat the same derivation.
            SBUtils.setLength(_vSalt_, SBCryptoProvBuiltIn.SB_DEF_SALT_SIZE);
            vSalt = _vSalt_[0];
            SBRandom.sbRndGenerate(vSalt, 0, vSalt != null ? vSalt.length : 0);

            vKeyInfo = deriveKeyMaterial(FPrimaryS2KParams, vPasswordStr, (vKeySize + vIVSize), "masterkey", vSalt);
            byte[] vEncryptedMasterKey = encryptMasterKey(SBUtils.cloneArray(vKeyInfo, 0, vKeySize), SBUtils.cloneArray(vKeyInfo, vKeySize, vIVSize), deriveKeyMaterial(FPrimaryS2KParams, vPasswordStr, vMACKeySize, "mastermdc", vSalt));
            // Ciphertext, salt and hint are stored only after encryption succeeded; a failure
            // before this point leaves the previous encrypted key in place.
            FEncryptedMasterKey.FEncryptedData = vEncryptedMasterKey;
            FEncryptedMasterKey.FSalt = vSalt;
            FPasswordHint = (aHint);
        }
        finally {
            byte[][] _vPasswordStr_ = new byte[1][];
            _vPasswordStr_[0] = vPasswordStr;
            SBUtils.releaseArray(_vPasswordStr_, true);
            byte[][] _vKeyInfo_ = new byte[1][];
            _vKeyInfo_[0] = vKeyInfo;
            SBUtils.releaseArray(_vKeyInfo_, true);
        }
    }

    /**
     * Unwraps the stored ciphertext into the master key, or throws 88130 through decryptContent
     * when the key or MAC does not fit.
     */
    protected final byte[] decryptMasterKey(byte[] aEncKeyInfo, byte[] aInitVector, byte[] aMACKey) {
        byte[] result = new byte[0];
        result = decryptContent(FEncryptedMasterKey.FEncryptedData, aEncKeyInfo, aInitVector, aMACKey);
        return result;
    }

    /**
     * Wraps the plaintext master key with the given key, IV and MAC key; the caller stores the
     * result.
     */
    protected final byte[] encryptMasterKey(byte[] aEncKeyInfo, byte[] aInitVector, byte[] aMACKey) throws ClassNotFoundException {
        byte[] result = new byte[0];
        result = encryptContent(FDecryptedMasterKey, aEncKeyInfo, aInitVector, aMACKey);
        return result;
    }

    /**
     * Tells whether the protection can be locked, not whether it currently is. Type 0 gives false,
     * type 1 gives whether the inherited type is non-zero, and type 2 or any other value gives
     * true. forget combines it with isUnlocked.
     */
    public final boolean isLocked() {
        boolean result = false;
        switch (FProtType) {
            case 0 :
                result = false;
                break;
            case 1 :
                result = FInheritedProtection.getProtType() != 0;
                break;
            case 2 :
            default :
                result = true;
                break;

        }
        return result;
    }

    /**
     * Reports the current state. Type 0 is always unlocked, type 1 asks the inherited object, type
     * 2 is unlocked while the master key is non-empty, and other types throw 88126.
     */
    public final boolean isUnlocked() {
        boolean result = false;
        switch (FProtType) {
            case 0 :
                result = true;
                break;
            case 1 :
                if (FInheritedProtection == null) {
                    throw new EElBuiltInCryptoKeyContainerFileError(88128, "Protection information is not available");
                }

                result = FInheritedProtection.isUnlocked();
                break;
            case 2 :
                result = (FDecryptedMasterKey != null ? FDecryptedMasterKey.length : 0) > 0;
                break;
            default :
                throw new EElBuiltInCryptoKeyContainerFileError(88126, "Unsupported protection");

        }
        return result;
    }

    /**
     * True when no protection is in effect, either directly (type 0) or through a type 1 link to a
     * type 0 object.
     */
    public final boolean isNull() {
        return (FProtType == 0 || (FProtType == 1 && FInheritedProtection.FProtType == 0));
    }

    /**
     * Reverses encryptContent in three steps: CBC decryption with PKCS5 padding, a MAC check over
     * everything but the trailing tag, then parsing of splitter, length and content. Every
     * failure, from the cipher or from the checks, surfaces as 88130, so a wrong key and damaged
     * data look the same to callers.
     */
    protected final byte[] decryptContent(byte[] aContent, byte[] aEncKeyInfo, byte[] aInitVector, byte[] aMACKey) {
        byte[] result = new byte[0];
        int vContentLength = 0;
        byte[] vContent = new byte[0];
        TElBuiltInSymmetricCrypto vCrypto;
        TElCustomCryptoKey vKey;
        int vMACKeySize;
        byte[] vBody = new byte[0];
        byte[] vMACRead = new byte[0];
        TElCustomCryptoKey vMACKey;
        TElBuiltInHashFunction vHash = null;
        int vSplitterPos;
        long vContentSize;
        try {
            TElBuiltInSymmetricCryptoFactory vCryptoFactory = new TElBuiltInSymmetricCryptoFactory();
            try {
                vCrypto = vCryptoFactory.createInstance(FEncryptionAlgorithm, TSBBuiltInSymmetricCryptoMode.cmCBC);
                // A null instance means the factory cannot build the named cipher in CBC mode.
                if (vCrypto == null) {
                    throw new EElBuiltInCryptoKeyContainerFileError(88081, SBStrUtils.format("Unsupported algorithm (%s)", new Object[]{SBStrUtils.oidToStr(FEncryptionAlgorithm)}));
                }
            }
            finally {
                Object[] _vCryptoFactory_ = {vCryptoFactory};
                SBUtils.freeAndNil(_vCryptoFactory_);
                vCryptoFactory = (TElBuiltInSymmetricCryptoFactory) _vCryptoFactory_[0];
            }

            try {
                vKey = new TElBuiltInSymmetricCryptoKey(FCryptoProvider);
                try {
                    vKey.setValue(aEncKeyInfo);
                    vKey.setIV(aInitVector);
                    vCrypto.setKeyMaterial(vKey);
                    vCrypto.setPadding(TSBBuiltInSymmetricCipherPadding.cpPKCS5);

                    int _rv_ = aContent != null ? aContent.length : 0;
                    byte[][] _vContent_ = new byte[1][];
                    _vContent_[0] = vContent;
                    int[] _addr_vContentLength = new int[1];
                    _addr_vContentLength[0] = 0;
                    // Decrypt runs twice: first with an output length of zero, after which the
                    // buffer is resized to the length it reports, and then into that buffer. The
                    // last resize trims to the length the second call reports.
                    vCrypto.decrypt(aContent, 0, _rv_, _vContent_, 0, _addr_vContentLength);
                    vContent = _vContent_[0];
                    vContentLength = _addr_vContentLength[0];

                    byte[][] _vResized_ = new byte[1][];
                    _vResized_[0] = vContent;
                    SBUtils.setLength(_vResized_, vContentLength);
                    vContent = _vResized_[0];

                    int _rv_0_ = aContent != null ? aContent.length : 0;
                    byte[][] _vContent_0_ = new byte[1][];
                    _vContent_0_[0] = vContent;
                    int[] _addr_vContentLength_0_ = new int[1];
                    _addr_vContentLength_0_[0] = vContentLength;
                    vCrypto.decrypt(aContent, 0, _rv_0_, _vContent_0_, 0, _addr_vContentLength_0_);
                    vContent = _vContent_0_[0];
                    vContentLength = _addr_vContentLength_0_[0];

                    byte[][] _vResized_0_ = new byte[1][];
                    _vResized_0_[0] = vContent;
                    SBUtils.setLength(_vResized_0_, vContentLength);
                    vContent = _vResized_0_[0];

                }
                finally {
                    Object[] _vKey_ = {vKey};
                    SBUtils.freeAndNil(_vKey_);
                    vKey = (TElCustomCryptoKey) _vKey_[0];
                }

            }
            finally {
                Object[] _vCrypto_ = {vCrypto};
                SBUtils.freeAndNil(_vCrypto_);
                vCrypto = (TElBuiltInSymmetricCrypto) _vCrypto_[0];
            }
        }
        catch (Throwable e) {
            // Any throwable from creating or running the cipher is replaced by 88130.
            throw new EElBuiltInCryptoKeyContainerFileError(88130, "Element unprotection failed");
        }

        // decrypted layout: splitter (terminated by 0), 8-byte content size, content, padding, MAC
        vMACKeySize = TElBuiltInHashFunction.getDigestSizeBits(TElBuiltInHashFunction.class, FHashAlgorithm) >>> 3;
        // The plaintext must be at least as long as the MAC tag; with a 32-byte digest, a 20-byte
        // plaintext fails here.
        if ((vContent != null ? vContent.length : 0) < vMACKeySize) {
            throw new EElBuiltInCryptoKeyContainerFileError(88130, "Element unprotection failed");
        }

        // vBody is the authenticated body and vMACRead the trailing tag read from the content.
        vBody = SBUtils.cloneArray(vContent, 0, (vContent != null ? vContent.length : 0) - vMACKeySize);
        vMACRead = SBUtils.cloneArray(vContent, (vContent != null ? vContent.length : 0) - vMACKeySize, vMACKeySize);

        // The tag is recomputed with FHashAlgorithm keyed by aMACKey and must match byte for byte
        // before any field is parsed.
        vMACKey = new TElBuiltInMACKey(FCryptoProvider);
        try {
            vMACKey.setValue(aMACKey);
            vHash = new TElBuiltInHashFunction(FHashAlgorithm, null, vMACKey);
            try {
                vHash.update(vBody, 0, vBody != null ? vBody.length : 0);
                byte[] vDigest = vHash.finish();
                if (!SBUtils.compareContent(vDigest, vMACRead)) {
                    throw new EElBuiltInCryptoKeyContainerFileError(88130, "Element unprotection failed");
                }

            }
            finally {
                Object[] _vHash_ = {vHash};
                SBUtils.freeAndNil(_vHash_);
                vHash = (TElBuiltInHashFunction) _vHash_[0];
            }

        }
        finally {
            Object[] _vMACKey_ = {vMACKey};
            SBUtils.freeAndNil(_vMACKey_);
            vMACKey = (TElBuiltInMACKey) _vMACKey_[0];
        }

        // The splitter ends at the first zero byte; encryptContent makes that byte the splitter's
        // last and only zero.
        vSplitterPos = 0;
        while ((vBody != null ? vBody.length : 0) > vSplitterPos && vBody[vSplitterPos] != 0) {
            ++vSplitterPos;
        }
        // A body with no zero byte at all cannot be parsed.
        if ((vBody != null ? vBody.length : 0) <= vSplitterPos) {
            throw new EElBuiltInCryptoKeyContainerFileError(88130, "Element unprotection failed");
        }

        // Requires room for the 8-byte size and at least one byte after it, so the length must be
        // at least the terminator index plus 10; a zero at index 9 needs at least 19 bytes.
        if ((vBody != null ? vBody.length : 0) - 8 <= vSplitterPos + 1) {
            throw new EElBuiltInCryptoKeyContainerFileError(88130, "Element unprotection failed");
        }

        // The size is read big-endian from the 8 bytes right after the terminator.
        vContentSize = SBUtils.getInt64BEFromByteArray(vBody, vSplitterPos + 1);
        if (((vBody != null ? vBody.length : 0) - 8) < vContentSize) {
            throw new EElBuiltInCryptoKeyContainerFileError(88130, "Element unprotection failed");
        }

        // Caps content at 8388608 bytes, which also keeps the int casts below in range.
        if (vContentSize > 8388608L) {
            throw new EElBuiltInCryptoKeyContainerFileError(88130, "Element unprotection failed");
        }

        byte[][] _result_ = new byte[1][];
        _result_[0] = result;
        SBUtils.setLength(_result_, (int) vContentSize);
        result = _result_[0];
        // Content starts 9 bytes past the terminator index. Example: a 10-byte splitter (zero at
        // 9), 64 bytes of content and 12 of padding form a 94-byte body; 64 passes both size
        // checks and bytes 18..81 are copied out.
        SBUtils.sbMove(vBody, vSplitterPos + 1 + 8, result, 0, (int) vContentSize);
        return result;
    }

    /**
     * Builds splitter, 8-byte big-endian length, content and random padding, appends a MAC over
     * all of it, then encrypts the whole with CBC and PKCS5 padding. The random splitter and
     * padding lengths keep the exact content length out of the ciphertext size. decryptContent
     * relies on exactly this field order.
     */
    protected final byte[] encryptContent(byte[] aContent, byte[] aEncKeyInfo, byte[] aInitVector, byte[] aMACKey) throws ClassNotFoundException {
        byte[] result = new byte[0];
        byte[] vContent = new byte[0];
        int vSplitterDelta = 0;
        int vAdditionalSize = 0;
        byte[] vSplitter = new byte[0];
        byte[] vAdditionalData = new byte[0];
        int vIndex;
        byte[] vMAC = new byte[0];
        TElCustomCryptoKey vMACKey;
        TElBuiltInHashFunction vHash = null;
        TElBuiltInSymmetricCrypto vCrypto;
        TElCustomCryptoKey vKey;
        // Both lengths are a random value from sbRndGenerate(32) plus 8.
        vSplitterDelta = SBRandom.sbRndGenerate(32) + 8;
        vAdditionalSize = SBRandom.sbRndGenerate(32) + 8;
        byte[][] _vSplitter_ = new byte[1][];
        _vSplitter_[0] = vSplitter;
        SBUtils.setLength(_vSplitter_, vSplitterDelta);
        vSplitter = _vSplitter_[0];
        SBRandom.sbRndGenerate(vSplitter, 0, vSplitter != null ? vSplitter.length : 0);

        // the splitter contains no zero bytes except its terminating one
        for (vIndex = 0; vIndex <= (vSplitter != null ? vSplitter.length : 0) - 1; vIndex++) {
            if ((vSplitter[vIndex] & 0xFF) == 0) {
                vSplitter[vIndex] = (byte) 1;
            }
        }
        // The last byte is set to zero after the loop, making it the only zero and so the marker
        // decryptContent searches for.
        vSplitter[(vSplitter != null ? vSplitter.length : 0) - 1] = (byte) 0;
        byte[][] _vAdditionalData_ = new byte[1][];
        _vAdditionalData_[0] = vAdditionalData;
        SBUtils.setLength(_vAdditionalData_, vAdditionalSize);
        vAdditionalData = _vAdditionalData_[0];
        SBRandom.sbRndGenerate(vAdditionalData, 0, vAdditionalData != null ? vAdditionalData.length : 0);
        // Example: a 10-byte splitter, 64 bytes of content and 12 of padding give 94 bytes to be
        // MACed.
        vContent = SBUtils.sbConcatArrays(SBUtils.sbConcatArrays(vSplitter, SBUtils.getByteArrayFromInt64BE(aContent != null ? aContent.length : 0), aContent), vAdditionalData);

        TElBuiltInHashFunction.getDigestSizeBits(TElBuiltInHashFunction.class, FHashAlgorithm);
        // The MAC key object and hash are freed in finally even if hashing fails.
        vMACKey = new TElBuiltInMACKey(FCryptoProvider);
        try {
            vMACKey.setValue(aMACKey);
            vHash = new TElBuiltInHashFunction(FHashAlgorithm, null, vMACKey);
            try {
                vHash.update(vContent, 0, vContent != null ? vContent.length : 0);
                vMAC = vHash.finish();
            }
            finally {
                Object[] _vHash_ = {vHash};
                SBUtils.freeAndNil(_vHash_);
                vHash = (TElBuiltInHashFunction) _vHash_[0];
            }

        }
        finally {
            Object[] _vMACKey_ = {vMACKey};
            SBUtils.freeAndNil(_vMACKey_);
            vMACKey = (TElBuiltInMACKey) _vMACKey_[0];
        }
        // The tag is appended before encryption, so it is encrypted as well; decryptContent reads
        // it from the end of the plaintext.
        vContent = SBUtils.sbConcatArrays(vContent, vMAC);
        TElBuiltInSymmetricCryptoFactory vCryptoFactory = new TElBuiltInSymmetricCryptoFactory();
        try {
            vCrypto = vCryptoFactory.createInstance(FEncryptionAlgorithm, TSBBuiltInSymmetricCryptoMode.cmCBC);
            if (vCrypto == null) {
                throw new EElBuiltInCryptoKeyContainerFileError(88081, SBStrUtils.format("Unsupported algorithm (%s)", new Object[]{SBStrUtils.oidToStr(FEncryptionAlgorithm)}));
            }
        }
        finally {
            Object[] _vCryptoFactory_ = {vCryptoFactory};
            SBUtils.freeAndNil(_vCryptoFactory_);
            vCryptoFactory = (TElBuiltInSymmetricCryptoFactory) _vCryptoFactory_[0];
        }
        try {
            vKey = new TElBuiltInSymmetricCryptoKey(FCryptoProvider);
            try {
                vKey.setValue(aEncKeyInfo);
                vKey.setIV(aInitVector);
                vCrypto.setKeyMaterial(vKey);
                vCrypto.setPadding(TSBBuiltInSymmetricCipherPadding.cpPKCS5);

                int _rv_ = vContent != null ? vContent.length : 0;
                byte[][] _result_ = new byte[1][];
                _result_[0] = result;
                int[] _addr_vIndex = new int[1];
                _addr_vIndex[0] = 0;
                // Encrypt runs twice: first with an output length of zero, after which the buffer
                // is resized to the length it reports, and then into that buffer. The final resize
                // trims to the second reported length.
                vCrypto.encrypt(vContent, 0, _rv_, _result_, 0, _addr_vIndex);
                result = _result_[0];
                vIndex = _addr_vIndex[0];

                byte[][] _vResized_ = new byte[1][];
                _vResized_[0] = result;
                SBUtils.setLength(_vResized_, vIndex);
                result = _vResized_[0];

                int _rv_0_ = vContent != null ? vContent.length : 0;
                byte[][] _result_0_ = new byte[1][];
                _result_0_[0] = result;
                int[] _addr_vIndex_0_ = new int[1];
                _addr_vIndex_0_[0] = vIndex;
                vCrypto.encrypt(vContent, 0, _rv_0_, _result_0_, 0, _addr_vIndex_0_);
                result = _result_0_[0];
                vIndex = _addr_vIndex_0_[0];

                byte[][] _vResized_0_ = new byte[1][];
                _vResized_0_[0] = result;
                SBUtils.setLength(_vResized_0_, vIndex);
                result = _vResized_0_[0];

            }
            finally {
                Object[] _vKey_ = {vKey};
                SBUtils.freeAndNil(_vKey_);
                vKey = (TElCustomCryptoKey) _vKey_[0];
            }

        }
        finally {
            Object[] _vCrypto_ = {vCrypto};
            SBUtils.freeAndNil(_vCrypto_);
            vCrypto = (TElBuiltInSymmetricCrypto) _vCrypto_[0];
        }
        return result;
    }

    /**
     * Parses the layout written by saveToTag: a sequence of exactly two fields, an INTEGER
     * protection type and a type-specific second field. Starting from reset means a type 2 load
     * leaves the master key empty, so the object stays locked until unlock. Shape mismatches throw
     * 88125; unknown types, or type 1 without aInheritedProtection, throw 88126.
     */
    public final void loadFromTag(TElASN1ConstrainedTag aTag, TElBuiltInCryptoKeyContainerFileProtectionInfo aInheritedProtection) {
        byte[] vEncAlgorithm = new byte[0];
        byte[] vEncParams = new byte[0];
        reset();

        if (!((aTag.getCount() == 2) && aTag.getField(0).checkType((byte) 2, false))) {
            throw new EElBuiltInCryptoKeyContainerFileError(88125, "Unsupported container format");
        }

        FProtType = (SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag) aTag.getField(0)));
        switch (FProtType) {
            case 0 :
                // Type 0 must carry an ASN.1 NULL (tag 5).
                if (!aTag.getField(1).checkType((byte) 5, false)) {
                    throw new EElBuiltInCryptoKeyContainerFileError(88125, "Unsupported container format");
                }

                break;
            case 1 :
            {
                // The second field of a type 1 entry is not read; the link comes from the caller
                // instead.
                if (aInheritedProtection != null) {
                    FInheritedProtection = aInheritedProtection;
                }
                else {
                    throw new EElBuiltInCryptoKeyContainerFileError(88126, "Unsupported protection");
                }

            }

            break;
            case 2 :
            {
                // Type 2 needs a constructed sequence (tag 48) whose first five fields are all
                // sequences: primary S2K, secondary S2K, cipher identifier, hash identifier and
                // encrypted master key.
                if (!aTag.getField(1).checkType((byte) 48, true)) {
                    throw new EElBuiltInCryptoKeyContainerFileError(88125, "Unsupported container format");
                }
                TElASN1ConstrainedTag vCTag = (TElASN1ConstrainedTag) aTag.getField(1);
                if (!((vCTag.getCount() >= 5) && vCTag.getField(0).checkType((byte) 48, true) && vCTag.getField(1).checkType((byte) 48, true) && vCTag.getField(2).checkType((byte) 48, true) && vCTag.getField(3).checkType((byte) 48, true) && vCTag.getField(4).checkType((byte) 48, true))) {
                    throw new EElBuiltInCryptoKeyContainerFileError(88125, "Unsupported container format");
                }

                FPrimaryS2KParams.loadS2KParams((TElASN1ConstrainedTag) vCTag.getField(0));
                FSecondaryS2KParams.loadS2KParams((TElASN1ConstrainedTag) vCTag.getField(1));
                TElASN1CustomTag vParamsTag = (vCTag.getField(2));

                byte[][] _vEncAlgorithm_ = new byte[1][];
                _vEncAlgorithm_[0] = vEncAlgorithm;
                byte[][] _vEncParams_ = new byte[1][];
                _vEncParams_[0] = vEncParams;
                int _rv_ = SBPKCS7Utils.processAlgorithmIdentifier(vParamsTag, _vEncAlgorithm_, _vEncParams_, false);
                vEncAlgorithm = _vEncAlgorithm_[0];
                vEncParams = _vEncParams_[0];
                // A non-zero result from processAlgorithmIdentifier means the identifier could not
                // be parsed.
                if (!(_rv_ == 0)) {
                    throw new EElBuiltInCryptoKeyContainerFileError(88125, "Unsupported container format");
                }

                FEncryptionAlgorithm = vEncAlgorithm;
                FEncryptionAlgorithmParams = vEncParams;
                // These starting values are overwritten by the parse below; only the hash OID is
                // kept and its parameters are dropped.
                byte[] vHashAlgorithm = vEncAlgorithm;
                byte[] vHashParams = vEncParams;

                byte[][] _vHashAlgorithm_ = new byte[1][];
                _vHashAlgorithm_[0] = vHashAlgorithm;
                byte[][] _vHashParams_ = new byte[1][];
                _vHashParams_[0] = vHashParams;
                int _rv_0_ = SBPKCS7Utils.processAlgorithmIdentifier((vCTag.getField(3)), _vHashAlgorithm_, _vHashParams_, false);
                vHashAlgorithm = _vHashAlgorithm_[0];
                vHashParams = _vHashParams_[0];
                if (!(_rv_0_ == 0)) {
                    throw new EElBuiltInCryptoKeyContainerFileError(88125, "Unsupported container format");
                }

                FHashAlgorithm = vHashAlgorithm;
                FEncryptedMasterKey.loadFromTag((TElASN1ConstrainedTag) vCTag.getField(4));
                // An optional sixth field with tag 12 (UTF8String) holds the password hint; any
                // other extra fields are ignored.
                if ((vCTag.getCount() >= 6) && vCTag.getField(5).checkType((byte) 12, false)) {
                    FPasswordHint = SBStrUtils.utf8ToStr(((TElASN1SimpleTag) vCTag.getField(5)).getContent());
                }

            }

            break;
            default :
                throw new EElBuiltInCryptoKeyContainerFileError(88126, "Unsupported protection");

        }
    }

    /**
     * Writes a sequence holding the protection type as an INTEGER. Types 0 and 1 follow it with a
     * NULL, type 2 with the nested parameter sequence, and other types with nothing. A type 2
     * object without ciphertext is locked first when the owner allows auto-locking, which can
     * prompt the owner for a password; otherwise 88135 is thrown.
     */
    public final void saveToTag(TElASN1ConstrainedTag aTag) throws ClassNotFoundException {
        TElASN1ConstrainedTag vCTag;
        TElASN1ConstrainedTag vSubTag;
        TElASN1SimpleTag vSTag;
        aTag.clear();
        aTag.setTagId((byte) 48);
        vSTag = (TElASN1SimpleTag) aTag.getField(aTag.addField(false));
        SBASN1Tree.asn1WriteInteger(vSTag, FProtType);
        switch (FProtType) {
            case 0 :
            {
                vSTag = (TElASN1SimpleTag) aTag.getField(aTag.addField(false));
                vSTag.setTagId((byte) 5);
            }

            break;
            case 1 :
            {
                vSTag = (TElASN1SimpleTag) aTag.getField(aTag.addField(false));
                vSTag.setTagId((byte) 5);
            }

            break;
            case 2 :
            {
                // Empty ciphertext means no lock has happened since initPassword or init, so there
                // is nothing to write yet.
                if ((FEncryptedMasterKey.FEncryptedData != null ? FEncryptedMasterKey.FEncryptedData.length : 0) == 0) {
                    if (!FOwner.getAutoLockProtections()) {
                        throw new EElBuiltInCryptoKeyContainerFileError(88135, "Protection not locked");
                    }

                    lock();
                }

                // Field order must match loadFromTag: primary S2K, secondary S2K, cipher
                // identifier with its stored params, hash identifier with empty params, encrypted
                // key, then the optional hint.
                vCTag = (TElASN1ConstrainedTag) aTag.getField(aTag.addField(true));
                vCTag.setTagId((byte) 48);
                vSubTag = (TElASN1ConstrainedTag) vCTag.getField(vCTag.addField(true));
                vSubTag.setTagId((byte) 48);
                FPrimaryS2KParams.saveS2KParams(vSubTag);
                vSubTag = (TElASN1ConstrainedTag) vCTag.getField(vCTag.addField(true));
                vSubTag.setTagId((byte) 48);
                FSecondaryS2KParams.saveS2KParams(vSubTag);
                vSubTag = (TElASN1ConstrainedTag) vCTag.getField(vCTag.addField(true));
                vSubTag.setTagId((byte) 48);
                SBPKCS7Utils.saveAlgorithmIdentifier(vSubTag, FEncryptionAlgorithm, FEncryptionAlgorithmParams, (byte) 0, true);
                vSubTag = (TElASN1ConstrainedTag) vCTag.getField(vCTag.addField(true));
                vSubTag.setTagId((byte) 48);
                SBPKCS7Utils.saveAlgorithmIdentifier(vSubTag, FHashAlgorithm, SBUtils.emptyArray(), (byte) 0, true);
                vSubTag = (TElASN1ConstrainedTag) vCTag.getField(vCTag.addField(true));
                vSubTag.setTagId((byte) 48);
                FEncryptedMasterKey.saveToTag(vSubTag);
                // The hint is written only when non-empty, matching the optional sixth field
                // loadFromTag accepts.
                if ((FPasswordHint == null ? 0 : FPasswordHint.length()) > 0) {
                    vSTag = (TElASN1SimpleTag) vCTag.getField(vCTag.addField(false));
                    vSTag.setTagId((byte) 12);
                    vSTag.setContent(SBStrUtils.strToUTF8((FPasswordHint)));
                }

            }

            break;
            default :
                break;

        }
    }

    protected final byte[] deriveKeyKDF2(TElBuiltInCryptoKeyContainerFileProtectionS2KParams aS2KParams, byte[] aData, String aIndex, byte[] aAdditionalData, int aLength) {
        byte[] result = new byte[0];
        byte[] vSource = new byte[0];
        byte[] vTemp = new byte[0];
        byte[] vTempHash = new byte[0];
        int vHashSize;
        int vBlockCount;
        int I;
        int vIterationCount;
        int J;
        int K;
        try {
            vHashSize = TElBuiltInHashFunction.getDigestSizeBits(TElBuiltInHashFunction.class, aS2KParams.FS2KPRF) >>> 3;
            // With aLength 0, integer division gives (-1/32)+1 = 1, so one block is still computed
            // and then truncated to nothing.
            vBlockCount = ((aLength - 1) / vHashSize + 1);
            vSource = SBUtils.sbConcatArrays(aS2KParams.FS2KSalt, SBStrUtils.strToUTF8(aIndex), aAdditionalData);
            byte[][] _result_ = new byte[1][];
            _result_[0] = result;
            SBUtils.setLength(_result_, 0);
            result = _result_[0];
            for (I = 1; I <= vBlockCount; I++) {
                byte[][] _vTemp_ = new byte[1][];
                _vTemp_[0] = vTemp;
                SBUtils.setLength(_vTemp_, vHashSize);
                vTemp = _vTemp_[0];
                // Each block accumulator starts at zero, so an iteration count of 0 leaves that
                // block all zeros.
                SBUtils.fillChar(vTemp, vHashSize, (byte) 0, 0);

                // each block starts from the source followed by its 32-bit index, then chains the PRF
                vTempHash = SBUtils.sbConcatArrays(vSource, SBUtils.getBytes32(I));
                vIterationCount = aS2KParams.FS2KIterationCount;
                for (K = 0; K <= vIterationCount - 1; K++) {
                    vTempHash = kdf2PRF(aS2KParams, aData, vTempHash);
                    for (J = 0; J <= (vTempHash != null ? vTempHash.length : 0) - 1; J++) {

                        // vTempHash has the PRF's digest length, which equals vTemp's length, so
                        // the XOR covers the whole block.
                        vTemp[J] = (byte) (((vTemp[J] & 0xFF) ^ (vTempHash[J] & 0xFF)) & 0xFF);
                    }
                }
                result = SBUtils.sbConcatArrays(result, vTemp);
            }

            byte[][] _vResult_ = new byte[1][];
            _vResult_[0] = result;
            // Cuts the concatenated blocks down to the requested length.
            SBUtils.setLength(_vResult_, aLength);
            result = _vResult_[0];
        }
        finally {
            // The intermediate arrays are released even when a PRF call fails.
            byte[][] _vTempHash_ = new byte[1][];
            _vTempHash_[0] = vTempHash;
            byte[][] _vTemp_ = new byte[1][];
            _vTemp_[0] = vTemp;
            SBUtils.releaseArrays(_vTempHash_, _vTemp_);
        }
        return result;
    }

    /**
     * One HMAC computation with the S2K parameters' PRF algorithm, keyed by aKey over aData; the
     * key and hash objects are freed in finally.
     */
    protected final byte[] kdf2PRF(TElBuiltInCryptoKeyContainerFileProtectionS2KParams aS2KParams, byte[] aKey, byte[] aData) {
        byte[] result = new byte[0];
        TElCustomCryptoKey vHMACKey;
        TElBuiltInHashFunction vHMAC = null;
        vHMACKey = new TElBuiltInMACKey(FCryptoProvider);
        try {
            vHMACKey.setValue(aKey);
            vHMAC = new TElBuiltInHashFunction(aS2KParams.FS2KPRF, null, vHMACKey);
            try {

                int _rv_ = aData != null ? aData.length : 0;
                vHMAC.update(aData, 0, _rv_);
                result = vHMAC.finish();
            }
            finally {
                Object[] _vHMAC_ = {vHMAC};
                SBUtils.freeAndNil(_vHMAC_);
                vHMAC = (TElBuiltInHashFunction) _vHMAC_[0];
            }

        }
        finally {
            Object[] _vHMACKey_ = {vHMACKey};
            SBUtils.freeAndNil(_vHMACKey_);
            vHMACKey = (TElBuiltInMACKey) _vHMACKey_[0];
        }
        return result;
    }

    public static void fpc_init_typed_consts_helper() {
    }

    /**
     * Returns the stored array itself rather than a copy, so caller changes alter this object.
     */
    public byte[] getEncryptionAlgorithm() {
        return FEncryptionAlgorithm;
    }

    public byte[] getHashAlgorithm() {
        return FHashAlgorithm;
    }

    public TElBuiltInCryptoKeyContainerFileProtectionInfo getInheritedProtection() {
        return FInheritedProtection;
    }

    /**
     * Returns the live instance; changes made through it affect later derivations and saves.
     */
    public TElBuiltInCryptoKeyContainerFileProtectionS2KParams getPrimaryS2KParams() {
        return FPrimaryS2KParams;
    }

    public int getProtType() {
        return FProtType;
    }

    public TElBuiltInCryptoKeyContainerFileProtectionS2KParams getSecondaryS2KParams() {
        return FSecondaryS2KParams;
    }

}
