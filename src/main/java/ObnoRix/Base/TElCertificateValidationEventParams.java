package ObnoRix.Base;

/**
 * What a certificate validation event handler reports back: the validity, the reason flags and
 * whether the caller goes on.
 */
public class TElCertificateValidationEventParams extends TSBBaseObject
{
    public TSBCertificateValidity Validity = TSBCertificateValidity.cvOk;
    public int Reason;
    public boolean DoContinue = true;

    public TElCertificateValidationEventParams()
    {
        super();
    }
}
