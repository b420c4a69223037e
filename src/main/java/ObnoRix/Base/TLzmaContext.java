/*
 * Record bundling LZMA coding state: the file streams and progress reporter, decoder state and
 * encoder object with its properties and level, the expected unpacked size, an output buffer and a
 * header with its size. fpcDeepCopy copies each field into the argument by reference, and
 * fpcInitializeRec only empties the two byte arrays.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TLzmaContext extends FpcBaseRecordType {

    public TElFileOutStream outStream;
    public TElFileSeqInStream inStream;
    public TElFileCompressProgress progress;
    public TElLzmaDec state;
    public long unpackedSize;
    public boolean thereIsSize;
    public byte[] OutBuffer;
    public ISzAlloc alloc;
    public Object enc;
    public boolean decodeInitialized;
    public int level;
    public TElLzmaEncProps props;
    public int headerSize;
    public byte[] header;
    public TLzmaContext() {
    }

    public final void fpcDeepCopy(FpcBaseRecordType rSrc) {
        TLzmaContext z = (TLzmaContext)rSrc;
        z.outStream = outStream;
        z.inStream = inStream;
        z.progress = progress;
        z.state = state;
        z.unpackedSize = unpackedSize;
        z.thereIsSize = thereIsSize;
        z.OutBuffer = OutBuffer;
        z.alloc = alloc;
        z.enc = enc;
        z.decodeInitialized = decodeInitialized;
        z.level = level;
        z.props = props;
        z.headerSize = headerSize;
        z.header = header;
    }

    /**
     * Other fields keep their values; flags, sizes and object references are not reset here.
     */
    public final void fpcInitializeRec() {
        OutBuffer = new byte[0];
        header = new byte[0];
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }
}
