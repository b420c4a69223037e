/*
 * Keeps an ordered list of TElACTarget objects that it owns. Targets come in through addTarget, or
 * through loadFromTag, which reads each child of a constructed tag 48 (ASN.1 SEQUENCE) into a new
 * target. saveToTag writes them back out, one child per target, in list order. Destroy frees every
 * target still in the list and then the list itself, so targets returned by getTarget belong to
 * the container until then.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElACTargets extends TSBBaseObject
{
    /**
     * Index order is the order in which loadFromTag read the targets and the order in which
     * saveToTag writes them.
     */
    protected ArrayList FList = new ArrayList();

    static
    {
        fpc_init_typed_consts_helper();
    }

    @Override
    public void Destroy()
    {
        int i = -1;
        // For an empty list stop is -1, so the do-while is skipped; otherwise its body would run
        // once at index 0.
        int stop = this.FList.getCount() - 1;
        if (stop >= 0) do
        {
            ++i;
            Object[] temp__obj = new Object[] {(TObject) this.FList.getItem(i)};
            SBUtils.freeAndNil(temp__obj);
            TObject robj = (TObject) temp__obj[0];
        }
        while (!(stop == i));
        // The list is freed only after its items, because the items are reached through it.
        Object[] temp__obj = new Object[] {this.FList};
        SBUtils.freeAndNil(temp__obj);
        this.FList = (ArrayList) temp__obj[0];
        super.Destroy();
    }

    public final int addTarget(TElACTarget target)
    {
        return this.FList.add_2(target);
    }


    /**
     * An index outside 0..count-1 is ignored without error. The removed target is not passed to
     * freeAndNil here, unlike the targets still held at Destroy.
     */
    public final void removeTarget(int pos)
    {
        if ((pos >= 0) && (this.FList.getCount() > pos))
        {
            this.FList.removeAt(pos);
        }

    }


    public final TElACTarget getTarget(int ind)
    {
        TElACTarget result;
        // An index out of range gives null rather than an exception: with 3 targets, both ind 3
        // and ind -1 return null.
        result = (((ind < 0) || (this.FList.getCount() <= ind)) ? null : (TElACTarget)(this.FList.getItem(ind)));
        return result;
    }


    public final int getTargetCount()
    {
        return this.FList.getCount();
    }


    public final void loadFromTag(TElASN1ConstrainedTag tag)
    {
        // Only a constructed tag with id 48 is accepted; anything else throws before the list is
        // touched.
        if (!tag.checkType((byte)(48), true))
        {
            throw new EElAttrCertificateError((int)(37377), "Wrong attribute certificate format");
        }
        int i = -1;
        TElACTarget el = null;
        // Parsed targets are appended to whatever the list already holds; the list is not cleared
        // first.
        int stop = tag.getCount() - 1;
        if (stop >= 0) do
        {
            ++i;
            try
            {
                el = new TElACTarget();
                el.loadFromTag((TElASN1SimpleTag)(tag.getField(i)));
                this.FList.add_2(el);
            }
            catch (Throwable e)
            {
                // If construction, the cast to TElASN1SimpleTag or the child's own parse fails,
                // the half-built target is freed and the error rethrown. Targets added for earlier
                // children stay in the list.
                Object[] temp__obj = new Object[] {el};
                SBUtils.freeAndNil(temp__obj);
                el = (TElACTarget) temp__obj[0];
                throw e;
            }
        }
        while (!(stop == i));
    }


    public final void saveToTag(TElASN1ConstrainedTag tag)
    {
        tag.setTagId((byte)(48));
        int i = -1;
        int stop = this.FList.getCount() - 1;
        if (stop >= 0) do
        {
            ++i;
            // Each target writes into a newly appended child, so the children follow list order,
            // which is what loadFromTag reads back.
            TElASN1SimpleTag el = (TElASN1SimpleTag)(tag.getField(tag.addField(false)));
            ((TElACTarget)(this.FList.getItem(i))).saveToTag(el);
        }
        while (!(stop == i));
    }


    public static void fpc_init_typed_consts_helper()
    {
        return;
    }
}
