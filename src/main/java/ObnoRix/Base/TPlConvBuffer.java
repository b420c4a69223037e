/*
 * Buffers bytes between a stream and a charset converter: fData holds fSize valid bytes and
 * fPosition is a cursor into them. The read methods (getByte, getWide, getLong, checkString) use
 * buffered bytes first. They pull single bytes from the stream only when the cursor reaches fSize,
 * and they append each pulled byte so returnByte or returnBytes can step back over it. put,
 * putByte and putWordLE append at the cursor, and flush sends the result to a stream. TPlConverter
 * calls clear(true) after each character to drop the bytes it has consumed.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TPlConvBuffer extends TObject implements IPlConvBuffer {
    /**
     * Backing array whose length is the capacity, grown to multiples of 8 bytes, so it may be
     * longer than fSize.
     */
    byte[] fData;
    /**
     * Cursor into fData; returnBytes clamps it at 0 but returnByte does not.
     */
    int fPosition;
    int fSize;

    /**
     * Tests whether the bytes at the cursor equal the characters of S, each taken as its low 8
     * bits plus CodeOffset. On a match the cursor moves past them; otherwise it is restored,
     * though any bytes read from the stream stay buffered. A null or empty S gives false. Example:
     * S "AB", offset 0 and buffered 0x41 0x42 give true with the cursor advanced by 2; a sum above
     * 255 can never equal an unsigned byte.
     */
    @Override
    public final boolean checkString(TElStream InStream, AnsistringClass S, int CodeOffset) {
        int OldPosition;
        int SLen;
        int i = 0;
        boolean Result;
        TSBBoolean EndOfStream = new TSBBoolean();
        OldPosition = fPosition;
        {
            if (!(S != null) || (S.length() == 0)) {
                SLen  = 0;
            }else {
                SLen = S.length();
            }
            Result = SLen > 0;
            // Reads more bytes until SLen bytes from OldPosition are buffered. If the stream ends
            // first, the result is false.
            while (Result && (fSize - OldPosition < SLen)) {
                getByte(InStream, EndOfStream);
                // getByte sets the flag true when it delivered a byte, so false here means the
                // stream ran dry.
                Result = TSBBoolean.assign(EndOfStream);
            }
            if (Result) {
                {
                    i = 0;
                    while (Result && (i < SLen)) {
                        Result = (fData[OldPosition + i] & 0xff) == ((S.charAt(i) & 0xff) + CodeOffset);
                        i++;
                    }
                }
            }
            if (!Result)
                fPosition = OldPosition;
            else
                fPosition = OldPosition + SLen;
        }
        return Result;
    }

    /**
     * With KeepRest and unread bytes left, the unread tail moves to index 0. For example, fSize 10
     * and fPosition 4 leave 6 bytes with fSize 6 and the cursor at 0. Otherwise the buffer is
     * emptied; the capacity is kept in both cases.
     */
    @Override
    public final void clear(boolean KeepRest) {
        if ((fPosition != fSize) && KeepRest) {
            SBUtils.sbMove(fData , fPosition , fData , 0 , fSize - fPosition );
            fSize -= fPosition;
            fPosition = 0;
        }else {
            fSize = 0;
            fPosition = 0;
        }
    }

    /**
     * Writes only the bytes before the cursor, not up to fSize, then empties the buffer.
     */
    @Override
    public final void flush(TElStream OutStream) {
        if (fSize == 0)
            return;
        TElNativeStreamHelper.writeBuffer(TElNativeStreamHelper.class, 
                                          OutStream, fData, 0, fPosition);
        fPosition = 0;
        fSize = 0;
    }

    /**
     * The one-element holder lets SBUtils.setLength replace the array reference, which is then
     * stored back into fData.
     */
    public final void setDataLen(int NewLen) {
        {
            byte[][] Tmp = new byte[1][];
            system.fpc_initialize_array_dynarr(Tmp, 0);
            Tmp[0] = fData;
            SBUtils.setLength(Tmp, NewLen);
            fData = Tmp[0];
        }
    }

    /**
     * Returns the byte at the cursor and advances it. At or past fSize, one byte is read from the
     * stream, appended and returned. EndOfStream ends up true when a byte was delivered, and false
     * with a result of 0 when the stream gave none.
     */
    @Override
    public final byte getByte(TElStream InStream, TSBBoolean EndOfStream) {
        int result = 0;
        byte[] B = new byte[1];
        if ((fSize <= 0) || (fSize <= fPosition)) {
            TSBBoolean.assign(InStream.read(B, 0, 1) == 1).fpcDeepCopy(EndOfStream);
            result = B[0] & 0xff & 0xff;
            if (!TSBBoolean.assign(EndOfStream)) {
                TSBBoolean.assign(false).fpcDeepCopy(EndOfStream);
                return 0;
            }
            fSize++;
            // Rounds capacity up to a multiple of 8: fSize 9 gives 16, while fSize 8 stays 8.
            if ((fData != null ? fData.length:0) < fSize)
                setDataLen((fSize + 7) & 0xfffffff8);
            fData[fPosition] = (byte) result;
            fPosition++;
        }else {
            TSBBoolean.assign(true).fpcDeepCopy(EndOfStream);
            if ((fData != null ? fData.length:0) < fSize)
                TSBBoolean.assign(true).fpcDeepCopy(EndOfStream);
            result = fData[fPosition] & 0xff & 0xff;
            fPosition++;
        }
        return (byte) result;
    }

    /**
     * Reads two little-endian words, low word first, so bytes 01 02 03 04 give 0x04030201. If the
     * second word fails, returnBytes(2) puts the cursor back where the call began.
     */
    @Override
    public final int getLong(TElStream InStream, TSBBoolean EndOfStream) {
        int result = 0;
        result = (getWide(InStream, EndOfStream)) & 0xffff;
        if (TSBBoolean.assign(EndOfStream)) {
            result |= (getWide(InStream, EndOfStream) & 0xffff) << 16;
            if (TSBBoolean.not(EndOfStream))
                returnBytes(2);
        }
        return result;
    }

    /**
     * Reads a little-endian 16-bit value, so 0x34 then 0x12 gives 0x1234. If the second byte is
     * missing, returnByte undoes the first and EndOfStream is false.
     */
    @Override
    public final short getWide(TElStream InStream, TSBBoolean EndOfStream) {
        int result = 0;
        result = (getByte(InStream, EndOfStream)) & 0xff;
        if (TSBBoolean.assign(EndOfStream)) {
            result |= (getByte(InStream, EndOfStream) & 0xff) << 8;
            if (TSBBoolean.not(EndOfStream))
                returnByte();
        }
        return (short) result;
    }

    /**
     * Adds Size to fSize but copies to the cursor, so the cursor is expected to sit at the end of
     * the data.
     */
    @Override
    public final void put(byte[] Data, int Position, int Size) {
        fSize += Size;
        if ((fData != null ? fData.length:0) < fSize)
            setDataLen((fSize + 7) & 0xfffffff8);
        SBUtils.sbMove(Data , Position , fData , fPosition , Size );
        fPosition += Size;
    }

    @Override
    public final void putByte(byte Data) {
        int NewData = 0;
        NewData = (Data) & 0xff;
        NewData = (NewData) & 0xffff;
        fSize++;
        if ((fData != null ? fData.length:0) < fSize)
            setDataLen((fSize + 7) & 0xfffffff8);
        fData[fPosition] = (byte) (NewData & 0xff & 0xff);
        fPosition++;
    }

    /**
     * Appends the low byte first: 0x1234 is stored as 0x34, 0x12.
     */
    @Override
    public final void putWordLE(short Data) {
        int NewData = 0;
        NewData = (Data) & 0xffff;
        NewData = (NewData) & 0xffff;
        fSize += 2;
        if ((fData != null ? fData.length:0) < fSize)
            setDataLen((fSize + 7) & 0xfffffff8);
        {
            int LowByte = 0 | (NewData & 0xff) & 0xff;
            fData[fPosition] = (byte) (LowByte & 0xff & 0xff);
            fData[fPosition + 1] = (byte) ((NewData >>> 8) & 0xff & 0xff);
        }
        fPosition += 2;
    }

    /**
     * Rewinds without dropping data, so the buffered bytes are read again before the stream is
     * touched.
     */
    @Override
    public final void restart() {
        fPosition = 0;
    }

    @Override
    public final void returnByte(byte Data) {
        fPosition--;
        fData[fPosition] = (byte) ((Data) & 0xff & 0xff);
    }

    @Override
    public final void returnByte() {
        fPosition--;
    }

    @Override
    public final void returnBytes(int Counter) {
        fPosition -= Counter;
        if (fPosition < 0)
            fPosition = 0;
    }

    /**
     * Drops the last byte and returns it; this assumes the cursor is at fSize, as it is after a
     * put.
     */
    @Override
    public final byte revokeByte() {
        fSize--;
        fPosition--;
        return (byte) (fData[fPosition] & 0xff & 0xff);
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }
}
