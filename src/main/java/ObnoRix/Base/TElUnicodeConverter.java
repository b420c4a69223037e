/*
 * Converts strings to and from byte form and keeps four charset converters tied to a default
 * charset, each paired with its own critical section. The constructor sets the default to "utf-8"
 * before building the converters. setDefCharset re-points the ANSI side of all four converters.
 * The four conversion methods shown call the SBUtils UTF-8 and UTF-16LE helpers directly and do
 * not consult the converters or the default charset.
 */
package ObnoRix.Base;

import java.io.UnsupportedEncodingException;

public class TElUnicodeConverter extends TElStringConverter
{
	protected TElCriticalSection FLock;
	protected TElCriticalSection FAnsiToUtf8Lock;
	protected TPlConverter FAnsiToUtf8;
	protected TElCriticalSection FUtf8ToAnsiLock;
	protected TPlConverter FUtf8ToAnsi;
	protected TElCriticalSection FAnsiToUnicodeLock;
	protected TPlConverter FAnsiToUnicode;
	protected TElCriticalSection FUnicodeToAnsiLock;
	protected TPlConverter FUnicodeToAnsi;

	static
	{
		fpc_init_typed_consts_helper();
	}

	public TElUnicodeConverter()
	{
		super();
		// Assigned before the converters are built, so their ANSI-side charset names start as
		// utf-8.
		FDefCharset = "utf-8";
		FAnsiToUtf8Lock = new TElCriticalSection();
		FAnsiToUtf8 = new TPlConverter();
		FAnsiToUtf8.setSrcCharsetName(FDefCharset);
		FAnsiToUtf8.setDstCharsetName("utf8");
		FUtf8ToAnsiLock = new TElCriticalSection();
		FUtf8ToAnsi = new TPlConverter();
		FUtf8ToAnsi.setSrcCharsetName("utf8");
		FUtf8ToAnsi.setDstCharsetName(FDefCharset);
		FAnsiToUnicodeLock = new TElCriticalSection();
		FAnsiToUnicode = new TPlConverter();
		FAnsiToUnicode.setSrcCharsetName(FDefCharset);
		FAnsiToUnicode.setDstCharsetName("unicode");
		FUnicodeToAnsiLock = new TElCriticalSection();
		FUnicodeToAnsi = new TPlConverter();
		FUnicodeToAnsi.setSrcCharsetName("unicode");
		FUnicodeToAnsi.setDstCharsetName(FDefCharset);
	}

	public void Destroy()
	{
		super.Destroy();
	}

	/**
	 * Only the ANSI side moves: the source of the two converters that start from ANSI and the
	 * destination of the two that end in it. The utf8 and unicode sides stay fixed.
	 */
	public void setDefCharset(String value)
	{
		FDefCharset = value;
		FAnsiToUtf8.setSrcCharsetName(FDefCharset);
		FUtf8ToAnsi.setDstCharsetName(FDefCharset);
		FAnsiToUnicode.setSrcCharsetName(FDefCharset);
		FUnicodeToAnsi.setDstCharsetName(FDefCharset);
	}

	public byte[] strToUtf8(String ansi)
	{
		return SBUtils.getBytesUTF8Str(ansi);
	}

	public String utf8ToStr(byte[] utf8)
	{
		// A null array is passed with length 0 rather than dereferenced; wideStrToStr does the
		// same.
		return SBUtils.getStringUTF8(utf8, 0, utf8 != null ? utf8.length : 0);
	}

	public byte[] strToWideStr(String ansi) throws UnsupportedEncodingException
	{
		return SBUtils.getBytesUTF16LEStr(ansi);
	}

	public String wideStrToStr(byte[] widestr)
	{
		return SBUtils.getStringUTF16LE(widestr, 0, widestr != null ? widestr.length : 0);
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

}
