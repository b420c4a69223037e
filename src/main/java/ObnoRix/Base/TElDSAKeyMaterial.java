/*
 * Holds DSA key material (domain parameters P, Q and G, public value Y, secret value X) and moves
 * it between a provider-backed crypto key and several external forms: XML, raw or PEM secret
 * blobs, an optional passphrase-protected PKCS#8 blob, a bare INTEGER or PEM-wrapped ASN.1 public
 * key, and algorithm identifiers. Every value lives in FCryptoKey as a key property, so the
 * getters and setters read and write through it rather than keeping copies. FBusy, set by
 * beginGenerate, makes the generators and the passphrase, PEM and strict-validation setters do
 * nothing while a background generation runs. Most export methods work in two passes: a call with
 * zero length only reports the needed size.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/**
 * Key material whose state lives in the inherited FCryptoKey and FProvider; the fields declared
 * here only steer how secrets and public keys are encoded.
 */
public class TElDSAKeyMaterial extends TElPublicKeyMaterial
{
	/**
	 * When true, saveSecret wraps its output in a PEM block labelled "DSA PRIVATE KEY" instead of
	 * writing the bare blob.
	 */
	protected boolean FPEMEncode;
	/**
	 * Set to dsaFIPS by every constructor, reset, loadSecret and loadPublic, and copied by assign;
	 * none of the methods here read it to pick a path.
	 */
	protected TSBDSAKeyFormat FKeyFormat;
	/**
	 * Used to decrypt PEM input in loadSecret and to encrypt PKCS#8 and PEM output in saveSecret;
	 * an empty string turns PEM encryption off.
	 */
	protected String FPassphrase;
	
	/**
	 * Runs the empty typed-constant hook once, when the class loads.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}
	

	/**
	 * Asks the provider set up by the superclass for a fresh key, then turns strict validation off
	 * so that later parameter imports are not strictly checked unless setStrictKeyValidation(true)
	 * is called.
	 */
	public TElDSAKeyMaterial(TElCustomCryptoProvider provider)
	{
		super(provider);
		FCryptoKey = FProvider.createKey(29698, 0, null);
		FKeyFormat = TSBDSAKeyFormat.dsaFIPS;
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_STRICT_VALIDATION), SBCryptoProvUtils.getBufferFromBool(false));
		FPassphrase = "";
	}

	/**
	 * Same setup as the provider-only constructor, with the manager also passed up to the
	 * superclass.
	 */
	public TElDSAKeyMaterial(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super(manager, provider);
		FCryptoKey = FProvider.createKey(29698, 0, null);
		FKeyFormat = TSBDSAKeyFormat.dsaFIPS;
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_STRICT_VALIDATION), SBCryptoProvUtils.getBufferFromBool(false));
		FPassphrase = "";
	}

	/**
	 * Wraps an existing crypto key instead of creating one; a null provider falls back to the
	 * key's own provider. reset runs before FCryptoKey is assigned because it touches only format
	 * fields, and strict validation is turned off on the given key itself.
	 */
	public TElDSAKeyMaterial(TElCustomCryptoKey key, TElCustomCryptoProvider provider)
	{
		TElCustomCryptoProvider prov = provider == null ? key.getCryptoProvider() : provider;
		reset();
		FCryptoKey = key;
		FProvider = prov;
		FKeyFormat = TSBDSAKeyFormat.dsaFIPS;
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_STRICT_VALIDATION), SBCryptoProvUtils.getBufferFromBool(false));
		FPassphrase = "";
	}

	/**
	 * Passes a null provider to the superclass and then calls FProvider.createKey, so it depends
	 * on the superclass putting a non-null provider into FProvider.
	 */
	public TElDSAKeyMaterial()
	{
		super(null);
		FCryptoKey = FProvider.createKey(29698, 0, null);
		FKeyFormat = TSBDSAKeyFormat.dsaFIPS;
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_STRICT_VALIDATION), SBCryptoProvUtils.getBufferFromBool(false));
		FPassphrase = "";
	}

	public void Destroy()
	{
		super.Destroy();
	}

	/**
	 * Restores the default encoding settings (no PEM, FIPS key format, raw store format) without
	 * touching the key values.
	 */
	protected final void reset()
	{
		FPEMEncode = false;
		FKeyFormat = TSBDSAKeyFormat.dsaFIPS;
		FStoreFormat = TSBKeyStoreFormat.ksfRaw;
	}

	public boolean getValid()
	{
		return FCryptoKey.getIsValid();
	}

	public int getBits()
	{
		return FCryptoKey.getBits();
	}

	/**
	 * Reads the Q size from the key property buffer; 0 is the fallback when the property cannot be
	 * read as an integer.
	 */
	public final int getQBits()
	{
		return SBCryptoProvUtils.getIntegerPropFromBuffer(FCryptoKey.getKeyProp(TByteArrayConst
			.assign(SBCryptoProv.SB_KEYPROP_DSA_QBITS), null), 0);
	}

	/**
	 * The key stores the hash algorithm as an OID, so the getter maps OID to algorithm id and
	 * setHashAlgorithm maps the id back to an OID.
	 */
	public final int getHashAlgorithm()
	{
		return SBConstants.getAlgorithmByOID(FCryptoKey
			.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), null), false);
	}

	public final void setHashAlgorithm(int param)
	{
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBConstants
			.getOIDByHashAlgorithm(param));
	}

	/**
	 * Ignored while an asynchronous generation is running, so the passphrase cannot change under
	 * the worker thread.
	 */
	public final void setPassphrase(String param)
	{
		if (!FBusy)
			FPassphrase = param;
	}

	public final void setPEMEncode(boolean param)
	{
		if (!FBusy)
			FPEMEncode = param;
	}

	/**
	 * Like the other guarded setters, this is silently dropped while FBusy is set; the getter
	 * below reads the current flag back with false as its fallback.
	 */
	public final void setStrictKeyValidation(boolean param)
	{
		if (!FBusy)
			FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_STRICT_VALIDATION), SBCryptoProvUtils
				.getBufferFromBool(param));
	}

	public final boolean getStrictKeyValidation()
	{
		return SBCryptoProvUtils.getBoolFromBuffer(FCryptoKey
			.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_STRICT_VALIDATION), null), false);
	}

	/**
	 * The P, Q, G, X and Y accessors go straight to the key properties; callers get whatever the
	 * provider returns, possibly null or empty.
	 */
	public final byte[] getP()
	{
		return FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), null);
	}

	public final byte[] getQ()
	{
		return FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), null);
	}

	public final byte[] getG()
	{
		return FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), null);
	}

	public final byte[] getX()
	{
		return FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X), null);
	}

	public final byte[] getY()
	{
		return FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), null);
	}

	/**
	 * Unlike the passphrase and PEM setters, the five value setters are not guarded by FBusy.
	 */
	public final void setP(byte[] param)
	{
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), param);
	}

	public final void setQ(byte[] param)
	{
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), param);
	}

	public final void setG(byte[] param)
	{
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), param);
	}

	public final void setY(byte[] param)
	{
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), param);
	}

	public final void setX(byte[] param)
	{
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X), param);
	}

	/**
	 * Generates a key of the given size through the crypto key, passing QBits as a parameter; a
	 * QBits of 0 comes from the one-argument overload.
	 */
	protected void internalGenerate(int bits, int QBits)
	{
		TSBProgressFunc callback = new TSBProgressFunc();
		// Without a worker thread the callback stays unbound; on a worker thread it is bound by
		// name to that thread's progressHandler, so the argument types here must match that
		// method's signature.
		if (FWorkingThread == null)
			callback = new TSBProgressFunc();
		else
			callback =
				new TSBProgressFunc((TElPublicKeyMaterialWorkingThread) FWorkingThread, "progressHandler",
					new Class[] { long.class, long.class, TObject.class, TSBBoolean.class });
		TElCPParameters parameters = new TElCPParameters();
		try
		{
			// Passes QBits to the provider as the DSA QBITS parameter encoded as an integer
			// buffer.
			parameters.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_QBITS), SBCryptoProvUtils
				.getBufferFromInteger(QBits), (byte) 0);
			FCryptoKey.generate(bits, parameters, callback, null);
		}
		finally
		{
			// The parameter list is freed in finally, so it is released even when generation
			// throws.
			SBUtils.freeAndNil(new Object[] { parameters });
		}
	}

	protected void internalGenerate(int bits)
	{
		internalGenerate(bits, 0);
	}

	/**
	 * Synchronous generation; while a background generation is running the call does nothing and
	 * reports nothing.
	 */
	public void generate(int bits, int QBits)
	{
		if (!FBusy)
			internalGenerate(bits, QBits);
	}

	public void generate(int bits)
	{
		if (!FBusy)
			internalGenerate(bits);
	}

	/**
	 * Starts generation on a worker thread. The finished and succeeded flags are cleared and FBusy
	 * is set before the thread exists, so guarded setters are blocked from the start; the thread
	 * carries bits and QBits and frees itself when done.
	 */
	public void beginGenerate(int bits, int QBits)
	{
		if (!FBusy)
		{
			FAsyncOperationFinished = false;
			FAsyncOperationSucceeded = false;
			FBusy = true;
			FWorkingThread = new TElPublicKeyMaterialWorkingThread(this);
			((TElPublicKeyMaterialWorkingThread) FWorkingThread).setBits(bits);
			((TElPublicKeyMaterialWorkingThread) FWorkingThread).setQBits(QBits);
			FWorkingThread.setFreeOnTerminate(true);
			FWorkingThread.resume();
		}
	}

	/**
	 * Clears the key, then reads P, Q, G, Y and X from a DSAKeyValue element; any of the first
	 * four missing or empty raises "Invalid XML string".
	 */
	public void loadFromXML(String s)
	{
		byte[] p, q, g, y, x;
		clear();
		byte[][] res =
			SBPublicKeyCrypto.parseXmlString(s, "DSAKeyValue", new String[] { "P", "Q", "G", "Y", "X" });
		if ((res != null ? res.length : 0) != 5 || (res[0] != null ? res[0].length : 0) == 0
			|| (res[1] != null ? res[1].length : 0) == 0 || (res[2] != null ? res[2].length : 0) == 0
			|| (res[3] != null ? res[3].length : 0) == 0)
			throw new EElPublicKeyCryptoError("Invalid XML string");
		else if ((res[4] != null ? res[4].length : 0) > 0)
		{
			p = res[0];
			q = res[1];
			g = res[2];
			y = res[3];
			x = res[4];
			byte[][] buf = new byte[][] { new byte[0] };
			int[] len = new int[1];
			boolean valid;
			// the first call only reports the required size
			SBDSA.encodePrivateKey(p, q, g, y, x, buf, len);
			// The buffer is grown to the size the first call reported before the second call fills
			// it.
			SBUtils.setLength(buf, len[0]);
			valid =
				SBDSA.encodePrivateKey(p, q, g, y, x, buf, len);
			if (valid)
				FCryptoKey.importSecret(buf[0], 0, len[0], null);
			else
				throw new EElPublicKeyCryptoError("Invalid secret key");
			SBUtils.releaseArray(buf);
		}
		else
			importPublicKey(res[0], 0, res[0] != null ? res[0].length : 0, res[1], 0,
				res[1] != null ? res[1].length : 0, res[2], 0, res[2] != null ? res[2].length : 0, res[3], 0,
				res[3] != null ? res[3].length : 0);
	}

	/**
	 * Loads a secret key blob, either as raw bytes or from PEM, and imports it into the crypto
	 * key; formats are reset to defaults first.
	 */
	public void loadSecret(byte[] buffer, int offset, int len)
	{
		byte[] tmp, blob;
		tmp = new byte[0];
		blob = new byte[0];
		reset();
		FKeyFormat = TSBDSAKeyFormat.dsaFIPS;
		FStoreFormat = TSBKeyStoreFormat.ksfRaw;
		// Raw input is copied out of the caller's buffer at offset, so the import never reads
		// outside the given slice.
		if (!isPEM(buffer, offset, len))
		{
			byte[][] tmpRef = new byte[][] { tmp };
			SBUtils.setLength(tmpRef, len);
			tmp = tmpRef[0];
			SBUtils.sbMove(buffer, offset, tmp, 0, len);
			blob = tmp;
		}
		else
		{
			byte[][] blobRef = new byte[][] { blob };
			SBUtils.setLength(blobRef, len);
			blob = blobRef[0];
			SBUtils.sbMove(buffer, offset, blob, 0, len);
			byte[][] decBlob = new byte[][] { tmp };
			int[] decBlobLen = new int[1];
			String[] hdr = new String[] { "" };
			// the first call only reports the size of the decoded data
			SBPEM.decode(blob, decBlob, FPassphrase, decBlobLen, hdr);
			SBUtils.setLength(decBlob, decBlobLen[0]);
			// The second decode fills the buffer sized from the first; len then becomes the
			// decoded length used by the import below.
			int err = SBPEM.decode(blob, decBlob, FPassphrase, decBlobLen, hdr);
			len = decBlobLen[0];
			SBUtils.releaseArray(blobRef);
			blob = decBlob[0];
			// Error 0x1d02 is reported as a wrong passphrase; every other non-zero code, higher or
			// lower, ends in "Invalid PEM data".
			if (err != 0)
			{
				if ((err >= 0x1d02))
				{
					if (err == 0x1d02)
						throw new EElPublicKeyCryptoError("Invalid passphrase");
				}
				throw new EElPublicKeyCryptoError("Invalid PEM data");
			}
		}
		// In both paths blob holds exactly len bytes at offset 0 at this point.
		FCryptoKey.importSecret(blob, 0, len, null);
	}

	/**
	 * Writes the secret key to buffer at offset; len is in-out. With len 0 it only stores the
	 * needed size, for example 0 in and 448 out, so callers can allocate and call again. Output is
	 * the provider's raw secret or a PKCS#8 blob, depending on the store format ordinal,
	 * optionally PEM-wrapped.
	 */
	public void saveSecret(byte[] buffer, int offset, TSBInteger len)
	{
		byte[] tmp = new byte[0];
		byte[] blob = new byte[0];
		byte[][] elements = new byte[0][];
		int outLen;
		// The PKCS#8 path runs only for store format ordinal 1 and a key that holds a secret;
		// otherwise outLen starts at 0, which the raw export below uses as its size query.
		if (FStoreFormat.fpcOrdinal() != 1 || !getSecretKey())
			outLen = 0;
		else
		{
			// Builds a PKCS#8 private key: the algorithm is SB_OID_DSA, its parameters are a
			// SEQUENCE of P, Q and G as INTEGERs (tag 2), and the key material is X as an INTEGER.
			TElPKCS8PrivateKey pKey = new TElPKCS8PrivateKey();
			pKey.setUseNewFeatures(true);
			pKey.setSymmetricAlgorithm(28675);
			byte[][][] elementsRef = new byte[][][] { elements };
			SBUtils.setLength(elementsRef, 3);
			elements = elementsRef[0];
			elements[0] = SBASN1.writeInteger(getP(), (byte) 2);
			elements[1] = SBASN1.writeInteger(getQ(), (byte) 2);
			elements[2] = SBASN1.writeInteger(getG(), (byte) 2);
			byte[] params = SBASN1.writeArraySequence(elements);
			pKey.setKeyAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_DSA));
			pKey.setKeyAlgorithmParams(params);
			pKey.setKeyMaterial(SBASN1.writeInteger(getX(), (byte) 2));
			// the first call only reports the required size
			int[] outLenInt = new int[1];
			// First call with an empty blob only reports the encoded size; the second call writes
			// into a blob of that size, and the blob is then trimmed to the length actually
			// written.
			pKey.saveToBuffer(blob, 0, outLenInt, FPassphrase, false);
			outLen = outLenInt[0];
			byte[][] blobRef = new byte[][] { blob };
			SBUtils.setLength(blobRef, outLen);
			blob = blobRef[0];
			outLenInt[0] = outLen;
			pKey.saveToBuffer(blob, 0, outLenInt, FPassphrase, false);
			outLen = outLenInt[0];
			SBUtils.setLength(blobRef, outLen);
			blob = blobRef[0];
		}
		// For store format ordinal 0 the provider's own secret export is used, again in two
		// passes: the first call gets the size, the second fills a blob of that size.
		if (FStoreFormat.fpcOrdinal() == 0)
		{
			int lenPriv = 0;
			byte[][] tmpRef = new byte[][] { tmp };
			int[] outLenInt = new int[1];
			outLenInt[0] = outLen;
			FCryptoKey.exportSecret(tmpRef, 0, outLenInt, null);
			tmp = tmpRef[0];
			lenPriv = outLenInt[0];
			byte[][] blobRef = new byte[][] { blob };
			SBUtils.setLength(blobRef, lenPriv);
			int[] lenPrivInt = new int[1];
			lenPrivInt[0] = lenPriv;
			FCryptoKey.exportSecret(blobRef, 0, lenPrivInt, null);
			lenPriv = lenPrivInt[0];
			SBUtils.setLength(blobRef, lenPriv);
			blob = blobRef[0];
		}
		// Without PEM, len 0 is a size query; a non-zero len smaller than the blob raises "Output
		// buffer is too small", and on success len is set to the bytes written.
		if (!getPEMEncode())
		{
			if (!TSBInteger.equal(len, 0))
			{
				if (TSBInteger.lower(len, blob != null ? blob.length : 0))
					throw new EElPublicKeyCryptoError("Output buffer is too small");
				TSBInteger.assign(blob != null ? blob.length : 0).fpcDeepCopy(len);
				SBUtils.sbMove(blob, 0, buffer, offset, TSBInteger.assign(len));
			}
			else
			{
				TSBInteger.assign(blob != null ? blob.length : 0).fpcDeepCopy(len);
			}
		}
		else
		{
			// PEM output is encrypted only when a non-empty passphrase is set.
			boolean bpass = (FPassphrase == null ? 0 : FPassphrase.length()) > 0;
			byte[][] encBuf = new byte[][] { tmp };
			int[] encLen = new int[1];
			// This first encode, into an empty buffer, only learns the PEM size, which is compared
			// with the caller's len below.
			SBPEM.encode(blob, encBuf, encLen, "DSA PRIVATE KEY", bpass, FPassphrase);
			tmp = encBuf[0];
			outLen = encLen[0];
			// If the PEM text does not fit: with len 0 the needed size is returned, with any other
			// len an exception is raised.
			if (!TSBInteger.lower_or_equal(TSBInteger.assign(outLen), len))
			{
				if (!TSBInteger.equal(len, 0))
					throw new EElPublicKeyCryptoError("Output buffer is too small");
				TSBInteger.assign(outLen).fpcDeepCopy(len);
			}
			else
			{
				// The second encode uses a buffer of the caller's len; its result decides whether
				// "PEM write error" is raised, and only then are the bytes copied to buffer at
				// offset.
				SBUtils.setLength(encBuf, TSBInteger.assign(len));
				encLen[0] = len.value;
				boolean encoded =
					SBPEM.encode(blob, encBuf, encLen, "DSA PRIVATE KEY", bpass,
						FPassphrase);
				tmp = encBuf[0];
				len.value = encLen[0];
				if (!encoded)
					throw new EElPublicKeyCryptoError("PEM write error");
				SBUtils.sbMove(tmp, 0, buffer, offset, TSBInteger.assign(len));
				SBUtils.releaseArray(encBuf);
				tmp = encBuf[0];
			}
		}
		SBUtils.releaseArray(new byte[][] { blob });
	}

	/**
	 * Writes P, Q, G and Y as base64 inside DSAKeyValue, adding X only when privateKey is true and
	 * the key holds a secret. A key with neither a usable secret path nor a public part gives an
	 * empty string.
	 */
	public String saveToXML(boolean privateKey)
	{
		String result = "";
		if (!privateKey || !getSecretKey())
		{
			if (getPublicKey())
				result =
					SBStrUtils.format("<DSAKeyValue><P>%s</P><Q>%s</Q><G>%s</G><Y>%s</Y></DSAKeyValue>",
						new Object[] { SBPublicKeyCrypto.convertToBase64String(getP()),
							SBPublicKeyCrypto.convertToBase64String(getQ()),
							SBPublicKeyCrypto.convertToBase64String(getG()),
							SBPublicKeyCrypto.convertToBase64String(getY()) });
		}
		else
			result =
				SBStrUtils.format("<DSAKeyValue><P>%s</P><Q>%s</Q><G>%s</G><Y>%s</Y><X>%s</X></DSAKeyValue>",
					new Object[] { SBPublicKeyCrypto.convertToBase64String(getP()),
						SBPublicKeyCrypto.convertToBase64String(getQ()),
						SBPublicKeyCrypto.convertToBase64String(getG()),
						SBPublicKeyCrypto.convertToBase64String(getY()),
						SBPublicKeyCrypto.convertToBase64String(getX()) });
		return result;
	}

	/**
	 * Copies each slice into a new array before storing it, so later changes to the caller's
	 * buffers do not reach the key.
	 */
	public final void importPublicKey(byte[] pBuf, int pOfs, int pLen, byte[] qBuf, int qOfs, int qLen, byte[] gBuf,
			int gOfs, int gLen, byte[] yBuf, int yOfs, int yLen)
	{
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), SBUtils.cloneArray(pBuf, pOfs,
			pLen));
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), SBUtils.cloneArray(qBuf, qOfs,
			qLen));
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), SBUtils.cloneArray(gBuf, gOfs,
			gLen));
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), SBUtils.cloneArray(yBuf, yOfs,
			yLen));
		// X is set to an empty array, so importing public parts drops any secret the key held
		// before.
		FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X), SBUtils.emptyArray());
	}

	/**
	 * Output arrays are passed as single-element holders. A pLen of 0 turns the call into a size
	 * query that fills all four lengths; otherwise every capacity must fit or nothing is copied.
	 */
	public final void exportPublicKey(byte[][] pBuf, int pOfs, int[] pLen, byte[][] qBuf, int qOfs, int[] qLen,
			byte[][] gBuf, int gOfs, int[] gLen, byte[][] yBuf, int yOfs, int[] yLen)
	{
		byte[] p, q, nG, y;
		p = FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), null);
		q = FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), null);
		nG = FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), null);
		y = FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), null);
		if (pLen[0] != 0)
		{
			// All four capacities are checked before any copy, so a failure leaves the caller's
			// buffers untouched.
			if (pLen[0] < (p != null ? p.length : 0) || qLen[0] < (q != null ? q.length : 0)
				|| gLen[0] < (nG != null ? nG.length : 0) || yLen[0] < (y != null ? y.length : 0))
				throw new EElPublicKeyCryptoError("Output buffer is too small");
			else
			{
				pLen[0] = p != null ? p.length : 0;
				qLen[0] = q != null ? q.length : 0;
				gLen[0] = nG != null ? nG.length : 0;
				yLen[0] = y != null ? y.length : 0;
				SBUtils.sbMove(p, 0, pBuf[0], pOfs, pLen[0]);
				SBUtils.sbMove(q, 0, qBuf[0], qOfs, qLen[0]);
				SBUtils.sbMove(nG, 0, gBuf[0], gOfs, gLen[0]);
				SBUtils.sbMove(y, 0, yBuf[0], yOfs, yLen[0]);
				SBUtils.releaseArrays(new byte[][] { p }, new byte[][] { q }, new byte[][] { nG },
					new byte[][] { y });
			}
		}
		else
		{
			pLen[0] = p != null ? p.length : 0;
			qLen[0] = q != null ? q.length : 0;
			gLen[0] = nG != null ? nG.length : 0;
			yLen[0] = y != null ? y.length : 0;
		}
	}

	/**
	 * Copies P, Q and G from a DSA algorithm identifier; any other identifier type raises, and an
	 * identifier whose algorithm is not 4 is left without effect.
	 */
	public void loadParameters(TElAlgorithmIdentifier key)
	{
		if (!(key instanceof TElDSAAlgorithmIdentifier))
			throw new EElPublicKeyCryptoError("Invalid key parameters");
		else if (key.getAlgorithm() == 4)
		{
			TElDSAAlgorithmIdentifier dsaKey = (TElDSAAlgorithmIdentifier) key;
			setP(dsaKey.getP());
			setQ(dsaKey.getQ());
			setG(dsaKey.getG());
		}
	}

	/**
	 * Mirror of loadParameters: writes this key's P, Q and G into the identifier under the same
	 * type and algorithm checks.
	 */
	public void saveParameters(TElAlgorithmIdentifier key)
	{
		if (!(key instanceof TElDSAAlgorithmIdentifier))
			throw new EElPublicKeyCryptoError("Invalid key parameters");
		else if (key.getAlgorithm() == 4)
		{
			TElDSAAlgorithmIdentifier dsaKey = (TElDSAAlgorithmIdentifier) key;
			dsaKey.setP(getP());
			dsaKey.setQ(getQ());
			dsaKey.setG(getG());
		}
	}

	/**
	 * Takes over another DSA material's settings and a clone of its key; any other material type
	 * raises "Invalid key material type".
	 */
	public void assign(TElKeyMaterial source)
	{
		if (!(source instanceof TElDSAKeyMaterial))
			throw new EElPublicKeyCryptoError("Invalid key material type");
		else
		{
			TElDSAKeyMaterial src = (TElDSAKeyMaterial) source;
			FKeyFormat = src.FKeyFormat;
			FPassphrase = src.FPassphrase;
			FPEMEncode = src.FPEMEncode;
			// The current key is released through the current provider before FCryptoKey is
			// overwritten; the clone is made by the source key's own provider, and then provider
			// and manager are switched to the source's.
			TElCustomCryptoKey[] keyRef = new TElCustomCryptoKey[] { FCryptoKey };
			FProvider.releaseKey(keyRef);
			FCryptoKey = keyRef[0];
			FCryptoKey = src.FCryptoKey.getCryptoProvider().cloneKey(src.FCryptoKey);
            FProvider = src.FProvider;
            FProviderManager = src.FProviderManager;
        }
    }
    
	/**
	 * Builds a new material on this provider, then assign releases that new key and puts a clone
	 * of this key in its place.
	 */
	public Object clone() {
        TElDSAKeyMaterial result;
        result = new TElDSAKeyMaterial(FProvider);
        result.assign(this);
        return result;
    }

	/**
	 * Returns false unless the other object is DSA material with the same public flag. Public
	 * values are compared when either key lacks a secret or compareSecrets is true; only when both
	 * hold secrets and compareSecrets is false does it defer to the crypto keys' own comparison.
	 */
	public boolean equals(TElKeyMaterial otherKey, boolean compareSecrets)
	{
		boolean result;
		result = false;
		byte[] p, q;
		p = new byte[0];
		q = new byte[0];
		byte[][] pRef = new byte[][] { p };
		SBUtils.setLength(pRef, 0);
		p = pRef[0];
		byte[][] qRef = new byte[][] { q };
		SBUtils.setLength(qRef, 0);
		q = qRef[0];
		if (otherKey instanceof TElDSAKeyMaterial
			&& otherKey.getCryptoKey().getIsPublic() == getCryptoKey().getIsPublic())
		{
			if (!getCryptoKey().getIsSecret() || !otherKey.getCryptoKey().getIsSecret() || compareSecrets)
			{
				TElDSAKeyMaterial dsaOtherKey = (TElDSAKeyMaterial) otherKey;
				byte[] ownP = getP();
				byte[] ownQ = getQ();
				p = dsaOtherKey.getP();
				q = dsaOtherKey.getQ();
				// Each value is compared by length first, so compareMem only runs on arrays of
				// equal size; a null array counts as length 0.
				result = (ownP != null ? ownP.length : 0) == (p != null ? p.length : 0);
				if (result)
					result =
						SBUtils.compareMem(ownP, 0, p, 0, ownP != null ? ownP.length : 0);
				if (result)
				{
					result = (ownQ != null ? ownQ.length : 0) == (q != null ? q.length : 0);
					if (result)
						result =
							SBUtils.compareMem(ownQ, 0, q, 0, ownQ != null ? ownQ.length : 0);
				}
				if (result)
				{
					byte[] ownG = getG();
					byte[] ownY = getY();
					// The p and q locals are reused here to hold the other key's G and Y.
					p = dsaOtherKey.getG();
					q = dsaOtherKey.getY();
					result = (ownG != null ? ownG.length : 0) == (p != null ? p.length : 0);
					if (result)
						result =
							SBUtils.compareMem(ownG, 0, p, 0, ownG != null ? ownG.length : 0);
					if (result)
					{
						result = (ownY != null ? ownY.length : 0) == (q != null ? q.length : 0);
						if (result)
							result =
								SBUtils.compareMem(ownY, 0, q, 0, ownY != null ? ownY.length : 0);
					}
				}
			}
			else
				result = getCryptoKey().equals(otherKey.getCryptoKey(), false, null);
		}
		return result;
	}

	/**
	 * Defers to the crypto key's own matches test for DSA material; any other type gives false.
	 */
	public boolean matches(TElKeyMaterial key)
	{
		boolean result = false;
		if (key instanceof TElDSAKeyMaterial)
			result = getCryptoKey().matches(key.getCryptoKey(), null);
		return result;
	}

	/**
	 * Both clear methods work on the crypto key directly and leave the format, passphrase and PEM
	 * settings alone.
	 */
	public void clearSecret()
	{
		FCryptoKey.clearSecret();
	}

	public void clearPublic()
	{
		FCryptoKey.clearPublic();
	}

	/**
	 * Loads a public key. PEM input must decode to a complete public key structure with P, Q, G
	 * and Y; any other input must be a single ASN.1 INTEGER, which sets only Y and leaves P, Q and
	 * G as they were.
	 */
	public void loadPublic(byte[] buffer, int offset, int len)
	{
		byte[] blob, p, q, g, y;
		blob = new byte[0];
		p = new byte[0];
		q = new byte[0];
		g = new byte[0];
		y = new byte[0];
		FKeyFormat = TSBDSAKeyFormat.dsaFIPS;
		FStoreFormat = TSBKeyStoreFormat.ksfRaw;
		if (isPEM(buffer, offset, len))
		{
			byte[][] blobRef = new byte[][] { blob };
			SBUtils.setLength(blobRef, len);
			byte[] str = SBStrUtils.sbCopy(buffer, offset, len);
			int err = 0;
			String hdr = "";
			int[] blobLen = new int[1];
			blobLen[0] = len;
			String[] hdrRef = new String[] { hdr };
			// Decoded without a passphrase, so encrypted PEM public keys fail here with the
			// decoder's error code.
			err = SBPEM.decode(str, blobRef, "", blobLen, hdrRef);
			blob = blobRef[0];
			len = blobLen[0];
			hdr = hdrRef[0];
			if (err != 0)
				throw new EElPublicKeyCryptoError(err, "Invalid public key");
			SBUtils.setLength(blobRef, len);
			blob = blobRef[0];
			TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
			try
			{
				if (!tag.loadFromBuffer(blob))
					throw new EElPublicKeyCryptoError("Invalid public key");
				// Expects SEQUENCE { SEQUENCE { OID equal to SB_OID_DSA, SEQUENCE { INTEGER,
				// INTEGER, INTEGER } }, BIT STRING }; any other shape raises "Invalid public key".
				if (tag.getCount() == 1
					&& tag.getField(0).checkType((byte) 0x30, true)
					&& ((TElASN1ConstrainedTag) tag.getField(0)).getCount() == 2
					&& ((TElASN1ConstrainedTag) tag.getField(0)).getField(0).checkType((byte) 0x30, true)
					&& ((TElASN1ConstrainedTag) tag.getField(0)).getField(1).checkType((byte) 0x03, false)
					&& ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) tag.getField(0)).getField(0)).getCount() == 2
					&& ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) tag.getField(0)).getField(0)).getField(0)
						.checkType((byte) 0x06, false)
					&& ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) tag.getField(0)).getField(0)).getField(1)
						.checkType((byte) 0x30, true)
					&& SBUtils
						.compareContent(((TElASN1SimpleTag) ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) tag
							.getField(0)).getField(0)).getField(0)).getContent(), TByteArrayConst
							.assign_2(SBConstants.SB_OID_DSA))
					&& ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) tag.getField(0))
						.getField(0)).getField(1)).getCount() == 3
					&& ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) tag.getField(0))
						.getField(0)).getField(1)).getField(0).checkType((byte) 0x02, false)
					&& ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) tag.getField(0))
						.getField(0)).getField(1)).getField(1).checkType((byte) 0x02, false)
					&& ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) tag.getField(0))
						.getField(0)).getField(1)).getField(2).checkType((byte) 0x02, false))
				{
					// The three INTEGERs inside the parameter SEQUENCE are P, Q and G, in that
					// order.
					p =
						((TElASN1SimpleTag) ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) tag
							.getField(0)).getField(0)).getField(1)).getField(0)).getContent();
					q =
						((TElASN1SimpleTag) ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) tag
							.getField(0)).getField(0)).getField(1)).getField(1)).getContent();
					g =
						((TElASN1SimpleTag) ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) tag
							.getField(0)).getField(0)).getField(1)).getField(2)).getContent();
					y = ((TElASN1SimpleTag) ((TElASN1ConstrainedTag) tag.getField(0)).getField(1)).getContent();
					if ((y != null ? y.length : 0) <= 0)
						throw new EElPublicKeyCryptoError("Invalid public key");
					else
					{
						// skip the unused-bits byte of the BIT STRING
						y = SBUtils.cloneArray(y, 1, (y != null ? y.length : 0) - 1);
						// The remaining BIT STRING bytes hold one more ASN.1 value, and its
						// content becomes Y.
						y =
							SBASN1Tree.asn1ReadSimpleValue(y, new int[1]);
						importPublicKey(p, 0, p != null ? p.length : 0, q, 0, q != null ? q.length : 0, g, 0,
							g != null ? g.length : 0, y, 0, y != null ? y.length : 0);
					}
				}
				else
					throw new EElPublicKeyCryptoError("Invalid public key");
			}
			finally
			{
				SBUtils.releaseArrays(new byte[][] { blob }, new byte[][] { p }, new byte[][] { q },
					new byte[][] { g }, new byte[][] { y });
				SBUtils.releaseArray(new byte[][] { str });
				SBUtils.releaseString(new String[] { hdr });
				SBUtils.freeAndNil(new Object[] { tag });
			}
		}
		else
		{
			// Non-PEM input is copied out of the caller's slice and must parse to exactly one
			// INTEGER tag.
			TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
			try
			{
				byte[][] blobRef = new byte[][] { blob };
				SBUtils.setLength(blobRef, len);
				blob = blobRef[0];
				SBUtils.sbMove(buffer, offset, blob, 0, len);
				if (tag.loadFromBuffer(blob) && tag.getCount() == 1 && tag.getField(0).checkType((byte) 0x02, false))
					FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), ((TElASN1SimpleTag) tag.getField(0))
						.getContent());
				else
					throw new EElPublicKeyCryptoError("Invalid public key");
			}
			finally
			{
				SBUtils.freeAndNil(new Object[] { tag });
				SBUtils.releaseArray(new byte[][] { blob });
			}
		}
	}

	/**
	 * Writes Y as a DER INTEGER to buffer at offset; len is in-out. Size query when len is 0 or
	 * buffer is empty; too small a len raises.
	 */
	public void savePublic(byte[] buffer, int offset, TSBInteger len)
	{
		byte[] blob = new byte[0];
		TElASN1SimpleTag tag = TElASN1SimpleTag.createInstance();
		try
		{
			// Tag 0x02 is the ASN.1 INTEGER tag, so only Y is written, not the domain parameters.
			tag.setTagId((byte) 0x02);
			tag.setContent(FCryptoKey
				.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), null));
			int outLen = 0;
			byte[][] buf = new byte[][] { blob };
			int[] outLenInt = new int[1];
			outLenInt[0] = outLen;
			// First save into an empty holder to learn the encoded length, for example 131 bytes
			// for a 1024-bit Y.
			tag.saveToBuffer(buf, outLenInt);
			blob = buf[0];
			outLen = outLenInt[0];
			if (TSBInteger.equal(len, 0) || (buffer != null ? buffer.length : 0) == 0)
			{
				TSBInteger tmpVal1 = TSBInteger.assign(outLen);
				tmpVal1.fpcDeepCopy(len);
			}
			else if (!TSBInteger.lower_or_equal(TSBInteger.assign(outLen), len))
				throw new EElPublicKeyCryptoError("Output buffer is too small");
			else if (offset == 0)
				tag.saveToBuffer(buffer, len);
			else
			{
				// A non-zero offset goes through a temporary blob, which is then moved into buffer
				// at offset, because the tag writes from the start of its target.
				buf[0] = blob;
				SBUtils.setLength(buf, outLen);
				int[] outLenInt2 = new int[1];
				outLenInt2[0] = outLen;
				tag.saveToBuffer(buf, outLenInt2);
				blob = buf[0];
				outLen = outLenInt2[0];
				if (TSBInteger.lower_or_equal(TSBInteger.assign(outLen), len))
					SBUtils.sbMove(blob, 0, buffer, offset, outLen);
				SBUtils.releaseArray(buf);
				blob = buf[0];
				TSBInteger tmpVal2 = TSBInteger.assign(outLen);
				tmpVal2.fpcDeepCopy(len);
			}
		}
		finally
		{
			SBUtils.freeAndNil(new Object[] { tag });
		}
	}

	/**
	 * Packs the five slices into a private key blob. outLen[0] sets the work buffer size on input
	 * and receives the length the encoder reports; bytes go to outBuf[0] at outOffset only on
	 * success.
	 */
	public final boolean encodePrivateKey(byte[] PBuf, int POffset, int PLength, byte[] QBuf, int QOffset,
			int QLength, byte[] GBuf, int GOffset, int GLength, byte[] YBuf, int YOffset, int YLength, byte[] XBuf,
			int XOffset, int XLength, byte[][] outBuf, int outOffset, int[] outLen)
	{
		byte[] pBuf = new byte[0];
		byte[] qBuf = new byte[0];
		byte[] gBuf = new byte[0];
		byte[] yBuf = new byte[0];
		byte[] xBuf = new byte[0];
		byte[] tmp = new byte[0];
		boolean result;
		pBuf = SBStrUtils.copy(PBuf, POffset, PLength);
		qBuf = SBStrUtils.copy(QBuf, QOffset, QLength);
		gBuf = SBStrUtils.copy(GBuf, GOffset, GLength);
		yBuf = SBStrUtils.copy(YBuf, YOffset, YLength);
		xBuf = SBStrUtils.copy(XBuf, XOffset, XLength);
		byte[][] buf = new byte[][] { tmp };
		SBUtils.setLength(buf, outLen[0]);
		int[] outLenInt = new int[1];
		outLenInt[0] = outLen[0];
		result =
			SBDSA.encodePrivateKey(pBuf, qBuf, gBuf, yBuf, xBuf, buf, outLenInt);
		tmp = buf[0];
		outLen[0] = outLenInt[0];
		// On failure outLen still carries the value the encoder reported, so it can serve as a
		// size query.
		if (!result)
			result = false;
		else
		{
			SBUtils.sbMove(tmp, 0, outBuf[0], outOffset, outLen[0]);
			result = true;
		}
		SBUtils.releaseArrays(new byte[][] { pBuf }, new byte[][] { qBuf }, new byte[][] { gBuf },
			new byte[][] { yBuf }, new byte[][] { xBuf }, true);
		return result;
	}

	/**
	 * Unpacks a private key blob into the five caller buffers. Each length is in-out: it sizes the
	 * work buffer on input and receives the decoded length on output.
	 */
	public final boolean decodePrivateKey(byte[] buffer, int offset, int len, byte[][] PBuf, int POffset,
			int[] PLength, byte[][] QBuf, int QOffset, int[] QLength, byte[][] GBuf, int GOffset, int[] GLength,
			byte[][] YBuf, int YOffset, int[] YLength, byte[][] XBuf, int XOffset, int[] XLength)
	{
		byte[] blob, pBuf, qBuf, gBuf, yBuf, xBuf;
		pBuf = new byte[0];
		qBuf = new byte[0];
		gBuf = new byte[0];
		yBuf = new byte[0];
		xBuf = new byte[0];
		boolean result;
		blob =
			SBStrUtils.copy(buffer, offset, len);
		byte[][] pRef = new byte[][] { pBuf };
		SBUtils.setLength(pRef, PLength[0]);
		byte[][] qRef = new byte[][] { qBuf };
		SBUtils.setLength(qRef, QLength[0]);
		byte[][] gRef = new byte[][] { gBuf };
		SBUtils.setLength(gRef, GLength[0]);
		byte[][] yRef = new byte[][] { yBuf };
		SBUtils.setLength(yRef, YLength[0]);
		byte[][] xRef = new byte[][] { xBuf };
		SBUtils.setLength(xRef, XLength[0]);
		int[] pBufInt = new int[1];
		pBufInt[0] = PLength[0];
		int[] qBufInt = new int[1];
		qBufInt[0] = QLength[0];
		int[] gBufInt = new int[1];
		gBufInt[0] = GLength[0];
		int[] yBufInt = new int[1];
		yBufInt[0] = YLength[0];
		int[] xBufInt = new int[1];
		xBufInt[0] = XLength[0];
		// The decoder fills the five work buffers and updates their lengths; the lengths go back
		// to the caller whether decoding succeeds or not.
		result =
			SBDSA.decodePrivateKey(blob, pRef, pBufInt, qRef, qBufInt, gRef, gBufInt, yRef, yBufInt, xRef,
				xBufInt);
		pBuf = pRef[0];
		PLength[0] = pBufInt[0];
		qBuf = qRef[0];
		QLength[0] = qBufInt[0];
		gBuf = gRef[0];
		GLength[0] = gBufInt[0];
		yBuf = yRef[0];
		YLength[0] = yBufInt[0];
		xBuf = xRef[0];
		XLength[0] = xBufInt[0];
		// Bytes are copied to the caller's arrays only on success, each at its own offset.
		if (!result)
			result = false;
		else
		{
			SBUtils.sbMove(pBuf, 0, PBuf[0], POffset, PLength[0]);
			SBUtils.sbMove(qBuf, 0, QBuf[0], QOffset, QLength[0]);
			SBUtils.sbMove(gBuf, 0, GBuf[0], GOffset, GLength[0]);
			SBUtils.sbMove(yBuf, 0, YBuf[0], YOffset, YLength[0]);
			SBUtils.sbMove(xBuf, 0, XBuf[0], XOffset, XLength[0]);
			result = true;
		}
		SBUtils.releaseArrays(pRef, qRef, gRef, yRef, xRef, true);
		return result;
	}

	/**
	 * Binds create__fpcvirtualclassmethod__ by name on the given class and invokes it, so the
	 * class passed in decides which of those methods builds the instance; the two overloads below
	 * do the same with a provider and with a manager plus provider.
	 */
	public static TElDSAKeyMaterial create(Class<? extends TElDSAKeyMaterial> clazz)
	{
		__fpc_virtualclassmethod_pv_t856 method = new __fpc_virtualclassmethod_pv_t856();
		(new __fpc_virtualclassmethod_pv_t856(clazz, "create__fpcvirtualclassmethod__",
				new Class[] { Class.class }))
				.fpcDeepCopy(method);
		return method.invoke();
	}

	public static TElDSAKeyMaterial create(Class<? extends TElDSAKeyMaterial> clazz, TElCustomCryptoProvider provider)
	{
		__fpc_virtualclassmethod_pv_t836 method = new __fpc_virtualclassmethod_pv_t836();
		(new __fpc_virtualclassmethod_pv_t836(clazz, "create__fpcvirtualclassmethod__",
				new Class[] { Class.class, TElCustomCryptoProvider.class }))
				.fpcDeepCopy(method);
		return method.invoke(provider);
	}

	public static TElDSAKeyMaterial create(Class<? extends TElDSAKeyMaterial> clazz, TElCustomCryptoProviderManager manager,
			TElCustomCryptoProvider provider)
	{
		__fpc_virtualclassmethod_pv_t846 method = new __fpc_virtualclassmethod_pv_t846();
		(new __fpc_virtualclassmethod_pv_t846(clazz, "create__fpcvirtualclassmethod__",
				new Class[] { Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class }))
				.fpcDeepCopy(method);
		return method.invoke(manager, provider);
	}

	/**
	 * The class argument is not used; these three methods just call the matching constructor.
	 */
	public static TElDSAKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElDSAKeyMaterial> self)
	{
		return new TElDSAKeyMaterial();
	}

	public static TElDSAKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElDSAKeyMaterial> self,
			TElCustomCryptoProvider provider)
	{
		return new TElDSAKeyMaterial(provider);
	}

	public static TElDSAKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElDSAKeyMaterial> self,
			TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		return new TElDSAKeyMaterial(manager, provider);
	}

	/**
	 * Callable wrapper bound by name to a no-argument create method; invoke casts the result to
	 * TElDSAKeyMaterial.
	 */
	private static final class __fpc_virtualclassmethod_pv_t856 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t856()
		{
		}

		public __fpc_virtualclassmethod_pv_t856(Object instance, String methodName,
				Class<?>[] parameterTypes)
		{
			super(instance, methodName, parameterTypes);
		}

		public __fpc_virtualclassmethod_pv_t856(TMethod tmethod)
		{
			super(tmethod);
		}

		public final TElDSAKeyMaterial invoke()
		{
			return (TElDSAKeyMaterial) invokeObjectFunc(new Object[] {});
		}
	}

	/**
	 * Same wrapper as above for the create method that takes a provider.
	 */
	private static final class __fpc_virtualclassmethod_pv_t836 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t836()
		{
		}

		public __fpc_virtualclassmethod_pv_t836(Object instance, String methodName,
				Class<?>[] parameterTypes)
		{
			super(instance, methodName, parameterTypes);
		}

		public __fpc_virtualclassmethod_pv_t836(TMethod tmethod)
		{
			super(tmethod);
		}

		public final TElDSAKeyMaterial invoke(TElCustomCryptoProvider provider)
		{
			return (TElDSAKeyMaterial) invokeObjectFunc(new Object[] { provider });
		}
	}

	/**
	 * Same wrapper as above for the create method that takes a manager and a provider.
	 */
	private static final class __fpc_virtualclassmethod_pv_t846 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t846()
		{
		}

		public __fpc_virtualclassmethod_pv_t846(Object instance, String methodName,
				Class<?>[] parameterTypes)
		{
			super(instance, methodName, parameterTypes);
		}

		public __fpc_virtualclassmethod_pv_t846(TMethod tmethod)
		{
			super(tmethod);
		}

		public final TElDSAKeyMaterial invoke(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
		{
			return (TElDSAKeyMaterial) invokeObjectFunc(new Object[] { manager, provider });
		}
	}

	/**
	 * Called by the static initializer when the class loads; it has no body.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}

	/**
	 * Plain getters for the settings that the guarded setters and reset manage.
	 */
	public TSBDSAKeyFormat getKeyFormat()
	{
		return FKeyFormat;
	}

	public boolean getPEMEncode()
	{
		return FPEMEncode;
	}

	public String getPassphrase()
	{
		return FPassphrase;
	}
}
