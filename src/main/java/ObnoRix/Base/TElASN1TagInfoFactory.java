package ObnoRix.Base;

/**
 * Hands out tag info objects to the stream processor and takes them back for reuse.
 */
public class TElASN1TagInfoFactory extends TSBBaseObject
{
    protected java.util.ArrayList FFree;

    public TElASN1TagInfoFactory()
    {
        super();
        FFree = new java.util.ArrayList();
    }

    @Override
    public void Destroy()
    {
        synchronized (FFree)
        {
            for (Object o : FFree)
                ((TElASN1TagInfo)o).Free();
            FFree.clear();
        }
        super.Destroy();
    }

    /**
     * A returned object has every field at its default.
     */
    public final TElASN1TagInfo createTagInfo()
    {
        synchronized (FFree)
        {
            if (FFree.size() > 0)
                return (TElASN1TagInfo)FFree.remove(FFree.size() - 1);
        }
        return new TElASN1TagInfo();
    }

    public final void releaseTagInfo(TElASN1TagInfo info)
    {
        info.FTagID = 0;
        info.FConstrained = false;
        info.FOffset = 0;
        info.FHeaderSize = 0;
        info.FContentSize = 0;
        info.FUndefSize = false;
        info.FIndex = 0;
        info.FDepth = 0;
        info.FParent = null;
        info.FChildCount = 0;
        synchronized (FFree)
        {
            FFree.add(info);
        }
    }
}
