/*
 * Twofish block cipher for the built-in symmetric crypto framework. Constructors fix the key and
 * block sizes from a numeric algorithm id or a Twofish OID, and the static class methods report
 * which ids and OIDs are supported and their default lengths. At run time the base class calls the
 * key-expansion hooks, which fill FKey from FKeyMaterial, and then the 16-byte block hooks, which
 * hand FKey and the block words to SBTwofish. setKeyMaterial checks the IV and key lengths before
 * the base class receives the material.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;

class TElBuiltInTwofishSymmetricCrypto extends TElBuiltInSymmetricCrypto
{
    public TElBuiltInTwofishSymmetricCrypto()
    {
        super();
        
        // Each constructor allocates this schedule; the expandKeyFor* hooks fill it, and the block
        // hooks read it.
        this.FKey = new TTwofishExpandedKey();
    }
    
    // The create methods dispatch to create__fpcvirtualclassmethod__ of the given class
	public static TElBuiltInTwofishSymmetricCrypto create(Class clazz, int algorithm, TSBBuiltInSymmetricCryptoMode cryptoMode)
	{
        // The type array mirrors the matching create__fpcvirtualclassmethod__ overload, leading
        // Class included.
        return new CreateByAlgorithmProc(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class }).invoke(algorithm, cryptoMode);
	}

	public static TElBuiltInTwofishSymmetricCrypto create(Class clazz, TSBBuiltInSymmetricCryptoMode cryptoMode)
	{
        return new CreateByModeProc(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, TSBBuiltInSymmetricCryptoMode.class }).invoke(cryptoMode);
	}

	public static TElBuiltInTwofishSymmetricCrypto create(Class clazz, byte[] oid, TSBBuiltInSymmetricCryptoMode cryptoMode) throws ClassNotFoundException
	{
        // Class.forName("[B") yields byte[].class, which is why this overload declares
        // ClassNotFoundException.
        return new CreateByOidProc(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, Class.forName("[B"), TSBBuiltInSymmetricCryptoMode.class }).invoke(oid, cryptoMode);
	}

	public static TElBuiltInTwofishSymmetricCrypto create__fpcvirtualclassmethod__(Class clazz, int algorithm, TSBBuiltInSymmetricCryptoMode cryptoMode)
	{
        // clazz is not consulted, so a plain Twofish instance is built whatever class is passed.
        return new TElBuiltInTwofishSymmetricCrypto(algorithm, cryptoMode);
	}

	public static TElBuiltInTwofishSymmetricCrypto create__fpcvirtualclassmethod__(Class clazz, TSBBuiltInSymmetricCryptoMode cryptoMode)
	{
        return new TElBuiltInTwofishSymmetricCrypto(cryptoMode);
	}

	public static TElBuiltInTwofishSymmetricCrypto create__fpcvirtualclassmethod__(Class clazz, byte[] oid, TSBBuiltInSymmetricCryptoMode cryptoMode)
	{
        return new TElBuiltInTwofishSymmetricCrypto(oid, cryptoMode);
	}

    /**
     * Round keys written by SBTwofish.expandKey from FKeyMaterial and consumed by encryptBlock16
     * and decryptBlock16.
     */
    protected TTwofishExpandedKey FKey;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class clazz, int algorithm)
    {
        // Accepts the any-size id and the three fixed-size ids; every other id returns false.
        return (algorithm == 28689) || (algorithm == 28694) || (algorithm == 28695) || (algorithm == 28696);
    }

    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class clazz, int algorithm, int mode)
    {
        // The mode is not examined, so any mode passes for these four ids.
        return (algorithm == 28689) || (algorithm == 28694) || (algorithm == 28695) || (algorithm == 28696);
    }

    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class clazz, byte[] oid)
    {

        // Matching is by content against the three Twofish OIDs, so a separate array holding the
        // same bytes is accepted.
        return SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_TWOFISH128_ELDOS)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_TWOFISH192_ELDOS)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_TWOFISH256_ELDOS));
    }

    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class clazz, int algorithm, int[] keyBytes, int[] blockBytes)
    {
        // Results go out through one-element arrays: 28695 gives key 24 and block 16, 28689 gives
        // key 0 and block 16, and an unknown id gives 0 and 0.
        switch (algorithm)
        {
            case 28694:
                keyBytes[0] = 16;
                blockBytes[0] = 16;
                break;
            case 28695:
                keyBytes[0] = 24;
                blockBytes[0] = 16;
                break;
            case 28696:
                keyBytes[0] = 32;
                blockBytes[0] = 16;
                break;
            default:
            {
                // A key length of 0 means that the id does not fix one.
                keyBytes[0] = 0;
                if (algorithm == 28689)
                {
                    blockBytes[0] = 16;
                }
                else
                {
                    blockBytes[0] = 0;
                }
            }
            break;
        }
    }

    /**
     * This writes a 24- or 32-byte key for the Twofish-192 or Twofish-256 OID and 16 for any other
     * OID. The block length is always 16.
     */
    @SuppressWarnings("unused")
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class clazz, byte[] oid, int[] keyBytes, int[] blockBytes)
    {
        keyBytes[0] = 16;
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_TWOFISH192_ELDOS)))
        {
            keyBytes[0] = 24;
        }
        else
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_TWOFISH256_ELDOS)))
        {
            keyBytes[0] = 32;
        }
        blockBytes[0] = 16;
    }

    @Override
    protected void encryptBlock16(int[] A, int[] B, int[] C, int[] D)
    {
        // FKey must already have been expanded, or the block is transformed with an empty
        // schedule.
        SBTwofish.encryptBlock(this.FKey, A, B, C, D);
    }

    @Override
    protected void decryptBlock16(int[] A, int[] B, int[] C, int[] D)
    {
        SBTwofish.decryptBlock(this.FKey, A, B, C, D);
    }

    @Override
    protected void expandKeyForEncryption()
    {
        SBTwofish.expandKey(this.FKeyMaterial.getValue(), this.FKey);
    }

    @Override
    protected void expandKeyForDecryption()
    {
        // The same expansion as for encryption is used, because a Twofish key schedule serves both
        // directions.
        SBTwofish.expandKey(this.FKeyMaterial.getValue(), this.FKey);
    }

    // 28689 is Twofish with any key size; 28694, 28695 and 28696 are Twofish-128, -192 and -256
    public TElBuiltInTwofishSymmetricCrypto(int algorithm, TSBBuiltInSymmetricCryptoMode cryptoMode) 
    {
        // For an unsupported id the base class is built with cmDefault instead of the caller's
        // mode, and the final else then throws, so no such object is returned.
        super((((algorithm == 28694) || (algorithm == 28695) || (algorithm == 28696) || (algorithm == 28689))) ? cryptoMode : TSBBuiltInSymmetricCryptoMode.cmDefault);
        
        this.FKey = new TTwofishExpandedKey();
        
        // The any-size id sets only the block size and leaves FKeySize as the base class set it.
        if (algorithm == 28689)
        {
            this.FBlockSize = 16;
        }
        else
        if (algorithm == 28694)
        {
            this.FKeySize = 16;
            this.FBlockSize = 16;
        }
        else
        if (algorithm == 28695)
        {
            this.FKeySize = 24;
            this.FBlockSize = 16;
        }
        else
        if (algorithm == 28696)
        {
            this.FKeySize = 32;
            this.FBlockSize = 16;
        }
        else
        {
            throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", algorithm);
        }
    }

    public TElBuiltInTwofishSymmetricCrypto(byte[] oid, TSBBuiltInSymmetricCryptoMode cryptoMode) 
        
    {
        // The base class receives cmCBC here; cryptoMode is used below only to accept or reject
        // the call.
        super(TSBBuiltInSymmetricCryptoMode.cmCBC);
        
        this.FKey = new TTwofishExpandedKey();
        
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_TWOFISH128_ELDOS)))
        {
            // Only modes with ordinal 0 or 2 are accepted; any other ordinal throws before FOID or
            // the sizes are set.
            switch (cryptoMode.fpcOrdinal())
            {
                case 0:
                case 2:
                {
                    // FOID holds a reference to the caller's array.
                    this.FOID = oid;
                    this.FBlockSize = 16;
                    this.FKeySize = 16;
                }
                break;
                default:
                    throw new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation");
            }
        }
        else
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_TWOFISH192_ELDOS)))
        {
            switch (cryptoMode.fpcOrdinal())
            {
                case 0:
                case 2:
                {
                    this.FOID = oid;
                    this.FBlockSize = 16;
                    this.FKeySize = 24;
                }
                break;
                default:
                    throw new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation");
            }
        }
        else
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_TWOFISH256_ELDOS)))
        {
            switch (cryptoMode.fpcOrdinal())
            {
                case 0:
                case 2:
                {
                    this.FOID = oid;
                    this.FBlockSize = 16;
                    this.FKeySize = 32;
                }
                break;
                default:
                    throw new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation");
            }
        }
        else
        {
            // The unrecognised OID is converted to text with oidToStr for the error message.
            throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(oid));
        }
    }

    public TElBuiltInTwofishSymmetricCrypto(TSBBuiltInSymmetricCryptoMode cryptoMode) 
    {
        super(cryptoMode);
        
        this.FKey = new TTwofishExpandedKey();
        
        // Only the block size is fixed; the key size stays as the base class set it.
        this.FBlockSize = 16;
    }

    @Override
    public void setKeyMaterial(TElCustomCryptoKey keyMaterial)
    {
        // The check fails only for a non-null, non-empty IV that is not 16 bytes long, so a null,
        // empty or 16-byte IV passes, while an 8-byte IV throws 88070.
        if (
        		(keyMaterial.getIV() != null &&(keyMaterial.getIV().length != 0)) &&
        		(keyMaterial.getIV() != null &&(keyMaterial.getIV().length != 16)) )
        {
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        }

        // A null value counts as length 0 and is rejected; only 16, 24 or 32 bytes pass, so a
        // 20-byte key throws.
        if ((((keyMaterial.getValue()) == null ? 0 : keyMaterial.getValue().length) != 16) && (((keyMaterial.getValue()) == null ? 0 : keyMaterial.getValue().length) != 24) && (((keyMaterial.getValue()) == null ? 0 : keyMaterial.getValue().length) != 32))
        {
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        }
        // Both checks run first, so rejected material never reaches the base class.
        super.setKeyMaterial(keyMaterial);
    }

	/**
	 * Forwards to the base class's static method with the same clazz; the Twofish-specific answers
	 * are in the __fpcvirtualclassmethod__ overloads above.
	 */
	protected static boolean isAlgorithmSupported(Class clazz, int algorithm) {
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported(clazz, algorithm);
    }

	protected static boolean isAlgorithmSupported(Class clazz, int algorithm, int mode) {
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported(clazz, algorithm, mode);
    }

	protected static boolean isAlgorithmSupported(Class clazz, byte[] oid) throws ClassNotFoundException
    {
        return TElBuiltInSymmetricCrypto.isAlgorithmSupported(clazz, oid);
    }

	protected static void getDefaultKeyAndBlockLengths(Class clazz, int algorithm, int[] keyBytes, int[] blockBytes) {
        TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(clazz, algorithm, keyBytes, blockBytes);
    }

	protected static void getDefaultKeyAndBlockLengths(Class clazz, byte[] oid, int[] keyBytes, int[] blockBytes) throws ClassNotFoundException
    {
        TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(clazz, oid, keyBytes, blockBytes);
    }

    protected static boolean streamCipher(Class clazz)
    {
        return TElBuiltInSymmetricCrypto.streamCipher(clazz);
    }

    /**
     * Twofish keeps the base class's answer to the stream-cipher question.
     */
    protected static boolean streamCipher__fpcvirtualclassmethod__(Class clazz)
    {
        return TElBuiltInSymmetricCrypto.streamCipher__fpcvirtualclassmethod__(clazz);
    }

    /**
     * Typed wrapper around FpcBaseProcVarType that boxes the arguments into an Object[] and casts
     * the result back.
     */
    private static final class CreateByAlgorithmProc extends FpcBaseProcVarType
    {
        public CreateByAlgorithmProc(Object target, String methodName, Class[] paramTypes)
        {
            super(target, methodName, paramTypes);
        }

        public final TElBuiltInTwofishSymmetricCrypto invoke(int algorithm, TSBBuiltInSymmetricCryptoMode cryptoMode)
        {
            // The int is autoboxed to Integer, and the cast throws ClassCastException if the
            // invoked method returns another type.
            return (TElBuiltInTwofishSymmetricCrypto) invokeObjectFunc(new Object[] { algorithm, cryptoMode });
        }
    }

    private static final class CreateByOidProc extends FpcBaseProcVarType
    {
        public CreateByOidProc(Object target, String methodName, Class[] paramTypes)
        {
            super(target, methodName, paramTypes);
        }

        public final TElBuiltInTwofishSymmetricCrypto invoke(byte[] oid, TSBBuiltInSymmetricCryptoMode cryptoMode)
        {
            return (TElBuiltInTwofishSymmetricCrypto) invokeObjectFunc(new Object[] { oid, cryptoMode });
        }
    }

    private static final class CreateByModeProc extends FpcBaseProcVarType
    {
        public CreateByModeProc(Object target, String methodName, Class[] paramTypes)
        {
            super(target, methodName, paramTypes);
        }

        public final TElBuiltInTwofishSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode cryptoMode)
        {
            return (TElBuiltInTwofishSymmetricCrypto) invokeObjectFunc(new Object[] { cryptoMode });
        }
    }

}
