/*
 * Keeps a growable in-memory byte stream: fData holds the bytes, fSize the logical length and
 * fPosition the cursor. write and seek grow the length through internalSetSize, read copies at
 * most the bytes between cursor and fSize, and clear empties the stream so a pool can reuse it.
 */
package ObnoRix.Base;

import java.util.Arrays;

public class TPlCustomStringStream extends TElStream {

    byte[] fData;

    int fSize;

    int fPosition;

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {}

    public final void clear() {
        fData = SBUtils.emptyArray();
        fSize = 0;
        fPosition = 0;
    }

    /**
     * Negative sizes become 0, the backing array only grows, zero-filling new bytes, and the
     * cursor is pulled back into range: size 10 at position 10 set to 4 gives size 4, position 4,
     * array still 10 long.
     */
    protected void internalSetSize(long newSize) {
        if (newSize < 0) {
            newSize = 0;
        }

        fSize = (int) newSize;
        if (fData == null || fData.length < fSize) {
            fData = Arrays.copyOf(fData == null ? new byte[0] : fData, fSize);
        }
        if (fSize < fPosition) {
            fPosition = fSize;
        }
    }

    public TPlCustomStringStream() {
        clear();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        if (count > 0) {
            // Writing 5 bytes at position 8 of a 10-byte stream grows it to 13 before copying.
            long newPos = fPosition;
            newPos += count;
            if (fSize < newPos) {
                internalSetSize(newPos);
            }

            SBUtils.sbMove(buffer, offset, fData, fPosition, count);
            fPosition = (int) newPos;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        int resultCount;
        resultCount = 0;
        long readPos;
        if (count > 0) {
            // Returns 0 for a non-positive count, an empty destination or an empty backing array.
            if (((buffer != null) ? buffer.length : 0) != 0) {
                if (((fData != null) ? fData.length : 0) != 0) {
                    readPos = fPosition;
                    resultCount = (int) (fSize - readPos);
                    if (resultCount != 0) {
                        if (count < resultCount) {
                            resultCount = count;
                        }

                        SBUtils.sbMove(fData, (int) readPos, buffer, offset, resultCount);
                        fPosition += resultCount;
                    }
                }
            }
        }

        return resultCount;
    }

    @Override
    public long seek(long offset, TSBSeekOrigin origin) {
        long result;
        // Ordinals 0, 1 and 2 seek from the start, the current position and the end; any other
        // ordinal leaves the cursor unchanged.
        switch (origin.fpcOrdinal()) {
            case 0:
                fPosition = (int) offset;
                break;
            case 1:
                fPosition += offset;
                break;
            case 2:
                fPosition = fSize + (int) offset;
                break;
        }

        // Seeking past the end extends the stream with zero bytes rather than failing.
        if (fSize < fPosition) {
            internalSetSize(fPosition);
        }

        result = fPosition;
        return result;
    }

    @Override
    public void setLength(long newSize) {
        internalSetSize(newSize);
    }
}
