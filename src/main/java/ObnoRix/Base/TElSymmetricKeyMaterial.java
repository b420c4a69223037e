/*
 * Wraps one provider-backed symmetric key (FCryptoKey) and the provider (FProvider) used for it,
 * and routes every key operation to that key object. Constructors either adopt a caller's key or
 * ask a provider for a new one. When no provider is given, they fall back to a manager lookup or
 * to the key's own provider. Key bytes come from setKey, generate, password-based derivation (PKCS
 * #5 v2, scrypt or bcrypt) or a load call. save/load move the key through a buffer or stream, and
 * Destroy releases the key through its own provider.
 */
package ObnoRix.Base;

import java.io.IOException;

public class TElSymmetricKeyMaterial extends TElKeyMaterial {
	/**
	 * When CryptoProvider is null, asks the default manager for a provider, then has it create a
	 * key of that same fixed algorithm with no extra parameters.
	 */
	public TElSymmetricKeyMaterial(TElCustomCryptoProvider CryptoProvider) {
		super();
		TElCustomCryptoProvider prov;
		prov = CryptoProvider;
		if (prov == null) {
			prov = SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider(
				28706, 0);
		}
		FCryptoKey = prov.createKey(28706, 
			0, null);
		FProvider = prov;
	}
	
	
	/**
	 * Adopts the caller's key instead of creating one; with a null provider the key's own provider
	 * is stored, so CryptoKey must not be null in that case.
	 */
	public TElSymmetricKeyMaterial(TElCustomCryptoKey CryptoKey, TElCustomCryptoProvider CryptoProvider) {
		super();
		TElCustomCryptoProvider prov;
		prov = CryptoProvider;
		if (prov == null) {
			prov = CryptoKey.getCryptoProvider();
		}
		FCryptoKey = CryptoKey;
		FProvider = prov;
	}
	
	
	/**
	 * Provider resolution runs in order: the explicit provider, then CryptoProviderManager, then
	 * the default manager; only the first non-null one is used.
	 */
	public TElSymmetricKeyMaterial(TElCustomCryptoProviderManager CryptoProviderManager, 
		TElCustomCryptoProvider CryptoProvider) {
		super();
		TElCustomCryptoProvider prov;
		TElCustomCryptoProviderManager manager;
		prov = CryptoProvider;
		if (prov == null) {
			manager = CryptoProviderManager;
			if (manager == null) {
				manager = SBCryptoProvManager.defaultCryptoProviderManager();
			}
			prov = manager.getSuitableProvider(
				28706, 0);
		}
		FCryptoKey = prov.createKey(28706, 
			0, null);
		FProvider = prov;
	}
	
	
	/**
	 * CryptoProviderManager is not consulted here: a null provider falls back to the key's own
	 * provider, as in the two-argument key constructor.
	 */
	public TElSymmetricKeyMaterial(TElCustomCryptoKey CryptoKey, TElCustomCryptoProviderManager CryptoProviderManager, 
		TElCustomCryptoProvider CryptoProvider) {
		super();
		TElCustomCryptoProvider prov;
		prov = CryptoProvider;
		if (prov == null) {
			prov = CryptoKey.getCryptoProvider();
		}
		FCryptoKey = CryptoKey;
		FProvider = prov;
	}
	
	
	/**
	 * The provider lookup uses the same fixed constant as the default constructor, but the key is
	 * created for Algorithm, so the chosen provider must be able to create keys for Algorithm.
	 */
	public TElSymmetricKeyMaterial(int Algorithm, TElCustomCryptoProvider CryptoProvider) {
		super();
		TElCustomCryptoProvider prov;
		prov = CryptoProvider;
		if (prov == null) {
			prov = SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider(
				28706, 0);
		}
		FCryptoKey = prov.createKey(Algorithm, 0, null);
		FProvider = prov;
	}
	
	
	/**
	 * Same three-step provider resolution as the manager-only constructor, but the key is created
	 * for Algorithm rather than the fixed value.
	 */
	public TElSymmetricKeyMaterial(int Algorithm, TElCustomCryptoProviderManager CryptoProviderManager, 
		TElCustomCryptoProvider CryptoProvider) {
		super();
		TElCustomCryptoProvider prov;
		TElCustomCryptoProviderManager manager;
		prov = CryptoProvider;
		if (prov == null) {
			manager = CryptoProviderManager;
			if (manager == null) {
				manager = SBCryptoProvManager.defaultCryptoProviderManager();
			}
			prov = manager.getSuitableProvider(
				28706, 0);
		}
		FCryptoKey = prov.createKey(Algorithm, 0, null);
		FProvider = prov;
	}
	
	
	public void Destroy() {
		// reset runs before the key is released, while FCryptoKey is still usable.
		reset();
		if (FCryptoKey != null) {
			{
				// The single-element array acts as a by-reference holder: releaseKey may replace
				// the element, and the field takes whatever value is left there.
				TElCustomCryptoKey[] __compatParam50 = new TElCustomCryptoKey[] { FCryptoKey };
				// Releases through the key's own provider, not FProvider; the two can differ when
				// a key was adopted together with an explicit provider.
				FCryptoKey.getCryptoProvider().releaseKey(__compatParam50);
				FCryptoKey = (TElCustomCryptoKey) __compatParam50[0];
			}
		}
		
		// FProvider is cleared before the base teardown runs.
		FProvider = null;
		super.Destroy();
	}
	
	
	public final void setKey(byte[] value) {
		// A copy is passed, so the caller may wipe or reuse its array afterwards without touching
		// the stored key.
		FCryptoKey.setValue(SBUtils.cloneArray(value));
	}
	
	
	public final void setIV(byte[] value) {
		// The IV is also stored as a copy of the caller's array.
		FCryptoKey.setIV(SBUtils.cloneArray(value));
	}
	
	
	public final byte[] getKey() {
		// Returns whatever array the key object hands back; nothing is cloned here.
		return FCryptoKey.getValue();
	}
	
	
	public final byte[] getIV() {
		return FCryptoKey.getIV();
	}
	
	
	public int getAlgorithm() {
		return FCryptoKey.getAlgorithm();
	}
	
	
	public final void setAlgorithm(int Value) {
		// Changes the algorithm on the existing key object instead of creating a new key.
		FCryptoKey.changeAlgorithm(Value);
	}
	
	
	public void generate(int BitsCount) {
		// Passes BitsCount straight to the key, with an empty progress callback and null for the
		// other two arguments.
		FCryptoKey.generate(BitsCount, null, new TSBProgressFunc(), 
			null);
	}
	
	
	/**
	 * BlockSize is in bits and must be a multiple of 8; for example, 128 gives 16 random bytes
	 * that become the IV.
	 */
	public void generateIV(int BlockSize) {
		byte[] arr = new byte[0];
		// Rejects sizes that do not map to whole bytes, such as 100, before any buffer is
		// allocated.
		if (BlockSize % 8 != 0) {
			throw new EElSymmetricCryptoError("Invalid input block size");
		}
		int len = BlockSize >>> 3;
		// setLength works through a holder array because it may hand back a new array in place of
		// arr.
		byte[][] __compatParam51 = new byte[][] { arr };
		SBUtils.setLength(__compatParam51, len);
		arr = (byte[]) __compatParam51[0];
		// Fills all len bytes, so for a BlockSize of 0 the IV becomes an empty array.
		SBRandom.sbRndGenerate(arr, 0, len);
		setIV(arr);
	}
	
	
	// The KeyLen parameter is in bits.
	public final void deriveKey(int KeyLen, String Password) {
		deriveKey(KeyLen, Password, "");
	}
	
	
	// Same as above, but accepts Salt in Unicode string format - it is converted to
	// UTF-8 before the key hashing. Note that this salt format IS NOT interoperable
	// with those PKCS #5 v 2.0 implementations that do not use UTF-8 for Salt conversion.
	// The KeyLen parameter is in bits.
	public final void deriveKey(int KeyLen, String Password, String Salt) {
		// The UTF-8 salt bytes are a temporary copy, released once the byte-array overload has
		// used them.
		byte[] strSalt = SBStrUtils.strToUTF8(Salt);
		deriveKey(KeyLen, Password, strSalt);
		
		{
			byte[][] __compatParam52 = new byte[][] { strSalt };
			SBUtils.releaseArray(__compatParam52);
			strSalt = (byte[]) __compatParam52[0];
		}
	}
	
	
	// Same as above, but accepts Salt as a byte array.
	public final void deriveKey(int KeyLen, String Password, byte[] Salt) {
		// Uses the library-wide default iteration count from SBSymmetricCrypto.
		deriveKey(KeyLen, Password, Salt, SBSymmetricCrypto.G_DefDeriveKeyIterations);
	}
	
	
	// Same as above, but allows specifying the iterations count.
	public final void deriveKey(int KeyLen, String Password, byte[] Salt, int Iterations) {
		// Goes through the five-argument static overload, so the default pseudo-random function is
		// used.
		byte[] mat = deriveKeyMaterial(KeyLen, Password, Salt, Iterations, TSBKeyDerivationAlgorithm.kdaPKCS5v2);
		// setKey stores a copy, which is why the derived bytes can be released right after without
		// changing the stored key.
		setKey(mat);
		
		{
			// Releases the temporary derived bytes through SBUtils after the key has taken its
			// copy.
			byte[][] __compatParam53 = new byte[][] { mat };
			SBUtils.releaseArray(__compatParam53);
			mat = (byte[]) __compatParam53[0];
		}
	}
	
	
	public final void deriveKey(int KeyLen, String Password, byte[] Salt, int DKFIterations, int DKFPRF) {
		// Same as the overload above, except that DKFPRF picks the pseudo-random function for PKCS
		// #5 v2.
		byte[] mat = deriveKeyMaterial(KeyLen, Password, Salt, DKFIterations, TSBKeyDerivationAlgorithm.kdaPKCS5v2, DKFPRF);
		setKey(mat);
		
		{
			byte[][] __compatParam54 = new byte[][] { mat };
			SBUtils.releaseArray(__compatParam54);
			mat = (byte[]) __compatParam54[0];
		}
	}
	
	
	public static byte[] deriveKeyMaterial(int KeyLen, String Password, byte[] Salt, int Iterations, 
		TSBKeyDerivationAlgorithm DKF) {
		// Supplies a fixed default pseudo-random function value; callers needing another one use
		// the six-argument overload.
		return deriveKeyMaterial(KeyLen, Password, Salt, Iterations, DKF, 
			29441);
	}
	
	
	// DKF determines the way of Derived Key Material computation.
	// DKFPRF specifies the Pseudo Random Function (only supported for PKCS #5 v. 2.0 method)
	public static byte[] deriveKeyMaterial(int KeyLen, String Password, byte[] Salt, int Iterations, 
		TSBKeyDerivationAlgorithm DKF, int DKFPRF) {
		// If DKF matches none of the three cases, this empty array is returned unchanged.
		byte[] result = new byte[0];
		TElPKCS5PBE pbe;
		byte[] bcryptRes;
		byte[] strPassword;
		switch (DKF) {
			case kdaPKCS5v2:
				// The PBE object is configured with fixed constructor arguments; only salt,
				// iteration count and PRF vary per call.
				pbe = new ObnoRix.Base.TElPKCS5PBE(28677, 
					28932, true);
				try {
					pbe.setSalt(Salt);
					pbe.setIterationCount(Iterations);
					pbe.setPseudoRandomFunction(DKFPRF);
					// KeyLen goes to the PBE object unchanged; the scrypt and bcrypt branches
					// convert it from bits to bytes themselves.
					result = pbe.deriveKey(Password, KeyLen);
				}
				finally {
					// The finally block frees the PBE object even when setSalt or deriveKey
					// throws.
					Object[] pbeRef = new Object[] { pbe };
					SBUtils.freeAndNil(pbeRef);
				}
				break;
			case kdaSCrypt:
				// Iterations becomes the scrypt cost argument and the fixed values 8 and 1 follow
				// it; the output length is KeyLen / 8 bytes, so 256 bits gives 32 bytes.
				result = SBScrypt.scrypt(Password, Salt, Iterations, 8L, 1L, (KeyLen) / 8);
				break;
			case kdaBCrypt:
				// Checked before any hashing: asking for 256 bits throws, while exactly 192 bits
				// is accepted.
				if (KeyLen > 192) {
					throw new EElBCryptException("BCrypt key derivation function output length is limited to 192 bits");
				}
				// The password is hashed as UTF-8 bytes, and the temporary copy is released right
				// after encryptRaw.
				strPassword = SBStrUtils.strToUTF8(Password);
				bcryptRes = TElBCrypt.encryptRaw(TElBCrypt.class, Iterations, strPassword, 
					Salt);
				{
					byte[][] __compatParam55 = new byte[][] { strPassword };
					SBUtils.releaseArray(__compatParam55);
					strPassword = (byte[]) __compatParam55[0];
				}
				
				// KeyLen is reused to hold bytes from here on, so 128 bits becomes 16.
				KeyLen = KeyLen / 8;
				// When the output is no longer than the requested byte count it is returned whole;
				// otherwise only its first KeyLen bytes are kept.
				if ((bcryptRes != null ? bcryptRes.length : 0) <= KeyLen) {
					result = bcryptRes;
				}
				else {
					result = SBStrUtils.sbCopy(bcryptRes, 0, KeyLen);
				}
				break;
		}
		return result;
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////
	// Persistence methods
	//////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Loads the key material from the specified buffer.
	 * @param Buffer Buffer holding the secret key data.
	 * @param Offset Offset in Buffer.
	 * @param Size Size of the key data.
	 * @return The Size value passed in.
	 */
	public int load(byte[] Buffer, int Offset, int Size) {
		// The return value is always Size; whatever importSecret actually used is not reported
		// back.
		FCryptoKey.importSecret(Buffer, Offset, Size, null);
		return Size;
	}
	
	
	/**
	 * Stores the symmetric key material into the specified buffer.
	 * @param Buffer Buffer to store the secret key data.
	 * @param Offset Offset in Buffer.
	 * @param Size The size of the buffer, in bytes.
	 * @return The number of bytes reported by the key export.
	 */
	public int save(byte[] Buffer, int Offset, int Size) {
		{
			// Both the buffer and the size travel through holder arrays, because exportSecret may
			// replace them.
			byte[][] __compatParam56 = new byte[][] { Buffer };
			int[] __compatParam57 = new int[] { Size };
			// After the call, Size holds the value exportSecret reported, which the stream save
			// uses as the length to allocate.
			FCryptoKey.exportSecret(__compatParam56, Offset, __compatParam57, null);
			Buffer = (byte[]) __compatParam56[0];
			Size = __compatParam57[0];
		}
		return Size;
	}
	
	
	/**
	 * The stream layout is a 4-byte header whose last two bytes give a big-endian tag size, then
	 * the tag, then a 2-byte big-endian key length, then 32 bytes plus that many key bytes.
	 */
	public void load(java.io.InputStream din, int size) throws IOException {
		int lsize;
		int tagsize;
		byte[] bsize = new byte[0];
		long realsize;
		int cur;
		// A size of 0 means no limit, so only the header fields bound what is read.
		if (size != 0) {
			realsize = size;
		}
		else {
			realsize = Long.MAX_VALUE;
		}
		// Any limit below 38 bytes (the 6 length-field bytes plus the 32 fixed bytes) fails before
		// anything is read.
		if (realsize < (long) (6 + 32)) {
			throw new EElSymmetricCryptoError("Invalid key format");
		}
		
		byte[][] __compatParam58 = new byte[][] { bsize };
		SBUtils.setLength(__compatParam58, 4, false);
		bsize = (byte[]) __compatParam58[0];
		try {
			if (din.read(bsize, 0, 4) == -1) {
				return;
			}
			
			// 1. Decode/load algorithm tag size
			tagsize = ((bsize[2] & 0xFF) << 8) + (bsize[3] & 0xFF);
			// The tag size comes from bytes 2 and 3 of the header; bytes 0 and 1 are read but not
			// examined here.
			if (6 + 32 + tagsize > realsize) {
				throw new EElSymmetricCryptoError("Invalid key format");
			}
			
			{
				byte[][] __compatParam59 = new byte[][] { bsize };
				// The buffer grows to hold the header, the tag and the 2-byte key length while
				// keeping the 4 bytes already read.
				SBUtils.setLength(__compatParam59, 6 + tagsize, false);
				bsize = (byte[]) __compatParam59[0];
			}
			
			cur = 4;
			// Reads the tag and the key length field right after the header; a -1 from read
			// returns with the key unchanged.
			if (din.read(bsize, cur, tagsize + 2) == -1) {
				return;
			}
			
			// 2. Decode/load key length
			lsize = ((bsize[4 + tagsize] & 0xFF) << 8) + (bsize[5 + tagsize] & 0xFF);
			// For example, a tag size of 9 and a key length of 16 need 6 + 32 + 9 + 16 = 63 bytes,
			// which must fit within the limit.
			if (6 + 32 + tagsize + lsize > realsize) {
				throw new EElSymmetricCryptoError("Invalid key format");
			}
			
			{
				byte[][] __compatParam60 = new byte[][] { bsize };
				// In that example the buffer grows from 15 to 63 bytes.
				SBUtils.setLength(__compatParam60, 6 + 32 + tagsize + lsize, false);
				bsize = (byte[]) __compatParam60[0];
			}
			
			cur = 6 + tagsize;
			// Reads the remaining 32 + lsize bytes, starting right after the key length field; in
			// the example, 48 bytes at offset 15.
			if (din.read(bsize, cur, 32 + lsize) == -1) {
				return;
			}
			
			// The whole assembled record, including the header, is handed to the buffer load,
			// which passes it to importSecret.
			load(SBUtils.jByteArrayToByteArray(bsize), 0, 6 + 32 + tagsize + lsize);
		}
		finally {
			{
				// Runs on every exit path, including the early returns and exceptions, so the
				// partly read key bytes are released.
				byte[][] __compatParam61 = new byte[][] { bsize };
				SBUtils.releaseArray(__compatParam61, 0);
				bsize = (byte[]) __compatParam61[0];
			}
		}
	}
	
	
	public void save(java.io.OutputStream dout) throws IOException {
		int size;
		byte[] buf = new byte[0];
		// The first call passes an empty buffer and a size of 0 only to find out how many bytes to
		// allocate.
		size = save(buf, 0, 0);
		{
			byte[][] __compatParam62 = new byte[][] { buf };
			SBUtils.setLength(__compatParam62, size);
			buf = (byte[]) __compatParam62[0];
		}
		
		// The second call fills the sized buffer, and the size it returns is the number of bytes
		// written to the stream.
		size = save(buf, 0, size);
		dout.write(SBUtils.byteArrayToJByteArray(buf), 0, size);
		{
			// The exported key bytes are released once they have been written.
			byte[][] __compatParam63 = new byte[][] { buf };
			SBUtils.releaseArray(__compatParam63);
			buf = (byte[]) __compatParam63[0];
		}
	}
	
	
	// Specifies the key length in bits.
	@Override
	 
	public int getBits() {
		// Reported by the key object, not computed from the stored key bytes.
		return FCryptoKey.getBits();
	}
	
	
	@Override
	public void persistentiate() {
		// Delegates to the key object with a null argument.
		FCryptoKey.persistentiate(null);
	}
	
	
	/**
	 * Unlike the other constructors, this one assigns neither FCryptoKey nor FProvider.
	 */
	public TElSymmetricKeyMaterial() {
		super();
	}

	
	/**
	 * Each create overload builds an invoker from clazz, the name create__fpcvirtualclassmethod__
	 * and a parameter class list, then calls it with the remaining arguments; the list must match
	 * one of the overloads further down.
	 */
	public static TElSymmetricKeyMaterial create(Class<? extends TElSymmetricKeyMaterial> clazz, 
		int Algorithm, TElCustomCryptoProviderManager CryptoProviderManager, 
		TElCustomCryptoProvider CryptoProvider) {
		return (new __fpc_virtualclassmethod_pv_t105(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class })).invoke(Algorithm, CryptoProviderManager, CryptoProvider);
	}
	
	
	public static TElSymmetricKeyMaterial create(Class<? extends TElSymmetricKeyMaterial> clazz, 
		int Algorithm, TElCustomCryptoProvider CryptoProvider) {
		return (new __fpc_virtualclassmethod_pv_t95(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class, TElCustomCryptoProvider.class })).invoke(Algorithm, CryptoProvider);
	}
	
	
	public static TElSymmetricKeyMaterial create(Class<? extends TElSymmetricKeyMaterial> clazz, 
		TElCustomCryptoProviderManager CryptoProviderManager, 
		TElCustomCryptoProvider CryptoProvider) {
		return (new __fpc_virtualclassmethod_pv_t75(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class })).invoke(CryptoProviderManager, CryptoProvider);
	}
	
	
	public static TElSymmetricKeyMaterial create(Class<? extends TElSymmetricKeyMaterial> clazz, 
		TElCustomCryptoProvider CryptoProvider) {
		return (new __fpc_virtualclassmethod_pv_t55(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, TElCustomCryptoProvider.class })).invoke(CryptoProvider);
	}
	
	
	public static TElSymmetricKeyMaterial create(Class<? extends TElSymmetricKeyMaterial> clazz, 
		TElCustomCryptoKey CryptoKey, TElCustomCryptoProviderManager CryptoProviderManager, 
		TElCustomCryptoProvider CryptoProvider) {
		return (new __fpc_virtualclassmethod_pv_t85(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, TElCustomCryptoKey.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class })).invoke(CryptoKey, CryptoProviderManager, CryptoProvider);
	}
	
	
	public static TElSymmetricKeyMaterial create(Class<? extends TElSymmetricKeyMaterial> clazz, 
		TElCustomCryptoKey CryptoKey, TElCustomCryptoProvider CryptoProvider) {
		return (new __fpc_virtualclassmethod_pv_t65(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, TElCustomCryptoKey.class, TElCustomCryptoProvider.class })).invoke(CryptoKey, CryptoProvider);
	}
	
	
	/**
	 * These static builders are the targets of the create overloads; each one ignores clazz and
	 * calls the matching constructor directly.
	 */
	public static TElSymmetricKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElSymmetricKeyMaterial> clazz, 
		int Algorithm, TElCustomCryptoProviderManager CryptoProviderManager, 
		TElCustomCryptoProvider CryptoProvider) {
		return new TElSymmetricKeyMaterial(Algorithm, CryptoProviderManager, CryptoProvider);
	}
	
	
	public static TElSymmetricKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElSymmetricKeyMaterial> clazz, 
		int Algorithm, TElCustomCryptoProvider CryptoProvider) {
		return new TElSymmetricKeyMaterial(Algorithm, CryptoProvider);
	}
	
	
	public static TElSymmetricKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElSymmetricKeyMaterial> clazz, 
		TElCustomCryptoProviderManager CryptoProviderManager, 
		TElCustomCryptoProvider CryptoProvider) {
		return new TElSymmetricKeyMaterial(CryptoProviderManager, CryptoProvider);
	}
	
	
	public static TElSymmetricKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElSymmetricKeyMaterial> clazz, 
		TElCustomCryptoProvider CryptoProvider) {
		return new TElSymmetricKeyMaterial(CryptoProvider);
	}
	
	
	public static TElSymmetricKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElSymmetricKeyMaterial> clazz, 
		TElCustomCryptoKey CryptoKey, TElCustomCryptoProviderManager CryptoProviderManager, 
		TElCustomCryptoProvider CryptoProvider) {
		return new TElSymmetricKeyMaterial(CryptoKey, CryptoProviderManager, CryptoProvider);
	}
	
	
	public static TElSymmetricKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElSymmetricKeyMaterial> clazz, 
		TElCustomCryptoKey CryptoKey, TElCustomCryptoProvider CryptoProvider) {
		return new TElSymmetricKeyMaterial(CryptoKey, CryptoProvider);
	}
	
	
	static {
		// Runs once when the class is loaded; the helper it calls has an empty body.
		fpc_init_typed_consts_helper();
	}
	
	
	public static void fpc_init_typed_consts_helper() {
	}
	
	
	@Override
	 
	public boolean getValid() {
		// Reports valid regardless of whether a key is set.
		return true;
	}
	
	
	protected final void reset() {
	}
	
	/**
	 * Each nested invoker type wraps invokeObjectFunc for one argument list and casts its result
	 * to TElSymmetricKeyMaterial; this one takes only a provider.
	 */
	private static final class __fpc_virtualclassmethod_pv_t55 extends org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t55() {
			super();
		}
		
		public __fpc_virtualclassmethod_pv_t55(Object aObject, String aMethodName, Class[] aArgs) {
			super(aObject, aMethodName, aArgs);
		}
		
		public __fpc_virtualclassmethod_pv_t55(org.freepascal.rtl.TMethod aMethod) {
			super(aMethod);
		}
		
		/**
		 * Packs the provider as the only element of the argument array.
		 */
		public final TElSymmetricKeyMaterial invoke(TElCustomCryptoProvider CryptoProvider) {
			return (TElSymmetricKeyMaterial)invokeObjectFunc(new Object[] { CryptoProvider });
		}
		
	}
	
	private static final class __fpc_virtualclassmethod_pv_t65 extends org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t65() {
			super();
		}
		
		public __fpc_virtualclassmethod_pv_t65(Object aObject, String aMethodName, Class[] aArgs) {
			super(aObject, aMethodName, aArgs);
		}
		
		public __fpc_virtualclassmethod_pv_t65(org.freepascal.rtl.TMethod aMethod) {
			super(aMethod);
		}
		
		/**
		 * Arguments are passed in the same order as the parameter class list given by the matching
		 * create overload, minus its leading Class entry.
		 */
		public final TElSymmetricKeyMaterial invoke(TElCustomCryptoKey CryptoKey, TElCustomCryptoProvider CryptoProvider) {
			return (TElSymmetricKeyMaterial)invokeObjectFunc(new Object[] { CryptoKey, CryptoProvider });
		}
		
	}
	
	private static final class __fpc_virtualclassmethod_pv_t75 extends org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t75() {
			super();
		}
		
		public __fpc_virtualclassmethod_pv_t75(Object aObject, String aMethodName, Class[] aArgs) {
			super(aObject, aMethodName, aArgs);
		}
		
		public __fpc_virtualclassmethod_pv_t75(org.freepascal.rtl.TMethod aMethod) {
			super(aMethod);
		}
		
		/**
		 * Used by the create overload that takes a manager and a provider but no key or algorithm.
		 */
		public final TElSymmetricKeyMaterial invoke(TElCustomCryptoProviderManager CryptoProviderManager, 
			TElCustomCryptoProvider CryptoProvider) {
			return (TElSymmetricKeyMaterial)invokeObjectFunc(new Object[] { CryptoProviderManager, CryptoProvider });
		}
		
	}
	
	private static final class __fpc_virtualclassmethod_pv_t85 extends org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t85() {
			super();
		}
		
		public __fpc_virtualclassmethod_pv_t85(Object aObject, String aMethodName, Class[] aArgs) {
			super(aObject, aMethodName, aArgs);
		}
		
		public __fpc_virtualclassmethod_pv_t85(org.freepascal.rtl.TMethod aMethod) {
			super(aMethod);
		}
		
		/**
		 * Used by the create overload that adopts an existing key along with a manager and a
		 * provider.
		 */
		public final TElSymmetricKeyMaterial invoke(TElCustomCryptoKey CryptoKey, 
			TElCustomCryptoProviderManager CryptoProviderManager, TElCustomCryptoProvider CryptoProvider) {
			return (TElSymmetricKeyMaterial)invokeObjectFunc(new Object[] { CryptoKey, CryptoProviderManager, CryptoProvider });
		}
		
	}
	
	private static final class __fpc_virtualclassmethod_pv_t95 extends org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t95() {
			super();
		}
		
		public __fpc_virtualclassmethod_pv_t95(Object aObject, String aMethodName, Class[] aArgs) {
			super(aObject, aMethodName, aArgs);
		}
		
		public __fpc_virtualclassmethod_pv_t95(org.freepascal.rtl.TMethod aMethod) {
			super(aMethod);
		}
		
		public final TElSymmetricKeyMaterial invoke(int Algorithm, TElCustomCryptoProvider CryptoProvider) {
			// The int Algorithm is boxed into the Object array before the call.
			return (TElSymmetricKeyMaterial)invokeObjectFunc(new Object[] { Algorithm, CryptoProvider });
		}
		
	}
	
	private static final class __fpc_virtualclassmethod_pv_t105 extends org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t105() {
			super();
		}
		
		public __fpc_virtualclassmethod_pv_t105(Object aObject, String aMethodName, Class[] aArgs) {
			super(aObject, aMethodName, aArgs);
		}
		
		public __fpc_virtualclassmethod_pv_t105(org.freepascal.rtl.TMethod aMethod) {
			super(aMethod);
		}
		
		public final TElSymmetricKeyMaterial invoke(int Algorithm, TElCustomCryptoProviderManager CryptoProviderManager, 
			TElCustomCryptoProvider CryptoProvider) {
			// Used by the create overload that takes an algorithm, a manager and a provider.
			return (TElSymmetricKeyMaterial)invokeObjectFunc(new Object[] { Algorithm, CryptoProviderManager, CryptoProvider });
		}
		
	}
	
}
