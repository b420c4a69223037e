/*
 * Wraps one built-in cryptographic engine, which is a symmetric cipher, a public-key engine, or a
 * hash or MAC function, behind the provider's generic context interface. Both constructors set
 * FProvider and then call init. init classifies the algorithm code, creates the matching engine
 * field, records FContextType, and replays every supplied parameter through setContextProp. Most
 * members then branch on FContextType and forward to whichever engine is live, and a call meant
 * for another kind of context throws EElBuiltInCryptoProviderError. Properties are addressed by
 * OID byte arrays compared by content. Destroy frees only the engine that matches the context
 * type, and only hash contexts can be cloned.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * FProvider comes from the base type and has to be assigned before init runs, because init reads
 * it for the factory, for the RSA options and for the key-length check.
 */
class TElBuiltInCryptoContext extends TElCustomCryptoContext
{
	/**
	 * Populated only when FContextType is cctSymCrypto; every symmetric property branch casts or
	 * reads it after checking that type.
	 */
	protected TElBuiltInSymmetricCrypto FSymCrypto;
	/**
	 * Populated only for cctPKICrypto contexts; in other contexts it stays null, so an instanceof
	 * test on it is false there.
	 */
	protected TElBuiltInPublicKeyCrypto FPKICrypto;
	/**
	 * Holds the digest or MAC engine for cctHash contexts, which covers both plain hash and MAC
	 * algorithms.
	 */
	protected TElBuiltInHashFunction FHashFunction;
	/**
	 * Selects which engine field every dispatching member uses; init sets it in each successful
	 * branch before the key material is attached.
	 */
	protected TSBBuiltInCryptoContextType FContextType;
	/**
	 * init sets this only for hash and MAC contexts and leaves it at ccoUndefined otherwise;
	 * estimateOutputSize on a public-key context throws unless its ordinal is 1 through 6.
	 */
	protected TSBBuiltInCryptoContextOperation FOperation;
	/**
	 * Stored only after an engine was created, and returned by getAlgorithm and reused by clone to
	 * build a fresh hash context.
	 */
	protected int FAlgorithm;
	protected byte[] FSpool;
	protected int FMacAlgorithm;
	
	/**
	 * Runs the typed-constant helper once when the class loads; the helper's body is empty.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * Takes a numeric algorithm code directly; the provider is stored first so that init can
	 * inspect it.
	 */
	public TElBuiltInCryptoContext(int algorithm, int mode, TElCustomCryptoKey key,
	                               TElCustomCryptoProvider provider, TElCPParameters parameters)
	{
		
		FProvider = provider;
		init(algorithm, mode, key, parameters);
	}
	
	/**
	 * Resolves the OID to an algorithm code before init; an OID that maps to the unknown code is
	 * rejected here with its dotted form in the message, before any engine is built.
	 */
	public TElBuiltInCryptoContext(byte[] oid, byte[] UKM, int mode, TElCustomCryptoKey key,
	                               TElCustomCryptoProvider provider, TElCPParameters parameters)
	{
	
		int algorithm;
		
		FProvider = provider;
		
		algorithm = SBConstants.getAlgorithmByOID(oid, true);
		// 32767 is the "unknown algorithm" code
		if ( algorithm == 32767 )
			throw new EElCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(oid));
		SBConstants.isSymmetricKeyAlgorithm(algorithm);
		init(algorithm, mode, key, parameters);
	}
	
	/**
	 * Branch order decides the engine: symmetric is tested first, then public key, then hash, then
	 * MAC, so a code matching several predicates takes the first branch. Any code matching none of
	 * them throws the unsupported-algorithm error. Parameters are applied only after FAlgorithm is
	 * stored, through setContextProp, so they see a fully built engine.
	 */
	protected final void init(int algorithm, int mode, TElCustomCryptoKey key, TElCPParameters parameters)
	{
	
		TElBuiltInSymmetricCryptoFactory factory;
		int mac_algid;
	
		// Both start undefined; each successful branch below overwrites the type, and only the
		// hash and MAC branches set an operation.
		FContextType = TSBBuiltInCryptoContextType.cctUndefined;
		FOperation = TSBBuiltInCryptoContextOperation.ccoUndefined;
		if ( SBConstants.isSymmetricKeyAlgorithm(algorithm) )
		{
			// The symmetric factory can only be obtained from the built-in provider, so any other
			// provider class is refused before the cast on the next line.
			if ( !(FProvider instanceof TElBuiltInCryptoProvider) )
				throw new EElBuiltInCryptoProviderError(88075, "Invalid cryptographic provider");
			// The factory is a temporary; the finally block frees it whether instance creation and
			// key setup succeed or throw.
			factory = (TElBuiltInSymmetricCryptoFactory) (((TElBuiltInCryptoProvider) FProvider).createSymmetricCryptoFactory());
			try
			{
				// -1 means no MAC algorithm was supplied. The loop stops at the first
				// SB_CTXPROP_MACALGORITHM entry, so later duplicates are ignored. With zero
				// parameters, stmax is -1 and the loop body never runs.
				mac_algid = -1;
				
				if ( (parameters) != null )
				{
					for (int stmp = 0, stmax = (parameters.getCount() - 1); stmp <= stmax; stmp++)
					{
						if ( SBUtils.compareContent(parameters.getOID(stmp), TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_MACALGORITHM)) )
						{
							// The property value is read as an integer starting at offset 0 of the
							// buffer.
							mac_algid = SBCryptoProvUtils.getIntegerPropFromBuffer(parameters.getValue(stmp), 0);
							break;
						}
					}
				}
				// With a MAC id, the three-argument factory overload is used; otherwise the plain
				// one. The provider mode code is converted to the engine's mode type in both
				// cases.
				if ( mac_algid != -1 )
					FSymCrypto = factory.createInstance(algorithm, mac_algid, SBCryptoProvBuiltIn.convertSymmetricCipherMode(mode));
				else 
					FSymCrypto = factory.createInstance(algorithm, SBCryptoProvBuiltIn.convertSymmetricCipherMode(mode));
				// The type is recorded before the key is attached; setKeyMaterial works on the
				// engine just created.
				FContextType = TSBBuiltInCryptoContextType.cctSymCrypto;
				FSymCrypto.setKeyMaterial(key);
			}
			finally
			{
				// freeAndNil takes a one-element array so it can replace the reference; reading
				// os[0] back keeps the local in step with what it stored.
				Object[] os = {factory};
				SBUtils.freeAndNil(os);
				factory = (TElBuiltInSymmetricCryptoFactory) os[0];
			}
		}
		else if ( SBConstants.isPublicKeyAlgorithm(algorithm) )
		{
			// The key size is checked before any engine object is created, so an oversized key
			// fails without building one.
			checkKeyLength(key);
			
			// public key algorithm codes
			switch ( algorithm )
			{
				case 29697 : 
					FPKICrypto = new TElBuiltInRSAPublicKeyCrypto();
					break;
				case 29698 : 
					FPKICrypto = new TElBuiltInDSAPublicKeyCrypto();
					break;
				case 29699 : 
					FPKICrypto = new TElBuiltInElgamalPublicKeyCrypto();
					break;
				case 29700 : 
					FPKICrypto = new TElBuiltInGOST94PublicKeyCrypto();
					break;
				case 29702 : 
					FPKICrypto = new TElBuiltInECDSAPublicKeyCrypto();
					break;
				case 29703 : 
					FPKICrypto = new TElBuiltInDHPublicKeyCrypto();
					break;
				case 29705 : 
					FPKICrypto = new TElBuiltInECDHPublicKeyCrypto();
					break;
				case 29706 : 
					FPKICrypto = new TElBuiltInGOST2001PublicKeyCrypto();
					break;
				case 29707 : 
					FPKICrypto = new TElBuiltInEdDSAPublicKeyCrypto();
					break;
				default: 
					FPKICrypto = null;
					break;
			}
			// The key material is handed to the engine immediately after selection; the switch
			// above decides which engine class receives it.
			FContextType = TSBBuiltInCryptoContextType.cctPKICrypto;
			FPKICrypto.setKeyMaterial(key);
			// Only the RSA engine takes the provider-wide auto-verify setting, and the cast
			// assumes the provider's options object is the built-in options type.
			if (FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)
				((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).setAutoVerifyCreatedSignatures( ((TElBuiltInCryptoProviderOptions) (((TElBuiltInCryptoProvider) FProvider).getOptions())).getAutoVerifyCreatedSignatures());
		}
		else if ( SBConstants.isHashAlgorithm(algorithm) )
		{
			// A plain hash gets neither parameters nor a key in its constructor; any parameters
			// still reach it through the replay loop below, which forwards them to
			// setHashFunctionProp.
			FHashFunction = new TElBuiltInHashFunction(algorithm, null, null);
			FContextType = TSBBuiltInCryptoContextType.cctHash;
			FOperation = TSBBuiltInCryptoContextOperation.ccoHash;
		}
		else if ( SBConstants.isMACAlgorithm(algorithm) )
		{
			// A MAC needs a built-in MAC key; any other key class is refused before the hash
			// function is built.
			if (!(key instanceof TElBuiltInMACKey))
				throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
			// Parameters go to the constructor here and also, one by one, through setContextProp
			// in the loop below.
			FHashFunction = new TElBuiltInHashFunction(algorithm, parameters, key);
			FContextType = TSBBuiltInCryptoContextType.cctHash;
			FOperation = TSBBuiltInCryptoContextOperation.ccoHash;
		}
		else 
			throw new EElCryptoProviderError(88081, "Unsupported algorithm (%d)", algorithm);
		
		FAlgorithm = algorithm;
		// Each parameter becomes one setContextProp call in list order. A later entry for the same
		// OID therefore overrides an earlier one. For non-hash contexts, an OID that
		// setContextProp does not recognise falls through without effect.
		if ( (parameters) != null )
		{
			for (int stmp = 0, stmax = (parameters.getCount() - 1); stmp <= stmax; stmp++)
				setContextProp(parameters.getOID(stmp), parameters.getValue(stmp));
		}
	}
	
	/**
	 * Exactly one engine is freed, chosen by FContextType; the base-class Destroy runs last, after
	 * the engine is gone.
	 */
	@Override
	public void Destroy() 
	{
		if ((FContextType) == TSBBuiltInCryptoContextType.cctPKICrypto)
		{
			Object[] os = {FPKICrypto};
			SBUtils.freeAndNil(os);
			FPKICrypto = (TElBuiltInPublicKeyCrypto) os[0];
		}
		else if ((FContextType) == TSBBuiltInCryptoContextType.cctSymCrypto)
		{
			Object[] os = {FSymCrypto};
			SBUtils.freeAndNil(os);
			FSymCrypto = (TElBuiltInSymmetricCrypto) os[0];
		}
		else if ((FContextType) == TSBBuiltInCryptoContextType.cctHash)
		{
			Object[] os = {FHashFunction};
			SBUtils.freeAndNil(os);
			FHashFunction = (TElBuiltInHashFunction) os[0];
		}
		super.Destroy();
	}
	
	@Override
	public int getAlgorithm() 
	{
		return FAlgorithm;
	}
	
	/**
	 * The class of the algorithm is decided by the provider from the stored code, not by this
	 * context's type.
	 */
	@Override
	public int getAlgorithmClass() 
	{
		return FProvider.getAlgorithmClass(FAlgorithm);
	}
	
	/**
	 * Gives an output-size estimate per context type. Public-key contexts delegate to the engine
	 * for the current operation. Symmetric contexts round up to whole blocks. Hash contexts return
	 * the digest length in bytes regardless of input.
	 */
	@Override
	public long estimateOutputSize(long inputSize) 
	{
		long result;
		
		result = 0;
		if ((FContextType) == TSBBuiltInCryptoContextType.cctPKICrypto)
		{
			// operation ordinals 1..6: encrypt, decrypt, sign, verify, sign detached, verify detached
			switch ( FOperation.fpcOrdinal() )
			{
				case 1 : 
					result = FPKICrypto.estimateOutputSize(inputSize, TSBBuiltInPublicKeyOperation.pkoEncrypt);
					break;
				case 2 : 
					result = FPKICrypto.estimateOutputSize(inputSize, TSBBuiltInPublicKeyOperation.pkoDecrypt);
					break;
				case 3 : 
					result = FPKICrypto.estimateOutputSize(inputSize, TSBBuiltInPublicKeyOperation.pkoSign);
					break;
				case 4 : 
					result = FPKICrypto.estimateOutputSize(inputSize, TSBBuiltInPublicKeyOperation.pkoVerify);
					break;
				case 5 : 
					result = FPKICrypto.estimateOutputSize(inputSize, TSBBuiltInPublicKeyOperation.pkoSignDetached);
					break;
				case 6 : 
					result = FPKICrypto.estimateOutputSize(inputSize, TSBBuiltInPublicKeyOperation.pkoVerifyDetached);
					break;
				default: 
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
			}
		}
		else if ((FContextType) == TSBBuiltInCryptoContextType.cctSymCrypto)
		{
			// Rounds up to a whole number of blocks; the >>> 0 shifts leave the values unchanged,
			// so this is plain signed long division. With a 16-byte block, 20 gives (19/16)+1 = 2
			// blocks = 32, and 32 gives (31/16)+1 = 2 blocks = 32. Zero gives (-1/16)+1 = 1 block
			// = 16, because Java division truncates toward zero.
			result = (((((inputSize - 1) >>> 0) / ((FSymCrypto.getBlockSize()) >>> 0)) + 1) * ((FSymCrypto.getBlockSize()) >>> 0));
			// encrypting with padding may add a whole block
			if ( (FOperation.fpcOrdinal() == 1) && ((getPadding()) == 1 || (getPadding()) == 2) )
				result = result + ((FSymCrypto.getBlockSize()) >>> 0);
		}
		else if ((FContextType) == TSBBuiltInCryptoContextType.cctHash)
		{
			// The digest size is in bits, and >>> 3 converts it to bytes, so 256 bits gives 32;
			// inputSize plays no part here.
			result = (TElBuiltInHashFunction.getDigestSizeBits(FHashFunction.getClass(), FHashFunction.getAlgorithm())) >>> 3;
		}
		else 
			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
		
		return result;
	}
	
	/**
	 * For a public-key context, returns the bit length of the engine's key, or 0 when no key
	 * material is set. For a symmetric context, returns the engine's own key size. Every other
	 * context type gives 0 instead of throwing.
	 */
	@Override
	public int getKeySize() 
	{
		int result;
		
		if ((FContextType) == TSBBuiltInCryptoContextType.cctPKICrypto)
		{
			if ((FPKICrypto.getKeyMaterial()) != null)
				result = FPKICrypto.getKeyMaterial().getBits();
			else 
				result = 0;
		}
		else if ((FContextType) == TSBBuiltInCryptoContextType.cctSymCrypto)
			result = FSymCrypto.getKeySize();
		else 
			result = 0;
		
		return result;
	}
	
	/**
	 * Key size follows the key material and cannot be set; this throws for every context type.
	 */
	@Override
	public void setKeySize(int value) 
	{
		throw new EElBuiltInCryptoProviderError(88091, "Cannot change read-only property");
	}
	
	/**
	 * Only symmetric contexts have a block size; hash and public-key contexts throw.
	 */
	@Override
	public int getBlockSize() 
	{
		
		if ((FContextType) == TSBBuiltInCryptoContextType.cctSymCrypto)
			return FSymCrypto.getBlockSize();
		else 
			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	}
	
	@Override
	public void setBlockSize(int value) 
	{
		throw new EElBuiltInCryptoProviderError(88091, "Cannot change read-only property");
	}
	
	/**
	 * Unlike estimateOutputSize, this returns bits, not bytes.
	 */
	@Override
	public int getDigestSize() 
	{
		if ((FContextType) == TSBBuiltInCryptoContextType.cctHash)
			return TElBuiltInHashFunction.getDigestSizeBits(FHashFunction.getClass(), FHashFunction.getAlgorithm());
		else 
			throw new EElBuiltInCryptoProviderError(88092, "Not a hash context");
	}
	
	@Override
	public void setDigestSize(int value) 
	{
		throw new EElBuiltInCryptoProviderError(88091, "Cannot change read-only property");
	}
	
	/**
	 * Maps the engine's mode back to the provider's numeric code with the same converter that init
	 * used in the opposite direction.
	 */
	@Override
	public int getMode() 
	{
		
		if ((FContextType) == TSBBuiltInCryptoContextType.cctSymCrypto)
			return SBCryptoProvBuiltIn.convertSymmetricCipherMode(FSymCrypto.getMode());
		else 
			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	}
	
	@Override
	public void setMode(int value) 
	{
		throw new EElBuiltInCryptoProviderError(88091, "Cannot change read-only property");
	}
	
	/**
	 * Padding codes 1 and 2 are the ones that estimateOutputSize counts as adding a block and that
	 * getContextProp reports as the PKCS#5 and ANSI X9.23 schemes.
	 */
	@Override
	public int getPadding() 
	{
		
		if ((FContextType) == TSBBuiltInCryptoContextType.cctSymCrypto)
			return SBCryptoProvBuiltIn.convertSymmetricCipherPadding(FSymCrypto.getPadding());
		else 
			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	}
	
	/**
	 * The provider padding code is converted to the engine's padding type before being stored;
	 * non-symmetric contexts throw.
	 */
	@Override
	public void setPadding(int value) 
	{
		
		if ((FContextType) == TSBBuiltInCryptoContextType.cctSymCrypto)
			FSymCrypto.setPadding(SBCryptoProvBuiltIn.convertSymmetricCipherPadding(value));
		else 
			throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
	}
	
	/**
	 * Returns a property by OID. Hash contexts hand every OID to the hash function, and other
	 * contexts test the OID against each known property in turn. An OID that matches none returns
	 * the caller's value argument unchanged.
	 */
	@Override
	public byte[] getContextProp(byte[] OID, byte[] value) 
	{
		
		// Scratch space for the 16-byte Poly1305 tag copy below.
		byte[] tagbuffer = new byte[16];
		int stmp;
		// Returned for hash-related queries that do not apply to the current engine, instead of
		// throwing.
		byte[] emptyValue = SBUtils.emptyArray();
		
		if ((FContextType) == TSBBuiltInCryptoContextType.cctHash)
			value = FHashFunction.getHashFunctionProp(OID, value);
		else 
			if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_SKIP_KEYSTREAM_BYTES)) )
			{
				// Only an RC4 engine in a symmetric context carries a keystream skip count.
				if ((FContextType) == TSBBuiltInCryptoContextType.cctSymCrypto && FSymCrypto instanceof TElBuiltInRC4SymmetricCrypto)
				{
					value = SBCryptoProvUtils.getBufferFromInteger(((TElBuiltInRC4SymmetricCrypto) FSymCrypto).getSkipKeystreamBytes());
				}
				else 
					throw new EElBuiltInCryptoProviderError(88092, "Not a RC4 context");
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_CTR_LITTLE_ENDIAN)) )
			{
				
				if ((FContextType) == TSBBuiltInCryptoContextType.cctSymCrypto)
					value = SBCryptoProvUtils.getBufferFromBool(FSymCrypto.getCTRLittleEndian());
				else 
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_PADDING_TYPE)) )
			{
				
				// Padding code 1 reports the PKCS#5 scheme, 2 reports ANSI X9.23, and any other
				// code, including none, reports an empty array.
				if ((FContextType) == TSBBuiltInCryptoContextType.cctSymCrypto)
					
					if ((getPadding()) == 1)
						value = SBUtils.cloneArray(SBCryptoProvBuiltIn.SB_ALGSCHEME_PKCS5);
					else if ( (getPadding()) == 2 )
						value = SBUtils.cloneArray(SBCryptoProvBuiltIn.SB_ALGSCHEME_ANSIX923);
					else 
						value = SBUtils.emptyArray();
				else 
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEAD_NONCE)) )
			{
				
				if ( (FContextType) != TSBBuiltInCryptoContextType.cctSymCrypto )
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
				// Passes when the mode ordinal is 5 or 6, when the engine is ChaCha20, or when it
				// is the ChaCha20-Poly1305 engine in mode ordinal 7; every other combination
				// throws. The tag-size branch and both matching setters use the same test.
				if ( (( ((FSymCrypto.getMode().fpcOrdinal() != 5) && (FSymCrypto.getMode().fpcOrdinal() != 6)) ) && !(FSymCrypto instanceof TElBuiltInChaCha20SymmetricCrypto)) && (!(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) || (FSymCrypto.getMode().fpcOrdinal() != 7)) )
					throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
				value = SBUtils.cloneArray(((FSymCrypto.getNonce())));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEAD_TAG_SIZE)) )
			{
				
				if ( (FContextType) != TSBBuiltInCryptoContextType.cctSymCrypto )
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
				if ( (( ((FSymCrypto.getMode().fpcOrdinal() != 5) && (FSymCrypto.getMode().fpcOrdinal() != 6)) ) && !(FSymCrypto instanceof TElBuiltInChaCha20SymmetricCrypto)) && (!(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) || (FSymCrypto.getMode().fpcOrdinal() != 7)) )
					throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
				value = SBCryptoProvUtils.getBufferFromInteger(FSymCrypto.getTagSize());
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEAD_ASSOCIATED_DATA)) )
			{
				
				if ( (FContextType) != TSBBuiltInCryptoContextType.cctSymCrypto )
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
				// Associated data is accepted only for mode ordinals 5 and 6, without the ChaCha20
				// exceptions used for the nonce.
				if ( (FSymCrypto.getMode().fpcOrdinal() != 5) && (FSymCrypto.getMode().fpcOrdinal() != 6) )
					throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
				value = SBCryptoProvUtils.getBufferFromBool(FSymCrypto.getAssociatedData());
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE)) )
			{
				
				if ( (FContextType) != TSBBuiltInCryptoContextType.cctSymCrypto )
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
				// Both size properties are limited to mode ordinal 5.
				if ( FSymCrypto.getMode().fpcOrdinal() != 5 )
					throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
				// The engine's size is narrowed to int before it is encoded as a buffer.
				value = SBCryptoProvUtils.getBufferFromInteger((int) FSymCrypto.getAssociatedDataSize());
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_CCM_PAYLOAD_SIZE)) )
			{
				
				if ( (FContextType) != TSBBuiltInCryptoContextType.cctSymCrypto )
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
				if ( FSymCrypto.getMode().fpcOrdinal() != 5 )
					throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
				value = SBCryptoProvUtils.getBufferFromInteger((int) FSymCrypto.getPayloadSize());
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_CHACHA20_COUNTER)) )
			{
				// The counter exists only on the ChaCha20 engine; a symmetric context with any
				// other cipher gets the same error as a non-symmetric one.
				if ( ((FContextType) != TSBBuiltInCryptoContextType.cctSymCrypto) || !(FSymCrypto instanceof TElBuiltInChaCha20SymmetricCrypto) )
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
				value = SBCryptoProvUtils.getBufferFromInteger((((TElBuiltInChaCha20SymmetricCrypto) FSymCrypto).getCounter()));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_AAD)) )
			{
				if ( ((FContextType) != TSBBuiltInCryptoContextType.cctSymCrypto) || !(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) )
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
				
				// The ChaCha20-Poly1305 properties need both the engine class and mode ordinal 7.
				if (FSymCrypto.getMode().fpcOrdinal() != 7)
					throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
				value = SBUtils.cloneArray((((TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) FSymCrypto).getAAD()));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_TAG)) )
			{
				if ( ((FContextType) != TSBBuiltInCryptoContextType.cctSymCrypto) || !(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) )
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
				if (FSymCrypto.getMode().fpcOrdinal() != 7)
					throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
				
				// The tag is copied through the 16-byte scratch buffer into a new 16-byte array,
				// so the result always has exactly 16 bytes. Masking with 0xff and casting back to
				// byte leaves each value unchanged.
				value = new byte[16];
				system.fpc_copy_shallow_array(((TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) FSymCrypto).getTag(), tagbuffer, -1, -1);
				for (stmp = 0; stmp <= 15; stmp++)
					value[stmp] = (byte) (tagbuffer[stmp] & 0xff);
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_POLY1305MODE)) )
			{
				if ( ((FContextType) != TSBBuiltInCryptoContextType.cctSymCrypto) || !(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) )
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
				
				if (FSymCrypto.getMode().fpcOrdinal() != 7)
					throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
				
				// reported as 0 (default), 1 or 2 by the mode's ordinal
				stmp = 0;
				// Mode ordinals 1 and 2 are reported as the integers 1 and 2; any other ordinal
				// leaves 0. On the set side, 1 selects pmOpenSSH, 2 selects pmSSL, and any other
				// integer selects pmDefault.
				switch ( (((TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) FSymCrypto).getPoly1305Mode().fpcOrdinal()) )
				{
					case 1 : 
						stmp = 1;
						break;
					case 2 : 
						stmp = 2;
						break;
				}
				
				value = SBCryptoProvUtils.getBufferFromInteger(stmp);
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX)) )
			{
				
				// Only an RSA engine in a public-key context has the algorithm-prefix flag.
				if ( !((FContextType) == TSBBuiltInCryptoContextType.cctPKICrypto  && FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto) )
					throw new EElBuiltInCryptoProviderError(88092, "Not a RSA context");
				value = SBCryptoProvUtils.getBufferFromBool(((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).getUseAlgorithmPrefix());
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH)) )
			{
				
				if ( (FContextType) != TSBBuiltInCryptoContextType.cctPKICrypto  )
					throw new EElBuiltInCryptoProviderError(88092, "Not a public key operation context");
				// Every public-key engine exposes this flag, so no engine-class check is needed.
				value = SBCryptoProvUtils.getBufferFromBool(FPKICrypto.getInputIsHash());
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM)) )
			{
				// Only RSA, Elgamal and ECDSA engines report a hash OID. Other public-key engines,
				// and non-public-key contexts, get an empty array rather than an error. The set
				// side also accepts GOST engines, which read back as empty here.
				if ((FContextType) == TSBBuiltInCryptoContextType.cctPKICrypto)
				{
					
					if ( FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto )
					{
						
						// crypto type ordinal 3 is the SSL3 scheme
						if ( ((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).getCryptoType().fpcOrdinal() != 3 )
							value = SBConstants.getOIDByHashAlgorithm(((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).getHashAlgorithm());
						else 
							value = TByteArrayConst.assign(SBConstants.SB_OID_SSL3);
					}
					else if ( FPKICrypto instanceof TElBuiltInElgamalPublicKeyCrypto )
					{
						value = SBConstants.getOIDByHashAlgorithm(((TElBuiltInElgamalPublicKeyCrypto) FPKICrypto).getHashAlgorithm());
					}
					else if ( FPKICrypto instanceof TElBuiltInECDSAPublicKeyCrypto )
					{
						value = SBConstants.getOIDByHashAlgorithm(((TElBuiltInECDSAPublicKeyCrypto) FPKICrypto).getHashAlgorithm());
					}
					else 
						value = emptyValue;
					
				}
				else 
					value = emptyValue;
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID)) )
			{
				// Non-public-key contexts read an empty OID, but a public-key context with a
				// non-RSA engine throws.
				if ((FContextType) == TSBBuiltInCryptoContextType.cctPKICrypto)
				{
					if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
						throw new EElBuiltInCryptoProviderError(88092, "Not a RSA context");
					value = SBUtils.cloneArray((((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).getHashFuncOID()));
				}
				else 
					value = emptyValue;
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME)) )
			{
				// Ordinal 0 and any ordinal other than 1, 2 or 3 falls to the PKCS#1 scheme, and
				// SSL3 (ordinal 3) also reads back as PKCS#1 here.
				if ((FContextType) != TSBBuiltInCryptoContextType.cctPKICrypto)
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
					throw new EElBuiltInCryptoProviderError(88092, "Not a RSA context");
				// crypto type ordinals: 1 is OAEP, 2 is PSS
				if ( ((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).getCryptoType().fpcOrdinal() == 1 )
					value = TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_ALGSCHEME_OAEP);
				else if ( ((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).getCryptoType().fpcOrdinal() == 2 )
					value = TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_ALGSCHEME_PSS);
				else 
					value = TByteArrayConst.assign(SBCryptoProvBuiltIn.SB_ALGSCHEME_PKCS1);
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_SALT_SIZE)) )
			{
				// The salt size, trailer field and MGF branches share the same two guards: the
				// context type first, then the RSA engine class.
				if ((FContextType) != TSBBuiltInCryptoContextType.cctPKICrypto)
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
					throw new EElBuiltInCryptoProviderError(88092, "Not a RSA context");
				value = SBCryptoProvUtils.getBufferFromInteger(((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).getSaltSize());
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_TRAILER_FIELD)) )
			{
				if ((FContextType) != TSBBuiltInCryptoContextType.cctPKICrypto)
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
					throw new EElBuiltInCryptoProviderError(88092, "Not a RSA context");
				value = SBCryptoProvUtils.getBufferFromInteger(((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).getTrailerField());
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_MGF_ALGORITHM)) )
			{
				if ((FContextType) != TSBBuiltInCryptoContextType.cctPKICrypto)
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
					throw new EElBuiltInCryptoProviderError(88092, "Not a RSA context");
				// The stored MGF algorithm code is turned back into an OID for the caller.
				value = SBConstants.getOIDByAlgorithm(((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).getMGFAlgorithm());
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_EC_PLAIN_ECDSA)) )
			{
				// Plain-ECDSA output is a flag of the ECDSA engine only.
				if ((FContextType) != TSBBuiltInCryptoContextType.cctPKICrypto)
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				if (!(FPKICrypto instanceof TElBuiltInECDSAPublicKeyCrypto))
					throw new EElBuiltInCryptoProviderError(88092, "Not a ECDSA context");
				value = SBCryptoProvUtils.getBufferFromBool(((TElBuiltInECDSAPublicKeyCrypto) FPKICrypto).getPlainECDSA());
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOST3410_UKM)) )
			{
				// The three GOST 34.10-2001 properties are byte arrays that are handed back
				// through cloneArray, under the same two guards.
				if ((FContextType) != TSBBuiltInCryptoContextType.cctPKICrypto)
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				if (!(FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto))
					throw new EElBuiltInCryptoProviderError(88092, "Not a GOST 34.10-2001 context");
				value = SBUtils.cloneArray((((TElBuiltInGOST2001PublicKeyCrypto) FPKICrypto).getUKM()));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOST3410_EPHEMERAL_KEY)) )
			{
				if ((FContextType) != TSBBuiltInCryptoContextType.cctPKICrypto)
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				if (!(FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto))
					throw new EElBuiltInCryptoProviderError(88092, "Not a GOST 34.10-2001 context");
				value = SBUtils.cloneArray((((TElBuiltInGOST2001PublicKeyCrypto) FPKICrypto).getEphemeralKey()));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOST3410_CEK_MAC)) )
			{
				if ((FContextType) != TSBBuiltInCryptoContextType.cctPKICrypto)
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				if (!(FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto))
					throw new EElBuiltInCryptoProviderError(88092, "Not a GOST 34.10-2001 context");
				value = SBUtils.cloneArray((((TElBuiltInGOST2001PublicKeyCrypto) FPKICrypto).getCEKMAC()));
			}
		// This holds the caller's original value if no branch matched.
		return value;
	}
	
	/**
	 * Mirrors getContextProp for writing, and init also calls it once per construction parameter.
	 * Hash contexts forward every OID to the hash function. An OID that matches no branch is
	 * ignored without error, and some branches ignore it for the wrong context type as well.
	 */
	@Override
	public void setContextProp(byte[] OID, byte[] value) 
	{
		
		// Receives the first 16 bytes of a supplied Poly1305 tag before it is handed to the
		// engine.
		byte[] tagbuffer = new byte[16];
		int stmp;
		
		if ((FContextType) == TSBBuiltInCryptoContextType.cctHash)
			FHashFunction.setHashFunctionProp(OID, value);
		else 
			if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_SKIP_KEYSTREAM_BYTES)) )
			{
				if ((FContextType) == TSBBuiltInCryptoContextType.cctSymCrypto && FSymCrypto instanceof TElBuiltInRC4SymmetricCrypto)
				{
					// The skip count is read as an integer from offset 0 of the buffer.
					stmp = SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0);
					((TElBuiltInRC4SymmetricCrypto) FSymCrypto).setSkipKeystreamBytes(stmp);
				}
				else 
					throw new EElBuiltInCryptoProviderError(88092, "Not a RC4 context");
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_CTR_LITTLE_ENDIAN)) )
			{
				
				if ((FContextType) == TSBBuiltInCryptoContextType.cctSymCrypto)
				{
					// The value buffer is decoded as a boolean, with false passed as the fallback
					// argument.
					FSymCrypto.setCTRLittleEndian(SBCryptoProvUtils.getBoolFromBuffer(value, false));
				}
				else 
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMSET)) )
			{
				// The GOST 28147-89 parameter set, S-boxes and key-meshing flag each require that
				// engine class in a symmetric context.
				if ( !((FContextType) == TSBBuiltInCryptoContextType.cctSymCrypto && FSymCrypto instanceof TElBuiltInGOST28147SymmetricCrypto) )
					throw new EElBuiltInCryptoProviderError(88092, "Not a GOST 28147-89 context");
				((TElBuiltInGOST28147SymmetricCrypto) FSymCrypto).setParamSet(value);
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMETERS)) )
			{
				if ( !((FContextType) == TSBBuiltInCryptoContextType.cctSymCrypto && FSymCrypto instanceof TElBuiltInGOST28147SymmetricCrypto) )
					throw new EElBuiltInCryptoProviderError(88092, "Not a GOST 28147-89 context");
				((TElBuiltInGOST28147SymmetricCrypto) FSymCrypto).setSBoxes(value);
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOST28147_1989_USE_KEY_MESHING)) )
			{
				if ( !((FContextType) == TSBBuiltInCryptoContextType.cctSymCrypto && FSymCrypto instanceof TElBuiltInGOST28147SymmetricCrypto) )
					throw new EElBuiltInCryptoProviderError(88092, "Not a GOST 28147-89 context");
				((TElBuiltInGOST28147SymmetricCrypto) FSymCrypto).setUseKeyMeshing(SBCryptoProvUtils.getBoolFromBuffer(value, false));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOST3410_UKM)) )
			{
				// The three GOST 34.10-2001 byte-array properties require the GOST 2001 engine in
				// a public-key context.
				if ( !((FContextType) == TSBBuiltInCryptoContextType.cctPKICrypto && FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto) )
					throw new EElBuiltInCryptoProviderError(88092, "Not a GOST 34.10-2001 context");
				((TElBuiltInGOST2001PublicKeyCrypto) FPKICrypto).setUKM(value);
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOST3410_EPHEMERAL_KEY)) )
			{
				if ( !((FContextType) == TSBBuiltInCryptoContextType.cctPKICrypto && FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto) )
					throw new EElBuiltInCryptoProviderError(88092, "Not a GOST 34.10-2001 context");
				((TElBuiltInGOST2001PublicKeyCrypto) FPKICrypto).setEphemeralKey(value);
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_GOST3410_CEK_MAC)) )
			{
				if ( !((FContextType) == TSBBuiltInCryptoContextType.cctPKICrypto && FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto) )
					throw new EElBuiltInCryptoProviderError(88092, "Not a GOST 34.10-2001 context");
				((TElBuiltInGOST2001PublicKeyCrypto) FPKICrypto).setCEKMAC(value);
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_PADDING_TYPE)) )
			{
				
				if ((FContextType) == TSBBuiltInCryptoContextType.cctSymCrypto)
				{
					
					// Accepts the ASCII strings "pkcs#5" and "ansix923", compared byte for byte,
					// for padding codes 1 and 2. A null or empty value selects code 0. Anything
					// else throws with the value rendered as text.
					if ( SBUtils.compareContent(value, SBUtils.bytesOfString("pkcs#5")) )
						setPadding(1);
					else if ( SBUtils.compareContent(value, SBUtils.bytesOfString("ansix923")) )
						setPadding(2);
					else if ( (value != null ? value.length : 0) == 0 )
						setPadding(0);
					else 
						throw new EElBuiltInCryptoProviderError(88082, "Unsupported property value (%s)", SBUtils.binaryToString(value));
				}
				else 
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEAD_NONCE)) )
			{
				
				if ( (FContextType) != TSBBuiltInCryptoContextType.cctSymCrypto )
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
				// Uses the same mode and engine test as the getter, so a nonce can be set only
				// where it can also be read.
				if ( (( ((FSymCrypto.getMode().fpcOrdinal() != 5) && (FSymCrypto.getMode().fpcOrdinal() != 6)) ) && !(FSymCrypto instanceof TElBuiltInChaCha20SymmetricCrypto)) && (!(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) || (FSymCrypto.getMode().fpcOrdinal() != 7)) )
					throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
				FSymCrypto.setNonce(SBUtils.cloneArray(value));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEAD_TAG_SIZE)) )
			{
				
				if ( (FContextType) != TSBBuiltInCryptoContextType.cctSymCrypto )
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
				if ( (( ((FSymCrypto.getMode().fpcOrdinal() != 5) && (FSymCrypto.getMode().fpcOrdinal() != 6)) ) && !(FSymCrypto instanceof TElBuiltInChaCha20SymmetricCrypto)) && (!(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) || (FSymCrypto.getMode().fpcOrdinal() != 7)) )
					throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
				// The tag size is decoded as an integer from offset 0 of the buffer.
				FSymCrypto.setTagSize(SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEAD_ASSOCIATED_DATA)) )
			{
				
				if ( (FContextType) != TSBBuiltInCryptoContextType.cctSymCrypto )
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
				// Unlike the nonce, this setting is accepted for mode ordinals 5 and 6 only.
				if ( (FSymCrypto.getMode().fpcOrdinal() != 5) && (FSymCrypto.getMode().fpcOrdinal() != 6) )
					throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
				FSymCrypto.setAssociatedData(SBCryptoProvUtils.getBoolFromBuffer(value, false));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE)) )
			{
				
				if ( (FContextType) != TSBBuiltInCryptoContextType.cctSymCrypto )
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
				// Both CCM size setters require mode ordinal 5 exactly.
				if ( FSymCrypto.getMode().fpcOrdinal() != 5 )
					throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
				FSymCrypto.setAssociatedDataSize(SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_CCM_PAYLOAD_SIZE)) )
			{
				
				if ( (FContextType) != TSBBuiltInCryptoContextType.cctSymCrypto )
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
				if ( FSymCrypto.getMode().fpcOrdinal() != 5 )
					throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
				FSymCrypto.setPayloadSize(SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_CHACHA20_COUNTER)) )
			{
				// Only the ChaCha20 engine takes a counter; a non-matching symmetric context is
				// refused with the generic symmetric-context error.
				if ( ((FContextType) != TSBBuiltInCryptoContextType.cctSymCrypto) || !(FSymCrypto instanceof TElBuiltInChaCha20SymmetricCrypto) )
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
				(((TElBuiltInChaCha20SymmetricCrypto) FSymCrypto)).setCounter(SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_AAD)) )
			{
				if ( ((FContextType) != TSBBuiltInCryptoContextType.cctSymCrypto) || !(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) )
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
				
				// The ChaCha20-Poly1305 setters require both the engine class and mode ordinal 7.
				if (FSymCrypto.getMode().fpcOrdinal() != 7)
					throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
				(((TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) FSymCrypto)).setAAD(SBUtils.cloneArray(value));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_TAG)) )
			{
				if ( ((FContextType) != TSBBuiltInCryptoContextType.cctSymCrypto) || !(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) )
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
				if (FSymCrypto.getMode().fpcOrdinal() != 7)
					throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
				// Takes exactly the first 16 bytes of value; a shorter array raises an index
				// exception, and bytes past 16 are ignored.
				for (stmp = 0; stmp <= 15; stmp++)
					tagbuffer[stmp] = (byte) (value[stmp] & 0xff);
				(((TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) FSymCrypto)).setTag(tagbuffer);
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_POLY1305MODE)) )
			{
				if ( ((FContextType) != TSBBuiltInCryptoContextType.cctSymCrypto) || !(FSymCrypto instanceof TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) )
					throw new EElBuiltInCryptoProviderError(88092, "Not a symmetric cipher context");
				
				if (FSymCrypto.getMode().fpcOrdinal() != 7)
					throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
				// The integer 2 selects pmSSL and 1 selects pmOpenSSH; any other number, including
				// a missing value decoded as 0, selects pmDefault.
				stmp = SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0);
				if ( stmp == 2 )
					(((TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) FSymCrypto)).setPoly1305Mode(TSBPoly1305Mode.pmSSL);
				else if ( stmp == 1 )
					(((TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) FSymCrypto)).setPoly1305Mode(TSBPoly1305Mode.pmOpenSSH);
				else 
					(((TElBuiltInAEADChaCha20Poly1305SymmetricCrypto) FSymCrypto)).setPoly1305Mode(TSBPoly1305Mode.pmDefault);
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX)) )
			{
				
				// Only an RSA engine in a public-key context accepts the algorithm-prefix flag.
				if ( !((FContextType) == TSBBuiltInCryptoContextType.cctPKICrypto  && FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto) )
					throw new EElBuiltInCryptoProviderError(88092, "Not a RSA context");
				((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).setUseAlgorithmPrefix(SBCryptoProvUtils.getBoolFromBuffer(value, false));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH)) )
			{
				
				// Any public-key engine accepts the input-is-hash flag.
				if ( (FContextType) != TSBBuiltInCryptoContextType.cctPKICrypto  )
					throw new EElBuiltInCryptoProviderError(88092, "Not a public key operation context");
				FPKICrypto.setInputIsHash(SBCryptoProvUtils.getBoolFromBuffer(value, false));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM)) )
			{
				// Any OID other than SSL3 switches an RSA engine back to PKCS#1, so setting the
				// hash algorithm after choosing OAEP or PSS through SB_CTXPROP_ALGORITHM_SCHEME
				// undoes that choice. Parameter order therefore matters. Non-public-key contexts,
				// and engines not listed here, ignore this property.
				if ((FContextType) == TSBBuiltInCryptoContextType.cctPKICrypto)
				{
					if (FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)
					{
						// The SSL3 OID selects the SSL3 type without touching the hash algorithm;
						// any other value is resolved to a hash algorithm code.
						if ( !SBUtils.compareContent(value, TByteArrayConst.assign_2(SBConstants.SB_OID_SSL3)) )
						{
							((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).setCryptoType(TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1);
							((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).setHashAlgorithm(SBConstants.getHashAlgorithmByOID(value));
						}
						else 
						{
							((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).setCryptoType(TSBBuiltInRSAPublicKeyCryptoType.rsapktSSL3);
						}
					}
					else if ( FPKICrypto instanceof TElBuiltInElgamalPublicKeyCrypto )
					{
						((TElBuiltInElgamalPublicKeyCrypto) FPKICrypto).setHashAlgorithm(SBConstants.getHashAlgorithmByOID(value));
					}
					else if ( FPKICrypto instanceof TElBuiltInECDSAPublicKeyCrypto )
					{
						((TElBuiltInECDSAPublicKeyCrypto) FPKICrypto).setHashAlgorithm(SBConstants.getHashAlgorithmByOID(value));
					}
					else if ( FPKICrypto instanceof TElBuiltInGOST94PublicKeyCrypto )
					{
						((TElBuiltInGOST94PublicKeyCrypto) FPKICrypto).setHashAlgorithm(SBConstants.getHashAlgorithmByOID(value));
					}
					else if ( FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto )
					{
						((TElBuiltInGOST2001PublicKeyCrypto) FPKICrypto).setHashAlgorithm(SBConstants.getHashAlgorithmByOID(value));
					}
				}
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID)) )
			{
				// A non-public-key context ignores the hash function OID, while a non-RSA
				// public-key engine throws.
				if ((FContextType) == TSBBuiltInCryptoContextType.cctPKICrypto)
				{
					if ( !(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto) )
						throw new EElBuiltInCryptoProviderError(88092, "Not a RSA context");
					((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).setHashFuncOID(value);
				}
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME)) )
			{
				// Only the PKCS#1, OAEP and PSS scheme values are recognised, each compared by
				// content; any other value throws, quoting the bytes.
				if ((FContextType) != TSBBuiltInCryptoContextType.cctPKICrypto)
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
					throw new EElBuiltInCryptoProviderError(88074, "Not a RSA context");
				if ( SBUtils.compareContent(value, TByteArrayConst.assign_2(SBCryptoProvBuiltIn.SB_ALGSCHEME_PKCS1)) )
					((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).setCryptoType(TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1);
				else if ( SBUtils.compareContent(value, TByteArrayConst.assign_2(SBCryptoProvBuiltIn.SB_ALGSCHEME_OAEP)) )
					((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).setCryptoType(TSBBuiltInRSAPublicKeyCryptoType.rsapktOAEP);
				else if ( SBUtils.compareContent(value, TByteArrayConst.assign_2(SBCryptoProvBuiltIn.SB_ALGSCHEME_PSS)) )
					((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).setCryptoType(TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS);
				else 
					throw new EElBuiltInCryptoProviderError(88082, "Unsupported property value (%s)", SBUtils.binaryToString(value));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_SALT_SIZE)) )
			{
				// The salt size is decoded as an integer from offset 0 and stored on the RSA
				// engine.
				if ((FContextType) != TSBBuiltInCryptoContextType.cctPKICrypto)
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
					throw new EElBuiltInCryptoProviderError(88074, "Not a RSA context");
				((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).setSaltSize(SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_TRAILER_FIELD)) )
			{
				// The trailer field is decoded as an integer from offset 0 and stored on the RSA
				// engine.
				if ((FContextType) != TSBBuiltInCryptoContextType.cctPKICrypto)
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
					throw new EElBuiltInCryptoProviderError(88074, "Not a RSA context");
				((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).setTrailerField(SBCryptoProvUtils.getIntegerPropFromBuffer(value, 0));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_MGF_ALGORITHM)) )
			{
				// The MGF OID is resolved to an algorithm code before being stored.
				if ((FContextType) != TSBBuiltInCryptoContextType.cctPKICrypto)
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto))
					throw new EElBuiltInCryptoProviderError(88074, "Not a RSA context");
				((TElBuiltInRSAPublicKeyCrypto) FPKICrypto).setMGFAlgorithm(SBConstants.getAlgorithmByOID(value, false));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_EC_PLAIN_ECDSA)) )
			{
				// Only the engine class is tested; in a non-public-key context FPKICrypto is null,
				// so instanceof is false and this throws too.
				if (!(FPKICrypto instanceof TElBuiltInECDSAPublicKeyCrypto))
					throw new EElBuiltInCryptoProviderError(88074, "Not a ECDSA context");
				((TElBuiltInECDSAPublicKeyCrypto) FPKICrypto).setPlainECDSA(SBCryptoProvUtils.getBoolFromBuffer(value, false));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_EDDSA_HASHED_EDDSA)) )
			{
				// The hashed-EdDSA flag and the EdDSA context data both require the EdDSA engine.
				if (!(FPKICrypto instanceof TElBuiltInEdDSAPublicKeyCrypto))
					throw new EElBuiltInCryptoProviderError(88074, "Not a EdDSA context");
				((TElBuiltInEdDSAPublicKeyCrypto) FPKICrypto).setHashEdDSA(SBCryptoProvUtils.getBoolFromBuffer(value, false));
			}
			else if ( SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_EDDSA_CONTEXT)) )
			{
				if (!(FPKICrypto instanceof TElBuiltInEdDSAPublicKeyCrypto))
					throw new EElBuiltInCryptoProviderError(88074, "Not a EdDSA context");
				((TElBuiltInEdDSAPublicKeyCrypto) FPKICrypto).setContextData(value);
			}
	}
	
	/**
	 * Only hash contexts can be cloned. A fresh context is obtained from the provider for the same
	 * algorithm and key material. Its new hash function is freed and replaced by a clone of this
	 * context's function, so whatever data has been fed so far is carried into the copy.
	 */
	@Override
	public TElCustomCryptoContext clone(TElCPParameters parameters) 
	{
		TElCustomCryptoContext result;
		TElBuiltInCryptoContext ctx;
		
		if ((FContextType) != TSBBuiltInCryptoContextType.cctHash)
			throw new EElBuiltInCryptoProviderError(88093, "Cannot clone a context");
		result = FProvider.hashInit(FAlgorithm, FHashFunction.getKeyMaterial(), null, new TSBProgressFunc(), null);
		if (result instanceof TElBuiltInCryptoContext)
			ctx = (TElBuiltInCryptoContext) result;
		else 
			throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
		// The provider-created hash function is released before the cloned one takes its place.
		Object[] os = {ctx.FHashFunction};
		SBUtils.freeAndNil(os);
		ctx.FHashFunction = (TElBuiltInHashFunction) os[0];
		ctx.FHashFunction = (TElBuiltInHashFunction) FHashFunction.clone();
		
		return result;
	}
	
	/**
	 * A provider limit of zero or less disables the check, and a null provider skips it. With a
	 * limit of 4096, an 8192-bit key throws and a 4096-bit key passes.
	 */
	protected final void checkKeyLength(TElCustomCryptoKey key)
	{
		if ( (FProvider != null && FProvider.getOptions().getMaxPublicKeySize() > 0) && (FProvider.getOptions().getMaxPublicKeySize() < key.getBits()) )
			throw new EElBuiltInCryptoProviderError(88071, "Public key is too long");
	}
	
	/**
	 * Leaves every field at its default and runs no init, so FContextType is null;
	 * type-dispatching members then find no match, returning 0 or throwing as their else branches
	 * decide.
	 */
	public TElBuiltInCryptoContext()
	{
	}
	
	/**
	 * Has no body; the static initializer calls it at class load.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}
}
