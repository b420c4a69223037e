package ObnoRix.Base;

/**
 * The outcome of validating a certificate, which an OnCertificateValidate handler may change:
 * the validity and the reason flags.
 */
public class TElX509CertificateValidateResult extends TSBBaseObject
{
    public TSBCertificateValidity Validity = TSBCertificateValidity.cvOk;
    public int Reason;

    public TElX509CertificateValidateResult()
    {
        super();
    }
}
