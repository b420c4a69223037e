package ObnoRix.Base;

import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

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
    static String[] MonthStrUpper;
    static String[] DayOfWeekStrUpper;
    static String[] MonthStr;
    static String[] DayOfWeekStr;
    static EnumSet<TSBLicenseType> License;
    static byte[] PKIBBoxFlags;
    static byte[] SSLBBoxCFlags;
    static byte[] SSLBBoxSFlags;
    static byte[] SSHBBoxCFlags;
    static byte[] SSHBBoxSFlags;
    static byte[] SFTPBBoxFlags;
    static byte[] SFTPBBoxSFlags;
    static byte[] PGPBBoxFlags;
    static byte[] MIMEBBoxFlags;
    static byte[] XMLBBoxFlags;
    static byte[] PDFBBoxFlags;
    static byte[] HTTPSBBoxFlags;
    static byte[] FTPSBBoxFlags;
    static byte[] JavaFlags;
    static byte[] TrialFlags;
    static byte[] SBox;
    static byte[] processKeyBytes;
    public static boolean NullizeArraysOnRelease;
    public static boolean ArrayListHasSort;
    public static ArrayList GlobalObjectList;
    public static String SB_SWS_PUB;
    public static String SB_SWS_PUB_SK;
    public static String SB_SWS_SK;
    static int constantIntA;
    static int constantIntB;
    static TElCustomExceptionHandler G_DefaultExceptionHandler;
    static TElCustomGlobalLogger G_DefaultGlobalLogger;
    static boolean G_DefaultGlobalLoggerOwned;
    static long ONE_DAY;
    static int DateDelta;
    static long FTOffset;
    static long FTUOffset;
    static String CompanyName;
    static String UserName;
    static int constantIntC;
    static boolean SetLicenseKeyCalled;
    static boolean LicenseKeyExpired;
    static int TimeLen;
    static Object constantObject;
    static String RSAModulus;
    static String RSAPublicExponent;
    static String swsStringA;
    static int swsIntA;
    static int swsIntB;
    static int swsIntC;
    static ArrayList G_SwSProcessingUnits;
    static int G_SwSID;
    static boolean G_SwSLicenseSet;
    static TElSwSLicenseInformation G_SwSLicense;
    static int SB_INTARRAY_DEF_CAPACITY;
    static int SB_INTARRAY_DEF_CAPACITY_STEP;
    public static Class ByteArrClass;
    public static TElMemoryManager MemoryManager;
    public static AtomicInteger GlobalLockCSFlag;
}
