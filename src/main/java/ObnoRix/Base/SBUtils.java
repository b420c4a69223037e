package ObnoRix.Base;

import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.lang.reflect.Field;
import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;
import java.io.UnsupportedEncodingException;
import org.freepascal.rtl.TObject;
import java.util.Date;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;
import java.util.GregorianCalendar;
import java.util.TimeZone;


// Constants, error codes, messages, cached tables and shared state of the utility unit.
public final class SBUtils {
    public static final String COREDLL = "coredll.dll";
    static byte[] constantBytesC;
    /**
     * Crypto codes are ERROR_FACILITY_CRYPTO_BASE plus a small index: 0x0200 + 1 = 0x0201 is
     * ERROR_CRYPTO_NOT_IMPLEMENTED. New codes must stay below the next base so facilities do not
     * overlap.
     */
    public static final short ERROR_CRYPTO_DSA_KEY_FORMAT_INVALID = 0x0204;
    public static final short ERROR_CRYPTO_DSA_KEY_NOT_LOADED = 0x0203;
    public static final short ERROR_CRYPTO_NOT_IMPLEMENTED = 0x0201;
    public static final short ERROR_CRYPTO_RSA_ANTITIMING_NOT_INIT = 0x0202;
    public static final short ERROR_FACILITY_CRYPTO_BASE = 0x0200;
    public static final short ERROR_FACILITY_INTERNAL = 0x0100;
    /**
     * These facility bases need more than 16 bits (0x000B_0000 is 720896), so they are int while
     * the internal and crypto codes stay short. The four bases are spaced 0x1000 apart, which
     * leaves 4096 codes per facility.
     */
    public static final int ERROR_FACILITY_OFFICE = 0x000B_3000;
    public static final int ERROR_FACILITY_PDF = 0x000B_0000;
    public static final int ERROR_FACILITY_SOAP = 0x000B_2000;
    public static final int ERROR_FACILITY_XML = 0x000B_1000;
    /**
     * License errors sit in the internal facility, from 0x0100 + 1 = 0x0101 for the trial
     * restriction up to 0x0108.
     */
    public static final short ERROR_LICENSE_FUNCTION_NOT_LICENSED = 0x0102;
    public static final short ERROR_LICENSE_KEY_BIZCRYPTO = 0x0106;
    public static final short ERROR_LICENSE_KEY_CANNOT_BE_USED_WITH_APP = 0x0108;
    public static final short ERROR_LICENSE_KEY_EXPIRED = 0x0103;
    public static final short ERROR_LICENSE_KEY_INVALID = 0x0105;
    public static final short ERROR_LICENSE_KEY_NOT_BIZCRYPTO = 0x0107;
    public static final short ERROR_LICENSE_KEY_NOT_SET = 0x0104;
    public static final short ERROR_LICENSE_TRIAL_RESTRICTION = 0x0101;
    static long ExpDay;
    /**
     * This field is null until assigned, as are the other reference fields declared here without
     * an initializer. A ReentrantReadWriteLock does not let a thread holding the read lock upgrade
     * to the write lock; asking for it blocks that thread for good. Take the write lock first when
     * both are needed.
     */
    public static ReentrantReadWriteLock GlobalLockCS;
    static ReentrantReadWriteLock GlobalObjectListCS;
    public static final String KERNEL32 = "kernel32.dll";
    public static final String NTDLL = "ntdll.dll";
    public static final String OLE32 = "ole32.dll";
    public static final String SArrayIndexOutOfBounds = "Array index is out of bounds";
    /**
     * Placeholders are filled in order: the index first, then the upper bound, which the bracket
     * shows as inclusive.
     */
    public static final String SArrayIndexOutOfBoundsDst = "Array destination index %d is out of bounds [0, %d]";
    public static final String SArrayIndexOutOfBoundsExt = "Array index %d is out of bounds [0, %d]";
    public static final String SArrayIndexOutOfBoundsSrc = "Array source index %d is out of bounds [0, %d]";
    public static final String SArrayLengthOutOfBounds = "Array length is out of bounds";
    public static final String SArrayLengthOutOfBoundsExt = "Array length %d is out of bounds";
    /**
     * This takes three ints in order: the range start, the range end and the array's upper bound.
     */
    public static final String SArrayRangeOutOfBounds = "Range [%d, %d] is out of array bounds [0, %d]";
    public static final String SArrayStartOutOfBounds = "Range start %d is out of array bounds [0, %d]";
    public static final String SAutomaticKeyExpired = "Your time-limited ObnoRix license key has expired. Please use evaluation license key to continue evaluation or request license prolongation via the HelpDesk system.";
    public static final String SBB_HOMEPAGE = "https://www.vendor.example/";
    public static final String SBB_VERSION_NUMBER = "16.0.316.0";
    public static final String SBB_VERSION_RELEASE_NUMBER = "16";
    public static final String SBB_VERSION_UNIQUE_ID = "36E99F45DAAFC1A5";
    /**
     * These lowercase spellings match what Boolean.toString returns.
     */
    static final String SB_BOOL_FALSE = "false";
    static final String SB_BOOL_TRUE = "true";
    static final byte swsByteConst01 = 10;
    static final byte swsByteConst02 = 62;
    static final byte swsByteConst03 = 0x01;
    /**
     * Hex literals above 0x7FFF wrap when cast to short, so this value is negative (0x8236 =
     * 33334, minus 65536 gives -32202). Widening it to int sign-extends, so mask with 0xFFFF
     * wherever the 16-bit pattern is wanted.
     */
    static final short swsShortConst01 = (short) 0x8236;
    static final byte swsByteConst04 = 63;
    static final byte swsByteConst05 = 8;
    static final short swsShortConst02 = 0x7E00;
    static final short swsShortConst03 = 12318;
    static final short swsShortConst04 = (short) 0x9121;
    static final byte swsByteConst06 = 37;
    static final byte swsByteConst07 = 14;
    static final byte swsByteConst08 = 11;
    static final byte swsByteConst09 = 13;
    static final byte swsByteConst10 = 24;
    static final byte swsByteConst11 = 81;
    static final short swsShortConst05 = (short) 0xAE77;
    static final short swsShortConst15 = 13328;
    static final byte swsByteConst12 = 12;
    static final byte swsByteConst13 = 3;
    static final byte swsByteConst14 = 22;
    static final byte swsByteConst15 = 25;
    static final short swsShortConst07 = (short) 0x9BB7;
    static final short swsShortConst08 = (short) 0xF0AE;
    static final byte swsByteConst16 = 20;
    static final byte swsByteConst17 = 40;
    static final byte swsByteConst18 = 56;
    static final short swsShortConst09 = (short) 0xF008;
    static final byte swsByteConst19 = 48;
    static final byte swsByteConst20 = 38;
    static final byte swsByteConst21 = 104;
    static final byte swsByteConst22 = 4;
    static final short swsShortConst10 = (short) 0x880C;
    static final byte swsByteConst23 = 64;
    static final short swsShortConst11 = 634;
    static final byte swsByteConst24 = 15;
    static final byte swsByteConst25 = 59;
    static final byte swsByteConst26 = 69;
    static final byte swsByteConst27 = 61;
    static final byte swsByteConst28 = 3;
    static final byte swsByteConst29 = 7;
    static final short swsShortConst12 = (short) 0xD91A;
    static final byte swsByteConst30 = 33;
    static final byte swsByteConst31 = 60;
    static final short swsShortConst13 = 12079;
    static final byte swsByteConst32 = 80;
    static final short swsShortConst14 = 256;
    static final byte swsByteConst33 = 36;
    static final byte swsByteConst34 = 55;
    static final byte swsByteConst35 = 93;
    static final byte swsByteConst36 = 73;
    static final byte swsByteConst37 = 49;
    static final short swsShortConst06 = (short) 0x899C;
    static final short swsShortConst16 = (short) 0x8B11;
    static final byte swsByteConst38 = 35;
    static final byte swsByteConst39 = 2;
    static final String swsProductName = "ObnoRix";
    static final byte swsByteConst40 = 23;
    static final byte swsByteConst41 = 9;
    static final byte swsByteConst42 = 43;
    /**
     * Editions run without gaps from FIRST (VCL, 1) to LAST (NG, 6). ALL is 0 and lies outside
     * that range, so a FIRST..LAST range excludes it. Adding an edition means moving
     * SB_SWS_EDITION_LAST.
     */
    public static final byte SB_SWS_EDITION_ALL = (byte) 0x000;
    public static final byte SB_SWS_EDITION_CPP = (byte) 0x004;
    public static final byte SB_SWS_EDITION_FIRST = (byte) 0x001;
    public static final byte SB_SWS_EDITION_JAVA = (byte) 0x003;
    public static final byte SB_SWS_EDITION_LAST = (byte) 0x006;
    public static final byte SB_SWS_EDITION_NET = (byte) 0x002;
    public static final byte SB_SWS_EDITION_NG = (byte) 0x006;
    public static final byte SB_SWS_EDITION_PHP = (byte) 0x005;
    public static final byte SB_SWS_EDITION_VCL = (byte) 0x001;
    /**
     * Packages likewise fill 1 to 0x1A (26) with no gaps, with PKI first and DC last. ALL is 0 and
     * lies outside the range, and a new package needs SB_SWS_PACKAGE_LAST moved.
     */
    public static final byte SB_SWS_PACKAGE_ALL = (byte) 0x000;
    public static final byte SB_SWS_PACKAGE_CLOUD = (byte) 0x014;
    public static final byte SB_SWS_PACKAGE_DC = (byte) 0x01A;
    public static final byte SB_SWS_PACKAGE_EDI = (byte) 0x016;
    public static final byte SB_SWS_PACKAGE_FIRST = (byte) 0x001;
    public static final byte SB_SWS_PACKAGE_FTPS_CLI = (byte) 0x009;
    public static final byte SB_SWS_PACKAGE_FTPS_SRV = (byte) 0x00A;
    public static final byte SB_SWS_PACKAGE_HTTPS_CLI = (byte) 0x00B;
    public static final byte SB_SWS_PACKAGE_HTTPS_SRV = (byte) 0x00C;
    public static final byte SB_SWS_PACKAGE_LAST = (byte) 0x01A;
    public static final byte SB_SWS_PACKAGE_LDAP = (byte) 0x017;
    public static final byte SB_SWS_PACKAGE_MAIL = (byte) 0x013;
    public static final byte SB_SWS_PACKAGE_MIME = (byte) 0x003;
    public static final byte SB_SWS_PACKAGE_OFFICE = (byte) 0x015;
    public static final byte SB_SWS_PACKAGE_PDF = (byte) 0x005;
    public static final byte SB_SWS_PACKAGE_PGP = (byte) 0x002;
    public static final byte SB_SWS_PACKAGE_PKI = (byte) 0x001;
    public static final byte SB_SWS_PACKAGE_SAML = (byte) 0x019;
    public static final byte SB_SWS_PACKAGE_SFTP_CLI = (byte) 0x00F;
    public static final byte SB_SWS_PACKAGE_SFTP_SRV = (byte) 0x010;
    public static final byte SB_SWS_PACKAGE_SSH_CLI = (byte) 0x00D;
    public static final byte SB_SWS_PACKAGE_SSH_SRV = (byte) 0x00E;
    public static final byte SB_SWS_PACKAGE_SSL_CLI = (byte) 0x007;
    public static final byte SB_SWS_PACKAGE_SSL_SRV = (byte) 0x008;
    public static final byte SB_SWS_PACKAGE_WEBDAV_CLI = (byte) 0x011;
    public static final byte SB_SWS_PACKAGE_WEBDAV_SRV = (byte) 0x012;
    public static final byte SB_SWS_PACKAGE_XML = (byte) 0x004;
    public static final byte SB_SWS_PACKAGE_XMPP = (byte) 0x018;
    public static final byte SB_SWS_PACKAGE_ZIP = (byte) 0x006;
    /**
     * Version numbers span 1 to 0x7F, the largest positive byte. FIRST_ENABLED and LAST_ENABLED
     * are both 0x10, so the enabled window holds exactly one version.
     */
    public static final byte SB_SWS_VERSION_FIRST = (byte) 0x001;
    public static final byte SB_SWS_VERSION_FIRST_ENABLED = (byte) 0x010;
    public static final byte SB_SWS_VERSION_LAST = (byte) 0x07F;
    public static final byte SB_SWS_VERSION_LAST_ENABLED = (byte) 0x010;
    /**
     * Each SB_SWS_VF_ flag is a distinct single bit from 0x01 to 0x80, so several can be OR-ed
     * into one byte. 0x80 cast to byte is -128, so test bits with (flags & flag) != 0 and mask
     * with 0xFF before widening or comparing as a number.
     */
    public static final byte SB_SWS_VF_BAD_BUILT_TIME = (byte) 0x008;
    public static final byte SB_SWS_VF_BAD_EDITIONS = (byte) 0x002;
    public static final byte SB_SWS_VF_BAD_EXECUTABLES = (byte) 0x080;
    public static final byte SB_SWS_VF_BAD_LICENSEE = (byte) 0x020;
    public static final byte SB_SWS_VF_BAD_PACKAGES = (byte) 0x001;
    public static final byte SB_SWS_VF_BAD_ROOT = (byte) 0x040;
    public static final byte SB_SWS_VF_BAD_SCOPE = (byte) 0x010;
    public static final byte SB_SWS_VF_BAD_USE_TIME = (byte) 0x004;
    public static final String SBadLicenseKeyFormat = "Bad ObnoRix license key format. Please re-check that you've copied and pasted your (or evaluation) license key correctly to your application code. A correct license key is a very long line of letters and numbers (512 characters altogether), which should be passed to the SetLicenseKey() call unchanged and in its entirety.";
    public static final String SBadOrOldLicenseKey = "Provided license key is invalid or is valid for version of ObnoRix, other than current one. Please check that the license key is pasted correctly and your license covers current ObnoRix version.";
    public static final String SBase32InvalidData = "Input buffer contains invalid data that is not base32 encoded";
    /**
     * Base32 turns every 5 bytes into 8 characters with padding, so valid encoded input is a
     * multiple of 8 long; for example, 10 bytes encode to 16 characters.
     */
    public static final String SBase32InvalidDataSize = "Input data size must be multiple of 8";
    public static final String SBufferCannotBeNull = "Buffer cannot be empty";
    static final String SExecutableNameNotPermitted = "The provided license key is not valid for use with the executable name of the current process";
    public static final String SInvalidDateToken = "Invalid date token (%s)";
    public static final String SInvalidInputSize = "Invalid input block size";
    /**
     * The size is given in bits, so a 128-byte key is reported as 1024.
     */
    public static final String SInvalidKeySize = "Invalid key size [%d bits]";
    public static final String SInvalidOID = "Invalid object identifier";
    public static final String SInvalidTimeToken = "Invalid time token (%s)";
    /**
     * Reading two bytes needs offset + 2 <= size. Offset 8 fits in a 10-byte buffer, and offset 9
     * does not.
     */
    public static final String SInvalidUInt16BufferOffset = "Cannot get 2 bytes at offset %d (buffer size is %d)";
    /**
     * The same rule applies with four bytes: offset 6 fits in a 10-byte buffer, and offset 7 does
     * not.
     */
    public static final String SInvalidUInt32BufferOffset = "Cannot get 4 bytes at offset %d (buffer size is %d)";
    public static final String SLicenseKeyCannotBeUsedWithApp = "Provided license key cannot be used with this application. Please re-check that all your license conditions are met.";
    static final String SLicenseKeyCantBeUsedWithEdition = "The provided license key cannot be used with current edition of the product. Please contact support to get a new key.";
    static final String SLicenseKeyCantBeUsedWithVersion = "The provided license key cannot be used with current version of the product. Please contact support to get a new key.";
    public static final String SLicenseKeyExpired = "Time-limited ObnoRix license key has expired. Please use evaluation license key to continue evaluation.";
    static final String SLicenseKeyExpiredOrNotYetValid = "The provided license key has expired or is not yet valid for use with the current version of the product. Please contact support to get a new key.";
    static final String SLicenseKeyInvalid = "The provided license key is corrupt and can't be used. Please contact support for a replacement key.";
    public static final String SLicenseKeyNotSet = "ObnoRix license key is not set. Please pass production or evaluation license key to SBUtils.SetLicenseKey function in initialization section of your application.\r\nIf this message appears in design-time, place TElSBLicenseManager component on the form and put the key to LicenseKey property.\r\nEvaluation license key can be found in <ObnoRix folder>\\LicenseKey.txt file";
    public static final String SLicenseTypeNotEnabled = "Your ObnoRix license key doesn't enable the requested functionality. Please check if you have a license for the components that you are trying to use.";
    public static final String SOldLicenseKey = "Provided license key is valid for old version of ObnoRix and not the current one. Please upgrade your license.";
    public static final String SOperationCancelled = "Synchronous operation has been cancelled";
    public static final String SRegexUnsupported = "Regular expressions in masks are not supported in this version of compiler / platform";
    public static final String SStringCannotBeNull = "String cannot be empty";
    public static final String SStringIndexOutOfBounds = "String index is out of bounds";
    static final String STrialCaption = "ObnoRix (unlicensed) evaluation";
    static final String STrialInformation = "You are using trial version of ObnoRix.\r\n\r\nAll major functionality includes DELAYS up to 1.5 seconds per atomic operation.\r\nThis leads to INTENTIONAL SLOWDOWN!!! (This is not a real speed)\r\n\r\nPlease consider purchasing a license to get rid of this nag screen.\r\n\r\nYou can request the time-limited key, which removes time delays and the nag screen,\r\nusing the web form on http://www.vendor.example/order/keyreq/";
    public static final String SUnicodeNotInitialized = "Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.";
    public static final String SUnknownLicenseKey = "Provided license key is valid for version of ObnoRix, other than current one. Please check the version of ObnoRix and your license.";
    public static final String SUnsupportedCharset = "Unsupported charset";
    public static final String sOutputBufferTooSmall = "Output buffer too small";
    static byte[] constantBytesA = new byte[37];
    static byte[] constantBytesB = new byte[25];
    /**
     * This holds sixteen entries, one per hexadecimal digit from 0 to F.
     */
    static byte[] HexSyms = new byte[16];
    /**
   * convertWideStringMonthToInt reads entries 0 to 11, with index 0 for month 1, and compares them
   * with upper-cased input, so they must be upper case.
   */
    static String[] MonthStrUpper;
    static String[] DayOfWeekStrUpper;
    // Month names
    static String[] MonthStr;
    // Day of week names
    static String[] DayOfWeekStr;
    static EnumSet<TSBLicenseType> License;
	static byte[] PKIBBoxFlags = new byte[9];
	static byte[] SSLBBoxCFlags = new byte[9];
	static byte[] SSLBBoxSFlags = new byte[9];
	static byte[] SSHBBoxCFlags = new byte[9];
	static byte[] SSHBBoxSFlags = new byte[9];
	static byte[] SFTPBBoxFlags = new byte[9];
	static byte[] SFTPBBoxSFlags = new byte[9];
	static byte[] PGPBBoxFlags = new byte[9];
	static byte[] MIMEBBoxFlags = new byte[9];
	static byte[] XMLBBoxFlags = new byte[9];
	static byte[] PDFBBoxFlags = new byte[9];
	static byte[] HTTPSBBoxFlags = new byte[9];
	static byte[] FTPSBBoxFlags = new byte[9];
	static byte[] JavaFlags = new byte[9];
	static byte[] TrialFlags = new byte[9];
	static byte[] SBox = new byte[256];
    static byte[] processKeyBytes;
    /**
     * When true, a released array is swapped for a new empty array; when false, the caller's slot
     * keeps pointing at the array it had.
     */
	public static boolean NullizeArraysOnRelease = true;
	public static boolean ArrayListHasSort = false;
	public static ArrayList GlobalObjectList = null;
	public static String SB_SWS_PUB = "";
	public static String SB_SWS_PUB_SK = "";
	public static String SB_SWS_SK = "";
    static int constantIntA;
    static int constantIntB;
	static TElCustomExceptionHandler G_DefaultExceptionHandler = null;
	static TElCustomGlobalLogger G_DefaultGlobalLogger = null;
	static boolean G_DefaultGlobalLoggerOwned = false;
	static long ONE_DAY = 0;
	static int DateDelta = 0;
	static long FTOffset = 0L;
	static long FTUOffset = 0L;
	static String CompanyName = "";
	static String UserName = "";
    static int constantIntC;
	static boolean SetLicenseKeyCalled = false;
	static boolean LicenseKeyExpired = false;
	static int TimeLen = 0;
    static Object constantObject;
	static String RSAModulus = "";
	static String RSAPublicExponent = "";
	static String swsStringA = "";
	static int swsIntA = 0;
	static int swsIntB = 0;
	static int swsIntC = 0;
	static ArrayList G_SwSProcessingUnits = null;
	static int G_SwSID = 0;
	static boolean G_SwSLicenseSet = false;
	static TElSwSLicenseInformation G_SwSLicense = null;
	static int SB_INTARRAY_DEF_CAPACITY = 0;
	static int SB_INTARRAY_DEF_CAPACITY_STEP = 0;
	public static Class ByteArrClass = null;
	public static TElMemoryManager MemoryManager = null;
	public static AtomicInteger GlobalLockCSFlag = null;
	static byte[] Constant3 = new byte[37];
	static byte[] Constant4 = new byte[25];
	static byte[] processKeyBuffer = new byte[5];
	static int Constant1 = 0;
	static int Constant2 = 0;
	static int Constant5 = 0;
	static Object Constant6 = null;
    // Key manager constants and variables.
    static byte[] Constant7;
    static byte[] KeyTrailerTag;

  // Number of SHA-256 rounds used to derive the timestamp key.
  static int swsTimestampKeyRounds;
  // Number of SHA-256 rounds used by the inner checksum.
  static int swsChecksumRounds;
  // Licence magic (base16) and tick limit of the key check: blank, like the other licence tables.
  static String swSLicenseMagic = "";
  static long swSTickDiffLimit;

	public static final int getCurrentThreadID() {
		int result = 0;
		result = (int) java.lang.Thread.currentThread().getId();
		return result;
	}
	public static final long getTickCount() {
		long result = 0;
		result = (long) System.nanoTime()/1000000;
		return result;
	}
	public static final int compareStr(String Str1, String Str2) {
		int result = 0;
		if (Str1 != null) {
			if (Str2 != null) {
				result = Str1.compareTo(Str2);
			} else {
				result = -1;
			}
		} else {
			result = 1;
		}
		return result;
	}
	public static final int compareArr(byte[] Arr1, byte[] Arr2) {
		int result = 0;
		int len = 0;
		int lv = 0;
		int Value1 = 0;
		int Value2 = 0;
		int I = 0;
		len = (int) (SBUtils.min( (long) ((Arr1 != null) ? Arr1.length : 0), (long) ((Arr2 != null) ? Arr2.length : 0)));
		I = 0;
		for (lv = len - 1; lv >= I; ) {
			Value1 = Arr1[I] & 0xff & 0xff;
			Value2 = Arr2[I] & 0xff & 0xff;
			if (Value1 < Value2) {
				result = -1;
				return result;
			}
			if (Value1 > Value2) {
				result = 1;
				return result;
			}
			I = I + 1;
		}
		if (((Arr1 != null) ? Arr1.length : 0) < ((Arr2 != null) ? Arr2.length : 0)) {
			result = -1;
		} else {
			result = ((Arr1 != null) ? Arr1.length : 0) > ((Arr2 != null) ? Arr2.length : 0) ? 1 : 0;
		}
		return result;
	}
	public static final byte[] structureToByteArray(Object inputStructure) throws IllegalAccessException {
		byte[] result = new byte[0];
		byte[] buf = new byte[0];
		Field[] fields;
		String fty = "";
		int lv = 0;
		int I = 0;
		int pos = 0;
		fields = inputStructure.getClass().getFields();
		{ final byte[][] a = new byte[1][]; system.fpc_initialize_array_dynarr(a,0); a[0] = result; SBUtils.setLength(a, 0); result = a[0]; };
		pos = 0;
		for (I = 0,lv = ((fields != null) ? fields.length : 0) - 1; I <= lv; I++) {
			fty = fields[I].getType().getName();
			if (system.fpc_unicodestr_compare_equal(fty, "") == 0) {
				buf = SBUtils.getBytes8((byte) (fields[I].getByte(inputStructure) & 0xFF));
			} else {
				if (system.fpc_unicodestr_compare_equal(fty, "") == 0) {
					buf = SBUtils.getByteArrayFromWordLE((short) (fields[I].getShort(inputStructure) & 0xFFFF));
				} else {
					if (system.fpc_unicodestr_compare_equal(fty, "int") == 0) {
						buf = SBUtils.getByteArrayFromDWordLE((int) (fields[I].getInt(inputStructure)));
					} else {
						if (system.fpc_unicodestr_compare_equal(fty, "") == 0) {
							buf = SBUtils.getByteArrayFromInt64LE((long) (fields[I].getLong(inputStructure)));
						} else {
							{ final byte[][] a = new byte[1][]; system.fpc_initialize_array_dynarr(a,0); a[0] = buf; SBUtils.setLength(a, 0); buf = a[0]; };
						}
					}
				}
			}
			if (((buf != null) ? buf.length : 0) > 0) {
				{ final byte[][] a = new byte[1][]; system.fpc_initialize_array_dynarr(a,0); a[0] = result; int len = ((buf != null) ? buf.length : 0); SBUtils.setLength(a, ((result != null) ? result.length : 0) + len); result = a[0]; };
				sbMove(buf, 0, result, pos, (buf != null) ? buf.length : 0);
				pos = pos + (((buf != null) ? buf.length : 0));
			}
		}
		return result;
	}
	public static final Object byteArrayToStructure(byte[] inputArray, Class structureType) throws IllegalAccessException, InstantiationException {
		Object result = null;
		int pos = 0;
		Field[] fields;
		String fty = "";
		int lv = 0;
		int I = 0;
		fields = structureType.getFields();
		result = structureType.newInstance();
		pos = 0;
		for (I = 0,lv = (((fields != null) ? fields.length : 0)) - 1; I <= lv; I++) {
			fty = fields[I].getType().getName();
			if (system.fpc_unicodestr_compare_equal(fty, "") == 0) {
				fields[I].setByte(result, (byte) (inputArray[pos] & 0xff & 0xFF));
				pos = pos + (1);
			} else {
				if (system.fpc_unicodestr_compare_equal(fty, "") == 0) {
					fields[I].setShort(result, (short) (SBUtils.getInt16(inputArray, pos) & 0xFFFF));
					pos = pos + (2);
				} else {
					if (system.fpc_unicodestr_compare_equal(fty, "int") == 0) {
						fields[I].setInt(result, (int) (SBUtils.getInt32(inputArray, pos)));
						pos = pos + (4);
					} else {
						if (system.fpc_unicodestr_compare_equal(fty, "") == 0) {
							fields[I].setLong(result, (long) (SBUtils.getInt64(inputArray, pos)));
							pos = pos + (8);
						}
					}
				}
			}

		}
		return result;
	}
	public static final char[] byteArrayToCharArray(byte[] inputArray) {
		char[] result = new char[0];
		int lv = 0;
		int I = 0;
		{ final char[][] a = new char[1][]; system.fpc_initialize_array_dynarr(a,0); a[0] = result; SBUtils.setLength(a, (inputArray != null) ? inputArray.length : 0); result = a[0]; };
		for (I = 0,lv = ((result != null) ? result.length : 0) - 1; I <= lv; I++) {
			result[I] = (char) (inputArray[I] & 0xff & 0xFF);
		}
		return result;
	}
	public static final char[] byteArrayToCharArray(byte[] inputArray, int startIndex, int count) {
		char[] result = new char[0];
		int lv = 0;
		int I = 0;
		if (startIndex < 0) {
			throw new EElOutOfBoundsError(0, "", startIndex, ((inputArray != null) ? inputArray.length : 0) - 1);
		}
		if (((inputArray != null) ? inputArray.length : 0) < (startIndex + count))
		{
			throw new EElOutOfBoundsError(0, "", startIndex, (startIndex + count) - 1, ((inputArray != null) ? inputArray.length : 0) - 1);
		}
		{ final char[][] a = new char[1][]; system.fpc_initialize_array_dynarr(a,0); a[0] = result; SBUtils.setLength(a, count); result = a[0]; };
		for (I = 0,lv = ((result != null) ? result.length : 0) - 1; I <= lv; I++) {
			result[I] = (char) (inputArray[startIndex + I] & 0xff & 0xFF);
		}
		return result;
	}
	public static final String stringOfBytes(byte[] inputArray) {
		String result = "";
		char[] buf = new char[0];
		buf = SBUtils.byteArrayToCharArray(inputArray);
		result = new String(buf);
		{ final char[][] a = new char[1][]; system.fpc_initialize_array_dynarr(a,0); a[0] = buf; SBUtils.releaseArray(a); buf = a[0]; };
		return result;
	}
	public static final String stringOfBytes(TByteArrayConst inputArray) {
		String result = "";
		result = stringOfBytes(inputArray.Data);
		return result;
	}
	public static final String stringOfBytes(byte[] inputArray, int startIndex, int count) {
		String result = "";
		byte[] buf = new byte[0];
		buf = SBStrUtils.sbCopy(inputArray, startIndex, count);
		result = stringOfBytes(buf);
		{ final byte[][] a = new byte[1][]; system.fpc_initialize_array_dynarr(a,0); a[0] = buf; SBUtils.releaseArray(a); buf = a[0]; };
		return result;
	}
	public static final byte[] bytesOfString(String inputString) {
		byte[] result = new byte[0];
		int lv = 0;
		int I = 0;
		{ final byte[][] a = new byte[1][]; system.fpc_initialize_array_dynarr(a,0); a[0] = result; SBUtils.setLength(a, inputString == null ? 0 : inputString.length()); result = a[0]; };
		for (I = 0,lv = ((result != null) ? result.length : 0) - 1; I <= lv; I++) {
			result[I] = (byte) (inputString.charAt(I) & 0x00ff & 0xFF);
		}
		return result;
	}
	public static final byte[] bytesOfString(AnsistringClass inputString) {
		byte[] result = new byte[0];
		int lv = 0;
		int I = 0;
		{ final byte[][] a = new byte[1][]; system.fpc_initialize_array_dynarr(a,0); a[0] = result; SBUtils.setLength(a, inputString == null ? 0 : inputString.length()); result = a[0]; };
		for (I = 0,lv = ((result != null) ? result.length : 0) - 1; I <= lv; I++) {
			result[I] = (byte) (inputString.charAt(I + 1 - 1) & 0x00ff & 0xFF);
		}
		return result;
	}
	static {
		try
		{
			MonthStrUpper = new String[12];
			system.fpc_initialize_array_unicodestring(MonthStrUpper,0);
			DayOfWeekStrUpper = new String[7];
			system.fpc_initialize_array_unicodestring(DayOfWeekStrUpper,0);
			MonthStr = new String[12];
			system.fpc_initialize_array_unicodestring(MonthStr,0);
			DayOfWeekStr = new String[7];
			system.fpc_initialize_array_unicodestring(DayOfWeekStr,0);
			License = EnumSet.noneOf(TSBLicenseType.class);
			PKIBBoxFlags = new byte[9];
			SSLBBoxCFlags = new byte[9];
			SSLBBoxSFlags = new byte[9];
			SSHBBoxCFlags = new byte[9];
			SSHBBoxSFlags = new byte[9];
			SFTPBBoxFlags = new byte[9];
			SFTPBBoxSFlags = new byte[9];
			PGPBBoxFlags = new byte[9];
			MIMEBBoxFlags = new byte[9];
			XMLBBoxFlags = new byte[9];
			PDFBBoxFlags = new byte[9];
			HTTPSBBoxFlags = new byte[9];
			FTPSBBoxFlags = new byte[9];
			JavaFlags = new byte[9];
			TrialFlags = new byte[9];
			SBox = new byte[256];
			processKeyBuffer = new byte[5];
			NullizeArraysOnRelease = true;
			ArrayListHasSort = false;
			GlobalObjectList = null;
			SB_SWS_PUB = "";
			SB_SWS_PUB_SK = "";
			SB_SWS_SK = "";
			Constant1 = 0;
			Constant2 = 0;
			system.fpc_tcon_byte_array_from_string("", Constant3, 0, 37);
			system.fpc_tcon_byte_array_from_string("", Constant4, 0, 25);
			G_DefaultExceptionHandler = null;
			G_DefaultGlobalLogger = null;
			G_DefaultGlobalLoggerOwned = false;
			system.fpc_tcon_byte_array_from_string("\u3031\u3233\u3435\u3637\u3839\u4142\u4344\u4546", HexSyms, 0, 16);
			SBUtils.ONE_DAY = ((long)(24)*(long)(60)*(long)(60)*(long)(1000));
			MonthStrUpper[0] = "";
			MonthStrUpper[1] = "";
			MonthStrUpper[2] = "";
			MonthStrUpper[3] = "";
			MonthStrUpper[4] = "MAY";
			MonthStrUpper[5] = "";
			MonthStrUpper[6] = "";
			MonthStrUpper[7] = "";
			MonthStrUpper[8] = "";
			MonthStrUpper[9] = "";
			MonthStrUpper[10] = "";
			MonthStrUpper[11] = "DEC";
			DayOfWeekStrUpper[0] = "";
			DayOfWeekStrUpper[1] = "";
			DayOfWeekStrUpper[2] = "";
			DayOfWeekStrUpper[3] = "";
			DayOfWeekStrUpper[4] = "";
			DayOfWeekStrUpper[5] = "";
			DayOfWeekStrUpper[6] = "";
			MonthStr[0] = "";
			MonthStr[1] = "";
			MonthStr[2] = "";
			MonthStr[3] = "";
			MonthStr[4] = "May";
			MonthStr[5] = "";
			MonthStr[6] = "";
			MonthStr[7] = "";
			MonthStr[8] = "";
			MonthStr[9] = "";
			MonthStr[10] = "";
			MonthStr[11] = "Dec";
			DayOfWeekStr[0] = "";
			DayOfWeekStr[1] = "";
			DayOfWeekStr[2] = "";
			DayOfWeekStr[3] = "";
			DayOfWeekStr[4] = "";
			DayOfWeekStr[5] = "";
			DayOfWeekStr[6] = "";
			SBUtils.DateDelta = 693594;
			SBUtils.FTOffset = 9435312000000L;
			SBUtils.FTUOffset = 11644473600000L;
			SBUtils.CompanyName = "";
			SBUtils.UserName = "";
			SBUtils.Constant5 = 0x8429;
			system.fpc_enumset_copy(EnumSet.noneOf(TSBLicenseType.class), SBUtils.License);
			SBUtils.SetLicenseKeyCalled = false;
			SBUtils.LicenseKeyExpired = false;
			SBUtils.TimeLen = 0;
			SBUtils.Constant6 = null;
			RSAModulus = "";
			RSAPublicExponent = "";
			system.fpc_tcon_byte_array_from_string("", SBUtils.PKIBBoxFlags, 0, 9);
			system.fpc_tcon_byte_array_from_string("", SBUtils.SSLBBoxCFlags, 0, 9);
			system.fpc_tcon_byte_array_from_string("", SBUtils.SSLBBoxSFlags, 0, 9);
			system.fpc_tcon_byte_array_from_string("", SBUtils.SSHBBoxCFlags, 0, 9);
			system.fpc_tcon_byte_array_from_string("", SBUtils.SSHBBoxSFlags, 0, 9);
			system.fpc_tcon_byte_array_from_string("", SBUtils.SFTPBBoxFlags, 0, 9);
			system.fpc_tcon_byte_array_from_string("", SBUtils.SFTPBBoxSFlags, 0, 9);
			system.fpc_tcon_byte_array_from_string("", SBUtils.PGPBBoxFlags, 0, 9);
			system.fpc_tcon_byte_array_from_string("", SBUtils.MIMEBBoxFlags, 0, 9);
			system.fpc_tcon_byte_array_from_string("", SBUtils.XMLBBoxFlags, 0, 9);
			system.fpc_tcon_byte_array_from_string("", SBUtils.PDFBBoxFlags, 0, 9);
			system.fpc_tcon_byte_array_from_string("", SBUtils.HTTPSBBoxFlags, 0, 9);
			system.fpc_tcon_byte_array_from_string("", SBUtils.FTPSBBoxFlags, 0, 9);
			system.fpc_tcon_byte_array_from_string("", SBUtils.JavaFlags, 0, 9);
			system.fpc_tcon_byte_array_from_string("", SBUtils.TrialFlags, 0, 9);
			system.fpc_tcon_byte_array_from_string("", SBUtils.SBox, 0, 256);
			system.fpc_tcon_byte_array_from_string("", SBUtils.processKeyBuffer, 0, 5);
			swsStringA = "";
			swsIntA = 40000;
			swsIntB = 256;
			swsIntC = 256;
			SBUtils.G_SwSProcessingUnits = null;
			SBUtils.G_SwSID = 0;
			SBUtils.G_SwSLicenseSet = false;
			SBUtils.G_SwSLicense = null;
			SBUtils.SB_INTARRAY_DEF_CAPACITY = 64;
			SBUtils.SB_INTARRAY_DEF_CAPACITY_STEP = 32;
			ByteArrClass = Class.forName("[B");
			MemoryManager = new TElMemoryManager();
			GlobalLockCSFlag = new AtomicInteger();
			initializeArrayListHasSort();
		} catch (Throwable e) {throw rethrow(e);}}

/**
 * Copies count bytes starting at index into a new array. System.arraycopy throws if that range
 * runs past the end of b.
 */
public static final byte[] jByteArrayToByteArray(byte[] b, int index, int count)
{
	byte[] result;
	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	// setLength receives the holder so it can put a new array in slot 0; result must be read from
	// the holder after this call, not before.
	setLength(resultHolder, count, false);
	result = resultHolder[0];
	System.arraycopy(b, index, result, 0, count);

	return result;
}

/**
 * Returns the same array, not a copy, so changes through either reference are visible through the
 * other.
 */
public static final byte[] jByteArrayToByteArray(byte[] b)
{
	return b;
}

public static final byte[] byteArrayToJByteArray(byte[] b, int index, int count)
{
	byte[] result;
	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, count, false);
	result = resultHolder[0];
	System.arraycopy(b, index, result, 0, count);

	return result;
}


public static final byte[] byteArrayToJByteArray(byte[] b)
{
	return b;
}

public static final byte[] getByteArrayFromByte(byte b)
{
	byte[] result;	
	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, 1);
	result = resultHolder[0];
	
	result[0] = (byte)(b & 255);

	return result;
}

public static final void getByteArrayFromByte(byte b, byte[] buffer, int index)
{
	b = (byte)(b & 255);
	
	// A null buffer counts as length 0, so for a non-negative index this throws
	// EElOutOfBoundsError rather than a NullPointerException, and the reported upper bound is -1.
	if (((buffer != null) ? buffer.length : 0) < index + 1)
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((buffer != null) ? buffer.length : 0) - 1));
    }

	buffer[index] = b;	
}

public static final byte[] getByteArrayFromBytes(byte b1, byte b2)
{
	byte[] result;	
	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, 2);
	result = resultHolder[0];
	
	result[0] = (byte)(b1 & 255);
	result[1] = (byte)(b2 & 255);

	return result;
}

public static final void getByteArrayFromBytes(byte b1, byte b2, byte[] buffer, int index)
{
	b1 = (byte)(b1 & 255);
	b2 = (byte)(b2 & 255);
	
	if (((buffer != null) ? buffer.length : 0) < index + 2)
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((buffer != null) ? buffer.length : 0) - 1));
    }

	buffer[index] = b1;	

	buffer[index + 1] = b2;		
}


public static final byte[] getByteArrayFromBytes(byte b1, byte b2, byte b3)
{
	byte[] result;	
	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, 3);
	result = resultHolder[0];
	
	result[0] = (byte)(b1 & 255);
	result[1] = (byte)(b2 & 255);
	result[2] = (byte)(b3 & 255);

	return result;
}

public static final void getByteArrayFromBytes(byte b1, byte b2, byte b3, byte[] buffer, int index)
{
	b1 = (byte)(b1 & 255);
	b2 = (byte)(b2 & 255);
	b3 = (byte)(b3 & 255);
	
	if (((buffer != null) ? buffer.length : 0) < index + 3)
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((buffer != null) ? buffer.length : 0) - 1));
    }

	buffer[index] = b1;	

	buffer[index + 1] = b2;		

	buffer[index + 2] = b3;		
}

/**
 * Low byte first: 0x1234 gives {0x34, 0x12}.
 */
public static final byte[] getByteArrayFromWordLE(short b)
{
	byte[] result;	

	b = (short)(b & 65535);

	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, 2);
	result = resultHolder[0];
	
	result[0] = (byte)(((b & ((1 << 8) - 1))) & 255);
	result[1] = (byte)((b >>> 8) & ((1 << 8) - 1));

	return result;
}

public static final void getByteArrayFromWordLE(short wrd, byte[] buffer, int index)
{
	wrd = (short)(wrd & 65535);
	
	if (((buffer != null) ? buffer.length : 0) < index + 2)
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((buffer != null) ? buffer.length : 0) - 1));
    }

	buffer[index] = (byte)(((wrd & ((1 << 8) - 1))) & 255);
	buffer[index + 1] = (byte)((wrd >>> 8) & ((1 << 8) - 1));
}

/**
 * High byte first: 0x1234 gives {0x12, 0x34}.
 */
public static final byte[] getByteArrayFromWordBE(short b)
{
	byte[] result;	

	b = (short)(b & 65535);

	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, 2);
	result = resultHolder[0];
	
	result[0] = (byte)((b >>> 8) & ((1 << 8) - 1));
	result[1] = (byte)(((b & ((1 << 8) - 1))) & 255);

	return result;
}

public static final void getByteArrayFromWordBE(short wrd, byte[] buffer, int index)
{
	wrd = (short)(wrd & 65535);
	
	if (((buffer != null) ? buffer.length : 0) < index + 2)
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((buffer != null) ? buffer.length : 0) - 1));
    }

	buffer [index] = (byte)((wrd >>> 8) & ((1 << 8) - 1));
	buffer [index + 1] = (byte)(((wrd & ((1 << 8) - 1))) & 255);
}


/**
 * Least significant byte first: 0x11223344 gives {0x44, 0x33, 0x22, 0x11}.
 */
public static final byte[] getByteArrayFromDWordLE(int b)
{
	byte[] result;	
	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, 4);
	result = resultHolder[0];
	
	result[3] = (byte)((b >>> 24) & 255);
	result[2] = (byte)((b >>> 16) & 255);
	result[1] = (byte)((b >>> 8) & 255);
	result[0] = (byte)((b & 255) & 255);

	return result;
}

public static final void getByteArrayFromDWordLE(int b, byte[] buffer, int index)
{
	if (((buffer != null) ? buffer.length : 0) < index + 4)
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((buffer != null) ? buffer.length : 0) - 1));
    }

	buffer[index + 3] = (byte)((b >>> 24) & 255);
	buffer[index + 2] = (byte)((b >>> 16) & 255);
	buffer[index + 1] = (byte)((b >>> 8) & 255);
	buffer[index] = (byte)((b & 255) & 255);
}


/**
 * Most significant byte first: 0x11223344 gives {0x11, 0x22, 0x33, 0x44}.
 */
public static final byte[] getByteArrayFromDWordBE(int b)
{
	byte[] result;	
	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, 4);
	result = resultHolder[0];
	
	result[0] = (byte)((b >>> 24) & 255);
	result[1] = (byte)((b >>> 16) & 255);
	result[2] = (byte)((b >>> 8) & 255);
	result[3] = (byte)((b & 255) & 255);

	return result;
}

public static final void getByteArrayFromDWordBE(int b, byte[] buffer, int index)
{
	if (((buffer != null) ? buffer.length : 0) < index + 4)
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((buffer != null) ? buffer.length : 0) - 1));
    }

	buffer[index] = (byte)((b >>> 24) & 255);
	buffer[index + 1] = (byte)((b >>> 16) & 255);
	buffer[index + 2] = (byte)((b >>> 8) & 255);
	buffer[index + 3] = (byte)((b & 255) & 255);	
}

public static final byte[] getByteArrayFromInt64LE(long b)
{
	byte[] result;	
	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, 8);
	result = resultHolder[0];
	
	result[7] = (byte)((b >>> 56) & 255);
	result[6] = (byte)((b >>> 48) & 255);
	result[5] = (byte)((b >>> 40) & 255);
	result[4] = (byte)((b >>> 32) & 255);
	result[3] = (byte)((b >>> 24) & 255);
	result[2] = (byte)((b >>> 16) & 255);
	result[1] = (byte)((b >>> 8) & 255);
	result[0] = (byte)((b & 255) & 255);

	return result;
}

public static final void getByteArrayFromInt64LE(long b, byte[] buffer, int index)
{
	if (((buffer != null) ? buffer.length : 0) < index + 8)
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((buffer != null) ? buffer.length : 0) - 1));
    }

	buffer [index + 7 ] = (byte)((b >>> 56) & 255);
	buffer [index + 6 ] = (byte)((b >>> 48) & 255);
	buffer [index + 5 ] = (byte)((b >>> 40) & 255);
	buffer [index + 4 ] = (byte)((b >>> 32) & 255);
	buffer [index + 3 ] = (byte)((b >>> 24) & 255);
	buffer [index + 2] = (byte)((b >>> 16) & 255);
	buffer [index + 1 ] = (byte)((b >>> 8) & 255);
	buffer [index ] = (byte)((b & 255) & 255);	
}


public static final byte[] getByteArrayFromInt64BE(long b)
{
	byte[] result;	
	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, 8);
	result = resultHolder[0];
	
	result[0] = (byte)((b >>> 56) & 255);
	result[1] = (byte)((b >>> 48) & 255);
	result[2] = (byte)((b >>> 40) & 255);
	result[3] = (byte)((b >>> 32) & 255);
	result[4] = (byte)((b >>> 24) & 255);
	result[5] = (byte)((b >>> 16) & 255);
	result[6] = (byte)((b >>> 8) & 255);
	result[7] = (byte)((b & 255) & 255);

	return result;
}

public static final void getByteArrayFromInt64BE(long b, byte[] buffer, int index)
{
	if (((buffer != null) ? buffer.length : 0) < index + 8)
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((buffer != null) ? buffer.length : 0) - 1));
    }

	buffer [index] = (byte)((b >>> 56) & 255);
	buffer [index + 1 ] = (byte)((b >>> 48) & 255);
	buffer [index + 2] = (byte)((b >>> 40) & 255);
	buffer [index + 3 ] = (byte)((b >>> 32) & 255);
	buffer [index + 4 ] = (byte)((b >>> 24) & 255);
	buffer [index + 5] = (byte)((b >>> 16) & 255);
	buffer [index + 6 ] = (byte)((b >>> 8) & 255);
	buffer [index + 7 ] = (byte)((b & 255) & 255);	
}

/**
 * The result is a signed short: the bytes 0xFF, 0xFF give -1, so callers that need 0..65535 must
 * mask with 0xFFFF.
 */
public static final short getWordLEFromByteArray(byte[] data, int index)
{
	int ch1;
	
	if((index < 0) || (((data != null) ? data.length : 0) < index + 2))
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((data != null) ? data.length : 0) - 1));
    }

	ch1 = ((int)(data[index + 1])) & 255;
	ch1 <<= 8;
	ch1 += ((int)(data[index])) & 255;
	return (short)ch1;
}

public static final short getWordBEFromByteArray(byte[] data, int index)
{
	int ch1, ch2;
	
	if((index < 0) || (((data != null) ? data.length : 0) < index + 2))
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((data != null) ? data.length : 0) - 1));
    }

	ch1 = ((int)(data [index + 1])) & 255;
	ch2 = ((int)(data [index])) & 255;
	ch2 <<= 8;
	ch2 += ch1;
	return (short)ch2;
}

public static final int getDWordLEFromByteArray(byte[] data, int index, int count)
{	
	int result;
	int i;
	
	if((index < 0) || (((data != null) ? data.length : 0) < index + count))
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((data != null) ? data.length : 0) - 1));
    }

	result = 0;
	// Byte i lands at bit 8*i, so the bytes 0x34, 0x12 with count 2 give 0x1234. A count of 0
	// returns 0. Unlike the fixed-width readers, this rejects a negative index before reading.
	for(i = 0; i < count - 1 + 1; i++)
		result |= ((((int)(data[index + i])) & 255) << (i << 3));	

	return result;
}

public static final int getDWordLEFromByteArray(byte[] data, int index)
{
	int ch1;	
	
	if((index < 0) || (((data != null) ? data.length : 0) < index + 4))
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((data != null) ? data.length : 0) - 1));
    }
	
	ch1 = ((int)(data [index + 1])) & 255;
	ch1 <<= 8;
	ch1 += ((int)(data [index])) & 255;
	
	ch1 += (((int)(data [index + 2])) & 255) << 16;
	ch1 += (((int)(data [index + 3])) & 255) << 24;
	return ch1;
}

/**
 * The bytes {0x12, 0x34, 0x56, 0x78} give 0x12345678. A first byte of 0x80 or more sets the sign
 * bit, so the result is negative.
 */
public static final int getDWordBEFromByteArray(byte[] data, int index)
{
	int ch1;

	if((index < 0) || (((data != null) ? data.length : 0) < index + 4))
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((data != null) ? data.length : 0) - 1));
    }
	ch1 = ((int)(data [index + 2])) & 255;
	ch1 <<= 8;
	ch1 += ((int)(data [index + 3])) & 255;
	
	ch1 += (((int)(data [index + 1])) & 255) << 16;
	ch1 += (((int)(data [index])) & 255) << 24;
	return ch1;
}

/**
 * Bytes index..index+3 form the low half and index+4..index+7 form the high half.
 */
public static final long getInt64LEFromByteArray(byte[] data, int index)
{
	long ch1;
	long qch1, qch2;

	if((index < 0) || (((data != null) ? data.length : 0) < index + 8))
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((data != null) ? data.length : 0) - 1));
    }
	ch1 = ((int)(data [index + 1])) & 255;
	qch1 = (ch1 << 8);
	qch1 += ((int)(data [index])) & 255;
	qch1 += (((int)(data [index + 2])) & 255) << 16;
	// A top byte of 0x80 or more makes this int sum negative, and it is sign-extended into qch1;
	// the mask on return removes that extension.
	qch1 += (((int)(data [index + 3])) & 255) << 24;
	
	qch2 = ((int)(data [index + 5])) & 255;
	qch2 <<= 8;
	qch2 += ((int)(data [index + 4])) & 255;
	qch2 += (((int)(data [index + 6])) & 255) << 16;
	// The top byte is shifted as an int, so qch2 can hold a sign-extended negative value; that is
	// harmless because the shift by 32 below discards every bit above 31.
	qch2 += (((int)(data [index + 7])) & 255) << 24;
	
	// the low half is taken as an unsigned 32-bit value
	return (qch1 & 0xffffffffL) + (qch2 << 32);
}


/**
 * The first four bytes form the high half and the last four form the low half, so
 * {0,0,0,1,0,0,0,2} gives 0x0000000100000002.
 */
public static final long getInt64BEFromByteArray(byte[] data, int index)
{
	long ch1;
	long qch1, qch2;

	if((index < 0) || (((data != null) ? data.length : 0) < index + 8))
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((data != null) ? data.length : 0) - 1));
    }
	ch1 = ((int)(data [index + 6])) & 255;
	qch1 = (ch1 << 8);
	qch1 += ((int)(data [index + 7])) & 255;
	qch1 += (((int)(data [index + 5])) & 255) << 16;
	// Same as the little-endian reader: qch1 can come out negative here, and the mask on return
	// keeps only its low 32 bits.
	qch1 += (((int)(data [index + 4])) & 255) << 24;
	
	qch2 = ((int)(data [index + 2])) & 255;
	qch2 <<= 8;
	qch2 += ((int)(data [index + 3])) & 255;
	qch2 += (((int)(data [index + 1])) & 255) << 16;
	qch2 += (((int)(data [index])) & 255) << 24;
	
	// the low half is taken as an unsigned 32-bit value
	return (qch1 & 0xffffffffL) + (qch2 << 32);
}


public static final AnsistringClass emptyAnsiString()
{
	AnsistringClass as[] = new AnsistringClass[1];
	system.fpc_initialize_array_ansistring(as, 0);
	as[0] = null;
	setLength(as, 0);
	return as[0];
}

public static final boolean sbStrToBool(String value)
{
	// Only a value that SBStrUtils.stringEquals matches to "true" gives true; any other value,
	// including an empty one, gives false.
	return SBStrUtils.stringEquals(value, "true");
}

public static final boolean defaultExceptionHandler(Exception e)
{
	return getDefaultExceptionHandler().handleException(e);
}

static public final void setDefaultExceptionHandler(TElCustomExceptionHandler value)
{
	TElCustomExceptionHandler old = null;
	old = G_DefaultExceptionHandler;
	// The new handler is installed before the old one is freed. The old one is freed whether it
	// was created here or passed in, so a caller must not keep using a handler it set earlier.
	G_DefaultExceptionHandler = value;
	if (old != null)
	{
		SBUtils.unregisterGlobalObject(old);
		Object[] oldHolder = new Object[1];
		oldHolder[0] = old;
		SBUtils.freeAndNil(oldHolder);
		old = (TElCustomExceptionHandler) oldHolder[0];
	}
}

/**
 * The standard handler is created and registered on first use, so this never returns null.
 */
static public final TElCustomExceptionHandler getDefaultExceptionHandler()
{
	if (G_DefaultExceptionHandler == null)
	{
		G_DefaultExceptionHandler = new TElStandardExceptionHandler();
		SBUtils.registerGlobalObject(G_DefaultExceptionHandler);
	}
	return G_DefaultExceptionHandler;
}

static public final void setDefaultGlobalLogger(TElCustomGlobalLogger value, boolean owned)
{
	TElCustomGlobalLogger old = null;
	old = G_DefaultGlobalLogger;
	G_DefaultGlobalLogger = value;
	// The old logger is freed only if this class owned it; a logger supplied with owned false
	// stays alive for its caller.
	if ((old != null) && G_DefaultGlobalLoggerOwned)
	{
		SBUtils.unregisterGlobalObject(old);
		Object[] oldHolder = new Object[1];
		oldHolder[0] = old;
		SBUtils.freeAndNil(oldHolder);
		old = (TElCustomGlobalLogger) oldHolder[0];
	}
	// The flag is updated only after the old logger has been handled, because until then it
	// describes the old logger, not the new one.
	G_DefaultGlobalLoggerOwned = owned;
	if (owned && (value != null))
	{
		SBUtils.registerGlobalObject(G_DefaultGlobalLogger);
	}
}

static public final TElCustomGlobalLogger getDefaultGlobalLogger()
{
	if (G_DefaultGlobalLogger == null)
	{
		G_DefaultGlobalLogger = new TElStandardGlobalLogger();
		SBUtils.registerGlobalObject(G_DefaultGlobalLogger);
		// The lazily created logger is marked owned, so a later setDefaultGlobalLogger call
		// unregisters and frees it.
		G_DefaultGlobalLoggerOwned = true;
	}
	return G_DefaultGlobalLogger;
}

static public final void recordEntryInGlobalLog(TSBGlobalLoggerLevel level, String message, String subsystem)
{
	// If no logger has been set, this creates the standard logger first.
	SBUtils.getDefaultGlobalLogger().logEntry(level, message, subsystem);
}

/** Decodes a UTF-16LE byte array into a string. */
static public final String wideStringOf(byte[] b)
{
	
	String result;
	
	// A null array is passed with length 0 rather than dereferenced here.
	result = SBUtils.getStringUTF16LE(b, 0, ((b != null) ? b.length : 0));	

	return result;
}

static public final byte[] wideBytesOf(String s) throws UnsupportedEncodingException
{
	
	byte[] result;
	
	result = SBUtils.getBytesUTF16LEStr(s);

	return result;
}

    /*
     * Static helpers for byte arrays, big-endian integer packing and digest hex strings. A null array
     * counts as length 0 throughout. One-element arrays such as dst and pos0 serve as in/out
     * parameters, and the caller reads element 0 back.
     */

    public static final byte[] cloneArray(byte[] source) {
        byte[][] tempArray0;
        byte[] result0;
        tempArray0 = new byte[1][];
        tempArray0[0] = new byte[0];
        // A null source is treated as empty and gives a new zero-length array.
        int length0 = ((source != null) ? source.length : 0);
        if (length0 != 0) {
            int length1 = ((source != null) ? source.length : 0);
            setLength(tempArray0, length1);
            result0 = tempArray0[0];
            length0 = ((source != null) ? source.length : 0);
            if (length0 > 0) {
                sbMove(source, 0, result0, 0, ((source != null) ? source.length : 0));
            }
        } else {
            setLength(tempArray0, 0);
            result0 = tempArray0[0];
        }
        return result0;
    }

    public static final byte[] cloneArray(byte[] source, int offset0, int count0) {
        byte[][] tempArray0;
        byte[] result0;
        tempArray0 = new byte[1][];
        tempArray0[0] = new byte[0];
        // A zero count returns an empty array before the offset is checked, so any offset is
        // accepted in that case.
        if (count0 != 0) {
            // offset0 equal to the length is allowed and yields an empty copy.
            if ((offset0 < 0) || (((source != null) ? source.length : 0) < offset0)) {
                throw new EElOutOfBoundsError(0, "Range start %d is out of array bounds [0, %d]", offset0, ((source != null) ? source.length : 0) - 1);
            }
            // The count is clamped to what remains. With length 10, offset 7 and count 5, 3 bytes
            // are copied.
            if (((source != null) ? source.length : 0) - offset0 < count0) {
                count0 = ((source != null) ? source.length : 0) - offset0;
            }
            setLength(tempArray0, count0);
            result0 = tempArray0[0];
            if (count0 > 0) {
                sbMove(source, offset0, result0, 0, count0);
            }
        } else {
            setLength(tempArray0, 0);
            result0 = tempArray0[0];
        }
        return result0;
    }

    public static final byte[] cloneArray(TByteArrayConst source) {
        byte[][] tempArray0;
        byte[] result0;
        tempArray0 = new byte[1][];
        tempArray0[0] = new byte[0];
        // source itself must not be null. Only a null Data is treated as empty.
        int length0 = ((source.Data != null) ? source.Data.length : 0);
        if (length0 != 0) {
            int length1 = ((source.Data != null) ? source.Data.length : 0);
            setLength(tempArray0, length1);
            result0 = tempArray0[0];
            length0 = ((source.Data != null) ? source.Data.length : 0);
            if (length0 > 0) {
                sbMove(source.Data, 0, result0, 0, ((source.Data != null) ? source.Data.length : 0));
            }
        } else {
            setLength(tempArray0, 0);
            result0 = tempArray0[0];
        }
        return result0;
    }

    public static final int[] cloneArray(int[] source) {
        int[][] tempArray0;
        int[] result0;
        tempArray0 = new int[1][];
        tempArray0[0] = new int[0];
        // Element-by-element copy. A null source gives an empty array.
        setLength(tempArray0, ((source != null) ? source.length : 0));
        result0 = tempArray0[0];
        for (int index = 0, last = ((result0 != null) ? result0.length : 0) - 1; index <= last; index++) {
            result0[index] = source[index];
        }
        return result0;
    }

    public static final int[] cloneArray(int[] source, boolean fullCopy0) {
        int[][] tempArray0;
        int[] result0;
        tempArray0 = new int[1][];
        tempArray0[0] = new int[0];
        int template0 = 0;
        setLength(tempArray0, ((source != null) ? source.length : 0), false);
        result0 = tempArray0[0];
        for (int index = 0, last = ((result0 != null) ? result0.length : 0) - 1; index <= last; index++) {
            template0 = source[index];
            result0[index] = template0;
        }
        return result0;
    }

    public static final String[] cloneArray(String[] source) {
        String[][] tempArray0;
        String[] result0;
        tempArray0 = new String[1][];
        tempArray0[0] = new String[0];
        // Only references are copied, so the String objects are shared with source.
        setLength(tempArray0, ((source != null) ? source.length : 0));
        result0 = tempArray0[0];
        for (int index = 0, last = ((result0 != null) ? result0.length : 0) - 1; index <= last; index++) {
            result0[index] = source[index];
        }
        return result0;
    }

    public static final boolean arrayEndsWith(byte[] buf0, byte[] subbuf0) {
        boolean result0;
        result0 = false;
        int bufLen0 = ((buf0 != null) ? buf0.length : 0);
        int subBufLen0 = ((subbuf0 != null) ? subbuf0.length : 0);
        if (bufLen0 >= subBufLen0) {
            // An empty or null suffix matches any buffer, including an empty one.
            if (subBufLen0 <= 0) {
                result0 = true;
            } else {
                // Compares the last subBufLen0 bytes. Buffer 01 02 03 and suffix 02 03 are
                // compared from offset 1.
                result0 = compareMem(buf0, bufLen0 - subBufLen0, subbuf0, 0, subBufLen0);
            }
        }
        return result0;
    }

    public static final void swapUInt16(short value0, byte[][] dst) {
        int value1;
        byte[][] tempArray0;
        // The mask makes a negative short count as its unsigned 16-bit value.
        value1 = value0 & 0xffff;
        // A dst[0] of any length other than 2 is resized to 2 through setLength. The caller must
        // read dst[0] again afterwards rather than keep the old reference.
        if (((dst[0] != null) ? dst[0].length : 0) != 2) {
            tempArray0 = new byte[1][];
            tempArray0[0] = dst[0];
            setLength(tempArray0, 2);
            dst[0] = tempArray0[0];
        }
        // Written big-endian, so 0x1234 becomes 12 34.
        dst[0][0] = (byte)((value1 >>> 8) & 0xff);
        dst[0][1] = (byte)(value1 & 0xff);
    }

    public static final void swapUInt16(short value0, byte[][] dst, int[] pos0) {
        int value1;
        value1 = value0 & 0xffff;
        // Unlike the two-argument form, this one never resizes. dst[0] must already hold two bytes
        // from pos0[0], and pos0[0] advances by 2 so calls can be chained.
        if ((pos0[0] < 0) || (pos0[0] + 2 > ((dst[0] != null) ? dst[0].length : 0))) {
            throw new EObnoRixError("Array index is out of bounds");
        }
        dst[0][pos0[0]] = (byte)((value1 >>> 8) & 0xff);
        dst[0][pos0[0] + 1] = (byte)(value1 & 0xff);
        pos0[0] = pos0[0] + 2;
    }

    public static final short swapUInt16(byte[] buffer, int offset0) {
        short result0;
        result0 = 0;
        // unsigned comparison of the range end against the length
        if (Integer.compareUnsigned(offset0 + 2, ((buffer != null) ? buffer.length : 0)) > 0) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", offset0, offset0 + 1, ((buffer != null) ? buffer.length : 0));
        }
        // Big-endian read, so bytes 12 34 give 0x1234. Values from 0x8000 up come back negative in
        // the short.
        result0 = (short)((((buffer[offset0] & 0xff) << 8) | (buffer[offset0 + 1] & 0xff)) & 0xffff);
        return result0;
    }

    public static final void swapUInt32(int value0, byte[][] dst) {
        byte[][] tempArray0;
        int value1;
        value1 = value0;
        // Same resizing rule as the 16-bit form, with a 4-byte target.
        if (((dst[0] != null) ? dst[0].length : 0) != 4) {
            tempArray0 = new byte[1][];
            tempArray0[0] = dst[0];
            setLength(tempArray0, 4);
            dst[0] = tempArray0[0];
        }
        // Big-endian, so 0x01020304 is written as 01 02 03 04.
        dst[0][0] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value1 >>> (int)(((byte)24)))))) & (0xff));
        dst[0][1] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value1 >>> (int)(((byte)16)))))) & (0xff));
        dst[0][2] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value1 >>> (byte)8)))) & (0xff));
        dst[0][3] = (byte)(((int)(value1)) & (0xff));
    }

    public static final void swapUInt32(int value0, byte[][] dst, int[] pos0) {
        int value1;
        value1 = value0;
        // Needs four bytes from pos0[0]. pos0[0] advances by 4 after the write.
        if ((pos0[0] < 0) || (pos0[0] + 4 > ((dst[0] != null) ? dst[0].length : 0))) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", pos0[0], pos0[0] + 3, ((dst[0] != null) ? dst[0].length : 0) - 1);
        }
        dst[0][pos0[0]] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value1 >>> (int)(((byte)24)))))) & (0xff));
        dst[0][(pos0[0]) + 1 + 0] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value1 >>> (int)(((byte)16)))))) & (0xff));
        dst[0][(pos0[0]) + 2 + 0] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value1 >>> (byte)8)))) & (0xff));
        dst[0][(pos0[0]) + 3 + 0] = (byte)(((int)(value1)) & (0xff));
        pos0[0] = pos0[0] + 4;
    }

    public static final int swapUInt32(byte[] buffer, int offset0) {
        int result0;
        result0 = 0;
        // unsigned comparison of the range end against the length
        if (Integer.compareUnsigned(offset0 + 4, ((buffer != null) ? buffer.length : 0)) > 0) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", offset0, offset0 + 3, ((buffer != null) ? buffer.length : 0));
        }
        // Big-endian read of four bytes, so bytes 01 02 03 04 give 0x01020304.
        result0 = ((buffer[offset0] & 0xff) << 24) | ((buffer[offset0 + 1] & 0xff) << 16) | ((buffer[offset0 + 2] & 0xff) << 8) | (buffer[offset0 + 3] & 0xff);
        return result0;
    }

    public static final long swapInt64(long value) {
        long result0;
        result0 = 0L;
        // The low 32 bits, passed through swapUInt32, become the high half, and the high 32 bits
        // become the low half. toUnsignedLong keeps the low half from sign-extending over the high
        // one.
        result0 = java.lang.Integer.toUnsignedLong((int)((swapUInt32((int)(((value & 0xFFFFFFFF))))))) << (int)(((byte)32))| java.lang.Integer.toUnsignedLong((int)((swapUInt32((int)((value >>> (int)(((byte)32)))))))) & 0xFFFFFFFF;
        return result0;
    }

    public static final long swapInt64(byte[] bytes0, int offset0) {
        long result0;
        result0 = 0L;
        // Reads eight bytes from offset0 as one big-endian value, with the first four bytes as the
        // high half. Bytes 01 02 03 04 05 06 07 08 yield 0x0102030405060708. Each swapUInt32 call
        // checks its own bounds, so fewer than eight remaining bytes throws.
        result0 = java.lang.Integer.toUnsignedLong((int)((swapUInt32(bytes0, offset0)))) << (int)(((byte)32))| java.lang.Integer.toUnsignedLong((int)((swapUInt32(bytes0, (offset0) + 4)))) & 0xFFFFFFFF;
        return result0;
    }

    public static final byte[] swapSomeInt(int value0) {
        byte[] result0;
        byte[][] tempArray0;
        result0 = new byte[0];
        // Picks the fewest big-endian bytes that hold the value. 0x012345 gives 01 23 45, 256
        // gives 01 00, and 0 gives 00. Negative values pass no comparison and come out as one byte
        // holding the low 8 bits.
        if (value0 > 16777215) {
            tempArray0 = new byte[1][];
            tempArray0[0] = new byte[0];
            setLength(tempArray0, 4);
            result0 = tempArray0[0];
            result0[0] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value0 >>> (int)(((byte)24)))))) & (0xff));
            result0[1] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value0 >>> (int)(((byte)16)))))) & (0xff));
            result0[2] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value0 >>> (byte)8)))) & (0xff));
            result0[3] = (byte)(((int)(value0)) & (0xff));
        } else if (value0 > 65535) {
            tempArray0 = new byte[1][];
            tempArray0[0] = new byte[0];
            setLength(tempArray0, 3);
            result0 = tempArray0[0];
            result0[0] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value0 >>> (int)(((byte)16)))))) & (0xff));
            result0[1] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value0 >>> (byte)8)))) & (0xff));
            result0[2] = (byte)(((int)(value0)) & (0xff));
        } else if (value0 > 255) {
            tempArray0 = new byte[1][];
            tempArray0[0] = new byte[0];
            setLength(tempArray0, 2);
            result0 = tempArray0[0];
            result0[0] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value0 >>> (byte)8)))) & (0xff));
            result0[1] = (byte)(((int)(value0)) & (0xff));
        } else {
            tempArray0 = new byte[1][];
            tempArray0[0] = new byte[0];
            setLength(tempArray0, 1);
            result0 = tempArray0[0];
            result0[0] = (byte)(((int)(value0)) & (0xff));
        }
        return result0;
    }

    public static final byte[] rotateInteger(byte[] data0) {
        byte[] result0;
        byte[][] tempArray0;
        tempArray0 = new byte[1][];
        tempArray0[0] = new byte[0];
        int length0 = ((data0 != null) ? data0.length : 0);
        setLength(tempArray0, length0);
        result0 = tempArray0[0];
        // Reverses the byte order, so 01 02 03 becomes 03 02 01. A null input gives an empty
        // array.
        for (int index = 0; index <= length0 - 1; index++) {
            result0[index] = (byte)(((int)(data0[(length0 - index - 1) + 0])) & (0xff));
        }
        return result0;
    }

    public static final byte[] trimZeros(byte[] data0) {
        byte[] result0;
        byte[] arr0;
        arr0 = data0;
        int readOffset0 = 0;
        // Only leading zero bytes are skipped. Zeros inside or at the end stay.
        while ((readOffset0 < ((arr0 != null) ? arr0.length : 0)) && ((arr0[readOffset0] & 0xFF) == 0)) {
            readOffset0 = readOffset0 + 1;
        }
        // An all-zero or null input leaves a count of 0, which cloneArray turns into an empty
        // array.
        result0 = cloneArray(arr0, readOffset0, ((arr0 != null) ? arr0.length : 0) - readOffset0);
        return result0;
    }

    public static final byte[] zeroArray(int size0) {
        byte[] result0;
        byte[][] tempArray0;
        tempArray0 = new byte[1][];
        tempArray0[0] = new byte[0];
        setLength(tempArray0, size0);
        result0 = tempArray0[0];
        fillChar(result0, size0, (byte)0, 0);
        return result0;
    }

    public static final byte[] subArray(byte[] buffer, int offset0, int size0) {
        byte[] result0;
        byte[][] tempArray0;
        result0 = new byte[0];
        // Only a negative offset throws. An offset past the end makes the clamped size negative,
        // and an empty array is returned.
        if (offset0 < 0) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", offset0, size0 + offset0 - 1, ((buffer != null) ? buffer.length : 0) - 1);
        }
        // The size is clamped to what remains. With length 10, offset 8 and size 5, 2 bytes are
        // copied.
        size0 = (int)(min((long)size0, (long)(((buffer != null) ? buffer.length : 0) - offset0)));
        if (size0 <= 0) {
            tempArray0 = new byte[1][];
            tempArray0[0] = result0;
            setLength(tempArray0, 0);
            result0 = tempArray0[0];
        } else {
            tempArray0 = new byte[1][];
            tempArray0[0] = result0;
            setLength(tempArray0, size0);
            result0 = tempArray0[0];
            sbMove(buffer, offset0, result0, 0, size0);
        }
        return result0;
    }

    public static final void swapObjectReferences(TObject[] p1, TObject[] p2) {
        TObject tmp0;
        // Each argument is a one-element array acting as a variable reference, and the swap
        // exchanges their single slots.
        tmp0 = p1[0];
        p1[0] = p2[0];
        p2[0] = tmp0;
    }

    public static final boolean strToDigest128(String str, TMessageDigest128 dgst) {
        boolean result0;
        int i0;
        String[] s0;
        String part0;
        int tmp0;
        int tmp1;
        result0 = false;
        // Any length other than exactly 32, null included, is refused before dgst is touched.
        if (((str == null) ? 0 : str.length()) != 32) {
            return result0;
        }
        i0 = 0;
        while (true) {
            // stringSubstring takes a 1-based start. Word i covers characters 8*i+1 to 8*i+8, so
            // word 0 starts at 1 and word 3 at 25.
            part0 = SBStrUtils.stringSubstring(str, (i0 << 3) + 1, 8);
            try {
                s0 = new String[1];
                s0[0] = "";
                system.fpc_unicodestr_concat(s0, "$", part0);
                // Each eight-character group gets a "$" prefix before strToInt, and the parsed
                // number goes through swapInt32 before it is stored.
                tmp0 = swapInt32(SBStrUtils.strToInt(s0[0]));
                switch ((int)i0) {
                    case 0: {
                        dgst.A = tmp0;
                    } break;
                    case 1: {
                        dgst.B = tmp0;
                    } break;
                    case 2: {
                        dgst.C = tmp0;
                    } break;
                    case 3: {
                        dgst.D = tmp0;
                    } break;
                    default: break;
                }
            } catch (java.lang.Exception e) {
                if (defaultExceptionHandler(e)) {
                    throw e;
                }
                // Fields assigned in earlier passes stay in dgst, so a false result can leave it
                // partly overwritten.
                return false;
            }
            // The old index is tested after the increment, so the loop runs exactly four passes,
            // for indices 0 to 3.
            tmp1 = i0;
            i0 = i0 + 1;
            if (tmp1 >= 3) {
                break;
            }
        }
        result0 = true;
        return result0;
    }

    public static final boolean strToDigest160(String str, TMessageDigest160 dgst) {
        boolean result0;
        int i0;
        String[] s0;
        String part0;
        int tmp0;
        int tmp1;
        result0 = false;
        // Same rule at 40 characters, for five eight-character words A to E.
        if (((str == null) ? 0 : str.length()) != 40) {
            return result0;
        }
        i0 = 0;
        while (true) {
            part0 = SBStrUtils.stringSubstring(str, (i0 << 3) + 1, 8);
            try {
                s0 = new String[1];
                s0[0] = "";
                system.fpc_unicodestr_concat(s0, "$", part0);
                tmp0 = swapInt32(SBStrUtils.strToInt(s0[0]));
                switch ((int)i0) {
                    case 0: {
                        dgst.A = tmp0;
                    } break;
                    case 1: {
                        dgst.B = tmp0;
                    } break;
                    case 2: {
                        dgst.C = tmp0;
                    } break;
                    case 3: {
                        dgst.D = tmp0;
                    } break;
                    case 4: {
                        dgst.E = tmp0;
                    } break;
                    default: break;
                }
            } catch (java.lang.Exception e) {
                if (defaultExceptionHandler(e)) {
                    throw e;
                }
                return false;
            }
            // Five passes, for indices 0 to 4.
            tmp1 = i0;
            i0 = i0 + 1;
            if (tmp1 >= 4) {
                break;
            }
        }
        result0 = true;
        return result0;
    }

    public static final String digestToStr128(TMessageDigest128 dgst, boolean useLowerCaseHex) {
        String result0;
        byte[] bytes;
        String tab0;
        String[] tempArray0;
        int i0;
        bytes = digestToByteArray128(dgst);
        if (!(useLowerCaseHex)) {
            tab0 = "0123456789ABCDEF";
        } else {
            tab0 = "0123456789abcdef";
        }
        tempArray0 = new String[1];
        tempArray0[0] = "";
        // The length is twice the 16 digest bytes, and every position is overwritten in the loop.
        setLength(tempArray0, 32);
        result0 = tempArray0[0];
        for (i0 = 0; i0 <= 15; i0++) {
            // Each byte fills two 1-based positions, 2i+1 and 2i+2, high nibble first. 0xA7
            // becomes "a7" or "A7".
            result0 = system.fpc_unicodestr_setchar(result0, 1 + (i0 << 1), tab0.charAt(java.lang.Byte.toUnsignedInt((byte)(((((int)(bytes[i0])) & (0xff)) & (0xff)) >>> (byte)4)) + 1 - 1));
            result0 = system.fpc_unicodestr_setchar(result0, 2 + (i0 << 1), tab0.charAt(((short)(java.lang.Integer.valueOf((((((int)(bytes[i0])) & (0xff)) & (0xff)) & (0x0f)) & (0xffff)).shortValue())) + 1 - 1));
        }
        return result0;
    }

    public static final String digestToStr160(TMessageDigest160 dgst, boolean useLowerCaseHex) {
        String result0;
        byte[] bytes;
        String tab0;
        String[] tempArray0;
        int i0;
        bytes = digestToByteArray160(dgst);
        if (!(useLowerCaseHex)) {
            tab0 = "0123456789ABCDEF";
        } else {
            tab0 = "0123456789abcdef";
        }
        tempArray0 = new String[1];
        tempArray0[0] = "";
        // 20 bytes give 40 hex characters.
        setLength(tempArray0, 40);
        result0 = tempArray0[0];
        for (i0 = 0; i0 <= 19; i0++) {
            result0 = system.fpc_unicodestr_setchar(result0, 1 + (i0 << 1), tab0.charAt(java.lang.Byte.toUnsignedInt((byte)(((((int)(bytes[i0])) & (0xff)) & (0xff)) >>> (byte)4)) + 1 - 1));
            result0 = system.fpc_unicodestr_setchar(result0, 2 + (i0 << 1), tab0.charAt(((short)(java.lang.Integer.valueOf((((((int)(bytes[i0])) & (0xff)) & (0xff)) & (0x0f)) & (0xffff)).shortValue())) + 1 - 1));
        }
        return result0;
    }

    public static final String digestToStr224(TMessageDigest224 dgst, boolean useLowerCaseHex) {
        String result0;
        byte[] bytes;
        String tab0;
        String[] tempArray0;
        int i0;
        bytes = digestToByteArray224(dgst);
        if (!(useLowerCaseHex)) {
            tab0 = "0123456789ABCDEF";
        } else {
            tab0 = "0123456789abcdef";
        }
        tempArray0 = new String[1];
        tempArray0[0] = "";
        // 28 bytes give 56 hex characters.
        setLength(tempArray0, 56);
        result0 = tempArray0[0];
        for (i0 = 0; i0 <= 27; i0++) {
            result0 = system.fpc_unicodestr_setchar(result0, 1 + (i0 << 1), tab0.charAt(java.lang.Byte.toUnsignedInt((byte)(((((int)(bytes[i0])) & (0xff)) & (0xff)) >>> (byte)4)) + 1 - 1));
            result0 = system.fpc_unicodestr_setchar(result0, 2 + (i0 << 1), tab0.charAt(((short)(java.lang.Integer.valueOf((((((int)(bytes[i0])) & (0xff)) & (0xff)) & (0x0f)) & (0xffff)).shortValue())) + 1 - 1));
        }
        return result0;
    }

    public static final String digestToStr256(TMessageDigest256 dgst, boolean useLowerCaseHex) {
        String result0;
        byte[] bytes;
        String tab0;
        String[] tempArray0;
        int i0;
        bytes = digestToByteArray256(dgst);
        if (!(useLowerCaseHex)) {
            tab0 = "0123456789ABCDEF";
        } else {
            tab0 = "0123456789abcdef";
        }
        tempArray0 = new String[1];
        tempArray0[0] = "";
        // 32 bytes give 64 hex characters.
        setLength(tempArray0, 64);
        result0 = tempArray0[0];
        for (i0 = 0; i0 <= 31; i0++) {
            result0 = system.fpc_unicodestr_setchar(result0, 1 + (i0 << 1), tab0.charAt(java.lang.Byte.toUnsignedInt((byte)(((((int)(bytes[i0])) & (0xff)) & (0xff)) >>> (byte)4)) + 1 - 1));
            result0 = system.fpc_unicodestr_setchar(result0, 2 + (i0 << 1), tab0.charAt(((short)(java.lang.Integer.valueOf((((((int)(bytes[i0])) & (0xff)) & (0xff)) & (0x0f)) & (0xffff)).shortValue())) + 1 - 1));
        }
        return result0;
    }

    public static final String digestToStr320(TMessageDigest320 dgst, boolean useLowerCaseHex) {
        String result0;
        byte[] bytes;
        String tab0;
        String[] tempArray0;
        int i0;
        bytes = digestToByteArray320(dgst);
        if (!(useLowerCaseHex)) {
            tab0 = "0123456789ABCDEF";
        } else {
            tab0 = "0123456789abcdef";
        }
        tempArray0 = new String[1];
        tempArray0[0] = "";
        // 40 bytes give 80 hex characters.
        setLength(tempArray0, 80);
        result0 = tempArray0[0];
        for (i0 = 0; i0 <= 39; i0++) {
            result0 = system.fpc_unicodestr_setchar(result0, 1 + (i0 << 1), tab0.charAt(java.lang.Byte.toUnsignedInt((byte)(((((int)(bytes[i0])) & (0xff)) & (0xff)) >>> (byte)4)) + 1 - 1));
            result0 = system.fpc_unicodestr_setchar(result0, 2 + (i0 << 1), tab0.charAt(((short)(java.lang.Integer.valueOf((((((int)(bytes[i0])) & (0xff)) & (0xff)) & (0x0f)) & (0xffff)).shortValue())) + 1 - 1));
        }
        return result0;
    }

    public static final String digestToStr384(TMessageDigest384 dgst, boolean useLowerCaseHex) {
        String result0;
        byte[] bytes;
        String tab0;
        String[] tempArray0;
        int i0;
        bytes = digestToByteArray384(dgst);
        if (!(useLowerCaseHex)) {
            tab0 = "0123456789ABCDEF";
        } else {
            tab0 = "0123456789abcdef";
        }
        tempArray0 = new String[1];
        tempArray0[0] = "";
        // 48 bytes give 96 hex characters.
        setLength(tempArray0, 96);
        result0 = tempArray0[0];
        for (i0 = 0; i0 <= 47; i0++) {
            result0 = system.fpc_unicodestr_setchar(result0, 1 + (i0 << 1), tab0.charAt(java.lang.Byte.toUnsignedInt((byte)(((((int)(bytes[i0])) & (0xff)) & (0xff)) >>> (byte)4)) + 1 - 1));
            result0 = system.fpc_unicodestr_setchar(result0, 2 + (i0 << 1), tab0.charAt(((short)(java.lang.Integer.valueOf((((((int)(bytes[i0])) & (0xff)) & (0xff)) & (0x0f)) & (0xffff)).shortValue())) + 1 - 1));
        }
        return result0;
    }


	public static final String digestToStr512(TMessageDigest512 digest, boolean lowerCase)
	{
		String Result = "";
		final String symbols = !lowerCase ? "0123456789ABCDEF" : "0123456789abcdef";
		byte[] byteArray = digestToByteArray512(digest);
		int i = -1;
		do {
			// Exactly 64 bytes are read, two symbols per byte, so the result is always 128
			// characters; a shorter digest array throws an index exception.
			Result += symbols.charAt(((int)((byteArray[++i] & 0xFF) >> 4) + 1) - 1);
			Result += symbols.charAt(((int)(byteArray[i] & 0xf & 0xff) + 1) - 1);
		} while (!(i >= 63));

	    return Result;
	}


		//beautify hexadecimal format: inserts the separator after every byte (two hex symbols)
		public static final String beautifyBinaryString(String value, char sep)
		{
			// Strings of odd length are returned unchanged.
			if ((value == null ? 0 : value.length()) % 2 == 0)
			{
				int len = (value == null ? 0 : value.length()) >> 1;
				String[] t_Result = {""};
				setLength(t_Result, (((value == null ? 0 : value.length()) * 3) >> 1) - 1);
				String Result = t_Result[0];
				int add = len - 1;
				if (add >= 0)
				{
					int i = -1;
					do
					{
						i++;
						// Character 2i goes to position 3i+1, so each pair takes three slots;
						// "A1B2" becomes "A1:B2" when sep is ':'.
						Result = system.fpc_unicodestr_setchar(Result, i * 3 + 1, value.charAt((i << 1) + 1 - 1));
						Result = system.fpc_unicodestr_setchar(Result, i * 3 + 2, value.charAt((i << 1) + 2 - 1));
						// No separator follows the last pair.
						if (add > i)
							Result = system.fpc_unicodestr_setchar(Result, i * 3 + 3, sep);
					}
					while (!(add <= i));
				}
				value = Result;
			}
			return value;
		}


	public static final int bufferBitCount(byte[] buffer, int bufOffset, int bufLen)
	{
		int Result = 0;
		if (bufLen > 0)
		{
			// The length is clamped to the bytes actually available after bufOffset; a null buffer
			// counts as empty.
			if ((buffer != null ? buffer.length : 0) - bufOffset < bufLen)
				bufLen = (buffer != null ? buffer.length : 0) - bufOffset;
			int n = 0;
			// Stops at the last byte even if it is zero, so fb always reads an element inside the
			// clamped range.
			while (!(n >= bufLen - 1)) {
				if ((buffer[bufOffset + n] & 0xff & 0xff) == 0)
					n++;
				else
					break;
			}
			int fb = buffer[bufOffset + n] & 0xff & 0xff;
			// Counts 8 bits for each byte after the first nonzero one, then adds that byte's bit
			// length. For example {0x00, 0x05, 0xFF} gives n = 1, so 8 + 3 = 11; an all-zero
			// buffer gives 0.
			Result = (bufLen - n - 1) << 3;
			while (fb > 0) {
				Result++;
				fb = (fb >>> 1) & 0xff;
			}
		}
		return Result;
	}


	public static final void pointerToLInt(TLInt[] tli, byte[] buffer)
	{
		TLInt[] t_tli = {tli[0]};
		pointerToLInt(t_tli, buffer, 0, (buffer != null ? buffer.length : 0));
		tli[0] = t_tli[0];
	}


	public static final void pointerToLInt(TLInt[] tli, byte[] buffer, int bufLen)
	{
		try
		{
			int intLen = bufLen >>> 2;
			// Input of 3076 bytes or more is rejected, because its length divided by four exceeds
			// 768.
			if (intLen > 768)
				throw new EElMathException("Number too large");
			TLInt[] t_tli = new TLInt[1];
			SBMath.lCreate(t_tli);
			tli[0] = t_tli[0];
			tli[0].Length = intLen;
			// skip leading zero bytes
			int beg = 0;
			while (!(beg >= bufLen)) {
				if ((buffer[beg] & 0xff & 0xff) == 0)
					beg++;
				else
					break;
			}
			char[] dataHex = "".toCharArray();
			char[][] t_dataHex = {dataHex};
			setLength(t_dataHex, bufLen - beg << 1);
			dataHex = t_dataHex[0];
			// Builds a big-endian hex string from the first nonzero byte onwards; HexSyms maps
			// each 4-bit nibble to its symbol.
			for (int n = beg; bufLen - (n + 1) >= 0; n++) {
				int x = (n - beg) << 1;
				dataHex[x] = (char)(HexSyms[(int)(buffer[n] & 0xFF) >>> 4] & 0xFF);
				dataHex[x + 1] = (char)(HexSyms[buffer[n] & 0x0F] & 0xFF);
			}
			TLInt[] t_tli1 = {tli[0]};
			SBMath.lInit(t_tli1, String.valueOf(dataHex));
			tli[0] = t_tli1[0];

		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}


	public static final void pointerToLInt(TLInt[] tli, byte[] buffer, int bufOffset, int bufLen)
	{
		byte[] tempBuffer = "".getBytes();
		byte[][] t_tempBuffer = {tempBuffer};
		setLength(t_tempBuffer, bufLen);
		tempBuffer = t_tempBuffer[0];
		// Throws EElOutOfBoundsError if bufOffset and bufLen reach past buffer.
		sbMove(buffer, bufOffset, tempBuffer, 0, bufLen);
		TLInt[] t_tli = {tli[0]};
		pointerToLInt(t_tli, tempBuffer, (tempBuffer != null ? tempBuffer.length : 0));
		tli[0] = t_tli[0];
	}


	public static final void lIntToPointerTrunc(TLInt tli, byte[][] buffer, int[] bufLen)
	{
		try
		{
			byte[] tempBuffer = "".getBytes();
			int labelLen = tli.Length << 2;
			byte[][] t_tempBuffer = {tempBuffer};
			setLength(t_tempBuffer, labelLen);
			int[] t_labelLen = {labelLen};
			lIntToPointer(tli, t_tempBuffer, t_labelLen);
			tempBuffer = t_tempBuffer[0];
			labelLen = t_labelLen[0];
			// skip leading zero bytes
			int beg = 0;
			while (!(beg >= labelLen)) {
				if ((tempBuffer[beg] & 0xff & 0xff) == 0)
					beg++;
				else
					break;
			}
			// A zero value yields length 0. bufLen[0] is the capacity of buffer[0] on entry and
			// the written length on return. buffer[0] is never resized, and a value that is too
			// long throws instead of returning false.
			if (labelLen <= beg)
				bufLen[0] = 0;
			else
				if (labelLen - beg <= bufLen[0])
				{
					bufLen[0] = labelLen - beg;
					sbMove(tempBuffer, beg, buffer[0], 0, bufLen[0]);
				} else
					throw new EElMathException("Output buffer too small");
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}


	//transform the int to BigEndian pointer
	public static final void lIntToPointer(TLInt tli, byte[][] buffer)
	{
		byte[][] t_buffer = {buffer[0]};
		// buffer[0] is replaced by a new array of exactly Length * 4 bytes.
		setLength(t_buffer, tli.Length << 2);
		buffer[0] = t_buffer[0];
		int n = tli.Length - 1;
		if (n >= 0)
		{
			int _i = n + 1;
			int z = 0;
			do
			{
				_i--;
				// Digits[Length - 1] is written first, so the output is big-endian. For example,
				// Digits {1, 2} gives 00 00 00 02 00 00 00 01. Leading zero bytes are kept.
				int x = _i + 1 - 1;
				buffer[0][z] = (byte)(tli.Digits[x] >>> 24 & 0xff & 0xff);
				buffer[0][z + 1] = (byte)(tli.Digits[x] >>> 16 & 0xff & 0xff);
				buffer[0][z + 2] = (byte)(tli.Digits[x] >>> 8 & 0xff & 0xff);
				buffer[0][z + 3] = (byte)(tli.Digits[x] & 0xff & 0xff);
				z += 4;
			}
			while (!(_i <= 0));
		}
	}


	public static final void lIntToPointer(TLInt tli, byte[][] buffer, int[] bufLen)
	{
		bufLen[0] = tli.Length << 2;
		byte[][] t_buffer = {buffer[0]};
		setLength(t_buffer, bufLen[0]);
		buffer[0] = t_buffer[0];
		int n = tli.Length - 1;
		if (n >= 0)
		{
			int _i = n + 1;
			int z = 0;
			do
			{
				_i--;
				int x = _i + 1 - 1;
				buffer[0][z] = (byte)(tli.Digits[x] >>> 24 & 0xff & 0xff);
				buffer[0][z + 1] = (byte)(tli.Digits[x] >>> 16 & 0xff & 0xff);
				buffer[0][z + 2] = (byte)(tli.Digits[x] >>> 8 & 0xff & 0xff);
				buffer[0][z + 3] = (byte)(tli.Digits[x] & 0xff & 0xff);
				z += 4;
			}
			while (!(_i <= 0));
		}
	}


	public static final boolean lIntToPointer(TLInt tli, byte[][] buffer, int bufOffset, int[] bufLen)
	{
		boolean Result = false;
		byte[] tempBuffer = emptyArray();
		byte[][] t_tempBuffer = {tempBuffer};
		lIntToPointer(tli, t_tempBuffer);
		tempBuffer = t_tempBuffer[0];
		// buffer[0] is not resized. When it is too small, nothing is copied, false is returned and
		// bufLen[0] holds the required size.
		if ((tempBuffer != null ? tempBuffer.length : 0) <= bufLen[0])
		{
			bufLen[0] = (tempBuffer != null ? tempBuffer.length : 0);
			sbMove(tempBuffer, 0, buffer[0], bufOffset, bufLen[0]);
			Result = true;
		} else
			bufLen[0] = (tempBuffer != null ? tempBuffer.length : 0);
		return Result;
	}




	// Reads two elements - R and S of DSA signature packed in ASN1 structure
	// and copies them into separate arrays. If either buffer is too small,
	// nothing is copied and the required lengths are returned
	public static final boolean decodeDSASignature(byte[] signatureBuffer, byte[][] rBuffer, int[] rLength, byte[][] sBuffer, int[] sLength)
	{
		boolean Result = false;
		emptyArray();
		emptyArray();
		byte[] temSigBuf;
		int sigBufOff = 0;
		// One leading 0x00 byte before the ASN.1 data is skipped.
		if ((signatureBuffer != null ? signatureBuffer.length : 0) > 0 && (signatureBuffer[0] & 0xff & 0xff) == 0)
		{
			temSigBuf = signatureBuffer;
			sigBufOff = 1;
		} else
		{
			temSigBuf = signatureBuffer;
			sigBufOff = 0;
		}
		TElASN1ConstrainedTag a = TElASN1ConstrainedTag.createInstance();
		try
		{
			if (a.loadFromBufferSingle(temSigBuf, sigBufOff, (temSigBuf != null ? temSigBuf.length : 0) - sigBufOff, true) > 0)
			{
				if (a.getIsConstrained() && a.getCount() == 1)
				{
					TElASN1ConstrainedTag b = (TElASN1ConstrainedTag)a.getField(0);
					// SEQUENCE of two INTEGERs
					if ((b.getTagId() & 0xff) == 48 && b.getCount() == 2
							&& !b.getField(0).getIsConstrained() && !b.getField(1).getIsConstrained()
							&& (b.getField(0).getTagId() & 0xff) == 2 && (b.getField(1).getTagId() & 0xff) == 2)
					{
						byte[] tmp = ((TElASN1SimpleTag)b.getField(0)).getContent();
						byte[] tmp1 = ((TElASN1SimpleTag)b.getField(1)).getContent();
						// The contents are copied as stored, including any leading zero sign byte.
						// The output arrays must already hold rLength[0] and sLength[0] bytes.
						if ((tmp != null ? tmp.length : 0) > rLength[0] || (tmp1 != null ? tmp1.length : 0) > sLength[0])
						{
							rLength[0] = (tmp != null ? tmp.length : 0);
							sLength[0] = (tmp1 != null ? tmp1.length : 0);
							return false;
						}
						sbMove(tmp, 0, rBuffer[0], 0, (tmp != null ? tmp.length : 0));
						rLength[0] = (tmp != null ? tmp.length : 0);
						sbMove(tmp1, 0, sBuffer[0], 0, (tmp1 != null ? tmp1.length : 0));
						sLength[0] = (tmp1 != null ? tmp1.length : 0);
						Result = true;
					}
				}
			}
		} finally {
			Object[] t_a = {a};
			freeAndNil(t_a);
			a = (TElASN1ConstrainedTag)t_a[0];
		}
		return Result;
	}


	// Writes R and S elements of DSA signature into ASN1 structure
	// and copies them into signatureBuffer
	public static final boolean encodeDSASignature(byte[] rBuffer, byte[] sBuffer, byte[][] signatureBuffer, int[] signatureLength)
	{
		boolean Result = false;
		byte[] rTmp = new byte[0];
		byte[] sTmp = new byte[0];
		int m;
		int n;
		if (sBuffer != null)
		{
			n = sBuffer.length;
		} else
		{
			n = 0;
		}
		int bytesNum;
		if (rBuffer != null)
		{
			m = rBuffer.length;
		} else
		{
			m = 0;
		}
		// Capacity check uses the two value lengths plus 16 bytes for the headers and possible
		// sign bytes; two 20-byte values need 56. On shortfall, signatureLength[0] is set to this
		// figure and false is returned.
		bytesNum = m + n + 16;
		if (signatureLength[0] >= bytesNum)
		{
			// a leading zero byte keeps the INTEGER positive
			if ((rBuffer[0] & 0xff & 0xff) < 128)
			{
				byte[][] t_rTmp = {rTmp};
				setLength(t_rTmp, m);
				rTmp = t_rTmp[0];
				sbMove(rBuffer, 0, rTmp, 0, m);
			} else
			{
				byte[][] t_rTmp = {rTmp};
				setLength(t_rTmp, m + 1);
				rTmp = t_rTmp[0];
				sbMove(rBuffer, 0, rTmp, 1, m);
				rTmp[0] = 0;
			}
			if ((sBuffer[0] & 0xff & 0xff) < 128)
			{
				byte[][] t_sTmp = {sTmp};
				setLength(t_sTmp, n);
				sTmp = t_sTmp[0];
				sbMove(sBuffer, 0, sTmp, 0, n);
			} else
			{
				byte[][] t_sTmp = {sTmp};
				setLength(t_sTmp, n + 1);
				sTmp = t_sTmp[0];
				sbMove(sBuffer, 0, sTmp, 1, n);
				sTmp[0] = 0;
			}
			TElASN1ConstrainedTag a = TElASN1ConstrainedTag.createInstance();
			a.setTagId((byte)48);
			TElASN1SimpleTag b = ((TElASN1SimpleTag)a.getField(a.addField(false)));
			b.setTagId((byte)2);
			b.setContent(rTmp);
			b = (TElASN1SimpleTag)a.getField(a.addField(false));
			b.setTagId((byte)2);
			b.setContent(sTmp);
			try
			{
				byte[][] t_signatureBuffer = {signatureBuffer[0]};
				int[] t_signatureLength = {signatureLength[0]};
				Result = a.saveToBuffer(t_signatureBuffer, t_signatureLength);
				signatureBuffer[0] = t_signatureBuffer[0];
				signatureLength[0] = t_signatureLength[0];
			} finally {
				Object[] t_a = {a};
				freeAndNil(t_a);
				a = (TElASN1ConstrainedTag)t_a[0];
			}
		} else
			signatureLength[0] = bytesNum;
		return Result;
	}



	public static final boolean isEmptyDateTime(Date value)
	{
		// Null and the OLE Automation date 0 both count as empty, matching emptyDateTime().
		return ((value == null )||(dateTimeToOADate(value) == 0));
	}


	public static final Date emptyDateTime()
	{
		return dateTimeFromOADate(0);
	}




	//Moves the specified number of elements from the source array to the destination array
	//starting at the given source and destination offsets
	public static final void sbMove(byte[] source, int sourceof, byte[] dest, int destof, int count)
	{
		byte[] sentinelSrc = source;
		byte[] sentinelDst = dest;
		if (count > 0)
		{
			// Both ranges are checked before copying, so an out-of-range request copies nothing;
			// count <= 0 is a no-op.
			if (sourceof < 0 || (sentinelSrc != null ? sentinelSrc.length : 0) - sourceof < count)
				throw new EElOutOfBoundsError(0,"Range [%d, %d] is out of array bounds [0, %d]", sourceof, sourceof + count - 1, (sentinelSrc != null ? sentinelSrc.length : 0) - 1);
			if (destof < 0 || (sentinelDst != null ? sentinelDst.length : 0) - destof < count)
				throw new EElOutOfBoundsError(0,"Range [%d, %d] is out of array bounds [0, %d]", destof, destof + count - 1, (sentinelDst != null ? sentinelDst.length : 0) - 1);
			System.arraycopy(source, sourceof, dest, destof, count);
		}
	}


	//Fills the specified amount of elements in array with the specified value starting from pos element
	public static final void fillChar(byte[] table, int size, byte byteval, int pos)
	{
		int sym = byteval & 0xFF;
		// size is clamped to the elements left after pos; a non-positive size writes nothing.
		if ((table != null ? table.length : 0) - pos < size)
			size = (table != null ? table.length : 0) - pos;
		int z = size - 1 + pos;
		if (z >= pos)
		{
			int _i = pos - 1;
			do
			{
				_i++;
				table[_i] = (byte)sym;
			}
			while (!(z <= _i));
		}
	}



	public static final void fillChar(int[] table, int size, int integer, int pos)
	{
		// size is clamped to the elements left after pos; a non-positive size writes nothing.
		if ((table != null ? table.length : 0) - pos < size)
			size = (table != null ? table.length : 0) - pos;
		int z = size - 1 + pos;
		if (z >= pos)
		{
			int _i = pos - 1;
			do
			{
				_i++;
				table[_i] = integer;
			}
			while (!(z <= _i));
		}
	}



	//Moves the specified number of elements from the source array to the destination array
	//starting at the given source and destination offsets
	public static final void sbMove(Object source, int sourceof, Object dest, int destof, int count)
	{
		// No range checks; System.arraycopy reports bad ranges and type mismatches itself.
		System.arraycopy(source, sourceof, dest, destof, count);
	}



	//Moves the specified number of elements from the source array to the destination array
	//starting at the given source and destination offsets
	public static final void sbMove(TByteArrayConst source, int sourceof, byte[] dest, int destof, int count)
	{
		sbMove(source.Data, sourceof, dest, destof, count);
	}


	public static final void sbMove(boolean[] source, int sourceof, boolean[] dest, int destof, int count)
	{
		boolean[] sentinelSrc = source;
		boolean[] sentinelDst = dest;
		if (count != 0)
		{
			// Only empty or null arrays are rejected here; any other bad range is left to
			// System.arraycopy.
			if ((sentinelSrc != null ? sentinelSrc.length : 0) == 0)
				throw new EElOutOfBoundsError(0,"Range [%d, %d] is out of array bounds [0, %d]", sourceof, sourceof + count - 1, (sentinelSrc != null ? sentinelSrc.length : 0) - 1);
			if ((sentinelDst != null ? sentinelDst.length : 0) == 0)
				throw new EElOutOfBoundsError(0,"Range [%d, %d] is out of array bounds [0, %d]", destof, destof + count - 1, (sentinelDst != null ? sentinelDst.length : 0) - 1);
			System.arraycopy(source, sourceof, dest, destof, count);
		}
	}


	// offsets and count are given in bytes
	public static final void sbMove(short[] source, int sourceof, short[] dest, int destof, int count)
	{
		short[] sentinelSrc = source;
		short[] sentinelDst = dest;
		if (count != 0)
		{
			if ((sentinelSrc != null ? sentinelSrc.length : 0) == 0)
				throw new EElOutOfBoundsError(0,"Range [%d, %d] is out of array bounds [0, %d]", sourceof, sourceof + count - 1, (sentinelSrc != null ? sentinelSrc.length : 0) - 1);
			if ((sentinelDst != null ? sentinelDst.length : 0) == 0)
				throw new EElOutOfBoundsError(0,"Range [%d, %d] is out of array bounds [0, %d]", destof, destof + count - 1, (sentinelDst != null ? sentinelDst.length : 0) - 1);
			// Byte offsets and counts are divided by 2 and odd values are truncated: sourceof 4
			// and count 6 copy shorts 2 to 4.
			System.arraycopy(source, sourceof / 2, dest, destof / 2, count / 2);
		}
	}


	//helper function - returns the byte at position 'idx' in the array WordArr
	static final byte getByteFromWordArr(short[] wordArr, int idx)
	{
		// Byte 2k is the low byte of word k and byte 2k+1 its high byte, so idx 3 reads the high
		// byte of word 1.
		int tmp = wordArr[idx / 2];
		int tmp2 = idx % 2;
		return (byte)((tmp & 0xffff) >>> (tmp2 << 3) & 0xff & 0xff);
	}


	//helper function - sets the byte at position 'idx' in the array WordArr to 'value'
	static final void setByteInWordArr(short[] wordArr, int idx, byte value)
	{
		int tmp0 = wordArr[idx / 2] & 0xffff;
		int tmp2 = idx % 2;
		short tmp3 = (short)(tmp0 & 0xffff);
		tmp0 = tmp3;
		// XOR with the byte's current value clears it; the XOR below then sets the new value,
		// leaving the other byte unchanged.
		int tmp1 = (tmp0 >>> (tmp2 << 3) & 0xff) << (tmp2 << 3);
		tmp3 = (short)((tmp0 & 0xffff) ^ (tmp1 & 0xffff));
		int tmp = (value & 0xff & 0xff) << (tmp2 << 3);
		tmp3 = (short)((tmp3 & 0xffff) ^ (tmp & 0xffff));
		wordArr[idx / 2] = tmp3;
	}


	static final byte getByteFromUInt32Arr(int[] uintArr, int idx)
	{
		int tmp = uintArr[idx / 4];
		// Byte order inside each int is little-endian: idx 5 is bits 8 to 15 of element 1.
		int tmp2 = idx % 4;
		return (byte)(tmp >>> (tmp2 << 3) & 0xff & 0xff);
	}


	static final void setByteInUInt32Arr(int[] uintArr, int idx, byte value)
	{
		int tmp0 = uintArr[idx / 4];
		int tmp2 = idx % 4;
		// Clear the target byte by XOR with itself, then XOR in the new value; the other three
		// bytes are kept.
		int tmp1 = (tmp0 >>> (tmp2 << 3) & 0xff) << (tmp2 << 3);
		tmp0 = tmp0 ^ tmp1;
		int tmp = (value & 0xff & 0xff) << (tmp2 << 3);
		tmp0 = tmp0 ^ tmp;
		uintArr[idx / 4] = tmp0;
	}


	static final byte getByteFromInt64Arr(long[] uintArr, int idx)
	{
		long tmp = uintArr[idx / 8];
		int tmp2 = idx % 8;
		return (byte)((int)(tmp >>> (tmp2 << 3)) & 0xff & 0xff);
	}


	static final void setByteInInt64Arr(long[] uintArr, int idx, byte value)
	{
		long tmp0 = uintArr[idx / 8];
		int tmp2 = idx % 8;
		// Same clear-then-set XOR as the 32-bit version, done in long so the upper bytes survive.
		long tmp1 = (tmp0 >>> (tmp2 << 3) & 0xffL) << (tmp2 << 3);
		tmp0 = tmp0 ^ tmp1;
		long tmp = (value & 0xffL) << (tmp2 << 3);
		tmp0 = tmp0 ^ tmp;
		uintArr[idx / 8] = tmp0;
	}


	static final byte getByteFromWCharArr(char[] wcharArr, int idx)
	{
		byte[] tmpWordArr = getByteArrayFromWordLE((short)wcharArr[idx / 2]);
		int tmp2 = idx % 2;
		return (byte)(tmpWordArr[tmp2] & 0xff & 0xff);
	}


	static final void setByteInWCharArr(char[] wcharArr, int idx, byte value)
	{
		int tmp0 = idx / 2;
		byte[] tmpWordArr = getByteArrayFromWordLE((short)wcharArr[tmp0]);
		int tmp2 = idx % 2;
		tmpWordArr[tmp2] = (byte)(value & 0xff & 0xff);
		wcharArr[tmp0] = (char)(getInt16(tmpWordArr, 0) & 0xffff);
	}


	// offsets and count are given in bytes
	public static final void sbMove(int[] source, int sourceof, int[] dest, int destof, int count)
	{
		int[] sentinelSrc = source;
		int[] sentinelDst = dest;
		if (count != 0)
		{
			if ((sentinelSrc != null ? sentinelSrc.length : 0) == 0)
				throw new EElOutOfBoundsError(0,"Range [%d, %d] is out of array bounds [0, %d]", sourceof, sourceof + count - 1, (sentinelSrc != null ? sentinelSrc.length : 0) - 1);
			if ((sentinelDst != null ? sentinelDst.length : 0) == 0)
				throw new EElOutOfBoundsError(0,"Range [%d, %d] is out of array bounds [0, %d]", destof, destof + count - 1, (sentinelDst != null ? sentinelDst.length : 0) - 1);
			// Byte offsets and counts are divided by 4; a count of 10 copies two ints.
			System.arraycopy(source, sourceof / 4, dest, destof / 4, count / 4);
		}
	}

    /*
     * Copy, clear and byte-order helpers. Offsets and counts are in bytes unless a method converts
     * them, and multi-byte values are read little-endian.
     */
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(short[] srcArr, int srcOff, byte[] dstArr, int dstOff, int count) {
      if(count != 0) {
         // When count is 0 the method returns before any check, even for null arrays. Otherwise a
         // null or zero-length array on either side raises EElOutOfBoundsError, with the upper
         // bound reported as -1. Only emptiness is checked here; an index past the end of a
         // non-empty array fails on the access itself. A negative count passes these checks, but
         // the loop then does nothing.
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }

         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         // I = count - 1 with a do-while that runs exactly count times. Offsets and count are in
         // bytes, so srcOff is a byte position as read through getByteFromWordArr, not a short
         // index.
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               dstArr[dstOff + i] = (byte)(getByteFromWordArr(srcArr,srcOff + i)&0xFF);
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(byte[] srcArr, int srcOff, short[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               setByteInWordArr(dstArr,dstOff + i,(byte)(srcArr[srcOff + i]&0xFF&0xFF));
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(byte[] srcArr, int srcOff, int[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               setByteInUInt32Arr(dstArr,dstOff + i,(byte)(srcArr[srcOff + i]&0xFF&0xFF));
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(char[] srcArr, int srcOff, char[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         // count and both offsets are in bytes and are divided by 2 to get chars, so odd values
         // truncate. For example, count 5 copies 2 chars.
         int chars = count / 2;
         System.arraycopy(srcArr, srcOff / 2, dstArr, dstOff / 2, chars);
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(long[] srcArr, int srcOff, long[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         // Byte count and offsets divided by 8 to get longs. For example, count 20 copies 2 longs,
         // and offset 12 starts at long 1.
         int chars = count / 8;
         System.arraycopy(srcArr, srcOff / 8, dstArr, dstOff / 8, chars);
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(char[] srcArr, int srcOff, byte[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               dstArr[dstOff + i] = (byte)(getByteFromWCharArr(srcArr,srcOff + i)&0xFF);
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(byte[] srcArr, int srcOff, char[] dstArr, int dstOff, int count) {
     if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               setByteInWCharArr(dstArr,dstOff + i,(byte)(srcArr[srcOff + i]&0xFF&0xFF));
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(byte[] srcArr, int srcOff, long[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               setByteInInt64Arr(dstArr,dstOff + i,(byte)(srcArr[srcOff + i]&0xFF&0xFF));
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(byte[] srcArr, int srcOff, byte[] dstArr, int dstOff, int count, boolean oOverlap) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         System.arraycopy(srcArr, srcOff, dstArr, dstOff, count);
      }   
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(int[] srcArr, int srcOff, byte[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               dstArr[dstOff + i] = (byte)(getByteFromUInt32Arr(srcArr,srcOff + i)&0xFF);
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(AnsistringClass srcArr, int srcOff, AnsistringClass[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr == null ? 0 : srcArr.length()) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length() : 0) - 1 );
         }
         if( (dstArr[0] == null ? 0 : dstArr[0].length()) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr[0] != null? dstArr[0].length() : 0) - 1 );
         }
         // When the two strings compare equal and the destination start falls inside [srcOff,
         // srcOff + count], chars are copied from last to first. This way no source char is
         // overwritten before it is read.
         if( ( system.fpc_ansistr_compare_equal(srcArr , dstArr[0] ) == 0) && ( dstOff >= srcOff ) && ( dstOff <= srcOff + count) ) {
            int I = count - 1;
            if(I >= 0) {
                int i = count;
                while(--i >= 0)
               {
                  // The source index is 1-based (srcOff + i - 1). setchar returns the updated
                  // string, so it must be stored back into dstArr[0], which serves as the output
                  // slot.
                  dstArr[0] = system.fpc_ansistr_setchar(dstArr[0],dstOff + i,(byte)(srcArr.charAt(srcOff + i-1)&0xFF));
               }
            }
         }
         else {
            int I = count - 1;
            if(I >= 0) {
               int i = -1;
               do {
                  i++;
                  dstArr[0] = system.fpc_ansistr_setchar(dstArr[0],dstOff + i,(byte)(srcArr.charAt(srcOff + i-1)&0xFF));
               }
               while (!(I <= i));
            }
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(String srcArr, int srcOff, String[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr == null ? 0 : srcArr.length()) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length() : 0) - 1 );
         }
         if( (dstArr[0] == null ? 0 : dstArr[0].length()) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr[0] != null? dstArr[0].length() : 0) - 1 );
         }
         if( ( system.fpc_unicodestr_compare_equal(srcArr , dstArr[0] ) == 0) && ( dstOff >= srcOff ) && ( dstOff <= srcOff + count) ) {
            int I = count - 1;
            if(I >= 0) {
                int i = count;
                while(--i >= 0)
               {
                  // Same 1-based source indexing and write-back into dstArr[0] as in the
                  // AnsistringClass version.
                  dstArr[0] = system.fpc_unicodestr_setchar(dstArr[0],dstOff + i,srcArr.charAt(srcOff + i-1));
               }
            }
         }
         else {
            int I = count - 1;
            if(I >= 0) {
               int i = -1;
               do {
                  i++;
                  dstArr[0] = system.fpc_unicodestr_setchar(dstArr[0],dstOff + i,srcArr.charAt(srcOff + i-1));
               }
               while (!(I <= i));
            }
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(AnsistringClass srcArr, int srcOff, byte[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr == null ? 0 : srcArr.length()) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length() : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               // srcOff is 1-based here while dstOff is a 0-based array index.
               dstArr[dstOff + i] = (byte)(srcArr.charAt(srcOff + i-1)&0xFF);
            }
            while (!(I <= i));
         }
      }     
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(byte[] srcArr, int srcOff, AnsistringClass[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr[0] == null ? 0 : dstArr[0].length()) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr[0] != null? dstArr[0].length() : 0) - 1 );
         }
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               dstArr[0] = system.fpc_ansistr_setchar(dstArr[0],dstOff + i,(byte)(srcArr[srcOff + i]&0xFF&0xFF));
            }
            while (!(I <= i));
         }
      }
   }
   
   static final byte getByte(int[] arr, int i) {
      // Reads byte i of the ints as little-endian: int i/4, shifted so that byte i%4 lands in the
      // top eight bits, then brought down with the unsigned shift. For example, i = 5 reads
      // arr[1], shifts left 16 and keeps bits 8..15 of the original int.
      return (byte)(arr[i/4] << (32 - ( (8 * (1 + (i % 4))) ) ) >>> 24&0xFF);
   }
   
   /**
    * Rewrites one byte inside a packed int by splitting the int into four bytes, replacing one,
    * and rebuilding it with getInt32, which treats b1[0] as the lowest byte. The other three bytes
    * of that int come back unchanged.
    */
   static final void setByte(int[] arr, int i, byte val) {
      int idx2 = i % 4 ;
      int idx = i / 4;
      byte[] b1;
      b1 = getByteArrayFromDWordLE(arr[idx]);
      b1[idx2] = (byte)(val & 0xff &0xff);
      arr[idx] = getInt32(b1,0);
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(int[] srcArr, int srcOff, byte[][] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         // If dstArr[0] is null or empty, cnt is 0 and the first division throws
         // ArithmeticException.
         int cnt = dstArr[0] != null ? dstArr[0].length : 0;
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               // srcOff counts ints but i counts bytes, so srcOff is shifted left by 2. For
               // example, srcOff = 2 and i = 1 read byte 9. The destination is one flat byte range
               // over rows that all have the length of dstArr[0]: position 10 with rows of 4 is
               // row 2, column 2.
               byte b = getByte(srcArr,(srcOff<<2)+i);
               dstArr[(dstOff + i) / cnt][(dstOff + i) % cnt] = (byte)(b&0xFF);
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(byte[][] srcArr, int srcOff, int[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         
         int cnt = srcArr[0] != null ? srcArr[0].length : 0;
      
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               // Mirror of the int-to-rows copy. The destination offset is in ints (shifted left
               // by 2), and the source position is split into row and column using the length of
               // srcArr[0]. If that row is null or empty, the division throws ArithmeticException.
               setByte(dstArr,(dstOff<<2) + i,(byte)(srcArr[(srcOff + i) / cnt][(srcOff + i) % cnt]&0xFF&0xFF));
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param buffer input array
    * @param val start index
    * @param count bytes to set
    */
   public static final void zeroMemory(byte[] buffer, int val, int count) {
      // val is the start index, not the fill value; the fill byte is always 0.
      fillChar(buffer,count,(byte)0,val);
   }
   
   /**
    * 
    * @param buffer input array
    */
   public static final void zeroMemory(byte[] buffer) {
      zeroMemory(buffer, 0, buffer != null ? buffer.length : 0);
   }
   
   /**
    * 
    * @param buffer input array
    * @param val start index
    * @param count bytes to set
    */
   public static final void zeroMemory(int[] buffer, int val, int count) {
      if(count != 0) {
         // count is in bytes and becomes whole ints (count 10 clears 2 ints). The range is clamped
         // to the end of the buffer, and if val is past the end, k is negative and nothing is
         // cleared.
         int k = count / 4;
         if( (buffer != null ? buffer.length : 0) < (val + k) ) {
            k = (buffer != null ? buffer.length : 0) - val;
         }
         int I = k - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               buffer[val + i] = 0;
            }
            while (!(I <= i));
         }
      }
   }
   
    /**
    * 
    * @param buffer input array
    * @param val start index
    * @param count bytes to set
    */
   public static final void zeroMemory(byte[][] buffer, int val, int count) {
      if( (count != 0) && ( (buffer != null ? buffer.length : 0) != 0) ) {
         int cnt = buffer[0] != null ? buffer[0].length : 0;
         int i, I = count - 1;
         if(I >= 0) {
           i = -1;
           do {
              i++;
              // Rows are taken to have the length of buffer[0]. There is no clamping, and an empty
              // first row makes the division throw ArithmeticException.
              buffer[(val + i) / cnt][(val + i) % cnt] = 0;
           } while (!(I <= i));
        }
      }
   }

   
   
   /**
    * 
    * @param s source string
    * @param si source string start index (1-based)
    * @param out output array
    * @param ci destination array start index
    * @param size amount of characters to loop over
    */
   public static final void strCopyTo(String s, int si, char[] out, int ci, int size) {
      int I;
      if(size != 0) {
         I = size - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               // si is 1-based in s while ci is 0-based in out. For example, si = 1 and ci = 0
               // copy s[0] to out[0].
               out[i + ci] = s.charAt(i + si-1);
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param c character
    * @param size amount of characters to loop over
    * @return repeated character
    */
   public static final String stringOfChar(char c, int size) {
      String result = "";
      int i;
      String[] tmpStr=new String[1];

      for (i=1; i<=size;i++) {
         // tmpStr is a one-slot holder through which concat returns its result. It is
         // re-initialised and reloaded with the current result on every pass. A size of 0 or less
         // returns "".
         system.fpc_initialize_array_unicodestring(tmpStr, 0);
         tmpStr[0] = result;
         system.fpc_unicodestr_concat(tmpStr, result, system.fpc_uchar_to_unicodestr(c) );
         result = tmpStr[0];
      }

      return result;
   }
   
   /**
    * 
    * @param value byte array
    * @param start array start index
    * @return value
    */
   public static final long getInt64(byte[] value, int start) {      
      // Little-endian: value[start] is the lowest byte. Each byte is masked with 0xFF so its sign
      // does not spread into higher bits. Bytes are widened to long before shifts of 32 or more,
      // because an int shift count wraps modulo 32.
      return (long)(value[1+start]&0xFF&0xFF) << 8 | (long)(value[start]&0xFF&0xFF) | (long)((long)(value[2+start]&0xFF&0xFF)<< 16) |
             (long)(value[3+start]&0xFF&0xFF) << 24 | (long)((long)(value[4+start]&0xFF&0xFF) << 32) | (long)(value[5+start]&0xFF&0xFF) << 40 |
             (long)(value[6+start]&0xFF&0xFF) << 48 | (long)((long)(value[7+start]&0xFF&0xFF) << 56);
   }
   
   /**
    * 
    * @param value byte array
    * @param start array start index
    * @return value
    */
   public static final int getUInt32(byte[] value, int start) {
      // Little-endian read into a signed int. Values above 0x7FFFFFFF come out negative, so for
      // example FF FF FF FF gives -1.
      return (int)(value[1+start]&0xFF&0xFF) << 8 | (int)((int)value[start]&0xFF&0xFF) | (int)(value[2+start]&0xFF&0xFF) << 16 |
             (value[3+start]&0xFF&0xFF) << 24;
   }
   
   /**
    * 
    * @param value byte array
    * @param start array start index
    * @return value
    */
   public static final int getInt32(byte[] value, int start) {
      // Little-endian: bytes 01 02 00 00 give 0x0201 = 513.
      return (int)((value[1+start]&0xFF&0xFF) << 8 | (value[start]&0xFF&0xFF) | (value[2+start]&0xFF&0xFF) << 16 |
             (value[3+start]&0xFF&0xFF) << 24);
   }
   
   /**
    * 
    * @param value byte array
    * @param start array start index
    * @return value
    */
   public static final short getInt16(byte[] value, int start) {
      // Little-endian with value[start] as the low byte. The result is a signed short, so FF FF
      // gives -1.
      short result = (short)((value[1+start]&0xFF&0xFF) << 8 | (int)(value[start]&0xFF&0xFF));
      return (short)(result & 0xffff);
   }
   
   /**
    * 
    * @param value byte array
    * @param start array start index
    * @return value
    */
   public static final short getUInt16(byte[] value, int start) {
      // Same computation as getInt16: the result is a signed short, and FF FF gives -1.
      short result = (short)((value[1+start]&0xFF&0xFF) << 8 | (int)((int)value[start]&0xFF&0xFF));
      return (short)(result & 0xffff);
   }
   
   public static final byte[] getBytesStr(String str) throws UnsupportedEncodingException {
      // UTF-8 is a charset every Java platform must support, so the declared exception does not
      // arise for this name. A null str throws NullPointerException.
      return jByteArrayToByteArray((str.getBytes("UTF-8")));
   }
   
   public static final byte[] getBytesASCIIStr(String str) throws UnsupportedEncodingException {
	      // Chars outside US-ASCII are replaced by '?' rather than raising an error.
	      return jByteArrayToByteArray((str.getBytes("US-ASCII")));   
   }


    public static final byte[] getBytesUTF8Str(String str) {
        try {
            // UTF-8 is always supported by Java, so the checked exception is only rethrown, never
            // expected.
            return jByteArrayToByteArray(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }
    }

    /**
     * Java's "UTF-16" encoder writes big-endian with a leading FE FF byte-order mark.
     */
    public static final byte[] getBytesUTF16Str(String str) throws UnsupportedEncodingException {
   
            return jByteArrayToByteArray(str.getBytes("UTF-16"));
   
    }
    
    public static final byte[] getBytesUTF16LEStr(String str) throws UnsupportedEncodingException {
        return jByteArrayToByteArray(str.getBytes("UTF-16LE"));
    }
    
    public static final byte[] getBytesUTF16BEStr(String str) throws UnsupportedEncodingException {
        return jByteArrayToByteArray(str.getBytes("UTF-16BE"));
    }
    
    public static final String getStringUTF8(byte[] b, int index, int length) {
        try {
            return new String(byteArrayToJByteArray(b), index, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }
    }

    public static final String getStringASCII(byte[] b, int index, int length) throws UnsupportedEncodingException {
        return new String(byteArrayToJByteArray(b), index, length, "US-ASCII");
    }
    
    public static final String getStringUTF16(byte[] b, int index, int length) throws UnsupportedEncodingException {
        return new String(byteArrayToJByteArray(b), index, length, "UTF-16");
    }
    
    public static final String getStringUTF16BE(byte[] b, int index, int length) {
        try {
            // "UTF-16" decoding honours a leading byte-order mark and otherwise assumes
            // big-endian.
            return new String(byteArrayToJByteArray(b), index, length, "UTF-16");
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }
    }
    
    public static final String getStringUTF16LE(byte[] b, int index, int length) {
        try {
            return new String(byteArrayToJByteArray(b), index, length, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }
    }

    public static final String getStringUTF32LE(final byte[] b, final int index, final int length) {
        String result = "";
        // The length must be a whole number of 4-byte units, otherwise the empty string is
        // returned. Each unit yields one char, so bytes 41 00 00 00 give "A".
        if( length % 4 != 0 ) return result;

        byte[] ba = {};
        int resultInt;
        byte[][] a = new byte[1][];
        a[0] = ba;
        setLength(a, length );
        ba = a[0];
        sbMove(b, index, ba, 0, length);
        
        String currString;
        for (int idx = 0; length > idx; idx += 4) {
                resultInt = ((ba[idx + 2] & 255) & 255 & 255) << 16 | ((ba[idx + 3] & 255) & 255 & 255) << 24
                        | ((ba[idx + 1] & 255) & 255 & 255) << 8
                        | ((ba[idx] & 255) & 255 & 255);
                
                currString = result;
                String[] z2 = {currString};
                system.fpc_unicodestr_concat(z2, currString, system.fpc_uchar_to_unicodestr((char) resultInt));
                result = z2[0];
        }
        return result;
    }
    

    public static final String getStringUTF32BE(final byte[] bytes, final int index, final int length) {
        String result = "";
        // Same rule as the LE variant, with the most significant byte first. 00 00 00 41 gives
        // "A".
        if( length % 4 != 0 ) return result;

        byte[] ba = {};
        int resultInt;
        byte[][] a = new byte[1][];
        a[0] = ba;
        setLength(a, length );
        ba = a[0];
        sbMove(bytes, index, ba, 0, length);
        
        String currString;
        for (int idx = 0; length > idx; idx+=4) {
            resultInt = ((ba[idx + 1] & 255) & 255 & 255) << 16 | ((ba[idx] & 255) & 255 & 255) << 24
                    | ((ba[idx + 2] & 255) & 255 & 255) << 8
                    | ((ba[idx + 3] & 255) & 255 & 255);
            
            currString = result;
            String[] z2 = {currString};
            system.fpc_unicodestr_concat(z2, currString, system.fpc_uchar_to_unicodestr((char) resultInt));
            result = z2[0];
        }
        return result;
    }
    
    
	public static final int mLength(byte[][] arr) {
		// This assumes a rectangular array and uses the first row's length for every row. Three
		// rows with a first row of 4 give 12. A null array, an empty array or a null first row
		// gives 0.
		int len1 = (arr != null ? arr.length : 0) > 0 ? (arr[0] != null ? arr[0].length : 0) : 0;
		int len2 = (arr != null ? arr.length : 0);
		return len1*len2;
	}

	public static final int mLength(int[][] arr) {
		int len1 = (arr != null ? arr.length : 0) > 0 ? (arr[0] != null ? arr[0].length : 0) : 0;
		int len2 = (arr != null ? arr.length : 0);
		return len1*len2;
	}


    public static final boolean fileExists(String p){
        File f = new File(p);
        return (f.exists() && f.isFile());
    }

    public static final boolean directoryExists(String p){
        File f = new File(p);
        return (f.exists() && f.isDirectory());
        
    }
    
    public static final boolean deleteFile(String p){
        File f = new File(p);
        // Returns false for a missing or read-only path and for a non-empty directory. If list()
        // returns null it counts as empty and the delete is attempted.
        if (!f.exists() || !f.canWrite())
            return false;
        if (f.isDirectory()) {
            String[] entries = f.list();
            if ((entries != null ? entries.length : 0) > 0)
                return false;
        }
        return f.delete();
    }
    
    // returns false without copying when failIfExists is set and the destination already exists
    public static final boolean copyFile(String src, String dst, boolean failIfExists) throws IOException{
        boolean res = false;
        byte[] t = {};
        
        // With failIfExists false, an existing destination is truncated and overwritten.
        if (!failIfExists || !fileExists(dst)){
            try {
                FileInputStream  in = new FileInputStream(src);
                try {
                    FileOutputStream out = new FileOutputStream(dst);
                    try {
                        byte[][] tt = new byte[1][];
                        tt[0] = t;
                        setLength(tt, 10240, false);
                        t = tt[0];
                        int l = 0;
                        // Copying runs in 10240-byte chunks until read returns -1. A zero-length
                        // read writes nothing and the loop continues.
                        do{                            
                            l = in.read(t);
                            if (l > 0){
                                out.write(t, 0, l);
                            }
                        } while (!(l == -1));
                    } finally {
                        out.close();
                    } 
                } finally {
                    in.close();
                }
                return true;
            }catch (Exception e) {
                // The handler decides whether the exception propagates. If it does not, false is
                // returned.
                if (defaultExceptionHandler(e))
                    throw e;
            }
        }
        return res;
    }
    
    public static final void fillChar(char[] s, int count, byte ch, int start){
        int ss = (ch  & 0xff) & 0xff;
        // This fills count positions starting at start, and a count of zero or less writes
        // nothing.
        for(int i = start; i <= count + start - 1; i++){
            setByteInWCharArr(s, i, (byte) ss);
        }
    }

    public static final void jFillChar(byte[][] s, int count, byte ch, int start){
        int ss = (ch  & 0xff) & 0xff;
        for(int i = start; i <= count + start - 1; i++){
            s[0][i] = (byte) ss;
        }
    }

    // OLE Automation date epoch
    static final  Date getBase(){
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // Calendar months are zero-based, so 11 is the twelfth month. clear() zeroes the
        // milliseconds, and the default time zone applies.
        cal.set(1899, 11, 30, 00, 00, 00);
        return cal.getTime();
    }
    public static final Date dateTimeFromOADate(double value){
        Date base = getBase();
        // The integer part counts whole days from the base. The fractional part is taken as a
        // positive time of day even for negative values, so -1.25 means one day before the base
        // plus a quarter day. The millisecond results assume ONE_DAY holds 86,400,000; then 1.5
        // becomes the base plus 129,600,000 ms.
        long l = Double.valueOf(value).longValue();
        double _d = Double.valueOf(l);
        _d = Math.abs(value - _d);
        _d = Double.valueOf(ONE_DAY) * _d;
        l = Double.valueOf(_d).longValue() + l * ONE_DAY;
        l += base.getTime();
        return new Date(l);
    }
    
    public static final double dateTimeToOADate(Date value){
        Date base = getBase();
        long bt = base.getTime();
        long t = value.getTime();
        // This is the milliseconds since the base divided by ONE_DAY, so 36 hours after the base
        // gives 1.5.
        t -= bt;
        double _t = Double.valueOf(t);
        double _ONE_DAY = Double.valueOf(ONE_DAY);
        return _t / _ONE_DAY;
    }
    
    public static final void dateTimeToString(String[] toStr, String format, Date date){
        // This is cleared first so that toStr[0] stays null if the pattern is rejected and
        // SimpleDateFormat throws.
        toStr[0] = null;
        SimpleDateFormat ft = new SimpleDateFormat(format);
        toStr[0] = ft.format(date).toString(); 
    }
    
    public static final String formatDateTime(String format, Date date){
        SimpleDateFormat ft = new SimpleDateFormat(format);
        return ft.format(date).toString(); 
    }
    
    public static final byte[] guidToByteArray(UUID uuid){
        GuidToByteArrayNestedVars nestedVars = new GuidToByteArrayNestedVars();
        long high = uuid.getMostSignificantBits();
        long low = uuid.getLeastSignificantBits();
        byte[] h = guidHighBytes(nestedVars, high);
        byte[] l = guidLowBytes(nestedVars, low);
        return sbConcatArrays(h, l);
    }
    
    public static final byte[] guidHighBytes(GuidToByteArrayNestedVars nestedVars, long high){
        byte[] h = {};
        byte[][] tt = new byte[1][];
        tt[0] = h;
        setLength(tt, 8 );
        h = tt[0];
        
        
        // Bytes are laid out as Windows GUIDs are: the first three fields little-endian, the last
        // eight bytes in order. For 00112233-4455-6677-8899-aabbccddeeff this gives 33 22 11 00 55
        // 44 77 66 88 99 AA BB CC DD EE FF.
        h[7] = (byte) ((int) ((char) (high << 48 >>> 56)) &0xFF);
        h[6] = (byte) ((int) ((char) high) & 255);
        h[5] = (byte) ((int) ((char) (high << 32 >>> 56)) &0xFF);
        h[4] = (byte) ((int) ((char) (high << 40 >>> 56)) &0xFF);
        h[3] = (byte) ((int) ((char) (high >>> 56)) &0xFF);
        h[2] = (byte) ((int) ((char) (high << 8 >>> 56)) &0xFF);
        h[1] = (byte) ((int) ((char) (high << 16 >>> 56)) &0xFF);
        h[0] = (byte) ((int) ((char) (high << 24 >>> 56)) &0xFF);
        return h;
    }

    public static final byte[] guidLowBytes(GuidToByteArrayNestedVars nestedVars, long low){
        byte[] l = {};
        byte[][] tt = new byte[1][];
        tt[0] = l;
        setLength(tt, 8 );
        l = tt[0];
        
        
        // The low half is written most significant byte first, with no swapping.
        l[7] = (byte)((int) ((char) low) & 255);
        l[6] = (byte)((int) ((char) (low << 48 >>> 56)) &0xFF);
        l[5] = (byte)((int) ((char) (low << 40 >>> 56)) &0xFF);
        l[4] = (byte)((int) ((char) (low << 32 >>> 56)) &0xFF);
        l[3] = (byte) ((int) ((char) (low << 24 >>> 56)) &0xFF);
        l[2] = (byte) ((int) ((char) (low << 16 >>> 56)) &0xFF);
        l[1] = (byte) ((int) (char) ((low << 8 >>> 56))&0xFF);
        l[0] = (byte) ((int) ((char) (low >>> 56)) &0xFF);
        return l;
    }

    public static final long readHighBits(BytesToGuidNestedVars nestedVars, final byte[] bytes, int iter){
        ByteBuffer bb = ByteBuffer.allocate(8);
        // This reverses the byte order used by guidHighBytes, so bytes 33 22 11 00 55 44 77 66
        // read back as the long 0x0011223344556677.
        bb.put((byte) ((bytes[iter + 3] & 255) & 255));
        bb.put((byte) ((bytes[iter + 2] & 255) & 255));
        bb.put((byte) ((bytes[iter + 1] & 255) & 255));
        bb.put((byte) ((bytes[iter] & 255) & 255));
        bb.put((byte) ((bytes[iter + 5] & 255) & 255));
        bb.put((byte) ((bytes[iter + 4] & 255) & 255));
        bb.put((byte) ((bytes[iter + 7] & 255) & 255));
        bb.put((byte) ((bytes[iter + 6] & 255) & 255));
        bb.position(0);
        return bb.asLongBuffer().get(0);
    }

    public static final long readLowBits(BytesToGuidNestedVars nestedVars, final byte[] bytes, int iter){
        ByteBuffer bb = ByteBuffer.allocate(8);
        for (int idx = iter; idx < iter + 8; idx++) {
            bb.put((byte) (((bytes[idx] & 255) & 255)));
        }

        bb.position(0);
        return bb.asLongBuffer().get(0);
    }

    
    public static final UUID bytesToGUID(final byte[] bytes){
        BytesToGuidNestedVars nestedVars = new BytesToGuidNestedVars();
        // Needs at least 16 bytes. Fewer throw ArrayIndexOutOfBoundsException.
        return new UUID(readHighBits(nestedVars, bytes, 0), readLowBits(nestedVars, bytes, 8));
    }
    
    public static final boolean compareMem(byte[] a, byte[] b){
        boolean res = false;
        // Null is treated as an empty array, so two nulls, or null and an empty array, compare
        // equal.
        int comparedArrLen = (b != null ? b.length : 0);
        int originalArrLen = (a != null ? a.length : 0);
        if (originalArrLen != comparedArrLen)
            return res;

        for (int kk = 0; kk < (a != null ? a.length : 0); kk++) {
            if ((b[kk] & 255 & 255) != (a[kk] & 255 & 255))
                return res;
        }
        res = true;
        return res;
    }    

    public static final boolean compareMem(byte[] a, TByteArrayConst b){
        return compareMem(a, b.Data);
    }
    
    public static final boolean compareMem(TByteArrayConst a, byte[] b){
        return compareMem(a.Data, b);
    }
    
    public static final boolean compareMem(byte[] a, int aIndex, TByteArrayConst b, int bIndex){
        return compareMem(a, aIndex, b.Data, bIndex);
    }
    
    public static final boolean compareMem(TByteArrayConst a,int aIndex, byte[] b, int bIndex){
        return compareMem(a.Data, aIndex, b, bIndex);
    }
    
    public static final boolean compareMem(TByteArrayConst a, int offset1, byte[] b, int offset2, int count){
        return compareMem(a.Data, offset1, b, offset2, count);
    }

    public static final boolean compareMem(byte[] a, int offset1, TByteArrayConst b, int offset2, int count){
        return compareMem(a, offset1, b.Data, offset2, count);
    }
    
    
    public static final boolean compareMem(final byte[] a, AnsistringClass s){
        boolean res = false;
        int slen = s == null ? 0 : s.length();
        if (!((a != null ? a.length : 0) == slen))
            return res;
        for (int y = 0; y < (a != null ? a.length : 0); y++) {
            // Only the low 8 bits of each char are compared against the byte.
            if ((s.charAt(y) & 255) != (a[y] & 255 & 255))
                return res;
        }
        res = true;
        return res;
    }
    
    public static final boolean compareMem(final byte[] a, int offset1, byte[] b, int offset2){
        boolean res = false;
        // This compares the tails from each offset. They must have equal length and both offsets
        // must be non-negative.
        int comparedArrLen = ((b != null ? b.length : 0) - offset2);
        int originalArrLen = ((a != null ? a.length : 0) - offset1);
        if (!(originalArrLen == comparedArrLen) || !(offset1 >= 0) || !(offset2 >= 0))
            return res;

        if ((a != null ? a.length : 0) > 0 && (a != null ? a.length : 0) - 1 < offset1)
            offset1 = (a != null ? a.length : 0) - 1;
        if ((b != null ? b.length : 0) > 0 && (b != null ? b.length : 0) - 1 < offset2)
            offset2 = (b != null ? b.length : 0) - 1;
        for (int yy = offset1; yy < (a != null ? a.length : 0); yy++) {
            if ((b[(offset2 + yy - offset1)] & 255 & 255) != (a[yy] & 255 & 255))
                return res;
        }
        res = true;
        return res;
    }
    
    public static final boolean compareMem(final byte[] a, int offset1, byte[] b, int offset2, int count){
        boolean res = true;
        // A count of zero returns true before any bounds check. A negative count, or a range
        // running past either array, returns false.
        if (count != 0){
            comp: {
                if (((a != null ? a.length : 0) - offset1) < count|| ((b != null ? b.length : 0) - offset2) < count)
                    break comp;

                if (!(offset1 >= 0) || !(offset2 >= 0) || !(count >= 0))
                    break comp;

                if ((a != null ? a.length : 0) > 0 && (a != null ? a.length : 0) - 1 < offset1)
                    offset1 = (a != null ? a.length : 0) - 1;
                if ((b != null ? b.length : 0) > 0 && (b != null ? b.length : 0) - 1 < offset2)
                    offset2 = (b != null ? b.length : 0) - 1;
                for (int u = offset1; u < count + offset1; u++) {
                    if ((b[(offset2 + u - offset1)] & 255 & 255) != (a[u] & 255 & 255))
                        break comp;
                }
                return res;
            }
            res = false;
        } 
        return res;
        
    }
    
    
    // offsets are 1-based
    public static final boolean compareMem(String a, int offset1, String b, int offset2, int count) {
        boolean res = false;
        // With offset1 2 and count 3, "abcd" contributes "bcd". A count of zero or less returns
        // true.
        if (((a == null ? 0 : a.length()) - offset1 + 1) < count || ((b == null ? 0 : b.length()) - offset2 + 1) < count)
            return res;
        
        for (int u = offset1; u < count + offset1; u++) {
            if (b.charAt(offset2 + u - offset1 - 1) != a.charAt(u - 1))
                return res;
        }
        
        res = true;
        return res;        
    }

    public static final int compareText(String first, String second){        
        // Case-insensitive comparison giving a negative, zero or positive result. A null first
        // argument throws NullPointerException.
        return first.compareToIgnoreCase(second);
    }
    
    public static final String binaryToString(final byte[] bytes, int offset, int length){
        String h = null;
        int b;
        // The length is cut down to the bytes available after offset.
        if (((bytes != null ? bytes.length : 0) < offset + length))
            length = (bytes != null ? bytes.length : 0) - offset;
        
        b = length;
        String[] a = new String[1];
        a[0] = "";
        setLength(a, b << 1 );
        h = a[0] ;
        
        for (int o = 0; o < b; o++) {
            // The output is uppercase hex, two characters per byte, at 1-based positions. {0x0A,
            // 0xFF} gives "0AFF".
            h = system.fpc_unicodestr_setchar(h, o*2+1,  "0123456789ABCDEF".charAt(((bytes[o+offset] & 255) & 255) >>> 4));
            h = system.fpc_unicodestr_setchar(h, o*2+2,  "0123456789ABCDEF".charAt(((bytes[o+offset] & 255) & 255) & 0xf));
        }
        
        return h;
    }

    public static final String binaryToString(final byte[] bytes){
        String h = null;
        int b;
        b = (bytes != null ? bytes.length : 0);
        String[] a = new String[1];
        a[0] = "";
        setLength(a, b << 1 );
        h = a[0] ;
         
        for (int o = 0; o < b; o++) {
            h = system.fpc_unicodestr_setchar(h, o*2+1,  "0123456789ABCDEF".charAt(((bytes[o] & 255) & 255) >>> 4));
            h = system.fpc_unicodestr_setchar(h, o*2+2,  "0123456789ABCDEF".charAt(((bytes[o] & 255) & 255) & 0xf));
        }       
        return h;
    }
    
    
    public static final boolean stringToBinary(final String str, byte[] bytes,int[] length) {
        
        boolean res = false;
        if (!(((str == null ? 0 : str.length()) & 1) == 0)){
            return res;
        }
        
        // If the buffer is too small, length[0] still receives the number of bytes needed and
        // false is returned, so the caller can allocate and retry. An odd-length string returns
        // false and leaves length[0] untouched.
        if (((str == null ? 0 : str.length()) >>> 1) <= length[0]) {
            length[0] = (((str == null ? 0 : str.length()) >>> 1));
            for (int kk = 0; kk < length[0]; kk++) {
                String[] a = new String[1];
                a[0] = "";
                system.fpc_unicodestr_concat(a, system.fpc_uchar_to_unicodestr(str.charAt(kk << 1)), 
                                                    system.fpc_uchar_to_unicodestr(str.charAt((kk << 1) + 1)));
                // Each pair of characters is parsed as one hex byte, so "0AFF" gives 0x0A, 0xFF. A
                // non-hex pair makes parseInt throw NumberFormatException.
                bytes[kk] = (byte) (Integer.parseInt(a[0], 16) & 0xff);
            }
            res = true;
        } else {
            length[0] = (((str == null ? 0 : str.length()) >>> 1));
            return res;
        }
        
        return res;
    }

  /**
   * Swaps each byte pair of a[0] in place. A trailing odd byte is left unchanged, and a null or
   * empty array leaves lim at -1, so nothing happens.
   */
  public static final void swapBigEndianWords(byte[][] a) {
    int i;
    byte w;
    int lim = ((a[0] != null ? a[0].length : 0) >>> 1) - 1;
    for (i = 0; i <= lim; i++) {
      w = a[0][i * 2];
      a[0][i * 2] = a[0][i * 2 + 1];
      a[0][i * 2 + 1] = w;
    }
  }

  /**
   * Reverses each 4-byte group of a[0] in place. One to three trailing bytes beyond the last full
   * group are left unchanged.
   */
  public static final void swapBigEndianDWords(byte[][] a) {
    int i, k;
    byte w;
    int lim = ((a[0] != null ? a[0].length : 0) >>> 2) - 1;
    for (i = 0; i <= lim; i++) {
      k = i * 4;
      w = a[0][k];
      a[0][k] = a[0][k + 3];
      a[0][k + 3] = w;
      w = a[0][k + 1];
      a[0][k + 1] = a[0][k + 2];
      a[0][k + 2] = w;
    }
  }

  /**
   * Works on a copy, so source keeps its byte order. The result has the same length as source, or
   * 0 for null.
   */
  public static final byte[] jSwapBigEndianDWords(final byte[] source) {
    byte[] result_;
    byte[][] a;
    result_ = new byte[source != null ? source.length : 0];
    sbMove(source, 0, result_, 0, source != null ? source.length : 0);

    a = new byte[][] { result_ };
    swapBigEndianDWords(a);
    result_ = a[0];
    return result_;
  }

  public static final boolean binaryToDigest(final byte[] data, TMessageDigest128 digest) {
    return byteArrayToDigest128(data, 0, digest);
  }

  public static final boolean binaryToDigest(final byte[] data, TMessageDigest160 digest) {
    return byteArrayToDigest160(data, 0, digest);
  }

  public static final byte[] digestToBinary128(final TMessageDigest128 digest) {
    return digestToByteArray128(digest);
  }

  public static final byte[] digestToBinary160(final TMessageDigest160 digest) {
    return digestToByteArray160(digest);
  }

  /**
   * Writes the fields in declaration order as little-endian 32-bit words, 4 bytes each, for a
   * 16-byte result.
   */
  public static final byte[] digestToByteArray128(final TMessageDigest128 digest) {
    byte[] result_;
    byte[] a;
    a = new byte[16];
    result_ = a;
    getByteArrayFromDWordLE(digest.A, result_, 0);
    getByteArrayFromDWordLE(digest.B, result_, 4);
    getByteArrayFromDWordLE(digest.C, result_, 8);
    getByteArrayFromDWordLE(digest.D, result_, 12);
    return result_;
  }

  public static final byte[] digestToByteArray160(final TMessageDigest160 digest) {
    byte[] result_;
    byte[] a;
    a = new byte[20];
    result_ = a;
    getByteArrayFromDWordLE(digest.A, result_, 0);
    getByteArrayFromDWordLE(digest.B, result_, 4);
    getByteArrayFromDWordLE(digest.C, result_, 8);
    getByteArrayFromDWordLE(digest.D, result_, 12);
    getByteArrayFromDWordLE(digest.E, result_, 16);
    return result_;
  }

  /**
   * Seven 32-bit words give 28 bytes. There is no D2 field in this layout.
   */
  public static final byte[] digestToByteArray224(final TMessageDigest224 digest) {
    byte[] result_;
    byte[] a;
    a = new byte[28];
    result_ = a;
    getByteArrayFromDWordLE(digest.A1, result_, 0);
    getByteArrayFromDWordLE(digest.B1, result_, 4);
    getByteArrayFromDWordLE(digest.C1, result_, 8);
    getByteArrayFromDWordLE(digest.D1, result_, 12);
    getByteArrayFromDWordLE(digest.A2, result_, 16);
    getByteArrayFromDWordLE(digest.B2, result_, 20);
    getByteArrayFromDWordLE(digest.C2, result_, 24);
    return result_;
  }

  public static final byte[] digestToByteArray256(final TMessageDigest256 digest) {
    byte[] result_;
    byte[] a;
    a = new byte[32];
    result_ = a;
    getByteArrayFromDWordLE(digest.A1, result_, 0);
    getByteArrayFromDWordLE(digest.B1, result_, 4);
    getByteArrayFromDWordLE(digest.C1, result_, 8);
    getByteArrayFromDWordLE(digest.D1, result_, 12);
    getByteArrayFromDWordLE(digest.A2, result_, 16);
    getByteArrayFromDWordLE(digest.B2, result_, 20);
    getByteArrayFromDWordLE(digest.C2, result_, 24);
    getByteArrayFromDWordLE(digest.D2, result_, 28);
    return result_;
  }

  public static final byte[] digestToByteArray320(final TMessageDigest320 digest) {
    byte[] result_;
    byte[] a;
    a = new byte[40];
    result_ = a;
    getByteArrayFromDWordLE(digest.A1, result_, 0);
    getByteArrayFromDWordLE(digest.B1, result_, 4);
    getByteArrayFromDWordLE(digest.C1, result_, 8);
    getByteArrayFromDWordLE(digest.D1, result_, 12);
    getByteArrayFromDWordLE(digest.E1, result_, 16);
    getByteArrayFromDWordLE(digest.A2, result_, 20);
    getByteArrayFromDWordLE(digest.B2, result_, 24);
    getByteArrayFromDWordLE(digest.C2, result_, 28);
    getByteArrayFromDWordLE(digest.D2, result_, 32);
    getByteArrayFromDWordLE(digest.E2, result_, 36);
    return result_;
  }

  /**
   * Six 64-bit fields, each stored little-endian, give 48 bytes.
   */
  public static final byte[] digestToByteArray384(final TMessageDigest384 digest) {
    byte[] result_;
    byte[] a;
    a = new byte[48];
    result_ = a;
    getByteArrayFromInt64LE(digest.A, result_, 0);
    getByteArrayFromInt64LE(digest.B, result_, 8);
    getByteArrayFromInt64LE(digest.C, result_, 16);
    getByteArrayFromInt64LE(digest.D, result_, 24);
    getByteArrayFromInt64LE(digest.E, result_, 32);
    getByteArrayFromInt64LE(digest.F, result_, 40);
    return result_;
  }

  public static final byte[] digestToByteArray512(final TMessageDigest512 digest) {
    byte[] result_;
    byte[] a;
    a = new byte[64];
    result_ = a;
    getByteArrayFromInt64LE(digest.A1, result_, 0);
    getByteArrayFromInt64LE(digest.B1, result_, 8);
    getByteArrayFromInt64LE(digest.C1, result_, 16);
    getByteArrayFromInt64LE(digest.D1, result_, 24);
    getByteArrayFromInt64LE(digest.A2, result_, 32);
    getByteArrayFromInt64LE(digest.B2, result_, 40);
    getByteArrayFromInt64LE(digest.C2, result_, 48);
    getByteArrayFromInt64LE(digest.D2, result_, 56);
    return result_;
  }

  /**
   * Returns false and leaves digest unchanged when the length check fails. On success it reads
   * four little-endian words starting at offset.
   */
  public static final boolean byteArrayToDigest128(final byte[] a, int offset, TMessageDigest128 digest) {
    boolean result_;
    result_ = (a != null ? a.length : 0) - offset >= 16;
    if (result_) {
      digest.A = getDWordLEFromByteArray(a, offset);
      digest.B = getDWordLEFromByteArray(a, offset + 4);
      digest.C = getDWordLEFromByteArray(a, offset + 8);
      digest.D = getDWordLEFromByteArray(a, offset + 12);
    }
    return result_;
  }

  public static final boolean byteArrayToDigest160(final byte[] a, int offset, TMessageDigest160 digest) {
    boolean result_;
    result_ = (a != null ? a.length : 0) - offset >= 20;
    if (result_) {
      digest.A = getDWordLEFromByteArray(a, offset);
      digest.B = getDWordLEFromByteArray(a, offset + 4);
      digest.C = getDWordLEFromByteArray(a, offset + 8);
      digest.D = getDWordLEFromByteArray(a, offset + 12);
      digest.E = getDWordLEFromByteArray(a, offset + 16);
    }
    return result_;
  }

  public static final boolean byteArrayToDigest224(final byte[] a, int offset, TMessageDigest224 digest) {
    boolean result_;
    result_ = (a != null ? a.length : 0) - offset >= 28;
    if (result_) {
      digest.A1 = getDWordLEFromByteArray(a, offset);
      digest.B1 = getDWordLEFromByteArray(a, offset + 4);
      digest.C1 = getDWordLEFromByteArray(a, offset + 8);
      digest.D1 = getDWordLEFromByteArray(a, offset + 12);
      digest.A2 = getDWordLEFromByteArray(a, offset + 16);
      digest.B2 = getDWordLEFromByteArray(a, offset + 20);
      digest.C2 = getDWordLEFromByteArray(a, offset + 24);
    }
    return result_;
  }

  public static final boolean byteArrayToDigest256(final byte[] a, int offset, TMessageDigest256 digest) {
    boolean result_;
    result_ = (a != null ? a.length : 0) - offset >= 32;
    if (result_) {
      digest.A1 = getDWordLEFromByteArray(a, offset);
      digest.B1 = getDWordLEFromByteArray(a, offset + 4);
      digest.C1 = getDWordLEFromByteArray(a, offset + 8);
      digest.D1 = getDWordLEFromByteArray(a, offset + 12);
      digest.A2 = getDWordLEFromByteArray(a, offset + 16);
      digest.B2 = getDWordLEFromByteArray(a, offset + 20);
      digest.C2 = getDWordLEFromByteArray(a, offset + 24);
      digest.D2 = getDWordLEFromByteArray(a, offset + 28);
    }
    return result_;
  }

  public static final boolean byteArrayToDigest320(final byte[] a, int offset, TMessageDigest320 digest) {
    boolean result_;
    result_ = (a != null ? a.length : 0) - offset >= 40;
    if (result_) {
      digest.A1 = getDWordLEFromByteArray(a, offset);
      digest.B1 = getDWordLEFromByteArray(a, offset + 4);
      digest.C1 = getDWordLEFromByteArray(a, offset + 8);
      digest.D1 = getDWordLEFromByteArray(a, offset + 12);
      digest.E1 = getDWordLEFromByteArray(a, offset + 16);
      digest.A2 = getDWordLEFromByteArray(a, offset + 20);
      digest.B2 = getDWordLEFromByteArray(a, offset + 24);
      digest.C2 = getDWordLEFromByteArray(a, offset + 28);
      digest.D2 = getDWordLEFromByteArray(a, offset + 32);
      digest.E2 = getDWordLEFromByteArray(a, offset + 36);
    }
    return result_;
  }

  /**
   * Fields are read as 64-bit little-endian values at steps of 8 bytes, unlike the 32-bit layouts
   * above.
   */
  public static final boolean byteArrayToDigest384(final byte[] a, int offset, TMessageDigest384 digest) {
    boolean result_;
    result_ = (a != null ? a.length : 0) - offset >= 48;
    if (result_) {
      digest.A = getInt64LEFromByteArray(a, offset);
      digest.B = getInt64LEFromByteArray(a, offset + 8);
      digest.C = getInt64LEFromByteArray(a, offset + 16);
      digest.D = getInt64LEFromByteArray(a, offset + 24);
      digest.E = getInt64LEFromByteArray(a, offset + 32);
      digest.F = getInt64LEFromByteArray(a, offset + 40);
    }
    return result_;
  }

  public static final boolean byteArrayToDigest512(final byte[] a, int offset, TMessageDigest512 digest) {
    boolean result_;
    result_ = (a != null ? a.length : 0) - offset >= 64;
    if (result_) {
      digest.A1 = getInt64LEFromByteArray(a, offset);
      digest.B1 = getInt64LEFromByteArray(a, offset + 8);
      digest.C1 = getInt64LEFromByteArray(a, offset + 16);
      digest.D1 = getInt64LEFromByteArray(a, offset + 24);
      digest.A2 = getInt64LEFromByteArray(a, offset + 32);
      digest.B2 = getInt64LEFromByteArray(a, offset + 40);
      digest.C2 = getInt64LEFromByteArray(a, offset + 48);
      digest.D2 = getInt64LEFromByteArray(a, offset + 56);
    }
    return result_;
  }

  /**
   * Returns false for an empty string. Otherwise 'Z' may appear any number of times at any
   * position among the digits.
   */
  static final boolean strHasOnlyDigitsAndZ(final String s) {
    boolean result;
    result = false;
    if (!SBStrUtils.stringIsEmpty(s)) {
      result = true;
      int lim = (s == null ? 0 : s.length()) - 1;
      if (lim >= 0) {
        int i = 0;
        for (; i <= lim; i++) {
          int digit = (system.fpc_uchar_to_char(s.charAt(i)) & 0xFF) - '0';
          if ((digit < 0 || digit > 9)
              && s.charAt(i) != 'Z') {
            return false;
          }
        }
      }
    }
    return result;
  }

  /**
   * Returns the month number 1 to 12 of the first matching name, or 0 when nothing matches.
   */
  static final int convertWideStringMonthToInt(final String s) {
    int result_;
    result_ = 0;
    {
      int index = 1;
      for (; index <= 12; index++) 
      {
        if (system.fpc_unicodestr_compare_equal(SBStrUtils.upperCase(s), MonthStrUpper[index - 1]) == 0) {
          result_ = index;
          return result_;
        }
      }
    }
    return result_;
  }

  static final boolean parseTimeZone(final String s, TimeSpan[] t) {
    boolean result;
    int hours, minutes;

    // t[0] is reset to zero before any check, so every false return leaves a zero span behind.
    t[0] = TimeSpan.zero(TimeSpan.class);

    result = false;
    if ((s == null ? 0 : s.length()) == 0) {
      return result;
    }
    if (s.charAt(0) == '+' || s.charAt(0) == '-') {
      // The numeric form must be exactly five characters, a sign followed by two hour digits and
      // two minute digits, as in "+0200".
      if ((s == null ? 0 : s.length()) != 5) {
        result = false;
        return result;
      }
      // The default of -100 makes unparsable hours fail the range check below instead of raising
      // an error.
      hours = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(s, 1, 3), -100);
      if (hours < -12 || hours > 14) {
        result = false;
        return result;
      }
      // ABS_value
      int absHours = hours >= 0 ? hours & 0xFFFF : -hours & 0xFFFF;
      // Minutes are the characters from index 4 to the end, and fall back to -100 when unparsable
      // so the range check rejects them.
      minutes = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(s, 4), -100);
      if (minutes < 0 || minutes > 59) {
        result = false;
        return result;
      }
      t[0] = new TimeSpan(absHours, minutes, 0);
      // A positive hour value gives a negative span, so t holds the correction from local time to
      // UTC rather than the zone offset itself. "EST" gives hours -5 and t of plus 5 hours.
      if ((hours > 0)) {
        t[0] = t[0].negate();
      }
    } else {
      // Well-known timezones
      String timeZoneStr = SBStrUtils.upperCase(s);
      if (system.fpc_unicodestr_compare_equal(timeZoneStr, "UT") == 0
          || system.fpc_unicodestr_compare_equal(timeZoneStr, "GMT") == 0) {
        hours = 0;
      } else if (system.fpc_unicodestr_compare_equal(timeZoneStr, "EST") == 0) {
        hours = -5;
      } else if (system.fpc_unicodestr_compare_equal(timeZoneStr, "EDT") == 0) {
        hours = -4;
      } else if (system.fpc_unicodestr_compare_equal(timeZoneStr, "CST") == 0) {
        hours = -6;
      } else if (system.fpc_unicodestr_compare_equal(timeZoneStr, "CDT") == 0) {
        hours = -5;
      } else if (system.fpc_unicodestr_compare_equal(timeZoneStr, "MST") == 0) {
        hours = -7;
      } else if (system.fpc_unicodestr_compare_equal(timeZoneStr, "MDT") == 0) {
        hours = -6;
      } else if (system.fpc_unicodestr_compare_equal(timeZoneStr, "PST") == 0) {
        hours = -8;
      } else if (system.fpc_unicodestr_compare_equal(timeZoneStr, "PDT") == 0) {
        hours = -7;
      } else if ((timeZoneStr == null ? 0 : timeZoneStr.length()) != 1) {
        result = false;
        return result;
      } else if (timeZoneStr.charAt(0) < 'A') {
        result = false;
        return result;
      } else if (timeZoneStr.charAt(0) <= 'I') {
        // Military zones A..I
        hours = -(timeZoneStr.charAt(0) - 'A' + 1);
      } else if (timeZoneStr.charAt(0) == 'J') {
        result = false;
        return result;
      } else if (timeZoneStr.charAt(0) <= 'M') {
        // Military zones K..M
        hours = -(timeZoneStr.charAt(0) - 'A');
      } else if (timeZoneStr.charAt(0) <= 'Y') {
        // Military zones N..Y
        hours = timeZoneStr.charAt(0) - 'M';
      } else if (timeZoneStr.charAt(0) == 'Z') {
        hours = 0;
      } else {
        result = false;
        return result;
      }
      if (hours < -12 || hours > 13) {
        result = false;
        t[0] = TimeSpan.zero(TimeSpan.class);
        return result;
      }
      t[0] = new TimeSpan(Math.abs(hours) & 0xFFFF, 0, 0);
      if ((hours > 0)) {
        t[0] = t[0].negate();
      }
    }
    result = true;
    return result;
  }

    // Part of the SBUtils class: RFC 822 date-time parsing and formatting, and the UTC time and
    // generalized time conversion helpers.
    // Members used here and declared elsewhere in the class:
    //   public static final Date emptyDateTime()
    //   public static final double dateTimeToOADate(Date date)
    //   static final boolean strHasOnlyDigitsAndZ(String s)
    //   static final int convertWideStringMonthToInt(String s)
    //   static final boolean parseTimeZone(String s, TimeSpan[] spans)
    //   public static final TimeSpan getUTCOffsetDateTime()
    //   public static final TimeSpan getUTCOffsetDateTime(Date date)
    //   public static final Date systemDateTimeToLocalDateTime(Date date)
    //   public static final Date utcNow()
    //   public static final void setLength(Object[][] os, int i)
    //   public static final void setLength(TLInt[][] tlis, int i)
    //   public static final void setLength(TByteArrayConst[][] tbacs, int i)
    //   public static final void setLength(Date[][] dates, int i)
    //   public static final void setLength(TObject[][] objects, int i)
    //   public static final void setLength(byte[][] bs, int i)
    //   public static final void setLength(byte[][] bs, int i, boolean z)
    //   public static final void setLength(short[][] ss, int i)
    //   public static final void releaseString(AnsistringClass[] acs)
    //   public static final void releaseString(AnsistringClass[] acs, boolean z)
    //   public static final void releaseString(String[] ss)
    //   public static final void releaseString(String[] ss, boolean z)
    //   public static final void releaseString(TSBString string)

    
//-------------------------------------------------------------------

    // Converts an RFC 822 time string to a datetime.
    public static final Date rfc822TimeToDateTime(String aTime)
    {
        Date result = emptyDateTime();
        aTime = SBStrUtils.stringTrim(aTime);
        // Empty or blank input returns emptyDateTime() without parsing.
        if ((((aTime == null) ? 0 : aTime.length()) == 0))
            return result;
    
        try
        {
            // Fields are read in order: day, month name, year, hour, minute, an optional second
            // and a zone. With "08:12 " (a space after the minutes) parsing goes straight to the
            // zone, and seconds stay 0.
            DateTimeParserState state = DateTimeParserState.psDayOfWeek;
            int day = 0;
            int month = 0;
            int year = 0;
            int hours = 0;
            int minutes = 0;
            int seconds = 0;
            char prevChar = 0;
            String buf = "";
            TimeSpan tz = TimeSpan.zero(TimeSpan.class);
            boolean error = false;
            int i = 1;
            parseLoop:
            while (i <= ((aTime == null) ? 0 : aTime.length()))
            {
                char ch = aTime.charAt(i - 1);
                switch (state)
                {
                    case psDayOfWeek : 
                            // Everything before the first digit is skipped, such as a weekday name
                            // and comma.
                            if ((((system.fpc_uchar_to_char(ch) & 0xff) >= '0') && ((system.fpc_uchar_to_char(ch) & 0xff) <= '9')))
                            {
                                state = DateTimeParserState.psDay;
                                // continue with the next state
                                i--;
                            }
                            break;
                    case psDay : 
                    case psYear : 
                            if (((ch == ' ') || (ch == '\t')))
                                prevChar = ch;
                            else
                                if ((prevChar == 0))
                                    buf = buf + ch;
                                else
                                {
                                    if (state == DateTimeParserState.psYear)
                                    {
                                        state = DateTimeParserState.psHour;
                                        // The & 0xffff turns a negative number into a large one,
                                        // so "-5" becomes 65531 and fails the range check.
                                        year = SBStrUtils.strToIntDef(buf, 0) & 0xffff;
                                        if (((year < 1901) || (year > 10000)))
                                        {
                                            error = true;
                                            year = 0;
                                        }
                                    }
                                    else
                                    {
                                        state = DateTimeParserState.psMonth;
                                        day = SBStrUtils.strToIntDef(buf, 0) & 0xffff;
                                        if (((day < 1) || (day > 31)))
                                        {
                                            day = 1;
                                            error = true;
                                        }
                                    }
                                    // A field is stored only when the first character of the next
                                    // field arrives after at least one separator. The i-- below
                                    // makes that character be read again in the new state. So the
                                    // last field before the end of input is never stored here;
                                    // only the zone is handled after the loop.
                                    buf = "";
                                    prevChar = 0;
                                    // continue with the next state
                                    i--;
                                }
                            break;
                    case psMonth : 
                            if (!(((system.fpc_uchar_to_char(ch) & 0xff) >= '0') && ((system.fpc_uchar_to_char(ch) & 0xff) <= '9')))
                                buf = buf + ch;
                            else
                            {
                                state = DateTimeParserState.psYear;
                                String trimmed = SBStrUtils.stringTrim(buf);
                                // The month text is everything between the day and the first digit
                                // of the year, trimmed. An unknown name gives 0, which sets error
                                // and defaults to January.
                                month = convertWideStringMonthToInt(trimmed) & 0xffff;
                                String[] aux_trimmed = new String[1];
                                aux_trimmed[0] = trimmed;
                                releaseString(aux_trimmed);
                                buf = aux_trimmed[0];
                                if ((month == 0))
                                {
                                    error = true;
                                    month = 1;
                                }
                                // continue with the next state
                                i--;
                            }
                            break;
                    case psHour : 
                    case psMinute : 
                    case psSecond : 
                            if (((ch == ' ') || (ch == '\t')) || (ch == ':'))
                                prevChar = ch;
                            else
                            {
                                if ((prevChar == 0))
                                    buf = buf + ch;
                                else
                                {
                                    switch (state)
                                    {
                                        case psHour : 
                                                state = DateTimeParserState.psMinute;
                                                // A non-numeric hour falls back to 24, which is
                                                // above 23 and so sets error. Minutes fall back to
                                                // 60 for the same reason. Seconds fall back to 0 and
                                                // pass.
                                                hours = SBStrUtils.strToIntDef(buf, 24) & 0xffff;
                                                if ((hours > 23))
                                                {
                                                    error = true;
                                                    hours = 0;
                                                }
                                                break;
                                        case psMinute : 
                                                // seconds follow only after a colon
                                                state = (prevChar != ':') ? DateTimeParserState.psZone : DateTimeParserState.psSecond;
                                                minutes = SBStrUtils.strToIntDef(buf, 60) & 0xffff;
                                                if ((minutes > 59))
                                                {
                                                    error = true;
                                                    minutes = 0;
                                                }
                                                break;
                                        default:
                                                state = DateTimeParserState.psZone;
                                                seconds = SBStrUtils.strToIntDef(buf, 0) & 0xffff;
                                                if ((seconds > 59))
                                                {
                                                    seconds = 0;
                                                    error = true;
                                                }
                                                break;
                                    };
                                    String[] aux_buf = new String[1];
                                    aux_buf[0] = buf;
                                    setLength(aux_buf, 0);
                                    buf = aux_buf[0];
                                    // continue with the next state
                                    i--;
                                }
                                // Runs after both branches, so the separator is cleared once a
                                // character of the next field is seen.
                                prevChar = 0;
                            }
                            break;
                    case psZone : 
                            // the rest up to the next whitespace is read as a time zone
                            if (((ch != ' ') && (ch != '\t')))
                                buf = buf + ch;
                            else
                                if (!SBStrUtils.stringIsEmpty(buf))
                                    break parseLoop;
                            break;
                    default:
                    };
                i++;
            }                                                                       
            TimeSpan[] aux_tz = new TimeSpan[1];
            aux_tz[0] = tz;
            // After the loop buf holds the text of the last state reached. It is the zone text
            // only when psZone was reached.
            parseTimeZone(buf, aux_tz);
            tz = aux_tz[0];
    
            // A date is built when parsing reached the zone state with no error, or otherwise
            // whenever year is non-zero. Year stays non-zero only if a value in 1901..10000 was
            // read, and bad day, month or time fields have already been reset to 1 or 0.
            if (!((state != DateTimeParserState.psZone) || error) || (year != 0))
            {
                Date temp = new Date(year - 1900, month - 1, day, hours, minutes, seconds);
                // Adds the parsed zone span and the local UTC offset at that instant. temp comes
                // from the deprecated Date constructor, which reads its fields as local time.
                result = getUTCOffsetDateTime(temp).addTo(tz.addTo(temp));
            }
        }
        finally
        {
            // Releases the trimmed copy held in aTime, both on return and when an exception leaves
            // the try block.
            String[] aux_str = new String[1];
            aux_str[0] = aTime;
            releaseString(aux_str);
        }
        return result;
    }

    // Converts universal time to RFC 822 format.
    public static final String universalDateTimeToRFC822DateTimeString(Date uniTime)
    {
        Date  dt = null;
        short[] yearW = new short[1];
        short[] monthW = new short[1];
        short[] dayW = new short[1];
        short[] hoursW = new short[1];
        short[] minutesW = new short[1];
        short[] secondsW = new short[1];
        short[] mSecW = new short[1];
        int year = 0;
        int month = 0;
        int day = 0;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        int weekday = 0;
        String strWeekday = "";
        String strDay = "";
        String strMonth = "";
        String strYear = "";
        String strHours = "";
        String strMinutes = "";
        String strSeconds = "";
        // A zero OLE date value counts as empty and is replaced by the current UTC time.
        dt = ((dateTimeToOADate(uniTime) != 0.0)) ? (uniTime) : (utcNow());
        SBStrUtils.decodeDateTime(dt, yearW, monthW, dayW, hoursW, minutesW, secondsW, mSecW);
        year = (int)((int)(yearW[0] & 0xffff) & 0xffff);
        month = (int)((int)(monthW[0] & 0xffff) & 0xffff);
        day = (int)((int)(dayW[0] & 0xffff) & 0xffff);
        hours = (int)((int)(hoursW[0] & 0xffff) & 0xffff);
        minutes = (int)((int)(minutesW[0] & 0xffff) & 0xffff);
        seconds = (int)((int)(secondsW[0] & 0xffff) & 0xffff);
        short millisecond = mSecW[0];
        // getDay() gives 0 for Sunday up to 6 for Saturday, so DayOfWeekStr must start with
        // Sunday. MonthStr is indexed from 0 for January.
        weekday = (int)(dt.getDay() & 0xffff);
        strWeekday = DayOfWeekStr[weekday];
        strDay = SBStrUtils.intToStr(day);
        strMonth = MonthStr[month - 1];
        // Year is padded to four digits but day is not: day 5 and year 994 give "5" and "0994".
        // The offset is always "+0000" because the input is taken as UTC.
        strYear = SBStrUtils.intToStrPadLeft(year, 4, '0');
        strHours = SBStrUtils.intToStrPadLeft(hours, 2, '0');
        strMinutes = SBStrUtils.intToStrPadLeft(minutes, 2, '0');
        strSeconds = SBStrUtils.intToStrPadLeft(seconds, 2, '0');
        return strWeekday + ", " + strDay + " " + strMonth + " " + strYear + " " + strHours + ":" + strMinutes + ":" + strSeconds + " +0000";
    }

    // Obtains system timezone shift in string format.
    static final String getTimeZoneSuffix(Date aDateTime)
    {
        TimeSpan utcOffset = getUTCOffsetDateTime(aDateTime);
        // A zero offset counts as positive. An offset of 5 h 30 min gives "+0530".
        String sign = (utcOffset.getTicks() >= 0) ? ("+") : ("-");
        return sign + SBStrUtils.intToStrPadLeft(Math.abs(utcOffset.getHours()), 2, '0') + SBStrUtils.intToStrPadLeft(Math.abs(utcOffset.getMinutes()), 2, '0');
    }

    // Converts a date string in UTC time, generalized time or RFC 822 format to a datetime value.
    public static final boolean dateStrToDate(String aTime, Date[] outDate)
    {
        boolean result = false;
        // Formats are tried in this order: UTC time with a 4-digit year, UTC time with a 2-digit
        // year, generalized time, then RFC 822. The first with a non-zero OLE date value wins, so
        // earlier formats take precedence on input that fits several.
        outDate[0] = utcTimeToDateTime(aTime, true);
        result = ((dateTimeToOADate(outDate[0]) != 0.0));
    
        if (!result)
        {
            outDate[0] = utcTimeToDateTime(aTime, false);
            result = ((dateTimeToOADate(outDate[0]) != 0.0));
        }
        
        if (!result)
        {
            outDate[0] = generalizedTimeToDateTime(aTime);
            result = ((dateTimeToOADate(outDate[0]) != 0.0));
        }
        
        if (!result)
        {
            Date[] aux_out_1 = new Date[1];
            aux_out_1[0] = outDate[0];
            result = parseRFC822TimeString(aTime, aux_out_1);
            outDate[0] = aux_out_1[0];
        }
        
        return result;
    }

    // Converts a date from string format in rfc822 pattern to datetime type.
    public static final boolean parseRFC822TimeString(String aTime, Date[] outDate)
    {
        boolean result = false;
        outDate[0] = rfc822TimeToDateTime(aTime);
        result = ((dateTimeToOADate(outDate[0]) != 0.0));
        return result;
    }

    // Converts an rfc822 pattern string to universal datetime type.
    public static final boolean rfc822TimeStringToUniversalTime(String aTime, Date[] dateTime)
    {
        boolean result = false;
        Date[] aux_out_1 = new Date[1];
        aux_out_1[0] = dateTime[0];
        result = parseRFC822TimeString(aTime, aux_out_1);
        dateTime[0] = aux_out_1[0];
        if (result)
        {
            // correct timezone
            TimeSpan aux_29 = getUTCOffsetDateTime(dateTime[0]);
            // Shifts the parsed value back by the local UTC offset at that instant to give
            // universal time.
            dateTime[0] = aux_29.substractFrom(dateTime[0]);
        }
        return result;
    }

    // Converts datetime in the machine's timezone to rfc822 standard string format.
    public static final String localDateTimeToRFC822DateTimeString(Date localTime)
    {
        Date dt = null;
        short[] yearW = new short[1];
        short[] monthW = new short[1];
        short[] dayW = new short[1];
        short[] hoursW = new short[1];
        short[] minutesW = new short[1];
        short[] secondsW = new short[1];
        short[] mSecW = new short[1];
        int year = 0;
        int month = 0;
        int day = 0;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        int weekday = 0;
        String strWeekday = "";
        String strDay = "";
        String strMonth = "";
        String strYear = "";
        String strHours = "";
        String strMinutes = "";
        String strSeconds = "";
        // Zero means empty here too, and the current local time is used instead.
        dt = ((dateTimeToOADate(localTime) != 0.0)) ? (localTime) : (new Date());
        SBStrUtils.decodeDateTime(dt, yearW, monthW, dayW, hoursW, minutesW, secondsW, mSecW);
        year = (int)((int)(yearW[0] & 0xffff) & 0xffff);
        month = (int)((int)(monthW[0] & 0xffff) & 0xffff);
        day = (int)((int)(dayW[0] & 0xffff) & 0xffff);
        hours = (int)((int)(hoursW[0] & 0xffff) & 0xffff);
        minutes = (int)((int)(minutesW[0] & 0xffff) & 0xffff);
        seconds = (int)((int)(secondsW[0] & 0xffff) & 0xffff);
        short millisecond = mSecW[0];
        weekday = (int)(dt.getDay() & 0xffff);
        strWeekday = DayOfWeekStr[weekday];
        strDay = SBStrUtils.intToStr(day);
        strMonth = MonthStr[month - 1];
        strYear = SBStrUtils.intToStrPadLeft(year, 4, '0');
        strHours = SBStrUtils.intToStrPadLeft(hours, 2, '0');
        strMinutes = SBStrUtils.intToStrPadLeft(minutes, 2, '0');
        strSeconds = SBStrUtils.intToStrPadLeft(seconds, 2, '0');
        return strWeekday + "," + " " + strDay + " " + strMonth + " " + strYear + " " + strHours + ":" + strMinutes + ":" + strSeconds + " " + getTimeZoneSuffix(dt);
    }

    // Converts datetime in the system's timezone to rfc822 standard string format.
    public static final String systemDateTimeToRFC822DateTimeString(Date systemTime)
    {
        Date localTime = null;
        // Zero input means now. Otherwise the system time is first mapped to local time so that
        // the zone suffix matches it.
        localTime = ((dateTimeToOADate(systemTime) != 0.0)) ? (systemDateTimeToLocalDateTime(systemTime)) : (new Date());
        return localDateTimeToRFC822DateTimeString(localTime);
    }

    // Converts utc date to native datetime type.
    public static final Date utcTimeToDate(String utcTime, boolean longFormat)
    {
        Date result = null;
        int year = 0;
        int month = 0;
        int day = 0;
        if (strHasOnlyDigitsAndZ(utcTime))
        {
            // The long format has a 4-digit year, so every later field sits two characters further
            // on. Positions are 1-based.
            int idx = (!longFormat) ? (0) : (2);
            // At least idx + 6 characters are needed to reach the day. Shorter input gives new
            // Date(0).
            if (((idx + 6) > ((utcTime == null) ? 0 : utcTime.length())))
                result = new Date(0);
            else
            {
                if (!longFormat)
                {
                    year = (int)(SBStrUtils.sbDecStr2ToIntDef(utcTime, 1, (int)0, true) & 0xffff);
                    // Two-digit years below 50 map to 20xx and the rest to 19xx: "49" gives 2049
                    // and "50" gives 1950.
                    if ((year < 50))
                        year = (int)(year + 2000);
                    else
                        year = (int)(year + 1900);
                }
                else
                    year = (int)(SBStrUtils.sbDecStr4ToIntDef(utcTime, 1, (int)0, true) & 0xffff);
                month = (int)(SBStrUtils.sbDecStr2ToIntDef(utcTime, idx + 3, (int)1, true) & 0xffff);
                day = (int)(SBStrUtils.sbDecStr2ToIntDef(utcTime, idx + 5, (int)1, true) & 0xffff);
        
                result = new Date(year - 1900, month - 1, day);
            }
        }
        else
            result = new Date(0);
        return result;
    }

    // Converts utc time to native datetime type.
    public static final Date utcTimeToTime(String utcTime, boolean longFormat)
    {
        Date result = null;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        if (strHasOnlyDigitsAndZ(utcTime))
        {
            int idx = (!longFormat) ? (0) : (2);
            // Each time field is read only if the string reaches it. Absent fields stay 0, so
            // "YYMMDDhhmm" gives seconds 0.
            if (((idx + 8) > ((utcTime == null) ? 0 : utcTime.length())))
                hours = 0;
            else
                hours = (int)(SBStrUtils.sbDecStr2ToIntDef(utcTime, idx + 7, (int)0, true) & 0xffff);
            if (((idx + 10) > ((utcTime == null) ? 0 : utcTime.length())))
                minutes = 0;
            else
                minutes = (int)(SBStrUtils.sbDecStr2ToIntDef(utcTime, idx + 9, (int)0, true) & 0xffff);
            if (((idx + 12) > ((utcTime == null) ? 0 : utcTime.length())))
                seconds = 0;
            else
                seconds = (int)(SBStrUtils.sbDecStr2ToIntDef(utcTime, idx + 11, (int)0, true) & 0xffff);
    
            // Only the time fields of this value are used by utcTimeToDateTime; the date part is a
            // placeholder.
            result = new Date(1, 1, 1, hours, minutes, seconds);
        }
        else
            result = new Date(0);
        return result;
    }

    // Converts utc time to native datetime type.
    public static final Date utcTimeToDateTime(String utcTime, boolean longFormat)
    {
        Date aDate = utcTimeToDate(utcTime, longFormat);
        Date aTime = utcTimeToTime(utcTime, longFormat);
        // Date parts come from aDate and time parts from aTime.
        return new Date(aDate.getYear(), aDate.getMonth(), aDate.getDate(), aTime.getHours(), aTime.getMinutes(), aTime.getSeconds());
    }

    // Converts generalized to native date time type.
    public static final Date generalizedTimeToDate(String generalTime)
    {
        Date result = null;
        int year = 0;
        int month = 0;
        int day = 0;
        if (((generalTime == null) ? 0 : generalTime.length()) == 0)
            result = new Date(0);
        else
        {
            year = 0;
            // Generalized time is YYYYMMDDhhmmss with 1-based positions. Missing month and day
            // default to 1, so a 4-character input yields the first day of that year.
            if (((generalTime == null) ? 0 : generalTime.length()) >= 4)
                year = (int)(SBStrUtils.sbDecStr4ToIntDef(generalTime, 1, (int)0, true) & 0xffff);
    
            month = 1;
            if (((generalTime == null) ? 0 : generalTime.length()) >= 6)
                month = (int)(SBStrUtils.sbDecStr2ToIntDef(generalTime, 5, (int)1, true) & 0xffff);
    
            day = 1;
            if (((generalTime == null) ? 0 : generalTime.length()) >= 8)
                day = (int)(SBStrUtils.sbDecStr2ToIntDef(generalTime, 7, (int)1, true) & 0xffff);
    
            // A year of 0 or less, a month outside 1..12 or a day outside 1..31 gives new Date(0).
            if (((year <= 0) || (month <= 0) || ((month >= 13) || ((day <= 0) || (day >= 32)))))
                result = new Date(0);
            else
                result = new Date(year - 1900, month - 1, day);
        }
        return result;
    }

    // Converts generalized time to native datetime type.
    public static final Date generalizedTimeToTime(String generalTime)
    {
        Date result = null;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        if (((generalTime == null) ? 0 : generalTime.length()) == 0)
            result = new Date(0);
        else
        {
            hours = 0;
            // Hours are at 9, minutes at 11 and seconds at 13. Each is read only when the string
            // is long enough, otherwise it is 0.
            if (((generalTime == null) ? 0 : generalTime.length()) >= 10)
                hours = (int)(SBStrUtils.sbDecStr2ToIntDef(generalTime, 9, (int)0, true) & 0xffff);
    
            minutes = 0;
            if (((generalTime == null) ? 0 : generalTime.length()) >= 12)
                minutes = (int)(SBStrUtils.sbDecStr2ToIntDef(generalTime, 11, (int)0, true) & 0xffff);
    
            seconds = 0;
            if (((generalTime == null) ? 0 : generalTime.length()) >= 14)
                seconds = (int)(SBStrUtils.sbDecStr2ToIntDef(generalTime, 13, (int)0, true) & 0xffff);
    
            if ((((generalTime == null) ? 0 : generalTime.length()) >= 18))
                if ((generalTime.charAt(14) == '.'))
                    SBStrUtils.sbDecStr3ToIntDef(generalTime, 16, (int)0, true);
    
            // Only the time fields are used by generalizedTimeToDateTime; the date part is a
            // placeholder.
            result = new Date(1, 1, 1, hours, minutes, seconds);
        }
        return result;
    }

    // Converts generalized time to native datetime type.
    public static final Date generalizedTimeToDateTime(String generalTime)
    {
        Date aDate = generalizedTimeToDate(generalTime);
        Date aTime = generalizedTimeToTime(generalTime);
        return new Date(aDate.getYear(), aDate.getMonth(), aDate.getDate(), aTime.getHours(), aTime.getMinutes(), aTime.getSeconds());
    }

    // Date and time conversion helpers, global object and lock handling, digest and byte array
    // comparison, and byte array concatenation.
	
	
	/**
	 * Converts the given date and time to a UTC string
	 * 
	 * @param datetime
	 *            Datetime
	 * @param four_digit_year
	 *            If true, the full year is written; otherwise only its last
	 *            two digits.
	 * @return UTC string
	 */
	public static final String dateTimeToUTCTime(Date datetime,
			boolean four_digit_year) {

		// Addition binds tighter than &, so the mask applies to the full year. The fields are read
		// in the JVM default time zone without conversion.
		int y = (0xffff & (datetime.getYear()) + 1900);
		int m = (0xffff & ((datetime.getMonth()) + 1));
		int d = 0xffff & datetime.getDate();

		if (!four_digit_year) {
			y %= 100;
		}
		m %= 100;
		d %= 100;
		String s_y = SBStrUtils.intToStr(y);
		String s_m = SBStrUtils.intToStr(m);
		String s_d = SBStrUtils.intToStr(d);
		// With a two-digit year, a year such as 7 becomes "07", giving YYMMDDHHMMSSZ. With
		// four_digit_year set the year is written as is.
		if ((s_y == null ? 0 : s_y.length()) == 1 && !four_digit_year) {
			// Pad with a leading zero.
			s_y = "0" + s_y;
		}
		if ((s_m == null ? 0 : s_m.length()) == 1) {
			s_m = "0" + s_m;
		}
		if ((s_d == null ? 0 : s_d.length()) == 1) {
			s_d = "0" + s_d;
		}
		String result = "";
		result = result + s_y;
		result = result + s_m;
		result = result + s_d;
		int h = datetime.getHours();
		int mi = datetime.getMinutes();
		int s = datetime.getSeconds();
		String s_h = SBStrUtils.intToStr(h);
		String s_mi = SBStrUtils.intToStr(mi);
		String s_s = SBStrUtils.intToStr(s);
		if ((s_h == null ? 0 : s_h.length()) == 1) {
			s_h = "0" + s_h;
		}
		if ((s_mi == null ? 0 : s_mi.length()) == 1) {
			s_mi = "0" + s_mi;
		}
		if ((s_s == null ? 0 : s_s.length()) == 1) {
			s_s = "0" + s_s;
		}
		result = result + s_h;
		result = result + s_mi;
		result = result + s_s;
		result = result + "Z";
		return result;
	}

	/**
	 * Converts the given date and time to a GeneralizedTime string
	 * 
	 * @param datetime
	 *            Datetime
	 * @param fractions
	 *            Fraction string
	 * @return GeneralizedTime string
	 */
	public static final String
			dateTimeToGeneralizedTime(Date datetime, String fractions) {

		int y = (0xffff & datetime.getYear() + 1900);
		int m = (0xffff & ((datetime.getMonth()) + 1));
		int d = (0xffff & datetime.getDate());
		m %= 100;
		d %= 100;
		String s_y = SBStrUtils.intToStr(y);
		String s_m = SBStrUtils.intToStr(m);
		String s_d = SBStrUtils.intToStr(d);
		// A year such as 987 becomes "0987", so the output is always YYYYMMDDHHMMSS followed by
		// fractions and Z.
		while ((s_y == null ? 0 : s_y.length()) < 4) {
			// Pad the year to four digits.
			s_y = "0" + s_y;
		}
		if ((s_m == null ? 0 : s_m.length()) == 1) {
			s_m = "0" + s_m;
		}
		if ((s_d == null ? 0 : s_d.length()) == 1) {
			s_d = "0" + s_d;
		}
		String result = "";
		result = result + s_y;
		result = result + s_m;
		result = result + s_d;
		int h = datetime.getHours();
		int mi = datetime.getMinutes();
		// Clamp leap seconds to 59.
		int s = 0xffff & datetime.getSeconds();
		if (s > 59)
			s = 59;
		String s_h = SBStrUtils.intToStr(h);
		String s_mi = SBStrUtils.intToStr(mi);
		String s_s = SBStrUtils.intToStr(s);
		if ((s_h == null ? 0 : s_h.length()) == 1) {
			s_h = "0" + s_h;
		}
		if ((s_mi == null ? 0 : s_mi.length()) == 1) {
			s_mi = "0" + s_mi;
		}
		if ((s_s == null ? 0 : s_s.length()) == 1) {
			s_s = "0" + s_s;
		}
		result = result + s_h;
		result = result + s_mi;
		result = result + s_s;
		// Fractions are inserted exactly as given, so any separator must be part of the string. An
		// empty string gives no fraction part.
		result = result + fractions;
		result = result + "Z";
		return result;
	}
	/**
	 * Converts the given date and time to a GeneralizedTime string
	 * 
	 * @param datetime
	 *            Datetime
	 * @return GeneralizedTime string
	 */
	public static final String dateTimeToGeneralizedTime(Date datetime) {
		return dateTimeToGeneralizedTime(datetime, "");				
	}

	/**
	 * Converts the given date/time from UTC to local time zone.
	 * 
	 * @param datetime
	 *            Time point to convert.
	 * @return Date/time.
	 */
	public static final Date utcTimeToLocalTime(Date datetime) {
		final GregorianCalendar cal = new GregorianCalendar();
		long timeMs = datetime.getTime();
		cal.setTimeInMillis(timeMs);
		// The offsets are those in force at the given instant in the default zone, and they are
		// added to the raw milliseconds.
		timeMs += cal.get(Calendar.ZONE_OFFSET);
		timeMs += cal.get(Calendar.DST_OFFSET);
		datetime = new Date(timeMs);
		return datetime;
	}

	/**
	 * Converts the given date/time from local to UTC time zone.
	 * 
	 * @param datetime
	 *            Time point to convert.
	 * @return Date/time.
	 */
	public static final Date localTimeToUTCTime(Date datetime) {
		final GregorianCalendar cal = new GregorianCalendar();
		long timeMs = datetime.getTime();
		cal.setTimeInMillis(timeMs);
		// The offsets are looked up at the local-shifted instant, so within an hour of a DST
		// change the result can differ by the DST amount.
		timeMs -= cal.get(Calendar.ZONE_OFFSET);
		timeMs -= cal.get(Calendar.DST_OFFSET);

		datetime = new Date(timeMs);
		return datetime;
	}

	/**
	 * Get the UTC offset from a time at the local time zone.
	 * 
	 * @return UTC offset period.
	 */
	public static final TimeSpan getUTCOffsetDateTime() {
		// The raw offset never includes DST. For 19800000 ms this gives hr 5, mn 30, sc 0. A
		// negative offset keeps its sign in every part, because Java % follows the dividend, so
		// -5:30 gives hr -5, mn -30.
		int offs = TimeZone.getDefault().getRawOffset();
		int hr = offs / 1000 / 60 / 60;
		int mn = (offs % (1000 * 60 * 60)) / 1000 / 60;
		int sc = (offs % (1000 * 60)) / 1000;
		return new TimeSpan(hr, mn, sc);
	}

	/**
	 * Get the UTC offset from a time at the time zone matching the given time.
	 * 
	 * @param datetime
	 *            Time point
	 * @return UTC offset period.
	 */
	public static final TimeSpan getUTCOffsetDateTime(Date datetime) {
		final GregorianCalendar cal = new GregorianCalendar();
		long timeMs = datetime.getTime();
		cal.setTimeInMillis(timeMs);
		timeMs = 0;
		// Unlike the overload without a parameter, this one includes DST in force at the given
		// instant.
		timeMs += cal.get(Calendar.DST_OFFSET);
		timeMs += cal.get(Calendar.ZONE_OFFSET);
		int offs = (int) timeMs;
		int hr = offs / 1000 / 60 / 60;
		int mn = (offs % (1000 * 60 * 60)) / 1000 / 60;
		int sc = (offs % (1000 * 60)) / 1000;
		return new TimeSpan(hr, mn, sc);
	}

	/**
	 * Converts the given local date and time to system time. If the local
	 * date and time is zeroed, the current time is used. System time is UTC
	 * time.
	 * 
	 * @param ldatetime
	 *            Local date and time
	 * @return System time
	 */
	public static final Date
			localDateTimeToSystemDateTime(Date ldatetime) {
		// A date whose OA value is zero stands for "not set" and is replaced by the current time.
		if (dateTimeToOADate(ldatetime) == 0.0) {
			ldatetime = new Date();
		}
		final TimeSpan period2 = getUTCOffsetDateTime(ldatetime);
		return period2.substractFrom(ldatetime);
	}
	
	/**
	 * Converts system (UTC) time to local time zone.
	 * 
	 * @param datetime
	 *            Time point to convert.
	 * @return Date/time in local time zone.
	 */
	public static final Date
			systemDateTimeToLocalDateTime(Date datetime) {
		final TimeSpan period2 = getUTCOffsetDateTime(datetime);
		return period2.addTo(datetime);
	}
	
	/**
	 * Returns current date/time in UTC time zone. Equal to {@link #now()} if
	 * current date/time in local time zone is UTC.
	 * 
	 * @return Current date/time
	 */
	public static final Date utcNow() {
		return dateTimeUtcNow();
	}
	/**
	 * Returns current date/time in local time zone.
	 * 
	 * @return Current date/time
	 */
	public static final Date now() {
		return dateTimeNow();
	}
	
	public static final Date fileTimeToDateTime(long input) {

		// File time is counted in 100-nanosecond units; the current zone and
		// DST offsets are removed.

		Calendar c = Calendar.getInstance();
		long pfDst = c.get(Calendar.DST_OFFSET);
		long tz = c.get(Calendar.ZONE_OFFSET);
		// Input is in 100-nanosecond units, so dividing by 10000 gives milliseconds, truncated
		// toward zero. The zone and DST offsets are those of the current moment, not of the
		// converted instant, so results near a DST change can differ by the DST amount.
		long answer = (long) ((input) / 10000 - tz - pfDst - FTUOffset);
		return new Date((long) answer);

	}

	public static final long dateTimeToFileTime(Date input) {

		// The current zone and DST offsets are added before scaling to
		// 100-nanosecond units.

		Calendar c = Calendar.getInstance();
		long pfDst = c.get(Calendar.DST_OFFSET);
		long tz = c.get(Calendar.ZONE_OFFSET);
		long answer = (long) (input.getTime() + tz + pfDst + FTUOffset);
		// Scaling happens after the offsets are added, so a round trip through fileTimeToDateTime
		// returns the same milliseconds while the current offsets are unchanged.
		return ((long) (answer)) * 10000;
	}

	/**
	 * Input is milliseconds, not seconds, since the epoch.
	 */
	public static final Date unixTimeToDateTime(long input) {
		long answer = input;
		return new Date(answer);
	}

	public static final long dateTimeToUnixTime(Date input) {
		return input.getTime();
	}

	public static final Date addSeconds(Date datetime, long seconds) {
		// A copy is shifted, so the caller's Date is never changed.
		Date co = new Date(datetime.getTime());
		co.setTime(co.getTime() + seconds * 1000);
		return co;
	}

	public static final Date addMilliseconds(Date datetime,
			long milliseconds) {
		Date co = new Date(datetime.getTime());
		co.setTime(co.getTime() + milliseconds);
		return co;
	}
	

	public static final Date addDays(Date datetime, long days) {
		Date co = new Date(datetime.getTime());
		// A day is a fixed 86400000 ms, so two days add 172800000 ms and DST changes are not taken
		// into account.
		co.setTime(co.getTime() + days * 86400000);
		return co;
	}
	

	static final void initGlobalObjectList() {
		synchronized (SBUtils.class) {
			if (GlobalObjectList == null) {
				GlobalObjectListCS = new ReentrantReadWriteLock();
				GlobalObjectList = new ArrayList();
			}
		}
	}

	static final void finalGlobalObjectList() {
		if (GlobalObjectList != null) {
			Object[] csObj = new Object[]{GlobalObjectListCS};
			SBUtils.freeAndNil(csObj);			
			// The field takes back whatever freeAndNil left in the slot.
			GlobalObjectListCS = (ReentrantReadWriteLock) csObj[0];
			Object[] listObj = new Object[]{GlobalObjectList};
			SBUtils.freeAndNil(listObj);			
			GlobalObjectList = (ArrayList) listObj[0];
		}
	}

	public static final void registerGlobalObject(Object obj) {
		initGlobalObjectList();
		GlobalObjectListCS.writeLock().lock();
		try {
			// A duplicate registration is ignored, so the object appears at most once.
			if (GlobalObjectList.indexOf(obj) < 0) {
				GlobalObjectList.add_2(obj);
			}
		} finally {
			GlobalObjectListCS.writeLock().unlock();
		}
	}

	public static final void unregisterGlobalObject(Object obj) {
		initGlobalObjectList();
		GlobalObjectListCS.writeLock().lock();
		try {
			int idx = GlobalObjectList.indexOf(obj);
			// Unregistering an object that is not in the list does nothing.
			if (idx >= 0) {
				GlobalObjectList.removeAt(idx);
			}
		} finally {
			GlobalObjectListCS.writeLock().unlock();
		}
	}

	static final void createGlobalLock() {
		ReentrantReadWriteLock l = GlobalLockCS != null ? null
				: new ReentrantReadWriteLock();
		/*
		 * Only the first caller installs its lock; the others free theirs and
		 * wait until the lock is set.
		 */
		boolean doInterlock = GlobalLockCSFlag.incrementAndGet() == 1;
		if (!doInterlock) {
			SBUtils.freeAndNil(new Object[]{l});			
			while (GlobalLockCS == null) {
				SBThreading.sleep(20);
			}
			return;			
		}
		GlobalLockCS = l;
	}

	static final void freeGlobalLock() {
		if (GlobalLockCS != null) {
			// Resetting the flag to 0 lets a later createGlobalLock install a new lock after this
			// one is freed.
			GlobalLockCSFlag.getAndSet(0);
			Object[] lockObj = new Object[]{GlobalLockCS};
			SBUtils.freeAndNil(lockObj);			
			GlobalLockCS = (ReentrantReadWriteLock) lockObj[0];
		}
	}

	public static final void acquireGlobalLock() {
		if (GlobalLockCS == null) {
			createGlobalLock();
		}
		// The write lock is reentrant, so a thread may acquire it again, but each acquire needs a
		// matching releaseGlobalLock.
		GlobalLockCS.writeLock().lock();
	}

	public static final void releaseGlobalLock() {
		// The field is read once into a local, so a concurrent freeGlobalLock cannot null it
		// between the check and the unlock. The calling thread must hold the write lock, or
		// ReentrantReadWriteLock throws IllegalMonitorStateException.
		ReentrantReadWriteLock l = GlobalLockCS;
		if (l != null) {
			l.writeLock().unlock();
		}
	}

	public static final void cleanupRegisteredGlobalObjects() {
		initGlobalObjectList();
		GlobalObjectListCS.writeLock().lock();
		try {
			// Entries are freed from the last to the first, and the list is cleared only after all
			// of them have been handed to freeAndNil.
			for (int i = (GlobalObjectList).size() - 1; i >= 0; i--) {
				SBUtils.freeAndNil(new Object[]{GlobalObjectList.get(i)});				
			}
			GlobalObjectList.clear();
		} finally {
			GlobalObjectListCS.writeLock().unlock();
		}
		// The list lock is released before finalGlobalObjectList frees it, and the global lock is
		// freed last.
		finalGlobalObjectList();
		freeGlobalLock();
	}
	
	public static final boolean compareMD128(TMessageDigest128 D1,
			TMessageDigest128 D2) {
		return (D2.A == D1.A) && (D2.B == D1.B) && (D2.C == D1.C)
				&& (D2.D == D1.D);
	}

	public static final boolean compareMD160(TMessageDigest160 D1,
			TMessageDigest160 D2) {
		return (D2.A == D1.A) && (D2.B == D1.B) && (D2.C == D1.C)
				&& (D2.D == D1.D) && (D2.E == D1.E);
	}

	public static final boolean compareMD224(TMessageDigest224 D1,
			TMessageDigest224 D2) {
		return (D2.A1 == D1.A1) && (D2.B1 == D1.B1) && (D2.C1 == D1.C1)
				&& (D2.D1 == D1.D1) && (D2.A2 == D1.A2) && (D2.B2 == D1.B2)
				&& (D2.C2 == D1.C2);
	}

	public static final boolean compareMD256(TMessageDigest256 D1,
			TMessageDigest256 D2) {
		return (D2.A1 == D1.A1) && (D2.B1 == D1.B1) && (D2.C1 == D1.C1)
				&& (D2.D1 == D1.D1) && (D2.A2 == D1.A2) && (D2.B2 == D1.B2)
				&& (D2.C2 == D1.C2) && (D2.D2 == D1.D2);
	}

	public static final boolean compareMD320(TMessageDigest320 D1,
			TMessageDigest320 D2) {
		return (D2.A1 == D1.A1) && (D2.B1 == D1.B1) && (D2.C1 == D1.C1)
				&& (D2.D1 == D1.D1) && (D2.E1 == D1.E1) && (D2.A2 == D1.A2)
				&& (D2.B2 == D1.B2) && (D2.C2 == D1.C2) && (D2.D2 == D1.D2)
				&& (D2.E2 == D1.E2);
	}

	public static final boolean compareMD384(TMessageDigest384 D1,
			TMessageDigest384 D2) {
		return (D2.A == D1.A) && (D2.B == D1.B) && (D2.C == D1.C)
				&& (D2.D == D1.D) && (D2.E == D1.E) && (D2.F == D1.F);
	}

	public static final boolean compareMD512(TMessageDigest512 D1,
			TMessageDigest512 D2) {
		return (D2.A1 == D1.A1) && (D2.B1 == D1.B1) && (D2.C1 == D1.C1)
				&& (D2.D1 == D1.D1) && (D2.A2 == D1.A2) && (D2.B2 == D1.B2)
				&& (D2.C2 == D1.C2) && (D2.D2 == D1.D2);
	}

	public static final boolean compareAnsiStr(AnsistringClass Str1,
			AnsistringClass Str2) {
		return system.fpc_ansistr_compare_equal(Str1, Str2) == 0;
	}
	/**
	 * Compares two byte arrays on equality.
	 * <p>
	 * Handles null values so, that null == {} ({} is empty array) and null !=
	 * {0} ({0} is array containing one zero byte).
	 * <p>
	 * Equality is comparison of size and content. An empty byte array (zero
	 * length) equals to null.
	 * 
	 * @param arr1
	 *            Array 1
	 * @param arr2
	 *            Array 2
	 * @return True if equal
	 */
	public static final boolean compareContent(byte[] arr1, byte[] arr2) {
		/* Compare size first. */
		int l1 = arr1 != null ? arr1.length : 0;
		int l2 = arr2 != null ? arr2.length : 0;
		// Null and empty arrays count as equal, because both give length 0. Content is compared
		// only when both lengths are non-zero.
		if (l1 == l2
				&& (l1 != 0 ? compareMem(arr1, arr2) : true)) {
			return true;
		}
		return false;		
	}

	public static final boolean compareContent(byte[] arr1, int idx1, int len1,
			byte[] arr2, int idx2, int len2) {
		// Compare size first.
		if (len1 == len2) {
			// Zero lengths compare equal without touching either array, even when the arrays are
			// null.
			if (len1 != 0) {
				return compareMem(arr1, idx1, arr2, idx2, len2);
			} else {
				// Both are empty.
				return true;
			}
		} else {
			return false;
		}
	}

	public static final boolean compareContent(byte[] arr1, int idx1, int len1,
			byte[] arr2) {
		return compareContent(arr1, idx1, len1, arr2, 0,
				arr2 != null ? arr2.length : 0);
	}

	final static boolean intCompareHashes(byte[] Arr1, int idx1, int len1,
			byte[] Arr2, int idx2, int len2) {
		boolean result = false;
		// Different lengths return false at once, without reading either array.
		if (len2 == len1) {
			// Accumulate differences over all bytes without an early exit.
			int k = 0;
			int v = -1;
			// The loop always runs len1 times and only ORs the XOR of each byte pair into k. This
			// keeps the running time independent of where the first difference lies. For example,
			// 0x12 against 0x13 gives 0x01, which leaves k non-zero for good.
			for (int i = len1 - 1; i >= 0; i--) {
				v += 1;
				k = k | 0xff
						& ((Arr2[idx2 + v] & 0xff & 0xff) ^ (Arr1[idx1 + v]
								& 0xff & 0xff));
				k = k & 0xff;
			}
			if (k == 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Compares hashes on equality.
	 * 
	 * @param arr1
	 *            Hash 1
	 * @param arr2
	 *            Hash 2
	 * @return True if equal
	 */

	public static final boolean compareHashes(byte[] arr1, byte[] arr2) {
		return intCompareHashes(arr1, 0, arr1 != null ? arr1.length : 0, arr2,
				0, arr2 != null ? arr2.length : 0);
	}

	/**
	 * Compares hashes on equality.
	 * 
	 * @param arr1
	 *            Hash 1
	 * @param arr2
	 *            Hash 2
	 * @return True if equal
	 */
	public static final boolean compareHashes(
			byte[] arr1, int idx1, int len1, byte[] arr2, int idx2, int len2) {
		return intCompareHashes(arr1, idx1, len1, arr2, idx2, len2);
	}

	public static final byte[] changeByteOrder(byte[] value) {
		byte[] result = new byte[0];
		int i = value != null ? value.length : 0;
		byte[][] buffObj18 = new byte[][]{result};
		setLength(buffObj18, i);
		result = buffObj18[0];
		// The result is the reverse of the input, so {1,2,3} becomes {3,2,1}. A null input gives
		// an empty array.
		for (int k = i - 1; k >= 0; k--) {
			result[i - k - 1] = (byte) (((0xffffffff & (value[k] & 0xff)) & 0xff));
		}
		return result;
	}
	/**
	 * Compares the ASCII representations of the provided string and the binary
	 * content of the provided byte array for equality.
	 * 
	 * @param arr1
	 *            Content
	 * @param Str2
	 *            String
	 * @return True if equal
	 */
	public static final boolean compareContent(byte[] arr1, String Str2) {
		return compareMem(arr1, bytesOfString(Str2));
	}

	/**
	 * Compares the ASCII representations of the provided string and the binary
	 * content of the provided byte array for equality.
	 * 
	 * @param Str1
	 *            String
	 * @param arr2
	 *            Content
	 * @return True if equal
	 */
	public static final boolean compareContent(String Str1, byte[] arr2) {
		return compareMem(bytesOfString(Str1), arr2);
	}

	/**
	 * Compares two strings for equality.
	 * 
	 * @param Str1
	 *            String 1
	 * @param Str2
	 *            String 2
	 * @return True if equal
	 */
	public static final boolean compareContent(String Str1, String Str2) {
		// A null Str1 throws NullPointerException, and so does a null Str2 through
		// String.compareTo.
		return Str1.compareTo(Str2) == 0;
	}
	/**
	 * Returns an empty array.
	 * 
	 * @return Zero length byte array
	 * 
	 */
	public static final byte[] emptyArray() {
		byte[] arr = new byte[] {};
		byte[][] buffObj19 = new byte[][]{arr};
		setLength(buffObj19, 0);
		arr = buffObj19[0];
		return arr;
	}

	/**
	 * Resizes a list.
	 * <p>
	 * Removes items from the end or appends null items until the list has the
	 * given size. A negative size is ignored.
	 * 
	 * @param arr
	 *            List
	 * @param size
	 *            New size
	 */
	public static final void setArrayListSize(ArrayList arr, int size) {
		if (size < 0)
			return;

		if (arr.getCount() > size) {
			// Items are removed from the end. When growing, nulls are appended, so count 2 and
			// size 5 add three null items.
			while (arr.getCount() > size) {
				arr.remove(arr.getCount() - 1);
			}

		} else {
			int count = (arr).getCount();
			int d = size - 1;
			if (d >= count) {
				for (; count <= d; count++) {
					arr.add((byte[]) null);
				}

			}
		}

	}
	
	/**
	 * Returns an empty byte array.
	 * <p>
	 * An empty byte array has zero length.
	 * 
	 * @return Empty byte array
	 * 
	 */
	public static final byte[] emptyByteArray() {
		byte[] result = new byte[0];
		byte[][] buffObj20 = new byte[][]{result};
		setLength(buffObj20, 0);
		result = buffObj20[0];
		return result;
	}

	/**
	 * Return an empty integer array.
	 * <p>
	 * An empty uint32t array has zero length.
	 * 
	 * @return Empty integer array
	 * 
	 */
	public static final int[] emptyUInt32Array() {
		int[] result = new int[0];
		int[][] buffObj21 = new int[][]{result};
		setLength(buffObj21, 0, false);
		result = buffObj21[0];
		return result;
	}

	public static final byte[] sbConcatArrays(byte[] arr1, byte[] arr2) {
		byte[] result = new byte[0];
		// A null array counts as empty. For lengths 3 and 2 the result has length 5, with arr2
		// starting at offset 3.
		int l1 = arr1 != null ? arr1.length : 0;
		int l2 = arr2 != null ? arr2.length : 0;
		byte[][] buffObj22 = new byte[][]{result};
		setLength(buffObj22, l1 + l2);
		result = buffObj22[0];
		if (l1 > 0)
			sbMove(arr1, 0, result, 0, l1);
		if (l2 > 0)
			sbMove(arr2, 0, result, l1, l2);
		return result;
	}

	public static final byte[] sbConcatArrays(byte[] Arr1,
			byte[] Arr2, byte[] Arr3) {
		byte[] result = new byte[0];
		int L1 = Arr1 != null ? Arr1.length : 0;
		int L2 = Arr2 != null ? Arr2.length : 0;
		// The parts are laid out back to back, with Arr3 at offset L1 + L2.
		int L3 = Arr3 != null ? Arr3.length : 0;
		byte[][] buffObj23 = new byte[][]{result};
		setLength(buffObj23, L1 + L2 + L3);
		result = buffObj23[0];
		if (L1 > 0)
			sbMove(Arr1, 0, result, 0, L1);
		if (L2 > 0)
			sbMove(Arr2, 0, result, L1, L2);
		if (L3 > 0)
			sbMove(Arr3, 0, result, L1 + L2, L3);
		return result;
	}

    /*
     * Each method takes its array or string in slot 0 of a one-element array and writes the resulting
     * reference back into that slot, so the caller's variable sees any replacement.
     */

    /**
     * This overload never passes the array to MemoryManager; it only applies
     * NullizeArraysOnRelease.
     */
    public static final void releaseArray(byte[][] b, int b1) {
    	if ((b[0] != null) && (b[0].length != 0)) {
            if (NullizeArraysOnRelease) {
                b[0] = new byte[0];
            }
        }

    }


    /**
     * Any change of length, and any null or empty input, yields an array from MemoryManager; the
     * first min(old, new) bytes are copied. Example: old length 10, new 4 copies bytes 0..3; old
     * 3, new 8 copies 3 bytes and the other 5 positions are not written here.
     */
    public static final void setLength(byte[][] arr, int newLen, boolean saveContent) {
        int len = (arr[0] == null) ? 0 : arr[0].length;

        // a non-empty array of the requested length is kept as it is
        if ((newLen != len) || (len == 0)) {
            Object newArr = MemoryManager.acquireArray(ByteArrClass, newLen);
            // Both inputs are ints, so the minimum fits back into an int.
            int minLen = (int) min((long) len, (long) newLen);

            if ((arr[0] != null) && (minLen > 0)) {
                System.arraycopy(arr[0], 0, newArr, 0, minLen);
            }

            arr[0] = (byte[]) newArr;
        }
    }

    /**
     * Same behaviour as the three-argument overload.
     */
    public static final void setLength(byte[][] arr, int newLen) {
        int len = (arr[0] == null) ? 0 : arr[0].length;

        // a non-empty array of the requested length is kept as it is
        if ((newLen != len) || (len == 0)) {
            Object newArr = MemoryManager.acquireArray(ByteArrClass, newLen);
            int minLen = (int) min((long) len, (long) newLen);

            if ((arr[0] != null) && (minLen > 0)) {
                System.arraycopy(arr[0], 0, newArr, 0, minLen);
            }

            arr[0] = (byte[]) newArr;
        }
    }

    // summary: <p>This function returns the given array to the memory manager
    // and, when NullizeArraysOnRelease is set, replaces it with an empty one.</p>
    // returns: Nothing.
    public static final void releaseArray(byte[][] b) {
        // A null or zero-length array is left as is and never passed to MemoryManager.
        if ((b[0] != null) && (b[0].length != 0)) {
            MemoryManager.releaseArray(b[0]);
            if (NullizeArraysOnRelease) {
                b[0] = new byte[0];
            }
        }
    }


    // summary: <p>This function returns the given array to the memory manager
    // and, when NullizeArraysOnRelease is set, replaces it with an empty one.</p>
    //  -
    // parameter: Array: An array that needs to be released.
    // Parameter clean: A boolean telling to clean up the data of array <em>Array</em> or <b>false</b> otherwise.
    // Note: When this parameter is <b>true</b>, the array will be cleaned up as if it were being filled with zeroes.
    // returns: Nothing.
    public static final void releaseArray(byte[][] b, boolean clean) {
        // Null or empty arrays are ignored: nothing is cleared or released and the slot is left
        // unchanged.
        if ((b[0] != null) && (b[0].length != 0)) {
            // Clearing runs before MemoryManager.releaseArray, while this call still holds the
            // array.
            if (clean) {
                fillChar(b[0], b[0].length, (byte) 0, 0);
            }

            MemoryManager.releaseArray(b[0]);
            if (NullizeArraysOnRelease) {
                b[0] = new byte[0];
            }
        }
    }


    // summary: <p>This function sets the array length to specified value.</p>
    // Parameter Array: An array to modify the length of.
    // len: The value to set array length to.
    public static final void setLength(short[][] b, int len) {
        short[] tmp0 = b[0];
        b[0] = (short[]) system.fpc_setlength_dynarr_generic(tmp0, new short[len], false, true);
    }

    /**
     * The short, int, long, char and boolean overloads never involve MemoryManager; their flag
     * variants overwrite every element, last to first, before the optional swap.
     */
    public static final void releaseArray(short[][] b) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (NullizeArraysOnRelease) {
                b[0] = new short[0];
            }
        }
    }

    public static final void releaseArray(short[][] b, boolean b1) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (b1) {
                for (int i = b[0].length - 1; i >= 0; i--) {
                    b[0][i] = (short) 0;
                }
            }
            if (NullizeArraysOnRelease) {
                b[0] = new short[0];
            }
        }
    }


    public static final void releaseArray(int[][] b) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (NullizeArraysOnRelease) {
                b[0] = new int[0];
            }
        }
    }

    public static final void releaseArray(int[][] b, boolean b1) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (b1) {
                for (int i = b[0].length - 1; i >= 0; i--) {
                    b[0][i] = (int) 0;
                }
            }
            if (NullizeArraysOnRelease) {
                b[0] = new int[0];
            }
        }
    }

    public static final void releaseArray(int[][] b, int b1) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (NullizeArraysOnRelease) {
                b[0] = new int[0];
            }
        }
    }

    public static final void releaseArray(int[][] b, boolean b1, int b2) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (b1) {
                for (int i = b[0].length - 1; i >= 0; i--) {
                    b[0][i] = (int) 0;
                }
            }
            if (NullizeArraysOnRelease) {
                b[0] = new int[0];
            }
        }
    }


    public static final void releaseArray(long[][] b) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (NullizeArraysOnRelease) {
                b[0] = new long[0];
            }
        }
    }

    public static final void releaseArray(long[][] b, boolean b1) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (b1) {
                for (int i = b[0].length - 1; i >= 0; i--) {
                    b[0][i] = (long) 0;
                }
            }
            if (NullizeArraysOnRelease) {
                b[0] = new long[0];
            }
        }
    }


    public static final void releaseArray(byte[][][] b) {
        if ((b[0] != null) && (b[0].length != 0)) {
            setLength(b, 0);
            if (NullizeArraysOnRelease) {
                b[0] = new byte[0][];
            }
        }
    }

    public static final void releaseArray(char[][] b) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (NullizeArraysOnRelease) {
                b[0] = new char[0];
            }
        }
    }

    public static final void releaseArray(char[][] b, boolean b1) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (b1) {
                for (int i = b[0].length - 1; i >= 0; i--) {
                    // Wiping writes the fixed value 65 to every element rather than zero.
                    b[0][i] = (char) 65;
                }
            }
            if (NullizeArraysOnRelease) {
                b[0] = new char[0];
            }
        }
    }


    public static final void releaseArray(boolean[][] b) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (NullizeArraysOnRelease) {
                b[0] = new boolean[0];
            }
        }
    }

    public static final void releaseArray(boolean[][] b, boolean b1) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (b1) {
                for (int i = b[0].length - 1; i >= 0; i--) {
                    b[0][i] = false;
                }
            }
            if (NullizeArraysOnRelease) {
                b[0] = new boolean[0];
            }
        }
    }

    public static final void releaseArray(String[][] b) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (NullizeArraysOnRelease) {
                String[] tmp = new String[0];
                system.fpc_initialize_array_unicodestring(tmp, 0);
                b[0] = tmp;
            }
        }
    }

    public static final void releaseArray(String[][] b, boolean b1) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (b1) {
                int high_ = b[0].length - 1;
                // Each element goes through releaseString and ends up as "".
                for (int i = 0; i <= high_; i++) {
                    String[] tmp = new String[1];
                    system.fpc_initialize_array_unicodestring(tmp, 0);
                    tmp[0] = b[0][i];
                    releaseString(tmp, b1);
                    b[0][i] = tmp[0];
                }
            }
            // After wiping, the array is shrunk to length zero with setLength, and may then be
            // swapped again for a fresh empty array.
            String[][] tmp = new String[1][];
            system.fpc_initialize_array_dynarr(tmp, 0);
            tmp[0] = b[0];
            setLength(tmp, 0);
            b[0] = tmp[0];
            if (NullizeArraysOnRelease) {
                String[] empty = new String[0];
                system.fpc_initialize_array_unicodestring(empty, 0);
                b[0] = empty;
            }
        }
    }

    /**
     * Each slot is released on its own through releaseArray(byte[][]), b1 first, then b2.
     */
    public static final void releaseArrays(byte[][] b1, byte[][] b2) {
        byte[][] tmp = new byte[1][];
        system.fpc_initialize_array_dynarr(tmp, 0);
        tmp[0] = b1[0];
        releaseArray(tmp);
        b1[0] = tmp[0];
        byte[][] tmp1 = new byte[1][];
        system.fpc_initialize_array_dynarr(tmp1, 0);
        tmp1[0] = b2[0];
        releaseArray(tmp1);
        b2[0] = tmp1[0];
    }


    public static final void releaseString(TSBString s) {
        String[] tmp = new String[1];
        system.fpc_initialize_array_unicodestring(tmp, 0);
        tmp[0] = s.value;
        releaseString(tmp);
        s.value = tmp[0];
    }

    /**
     * Java String contents cannot be overwritten in place, so releasing only drops the reference
     * by storing "".
     */
    public static final void releaseString(String[] s) {
        s[0] = "";
    }

    /**
     * The flag has no effect; the result is the same "" as the one-argument overload.
     */
    public static final void releaseString(String[] s, boolean b1) {
        String[] tmp = new String[1];
        system.fpc_initialize_array_unicodestring(tmp, 0);
        tmp[0] = s[0];
        releaseString(tmp);
        s[0] = tmp[0];

    }


    public static final void releaseString(AnsistringClass[] s) {
        s[0] = null;
    }

    /**
     * Characters are addressed from 1 to the length, as the loop passes them to
     * fpc_ansistr_setchar; each is overwritten before the length is set to zero. A null string
     * gives a count of zero and goes straight to setLength.
     */
    public static final void releaseString(AnsistringClass[] s, boolean b1) {
        if (b1) {
            int str_len;
            if (s[0] == null) str_len = 0;
            else str_len = s[0].length();
            for (int i = 1; i <= str_len; i++) {
                s[0] = system.fpc_ansistr_setchar(s[0], i, (byte) 65);
            }
        }
        AnsistringClass[] tmp = new AnsistringClass[1];
        system.fpc_initialize_array_ansistring(tmp, 0);
        tmp[0] = s[0];
        setLength(tmp, 0);
        s[0] = tmp[0];

    }



    /**
     * Result is c1, c2, then c3; a null c3 counts as empty. Example: (1, 2, {7,8,9}) gives
     * {1,2,7,8,9}, length 5.
     */
    public static final byte[] sbConcatArrays(byte c1, byte c2, byte[] c3) {
        // Masking to 0..255 and casting back to byte keeps the same bit pattern.
        int a1 = (int)(c1 & 0xFF & 0xFF);
        int a2 = (int)(c2 & 0xFF & 0xFF);
        int len;
        byte[] b0 = new byte[0];
        if (c3 != null) {
            len = c3.length;
        } else {
            len = 0;
        }
        
        byte[][] b00 = new byte[1][];
        system.fpc_initialize_array_dynarr(b00, 0);
        b00[0] = b0;
        setLength(b00, len + 2);
        b0 = b00[0];
        
        b0[0] = (byte) a1;
        b0[1] = (byte) a2;
        if (len > 0) {
            sbMove(c3, 0, b0, 2, len);
        }
        return b0;
    }



    /**
     * c1 goes at offset 0, c2 at offset 1, c3 at offset len+1. Example: c2 of length 3 and c3 of
     * length 2 give length 6, with c3 starting at index 4.
     */
    public static final byte[] sbConcatArrays(byte c1, byte[] c2, byte[] c3) {
        int a1 = (int)(c1 & 0xFF & 0xFF);
        int len;
        int len1;
        byte[] b0 = new byte[0];
        if (c2 != null) {
            len = c2.length;
        } else {
            len = 0;
        }
        if (c3 != null) {
            len1 = c3.length;
        } else {
            len1 = 0;
        }
        
        byte[][] b00 = new byte[1][];
        system.fpc_initialize_array_dynarr(b00, 0);
        b00[0] = b0;
        setLength(b00, len+len1+1);
        b0 = b00[0];
        
        b0[0] = (byte) a1;
        if (len > 0) {
            sbMove(c2, 0, b0, 1, len);
        }
        if (len1 > 0) {
            sbMove(c3, 0, b0, len+1, len1);
        }
        return b0;
    }



    /**
     * c1 is followed by the two bytes at len and len+1; a null c1 gives a two-byte result.
     */
    public static final byte[] sbConcatArrays(byte[] c1, byte c2, byte c3) {
        int a1 = (int)(c2 & 0xFF & 0xFF);
        int a2 = (int)(c3 & 0xFF & 0xFF);
        int len;
        byte[] b0 = new byte[0];
        if (c1 != null) {
            len = c1.length;
        } else {
            len = 0;
        }
        
        byte[][] b00 = new byte[1][];
        system.fpc_initialize_array_dynarr(b00, 0);
        b00[0] = b0;
        setLength(b00, len + 2);
        b0 = b00[0];
        
        if (len > 0) {
            sbMove(c1, 0, b0, 0, len);
        }
        b0[len] = (byte) a1;
        b0[len + 1] = (byte) a2;
        return b0;
    }


    /**
     * A null c1 gives a one-byte result holding only c2.
     */
    public static final byte[] sbConcatArrays(byte[] c1, byte c2) {
        int a1 = (int)(c2 & 0xFF & 0xFF);
        int len;
        byte[] b0 = new byte[0];
        if (c1 != null) {
            len = c1.length;
        } else {
            len = 0;
        }
        
        byte[][] b00 = new byte[1][];
        system.fpc_initialize_array_dynarr(b00, 0);
        b00[0] = b0;
        setLength(b00, len + 1);
        b0 = b00[0];
        
        if (len > 0) {
            sbMove(c1, 0, b0, 0, len);
        }
        b0[len] = (byte) a1;
        return b0;
    }
    
    /**
     * c1 is placed first; a null c2 gives a one-byte result.
     */
    public static final byte[] sbConcatArrays(byte c1, byte[] c2) {
        byte[] b0 = new byte[0];
        int a1 = (int)(c1 & 0xFF & 0xFF);
        int len;
        if (c2 != null) {
            len = c2.length;
        } else {
            len = 0;
        }
        byte[][] b00 = new byte[1][];
        system.fpc_initialize_array_dynarr(b00, 0);
        b00[0] = b0;
        setLength(b00, len + 1);
        b0 = b00[0];
        b0[0] = (byte) a1;
        if (len > 0) {
            sbMove(c2, 0, b0, 1, len);
        }
        return b0;
    }



    // summary: <p>This function concatenates several buffers into one byte array.</p>
    // parameter: Arrays: Arrays to concatenate.
    // returns: Resulting array.
    public static final byte[] sbConcatMultipleArrays(byte[][] a) {
        byte[] b0 = new byte[0];
        byte[][] b00 = new byte[1][];
        system.fpc_initialize_array_dynarr(b00, 0);
        b00[0] = b0;

        int len = 0;
        int cur = 0;

        int high_ = ( a != null ? ( a.length ) : 0) - 1;
        if (high_ >= cur) {
            // The loop runs only when high_ >= 0 and visits indexes 0..high_.
            do {
                len += ( a[cur] != null ? ( a[cur].length ) : 0);
                cur++;
            }
            while (high_ > (cur - 1));
        }

        setLength(b00, len);
        b0 = b00[0];

        int offset = 0;
        cur = 0;
        high_ = ( a != null ? ( a.length ) : 0) - 1;
        if (high_ >= cur) {
            do {
                int len1 = ( a[cur] != null ? ( a[cur].length ) : 0);
                sbMove(a[cur], 0, b0, offset, len1);
                offset += len1;
                cur++;
            }
            while (high_ > (cur - 1));
        }
        return b0;
    }


    /**
     * Free is called only when the slot holds a TObject; other values are just dropped. The slot
     * is null afterwards in every case, including when it was already null.
     */
    public static final void freeAndNil(Object[] obj) {
        if (obj[0] instanceof org.freepascal.rtl.TObject) {
            ((org.freepascal.rtl.TObject) obj[0]).Free();
        }
        obj[0] = null;
    }

    /**
     * Formats 16 random bytes as "{", a group of 8 hex digits, three groups of 4, then six 2-digit
     * pieces with no separator between them, and "}".
     */
    public static final String generateGUID() {
        String result;
        int a;
        int a2;
        int a3;
        int a4;
        int a5;
        int a6;
        int a7;
        int a8;
        int a9;
        int a10;

        byte[] ba = new byte[0];
        byte[][] bb = new byte[1][];
        system.fpc_initialize_array_dynarr(bb, 0);
        bb[0] = ba;
        setLength(bb, 16);
        ba = bb[0];
        SBRandom.sbRndGenerate(ba, 0, 16);

        // Bytes 0..3 form a big-endian int with byte 0 as the top 8 bits; the order of the OR
        // terms does not matter. The value is negative when byte 0 has its top bit set.
        a = (int)(((ba[1] & 0xFF & 0xFF) << 16) | ((ba[0] & 0xFF & 0xFF) << 24) | ((ba[2] & 0xFF & 0xFF) << 8) | (ba[3] & 0xFF & 0xFF));
        // The 0xFFFF mask keeps each of these groups to 16 bits built from two bytes, the first as
        // the high byte.
        a2 = (((ba[4] & 0xFF & 0xFF) << 8) | (ba[5] & 0xFF & 0xFF)) & 0xFFFF;
        a3 = (((ba[6] & 0xFF & 0xFF) << 8) | (ba[7] & 0xFF & 0xFF)) & 0xFFFF;
        a4 = (((ba[8] & 0xFF & 0xFF) << 8) | (ba[9] & 0xFF & 0xFF)) & 0xFFFF;
        a5 = (int)(ba[10] & 0xFF & 0xFF);
        a6 = (int)(ba[11] & 0xFF & 0xFF);
        a7 = (int)(ba[12] & 0xFF & 0xFF);
        a8 = (int)(ba[13] & 0xFF & 0xFF);
        a9 = (int)(ba[14] & 0xFF & 0xFF);
        a10 = (int)(ba[15] & 0xFF & 0xFF);

        String[] sb = new String[1];
        system.fpc_initialize_array_unicodestring(sb,0);
        sb[0] = "";
        
        String[] sb0 = new String[16];
        system.fpc_initialize_array_unicodestring(sb0,0);
        sb0[0] = "{";
        sb0[1] = intToHex(a, 8);
        sb0[2] = "-";
        sb0[3] = intToHex(a2, 4);
        sb0[4] = "-";
        sb0[5] = intToHex(a3, 4);
        sb0[6] = "-";
        sb0[7] = intToHex(a4, 4);
        sb0[8] = "-";
        sb0[9] = intToHex(a5, 2);
        sb0[10] = intToHex(a6, 2);
        sb0[11] = intToHex(a7, 2);
        sb0[12] = intToHex(a8, 2);
        sb0[13] = intToHex(a9, 2);
        sb0[14] = intToHex(a10, 2);
        sb0[15] = "}";
        
        system.fpc_unicodestr_concat_multi(sb, sb0);
        
        result = sb[0];

        return result;
    }

    public static final void setLength(Object[][] o, int a) {
        Object[] o1 = new Object[a];
        o[0] = (Object[])system.fpc_setlength_dynarr_generic(o[0], o1, false, true);
    }

    public static final void setLength(TLInt[][] a, int a1) {
        TLInt[] iA = new TLInt[a1];
        a[0] = (TLInt[])system.fpc_setlength_dynarr_generic(a[0], iA, false, true);
    }

    /**
     * New slots are filled from a TByteArrayConst prototype before the resize call.
     */
    public static final void setLength(TByteArrayConst[][] a, int a1) {
        TByteArrayConst[] o1 = a[0];
        
        TByteArrayConst[] a_ = new TByteArrayConst[a1];
        system.fpc_initialize_array_record(a_,0,new TByteArrayConst());
        a[0] = (TByteArrayConst[])system.fpc_setlength_dynarr_jrecord(o1, a_, false);
    }

    public static final void setLength(Date[][] a, int a1) {
        Date[] da = new Date[a1];
        a[0] = (Date[])system.fpc_setlength_dynarr_generic(a[0], da, false, true);
    }

    public static final void setLength(TObject[][] a, int a1) {
        TObject[] oa = new TObject[a1];
        a[0] = (TObject[])system.fpc_setlength_dynarr_generic(a[0], oa, false, true);
    }

    public static final void setLength(byte[][][] o, int a) {
        byte[][] o1 = new byte[a][];
        system.fpc_initialize_array_dynarr(o1,0);
        o[0] = (byte[][])system.fpc_setlength_dynarr_generic(o[0], o1, false, true);
    }

    public static final void setLength(boolean[][] a, int a1) {
        boolean[] ba = new boolean[a1];
        a[0] = (boolean[])system.fpc_setlength_dynarr_generic(a[0], ba, false, true);
    }

    public static final void setLength(int[][] a, int a1) {
        int[] ia = new int[a1];
        a[0] = (int[])system.fpc_setlength_dynarr_generic( a[0], ia, false, true);
    }

    public static final void setLength(int[][] a, int a1, boolean a2) {
        int[] ia = new int[a1];
        a[0] = (int[])system.fpc_setlength_dynarr_generic( a[0], ia, false, true);
    }

    public static final void setLength(String[][] a, int a1) {
        String[] sa = new String[a1];
        system.fpc_initialize_array_unicodestring(sa,0);
        a[0] = (String[])system.fpc_setlength_dynarr_generic( a[0], sa, false, true);
    }

    public static final void setLength(short[][] a, int a1, boolean a2) {
        short[] sa = new short[a1];
        a[0] = (short[])system.fpc_setlength_dynarr_generic( a[0], sa, false, true);
    }

    public static final void setLength(long[][] c, int a1) {
        long[] a = new long[a1];
        c[0] = (long[])system.fpc_setlength_dynarr_generic(c[0], a, false, true);
    }

    public static final void setLength(char[][] a, int a1) {
        char[] ca = new char[a1];
        a[0] = (char[])system.fpc_setlength_dynarr_generic(a[0], ca, false, true);
    }

    /**
     * The string is resized through a one-slot copy and the result is written back into s[0].
     */
    public static final void setLength(String[] s, int a1) {
        String[] tmp = new String[1];
        system.fpc_initialize_array_unicodestring(tmp, 0);
        tmp[0] = s[0];
        system.fpc_unicodestr_setlength(tmp, a1);
        s[0] = tmp[0];
    }

    public static final void setLength(AnsistringClass[] s, int a1) {
        AnsistringClass[] tmp = new AnsistringClass[1];
        system.fpc_initialize_array_ansistring(tmp, 0);
        tmp[0] = s[0];
        system.fpc_ansistr_setlength(tmp, a1, (short)0);
        s[0] = tmp[0];
    }
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, boolean Verbose)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp, Verbose); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp, Verbose); arr2[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp); arr3[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, boolean Verbose)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp, Verbose); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp, Verbose); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp, Verbose); arr3[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp); arr4[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, boolean Verbose)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp, Verbose); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp, Verbose); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp, Verbose); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp, Verbose); arr4[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp); arr5[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */, boolean Verbose)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp, Verbose); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp, Verbose); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp, Verbose); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp, Verbose); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp, Verbose); arr5[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */, byte[][] arr6/* out */)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp); arr5[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr6[0]; releaseArray(tmp); arr6[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */, byte[][] arr6/* out */, boolean Verbose)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp, Verbose); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp, Verbose); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp, Verbose); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp, Verbose); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp, Verbose); arr5[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr6[0]; releaseArray(tmp, Verbose); arr6[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */, byte[][] arr6/* out */, byte[][] arr7/* out */)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp); arr5[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr6[0]; releaseArray(tmp); arr6[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr7[0]; releaseArray(tmp); arr7[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */, byte[][] arr6/* out */, byte[][] arr7/* out */, boolean Verbose)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp, Verbose); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp, Verbose); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp, Verbose); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp, Verbose); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp, Verbose); arr5[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr6[0]; releaseArray(tmp, Verbose); arr6[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr7[0]; releaseArray(tmp, Verbose); arr7[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */, byte[][] arr6/* out */, byte[][] arr7/* out */, byte[][] arr8/* out */)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp); arr5[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr6[0]; releaseArray(tmp); arr6[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr7[0]; releaseArray(tmp); arr7[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr8[0]; releaseArray(tmp); arr8[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */, byte[][] arr6/* out */, byte[][] arr7/* out */, byte[][] arr8/* out */, boolean Verbose)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp, Verbose); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp, Verbose); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp, Verbose); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp, Verbose); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp, Verbose); arr5[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr6[0]; releaseArray(tmp, Verbose); arr6[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr7[0]; releaseArray(tmp, Verbose); arr7[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr8[0]; releaseArray(tmp, Verbose); arr8[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */, byte[][] arr6/* out */, byte[][] arr7/* out */, byte[][] arr8/* out */, byte[][] arr9/* out */)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp); arr5[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr6[0]; releaseArray(tmp); arr6[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr7[0]; releaseArray(tmp); arr7[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr8[0]; releaseArray(tmp); arr8[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr9[0]; releaseArray(tmp); arr9[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */, byte[][] arr6/* out */, byte[][] arr7/* out */, byte[][] arr8/* out */, byte[][] arr9/* out */, boolean Verbose)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp, Verbose); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp, Verbose); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp, Verbose); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp, Verbose); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp, Verbose); arr5[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr6[0]; releaseArray(tmp, Verbose); arr6[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr7[0]; releaseArray(tmp, Verbose); arr7[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr8[0]; releaseArray(tmp, Verbose); arr8[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr9[0]; releaseArray(tmp, Verbose); arr9[0] = tmp[0]; } ;
  }
  /**
   * Each parameter is a one-element holder. Its slot is passed to releaseArray on its own, and
   * whatever that leaves is written back. Holders are handled in order from p1 to p10, and each
   * must be non-null with at least one element.
   */
  public static final void releaseArrays(byte[][] p1, byte[][] p2, byte[][] p3, byte[][] p4, byte[][] p5, byte[][] p6, byte[][] p7, byte[][] p8, byte[][] p9, byte[][] p10)
  {
    byte[][] arArr;
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p1[0];
    releaseArray(arArr);
    p1[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p2[0];
    releaseArray(arArr);
    p2[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p3[0];
    releaseArray(arArr);
    p3[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p4[0];
    releaseArray(arArr);
    p4[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p5[0];
    releaseArray(arArr);
    p5[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p6[0];
    releaseArray(arArr);
    p6[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p7[0];
    releaseArray(arArr);
    p7[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p8[0];
    releaseArray(arArr);
    p8[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p9[0];
    releaseArray(arArr);
    p9[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p10[0];
    releaseArray(arArr);
    p10[0] = (byte[])arArr[0];
  }

  /**
   * Same as the overload above, passing forced to every call.
   */
  public static final void releaseArrays(byte[][] p1, byte[][] p2, byte[][] p3, byte[][] p4, byte[][] p5, byte[][] p6, byte[][] p7, byte[][] p8, byte[][] p9, byte[][] p10, boolean forced)
  {
    byte[][] arArr;
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p1[0];
    releaseArray(arArr, forced);
    p1[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p2[0];
    releaseArray(arArr, forced);
    p2[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p3[0];
    releaseArray(arArr, forced);
    p3[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p4[0];
    releaseArray(arArr, forced);
    p4[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p5[0];
    releaseArray(arArr, forced);
    p5[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p6[0];
    releaseArray(arArr, forced);
    p6[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p7[0];
    releaseArray(arArr, forced);
    p7[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p8[0];
    releaseArray(arArr, forced);
    p8[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p9[0];
    releaseArray(arArr, forced);
    p9[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p10[0];
    releaseArray(arArr, forced);
    p10[0] = (byte[])arArr[0];
  }

  /**
   * Writes value little-endian into buf[0] at offset, so 0x12345678 becomes 78 56 34 12. buf is a
   * one-slot holder; a null array counts as length 0 and is reported as too small.
   */
  public static final void placeIntToByteArray(byte[][] buf, int offset, int value)
  {
    byte[] bArr = buf[0];
    if (offset + 4 > ((bArr != null) ? bArr.length : 0))
    {
      throw new EObnoRixError("Output buffer too small");
    }
    buf[0][offset] = (byte) (value & 0xFF);
    buf[0][offset + 1] = (byte) ((value & 0xFF00) >>> 8);
    buf[0][offset + 2] = (byte) ((value & 0xFF0000) >>> 16);
    buf[0][offset + 3] = (byte) ((value & 0xFF000000) >>> 24);
  }

  /**
   * Writes two bytes little-endian, so 0x1234 becomes 34 12.
   */
  public static final void placeShortToByteArray(byte[][] buf, int offset, short value)
  {
    int i = value & 0xFFFF;
    byte[] bArr = buf[0];
    if (offset + 2 > ((bArr != null) ? bArr.length : 0))
    {
      throw new EObnoRixError("Output buffer too small");
    }
    buf[0][offset] = (byte) (i & 0xFF);
    buf[0][offset + 1] = (byte) ((i & 0xFF00) >>> 8);
  }

  /**
   * True only when every bit of e is set in s, so e = 0 always gives true.
   */
  public static final boolean elementInSet(int e, TElSet s)
  {
    TElSet t = new TElSet();
    s.fpcDeepCopy(t);
    return ((t.fValue & e) == e) ? true : false;
  }

  public static final void includeElement(TElSet s, int e)
  {
    s.fValue |= e;
  }

  public static final void excludeElement(TElSet s, int e)
  {
    // Clears every bit of e and leaves the other bits as they were.
    s.fValue = ~e & s.fValue;
  }

  /**
   * Throws a plain Exception that carries the offending token.
   */
  static final void raiseInvalidDateTokenError(String token) throws Exception {
    throw new Exception(SBStrUtils.format("Invalid date token (%s)", new Object[] { token }));
  }

  static final void raiseInvalidTimeTokenError(String token) throws Exception {
    throw new Exception(SBStrUtils.format("Invalid time token (%s)", new Object[] { token }));
  }

  @SuppressWarnings("deprecation")
  public static final Date iso8601TimeToDateTime(String iso8601Time) throws Exception
  {
    String timeToken;
    String dateToken = iso8601Time;
    int p = SBStrUtils.stringIndexOf(iso8601Time, 'T');
    if (p >= 1)
    {
      // Substring positions are a 1-based start plus a count, while charAt is 0-based. For
      // "2024-03-15", (1,4) is the year, (6,2) the month and (9,2) the day. With no 'T', the whole
      // input is the date and the time stays at midnight.
      dateToken = SBStrUtils.stringSubstring(iso8601Time, 1, p - 1);
      timeToken = SBStrUtils.stringSubstring(iso8601Time, p + 1);
    }
    else
    {
      timeToken = SBStrUtils.EmptyString;
    }

    if (((dateToken != null) ? dateToken.length() : 0) == 10)
    {
      if ((dateToken.charAt(4) != '-') || (dateToken.charAt(7) != '-'))
      {
        raiseInvalidDateTokenError(dateToken);
      }
    }
    else
    {
      raiseInvalidDateTokenError(dateToken);
    }

    int yyyy = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(dateToken, 1, 4), 0);
    int mm = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(dateToken, 6, 2), 0);
    int dd = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(dateToken, 9, 2), 0);
    if ((yyyy == 0) || (mm < 1) || (mm > 12) || (dd < 1) || (dd > 31))
    {
      raiseInvalidDateTokenError(dateToken);
    }

    int hh = 0, n = 0, ss = 0, ms = 0;
    int tzSign = 1;
    int tzHH = 0, tzMM = 0;

    if (!SBStrUtils.stringIsEmpty(timeToken))
    {
      int timeTokenLength = (timeToken != null) ? timeToken.length() : 0;
      if ((timeTokenLength < 5) || (timeToken.charAt(2) != ':'))
      {
        raiseInvalidTimeTokenError(timeToken);
      }

      // The time must start "hh:mm". Defaults of -1 make non-numeric hours or minutes fail the
      // range check. Hour 24 is accepted, and the Date constructor below rolls it over to 00 of
      // the next day.
      hh = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(timeToken, 1, 2), -1);
      n = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(timeToken, 4, 2), -1);
      if ((hh < 0) || (hh > 24) || (n < 0) || (n > 59))
      {
        raiseInvalidTimeTokenError(timeToken);
      }

      String tzToken = SBStrUtils.EmptyString;
      timeTokenLength = (timeToken != null) ? timeToken.length() : 0;
      if (timeTokenLength > 5)
      {
        if (timeToken.charAt(5) == ':')
        {
          // 60 is allowed for a leap second; Date rolls it into the next minute.
          ss = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(timeToken, 7, 2), -1);
          if ((ss < 0) || (ss > 60))
          {
            raiseInvalidTimeTokenError(timeToken);
          }

          timeTokenLength = (timeToken != null) ? timeToken.length() : 0;
          if (timeTokenLength > 8)
          {
            if (timeToken.charAt(8) == '.')
            {
              // The fraction starts after the '.', and the first 'Z', '+' or '-' ends it. For
              // "10:20:30.250+02:00", ms is 250 and tzToken is "+02:00".
              String msToken = SBStrUtils.stringSubstring(timeToken, 10);
              p = SBStrUtils.stringIndexOf(msToken, 'Z');
              if (p < 1)
              {
                p = SBStrUtils.stringIndexOf(msToken, '+');
                if (p < 1)
                {
                  p = SBStrUtils.stringIndexOf(msToken, '-');
                }
              }

              if (p >= 1)
              {
                ms = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(msToken, 1, p - 1), 0);
                tzToken = SBStrUtils.stringSubstring(msToken, p);
              }
              else
              {
                ms = SBStrUtils.strToIntDef(msToken, 0);
              }
            }
            else
            {
              // With no fraction, whatever follows the seconds, such as "Z" or "+02:00", is the
              // zone.
              tzToken = SBStrUtils.stringSubstring(timeToken, 9);
            }
          }
        }
        else
        {
          // With no seconds, "10:20+01:00" leaves "+01:00" as the zone.
          tzToken = SBStrUtils.stringSubstring(timeToken, 6);
        }
      }

      // An empty zone or "Z" leaves the offset at zero.
      if (!SBStrUtils.stringIsEmpty(tzToken) && (system.fpc_unicodestr_compare_equal(tzToken, "Z") != 0))
      {
        int tzTokenLength = (tzToken != null) ? tzToken.length() : 0;
        if (tzTokenLength < 3)
        {
          raiseInvalidTimeTokenError(timeToken);
        }

        if (tzToken.charAt(0) == '+')
        {
          tzSign = 1;
        }
        else if (tzToken.charAt(0) == '-')
        {
          tzSign = -1;
        }
        else
        {
          raiseInvalidTimeTokenError(timeToken);
        }

        // The hours are the two characters after the sign; non-digits give 0 rather than an error.
        tzHH = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(tzToken, 2, 2), 0);

        tzTokenLength = (tzToken != null) ? tzToken.length() : 0;
        if (tzTokenLength > 3)
        {
          String tzMMToken;
          // Minutes may follow with or without a colon, so "+0530" and "+05:30" both give 30.
          // Anything other than exactly two characters is rejected.
          if (tzToken.charAt(3) != ':')
          {
            tzMMToken = SBStrUtils.stringSubstring(tzToken, 4);
          }
          else
          {
            tzMMToken = SBStrUtils.stringSubstring(tzToken, 5);
          }

          if (((tzMMToken != null) ? tzMMToken.length() : 0) != 2)
          {
            raiseInvalidTimeTokenError(timeToken);
          }
          tzMM = SBStrUtils.strToIntDef(tzMMToken, 0);
        }
      }
    }

    // The deprecated constructor reads these fields in the JVM default time zone and normalises
    // out-of-range values.
    Date res = new Date(yyyy - 1900, mm - 1, dd, hh, n, ss);
    res = addMilliseconds(res, ms);
    if ((tzHH != 0) || (tzMM != 0))
    {
      // The offset is subtracted from the instant built above. "+05:30" gives s = 19,800,000 ms,
      // so the time moves 5.5 hours earlier; a '-' sign moves it later.
      int s = (tzHH * 60 * 60 * 1000) + (tzMM * 60 * 1000);
      res = new Date(res.getTime() - (tzSign * s));
    }

    return res;
  }

  // Formats the value (taken as unsigned) as a decimal of exactly len digits, zero-padded.
  public static final String dateTimeToISO8601TimeIntToStrN(SBUtilsNestedVars _v, int i, int len)
  {
    String res = "";
    for (;len > 0; len -= 1)
    {
      String[] arrStr = new String[1];
      system.fpc_initialize_array_unicodestring(arrStr,0);
      arrStr[0] = res;
      // The value is read as unsigned, and only the lowest len digits are kept. i = 7 with len = 2
      // gives "07"; 12345 with len 4 gives "2345".
      long value = i & 0xFFFFFFFFL;
      system.fpc_unicodestr_concat(arrStr,SBStrUtils.intToStr((int)(value % 10L) & 0xFFFFFFFFL),res);
      res = (String)arrStr[0];
      i = (int)(value / 10L);
    }
    return res;
  }

  @SuppressWarnings("deprecation")
  public static final String dateTimeToISO8601Time(Date dateTime, boolean includeMillis)
  {
    SBUtilsNestedVars _v = new SBUtilsNestedVars();

    // leap seconds are written as 59
    int sec = dateTime.getSeconds() & 0xFFFF;
    if (sec > 59)
    {
      sec = 59;
    }

    String res = "";

    String[] arrStr = new String[1];
    system.fpc_initialize_array_unicodestring(arrStr,0);
    arrStr[0] = res;
    String[] arrStr2 = new String[11];
    system.fpc_initialize_array_unicodestring(arrStr2,0);
    // Fields come from the default time zone through the deprecated getters, as in the parser. So
    // a string parsed from the "...Z" form formats back with the same fields, e.g.
    // "2024-03-05T09:07:03Z".
    arrStr2[0] = dateTimeToISO8601TimeIntToStrN(_v, 1900 + dateTime.getYear(), 4);
    arrStr2[1] = "-";
    arrStr2[2] = dateTimeToISO8601TimeIntToStrN(_v, 1 + dateTime.getMonth(), 2);
    arrStr2[3] = "-";
    arrStr2[4] = dateTimeToISO8601TimeIntToStrN(_v, dateTime.getDate(), 2);
    arrStr2[5] = "T";
    arrStr2[6] = dateTimeToISO8601TimeIntToStrN(_v, dateTime.getHours(), 2);
    arrStr2[7] = ":";
    arrStr2[8] = dateTimeToISO8601TimeIntToStrN(_v, dateTime.getMinutes(), 2);
    arrStr2[9] = ":";
    arrStr2[10] = dateTimeToISO8601TimeIntToStrN(_v, sec, 2);
    system.fpc_unicodestr_concat_multi(arrStr,arrStr2);
    res = (String)arrStr[0];

    String[] arrStr3 = new String[1];
    system.fpc_initialize_array_unicodestring(arrStr3,0);
    arrStr3[0] = res;
    system.fpc_unicodestr_concat(arrStr3,res,includeMillis ? "." + dateTimeToISO8601TimeIntToStrN(_v, (int)(((dateTime.getTime() % 1000L) + 1000L) % 1000L), 3) + "Z" : "Z");
    res = (String) arrStr3[0];

    return res;
  }

  public static final String dateTimeToRFC3339(Date dateTime, boolean includeMillis)
  {
    // Calendar uses the default time zone. MONTH is 0-based, hence the +1.
    Calendar dtc = Calendar.getInstance();
    dtc.setTime(dateTime);

    String res = SBStrUtils.format("%.4u-%.2u-%.2uT%.2u:%.2u:%.2u",
        new Object[] { dtc.get(Calendar.YEAR), dtc.get(Calendar.MONTH) + 1, dtc.get(Calendar.DAY_OF_MONTH), dtc.get(Calendar.HOUR_OF_DAY), dtc.get(Calendar.MINUTE), dtc.get(Calendar.SECOND) });

    if (!includeMillis)
    {
      String[] arrStr = new String[1];
      system.fpc_initialize_array_unicodestring(arrStr,0);
      arrStr[0] = res;
      system.fpc_unicodestr_concat(arrStr,res,"Z");
      res = (String) arrStr[0];
    }
    else
    {
      String[] arrStr = new String[1];
      system.fpc_initialize_array_unicodestring(arrStr,0);
      arrStr[0] = res;
      String[] arrStr2 = new String[3];
      system.fpc_initialize_array_unicodestring(arrStr2,0);
      arrStr2[0] = res;
      arrStr2[1] = ".";
      // Milliseconds go before the trailing 'Z', as ".mmm".
      arrStr2[2] = SBStrUtils.format("%.3uZ", new Object[] { dtc.get(Calendar.MILLISECOND) });
      system.fpc_unicodestr_concat_multi(arrStr,arrStr2);
      res = (String)arrStr[0];
    }

    return res;
  }

  /**
   * Null or all-zero input gives an empty array; {0,0,5,0} gives {5,0}.
   */
  public static final byte[] trimLeadingZeros(byte[] buf)
  {
    byte[] res = new byte[0];

    int p = 0;
    int len = (buf != null) ? buf.length : 0;
    for (;p < len; p++)
    {
      if ((buf[p] & 0xFF) != 0)
      {
        break;
      }
    }

    byte[][] arrDyn = new byte[1][];
    system.fpc_initialize_array_dynarr(arrDyn,0);
    arrDyn[0] = res;
    setLength(arrDyn, len - p);
    res = (byte[])arrDyn[0];

    sbMove(buf, p, res, 0, (res != null) ? res.length : 0);

    return res;
  }

  // The first byte is always kept, so an all-zero array shrinks to a single byte.
  public static final byte[] trimTrailingZeros(byte[] buf)
  {
    byte[] res = new byte[0];

    // Null input makes p -1, which gives an empty result; {5,0,0} gives {5}.
    int p = (buf != null) ? buf.length : 0;
    p -= 1;
    for (;p > 0; p -= 1)
    {
      if ((buf[p] & 0xFF) != 0)
      {
        break;
      }
    }

    byte[][] arrDyn = new byte[1][];
    system.fpc_initialize_array_dynarr(arrDyn,0);
    arrDyn[0] = res;
    setLength(arrDyn, p + 1);
    res = (byte[])arrDyn[0];

    sbMove(buf, 0, res, 0, (res != null) ? res.length : 0);
    return res;
  }

  public static final byte[] prefixByteArray(byte[] buf, int count, byte padChar)
  {
    byte[] res = new byte[0];

    // Negative counts are treated as 0. The result is count pad bytes followed by buf: buf {1,2}
    // with count 3 gives {pad,pad,pad,1,2}. A null buf gives just the padding.
    if (count < 0)
    {
      count = 0;
    }

    byte[][] arrDyn = new byte[1][];
    system.fpc_initialize_array_dynarr(arrDyn,0);
    arrDyn[0] = res;
    setLength(arrDyn, count + ((buf != null) ? buf.length : 0));
    res = (byte[])arrDyn[0];

    int t_dst = 0;
    if (count > 0)
    {
      t_dst = count - 1;
      if (t_dst >= 0)
      {
        int p_i = 0;
        do
        {
          res[p_i] = padChar;
          t_dst -= 1;
          p_i += 1;
        }
        while (!(t_dst < 0));
      }
    }

    sbMove(buf, 0, res, count, (buf != null) ? buf.length : 0);
    return res;
  }

  public static final byte[] suffixByteArray(byte[] buf, int count, byte padChar)
  {
    byte[] res = new byte[0];

    int t_dst = 0, p_i = 0;
    // Negative counts are treated as 0. The pad bytes come after buf.
    if (count < 0)
    {
      count = 0;
    }

    byte[][] arrDyn = new byte[1][];
    system.fpc_initialize_array_dynarr(arrDyn,0);
    arrDyn[0] = res;
    setLength(arrDyn, count + ((buf != null) ? buf.length : 0));
    res = (byte[])arrDyn[0];

    sbMove(buf, 0, res, 0, (buf != null) ? buf.length : 0);

    t_dst = count - 1;
    if (t_dst >= 0)
    {
      p_i = 0;
      do
      {
        res[((buf != null) ? buf.length : 0) + p_i] = padChar;
        t_dst -= 1;
        p_i += 1;
      }
      while (!(t_dst < 0));
    }

    return res;
  }

  public static final void fillByteArray(byte[] buf, int start, int len, byte fillChar)
  {
    int t_dst = 0;
    // Nothing happens for len <= 0 or for a start past the end. An empty or null buf with start <=
    // 0 throws. Otherwise len is cut to fit: with 10 bytes, start 8 and len 5, only bytes 8 and 9
    // are written.
    if ((len > 0) && ((buf != null) ? buf.length : 0) >= start)
    {
      if (((buf != null) ? buf.length : 0) == 0)
      {
        throw new EObnoRixError("Buffer cannot be empty");
      }
      if (((buf != null) ? buf.length : 0) - start < len)
      {
        len = ((buf != null) ? buf.length : 0) - start;
      }
      t_dst = start + len - 1;
      if (t_dst >= start)
      {
        do
        {
          start += 1;
          buf[start - 1] = fillChar;
        }
        while (!(t_dst < start));
      }
    }
  }

  public static final void fillByteArray(byte[] buf, byte fillChar)
  {
    // A null or empty buf gives len 0, so this never throws.
    fillByteArray(buf, 0, (buf != null) ? buf.length : 0, (byte) (fillChar & 0xFF));
  }

  // Returns true when the second array begins with the bytes of the first one.
  public static final boolean arrayStartsWith(byte[] buf, byte[] start)
  {
    int t_dst = 0;

    boolean res = false;
    t_dst = (start != null) ? start.length : 0;

    // A first array longer than the second can never match.
    if (((buf != null) ? buf.length : 0) <= t_dst)
    {
      // Two empty arrays give false, yet an empty first array against a non-empty second gives
      // true.
      if (((buf != null) ? buf.length : 0) == 0 && ((start != null) ? start.length : 0) == 0)
      {
        return res;
      }

      res = true;
      t_dst = (buf != null) ? buf.length : 0;
      t_dst -= 1;
      if (t_dst >= 0)
      {
        int p = 0;
        do
        {
          if ((buf[p] & 0xFF) != (start[p] & 0xFF))
          {
            res = false;
            break;
          }
          t_dst -= 1;
          p += 1;
        }
        while (!(t_dst < 0));
      }
    }

    return res;
  }

  /**
   * Lexicographic comparison of unsigned byte values, returning -1, 0 or 1, with null counted as
   * empty. When one array is a prefix of the other, the shorter ranks first: {1,2} < {1,2,0}. 0x80
   * ranks above 0x7F.
   */
  public static final int compareArrays(byte[] b1, byte[] b2)
  {
    int res = 0; 
    int t_dst = 0;
    int p = 0;
    t_dst = (int) min((long) ((b1 != null) ? b1.length : 0), (long) ((b2 != null) ? b2.length : 0));

    for (;t_dst > p; p += 1)
    {
      if ((b2[p] & 0xFF) > (b1[p] & 0xFF))
      {
        res = -1;
        break;
      }
      if ((b1[p] & 0xFF) > (b2[p] & 0xFF))
      {
        res = 1;
        break;
      }
    }
    if (res == 0)
    {
      if (((b1 != null) ? b1.length : 0) < ((b2 != null) ? b2.length : 0))
      {
        res = -1;
      }
      else if (((b1 != null) ? b1.length : 0) > ((b2 != null) ? b2.length : 0))
      {
        res = 1;
      }
    }
    return res;
  }

    static final void checksum(byte b0, byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8,
                               byte[] dig1, byte[] dig2) {
        int r = 0, s0 = b0 & 0xFF, s1 = b1 & 0xFF, s2 = b2 & 0xFF, s3 = b3 & 0xFF, s4 = b4 & 0xFF,
                s5 = b5 & 0xFF, s6 = b6 & 0xFF, s7 = b7 & 0xFF, s8 = b8 & 0xFF;

        // Each of the 512 rounds shifts the nine state bytes one place through SBox, and s0 wraps
        // to s8. SBox needs 256 entries because indices run 0 to 255.
        for (int i = 0; i < 512; i++) {
            r = s0;
            s0 = SBox[s1] & 0xFF;
            s1 = SBox[s2] & 0xFF;
            s2 = SBox[s3] & 0xFF;
            s3 = SBox[s4] & 0xFF;
            s4 = SBox[s5] & 0xFF;
            s5 = SBox[s6] & 0xFF;
            s6 = SBox[s7] & 0xFF;
            s7 = SBox[s8] & 0xFF;
            s8 = SBox[r] & 0xFF;
        }

        // Return 2 digest bytes.
        dig1[0] = (byte) (((SBox[s0] & 0xFF) ^ (SBox[s3] & 0xFF) ^ (SBox[s4] & 0xFF) ^ (SBox[s7] & 0xFF)
                ^ (SBox[s8] & 0xFF)) & 0xFF);
        // dig1 mixes s0, s3, s4, s7 and s8, and dig2 mixes the other four. Each output array needs
        // at least one element.
        dig2[0] = (byte) (((SBox[s1] & 0xFF) ^ (SBox[s2] & 0xFF) ^ (SBox[s5] & 0xFF) ^ (SBox[s6] & 0xFF)) & 0xFF);
    }

    public static final boolean isWindowsOS() {
        boolean result = false;
        try {
            result = System.getProperty("os.name").startsWith("Windows");
        } catch (Exception e) {
            // defaultExceptionHandler decides whether to rethrow. Otherwise the result stays
            // false.
            if (defaultExceptionHandler(e)) throw e;
        }
        return result;
    }

    /**
     * <b>compareBuffers</b> compares 2 buffers resulting in one of three values:<br>
     * -1 when b1 &lt; b2,<br>
     * &nbsp;0 when b1 = b2,<br>
     * &nbsp;1 when b1 &gt; b2.<br>
     * Buffers may be of unequal sizes; when their common part is equal,
     * the longer buffer is the larger one.
     */
    public static final int compareBuffers(byte[] b1, byte[] b2) {
        // A null buffer counts as length 0, so n is 0 and the loop never indexes it.
        int n = (int) min((long) (b1 != null ? b1.length : 0), (long) (b2 != null ? b2.length : 0));

        for (int i = 0; i <= n - 1; i++) {
            if ((b2[i] & 0xFF) > (b1[i] & 0xFF)) return -1;
            else {
                if ((b1[i] & 0xFF) > (b2[i] & 0xFF)) return 1;
            }
        }

        // With equal common parts the longer buffer wins, for example {1,2} against {1,2,0} gives
        // -1.
        if ((b2 != null ? b2.length : 0) <= (b1 != null ? b1.length : 0)) {
            if ((b1 != null ? b1.length : 0) <= (b2 != null ? b2.length : 0)) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return -1;
        }

    }

    public static final String intToHex(int n, int i) {
        String result = Integer.toHexString(n).toUpperCase();
        int s2norm;

        // The result is padded with leading zeros to width i and is never cut, so intToHex(255, 4)
        // is "00FF". A negative n gives eight digits.
        s2norm = i - (result == null ? 0 : result.length());
        if (s2norm > 0) {
            for (int s3norm = 0; s3norm <= s2norm - 1; s3norm++) result = "0" + result;
        }

        return result;
    }

    // Keeps only the hexadecimal digit characters of the string.
    public static final String trimSpaces(KeyState state, String s) {
        String result = "";
        for (int i = 1; i <= (s != null ? s.length() : 0); i++) {
            int c = system.fpc_uchar_to_char(s.charAt(i - 1)) & 0xff;
            // Only 0-9, A-F and a-f are kept.
            if ((c >= 0x30 && c <= 0x39) || (c >= 0x41 && c <= 0x46) || (c >= 0x61 && c <= 0x66)) {
                result += system.fpc_uchar_to_unicodestr(s.charAt(i - 1));
            }
        }
        return result;
    }

    public static final Date decodeTimestamp(KeyState state, byte[] b) {
        Date result;

        result = dateTimeFromOADate(0.0);
        // Anything other than 8 bytes starting with 0xFF yields the zero date.
        if (!((b != null ? b.length : 0) == 8)) return result;

        if (!((b[0] & 0xff) == 255)) return result;

        // The year is big-endian, for example bytes 0x01 0x02 give 258.
        int year = ((b[1] & 0xff) << 8) | (b[2] & 0xff), month = (b[3] & 0xff), day = (b[4] & 0xff),
                hour = (b[5] & 0xff), min = (b[6] & 0xff), sec = (b[7] & 0xff);

        // All-zero year, month and day mean no date is set.
        if (year == 0 && month == 0 && day == 0) return result;

        // java.util.Date counts years from 1900 and months from 0, hence the offsets.
        result = new Date(year - 1900, month - 1, day, hour, min, sec);
        return result;
    }    // decodeTimestamp

    public static final void readPackagePairInfo(KeyState state, byte b, TSBLicenseType lt1, TSBLicenseType lt2) {
        int x = b & 0xff;

        // The high nibble describes lt1 and the low nibble lt2. A value of 1 adds trial, 2 adds
        // open, and any other value adds nothing. Sets are only ever added to.
        switch (x >>> 4) {
            case 1:
                state.TrialPackages.addAll(EnumSet.of(lt1));
                break;
            case 2:
                state.OpenPackages.addAll(EnumSet.of(lt1));
                break;
        }

        switch (x & 0x0F) {
            case 1:
                state.TrialPackages.addAll(EnumSet.of(lt2));
                break;
            case 2:
                state.OpenPackages.addAll(EnumSet.of(lt2));
                break;
        }
    }

    static final boolean processKey(String Key, final String[] LicName, final String[] LicCompany, final byte[][] SupportID,
                                    final byte[][] SerialNumber, final byte[][] Binding, final byte[][] Sublicensing, final
                                    EnumSet<TSBLicenseType> TrialPackages, final EnumSet<TSBLicenseType> OpenPackages, final Date[]
                                            AValidFrom, final Date[] AValidTo, final boolean[] IsProduction) {
        KeyState State = new KeyState();
        TMessageDigest256 Digest = new TMessageDigest256();
        boolean result = false;

        final int PUBKEYBUFFERLEN = 256;
        byte[] PubKey = new byte[0], Data = new byte[0];
        int KeyBufferLen, DataLen, LastCrc, c;
        int i, ptr;

        final byte[] ProductionTag = getByteArrayFromDWordLE(0x003A8AA6);
        final byte[] TrialTag = getByteArrayFromDWordLE(0x2F627CA9);
        boolean IsTrialDummy = false;


        // State shares the caller's sets, so readPackagePairInfo fills the sets the caller passed
        // in.
        State.OpenPackages = OpenPackages;
        State.TrialPackages = TrialPackages;

        // The outputs are reset first, so an early return leaves them empty or at the zero date.
        setLength(SupportID, 0);
        setLength(SerialNumber, 0);
        setLength(Binding, 0);
        setLength(Sublicensing, 0);
        LicName[0] = "";

        system.fpc_enumset_copy(EnumSet.noneOf(TSBLicenseType.class), State.TrialPackages);
        system.fpc_enumset_copy(EnumSet.noneOf(TSBLicenseType.class), State.OpenPackages);

        AValidFrom[0] = dateTimeFromOADate(0.0);
        AValidTo[0] = dateTimeFromOADate(0.0);

        // Trim the key.
        Key = trimSpaces(State, Key);
        // Check key size.
        if (!((Key != null ? Key.length() : 0) == 512)) return result;

        // Check if key is revoked.
        if (SBRevokedKeys.isKeyRevoked(Key)) return result;

        // Do the RSA.
        // Modulus memory.
        TLInt[] rKeyRef = new TLInt[1];
        SBMath.lCreate(rKeyRef);
        TLInt rKey = rKeyRef[0];
        // Public exponent memory.
        TLInt[] ERef = new TLInt[1];
        SBMath.lCreate(ERef);
        TLInt E = ERef[0];
        // Key memory.
        TLInt[] ARef = new TLInt[1];
        SBMath.lCreate(ARef);
        TLInt A = ARef[0];
        // Key output.
        TLInt[] rRef = new TLInt[1];
        SBMath.lCreate(rRef);
        TLInt r = rRef[0];
        try {
            // Initialize keys.
            TLInt[] rKeyInit = new TLInt[]{rKey};
            SBMath.lInit(rKeyInit, RSAModulus);
            rKey = rKeyInit[0];
            TLInt[] EInit = new TLInt[]{E};
            SBMath.lInit(EInit, RSAPublicExponent);
            E = EInit[0];
            TLInt[] AInit = new TLInt[]{A};
            SBMath.lInit(AInit, Key);
            A = AInit[0];
            TLInt[] rOut = new TLInt[]{r};
            // This computes A to the power E modulo the modulus, the RSA public-key operation on
            // the key value.
            SBMath.lmModPower(A, E, rKey, rOut, new TSBMathProgressFunc(), null, false);
            r = rOut[0];

            // Convert to bytes and handle.
            KeyBufferLen = r.Length << 2;
            // Get bytes out of key.
            byte[][] PubKeySetLengthDST = new byte[][]{PubKey};
            setLength(PubKeySetLengthDST, KeyBufferLen);
            PubKey = PubKeySetLengthDST[0];

            int[] locKeyBufferLen = new int[]{KeyBufferLen};
            byte[][] PubKeyDST = new byte[][]{PubKey};
            lIntToPointer(r, PubKeyDST, locKeyBufferLen);
            PubKey = PubKeyDST[0];
            KeyBufferLen = locKeyBufferLen[0];
            // The RSA output must be exactly 256 bytes, or the fixed offsets below would not hold.
            if (KeyBufferLen == PUBKEYBUFFERLEN) {
                // The block must start with a zero byte followed by the four-byte production tag.
                // Otherwise it must start with a zero byte and the trial tag, which marks a trial
                // dummy key. Anything else is rejected.
                if (!(((PubKey[0] & 0xff) == 0) && compareMem(PubKey, 1, ProductionTag, 0, 4))) {
                    if (!((PubKey[0] & 0xff) == 0)) {
                        result = false;
                        return result;
                    } else {
                        if (!compareMem(PubKey, 1, TrialTag, 0, 4)) {
                            return result;
                        }
                        IsTrialDummy = true;
                    }
                }
            } else {
                return result;
            }
        } finally {
            // Destroy keys.
            SBMath.lDestroy(new TLInt[]{rKey});
            SBMath.lDestroy(new TLInt[]{E});
            SBMath.lDestroy(new TLInt[]{A});
            SBMath.lDestroy(new TLInt[]{r});
        }


        // Compute the LicenseeName and Company Name.
        DataLen = (PubKey[5] & 0xff);        // LicenseeNameSize
        // Limiting the name block to 128 bytes keeps the whole layout inside the 256-byte buffer:
        // 6+128+4+4+37+25+1+20+2+8+8+1+5+4 = 253.
        if (DataLen <= 128) {
            // Extract Licensee Name and Company Name.
            byte[][] DataSetLengthDST = new byte[][]{Data};
            setLength(DataSetLengthDST, DataLen);
            Data = DataSetLengthDST[0];
            sbMove(PubKey, 6, Data, 0, (Data != null ? Data.length : 0));

            // The name and company are split at the first zero byte. With no zero byte, the whole
            // block is the name and the company is empty.
            int zeroPos = SBStrUtils.sbPos((byte) 0, Data);
            if (zeroPos < 0) {
                LicName[0] = SBStrUtils.utf8ToStr(Data);
                LicCompany[0] = "";
            } else {
                LicName[0] = SBStrUtils.utf8ToStr(cloneArray(Data, 0, zeroPos));
                LicCompany[0] = SBStrUtils.utf8ToStr(cloneArray(Data, zeroPos + 1, (Data != null ? Data.length : 0) - zeroPos - 1));
            }

            ptr = 6 + DataLen;

            // Hash of the header, used below to unmask the bflags.
            SBSHA2.hashSHA256(PubKey, 0, ptr).fpcDeepCopy(Digest);
            byte[] dig = digestToByteArray256(Digest);

            // Extract the support ID.
            setLength(SupportID, 4);
            sbMove(PubKey, ptr, SupportID[0], 0, 4);
            ptr = ptr + 4;

            // Extract the reference numbers.
            setLength(SerialNumber, 4);
            sbMove(PubKey, ptr, SerialNumber[0], 0, 4);
            ptr = ptr + 4;

            setLength(Binding, 37);
            sbMove(PubKey, ptr, Binding[0], 0, 37);
            ptr = ptr + 37;

            setLength(Sublicensing, 25);
            sbMove(PubKey, ptr, Sublicensing[0], 0, 25);
            ptr = ptr + 25;

            DataLen = PubKey[ptr] & 0xff;
            ptr = ptr + 1;
            // More than 20 bflags is rejected.
            if (!(DataLen <= 20)) return result;

            // Extract the bflags.
            Data = new byte[0];
            DataSetLengthDST = new byte[][]{Data};
            setLength(DataSetLengthDST, DataLen);
            Data = DataSetLengthDST[0];
            sbMove(PubKey, ptr, Data, 0, DataLen);
            ptr = ptr + DataLen;

            // Compare CRC32.
            c = ((PubKey[ptr] & 0xFF) << 8) | (PubKey[ptr + 1] & 0xFF);
            ptr = ptr + 2;

            for (i = 0; i < DataLen; i++) {
                // The bflags are unmasked by XOR with the header digest. The limit of 20 checked
                // above keeps i inside the 32-byte SHA-256 digest.
                Data[i] = (byte) ((dig[i] & 0xFF ^ Data[i] & 0xFF) & 0xFF);
            }

            LastCrc = SBCRC.crc32(Data, 0, (Data != null ? Data.length : 0));
            // Only the high 16 bits of the CRC32 are stored in the key, so they are compared with
            // the two-byte big-endian value read above.
            if (!(c == (LastCrc & 0xFFFF0000) >>> 16)) return result;

            // Keys with fewer bflags describe fewer packages.
            if ((DataLen >= 7)) {
                readPackagePairInfo(State, (byte) (Data[0] & 0xff), TSBLicenseType.ltPKI, TSBLicenseType.ltPGP);
                readPackagePairInfo(State, (byte) (Data[1] & 0xff), TSBLicenseType.ltSSLC, TSBLicenseType.ltSSLS);
                readPackagePairInfo(State, (byte) (Data[2] & 0xff), TSBLicenseType.ltSSHC, TSBLicenseType.ltSSHS);
                readPackagePairInfo(State, (byte) (Data[3] & 0xff), TSBLicenseType.ltSFTP, TSBLicenseType.ltSFTPS);
                readPackagePairInfo(State, (byte) (Data[4] & 0xff), TSBLicenseType.ltPDF, TSBLicenseType.ltXML);
                readPackagePairInfo(State, (byte) (Data[5] & 0xff), TSBLicenseType.ltFTPSC, TSBLicenseType.ltHTTPC);
                readPackagePairInfo(State, (byte) (Data[6] & 0xff), TSBLicenseType.ltMIME, TSBLicenseType.ltBizTalk);
                if (DataLen >= 10) {
                    readPackagePairInfo(State, (byte) (Data[7] & 0xff), TSBLicenseType.ltMSSQL, TSBLicenseType.ltWWF);
                    readPackagePairInfo(State, (byte) (Data[8] & 0xff), TSBLicenseType.ltTransports, TSBLicenseType.ltDataSecurity);
                    readPackagePairInfo(State, (byte) (Data[9] & 0xff), TSBLicenseType.ltBusinessServersOnly, TSBLicenseType.ltZIP);
                    if (DataLen >= 13) {
                        readPackagePairInfo(State, (byte) (Data[10] & 0xff), TSBLicenseType.ltDummy1, TSBLicenseType.ltEDI);
                        readPackagePairInfo(State, (byte) (Data[11] & 0xff), TSBLicenseType.ltOffice, TSBLicenseType.ltCloud);
                        readPackagePairInfo(State, (byte) (Data[12] & 0xff), TSBLicenseType.ltXMPP, TSBLicenseType.ltDummy2);
                    }
                    if (DataLen >= 14) {
                        readPackagePairInfo(State, (byte) (Data[13] & 0xff), TSBLicenseType.ltFTPSS, TSBLicenseType.ltEmpty);
                    }
                    if (DataLen >= 17) {
                        readPackagePairInfo(State, (byte) (Data[14] & 0xff), TSBLicenseType.ltHTTPS, TSBLicenseType.ltWebDAVCli);
                        readPackagePairInfo(State, (byte) (Data[15] & 0xff), TSBLicenseType.ltDC, TSBLicenseType.ltMail);
                        readPackagePairInfo(State, (byte) (Data[16] & 0xff), TSBLicenseType.ltWebDAVSrv, TSBLicenseType.ltLDAP);
                    }
                    if (DataLen >= 18) {
                        readPackagePairInfo(State, (byte) (Data[17] & 0xff), TSBLicenseType.ltSAML, TSBLicenseType.ltEmpty);
                    }
                }
            }

            // A trial dummy key must carry both dummy flags, which are then cleared.
            if (IsTrialDummy) {
                if (State.OpenPackages.contains(TSBLicenseType.ltDummy1)) {
                    if (State.TrialPackages.contains(TSBLicenseType.ltDummy2)) {
                        {
                            EnumSet<TSBLicenseType> a1section = State.OpenPackages.clone();
                            a1section.removeAll(EnumSet.of(TSBLicenseType.ltDummy1));
                            system.fpc_enumset_copy(a1section, State.OpenPackages);
                        }
                        {
                            EnumSet<TSBLicenseType> a2section = State.TrialPackages.clone();
                            a2section.removeAll(EnumSet.of(TSBLicenseType.ltDummy2));
                            system.fpc_enumset_copy(a2section, State.TrialPackages);
                        }
                    } else {
                        return result;
                    }
                } else {
                    return result;
                }
            }

            AValidFrom[0] = decodeTimestamp(State, cloneArray(PubKey, ptr, 8));
            ptr = ptr + 8;

            AValidTo[0] = decodeTimestamp(State, cloneArray(PubKey, ptr, 8));
            ptr = ptr + 8;

            // Any nonzero byte means production.
            if (PubKey[ptr] == 0) {
                IsProduction[0] = false;
            } else {
                IsProduction[0] = true;
            }
            ptr = ptr + 1;

            if (!compareMem(PubKey, ptr, KeyTrailerTag, 0, 5)) return result;
            ptr = ptr + 5;

            SBSHA2.hashSHA256(PubKey, 0, ptr).fpcDeepCopy(Digest);
            // The four bytes after the trailer tag must equal the first four bytes of the SHA-256
            // of everything before them.
            if (!compareMem(PubKey, ptr, digestToByteArray256(Digest), 0, 4)) {
                return result;
            }
            byte[] buf0 = SBStrUtils.strToUTF8(Key);
            // Compute digest of the key.
            Constant7 = digestToByteArray256(SBSHA2.hashSHA256(buf0, 0, buf0 != null ? buf0.length : 0));
        } else {
            return result;
        }

        result = true;
        return result;
    }

    /**
     * Returns true only when, for each of the nine positions, every bit set in the mask byte is
     * also set in the key byte. Extra key bits are ignored. For example, mask 0x05 accepts key
     * 0x07 but rejects 0x04, because 0x04 & 0x05 = 0x04. ModuleFlags must hold at least nine
     * bytes, or indexing M throws ArrayIndexOutOfBoundsException.
     */
    static final boolean flagsEnabled(byte V1, byte V2, byte V3, byte V4, byte V5, byte V6, byte V7, byte V8, byte V9, byte[] ModuleFlags) {
        boolean Result;
        int V1i = V1&0xFF;
        int V2i = V2&0xFF;
        int V3i = V3&0xFF;
        int V4i = V4&0xFF;
        int V5i = V5&0xFF;
        int V6i = V6&0xFF;
        int V7i = V7&0xFF;
        int V8i = V8&0xFF;
        int V9i = V9&0xFF;
        Result = false;
        byte[] M = new byte[((ModuleFlags != null ? ModuleFlags.length : 0))];
        system.fpc_copy_shallow_array(ModuleFlags, M, -1, -1);
        if ((V1i & (M[0]&0xFF)&0xFF) != (M[0]&0xFF))
            return Result;
        if ((V2i & (M[1]&0xFF)&0xFF) != (M[1]&0xFF))
            return Result;
        if ((V3i & (M[2]&0xFF)&0xFF) != (M[2]&0xFF))
            return Result;
        if ((V4i & (M[3]&0xFF)&0xFF) != (M[3]&0xFF))
            return Result;
        if ((V5i & (M[4]&0xFF)&0xFF) != (M[4]&0xFF))
            return Result;
        if ((V6i & (M[5]&0xFF)&0xFF) != (M[5]&0xFF))
            return Result;
        if ((V7i & (M[6]&0xFF)&0xFF) != (M[6]&0xFF))
            return Result;
        if ((V8i & (M[7]&0xFF)&0xFF) != (M[7]&0xFF))
            return Result;
        if ((V9i & (M[8]&0xFF)&0xFF) != (M[8]&0xFF))
            return Result;
        Result = true;
        return Result;
    }

    static final EnumSet extractLicenseTypes(AnsistringClass LecenseKey) {
        EnumSet Result;
        byte[] licenseKey;
        byte decCRC1;
        byte decCRC2;
        byte[] c1;
        byte[] c2;

        Result = EnumSet.noneOf(TSBLicenseType.class);

        byte[][] formal1 = new byte[1][];
        system.fpc_initialize_array_dynarr(formal1, 0);
        formal1[0] = new byte[0];
        setLength(formal1, 11);
        licenseKey = formal1[0];

        // Only the first 11 characters of the key are used: nine flag bytes followed by two check
        // bytes. Anything beyond that is ignored.
        sbMove(LecenseKey, 0, licenseKey, 0, (int) min(11L, LecenseKey == null ? 0 : LecenseKey.length()));

        system.fpc_enumset_copy(EnumSet.noneOf(TSBLicenseType.class), Result);

        c1 = new byte[1];
        c1[0] = (byte)0;
        c2 = new byte[1];
        c2[0] = (byte)0;
        checksum((byte)(licenseKey[0]&0xFF), (byte)(licenseKey[1]&0xFF), (byte)(licenseKey[2]&0xFF), (byte)(licenseKey[3]&0xFF), (byte)(licenseKey[4]&0xFF), (byte)(licenseKey[5]&0xFF), (byte)(licenseKey[6]&0xFF), (byte)(licenseKey[7]&0xFF), (byte)(licenseKey[8]&0xFF), c1, c2);
        decCRC1 = c1[0];
        decCRC2 = c2[0];
        // Bytes 9 and 10 are check values over bytes 0-8. Any mismatch returns the empty set
        // before module flags are checked, so a key with a bad check byte grants nothing.
        if (((decCRC1&0xFF) != (licenseKey[9]&0xFF)) || ((decCRC2&0xFF) != (licenseKey[10]&0xFF)))
            return Result;

        // The Java flags act as a gate. A checksum-valid key that lacks them returns the empty
        // set, even if it would match every module mask below.
        if (!flagsEnabled((byte)(licenseKey[0]&0xFF), (byte)(licenseKey[1]&0xFF), (byte)(licenseKey[2]&0xFF), (byte)(licenseKey[3]&0xFF), (byte)(licenseKey[4]&0xFF), (byte)(licenseKey[5]&0xFF), (byte)(licenseKey[6]&0xFF), (byte)(licenseKey[7]&0xFF), (byte)(licenseKey[8]&0xFF), JavaFlags))
            return Result;

        // Each module test below is independent, so one key can grant several license types at
        // once.
        if (flagsEnabled((byte)(licenseKey[0]&0xFF), (byte)(licenseKey[1]&0xFF), (byte)(licenseKey[2]&0xFF), (byte)(licenseKey[3]&0xFF), (byte)(licenseKey[4]&0xFF), (byte)(licenseKey[5]&0xFF), (byte)(licenseKey[6]&0xFF), (byte)(licenseKey[7]&0xFF), (byte)(licenseKey[8]&0xFF), PKIBBoxFlags)) {
            // The set is cloned, extended and copied back into Result, so Result keeps what
            // earlier tests added.
            EnumSet added = Result.clone();
            added.addAll(EnumSet.<TSBLicenseType>of(TSBLicenseType.ltPKI));
            system.fpc_enumset_copy(added, Result);
        }
        if (flagsEnabled((byte)(licenseKey[0]&0xFF), (byte)(licenseKey[1]&0xFF), (byte)(licenseKey[2]&0xFF), (byte)(licenseKey[3]&0xFF), (byte)(licenseKey[4]&0xFF), (byte)(licenseKey[5]&0xFF), (byte)(licenseKey[6]&0xFF), (byte)(licenseKey[7]&0xFF), (byte)(licenseKey[8]&0xFF), SSLBBoxCFlags)) {
            EnumSet added = Result.clone();
            added.addAll(EnumSet.<TSBLicenseType>of(TSBLicenseType.ltSSLC));
            system.fpc_enumset_copy(added, Result);
        }
        if (flagsEnabled((byte)(licenseKey[0]&0xFF), (byte)(licenseKey[1]&0xFF), (byte)(licenseKey[2]&0xFF), (byte)(licenseKey[3]&0xFF), (byte)(licenseKey[4]&0xFF), (byte)(licenseKey[5]&0xFF), (byte)(licenseKey[6]&0xFF), (byte)(licenseKey[7]&0xFF), (byte)(licenseKey[8]&0xFF), SSLBBoxSFlags)) {
            EnumSet added = Result.clone();
            added.addAll(EnumSet.<TSBLicenseType>of(TSBLicenseType.ltSSLS));
            system.fpc_enumset_copy(added, Result);
        }
        if (flagsEnabled((byte)(licenseKey[0]&0xFF), (byte)(licenseKey[1]&0xFF), (byte)(licenseKey[2]&0xFF), (byte)(licenseKey[3]&0xFF), (byte)(licenseKey[4]&0xFF), (byte)(licenseKey[5]&0xFF), (byte)(licenseKey[6]&0xFF), (byte)(licenseKey[7]&0xFF), (byte)(licenseKey[8]&0xFF), SSHBBoxCFlags)) {
            EnumSet added = Result.clone();
            added.addAll(EnumSet.<TSBLicenseType>of(TSBLicenseType.ltSSHC));
            system.fpc_enumset_copy(added, Result);
        }
        if (flagsEnabled((byte)(licenseKey[0]&0xFF), (byte)(licenseKey[1]&0xFF), (byte)(licenseKey[2]&0xFF), (byte)(licenseKey[3]&0xFF), (byte)(licenseKey[4]&0xFF), (byte)(licenseKey[5]&0xFF), (byte)(licenseKey[6]&0xFF), (byte)(licenseKey[7]&0xFF), (byte)(licenseKey[8]&0xFF), SSHBBoxSFlags)) {
            EnumSet added = Result.clone();
            added.addAll(EnumSet.<TSBLicenseType>of(TSBLicenseType.ltSSHS));
            system.fpc_enumset_copy(added, Result);
        }
        if (flagsEnabled((byte)(licenseKey[0]&0xFF), (byte)(licenseKey[1]&0xFF), (byte)(licenseKey[2]&0xFF), (byte)(licenseKey[3]&0xFF), (byte)(licenseKey[4]&0xFF), (byte)(licenseKey[5]&0xFF), (byte)(licenseKey[6]&0xFF), (byte)(licenseKey[7]&0xFF), (byte)(licenseKey[8]&0xFF), SFTPBBoxFlags)) {
            EnumSet added = Result.clone();
            added.addAll(EnumSet.<TSBLicenseType>of(TSBLicenseType.ltSFTP));
            system.fpc_enumset_copy(added, Result);
        }
        if (flagsEnabled((byte)(licenseKey[0]&0xFF), (byte)(licenseKey[1]&0xFF), (byte)(licenseKey[2]&0xFF), (byte)(licenseKey[3]&0xFF), (byte)(licenseKey[4]&0xFF), (byte)(licenseKey[5]&0xFF), (byte)(licenseKey[6]&0xFF), (byte)(licenseKey[7]&0xFF), (byte)(licenseKey[8]&0xFF), PGPBBoxFlags)) {
            EnumSet added = Result.clone();
            added.addAll(EnumSet.<TSBLicenseType>of(TSBLicenseType.ltPGP));
            system.fpc_enumset_copy(added, Result);
        }
        if (flagsEnabled((byte)(licenseKey[0]&0xFF), (byte)(licenseKey[1]&0xFF), (byte)(licenseKey[2]&0xFF), (byte)(licenseKey[3]&0xFF), (byte)(licenseKey[4]&0xFF), (byte)(licenseKey[5]&0xFF), (byte)(licenseKey[6]&0xFF), (byte)(licenseKey[7]&0xFF), (byte)(licenseKey[8]&0xFF), MIMEBBoxFlags)) {
            EnumSet added = Result.clone();
            added.addAll(EnumSet.<TSBLicenseType>of(TSBLicenseType.ltMIME));
            system.fpc_enumset_copy(added, Result);
        }
        if (flagsEnabled((byte)(licenseKey[0]&0xFF), (byte)(licenseKey[1]&0xFF), (byte)(licenseKey[2]&0xFF), (byte)(licenseKey[3]&0xFF), (byte)(licenseKey[4]&0xFF), (byte)(licenseKey[5]&0xFF), (byte)(licenseKey[6]&0xFF), (byte)(licenseKey[7]&0xFF), (byte)(licenseKey[8]&0xFF), TrialFlags)) {
            EnumSet added = Result.clone();
            added.addAll(EnumSet.<TSBLicenseType>of(TSBLicenseType.ltTrial));
            system.fpc_enumset_copy(added, Result);
        }
        if (flagsEnabled((byte)(licenseKey[0]&0xFF), (byte)(licenseKey[1]&0xFF), (byte)(licenseKey[2]&0xFF), (byte)(licenseKey[3]&0xFF), (byte)(licenseKey[4]&0xFF), (byte)(licenseKey[5]&0xFF), (byte)(licenseKey[6]&0xFF), (byte)(licenseKey[7]&0xFF), (byte)(licenseKey[8]&0xFF), SFTPBBoxSFlags)) {
            EnumSet added = Result.clone();
            added.addAll(EnumSet.<TSBLicenseType>of(TSBLicenseType.ltSFTPS));
            system.fpc_enumset_copy(added, Result);
        }
        if (flagsEnabled((byte)(licenseKey[0]&0xFF), (byte)(licenseKey[1]&0xFF), (byte)(licenseKey[2]&0xFF), (byte)(licenseKey[3]&0xFF), (byte)(licenseKey[4]&0xFF), (byte)(licenseKey[5]&0xFF), (byte)(licenseKey[6]&0xFF), (byte)(licenseKey[7]&0xFF), (byte)(licenseKey[8]&0xFF), PDFBBoxFlags)) {
            EnumSet added = Result.clone();
            added.addAll(EnumSet.<TSBLicenseType>of(TSBLicenseType.ltPDF));
            system.fpc_enumset_copy(added, Result);
        }
        if (flagsEnabled((byte)(licenseKey[0]&0xFF), (byte)(licenseKey[1]&0xFF), (byte)(licenseKey[2]&0xFF), (byte)(licenseKey[3]&0xFF), (byte)(licenseKey[4]&0xFF), (byte)(licenseKey[5]&0xFF), (byte)(licenseKey[6]&0xFF), (byte)(licenseKey[7]&0xFF), (byte)(licenseKey[8]&0xFF), XMLBBoxFlags)) {
            EnumSet added = Result.clone();
            added.addAll(EnumSet.<TSBLicenseType>of(TSBLicenseType.ltXML));
            system.fpc_enumset_copy(added, Result);
        }
        if (flagsEnabled((byte)(licenseKey[0]&0xFF), (byte)(licenseKey[1]&0xFF), (byte)(licenseKey[2]&0xFF), (byte)(licenseKey[3]&0xFF), (byte)(licenseKey[4]&0xFF), (byte)(licenseKey[5]&0xFF), (byte)(licenseKey[6]&0xFF), (byte)(licenseKey[7]&0xFF), (byte)(licenseKey[8]&0xFF), FTPSBBoxFlags)) {
            EnumSet added = Result.clone();
            added.addAll(EnumSet.<TSBLicenseType>of(TSBLicenseType.ltFTPSC));
            system.fpc_enumset_copy(added, Result);
        }
        if (flagsEnabled((byte)(licenseKey[0]&0xFF), (byte)(licenseKey[1]&0xFF), (byte)(licenseKey[2]&0xFF), (byte)(licenseKey[3]&0xFF), (byte)(licenseKey[4]&0xFF), (byte)(licenseKey[5]&0xFF), (byte)(licenseKey[6]&0xFF), (byte)(licenseKey[7]&0xFF), (byte)(licenseKey[8]&0xFF), HTTPSBBoxFlags)) {
            EnumSet added = Result.clone();
            added.addAll(EnumSet.<TSBLicenseType>of(TSBLicenseType.ltHTTPC));
            system.fpc_enumset_copy(added, Result);
        }

        return Result;
    }

    // Keeps only the hexadecimal digit characters (0-9, A-F, a-f) of the string
    static final String trimSpaces(String s) {
        String Result;
        int i;
        int n;

        Result = "";

        // A null or empty string yields "".
        n = (s == null ? 0 : s.length());
        if (n < 1)
            return Result;
        i = 0;
        // The index i is 1-based and the character is read at i-1, so the loop covers positions 0
        // to n-1.
        do {
            i += 1;
            int c = system.fpc_uchar_to_char(s.charAt(i-1)) & 0xFF;
            if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f'))
                Result += (s.charAt(i-1));
        } while (n > i);

        return Result;
    }

    /**
     * The ID is built from the MD2 digest of the key bytes. Digest bytes 0-2 fill the low 24 bits
     * in little-endian order, and the top byte is always 0x71. For example, a digest starting 12
     * 34 56 gives 0x71563412. A digest of three bytes or fewer leaves only 0x71000000.
     */
    static final int calculateKeyID(String licenseKey) {
        int Result;
        byte[] M;

        Result = 0;
        M = bytesOfString(licenseKey);
        M = digestToByteArray128(SBMD.hashMD2(M, (M != null ? M.length : 0)));

        if ((M != null ? M.length : 0) > 3)
            Result = (M[0]&0xFF)&0xFF|((M[1]&0xFF)&0xFF) << 8|((M[2]&0xFF)&0xFF) << 16;

        Result |= 0x71000000;

        return Result;
    }

    /**
     * Matches only the exact frame HttpServlet.service. A servlet subclass's own service frame
     * does not match.
     */
    static final boolean checkWebApp(StackTraceElement strace) {
        boolean Result;

        Result = false;
        if (strace.getClassName().equals("javax.servlet.http.HttpServlet") && strace.getMethodName().equals("service"))
            Result = true;

        return Result;
    }

    /**
     * Matches only the exact frame Activity.performCreate.
     */
    static final boolean checkAndroidApp(StackTraceElement strace) {
        boolean Result;

        Result = false;
        if (strace.getClassName().equals("android.app.Activity") && strace.getMethodName().equals("performCreate"))
            Result = true;

        return Result;
    }

    /**
     * Builds one "Class.method;" entry per frame, starting from the top of the current thread's
     * stack. It stops after the frame that matches the servlet service or Activity.performCreate
     * entry point, so frames below that entry point never change the result. If neither entry
     * point is found, it runs to the last frame. An empty trace gives the empty string.
     */
    public static final String getCallStack() {
        String Result;
        StackTraceElement[] S;
        int i;
        int n;

        S = Thread.currentThread().getStackTrace();

        Result = SBStrUtils.EmptyString;
        n = (S != null ? S.length : 0) - 1;
        if (n < 0)
            return Result;

        i = -1;
        do {
            i += 1;
            Result += S[i].getClassName();
            Result += ".";
            Result += S[i].getMethodName();
            Result += ";";
        } while (!(checkWebApp(S[i]) || checkAndroidApp(S[i]) || (n <= i)));

        return Result;
    }

    /**
     * Returns the SHA-1 digest, as a string, of the UTF-8 bytes of getCallStack(). Its value
     * therefore depends on the exact class and method names of every frame down to the entry
     * point.
     */
    public static final String getCallStackSignature() {
        String Result;
        TMessageDigest160 D;

        Result = "";
        D = new TMessageDigest160();
        SBSHA.hashSHA1(SBStrUtils.strToUTF8(getCallStack())).fpcDeepCopy(D);
        Result = digestToStr160(D, true);

        return Result;
    }

    /**
     * A revoked key is dropped silently, with no exception. Any previously set state is left
     * unchanged.
     */
    public static final void setLicenseKey(String ALicense) {
        if (!SBRevokedKeys.isKeyRevoked(ALicense)) {
            swSSetLicenseKey(ALicense);
        }
    }

    public static final void checkLicenseKey() {
        swSCheckLicenseKey();
    }

    public static final void checkLicenseKey(int AProduct) {
        swSCheckLicenseKey(AProduct);
    }

    public static final String getCompanyName() {
        return CompanyName;
    }

    public static final String getUserName() {
        return UserName;
    }

    /**
     * Returns a newly created set filled from License, so changes made by the caller do not alter
     * the stored license set.
     */
    public static final EnumSet getLicense() {
        EnumSet Result;
        Result = EnumSet.noneOf(TSBLicenseType.class);
        system.fpc_enumset_copy(License, Result);

        return Result;
    }

    public static final int getVersion() {
        return Constant5;
    }

    public static final int getC1() {
        return Constant1;
    }

    public static final int getC2() {
        return Constant2;
    }

    public static final byte[] getC3() {
        return cloneArray(Constant3);
    }

    public static final byte[] getC4() {
        return cloneArray(Constant4);
    }

    public static final byte[] getC7() {
        return cloneArray(Constant7);
    }

    public static final int getTimeLen() {
        return swSGetTimeLen();
    }

    public static final int getRemainingDays() {
        return swSGetRemainingDays();
    }

    /**
     * The "not set" check must stay first. An unset key then reports error 260 rather than the
     * expiry error 259.
     */
    public static final void intCheckA() {
        if (!swSLicenseKeySet()) {
            throw ( new EElLicenseError(260, "ObnoRix license key is not set. Please pass production or evaluation license key to SBUtils.SetLicenseKey function in initialization section of your application.\r\nIf this message appears in design-time, place TElSBLicenseManager component on the form and put the key to LicenseKey property.\r\nEvaluation license key can be found in <ObnoRix folder>\\LicenseKey.txt file"));
        }

        if (swSLicenseKeyExpired()) {
            throw ( new EElLicenseError(259, "Time-limited ObnoRix license key has expired. Please use evaluation license key to continue evaluation."));
        }

    }

    /**
     * Same checks and order as intCheckA: error 260 for an unset key is raised before error 259
     * for an expired key.
     */
    public static final void intCheckB() {
        if (!swSLicenseKeySet()) {
            throw ( new EElLicenseError(260, "ObnoRix license key is not set. Please pass production or evaluation license key to SBUtils.SetLicenseKey function in initialization section of your application.\r\nIf this message appears in design-time, place TElSBLicenseManager component on the form and put the key to LicenseKey property.\r\nEvaluation license key can be found in <ObnoRix folder>\\LicenseKey.txt file"));
        }

        if (swSLicenseKeyExpired()) {
            throw ( new EElLicenseError(259, "Time-limited ObnoRix license key has expired. Please use evaluation license key to continue evaluation."));
        }

    }

    /**
     * Prints the bytes from PtrOffset as two-digit hex values separated by single spaces. For
     * example {0x0A, 0xFF} gives "0A FF". A null or empty buffer gives "".
     */
    public static final String hexDump(byte[] MemBuff, int PtrOffset, int Len) {
        // offset and length are compared as unsigned values
        if ((0x80000000 ^ (MemBuff == null ? 0 : MemBuff.length)) < (0x80000000 ^ PtrOffset)) {
            // An offset past the end is clamped to the buffer length, which leaves zero bytes to
            // print.
            PtrOffset = MemBuff == null ? 0 : MemBuff.length;
        }
        // Len 0, or a Len longer than the bytes left after PtrOffset, means dump everything from
        // PtrOffset to the end. Both sides are widened to long so the check is unsigned.
        if (Len == 0 || (Len & 0xFFFFFFFFL) > ((MemBuff == null ? 0 : MemBuff.length) & 0xFFFFFFFFL) - (PtrOffset & 0xFFFFFFFFL)) {
            Len = (MemBuff == null ? 0 : MemBuff.length) - PtrOffset;
        }
        String result = "";
        if (Len != 0) {
            // stop is the inclusive index of the last byte.
            int stop = Len + PtrOffset - 1;
            if (stop >= PtrOffset) {
                int i = PtrOffset - 1;
                do {
                    i++;
                    // The separator goes before every byte except the first, so the result has no
                    // leading or trailing space.
                    if ((result == null ? 0 : result.length()) != 0) {
                        String[] rpct1 = new String[1];
                        system.fpc_initialize_array_unicodestring(rpct1, 0);
                        rpct1[0] = result;
                        system.fpc_unicodestr_concat(rpct1, result, " ");
                        result = rpct1[0];
                    }
                    String[] rpct2 = new String[1];
                    system.fpc_initialize_array_unicodestring(rpct2, 0);
                    rpct2[0] = result;
                    system.fpc_unicodestr_concat(rpct2, result,
                            intToHex(MemBuff[i] & 255, 2));
                    result = rpct2[0];
                } while (stop > i);
            }
        }
        return result;
    }

    /**
     * Multi-line dump with 16 bytes per line. Every line ends in "\r\n", and a '-' replaces the
     * space between the 8th and 9th byte. When CutcheckSign is set, each line also gets a
     * character column. Offset and length are clamped the same way as in the three-argument
     * overload.
     */
    public static final String hexDump(byte[] MemBuff, int PtrOffset, int Len, boolean CutcheckSign) {
        if ((0x80000000 ^ PtrOffset) > (0x80000000 ^ (MemBuff == null ? 0 : MemBuff.length))) {
            PtrOffset = MemBuff == null ? 0 : MemBuff.length;
        }

        StringBuilder out = new StringBuilder();

        if (Len == 0 || (Len & 0xFFFFFFFFL) > ((MemBuff == null ? 0 : MemBuff.length) & 0xFFFFFFFFL) - (PtrOffset & 0xFFFFFFFFL)) {
            Len = (MemBuff == null ? 0 : MemBuff.length) - PtrOffset;
        }

        if (Len != 0) {
            String utf8Chunk;
            int i = -1;
            int ascData = 0;
            // index of the last 16-byte line
            int lines = Len / 16 + ((Len % 16) != 0 ? 1 : 0) - 1;

            // The condition holds for every int, so the loop ends only through the break below.
            // Example: Len = 20 gives lines = 20/16 + 1 - 1 = 1, so two lines are printed, with 16
            // bytes and then 4.
            while ((0x80000000 ^ lines) >= Integer.MIN_VALUE) {
                i++;
                String s1 = "";
                utf8Chunk = "";

                int j = 0;
                do {
                    // j counts bytes within the current line, from 1 to 16. ascData counts bytes
                    // from PtrOffset across all lines and ends the last, short line when it
                    // reaches Len.
                    j++;

                    if ((s1 == null ? 0 : s1.length()) != 0) {
                        // j == 9 is the first byte of the second half of the line.
                        if (j != 9) {
                            String[] rpct1 = new String[1];
                            system.fpc_initialize_array_unicodestring(rpct1, 0);
                            rpct1[0] = s1;
                            system.fpc_unicodestr_concat(rpct1, s1, " ");
                            s1 = rpct1[0];
                        } else {
                            String[] rpct1 = new String[1];
                            system.fpc_initialize_array_unicodestring(rpct1, 0);
                            rpct1[0] = s1;
                            system.fpc_unicodestr_concat(rpct1, s1, "-");
                            s1 = rpct1[0];
                        }
                    }

                    int bit8Byte = MemBuff[PtrOffset + ascData] & 0xFF;
                    String[] rpct1 = new String[1];
                    system.fpc_initialize_array_unicodestring(rpct1, 0);
                    rpct1[0] = s1;
                    system.fpc_unicodestr_concat(rpct1, s1, intToHex(bit8Byte, 2));
                    s1 = rpct1[0];

                    if (CutcheckSign) {
                        // In the character column, bytes below 0x1F print as '.' and every other
                        // byte is converted to a single character.
                        if ((MemBuff[PtrOffset + ascData] & 0xFF) < 0x1F) {
                            String[] rpct2 = new String[1];
                            system.fpc_initialize_array_unicodestring(rpct2, 0);
                            rpct2[0] = utf8Chunk;
                            system.fpc_unicodestr_concat(rpct2, utf8Chunk, ".");
                            utf8Chunk = rpct2[0];
                        } else {
                            String[] rpct2 = new String[1];
                            system.fpc_initialize_array_unicodestring(rpct2, 0);
                            rpct2[0] = utf8Chunk;
                            system.fpc_unicodestr_concat(rpct2, utf8Chunk,
                                    system.fpc_char_to_unicodestr((byte) (MemBuff[PtrOffset + ascData] & 0xFF)));
                            utf8Chunk = rpct2[0];
                        }
                    }

                    ascData++;
                } while (Len != ascData && (0x80000000 ^ j) < 0x80000010);

                if (CutcheckSign) {
                    // A full line of hex is 16*2 + 15 = 47 characters, so the character column
                    // starts after at least 3 spaces and lines up at column 50. Shorter last lines
                    // get more padding.
                    int padLen = 50;
                    if (s1 != null) {
                        padLen -= s1.length();
                    }

                    out.append(s1).append(stringOfChar((char) 32, padLen)).append(utf8Chunk).append("\r\n");
                } else {
                    out.append(s1).append("\r\n");
                }

                // i is the index of the line just written. The loop stops once it reaches lines,
                // compared as unsigned values.
                if ((0x80000000 ^ lines) <= (0x80000000 ^ i)) {
                    break;
                }
            }
        }

        return out.toString();
    }

    /**
     * The Date constructor takes the year minus 1900 and a 0-based month, so Year 1900 and Month 1
     * become 0 and 0. Fields are read in the default time zone. MSec does not enter the result,
     * which has whole-second precision.
     */
    public static final Date sbEncodeDateTime(int Year, int Month, int Day, int Hour, int Min, int Sec, int MSec) {
        return new java.util.Date((Year - 1900), (Month - 1), Day, Hour, Min, Sec);
    }

    public static final boolean sbSameDateTime(Date Date1, Date Date2) {
        return Date1.compareTo(Date2) == 0;
    }

    public static final boolean sbSameDate(Date Date1, Date Date2) {
        // Two values count as the same date when the integer parts of their dateTimeToOADate
        // values match.
        return Math.floor(dateTimeToOADate(Date2)) == Math.floor(dateTimeToOADate(Date1));
    }

    /**
     * Compares only the local hour, minute and second. Milliseconds and the date are ignored.
     */
    public static final boolean sbSameTime(Date Date1, Date Date2) {
        return (Date1.getHours() == Date2.getHours()) && (Date1.getMinutes() == Date2.getMinutes())
                && (Date1.getSeconds() == Date2.getSeconds());
    }

    /**
     * Reads up to Len bytes, or until end of stream if Len is 0, in chunks of at most 65536. A
     * read error for which defaultExceptionHandler returns false is treated as end of stream, and
     * the bytes read so far are returned.
     */
    public static final byte[] streamToBuffer(java.io.InputStream Input, int Len) {
        try {
            byte[] Buffer = new byte[0];
            byte[] Tmp = new byte[0];
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder, 0);
            holder[0] = Buffer;
            setLength(holder, 0);
            Buffer = holder[0];
            byte[][] holder2 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder2, 0);
            holder2[0] = Tmp;
            setLength(holder2, 65536, false);
            Tmp = holder2[0];
            if (Len == 0) {
                Len = Integer.MAX_VALUE;
            }
            int i = 0;
            int RealLen = 0;
            // A read that returns 0 bytes does not end the loop. Only -1 or an exhausted Len does.
            while (Len > 0 && i != -1) {
                try {
                    i = Input.read(Tmp, 0, (int) min(Len, (long) (Tmp == null ? 0 : Tmp.length)));
                } catch (Exception E) {
                    if (defaultExceptionHandler(E)) {
                        throw E;
                    } else {
                        i = -1;
                    }
                }
                if (i > 0) {
                    byte[][] holder3 = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder3, 0);
                    holder3[0] = Buffer;
                    // The result grows by exactly the bytes read, so its length always equals
                    // RealLen.
                    setLength(holder3, (Buffer == null ? 0 : Buffer.length) + i);
                    Buffer = holder3[0];
                    sbMove(Tmp, 0, Buffer, RealLen, i, false);
                    Len -= i;
                    RealLen += i;
                }
            }

            return Buffer;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final int getLength(TSBString Str) {
        return Str.value == null ? 0 : Str.value.length();
    }

    public static final int getLength(String Str) {
        return Str == null ? 0 : Str.length();
    }

    public static final int getLength(byte[] Arr) {
        return Arr == null ? 0 : Arr.length;
    }

    /**
     * The dateTimeAdd* methods return null for a null Date. They add in the default-zone calendar,
     * so adding days or hours keeps calendar rules such as month lengths and DST.
     */
    public static final Date dateTimeAddMillis(Date Date, int MSec) {
        Date Result = null;

        if (Date != null) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(Date);
            c.add(java.util.Calendar.MILLISECOND, MSec);
            Result = c.getTime();
        }

        return Result;
    }

    public static final Date dateTimeAddDays(Date Date, int Days) {
        Date Result = null;

        if (Date != null) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(Date);
            c.add(java.util.Calendar.DAY_OF_MONTH, Days);
            Result = c.getTime();
        }

        return Result;
    }

    public static final Date dateTimeAddHours(Date Date, int Hours) {
        Date Result = null;

        if (Date != null) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(Date);
            c.add(java.util.Calendar.HOUR_OF_DAY, Hours);
            Result = c.getTime();
        }

        return Result;
    }

    public static final Date dateTimeAddMinutes(Date Date, int Minutes) {
        Date Result = null;

        if (Date != null) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(Date);
            c.add(java.util.Calendar.MINUTE, Minutes);
            Result = c.getTime();
        }

        return Result;
    }

    public static final Date dateTimeAddSeconds(Date Date, int Seconds) {
        Date Result = null;

        if (Date != null) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(Date);
            c.add(java.util.Calendar.SECOND, Seconds);
            Result = c.getTime();
        }

        return Result;
    }

    public static final Date dateTimeAddYears(Date Date, int Years) {
        Date Result = null;

        if (Date != null) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(Date);
            c.add(java.util.Calendar.YEAR, Years);
            Result = c.getTime();
        }

        return Result;
    }

    public static final boolean dateTimeAfter(Date Date1, Date Date2) {
        // Returns false for the same reference or a null Date1. A non-null Date1 with a null Date2
        // reaches Date.after(null), which throws.
        return Date1 == Date2 || Date1 == null ? false : Date1.after(Date2);
    }

    public static final boolean dateTimeBefore(Date Date1, Date Date2) {
        // A null Date1 counts as before any non-null Date2.
        return Date2 == Date1 ? false : Date1 == null ? true : Date1.before(Date2);
    }

    public static final Date dateTimeClone(Date Date) {
        return Date == null ? null : (Date) (Date.clone());
    }

    public static final int dateTimeCompare(Date Date1, Date Date2) {
        // Null sorts before any non-null date. Two nulls compare equal.
        return Date2 == Date1 ? 0 : Date1 == null ? -1 : Date1.compareTo(Date2);
    }

    public static final boolean dateTimeEquals(Date Date1, Date Date2) {
        return Date2 == Date1 ? true : Date1 == null ? false : Date1.equals(Date2);
    }

    /**
     * Returns the 0-based Calendar month, where January is 0. A null Date also yields 0.
     */
    public static final int dateTimeGetMonth(Date Date) {
        int Result = 0;

        if (Date != null) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(Date);
            Result = c.get(java.util.Calendar.MONTH);
        }

        return Result;
    }

    public static final int dateTimeGetYear(Date Date) {
        int Result = 0;

        if (Date != null) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(Date);
            Result = c.get(java.util.Calendar.YEAR);
        }

        return Result;
    }

    public static final boolean dateTimeIsLeapYear(int Year) {
        // Gregorian rule: 1900 is not a leap year, 2000 is. A null Date passes year 0 here, which
        // counts as a leap year.
        return (Year % 4 == 0) && (Year % 100 != 0 || Year % 400 == 0);
    }

    public static final boolean dateTimeIsLeapYear(Date Date) {
        return dateTimeIsLeapYear(dateTimeGetYear(Date));
    }

    public static final Date dateTimeNow() {
        return new Date();
    }

    public static final String dateTimeToString(Date Date) {
        // Formats only the date part, in the default locale and style.
        java.text.DateFormat df = java.text.DateFormat.getDateInstance();
        return df.format(Date);
    }

    /**
     * Shifts the current instant back by the local zone and DST offsets, so formatting it in the
     * local zone shows UTC wall-clock time. With a +2h zone the result is 2 hours earlier.
     */
    public static final Date dateTimeUtcNow() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        java.util.Date date = cal.getTime();
        long milliDiff = cal.get(java.util.Calendar.DST_OFFSET);
        long milliDiff1 = cal.get(java.util.Calendar.ZONE_OFFSET);
        date.setTime(date.getTime() - milliDiff1 - milliDiff);
        return date;
    }

    public static final AnsistringClass ansiStringOfBytes(byte[] Buffer) {
        AnsistringClass result = null;
        int i;
        AnsistringClass[] holder = new AnsistringClass[1];
        system.fpc_initialize_array_ansistring(holder, 0);
        holder[0] = result;
        setLength(holder, Buffer == null ? 0 : Buffer.length);
        result = holder[0];
        for (i = 0; i <= (Buffer == null ? 0 : Buffer.length) - 1; i++) {
            // Ansistring positions are 1-based, so byte i goes to position i + 1.
            result = system.fpc_ansistr_setchar(result, i + 1, (byte) (Buffer[i] & 255));
        }
        return result;
    }

    public static final byte[] createByteArrayConst(AnsistringClass ConstStr) {
        return bytesOfAnsiString(ConstStr);
    }

    public static final AnsistringClass ansiStringOfString(String S) {
        AnsistringClass result = null;
        byte[] Buff = bytesOfString(S);
        result = ansiStringOfBytes(Buff);
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        holder[0] = Buff;
        releaseArray(holder);
        Buff = holder[0];
        return result;
    }

    public static final String stringOfAnsiString(AnsistringClass S) {
        String result = "";
        byte[] Buff = null;
        String holder = system.fpc_ansistr_to_unicodestr(S);
        // An empty ansistring yields "" without converting any bytes.
        if ((holder == null ? 0 : holder.length()) != 0) {
            Buff = bytesOfAnsiString(S);
            result = stringOfBytes(Buff);
            byte[][] holder1 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder1, 0);
            holder1[0] = Buff;
            releaseArray(holder1);
            Buff = holder1[0];
        }
        return result;
    }

    public static final byte[] bytesOfAnsiString(AnsistringClass S) {
        byte[] result = new byte[0];
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        holder[0] = result;
        setLength(holder, S == null ? 0 : S.length());
        result = holder[0];
        // The source index is 1 because ansistring positions start at 1.
        sbMove(S, 1, result, 0, S == null ? 0 : S.length());
        return result;
    }

    /**
     * The getBytes* methods produce big-endian bytes. For example 0x01020304 gives {01, 02, 03,
     * 04}.
     */
    public static final byte[] getBytes64(long Value) {
        byte[] result = new byte[0];
        long FVal = Value;
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        holder[0] = result;
        setLength(holder, 8);
        result = holder[0];
        result[0] = (byte) ((int) (FVal >>> 56) & 0xFF);
        result[1] = (byte) ((int) (FVal >>> 48) & 0xFF);
        result[2] = (byte) ((int) (FVal >>> 40) & 0xFF);
        result[3] = (byte) ((int) (FVal >>> 32) & 0xFF);
        result[4] = (byte) ((int) (FVal >>> 24) & 0xFF);
        result[5] = (byte) ((int) (FVal >>> 16) & 0xFF);
        result[6] = (byte) ((int) (FVal >>> 8) & 0xFF);
        result[7] = (byte) ((int) FVal & 0xFF);
        return result;
    }

    public static final byte[] getBytes32(int Value) {
        byte[] result = new byte[0];
        int FVal = Value;
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        holder[0] = result;
        setLength(holder, 4);
        result = holder[0];
        result[0] = (byte) (FVal >>> 24 & 0xFF);
        result[1] = (byte) (FVal >>> 16 & 0xFF);
        result[2] = (byte) (FVal >>> 8 & 0xFF);
        result[3] = (byte) (FVal & 0xFF);
        return result;
    }

    public static final byte[] getBytes16(short Value) {
        byte[] result = new byte[0];
        int FVal = Value & 0xFFFF;
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        holder[0] = result;
        setLength(holder, 2);
        result = holder[0];
        result[0] = (byte) (FVal >>> 8 & 0xFF);
        result[1] = (byte) (FVal & 0xFF);
        return result;
    }

    public static final byte[] getBytes8(byte Value) {
        byte[] result = new byte[0];
        int FVal = Value & 0xFF;
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        holder[0] = result;
        setLength(holder, 1);
        result = holder[0];
        result[0] = (byte) (FVal);
        return result;
    }

    /**
     * Buffer[0] is written in place. If fewer than 8 bytes remain after Offset,
     * EElOutOfBoundsError is thrown and nothing is written. A null Buffer[0] counts as length 0.
     */
    public static final void getBytes64(long Value, byte[][] Buffer, int Offset) {
        if (Offset + 8 > (Buffer[0] == null ? 0 : Buffer[0].length)) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", Offset, ((Offset + 8) - 1), (Buffer[0] == null ? 0 : Buffer[0].length) - 1);
        }
        long FVal = Value;
        Buffer[0][Offset] = (byte) ((int) (FVal >>> 56) & 0xFF);
        Buffer[0][Offset + 1] = (byte) ((int) (FVal >>> 48) & 0xFF);
        Buffer[0][Offset + 2] = (byte) ((int) (FVal >>> 40) & 0xFF);
        Buffer[0][Offset + 3] = (byte) ((int) (FVal >>> 32) & 0xFF);
        Buffer[0][Offset + 4] = (byte) ((int) (FVal >>> 24) & 0xFF);
        Buffer[0][Offset + 5] = (byte) ((int) (FVal >>> 16) & 0xFF);
        Buffer[0][Offset + 6] = (byte) ((int) (FVal >>> 8) & 0xFF);
        Buffer[0][Offset + 7] = (byte) ((int) FVal & 0xFF);
    }

    public static final void getBytes32(int Value, byte[][] Buffer, int Offset) {
        if (Offset + 4 > (Buffer[0] == null ? 0 : Buffer[0].length)) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", Offset, ((Offset + 4) - 1), (Buffer[0] == null ? 0 : Buffer[0].length) - 1);
        }
        int FVal = Value;
        Buffer[0][Offset] = (byte) (FVal >>> 24 & 0xFF);
        Buffer[0][Offset + 1] = (byte) (FVal >>> 16 & 0xFF);
        Buffer[0][Offset + 2] = (byte) (FVal >>> 8 & 0xFF);
        Buffer[0][Offset + 3] = (byte) (FVal & 0xFF);
    }

    /**
     * Only the low 16 bits are stored, high byte first.
     */
    public static final void getBytes16(short Value, byte[][] Buffer, int Offset) {
        int FVal = Value & 0xFFFF;
        if (Offset + 2 > (Buffer[0] == null ? 0 : Buffer[0].length)) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", Offset, ((Offset + 2) - 1), (Buffer[0] == null ? 0 : Buffer[0].length) - 1);
        }
        Buffer[0][Offset] = (byte) (FVal >>> 8 & 0xFF);
        Buffer[0][Offset + 1] = (byte) (FVal & 0xFF);
    }

    public static final void getBytes8(byte Value, byte[][] Buffer, int Offset) {
        int FVal = Value & 0xFF;
        if (Offset + 1 > (Buffer[0] == null ? 0 : Buffer[0].length)) {
            throw new EElOutOfBoundsError(0, "Array index %d is out of bounds [0, %d]", Offset, (Buffer[0] == null ? 0 : Buffer[0].length) - 1);
        }
        Buffer[0][Offset] = (byte) (FVal);
    }


    public static final int constLength(TByteArrayConst tbac) {
        TByteArrayConst dest = new TByteArrayConst();
        tbac.fpcDeepCopy(dest);
        return dest.Data == null ? 0 : dest.Data.length;
    }

    /**
     * Sets ArrayListHasSort when the runtime ArrayList has a public sort method. The flag is only
     * ever set to true here, never cleared.
     */
    static final void initializeArrayListHasSort() {
        java.lang.Class arrayListClass = null;
        try {
            arrayListClass = java.lang.Class.forName("java.util.ArrayList");
        } catch (ClassNotFoundException E) {
            throw rethrow(E);
        }
        if (arrayListClass != null) {
            java.lang.reflect.Method[] methods = arrayListClass.getMethods();
            for (int I = 0; I <= (methods == null ? 0 : methods.length) - 1; I++) {
                if ("sort".equals(methods[I].getName())) {
                    ArrayListHasSort = true;
                    break;
                }
            }
        }

    }

    public static final void createAndRegisterProcessingUnit(SwSKeyContext nestedVars,
                                                             int Idx, Class<? extends TElSwSBaseProcessingUnit> Kind) {
        TElSwSBaseProcessingUnit tPU = TElSwSBaseProcessingUnit.create(Kind);
        // The unit is registered before it is stored at Idx in G_SwSProcessingUnits.
        registerGlobalObject(tPU);
        G_SwSProcessingUnits.setItem(Idx, tPU);
    }

    private static final void sbUtilsFinalize() {
    }

    /*
     * Static helpers together with the shared state for license key processing: the processing unit
     * table, the loaded license and whether a key has been set.
     */

  // ----------------------------------------------------------------------------
  public static final int getDigestSizeBits(int algorithm) {
    int result;

    // Unknown algorithm codes return -1. Known codes return the digest size in bits.
    result = -1;

    switch (algorithm) {
     case 28929: 
      result = 160;
      break;

     case 28930: 
     case 28931: 
      result = 128;
      break;

     case 28932: 
      result = 256;
      break;

     case 28933: 
      result = 384;
      break;

     case 28934: 
      result = 512;
      break;

     case 28935: 
      result = 224;
      break;

     case 28937: 
      result = 160;
      break;

     case 28938: 
      result = 32;
      break;

     case 28939: 
      result = 288;
      break;

     case 28940: 
      result = 256;
      break;

     case 28941: 
      result = 512;
      break;

     case 28943: 
      result = 224;
      break;

     case 28944: 
      result = 384;
      break;

     case 28945: 
      result = 512;
      break;

     case 28946: 
      result = 256;
      break;

     case 28947: 
      result = 128;
      break;

     case 28948: 
      result = 160;
      break;

     case 28949: 
      result = 224;
      break;

     case 28950: 
      result = 256;
      break;

     case 28951: 
      result = 160;
      break;

     case 28952: 
      result = 256;
      break;

     case 28953: 
      result = 384;
      break;

     case 28954: 
      result = 512;
      break;

     case 28955: 
      result = 256;
      break;

     case 28956: 
      result = 512;
      break;

     case 28957: 
      result = 256;
      break;

     case 28958: 
      result = 512;
      break;

     case 29441: 
      result = 160;
      break;

     case 29442: 
      result = 224;
      break;

     case 29443: 
      result = 256;
      break;

     case 29444: 
      result = 384;
      break;

     case 29445: 
      result = 512;
      break;

     case 29446: 
      result = 128;
      break;

     case 29447: 
      result = 160;
      break;

     case 29456: 
      result = 32;
      break;

     case 29457: 
      result = 64;
      break;

     case 29458: 
      result = 96;
      break;

     case 29459: 
      result = 128;
      break;

     case 29460: 
      result = 64;
      break;

     case 29462: 
      result = 128;
      break;

     case 29463: 
      result = 224;
      break;

     case 29464: 
      result = 256;
      break;

     case 29465: 
      result = 384;
      break;

     case 29466: 
      result = 512;
      break;

     case 29467: 
      result = 128;
      break;

     case 29468: 
      result = 160;
      break;

     case 29469: 
      result = 224;
      break;

     case 29470: 
      result = 256;
      break;

     case 29471: 
      result = 160;
      break;

     case 29472: 
      result = 256;
      break;

     case 29473: 
      result = 384;
      break;

     case 29474: 
      result = 512;
      break;
    }

    return result;
  }

  public static final void initSwSKeyProcessing() {
    int i;
    SwSKeyContext ctx;
    SwSNoOpUnit tmpProcessingUnit;
    SwSNoOpUnit tmpNoOpUnit;

    ctx = new SwSKeyContext();

    if (G_SwSProcessingUnits == null) {
      acquireGlobalLock();
      try {
        // Checked again under the lock so that only one thread builds the table when several
        // callers saw null at once.
        if (G_SwSProcessingUnits == null) {
          G_SwSID = SBRandom.sbRndGenerate(16777215);
          G_SwSProcessingUnits = new ArrayList();
          registerGlobalObject(G_SwSProcessingUnits);
          G_SwSLicense = new TElSwSLicenseInformation();
          registerGlobalObject(G_SwSLicense);

          G_SwSProcessingUnits.clear();

          i = 0;

          // 64 empty slots, one per unit ID
          for (;;) {
            // Fills indices 0..63 so that units can be placed by ID. Every ID registered below
            // falls within this range.
            G_SwSProcessingUnits.add((byte[])null);
            if (63 <= i) {
              break;
            }

            ++i;
          }

          createAndRegisterProcessingUnit(ctx, 12, SwSProcessingUnit12.class);
          createAndRegisterProcessingUnit(ctx, 33, PushDefaultValueUnit.class);
          createAndRegisterProcessingUnit(ctx, 9, SwSProcessingUnit9.class);
          createAndRegisterProcessingUnit(ctx, 1, SwSFixedResultUnit.class);
          createAndRegisterProcessingUnit(ctx, 20, SwSFixedResultProcessingUnit.class);
          createAndRegisterProcessingUnit(ctx, 43, SwSProcessingUnit43.class);
          createAndRegisterProcessingUnit(ctx, 3, SwsConstantResultUnit.class);
          createAndRegisterProcessingUnit(ctx, 7, SwSStackCheckProcessingUnit.class);
          createAndRegisterProcessingUnit(ctx, 23, LicenseValidationUnit.class);
          createAndRegisterProcessingUnit(ctx, 37, SwSLicenseValidationProcessingUnit.class);
          createAndRegisterProcessingUnit(ctx, 4, ExecutablesProcessingUnit.class);
          createAndRegisterProcessingUnit(ctx, 60, SwSProcessingUnit60.class);
          createAndRegisterProcessingUnit(ctx, 55, SwSRandomUnit.class);
          createAndRegisterProcessingUnit(ctx, 48, SwSProcessingUnit48.class);
          createAndRegisterProcessingUnit(ctx, 35, SwSIdCheckUnit.class);
          createAndRegisterProcessingUnit(ctx, 62, SwSProcessingUnit62.class);
          createAndRegisterProcessingUnit(ctx, 25, SwSProcessingUnit25.class);
          createAndRegisterProcessingUnit(ctx, 15, SwSProcessingUnit15.class);
          createAndRegisterProcessingUnit(ctx, 56, SwsLicenseIdCheckFlag4.class);
          createAndRegisterProcessingUnit(ctx, 10, VersionRangeUnit.class);
          createAndRegisterProcessingUnit(ctx, 40, SwsLicenseIdCheckFlag10.class);
          createAndRegisterProcessingUnit(ctx, 2, SwsLicenseInfoReader.class);
          createAndRegisterProcessingUnit(ctx, 22, SwsLicenseIdCheckFlag20.class);
          createAndRegisterProcessingUnit(ctx, 61, LicenseInformationUnit.class);
          createAndRegisterProcessingUnit(ctx, 49, SwSLicenseTimestampUnit.class);
          createAndRegisterProcessingUnit(ctx, 63, SwSLicenseRejectedProcessingUnit.class);
          createAndRegisterProcessingUnit(ctx, 8, WrongEditionUnit.class);
          createAndRegisterProcessingUnit(ctx, 24, ExpiredLicenseUnit.class);
          createAndRegisterProcessingUnit(ctx, 13, SwSProcessingUnit13.class);
          createAndRegisterProcessingUnit(ctx, 59, SwSRsaDecryptUnit.class);
          createAndRegisterProcessingUnit(ctx, 38, SwsCipherDecryptUnit.class);
          createAndRegisterProcessingUnit(ctx, 14, ChecksumBlockProcessor.class);

          // One shared no-op instance fills every gap, so after initialization no slot is null and
          // callers can cast and invoke without a null check.
          tmpProcessingUnit = new SwSNoOpUnit();
          registerGlobalObject(tmpProcessingUnit);

          i = 0;
          tmpNoOpUnit = tmpProcessingUnit;

          // slots without a registered unit fall back to the no-op unit
          for (;;) {
            if (G_SwSProcessingUnits.getItem(i) == null)
              G_SwSProcessingUnits.setItem(i, tmpNoOpUnit);

            if (G_SwSProcessingUnits.getCount() - 1 <= i)
              break;

            ++i;
          }
        }
      }
      finally {
        releaseGlobalLock();
      }
    }
  }

  public static final int invokeSwSProcessingUnit(int unitID, ArrayList stack) {
    int result;

    result = -1;

    // Cheap after the first call, because the outer null check skips the lock.
    initSwSKeyProcessing();

    // Negative or out-of-range IDs return -1 instead of throwing.
    if (unitID >= 0 && G_SwSProcessingUnits.getCount() > unitID) {
      result = ((TElSwSBaseProcessingUnit)G_SwSProcessingUnits.getItem(unitID)).process(stack);
    }

    return result;
  }

  public static final int max(int value1, int value2) {
    int result;

    // Flipping the sign bit makes this an unsigned comparison, so max(-1, 1) returns -1, because
    // -1 is treated as 0xFFFFFFFF. The long overload compares signed values.
    if ((value2 ^ 0x80000000) >= (value1 ^ 0x80000000)) {
      result = value2;
    }
    else {
      result = value1;
    }

    return result;
  }

  public static final long max(long value1, long value2) {
    long result;

    if (value2 >= value1) {
      result = value2;
    }
    else {
      result = value1;
    }

    return result;
  }

  public static final int min(int value1, int value2) {
    int result;

    // Unsigned comparison, as in max(int, int): min(-1, 1) returns 1.
    if ((value2 ^ 0x80000000) <= (value1 ^ 0x80000000)) {
      result = value2;
    }
    else {
      result = value1;
    }

    return result;
  }

  public static final long min(long value1, long value2) {
    long result;

    if (value2 <= value1) {
      result = value2;
    }
    else {
      result = value1;
    }

    return result;
  }

  public static final String sbBoolToStr(boolean value) {
    String result;

    if (value) {
      result = "true";
    }
    else {
      result = "false";
    }

    return result;
  }

  public static final byte[] swSCalculateInnerChecksum(byte[] data, String alg) {
    byte[] result;
    int i;

    // The algorithm label is prefixed as UTF-8, so the same data under different labels gives
    // different checksums.
    result = sbConcatArrays(SBStrUtils.strToUTF8(alg), data);

    // Each round hashes the previous result with SHA-256. With zero or fewer rounds nothing is
    // hashed, and the concatenation itself is cut to 8 bytes.
    if (swsChecksumRounds - 1 >= 0) {
      i = 0;

      for (;;) {
        result = digestToByteArray256(SBSHA2.hashSHA256(result, 0, ((result != null)? result.length: 0)));
        if (swsChecksumRounds - 1 <= i) {
          break;
        }

        ++i;
      }
    }

    // only the first 8 bytes of the digest are kept
    byte[][] holder = new byte[1][];
    system.fpc_initialize_array_dynarr(holder, 0);
    holder[0] = result;
    // Keeps 8 of the 32 SHA-256 bytes.
    setLength(holder, 8);
    result = holder[0];

    return result;
  }

  public static final byte[] swSCalculateOuterChecksum(byte[] data) {
    // The outer checksum is the inner checksum with a fixed label.
    return swSCalculateInnerChecksum(data, "ObnoRix");
  }

  public static final void swSCheckLicenseKey() {
    if (!G_SwSLicenseSet) {
      throw new EElLicenseError(260, "ObnoRix license key is not set. Please pass production or evaluation license key to SBUtils." + "SetLicenseKey function in initialization section of your application.\r\n" + "If this message appears in design-time, place TElSBLicenseManager component on the form and put the key" + " to LicenseKey property.\r\n" + "Evaluation license key can be found in " + "<ObnoRix folder>\\LicenseKey.txt file");
    }
  }

  public static final void swSCheckLicenseKey(int days) {
    if (!G_SwSLicenseSet) {
      throw new EElLicenseError(260, "ObnoRix license key is not set. Please pass production or evaluation license key to SBUtils." + "SetLicenseKey function in initialization section of your application.\r\n" + "If this message appears in design-time, place TElSBLicenseManager component on the form and put the key" + " to LicenseKey property.\r\n" + "Evaluation license key can be found in " + "<ObnoRix folder>\\LicenseKey.txt file");
    }

    // Reached only when a key is set. Error 259 reports expiry, while 260 above reports a missing
    // key.
    if (swSHasLicenseKeyExpired()) {
      throw new EElLicenseError(259, "Time-limited ObnoRix license key has expired. Please use evaluation license key to continue" + " evaluation.");
    }

  }

  /**
   * Resets every license field to empty but leaves the key-set flag unchanged.
   */
  public static final void swSClearLicense() {
    TElSwSLicenseInformation license;

    license = SBUtils.swSGetLicense();

    if (license != null) {
      license.FKeyVersion = 0;
      license.FMagic = emptyArray();
      license.FCreated = emptyDateTime();
      license.FLicensee = "";
      license.FSerialNumber = emptyArray();
      license.FIncludedVersions.clear();
      license.FExcludedVersions.clear();
      license.FUseFromTime = emptyDateTime();
      license.FUseToTime = emptyDateTime();
      license.FBuiltFromTime = emptyDateTime();
      license.FBuiltToTime = emptyDateTime();
      license.FIncludedEditions.clear();
      license.FExcludedEditions.clear();
      license.FIncludedPackages.clear();
      license.FExcludedPackages.clear();
      license.FExecutables.clear();
      license.FCachedBuiltTime = emptyDateTime();
      license.FValidationFailures = 0L;
    }

  }

  static final void swSClearStack(ArrayList stack) {
    int i;

    try {
      if (stack.getCount() - 1 >= 0) {
        i = 0;

        for (;;) {
          ((TSBBaseObject)stack.getItem(i)).Free();

          if (stack.getCount() - 1 <= i) {
            break;
          }

          ++i;
        }
      }
    }
    finally {
      // The list is emptied even if a Free throws, but any items after the failing one are not
      // freed.
      stack.clear();
    }
  }

  static final void swSCopyStack(ArrayList src, ArrayList dst) {
    int i;

    // dst is emptied and its items freed first. Passing the same list as src and dst therefore
    // leaves it empty.
    swSClearStack(dst);

    if (src.getCount() - 1 >= 0) {
      i = 0;

      for (;;) {
        // Each entry is a fresh record filled through assign, so dst owns its own records.
        dst.add_2(new SwSValueRecord());

        ((SwSValueRecord)dst.getItem(dst.getCount() - 1)).assign((SwSValueRecord)src.getItem(i));

        if (src.getCount() - 1 <= i) {
          break;
        }

        ++i;
      }
    }

  }

  public static final Date swSDecodeTimestamp(byte[] timestamp) {
    Date result;
    int year;
    int month;
    int day;
    int hour;
    int minute;
    int second;

    result = emptyDateTime();

    // Layout is a 0xFF marker, a big-endian year in bytes 1-2 (year = b1 * 256 + b2), then month,
    // day, hour, minute and second. Any other length or marker gives the empty date.
    if (((timestamp != null)? timestamp.length: 0) == 8 && ((int)timestamp[0] & 0xFF & 0xFF) == 255) {
      year = ((((int)timestamp[1] & 0xFF & 0xFF) << 8) | ((int)timestamp[2] & 0xFF & 0xFF));
      month = ((int)timestamp[3] & 0xFF & 0xFF);
      day = ((int)timestamp[4] & 0xFF & 0xFF);
      hour = ((int)timestamp[5] & 0xFF & 0xFF);
      minute = ((int)timestamp[6] & 0xFF & 0xFF);
      second = ((int)timestamp[7] & 0xFF & 0xFF);
      // An all-zero date stays empty instead of being built from year 0 and month 0.
      if ((year != 0 || month != 0) || day != 0) {
        // The Date constructor counts years from 1900 and months from 0, hence the offsets.
        result = new Date(year - 1900, month - 1, day, hour, minute, second);
      }
    }

    return result;
  }

  public static final Date swSDecryptTimestamp(String value) {
    Date result;
    int i;
    byte[] v2;
    byte[] k2;
    byte[] decoded;

    k2 = SBStrUtils.strToUTF8("ET16.0.316.0");

    // The key is the fixed string hashed swsTimestampKeyRounds times with SHA-256, giving 32 bytes
    // when at least one round runs.
    if (swsTimestampKeyRounds - 1 >= 0) {
      i = 0;

      for (;;) {
        k2 = digestToByteArray256(SBSHA2.hashSHA256(k2, 0, ((k2 != null)? k2.length: 0)));
        if (swsTimestampKeyRounds - 1 <= i) {
          break;
        }

        ++i;
      }
    }

    v2 = SBEncoding.base16DecodeString(value);

    byte[][] holder = new byte[1][];
    system.fpc_initialize_array_dynarr(holder, 0);
    holder[0] = new byte[0];
    setLength(holder, ((v2 != null)? v2.length: 0));
    decoded = holder[0];

    // Each byte is XORed with key[i] and key[i + 8], so the decoded input must be no longer than
    // the key length minus 8. Only 8-byte results decode to a date.
    for (i = 0; i <= ((decoded != null)? decoded.length: 0) - 1; ++i)
    {
      int c = (((int)k2[i] & 0xFF & 0xFF ^ (int)v2[i] & 0xFF & 0xFF) & 0xFF);

      decoded[i] = (byte)(((int)k2[i + 8] & 0xFF & 0xFF ^ c) & 0xFF);
    }

    result = swSDecodeTimestamp(decoded);

    return result;
  }

  public static final TElSwSLicenseInformation swSGetLicense() {
    TElSwSLicenseInformation result;

    initSwSKeyProcessing();

    result = G_SwSLicense;

    return result;
  }

  public static final int swSGetRemainingDays() {
    int result;
    TElSwSLicenseInformation license;
    long curr;

    license = SBUtils.swSGetLicense();

    if (license != null) {

      // A license with no end time reports Integer.MAX_VALUE days.
      if (emptyDateTime() == license.FUseToTime) {
        result = Integer.MAX_VALUE;
      }
      else {
        curr = new Date().getTime();
        // Whole days truncated toward zero: 1.5 days left gives 1. After the end time the value is
        // negative.
        result = ((int)((license.FUseToTime.getTime() - curr) / 86400000L));
      }


    }
    else {
      // No license means no days remain.
      result = 0;
    }

    return result;
  }

  public static final int swSGetTimeLen() {
    int result;
    TElSwSLicenseInformation license;

    license = SBUtils.swSGetLicense();
    // Returns 1 only when a license exists and its end time is empty, meaning it has no time
    // limit. Otherwise it returns 0.
    result = ((license != null && SBUtils.isEmptyDateTime(license.FUseToTime)) ? 1 : 0);

    return result;
  }

  static final boolean swSHasLicenseKeyExpired() {
    int result;
    TElSwSLicenseInformation license;
    int buildTimeout;
    Date builtTime;
    boolean notImportant;
    int version;

    license = SBUtils.swSGetLicense();

    // Outside the use window counts as expired. An empty bound leaves that side open.
    if ((!isEmptyDateTime(license.FUseFromTime) && dateTimeBefore(dateTimeUtcNow(), license.FUseFromTime) || (!isEmptyDateTime(license.FUseToTime) && dateTimeAfter(dateTimeUtcNow(), license.FUseToTime)))) {
      buildTimeout = 1;
    }
    else {
      buildTimeout = 0;
    }

    // The build time comes from an embedded encrypted timestamp. It is cached below so that
    // swSLicenseKeyExpired can reuse it.
    builtTime = swSDecryptTimestamp("36E99F45DAAFC1A5");
    // The license also fails when the build time falls outside the permitted build range.
    if (buildTimeout != 0 || !isEmptyDateTime(license.FBuiltFromTime) && dateTimeAfter(license.FBuiltFromTime, builtTime) || (!isEmptyDateTime(license.FBuiltToTime) && dateTimeBefore(license.FBuiltToTime, builtTime))) {
      notImportant = true;
    }
    else {
      notImportant = false;
    }

    // swSLicenseKeyExpired reads only this cached value. Until this method has run, that check
    // sees whatever was cached before, which is the empty date after swSClearLicense.
    license.FCachedBuiltTime = builtTime;

    // Always 16. The version must be listed as included and not listed as excluded, so an empty
    // included list fails.
    version = SBStrUtils.strToIntDef("16", -1);
    if (notImportant || license.FIncludedVersions.firstIndexOf(version) < 0 || license.FExcludedVersions.firstIndexOf(version) >= 0) {
      notImportant = true;
    }

    // Edition 3 or 0 must be included, and neither may be excluded.
    if (notImportant ||
        ((license.FIncludedEditions.firstIndexOf(3) < 0) && (license.FIncludedEditions.firstIndexOf(0) < 0)) ||
        (license.FExcludedEditions.firstIndexOf(3) >= 0) ||
        (license.FExcludedEditions.firstIndexOf(0) >= 0)) {
      notImportant = true;
    }

    // Any recorded validation failure counts as expired on its own.
    if (notImportant || license.FValidationFailures != 0L) {
      result = 1;
    }
    else {
      result = 0;
    }

    return (result != 0);
  }

  public static final boolean swSLicenseKeyExpired() {
    int result;
    TElSwSLicenseInformation license;
    int buildTimeout;
    Date builtTime;
    boolean notImportant;
    int version;

    license = SBUtils.swSGetLicense();

    if ((!isEmptyDateTime(license.FUseFromTime) && dateTimeBefore(dateTimeUtcNow(), license.FUseFromTime) || (!isEmptyDateTime(license.FUseToTime) && dateTimeAfter(dateTimeUtcNow(), license.FUseToTime)))) {
      buildTimeout = 1;
    }
    else {
      buildTimeout = 0;
    }

    // Uses the build time cached by swSHasLicenseKeyExpired rather than decrypting it again.
    builtTime = license.FCachedBuiltTime;
    if (buildTimeout != 0 || !isEmptyDateTime(license.FBuiltFromTime) && dateTimeAfter(license.FBuiltFromTime, builtTime) || (!isEmptyDateTime(license.FBuiltToTime) && dateTimeBefore(license.FBuiltToTime, builtTime))) {
      notImportant = true;
    }
    else {
      notImportant = false;
    }

    version = SBStrUtils.strToIntDef("16", -1);
    if (notImportant || license.FIncludedVersions.firstIndexOf(version) < 0 || license.FExcludedVersions.firstIndexOf(version) >= 0) {
      notImportant = true;
    }

    if (notImportant ||
        ((license.FIncludedEditions.firstIndexOf(3) < 0) && (license.FIncludedEditions.firstIndexOf(0) < 0)) ||
        (license.FExcludedEditions.firstIndexOf(3) >= 0) ||
        (license.FExcludedEditions.firstIndexOf(0) >= 0)) {
      notImportant = true;
    }

    if (notImportant || license.FValidationFailures != 0L) {
      result = 1;
    }
    else {
      result = 0;
    }

    return (result != 0);
  }

  public static final boolean swSLicenseKeySet() {
    boolean result;

    result = G_SwSLicenseSet;

    return result;
  }

  public static final boolean swSPackageIncluded(int package_t) {
    boolean result;
    TElSwSLicenseInformation license;

    license = SBUtils.swSGetLicense();

    if (license == null) {
      result = false;
      return result;
    }

    // Missing package lists deny every package.
    if ((license.FIncludedPackages == null) || (license.FExcludedPackages == null)) {
      result = false;
      return result;
    }

    // Package 0 in the included list admits every package, and package 0 in the excluded list
    // blocks every package.
    result = (((license.FIncludedPackages.firstIndexOf(package_t) >= 0) || (license.FIncludedPackages.firstIndexOf(0) >= 0)) && license.FExcludedPackages.firstIndexOf(package_t) < 0) && (license.FExcludedPackages.firstIndexOf(0) < 0);

    return result;
  }
    
    static final byte[] swSPopByteArray(ArrayList stack) {
        byte[] result;
        // An empty stack yields an empty array instead of failing. Each record carries only the
        // field its push set.
        if (stack.getCount() >= 1) {
            SwSValueRecord lastItem;
            lastItem = (SwSValueRecord) stack.getItem(stack.getCount() - 1);
            stack.removeAt(stack.getCount() - 1);
            result = lastItem.FVA;
            Object[] o = new Object[1];
            o[0] = lastItem;
            freeAndNil(o);
            lastItem = (SwSValueRecord) o[0];
        } else {
            result = emptyArray();
        }

        return result;
    }

    static final long swSPopInteger(ArrayList stack) {
        long result;
        if (stack.getCount() >= 1) {
            SwSValueRecord lastItem;
            lastItem = (SwSValueRecord) stack.getItem(stack.getCount() - 1);
            stack.removeAt(stack.getCount() - 1);
            result = lastItem.FVI;
            Object[] o = new Object[1];
            o[0] = lastItem;
            freeAndNil(o);
            lastItem = (SwSValueRecord) o[0];
        } else {
            result = 0;
        }

        return result;
    }

    static final String swSPopString(ArrayList stack) {
        String result;
        if (stack.getCount() >= 1) {
            SwSValueRecord lastItem;
            lastItem = (SwSValueRecord) stack.getItem(stack.getCount() - 1);
            stack.removeAt(stack.getCount() - 1);
            result = lastItem.FVS;
            Object[] o = new Object[1];
            o[0] = lastItem;
            freeAndNil(o);
            lastItem = (SwSValueRecord) o[0];
        } else {
            result = "";
        }

        return result;
    }

    static final void swSPushByteArray(ArrayList stack, byte[] str) {
        stack.add_2(new SwSValueRecord());
        ((SwSValueRecord) stack.getItem(stack.getCount() - 1)).FVA = str;
    }

    static final void swSPushInteger(ArrayList stack, long value) {
        stack.add_2(new SwSValueRecord());
        ((SwSValueRecord) stack.getItem(stack.getCount() - 1)).FVI = value;
    }

    static final void swSPushString(ArrayList stack, String str) {
        stack.add_2(new SwSValueRecord());
        ((SwSValueRecord) stack.getItem(stack.getCount() - 1)).FVS = str;
    }

    public static final void swSSetLicenseKey(String licenseKey) {
        try {
            acquireGlobalLock();
            try {
                ArrayList stack;
                int pc;

                stack = new ArrayList();
                try {
                    swSPushString(stack, licenseKey);
                    pc = 9;
                    // The loop runs until a step returns a negative pc or 36. Only 36 counts as
                    // acceptance; any other exit throws below.
                    while ((pc >= 0) && (pc != 36))
                        pc = invokeSwSProcessingUnit(pc, stack);

                    // G_SwSLicenseSet is only set on acceptance. A rejected key leaves it at its
                    // previous value.
                    if (pc != 36)
                        throw new EElLicenseError("The provided license key is corrupt and can't be used. Please contact support for a replacement key.");
                    else
                        G_SwSLicenseSet = true;
                } finally {
                    // Runs on both acceptance and rejection, before the global lock is released.
                    swSClearStack(stack);
                    Object[] o = new Object[1];
                    o[0] = stack;
                    freeAndNil(o);
                    stack = (ArrayList) o[0];
                }

            } finally {
                releaseGlobalLock();
            }
        } catch (EElLicenseError e) {
            // Only license errors reach the caller. Any other exception is swallowed, and the flag
            // stays unchanged.
            throw e;
        } catch (Exception e) {
            // errors other than license errors are ignored
        }

    }

    public static final int swapInt32(int value) {
        int result;
        // Reverses the byte order, so 0x12345678 becomes 0x78563412. The unsigned >>> keeps sign
        // bits from filling the low bytes.
        result =  value << 24 |
                 (value << 8 & (int)0x00FF0000) |
                 (value >>> 8 & (int)0x0000FF00) |
                 (value >>> 24);

        return result;
    }

    public static final int swapUInt32(int value) {
        int result;
        result =  (value << 24) |
                 (value << 8 & (int)0x00FF0000) |
                 (value >>> 8 & (int)0x0000FF00) |
                 (value >>> 24);

        return result;
    }

    public static final int tickDiff(int startTicks, int endTicks) {
        int result;

        // flip the sign bit so that signed comparison orders the values as unsigned
        startTicks = startTicks ^ 0x80000000;
        endTicks = endTicks ^ 0x80000000;

        if (startTicks < endTicks)
            result = endTicks - startTicks;
        else
            if (startTicks > endTicks)
                result = endTicks + (0xFFFFFFFF - startTicks) + 1;
            else
                result = 0;

        return result;
    }

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}

