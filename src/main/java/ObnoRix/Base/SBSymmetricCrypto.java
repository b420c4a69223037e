/*
 * Translates symmetric cipher mode and padding enums to integer codes and back, alongside default
 * settings and message strings. The forward converters switch on the enum's ordinal and the
 * reverse ones on the int. A new mode or padding therefore needs matching cases in both switches
 * to round-trip.
 */
package ObnoRix.Base;

final public class SBSymmetricCrypto {
    final static short SYMMETRIC_BLOCK_SIZE = 16384;
    final static TSBSymmetricCryptoMode SYMMETRIC_DEFAULT_MODE = TSBSymmetricCryptoMode.cmCBC;

    /**
     * Public and not final, so assigning it changes the value every later reader sees.
     */
    public static int G_DefDeriveKeyIterations = 2048;
    static final String SKeyMaterialIsNotSet = "Key material is not set";
    /**
     * String.format pattern; %d takes the algorithm or error number as an int.
     */
    static final String SUnsupportedAlgorithm = "Unsupported algorithm %d";
    static final String SCryptionFailed = "Encryption/Decryption failed";


    static final int convertSymmetricCryptoMode(TSBSymmetricCryptoMode mode) {
        int Result = 0;
        // Codes differ from ordinals: ordinals 0 to 7 map to 0, 1, 2, 4, 3, 7, 6, 8. Any other
        // ordinal leaves the result at 0.
        switch (mode.fpcOrdinal()) {
            case 1:
                Result = 1;
                break;
            case 2:
                Result = 2;
                break;
            case 3:
                Result = 4;
                break;
            case 4:
                Result = 3;
                break;
            case 5:
                Result = 7;
                break;
            case 6:
                Result = 6;
                break;
            case 7:
                Result = 8;
                break;
            case 0:
                Result = 0;
                break;
        }

        return Result;
    }

    static final TSBSymmetricCryptoMode convertSymmetricCryptoMode(int mode) {
        TSBSymmetricCryptoMode Result = TSBSymmetricCryptoMode.cmDefault;

        // Unlisted codes, such as 5 or a negative value, return cmDefault exactly as 0 does.
        switch (mode) {
            case 1:
                Result = TSBSymmetricCryptoMode.cmECB;
                break;
            case 2:
                Result = TSBSymmetricCryptoMode.cmCBC;
                break;
            case 3:
                Result = TSBSymmetricCryptoMode.cmCFB8;
                break;
            case 4:
                Result = TSBSymmetricCryptoMode.cmCTR;
                break;
            case 6:
                Result = TSBSymmetricCryptoMode.cmCCM;
                break;
            case 7:
                Result = TSBSymmetricCryptoMode.cmGCM;
                break;
            case 8:
                Result = TSBSymmetricCryptoMode.cmAEADChaCha20Poly1305;
                break;
            case 0:
                Result = TSBSymmetricCryptoMode.cmDefault;
                break;
        }

        return Result;
    }

    static final int convertSymmetricCipherPadding(TSBSymmetricCipherPadding padding) {
        int Result = 0;
        // Ordinals 0 to 2 map to the same numbers; any other ordinal returns 0.
        switch (padding.fpcOrdinal()) {
            case 1:
                Result = 1;
                break;
            case 2:
                Result = 2;
                break;
            case 0:
                Result = 0;
                break;
        }

        return Result;
    }

    static final TSBSymmetricCipherPadding convertSymmetricCipherPadding(int padding) {
        TSBSymmetricCipherPadding Result = TSBSymmetricCipherPadding.cpNone;

        // Any code other than 1 or 2 yields cpNone, the same result as 0.
        switch (padding) {
            case 1:
                Result = TSBSymmetricCipherPadding.cpPKCS5;
                break;
            case 2:
                Result = TSBSymmetricCipherPadding.cpANSIX923;
                break;
            case 0:
                Result = TSBSymmetricCipherPadding.cpNone;
                break;
        }

        return Result;
    }

    static final String SUnsupportedAlgorithmInt = "Unsupported algorithm %d";
    static final String SCryptoProviderError = "Crypto provider error %d";

    static final String SUseAnotherConstructor = "This constructor is pure virtual, please use another one";


    static final String SInvalidKeyFormat = "Invalid key format";
    static final String SOutputBufferTooSmall = "Output buffer too small";
    static final String SInternalException = "Internal exception";

    static final String SInvalidBCryptBitsValue = "BCrypt key derivation function output length is limited to 192 bits";
    static final String SCryptoAlreadyInitialized = "Symmetric crypto is already initialized";
    static final String SInvalidIVLength = "Provided initialization vector has wrong size";


    final static String SBadAESEncryptedWrappedKeyLength = "The length of the encrypted data in Key Wrap must be 16, 24, 32 and etc. bytes.";
    final static String SBadAESWrappedKeyLength = "The length of the data in Key Wrap must be 8, 16, 24 and etc. bytes.";
    final static String SBadEncryptedWrappedKey = "The encrypted data in Key Wrap is corrupted or Key Encryption Key (KEK) is incorrect.";

}
