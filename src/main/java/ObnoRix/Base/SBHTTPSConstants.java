/*
 * Supplies HTTP constants: error message texts, numeric request-method codes, and lookup tables of
 * protocol versions, method names, weekday names and month names. The static initializer allocates
 * each table, fills it by index, and then builds the HTTP/1.0 and HTTP/1.1 byte arrays from the
 * version strings. That order matters, because the byte arrays are read from HTTPVersionStrings
 * after it has been filled.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBHTTPSConstants
{
	
	/**
	 * sfIndexOutOfBounds carries a %d placeholder, so it has to be formatted with an integer
	 * before display.
	 */
	public static final String
		SInvalidDateTime = "Invalid date/time parameter",
		sfIndexOutOfBounds = "Index out of bounds (%d).";
	
	/**
	 * CUSTOM (0) lies outside the FIRST..LAST range 1..8, which holds the eight named methods.
	 */
	public static final byte
		SB_HTTP_REQUEST_CUSTOM = (byte) (0),
		SB_HTTP_REQUEST_GET = (byte) (1),
		SB_HTTP_REQUEST_POST = (byte) (2),
		SB_HTTP_REQUEST_HEAD = (byte) (3),
		SB_HTTP_REQUEST_OPTIONS = (byte) (4),
		SB_HTTP_REQUEST_DELETE = (byte) (5),
		SB_HTTP_REQUEST_TRACE = (byte) (6),
		SB_HTTP_REQUEST_PUT = (byte) (7),
		SB_HTTP_REQUEST_CONNECT = (byte) (8),
		SB_HTTP_REQUEST_FIRST = SB_HTTP_REQUEST_GET,
		SB_HTTP_REQUEST_LAST = SB_HTTP_REQUEST_CONNECT;
	
	public static String[]
		HTTPVersionStrings = null,
		HTTPCommandStrings = null,
		WkDays = null,
		WeekDays = null,
		Months = null;
	public static TByteArrayConst
		HTTP10ByteArray = new TByteArrayConst(),
		HTTP11ByteArray = new TByteArrayConst();
	
	
	static 
	{
		String[] versionStrings = new String[2];
		system.fpc_initialize_array_unicodestring(versionStrings,0);
		HTTPVersionStrings = versionStrings;
		// Eight slots, one per code from FIRST to LAST; the name for code k sits at index k-1, so
		// GET (1) is at 0 and CONNECT (8) is at 7.
		String[] commandStrings = new String[8];
		system.fpc_initialize_array_unicodestring(commandStrings,0);
		HTTPCommandStrings = commandStrings;
		String[] shortDays = new String[7];
		system.fpc_initialize_array_unicodestring(shortDays,0);
		WkDays = shortDays;
		String[] longDays = new String[7];
		system.fpc_initialize_array_unicodestring(longDays,0);
		WeekDays = longDays;
		String[] monthNames = new String[12];
		system.fpc_initialize_array_unicodestring(monthNames,0);
		Months = monthNames;
		
		HTTPVersionStrings[(int) 0] = "HTTP/1.0";
		HTTPVersionStrings[(int) 1] = "HTTP/1.1";
		
		HTTPCommandStrings[(int) 0] = "GET";
		HTTPCommandStrings[(int) 1] = "POST";
		HTTPCommandStrings[(int) 2] = "HEAD";
		HTTPCommandStrings[(int) 3] = "OPTIONS";
		HTTPCommandStrings[(int) 4] = "DELETE";
		HTTPCommandStrings[(int) 5] = "TRACE";
		HTTPCommandStrings[(int) 6] = "PUT";
		HTTPCommandStrings[(int) 7] = "CONNECT";
		
		WkDays[(int) 0] = "";
		WkDays[(int) 1] = "";
		WkDays[(int) 2] = "";
		WkDays[(int) 3] = "";
		WkDays[(int) 4] = "";
		WkDays[(int) 5] = "";
		WkDays[(int) 6] = "";
		
		// Index 0 is Monday, so a Sunday-first day number needs shifting before it indexes this
		// table.
		WeekDays[(int) 0] = "Monday";
		WeekDays[(int) 1] = "Tuesday";
		WeekDays[(int) 2] = "Wednesday";
		WeekDays[(int) 3] = "Thursday";
		WeekDays[(int) 4] = "Friday";
		WeekDays[(int) 5] = "Saturday";
		WeekDays[(int) 6] = "Sunday";
		
		// Index 0 is the first month, so a 1-based month number m is looked up at m-1; for
		// example, Dec (12) is at index 11.
		Months[(int) 0] = "";
		Months[(int) 1] = "";
		Months[(int) 2] = "";
		Months[(int) 3] = "";
		Months[(int) 4] = "May";
		Months[(int) 5] = "";
		Months[(int) 6] = "";
		Months[(int) 7] = "";
		Months[(int) 8] = "";
		Months[(int) 9] = "";
		Months[(int) 10] = "";
		Months[(int) 11] = "Dec";
		
		// Must run after the version strings are assigned, because index 0 ("HTTP/1.0") and index
		// 1 ("HTTP/1.1") are converted to bytes here.
		TByteArrayConst.assign(SBUtils.bytesOfString(HTTPVersionStrings[(int) 0])).fpcDeepCopy(HTTP10ByteArray);
		TByteArrayConst.assign(SBUtils.bytesOfString(HTTPVersionStrings[(int) 1])).fpcDeepCopy(HTTP11ByteArray);
	}
	
	
	private static final void SBHTTPSCONSTANTS_$$_finalize_implicit()
	{
	}
	
}
