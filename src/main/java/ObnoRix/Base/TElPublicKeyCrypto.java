package ObnoRix.Base;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.security.SignatureException;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

//---------------------------------------------------------------------------
public class TElPublicKeyCrypto extends TElCustomCrypto
{
	static
	{
		// Runs the typed-constant hook once at class load; its body further down is empty, so this
		// currently sets up nothing.
		fpc_init_typed_consts_helper();
	}

	/**
	 * The byte[] first argument only selects this overload and is discarded; the object is set up
	 * from aProvider alone, so an OID passed through create has no effect here.
	 */
	public TElPublicKeyCrypto(byte[] dummy, TElCustomCryptoProvider aProvider) 
	{
		initialize(aProvider);
	}
	
	/**
	 * With no provider set, getSuitableCryptoProvider skips straight to the key material's
	 * provider or the default provider manager.
	 */
	public TElPublicKeyCrypto()
	{
		initialize(null);
	}
	
	/**
	 * The int first argument is ignored as well; create forwards CandidateFlags here, and the
	 * flags are dropped.
	 */
	public TElPublicKeyCrypto(int dummy, TElCustomCryptoProvider aProvider) 
	{
		initialize(aProvider);
	}
	
	/**
	 * The provider becomes FCryptoProvider, which getSuitableCryptoProvider tries first for every
	 * operation.
	 */
	public TElPublicKeyCrypto(TElCustomCryptoProvider aProvider) 
	{
		initialize(aProvider);
	}
	
	/**
	 * As with the provider-only overloads, the byte[] argument is discarded; only the manager and
	 * the provider are kept.
	 */
	public TElPublicKeyCrypto(byte[] dummy, TElCustomCryptoProviderManager aProviderManager, TElCustomCryptoProvider  aProvider) 
	{
		initialize(aProviderManager, aProvider);
	}
	
	/**
	 * CandidateFlags arrive here from create and are dropped; the manager later limits which key
	 * provider may be used.
	 */
	public TElPublicKeyCrypto(int dummy, TElCustomCryptoProviderManager aProviderManager, TElCustomCryptoProvider aProvider) 
	{
		initialize(aProviderManager, aProvider);
	}
	
	/**
	 * The manager is kept in FCryptoProviderManager so that provider selection goes through it
	 * instead of the global default manager.
	 */
	public TElPublicKeyCrypto(TElCustomCryptoProviderManager aProviderManager, TElCustomCryptoProvider aProvider) 
	{
		initialize(aProviderManager, aProvider);
	}
	
	/**
	 * Releases the crypto context through the provider that created it, then the output and spool
	 * arrays, and drops every reference before the base class runs; the context goes first because
	 * its provider is looked up from the context itself.
	 */
	@Override
	public void Destroy()
	{
		if (FContext != null && FContext.getCryptoProvider() != null) {
			// The one-element holder lets releaseCryptoContext hand back a replacement reference,
			// which is copied into FContext.
			TElCustomCryptoContext[] contextRef = {FContext};
			FContext.getCryptoProvider().releaseCryptoContext(contextRef);
			FContext = contextRef[0];
		}
		// releaseArrays works through holders so it can replace both arrays in one call; the
		// fields are reloaded from the holders afterwards.
		byte[][] outputRef = {FOutput};
		byte[][] spoolRef = {FInputSpool};
		SBUtils.releaseArrays(outputRef, spoolRef);
		FOutput = outputRef[0];
		FInputSpool = spoolRef[0];
		// With FKeyMaterial null, any later synchronous call stops at the key check with "Public
		// key not found" or "Secret key not found".
		FKeyMaterial = null;
		FOutputStream = null;
		FCryptoProvider = null;
		FCryptoProviderManager = null;
		FContext = null;
		FWorkingThread = null;
		
		super.Destroy();
	}

	/**
	 * The dummy only picks the overload; it plays no part in setup.
	 */
	protected void initialize(byte[] dummy, TElCustomCryptoProvider aProvider) 
	{
		initialize(aProvider);
	}

	/**
	 * Same as the byte[] form: the int is ignored.
	 */
	protected void initialize(int dummy, TElCustomCryptoProvider aProvider) 
	{
		initialize(aProvider);
	}

	/**
	 * Resets the object to idle with binary encoding on both sides and no pending async state;
	 * FCryptoProviderManager is not touched here, so a fresh object keeps it null.
	 */
	protected void initialize(TElCustomCryptoProvider aProvider) 
	{
		
		FKeyMaterial = null;
		FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FBusy = false;
		FAsyncOperationFinished = false;
		FAsyncOperationSucceeded = false;
		// Copies a newly built handler into the field, replacing any callback set before; a caller
		// must use setOnAsyncOperationFinished afterwards to be notified.
		new TSBAsyncOperationFinishedEvent().fpcDeepCopy(FOnAsyncOperationFinished);
		FWorkingThread = null;
		FAsyncOperationError = "";
		// The provider passed in, possibly null, is the first candidate getSuitableCryptoProvider
		// considers.
		FCryptoProvider = aProvider;
	}

	/**
	 * The byte[] argument is ignored and setup is delegated to the manager-and-provider form.
	 */
	protected void initialize(byte [] dummy, TElCustomCryptoProviderManager aProviderManager, TElCustomCryptoProvider  aProvider) 
	{
		initialize(aProviderManager, aProvider);
	}

	/**
	 * The int argument is ignored and setup is delegated to the manager-and-provider form.
	 */
	protected void initialize(int dummy, TElCustomCryptoProviderManager aProviderManager, TElCustomCryptoProvider aProvider) 
	{
		initialize(aProviderManager, aProvider);
	}

	/**
	 * Same reset as the provider-only form, plus storing the manager that constrains provider
	 * selection.
	 */
	protected void initialize(TElCustomCryptoProviderManager aProviderManager, TElCustomCryptoProvider aProvider) 
	{
		FKeyMaterial = null;
		FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FBusy = false;
		FAsyncOperationFinished = false;
		FAsyncOperationSucceeded = false;
		new TSBAsyncOperationFinishedEvent().fpcDeepCopy(FOnAsyncOperationFinished);
		FWorkingThread = null;
		FAsyncOperationError = "";
		FCryptoProvider = aProvider;
		// A non-null manager changes getSuitableCryptoProvider in two ways: the key's provider
		// must be allowed by it, and it replaces the global default manager as the last resort.
		FCryptoProviderManager = aProviderManager;
	}
	
	// maps the public key operation to the provider's operation type
	private static int convertOpType(TSBPublicKeyOperation op) 
	{
		// Ordinals 0 to 5 shift up by one, ordinal 6 maps to 9, and anything else maps to 0; for
		// example the operation with ordinal 2 becomes 3. The codes depend on the enum's order, so
		// reordering TSBPublicKeyOperation changes what providers are asked.
		switch (op.fpcOrdinal())
		{
			case 0:
				return 1;
			case 1:
				return 2;
			case 2:
				return 3;
			case 3:
				return 4;
			case 4:
				return 5;
			case 5:
				return 6;
			case 6:
				return 9;
			default:
				return 0;
		}
	}

	/**
	 * Chooses a provider in a fixed order: the explicit FCryptoProvider if it supports the
	 * converted operation, otherwise the key material's own provider if it qualifies, otherwise
	 * the choice of FCryptoProviderManager or, without one, of the default provider manager.
	 */
	protected TElCustomCryptoProvider getSuitableCryptoProvider(TSBPublicKeyOperation op, int capabilities, TElCPParameters params) {

		TElCustomCryptoProvider Result;

		// Every support check below uses this converted code, not the enum itself.
		int opType = convertOpType(op);
		// Key stays null when no key material is set, and the support checks then receive a null
		// key.
		TElCustomCryptoKey Key = null;
		if (FKeyMaterial != null) {
			Key = FKeyMaterial.FCryptoKey;
		}
		// The explicit provider wins only when it is set and accepts the operation, the
		// capabilities and the key; otherwise a fallback is searched.
		if ((FCryptoProvider == null) || !FCryptoProvider.isOperationSupported(opType, capabilities, 0, Key, params)) {
			if (FCryptoProviderManager == null) {
				// Without a manager of our own, the key's provider is used when it is present and
				// supports the operation; otherwise the process-wide default manager picks one.
				if ((FKeyMaterial == null) || (FKeyMaterial.FProvider == null) ||
				!FKeyMaterial.FProvider.isOperationSupported(opType, capabilities, 0, Key, params)) {
					Result = SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider(opType, capabilities, 0, Key, params);
				}
				else {
					Result = FKeyMaterial.FProvider;
				}
			}
			else {
				// With a manager, the key's provider must also pass isProviderAllowed, so a
				// provider the manager rejects is never returned through the key.
				if ((FKeyMaterial == null) || (FKeyMaterial.FProvider == null) || 
					!FCryptoProviderManager.isProviderAllowed(FKeyMaterial.FProvider) ||
					!FKeyMaterial.FProvider.isOperationSupported(opType, capabilities, 0, Key, params)) {
					// Whatever the manager returns is passed back unchanged.
					Result = FCryptoProviderManager.getSuitableProvider(opType, capabilities, 0, Key, params);
				}
				else {
					Result = FKeyMaterial.FProvider;
				}
			}
		}
		else {
			Result = FCryptoProvider;
		}
		return Result;
	}

	protected final void decodeInput(byte[] buffer, int offset, int size)
	{
		// Ordinal 0 takes the plain copy path below; any other input encoding is decoded as Base64
		// in one pass over the whole buffer.
		if (FInputEncoding.fpcOrdinal() != 0)
		{
			// The context is reinitialised on each call, so decodeInput always starts a new
			// decode; the streaming paths use decodeInputChunk to continue one.
			SBEncoding.b64InitializeDecoding(FInB64Ctx);
			int[] decodedSize = {decodeInputChunk(buffer, offset, size)};
			byte[][] spoolRef = {FInputSpool};
			int[] tailSize = {0};
			// Finalizing at the decoded length with tailSize 0 reports through tailSize how many
			// trailing bytes the leftover characters still produce; when there are none, this
			// result stands.
			boolean finalized = SBEncoding.b64FinalizeDecoding(FInB64Ctx, spoolRef, decodedSize[0], tailSize);
			FInputSpool = spoolRef[0];
			// The spool grows by the tail and finalizing again writes those bytes after the
			// decoded data; for example 10 decoded bytes and a 2-byte tail give a 12-byte spool.
			if (tailSize[0] > 0)
			{
				SBUtils.setLength(spoolRef, decodedSize[0] + tailSize[0]);
				FInputSpool = spoolRef[0];
				finalized = SBEncoding.b64FinalizeDecoding(FInB64Ctx, spoolRef, decodedSize[0], tailSize);
				FInputSpool = spoolRef[0];
			}
			// A false result from either finalize means the characters do not form valid Base64,
			// and the operation stops before any crypto hook runs.
			if (!finalized)
			{
				throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
			}
		}
		else
		{
			byte[][] spoolRef = {FInputSpool};
			// The spool is resized to exactly size before the copy, so it never keeps bytes from
			// an earlier call; size 0 leaves it empty.
			SBUtils.setLength(spoolRef, size);
			FInputSpool = spoolRef[0];
			SBUtils.sbMove(buffer, offset, FInputSpool, 0, size);
		}
	}

	/**
	 * Base64-decodes buffer[offset, offset + size) through the input decoding context into
	 * FInputSpool and returns the number of bytes decoded.
	 */
	private int decodeInputChunk(byte[] buffer, int offset, int size)
	{
		byte[][] spoolRef = {FInputSpool};
		int[] decodedSize = {0};
		// the first call only reports the required size
		SBEncoding.b64Decode(FInB64Ctx, buffer, offset, size, spoolRef, 0, decodedSize);
		FInputSpool = spoolRef[0];
		// Sizing the spool to the reported count lets the second call write everything; after it
		// the spool length and the returned count agree.
		SBUtils.setLength(spoolRef, decodedSize[0]);
		FInputSpool = spoolRef[0];
		// The second call does the actual decode into the sized spool and overwrites decodedSize
		// with the bytes written.
		boolean decoded = SBEncoding.b64Decode(FInB64Ctx, buffer, offset, size, spoolRef, 0, decodedSize);
		FInputSpool = spoolRef[0];
		if (!decoded)
		{
			throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
		}
		return decodedSize[0];
	}

	/**
	 * Flushes the characters still held in the input decoding context into FInputSpool and
	 * returns the number of bytes decoded.
	 */
	private int finalizeInputDecoding()
	{
		byte[][] spoolRef = {FInputSpool};
		int[] decodedSize = {0};
		// the first call only reports the required size
		SBEncoding.b64FinalizeDecoding(FInB64Ctx, spoolRef, 0, decodedSize);
		FInputSpool = spoolRef[0];
		// When nothing is left in the context the spool becomes empty and 0 is returned, which the
		// stream loops use to skip a final update.
		SBUtils.setLength(spoolRef, decodedSize[0]);
		FInputSpool = spoolRef[0];
		boolean finalized = SBEncoding.b64FinalizeDecoding(FInB64Ctx, spoolRef, 0, decodedSize);
		FInputSpool = spoolRef[0];
		if (!finalized)
		{
			throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
		}
		return decodedSize[0];
	}
	
	/**
	 * Throws instead of returning false, so on this class every encrypt and decrypt entry point
	 * fails here with "Unsupported operation" before any key check.
	 */
	public /*virtual*/ boolean getSupportsEncryption()
	{
		throw new EElPublicKeyCryptoError("Unsupported operation");
	}
	
	/**
	 * Throws for the same reason, so every sign and verify entry point fails here on this class.
	 */
	public /*virtual*/ boolean getSupportsSigning()
	{
		throw new EElPublicKeyCryptoError("Unsupported operation");
	}
	
	/**
	 * Each sign driver calls this before any signUpdate; detached is true only from the
	 * signDetached drivers and false from the sign drivers.
	 */
	protected /*virtual*/ void signInit(boolean detached)
	{
		throw new EElPublicKeyCryptoError("Unsupported operation");
	}
	
	/**
	 * Receives decoded data in order: once with the whole spool on buffer paths, once per chunk
	 * plus a final leftover chunk on stream paths; size may be 0 when the input is empty.
	 */
	protected /*virtual*/ void signUpdate(byte[] buffer, int offset, int size) throws SignatureException
	{
		throw new EElPublicKeyCryptoError("Unsupported operation");
	}
	
	/**
	 * Called in a finally block by every sign driver, so it also runs when signUpdate threw; the
	 * drivers read FOutput only after it returns.
	 */
	protected /*virtual*/ void signFinal() throws IllegalAccessException, InvocationTargetException, SignatureException
	{
		throw new EElPublicKeyCryptoError("Unsupported operation");
	}
	
	/**
	 * Called once by internalEncrypt after FOutput has been emptied and the Base64 encoder reset.
	 */
	protected /*virtual*/ void encryptInit()
	{
		throw new EElPublicKeyCryptoError("Unsupported operation");
	}
	
	/**
	 * Receives the whole decoded spool in a single call; the spool may be empty.
	 */
	protected /*virtual*/ void encryptUpdate(byte[] buffer, int offset, int size)
	{
		throw new EElPublicKeyCryptoError("Unsupported operation");
	}
	
	/**
	 * Runs from a finally block, so it runs even if encryptUpdate threw; any Base64 tail is added
	 * only after it returns.
	 */
	protected /*virtual*/ void encryptFinal()
	{
		throw new EElPublicKeyCryptoError("Unsupported operation");
	}
	
	/**
	 * Called once by internalDecrypt after FOutput has been emptied and the Base64 encoder reset.
	 */
	protected /*virtual*/ void decryptInit()
	{
		throw new EElPublicKeyCryptoError("Unsupported operation");
	}
	
	/**
	 * Receives the whole decoded spool in a single call; the spool may be empty.
	 */
	protected /*virtual*/ void decryptUpdate(byte[] buffer, int offset, int size)
	{
		throw new EElPublicKeyCryptoError("Unsupported operation");
	}
	
	/**
	 * Runs from a finally block, so it runs even if decryptUpdate threw.
	 */
	protected /*virtual*/ void decryptFinal()
	{
		throw new EElPublicKeyCryptoError("Unsupported operation");
	}
	
	/**
	 * Detached callers pass the decoded signature as buffer; non-detached callers pass null with
	 * size 0. An EElCryptoProviderInvalidSignatureError thrown here becomes pkvrInvalidSignature
	 * in internalVerify and the buffer verifyDetached, but propagates from the stream drivers.
	 */
	protected /*virtual*/ void verifyInit(boolean detached, byte[] buffer, int offset, int size)
	{
		throw new EElPublicKeyCryptoError("Unsupported operation");
	}
	
	/**
	 * Receives message data after verifyInit: the whole spool on buffer paths, or one decoded
	 * chunk at a time on stream paths.
	 */
	protected /*virtual*/ void verifyUpdate(byte[] buffer, int offset, int size)
	{
		throw new EElPublicKeyCryptoError("Unsupported operation");
	}
	
	/**
	 * Its return value becomes the verification result of every verify driver; it is called from
	 * finally blocks, so it runs even when verifyUpdate failed.
	 */
	protected /*virtual*/ TSBPublicKeyVerificationResult verifyFinal()
	{
		TSBPublicKeyVerificationResult pkvrSuccess1 = TSBPublicKeyVerificationResult.pkvrSuccess;
		TSBPublicKeyVerificationResult pkvrFailure1 = TSBPublicKeyVerificationResult.pkvrFailure;
		throw new EElPublicKeyCryptoError("Unsupported operation");
	}

	/**
	 * Buffer callers pass the decoded spool and use the result as a size bound; stream callers
	 * pass null with the declared size and ignore the result.
	 */
	protected /*virtual*/ int estimateOutputSize(byte[] buffer, int offset, int size, TSBPublicKeyOperation operation)
	{
		throw new EElPublicKeyCryptoError("Unsupported operation");
	}
	
	/**
	 * Appends size bytes to FOutput, or writes them to FOutputStream in stream mode,
	 * Base64-encoding them through FOutB64Ctx first when the output encoding has ordinal 1; the
	 * drivers add the encoder's tail after the Final hook.
	 */
	protected void writeToOutput(byte[] buffer, int offset, int size)
	{
		try {
			byte [] buf = new byte[0];
			if (FOutputEncoding.fpcOrdinal() == 1)
			{
				byte[][] bufRef = {buf};
				int[] encodedSize = {0};
				// the first call only reports the required size
				SBEncoding.b64Encode(FOutB64Ctx, buffer, offset, size, bufRef, 0, encodedSize);
				// Sizes buf to the reported length so the second encode can write all characters
				// available now; encodedSize then holds how many it produced.
				SBUtils.setLength(bufRef, encodedSize[0]);
				SBEncoding.b64Encode(FOutB64Ctx, buffer, offset, size, bufRef, 0, encodedSize);
				buf = bufRef[0];

				// In buffer mode FOutput grows by the encoded length and the text is appended, so
				// successive calls accumulate; for example 100 bytes already held plus 8 new
				// characters give 108.
				if (!FOutputIsStream)
				{
					int len = 0;
					if (FOutput != null) len = FOutput.length;
					byte[][] outputRef = {FOutput};
					SBUtils.setLength(outputRef, len + encodedSize[0]);
					FOutput = outputRef[0];
					SBUtils.sbMove(buf, 0, FOutput, len, encodedSize[0]);
				}
				else
				{
					// The stream receives only the encodedSize characters produced by this call;
					// the rest of the encoding comes from the driver's finalize step.
					FOutputStream.write(SBUtils.byteArrayToJByteArray(buf), 0, encodedSize[0]);
				}

				bufRef[0] = buf;
				// The temporary encode buffer is released through a holder once its content has
				// been copied or written.
				SBUtils.releaseArray(bufRef);
			}
			else
			{
				if (!FOutputIsStream)
				{
					// Raw output is appended unchanged; FOutput null counts as length 0, so the
					// first write starts at offset 0.
					int len = 0;
					if (FOutput != null) len = FOutput.length;
					byte[][] outputRef = {FOutput};
					SBUtils.setLength(outputRef, len + size);
					FOutput = outputRef[0];
					SBUtils.sbMove(buffer, offset, FOutput, len, size);
				}
				else
				{
					// In stream mode raw bytes go straight to the stream at the caller's offset,
					// and FOutput is left as it is.
					FOutputStream.write(SBUtils.byteArrayToJByteArray(buffer), offset, size);
				}
			}
		}
		catch (Throwable e) {
			// Checked exceptions such as IOException from the stream writes pass through rethrow
			// unchanged, so no throws clause is needed.
			throw rethrow(e);
		}
	}

	/**
	 * Returns to buffer mode with empty output and no stream, then releases any context through
	 * its own provider; the context may be replaced or nulled by that call.
	 */
	protected /*virtual*/ void reset()
	{
		byte[][] outputRef = {FOutput};
		SBUtils.setLength(outputRef, 0);
		FOutput = outputRef[0];
		FOutputStream = null;
		FOutputIsStream = false;
		if (FContext != null && FContext.getCryptoProvider() != null) {
			TElCustomCryptoContext[] contextRef = {FContext};
			FContext.getCryptoProvider().releaseCryptoContext(contextRef);
			FContext = contextRef[0];
		}
	}

	/**
	 * Runs encryptInit, one encryptUpdate over the whole spool and encryptFinal, then completes
	 * the Base64 output if enabled; in stream mode the completed text in FOutput is written to the
	 * stream and FOutput emptied.
	 */
	protected final void internalEncrypt() 
	{
		try
		{
			// Output is emptied first so a result from an earlier call is not mixed into this one.
			byte[][] outputRef = {FOutput};
			SBUtils.setLength(outputRef, 0);
			FOutput = outputRef[0];
			if (FOutputEncoding.fpcOrdinal() == 1)
			{
				// The encoder is reset only for Base64 output, with no line-break markers
				// (emNone).
				SBEncoding.b64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
			}

			encryptInit();
			try
			{
				encryptUpdate(FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0);
			}
			finally
			{
				// Final runs in finally so the encryption state is closed even when the update
				// fails; the update's exception then propagates and the Base64 tail is skipped.
				encryptFinal();
			}

			if (FOutputEncoding.fpcOrdinal() == 1)
			{
				// The tail is placed after what FOutput already holds; for example 340 characters
				// and a 4-character tail grow the array to 344.
				int offset = 0;
				if (FOutput != null) offset = FOutput.length;
				outputRef[0] = FOutput;
				int[] tailSize = {0};
				// the first call only reports the required size
				SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, offset, tailSize);
				FOutput = outputRef[0];

				SBUtils.setLength(outputRef, offset + tailSize[0]);
				FOutput = outputRef[0];

				// The second finalize writes the tail into the space the first one asked for.
				SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, offset, tailSize);
				FOutput = outputRef[0];

				if (FOutputIsStream)
				{
					// Everything accumulated in FOutput goes to the stream in one write, and
					// FOutput is emptied so the next call starts clean.
					FOutputStream.write(SBUtils.byteArrayToJByteArray(FOutput), 0, (FOutput != null) ? FOutput.length : 0);
					SBUtils.setLength(outputRef, 0);
					FOutput = outputRef[0];
				}
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Returns the number of bytes copied into outputBuffer, or, when maxOutputSize is 0 and the
	 * estimate exceeds it, returns the estimate without encrypting so a caller can size its buffer
	 * with a first call.
	 */
	public final int encrypt(byte[] inputBuffer, int inputOffset, int inputSize, byte[] outputBuffer, int outputOffset, int maxOutputSize)
	{
		int result;
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsEncryption())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		// Encryption needs the public part of the key; decrypt and sign check the secret part
		// instead.
		if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
		{
			throw new EElPublicKeyCryptoError("Public key not found");
		}

		// Key validity is checked before any input is decoded, so an invalid key fails without
		// touching FInputSpool.
		optionallyCheckKeyMaterialValidity();
		decodeInput(inputBuffer, inputOffset, inputSize);
		// The estimate is taken from the decoded spool, so with Base64 input it is based on the
		// binary size, not the text size.
		result = estimateOutputSize(FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0, TSBPublicKeyOperation.pkoEncrypt);
		// FOutput is cleared here as well as in internalEncrypt, so a size query leaves no stale
		// output behind.
		byte[][] outputRef = {FOutput};
		SBUtils.setLength(outputRef, 0);
		FOutput = outputRef[0];
		if (FOutputEncoding.fpcOrdinal() == 1)
		{
			// Converts the binary estimate into Base64 length by rounding up to whole 3-byte
			// groups of 4 characters: 256 gives (258 / 3) << 2 = 86 * 4 = 344, and 1 gives 4.
			result += 2;
			result = (result / 3) << 2;
		}

		// Only a maxOutputSize of 0 acts as a size query; any other value below the estimate
		// throws before any encryption happens.
		if (maxOutputSize < result)
		{
			if (maxOutputSize != 0)
			{
				throw new EElPublicKeyCryptoError("Output buffer is too small");
			}
		}
		else
		{
			// Buffer mode makes writeToOutput and the Base64 finish keep everything in FOutput for
			// the copy below.
			FOutputIsStream = false;
			internalEncrypt();
			// The real output must still fit after the operation; it can exceed maxOutputSize only
			// when the estimate was lower than what was produced.
			if (((FOutput != null) ? FOutput.length : 0) > maxOutputSize)
			{
				throw new EElPublicKeyCryptoError("Internal error");
			}
			// The returned count is the real length, which may be below the estimate.
			result = (FOutput != null) ? FOutput.length : 0;
			SBUtils.sbMove(FOutput, 0, outputBuffer, outputOffset, result);
		}

		return result;
	}
	

	/**
	 * Same Init, Update, Final and Base64 finish as internalEncrypt, using the decryption hooks on
	 * the whole decoded spool.
	 */
	protected final void internalDecrypt()
	{
		try
		{
			byte[][] outputRef = {FOutput};
			SBUtils.setLength(outputRef, 0);
			FOutput = outputRef[0];
			if (FOutputEncoding.fpcOrdinal() == 1)
			{
				// The encoder is reset only for Base64 output, with no line-break markers.
				SBEncoding.b64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
			}

			decryptInit();
			try
			{
				decryptUpdate(FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0);
			}
			finally
			{
				// decryptFinal runs even when decryptUpdate throws; the exception then propagates
				// and the tail is skipped.
				decryptFinal();
			}

			if (FOutputEncoding.fpcOrdinal() == 1)
			{
				// The Base64 tail is appended after the decrypted text already in FOutput.
				int pos = 0;
				if (FOutput != null) pos = FOutput.length;
				outputRef[0] = FOutput;
				int[] tailSize = {0};
				// the first call only reports the required size
				SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, pos, tailSize);
				FOutput = outputRef[0];

				SBUtils.setLength(outputRef, pos + tailSize[0]);
				FOutput = outputRef[0];
				SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, pos, tailSize);
				FOutput = outputRef[0];

				if (FOutputIsStream)
				{
					// In stream mode the whole Base64 result is written at once and FOutput is
					// emptied.
					FOutputStream.write(SBUtils.byteArrayToJByteArray(FOutput), 0, (FOutput != null) ? FOutput.length : 0);
					SBUtils.setLength(outputRef, 0);
					FOutput = outputRef[0];
				}
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Same flow and size query as encrypt, but it needs the secret key and is gated by
	 * getSupportsEncryption, the same capability check encrypt uses.
	 */
	public final int decrypt(byte[] inputBuffer, int inputOffset, int inputSize, byte[] outputBuffer, int outputOffset, int maxOutputSize)
	{
		int result;
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsEncryption())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
		{
			throw new EElPublicKeyCryptoError("Secret key not found");
		}

		optionallyCheckKeyMaterialValidity();
		decodeInput(inputBuffer, inputOffset, inputSize);
		result = estimateOutputSize(FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0, TSBPublicKeyOperation.pkoDecrypt);
		// Base64 rounding as in encrypt; for example an estimate of 128 gives (130 / 3) << 2 = 43
		// * 4 = 172.
		if (FOutputEncoding.fpcOrdinal() == 1)
		{
			result += 2;
			result = (result / 3) << 2;
		}

		// A 0 maxOutputSize returns the estimate with nothing decrypted; other values below the
		// estimate throw.
		if (maxOutputSize < result)
		{
			if (maxOutputSize != 0)
			{
				throw new EElPublicKeyCryptoError("Output buffer is too small");
			}
		}
		else
		{
			// Buffer mode keeps the result in FOutput for the copy below.
			FOutputIsStream = false;
			internalDecrypt();
			if (((FOutput != null) ? FOutput.length : 0) > maxOutputSize)
			{
				throw new EElPublicKeyCryptoError("Internal error");
			}
			result = (FOutput != null) ? FOutput.length : 0;
			SBUtils.sbMove(FOutput, 0, outputBuffer, outputOffset, result);
		}

		return result;
	}

	/**
	 * Signs the whole decoded spool with signInit(false), so the signature is produced in the
	 * non-detached mode; the Base64 finish matches the other buffer drivers.
	 */
	protected final void internalSign() 
	{
		try
		{
			byte[][] outputRef = {FOutput};
			SBUtils.setLength(outputRef, 0);
			FOutput = outputRef[0];
			if (FOutputEncoding.fpcOrdinal() == 1)
			{
				SBEncoding.b64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
			}

			// The false flag selects non-detached signing; internalSignDetached passes true and is
			// otherwise the same.
			signInit(false);
			try
			{
				signUpdate(FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0);
			}
			finally
			{
				// signFinal runs even if signUpdate throws, and the exception then propagates
				// without the Base64 finish.
				signFinal();
			}

			if (FOutputEncoding.fpcOrdinal() == 1)
			{
				// The Base64 tail is appended after the encoded signature text already in FOutput.
				int pos = 0;
				if (FOutput != null) pos = FOutput.length;
				outputRef[0] = FOutput;
				int[] tailSize = {0};
				// the first call only reports the required size
				SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, pos, tailSize);
				FOutput = outputRef[0];

				SBUtils.setLength(outputRef, pos + tailSize[0]);
				FOutput = outputRef[0];
				SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, pos, tailSize);
				FOutput = outputRef[0];

				if (FOutputIsStream)
				{
					FOutputStream.write(SBUtils.byteArrayToJByteArray(FOutput), 0, (FOutput != null) ? FOutput.length : 0);
					SBUtils.setLength(outputRef, 0);
					FOutput = outputRef[0];
				}
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Needs the secret key and signing support; returns the output length copied, or the estimate
	 * when maxOutputSize is 0 and too small.
	 */
	public final int sign(byte[] inputBuffer, int inputOffset, int inputSize, byte[] outputBuffer, int outputOffset, int maxOutputSize)
	{
		int result;
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsSigning())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
		{
			throw new EElPublicKeyCryptoError("Secret key not found");
		}

		optionallyCheckKeyMaterialValidity();
		decodeInput(inputBuffer, inputOffset, inputSize);
		result = estimateOutputSize(FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0, TSBPublicKeyOperation.pkoSign);
		if (FOutputEncoding.fpcOrdinal() == 1)
		{
			// Base64 rounding as in encrypt: an estimate of 64 becomes (66 / 3) << 2 = 88.
			result += 2;
			result = (result / 3) << 2;
		}

		if (maxOutputSize < result)
		{
			if (maxOutputSize != 0)
			{
				throw new EElPublicKeyCryptoError("Output buffer is too small");
			}
		}
		else
		{
			// Buffer mode keeps the result in FOutput for the copy below.
			FOutputIsStream = false;
			internalSign();
			if (((FOutput != null) ? FOutput.length : 0) > maxOutputSize)
			{
				throw new EElPublicKeyCryptoError("Internal error");
			}
			result = (FOutput != null) ? FOutput.length : 0;
			SBUtils.sbMove(FOutput, 0, outputBuffer, outputOffset, result);
		}

		return result;
	}

	/**
	 * Identical to internalSign except that signInit gets true, which selects detached signing.
	 */
	protected final void internalSignDetached() 
	{
		try
		{
			byte[][] outputRef = {FOutput};
			SBUtils.setLength(outputRef, 0);
			FOutput = outputRef[0];
			if (FOutputEncoding.fpcOrdinal() == 1)
			{
				SBEncoding.b64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
			}

			// Detached mode: the hooks must not mix the message into the output.
			signInit(true);
			try
			{
				signUpdate(FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0);
			}
			finally
			{
				signFinal();
			}

			if (FOutputEncoding.fpcOrdinal() == 1)
			{
				int pos = 0;
				if (FOutput != null) pos = FOutput.length;
				outputRef[0] = FOutput;
				int[] tailSize = {0};
				// the first call only reports the required size
				SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, pos, tailSize);
				FOutput = outputRef[0];

				SBUtils.setLength(outputRef, pos + tailSize[0]);
				FOutput = outputRef[0];
				SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, pos, tailSize);
				FOutput = outputRef[0];

				if (FOutputIsStream)
				{
					FOutputStream.write(SBUtils.byteArrayToJByteArray(FOutput), 0, (FOutput != null) ? FOutput.length : 0);
					SBUtils.setLength(outputRef, 0);
					FOutput = outputRef[0];
				}
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/*
		* If InputIsHash is true, the input buffer is taken as a hash and is copied without decoding.
		*/
	public final int signDetached(byte[] inputBuffer, int inputOffset, int inputSize, byte[] outputBuffer, int outputOffset, int maxOutputSize)
	{
		// Accepts either data to be decoded or, when FInputIsHash is set, a ready hash; the size
		// query and copy rules are the same as sign.
		int result;
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsSigning())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
		{
			throw new EElPublicKeyCryptoError("Secret key not found");
		}

		optionallyCheckKeyMaterialValidity();
		if (!FInputIsHash)
		{
			decodeInput(inputBuffer, inputOffset, inputSize);
		}
		else
		{
			// The spool is resized to inputSize so it holds exactly the hash bytes and nothing
			// from earlier calls.
			byte[][] spoolRef = {FInputSpool};
			SBUtils.setLength(spoolRef, inputSize);
			FInputSpool = spoolRef[0];
			SBUtils.sbMove(inputBuffer, inputOffset, FInputSpool, 0, inputSize);
		}

		// The estimate uses the detached signing operation, whichever input form was taken.
		result = estimateOutputSize(FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0, TSBPublicKeyOperation.pkoSignDetached);
		if (FOutputEncoding.fpcOrdinal() == 1)
		{
			result += 2;
			result = (result / 3) << 2;
		}

		if (maxOutputSize < result)
		{
			if (maxOutputSize != 0)
			{
				throw new EElPublicKeyCryptoError("Output buffer is too small");
			}
		}
		else
		{
			FOutputIsStream = false;
			internalSignDetached();
			if (((FOutput != null) ? FOutput.length : 0) > maxOutputSize)
			{
				throw new EElPublicKeyCryptoError("Internal error");
			}
			result = (FOutput != null) ? FOutput.length : 0;
			SBUtils.sbMove(FOutput, 0, outputBuffer, outputOffset, result);
		}

		return result;
	}

	/**
	 * Returns pkvrInvalidSignature straight away when verifyInit reports an invalid signature,
	 * skipping update, final and the Base64 finish; otherwise the result comes from verifyFinal.
	 */
	protected final TSBPublicKeyVerificationResult internalVerify() 
	{
		try
		{
			TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;

			byte[][] outputRef = {FOutput};
			SBUtils.setLength(outputRef, 0);
			FOutput = outputRef[0];
			if (FOutputEncoding.fpcOrdinal() == 1)
			{
				SBEncoding.b64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
			}

			try
			{
				// Non-detached verification passes no signature to verifyInit; the spool given to
				// verifyUpdate carries everything.
				verifyInit(false, null, 0, 0);
			}
			catch (EElCryptoProviderInvalidSignatureError e)
			{
				return TSBPublicKeyVerificationResult.pkvrInvalidSignature;
			}
			catch (Exception e)
			{
				// Only the invalid-signature error becomes a result; any other exception is
				// rethrown unchanged.
				throw e;
			}

			try
			{
				verifyUpdate(FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0);
			}
			finally
			{
				// verifyFinal runs even when verifyUpdate throws; its value is assigned, but the
				// exception still propagates and the value is lost.
				result = verifyFinal();
			}

			if (FOutputEncoding.fpcOrdinal() == 1)
			{
				// Output produced during verification gets the same Base64 tail handling as the
				// other drivers.
				int pos = 0;
				if (FOutput != null) pos = FOutput.length;
				outputRef[0] = FOutput;
				int[] tailSize = {0};
				// the first call only reports the required size
				SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, pos, tailSize);
				FOutput = outputRef[0];

				SBUtils.setLength(outputRef, pos + tailSize[0]);
				FOutput = outputRef[0];
				SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, pos, tailSize);
				FOutput = outputRef[0];

				if (FOutputIsStream)
				{
					FOutputStream.write(SBUtils.byteArrayToJByteArray(FOutput), 0, (FOutput != null) ? FOutput.length : 0);
					SBUtils.setLength(outputRef, 0);
					FOutput = outputRef[0];
				}
			}

			// The result is returned only after the output has been completed and, in stream mode,
			// written.
			return result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Returns both the output size and the verification result; when maxOutputSize is 0 and the
	 * estimate is larger, nothing is verified, Value is pkvrFailure and OutSize holds the
	 * estimate.
	 */
	public final TElPublicKeySyncVerificationResult verify(byte[] inputBuffer, int inputOffset, int inputSize, byte[] outputBuffer, int outputOffset, int maxOutputSize) 
	{
		TElPublicKeySyncVerificationResult result = new TElPublicKeySyncVerificationResult();
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsSigning())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		// Verification needs the public key; the sign paths check for the secret key instead.
		if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
		{
			throw new EElPublicKeyCryptoError("Public key not found");
		}

		optionallyCheckKeyMaterialValidity();
		decodeInput(inputBuffer, inputOffset, inputSize);
		result.OutSize = estimateOutputSize(FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0, TSBPublicKeyOperation.pkoSignDetached);
		if (FOutputEncoding.fpcOrdinal() == 1)
		{
			// Base64 rounding as in encrypt: an estimate of 10 becomes (12 / 3) << 2 = 16.
			result.OutSize += 2;
			result.OutSize = (result.OutSize / 3) << 2;
		}

		if (maxOutputSize < result.OutSize)
		{
			if (maxOutputSize != 0)
			{
				throw new EElPublicKeyCryptoError("Output buffer is too small");
			}
			// pkvrFailure here marks a size query, not a checked signature.
			result.Value = TSBPublicKeyVerificationResult.pkvrFailure;
		}
		else
		{
			FOutputIsStream = false;
			// The verification result is taken before the size check, but an oversized output
			// still throws instead of returning it.
			result.Value = internalVerify();
			if (((FOutput != null) ? FOutput.length : 0) > maxOutputSize)
			{
				throw new EElPublicKeyCryptoError("Internal error");
			}
			// OutSize is replaced by the real output length.
			result.OutSize = (FOutput != null) ? FOutput.length : 0;
			SBUtils.sbMove(FOutput, 0, outputBuffer, outputOffset, result.OutSize);
		}

		return result;
	}

	/**
	 * Feeds the whole spool, which by now holds the message or its hash, to verifyUpdate and
	 * returns verifyFinal's result; verifyInit must already have received the signature.
	 */
	protected final TSBPublicKeyVerificationResult internalVerifyDetached() 
	{
		TSBPublicKeyVerificationResult pkvrSuccess2 = TSBPublicKeyVerificationResult.pkvrSuccess;
		try
		{
			verifyUpdate(FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0);
		}
		finally
		{
			// The result of verifyFinal is taken even if verifyUpdate threw, but in that case the
			// exception still propagates.
			pkvrSuccess2 = verifyFinal();
		}
		return pkvrSuccess2;
	}

	/**
	 * Order matters: the signature is decoded into FInputSpool and handed to verifyInit first, and
	 * only then is the spool overwritten with the message, since both use the same array.
	 */
	public final TSBPublicKeyVerificationResult verifyDetached(byte[] inputBuffer, int inputOffset, int inputSize, byte[] signatureBuffer, int signatureOffset, int signatureSize) 
	{
		TSBPublicKeyVerificationResult pkvrSuccess3 = TSBPublicKeyVerificationResult.pkvrSuccess;
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsSigning())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
		{
			throw new EElPublicKeyCryptoError("Public key not found");
		}

		optionallyCheckKeyMaterialValidity();
		// The signature is decoded with the input encoding, so Base64 input applies to the
		// signature as well as to the message.
		decodeInput(signatureBuffer, signatureOffset, signatureSize);
		try
		{
			// The detached flag plus the decoded signature tells the hooks which signature to
			// check the later data against.
			verifyInit(true, FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0);
		}
		catch (EElCryptoProviderInvalidSignatureError e)
		{
			// An invalid signature detected up front ends the call without reading the message.
			pkvrSuccess3 = TSBPublicKeyVerificationResult.pkvrInvalidSignature;
			return pkvrSuccess3;
		}
		catch (Exception e)
		{
			throw e;
		}

		// With FInputIsHash the message bytes are copied as is, even when Base64 input is set.
		if (!FInputIsHash)
		{
			decodeInput(inputBuffer, inputOffset, inputSize);
		}
		else
		{
			// Resizing the spool to inputSize discards the signature bytes still held there.
			byte[][] spoolRef = {FInputSpool};
			SBUtils.setLength(spoolRef, inputSize);
			FInputSpool = spoolRef[0];
			SBUtils.sbMove(inputBuffer, inputOffset, FInputSpool, 0, inputSize);
		}

		return internalVerifyDetached();
	}

	/**
	 * Reads the input into one buffer, decodes it into the spool, then encrypts the whole spool at
	 * once with output going to outputStream; the input is not processed in chunks.
	 */
	protected final void internalEncrypt(InputStream inputStream, OutputStream outputStream, int size)
	{
		// Stream mode must be set before internalEncrypt() so writeToOutput and the Base64 finish
		// send their bytes to outputStream.
		FOutputStream = outputStream;
		FOutputIsStream = true;
		// Everything streamToBuffer returns for size is held in memory at once before encryption
		// starts.
		byte[] data = SBUtils.streamToBuffer(inputStream, size);
		decodeInput(data, 0, (data != null) ? data.length : 0);
		byte[][] dataRef = {data};
		// The raw read buffer is released once its decoded form is in the spool.
		SBUtils.releaseArray(dataRef);
		internalEncrypt();
	}
	
	/**
	 * Passes size through unchanged to the estimate and the reader; unlike the sign stream paths,
	 * 0 is not replaced by Integer.MAX_VALUE here.
	 */
	public final void encrypt(InputStream inputStream, OutputStream outputStream, int size)
	{
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsEncryption())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
		{
			throw new EElPublicKeyCryptoError("Public key not found");
		}

		optionallyCheckKeyMaterialValidity();
		// The estimate's value is ignored; only an exception it throws stops the call.
		estimateOutputSize(null, 0, size, TSBPublicKeyOperation.pkoEncrypt);
		internalEncrypt(inputStream, outputStream, size);
	}

	/**
	 * Same whole-buffer read, decode and single pass as internalEncrypt(InputStream...), with the
	 * decryption hooks.
	 */
	protected final void internalDecrypt(InputStream inputStream, OutputStream outputStream, int size)
	{
		// Stream mode is set before the driver so output goes to outputStream.
		FOutputStream = outputStream;
		FOutputIsStream = true;
		byte[] data = SBUtils.streamToBuffer(inputStream, size);
		decodeInput(data, 0, (data != null) ? data.length : 0);
		byte[][] dataRef = {data};
		// The raw read buffer is released once decoded.
		SBUtils.releaseArray(dataRef);
		internalDecrypt();
	}
	
	/**
	 * Needs the secret key; otherwise matches the encrypt stream entry point, including ignoring
	 * the estimate's value.
	 */
	public final void decrypt(InputStream inputStream, OutputStream outputStream, int size)
	{
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsEncryption())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
		{
			throw new EElPublicKeyCryptoError("Secret key not found");
		}

		optionallyCheckKeyMaterialValidity();
		estimateOutputSize(null, 0, size, TSBPublicKeyOperation.pkoDecrypt);
		internalDecrypt(inputStream, outputStream, size);
	}

	/**
	 * Signs a stream in chunks: each read of at most SB_PKC_BUFFER_SIZE bytes goes to signUpdate,
	 * Base64-decoded first when the input encoding has ordinal 1, until size bytes are consumed or
	 * the stream ends.
	 */
	protected final void internalSign(InputStream inputStream, OutputStream outputStream, int size) 
	{
		try
		{
			int k;
			byte[] buf2 = new byte[0];
			byte[] buf3 = new byte[0];

			// A size of 0 means read to the end of the stream: k starts at Integer.MAX_VALUE, so
			// in practice only read returning -1 stops the loop.
			if (size == 0)
			{
				size = java.lang.Integer.MAX_VALUE;
			}

			// The estimate is called with the adjusted size and its value ignored; it runs before
			// stream mode is set.
			estimateOutputSize(null, 0, size, TSBPublicKeyOperation.pkoSign);
			FOutputStream = outputStream;
			FOutputIsStream = true;
			// The input decoder is reset once for the whole stream, so chunks decode as one
			// continuous Base64 text.
			if (FInputEncoding.fpcOrdinal() == 1)
			{
				SBEncoding.b64InitializeDecoding(FInB64Ctx);
			}

			if (FOutputEncoding.fpcOrdinal() == 1)
			{
				SBEncoding.b64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
			}

			signInit(false);
			int r;
			// buf3 takes each raw read and buf2 is the copy handed to signUpdate or the decoder;
			// both are SB_PKC_BUFFER_SIZE long, buf3 sized with the extra false argument.
			byte[][] bufRef = {buf2};
			SBUtils.setLength(bufRef, SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE);
			buf2 = bufRef[0];
			bufRef = new byte[][]{buf3};
			SBUtils.setLength(bufRef, SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE, false);
			buf3 = bufRef[0];
			try
			{
				k = size;
				while (k > 0)
				{
					// Each read asks for min(buffer length, bytes still wanted); with a 4096-byte
					// buffer and k = 10000 the reads ask for 4096, 4096 and 1808 bytes.
					r = inputStream.read(buf3, 0, (int)SBUtils.min((long)(( buf2!= null ) ?  buf2.length : 0), (long)k));
					// End of stream ends the loop even if fewer than size bytes have arrived; the
					// shortfall is not reported.
					if (r == -1)
					{
						break;
					}
					// Only the r bytes just read are copied, so stale bytes past r in buf2 are
					// never passed on.
					SBUtils.sbMove(buf3, 0, buf2, 0, r, false);
					if (FInputEncoding.fpcOrdinal() != 1)
					{
						signUpdate(buf2, 0, r);
					}
					else
					{
						// Characters that do not yet form a full group stay in FInB64Ctx and are
						// decoded with a later chunk or at finalization.
						int decodedSize = decodeInputChunk(buf2, 0, r);
						signUpdate(FInputSpool, 0, decodedSize);
					}

					// k counts raw bytes read, so with Base64 input size limits the text length,
					// not the decoded length.
					k -= r;
				}
				if (FInputEncoding.fpcOrdinal() == 1)
				{
					// Leftover characters held by the decoder are decoded once the stream ends and
					// signed as a last chunk; an empty remainder causes no extra update.
					int decodedSize = finalizeInputDecoding();
					if (decodedSize > 0)
					{
						signUpdate(FInputSpool, 0, decodedSize);
					}
				}
			}
			finally
			{
				// signFinal and the Base64 tail run even when a read or update throws, and the
				// exception then propagates.
				signFinal();
				bufRef = new byte[][]{buf2};
				// The copy buffer is released in finally so it is freed on both success and
				// failure.
				SBUtils.releaseArray(bufRef);

				if (FOutputEncoding.fpcOrdinal() == 1)
				{
					// The encoder tail is built at position 0 of FOutput and, when non-empty,
					// written to outputStream alone; for example a 4-character tail writes exactly
					// 4 bytes.
					byte[][] outputRef = {FOutput};
					int[] tailSize = {0};
					// the first call only reports the required size
					SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, 0, tailSize);
					FOutput = outputRef[0];

					SBUtils.setLength(outputRef, tailSize[0]);
					FOutput = outputRef[0];
					if (tailSize[0] > 0)
					{
						SBUtils.setLength(outputRef, tailSize[0]);
						FOutput = outputRef[0];
						SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, 0, tailSize);
						FOutput = outputRef[0];
						// Only tailSize bytes are written, which is the exact length of the tail
						// just produced.
						FOutputStream.write(SBUtils.byteArrayToJByteArray(FOutput), 0, tailSize[0]);
					}
				}
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Needs the secret key and signing support; size and estimation are handled inside
	 * internalSign, where 0 means read to the end.
	 */
	public final void sign(InputStream inputStream, OutputStream outputStream, int size)
	{
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsSigning())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
		{
			throw new EElPublicKeyCryptoError("Secret key not found");
		}

		optionallyCheckKeyMaterialValidity();
		internalSign(inputStream, outputStream, size);
	}

	/**
	 * Chunked stream signing in detached mode; when FInputIsHash is set the bytes go to signUpdate
	 * undecoded, even with Base64 input.
	 */
	protected final void internalSignDetached(InputStream inputStream, OutputStream outputStream, int size) 
	{
		try
		{
			int r;
			int k;
			byte[] buf2 = new byte[0];
			byte[] buf3 = new byte[0];

			if (size == 0)
			{
				// A size of 0 again means read until the stream ends.
				size = java.lang.Integer.MAX_VALUE;
			}
			estimateOutputSize(null, 0, size, TSBPublicKeyOperation.pkoSignDetached);
			FOutputStream = outputStream;
			FOutputIsStream = true;
			// Decoding is set up only for non-hash Base64 input, matching the branch used inside
			// the loop.
			if (!FInputIsHash && FInputEncoding.fpcOrdinal() == 1)
			{
				SBEncoding.b64InitializeDecoding(FInB64Ctx);
			}

			// FOutput is emptied so the tail built later starts from nothing.
			byte[][] outputRef = {FOutput};
			SBUtils.setLength(outputRef, 0);
			FOutput = outputRef[0];
			if (FOutputEncoding.fpcOrdinal() == 1)
			{
				SBEncoding.b64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
			}

			// The true flag selects detached signing.
			signInit(true);
			byte[][] bufRef = {buf2};
			SBUtils.setLength(bufRef, SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE);
			buf2 = bufRef[0];
			bufRef = new byte[][]{buf3};
			SBUtils.setLength(bufRef, SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE, false);
			buf3 = bufRef[0];
			try
			{
				k = size;
				while (k > 0)
				{
					// Each read asks for min(buffer length, remaining count), the same chunking as
					// internalSign.
					r = inputStream.read(buf3, 0, (int)SBUtils.min((long)(( buf2 != null ) ? buf2.length : 0), (long)k));
					if (r == -1)
					{
						break;
					}
					SBUtils.sbMove(buf3, 0, buf2, 0, r, false);
					// Hash input or binary encoding sends the raw chunk; only non-hash Base64
					// input goes through the chunk decoder.
					if (FInputIsHash || FInputEncoding.fpcOrdinal() != 1)
					{
						signUpdate(buf2, 0, r);
					}
					else
					{
						int decodedSize = decodeInputChunk(buf2, 0, r);
						signUpdate(FInputSpool, 0, decodedSize);
					}
					k -= r;
				}

				// The decoder's leftover is flushed and signed only on the path that used the
				// decoder.
				if (!FInputIsHash && FInputEncoding.fpcOrdinal() == 1)
				{
					int decodedSize = finalizeInputDecoding();
					if (decodedSize > 0)
					{
						signUpdate(FInputSpool, 0, decodedSize);
					}
				}
			}
			finally
			{
				// signFinal runs even when reading or updating failed.
				signFinal();
				bufRef = new byte[][]{buf2};
				SBUtils.releaseArray(bufRef);

				if (FOutputEncoding.fpcOrdinal() == 1)
				{
					// The Base64 tail is built at position 0 and written only when non-empty.
					outputRef = new byte[][]{FOutput};
					int[] tailSize = {0};
					// the first call only reports the required size
					SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, 0, tailSize);
					FOutput = outputRef[0];

					if (tailSize[0] > 0)
					{
						SBUtils.setLength(outputRef, tailSize[0]);
						FOutput = outputRef[0];
						SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, 0, tailSize);
						FOutput = outputRef[0];
						FOutputStream.write(SBUtils.byteArrayToJByteArray(FOutput), 0, tailSize[0]);
					}
				}
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Needs the secret key; chunking, hash handling and the 0-size rule live in
	 * internalSignDetached.
	 */
	public final void signDetached(InputStream inputStream, OutputStream outputStream, int size)
	{
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsSigning())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
		{
			throw new EElPublicKeyCryptoError("Secret key not found");
		}

		optionallyCheckKeyMaterialValidity();
		internalSignDetached(inputStream, outputStream, size);
	}

	/**
	 * Verifies a stream in chunks with verifyInit(false, null, 0, 0), so the signature must come
	 * within the streamed data; the result is verifyFinal's value, and no output size is estimated
	 * here.
	 */
	protected final TSBPublicKeyVerificationResult internalVerify(InputStream inputStream, OutputStream outputStream, int size) 
	{
		try
		{
			int k;
			byte[] buf2 = new byte[0];
			byte[] buf3 = new byte[0];
			TSBPublicKeyVerificationResult pkvrSuccess4 = TSBPublicKeyVerificationResult.pkvrSuccess;

			if (size == 0)
			{
				// A size of 0 means read until the stream ends.
				size = java.lang.Integer.MAX_VALUE;
			}

			FOutputStream = outputStream;
			FOutputIsStream = true;
			if (FInputEncoding.fpcOrdinal() == 1)
			{
				SBEncoding.b64InitializeDecoding(FInB64Ctx);
			}

			if (FOutputEncoding.fpcOrdinal() == 1)
			{
				SBEncoding.b64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
			}

			// Unlike the buffer path, an invalid-signature error from verifyInit is not caught
			// here and reaches the caller as an exception.
			verifyInit(false, null, 0, 0);
			int r;
			byte[][] bufRef = {buf2};
			SBUtils.setLength(bufRef, SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE);
			buf2 = bufRef[0];
			bufRef = new byte[][]{buf3};
			SBUtils.setLength(bufRef, SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE, false);
			buf3 = bufRef[0];
			try
			{
				k = size;
				while (k > 0)
				{
					// Each read asks for min(buffer length, remaining count).
					r = inputStream.read(buf3, 0, (int)SBUtils.min((long)(( buf2 != null ) ? buf2.length : 0), (long)k));
					if (r == -1)
					{
						break;
					}
					SBUtils.sbMove(buf3, 0, buf2, 0, r, false);
					// Binary input goes straight to verifyUpdate; Base64 input is decoded chunk by
					// chunk through the shared decoder.
					if (FInputEncoding.fpcOrdinal() != 1)
					{
						verifyUpdate(buf2, 0, r);
					}
					else
					{
						int decodedSize = decodeInputChunk(buf2, 0, r);
						verifyUpdate(FInputSpool, 0, decodedSize);
					}

					k -= r;
				}
				if (FInputEncoding.fpcOrdinal() == 1)
				{
					// Any Base64 remainder is verified as a last chunk once the stream ends.
					int decodedSize = finalizeInputDecoding();
					if (decodedSize > 0)
					{
						verifyUpdate(FInputSpool, 0, decodedSize);
					}
				}
			}
			finally
			{
				// The verification result is taken in finally, before the Base64 tail is written.
				pkvrSuccess4 = verifyFinal();
				bufRef = new byte[][]{buf2};
				SBUtils.releaseArray(bufRef);

				if (FOutputEncoding.fpcOrdinal() == 1)
				{
					// The Base64 tail is built at position 0 and written when non-empty.
					byte[][] outputRef = {FOutput};
					int[] tailSize = {0};
					// the first call only reports the required size
					SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, 0, tailSize);
					FOutput = outputRef[0];

					if (tailSize[0] > 0)
					{
						SBUtils.setLength(outputRef, tailSize[0]);
						FOutput = outputRef[0];
						SBEncoding.b64FinalizeEncoding(FOutB64Ctx, outputRef, 0, tailSize);
						FOutput = outputRef[0];
						FOutputStream.write(SBUtils.byteArrayToJByteArray(FOutput), 0, tailSize[0]);
					}
				}
			}

			// When a read or update threw, this return is never reached and the exception
			// propagates instead.
			return pkvrSuccess4;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Needs the public key and signing support; unlike the stream begin methods it calls no
	 * estimateOutputSize before verifying.
	 */
	public final TSBPublicKeyVerificationResult verify(InputStream inputStream, OutputStream outputStream, int size)
	{
		TSBPublicKeyVerificationResult pkvrSuccess5 = TSBPublicKeyVerificationResult.pkvrSuccess;
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsSigning())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
		{
			throw new EElPublicKeyCryptoError("Public key not found");
		}

		optionallyCheckKeyMaterialValidity();
		return internalVerify(inputStream, outputStream, size);
	}

	/**
	 * Reads the whole signature first, decodes it and passes it to verifyInit, then streams the
	 * message in chunks to verifyUpdate and returns verifyFinal's result.
	 */
	protected final TSBPublicKeyVerificationResult internalVerifyDetached(InputStream inputStream, InputStream signatureStream, int size, int signatureSize) 
	{
		try
		{
			int r = 0, k = 0;
			TSBPublicKeyVerificationResult  pkvrSuccess6 = TSBPublicKeyVerificationResult.pkvrSuccess;
			// A message size of 0 means read until the stream ends.
			if (size == 0)
				size = Integer.MAX_VALUE;
			// A signatureSize of 0 likewise reads the signature stream to its end, all into
			// memory.
			byte[] sigData = SBUtils.streamToBuffer(signatureStream, signatureSize == 0 ? Integer.MAX_VALUE : signatureSize);
			decodeInput(sigData, 0, (sigData != null) ? sigData.length : 0);
			// The decoder is reset after the signature decode and before the message loop, so no
			// state from the signature carries into the message.
			if (!FInputIsHash)
			{
				if (FInputEncoding.fpcOrdinal() == 1)
				{
					SBEncoding.b64InitializeDecoding(FInB64Ctx);
				}
			}
			// Because decodeInputChunk later overwrites FInputSpool, the signature passed here is
			// intact only during this call.
			verifyInit(true, FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0);
			// the signature buffer is reused as the read buffer
			byte[][] bufferRef = {sigData};
			// Resizing the signature array to SB_PKC_BUFFER_SIZE turns it into the read buffer;
			// its raw signature bytes are no longer needed after decoding.
			SBUtils.setLength(bufferRef, SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE);
			byte [] buffer = bufferRef[0];
			try
			{
				k = size;
				while (k > 0)
				{
					// Data chunks go to verifyUpdate as read, or are Base64-decoded first when the
					// decoding context was set up above.
					r = inputStream.read(buffer, 0, (int)SBUtils.min((long)(buffer != null ? buffer.length : 0), (long)k));
					if (r != -1)
					{
						// Hash input or binary encoding sends the raw chunk; otherwise the chunk
						// is decoded first.
						if (FInputIsHash || FInputEncoding.fpcOrdinal() != 1)
						{
							verifyUpdate(buffer, 0, r);
						}
						else
						{
							int decodedSize = decodeInputChunk(buffer, 0, r);
							verifyUpdate(FInputSpool, 0, decodedSize);
						}
						// k falls by the raw byte count, so size limits the bytes read, not the
						// decoded length.
						k -= r;
					}
					else
					{
						break;
					}
				}
				// Leftover Base64 characters are decoded and verified once the stream ends.
				if (!FInputIsHash && FInputEncoding.fpcOrdinal() == 1)
				{
					int decodedSize = finalizeInputDecoding();
					if (decodedSize > 0)
					{
						verifyUpdate(FInputSpool, 0, decodedSize);
					}
				}
			}
			finally
			{
				// verifyFinal runs in finally, and the read buffer is released after it on every
				// path.
				pkvrSuccess6 = verifyFinal();
				bufferRef[0] = buffer;
				SBUtils.releaseArray(bufferRef);
			}
			return pkvrSuccess6;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Needs the public key and signing support; both sizes accept 0 as "read to the end".
	 */
	public final TSBPublicKeyVerificationResult verifyDetached(InputStream inputStream, InputStream signatureStream, int size, int signatureSize) 
	{
		TSBPublicKeyVerificationResult  pkvrSuccess7 = TSBPublicKeyVerificationResult.pkvrSuccess;
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsSigning())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
		{
			throw new EElPublicKeyCryptoError("Public key not found");
		}

		optionallyCheckKeyMaterialValidity();
		return internalVerifyDetached(inputStream, signatureStream, size, signatureSize);
	}

	/**
	 * Asks the worker to terminate and waits in 50 ms steps until onThreadTerminate sets
	 * FAsyncOperationFinished; FBusy is cleared in every case, so with nothing pending it only
	 * resets that flag.
	 */
	public final void cancelAsyncOperation()
	{
		if (FBusy && (FWorkingThread != null))
		{
			// Termination is only requested; the wait below is what guarantees the worker's
			// outcome has been recorded.
			FWorkingThread.terminate();
			while (!FAsyncOperationFinished)
			{
				SBThreading.sleep(50);
			}
		}

		FBusy = false;
	}
	
	/**
	 * Validates and decodes on the caller's thread, so errors in those steps throw here, then
	 * records the operation, marks the object busy and starts a worker in buffer mode whose result
	 * endEncrypt(byte[], int, int) collects.
	 */
	public final void beginEncrypt(byte[] inputBuffer, int inputOffset, int inputSize)
	{
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsEncryption())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
		{
			throw new EElPublicKeyCryptoError("Public key not found");
		}

		optionallyCheckKeyMaterialValidity();
		decodeInput(inputBuffer, inputOffset, inputSize);
		// The estimate's value is not kept; the matching end method compares against the real
		// FOutput length instead.
		estimateOutputSize(FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0, TSBPublicKeyOperation.pkoEncrypt);
		// FBusy is set only after every check has passed, so a failed begin leaves the object free
		// for another call.
		FBusy = true;
		FOutputIsStream = false;
		// The outcome flags are reset before the worker starts, so the end method waits for this
		// run and not an earlier one.
		FAsyncOperationFinished = false;
		FAsyncOperationSucceeded = false;
		FAsyncOperationError = "";
		FAsyncOperation = TSBPublicKeyOperation.pkoEncrypt;
		// The worker gets a back-reference to this object, from which it works on the state
		// prepared above.
		FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(false);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoEncrypt);
		// The worker frees itself on termination; onThreadTerminate drops FWorkingThread after
		// reading its outcome.
		FWorkingThread.setFreeOnTerminate(true);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
	}

	/**
	 * Blocks until the worker finishes, then copies FOutput out; when the output is larger than a
	 * maxOutputSize of 0, it returns Value false with the needed OutSize and stays busy, so a
	 * second endEncrypt with a big enough buffer gets the data.
	 */
	public final TElPublicKeyAsyncResult endEncrypt(byte[] outputBuffer, int outputOffset, int maxOutputSize) 
	{
		TElPublicKeyAsyncResult result = new TElPublicKeyAsyncResult();
		if (!FBusy)
		{
			throw new EElPublicKeyCryptoError("No async operation pending");
		}

		// Only buffer mode with the stored operation ordinal 0 passes; any other pending operation
		// throws, and FBusy stays set.
		if (!(!FOutputIsStream && (FAsyncOperation.fpcOrdinal() == 0)))
		{
			throw new EElPublicKeyCryptoError("Incorrect function call");
		}

		// Polls the flag that onThreadTerminate sets last, so the outcome fields are complete once
		// the loop ends.
		while (!FAsyncOperationFinished)
		{
			SBThreading.sleep(50);
		}

		result.Value = false;
		if (!FAsyncOperationSucceeded)
		{
			// FBusy is cleared before throwing, so a failed operation does not block the next
			// begin; the worker's message is used when it is non-empty.
			FBusy = false;
			if (((FAsyncOperationError != null) ? FAsyncOperationError.length() : 0) > 0)
			{
				throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
			}
			else
			{
				throw new EElPublicKeyCryptoAsyncError("Async operation failed");
			}
		}
		else if (((FOutput != null) ? FOutput.length : 0) <= maxOutputSize)
		{
			// The whole FOutput is copied; outputBuffer must have room from outputOffset onwards.
			SBUtils.sbMove(FOutput, 0, outputBuffer, outputOffset, (FOutput != null) ? FOutput.length : 0);
			result.OutSize = (FOutput != null) ? FOutput.length : 0;
			// FBusy is cleared only after a successful copy, which ends the operation.
			FBusy = false;
			result.Value = true;
		}
		else
		{
			// A too-small non-zero buffer throws but keeps FBusy set, so the result can still be
			// collected with a larger buffer.
			if (maxOutputSize != 0)
			{
				throw new EElPublicKeyCryptoError("Output buffer is too small");
			}
			else
			{
				result.OutSize = (FOutput != null) ? FOutput.length : 0;
			}
		}

		return result;
	}

	/**
	 * Same begin pattern as beginEncrypt but requires the secret key; errors in checks and
	 * decoding throw on the caller's thread.
	 */
	public final void beginDecrypt(byte[] inputBuffer, int inputOffset, int inputSize)
	{
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsEncryption())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
		{
			throw new EElPublicKeyCryptoError("Secret key not found");
		}

		optionallyCheckKeyMaterialValidity();
		decodeInput(inputBuffer, inputOffset, inputSize);
		estimateOutputSize(FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0, TSBPublicKeyOperation.pkoDecrypt);
		// Busy is set only after all checks and decoding have succeeded.
		FBusy = true;
		FOutputIsStream = false;
		FAsyncOperationFinished = false;
		FAsyncOperationSucceeded = false;
		FAsyncOperationError = "";
		FAsyncOperation = TSBPublicKeyOperation.pkoDecrypt;
		// The worker is told to decrypt in buffer mode.
		FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(false);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoDecrypt);
		FWorkingThread.setFreeOnTerminate(true);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
	}

	/**
	 * Waits for the worker, then copies the decrypted output; the size query with maxOutputSize 0
	 * leaves the operation pending as in endEncrypt.
	 */
	public final TElPublicKeyAsyncResult endDecrypt(byte[] outputBuffer, int outputOffset, int maxOutputSize) 
	{
		TElPublicKeyAsyncResult result = new TElPublicKeyAsyncResult();

		if (!FBusy)
		{
			throw new EElPublicKeyCryptoError("No async operation pending");
		}

		// Accepts only buffer mode with the stored operation ordinal 1.
		if (!(!FOutputIsStream && (FAsyncOperation.fpcOrdinal() == 1)))
		{
			throw new EElPublicKeyCryptoError("Incorrect function call");
		}

		while (!FAsyncOperationFinished)
		{
			SBThreading.sleep(50);
		}

		result.Value = false;
		if (!FAsyncOperationSucceeded)
		{
			// On failure FBusy is cleared and the worker's error message, if any, is thrown.
			FBusy = false;
			if (((FAsyncOperationError != null) ? FAsyncOperationError.length() : 0) > 0)
			{
				throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
			}
			else
			{
				throw new EElPublicKeyCryptoAsyncError("Async operation failed");
			}
		}
		else if (((FOutput != null) ? FOutput.length : 0) <= maxOutputSize)
		{
			SBUtils.sbMove(FOutput, 0, outputBuffer, outputOffset, (FOutput != null) ? FOutput.length : 0);
			result.OutSize = (FOutput != null) ? FOutput.length : 0;
			FBusy = false;
			result.Value = true;
		}
		else
		{
			// A too-small non-zero buffer throws with the operation still pending.
			if (maxOutputSize != 0)
			{
				throw new EElPublicKeyCryptoError("Output buffer is too small");
			}
			else
			{
				result.OutSize = (FOutput != null) ? FOutput.length : 0;
			}
		}

		return result;
	}

	/**
	 * Same begin pattern, requiring the secret key and signing support.
	 */
	public final void beginSign(byte[] inputBuffer, int inputOffset, int inputSize)
	{
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsSigning())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
		{
			throw new EElPublicKeyCryptoError("Secret key not found");
		}

		optionallyCheckKeyMaterialValidity();
		decodeInput(inputBuffer, inputOffset, inputSize);
		estimateOutputSize(FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0, TSBPublicKeyOperation.pkoSign);
		// Busy is set only after all checks and decoding have succeeded.
		FBusy = true;
		FOutputIsStream = false;
		FAsyncOperationFinished = false;
		FAsyncOperationSucceeded = false;
		FAsyncOperationError = "";
		FAsyncOperation = TSBPublicKeyOperation.pkoSign;
		FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(false);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoSign);
		FWorkingThread.setFreeOnTerminate(true);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
	}

	/**
	 * Collects the signature produced in the background; a size query with maxOutputSize 0 keeps
	 * the result available for a second call.
	 */
	public final TElPublicKeyAsyncResult endSign(byte[] outputBuffer, int outputOffset, int maxOutputSize) 
	{
		TElPublicKeyAsyncResult result = new TElPublicKeyAsyncResult();

		if (!FBusy)
		{
			throw new EElPublicKeyCryptoError("No async operation pending");
		}

		// Accepts only buffer mode with the stored operation ordinal 2.
		if (!(!FOutputIsStream && (FAsyncOperation.fpcOrdinal() == 2)))
		{
			throw new EElPublicKeyCryptoError("Incorrect function call");
		}

		while (!FAsyncOperationFinished)
		{
			SBThreading.sleep(50);
		}

		result.Value = false;
		if (!FAsyncOperationSucceeded)
		{
			// On failure FBusy is cleared and the worker's error message, if any, is thrown.
			FBusy = false;
			if (((FAsyncOperationError != null) ? FAsyncOperationError.length() : 0) > 0)
			{
				throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
			}
			else
			{
				throw new EElPublicKeyCryptoAsyncError("Async operation failed");
			}
		}
		else if (((FOutput != null) ? FOutput.length : 0) <= maxOutputSize)
		{
			SBUtils.sbMove(FOutput, 0, outputBuffer, outputOffset, (FOutput != null) ? FOutput.length : 0);
			result.OutSize = (FOutput != null) ? FOutput.length : 0;
			FBusy = false;
			result.Value = true;
		}
		else
		{
			// A too-small non-zero buffer throws with the operation still pending.
			if (maxOutputSize != 0)
			{
				throw new EElPublicKeyCryptoError("Output buffer is too small");
			}
			else
			{
				result.OutSize = (FOutput != null) ? FOutput.length : 0;
			}
		}

		return result;
	}

	/**
	 * Same begin pattern for detached signing; unlike signDetached, this path always decodes the
	 * input and does not look at FInputIsHash.
	 */
	public final void beginSignDetached(byte[] inputBuffer, int inputOffset, int inputSize)
	{
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsSigning())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
		{
			throw new EElPublicKeyCryptoError("Secret key not found");
		}

		optionallyCheckKeyMaterialValidity();
		decodeInput(inputBuffer, inputOffset, inputSize);
		estimateOutputSize(FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0, TSBPublicKeyOperation.pkoSignDetached);
		// Busy is set only after all checks and decoding have succeeded.
		FBusy = true;
		FOutputIsStream = false;
		FAsyncOperationFinished = false;
		FAsyncOperationSucceeded = false;
		FAsyncOperationError = "";
		FAsyncOperation = TSBPublicKeyOperation.pkoSignDetached;
		FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(false);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoSignDetached);
		FWorkingThread.setFreeOnTerminate(true);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
	}

	/**
	 * Collects a detached signature; the size query rules match endSign.
	 */
	public final TElPublicKeyAsyncResult endSignDetached(byte[] outputBuffer, int outputOffset, int maxOutputSize) 
	{
		TElPublicKeyAsyncResult result = new TElPublicKeyAsyncResult();

		if (!FBusy)
		{
			throw new EElPublicKeyCryptoError("No async operation pending");
		}

		// Accepts only buffer mode with the stored operation ordinal 3.
		if (!(!FOutputIsStream && (FAsyncOperation.fpcOrdinal() == 3)))
		{
			throw new EElPublicKeyCryptoError("Incorrect function call");
		}

		while (!FAsyncOperationFinished)
		{
			SBThreading.sleep(50);
		}

		result.Value = false;
		if (!FAsyncOperationSucceeded)
		{
			// On failure FBusy is cleared and the worker's error message, if any, is thrown.
			FBusy = false;
			if (((FAsyncOperationError != null) ? FAsyncOperationError.length() : 0) > 0)
			{
				throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
			}
			else
			{
				throw new EElPublicKeyCryptoAsyncError("Async operation failed");
			}
		}
		else if (((FOutput != null) ? FOutput.length : 0) <= maxOutputSize)
		{
			SBUtils.sbMove(FOutput, 0, outputBuffer, outputOffset, (FOutput != null) ? FOutput.length : 0);
			result.OutSize = (FOutput != null) ? FOutput.length : 0;
			FBusy = false;
			result.Value = true;
		}
		else
		{
			// A too-small non-zero buffer throws with the operation still pending.
			if (maxOutputSize != 0)
			{
				throw new EElPublicKeyCryptoError("Output buffer is too small");
			}
			else
			{
				result.OutSize = (FOutput != null) ? FOutput.length : 0;
			}
		}

		return result;
	}

	/**
	 * Same begin pattern for verification, requiring the public key; the decoded input is what the
	 * worker verifies.
	 */
	public final void beginVerify(byte[] inputBuffer, int inputOffset, int inputSize)
	{
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsSigning())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
		{
			throw new EElPublicKeyCryptoError("Public key not found");
		}

		optionallyCheckKeyMaterialValidity();
		decodeInput(inputBuffer, inputOffset, inputSize);
		estimateOutputSize(FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0, TSBPublicKeyOperation.pkoVerify);
		// Busy is set only after all checks and decoding have succeeded.
		FBusy = true;
		FOutputIsStream = false;
		FAsyncOperationFinished = false;
		FAsyncOperationSucceeded = false;
		FAsyncOperationError = "";
		FAsyncOperation = TSBPublicKeyOperation.pkoVerify;
		FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(false);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoVerify);
		FWorkingThread.setFreeOnTerminate(true);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
	}

	/**
	 * Like the other buffer end methods, but also returns FVerificationResult, which
	 * onThreadTerminate copied from the worker.
	 */
	public final TElPublicKeyAsyncVerificationResult endVerify(byte[] outputBuffer, int outputOffset, int maxOutputSize) 
	{
		TElPublicKeyAsyncVerificationResult result = new TElPublicKeyAsyncVerificationResult();
		if (!FBusy)
		{
			throw new EElPublicKeyCryptoError("No async operation pending");
		}

		// Accepts only buffer mode with the stored operation ordinal 4.
		if (!(!FOutputIsStream && (FAsyncOperation.fpcOrdinal() == 4)))
		{
			throw new EElPublicKeyCryptoError("Incorrect function call");
		}

		while (!FAsyncOperationFinished)
		{
			SBThreading.sleep(50);
		}

		result.Value = false;
		if (!FAsyncOperationSucceeded)
		{
			// On failure FBusy is cleared and the worker's error message, if any, is thrown.
			FBusy = false;
			if (((FAsyncOperationError != null) ? FAsyncOperationError.length() : 0) > 0)
			{
				throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
			}
			else
			{
				throw new EElPublicKeyCryptoAsyncError("Async operation failed");
			}
		}
		else if (((FOutput != null) ? FOutput.length : 0) <= maxOutputSize)
		{
			SBUtils.sbMove(FOutput, 0, outputBuffer, outputOffset, (FOutput != null) ? FOutput.length : 0);
			result.OutSize = (FOutput != null) ? FOutput.length : 0;
			// The verification result is reported only together with a successful copy; a size
			// query leaves it unset.
			result.VerificationResult = FVerificationResult;
			FBusy = false;
			result.Value = true;
		}
		else
		{
			// A too-small non-zero buffer throws with the operation still pending.
			if (maxOutputSize != 0)
			{
				throw new EElPublicKeyCryptoError("Output buffer is too small");
			}
			else
			{
				result.OutSize = (FOutput != null) ? FOutput.length : 0;
			}
		}

		return result;
	}

	/**
	 * Decodes the signature and calls verifyInit on the caller's thread, then loads the message or
	 * hash into the spool for the worker; an invalid-signature error from verifyInit surfaces here
	 * as an exception.
	 */
	public final void beginVerifyDetached(byte[] inputBuffer, int inputOffset, int inputSize, byte[] signatureBuffer, int signatureOffset, int signatureSize) 
	{
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsSigning())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
		{
			throw new EElPublicKeyCryptoError("Public key not found");
		}

		optionallyCheckKeyMaterialValidity();
		decodeInput(signatureBuffer, signatureOffset, signatureSize);
		// verifyInit must see the signature before the spool is overwritten by the message below.
		verifyInit(true, FInputSpool, 0, (FInputSpool != null) ? FInputSpool.length : 0);
		// With FInputIsHash the message bytes are copied unchanged, as in verifyDetached.
		if (!FInputIsHash)
		{
			decodeInput(inputBuffer, inputOffset, inputSize);
		}
		else
		{
			byte[][] spoolRef = {FInputSpool};
			SBUtils.setLength(spoolRef, inputSize);
			FInputSpool = spoolRef[0];
			SBUtils.sbMove(inputBuffer, inputOffset, FInputSpool, 0, inputSize);
		}

		// Busy is set only after verifyInit and the input load have succeeded.
		FBusy = true;
		FOutputIsStream = false;
		FAsyncOperationFinished = false;
		FAsyncOperationSucceeded = false;
		FAsyncOperationError = "";
		FAsyncOperation = TSBPublicKeyOperation.pkoVerifyDetached;
		FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(false);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoVerifyDetached);
		FWorkingThread.setFreeOnTerminate(true);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
	}

	/**
	 * Checks run on the caller's thread, but the input is not read here; the streams and the count
	 * go to the worker in stream mode.
	 */
	public final void beginEncrypt(InputStream inputStream, OutputStream outputStream, int size)
	{
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsEncryption())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
		{
			throw new EElPublicKeyCryptoError("Public key not found");
		}

		optionallyCheckKeyMaterialValidity();
		// The estimate sees only the declared size, and its value is ignored.
		estimateOutputSize(null, 0, size, TSBPublicKeyOperation.pkoEncrypt);
		FBusy = true;
		// Stream mode tells the end call, and writeToOutput, that output goes to outputStream
		// rather than FOutput.
		FOutputIsStream = true;
		FAsyncOperationFinished = false;
		FAsyncOperationSucceeded = false;
		FAsyncOperationError = "";
		FAsyncOperation = TSBPublicKeyOperation.pkoEncrypt;
		FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(true);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setInStream(inputStream);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOutStream(outputStream);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setCount(size);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoEncrypt);
		// The worker frees itself on termination.
		FWorkingThread.setFreeOnTerminate(true);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
	}

	/**
	 * Waits for the stream encryption to finish and returns nothing; failure throws, and success
	 * just clears FBusy.
	 */
	public final void endEncrypt()
	{
		if (!FBusy)
		{
			throw new EElPublicKeyCryptoError("No async operation pending");
		}

		// Accepts only stream mode with the stored operation ordinal 0.
		if (!(FOutputIsStream && (FAsyncOperation.fpcOrdinal() == 0)))
		{
			throw new EElPublicKeyCryptoError("Incorrect function call");
		}

		while (!FAsyncOperationFinished)
		{
			SBThreading.sleep(50);
		}

		if (!FAsyncOperationSucceeded)
		{
			// FBusy is cleared before throwing so the object can be reused.
			FBusy = false;
			if (((FAsyncOperationError != null) ? FAsyncOperationError.length() : 0) > 0)
			{
				throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
			}
			else
			{
				throw new EElPublicKeyCryptoAsyncError("Async operation failed");
			}
		}
		FBusy = false;
	}

	/**
	 * Stream decryption in the background; needs the secret key, and the streams and count go to
	 * the worker.
	 */
	public final void beginDecrypt(InputStream inputStream, OutputStream outputStream, int size)
	{
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsEncryption())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
		{
			throw new EElPublicKeyCryptoError("Secret key not found");
		}

		optionallyCheckKeyMaterialValidity();
		// The estimate sees only the declared size, and its value is ignored.
		estimateOutputSize(null, 0, size, TSBPublicKeyOperation.pkoDecrypt);
		FBusy = true;
		FOutputIsStream = true;
		FAsyncOperationFinished = false;
		FAsyncOperationSucceeded = false;
		FAsyncOperationError = "";
		FAsyncOperation = TSBPublicKeyOperation.pkoDecrypt;
		FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(true);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setInStream(inputStream);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOutStream(outputStream);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setCount(size);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoDecrypt);
		FWorkingThread.setFreeOnTerminate(true);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
	}

	/**
	 * Waits for the stream decryption and reports failure by throwing; success clears FBusy.
	 */
	public final void endDecrypt()
	{
		if (!FBusy)
		{
			throw new EElPublicKeyCryptoError("No async operation pending");
		}

		// Accepts only stream mode with the stored operation ordinal 1.
		if (!(FOutputIsStream && (FAsyncOperation.fpcOrdinal() == 1)))
		{
			throw new EElPublicKeyCryptoError("Incorrect function call");
		}

		while (!FAsyncOperationFinished)
		{
			SBThreading.sleep(50);
		}

		if (!FAsyncOperationSucceeded)
		{
			// FBusy is cleared before throwing so the object can be reused.
			FBusy = false;
			if (((FAsyncOperationError != null) ? FAsyncOperationError.length() : 0) > 0)
			{
				throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
			}
			else
			{
				throw new EElPublicKeyCryptoAsyncError("Async operation failed");
			}
		}
		FBusy = false;
	}

	/**
	 * Stream signing in the background; needs the secret key, and the streams and count go to the
	 * worker.
	 */
	public final void beginSign(InputStream inputStream, OutputStream outputStream, int size)
	{
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsSigning())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
		{
			throw new EElPublicKeyCryptoError("Secret key not found");
		}

		optionallyCheckKeyMaterialValidity();
		// The estimate sees only the declared size, and its value is ignored.
		estimateOutputSize(null, 0, size, TSBPublicKeyOperation.pkoSign);
		FBusy = true;
		FOutputIsStream = true;
		FAsyncOperationFinished = false;
		FAsyncOperationSucceeded = false;
		FAsyncOperationError = "";
		FAsyncOperation = TSBPublicKeyOperation.pkoSign;
		FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(true);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setInStream(inputStream);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOutStream(outputStream);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setCount(size);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoSign);
		FWorkingThread.setFreeOnTerminate(true);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
	}

	/**
	 * Waits for the stream signing and reports failure by throwing; success clears FBusy.
	 */
	public final void endSign()
	{
		if (!FBusy)
		{
			throw new EElPublicKeyCryptoError("No async operation pending");
		}

		// Accepts only stream mode with the stored operation ordinal 2.
		if (!(FOutputIsStream && (FAsyncOperation.fpcOrdinal() == 2)))
		{
			throw new EElPublicKeyCryptoError("Incorrect function call");
		}

		while (!FAsyncOperationFinished)
		{
			SBThreading.sleep(50);
		}

		if (!FAsyncOperationSucceeded)
		{
			// FBusy is cleared before throwing so the object can be reused.
			FBusy = false;
			if (((FAsyncOperationError != null) ? FAsyncOperationError.length() : 0) > 0)
			{
				throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
			}
			else
			{
				throw new EElPublicKeyCryptoAsyncError("Async operation failed");
			}
		}
		FBusy = false;
	}

	/**
	 * Detached stream signing in the background; the worker receives the streams and the count.
	 */
	public final void beginSignDetached(InputStream inputStream, OutputStream outputStream, int size)
	{
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsSigning())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getSecretKey())
		{
			throw new EElPublicKeyCryptoError("Secret key not found");
		}

		optionallyCheckKeyMaterialValidity();
		// The estimate sees only the declared size, and its value is ignored.
		estimateOutputSize(null, 0, size, TSBPublicKeyOperation.pkoSignDetached);
		FBusy = true;
		FOutputIsStream = true;
		FAsyncOperationFinished = false;
		FAsyncOperationSucceeded = false;
		FAsyncOperationError = "";
		FAsyncOperation = TSBPublicKeyOperation.pkoSignDetached;
		FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(true);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setInStream(inputStream);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOutStream(outputStream);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setCount(size);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoSignDetached);
		FWorkingThread.setFreeOnTerminate(true);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
	}

	/**
	 * Waits for detached stream signing; failure throws, success clears FBusy.
	 */
	public final void endSignDetached()
	{
		if (!FBusy)
		{
			throw new EElPublicKeyCryptoError("No async operation pending");
		}

		// Accepts only stream mode with the stored operation ordinal 3.
		if (!(FOutputIsStream && (FAsyncOperation.fpcOrdinal() == 3)))
		{
			throw new EElPublicKeyCryptoError("Incorrect function call");
		}

		while (!FAsyncOperationFinished)
		{
			SBThreading.sleep(50);
		}

		if (!FAsyncOperationSucceeded)
		{
			// FBusy is cleared before throwing so the object can be reused.
			FBusy = false;
			if (((FAsyncOperationError != null) ? FAsyncOperationError.length() : 0) > 0)
			{
				throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
			}
			else
			{
				throw new EElPublicKeyCryptoAsyncError("Async operation failed");
			}
		}
		FBusy = false;
	}

	/**
	 * Stream verification in the background, requiring the public key; the streams and count go to
	 * the worker.
	 */
	public final void beginVerify(InputStream inputStream, OutputStream outputStream, int size)
	{
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsSigning())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
		{
			throw new EElPublicKeyCryptoError("Public key not found");
		}

		optionallyCheckKeyMaterialValidity();
		// The estimate sees only the declared size, and its value is ignored.
		estimateOutputSize(null, 0, size, TSBPublicKeyOperation.pkoVerify);
		FBusy = true;
		FOutputIsStream = true;
		FAsyncOperationFinished = false;
		FAsyncOperationSucceeded = false;
		FAsyncOperationError = "";
		FAsyncOperation = TSBPublicKeyOperation.pkoVerify;
		FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(true);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setInStream(inputStream);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOutStream(outputStream);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setCount(size);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoVerify);
		FWorkingThread.setFreeOnTerminate(true);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
	}

	/**
	 * Waits for stream verification and returns the result the worker reported through
	 * onThreadTerminate.
	 */
	public final TSBPublicKeyVerificationResult endVerify() 
	{
		TSBPublicKeyVerificationResult Result = TSBPublicKeyVerificationResult.pkvrSuccess;
		if (!FBusy)
		{
			throw new EElPublicKeyCryptoError("No async operation pending");
		}

		// Accepts only stream mode with the stored operation ordinal 4.
		if (!(FOutputIsStream && (FAsyncOperation.fpcOrdinal() == 4)))
		{
			throw new EElPublicKeyCryptoError("Incorrect function call");
		}

		while (!FAsyncOperationFinished)
		{
			SBThreading.sleep(50);
		}

		if (!FAsyncOperationSucceeded)
		{
			// FBusy is cleared before throwing so the object can be reused.
			FBusy = false;
			if (((FAsyncOperationError != null) ? FAsyncOperationError.length() : 0) > 0)
			{
				throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
			}
			else
			{
				throw new EElPublicKeyCryptoAsyncError("Async operation failed");
			}
		}

		// FVerificationResult was copied from the worker before FAsyncOperationFinished turned
		// true, so it is current here.
		Result = FVerificationResult;
		FBusy = false;
		return Result;
	}

	/**
	 * Unlike the other begin methods it neither estimates nor reads anything; both streams and
	 * both counts pass to the worker unchecked.
	 */
	public final void beginVerifyDetached(InputStream inputStream, InputStream signatureStream, int size, int signatureSize)
	{
		if (FBusy)
		{
			throw new EElPublicKeyCryptoError("Async operation pending");
		}

		if (!getSupportsSigning())
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (FKeyMaterial == null || !FKeyMaterial.getPublicKey())
		{
			throw new EElPublicKeyCryptoError("Public key not found");
		}

		optionallyCheckKeyMaterialValidity();
		// Busy is set right after the key checks, since no input is processed on this thread.
		FBusy = true;
		FOutputIsStream = true;
		FAsyncOperationFinished = false;
		FAsyncOperationSucceeded = false;
		FAsyncOperationError = "";
		FAsyncOperation = TSBPublicKeyOperation.pkoVerifyDetached;
		FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setStreamInput(true);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setInStream(inputStream);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setSigStream(signatureStream);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setCount(size);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setSigCount(signatureSize);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).setOperation(TSBPublicKeyOperation.pkoVerifyDetached);
		FWorkingThread.setFreeOnTerminate(true);
		((TElPublicKeyCryptoWorkingThread)FWorkingThread).resume();
	}

	/**
	 * Waits for detached verification and returns FVerificationResult; the check looks only at the
	 * operation ordinal 5 and ignores FOutputIsStream.
	 */
	public final TSBPublicKeyVerificationResult endVerifyDetached() 
	{
		TSBPublicKeyVerificationResult Result = TSBPublicKeyVerificationResult.pkvrSuccess;
		if (!FBusy)
		{
			throw new EElPublicKeyCryptoError("No async operation pending");
		}

		if (!(FAsyncOperation.fpcOrdinal() == 5))
		{
			throw new EElPublicKeyCryptoError("Incorrect function call");
		}

		while (!FAsyncOperationFinished)
		{
			SBThreading.sleep(50);
		}

		if (!FAsyncOperationSucceeded)
		{
			// FBusy is cleared before throwing so the object can be reused.
			FBusy = false;
			if (((FAsyncOperationError != null) ? FAsyncOperationError.length() : 0) > 0)
			{
				throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
			}
			else
			{
				throw new EElPublicKeyCryptoAsyncError("Async operation failed");
			}
		}

		// The result was copied from the worker in onThreadTerminate before the finished flag was
		// set.
		Result = FVerificationResult;
		FBusy = false;
		return Result;
	}

	protected final void onThreadTerminate(TObject sender) 
	{
		// Runs when the worker thread terminates; the worker is cast back to read its outcome, so
		// FWorkingThread must still hold it here and is cleared only after its outcome is read.
		FAsyncOperationSucceeded = ((TElPublicKeyCryptoWorkingThread)FWorkingThread).getSuccess();
		FAsyncOperationError = ((TElPublicKeyCryptoWorkingThread)FWorkingThread).getErrorMessage();
		FVerificationResult = ((TElPublicKeyCryptoWorkingThread)FWorkingThread).getVerificationResult();

		// The callback runs only when a handler is set, and before FAsyncOperationFinished turns
		// true, so an end method polling that flag cannot return while the callback is still
		// running.
		if (FOnAsyncOperationFinished.method.code != null)
		{
			FOnAsyncOperationFinished.invoke(this, FAsyncOperationSucceeded);
		}
		// Dropping the reference means cancelAsyncOperation finds no worker to terminate once this
		// has run.
		FWorkingThread = null;
		// Set last because the end methods and cancelAsyncOperation spin on this flag and then
		// read the outcome fields set above.
		FAsyncOperationFinished = true;
	}

	/**
	 * Ignored without notice while busy, so a running worker keeps the key it started with.
	 */
	public void setKeyMaterial(TElPublicKeyMaterial  value)
	{
		if (!FBusy)
		{
			FKeyMaterial = value;
		}
	}

	/**
	 * Ignored while busy; otherwise the flag is stored and also pushed into an existing context as
	 * a boolean buffer.
	 */
	public final void setInputIsHash(boolean value)
	{
		if (!FBusy)
		{
			FInputIsHash = value;
			if (FContext != null)
			{
				FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH), SBCryptoProvUtils.getBufferFromBool(value));
			}
		}
	}

	/**
	 * Ignored while busy, so an operation keeps the decoding it started with.
	 */
	public final void setInputEncoding(TSBPublicKeyCryptoEncoding value)
	{
		if (!FBusy)
		{
			FInputEncoding = value;
		}
	}

	/**
	 * Ignored while busy, so an operation keeps the encoding it started with.
	 */
	public final void setOutputEncoding(TSBPublicKeyCryptoEncoding value)
	{
		if (!FBusy)
		{
			FOutputEncoding = value;
		}
	}

	/**
	 * value is deep-copied into a local and the local into the field only when idle, so a handler
	 * set during an operation is dropped and later changes to value do not reach the field.
	 */
	public final void setOnAsyncOperationFinished(TSBAsyncOperationFinishedEvent value)
	{
		TSBAsyncOperationFinishedEvent handlerCopy = new TSBAsyncOperationFinishedEvent();
		value.fpcDeepCopy(handlerCopy);
		if (!FBusy)
			handlerCopy.fpcDeepCopy(FOnAsyncOperationFinished);
	}

	/**
	 * Always throws here, whatever the arguments.
	 */
	public TElKeyMaterial decryptKey(byte[] inputBuffer, int inputOffset, int inputSize, byte[] keyBuffer, byte[] keyAlgorithm)
	{
		throw new EElPublicKeyCryptoError("Unsupported operation");
	}

	/**
	 * Records FInputIsHash under SB_CTXPROP_INPUT_IS_HASH in Params as a boolean buffer, the same
	 * encoding setInputIsHash uses for an existing context.
	 */
	protected /*virtual*/ void adjustContextProps(TElCPParameters Params) 
	{
		Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH), SBCryptoProvUtils.getBufferFromBool(FInputIsHash), (byte) 0);
	}

	/**
	 * Does nothing here.
	 */
	protected /*virtual*/ void saveContextProps() 
	{
		
	}
	
	/**
	 * Does nothing here; identifier is left unread.
	 */
	public /*virtual*/ void loadParameters(TElAlgorithmIdentifier identifier) 
	{
		
	}
	
	/**
	 * Does nothing here; identifier is left unchanged.
	 */
	public /*virtual*/ void saveParameters(TElAlgorithmIdentifier identifier)
	{
		
	}
	
	/**
	 * While busy it returns 32767 instead of reading state; otherwise the live context's hash OID
	 * is mapped back to an algorithm id, and without a context the stored FHashAlg is returned.
	 */
	public final int getHashAlgorithm()
	{
		int Result;
		if (!FBusy)
		{
			if (FContext != null)
			{
				Result = SBConstants.getAlgorithmByOID(FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), null), false);
			}
			else
			{
				Result = FHashAlg;
			}
		}
		else
		{
			Result = 32767;
		}
		return Result;
	}

	/**
	 * Ignored while busy; otherwise FHashAlg is stored and, if a context exists, its hash property
	 * is set to the OID for value.
	 */
	public final void setHashAlgorithm(int value)
	{
		if (!FBusy)
		{
			FHashAlg = value;
			if (FContext != null)
			{
				FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), SBConstants.getOIDByHashAlgorithm(value));
			}
		}
	}

	/**
	 * Key material is always required; the getValid integrity check runs only while the global
	 * SBPublicKeyCrypto.G_CheckKeyIntegrityBeforeUse flag is on.
	 */
	protected final void optionallyCheckKeyMaterialValidity()
	{
		if (FKeyMaterial == null)
		{
			throw new EElPublicKeyCryptoError("Key not found");
		}

		if (SBPublicKeyCrypto.G_CheckKeyIntegrityBeforeUse)
		{
			if (!FKeyMaterial.getValid())
			{
				throw new EElPublicKeyCryptoError("The key is invalid");
			}
		}
	}

	/**
	 * Builds a proc object naming create__fpcvirtualclassmethod__ with a Class first parameter, so
	 * the lookup is made on useAlgorithm; invoke supplies no further arguments.
	 */
	public static TElPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> useAlgorithm)
	{
		return (new CreateProc(useAlgorithm, "create" + "__fpcvirtualclassmethod__", new Class[]{Class.class})).invoke();
	}
	
	/**
	 * The parameter type list must match the target overload exactly: Class, int, provider.
	 */
	public static TElPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> useAlgorithm, int CandidateFlags, TElCustomCryptoProvider DefaultProvider)
	{
		return (new CreateIntProviderProc(useAlgorithm, "create" + "__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TElCustomCryptoProvider.class})).invoke(CandidateFlags, DefaultProvider);
	}
	
	/**
	 * Targets the overload taking Class, int, manager and provider.
	 */
	public static TElPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> useAlgorithm, int CandidateFlags, TElCustomCryptoProviderManager CandidateProviders, TElCustomCryptoProvider DefaultProvider)
	{
		return (new CreateIntManagerProviderProc(useAlgorithm, "create" + "__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).invoke(CandidateFlags, CandidateProviders, DefaultProvider);
	}
	
	/**
	 * Targets the overload taking Class and provider.
	 */
	public static TElPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> useAlgorithm, TElCustomCryptoProvider DefaultProvider)
	{
		return (new CreateProviderProc(useAlgorithm, "create" + "__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class})).invoke(DefaultProvider);
	}
	
	/**
	 * Targets the overload taking Class, manager and provider.
	 */
	public static TElPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> useAlgorithm, TElCustomCryptoProviderManager CandidateProviders, TElCustomCryptoProvider DefaultProvider)
	{
		return (new CreateManagerProviderProc(useAlgorithm, "create" + "__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).invoke(CandidateProviders, DefaultProvider);
	}
	
	/**
	 * Class.forName("[B") gives the byte[] class for the lookup; this overload declares
	 * ClassNotFoundException, while the manager form below rethrows through rethrow instead.
	 */
	public static TElPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> useAlgorithm, byte[] OIDBuffer, TElCustomCryptoProvider DefaultProvider) throws ClassNotFoundException
	{
		return (new CreateBytesProviderProc(useAlgorithm, "create" + "__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TElCustomCryptoProvider.class})).invoke(OIDBuffer, DefaultProvider);
	}
	
	public static TElPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> useAlgorithm, byte[] OIDBuffer, TElCustomCryptoProviderManager CandidateProviders, TElCustomCryptoProvider DefaultProvider)
	{
		// Any Throwable from the lookup or the call, checked or not, is rethrown unchanged.
		try {
			return (new CreateBytesManagerProviderProc(useAlgorithm, "create" + "__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).invoke(OIDBuffer, CandidateProviders, DefaultProvider);
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * This base version ignores useAlgorithm and always builds a TElPublicKeyCrypto, whichever
	 * class was requested.
	 */
	public static TElPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> useAlgorithm) 
	{
		TElPublicKeyCrypto Result;
		Result = new TElPublicKeyCrypto();
		return Result;
	}
	
	/**
	 * CandidateFlags only select the int constructor, which discards them.
	 */
	public static TElPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> useAlgorithm, int CandidateFlags, TElCustomCryptoProvider DefaultProvider)
	{
		TElPublicKeyCrypto Result;
		Result = new TElPublicKeyCrypto(CandidateFlags, DefaultProvider);
		return Result;
	}
	
	/**
	 * The flags are discarded by the constructor; the manager and provider are kept.
	 */
	public static TElPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> useAlgorithm, int CandidateFlags, TElCustomCryptoProviderManager CandidateProviders, TElCustomCryptoProvider DefaultProvider)
	{
		TElPublicKeyCrypto Result;
		Result = new TElPublicKeyCrypto(CandidateFlags, CandidateProviders, DefaultProvider);
		return Result;
	}
	
	/**
	 * Builds a base instance with the given provider as FCryptoProvider.
	 */
	public static TElPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> useAlgorithm, TElCustomCryptoProvider DefaultProvider)
	{
		TElPublicKeyCrypto Result;
		Result = new TElPublicKeyCrypto(DefaultProvider);
		return Result;
	}
	
	/**
	 * Builds a base instance with the given manager and provider.
	 */
	public static TElPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> useAlgorithm, TElCustomCryptoProviderManager CandidateProviders, TElCustomCryptoProvider DefaultProvider)
	{
		TElPublicKeyCrypto Result;
		Result = new TElPublicKeyCrypto(CandidateProviders, DefaultProvider);
		return Result;
	}
	
	/**
	 * The OID buffer only selects the byte[] constructor, which discards it.
	 */
	public static TElPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> useAlgorithm, byte[] OIDBuffer, TElCustomCryptoProvider DefaultProvider)
	{
		TElPublicKeyCrypto Result;
		Result =  new TElPublicKeyCrypto(OIDBuffer, DefaultProvider);
		return Result;
	}
	
	/**
	 * The OID buffer is discarded; the manager and provider are kept.
	 */
	public static TElPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> useAlgorithm, byte[] OIDBuffer, TElCustomCryptoProviderManager CandidateProviders, TElCustomCryptoProvider DefaultProvider)
	{
		TElPublicKeyCrypto Result;
		Result = new TElPublicKeyCrypto(OIDBuffer, CandidateProviders, DefaultProvider);
		return Result;
	}
	
	/**
	 * Empty; the static initializer calls it at class load.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	/**
	 * Looks up getDescription__fpcvirtualclassmethod__ on useAlgorithm and returns its string.
	 */
	protected static String getDescription(Class<? extends TElPublicKeyCrypto> useAlgorithm)
	{
		return (new DescriptionProc(useAlgorithm, "getDescription" + "__fpcvirtualclassmethod__", new Class[]{Class.class})).invoke();
	}
	
	/**
	 * Fixed text for this base class.
	 */
	protected static String getDescription__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> useAlgorithm)
	{
		return "Base class for public key encryption. Do not instantiate.";
	}
	
	/**
	 * Looks up getName__fpcvirtualclassmethod__ on useAlgorithm and returns its string.
	 */
	protected static String getName(Class<? extends TElPublicKeyCrypto> useAlgorithm)
	{
		return (new NameProc(useAlgorithm, "getName" + "__fpcvirtualclassmethod__", new Class[]{Class.class})).invoke();
	}
	
	/**
	 * Fixed name for this base class.
	 */
	protected static String getName__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> useAlgorithm) 
	{
		return "Empty";
	}
	
	/**
	 * Looks up the int overload of isAlgorithmSupported__fpcvirtualclassmethod__ on useAlgorithm
	 * and unboxes its result.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> useAlgorithm, int algID) 
	{
		return (new AlgorithmSupportedIntProc(useAlgorithm, "isAlgorithmSupported" + "__fpcvirtualclassmethod__", new Class[]{Class.class, int.class})).invoke(algID);
	}
	
	/**
	 * Looks up the byte[] overload; any Throwable is rethrown unchanged.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> useAlgorithm, byte[] oid) 
	{
		try {
			return (new AlgorithmSupportedBytesProc(useAlgorithm, "isAlgorithmSupported" + "__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B")})).invoke(oid);
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * The base class reports no algorithm id as supported.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> clsClass, int algID) 
	{
		return false;
	}
	
	/**
	 * The base class reports no OID as supported.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> clsClass, byte[] oid) 
	{
		return false;
	}
	
	/**
	 * True once onThreadTerminate has recorded the worker's outcome; begin methods reset it to
	 * false.
	 */
	public boolean getAsyncOperationFinished() {
		return FAsyncOperationFinished;
	}
	
	/**
	 * True from a successful begin until the end call finishes, a failure is reported, or
	 * cancelAsyncOperation runs.
	 */
	public boolean getBusy() {
		return FBusy;
	}
	
	public TSBPublicKeyCryptoEncoding getInputEncoding() {
		TSBPublicKeyCryptoEncoding Result = TSBPublicKeyCryptoEncoding.pkeBinary;
		Result = FInputEncoding;
		return Result;
	}
	
	public boolean getInputIsHash() {
		return FInputIsHash;
	}
	
	public TElPublicKeyMaterial getKeyMaterial() {
		return FKeyMaterial;
	}
	
	/**
	 * Returns a deep copy, so changing the returned handler does not alter the stored one.
	 */
	public TSBAsyncOperationFinishedEvent getOnAsyncOperationFinished() {
		TSBAsyncOperationFinishedEvent Result = new TSBAsyncOperationFinishedEvent();
		FOnAsyncOperationFinished.fpcDeepCopy(Result);
		return Result;
	}
	
	public TSBPublicKeyCryptoEncoding getOutputEncoding() {
		TSBPublicKeyCryptoEncoding Result = TSBPublicKeyCryptoEncoding.pkeBinary;
		Result = FOutputEncoding;
		return Result;
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The unchecked cast lets any Throwable pass as T; nothing is ever returned, and the
		// declared RuntimeException type lets callers write throw rethrow(e).
		throw (T) thrown;
	}
	
	/**
	 * Operation recorded by the last begin call; the end methods compare its ordinal to reject a
	 * call of the wrong kind.
	 */
	protected  TSBPublicKeyOperation FAsyncOperation;
	/**
	 * Worker's error text copied by onThreadTerminate; when empty, the end methods throw a generic
	 * "Async operation failed".
	 */
	protected  String FAsyncOperationError;
	/**
	 * Cleared by each begin method and set last by onThreadTerminate; the end methods and
	 * cancelAsyncOperation poll it.
	 */
	protected  boolean FAsyncOperationFinished;
	/**
	 * Worker's success flag, read by the end methods only after FAsyncOperationFinished is true.
	 */
	protected  boolean FAsyncOperationSucceeded;
	/**
	 * While true, synchronous calls and begin methods throw, and setters are ignored.
	 */
	protected  boolean FBusy;
	/**
	 * Provider context, released in reset and Destroy through its own provider; when present, the
	 * input-is-hash and hash-algorithm setters also update it.
	 */
	protected  TElCustomCryptoContext FContext;
	/**
	 * First candidate in getSuitableCryptoProvider when it supports the operation.
	 */
	protected  TElCustomCryptoProvider FCryptoProvider;
	/**
	 * When non-null, limits which key provider may be used and replaces the default manager as the
	 * last resort.
	 */
	protected  TElCustomCryptoProviderManager FCryptoProviderManager;
	/**
	 * Hash algorithm id reported by getHashAlgorithm when no context exists.
	 */
	protected  int FHashAlg;
	/**
	 * Ordinal 0 means raw bytes; decodeInput treats any other value as Base64, while the stream
	 * loops test for ordinal 1.
	 */
	protected  TSBPublicKeyCryptoEncoding FInputEncoding;
	/**
	 * When true, signDetached and verifyDetached paths take the input as a ready hash and skip
	 * Base64 decoding.
	 */
	protected  boolean FInputIsHash;
	/**
	 * Decoded input shared by all paths: the whole message for buffer paths, the signature just
	 * before verifyInit in detached verification, or the latest chunk in stream loops; each decode
	 * overwrites it.
	 */
	protected  byte[] FInputSpool;
	/**
	 * Must expose the public part for encrypt and verify and the secret part for decrypt and sign.
	 */
	protected  TElPublicKeyMaterial FKeyMaterial;
	/**
	 * Collected output in buffer mode, or the Base64 tail in stream mode; each driver empties or
	 * rebuilds it.
	 */
	protected  byte[] FOutput;
	/**
	 * Ordinal 1 turns on Base64 encoding of all output, including the size estimate's rounding.
	 */
	protected  TSBPublicKeyCryptoEncoding FOutputEncoding;
	/**
	 * Selects whether writeToOutput and the Base64 finish write to FOutputStream or keep bytes in
	 * FOutput.
	 */
	protected  boolean FOutputIsStream;
	/**
	 * Target for stream output; cleared by reset and Destroy.
	 */
	protected  OutputStream FOutputStream;
	/**
	 * Verification outcome copied from the worker by onThreadTerminate and returned by the verify
	 * end methods.
	 */
	protected  TSBPublicKeyVerificationResult FVerificationResult;
	/**
	 * Current worker, set by begin methods and cleared by onThreadTerminate; cancelAsyncOperation
	 * terminates it when present.
	 */
	protected  TElThread FWorkingThread;
	/**
	 * A single decoding context shared by decodeInput and the chunk helpers, so only one decode
	 * can be in progress at a time.
	 */
	protected TSBBase64Context FInB64Ctx = new TSBBase64Context();
	/**
	 * A single encoding context used by writeToOutput and the drivers' finalize step.
	 */
	protected TSBBase64Context FOutB64Ctx = new TSBBase64Context();
	/**
	 * Completion callback; onThreadTerminate invokes it only when its method code is set.
	 */
	protected  TSBAsyncOperationFinishedEvent FOnAsyncOperationFinished = new TSBAsyncOperationFinishedEvent();
	
	/**
	 * Wraps a named method and its parameter types, and casts the call's result to
	 * TElPublicKeyCrypto; invoke passes no extra arguments.
	 */
	private static final class CreateProc extends FpcBaseProcVarType
	{
	
		public CreateProc(Object obj, String name, Class[] paramTypes)
		{
			super(obj, name, paramTypes);
		}
	
		public CreateProc(TMethod method)
		{
			super(method);
		}
	
		public final TElPublicKeyCrypto invoke()
		{
			// An empty argument array is passed, so the target must take only the class parameter
			// bound by the base type.
			return (TElPublicKeyCrypto)invokeObjectFunc(new Object[0]);
		}
	}

	/**
	 * Carries the int flags and the provider to the matching create target.
	 */
	private static final class CreateIntProviderProc extends FpcBaseProcVarType
	{
	
		public CreateIntProviderProc(Object obj, String name, Class[] paramTypes)
		{
			super(obj, name, paramTypes);
		}
	
		public CreateIntProviderProc(TMethod method)
		{
			super(method);
		}
	
		public final TElPublicKeyCrypto invoke(int CandidateFlags,TElCustomCryptoProvider DefaultProvider)
		{
			// The int is boxed into the argument array in declaration order.
			return (TElPublicKeyCrypto)invokeObjectFunc(new Object[]{CandidateFlags, DefaultProvider});
		}
	}

	/**
	 * Carries the provider to the matching create target.
	 */
	private static final class CreateProviderProc extends FpcBaseProcVarType
	{
	
		public CreateProviderProc(Object obj, String name, Class[] paramTypes)
		{
			super(obj, name, paramTypes);
		}
	
		public CreateProviderProc(TMethod method)
		{
			super(method);
		}
	
		public final TElPublicKeyCrypto invoke(TElCustomCryptoProvider DefaultProvider)
		{
			return (TElPublicKeyCrypto)invokeObjectFunc(new Object[]{DefaultProvider});
		}
	}

	/**
	 * Carries the OID buffer and the provider to the matching create target.
	 */
	private static final class CreateBytesProviderProc extends FpcBaseProcVarType
	{
	
		public CreateBytesProviderProc(Object obj, String name, Class[] paramTypes)
		{
			super(obj, name, paramTypes);
		}
	
		public CreateBytesProviderProc(TMethod method)
		{
			super(method);
		}
	
		public final TElPublicKeyCrypto invoke(byte[] OIDBuffer,TElCustomCryptoProvider DefaultProvider)
		{
			return (TElPublicKeyCrypto)invokeObjectFunc(new Object[]{OIDBuffer, DefaultProvider});
		}
	}

	/**
	 * Carries the flags, the manager and the provider to the matching create target.
	 */
	private static final class CreateIntManagerProviderProc extends FpcBaseProcVarType
	{
	
		public CreateIntManagerProviderProc(Object obj, String name, Class[] paramTypes)
		{
			super(obj, name, paramTypes);
		}
	
		public CreateIntManagerProviderProc(TMethod m)
		{
			super(m);
		}
	
		public final TElPublicKeyCrypto invoke(int CandidateFlags,TElCustomCryptoProviderManager CandidateProviders,TElCustomCryptoProvider DefaultProvider)
		{
			return (TElPublicKeyCrypto)invokeObjectFunc(new Object[]{CandidateFlags, CandidateProviders, DefaultProvider});
		}
	}

	/**
	 * Carries the manager and the provider to the matching create target.
	 */
	private static final class CreateManagerProviderProc extends FpcBaseProcVarType
	{
	
		public CreateManagerProviderProc(Object obj, String name, Class[] paramTypes)
		{
			super(obj, name, paramTypes);
		}
	
		public CreateManagerProviderProc(TMethod method)
		{
			super(method);
		}
	
		public final TElPublicKeyCrypto invoke(TElCustomCryptoProviderManager CandidateProviders,TElCustomCryptoProvider DefaultProvider)
		{
			return (TElPublicKeyCrypto)invokeObjectFunc(new Object[]{CandidateProviders, DefaultProvider});
		}
	}

	/**
	 * Carries the OID buffer, the manager and the provider to the matching create target.
	 */
	private static final class CreateBytesManagerProviderProc extends FpcBaseProcVarType
	{
	
		public CreateBytesManagerProviderProc(Object obj, String name, Class[] paramTypes)
		{
			super(obj, name, paramTypes);
		}
	
		public CreateBytesManagerProviderProc(TMethod method)
		{
			super(method);
		}
	
		public final TElPublicKeyCrypto invoke(byte[] OIDBuffer,TElCustomCryptoProviderManager CandidateProviders,TElCustomCryptoProvider DefaultProvider)
		{
			return (TElPublicKeyCrypto)invokeObjectFunc(new Object[]{OIDBuffer, CandidateProviders, DefaultProvider});
		}
	}

	/**
	 * Calls the description target with no extra arguments and casts the result to String.
	 */
	private static final class DescriptionProc extends FpcBaseProcVarType
	{
	
		public DescriptionProc(Object obj, String name, Class[] paramTypes)
		{
			super(obj, name, paramTypes);
		}
	
		public DescriptionProc(TMethod method)
		{
			super(method);
		}
	
		public final String invoke()
		{
			return (String)invokeObjectFunc(new Object[0]);
		}
	}

	/**
	 * Calls the name target with no extra arguments and casts the result to String.
	 */
	private static final class NameProc extends FpcBaseProcVarType
	{
	
		public NameProc(Object obj, String name, Class[] paramTypes)
		{
			super(obj, name, paramTypes);
		}
	
		public NameProc(TMethod method)
		{
			super(method);
		}
	
		public final String invoke()
		{
			return (String)invokeObjectFunc(new Object[0]);
		}
	}

	/**
	 * Calls the int form of the support check and unboxes its Boolean result.
	 */
	private static final class AlgorithmSupportedIntProc extends FpcBaseProcVarType
	{
	
		public AlgorithmSupportedIntProc(Object obj, String name, Class[] paramTypes)
		{
			super(obj, name, paramTypes);
		}
	
		public AlgorithmSupportedIntProc(TMethod method)
		{
			super(method);
		}
	
		public final boolean invoke(int algID)
		{
			// Unboxing a null result would throw NullPointerException; the base target always
			// returns false.
			return (Boolean)invokeObjectFunc(new Object[]{algID});
		}
	}

	/**
	 * Calls the byte[] form of the support check and unboxes its Boolean result.
	 */
	private static final class AlgorithmSupportedBytesProc extends FpcBaseProcVarType
	{
	
		public AlgorithmSupportedBytesProc(Object obj, String name, Class[] paramTypes)
		{
			super(obj, name, paramTypes);
		}
	
		public AlgorithmSupportedBytesProc(TMethod method)
		{
			super(method);
		}
	
		public final boolean invoke(byte[] oid)
		{
			// Unboxing a null result would throw NullPointerException; the base target always
			// returns false.
			return (Boolean)invokeObjectFunc(new Object[]{oid});
		} 
	}
}
