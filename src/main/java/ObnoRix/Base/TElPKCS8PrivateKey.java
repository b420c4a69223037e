/*
 * Reads and writes a private key held either as a plain key info or as a password-encrypted key
 * info, in raw form or PEM-wrapped. Loading unwraps PEM if present, tries the plain structure
 * first, then the encrypted one, which processEncryptedInfo decrypts with a PBE scheme or with RC4
 * and parses into FKeyInfo. Saving serializes FKeyInfo and, when a password is given, encrypts it
 * into FEncryptedKeyInfo before serializing that. Most buffer-filling calls are made twice: first
 * with an empty array to learn the size, then again into an array of that size. FAlgorithm and
 * FUseNewFeatures set by a load carry over to the next save.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.freepascal.rtl.TObject;

public class TElPKCS8PrivateKey extends TObject
{
    /**
     * Symmetric algorithm identifier; set by loadFromBuffer and processEncryptedInfo, and read by
     * saveToBuffer, where 28673 selects the RC4 path and any other value is handed to the PBE
     * constructor.
     */
    int FAlgorithm;
    TElPKCS8PrivateKeyInfo FKeyInfo;
    TElPKCS8EncryptedPrivateKeyInfo FEncryptedKeyInfo;
    /**
     * Passed to the PBE constructor when saving; a load that goes through the PBE path sets it to
     * true only when the scheme's version ordinal is 1.
     */
    boolean FUseNewFeatures;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElPKCS8PrivateKey()
    {
        super();
        FKeyInfo = new TElPKCS8PrivateKeyInfo();
        FEncryptedKeyInfo = new TElPKCS8EncryptedPrivateKeyInfo();
        FUseNewFeatures = false;
    }

    @Override
    public void Destroy()
    {
        // freeAndNil takes a one-element array so it can write the field's new value back; the
        // result is copied back into the field afterwards.
        Object[] keyInfoRef = {FKeyInfo};
        SBUtils.freeAndNil(keyInfoRef);
        FKeyInfo = (TElPKCS8PrivateKeyInfo) keyInfoRef[0];
        Object[] encryptedKeyInfoRef = {FEncryptedKeyInfo};
        SBUtils.freeAndNil(encryptedKeyInfoRef);
        FEncryptedKeyInfo = (TElPKCS8EncryptedPrivateKeyInfo) encryptedKeyInfoRef[0];
        super.Destroy();
    }

    public final void setSymmetricAlgorithm(int value)
    {
        FAlgorithm = value;
    }

    public final int getSymmetricAlgorithm()
    {
        return FAlgorithm;
    }

    public final void setUseNewFeatures(boolean value)
    {
        FUseNewFeatures = value;
    }

    public final boolean getUseNewFeatures()
    {
        return FUseNewFeatures;
    }

    /**
     * Returns the array reference held by FKeyInfo itself, so a caller that changes its contents
     * changes the stored key; the setter below stores cloneArray's result instead.
     */
    public final byte[] getKeyMaterial()
    {
        return FKeyInfo.FPrivateKey;
    }

    public final void setKeyMaterial(byte[] value)
    {
        FKeyInfo.FPrivateKey = SBUtils.cloneArray(value);
    }

    public final byte[] getKeyAlgorithm()
    {
        return FKeyInfo.FPrivateKeyAlgorithm;
    }

    public final void setKeyAlgorithm(byte[] value)
    {
        FKeyInfo.FPrivateKeyAlgorithm = SBUtils.cloneArray(value);
    }

    public final byte[] getKeyAlgorithmParams()
    {
        return FKeyInfo.FPrivateKeyAlgorithmParams;
    }

    public final void setKeyAlgorithmParams(byte[] value)
    {
        FKeyInfo.FPrivateKeyAlgorithmParams = SBUtils.cloneArray(value);
    }

    /**
     * Returns 0 on success or a nonzero code from PEM decoding, from either key-info parser or
     * from processEncryptedInfo; left is the number of input bytes starting at index.
     */
    public final int loadFromBuffer(byte[] input, int index, int left, String password)
    {
        int result;
        byte[] decoded = new byte[0];
        byte[] buf = new byte[0];
        SBUtils.checkLicenseKey();
        // Reset before parsing so a failed load does not keep the algorithm from an earlier key; a
        // successful path overwrites it.
        FAlgorithm = 65535;
        byte[][] decodedRef = {decoded};
        SBUtils.setLength(decodedRef, left);
        decoded = decodedRef[0];
        byte[] realInput = SBUtils.cloneArray(input, index, left);

        // If it`s PEM-encoded data - need to decode it first.
        // first, get real sizes
        byte[][] bufRef = {buf};
        int[] buflen = {0};
        String[] hdrStr = {""};
        // The first decode is made with an empty output array only to learn the decoded length in
        // buflen and the header string.
        SBPEM.decode(realInput, bufRef, password, buflen, hdrStr);
        buf = bufRef[0];
        byte[][] bufSizeRef = {buf};
        SBUtils.setLength(bufSizeRef, buflen[0]);
        buf = bufSizeRef[0];

        // then get real data
        byte[][] bufRef1 = {buf};
        int[] buflen1 = {buflen[0]};
        String[] hdrStr1 = {hdrStr[0]};
        // The second decode fills the resized buffer; its result code decides whether the input
        // was PEM.
        result = SBPEM.decode(realInput, bufRef1, password, buflen1, hdrStr1);
        buf = bufRef1[0];
        int realInputSize = buflen1[0];
        SBUtils.sbMove(buf, 0, decoded, 0, realInputSize);
        byte[][] realInputRef = {realInput};
        byte[][] bufReleaseRef = {buf};
        SBUtils.releaseArrays(realInputRef, bufReleaseRef);

        if (result == 0)
        {
            // On successful PEM decoding, only the decoded length is passed to the parsers below,
            // not the original input length.
            left = realInputSize;
        }
        else
        {
            // Any nonzero code other than 7425 ends the load with that code; 7425 falls through to
            // parsing the bytes exactly as given.
            if (result != 7425)
                return result;

            // otherwise use the raw input
            byte[][] decodedRef1 = {decoded};
            SBUtils.setLength(decodedRef1, left);
            decoded = decodedRef1[0];
            // Copies left bytes from input at index, the same span that was cloned into realInput.
            SBUtils.sbMove(input, index, decoded, 0, decoded != null ? decoded.length : 0);
        }

        // Trying to process as private key first
        try
        {
            // The plain structure is tried first; only if it fails is the same data parsed as the
            // encrypted structure, and a plain success records 28682 as the algorithm.
            result = FKeyInfo.loadFromBuffer(decoded, 0, left);
            if (result == 0)
            {
                FAlgorithm = 28682;
            }
            else
            {
                result = FEncryptedKeyInfo.loadFromBuffer(decoded, 0, left);
                if (result == 0)
                {
                    // Parsing the encrypted structure only fills FEncryptedKeyInfo; decrypting and
                    // filling FKeyInfo happens in processEncryptedInfo.
                    result = processEncryptedInfo(password);
                }
            }
        }
        finally
        {
            byte[][] decodedReleaseRef = {decoded};
            SBUtils.releaseArray(decodedReleaseRef);
        }

        return result;
    }

    /**
     * Decrypts FEncryptedKeyInfo with password and parses the result into FKeyInfo; returns 0 on
     * success, else an error code.
     */
    final int processEncryptedInfo(String password)
    {
        int result;
        TRC4Context rc4Ctx = new TRC4Context();
        byte[] decrypted = new byte[0];
        byte[] rc4Password = SBUtils.emptyArray();

        if (TElPKCS5PBE.isAlgorithmSupported(TElPKCS5PBE.class, FEncryptedKeyInfo.FEncryptionAlgorithm))
        {
            // Preset so that the invalid-password catch below, which assigns nothing, returns this
            // code.
            result = 8964;

            try
            {
                TElPKCS5PBE pbe = new TElPKCS5PBE(FEncryptedKeyInfo.FEncryptionAlgorithm, FEncryptedKeyInfo.FEncryptionAlgorithmParams);

                try
                {
                    int[] len = {0};
                    // First decrypt call writes only the needed length into len, since decrypted
                    // is still empty.
                    pbe.decrypt(FEncryptedKeyInfo.FEncryptedData, 0, FEncryptedKeyInfo.FEncryptedData == null ? 0 : FEncryptedKeyInfo.FEncryptedData.length, decrypted, 0, len, password);

                    byte[][] decryptedRef = {decrypted};
                    SBUtils.setLength(decryptedRef, len[0]);
                    decrypted = decryptedRef[0];

                    int[] len1 = {len[0]};
                    // Second call decrypts into the sized buffer; len1 then holds the real
                    // plaintext length, which may be less than the first estimate, hence the
                    // second resize.
                    pbe.decrypt(FEncryptedKeyInfo.FEncryptedData, 0, FEncryptedKeyInfo.FEncryptedData == null ? 0 : FEncryptedKeyInfo.FEncryptedData.length, decrypted, 0, len1, password);

                    byte[][] decryptedRef1 = {decrypted};
                    SBUtils.setLength(decryptedRef1, len1[0]);
                    decrypted = decryptedRef1[0];

                    FAlgorithm = pbe.getAlgorithm();

                    // Records whether the scheme read from the file was version-1 style, so a
                    // later save uses the same style.
                    if (pbe.getVersion().fpcOrdinal() != 1)
                        FUseNewFeatures = false;
                    else
                        FUseNewFeatures = true;
                }
                finally
                {
                    Object[] pbeRef = {pbe};
                    SBUtils.freeAndNil(pbeRef);
                }
                result = 0;
            }
            catch (EElPKCS5UnsupportedError exception)
            {
                result = 8963;
            }
            catch (EElPKCS5InvalidParameterError exception1)
            {
                result = 8966;
            }
            catch (EElPKCS5InvalidPasswordError exception2)
            {
                // keep the error code set above
            }
            catch (java.lang.Exception E)
            {
                // Exceptions the default handler chooses to propagate are rethrown; the rest
                // become code 8967.
                if (SBUtils.defaultExceptionHandler(E))
                    throw E;

                result = 8967;
            }
        }
        else if (SBConstants.getAlgorithmByOID(FEncryptedKeyInfo.FEncryptionAlgorithm, false) == 28673)
        {
            // RC4 key is the 16-byte MD5 digest of the password bytes; saveToBuffer derives it the
            // same way, so both directions agree.
            byte[] digest = SBUtils.digestToBinary128(SBMD.hashMD5(SBUtils.bytesOfString(password)));
            byte[][] rc4PasswordRef = {rc4Password};
            SBUtils.setLength(rc4PasswordRef, 16);
            rc4Password = rc4PasswordRef[0];
            SBUtils.sbMove(digest, 0, rc4Password, 0, 16);
            SBRC4.initialize(rc4Ctx, rc4Password);
            byte[][] decryptedRef = {decrypted};
            SBUtils.setLength(decryptedRef, FEncryptedKeyInfo.FEncryptedData == null ? 0 : FEncryptedKeyInfo.FEncryptedData.length);
            decrypted = decryptedRef[0];
            int dataLength = FEncryptedKeyInfo.FEncryptedData == null ? 0 : FEncryptedKeyInfo.FEncryptedData.length;
            byte[][] decryptedRef1 = {decrypted};
            SBRC4.decrypt(rc4Ctx, FEncryptedKeyInfo.FEncryptedData, decryptedRef1, dataLength);
            decrypted = decryptedRef1[0];
            // Stored so that saveToBuffer re-encrypts with RC4 instead of a PBE scheme.
            FAlgorithm = 28673;
            result = 0;
        }
        else
            result = 8963;

        if (result == 0)
        {
            // A successful decryption still needs a parseable key; a parse result of 8961 is
            // reported as 8964, the same code a wrong password gives on the PBE path.
            result = FKeyInfo.loadFromBuffer(decrypted, 0, decrypted == null ? 0 : decrypted.length);

            if (result == 8961)
                result = 8964;
        }

        return result;
    }

    /**
     * Builds a PBE object from FAlgorithm and FUseNewFeatures; returns null when construction
     * fails and the default handler does not rethrow, and saveToBuffer then returns 8963.
     */
    private TElPKCS5PBE setupEncryption()
    {
        TElPKCS5PBE pbe;
        try
        {
            pbe = new TElPKCS5PBE(FAlgorithm, 28929, FUseNewFeatures);
        }
        catch (java.lang.Exception E)
        {
            if (SBUtils.defaultExceptionHandler(E))
                throw E;
            pbe = null;
        }
        return pbe;
    }

    /**
     * size[0] holds the capacity of buffer from bufferOffset on entry, and on exit always holds
     * the length the output needs; for example, size[0] = 0 gives 8968 plus the required length,
     * which saveToStream uses to allocate.
     */
    public final int saveToBuffer(byte[] buffer, int bufferOffset, int[] size, String password, boolean asPem)
    {
        int result = 8963;
        int encSize;
        TRC4Context rc4Ctx = new TRC4Context();
        byte[] realBuffer = new byte[0];
        byte[] buf = new byte[0];
        byte[] encoded;
        String label;

        // With no key algorithm set, nothing is written and 8963 is returned with size untouched.
        if ((FKeyInfo.FPrivateKeyAlgorithm == null ? 0 : FKeyInfo.FPrivateKeyAlgorithm.length) == 0)
            return result;

        // A null or empty password writes the unencrypted structure under the PEM label for a
        // plain key.
        if ((password == null ? 0 : password.length()) == 0)
        {
            int[] bs = {0};
            FKeyInfo.saveToBuffer(buf, 0, bs);

            byte[][] bufRef = {buf};
            SBUtils.setLength(bufRef, bs[0]);
            buf = bufRef[0];

            int[] bs1 = {bs[0]};
            FKeyInfo.saveToBuffer(buf, 0, bs1);

            encSize = bs1[0];
            byte[][] encodedRef = {buf};
            SBUtils.setLength(encodedRef, encSize);
            encoded = encodedRef[0];
            label = "PRIVATE KEY";
        }
        else
        {
            if (FAlgorithm != 28673)
            {
                // prepare real buffer
                int[] bs2 = {0};
                // FKeyInfo is serialized with the two-call sizing pattern, then encrypted with the
                // PBE scheme.
                FKeyInfo.saveToBuffer(realBuffer, 0, bs2);

                byte[][] realBufferRef = {realBuffer};
                SBUtils.setLength(realBufferRef, bs2[0]);
                realBuffer = realBufferRef[0];

                int[] bs3 = {bs2[0]};
                FKeyInfo.saveToBuffer(realBuffer, 0, bs3);

                byte[][] realBufferRef1 = {realBuffer};
                SBUtils.setLength(realBufferRef1, bs3[0]);
                realBuffer = realBufferRef1[0];

                TElPKCS5PBE pbe = setupEncryption();
                if (pbe == null)
                    return result;

                try
                {
                    try
                    {
                        int[] encSize1 = {0};
                        // Like decrypt, the first encrypt call only reports the output length; the
                        // second fills buf.
                        pbe.encrypt(realBuffer, 0, bs3[0], buf, 0, encSize1, password);

                        byte[][] bufRef = {buf};
                        SBUtils.setLength(bufRef, encSize1[0]);
                        buf = bufRef[0];

                        int[] encSize2 = {encSize1[0]};
                        pbe.encrypt(realBuffer, 0, bs3[0], buf, 0, encSize2, password);

                        byte[][] bufRef1 = {buf};
                        SBUtils.setLength(bufRef1, encSize2[0]);
                        buf = bufRef1[0];

                        // The scheme's OID and parameters are stored next to the ciphertext so
                        // that loading can rebuild the same scheme.
                        FEncryptedKeyInfo.FEncryptionAlgorithm = SBUtils.cloneArray(pbe.getEncryptionAlgorithmOID());
                        FEncryptedKeyInfo.FEncryptionAlgorithmParams = SBUtils.cloneArray(pbe.getEncryptionAlgorithmParams());
                        FEncryptedKeyInfo.FEncryptedData = SBUtils.cloneArray(buf);
                    }
                    finally
                    {
                        Object[] pbeRef = {pbe};
                        SBUtils.freeAndNil(pbeRef);
                    }
                }
                catch (java.lang.Exception E)
                {
                    // Non-propagated exceptions during encryption abandon the save and return
                    // 8963.
                    if (SBUtils.defaultExceptionHandler(E))
                        throw E;

                    return result;
                }
            }
            else
            {
                // prepare real buffer
                int[] bs6 = {0};
                FKeyInfo.saveToBuffer(realBuffer, 0, bs6);

                byte[][] realBufferRef = {realBuffer};
                SBUtils.setLength(realBufferRef, bs6[0]);
                realBuffer = realBufferRef[0];

                int[] bs7 = {bs6[0]};
                FKeyInfo.saveToBuffer(realBuffer, 0, bs7);

                byte[][] realBufferRef1 = {realBuffer};
                SBUtils.setLength(realBufferRef1, bs7[0]);
                realBuffer = realBufferRef1[0];

                // Same MD5-of-password key as the load path; RC4 output is exactly as long as the
                // input, so one size serves both buffers.
                SBRC4.initialize(rc4Ctx, SBUtils.digestToBinary128(SBMD.hashMD5(SBUtils.bytesOfString(password))));
                byte[][] dataRef = {FEncryptedKeyInfo.FEncryptedData};
                SBUtils.setLength(dataRef, bs7[0]);
                FEncryptedKeyInfo.FEncryptedData = dataRef[0];
                byte[][] bufRef = {buf};
                SBUtils.setLength(bufRef, bs7[0]);
                buf = bufRef[0];
                byte[][] bufRef1 = {buf};
                SBRC4.encrypt(rc4Ctx, realBuffer, bufRef1, bs7[0]);
                buf = bufRef1[0];
                SBUtils.sbMove(buf, 0, FEncryptedKeyInfo.FEncryptedData, 0, bs7[0]);
                byte[][] bufReleaseRef = {buf};
                SBUtils.releaseArray(bufReleaseRef, true);
                buf = bufReleaseRef[0];
                // RC4 is recorded with no parameters, only its OID.
                FEncryptedKeyInfo.FEncryptionAlgorithmParams = SBUtils.emptyArray();
                FEncryptedKeyInfo.FEncryptionAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_RC4);
            }

            int[] infoSize = {0};
            // The encrypted structure is serialized with the same two-call sizing as the plain
            // one.
            FEncryptedKeyInfo.saveToBuffer(buf, 0, infoSize);

            byte[][] encodedRef = {buf};
            SBUtils.setLength(encodedRef, infoSize[0]);
            encoded = encodedRef[0];

            int[] infoSize1 = {infoSize[0]};
            FEncryptedKeyInfo.saveToBuffer(encoded, 0, infoSize1);
            encSize = infoSize1[0];
            label = "ENCRYPTED PRIVATE KEY";
        }

        if (!asPem)
        {
            // Data is copied only when it fits; either way size[0] receives the needed length.
            if (size[0] >= encSize)
            {
                SBUtils.sbMove(encoded, 0, buffer, bufferOffset, encSize);
                byte[][] encodedReleaseRef = {encoded};
                SBUtils.releaseArray(encodedReleaseRef);
                result = 0;
            }
            else
                result = 8968;
            size[0] = encSize;
        }
        else
        {
            byte[][] pemRef = {realBuffer};
            int[] sbase64 = {0};
            // PEM encoding also runs twice, first for the encoded length in sbase64 and then into
            // the sized array.
            SBPEM.encode(encoded, pemRef, sbase64, label, false, "");
            byte[] pem = pemRef[0];

            byte[][] pemSizeRef = {pem};
            SBUtils.setLength(pemSizeRef, sbase64[0]);
            pem = pemSizeRef[0];

            byte[][] pemRef1 = {pem};
            int[] sbase641 = {sbase64[0]};
            SBPEM.encode(encoded, pemRef1, sbase641, label, false, "");
            pem = pemRef1[0];

            // The PEM text is copied only when the caller's capacity covers the full encoded
            // length.
            if (size[0] >= sbase641[0])
            {
                SBUtils.sbMove(pem, 0, buffer, bufferOffset, sbase641[0]);
                byte[][] pemReleaseRef = {pem};
                SBUtils.releaseArray(pemReleaseRef);
                result = 0;
            }
            else
                result = 8968;

            size[0] = sbase641[0];
        }

        return result;
    }

    /**
     * Reads up to left bytes from the stream into a buffer and loads it like any other buffer.
     */
    public final int loadFromStream(InputStream input, String password, int left)
    {
        byte[] pemBlob = SBUtils.streamToBuffer(input, left);
        return this.loadFromBuffer(pemBlob, 0, pemBlob == null ? 0 : pemBlob.length, password);
    }

    public final int loadFromStream(TElStream input, String password, int left)
    {
        int result;
        byte[] pemBlob = new byte[0];
        // A left of zero means everything from the current position to the end of the stream.
        if (left == 0)
            // then we load from current pos to end of stream
            left = (int) (input.getLength() - input.getPosition());

        byte[][] pemBlobRef = {pemBlob};
        SBUtils.setLength(pemBlobRef, left);
        pemBlob = pemBlobRef[0];

        if (left <= 0)
        {
            // A zero or negative length, such as a stream already at its end, returns 8962 without
            // reading.
            result = 8962;
        }
        else
        {
            input.read(pemBlob, 0, pemBlob == null ? 0 : pemBlob.length);
            result = this.loadFromBuffer(pemBlob, 0, pemBlob == null ? 0 : pemBlob.length, password);
        }
        return result;
    }

    /**
     * Calls saveToBuffer once with zero capacity to learn the size, then again into a buffer of
     * that size, and writes the reported number of bytes whatever the second call returns.
     */
    public final int saveToStream(OutputStream output, String password, boolean asPEM) throws IOException
    {
        int result;
        byte[] pemBlob = new byte[0];
        int[] sSize = {0};
        saveToBuffer(pemBlob, 0, sSize, password, asPEM);

        byte[][] pemBlobRef = {pemBlob};
        SBUtils.setLength(pemBlobRef, sSize[0]);
        pemBlob = pemBlobRef[0];

        int[] sSize1 = {sSize[0]};
        result = this.saveToBuffer(pemBlob, 0, sSize1, password, asPEM);
        output.write(SBUtils.byteArrayToJByteArray(pemBlob), 0, sSize1[0]);
        byte[][] pemBlobReleaseRef = {pemBlob};
        SBUtils.releaseArray(pemBlobReleaseRef);
        return result;
    }

    /**
     * Same two-call sizing as the OutputStream overload, writing to a TElStream instead.
     */
    public final int saveToStream(TElStream output, String password, boolean asPEM)
    {
        int result;
        byte[] pemBlob = new byte[0];
        int[] sSize = {0};
        saveToBuffer(pemBlob, 0, sSize, password, asPEM);

        byte[][] pemBlobRef = {pemBlob};
        SBUtils.setLength(pemBlobRef, sSize[0]);
        pemBlob = pemBlobRef[0];

        int[] sSize1 = {sSize[0]};
        result = this.saveToBuffer(pemBlob, 0, sSize1, password, asPEM);
        output.write(pemBlob, 0, sSize1[0]);
        return result;
    }

    /**
     * Has no body; it runs once from the static initializer.
     */
    public static void fpc_init_typed_consts_helper()
    {
    }

}
