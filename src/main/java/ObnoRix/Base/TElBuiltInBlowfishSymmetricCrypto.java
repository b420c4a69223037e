/*
 * Adapts the SBBlowfish block cipher to the built-in symmetric crypto framework, using an 8-byte
 * block. Construction picks the cipher mode and checks the algorithm id or OID. setKeyMaterial
 * checks key and IV lengths before passing them to the base class. The expandKey methods then
 * build the FContext key schedule that encryptBlock8 and decryptBlock8 use, each swapping the byte
 * order of the 32-bit halves around the SBBlowfish call. Static create methods reach the
 * constructors through procedure-variable wrappers, while the other class methods answer support
 * and default-size queries.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class TElBuiltInBlowfishSymmetricCrypto extends TElBuiltInSymmetricCrypto {
	/**
	 * Rejects bad key material before storing it: the IV may be absent (length 0) or exactly 8
	 * bytes, and the key must be 4 to 56 bytes inclusive. So a 3-byte or 57-byte key throws, while
	 * a 16-byte key with no IV goes on to the base class.
	 */
	public void setKeyMaterial(TElCustomCryptoKey value) {
		int keySize = 0;
		int length;
		byte[] iv = value.getIV();
		length = (iv != null) ? iv.length : 0;
		if ((length != 0) && (length != 8)) {
			throw new EElSymmetricCryptoError(88070, "Invalid key material");
		}
		// A null key value counts as length 0, so it fails the range check below.
		length = (value.getValue() != null) ? value.getValue().length : 0;
		keySize = length;
		if ((keySize < 4)||(keySize > 56)) {
			throw new EElSymmetricCryptoError(88070, "Invalid key material");
		}
		super.setKeyMaterial(value);
	}

	/**
	 * Each 32-bit half arrives in a one-element array and is overwritten in place. The work is
	 * done on the copies b1a and b2a, so the caller's arrays change only after the cipher call
	 * returns. FContext must already be keyed by expandKeyForEncryption.
	 */
	protected void encryptBlock8(int[] b1, int[] b2) {
		int br1 = b1[0];
		int br2 = b2[0];
		// swap byte order of both halves before and after the block operation
		int[] b1a = { 0 };
		// For example, 0x11223344 becomes 0x44332211. The unsigned shift >>> keeps the sign bit
		// from spreading into the low bytes.
		b1a[0] = (br1 >>> 24) | ((br1 >>> 8) & 0xff00) | ((br1 << 8) & 0xff0000) | (br1 << 24);
		int[] b2a = { 0 };
		b2a[0] = (br2 >>> 24) | ((br2 >>> 8) & 0xff00) | ((br2 << 8) & 0xff0000) | (br2 << 24);
		SBBlowfish.encryptBlock(FContext, b1a, b2a);
		int br1b = b1a[0];
		int br2b = b2a[0];

		// Swapping back restores the caller's byte order, so the two swaps must stay paired.
		b1[0] = (br1b >>> 24) | ((br1b >>> 8) & 0xff00) | ((br1b << 8) & 0xff0000) | (br1b << 24);
		b2[0] = (br2b >>> 24) | ((br2b >>> 8) & 0xff00) | ((br2b << 8) & 0xff0000) | (br2b << 24);
	}

	/**
	 * Mirrors encryptBlock8 with the same swaps around SBBlowfish.decryptBlock. FContext must
	 * already be keyed by expandKeyForDecryption.
	 */
	protected void decryptBlock8(int[] b1, int[] b2) {
		int br1 = b1[0];
		int br2 = b2[0];
		// swap byte order of both halves before and after the block operation
		int[] b1a = { 0 };
		b1a[0] = (br1 >>> 24) | ((br1 >>> 8) & 0xff00) | ((br1 << 8) & 0xff0000) | (br1 << 24);
		int[] b2a = { 0 };
		b2a[0] = (br2 >>> 24) | ((br2 >>> 8) & 0xff00) | ((br2 << 8) & 0xff0000) | (br2 << 24);
		SBBlowfish.decryptBlock(FContext, b1a, b2a);
		int br1b = b1a[0];
		int br2b = b2a[0];

		b1[0] = (br1b >>> 24) | ((br1b >>> 8) & 0xff00) | ((br1b << 8) & 0xff0000) | (br1b << 24);
		b2[0] = (br2b >>> 24) | ((br2b >>> 8) & 0xff00) | ((br2b << 8) & 0xff0000) | (br2b << 24);
	}

	/**
	 * Returns true only when id has the same content as the Blowfish CBC OID constant.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(final java.lang.Class Self, byte[] id) {
	    return SBUtils.compareContent(id, TByteArrayConst.assign_2(SBConstants.SB_OID_BLOWFISH_CBC));
	}

	/**
	 * Holds the key schedule shared by the expand and block methods. The algid and OID
	 * constructors replace it with a fresh context.
	 */
	protected  TSBBlowfishContext FContext = new TSBBlowfishContext();
	/**
	 * The base constructor runs before the id check, so for an unsupported id it receives
	 * cmDefault, and then this constructor throws with the id in the message.
	 */
	public TElBuiltInBlowfishSymmetricCrypto(int algid, TSBBuiltInSymmetricCryptoMode mode) {
		super((algid == 0x7010) ? mode : TSBBuiltInSymmetricCryptoMode.cmDefault);

		if (algid == 0x7010) {
			FContext = new TSBBlowfishContext();
			FBlockSize = 8;
		} else {
			throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", algid);
		}
	}

	/**
	 * For a matching OID, the base class always receives cmCBC whatever mode is passed in. Here
	 * mode is only checked: any ordinal other than 0 or 2 throws.
	 */
	public TElBuiltInBlowfishSymmetricCrypto(byte[] id, TSBBuiltInSymmetricCryptoMode mode) {
		super(SBUtils.compareContent(id, TByteArrayConst.assign_2(SBConstants.SB_OID_BLOWFISH_CBC)) ? TSBBuiltInSymmetricCryptoMode.cmCBC : TSBBuiltInSymmetricCryptoMode.cmDefault);
		if (SBUtils.compareContent(id, TByteArrayConst.assign_2(SBConstants.SB_OID_BLOWFISH_CBC))) {
			switch (mode.fpcOrdinal()) {
				case 0:
				case 2:
					break;

				default:
					throw new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation");
			}

			FContext = new TSBBlowfishContext();
			FOID = id;
			FBlockSize = 8;
			// 16 is only the default key size; setKeyMaterial still accepts any key of 4 to 56
			// bytes.
			FKeySize = 16;
		} else {
			throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(id));
		}
	}

	/**
	 * Performs no algorithm check and keeps the FContext created by the field initializer.
	 */
	public TElBuiltInBlowfishSymmetricCrypto(TSBBuiltInSymmetricCryptoMode mode) {
		super(mode);
		FBlockSize = 8;
	}

	/**
	 * Encryption and decryption both call the same initialize, because Blowfish uses one subkey
	 * schedule for both directions. FKeyMaterial must already be set, for example through
	 * setKeyMaterial.
	 */
	protected void expandKeyForEncryption() {
		SBBlowfish.initialize(FContext, FKeyMaterial.getValue());
	}

	protected void expandKeyForDecryption() {
		SBBlowfish.initialize(FContext, FKeyMaterial.getValue());
	}

	/**
	 * Ignores algorithm and always reports a 16-byte key and an 8-byte block.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(final java.lang.Class Self, int algorithm, int[] keyLength, int[] blockSize) {
		keyLength[0] = 16;
		blockSize[0] = 8;
	}

	/**
	 * Ignores oid and reports the same 16-byte key and 8-byte block as the algid overload.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(final java.lang.Class Self, byte[] oid, int[] keyLength, int[] blockSize) {
		keyLength[0] = 16;
		blockSize[0] = 8;
	}

	/**
	 * Builds a procedure variable naming create__fpcvirtualclassmethod__ on Self, copies it into
	 * procVar and invokes it with the arguments. The parameter type array selects which of the
	 * three overloads is the target.
	 */
	public static TElBuiltInBlowfishSymmetricCrypto create(java.lang.Class Self, int algid, TSBBuiltInSymmetricCryptoMode mode) {
	    CreateById procVar = new CreateById();
	    new CreateById(Self, "create__fpcvirtualclassmethod__", new Class<?>[] {java.lang.Class.class, Integer.TYPE, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(procVar);
	    return(procVar.invoke(algid,mode));
	}

	public static TElBuiltInBlowfishSymmetricCrypto create(java.lang.Class Self, TSBBuiltInSymmetricCryptoMode mode) {
	    CreateByMode procVar = new CreateByMode();
	    new CreateByMode(Self, "create__fpcvirtualclassmethod__", new Class<?>[] {java.lang.Class.class, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(procVar);
	    return(procVar.invoke(mode));
	}

	/**
	 * Same pattern as the other create methods, here with the OID overload's parameter types.
	 */
	public static TElBuiltInBlowfishSymmetricCrypto create(java.lang.Class Self, byte[] oid, TSBBuiltInSymmetricCryptoMode mode) throws ClassNotFoundException {
	    CreateByOid procVar = new CreateByOid();
	    new CreateByOid(Self, "create__fpcvirtualclassmethod__", new Class<?>[] {java.lang.Class.class, byte[].class, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(procVar);
	    return(procVar.invoke(oid,mode));
	}

	public TElBuiltInBlowfishSymmetricCrypto() {
	}

	public static TElBuiltInBlowfishSymmetricCrypto create__fpcvirtualclassmethod__(final java.lang.Class Self, int algid, TSBBuiltInSymmetricCryptoMode mode) {
	    return new TElBuiltInBlowfishSymmetricCrypto(algid,mode);
	}

	public static TElBuiltInBlowfishSymmetricCrypto create__fpcvirtualclassmethod__(final java.lang.Class Self, TSBBuiltInSymmetricCryptoMode mode) {
	    return new TElBuiltInBlowfishSymmetricCrypto(mode);
	}

	public static TElBuiltInBlowfishSymmetricCrypto create__fpcvirtualclassmethod__(final java.lang.Class Self, byte[] oid, TSBBuiltInSymmetricCryptoMode mode) {
	    return new TElBuiltInBlowfishSymmetricCrypto(oid,mode);
	}

	public static void fpc_init_typed_consts_helper() {
	}

	/**
	 * Copies the caller's values into new one-element arrays, lets the base class method fill
	 * them, then writes them back. The caller's arrays therefore end up holding the base class
	 * results.
	 */
	protected static void getDefaultKeyAndBlockLengths(java.lang.Class Self, int algorithm, int[] keyLength, int[] blockSize) {
	    int[] keyLengthRef = new int[1];
	    keyLengthRef[0] = keyLength[0];
	    int[] blockSizeRef = new int[1];
	    blockSizeRef[0] = blockSize[0];
	    TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(Self,algorithm,keyLengthRef,blockSizeRef);
	    keyLength[0] = keyLengthRef[0];
	    blockSize[0] = blockSizeRef[0];
	}

	protected static void getDefaultKeyAndBlockLengths(java.lang.Class Self, byte[] oid, int[] keyLength, int[] blockSize) throws ClassNotFoundException {
	    int[] keyLengthRef = new int[1];
	    keyLengthRef[0] = keyLength[0];
	    int[] blockSizeRef = new int[1];
	    blockSizeRef[0] = blockSize[0];
	    TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(Self,oid,keyLengthRef,blockSizeRef);
	    keyLength[0] = keyLengthRef[0];
	    blockSize[0] = blockSizeRef[0];
	}

	/**
	 * Forwards to the base class method of the same name, passing Self along.
	 */
	protected static boolean isAlgorithmSupported(java.lang.Class Self, int algid) {
	    boolean result = false;
	    result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(Self,algid);
	    return(result);
	}

	protected static boolean isAlgorithmSupported(java.lang.Class Self, int algid, int keyLength) {
	    boolean result = false;
	    result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(Self,algid,keyLength);
	    return(result);
	}

	protected static boolean isAlgorithmSupported(java.lang.Class Self, byte[] oid) throws ClassNotFoundException {
	    boolean result = false;
	    result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(Self,oid);
	    return(result);
	}

	/**
	 * Only id 0x7010 counts as supported, the same value the algid constructor accepts.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(final java.lang.Class Self, int algid) {
	    return algid == 0x7010;
	}

	/**
	 * keyLength is not checked; only the id decides the answer.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(final java.lang.Class Self, int algid, int keyLength) {
	    return algid == 0x7010;
	}

	/**
	 * Both streamCipher variants pass the question to the base class unchanged.
	 */
	protected static boolean streamCipher(java.lang.Class Self) {
	    boolean result = false;
	    result = TElBuiltInSymmetricCrypto.streamCipher(Self);
	    return(result);
	}

	protected static boolean streamCipher__fpcvirtualclassmethod__(final java.lang.Class Self) {
	    boolean result = false;
	    result = TElBuiltInSymmetricCrypto.streamCipher__fpcvirtualclassmethod__(Self);
	    return(result);
	}

	/**
	 * Procedure variable for the algid create overload. invoke boxes the arguments into an Object
	 * array in parameter order and casts the returned object.
	 */
	private static final class CreateById extends FpcBaseProcVarType {
	    public CreateById() {
	        super();
	    }
	    public CreateById(java.lang.Object invoker, java.lang.String methodName, java.lang.Class<?>[] methodParams) {
	        super(invoker,methodName,methodParams);
	    }
	    public CreateById(TMethod m) {
	        super(m);
	    }
	    public final TElBuiltInBlowfishSymmetricCrypto invoke(int algid, TSBBuiltInSymmetricCryptoMode mode) {
	        java.lang.Object[] args = new java.lang.Object[2];
	        args[0] = algid;
	        args[1] = mode;
	        return((TElBuiltInBlowfishSymmetricCrypto)invokeObjectFunc(args));
	    }
	}

	/**
	 * Same wrapper for the mode-only overload, with a single argument.
	 */
	private static final class CreateByMode extends FpcBaseProcVarType {
	    public CreateByMode() {
	        super();
	    }
	    public CreateByMode(java.lang.Object invoker, java.lang.String methodName, java.lang.Class<?>[] methodParams) {
	        super(invoker,methodName,methodParams);
	    }
	    public CreateByMode(TMethod m) {
	        super(m);
	    }
	    public final TElBuiltInBlowfishSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode mode) {
	        java.lang.Object[] args = new java.lang.Object[1];
	        args[0] = mode;
	        return((TElBuiltInBlowfishSymmetricCrypto)invokeObjectFunc(args));
	    }
	}

	/**
	 * Same wrapper for the OID overload. The byte array is passed as is, with no copy made here.
	 */
	private static final class CreateByOid extends FpcBaseProcVarType {
	    public CreateByOid() {
	        super();
	    }
	    public CreateByOid(java.lang.Object invoker, java.lang.String methodName, java.lang.Class<?>[] methodParams) {
	        super(invoker,methodName,methodParams);
	    }
	    public CreateByOid(TMethod m) {
	        super(m);
	    }
	    public final TElBuiltInBlowfishSymmetricCrypto invoke(byte[] oid, TSBBuiltInSymmetricCryptoMode mode) {
	        java.lang.Object[] args = new java.lang.Object[2];
	        args[0] = oid;
	        args[1] = mode;
	        return((TElBuiltInBlowfishSymmetricCrypto)invokeObjectFunc(args));
	    }
	}

	static {
	    // Runs the helper once, when the class is loaded.
	    fpc_init_typed_consts_helper();
	}
}
