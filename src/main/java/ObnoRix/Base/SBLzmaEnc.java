package ObnoRix.Base;

import java.io.IOException;
import java.io.OutputStream;

import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.LZMAOutputStream;
import org.tukaani.xz.UnsupportedOptionsException;

/**
 * LZMA encoder: the settings live in a TElLzmaEnc, and the raw LZMA stream itself is written by
 * org.tukaani.xz's LZMAOutputStream. The input is read through the ISeqInStream until it gives
 * no more bytes, and the output goes to the ISeqOutStream.
 */
public final class SBLzmaEnc {
    static final int IN_BLOCK_SIZE = 1 << 16;

    /**
     * Hands the encoder's output to an ISeqOutStream; a short write fails with SZ_ERROR_WRITE.
     */
    static final class TElLzmaSeqOutStream extends OutputStream {
        final TElLzmaEnc enc;
        final ISeqOutStream outStream;
        long processed;

        TElLzmaSeqOutStream(TElLzmaEnc enc, ISeqOutStream outStream) {
            this.enc = enc;
            this.outStream = outStream;
        }

        public void write(int b) throws IOException {
            write(new byte[]{(byte)b}, 0, 1);
        }

        public void write(byte[] b, int off, int len) throws IOException {
            byte[] block = b;
            // Write takes its bytes from the start of the buffer
            if (off != 0) {
                block = new byte[len];
                SBUtils.sbMove(b, off, block, 0, len);
            }
            if (outStream.Write.invoke(outStream, block, len) != len) {
                enc.res = SBLzmaCommon.SZ_ERROR_WRITE;
                throw new IOException();
            }
            processed += len;
        }
    }

    public static final Object lzmaEnc_Create(ISzAlloc alloc) {
        return new TElLzmaEnc();
    }

    public static final void lzmaEnc_Destroy(Object p, ISzAlloc alloc, ISzAlloc allocBig) {
        alloc.Free.invoke(p);
    }

    /**
     * Level 5, and every other setting left to the level (-1 or 0). The input's size is not
     * known beforehand, so the stream ends with the end marker.
     */
    public static final void lzmaEncProps_Init(TElLzmaEncProps p) {
        p.level = 5;
        p.dictSize = 0;
        p.reduceSize = -1;
        p.lc = -1;
        p.lp = -1;
        p.pb = -1;
        p.algo = -1;
        p.fb = -1;
        p.btMode = -1;
        p.numHashBytes = -1;
        p.mc = 0;
        p.numThreads = -1;
        p.writeEndMark = true;
    }

    /**
     * The level (0..9) picks the dictionary size, lc/lp/pb, the nice length and the mode of the
     * encoder's preset; dictSize, lc, lp, pb, fb and algo replace them where set.
     */
    public static final int lzmaEnc_SetProps(Object pp, final TElLzmaEncProps props) {
        TElLzmaEnc p = (TElLzmaEnc)pp;
        int level = props.level;
        if (level < 0)
            level = 5;
        if (level > 9)
            level = 9;
        LZMA2Options options;
        try {
            options = new LZMA2Options(level);
        } catch (UnsupportedOptionsException e) {
            return SBLzmaCommon.SZ_ERROR_PARAM;
        }
        p.dictSize = props.dictSize != 0 ? props.dictSize : options.getDictSize();
        p.lc = props.lc >= 0 ? props.lc : options.getLc();
        p.lp = props.lp >= 0 ? props.lp : options.getLp();
        p.pb = props.pb >= 0 ? props.pb : options.getPb();
        p.numFastBytes = props.fb >= 0 ? props.fb : options.getNiceLen();
        p.fastMode = props.algo >= 0 ? props.algo == 0 : options.getMode() == LZMA2Options.MODE_FAST;
        p.writeEndMark = props.writeEndMark;
        if (p.lc > 8 || p.lp > 4 || p.pb > 4)
            return SBLzmaCommon.SZ_ERROR_PARAM;
        return SBLzmaCommon.SZ_OK;
    }

    /**
     * Writes the 5 props bytes, (pb * 5 + lp) * 9 + lc and the little-endian dictionary size;
     * size goes in as the room in props and comes back as 5.
     */
    public static final int lzmaEnc_WriteProperties(Object pp, byte[] props, TSBLong size) {
        TElLzmaEnc p = (TElLzmaEnc)pp;
        if (size.value < 5)
            return SBLzmaCommon.SZ_ERROR_PARAM;
        size.value = 5;
        props[0] = (byte)((p.pb * 5 + p.lp) * 9 + p.lc);
        for (int i = 0; i < 4; i++)
            props[1 + i] = (byte)(p.dictSize >>> (8 * i));
        return SBLzmaCommon.SZ_OK;
    }

    public static final int lzmaEnc_Encode(Object pp, TElFileOutStream outStream, TElFileSeqInStream inStream,
                                           TElFileCompressProgress progress, ISzAlloc alloc, ISzAlloc allocBig) {
        TElLzmaEnc p = (TElLzmaEnc)pp;
        int res;
        p.res = SBLzmaCommon.SZ_OK;
        p.nowPos64 = 0;
        p.finished = false;
        LZMA2Options options = new LZMA2Options();
        try {
            options.setDictSize(p.dictSize);
            options.setLcLp(p.lc, p.lp);
            options.setPb(p.pb);
            options.setMode(p.fastMode ? LZMA2Options.MODE_FAST : LZMA2Options.MODE_NORMAL);
            options.setNiceLen(p.numFastBytes);
        } catch (UnsupportedOptionsException e) {
            return SBLzmaCommon.SZ_ERROR_PARAM;
        }
        TElLzmaSeqOutStream out = new TElLzmaSeqOutStream(p, outStream);
        byte[] buf = new byte[IN_BLOCK_SIZE];
        TSBLong size = new TSBLong();
        try {
            LZMAOutputStream lzma = new LZMAOutputStream(out, options, p.writeEndMark);
            for (;;) {
                // Read fills buf from offset 0 with up to size bytes and gives the count back in size
                size.value = IN_BLOCK_SIZE;
                res = inStream.Read.invoke(inStream, buf, 0, size);
                if (res != SBLzmaCommon.SZ_OK)
                    return res;
                if (size.value == 0)
                    break;
                lzma.write(buf, 0, (int)size.value);
                p.nowPos64 += size.value;
                if (progress != null) {
                    res = progress.Progress.invoke(progress, p.nowPos64, out.processed);
                    if (res != SBLzmaCommon.SZ_OK)
                        return res;
                }
            }
            lzma.finish();
        } catch (IOException e) {
            return p.res != SBLzmaCommon.SZ_OK ? p.res : SBLzmaCommon.SZ_ERROR_WRITE;
        }
        p.finished = true;
        return SBLzmaCommon.SZ_OK;
    }
}
