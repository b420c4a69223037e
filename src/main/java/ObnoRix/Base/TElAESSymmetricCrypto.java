/*
 * Provides an AES cipher class whose static keyWrapEncrypt and keyWrapDecrypt implement AES Key
 * Wrap on top of an ECB-mode, unpadded instance of this same class keyed with the key-encryption
 * key. Wrapping turns n 64-bit blocks into n+1 blocks in six rounds. Each round ECB-encrypts the
 * running 8-byte integrity value joined to one block, then XORs a step counter into the new value.
 * Unwrapping runs the same steps backward and compares the recovered value with iv, and
 * getDefaultKeyWrapIV supplies the usual starting value. The constructors, create overloads and
 * support queries forward to TElSymmetricCrypto or, through small proc-var wrapper classes, to the
 * matching create__fpcvirtualclassmethod__.
 */
package ObnoRix.Base;

public class TElAESSymmetricCrypto extends TElSymmetricCrypto
{

	public TElAESSymmetricCrypto()
	{
		super();
		return;
	}

	// AES Key Wrap unwrapping: six passes over the 64-bit blocks, then the integrity value is compared with iv
	public static byte[] keyWrapDecrypt(Class<? extends TElAESSymmetricCrypto> cls, int keyLen, byte[] data, byte[] kek, byte[] iv, TElCustomCryptoProviderManager manager)
	{
		try
		{
			// Each byte array starts empty and is sized later through SBUtils.setLength, which
			// takes a one-element byte[][] so it can replace the array; the code always reads
			// ref[0] back into the local afterwards.
			byte[] result = new byte[0];
			byte[] r = new byte[0];
			byte[] b = new byte[0];
			byte[] buffer = new byte[0];
			byte[] a = new byte[0];
			byte[][] ref = null;
			TElAESSymmetricCrypto crypto = null;
			TElSymmetricKeyMaterial km = null;
			int blockSize = 0;
			int sz = 0;
			int i = 0;
			int j = 0;
			int k = 0;
			int t = 0;
			int m = 0;

			// The integrity check value must be exactly 8 bytes; a null iv counts as length 0 and
			// is rejected.
			if ((iv != null ? iv.length : 0) != 8)
			{
				throw new EElSymmetricCryptoError("Provided initialization vector has wrong size");
			}

			// sz is the number of 64-bit key blocks, one less than the blocks in data because the
			// first block carries the integrity value; e.g. 24 bytes give 3 blocks and sz = 2.
			// Null data gives sz = -1 and a lone 8-byte block gives sz = 0, and both fail the
			// check below.
			sz = ((data != null ? data.length : 0) >>> 3) - 1;
			if (((data != null ? data.length : 0) & 7) != 0 || sz <= 0)
			{
				throw new EElSymmetricCryptoError("The length of the encrypted data in Key Wrap must be 16, 24, 32 and etc. bytes.");
			}

			// Every step is a single raw block decryption, so the cipher runs in ECB without
			// padding under a key material object holding kek; both objects are freed in the
			// finally block whether unwrapping succeeds or throws.
			crypto = new TElAESSymmetricCrypto(keyLen, TSBSymmetricCryptoMode.cmECB, manager, null);
			crypto.setPadding(TSBSymmetricCipherPadding.cpNone);
			km = new TElSymmetricKeyMaterial(manager, null);
			try
			{
				km.setKey(kek);
				crypto.setKeyMaterial(km);
				// Each step decrypts 8 bytes of integrity value plus 8 bytes of key data as one
				// block, so the buffers are sized to the cipher's block size.
				blockSize = crypto.getBlockSize();
				ref = new byte[][] {buffer};
				SBUtils.setLength(ref, blockSize);
				buffer = ref[0];
				// With exactly 16 bytes of input the wrapped form is one block, so a single
				// decryption yields the integrity value in bytes 0..7 and the key in bytes 8..15.
				if (sz == 1)
				{
					ref = new byte[][] {buffer};
					crypto.decrypt(data, 0, blockSize, ref, 0, blockSize);
					buffer = ref[0];
					// Any mismatch with iv in the first 8 bytes means a wrong KEK or damaged data,
					// and nothing is returned.
					for (i = 0; i <= 7; i++)
						if ((buffer[i] & 0xff & 0xff) != (iv[i] & 0xff & 0xff))
						{
							throw new EElSymmetricCryptoError("The encrypted data in Key Wrap is corrupted or Key Encryption Key (KEK) is incorrect.");
						}

					ref = new byte[][] {result};
					SBUtils.setLength(ref, 8);
					result = ref[0];
					SBUtils.sbMove(buffer, 8, result, 0, 8);
				}
				else
				{
					ref = new byte[][] {b};
					SBUtils.setLength(ref, blockSize);
					b = ref[0];
					ref = new byte[][] {a};
					SBUtils.setLength(ref, 8);
					a = ref[0];
					ref = new byte[][] {r};
					SBUtils.setLength(ref, (data != null ? data.length : 0) - 8);
					r = ref[0];
					// a takes the leading 8-byte integrity value and r the remaining sz blocks,
					// which are unwrapped in place.
					SBUtils.sbMove(data, 0, a, 0, (a != null ? a.length : 0));
					SBUtils.sbMove(data, 8, r, 0, (r != null ? r.length : 0));
					// initializeDecryption has to run before the decryptUpdate calls in the loop.
					crypto.initializeDecryption();
					// Runs the wrapping steps in exact reverse: j from 5 down to 0 and i from sz
					// down to 1, so the counter t = i + j*sz falls from 6*sz to 1. For sz = 2 the
					// first step uses t = 12 and the last uses t = 1.
					for (j = 5; j >= 0; j--)
						for (i = sz; i >= 1; i--)
						{
							// The high half of b becomes a XOR t: bytes 0..3 are copied unchanged
							// and bytes 4..7 are XORed with t taken as a big-endian 32-bit value.
							for (k = 0; k <= 3; k++)
								b[k] = (byte)((a[k] & 0xff & 0xff) & 0xff);
							t = i + j * sz;
							for (m = 4; m <= 7; m++)
							{
								// For m = 4 the shift is 24 and for m = 7 it is 0, so t = 12
								// changes only byte 7 (a[7] ^ 0x0C).
								b[m] = (byte)((a[m] & 0xff & 0xff ^ ((t >>> ((7 - m) << 3)) & 0xff)) & 0xff);
							}
							// t is reused here as the byte offset of block i within r, e.g. block
							// 2 starts at offset 8.
							t = (i - 1) << 3;
							SBUtils.sbMove(r, t, b, 8, 8);
							ref = new byte[][] {buffer};
							// blockSize is replaced by the byte count decryptUpdate reports and is
							// used as the length on the next call.
							blockSize = crypto.decryptUpdate(b, 0, blockSize, ref, 0, blockSize);
							buffer = ref[0];
							// The decrypted high half becomes the new integrity value and the low
							// half replaces block i of r.
							SBUtils.sbMove(buffer, 0, a, 0, 8);
							SBUtils.sbMove(buffer, 8, r, t, 8);
						}

					// After all 6*sz steps a must equal iv; otherwise the KEK is wrong or the data
					// was altered.
					for (i = 0; i <= 7; i++)
						if ((a[i] & 0xff & 0xff) != (iv[i] & 0xff & 0xff))
						{
							throw new EElSymmetricCryptoError("The encrypted data in Key Wrap is corrupted or Key Encryption Key (KEK) is incorrect.");
						}

					// The unwrapped key is r, which is 8 bytes shorter than data.
					result = r;
				}

				return result;
			}
			finally
			{
				SBUtils.freeAndNil(new Object[] {crypto});
				SBUtils.freeAndNil(new Object[] {km});
				SBUtils.releaseArray(new byte[][] {buffer});
				SBUtils.releaseArray(new byte[][] {a});
				SBUtils.releaseArray(new byte[][] {r});
				SBUtils.releaseArray(new byte[][] {b});
			}
		}
		catch (Throwable e)
		{
			// Exceptions, including the EElSymmetricCryptoError thrown above, leave through
			// rethrow unchanged.
			throw rethrow(e);
		}
	}

	// AES Key Wrap: six passes over the 64-bit blocks of data, iv is updated in place as the running integrity value
	public static byte[] keyWrapEncrypt(Class<? extends TElAESSymmetricCrypto> cls, int keyLen, byte[] data, byte[] kek, byte[] iv, TElCustomCryptoProviderManager manager)
	{
		try
		{
			byte[] result = new byte[0];
			byte[] r = new byte[0];
			byte[] b = new byte[0];
			byte[][] ref = null;
			TElAESSymmetricCrypto crypto = null;
			TElSymmetricKeyMaterial km = null;
			int blockSize = 0;
			int i = 0;
			int j = 0;
			int sz = 0;
			int k = 0;
			int t = 0;
			int offset = 0;
			int m = 0;

			// iv must be 8 bytes. When data has more than one block, iv serves as the running
			// integrity value and is overwritten, so the caller's array holds the final value
			// afterwards.
			if ((iv != null ? iv.length : 0) != 8)
			{
				throw new EElSymmetricCryptoError("Provided initialization vector has wrong size");
			}

			// sz counts the 64-bit blocks of data; data must be a non-empty multiple of 8 bytes,
			// and null data counts as length 0.
			sz = (data != null ? data.length : 0) >>> 3;
			if (((data != null ? data.length : 0) & 7) != 0 || sz <= 0)
			{
				throw new EElSymmetricCryptoError("The length of the data in Key Wrap must be 8, 16, 24 and etc. bytes.");
			}

			// As in keyWrapDecrypt, each step is one raw ECB block operation under kek, and the
			// cipher and key material are freed in the finally block.
			crypto = new TElAESSymmetricCrypto(keyLen, TSBSymmetricCryptoMode.cmECB, manager, null);
			crypto.setPadding(TSBSymmetricCipherPadding.cpNone);
			km = new TElSymmetricKeyMaterial(manager, null);
			try
			{
				km.setKey(kek);
				crypto.setKeyMaterial(km);
				blockSize = crypto.getBlockSize();
				// r holds the cipher input (integrity value followed by one data block) and b
				// holds the cipher output.
				ref = new byte[][] {r};
				SBUtils.setLength(ref, blockSize);
				r = ref[0];
				ref = new byte[][] {b};
				SBUtils.setLength(ref, blockSize);
				b = ref[0];
				// A single 8-byte block is wrapped by one ECB encryption of iv followed by data,
				// giving a 16-byte result without the six-round loop; iv is not modified on this
				// path.
				if (sz == 1)
				{
					SBUtils.sbMove(iv, 0, r, 0, (iv != null ? iv.length : 0));
					SBUtils.sbMove(data, 0, r, (iv != null ? iv.length : 0), (data != null ? data.length : 0));
					ref = new byte[][] {b};
					crypto.encrypt(r, 0, blockSize, ref, 0, blockSize);
					b = ref[0];
					result = b;
				}
				else
				{
					// result holds the integrity value in bytes 0..7, followed by the data blocks,
					// which are updated in place; e.g. 16 bytes of data give a 24-byte result.
					ref = new byte[][] {result};
					SBUtils.setLength(ref, (data != null ? data.length : 0) + 8);
					result = ref[0];
					SBUtils.sbMove(data, 0, result, 8, (data != null ? data.length : 0));
					// initializeEncryption has to precede the encryptUpdate calls.
					crypto.initializeEncryption();
					// Six rounds over blocks 1..sz; the step counter t = j + i*sz rises from 1 to
					// 6*sz, e.g. 1..12 for two blocks, the mirror of the order keyWrapDecrypt
					// uses.
					for (i = 0; i <= 5; i++)
						for (j = 1; j <= sz; j++)
						{
							SBUtils.sbMove(iv, 0, r, 0, 8);
							// offset = 8*j is the position of block j in result, because block 0
							// is reserved for the integrity value.
							offset = j << 3;
							SBUtils.sbMove(result, offset, r, 8, 8);
							ref = new byte[][] {b};
							// blockSize takes the byte count encryptUpdate reports and is passed
							// as the length on the next call.
							blockSize = crypto.encryptUpdate(r, 0, blockSize, ref, 0, blockSize);
							b = ref[0];
							// The new integrity value is the high 8 bytes of the output with t
							// XORed big-endian into bytes 4..7; e.g. t = 1 flips only the low bit
							// of byte 7.
							for (k = 0; k <= 3; k++)
								iv[k] = (byte)(b[k] & 0xff & 0xff);
							t = j + i * sz;
							for (m = 4; m <= 7; m++)
							{
								iv[m] = (byte)((b[m] & 0xff & 0xff ^ ((t >>> ((7 - m) << 3)) & 0xff)) & 0xff);
							}
							// The low 8 bytes of the output replace block j.
							SBUtils.sbMove(b, 8, result, offset, 8);
						}

					// The final integrity value becomes the leading block of the result, which
					// keyWrapDecrypt later checks against its iv.
					SBUtils.sbMove(iv, 0, result, 0, 8);
				}

				return result;
			}
			finally
			{
				SBUtils.freeAndNil(new Object[] {crypto});
				SBUtils.freeAndNil(new Object[] {km});
				SBUtils.releaseArray(new byte[][] {result});
				SBUtils.releaseArray(new byte[][] {r});
				SBUtils.releaseArray(new byte[][] {b});
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Sets FAlgID to 28677 after the superclass constructor has run; the other constructors here
	 * only forward their arguments.
	 */
	public TElAESSymmetricCrypto(TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(mode, provider);
		FAlgID = 28677;
		return;
	}

	public TElAESSymmetricCrypto(int keyLen, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(keyLen, mode, provider);
		return;
	}

	public TElAESSymmetricCrypto(byte[] value, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(value, mode, provider);
		return;
	}

	public TElAESSymmetricCrypto(TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super(mode, manager, provider);
		return;
	}

	public TElAESSymmetricCrypto(int keyLen, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super(keyLen, mode, manager, provider);
		return;
	}

	public TElAESSymmetricCrypto(byte[] value, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super(value, mode, manager, provider);
		return;
	}

	public TElAESSymmetricCrypto(int keySize, int blockSize, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(keySize, blockSize, mode, provider);
		return;
	}

	public TElAESSymmetricCrypto(int keySize, int blockSize, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super(keySize, blockSize, mode, manager, provider);
		return;
	}

	/**
	 * The getDefaultKeyAndBlockLengths and isAlgorithmSupported overloads forward unchanged to
	 * TElSymmetricCrypto, passing cls through.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class cls, int minKeyLen, TElSymmetricKeyAndBlockLengths keyLengths, TElCustomCryptoProvider provider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, minKeyLen, keyLengths, provider);
		return;
	}

	protected static void getDefaultKeyAndBlockLengths(Class cls, byte[] key, TElSymmetricKeyAndBlockLengths keyLengths, TElCustomCryptoProvider provider) throws ClassNotFoundException
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, key, keyLengths, provider);
		return;
	}

	protected static void getDefaultKeyAndBlockLengths(Class cls, int minKeyLen, TElSymmetricKeyAndBlockLengths keyLengths, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, minKeyLen, keyLengths, manager, provider);
		return;
	}

	protected static void getDefaultKeyAndBlockLengths(Class cls, byte[] key, TElSymmetricKeyAndBlockLengths keyLengths, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) throws ClassNotFoundException
	{
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, key, keyLengths, manager, provider);
		return;
	}

	protected static boolean isAlgorithmSupported(Class cls, int minKeyLen, TElCustomCryptoProvider provider)
	{
		return TElSymmetricCrypto.isAlgorithmSupported(cls, minKeyLen, provider);
	}

	protected static boolean isAlgorithmSupported(Class cls, byte[] key, TElCustomCryptoProvider provider) throws ClassNotFoundException
	{
		return TElSymmetricCrypto.isAlgorithmSupported(cls, key, provider);
	}

	protected static boolean isAlgorithmSupported(Class cls, int minKeyLen, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		return TElSymmetricCrypto.isAlgorithmSupported(cls, minKeyLen, manager, provider);
	}

	protected static boolean isAlgorithmSupported(Class cls, byte[] key, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) throws ClassNotFoundException
	{
		return TElSymmetricCrypto.isAlgorithmSupported(cls, key, manager, provider);
	}

	// The create overloads dispatch to create__fpcvirtualclassmethod__ of the given class
	public static TElAESSymmetricCrypto create(Class cls, int keyLen, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		// Builds a proc var bound to cls, the method name and the listed parameter types, copies
		// it into procVar with fpcDeepCopy, and invokes it with the remaining arguments. The other
		// create overloads repeat this pattern, each with its own wrapper class.
		__fpc_virtualclassmethod_pv_t472 procVar = new __fpc_virtualclassmethod_pv_t472();
		new __fpc_virtualclassmethod_pv_t472(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, TSBSymmetricCryptoMode.class,
			TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
		return procVar.invoke(keyLen, mode, provider);
	}

	public static TElAESSymmetricCrypto create(Class cls, byte[] key, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		__fpc_virtualclassmethod_pv_t482 procVar = new __fpc_virtualclassmethod_pv_t482();
		new __fpc_virtualclassmethod_pv_t482(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class, byte[].class, TSBSymmetricCryptoMode.class,
			TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
		return procVar.invoke(key, mode, provider);
	}

	public static TElAESSymmetricCrypto create(Class cls, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		__fpc_virtualclassmethod_pv_t492 procVar = new __fpc_virtualclassmethod_pv_t492();
		new __fpc_virtualclassmethod_pv_t492(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TSBSymmetricCryptoMode.class,
			TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
		return procVar.invoke(mode, provider);
	}

	public static TElAESSymmetricCrypto create(Class cls, int keyLen, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		__fpc_virtualclassmethod_pv_t502 procVar = new __fpc_virtualclassmethod_pv_t502();
		new __fpc_virtualclassmethod_pv_t502(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, TSBSymmetricCryptoMode.class,
			TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
		return procVar.invoke(keyLen, mode, manager, provider);
	}

	public static TElAESSymmetricCrypto create(Class cls, byte[] key, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) throws ClassNotFoundException
	{
		__fpc_virtualclassmethod_pv_t512 procVar = new __fpc_virtualclassmethod_pv_t512();
		new __fpc_virtualclassmethod_pv_t512(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class, byte[].class, TSBSymmetricCryptoMode.class,
			TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
		return procVar.invoke(key, mode, manager, provider);
	}

	public static TElAESSymmetricCrypto create(Class cls, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		__fpc_virtualclassmethod_pv_t522 procVar = new __fpc_virtualclassmethod_pv_t522();
		new __fpc_virtualclassmethod_pv_t522(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TSBSymmetricCryptoMode.class,
			TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
		return procVar.invoke(mode, manager, provider);
	}

	public static TElAESSymmetricCrypto create(Class cls, int keySize, int blockSize, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		__fpc_virtualclassmethod_pv_t548 procVar = new __fpc_virtualclassmethod_pv_t548();
		new __fpc_virtualclassmethod_pv_t548(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, int.class, TSBSymmetricCryptoMode.class,
			TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
		return procVar.invoke(keySize, blockSize, mode, provider);
	}

	public static TElAESSymmetricCrypto create(Class cls, int keySize, int blockSize, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		__fpc_virtualclassmethod_pv_t558 procVar = new __fpc_virtualclassmethod_pv_t558();
		new __fpc_virtualclassmethod_pv_t558(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, int.class, TSBSymmetricCryptoMode.class,
			TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
		return procVar.invoke(keySize, blockSize, mode, manager, provider);
	}

	/**
	 * Returns an 8-byte array filled with 0xA6, the default initial value of AES Key Wrap.
	 * keyWrapEncrypt overwrites the iv it receives when data has more than one block, so after
	 * such a call the array no longer holds 0xA6.
	 */
	public static byte[] getDefaultKeyWrapIV(Class<? extends TElAESSymmetricCrypto> cls)
	{
		byte[] result = new byte[0];
		byte[][] ref = new byte[][] {result};
		SBUtils.setLength(ref, 8);
		result = ref[0];
		SBUtils.fillByteArray(result, (byte) 0xa6);
		return result;
	}

	/**
	 * Targets of the create overloads; each ignores cls and constructs a TElAESSymmetricCrypto
	 * from the remaining arguments.
	 */
	public static TElAESSymmetricCrypto create__fpcvirtualclassmethod__(Class cls, int keyLen, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider) {return new TElAESSymmetricCrypto(keyLen, mode, provider);}

	public static TElAESSymmetricCrypto create__fpcvirtualclassmethod__(Class cls, byte[] key, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider) {return new TElAESSymmetricCrypto(key, mode, provider);}

	public static TElAESSymmetricCrypto create__fpcvirtualclassmethod__(Class cls, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider) {return new TElAESSymmetricCrypto(mode, provider);}

	public static TElAESSymmetricCrypto create__fpcvirtualclassmethod__(Class cls, int keyLen, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) {return new TElAESSymmetricCrypto(keyLen, mode, manager, provider);}

	public static TElAESSymmetricCrypto create__fpcvirtualclassmethod__(Class cls, byte[] key, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) {return new TElAESSymmetricCrypto(key, mode, manager, provider);}

	public static TElAESSymmetricCrypto create__fpcvirtualclassmethod__(Class cls, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) {return new TElAESSymmetricCrypto(mode, manager, provider);}

	public static TElAESSymmetricCrypto create__fpcvirtualclassmethod__(Class cls, int keySize, int blockSize, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider) {return new TElAESSymmetricCrypto(keySize, blockSize, mode, provider);}

	public static TElAESSymmetricCrypto create__fpcvirtualclassmethod__(Class cls, int keySize, int blockSize, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) {return new TElAESSymmetricCrypto(keySize, blockSize, mode, manager, provider);}

	/**
	 * These forward to the matching methods of TElSymmetricCrypto with cls unchanged.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class cls, int minKeyLen, TElSymmetricKeyAndBlockLengths keyLengths, TElCustomCryptoProvider provider) {TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, minKeyLen, keyLengths, provider);}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class cls, byte[] key, TElSymmetricKeyAndBlockLengths keyLengths, TElCustomCryptoProvider provider) {TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, key, keyLengths, provider);}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class cls, int minKeyLen, TElSymmetricKeyAndBlockLengths keyLengths, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) {TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, minKeyLen, keyLengths, manager, provider);}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class cls, byte[] key, TElSymmetricKeyAndBlockLengths keyLengths, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) {TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(cls, key, keyLengths, manager, provider);}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, int minKeyLen, TElCustomCryptoProvider provider) {return TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(cls, minKeyLen, provider);}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, byte[] key, TElCustomCryptoProvider provider) {return TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(cls, key, provider);}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, int minKeyLen, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) {return TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(cls, minKeyLen, manager, provider);}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, byte[] key, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) {return TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(cls, key, manager, provider);}

	/**
	 * Has an empty body; the static initializer below calls it once when the class is initialized.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

	// Lets checked exceptions propagate from methods without a throws clause
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast to T is erased at run time, so the original Throwable is thrown unchanged. The
		// declared RuntimeException return type lets callers write throw rethrow(e).
		throw (T) thrown;
	}

	/**
	 * Each wrapper class serves one create signature: the three-argument constructor passes the
	 * target object, method name and parameter types to FpcBaseProcVarType.
	 */
	@SuppressWarnings("rawtypes")
	private static final class __fpc_virtualclassmethod_pv_t472 extends org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t472() {}

		public __fpc_virtualclassmethod_pv_t472(Object aobj, String amtdname, Class[] amtdparams) {
			super(aobj, amtdname, amtdparams);
		}

		public __fpc_virtualclassmethod_pv_t472(org.freepascal.rtl.TMethod rec) {
			super(rec);
		}
		/**
		 * invoke boxes its arguments into an Object array for invokeObjectFunc and casts the
		 * returned object to TElAESSymmetricCrypto.
		 */
		public final TElAESSymmetricCrypto invoke(int keyLen, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider) {
			return (TElAESSymmetricCrypto)invokeObjectFunc(new Object[]{keyLen, mode, provider});
		}
	}

	@SuppressWarnings("rawtypes")
	private static final class __fpc_virtualclassmethod_pv_t482 extends org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t482() {}

		public __fpc_virtualclassmethod_pv_t482(Object aobj, String amtdname, Class[] amtdparams) {
			super(aobj, amtdname, amtdparams);
		}

		public __fpc_virtualclassmethod_pv_t482(org.freepascal.rtl.TMethod rec) {
			super(rec);
		}
		/**
		 * Same as the other wrappers, but for the key-bytes, mode and provider signature.
		 */
		public final TElAESSymmetricCrypto invoke(byte[] key, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider) {
			return (TElAESSymmetricCrypto)invokeObjectFunc(new Object[]{key, mode, provider});
		}
	}

	@SuppressWarnings("rawtypes")
	private static final class __fpc_virtualclassmethod_pv_t492 extends org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t492() {}

		public __fpc_virtualclassmethod_pv_t492(Object aobj, String amtdname, Class[] amtdparams) {
			super(aobj, amtdname, amtdparams);
		}

		public __fpc_virtualclassmethod_pv_t492(org.freepascal.rtl.TMethod rec) {
			super(rec);
		}
		public final TElAESSymmetricCrypto invoke(TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider) {
			return (TElAESSymmetricCrypto)invokeObjectFunc(new Object[]{mode, provider});
		}
	}

	@SuppressWarnings("rawtypes")
	private static final class __fpc_virtualclassmethod_pv_t502 extends org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t502() {}

		public __fpc_virtualclassmethod_pv_t502(Object aobj, String amtdname, Class[] amtdparams) {
			super(aobj, amtdname, amtdparams);
		}

		public __fpc_virtualclassmethod_pv_t502(org.freepascal.rtl.TMethod rec) {
			super(rec);
		}
		public final TElAESSymmetricCrypto invoke(int keyLen, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) {
			return (TElAESSymmetricCrypto)invokeObjectFunc(new Object[]{keyLen, mode, manager, provider});
		}
	}

	@SuppressWarnings("rawtypes")
	private static final class __fpc_virtualclassmethod_pv_t512 extends org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t512() {}

		public __fpc_virtualclassmethod_pv_t512(Object aobj, String amtdname, Class[] amtdparams) {
			super(aobj, amtdname, amtdparams);
		}

		public __fpc_virtualclassmethod_pv_t512(org.freepascal.rtl.TMethod rec) {
			super(rec);
		}
		public final TElAESSymmetricCrypto invoke(byte[] key, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) {
			return (TElAESSymmetricCrypto)invokeObjectFunc(new Object[]{key, mode, manager, provider});
		}
	}

	@SuppressWarnings("rawtypes")
	private static final class __fpc_virtualclassmethod_pv_t522 extends org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t522() {}

		public __fpc_virtualclassmethod_pv_t522(Object aobj, String amtdname, Class[] amtdparams) {
			super(aobj, amtdname, amtdparams);
		}

		public __fpc_virtualclassmethod_pv_t522(org.freepascal.rtl.TMethod rec) {
			super(rec);
		}
		public final TElAESSymmetricCrypto invoke(TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) {
			return (TElAESSymmetricCrypto)invokeObjectFunc(new Object[]{mode, manager, provider});
		}
	}

	@SuppressWarnings("rawtypes")
	private static final class __fpc_virtualclassmethod_pv_t548 extends org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t548() {}

		public __fpc_virtualclassmethod_pv_t548(Object aobj, String amtdname, Class[] amtdparams) {
			super(aobj, amtdname, amtdparams);
		}

		public __fpc_virtualclassmethod_pv_t548(org.freepascal.rtl.TMethod rec) {
			super(rec);
		}
		public final TElAESSymmetricCrypto invoke(int keySize, int blockSize, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider) {
			return (TElAESSymmetricCrypto)invokeObjectFunc(new Object[]{keySize, blockSize, mode, provider});
		}
	}

	@SuppressWarnings("rawtypes")
	private static final class __fpc_virtualclassmethod_pv_t558 extends org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t558() {}

		public __fpc_virtualclassmethod_pv_t558(Object aobj, String amtdname, Class[] amtdparams) {
			super(aobj, amtdname, amtdparams);
		}

		public __fpc_virtualclassmethod_pv_t558(org.freepascal.rtl.TMethod rec) {
			super(rec);
		}
		/**
		 * Same shape as the other wrappers, for the overload taking key size, block size, mode,
		 * manager and provider.
		 */
		public final TElAESSymmetricCrypto invoke(int keySize, int blockSize, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) {
			return (TElAESSymmetricCrypto)invokeObjectFunc(new Object[]{keySize, blockSize, mode, manager, provider});
		}
	}
}
