/*
 * A growable in-memory byte stream whose logical size FSize and position are kept apart from the
 * backing array's capacity. Writes past the end extend the size through setLength, which grows
 * capacity via setCapacity and zero-fills the gap. Reads copy from the position up to the size.
 * Constructors fill the stream from a byte range or by draining an InputStream. If an OutputStream
 * is supplied, Destroy writes the first FSize bytes to it before handing the buffer to
 * SBUtils.releaseArray.
 */
package ObnoRix.Base;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.freepascal.rtl.system;

public class TElMemoryStream extends TElStream {

    /**
     * Size is zeroed before setCapacity(0) because setCapacity ignores values below FSize.
     * Dropping the output stream stops Destroy from flushing.
     */
    public final void clear()
    {
        FSize = 0;
        FPosition = 0;
        setCapacity(0);
        FOutStream = null;
    }

    public TElMemoryStream() {
        FBuffer = new byte[0];
        FCapacity = 0;
        FSize = 0;
        FPosition = 0;
        FOutStream = null;
    }

    /**
     * Capacity equals count exactly, because setCapacity and its 256-byte minimum are bypassed.
     */
    public TElMemoryStream(byte[] srcBuffer, int offset, int count)
    {
        FBuffer = (byte[]) system.fpc_setlength_dynarr_generic(FBuffer, new byte[count], false, true);
        FSize = count;
        FCapacity = count;
        SBUtils.sbMove(srcBuffer, offset, FBuffer, 0, count);
        FPosition = 0;
        FOutStream = null;
    }

    public TElMemoryStream(InputStream inStream)
    {
        byte[] buffer = new byte[0];
        FBuffer = new byte[0];
        FCapacity = 0;
        FSize = 0;
        FPosition = 0;
        FOutStream = null;

        if (inStream != null)
        {
            // Input is read in 64 KiB chunks, each appended by write, which advances the position.
            // The loop ends at -1. If defaultExceptionHandler returns false, the error is
            // swallowed and the stream keeps what was read so far.
            buffer = (byte[]) system.fpc_setlength_dynarr_generic(buffer, new byte[65536], false, true);

        int bytesRead;

        do
        {
            try {
                bytesRead = inStream.read(buffer, 0, buffer != null? buffer.length : 0);
                if (bytesRead > 0) {
                    write(SBUtils.jByteArrayToByteArray(buffer), 0, bytesRead);
                }
            } catch (Exception E) {
                if (SBUtils.defaultExceptionHandler(E))
                    throw rethrow$(E);
                bytesRead = -1;
            }
        }
        while (bytesRead != -1);

        // Rewinds so a later read starts at the first byte.
        FPosition = 0;
        }
    }

    public TElMemoryStream(InputStream inStream, OutputStream outStream)
    {
        this(inStream);
        // The output stream is set only after the input has been drained; only Destroy uses it.
        FOutStream = outStream;
    }

    public void Destroy() {
            try {
                if (FOutStream != null)
                {
                    // Only the first FSize bytes are written, not the spare capacity.
                    FOutStream.write(SBUtils.byteArrayToJByteArray(FBuffer), 0, (int)FSize);
                    FOutStream = null;
                }

                // The one-element array acts as a by-reference argument so releaseArray can
                // replace the field.
                byte[][] bufferRef = new byte[1][];
                bufferRef[0] = FBuffer;
                SBUtils.releaseArray(bufferRef);
                FBuffer = bufferRef[0];
                FCapacity = 0;
                FSize = 0;
                FPosition = 0;
                super.Destroy();
            } catch (Throwable e) {
                throw rethrow$(e);
            }
    }

    protected byte[] FBuffer;
    public final byte[] getBuffer() {
        return FBuffer;
    }

    /**
     * The copy is truncated to FSize, whereas getBuffer returns the whole backing array, which may
     * be longer.
     */
    public final byte[] toByteArray() {
        return SBUtils.jByteArrayToByteArray(Arrays.copyOf(SBUtils.byteArrayToJByteArray(FBuffer), (int)FSize));
    }

    public long getLength() {
        return FSize;
    }

    protected long FCapacity;

    protected long FSize;
    protected long FPosition;

    /**
     * Requests below FSize or equal to the capacity are ignored. Positive requests are raised to
     * at least 256 and, when growing, to at least double: capacity 1000 with request 1200 gives
     * 2000. A shrink happens only when request * 4 <= capacity: capacity 4096 with request 1000
     * shrinks to 1000, while request 1500 keeps 4096.
     */
    protected final void setCapacity(long value)
{
    if ((value >= FSize) && (value != FCapacity))
    {
        if (value > 0)
        {
            if (value < 256)
                value = 256;

            if (FCapacity <= value)
            {
                if ((FCapacity<<1) > value)
                    value = (FCapacity<<1);
            }
            else
            {
                if ((value<<2) > FCapacity)
                    return;
            }

            FBuffer = (byte[]) system.fpc_setlength_dynarr_generic(FBuffer, new byte[(int)(value)], false, true);
            FCapacity = value;
        }
        else
        {
            FBuffer = new byte[0];
            FCapacity = 0;
        }
    }
}

    public void setLength(long value)
{
    if (value < 0)
        value = 0;

    // The gap is zeroed because a buffer kept through an earlier size reduction still holds stale
    // bytes beyond the old size.
    long OldPos = FSize;
    FSize = value;
    
    setCapacity(FSize);
    if (OldPos < FSize)
        SBUtils.zeroMemory(FBuffer, (int)OldPos, (int)(FSize - OldPos));

    // A position past the new end is moved to the end.
    if (FPosition > value)
        seek(0, TSBSeekOrigin.soFromEnd);
}

    public int read(byte[] dstBuffer, int offset, int count)
{
    int Result;

    // A negative position or count reads nothing. For example, size 10, position 7, count 5 copies
    // 3 bytes, moves the position to 10 and returns 3; at or past the end it returns 0.
    if ((FPosition >= 0) && (count >= 0))
    {
        Result = (int)(FSize - FPosition);
        if (Result > 0)
        {
            if (count >= Result)
                count = Result;

            SBUtils.sbMove(FBuffer, (int)(FPosition), dstBuffer, offset, count);
            FPosition += count;
            Result = count;
        }
        else Result = 0;
    }
    else Result = 0;

    return Result;
}

public void write(byte[] srcBuffer, int offset, int count)
{
    // The size only grows; writes inside existing data overwrite in place. For example, size 10,
    // position 8, count 5 calls setLength(13). A zero count at position 0 does nothing, since Pos
    // is 0.
    long Pos = FPosition + count;
    if ((FPosition >= 0) && (count >= 0)  && (Pos > 0))
    {
        if (FSize < Pos)
            setLength(Pos);

        SBUtils.sbMove(srcBuffer, offset, FBuffer, (int)(FPosition), count);
        FPosition = Pos;
    }

}

    public long seek(long offset, TSBSeekOrigin origin)
{
     // Ordinal 0 seeks from the start, 1 from the current position and 2 from the end. Nothing is
     // range-checked: a negative position makes read and write do nothing, and a write past the
     // end zero-fills the gap.
     int fpcOrdinal = origin.fpcOrdinal();
    switch (fpcOrdinal)
    {
        case 0:
            FPosition = offset;
            break;
        case 1:
            FPosition += offset;
            break;
        case 2:
            FPosition = FSize + offset;
            break;
    }

    return FPosition;
}

    protected OutputStream FOutStream;

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
