/*
 * Offers static helpers over TElStream for copying, reading, writing and seeking. Three copyStream
 * overloads move data in chunks. The first copies from the current position, or from the start
 * when size is 0. The other two seek to an offset and can restore the source position afterwards,
 * and one of them reports progress to a handler that can cancel. Working buffers are sized with
 * SBUtils.setLength and released with SBUtils.releaseArray. The smaller helpers delegate to the
 * stream's own position, length, read and write calls.
 */
package ObnoRix.Base;

import java.io.IOException;

final public class SBStreams {
    /**
     * Each flag is one bit: 1 up to 64, then -128 (a byte with only bit 7 set) and 256, which
     * needs a short, so flags combine with |.
     */
    public final static byte fmOpenRead = 2;
    public final static byte fmOpenWrite = 4;
    public final static byte fmOpenReadWrite = 8;
    public final static byte fmCreate = 1;
    public final static byte fmExclusive = 16;
    public final static byte fmShareExclusive = 32;
    public final static byte fmShareDenyWrite = 64;
    public final static byte fmShareDenyRead = -128;
    public final static short fmShareDenyNone = 256;
    static final int STREAM_CACHE_SIZE = 128 * 1024; /* 128 Kb */

    public final static long copyStream(TElStream source, TElStream dest, long size) {
        long Result = 0;
        long p0 = 0;
        long s = 0;
        long sourceSize = 0;
        byte[] buffer = new byte[0];
        long counter = 0;
        long position = 0;
        try {
            {
                // A negative size copies nothing and returns 0. Size 0 means the whole source: the
                // stream is rewound and the count is capped only by Long.MAX_VALUE.
                if (size < 0) {
                    return Result;
                }

                if (size == 0) {
                    size = Long.MAX_VALUE;
                    source.setPosition(0);
                }

                sourceSize = source.getLength();
                p0 = source.getPosition();
                // The chunk is 32 KB unless the length is known and bytes remain; then it is the
                // remaining count capped at STREAM_CACHE_SIZE. Example: 10000 bytes left gives
                // 10000, and 500000 left gives 131072.
                s = 32768/*32 Kb*/;
                if ((sourceSize > 0) && (sourceSize - p0 > 0))
                    s = Math.min(sourceSize - p0, STREAM_CACHE_SIZE);
                {
                    {
                        byte[][] bufferRef = new byte[][] {buffer};
                        SBUtils.setLength(bufferRef, (int)s);
                        buffer = bufferRef[0];
                        counter = 0;
                        while (size > counter) {
                            long count;
                            count = size - counter;
                            if (s < count) {
                                count = s;
                            }
                            count = source.read(buffer, 0, (int)count);
                            if (count <= 0) {
                                break;
                            }
                            long offset = 0;
                            position = 0;
                            // Bytes written are measured by how far dest's position moves, so a
                            // partial write loops to push the rest. counter grows by the bytes
                            // dest accepted, not the bytes read, and a destination whose position
                            // does not advance ends the copy.
                            while (count > offset) {
                                position = dest.getPosition();
                                dest.write(buffer, (int)offset, (int)(count - offset));
                                position = dest.getPosition() - position;
                                if (position <= 0) {
                                    break;
                                }
                                offset = position + offset;
                                counter = position + counter;
                            }
                            // the destination did not accept any data
                            if (position == 0) {
                                break;
                            }
                        }
                    }
                }

                Result = counter;
            }
        } finally {
            SBUtils.releaseArray(new byte[][] {buffer});

        }
        return Result;
    }
    static final String SStreamNotAssigned = "Stream is not assigned";

    public final static long copyStream(TElStream source, TElStream dest, long offset, long size, boolean backupPos) {
        long Result = 0;
        byte[] buffer = new byte[0];

        long startPos = 0;
        long s = 0;
        long totalRead = 0;

        Result = 0;

        startPos = source.getPosition();

        try {
            byte[][] bufferRef = new byte[][] {buffer};
            SBUtils.setLength(bufferRef, copyStreamBufferSize);
            buffer = bufferRef[0];

            // startPos is saved before this seek, so the finally block can restore it when
            // backupPos is true, even if a read or write throws.
            source.setPosition(offset);

            totalRead = 0;
            // Stops when size is used up or the position reaches the length. Example: offset 100,
            // size 20000, length 10000 reads 8192 and then 1708 bytes, returning 9900.
            while ((size > 0) && (streamSize(source) > streamPosition(source))) {
                s = source.read(buffer, 0, (int)SBUtils.min(size, copyStreamBufferSize));
                dest.write(buffer, 0, (int)s);
                size = size - s;
                totalRead = totalRead + s;
            }

            Result = totalRead;
        } finally {
            if (backupPos) {
                source.setPosition(startPos);
            }

            SBUtils.releaseArray(new byte[][] {buffer});
        }
        return Result;
    }

    // buffer sizes used by the offset-based copyStream overloads
    static int copyStreamBufferSize = 8192;
    /**
     * Each value is both the buffer length and the per-read cap; changing it affects all later
     * calls.
     */
    static int copyStreamProgressBufferSize = 8192;

    public final static long copyStream(TElStream source, TElStream dest, long offset, long size, boolean backupPos, TSBProgressEvent progressEvent)
    //returns actual number of bytes copied
    {
        long Result = 0;
        TSBBoolean result = new TSBBoolean();
        TSBProgressEvent progress = new TSBProgressEvent();
        progressEvent.fpcDeepCopy(progress);

        byte[] buffer = new byte[0];
        long startPos = 0;
        long total = 0;
        long s = 0;


        // Unlike the first overload, size 0 returns 0 at once without touching either stream.
        if (size == 0) {
            return Result;
        }

        startPos = source.getPosition();

        try {
            byte[][] bufferRef = new byte[][] {buffer};
            SBUtils.setLength(bufferRef, copyStreamProgressBufferSize);
            buffer = bufferRef[0];

            source.setPosition(offset);

            total = 0;

            do {
                s = source.read(buffer, 0, (int)SBUtils.min(size, copyStreamProgressBufferSize));
                if (s == 0) {
                    break;
                }
                dest.write(buffer, 0, (int)s);
                size = size - s;

                total = total + s;

                // The cancel flag is reset before each callback, so the handler must set it on
                // every call to stop. Without a handler, only a zero-byte read ends the loop. size
                // + total always equals the starting size: with 20000, the first 8192-byte chunk
                // reports 20000 and 8192.
                TSBBoolean.assign(false).fpcDeepCopy(result);
                if (progress.method.code != null)
                    progress.invoke(null, size + total, total, result);
            }
            while (!TSBBoolean.assign(result));

            Result = total;
        } finally {
            if (backupPos) {
                source.setPosition(startPos);
            }

            SBUtils.releaseArray(new byte[][] {buffer});
        }
        return Result;
    }

    public final static long streamPosition(TElStream stream) {
        return stream.getPosition();
    }

    public final static long streamSize(TElStream stream) {
        // A null stream counts as length 0, whereas streamPosition has no null check.
        return stream == null ? 0 : stream.getLength();
    }

    public final static void setStreamPosition(TElStream s, long position){
        streamSetPosition(s, position);
    }

    public final static void streamRead(TElStream stream, byte[][] n, int offset, int count) {
        try {
            // A single read call is made, so any short read becomes an IOException, rethrown
            // unchecked through rethrow.
            if (stream.read(n[0], offset, count) != count) {
                throw new IOException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final static byte[] streamReadAll(TElStream stream) {
        byte[][] Result = new byte[][] {new byte[0]};

        // The buffer takes the whole length and the stream is rewound, so the result holds the
        // full contents whatever the starting position. On failure the buffer is released before
        // the exception propagates.
        SBUtils.setLength(Result, (int)streamSize(stream));

        try {
            streamSetPosition(stream, 0);
            streamRead(stream, Result, 0, Result[0] != null ? Result[0].length : 0);
            return Result[0];
        } catch (Throwable e) {
            SBUtils.releaseArray(Result);
            throw e;
        }
    }

    public final static byte streamReadByte(TElStream stream) {
        return (byte)(stream.readByte() & 0xff);
    }

    public final static void streamSetPosition(TElStream a, long offset)
    {a.setPosition(offset);}

    public final static void streamSkip(TElStream a, long offset) {
        // A relative seek, so a negative offset moves backwards.
        streamSetPosition(a, offset + streamPosition(a));
    }

    public final static void streamRewind(TElStream a) {
        streamSetPosition(a, 0);
    }

    public final static void streamWrite(TElStream a, byte[] source) {
        a.write(source, 0, source != null ? source.length : 0);
    }

    public final static void streamWrite(TElStream a, byte[] source, int offset, int count) {
        a.write(source, offset, count);
    }

    public final static void streamClear(TElStream a)
    {a.setLength(0);}

    public final static void streamWriteLn(TElStream a, String b) {
        byte[] buffer = SBUtils.emptyArray();

        // An empty string writes only the two CRLF bytes; otherwise the SBUtils.bytesOfString
        // bytes come first.
        if (!SBStrUtils.stringIsEmpty(b)) {
            buffer = SBUtils.bytesOfString(b);
            streamWrite(a, buffer, 0, buffer != null ? buffer.length : 0);
        }

        streamWrite(a, TByteArrayConst.assign(SBConstants.CRLFByteArray), 0, 2);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception escapes undeclared. The
        // RuntimeException return type lets callers write throw rethrow(e), and the method never
        // returns normally.
        throw (T) thrown;
    }

}
