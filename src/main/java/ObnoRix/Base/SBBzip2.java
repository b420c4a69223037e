/*
 * Runs bzip2 compression and decompression over a stream kept in a TBzip2Context, in three steps:
 * initialize, feed one or more input slices, then finalize. Each compress or decompress call
 * copies the slice into a byte array, points the stream at it, and loops on the bzlib routine.
 * Each pass hands any bytes produced to the output callback together with UserData. The stream in
 * context.strm is the only state that lives between calls. Finalize ends it and stores back what
 * freeAndNil leaves, so a new initialize call must come before the context is used again.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public final class SBBzip2
{
	final static String SCompressionFailed = "Compression failed, error %d";
	final static String SDecompressionFailed = "Decompression failed, error %d";
	final static String SBzip2InitializationFailed = "Bzip2 initialization failed";

	
	/**
	 * Allocates a fresh stream and starts compression with the given settings; any nonzero init
	 * result raises EElBzip2Error.
	 */
	public static final void initializeCompression(TBzip2Context context, int blockSize, int verbosity, int workFactor) throws EElBzip2Error
	{
		context.strm = new bz_stream();
		if (SBBzlib.bz2_bzCompressInit(context.strm, blockSize, verbosity, workFactor) != 0)
		 throw new EElBzip2Error(SBzip2InitializationFailed);
	}

	/**
	 * Allocates a fresh stream and starts decompression, passing verbosity and small straight to
	 * bzlib.
	 */
	public static final void initializeDecompression(TBzip2Context context, int verbosity, boolean small)
	{
		context.strm = new bz_stream();
		SBBzlib.bz2_bzDecompressInit(context.strm, verbosity, small);
	}

	/**
	 * ISBEnd is a byte count, not an end index: bytes ISBSta through ISBSta+ISBEnd-1 are read, so
	 * ISBSta=10, ISBEnd=100 reads inputA[10..109]. Each output pass also has room for ISBEnd
	 * bytes.
	 */
	public static final void compress(TBzip2Context context, byte[] inputA, int ISBSta, int ISBEnd, TSBBzip2OutputFunc output, TObject UserData) throws Exception
	{
		TSBBzip2OutputFunc output_copy = new TSBBzip2OutputFunc();
		// The callback is deep-copied, and only the copy is invoked below.
		output.fpcDeepCopy(output_copy);
		
		int n = 0;
		byte[] OutBuf = new byte[0];
		TSBByteArray input_buffer = new TSBByteArray(ISBEnd);
		TSBByteArray output_buffer = new TSBByteArray(ISBEnd);
		TSBByteArrayPointer  src = new TSBByteArrayPointer(input_buffer, "source");
		TSBByteArrayPointer  dst = new TSBByteArrayPointer(output_buffer, "dest");

		try
		{
			for (n = 0; n <= ISBEnd- 1; n++)
			input_buffer.setData((byte)(inputA[n + ISBSta]&0xff), n);
			   
			context.strm.next_in = src;
			context.strm.avail_in = ISBEnd;

			// Each pass resets the output to offset 0 with ISBEnd free bytes. A pass that fills it
			// completely (avail_out 0) may leave more output pending, so the loop repeats. If
			// ISBEnd is 0, it runs once.
			do
			{
				context.strm.next_out = dst;
				context.strm.next_out.Offset = 0;
				context.strm.avail_out = ISBEnd;
			 
				// action 0 = BZ_RUN, expected result 1 = BZ_RUN_OK
				int z = SBBzlib.bz2_bzCompress(context.strm, 0);
				if (z != 1)
				throw new Exception(SBStrUtils.format(SCompressionFailed,new Object[] { Integer.valueOf(z) }));
					
				// Bytes produced this pass are ISBEnd - avail_out; with ISBEnd 100 and avail_out
				// 40, 60 bytes are delivered.
				if (ISBEnd - context.strm.avail_out > 0)
				{
					// setLength resizes through a one-slot holder, so OutBuf is read back from it
					// afterwards.
					byte[][] DBitOutBuf = new byte[1][];
					system.fpc_initialize_array_dynarr(DBitOutBuf, 0);
					DBitOutBuf[0] = OutBuf;
					SBUtils.setLength(DBitOutBuf, ISBEnd - context.strm.avail_out);
					OutBuf = DBitOutBuf[0];
					
					for (n = 0; n <= ISBEnd - context.strm.avail_out-1; n++)	OutBuf[n] = (byte)(output_buffer.getData(n)&0xff);

					// A false return from the callback ends the loop early, and no further output
					// is drawn in this call.
					if (!output_copy.invoke(OutBuf, 0, ISBEnd - context.strm.avail_out, UserData))
					{
						break;
					}
				}
			}
			while ((ISBEnd != 0) && !(context.strm.avail_out != 0));
		}
		finally
		{
			// Runs even when an exception is thrown, and releases only the buffers and pointers
			// made here; the stream stays in the context.
			Object[] OBitsrc = { src };
			SBUtils.freeAndNil(OBitsrc);
			src = (TSBByteArrayPointer)OBitsrc[0];

			Object[] OBitdst = { dst };
			SBUtils.freeAndNil(OBitdst);
			dst = (TSBByteArrayPointer)OBitdst[0];

			Object[] OBitInBitput_buffer = { input_buffer };
			SBUtils.freeAndNil(OBitInBitput_buffer);
			input_buffer = (TSBByteArray)OBitInBitput_buffer[0];

			Object[] OBitOutBitput_buffer = { output_buffer };
			SBUtils.freeAndNil(OBitOutBitput_buffer);
			output_buffer = (TSBByteArray)OBitOutBitput_buffer[0];
		}
}

	/**
	 * Flushes the stream with BZ_FINISH and no input, in fixed 65536-byte chunks, repeating while
	 * a chunk comes back full.
	 */
	public static final void finalizeCompression(TBzip2Context context, TSBBzip2OutputFunc output, TObject UserData) throws Exception
	{
		TSBBzip2OutputFunc output_copy = new TSBBzip2OutputFunc();
		output.fpcDeepCopy(output_copy);
		
		int n = 0;
		byte[] OutBuf = new byte[0];
		TSBByteArray output_buffer = new TSBByteArray(65536);
		TSBByteArrayPointer dst = new TSBByteArrayPointer(output_buffer, "dest");

		try
		{
			context.strm.next_in = null;
			context.strm.avail_in = 0;

			do
			{
				context.strm.next_out = dst;
				context.strm.next_out.Offset = 0;
				context.strm.avail_out = 65536;

				// action 2 = BZ_FINISH, expected results 3 = BZ_FINISH_OK, 4 = BZ_STREAM_END
				int z = SBBzlib.bz2_bzCompress(context.strm, 2);
				if ((z != 4) && (z != 3))
				throw new Exception(SBStrUtils.format(SCompressionFailed,new Object[] { Integer.valueOf(z) }));
				if (65536 - context.strm.avail_out > 0)
				{
					byte[][] DBitOutBuf = new byte[1][];
					system.fpc_initialize_array_dynarr(DBitOutBuf, 0);
					DBitOutBuf[0] = OutBuf;
					SBUtils.setLength(DBitOutBuf, 65536 - context.strm.avail_out);
					OutBuf = DBitOutBuf[0];
					for (n = 0; n <= 65536 - context.strm.avail_out-1; n++)	OutBuf[n] = (byte)(output_buffer.getData(n)&0xff);

					if (!output_copy.invoke(OutBuf, 0, 65536 - context.strm.avail_out, UserData))
					{
						break;
					}
				}
			}
			while (!(context.strm.avail_out != 0));

			// Reached only when the loop exits without an exception; the stream is ended here and
			// then released.
			SBBzlib.bz2_bzCompressEnd(context.strm);
			Object[] ZBitstrm = { context.strm };
			SBUtils.freeAndNil(ZBitstrm);
			context.strm = (bz_stream) ZBitstrm[0];
		}
		finally
		{
			Object[] OBitdst = { dst };
			SBUtils.freeAndNil(OBitdst);
			dst = (TSBByteArrayPointer)OBitdst[0];

			Object[] OBitOutBitput_buffer = { output_buffer };
			SBUtils.freeAndNil(OBitOutBitput_buffer);
			output_buffer = (TSBByteArray)OBitOutBitput_buffer[0];
		}
	}

	/**
	 * Works like compress, but ignores the callback's return value and also leaves the loop once
	 * bzlib reports stream end.
	 */
	public static final void decompress(TBzip2Context context, byte[] inputA, int ISBSta, int ISBEnd, TSBBzip2OutputFunc output, TObject UserData) throws Exception
	{
		TSBBzip2OutputFunc output_copy = new TSBBzip2OutputFunc();
		output.fpcDeepCopy(output_copy);

		int n = 0;
		byte[] OutBuf = new byte[0];
		TSBByteArray input_buffer = new TSBByteArray(ISBEnd);
		TSBByteArray output_buffer = new TSBByteArray(ISBEnd);
		TSBByteArrayPointer src = new TSBByteArrayPointer(input_buffer, "source");
		TSBByteArrayPointer dst = new TSBByteArrayPointer(output_buffer, "dest");

		try
		{
			for (n = 0; n <= ISBEnd- 1; n++)
			input_buffer.setData((byte)(inputA[n + ISBSta]&0xff), n);

			context.strm.next_in = src;
			context.strm.avail_in = ISBEnd;

			do
			{
				context.strm.next_out = dst;
				context.strm.next_out.Offset = 0;
				context.strm.avail_out = ISBEnd;
				int z = SBBzlib.bz2_bzDecompress(context.strm);

				// accepted results: 1 = BZ_RUN_OK, 4 = BZ_STREAM_END, 0 = BZ_OK
				if ((z != 1) && (z != 4) && (z != 0))
						throw new Exception(SBStrUtils.format(SDecompressionFailed,new Object[] { Integer.valueOf(z) }));

				if (ISBEnd - context.strm.avail_out > 0)
				{
					byte[][] DBitOutBuf = new byte[1][];
					system.fpc_initialize_array_dynarr(DBitOutBuf, 0);
					DBitOutBuf[0] = OutBuf;
					SBUtils.setLength(DBitOutBuf, ISBEnd - context.strm.avail_out);
					OutBuf = DBitOutBuf[0];
					
					for (n = 0; n <= ISBEnd - context.strm.avail_out-1; n++)	OutBuf[n] = (byte)(output_buffer.getData(n)&0xff);

					output_copy.invoke(OutBuf, 0, ISBEnd - context.strm.avail_out, UserData);
				}

				// Stream end stops the loop even if this pass filled the output buffer.
				if (z == 4)
						break;
			}
			while ((ISBEnd != 0) && !(context.strm.avail_out != 0));
		}
		finally
		{
			Object[] OBitsrc = { src };
			SBUtils.freeAndNil(OBitsrc);
			src = (TSBByteArrayPointer)OBitsrc[0];

			Object[] OBitdst = { dst };
			SBUtils.freeAndNil(OBitdst);
			dst = (TSBByteArrayPointer)OBitdst[0];

			Object[] OBitInBitput_buffer = { input_buffer };
			SBUtils.freeAndNil(OBitInBitput_buffer);
			input_buffer = (TSBByteArray)OBitInBitput_buffer[0];

			Object[] OBitOutBitput_buffer = { output_buffer };
			SBUtils.freeAndNil(OBitOutBitput_buffer);
			output_buffer = (TSBByteArray)OBitOutBitput_buffer[0];
		}
	}

	/**
	 * Ends decompression and releases context.strm; no output is delivered here.
	 */
	public static final void finalizeDecompression(TBzip2Context context, TSBBzip2OutputFunc output, TObject UserData)
	{
	TSBBzip2OutputFunc output_copy = new TSBBzip2OutputFunc();
	output.fpcDeepCopy(output_copy);

	SBBzlib.bz2_bzDecompressEnd(context.strm);
	Object[] ZBitstrm = { context.strm };
	SBUtils.freeAndNil(ZBitstrm);
	context.strm = (bz_stream) ZBitstrm[0];
	}

}
