/*
 * Supplies AES to the built-in block cipher framework, plus the static block helpers that the
 * triple DES class also uses. A constructor chooses the key size from an algorithm constant or
 * from one of nine OIDs; the OID form also fixes the mode (CBC, GCM or CCM). setKeyMaterial checks
 * the IV and key lengths. The expandKey methods build one-block ECB ciphers without padding from
 * the platform. encryptBlock16 and decryptBlock16 pack four 32-bit words into bytes, run one
 * 16-byte block through a cipher and unpack the result into the same words. The static create
 * methods choose the factory by the class passed in.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;

/**
 * AES (FIPS 197) with 128-, 192- and 256-bit keys. The block transform is the platform's AES (one block at a time, no padding); the
 * modes of operation, chaining and padding are those of TElBuiltInSymmetricCrypto.
 */
class TElBuiltInAESSymmetricCrypto extends TElBuiltInSymmetricCrypto
{
    /**
     * Null until an expandKey method runs; they are rebuilt from the current key each time one
     * does.
     */
    private javax.crypto.Cipher FEncryptor;
    private javax.crypto.Cipher FDecryptor;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    /** Packs the little-endian words the block routines pass into the cipher's byte order. */
    static final byte[] wordsToBytes(int[][] w)
    {
        // Each word is written least significant byte first, so 0x04030201 becomes the bytes 01 02
        // 03 04. The output length is four bytes per word: 16 for AES, 8 for triple DES.
        byte[] b = new byte[w.length << 2];
        for (int i = 0; i < w.length; i++)
        {
            int v = w[i][0];
            b[(i << 2)] = (byte) v;
            b[(i << 2) + 1] = (byte) (v >>> 8);
            b[(i << 2) + 2] = (byte) (v >>> 16);
            b[(i << 2) + 3] = (byte) (v >>> 24);
        }
        return b;
    }

    /**
     * The inverse of wordsToBytes. Each int[] is a one-element holder whose slot is overwritten,
     * which is how the block routines return their result.
     */
    static final void bytesToWords(byte[] b, int[][] w)
    {
        for (int i = 0; i < w.length; i++)
            w[i][0] = (b[(i << 2)] & 0xff) | (b[(i << 2) + 1] & 0xff) << 8 | (b[(i << 2) + 2] & 0xff) << 16 | (b[(i << 2) + 3] & 0xff) << 24;
    }

    /**
     * A null cipher means no key was expanded, which is reported the same way as a bad key.
     */
    static final void runBlock(javax.crypto.Cipher c, int[][] w)
    {
        if (c == null)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        try
        {
            // doFinal on an ECB cipher resets it to its initialised state, so the same Cipher can
            // take the next block without a new init.
            bytesToWords(c.doFinal(wordsToBytes(w)), w);
        }
        catch (java.security.GeneralSecurityException e)
        {
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        }
    }

    /**
     * The cipher is made for exactly one mode of operation: ECB without padding, so each doFinal
     * maps exactly one block. Chaining is done by the base class. Any provider failure, such as a
     * key of a length the platform refuses, becomes an invalid key material error.
     */
    static final javax.crypto.Cipher blockCipher(String algorithm, byte[] key, boolean encrypt)
    {
        try
        {
            // Only DESede keys of exactly 16 bytes are widened; keys of any other length are
            // passed on unchanged.
            if (algorithm.equals("DESede") && key != null && key.length == 16)
            {
                // a two-key triple DES key is K1 K2 K1
                byte[] k3 = new byte[24];
                // Bytes 0..15 (K1 K2) are copied to the start and bytes 0..7 (K1) again at offset
                // 16, giving the 24-byte key K1 K2 K1.
                System.arraycopy(key, 0, k3, 0, 16);
                System.arraycopy(key, 0, k3, 16, 8);
                key = k3;
            }
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance(algorithm + "/ECB/NoPadding");
            c.init(encrypt ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, algorithm));
            return c;
        }
        catch (java.security.GeneralSecurityException e)
        {
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        }
    }

    public TElBuiltInAESSymmetricCrypto(int algorithm, TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        super(cryptoMode);
        // Three algorithm constants are accepted, with 16-, 24- and 32-byte keys; the block is
        // always 16 bytes. Any other constant throws.
        if (algorithm == 28677)
        {
            this.FKeySize = 16;
            this.FBlockSize = 16;
        }
        else if (algorithm == 28678)
        {
            this.FKeySize = 24;
            this.FBlockSize = 16;
        }
        else if (algorithm == 28679)
        {
            this.FKeySize = 32;
            this.FBlockSize = 16;
        }
        else
        {
            throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", algorithm);
        }
    }

    public TElBuiltInAESSymmetricCrypto(byte[] oid, TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        // modeOfOid runs inside the super call because the mode must be fixed before the base
        // constructor runs.
        super(modeOfOid(oid, cryptoMode));
        this.FBlockSize = 16;
        // The key size comes from which of the nine OIDs matched; CBC, GCM and CCM share the sizes
        // 16, 24 and 32 bytes.
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES128_CBC)))
        {
            this.FKeySize = 16;
        }
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES192_CBC)))
        {
            this.FKeySize = 24;
        }
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES256_CBC)))
        {
            this.FKeySize = 32;
        }
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES128_GCM)))
        {
            this.FKeySize = 16;
        }
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES192_GCM)))
        {
            this.FKeySize = 24;
        }
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES256_GCM)))
        {
            this.FKeySize = 32;
        }
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES128_CCM)))
        {
            this.FKeySize = 16;
        }
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES192_CCM)))
        {
            this.FKeySize = 24;
        }
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES256_CCM)))
        {
            this.FKeySize = 32;
        }
        else
        {
            throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(oid));
        }
        // Set only after a match; an unknown OID throws before it gets here.
        this.FOID = oid;
    }

    public TElBuiltInAESSymmetricCrypto(TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        // This constructor sets only the block size; no key size is chosen here.
        super(cryptoMode);
        this.FBlockSize = 16;
    }

    /** An OID that names a mode (CBC, GCM, CCM) brings that mode; otherwise the one asked for. */
    static TSBBuiltInSymmetricCryptoMode modeOfOid(byte[] oid, TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        // Each OID maps to the mode in its name. An OID outside the nine falls back to the mode
        // asked for, and the constructor then rejects it.
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES128_CBC)))
            return TSBBuiltInSymmetricCryptoMode.cmCBC;
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES192_CBC)))
            return TSBBuiltInSymmetricCryptoMode.cmCBC;
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES256_CBC)))
            return TSBBuiltInSymmetricCryptoMode.cmCBC;
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES128_GCM)))
            return TSBBuiltInSymmetricCryptoMode.cmGCM;
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES192_GCM)))
            return TSBBuiltInSymmetricCryptoMode.cmGCM;
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES256_GCM)))
            return TSBBuiltInSymmetricCryptoMode.cmGCM;
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES128_CCM)))
            return TSBBuiltInSymmetricCryptoMode.cmCCM;
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES192_CCM)))
            return TSBBuiltInSymmetricCryptoMode.cmCCM;
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES256_CCM)))
            return TSBBuiltInSymmetricCryptoMode.cmCCM;
        return cryptoMode;
    }

    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class clazz, int algorithm)
    {
        return (algorithm == 28677) || (algorithm == 28678) || (algorithm == 28679);
    }

    /**
     * The mode argument is ignored; all three key sizes are reported as supported whatever the
     * mode.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class clazz, int algorithm, int mode)
    {
        return (algorithm == 28677) || (algorithm == 28678) || (algorithm == 28679);
    }

    /**
     * True for exactly the nine OIDs the OID constructor accepts.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class clazz, byte[] oid)
    {
        return SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES128_CBC)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES192_CBC)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES256_CBC)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES128_GCM)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES192_GCM)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES256_GCM)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES128_CCM)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES192_CCM)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES256_CCM));
    }

    /**
     * Both outputs go through one-element arrays. Unknown algorithms give 0 and 0 rather than an
     * exception.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class clazz, int algorithm, int[] keyBytes, int[] blockBytes)
    {
        switch (algorithm)
        {
            case 28677:
                keyBytes[0] = 16;
                blockBytes[0] = 16;
                break;
            case 28678:
                keyBytes[0] = 24;
                blockBytes[0] = 16;
                break;
            case 28679:
                keyBytes[0] = 32;
                blockBytes[0] = 16;
                break;
            default:
                keyBytes[0] = 0;
                blockBytes[0] = 0;
                break;
        }
    }

    /**
     * The block size is always 16 and the key size follows the OID, for example the 192-bit GCM
     * OID gives 24 and 16.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class clazz, byte[] oid, int[] keyBytes, int[] blockBytes)
    {
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES128_CBC)))
        {
            keyBytes[0] = 16;
            blockBytes[0] = 16;
            return;
        }
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES192_CBC)))
        {
            keyBytes[0] = 24;
            blockBytes[0] = 16;
            return;
        }
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES256_CBC)))
        {
            keyBytes[0] = 32;
            blockBytes[0] = 16;
            return;
        }
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES128_GCM)))
        {
            keyBytes[0] = 16;
            blockBytes[0] = 16;
            return;
        }
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES192_GCM)))
        {
            keyBytes[0] = 24;
            blockBytes[0] = 16;
            return;
        }
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES256_GCM)))
        {
            keyBytes[0] = 32;
            blockBytes[0] = 16;
            return;
        }
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES128_CCM)))
        {
            keyBytes[0] = 16;
            blockBytes[0] = 16;
            return;
        }
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES192_CCM)))
        {
            keyBytes[0] = 24;
            blockBytes[0] = 16;
            return;
        }
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES256_CCM)))
        {
            keyBytes[0] = 32;
            blockBytes[0] = 16;
            return;
        }
        // No OID matched, so both sizes are reported as 0.
        keyBytes[0] = 0;
        blockBytes[0] = 0;
    }

    /**
     * These overloads pass the class through to the base-class entry points, which take the class
     * as their first argument.
     */
    protected static boolean isAlgorithmSupported(Class clazz, int algorithm)
    {
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported(clazz, algorithm);
    }

    protected static boolean isAlgorithmSupported(Class clazz, int algorithm, int mode)
    {
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported(clazz, algorithm, mode);
    }

    protected static boolean isAlgorithmSupported(Class clazz, byte[] oid) throws ClassNotFoundException
    {
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported(clazz, oid);
    }

    protected static void getDefaultKeyAndBlockLengths(Class clazz, int algorithm, int[] keyBytes, int[] blockBytes)
    {
        TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(clazz, algorithm, keyBytes, blockBytes);
    }

    protected static void getDefaultKeyAndBlockLengths(Class clazz, byte[] oid, int[] keyBytes, int[] blockBytes) throws ClassNotFoundException
    {
        TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(clazz, oid, keyBytes, blockBytes);
    }

    @Override
    public void setKeyMaterial(TElCustomCryptoKey keyMaterial)
    {
        byte[] iv = keyMaterial.getIV();
        // The IV may be null or empty, or any length under GCM or CCM; in every other mode it must
        // be one 16-byte block.
        if (iv != null && iv.length != 0 && iv.length != 16 && getMode() != TSBBuiltInSymmetricCryptoMode.cmGCM && getMode() != TSBBuiltInSymmetricCryptoMode.cmCCM)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        int len = keyMaterial.getValue() == null ? 0 : keyMaterial.getValue().length;
        // The key length is checked against all three AES sizes, not against FKeySize, so a key of
        // any valid size passes whichever constructor was used.
        if ((len != 16) && (len != 24) && (len != 32))
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        super.setKeyMaterial(keyMaterial);
    }

    @Override
    protected void expandKeyForEncryption()
    {
        // The encryptor is rebuilt from the key value current at this call.
        FEncryptor = TElBuiltInAESSymmetricCrypto.blockCipher("AES", FKeyMaterial.getValue(), true);
    }

    @Override
    protected void expandKeyForDecryption()
    {
        // Both ciphers are built here, so encryptBlock16 also works after a decryption setup.
        FEncryptor = TElBuiltInAESSymmetricCrypto.blockCipher("AES", FKeyMaterial.getValue(), true);
        FDecryptor = TElBuiltInAESSymmetricCrypto.blockCipher("AES", FKeyMaterial.getValue(), false);
    }

    @Override
    protected void encryptBlock16(int[] A, int[] B, int[] C, int[] D)
    {
        // A, B, C and D are the block's four words in order; the output overwrites them.
        TElBuiltInAESSymmetricCrypto.runBlock(FEncryptor, new int[][] { A, B, C, D });
    }

    @Override
    protected void decryptBlock16(int[] A, int[] B, int[] C, int[] D)
    {
        TElBuiltInAESSymmetricCrypto.runBlock(FDecryptor, new int[][] { A, B, C, D });
    }

    public static TElBuiltInAESSymmetricCrypto create(Class clazz, int algorithm, TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        // Reflection looks up and runs the factory method with the matching parameter types on the
        // given class.
        return ((TElBuiltInAESSymmetricCrypto) new CreateProc(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class }).invoke(new Object[] { algorithm, cryptoMode }));
    }

    public static TElBuiltInAESSymmetricCrypto create(Class clazz, TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        return ((TElBuiltInAESSymmetricCrypto) new CreateProc(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, TSBBuiltInSymmetricCryptoMode.class }).invoke(new Object[] { cryptoMode }));
    }

    public static TElBuiltInAESSymmetricCrypto create(Class clazz, byte[] oid, TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        return ((TElBuiltInAESSymmetricCrypto) new CreateProc(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, byte[].class, TSBBuiltInSymmetricCryptoMode.class }).invoke(new Object[] { oid, cryptoMode }));
    }

    public static TElBuiltInAESSymmetricCrypto create__fpcvirtualclassmethod__(Class clazz, int algorithm, TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        return new TElBuiltInAESSymmetricCrypto(algorithm, cryptoMode);
    }

    public static TElBuiltInAESSymmetricCrypto create__fpcvirtualclassmethod__(Class clazz, TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        return new TElBuiltInAESSymmetricCrypto(cryptoMode);
    }

    public static TElBuiltInAESSymmetricCrypto create__fpcvirtualclassmethod__(Class clazz, byte[] oid, TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        return new TElBuiltInAESSymmetricCrypto(oid, cryptoMode);
    }

    /**
     * Holds the target class, the method name and the parameter types, and invokes that method to
     * return the new instance.
     */
    private static final class CreateProc extends FpcBaseProcVarType
    {
        public CreateProc(Object target, String methodName, Class[] paramTypes)
        {
            super(target, methodName, paramTypes);
        }

        public final Object invoke(Object[] args)
        {
            return invokeObjectFunc(args);
        }
    }
}
