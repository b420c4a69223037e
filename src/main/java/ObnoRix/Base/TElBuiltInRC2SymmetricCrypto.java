/*
 * Implements RC2 as an 8-byte block cipher on top of the built-in symmetric crypto base class. The
 * constructors take algorithm id 28676, the RC2-CBC OID, or only a mode, and each fixes the block
 * size at 8. setKeyMaterial checks key and IV lengths before passing the key on, and the expand
 * methods build the 64-entry table FKey from the key material's value for encryptBlock8 and
 * decryptBlock8. The static create methods resolve the matching create__fpcvirtualclassmethod__ on
 * the given class by reflection and call it through small typed method-reference wrappers.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class TElBuiltInRC2SymmetricCrypto extends TElBuiltInSymmetricCrypto 
{
	/**
	 * Expanded RC2 key table of 64 16-bit words, written by SBRC2.expandKey and read by every
	 * block operation. The initializer means the mode-only constructor has one too.
	 */
	protected short[] FKey = new short[64];

	public TElBuiltInRC2SymmetricCrypto(int aAlgorithm, TSBBuiltInSymmetricCryptoMode aMode)
	{
		// The base constructor has to run first, so the id is tested twice: an unknown id still
		// passes cmDefault here and is then rejected with 88081 below.
		super((aAlgorithm == 28676)?(aMode):(TSBBuiltInSymmetricCryptoMode.cmDefault));
		if (aAlgorithm == 28676)
		{
			FKey = new short[64];
			// Fixed at 8 to match the encryptBlock8 and decryptBlock8 entry points.
			FBlockSize = 8;
		}
		else
		{
			throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", aAlgorithm);
		}
	}

	public TElBuiltInRC2SymmetricCrypto(byte[] aOID, TSBBuiltInSymmetricCryptoMode aMode)
	{
		// checkCBCMode throws before any field is set when the OID or the mode is rejected.
		// Otherwise it hands cmCBC to the base class, whatever mode was passed in.
		super(checkCBCMode(aOID, aMode));
		FKey = new short[64];
		FOID = aOID;
		FBlockSize = 8;
	}

	// Validates the OID and mode before the superclass constructor runs; RC2 by OID always uses CBC
	private static TSBBuiltInSymmetricCryptoMode checkCBCMode(byte[] aOID, TSBBuiltInSymmetricCryptoMode aMode)
	{
		if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SBConstants.SB_OID_RC2_CBC)))
		{
			// Only the modes with ordinals 0 and 2 are accepted; any other mode fails with 88076.
			switch (aMode.fpcOrdinal())
			{
				case 0:
				case 2:break;
				default:
					throw new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation");
			}
		}
		else
		{
			// The error text shows the rejected OID in readable form through oidToStr.
			throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(aOID));
		}
		return TSBBuiltInSymmetricCryptoMode.cmCBC;
	}

	public TElBuiltInRC2SymmetricCrypto(TSBBuiltInSymmetricCryptoMode aMode)
	{
		// This path checks no id or OID, and the key table comes from the field initializer.
		super(aMode);
		FBlockSize = 8;
	}

	protected static void getDefaultKeyAndBlockLengths(Class cls, int aAlgorithm, int[] aKeyLength, int[] aBlockSize)
	{
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, aAlgorithm, aKeyLength, aBlockSize);
	}

	protected static void getDefaultKeyAndBlockLengths(Class cls, byte[] aOID, int[] aKeyLength, int[] aBlockSize) throws ClassNotFoundException
	{
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, aOID, aKeyLength, aBlockSize);
	}

	@SuppressWarnings("unchecked")
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class cls, int aAlgorithm, int[] aKeyLength, int[] aBlockSize)
	{
		// The defaults are a 16-byte key and an 8-byte block, whatever id or OID is asked about.
		aKeyLength[0] = 16;
		aBlockSize[0] = 8;
	}

	@SuppressWarnings("unchecked")
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class cls, byte[] aOID, int[] aKeyLength, int[] aBlockSize)
	{
		aKeyLength[0] = 16;
		aBlockSize[0] = 8;
	}

	protected static boolean isAlgorithmSupported(Class cls, int aAlgorithm)
	{
		return TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, aAlgorithm);
	}

	protected static boolean isAlgorithmSupported(Class cls, int aAlgorithm, int aKeySize)
	{
		return TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, aAlgorithm, aKeySize);
	}

	protected static boolean isAlgorithmSupported(Class cls, byte[] aOID) throws ClassNotFoundException
	{
		return TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, aOID);
	}

	@SuppressWarnings("unchecked")
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, int aAlgorithm)
	{
		// Only id 28676 is supported.
		return aAlgorithm == 28676;
	}

	@SuppressWarnings("unchecked")
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, int aAlgorithm, int aKeySize)
	{
		// The key size is ignored, so every size counts as supported for id 28676; setKeyMaterial
		// later limits the key to 1 to 16 bytes.
		return aAlgorithm == 28676;
	}

	@SuppressWarnings("unchecked")
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, byte[] aOID)
	{
		// Only the RC2-CBC OID is recognized, compared byte for byte.
		return SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SBConstants.SB_OID_RC2_CBC));
	}

	protected static boolean streamCipher(Class cls)
	{
		return TElBuiltInSymmetricCrypto.streamCipher(cls);
	}

	protected static boolean streamCipher__fpcvirtualclassmethod__(Class cls)
	{
		boolean result;

		// RC2 keeps the base class's answer on whether it is a stream cipher.
		result = TElBuiltInSymmetricCrypto.streamCipher__fpcvirtualclassmethod__(cls);
		return result;
	}

	protected void expandKeyForEncryption()
	{
		// Both directions build the same table, because RC2 uses one key schedule for encryption
		// and for decryption.
		SBRC2.expandKey(FKeyMaterial.getValue(), FKey);
	}

	protected void expandKeyForDecryption()
	{
		SBRC2.expandKey(FKeyMaterial.getValue(), FKey);
	}

	protected void encryptBlock8(int[] aInBuffer, int[] aOutBuffer)
	{
		// Transforms one 8-byte block given as int words, so FKey must already be expanded.
		SBRC2.encrypt(aInBuffer, aOutBuffer, FKey);
	}

	protected void decryptBlock8(int[] aInBuffer, int[] aOutBuffer)
	{
		SBRC2.decrypt(aInBuffer, aOutBuffer, FKey);
	}

	@Override
	public void setKeyMaterial(TElCustomCryptoKey key)
	{
		int keyValueLen;

		// A null IV counts as length 0, so a key without an IV is accepted.
		keyValueLen = (int) ((key.getIV() != null) ? (key.getIV() != null ? key.getIV().length:0):0);
		// An IV that is present must be exactly one 8-byte block: 8 bytes pass, and 16 bytes fail
		// with 88070.
		if ((keyValueLen != 0) && (keyValueLen != 8))
		{
			throw new EElSymmetricCryptoError(88070, "Invalid key material");
		}
		// The key must hold 1 to 16 bytes: a 5-byte key passes, while a null, empty or 17-byte key
		// fails with 88070.
		if (((key.getValue()) == null) || (((key.getValue())!= null ? (key.getValue()).length:0) < 1) || (((key.getValue())!= null ? (key.getValue()).length:0) > 16))
		{
			throw new EElSymmetricCryptoError(88070, "Invalid key material");
		}
		// Runs only after both checks pass, so rejected material never reaches the base class.
		super.setKeyMaterial(key);
	}

	public TElBuiltInRC2SymmetricCrypto()
	{
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	public static TElBuiltInRC2SymmetricCrypto create__fpcvirtualclassmethod__(Class cls, int aAlgorithm, TSBBuiltInSymmetricCryptoMode aMode)
	{
		return new TElBuiltInRC2SymmetricCrypto(aAlgorithm, aMode);
	}

	public static TElBuiltInRC2SymmetricCrypto create__fpcvirtualclassmethod__(Class cls, TSBBuiltInSymmetricCryptoMode aMode)
	{
		return new TElBuiltInRC2SymmetricCrypto(aMode);
	}

	public static TElBuiltInRC2SymmetricCrypto create__fpcvirtualclassmethod__(Class cls, byte[] aOID, TSBBuiltInSymmetricCryptoMode aMode)
	{
		return new TElBuiltInRC2SymmetricCrypto(aOID, aMode);
	}

	public static TElBuiltInRC2SymmetricCrypto create(Class cls, int aAlgorithm, TSBBuiltInSymmetricCryptoMode aMode)
	{
		CreateIntModeMethodRef method = new CreateIntModeMethodRef();
		// Resolves the factory on cls by name and by the (Class, int, mode) signature, so the
		// class passed in decides which factory runs.
		method = new CreateIntModeMethodRef(cls,"create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class});
		return method.invoke(aAlgorithm, aMode);
	}

	public static TElBuiltInRC2SymmetricCrypto create(Class cls, TSBBuiltInSymmetricCryptoMode aMode)
	{
		CreateModeMethodRef method = new CreateModeMethodRef();
		method = new CreateModeMethodRef(cls,"create__fpcvirtualclassmethod__", new Class[]{Class.class, TSBBuiltInSymmetricCryptoMode.class});
		return method.invoke(aMode);
	}

	public static TElBuiltInRC2SymmetricCrypto create(Class cls, byte[] aOID, TSBBuiltInSymmetricCryptoMode aMode) throws ClassNotFoundException
	{
		CreateBytesModeMethodRef method = new CreateBytesModeMethodRef();
		// Class.forName("[B") is the byte[] class, and this lookup is why the overload declares
		// ClassNotFoundException.
		method = new CreateBytesModeMethodRef(cls,"create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TSBBuiltInSymmetricCryptoMode.class});
		return method.invoke(aOID, aMode);
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * Each wrapper below calls the resolved factory with its own argument list and casts the
	 * result to this class.
	 */
	private static final class CreateIntModeMethodRef extends FpcBaseProcVarType
	{
		public CreateIntModeMethodRef()
		{
		}

		public CreateIntModeMethodRef(Object self, String methodName, Class<?>[] parameterTypes)
		{
			super(self, methodName, parameterTypes);
		}

		public CreateIntModeMethodRef(TMethod method)
		{
			super(method);
		}

		public final TElBuiltInRC2SymmetricCrypto invoke(int aAlgorithm, TSBBuiltInSymmetricCryptoMode aMode)
		{
			return (TElBuiltInRC2SymmetricCrypto) invokeObjectFunc(new Object[]
				{aAlgorithm, aMode});
		}
	}

	private static final class CreateBytesModeMethodRef extends FpcBaseProcVarType
	{
		public CreateBytesModeMethodRef()
		{
		}

		public CreateBytesModeMethodRef(Object self, String methodName, Class<?>[] parameterTypes)
		{
			super(self, methodName, parameterTypes);
		}

		public CreateBytesModeMethodRef(TMethod method)
		{
			super(method);
		}

		public final TElBuiltInRC2SymmetricCrypto invoke(byte[] aOID, TSBBuiltInSymmetricCryptoMode aMode)
		{
			return (TElBuiltInRC2SymmetricCrypto) invokeObjectFunc(new Object[]
				{aOID, aMode});
		}
	}

	private static final class CreateModeMethodRef extends FpcBaseProcVarType
	{
		public CreateModeMethodRef()
		{
		}

		public CreateModeMethodRef(Object self, String methodName, Class<?>[] parameterTypes)
		{
			super(self, methodName, parameterTypes);
		}

		public CreateModeMethodRef(TMethod method)
		{
			super(method);
		}

		/**
		 * Passes only the mode, and casts whatever the factory returns to an RC2 instance.
		 */
		public final TElBuiltInRC2SymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode aMode)
		{
			return (TElBuiltInRC2SymmetricCrypto) invokeObjectFunc(new Object[]
				{aMode});
		}
	}
}
