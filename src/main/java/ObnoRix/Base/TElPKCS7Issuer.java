/*
 * Holds one certificate identifier whose kind is chosen by FIssuerType. The name-and-serial fields
 * and the key identifier are all kept whatever the kind, so readers must check the type. The name
 * object is created once and owned: assign and reset change it in place instead of replacing it,
 * so references from getIssuer stay usable until Destroy.
 */
package ObnoRix.Base;

/**
 * Identifies a certificate in a PKCS#7 / CMS structure, either by issuer name and serial number
 * or by subject key identifier (RFC 5652, 5.3 and 6.2.1), as IssuerType says.
 */
public class TElPKCS7Issuer extends TSBBaseObject
{
    protected TElRelativeDistinguishedName FIssuer;
    protected byte[] FSerialNumber = SBUtils.emptyArray();
    protected byte[] FSubjectKeyIdentifier = SBUtils.emptyArray();
    protected TSBPKCS7IssuerType FIssuerType = TSBPKCS7IssuerType.itIssuerAndSerialNumber;

    public TElPKCS7Issuer()
    {
        super();
        FIssuer = new TElRelativeDistinguishedName();
    }

    @Override
    public void Destroy()
    {
        // freeAndNil takes a slot array, so the field is read back from it afterwards to hold what
        // the call left there.
        Object[] rdnRef = {FIssuer};
        SBUtils.freeAndNil(rdnRef);
        FIssuer = (TElRelativeDistinguishedName)rdnRef[0];
        super.Destroy();
    }

    public final void assign(TElPKCS7Issuer source)
    {
        // Changes the existing name object through its own assign rather than sharing the one in
        // source.
        FIssuer.assign(source.FIssuer);
        FSerialNumber = SBUtils.cloneArray(source.FSerialNumber);
        FSubjectKeyIdentifier = SBUtils.cloneArray(source.FSubjectKeyIdentifier);
        FIssuerType = source.FIssuerType;
    }

    /**
     * Back to an empty issuer-and-serial-number identifier.
     */
    public final void reset()
    {
        FIssuer.clear();
        FSerialNumber = SBUtils.emptyArray();
        FSubjectKeyIdentifier = SBUtils.emptyArray();
        FIssuerType = TSBPKCS7IssuerType.itIssuerAndSerialNumber;
    }

    public TElRelativeDistinguishedName getIssuer()
    {
        return FIssuer;
    }

    public byte[] getSerialNumber()
    {
        return FSerialNumber;
    }

    public void setSerialNumber(byte[] value)
    {
        FSerialNumber = SBUtils.cloneArray(value);
    }

    public byte[] getSubjectKeyIdentifier()
    {
        return FSubjectKeyIdentifier;
    }

    public void setSubjectKeyIdentifier(byte[] value)
    {
        FSubjectKeyIdentifier = SBUtils.cloneArray(value);
    }

    public TSBPKCS7IssuerType getIssuerType()
    {
        return FIssuerType;
    }

    public void setIssuerType(TSBPKCS7IssuerType value)
    {
        FIssuerType = value;
    }
}
