/*
 * Produces a raw deflate stream on demand. Each read pulls up to 32 KB from either an ASN.1 data
 * source or a stream, compresses it through one zlib context and appends the output to a byte
 * spool that callers drain. When the source yields no more bytes, the compressor is finalized once
 * and its tail also goes to the spool. FRead counts source bytes consumed, FWritten counts
 * compressed bytes handed out, and FTotalOut holds the length estimate that seek reports; writing
 * does nothing.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

//Helper class for ZLib compression

class TElZlibCompressingStream extends TElStream {
	TZlibContext FZLibCtx;
	protected TSBProgressEvent FOnProgress;
	TElASN1DataSource FDataSource;
	TElStream FSourceStream;
	long FRead;
	long FWritten;
	byte[] FSpool;
	long FTotalIn;
	long FTotalOut;
	boolean FFinalized;

	static {
		fpc_init_typed_consts_helper();
	}

	/**
	 * Copies min(Count, spool length) bytes to Buffer, then shifts the rest to the front and
	 * shrinks the spool; with a 10-byte spool and Count 4, 4 bytes are returned and 6 remain.
	 */
	final int readFromSpool(byte[] Buffer, int Offset, int Count) {
		int result = 0;
		result = (int)SBUtils.min((long)Count, (long)((FSpool != null)?FSpool.length:0));
		SBUtils.sbMove(FSpool, 0, Buffer, Offset, result);
		SBUtils.sbMove(FSpool, result, FSpool, 0, ((FSpool != null)?FSpool.length:0) - result);
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[((FSpool != null)?FSpool.length:0) - result], false, true);
		return result;
	}

	/**
	 * Grows the spool by Count and appends at its end, so spooled bytes keep the order zlib
	 * produced them in.
	 */
	final void writeToSpool(byte[] Buffer, int Offset, int Count) {
		int len = (FSpool != null)?FSpool.length:0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[len + Count], false, true);
		SBUtils.sbMove(Buffer, Offset, FSpool, len, Count);
	}

	/**
	 * Guarded by FFinalized so the zlib tail is emitted once, whether from read or Destroy;
	 * finalizeCompressionEx may replace the 64 KB buffer and reports the bytes it filled through
	 * TmpSizeRef.
	 */
	final void finalizeCompression() {
		byte[] Tmp =  new byte[0];
		if(!FFinalized) {
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[1024*64], false, true);
			int TmpSize = (Tmp != null)?Tmp.length:0;
			try {
				// buffer and size are passed by reference
				byte[][] TmpRef = new byte[][]{Tmp};
				int[] TmpSizeRef = new int[]{TmpSize};
				SBZlib.finalizeCompressionEx(FZLibCtx, TmpRef, TmpSizeRef);
				Tmp = TmpRef[0];
				TmpSize = TmpSizeRef[0];
				writeToSpool(Tmp, 0, TmpSize);
				FFinalized = true;
			} finally {
				SBUtils.releaseArray(new byte[][]{Tmp});
			}
		}
	}

	public int read(byte[] Buffer, int Offset, int Count) {
		int result = 0;
		TSBBoolean Cancel = new TSBBoolean();
		byte[] Buf =  new byte[0];
		byte[] ZLibOut =  new byte[0];
		Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[32768], false, true);
		ZLibOut = (byte[]) system.fpc_setlength_dynarr_generic(ZLibOut, new byte[32768 + 7232], false, true);
		try {
			// Bytes already spooled by earlier calls are served first; the loop only compresses
			// more input while Count is still positive.
			int read = readFromSpool(Buffer, Offset, Count);
			int i = Offset + read;
			FWritten += read;
			result += read;
			Count -= read;
			while(true) {
				if(!(Count > 0)) break;
				if(!FFinalized) {
					if(FSourceStream == null) {
						// Requests at most FTotalIn - FRead bytes at offset FRead, so the source
						// is never read past the size fixed at construction.
						read = TSBInteger.assign(FDataSource.read(Buf, 0, (int)SBUtils.min((Buf != null)?Buf.length:0, FTotalIn - FRead), FRead));
					}
					else {
						read = FSourceStream.read(Buf, 0, (int)SBUtils.min((Buf != null)?Buf.length:0, FTotalIn - FRead));
					}
					FRead += read;
					TSBBoolean.assign(false).fpcDeepCopy(Cancel);
					if(FOnProgress.method.code != null) {
						(FOnProgress).invoke(this, FTotalIn, FRead, Cancel);
					}
					if(TSBBoolean.assign(Cancel)) {
						throw new EElMessageError(8213, "Cancelled by user");
					}
					// A non-positive read means the input is exhausted, which ends the deflate
					// stream.
					if(read <= 0) {
						finalizeCompression();
					}
					else {
						int ZLibOutSize = (ZLibOut != null)?ZLibOut.length:0;
						// buffer and size are passed by reference
						byte[][] ZLibOutRef = new byte[][]{ZLibOut};
						int[] ZLibOutSizeRef = new int[]{ZLibOutSize};
						// The trailing false keeps the stream open for more input; ZLibOutSize
						// comes back as the number of bytes actually produced.
						SBZlib.compressEx(FZLibCtx, Buf, read, ZLibOutRef, ZLibOutSizeRef, false);
						ZLibOut = ZLibOutRef[0];
						ZLibOutSize = ZLibOutSizeRef[0];
						writeToSpool(ZLibOut, 0, ZLibOutSize);
					}
				}
				// Hands out what the spool holds, up to Count; a chunk may compress to nothing
				// yet, in which case the loop reads more input.
				read = (int)SBUtils.min((long)((FSpool != null)?FSpool.length:0), (long)Count);
				readFromSpool(Buffer, i, read);
				i += read;
				FWritten += read;
				result += read;
				Count -= read;
				if(!FFinalized) {
					// Until finalized, the length is reported as one byte beyond everything known
					// so far, so it stays above the current position; 500 written and 20 spooled
					// gives 521.
					FTotalOut = FWritten + ((FSpool != null)?FSpool.length:0) + 1;
				}
				else {
					FTotalOut = FWritten;
				}
				// Stops at end of data even if Count is not met, so the result can be less than
				// requested.
				if(FFinalized && ((FSpool != null)?FSpool.length:0) == 0) break;
			}
		} finally {
			SBUtils.releaseArrays(new byte[][]{ZLibOut}, new byte[][]{Buf});
		}
		return result;
	}

	public void write(byte[] Buffer, int Offset, int Count) {
		//Stub
	}

	/**
	 * Only reports positions: ordinal 2 with offset 0 gives FTotalOut, ordinal 1 with offset 0
	 * gives FWritten, and any other call returns 0 without moving.
	 */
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

	public TElZlibCompressingStream(TElASN1DataSource Source, int Level) {
		this.FZLibCtx = new TZlibContext();
		this.FOnProgress = new TSBProgressEvent();
		FDataSource = null;
		FSourceStream = null;
		FDataSource = Source;
		FSourceStream = null;
		FRead = 0L;
		FWritten = 0L;
		FSpool =  new byte[0];
		FTotalIn = Source.getSize();
		FTotalOut = 1;
		FFinalized = false;
		new TSBProgressEvent().fpcDeepCopy(FOnProgress);
		// negative window bits: raw deflate stream
		SBZlib.initializeCompressionEx(FZLibCtx, Level, -13);
	}

	/**
	 * Size 0 means the rest of the stream; otherwise Size is capped at what remains, so length
	 * 1000 at position 200 with Size 500 gives FTotalIn 500.
	 */
	public TElZlibCompressingStream(TElStream Stream, int Level, int Size) {
		this.FZLibCtx = new TZlibContext();
		this.FOnProgress = new TSBProgressEvent();
		FDataSource = null;
		FSourceStream = null;
		FDataSource = null;
		FSourceStream = Stream;
		FRead = 0L;
		FWritten = 0L;
		FSpool =  new byte[0];
		if(Size != 0) {
			FTotalIn = SBUtils.min(Size, Stream.getLength() - Stream.getPosition());
		}
		else {
			FTotalIn = Stream.getLength() - Stream.getPosition();
		}
		FTotalOut = 1;
		FFinalized = false;
		new TSBProgressEvent().fpcDeepCopy(FOnProgress);
		// negative window bits: raw deflate stream
		SBZlib.initializeCompressionEx(FZLibCtx, Level, -13);
	}

	public void Destroy() {
		// Finalizing first closes the zlib context even if the stream was never read to its end;
		// the spool is released afterwards.
		finalizeCompression();
		byte[][] SpoolRef = new byte[][]{FSpool};
		SBUtils.releaseArray(SpoolRef);
		FSpool = SpoolRef[0];
		super.Destroy();
	}

	public TElZlibCompressingStream() {
		this.FZLibCtx = new TZlibContext();
		this.FOnProgress = new TSBProgressEvent();
	}

	public static void fpc_init_typed_consts_helper() {
	}

	/**
	 * Fills a new event from the stored handler through fpcDeepCopy; setOnProgress copies the
	 * other way into the stored one.
	 */
	public TSBProgressEvent getOnProgress() {
		TSBProgressEvent result = new TSBProgressEvent();
		FOnProgress.fpcDeepCopy(result);
		return result;
	}

	public void setOnProgress(TSBProgressEvent rValue) {
		rValue.fpcDeepCopy(FOnProgress);
	}

}
