/*
 * Wraps the Rabbit stream cipher in the generic built-in symmetric crypto interface, and
 * recognises it either by numeric algorithm ID or by the Rabbit OID. setKeyMaterial must run
 * first: it fills the shared Rabbit_Context from a 16-byte key and an optional IV. The block
 * methods then pack four 32-bit words into a 16-byte block, run it through that context and write
 * the result back in place. Static class-method pairs report which algorithms are supported and
 * the default 16-byte key and block sizes. The create methods build instances by reflectively
 * looking up the matching create__fpcvirtualclassmethod__ overload on a given class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;

class TElBuiltInRabbitSymmetricCrypto extends TElBuiltInSymmetricCrypto
{

/**
 * Carries the Rabbit keystream state from key setup through every later block call, so the order
 * of block calls matters.
 */
protected Rabbit_Context FContext = new Rabbit_Context();
/* 28705 is the algorithm ID of Rabbit */
public TElBuiltInRabbitSymmetricCrypto(int algorithm, TSBBuiltInSymmetricCryptoMode mode)
{
	// A non-Rabbit ID still hands cmDefault to the base constructor, so construction reaches the
	// check below and throws 88081.
	super((algorithm == 28705)?(mode):(TSBBuiltInSymmetricCryptoMode.cmDefault));
	FContext = new Rabbit_Context();
	if (!(algorithm == 28705))
	{
		throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", algorithm);
	}/* if (!(algorithm == 28705)) */
	// Rabbit takes a 128-bit key, and the 16-byte block equals the four 32-bit words handled per
	// block call.
	FBlockSize = 16;
	FKeySize = 16;
}

public TElBuiltInRabbitSymmetricCrypto(byte[] oid, TSBBuiltInSymmetricCryptoMode mode)
{
	// A matching OID always gives cmCBC to the base class, whatever mode was passed; the mode
	// argument is only validated below.
	super((SBUtils.compareContent(oid,
		TByteArrayConst.assign_2(SBConstants.SB_OID_RABBIT))) ?
		(TSBBuiltInSymmetricCryptoMode.cmCBC) :
		(TSBBuiltInSymmetricCryptoMode.cmDefault));
	FContext = new Rabbit_Context();
	if (!(SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RABBIT))))
	{
		throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)",
			SBStrUtils.oidToStr(oid));
	}/* if (!(SBUtils.compareContent(oid,
		TByteArrayConst.assign_2(SBConstants.SB_OID_RABBIT)))) */
	switch (mode.fpcOrdinal())
	{
		// Only mode ordinals 0 and 2 are accepted; any other ordinal throws 88076, but only after
		// the OID check has passed.
		case 0:
			break;
		case 2:
			break;
		default:
			throw new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation");
	}/* switch (mode.fpcOrdinal()) */
	// The OID is stored only after both checks succeed.
	FOID = oid;
	FBlockSize = 16;
	FKeySize = 16;
}

public TElBuiltInRabbitSymmetricCrypto(TSBBuiltInSymmetricCryptoMode mode)
{
	// This constructor performs no algorithm or OID check.
	super(mode);
	
	FBlockSize = 16;
	FKeySize = 16;
}

public void setKeyMaterial(TElCustomCryptoKey key)
{
	byte[] value = key.getValue();
	// A null key value counts as length 0 and is rejected like any length other than 16.
	if (((value != null) ? value.length : 0) != 16)
	{
		throw new EElSymmetricCryptoError(88070, "Invalid key material");
	}
	byte[] iv = key.getIV();
	int ivLength = (iv != null) ? iv.length : 0;
	/* the IV is optional; when given it must be 8 or 16 bytes long, and only the first 8 are used */
	if ((ivLength != 0) && (ivLength != 8) && (ivLength != 16))
	{
		throw new EElSymmetricCryptoError(88070, "Invalid key material");
	}
	// Key setup has to come before IV setup, because rabbit_IVInit works on the already keyed
	// context; with no IV the context stays keyed from the key alone.
	SBRabbit.rabbit_Init(FContext, key.getValue());
	iv = key.getIV();
	if (((iv != null) ? iv.length : 0) != 0)
	{
		SBRabbit.rabbit_IVInit(FContext, key.getIV());
	}
	// The base class sees the key only after the context is ready, and never sees it when
	// validation throws.
	super.setKeyMaterial(key);
}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(
		Class cls,
		int algorithm, int[] keyLen, int[] blockLen)
	{
		// Results leave through slot 0 of the one-element arrays, and both are 16 whatever
		// algorithm is passed.
		keyLen[0] = 16;
		blockLen[0] = 16;
	}
	
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(
		Class cls,
		byte[] oid, int[] keyLen, int[] blockLen)
	{
		keyLen[0] = 16;
		blockLen[0] = 16;
	}
	
	protected static void getDefaultKeyAndBlockLengths(
		Class cls,
		int algorithm, int[] keyLen, int[] blockLen)
	{
		// Forwards to the base class with the same cls.
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, algorithm, keyLen, blockLen);
	}
	
	protected static void getDefaultKeyAndBlockLengths(
		Class cls,
		byte[] oid, int[] keyLen, int[] blockLen) throws ClassNotFoundException
	{
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, oid, keyLen, blockLen);
	}
	
public TElBuiltInRabbitSymmetricCrypto()
{
	super();
}

   /**
    * Empty because rabbit_Init in setKeyMaterial already does all key setup.
    */
   protected void expandKeyForEncryption()
{
}

   protected void expandKeyForDecryption()
{
}

   protected  void encryptBlock16(int[] w0, int[] w1,
      int[] w2, int[] w3)
{
	byte[] inBlock = new byte[0];
	byte[] outBlock = new byte[0];
	byte[][] inBlockRef = new byte[][]{inBlock};
	// setLength resizes through a one-element holder, so the resized array has to be read back out
	// of the holder.
	SBUtils.setLength(inBlockRef, 16);
	inBlock = inBlockRef[0];
	byte[][] outBlockRef = new byte[][]{outBlock};
	SBUtils.setLength(outBlockRef, 16);
	// For example, the values in w0[0]..w3[0] become 16 input bytes, and the four output words
	// overwrite those same slots, so callers pass in-out holders.
	uIntsToBlock16(w0[0], w1[0], w2[0], w3[0], inBlock);
	SBRabbit.rabbit_Cipher(FContext, inBlock, outBlockRef);
	outBlock = outBlockRef[0];
	blockToUints16(outBlock, w0, w1, w2, w3);
	SBUtils.releaseArray(inBlockRef);
	SBUtils.releaseArray(outBlockRef);
}

   /**
    * Identical to encryptBlock16: Rabbit XORs a keystream, so decryption is the same operation on
    * the same advancing context.
    */
   protected  void decryptBlock16(int[] w0, int[] w1,
      int[] w2, int[] w3)
{
	byte[] inBlock = new byte[0];
	byte[] outBlock = new byte[0];
	byte[][] inBlockRef = new byte[][]{inBlock};
	SBUtils.setLength(inBlockRef, 16);
	inBlock = inBlockRef[0];
	byte[][] outBlockRef = new byte[][]{outBlock};
	SBUtils.setLength(outBlockRef, 16);
	uIntsToBlock16(w0[0], w1[0], w2[0], w3[0], inBlock);
	SBRabbit.rabbit_Cipher(FContext, inBlock, outBlockRef);
	outBlock = outBlockRef[0];
	blockToUints16(outBlock, w0, w1, w2, w3);
	SBUtils.releaseArray(inBlockRef);
	SBUtils.releaseArray(outBlockRef);
}

   protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(
	   Class cls,
	   int algorithm)
   {
	// Only the Rabbit ID is reported as supported.
	return (algorithm == 28705);
   }

   protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(
	   Class cls,
	   int algorithm, int cipherMode)
   {
	// cipherMode is not consulted.
	return (algorithm == 28705);
   }

protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(
	   Class cls,
	   byte[] oid)
   {
	// Matches by byte content of the OID, not by array identity.
	return (SBUtils.compareContent(oid,
		TByteArrayConst.assign_2(SBConstants.SB_OID_RABBIT)));
   }

   protected static boolean isAlgorithmSupported(
	   Class cls,
	   int algorithm)
   {
	return TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, algorithm);
   }

   protected static boolean isAlgorithmSupported(
	   Class cls,
	   int algorithm, int cipherMode)
   {
	return TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, algorithm, cipherMode);
   }

   protected static boolean isAlgorithmSupported(
	   Class cls,
	   byte[] oid) throws ClassNotFoundException
   {
	return TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, oid);
   }

   protected static boolean streamCipher(
	   Class cls)
   {
	// Adds no Rabbit-specific answer and returns whatever the base class reports for cls.
	return TElBuiltInSymmetricCrypto.streamCipher(cls);
   }

   protected static boolean streamCipher__fpcvirtualclassmethod__(
	   Class cls)
   {
	return TElBuiltInSymmetricCrypto.streamCipher__fpcvirtualclassmethod__(cls);
   }

	public static TElBuiltInRabbitSymmetricCrypto create__fpcvirtualclassmethod__(
		Class cls,
		int algorithm, TSBBuiltInSymmetricCryptoMode mode)
	{
		return new TElBuiltInRabbitSymmetricCrypto(algorithm, mode);
	}
	
	public static TElBuiltInRabbitSymmetricCrypto create__fpcvirtualclassmethod__(
		Class cls,
		TSBBuiltInSymmetricCryptoMode mode)
	{
		return new TElBuiltInRabbitSymmetricCrypto(mode);
	}
	
	public static TElBuiltInRabbitSymmetricCrypto create__fpcvirtualclassmethod__(
		Class cls,
		byte[] oid, TSBBuiltInSymmetricCryptoMode mode)
	{
		return new TElBuiltInRabbitSymmetricCrypto(oid, mode);
	}
	
	/* the create methods dispatch by name to the virtual class method of cls */
	public static TElBuiltInRabbitSymmetricCrypto create(
		Class cls,
		int algorithm, TSBBuiltInSymmetricCryptoMode mode)
	{
		// Reflection resolves the overload by the listed parameter types, so this list must match
		// the create__fpcvirtualclassmethod__ signature exactly.
		TCreateByAlgorithmFunc create =
			new TCreateByAlgorithmFunc(
				cls,
				"create__fpcvirtualclassmethod__",
				new Class[]{Class.class,
				Integer.TYPE,
				TSBBuiltInSymmetricCryptoMode.class}
			);
		return create.invoke(algorithm, mode);
	}
	
	public static TElBuiltInRabbitSymmetricCrypto create(
		Class cls,
		TSBBuiltInSymmetricCryptoMode mode)
	{
		// Same reflective lookup as the algorithm variant, but keyed on the mode-only overload.
		TCreateByModeFunc create =
			new TCreateByModeFunc(
				cls,
				"create__fpcvirtualclassmethod__",
				new Class[]{Class.class,
				TSBBuiltInSymmetricCryptoMode.class}
			);
		return create.invoke(mode);
	}
	
	public static TElBuiltInRabbitSymmetricCrypto create(
		Class cls,
		byte[] oid, TSBBuiltInSymmetricCryptoMode mode) throws ClassNotFoundException
	{
		// Looks up the OID overload; the constructor it reaches rejects any OID other than
		// Rabbit's.
		TCreateByOIDFunc create =
			new TCreateByOIDFunc(
				cls,
				"create__fpcvirtualclassmethod__",
				new Class[]{Class.class,
				byte[].class,
				TSBBuiltInSymmetricCryptoMode.class}
			);
		return create.invoke(oid, mode);
	}
	
	static {
	// The helper is empty, so class loading sets up no typed constants here.
	fpc_init_typed_consts_helper();
	}
	
public static void fpc_init_typed_consts_helper()
{
}

	private static final class TCreateByAlgorithmFunc extends FpcBaseProcVarType
	{
		public TCreateByAlgorithmFunc(Object target, String methodName, Class[] paramTypes)
		{
			super(target, methodName, paramTypes);
		}
		
		public final TElBuiltInRabbitSymmetricCrypto invoke(int algorithm,
			TSBBuiltInSymmetricCryptoMode mode)
		{
			// The cast throws ClassCastException if the reflected method returns a different type.
			return (TElBuiltInRabbitSymmetricCrypto) invokeObjectFunc(new Object[]{algorithm, mode});
		}
	}
	
	private static final class TCreateByOIDFunc extends FpcBaseProcVarType
	{
		public TCreateByOIDFunc(Object target, String methodName, Class[] paramTypes)
		{
			super(target, methodName, paramTypes);
		}
		
		public final TElBuiltInRabbitSymmetricCrypto invoke(byte[] oid,
			TSBBuiltInSymmetricCryptoMode mode)
		{
			// The OID array is passed through to the reflected call as is.
			return (TElBuiltInRabbitSymmetricCrypto) invokeObjectFunc(new Object[]{oid, mode});
		}
	}
	
	private static final class TCreateByModeFunc extends FpcBaseProcVarType
	{
		public TCreateByModeFunc(Object target, String methodName, Class[] paramTypes)
		{
			super(target, methodName, paramTypes);
		}
		
		public final TElBuiltInRabbitSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode mode)
		{
			// Wraps only the mode, matching the two-parameter overload looked up in create.
			return (TElBuiltInRabbitSymmetricCrypto) invokeObjectFunc(new Object[]{mode});
		}
	}

}
