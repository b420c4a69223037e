/*
 * Presents a list of streams as one read-only stream whose bytes are the members' bytes in the
 * order they were added. Reads and seeks work on a single combined position. Writing and resizing
 * throw UnsupportedOperationException.
 */
package ObnoRix.Base;

public class TElMultiStream extends TElStream
{
/**
 * Holds TElDataStream wrappers, so the shared flag given to addStream travels with each member
 * stream.
 */
protected ArrayList FStreams = new ArrayList();

protected boolean FSizeValid = true;

protected long FTotalSize = 0L;

public void Destroy() 
{
    cleanupStreams();
    super.Destroy();
    
}

/**
 * Returns false and adds nothing when the same stream object is already a member, so a stream
 * never appears twice. Clearing FSizeValid forces the next length query to re-add the member
 * lengths.
 */
public final boolean addStream(TElStream stream, boolean shared)
{
    boolean result = false;
    
    for (int i_1 = 0, stop = FStreams.getCount() - 1; i_1 <= stop; i_1++)
    if (((TElDataStream)(FStreams.getItem(i_1))).getStream() == stream)
    {
        result = false;
        return result;
    }
    
    
    TElDataStream dStream = new TElDataStream(stream, shared);
    FStreams.add_2(dStream);
    result = true;
    
    FSizeValid = false;
    
    return result;
}

protected final void cleanupStreams()
{
    for (int i = 0, stop = FStreams.getCount() - 1; i <= stop; i++)
    {
        ((TElDataStream)(FStreams.getItem(i))).Free();
    }
    FStreams.clear();     
}

/**
 * Walks the members to find the one containing FPosition, then reads across member boundaries
 * until Count bytes are read or the data runs out. For example, with members of length 10 and 5
 * and FPosition 12, the first member is skipped (10 is not above 12) and the second is read from
 * its offset 2 for at most 3 bytes.
 */
protected final int doRead(byte[] Buffer, int offset, int Count)
{
    int result = 0;
    long curPos = 0L;
    long wasRead = 0L;
    long sPos = 0L;
    TElStream dStream = null;
    int i = 0;    
    
    // curPos is the offset of stream i within the combined data
    curPos = 0;
    i = 0;
    
    result = 0;
    wasRead = Count;
    
    sPos = 0;
    while (FStreams.getCount() > i)
    {
        sPos = curPos + (((TElDataStream)(FStreams.getItem(i))).getStream().getLength());
            
        if (sPos > FPosition)            
            break;
        i++;
        curPos = sPos;
    }
    // A position at or past the combined end returns 0 bytes.
    if (FStreams.getCount() == i)
    {
        return result;
    }
    
    while (FStreams.getCount() > i)
    {
        dStream = ((TElDataStream)(FStreams.getItem(i))).getStream();                       
        
        dStream.setPosition(FPosition - curPos);
        sPos = dStream.getPosition();
        // Reads at most what is left in this stream, then moves on to the next one once it is used up.
        wasRead = dStream.read(Buffer, offset, (int)SBUtils.min(dStream.getLength() - sPos, wasRead));
        FPosition += wasRead;
        result += (int)(wasRead);
        offset += (int)(wasRead);
        wasRead = Count - result;
        
        // Returns when the request is filled or when the member gave fewer bytes than it had left,
        // rather than skipping ahead to the next member.
        if ((wasRead == 0) || (dStream.getPosition() < dStream.getLength()))            
            return result;
        
        i++;
        curPos += dStream.getLength();
    }
    
    return result;
}

/**
 * Positions are clamped to [0, total size]. From the end, a positive offset moves back from the
 * end, an offset at or beyond the size gives 0, and a negative offset leaves the position
 * unchanged.
 */
public long seek(long offset, TSBSeekOrigin origin)
{
    long result = 0L;    
    
    
    long streamSize = getTotalSize();
    switch(origin.fpcOrdinal())
    {
        case 0 : // from beginning
            if (offset >= 0)
                FPosition = SBUtils.min(streamSize, offset)                ;
            break;
        case 2 : // from end
            if (streamSize > offset)
            {
                if (offset >= 0)
                    FPosition = streamSize - offset                    ;
            }
            else
                FPosition = 0             ;
            break;
        case 1 : // from current
            if (offset >= 0)
            {
                if (offset > 0)
                    FPosition = SBUtils.min(streamSize, offset + FPosition)                    ;
            }
            else
                FPosition = SBUtils.max(0L, FPosition + offset)            ;
            break;
    }
    result = FPosition;    
    
    return result;    
}

/**
 * The member lengths are summed only after addStream has cleared FSizeValid; otherwise the cached
 * FTotalSize is returned.
 */
protected final long getTotalSize()
{
    long result = 0L;
    
    if (!(FSizeValid))
    {
        result = 0;
        for (int i = 0, stop = FStreams.getCount() - 1; i <= stop; i++)
            result += (((TElDataStream)(FStreams.getItem(i))).getStream().getLength());
        
        FTotalSize = result;
        FSizeValid = true;
    }
    else
        result = FTotalSize;
    
    return result;    
}

public int read(byte[] Buffer, int offset, int Count)
{
    int result = 0;
    
    result = doRead(Buffer, offset, Count);
    return result;    
}

public void write(byte[] Buffer, int offset, int Count)
{
	throw new UnsupportedOperationException();
}

public long getLength()
{
    long result = 0L;
    
    result = getTotalSize();
    
    return result;    
}

public void setLength(long newSize)
{
	throw new UnsupportedOperationException();
}

public long getPosition()
{
    long result = 0L;
    
    result = FPosition;
    
    return result;    
}

public void setPosition(long newPos)
{
    seek(newPos, TSBSeekOrigin.soFromBeginning);    
}

protected long FPosition;

public TElMultiStream() 
{
    super();
    
}

static 
{
    fpc_init_typed_consts_helper();
}

public static void fpc_init_typed_consts_helper()
{
}

}
