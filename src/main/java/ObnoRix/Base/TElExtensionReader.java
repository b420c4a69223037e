package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Reads one certificate extension (its OID, critical flag and the content of its OCTET STRING)
 * into the matching extension object of a TElCertificateExtensions and sets that extension's bit in
 * Included, the bits TElExtensionWriter writes back. Unknown OIDs go to the other-extensions list.
 * Outside strict mode a non-critical extension that fails to parse is passed over.
 */
public class TElExtensionReader extends TObject
{
    protected TElCertificateExtensions FCertificateExtensions;
    protected boolean FStrictMode;

    public TElExtensionReader(TElCertificateExtensions exts, boolean strictMode)
    {
        super();
        FCertificateExtensions = exts;
        FStrictMode = strictMode;
    }

    public final void parseExtension(byte[] oid, boolean critical, byte[] content)
    {
        TElCertificateExtensions e = FCertificateExtensions;
        TElCustomExtension[] known = new TElCustomExtension[] {
            e.getAuthorityKeyIdentifier(), e.getSubjectKeyIdentifier(), e.getKeyUsage(), e.getPrivateKeyUsagePeriod(),
            e.getCertificatePolicies(), e.getPolicyMappings(), e.getSubjectAlternativeName(), e.getIssuerAlternativeName(),
            e.getBasicConstraints(), e.getNameConstraints(), e.getPolicyConstraints(), e.getExtendedKeyUsage(),
            e.getCRLDistributionPoints(), e.getAuthorityInformationAccess(), e.getNetscapeCertType(), e.getNetscapeBaseURL(),
            e.getNetscapeRevokeURL(), e.getNetscapeCARevokeURL(), e.getNetscapeRenewalURL(), e.getNetscapeCAPolicy(),
            e.getNetscapeServerName(), e.getNetscapeComment(), e.getCommonName(), e.getSubjectDirectoryAttributes(),
            e.getOCSPNoCheck()
        };
        for (int i = 0; i < known.length; i++)
        {
            if (SBUtils.compareContent(known[i].getOID(), oid))
            {
                if (readInto(known[i], critical, content))
                    e.setIncluded(e.getIncluded() | (1 << i));
                return;
            }
        }
        int index = e.getOtherCount();
        e.setOtherCount(index + 1);
        TElCustomExtension other = e.getOtherExtension(index);
        other.setCritical(critical);
        other.setValue(content);
        other.setOID(oid);
    }

    /**
     * The critical flag is set first: the extensions consult it when their value does not parse.
     */
    protected final boolean readInto(TElCustomExtension ext, boolean critical, byte[] content)
    {
        ext.setCritical(critical);
        try
        {
            ext.setValue(content);
        }
        catch (RuntimeException ex)
        {
            if (FStrictMode || critical)
                throw ex;
            return false;
        }
        return true;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
}
