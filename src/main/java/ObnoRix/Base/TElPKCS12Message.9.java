package ObnoRix.Base;

import java.io.UnsupportedEncodingException;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS12Message extends TObject
{
	String FPassword;
	int FIterations;
	int FKeyEncryptionAlgorithm;

	boolean FEstimatingSize;
	int FLastKeyId;

	// Builds a PKCS#8 shrouded key bag for the certificate's private key and writes it as PKCS#7 data
	protected final int saveShroudedKeyBag(byte[][] buffer, int[] length, TElX509Certificate certificate)throws
			EElMathException, UnsupportedEncodingException
			{
		try
		{
			int result;
			TSBInteger sz = new TSBInteger();
			byte[] oid = new byte[0];
			byte[] encData = new byte[0];
			byte[] formattedKey = new byte[0];
			byte[] encryptionKey = SBUtils.emptyArray();
			byte[] encryptionIV = SBUtils.emptyArray();
			byte[] salt = SBUtils.emptyArray();
			try
			{
				TSBInteger.assign(0).fpcDeepCopy(sz);
				boolean estim = (buffer[0] == null || buffer[0].length == 0) || FEstimatingSize;
				oid = SBConstants.getOIDByPBEAlgorithm(FKeyEncryptionAlgorithm);
				if (oid != null && oid.length != 0)
				{
					TElASN1ConstrainedTag shroudedBag = TElASN1ConstrainedTag.createInstance();
					boolean built = false;
					try
					{
						// SafeBag: SEQUENCE { bagId, [0] EncryptedPrivateKeyInfo, bagAttributes }
						shroudedBag.setTagId((byte) 48);
						TElASN1ConstrainedTag safeBag = (TElASN1ConstrainedTag) shroudedBag.getField(shroudedBag.addField(true));
						safeBag.setTagId((byte) 48);
						TElASN1SimpleTag tag = (TElASN1SimpleTag) safeBag.getField(safeBag.addField(false));
						tag.setTagId((byte) 6);
						tag.setContent(TByteArrayConst.assign(SBPKCS12.SB_OID_PKCS8_SHROUDED_KEY_BAG));
						TElASN1ConstrainedTag bagValue = (TElASN1ConstrainedTag) safeBag.getField(safeBag.addField(true));
						bagValue.setTagId((byte) -96);
						TElASN1ConstrainedTag encryptedKeyInfo = (TElASN1ConstrainedTag) bagValue.getField(bagValue.addField(true));
						encryptedKeyInfo.setTagId((byte) 48);
						TElASN1ConstrainedTag algorithmIdentifier = (TElASN1ConstrainedTag) encryptedKeyInfo.getField(encryptedKeyInfo.addField(true));
						algorithmIdentifier.setTagId((byte) 48);
						tag = (TElASN1SimpleTag) algorithmIdentifier.getField(algorithmIdentifier.addField(false));
						tag.setTagId((byte) 6);
						tag.setContent(oid);
						TElASN1ConstrainedTag algorithmParams = (TElASN1ConstrainedTag) algorithmIdentifier.getField(algorithmIdentifier.addField(true));
						// generate salt to encrypt the key with
						{
							byte[][] ref = new byte[1][];
							system.fpc_initialize_array_dynarr(ref, 0);
							ref[0] = salt;
							SBUtils.setLength(ref, 8);
							salt = ref[0];
						}
						int saltLength;
						if (salt != null)
						{
							saltLength = salt.length;
						}
						else
						{
							saltLength = 0;
						}
						SBRandom.sbRndGenerate(salt, 0, saltLength);
						SBPKCS12.savePBEAlgorithmParams(salt, FIterations, algorithmParams);
						int[] keySizeRef = {0};
						int[] ivSizeRef = {0};
						boolean lengthsKnown = getKeyAndIVLengths(FKeyEncryptionAlgorithm, keySizeRef, ivSizeRef);
						int key_size = keySizeRef[0];
						int iv_size = ivSizeRef[0];
						result = 7948;
						if (lengthsKnown)
						{
							if (!estim)
							{
								encryptionKey = deriveKeyFromPassword(FPassword, salt, ((byte)(0x01)), 28929, FIterations, key_size, false);
								encryptionIV = deriveKeyFromPassword(FPassword, salt, ((byte)(0x02)), 28929, FIterations, iv_size, false);
							}
							// PrivateKeyInfo: SEQUENCE { version, algorithm, privateKey, [0] attributes }
							TElASN1ConstrainedTag privateKeyInfo = TElASN1ConstrainedTag.createInstance();
							privateKeyInfo.setTagId((byte) 48);
							tag = (TElASN1SimpleTag) privateKeyInfo.getField(privateKeyInfo.addField(false));
							tag.setTagId((byte) 2);
							tag.setContent(SBUtils.getByteArrayFromByte((byte) 0));
							TElASN1ConstrainedTag keyAlgorithm = (TElASN1ConstrainedTag) privateKeyInfo.getField(privateKeyInfo.addField(true));
							keyAlgorithm.setTagId((byte) 48);
							certificate.getPublicKeyAlgorithmIdentifier().saveToTag(keyAlgorithm);
							boolean keySaved = true;
							if (certificate.getKeyMaterial() instanceof TElDSAKeyMaterial)
							{
								formattedKey = SBASN1.writeInteger(((TElDSAKeyMaterial) (certificate.getKeyMaterial())).getX(), ((byte)(0x02)));
							}
							else
							{
								if (certificate.getKeyMaterial() instanceof TElDHKeyMaterial)
								{
									result = 7951;
									keySaved = false;
								}
								else
								{
									TSBInteger.assign(0).fpcDeepCopy(sz);
									// first call reports the required size
									certificate.getKeyMaterial().saveSecret(formattedKey, 0, sz);
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										SBUtils.setLength(ref, TSBInteger.assign(sz));
										formattedKey = ref[0];
									}
									certificate.getKeyMaterial().saveSecret(formattedKey, 0, sz);
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										SBUtils.setLength(ref, TSBInteger.assign(sz));
										formattedKey = ref[0];
									}
								}
							}
							if (keySaved)
							{
								TElASN1SimpleTag keyValue = (TElASN1SimpleTag) privateKeyInfo.getField(privateKeyInfo.addField(false));
								keyValue.setTagId((byte) 4);
								keyValue.setContent(SBUtils.cloneArray(formattedKey));
								TElASN1ConstrainedTag attributesTag = (TElASN1ConstrainedTag) privateKeyInfo.getField(privateKeyInfo.addField(true));
								TElPKCS7Attributes attributes = new TElPKCS7Attributes();
								try
								{
									// add local key id
									attributes.setCount(1);
									attributes.setAttribute(0, TByteArrayConst.assign(SBPKCS12.SB_OID_LOCAL_KEY_ID));
									formattedKey = SBUtils.getByteArrayFromDWordBE(FLastKeyId);
									attributes.getValue(0).add(SBUtils.sbConcatArrays(SBUtils.bytesOfString("\u0004\u0004"), formattedKey));
									SBPKCS7Utils.saveAttributes(attributesTag, attributes, (byte) 49);
									attributesTag.setTagId((byte) -96);
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										SBUtils.setLength(ref, 0);
										formattedKey = ref[0];
									}
									int size;
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										int[] sizeRef = {0};
										privateKeyInfo.saveToBuffer(ref, sizeRef);
										formattedKey = ref[0];
										size = sizeRef[0];
									}
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										SBUtils.setLength(ref, size);
										formattedKey = ref[0];
									}
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										int[] sizeRef = {size};
										privateKeyInfo.saveToBuffer(ref, sizeRef);
										formattedKey = ref[0];
										size = sizeRef[0];
									}
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										SBUtils.setLength(ref, size);
										formattedKey = ref[0];
									}
									{
										Object[] ref = {privateKeyInfo};
										SBUtils.freeAndNil(ref);
										privateKeyInfo = (TElASN1ConstrainedTag) ref[0];
									}
									// leave room for block padding
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = encData;
										SBUtils.setLength(ref, size + iv_size);
										encData = ref[0];
									}
									int encLength;
									if (encData != null)
									{
										encLength = encData.length;
									}
									else
									{
										encLength = 0;
									}
									boolean encrypted = true;
									if (!estim)
									{
										byte[][] encRef = new byte[1][];
										system.fpc_initialize_array_dynarr(encRef, 0);
										encRef[0] = encData;
										int[] encLengthRef = new int[1];
										encLengthRef[0] = encLength;
										encrypted = encryptContent(formattedKey, encRef, encLengthRef, FKeyEncryptionAlgorithm, encryptionKey, encryptionIV);
										encData = encRef[0];
										encLength = encLengthRef[0];
									}
									if (encrypted)
									{
										{
											byte[][] ref = new byte[1][];
											system.fpc_initialize_array_dynarr(ref, 0);
											ref[0] = encData;
											SBUtils.setLength(ref, encLength);
											encData = ref[0];
										}
										TElASN1SimpleTag encryptedData = (TElASN1SimpleTag) encryptedKeyInfo.getField(encryptedKeyInfo.addField(false));
										encryptedData.setTagId((byte) 4);
										encryptedData.setContent(SBUtils.cloneArray(encData));
										SBPKCS7Utils.saveAttributes((TElASN1ConstrainedTag) safeBag.getField(safeBag.addField(true)),
												attributes, (byte) 49);
										built = true;
									}
								}
								finally
								{
									Object[] ref = {attributes};
									SBUtils.freeAndNil(ref);
									attributes = (TElPKCS7Attributes) ref[0];
								}
								if (built)
								{
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										SBUtils.setLength(ref, 0);
										formattedKey = ref[0];
									}
									int size;
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										int[] sizeRef = {0};
										shroudedBag.saveToBuffer(ref, sizeRef);
										formattedKey = ref[0];
										size = sizeRef[0];
									}
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										SBUtils.setLength(ref, size);
										formattedKey = ref[0];
									}
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										int[] sizeRef = {size};
										shroudedBag.saveToBuffer(ref, sizeRef);
										formattedKey = ref[0];
										size = sizeRef[0];
									}
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										SBUtils.setLength(ref, size);
										formattedKey = ref[0];
									}
								}
							}
						}
					}
					finally
					{
						Object[] ref = {shroudedBag};
						SBUtils.freeAndNil(ref);
						shroudedBag = (TElASN1ConstrainedTag) ref[0];
					}
					if (built)
					{
						TElPKCS7Message message = new TElPKCS7Message();
						try
						{
							message.setContentType(TSBPKCS7ContentType.ctData);
							message.setData(formattedKey);
							message.setUseUndefSize(false);
							byte[][] bufferRef = new byte[1][];
							system.fpc_initialize_array_dynarr(bufferRef, 0);
							bufferRef[0] = buffer[0];
							int[] lengthRef = new int[1];
							lengthRef[0] = length[0];
							boolean saved = message.saveToBuffer(bufferRef, lengthRef);
							buffer[0] = bufferRef[0];
							length[0] = lengthRef[0];
							if (saved)
							{
								result = 0;
							}
						}
						finally
						{
							Object[] ref = {message};
							SBUtils.freeAndNil(ref);
							message = (TElPKCS7Message) ref[0];
						}
						if (estim)
						{
							length[0] += 64;
						}
					}
				}
				else
				{
					result = 7947;
				}
			}
			finally
			{
				byte[][] oidRef = new byte[1][];
				system.fpc_initialize_array_dynarr(oidRef, 0);
				oidRef[0] = oid;
				byte[][] encDataRef = new byte[1][];
				system.fpc_initialize_array_dynarr(encDataRef, 0);
				encDataRef[0] = encData;
				byte[][] saltRef = new byte[1][];
				system.fpc_initialize_array_dynarr(saltRef, 0);
				saltRef[0] = salt;
				byte[][] keyRef = new byte[1][];
				system.fpc_initialize_array_dynarr(keyRef, 0);
				keyRef[0] = encryptionKey;
				byte[][] ivRef = new byte[1][];
				system.fpc_initialize_array_dynarr(ivRef, 0);
				ivRef[0] = encryptionIV;
				byte[][] formattedKeyRef = new byte[1][];
				system.fpc_initialize_array_dynarr(formattedKeyRef, 0);
				formattedKeyRef[0] = formattedKey;
				SBUtils.releaseArrays(oidRef, encDataRef, saltRef, keyRef, ivRef, formattedKeyRef);
			}
			return result;
		}
		catch (Throwable e)
		{
			throw rethrow$(e);
		}
			}

}
