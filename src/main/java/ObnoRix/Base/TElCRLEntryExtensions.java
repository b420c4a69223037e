/*
 * Keeps the extensions of one revoked certificate entry: four fixed extension objects that live as
 * long as this one, a bitmask of which of them are present, and an owned list of all others.
 * loadFromTag walks an encoded Extensions SEQUENCE and feeds each entry to addExtension.
 * addExtension routes each entry by OID either to a fixed object or to a new list entry. saveToTag
 * writes them back in a set order, and assign copies by saving the source and loading the result.
 */
package ObnoRix.Base;

/**
 * Extensions of one revoked certificate entry of a CRL (RFC 5280, 5.3): reason code, hold
 * instruction code, invalidity date and certificate issuer, each flagged in Included (1, 2, 4 and
 * 8), and any others in a list. FLoaded marks a set already read from the CRL.
 */
public class TElCRLEntryExtensions extends TSBBaseObject
{
    protected TElReasonCodeCRLExtension FReasonCode = new TElReasonCodeCRLExtension();
    protected TElHoldInstructionCodeCRLExtension FHoldInstructionCode = new TElHoldInstructionCodeCRLExtension();
    protected TElInvalidityDateCRLExtension FInvalidityDate = new TElInvalidityDateCRLExtension();
    protected TElCertificateIssuerCRLExtension FCertificateIssuer = new TElCertificateIssuerCRLExtension();
    protected ArrayList FOtherExtensions = new ArrayList();
    /**
     * saveToTag writes only the fixed extensions whose bit is set here, so an object still holding
     * old content stays out of the output once its bit is cleared.
     */
    protected int FIncluded;
    /**
     * Set only when loadFromTag gets through every entry without an error.
     */
    protected boolean FLoaded;

    public TElCRLEntryExtensions()
    {
        super();
    }

    @Override
    public void Destroy()
    {
        FReasonCode.Free();
        FHoldInstructionCode.Free();
        FInvalidityDate.Free();
        FCertificateIssuer.Free();
        clearOther();
        super.Destroy();
    }

    protected final void clearOther()
    {
        // Frees each removed extension, since the list owns them.
        while (FOtherExtensions.getCount() > 0)
        {
            TElCustomExtension ext = (TElCustomExtension)FOtherExtensions.getItem(FOtherExtensions.getCount() - 1);
            FOtherExtensions.removeAt(FOtherExtensions.getCount() - 1);
            ext.Free();
        }
    }

    /**
     * Reads an Extensions SEQUENCE; returns 0, or 8705 on a malformed entry (entries before it
     * stay read).
     */
    public final int loadFromTag(TElASN1ConstrainedTag tag)
    {
        // Only the low byte of the tag id is compared, against the constructed SEQUENCE value.
        if ((tag.getTagId() & 0xFF) != 0x30)
            return 8705;
        for (int i = 0; i < tag.getCount(); i++)
        {
            if (!tag.getField(i).checkType((byte)0x30, true))
                return 8705;
            TElASN1ConstrainedTag ext = (TElASN1ConstrainedTag)tag.getField(i);
            if (ext.getCount() < 2 || !ext.getField(0).checkType((byte)0x06, false))
                return 8705;
            byte[] oid = ((TElASN1SimpleTag)ext.getField(0)).getContent();
            boolean crit = false;
            int vIndex = 1;
            // Two fields mean OID and value; with three, the middle one must be the critical
            // BOOLEAN. For {OID, BOOLEAN 0xFF, OCTET STRING}, crit is true and the value comes
            // from field 2. An empty or zero BOOLEAN leaves crit false.
            if (ext.getCount() == 3)
            {
                if (!ext.getField(1).checkType((byte)0x01, false))
                    return 8705;
                byte[] b = ((TElASN1SimpleTag)ext.getField(1)).getContent();
                crit = (b != null && b.length != 0 && b[0] != 0);
                vIndex = 2;
            }
            if (!ext.getField(vIndex).checkType((byte)0x04, false))
                return 8705;
            byte[] data = ((TElASN1SimpleTag)ext.getField(vIndex)).getContent();
            // Neither FIncluded nor the list is reset first, so loading onto a filled object adds
            // to it. An unknown OID seen twice gives two list entries, while a known OID keeps
            // only its last value.
            addExtension(oid, 0, oid.length, crit, data, 0, data != null ? data.length : 0);
        }
        FLoaded = true;
        return 0;
    }

    /**
     * Takes the OID and value from slices of larger buffers. A known OID replaces that extension's
     * contents and sets its Included bit; others are appended.
     */
    public final void addExtension(byte[] oidBuf, int oidOffset, int oidLen, boolean critical, byte[] valueBuf, int valueOffset, int valueLen)
    {
        byte[] oid = SBUtils.cloneArray(oidBuf, oidOffset, oidLen);
        byte[] value = SBUtils.cloneArray(valueBuf, valueOffset, valueLen);
        TElCustomExtension ext;
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBCRL.SB_OID_EXT_REASONCODE)))
        {
            ext = FReasonCode;
            FIncluded |= 1;
        }
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBCRL.SB_OID_EXT_HOLDINSTRUCTIONCODE)))
        {
            ext = FHoldInstructionCode;
            FIncluded |= 2;
        }
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBCRL.SB_OID_EXT_INVALIDITYDATE)))
        {
            ext = FInvalidityDate;
            FIncluded |= 4;
        }
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBCRL.SB_OID_EXT_CERTIFICATEISSUER)))
        {
            ext = FCertificateIssuer;
            FIncluded |= 8;
        }
        else
        {
            ext = new TElCustomExtension();
            FOtherExtensions.add_2(ext);
        }
        ext.setCritical(critical);
        ext.setValue(value);
        ext.setOID(oid);
    }

    /**
     * Writes an Extensions SEQUENCE: the flagged known extensions in bit order, then the others.
     */
    public final void saveToTag(TElASN1ConstrainedTag tag)
    {
        tag.setTagId((byte)0x30);
        TElCustomExtension[] known = {FReasonCode, FHoldInstructionCode, FInvalidityDate, FCertificateIssuer};
        // Bit i of FIncluded selects known[i], so with FIncluded 5 the reason code is written
        // first, then the invalidity date.
        for (int i = 0; i < known.length; i++)
            if ((FIncluded & (1 << i)) != 0)
                known[i].saveToTag((TElASN1ConstrainedTag)tag.getField(tag.addField(true)));
        for (int i = 0; i < getOtherCount(); i++)
            ((TElCustomExtension)FOtherExtensions.getItem(i)).saveToTag((TElASN1ConstrainedTag)tag.getField(tag.addField(true)));
    }

    /**
     * Copies through an encoding of source.
     */
    public final void assign(TElCRLEntryExtensions source)
    {
        // Clearing the bits and the list first is needed because loadFromTag only sets bits and
        // appends.
        FIncluded = 0;
        clearOther();
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            source.saveToTag(tag);
            loadFromTag(tag);
        }
        finally
        {
            SBUtils.freeAndNil(new Object[] {tag});
        }
        // Copied after loading because loadFromTag has just set FLoaded on this object.
        FLoaded = source.FLoaded;
    }

    public int getIncluded()
    {
        return FIncluded;
    }

    public TElReasonCodeCRLExtension getReasonCode()
    {
        return FReasonCode;
    }

    public int getOtherCount()
    {
        return FOtherExtensions.getCount();
    }
}
