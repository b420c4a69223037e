/*
 * Processing unit that pops an expected length and a byte array, returning 93 if the lengths
 * differ. Otherwise it recovers an RSA public key by decoding SB_SWS_PUB from base64 and
 * decrypting it with a symmetric cipher in CFB8 mode. Key and IV for that cipher come from
 * SB_SWS_PUB_SK. The key is split into exponent and modulus, the popped bytes are RSA-decrypted
 * with them, and the output is pushed back. The result is 38 on success, 3 when the RSA step
 * reports false, and 43 on any exception.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;

class SwSRsaDecryptUnit extends TElSwSBaseProcessingUnit
{
	public SwSRsaDecryptUnit()
	{
		super();
	}

	@Override
	public int process(ArrayList stack)
	{
		int result = 0;
		int l = 0;
		int nl = 0;
		TElBuiltInSymmetricCryptoFactory cf = null;
		TElBuiltInSymmetricCrypto sc = null;
		byte[] lk = null;
		byte[] pub = null;
		TElCustomCryptoKey key = null;
		boolean n;
		byte[][] n1 = new byte[1][];
		byte[][] k = new byte[1][];
		byte[][] pk = new byte[1][];
		byte[][] d = new byte[1][];
		int[] kl = new int[]{0};
		int[] dl = new int[]{0};
		int[] n1l = new int[]{0};
		int[] tl = new int[]{0};
		byte[] temp = null;

		d[0] = new byte[0];
		k[0] = new byte[0];
		n1[0] = new byte[0];
		pk[0] = new byte[0];
		// The length is popped before the array, so a caller must push the array first and the
		// length last.
		nl = (int)(SBUtils.swSPopInteger(stack));
		temp = SBUtils.swSPopByteArray(stack);
		// A null array counts as length 0, so it passes the check only when the popped length is
		// also 0.
		l = (temp != null ? temp.length : 0);
		if (l != nl)
		{
			result = 93;
			return result;
		}
		try
		{
			pub = SBEncoding.base64DecodeArray(SBUtils.SB_SWS_PUB);
			cf = new TElBuiltInSymmetricCryptoFactory();
			try
			{
				sc = cf.createInstance(28677, TSBBuiltInSymmetricCryptoMode.cmCFB8);
				try
				{
					key = new TElBuiltInSymmetricCryptoKey(SBCryptoProvBuiltIn.builtInCryptoProvider());
					try
					{
						lk = SBEncoding.base16DecodeString(SBUtils.SB_SWS_PUB_SK);
						// The hex-decoded value supplies the cipher key from bytes 0 to 15 and the
						// IV from bytes 16 to 31. It therefore needs at least 32 bytes.
						key.setValue(SBUtils.cloneArray(lk, 0, 16));
						key.setIV(SBUtils.cloneArray(lk, 16, 16));
						sc.setKeyMaterial(key);
						l = (pub != null ? pub.length : 0);
						// the first call only reports the required output size
						sc.decrypt(pub, 0, l, k, 0, kl);
						SBUtils.setLength(k, kl[0]);
						l = (pub != null ? pub.length : 0);
						sc.decrypt(pub, 0, l, k, 0, kl);
						// The buffer is trimmed to the length reported by the second pass.
						SBUtils.setLength(k, kl[0]);
					}
					finally {
						// Passing the reference through an array lets freeAndNil clear it. The
						// nested finally blocks release key, cipher and factory in the reverse
						// order of creation, even when a step throws.
						Object[] os = new Object[]{key};
						SBUtils.freeAndNil(os);
						key = (TElBuiltInSymmetricCryptoKey)os[0];
					}
				}
				finally {
					Object[] os = new Object[]{sc};
					SBUtils.freeAndNil(os);
					sc = (TElBuiltInSymmetricCrypto)os[0];
				}
			}
			finally {
				Object[] os = new Object[]{cf};
				SBUtils.freeAndNil(os);
				cf = (TElBuiltInSymmetricCryptoFactory)os[0];
			}
			// The same two-pass sizing is used: the first call reports lengths in dl and n1l, the
			// buffers are resized, and the second call fills them.
			SBRSA.decodePublicKey(k[0], d, dl, n1, n1l, pk, false);
			SBUtils.setLength(d, dl[0]);
			SBUtils.setLength(n1, n1l[0]);
			SBRSA.decodePublicKey(k[0], d, dl, n1, n1l, pk, false);
			SBUtils.setLength(d, dl[0]);
			SBUtils.setLength(n1, n1l[0]);
			// k is emptied here so it can be reused as the output buffer for the RSA step.
			SBUtils.setLength(k, 0);
			tl[0] = 0;
			// As with the key, the first call sizes k from tl and the second call fills it.
			n = SBRSA.decrypt(temp, d[0], n1[0], k, tl, null);
			SBUtils.setLength(k, tl[0]);
			n = SBRSA.decrypt(temp, d[0], n1[0], k, tl, null);
			if (!n)
			{
				// When the second decrypt reports false, k is pushed at the size set after the
				// first call.
				result = 3;
			}
			else
			{
				SBUtils.setLength(k, tl[0]);
				result = 38;
			}
			// Output is pushed on both the success and the false branch, but not when an exception
			// occurs.
			SBUtils.swSPushByteArray(stack, k[0]);
			return result;
		}
		catch (Exception e)
		{
			// any failure is reported as result code 43
		}
		result = 43;
		return result;
	}

	public static SwSRsaDecryptUnit create(Class cls)
	{
		ClassMethodHolder h = new ClassMethodHolder();
		((new ClassMethodHolder(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}))).fpcDeepCopy(h);
		return (h).invoke();
	}

	public static SwSRsaDecryptUnit create__fpcvirtualclassmethod__(Class cls)
	{
		return new SwSRsaDecryptUnit();
	}

	private static final class ClassMethodHolder extends FpcBaseProcVarType
	{
		public  ClassMethodHolder()
		{
		}
		
		public  ClassMethodHolder(Object data, String methodName, Class[] methodArgs)
		{
			super(data,methodName,methodArgs);
		}
		
		public  ClassMethodHolder(org.freepascal.rtl.TMethod tmethod)
		{
			super(tmethod);
		}
		
		public final SwSRsaDecryptUnit invoke()
		{
			return (SwSRsaDecryptUnit)invokeObjectFunc(new Object[0]);
		}
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}
}
