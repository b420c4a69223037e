package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * DigestedData (RFC 5652, 7): version, digest algorithm with parameters, the content and its
 * digest.
 */
public class TElPKCS7DigestedData extends TObject
{
    int FVersion = 0;
    byte[] FDigestAlgorithm = SBUtils.emptyArray();
    byte[] FDigestAlgorithmParams = SBUtils.emptyArray();
    byte[] FContent = SBUtils.emptyArray();
    byte[] FDigest = SBUtils.emptyArray();

    public TElPKCS7DigestedData()
    {
        super();
    }
}
