package ObnoRix.Base;

/**
 * What the stream processor knows of one tag: its identifier byte, where the tag and its content
 * lie in the processed buffer, its index among its siblings, its depth (1 for a top-level tag) and
 * its enclosing tag.
 */
public class TElASN1TagInfo extends TSBBaseObject
{
    protected long FTagID;
    protected boolean FConstrained;
    protected long FOffset;
    protected int FHeaderSize;
    protected long FContentSize;
    protected boolean FUndefSize;
    protected int FIndex;
    protected int FDepth;
    protected TElASN1TagInfo FParent;
    protected int FChildCount;

    public TElASN1TagInfo()
    {
        super();
    }

    public long getTagID()
    {
        return FTagID;
    }

    public boolean getConstrained()
    {
        return FConstrained;
    }

    public long getOffset()
    {
        return FOffset;
    }

    public int getHeaderSize()
    {
        return FHeaderSize;
    }

    public long getContentOffset()
    {
        return FOffset + FHeaderSize;
    }

    public long getContentSize()
    {
        return FContentSize;
    }

    /**
     * Header plus content; for an indefinite-length tag the end-of-contents octets count too once
     * the tag is closed.
     */
    public long getSize()
    {
        return FHeaderSize + FContentSize;
    }

    public int getIndex()
    {
        return FIndex;
    }

    public int getDepth()
    {
        return FDepth;
    }

    public TElASN1TagInfo getParent()
    {
        return FParent;
    }

    /**
     * The tag in the path element form "id,constrained,index,index", e.g. "SEQUENCE,true,0,0".
     */
    public String saveToString()
    {
        return SBASN1Tree.getTagDisplayName((int)FTagID) + "," + SBUtils.sbBoolToStr(FConstrained) + ","
            + SBStrUtils.intToStr(FIndex) + "," + SBStrUtils.intToStr(FIndex);
    }

    /**
     * The tags from the top-level one down to this one, joined by ':'.
     */
    public String saveToStringFullPath()
    {
        String result = saveToString();
        TElASN1TagInfo p = FParent;
        while (p != null)
        {
            result = p.saveToString() + ":" + result;
            p = p.FParent;
        }
        return result;
    }
}
