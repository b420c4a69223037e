/*
 * Performs Diffie-Hellman modular exponentiation as a built-in public-key crypto operation.
 * Encryption and decryption share the FSpool byte buffer: each Init checks the key and empties it,
 * each Update appends input, and each Final raises a base to an exponent modulo P and writes the
 * result out. Encryption uses G as the base and decryption uses the peer's Y; the exponent is the
 * buffered input when any was supplied, otherwise the key's X. The static create overloads
 * dispatch through proc-var wrappers to the matching create__fpcvirtualclassmethod__ factory.
 * Callers must run Init, then any number of Updates, then Final.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElBuiltInDHPublicKeyCrypto extends TElBuiltInPublicKeyCrypto
{
	@Override
	public void Destroy()
	{
		super.Destroy();
	}

	@Override
	public void encryptInit()
	{
		// Encryption only needs a public key here, but encryptFinal also needs a secret key when
		// nothing was buffered.
		if (FKeyMaterial == null || !(FKeyMaterial.getIsPublic()))
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		// setLength works on a one-element holder so it can replace the array; FSpool only changes
		// because spool[0] is copied back afterwards.
		byte[][] spool = {FSpool};
		SBUtils.setLength(spool, 0);
		FSpool = spool[0];
	}

	@Override
	public void encryptUpdate(byte[] Data, int Offset, int Size)
	{
		// A null spool counts as empty. For example, 3 buffered bytes plus Size 5 grow the buffer
		// to 8, and the new bytes land at offset 3.
		int sz = FSpool != null ? FSpool.length : 0;
		byte[][] spool = {FSpool};
		SBUtils.setLength(spool, sz + Size);
		FSpool = spool[0];
		SBUtils.sbMove(Data, Offset, FSpool, sz, Size);
	}

	@Override
	public void encryptFinal()
	{
		int sz;
		byte[] ar = new byte[0];
		byte[] arr = new byte[0];
		byte[] g = new byte[0];
		byte[] x = new byte[0];
		byte[] p = new byte[0];
		try 
		{
			byte[][] arrRef = {arr};
			SBUtils.setLength(arrRef, 0);
			arr = arrRef[0];
			// Each big integer sits in a one-element array so lCreate can allocate it; the inner
			// finally destroys all four even if the exponentiation throws.
			TLInt[] g1 = new TLInt[1];
			SBMath.lCreate(g1);
			TLInt[] x1 = new TLInt[1];
			SBMath.lCreate(x1);
			TLInt[] p1 = new TLInt[1];
			SBMath.lCreate(p1);
			TLInt[] s1 = new TLInt[1];
			SBMath.lCreate(s1);
			try 
			{
				// A missing key property comes back as an empty array, which the null-guarded
				// conversions below accept.
				g = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), SBUtils.emptyArray());
				x = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_X), SBUtils.emptyArray());
				p = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), SBUtils.emptyArray());
				SBUtils.pointerToLInt(g1, g, g != null ? g.length : 0);
				sz = FSpool != null ? FSpool.length : 0;
				// buffered input, if any, replaces the key's exponent
				if (sz == 0)
				{
					// With nothing buffered, the exponent must be the key's own X, so the key has
					// to be secret.
					if (!(FKeyMaterial.getIsSecret()))
						throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
					SBUtils.pointerToLInt(x1, x, x != null ? x.length : 0);
				}
				else
				{
					SBUtils.pointerToLInt(x1, FSpool, FSpool != null ? FSpool.length : 0);
				}
				SBUtils.pointerToLInt(p1, p, p != null ? p.length : 0);
				// s = g^x mod p
				SBMath.lmModPower(g1[0], x1[0], p1[0], s1, new TSBMathProgressFunc(), null, false);
				// Length is scaled by 4 to size the byte buffer, so a Length of 64 gives 256
				// bytes. szRef lets lIntToPointer report how many bytes it wrote, and only that
				// many are sent to output.
				sz = s1[0].Length << 2;
				byte[][] arRef = {ar};
				SBUtils.setLength(arRef, sz);
				int[] szRef = {sz};
				SBUtils.lIntToPointer(s1[0], arRef, szRef);
				ar = arRef[0];
				sz = szRef[0];
				writeToOutput(ar, 0, sz);
			} 
			finally 
			{
				SBMath.lDestroy(g1);
				SBMath.lDestroy(x1);
				SBMath.lDestroy(p1);
				SBMath.lDestroy(s1);
			}
		} 
		finally 
		{
			// The outer finally releases the working byte arrays even when key lookup or the maths
			// fails.
			SBUtils.releaseArray(new byte[][] {ar});
			SBUtils.releaseArray(new byte[][] {arr});
			SBUtils.releaseArray(new byte[][] {g});
			SBUtils.releaseArray(new byte[][] {x});
			SBUtils.releaseArray(new byte[][] {p});
		}
	}

	@Override
	public void decryptInit()
	{
		// Decryption needs a secret key from the start.
		if (FKeyMaterial == null || !(FKeyMaterial.getIsSecret()))
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		byte[][] spool = {FSpool};
		SBUtils.setLength(spool, 0);
		FSpool = spool[0];
	}

	@Override
	public void decryptUpdate(byte[] Data, int Offset, int Size)
	{
		int sz = FSpool != null ? FSpool.length : 0;
		byte[][] spool = {FSpool};
		SBUtils.setLength(spool, sz + Size);
		FSpool = spool[0];
		SBUtils.sbMove(Data, Offset, FSpool, sz, Size);
	}

	@Override
	public void decryptFinal()
	{
		int sz;
		byte[] ar = new byte[0];
		byte[] arr = new byte[0];
		byte[] p = new byte[0];
		byte[] y = new byte[0];
		byte[] x = new byte[0];
		try 
		{
			byte[][] arrRef = {arr};
			SBUtils.setLength(arrRef, 0);
			arr = arrRef[0];
			TLInt[] y1 = new TLInt[1];
			SBMath.lCreate(y1);
			TLInt[] x1 = new TLInt[1];
			SBMath.lCreate(x1);
			TLInt[] p1 = new TLInt[1];
			SBMath.lCreate(p1);
			TLInt[] s1 = new TLInt[1];
			SBMath.lCreate(s1);
			try 
			{
				p = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), SBUtils.emptyArray());
				// The peer's public value is the base here, so the result is the secret shared
				// with that peer.
				y = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_PEER_Y), SBUtils.emptyArray());
				SBUtils.pointerToLInt(y1, y, y != null ? y.length : 0);
				sz = FSpool != null ? FSpool.length : 0;
				// buffered input, if any, replaces the key's exponent
				if (sz == 0)
				{
					// X is read from the key only when no exponent was buffered.
					x = getKeyMaterial().getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DH_X), SBUtils.emptyArray());
					SBUtils.pointerToLInt(x1, x, x != null ? x.length : 0);
				}
				else
				{
					SBUtils.pointerToLInt(x1, FSpool, FSpool != null ? FSpool.length : 0);
				}
				SBUtils.pointerToLInt(p1, p, p != null ? p.length : 0);
				// shared secret = peerY^x mod p
				SBMath.lmModPower(y1[0], x1[0], p1[0], s1, new TSBMathProgressFunc(), null, false);
				// The result is sized and copied out the same way as in encryptFinal.
				sz = s1[0].Length << 2;
				byte[][] arRef = {ar};
				SBUtils.setLength(arRef, sz);
				int[] szRef = {sz};
				SBUtils.lIntToPointer(s1[0], arRef, szRef);
				ar = arRef[0];
				sz = szRef[0];
				writeToOutput(ar, 0, sz);
			} 
			finally 
			{
				SBMath.lDestroy(y1);
				SBMath.lDestroy(x1);
				SBMath.lDestroy(p1);
				SBMath.lDestroy(s1);
			}
		} 
		finally 
		{
			SBUtils.releaseArray(new byte[][] {ar});
			SBUtils.releaseArray(new byte[][] {arr});
			SBUtils.releaseArray(new byte[][] {p});
			SBUtils.releaseArray(new byte[][] {y});
			SBUtils.releaseArray(new byte[][] {x});
		}
	}

	@Override
	public boolean getSupportsEncryption()
	{
		return true;
	}

	@Override
	public boolean getSupportsSigning()
	{
		return false;
	}

	@Override
	public long estimateOutputSize(byte[] InBuf, long InOffset, long InSize, TSBBuiltInPublicKeyOperation Operation)
	{
		// Bits are truncated to whole bytes, so 2048 gives 256 and 1025 gives 128.
		int bytesize = getKeyMaterial().getBits() >>> 3;
		int op = Operation.fpcOrdinal();
		// ordinals 2 and 4 are the signing operations
		if (op == 2 || op == 4)
		{
			throw new EElBuiltInCryptoProviderError("Not a signing algorithm");
		}
		// Only keys of algorithm 29703 pass, the same check that setKeyMaterial applies.
		if (getKeyMaterial().getAlgorithm() != 29703)
		{
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		}
		// Ordinals 0 and 1 cap the input at the key's byte size. With a 256-byte key, a 300-byte
		// input throws. Every other accepted case returns bytesize whatever the input length.
		if ((op == 0 || op == 1) && bytesize < InSize)
		{
			throw new EElBuiltInCryptoProviderError("Input too long");
		}
		return bytesize;
	}
	
	public TElBuiltInDHPublicKeyCrypto()
	{
	}

	public TElBuiltInDHPublicKeyCrypto(int Bits)
	{
	}
	
	public TElBuiltInDHPublicKeyCrypto(byte[] asn1Buffer)
	{
	}

	public static TElBuiltInDHPublicKeyCrypto create(Class cls) 
	{
		// A proc var is bound to cls and the factory name with a matching parameter list,
		// deep-copied into method, then invoked to build the instance.
		CreateProcVar method = new CreateProcVar();
		new CreateProcVar(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class}).fpcDeepCopy(method);
		return method.invoke();
	}

	public static TElBuiltInDHPublicKeyCrypto create(Class cls, byte[] asn1Buffer)
			throws ClassNotFoundException
	{
		CreateBufferProcVar method = new CreateBufferProcVar();
		// Class.forName("[B") resolves the byte-array class, which is why this overload declares
		// ClassNotFoundException.
		new CreateBufferProcVar(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B")}).fpcDeepCopy(method);
		return method.invoke(asn1Buffer);
	}

	public static TElBuiltInDHPublicKeyCrypto create(Class cls, int Bits) 
	{
		CreateBitsProcVar method = new CreateBitsProcVar();
		new CreateBitsProcVar(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class}).fpcDeepCopy(method);
		return method.invoke(Bits);
	}
	
	/**
	 * cls is ignored, and a plain instance of this class is returned.
	 */
	public static TElBuiltInDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls) 
	{
		return new TElBuiltInDHPublicKeyCrypto();
	}

	public static TElBuiltInDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, byte[] asn1Buffer) 
	{
		return new TElBuiltInDHPublicKeyCrypto(asn1Buffer);
	}

	public static TElBuiltInDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, int Bits) 
	{
		return new TElBuiltInDHPublicKeyCrypto(Bits);
	}

	/**
	 * These class-level queries delegate to the base class. This class's own answers are in the
	 * __fpcvirtualclassmethod__ versions below.
	 */
	protected static String getName(Class cls) 
	{
		return TElBuiltInPublicKeyCrypto.getName(cls);
	}

	protected static String getDescription(Class cls) 
	{
		return TElBuiltInPublicKeyCrypto.getDescription(cls);
	}

	protected static boolean isAlgorithmSupported(Class cls, int Algorithm) 
	{
		return TElBuiltInPublicKeyCrypto.isAlgorithmSupported(cls, Algorithm);
	}

	protected static boolean isAlgorithmSupported(Class cls, byte[] Algorithm)
			throws ClassNotFoundException
	{
		return TElBuiltInPublicKeyCrypto.isAlgorithmSupported(cls, Algorithm);
	}
	
	protected static String getName__fpcvirtualclassmethod__(Class cls) 
	{
		return "DH";
	}

	protected static String getDescription__fpcvirtualclassmethod__(Class cls) 
	{
		return "Implements Diffie-Hellman key exchange algorithm";
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, int Algorithm) 
	{
		// Algorithm 29703 is the only integer identifier accepted, and the byte-array overload
		// returns false for every input.
		return Algorithm == 29703;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, byte[] Algorithm) 
	{
		return false;
	}

	@Override
	public void setKeyMaterial(TElCustomCryptoKey Value)
	{
		// Keys of any other algorithm are rejected before FKeyMaterial is replaced, so a failed
		// call leaves the previous key in place.
		if (Value.getAlgorithm() != 29703)
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		FKeyMaterial = Value;
	}

	@Override
	protected void writeToOutput(byte[] Buffer, int Offset, int Size)
	{
		super.writeToOutput(Buffer, Offset, Size);
	}

	@Override
	protected void reset()
	{
		// After the base reset, the spool is emptied so stale input cannot become the next
		// exponent.
		super.reset();
		byte[][] spool = {FSpool};
		SBUtils.setLength(spool, 0);
		FSpool = spool[0];
	}

	/**
	 * Holds the bytes gathered by the Update calls. Null or empty means Final takes the exponent
	 * from the key.
	 */
	byte[] FSpool;

	static
	{
		// Runs the typed-constant setup hook once, when the class loads.
		fpc_init_typed_consts_helper();
	}
	public static void fpc_init_typed_consts_helper()
	{
	}

	/**
	 * Each wrapper calls the bound method through invokeObjectFunc with its arguments boxed in an
	 * Object array, then casts the result to this class.
	 */
	private static final class CreateBufferProcVar extends FpcBaseProcVarType
	{
		public CreateBufferProcVar()
		{
		}

		public CreateBufferProcVar(Object target, String methodName, Class[] paramTypes)
		{
			super(target, methodName, paramTypes);
		}

		public CreateBufferProcVar(TMethod method)
		{
			super(method);
		}

		public final TElBuiltInDHPublicKeyCrypto invoke(byte[] asn1Buffer)
		{
			return (TElBuiltInDHPublicKeyCrypto) invokeObjectFunc(new Object[] {asn1Buffer});
		}
	}

	private static final class CreateBitsProcVar extends FpcBaseProcVarType
	{
		public CreateBitsProcVar()
		{
		}

		public CreateBitsProcVar(Object target, String methodName, Class[] paramTypes)
		{
			super(target, methodName, paramTypes);
		}

		public CreateBitsProcVar(TMethod method)
		{
			super(method);
		}

		public final TElBuiltInDHPublicKeyCrypto invoke(int Bits)
		{
			// Bits is autoboxed to Integer to fit the Object argument array.
			return (TElBuiltInDHPublicKeyCrypto) invokeObjectFunc(new Object[] {Bits});
		}
	}

	private static final class CreateProcVar extends FpcBaseProcVarType
	{
		public CreateProcVar()
		{
		}

		public CreateProcVar(Object target, String methodName, Class[] paramTypes)
		{
			super(target, methodName, paramTypes);
		}

		public CreateProcVar(TMethod method)
		{
			super(method);
		}

		public final TElBuiltInDHPublicKeyCrypto invoke()
		{
			return (TElBuiltInDHPublicKeyCrypto) invokeObjectFunc(new Object[0]);
		}
	}
}
