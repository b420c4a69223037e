/*
 * Decodes and holds the two dates of the private key usage period extension. setValue stores the
 * raw value in the base class, then parses it. clear resets both dates to the epoch, which is also
 * their value before any parse or set. The OID is fixed, so setOID ignores its argument.
 */
package ObnoRix.Base;

import java.util.Date;

/**
 * Private key usage period extension: SEQUENCE { [0] notBefore GeneralizedTime, [1] notAfter
 * GeneralizedTime }, both optional.
 */
public class TElPrivateKeyUsagePeriodExtension extends TElCustomExtension
{
    protected Date FNotBefore;
    protected Date FNotAfter;

    public TElPrivateKeyUsagePeriodExtension()
    {
        super();
        FNotBefore = new Date(0);
        FNotAfter = new Date(0);
    }

    @Override
    protected void clear()
    {
        super.clear();
        FNotBefore = new Date(0);
        FNotAfter = new Date(0);
    }

    @Override
    public byte[] getOID()
    {
        return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_PRIVATE_KEY_USAGE_PERIOD);
    }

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
            // Exactly one top-level element, a constructed SEQUENCE, is accepted; trailing data or
            // another type is an invalid extension.
            if (!tag.loadFromBuffer(value) || tag.getCount() != 1 || !tag.getField(0).checkType((byte)0x30, true))
            {
                raiseInvalidExtensionError();
                return;
            }
            TElASN1ConstrainedTag seq = (TElASN1ConstrainedTag)tag.getField(0);
            for (int i = 0; i < seq.getCount(); i++)
            {
                TElASN1CustomTag field = seq.getField(i);
                // The context tags are primitive, so their content is the GeneralizedTime text
                // itself. A date absent from the SEQUENCE keeps its previous value: a value with
                // only [1] changes FNotAfter and leaves FNotBefore as it was.
                if (field.checkType((byte)0x80, false))
                    FNotBefore = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)field).getContent()));
                else if (field.checkType((byte)0x81, false))
                    FNotAfter = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)field).getContent()));
                else
                    raiseInvalidExtensionError();
            }
        }
        finally
        {
            SBUtils.freeAndNil(new Object[] {tag});
        }
    }

    public Date getNotBefore()
    {
        return FNotBefore;
    }

    public void setNotBefore(Date value)
    {
        FNotBefore = value;
    }

    public Date getNotAfter()
    {
        return FNotAfter;
    }

    public void setNotAfter(Date value)
    {
        FNotAfter = value;
    }
}
