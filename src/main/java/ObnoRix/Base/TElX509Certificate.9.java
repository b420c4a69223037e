package ObnoRix.Base;
import java.io.IOException;
import java.io.OutputStream;

public class TElX509Certificate extends TSBBaseObject implements TElICachableObject
{
    /**
     * Saves the private key to stream in the PVK format.
     * The file consists of a 24-byte header, followed by the salt (if the key is encrypted)
     * and by the private key blob. The header starts with the magic value 0xB0B5F11E.
     * @param stream Stream to save the key to
     * @param password Password to use for encryption. If the password is empty string (''),
     *      the function does not encrypt the output. Otherwise, the key blob is encrypted
     *      with RC4 using a key derived from the password and a random 16-byte salt.
     * @return int Returns 0 upon success, or an error code.
     **/
    public final int saveKeyToStreamPVK(TElStream stream, String password, boolean strong)
    {
        int Result = 0;
        byte[][] Buf = {new byte[0]};
        int[] Size = {0};
        
        saveKeyToBufferPVK(Buf, Size, password, strong);
        SBUtils.setLength(Buf, Size[0]);
        
        Result = saveKeyToBufferPVK(Buf, Size, password, strong);
        if (Result == 0)
        {
            stream.write(Buf[0], 0, Size[0]);
        }
        SBUtils.releaseArray(Buf);
        return Result;
    }

    /**
     * Saves the private key to stream in the PVK format.
     * The file consists of a 24-byte header, followed by the salt (if the key is encrypted)
     * and by the private key blob. The header starts with the magic value 0xB0B5F11E.
     * @param stream Stream to save the key to
     * @param password Password to use for encryption. If the password is empty string (''),
     *      the function does not encrypt the output. Otherwise, the key blob is encrypted
     *      with RC4 using a key derived from the password and a random 16-byte salt.
     * @return int Returns 0 upon success, or an error code.
     **/
    public final int saveKeyToStreamPVK(OutputStream stream, String password, boolean strong) throws IOException
    {
        int Result = 0;
        byte[][] Buf = {new byte[0]};
        int[] Size = {0};
        
        saveKeyToBufferPVK(Buf, Size, password, strong);
        SBUtils.setLength(Buf, Size[0]);
        
        Result = saveKeyToBufferPVK(Buf, Size, password, strong);
        if (Result == 0)
        {
            stream.write(SBUtils.byteArrayToJByteArray(Buf[0]), 0, Size[0]);
        }
        return Result;
    }

    /**
     * Saves the private key to buffer in the PVK format.
     * Buf Destination buffer, allocated to the size of the written data
     * See SaveKeyToStreamPVK for details
     **/
    public final int saveKeyToBufferPVK(byte[][] buf, String password, boolean strong)
    {
        int result = 0;
        int[] size = {0};

        buf[0] = null;
        saveKeyToBufferPVK(buf, size, password, strong);
        SBUtils.setLength(buf, size[0]);
        result = saveKeyToBufferPVK(buf, size, password, strong);
        SBUtils.setLength(buf, size[0]);
        return result;
    }

    
    public static final byte[] generateSalt(PvkNestedVars nestedVars)
	{
		byte[][] result = {new byte [0]};
		SBUtils.setLength(result, 16);
		SBRandom.sbRndGenerate(result[0], result[0] != null ? result[0].length : 0);
		return result[0];
	}
	
	public static final void encryptBlob(PvkNestedVars nestedVars, byte[] key, byte[][] buf)
	{
		TRC4Context context = new TRC4Context();
		byte[][] enc = {new byte[0]};
		
		SBRC4.initialize(context, key);

		SBRC4.encrypt(context, buf[0], enc, buf[0] != null ? buf[0].length : 0);

		SBUtils.sbMove(enc[0], 0, buf[0], 0, buf[0] != null ? buf[0].length : 0);
	}

	
    /**
     * Saves the private key to buffer in the PVK format.
     * Buf Destination buffer
     * Size Buffer size. On entry, contains the initial size of the buffer.
     *   On exit, contains the number of bytes written, or the needed size
     *   if the buffer is too small
     * See SaveKeyToStreamPVK for details
     **/
    public final int saveKeyToBufferPVK(byte[][] buf, int[] size, String password, boolean strong)
    {
        int Result = 0;
        int PacketLength = 0;
        TPVKHeader Header = new TPVKHeader();
        byte[][] PrivBlob = {new byte[0]};
        byte[][] PEMKey = {new byte[0]};
        int Alg = 0;
        byte[][] EncryptedBlob = {new byte[0]};
        byte[] Salt = new byte[0];
        byte[] Key;
        PvkNestedVars nestedVars = new PvkNestedVars();
        
        int[] NewSize = {0};
        saveKeyToBuffer(PEMKey, NewSize);
        PacketLength = NewSize[0];
        if ((PacketLength == 0) || (!getPrivateKeyExists()))
        {
        	Result = 20483;
        	return Result;
        }
        SBUtils.setLength(PEMKey, PacketLength);
        NewSize[0] = PacketLength;
        if (!saveKeyToBuffer(PEMKey, NewSize))
        {
            Result = 20483;
            return Result;
        }
        SBUtils.setLength(PEMKey, NewSize[0]);
        
        // RSA
        if (getPublicKeyAlgorithm() == 0)
        {
            Alg = 1;
        }
        else
        {
            // DSA
            if (getPublicKeyAlgorithm() == 4)
            {
                Alg = 2;
            }
            else
            {
                Result = 20484;
                return Result;
            }
        }
        
        int[] PBSize = {0};
        // the first call only reports the needed blob size
        SBMSKeyBlob.writeMSKeyBlob(PEMKey[0], PrivBlob, PBSize, (byte)Alg);
        SBUtils.setLength(PrivBlob, PBSize[0]);
        if (!SBMSKeyBlob.writeMSKeyBlob(PEMKey[0], PrivBlob, PBSize, (byte)Alg))
        {
        	Result = 20485;
        	return Result;
        }
        
        // and now saving the data to the buffer
        if (PBSize[0] < 8)
        {
        	Result = 20492;
        	return Result;
        }
        
        if ((password == null ? 0 : password.length()) <= 0)
        {
            PacketLength = 24 + PBSize[0];
            if (PacketLength > size[0])
            {
                size[0] = PacketLength;
                Result = 20487;
                return Result;
            }
            
            Header.encrypted = 0;
            Header.saltlen = 0;
    	}
        else
        {
            PacketLength = 24 + 16 + PBSize[0];
            if (PacketLength > size[0])
            {
                size[0] = PacketLength;
                Result = 20487;
                return Result;
            }
            
            Salt = generateSalt(nestedVars);
            Key = SBX509.pvk_DeriveKey(SBUtils.bytesOfString(password), Salt, !strong);
            SBUtils.setLength(EncryptedBlob, PBSize[0] - 8);
            SBUtils.sbMove(PrivBlob[0], 8, EncryptedBlob[0], 0, EncryptedBlob[0] != null ? EncryptedBlob[0].length : 0);
            encryptBlob(nestedVars, Key, EncryptedBlob);
            SBUtils.sbMove(EncryptedBlob[0], 0, PrivBlob[0], 8, PBSize[0] - 8);
            
            Header.encrypted = 1;
            Header.saltlen = 16;
        }
        
        Header.magic = 0xB0B5F11E;
        Header.reserved = 0;
        if (Alg != 1)
        {
            Header.keytype = 2;
        }
        else
        {
            Header.keytype = 1;
        }
        
        Header.keylen = PBSize[0];
        SBUtils.sbMove(SBX509.pvkHeaderToByteArray(Header), 0, buf[0], 0, 24);
        SBUtils.sbMove(Salt, 0, buf[0], 24, Header.saltlen);
        SBUtils.sbMove(PrivBlob[0], 0, buf[0], 24 + Header.saltlen, PBSize[0]);
        
        size[0] = 24 + Header.saltlen + PBSize[0];
        Result = 0;
        return Result;
    }

    public final int saveToFile(String fileName, String password, int fileFormat) throws EElMathException, IOException
    {
        int result = 0;
        TElFileStream fs = null;
        
    	result = -1;
        fs = new TElFileStream(fileName, 65);
        try
        {
            switch (fileFormat)
            {
                case 1:
                    try
                    {
                        saveToStream(fs);
                        result = 0;
                    }
                    catch (Exception e)
                    {
                        if (SBUtils.defaultExceptionHandler(e)) throw e;
                    }
                    break;
                case 2:
                    try
                    {
                        saveToStreamPEM(fs, password);
                        result = 0;
                    }
                    catch (Exception e)
                    {
                        if (SBUtils.defaultExceptionHandler(e)) throw e;
                    }
                    break;
                case 3:
                    result = saveToStreamPFX(fs, password);
                    break;
                case 4:
                    result = saveToStreamSPC(fs);
                    break;
            }
        }
        finally
        {
            Object[] os = {fs};
            SBUtils.freeAndNil(os);
            fs = (TElFileStream) os[0];
        }
        return result;
    }

    public final int saveKeyToFile(String fileName, String password, int fileFormat) throws EElMathException, IOException
    {
        int result = 0;
        TElFileStream fs = null;
        
    	result = -1;
        fs = new TElFileStream(fileName, 65);
        try
        {
            switch (fileFormat)
            {
                case 1:
                    try
                    {
                        saveKeyToStream(fs);
                        result = 0;
                    }
                    catch (Exception e)
                    {
                        if (SBUtils.defaultExceptionHandler(e)) throw e;
                    }
                    break;
                case 2:
                    try
                    {
                        saveKeyToStreamPEM(fs, password);
                        result = 0;
                    }
                    catch (Exception e)
                    {
                        if (SBUtils.defaultExceptionHandler(e)) throw e;
                    }
                    break;
                case 3:
                    result = saveToStreamPFX(fs, password);
                    break;
                case 4:
                    result = saveKeyToStreamPVK(fs, password, true);
                    break;
                case 5:
                    result = saveKeyToStreamNET(fs, password);
                    break;
            }
        }
        finally
        {
            Object[] os = {fs};
            SBUtils.freeAndNil(os);
            fs = (TElFileStream) os[0];
        }
        return result;
    }

    public static final byte[] prfHmacSha1(Pkcs15NestedVars nestedVars, String password, byte[] data)
	{
		byte[] result = new byte[0];
		TElHashFunction hash;
		TElHMACKeyMaterial hmac;
		
		hmac = new TElHMACKeyMaterial(null);
		hmac.setKey(SBUtils.bytesOfString(password));
		
		// HMAC-SHA1
		hash = new TElHashFunction(29441, hmac);
		hash.update(data, 0, data != null ? data.length : 0);
		result = hash.finish();
		
		Object[] os = {hash};
		SBUtils.freeAndNil(os);
		hash = (TElHashFunction) os[0];
		Object[] os1 = {hmac};
		SBUtils.freeAndNil(os1);
		hmac = (TElHMACKeyMaterial) os1[0];
        return result;
	}

	public static final void deriveKeyKdf2(Pkcs15NestedVars nestedVars, String password, byte[] salt, int rands, int esize, byte[][] ekey)
	{
		byte[][] digest = {new byte[0]};
		byte[][] idx = {new byte[0]};
		int c;
		int c1;
		int mx;
		int cnt;
		int saltLength;
		
		esize = esize - 1;
		mx = (esize / 20) + 1;
		SBUtils.setLength(ekey, mx * 20);
		
		for ( cnt = 1; cnt <= mx; cnt++ )
		{
			SBUtils.setLength(digest, 20);
			SBUtils.fillChar(digest[0], 20, (byte)0, 0);
			
			saltLength = salt != null ? salt.length : 0;
			SBUtils.setLength(idx, saltLength + 4);
			SBUtils.sbMove(salt, 0, idx[0], 0, saltLength);
			SBUtils.getBytes32(cnt, idx, saltLength);
			for ( c = 0; c < rands; c++ )
			{
				idx[0] = prfHmacSha1(nestedVars, password, idx[0]);
				int idxLength = idx[0] != null ? idx[0].length : 0;
				for ( c1 = 0; c1 < idxLength; c1++ )
					digest[0][c1] ^= idx[0][c1];
			}
			SBUtils.sbMove(digest[0], 0, ekey[0], (cnt - 1) * 20, 20);
		}
		SBUtils.setLength(ekey, esize + 1);
	}

	public static final int des3EdeDecrypt(Pkcs15NestedVars nestedVars, byte[] key, byte[] vec, byte[]
		indata, int offs, int size, byte[][] outdata, int outpos, boolean reduce)
	{
		int result = 0;
		TElSymmetricKeyMaterial km;
		TEl3DESSymmetricCrypto alg;
		
		km = new TElSymmetricKeyMaterial(null);
		alg = new TEl3DESSymmetricCrypto(TByteArrayConst.assign(SBConstants.SB_OID_DES_EDE3_CBC), TSBSymmetricCryptoMode.cmDefault, null);
		try
		{
			km.setKey(key);
			km.setIV(vec);
			alg.setKeyMaterial(km);
			
			// the padding is removed only when reduce is set
			if(!reduce)
					alg.setPadding(TSBSymmetricCipherPadding.cpNone);
			else
				alg.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
			result = alg.decrypt(indata, offs, size, outdata, outpos, size);
		}
		finally
		{
				Object[] os = {alg};
				SBUtils.freeAndNil(os);
				alg = (TEl3DESSymmetricCrypto) os[0];
				Object[] os1 = {km};
				SBUtils.freeAndNil(os1);
				km = (TElSymmetricKeyMaterial) os1[0];
		}
        
        return result;
	}
}
