/*
 * Holds the content of an ASN.1 value behind one of four source kinds: a byte buffer held by this
 * object, a slice of a root tag's buffer, a region of a stream, or virtual data supplied on demand
 * by an event handler. An init overload picks the kind and sets the fields for it, and toBuffer,
 * read and getSize switch on that kind to return the whole content, a window of it, or its length.
 * clone copies the source description to another instance, while cloneVirtual gives the other
 * instance only the size and makes it virtual. Fields used by other kinds are not cleared when an
 * init overload switches kind.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElASN1DataSource extends TObject {
    /**
     * For a stream source, true means offset and size are zero and data is read from the stream's
     * current position until a read returns zero.
     */
    protected boolean FUnknownSize;
    protected byte[] FContent;
    /**
     * Offset and size are relative to the stream or to the root tag's FBuffer; for a buffer source
     * the length of FContent is used instead of FContentSize.
     */
    protected long FContentOffset;
    protected long FContentSize;
    protected TElStream FContentStream;
    /**
     * Its FBuffer holds the bytes that a reference source points into.
     */
    protected TElASN1ConstrainedTag FContentRefRootTag;
    /**
     * For a virtual source, reads call this handler; when its method code is null, or
     * FSkipVirtualData is true, reads yield no bytes.
     */
    protected TSBASN1VirtualDataNeededEvent FOnVirtualDataNeeded = new TSBASN1VirtualDataNeededEvent();
    protected TSBASN1DataSourceType FSourceType = TSBASN1DataSourceType.dstBuffer;
    protected boolean FSkipVirtualData = false;
    @Override
    public void Destroy() {
        // The one-element holder lets releaseArray replace the array, and the holder's value is
        // then written back so FContent matches what releaseArray left.
        byte[][] w0_ = new byte[1][];
        system.fpc_initialize_array_dynarr(w0_,
        0);
        w0_[0] = FContent;
        SBUtils.releaseArray(w0_);
        FContent = w0_[0];
        super.Destroy();
    }
    
    public final void init(byte[] content) {
        FUnknownSize = false;
        FSourceType = TSBASN1DataSourceType.dstBuffer;
        // Unlike initNoCopy, this does not keep the caller's array as FContent.
        FContent = SBUtils.cloneArray(content);
        FSkipVirtualData = false;
    }
    
    public final void initNoCopy(byte[] content) {
        FUnknownSize = false;
        FSourceType = TSBASN1DataSourceType.dstBuffer;
        // The caller's array itself becomes the content, so later changes to it show through
        // toBuffer and read.
        FContent = content;
        FSkipVirtualData = false;
    }
    
    public final void init(TElStream st, long offset, long size) {
        FUnknownSize = false;
        FSourceType = TSBASN1DataSourceType.dstStream;
        FContentStream = st;
        FContentOffset = offset;
        // A size of zero means the rest of the stream after offset, e.g. length 100 and offset 30
        // give a size of 70.
        FContentSize = ( size == 0 ? st.getLength() - offset : size );
        FSkipVirtualData = false;
    }
    
    public final void init(TElStream st, boolean unknownSize) {
        FSourceType = TSBASN1DataSourceType.dstStream;
        FContentStream = st;
        FUnknownSize = unknownSize;
        FSkipVirtualData = false;
        // With a known size, offset is the stream's current position and size runs to the end,
        // e.g. position 10 and length 50 give offset 10 and size 40.
        if ( ! unknownSize ) {
            FContentOffset = st.getPosition();
            FContentSize = st.getLength() - FContentOffset;
        }
        else {
            FContentOffset = 0;
            FContentSize = 0;
        }
    }
    
    public final void init(byte[] content, int offset, int count) {
        FUnknownSize = false;
        FSourceType = TSBASN1DataSourceType.dstBuffer;
        byte[][] w0_ = new byte[1][];
        system.fpc_initialize_array_dynarr(w0_,
        0);
        w0_[0] = FContent;
        // FContent is resized to count and then filled completely from content at offset, so
        // offset plus count must lie within content.
        SBUtils.setLength(w0_, count);
        FContent = w0_[0];
        SBUtils.sbMove(content, offset, FContent, 0, (FContent != null ? FContent.length : 0));
        FSkipVirtualData = false;
    }
    
    /**
     * Only the kind and size are set; the handler that supplies the bytes is set separately
     * through setOnVirtualDataNeeded.
     */
    public final void initVirtual(long size) {
        FUnknownSize = false;
        FSourceType = TSBASN1DataSourceType.dstVirtual;
        FSkipVirtualData = false;
        FContentSize = size;
    }
    
    /**
     * Unlike the other initializers, this leaves FUnknownSize and FSkipVirtualData at their
     * previous values.
     */
    public final void init(TElASN1ConstrainedTag tag, long offset, long size) {
        FSourceType = TSBASN1DataSourceType.dstReference;
        FContentRefRootTag = tag;
        FContentOffset = offset;
        FContentSize = size;
    }
    
    public final byte[] toBuffer() {
        byte[] result;
        TSBInteger dummy = new TSBInteger();
        byte[] res = new byte[0];
        byte[] readBuf = new byte[0];
        switch (FSourceType) {
            case dstBuffer:
                result = SBUtils.cloneArray(FContent);
                break;
            case dstReference:
                if ( FContentRefRootTag == null ) {
                    throw new EElASN1Error(519, "Internal error");
                }
                // The slice must fit in the root buffer, e.g. a 100-byte buffer with offset 90 and
                // size 20 needs 110 bytes and raises error 519.
                if ( FContentOffset + FContentSize > (FContentRefRootTag.FBuffer != null ? FContentRefRootTag.FBuffer.length : 0) ) {
                    throw new EElASN1Error(519, "Internal error");
                }
                byte[][] w0_ = new byte[1][];
                system.fpc_initialize_array_dynarr(w0_,
                0);
                w0_[0] = res;
                SBUtils.setLength(w0_, (int) (FContentSize));
                res = w0_[0];
                SBUtils.sbMove(FContentRefRootTag.FBuffer, (int)(FContentOffset), res, 0, (res != null ? res.length : 0));
                result = res;
                break;
            case dstStream:
                // A known size is read with a single call from the stored offset, and the array is
                // then cut to the count the stream returned, e.g. size 100 with 60 bytes returned
                // yields 60 bytes.
                if ( ! FUnknownSize ) {
                    byte[][] w1_ = new byte[1][];
                    system.fpc_initialize_array_dynarr(w1_,
                    0);
                    w1_[0] = res;
                    SBUtils.setLength(w1_, (int) (FContentSize));
                    res = w1_[0];
                    FContentStream.setPosition(FContentOffset);
                    TSBInteger.assign(FContentStream.read(res, 0, (res != null ? res.length : 0))).fpcDeepCopy(dummy);
                    byte[][] w2_ = new byte[1][];
                    system.fpc_initialize_array_dynarr(w2_,
                    0);
                    w2_[0] = res;
                    SBUtils.setLength(w2_, TSBInteger.assign(dummy));
                    res = w2_[0];
                    result = res;
                }
                else {
                    // With unknown size, reading starts at the stream's current position in chunks
                    // of 32768 bytes; res grows by each chunk until a read returns zero.
                    byte[][] w3_ = new byte[1][];
                    system.fpc_initialize_array_dynarr(w3_,
                    0);
                    w3_[0] = res;
                    SBUtils.setLength(w3_, 0);
                    res = w3_[0];
                    byte[][] w4_ = new byte[1][];
                    system.fpc_initialize_array_dynarr(w4_,
                    0);
                    w4_[0] = readBuf;
                    SBUtils.setLength(w4_, 32768);
                    readBuf = w4_[0];
                    try {
                        do {
                            TSBInteger.assign( FContentStream.read(readBuf, 0, 32768)).fpcDeepCopy(dummy);
                            // Only a positive count grows res, and the chunk is copied into the
                            // newly added tail.
                            if (TSBInteger.greater(dummy,0)) {
                                byte[][] w5_ = new byte[1][];
                                system.fpc_initialize_array_dynarr(w5_,
                                0);
                                w5_[0] = res;
                                SBUtils.setLength(w5_, TSBInteger.assign(TSBInteger.plus((res != null ? res.length : 0),dummy)));
                                res = w5_[0];
                                // append the chunk just read after the previous content
                                SBUtils.sbMove(readBuf, 0, res, (res != null ? res.length : 0) - TSBInteger.assign(dummy), TSBInteger.assign(dummy));
                            }
                        } while (!(TSBInteger.equal(dummy,0)));
                    }
                    finally {
                        // readBuf is released in finally, so this happens even if a stream read
                        // throws.
                        byte[][] w6_ = new byte[1][];
                        system.fpc_initialize_array_dynarr(w6_,
                        0);
                        w6_[0] = readBuf;
                        SBUtils.releaseArray(w6_);
                        readBuf = w6_[0];
                    }
                    result = res;
                }
                break;
            case dstVirtual:
                // A skipped virtual source or one without a handler returns an empty array rather
                // than FContentSize bytes.
                if ( FSkipVirtualData || ( ((TSBASN1VirtualDataNeededEvent) FOnVirtualDataNeeded).method.code == null)) {
                    result = SBUtils.cloneArray(SBUtils.emptyArray());
                }
                else {
                    byte[][] w7_ = new byte[1][];
                    system.fpc_initialize_array_dynarr(w7_,
                    0);
                    w7_[0] = res;
                    SBUtils.setLength(w7_, (int) (FContentSize));
                    res = w7_[0];
                    TSBInteger.assign(0).fpcDeepCopy(dummy);
                    ((TSBASN1VirtualDataNeededEvent) FOnVirtualDataNeeded).invoke(this, 0L, res, 0, (res != null ? res.length : 0), dummy);
                    byte[][] w8_ = new byte[1][];
                    system.fpc_initialize_array_dynarr(w8_,
                    0);
                    w8_[0] = res;
                    SBUtils.setLength(w8_, TSBInteger.assign(dummy));
                    res = w8_[0];
                    result = res;
                }
                break;
            default :
                result = SBUtils.cloneArray(SBUtils.emptyArray());
                break;
        }
        return result;
    }
    
    /**
     * Copies up to count bytes of content, starting at position within the content, into buffer at
     * offset, and returns how many bytes were copied.
     */
    public final TSBInteger read(byte[] buffer, int offset, int count, long position) {
        TSBInteger result = new TSBInteger();

        switch (FSourceType) {
            case dstBuffer:
                // The count is limited to what remains after position, e.g. 10 bytes of content,
                // position 8 and count 5 copy 2 bytes.
                TSBInteger.assign((int) (SBUtils.min((FContent != null ? FContent.length : 0) - position, count))).fpcDeepCopy(result);
                SBUtils.sbMove(FContent, (int)(position), buffer, offset, TSBInteger.assign(result));
                break;
            case dstReference:
                if ( FContentRefRootTag == null ) {
                    throw new EElASN1Error(519, "Internal error");
                }
                if ( FContentOffset + FContentSize > (FContentRefRootTag.FBuffer != null ? FContentRefRootTag.FBuffer.length : 0) ) {
                    throw new EElASN1Error(519, "Internal error");
                }
                // Same limit against FContentSize, with the source index shifted by FContentOffset
                // into the root buffer.
                TSBInteger.assign((int) (SBUtils.min(FContentSize - position, count))).fpcDeepCopy(result);
                SBUtils.sbMove(FContentRefRootTag.FBuffer, (int)(position + FContentOffset), buffer, offset, TSBInteger.assign(result));
                break;
            case dstStream:
                if ( ! FUnknownSize ) {
                    TSBInteger.assign((int) (SBUtils.min(FContentSize - position, count))).fpcDeepCopy(result);
                    // The stream is positioned on each call, so reads need not be sequential;
                    // result then becomes the count the stream actually returned.
                    FContentStream.setPosition(position + FContentOffset);
                    TSBInteger.assign(FContentStream.read(buffer, offset, TSBInteger.assign(result))).fpcDeepCopy(result);
                }
                else {
                    // With unknown size, position is ignored and the stream is read from wherever
                    // it currently stands.
                    TSBInteger.assign(count).fpcDeepCopy(result);
                    TSBInteger.assign(FContentStream.read(buffer, offset, TSBInteger.assign(result))).fpcDeepCopy(result);
                }
                break;
            case dstVirtual:
                if ( FSkipVirtualData || ( !(((TSBASN1VirtualDataNeededEvent) FOnVirtualDataNeeded).method.code != null) ) ) {
                    TSBInteger.assign(0).fpcDeepCopy(result);
                }
                else {
                    // The handler receives position, buffer, offset and count, and sets result to
                    // the number of bytes it supplied.
                    TSBInteger.assign(0).fpcDeepCopy(result);
                    ((TSBASN1VirtualDataNeededEvent) FOnVirtualDataNeeded).invoke(this, position, buffer, offset, count, result);
                }
                break;
            default :
                TSBInteger.assign(0).fpcDeepCopy(result);
                break;
        }
        return result;
    }
    
    /**
     * An unknown-size stream reports 0 because init leaves FContentSize at zero in that case.
     */
    public final long getSize() {
        long result;
        result = 0;
        switch (FSourceType) {
            case dstBuffer:
                result = (FContent != null ? FContent.length : 0);
                break;
            case dstReference:
                result = FContentSize;
                break;
            case dstStream:
                result = FContentSize;
                break;
            case dstVirtual:
                result = FContentSize;
                break;
        }
        return result;
    }
    
    /**
     * Stream and root tag references are shared with dst, not duplicated, so both instances read
     * from the same objects; the handler is copied only for a virtual source.
     */
    public final void clone(TElASN1DataSource dst) {
        dst.FSourceType = FSourceType;
        dst.FUnknownSize = FUnknownSize;
        dst.FSkipVirtualData = FSkipVirtualData;
        switch (FSourceType) {
            case dstBuffer:
                dst.FContent = SBUtils.cloneArray(FContent);
                break;
            case dstReference:
                dst.FContentRefRootTag = FContentRefRootTag;
                dst.FContentOffset = FContentOffset;
                dst.FContentSize = FContentSize;
                break;
            case dstStream:
                dst.FContentStream = FContentStream;
                dst.FContentOffset = FContentOffset;
                dst.FContentSize = FContentSize;
                break;
            case dstVirtual:
                dst.FContentSize = FContentSize;
                FOnVirtualDataNeeded.fpcDeepCopy(dst.FOnVirtualDataNeeded);
                break;
        }
    }
    
    /**
     * dst becomes virtual with the same size but gets no handler, so it yields no bytes until one
     * is set; when this source is itself virtual, dst.FContentSize is left unchanged.
     */
    public final void cloneVirtual(TElASN1DataSource dst) {
        dst.FSourceType = TSBASN1DataSourceType.dstVirtual;
        dst.FUnknownSize = FUnknownSize;
        dst.FSkipVirtualData = FSkipVirtualData;
        switch (FSourceType) {
            case dstBuffer:
                dst.FContentSize = (FContent != null ? FContent.length : 0);
                break;
            case dstReference:
                dst.FContentSize = FContentSize;
                break;
            case dstStream:
                dst.FContentSize = FContentSize;
                break;
        }
    }
    public static void fpc_init_typed_consts_helper() {
    }
    static {
        fpc_init_typed_consts_helper();
    }

    /*
     * Getters and Setters
     */

    public TSBASN1VirtualDataNeededEvent getOnVirtualDataNeeded() {
        // Returns a separate event object filled from the stored one via fpcDeepCopy.
        TSBASN1VirtualDataNeededEvent result = new TSBASN1VirtualDataNeededEvent();
        FOnVirtualDataNeeded.fpcDeepCopy(result);
        return result;
    }

    public boolean getSkipVirtualData() {
        return FSkipVirtualData;
    }

    public TSBASN1DataSourceType getSourceType() {
        TSBASN1DataSourceType result = TSBASN1DataSourceType.dstBuffer;
        return FSourceType;
    }

    public boolean getUnknownSize() {
        return FUnknownSize;
    }

    public void setOnVirtualDataNeeded(TSBASN1VirtualDataNeededEvent newOnVirtualDataNeeded) {
        // The caller's object is not stored; its contents are written into the existing
        // FOnVirtualDataNeeded via fpcDeepCopy.
        newOnVirtualDataNeeded.fpcDeepCopy( FOnVirtualDataNeeded);
    }

    public void setSkipVirtualData(boolean newSkipVirtualData) {
        FSkipVirtualData = newSkipVirtualData;
    }
}
