/*
 * Implements the ChaCha20-Poly1305 AEAD cipher on top of TElBuiltInSymmetricCrypto by handing each
 * block call to SBChaCha20.aeadEncrypt or aeadDecrypt. Each call uses the 32-byte key, FNonce, the
 * stored AAD, the Poly1305 mode and the 16-byte FTag. The key must be set through setKeyMaterial
 * before any block call, because encryption and decryption read FKeyMaterial directly. Static
 * class-level methods report the supported OID, sizes and mode. Factory methods find
 * create__fpcvirtualclassmethod__ by name on a given class so that subclasses build their own
 * type.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInAEADChaCha20Poly1305SymmetricCrypto extends TElBuiltInSymmetricCrypto
{
	/**
	 * Additional authenticated data; the constructors with arguments start it as an empty array,
	 * and the no-argument constructor leaves it null.
	 */
	protected byte[] FAAD;
	/**
	 * Fixed 16-byte authentication tag, handed to every aeadEncrypt and aeadDecrypt call.
	 */
	protected byte[] FTag = new byte[16];
	/**
	 * Poly1305 variant passed to every AEAD call; it defaults to pmDefault in the constructors
	 * with arguments.
	 */
	protected ObnoRix.Base.TSBPoly1305Mode FPoly1305Mode;

	/**
	 * Releases FAAD through a one-element holder so SBUtils.releaseArray can swap the reference,
	 * and writes the result back to FAAD before base cleanup runs.
	 */
	@Override
	public void Destroy()
	{
		{ byte[][] __d0 = new byte[1][]; system.fpc_initialize_array_dynarr(__d0, 0); __d0[0] = FAAD; SBUtils.releaseArray(__d0); FAAD = __d0[0]; }
		super.Destroy();
	}

	public final byte[] getAAD() { return FAAD; }

	/**
	 * Stores a copy from SBUtils.cloneArray, so later changes to the caller's array do not alter
	 * the AAD used by block calls.
	 */
	public final void setAAD(byte[] value) { FAAD = SBUtils.cloneArray(value); }

	/**
	 * Returns a new 16-byte copy of FTag, so callers cannot change the stored tag through the
	 * result.
	 */
	public final byte[] getTag()
	{
		byte[] Result;
		int i;
		int ii;
		Result = new byte[16];
		for (i = 0, ii = 15; i <= ii; i++) Result[i] = (byte)(FTag[i] & 0xFF);
		return Result;
	}

	/**
	 * Copies exactly the first 16 bytes of value into the existing FTag; value must hold at least
	 * 16 bytes, and any bytes beyond that are ignored.
	 */
	public final void setTag(byte[] value)
	{
		int i;
		int ii;
		for (i = 0, ii = 15; i <= ii; i++) FTag[i] = (byte)(value[i] & 0xFF);
	}

	/**
	 * Rejects null key material or a key whose length is not 32, for example 16 or 33 bytes, with
	 * error 88070 before the base class stores it.
	 */
	@Override
	public void setKeyMaterial(TElCustomCryptoKey value) {
		byte[] keyValue = value.getValue();
		if ((keyValue != null ? keyValue.length : 0) != 32)
			throw new EElSymmetricCryptoError(88070, "Invalid key material");
		super.setKeyMaterial(value);
	}

	/**
	 * Needs no work because each block call passes the raw 32-byte key to SBChaCha20 itself.
	 */
	@Override
	protected void expandKeyForEncryption()
	{
	}

	@Override
	protected void expandKeyForDecryption()
	{
	}

	/**
	 * Encrypts len bytes in one AEAD call; getTag afterwards returns whatever that call leaves in
	 * FTag.
	 */
	@Override
	protected void encryptStreamBlock(byte[] input, int inputOffset, byte[][] output, int outputOffset, int len) {
		byte[] LTmpIn = new byte[0];
		byte[] LTmpOut = new byte[0];
		try {
			// When both offsets are zero, output[0] is replaced by the array aeadEncrypt returns
			// rather than filled in place.
			if ((inputOffset == 0) && (outputOffset == 0))
				output[0] = ObnoRix.Base.SBChaCha20.aeadEncrypt(FKeyMaterial.getValue(), FNonce, input, len, FAAD, FPoly1305Mode, FTag);
			else {
				{ byte[][] __d0 = new byte[1][]; system.fpc_initialize_array_dynarr(__d0, 0); __d0[0] = LTmpIn; SBUtils.setLength(__d0, len); LTmpIn = __d0[0]; }
				{ byte[][] __d0 = new byte[1][]; system.fpc_initialize_array_dynarr(__d0, 0); __d0[0] = LTmpOut; SBUtils.setLength(__d0, len); LTmpOut = __d0[0]; }
				// With a nonzero offset, for example inputOffset 5 and len 10, bytes 5 to 14 are
				// copied to the start of a temporary buffer so the cipher sees data at index 0.
				SBUtils.sbMove(input, inputOffset, LTmpIn, 0, len);
				// The returned array replaces the preallocated LTmpOut, and only its first len
				// bytes are then copied into output[0] at outputOffset.
				LTmpOut = ObnoRix.Base.SBChaCha20.aeadEncrypt(FKeyMaterial.getValue(), FNonce, LTmpIn, len, FAAD, FPoly1305Mode, FTag);
				SBUtils.sbMove(LTmpOut, 0, output[0], outputOffset, len);
			}
		} finally {
			{ byte[][] Vtmp0 = new byte[1][]; system.fpc_initialize_array_dynarr(Vtmp0, 0); Vtmp0[0] = LTmpIn; byte[][] Vtmp1 = new byte[1][]; system.fpc_initialize_array_dynarr(Vtmp1, 0); Vtmp1[0] = LTmpOut; SBUtils.releaseArrays(Vtmp0, Vtmp1); LTmpIn = Vtmp0[0]; LTmpOut = Vtmp1[0]; }
		}
	}

	/**
	 * Decrypts len bytes and checks them against FTag and FAAD; a false result from aeadDecrypt
	 * becomes error 88074.
	 */
	@Override
	protected void decryptStreamBlock(byte[] input, int inputOffset, byte[][] output, int outputOffset, int len) {
		byte[] LTmpIn = new byte[0];
		byte[] LTmpOut = new byte[0];
		try {
			boolean LRes;
			// On this zero-offset path output[0] is already replaced before the result is checked,
			// so it holds the aeadDecrypt output even when the exception is thrown.
			if ((inputOffset == 0) && (outputOffset == 0)) {
				byte[][] __d_out = new byte[1][]; system.fpc_initialize_array_dynarr(__d_out, 0); __d_out[0] = output[0]; LRes = SBChaCha20.aeadDecrypt(FKeyMaterial.getValue(), FNonce, input, len, FAAD, FTag, FPoly1305Mode, __d_out); output[0] = __d_out[0];
				if (!LRes)
					throw new EElSymmetricCryptoError(88074, "Decryption failed");
            } else {
				{ byte[][] __d0 = new byte[1][]; system.fpc_initialize_array_dynarr(__d0, 0); __d0[0] = LTmpIn; SBUtils.setLength(__d0, len); LTmpIn = __d0[0]; }
				{ byte[][] __d0 = new byte[1][]; system.fpc_initialize_array_dynarr(__d0, 0); __d0[0] = LTmpOut; SBUtils.setLength(__d0, len); LTmpOut = __d0[0]; }
				// With nonzero offsets the data is staged in temporary buffers, as in
				// encryptStreamBlock.
				SBUtils.sbMove(input, inputOffset, LTmpIn, 0, len);
				byte[][] __d_arg0 = new byte[1][]; system.fpc_initialize_array_dynarr(__d_arg0, 0); __d_arg0[0] = LTmpOut; LRes = SBChaCha20.aeadDecrypt(FKeyMaterial.getValue(), FNonce, LTmpIn, len, FAAD, FTag, FPoly1305Mode, __d_arg0); LTmpOut = __d_arg0[0];
				// This check comes before the copy, so on failure nothing is written into
				// output[0] at outputOffset.
				if (!LRes)
					throw new EElSymmetricCryptoError(88074, "Decryption failed");
				SBUtils.sbMove(LTmpOut, 0, output[0], outputOffset, len);
            }
		} finally {
			{ byte[][] Vtmp0 = new byte[1][]; system.fpc_initialize_array_dynarr(Vtmp0, 0); Vtmp0[0] = LTmpIn; byte[][] Vtmp1 = new byte[1][]; system.fpc_initialize_array_dynarr(Vtmp1, 0); Vtmp1[0] = LTmpOut; SBUtils.releaseArrays(Vtmp0, Vtmp1); LTmpIn = Vtmp0[0]; LTmpOut = Vtmp1[0]; }
		}
	}

	/**
	 * The static wrappers below shadow the base class versions and pass cls to the base
	 * dispatchers, which pick the matching __fpcvirtualclassmethod__ variant.
	 */
	protected static boolean isAlgorithmSupported(Class cls, byte[] oid) throws ClassNotFoundException
	{
		return TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, oid);
	}

	protected static boolean isAlgorithmSupported(Class cls, int keySize)
	{
		return TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, keySize);
	}

	protected static boolean isAlgorithmSupported(final Class cls, int keySize, int cipherMode)
	{
		return TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, keySize, cipherMode);
	}

	protected static boolean streamCipher(Class cls)
	{
		return TElBuiltInSymmetricCrypto.streamCipher(cls);
	}

	protected static void getDefaultKeyAndBlockLengths(Class cls, int mode, int[] keySize, int[] blockSize)
	{
		// Casts cls through Object to the bounded Class type the base method expects; this cast is
		// not checked when it runs.
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths((Class<? extends TElBuiltInSymmetricCrypto>)(Object)cls, mode, keySize, blockSize);
	}

	protected static void getDefaultKeyAndBlockLengths(Class cls, byte[] keyMaterial, int[] keySize, int[] blockSize) throws ClassNotFoundException
	{
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths((Class<? extends TElBuiltInSymmetricCrypto>)(Object)cls, keyMaterial, keySize, blockSize);
	}

	// Class-level overrides, resolved by name through the base class dispatchers
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, byte[] oid)
	{
		// Matches only an OID whose bytes equal SB_OID_CHACHA20_ELDOS.
		return SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_CHACHA20_ELDOS));
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, int keySize)
	{
		// Accepts the single key-size value 28708; every other value returns false.
		return keySize == 28708;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(final Class cls, int keySize, int cipherMode)
	{
		// Both values must match: keySize 28708 together with cipherMode 29462.
		return (keySize == 28708) && (cipherMode == 29462);
	}

	protected static boolean streamCipher__fpcvirtualclassmethod__(Class cls)
	{
		return true;
	}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class cls, int mode, int[] keySize, int[] blockSize)
	{
		// Returns 32 and 16 whatever the mode or key material; 16 equals the length of FTag.
		keySize[0] = 32;
		blockSize[0] = 16;
	}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class cls, byte[] keyMaterial, int[] keySize, int[] blockSize)
	{
		keySize[0] = 32;
		blockSize[0] = 16;
	}

	/**
	 * The initial pmDefault is overwritten at once, so the result is always FPoly1305Mode, which
	 * can be null after the no-argument constructor.
	 */
	public TSBPoly1305Mode getPoly1305Mode() {
		TSBPoly1305Mode result = TSBPoly1305Mode.pmDefault;
		result = FPoly1305Mode;
		return result;
	}

	public void setPoly1305Mode(TSBPoly1305Mode value) {
		FPoly1305Mode = value;
	}

	/**
	 * All three constructors set the same state: key size is fixed at 32 and block size at 16
	 * whatever is passed, and the key itself must still come from setKeyMaterial.
	 */
	public TElBuiltInAEADChaCha20Poly1305SymmetricCrypto(int keySize, TSBBuiltInSymmetricCryptoMode cipherMode)
	{
		super(cipherMode);
		FMode = cipherMode;
		FKeySize = 32;
		FBlockSize = 16;
		FAAD = SBUtils.emptyArray();
		FPoly1305Mode = TSBPoly1305Mode.pmDefault;
	}

	public TElBuiltInAEADChaCha20Poly1305SymmetricCrypto(byte[] keyMaterial, TSBBuiltInSymmetricCryptoMode cipherMode)
	{
		super(cipherMode);
		FMode = cipherMode;
		FKeySize = 32;
		FBlockSize = 16;
		FAAD = SBUtils.emptyArray();
		FPoly1305Mode = TSBPoly1305Mode.pmDefault;
	}

	public TElBuiltInAEADChaCha20Poly1305SymmetricCrypto(TSBBuiltInSymmetricCryptoMode cipherMode)
	{
		super(cipherMode);
		FMode = cipherMode;
		FKeySize = 32;
		FBlockSize = 16;
		FAAD = SBUtils.emptyArray();
		FPoly1305Mode = TSBPoly1305Mode.pmDefault;
	}
	/**
	 * Binds a class method found by name and parameter types, and invoke boxes its arguments and
	 * casts the returned object.
	 */
	private static final class CreateIntProcVar extends FpcBaseProcVarType {
		public CreateIntProcVar() {}

		public CreateIntProcVar(Object aDataOrSelf, String aCodeAddressName, Class[] aParams) {
			super(aDataOrSelf, aCodeAddressName, aParams);
		}

		public CreateIntProcVar(TMethod aSrcMethod) {
			super(aSrcMethod);
		}

		public final TElBuiltInAEADChaCha20Poly1305SymmetricCrypto invoke(int keySize, TSBBuiltInSymmetricCryptoMode cipherMode) {
			return (TElBuiltInAEADChaCha20Poly1305SymmetricCrypto)invokeObjectFunc(new Object[]{keySize, cipherMode });
		}

	}

	// Calls create__fpcvirtualclassmethod__ of the given class, so subclasses construct their own type
	public static TElBuiltInAEADChaCha20Poly1305SymmetricCrypto create(Class cls, int keySize, TSBBuiltInSymmetricCryptoMode cipherMode) {
		// Resolves create__fpcvirtualclassmethod__ on cls by name and signature, deep-copies the
		// binding into __pv0, and then calls it.
		CreateIntProcVar __pv0 = new CreateIntProcVar();
		(new CreateIntProcVar(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class })).fpcDeepCopy(__pv0);
		return __pv0.invoke(keySize, cipherMode);
	}

	/**
	 * Builds this exact type; a subclass declares its own method with the same name so the factory
	 * returns the subclass.
	 */
	public static TElBuiltInAEADChaCha20Poly1305SymmetricCrypto create__fpcvirtualclassmethod__(Class rttiType, int keySize, TSBBuiltInSymmetricCryptoMode cipherMode) {
		return new TElBuiltInAEADChaCha20Poly1305SymmetricCrypto(keySize, cipherMode);
	}

	private static final class CreateModeProcVar extends FpcBaseProcVarType {
		public CreateModeProcVar() {}

		public CreateModeProcVar(Object aDataOrSelf, String aCodeAddressName, Class[] aParams) {
			super(aDataOrSelf, aCodeAddressName, aParams);
		}

		public CreateModeProcVar(TMethod aSrcMethod) {
			super(aSrcMethod);
		}

		public final TElBuiltInAEADChaCha20Poly1305SymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode cipherMode) {
			return (TElBuiltInAEADChaCha20Poly1305SymmetricCrypto)invokeObjectFunc(new Object[]{cipherMode });
		}

	}

	public static TElBuiltInAEADChaCha20Poly1305SymmetricCrypto create(Class cls, TSBBuiltInSymmetricCryptoMode cipherMode) {
		CreateModeProcVar __pv0 = new CreateModeProcVar();
		(new CreateModeProcVar(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, TSBBuiltInSymmetricCryptoMode.class })).fpcDeepCopy(__pv0);
		return __pv0.invoke(cipherMode);
	}

	public static TElBuiltInAEADChaCha20Poly1305SymmetricCrypto create__fpcvirtualclassmethod__(Class rttiType, TSBBuiltInSymmetricCryptoMode cipherMode) {
		return new TElBuiltInAEADChaCha20Poly1305SymmetricCrypto(cipherMode);
	}

	private static final class CreateBytesProcVar extends FpcBaseProcVarType {
		public CreateBytesProcVar() {}

		public CreateBytesProcVar(Object aDataOrSelf, String aCodeAddressName, Class[] aParams) {
			super(aDataOrSelf, aCodeAddressName, aParams);
		}

		public CreateBytesProcVar(TMethod aSrcMethod) {
			super(aSrcMethod);
		}

		public final TElBuiltInAEADChaCha20Poly1305SymmetricCrypto invoke(byte[] keyMaterial, TSBBuiltInSymmetricCryptoMode cipherMode) {
			return (TElBuiltInAEADChaCha20Poly1305SymmetricCrypto)invokeObjectFunc(new Object[]{keyMaterial, cipherMode });
		}

	}

	public static TElBuiltInAEADChaCha20Poly1305SymmetricCrypto create(Class cls, byte[] keyMaterial, TSBBuiltInSymmetricCryptoMode cipherMode) throws ClassNotFoundException {
		CreateBytesProcVar __pv0 = new CreateBytesProcVar();
		(new CreateBytesProcVar(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, byte[].class, TSBBuiltInSymmetricCryptoMode.class })).fpcDeepCopy(__pv0);
		return __pv0.invoke(keyMaterial, cipherMode);
	}

	public static TElBuiltInAEADChaCha20Poly1305SymmetricCrypto create__fpcvirtualclassmethod__(Class rttiType, byte[] keyMaterial, TSBBuiltInSymmetricCryptoMode cipherMode) {
		return new TElBuiltInAEADChaCha20Poly1305SymmetricCrypto(keyMaterial, cipherMode);
	}

	/**
	 * Leaves fields at Java defaults: FAAD and FPoly1305Mode null, FTag sixteen zero bytes, and no
	 * mode or sizes set.
	 */
	public TElBuiltInAEADChaCha20Poly1305SymmetricCrypto() {
	}

	static {
		// Runs once when the class loads; the helper it calls has an empty body.
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
	}
}
