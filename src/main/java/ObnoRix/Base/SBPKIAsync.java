/*
 * Holds message texts for public key computation tokens and hands out one shared
 * TElPublicKeyAsyncCalculator. The instance is created on the first request and returned on later
 * ones.
 */
package ObnoRix.Base;

public final class SBPKIAsync
{
    static final String SComputationCanceled = "Public key computation canceled";
    static final String SNotAnRSAGenerationToken = "Not an RSA generation token";
    static final String SNotADSAGenerationToken = "Not a DSA generation token";
    static final String SNotAPrimeGenerationToken = "Not a prime generation token";
    static final String SNotAnElgamalGenerationToken = "Not an Elgamal generation token";
    static final String SNotADSASigningToken = "Not a DSA signing token";
    static final String SNotAnElgamalSigningToken = "Not an Elgamal signing token";
    static final String SNotAnElgamalEncryptionToken = "Not an Elgamal encryption token";
    static final String SRSAGenerationFailed = "RSA generation failed";
    static final String SDSAGenerationFailed = "DSA generation failed";
    static final String SElgamalGenerationFailed = "Elgamal generation failed";
    static final String SRSAPrivateKeyDecodingFailed = "RSA private key decoding failed";
    /**
     * Shared calculator. It stays null until getGlobalAsyncCalculator first runs.
     */
    static TElPublicKeyAsyncCalculator GlobalAsyncCalc = null;

    public static final TElPublicKeyAsyncCalculator getGlobalAsyncCalculator()
    {
        TElPublicKeyAsyncCalculator result;

        if (GlobalAsyncCalc == null)
            GlobalAsyncCalc = new TElPublicKeyAsyncCalculator();
        result = GlobalAsyncCalc;
        // Registration happens on every call, including calls that return the instance created
        // earlier.
        SBUtils.registerGlobalObject (result);
        return result;
    }
}
