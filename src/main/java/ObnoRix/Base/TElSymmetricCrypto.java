/*
 * Wraps a symmetric cipher supplied by a pluggable crypto provider, so callers can encrypt and
 * decrypt whole buffers, Java or library streams, or AEAD messages with associated data.
 * Constructors record the algorithm (by numeric id or OID), the mode and an optional MAC
 * algorithm, and check that the chosen provider supports them. Settings such as padding, nonce,
 * tag size and CTR byte order stay in fields until initializeEncryption or initializeDecryption
 * builds a provider context in FContext from them. After that, update calls feed input to the
 * provider in slices and a finalize call flushes the tail, while the property accessors read or
 * write the live context instead of the fields. The static create, isAlgorithmSupported and
 * getDefaultKeyAndBlockLengths methods dispatch through small procedure-variable wrappers to the
 * matching __fpcvirtualclassmethod__ methods.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElSymmetricCrypto extends TElCustomCrypto
{
	/**
	 * Largest slice of input passed to one decryptUpdate call in decryptAEAD; at 65536, a
	 * 150000-byte ciphertext is fed as 65536, 65536 and 18928 bytes.
	 */
	static int DECRYPT_AEAD_CHUNK_SIZE = 65536;
	/**
	 * Slice size for the buffer-based encrypt loop; a progress callback follows each slice, so
	 * this also sets how often the handler gets a chance to cancel.
	 */
	static int ENCRYPT_CHUNK_SIZE = 65536;
	/**
	 * Slice size for both the associated-data loop and the payload loop in encryptAEAD.
	 */
	static int ENCRYPT_AEAD_CHUNK_SIZE = 65536;
	/**
	 * CTR counter byte order kept until a context exists; init() sets it to false and each
	 * initialize call copies it into the new context.
	 */
	boolean FCTRLittleEndian;
	/**
	 * Padding kept until a context exists; init() sets PKCS5, and estimatedOutputSize reads it
	 * through getPadding to size encryption output.
	 */
	TSBSymmetricCipherPadding FPadding;
	/**
	 * Progress handler; doProgress calls it only when its method code is assigned, and the getter
	 * and setter exchange copies made with fpcDeepCopy rather than the field itself.
	 */
	TSBProgressEvent FOnProgress = new TSBProgressEvent();
	/**
	 * Explicit provider; when set, getSuitableCryptoProvider returns it ahead of the manager and
	 * the key material's provider.
	 */
	TElCustomCryptoProvider FCryptoProvider;
	/**
	 * Context from the latest initialize call, null before the first one; whether it is null
	 * decides if the property accessors use the fields or the context.
	 */
	TElCustomCryptoContext FContext;
	/**
	 * Numeric algorithm id; constructors that take an OID set it to 32767, and lookups use it only
	 * when FAlgOID is empty.
	 */
	int FAlgID;
	/**
	 * MAC algorithm id; the initialize methods pass it to the provider only when it differs from
	 * 32767, which is what constructors without a MAC argument store.
	 */
	int FMACAlgorithm;
	TSBSymmetricCryptoMode FMode;
	/**
	 * Algorithm OID; a non-empty value takes precedence over FAlgID wherever the algorithm is
	 * looked up.
	 */
	byte[] FAlgOID;
	/**
	 * AEAD nonce, passed in the context parameters for mode ordinals 5, 6 and 7.
	 */
	byte[] FNonce;
	/**
	 * Tag length in bytes for those modes; encryptAEAD adds it to the input size and decryptAEAD
	 * subtracts it when predicting output.
	 */
	int FTagSize;
	/**
	 * Payload and associated-data sizes are sent only for mode ordinal 6; the AEAD methods set
	 * both from their arguments before initializing.
	 */
	int FPayloadSize;
	int FAssociatedDataSize;
	/**
	 * Manager consulted when no explicit provider is set; through isProviderAllowed it can refuse
	 * the key material's provider.
	 */
	TElCustomCryptoProviderManager FCryptoProviderManager;
	/**
	 * Key and IV holder; the initialize methods throw while it is null and hand its FCryptoKey to
	 * the provider.
	 */
	TElSymmetricKeyMaterial FKeyMaterial;
	
	/**
	 * Calls the typed-constant helper, whose body is empty.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * Builds a cipher for a numeric algorithm id without a MAC. The support check runs before any
	 * other field is set, so getSuitableCryptoProvider sees only FCryptoProvider and, when that is
	 * null, falls back to the default manager's default provider. An unsupported id throws, with
	 * the id in the message.
	 */
	public TElSymmetricCrypto(int alg_id, TSBSymmetricCryptoMode amode,
		TElCustomCryptoProvider provider)
	{
		super();
		FCryptoProvider = provider;
		if (!getSuitableCryptoProvider().isAlgorithmSupported(alg_id,
			SBSymmetricCrypto.convertSymmetricCryptoMode(amode)))
		{
			throw new EElSymmetricCryptoError(
				SBStrUtils.format("Unsupported algorithm %d", new Object[]{(int) alg_id}));
		}
		
		FContext = null;
		FAlgID = alg_id;
		FMACAlgorithm = 32767;
		FMode = amode;
		FAlgOID = SBUtils.emptyArray();
		FNonce = SBUtils.emptyArray();
		FTagSize = 16;
		FPayloadSize = 0;
		FAssociatedDataSize = 0;
		
		// init() runs after the fields above so padding and CTR byte order get their defaults; it
		// is protected and can be overridden by subclasses.
		init();
	}
	
	/**
	 * OID variant: the support check passes an empty second byte array alongside the OID, and
	 * FAlgID is set to 32767 so every later lookup goes through FAlgOID.
	 */
	public TElSymmetricCrypto(byte[] alg_oid, TSBSymmetricCryptoMode amode,
		TElCustomCryptoProvider provider)
	{
		super();
		FCryptoProvider = provider;
		if (!getSuitableCryptoProvider().isAlgorithmSupported(alg_oid, SBUtils.emptyArray(),
			SBSymmetricCrypto.convertSymmetricCryptoMode(amode)))
		{
			throw new EElSymmetricCryptoError(SBStrUtils.format("Unsupported algorithm (%s)",
				new Object[]{SBStrUtils.oidToStr(alg_oid)}));
		}
		
		FContext = null;
		FAlgID = 32767;
		FMACAlgorithm = 32767;
		FMode = amode;
		// The caller's array reference is stored directly, so later changes to that array are
		// visible through FAlgOID.
		FAlgOID = alg_oid;
		init();
	}
	
	/**
	 * Builds an instance without naming an algorithm. The stream-cipher check runs before FAlgID
	 * and FAlgOID are assigned, when FAlgOID is still null and FAlgID is 0, unless a subclass
	 * overrides getNetIsStreamCipher. For a block cipher a mode ordinal of 0 becomes CBC; a stream
	 * cipher always gets cmDefault.
	 */
	public TElSymmetricCrypto(TSBSymmetricCryptoMode amode,
		TElCustomCryptoProvider provider)
	{
		super();
		FCryptoProvider = provider;
		if (!getIsStreamCipher())
		{
			FMode = 0 == amode.fpcOrdinal() ? TSBSymmetricCryptoMode.cmCBC : amode;
		}
		else
		{
			FMode = TSBSymmetricCryptoMode.cmDefault;
		}
		
		FContext = null;
		FKeyMaterial = null;
		FAlgOID = SBUtils.emptyArray();
		FMACAlgorithm = 32767;
		FAlgID = 32767;
		init();
	}
	
	/**
	 * Same as the provider-only numeric-id constructor, but the manager is stored before the
	 * support check, so the check can use the manager's default provider when no provider is
	 * given.
	 */
	public TElSymmetricCrypto(int alg_id, TSBSymmetricCryptoMode amode,
		TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super();
		FCryptoProvider = provider;
		FCryptoProviderManager = manager;
		if (!getSuitableCryptoProvider().isAlgorithmSupported(alg_id,
			SBSymmetricCrypto.convertSymmetricCryptoMode(amode)))
		{
			throw new EElSymmetricCryptoError(
				SBStrUtils.format("Unsupported algorithm %d", new Object[]{(int) alg_id}));
		}
		
		FContext = null;
		FAlgID = alg_id;
		FMACAlgorithm = 32767;
		FMode = amode;
		FAlgOID = SBUtils.emptyArray();
		init();
	}
	
	/**
	 * OID variant with a manager; the manager is stored first so the support check can resolve its
	 * provider through it.
	 */
	public TElSymmetricCrypto(byte[] alg_oid, TSBSymmetricCryptoMode amode,
		TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super();
		FCryptoProvider = provider;
		FCryptoProviderManager = manager;
		if (!getSuitableCryptoProvider().isAlgorithmSupported(alg_oid, SBUtils.emptyArray(),
			SBSymmetricCrypto.convertSymmetricCryptoMode(amode)))
		{
			throw new EElSymmetricCryptoError(SBStrUtils.format("Unsupported algorithm (%s)",
				new Object[]{SBStrUtils.oidToStr(alg_oid)}));
		}
		
		FContext = null;
		FAlgID = 32767;
		FMACAlgorithm = 32767;
		FMode = amode;
		FAlgOID = alg_oid;
		init();
	}
	
	/**
	 * Algorithm-less variant with a manager; the mode is chosen as in the provider-only version,
	 * but the stream-cipher check can now resolve its provider through the manager.
	 */
	public TElSymmetricCrypto(TSBSymmetricCryptoMode amode,
		TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super();
		FCryptoProvider = provider;
		FCryptoProviderManager = manager;
		if (!getIsStreamCipher())
		{
			FMode = 0 == amode.fpcOrdinal() ? TSBSymmetricCryptoMode.cmCBC : amode;
		}
		else
		{
			FMode = TSBSymmetricCryptoMode.cmDefault;
		}
		
		FContext = null;
		FKeyMaterial = null;
		FAlgOID = SBUtils.emptyArray();
		FMACAlgorithm = 32767;
		FAlgID = 32767;
		init();
	}
	
	/**
	 * Numeric-id constructor that also records a MAC algorithm; the support check covers only
	 * alg_id and the mode, while mac_alg reaches the provider later as a context parameter.
	 */
	public TElSymmetricCrypto(int alg_id, int mac_alg, TSBSymmetricCryptoMode amode,
		TElCustomCryptoProvider provider)
	{
		super();
		FCryptoProvider = provider;
		if (!getSuitableCryptoProvider().isAlgorithmSupported(alg_id,
			SBSymmetricCrypto.convertSymmetricCryptoMode(amode)))
		{
			throw new EElSymmetricCryptoError(
				SBStrUtils.format("Unsupported algorithm %d", new Object[]{(int) alg_id}));
		}
		
		FContext = null;
		FAlgID = alg_id;
		FMACAlgorithm = mac_alg;
		FMode = amode;
		FAlgOID = SBUtils.emptyArray();
		FNonce = SBUtils.emptyArray();
		FTagSize = 16;
		FPayloadSize = 0;
		FAssociatedDataSize = 0;
		
		init();
	}
	
	/**
	 * Manager variant with a MAC algorithm; the provider used for the support check follows the
	 * same fallback order as in the other manager constructors.
	 */
	public TElSymmetricCrypto(int alg_id, int mac_id, TSBSymmetricCryptoMode amode,
		TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super();
		FCryptoProvider = provider;
		FCryptoProviderManager = manager;
		if (!getSuitableCryptoProvider().isAlgorithmSupported(alg_id,
			SBSymmetricCrypto.convertSymmetricCryptoMode(amode)))
		{
			throw new EElSymmetricCryptoError(
				SBStrUtils.format("Unsupported algorithm %d", new Object[]{(int) alg_id}));
		}
		
		FContext = null;
		FAlgID = alg_id;
		FMACAlgorithm = mac_id;
		FMode = amode;
		FAlgOID = SBUtils.emptyArray();
		init();
	}
	
	/**
	 * Virtual-constructor entry point: builds a procedure variable naming
	 * create__fpcvirtualclassmethod__ on classType with this parameter list, copies it into a
	 * second instance and invokes the copy. The Class array lists the target overload's parameter
	 * types, including the leading Class parameter, while invoke passes only the remaining
	 * arguments.
	 */
	public static TElSymmetricCrypto create(Class<? extends TElSymmetricCrypto> classType, int alg_id, int mac_id,
		TSBSymmetricCryptoMode amode, TElCustomCryptoProvider provider)
	{
		CreateIntIntModeProc proc1 = new CreateIntIntModeProc(classType,
				"create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, int.class,
					TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class});
		CreateIntIntModeProc proc2 = new CreateIntIntModeProc();
		proc1.fpcDeepCopy(proc2);
		return proc2.invoke(alg_id, mac_id, amode, provider);
	}
	
	/**
	 * Same dispatch for the overload that adds a manager; invoke passes the arguments in the
	 * declared order that follows the Class parameter.
	 */
	public static TElSymmetricCrypto create(Class<? extends TElSymmetricCrypto> classType, int alg_id, int mac_id,
		TSBSymmetricCryptoMode amode, TElCustomCryptoProviderManager manager,
		TElCustomCryptoProvider provider)
	{
		CreateIntIntModeManagerProc proc1 = new CreateIntIntModeManagerProc(classType,
				"create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, int.class,
					TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class,
					TElCustomCryptoProvider.class});
		CreateIntIntModeManagerProc proc2 = new CreateIntIntModeManagerProc();
		proc1.fpcDeepCopy(proc2);
		return proc2.invoke(alg_id, mac_id, amode, manager, provider);
	}
	
	/**
	 * Dispatches to the numeric-id create without a MAC algorithm.
	 */
	public static TElSymmetricCrypto create(Class<? extends TElSymmetricCrypto> classType, int algID,
		TSBSymmetricCryptoMode amode, TElCustomCryptoProvider provider)
	{
		CreateIntModeProc proc1 = new CreateIntModeProc(classType,
				"create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class,
					TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class});
		CreateIntModeProc proc2 = new CreateIntModeProc();
		proc1.fpcDeepCopy(proc2);
		return proc2.invoke(algID, amode, provider);
	}
	
	/**
	 * Dispatches to the numeric-id create with a manager.
	 */
	public static TElSymmetricCrypto create(Class<? extends TElSymmetricCrypto> classType, int algID,
		TSBSymmetricCryptoMode amode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		CreateIntModeManagerProc proc1 = new CreateIntModeManagerProc(classType,
				"create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class,
					TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class,
					TElCustomCryptoProvider.class});
		CreateIntModeManagerProc proc2 = new CreateIntModeManagerProc();
		proc1.fpcDeepCopy(proc2);
		return proc2.invoke(algID, amode, manager, provider);
	}
	
	/**
	 * Dispatches to the create that takes only a mode and a provider.
	 */
	public static TElSymmetricCrypto create(Class<? extends TElSymmetricCrypto> classType,
		TSBSymmetricCryptoMode amode, TElCustomCryptoProvider provider)
	{
		CreateModeProc proc1 = new CreateModeProc(classType, "create__fpcvirtualclassmethod__",
				new Class[]{Class.class, TSBSymmetricCryptoMode.class,
					TElCustomCryptoProvider.class});
		CreateModeProc proc2 = new CreateModeProc();
		proc1.fpcDeepCopy(proc2);
		return proc2.invoke(amode, provider);
	}
	
	/**
	 * Dispatches to the mode-only create with a manager.
	 */
	public static TElSymmetricCrypto create(Class<? extends TElSymmetricCrypto> classType,
		TSBSymmetricCryptoMode amode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		CreateModeManagerProc proc1 = new CreateModeManagerProc(classType,
				"create__fpcvirtualclassmethod__", new Class[]{Class.class,
					TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class,
					TElCustomCryptoProvider.class});
		CreateModeManagerProc proc2 = new CreateModeManagerProc();
		proc1.fpcDeepCopy(proc2);
		return proc2.invoke(amode, manager, provider);
	}
	
	/**
	 * OID variant; Class.forName("[B") resolves the byte[] class, which is why this overload
	 * declares ClassNotFoundException.
	 */
	public static TElSymmetricCrypto create(Class<? extends TElSymmetricCrypto> classType, byte[] aoid,
		TSBSymmetricCryptoMode amode, TElCustomCryptoProvider provider)
		throws ClassNotFoundException
	{
		CreateBytesModeProc proc1 = new CreateBytesModeProc(classType,
				"create__fpcvirtualclassmethod__", new Class[]{Class.class,
					Class.forName("[B"), TSBSymmetricCryptoMode.class,
					TElCustomCryptoProvider.class});
		
		CreateBytesModeProc proc2 = new CreateBytesModeProc();
		proc1.fpcDeepCopy(proc2);
		return proc2.invoke(aoid, amode, provider);
	}
	
	/**
	 * OID variant with a manager; it declares ClassNotFoundException for the same reason.
	 */
	public static TElSymmetricCrypto create(Class<? extends TElSymmetricCrypto> classType, byte[] aoid,
		TSBSymmetricCryptoMode amode, TElCustomCryptoProviderManager manager,
		TElCustomCryptoProvider provider) throws ClassNotFoundException
	{
		CreateBytesModeManagerProc proc1 = new CreateBytesModeManagerProc(classType,
				"create__fpcvirtualclassmethod__", new Class[]{Class.class,
					Class.forName("[B"), TSBSymmetricCryptoMode.class,
					TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});
		
		CreateBytesModeManagerProc proc2 = new CreateBytesModeManagerProc();
		proc1.fpcDeepCopy(proc2);
		return proc2.invoke(aoid, amode, manager, provider);
	}
	
	/**
	 * Base implementation reached by the create dispatchers for this class; it ignores classType
	 * and builds a TElSymmetricCrypto with the given arguments.
	 */
	public static TElSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> classType,
		int alg_id, int mac_id, TSBSymmetricCryptoMode amode, TElCustomCryptoProvider provider)
	{
		return new TElSymmetricCrypto(alg_id, mac_id, amode, provider);
	}
	
	public static TElSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> classType,
		int alg_id, int mac_id, TSBSymmetricCryptoMode amode, TElCustomCryptoProviderManager manager,
		TElCustomCryptoProvider provider)
	{
		return new TElSymmetricCrypto(alg_id, mac_id, amode, manager, provider);
	}
	
	public static TElSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> classType,
		int alg_id, TSBSymmetricCryptoMode amode, TElCustomCryptoProvider provider)
	{
		return new TElSymmetricCrypto(alg_id, amode, provider);
	}
	
	public static TElSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> classType,
		int alg_id, TSBSymmetricCryptoMode amode, TElCustomCryptoProviderManager manager,
		TElCustomCryptoProvider provider)
	{
		return new TElSymmetricCrypto(alg_id, amode, manager, provider);
	}
	
	public static TElSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> classType,
		TSBSymmetricCryptoMode amode, TElCustomCryptoProvider provider)
	{
		return new TElSymmetricCrypto(amode, provider);
	}
	
	public static TElSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> classType,
		TSBSymmetricCryptoMode amode, TElCustomCryptoProviderManager manager,
		TElCustomCryptoProvider provider)
	{
		return new TElSymmetricCrypto(amode, manager, provider);
	}
	
	/**
	 * OID target of the dispatch; like the others, it constructs this class directly.
	 */
	public static TElSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> classType,
		byte[] aoid, TSBSymmetricCryptoMode amode, TElCustomCryptoProvider provider)
	{
		return new TElSymmetricCrypto(aoid, amode, provider);
	}
	
	public static TElSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> classType,
		byte[] aoid, TSBSymmetricCryptoMode amode, TElCustomCryptoProviderManager manager,
		TElCustomCryptoProvider provider)
	{
		return new TElSymmetricCrypto(aoid, amode, manager, provider);
	}
	
	/**
	 * No-argument constructor: leaves every instance field except FOnProgress at its Java default
	 * and does not call init(), so FPadding stays null.
	 */
	public TElSymmetricCrypto()
	{
		super();
	}
	
	/**
	 * Has an empty body, so the static initializer does nothing beyond calling it.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	/**
	 * One-shot encryption of a whole array; a null input counts as zero bytes, and the work is
	 * forwarded to the overload that takes an offset and size.
	 */
	public static byte[] encrypt(Class<? extends TElSymmetricCrypto> AClassType, int AAlgID, byte[] AKey,
		byte[] AIV, TSBSymmetricCryptoMode AMode, byte[] AInput)
	{
		int inputSize = AInput != null ? AInput.length : 0;
		return encrypt(TElSymmetricCrypto.class, AAlgID, AKey, AIV, AMode, AInput, 0, inputSize);
	}
	
	/**
	 * One-shot decryption of a whole array, with the same null handling as encrypt.
	 */
	public static byte[] decrypt(Class<? extends TElSymmetricCrypto> AClassType, int AAlgID, byte[] AKey,
		byte[] AIV, TSBSymmetricCryptoMode AMode, byte[] AInput)
	{
		int inputSize = AInput != null ? AInput.length : 0;
		return decrypt(TElSymmetricCrypto.class, AAlgID, AKey, AIV, AMode, AInput, 0, inputSize);
	}
	
	/**
	 * Gets a cipher from the factory, attaches new key material holding AKey and AIV, and runs the
	 * buffer-based encrypt twice: first to learn the size, then into an array of that length,
	 * trimmed to the count written. The nested finally blocks free the cipher, then the key
	 * material, then the factory, even if encryption throws.
	 */
	public static byte[] encrypt(Class<? extends TElSymmetricCrypto> AClassType, int AAlgID, byte[] AKey,
		byte[] AIV, TSBSymmetricCryptoMode AMode, byte[] AInput, int AInputOffset, int AInputSize)
	{
		byte[] xResult;
		byte[][] tempBuf = {SBUtils.emptyArray()};
		TElSymmetricCrypto sc;
		TElSymmetricCryptoFactory factory;
		TElSymmetricKeyMaterial km;
		factory = new TElSymmetricCryptoFactory();
		try
		{
			km = new TElSymmetricKeyMaterial(null);
			try
			{
				sc = factory.createInstance(AAlgID, AMode);
				try
				{
					km.setKey(AKey);
					km.setIV(AIV);
					sc.setKeyMaterial(km);
					// a call with zero capacity only reports the required output size
					int temp_buf_len = sc.encrypt(AInput, AInputOffset, AInputSize, tempBuf, 0, 0);
					// Grows the holder to the size that estimatedOutputSize predicted for this
					// input.
					SBUtils.setLength(tempBuf, temp_buf_len);
					temp_buf_len = sc.encrypt(AInput, AInputOffset, AInputSize, tempBuf, 0, temp_buf_len);
					// Trims to the bytes actually written, which can be fewer than the prediction.
					SBUtils.setLength(tempBuf, temp_buf_len);
					xResult = tempBuf[0];
				}
				finally
				{
					SBUtils.freeAndNil(new Object[]{sc});
				}
			}
			finally
			{
				SBUtils.freeAndNil(new Object[]{km});
			}
		}
		finally
		{
			SBUtils.freeAndNil(new Object[]{factory});
		}
		return xResult;
	}
	
	/**
	 * Mirror of the static encrypt. The first decrypt call returns the input length as the size,
	 * and the final trim drops the unused tail when fewer bytes come out than went in.
	 */
	public static byte[] decrypt(Class<? extends TElSymmetricCrypto> AClassType, int AAlgID, byte[] AKey,
		byte[] AIV, TSBSymmetricCryptoMode AMode, byte[] AInput, int AInputOffset, int AInputSize)
	{
		byte[] xResult;
		byte[][] tempBuf = {SBUtils.emptyArray()};
		TElSymmetricCrypto sc;
		TElSymmetricCryptoFactory factory;
		TElSymmetricKeyMaterial km;
		factory = new TElSymmetricCryptoFactory();
		try
		{
			km = new TElSymmetricKeyMaterial(null);
			try
			{
				sc = factory.createInstance(AAlgID, AMode);
				try
				{
					km.setKey(AKey);
					km.setIV(AIV);
					sc.setKeyMaterial(km);
					// a call with zero capacity only reports the required output size
					int temp_buf_len = sc.decrypt(AInput, AInputOffset, AInputSize, tempBuf, 0, 0);
					SBUtils.setLength(tempBuf, temp_buf_len);
					temp_buf_len = sc.decrypt(AInput, AInputOffset, AInputSize, tempBuf, 0, temp_buf_len);
					SBUtils.setLength(tempBuf, temp_buf_len);
					xResult = tempBuf[0];
				}
				finally
				{
					SBUtils.freeAndNil(new Object[]{sc});
				}
			}
			finally
			{
				SBUtils.freeAndNil(new Object[]{km});
			}
		}
		finally
		{
			SBUtils.freeAndNil(new Object[]{factory});
		}
		return xResult;
	}
	
	/**
	 * Defaults that every constructor except the no-argument one applies last: PKCS5 padding and a
	 * CTR flag of false (not little-endian).
	 */
	protected void init()
	{
		FPadding = TSBSymmetricCipherPadding.cpPKCS5;
		FCTRLittleEndian = false;
	}
	
	/**
	 * Asks the progress handler whether to continue: the cancel flag starts false, the handler may
	 * set it, and its negation is returned, so true means go on. With no handler assigned it
	 * returns true without calling anything.
	 */
	protected final boolean doProgress(long aTotal, long aProcessed)
	{
		TSBBoolean cancel = new TSBBoolean();
		
		TSBBoolean.assign(false).fpcDeepCopy(cancel);
		
		if (FOnProgress.method.code != null)
		{
			FOnProgress.invoke(this, aTotal, aProcessed, cancel);
		}
		
		return TSBBoolean.not(cancel);
	}
	
	/**
	 * Treats the algorithm as a stream cipher when its algorithm class is 2. A live context
	 * answers directly; otherwise the provider is asked by OID when FAlgOID is non-empty, and by
	 * FAlgID when it is empty.
	 */
	protected boolean getNetIsStreamCipher()
	{
		boolean result;
		result = true;
		if (FContext == null)
		{
			if (((FAlgOID != null) ? FAlgOID.length : 0) <= 0)
			{
				if (getSuitableCryptoProvider().getAlgorithmClass(FAlgID) != 2)
				{
					result = false;
				}
			}
			else
			{
				if (getSuitableCryptoProvider().getAlgorithmClass(FAlgOID, SBUtils.emptyArray())
					!= 2)
				{
					result = false;
				}
			}
		}
		else
		{
			if (FContext.getAlgorithmClass() != 2)
			{
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Creates a fresh encryption context from the current settings, releasing any earlier one
	 * first. It requires key material, then builds parameters: nonce and tag size for mode
	 * ordinals 5, 6 and 7, the two CCM sizes as well for ordinal 6, a skip count for an RC4
	 * instance, and the MAC algorithm unless it is 32767.
	 */
	public void initializeEncryption()
	{
		if ((FContext != null) && FContext.getCryptoProvider() != null)
		{
			TElCustomCryptoProvider provider = FContext.getCryptoProvider();
			TElCustomCryptoContext[] contexts = {FContext};
			provider.releaseCryptoContext(contexts);
			// Reads back whatever releaseCryptoContext left in the array slot, rather than keeping
			// the reference to the released context.
			FContext = contexts[0];
		}
		
		if (FKeyMaterial == null)
		{
			throw new EElSymmetricCryptoError("Key material is not set");
		}
		
		// The parameter list is needed only while encryptInit runs, and it is freed in the finally
		// block whether or not that call succeeds.
		TElCPParameters p = new TElCPParameters();
		try
		{
			if (6 == FMode.fpcOrdinal() || 5 == FMode.fpcOrdinal() || 7 == FMode.fpcOrdinal())
			{
				p.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_NONCE), FNonce,
					(byte) 0);
				p.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_TAG_SIZE),
					SBCryptoProvUtils.getBufferFromInteger(FTagSize), (byte) 0);
				
				if (6 == FMode.fpcOrdinal())
				{
					p.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE),
						SBCryptoProvUtils.getBufferFromInteger(FAssociatedDataSize), (byte) 0);
					p.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CCM_PAYLOAD_SIZE),
						SBCryptoProvUtils.getBufferFromInteger(FPayloadSize), (byte) 0);
				}
			}
			
			// The RC4 skip count is sent only when it is positive; a count of zero leaves the
			// parameter out.
			if (this instanceof TElRC4SymmetricCrypto)
			{
				if (((TElRC4SymmetricCrypto) this).getSkipKeystreamBytes() > 0)
				{
					p.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_SKIP_KEYSTREAM_BYTES),
						SBCryptoProvUtils.getBufferFromInteger(((TElRC4SymmetricCrypto) this).getSkipKeystreamBytes()),
						(byte) 0);
				}
			}
			
			if (FMACAlgorithm != 32767)
			{
				p.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_MACALGORITHM),
					SBCryptoProvUtils.getBufferFromInteger(FMACAlgorithm), (byte) 0);
			}
			
			// An OID selects the algorithm when one is present; otherwise the numeric id is used.
			if (((FAlgOID != null) ? FAlgOID.length : 0) != 0)
			{
				FContext = getSuitableCryptoProvider().encryptInit(FAlgOID,
					SBUtils.emptyArray(), SBSymmetricCrypto.convertSymmetricCryptoMode(FMode),
					FKeyMaterial.FCryptoKey, p, new TSBProgressFunc(), null);
					
			}
			else
			{
				FContext = getSuitableCryptoProvider().encryptInit(FAlgID,
					SBSymmetricCrypto.convertSymmetricCryptoMode(FMode),
					FKeyMaterial.FCryptoKey, p, new TSBProgressFunc(), null);
					
			}
		}
		finally
		{
			SBUtils.freeAndNil(new Object[]{p});
		}
		
		// Padding and CTR byte order are applied from the fields after the context exists. Values
		// changed through setPadding or setCTRLittleEndian while an earlier context was live
		// reached only that context, so they are not carried over.
		FContext.setPadding(SBSymmetricCrypto.convertSymmetricCipherPadding(FPadding));
		FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CTR_LITTLE_ENDIAN),
			SBCryptoProvUtils.getBufferFromBool(FCTRLittleEndian));
	}
	
	/**
	 * Passes one slice to the provider. The capacity travels in a one-element array that the
	 * provider overwrites with the number of bytes written, and that number is returned.
	 */
	public final int encryptUpdate(byte[] AInput, int AInputOffset, int AInputSize,
		byte[][] xOutput, int xOutputOffset, int AOutputCapacity)
	{
		int[] result = {AOutputCapacity};
		getSuitableCryptoProvider().encryptUpdate(FContext, AInput, AInputOffset, AInputSize,
			xOutput, xOutputOffset, result, null, new TSBProgressFunc(), null);
			
		return result[0];
	}
	
	/**
	 * Allocating form: reserves AOutputCapacity bytes, encrypts into them and trims the result to
	 * the count written.
	 */
	public final byte[] encryptUpdate(byte[] AInput, int AInputOffset, int AInputSize,
		int AOutputCapacity)
	{
		byte[][] result = {new byte[0]};
		
		SBUtils.setLength(result, AOutputCapacity);
		int outputSize = encryptUpdate(AInput, AInputOffset, AInputSize,
				result, 0, AOutputCapacity);
		SBUtils.setLength(result, outputSize);
		return result[0];
	}
	
	/**
	 * Encrypts a whole buffer. estimatedOutputSize predicts the size first; with AOutputCapacity 0
	 * only that prediction is returned and nothing is initialized. Otherwise the prediction must
	 * fit in the capacity, a new context is started, the input is fed in ENCRYPT_CHUNK_SIZE slices
	 * with a progress check after each one, and finalizeEncryption writes the tail.
	 */
	public final int encrypt(byte[] AInput, int AInputOffset, int AInputSize,
		byte[][] xOutput, int xOutputOffset, int AOutputCapacity)
	{
		int totalBytesOutput;
		int bytesOutput;
		int bytesOutputToPass;
		int chunkSize;
		int left;
		int total;
		totalBytesOutput = estimatedOutputSize(AInputSize, true);
		if (AOutputCapacity != 0)
		{
			if (totalBytesOutput > AOutputCapacity)
			{
				throw new EElSymmetricCryptoError("Output buffer too small");
			}
			initializeEncryption();
			// bytesOutput is an absolute index into the output array, so the count returned at the
			// end is taken relative to xOutputOffset.
			bytesOutput = xOutputOffset;
			total = AInputSize;
			left = total;
			while (left > 0)
			{
				chunkSize = (int) SBUtils.min((long) ENCRYPT_CHUNK_SIZE, (long) left);
				bytesOutputToPass = encryptUpdate(AInput, AInputOffset, chunkSize, xOutput, bytesOutput, AOutputCapacity);
				AInputOffset += chunkSize;
				bytesOutput += bytesOutputToPass;
				left -= chunkSize;
				// Shrinking the capacity keeps each later slice and the final block inside the
				// space the caller granted; for example, a capacity of 48 with a first slice that
				// writes 32 bytes leaves 16 for what follows.
				AOutputCapacity -= bytesOutputToPass;
				// Progress is reported as (total, bytes consumed); a false answer aborts with an
				// exception and leaves the context initialized but unfinished.
				if (!doProgress(total, total - left))
				{
					throw new EElSymmetricCryptoError("Operation interrupted by user");
				}
				
			}
			
			bytesOutputToPass = finalizeEncryption(xOutput, bytesOutput, AOutputCapacity);
			bytesOutput += bytesOutputToPass;
			totalBytesOutput = bytesOutput - xOutputOffset;
		}
		return totalBytesOutput;
	}
	
	/**
	 * Flushes the last block. The provider writes into a scratch buffer of AOutputCapacity bytes,
	 * and the bytes are copied into xOutput at the offset only when the holder already has a
	 * non-empty array; with an empty holder, only the size comes back.
	 */
	public int finalizeEncryption(byte[][] xOutput, int xOutputOffset, int AOutputCapacity)
	{
		byte[][] tempBuf = {new byte[0]};
		
		SBUtils.setLength(tempBuf, AOutputCapacity);
		int[] outputSize = {AOutputCapacity};
		getSuitableCryptoProvider().encryptFinal(FContext, tempBuf, 0,
			outputSize, null, new TSBProgressFunc(), null);
		int result = outputSize[0];
		int outputLen = (xOutput[0] != null ? xOutput[0].length : 0);
		if (outputLen > 0)
		{
			SBUtils.sbMove(tempBuf[0], 0, xOutput[0], xOutputOffset, result);
		}
		return result;
	}
	
	/**
	 * Allocating form: the caller names the capacity and gets back an array trimmed to what was
	 * written.
	 */
	public byte[] finalizeEncryption(int AOutputCapacity)
	{
		byte[][] result = {new byte[0]};
		
		SBUtils.setLength(result, AOutputCapacity);
		int outputSize = finalizeEncryption(result, 0, AOutputCapacity);
		SBUtils.setLength(result, outputSize);
		return result[0];
	}
	
	/**
	 * Encrypts one AEAD message for mode ordinals 5, 6 or 7. The predicted size is the input
	 * length plus the tag, so 100 bytes with a 16-byte tag give 116; capacity 0 returns that
	 * figure without touching the context. Otherwise ordinal 6 first records the AAD and payload
	 * sizes so they reach the provider as parameters. A context is then initialized, the AAD is
	 * fed through encryptUpdate, the associated-data property is cleared, and the payload is
	 * encrypted and finalized into xOutput.
	 */
	public int encryptAEAD(byte[] AAAD, int AAADOffset, int AAADSize,
		byte[] AInput, int AInputOffset, int AInputSize, byte[][] xOutput, int xOutputOffset,
		int AOutputCapacity)
	{
		int result;
		int bytesOutput;
		int bytesOutputToPass;
		int chunkSize;
		int total;
		byte[][] tempBuf = {new byte[0]};
		
		// Mode ordinals 5, 6 and 7 are accepted here, the same as in decryptAEAD.
		if (!(6 == FMode.fpcOrdinal() || 5 == FMode.fpcOrdinal() || 7 == FMode.fpcOrdinal()))
		{
			throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
		}
		
		result = AInputSize + FTagSize;
		if (AOutputCapacity != 0)
		{
			if (result > AOutputCapacity)
			{
				throw new EElSymmetricCryptoError("Output buffer too small");
			}
			if (6 == FMode.fpcOrdinal())
			{
				setAssociatedDataSize(AAADSize);
				setPayloadSize(AInputSize);
			}
			
			initializeEncryption();
			// Progress counts AAD and payload together, so the handler sees one running total
			// across both loops.
			total = AAADSize + AInputSize;
			if (AAADSize > 0)
			{
				// Output from the AAD slices is not kept: it goes to a one-byte scratch array that
				// is dropped afterwards.
				SBUtils.setLength(tempBuf, 1);
				// every chunk is given the scratch buffer's full capacity of one byte
				bytesOutput = 1;
				while (AAADSize > 0)
				{
					chunkSize = (int) SBUtils.min((long) ENCRYPT_AEAD_CHUNK_SIZE, (long) AAADSize);
					bytesOutput = encryptUpdate(AAAD, AAADOffset, chunkSize, tempBuf, 0, 1);
					AAADOffset += chunkSize;
					AAADSize -= chunkSize;
					if (!doProgress(total, total - AAADSize))
					{
						throw new EElSymmetricCryptoError("Operation interrupted by user");
					}
					
				}
				
			}
			
			// Clears the context's associated-data property before the plaintext is fed; this runs
			// even when the AAD was empty.
			setAssociatedData(false);
			bytesOutput = xOutputOffset;
			while (AInputSize > 0)
			{
				chunkSize = (int) SBUtils.min((long) ENCRYPT_AEAD_CHUNK_SIZE, (long) AInputSize);
				bytesOutputToPass = encryptUpdate(AInput, AInputOffset, chunkSize, xOutput, bytesOutput, AOutputCapacity);
				AInputOffset += chunkSize;
				bytesOutput += bytesOutputToPass;
				AInputSize -= chunkSize;
				AOutputCapacity -= bytesOutputToPass;
				if (!doProgress(total, total - AInputSize))
				{
					throw new EElSymmetricCryptoError("Operation interrupted by user");
				}
				
			}
			
			// The finalize call gets the capacity still left after the payload slices.
			bytesOutputToPass = finalizeEncryption(xOutput, bytesOutput, AOutputCapacity);
			bytesOutput += bytesOutputToPass;
			result = bytesOutput - xOutputOffset;
		}
		return result;
	}
	
	/**
	 * Encrypts a Java InputStream into an OutputStream, reading up to 16384 bytes at a time until
	 * read returns zero or less. bytesLeft starts at Integer.MAX_VALUE, and since each step
	 * subtracts from it what it adds to totalBytesRead, every progress report shows that value as
	 * the total. Only the last report gives the real byte count as both total and done.
	 */
	public final void encrypt(InputStream s, OutputStream d) throws IOException
	{
		byte[][] xInput = {new byte[0]};
		byte[][] xOutput = {new byte[0]};
		byte[][] xBytes = {new byte[0]};
		
		int toWrite;
		long bytesRead;
		long totalBytesRead;
		long bytesLeft;
		
		SBUtils.setLength(xInput, 16384);
		
		SBUtils.setLength(xOutput, 16384);
		
		SBUtils.setLength(xBytes, 16384, false);
		
		initializeEncryption();
		bytesLeft = Integer.MAX_VALUE;
		totalBytesRead = 0;
		if (!doProgress(bytesLeft, totalBytesRead))
		{
			throw new EElSymmetricCryptoError("Operation interrupted by user");
		}
		
		while (bytesLeft > 0)
		{
			// Reads land in xBytes and are copied into xInput before each update.
			bytesRead = s.read(xBytes[0], 0,
					(int) SBUtils.min((long) 16384, (long) bytesLeft));
			if (bytesRead > 0)
			{
				SBUtils.sbMove(xBytes[0], 0, xInput[0], 0, (int) bytesRead, false);
				bytesLeft -= bytesRead;
				// Each update gets 16384 bytes of output room, equal to the largest read.
				toWrite = encryptUpdate(xInput[0], 0, (int) bytesRead, xOutput, 0, 16384);
				// Only the first toWrite bytes of the converted output array are written.
				d.write(SBUtils.byteArrayToJByteArray(xOutput[0]), 0, toWrite);
				totalBytesRead += bytesRead;
				if (!doProgress(bytesLeft + totalBytesRead, totalBytesRead))
				{
					throw new EElSymmetricCryptoError("Operation interrupted by user");
				}
				
			}
			else
			{
				break;
			}
		}
		
		// The tail is flushed into the same 16384-byte buffer and written only when it is
		// non-empty.
		toWrite = finalizeEncryption(xOutput, 0, 16384);
		if (toWrite > 0)
		{
			d.write(SBUtils.byteArrayToJByteArray(xOutput[0]), 0, toWrite);
		}
		
		if (!doProgress(totalBytesRead, totalBytesRead))
		{
			throw new EElSymmetricCryptoError("Operation interrupted by user");
		}
	}
	
	/**
	 * TElStream variant: the amount to encrypt is the stream's length minus its current position,
	 * so progress totals are real from the start. It reads straight into xInput without a second
	 * buffer.
	 */
	public final void encrypt(TElStream s, TElStream d)
	{
		byte[][] xInput = {new byte[0]};
		byte[][] xOutput = {new byte[0]};
		
		int toWrite;
		long bytesRead;
		long totalBytesRead;
		long bytesLeft;
		
		bytesLeft = s.getLength() - s.getPosition();
		
		SBUtils.setLength(xInput, 16384);
		
		SBUtils.setLength(xOutput, 16384);
		
		initializeEncryption();
		totalBytesRead = 0;
		if (!doProgress(bytesLeft + totalBytesRead, totalBytesRead))
		{
			throw new EElSymmetricCryptoError("Operation interrupted by user");
		}
		
		while (bytesLeft > 0)
		{
			bytesRead = s.read(xInput[0], 0, (int) SBUtils.min((long) 16384, (long) bytesLeft));
			// bytesLeft drops by whatever read returned, and the loop ends once it reaches zero.
			bytesLeft -= bytesRead;
			toWrite = encryptUpdate(xInput[0], 0, (int) bytesRead, xOutput, 0, 16384);
			d.write(xOutput[0], 0, toWrite);
			totalBytesRead += bytesRead;
			if (!doProgress(bytesLeft + totalBytesRead, totalBytesRead))
			{
				throw new EElSymmetricCryptoError("Operation interrupted by user");
			}
			
		}
		
		toWrite = finalizeEncryption(xOutput, 0, 16384);
		if (toWrite > 0)
		{
			d.write(xOutput[0], 0, toWrite);
		}
		
		if (!doProgress(totalBytesRead, totalBytesRead))
		{
			throw new EElSymmetricCryptoError("Operation interrupted by user");
		}
	}
	
	/**
	 * Decrypts one AEAD message, mirroring encryptAEAD. The predicted size is the input minus the
	 * tag, so 116 bytes with a 16-byte tag give 100, and capacity 0 returns that without
	 * initializing. For ordinal 6 the payload size recorded is the full input length, tag
	 * included, since AInputSize is passed on unchanged.
	 */
	public int decryptAEAD(byte[] AAAD, int AAADOffset, int AAADSize,
		byte[] AInput, int AInputOffset, int AInputSize, byte[][] xOutput, int xOutputOffset,
		int AOutputCapacity)
	{
		int result;
		int bytesOutput;
		int bytesOutputToPass;
		int chunkSize;
		int total;
		byte[][] tempBuf = {new byte[0]};
		
		if (!(6 == FMode.fpcOrdinal() || 5 == FMode.fpcOrdinal() || 7 == FMode.fpcOrdinal()))
		{
			throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
		}
		
		result = AInputSize - FTagSize;
		if (AOutputCapacity != 0)
		{
			if (result > AOutputCapacity)
			{
				throw new EElSymmetricCryptoError("Output buffer too small");
			}
			if (6 == FMode.fpcOrdinal())
			{
				setAssociatedDataSize(AAADSize);
				setPayloadSize(AInputSize);
			}
			
			initializeDecryption();
			total = AAADSize + AInputSize;
			if (AAADSize > 0)
			{
				// As in encryptAEAD, output from the AAD slices goes to a discarded one-byte
				// scratch array.
				SBUtils.setLength(tempBuf, 1);
				// every chunk is given the scratch buffer's full capacity of one byte
				bytesOutput = 1;
				while (AAADSize > 0)
				{
					chunkSize = (int) SBUtils.min((long) DECRYPT_AEAD_CHUNK_SIZE, (long) AAADSize);
					bytesOutput = decryptUpdate(AAAD, AAADOffset, chunkSize, tempBuf, 0, 1);
					AAADOffset += chunkSize;
					AAADSize -= chunkSize;
					if (!doProgress(total, total - AAADSize))
					{
						throw new EElSymmetricCryptoError("Operation interrupted by user");
					}
					
				}
				
			}
			
			// Clears the associated-data property before the ciphertext slices follow, also when
			// the AAD was empty.
			setAssociatedData(false);
			bytesOutput = xOutputOffset;
			while (AInputSize > 0)
			{
				chunkSize = (int) SBUtils.min((long) DECRYPT_AEAD_CHUNK_SIZE, (long) AInputSize);
				bytesOutputToPass = decryptUpdate(AInput, AInputOffset, chunkSize, xOutput, bytesOutput, AOutputCapacity);
				AInputOffset += chunkSize;
				bytesOutput += bytesOutputToPass;
				AInputSize -= chunkSize;
				AOutputCapacity -= bytesOutputToPass;
				if (!doProgress(total, total - AInputSize))
				{
					throw new EElSymmetricCryptoError("Operation interrupted by user");
				}
				
			}
			
			// Finalization writes after the last plaintext byte, within the capacity left over.
			bytesOutputToPass = finalizeDecryption(xOutput, bytesOutput, AOutputCapacity);
			bytesOutput += bytesOutputToPass;
			result = bytesOutput - xOutputOffset;
		}
		return result;
	}
	
	/**
	 * Decryption counterpart of initializeEncryption: it releases any previous context, requires
	 * key material, builds the same parameter list from the same fields, and calls decryptInit, by
	 * OID when one is set. Padding and CTR byte order are then applied from the fields, as for
	 * encryption.
	 */
	public void initializeDecryption()
	{
		if ((FContext != null) && FContext.getCryptoProvider() != null)
		{
			TElCustomCryptoProvider provider = FContext.getCryptoProvider();
			TElCustomCryptoContext[] contexts = {FContext};
			provider.releaseCryptoContext(contexts);
			FContext = contexts[0];
		}
		
		if (FKeyMaterial == null)
		{
			throw new EElSymmetricCryptoError("Key material is not set");
		}
		
		TElCPParameters p = new TElCPParameters();
		try
		{
			if (6 == FMode.fpcOrdinal() || 5 == FMode.fpcOrdinal() || 7 == FMode.fpcOrdinal())
			{
				p.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_NONCE), FNonce,
					(byte) 0);
				p.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_TAG_SIZE),
					SBCryptoProvUtils.getBufferFromInteger(FTagSize), (byte) 0);
				
				if (6 == FMode.fpcOrdinal())
				{
					p.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE),
						SBCryptoProvUtils.getBufferFromInteger(FAssociatedDataSize), (byte) 0);
					p.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CCM_PAYLOAD_SIZE),
						SBCryptoProvUtils.getBufferFromInteger(FPayloadSize), (byte) 0);
				}
			}
			
			if (this instanceof TElRC4SymmetricCrypto)
			{
				if (((TElRC4SymmetricCrypto) this).getSkipKeystreamBytes() > 0)
				{
					p.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_SKIP_KEYSTREAM_BYTES),
						SBCryptoProvUtils.getBufferFromInteger(((TElRC4SymmetricCrypto) this).getSkipKeystreamBytes()),
						(byte) 0);
				}
			}
			
			if (FMACAlgorithm != 32767)
			{
				p.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_MACALGORITHM),
					SBCryptoProvUtils.getBufferFromInteger(FMACAlgorithm), (byte) 0);
			}
			
			if (((FAlgOID != null) ? FAlgOID.length : 0) != 0)
			{
				FContext = getSuitableCryptoProvider().decryptInit(FAlgOID,
					SBUtils.emptyArray(), SBSymmetricCrypto.convertSymmetricCryptoMode(FMode),
					FKeyMaterial.FCryptoKey, p, new TSBProgressFunc(), null);
					
			}
			else
			{
				FContext = getSuitableCryptoProvider().decryptInit(FAlgID,
					SBSymmetricCrypto.convertSymmetricCryptoMode(FMode),
					FKeyMaterial.FCryptoKey, p, new TSBProgressFunc(), null);
					
			}
		}
		finally
		{
			SBUtils.freeAndNil(new Object[]{p});
		}
		
		FContext.setPadding(SBSymmetricCrypto.convertSymmetricCipherPadding(FPadding));
		FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CTR_LITTLE_ENDIAN),
			SBCryptoProvUtils.getBufferFromBool(FCTRLittleEndian));
	}
	
	/**
	 * Feeds one slice to the provider's decryptUpdate; the capacity array comes back holding the
	 * number of bytes written.
	 */
	public final int decryptUpdate(byte[] AInput, int AInputOffset, int AInputSize,
		byte[][] xOutput, int xOutputOffset, int AOutputCapacity)
	{
		int[] result = {AOutputCapacity};
		getSuitableCryptoProvider().decryptUpdate(FContext, AInput, AInputOffset, AInputSize,
			xOutput, xOutputOffset, result, null, new TSBProgressFunc(), null);
			
		return result[0];
	}
	
	/**
	 * Allocating form: reserves the capacity, decrypts into it and trims to the bytes written.
	 */
	public final byte[] decryptUpdate(byte[] AInput, int AInputOffset, int AInputSize,
		int AOutputCapacity)
	{
		byte[][] result = {new byte[0]};
		
		SBUtils.setLength(result, AOutputCapacity);
		int outputSize = decryptUpdate(AInput, AInputOffset, AInputSize,
				result, 0, AOutputCapacity);
		SBUtils.setLength(result, outputSize);
		return result[0];
	}
	
	/**
	 * Decrypts a whole buffer in a single update, without slicing or progress callbacks.
	 * estimatedOutputSize gives the input length here (or throws for an unknown padding), so the
	 * capacity must be at least AInputSize, and capacity 0 returns that length with no work done.
	 * The update's byte count advances the output offset and reduces the capacity passed to
	 * finalizeDecryption, and the sum of both counts is returned.
	 */
	public final int decrypt(byte[] AInput, int AInputOffset, int AInputSize,
		byte[][] xOutput, int xOutputOffset, int AOutputCapacity)
	{
		int totalBytesOutput;
		int bytesOutput;
		int bytesOutputToPass;
		totalBytesOutput = estimatedOutputSize(AInputSize, false);
		if (AOutputCapacity != 0)
		{
			if (totalBytesOutput > AOutputCapacity)
			{
				throw new EElSymmetricCryptoError("Output buffer too small");
			}
			
			initializeDecryption();
			bytesOutputToPass = decryptUpdate(AInput, AInputOffset, AInputSize, xOutput, xOutputOffset, AOutputCapacity);
			bytesOutput = bytesOutputToPass;
			// For example, capacity 48 at offset 0 with an update that writes 32 bytes leaves
			// finalization 16 bytes starting at index 32.
			bytesOutputToPass = finalizeDecryption(xOutput, xOutputOffset + bytesOutputToPass, AOutputCapacity - bytesOutputToPass);
			bytesOutput += bytesOutputToPass;
			totalBytesOutput = bytesOutput;
		}
		return totalBytesOutput;
	}
	
	/**
	 * Decrypts from an InputStream. ABytesToRead limits how much is read; when it is 0, bytesLeft
	 * starts at Integer.MAX_VALUE and reading continues until the stream returns no data.
	 * Otherwise it follows the same loop as the stream encrypt, then flushes the tail.
	 */
	public final void decrypt(InputStream s, OutputStream d, int ABytesToRead)
		throws IOException
	{
		byte[][] xInput = {new byte[0]};
		byte[][] xOutput = {new byte[0]};
		byte[][] xBytes = {new byte[0]};
		
		int bytesWritten;
		long bytesRead;
		long totalBytesRead;
		long bytesLeft;
		
		if (ABytesToRead != 0)
		{
			bytesLeft = ABytesToRead;
		}
		else
		{
			bytesLeft = Integer.MAX_VALUE;
		}
		
		SBUtils.setLength(xInput, 16384);
		
		SBUtils.setLength(xOutput, 16384);
		
		SBUtils.setLength(xBytes, 16384, false);
		
		initializeDecryption();
		totalBytesRead = 0;
		if (!doProgress(bytesLeft + totalBytesRead, totalBytesRead))
		{
			throw new EElSymmetricCryptoError("Operation interrupted by user");
		}
		
		while (bytesLeft > 0)
		{
			bytesRead = s.read(xBytes[0], 0,
					(int) SBUtils.min((long) 16384, (long) bytesLeft));
			if (bytesRead > 0)
			{
				SBUtils.sbMove(xBytes[0], 0, xInput[0], 0, (int) bytesRead, false);
				bytesLeft -= bytesRead;
				bytesWritten = decryptUpdate(xInput[0], 0, (int) bytesRead, xOutput, 0, 16384);
				d.write(SBUtils.byteArrayToJByteArray(xOutput[0]), 0, bytesWritten);
				totalBytesRead += bytesRead;
				if (!doProgress(bytesLeft + totalBytesRead, totalBytesRead))
				{
					throw new EElSymmetricCryptoError("Operation interrupted by user");
				}
				
			}
			else
			{
				break;
			}
		}
		
		bytesWritten = finalizeDecryption(xOutput, 0, 16384);
		if (bytesWritten > 0)
		{
			d.write(SBUtils.byteArrayToJByteArray(xOutput[0]), 0, bytesWritten);
		}
		
		if (!doProgress(totalBytesRead, totalBytesRead))
		{
			throw new EElSymmetricCryptoError("Operation interrupted by user");
		}
	}
	
	/**
	 * TElStream variant: the amount read is the smaller of ABytesToRead and what remains after the
	 * current position, or just the remainder when ABytesToRead is 0. For example, length 1000,
	 * position 200 and ABytesToRead 500 give 500; with ABytesToRead 0 they give 800.
	 */
	public final void decrypt(TElStream s, TElStream d, int ABytesToRead)
	{
		byte[][] xInput = {new byte[0]};
		byte[][] xOutput = {new byte[0]};
		
		int bytesWritten;
		long bytesRead;
		long totalBytesRead;
		long bytesLeft;
		
		if (ABytesToRead != 0)
		{
			bytesLeft = SBUtils.min(ABytesToRead, s.getLength() - s.getPosition());
		}
		else
		{
			bytesLeft = s.getLength() - s.getPosition();
		}
		
		SBUtils.setLength(xInput, 16384);
		
		SBUtils.setLength(xOutput, 16384);
		
		initializeDecryption();
		totalBytesRead = 0;
		if (!doProgress(bytesLeft + totalBytesRead, totalBytesRead))
		{
			throw new EElSymmetricCryptoError("Operation interrupted by user");
		}
		
		while (bytesLeft > 0)
		{
			bytesRead = s.read(xInput[0], 0, (int) SBUtils.min((long) 16384, (long) bytesLeft));
			bytesLeft -= bytesRead;
			bytesWritten = decryptUpdate(xInput[0], 0, (int) bytesRead, xOutput, 0, 16384);
			d.write(xOutput[0], 0, bytesWritten);
			totalBytesRead += bytesRead;
			if (!doProgress(bytesLeft + totalBytesRead, totalBytesRead))
			{
				throw new EElSymmetricCryptoError("Operation interrupted by user");
			}
			
		}
		
		bytesWritten = finalizeDecryption(xOutput, 0, 16384);
		if (bytesWritten > 0)
		{
			d.write(xOutput[0], 0, bytesWritten);
		}
		
		if (!doProgress(totalBytesRead, totalBytesRead))
		{
			throw new EElSymmetricCryptoError("Operation interrupted by user");
		}
	}
	
	/**
	 * Counterpart of finalizeEncryption: the provider's decryptFinal writes into a scratch buffer
	 * of the given capacity, and the bytes are copied into xOutput at the offset only when the
	 * holder's array is non-empty.
	 */
	public int finalizeDecryption(byte[][] xOutput, int xOutputOffset, int AOutputCapacity)
	{
		byte[][] tempBuf = {new byte[0]};
		
		SBUtils.setLength(tempBuf, AOutputCapacity);
		int[] outputSize = {AOutputCapacity};
		getSuitableCryptoProvider().decryptFinal(FContext, tempBuf, 0,
			outputSize, null, new TSBProgressFunc(), null);
		int result = outputSize[0];
		int outputLen = (xOutput[0] != null ? xOutput[0].length : 0);
		if (outputLen > 0)
		{
			SBUtils.sbMove(tempBuf[0], 0, xOutput[0], xOutputOffset, result);
		}
		return result;
	}
	
	/**
	 * Allocating form that trims the result to the bytes finalization produced.
	 */
	public byte[] finalizeDecryption(int AOutputCapacity)
	{
		byte[][] result = {new byte[0]};
		
		SBUtils.setLength(result, AOutputCapacity);
		int outputSize = finalizeDecryption(result, 0, AOutputCapacity);
		SBUtils.setLength(result, outputSize);
		return result[0];
	}
	
	/**
	 * Sizes its own result: the second call gets exactly the room the first reported, and the
	 * result is then trimmed to what was written.
	 */
	public final byte[] encryptUpdate(byte[] AInput, int AInputOffset, int AInputSize)
	{
		byte[][] result = {new byte[0]};
		
		SBUtils.setLength(result, 0);
		// a call with zero capacity only reports the required output size
		int outputSize = encryptUpdate(AInput, AInputOffset, AInputSize, result, 0, 0);
		SBUtils.setLength(result, outputSize);
		outputSize = encryptUpdate(AInput, AInputOffset, AInputSize, result, 0, outputSize);
		SBUtils.setLength(result, outputSize);
		return result[0];
	}
	
	/**
	 * Decryption twin of the self-sizing encryptUpdate.
	 */
	public final byte[] decryptUpdate(byte[] AInput, int AInputOffset, int AInputSize)
	{
		byte[][] result = {new byte[0]};
		
		SBUtils.setLength(result, 0);
		// a call with zero capacity only reports the required output size
		int outputSize = decryptUpdate(AInput, AInputOffset, AInputSize, result, 0, 0);
		SBUtils.setLength(result, outputSize);
		outputSize = decryptUpdate(AInput, AInputOffset, AInputSize, result, 0, outputSize);
		SBUtils.setLength(result, outputSize);
		return result[0];
	}
	
	/**
	 * Two-pass finalization: a first call with an empty holder returns only the needed size, and a
	 * second fills an array of that size. A negative count from either call becomes an
	 * EElSymmetricCryptoError instead of being used as a length.
	 */
	public final byte[] finalizeEncryption()
	{
		byte[][] result = {new byte[0]};
		
		SBUtils.setLength(result, 0);
		int outputSize = finalizeEncryption(result, 0, 0);
		if (outputSize < 0)
		{
			throw new EElSymmetricCryptoError("Encryption/Decryption failed");
		}
		SBUtils.setLength(result, outputSize);
		outputSize = finalizeEncryption(result, 0, outputSize);
		if (outputSize < 0)
		{
			throw new EElSymmetricCryptoError("Encryption/Decryption failed");
		}
		SBUtils.setLength(result, outputSize);
		return result[0];
	}
	
	/**
	 * Decryption mirror of the no-argument finalizeEncryption, with the same negative-count check.
	 */
	public final byte[] finalizeDecryption()
	{
		byte[][] result = {new byte[0]};
		
		SBUtils.setLength(result, 0);
		int outputSize = finalizeDecryption(result, 0, 0);
		if (outputSize < 0)
		{
			throw new EElSymmetricCryptoError("Encryption/Decryption failed");
		}
		SBUtils.setLength(result, outputSize);
		outputSize = finalizeDecryption(result, 0, outputSize);
		if (outputSize < 0)
		{
			throw new EElSymmetricCryptoError("Encryption/Decryption failed");
		}
		SBUtils.setLength(result, outputSize);
		return result[0];
	}
	
	/**
	 * Fills lengths with the algorithm's default key size and block size from provider properties,
	 * each parsed with 0 as the default argument. With no provider, it asks the default manager
	 * for one suited to alg_id with mode 0.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(
		Class<? extends TElSymmetricCrypto> classType, int alg_id, TElSymmetricKeyAndBlockLengths lengths,
		TElCustomCryptoProvider provider)
	{
		if (provider == null)
		{
			provider = SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider(alg_id, 0);
		}
		
		lengths.KeyLen = SBCryptoProvUtils.getIntegerPropFromBuffer(provider.getAlgorithmProperty(alg_id, 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)), 0);
		lengths.BlockLen = SBCryptoProvUtils.getIntegerPropFromBuffer(provider.getAlgorithmProperty(alg_id, 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)), 0);
	}
	
	/**
	 * Dispatches to the method above through a procedure variable, in the same way as the create
	 * methods.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> classType, int alg_id,
		TElSymmetricKeyAndBlockLengths lengths, TElCustomCryptoProvider provider)
	{
		GetDefaultLengthsIntProc proc1 = new GetDefaultLengthsIntProc(classType,
				"getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", new Class[]{Class.class,
					int.class, TElSymmetricKeyAndBlockLengths.class,
					TElCustomCryptoProvider.class});
		GetDefaultLengthsIntProc proc2 = new GetDefaultLengthsIntProc();
		proc1.fpcDeepCopy(proc2);
		proc2.invoke(alg_id, lengths, provider);
	}
	
	/**
	 * Manager variant: the provider is chosen from the given provider, then the given manager,
	 * then the default manager.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(
		Class<? extends TElSymmetricCrypto> classType, int alg_id, TElSymmetricKeyAndBlockLengths lengths,
		TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		if (provider == null)
		{
			if (manager == null)
			{
				manager = SBCryptoProvManager.defaultCryptoProviderManager();
			}
			provider = manager.getSuitableProvider(alg_id, 0);
		}
		
		lengths.KeyLen = SBCryptoProvUtils.getIntegerPropFromBuffer(provider.getAlgorithmProperty(alg_id, 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)), 0);
		lengths.BlockLen = SBCryptoProvUtils.getIntegerPropFromBuffer(provider.getAlgorithmProperty(alg_id, 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)), 0);
	}
	
	/**
	 * Dispatcher for the manager variant of the numeric-id lookup.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> classType, int alg_id,
		TElSymmetricKeyAndBlockLengths lengths, TElCustomCryptoProviderManager manager,
		TElCustomCryptoProvider provider)
	{
		GetDefaultLengthsIntManagerProc proc1 = new GetDefaultLengthsIntManagerProc(classType,
				"getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", new Class[]{Class.class,
					int.class, TElSymmetricKeyAndBlockLengths.class,
					TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});
		GetDefaultLengthsIntManagerProc proc2 = new GetDefaultLengthsIntManagerProc();
		proc1.fpcDeepCopy(proc2);
		proc2.invoke(alg_id, lengths, manager, provider);
	}
	
	/**
	 * OID variant; an empty second byte array goes with the OID into both the provider lookup and
	 * the property queries.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(
		Class<? extends TElSymmetricCrypto> classType, byte[] alg_oid, TElSymmetricKeyAndBlockLengths lengths,
		TElCustomCryptoProvider provider)
	{
		if (provider == null)
		{
			provider = SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider(alg_oid,
				SBUtils.emptyArray(), 0);
		}
		
		lengths.KeyLen = SBCryptoProvUtils.getIntegerPropFromBuffer(provider.getAlgorithmProperty(alg_oid, SBUtils.emptyArray(), 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)), 0);
		lengths.BlockLen = SBCryptoProvUtils.getIntegerPropFromBuffer(provider.getAlgorithmProperty(alg_oid, SBUtils.emptyArray(), 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)), 0);
	}
	
	/**
	 * Dispatcher for the OID form; Class.forName("[B") names the byte[] parameter.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> classType, byte[] alg_oid,
		TElSymmetricKeyAndBlockLengths lengths, TElCustomCryptoProvider provider)
		throws ClassNotFoundException
	{
		GetDefaultLengthsBytesProc proc1 = new GetDefaultLengthsBytesProc(classType,
				"getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", new Class[]{Class.class,
					Class.forName("[B"), TElSymmetricKeyAndBlockLengths.class,
					TElCustomCryptoProvider.class});
		
		GetDefaultLengthsBytesProc proc2 = new GetDefaultLengthsBytesProc();
		proc1.fpcDeepCopy(proc2);
		proc2.invoke(alg_oid, lengths, provider);
	}
	
	/**
	 * OID variant with a manager, using the same provider fallback order.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(
		Class<? extends TElSymmetricCrypto> classType, byte[] alg_oid, TElSymmetricKeyAndBlockLengths lengths,
		TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		if (provider == null)
		{
			if (manager == null)
			{
				manager = SBCryptoProvManager.defaultCryptoProviderManager();
			}
			provider = manager.getSuitableProvider(alg_oid, SBUtils.emptyArray(), 0);
		}
		
		lengths.KeyLen = SBCryptoProvUtils.getIntegerPropFromBuffer(provider.getAlgorithmProperty(alg_oid, SBUtils.emptyArray(), 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)), 0);
		lengths.BlockLen = SBCryptoProvUtils.getIntegerPropFromBuffer(provider.getAlgorithmProperty(alg_oid, SBUtils.emptyArray(), 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)), 0);
	}
	
	/**
	 * Dispatcher for the OID and manager form.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> classType, byte[] alg_oid,
		TElSymmetricKeyAndBlockLengths lengths, TElCustomCryptoProviderManager manager,
		TElCustomCryptoProvider provider) throws ClassNotFoundException
	{
		GetDefaultLengthsBytesManagerProc proc1 = new GetDefaultLengthsBytesManagerProc(classType,
				"getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", new Class[]{Class.class,
					Class.forName("[B"), TElSymmetricKeyAndBlockLengths.class,
					TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});
		GetDefaultLengthsBytesManagerProc proc2 = new GetDefaultLengthsBytesManagerProc();
		proc1.fpcDeepCopy(proc2);
		proc2.invoke(alg_oid, lengths, manager, provider);
	}
	
	/**
	 * Checks support for alg_id with mode 0 on the given provider, or through the default manager
	 * when provider is null.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(
		Class<? extends TElSymmetricCrypto> classType, int alg_id, TElCustomCryptoProvider provider)
	{
		boolean result;
		if (provider != null)
		{
			result = provider.isAlgorithmSupported(alg_id, 0);
		}
		else
		{
			result = SBCryptoProvManager.defaultCryptoProviderManager().isAlgorithmSupported(alg_id, 0);
		}
		return result;
	}
	
	/**
	 * Dispatcher for the numeric-id support check.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> classType, int alg_id,
		TElCustomCryptoProvider provider)
	{
		IsAlgorithmSupportedIntProc proc1 = new IsAlgorithmSupportedIntProc(classType,
				"isAlgorithmSupported__fpcvirtualclassmethod__", new Class[]{Class.class,
					int.class, TElCustomCryptoProvider.class});
		IsAlgorithmSupportedIntProc proc2 = new IsAlgorithmSupportedIntProc();
		proc1.fpcDeepCopy(proc2);
		return proc2.invoke(alg_id, provider);
	}
	
	/**
	 * Manager variant: a given provider answers first, then the given manager, then the default
	 * manager.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(
		Class<? extends TElSymmetricCrypto> classType, int alg_id, TElCustomCryptoProviderManager manager,
		TElCustomCryptoProvider provider)
	{
		boolean result;
		if (provider != null)
		{
			result = provider.isAlgorithmSupported(alg_id, 0);
		}
		else
		{
			result = (manager == null ? SBCryptoProvManager.defaultCryptoProviderManager() : manager).
				isAlgorithmSupported(alg_id, 0);
		}
		return result;
	}
	
	/**
	 * Dispatcher for the numeric-id support check with a manager.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> classType, int alg_id,
		TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		IsAlgorithmSupportedIntManagerProc proc1 = new IsAlgorithmSupportedIntManagerProc(classType,
				"isAlgorithmSupported__fpcvirtualclassmethod__", new Class[]{Class.class,
					int.class, TElCustomCryptoProviderManager.class,
					TElCustomCryptoProvider.class});
		IsAlgorithmSupportedIntManagerProc proc2 = new IsAlgorithmSupportedIntManagerProc();
		proc1.fpcDeepCopy(proc2);
		return proc2.invoke(alg_id, manager, provider);
	}
	
	/**
	 * OID form of the support check, passing an empty second byte array and mode 0.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(
		Class<? extends TElSymmetricCrypto> classType, byte[] alg_oid, TElCustomCryptoProvider provider)
	{
		boolean result;
		if (provider != null)
		{
			result = provider.isAlgorithmSupported(alg_oid, SBUtils.emptyArray(), 0);
				
		}
		else
		{
			result = SBCryptoProvManager.defaultCryptoProviderManager().isAlgorithmSupported(
				alg_oid, SBUtils.emptyArray(), 0);
		}
		return result;
	}
	
	/**
	 * Dispatcher for the OID support check.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> classType, byte[] alg_oid,
		TElCustomCryptoProvider provider) throws ClassNotFoundException
	{
		IsAlgorithmSupportedBytesProc proc1 = new IsAlgorithmSupportedBytesProc(classType,
				"isAlgorithmSupported__fpcvirtualclassmethod__", new Class[]{Class.class,
					Class.forName("[B"), TElCustomCryptoProvider.class});
		
		IsAlgorithmSupportedBytesProc proc2 = new IsAlgorithmSupportedBytesProc();
		proc1.fpcDeepCopy(proc2);
		return proc2.invoke(alg_oid, provider);
	}
	
	/**
	 * OID support check with the same provider, manager and default-manager order.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(
		Class<? extends TElSymmetricCrypto> classType, byte[] alg_oid, TElCustomCryptoProviderManager manager,
		TElCustomCryptoProvider provider)
	{
		boolean result;
		if (provider != null)
		{
			result = provider.isAlgorithmSupported(alg_oid, SBUtils.emptyArray(), 0);
				
		}
		else
		{
			if (manager == null)
			{
				manager = SBCryptoProvManager.defaultCryptoProviderManager();
			}
			result = manager.isAlgorithmSupported(alg_oid, SBUtils.emptyArray(), 0);
		}
		return result;
	}
	
	/**
	 * Dispatcher for the OID support check with a manager.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> classType, byte[] alg_oid,
		TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
		throws ClassNotFoundException
	{
		IsAlgorithmSupportedBytesManagerProc proc1 = new IsAlgorithmSupportedBytesManagerProc(classType,
				"isAlgorithmSupported__fpcvirtualclassmethod__", new Class[]{Class.class,
					Class.forName("[B"), TElCustomCryptoProviderManager.class,
					TElCustomCryptoProvider.class});
		IsAlgorithmSupportedBytesManagerProc proc2 = new IsAlgorithmSupportedBytesManagerProc();
		proc1.fpcDeepCopy(proc2);
		return proc2.invoke(alg_oid, manager, provider);
	}
	
	/**
	 * Chooses the provider for every operation: FCryptoProvider if it is set. Without a manager,
	 * it is the key material's provider, or else the default manager's default. With a manager,
	 * the key material's provider is used only if the manager allows it, otherwise the manager's
	 * default. The answer can change after setKeyMaterial, setCryptoProvider or
	 * setCryptoProviderManager.
	 */
	protected TElCustomCryptoProvider getSuitableCryptoProvider()
	{
		TElCustomCryptoProvider result;
		if (FCryptoProvider == null)
		{
			if (FCryptoProviderManager == null)
			{
				if (FKeyMaterial == null || FKeyMaterial.FProvider == null)
				{
					result = SBCryptoProvManager.defaultCryptoProviderManager().getDefaultCryptoProvider(
						);
				}
				else
				{
					result = FKeyMaterial.FProvider;
				}
			}
			else
			{
				if (FKeyMaterial == null || FKeyMaterial.FProvider == null || !FCryptoProviderManager.isProviderAllowed(
					FKeyMaterial.FProvider))
				{
					result = FCryptoProviderManager.getDefaultCryptoProvider();
				}
				else
				{
					result = FKeyMaterial.FProvider;
				}
			}
		}
		else
		{
			result = FCryptoProvider;
		}
		
		return result;
	}
	
	public int getAlgID()
	{
		return FAlgID;
	}
	
	public TElCustomCryptoProvider getCryptoProvider()
	{
		return FCryptoProvider;
	}
	
	public TElCustomCryptoProviderManager getCryptoProviderManager()
	{
		return FCryptoProviderManager;
	}
	
	/**
	 * Delegates to getNetIsStreamCipher, which subclasses can override.
	 */
	public boolean getIsStreamCipher()
	{
		return getNetIsStreamCipher();
	}
	
	public TElSymmetricKeyMaterial getKeyMaterial()
	{
		return FKeyMaterial;
	}
	
	public int getMACAlgorithm()
	{
		return FMACAlgorithm;
	}
	
	/**
	 * Returns a separate object filled by fpcDeepCopy rather than the field itself.
	 */
	public TSBProgressEvent getOnProgress()
	{
		TSBProgressEvent __result = new TSBProgressEvent();
		FOnProgress.fpcDeepCopy(__result);
		return __result;
	}
	
	/**
	 * Only stored; it affects the next provider lookup and does not replace an existing context.
	 */
	public void setCryptoProvider(TElCustomCryptoProvider newValue)
	{
		FCryptoProvider = newValue;
	}
	
	public void setCryptoProviderManager(TElCustomCryptoProviderManager newValue)
	{
		FCryptoProviderManager = newValue;
	}
	
	/**
	 * Only stored; the key is read when an initialize method next runs, so a context created
	 * earlier keeps the key it was built with.
	 */
	public void setKeyMaterial(TElSymmetricKeyMaterial newValue)
	{
		FKeyMaterial = newValue;
	}
	
	/**
	 * Copies the handler into the existing FOnProgress object through fpcDeepCopy, so the field
	 * keeps its identity.
	 */
	public void setOnProgress(TSBProgressEvent newValue)
	{
		newValue.fpcDeepCopy(FOnProgress);
	}
	
	/**
	 * Releases the live context through its own provider, then releases the OID and nonce arrays
	 * through SBUtils.releaseArrays, and finally runs the base-class cleanup.
	 */
	@Override
	public void Destroy()
	{
		if ((FContext != null) && FContext.getCryptoProvider() != null)
		{
			TElCustomCryptoProvider provider = FContext.getCryptoProvider();
			TElCustomCryptoContext[] contexts = {FContext};
			provider.releaseCryptoContext(contexts);
			FContext = contexts[0];
		}
		
		// The arrays go through one-element holders so releaseArrays can replace them, and the
		// fields take back whatever it leaves.
		byte[][] algOid = {FAlgOID};
		byte[][] nonce = {FNonce};
		SBUtils.releaseArrays(algOid, nonce);
		FAlgOID = algOid[0];
		FNonce = nonce[0];
		super.Destroy();
	}
	
	/**
	 * Predicts output length for the buffer APIs. Stream ciphers and mode ordinals 3 and 4 keep
	 * the input length. Otherwise the block size comes from the context or the provider.
	 * Decryption keeps the length for padding ordinals 0 to 2, and encryption with padding ordinal
	 * 1 or 2 rounds up to the next whole block: 20 bytes with a 16-byte block give 32, and 32 give
	 * 48. Ordinal 0 keeps the length, and any other padding throws.
	 */
	protected final int estimatedOutputSize(int ALength, boolean isEncryption)
	{
		int blockSize;
		int result;
		result = ALength;
		if ((!(getIsStreamCipher())) && 4 != FMode.fpcOrdinal() && 3 != FMode.fpcOrdinal())
		{
			if (FContext == null)
			{
				if (((FAlgOID != null) ? FAlgOID.length : 0) <= 0)
				{
					blockSize = SBCryptoProvUtils.getIntegerPropFromBuffer(getSuitableCryptoProvider().
						getAlgorithmProperty(FAlgID, 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)), 0);
				}
				else
				{
					blockSize = SBCryptoProvUtils.getIntegerPropFromBuffer(getSuitableCryptoProvider().
						getAlgorithmProperty(FAlgOID, SBUtils.emptyArray(), 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)), 0);
				}
			}
			else
			{
				blockSize = FContext.getBlockSize();
			}
			if (!isEncryption)
			{
				if (1 == getPadding().fpcOrdinal() || 2 == getPadding().fpcOrdinal() || 0 == getPadding().fpcOrdinal())
				{
					result = ALength;
				}
				else
				{
					throw new EElSymmetricCryptoError("Internal exception");
				}
			}
			else
			{
				if (1 == getPadding().fpcOrdinal())
				{
					// The amount added is between 1 and blockSize, never 0, so block-aligned input
					// still grows by a full block.
					result = ALength + (blockSize - (ALength % blockSize));
				}
				else
				{
					if (2 == getPadding().fpcOrdinal())
					{
						result = ALength + (blockSize - (ALength % blockSize));
					}
					else
					{
						if (0 == getPadding().fpcOrdinal())
						{
							result = ALength;
						}
						else
						{
							throw new EElSymmetricCryptoError("Internal exception");
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Reports the context's mode once a context exists, otherwise the mode stored at construction.
	 */
	public final TSBSymmetricCryptoMode getMode()
	{
		TSBSymmetricCryptoMode xResult;
		xResult = TSBSymmetricCryptoMode.cmDefault;
		if (FContext == null)
		{
			xResult = FMode;
		}
		else
		{
			xResult = SBSymmetricCrypto.convertSymmetricCryptoMode(FContext.getMode());
		}
		return xResult;
	}
	
	/**
	 * Block size from the live context, or else from the provider's block-size property for the
	 * stored algorithm. Unlike estimatedOutputSize, this query passes the converted mode instead
	 * of 0.
	 */
	public final int getBlockSize()
	{
		int xResult;
		byte[] vValue;
		
		if (FContext == null)
		{
			if (((FAlgOID != null) ? FAlgOID.length : 0) <= 0)
			{
				vValue = getSuitableCryptoProvider().getAlgorithmProperty(FAlgID, SBSymmetricCrypto.convertSymmetricCryptoMode(FMode), TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE));
			}
			else
			{
				vValue = getSuitableCryptoProvider().getAlgorithmProperty(FAlgOID, SBUtils.emptyArray(), SBSymmetricCrypto.convertSymmetricCryptoMode(FMode), TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE));
			}
			xResult = SBCryptoProvUtils.getIntegerPropFromBuffer(vValue, 0);
		}
		else
		{
			xResult = FContext.getBlockSize();
		}
		return xResult;
	}
	
	/**
	 * Key size from the live context, or else from the provider's default-key-size property for
	 * the stored algorithm and converted mode.
	 */
	public final int getKeySize()
	{
		int xResult;
		byte[] vValue;
		
		if (FContext == null)
		{
			if (((FAlgOID != null) ? FAlgOID.length : 0) <= 0)
			{
				vValue = getSuitableCryptoProvider().getAlgorithmProperty(FAlgID, SBSymmetricCrypto.convertSymmetricCryptoMode(FMode), TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE));
			}
			else
			{
				vValue = getSuitableCryptoProvider().getAlgorithmProperty(FAlgOID, SBUtils.emptyArray(), SBSymmetricCrypto.convertSymmetricCryptoMode(FMode), TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE));
			}
			xResult = SBCryptoProvUtils.getIntegerPropFromBuffer(vValue, 0);
		}
		else
		{
			xResult = FContext.getKeySize();
		}
		return xResult;
	}
	
	/**
	 * Returns the context's nonce property once a context exists, otherwise FNonce.
	 */
	public final byte[] getNonce()
	{
		byte[] xResult;
		
		if (FContext == null)
		{
			xResult = FNonce;
		}
		else
		{
			xResult = FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_NONCE), null);
		}
		return xResult;
	}
	
	/**
	 * Stores the result of SBUtils.cloneArray(value) in FNonce for the next initialize call and,
	 * with a live context, passes value itself to that context.
	 */
	public final void setNonce(byte[] value)
	{
		FNonce = SBUtils.cloneArray(value);
		if (FContext != null)
		{
			FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_NONCE), value);
		}
		
	}
	
	/**
	 * With a context, reads the tag-size property, parsed with 0 as the default argument.
	 */
	public final int getTagSize()
	{
		int xResult = 0;
		byte[] vValue;
		
		if (FContext == null)
		{
			xResult = FTagSize;
		}
		else
		{
			vValue = FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_TAG_SIZE), null);
			xResult = SBCryptoProvUtils.getIntegerPropFromBuffer(vValue, xResult);
		}
		return xResult;
	}
	
	/**
	 * Updates the field and, when a context exists, the context as well, so unlike padding the
	 * value survives re-initialization.
	 */
	public final void setTagSize(int value)
	{
		FTagSize = value;
		if (FContext != null)
		{
			FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_TAG_SIZE), SBCryptoProvUtils.getBufferFromInteger(value));
		}
		
	}
	
	/**
	 * Reads the CCM associated-data size from the context when there is one, otherwise from the
	 * field.
	 */
	public final int getAssociatedDataSize()
	{
		int xResult = 0;
		byte[] vValue;
		
		if (FContext == null)
		{
			xResult = FAssociatedDataSize;
		}
		else
		{
			vValue = FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE), null);
			xResult = SBCryptoProvUtils.getIntegerPropFromBuffer(vValue, xResult);
		}
		return xResult;
	}
	
	/**
	 * Written both to the field and to a live context; the AEAD methods call this before
	 * initializing, so the value also enters through the parameter list.
	 */
	public final void setAssociatedDataSize(int value)
	{
		FAssociatedDataSize = value;
		if (FContext != null)
		{
			FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE), SBCryptoProvUtils.getBufferFromInteger(value));
		}
		
	}
	
	public final int getPayloadSize()
	{
		int xResult = 0;
		byte[] vValue;
		
		if (FContext == null)
		{
			xResult = FPayloadSize;
		}
		else
		{
			vValue = FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CCM_PAYLOAD_SIZE), null);
			xResult = SBCryptoProvUtils.getIntegerPropFromBuffer(vValue, xResult);
		}
		return xResult;
	}
	
	/**
	 * Same field-and-context update as the associated-data size; decryptAEAD passes the full
	 * ciphertext length here.
	 */
	public final void setPayloadSize(int value)
	{
		FPayloadSize = value;
		if (FContext != null)
		{
			FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CCM_PAYLOAD_SIZE), SBCryptoProvUtils.getBufferFromInteger(value));
		}
		
	}
	
	/**
	 * Without a context the flag reads false, because it is never stored outside the context.
	 */
	public final boolean getAssociatedData()
	{
		boolean xResult = false;
		byte[] vValue;
		
		if (FContext != null)
		{
			vValue = FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_ASSOCIATED_DATA), null);
			xResult = SBCryptoProvUtils.getBoolFromBuffer(vValue, xResult);
		}
		return xResult;
	}
	
	/**
	 * Does nothing without a context; the AEAD methods call it only after initializing.
	 */
	public final void setAssociatedData(boolean value)
	{
		if (FContext != null)
		{
			FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_ASSOCIATED_DATA), SBCryptoProvUtils.getBufferFromBool(value));
		}
		
	}
	
	/**
	 * Context value when a context exists, otherwise FPadding, which estimatedOutputSize depends
	 * on.
	 */
	public final TSBSymmetricCipherPadding getPadding()
	{
		TSBSymmetricCipherPadding xResult;
		xResult = TSBSymmetricCipherPadding.cpNone;
		if (FContext == null)
		{
			xResult = FPadding;
		}
		else
		{
			xResult = SBSymmetricCrypto.convertSymmetricCipherPadding(FContext.getPadding());
		}
		return xResult;
	}
	
	/**
	 * Writes either the field or the live context, never both, so a value set while a context is
	 * live is not kept for the next initialize call.
	 */
	public final void setPadding(TSBSymmetricCipherPadding value)
	{
		if (FContext == null)
		{
			FPadding = value;
		}
		else
		{
			FContext.setPadding(SBSymmetricCrypto.convertSymmetricCipherPadding(value));
		}
		
	}
	
	public final boolean getCTRLittleEndian()
	{
		boolean xResult = false;
		byte[] vValue;
		
		if (FContext == null)
		{
			xResult = FCTRLittleEndian;
		}
		else
		{
			vValue = FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CTR_LITTLE_ENDIAN), null);
			xResult = SBCryptoProvUtils.getBoolFromBuffer(vValue, xResult);
		}
		return xResult;
	}
	
	/**
	 * Like setPadding, writes only one place, so a value set on a live context is not kept for
	 * re-initialization.
	 */
	public final void setCTRLittleEndian(boolean value)
	{
		if (FContext == null)
		{
			FCTRLittleEndian = value;
		}
		else
		{
			FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_CTR_LITTLE_ENDIAN), SBCryptoProvUtils.getBufferFromBool(value));
		}
		
	}
	
	/**
	 * Typed wrapper around FpcBaseProcVarType for the isAlgorithmSupported dispatch: invoke packs
	 * its arguments into an Object array for invokeObjectFunc and unboxes the Boolean result. The
	 * nested classes below follow the same pattern with their own argument lists and result casts.
	 */
	private static final class IsAlgorithmSupportedIntProc extends FpcBaseProcVarType
	{
		public IsAlgorithmSupportedIntProc()
		{
		}
		
		public IsAlgorithmSupportedIntProc(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}
		
		public IsAlgorithmSupportedIntProc(TMethod method)
		{
			super(method);
		}
		
		public final boolean invoke(int alg_id, TElCustomCryptoProvider provider)
		{
			return (Boolean) invokeObjectFunc(new Object[]{alg_id, provider});
		}
	}
	
	/**
	 * Wrapper for the OID form of the support check.
	 */
	private static final class IsAlgorithmSupportedBytesProc extends FpcBaseProcVarType
	{
		public IsAlgorithmSupportedBytesProc()
		{
		}
		
		public IsAlgorithmSupportedBytesProc(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}
		
		public IsAlgorithmSupportedBytesProc(TMethod method)
		{
			super(method);
		}
		
		public final boolean invoke(byte[] alg_oid, TElCustomCryptoProvider provider)
		{
			return (Boolean) invokeObjectFunc(new Object[]{alg_oid, provider});
		}
	}
	
	/**
	 * Wrapper for getDefaultKeyAndBlockLengths; invoke discards the result because the target
	 * fills the lengths object it is given.
	 */
	private static final class GetDefaultLengthsIntProc extends FpcBaseProcVarType
	{
		public GetDefaultLengthsIntProc()
		{
		}
		
		public GetDefaultLengthsIntProc(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}
		
		public GetDefaultLengthsIntProc(TMethod method)
		{
			super(method);
		}
		
		public final void invoke(int alg_id, TElSymmetricKeyAndBlockLengths lengths, TElCustomCryptoProvider provider)
		{
			invokeObjectFunc(new Object[]{alg_id, lengths, provider});
		}
	}
	
	/**
	 * Wrapper for the OID form of the length lookup.
	 */
	private static final class GetDefaultLengthsBytesProc extends FpcBaseProcVarType
	{
		public GetDefaultLengthsBytesProc()
		{
		}
		
		public GetDefaultLengthsBytesProc(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}
		
		public GetDefaultLengthsBytesProc(TMethod method)
		{
			super(method);
		}
		
		public final void invoke(byte[] alg_oid, TElSymmetricKeyAndBlockLengths lengths, TElCustomCryptoProvider provider)
		{
			invokeObjectFunc(new Object[]{alg_oid, lengths, provider});
		}
	}
	
	/**
	 * Wrapper for the numeric-id support check with a manager.
	 */
	private static final class IsAlgorithmSupportedIntManagerProc extends FpcBaseProcVarType
	{
		public IsAlgorithmSupportedIntManagerProc()
		{
		}
		
		public IsAlgorithmSupportedIntManagerProc(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}
		
		public IsAlgorithmSupportedIntManagerProc(TMethod method)
		{
			super(method);
		}
		
		public final boolean invoke(int alg_id, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
		{
			return (Boolean) invokeObjectFunc(new Object[]{alg_id, manager, provider});
		}
	}
	
	/**
	 * Wrapper for the OID support check with a manager.
	 */
	private static final class IsAlgorithmSupportedBytesManagerProc extends FpcBaseProcVarType
	{
		public IsAlgorithmSupportedBytesManagerProc()
		{
		}
		
		public IsAlgorithmSupportedBytesManagerProc(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}
		
		public IsAlgorithmSupportedBytesManagerProc(TMethod method)
		{
			super(method);
		}
		
		public final boolean invoke(byte[] alg_oid, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
		{
			return (Boolean) invokeObjectFunc(new Object[]{alg_oid, manager, provider});
		}
	}
	
	/**
	 * Wrapper for the numeric-id length lookup with a manager.
	 */
	private static final class GetDefaultLengthsIntManagerProc extends FpcBaseProcVarType
	{
		public GetDefaultLengthsIntManagerProc()
		{
		}
		
		public GetDefaultLengthsIntManagerProc(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}
		
		public GetDefaultLengthsIntManagerProc(TMethod method)
		{
			super(method);
		}
		
		public final void invoke(int alg_id, TElSymmetricKeyAndBlockLengths lengths, TElCustomCryptoProviderManager manager,
			TElCustomCryptoProvider provider)
		{
			invokeObjectFunc(new Object[]{alg_id, lengths, manager, provider});
		}
	}
	
	/**
	 * Wrapper for the OID length lookup with a manager.
	 */
	private static final class GetDefaultLengthsBytesManagerProc extends FpcBaseProcVarType
	{
		public GetDefaultLengthsBytesManagerProc()
		{
		}
		
		public GetDefaultLengthsBytesManagerProc(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}
		
		public GetDefaultLengthsBytesManagerProc(TMethod method)
		{
			super(method);
		}
		
		public final void invoke(byte[] alg_oid, TElSymmetricKeyAndBlockLengths lengths,
			TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
		{
			invokeObjectFunc(new Object[]{alg_oid, lengths, manager, provider});
		}
	}
	
	/**
	 * Wrapper used by the create dispatchers; invoke casts the returned object to
	 * TElSymmetricCrypto.
	 */
	private static final class CreateIntModeProc extends FpcBaseProcVarType
	{
		public CreateIntModeProc()
		{
		}
		
		public CreateIntModeProc(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}
		
		public CreateIntModeProc(TMethod method)
		{
			super(method);
		}
		
		public final TElSymmetricCrypto invoke(int alg_id, TSBSymmetricCryptoMode amode, TElCustomCryptoProvider provider)
		{
			return (TElSymmetricCrypto) invokeObjectFunc(new Object[]{alg_id, amode, provider});
		}
	}
	
	/**
	 * Create wrapper for the OID constructor form.
	 */
	private static final class CreateBytesModeProc extends FpcBaseProcVarType
	{
		public CreateBytesModeProc()
		{
		}
		
		public CreateBytesModeProc(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}
		
		public CreateBytesModeProc(TMethod method)
		{
			super(method);
		}
		
		public final TElSymmetricCrypto invoke(byte[] aoid, TSBSymmetricCryptoMode amode, TElCustomCryptoProvider provider)
		{
			return (TElSymmetricCrypto) invokeObjectFunc(new Object[]{aoid, amode, provider});
		}
	}
	
	/**
	 * Create wrapper for the mode-only form.
	 */
	private static final class CreateModeProc extends FpcBaseProcVarType
	{
		public CreateModeProc()
		{
		}
		
		public CreateModeProc(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}
		
		public CreateModeProc(TMethod method)
		{
			super(method);
		}
		
		public final TElSymmetricCrypto invoke(TSBSymmetricCryptoMode amode, TElCustomCryptoProvider provider)
		{
			return (TElSymmetricCrypto) invokeObjectFunc(new Object[]{amode, provider});
		}
	}
	
	/**
	 * Create wrapper for the numeric-id form with a manager.
	 */
	private static final class CreateIntModeManagerProc extends FpcBaseProcVarType
	{
		public CreateIntModeManagerProc()
		{
		}
		
		public CreateIntModeManagerProc(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}
		
		public CreateIntModeManagerProc(TMethod method)
		{
			super(method);
		}
		
		public final TElSymmetricCrypto invoke(int alg_id, TSBSymmetricCryptoMode amode,
			TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
		{
			return (TElSymmetricCrypto) invokeObjectFunc(new Object[]{alg_id, amode, manager, provider});
		}
	}
	
	/**
	 * Create wrapper for the OID form with a manager.
	 */
	private static final class CreateBytesModeManagerProc extends FpcBaseProcVarType
	{
		public CreateBytesModeManagerProc()
		{
		}
		
		public CreateBytesModeManagerProc(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}
		
		public CreateBytesModeManagerProc(TMethod method)
		{
			super(method);
		}
		
		public final TElSymmetricCrypto invoke(byte[] aoid, TSBSymmetricCryptoMode amode,
			TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
		{
			return (TElSymmetricCrypto) invokeObjectFunc(new Object[]{aoid, amode, manager, provider});
		}
	}
	
	/**
	 * Create wrapper for the mode-only form with a manager.
	 */
	private static final class CreateModeManagerProc extends FpcBaseProcVarType
	{
		public CreateModeManagerProc()
		{
		}
		
		public CreateModeManagerProc(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}
		
		public CreateModeManagerProc(TMethod method)
		{
			super(method);
		}
		
		public final TElSymmetricCrypto invoke(TSBSymmetricCryptoMode amode, TElCustomCryptoProviderManager manager,
			TElCustomCryptoProvider provider)
		{
			return (TElSymmetricCrypto) invokeObjectFunc(new Object[]{amode, manager, provider});
		}
	}
	
	/**
	 * Create wrapper for the form that also takes a MAC algorithm id.
	 */
	private static final class CreateIntIntModeProc extends FpcBaseProcVarType
	{
		public CreateIntIntModeProc()
		{
		}
		
		public CreateIntIntModeProc(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}
		
		public CreateIntIntModeProc(TMethod method)
		{
			super(method);
		}
		
		public final TElSymmetricCrypto invoke(int alg_id, int mac_id, TSBSymmetricCryptoMode amode,
			TElCustomCryptoProvider provider)
		{
			return (TElSymmetricCrypto) invokeObjectFunc(new Object[]{alg_id, mac_id, amode, provider});
		}
	}
	
	/**
	 * Create wrapper for the MAC form with a manager.
	 */
	private static final class CreateIntIntModeManagerProc extends FpcBaseProcVarType
	{
		public CreateIntIntModeManagerProc()
		{
		}
		
		public CreateIntIntModeManagerProc(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}
		
		public CreateIntIntModeManagerProc(TMethod method)
		{
			super(method);
		}
		
		public final TElSymmetricCrypto invoke(int alg_id, int mac_id, TSBSymmetricCryptoMode amode,
			TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
		{
			return (TElSymmetricCrypto) invokeObjectFunc(new Object[]{alg_id, mac_id, amode, manager, provider});
		}
	}
	
}
