/*
 * Compresses content and wraps it in a PKCS#7 compressed-data message. The byte-array path
 * deflates the whole input into FCompressedContent via compressContent and keeps a copy of the
 * input in FContentToCompress, so identical content is not compressed twice, then saves the
 * message to a buffer. The offset overload copies the input range into a temporary array and
 * delegates to that path. The stream path hands the message a zlib compressing stream over the
 * input, whose progress events reach FOnProgress. Content type, fragment size and undefined-size
 * encoding are set on every message before saving.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElMessageCompressor extends TElMessageProcessor {

    /**
     * Both work buffers start at zero length, which makes the first compressContent call skip its
     * reuse check.
     */
    public TElMessageCompressor () {
        byte[][] contentRef = new byte[1][];
        contentRef[0] = FContentToCompress;
        SBUtils.setLength (contentRef, 0);
        FContentToCompress = contentRef[0];
        byte[][] compressedRef = new byte[1][];
        compressedRef[0] = FCompressedContent;
        SBUtils.setLength (compressedRef, 0);
        FCompressedContent = compressedRef[0];
    }

    public TElMessageCompressor (TObject owner) {
        byte[][] contentRef = new byte[1][];
        contentRef[0] = FContentToCompress;
        SBUtils.setLength (contentRef, 0);
        FContentToCompress = contentRef[0];
        byte[][] compressedRef = new byte[1][];
        compressedRef[0] = FCompressedContent;
        SBUtils.setLength (compressedRef, 0);
        FCompressedContent = compressedRef[0];
    }

    public void Destroy() {
        super.Destroy();
    }

    /**
     * The output buffer is sized contentSize + contentSize / 5 + 128; for 1000 input bytes that is
     * 1328.
     */
    protected final void compressContent(byte[] content, int level ) {
        TZlibContext ZContext = new TZlibContext();

        byte[] compressResult = SBUtils.emptyArray();

        // this method really places compressed content to the FCompressedContent member.

        int contentSize = (content != null)? content.length : 0;
        int destSize = (FCompressedContent != null) ? FCompressedContent.length : 0;

        // nothing to do if the same content has already been compressed
        if((destSize > 0) && (((FContentToCompress != null) ? FContentToCompress.length : 0) == contentSize) && SBUtils.compareMem(content, 0, FContentToCompress, 0, contentSize) )
            return;

        // The input is kept so that the next call can compare against it byte for byte.
        byte[][] arrRef = new byte[1][];
        arrRef[0] = FContentToCompress;
        SBUtils.setLength(arrRef, contentSize);
        FContentToCompress = arrRef[0];
        SBUtils.sbMove(content, 0, FContentToCompress, 0, contentSize);

        arrRef[0] = FCompressedContent;
        SBUtils.setLength(arrRef, (contentSize + contentSize / 5 + 128));
        FCompressedContent = arrRef[0];

        destSize = (FCompressedContent != null) ? FCompressedContent.length : 0;

        SBZlib.initializeCompressionEx(ZContext, level, -13);

        int res2out = destSize;
        byte[][] res2 = new byte[1][];
        res2[0] = FCompressedContent;

        // The holder passes in the available room and returns the number of bytes compressEx
        // produced.
        int[] tmp = new int[1];
        tmp[0] = res2out;
        SBZlib.compressEx(ZContext, content, contentSize, res2, tmp, false);
        res2out = tmp[0];
        FCompressedContent = res2[0];

        // the rest of FCompressedContent receives the finalization output
        byte[][] res3 = new byte[1][];
        res3[0] = compressResult;
        // Finalization gets a separate array sized to the room left over: with 1328 bytes of
        // capacity and 900 used, that is 428.
        SBUtils.setLength(res3, ((FCompressedContent != null) ? FCompressedContent.length : 0) - res2out);

        int[] tmp2 = new int[1];
        tmp2[0] = (res3[0] != null) ? res3[0].length : 0;
        SBZlib.finalizeCompressionEx(ZContext, res3, tmp2);
        int res3out = tmp2[0];

        // The finalization bytes are appended right after the main output, then the buffer is
        // trimmed to the total.
        SBUtils.sbMove(res3[0], 0, FCompressedContent, res2out, res3out);
        arrRef[0] = FCompressedContent;
        SBUtils.setLength(arrRef, res2out + res3out);
        FCompressedContent = arrRef[0];

        SBUtils.releaseArray(res3);
    }

    protected final TElStream createCompressingStream(TElStream baseStream, long count) {
        // The byte count is narrowed to int for the compressing stream.
        TElStream result = new TElZlibCompressingStream(baseStream, FCompressionLevel, (int) count);
        ((TElZlibCompressingStream)result).setOnProgress(new TSBProgressEvent(this, "onCompressingStreamProgress", new Class[] {TObject.class, long.class, long.class, TSBBoolean.class}));
        return result;
    }

    protected final void onCompressingStreamProgress( TObject sender, long total, long progress, TSBBoolean cancel) {
        // cancel is reset to false before forwarding. The handler runs only when its code is set,
        // and it receives this object as the sender rather than the stream.
        TSBBoolean.assign(false).fpcDeepCopy(cancel);

        if (((TSBProgressEvent) FOnProgress).method.code != null) {
            ((TSBProgressEvent) FOnProgress).invoke(this, total, progress, cancel);
        }
    }

    public final int compress(byte[] content, byte[] output, TSBInteger outputSize) {
            // { Get and check license key }
            SBUtils.checkLicenseKey(7);
            if (SBUtils.getTimeLen() != 1)
            {
                SBMessages.tickCounter();
            };

            // Returns 0 when saveToBuffer succeeds and 0x2004 when it returns false. outputSize is
            // passed straight to saveToBuffer.
            int result = 0;

            TElPKCS7Message pk = new TElPKCS7Message();
            pk.setContentType(TSBPKCS7ContentType.ctCompressedData);

            try
            {
            pk.getCompressedData().setContentType(SBUtils.cloneArray(FContentType));
            pk.getCompressedData().setFragmentSize(FFragmentSize);
            pk.setUseUndefSize(FUseUndefSize);

            compressContent(content, FCompressionLevel);
            pk.getCompressedData().getDataSource().init(FCompressedContent);

            result = pk.saveToBuffer(output, outputSize)? 0 : 0x2004;
            }
            finally
            {
            // The message is freed even if compression or saving throws.
            Object[] pkRef = {pk};
            SBUtils.freeAndNil(pkRef);
            }

            return result;
    }

    public final int compress(byte[] input, int inOffset, int inputSize, byte[] output, int outOffset, TSBInteger outputSize) {
        byte[] tmpInput = new byte[0];
        byte[] tmpOutput = new byte[0];
        // A range that is not the whole array is copied out; otherwise the whole array is cloned.
        if ((inOffset > 0) || ((input != null)? input.length : 0) != inputSize)
        {
            byte[][] inputRef = new byte[1][];
            inputRef[0] = tmpInput;
            SBUtils.setLength(inputRef, inputSize);
            tmpInput = inputRef[0];
            SBUtils.sbMove(input, inOffset, tmpInput, 0, inputSize);
        }
        else
        {
            tmpInput = SBUtils.cloneArray(input);
        }
        int res;
        try
        {
            byte[][] outputRef = new byte[1][];
            outputRef[0] = tmpOutput;
            // The temporary output array takes outputSize's incoming value. It is copied into
            // output at outOffset only on success with a positive size, and both temporaries are
            // released in finally.
            SBUtils.setLength(outputRef, TSBInteger.assign(outputSize));
            tmpOutput = outputRef[0];
            res = compress(tmpInput, tmpOutput, outputSize);
            if ((res == 0) && TSBInteger.greater(outputSize, 0))
                SBUtils.sbMove(tmpOutput, 0, output, outOffset, TSBInteger.assign(outputSize));
        }
        finally
        {
            byte[][] inputRef = new byte[1][];
            inputRef[0] = tmpInput;
            byte[][] outputRef = new byte[1][];
            outputRef[0] = tmpOutput;
            SBUtils.releaseArrays(inputRef, outputRef);
        }

        return res;
    }

    public final int compress(TElStream input, TElStream output, long inputSize) {
        // { Get and check license key }
        SBUtils.checkLicenseKey(8);
        if (SBUtils.getTimeLen() != 1)
        {
            SBMessages.tickCounter();
        };

        // result stays 0 on every path that returns normally.
        int result = 0;

        TElPKCS7Message
                pk = new TElPKCS7Message();
        pk.setContentType(TSBPKCS7ContentType.ctCompressedData);

        TElStream
                compressedStream = createCompressingStream(input, inputSize);

            try
            {
            pk.getCompressedData().setContentType(SBUtils.cloneArray(FContentType));
            pk.getCompressedData().setFragmentSize(FFragmentSize);
            pk.setUseUndefSize(FUseUndefSize);


            pk.getCompressedData().getDataSource().init(compressedStream, true);
            pk.saveToStream(output);
            }
            finally
            {
            // Both the message and the compressing stream are freed even if saving throws.
            Object[] pkRef = {pk};
            SBUtils.freeAndNil(pkRef);
            Object[] streamRef = {compressedStream};
            SBUtils.freeAndNil(streamRef);
            }

        return result;
    }

    public final void setContentType(byte[] value)
    {
        FContentType = SBUtils.cloneArray(value);
    }


    static {
        fpc_init_typed_consts_helper();
    }


    // Properties

    public int getCompressionLevel() {
        return FCompressionLevel;
    }

    public byte[] getContentType() {
        return FContentType;
    }

    public int getFragmentSize() {
        return FFragmentSize;
    }

    public boolean getUseUndefSize() {
        return FUseUndefSize;
    }

    public void setCompressionLevel(int avalue) {
        FCompressionLevel = avalue;
    }

    public void setFragmentSize(int avalue) {
        FFragmentSize = avalue;
    }

    public void setUseUndefSize(boolean avalue) {
        FUseUndefSize = avalue;
    }

    public static void fpc_init_typed_consts_helper() {
    }


    /**
     * Defaults: compression level 6, fragments of 65536 bytes, undefined-size encoding on.
     */
    int FCompressionLevel = 6;
    byte[] FContentType = SBUtils.emptyArray();
    int FFragmentSize = 65536;
    boolean FUseUndefSize = true;
    byte[] FContentToCompress;
    byte[] FCompressedContent;

}
