package ObnoRix.Base;

/**
 * What an OCSP client's performRequest hands back: the server's responseStatus and the raw reply.
 */
public class TElOCSPServerResultWithReply extends TSBBaseObject
{
    public int Result;
    public byte[] Reply = SBUtils.emptyArray();
}
