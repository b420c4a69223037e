package ObnoRix.Base;

import java.io.UnsupportedEncodingException;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS12Message extends TObject {
	boolean FEstimatingSize;
	int FIterations;
	String FPassword;
	int FCRLEncryptionAlgorithm;

	// Wraps crl in a CRL bag, encrypts the bag with a key derived from FPassword for
	// FCRLEncryptionAlgorithm and saves the resulting PKCS#7 EncryptedData message to out[0].
	// Returns 0 on success or an error code; when only the size is estimated, outLen[0]
	// gets 64 extra bytes.
	protected final int saveCRLBag(byte[] crl, byte[][] out, int[] outLen) throws EElMathException, UnsupportedEncodingException {
		try {
			int result;
			byte[] oid = new byte[0];
			byte[] salt = new byte[0];
			byte[] params = new byte[0];
			byte[] bagContent = new byte[0];
			byte[] encrypted = new byte[0];
			byte[] key = SBUtils.emptyArray();
			byte[] iv = SBUtils.emptyArray();

			boolean estimatingSize;
			// Size-estimate mode applies when the caller passes no output buffer or
			// FEstimatingSize is set. In that mode no key is derived and nothing is encrypted, but
			// every buffer still gets its real length, so the saved message has the size of a real
			// one.
			if ((out[0] != null ? out[0].length : 0) == 0 || FEstimatingSize)
				estimatingSize = true;
			else
				estimatingSize = false;

			result = 0;
			try {
				// An algorithm with no OID is rejected with 7947 before any ASN.1 object is
				// created.
				oid = SBConstants.getOIDByPBEAlgorithm(FCRLEncryptionAlgorithm);
				if ((oid != null ? oid.length : 0) == 0) {
					result = 7947;
					return result;
				}

				byte[][] tmpArr;
				int[] tmpLen;
				int bagLen;
				// Builds SEQUENCE { CRL bag OID, [0] { SEQUENCE { X.509 CRL type OID, [0] { OCTET
				// STRING crl } } } }. Tag 48 is SEQUENCE, 6 is OID and 4 is OCTET STRING.
				TElASN1ConstrainedTag contentBag = TElASN1ConstrainedTag.createInstance();
				try {
					contentBag.setTagId((byte) 48);

					TElASN1ConstrainedTag bmpTag = (TElASN1ConstrainedTag)contentBag.getField(
						contentBag.addField(true));
					bmpTag.setTagId((byte) 48);

					TElASN1SimpleTag oidTag = (TElASN1SimpleTag)bmpTag.getField(bmpTag.addField(false));
					oidTag.setTagId((byte) 6);
					oidTag.setContent(TByteArrayConst.assign(SBPKCS12.SB_OID_CRL_BAG));

					bmpTag = (TElASN1ConstrainedTag)bmpTag.getField(bmpTag.addField(true));
					// context-specific constructed [0]
					bmpTag.setTagId((byte) -96);

					TElASN1ConstrainedTag bmpTag1 = (TElASN1ConstrainedTag)bmpTag.getField(
						bmpTag.addField(true));
					bmpTag1.setTagId((byte) 48);
					oidTag = (TElASN1SimpleTag)bmpTag1.getField(bmpTag1.addField(false));
					oidTag.setTagId((byte) 6);
					oidTag.setContent(TByteArrayConst.assign(SBPKCS12.SB_OID_CRL_TYPE_X509));

					bmpTag = (TElASN1ConstrainedTag)bmpTag1.getField(bmpTag1.addField(true));
					bmpTag.setTagId((byte) -96);

					oidTag = (TElASN1SimpleTag)bmpTag.getField(bmpTag.addField(false));
					oidTag.setTagId((byte) 4);

					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = params;
					// params is borrowed here as the CRL copy. In estimate mode it stays
					// zero-filled at the CRL's length, which keeps the encoded size right.
					SBUtils.setLength(tmpArr, crl != null ? crl.length : 0);
					params = tmpArr[0];

					if (!estimatingSize) {
						SBUtils.sbMove(crl, 0, params, 0, crl != null ? crl.length : 0);
					}
					oidTag.setContent(SBUtils.cloneArray(params));
					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = bagContent;
					SBUtils.setLength(tmpArr, 0);
					bagContent = tmpArr[0];

					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = bagContent;
					tmpLen = new int[]{0};
					// Two-pass save: a call with length 0 reports the needed size, the buffer is
					// allocated, and the second call writes into it. The trim afterwards drops any
					// slack.
					contentBag.saveToBuffer(tmpArr, tmpLen);
					bagContent = tmpArr[0];
					bagLen = tmpLen[0];

					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = bagContent;
					SBUtils.setLength(tmpArr, bagLen);
					bagContent = tmpArr[0];

					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = bagContent;
					tmpLen = new int[]{bagLen};
					contentBag.saveToBuffer(tmpArr, tmpLen);
					bagContent = tmpArr[0];
					bagLen = tmpLen[0];

					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = bagContent;
					SBUtils.setLength(tmpArr, bagLen);
					bagContent = tmpArr[0];
				} finally {
					Object[] tmpVar = new Object[]{ contentBag };
					SBUtils.freeAndNil(tmpVar);
					contentBag = (TElASN1ConstrainedTag)tmpVar[0];
				}

				contentBag = TElASN1ConstrainedTag.createInstance();
				try {
					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = salt;
					// An 8-byte random salt is made even when only estimating, so the encoded PBE
					// parameters have their final size.
					SBUtils.setLength(tmpArr, 8);
					salt = tmpArr[0];
					SBRandom.sbRndGenerate(salt, 0, salt != null ? salt.length : 0);
					// The salt and FIterations written into params here must be the same values
					// used to derive the key and IV below, or the data cannot be decrypted.
					SBPKCS12.savePBEAlgorithmParams(salt, FIterations, contentBag);
					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = params;
					SBUtils.setLength(tmpArr, 0);
					params = tmpArr[0];
					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = params;
					tmpLen = new int[]{0};
					contentBag.saveToBuffer(tmpArr, tmpLen);
					params = tmpArr[0];
					bagLen = tmpLen[0];

					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = params;
					SBUtils.setLength(tmpArr, bagLen);
					params = tmpArr[0];

					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = params;
					tmpLen = new int[]{bagLen};
					contentBag.saveToBuffer(tmpArr, tmpLen);
					params = tmpArr[0];
					bagLen = tmpLen[0];

					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = params;
					SBUtils.setLength(tmpArr, bagLen);
					params = tmpArr[0];
				} finally {
					Object[] tmpVar = new Object[]{ contentBag };
					SBUtils.freeAndNil(tmpVar);
					contentBag = (TElASN1ConstrainedTag)tmpVar[0];
				}

				int keyLength;
				int fPCIvLength;
				int[] tmpKF = new int[]{0};
				int[] tmpKG = new int[]{0};
				// An algorithm with an OID but no known key or IV length fails with 7948.
				boolean tmpKH = getKeyAndIVLengths(FCRLEncryptionAlgorithm, tmpKF, tmpKG);
				keyLength = tmpKF[0];
				fPCIvLength = tmpKG[0];
				if (!tmpKH) {
					result = 7948;
					return result;
				}

				if (!estimatingSize) {
					// Key and IV come from the same password, salt and iteration count. Only the
					// id byte differs, 1 for the key and 2 for the IV, so the two outputs are
					// distinct.
					key = deriveKeyFromPassword(FPassword, salt, (byte)1, 28929, FIterations, keyLength, false);
					iv = deriveKeyFromPassword(FPassword, salt, (byte)2, 28929, FIterations, fPCIvLength, false);
				}
				tmpArr = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpArr, 0);
				tmpArr[0] = encrypted;
				// The buffer is sized to the plaintext plus fPCIvLength bytes of headroom. For
				// example, a 100-byte bag with an 8-byte IV gives 108. encryptContent reports the
				// real length, and the buffer is trimmed to it.
				SBUtils.setLength(tmpArr, fPCIvLength + (bagContent != null ? bagContent.length : 0));
				encrypted = tmpArr[0];

				if (!estimatingSize) {
					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = encrypted;
					bagLen = fPCIvLength + (bagContent != null ? bagContent.length : 0);
					tmpLen = new int[]{bagLen};
					result = encryptContent(bagContent, tmpArr, tmpLen, FCRLEncryptionAlgorithm, key, iv) ? 0 : 7948;
					encrypted = tmpArr[0];
					bagLen = tmpLen[0];
					if (result != 0) {
						return result;
					}

					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = encrypted;
					SBUtils.setLength(tmpArr, bagLen);
					encrypted = tmpArr[0];
				}

				// In estimate mode the encrypted content is the zero-filled, full-headroom buffer,
				// so the saved message length is an upper bound.
				TElPKCS7Message msg = new TElPKCS7Message();
				try {
					msg.setContentType(TSBPKCS7ContentType.ctEncryptedData);
					msg.getEncryptedData().getEncryptedContent().setContentType(
						TByteArrayConst.assign(SBConstants.SB_OID_PKCS7_DATA));
					msg.getEncryptedData().getEncryptedContent().setContentEncryptionAlgorithm(oid);
					msg.getEncryptedData().getEncryptedContent().setContentEncryptionAlgorithmParams(
						params);
					msg.getEncryptedData().getEncryptedContent().setEncryptedContent(
						encrypted);
					msg.getEncryptedData().getEncryptedContent().setUseImplicitContentEncoding(
						true);
					msg.setUseUndefSize(false);
					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = out[0];
					tmpLen = new int[]{outLen[0]};
					// A failed save turns into 7948. out and outLen are copied back either way.
					if (!msg.saveToBuffer(tmpArr, tmpLen))
						result = 7948;
					else
						result = 0;
					out[0] = tmpArr[0];
					outLen[0] = tmpLen[0];
				} finally {
					Object[] tmpVar = new Object[]{ msg };
					SBUtils.freeAndNil(tmpVar);
					msg = (TElPKCS7Message)tmpVar[0];
				}

				if (estimatingSize) {
					// The estimate gets 64 extra bytes of slack on top of the measured message
					// size.
					outLen[0] += 64;
				}
			} finally {
					byte[][] tmpVar = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar, 0);
					tmpVar[0] = oid;
					byte[][] tmpVar1 = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar1, 0);
					tmpVar1[0] = salt;
					byte[][] tmpVar2 = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar2, 0);
					tmpVar2[0] = params;
					byte[][] tmpVar3 = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar3, 0);
					tmpVar3[0] = bagContent;
					byte[][] tmpVar4 = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar4, 0);
					tmpVar4[0] = encrypted;
					// This sits in finally, so the work arrays are released on the early returns
					// as well.
					SBUtils.releaseArrays(tmpVar, tmpVar1, tmpVar2, tmpVar3, tmpVar4);
					oid = tmpVar[0];
					salt = tmpVar1[0];
					params = tmpVar2[0];
					bagContent = tmpVar3[0];
					encrypted = tmpVar4[0];
			}
			return result;
		} catch (Throwable thrown) {
			// Any exception leaves through rethrow$.
			throw rethrow$(thrown);
		}
	}

	// Builds the MacData structure in asn1: a SHA-1 digest info holding the HMAC of data
	// (keyed from FPassword), a random 20-byte salt and the iteration count.
	protected final int saveMACData(byte[] data, TElASN1ConstrainedTag asn1) throws EElMathException, UnsupportedEncodingException {
		try {
			byte[] salt = new byte[0];
			byte[] key = new byte[0];
			byte[] mac = new byte[0];
			byte[] params = new byte[0];

			try {
				// Builds MacData as SEQUENCE { SEQUENCE { AlgorithmIdentifier SHA-1, OCTET STRING
				// mac }, OCTET STRING salt, INTEGER iterations }.
				asn1.setTagId((byte) 48);
				TElASN1ConstrainedTag contentBag = (TElASN1ConstrainedTag)asn1.getField(
					asn1.addField(true));
				contentBag.setTagId((byte) 48);
				TElASN1ConstrainedTag bmpTag = (TElASN1ConstrainedTag)contentBag.getField(
					contentBag.addField(true));
				bmpTag.setTagId((byte) 48);
				byte[][] tmpArr = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpArr, 0);
				tmpArr[0] = params;
				SBUtils.setLength(tmpArr, 0);
				params = tmpArr[0];
				SBPKCS7Utils.saveAlgorithmIdentifier(bmpTag, TByteArrayConst.assign(SBConstants.SB_OID_SHA1), params, (byte)0, true);
				// The digest tag is added now so that it comes before the salt in field order. Its
				// content is filled only after the HMAC is computed.
				TElASN1SimpleTag digestTag = (TElASN1SimpleTag)contentBag.getField(contentBag.addField(false));
				digestTag.setTagId((byte) 4);
				tmpArr = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpArr, 0);
				tmpArr[0] = salt;
				// The MAC salt is 20 random bytes, independent of the 8-byte salt used for
				// encryption.
				SBUtils.setLength(tmpArr, 20);
				salt = tmpArr[0];
				SBRandom.sbRndGenerate(salt, 0, salt != null ? salt.length : 0);
				TElASN1SimpleTag paramTag = (TElASN1SimpleTag)asn1.getField(asn1.addField(false));
				paramTag.setTagId((byte) 4);
				paramTag.setContent(SBUtils.cloneArray(salt));
				paramTag = (TElASN1SimpleTag)asn1.getField(asn1.addField(false));
				paramTag.setTagId((byte) 2);
				// The iteration count stored here must equal the one used for key derivation just
				// below.
				paramTag.setContent(SBPKCS12.intToBuf(FIterations));

				// Id byte 3 keeps the MAC key distinct from the encryption key and IV (ids 1 and
				// 2), even with the same password and iterations. The 20-byte length matches the
				// SHA-1 output size.
				key = deriveKeyFromPassword(FPassword, salt, (byte)3, 28929, FIterations, 20, false);

				TElHMACKeyMaterial material = new TElHMACKeyMaterial(null);
				material.setKey(key);
				TElHashFunction hmac = new TElHashFunction(29441, material);

				// A null data is treated as empty input.
				hmac.update(data, 0, data != null ? data.length : 0);
				mac = hmac.finish();

				Object[] tmpVar = new Object[]{ hmac };
				SBUtils.freeAndNil(tmpVar);
				hmac = (TElHashFunction)tmpVar[0];

				tmpVar = new Object[]{ material };
				SBUtils.freeAndNil(tmpVar);
				material = (TElHMACKeyMaterial)tmpVar[0];

				digestTag.setContent(SBUtils.cloneArray(mac));
			} finally {
					byte[][] tmpVar = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar, 0);
					tmpVar[0] = salt;
					byte[][] tmpVar1 = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar1, 0);
					tmpVar1[0] = key;
					byte[][] tmpVar2 = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar2, 0);
					tmpVar2[0] = mac;
					byte[][] tmpVar3 = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar3, 0);
					tmpVar3[0] = params;
					SBUtils.releaseArrays(tmpVar, tmpVar1, tmpVar2, tmpVar3);
					salt = tmpVar[0];
					key = tmpVar1[0];
					mac = tmpVar2[0];
					params = tmpVar3[0];
			}
			// Always returns 0. Any failure surfaces as an exception instead.
			return 0;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

}
