/*
 * deflateInit2_ hangs an internal_state_s holding a Deflater on the stream record. deflate hands
 * that Deflater the caller's input window and advances the input and output indexes, counts and
 * totals by what it consumed and produced. deflateEnd releases it and clears internal, after which
 * deflate and deflateEnd return Z_STREAM_ERROR.
 */
package ObnoRix.Base;

import java.util.zip.Deflater;

/**
 * zlib's deflate interface over java.util.zip.Deflater. A negative window size asks for raw deflate
 * data without the zlib header and trailer; the JDK's deflater always uses its 32 KB window. Flush
 * modes: 0 none, 1 partial and 2 sync (both a sync flush here), 3 full, 4 finish.
 */
public final class SBZCompressUnit
{
	public static final int deflateInit_(TZStreamRec[] strm, int level, String version, int streamSize)
	{
		// Defaults: method 8, a 15-bit window (so zlib header and trailer), memLevel 8 and the
		// default strategy.
		return deflateInit2_(strm, level, (byte)8, 15, 8, (byte)0, version, streamSize);
	}

	public static final int deflateInit2_(TZStreamRec[] strm, int level, byte method, int windowBits, int memLevel, byte strategy, String version, int streamSize)
	{
		if (!SBZCommonUnit.versionMatches(version))
			return SBZCommonUnit.Z_VERSION_ERROR;
		// Level -1 passes through as the Deflater's default compression level.
		if (method != 8 || level < -1 || level > 9)
			return SBZCommonUnit.Z_STREAM_ERROR;
		internal_state_s state = new internal_state_s();
		// Only the sign of windowBits reaches the Deflater; memLevel is not passed on.
		state.deflater = new Deflater(level, windowBits < 0);
		state.deflater.setStrategy(strategy == 1 ? Deflater.FILTERED : strategy == 2 ? Deflater.HUFFMAN_ONLY : Deflater.DEFAULT_STRATEGY);
		strm[0].internal = state;
		strm[0].total_in = 0;
		strm[0].total_out = 0;
		strm[0].msg = null;
		return SBZCommonUnit.Z_OK;
	}

	public static final int deflate(TZStreamRec[] strm, int flush)
	{
		TZStreamRec s = strm[0];
		if (!(s.internal instanceof internal_state_s) || ((internal_state_s)s.internal).deflater == null)
			return SBZCommonUnit.Z_STREAM_ERROR;
		Deflater deflater = ((internal_state_s)s.internal).deflater;
		// New input is handed over only once the deflater has used up what it holds. Until then it
		// still reads the earlier range, which the index and count updates below keep in step
		// with.
		if (deflater.needsInput() && s.avail_in > 0)
			deflater.setInput(s.next_in, s.next_in_index, s.avail_in);
		if (flush == 4)
			deflater.finish();
		int mode = flush == 1 || flush == 2 ? Deflater.SYNC_FLUSH : flush == 3 ? Deflater.FULL_FLUSH : Deflater.NO_FLUSH;
		long read = deflater.getBytesRead();
		int written = deflater.deflate(s.next_out, s.next_out_index, s.avail_out, mode);
		// deflate returns only bytes written, so consumption is the change in getBytesRead: 100
		// before and 164 after gives 64.
		int consumed = (int)(deflater.getBytesRead() - read);
		s.next_in_index += consumed;
		s.avail_in -= consumed;
		s.total_in += consumed;
		s.next_out_index += written;
		s.avail_out -= written;
		s.total_out += written;
		s.adler = deflater.getAdler();
		// Z_STREAM_END needs flush 4 and a finished deflater; any other outcome, even no progress
		// at all, reports Z_OK.
		return flush == 4 && deflater.finished() ? SBZCommonUnit.Z_STREAM_END : SBZCommonUnit.Z_OK;
	}

	public static final int deflateEnd(TZStreamRec[] strm)
	{
		if (!(strm[0].internal instanceof internal_state_s) || ((internal_state_s)strm[0].internal).deflater == null)
			return SBZCommonUnit.Z_STREAM_ERROR;
		((internal_state_s)strm[0].internal).deflater.end();
		strm[0].internal = null;
		return SBZCommonUnit.Z_OK;
	}
}
