package ObnoRix.Base;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TElX509Certificate extends TSBBaseObject implements TElICachableObject
{
    /**
     * Size reserved for the DER encoding when saving; the PEM save-to-stream methods reserve four
     * times this.
     */
    protected int FAllSize;
    /**
     * Every key load writes into this; when it is null, loadKeyFromBufferPEM still decodes the key
     * and returns 0 but stores nothing.
     */
    protected TElPublicKeyMaterial FKeyMaterial;
    /**
     * When false, a key block that fails to load does not change the result of loadFromBufferPEM,
     * so a certificate with an unloadable key still reports success.
     */
    protected boolean FReportErrorOnPartialLoad;

    /**
	 * Loads the certificate from PEM-encoded data. A private key that follows
	 * the certificate in the same data is loaded as well.
	 * 
	 * @param ABuffer Buffer with the PEM-encoded data.
	 * @param AStart Start offset of the data.
	 * @param ASize Size of the data.
	 * @param APassword Password to decrypt the PEM data with.
	 * @return Returns the error code.
	 */
    public final int loadFromBufferPEM(byte[] ABuffer, int AStart, int ASize, String APassword) 
    {
        // Returned unchanged when ASize is not positive or no complete certificate block is found.
        int result = 7425;
        if (ASize > 0) 
	{
            byte[] pem = SBUtils.cloneArray(ABuffer);
            int pos1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_CERTIFICATE_BEGIN_LINE), pem, 0);
            int pos2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_CERTIFICATE_END_LINE), pem, 0);
            int len1 = SBUtils.constLength(SBX509Ext.PEM_CERTIFICATE_END_LINE);
            // A block counts only when both lines exist and the begin line comes first; otherwise
            // the X509 variant of the lines is tried.
            if ((pos1 < 0) || (pos2 < 0) || (pos1 > pos2)) 
	    {
                pos1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_CERTIFICATEX509_BEGIN_LINE), pem, 0);
                pos2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_CERTIFICATEX509_END_LINE), pem, 0);
                len1 = SBUtils.constLength(SBX509Ext.PEM_CERTIFICATEX509_END_LINE);
                if ((pos1 < 0) || (pos2 < 0) || (pos1 > pos2)) 
			return result;
            }
            // Copies from the begin line through the end of the end line. Example: begin at 10,
            // end line at 110 and 25 bytes long gives 125 bytes, covering offsets 10 to 134.
            byte[] pem_data = SBStrUtils.sbCopy(pem, pos1, len1 + (pos2 - pos1));
            int pem_size = pem_data != null ? pem_data.length : 0;
            byte[][] tempbin83 = new byte[1][];
            tempbin83[0] = new byte[0];
            // Decoded output is never longer than the PEM text, so the text length is enough room.
            SBUtils.setLength(tempbin83, pem_size);
            int[] tempint = {pem_size};
            String[] err = {""};
            int decoded = SBPEM.decode(pem_data, tempbin83, APassword, tempint, err);
            // A key is looked for only after the certificate decodes; a decode error is returned
            // without trying any key.
            if (decoded == 0) 
	    {
                loadFromBuffer(tempbin83[0]);

		// try to load the private key; only the first key block found is used
		pos1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_RSA_PRIVATE_KEY_BEGIN_LINE), pem, 0);
		pos2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_RSA_PRIVATE_KEY_END_LINE), pem, 0);
		if ((pos1 >= 0) && (pos2 >= 0) && (pos1 < pos2)) 
		{
			result = loadKeyFromBufferPEM(SBStrUtils.sbCopy(pem, pos1, pos2 + SBUtils.constLength(SBX509Ext.PEM_RSA_PRIVATE_KEY_END_LINE)), APassword);
			// A key error is returned only when the key failed and FReportErrorOnPartialLoad is
			// set; otherwise the certificate decode result is returned. RSA, DSA, DH, EC and
			// generic blocks are tried in this order, and the first complete one ends the search.
			if ((result == 0) || !FReportErrorOnPartialLoad) 
				result = decoded;
			return result;
		}
		pos1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_DSA_PRIVATE_KEY_BEGIN_LINE), pem, 0);
		pos2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_DSA_PRIVATE_KEY_END_LINE), pem, 0);
		if ((pos1 >= 0) && (pos2 >= 0) && (pos1 < pos2)) 
		{
			result = loadKeyFromBufferPEM(SBStrUtils.sbCopy(pem, pos1, pos2 + SBUtils.constLength(SBX509Ext.PEM_DSA_PRIVATE_KEY_END_LINE)), APassword);
			if ((result == 0) || !FReportErrorOnPartialLoad) 
				result = decoded;
			return result;
		}
		pos1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_DH_PRIVATE_KEY_BEGIN_LINE), pem, 0);
		pos2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_DH_PRIVATE_KEY_END_LINE), pem, 0);
		if ((pos1 >= 0) && (pos2 >= 0) && (pos1 < pos2)) 
		{
			result = loadKeyFromBufferPEM(SBStrUtils.sbCopy(pem, pos1, pos2 + SBUtils.constLength(SBX509Ext.PEM_DH_PRIVATE_KEY_END_LINE)), APassword);
			if ((result == 0) || !FReportErrorOnPartialLoad) 
				result = decoded;
			return result;
		}
                pos1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_EC_PRIVATE_KEY_BEGIN_LINE), pem, 0);
		pos2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_EC_PRIVATE_KEY_END_LINE), pem, 0);
		if ((pos1 >= 0) && (pos2 >= 0) && (pos1 < pos2)) 
		{
			result = loadKeyFromBufferPEM(SBStrUtils.sbCopy(pem, pos1, pos2 + SBUtils.constLength(SBX509Ext.PEM_EC_PRIVATE_KEY_END_LINE)), APassword);
			if ((result == 0) || !FReportErrorOnPartialLoad) 
				result = decoded;
			return result;
		}
		pos1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_PRIVATE_KEY_BEGIN_LINE), pem, 0);
		pos2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_PRIVATE_KEY_END_LINE), pem, 0);
		if ((pos1 >= 0) && (pos2 >= 0) && (pos1 < pos2)) 
		{
			result = loadKeyFromBufferPEM(SBStrUtils.sbCopy(pem, pos1, pos2 + SBUtils.constLength(SBX509Ext.PEM_PRIVATE_KEY_END_LINE)), APassword);
			// Unlike the typed blocks, a successful or ignored generic key falls through to the
			// common assignment below.
			if ((result != 0) && FReportErrorOnPartialLoad) 
				return result;
		}
            }
            // Reached on decode failure, when no key block is found, or after the generic key
            // block; each returns the certificate decode result.
            result = decoded;
        }
        return result;
    }

	/**
	 * Loads the certificate in PEM form from a BlackBox-supported stream.
	 * 
	 * @param stream Stream to load the certificate from.
	 * @param APassword Password to decrypt the PEM data with.
	 * @param ASize Size of the PEM-encoded data, 0 to read up to the end of the stream.
	 * @return Returns the error code.
	 */
	public final int loadFromStreamPEM(TElStream stream, String APassword, 
		int ASize) {
		
		int sz;
		
		if (ASize != 0) {
			long position = stream.getPosition();
			// Reads no further than the end of the stream, starting at the current position.
			sz = (int)SBUtils.min(ASize, stream.getLength() - position);
		} else {
			long position = stream.getPosition();
			sz = (int)(stream.getLength() - position);
		}
		
		byte[][] b = new byte[1][];
		b[0] = new byte[0];
		SBUtils.setLength(b, sz);
    	stream.read(b[0], 0, sz);
    	try
    	{
    		return loadFromBufferPEM(b[0], APassword);
    	}
    	finally
    	{
    		// Runs even when loading throws, so the buffer is always released.
    		SBUtils.releaseArray(b);
    	}
	}
	
	/**
	 * Loads the certificate in PEM form from a Java input stream.
	 * 
	 * @param stream Input stream to load the certificate from.
	 * @param APassword Password to decrypt the PEM data with.
	 * @param ASize Size of the PEM-encoded data.
	 * @return Returns the error code.
	 */
	public final int loadFromStreamPEM(InputStream stream, String APassword, 
		int ASize) {
		return loadFromBufferPEM(SBUtils.streamToBuffer(stream, ASize), APassword);
	}
	
	/**
	 * Loads the certificate key from an ASCII string created with
	 * <see cref="TElX509Certificate.saveKeyToBufferPEM">SaveKeyToBufferPEM</see>
	 * or <see cref="TElX509Certificate.saveKeyToStreamPEM">SaveKeyToStreamPEM</see>
	 * methods.
	 * 
	 * @param pem_data
	 * @param APassword
	 * @return Returns the error code.
	 */
	public final int loadKeyFromBufferPEM(byte[] pem_data, String APassword) {
		// A null buffer gives size 0, which yields 7427.
		return loadKeyFromBufferPEM(pem_data, 0, pem_data != null ? pem_data.length : 0, APassword);
	}
	
	/**
	 * Loads the certificate key from an ASCII string created with
	 * <see cref="TElX509Certificate.saveKeyToBufferPEM">SaveKeyToBufferPEM</see>
	 * or <see cref="TElX509Certificate.saveKeyToStreamPEM">SaveKeyToStreamPEM</see>
	 * methods.
	 * 
	 * @param ABuffer Buffer with the PEM-encoded key.
	 * @param AStart Start offset of the data.
	 * @param ASize Size of the data.
	 * @param APassword Password to decrypt the PEM data with.
	 * @return Returns the error code.
	 */
	public final int loadKeyFromBufferPEM(byte[] ABuffer, int AStart, int ASize, 
		String APassword) {
		
		int result;
		
		if (ASize != 0) {
			result = 7425;
			byte[] pem = SBStrUtils.sbCopy(ABuffer, AStart, ASize);
			int pos1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.BeginLineByteArray), pem, 0);
			int pos2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.LFEndLineByteArray), pem, 0);
			// Falls back to a CR-terminated end line when no LF-terminated one exists.
			if (pos2 < 0) {
				pos2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CREndLineByteArray), pem, 0);
			}
			if ((pos1 >= 0) && (pos2 >= 0)) {
				// the dashes that open the closing line of the block
				int pos3 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.FiveDashesByteArray), pem,
					pos2 + SBUtils.constLength(SBConstants.LFEndLineByteArray));
				if (pos3 >= 0) {
					// The block runs from the begin line through the five dashes after the end
					// marker, so trailing text is dropped.
					byte[] pem_data = SBStrUtils.sbCopy(pem, pos1,
						pos3 + SBUtils.constLength(SBConstants.FiveDashesByteArray) - pos1);
					byte[][] keyblob = new byte[1][];
					keyblob[0] = pem;
					// Releases the working copy, since only pem_data is used from here on; keyblob
					// is then reused as the decode target.
					SBUtils.releaseArray(keyblob);
					if ((pem_data != null ? pem_data.length : 0) != 0) {
						// Sized to the input length, which the decoded key cannot exceed.
						SBUtils.setLength(keyblob, ASize);
						int[] tempint = {ASize};
						String[] err = {SBStrUtils.EmptyString};
						result = SBPEM.decode(pem_data, keyblob, APassword, tempint, err);
						if (result == 0) {
							// Trims to the decoded length reported back through tempint.
							SBUtils.setLength(keyblob, tempint[0]);
							// An empty decode or a missing FKeyMaterial leaves the result at 0
							// with no key stored.
							if ((FKeyMaterial != null) && (tempint[0] != 0)) {
								// The previous secret is cleared before loading, also when the new
								// load then fails.
								FKeyMaterial.clearSecret();
								try {
									if (FKeyMaterial instanceof TElRSAKeyMaterial) {
										((TElRSAKeyMaterial) FKeyMaterial).setPassphrase(APassword);
									} else if (FKeyMaterial instanceof TElDSAKeyMaterial) {
										((TElDSAKeyMaterial) FKeyMaterial).setPassphrase(APassword);
									}
									FKeyMaterial.loadSecret(keyblob[0], 0, tempint[0]);
								} catch (Exception e) {
									// The default handler decides whether the exception
									// propagates; if it does not, the failure is reported as 7426.
									if (SBUtils.defaultExceptionHandler(e)) {
										throw e;
									}
									result = 7426;
								}
								SBUtils.releaseArray(keyblob);
							}
						}
					}
				}
			}
		} else {
			// An empty input is reported as 7427, apart from 7425 for a missing block.
			result = 7427;
		}
		
		return result;
	}
	
	/**
	 * Loads the certificate key from an ASCII string created with
	 * <see cref="TElX509Certificate.saveKeyToBufferPEM">SaveKeyToBufferPEM</see>
	 * or <see cref="TElX509Certificate.saveKeyToStreamPEM">SaveKeyToStreamPEM</see>
	 * methods, loaded from the stream.
	 * 
	 * @param stream Stream to load the key from.
	 * @param APassword Password to decrypt the PEM file with.
	 * @param ASize Size of the PEM-encoded data, 0 to read up to the end of the stream.
	 * 
	 * @return Returns the error code.
	 */
	public final int loadKeyFromStreamPEM(TElStream stream, String APassword, 
		int ASize) {
		
		int sz;
		
		if (ASize != 0) {
			long position = stream.getPosition();
			sz = (int)SBUtils.min(ASize, stream.getLength() - position);
		} else {
			long position = stream.getPosition();
			sz = (int)(stream.getLength() - position);
		}
		
		byte[][] b = new byte[1][];
		b[0] = new byte[0];
		SBUtils.setLength(b, sz);
    	stream.read(b[0], 0, sz);
    	try
    	{
    		return loadKeyFromBufferPEM(b[0], APassword);
    	}
    	finally
    	{
    		SBUtils.releaseArray(b);
    	}
	}
	
	/**
	 * Loads the certificate key from an ASCII string created with
	 * <see cref="TElX509Certificate.saveKeyToBufferPEM">SaveKeyToBufferPEM</see>
	 * or <see cref="TElX509Certificate.saveKeyToStreamPEM">SaveKeyToStreamPEM</see>
	 * methods, loaded from a Java input stream.
	 * 
	 * @param stream Input stream to load the key from.
	 * @param APassword Password to decrypt the PEM file with.
	 * @param ASize Size of the PEM-encoded data.
	 * 
	 * @return Returns the error code.
	 */
	public final int loadKeyFromStreamPEM(InputStream stream, String APassword, 
		int ASize) {
		return loadKeyFromBufferPEM(SBUtils.streamToBuffer(stream, ASize), APassword);
	}
	
	/**
	 * Saves the certificate to an ASCII-string.
	 * 
	 * @param Result Receives the buffer.
	 * @return If the certificate has been successfully saved, the result will be set to true.
	 */
	public final boolean saveToBufferPEM(byte[][] Result, String APassword) {
		// Passes a null buffer with -1 as the reserved size; Result receives whatever the
		// three-argument overload leaves in the holder.
		Result[0] = null;
		byte[][] tempbin = new byte[1][];
		tempbin[0] = Result[0];
		int[] dstLen = {-1};
		boolean res = saveToBufferPEM(tempbin, dstLen, APassword);
		Result[0] = tempbin[0];
		return res;
	}
	
	/**
	 * Saves the certificate to an ASCII-string.
	 * 
	 * @param ABuffer buffer.
	 * @param ADstSize while saving this value contains the space reserved for the data
	 * buffer. On return will receive the actual buffer size.
	 * @return If the certificate has been successfully saved, the result will be set to true.
	 */
	public final boolean saveToBufferPEM(byte[][] ABuffer, 
		int[] ADstSize, String APassword) {
		
		byte[][] pem_data = new byte[1][];
		pem_data[0] = new byte[0];
		// The DER form is written into a buffer of FAllSize bytes before PEM encoding.
		SBUtils.setLength(pem_data, FAllSize);
		
		int[] tempint = {FAllSize};
		saveToBuffer(pem_data, tempint);
		
		// Encryption is enabled only for a non-empty password.
		boolean encrypt = !SBStrUtils.stringIsEmpty(APassword);
		
		byte[][] tempbin = new byte[1][];
		tempbin[0] = ABuffer[0];
		int[] tempint2 = {ADstSize[0]};
		boolean result = SBPEM.encode(pem_data[0], tempbin, tempint2, "CERTIFICATE", encrypt, APassword);
		ABuffer[0] = tempbin[0];
		ADstSize[0] = tempint2[0];
		
		SBUtils.releaseArray(pem_data);
		return result;
	}
	
	/**	
	 * Saves the certificate to another BlackBox-supported stream in PEM form.
	 * 
	 * @param stream
	 */
	public final void saveToStreamPEM(TElStream stream, String APassword) {
		
		byte[][] tempbin94 = new byte[1][];
		tempbin94[0] = new byte[0];
		
		// Base64 grows data by 4/3, plus line breaks and header lines, so four times the DER size
		// leaves room. Example: 1000 DER bytes become about 1336 Base64 characters in a 4000-byte
		// buffer.
		SBUtils.setLength(tempbin94, FAllSize * 4);
		
		int count = tempbin94[0] != null ? tempbin94[0].length : 0;
		
		int[] tempint = new int[1];
		tempint[0] = count;
		saveToBufferPEM(tempbin94, tempint, APassword);
		
		// Writes only the encoded length reported back, not the whole reserved buffer.
		stream.write(tempbin94[0], 0, tempint[0]);
		SBUtils.releaseArray(tempbin94);
	}
	
        /**
	 * Saves the certificate to the Java output stream in PEM form.
	 * 
	 * @param stream
	 */
	public final void saveToStreamPEM(OutputStream stream, String APassword) throws IOException
	{

		byte[][] tempbin94 = new byte[1][];
		tempbin94[0] = new byte[0];
		
		SBUtils.setLength(tempbin94, FAllSize * 4);
		
		int count = tempbin94[0] != null ? tempbin94[0].length : 0;
		
		int[] tempint = new int[1];
		tempint[0] = count;
		saveToBufferPEM(tempbin94, tempint, APassword);
		count = tempint[0];

		stream.write(SBUtils.byteArrayToJByteArray(tempbin94[0]), 0, count);
	}

	/**
	 * Saves the certificate key to the PEM-encoded buffer.
	 * 
	 * @param Result Receives the buffer.
	 * @return If the certificate key has been successfully saved, the result will be set to true.
	 */
	public final boolean saveKeyToBufferPEM(byte[][] Result, String APassword) 
	{
		Result[0] = null;
		byte[][] tempbin110 = new byte[1][];
		tempbin110[0] = new byte[0];
		int[] dstSize = new int[1];
		boolean res = false;
		dstSize[0] = 0;
		// the first call only queries the needed size
		res = saveKeyToBufferPEM(tempbin110, dstSize, APassword);
		// When the size query reports 0, Result stays null and the query's result is returned.
		if (dstSize[0] > 0) 
		{
			SBUtils.setLength(tempbin110, dstSize[0]);
			int[] tempint = new int[1];
			tempint[0] = dstSize[0];
			res = saveKeyToBufferPEM(tempbin110, tempint, APassword);
			if (res) 
			{
				SBUtils.setLength(tempbin110, tempint[0]);
				Result[0] = tempbin110[0];
			}
		}
		return res;
	}
	
	/**
	 * Saves the certificate key to an ASCII-string of specified encryption method.
	 * 
	 * @param cipherAlgorithm Specifies the type of cipher to use for encrypting the key.
	 * 
	 * @return If save process succeeds, the return value is set to true.
	 */
	public final boolean saveKeyToBufferPEM(byte[][] Result, int cipherAlgorithm, 
		TSBSymmetricCryptoMode cipherMode, String APassword) {
		
		byte[][] tempbin98 = new byte[1][];
		tempbin98[0] = new byte[0];
		int[] dstSize = new int[1];
		boolean res = false;
		dstSize[0] = 0;
		// the first call only queries the needed size
		res = saveKeyToBufferPEM(tempbin98, dstSize, cipherAlgorithm, cipherMode, APassword);
		// When the size query reports 0, Result is left untouched and the query's result is
		// returned.
		if (dstSize[0] > 0) {
			SBUtils.setLength(tempbin98, dstSize[0]);
			int[] tempint = new int[1];
			tempint[0] = dstSize[0];
			res = saveKeyToBufferPEM(tempbin98, tempint, cipherAlgorithm, cipherMode, APassword);
			if (res) {
				SBUtils.setLength(tempbin98, tempint[0]);
				Result[0] = tempbin98[0];
			}
		}
		return res;
	}
	
	/**
	 * Saves the certificate key to the PEM-encoded buffer.
	 * 
	 * @param ABuffer buffer.
	 * @param ADstSize while saving this value contains the space reserved for the data
	 * buffer. On return will receive the actual buffer size.
	 * @return If the certificate key has been successfully saved, the result will be set to true.
	 */
	public final boolean saveKeyToBufferPEM(byte[][] ABuffer, int[] ADstSize, 
		String APassword) {
		
		int chp;
		
		// the key is encrypted only when a password is given
		if (!SBStrUtils.stringIsEmpty(APassword)) {
			// A password selects one cipher constant and its absence the other; the mode is always
			// CBC.
			chp = 28675;
		} else {
			chp = 28682;
		}
		
		return saveKeyToBufferPEM(ABuffer, ADstSize, chp, TSBSymmetricCryptoMode.cmCBC, APassword);
	}

}
