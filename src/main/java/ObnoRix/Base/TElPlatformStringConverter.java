/*
 * Converts between strings and bytes with the Java platform's charsets. It offers UTF-8 and
 * UTF-16LE helpers, plus encoding and decoding with a named charset through String.
 */
package ObnoRix.Base;

import java.io.UnsupportedEncodingException;

public class TElPlatformStringConverter extends TElStringConverter
{


    public TElPlatformStringConverter()
	{
		super();
	}
    
	/**
	 * Only stores the name, and no method in this class reads it.
	 */
	public void setDefCharset(String value)
	{
		FDefCharset = value;
	}

	public byte[] strToUtf8(String value)
	{
		return SBUtils.getBytesUTF8Str(value);
	}

	/**
	 * A null array is decoded as length 0.
	 */
	public String utf8ToStr(byte[] value)
	{
		return SBUtils.getStringUTF8(value, 0, value != null ? value.length : 0);
	}

	public byte[] strToWideStr(String value) throws UnsupportedEncodingException
	{
		return SBUtils.getBytesUTF16LEStr(value);
	}


	public String wideStrToStr(byte[] value)
	{
		return SBUtils.getStringUTF16LE(value, 0, value != null ? value.length : 0);
	}

	/**
	 * Throws UnsupportedEncodingException when the JVM does not know the charset name.
	 */
	public final byte[] encodeStr(String str, String charset) throws UnsupportedEncodingException
	{
		return SBUtils.jByteArrayToByteArray(str.getBytes(charset));
	}

	public final byte[] encodeStr(String str, int charsetNum) throws UnsupportedEncodingException
	{
		return SBUtils.jByteArrayToByteArray(str.getBytes("utf-8"));
	}

	/**
	 * Mirrors encodeStr: the bytes are decoded with the named charset, and an unknown name throws
	 * UnsupportedEncodingException.
	 */
	public final String decodeStr(byte[] buf, String charset) throws UnsupportedEncodingException
	{
		return new String(SBUtils.byteArrayToJByteArray(buf), charset);
	}

	public final String decodeStr(byte[] buf, int charsetNum) throws UnsupportedEncodingException
	{
		return new String(SBUtils.byteArrayToJByteArray(buf), "utf-8");
	}


    static {
        fpc_init_typed_consts_helper();
}
    public static void fpc_init_typed_consts_helper() {}

}
