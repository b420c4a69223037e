/*
 * Wraps a crypto-provider hash or HMAC computation in one object. A constructor picks a provider
 * (the one passed in, or one chosen by the given or default provider manager) and calls hashInit
 * to create the context held in FContext. update and updateStream feed data through updateDigest
 * into hashUpdate, and finish returns a copy of hashFinal's output. reset and setKey release the
 * current context and start a new one for the same algorithm. The static hash overloads create,
 * update, finish and free an instance in one call, while isAlgorithmSupported and
 * getDigestSizeBits query a manager or provider without keeping an instance.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;

import org.freepascal.rtl.TObject;

public class TElHashFunction extends TObject
{
	/**
	 * Provider that receives every hashInit, hashUpdate and hashFinal call; set by each
	 * constructor except the no-argument one.
	 */
	TElCustomCryptoProvider FCryptoProvider;
	
	/**
	 * HMAC key material whose FKey member is passed to hashInit; null means an unkeyed digest, and
	 * reset reads it to choose between the two hashInit forms.
	 */
	TElHMACKeyMaterial FKey;
	
	/**
	 * Running hash state; null after the provider-only constructors, in which case reset,
	 * getShakeOutputLength and setShakeOutputLength do nothing.
	 */
	TElCustomCryptoContext FContext;
	
	/**
	 * Stored only by the four-argument constructors; clone passes it to the copy's constructor.
	 */
	TElCustomCryptoProviderManager FCryptoProviderManager;
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * The context is released through the provider returned by its own getCryptoProvider, which
	 * need not be FCryptoProvider, and is passed in a one-element array so the release call can
	 * replace the reference before all fields are cleared.
	 */
	public void Destroy()
	{
		if ((FContext != null && FContext.getCryptoProvider() != null))
		{
			TElCustomCryptoContext[] contextRef = new TElCustomCryptoContext[] {FContext};
			FContext.getCryptoProvider().releaseCryptoContext(contextRef);
			FContext = contextRef[0];
		}
		FCryptoProvider = null;
		FCryptoProviderManager = null;
		FContext = null;
		FKey = null;
		super.Destroy();
	}
	
	public static byte[] hash(Class<? extends TElHashFunction> clazz, int algorithm, byte[] input, int index, int inputSize) 
	{
		// The provider is the one the default manager picks for algorithm, and the temporary
		// instance is freed in finally even when update or finish throws.
		TElHashFunction hash = new TElHashFunction(algorithm, (TElCustomCryptoProvider)null);
		try
		{
			hash.update(input, index, inputSize);
			return hash.finish();
		}
		finally
		{
			// freeAndNil takes the reference in an array so it can clear it; copying back keeps
			// the local in step.
			Object[] objRef = new Object[] {hash};
			SBUtils.freeAndNil(objRef);
			hash = (TElHashFunction)objRef[0];
		}
	}
	
	public static byte[] hash(Class<? extends TElHashFunction> clazz, int algorithm, byte[] input) 
	{
		// A null input is passed on with size 0 instead of reading its length.
		int inputSize = (input == null) ? 0 : (int)input.length;
		return hash(TElHashFunction.class, algorithm, input, 0, inputSize);
	}
	
	public static byte[] hash(Class<? extends TElHashFunction> clazz, int algorithm, TElHMACKeyMaterial key, byte[] input, 
		int index, int inputSize) 
	{
		// The HMAC constructor takes the provider from key.getCryptoProvider(), so key must be
		// non-null.
		TElHashFunction hash = new TElHashFunction(algorithm, key);
		try
		{
			hash.update(input, index, inputSize);
			return hash.finish();
		}
		finally
		{
			Object[] objRef = new Object[] {hash};
			SBUtils.freeAndNil(objRef);
			hash = (TElHashFunction)objRef[0];
		}
	}
	
	public static byte[] hash(Class<? extends TElHashFunction> clazz, int algorithm, TElHMACKeyMaterial key, byte[] input) 
	{
		int inputSize = (input == null) ? 0 : (int)input.length;
		return hash(TElHashFunction.class, algorithm, key, input, 0, inputSize);
	}
	
	final void updateDigest(byte[] buffer, int index, int size)
	{
		// Every update and updateStream variant ends here, so FContext must have been created
		// before data is added.
		FCryptoProvider.hashUpdate(FContext, buffer, index, size, null, new TSBProgressFunc(), null);
	}
	
	public final void update(byte[] buffer)
	{
		// A null buffer is forwarded with size 0.
		updateDigest(buffer, 0, (buffer == null) ? 0 : (int)buffer.length);
	}
	
	public final int getAlgorithm()
	{
		return FContext.getAlgorithm();
	}
	
	public static boolean isAlgorithmSupported(Class<? extends TElHashFunction> clazz, int algID, 
		TElCustomCryptoProvider provider) 
	{
		// The manager, not the provider argument, answers the query; the trailing 0 is passed
		// unchanged.
		TElCustomCryptoProviderManager manager = SBCryptoProvManager
            .defaultCryptoProviderManager();
		return manager.isAlgorithmSupported(algID, 0);
	}
	
	public static boolean isAlgorithmSupported(Class<? extends TElHashFunction> clazz, byte[] OID, 
		TElCustomCryptoProvider provider) 
	{
		TElCustomCryptoProviderManager manager = SBCryptoProvManager
            .defaultCryptoProviderManager();
		return manager.isAlgorithmSupported(OID, 
			SBUtils.emptyArray(), 0);
	}
	
	public static int getDigestSizeBits(Class<? extends TElHashFunction> clazz, int algID, 
		TElCustomCryptoProvider provider) 
	{
		// Only when no provider is given does the default manager pick one suited to algID; the
		// digest-size property is then decoded from its byte buffer starting at offset 0.
		if (provider == null)
		{
			TElCustomCryptoProviderManager manager = SBCryptoProvManager
                .defaultCryptoProviderManager();
			provider = manager.getSuitableProvider(7, algID, 
				0, null, null);
		}
		
		byte[] value = provider.getAlgorithmProperty(algID, 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DIGEST_SIZE));
		return SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0);
	}
	
	public static int getDigestSizeBits(Class<? extends TElHashFunction> clazz, byte[] OID, 
		TElCustomCryptoProvider provider) 
	{
		if (provider == null)
		{
			TElCustomCryptoProviderManager manager = SBCryptoProvManager
                .defaultCryptoProviderManager();
			provider = manager.getSuitableProvider(7, OID, 
				SBUtils.emptyArray(), 0, null, null);
		}
		
		byte[] value = provider.getAlgorithmProperty(OID, 
			SBUtils.emptyArray(), 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DIGEST_SIZE));
		return SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0);
	}
	
	public static boolean isAlgorithmSupported(Class<? extends TElHashFunction> clazz, int algID, 
		TElCustomCryptoProviderManager cryptoProvManager, 
		TElCustomCryptoProvider provider) 
	{
		// A null manager falls back to the default manager; the provider argument is not
		// consulted.
		if (cryptoProvManager == null)
			cryptoProvManager = SBCryptoProvManager
                .defaultCryptoProviderManager();
		
		return cryptoProvManager.isAlgorithmSupported(algID, 0);
	}
	
	public static boolean isAlgorithmSupported(Class<? extends TElHashFunction> clazz, byte[] OID, 
		TElCustomCryptoProviderManager cryptoProvManager, TElCustomCryptoProvider provider) 
	{
		if (cryptoProvManager == null)
			cryptoProvManager = SBCryptoProvManager
                .defaultCryptoProviderManager();
		return
			cryptoProvManager.isAlgorithmSupported(OID, 
				SBUtils.emptyArray(), 0);
		
	}
	
	public static int getDigestSizeBits(Class<? extends TElHashFunction> clazz, int algID, 
		TElCustomCryptoProviderManager cryptoProvManager, 
		TElCustomCryptoProvider provider) 
	{
		TElCustomCryptoProvider cryptoProv = null;
		
		// An explicit provider takes precedence, and the manager (or the default one when null) is
		// asked only when provider is null.
		if (provider == null)
		{
			if (cryptoProvManager == null)
				cryptoProvManager = SBCryptoProvManager
                    .defaultCryptoProviderManager();
			cryptoProv = cryptoProvManager.getSuitableProvider(7, algID, 
				0, null, null);
		}
		else
		{
			cryptoProv = provider;
		}
		
		byte[] value = cryptoProv.getAlgorithmProperty(algID, 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DIGEST_SIZE));
		return SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0);
	}
	
	public static int getDigestSizeBits(Class<? extends TElHashFunction> clazz, byte[] OID, 
		TElCustomCryptoProviderManager cryptoProvManager, TElCustomCryptoProvider provider) 
	{
		TElCustomCryptoProvider cryptoProv = null;
		
		if (provider == null)
		{
			if (cryptoProvManager == null)
				cryptoProvManager = SBCryptoProvManager
                    .defaultCryptoProviderManager();
			
			cryptoProv =
				cryptoProvManager.getSuitableProvider(7, OID, 
					SBUtils.emptyArray(), 0, null, null);
			
		}
		else
		{
			cryptoProv = provider;
		}
		
		byte[] value = cryptoProv.getAlgorithmProperty(OID, 
			SBUtils.emptyArray(), 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DIGEST_SIZE));
		return SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0);
	}
	
	/**
	 * Storing the key and then calling reset restarts the context with the new key, discarding
	 * data already added; with no context the key is only stored.
	 */
	public final void setKey(TElHMACKeyMaterial value)
	{
		FKey = value;
		reset();
	}
	
	public final TElHMACKeyMaterial getKey()
	{
		return FKey;
	}
	
	public final void setCryptoProvider(TElCustomCryptoProvider value)
	{
		FCryptoProvider = value;
	}
	
	public final TElCustomCryptoProvider getCryptoProvider()
	{
		return FCryptoProvider;
	}
	
	public final int getShakeOutputLength()
	{
		// Without a context there is no property to read, so 0 is returned.
		if ((FContext == null))
		{
			return 0;
		}
		
		byte[] value = FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_SHAKE_OUTPUT_LENGTH), null);
		return SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0);
	}
	
	public final void setShakeOutputLength(int value)
	{
		// Ignored without a context; a context created later by reset is built by hashInit without
		// this value.
		if ((FContext != null))
		{
			FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_SHAKE_OUTPUT_LENGTH), 
				SBCryptoProvUtils.getBufferFromInteger(value));
		}
	}
	
	/**
	 * Returns the hash function to its original state and erases all intermediate
	 * results.
	 */
	public final void reset()
	{
		int algID;
		if ((FContext != null))
		{
			// The algorithm is read before the release because the release may replace the context
			// reference.
			algID = FContext.getAlgorithm();
			
			TElCustomCryptoContext[] contextRef = new TElCustomCryptoContext[] {FContext};
			FContext.getCryptoProvider().releaseCryptoContext(contextRef);
			FContext = contextRef[0];
			if ((FKey == null))
			{
				// The new context comes from FCryptoProvider, which may differ from the provider
				// that released the old one.
				FContext = FCryptoProvider.hashInit(algID, null, null, new TSBProgressFunc(), null);
			}
			else
			{
				FContext = FCryptoProvider.hashInit(algID,
					FKey.FKey, null, new TSBProgressFunc(), null);
			}
		}
	}
	
	/**
	 * Adds an arbitrary lengthed data block to the digest.
	 * 
	 * @param buffer The buffer holding the data block.
	 * @param index The offset of the first byte of the block in the buffer.
	 * @param size A 32-bit integer that specifies the size of the block in
	 * bytes.
	 */
	public final void update(byte[] buffer, int index, int size)
	{
		updateDigest(buffer, index, size);
	}
	
	/**
	 * Adds an arbitrary length data block to the digest.
	 * 
	 * @param inputStream A stream of data to put into the digest function.
	 * @param count A 64-bit integer that specifies the number of bytes to read
	 * from the stream; 0 reads until the end of the stream.
	 */
	public final void updateStream(java.io.InputStream inputStream, long count)
		throws IOException
	{
		// Reads in chunks of at most 32768 bytes; a count of 0 becomes Long.MAX_VALUE so reading
		// stops only when read returns -1. A read of 0 bytes neither feeds the digest nor lowers
		// the remainder. Example: count 70000 with full reads gives chunks of 32768, 32768 and
		// 4464.
		byte[] buffer;
		long i;
		int readBytes = 0;
		
		buffer = new byte[0];
		byte[][] bufferRef = new byte[][] {buffer};
		SBUtils.setLength(bufferRef, 32768, false);
		buffer = bufferRef[0];
		if (count == 0)
			i = Long.MAX_VALUE;
		else
			i = count;
		while ((i > 0) && (readBytes != -1))
		{
			// min caps each request by both the remaining count and the buffer size, so the int
			// cast never exceeds 32768.
			readBytes = inputStream.read(buffer, 0, (int)SBUtils.min(i, (long)buffer.length));
			if ((readBytes > 0))
			{
				updateDigest(SBUtils.jByteArrayToByteArray(buffer), 0, readBytes);
				i = i - readBytes;
			}
		}
	}
	
	/**
	 * Adds an arbitrary length data block to the digest.
	 * 
	 * @param inputStream A TElStream object holding the data to put into the
	 * digest function.
	 * @param count A 64-bit integer that specifies the number of bytes to read
	 * from the stream; 0 reads the rest of the stream from its current position.
	 */
	public final void updateStream(TElStream inputStream, long count)
	{
		byte[] buffer = null;
		long i = 0;
		int bytesRead = 0;
		buffer = new byte[0];
		byte[][] bufferRef = new byte[][] {buffer};
		SBUtils.setLength(bufferRef, 32768);
		buffer = bufferRef[0];
		// The remainder is clipped to what lies between the current position and the end; e.g.
		// length 100, position 40, count 1000 hashes 60 bytes, and count 0 also hashes those 60.
		if (count != 0)
			i = SBUtils.min(count, inputStream.getLength() - inputStream.getPosition());
		else
			i = inputStream.getLength() - inputStream.getPosition();
		while (i > 0)
		{
			// Each chunk is hashed and subtracted from the remainder in the same pass.
			bytesRead = (int)inputStream.read(buffer, 0, (int)SBUtils.min(i, (long)buffer.length));
			updateDigest(buffer, 0, bytesRead);
			i = i - bytesRead;
		}
	}
	
	/**
	 * Returns the final digest in a buffer.
	 */
	public final byte[] finish()
	{
		// The provider's final digest is copied before being returned; FContext is not
		// re-initialised here, reset does that.
		return SBUtils.cloneArray(FCryptoProvider.hashFinal(FContext, null, new TSBProgressFunc(), null));
	
	}
	
	public Object clone() {
		// The copy gets its provider from the manager/provider constructor with no context, then
		// shares the same key object and takes FContext.clone(null) as its context.
		TElHashFunction copy = new TElHashFunction(FCryptoProviderManager, FCryptoProvider);
		copy.FKey = FKey;
		copy.FContext =
			FContext.clone(null);
		return copy;
		
	}
	
	/**
	 * Without a provider the default manager picks one for algID; the context is created
	 * immediately, so the instance can take update calls at once.
	 */
	public TElHashFunction(int algID, TElCustomCryptoProvider manager)
	{
		super();
		if ((manager != null))
		{
			FCryptoProvider = manager;
		}
		else
		{
			TElCustomCryptoProviderManager manager2
				= SBCryptoProvManager.defaultCryptoProviderManager();
			FCryptoProvider = manager2
                .getSuitableProvider(7, algID, 0, null, null);
		}
		FKey = null;
		FContext = FCryptoProvider.hashInit(algID, null, null, new TSBProgressFunc(), null);
	}
	
	/**
	 * Same provider choice as the two-argument form, with parameters forwarded to hashInit.
	 */
	public TElHashFunction(int algID, TElCPParameters parameters, TElCustomCryptoProvider manager)
	{
		super();
		if ((manager != null))
		{
			FCryptoProvider = manager;
		}
		else
		{
			TElCustomCryptoProviderManager manager2 = SBCryptoProvManager
                .defaultCryptoProviderManager();
			
			FCryptoProvider = manager2
                .getSuitableProvider(7, algID, 0, null, null);
		}
		FKey = null;
		FContext = FCryptoProvider.hashInit(algID, null, parameters, new TSBProgressFunc(), null);
	}
	
	/**
	 * OID form of the provider choice; the empty array and 0 go unchanged to getSuitableProvider
	 * and hashInit.
	 */
	public TElHashFunction(byte[] algOID, TElCustomCryptoProvider manager)
	{
		super();
		if ((manager != null))
		{
			FCryptoProvider = manager;
		}
		else
		{
			TElCustomCryptoProviderManager manager2 = SBCryptoProvManager
                .defaultCryptoProviderManager();
			
			FCryptoProvider = manager2
                .getSuitableProvider(7, algOID, 
					SBUtils.emptyArray(), 0, null, null);
		}
		FKey = null;
		FContext = FCryptoProvider.hashInit(algOID, 
			SBUtils.emptyArray(), null, null, new TSBProgressFunc(), null);
	}
	
	public TElHashFunction(byte[] algOID, TElCPParameters parameters, 
		TElCustomCryptoProvider manager)
	{
		super();
		if ((manager != null))
		{
			FCryptoProvider = manager;
		}
		else
		{
			TElCustomCryptoProviderManager manager2 = SBCryptoProvManager
                .defaultCryptoProviderManager();
			
			FCryptoProvider = manager2
                .getSuitableProvider(7, algOID, 
				SBUtils.emptyArray(), 0, null, null);
		}
		FKey = null;
		FContext = FCryptoProvider.hashInit(algOID,
			SBUtils.emptyArray(), null, parameters, new TSBProgressFunc(), null);
	}
	
	/**
	 * Uses the provider that owns the key material; hmacKeyMaterial must be non-null because its
	 * provider and FKey are read.
	 */
	public TElHashFunction(int algID, TElHMACKeyMaterial hmacKeyMaterial)
	{
		super();
		FCryptoProvider = hmacKeyMaterial.getCryptoProvider();
		FKey = hmacKeyMaterial;
		FContext = FCryptoProvider.hashInit(algID, FKey.FKey, null, new TSBProgressFunc(), null);
	}
	
	public TElHashFunction(byte[] algOID, TElHMACKeyMaterial hmacKeyMaterial)
	{
		super();
		FCryptoProvider = hmacKeyMaterial.getCryptoProvider();
		FKey = hmacKeyMaterial;
		FContext =
			FCryptoProvider.hashInit(algOID, 
				SBUtils.emptyArray(), FKey.FKey, null, new TSBProgressFunc(), null);
	}
	
	/**
	 * Sets up a provider but no context, so FContext stays null until something creates one.
	 */
	public TElHashFunction(TElCustomCryptoProvider manager)
	{
		super();
		
		if ((manager != null))
		{
			FCryptoProvider = manager;
		}
		else
		{
			TElCustomCryptoProviderManager manager2 = SBCryptoProvManager
                .defaultCryptoProviderManager();
			FCryptoProvider = manager2.getDefaultCryptoProvider();
		}
		FContext = null;
	}
	
	/**
	 * provider takes precedence; with both arguments null the default manager's default provider
	 * is used, and manager is not stored in FCryptoProviderManager.
	 */
	public TElHashFunction(TElCustomCryptoProviderManager manager, 
		TElCustomCryptoProvider provider)
	{
		super();
		
		if ((provider != null))
		{
			FCryptoProvider = provider;
		}
		else
		{
			if (manager == null)
			{
				manager = SBCryptoProvManager.defaultCryptoProviderManager();
			}
			
			FCryptoProvider = manager.getDefaultCryptoProvider();
		}
		FContext = null;
	}
	
	/**
	 * The provider is the explicit one or the default manager's default provider, not the key's
	 * own provider; key must be non-null because FKey.FKey is read.
	 */
	public TElHashFunction(int algID, TElHMACKeyMaterial key, TElCustomCryptoProvider provider)
	{
		super();
		
		if ((provider != null))
		{
			FCryptoProvider = provider;
		}
		else
		{
			TElCustomCryptoProviderManager manager2 = SBCryptoProvManager
                .defaultCryptoProviderManager();
			FCryptoProvider = manager2.getDefaultCryptoProvider();
		}
		FKey = key;
		FContext =
			FCryptoProvider.hashInit(algID,
				FKey.FKey, null, new TSBProgressFunc(), null);
	}
	
	public TElHashFunction(byte[] algOID, TElHMACKeyMaterial key, TElCustomCryptoProvider provider)
	{
		super();
		
		if ((provider != null))
		{
			FCryptoProvider = provider;
		}
		else
		{
			TElCustomCryptoProviderManager manager2 = SBCryptoProvManager
                .defaultCryptoProviderManager();
			
			FCryptoProvider = manager2.getDefaultCryptoProvider();
		}
		FKey = key;
		FContext =
			FCryptoProvider.hashInit(algOID,
				SBUtils.emptyArray(), FKey.FKey, null, new TSBProgressFunc(), null);
	}
	
	public TElHashFunction(int algID, TElCPParameters parameters, 
		TElCustomCryptoProviderManager cryptoProviderManager, 
		TElCustomCryptoProvider cryptoProvider)
	{
		super();
		
		if ((cryptoProvider != null))
		{
			FCryptoProvider = cryptoProvider;
		}
		else
		{
			if (cryptoProviderManager == null)
			{
				cryptoProviderManager =
					SBCryptoProvManager.defaultCryptoProviderManager();
			}
			
			FCryptoProvider =
				cryptoProviderManager.getSuitableProvider(7, algID,
					0, null, null);
		}
		// Stores the manager as it stands here: the default one when both arguments were null,
		// otherwise the argument as passed, possibly null.
		FCryptoProviderManager = cryptoProviderManager;
		FKey = null;
		FContext = FCryptoProvider.hashInit(algID, null, parameters, new TSBProgressFunc(), null);
	}
	
	public TElHashFunction(byte[] algOID, TElCPParameters parameters, 
		TElCustomCryptoProviderManager cryptoProviderManager, 
		TElCustomCryptoProvider cryptoProvider)
	{
		super();
		if ((cryptoProvider != null))
		{
			FCryptoProvider = cryptoProvider;
		}
		else
		{
			if (cryptoProviderManager == null)
			{
				cryptoProviderManager =
					SBCryptoProvManager.defaultCryptoProviderManager();
			}
			
			FCryptoProvider = cryptoProviderManager.getSuitableProvider(7,
				algOID, SBUtils.emptyArray(), 0, null, null);
		}
		
		FCryptoProviderManager = cryptoProviderManager;
		FKey = null;
		FContext =
			FCryptoProvider.hashInit(algOID, SBUtils.emptyArray(), null, parameters, new TSBProgressFunc(), null);
	}
	
	public TElHashFunction(int algID, TElHMACKeyMaterial key, 
		TElCustomCryptoProviderManager cryptoProviderManager, 
		TElCustomCryptoProvider cryptoProvider)
	{
		super();

		if ((cryptoProvider != null))
		{
			FCryptoProvider = cryptoProvider;
		}
		else
		{
			if (cryptoProviderManager == null)
			{
				cryptoProviderManager =
					SBCryptoProvManager.defaultCryptoProviderManager();
			}
			
			// Without an explicit provider the key bytes are also offered to getSuitableProvider,
			// so the choice can depend on the key.
			FCryptoProvider =
				cryptoProviderManager.getSuitableProvider(7, algID, 0, key.FKey, null);
		}
		
		FCryptoProviderManager = cryptoProviderManager;
		FKey = key;
		FContext =
			FCryptoProvider.hashInit(algID, FKey.FKey, null, new TSBProgressFunc(), null);
	}
	
	public TElHashFunction(byte[] algOID, TElHMACKeyMaterial key, 
		TElCustomCryptoProviderManager cryptoProviderManager, 
		TElCustomCryptoProvider cryptoProvider)
	{
		super();
		if ((cryptoProvider != null))
		{
			FCryptoProvider = cryptoProvider;
		}
		else
		{
			if (cryptoProviderManager == null)
			{
				cryptoProviderManager =
					SBCryptoProvManager.defaultCryptoProviderManager();
			}
			FCryptoProvider = cryptoProviderManager.getSuitableProvider(7,
				algOID, SBUtils.emptyArray(), 0, key.FKey, null);
		}
		FCryptoProviderManager = cryptoProviderManager;
		FKey = key;
		FContext = FCryptoProvider.hashInit(algOID, SBUtils.emptyArray(), FKey.FKey, null, new TSBProgressFunc(), null);
	}
	/**
	 * Sets no provider, key or context.
	 */
	public TElHashFunction()
	{
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
}
