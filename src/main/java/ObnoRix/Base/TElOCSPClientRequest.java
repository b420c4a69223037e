package ObnoRix.Base;

/**
 * Holder for the encoded OCSP request that TElOCSPClient.createRequest fills.
 */
public class TElOCSPClientRequest extends TSBBaseObject
{
    public byte[] Value = SBUtils.emptyArray();
}
