package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.freepascal.rtl.system;

public class TElX509Certificate extends TSBBaseObject implements TElICachableObject
{

	protected TElPublicKeyMaterial FKeyMaterial;
	protected TElTBSCertificate FtbsCertificate = new TElTBSCertificate();
	protected byte[] FPData;
	protected byte[] FPublicKeyBlob;

	/**
	 * Two-pass save. The first saveToBufferPFX call gets a zero-length buffer and is used only to
	 * learn the needed size. The second call fills a buffer of exactly that size. The stream is
	 * written only when the second call returns 0; otherwise nothing is written and its code is
	 * returned.
	 */
	public final int saveToStreamPFX(TElStream outStream, String password, int encCertEncryptionAlg, int encKeyEncryptionAlg) throws EElMathException, UnsupportedEncodingException {
		int result;
		int outLen;
		byte[] buf;
		byte[][] pBuf = new byte[1][];
		system.fpc_initialize_array_dynarr(pBuf,0);
		pBuf[0] = new byte[0];
		SBUtils.setLength(pBuf,0);
		buf = pBuf[0];
		// the first call only queries the required buffer size
		{
			byte[][] tempBuf = new byte[1][];
			system.fpc_initialize_array_dynarr(tempBuf,0);
			tempBuf[0] = buf;
			int[] pOutLen = new int[]{0};
			// The result of this sizing call is discarded on purpose; only pOutLen is used.
			saveToBufferPFX(tempBuf,pOutLen,password,encCertEncryptionAlg, encKeyEncryptionAlg);
			buf = tempBuf[0];
			outLen = pOutLen[0];
		}
		{
			byte[][] tempBuf = new byte[1][];
			system.fpc_initialize_array_dynarr(tempBuf,0);
			tempBuf[0] = buf;
			SBUtils.setLength(tempBuf,outLen);
			buf = tempBuf[0];
		}
		{
			byte[][] tempBuf = new byte[1][];
			system.fpc_initialize_array_dynarr(tempBuf,0);
			tempBuf[0] = buf;
			int[] pOutLen = new int[]{outLen};
			result = saveToBufferPFX(tempBuf,pOutLen,password,encCertEncryptionAlg, encKeyEncryptionAlg);
			buf = tempBuf[0];
			outLen = pOutLen[0];
		}
		if (result == 0)
		{
			outStream.write(buf, 0,outLen);
		}
		{
			byte[][] tempBuf = new byte[1][];
			system.fpc_initialize_array_dynarr(tempBuf,0);
			tempBuf[0] = buf;
			SBUtils.releaseArray(tempBuf);
			buf = tempBuf[0];
		}
		return result;
	}

	/**
	 * Same two-pass save as the TElStream overload. The buffer is converted to a Java byte array
	 * before writing.
	 */
	public final int saveToStreamPFX(OutputStream outStream, String password, int encCertEncryptionAlg, int encKeyEncryptionAlg) throws EElMathException, IOException {
		int result;
		int outLen;
		byte[] buf;
		byte[][] pBuf = new byte[1][];
		system.fpc_initialize_array_dynarr(pBuf,0);
		pBuf[0] = new byte[0];
		SBUtils.setLength(pBuf,0);
		buf = pBuf[0];
		// the first call only queries the required buffer size
		{
			byte[][] tempBuf = new byte[1][];
			system.fpc_initialize_array_dynarr(tempBuf,0);
			tempBuf[0] = buf;
			int[] pOutLen = new int[]{0};
			saveToBufferPFX(tempBuf,pOutLen,password,encCertEncryptionAlg, encKeyEncryptionAlg);
			buf = tempBuf[0];
			outLen = pOutLen[0];
		}
		{
			byte[][] tempBuf = new byte[1][];
			system.fpc_initialize_array_dynarr(tempBuf,0);
			tempBuf[0] = buf;
			SBUtils.setLength(tempBuf,outLen);
			buf = tempBuf[0];
		}
		{
			byte[][] tempBuf = new byte[1][];
			system.fpc_initialize_array_dynarr(tempBuf,0);
			tempBuf[0] = buf;
			int[] pOutLen = new int[]{outLen};
			result = saveToBufferPFX(tempBuf,pOutLen,password,encCertEncryptionAlg, encKeyEncryptionAlg);
			buf = tempBuf[0];
			outLen = pOutLen[0];
		}
		if (result == 0)
		{
			outStream.write(SBUtils.byteArrayToJByteArray(buf), 0,outLen);
		}
		return result;
	}

	public final int saveToStreamPFX(TElStream outStream, String password) throws EElMathException, UnsupportedEncodingException {
		int result;
		// Fixed algorithm codes 29187 (certificates) and 29189 (keys). Changing them changes every
		// PFX saved through the two-argument overloads.
		result = saveToStreamPFX(outStream, password, 29187, 29189);
		return result;
	}

	public final int saveToStreamPFX(OutputStream outStream, String password) throws EElMathException, IOException {
		int result;
		result = saveToStreamPFX(outStream, password, 29187, 29189);
		return result;
	}

	/**
	 * Tries a 4096-byte buffer first. On false it resizes to the reported length and retries once.
	 * Whatever key[0] held on entry is discarded.
	 */
	public final boolean saveKeyValueToBuffer(byte[][] key)
	{
		boolean result;
		int keyLen;
		key[0] = null;
		byte[][] tempKey = new byte[1][];
		system.fpc_initialize_array_dynarr(tempKey,0);
		tempKey[0] = key[0];
		SBUtils.setLength(tempKey,4096);
		key[0] = tempKey[0];
		{
			byte[][] tempKey0 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempKey0,0);
			tempKey0[0] = key[0];
			int[] pKeyLen = new int[]{0};
			result = saveKeyValueToBuffer(tempKey0,pKeyLen);
			key[0] = tempKey0[0];
			keyLen = pKeyLen[0];
		}
		// False covers both "buffer too small" and "no key material". In the second case keyLen
		// stays 0, so the retry yields an empty array and false.
		if (!(result))
		{
			byte[][] tempKey2 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempKey2,0);
			tempKey2[0] = key[0];
			SBUtils.setLength(tempKey2,keyLen);
			key[0] = tempKey2[0];
			byte[][] tempKey3 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempKey3,0);
			tempKey3[0] = key[0];
			int[] pKeyLen = new int[]{keyLen};
			result = saveKeyValueToBuffer(tempKey3,pKeyLen);
			key[0] = tempKey3[0];
		}
		else
			if (result)
			{
				byte[][] tempKey4 = new byte[1][];
				system.fpc_initialize_array_dynarr(tempKey4,0);
				tempKey4[0] = key[0];
				// Trims the 4096-byte buffer to the bytes actually written.
				SBUtils.setLength(tempKey4,keyLen);
				key[0] = tempKey4[0];
			}
		return result;
	}

	/**
	 * Copies the private component chosen by the public key algorithm into key[0], whose usable
	 * size the caller passes in keyLen[0]. If that size is too small, only keyLen[0] is updated to
	 * the needed length and false is returned. With no key material, it returns false and leaves
	 * keyLen[0] unchanged. An unrecognised algorithm gives zero bytes and true.
	 */
	public final boolean saveKeyValueToBuffer(byte[][] key, int[] keyLen)
	{
		boolean result;
		byte[] pKey;
		byte[] emptyArray = new byte[0];
		result = false;
		if (this.FKeyMaterial != null)
		{
			byte[][] pKey0 = new byte[1][];
			system.fpc_initialize_array_dynarr(pKey0,0);
			pKey0[0] = emptyArray;
			SBUtils.setLength(pKey0,0);
			pKey = pKey0[0];
			{
				switch (getPublicKeyAlgorithm())
				{
				case 0:
					// Each cast assumes FKeyMaterial's class matches the algorithm code. A
					// mismatch throws ClassCastException.
					pKey = ((TElRSAKeyMaterial)this.FKeyMaterial).getPrivateExponent();
					break;
				case 4:
					pKey = ((TElDSAKeyMaterial)this.FKeyMaterial).getX();
					break;
				case 6:
					pKey = ((TElDHKeyMaterial)this.FKeyMaterial).getX();
					break;
				case 21:
					pKey = ((TElECKeyMaterial)this.FKeyMaterial).getD();
					break;
				case 23:
					// GOST values are byte-reversed with changeByteOrder before copying, so the
					// output order differs from the key material getter.
					pKey = SBUtils.changeByteOrder(((TElGOST94KeyMaterial)this.FKeyMaterial).getX());
					break;
				case 24:
					pKey = SBUtils.changeByteOrder(((TElGOST2001KeyMaterial)this.FKeyMaterial).getD());
					break;
				default :
					pKey = SBUtils.emptyArray();
					break;
				}
			}
			// The limit checked is the caller's keyLen[0], not key[0].length.
			if ((pKey == null? 0 : pKey.length) > keyLen[0])
			{
				keyLen[0] =(pKey == null? 0 : pKey.length);
			}
			else
			{
				keyLen[0] =(pKey == null? 0 : pKey.length);
				SBUtils.sbMove(pKey,0,key[0],0,keyLen[0]);
				result = true;
			}
		}
		return result;
	}

	public final TMessageDigest128 getHashMD5()
	{
		TMessageDigest128 result;
		result = new TMessageDigest128();
		// Digests all of FPData. A null FPData is hashed as zero bytes.
		SBMD.hashMD5(this.FPData, (this.FPData == null? 0 : this.FPData.length)).fpcDeepCopy(result);
		return result;
	}

	public final TMessageDigest160 getHashSHA1()
	{
		TMessageDigest160 result;
		result = new TMessageDigest160();
		SBSHA.hashSHA1(this.FPData, (this.FPData == null? 0 : this.FPData.length)).fpcDeepCopy(result);
		return result;
	}

	public final TMessageDigest256 getHashSHA256()
	{
		TMessageDigest256 result;
		result = new TMessageDigest256();
		SBSHA2.hashSHA256(this.FPData, 0,(this.FPData == null? 0 : this.FPData.length)).fpcDeepCopy(result);
		return result;
	}

	public final java.util.Date getValidFrom()
	{
		java.util.Date result;
		TValidity tempVar = new TValidity();
		this.FtbsCertificate.getValidity().fpcDeepCopy(tempVar);
		result = tempVar.NotBefore;
		return result;
	}

	public final java.util.Date getValidTo()
	{
		java.util.Date result;
		TValidity tempVar = new TValidity();
		this.FtbsCertificate.getValidity().fpcDeepCopy(tempVar);
		result = tempVar.NotAfter;
		return result;
	}

	/**
	 * Copies the whole validity, changes one bound and writes it back, so the other bound keeps
	 * its value.
	 */
	public final void setValidFrom(java.util.Date value)
	{
		TValidity tempVar = new TValidity();
		this.FtbsCertificate.getValidity().fpcDeepCopy(tempVar);
		tempVar.NotBefore = value;
		this.FtbsCertificate.setValidity(tempVar);
	}

	public final void setValidTo(java.util.Date value)
	{
		TValidity tempVar = new TValidity();
		this.FtbsCertificate.getValidity().fpcDeepCopy(tempVar);
		tempVar.NotAfter = value;
		this.FtbsCertificate.setValidity(tempVar);
	}

	public final int getPublicKeyAlgorithm()
	{
		int result;
		result = this.FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm();
		return result;
	}

	public final TElAlgorithmIdentifier getPublicKeyAlgorithmIdentifier()
	{
		TElAlgorithmIdentifier result;
		result = this.FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier();
		return result;
	}

	/**
	 * 0 when no key material is loaded.
	 */
	public final int getPublicKeySize()
	{
		int result;
		if (this.FKeyMaterial == null)
		{
			result = 0;
		}
		else
		{
			result = this.FKeyMaterial.getBits();
		}
		return result;
	}

	/**
	 * blobLength[0] is always set to the real blob length, even when false is returned, so a
	 * caller can size a buffer and call again. A null FPublicKeyBlob counts as length 0.
	 */
	public final boolean getPublicKeyBlob(byte[][] blob, int[] blobLength)
	{
		boolean result;
		if ((this.FPublicKeyBlob == null? 0 : this.FPublicKeyBlob.length) <= blobLength[0])
		{
			SBUtils.sbMove(this.FPublicKeyBlob,0,blob[0],0,((this.FPublicKeyBlob) == null? 0 : (this.FPublicKeyBlob).length));
			result = true;
		}
		else
		{
			result = false;
		}
		blobLength[0] =(this.FPublicKeyBlob == null? 0 : this.FPublicKeyBlob.length);
		return result;
	}

	/**
	 * The first call with an empty buffer and length 0 only reports the size. The second call
	 * fills a buffer of that size, which is then cut to the reported length.
	 */
	public final void getPublicKeyBlob(byte[][] blob)
	{
		byte[] tmpBlob;
		int blobLen;
		blob[0] = null;
		byte[] emptyArray = new byte[0];
		byte[][] tempTemporaryArray0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tempTemporaryArray0,0);
		tempTemporaryArray0[0] = emptyArray;
		int[] pblobLen = new int[]{0};
		getPublicKeyBlob(tempTemporaryArray0,pblobLen);
		tmpBlob = tempTemporaryArray0[0];
		blobLen = pblobLen[0];
		byte[][] tempTmpBlob = new byte[1][];
		system.fpc_initialize_array_dynarr(tempTmpBlob,0);
		tempTmpBlob[0] = tmpBlob;
		SBUtils.setLength(tempTmpBlob,blobLen);
		tmpBlob = tempTmpBlob[0];
		byte[][] tempTmpBlob0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tempTmpBlob0,0);
		tempTmpBlob0[0] = tmpBlob;
		pblobLen = new int[]{blobLen};
		getPublicKeyBlob(tempTmpBlob0,pblobLen);
		tmpBlob = tempTmpBlob0[0];
		blob[0] = SBUtils.cloneArray(tmpBlob, 0, pblobLen[0]);
		byte[][] tempTmpBlob2 = new byte[1][];
		system.fpc_initialize_array_dynarr(tempTmpBlob2,0);
		tempTmpBlob2[0] = tmpBlob;
		SBUtils.releaseArray(tempTmpBlob2);
		tmpBlob = tempTmpBlob2[0];
	}

	public final byte[] getFullPublicKeyInfo()
	{
		byte[] result;
		result = SBUtils.cloneArray(this.FtbsCertificate.getSubjectPublicKeyInfo().FFullData);
		return result;
	}

	protected final void raiseInvalidCertificateException(int stopCode)
	{
		// Always throws; it never returns normally.
		throw new EElCertificateError(stopCode,"No X.509 certificate data found");
	}

	/**
	 * Tries key formats in a fixed order, and the first one accepted wins: PEM (2), PVK (4), PFX
	 * (3), PKCS8 (6), NET (5), then a plain key load (1). Returns 0 if none is accepted.
	 * Reordering the attempts changes the answer for buffers that more than one parser accepts.
	 */
	public static int detectKeyFileFormat(byte[] buffer, int offset, int size, String password) throws EElMathException, UnsupportedEncodingException {
		int result;
		TElX509Certificate dummyCert;
		result = 0;
		dummyCert = new TElX509Certificate(null);
		try 
		{
			try
			{
				int tempVar;
				try
				{
					tempVar = dummyCert.loadKeyFromBufferPEM(buffer,offset,size,password);
				
					// Rejecting codes become exceptions. SBUtils.defaultExceptionHandler decides
					// whether each is rethrown; otherwise the next format is tried.
					if (tempVar != 7426 && tempVar != 0)
					{
						SBPEM.raisePEMError(tempVar);
					}
					if (tempVar == 7426 || tempVar == 0)
					{
						result = 2;
						return result;
					}

				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
				}

				try
				{
					tempVar = dummyCert.loadKeyFromBufferPVK(buffer,offset,size,password);
				
					if (tempVar != 20482 && tempVar != 0)
					{
						SBX509.raiseX509Error(tempVar);
					}
					if (tempVar == 20482 || tempVar == 0)
					{
						result = 4;
						return result;
					}

				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
				}

				try
				{
					tempVar = dummyCert.loadFromBufferPFX(buffer,offset,size,password);
				
					if (tempVar != 7955 && tempVar != 0)
					{
						SBPKCS12.raisePKCS12Error(tempVar);
					}
					// For PFX, PKCS8 and NET, a 0 return alone is not enough: a private key must
					// also have been loaded, unless the specific code is returned.
					if (tempVar == 7955 || dummyCert.getPrivateKeyExists())
					{
						result = 3;
						return result;
					}

				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
				}

				try
				{
					tempVar = dummyCert.loadKeyFromBufferPKCS8(buffer,offset,size,password);
				
					if (tempVar != 8964 && tempVar != 0)
					{
						SBPKCS8.raisePKCS8Error(tempVar);
					}
					if (tempVar == 8964 || dummyCert.getPrivateKeyExists())
					{
						result = 6;
						return result;
					}

				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
				}

				try
				{
					tempVar = dummyCert.loadKeyFromBufferNET(buffer,offset,size,password);
				
					if (tempVar != 8964 && tempVar != 0)
					{
						SBPKCS8.raisePKCS8Error(tempVar);
					}
					if (tempVar == 8964 || dummyCert.getPrivateKeyExists())
					{
						result = 5;
						return result;
					}

				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
				}

				try
				{
					dummyCert.loadKeyFromBuffer(buffer,offset,size);
					result = 1;
					return result;
				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
					result = 0;
					return result;
				}
			}
			catch(Exception e) 
			{
				if (SBUtils.defaultExceptionHandler(e))throw e;
			}

		}
		finally
		{
			Object[] os = {dummyCert};
			SBUtils.freeAndNil(os);
		}
		return result;
	}

	public static int detectKeyFileFormat(Class<? extends TElX509Certificate> __class, TElStream fileStream, String password) throws EElMathException, UnsupportedEncodingException {
		int result;
		byte[] buffer;
		int prevPos;
		int toRead;
		byte[][] pbuffer = new byte[1][];
		byte[] emptyArray = new byte[0];
		// Reads from the current position to the end, then restores the position so the caller's
		// stream is left where it was.
		prevPos =(int)fileStream.getPosition();
		toRead =(int)(fileStream.getLength() - fileStream.getPosition());
		system.fpc_initialize_array_dynarr(pbuffer,0);
		pbuffer[0] = emptyArray;
		SBUtils.setLength(pbuffer,toRead);
		buffer = pbuffer[0];
		fileStream.read(buffer, 0,toRead);
		fileStream.setPosition(prevPos);
		result = detectKeyFileFormat(buffer, 0,toRead, password);
		{
			byte[][] tempTemporaryArray0 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempTemporaryArray0,0);
			tempTemporaryArray0[0] = buffer;
			SBUtils.releaseArray(tempTemporaryArray0);
			buffer = tempTemporaryArray0[0];
		}
		return result;
	}

	/**
	 * Any exception not rethrown by SBUtils.defaultExceptionHandler gives 0. The file stream is
	 * freed in every case.
	 */
	public static int detectKeyFileFormat(String fileName, String password) throws EElMathException, IOException {
		int result;
		TElFileStream fileStream;
		result = 0;
		try 
		{
			fileStream = new TElFileStream(fileName, 66);
			try
			{
				result = detectKeyFileFormat(TElX509Certificate.class, fileStream, password);
			}
			finally
			{
				Object[] os = {fileStream};
				SBUtils.freeAndNil(os);
			}
		}
		catch(Exception e) 
		{
			if (SBUtils.defaultExceptionHandler(e))throw e;
		}
		return result;
	}

	public static int detectKeyFileFormat(InputStream fileStream, String password) throws EElMathException, UnsupportedEncodingException {
		int result;
		byte[] buffer;
		buffer = SBUtils.streamToBuffer(fileStream, 0);
		// A null buffer is passed on with size 0.
		result = detectKeyFileFormat(buffer, 0,(buffer == null? 0 : buffer.length), password);
		return result;
	}

	/**
	 * Tries certificate formats in order, and the first to yield a certificate wins: DER (1), PEM
	 * (2), PFX (3), SPC (4). Returns 0 if none does. PEM and PFX are tried with an empty password.
	 */
	public static int detectCertFileFormat(byte[] buffer, int offset, int size) throws EElMathException, UnsupportedEncodingException {
		int result;
		TElX509Certificate dummyCert;
		result = 0;
		dummyCert = new TElX509Certificate(null);
		try 
		{
			try
			{
				try
				{
					dummyCert.loadFromBuffer(buffer,offset,size);
					if (dummyCert.getCertificateSize() > 0)
					{
						result = 1;
						return result;
					}

				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
				}

				int tempVar;
				try
				{
					tempVar = dummyCert.loadFromBufferPEM(buffer,offset,size,"");
				
					if (tempVar != 7426 && tempVar != 0)
					{
						SBPEM.raisePEMError(tempVar);
					}
					if (tempVar == 7426 || dummyCert.getCertificateSize() > 0)
					{
						result = 2;
						return result;
					}

				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
				}

				try
				{
					tempVar = dummyCert.loadFromBufferPFX(buffer,offset,size,"");
				
					if (tempVar != 7955 && tempVar != 0)
					{
						SBPKCS12.raisePKCS12Error(tempVar);
					}
					if (tempVar == 7955 || dummyCert.getCertificateSize() > 0)
					{
						result = 3;
						return result;
					}

				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
				}

				try
				{
					// This is the last attempt, so it returns even when no certificate was found,
					// leaving result at 0.
					tempVar = dummyCert.loadFromBufferSPC(buffer, offset,size);
					if (tempVar != 0)
					{
						SBPKCS7.raisePKCS7Error(tempVar);
					}
					if (dummyCert.getCertificateSize() > 0)
					{
						result = 4;
					}
					return result;
				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
					return result;
				}
			}
			catch(Exception e) 
			{
				if (SBUtils.defaultExceptionHandler(e))throw e;
			}

		}
		finally
		{
			Object[] os = {dummyCert};
			SBUtils.freeAndNil(os);
		}
		return result;
	}
}
