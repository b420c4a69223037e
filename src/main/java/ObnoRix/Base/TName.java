package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * The seven commonly used parts of a distinguished name, as read from a certificate's issuer or
 * subject RDN sequence.
 */
public final class TName extends FpcBaseRecordType
{
    public String Country = "";
    public String StateOrProvince = "";
    public String Locality = "";
    public String Organization = "";
    public String OrganizationUnit = "";
    public String CommonName = "";
    public String EMailAddress = "";

    @Override
    public void fpcDeepCopy(FpcBaseRecordType dst)
    {
        TName d = (TName)dst;
        d.Country = Country;
        d.StateOrProvince = StateOrProvince;
        d.Locality = Locality;
        d.Organization = Organization;
        d.OrganizationUnit = OrganizationUnit;
        d.CommonName = CommonName;
        d.EMailAddress = EMailAddress;
    }
}
