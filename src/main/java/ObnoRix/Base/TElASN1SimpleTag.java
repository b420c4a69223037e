package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Primitive ASN.1 tag: one identifier byte, a length and the content, which lives in FDataSource
 * (an owned buffer, a range of the root tag's buffer, a stream range or virtual data).
 */
public class TElASN1SimpleTag extends TElASN1CustomTag
{
    protected TElASN1DataSource FDataSource;
    protected int FFragmentSize;
    protected TNotifyEvent FOnContentWriteBegin = new TNotifyEvent();
    protected TNotifyEvent FOnContentWriteEnd = new TNotifyEvent();

    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElASN1SimpleTag()
    {
        super();
        FDataSource = new TElASN1DataSource();
        FFragmentSize = 65536;
    }

    @Override
    public void Destroy()
    {
        FDataSource.Free();
        super.Destroy();
    }

    public static TElASN1SimpleTag createInstance()
    {
        return (TElASN1SimpleTag)SBUtils.MemoryManager.acquireObject(TElASN1SimpleTag.class);
    }

    @Override
    public void reset()
    {
        super.reset();
        FDataSource.Free();
        FDataSource = new TElASN1DataSource();
        FFragmentSize = 65536;
        FOnContentWriteBegin = new TNotifyEvent();
        FOnContentWriteEnd = new TNotifyEvent();
    }

    /**
     * Always a fresh copy of the content, so a caller may release or change it.
     */
    public byte[] getContent()
    {
        return FDataSource.toBuffer();
    }

    public void setContent(byte[] value)
    {
        checkNotReadOnly();
        FDataSource.init(value);
    }

    public final TElASN1DataSource getDataSource()
    {
        return FDataSource;
    }

    public final int getFragmentSize()
    {
        return FFragmentSize;
    }

    public final void setFragmentSize(int value)
    {
        FFragmentSize = value;
    }

    public final TNotifyEvent getOnContentWriteBegin()
    {
        return FOnContentWriteBegin;
    }

    public final void setOnContentWriteBegin(TNotifyEvent value)
    {
        value.fpcDeepCopy(FOnContentWriteBegin);
    }

    public final TNotifyEvent getOnContentWriteEnd()
    {
        return FOnContentWriteEnd;
    }

    public final void setOnContentWriteEnd(TNotifyEvent value)
    {
        value.fpcDeepCopy(FOnContentWriteEnd);
    }

    @Override
    protected boolean getConstrained()
    {
        return false;
    }

    @Override
    protected boolean unknownSize()
    {
        return FDataSource.getUnknownSize();
    }

    /**
     * Header (when written) plus content; the header is one identifier byte and the short or long
     * length form.
     */
    @Override
    protected long getEncodedLen()
    {
        long size = FDataSource.getSize();
        if (!FWriteHeader)
            return size;
        return size + headerLen(size);
    }

    protected static int headerLen(long contentSize)
    {
        int llen = 1;
        if (contentSize > 0x7f)
        {
            long i = contentSize;
            while (i > 0)
            {
                llen++;
                i = i >>> 8;
            }
        }
        return llen + 1;
    }

    /**
     * Length[0] is the room from Offset on entry and the bytes written on return. When the room
     * is too small nothing is written, false is returned and Length[0] holds the size needed.
     */
    @Override
    public boolean saveToBuffer(byte[][] Buffer, int Offset, int[] Length)
    {
        long size = FDataSource.getSize();
        int needed = (int)getEncodedLen();
        if (Length[0] < needed)
        {
            Length[0] = needed;
            return false;
        }
        int pos = Offset;
        if (FWriteHeader)
        {
            byte[] header = composeHeader(size);
            SBUtils.sbMove(header, 0, Buffer[0], pos, header.length);
            pos += header.length;
        }
        long done = 0;
        while (done < size)
        {
            int read = FDataSource.read(Buffer[0], pos, (int)(size - done), done).value;
            if (read <= 0)
                break;
            done += read;
            pos += read;
        }
        Length[0] = needed;
        return true;
    }

    @Override
    public boolean saveToBuffer(byte[] Buffer, int Offset, TSBInteger Length)
    {
        byte[][] bufHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(bufHolder, 0);
        bufHolder[0] = Buffer;
        int[] iLength = {Length.value};
        boolean result = saveToBuffer(bufHolder, Offset, iLength);
        Length.value = iLength[0];
        return result;
    }

    /**
     * Fires OnContentWriteBegin just before the content and OnContentWriteEnd just after it. Content
     * of unknown size is written in the constructed indefinite form, as OCTET STRING segments of
     * FragmentSize bytes closed by end-of-contents.
     */
    @Override
    public void saveToStream(TElStream stream)
    {
        byte[] buf = new byte[FFragmentSize > 0 ? FFragmentSize : 65536];
        if (!FDataSource.getUnknownSize())
        {
            long size = FDataSource.getSize();
            if (FWriteHeader)
            {
                byte[] header = composeHeader(size);
                stream.write(header, 0, header.length);
            }
            if (FOnContentWriteBegin.method.code != null)
                FOnContentWriteBegin.invoke(this);
            long done = 0;
            while (done < size)
            {
                int read = FDataSource.read(buf, 0, (int)SBUtils.min(buf.length, size - done), done).value;
                if (read <= 0)
                    break;
                stream.write(buf, 0, read);
                done += read;
            }
            if (FOnContentWriteEnd.method.code != null)
                FOnContentWriteEnd.invoke(this);
        }
        else
        {
            if (FWriteHeader)
                stream.write(new byte[] {(byte)(FTagId | 0x20), (byte)0x80}, 0, 2);
            if (FOnContentWriteBegin.method.code != null)
                FOnContentWriteBegin.invoke(this);
            long done = 0;
            while (true)
            {
                int read = FDataSource.read(buf, 0, buf.length, done).value;
                if (read <= 0)
                    break;
                byte[] header = composeSegmentHeader(read);
                stream.write(header, 0, header.length);
                stream.write(buf, 0, read);
                done += read;
            }
            if (FOnContentWriteEnd.method.code != null)
                FOnContentWriteEnd.invoke(this);
            if (FWriteHeader)
                stream.write(new byte[] {0, 0}, 0, 2);
        }
    }

    private byte[] composeSegmentHeader(int size)
    {
        byte saved = FTagId;
        FTagId = 4;
        try
        {
            return composeHeader(size);
        }
        finally
        {
            FTagId = saved;
        }
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
