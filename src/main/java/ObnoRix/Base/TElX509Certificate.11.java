package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.freepascal.rtl.system;

public class TElX509Certificate extends TSBBaseObject implements TElICachableObject
{
	protected TElPublicKeyMaterial FKeyMaterial;

	public final void loadKeyFromStreamPKCS15(TElStream stream, String password, int size)
	{
		byte[] buf;
		int n;

		buf = new byte[0];

		if (size != 0)
			n = (int)SBUtils.min((long)(int)(stream.getLength() - stream.getPosition()), (long)size);
		else
			n = (int)(stream.getLength() - stream.getPosition());

		byte[][] LocalArray0 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray0, 0);
		LocalArray0[0] = buf;
		SBUtils.setLength(LocalArray0, n);
		buf = LocalArray0[0];
		try
		{
			stream.read(buf, 0, buf != null ? buf.length : 0);

			loadKeyFromBufferPKCS15(buf, password);
		}
		finally
		{
			byte[][] LocalArray2 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray2, 0);
			LocalArray2[0] = buf;
			SBUtils.releaseArray(LocalArray2);
			buf = LocalArray2[0];
		}

	}
	
	// Loads a PKCS#15 key from an InputStream with the specified password.
		public final void loadKeyFromStreamPKCS15(InputStream stream, String password, int size) {
			byte[] buf = SBUtils.streamToBuffer(stream, size);
			loadKeyFromBufferPKCS15(buf, password);
		}
		



	public final int loadKeyFromBufferPVK(byte[] buffer, String password)
	{
		return loadKeyFromBufferPVK(buffer, 0, buffer != null ? buffer.length : 0, password);
	}

	public final int loadKeyFromBufferPVK(byte[] buffer, int offset, int size, String password)
	{
		int result = 0;
		TPVKHeader header;
		TRC4Context rc4Ctx;
		byte[] salt;
		int l;
		byte[] data;
		boolean use_salt;
		byte[] blob;
		byte[] blob_content;
		int blob_content_size = 0;
		int blob_type = 0;
		byte[] buf;

		header = new TPVKHeader();
		rc4Ctx = new TRC4Context();
		salt = new byte[0];
		data = new byte[0];
		blob = new byte[0];
		blob_content = new byte[0];
		buf = new byte[0];

		try
		{
			if ((offset != 0) || ((buffer != null ? buffer.length : 0) > size))
			{
				byte[][] LocalArray0 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray0, 0);
				LocalArray0[0] = buf;
				SBUtils.setLength(LocalArray0, size);
				buf = LocalArray0[0];
				SBUtils.sbMove(buffer, offset, buf, 0, size);
			}
			else
			{
				buf = SBUtils.cloneArray(buffer);
			}

			if (SBPEM.isBase64UnicodeSequence(buf, 0, buf != null ? buf.length : 0))
			{
				byte[][] LocalArray1 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray1, 0);
				LocalArray1[0] = data;
				SBUtils.setLength(LocalArray1, size);
				data = LocalArray1[0];
				byte[][] LocalArray2 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray2, 0);
				LocalArray2[0] = data;
				int[]	LocalArray3 = new int[1];
				LocalArray3[0] = size;
				SBEncoding.base64UnicodeDecode(buf, LocalArray2, LocalArray3);
				data = LocalArray2[0];
				l = LocalArray3[0];
			}
			else if (SBPEM.isBase64Sequence(buf, 0, buf != null ? buf.length : 0))
			{
				byte[][] LocalArray4 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray4, 0);
				LocalArray4[0] = data;
				SBUtils.setLength(LocalArray4, size);
				data = LocalArray4[0];
				byte[][] LocalArray5 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray5, 0);
				LocalArray5[0] = data;
				int[]	LocalArray6 = new int[1];
				LocalArray6[0] = size;
				SBEncoding.base64Decode(buf, LocalArray5, LocalArray6);
				data = LocalArray5[0];
				l = LocalArray6[0];
			}
			else
			{
				data = buf;
				l = size;
			}

			byte[][] LocalArray7 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray7, 0);
			LocalArray7[0] = data;
			SBUtils.setLength(LocalArray7, l);
			data = LocalArray7[0];

			if (buf != data)
			{
				result = loadKeyFromBufferPVK(data, password);
				return result;
			}

			if (size < 24)
			{
				result = 20481;
				return result;
			}

			// it is a BLOB.
			header.magic = SBUtils.getInt32(buf, 0);
			header.reserved = SBUtils.getInt32(buf, 4);
			header.keytype = SBUtils.getInt32(buf, 8);
			header.encrypted = SBUtils.getInt32(buf, 12);
			header.saltlen = SBUtils.getInt32(buf, 16);
			header.keylen = SBUtils.getInt32(buf, 20);

			if ((header.magic != -1330253538) || (header.reserved != 0) ||
				((header.keytype != 1) && (header.keytype != 2)) ||
				((header.encrypted != 0) && (header.encrypted != 1)) ||
				((header.saltlen != 0) && (header.saltlen != 16)))
			{
				result = 20481;
				return result;
			}

			if (size != (24 + header.saltlen + header.keylen))
			{
				result = 20481;
				return result;
			}

			// key length must cover at least the blob header
			if (header.keylen < 8)
			{
				result = 20481;
				return result;
			}

			byte[][] LocalArray8 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray8, 0);
			LocalArray8[0] = blob;
			SBUtils.setLength(LocalArray8, header.keylen);
			blob = LocalArray8[0];

			l = 24 + header.saltlen;
			size -= 24 + header.saltlen;

			SBUtils.sbMove(buf, l, blob, 0, 8);

			l += 8;
			size -= 8;

			// only encrypted keys with a 16-byte salt are decrypted
			use_salt = (header.encrypted == 1) && (header.saltlen == 16);
			if (use_salt)
			{
				byte[][] LocalArray9 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray9, 0);
				LocalArray9[0] = salt;
				SBUtils.setLength(LocalArray9, 16);
				salt = LocalArray9[0];
				SBUtils.sbMove(buf, 24, salt, 0, salt != null?salt.length:0);

				if (size < 4)
				{
					result = 20481;
					return result;
				}

				byte[] derived = SBX509.pvk_DeriveKey(SBUtils.bytesOfString(password), salt, false);
				byte[][] LocalArray10 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray10, 0);
				LocalArray10[0] = blob;
				boolean LocalVar11 = SBX509.pvk_CheckKey(derived, buf, l, LocalArray10, 8, rc4Ctx);
				blob = LocalArray10[0];
				if (!LocalVar11)
				{
					derived = SBX509.pvk_DeriveKey(SBUtils.bytesOfString(password), salt, true);
					byte[][] LocalArray12 = new byte[1][];
					system.fpc_initialize_array_dynarr(LocalArray12, 0);
					LocalArray12[0] = blob;
					boolean LocalVar13 = SBX509.pvk_CheckKey(derived, buf, l, LocalArray12, 8, rc4Ctx);
					blob = LocalArray12[0];
					if (!LocalVar13)
					{
						result = 20482;
						return result;
					}
				}

				l += 4;
				size -= 4;

				byte[][] LocalArray14 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray14, 0);
				LocalArray14[0] = data;
				SBUtils.setLength(LocalArray14, size);
				data = LocalArray14[0];
				SBUtils.sbMove(buf, l, data, 0, data != null ? data.length : 0);

				byte[][] LocalArray15 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray15, 0);
				LocalArray15[0] = data;
				SBRC4.decrypt(rc4Ctx, data, LocalArray15, size);
				data = LocalArray15[0];

				SBUtils.sbMove(data, 0, blob, 12, size);
			}
			else
			{
				SBUtils.sbMove(buf, l, blob, 8, (blob != null ? blob.length : 0) - 8);
			}

			byte[][] LocalArray16 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray16, 0);
			LocalArray16[0] = blob_content;
			int[] LocalArray17 = new int[1];
			LocalArray17[0] = blob_content_size;
			int[] LocalArray18 = new int[1];
			LocalArray18[0] = blob_type;
			SBMSKeyBlob.parseMSKeyBlob(blob, LocalArray16, LocalArray17, LocalArray18);
			blob_content = LocalArray16[0];
			blob_content_size = LocalArray17[0];
			blob_type = LocalArray18[0];

			byte[][] LocalArray19 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray19, 0);
			LocalArray19[0] = blob_content;
			SBUtils.setLength(LocalArray19, blob_content_size);
			blob_content = LocalArray19[0];

			byte[][] LocalArray20 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray20, 0);
			LocalArray20[0] = blob_content;
			int[] LocalArray21 = new int[1];
			LocalArray21[0] = blob_content_size;
			int[] LocalArray22 = new int[1];
			result = SBMSKeyBlob.parseMSKeyBlob(blob, LocalArray20, LocalArray21, LocalArray22);
			blob_content = LocalArray20[0];
			blob_content_size = LocalArray21[0];
			blob_type = LocalArray22[0];

			if (result == 0)
			{
				byte[][] LocalArray23 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray23, 0);
				LocalArray23[0] = blob_content;
				SBUtils.setLength(LocalArray23, blob_content_size);
				blob_content = LocalArray23[0];
				loadKeyFromBuffer(blob_content);
			
				if ((FKeyMaterial != null) && !FKeyMaterial.getSecretKey())
					result = 20481;
			}

		}
		finally
		{
			byte[][] LocalArray24 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray24, 0);
			LocalArray24[0] = data;
			byte[][] LocalArray25 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray25, 0);
			LocalArray25[0] = blob;
			byte[][] LocalArray26 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray26, 0);
			LocalArray26[0] = blob_content;
			SBUtils.releaseArrays(LocalArray24, LocalArray25, LocalArray26);
			data = LocalArray24[0];
			blob = LocalArray25[0];
			blob_content = LocalArray26[0];
		}

		return result;
	}

	public final int loadKeyFromBufferNET(byte[] buffer, String password)
	{
		return loadKeyFromBufferNET(buffer, 0, buffer != null ? buffer.length : 0, password);
	}




	public final int saveKeyToBufferNET(byte[][] buffer)
	{
		buffer[0] = null;
		return -1;
	}

	public final int saveToBufferSPC(byte[][] buffer)
	{
		buffer[0] = null;
		int size = 0;
		byte[][] LocalArray0 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray0, 0);
		LocalArray0[0] = buffer[0];
		int[] LocalArray1 = new int[1];
		LocalArray1[0] = size;
		saveToBufferSPC(LocalArray0, LocalArray1);
		buffer[0] = LocalArray0[0];
		size = LocalArray1[0];

		byte[][] LocalArray3 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray3, 0);
		LocalArray3[0] = buffer[0];
		SBUtils.setLength(LocalArray3, size);
		buffer[0] = LocalArray3[0];

		byte[][] LocalArray4 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray4, 0);
		LocalArray4[0] = buffer[0];
		int[] LocalArray5 = new int[1];
		LocalArray5[0] = size;
		int LocalVar6 = saveToBufferSPC(LocalArray4, LocalArray5);
		buffer[0] = LocalArray4[0];
		size = LocalArray5[0];

		byte[][] LocalArray7 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray7, 0);
		LocalArray7[0] = buffer[0];
		SBUtils.setLength(LocalArray7, size);
		buffer[0] = LocalArray7[0];

		return LocalVar6;
	}

	public final int saveToBufferSPC(byte[][] buffer, int[] size)
	{
		int result;
		TElPKCS7Message message;

		message = new TElPKCS7Message();
		try
		{
			message.setContentType(TSBPKCS7ContentType.ctSignedData);
			message.getSignedData().setVersion(1);
			message.getSignedData().getCertificates().add(this, true);

			byte[][] LocalArray0 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray0, 0);
			LocalArray0[0] = buffer[0];
			int[] LocalArray1 = new int[1];
			LocalArray1[0] = size[0];
			boolean LocalVar2 = message.saveToBuffer(LocalArray0, LocalArray1);
			buffer[0] = LocalArray0[0];
			size[0] = LocalArray1[0];
			if (!LocalVar2)
				result = 20487;
			else
				result = 0;
		}
		finally
		{
			Object[] LocalArray3 = new Object[1];
			LocalArray3[0] = message;
			SBUtils.freeAndNil(LocalArray3);
			message = (TElPKCS7Message)LocalArray3[0];
		}

		return result;
	}

	public final int saveToStreamSPC(TElStream stream)
	{
		byte[] buf;
		int size = 0;

		buf = new byte[0];

		byte[][] LocalArray0 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray0, 0);
		LocalArray0[0] = buf;
		int[] LocalArray1 = new int[1];
		LocalArray1[0] = size;
		saveToBufferSPC(LocalArray0, LocalArray1);
		buf = LocalArray0[0];
		size = LocalArray1[0];

		byte[][] LocalArray2 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray2, 0);
		LocalArray2[0] = buf;
		SBUtils.setLength(LocalArray2, size);
		buf = LocalArray2[0];

		byte[][] LocalArray3 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray3, 0);
		LocalArray3[0] = buf;
		int[] LocalArray4 = new int[1];
		LocalArray4[0] = size;
		int result = saveToBufferSPC(LocalArray3, LocalArray4);
		buf = LocalArray3[0];
		size = LocalArray4[0];

		if (result == 0)
			stream.write(buf, 0, size);

		byte[][] LocalArray5 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray5, 0);
		LocalArray5[0] = buf;
		SBUtils.releaseArray(LocalArray5);
		buf = LocalArray5[0];

		return result;
	}

	public final int saveToStreamSPC(OutputStream stream) throws IOException {
		byte[] buf = new byte[0];
		byte[][] LocalArray0 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray0, 0);
		LocalArray0[0] = buf;
		int[] vize = new int[1];
		vize[0] = 0;
		int size = 0;
		saveToBufferSPC(LocalArray0, vize);
		buf = LocalArray0[0];
		size = vize[0];
		
		byte[][] LocalArray2 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray2, 0);
		LocalArray2[0] = buf;
		SBUtils.setLength(LocalArray2, size);
		buf = LocalArray2[0];

		byte[][] LocalArray3 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray3, 0);
		LocalArray3[0] = buf;
		int[] LocalArray4 = new int[1];
		LocalArray4[0] = size;
		int result = saveToBufferSPC(LocalArray3, LocalArray4);
		buf = LocalArray3[0];
		size = LocalArray4[0];

		if (result == 0) {
			stream.write(SBUtils.byteArrayToJByteArray(buf), 0, size);
		}

		return result;

	}
	
	public final int loadKeyFromBufferPKCS8(byte[] buffer, int offset, int size, String password)
	{
		int result;
		TElPKCS8PrivateKey key;

		key = new TElPKCS8PrivateKey();
		try
		{
			result = key.loadFromBuffer(buffer, offset, size, password);
			if (result == 0)
			{
				byte[] LocalArray0 = key.getKeyMaterial();
				byte[] LocalArray1 = key.getKeyMaterial();
				loadKeyFromBuffer(LocalArray0, 0, LocalArray1 != null ? LocalArray1.length : 0);
			}
		}
		finally
		{
			Object[] LocalArray2 = new Object[1];
			LocalArray2[0] = key;
			SBUtils.freeAndNil(LocalArray2);
			key = (TElPKCS8PrivateKey)LocalArray2[0];
		}

		return result;
	}

	
	public final int loadKeyFromBufferPKCS8(byte[] buffer, String password)
	{
		return loadKeyFromBufferPKCS8(buffer, 0, buffer != null ? buffer.length : 0, password);
	}




	public final int loadKeyFromStreamPKCS8(TElStream stream, String password, int size)
	{
		int result;
		TElPKCS8PrivateKey key;

		key = new TElPKCS8PrivateKey();
		try
		{
			result = key.loadFromStream(stream, password, size);
			if (result == 0)
			{
				byte[] LocalArray0 = key.getKeyMaterial();
				byte[] LocalArray1 = key.getKeyMaterial();
				loadKeyFromBuffer(LocalArray0, 0, LocalArray1 != null ? LocalArray1.length : 0);
			}
		}
		finally
		{
			Object[] LocalArray2 = new Object[1];
			LocalArray2[0] = key;
			SBUtils.freeAndNil(LocalArray2);
			key = (TElPKCS8PrivateKey)LocalArray2[0];
		}

		return result;
	}
	
	public final int loadKeyFromStreamPKCS8(InputStream stream, String password, int size) {
		int result;
		TElPKCS8PrivateKey key = new TElPKCS8PrivateKey();
		try
		{
			result = key.loadFromStream(stream, password, size);
			if (result == 0)
			{
				byte[] LocalArray0 = key.getKeyMaterial();
				byte[] LocalArray1 = key.getKeyMaterial();
				loadKeyFromBuffer(LocalArray0, 0, LocalArray1 != null ? LocalArray1.length : 0);
			}
		}
		finally
		{
			Object[] LocalArray2 = new Object[1];
			LocalArray2[0] = key;
			SBUtils.freeAndNil(LocalArray2);
			key = (TElPKCS8PrivateKey)LocalArray2[0];
		}

		return result;
	}

}
