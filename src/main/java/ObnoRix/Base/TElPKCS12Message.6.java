package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS12Message extends TObject {

    /**
     * Derives SHA-1 keying material by iterating SHA-1
     * ({@code iterations} times) over the input.
     */
    protected final TMessageDigest160 calculateHashSHA1(byte[] input, int inputSize, int iterations) {
        byte[] data;
        int i;
        TMessageDigest160 Result = new TMessageDigest160();

        // perform iterations
        data =
                SBUtils.digestToByteArray160(
                SBSHA.hashSHA1(input, inputSize));

        // Starts at 2 because the first round is already done above.
        for (i = 2; i <= iterations; i++)
            data =
                    SBUtils.digestToByteArray160(
                    SBSHA.hashSHA1(data, 20));

        // For iterations 1 or less, data holds a single hash of the input; each further round
        // hashes the previous 20-byte digest, so iterations = 3 gives SHA1(SHA1(SHA1(input))).
        SBUtils.byteArrayToDigest160(data, 0, Result);

        {
            // data goes through a one-element array so the helper can replace the reference; data
            // is not read afterwards.
            byte[][] arrayHelper = new byte[1][];
            system.fpc_initialize_array_dynarr(arrayHelper, 0);
            arrayHelper[0] = data;
            SBUtils.releaseArray(arrayHelper);
            data = arrayHelper[0];
        }
        return Result;
    } // calculateHashSHA1

    /**
     * Derives MD5 keying material by iterating MD5
     * ({@code iterations} times) over the input.
     */
    protected final TMessageDigest128 calculateHashMD5(byte[] input, int inputSize, int iterations) {
        byte[] data;
        int i;
        TMessageDigest128 Result = new TMessageDigest128();

        // perform iterations
        data =
                SBUtils.digestToByteArray128(
                SBMD.hashMD5(input, inputSize));

        // Starts at 2 because the first round is already done above.
        for (i = 2; i <= iterations; i++)
            data =
                    SBUtils.digestToByteArray128(
                    SBMD.hashMD5(data, 16));

        // For iterations 1 or less, data holds a single hash of the input; each later round hashes
        // the previous 16-byte digest.
        SBUtils.byteArrayToDigest128(data, 0, Result);

        {
            byte[][] arrayHelper = new byte[1][];
            system.fpc_initialize_array_dynarr(arrayHelper, 0);
            arrayHelper[0] = data;
            SBUtils.releaseArray(arrayHelper);
            data = arrayHelper[0];
        }

        return Result;
    } // calculateHashMD5

    /**
     * Verifies PKCS#5-style padding of the last {@code len} bytes of
     * the buffer; returns false if the padding value is invalid or
     * inconsistent across the padded block.
     */
    protected final boolean checkPadding(byte[] buf, int offset, int len) {
        boolean Result;
        int pad, k;

        Result = true;
        // An empty or negative length returns true without reading the buffer.
        if (len > 0) {
            pad =
                    buf[offset + len - 1] & 0xFF & 0xFF;
            // The pad byte counts the padding bytes, so it must be 1..len; with len 8 and a last
            // byte of 9, or of 0, the check fails.
            if (pad > len || pad == 0) {
                Result = false;
            } else {
                // Every padding byte must equal the count, so a last byte of 0x03 requires the
                // last three bytes to be 0x03.
                for (k = 0; k <= pad - 1; k++) {
                    if (
                            (buf[offset + len - k - 1] & 0xFF & 0xFF) != pad) {
                        Result = false;
                        break;
                    }
                }
            }
        }
        return Result;
    } // checkPadding

    /**
     * Decrypts {@code input} with RC2 in CBC mode using the
     * supplied key and IV, with PKCS#5 padding. The decrypted data
     * replaces {@code output}/{@code olen} through single-element
     * arrays to mimic pass-by-reference.
     */
    protected final boolean decryptRC2(byte[] input, byte[][] output, int[] olen, byte[] key, byte[] IV) {
        boolean Result;
        TElRC2SymmetricCrypto Crypt;
        TElSymmetricKeyMaterial Key;

        Crypt =
                new TElRC2SymmetricCrypto(TSBSymmetricCryptoMode.cmCBC, null);

        Key =
                new TElSymmetricKeyMaterial(null);

        try {
            Crypt.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
            Key.setKey(key);
            Key.setIV(IV);
            Crypt.setKeyMaterial(Key);

            // A null input is passed as a zero-length input.
            int inputLength = (input == null) ? 0 : input.length;
            byte[][] resizedOutput = new byte[1][];
            system.fpc_initialize_array_dynarr(resizedOutput, 0);
            resizedOutput[0] = output[0];
            // olen[0] goes in as the output length and is replaced by the size decrypt returns;
            // resizedOutput lets decrypt swap in a different array.
            int newOutputSize = Crypt.decrypt(input, 0, inputLength, resizedOutput, 0, olen[0]);
            output[0] = resizedOutput[0];
            olen[0] = newOutputSize;

            Result = true;
        } catch (Exception E) {
            // The handler decides whether the exception is rethrown; otherwise the failure becomes
            // a false result.
            if (SBUtils.defaultExceptionHandler(E)) {
                throw E;
            }
            else {
                Result = false;
            }
        }

        {
            // Each object is passed in a one-element array so the helper can replace the
            // reference.
            Object[] a = new Object[]{Crypt};
            SBUtils.freeAndNil(a);
            Crypt = (TElRC2SymmetricCrypto)a[0];
        }

        {
            Object[] a = new Object[]{Key};
            SBUtils.freeAndNil(a);
            Key = (TElSymmetricKeyMaterial)a[0];
        }

        return Result;
    } // decryptRC2

    /**
     * Decrypts {@code input} with 3DES in CBC mode using the supplied
     * key and IV, with PKCS#5 padding. Result is written back via a
     * single-element array.
     */
    protected final boolean decrypt3DES(byte[] input, byte[][] output, int[] olen, byte[] key, byte[] IV) {
        boolean Result;
        TEl3DESSymmetricCrypto Crypt;
        TElSymmetricKeyMaterial Key;

        Crypt =
                new TEl3DESSymmetricCrypto(TSBSymmetricCryptoMode.cmCBC, null);

        Key =
                new TElSymmetricKeyMaterial(null);

        try {
            Crypt.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
            Key.setKey(key);
            Key.setIV(IV);
            Crypt.setKeyMaterial(Key);

            int inputLength = (input == null) ? 0 : input.length;
            byte[][] resizedOutput = new byte[1][];
            system.fpc_initialize_array_dynarr(resizedOutput, 0);
            resizedOutput[0] = output[0];
            // olen[0] goes in as the output length and is replaced by the size decrypt returns;
            // output[0] takes whatever array decrypt leaves.
            int newOutputSize = Crypt.decrypt(input, 0, inputLength, resizedOutput, 0, olen[0]);
            output[0] = resizedOutput[0];
            olen[0] = newOutputSize;

            Result = true;
        } catch (Exception E) {
            if (SBUtils.defaultExceptionHandler(E)) {
                throw E;
            }
            else {
                Result = false;
            }
        }

        {
            Object[] a = new Object[]{Crypt};
            SBUtils.freeAndNil(a);
            Crypt = (TEl3DESSymmetricCrypto)a[0];
        }

        {
            Object[] a = new Object[]{Key};
            SBUtils.freeAndNil(a);
            Key = (TElSymmetricKeyMaterial)a[0];
        }
        return Result;
    } // decrypt3DES

    /**
     * Decrypts {@code input} with RC4 using the supplied key, without
     * padding.
     *
     * @param input   data bytes to decrypt
     * @param output  result bytes
     * @param olen    output size adjusted accordingly
     * @param key     key to decrypt
     * @return true if the process is successful
     */
    protected final boolean decryptRC4(byte[] input, byte[][] output, int[] olen, byte[] key) {
        boolean Result;
        TElRC4SymmetricCrypto Crypt;
        TElSymmetricKeyMaterial Key;

        Crypt =
                new TElRC4SymmetricCrypto(TSBSymmetricCryptoMode.cmDefault, null);

        Key =
                new TElSymmetricKeyMaterial(null);

        try {
            // RC4 is a stream cipher, so no padding is used and no IV is set.
            Crypt.setPadding(TSBSymmetricCipherPadding.cpNone);
            Key.setKey(key);
            Crypt.setKeyMaterial(Key);

            int inputLength = (input == null) ? 0 : input.length;
            byte[][] resizedOutput = new byte[1][];
            system.fpc_initialize_array_dynarr(resizedOutput, 0);
            resizedOutput[0] = output[0];
            // olen[0] goes in as the output length and is replaced by the size decrypt returns.
            int newOutputSize = Crypt.decrypt(input, 0, inputLength, resizedOutput, 0, olen[0]);
            output[0] = resizedOutput[0];
            olen[0] = newOutputSize;

            Result = true;
        } catch (Exception E) {
            if (SBUtils.defaultExceptionHandler(E)) {
                throw E;
            }
            else {
                Result = false;
            }
        }

        {
            Object[] a = new Object[]{Crypt};
            SBUtils.freeAndNil(a);
            Crypt = (TElRC4SymmetricCrypto)a[0];
        }

        {
            Object[] a = new Object[]{Key};
            SBUtils.freeAndNil(a);
            Key = (TElSymmetricKeyMaterial)a[0];
        }

        return Result;
    } // decryptRC4


    /**
     * Returns the key and IV lengths (in bytes) expected by the
     * given PKCS#12 algorithm identifier.
     *
     * @return true if the algorithm is supported.
     */
    protected final boolean getKeyAndIVLengths(int algID, int[] keyLen, int[] iVLen) {
        boolean Result;

        Result = true;
        // Each case sets the key length first, then the IV length; an IV length of 0 means the
        // algorithm takes no IV.
        switch (algID) {
            case 0x7201: {
                keyLen[0] = 16;
                iVLen[0] = 0;
            } break;
            case 0x7202: {
                keyLen[0] = 5;
                iVLen[0] = 0;
            } break;
            case 0x7203: {
                keyLen[0] = 24;
                iVLen[0] = 8;
            } break;
            case 0x7204: {
                keyLen[0] = 16;
                iVLen[0] = 8;
            } break;
            case 0x7205: {
                keyLen[0] = 5;
                iVLen[0] = 8;
            } break;
            default: {
                // On an unknown id, keyLen and iVLen are left unchanged, so callers must check the
                // result before using them.
                Result = false;
            } break;
        } // case
        return Result;
    } // getKeyAndIVLengths

}
// TElPKCS12Message
