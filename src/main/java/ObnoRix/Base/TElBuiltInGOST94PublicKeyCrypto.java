/*
 * Signs and verifies with GOST 34.10-94 key numbers as a streaming session: init, any number of
 * updates, then final. When FInputIsHash is set, which reset does, updates append raw bytes to
 * FSpool and that spool is used as the digest. Otherwise init builds a hash function from the
 * key's digest parameter set and updates feed it. The final step takes the digest, changes its
 * byte order, loads p, q, a and either X or Y from the key as long integers, and hands them to
 * TElGOSTSigner. FFinished keeps a signature from being computed twice.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElBuiltInGOST94PublicKeyCrypto extends TElBuiltInPublicKeyCrypto 
{
	/**
	 * Exists only between an init and its final call when the input is not already a hash; it is
	 * freed by that final call or by Destroy.
	 */
	TElBuiltInHashFunction FHashFunction;
	/**
	 * Copy of the caller's signature, taken in verifyInit and checked in verifyFinal.
	 */
	byte[] FSignature;
	/**
	 * Raw input gathered in hash-input mode; both init methods empty it, so a new session carries
	 * no bytes from the previous one.
	 */
	byte[] FSpool; 
	/**
	 * Hash algorithm code used when hashing here; constructors and reset set 28940, and a change
	 * only takes effect at the next init, where the hash object is built.
	 */
	int FHashAlgorithm;

	static {
		fpc_init_typed_consts_helper();
	}

	public TElBuiltInGOST94PublicKeyCrypto(byte[] algorithm) throws ClassNotFoundException
	{
		if (!isAlgorithmSupported(this.getClass(), algorithm))
			throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%s)",
				SBStrUtils.oidToStr(algorithm));
		FHashAlgorithm = 28940;
	}
	
	public TElBuiltInGOST94PublicKeyCrypto(int algorithm)
	{
		if (!isAlgorithmSupported(this.getClass(),algorithm))
			throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%d)",
				algorithm);
		FHashAlgorithm = 28940;
	}

	public TElBuiltInGOST94PublicKeyCrypto()
	{
		FHashAlgorithm = 28940;
	}

	/**
	 * Frees a hash function left by a session that never reached its final call, before the
	 * inherited cleanup runs.
	 */
	public void Destroy()
	{
		if (FHashFunction != null) {
			// freeAndNil works on a one-element holder so it can clear the slot; reading temp[0]
			// back stores the cleared value in the field.
			Object[] temp = {FHashFunction};
			SBUtils.freeAndNil(temp);
			FHashFunction = (TElBuiltInHashFunction) temp[0];
		}
		super.Destroy();
	}

	/**
	 * Only key objects whose algorithm code is 29700 are accepted; any other key raises the error
	 * and leaves the previous key in place.
	 */
	public void setKeyMaterial(TElCustomCryptoKey value)
	{
		if (value.getAlgorithm() != 29700)
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		FKeyMaterial = value;
	}
	
	protected void writeToOutput(byte[] buffer, int index, int count)
	{
		super.writeToOutput(buffer, index, count);
	}

	/**
	 * After a reset, updates spool bytes rather than hashing them unless the caller clears
	 * FInputIsHash again.
	 */
	protected void reset()
	{
		super.reset();
		FInputIsHash = true;
		FHashAlgorithm = 28940;
	}

	protected static String getName(Class ctx) { return TElBuiltInPublicKeyCrypto.getName(ctx); }
	/**
	 * The suffixed class methods carry this class's own values; the plain ones pass ctx on to the
	 * base class.
	 */
	protected static String getName__fpcvirtualclassmethod__(Class ctx) { return "GOST3410_94"; }
	protected static String getDescription(Class ctx) { return TElBuiltInPublicKeyCrypto.getDescription(ctx); }
	protected static String getDescription__fpcvirtualclassmethod__(Class ctx) { return "Implements GOST 34.10-94 signing functions"; }
	protected static boolean isAlgorithmSupported(Class ctx, int algorithm)
	{
		return TElBuiltInPublicKeyCrypto.isAlgorithmSupported(ctx, algorithm);
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class ctx, int algorithm)
	{
		return (algorithm == 29700);
	}

	protected static boolean isAlgorithmSupported(Class ctx, byte[] algorithm) throws ClassNotFoundException
	{
		return TElBuiltInPublicKeyCrypto.isAlgorithmSupported(ctx, algorithm);
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class ctx, byte[] algorithm)
	{
		return false;
	}

	/**
	 * Must follow setKeyMaterial; in hashing mode the key is cast to TElBuiltInGOST341094CryptoKey
	 * to read FDigestParamSet, so the key must be of that type.
	 */
	public void signInit(boolean hash)
	{
		if (FKeyMaterial == null)
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		byte[][] spool = {FSpool};
		// setLength also uses a one-element holder, so the resized array must be read back into
		// FSpool.
		SBUtils.setLength(spool, 0);
		FSpool = spool[0];
		if (!FInputIsHash)
		{
			TElCPParameters params = new TElCPParameters();
			try 
			{
				// The key's digest parameter set goes to the hash as a context property; the
				// parameters object is freed in finally whether or not the hash is created.
				params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET), ((TElBuiltInGOST341094CryptoKey)(FKeyMaterial)).FDigestParamSet,
					(byte)(0));
				FHashFunction = new TElBuiltInHashFunction(FHashAlgorithm, params, null);
			} 
			finally 
			{
				Object[] temp = {params};
				SBUtils.freeAndNil(temp);
				params = (TElCPParameters) temp[0];				
			}
		}
	}
	
	/**
	 * In hashing mode signInit must have run, or FHashFunction is null.
	 */
	public void signUpdate(byte[] inbuffer, int inindex, int incount)
	{
		if (!FInputIsHash)
			FHashFunction.update(inbuffer, inindex, incount);
		else
		{
			int spoolSize = FSpool != null ? FSpool.length : 0;
			byte[][] spool = {FSpool};
			// The spool grows by incount and the new bytes go at its old end; for example 10
			// spooled bytes plus incount 6 gives 16, with the copy starting at offset 10.
			SBUtils.setLength(spool, spoolSize + incount);
			FSpool = spool[0];
			SBUtils.sbMove(inbuffer, inindex, FSpool, spoolSize, incount);
		}
	}
	
	/**
	 * Reads key property id with an empty default and converts it into num[0], which the caller
	 * must already have made with lCreate; the temporary bytes are then released.
	 */
	protected final void param_to_PLInt(byte[] id, TLInt[] num)
	{
		byte[] prop;

		prop = getKeyMaterial().getKeyProp(id, SBUtils.emptyArray());
		SBUtils.pointerToLInt(num, prop);
		SBUtils.releaseArray(new byte[][]{prop});
	}
	
	/**
	 * outdata_ptr and outcount_ptr are one-element holders, so the caller sees the updated count.
	 */
	public void signFinal(byte[][] outdata_ptr, final int outindex, final int[] outcount_ptr)
	{
		byte[] to_sign, signature;
		TLInt[] p = new TLInt[1], q = new TLInt[1], a = new TLInt[1], x = new TLInt[1];

		to_sign = new byte[0]; signature = new byte[0];
		try
		{
			byte[][] signatureHolder = {signature};
			SBUtils.setLength(signatureHolder, 0);
			signature = signatureHolder[0];
			// A second call skips signing and only copies the output already held, so one session
			// yields one signature.
			if (!FFinished)
			{
				if (!FInputIsHash)
				{
					// The hash object is freed as soon as its digest is taken; the next init
					// builds a new one.
					to_sign = FHashFunction.finish();
					Object[] temp = {FHashFunction};
					SBUtils.freeAndNil(temp);
					FHashFunction = (TElBuiltInHashFunction) temp[0];
				}
				else
				{
					byte[][] toSignHolder = {to_sign};
					// In spool mode the whole spool is taken as the digest unchanged.
					SBUtils.setLength(toSignHolder, FSpool != null ? FSpool.length : 0);
					to_sign = toSignHolder[0];
					SBUtils.sbMove(FSpool, 0, to_sign, 0, to_sign != null ? to_sign.length : 0 );
				}
				// verifyFinal changes the byte order the same way, so both sides read the digest
				// as the same integer.
				to_sign = SBUtils.changeByteOrder(to_sign);
				SBMath.lCreate(p);
				SBMath.lCreate(q);
				SBMath.lCreate(a);
				SBMath.lCreate(x);
				try
				{
					param_to_PLInt(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_P), p);
					param_to_PLInt(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Q), q);
					param_to_PLInt(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_A), a);
					param_to_PLInt(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_X), x);
					signature = TElGOSTSigner.sign(TElGOSTSigner.class, to_sign, p[0], q[0], a[0], x[0]);
					// The signature reaches the inherited output here; FOutput is read below when
					// the output is not a stream.
					writeToOutput(signature, 0, signature != null ? signature.length : 0 );
				}
				finally
				{
					SBMath.lDestroy(p);
					SBMath.lDestroy(q);
					SBMath.lDestroy(a);
					SBMath.lDestroy(x);
				}
				FFinished = true;
			}
			if (!FOutputIsStream)
			{
				// With a non-empty caller buffer, outcount_ptr[0] must hold at least the output
				// length. Example: FOutput of 64 bytes and an empty buffer sets the count to 64
				// and copies nothing, acting as a size query; a buffer with count 32 raises Buffer
				// too small.
				if (((outdata_ptr[0] != null ? outdata_ptr[0].length : 0 ) != 0) && (FOutput != null ? FOutput.length : 0 ) > outcount_ptr[0])
					throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
				outcount_ptr[0] = FOutput != null ? FOutput.length : 0 ;
				if ((outdata_ptr[0] != null ? outdata_ptr[0].length : 0 ) != 0)
					SBUtils.sbMove(FOutput, 0, outdata_ptr[0], outindex, outcount_ptr[0]);
			}
		}
		finally
		{
			// Temporary arrays are released on every path, including when signing throws.
			SBUtils.releaseArrays(new byte[][]{to_sign}, new byte[][]{signature});
		}
	}
	
	public void verifyInit(boolean hash, byte[] signature, int signatureOffset, int signatureSize)
	{
		// Verifying needs key material whose getIsPublic is true, checked after the null check so
		// the call cannot fail on null.
		if (FKeyMaterial == null)
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");

		if (!FKeyMaterial.getIsPublic())
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");

		byte[][] spool = {FSpool};
		SBUtils.setLength(spool, 0);
		FSpool = spool[0];
		byte[][] sig = {FSignature};
		SBUtils.setLength(sig, signatureSize);
		FSignature = sig[0];
		// The signature is copied, so the caller may reuse its buffer before verifyFinal.
		SBUtils.sbMove(signature, signatureOffset, FSignature, 0, signatureSize);

		if (!FInputIsHash)
		{
			TElCPParameters params = new TElCPParameters();
			try
			{
				params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET), ((TElBuiltInGOST341094CryptoKey)(FKeyMaterial)).FDigestParamSet,
					(byte)(0) );
				FHashFunction = new TElBuiltInHashFunction(FHashAlgorithm, params, null);
			}
			finally
			{
				Object[] temp = {params};
				SBUtils.freeAndNil(temp);
				params = (TElCPParameters) temp[0];
			}
		}			
	}
	
	public void verifyUpdate(byte[] inbuffer, int inindex, int incount)
	{
		// Same spooling and hashing rules as signUpdate; verifyInit must come first.
		if (!FInputIsHash)
			FHashFunction.update(inbuffer, inindex, incount);
		else
		{
			int spoolSize = FSpool != null ? FSpool.length : 0;
			byte[][] spool = {FSpool};
			SBUtils.setLength(spool, spoolSize + incount);
			FSpool = spool[0];
			SBUtils.sbMove(inbuffer, inindex, FSpool, spoolSize, incount);
		}
	}
	
	public int verifyFinal()
	{
		int result;
		byte[] dgst_calc;
		TLInt[] p = new TLInt[1], q = new TLInt[1], a = new TLInt[1], y = new TLInt[1];

		dgst_calc = new byte[0];
		try 
		{
			if (!FInputIsHash)
			{
				// The digest path matches signFinal, so a signature made here verifies from the
				// same input and mode.
				dgst_calc = FHashFunction.finish();
				Object[] temp = {FHashFunction};
				SBUtils.freeAndNil(temp);
				FHashFunction = (TElBuiltInHashFunction) temp[0];
			}
			else
			{
				byte[][] dgstHolder = {dgst_calc};
				SBUtils.setLength(dgstHolder, FSpool != null ? FSpool.length : 0);
				dgst_calc = dgstHolder[0];
				SBUtils.sbMove(FSpool, 0, dgst_calc, 0, FSpool != null ? FSpool.length : 0);
			}

			dgst_calc = SBUtils.changeByteOrder(dgst_calc);
			SBMath.lCreate(p);
			SBMath.lCreate(q);
			SBMath.lCreate(a);
			SBMath.lCreate(y);
			try 
			{
				param_to_PLInt(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_P), p);
				param_to_PLInt(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Q), q);
				param_to_PLInt(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_A), a);
				// Y, not the X used by signing, is read here, which is why verifyInit requires a
				// public key.
				param_to_PLInt(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Y), y);
				// 1 = bad signature, 0 = signature ok
				if (!TElGOSTSigner.verify(TElGOSTSigner.class, dgst_calc, FSignature, p[0], q[0], a[0], y[0]))
					result = 1;
				else
					result = 0;
			}
			finally 
			{
				SBMath.lDestroy(p);
				SBMath.lDestroy(q);
				SBMath.lDestroy(a);
				SBMath.lDestroy(y);
			}
		}
		finally 
		{
			SBUtils.releaseArray(new byte[][]{dgst_calc});
		}
		return result;
	}
	
	public boolean getSupportsEncryption()
	{
		return false;
	}
	
	public boolean getSupportsSigning()
	{
		return true;
	}
	
	public long estimateOutputSize(byte[] input, long inindex, long incount, TSBBuiltInPublicKeyOperation operation)
	{
		int keylen;

		long result = 0;
		if (getKeyMaterial().getAlgorithm() != 29700 )
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		// Key size in bytes, with bits shifted right by three; a 1024-bit key gives 128.
		keylen = getKeyMaterial().getBits() >>> 3;
		switch (operation.fpcOrdinal()) 
		{
			// Ordinals 0 and 1 leave the estimate at 0; ordinals 2 and 3 return keylen.
			case 0:
				break;
			case 1:
				break;
			case 2:
				result = keylen;
				break;
			case 3:
				result = keylen;
				break;
		}
		return result;
	}

	public int getHashAlgorithm()
	{
		return FHashAlgorithm;
	}

	public void setHashAlgorithm(int value)
	{
		FHashAlgorithm = value;
	}

	/**
	 * Factory with no algorithm check, reached through create(Class).
	 */
	public static TElBuiltInGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class ctx)
	{
		return new TElBuiltInGOST94PublicKeyCrypto();
	}

	/**
	 * Wraps a bound method reference; invoke casts the returned object to this class.
	 */
	private static final class CreateDefaultProcVarType extends FpcBaseProcVarType
	{
		public CreateDefaultProcVarType() {}
		public CreateDefaultProcVarType(Object __fpc_procToMethod_object__, String __fpc_procToMethod_methodName__, Class<?>[] __fpc_procToMethod_formalParams__) {
			super(__fpc_procToMethod_object__, __fpc_procToMethod_methodName__, __fpc_procToMethod_formalParams__);
		}
		public CreateDefaultProcVarType(TMethod __fpc_method_ptr__) {
			super(__fpc_method_ptr__);
		}
		
		public final TElBuiltInGOST94PublicKeyCrypto invoke() {
			return (TElBuiltInGOST94PublicKeyCrypto) invokeObjectFunc(new Object[0]);
		}
		
	}

	// dispatches to create__fpcvirtualclassmethod__ of the given class
	public static TElBuiltInGOST94PublicKeyCrypto create(Class ctx) 
	{
		// The reference is built from ctx, the method name and its formal parameter types, then
		// deep-copied into temp, which makes the call.
		CreateDefaultProcVarType temp = new CreateDefaultProcVarType();
		(new CreateDefaultProcVarType(ctx, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class})).fpcDeepCopy(temp);
		return temp.invoke();
	}

	public static TElBuiltInGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class ctx, int algorithm)
	{
		return new TElBuiltInGOST94PublicKeyCrypto(algorithm);
	}

	private static final class CreateByAlgorithmProcVarType extends FpcBaseProcVarType
	{
		public CreateByAlgorithmProcVarType() {}
		public CreateByAlgorithmProcVarType(Object __fpc_procToMethod_object__, String __fpc_procToMethod_methodName__, Class<?>[] __fpc_procToMethod_formalParams__) {
			super(__fpc_procToMethod_object__, __fpc_procToMethod_methodName__, __fpc_procToMethod_formalParams__);
		}
		public CreateByAlgorithmProcVarType(TMethod __fpc_method_ptr__) {
			super(__fpc_method_ptr__);
		}
		
		public final TElBuiltInGOST94PublicKeyCrypto invoke(int algorithm) {
			return (TElBuiltInGOST94PublicKeyCrypto) invokeObjectFunc(new Object[]{algorithm});
		}
		
	}

	public static TElBuiltInGOST94PublicKeyCrypto create(Class ctx, int algorithm) 
	{
		// The parameter list Class, int selects the overload that builds through the int
		// constructor.
		CreateByAlgorithmProcVarType temp = new CreateByAlgorithmProcVarType();
		(new CreateByAlgorithmProcVarType(ctx, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, Integer.TYPE})).fpcDeepCopy(temp);
		return temp.invoke(algorithm);
	}

	public static TElBuiltInGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class ctx, byte[] algorithm) throws ClassNotFoundException
	{
		return new TElBuiltInGOST94PublicKeyCrypto(algorithm);
	}

	private static final class CreateByOidProcVarType extends FpcBaseProcVarType
	{
		public CreateByOidProcVarType() {}
		public CreateByOidProcVarType(Object __fpc_procToMethod_object__, String __fpc_procToMethod_methodName__, Class<?>[] __fpc_procToMethod_formalParams__) {
			super(__fpc_procToMethod_object__, __fpc_procToMethod_methodName__, __fpc_procToMethod_formalParams__);
		}
		public CreateByOidProcVarType(TMethod __fpc_method_ptr__) {
			super(__fpc_method_ptr__);
		}
		
		public final TElBuiltInGOST94PublicKeyCrypto invoke(byte[] algorithm) {
			return (TElBuiltInGOST94PublicKeyCrypto) invokeObjectFunc(new Object[]{algorithm});
		}
		
	}

	public static TElBuiltInGOST94PublicKeyCrypto create(Class ctx, byte[] algorithm) throws ClassNotFoundException
	{
		CreateByOidProcVarType temp = new CreateByOidProcVarType();
		(new CreateByOidProcVarType(ctx, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, Class.forName("[B")})).fpcDeepCopy(temp);
		return temp.invoke(algorithm);
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

}
