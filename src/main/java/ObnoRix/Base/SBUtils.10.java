package ObnoRix.Base;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

// Date and time conversion helpers, global object and lock handling, digest and byte array
// comparison, and byte array concatenation.
public final class SBUtils
{
	public static ReentrantReadWriteLock GlobalLockCS;
	static ReentrantReadWriteLock GlobalObjectListCS;
	public static ArrayList GlobalObjectList;
	static long FTUOffset;
	public static AtomicInteger GlobalLockCSFlag;
	
	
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
		if (GlobalObjectList == null) {
			GlobalObjectListCS = new ReentrantReadWriteLock();
			GlobalObjectList = new ArrayList();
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
				SBUtils.freeAndNil(new Object[]{((Object)GlobalObjectList.get(i))});				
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

}
