/*
 * Fits triple DES into the built-in block cipher framework. A constructor chooses the key and
 * block sizes from an algorithm constant or an OID; the OID form also forces CBC. setKeyMaterial
 * checks the key and IV lengths before handing the key to the base class. The base class then
 * calls expandKeyForEncryption or expandKeyForDecryption, which build platform DESede ciphers.
 * After that, encryptBlock8 and decryptBlock8 transform one 8-byte block each through the shared
 * helpers in TElBuiltInAESSymmetricCrypto. The create methods build an instance of the class they
 * are given by reflection.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;

/**
 * Triple DES (EDE, SP 800-67) with a three-key (24-byte) or two-key (16-byte) key. The block transform is the platform's DESede (one block at a time, no padding); the
 * modes of operation, chaining and padding are those of TElBuiltInSymmetricCrypto.
 */
class TElBuiltIn3DESSymmetricCrypto extends TElBuiltInSymmetricCrypto
{
    /**
     * Built by the expandKey methods and null until then; runBlock rejects a null cipher as
     * invalid key material.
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

    public TElBuiltIn3DESSymmetricCrypto(int algorithm, TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        super(cryptoMode);
        // Only this one algorithm constant is accepted, with a 24-byte key and 8-byte blocks; any
        // other constant throws.
        if (algorithm == 28675)
        {
            this.FKeySize = 24;
            this.FBlockSize = 8;
        }
        else
        {
            throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", algorithm);
        }
    }

    public TElBuiltIn3DESSymmetricCrypto(byte[] oid, TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        // The mode has to be known before the super call, and that call must come first, so
        // modeOfOid works it out from the OID inside the call itself.
        super(modeOfOid(oid, cryptoMode));
        this.FBlockSize = 8;
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DES_EDE3_CBC)))
        {
            this.FKeySize = 24;
        }
        else
        {
            throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(oid));
        }
        // The caller's array reference is kept as the OID.
        this.FOID = oid;
    }

    public TElBuiltIn3DESSymmetricCrypto(TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        // This constructor sets only the block size and leaves the key size to the key material.
        super(cryptoMode);
        this.FBlockSize = 8;
    }

    /** An OID that names a mode (CBC, GCM, CCM) brings that mode; otherwise the one asked for. */
    static TSBBuiltInSymmetricCryptoMode modeOfOid(byte[] oid, TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DES_EDE3_CBC)))
            return TSBBuiltInSymmetricCryptoMode.cmCBC;
        return cryptoMode;
    }

    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class clazz, int algorithm)
    {
        return (algorithm == 28675);
    }

    /**
     * The mode argument is ignored; support depends only on the algorithm.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class clazz, int algorithm, int mode)
    {
        return (algorithm == 28675);
    }

    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class clazz, byte[] oid)
    {
        return SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DES_EDE3_CBC));
    }

    /**
     * The sizes are returned through one-element arrays. An unknown algorithm gives 0 and 0 rather
     * than an error.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class clazz, int algorithm, int[] keyBytes, int[] blockBytes)
    {
        switch (algorithm)
        {
            case 28675:
                keyBytes[0] = 24;
                blockBytes[0] = 8;
                break;
            default:
                keyBytes[0] = 0;
                blockBytes[0] = 0;
                break;
        }
    }

    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class clazz, byte[] oid, int[] keyBytes, int[] blockBytes)
    {
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DES_EDE3_CBC)))
        {
            keyBytes[0] = 24;
            blockBytes[0] = 8;
            return;
        }
        keyBytes[0] = 0;
        blockBytes[0] = 0;
    }

    /**
     * These overloads without the suffix pass the class they are given on to the base-class entry
     * points.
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
        // A null or empty IV is allowed, and so is an IV of any length under GCM or CCM. In every
        // other mode the IV must be exactly one 8-byte block.
        if (iv != null && iv.length != 0 && iv.length != 8 && getMode() != TSBBuiltInSymmetricCryptoMode.cmGCM && getMode() != TSBBuiltInSymmetricCryptoMode.cmCCM)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        int len = keyMaterial.getValue() == null ? 0 : keyMaterial.getValue().length;
        // Both 16 and 24 bytes pass here even though the constructors declare 24; blockCipher
        // widens a 16-byte key to 24.
        if ((len != 16) && (len != 24))
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        super.setKeyMaterial(keyMaterial);
    }

    @Override
    protected void expandKeyForEncryption()
    {
        FEncryptor = TElBuiltInAESSymmetricCrypto.blockCipher("DESede", FKeyMaterial.getValue(), true);
    }

    @Override
    protected void expandKeyForDecryption()
    {
        // Both directions are built, so either block routine is ready after a decryption setup.
        FEncryptor = TElBuiltInAESSymmetricCrypto.blockCipher("DESede", FKeyMaterial.getValue(), true);
        FDecryptor = TElBuiltInAESSymmetricCrypto.blockCipher("DESede", FKeyMaterial.getValue(), false);
    }

    @Override
    protected void encryptBlock8(int[] B0, int[] B1)
    {
        // The two words of the block are changed in place with the cipher's output.
        TElBuiltInAESSymmetricCrypto.runBlock(FEncryptor, new int[][] { B0, B1 });
    }

    @Override
    protected void decryptBlock8(int[] B0, int[] B1)
    {
        TElBuiltInAESSymmetricCrypto.runBlock(FDecryptor, new int[][] { B0, B1 });
    }

    public static TElBuiltIn3DESSymmetricCrypto create(Class clazz, int algorithm, TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        // The factory method is looked up by name and parameter types on the given class and then
        // invoked, so the class passed in decides which factory runs.
        return ((TElBuiltIn3DESSymmetricCrypto) new CreateProc(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class }).invoke(new Object[] { algorithm, cryptoMode }));
    }

    public static TElBuiltIn3DESSymmetricCrypto create(Class clazz, TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        return ((TElBuiltIn3DESSymmetricCrypto) new CreateProc(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, TSBBuiltInSymmetricCryptoMode.class }).invoke(new Object[] { cryptoMode }));
    }

    public static TElBuiltIn3DESSymmetricCrypto create(Class clazz, byte[] oid, TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        return ((TElBuiltIn3DESSymmetricCrypto) new CreateProc(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, byte[].class, TSBBuiltInSymmetricCryptoMode.class }).invoke(new Object[] { oid, cryptoMode }));
    }

    public static TElBuiltIn3DESSymmetricCrypto create__fpcvirtualclassmethod__(Class clazz, int algorithm, TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        return new TElBuiltIn3DESSymmetricCrypto(algorithm, cryptoMode);
    }

    public static TElBuiltIn3DESSymmetricCrypto create__fpcvirtualclassmethod__(Class clazz, TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        return new TElBuiltIn3DESSymmetricCrypto(cryptoMode);
    }

    public static TElBuiltIn3DESSymmetricCrypto create__fpcvirtualclassmethod__(Class clazz, byte[] oid, TSBBuiltInSymmetricCryptoMode cryptoMode)
    {
        return new TElBuiltIn3DESSymmetricCrypto(oid, cryptoMode);
    }

    /**
     * Wraps a reflective call to a named static method and returns its result as an Object.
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
