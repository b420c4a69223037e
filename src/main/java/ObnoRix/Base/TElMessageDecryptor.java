/*
 * Decrypts PKCS#7/CMS messages into a byte buffer or an output stream. One group of overloads
 * handles enveloped and authenticated-enveloped content: they find a certificate in the configured
 * storage that matches a recipient, then recover the content key from it. The other group handles
 * conventionally encrypted content with a key the caller supplies. Every overload loads the
 * message, resets the per-call state (used certificate, originator certificates and CRLs,
 * attribute sets), and hands the encrypted content to decryptContent. decryptContent picks the
 * cipher and parses its parameters from the algorithm, then streams the ciphertext through it in
 * chunks.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Results are integer codes, 0 for success. After a call, getUsedCertificate, getCertID,
 * getAlgorithm, getBitsInKey and the originator/attribute getters describe the last message
 * processed.
 */
public class TElMessageDecryptor extends TElMessageProcessor {
	/**
	 * Certificates searched for a recipient match. The reference is set by setCertStorage and is
	 * only dropped in Destroy, never freed. While it is null, the certificate-based overloads end
	 * with 8194.
	 */
	TElCustomCertStorage FCertStorage;
	/**
	 * Handler that extractRecipientIDs fires after the recipient IDs are collected. getOnCertIDs
	 * and setOnCertIDs copy it rather than sharing it.
	 */
	TSBCertIDsEvent FOnCertIDs = new TSBCertIDsEvent();
	/**
	 * Algorithm code that getAlgorithmByOID gave for the content last passed to decryptContent. It
	 * holds 65535 until that first happens, and it selects the cipher mode and how the parameters
	 * are parsed.
	 */
	int FAlgorithm = 65535;
	/**
	 * Key length in bits, taken from the raw key. For example, a 16-byte key gives 128.
	 */
	int FBitsInKey;
	/**
	 * Holds the TElPKCS7FakedIssuer objects made by extractRecipientIDs. This object owns them,
	 * and clearCertIDs frees them.
	 */
	ArrayList FCertIDs = new ArrayList();
	/**
	 * Index in FCertStorage of the certificate whose key opened the last message. Each decrypt
	 * call resets it to -1, and it stays -1 on failure and for the key-based overloads.
	 */
	int FUsedCertificate;
	/**
	 * Bit 1 is read only by the first buffer overload, which then loads a bare EnvelopedData.
	 */
	short FDecryptionOptions = 0;

	/**
	 * These four collections are emptied at the start of every decrypt call and refilled by
	 * extractOtherInfo, so they always describe the latest message only.
	 */
	TElMemoryCertStorage FOriginatorCertificates = new TElMemoryCertStorage(null);
	TElMemoryCRLStorage FOriginatorCRLs = new TElMemoryCRLStorage();
	TElPKCS7Attributes FAuthAttributes = new TElPKCS7Attributes();
	TElPKCS7Attributes FUnprotectedAttributes = new TElPKCS7Attributes();

	static {
		fpc_init_typed_consts_helper();
	}

	public TElMessageDecryptor(TObject owner) {
		FErrorInfo = "";
	}

	public TElMessageDecryptor() {
		FErrorInfo = "";
	}

	/**
	 * clearCertIDs must run before the list itself is freed, because it frees each issuer it
	 * holds. The cert storage is only set to null because this object never created it.
	 */
	public void Destroy() {
		{
			clearCertIDs();
			Object[] _f = new Object[] {FCertIDs};
			SBUtils.freeAndNil(_f);
			FCertIDs = (ArrayList) _f[0];
			Object[] _f1 = new Object[] {FOriginatorCertificates};
			SBUtils.freeAndNil(_f1);
			FOriginatorCertificates = (TElMemoryCertStorage) _f1[0];
			Object[] _f2 = new Object[] {FOriginatorCRLs};
			SBUtils.freeAndNil(_f2);
			FOriginatorCRLs = (TElMemoryCRLStorage) _f2[0];
			Object[] _f3 = new Object[] {FAuthAttributes};
			SBUtils.freeAndNil(_f3);
			FAuthAttributes = (TElPKCS7Attributes) _f3[0];
			Object[] _f4 = new Object[] {FUnprotectedAttributes};
			SBUtils.freeAndNil(_f4);
			FUnprotectedAttributes = (TElPKCS7Attributes) _f4[0];
			FCertStorage = null;
			super.Destroy();
		}
	}

	/**
	 * Buffer overload for enveloped content (ordinal 2) and authenticated-enveloped content
	 * (ordinal 9). bufferSize is both input and output: it gives the room in outBuffer, and it
	 * returns either the bytes written or the size needed. Returns 0 on success, 8196 when the
	 * buffer is too small, 8194 when no matching certificate exists, 8195 when matches existed but
	 * none yielded a key, 8197 when content decryption fails, 8193 for other content types, and
	 * 8231 or 8198 for load failures.
	 */
	public final int decrypt(byte[] inBuffer, byte[] outBuffer, TSBInteger bufferSize)
	   {
		int result;
		TElPKCS7Message msg;
		TElSymmetricKeyMaterial sk;
		int i;
		TElX509Certificate cert;
		TElPKCS7Recipient recipient;
		int ri;
		TElPKCS7EncryptedContent encContent;
		byte[] authAttrs;
		byte[] mac;
		boolean keyDecrypted;
		boolean skImported;
		boolean decrypted;
		byte[] key;
		{
			key = new byte[0];
			SBUtils.checkLicenseKey(4);
			if (1L - (SBUtils.getTimeLen() & 0xffffffffL) != 0L) {
				SBMessages.tickCounter();
			}
			SBRandom.sbRndSeed(SBUtils.emptyArray());
			sk = null;
			recipient = null;
			ri = 0;
			keyDecrypted = false;
			skImported = false;
			msg = new TElPKCS7Message();
			try {
				// The per-call state is reset before parsing, so a failed call cannot leave the
				// previous message's certificates, CRLs or attributes visible.
				FUsedCertificate = -1;
				FErrorInfo = "";
				FOriginatorCertificates.clear();
				FOriginatorCRLs.clear();
				FAuthAttributes.setCount(0);
				FUnprotectedAttributes.setCount(0);
				// input is a bare EnvelopedData without the outer ContentInfo
				if ((getDecryptionOptions() & 1) == 1) {
					msg.setNoOuterContentInfo(true);
					msg.setContentType(TSBPKCS7ContentType.ctEnvelopedData);
				}

				// A load result of 0 continues. 7715 is reported as 8231, and any other value as
				// 8198.
				i = msg.loadFromBuffer(inBuffer);

				if (i == 0) {
					if ((msg.getContentType().fpcOrdinal() == 2) || (msg.getContentType().fpcOrdinal() == 9)) {
						authAttrs = SBUtils.emptyArray();
						// Plain enveloped data has no MAC and no authenticated attributes. For
						// authenticated-enveloped data, the MAC is taken, and the encoded
						// authenticated attributes are taken only when there is at least one.
						if (msg.getContentType().fpcOrdinal() != 9) {
							encContent = msg.getEnvelopedData().getEncryptedContent();
							mac = SBUtils.emptyArray();
						}
						else {
							encContent = msg.getAuthEnvelopedData().getAuthEncryptedContent();
							mac = msg.getAuthEnvelopedData().getMac();
							if (msg.getAuthEnvelopedData().getAuthenticatedAttributes().getCount() > 0) {
								authAttrs = msg.getAuthEnvelopedData().getAuthenticatedAttributesPlain();
							}
						}
						byte[] fpc_tmp_arr_2;
						// The output room must be at least the whole input length. For example, a
						// 1000-byte message with bufferSize 500 sets bufferSize to 1000 and
						// returns 8196 without writing to outBuffer, so the caller can retry with
						// that size.
						if (TSBInteger.lower(bufferSize, (fpc_tmp_arr_2 = inBuffer) != null ? fpc_tmp_arr_2.length : 0)) {
							byte[] fpc_tmp_arr;
							TSBInteger.assign((fpc_tmp_arr = inBuffer) != null ? fpc_tmp_arr.length : 0).fpcDeepCopy(bufferSize);
							return 8196;
						}
						// Recipient IDs and originator data are extracted before the storage
						// check, so the handler and the getters see them even when the call ends
						// with 8194.
						extractRecipientIDs(msg);
						extractOtherInfo(msg);
						if (FCertStorage != null) {
							// try each matching certificate until a content key is obtained
							while (true) {
								// ri is a certificate index. findRecipientCertificate starts its
								// search there and writes back the index of the certificate it
								// found.
								TElPKCS7Recipient[] recipient_ = new TElPKCS7Recipient[] {recipient};
								int[] ri_ = new int[] {ri};
								cert = findRecipientCertificate(msg, recipient_, ri_);
								recipient = recipient_[0];
								ri = ri_[0];
								// No further matching certificate gives 8194. This also happens
								// after earlier matches failed to give a key, as long as
								// certificates remained to search.
								if (cert == null) {
									result = 8194;
									return result;
								}
								byte[] fpc_tmp_arr_0;
								// The check is repeated against the encrypted content length. The
								// first check only compared against the whole input length.
								if (TSBInteger.lower(bufferSize, (fpc_tmp_arr_0 = encContent.getEncryptedContent()) != null ? fpc_tmp_arr_0.length : 0)) {
									byte[] fpc_tmp_arr_1;
									TSBInteger.assign((fpc_tmp_arr_1 = encContent.getEncryptedContent()) != null ? fpc_tmp_arr_1.length : 0).fpcDeepCopy(bufferSize);
									return 8196;
								}
								byte[][] key_ = new byte[][] {key};
								// A raw content key from decryptKey is tried first. If that fails,
								// importEncryptedSymmetricKey may instead produce key material in
								// sk, which decryptContent then uses in place of key.
								keyDecrypted = decryptKey(cert, recipient, key_);
								key = key_[0];
								if (!keyDecrypted) {
									TElSymmetricKeyMaterial[] sk_ = new TElSymmetricKeyMaterial[] {sk};
									skImported = importEncryptedSymmetricKey(cert, recipient, encContent, sk_);
									sk = sk_[0];
									if (!skImported) {
										// Both attempts failed, so the search resumes after this
										// certificate. For example, with three certificates where
										// certificate 0 matches but fails, the next search begins
										// at certificate 1.
										ri += 1;
									}
									else {
										keyDecrypted = true;
									}
								}
								else {
									keyDecrypted = true;
								}
								// The loop ends once a key is obtained or the index has run past
								// the storage. In the second case keyDecrypted is false.
								if (keyDecrypted || FCertStorage.getCount() <= ri) break;
							}

							// 8195 is reached only when the last certificate in the storage
							// matched but gave no key.
							if (!keyDecrypted) {
								result = 8195;
								return result;
							}

							// A null stream selects buffer mode in decryptContent. The imported
							// key material belongs to this method and is freed right after use,
							// whatever the outcome.
							decrypted = decryptContent(encContent, authAttrs, key, sk, mac, outBuffer, bufferSize, null);
							if (sk != null) {
								Object[] _f = new Object[] {sk};
								SBUtils.freeAndNil(_f);
								sk = (TElSymmetricKeyMaterial) _f[0];
							}

							if (!decrypted) {
								result = 8197;
								return result;
							}

							FUsedCertificate = ri;
							result = 0;
							return result;
						}

						// The storage is null. The recipient IDs and originator info have still
						// been extracted.
						result = 8194;
					}
					else
					result = 8193;
				}
				else if (i == 7715) {
					result = 8231;
				}
				else
				result = 8198;

			}
			finally
			{
				// Because this is in finally, the message is freed on every return path, including
				// the early returns inside the try.
				Object[] _f5 = new Object[] {msg};
				SBUtils.freeAndNil(_f5);
				msg = (TElPKCS7Message) _f5[0];
			}


		}
		return result;
	}
	/**
	 * Offset-based wrapper. It copies inSize bytes from inOffset into a fresh array and decrypts
	 * into a temporary buffer of bufferSize bytes. The result is copied to outBuffer at outOffset
	 * only on success. On 8196, outBuffer is untouched and bufferSize holds the size needed.
	 */
	public final int decrypt(byte[] inBuffer, int inOffset, int inSize, byte[] outBuffer, int outOffset, TSBInteger bufferSize)
	   {
		int result;
		byte[] inputBuffer;
		byte[] outputBuffer;
		{
			outputBuffer = new byte[0];
			inputBuffer = SBUtils.cloneArray(inBuffer, inOffset, inSize);
			try {
				byte[][] outputBuffer_ = new byte[][] {outputBuffer};
				SBUtils.setLength(outputBuffer_, TSBInteger.assign(bufferSize));
				outputBuffer = outputBuffer_[0];
				result = decrypt(inputBuffer, outputBuffer, bufferSize);
				if (result == 0) {
					SBUtils.sbMove(outputBuffer, 0, outBuffer, outOffset, TSBInteger.assign(bufferSize));
				}

			}
			finally
			{
				byte[][] inputBuffer_ = new byte[][] {inputBuffer};
				byte[][] outputBuffer_ = new byte[][] {outputBuffer};
				// Both temporary arrays are released even when decrypt throws.
				SBUtils.releaseArrays(inputBuffer_, outputBuffer_);
				inputBuffer = inputBuffer_[0];
				outputBuffer = outputBuffer_[0];
			}


		}
		return result;
	}
	/**
	 * Stream overload. Unlike the buffer version, it has no output-size check, does not read the
	 * decryption options, and does not map load result 7715. inputSize is narrowed to int for
	 * loadFromStream.
	 */
	public final int decrypt(TElStream inputStream, TElStream outputStream, long inputSize)
	   {
		int result;
		TElPKCS7Message pkcs7;
		TElSymmetricKeyMaterial sk;
		int i;
		TElX509Certificate cert;
		TElPKCS7Recipient recipient;
		int ri;
		TElPKCS7EncryptedContent encContent;
		byte[] authAttrs;
		byte[] mac;
		boolean keyDecrypted;
		boolean skImported;
		boolean decrypted;
		byte[] outBuffer;
		byte[] key;
		TSBInteger size;
		{
			size = new TSBInteger();
			key = new byte[0];
			outBuffer = new byte[0];
			SBUtils.checkLicenseKey(4);
			if (1L - (SBUtils.getTimeLen() & 0xffffffffL) != 0L) {
				SBMessages.tickCounter();
			}
			SBRandom.sbRndSeed(SBUtils.emptyArray());
			sk = null;
			recipient = null;
			ri = 0;
			keyDecrypted = false;
			skImported = false;
			pkcs7 = new TElPKCS7Message();
			try {
				FUsedCertificate = -1;
				FErrorInfo = "";
				FOriginatorCertificates.clear();
				FOriginatorCRLs.clear();
				FAuthAttributes.setCount(0);
				FUnprotectedAttributes.setCount(0);
				i = pkcs7.loadFromStream(inputStream, (int)inputSize);

				if (i == 0) {
					if ((pkcs7.getContentType().fpcOrdinal() == 2) || (pkcs7.getContentType().fpcOrdinal() == 9)) {
						authAttrs = SBUtils.emptyArray();
						if (pkcs7.getContentType().fpcOrdinal() != 9) {
							encContent = pkcs7.getEnvelopedData().getEncryptedContent();
							mac = SBUtils.emptyArray();
						}
						else {
							encContent = pkcs7.getAuthEnvelopedData().getAuthEncryptedContent();
							mac = pkcs7.getAuthEnvelopedData().getMac();
							authAttrs = pkcs7.getAuthEnvelopedData().getAuthenticatedAttributes().getCount() > 0 ? pkcs7.getAuthEnvelopedData().getAuthenticatedAttributesPlain() : authAttrs;
						}
						// Run before the storage check for the same reason as in the buffer
						// overload.
						extractRecipientIDs(pkcs7);
						extractOtherInfo(pkcs7);
						if (FCertStorage != null) {
							// try each matching certificate until a content key is obtained
							while (true) {
								TElPKCS7Recipient[] recipient_ = new TElPKCS7Recipient[] {recipient};
								int[] ri_ = new int[] {ri};
								cert = findRecipientCertificate(pkcs7, recipient_, ri_);
								recipient = recipient_[0];
								ri = ri_[0];
								if (cert == null) {
									result = 8194;
									return result;
								}
								byte[][] key_ = new byte[][] {key};
								keyDecrypted = decryptKey(cert, recipient, key_);
								key = key_[0];
								if (!keyDecrypted) {
									TElSymmetricKeyMaterial[] sk_ = new TElSymmetricKeyMaterial[] {sk};
									skImported = importEncryptedSymmetricKey(cert, recipient, encContent, sk_);
									sk = sk_[0];
									if (!skImported) {
										ri += 1;
									}
									else {
										keyDecrypted = true;
									}
								}
								else {
									keyDecrypted = true;
								}
								if (keyDecrypted || FCertStorage.getCount() <= ri) break;
							}

							if (!keyDecrypted) {
								result = 8195;
								return result;
							}

							// outBuffer and size are empty placeholders here. Because outputStream
							// is non-null, decryptContent skips its size check and writes
							// plaintext straight to the stream.
							decrypted = decryptContent(encContent, authAttrs, key, sk, mac, outBuffer, size, outputStream);
							if (sk != null) {
								Object[] _f = new Object[] {sk};
								SBUtils.freeAndNil(_f);
								sk = (TElSymmetricKeyMaterial) _f[0];
							}

							if (!decrypted) {
								result = 8197;
								return result;
							}

							// On success, the result falls through to the shared return after
							// pkcs7 is freed in finally.
							FUsedCertificate = ri;
							result = 0;
						}
						else
						result = 8194;
					}
					else
					result = 8193;
				}
				else
				result = 8198;

			}
			finally
			{
				Object[] _f7 = new Object[] {pkcs7};
				SBUtils.freeAndNil(_f7);
				pkcs7 = (TElPKCS7Message) _f7[0];
			}


		}
		return result;
	}
	/**
	 * Buffer overload for conventionally encrypted content (ordinal 5), using a caller-supplied
	 * key and no certificates. The return codes follow the certificate-based overload, apart from
	 * the certificate-related ones.
	 */
	public final int decrypt(byte[] inBuffer, byte[] outBuffer, TSBInteger bufferSize, byte[] decryptionKey)
	   {
		int result;
		TElPKCS7Message msg;
		int i;
		byte[] key;
		{
			key = new byte[0];
			SBUtils.checkLicenseKey(7);
			if (1L - (SBUtils.getTimeLen() & 0xffffffffL) != 0L) {
				SBMessages.tickCounter();
			}
			// The key length is read before parsing. A null key gives 0 and so an empty key.
			int keySize = (decryptionKey != null ? decryptionKey.length : 0);
			SBRandom.sbRndSeed(SBUtils.emptyArray());
			msg = new TElPKCS7Message();
			try {
				FUsedCertificate = -1;
				FErrorInfo = "";
				FOriginatorCertificates.clear();
				FOriginatorCRLs.clear();
				FAuthAttributes.setCount(0);
				FUnprotectedAttributes.setCount(0);
				i = msg.loadFromBuffer(inBuffer);

				if (i == 0) {
					if (msg.getContentType().fpcOrdinal() == 5) {
						byte[] fpc_tmp_arr_0;
						if (TSBInteger.lower(bufferSize, (fpc_tmp_arr_0 = inBuffer) != null ? fpc_tmp_arr_0.length : 0)) {
							byte[] fpc_tmp_arr;
							TSBInteger.assign((fpc_tmp_arr = inBuffer) != null ? fpc_tmp_arr.length : 0).fpcDeepCopy(bufferSize);
							return 8196;
						}
						// Conventionally encrypted messages have no recipients, so stale IDs from
						// an earlier call are dropped.
						clearCertIDs();
						// EncryptedData versions above 2 are rejected with 8198, the same code
						// used for load failures.
						if (msg.getEncryptedData().getVersion() > 2) {
							result = 8198;
							return result;
						}

						// The inner content must be typed as PKCS#7 data. Otherwise the result is
						// 8193.
						if (!SBUtils.compareContent(msg.getEncryptedData().getEncryptedContent().getContentType(), TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_DATA))) {
							result = 8193;
							return result;
						}

						byte[] fpc_tmp_arr_1;
						byte[][] key_ = new byte[][] {key};
						// The supplied key is copied into a new array of the same length, so
						// decryption never works on the caller's array.
						SBUtils.setLength(key_, keySize);
						key = key_[0];
						SBUtils.sbMove(decryptionKey, 0, key, 0, (fpc_tmp_arr_1 = key) != null ? fpc_tmp_arr_1.length : 0);
						// No key material, no authenticated attributes, no MAC and no stream are
						// passed, so decryptContent runs its non-AEAD path in buffer mode. This
						// holds unless the algorithm is AEAD, in which case the MAC check rejects
						// the empty MAC.
						if (!decryptContent(msg.getEncryptedData().getEncryptedContent(), SBUtils.emptyArray(), key, null, SBUtils.emptyArray(), outBuffer, bufferSize, null)) {
							result = 8197;
							return result;
						}

						// FUsedCertificate stays -1 because no certificate was involved.
						result = 0;
					}
					else
					result = 8193;
				}
				else if (i == 7715) {
					result = 8231;
				}
				else
				result = 8198;

			}
			finally
			{
				Object[] _f = new Object[] {msg};
				SBUtils.freeAndNil(_f);
				msg = (TElPKCS7Message) _f[0];
			}


		}
		return result;
	}
	/**
	 * Offset-based wrapper for the key-based overload. It uses the same copy-in,
	 * copy-out-on-success pattern as the certificate-based wrapper.
	 */
	public final int decrypt(byte[] inBuffer, int inOffset, int inSize, byte[] outBuffer, int outOffset, TSBInteger bufferSize, byte[] decryptionKey)
	   {
		int result;
		byte[] inputBuffer;
		byte[] outputBuffer;
		{
			outputBuffer = new byte[0];
			inputBuffer = SBUtils.cloneArray(inBuffer, inOffset, inSize);
			try {
				byte[][] outputBuffer_ = new byte[][] {outputBuffer};
				SBUtils.setLength(outputBuffer_, TSBInteger.assign(bufferSize));
				outputBuffer = outputBuffer_[0];
				result = decrypt(inputBuffer, outputBuffer, bufferSize, decryptionKey);
				if (result == 0) {
					SBUtils.sbMove(outputBuffer, 0, outBuffer, outOffset, TSBInteger.assign(bufferSize));
				}

			}
			finally
			{
				byte[][] inputBuffer_ = new byte[][] {inputBuffer};
				byte[][] outputBuffer_ = new byte[][] {outputBuffer};
				SBUtils.releaseArrays(inputBuffer_, outputBuffer_);
				inputBuffer = inputBuffer_[0];
				outputBuffer = outputBuffer_[0];
			}


		}
		return result;
	}
	/**
	 * Stream version of the key-based overload. Note that the key comes before inputSize in its
	 * parameter list. There is no output-size check and no 7715 mapping.
	 */
	public final int decrypt(TElStream inputStream, TElStream outputStream, byte[] decryptionKey, long inputSize)
	   {
		int result;
		TElPKCS7Message pkcs7;
		int i;
		byte[] outBuffer;
		byte[] key;
		TSBInteger size;
		{
			size = new TSBInteger();
			key = new byte[0];
			outBuffer = new byte[0];
			SBUtils.checkLicenseKey(3);
			if (1L - (SBUtils.getTimeLen() & 0xffffffffL) != 0L) {
				SBMessages.tickCounter();
			}
			int keySize = (decryptionKey != null ? decryptionKey.length : 0);
			SBRandom.sbRndSeed(SBUtils.emptyArray());
			pkcs7 = new TElPKCS7Message();
			try {
				FUsedCertificate = -1;
				FErrorInfo = "";
				FOriginatorCertificates.clear();
				FOriginatorCRLs.clear();
				FAuthAttributes.setCount(0);
				FUnprotectedAttributes.setCount(0);
				i = pkcs7.loadFromStream(inputStream, (int)inputSize);

				if (i == 0) {
					if (pkcs7.getContentType().fpcOrdinal() == 5) {
						clearCertIDs();
						if (pkcs7.getEncryptedData().getVersion() > 2) {
							result = 8198;
							return result;
						}

						if (!SBUtils.compareContent(pkcs7.getEncryptedData().getEncryptedContent().getContentType(), TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_DATA))) {
							result = 8193;
							return result;
						}

						byte[][] key_ = new byte[][] {key};
						SBUtils.setLength(key_, keySize);
						key = key_[0];
						SBUtils.sbMove(decryptionKey, 0, key, 0, (key != null ? key.length : 0));
						if (!decryptContent(pkcs7.getEncryptedData().getEncryptedContent(), SBUtils.emptyArray(), key, null, SBUtils.emptyArray(), outBuffer, size, outputStream)) {
							result = 8197;
							return result;
						}

						result = 0;
					}
					else
					result = 8193;
				}
				else
				result = 8198;

			}
			finally
			{
				Object[] _f = new Object[] {pkcs7};
				SBUtils.freeAndNil(_f);
				pkcs7 = (TElPKCS7Message) _f[0];
			}


		}
		return result;
	}


	/**
	 * Searches recipients in message order. For each recipient, it scans certificates from
	 * recipientIndex[0] to the end of FCertStorage. On the first certificate that has a private
	 * key and matches the recipient's issuer, it returns that certificate and writes back the
	 * recipient and the certificate index. For example, with recipientIndex 2 and five
	 * certificates, it checks certificates 2 to 4 for recipient 0, then 2 to 4 for recipient 1,
	 * and so on.
	 */
	protected final TElX509Certificate findRecipientCertificate(TElPKCS7Message pkcs7, TElPKCS7Recipient[] recipient, int[] recipientIndex)
	   {
		TElX509Certificate result;
		int ci;
		int _compVar0;
		int _compVar1;
		int ri;
		int _compVar2;
		int _compVar3;
		{
			if (pkcs7.getContentType().fpcOrdinal() == 2) {
				_compVar0 = pkcs7.getEnvelopedData().getRecipientCount() - 1;
				if (_compVar0 >= 0) {
					ri = -1;
					do {
						ri += 1;
						// If recipientIndex[0] is already past the last certificate, the inner
						// scan is skipped for every recipient and the method returns null.
						_compVar2 = FCertStorage.getCount() - 1;
						_compVar3 = recipientIndex[0];
						if (_compVar2 >= _compVar3) {
							ci = _compVar3 - 1;
							do {
								ci += 1;
								// Certificates without a private key are never returned, even if
								// they match an issuer.
								if (FCertStorage.getCertificate(ci).getPrivateKeyExists()) {
									if (SBMessages.certCorrespondsToIssuer(FCertStorage.getCertificate(ci), pkcs7.getEnvelopedData().getRecipient(ri).getIssuer())) {
										result = FCertStorage.getCertificate(ci);
										recipient[0] = pkcs7.getEnvelopedData().getRecipient(ri);
										recipientIndex[0] = ci;
										return result;
									}

								}
							} while (_compVar2 > ci);
						}

					} while (_compVar0 > ri);
				}

			}

			if (pkcs7.getContentType().fpcOrdinal() == 9) {
				_compVar1 = pkcs7.getAuthEnvelopedData().getRecipientCount() - 1;
				if (_compVar1 >= 0) {
					ri = -1;
					do {
						ri += 1;
						_compVar2 = FCertStorage.getCount() - 1;
						_compVar3 = recipientIndex[0];
						if (_compVar2 >= _compVar3) {
							ci = _compVar3 - 1;
							do {
								ci += 1;
								if (FCertStorage.getCertificate(ci).getPrivateKeyExists()) {
									if (SBMessages.certCorrespondsToIssuer(FCertStorage.getCertificate(ci), pkcs7.getAuthEnvelopedData().getRecipient(ri).getIssuer())) {
										result = FCertStorage.getCertificate(ci);
										recipient[0] = pkcs7.getAuthEnvelopedData().getRecipient(ri);
										recipientIndex[0] = ci;
										return result;
									}

								}
							} while (_compVar2 > ci);
						}

					} while (_compVar1 > ri);
				}

			}

			// Also reached for any content type other than ordinals 2 and 9.
			result = null;
		}
		return result;
	}
	/**
	 * Rebuilds FCertIDs with one entry per recipient of enveloped or authenticated-enveloped
	 * content. Each entry holds that recipient's issuer serial number and name entries, then the
	 * handler is notified.
	 */
	protected final void extractRecipientIDs(TElPKCS7Message pkcs7)
	   {
		TElPKCS7FakedIssuer issuer;
		int ri;
		int ai;
		int _compVar0;
		int k;
		{
			clearCertIDs();
			if (pkcs7.getContentType().fpcOrdinal() == 2) {
				_compVar0 = pkcs7.getEnvelopedData().getRecipientCount() - 1;
				if (_compVar0 >= 0) {
					ri = -1;
					do {
						ri += 1;
						// Each issuer is deep-copied, with OIDs and values cloned, because the
						// parsed message is freed when decrypt returns while getCertID must keep
						// working.
						issuer = new TElPKCS7FakedIssuer();
						issuer.setSerialNumber(pkcs7.getEnvelopedData().getRecipient(ri).getIssuer().getSerialNumber());
						issuer.getIssuer().setCount(pkcs7.getEnvelopedData().getRecipient(ri).getIssuer().getIssuer().getCount());
						k = pkcs7.getEnvelopedData().getRecipient(ri).getIssuer().getIssuer().getCount() - 1;
						if (k >= 0) {
							ai = -1;
							do {
								ai += 1;
								issuer.getIssuer().setOID(ai, SBUtils.cloneArray(pkcs7.getEnvelopedData().getRecipient(ri).getIssuer().getIssuer().getOID(ai)));
								issuer.getIssuer().setValue(ai, SBUtils.cloneArray(pkcs7.getEnvelopedData().getRecipient(ri).getIssuer().getIssuer().getValue(ai)));
								// The tag is narrowed to a single byte.
								issuer.getIssuer().setTag(ai, (byte)(pkcs7.getEnvelopedData().getRecipient(ri).getIssuer().getIssuer().getTag(ai) & 255));
								issuer.getIssuer().setGroup(ai, pkcs7.getEnvelopedData().getRecipient(ri).getIssuer().getIssuer().getGroup(ai));
							} while (k > ai);
						}

						FCertIDs.add_2(issuer);
					} while (_compVar0 > ri);
				}

			}

			if (pkcs7.getContentType().fpcOrdinal() == 9) {
				_compVar0 = pkcs7.getAuthEnvelopedData().getRecipientCount() - 1;
				if (_compVar0 >= 0) {
					ri = -1;
					do {
						ri += 1;
						issuer = new TElPKCS7FakedIssuer();
						issuer.setSerialNumber(pkcs7.getAuthEnvelopedData().getRecipient(ri).getIssuer().getSerialNumber());
						issuer.getIssuer().setCount(pkcs7.getAuthEnvelopedData().getRecipient(ri).getIssuer().getIssuer().getCount());
						k = pkcs7.getAuthEnvelopedData().getRecipient(ri).getIssuer().getIssuer().getCount() - 1;
						if (k >= 0) {
							ai = -1;
							do {
								ai += 1;
								issuer.getIssuer().setOID(ai, SBUtils.cloneArray(pkcs7.getAuthEnvelopedData().getRecipient(ri).getIssuer().getIssuer().getOID(ai)));
								issuer.getIssuer().setValue(ai, SBUtils.cloneArray(pkcs7.getAuthEnvelopedData().getRecipient(ri).getIssuer().getIssuer().getValue(ai)));
								issuer.getIssuer().setTag(ai, (byte)(pkcs7.getAuthEnvelopedData().getRecipient(ri).getIssuer().getIssuer().getTag(ai) & 255));
								issuer.getIssuer().setGroup(ai, pkcs7.getAuthEnvelopedData().getRecipient(ri).getIssuer().getIssuer().getGroup(ai));
							} while (k > ai);
						}

						FCertIDs.add_2(issuer);
					} while (_compVar0 > ri);
				}

			}

			// The handler runs only when one is assigned. It receives the live list owned by this
			// object, before the certificate search in decrypt begins.
			if (FOnCertIDs.method.code != null) {
				FOnCertIDs.invoke(this, FCertIDs);
			}

		}
	}
	/**
	 * Copies originator certificates, CRLs and attribute sets from the parsed message into this
	 * object's own collections. They were cleared at the start of the call, so they end up holding
	 * only this message's data.
	 */
	protected final void extractOtherInfo(TElPKCS7Message pkcs7)
	   {
		int _compVar0;
		int _compVar1;
		{
			if (pkcs7.getContentType().fpcOrdinal() == 2) {
				_compVar0 = pkcs7.getEnvelopedData().getOriginatorCertificates().getCount() - 1;
				if (_compVar0 >= 0) {
					_compVar1 = -1;
					do {
						_compVar1 += 1;
						FOriginatorCertificates.add(pkcs7.getEnvelopedData().getOriginatorCertificates().getCertificate(_compVar1), true);
					} while (_compVar0 > _compVar1);
				}

				_compVar0 = pkcs7.getEnvelopedData().getOriginatorCRLs().getCount() - 1;
				if (_compVar0 >= 0) {
					_compVar1 = -1;
					do {
						_compVar1 += 1;
						FOriginatorCRLs.add(pkcs7.getEnvelopedData().getOriginatorCRLs().getCRL(_compVar1));
					} while (_compVar0 > _compVar1);
				}

				// Enveloped data has only unprotected attributes, so FAuthAttributes stays empty
				// for it.
				pkcs7.getEnvelopedData().getUnprotectedAttributes().copy(FUnprotectedAttributes);
			}

			if (pkcs7.getContentType().fpcOrdinal() == 9) {
				_compVar0 = pkcs7.getAuthEnvelopedData().getOriginatorCertificates().getCount() - 1;
				if (_compVar0 >= 0) {
					_compVar1 = -1;
					do {
						_compVar1 += 1;
						FOriginatorCertificates.add(pkcs7.getAuthEnvelopedData().getOriginatorCertificates().getCertificate(_compVar1), true);
					} while (_compVar0 > _compVar1);
				}

				_compVar0 = pkcs7.getAuthEnvelopedData().getOriginatorCRLs().getCount() - 1;
				if (_compVar0 >= 0) {
					_compVar1 = -1;
					do {
						_compVar1 += 1;
						FOriginatorCRLs.add(pkcs7.getAuthEnvelopedData().getOriginatorCRLs().getCRL(_compVar1));
					} while (_compVar0 > _compVar1);
				}

				// For authenticated-enveloped data, the unauthenticated attributes go into the
				// same collection that holds unprotected attributes. This is why
				// getUnauthenticatedAttributes and getUnprotectedAttributes return the same
				// object.
				pkcs7.getAuthEnvelopedData().getAuthenticatedAttributes().copy(FAuthAttributes);
				pkcs7.getAuthEnvelopedData().getUnauthenticatedAttributes().copy(FUnprotectedAttributes);
			}

		}
	}
	/**
	 * Progress callback given to the cipher. It forwards to FOnProgress when a handler is
	 * assigned.
	 */
	protected final void decryptProgressFunc(TObject sender, long total, long pos, TSBBoolean StopFlag)
	   {
		{
			// The stop flag is cleared first, so decryption continues unless the handler sets it.
			TSBBoolean.assign(false).fpcDeepCopy(StopFlag);
			if (((TSBProgressEvent) FOnProgress).method.code != null) {
				((TSBProgressEvent) FOnProgress).invoke(this, total, pos, StopFlag);
			}

		}
	}
	/**
	 * Reads the IV and parameter-set OID from the content encryption parameters. It returns false
	 * if the parameters do not parse or have any other shape. The output arrays are set only on
	 * success.
	 */
	protected final boolean extractGOSTKeyParameters(TElPKCS7EncryptedContent encContent, byte[][] paramSet, byte[][] iv)
	   {
		TElASN1ConstrainedTag seq;
		TElASN1ConstrainedTag asn1;
		boolean result;
		{
			seq = TElASN1ConstrainedTag.createInstance();
			try {
				if (seq.loadFromBuffer(encContent.getContentEncryptionAlgorithmParams())) {
					if (seq.getCount() != 1) {
						result = false;
						return result;
					}

					if (!seq.getField(0).getIsConstrained()) {
						result = false;
						return result;
					}

					asn1 = (TElASN1ConstrainedTag)(seq.getField(0));
					if (asn1.getCount() != 2) {
						result = false;
						return result;
					}

					// expects SEQUENCE { OCTET STRING iv, OBJECT IDENTIFIER paramSet }
					if (!asn1.getField(0).checkType((byte)4, false)) {
						result = false;
						return result;
					}

					if (!asn1.getField(1).checkType((byte)6, false)) {
						result = false;
						return result;
					}

					// Both values are the raw tag contents, with no further length check on the IV
					// here.
					iv[0] = ((TElASN1SimpleTag)(asn1.getField(0))).getContent();
					paramSet[0] = ((TElASN1SimpleTag)(asn1.getField(1))).getContent();
					result = true;
					return result;
				}

				result = false;
			}
			finally
			{
				Object[] _f = new Object[] {seq};
				SBUtils.freeAndNil(_f);
				seq = (TElASN1ConstrainedTag) _f[0];
			}


		}
		return result;
	}
	/**
	 * Reads an 8-byte IV from the RC2 parameters in one of two accepted forms. It checks that the
	 * given key length fits the form found, and returns false for any other layout.
	 */
	protected final boolean extractRC2KeyParameters(TElPKCS7EncryptedContent encContent, byte[] key, byte[][] iv)
	   {
		TElASN1SimpleTag ecapParam_;
		TElASN1ConstrainedTag seq;
		byte[] content;
		int keyLength;
		TElASN1SimpleTag tag;
		boolean result;
		{
			ecapParam_ = null;
			seq = TElASN1ConstrainedTag.createInstance();
			try {
				// The IV is sized to 8 before parsing, so both copy steps below have a target. It
				// stays 8 zero-initialised bytes if parsing fails.
				SBUtils.setLength(iv, 8);
				if (seq.loadFromBuffer(encContent.getContentEncryptionAlgorithmParams())) {
					if (seq.getCount() < 1) {
						result = false;
						return result;
					}

					// bare OCTET STRING iv, implying a 32-bit key
					if (!seq.getField(0).getIsConstrained()) {
						tag = (TElASN1SimpleTag)(seq.getField(0));
						if ((tag.getTagId() & 255) == 4) {
							content = tag.getContent();
							// Both the IV length and a 4-byte key are required. For example, an
							// 8-byte IV with a 16-byte key is rejected.
							if ((content != null ? content.length : 0) != 8 || (key != null ? key.length : 0) != 4) {
								result = false;
								return result;
							}

							SBUtils.sbMove(tag.getContent(), 0, iv[0], 0, 8);
							result = true;
							return result;
						}

						result = false;
						return result;
					}

					// SEQUENCE { INTEGER version, OCTET STRING iv }
					if ((seq.getField(0).getTagId() & 255) == 48) {
						if ((((TElASN1ConstrainedTag)(seq.getField(0))).getCount() != 2)) {
							result = false;
							return result;
						}

						if (((TElASN1ConstrainedTag)(seq.getField(0))).getField(0).getIsConstrained()) {
							result = false;
							return result;
						}

						if (((TElASN1ConstrainedTag)(seq.getField(0))).getField(1).getIsConstrained()) {
							result = false;
							return result;
						}

						ecapParam_ = (TElASN1SimpleTag)(((TElASN1ConstrainedTag)(seq.getField(0))).getField(0));
						if ((ecapParam_.getTagId() & 255) != 2) {
							result = false;
							return result;
						}

						// The table gives a length in bits, and the shift turns it into bytes. A
						// looked-up value of 128 gives keyLength 16.
						keyLength = getRC2KeyLengthByIdentifier(ecapParam_.getContent()) >> 3;
						ecapParam_ = (TElASN1SimpleTag)(((TElASN1ConstrainedTag)(seq.getField(0))).getField(1));
						if ((ecapParam_.getTagId() & 255) != 4) {
							result = false;
							return result;
						}

					}
					else
					{
						result = false;
						return result;
					}

					content = ecapParam_.getContent();
					// In the SEQUENCE form, the key must be exactly keyLength bytes. A 5-byte key
					// where the identifier maps to 16 is rejected.
					if ((content != null ? content.length : 0) != 8 || (key != null ? key.length : 0) != keyLength) {
						result = false;
						return result;
					}

					SBUtils.sbMove(ecapParam_.getContent(), 0, iv[0], 0, 8);
					result = true;
					return result;
				}

				result = false;
			}
			finally
			{
				Object[] _f9 = new Object[] {seq};
				SBUtils.freeAndNil(_f9);
				seq = (TElASN1ConstrainedTag) _f9[0];
			}


		}
		return result;
	}
	/**
	 * Reads the AEAD nonce and checks the MAC length against the parameters. Algorithm 29953,
	 * which decryptContent drives through TElAEADChaCha20Poly1305SymmetricCrypto, takes a bare
	 * OCTET STRING nonce and needs a 16-byte MAC. Other AEAD algorithms take a nonce plus a tag
	 * length.
	 */
	protected final boolean extractAEADKeyParameters(TElPKCS7EncryptedContent encContent, int algorithm, byte[] mac, byte[][] iv)
	   {
		TElASN1ConstrainedTag seq;
		boolean result;
		{
			seq = TElASN1ConstrainedTag.createInstance();
			try {
				if (seq.loadFromBuffer(encContent.getContentEncryptionAlgorithmParams())) {
					if (algorithm != 29953) {
						if (seq.getCount() != 1) {
							result = false;
							return result;
						}

						if (!seq.getField(0).getIsConstrained()) {
							result = false;
							return result;
						}

						// SEQUENCE { OCTET STRING nonce, INTEGER tagLength }
						TElASN1ConstrainedTag asn1 = (TElASN1ConstrainedTag)(seq.getField(0));
						if (asn1.getCount() != 2) {
							result = false;
							return result;
						}

						if (!asn1.getField(0).checkType((byte)4, false)) {
							result = false;
							return result;
						}

						if (!asn1.getField(1).checkType((byte)2, false)) {
							result = false;
							return result;
						}

						iv[0] = ((TElASN1SimpleTag)(asn1.getField(0))).getContent();
						byte[] tagSize = ((TElASN1SimpleTag)(asn1.getField(1))).getContent();
						// The tag length must be encoded in exactly one content byte.
						if ((tagSize != null ? tagSize.length: 0) != 1) {
							result = false;
							return result;
						}

						int _compVar0 = ((tagSize[0] & 255) & 255);
						int _compVar1 = (mac != null ? mac.length: 0);
						// The encoded tag length must equal the MAC length and lie between 12 and
						// 16. For example, tagLength 16 with a 16-byte MAC passes, and tagLength
						// 16 with a 12-byte MAC fails.
						if (_compVar0 != _compVar1 || (mac != null ? mac.length: 0) < 12 || (mac != null ? mac.length: 0) > 16) {
							result = false;
							return result;
						}

					}
					else {
						if (seq.getCount() != 1) {
							result = false;
							return result;
						}

						if (seq.getField(0).checkType((byte)4, false)) {
							iv[0] = ((TElASN1SimpleTag)(seq.getField(0))).getContent();
						}
						else {
							result = false;
							return result;
						}

						int _compVar2 = (mac != null ? mac.length: 0);
						// The MAC must be exactly 16 bytes, because decryptContent copies 16 tag
						// bytes from it.
						if (_compVar2 != 16) {
							result = false;
							return result;
						}

					}

					result = true;
					return result;
				}

				result = false;
			}
			finally
			{
				Object[] _f10 = new Object[] {seq};
				SBUtils.freeAndNil(_f10);
				seq = (TElASN1ConstrainedTag) _f10[0];
			}


		}
		return result;
	}
	/**
	 * Builds a cipher for the content's algorithm and loads it with either the given key material
	 * or a local key material made from key and the IV parsed from the parameters. It then
	 * decrypts each encrypted part in 32 KB chunks, either to outputStream or into outBuffer at a
	 * running position. It returns false when the buffer is too small, when the cipher or
	 * parameters are unusable, or when AEAD finalisation fails.
	 */
	protected final boolean decryptContent(TElPKCS7EncryptedContent source, byte[] authAttrs, byte[] key, TElSymmetricKeyMaterial keyMaterial, byte[] mac, byte[] outBuffer, TSBInteger outBufferSize, TElStream outputStream)
	   {
		TElSymmetricCryptoFactory factory;
		int i;
		TElSymmetricKeyMaterial km;
		TElSymmetricCrypto crypto;
		int remainingSize;
		int _compVar0;
		int outBufferPos;
		TSBSymmetricCryptoMode mode;
		long bufferRead;
		long bufferSize;
		boolean result;
		boolean hasKeyMaterial;
		byte[] outBuffer_;
		byte[] readBuffer;
		byte[][] outBufferRef;
		byte[][] readBufferRef;
		byte[] iv;
		byte[] paramSet;
		byte[] aeadNonce;
		byte[] tag;
		long total;
		{
			readBuffer = new byte[0];
			outBuffer_ = new byte[0];
			iv = new byte[0];
			paramSet = new byte[0];
			aeadNonce = new byte[0];
			tag = new byte[16];
			result = false;
			// Only buffer mode checks the output size. For example, parts of 100, 200 and 50 bytes
			// total 350. With outBufferSize 300, it is set to 350 and false is returned, which
			// decrypt reports as 8197.
			if (outputStream == null) {
				total = 0;
				_compVar0 = source.getEncryptedContentPartCount() - 1;
				if (_compVar0 >= 0) {
					i = -1;
					do {
						i += 1;
						total = total + source.getEncryptedContentPart(i).getSize();
					} while (_compVar0 > i);
				}

				if (TSBInteger.greater(TSBInteger.assign((int)(total)), outBufferSize)) {
					TSBInteger.assign((int)(total)).fpcDeepCopy(outBufferSize);
					return false;
				}

			}

			FAlgorithm = SBConstants.getAlgorithmByOID(source.getContentEncryptionAlgorithm(), false);
			// Taken from the raw key even when key material is supplied. An empty key gives 0.
			FBitsInKey = (key != null ? key.length: 0) << 3;
			try {
				hasKeyMaterial = keyMaterial != null;
				factory = new TElSymmetricCryptoFactory();
				try {
					factory.setCryptoProviderManager(FCryptoProviderManager);
					// Algorithm 28707 uses CFB8, 28673 uses the default mode, and every other
					// non-AEAD algorithm uses CBC. AEAD algorithms get their crypto from
					// getAEADCrypto instead.
					if (!SBConstants.isAEADAlgorithm(FAlgorithm)) {
						if (FAlgorithm != 28707) {
							if (FAlgorithm == 28673) {
								mode = TSBSymmetricCryptoMode.cmDefault;
							}
							else {
								mode = TSBSymmetricCryptoMode.cmCBC;
							}

						}
						else {
							mode = TSBSymmetricCryptoMode.cmCFB8;
						}

						crypto = factory.createInstance(source.getContentEncryptionAlgorithm(), mode);
					}
					else {
						crypto = SBMessages.getAEADCrypto(factory, FAlgorithm);
					}

				}
				finally
				{
					// The factory is needed only to create the cipher, so it is freed at once.
					Object[] _f = new Object[] {factory};
					SBUtils.freeAndNil(_f);
					factory = (TElSymmetricCryptoFactory) _f[0];
				}


				if (crypto == null) {
					result = false;
					return result;
				}

				try {
					// Key material from the caller is used as is and is not freed here. Otherwise
					// a local one is created and freed in the finally below.
					if (keyMaterial != null) {
						km = keyMaterial;
					}
					else {
						km = new TElSymmetricKeyMaterial(null);
					}

					try {
						// The total is recomputed because the earlier sum ran only in buffer mode.
						// It drives progress reports and the AEAD payload size.
						total = 0;
						_compVar0 = source.getEncryptedContentPartCount() - 1;
						if (_compVar0 >= 0) {
							i = -1;
							do {
								i += 1;
								total = total + source.getEncryptedContentPart(i).getSize();
							} while (_compVar0 > i);
						}

						if (!SBConstants.isAEADAlgorithm(FAlgorithm)) {
							// With caller key material, its key and IV are used, and parameter
							// parsing is skipped for non-AEAD algorithms.
							if (!hasKeyMaterial) {
								km.setKey(key);
								if (FAlgorithm != 28707) {
									// Algorithm 28676 parses RC2 parameters, and 28673 uses an
									// empty IV.
									if (FAlgorithm == 28673 || FAlgorithm == 28676) {
										if (FAlgorithm == 28676) {
											byte[][] iv_ = new byte[][] {iv};
											if (!extractRC2KeyParameters(source, key, iv_)) {
												result = false;
												return result;
											}
											iv = iv_[0];

										}
										else {
											byte[][] iv_ = new byte[][] {iv};
											SBUtils.setLength(iv_, 0);
											iv = iv_[0];
										}

									}
									else {
										// the IV is taken from the tail of the algorithm parameters
										if ((source.getContentEncryptionAlgorithmParams() != null ? source.getContentEncryptionAlgorithmParams().length: 0) < crypto.getBlockSize()) {
											result = false;
											return result;
										}

										// For example, with 18 bytes of parameters and a 16-byte
										// block, bytes 2 to 17 become the IV.
										byte[][] iv_ = new byte[][] {iv};
										SBUtils.setLength(iv_, crypto.getBlockSize());
										iv = iv_[0];
										SBUtils.sbMove(source.getContentEncryptionAlgorithmParams(), (source.getContentEncryptionAlgorithmParams() != null ? source.getContentEncryptionAlgorithmParams().length: 0) - crypto.getBlockSize(), iv, 0, crypto.getBlockSize());


									}

								}
								else {
									// This branch casts the cipher to the GOST class, so 28707
									// must be created as that class. It sets the parsed parameter
									// set and turns key meshing on.
									byte[][] paramSet_ = new byte[][] {paramSet};
									byte[][] iv_ = new byte[][] {iv};
									if (!extractGOSTKeyParameters(source, paramSet_, iv_)) {
										result = false;
										return result;
									}
									paramSet = paramSet_[0];
									iv = iv_[0];

									((TElGOST28147SymmetricCrypto)crypto).setParamSet(paramSet);
									((TElGOST28147SymmetricCrypto)crypto).setUseKeyMeshing(true);
								}

								km.setIV(iv);
							}

							// Non-AEAD output carries PKCS#5 padding, which the cipher strips at
							// finalisation.
							crypto.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
						}
						else {
							if (!hasKeyMaterial)
							km.setKey(key);
							// For AEAD algorithms, the nonce is parsed and the MAC checked even
							// when key material was supplied.
							byte[][] aeadNonce_ = new byte[][] {aeadNonce};
							if (!extractAEADKeyParameters(source, FAlgorithm, mac, aeadNonce_)) {
								result = false;
								return result;
							}
							aeadNonce = aeadNonce_[0];

							crypto.setPadding(TSBSymmetricCipherPadding.cpNone);
							crypto.setNonce(aeadNonce);
							// Other AEAD algorithms take the tag size from the MAC, which was
							// already checked to be 12 to 16 bytes.
							if (FAlgorithm != 29953)
							crypto.setTagSize((mac != null ? mac.length: 0));
							else
							crypto.setTagSize(16);
							// In the cipher mode with ordinal 6, the associated-data and payload
							// sizes are given before initialisation.
							if (crypto.getMode().fpcOrdinal() == 6) {
								crypto.setAssociatedDataSize((authAttrs != null ? authAttrs.length: 0));
								crypto.setPayloadSize((int)(total));
							}

						}

						crypto.setKeyMaterial(km);
						// Progress from the cipher goes to decryptProgressFunc and then on to
						// FOnProgress.
						crypto.setOnProgress(new TSBProgressEvent(this, "decryptProgressFunc", new Class[] {TObject.class, long.class, long.class, TSBBoolean.class}));
						crypto.initializeDecryption();
						outBufferPos = 0;
						readBufferRef = new byte[][] {readBuffer};
						// Ciphertext is read and decrypted in chunks of this size, so memory use
						// does not grow with message size.
						SBUtils.setLength(readBufferRef, 32768);
						readBuffer = readBufferRef[0];
						outBufferRef = new byte[][] {outBuffer_};
						SBUtils.setLength(outBufferRef, 32768);
						outBuffer_ = outBufferRef[0];
						if (SBConstants.isAEADAlgorithm(FAlgorithm)) {
							if (FAlgorithm == 29953) {
								((TElAEADChaCha20Poly1305SymmetricCrypto)crypto).setPoly1305Mode(TSBPoly1305Mode.pmDefault);
								((TElAEADChaCha20Poly1305SymmetricCrypto)crypto).setAAD(authAttrs);
								_compVar0 = crypto.getTagSize() - 1;
								if (_compVar0 >= 0) {
									i = -1;
									do {
										i += 1;
										// Copies getTagSize bytes, which is 16 here, from the MAC
										// into the tag. extractAEADKeyParameters guaranteed the
										// MAC has exactly that length.
										tag[i] = (byte)(mac[i] & 255 & 255);
									} while (_compVar0 > i);
								}

								((TElAEADChaCha20Poly1305SymmetricCrypto)crypto).setTag(tag);
							}
							else {
								// authenticated attributes are fed as associated data
								remainingSize = (authAttrs != null ? authAttrs.length: 0);
								if (remainingSize > 0) {
									outBufferRef = new byte[][] {outBuffer_};
									crypto.decryptUpdate(authAttrs, 0, (authAttrs != null ? authAttrs.length: 0), outBufferRef, 0, (outBuffer_ != null ? outBuffer_.length: 0));
									outBuffer_ = outBufferRef[0];
								}

								// Any output from the associated-data update is discarded. After
								// this call, further updates carry ciphertext.
								crypto.setAssociatedData(false);
							}

						}

						_compVar0 = source.getEncryptedContentPartCount() - 1;
						if (_compVar0 >= 0) {
							i = -1;
							do {
								i += 1;
								bufferSize = 0;
								// Each part is read at offset bufferSize until its declared size
								// is consumed.
								while (bufferSize < source.getEncryptedContentPart(i).getSize()) {
									bufferRead = TSBInteger.assign_2(source.getEncryptedContentPart(i).read(readBuffer, 0, (readBuffer != null ? readBuffer.length: 0), bufferSize));
									bufferSize = bufferSize + bufferRead;
									outBufferRef = new byte[][] {outBuffer_};
									// decryptUpdate returns how many plaintext bytes it produced.
									// That many are written to the stream or copied into outBuffer
									// at outBufferPos.
									remainingSize = crypto.decryptUpdate(readBuffer, 0, (int)(bufferRead), outBufferRef, 0, (outBuffer_ != null ? outBuffer_.length: 0));
									outBuffer_ = outBufferRef[0];
									if (outputStream != null) {
										outputStream.write(outBuffer_, 0, remainingSize);
									}
									else {
										SBUtils.sbMove(outBuffer_, 0, outBuffer, outBufferPos, remainingSize);
									}

									outBufferPos += remainingSize;
									// A false from doProgress aborts decryption by raising the
									// cancellation error.
									if (!doProgress(total, outBufferPos)) raiseCancelledByUserError();
								}

							} while (_compVar0 > i);
						}

						if (SBConstants.isAEADAlgorithm(FAlgorithm) && FAlgorithm != 29953) {
							// the authentication tag is passed as trailing ciphertext
							remainingSize = (mac != null ? mac.length: 0);
							outBufferRef = new byte[][] {outBuffer_};
							crypto.decryptUpdate(mac, 0, remainingSize, outBufferRef, 0, (outBuffer_ != null ? outBuffer_.length: 0));
							outBuffer_ = outBufferRef[0];
							outBufferRef = new byte[][] {outBuffer_};
							// The chunk buffer is resized to the full payload length before
							// finalisation, because finalisation is given total bytes of room. A
							// negative return means the tag did not verify.
							SBUtils.setLength(outBufferRef, (int)(total));
							outBuffer_ = outBufferRef[0];
							outBufferRef = new byte[][] {outBuffer_};
							remainingSize = crypto.finalizeDecryption(outBufferRef, 0, (int)(total));
							outBuffer_ = outBufferRef[0];
							if (remainingSize < 0) {
								result = false;
								return result;
							}

						}
						else {
							outBufferRef = new byte[][] {outBuffer_};
							// Finalisation returns the last bytes, with padding already removed
							// for padded modes.
							remainingSize = crypto.finalizeDecryption(outBufferRef, 0, (outBuffer_ != null ? outBuffer_.length: 0));
							outBuffer_ = outBufferRef[0];
						}

						if (outputStream != null) {
							outputStream.write(outBuffer_, 0, remainingSize);
						}
						else {
							SBUtils.sbMove(outBuffer_, 0, outBuffer, outBufferPos, remainingSize);
							outBufferPos += remainingSize;
							// bufferSize reports the plaintext bytes written. For example, 320
							// bytes of updates plus a 10-byte tail gives 330.
							TSBInteger.assign(outBufferPos).fpcDeepCopy(outBufferSize);
						}

						result = true;
					}
					finally
					{
						// Only the key material created here is freed. Material passed in by the
						// caller is freed by decrypt.
						if (!hasKeyMaterial) {
							Object[] _f = new Object[] {km};
							SBUtils.freeAndNil(_f);
							km = (TElSymmetricKeyMaterial) _f[0];
						}

						readBufferRef = new byte[][] {readBuffer};
						outBufferRef = new byte[][] {outBuffer_};
						SBUtils.releaseArrays(readBufferRef, outBufferRef);
						readBuffer = readBufferRef[0];
						outBuffer_ = outBufferRef[0];
					}
				}
				finally
				{
					Object[] _f12 = new Object[] {crypto};
					SBUtils.freeAndNil(_f12);
					crypto = (TElSymmetricCrypto) _f12[0];
				}


			}
			catch (Exception fpc_catchvar_0)
			{
				// The exception is rethrown when the handler asks for it. Otherwise it is
				// swallowed and the method returns false, unless decryption had already completed.
				if (SBUtils.defaultExceptionHandler(fpc_catchvar_0)) {
					throw rethrow$(fpc_catchvar_0);
				}
			}

		}
		return result;
	}
	/**
	 * Maps an RC2 parameter-version integer to a key length in bits through
	 * SBMessages.RC2Identifiers2KeyLength. A multi-byte identifier is looked up by its last byte,
	 * a one-byte identifier by that byte, and an empty one by entry 0.
	 */
	protected final int getRC2KeyLengthByIdentifier(byte[] identifier)
	   {
		int result;
		{
			byte fpc_tmp_arr;
			// multi-byte identifiers are looked up by their last byte
			if ((identifier != null ? identifier.length: 0) > 1) {
				result = (SBMessages.RC2Identifiers2KeyLength[identifier[identifier.length - 1] & 255 & 255] & 255 & 255);
				return result;
			}

			if ((identifier != null ? identifier.length: 0) == 1)
			result = (SBMessages.RC2Identifiers2KeyLength[(fpc_tmp_arr = identifier[0]) & 255 & 255] & 255 & 255);
			else
			result = (SBMessages.RC2Identifiers2KeyLength[0] & 255 & 255);
		}
		return result;
	}
	/**
	 * The storage is kept by reference and not owned, so the caller must keep it alive while
	 * decrypting.
	 */
	public final void setCertStorage(TElCustomCertStorage value)
	   {
		{
			FCertStorage = value;
		}
	}
	/**
	 * Returns null for any index outside 0 to count-1 rather than throwing. Entries stay valid
	 * only until the next call that rebuilds the list.
	 */
	public final TElPKCS7Issuer getCertID(int index)
	   {
		TElPKCS7Issuer result;
		{
			if ((index < 0) || (FCertIDs.getCount() <= index)) {
				result = null;
			}
			else {
				result = ((TElPKCS7Issuer)(FCertIDs.getItem(index)));
			}

		}
		return result;
	}

	/**
	 * Frees every issuer before emptying the list, because the list owns them.
	 */
	protected final void clearCertIDs()
	   {
		int i;
		int _compVar0;
		{
			_compVar0 = FCertIDs.getCount() - 1;
			if (_compVar0 >= 0) {
				i = -1;
				do {
					i += 1;
					((TElPKCS7Issuer)(FCertIDs.getItem(i))).Free();
				} while (_compVar0 > i);
			}

			FCertIDs.clear();
		}
	}


	public final int getCertIDCount()
	   {
		int result;
		{
			result = FCertIDs.getCount();
		}
		return result;
	}
	/**
	 * -1 when no certificate was used, for example after a failure or a key-based decrypt.
	 * Otherwise it is an index into the cert storage.
	 */
	public final int getUsedCertificate()
	   {
		int result;
		{
			result = FUsedCertificate;
		}
		return result;
	}
	/**
	 * True only when the message loads and its content type ordinal is 5, which is the type the
	 * key-based overloads accept. Any load failure gives false.
	 */
	public static boolean isConventionallyEncrypted(java.lang.Class<? extends TElMessageDecryptor> classref, byte[] message)
	   {
		boolean result;
		{
			SBUtils.checkLicenseKey();
			TElPKCS7Message pkcs7 = new TElPKCS7Message();
			try {
				if (pkcs7.loadFromBuffer(message) == 0) {
					result = pkcs7.getContentType().fpcOrdinal() == 5;
				}
				else {
					result = false;
				}

			}
			finally
			{
				Object[] _f = new Object[] {pkcs7};
				SBUtils.freeAndNil(_f);
				pkcs7 = (TElPKCS7Message) _f[0];
			}


		}
		return result;
	}
	public static void fpc_init_typed_consts_helper() {
	}
	public int getAlgorithm() {
		return FAlgorithm;
	}
	public TElPKCS7Attributes getAuthenticatedAttributes() {
		return FAuthAttributes;
	}
	public int getBitsInKey() {
		return FBitsInKey;
	}
	public TElCustomCertStorage getCertStorage() {
		return FCertStorage;
	}
	public short getDecryptionOptions() {
		return FDecryptionOptions;
	}
	/**
	 * Returns a copy, so changing the result does not alter the handler stored here.
	 */
	public TSBCertIDsEvent getOnCertIDs() {
		TSBCertIDsEvent event = new TSBCertIDsEvent();
		FOnCertIDs.fpcDeepCopy(event);
		return event;
	}
	public TElMemoryCRLStorage getOriginatorCRLs() {
		return FOriginatorCRLs;
	}
	public TElMemoryCertStorage getOriginatorCertificates() {
		return FOriginatorCertificates;
	}
	public TElPKCS7Attributes getUnauthenticatedAttributes() {
		return FUnprotectedAttributes;
	}
	/**
	 * Same collection as getUnauthenticatedAttributes.
	 */
	public TElPKCS7Attributes getUnprotectedAttributes() {
		return FUnprotectedAttributes;
	}
	public boolean getUseOAEP() {
		return FUseOAEP;
	}
	public void setDecryptionOptions(short value) {
		FDecryptionOptions = value;
	}
	/**
	 * Copies the given handler in instead of keeping the passed object.
	 */
	public void setOnCertIDs(TSBCertIDsEvent value) {
		value.fpcDeepCopy(FOnCertIDs);
	}
	/**
	 * The unchecked generic cast lets a checked exception be rethrown from a method that does not
	 * declare it. The RuntimeException return type lets callers write "throw rethrow$(...)".
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
};
