/*
 * Holds one revoked-certificate entry of a revocation list: the serial number, the revocation
 * date, the entry extensions and the entry's own encoding. loadFromBuffer parses the ASN.1 entry,
 * checks each field's tag, and stores the re-encoded SEQUENCE in FEncoded only after every check
 * passes. getExtensions creates the extensions object on first use. When the owning list uses
 * delayed, non-legacy loading, it parses them from the owner's CRL bytes at FExtensionsOffset and
 * FExtensionsLength. Destroy frees the extensions.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElRevocationItem extends TObject
{
    protected byte[] FSerialNumber;
    protected Date FRevocationDate;
    protected TElCRLEntryExtensions FExtensions;
    protected byte[] FEncoded;
    /**
     * getExtensions reads FUseDelayedLoad, FUseLegacyLoadMode and FCRLBinary from the owner, so
     * the owner must be non-null whenever extensions have not been created yet.
     */
    protected TElAbstractCRL FOwner;

    /**
     * Together with FExtensionsLength, this marks the slice of FOwner.FCRLBinary that
     * getExtensions parses under delayed load; both are zero after the owner constructor.
     */
    protected long FExtensionsOffset;
    protected int FExtensionsLength;

public TElRevocationItem(TElAbstractCRL Owner)
{
    FOwner = Owner;
    // SBUtils.setLength takes a one-element holder array as a by-reference parameter, so FEncoded
    // goes in and the resized empty array comes back out.
    byte[][] copy = new byte[1][];
    system.fpc_initialize_array_dynarr(copy, 0);
    copy[0] = FEncoded;
    SBUtils.setLength(copy, 0);
    FEncoded = copy[0];
    FExtensionsOffset = 0;
    FExtensionsLength = 0;
}

@Override
public void Destroy()
{
    // freeAndNil works through the holder, so FExtensions is null afterwards and a later
    // getExtensions would create a fresh object.
    Object[] t = new Object[1];
    t[0] = FExtensions;
    SBUtils.freeAndNil(t);
    FExtensions = (TElCRLEntryExtensions)(t[0]);

    super.Destroy();
}

/**
 * A null Source leaves this item unchanged. The serial and encoding are cloned, but the Date
 * object is shared. Reading Source.getExtensions() may itself trigger a delayed load in the
 * source. FOwner and the extension offsets are not copied.
 */
public final void assign(TElRevocationItem Source)
{
    if (Source != null) {
        FSerialNumber = SBUtils.cloneArray(Source.FSerialNumber);
        FRevocationDate = Source.FRevocationDate;
        FEncoded = SBUtils.cloneArray(Source.FEncoded);

        if (FExtensions == null)
            FExtensions = new TElCRLEntryExtensions();

        FExtensions.assign(Source.getExtensions());
    }
}

public final void setSerialNumber(byte[] value)
{
    FSerialNumber = SBUtils.cloneArray(value);
}

public final void loadFromBuffer(byte[] buffer, int offset, int size)
{
    TSBInteger OffsetAndLength = new TSBInteger();
    byte[] enc = new byte[0];
    TElASN1ConstrainedTag tag = new TElASN1ConstrainedTag(); // Entry
    try
    {
        // The outer tag must hold exactly one constructed SEQUENCE (tag 0x30); anything else is
        // rejected.
        if (!tag.loadFromBuffer(buffer, offset, size))
            throw new EElCRLError(8705, "Invalid CRL entry");
        if (!((tag.getCount() == 1) && tag.getField(0).checkType((byte)48, true)))
            throw new EElCRLError(8705, "Invalid CRL entry");


        TElASN1ConstrainedTag tmp = (TElASN1ConstrainedTag)(tag.getField(0)); // Entry
        // Fewer than two fields is rejected as an invalid entry.
        if (!(tmp.getCount() >= 2))
            throw new EElCRLError(8705, "Invalid CRL entry");
        // The first saveToBuffer has a null target, so it only reports the needed size in
        // OffsetAndLength; enc is then sized, written, and resized to the length reported after
        // the real save.
        TSBInteger.assign(0).fpcDeepCopy(OffsetAndLength);
        tmp.saveToBuffer(null, 0, OffsetAndLength);

        byte[][] copy = new byte[1][];
        system.fpc_initialize_array_dynarr(copy, 0);
        copy[0] = enc;

        SBUtils.setLength(copy, TSBInteger.assign(OffsetAndLength));
        enc = copy[0];

        tmp.saveToBuffer(enc, 0, OffsetAndLength);

        copy[0] = enc;

        SBUtils.setLength(copy, TSBInteger.assign(OffsetAndLength));
        enc = copy[0];

        // Field 0 must be a primitive INTEGER (tag 2); its raw content bytes become the serial
        // number.
        if (tmp.getField(0).getIsConstrained() || (((int)(tmp.getField(0).getTagId()) & 0xff) != 2))
            throw new EElCRLError(8705, "Invalid CRL entry");
        FSerialNumber = ((TElASN1SimpleTag)(tmp.getField(0))).getContent();
        // The date is a UTCTime (tag 23), or else it must be a GeneralizedTime (tag 24); any other
        // tag is rejected. If a later check throws, the serial and date may already be
        // overwritten.
        if (!tmp.getField(1).getIsConstrained() && (((int)(tmp.getField(1).getTagId()) & 0xff) == 23))
        {
            FRevocationDate = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)(tmp.getField(1))).getContent()), false);
        }
        else
        {
            if (tmp.getField(1).getIsConstrained() || (((int)(tmp.getField(1).getTagId()) & 0xff) != 24))
                throw new EElCRLError(8705, "Invalid CRL entry");
            FRevocationDate = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)(tmp.getField(1))).getContent()));
        }
        // Extensions are parsed only when the entry has exactly three fields, and a non-zero
        // result from loadFromTag rejects the entry.
        if ((tmp.getCount() == 3) && (getExtensions().loadFromTag((TElASN1ConstrainedTag)(tmp.getField(2))) != 0))
            throw new EElCRLError(8705, "Invalid CRL entry");
        FEncoded = enc;
    }
    finally
    {
        // The parsed tag tree is freed on both success and failure.
        Object[] t1 = new Object[1];
        t1[0] = tag;
        SBUtils.freeAndNil(t1);
        tag = (TElASN1ConstrainedTag)(t1[0]);

    }
}

public final TElCRLEntryExtensions getExtensions()
{
    if (FExtensions == null)
    {
        FExtensions = new TElCRLEntryExtensions();
        // Without delayed load, or in legacy mode, the extensions stay empty here until
        // loadFromBuffer fills them.
        if (FOwner.FUseDelayedLoad && !FOwner.FUseLegacyLoadMode)
        {
            TElASN1ConstrainedTag tag = new TElASN1ConstrainedTag();
            try
            {
                // A parse failure or an unexpected outer shape is not reported; the caller simply
                // receives an empty extensions object.
                if (tag.loadFromBuffer(FOwner.FCRLBinary, (int)(FExtensionsOffset), FExtensionsLength))
                {
                    if (((tag.getCount() == 1) && tag.getField(0).checkType((byte)48, true)))
                    {
                        {
                            FExtensions.loadFromTag((TElASN1ConstrainedTag)(tag.getField(0)));
                        }
                    }
                }
            }
            finally
            {
                Object[] t2 = new Object[1];
                t2[0] = tag;
                SBUtils.freeAndNil(t2);
                tag = (TElASN1ConstrainedTag)(t2[0]);
            }
        }
    }
    return FExtensions;
}

/**
 * This constructor leaves FOwner and FEncoded null, unlike the owner constructor.
 */
public TElRevocationItem()
{

}

public static void fpc_init_typed_consts_helper()
{

}

static {
    fpc_init_typed_consts_helper();
}

public byte[] getEncoded()
{
    return FEncoded;
}

public Date getRevocationDate()
{
    return FRevocationDate;
}

public byte[] getSerialNumber()
{
    return FSerialNumber;
}

public void setRevocationDate(Date Value)
{
    FRevocationDate = Value;
}

}
