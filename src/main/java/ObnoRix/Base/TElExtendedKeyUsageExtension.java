/*
 * Decodes an extended key usage value. setValue parses the DER buffer as one SEQUENCE and compares
 * each OID element against nine known purposes in a fixed order. It sets the flag of the first
 * match, and appends any OID that matches none to FCustomUsages. The flags and the list are the
 * state every getter reads; clear resets both, and getTotalUsageCount adds the set flags to the
 * list size. getOID returns the same constant whatever setOID receives.
 */
package ObnoRix.Base;

/**
 * Extended key usage extension (RFC 5280, 4.2.1.12): a SEQUENCE of key purpose OIDs. The purposes
 * this class names get their own flags; any other OID is kept as a custom usage.
 */
public class TElExtendedKeyUsageExtension extends TElCustomExtension
{
    // id-kp (1.3.6.1.5.5.7.3) serverAuth .1, clientAuth .2, codeSigning .3, emailProtection .4,
    // timeStamping .8, OCSPSigning .9
    static final byte[] OID_KP_SERVER_AUTH = {0x2b, 0x06, 0x01, 0x05, 0x05, 0x07, 0x03, 0x01};
    static final byte[] OID_KP_CLIENT_AUTH = {0x2b, 0x06, 0x01, 0x05, 0x05, 0x07, 0x03, 0x02};
    static final byte[] OID_KP_CODE_SIGNING = {0x2b, 0x06, 0x01, 0x05, 0x05, 0x07, 0x03, 0x03};
    static final byte[] OID_KP_EMAIL_PROTECTION = {0x2b, 0x06, 0x01, 0x05, 0x05, 0x07, 0x03, 0x04};
    static final byte[] OID_KP_TIME_STAMPING = {0x2b, 0x06, 0x01, 0x05, 0x05, 0x07, 0x03, 0x08};
    static final byte[] OID_KP_OCSP_SIGNING = {0x2b, 0x06, 0x01, 0x05, 0x05, 0x07, 0x03, 0x09};

    protected boolean FServerAuthentication;
    protected boolean FClientAuthentication;
    protected boolean FCodeSigning;
    protected boolean FEmailProtection;
    protected boolean FTimeStamping;
    protected boolean FOCSPSigning;
    protected boolean FSmartCardLogon;
    protected boolean FKeyPurposeClientAuth;
    protected boolean FKeyPurposeKDC;
    /**
     * Raw content bytes of each OID that matched no named purpose, in the order they appeared;
     * created in the constructor and freed in Destroy.
     */
    protected TElByteArrayList FCustomUsages;

    public TElExtendedKeyUsageExtension()
    {
        super();
        FCustomUsages = new TElByteArrayList();
    }

    @Override
    public void Destroy()
    {
        // freeAndNil takes a one-element holder so it can null the reference; reading it back
        // leaves FCustomUsages null once the list is freed.
        Object[] listRef = {FCustomUsages};
        SBUtils.freeAndNil(listRef);
        FCustomUsages = (TElByteArrayList)listRef[0];
        super.Destroy();
    }

    @Override
    protected void clear()
    {
        // Base state is reset first, then all nine flags; the list is emptied rather than
        // replaced, so the object made in the constructor stays in use.
        super.clear();
        FServerAuthentication = false;
        FClientAuthentication = false;
        FCodeSigning = false;
        FEmailProtection = false;
        FTimeStamping = false;
        FOCSPSigning = false;
        FSmartCardLogon = false;
        FKeyPurposeClientAuth = false;
        FKeyPurposeKDC = false;
        FCustomUsages.clear();
    }

    @Override
    public byte[] getOID()
    {
        return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_EXTENDED_KEY_USAGE);
    }

    /**
     * Ignores the value: the OID of this extension comes only from getOID.
     */
    @Override
    public void setOID(byte[] value)
    {
    }

    @Override
    public void setValue(byte[] value)
    {
        // The base class receives the raw buffer before decoding; within this method flags are
        // only ever set to true, never cleared.
        super.setValue(value);
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            // The buffer must decode to exactly one element, a constructed SEQUENCE (tag 0x30); an
            // undecodable buffer, a second top-level element or a non-SEQUENCE is reported as an
            // invalid extension.
            if (!tag.loadFromBuffer(value) || tag.getCount() != 1 || !tag.getField(0).checkType((byte)0x30, true))
            {
                raiseInvalidExtensionError();
                // Stops decoding if the error call returns instead of throwing.
                return;
            }
            TElASN1ConstrainedTag seq = (TElASN1ConstrainedTag)tag.getField(0);
            // An empty SEQUENCE sets no flag and adds nothing to the list.
            for (int i = 0; i < seq.getCount(); i++)
            {
                // Each element must be a primitive OBJECT IDENTIFIER (tag 0x06); any other element
                // is reported and, if the report returns, skipped.
                if (!seq.getField(i).checkType((byte)0x06, false))
                {
                    raiseInvalidExtensionError();
                    continue;
                }
                byte[] oid = ((TElASN1SimpleTag)seq.getField(i)).getContent();
                // The tests run in order and the first match wins; an OID repeated in the sequence
                // just sets its flag again, while a repeated unknown OID is appended once per
                // occurrence.
                if (SBUtils.compareContent(oid, OID_KP_SERVER_AUTH))
                    FServerAuthentication = true;
                else if (SBUtils.compareContent(oid, OID_KP_CLIENT_AUTH))
                    FClientAuthentication = true;
                else if (SBUtils.compareContent(oid, OID_KP_CODE_SIGNING))
                    FCodeSigning = true;
                else if (SBUtils.compareContent(oid, OID_KP_EMAIL_PROTECTION))
                    FEmailProtection = true;
                else if (SBUtils.compareContent(oid, OID_KP_TIME_STAMPING))
                    FTimeStamping = true;
                else if (SBUtils.compareContent(oid, OID_KP_OCSP_SIGNING))
                    FOCSPSigning = true;
                else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SMART_CARD_LOGON)))
                    FSmartCardLogon = true;
                else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_KEY_PURPOSE_CLIENT_AUTH)))
                    FKeyPurposeClientAuth = true;
                else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_KEY_PURPOSE_KDC)))
                    FKeyPurposeKDC = true;
                else
                    FCustomUsages.add(oid);
            }
        }
        finally
        {
            // Runs whether decoding succeeds or throws, so the parsed tag tree is released in both
            // cases.
            SBUtils.freeAndNil(new Object[] {tag});
        }
    }

    /**
     * The named purposes that are set plus the custom ones.
     */
    public int getTotalUsageCount()
    {
        // Example: server and client authentication set plus two custom OIDs gives 2 + 2 = 4.
        boolean[] flags = {FServerAuthentication, FClientAuthentication, FCodeSigning, FEmailProtection, FTimeStamping,
            FOCSPSigning, FSmartCardLogon, FKeyPurposeClientAuth, FKeyPurposeKDC};
        int result = FCustomUsages.getCount();
        for (boolean f : flags)
            if (f)
                result++;
        return result;
    }

    public int getCustomUsageCount()
    {
        return FCustomUsages.getCount();
    }

    public byte[] getCustomUsage(int index)
    {
        // Valid indexes run from 0 to getCustomUsageCount() - 1.
        return FCustomUsages.getItem(index);
    }

    /**
     * Each flag is true only if its OID occurred in a value decoded since the last clear.
     */
    public boolean getServerAuthentication() { return FServerAuthentication; }
    public boolean getClientAuthentication() { return FClientAuthentication; }
    public boolean getCodeSigning() { return FCodeSigning; }
    public boolean getEmailProtection() { return FEmailProtection; }
    public boolean getTimeStamping() { return FTimeStamping; }
    public boolean getOCSPSigning() { return FOCSPSigning; }
    public boolean getSmartCardLogon() { return FSmartCardLogon; }
    public boolean getKeyPurposeClientAuth() { return FKeyPurposeClientAuth; }
    public boolean getKeyPurposeKDC() { return FKeyPurposeKDC; }
}
