/*
 * Holds a symmetric key as an algorithm code, key bytes and an IV, and moves them in and out of
 * one binary layout. The layout is a 2-byte big-endian algorithm code, a 2-byte value length, the
 * value, a 2-byte IV length, the IV, and then a 32-byte SHA-256 over all the bytes before it.
 * importPublic checks the lengths and the hash before it stores anything, and exportPublic writes
 * the same layout; the secret variants delegate to them. generate and generateIV fill the value or
 * the IV with random bytes, and equals and matches compare the algorithm, value and IV.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/**
 * TElBuiltInSymmetricCryptoKey class
 * Basic built-in symmetric crypto key
 */
public class TElBuiltInSymmetricCryptoKey extends TElBuiltInCryptoKey
{
	/*
	 * Fields
	 */

	int FAlgorithm;

	static {
		// The helper called here has an empty body, so loading the class does nothing more.
		fpc_init_typed_consts_helper();
	}

	/*
	 * Constructors
	 */
	public TElBuiltInSymmetricCryptoKey(TElCustomCryptoProvider AOwner){ super(AOwner);FAlgorithm = 0; }

	/**
	 * The algorithm code comes from AC, and the IV is set only when extractSymmetricCipherParams
	 * succeeds; the key value is not set here.
	 */
	public TElBuiltInSymmetricCryptoKey(TElCustomCryptoProvider AOwner, byte[] AC, byte[] ACData){ 
		super(AOwner);
		FAlgorithm = SBConstants.getAlgorithmByOID(AC, false); 
		// These one-element arrays act as out-parameters that extractSymmetricCipherParams fills
		// in.
		int[] IVLen = {0};
		byte[][] IV = {SBUtils.emptyArray()};
		if (SBCryptoProvUtils.extractSymmetricCipherParams(AC, ACData, IVLen, IV)) 
			setIV(IV[0]); 
	}

	/**
	 * Leaves FAlgorithm at Java's default of 0 and sets no owner.
	 */
	public TElBuiltInSymmetricCryptoKey() { }

	/*
	 * Methods
	 */
	public void generate(int Bits, TElCPParameters Params, TSBProgressFunc CallbackFunc, TObject CallbackData) 
	{
		// CallbackFunc is dereferenced here, so it must not be null.
		CallbackFunc.fpcDeepCopy(new TSBProgressFunc()); 
		byte[] RandomData = new byte[0]; 
		// Bits must be a multiple of 8; for example, 128 gives 16 random bytes.
		if ((Bits % 8) != 0) 
			throw new EElSymmetricCryptoError(88100,"Invalid input block size"); 
		RandomData = new byte[Bits >>> 3]; 
		SBRandom.sbRndGenerate(RandomData, 0, RandomData.length); 
		setValue(RandomData); 
	}

	/**
	 * Works like generate, but the random bytes become the IV and the key value is left unchanged.
	 */
	public void generateIV(int Bits) 
	{
		byte[] RandomData = new byte[0];
		if ((Bits % 8) != 0)
			throw new EElSymmetricCryptoError(88100,"Invalid input block size"); 
		RandomData = new byte[Bits >>> 3]; 
		SBRandom.sbRndGenerate(RandomData, 0, RandomData.length); 
		setIV(RandomData); 
	}

	public void importPublic(byte[] Blob, int StartIndex, int Size, TElCPParameters Params) 
	{
		int valueLength = 0;
		int minValueLength = 0;
		int maxValueLength = 0;
		int IVLength = 0;
		int algo = 0;
		int requiredIVLength = 0;
		byte[] value = new byte[0]; 
		byte[] IV = new byte[0]; 
		byte[] hash = new byte[0];
		byte[] calcHash = new byte[0];
		try
		{
			// 38 is the smallest valid blob: three 2-byte fields plus the 32-byte hash, with an
			// empty value and IV.
			if (Size < 38) 
				throw new EElSymmetricCryptoError(88070,"Invalid key material"); 

			// Both header fields are read as unsigned big-endian 16-bit numbers.
			algo = (((Blob[StartIndex] & 0xFF) << 8) + (Blob[StartIndex+1] & 0xFF)) & 0xFFFF; 
			valueLength = (int)(((Blob[StartIndex+2] & 0xFF) << 8) + (Blob[StartIndex+3] & 0xFF));

			// Checks that the value fits; the IV length can only be read once the value has been
			// skipped.
			if (38 + valueLength > Size) 
				throw new EElSymmetricCryptoError(88070,"Invalid key material"); 

			// allowed key length range and required IV length for the algorithm
			if (algo >= 0x7001) 
				switch (algo - 0x7001) 
				{
					// Cases are offsets from 0x7001; for example, code 0x7005 (case 4) needs a
					// value of exactly 16 bytes and a 16-byte IV. Codes below 0x7001, and codes in
					// the default branch, allow 1 to 56 bytes and have no IV requirement.
					case 0:
						minValueLength = 1; maxValueLength = 32; requiredIVLength = 0; break; 
					case 1:
						minValueLength = maxValueLength = 8; requiredIVLength = 8; break; 
					case 2:
						minValueLength = maxValueLength = 24; requiredIVLength = 8; break; 
					case 3:
						minValueLength = 1; maxValueLength = 16; requiredIVLength = 8; break; 
					case 4:
						minValueLength = maxValueLength = 16; requiredIVLength = 16; break; 
					case 5:
						minValueLength = maxValueLength = 24; requiredIVLength = 16; break; 
					case 6:
						minValueLength = maxValueLength = 32; requiredIVLength = 16; break; 
					case 16:
						minValueLength = 4; maxValueLength = 56; requiredIVLength = 8; break; 
					case 17:
					case 18:
						minValueLength = 16; maxValueLength = 32; requiredIVLength = 16; break; 
					case 19:
					case 20:
						minValueLength = maxValueLength = 16; requiredIVLength = 8; break; 
					case 21:
						minValueLength = 16; maxValueLength = 32; requiredIVLength = 16; break; 
					case 34:
						minValueLength = 1; maxValueLength = 256; requiredIVLength = 0; break; 
					default:
						minValueLength = 1; maxValueLength = 56; requiredIVLength = 0; break;  
				}
			else
			{
				minValueLength = 1; 
				maxValueLength = 56; 
				requiredIVLength = 0; 
			}

			// For example, code 0x7002 (case 1) with a 7-byte value is rejected.
			if ((valueLength < minValueLength) || (valueLength > maxValueLength)) 
				throw new EElSymmetricCryptoError(88070,"Invalid key material"); 

			// The IV length field sits right after the value.
			IVLength = (int)(((Blob[StartIndex + 4 + valueLength] & 0xFF) << 8) + (Blob[StartIndex + 5 + valueLength] & 0xFF));
			// When the algorithm requires an IV length, the blob's IV must be that length or
			// empty. With no requirement, any IV length passes as long as the whole record fits in
			// Size.
			if (((requiredIVLength != 0) && (IVLength != requiredIVLength) && (IVLength != 0)) || (38 + IVLength + valueLength > Size)) 
				throw new EElSymmetricCryptoError(88070,"Invalid key material"); 

			// The stored hash follows the IV; for a 16-byte value and 16-byte IV it starts 38
			// bytes after StartIndex, and the record is 70 bytes long.
			hash = new byte[32]; 
			SBUtils.sbMove(Blob, StartIndex + 6 + valueLength + IVLength, hash, 0, 32); 
			calcHash = SBUtils.digestToByteArray256(SBSHA2.hashSHA256(Blob, StartIndex, 6 + valueLength + IVLength)); 
			if (!SBUtils.compareMem(hash, 0, calcHash, 0,  calcHash.length)) 
				throw new EElSymmetricCryptoError(88070,"Invalid key material"); 

			// State changes only after every check has passed, so a rejected blob leaves the
			// algorithm, value and IV as they were.
			FAlgorithm = algo; 
			value = new byte[valueLength]; 
			IV = new byte[IVLength]; 
			SBUtils.sbMove(Blob, StartIndex + 4, value, 0, valueLength); 
			SBUtils.sbMove(Blob, StartIndex + 6 + valueLength, IV, 0, IVLength); 
			setValue(value); 
			setIV(IV); 
		}
		finally
		{
			// Runs even when a check throws, so both hash buffers are released on every path.
			byte[][] hashRef = {hash};
			SBUtils.releaseArray(hashRef); 
			byte[][] calcHashRef = {calcHash};
			SBUtils.releaseArray(calcHashRef); 
		}
	}

	/**
	 * Secret import reads the same format, since a symmetric key has no separate secret form.
	 */
	public void importSecret(byte[] Blob, int StartIndex, int Size, TElCPParameters Params) 
	{ 
		importPublic(Blob, StartIndex, Size, Params); 
	}

	public void exportPublic(byte[][] Blob, int StartIndex, int[] Size, TElCPParameters Params) 
	{
		int keyValueLength = 0;
		int offset = 0;
		int IVLength = 0;
		byte[] hash = new byte[0]; 
		try
		{
			IVLength = (getIV() != null) ? getIV().length: 0; 
			keyValueLength = (getValue() != null) ? getValue().length: 0; 
			// A Size of 0 is a size query: it reports the needed length and returns without
			// writing. A nonzero size that is too small throws.
			if (38 + IVLength + keyValueLength > Size[0]) 
			{
				if (Size[0] != 0) 
					throw new EElSymmetricCryptoError(88080,"Buffer too small"); 
				else
				{
					IVLength = (getIV() != null) ? getIV().length: 0; 
					keyValueLength = (getValue() != null) ? getValue().length: 0; 
					Size[0] = 38 + IVLength + keyValueLength; 
					return;
				}
			}
			else
			{
				IVLength = (getIV() != null) ? getIV().length: 0; 
				keyValueLength = (getValue() != null) ? getValue().length: 0; 
				// Size is reduced to the exact record length, which is the number of bytes
				// written.
				Size[0] = 38 + IVLength + keyValueLength; 
			}

			keyValueLength = (getValue() != null) ? getValue().length: 0; 
			IVLength = (getIV() != null) ? getIV().length: 0; 
			// The caller's Blob[0] must hold at least StartIndex + Size bytes. For a 24-byte value
			// and an 8-byte IV, that is 38 + 8 + 24 = 70 bytes.
			Blob[0][StartIndex] = (byte)((FAlgorithm >>> 8) & 0xFF); 
			Blob[0][StartIndex + 1] = (byte)(FAlgorithm & 0xFF); 
			Blob[0][StartIndex + 2] = (byte)((keyValueLength >>> 8) & 0xFF); 
			Blob[0][StartIndex + 3] = (byte)(keyValueLength & 0xFF); 
			SBUtils.sbMove(getValue(), 0, Blob[0], StartIndex + 4, keyValueLength); 
			offset = StartIndex + 4 + keyValueLength; 
			Blob[0][offset] = (byte)((IVLength >>> 8) & 0xFF); 
			Blob[0][offset + 1] = (byte)(IVLength & 0xFF); 
			SBUtils.sbMove(FIV, 0, Blob[0], offset + 2, IVLength); 
			// Size[0] - 32 covers the 6 header bytes plus the value and the IV, matching the range
			// importPublic hashes.
			hash = SBUtils.digestToByteArray256(SBSHA2.hashSHA256(Blob[0], StartIndex, Size[0] - 32)); 
			SBUtils.sbMove(hash, 0, Blob[0], offset + 2 + IVLength, 32); 
		}
		finally
		{
			byte[][] hashRef = {hash};
			SBUtils.releaseArray(hashRef); 
		}
	}

	/**
	 * Writes the same record as exportPublic.
	 */
	public void exportSecret(byte[][] Blob, int StartIndex, int[] Size, TElCPParameters Params) 
	{ 
		exportPublic(Blob, StartIndex, Size, Params); 
	}

	/**
	 * Returns the value length times 8, or 0 when there is no value.
	 */
	public int getBits() 
	{
		int result = 0;
		{
			result = ((getValue() != null) ? getValue().length : 0) << 3;
			return result;
		}
	}

	public int getAlgorithm() 
	{
		int result = 0;
		result = FAlgorithm;
		return result;
	}

	/**
	 * After the base reset, clears the mode and shrinks the IV and value to empty arrays.
	 */
	public void reset() 
	{
		super.reset();
		FMode = 0;
		byte[][] ivRef = {FIV};
		SBUtils.setLength(ivRef, 0);
		FIV = ivRef[0];
		byte[][] valueRef = {FValue};
		SBUtils.setLength(valueRef, 0);
		FValue = valueRef[0];
	}

	public TElCustomCryptoKey clone(TElCPParameters Params) 
	{
		TElCustomCryptoKey result = null;
		{
			// Cloning works only under the built-in provider. The clone gets this key's algorithm,
			// mode, IV and value.
			if (!(FCryptoProvider instanceof TElBuiltInCryptoProvider)) 
				throw new EElBuiltInCryptoProviderError(88084,"Unsupported crypto provider"); 
			result = new TElBuiltInSymmetricCryptoKey(FCryptoProvider);
			((TElBuiltInSymmetricCryptoKey)result).FAlgorithm = FAlgorithm;
			((TElBuiltInSymmetricCryptoKey)result).setMode( FMode);
			((TElBuiltInSymmetricCryptoKey)result).setIV( FIV); 
			((TElBuiltInSymmetricCryptoKey)result).setValue( FValue);
			return result;
		}
	}

	/**
	 * The result depends only on the algorithm, value and IV. If the algorithms match but AOther
	 * is another key class, the casts throw ClassCastException.
	 */
	public boolean equals(TElCustomCryptoKey AOther, boolean CheckPrivate, TElCPParameters Params) 
	{
		boolean result = false;
		byte[] otherIV = new byte[0]; 
		{
			if (AOther.getAlgorithm() == getAlgorithm()) 
			{
				byte[] otherValue = ((TElBuiltInSymmetricCryptoKey)AOther).getValue();
				int valueLength = (FValue != null) ? FValue.length : 0;
				// The lengths are compared first, and && short-circuits, so compareMem only runs
				// over equal-length arrays.
				result = (((otherValue != null) ? otherValue.length : 0) == valueLength) && SBUtils.compareMem(FValue, 0, otherValue, 0, valueLength); 
				otherIV = ((TElBuiltInSymmetricCryptoKey)AOther).getIV();
				int IVLength = (FIV != null) ? FIV.length : 0;
				result = result && (((otherIV != null) ? otherIV.length : 0) == IVLength) && SBUtils.compareMem(FIV, 0, otherIV, 0, IVLength);
				byte[][] otherIVRef = {otherIV};
				SBUtils.releaseArray(otherIVRef); 
			}
			else
				result = false;
			return result;
		}
	}

	/**
	 * Applies the same test as equals.
	 */
	public boolean matches(TElCustomCryptoKey AOther, TElCPParameters Params) 
	{
		boolean result = false;
		byte[] otherIV = new byte[0]; 
		{
			if (AOther.getAlgorithm() == getAlgorithm()) 
			{
				byte[] otherValue = ((TElBuiltInSymmetricCryptoKey)AOther).getValue();
				int valueLength = (FValue != null) ? FValue.length : 0;
				result = (((otherValue != null) ? otherValue.length : 0) == valueLength) && SBUtils.compareMem(FValue, 0, otherValue, 0, valueLength); 
				otherIV = ((TElBuiltInSymmetricCryptoKey)AOther).getIV();
				int IVLength = (FIV != null) ? FIV.length : 0;
				result = result && (((otherIV != null) ? otherIV.length : 0) == IVLength) && SBUtils.compareMem(FIV, 0, otherIV, 0, IVLength);
				byte[][] otherIVRef = {otherIV};
				SBUtils.releaseArray(otherIVRef); 
			}
			else
				result = false;
			return result;
		}
	}

	/**
	 * Same as clone, because this key has no separate public part.
	 */
	public TElCustomCryptoKey clonePublic(TElCPParameters Params) 
	{
		TElCustomCryptoKey result = null;
		{
			result = clone(Params);
			return result;
		}
	}

	public void clearPublic() { }

	public void clearSecret() { }

	/**
	 * Only delegates to the base class.
	 */
	public byte[] getKeyProp(byte[] ID, byte[] Default) 
	{
		byte[] result = new byte[0]; 
		{
			result = super.getKeyProp(ID, Default);
			return result;
		}
	}

	public void setKeyProp(byte[] ID, byte[] Data) 
	{ 
		super.setKeyProp(ID, Data); 
	}

	/**
	 * These flags report fixed answers whatever the key holds: exportable, public, secret and
	 * valid are always true, and persistent is false.
	 */
	public boolean getIsExportable() 
	{
		boolean result = false;
		{
			result = true;
			return result;
		}
	}

	public boolean getIsPersistent() 
	{
		boolean result = false;
		{
			result = false;
			return result;
		}
	}

	public boolean getIsPublic() 
	{
		boolean result = false;
		{
			result = true;
			return result;
		}
	}

	public boolean getIsSecret() 
	{
		boolean result = false;
		{
			result = true;
			return result;
		}
	}

	public boolean getIsValid() 
	{
		boolean result = false;
		{
			result = true;
			return result;
		}
	}

	/**
	 * This key always reports that it has no container.
	 */
	public TElCustomCryptoKeyContainer getKeyContainer() 
	{
		TElCustomCryptoKeyContainer result = null;
		{
			result = null;
			return result;
		}
	}

	/**
	 * Changes the code without checking the current value or IV against the length table that
	 * importPublic uses.
	 */
	public void changeAlgorithm(int newAlg)
	{
		FAlgorithm = newAlg;
	}

   /**
    * Resolves a static method named create__fpcvirtualclassmethod__ with these parameter types on
    * cls and calls it with AOwner, so the object built depends on the class passed in.
    */
   public static TElBuiltInSymmetricCryptoKey create(Class cls, TElCustomCryptoProvider AOwner) {
      VirtualClassMethodRef ref =
         new VirtualClassMethodRef(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TElCustomCryptoProvider.class});
      return ((VirtualClassMethodRef)ref).invoke(AOwner);
   }

   /**
    * The default factory builds a plain key owned by AOwner.
    */
   public static TElBuiltInSymmetricCryptoKey create__fpcvirtualclassmethod__(Class cls, TElCustomCryptoProvider AOwner)
   {
      return new TElBuiltInSymmetricCryptoKey(AOwner);
   }

   public static void fpc_init_typed_consts_helper()
   {
   }

   /**
    * Wraps a resolved method reference and casts its result to this key type.
    */
   private final static class VirtualClassMethodRef extends FpcBaseProcVarType {
      public VirtualClassMethodRef() {
      }

      public VirtualClassMethodRef(Object methodClass, String methodName, Class[] argTypes) {
         super(methodClass, methodName, argTypes);
      }

      public VirtualClassMethodRef(TMethod fpcNil) {
         super(fpcNil);
      }

      public final TElBuiltInSymmetricCryptoKey invoke(TElCustomCryptoProvider AOwner) {
         return (TElBuiltInSymmetricCryptoKey) invokeObjectFunc(new Object[] {AOwner});
      }
   }
}
