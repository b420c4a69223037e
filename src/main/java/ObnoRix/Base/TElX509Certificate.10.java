package ObnoRix.Base;

public class TElX509Certificate extends TSBBaseObject implements TElICachableObject
{

	protected TElPublicKeyMaterial FKeyMaterial;

	/**
	 * Loads the RSA private key for this certificate from a password-protected PKCS#15 structure.
	 * The key is taken from the ciphertext, and the public modulus and exponent come from the
	 * current key material. Every structural mismatch raises error 513.
	 */
	public final void loadKeyFromBufferPKCS15(byte[] buffer, String passwd) {
		try {
			final $SBX509$$_fpc_nestedvars$228 $fpcvars = new $SBX509$$_fpc_nestedvars$228();
			TSBInteger outLen = new TSBInteger();
			TElASN1ConstrainedTag cnt;
			TElASN1ConstrainedTag tmp;
			TElASN1ConstrainedTag tmp2;
			TElASN1ConstrainedTag tmp3;
			TElASN1ConstrainedTag tmp4;
			byte[] content;
			byte[] salt;
			int iter;
			byte[] baseIV;
			byte[] enc;
			byte[] IV;
			byte[][] holder;
			boolean found;

			// Only RSA material is accepted, because the modulus and public exponent are read from
			// it at the end.
			if (FKeyMaterial == null || !(FKeyMaterial instanceof TElRSAKeyMaterial)) {
				throw new EElX509Error(20495, "Invalid key material");
			}
			cnt = TElASN1ConstrainedTag.createInstance();
			try {
				if (cnt.loadFromBufferSingle(buffer) == -1) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				if ((cnt.getCount() != 1) || !cnt.getField(0).checkType((byte)(48), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp = (TElASN1ConstrainedTag)(cnt.getField(0));
				// The outer layer is a SEQUENCE holding an OID equal to SB_OID_PKCS15 and a
				// constructed [0] (tag 160).
				if ((tmp.getCount() != 2) || !tmp.getField(0).checkType((byte)(6), false)
						|| !SBUtils.compareContent(TByteArrayConst.assign_2(SBConstants.SB_OID_PKCS15),
						((TElASN1SimpleTag)(tmp.getField(0))).getContent())
						|| !tmp.getField(1).checkType((byte)(160), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp2 = (TElASN1ConstrainedTag)(tmp.getField(1));
				if ((tmp2.getCount() != 1) || !tmp2.getField(0).checkType((byte)(48), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp = (TElASN1ConstrainedTag)(tmp2.getField(0));
				if ((tmp.getCount() < 2) || !tmp.getField(0).checkType((byte)(2), false)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				if (!tmp.getField(1).checkType((byte)(48), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp2 = (TElASN1ConstrainedTag)(tmp.getField(1));
				found = false;
				// The first constructed [0] child is taken and any later ones are ignored. This is
				// the only place that reports error 20483.
				for (int i = 0; i < tmp2.getCount(); i++) {
					if (tmp2.getField(i).checkType((byte)(160), true)) {
						tmp2 = (TElASN1ConstrainedTag)(tmp2.getField(i));
						found = true;
						break;
					}
				}
				if (!found) {
					throw new EElX509Error(20483, "Private key not found");
				}
				found = false;
				for (int i = 0; i < tmp2.getCount(); i++) {
					if (tmp2.getField(i).checkType((byte)(160), true)) {
						tmp2 = (TElASN1ConstrainedTag)(tmp2.getField(i));
						found = true;
						break;
					}
				}
				if (!found) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				if ((tmp2.getCount() < 1) || !tmp2.getField(0).checkType((byte)(48), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp = (TElASN1ConstrainedTag)(tmp2.getField(0));
				found = false;
				for (int i = 0; i < tmp.getCount(); i++) {
					if (tmp.getField(i).checkType((byte)(161), true)) {
						tmp = (TElASN1ConstrainedTag)(tmp.getField(i));
						found = true;
						break;
					}
				}
				if (!found) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				if ((tmp.getCount() < 1) || !tmp.getField(0).checkType((byte)(48), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp2 = (TElASN1ConstrainedTag)(tmp.getField(0));
				found = false;
				for (int i = 0; i < tmp2.getCount(); i++) {
					if (tmp2.getField(i).checkType((byte)(162), true)) {
						tmp2 = (TElASN1ConstrainedTag)(tmp2.getField(i));
						found = true;
						break;
					}
				}
				if (!found) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				// The expected fields are an INTEGER, a SET (tag 49) holding the wrapped-key
				// recipient, and a SEQUENCE holding the encrypted content.
				if ((tmp2.getCount() < 3) || !tmp2.getField(0).checkType((byte)(2), false)
						|| !tmp2.getField(1).checkType((byte)(49), true)
						|| !tmp2.getField(2).checkType((byte)(48), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp = (TElASN1ConstrainedTag)(tmp2.getField(1));
				tmp4 = (TElASN1ConstrainedTag)(tmp2.getField(2));
				if (!tmp.getField(0).checkType((byte)(163), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp = (TElASN1ConstrainedTag)(tmp.getField(0));
				// The expected fields are a version INTEGER, a [0] key-derivation algorithm, a
				// key-encryption algorithm SEQUENCE and an OCTET STRING with the wrapped key.
				if (tmp.getCount() != 4) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				if (!tmp.getField(0).checkType((byte)(2), false) || !tmp.getField(1).checkType((byte)(160), true)
						|| !tmp.getField(2).checkType((byte)(48), true) || !tmp.getField(3).checkType((byte)(4), false)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp2 = (TElASN1ConstrainedTag)(tmp.getField(1));
				tmp3 = (TElASN1ConstrainedTag)(tmp.getField(2));
				content = ((TElASN1SimpleTag)(tmp.getField(3))).getContent();
				if ((tmp2.getCount() != 2) || !tmp2.getField(0).checkType((byte)(6), false)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				if (!SBUtils.compareContent(((TElASN1SimpleTag)(tmp2.getField(0))).getContent(),
						TByteArrayConst.assign_2(SBConstants.SB_OID_PBKDF2))
						|| !tmp2.getField(1).checkType((byte)(48), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp = (TElASN1ConstrainedTag)(tmp2.getField(1));
				if ((tmp.getCount() != 2) || !tmp.getField(0).checkType((byte)(4), false)
						|| !tmp.getField(1).checkType((byte)(2), false)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				salt = ((TElASN1SimpleTag)(tmp.getField(0))).getContent();
				iter = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)(tmp.getField(1)));
				if ((tmp3.getCount() != 2) || !tmp3.getField(0).checkType((byte)(6), false)
						|| !SBUtils.compareContent(((TElASN1SimpleTag)(tmp3.getField(0))).getContent(),
						TByteArrayConst.assign_2(SBConstants.SB_OID_PWRI_KEK))
						|| !tmp3.getField(1).checkType((byte)(48), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp2 = (TElASN1ConstrainedTag)(tmp3.getField(1));
				if ((tmp2.getCount() != 2) || !tmp2.getField(0).checkType((byte)(6), false)
						|| !SBUtils.compareContent(((TElASN1SimpleTag)(tmp2.getField(0))).getContent(),
						TByteArrayConst.assign_2(SBConstants.SB_OID_DES_EDE3_CBC))
						|| !tmp2.getField(1).checkType((byte)(4), false)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				baseIV = ((TElASN1SimpleTag)(tmp2.getField(1))).getContent();
				// The encrypted content needs the SB_OID_DATA type, an algorithm SEQUENCE and a
				// primitive [0] (tag 128) ciphertext.
				if ((tmp4.getCount() != 3) || !tmp4.getField(0).checkType((byte)(6), false)
						|| !SBUtils.compareContent(((TElASN1SimpleTag)(tmp4.getField(0))).getContent(),
						TByteArrayConst.assign_2(SBConstants.SB_OID_DATA))
						|| !tmp4.getField(1).checkType((byte)(48), true)
						|| !tmp4.getField(2).checkType((byte)(128), false)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				enc = ((TElASN1SimpleTag)(tmp4.getField(2))).getContent();
				tmp2 = (TElASN1ConstrainedTag)(tmp4.getField(1));
				if ((tmp2.getCount() != 2) || !tmp2.getField(0).checkType((byte)(6), false)
						|| !SBUtils.compareContent(((TElASN1SimpleTag)(tmp2.getField(0))).getContent(),
						TByteArrayConst.assign_2(SBConstants.SB_OID_DES_EDE3_CBC))
						|| !tmp2.getField(1).checkType((byte)(4), false)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				IV = ((TElASN1SimpleTag)(tmp2.getField(1))).getContent();
			} finally {
				Object[] freeHolder = {cnt};
				SBUtils.freeAndNil(freeHolder);
				cnt = (TElASN1ConstrainedTag)(freeHolder[0]);
			}

			holder = new byte[][] {new byte[0]};
			// Derives a 24-byte key, which is three 8-byte DES keys for the triple-DES decryptions
			// below.
			$loadKeyFromBufferPKCS15$835$deriveKeyKDF2($fpcvars, passwd, salt, iter, 24, holder);
			byte[] key = holder[0];

			holder = new byte[][] {new byte[0]};
			// These 8-byte buffers match the DES block size.
			SBUtils.setLength(holder, 8);
			byte[] tmpIV = holder[0];
			holder = new byte[][] {new byte[0]};
			SBUtils.setLength(holder, 8);
			byte[] tmpKey = holder[0];
			holder = new byte[][] {new byte[0]};
			SBUtils.setLength(holder, 8);
			byte[] tmpKey2 = holder[0];
			holder = new byte[][] {new byte[0]};
			SBUtils.setLength(holder, (content != null ? content.length : 0));
			byte[] decrData = holder[0];

			// Unwrap the key-encryption key: the last block is decrypted with the preceding block as IV,
			// the rest with the decrypted last block as IV, then the whole again with the KEK IV
			SBUtils.sbMove(content, (content != null ? content.length : 0) - 16, tmpIV, 0, 8);
			SBUtils.sbMove(content, (content != null ? content.length : 0) - 8, tmpKey, 0, 8);
			holder = new byte[][] {tmpKey2};
			$loadKeyFromBufferPKCS15$835$des3EDEDecrypt($fpcvars, key, tmpIV, tmpKey, 0, 8, holder, 0, false);
			tmpKey2 = holder[0];
			holder = new byte[][] {decrData};
			$loadKeyFromBufferPKCS15$835$des3EDEDecrypt($fpcvars, key, tmpKey2, content, 0, (content != null ? content.length : 0) - 8, holder, 0, false);
			decrData = holder[0];
			// The middle decryption covered only length-8 bytes, so the decrypted last block is
			// put back at the end.
			SBUtils.sbMove(tmpKey2, 0, decrData, (content != null ? content.length : 0) - 8, 8);
			holder = new byte[][] {content};
			$loadKeyFromBufferPKCS15$835$des3EDEDecrypt($fpcvars, key, baseIV, decrData, 0, (decrData != null ? decrData.length : 0), holder, 0, false);
			content = holder[0];

			// The first unwrapped byte is the wrapped key length, which must be 24. Any other
			// value is taken as a wrong password.
			if ((content[0] & 0xff) != 24) {
				throw new EElX509Error(20482, "Invalid password");
			}
			// Bytes 1..3 must OR with key bytes 4..6 to 0xFF, as they do when they are bitwise
			// complements. This requires content to hold at least 28 bytes.
			if ((((content[4] & 0xff) | (content[1] & 0xff)) != 255)
					|| (((content[5] & 0xff) | (content[2] & 0xff)) != 255)
					|| (((content[6] & 0xff) | (content[3] & 0xff)) != 255)) {
				throw new EElX509Error(20485, "No private key found");
			}
			holder = new byte[][] {new byte[0]};
			SBUtils.setLength(holder, 24);
			byte[] keyPriv = holder[0];
			SBUtils.sbMove(content, 4, keyPriv, 0, 24);

			holder = new byte[][] {new byte[0]};
			SBUtils.setLength(holder, (enc != null ? enc.length : 0));
			byte[] tmpEnc = holder[0];
			holder = new byte[][] {tmpEnc};
			// The returned length trims tmpEnc to the decrypted data actually produced.
			int decLen = $loadKeyFromBufferPKCS15$835$des3EDEDecrypt($fpcvars, keyPriv, IV, enc, 0, (enc != null ? enc.length : 0), holder, 0, true);
			tmpEnc = holder[0];
			holder = new byte[][] {tmpEnc};
			SBUtils.setLength(holder, decLen);
			tmpEnc = holder[0];

			byte[] prime1;
			byte[] prime2;
			cnt = TElASN1ConstrainedTag.createInstance();
			try {
				if (!cnt.loadFromBuffer(tmpEnc)) {
					throw new EElX509Error(20485, "No private key found");
				}
				if ((cnt.getCount() != 1) || !cnt.getField(0).checkType((byte)(48), true)) {
					throw new EElX509Error(20485, "No private key found");
				}
				tmp = (TElASN1ConstrainedTag)(cnt.getField(0));
				// The decrypted structure must be a SEQUENCE of exactly five primitive fields.
				// Only the first two are used, as the primes.
				if ((tmp.getCount() != 5) || tmp.getField(0).getIsConstrained() || tmp.getField(1).getIsConstrained()
						|| tmp.getField(2).getIsConstrained() || tmp.getField(3).getIsConstrained()
						|| tmp.getField(4).getIsConstrained()) {
					throw new EElX509Error(20485, "No private key found");
				}
				prime1 = ((TElASN1SimpleTag)(tmp.getField(0))).getContent();
				prime2 = ((TElASN1SimpleTag)(tmp.getField(1))).getContent();
			} finally {
				Object[] freeHolder = {cnt};
				SBUtils.freeAndNil(freeHolder);
				cnt = (TElASN1ConstrainedTag)(freeHolder[0]);
			}

			byte[] modulus = ((TElRSAKeyMaterial)(FKeyMaterial)).getPublicModulus();
			byte[] exponent = ((TElRSAKeyMaterial)(FKeyMaterial)).getPublicExponent();
			// Empty primes mean the private part is absent, while empty public values mean the key
			// material is unusable.
			if (((prime1 != null ? prime1.length : 0) == 0) || ((prime2 != null ? prime2.length : 0) == 0)) {
				throw new EElX509Error(20485, "No private key found");
			}
			if (((modulus != null ? modulus.length : 0) == 0) || ((exponent != null ? exponent.length : 0) == 0)) {
				throw new EElX509Error(20495, "Invalid key material");
			}
			byte[] out = new byte[0];
			// This is a two-pass encode. The first call with an empty buffer reports the needed
			// size in outLen, and the second fills the buffer. The private exponent is passed with
			// zero length, so only the modulus, public exponent and primes carry data.
			TSBInteger.assign(0).fpcDeepCopy(outLen);
			((TElRSAKeyMaterial)(FKeyMaterial)).encodePrivateKey(modulus, 0, (modulus != null ? modulus.length : 0), exponent, 0, (exponent != null ? exponent.length : 0), exponent, 0, 0, prime1, 0, (prime1 != null ? prime1.length : 0), prime2, 0, (prime2 != null ? prime2.length : 0), out, 0, outLen);
			holder = new byte[][] {out};
			SBUtils.setLength(holder, TSBInteger.assign(outLen));
			out = holder[0];
			((TElRSAKeyMaterial)(FKeyMaterial)).encodePrivateKey(modulus, 0, (modulus != null ? modulus.length : 0), exponent, 0, (exponent != null ? exponent.length : 0), exponent, 0, 0, prime1, 0, (prime1 != null ? prime1.length : 0), prime2, 0, (prime2 != null ? prime2.length : 0), out, 0, outLen);
			// After loading, the key must both exist and validate. Otherwise the decrypted primes
			// did not form a usable key.
			loadKeyFromBuffer(out, 0, TSBInteger.assign(outLen));
			if (!getPrivateKeyExists() || !FKeyMaterial.getValid()) {
				throw new EElX509Error(20485, "No private key found");
			}
		} catch (Throwable e) {
			// Every failure, including the EElX509Error codes above, leaves through rethrow$.
			throw rethrow$(e);
		}
	}

}
