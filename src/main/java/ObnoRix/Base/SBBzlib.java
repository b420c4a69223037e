package ObnoRix.Base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

/**
 * The bzlib stream interface that SBBzip2 drives (BZ2_bzCompressInit/bzCompress/bzCompressEnd and
 * the decompression three), on bz_stream as bzlib defines it: input is taken from next_in/avail_in,
 * output goes to next_out/avail_out, the totals count both. The block sorting and Huffman coding
 * are handed to commons-compress; the stream state lives in subclasses of EState and DState.
 */
public final class SBBzlib
{
	public static final int BZ_RUN = 0;
	public static final int BZ_FLUSH = 1;
	public static final int BZ_FINISH = 2;

	public static final int BZ_OK = 0;
	public static final int BZ_RUN_OK = 1;
	public static final int BZ_FLUSH_OK = 2;
	public static final int BZ_FINISH_OK = 3;
	public static final int BZ_STREAM_END = 4;
	public static final int BZ_SEQUENCE_ERROR = -1;
	public static final int BZ_PARAM_ERROR = -2;
	public static final int BZ_DATA_ERROR = -4;
	public static final int BZ_DATA_ERROR_MAGIC = -5;
	public static final int BZ_IO_ERROR = -6;

	private SBBzlib()
	{
	}

	/** Compression state: the encoder writes into packed; pending holds what next_out has not taken. */
	static final class EncoderState extends EState
	{
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		BZip2CompressorOutputStream encoder;
		byte[] pending = new byte[0];
		int delivered;
		boolean finishing;
	}

	/** Decompression state: the compressed bytes seen so far and, once the stream is whole, its data. */
	static final class DecoderState extends DState
	{
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		byte[] plain;
		int delivered;
	}

	static void addTotalIn(bz_stream strm, int n)
	{
		long total = ((long)strm.total_in_hi32 << 32 | (strm.total_in_lo32 & 0xFFFFFFFFL)) + n;
		strm.total_in_lo32 = (int)total;
		strm.total_in_hi32 = (int)(total >>> 32);
	}

	static void addTotalOut(bz_stream strm, int n)
	{
		long total = ((long)strm.total_out_hi32 << 32 | (strm.total_out_lo32 & 0xFFFFFFFFL)) + n;
		strm.total_out_lo32 = (int)total;
		strm.total_out_hi32 = (int)(total >>> 32);
	}

	/** Takes all of avail_in from next_in. */
	static byte[] takeInput(bz_stream strm)
	{
		int n = strm.avail_in;
		byte[] data = new byte[n > 0 ? n : 0];
		for (int i = 0; i < n; i++)
			data[i] = strm.next_in.getByteData(i);
		if (n > 0)
		{
			strm.next_in.incOffset(n);
			strm.avail_in = 0;
			addTotalIn(strm, n);
		}
		return data;
	}

	/** Copies as much of buf[from..] as avail_out allows to next_out; returns the new position. */
	static int giveOutput(bz_stream strm, byte[] buf, int from)
	{
		int n = Math.min(buf.length - from, strm.avail_out);
		for (int i = 0; i < n; i++)
			strm.next_out.setData(buf[from + i], i);
		if (n > 0)
		{
			strm.next_out.incOffset(n);
			strm.avail_out -= n;
			addTotalOut(strm, n);
		}
		return from + n;
	}

	public static final int bz2_bzCompressInit(bz_stream strm, int blockSize100k, int verbosity, int workFactor)
	{
		if (strm == null || blockSize100k < 1 || blockSize100k > 9 || workFactor < 0 || workFactor > 250)
			return BZ_PARAM_ERROR;
		EncoderState s = new EncoderState();
		s.strm = strm;
		s.blockSize100k = blockSize100k;
		try
		{
			s.encoder = new BZip2CompressorOutputStream(s.packed, blockSize100k);
		}
		catch (IOException e)
		{
			return BZ_IO_ERROR;
		}
		strm.state_e = s;
		strm.total_in_lo32 = strm.total_in_hi32 = 0;
		strm.total_out_lo32 = strm.total_out_hi32 = 0;
		return BZ_OK;
	}

	public static final int bz2_bzCompress(bz_stream strm, int action)
	{
		if (strm == null || !(strm.state_e instanceof EncoderState))
			return BZ_PARAM_ERROR;
		EncoderState s = (EncoderState)strm.state_e;
		if (s.finishing && action != BZ_FINISH)
			return BZ_SEQUENCE_ERROR;
		if (action != BZ_RUN && action != BZ_FLUSH && action != BZ_FINISH)
			return BZ_PARAM_ERROR;
		try
		{
			if (!s.finishing)
			{
				s.encoder.write(takeInput(strm));
				if (action == BZ_FINISH)
				{
					s.encoder.finish();
					s.finishing = true;
				}
			}
		}
		catch (IOException e)
		{
			return BZ_IO_ERROR;
		}
		if (s.packed.size() > 0)
		{
			byte[] fresh = s.packed.toByteArray();
			s.packed.reset();
			byte[] joined = new byte[s.pending.length - s.delivered + fresh.length];
			System.arraycopy(s.pending, s.delivered, joined, 0, s.pending.length - s.delivered);
			System.arraycopy(fresh, 0, joined, s.pending.length - s.delivered, fresh.length);
			s.pending = joined;
			s.delivered = 0;
		}
		s.delivered = giveOutput(strm, s.pending, s.delivered);
		if (action == BZ_RUN)
			return BZ_RUN_OK;
		if (action == BZ_FLUSH)
			return s.delivered == s.pending.length ? BZ_RUN_OK : BZ_FLUSH_OK;
		return s.delivered == s.pending.length ? BZ_STREAM_END : BZ_FINISH_OK;
	}

	public static final int bz2_bzCompressEnd(bz_stream strm)
	{
		if (strm == null || !(strm.state_e instanceof EncoderState))
			return BZ_PARAM_ERROR;
		strm.state_e = null;
		return BZ_OK;
	}

	public static final int bz2_bzDecompressInit(bz_stream strm, int verbosity, boolean small)
	{
		if (strm == null || verbosity < 0 || verbosity > 4)
			return BZ_PARAM_ERROR;
		DecoderState s = new DecoderState();
		s.strm = strm;
		strm.state_d = s;
		strm.total_in_lo32 = strm.total_in_hi32 = 0;
		strm.total_out_lo32 = strm.total_out_hi32 = 0;
		return BZ_OK;
	}

	/**
	 * Gathers input until it holds a whole bzip2 stream, then hands its data out through next_out.
	 * BZ_OK asks for more input or output space; BZ_STREAM_END follows the last byte.
	 */
	public static final int bz2_bzDecompress(bz_stream strm)
	{
		if (strm == null || !(strm.state_d instanceof DecoderState))
			return BZ_PARAM_ERROR;
		DecoderState s = (DecoderState)strm.state_d;
		if (s.plain == null)
		{
			byte[] input = takeInput(strm);
			s.packed.write(input, 0, input.length);
			byte[] packed = s.packed.toByteArray();
			if (packed.length < 4)
				return BZ_OK;
			if (packed[0] != 'B' || packed[1] != 'Z' || packed[2] != 'h' || packed[3] < '1' || packed[3] > '9')
				return BZ_DATA_ERROR_MAGIC;
			try
			{
				BZip2CompressorInputStream decoder = new BZip2CompressorInputStream(new ByteArrayInputStream(packed), false);
				s.plain = decoder.readAllBytes();
				decoder.close();
			}
			catch (IOException e)
			{
				String message = e.getMessage() == null ? "" : e.getMessage().toLowerCase();
				return message.contains("eof") || message.contains("end of") ? BZ_OK : BZ_DATA_ERROR;
			}
		}
		s.delivered = giveOutput(strm, s.plain, s.delivered);
		return s.delivered == s.plain.length ? BZ_STREAM_END : BZ_OK;
	}

	public static final int bz2_bzDecompressEnd(bz_stream strm)
	{
		if (strm == null || !(strm.state_d instanceof DecoderState))
			return BZ_PARAM_ERROR;
		strm.state_d = null;
		return BZ_OK;
	}
}
