package ObnoRix.Base;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * zlib's inflate interface over java.util.zip.Inflater. A negative window size means raw deflate
 * data without the zlib header and trailer. The JDK's inflater knows plain deflate only: a
 * deflate64 stream inflates as far as it uses plain deflate's codes, and its own codes end in a
 * data error.
 */
public final class SBZUncompressUnit
{
	public static final int inflateInit_(TZStreamRec[] strm, String version, int streamSize)
	{
		return inflateInit2_(strm, 15, version, streamSize);
	}

	public static final int inflateInit2_(TZStreamRec[] strm, int windowBits, String version, int streamSize)
	{
		if (!SBZCommonUnit.versionMatches(version))
			return SBZCommonUnit.Z_VERSION_ERROR;
		internal_state_s state = new internal_state_s();
		state.inflater = new Inflater(windowBits < 0);
		strm[0].internal = state;
		strm[0].total_in = 0;
		strm[0].total_out = 0;
		strm[0].msg = null;
		return SBZCommonUnit.Z_OK;
	}

	public static final int inflateReset(TZStreamRec[] strm)
	{
		if (!(strm[0].internal instanceof internal_state_s) || ((internal_state_s)strm[0].internal).inflater == null)
			return SBZCommonUnit.Z_STREAM_ERROR;
		((internal_state_s)strm[0].internal).inflater.reset();
		strm[0].total_in = 0;
		strm[0].total_out = 0;
		strm[0].msg = null;
		return SBZCommonUnit.Z_OK;
	}

	/**
	 * Inflates what fits: Z_STREAM_END at the end of the data, Z_BUF_ERROR when no progress was
	 * possible, Z_DATA_ERROR (with msg) on corrupt input, else Z_OK.
	 */
	public static final int inflate(TZStreamRec[] strm, int flush)
	{
		TZStreamRec s = strm[0];
		if (!(s.internal instanceof internal_state_s) || ((internal_state_s)s.internal).inflater == null)
			return SBZCommonUnit.Z_STREAM_ERROR;
		Inflater inflater = ((internal_state_s)s.internal).inflater;
		if (inflater.needsInput() && s.avail_in > 0)
			inflater.setInput(s.next_in, s.next_in_index, s.avail_in);
		long read = inflater.getBytesRead();
		int written;
		try
		{
			written = inflater.inflate(s.next_out, s.next_out_index, s.avail_out);
		}
		catch (DataFormatException e)
		{
			s.msg = e.getMessage();
			return SBZCommonUnit.Z_DATA_ERROR;
		}
		int consumed = (int)(inflater.getBytesRead() - read);
		s.next_in_index += consumed;
		s.avail_in -= consumed;
		s.total_in += consumed;
		s.next_out_index += written;
		s.avail_out -= written;
		s.total_out += written;
		s.adler = inflater.getAdler();
		if (inflater.finished())
			return SBZCommonUnit.Z_STREAM_END;
		return written == 0 && consumed == 0 ? SBZCommonUnit.Z_BUF_ERROR : SBZCommonUnit.Z_OK;
	}

	public static final int inflateEnd(TZStreamRec[] strm)
	{
		if (!(strm[0].internal instanceof internal_state_s) || ((internal_state_s)strm[0].internal).inflater == null)
			return SBZCommonUnit.Z_STREAM_ERROR;
		((internal_state_s)strm[0].internal).inflater.end();
		strm[0].internal = null;
		return SBZCommonUnit.Z_OK;
	}
}
