package ObnoRix.Base;
import java.lang.reflect.Field;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

public final class SBUtils
{
	static byte[] Constant3 = new byte[37];
	static byte[] Constant4 = new byte[25];
	static byte[] HexSyms = new byte[16];
	static String[] MonthStrUpper;
	static String[] DayOfWeekStrUpper;
	static String[] MonthStr;
	static String[] DayOfWeekStr;
	static java.util.EnumSet<TSBLicenseType> License;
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
	static byte[] processKeyBuffer = new byte[5];
	public static boolean NullizeArraysOnRelease = true;
	public static boolean ArrayListHasSort = false;
	public static ArrayList GlobalObjectList = null;
	public static String SB_SWS_PUB = "";
	public static String SB_SWS_PUB_SK = "";
	public static String SB_SWS_SK = "";
	static int Constant1 = 0;
	static int Constant2 = 0;
	static TElCustomExceptionHandler G_DefaultExceptionHandler = null;
	static TElCustomGlobalLogger G_DefaultGlobalLogger = null;
	static boolean G_DefaultGlobalLoggerOwned = false;
	static long ONE_DAY = 0;
	static int DateDelta = 0;
	static long FTOffset = 0L;
	static long FTUOffset = 0L;
	static String CompanyName = "";
	static String UserName = "";
	static int Constant5 = 0;
	static boolean SetLicenseKeyCalled = false;
	static boolean LicenseKeyExpired = false;
	static int TimeLen = 0;
	static Object Constant6 = null;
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
			system.fpc_tcon_byte_array_from_string("", HexSyms, 0, 16);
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
			ByteArrClass = Class.forName("");
			MemoryManager = new TElMemoryManager();
			GlobalLockCSFlag = new AtomicInteger();
			initializeArrayListHasSort();
		} catch (Throwable e) {throw rethrow$(e);}}

}
