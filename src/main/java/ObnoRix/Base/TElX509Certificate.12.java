package ObnoRix.Base;
import java.io.IOException;
import java.io.OutputStream;

import org.freepascal.rtl.system;

// X.509 certificate. This part covers saving the private key in PKCS#8 form to buffers and streams,
// key validity and capability checks, accessors for version and serial number, and hashing of the
// public key and the certificate.
public class TElX509Certificate extends TSBBaseObject implements TElICachableObject  {
	protected TElTBSCertificate FtbsCertificate = new TElTBSCertificate();
	protected byte[] FPData;

	protected TElPublicKeyMaterial FKeyMaterial;

	/**
	 * Saves the private key as PKCS#8 into the caller's buffer, protected with passphrase. Returns
	 * the result of the PKCS#8 save.
	 */
	public final int saveKeyToBufferPKCS8(byte[][] buffer, int[] size, String passphrase) {
		int result;
		byte[] keyData = SBUtils.emptyArray();
		TElPKCS8PrivateKey privateKey = new  TElPKCS8PrivateKey();
		try {
			byte[][] keyDataRef = new byte[1][];
			system.fpc_initialize_array_dynarr(keyDataRef,0);
			keyDataRef[0] = keyData;
			int[] lenRef = new int[1];
			// First pass with an empty array only learns how many bytes the raw key needs. The
			// array is sized to that length and a second pass fills it.
			saveKeyToBuffer(keyDataRef, lenRef);
			keyData = keyDataRef[0];
			int len = lenRef[0];
			byte[][] resizeRef = new byte[1][];
			system.fpc_initialize_array_dynarr(resizeRef,0);
			resizeRef[0] = keyData;
			SBUtils.setLength(resizeRef, len);
			keyData = resizeRef[0];
			byte[][] keyDataRef2 = new byte[1][];
			system.fpc_initialize_array_dynarr(keyDataRef2,0);
			keyDataRef2[0] = keyData;
			int[] lenRef2 = new int[1];
			lenRef2[0] = len;
			saveKeyToBuffer(keyDataRef2, lenRef2);
			keyData = keyDataRef2[0];
			len = lenRef2[0];
			byte[][] resizeRef2 = new byte[1][];
			system.fpc_initialize_array_dynarr(resizeRef2,0);
			resizeRef2[0] = keyData;
			// Trims the key to the length the second pass reported.
			SBUtils.setLength(resizeRef2, len);
			keyData = resizeRef2[0];
			privateKey.setKeyAlgorithm(getPublicKeyAlgorithmIdentifier().getAlgorithmOID());
			privateKey.setKeyMaterial(keyData);
			// The caller's array is written in place and buffer[0] is never replaced, so it must
			// already exist. size[0] goes in and whatever saveToBuffer reports is copied back.
			byte[] output = buffer[0];
			int[] sizeRef = new int[1];
			sizeRef[0] = size[0];
			result = privateKey.saveToBuffer(output, 0, sizeRef, passphrase, false);
			size[0] = sizeRef[0];
			byte[][] releaseRef = new byte[1][];
			system.fpc_initialize_array_dynarr(releaseRef,0);
			releaseRef[0] = keyData;
			// The raw key bytes are released right after export, only on the success path.
			SBUtils.releaseArray(releaseRef);
			keyData = releaseRef[0];
		}
		finally {
			// The PKCS#8 object is freed even when saving throws.
			Object[] freeRef = new Object[] {privateKey};
			SBUtils.freeAndNil(freeRef);
			privateKey = (TElPKCS8PrivateKey)freeRef[0];
		}
		return result;
	}

	/**
	 * Allocating overload: sizes and fills buffer[0] itself, leaving it exactly as long as the
	 * encoded key.
	 */
	public final int saveKeyToBufferPKCS8(byte[][] buffer, String passphrase) {
		// A null buffer and zero length make the first call only a size probe. Its result is
		// discarded.
		buffer[0] = null;
		int[] len = new int[1];
		byte[][] bufferRef = new byte[1][];
		system.fpc_initialize_array_dynarr(bufferRef,0);
		bufferRef[0] = buffer[0];
		saveKeyToBufferPKCS8(bufferRef, len, passphrase);
		buffer[0] = bufferRef[0];
		byte[][] resizeRef = new byte[1][];
		system.fpc_initialize_array_dynarr(resizeRef,0);
		resizeRef[0] = buffer[0];
		SBUtils.setLength(resizeRef, len[0]);
		buffer[0] = resizeRef[0];
		byte[][] bufferRef2 = new byte[1][];
		system.fpc_initialize_array_dynarr(bufferRef2,0);
		bufferRef2[0] = buffer[0];
		int[] lenRef = new int[1];
		lenRef[0] = len[0];
		int result = saveKeyToBufferPKCS8(bufferRef2, lenRef, passphrase);
		buffer[0] = bufferRef2[0];
		len[0] = lenRef[0];
		byte[][] resizeRef2 = new byte[1][];
		system.fpc_initialize_array_dynarr(resizeRef2,0);
		resizeRef2[0] = buffer[0];
		// Trims to the length the second call reported.
		SBUtils.setLength(resizeRef2, len[0]);
		buffer[0] = resizeRef2[0];
		return result;
	}

	/**
	 * Writes the encoded key to stream only when the save returns 0. Nothing is written on any
	 * other code.
	 */
	public final int saveKeyToStreamPKCS8(TElStream stream, String passphrase) {
		byte[] buffer = SBUtils.emptyArray();
		byte[][] bufferRef = new byte[1][];
		system.fpc_initialize_array_dynarr(bufferRef,0);
		bufferRef[0] = buffer;
		int[] len = new int[1];
		saveKeyToBufferPKCS8(bufferRef, len, passphrase);
		buffer = bufferRef[0];
		byte[][] resizeRef = new byte[1][];
		system.fpc_initialize_array_dynarr(resizeRef,0);
		resizeRef[0] = buffer;
		SBUtils.setLength(resizeRef, len[0]);
		buffer = resizeRef[0];
		byte[][] bufferRef2 = new byte[1][];
		system.fpc_initialize_array_dynarr(bufferRef2,0);
		bufferRef2[0] = buffer;
		int[] lenRef = new int[1];
		lenRef[0] = len[0];
		int result = saveKeyToBufferPKCS8(bufferRef2, lenRef, passphrase);
		buffer = bufferRef2[0];
		len[0] = lenRef[0];
		if (result == 0) {
			stream.write(buffer, 0, len[0]);
		}
		byte[][] releaseRef = new byte[1][];
		system.fpc_initialize_array_dynarr(releaseRef,0);
		releaseRef[0] = buffer;
		// The buffer is released whether or not the write happened.
		SBUtils.releaseArray(releaseRef);
		buffer = releaseRef[0];
		return result;
	}

	public final int saveKeyToStreamPKCS8(OutputStream stream, String passphrase) throws IOException {
			byte[] buffer = new byte[0];
			byte[][] bufferRef = new byte[1][];
			system.fpc_initialize_array_dynarr(bufferRef,0);
			bufferRef[0] = buffer;
			int[] len = new int[1];
			saveKeyToBufferPKCS8(bufferRef, len, passphrase);
			buffer = bufferRef[0];
			byte[][] resizeRef = new byte[1][];
			system.fpc_initialize_array_dynarr(resizeRef,0);
			resizeRef[0] = buffer;
			SBUtils.setLength(resizeRef, len[0]);
			buffer = resizeRef[0];
			byte[][] bufferRef2 = new byte[1][];
			system.fpc_initialize_array_dynarr(bufferRef2,0);
			bufferRef2[0] = buffer;
			int[] lenRef = new int[1];
			lenRef[0] = len[0];
			int result = saveKeyToBufferPKCS8(bufferRef2, lenRef, passphrase);
			buffer = bufferRef2[0];
			len[0] = lenRef[0];
			if (result == 0) {
				// The buffer is converted before writing, and is not released on this path.
				stream.write(SBUtils.byteArrayToJByteArray(buffer), 0, len[0]);
			}
			return result;
	}

	public final boolean isKeyValid() {
		// Without a private key, FKeyMaterial is never consulted.
		if (!(getPrivateKeyExists()))
			return false;
		return FKeyMaterial.getValid();
	}

	public final boolean getCanEncrypt() {
		// Only algorithm codes 0 and 12 count as able to encrypt. getCanSign accepts 0, 4, 11 and
		// 21.
		return getPublicKeyAlgorithm() == 0 || getPublicKeyAlgorithm() == 12;
	}

	public final boolean getCanSign() {
		int alg = getPublicKeyAlgorithm();
		return (alg == 0 || alg == 4 || alg == 11 || alg == 21);
	}

	// Version

	public final byte getVersion() {
		// The masks leave the byte unchanged, so the version is stored and returned as given, with
		// no range check.
		return (byte) (FtbsCertificate.FVersion & 0xFF & 0xFF);
	}

	public final void setVersion(byte value) {
		FtbsCertificate.FVersion = (byte) (value & 0xFF & 0xFF);
	}

	// Serial number

	public final byte[] getSerialNumber() {
		// Returns the stored array itself, so a caller changing it changes this certificate.
		return FtbsCertificate.FSerialNumber;
	}

	public void setSerialNumber(byte[] value) {
		// Stores a copy, so later changes to the caller's array do not reach the certificate.
		byte[] serialCopy = SBUtils.cloneArray(value);
		FtbsCertificate.FSerialNumber = serialCopy;
	}

	// Issuer

	protected final TElStringList getIssuer() {
		return FtbsCertificate.FIssuer;
	}

	// Subject

	protected final TElStringList getSubject() {
		return FtbsCertificate.FSubject;
	}

	public final byte[] getIssuerUniqueID() {
		return FtbsCertificate.FIssuerUniqueID;
	}

	public final byte[] getSubjectUniqueID() {
		return FtbsCertificate.FSubjectUniqueID;
	}

	public final boolean getPrivateKeyExtractable() {
		// No null check: FKeyMaterial must already be set.
		return FKeyMaterial.getExportable();
	}

	// misc
	
	public final TMessageDigest160 getKeyHashSHA1() {
		TMessageDigest160 digest = new TMessageDigest160();
		byte[] mod = new byte[0];
		byte[] exp = new byte[0];
		if (getPublicKeyAlgorithm() == 0) {
			byte[][] modRef = new byte[1][];
			system.fpc_initialize_array_dynarr(modRef,0);
			modRef[0] = mod;
			int[] modLenRef = new int[1];
			byte[][] expRef = new byte[1][];
			system.fpc_initialize_array_dynarr(expRef,0);
			expRef[0] = exp;
			int[] expLenRef = new int[1];
			// Same two-pass pattern as the key export: probe the lengths, size both arrays, then
			// fetch the values.
			getRSAParams(modRef, modLenRef, expRef, expLenRef);
			mod = modRef[0];
			int modLen = modLenRef[0];
			exp = expRef[0];
			int expLen = expLenRef[0];
			byte[][] modResizeRef = new byte[1][];
			system.fpc_initialize_array_dynarr(modResizeRef,0);
			modResizeRef[0] = mod;
			SBUtils.setLength(modResizeRef, modLen);
			mod = modResizeRef[0];
			byte[][] expResizeRef = new byte[1][];
			system.fpc_initialize_array_dynarr(expResizeRef,0);
			expResizeRef[0] = exp;
			SBUtils.setLength(expResizeRef, expLen);
			exp = expResizeRef[0];
			byte[][] modRef2 = new byte[1][];
			system.fpc_initialize_array_dynarr(modRef2,0);
			modRef2[0] = mod;
			int[] modLenRef2 = new int[1];
			modLenRef2[0] = modLen;
			byte[][] expRef2 = new byte[1][];
			system.fpc_initialize_array_dynarr(expRef2,0);
			expRef2[0] = exp;
			int[] expLenRef2 = new int[1];
			expLenRef2[0] = expLen;
			getRSAParams(modRef2, modLenRef2, expRef2, expLenRef2);
			mod = modRef2[0];
			modLen = modLenRef2[0];
			exp = expRef2[0];
			expLen = expLenRef2[0];
			// calculate SHA-1 hash of the modulus without leading zero bytes
			int trimStart;
			// Skips leading zero bytes, so a modulus 00 00 C3 5A is hashed as C3 5A. Moduli that
			// differ only by zero padding hash alike.
			for (trimStart = 0; trimStart < modLen && (mod[trimStart] & 0xFF & 0xFF) == 0; trimStart++) {}
			
			// An empty or all-zero modulus hashes zero bytes instead of failing.
			if (modLen <= trimStart) {
				SBSHA.hashSHA1(SBUtils.emptyArray()).fpcDeepCopy(digest);
			}
			else {
				SBSHA.hashSHA1(SBUtils.cloneArray(mod, trimStart, modLen - trimStart)).fpcDeepCopy(digest);
			}
		}
		else {
			SBSHA.hashSHA1(FtbsCertificate.FSubjectPublicKeyInfo.FRawData).fpcDeepCopy(digest);
		}
		byte[][] modReleaseRef = new byte[1][];
		system.fpc_initialize_array_dynarr(modReleaseRef,0);
		modReleaseRef[0] = mod;
		byte[][] expReleaseRef = new byte[1][];
		system.fpc_initialize_array_dynarr(expReleaseRef,0);
		expReleaseRef[0] = exp;
		SBUtils.releaseArrays(modReleaseRef, expReleaseRef);
		mod = modReleaseRef[0];
		exp = expReleaseRef[0];
		return digest;
	}

	public final TMessageDigest256 getKeyHashSHA256() {
		TMessageDigest256 digest = new TMessageDigest256();
		byte[] mod = new byte[0];
		byte[] exp = new byte[0];
		if (getPublicKeyAlgorithm() == 0) {
			byte[][] modRef = new byte[1][];
			system.fpc_initialize_array_dynarr(modRef,0);
			modRef[0] = mod;
			int[] modLenRef = new int[1];
			byte[][] expRef = new byte[1][];
			system.fpc_initialize_array_dynarr(expRef,0);
			expRef[0] = exp;
			int[] expLenRef = new int[1];
			getRSAParams(modRef, modLenRef, expRef, expLenRef);
			mod = modRef[0];
			int modLen = modLenRef[0];
			exp = expRef[0];
			int expLen = expLenRef[0];
			byte[][] modResizeRef = new byte[1][];
			system.fpc_initialize_array_dynarr(modResizeRef,0);
			modResizeRef[0] = mod;
			SBUtils.setLength(modResizeRef, modLen);
			mod = modResizeRef[0];
			byte[][] expResizeRef = new byte[1][];
			system.fpc_initialize_array_dynarr(expResizeRef,0);
			expResizeRef[0] = exp;
			SBUtils.setLength(expResizeRef, expLen);
			exp = expResizeRef[0];
			byte[][] modRef2 = new byte[1][];
			system.fpc_initialize_array_dynarr(modRef2,0);
			modRef2[0] = mod;
			int[] modLenRef2 = new int[1];
			modLenRef2[0] = modLen;
			byte[][] expRef2 = new byte[1][];
			system.fpc_initialize_array_dynarr(expRef2,0);
			expRef2[0] = exp;
			int[] expLenRef2 = new int[1];
			expLenRef2[0] = expLen;
			getRSAParams(modRef2, modLenRef2, expRef2, expLenRef2);
			mod = modRef2[0];
			modLen = modLenRef2[0];
			exp = expRef2[0];
			expLen = expLenRef2[0];
			// calculate SHA-256 hash of the modulus without leading zero bytes
			int trimStart;
			for (trimStart = 0; trimStart < modLen && (mod[trimStart] & 0xFF & 0xFF) == 0; trimStart++) {}
			
			// Same trimming rules as the SHA-1 key hash, so both digests cover identical bytes.
			if (modLen <= trimStart)
				SBSHA2.hashSHA256(SBUtils.emptyArray(), 0, 0).fpcDeepCopy(digest);
			else
			{
				byte[] trimmed = SBUtils.cloneArray(mod, trimStart, modLen - trimStart);
				SBSHA2.hashSHA256(trimmed, 0, (trimmed != null) ? trimmed.length : 0).fpcDeepCopy(digest);
				byte[][] trimmedReleaseRef = new byte[1][];
				system.fpc_initialize_array_dynarr(trimmedReleaseRef,0);
				trimmedReleaseRef[0] = trimmed;
				SBUtils.releaseArray(trimmedReleaseRef);
			
			}
		
		}
		else {
			byte[] rawData = FtbsCertificate.FSubjectPublicKeyInfo.FRawData;
			byte[] rawDataForLength = FtbsCertificate.FSubjectPublicKeyInfo.FRawData;
			// Null raw data is hashed as zero bytes.
			SBSHA2.hashSHA256(rawData, 0, (rawDataForLength != null) ? rawDataForLength.length : 0).fpcDeepCopy(digest);
		}
		byte[][] modReleaseRef = new byte[1][];
		system.fpc_initialize_array_dynarr(modReleaseRef,0);
		modReleaseRef[0] = mod;
		byte[][] expReleaseRef = new byte[1][];
		system.fpc_initialize_array_dynarr(expReleaseRef,0);
		expReleaseRef[0] = exp;
		SBUtils.releaseArrays(modReleaseRef, expReleaseRef);
		mod = modReleaseRef[0];
		exp = expReleaseRef[0];
		return digest;
	}

	/**
	 * Hashes the whole FPData byte array. A null FPData is hashed as zero bytes.
	 */
	public final byte[] getCertificateHash(int hashAlgorithm) {
		byte[] data = FPData;
		int dataLen = (data != null) ? data.length : 0;
		return TElHashFunction.hash(TElHashFunction.class, hashAlgorithm, data, 0, dataLen);
	}

	public final byte[] getZIPCertIdentifier() {
		byte[] buf = getFullPublicKeyInfo();
		TElHashFunction hf = null;
		try {
			// The hash algorithm is chosen by numeric code, with no explicit crypto provider.
			hf = new TElHashFunction(28929, (TElCustomCryptoProvider)null);
			hf.update(buf);
			// The digest is computed before the finally block frees hf and releases buf. Both run
			// even if hashing throws.
			return hf.finish();
		}
		finally {
			Object[] freeRef = new Object[] {hf};
			SBUtils.freeAndNil(freeRef);
			hf = (TElHashFunction)freeRef[0];
			byte[][] releaseRef = new byte[1][];
			system.fpc_initialize_array_dynarr(releaseRef,0);
			releaseRef[0] = buf;
			SBUtils.releaseArray(releaseRef);
			buf = releaseRef[0];
		}
	}
}
