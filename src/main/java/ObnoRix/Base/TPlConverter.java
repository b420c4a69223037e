/*
 * Converts text between two charsets one character at a time. The source charset decodes bytes
 * read through fInBuffer into code points, and the destination charset encodes each point into
 * fOutBuffer, which is flushed after every character. The string overloads wrap their arguments in
 * pooled in-memory streams and run the stream conversion. The isConvert methods force flag 4 so
 * that bad input raises EPlConvError, which they report as false.
 */
package ObnoRix.Base;

import java.io.UnsupportedEncodingException;
import java.util.EnumSet;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

public class TPlConverter extends TSBBaseObject {
    /**
     * Starts empty; convert then replaces it with either lsStarted or lsFinished so that each line
     * marker is written once.
     */
    EnumSet<TPlConverterLineState> fLineStates = EnumSet.noneOf(TPlConverterLineState.class);
    /**
     * Owned by the converter and handed to each new source charset; setSrcName reuses it, so
     * buffered input is kept when the charset changes.
     */
    IPlConvBuffer fInBuffer = new TPlConvBuffer();
    IPlConvBuffer fOutBuffer = new TPlConvBuffer();
    IPlCharset fSrc;
    IPlCharset fDst;

    protected final String getDstName() {
        return fDst.getName();
    }

    protected final String getSrcName() {
        return fSrc.getName();
    }

    protected final void setDstName(final String CharsetName) {
        final IPlCharset NewCharset = SBChSConv.createCharset(CharsetName);
        NewCharset.setBuffer( fOutBuffer);
        fDst = NewCharset;
    }

    protected final void setSrcName(final String CharsetName) {
        final IPlCharset NewCharset = SBChSConv.createCharset(CharsetName);
        NewCharset.setBuffer(fInBuffer);
        fSrc = NewCharset;
    }

    public IPlCharset getDstCharset() {
        return fDst;
    }

    public final String getDstCharsetName() {
        return getDstName();
    }

    public IPlCharset getSrcCharset() {
        return fSrc;
    }

    public final String getSrcCharsetName() {
        return getSrcName();
    }

    public final void setDstCharsetName(final String value) {
        setDstName(value);
    }

    public final void setSrcCharsetName(final String value) {
        setSrcName(value);
    }

    /**
     * An empty or null source gives a zero-length result. When both sides are the same charset
     * object (compared by reference, not by name), the bytes are copied unchanged. Otherwise
     * pooled streams are used, and the finally block returns them to the pool even if EPlConvError
     * escapes.
     */
    public final void convert(final AnsistringClass srcStr, final AnsistringClass[] dstStr, final short flags) throws EPlConvError {
        dstStr[0] = null;
        if ((srcStr == null ? 0 : srcStr.length()) == 0) {
            AnsistringClass[] Temp1 = new AnsistringClass[1];
            system.fpc_initialize_array_ansistring(Temp1, 0);
            Temp1[0] = dstStr[0];
            SBUtils.setLength(Temp1, 0);
            dstStr[0] = Temp1[0];
        }else if (fDst != fSrc) {
            final TPlAnsiStringStream srcStm = SBChSConv.getAnsiStringStreamPool().acquireStream();
            srcStm.setData(srcStr);
            final TPlAnsiStringStream dstStm = SBChSConv.getAnsiStringStreamPool().acquireStream();
            dstStm.clear();
            try {
                convert( srcStm,  dstStm, flags, 0);
                dstStr[0] = dstStm.getData();
                srcStm.clear();
                dstStm.clear();
            } finally {
                SBChSConv.getAnsiStringStreamPool().releaseStream(dstStm);
                SBChSConv.getAnsiStringStreamPool().releaseStream(srcStm);
            }
        }else {
            // same charset on both sides: copy the bytes unchanged
            AnsistringClass[] Resized = new AnsistringClass[1];
            system.fpc_initialize_array_ansistring(Resized, 0);
            Resized[0] = dstStr[0];
            SBUtils.setLength(Resized, srcStr == null ? 0 : srcStr.length());
            dstStr[0] = Resized[0];
            AnsistringClass[] Target = new AnsistringClass[1];
            system.fpc_initialize_array_ansistring(Target, 0);
            Target[0] = dstStr[0];
            SBUtils.sbMove(srcStr , 0 , Target , 0 , srcStr == null ? 0 : srcStr.length() );
            dstStr[0] = Target[0];
        }
    }

    /**
     * Converts at most count characters from srcStream's current position; a count of 0 means no
     * limit. Flag 1 rewinds the input buffer and keeps the charset state, while without it both
     * charsets are reset. Flag 2 suppresses the default character and flag 4 throws on illegal
     * input. Flag 8 forces a file header, which is also written for a file stream at position 0.
     * Flags 0x10 and 0x20 add a line begin before the run and a line end after it.
     */
    public final void convert(final TElStream srcStream, final TElStream dstStream, final short flags, int count) throws EPlConvError {
        int ByteOfChar = 0;
        TSBBoolean EndOfStream = new TSBBoolean();
        long StreamStart = 0;
        int ChNumber = 0;
        // Returns before any header is written if a stream is null or the source has no bytes
        // left.
        if (!(srcStream != null) || !(dstStream != null) || (srcStream.getLength() == 0))
            return;
        StreamStart = srcStream.getPosition();
        if (srcStream.getLength() - StreamStart == 0)
            return;
        if (count == 0)
            count = 0x7fffffff;
        if ((short) (flags & 1) != 0)
            fInBuffer.restart();
        else {
            fSrc.reset();
            fDst.reset();
        }
        if (((short) (flags & 8) != 0) || ((dstStream instanceof TElFileStream) 
                && ((TElFileStream) dstStream).getPosition() == 0))
            fDst.writeFileHeader();
        if ((short) (flags & 0x10) != 0) {
            fDst.writeLineBegin();
            system.fpc_enumset_copy(EnumSet.of(TPlConverterLineState.lsStarted), fLineStates);
        }
        do {
            final int[] ChHolder = new int[1];
            final int ConvResult = fSrc.convertToUCS(srcStream , ChHolder);
            ChNumber = ChHolder[0];
            // A zero result with 65533 (0xFFFD) is handled as illegal input. A raw byte is fetched
            // to tell it apart from the end of the data, and no byte left ends the loop.
            if ((ConvResult == 0) && (ChNumber == 65533)) {
                TSBBoolean.assign(false).fpcDeepCopy(EndOfStream);
                ChNumber = fInBuffer.getByte(srcStream , EndOfStream) & 0xff;
                if (TSBBoolean.not(EndOfStream))
                    break;
                if ((short) (flags & 4) != 0) {
                    if (ConvResult == 0)
                        throw new EPlConvError(false, fSrc, "Illegal character");
                    else
                        throw new EPlConvError(true, fDst, "Illegal character");
                }
                // Without flag 2, the default character is written and the loop moves on. With
                // flag 2, the raw byte value falls through as the code point, so byte 0xE9 is
                // encoded as 233.
                if ((short) (flags & 2) == 0) {
                    fDst.writeDefaultChar();
                    fInBuffer.clear(true);
                    fOutBuffer.flush(dstStream);
                    count--;
                    continue;
                }
            }
            // Any character other than CR or LF opens a line if none is open, and CR or LF closes
            // an open line once. So CR LF gives a single writeLineEnd, and the next ordinary
            // character writes writeLineBegin.
            if ((ChNumber != 13) && (ChNumber != 10)) {
                if (!fLineStates.contains(TPlConverterLineState.lsStarted)) {
                    fDst.writeLineBegin();
                    system.fpc_enumset_copy(EnumSet.of(TPlConverterLineState.lsStarted), fLineStates);
                }
            }else if (!fLineStates.contains(TPlConverterLineState.lsFinished)) {
                fDst.writeLineEnd();
                system.fpc_enumset_copy(EnumSet.of(TPlConverterLineState.lsFinished), fLineStates);
            }
            ByteOfChar = 0;
            // 65533 is treated as illegal and 65535 gives no output and no error. Any other value
            // is encoded by the destination, and a negative result from it counts as illegal.
            switch (ChNumber) {
                case 65533 :
                    ByteOfChar = -1;
                    break;
                case 65535 :
                    ByteOfChar = 0;
                    break;
                default :
                    ByteOfChar = fDst.convertFromUCS(ChNumber);
                    break;

            }
            // With flag 4, the error names the source charset for 65533 and the destination
            // charset otherwise. Without flags 4 and 2, the default character is written; with
            // flag 2 alone, nothing is written.
            if (ByteOfChar < 0)
                if ((short) (flags & 4) != 0)
                    if (ChNumber == 65533)
                        throw new EPlConvError(false, fSrc, "Illegal character");
                    else
                        throw new EPlConvError(true, fDst, "Illegal character");
                else if ((short) (flags & 2) == 0)
                    fDst.writeDefaultChar();
            // Drops the consumed input but keeps any bytes read ahead, then writes this
            // character's output.
            fInBuffer.clear(true);
            fOutBuffer.flush(dstStream);
            count--;
        } while (count > 0);
        // Written even when the last character already closed the line.
        if ((short) (flags & 0x20) != 0) {
            fDst.writeLineEnd();
            system.fpc_enumset_copy(EnumSet.of(TPlConverterLineState.lsFinished), fLineStates);
            fOutBuffer.flush(dstStream);
        }
    }

    /**
     * Forces flag 4 and turns EPlConvError into false, in which case dstStr stays null; other
     * exceptions pass through.
     */
    public final boolean isConvert(final AnsistringClass srcStr, final AnsistringClass[] dstStr, final short flags) {
        short Flags = (short) (flags | 4);
        boolean Result = false;
        dstStr[0] = null;
        try {
            AnsistringClass[] Converted = new AnsistringClass[1];
            system.fpc_initialize_array_ansistring(Converted, 0);
            convert(srcStr , Converted , Flags);
            dstStr[0] = Converted[0];
            Result = true;
        } catch (EPlConvError E) { }
        return Result;
    }

    /**
     * Characters converted before the error have already been flushed to dstStream.
     */
    public final boolean isConvert(final TElStream srcStream, final TElStream dstStream, final short flags, final int count) {
        short Flags = (short) (flags | 4);
        boolean Result = false;
        try {
            convert(srcStream , dstStream , Flags , count);
            Result = true;
        } catch (EPlConvError E) { }
        return Result;
    }

    /**
     * Converts from a pooled wide-string stream into a pooled ansi-string stream; each stream goes
     * back to its own pool in the finally block.
     */
    public final void convertFromUnicode(final String srcStr, final AnsistringClass[] dstStr, final short flags) throws EPlConvError, UnsupportedEncodingException {
        dstStr[0] = null;
        final TPlWideStringStream srcStm = SBChSConv.getWideStringStreamPool().acquireStream();
        srcStm.setData(srcStr);
        final TPlAnsiStringStream dstStm = SBChSConv.getAnsiStringStreamPool().acquireStream();
        dstStm.clear();
        try {
            convert( srcStm , dstStm , flags , 0);
            dstStr[0] = dstStm.getData();
            srcStm.clear();
            dstStm.clear();
        } finally {
            SBChSConv.getAnsiStringStreamPool().releaseStream(dstStm);
            SBChSConv.getWideStringStreamPool().releaseStream(srcStm);
        }
    }

    /**
     * Uses an ansi-string source stream and a wide-string destination stream whose data becomes
     * dstStr.
     */
    public final void convertToUnicode(final AnsistringClass srcStr, final String[] dstStr, final short flags) throws EPlConvError {
        dstStr[0] = null;
        final TPlAnsiStringStream srcStm = SBChSConv.getAnsiStringStreamPool().acquireStream();
        srcStm.setData(srcStr);
        final TPlWideStringStream dstStm = SBChSConv.getWideStringStreamPool().acquireStream();
        dstStm.clear();
        try {
            convert( srcStm , dstStm , flags , 0);
            dstStr[0] = dstStm.getData();
            srcStm.clear();
            dstStm.clear();
        } finally {
            SBChSConv.getAnsiStringStreamPool().releaseStream(srcStm);
            SBChSConv.getWideStringStreamPool().releaseStream(dstStm);
        }
    }

    /**
     * Forces flag 4 and catches any exception. If SBUtils.defaultExceptionHandler returns true the
     * exception is rethrown; otherwise dstStr is emptied and false is returned.
     */
    public final boolean isConvertFromUnicode(final String srcStr, final AnsistringClass[] dstStr, final short flags) throws EPlConvError, UnsupportedEncodingException {
        final short Flags = (short) (flags | 4);
        boolean Result = false;
        dstStr[0] = null;
        try {
            AnsistringClass[] Converted = new AnsistringClass[1];
            system.fpc_initialize_array_ansistring(Converted, 0);
            convertFromUnicode( srcStr , Converted , Flags);
            dstStr[0] = Converted[0];
            Result = true;
        } catch (Exception E) {
            if (SBUtils.defaultExceptionHandler(E))
                throw E;
            AnsistringClass[] Emptied = new AnsistringClass[1];
            system.fpc_initialize_array_ansistring(Emptied, 0);
            Emptied[0] = dstStr[0];
            SBUtils.setLength(Emptied, 0);
            dstStr[0] = Emptied[0];
        }
        return Result;
    }

    public final boolean isConvertToUnicode(final AnsistringClass srcStr, final String[] dstStr, final short flags) throws EPlConvError {
        final short Flags = (short) (flags | 4);
        boolean Result = false;
        dstStr[0] = null;
        try {
            String[] Converted = new String[1];
            system.fpc_initialize_array_unicodestring(Converted, 0);
            convertToUnicode( srcStr , Converted , Flags);
            dstStr[0] = Converted[0];
            Result = true;
        } catch (Exception E) {
            if (SBUtils.defaultExceptionHandler(E))
                throw E;
            dstStr[0] = "";
        }
        return Result;
    }

    public TPlConverter() {
        this(SBChSConv.getSystemDefaultCharsetName(), SBChSConv.getSystemDefaultCharsetName());
    }

    public TPlConverter(final String srcCharsetName,final String dstCharsetName) {
        // Java evaluates arguments left to right, so initCharsets runs before the destination
        // charset is created as well.
        this(createCharsetAfterInit(srcCharsetName), SBChSConv.createCharset(dstCharsetName));
    }

    /**
     * Attaches fInBuffer to the source and fOutBuffer to the destination. Passing one object for
     * both makes the string convert copy bytes unchanged.
     */
    public TPlConverter(final IPlCharset srcCharset, final IPlCharset dstCharset) {
        super();
        fSrc = srcCharset;
        fSrc.setBuffer( fInBuffer);
        fDst = dstCharset;
        fDst.setBuffer( fOutBuffer);
        system.fpc_enumset_copy(EnumSet.noneOf(TPlConverterLineState.class), fLineStates);
    }

    // charsets must be initialized before the first charset is created
    private static IPlCharset createCharsetAfterInit(final String basicName) {
        SBChSConv.initCharsets();
        return SBChSConv.createCharset(basicName);
    }

    @Override
    public void Destroy() {
        super.Destroy();
    }

    static {
        fpc_init_typed_consts_helper();
        // Runs once at class load, before any converter is built.
        SBChSConv.initializeCharsetObjects();
    }

    public static void fpc_init_typed_consts_helper() {
    }
}
