/*
 * Inflates zlib data on demand. Each read takes up to 32 KB of compressed input, either from the
 * content parts of a compressed-data object in order or from a stream. It feeds that input to
 * decompressEx, which passes output back through zLibOutput into a byte spool that callers drain.
 * Once input runs out, the decompressor is finalized and the bytes still spooled are returned.
 * FRead, FWritten and FTotalOut track input consumed, output delivered and the length estimate for
 * seek; writing does nothing.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

//Helper class for ZLib decompression

class TElZlibDecompressingStream extends TElStream {
	TZlibContext FZLibCtx;
	protected TSBProgressEvent FOnProgress;
	TElPKCS7CompressedData FSourceData;
	int FCurrentContentPart;
	TElStream FSourceStream;
	long FRead;
	long FCurrentContentPartRead;
	long FWritten;
	byte[] FSpool;
	long FTotalIn;
	long FTotalOut;
	boolean FFinalized;

	static {
		fpc_init_typed_consts_helper();
	}

	final int readFromSpool(byte[] Buffer, int Offset, int Count) {
		int result = 0;
		result = (int)SBUtils.min((long)Count, (long)((FSpool != null)?FSpool.length:0));
		SBUtils.sbMove(FSpool, 0, Buffer, Offset, result);
		SBUtils.sbMove(FSpool, result, FSpool, 0, ((FSpool != null)?FSpool.length:0) - result);
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[((FSpool != null)?FSpool.length:0) - result], false, true);
		return result;
	}

	final void writeToSpool(byte[] Buffer, int Offset, int Count) {
		int len = (FSpool != null)?FSpool.length:0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[len + Count], false, true);
		SBUtils.sbMove(Buffer, Offset, FSpool, len, Count);
	}

	/**
	 * Callback target for decompressEx; appends each output block to the spool and always reports
	 * success.
	 */
	final boolean zLibOutput(byte[] Buffer, int DataSize, TObject Data) {
		writeToSpool(Buffer, 0, DataSize);
		return true;
	}

	public int read(byte[] Buffer, int Offset, int Count) {
		int result = 0;
		TSBBoolean Cancel = new TSBBoolean();
		byte[] Buf =  new byte[0];
		Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[32768], false, true);
		int read = 0;
		int i = 0;
		try {
			result = 0;
			// Output left over from earlier calls is returned before any new input is
			// decompressed.
			read = readFromSpool(Buffer, Offset, Count);
			FWritten += read;
			result += read;
			i = Offset + read;
			Count -= read;
			while(true) {
				if(!(Count > 0)) break;
				if(!FFinalized) {
					if(FSourceStream == null) {
						// Moves to the next content part once the current one has been consumed,
						// restarting the offset within the part at 0.
						if(FSourceData.getCompressedContentPart(FCurrentContentPart).getSize() <= FCurrentContentPartRead) {
							FCurrentContentPart++;
							FCurrentContentPartRead = 0;
						}
						read = 0;
						// Past the last part, read stays 0, which finalizes the decompressor
						// below.
						if(FSourceData.getCompressedContentPartCount() > FCurrentContentPart) {
							// Limits the request to both the 32 KB buffer and the remaining total
							// FTotalIn - FRead, reading at the offset reached in this part.
							read = TSBInteger.assign(FSourceData.getCompressedContentPart(FCurrentContentPart).read(Buf, 0, (int)SBUtils.min((Buf != null)?Buf.length:0, FTotalIn - FRead), FCurrentContentPartRead));
							FCurrentContentPartRead += read;
						}
					}
					else {
						read = FSourceStream.read(Buf, 0, (int)SBUtils.min((Buf != null)?Buf.length:0, FTotalIn - FRead));
					}
					FRead += read;
					TSBBoolean.assign(false).fpcDeepCopy(Cancel);
					// Finalizing adds nothing to the spool here; only what zLibOutput has already
					// spooled remains to hand out.
					if(read <= 0) {
						SBZlib.finalizeDecompressionEx(FZLibCtx);
						FFinalized = true;
					}
					else {
						// zLibOutput is looked up by name
						SBZlib.decompressEx(FZLibCtx, Buf, read, new TSBZLibOutputFunc(this, "zLibOutput", new Class[]{byte[].class, Integer.TYPE, TObject.class}), null);
					}
					// Progress is reported after the chunk has been inflated; a cancel throws out
					// of read.
					if(FOnProgress.method.code != null) {
						(FOnProgress).invoke(this, FTotalIn, FRead, Cancel);
					}
					if(TSBBoolean.assign(Cancel)) {
						throw new EElMessageError(8213, "Cancelled by user");
					}
				}
				read = (int)SBUtils.min((long)((FSpool != null)?FSpool.length:0), (long)Count);
				// readFromSpool caps the copy at the spool length itself, so passing Count moves
				// the same number of bytes as read computed above.
				readFromSpool(Buffer, i, Count);
				i += read;
				FWritten += read;
				result += read;
				Count -= read;
				if(!FFinalized) {
					// Same one-byte-beyond estimate as in compression until finalization, then the
					// exact total delivered.
					FTotalOut = FWritten + ((FSpool != null)?FSpool.length:0) + 1;
				}
				else {
					FTotalOut = FWritten;
				}
				if(FFinalized && ((FSpool != null)?FSpool.length:0) == 0) break;
			}
		} finally {
			SBUtils.releaseArray(new byte[][]{Buf});
		}
		return result;
	}

	public void write(byte[] Buffer, int Offset, int Count) {
		//Stub
	}

	public long seek(long Offset, TSBSeekOrigin Origin) {
		long result = 0L;
		result = 0;
		if((Origin.fpcOrdinal() == 2 && Offset == 0) ) {
			result = FTotalOut;
		}
		else {
			if((Origin.fpcOrdinal() == 1 && Offset == 0) ) {
				result = FWritten;
			}
		}
		return result;
	}

	public TElZlibDecompressingStream(TElPKCS7CompressedData SourceData) {
		this.FZLibCtx = new TZlibContext();
		this.FOnProgress = new TSBProgressEvent();
		FSourceData = null;
		FSourceStream = null;
		FSourceData = SourceData;
		FCurrentContentPart = 0;
		FSourceStream = null;
		FRead = 0L;
		FCurrentContentPartRead = 0L;
		FWritten = 0L;
		FSpool =  new byte[0];
		{
			// The total input is the sum of the sizes of all content parts.
			FTotalIn = 0;
			int _end_ = SourceData.getCompressedContentPartCount() - 1;
			if(_end_ >= 0) {
				int i = -1;
				do {
					i++;
					long len = SourceData.getCompressedContentPart(i).getSize();
					FTotalIn += len;
				} while (!(_end_ <= i));
			}
		}
		FTotalOut = 1;
		FFinalized = false;
		new TSBProgressEvent().fpcDeepCopy(FOnProgress);
		SBZlib.initializeDecompressionEx(FZLibCtx, true);
	}

	public TElZlibDecompressingStream(TElStream Stream, int Size) {
		this.FZLibCtx = new TZlibContext();
		this.FOnProgress = new TSBProgressEvent();
		FSourceData = null;
		FSourceStream = null;
		FSourceData = null;
		FSourceStream = Stream;
		FRead = 0L;
		FWritten = 0L;
		FSpool =  new byte[0];
		// Size 0 means the rest of the stream; otherwise Size is capped at the bytes remaining
		// after the current position.
		if(Size != 0) {
			FTotalIn = SBUtils.min(Size, Stream.getLength() - Stream.getPosition());
		}
		else {
			FTotalIn = Stream.getLength() - Stream.getPosition();
		}
		FTotalOut = 1;
		FFinalized = false;
		new TSBProgressEvent().fpcDeepCopy(FOnProgress);
		SBZlib.initializeDecompressionEx(FZLibCtx, true);
	}

	public void Destroy() {
		// Checked because read already calls finalizeDecompressionEx at end of input and sets
		// FFinalized.
		if(!FFinalized) {
			SBZlib.finalizeDecompressionEx(FZLibCtx);
		}
		byte[][] SpoolRef = new byte[][]{FSpool};
		SBUtils.releaseArray(SpoolRef);
		FSpool = SpoolRef[0];
		super.Destroy();
	}

	public TElZlibDecompressingStream() {
		this.FZLibCtx = new TZlibContext();
		this.FOnProgress = new TSBProgressEvent();
	}

	public static void fpc_init_typed_consts_helper() {
	}

	public TSBProgressEvent getOnProgress() {
		TSBProgressEvent result = new TSBProgressEvent();
		FOnProgress.fpcDeepCopy(result);
		return result;
	}

	public void setOnProgress(TSBProgressEvent rValue) {
		rValue.fpcDeepCopy(FOnProgress);
	}

}
