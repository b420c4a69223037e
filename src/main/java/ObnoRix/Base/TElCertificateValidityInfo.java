package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Result of a certificate storage's simplified validation: the validity and the reason flags.
 */
public final class TElCertificateValidityInfo extends FpcBaseRecordType
{
    public TSBCertificateValidity Validity = TSBCertificateValidity.cvOk;
    public int Reason;

    @Override
    public void fpcDeepCopy(FpcBaseRecordType dst)
    {
        TElCertificateValidityInfo d = (TElCertificateValidityInfo)dst;
        d.Validity = Validity;
        d.Reason = Reason;
    }
}
