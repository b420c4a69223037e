/*
 * Holds the three optional parts of an authority key identifier: the key identifier bytes, the
 * issuer names and the issuer's serial number. setValue decodes a DER value into these fields.
 * clear sets the two arrays back to empty and empties the issuer names, which the constructor
 * creates once and Destroy frees. The setters store copies of the arrays they get, while the
 * getters return the stored arrays and the live issuer names object.
 */
package ObnoRix.Base;

/**
 * Authority key identifier extension (RFC 5280, 4.2.1.1): SEQUENCE { [0] keyIdentifier,
 * [1] authorityCertIssuer GeneralNames, [2] authorityCertSerialNumber }, each optional.
 */
public class TElAuthorityKeyIdentifierExtension extends TElCustomExtension
{
    protected byte[] FKeyIdentifier;
    protected TElGeneralNames FAuthorityCertIssuer;
    protected byte[] FAuthorityCertSerial;

    public TElAuthorityKeyIdentifierExtension()
    {
        super();
        FKeyIdentifier = SBUtils.emptyArray();
        FAuthorityCertSerial = SBUtils.emptyArray();
        FAuthorityCertIssuer = new TElGeneralNames();
    }

    @Override
    public void Destroy()
    {
        // freeAndNil gets a one-element array so that it can null the slot; reading the slot back
        // leaves the field null after the free.
        Object[] namesRef = {FAuthorityCertIssuer};
        SBUtils.freeAndNil(namesRef);
        FAuthorityCertIssuer = (TElGeneralNames)namesRef[0];
        super.Destroy();
    }

    @Override
    protected void clear()
    {
        super.clear();
        FKeyIdentifier = SBUtils.emptyArray();
        FAuthorityCertSerial = SBUtils.emptyArray();
        FAuthorityCertIssuer.clear();
    }

    @Override
    public byte[] getOID()
    {
        return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_AUTHORITY_KEY_IDENTIFIER);
    }

    /**
     * The OID always comes from getOID, so a value passed here is dropped.
     */
    @Override
    public void setOID(byte[] value)
    {
    }

    @Override
    public void setValue(byte[] value)
    {
        super.setValue(value);
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            // The value must load as exactly one element, and that element must be a constructed
            // SEQUENCE (0x30); anything else is an invalid extension.
            if (!tag.loadFromBuffer(value) || tag.getCount() != 1 || !tag.getField(0).checkType((byte)0x30, true))
            {
                raiseInvalidExtensionError();
                return;
            }
            TElASN1ConstrainedTag seq = (TElASN1ConstrainedTag)tag.getField(0);
            for (int i = 0; i < seq.getCount(); i++)
            {
                TElASN1CustomTag field = seq.getField(i);
                // Fields are told apart by context tag: 0x80 is primitive [0] for the key
                // identifier, 0xA1 is constructed [1] for the issuer names, 0x82 is primitive [2]
                // for the serial, and any other tag is rejected. A repeated [0] or [2] field
                // overwrites the earlier one.
                if (field.checkType((byte)0x80, false))
                    FKeyIdentifier = ((TElASN1SimpleTag)field).getContent();
                else if (field.checkType((byte)0xA1, true))
                    FAuthorityCertIssuer.loadFromTag((TElASN1ConstrainedTag)field, false);
                else if (field.checkType((byte)0x82, false))
                    FAuthorityCertSerial = ((TElASN1SimpleTag)field).getContent();
                else
                    raiseInvalidExtensionError();
            }
        }
        finally
        {
            // The parsed tree is freed on every exit, including after an error is raised.
            SBUtils.freeAndNil(new Object[] {tag});
        }
    }

    public byte[] getKeyIdentifier()
    {
        return FKeyIdentifier;
    }

    public void setKeyIdentifier(byte[] value)
    {
        FKeyIdentifier = SBUtils.cloneArray(value);
    }

    public TElGeneralNames getAuthorityCertIssuer()
    {
        return FAuthorityCertIssuer;
    }

    public byte[] getAuthorityCertSerial()
    {
        return FAuthorityCertSerial;
    }

    public void setAuthorityCertSerial(byte[] value)
    {
        FAuthorityCertSerial = SBUtils.cloneArray(value);
    }
}
