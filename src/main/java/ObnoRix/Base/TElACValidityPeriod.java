/*
 * Holds the two bounds of a validity period and converts them to and from a constructed tag 48.
 * That tag has exactly two primitive GeneralizedTime (tag 24) children, not-before first and
 * not-after second. A new object starts at the current UTC time and ends ten minutes later.
 * loadFromTag replaces both bounds, the setters replace either one, and saveToTag writes them in
 * the order loadFromTag expects.
 */
package ObnoRix.Base;

public class TElACValidityPeriod extends TSBBaseObject
{
    protected java.util.Date FNotBeforeTime = SBUtils.utcNow();
    /**
     * Java runs field initializers in source order, so FNotBeforeTime is already set here and the
     * default end is exactly ten minutes after the default start.
     */
    protected java.util.Date FNotAfterTime = SBUtils.dateTimeAddMinutes(this.FNotBeforeTime,(int)(10));

    static
    {
        fpc_init_typed_consts_helper();
    }

    @Override
    public void Destroy()
    {
        super.Destroy();
    }


    public final void loadFromTag(TElASN1ConstrainedTag tag)
    {
        TElASN1SimpleTag e = null;
        if (!tag.checkType((byte)(48), true))
        {

            throw new EElAttrCertificateError((int)(37377), "Wrong attribute certificate format");
        }
        // Any child count other than two is rejected, so a missing or extra time value fails
        // instead of being skipped.
        if (tag.getCount() != 2)
        {

            throw new EElAttrCertificateError((int)(37377), "Wrong attribute certificate format");
        }
        e = (TElASN1SimpleTag)(tag.getField(0));
        // checkType with false demands a primitive child with id 24.
        if (!e.checkType((byte)(24), false))
        {

            throw new EElAttrCertificateError((int)(37377), "Wrong attribute certificate format");
        }
        // The start is stored before the second child is checked, so a failure there leaves the
        // new start next to the old end.
        this.FNotBeforeTime = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(e.getContent()));
        e = (TElASN1SimpleTag)(tag.getField(1));
        if (!e.checkType((byte)(24), false))
        {

            throw new EElAttrCertificateError((int)(37377), "Wrong attribute certificate format");
        }
        this.FNotAfterTime = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(e.getContent()));
    }


    public final void saveToTag(TElASN1ConstrainedTag tag)
    {
        TElASN1SimpleTag e = null;
        tag.setTagId((byte)(48));
        // addField returns the index of the appended child, which is used to fetch it. The order
        // of the two blocks fixes the not-before/not-after layout.
        e = (TElASN1SimpleTag)(tag.getField(tag.addField(false)));
        e.setTagId((byte)(24));
        e.setContent(SBUtils.bytesOfString(SBUtils.dateTimeToGeneralizedTime(this.FNotBeforeTime)));
        e = (TElASN1SimpleTag)(tag.getField(tag.addField(false)));
        e.setTagId((byte)(24));
        e.setContent(SBUtils.bytesOfString(SBUtils.dateTimeToGeneralizedTime(this.FNotAfterTime)));
    }


    public static void fpc_init_typed_consts_helper()
    {
        return;
    }



    public java.util.Date getNotAfterTime()
    {
        return this.FNotAfterTime;
    }


    public java.util.Date getNotBeforeTime()
    {
        return this.FNotBeforeTime;
    }


    /**
     * The value is stored as given; nothing here compares it with the other bound.
     */
    public void setNotAfterTime(java.util.Date value)
    {
        this.FNotAfterTime = value;
    }


    public void setNotBeforeTime(java.util.Date value)
    {
        this.FNotBeforeTime = value;
    }
}
