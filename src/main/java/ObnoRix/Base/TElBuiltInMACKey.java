/*
 * Holds a MAC key as a raw byte array plus an optional nonce for the built-in crypto provider. The
 * value is filled by generate with random bytes, by importPublic from a buffer slice, or by
 * setValue, and getBits, exportPublic, clone and equals read it back. The key reports itself as
 * public and exportable but not secret, so the secret import, export and clear paths do nothing
 * and the value moves only through the public ones. reset and clearPublic empty the value but keep
 * the nonce, and Destroy releases both.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElBuiltInMACKey extends TElBuiltInCryptoKey 
{
	/**
	 * Key bytes; every length read here treats null as length 0, so null and empty both mean no
	 * key.
	 */
	protected byte[] FValue;

	/**
	 * Nonce exposed through getIV and setIV; clone and equals carry it along with the value, but
	 * reset leaves it alone.
	 */
	protected byte[] FNonce;

	public TElBuiltInMACKey(TElCustomCryptoProvider provider)
	{
		super(provider);
	}

	@Override
	public void Destroy()
	{
		// Each buffer goes through a one-element array so releaseArray can replace the reference,
		// which is written back to the field before the base class is destroyed.
		byte[][] TempBytes = new byte[1][];
		
		TempBytes[0] = FValue;
		SBUtils.releaseArray(TempBytes);
		FValue = TempBytes[0];
		TempBytes[0] = FNonce;
		SBUtils.releaseArray(TempBytes);
		FNonce = TempBytes[0];
		super.Destroy();
	}

	@Override
	public void reset()
	{
		super.reset();
		// Cuts the value to zero length while the nonce survives the reset.
		byte[][] TempBytes = new byte[][]{FValue};
		SBUtils.setLength(TempBytes, 0);
		FValue = TempBytes[0];
	}

	@Override
	public void generate(int bits, TElCPParameters parameters, TSBProgressFunc generationProgressFunc, TObject progressData)
	{
		//no additional parameters needed
		generationProgressFunc.fpcDeepCopy(new TSBProgressFunc());
		byte[][] TempBytes = new byte[][]{FValue};
		// Rounds bits up to whole bytes: 128 bits gives (127>>>3)+1 = 16 bytes, and 129 bits gives
		// 17.
		SBUtils.setLength(TempBytes, (int) ((bits - 1) >>> 3) + 1);
		FValue = TempBytes[0];
		// Fills the whole new buffer with random data; the parameters and progress data do not
		// affect the key.
		SBRandom.sbRndGenerate(FValue, 0,  FValue != null ? FValue.length:0);
	}

	public void changeAlgorithm(int newAlgorithm)
	{
		//no-op
	}

	/**
	 * Always 0, so any two keys of this class pass the algorithm check in equals.
	 */
	public int getAlgorithm()
	{
		int result;
		result = 0;
		return result;
	}

	public int getMode()
	{
		int result;

		result = 0;
		return result;
	}

	public void setMode(int newMode)
	{
		//no-op
	}

	public TElCustomCryptoKeyContainer getKeyContainer()
	{
		TElCustomCryptoKeyContainer result;
		result = null;
		return result;
	}

	/**
	 * Reported as public and, below, as not secret, so the value goes in through importPublic and
	 * out through exportPublic.
	 */
	public boolean getIsPublic()
	{
		boolean result;
		result = true;
		return result;
	}

	public boolean getIsSecret()
	{
		boolean result;
		result = false;
		return result;
	}

	public boolean getIsPersistent()
	{
		boolean result;
		result = false;
		return result;
	}

	public boolean getIsExportable()
	{
		boolean result;
		result = true;
		return result;
	}

	public boolean getIsValid()
	{
		boolean result;

		result = true;
		return result;
	}

	public int getBits()
	{
		int result;
		// Byte length times eight: a 16-byte value gives 128, and no value gives 0.
		result = (int) ((FValue != null ? FValue.length:0)<< 3);
		return result;
	}

	public byte[] getIV()
	{
		byte[] result;

		result = FNonce;
		return result;
	}

	public void setIV(byte[] value)
	{
		FNonce = SBUtils.cloneArray(value);
	}

	public byte[] getValue()
	{
		byte[] result;

		// Returns the stored array itself, so a caller's edits change this key.
		result = FValue;
		return result;
	}

	public void setValue(byte[] value)
	{
		FValue = SBUtils.cloneArray(value);
	}

	public void importPublic(byte[] keyPublic, int keyPublicOffset, int keyPublicSize, TElCPParameters publicParameters)
	{
		//no additional parameters needed
		byte[][] TempBytes = new byte[][]{FValue};
		// Resizes the value to exactly keyPublicSize bytes and copies that many from keyPublic,
		// starting at keyPublicOffset.
		SBUtils.setLength(TempBytes, keyPublicSize);
		FValue = TempBytes[0];
		SBUtils.sbMove(keyPublic, keyPublicOffset, FValue, 0, keyPublicSize);
	}

	public void importSecret(byte[] keySecret, int keySecretOffset, int keySecretSize, TElCPParameters secretParameters)
	{
		//no-op
	}

	public void exportPublic(byte[][] keyPublic, int keyPublicOffset, int[] keyPublicSize, TElCPParameters publicParameters)
	{
		//no additional parameters needed
		if (((keyPublicSize[0] == 0) || ((keyPublic[0] != null ? keyPublic[0].length:0) == 0)))
		{
			// Size query: a zero size or an empty buffer only reports the needed length without
			// copying, so a 32-byte key sets the size to 32.
			keyPublicSize[0] = FValue != null ? FValue.length:0;
			return;
		}
		// A buffer declared smaller than the key fails with 88080; a larger one is accepted, and
		// the size is then cut to the key length.
		if ((FValue != null ? FValue.length:0) > keyPublicSize[0])
		{
			throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
		}
		keyPublicSize[0] = FValue != null ? FValue.length:0;
		SBUtils.sbMove(FValue, 0, keyPublic[0], keyPublicOffset, keyPublicSize[0]);
	}

	public void exportSecret(byte[][] keySecret, int keySecretOffset, int[] keySecretSize, TElCPParameters secretParameters)
	{
		// The key holds no secret part, so the reported secret size is always 0 and the buffer is
		// not touched.
		keySecretSize[0] = 0;
	}

	public void clearSecret()
	{
		//no-op
	}

	public void clearPublic()
	{
		this.reset();
	}

	public TElCustomCryptoKey clone(TElCPParameters parameters)
	{
		TElCustomCryptoKey result = null;
		result = null;
		// Only keys owned by the built-in provider can be cloned; any other provider fails with
		// 88084.
		if (!(FCryptoProvider instanceof TElBuiltInCryptoProvider))
		{
			throw new EElBuiltInCryptoProviderError(88084, "Unsupported crypto provider");
		}
		// The new key shares this provider and receives the value and the nonce through
		// cloneArray.
		result = new TElBuiltInMACKey(FCryptoProvider);
		 ((TElBuiltInMACKey) (result)).setValue(SBUtils.cloneArray(this.FValue));
		 ((TElBuiltInMACKey) (result)).FNonce = SBUtils.cloneArray(this.FNonce);
		return result;
	}

	public TElCustomCryptoKey clonePublic(TElCPParameters parameters)
	{
		TElCustomCryptoKey result;

		// The public clone is the same full clone, nonce included.
		result = this.clone(parameters);
		return result;
	}

	public boolean equals(TElCustomCryptoKey key, boolean matchPublicPrivate, TElCPParameters parameters)
	{
		boolean result;
		byte[] oValue = new byte[0];

		result = false;
		try
		{
			// A key of another algorithm is unequal. A key that passes this check is cast to
			// TElBuiltInMACKey, so it must be one.
			if (key.getAlgorithm() != this.getAlgorithm())
			{
				return result;
			}
			byte[][] TempBytes = new byte[][]{oValue};
			SBUtils.setLength(TempBytes, 0);
			oValue = TempBytes[0];
			oValue = ((TElBuiltInMACKey) key).getValue();
			// Values match only when their lengths and all their bytes agree; the nonces are then
			// held to the same test.
			result = ((FValue != null ? FValue.length:0) == (oValue != null ? oValue.length:0)) && SBUtils.compareMem(FValue, 0, oValue, 0, FValue != null ? FValue.length:0);
			oValue = ((TElBuiltInMACKey) key).FNonce;
			result = result && ((FNonce != null ? FNonce.length:0) == (oValue != null ? oValue.length:0)) && SBUtils.compareMem(FNonce, 0, oValue, 0, FNonce != null ? FNonce.length:0);
		}
		finally
		{
			SBUtils.releaseArray(new byte[][]{oValue});
		}
		return result;
	}

	public boolean matches(TElCustomCryptoKey key, TElCPParameters parameters)
	{
		boolean result;

		// equals does not read matchPublicPrivate, so matching is the same value-and-nonce
		// comparison.
		result = this.equals(key, false, parameters);
		return result;
	}

	public TElBuiltInMACKey()
	{
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	@Override
	public byte[] getKeyProp(byte[] propId, byte[] index)
	{
		return super.getKeyProp(propId, index);
	}

	@Override
	public void setKeyProp(byte[] propId, byte[] value)
	{
		super.setKeyProp(propId, value);
	}

	public static TElBuiltInMACKey create__fpcvirtualclassmethod__(Class cls, TElCustomCryptoProvider aOwner)
	{
		return new TElBuiltInMACKey(aOwner);
	}

	public static TElBuiltInMACKey create(Class cls, TElCustomCryptoProvider aOwner)
	{
		CreateMethodRef method = new CreateMethodRef();
		// Looks up create__fpcvirtualclassmethod__ on cls by name and parameter types, so the
		// factory of the class passed in builds the key.
		method = new CreateMethodRef(cls,"create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class});
		return method.invoke(aOwner);
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * Typed wrapper over a reflective method reference; invoke passes the owner and casts the
	 * result to this key class.
	 */
	private static final class CreateMethodRef extends FpcBaseProcVarType
	{
		public CreateMethodRef()
		{
		}

		public CreateMethodRef(Object self, String methodName, Class<?>[] parameterTypes)
		{
			super(self, methodName, parameterTypes);
		}

		public CreateMethodRef(TMethod method)
		{
			super(method);
		}

		public final TElBuiltInMACKey invoke(TElCustomCryptoProvider aOwner)
		{
			return (TElBuiltInMACKey) invokeObjectFunc(new Object[]
				{aOwner});
		}
	}
}
