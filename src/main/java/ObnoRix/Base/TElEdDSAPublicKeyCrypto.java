/*
 * Implements EdDSA signing and verification on top of a crypto provider chosen at run time. An OID
 * or algorithm number given at construction fixes FOID and the hash algorithm. Each operation runs
 * in order: init (signInit or verifyInit) opens a provider context, zero or more update calls,
 * then one final call. Every update and final call appends provider output to the shared FSpool
 * buffer. The final call writes the whole spool out and releases the context. Static create
 * methods pick a factory by name and parameter types through reflection.
 */
package ObnoRix.Base;

import java.lang.reflect.InvocationTargetException;
import java.security.SignatureException;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * EdDSA signer and verifier that keeps one provider context in FContext from init until the final
 * call, so one instance runs one operation at a time.
 */
public class TElEdDSAPublicKeyCrypto extends TElPublicKeyCrypto
{

	/**
	 * Context bytes set through setContextData; adjustContextProps sends them to the provider at
	 * every init, and they may be null.
	 */
	protected byte[] FContextData;

	/**
	 * OID chosen at initialization; it must pass isAlgorithmSupported, and it decides whether
	 * adjustContextProps marks the operation as pre-hashed.
	 */
	protected byte[] FOID;

	/**
	 * Output collected across update and final calls; each init empties it, and only signFinal or
	 * verifyFinal writes it out.
	 */
	protected byte[] FSpool;

	/**
	 * Ignored while FBusy is set, so the context can't change mid-operation. Otherwise it stores a
	 * cloned copy and, if a context is already open, passes the given array straight to it as
	 * well.
	 */
	public final void setContextData(byte[] value)
	{
		if (!FBusy)
		{
			FContextData = SBUtils.cloneArray(value);
			if (FContext != null)
			{
				FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_EDDSA_CONTEXT), value);
			}
		}
	}

    /**
     * Signing is the only operation reported as supported; encryption is reported as unsupported.
     */
    @Override
	public boolean getSupportsSigning()
	{
		return true;
	}

    @Override
    public boolean getSupportsEncryption()
	{
		return false;
	}

    /**
     * Non-EdDSA material is rejected with an exception, but only when not busy; while busy the
     * call is silently ignored.
     */
    @Override
    public void setKeyMaterial(TElPublicKeyMaterial Value) {
        if (!FBusy) {
            if (!(Value instanceof TElEdDSAKeyMaterial)) {
                throw new EElPublicKeyCryptoError("Bad key material");
            }
            FKeyMaterial = Value;
        }
    }

    /**
     * EdDSA parameters can't be loaded from or saved to an algorithm identifier here; both methods
     * always throw.
     */
    @Override
    public void loadParameters(TElAlgorithmIdentifier algorithmIdentifier) {
        throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
    }

    @Override
    public void saveParameters(TElAlgorithmIdentifier algorithmIdentifier) {
        throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
    }

    /**
     * Opens a signing context. The key must be EdDSA material holding a secret key, or it throws
     * before any state changes.
     */
    @Override
	protected void signInit(boolean bHashed)
	{
		TElCPParameters CPParams;
		if (!(FKeyMaterial instanceof TElEdDSAKeyMaterial))
		{
			throw new EElPublicKeyCryptoError("Bad key material");
		}
		if (!FKeyMaterial.getSecretKey())
		{
			throw new EElPublicKeyCryptoError("Bad key material");
		}
        {
            // Empties the spool so output from an earlier operation can't leak into this
            // signature.
            byte[][] _arg_tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(_arg_tmp,0);
            _arg_tmp[0] = FSpool;
            SBUtils.setLength(_arg_tmp, 0);
            FSpool =_arg_tmp[0];
        }
		CPParams = new TElCPParameters();
		try
		{
			// Fills in the pre-hash flag and the context bytes before the provider is picked, so
			// the provider chosen can see them.
			adjustContextProps(CPParams);
			// Picks a provider able to do detached signing and opens the context that later update
			// and final calls use.
			FContext = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoSignDetached, 29707, CPParams).signInit(29707, FKeyMaterial.FCryptoKey, bHashed, CPParams, new TSBProgressFunc(), null);
		}
		finally
		{
			{
				Object[] _arg_tmp = {CPParams};
				SBUtils.freeAndNil(_arg_tmp);
				CPParams = (TElCPParameters)_arg_tmp[0];
			}
		}
	}

    /**
     * Feeds input to the provider in two passes: a size query, then a real call that writes into
     * the grown spool.
     */
    @Override
	protected void signUpdate(byte[] buffer, int offset, int count) throws SignatureException
	{
		byte[] OutputBuf = new byte[0];
		int OutputSize = 0;
		int Tmp = 0;
		{
			// The one-element array lets the provider replace the buffer reference. This first
			// call passes an empty buffer and size 0 and only reads back the size it needs.
			byte[][] _arg_tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(_arg_tmp,0);
			_arg_tmp[0] = OutputBuf;
			int[] _size_tmp = {0};
			FContext.getCryptoProvider().signUpdate(FContext, buffer, offset, count, _arg_tmp, 0, _size_tmp, null, new TSBProgressFunc(), null);
			OutputSize = _size_tmp[0];
		}
		// The current spool length becomes the write offset, so new output is appended after
		// earlier output.
		Tmp = FSpool != null ? FSpool.length : 0;
        {
            byte[][] _arg_tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(_arg_tmp,0);
            _arg_tmp[0] = FSpool;
            // Grows the spool to hold the reported size. For example, 10 bytes already spooled
            // plus a reported 64 gives length 74.
            SBUtils.setLength(_arg_tmp, Tmp+OutputSize);
            FSpool =_arg_tmp[0];
        }
		{
			byte[][] _arg_tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(_arg_tmp,0);
			_arg_tmp[0] = FSpool;
			int[] _size_tmp = {OutputSize};
			// Second call writes at offset Tmp and returns the byte count it actually wrote in
			// _size_tmp.
			FContext.getCryptoProvider().signUpdate(FContext, buffer, offset, count, _arg_tmp, Tmp, _size_tmp, null, new TSBProgressFunc(), null);
			FSpool = _arg_tmp[0];
			OutputSize = _size_tmp[0];
		}
        {
            byte[][] _arg_tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(_arg_tmp,0);
            _arg_tmp[0] = FSpool;
            // Trims the spool to the bytes actually written. In the example, if 0 were written the
            // length drops back from 74 to 10.
            SBUtils.setLength(_arg_tmp, Tmp+OutputSize);
            FSpool =_arg_tmp[0];
        }
	}

    /**
     * Finishes signing with the same size-query, grow, write and trim steps as signUpdate, then
     * emits the signature and closes the context.
     */
    @Override
	protected void signFinal() throws IllegalAccessException, InvocationTargetException, SignatureException
	{
		byte[] OutputBuf = new byte[0];
		int OutputSize = 0;
		int Tmp = 0;
		{
			byte[][] _arg_tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(_arg_tmp,0);
			_arg_tmp[0] = OutputBuf;
			int[] _size_tmp = {0};
			FContext.getCryptoProvider().signFinal(FContext, _arg_tmp, 0, _size_tmp, null, new TSBProgressFunc(), null);
			OutputSize = _size_tmp[0];
		}
		Tmp = FSpool != null ? FSpool.length : 0;
        {
            byte[][] _arg_tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(_arg_tmp,0);
            _arg_tmp[0] = FSpool;
            SBUtils.setLength(_arg_tmp, Tmp+OutputSize);
            FSpool =_arg_tmp[0];
        }
		{
			byte[][] _arg_tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(_arg_tmp,0);
			_arg_tmp[0] = FSpool;
			int[] _size_tmp = {OutputSize};
			FContext.getCryptoProvider().signFinal(FContext, _arg_tmp, Tmp, _size_tmp, null, new TSBProgressFunc(), null);
			FSpool = _arg_tmp[0];
			OutputSize = _size_tmp[0];
		}
        {
            byte[][] _arg_tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(_arg_tmp,0);
            _arg_tmp[0] = FSpool;
            SBUtils.setLength(_arg_tmp, Tmp+OutputSize);
            FSpool =_arg_tmp[0];
        }
		// The spool holds everything produced since signInit, and all of it is written out at
		// once.
		writeToOutput(FSpool, 0, FSpool != null ? FSpool.length : 0);
		{
			TElCustomCryptoContext[] _arg_tmp = {FContext};
			// The release call gets a holder so it can clear or replace FContext; a new init is
			// needed before signing again.
			FContext.getCryptoProvider().releaseCryptoContext(_arg_tmp);
			FContext = _arg_tmp[0];
		}
	}

    /**
     * Opens a verification context for the given signature slice. The key must be EdDSA material
     * holding a public key.
     */
    @Override
	protected void verifyInit(boolean bHashed, byte[] sig, int sigOffset,
			int sigLen)
	{
		TElCPParameters CPParams;
		if (!(FKeyMaterial instanceof TElEdDSAKeyMaterial))
		{
			throw new EElPublicKeyCryptoError("Bad key material");
		}
		if (!FKeyMaterial.getPublicKey())
		{
			throw new EElPublicKeyCryptoError("Bad key material");
		}
        {
            byte[][] _arg_tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(_arg_tmp,0);
            _arg_tmp[0] = FSpool;
            SBUtils.setLength(_arg_tmp, 0);
            // Empties the spool so verification output starts fresh.
            FSpool =_arg_tmp[0];
        }
		CPParams = new TElCPParameters();
		try
		{
			adjustContextProps(CPParams);
			// Picks a provider able to do detached verification and passes the signature at init,
			// so update calls carry only the message.
			FContext = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoVerifyDetached, 29707, CPParams).verifyInit(29707, FKeyMaterial.FCryptoKey, sig, sigOffset, sigLen, CPParams, new TSBProgressFunc(), null);
		}
		finally
		{
			{
				// Frees the parameter object whether or not provider selection succeeds.
				Object[] _arg_tmp = {CPParams};
				SBUtils.freeAndNil(_arg_tmp);
				CPParams = (TElCPParameters)_arg_tmp[0];
			}
		}
	}

    /**
     * Same two-pass pattern as signUpdate: a size query, then grow the spool, then write at the
     * old length, then trim.
     */
    @Override
	protected void verifyUpdate(byte[] buffer, int offset, int count)
	{
		byte[] tmpBuf = new byte[0];
		int outSize = 0;
		int tmp = 0;
		{
			byte[][] _arg_tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(_arg_tmp,0);
			_arg_tmp[0] = tmpBuf;
			int[] _size_tmp = {0};
			FContext.getCryptoProvider().verifyUpdate(FContext, buffer, offset, count, _arg_tmp, 0, _size_tmp, null, new TSBProgressFunc(), null);
			outSize = _size_tmp[0];
		}
		tmp = FSpool != null ? FSpool.length : 0;
        {
            byte[][] _arg_tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(_arg_tmp,0);
            _arg_tmp[0] = FSpool;
            SBUtils.setLength(_arg_tmp, tmp+outSize);
            FSpool =_arg_tmp[0];
        }
		{
			byte[][] _arg_tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(_arg_tmp,0);
			_arg_tmp[0] = FSpool;
			int[] _size_tmp = {outSize};
			FContext.getCryptoProvider().verifyUpdate(FContext, buffer, offset, count, _arg_tmp, tmp, _size_tmp, null, new TSBProgressFunc(), null);
			FSpool = _arg_tmp[0];
			outSize = _size_tmp[0];
		}
        {
            byte[][] _arg_tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(_arg_tmp,0);
            _arg_tmp[0] = FSpool;
            SBUtils.setLength(_arg_tmp, tmp+outSize);
            FSpool =_arg_tmp[0];
        }
	}

    /**
     * Finishes verification, maps the provider's numeric result to a verification result, writes
     * any spooled output and releases the context.
     */
    @Override
	protected TSBPublicKeyVerificationResult verifyFinal()
	{
		byte[] tmpBuf = new byte[0];
		int outSize = 0;
		int tmp = 0;
		int ResultCode;
		TSBPublicKeyVerificationResult Result = TSBPublicKeyVerificationResult.pkvrSuccess;
		{
			byte[][] _arg_tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(_arg_tmp,0);
			_arg_tmp[0] = tmpBuf;
			int[] _size_tmp = {0};
			FContext.getCryptoProvider().verifyFinal(FContext, _arg_tmp, 0, _size_tmp, null, new TSBProgressFunc(), null);
			outSize = _size_tmp[0];
		}
		tmp = FSpool != null ? FSpool.length : 0;
        {
            byte[][] _arg_tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(_arg_tmp,0);
            _arg_tmp[0] = FSpool;
            SBUtils.setLength(_arg_tmp, tmp+outSize);
            FSpool =_arg_tmp[0];
        }
		{
			byte[][] _arg_tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(_arg_tmp,0);
			_arg_tmp[0] = FSpool;
			int[] _size_tmp = {outSize};
			// Only this second call's return value is kept; the first call's return value is
			// discarded.
			ResultCode = FContext.getCryptoProvider().verifyFinal(FContext, _arg_tmp, tmp, _size_tmp, null, new TSBProgressFunc(), null);
			FSpool = _arg_tmp[0];
			outSize = _size_tmp[0];
		}
        {
            byte[][] _arg_tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(_arg_tmp,0);
            _arg_tmp[0] = FSpool;
            SBUtils.setLength(_arg_tmp, tmp+outSize);
            FSpool =_arg_tmp[0];
        }
		// Maps the result code: 0 is success, 1 is an invalid signature, 2 is key not found. Any
		// other value, including a negative one, is a failure.
		if (ResultCode >= 0)
		{
			switch (ResultCode)
			{
				case 0:
					Result = TSBPublicKeyVerificationResult.pkvrSuccess;
					break;
				case 1:
					Result = TSBPublicKeyVerificationResult.pkvrInvalidSignature;
					break;
				case 2:
					Result = TSBPublicKeyVerificationResult.pkvrKeyNotFound;
					break;
				default:
					Result = TSBPublicKeyVerificationResult.pkvrFailure;
					break;
			}
		}
		else
		{
			Result = TSBPublicKeyVerificationResult.pkvrFailure;
		}
		// Written out even though verification's answer is the returned value; with no output the
		// length is 0.
		writeToOutput(FSpool, 0, FSpool != null ? FSpool.length : 0);
		{
			TElCustomCryptoContext[] _arg_tmp = {FContext};
			// Released after the result is computed, so the returned value stays valid after the
			// context is gone.
			FContext.getCryptoProvider().releaseCryptoContext(_arg_tmp);
			FContext = _arg_tmp[0];
		}
		return Result;
	}

    /**
     * Reports the output size of an operation. Only the operation with ordinal 3 produces a
     * non-zero size, and it needs EdDSA material holding a secret key.
     */
    @Override
	protected int estimateOutputSize(byte[] input, int offset, int count,
			TSBPublicKeyOperation operation)
	{
		int result = 0;
		int ordinal = operation.fpcOrdinal();
		// operations with ordinals 0..2 and 4 are rejected; only ordinal 3 yields a non-zero size
		if ((ordinal >= 0 && ordinal < 3) || ordinal == 4)
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}
		// Checks the key material through the getter, while the size below is read from
		// FKeyMaterial directly.
		if (!(getKeyMaterial() instanceof TElEdDSAKeyMaterial))
		{
			throw new EElPublicKeyCryptoError("Invalid key material type");
		}
		if (ordinal == 3)
		{
			if (!FKeyMaterial.getSecretKey())
			{
				throw new EElPublicKeyCryptoError("Bad key material");
			}
			// The signature size comes from the public share length; a null share counts as 0 and
			// so throws below.
			int len = ((TElEdDSAKeyMaterial)FKeyMaterial).getPublicShare() != null ? 
					((TElEdDSAKeyMaterial)FKeyMaterial).getPublicShare().length : 0;
			// The output is twice the public share length: 32 bytes gives 64, 57 gives 114. Any
			// other length throws.
			switch (len)
			{
				case 32:
					result = 64;
					break;
				case 57:
					result = 114;
					break;
				default:
					throw new EElPublicKeyCryptoError("Bad key material");
			}
		}
		// Ordinals above 4 pass the checks above and return 0.
		return result;
	}

	/**
	 * Switches input back to raw data rather than a hash, and both encodings back to binary.
	 */
	@Override
	protected void reset()
	{
		FInputIsHash = false;
		FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
	}

    /**
     * Adds two EdDSA properties to the provider parameters, after the base class has added its
     * own.
     */
    @Override
	protected void adjustContextProps(TElCPParameters props)
	{
		super.adjustContextProps(props);
		// Only the two pre-hash OIDs set the hashed flag to true; the plain variants set it to
		// false.
		if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED25519_PH)) || SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED448_PH)))
		{
			props.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_EDDSA_HASHED_EDDSA), SBCryptoProvUtils.getBufferFromBool(true), (byte) 0);
		}
		else
		{
			props.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_EDDSA_HASHED_EDDSA), SBCryptoProvUtils.getBufferFromBool(false), (byte) 0);
		}
		// The context bytes are added every time, even when no context data was set.
		props.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_EDDSA_CONTEXT), FContextData, (byte) 0);
	}

    /**
     * Adds nothing to the base class teardown.
     */
    @Override
	public void Destroy()
	{
		/*inherited*/ super.Destroy();
	}

    protected static String getDescription__fpcvirtualclassmethod__(Class _cls)
	{
		return "Implements EdDSA signing functionality";
	}

    protected static String getName__fpcvirtualclassmethod__(Class _cls)
	{
		return "EdDSA";
	}

    /**
     * Accepts algorithm numbers 88 through 91 inclusive; anything else is unsupported.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class _cls, int alg)
	{
		return (alg >= 88) && (alg <= 91);
	}

	/**
	 * Accepts exactly four OIDs, compared by content: the plain and pre-hash variants of the two
	 * curves.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class _cls, byte[] oid)
	{
		return SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED25519)) || 
				SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED25519_PH)) || 
				SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED448)) || 
				SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_EDDSA_ED448_PH));
	}

    /**
     * Convenience initializers all funnel into the OID-and-manager form. Missing pieces become a
     * null manager or the Ed25519 OID.
     */
    @Override
	protected void initialize(byte[] OID, TElCustomCryptoProvider provider)
	{
		initialize(OID, null, provider);
	}

    @Override
	protected void initialize(TElCustomCryptoProviderManager provManager,
			TElCustomCryptoProvider provider)
	{
		initialize(TByteArrayConst.assign(SBConstants.SB_OID_EDDSA_ED25519), provManager, provider);
	}

    @Override
	protected void initialize(int algorithm, TElCustomCryptoProvider provider)
	{
		initialize(algorithm, null, provider);
	}

    @Override
	protected void initialize(TElCustomCryptoProvider provider)
	{
		initialize(TByteArrayConst.assign(SBConstants.SB_OID_EDDSA_ED25519), provider);
	}

    /**
     * The base class is initialized first. Then the OID is checked, and it and its hash algorithm
     * are stored only after the check passes.
     */
    @Override
	protected void initialize(byte[] OID,
			TElCustomCryptoProviderManager provManager,
			TElCustomCryptoProvider provider)
	{
		super.initialize(provManager, provider);
		// The check runs against the runtime class, so an unsupported OID throws with its text
		// form and leaves FOID unset.
		if (!isAlgorithmSupported(getClass(), OID))
		{
			throw new EElPublicKeyCryptoError(
					SBStrUtils.format("Unsupported algorithm: %s", new Object[] {SBStrUtils.oidToStr(OID)}));
		}
		FOID = OID;
		// The hash algorithm is found in two steps: OID to signature algorithm, then signature
		// algorithm to hash.
		FHashAlg = SBConstants.getHashAlgorithmBySigAlgorithm(SBConstants.getSigAlgorithmByOID(OID));
	}

    /**
     * Turns an algorithm number into an OID: it tries the public-key algorithm table first and
     * falls back to the signature-algorithm table when that gives null or an empty array.
     */
    @Override
	protected void initialize(int algID,
			TElCustomCryptoProviderManager provManager,
			TElCustomCryptoProvider provider)
	{
		byte[] OID = SBConstants.getOIDByPKAlgorithm(algID);
		if ((OID != null ? OID.length : 0) == 0)
		{
			OID = SBConstants.getOIDBySigAlgorithm(algID);
		}
		initialize(OID, provManager, provider);
	}

	/**
	 * Resolves to the single-argument initializer, so the default object uses the Ed25519 OID with
	 * no provider.
	 */
	public TElEdDSAPublicKeyCrypto()
	{
		/*inherited*/ super();
		initialize(null);
	}

	public TElEdDSAPublicKeyCrypto(byte[] OID, TElCustomCryptoProviderManager provManager, TElCustomCryptoProvider provider)
	{
		/*inherited*/ super();
		initialize(OID, provManager, provider);
	}

	public TElEdDSAPublicKeyCrypto(int algID, TElCustomCryptoProviderManager provManager, TElCustomCryptoProvider provider)
	{
		/*inherited*/ super();
		initialize(algID, provManager, provider);
	}

	public TElEdDSAPublicKeyCrypto(TElCustomCryptoProviderManager provManager, TElCustomCryptoProvider provider)
	{
		/*inherited*/ super();
		initialize(TByteArrayConst.assign(SBConstants.SB_OID_EDDSA_ED25519), provManager, provider);
	}

	public TElEdDSAPublicKeyCrypto(byte[] OID, TElCustomCryptoProvider provider)
	{
		/*inherited*/ super();
		initialize(OID, null, provider);
	}

	public TElEdDSAPublicKeyCrypto(int algID, TElCustomCryptoProvider provider)
	{
		/*inherited*/ super();
		initialize(algID, null, provider);
	}

	public TElEdDSAPublicKeyCrypto(TElCustomCryptoProvider provider)
	{
		/*inherited*/ super();
		initialize(TByteArrayConst.assign(SBConstants.SB_OID_EDDSA_ED25519), provider);
	}

	/**
	 * Returns the stored copy itself, so changes made by the caller affect later operations.
	 */
	public byte[] getContextData()
	{
		return FContextData;
	}

	/**
	 * Static helpers pass the class on to the base-class lookups rather than answering for
	 * themselves.
	 */
	protected static boolean isAlgorithmSupported(Class _cls, int alg)
	{
		return TElPublicKeyCrypto.isAlgorithmSupported(_cls, alg);
	}

	protected static boolean isAlgorithmSupported(Class _cls, byte[] oid)
	{
		return TElPublicKeyCrypto.isAlgorithmSupported(_cls, oid);
	}

	protected static String getName(Class _cls)
	{
		return TElPublicKeyCrypto.getName(_cls);
	}

	protected static String getDescription(Class _cls)
	{
		return TElPublicKeyCrypto.getDescription(_cls);
	}

    /* new class's constructors */
    public static TElEdDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class _cls)
    {
        // Factory targets for the reflective create methods below; they build this class whatever
        // class is passed in.
        return new TElEdDSAPublicKeyCrypto();
    }

    /* new class's constructors */
    public static TElEdDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class _cls,
            byte[] OID,TElCustomCryptoProviderManager provManager, TElCustomCryptoProvider provider)
    {
        return new TElEdDSAPublicKeyCrypto(OID,provManager, provider);
    }

    /* new class's constructors */
    public static TElEdDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class _cls,
            int OID, TElCustomCryptoProviderManager provManager, TElCustomCryptoProvider provider)
    {
        return new TElEdDSAPublicKeyCrypto(OID, provManager, provider);
    }

    /* new class's constructors */
    public static TElEdDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class _cls,
            TElCustomCryptoProviderManager provManager, TElCustomCryptoProvider provider)
    {
        return new TElEdDSAPublicKeyCrypto(provManager, provider);
    }

    /* new class's constructors */
    public static TElEdDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class _cls,
            byte[] OID, TElCustomCryptoProvider provider)
    {
        return new TElEdDSAPublicKeyCrypto(OID, provider);
    }

    public static TElEdDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class _cls,
            int OID, TElCustomCryptoProvider provider)
    {
        return new TElEdDSAPublicKeyCrypto(OID, provider);
    }

    public static TElEdDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class _cls,
            TElCustomCryptoProvider provider)
    {
        return new TElEdDSAPublicKeyCrypto(provider);
    }

    /* new virtual constructors*/
    public static TElEdDSAPublicKeyCrypto create(Class _cls)
    {
    	CreateNoArgs vc = new CreateNoArgs(_cls, 
			"create__fpcvirtualclassmethod__", new Class[]{Class.class});

        return vc.invoke();
    }

    public static TElEdDSAPublicKeyCrypto create(Class _cls,
            byte[] OID, TElCustomCryptoProviderManager provManager, TElCustomCryptoProvider provider)
	{
    	CreateBytesManagerProvider vc = new CreateBytesManagerProvider(_cls, 
			"create__fpcvirtualclassmethod__", new Class[]{Class.class, byte[].class, 
			TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});

        return vc.invoke(OID, provManager, provider);
	}

    /* new virtual constructors*/
    public static TElEdDSAPublicKeyCrypto create(Class _cls,
    		int OID, TElCustomCryptoProviderManager provManager, TElCustomCryptoProvider provider)
	{
    	CreateIntManagerProvider vc = new CreateIntManagerProvider(_cls, 
			"create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, 
			TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});

        return vc.invoke(OID, provManager, provider);
	}

    /* new virtual constructors*/
    public static TElEdDSAPublicKeyCrypto create(Class _cls,
            TElCustomCryptoProviderManager provManager, TElCustomCryptoProvider provider)
	{
    	CreateManagerProvider vc = new CreateManagerProvider(_cls, 
			"create__fpcvirtualclassmethod__", new Class[]{Class.class, 
			TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});

        return vc.invoke(provManager, provider);
	}

    /* new virtual constructors*/
    public static TElEdDSAPublicKeyCrypto create(Class _cls,
            byte[] OID, TElCustomCryptoProvider provider) throws ClassNotFoundException
	{
    	// Class.forName("[B") names the byte-array class, which is why this overload declares
    	// ClassNotFoundException.
    	CreateBytesProvider vc = new CreateBytesProvider(_cls, 
			"create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), 
			TElCustomCryptoProvider.class});

        return vc.invoke(OID, provider);
	}

    /* new virtual constructors*/
    public static TElEdDSAPublicKeyCrypto create(Class _cls,
    		int OID, TElCustomCryptoProvider provider)
	{
    	CreateIntProvider vc = new CreateIntProvider(_cls, 
			"create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, 
			TElCustomCryptoProvider.class});

        return vc.invoke(OID, provider);
	}

    /* new virtual constructors*/
    public static TElEdDSAPublicKeyCrypto create(Class _cls,
            TElCustomCryptoProvider provider)
	{
    	CreateProvider vc = new CreateProvider(_cls, 
			"create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class});

        return vc.invoke(provider);
	}

	/**
	 * Typed wrappers that pack the arguments into an Object array for the reflective call and cast
	 * the result back to this class.
	 */
	private static final class CreateNoArgs extends FpcBaseProcVarType
    {
       public CreateNoArgs(){}
       public CreateNoArgs(Object obj,String method,Class[] args)
       {
           super(obj, method, args);
       }
       
       public CreateNoArgs(TMethod method)
       {
            super(method);
       }

       public final TElEdDSAPublicKeyCrypto invoke()
       {
           return (TElEdDSAPublicKeyCrypto)invokeObjectFunc(new Object[]{});
       }
    }
	
	private static final class CreateBytesManagerProvider extends FpcBaseProcVarType
    {
       public CreateBytesManagerProvider(){}
       public CreateBytesManagerProvider(Object obj,String method,Class[] args)
       {
           super(obj, method, args);
       }
       
       public CreateBytesManagerProvider(TMethod method)
       {
            super(method);
       }

       public final TElEdDSAPublicKeyCrypto invoke(byte[] oid, TElCustomCryptoProviderManager provManager,
    		   TElCustomCryptoProvider provider)
       {
           return (TElEdDSAPublicKeyCrypto)invokeObjectFunc(new Object[]{oid, provManager, provider});
       }
    }
	
	private static final class CreateIntManagerProvider extends FpcBaseProcVarType
    {
       public CreateIntManagerProvider(){}
       public CreateIntManagerProvider(Object obj,String method,Class[] args)
       {
           super(obj, method, args);
       }
       
       public CreateIntManagerProvider(TMethod method)
       {
            super(method);
       }

       public final TElEdDSAPublicKeyCrypto invoke(int oid, TElCustomCryptoProviderManager provManager,
    		   TElCustomCryptoProvider provider)
       {
           return (TElEdDSAPublicKeyCrypto)invokeObjectFunc(new Object[]{oid, provManager, provider});
       }
    }

	private static final class CreateManagerProvider extends FpcBaseProcVarType
    {
       public CreateManagerProvider(){}
       public CreateManagerProvider(Object obj,String method,Class[] args)
       {
           super(obj, method, args);
       }
       
       public CreateManagerProvider(TMethod method)
       {
            super(method);
       }

       public final TElEdDSAPublicKeyCrypto invoke(TElCustomCryptoProviderManager provManager,
    		   TElCustomCryptoProvider provider)
       {
           return (TElEdDSAPublicKeyCrypto)invokeObjectFunc(new Object[]{provManager, provider});
       }
    }

	private static final class CreateBytesProvider extends FpcBaseProcVarType
    {
       public CreateBytesProvider(){}
       public CreateBytesProvider(Object obj,String method,Class[] args)
       {
           super(obj, method, args);
       }
       
       public CreateBytesProvider(TMethod method)
       {
            super(method);
       }

       public final TElEdDSAPublicKeyCrypto invoke(byte[] oid, TElCustomCryptoProvider provider)
       {
           return (TElEdDSAPublicKeyCrypto)invokeObjectFunc(new Object[]{oid, provider});
       }
    }

	private static final class CreateIntProvider extends FpcBaseProcVarType
    {
       public CreateIntProvider(){}
       public CreateIntProvider(Object obj,String method,Class[] args)
       {
           super(obj, method, args);
       }
       
       public CreateIntProvider(TMethod method)
       {
            super(method);
       }

       public final TElEdDSAPublicKeyCrypto invoke(int oid, TElCustomCryptoProvider provider)
       {
           return (TElEdDSAPublicKeyCrypto)invokeObjectFunc(new Object[]{oid, provider});
       }
    }

	private static final class CreateProvider extends FpcBaseProcVarType
    {
       public CreateProvider(){}
       public CreateProvider(Object obj,String method,Class[] args)
       {
           super(obj, method, args);
       }
       
       public CreateProvider(TMethod method)
       {
            super(method);
       }

       public final TElEdDSAPublicKeyCrypto invoke(TElCustomCryptoProvider provider)
       {
           return (TElEdDSAPublicKeyCrypto)invokeObjectFunc(new Object[]{provider});
       }
    }

    /**
     * Runs the constant-setup helper once when the class loads; the helper is currently empty.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper()
    {
    }
}
