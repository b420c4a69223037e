package ObnoRix.Base;

import java.io.UnsupportedEncodingException;

import org.freepascal.rtl.TObject;

public class TElPKCS12Message extends TObject
{
	String FPassword;
	ArrayList FPrivateKeys;
	ArrayList FPrivateKeyParams; //the parameters of each private key
	ArrayList FPrivateKeyAlgorithms; //the algorithm of each private key
	TElMemoryCertStorage FCertificates;
	boolean FUseEmptyPasswordWorkaround;
	TElCustomCryptoProviderManager FCryptoProviderManager;

	// Process the shrouded key bag (raw data)
	// tag: an ASN.1 tag
	// returns an error code
	protected final int processShroudedKeyBag(TElASN1ConstrainedTag tag) throws EElMathException, UnsupportedEncodingException
	{
		int result;
		byte[] alg;
		int alg1;
		byte[] algPar;
		TElASN1ConstrainedTag algParTag;
		byte[] salt;
		int iterations;
		byte[] key;
		int keyLen;
		byte[] iv;
		int ivLen;
		byte[] keyParams;
		byte[] data;
		byte[] decryptedData;
		int decryptedDataLen;
		int ntry;
		boolean[] passwordsUnicode;

		result = 0;
		alg = new byte[0];
		algPar = new byte[0];
		algParTag = null;
		key = new byte[0];
		iv = SBUtils.emptyArray();
		salt = SBUtils.emptyArray();
		keyParams = new byte[0];
		decryptedData = new byte[0];
		passwordsUnicode = new boolean[0];

		try
		{
			//analyze the top-level sequence
			if (((tag.getTagId() & 0xff) != 48) || (tag.getCount() != 2))
			{
				result = 7946;
				return result;
			}
			//get the algorithm
			byte[][] algRef = {alg};
			byte[][] algParRef = {algPar};
			result = SBPKCS7Utils.processAlgorithmIdentifier(tag.getField(0), algRef, algParRef, false);
			alg = algRef[0];
			algPar = algParRef[0];
			if (result != 0)
			{
				result = 7946;
				return result;
			}
			alg1 = SBConstants.getPBEAlgorithmByOID(alg);
			if (alg1 == 32767)
			{
				result = 7947;
				return result;
			}
			
			keyLen = 0;
			
			ivLen = 0;
			int[] keyLenRef = {keyLen};
			int[] ivLenRef = {ivLen};
			boolean lengthsKnown = getKeyAndIVLengths(alg1, keyLenRef, ivLenRef);
			keyLen = keyLenRef[0];
			ivLen = ivLenRef[0];
			if (!lengthsKnown)
			{
				result = 7948;
				return result;
			}
			
			if ((tag.getField(1).getIsConstrained()) || ((tag.getField(1).getTagId() & 0xff) != 4))
			{
				result = 7946;
				return result;
			}
			//load the parameters from the buffer
			algParTag = TElASN1ConstrainedTag.createInstance();
			try
			{
				if (!algParTag.loadFromBuffer(algPar) || (algParTag.getCount() != 1) || !algParTag.getField(0).getIsConstrained() || ((algParTag.getField(0).getTagId() & 0xff) != 48) || (((TElASN1ConstrainedTag)(algParTag.getField(0))).getCount() != 2) || ((TElASN1ConstrainedTag)(algParTag.getField(0))).getField(0).getIsConstrained() || (((TElASN1ConstrainedTag)(algParTag.getField(0))).getField(0).getTagId() & 0xff) != 4 || ((TElASN1ConstrainedTag)(algParTag.getField(0))).getField(1).getIsConstrained() || (((TElASN1ConstrainedTag)(algParTag.getField(0))).getField(1).getTagId() & 0xff) != 2)
				{
					result = 7946;
					return result;
				}
				salt = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)(algParTag.getField(0))).getField(0)).getContent();
				iterations = SBPKCS12.bufToInt(((TElASN1SimpleTag)((TElASN1ConstrainedTag)(algParTag.getField(0))).getField(1)).getContent());
				
				// one decryption attempt per password form
				if ((FPassword == null ? 0 : FPassword.length()) == 0 && FUseEmptyPasswordWorkaround)
				{
					boolean[][] passwordsUnicodeRef = {passwordsUnicode};
					SBUtils.setLength(passwordsUnicodeRef, 2);
					passwordsUnicode = passwordsUnicodeRef[0];
					
					passwordsUnicode[0] = false;
					
					passwordsUnicode[1] = true;
				}
				else
				{
					boolean[][] passwordsUnicodeRef = {passwordsUnicode};
					SBUtils.setLength(passwordsUnicodeRef, 1);
					passwordsUnicode = passwordsUnicodeRef[0];
					
					passwordsUnicode[0] = false;
				}
				result = 7955;
				decryptedDataLen = 0;
				for (ntry = 0; ntry <= passwordsUnicode.length - 1; ntry++)
				{
					key = deriveKeyFromPassword(FPassword, salt, (byte) 1, 28929, iterations, keyLen, passwordsUnicode[ntry]);
					iv = deriveKeyFromPassword(FPassword, salt, (byte) 2, 28929, iterations, ivLen, passwordsUnicode[ntry]);
					
					data = ((TElASN1SimpleTag)tag.getField(1)).getContent();
					
					decryptedDataLen = (data == null ? 0 : data.length);
					byte[][] decryptedDataRef = {decryptedData};
					SBUtils.setLength(decryptedDataRef, decryptedDataLen);
					decryptedData = decryptedDataRef[0];
					int[] decryptedDataLenRef = {decryptedDataLen};

					switch (alg1)
					{
						case 29185:
						case 29186:
							if (decryptRC4(((TElASN1SimpleTag)tag.getField(1)).getContent(), decryptedDataRef, decryptedDataLenRef, key))
							{
								result = 0;
							}
							break;

						case 29188:
						case 29189:
							if (decryptRC2(((TElASN1SimpleTag)tag.getField(1)).getContent(), decryptedDataRef, decryptedDataLenRef, key, iv))
							{
								result = 0;
								break;
							}
							break;

						case 29187:
							if (decrypt3DES(((TElASN1SimpleTag)tag.getField(1)).getContent(), decryptedDataRef, decryptedDataLenRef, key, iv))
							{
								result = 0;
								break;
							}
							break;

						default:
							result = 7948;
							return result;
					} /* end switch */

					decryptedData = decryptedDataRef[0];
					decryptedDataLen = decryptedDataLenRef[0];

					if (result == 0)
					{
						break;
					}
				}

				if (result == 0)
				{
					byte[][] decryptedDataRef = {decryptedData};
					SBUtils.setLength(decryptedDataRef, decryptedDataLen);
					decryptedData = decryptedDataRef[0];

					byte[][] keyAlgRef = {alg};
					byte[][] keyRef = {key};
					byte[][] keyParamsRef = {keyParams};
					result = processPrivateKeyInfo(decryptedData, keyAlgRef, keyRef, keyParamsRef);
					alg = keyAlgRef[0];
					key = keyRef[0];
					keyParams = keyParamsRef[0];
					if (result == 0)
					{
						FPrivateKeys.add(key);
						FPrivateKeyParams.add(keyParams);
						FPrivateKeyAlgorithms.add(alg);
					}
				}
			}
			finally
			{
				SBUtils.freeAndNil(new Object[]{algParTag});
			}
		}
		finally
		{
			SBUtils.releaseArray(new byte[][]{alg});
			SBUtils.releaseArray(new byte[][]{key});
			SBUtils.releaseArray(new byte[][]{algPar});
			SBUtils.releaseArray(new byte[][]{salt});
			SBUtils.releaseArray(new byte[][]{iv});
			SBUtils.releaseArray(new byte[][]{keyParams});
			SBUtils.releaseArray(new byte[][]{decryptedData});
			SBUtils.releaseArray(new boolean[][]{passwordsUnicode});
		}
		return result;
	}


	// Process the certificate bag (raw data)
	// tag: an ASN.1 tag
	// returns an error code
	protected final int processCertBag(TElASN1ConstrainedTag tag)
	{
		int result;
		TElX509Certificate cert;

		result = 0;
		if (!(((tag.getTagId() & 0xff) != 48) || (tag.getCount() != 2) || tag.getField(0).getIsConstrained() || ((tag.getField(0).getTagId() & 0xff) != 6) || !tag.getField(1).getIsConstrained() || ((tag.getField(1).getTagId() & 0xff) != 160)))
		{
			if (!SBUtils.compareContent(((TElASN1SimpleTag)tag.getField(0)).getContent(), TByteArrayConst.assign_2(SBPKCS12.SB_OID_CERT_TYPE_X509)))
			{
				result = 7951;
				return result;
			}
			if (((TElASN1ConstrainedTag)tag.getField(1)).getCount() == 1 && !((TElASN1ConstrainedTag)tag.getField(1)).getField(0).getIsConstrained() && (((TElASN1ConstrainedTag)tag.getField(1)).getField(0).getTagId() & 0xff) == 4)
			{
				cert = new TElX509Certificate(null);
				cert.setCryptoProviderManager(FCryptoProviderManager);
				cert.loadFromBuffer(((TElASN1SimpleTag)((TElASN1ConstrainedTag)tag.getField(1)).getField(0)).getContent());
				FCertificates.add(cert, true);
				SBUtils.freeAndNil(new Object[]{cert});
				return result;
			}
		}
		//fall-through
		result = 7950;
		return result;
	}
}
