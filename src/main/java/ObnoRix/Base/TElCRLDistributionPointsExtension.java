/*
 * Parses the DER value of a CRL distribution points extension into a list of distribution point
 * objects that the extension owns and frees. setValue stores the raw value through the superclass,
 * decodes it and checks for a single outer SEQUENCE. It then hands each inner SEQUENCE to
 * readPoint, which fills the point's name, reason flags and CRL issuer and records which of them
 * were present. clear and Destroy empty the list and free each point.
 */
package ObnoRix.Base;

/**
 * CRL distribution points extension (RFC 5280, 4.2.1.13): SEQUENCE OF DistributionPoint
 * { [0] distributionPoint, [1] reasons ReasonFlags, [2] cRLIssuer GeneralNames }. Only the
 * fullName form of the distribution point name is read.
 */
public class TElCRLDistributionPointsExtension extends TElCustomExtension
{
    /**
     * Owned by this object: clearList frees every point it removes, so callers must not keep a
     * point past clear or Destroy.
     */
    protected ArrayList FPoints;

    public TElCRLDistributionPointsExtension()
    {
        super();
        FPoints = new ArrayList();
    }

    @Override
    public void Destroy()
    {
        clearList();
        super.Destroy();
    }

    protected final void clearList()
    {
        while (FPoints.getCount() > 0)
        {
            // Takes items from the end, so no removal shifts the items that remain.
            TElDistributionPoint p = (TElDistributionPoint)FPoints.getItem(FPoints.getCount() - 1);
            FPoints.removeAt(FPoints.getCount() - 1);
            p.Free();
        }
    }

    @Override
    protected void clear()
    {
        super.clear();
        // FPoints is assigned only after super() returns, so a call to clear made before then sees
        // null and skips the list.
        if (FPoints != null)
            clearList();
    }

    @Override
    public byte[] getOID()
    {
        return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_CRL_DISTRIBUTION_POINTS);
    }

    /**
     * The OID is fixed by getOID, so a value set here is dropped.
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
            // The buffer must decode to exactly one top-level constructed SEQUENCE; a second
            // top-level element or any other type is reported through raiseInvalidExtensionError.
            if (!tag.loadFromBuffer(value) || tag.getCount() != 1 || !tag.getField(0).checkType((byte)0x30, true))
            {
                raiseInvalidExtensionError();
                return;
            }
            TElASN1ConstrainedTag seq = (TElASN1ConstrainedTag)tag.getField(0);
            for (int i = 0; i < seq.getCount(); i++)
            {
                if (!seq.getField(i).checkType((byte)0x30, true))
                {
                    raiseInvalidExtensionError();
                    continue;
                }
                FPoints.add_2(readPoint((TElASN1ConstrainedTag)seq.getField(i)));
            }
        }
        finally
        {
            // Frees the parse tree even when an error is raised above.
            SBUtils.freeAndNil(new Object[] {tag});
        }
    }

    /**
     * Included gets 1 for a name, 4 for reasons and 2 for a CRL issuer, the bits
     * TElExtensionWriter writes from; the ReasonFlags bits (RFC 5280) map to the rf* flags.
     */
    protected final TElDistributionPoint readPoint(TElASN1ConstrainedTag dp)
    {
        TElDistributionPoint point = new TElDistributionPoint();
        short included = 0;
        int flags = 0;
        for (int j = 0; j < dp.getCount(); j++)
        {
            TElASN1CustomTag field = dp.getField(j);
            if (field.checkType((byte)0xA0, true))
            {
                TElASN1ConstrainedTag dpName = (TElASN1ConstrainedTag)field;
                // Only the inner [0] fullName choice is read; a name in any other form leaves the
                // name empty and bit 1 unset.
                if (dpName.getCount() == 1 && dpName.getField(0).checkType((byte)0xA0, true))
                {
                    point.getName().loadFromTag((TElASN1ConstrainedTag)dpName.getField(0), false);
                    included |= 1;
                }
            }
            else if (field.checkType((byte)0x81, false))
            {
                byte[] bits = ((TElASN1SimpleTag)field).getContent();
                // The first content byte of a BIT STRING is its unused-bit count, so the flag bits
                // start at bits[1], and a missing byte counts as zero. For content {0x07, 0x80},
                // b0 is 0x80 and only rfUnspecified is set.
                int len = bits != null ? bits.length : 0;
                int b0 = len > 1 ? bits[1] & 0xFF : 0;
                int b1 = len > 2 ? bits[2] & 0xFF : 0;
                if ((b0 & 0x80) != 0) flags |= SBX509Ext.rfUnspecified;
                if ((b0 & 0x40) != 0) flags |= 0x2;
                if ((b0 & 0x20) != 0) flags |= 0x4;
                if ((b0 & 0x10) != 0) flags |= 0x8;
                if ((b0 & 0x08) != 0) flags |= 0x10;
                if ((b0 & 0x04) != 0) flags |= 0x20;
                if ((b0 & 0x02) != 0) flags |= 0x40;
                if ((b0 & 0x01) != 0) flags |= SBX509Ext.rfPrivilegeWithdrawn;
                // The ninth flag bit is the top bit of the second flag byte.
                if ((b1 & 0x80) != 0) flags |= 0x400;
                included |= 4;
            }
            else if (field.checkType((byte)0xA2, true))
            {
                point.getCRLIssuer().loadFromTag((TElASN1ConstrainedTag)field, false);
                included |= 2;
            }
        }
        point.setReasonFlags(flags);
        point.setIncluded(included);
        return point;
    }

    public int getCount()
    {
        return FPoints.getCount();
    }

    public TElDistributionPoint getDistributionPoint(int index)
    {
        return (TElDistributionPoint)FPoints.getItem(index);
    }
}
