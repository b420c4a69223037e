/*
 * Runs ElGamal encryption, decryption, signing and verification through a crypto provider context.
 * Every operation follows the same order: an init method checks the key material, builds
 * parameters that carry the hash algorithm, picks a suitable provider and stores its context in
 * FContext. Update methods then append the provider's output to FSpool. The matching final method
 * appends the last output, writes the whole spool out (verification instead maps a status to a
 * result) and releases the context. Update and final calls therefore need a prior init. The static
 * create methods pick a factory by reflection, and encodeResult/decodeResult pack and unpack an
 * (r, s) pair.
 */
package ObnoRix.Base;

import java.lang.reflect.InvocationTargetException;
import java.security.SignatureException;

import org.freepascal.rtl.FpcBaseProcVarType;

public class TElElGamalPublicKeyCrypto extends TElPublicKeyCrypto
{
	/**
	 * Collects provider output across update calls until the final call. Each init resets it to
	 * empty, so output from an earlier operation never leaks into the next one.
	 */
	protected byte[] FSpool;

	static
	{
		// Runs the empty constant-initialisation hook once, when the class loads.
		fpc_init_typed_consts_helper();
	}

	/**
	 * While FBusy is set the call is ignored without any error, so key material cannot change in
	 * the middle of an operation. Otherwise any material that is not ElGamal key material is
	 * rejected before it is stored.
	 */
	public void setKeyMaterial(TElPublicKeyMaterial material)
	{
		if (!FBusy)
		{
			if (!(material instanceof TElElGamalKeyMaterial))
				throw new EElPublicKeyCryptoError("Invalid key material type");

			FKeyMaterial = material;
		}
	}

	/**
	 * SBUtils.setLength works on a one-element holder, so the field is wrapped and then read back.
	 * The helper may replace the array, so the old reference must not be kept.
	 */
	private void setSpoolLength(int length)
	{
		byte[][] spool = {FSpool};
		SBUtils.setLength(spool, length);
		FSpool = spool[0];
	}

	/**
	 * The provider receives the context through a holder. Whatever it leaves in the holder is
	 * stored back in FContext.
	 */
	private void releaseContext()
	{
		TElCustomCryptoContext[] context = {FContext};
		FContext.getCryptoProvider().releaseCryptoContext(context);
		FContext = context[0];
	}

	/**
	 * Wraps the parameters in a holder because SBUtils.freeAndNil takes its argument that way. The
	 * local variable of the caller is not cleared.
	 */
	private static void freeParameters(TElCPParameters parameters)
	{
		Object[] params = {parameters};
		SBUtils.freeAndNil(params);
	}

	/**
	 * Only checks that key material is present before choosing between attached and detached
	 * signing. The provider is looked up with the same parameters that are later passed to
	 * signInit.
	 */
	protected void signInit(boolean detached)
	{
		if (FKeyMaterial == null)
			throw new EElPublicKeyCryptoError("Bad key material");

		setSpoolLength(0);

		// The parameters only live for the lookup and init call, and the finally block frees them
		// even when either step throws.
		TElCPParameters parameters = new TElCPParameters();

		try
		{
			adjustContextProps(parameters);

			// adjustContextProps must run before this lookup so that the hash algorithm property
			// is in the parameters used to pick the provider.
			FContext = getSuitableCryptoProvider(
				detached ? TSBPublicKeyOperation.pkoSignDetached : TSBPublicKeyOperation.pkoSign,
				29699, parameters).signInit(29699,
				FKeyMaterial.FCryptoKey, detached, parameters,
				new TSBProgressFunc(), null);
		}
		finally
		{
			freeParameters(parameters);
		}
	}

	/**
	 * Uses two passes: a size query, then a real call that writes at the end of the spool. The
	 * spool is then cut back to what was actually written. Example: the spool holds 10 bytes, the
	 * query asks for 64 and the provider writes 40, so the length goes 10 → 74 → 50.
	 */
	protected void signUpdate(byte[] inputBuffer, int offset, int count)
		throws SignatureException {
		
		byte[][] tmpBuf = new byte[][]{new byte[]{}};
		int[] bufSize = {0};

		// first call only queries the required output size
		FContext.getCryptoProvider().signUpdate(FContext, inputBuffer, offset, count,
			tmpBuf, 0, bufSize, null, new TSBProgressFunc(), null);
		
		// A null spool counts as empty, so the first append starts at offset 0.
		int oldLen = (FSpool != null) ? FSpool.length : 0;

		// Grows the spool by the queried size so the real call has room to write at offset oldLen.
		setSpoolLength(oldLen + bufSize[0]);

		byte[][] spool = {FSpool};
		int[] outSize = {bufSize[0]};

		FContext.getCryptoProvider().signUpdate(FContext, inputBuffer, offset, count, spool,
			oldLen, outSize, null, new TSBProgressFunc(), null);
		FSpool = spool[0];

		// Trims any room the provider did not use, so the spool length always equals the bytes
		// actually produced.
		setSpoolLength(oldLen + outSize[0]);
	}
	
	/**
	 * Uses the same two-pass append as the update methods. Only here is the collected spool handed
	 * to writeToOutput; the update calls write nothing out.
	 */
	protected void signFinal()
		throws IllegalAccessException, InvocationTargetException, SignatureException {

		byte[][] tmpBuf = new byte[][]{new byte[]{}};
		int[] bufSize = {0};
		FContext.getCryptoProvider().signFinal(FContext, tmpBuf, 0,
			bufSize, null, new TSBProgressFunc(), null);

		int oldLen = (FSpool != null) ? FSpool.length : 0;

		setSpoolLength(oldLen + bufSize[0]);

		byte[][] spool = {FSpool};
		int[] outSize = {bufSize[0]};

		FContext.getCryptoProvider().signFinal(FContext, spool, oldLen, outSize,
			null, new TSBProgressFunc(), null);
		FSpool = spool[0];

		setSpoolLength(oldLen + outSize[0]);

		// The whole spool is written, from the first update through the final output. A null spool
		// writes zero bytes.
		writeToOutput(FSpool, 0, (FSpool == null) ? 0 : FSpool.length);

		// Released only after the output has been written. If writeToOutput throws, the context is
		// not released here.
		releaseContext();
	}
	
	/**
	 * Encryption needs key material that reports a public key; otherwise it fails with the same
	 * message as for missing material.
	 */
	protected void encryptInit() {
	
		if (FKeyMaterial == null)
			throw new EElPublicKeyCryptoError("Bad key material");
		if (!FKeyMaterial.getPublicKey())
			throw new EElPublicKeyCryptoError("Bad key material");
		
		setSpoolLength(0);

		TElCPParameters parameters = new TElCPParameters();
		
		try
		{
			adjustContextProps(parameters);
			
			FContext = getSuitableCryptoProvider(
				TSBPublicKeyOperation.pkoEncrypt, 29699, parameters).encryptInit(
					29699, 0, FKeyMaterial.FCryptoKey, parameters,
					new TSBProgressFunc(), null);
		}
		finally
		{
			freeParameters(parameters);
		}
	}
	
	/**
	 * Same two-pass spool append as signUpdate, using the provider's encryptUpdate.
	 */
	protected void encryptUpdate(byte[] inputBuffer, int offset, int count) {
		
		byte[][] tmpBuf = new byte[][]{new byte[]{}};
		int[] bufSize = {0};
		FContext.getCryptoProvider().encryptUpdate(FContext, inputBuffer, offset, count,
			tmpBuf, 0, bufSize, null, new TSBProgressFunc(), null);
		
		int oldLen = (FSpool != null) ? FSpool.length : 0;

		setSpoolLength(oldLen + bufSize[0]);

		byte[][] spool = {FSpool};
		int[] outSize = {bufSize[0]};

		FContext.getCryptoProvider().encryptUpdate(FContext, inputBuffer, offset, count, spool,
			oldLen, outSize, null, new TSBProgressFunc(), null);
		FSpool = spool[0];

		setSpoolLength(oldLen + outSize[0]);
	}
	
	/**
	 * Same order as signFinal: append the last output, write the full spool, then release the
	 * context.
	 */
	protected void encryptFinal() {

		byte[][] tmpBuf = new byte[][]{new byte[]{}};
		int[] bufSize = {0};
		FContext.getCryptoProvider().encryptFinal(FContext, tmpBuf, 0,
			bufSize, null, new TSBProgressFunc(), null);

		int oldLen = (FSpool != null) ? FSpool.length : 0;

		setSpoolLength(oldLen + bufSize[0]);

		byte[][] spool = {FSpool};
		int[] outSize = {bufSize[0]};

		FContext.getCryptoProvider().encryptFinal(FContext, spool, oldLen, outSize,
			null, new TSBProgressFunc(), null);
		FSpool = spool[0];

		setSpoolLength(oldLen + outSize[0]);

		writeToOutput(FSpool, 0, (FSpool == null) ? 0 : FSpool.length);

		releaseContext();
	}
	
	/**
	 * Decryption needs key material that reports a secret key, unlike encryption and verification,
	 * which check for a public key.
	 */
	protected void decryptInit() {
	
		if (FKeyMaterial == null)
			throw new EElPublicKeyCryptoError("Bad key material");
		if (!FKeyMaterial.getSecretKey())
			throw new EElPublicKeyCryptoError("Bad key material");
		
		setSpoolLength(0);

		TElCPParameters parameters = new TElCPParameters();
		
		try
		{
			adjustContextProps(parameters);
			
			FContext = getSuitableCryptoProvider(
				TSBPublicKeyOperation.pkoDecrypt, 29699, parameters).decryptInit(
					29699, 0, FKeyMaterial.FCryptoKey, parameters,
					new TSBProgressFunc(), null);
		}
		finally
		{
			freeParameters(parameters);
		}
	}
	
	/**
	 * Same two-pass spool append as signUpdate, using the provider's decryptUpdate.
	 */
	protected void decryptUpdate(byte[] inputBuffer, int offset, int count) {
		
		byte[][] tmpBuf = new byte[][]{new byte[]{}};
		int[] bufSize = {0};
		FContext.getCryptoProvider().decryptUpdate(FContext, inputBuffer, offset, count,
			tmpBuf, 0, bufSize, null, new TSBProgressFunc(), null);

		int oldLen = (FSpool != null) ? FSpool.length : 0;

		setSpoolLength(oldLen + bufSize[0]);

		byte[][] spool = {FSpool};
		int[] outSize = {bufSize[0]};

		FContext.getCryptoProvider().decryptUpdate(FContext, inputBuffer, offset, count, spool,
			oldLen, outSize, null, new TSBProgressFunc(), null);
		FSpool = spool[0];

		setSpoolLength(oldLen + outSize[0]);
	}

	/**
	 * Same order as signFinal: append the last output, write the full spool, then release the
	 * context.
	 */
	protected void decryptFinal() {

		byte[][] tmpBuf = new byte[][]{new byte[]{}};
		int[] bufSize = {0};
		FContext.getCryptoProvider().decryptFinal(FContext, tmpBuf, 0,
			bufSize, null, new TSBProgressFunc(), null);

		int oldLen = (FSpool != null) ? FSpool.length : 0;

		setSpoolLength(oldLen + bufSize[0]);

		byte[][] spool = {FSpool};
		int[] outSize = {bufSize[0]};

		FContext.getCryptoProvider().decryptFinal(FContext, spool, oldLen, outSize,
			null, new TSBProgressFunc(), null);
		FSpool = spool[0];

		setSpoolLength(oldLen + outSize[0]);

		writeToOutput(FSpool, 0, (FSpool == null) ? 0 : FSpool.length);

		releaseContext();
	}
	
	/**
	 * The signature bytes (signature, offset, size) go to the provider at init time. Later updates
	 * only feed the signed data.
	 */
	protected void verifyInit(boolean detached, byte[] signature, int offset, 
		int size) {

		if (FKeyMaterial == null)
			throw new EElPublicKeyCryptoError("Bad key material");
		if (!FKeyMaterial.getPublicKey())
			throw new EElPublicKeyCryptoError("Bad key material");
		
		setSpoolLength(0);

		TElCPParameters parameters = new TElCPParameters();
		
		try
		{
			adjustContextProps(parameters);
			
			// The detached flag selects the operation used for provider lookup, just as in
			// signInit.
			FContext = getSuitableCryptoProvider(
				detached ? TSBPublicKeyOperation.pkoVerifyDetached : TSBPublicKeyOperation.pkoVerify,
				29699, parameters).verifyInit(29699,
				FKeyMaterial.FCryptoKey, signature, offset, size, parameters,
				new TSBProgressFunc(), null);
		}
		finally
		{
			freeParameters(parameters);
		}
	}
	
	/**
	 * Same two-pass spool append as signUpdate, using the provider's verifyUpdate.
	 */
	protected void verifyUpdate(byte[] inputBuffer, int offset, int count) {
		
		byte[][] tmpBuf = new byte[][]{new byte[]{}};
		int[] bufSize = {0};
		FContext.getCryptoProvider().verifyUpdate(FContext, inputBuffer, offset, count,
			tmpBuf, 0, bufSize, null, new TSBProgressFunc(), null);

		int oldLen = (FSpool != null) ? FSpool.length : 0;

		setSpoolLength(oldLen + bufSize[0]);

		byte[][] spool = {FSpool};
		int[] outSize = {bufSize[0]};

		FContext.getCryptoProvider().verifyUpdate(FContext, inputBuffer, offset, count, spool,
			oldLen, outSize, null, new TSBProgressFunc(), null);
		FSpool = spool[0];

		setSpoolLength(oldLen + outSize[0]);
	}
	
	/**
	 * Runs the provider's final verify step with the same two-pass spool append, but never writes
	 * the spool out. The result comes only from the status the provider returns.
	 */
	protected TSBPublicKeyVerificationResult verifyFinal() {
		
		// This initial value is always overwritten by the status mapping below.
		TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;

		byte[][] tmpBuf = new byte[][]{new byte[]{}};
		int[] bufSize = {0};
		FContext.getCryptoProvider().verifyFinal(FContext, tmpBuf, 0,
			bufSize, null, new TSBProgressFunc(), null);

		int oldLen = (FSpool != null) ? FSpool.length : 0;

		setSpoolLength(oldLen + bufSize[0]);

		byte[][] spool = {FSpool};
		int[] outSize = {bufSize[0]};

		int status = FContext.getCryptoProvider().verifyFinal(FContext, spool, oldLen,
			outSize, null, new TSBProgressFunc(), null);
		FSpool = spool[0];

		setSpoolLength(oldLen + outSize[0]);
        
        // Maps the status: any negative value or any value above 2 becomes pkvrFailure, 0 success,
        // 1 invalid signature, 2 key not found. Example: -3 → failure, 1 → invalid signature, 5 →
        // failure.
        if (status < 0)
	        result = TSBPublicKeyVerificationResult.pkvrFailure;
        else
	        switch (status)
        	{
        		case 0: result = TSBPublicKeyVerificationResult.pkvrSuccess; break;

        		case 1: result = TSBPublicKeyVerificationResult.pkvrInvalidSignature; break;

	            case 2: result = TSBPublicKeyVerificationResult.pkvrKeyNotFound; break;

	            default: result = TSBPublicKeyVerificationResult.pkvrFailure;
        	}

		releaseContext();

		return result;
	}
	
	/**
	 * Works from the length of the key's p value, treating a null p as length 0. The result is 0
	 * for any operation ordinal other than 0, 1 or 3.
	 */
	protected int estimateOutputSize(byte[] buffer, int offset, int size, 
		TSBPublicKeyOperation operation) {
		
		int result = 0;
		
		if (!(getKeyMaterial() instanceof TElElGamalKeyMaterial))
			throw new EElPublicKeyCryptoError("Bad key material");

		int ordinal = operation.fpcOrdinal();

		// For ordinal 0 the input may be at most as long as p. Example: with a 128-byte p, a size
		// of 129 throws and 128 passes.
		if (ordinal == 0)
		{
			byte[] p = ((TElElGamalKeyMaterial)getKeyMaterial()).getP();
			if ((p != null ? p.length : 0) < size)
				throw new EElPublicKeyCryptoError("Input is too long");
		}

		if (ordinal == 0 || ordinal == 3)
		{
			// output holds two values of the modulus size plus encoding overhead
			byte[] p = ((TElElGamalKeyMaterial)getKeyMaterial()).getP();
			// Example: a 128-byte p gives (128 << 1) + 16 = 272 bytes.
			result = ((p != null ? p.length : 0) << 1) + 16;
		}
		else if (ordinal == 1)
		{
			byte[] p = ((TElElGamalKeyMaterial)getKeyMaterial()).getP();
			// For ordinal 1 the estimate is just the length of p, for example 128 for a 128-byte
			// p.
			result = (p != null ? p.length : 0);
		}

		return result;
	}

	/**
	 * Restores the defaults: input is treated as a hash, input and output use binary encoding, and
	 * the hash algorithm goes back to the same constant the initialize methods set.
	 */
	protected void reset() {

		FInputIsHash = true;
		FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FHashAlg = 28929;
	}

	/**
	 * Lets the base class add its properties first, then adds the hash algorithm property. Every
	 * init method calls this before provider lookup.
	 */
	protected void adjustContextProps(TElCPParameters parameters) {

		super.adjustContextProps(parameters);
		// The property value is the OID that SBConstants returns for FHashAlg, so changing
		// FHashAlg before init changes what the provider is given.
		parameters.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), 
			SBConstants.getOIDByHashAlgorithm(FHashAlg), (byte) 0);
	}

	public TElElGamalPublicKeyCrypto(byte[] oid, TElCustomCryptoProvider provider)
	{
		initialize(oid, provider);
	}

	public TElElGamalPublicKeyCrypto(int algorithm, TElCustomCryptoProvider provider)
	{
		initialize(algorithm, provider);
	}

	/**
	 * Constructors without an algorithm argument use algorithm 14, which
	 * isAlgorithmSupported__fpcvirtualclassmethod__ accepts.
	 */
	public TElElGamalPublicKeyCrypto(TElCustomCryptoProvider provider)
	{
		initialize(14, provider);
	}

	public TElElGamalPublicKeyCrypto(byte[] oid, TElCustomCryptoProviderManager manager,
		TElCustomCryptoProvider provider)
	{
		initialize(oid, manager, provider);
	}

	public TElElGamalPublicKeyCrypto(int algorithm, TElCustomCryptoProviderManager manager,
		TElCustomCryptoProvider provider)
	{
		initialize(algorithm, manager, provider);
	}

	public TElElGamalPublicKeyCrypto(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		initialize(14, manager, provider);
	}

	/**
	 * Initialises with no provider given.
	 */
	public TElElGamalPublicKeyCrypto()
	{
		initialize(null);
	}

	/**
	 * The base class is initialised before the algorithm check, so an unsupported algorithm throws
	 * after the base state is already set up.
	 */
	protected void initialize(byte[] oid, TElCustomCryptoProvider provider)
	{
		super.initialize(provider);
		if (!isAlgorithmSupported(getClass(), oid))
			throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");

		// Each initialize overload ends by setting the same hash algorithm constant that reset
		// uses.
		FHashAlg = 28929;
	}

	protected void initialize(int algorithm, TElCustomCryptoProvider provider)
	{
		super.initialize(provider);
		if (!isAlgorithmSupported(getClass(), algorithm))
			throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");

		FHashAlg = 28929;
	}

	protected void initialize(TElCustomCryptoProvider provider)
	{
		initialize(14, provider);
	}

	protected void initialize(byte[] oid, TElCustomCryptoProviderManager manager,
		TElCustomCryptoProvider provider)
	{
		super.initialize(manager, provider);
		if (!isAlgorithmSupported(getClass(), oid))
			throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");

		FHashAlg = 28929;
	}

	protected void initialize(int algorithm, TElCustomCryptoProviderManager manager,
		TElCustomCryptoProvider provider)
	{
		super.initialize(manager, provider);
		if (!isAlgorithmSupported(getClass(), algorithm))
			throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");

		FHashAlg = 28929;
	}

	protected void initialize(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		initialize(14, manager, provider);
	}

	public void Destroy()
    {
		super.Destroy();
    }
	
	/**
	 * Uses a caller-sized buffer: encodedRSize[0] gives the capacity of encodedR from offset on.
	 * The output is copied only if it fits, but the produced size is always written back. Example:
	 * capacity 0 → nothing copied, encodedRSize[0] set to the size produced, so the caller can
	 * call again with room.
	 */
	public final void encodeResult(byte[] r, int r_offset, int r_size, byte[] s, int s_offset, int s_size, 
		byte[][] encodedR, int offset, int[] encodedRSize) {
		
		byte[] r_ = SBStrUtils.copy(r, r_offset, r_size);
		byte[] s_ = SBStrUtils.copy(s, s_offset, s_size);

		byte[][] buf = new byte[][]{new byte[]{}};
		
		// The temporary buffer starts at the caller's capacity, and that capacity is also passed
		// in as the available size.
		SBUtils.setLength(buf, encodedRSize[0]);
		
		int[] bufSize = {encodedRSize[0]};

		SBElgamal.encodeResult(r_, s_, buf, bufSize);
		
		// Copies only when the encoded data fits. Otherwise encodedR is left untouched, and only
		// the size written below reports the shortfall.
		if (encodedRSize[0] >= bufSize[0])
			SBUtils.sbMove(buf[0], 0, encodedR[0], offset, bufSize[0]);
		
		encodedRSize[0] = bufSize[0];

		SBUtils.releaseArrays(new byte[][]{r_}, new byte[][]{s_}, buf);
	}
	
	/**
	 * Follows the same capacity rule as encodeResult, but for two outputs. Both r and s are copied
	 * only if each fits its capacity. Both sizes are always updated, so a call with rSize and
	 * sSize at 0 just reports the needed lengths.
	 */
	public final void decodeResult(byte[] encodedR, int encodedR_offset, int encodedRSize, 
		byte[][] r, int r_offset, int[] rSize, byte[][] s, 
		int s_offset, int[] sSize) {

		byte[] encodedR_ = SBStrUtils.copy(encodedR, encodedR_offset, encodedRSize);
		
		byte[][] bufR = new byte[][]{new byte[]{}};
		byte[][] bufS = new byte[][]{new byte[]{}};

		SBUtils.setLength(bufR, rSize[0]);
		SBUtils.setLength(bufS, sSize[0]);

		int[] bufRSize = {rSize[0]};
		int[] bufSSize = {sSize[0]};

		SBElgamal.decodeResult(encodedR_, bufR, bufRSize, bufS, bufSSize);

		// All-or-nothing: if either output is too large, neither r nor s is written.
		if ((rSize[0] >= bufRSize[0]) && (sSize[0] >= bufSSize[0]))
		{
			SBUtils.sbMove(bufR[0], 0, r[0], r_offset, bufRSize[0]);
			SBUtils.sbMove(bufS[0], 0, s[0], s_offset, bufSSize[0]);
		}

	    rSize[0] = bufRSize[0];
	    sSize[0] = bufSSize[0];

		SBUtils.releaseArrays(bufR, bufS, new byte[][]{encodedR_});
	}

	/**
	 * Has an empty body, so the class's static initialiser does nothing beyond calling it.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}

	protected static String getDescription(Class typ)
	{
		return TElPublicKeyCrypto.getDescription(typ);
	}

	/**
	 * The fixed description text, reached through the same-named virtual class method lookup; the
	 * plain getDescription delegates to the base class.
	 */
	protected static String getDescription__fpcvirtualclassmethod__(Class typ)
	{
		return "Implements Elgamal signing and encryption operations.";
	}

	protected static String getName(Class typ)
	{
		return TElPublicKeyCrypto.getName(typ);
	}

	protected static String getName__fpcvirtualclassmethod__(Class typ)
	{
		return "Elgamal";
	}

	protected static boolean isAlgorithmSupported(Class typ, int sbAlgorithm)
	{
		return TElPublicKeyCrypto.isAlgorithmSupported(typ, sbAlgorithm);
	}

	protected static boolean isAlgorithmSupported(Class typ, byte[] algOID)
	{
		return TElPublicKeyCrypto.isAlgorithmSupported(typ, algOID);
	}

	/**
	 * Accepts only algorithm 14 and algorithm 29699, the two values the constructors and init
	 * methods pass.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class typ, int sbAlgorithm)
	{
		return ((sbAlgorithm == 14)
		|| (sbAlgorithm == 29699));
	}

	/**
	 * Accepts no OID at all; every OID gives false.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class typ, byte[] algOID)
	{
		return false;
	}

	/**
	 * Each create overload builds a wrapper that finds create__fpcvirtualclassmethod__ on cls with
	 * the listed parameter types and invokes it. A class that declares its own static method of
	 * that name and signature gets its own instance back.
	 */
	public static TElElGamalPublicKeyCrypto create(Class cls)
	{
		return new CreateNoArgsVarType(cls, "create__fpcvirtualclassmethod__",
			new Class[]{Class.class}).invoke();
	}

	public static TElElGamalPublicKeyCrypto create(Class cls, int sbAlgorithm,
		TElCustomCryptoProvider provider)
	{
		return new CreateIntProviderVarType(cls, "create__fpcvirtualclassmethod__",
			new Class[]{Class.class, int.class, TElCustomCryptoProvider.class}).invoke(sbAlgorithm, provider);
	}

	public static TElElGamalPublicKeyCrypto create(Class cls, int sbAlgorithm,
		TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		return new CreateIntManagerVarType(cls, "create__fpcvirtualclassmethod__",
			new Class[]{Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).invoke(sbAlgorithm, manager, provider);
	}

	public static TElElGamalPublicKeyCrypto create(Class cls, TElCustomCryptoProvider provider)
	{
		return new CreateProviderVarType(cls, "create__fpcvirtualclassmethod__",
			new Class[]{Class.class, TElCustomCryptoProvider.class}).invoke(provider);
	}

	public static TElElGamalPublicKeyCrypto create(Class cls, TElCustomCryptoProviderManager manager,
		TElCustomCryptoProvider provider)
	{
		return new CreateManagerVarType(cls, "create__fpcvirtualclassmethod__",
			new Class[]{Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).invoke(manager, provider);
	}

	public static TElElGamalPublicKeyCrypto create(Class cls, byte[] algOID, TElCustomCryptoProvider provider)
		throws ClassNotFoundException
	{
		return new CreateBytesProviderVarType(cls, "create__fpcvirtualclassmethod__",
			new Class[]{Class.class, byte[].class, TElCustomCryptoProvider.class}).invoke(algOID, provider);
	}

	public static TElElGamalPublicKeyCrypto create(Class cls, byte[] algOID, TElCustomCryptoProviderManager manager,
		TElCustomCryptoProvider provider)
	{
		return new CreateBytesManagerVarType(cls, "create__fpcvirtualclassmethod__",
			new Class[]{Class.class, byte[].class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).invoke(algOID, manager, provider);
	}

	/**
	 * The reflective targets of the create overloads; each one just calls the matching
	 * constructor, and cls is not used.
	 */
	public static TElElGamalPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls)
	{
		return new TElElGamalPublicKeyCrypto();
	}

	public static TElElGamalPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, int sbAlgorithm,
		TElCustomCryptoProvider provider)
	{
		return new TElElGamalPublicKeyCrypto(sbAlgorithm, provider);
	}

	public static TElElGamalPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, int sbAlgorithm,
		TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		return new TElElGamalPublicKeyCrypto(sbAlgorithm, manager, provider);
	}

	public static TElElGamalPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, TElCustomCryptoProvider provider)
	{
		return new TElElGamalPublicKeyCrypto(provider);
	}

	public static TElElGamalPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, TElCustomCryptoProviderManager manager,
		TElCustomCryptoProvider provider)
	{
		return new TElElGamalPublicKeyCrypto(manager, provider);
	}

	public static TElElGamalPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, byte[] algOID,
		TElCustomCryptoProvider provider)
	{
		return new TElElGamalPublicKeyCrypto(algOID, provider);
	}

	public static TElElGamalPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, byte[] algOID,
		TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		return new TElElGamalPublicKeyCrypto(algOID, manager, provider);
	}

	public boolean getSupportsEncryption()
	{
		return true;
	}

	public boolean getSupportsSigning()
	{
		return true;
	}

	// The following types call create__fpcvirtualclassmethod__ of the given class by reflection.

	private static final class CreateNoArgsVarType extends FpcBaseProcVarType
	{
		/**
		 * Stores the target (the class object), the method name and the parameter types for the
		 * reflective call made by invoke.
		 */
		public CreateNoArgsVarType(Object o, String methodName, Class[] paramTypes)
		{
			super(o, methodName, paramTypes);
		}

		/**
		 * Passes no arguments beyond what the base type supplies and casts the returned object to
		 * this class.
		 */
		public final TElElGamalPublicKeyCrypto invoke()
		{
			return (TElElGamalPublicKeyCrypto) invokeObjectFunc(new Object[0]);
		}
	}

	private static final class CreateIntProviderVarType extends FpcBaseProcVarType
	{
		public CreateIntProviderVarType(Object o, String methodName, Class[] paramTypes)
		{
			super(o, methodName, paramTypes);
		}

		public final TElElGamalPublicKeyCrypto invoke(int sbAlgorithm, TElCustomCryptoProvider provider)
		{
			return (TElElGamalPublicKeyCrypto) invokeObjectFunc(new Object[]{sbAlgorithm, provider});
		}
	}

	private static final class CreateIntManagerVarType extends FpcBaseProcVarType
	{
		public CreateIntManagerVarType(Object o, String methodName, Class[] paramTypes)
		{
			super(o, methodName, paramTypes);
		}

		public final TElElGamalPublicKeyCrypto invoke(int sbAlgorithm, TElCustomCryptoProviderManager manager,
			TElCustomCryptoProvider provider)
		{
			return (TElElGamalPublicKeyCrypto) invokeObjectFunc(new Object[]{sbAlgorithm, manager, provider});
		}
	}

	private static final class CreateProviderVarType extends FpcBaseProcVarType
	{
		public CreateProviderVarType(Object o, String methodName, Class[] paramTypes)
		{
			super(o, methodName, paramTypes);
		}

		public final TElElGamalPublicKeyCrypto invoke(TElCustomCryptoProvider provider)
		{
			return (TElElGamalPublicKeyCrypto) invokeObjectFunc(new Object[]{provider});
		}
	}

	private static final class CreateManagerVarType extends FpcBaseProcVarType
	{
		public CreateManagerVarType(Object o, String methodName, Class[] paramTypes)
		{
			super(o, methodName, paramTypes);
		}

		public final TElElGamalPublicKeyCrypto invoke(TElCustomCryptoProviderManager manager,
			TElCustomCryptoProvider provider)
		{
			return (TElElGamalPublicKeyCrypto) invokeObjectFunc(new Object[]{manager, provider});
		}
	}

	private static final class CreateBytesProviderVarType extends FpcBaseProcVarType
	{
		public CreateBytesProviderVarType(Object o, String methodName, Class[] paramTypes)
		{
			super(o, methodName, paramTypes);
		}

		public final TElElGamalPublicKeyCrypto invoke(byte[] algOID, TElCustomCryptoProvider provider)
		{
			return (TElElGamalPublicKeyCrypto) invokeObjectFunc(new Object[]{algOID, provider});
		}
	}

	private static final class CreateBytesManagerVarType extends FpcBaseProcVarType
	{
		public CreateBytesManagerVarType(Object o, String methodName, Class[] paramTypes)
		{
			super(o, methodName, paramTypes);
		}

		public final TElElGamalPublicKeyCrypto invoke(byte[] algOID, TElCustomCryptoProviderManager manager,
			TElCustomCryptoProvider provider)
		{
			return (TElElGamalPublicKeyCrypto) invokeObjectFunc(new Object[]{algOID, manager, provider});
		}
	}
}
