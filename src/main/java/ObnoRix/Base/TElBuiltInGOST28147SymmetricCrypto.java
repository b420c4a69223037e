/*
 * Wraps a GOST 28147-89 engine (TElGOST) as a built-in symmetric cipher: it validates key
 * material, picks S-boxes from a parameter-set OID or a raw table, and can apply CryptoPro key
 * meshing. The key-expansion hooks call initializeCipher to load key and IV into the shared fGOST
 * and zero the block counter. Each 8-byte block then passes through encryptBlock8 or decryptBlock8
 * as two 32-bit halves. With meshing on, those methods count blocks and at the 128-block boundary
 * call doKeyMeshing, which rekeys fGOST in place before the block is processed. The static create
 * methods look up create__fpcvirtualclassmethod__ by name on a given class and invoke it through
 * small proc-var wrappers.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElBuiltInGOST28147SymmetricCrypto extends TElBuiltInSymmetricCrypto
{
	/**
	 * The single engine shared by every method; doKeyMeshing replaces its key in place, so the
	 * rekeyed state carries into all later blocks until initializeCipher resets it.
	 */
	protected TElGOST fGOST;
	protected boolean FUseKeyMeshing;
	/**
	 * Blocks handled since the last key setup or meshing; only changed while FUseKeyMeshing is
	 * true.
	 */
	protected int FProcessedBlocks;
	/**
	 * Accepts the key only if its IV is null, empty or exactly 8 bytes and its value is exactly
	 * TElGOST's key size. A null value counts as length 0 and fails. Both failures raise the same
	 * error before the base class stores the key.
	 */
	public void setKeyMaterial(final TElCustomCryptoKey key)
	{
		int keySize;
		byte[] iv = key.getIV();
		int ivLen = (iv != null) ? iv.length : 0;
		if ((ivLen != 0) && (ivLen != 8))
		{
			throw new EElSymmetricCryptoError(88070, "Invalid key material");
		}
		keySize = TElGOST.keySize(TElGOST.class);
		byte[] value = key.getValue();
		if (((value != null) ? value.length : 0) != keySize)
		{
			throw new EElSymmetricCryptoError(88070, "Invalid key material");
		}
		super.setKeyMaterial(key);
	}
	
	/**
	 * Rekeys fGOST and re-encrypts the current block halves under the new key; left and right are
	 * one-element arrays used as in-out parameters.
	 */
	protected final void doKeyMeshing(int[] left, int[] right)
	{
		byte[] key = new byte[0];
		byte[] encObj = new byte[0];
		byte[] IV = new byte[0];
		byte[] C = new byte[0];
		int encVarLen;
		byte[][] tmpRef0 = { key };
		SBUtils.setLength(tmpRef0, 32);
		key = tmpRef0[0];
		byte[][] tmpRefC = { C };
		SBUtils.setLength(tmpRefC, 32);
		C = tmpRefC[0];
		// the new key is the CryptoPro meshing constant decrypted under the current key
		SBUtils.sbMove(SBGOSTCommon.SB_GOST_CRYPTOPRO_KEYMESH_C, 0, C, 0, 32);
		int i;
		i = (-1);
		// Four passes, i = 0..3, each decrypt the 8-byte slice of C at offset i<<3 (0, 8, 16, 24)
		// into the same offset of key, filling all 32 bytes.
		do
		{
			i++;
			byte[][] tmpRef1 = { key };
			int tmpRef5 = i << 3;
			fGOST.decrypt_Block(C, tmpRef5, 8, tmpRef1, new int[1], tmpRef5);
			key = tmpRef1[0];
		} while (!(i >= 3));
		encVarLen = 8;
		byte[][] tmpRef2 = { encObj };
		SBUtils.setLength(tmpRef2, encVarLen);
		encObj = tmpRef2[0];
		byte[][] tmpRef3 = { IV };
		SBUtils.setLength(tmpRef3, encVarLen);
		IV = tmpRef3[0];
		// Reset and mode 0 are set before loading the new key so the single-block encryption below
		// starts from fresh engine state; the engine keeps this key afterwards.
		fGOST.reset();
		fGOST.setKey(key);
		fGOST.setMode(0);
		// The halves are packed into 8 bytes, encrypted under the new key and unpacked back, so
		// the caller's block value is replaced by its encryption before the caller processes it.
		uIntsToBlock8(left[0], right[0], encObj);
		byte[][] tmpRef4 = { IV };
		fGOST.encrypt_Block(encObj, 0, encVarLen, tmpRef4, new int[1], 0);
		IV = tmpRef4[0];
		int[] refIntArray1 = new int[1];
		int[] refIntArray2 = new int[1];
		blockToUInts8(IV, refIntArray1, refIntArray2);
		left[0] = refIntArray1[0];
		right[0] = refIntArray2[0];
	}
	
	protected void encryptBlock8(int[] left, int[] right)
	{
		if (FUseKeyMeshing)
		{
			// the key is meshed after every 128 processed blocks
			if ((FProcessedBlocks == 128) && (FMode.fpcOrdinal() == 4))
			{
				int[] refIntArray3 = { left[0] };
				int[] refIntArray4 = { right[0] };
				doKeyMeshing(refIntArray3, refIntArray4);
				left[0] = refIntArray3[0];
				right[0] = refIntArray4[0];
				FProcessedBlocks = 0;
			}
			FProcessedBlocks++;
		}
		int[] refIntArray5 = { left[0] };
		int[] refIntArray6 = { right[0] };
		fGOST.encryptBlock(refIntArray5, refIntArray6);
		left[0] = refIntArray5[0];
		right[0] = refIntArray6[0];
	}
	
	/**
	 * Uses the same counting and meshing as encryptBlock8, so both directions follow one rekey
	 * schedule; the meshing step still encrypts the halves.
	 */
	protected void decryptBlock8(int[] left, int[] right)
	{
		if (FUseKeyMeshing)
		{
			if ((FProcessedBlocks == 128) && (FMode.fpcOrdinal() == 4))
			{
				int[] refIntArray7 = { left[0] };
				int[] refIntArray8 = { right[0] };
				doKeyMeshing(refIntArray7, refIntArray8);
				left[0] = refIntArray7[0];
				right[0] = refIntArray8[0];
				FProcessedBlocks = 0;
			}
			FProcessedBlocks++;
		}
		int[] refIntArray9 = { left[0] };
		int[] refIntArray10 = { right[0] };
		fGOST.decryptBlock(refIntArray9, refIntArray10);
		left[0] = refIntArray9[0];
		right[0] = refIntArray10[0];
	}
	
	/**
	 * These three give this class's own answers: the OID must match the GOST 28147-89 OID byte for
	 * byte, or the numeric id must equal 28707; blockCipherMode is ignored.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(final Class virtualClass, final byte[] oid)
	{
		return SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_28147_1989));
	}
	
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(final Class virtualClass, final int algorithm)
	{
		return algorithm == 28707;
	}
	
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(final Class virtualClass, final int algorithm, final int blockCipherMode)
	{
		return algorithm == 28707;
	}
	
	/**
	 * The plain overloads pass the query with the same class and arguments to the base class's
	 * static method.
	 */
	protected static boolean isAlgorithmSupported(final Class virtualClass, final int algorithm)
	{
		return TElBuiltInSymmetricCrypto.isAlgorithmSupported(virtualClass, algorithm);
	}
	
	protected static boolean isAlgorithmSupported(final Class virtualClass, final int algorithm, final int blockCipherMode)
	{
		return TElBuiltInSymmetricCrypto.isAlgorithmSupported(virtualClass, algorithm, blockCipherMode);
	}
	
	protected static boolean isAlgorithmSupported(final Class virtualClass, final byte[] oid) throws ClassNotFoundException
	{
		return TElBuiltInSymmetricCrypto.isAlgorithmSupported(virtualClass, oid);
	}
	
	/**
	 * Rejects any algorithm id other than 28707. Block size and key size come from TElGOST, and
	 * meshing starts disabled.
	 */
	public TElBuiltInGOST28147SymmetricCrypto(int algorithm, TSBBuiltInSymmetricCryptoMode mode)
	{
		super(mode);
		if (algorithm != 28707)
		{
			throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", algorithm);
		}
		fGOST = new TElGOST();
		FBlockSize = TElGOST.blockSize(TElGOST.class);
		FKeySize = TElGOST.keySize(TElGOST.class);
		FUseKeyMeshing = false;
	}
	
	/**
	 * Same as the id constructor but keyed by OID; FOID holds a reference to the caller's array,
	 * not a copy.
	 */
	public TElBuiltInGOST28147SymmetricCrypto(final byte[] oid, TSBBuiltInSymmetricCryptoMode mode)
	{
		super(mode);
		if (!SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_28147_1989)))
		{
			throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(oid));
		}
		fGOST = new TElGOST();
		FOID = oid;
		FBlockSize = TElGOST.blockSize(TElGOST.class);
		FKeySize = TElGOST.keySize(TElGOST.class);
		FUseKeyMeshing = false;
	}
	
	/**
	 * Performs no algorithm check, unlike the other two constructors.
	 */
	public TElBuiltInGOST28147SymmetricCrypto(TSBBuiltInSymmetricCryptoMode mode)
	{
		super(mode);
		fGOST = new TElGOST();
		FBlockSize = TElGOST.blockSize(TElGOST.class);
		FKeySize = TElGOST.keySize(TElGOST.class);
		FUseKeyMeshing = false;
	}
	
	/**
	 * Passes fGOST to freeAndNil in a one-element array and writes the slot back to the field
	 * before base teardown.
	 */
	public void Destroy()
	{
		if (fGOST != null)
		{
			Object[] tmpObj0 = { fGOST };
			SBUtils.freeAndNil(tmpObj0);
			fGOST = (TElGOST) tmpObj0[0];
		}
		super.Destroy();
	}
	
	/**
	 * Needs FKeyMaterial already set through setKeyMaterial. It creates the engine if absent and
	 * otherwise resets it, then selects mode 0 and loads the key and IV.
	 */
	protected final void initializeCipher()
	{
		if (fGOST == null)
		{
			fGOST = new TElGOST();
		}
		else
		{
			fGOST.reset();
		}
		fGOST.setMode(0);
		fGOST.setKey(FKeyMaterial.getValue());
		fGOST.setIV(FKeyMaterial.getIV());
	}
	
	/**
	 * Maps each of five parameter-set OIDs (test, A, B, C, D) to its named parameter-set string
	 * and builds the substitution block from it; any other OID throws. A missing engine is
	 * rejected first.
	 */
	public final void setParamSet(final byte[] oid)
	{
		String paramSet;
		if (fGOST == null)
		{
			throw new EElSymmetricCryptoError(88074, "Invalid context");
		}
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_TEST)))
		{
			paramSet = SBGOSTCommon.SB_GOST28147_89_TestParamSet;
		}
		else
		{
			if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_A)))
			{
				paramSet = SBGOSTCommon.SB_GOST28147_89_CryptoPro_A_ParamSet;
			}
			else
			{
				if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_B)))
				{
					paramSet = SBGOSTCommon.SB_GOST28147_89_CryptoPro_B_ParamSet;
				}
				else
				{
					if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_C)))
					{
						paramSet = SBGOSTCommon.SB_GOST28147_89_CryptoPro_C_ParamSet;
					}
					else
					{
						if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_D)))
						{
							paramSet = SBGOSTCommon.SB_GOST28147_89_CryptoPro_D_ParamSet;
						}
						else
						{
							throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
						}
					}
				}
			}
		}
		fGOST.init(TElGOSTBase.makeSubstBlock(TElGOST.class, paramSet));
	}
	
	/**
	 * Takes a raw 128-byte S-box table; null counts as length 0 and is rejected. Unlike
	 * setParamSet, it does not check for a missing engine.
	 */
	public final void setSBoxes(final byte[] sbox)
	{
		if (((sbox != null) ? sbox.length : 0) != 128)
		{
			throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
		}
		fGOST.init(TElGOSTBase.makeSubstBlock(TElGOST.class, SBUtils.stringOfBytes(sbox)));
	}
	
	/**
	 * Both key-expansion hooks reload the engine and zero the counter, so each new key setup
	 * restarts the 128-block meshing schedule.
	 */
	protected void expandKeyForEncryption()
	{
		initializeCipher();
		FProcessedBlocks = 0;
	}
	
	protected void expandKeyForDecryption()
	{
		initializeCipher();
		FProcessedBlocks = 0;
	}
	
	/**
	 * Returns TElGOST's fixed sizes whatever algorithm or OID is given.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(final Class virtualClass, int algorithm, int[] keyLength, int[] blockLength)
	{
		keyLength[0] = TElGOST.keySize(TElGOST.class);
		blockLength[0] = TElGOST.blockSize(TElGOST.class);
	}
	
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(final Class virtualClass, final byte[] oid, int[] keyLength, int[] blockLength)
	{
		keyLength[0] = TElGOST.keySize(TElGOST.class);
		blockLength[0] = TElGOST.blockSize(TElGOST.class);
	}
	
	/**
	 * Copies the out-values into temporaries, calls the base method, then copies the results back
	 * into the caller's arrays.
	 */
	protected static void getDefaultKeyAndBlockLengths(final Class virtualClass, int algorithm, int[] keyLength, int[] blockLength)
	{
		int[] keyLengthRef = { keyLength[0] };
		int[] blockLengthRef = { blockLength[0] };
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(virtualClass, algorithm, keyLengthRef, blockLengthRef);
		keyLength[0] = keyLengthRef[0];
		blockLength[0] = blockLengthRef[0];
	}
	
	protected static void getDefaultKeyAndBlockLengths(final Class virtualClass, final byte[] oid, int[] keyLength, int[] blockLength) throws ClassNotFoundException
	{
		int[] keyLengthRef = { keyLength[0] };
		int[] blockLengthRef = { blockLength[0] };
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(virtualClass, oid, keyLengthRef, blockLengthRef);
		keyLength[0] = keyLengthRef[0];
		blockLength[0] = blockLengthRef[0];
	}
	
	protected static boolean streamCipher(final Class virtualClass)
	{
		return TElBuiltInSymmetricCrypto.streamCipher(virtualClass);
	}
	
	protected static boolean streamCipher__fpcvirtualclassmethod__(final Class virtualClass)
	{
		return TElBuiltInSymmetricCrypto.streamCipher__fpcvirtualclassmethod__(virtualClass);
	}
	
	/**
	 * Builds a proc-var that finds a method named create__fpcvirtualclassmethod__ with parameters
	 * (Class, byte[], mode) on virtualClass and invokes it. The returned object is whatever that
	 * class's method constructs.
	 */
	public static TElBuiltInGOST28147SymmetricCrypto create(final Class virtualClass, final byte[] oid, final TSBBuiltInSymmetricCryptoMode mode) throws ClassNotFoundException
	{
		CreateOidProcVar methodRef = new CreateOidProcVar(virtualClass, "create__fpcvirtualclassmethod__", Class.class, byte[].class, TSBBuiltInSymmetricCryptoMode.class);
		return methodRef.invoke(oid, mode);
	}
	
	public static TElBuiltInGOST28147SymmetricCrypto create(final Class virtualClass, final int algorithm, final TSBBuiltInSymmetricCryptoMode mode)
	{
		CreateIntProcVar methodRef = new CreateIntProcVar(virtualClass, "create__fpcvirtualclassmethod__", Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class);
		return methodRef.invoke(algorithm, mode);
	}
	
	public static TElBuiltInGOST28147SymmetricCrypto create(final Class virtualClass, final TSBBuiltInSymmetricCryptoMode mode)
	{
		CreateModeProcVar methodRef = new CreateModeProcVar(virtualClass, "create__fpcvirtualclassmethod__", Class.class, TSBBuiltInSymmetricCryptoMode.class);
		return methodRef.invoke(mode);
	}
	
	/**
	 * These three are the targets that create finds by name; each calls the matching constructor,
	 * so its validation applies.
	 */
	public static TElBuiltInGOST28147SymmetricCrypto create__fpcvirtualclassmethod__(final Class virtualClass, final byte[] oid, final TSBBuiltInSymmetricCryptoMode mode)
	{
		return new TElBuiltInGOST28147SymmetricCrypto(oid, mode);
	}
	
	public static TElBuiltInGOST28147SymmetricCrypto create__fpcvirtualclassmethod__(final Class virtualClass, final int algorithm, final TSBBuiltInSymmetricCryptoMode mode)
	{
		return new TElBuiltInGOST28147SymmetricCrypto(algorithm, mode);
	}
	
	public static TElBuiltInGOST28147SymmetricCrypto create__fpcvirtualclassmethod__(final Class virtualClass, final TSBBuiltInSymmetricCryptoMode mode)
	{
		return new TElBuiltInGOST28147SymmetricCrypto(mode);
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	public boolean getUseKeyMeshing()
	{
		return FUseKeyMeshing;
	}
	
	public void setUseKeyMeshing(boolean value)
	{
		FUseKeyMeshing = value;
	}
	
	/**
	 * Each wrapper fixes one create signature and casts the untyped invokeObjectFunc result to
	 * this class.
	 */
	private static final class CreateModeProcVar extends FpcBaseProcVarType
	{
		public CreateModeProcVar()
		{
		}
		public CreateModeProcVar(final Object aSelf, final String methodSignature, final Class... methodParameterTypes)
		{
			super(aSelf, methodSignature, methodParameterTypes);
		}
		public CreateModeProcVar(final TMethod aMethodPointer)
		{
			super(aMethodPointer);
		}
		public final TElBuiltInGOST28147SymmetricCrypto invoke(final TSBBuiltInSymmetricCryptoMode mode)
		{
			return (TElBuiltInGOST28147SymmetricCrypto)invokeObjectFunc(new Object[] { mode });
			
		}
	}
	
	private static final class CreateIntProcVar extends FpcBaseProcVarType
	{
		public CreateIntProcVar()
		{
		}
		public CreateIntProcVar(final Object aSelf, final String methodSignature, final Class... methodParameterTypes)
		{
			super(aSelf, methodSignature, methodParameterTypes);
		}
		public CreateIntProcVar(final TMethod aMethodPointer)
		{
			super(aMethodPointer);
		}
		public final TElBuiltInGOST28147SymmetricCrypto invoke(int algorithm, final TSBBuiltInSymmetricCryptoMode mode)
		{
			return (TElBuiltInGOST28147SymmetricCrypto)invokeObjectFunc(new Object[] { algorithm, mode });
			
		}
	}
	
	private static final class CreateOidProcVar extends FpcBaseProcVarType
	{
		public CreateOidProcVar()
		{
		}
		public CreateOidProcVar(final Object aSelf, final String methodSignature, final Class... methodParameterTypes)
		{
			super(aSelf, methodSignature, methodParameterTypes);
		}
		public CreateOidProcVar(final TMethod aMethodPointer)
		{
			super(aMethodPointer);
		}
		public final TElBuiltInGOST28147SymmetricCrypto invoke(final byte[] oid, final TSBBuiltInSymmetricCryptoMode mode)
		{
			return (TElBuiltInGOST28147SymmetricCrypto)invokeObjectFunc(new Object[] { oid, mode });
			
		}
	}
	
	/**
	 * Leaves fGOST null; initializeCipher creates the engine on first use.
	 */
	public TElBuiltInGOST28147SymmetricCrypto()
	{
	}
}
