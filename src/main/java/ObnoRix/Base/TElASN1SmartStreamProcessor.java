package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Walks a DER/BER buffer tag by tag without building a tree. Each tag is matched against the known
 * paths in the order they were added; the first match's handler runs and sets the action:
 * tpaContinue goes into the tag's children, tpaSkip passes them over, tpaTerminate ends the walk
 * with -1. A tag no path matches goes to OnUnknownPath and, unless TolerateUnknownPaths is set,
 * ends the walk with -1. Offsets in the tag infos are positions in the processed buffer.
 */
public class TElASN1SmartStreamProcessor extends TSBBaseObject
{
    protected ArrayList FPaths;
    protected boolean FTolerateUnknownPaths;
    protected TSBASN1TagPathHandler FOnUnknownPath = new TSBASN1TagPathHandler();
    protected Object FUserData;

    // read state, used by TElASN1ParserSPArray
    protected byte[] FBuffer;
    protected int FInputOffset;
    protected long FBufferLength;
    protected long FCurrOffset;
    protected boolean FSingleLoad;
    protected boolean FDataProcessed;
    protected long FSizeLeft;

    // walk state
    protected java.util.ArrayList FStack;
    protected java.util.ArrayList FInfos;
    protected int FRootCount;
    protected int FSkipDepth;
    protected long FLastComplete;
    protected byte FLastTag;
    protected long FLastLength;
    protected int FLastHeaderLen;
    protected boolean FLastUndef;
    protected RuntimeException FStop;
    protected Throwable FHandlerError;

    public TElASN1SmartStreamProcessor()
    {
        super();
        FPaths = new ArrayList();
        FTolerateUnknownPaths = false;
        FStack = new java.util.ArrayList();
        FInfos = new java.util.ArrayList();
    }

    @Override
    public void Destroy()
    {
        clearPaths();
        releaseInfos();
        super.Destroy();
    }

    protected final void clearPaths()
    {
        for (int i = 0; i < FPaths.getCount(); i++)
            ((TElASN1TagPath)FPaths.getItem(i)).Free();
        FPaths.clear();
    }

    protected final void releaseInfos()
    {
        for (Object o : FInfos)
            SBASN1Tree.asn1TagInfoFactory().releaseTagInfo((TElASN1TagInfo)o);
        FInfos.clear();
        FStack.clear();
    }

    public final int addKnownPath(String path)
    {
        return addKnownPath(path, new TSBASN1TagPathHandler());
    }

    public final int addKnownPath(String path, TSBASN1TagPathHandler handler)
    {
        TElASN1TagPath p = new TElASN1TagPath();
        p.initFromString(path);
        handler.fpcDeepCopy(p.FHandler);
        return FPaths.add_2(p);
    }

    public final int getPathCount()
    {
        return FPaths.getCount();
    }

    public final TElASN1TagPath getPaths(int index)
    {
        return (TElASN1TagPath)FPaths.getItem(index);
    }

    public final boolean getTolerateUnknownPaths()
    {
        return FTolerateUnknownPaths;
    }

    public final void setTolerateUnknownPaths(boolean value)
    {
        FTolerateUnknownPaths = value;
    }

    public final TSBASN1TagPathHandler getOnUnknownPath()
    {
        return FOnUnknownPath;
    }

    public final void setOnUnknownPath(TSBASN1TagPathHandler value)
    {
        value.fpcDeepCopy(FOnUnknownPath);
    }

    public final Object getUserData()
    {
        return FUserData;
    }

    public final void setUserData(Object value)
    {
        FUserData = value;
    }

    /**
     * Processes count bytes of buffer from offset and returns the bytes walked, or -1 when the walk
     * was ended by a handler, an unknown path or malformed data. When lastChunk is false, data that
     * ends inside a tag is not an error: the bytes of the complete top-level tags are returned.
     */
    public final int processBuffer(byte[] buffer, int offset, int count, boolean lastChunk)
    {
        FBuffer = buffer;
        FInputOffset = offset;
        FBufferLength = count;
        FCurrOffset = 0;
        FSingleLoad = false;
        FDataProcessed = false;
        FSizeLeft = 0;
        FRootCount = 0;
        FSkipDepth = 0;
        FLastComplete = 0;
        FStop = null;
        FHandlerError = null;
        releaseInfos();
        TElASN1Parser parser = SBASN1.asn1ParserFactory().getASN1Parser(TElASN1ParserSPArray.class);
        try
        {
            ((TElASN1ParserSPBase)parser).FParent = this;
            parser.setRaiseOnEOC(true);
            parser.setMaxSimpleTagLength(0);
            parser.setMaxDataLength(count);
            parser.setAsyncDataMode(true);
            parser.setSingleLoad(false);
            try
            {
                parser.parse();
            }
            catch (RuntimeException e)
            {
                if (FHandlerError != null && e == FHandlerError)
                    throw e;
                if (FStop != null || lastChunk)
                    return -1;
                return (int)FLastComplete;
            }
            if (FStack.size() > 0)
                return lastChunk ? -1 : (int)FLastComplete;
            return (int)FCurrOffset;
        }
        finally
        {
            ((TElASN1ParserSPBase)parser).FParent = null;
            SBASN1.asn1ParserFactory().releaseASN1Parser(new TElASN1Parser[] {parser});
            releaseInfos();
            FBuffer = null;
        }
    }

    /**
     * Kept for the tag call that follows. A primitive BIT STRING has its unused-bits byte read
     * already and one byte less in length; both are given back here, so its content starts with
     * that byte.
     */
    protected final void tagHeader(byte tag, long length, int headerLen, boolean undef)
    {
        FLastTag = tag;
        FLastLength = length;
        FLastHeaderLen = headerLen;
        FLastUndef = undef;
        if ((tag & 0xFF) == 0x03)
            FLastLength = length + 1;
    }

    protected final void tag(short tagClass, boolean constructed, int tagNumber, byte[] content, TSBBoolean queryChildren)
    {
        if (tagClass == 4)
        {
            // end of an indefinite-length tag
            closeTag(2);
            return;
        }
        if (tagClass == 0 && tagNumber == 0 && !constructed && content == null)
        {
            // end of a definite-length constructed tag
            closeTag(0);
            return;
        }
        TElASN1TagInfo parent = FStack.size() > 0 ? (TElASN1TagInfo)FStack.get(FStack.size() - 1) : null;
        TElASN1TagInfo info = SBASN1Tree.asn1TagInfoFactory().createTagInfo();
        FInfos.add(info);
        info.FTagID = FLastTag & 0xFF;
        info.FConstrained = constructed;
        info.FHeaderSize = FLastHeaderLen;
        info.FContentSize = FLastLength;
        info.FUndefSize = FLastUndef;
        long pos = FInputOffset + FCurrOffset;
        info.FOffset = pos - FLastHeaderLen - (((FLastTag & 0xFF) == 0x03) ? 1 : 0);
        info.FParent = parent;
        info.FDepth = FStack.size() + 1;
        info.FIndex = parent != null ? parent.FChildCount++ : FRootCount++;

        TSBASN1TagPathAction[] action = new TSBASN1TagPathAction[] {TSBASN1TagPathAction.tpaContinue};
        if (FSkipDepth == 0)
        {
            TElASN1TagPath path = null;
            for (int i = 0; i < FPaths.getCount(); i++)
            {
                if (getPaths(i).tagMatches(info))
                {
                    path = getPaths(i);
                    break;
                }
            }
            if (path != null)
            {
                if (path.FHandler.method.code != null)
                    callHandler(path.FHandler, path, info, action);
            }
            else
            {
                if (FOnUnknownPath.method.code != null)
                    callHandler(FOnUnknownPath, null, info, action);
                if (!FTolerateUnknownPaths)
                    action[0] = TSBASN1TagPathAction.tpaTerminate;
            }
            if (action[0] == TSBASN1TagPathAction.tpaTerminate)
            {
                FStop = new EElASN1Error(519, "ASN.1 processing terminated");
                throw FStop;
            }
        }
        if (constructed)
        {
            FStack.add(info);
            if (FSkipDepth > 0 || action[0] == TSBASN1TagPathAction.tpaSkip)
            {
                if (info.FUndefSize || FSkipDepth > 0)
                    FSkipDepth++;
                else
                {
                    // the reader passes the content over and reports no end for it
                    TSBBoolean.assign(false).fpcDeepCopy(queryChildren);
                    FStack.remove(FStack.size() - 1);
                    tagDone(info);
                }
            }
        }
        else
            tagDone(info);
    }

    protected final void callHandler(TSBASN1TagPathHandler handler, TElASN1TagPath path, TElASN1TagInfo info, TSBASN1TagPathAction[] action)
    {
        try
        {
            handler.invoke(this, path, info, action);
        }
        catch (RuntimeException e)
        {
            FHandlerError = e;
            throw e;
        }
    }

    protected final void closeTag(int eocLen)
    {
        if (FStack.size() == 0)
            return;
        TElASN1TagInfo info = (TElASN1TagInfo)FStack.remove(FStack.size() - 1);
        if (info.FUndefSize)
            info.FContentSize = FInputOffset + FCurrOffset - info.getContentOffset();
        if (FSkipDepth > 0)
            FSkipDepth--;
        tagDone(info);
    }

    protected final void tagDone(TElASN1TagInfo info)
    {
        if (info.FParent == null)
            FLastComplete = info.FOffset + info.getSize() - FInputOffset;
    }
}
