/*
 * LZMA compression and decompression driven by caller callbacks, with a small header written
 * before the raw LZMA stream. Compression is set up by initializeCompression, which wraps the
 * input, output and progress callbacks in stream objects that the encoder calls reflectively;
 * compress then writes the header and runs the encoder, and finalizeCompression destroys it.
 * Decompression is set up by initializeDecompression, fed through decompress one or more times,
 * and torn down by finalizeDecompression. A TLzmaContext carries all state between these calls:
 * allocator, header, coder state, the remaining unpacked size and the output buffer. Nonzero coder
 * results surface as exceptions carrying the numeric code.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.system;

public final class SBLzma {
    /**
     * Header layout used below: a 12-byte buffer whose first 4 bytes are a prefix, with the props
     * size stored at offset 2 and the props starting at offset 4.
     */
    public final static byte LZMA_PROPS_BUFFER_SIZE = (byte)12;
    final static byte ZIP_HEADER_SIZE = (byte)4;
    final static byte LZMA_HEADER_SIZE_OFFSET = (byte)2;
    final static int IN_BUF_SIZE = (int)65536;
    /**
     * Capacity of the decode output buffer; each decode pass fills at most this many bytes before
     * handing them to the output callback.
     */
    final static int OUT_BUF_SIZE = (int)262144;
    final static String SDecompressionFailed = "Decompression failed, error returned [%d]";
    final static String SCompressionFailed = "Compression failed, error returned [%d]";

    /**
     * Copies the first 12 bytes of the input as the header, then hands the decoder 5 props bytes
     * starting at offset 4. Returns the allocation result, where 0 means success, so the caller
     * can stop before decoding. The input must hold at least 12 bytes.
     */
    final static int decodeInit(final TLzmaContext context, final byte[] buf) {
        final byte[] propsBuf = new byte[0];
        byte[][] headerRef = new byte[1][];
        system.fpc_initialize_array_dynarr(headerRef, 0);
        headerRef[0] = context.header;
        SBUtils.setLength(headerRef, 12);
        context.header = headerRef[0];
        context.state = new TElLzmaDec();
        SBLzmaDec.lzmaDec_Construct(context.state);
        byte[][] propsRef = new byte[1][];
        system.fpc_initialize_array_dynarr(propsRef, 0);
        propsRef[0] = propsBuf;
        SBUtils.setLength(propsRef, 12);
        byte[] props = propsRef[0];
        SBUtils.sbMove(buf, 0, context.header, 0, 12);
        SBUtils.sbMove(buf, 4, props, 0, 8);
        final int retVal = SBLzmaDec.lzmaDec_Allocate(context.state, props, 5, context.alloc);
        byte[][] releaseRef = new byte[1][];
        system.fpc_initialize_array_dynarr(releaseRef, 0);
        releaseRef[0] = props;
        SBUtils.releaseArray(releaseRef);
        props = releaseRef[0];
        return retVal;
    }

    /**
     * Decodes one input chunk and streams the output through outputFunc, returning 0 or a coder
     * error code. Only the first call after a finalize parses the header; later calls decode their
     * chunk from offset 0 and rely on the decoder state kept in the context.
     */
    final static int decode2(final TLzmaContext context, final byte[] buf, final int size, TSBLzmaOutputFunc outputFunc) {
        int retVal = 0;
        int i = 0;
        TSBLong inSize = new TSBLong();
        TSBLong outSize = new TSBLong();
        ((FpcBaseProcVarType)outputFunc).fpcDeepCopy(outputFunc = new TSBLzmaOutputFunc());
        final TSBLzmaFinishMode finishMode = TSBLzmaFinishMode.LZMA_FINISH_ANY;
        final TSBLzmaStatus[] status = {TSBLzmaStatus.LZMA_STATUS_NOT_SPECIFIED};
        if (!context.decodeInitialized) {
            retVal = decodeInit(context, buf);
            if (retVal != 0)
                return retVal;
            // An unpacked size of -1 means the size is unknown. The decoder then runs until its
            // input is used up or its end marker.
            if (context.unpackedSize == -1)
                context.thereIsSize = false;
            else
                context.thereIsSize = true;
            SBLzmaDec.lzmaDec_Init(context.state);
            // skip the stored header: its props size plus the 4-byte prefix
            i = (int)(i + (context.header[2] & 255));
            // With the 5-byte props that encodeInit writes, header[2] is 5, so decoding starts at
            // offset 5 + 4 = 9.
            i = (int)(i + 4);
            byte[][] outBufferRef = new byte[1][];
            system.fpc_initialize_array_dynarr(outBufferRef, 0);
            outBufferRef[0] = context.OutBuffer;
            // The buffer is allocated once per session and reused on every pass and every later
            // call.
            SBUtils.setLength(outBufferRef, 262144);
            context.OutBuffer = outBufferRef[0];
            // Marks the header as consumed; finalizeDecompression clears this flag again.
            context.decodeInitialized = true;
        }
        long outPos = 0L;
        // Each pass consumes some input and produces up to one buffer of output. The loop ends
        // when the chunk is used up, on an error, on a stall, or once the declared size is
        // reached.
        while (size != i) {
            inSize.value = (size & 0xffffffffL) - (i & 0xffffffffL);
            // outPos never changes, so each pass offers the full 262144-byte buffer.
            outSize.value = (long)OUT_BUF_SIZE - (outPos & 0xffffffffL);
            TSBLzmaFinishMode locFinishMode = TSBLzmaFinishMode.LZMA_FINISH_ANY;
            // Caps the output at the bytes still expected and asks the decoder to finish. For
            // example, 1000 bytes left gives outSize 1000 with LZMA_FINISH_END instead of 262144.
            if (context.thereIsSize && TSBLong.greater(outSize, context.unpackedSize)) {
                TSBLong.assign((int)context.unpackedSize & 0xffffffffL).fpcDeepCopy(outSize);
                locFinishMode = TSBLzmaFinishMode.LZMA_FINISH_END;
            }
            retVal = SBLzmaDec.lzmaDec_DecodeToBuf(context.state, context.OutBuffer, 0, outSize, buf, i, inSize, locFinishMode,
                    status);
            // The decoder rewrites inSize and outSize with the counts it actually consumed and
            // produced, so these two lines advance the input and reduce the remaining total.
            i = (int)(i + inSize.value);
            context.unpackedSize -= outSize.value;
            if (retVal != 0)
                break;
            // If neither input nor output moved, the decode stalled. That is error 1 when a size
            // was declared, or when the decoder has not reached its end marker.
            if (inSize.value == 0L && outSize.value == 0L) {
                if (context.thereIsSize || status[0] != TSBLzmaStatus.LZMA_STATUS_FINISHED_WITH_MARK)
                    retVal = 1;
                break;
            }
            ((TSBLzmaOutputFunc)outputFunc).invoke(context.OutBuffer, 0, (int)outSize.value);
            // With a declared size, reaching zero ends the loop even if input bytes remain.
            if (context.thereIsSize && context.unpackedSize == 0L)
                break;
        }
        return retVal;
    }

    /**
     * Must run before the first decompress; it falls back to the shared default allocator when
     * none is set. Passing -1 as unpSize declares the size unknown.
     */
    public final static void initializeDecompression(TLzmaContext context, final long unpSize) {
        if (context.alloc == null)
            context.alloc = SBLzmaCommon.g_Alloc;
        context.unpackedSize = unpSize;
    }

    /**
     * The context must already hold an allocator and size from initializeDecompression. Any
     * nonzero result becomes an exception carrying the code.
     */
    public final static void decompress(TLzmaContext context, final byte[] buf, final int size, TSBLzmaOutputFunc outputFunc) throws Exception {
        ((FpcBaseProcVarType)outputFunc).fpcDeepCopy(outputFunc = new TSBLzmaOutputFunc());
        final int retVal = decode2(context, buf, size, outputFunc);
        if (retVal != 0)
            throw new Exception(SBStrUtils.format("Decompression failed, error returned [%d]", new Object[]{
                    Integer.valueOf(retVal)
                }));
    }

    /**
     * Frees the decoder and output buffer and clears the initialized flag, so the next decompress
     * reads a new header.
     */
    public final static void finalizeDecompression(TLzmaContext context) {
        SBLzmaDec.lzmaDec_Free(context.state, context.alloc);
        byte[][] outBufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(outBufferRef, 0);
        outBufferRef[0] = context.OutBuffer;
        SBUtils.releaseArray(outBufferRef);
        context.OutBuffer = outBufferRef[0];
        context.decodeInitialized = false;
    }

    /**
     * Adapts the input callback to the encoder's read interface. A count of 0 or more is stored in
     * processedSize with result 0, while a negative count gives error 8 with processedSize 0.
     */
    final static int fileSeqInStream_Read(final Object strm, byte[] buf, final int size, TSBLong processedSize) {
        int retVal = 0;
        retVal = ((TSBLzmaInputFunc)((TElFileSeqInStream)strm).FileRead).invoke(buf, size, (int)processedSize.value);
        processedSize.value = 0L;
        // a negative count from the input callback is reported as a read error (8)
        if (retVal < 0)
            retVal = 8;
        else {
            processedSize.value = retVal;
            retVal = 0;
        }
        return retVal;
    }

    final static void fileSeqInStream_CreateVTable(final TElFileSeqInStream strm, TSBLzmaInputFunc inputFunc) throws ClassNotFoundException {
        ((FpcBaseProcVarType)inputFunc).fpcDeepCopy(inputFunc = new TSBLzmaInputFunc());
        // The encoder calls this by reflection, looked up by method name and parameter types; "[B"
        // is the JVM name of byte[].
        strm.Read = new TRead(SBLzma.class, "fileSeqInStream_Read", new Class[]{Object.class, Class.forName("[B"), int.class, TSBLong.class});
        ((FpcBaseProcVarType)inputFunc).fpcDeepCopy(strm.FileRead);
    }

    final static int fileOutStream_Write(final Object strm, byte[] buf, final int size) {
        ((TSBLzmaOutputFunc)((TElFileOutStream)strm).FileWrite).invoke(buf, 0, size);
        // Always reports the full size as written, which is what the header-length check in
        // compress compares against.
        return size;
    }

    final static void fileOutStream_CreateVTable(final TElFileOutStream strm, TSBLzmaOutputFunc outputFunc) throws ClassNotFoundException {
        ((FpcBaseProcVarType)outputFunc).fpcDeepCopy(outputFunc = new TSBLzmaOutputFunc());
        strm.Write = new TWrite(SBLzma.class, "fileOutStream_Write",
                new Class[]{Object.class, Class.forName("[B"), int.class});
        ((FpcBaseProcVarType)outputFunc).fpcDeepCopy(strm.FileWrite);
    }

    /**
     * Reports bytes read so far against the stored total size, ignoring outSize. A cancel request
     * from the callback returns 10, which the encoder treats as a nonzero result.
     */
    final static int compressionProgress(final Object obj, final long inSize, final long outSize) {
        int retVal = 0;
        TSBBoolean cancel = new TSBBoolean();
        ((TSBLzmaProgressFunc)((TElFileCompressProgress)obj).progress).invoke(inSize,
                ((TElFileCompressProgress)obj).unpackedSize, cancel);
        if (TSBBoolean.assign(cancel))
            retVal = 10;
        else
            retVal = 0;
        return retVal;
    }

    final static void fileProgress_CreateVTable(final TElFileCompressProgress obj, TSBLzmaProgressFunc progress) {
        ((FpcBaseProcVarType)progress).fpcDeepCopy(progress = new TSBLzmaProgressFunc());
        obj.Progress = new TProgress(SBLzma.class, "compressionProgress",
                new Class[]{Object.class, long.class, long.class});
        ((FpcBaseProcVarType)progress).fpcDeepCopy(obj.progress);
    }

    /**
     * Creates the encoder and builds the header: the props are written into a 12-byte scratch
     * buffer, copied to offset 4, then the 4-byte prefix is filled in. Returns 0 on success, 2 if
     * the encoder can't be created, or the props-writing error.
     */
    final static int encodeInit(final TLzmaContext context) {
        int retVal = 0;
        TSBLong headerSize = new TSBLong();
        final byte[] propsBuf = new byte[0];
        context.enc = SBLzmaEnc.lzmaEnc_Create(context.alloc);
        if (context.enc != null) {
            byte[][] headerRef = new byte[1][];
            system.fpc_initialize_array_dynarr(headerRef, 0);
            headerRef[0] = context.header;
            SBUtils.setLength(headerRef, 12);
            context.header = headerRef[0];
            context.props = new TElLzmaEncProps();
            SBLzmaEnc.lzmaEncProps_Init(context.props);
            context.props.level = context.level;
            SBLzmaEnc.lzmaEnc_SetProps(context.enc, context.props);
            context.headerSize = 12;
            byte[][] propsRef = new byte[1][];
            system.fpc_initialize_array_dynarr(propsRef, 0);
            propsRef[0] = propsBuf;
            SBUtils.setLength(propsRef, 12);
            byte[] props = propsRef[0];
            headerSize.value = (long)context.headerSize;
            // headerSize goes in as the buffer capacity of 12 and comes back as the number of
            // props bytes actually written.
            retVal = SBLzmaEnc.lzmaEnc_WriteProperties(context.enc, props, headerSize);
            context.headerSize = (int)headerSize.value;
            SBUtils.sbMove(props, 0, context.header, 4, context.headerSize);
            byte[][] releaseRef = new byte[1][];
            system.fpc_initialize_array_dynarr(releaseRef, 0);
            releaseRef[0] = props;
            SBUtils.releaseArray(releaseRef);
            props = releaseRef[0];
            if (retVal == 0) {
                // header prefix: two marker bytes, then the props size as a little-endian 16-bit value
                context.header[0] = 15;
                context.header[1] = 10;
                context.header[2] = (byte)context.headerSize;
                context.header[3] = (byte)(context.headerSize >>> 8);
                // Headers carry the prefix too; 5 props bytes give header bytes 5 and 0 at offsets
                // 2 and 3, and headerSize 9.
                context.headerSize = (int)(context.headerSize + 4);
            }
        } else
            retVal = 2;
        return retVal;
    }

    public final static void initializeCompression(TLzmaContext context, int level, final long unpSize,
                                                   TSBLzmaOutputFunc outputFunc, TSBLzmaInputFunc inputFunc, TSBLzmaProgressFunc progress) throws ClassNotFoundException {
        ((FpcBaseProcVarType)outputFunc).fpcDeepCopy(outputFunc = new TSBLzmaOutputFunc());
        ((FpcBaseProcVarType)inputFunc).fpcDeepCopy(inputFunc = new TSBLzmaInputFunc());
        ((FpcBaseProcVarType)progress).fpcDeepCopy(progress = new TSBLzmaProgressFunc());
        if (context.alloc == null)
            context.alloc = SBLzmaCommon.g_Alloc;
        // Levels outside 1 to 9 fall back to 5, so a level of 0 or 12 both use level 5.
        if (level < 1 || level > 9)
            context.level = 5;
        else
            context.level = level;
        context.inStream = new TElFileSeqInStream();
        context.outStream = new TElFileOutStream();
        context.progress = new TElFileCompressProgress();
        // The callbacks must be bound before encodeInit, and compress needs all three stream
        // objects, so this runs before any compress call.
        fileSeqInStream_CreateVTable(context.inStream, inputFunc);
        fileOutStream_CreateVTable(context.outStream, outputFunc);
        fileProgress_CreateVTable(context.progress, progress);
        context.progress.unpackedSize = unpSize;
        // The result code is not checked here, so an encoder-creation failure first shows up when
        // compress runs.
        encodeInit(context);
    }

    public final static void compress(TLzmaContext context) throws Exception {
        int retVal = 0;
        // The header goes out first, in one write; the encoder then pulls input through inStream
        // and reports progress until the input ends. A short header write gives error 9.
        if (context.outStream.Write.invoke(context.outStream, context.header, context.headerSize) == context.headerSize)
            retVal = SBLzmaEnc.lzmaEnc_Encode(context.enc, context.outStream, context.inStream, context.progress, context.alloc,
                    context.alloc);
        else
            retVal = 9;
        if (retVal != 0)
            throw new Exception(SBStrUtils.format("Compression failed, error returned [%d]", new Object[]{
                    Integer.valueOf(retVal)}));
    }

    public final static void finalizeCompression(TLzmaContext context) throws Exception {
        // Pauses 100 ms before destroying the encoder; compress must have finished before this
        // runs.
        SBThreading.sleep(100);
        SBLzmaEnc.lzmaEnc_Destroy(context.enc, context.alloc, context.alloc);
    }
}
