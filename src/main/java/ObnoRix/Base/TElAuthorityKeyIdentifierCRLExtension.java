package ObnoRix.Base;

/**
 * Authority key identifier of a CRL (RFC 5280, 5.2.1): the same syntax as the certificate
 * extension, under the CRL unit's OID constant.
 */
public class TElAuthorityKeyIdentifierCRLExtension extends TElAuthorityKeyIdentifierExtension
{
    public TElAuthorityKeyIdentifierCRLExtension()
    {
        super();
    }

    @Override
    public byte[] getOID()
    {
        return TByteArrayConst.assign(SBCRL.SB_OID_EXT_AUTHORITYKEYIDENTIFIER);
    }
}
