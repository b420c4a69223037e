package ObnoRix.Base;

/**
 * Holder for the OCSP responseStatus that TElOCSPClient.processReply reports.
 */
public class TElOCSPServerErrorParam extends TSBBaseObject
{
    public short Value;
}
