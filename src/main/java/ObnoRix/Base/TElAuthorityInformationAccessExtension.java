/*
 * Decodes the authority information access extension value into a list of TElAccessDescription
 * objects, which this object owns. setValue hands the raw value to the base class, checks the
 * outer sequence and each AccessDescription, and appends each entry that loads. clear and Destroy
 * free the entries. The OID is fixed, so setOID has no effect.
 */
package ObnoRix.Base;

/**
 * Authority information access extension (RFC 5280, 4.2.2.1): SEQUENCE OF AccessDescription
 * { accessMethod OID, accessLocation GeneralName }.
 */
public class TElAuthorityInformationAccessExtension extends TElCustomExtension
{
    protected ArrayList FList;

    public TElAuthorityInformationAccessExtension()
    {
        super();
        FList = new ArrayList();
    }

    @Override
    public void Destroy()
    {
        clearList();
        super.Destroy();
    }

    protected final void clearList()
    {
        // Entries are removed from the end and freed one at a time.
        while (FList.getCount() > 0)
        {
            TElAccessDescription ad = (TElAccessDescription)FList.getItem(FList.getCount() - 1);
            FList.removeAt(FList.getCount() - 1);
            ad.Free();
        }
    }

    @Override
    protected void clear()
    {
        super.clear();
        // Guards against FList being null, as it is before the constructor body assigns it.
        if (FList != null)
            clearList();
    }

    @Override
    public byte[] getOID()
    {
        return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_AUTHORITY_INFORMATION_ACCESS);
    }

    /**
     * Ignored, because getOID always returns the fixed extension OID.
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
            // The value must parse as exactly one top-level SEQUENCE.
            if (!tag.loadFromBuffer(value) || tag.getCount() != 1 || !tag.getField(0).checkType((byte)0x30, true))
            {
                raiseInvalidExtensionError();
                // This return is reached only if raiseInvalidExtensionError returns instead of
                // throwing; the value is then left undecoded.
                return;
            }
            TElASN1ConstrainedTag seq = (TElASN1ConstrainedTag)tag.getField(0);
            for (int i = 0; i < seq.getCount(); i++)
            {
                if (!seq.getField(i).checkType((byte)0x30, true))
                {
                    raiseInvalidExtensionError();
                    // A malformed entry is skipped, and decoding goes on with the next one.
                    continue;
                }
                TElASN1ConstrainedTag desc = (TElASN1ConstrainedTag)seq.getField(i);
                if (desc.getCount() != 2 || !desc.getField(0).checkType((byte)0x06, false))
                {
                    raiseInvalidExtensionError();
                    continue;
                }
                TElAccessDescription ad = new TElAccessDescription();
                ad.setAccessMethod(((TElASN1SimpleTag)desc.getField(0)).getContent());
                // ad is freed on every failure path before the list owns it. RuntimeExceptions
                // propagate, and any other exception is reported as an invalid extension.
                try
                {
                    if (!ad.getAccessLocation().loadFromTag(desc.getField(1)))
                    {
                        ad.Free();
                        raiseInvalidExtensionError();
                        continue;
                    }
                }
                catch (RuntimeException e)
                {
                    ad.Free();
                    throw e;
                }
                catch (Exception e)
                {
                    ad.Free();
                    raiseInvalidExtensionError();
                    continue;
                }
                // The list takes ownership only after the access location has loaded.
                FList.add_2(ad);
            }
        }
        finally
        {
            // The parse tree is freed on every path, including exceptions; entries already
            // appended stay in FList.
            SBUtils.freeAndNil(new Object[] {tag});
        }
    }

    public int getCount()
    {
        return FList.getCount();
    }

    public TElAccessDescription getAccessDescription(int index)
    {
        return (TElAccessDescription)FList.getItem(index);
    }
}
