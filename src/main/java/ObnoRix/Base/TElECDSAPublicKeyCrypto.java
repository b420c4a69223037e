/*
 * Provides ECDSA signing and verification on top of TElPublicKeyCrypto, and hands the actual math
 * to a crypto provider chosen for each operation. The OID fixed at construction decides the hash
 * algorithm and whether the provider runs in plain mode; adjustContextProps turns these into
 * context properties. A signing run is signInit, any number of signUpdate calls, then signFinal,
 * and verification follows the same shape. Both runs share FContext and the FSpool buffer, so init
 * must come first and final releases the context. Static create methods and the
 * encodeSignature/decodeSignature helpers, which move between separate r and s values and one
 * encoded blob through SBDSA, complete the class.
 */
package ObnoRix.Base;

import java.lang.reflect.InvocationTargetException;
import java.security.SignatureException;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Signing and verification are the only operations offered, and key material must be
 * TElECKeyMaterial.
 */
public class TElECDSAPublicKeyCrypto extends TElPublicKeyCrypto
{
	/**
	 * The OID set in initialize; adjustContextProps compares it against constants to choose the
	 * recommended hash and the plain flag.
	 */
	protected byte[] FOID;
	/**
	 * Holds provider output gathered across the update and final calls of one run; each init
	 * empties it and each final writes it out whole.
	 */
	protected byte[] FSpool;

	/**
	 * Always false, so encryption must not be routed through this class.
	 */
	public boolean getSupportsEncryption()
	{
		return false;
	}

	/**
	 * Always true; the sign and verify paths below are the working operations.
	 */
	public boolean getSupportsSigning()
	{
		return true;
	}

	/**
	 * While FBusy is set the call does nothing and the current key stays in place; otherwise
	 * anything other than EC key material throws before it is stored.
	 */
	public void setKeyMaterial(TElPublicKeyMaterial value)
	{
		if ( !FBusy )
		{
			if ( !(value instanceof TElECKeyMaterial) )
				throw new EElPublicKeyCryptoError("Bad key material");
			FKeyMaterial = value;
		}
	}

	/**
	 * Copies only the hash algorithm from an ECDSA algorithm identifier into this object; any
	 * other identifier type throws.
	 */
	public void loadParameters(TElAlgorithmIdentifier alg_id)
	{
		if ( !(alg_id instanceof TElECDSAAlgorithmIdentifier) )
			throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
		setHashAlgorithm(((TElECDSAAlgorithmIdentifier)  alg_id).getHashAlgorithm());
	}

	/**
	 * Mirror of loadParameters: writes this object's hash algorithm into the ECDSA identifier, and
	 * after adjustContextProps that may be the key's recommended hash.
	 */
	public void saveParameters(TElAlgorithmIdentifier alg_id)
	{
		if ( !(alg_id instanceof TElECDSAAlgorithmIdentifier) )
			throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
		((TElECDSAAlgorithmIdentifier)  alg_id).setHashAlgorithm(getHashAlgorithm());
	}

	/**
	 * Starts a signing run; besides being EC, the key must carry its secret part, which signing
	 * needs.
	 */
	protected void signInit(boolean detached_signature)
	{
		// check if the key is set up properly
		if ( !(FKeyMaterial instanceof TElECKeyMaterial) )
			throw new EElPublicKeyCryptoError("Bad key material");

		if ( !FKeyMaterial.getSecretKey() )
			throw new EElPublicKeyCryptoError("Bad key material");
		// clear the spool
		byte[][] FSpoolRef = new byte[1][];
		FSpoolRef[0] = FSpool;
		SBUtils.setLength(FSpoolRef, 0);
		FSpool = FSpoolRef[0];
		// params receives the plain flag and the hash OID from adjustContextProps, is used for
		// both provider choice and signInit, and is freed in the finally block even when either
		// call throws.
		TElCPParameters params = new TElCPParameters();
		try
		{
			// Properties are filled before the provider is chosen because
			// getSuitableCryptoProvider is given the same params.
			this.adjustContextProps(params);
			// 29702 is the EC algorithm id passed to the provider
			FContext = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoSignDetached, 29702, params).signInit(29702, FKeyMaterial.FCryptoKey, detached_signature, params, new TSBProgressFunc(), null);
		}
		finally
		{
			Object[] paramsRef = new Object[1];
			paramsRef[0] = params;
			SBUtils.freeAndNil(paramsRef);
		}
	}

	/**
	 * Feeds data to the provider and appends its output to the spool by reserving space, then
	 * trimming it. Example: with 10 bytes already spooled, the size query reports 64 and the spool
	 * grows to 74. The second call writes from offset 10 and reports 40 actual bytes, so the spool
	 * is cut back to 50.
	 */
	protected void signUpdate(byte[] buffer, int offset, int size) throws SignatureException
	{
		byte[] tmp = new byte[]{};
		int len = 0;
		TElCustomCryptoProvider prov = FContext.getCryptoProvider();
		byte[][] i1Ref = new byte[1][];
		i1Ref[0] = tmp;
		int[] i2Ref = new int[1];
		i2Ref[0] = len;
		// the first call only reports the output size
		prov.signUpdate(FContext, buffer, offset, size, i1Ref, 0, i2Ref, null, new TSBProgressFunc(), null);
		len = i2Ref[0];
		// A null spool counts as length 0, so appending works before anything has been written.
		int old_len = (FSpool != null ? FSpool.length : 0);
		byte[][] i3Ref = new byte[1][];
		i3Ref[0] = FSpool;
		SBUtils.setLength(i3Ref, old_len + len);
		FSpool = i3Ref[0];
		byte[][] i4Ref = new byte[1][];
		i4Ref[0] = FSpool;
		int[] i5Ref = new int[1];
		i5Ref[0] = len;
		prov.signUpdate(FContext, buffer, offset, size, i4Ref, old_len, i5Ref, null, new TSBProgressFunc(), null);
		FSpool = i4Ref[0];
		len = i5Ref[0];
		byte[][] i6Ref = new byte[1][];
		i6Ref[0] = FSpool;
		// Trimming to the count the second call reports drops any unused tail of the reserved
		// space, so only written bytes reach the output.
		SBUtils.setLength(i6Ref, old_len + len);
		FSpool = i6Ref[0];
	}

	/**
	 * Gathers the provider's final output with the same reserve-then-trim steps as signUpdate,
	 * then emits the whole spool and ends the run.
	 */
	protected void signFinal() throws IllegalAccessException, InvocationTargetException, SignatureException
	{
		byte[] tmp = new byte[]{};
		int len = 0;
		TElCustomCryptoProvider prov = FContext.getCryptoProvider();
		byte[][] i1Ref = new byte[1][];
		i1Ref[0] = tmp;
		int[] i2Ref = new int[1];
		i2Ref[0] = len;
		// the first call only reports the output size
		prov.signFinal(FContext, i1Ref, 0, i2Ref, null, new TSBProgressFunc(), null);
		len = i2Ref[0];
		int old_len = (FSpool != null ? FSpool.length : 0);
		byte[][] i3Ref = new byte[1][];
		i3Ref[0] = FSpool;
		SBUtils.setLength(i3Ref, old_len + len);
		FSpool = i3Ref[0];
		byte[][] i4Ref = new byte[1][];
		i4Ref[0] = FSpool;
		int[] i5Ref = new int[1];
		i5Ref[0] = len;
		prov.signFinal(FContext, i4Ref, old_len, i5Ref, null, new TSBProgressFunc(), null);
		FSpool = i4Ref[0];
		len = i5Ref[0];
		byte[][] i6Ref = new byte[1][];
		i6Ref[0] = FSpool;
		SBUtils.setLength(i6Ref, old_len + len);
		FSpool = i6Ref[0];

		// The entire spool, including bytes gathered by earlier signUpdate calls, goes out in one
		// write.
		writeToOutput(FSpool, 0, (FSpool != null ? FSpool.length : 0));

		// Release goes through a one-slot array so the provider can replace the reference, and
		// FContext takes whatever is left in the slot; another init is needed before further
		// updates.
		TElCustomCryptoContext[] FContextRef = new TElCustomCryptoContext[1];
		FContextRef[0] = FContext;
		FContext.getCryptoProvider().releaseCryptoContext(FContextRef);
		FContext = FContextRef[0];
	}

	/**
	 * Starts a verification run. The signature bytes (inp_buffer, offset, size) go straight to the
	 * provider's verifyInit, and only the public part of the key is required.
	 */
	protected void verifyInit(boolean detached_signature, byte[] inp_buffer, int offset, int size)
	{
		// check if the key is set up properly
		if ( !(FKeyMaterial instanceof TElECKeyMaterial) )
			throw new EElPublicKeyCryptoError("Bad key material");

		if ( !FKeyMaterial.getPublicKey() )
			throw new EElPublicKeyCryptoError("Bad key material");
		// clear the spool
		byte[][] FSpoolRef = new byte[1][];
		FSpoolRef[0] = FSpool;
		SBUtils.setLength(FSpoolRef, 0);
		FSpool = FSpoolRef[0];
		// As in signInit, the parameters are built, used for provider choice and context setup,
		// then freed whatever happens.
		TElCPParameters params = new TElCPParameters();
		try
		{
			this.adjustContextProps(params);
			// 29702 is the EC algorithm id passed to the provider
			FContext = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoVerifyDetached, 29702, params).verifyInit(29702, FKeyMaterial.FCryptoKey, inp_buffer, offset, size, params, new TSBProgressFunc(), null);
		}
		finally
		{
			Object[] paramsRef = new Object[1];
			paramsRef[0] = params;
			SBUtils.freeAndNil(paramsRef);
		}
	}

	/**
	 * Same reserve-then-trim append as signUpdate, using the provider's verify update instead.
	 */
	protected void verifyUpdate(byte[] buffer, int offset, int size)
	{
		byte[] tmp = new byte[]{};
		int len = 0;
		TElCustomCryptoProvider prov = FContext.getCryptoProvider();
		byte[][] i1Ref = new byte[1][];
		i1Ref[0] = tmp;
		int[] i2Ref = new int[1];
		i2Ref[0] = len;
		// the first call only reports the output size
		prov.verifyUpdate(FContext, buffer, offset, size, i1Ref, 0, i2Ref, null, new TSBProgressFunc(), null);
		len = i2Ref[0];
		int old_len = (FSpool != null ? FSpool.length : 0);
		byte[][] i3Ref = new byte[1][];
		i3Ref[0] = FSpool;
		SBUtils.setLength(i3Ref, old_len + len);
		FSpool = i3Ref[0];
		byte[][] i4Ref = new byte[1][];
		i4Ref[0] = FSpool;
		int[] i5Ref = new int[1];
		i5Ref[0] = len;
		prov.verifyUpdate(FContext, buffer, offset, size, i4Ref, old_len, i5Ref, null, new TSBProgressFunc(), null);
		FSpool = i4Ref[0];
		len = i5Ref[0];
		byte[][] i6Ref = new byte[1][];
		i6Ref[0] = FSpool;
		SBUtils.setLength(i6Ref, old_len + len);
		FSpool = i6Ref[0];
	}

	/**
	 * Finishes verification: gathers the last output into the spool, maps the provider's status
	 * code to a result, writes the spool and releases the context. The initial success value is
	 * always replaced by the switch, which has a default branch.
	 */
	protected TSBPublicKeyVerificationResult verifyFinal()
	{
		byte[] tmp = new byte[]{};
		int len = 0;
		TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;
		int _result = 0;
		TElCustomCryptoProvider prov = FContext.getCryptoProvider();
		byte[][] i1Ref = new byte[1][];
		i1Ref[0] = tmp;
		int[] i2Ref = new int[1];
		i2Ref[0] = len;
		// the first call only reports the output size
		prov.verifyFinal(FContext, i1Ref, 0, i2Ref, null, new TSBProgressFunc(), null);
		len = i2Ref[0];
		int old_len = (FSpool != null ? FSpool.length : 0);

		byte[][] i3Ref = new byte[1][];
		i3Ref[0] = FSpool;
		SBUtils.setLength(i3Ref, old_len + len);
		FSpool = i3Ref[0];
		byte[][] i4Ref = new byte[1][];
		i4Ref[0] = FSpool;
		int[] i5Ref = new int[1];
		i5Ref[0] = len;
		// Only the second call's return value is taken as the status; the size query's return is
		// ignored.
		_result = prov.verifyFinal(FContext, i4Ref, old_len, i5Ref, null, new TSBProgressFunc(), null);
		FSpool = i4Ref[0];
		len = i5Ref[0];

		// Provider codes 0, 1 and 2 map to success, invalid signature and key not found; any other
		// number, negative ones included, becomes a generic failure.
		switch (_result)
		{
			case 0:
				result = TSBPublicKeyVerificationResult.pkvrSuccess;
				break;
			case 1:
				result = TSBPublicKeyVerificationResult.pkvrInvalidSignature;
				break;
			case 2:
				result = TSBPublicKeyVerificationResult.pkvrKeyNotFound;
				break;
			default:
				result = TSBPublicKeyVerificationResult.pkvrFailure;
				break;
		}

		// The trim happens after the status mapping but before output, so only the bytes the
		// provider reported are written.
		byte[][] i6Ref = new byte[1][];
		i6Ref[0] = FSpool;
		SBUtils.setLength(i6Ref, old_len + len);
		FSpool = i6Ref[0];

		writeToOutput(FSpool, 0, (FSpool != null ? FSpool.length : 0));

		TElCustomCryptoContext[] FContextRef = new TElCustomCryptoContext[1];
		FContextRef[0] = FContext;
		FContext.getCryptoProvider().releaseCryptoContext(FContextRef);
		FContext = FContextRef[0];

		return result;
	}

	/**
	 * Only operation ordinal 3 gets a real estimate. Ordinals 0 to 2 and 4 throw, and any ordinal
	 * above 4 passes every check and returns 0.
	 */
	protected int estimateOutputSize(byte[] in_buffer, int offset, int size, TSBPublicKeyOperation operation)
	{
		int res = 0;
		int op = operation.fpcOrdinal();
		if (op < 3 || op == 4)
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}

		if (!(getKeyMaterial() instanceof TElECKeyMaterial))
		{
			throw new EElPublicKeyCryptoError("Invalid key material type");
		}

		// Ordinal 3 needs the secret part of the key, the same requirement signInit enforces.
		if (operation.fpcOrdinal() == 3 && !FKeyMaterial.getSecretKey())
		{
			throw new EElPublicKeyCryptoError("Bad key material");
		}

		if (operation.fpcOrdinal() == 3)
		{
			// The estimate is twice the byte length of N plus 16. Example: a 32-byte N gives 32
			// shifted left once = 64, plus 16 = 80 bytes.
			res = (((TElECKeyMaterial) FKeyMaterial).getN()!= null) ? ((TElECKeyMaterial) FKeyMaterial).getN().length : 0;
			// room for both signature values plus encoding overhead
			res = (res << 1) + 16;
			// A result of exactly 16 means N was null or empty, so no size is known and a fixed
			// allowance of 8192 bytes is returned instead.
			if (res == 16)
			{
				res = 8192;
			}
		}
		return res;
	}

	/**
	 * Each constructor reaches initialize(oid, manager, provider), either directly or through the
	 * int or default-OID overloads; the forms without a manager pass null.
	 */
	public TElECDSAPublicKeyCrypto(byte[] oid, TElCustomCryptoProvider CryptoProvider) 
	{
		initialize(oid, (TElCustomCryptoProviderManager) null, CryptoProvider);
	}

	public TElECDSAPublicKeyCrypto(int algorithm, TElCustomCryptoProvider CryptoProvider) 
	{
		initialize(algorithm, (TElCustomCryptoProviderManager) null, CryptoProvider);
	}

	/**
	 * With no OID or algorithm id given, SB_OID_ECDSA_SHA1 serves as the default OID.
	 */
	public TElECDSAPublicKeyCrypto(TElCustomCryptoProvider CryptoProvider) 
	{
		initialize(TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_SHA1), CryptoProvider);
	}

	public TElECDSAPublicKeyCrypto(byte[] oid, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider CryptoProvider) 
	{
		initialize(oid, manager, CryptoProvider);
	}

	public TElECDSAPublicKeyCrypto(int algorithm, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider CryptoProvider) 
	{
		initialize(algorithm, manager, CryptoProvider);
	}

	public TElECDSAPublicKeyCrypto(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider CryptoProvider) 
	{
		initialize(TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_SHA1), manager, CryptoProvider);
	}

	/**
	 * Calls super() first, then initializes with a null provider and the default OID, so the
	 * support check still runs.
	 */
	public TElECDSAPublicKeyCrypto() 
	{
		super();
		initialize((TElCustomCryptoProvider)null);
	}

	protected void initialize(byte[] oid, TElCustomCryptoProvider CryptoProvider)
	{
		initialize(oid, (TElCustomCryptoProviderManager) null, CryptoProvider);
	}

	protected void initialize(int algorithm, TElCustomCryptoProvider CryptoProvider)
	{
		initialize(algorithm,(TElCustomCryptoProviderManager) null, CryptoProvider);
	}

	protected void initialize(TElCustomCryptoProvider CryptoProvider)
	{
		initialize(TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_SHA1), CryptoProvider);
	}

	/**
	 * Core initializer. Base state is set up first, then the support check runs with the runtime
	 * class as Self. An unsupported OID throws with its text form in the message and leaves FOID
	 * unassigned. Otherwise FOID is stored, and FHashAlg comes from the signature algorithm that
	 * the OID maps to.
	 */
	protected void initialize(byte[] oid, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider CryptoProvider)
	{
		super.initialize(manager, CryptoProvider);
		if (!isAlgorithmSupported(this.getClass(), oid))
		{
			throw new EElPublicKeyCryptoError(SBStrUtils.format("Unsupported algorithm: %s",  new Object[] { SBStrUtils.oidToStr(oid)}));
		}

		FOID = oid;
		FHashAlg = SBConstants.getHashAlgorithmBySigAlgorithm(SBConstants.getSigAlgorithmByOID(oid));
	}

	/**
	 * Turns a numeric id into an OID. The public-key algorithm table is tried first, and when it
	 * yields null or an empty array the signature algorithm table is used; the result then passes
	 * through the same support check.
	 */
	protected void initialize(int algorithm, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider CryptoProvider)
	{
		byte[] oid = SBConstants.getOIDByPKAlgorithm(algorithm);
		if ((oid!= null ? oid.length : 0) == 0)
		{
			oid = SBConstants.getOIDBySigAlgorithm(algorithm);
		}

		initialize(oid, manager, CryptoProvider);
	}

	protected void initialize(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider CryptoProvider)
	{
		initialize(TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_SHA1), manager, CryptoProvider);
	}

	/**
	 * True when oid equals one of the listed constants byte for byte: the ECDSA and plain ECDSA
	 * variants over several hash families, plus SB_OID_ECDSA_RECOMMENDED, SB_OID_ECDSA_SPECIFIED
	 * and SB_OID_EC_KEY. The || chain stops at the first match.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class Self, byte[] oid)
	{
		return
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA1)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_RECOMMENDED)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA224)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA256)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA384)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA512)) ||

		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_224_INT)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_256_INT)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_384_INT)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_512_INT)) ||

		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_128_INT)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_160_INT)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_224_INT)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_256_INT)) ||

		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_160_INT)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_256_INT)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_384_INT)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_512_INT)) ||

		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SPECIFIED)) ||

		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_KEY)) ||

		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA1)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA224)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA256)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA384)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA512)) ||

		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA3_224_INT)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA3_256_INT)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA3_384_INT)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA3_512_INT)) ||

		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2S_128_INT)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2S_160_INT)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2S_224_INT)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2S_256_INT)) ||

		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2B_160_INT)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2B_256_INT)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2B_384_INT)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2B_512_INT)) ||

		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_RIPEMD160));
	}

	/**
	 * Accepts 37 ids in all: 6 from 15 to 20, the single id 22, 6 from 27 to 32, 8 from 52 to 59
	 * and 16 from 70 to 85.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class Self, int algorithm)
	{
		// ranges of algorithm ids handled by this class
		return (algorithm >= 15 && algorithm <= 20) ||
			algorithm == 22 ||
			(algorithm >= 27 && algorithm <= 32) ||
			(algorithm >= 52 && algorithm <= 59) ||
			(algorithm >= 70 && algorithm <= 85);
	}

	/**
	 * Returns input and output handling to defaults: FInputIsHash off and binary encoding in both
	 * directions. Key, OID and hash algorithm are left as they are.
	 */
	protected void reset()
	{
		FInputIsHash = false;
		FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
	}

	/**
	 * After the base class's own properties, two more are added: the plain-ECDSA flag and the hash
	 * algorithm OID.
	 */
	protected void adjustContextProps(TElCPParameters props)
	{
		super.adjustContextProps(props);

		// For the recommended OID with a key set, FHashAlg is replaced by the key's recommended
		// hash. The change stays on the object, and because it happens before the hash property
		// below, that property carries it.
		if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_RECOMMENDED)) &&
		FKeyMaterial!= null)
		{
			FHashAlg = ((TElECKeyMaterial) FKeyMaterial).getRecommendedHashAlgorithm();
		}

		// The 18 plain OIDs set the flag to true. Every other OID, the recommended and EC key ones
		// included, sets it to false, so the property is present in both cases.
		if 
		(
			SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA1)) ||
			SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA224)) ||
			SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA256)) ||
			SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA384)) ||
			SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA512)) ||

			SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA3_224_INT)) ||
			SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA3_256_INT)) ||
			SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA3_384_INT)) ||
			SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA3_512_INT)) ||

			SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2S_128_INT)) ||
			SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2S_160_INT)) ||
			SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2S_224_INT)) ||
			SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2S_256_INT)) ||

			SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2B_160_INT)) ||
			SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2B_256_INT)) ||
			SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2B_384_INT)) ||
			SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2B_512_INT)) ||

			SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_RIPEMD160))
		)
		{
			props.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_EC_PLAIN_ECDSA), SBCryptoProvUtils.getBufferFromBool(true), (byte) 0);
		}
		else
		{
			props.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_EC_PLAIN_ECDSA), SBCryptoProvUtils.getBufferFromBool(false), (byte) 0);
		}

		props.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), SBConstants.getOIDByAlgorithm(FHashAlg), (byte) 0);
	}

	public  void Destroy()
	{
		super.Destroy();
	}

	/**
	 * Encodes r and s into one signature blob. size[0] is the caller's capacity on entry and the
	 * needed length on exit. The temporary buffer is sized to that capacity before
	 * SBDSA.encodeSignature fills it and reports the encoded length. Example: a caller passing
	 * capacity 0 gets nothing copied but learns the required size, and can then call again.
	 */
	public final void encodeSignature(byte[] r_buffer, int offset0, int r_size, byte[] s_buffer, int offset1, int s_size, byte[][] buffer, int offset2, int[] size)
	{
		byte[] r = null;
		byte[] s = null;
		byte[] tmp_buffer = new byte[]{};
		int tmp_size = 0;
		// r and s are copied out of the caller's buffers so the encoder works on standalone
		// arrays.
		r = SBStrUtils.copy(r_buffer, offset0, r_size);
		s = SBStrUtils.copy(s_buffer,offset1, s_size);
		byte[][] tmp_bufferRef = new byte[1][];
		tmp_bufferRef[0] = tmp_buffer;
		SBUtils.setLength(tmp_bufferRef, size[0]);
		tmp_buffer = tmp_bufferRef[0];
		tmp_size = size[0];
		byte[][] tmp_bufferRef1 = new byte[1][];
		tmp_bufferRef1[0] = tmp_buffer;
		int[] tmp_sizeRef = new int[1];
		tmp_sizeRef[0] = tmp_size;
		SBDSA.encodeSignature(r, s, tmp_bufferRef1, tmp_sizeRef);
		tmp_buffer = tmp_bufferRef1[0];
		tmp_size = tmp_sizeRef[0];
		// Bytes reach buffer[0] at offset2 only when the caller's capacity covers the encoded
		// length.
		if (size[0] >= tmp_size)
		{
			SBUtils.sbMove(tmp_buffer, 0, buffer[0], offset2, tmp_size);
		}
		// Set in both branches, so a caller whose buffer was too small still learns how much space
		// it needs.
		size[0] = tmp_size;
		byte[][] sRef = new byte[1][];
		sRef[0] = s;
		byte[][] rRef = new byte[1][];
		rRef[0] = r;
		byte[][] tmp_bufferRef2 = new byte[1][];
		tmp_bufferRef2[0] = tmp_buffer;
		SBUtils.releaseArrays(sRef, rRef, tmp_bufferRef2);
	}

	/**
	 * Inverse of encodeSignature: splits an encoded blob into r and s. r_size[0] and s_size[0] are
	 * capacities on entry and decoded lengths on exit. Both values are copied only when both fit,
	 * so one short buffer means neither is written.
	 */
	public final void decodeSignature(byte[] buffer, int offset0, int size, byte[][] r_buffer, int offset1, int[] r_size, byte[][] s_buffer, int offset2, int[] s_size)
	{
		byte[] tmp_buffer = null;
		byte[] tmp_r = new byte[]{};
		byte[] tmp_s = new byte[]{};
		int tmp_sz1 = 0;
		int tmp_sz2 = 0;
		tmp_buffer = SBStrUtils.copy(buffer, offset0, size);

		byte[][] tmp_rRef = new byte[1][];
		tmp_rRef[0] = tmp_r;
		SBUtils.setLength(tmp_rRef, r_size[0]);
		tmp_r = tmp_rRef[0];
		byte[][] tmp_sRef = new byte[1][];
		tmp_sRef[0] = tmp_s;
		SBUtils.setLength(tmp_sRef, s_size[0]);
		tmp_s = tmp_sRef[0];
		tmp_sz1 = r_size[0];
		tmp_sz2 = s_size[0];
		byte[][] tmp_rRef1 = new byte[1][];
		tmp_rRef1[0] = tmp_r;
		int[] tmp_sz1Ref = new int[1];
		tmp_sz1Ref[0] = tmp_sz1;
		byte[][] tmp_sRef1 = new byte[1][];
		tmp_sRef1[0] = tmp_s;
		int[] tmp_sz2Ref = new int[1];
		tmp_sz2Ref[0] = tmp_sz2;
		// The working r and s arrays are pre-sized to the caller's capacities, and the decoder
		// reports the actual lengths through the size slots.
		SBDSA.decodeSignature(tmp_buffer, tmp_rRef1, tmp_sz1Ref, tmp_sRef1, tmp_sz2Ref);
		tmp_r = tmp_rRef1[0];
		tmp_sz1 = tmp_sz1Ref[0];
		tmp_s = tmp_sRef1[0];
		tmp_sz2 = tmp_sz2Ref[0];
		if ((r_size[0] >= tmp_sz1) && (s_size[0] >= tmp_sz2))
		{
			SBUtils.sbMove(tmp_r, 0, r_buffer[0], offset1, tmp_sz1);
			SBUtils.sbMove(tmp_s, 0, s_buffer[0], offset2, tmp_sz2);
		}
		r_size[0] = tmp_sz1;
		s_size[0] = tmp_sz2;
		byte[][] tmp_rRef2 = new byte[1][];
		tmp_rRef2[0] = tmp_r;
		byte[][] tmp_sRef2 = new byte[1][];
		tmp_sRef2[0] = tmp_s;
		byte[][] tmp_bufferRef = new byte[1][];
		tmp_bufferRef[0] = tmp_buffer;
		SBUtils.releaseArrays(tmp_rRef2, tmp_sRef2, tmp_bufferRef);
	}

	/**
	 * Each create overload binds a wrapper to the static create__fpcvirtualclassmethod__ method
	 * with matching parameter types on clazz. It copies that wrapper into pr with fpcDeepCopy and
	 * invokes it with the remaining arguments, so the lookup is made against the class passed in.
	 */
	public static TElECDSAPublicKeyCrypto create(Class clazz)
	{
			VirtualClassMethodType1261 pr = new VirtualClassMethodType1261();
			new VirtualClassMethodType1261(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class}).fpcDeepCopy(pr);
			return ((VirtualClassMethodType1261) pr).invoke();
	}

	public static TElECDSAPublicKeyCrypto create(Class clazz,int algorithm, TElCustomCryptoProvider CryptoProvider)
	{
			VirtualClassMethodType1211 pr = new VirtualClassMethodType1211();
			new VirtualClassMethodType1211(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pr);
			return ((VirtualClassMethodType1211) pr).invoke(algorithm, CryptoProvider);
	}

	public static TElECDSAPublicKeyCrypto create(Class clazz, int algorithm, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider CryptoProvider)
	{
			VirtualClassMethodType1241 pr = new VirtualClassMethodType1241();
			new VirtualClassMethodType1241(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pr);
			return ((VirtualClassMethodType1241) pr).invoke(algorithm, manager, CryptoProvider);
	}

	public static TElECDSAPublicKeyCrypto create(Class clazz, TElCustomCryptoProvider CryptoProvider)
	{
			VirtualClassMethodType1221 pr = new VirtualClassMethodType1221();
			new VirtualClassMethodType1221(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pr);
			return ((VirtualClassMethodType1221) pr).invoke(CryptoProvider);
	}

	public static TElECDSAPublicKeyCrypto create(Class clazz, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider CryptoProvider)
	{
			VirtualClassMethodType1251 pr = new VirtualClassMethodType1251();
			new VirtualClassMethodType1251(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pr);
			return ((VirtualClassMethodType1251) pr).invoke(manager, CryptoProvider);
	}

	public static TElECDSAPublicKeyCrypto create(Class clazz, byte[] oid, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
			VirtualClassMethodType1201 pr = new VirtualClassMethodType1201();
			new VirtualClassMethodType1201(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, byte[].class, TElCustomCryptoProvider.class}).fpcDeepCopy(pr);
			return ((VirtualClassMethodType1201) pr).invoke(oid, CryptoProvider);
	}

	public static TElECDSAPublicKeyCrypto create(Class clazz, byte[] oid, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider CryptoProvider)
	{
			VirtualClassMethodType1231 pr = new VirtualClassMethodType1231();
			new VirtualClassMethodType1231(clazz, "create__fpcvirtualclassmethod__", new Class[] { Class.class, byte[].class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pr);
			return ((VirtualClassMethodType1231) pr).invoke(oid, manager, CryptoProvider);
	}

	/**
	 * Targets reached by create: each builds a new instance through the matching constructor and
	 * ignores Self.
	 */
	public static TElECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class Self)
	{
		return new TElECDSAPublicKeyCrypto();
	}

	public static TElECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class Self, int algorithm, TElCustomCryptoProvider CryptoProvider)
	{
		return new TElECDSAPublicKeyCrypto(algorithm, CryptoProvider);
	}

	public static TElECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class Self, int algorithm, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider CryptoProvider)
	{
		return new TElECDSAPublicKeyCrypto(algorithm, manager, CryptoProvider);
	}

	public static TElECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class Self, TElCustomCryptoProvider CryptoProvider)
	{
		return new TElECDSAPublicKeyCrypto(CryptoProvider);
	}

	public static TElECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class Self, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider CryptoProvider)
	{
		return new TElECDSAPublicKeyCrypto(manager, CryptoProvider);
	}

	public static TElECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class Self, byte[] oid, TElCustomCryptoProvider CryptoProvider)
	{
		return new TElECDSAPublicKeyCrypto(oid, CryptoProvider);
	}

	public static TElECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class Self, byte[] oid, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider CryptoProvider)
	{
		return new TElECDSAPublicKeyCrypto(oid, manager, CryptoProvider);
	}

	/**
	 * Wrapper types, one for each create signature. The no-argument constructor makes an empty
	 * holder for fpcDeepCopy to fill, and the named-method constructor binds to a method. invoke
	 * passes its arguments as an Object array to invokeObjectFunc and casts the result.
	 */
	private static final class VirtualClassMethodType1261 extends FpcBaseProcVarType
{

	public VirtualClassMethodType1261()
	{
		super();
	}

	public VirtualClassMethodType1261(Object obj, String methodName, Class<?> ...argumentClasses)
	{
		super(obj, methodName, argumentClasses);
	}

	public VirtualClassMethodType1261(TMethod lpvMethod)
	{
		super(lpvMethod);
	}

	public final TElECDSAPublicKeyCrypto invoke()
	{
		return (TElECDSAPublicKeyCrypto) (invokeObjectFunc(new Object[] {}));
	}

}

private static final class VirtualClassMethodType1211 extends FpcBaseProcVarType
{

	public VirtualClassMethodType1211()
	{
		super();
	}

	public VirtualClassMethodType1211(Object obj, String methodName, Class<?> ...argumentClasses)
	{
		super(obj, methodName, argumentClasses);
	}

	public VirtualClassMethodType1211(TMethod lpvMethod)
	{
		super(lpvMethod);
	}

	public final TElECDSAPublicKeyCrypto invoke(int algorithm,TElCustomCryptoProvider CryptoProvider)
	{
		return (TElECDSAPublicKeyCrypto)  (invokeObjectFunc(new Object[] {algorithm, CryptoProvider}));
	}

}

private static final class VirtualClassMethodType1221 extends FpcBaseProcVarType
{

	public VirtualClassMethodType1221()
	{
		super();
	}

	public VirtualClassMethodType1221(Object obj, String methodName, Class<?> ...argumentClasses)
	{
		super(obj, methodName, argumentClasses);
	}

	public VirtualClassMethodType1221(TMethod lpvMethod)
	{
		super(lpvMethod);
	}

	public final TElECDSAPublicKeyCrypto invoke(TElCustomCryptoProvider CryptoProvider)
	{
		return (TElECDSAPublicKeyCrypto) (invokeObjectFunc(new Object[] {CryptoProvider}));
	}

}

private static final class VirtualClassMethodType1231 extends FpcBaseProcVarType
{

	public VirtualClassMethodType1231()
	{
		super();
	}

	public VirtualClassMethodType1231(Object obj, String methodName, Class<?> ...argumentClasses)
	{
		super(obj, methodName, argumentClasses);
	}

	public VirtualClassMethodType1231(TMethod lpvMethod)
	{
		super(lpvMethod);
	}

	public final TElECDSAPublicKeyCrypto invoke(byte[] oid, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider CryptoProvider)
	{
		return (TElECDSAPublicKeyCrypto)  (invokeObjectFunc(new Object[] {oid, manager, CryptoProvider}));
	}

}

private static final class VirtualClassMethodType1241 extends FpcBaseProcVarType
{

	public VirtualClassMethodType1241()
	{
		super();
	}

	public VirtualClassMethodType1241(Object obj, String methodName, Class<?> ...argumentClasses)
	{
		super(obj, methodName, argumentClasses);
	}

	public VirtualClassMethodType1241(TMethod lpvMethod)
	{
		super(lpvMethod);
	}

	public final TElECDSAPublicKeyCrypto invoke(int algorithm, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider CryptoProvider)
	{
		return (TElECDSAPublicKeyCrypto)  (invokeObjectFunc(new Object[] {algorithm, manager, CryptoProvider}));
	}

}

private static final class VirtualClassMethodType1251 extends FpcBaseProcVarType
{

	public VirtualClassMethodType1251()
	{
		super();
	}

	public VirtualClassMethodType1251(Object obj, String methodName, Class<?> ...argumentClasses)
	{
		super(obj, methodName, argumentClasses);
	}

	public VirtualClassMethodType1251(TMethod lpvMethod)
	{
		super(lpvMethod);
	}

	public final TElECDSAPublicKeyCrypto invoke(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider CryptoProvider)
	{
		return (TElECDSAPublicKeyCrypto)  (invokeObjectFunc(new Object[] {manager, CryptoProvider}));
	}

}

private static final class VirtualClassMethodType1201 extends FpcBaseProcVarType
{

	public VirtualClassMethodType1201()
	{
		super();
	}

	public VirtualClassMethodType1201(Object obj, String methodName, Class<?> ...argumentClasses)
	{
		super(obj, methodName, argumentClasses);
	}

	public VirtualClassMethodType1201(TMethod lpvMethod)
	{
		super(lpvMethod);
	}

	public final TElECDSAPublicKeyCrypto invoke(byte[] oid, TElCustomCryptoProvider CryptoProvider)
	{
		return (TElECDSAPublicKeyCrypto)  (invokeObjectFunc(new Object[] {oid, CryptoProvider}));
	}

}

/**
 * Runs the helper once when the class loads.
 */
static 
{
	fpc_init_typed_consts_helper();
}

public static void fpc_init_typed_consts_helper()
{
}

/**
 * These static forms defer to TElPublicKeyCrypto with Self; the __fpcvirtualclassmethod__ versions
 * hold this class's own answers.
 */
protected static String getDescription(Class Self)
{
	return TElPublicKeyCrypto.getDescription(Self);
}

protected static String getDescription__fpcvirtualclassmethod__(Class Self)
{
	return "Implements ECDSA signing functionality";
}

protected static String getName(Class Self)
{
	return TElPublicKeyCrypto.getName(Self);
}

protected static String getName__fpcvirtualclassmethod__(Class Self)
{
	return "ECDSA";
}

/**
 * Both support checks go through TElPublicKeyCrypto with the given class, as initialize does with
 * this.getClass().
 */
protected static boolean isAlgorithmSupported(Class Self, int algorithm)
{
	return TElPublicKeyCrypto.isAlgorithmSupported(Self, algorithm);
}

protected static boolean isAlgorithmSupported(Class Self, byte[] oid)
{
	return TElPublicKeyCrypto.isAlgorithmSupported(Self, oid);
}

}
