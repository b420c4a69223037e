/*
 * Shared static helpers and lookup tables for the SSL/TLS code. The helpers turn
 * certificate-validity bit flags into alert descriptions, alert descriptions into numeric error
 * codes, and raw alert bytes into alert descriptions. They also read big-endian length-prefixed
 * byte fields, count seconds since the start of 1970, hand out one lazily built byte-array
 * manager, and translate between two curve numbering schemes. Four parallel arrays of 233 slots
 * describe cipher suites by index, so one index read across all four gives that suite's
 * encryption, key exchange, digest and signature algorithm. The static initializer fills every
 * table when the class loads, and the only field set later is the memory manager, guarded by the
 * global lock from SBUtils.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElByteArrayManager;

import java.util.Date;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

/**
 * Final and made only of static members, so callers reach everything through the class name; an
 * instance would carry no state of its own.
 */
public final class SBSSLCommon {
	/**
	 * Fixed message texts with no placeholders, unlike SInvalidCipherSuiteIndex and
	 * SInvalidCompressionAlgorithmIndex below, which each expect one integer.
	 */
	static final String SIndexOutOfBounds = "Index out of bounds";
	static final String SInternalError = "Internal error";
	static final String SInvalidObjectType = "Invalid object type";
	/**
	 * The identifier-type codes run 0 through 3 with no gaps, so each fits one byte and can also
	 * serve as a small dense index from 0 to 3.
	 */
	static final byte SSL_IT_PREAGREED = 0;
	static final byte SSL_IT_KEYHASH = 1;
	static final byte SSL_IT_RDN = 2;
	static final byte SSL_IT_CERTHASH = 3;
	/**
	 * The name-type codes jump from 0 to 6, so unlike the identifier types above they cannot be
	 * used as dense array indexes without leaving holes.
	 */
	static final byte SSL_NAMETYPE_HOSTNAME = 0;
	static final byte SSL_NAMETYPE_USERNAME = 6;
	/**
	 * Codes 1 through 4 rise with the number in each name: 256 << code reproduces that number (256
	 * << 1 = 512, 256 << 4 = 4096). No constant has the value zero.
	 */
	static final byte SSL_MFL_512 = 1;
	static final byte SSL_MFL_1024 = 2;
	static final byte SSL_MFL_2048 = 3;
	static final byte SSL_MFL_4096 = 4;
	static final String SInvalidDatagramSize = "Invalid datagram size";
	static final String SInvalidHeartbeatMode = "Invalid heartbeat mode value";
	/**
	 * The %d placeholder takes one integer: String.format(SInvalidCipherSuiteIndex, 300) gives
	 * "Invalid cipher suite index [300]", and formatting it with no argument throws
	 * MissingFormatArgumentException. The compression template below works the same way.
	 */
	static final String SInvalidCipherSuiteIndex = "Invalid cipher suite index [%d]";
	static final String SInvalidCompressionAlgorithmIndex = "Invalid compression algorithm index [%d]";
	/**
	 * Held as a byte, so any arithmetic on it is promoted to int; 64 is the largest power of two a
	 * positive byte can hold.
	 */
	public static final byte DTLS_WINDOW_SIZE = 64;
	/**
	 * Each option constant sets one distinct bit (1, 2, 4 and so on up to bit 8), so options
	 * combine with | and are tested with &. For example 1 | 16 = 17 turns on
	 * ssloExpectShutdownMessage and ssloAutoAddServerNameExtension together, and (17 & 16) != 0
	 * detects the second.
	 */
	public static final byte ssloExpectShutdownMessage = 1;
	public static final byte ssloOpenSSLDTLSWorkaround = 2;
	public static final byte ssloDisableKexLengthAlignment = 4;
	public static final byte ssloForceUseOfClientCertHashAlg = 8;
	public static final byte ssloAutoAddServerNameExtension = 16;
	public static final byte ssloAcceptTrustedSRPPrimesOnly = 32;
	public static final byte ssloDisableSignatureAlgorithmsExtension = 64;
	/**
	 * -128 is the byte 0x80, bit 7, because a signed byte cannot hold +128. Widening it to int
	 * sign-extends it to 0xFFFFFF80. An int option mask must therefore use
	 * (ssloIntolerateHigherProtocolVersions & 0xFF), which is 128; OR-ing the raw value would set
	 * every bit from 7 upward, including 256.
	 */
	public static final byte ssloIntolerateHigherProtocolVersions = -128;
	/**
	 * Bit 8 (value 256) does not fit in a byte, so this constant is a short. With it, a full
	 * option set needs at least 9 bits and must be kept in a short or an int.
	 */
	public static final short ssloStickToPrefCertHashAlg = 256;
	/**
	 * SingleKeys has 9 entries and SingleKeys3 has 3. The static initializer sets entry i to the
	 * (i+1)-th capital letter written i+1 times, so SingleKeys[2] holds the bytes of "CCC". The
	 * fields are public and not final, so readers see whatever array was stored last.
	 */
	public static byte[][] SingleKeys;
	public static byte[][] SingleKeys3;
	/**
	 * These are four parallel tables of 233 slots each, and slot n in every table describes the
	 * same cipher-suite index n. Adding a suite means growing all four arrays to the same new
	 * length and filling the same slot in each. Otherwise an index valid in one table throws
	 * ArrayIndexOutOfBoundsException in another.
	 */
	public static TSBEncryptAlgorithm[] SSLCipherSuiteEncryptionAlgorithms;
	public static TSBKeyExchangeAlgorithm[] SSLCipherSuiteKeyExchangeAlgorithms;
	public static TSBDigestAlgorithm[] SSLCipherSuiteDigestAlgorithms;
	public static TSBSignatureAlgorithm[] SSLCipherSuiteSignatureAlgorithms;
	/**
	 * Package-private and null until the first sslMemoryManager call creates it. After that, every
	 * call returns that same instance.
	 */
	static TElByteArrayManager G_SSLMemoryManager;

	/**
	 * Picks one alert from a bit set of validity reasons. It tests the bits in the fixed order 2,
	 * 4, 8, 16, 32, 64, 128, 256 and stops at the first one set, so lower tested bits win: 6 (2|4)
	 * gives adCertificateRevoked and 24 (8|16) gives adCertificateExpired. Bit 1 and bits above
	 * 256 are not tested, so 1 or 512 falls through to adCertificateUnknown. Only exactly 0 yields
	 * adAccessDenied.
	 */
	public static final TSBAlertDescription getAlertDescriptionFromValidityReason(int reasons) {
		TSBAlertDescription adCloseNotify = TSBAlertDescription.adCloseNotify;
		// Read from the outside in: bit 2 gives revoked, bits 4 and 8 give expired, bit 16 gives
		// bad certificate, bits 32 and 64 give unknown CA, and bits 128 and 256 give certificate
		// unknown. A negative argument has its high bits set, so -1 contains bit 2 and comes out
		// adCertificateRevoked.
		return (reasons & 2) != 2 ? ((reasons & 4) != 4 ? ((reasons & 8) != 8 ? ((reasons & 16) != 16 ? ((reasons & 32) != 32 ? ((reasons & 64) != 64 ? ((reasons & 128) != 128 ? ((reasons & 256) != 256 ? (reasons == 0 ? TSBAlertDescription.adAccessDenied : TSBAlertDescription.adCertificateUnknown) : TSBAlertDescription.adCertificateUnknown) : TSBAlertDescription.adCertificateUnknown) : TSBAlertDescription.adUnknownCa) : TSBAlertDescription.adUnknownCa) : TSBAlertDescription.adBadCertificate) : TSBAlertDescription.adCertificateExpired) : TSBAlertDescription.adCertificateExpired) : TSBAlertDescription.adCertificateRevoked;
	}

	/**
	 * Chooses the error code from the enum ordinal, not from the constant's name. Ordinals 1 to 23
	 * give 75776 + ordinal (5 gives 75781), and ordinals 24 to 31 give 75778 + ordinal (24 gives
	 * 75802). Ordinal 0 gives 75800 and any other ordinal gives 75801. Reordering or inserting
	 * enum constants therefore shifts the code of every constant after that point.
	 */
	public static final int convertAlertDescriptionToErrorCode(TSBAlertDescription alertDescription) {
		int errorCode;
		// fpcOrdinal() is called on the argument itself, so a null alertDescription throws
		// NullPointerException here before any code is chosen.
		switch (alertDescription.fpcOrdinal()) {
		// Ordinal 0 stands apart from the run: its code 75800 comes right after the 75777 to 75799
		// block that ordinals 1 to 23 fill.
		case 0:
			errorCode = 75800;
			break;
		// Start of the contiguous run: each later case adds one to both the ordinal and the code,
		// so code minus ordinal stays 75776 up to case 23, which gives 75799.
		case 1:
			errorCode = 75777;
			break;
		case 2:
			errorCode = 75778;
			break;
		case 3:
			errorCode = 75779;
			break;
		case 4:
			errorCode = 75780;
			break;
		case 5:
			errorCode = 75781;
			break;
		case 6:
			errorCode = 75782;
			break;
		case 7:
			errorCode = 75783;
			break;
		case 8:
			errorCode = 75784;
			break;
		case 9:
			errorCode = 75785;
			break;
		case 10:
			errorCode = 75786;
			break;
		case 11:
			errorCode = 75787;
			break;
		case 12:
			errorCode = 75788;
			break;
		case 13:
			errorCode = 75789;
			break;
		case 14:
			errorCode = 75790;
			break;
		case 15:
			errorCode = 75791;
			break;
		case 16:
			errorCode = 75792;
			break;
		case 17:
			errorCode = 75793;
			break;
		case 18:
			errorCode = 75794;
			break;
		case 19:
			errorCode = 75795;
			break;
		case 20:
			errorCode = 75796;
			break;
		case 21:
			errorCode = 75797;
			break;
		case 22:
			errorCode = 75798;
			break;
		case 23:
			errorCode = 75799;
			break;
		// The run resumes with an offset of 75778. Codes 75800 and 75801 are already taken by
		// ordinal 0 and the default, so ordinal 24 lands on 75802 and ordinal 31 on 75809.
		case 24:
			errorCode = 75802;
			break;
		case 25:
			errorCode = 75803;
			break;
		case 26:
			errorCode = 75804;
			break;
		case 27:
			errorCode = 75805;
			break;
		case 28:
			errorCode = 75806;
			break;
		case 29:
			errorCode = 75807;
			break;
		case 30:
			errorCode = 75808;
			break;
		case 31:
			errorCode = 75809;
			break;
		// Any ordinal above 31 lands here with 75801, the one code between the two runs. A newly
		// added enum constant shares this code until a case is written for it.
		default:
			errorCode = 75801;
		}
		return errorCode;
	}

	/**
	 * Matches a raw alert byte against exact values. Only the 29 values listed are recognised;
	 * every other value, including everything from 116 to 255 and gaps such as 41, becomes
	 * adInternalError.
	 */
	public static final TSBAlertDescription convertSSLError(byte error) {
		TSBAlertDescription description;
		// Java bytes are signed, so the mask turns the argument into 0 to 255 before matching, and
		// the second & 255 changes nothing. A byte of -128 becomes 128, which has no case, so it
		// goes to the default.
		switch (error & 255 & 255) {
		// Zero is the only case below 10. The remaining cases are spread with gaps, for example 21
		// and 22 have cases but 23 to 29 do not.
		case 0:
			description = TSBAlertDescription.adCloseNotify;
			break;
		case 10:
			description = TSBAlertDescription.adUnexpectedMessage;
			break;
		case 20:
			description = TSBAlertDescription.adBadRecordMac;
			break;
		case 21:
			description = TSBAlertDescription.adDecryptionFailed;
			break;
		case 22:
			description = TSBAlertDescription.adRecordOverflow;
			break;
		case 30:
			description = TSBAlertDescription.adDecompressionFailure;
			break;
		case 40:
			description = TSBAlertDescription.adHandshakeFailure;
			break;
		case 42:
			description = TSBAlertDescription.adBadCertificate;
			break;
		case 43:
			description = TSBAlertDescription.adUnsupportedCertificate;
			break;
		case 44:
			description = TSBAlertDescription.adCertificateRevoked;
			break;
		case 45:
			description = TSBAlertDescription.adCertificateExpired;
			break;
		case 46:
			description = TSBAlertDescription.adCertificateUnknown;
			break;
		case 47:
			description = TSBAlertDescription.adIllegalParameter;
			break;
		case 48:
			description = TSBAlertDescription.adUnknownCa;
			break;
		case 49:
			description = TSBAlertDescription.adAccessDenied;
			break;
		case 50:
			description = TSBAlertDescription.adDecodeError;
			break;
		case 51:
			description = TSBAlertDescription.adDecryptError;
			break;
		case 60:
			description = TSBAlertDescription.adExportRestriction;
			break;
		case 70:
			description = TSBAlertDescription.adProtocolVersion;
			break;
		case 71:
			description = TSBAlertDescription.adInsufficientSecurity;
			break;
		case 86:
			description = TSBAlertDescription.adInappropriateFallback;
			break;
		case 90:
			description = TSBAlertDescription.adUserCanceled;
			break;
		case 100:
			description = TSBAlertDescription.adNoRenegotiation;
			break;
		case 110:
			description = TSBAlertDescription.adUnsupportedExtension;
			break;
		case 111:
			description = TSBAlertDescription.adCertificateUnobtainable;
			break;
		case 112:
			description = TSBAlertDescription.adUnrecognizedName;
			break;
		case 113:
			description = TSBAlertDescription.adBadCertificateStatusResponse;
			break;
		case 114:
			description = TSBAlertDescription.adBadCertificateHashValue;
			break;
		case 115:
			description = TSBAlertDescription.adUnknownPSKIdentity;
			break;
		// No case maps to adInternalError directly, so this default is the only way to obtain it.
		// The bytes 41, -56 (200 after the mask) and -1 (255) all end here.
		default:
			description = TSBAlertDescription.adInternalError;
		}
		return description;
	}

	// Reads a big-endian length prefix of prefixsize bytes followed by that many bytes of data.
	public static final byte[] readLengthPrefixedArray(byte[] source, int pos, int count, int prefixsize, int[] bytesRead) {
		int size;
		// prefixsize sets the width of the big-endian length field. count is the number of bytes
		// the caller says are available starting at pos, and each branch first checks that count
		// covers the prefix, so a 2-byte prefix with count 1 throws EElSSLError before any byte is
		// read. Any other width, including 0 or 4, throws "Value out of supported bounds".
		switch (prefixsize) {
		case 1:
			if (count < 1)
				throw new EElSSLError("Bad Int32 value");
			// The & 255 stops Java's sign extension: the byte 0xC8 reads as 200, not -56, so a
			// one-byte prefix yields a length from 0 to 255.
			size = source[pos] & 255;
			break;
		case 2:
			if (count < 2)
				throw new EElSSLError("Bad Int32 value");
			// The byte at pos is the high byte: 0x01 0x02 gives 0x0102 = 258. Without both masks,
			// a high byte of 0x80 or more would sign-extend and produce a negative length.
			size = source[pos + 1] & 255 | (source[pos] & 255) << 8;
			break;
		case 3:
			if (count < 3)
				throw new EElSSLError("Bad Int32 value");
			// The same rule over three bytes, with pos as the highest: 0x01 0x00 0x05 gives 65536
			// + 0 + 5 = 65541. The largest value, three 0xFF bytes, is 16777215, so size +
			// prefixsize cannot overflow an int.
			size = (source[pos + 1] & 255) << 8 | (source[pos] & 255) << 16 | source[pos + 2] & 255;
			break;
		default:
			throw new EElSSLError("Value out of supported bounds");
		}
		// The prefix and the data it announces must both fit inside count. With prefixsize 2 and
		// bytes 00 03 AA BB CC at pos, size is 3 and 3 + 2 = 5, so count 5 passes and count 4
		// throws. A length of zero passes as soon as count covers the prefix.
		if (size + prefixsize > count)
			throw new EElSSLError("Bad Int32 value");
		// Takes size bytes starting right after the prefix. In the example above that is offset
		// pos + 2 for 3 bytes, giving AA BB CC.
		byte[] result = SBUtils.cloneArray(source, pos + prefixsize, size);
		// bytesRead is an output slot and needs at least one element; index 0 receives prefix plus
		// data, 5 in the example, so the caller can advance to the next field by that amount. It
		// is written only on success, so after an exception it keeps whatever value it had.
		bytesRead[0] = size + prefixsize;
		return result;
	}

	/**
	 * Returns whole seconds between the start of 1970 and now. Both moments go through
	 * SBUtils.dateTimeToOADate, the difference is multiplied by 86400, and the result is rounded.
	 * The factor of 86400 seconds per day means a difference of 1.5 in those units gives 129600
	 * seconds.
	 */
	public static final int getSecondsCount() {
		// The deprecated Date(int, int, int) constructor takes the year minus 1900 and a
		// zero-based month. So (70, 0, 1) is 1 January 1970 at midnight in the JVM's default time
		// zone, not midnight UTC.
		double dt = SBUtils.dateTimeToOADate(new Date(70, 0, 1));
		double dt2 = SBUtils.dateTimeToOADate(new Date());
		// The value is rounded before the cast, so a fractional 0.6 seconds counts as 1 instead of
		// being cut to 0. An int can hold the count only up to 2147483647 seconds, about 68 years
		// after the 1970 starting point.
		return (int) (system.fpc_round_real((dt2 - dt) * 86400.0));
	}

	/**
	 * Returns one TElByteArrayManager shared by all callers and created on the first call. The
	 * outer null test skips the global lock once the manager exists. The inner test repeats it
	 * under the lock, because two threads can both pass the outer test; without the repeat, each
	 * would build and register its own manager and the later one would overwrite the field.
	 */
	public static final TElByteArrayManager sslMemoryManager() {
		if (G_SSLMemoryManager == null) {
			// If the TElByteArrayManager constructor throws, the field stays null and a later call
			// tries again. If registerGlobalObject throws, the field is already set, and later
			// calls return that manager without registering it.
			SBUtils.acquireGlobalLock();
			try {
				if (G_SSLMemoryManager == null) {
					G_SSLMemoryManager = new TElByteArrayManager();
					// Registration happens only on the call that created the instance, so this
					// method registers the shared manager at most once.
					SBUtils.registerGlobalObject(G_SSLMemoryManager);
				}
			} finally {
				// Runs on every exit from the try, exceptions included, so this method does not
				// leave the global lock held.
				SBUtils.releaseGlobalLock();
			}
		}
		return G_SSLMemoryManager;
	}

	static {
		// Runs once during class initialisation. Java completes class initialisation before any
		// static method of the class proceeds, and other threads wait for it, so every table below
		// is fully filled before a caller can read it.
		SingleKeys = new byte[9][];
		// Each array is created at its final length and passed to the runtime helper before any
		// entry is stored. SingleKeys gets 9 slots and SingleKeys3 gets 3, matching the
		// assignments below, which fill indexes 0 to 8 and 0 to 2.
		system.fpc_initialize_array_dynarr(SingleKeys, 0);
		SingleKeys3 = new byte[3][];
		system.fpc_initialize_array_dynarr(SingleKeys3, 0);
		// All four cipher-suite tables have 233 slots, covering indexes 0 to 232. Reading index
		// 233 or higher, or a negative index, throws ArrayIndexOutOfBoundsException.
		SSLCipherSuiteEncryptionAlgorithms = new TSBEncryptAlgorithm[233];
		// The runtime helper is given eaNULL here, and kaNULL, daNULL and saAnonymous for the
		// other three tables. Every slot from 0 to 232 of all four tables is assigned explicitly
		// below, so nothing the helper stores survives: signature slot 0, for instance, ends up
		// saNull, not saAnonymous.
		system.fpc_initialize_array_object(SSLCipherSuiteEncryptionAlgorithms, 0, TSBEncryptAlgorithm.eaNULL);
		SSLCipherSuiteKeyExchangeAlgorithms = new TSBKeyExchangeAlgorithm[233];
		system.fpc_initialize_array_object(SSLCipherSuiteKeyExchangeAlgorithms, 0, TSBKeyExchangeAlgorithm.kaNULL);
		SSLCipherSuiteDigestAlgorithms = new TSBDigestAlgorithm[233];
		system.fpc_initialize_array_object(SSLCipherSuiteDigestAlgorithms, 0, TSBDigestAlgorithm.daNULL);
		SSLCipherSuiteSignatureAlgorithms = new TSBSignatureAlgorithm[233];
		system.fpc_initialize_array_object(SSLCipherSuiteSignatureAlgorithms, 0, TSBSignatureAlgorithm.saAnonymous);

		// Only this entry and SingleKeys3[0] go through
		// AnsistringClass.CreateFromLiteralStringBytes; the other entries pass Java string
		// literals straight to bytesOfString.
		SingleKeys[0] = SBUtils.bytesOfString(AnsistringClass.CreateFromLiteralStringBytes("A", (short) 0));
		SingleKeys[1] = SBUtils.bytesOfString("BB");
		SingleKeys[2] = SBUtils.bytesOfString("CCC");
		SingleKeys[3] = SBUtils.bytesOfString("DDDD");
		SingleKeys[4] = SBUtils.bytesOfString("EEEEE");
		SingleKeys[5] = SBUtils.bytesOfString("FFFFFF");
		SingleKeys[6] = SBUtils.bytesOfString("GGGGGGG");
		SingleKeys[7] = SBUtils.bytesOfString("HHHHHHHH");
		// Slot 8 is the last of the 9-element array and holds nine copies of I; storing to index 9
		// would throw ArrayIndexOutOfBoundsException.
		SingleKeys[8] = SBUtils.bytesOfString("IIIIIIIII");
		// SingleKeys3 holds the same three strings as SingleKeys[0] to SingleKeys[2], each
		// produced by its own bytesOfString call.
		SingleKeys3[0] = SBUtils.bytesOfString(AnsistringClass.CreateFromLiteralStringBytes("A", (short) 0));
		SingleKeys3[1] = SBUtils.bytesOfString("BB");
		SingleKeys3[2] = SBUtils.bytesOfString("CCC");

		// Encryption table: slot n names the bulk cipher of suite index n. Slots 0 to 2 are
		// eaNULL, and slot 0 is the one slot where all four tables hold their null-type value
		// (eaNULL, kaNULL, daNULL, saNull). Slots 1 and 2 both pair kaRSA with saNull and differ
		// only in digest, daMD5 against daSHA.
		SSLCipherSuiteEncryptionAlgorithms[0] = TSBEncryptAlgorithm.eaNULL;
		SSLCipherSuiteEncryptionAlgorithms[1] = TSBEncryptAlgorithm.eaNULL;
		SSLCipherSuiteEncryptionAlgorithms[2] = TSBEncryptAlgorithm.eaNULL;
		// Slot 3 reads across the tables as eaRC4, kaRSA, daMD5, saRSA, and slot 4 is identical
		// except for daSHA. Several neighbouring low slots differ only in the digest table in the
		// same way, for example 6 and 7, 8 and 9, and 10 and 11.
		SSLCipherSuiteEncryptionAlgorithms[3] = TSBEncryptAlgorithm.eaRC4;
		SSLCipherSuiteEncryptionAlgorithms[4] = TSBEncryptAlgorithm.eaRC4;
		SSLCipherSuiteEncryptionAlgorithms[5] = TSBEncryptAlgorithm.eaRC2;
		SSLCipherSuiteEncryptionAlgorithms[6] = TSBEncryptAlgorithm.eaIDEA;
		SSLCipherSuiteEncryptionAlgorithms[7] = TSBEncryptAlgorithm.eaIDEA;
		SSLCipherSuiteEncryptionAlgorithms[8] = TSBEncryptAlgorithm.eaDES;
		SSLCipherSuiteEncryptionAlgorithms[9] = TSBEncryptAlgorithm.eaDES;
		SSLCipherSuiteEncryptionAlgorithms[10] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[11] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[12] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[13] = TSBEncryptAlgorithm.eaAES256;
		// Slots 14 to 29 form four groups of four that each cycle through DES, 3DES, AES128 and
		// AES256. The key-exchange table has kaDH for 14 to 21 and kaDHE for 22 to 29, and the
		// signature table alternates in blocks of four between saDSA and saRSA. So slot 14 is
		// eaDES/kaDH/daSHA/saDSA and slot 26 is eaDES/kaDHE/daSHA/saRSA.
		SSLCipherSuiteEncryptionAlgorithms[14] = TSBEncryptAlgorithm.eaDES;
		SSLCipherSuiteEncryptionAlgorithms[15] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[16] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[17] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[18] = TSBEncryptAlgorithm.eaDES;
		SSLCipherSuiteEncryptionAlgorithms[19] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[20] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[21] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[22] = TSBEncryptAlgorithm.eaDES;
		SSLCipherSuiteEncryptionAlgorithms[23] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[24] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[25] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[26] = TSBEncryptAlgorithm.eaDES;
		SSLCipherSuiteEncryptionAlgorithms[27] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[28] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[29] = TSBEncryptAlgorithm.eaAES256;
		// Slots 30 to 34 all have kaDHanon and saAnonymous. Slot 30 is the only one of them with
		// eaRC4 and daMD5; slots 31 to 34 cycle DES, 3DES, AES128, AES256 with daSHA.
		SSLCipherSuiteEncryptionAlgorithms[30] = TSBEncryptAlgorithm.eaRC4;
		SSLCipherSuiteEncryptionAlgorithms[31] = TSBEncryptAlgorithm.eaDES;
		SSLCipherSuiteEncryptionAlgorithms[32] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[33] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[34] = TSBEncryptAlgorithm.eaAES256;
		// Slots 35 to 43 mix older ciphers: eaRC2 at 35 with daMD5, eaRC4 at 36 and 42, and eaDES
		// at 37 to 41 and 43 across kaRSA, kaDH, kaDHE and kaDHanon. eaRC2 occurs in only two
		// slots of the whole table, 5 and 35.
		SSLCipherSuiteEncryptionAlgorithms[35] = TSBEncryptAlgorithm.eaRC2;
		SSLCipherSuiteEncryptionAlgorithms[36] = TSBEncryptAlgorithm.eaRC4;
		SSLCipherSuiteEncryptionAlgorithms[37] = TSBEncryptAlgorithm.eaDES;
		SSLCipherSuiteEncryptionAlgorithms[38] = TSBEncryptAlgorithm.eaDES;
		SSLCipherSuiteEncryptionAlgorithms[39] = TSBEncryptAlgorithm.eaDES;
		SSLCipherSuiteEncryptionAlgorithms[40] = TSBEncryptAlgorithm.eaDES;
		SSLCipherSuiteEncryptionAlgorithms[41] = TSBEncryptAlgorithm.eaDES;
		SSLCipherSuiteEncryptionAlgorithms[42] = TSBEncryptAlgorithm.eaRC4;
		SSLCipherSuiteEncryptionAlgorithms[43] = TSBEncryptAlgorithm.eaDES;
		// The Camellia slots 44 to 55 come in two mirrored runs, 44 to 49 with eaCamellia128 and
		// 50 to 55 with eaCamellia256, all with daSHA. Each run pairs the exchanges kaRSA, kaDH,
		// kaDH, kaDHE, kaDHE, kaDHanon with the signatures saRSA, saDSA, saRSA, saDSA, saRSA,
		// saAnonymous, so slot 45 is eaCamellia128/kaDH/saDSA.
		SSLCipherSuiteEncryptionAlgorithms[44] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[45] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[46] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[47] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[48] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[49] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[50] = TSBEncryptAlgorithm.eaCamellia256;
		SSLCipherSuiteEncryptionAlgorithms[51] = TSBEncryptAlgorithm.eaCamellia256;
		SSLCipherSuiteEncryptionAlgorithms[52] = TSBEncryptAlgorithm.eaCamellia256;
		SSLCipherSuiteEncryptionAlgorithms[53] = TSBEncryptAlgorithm.eaCamellia256;
		SSLCipherSuiteEncryptionAlgorithms[54] = TSBEncryptAlgorithm.eaCamellia256;
		SSLCipherSuiteEncryptionAlgorithms[55] = TSBEncryptAlgorithm.eaCamellia256;
		// Slots 56 to 67 are three blocks of RC4, 3DES, AES128, AES256: the first block uses
		// kaPSK, the second kaDHEPSK and the third kaRSAPSK. All twelve slots have daSHA and
		// saAnonymous.
		SSLCipherSuiteEncryptionAlgorithms[56] = TSBEncryptAlgorithm.eaRC4;
		SSLCipherSuiteEncryptionAlgorithms[57] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[58] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[59] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[60] = TSBEncryptAlgorithm.eaRC4;
		SSLCipherSuiteEncryptionAlgorithms[61] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[62] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[63] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[64] = TSBEncryptAlgorithm.eaRC4;
		SSLCipherSuiteEncryptionAlgorithms[65] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[66] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[67] = TSBEncryptAlgorithm.eaAES256;
		// eaSeed is stored only at 68 to 73. Those six slots repeat the exchange and signature
		// order of the Camellia runs at 44 to 49, kaRSA/saRSA through kaDHanon/saAnonymous, with
		// daSHA.
		SSLCipherSuiteEncryptionAlgorithms[68] = TSBEncryptAlgorithm.eaSeed;
		SSLCipherSuiteEncryptionAlgorithms[69] = TSBEncryptAlgorithm.eaSeed;
		SSLCipherSuiteEncryptionAlgorithms[70] = TSBEncryptAlgorithm.eaSeed;
		SSLCipherSuiteEncryptionAlgorithms[71] = TSBEncryptAlgorithm.eaSeed;
		SSLCipherSuiteEncryptionAlgorithms[72] = TSBEncryptAlgorithm.eaSeed;
		SSLCipherSuiteEncryptionAlgorithms[73] = TSBEncryptAlgorithm.eaSeed;
		// Slots 74 to 82 are the kaSRP group: three ciphers (3DES, AES128, AES256) each appear
		// three times, and the signature cycles saAnonymous, saRSA, saDSA within each cipher. So
		// slot 78 is eaAES128/kaSRP/daSHA/saRSA.
		SSLCipherSuiteEncryptionAlgorithms[74] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[75] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[76] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[77] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[78] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[79] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[80] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[81] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[82] = TSBEncryptAlgorithm.eaAES256;
		// Slots 83 to 107 are five groups of five, each cycling NULL, RC4, 3DES, AES128, AES256
		// with daSHA. The exchanges are kaECDH_ECDSA, kaECDHE_ECDSA, kaECDH_RSA, kaECDHE_RSA and
		// kaECDH_anon in that order, and the signatures are saECDSA for 83 to 92, saRSA for 93 to
		// 102 and saAnonymous for 103 to 107.
		SSLCipherSuiteEncryptionAlgorithms[83] = TSBEncryptAlgorithm.eaNULL;
		SSLCipherSuiteEncryptionAlgorithms[84] = TSBEncryptAlgorithm.eaRC4;
		SSLCipherSuiteEncryptionAlgorithms[85] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[86] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[87] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[88] = TSBEncryptAlgorithm.eaNULL;
		SSLCipherSuiteEncryptionAlgorithms[89] = TSBEncryptAlgorithm.eaRC4;
		SSLCipherSuiteEncryptionAlgorithms[90] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[91] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[92] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[93] = TSBEncryptAlgorithm.eaNULL;
		SSLCipherSuiteEncryptionAlgorithms[94] = TSBEncryptAlgorithm.eaRC4;
		SSLCipherSuiteEncryptionAlgorithms[95] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[96] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[97] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[98] = TSBEncryptAlgorithm.eaNULL;
		SSLCipherSuiteEncryptionAlgorithms[99] = TSBEncryptAlgorithm.eaRC4;
		SSLCipherSuiteEncryptionAlgorithms[100] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[101] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[102] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[103] = TSBEncryptAlgorithm.eaNULL;
		SSLCipherSuiteEncryptionAlgorithms[104] = TSBEncryptAlgorithm.eaRC4;
		SSLCipherSuiteEncryptionAlgorithms[105] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[106] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[107] = TSBEncryptAlgorithm.eaAES256;
		// Slot 108 is the first with daSHA256 and is eaNULL/kaRSA/saRSA. Slots 109 to 120 put
		// AES128 and AES256 over kaRSA, kaDH, kaDHE and kaDHanon, all with daSHA256. For example,
		// slot 113 is eaAES128/kaDHE/saDSA and slot 120 is eaAES256/kaDHanon/saAnonymous.
		SSLCipherSuiteEncryptionAlgorithms[108] = TSBEncryptAlgorithm.eaNULL;
		SSLCipherSuiteEncryptionAlgorithms[109] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[110] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[111] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[112] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[113] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[114] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[115] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[116] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[117] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[118] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[119] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[120] = TSBEncryptAlgorithm.eaAES256;
		// From slot 121 to slot 166, each odd slot carries the 128-bit cipher or daSHA256 and the
		// even slot after it the 256-bit cipher or daSHA384. Slot 122, for example, is
		// eaAES256GCM/kaRSA/daSHA384/saRSA. Slots 121 to 132 run through the exchanges kaRSA,
		// kaDHE, kaDH, kaDHE, kaDH, kaDHanon in pairs.
		SSLCipherSuiteEncryptionAlgorithms[121] = TSBEncryptAlgorithm.eaAES128GCM;
		SSLCipherSuiteEncryptionAlgorithms[122] = TSBEncryptAlgorithm.eaAES256GCM;
		SSLCipherSuiteEncryptionAlgorithms[123] = TSBEncryptAlgorithm.eaAES128GCM;
		SSLCipherSuiteEncryptionAlgorithms[124] = TSBEncryptAlgorithm.eaAES256GCM;
		SSLCipherSuiteEncryptionAlgorithms[125] = TSBEncryptAlgorithm.eaAES128GCM;
		SSLCipherSuiteEncryptionAlgorithms[126] = TSBEncryptAlgorithm.eaAES256GCM;
		SSLCipherSuiteEncryptionAlgorithms[127] = TSBEncryptAlgorithm.eaAES128GCM;
		SSLCipherSuiteEncryptionAlgorithms[128] = TSBEncryptAlgorithm.eaAES256GCM;
		SSLCipherSuiteEncryptionAlgorithms[129] = TSBEncryptAlgorithm.eaAES128GCM;
		SSLCipherSuiteEncryptionAlgorithms[130] = TSBEncryptAlgorithm.eaAES256GCM;
		SSLCipherSuiteEncryptionAlgorithms[131] = TSBEncryptAlgorithm.eaAES128GCM;
		SSLCipherSuiteEncryptionAlgorithms[132] = TSBEncryptAlgorithm.eaAES256GCM;
		// Slots 133 to 140 pair AES128 and AES256 over kaECDHE_ECDSA, kaECDH_ECDSA, kaECDHE_RSA
		// and kaECDH_RSA, two slots each. The signature is saECDSA for the first four and saRSA
		// for the last four. Slots 141 to 148 repeat this layout with the GCM ciphers.
		SSLCipherSuiteEncryptionAlgorithms[133] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[134] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[135] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[136] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[137] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[138] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[139] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[140] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[141] = TSBEncryptAlgorithm.eaAES128GCM;
		SSLCipherSuiteEncryptionAlgorithms[142] = TSBEncryptAlgorithm.eaAES256GCM;
		SSLCipherSuiteEncryptionAlgorithms[143] = TSBEncryptAlgorithm.eaAES128GCM;
		SSLCipherSuiteEncryptionAlgorithms[144] = TSBEncryptAlgorithm.eaAES256GCM;
		SSLCipherSuiteEncryptionAlgorithms[145] = TSBEncryptAlgorithm.eaAES128GCM;
		SSLCipherSuiteEncryptionAlgorithms[146] = TSBEncryptAlgorithm.eaAES256GCM;
		SSLCipherSuiteEncryptionAlgorithms[147] = TSBEncryptAlgorithm.eaAES128GCM;
		SSLCipherSuiteEncryptionAlgorithms[148] = TSBEncryptAlgorithm.eaAES256GCM;
		SSLCipherSuiteEncryptionAlgorithms[149] = TSBEncryptAlgorithm.eaAES128GCM;
		SSLCipherSuiteEncryptionAlgorithms[150] = TSBEncryptAlgorithm.eaAES256GCM;
		SSLCipherSuiteEncryptionAlgorithms[151] = TSBEncryptAlgorithm.eaAES128GCM;
		SSLCipherSuiteEncryptionAlgorithms[152] = TSBEncryptAlgorithm.eaAES256GCM;
		SSLCipherSuiteEncryptionAlgorithms[153] = TSBEncryptAlgorithm.eaAES128GCM;
		SSLCipherSuiteEncryptionAlgorithms[154] = TSBEncryptAlgorithm.eaAES256GCM;
		// Slots 149 to 166 all carry saAnonymous. The GCM pairs at 149 to 154 go over kaPSK,
		// kaDHEPSK and kaRSAPSK. Then each of those exchanges gets four slots, AES128, AES256,
		// NULL, NULL, at 155 to 158, 159 to 162 and 163 to 166; slot 157 is eaNULL/kaPSK/daSHA256.
		SSLCipherSuiteEncryptionAlgorithms[155] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[156] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[157] = TSBEncryptAlgorithm.eaNULL;
		SSLCipherSuiteEncryptionAlgorithms[158] = TSBEncryptAlgorithm.eaNULL;
		SSLCipherSuiteEncryptionAlgorithms[159] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[160] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[161] = TSBEncryptAlgorithm.eaNULL;
		SSLCipherSuiteEncryptionAlgorithms[162] = TSBEncryptAlgorithm.eaNULL;
		SSLCipherSuiteEncryptionAlgorithms[163] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[164] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[165] = TSBEncryptAlgorithm.eaNULL;
		SSLCipherSuiteEncryptionAlgorithms[166] = TSBEncryptAlgorithm.eaNULL;
		// Slots 167 to 178 repeat the Camellia layout of 44 to 55, the same exchange and signature
		// order, but every one of them has daSHA256 instead of daSHA.
		SSLCipherSuiteEncryptionAlgorithms[167] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[168] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[169] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[170] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[171] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[172] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[173] = TSBEncryptAlgorithm.eaCamellia256;
		SSLCipherSuiteEncryptionAlgorithms[174] = TSBEncryptAlgorithm.eaCamellia256;
		SSLCipherSuiteEncryptionAlgorithms[175] = TSBEncryptAlgorithm.eaCamellia256;
		SSLCipherSuiteEncryptionAlgorithms[176] = TSBEncryptAlgorithm.eaCamellia256;
		SSLCipherSuiteEncryptionAlgorithms[177] = TSBEncryptAlgorithm.eaCamellia256;
		SSLCipherSuiteEncryptionAlgorithms[178] = TSBEncryptAlgorithm.eaCamellia256;
		// Slots 179 to 186 alternate eaCamellia128 and eaCamellia256 over kaECDHE_ECDSA,
		// kaECDH_ECDSA, kaECDHE_RSA and kaECDH_RSA, two slots each, with digests alternating
		// daSHA256 and daSHA384.
		SSLCipherSuiteEncryptionAlgorithms[179] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[180] = TSBEncryptAlgorithm.eaCamellia256;
		SSLCipherSuiteEncryptionAlgorithms[181] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[182] = TSBEncryptAlgorithm.eaCamellia256;
		SSLCipherSuiteEncryptionAlgorithms[183] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[184] = TSBEncryptAlgorithm.eaCamellia256;
		SSLCipherSuiteEncryptionAlgorithms[185] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[186] = TSBEncryptAlgorithm.eaCamellia256;
		// Slots 187 to 198 follow the exchange and signature order of 121 to 132 with the Camellia
		// GCM ciphers. Slots 199 to 212 continue in pairs with the four EC exchanges and then
		// kaPSK, kaDHEPSK and kaRSAPSK. Slot 207, for example, is
		// eaCamellia128GCM/kaPSK/daSHA256/saAnonymous.
		SSLCipherSuiteEncryptionAlgorithms[187] = TSBEncryptAlgorithm.eaCamellia128GCM;
		SSLCipherSuiteEncryptionAlgorithms[188] = TSBEncryptAlgorithm.eaCamellia256GCM;
		SSLCipherSuiteEncryptionAlgorithms[189] = TSBEncryptAlgorithm.eaCamellia128GCM;
		SSLCipherSuiteEncryptionAlgorithms[190] = TSBEncryptAlgorithm.eaCamellia256GCM;
		SSLCipherSuiteEncryptionAlgorithms[191] = TSBEncryptAlgorithm.eaCamellia128GCM;
		SSLCipherSuiteEncryptionAlgorithms[192] = TSBEncryptAlgorithm.eaCamellia256GCM;
		SSLCipherSuiteEncryptionAlgorithms[193] = TSBEncryptAlgorithm.eaCamellia128GCM;
		SSLCipherSuiteEncryptionAlgorithms[194] = TSBEncryptAlgorithm.eaCamellia256GCM;
		SSLCipherSuiteEncryptionAlgorithms[195] = TSBEncryptAlgorithm.eaCamellia128GCM;
		SSLCipherSuiteEncryptionAlgorithms[196] = TSBEncryptAlgorithm.eaCamellia256GCM;
		SSLCipherSuiteEncryptionAlgorithms[197] = TSBEncryptAlgorithm.eaCamellia128GCM;
		SSLCipherSuiteEncryptionAlgorithms[198] = TSBEncryptAlgorithm.eaCamellia256GCM;
		SSLCipherSuiteEncryptionAlgorithms[199] = TSBEncryptAlgorithm.eaCamellia128GCM;
		SSLCipherSuiteEncryptionAlgorithms[200] = TSBEncryptAlgorithm.eaCamellia256GCM;
		SSLCipherSuiteEncryptionAlgorithms[201] = TSBEncryptAlgorithm.eaCamellia128GCM;
		SSLCipherSuiteEncryptionAlgorithms[202] = TSBEncryptAlgorithm.eaCamellia256GCM;
		SSLCipherSuiteEncryptionAlgorithms[203] = TSBEncryptAlgorithm.eaCamellia128GCM;
		SSLCipherSuiteEncryptionAlgorithms[204] = TSBEncryptAlgorithm.eaCamellia256GCM;
		SSLCipherSuiteEncryptionAlgorithms[205] = TSBEncryptAlgorithm.eaCamellia128GCM;
		SSLCipherSuiteEncryptionAlgorithms[206] = TSBEncryptAlgorithm.eaCamellia256GCM;
		SSLCipherSuiteEncryptionAlgorithms[207] = TSBEncryptAlgorithm.eaCamellia128GCM;
		SSLCipherSuiteEncryptionAlgorithms[208] = TSBEncryptAlgorithm.eaCamellia256GCM;
		SSLCipherSuiteEncryptionAlgorithms[209] = TSBEncryptAlgorithm.eaCamellia128GCM;
		SSLCipherSuiteEncryptionAlgorithms[210] = TSBEncryptAlgorithm.eaCamellia256GCM;
		SSLCipherSuiteEncryptionAlgorithms[211] = TSBEncryptAlgorithm.eaCamellia128GCM;
		SSLCipherSuiteEncryptionAlgorithms[212] = TSBEncryptAlgorithm.eaCamellia256GCM;
		// Slots 213 to 220 pair CBC Camellia over kaPSK, kaDHEPSK, kaRSAPSK and kaECDHE_PSK, two
		// slots each, all with saAnonymous and alternating daSHA256/daSHA384.
		SSLCipherSuiteEncryptionAlgorithms[213] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[214] = TSBEncryptAlgorithm.eaCamellia256;
		SSLCipherSuiteEncryptionAlgorithms[215] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[216] = TSBEncryptAlgorithm.eaCamellia256;
		SSLCipherSuiteEncryptionAlgorithms[217] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[218] = TSBEncryptAlgorithm.eaCamellia256;
		SSLCipherSuiteEncryptionAlgorithms[219] = TSBEncryptAlgorithm.eaCamellia128;
		SSLCipherSuiteEncryptionAlgorithms[220] = TSBEncryptAlgorithm.eaCamellia256;
		// Slots 221 to 229 all use kaECDHE_PSK. The ciphers are RC4, 3DES, AES128, AES256 with
		// daSHA, then AES128 and AES256 with daSHA256 and daSHA384, then three eaNULL slots with
		// daSHA, daSHA256 and daSHA384.
		SSLCipherSuiteEncryptionAlgorithms[221] = TSBEncryptAlgorithm.eaRC4;
		SSLCipherSuiteEncryptionAlgorithms[222] = TSBEncryptAlgorithm.ea3DES;
		SSLCipherSuiteEncryptionAlgorithms[223] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[224] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[225] = TSBEncryptAlgorithm.eaAES128;
		SSLCipherSuiteEncryptionAlgorithms[226] = TSBEncryptAlgorithm.eaAES256;
		SSLCipherSuiteEncryptionAlgorithms[227] = TSBEncryptAlgorithm.eaNULL;
		SSLCipherSuiteEncryptionAlgorithms[228] = TSBEncryptAlgorithm.eaNULL;
		SSLCipherSuiteEncryptionAlgorithms[229] = TSBEncryptAlgorithm.eaNULL;
		// eaChaCha20Poly1305 is stored only in the last three slots, 230 to 232. Because the
		// tables are 233 long, 232 is the highest valid index.
		SSLCipherSuiteEncryptionAlgorithms[230] = TSBEncryptAlgorithm.eaChaCha20Poly1305;
		SSLCipherSuiteEncryptionAlgorithms[231] = TSBEncryptAlgorithm.eaChaCha20Poly1305;
		SSLCipherSuiteEncryptionAlgorithms[232] = TSBEncryptAlgorithm.eaChaCha20Poly1305;
		// Key-exchange table, indexed the same way. kaNULL is stored only at slot 0; every other
		// slot names a real exchange.
		SSLCipherSuiteKeyExchangeAlgorithms[0] = TSBKeyExchangeAlgorithm.kaNULL;
		SSLCipherSuiteKeyExchangeAlgorithms[1] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[2] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[3] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[4] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[5] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[6] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[7] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[8] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[9] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[10] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[11] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[12] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[13] = TSBKeyExchangeAlgorithm.kaRSA;
		// kaDH and kaDHE are different constants and the table keeps them apart: slots 14 to 21
		// hold kaDH and 22 to 29 hold kaDHE. A check meant to cover both must test each value.
		SSLCipherSuiteKeyExchangeAlgorithms[14] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[15] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[16] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[17] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[18] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[19] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[20] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[21] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[22] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[23] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[24] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[25] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[26] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[27] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[28] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[29] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[30] = TSBKeyExchangeAlgorithm.kaDHanon;
		SSLCipherSuiteKeyExchangeAlgorithms[31] = TSBKeyExchangeAlgorithm.kaDHanon;
		SSLCipherSuiteKeyExchangeAlgorithms[32] = TSBKeyExchangeAlgorithm.kaDHanon;
		SSLCipherSuiteKeyExchangeAlgorithms[33] = TSBKeyExchangeAlgorithm.kaDHanon;
		SSLCipherSuiteKeyExchangeAlgorithms[34] = TSBKeyExchangeAlgorithm.kaDHanon;
		SSLCipherSuiteKeyExchangeAlgorithms[35] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[36] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[37] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[38] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[39] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[40] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[41] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[42] = TSBKeyExchangeAlgorithm.kaDHanon;
		SSLCipherSuiteKeyExchangeAlgorithms[43] = TSBKeyExchangeAlgorithm.kaDHanon;
		SSLCipherSuiteKeyExchangeAlgorithms[44] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[45] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[46] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[47] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[48] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[49] = TSBKeyExchangeAlgorithm.kaDHanon;
		SSLCipherSuiteKeyExchangeAlgorithms[50] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[51] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[52] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[53] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[54] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[55] = TSBKeyExchangeAlgorithm.kaDHanon;
		// kaPSK is stored at 56 to 59, 149, 150, 155 to 158, 207, 208, 213 and 214, and every one
		// of those slots has saAnonymous in the signature table.
		SSLCipherSuiteKeyExchangeAlgorithms[56] = TSBKeyExchangeAlgorithm.kaPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[57] = TSBKeyExchangeAlgorithm.kaPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[58] = TSBKeyExchangeAlgorithm.kaPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[59] = TSBKeyExchangeAlgorithm.kaPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[60] = TSBKeyExchangeAlgorithm.kaDHEPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[61] = TSBKeyExchangeAlgorithm.kaDHEPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[62] = TSBKeyExchangeAlgorithm.kaDHEPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[63] = TSBKeyExchangeAlgorithm.kaDHEPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[64] = TSBKeyExchangeAlgorithm.kaRSAPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[65] = TSBKeyExchangeAlgorithm.kaRSAPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[66] = TSBKeyExchangeAlgorithm.kaRSAPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[67] = TSBKeyExchangeAlgorithm.kaRSAPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[68] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[69] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[70] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[71] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[72] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[73] = TSBKeyExchangeAlgorithm.kaDHanon;
		// kaSRP is stored only at slots 74 to 82, and within them the signature table alternates
		// saAnonymous, saRSA, saDSA.
		SSLCipherSuiteKeyExchangeAlgorithms[74] = TSBKeyExchangeAlgorithm.kaSRP;
		SSLCipherSuiteKeyExchangeAlgorithms[75] = TSBKeyExchangeAlgorithm.kaSRP;
		SSLCipherSuiteKeyExchangeAlgorithms[76] = TSBKeyExchangeAlgorithm.kaSRP;
		SSLCipherSuiteKeyExchangeAlgorithms[77] = TSBKeyExchangeAlgorithm.kaSRP;
		SSLCipherSuiteKeyExchangeAlgorithms[78] = TSBKeyExchangeAlgorithm.kaSRP;
		SSLCipherSuiteKeyExchangeAlgorithms[79] = TSBKeyExchangeAlgorithm.kaSRP;
		SSLCipherSuiteKeyExchangeAlgorithms[80] = TSBKeyExchangeAlgorithm.kaSRP;
		SSLCipherSuiteKeyExchangeAlgorithms[81] = TSBKeyExchangeAlgorithm.kaSRP;
		SSLCipherSuiteKeyExchangeAlgorithms[82] = TSBKeyExchangeAlgorithm.kaSRP;
		// EC-based exchanges start at slot 83. Across the table, kaECDH_ECDSA and kaECDHE_ECDSA
		// always pair with saECDSA, kaECDH_RSA and kaECDHE_RSA with saRSA, and kaECDH_anon, stored
		// only at 103 to 107, with saAnonymous.
		SSLCipherSuiteKeyExchangeAlgorithms[83] = TSBKeyExchangeAlgorithm.kaECDH_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[84] = TSBKeyExchangeAlgorithm.kaECDH_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[85] = TSBKeyExchangeAlgorithm.kaECDH_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[86] = TSBKeyExchangeAlgorithm.kaECDH_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[87] = TSBKeyExchangeAlgorithm.kaECDH_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[88] = TSBKeyExchangeAlgorithm.kaECDHE_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[89] = TSBKeyExchangeAlgorithm.kaECDHE_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[90] = TSBKeyExchangeAlgorithm.kaECDHE_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[91] = TSBKeyExchangeAlgorithm.kaECDHE_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[92] = TSBKeyExchangeAlgorithm.kaECDHE_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[93] = TSBKeyExchangeAlgorithm.kaECDH_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[94] = TSBKeyExchangeAlgorithm.kaECDH_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[95] = TSBKeyExchangeAlgorithm.kaECDH_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[96] = TSBKeyExchangeAlgorithm.kaECDH_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[97] = TSBKeyExchangeAlgorithm.kaECDH_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[98] = TSBKeyExchangeAlgorithm.kaECDHE_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[99] = TSBKeyExchangeAlgorithm.kaECDHE_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[100] = TSBKeyExchangeAlgorithm.kaECDHE_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[101] = TSBKeyExchangeAlgorithm.kaECDHE_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[102] = TSBKeyExchangeAlgorithm.kaECDHE_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[103] = TSBKeyExchangeAlgorithm.kaECDH_anon;
		SSLCipherSuiteKeyExchangeAlgorithms[104] = TSBKeyExchangeAlgorithm.kaECDH_anon;
		SSLCipherSuiteKeyExchangeAlgorithms[105] = TSBKeyExchangeAlgorithm.kaECDH_anon;
		SSLCipherSuiteKeyExchangeAlgorithms[106] = TSBKeyExchangeAlgorithm.kaECDH_anon;
		SSLCipherSuiteKeyExchangeAlgorithms[107] = TSBKeyExchangeAlgorithm.kaECDH_anon;
		SSLCipherSuiteKeyExchangeAlgorithms[108] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[109] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[110] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[111] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[112] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[113] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[114] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[115] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[116] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[117] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[118] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[119] = TSBKeyExchangeAlgorithm.kaDHanon;
		SSLCipherSuiteKeyExchangeAlgorithms[120] = TSBKeyExchangeAlgorithm.kaDHanon;
		SSLCipherSuiteKeyExchangeAlgorithms[121] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[122] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[123] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[124] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[125] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[126] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[127] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[128] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[129] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[130] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[131] = TSBKeyExchangeAlgorithm.kaDHanon;
		SSLCipherSuiteKeyExchangeAlgorithms[132] = TSBKeyExchangeAlgorithm.kaDHanon;
		SSLCipherSuiteKeyExchangeAlgorithms[133] = TSBKeyExchangeAlgorithm.kaECDHE_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[134] = TSBKeyExchangeAlgorithm.kaECDHE_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[135] = TSBKeyExchangeAlgorithm.kaECDH_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[136] = TSBKeyExchangeAlgorithm.kaECDH_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[137] = TSBKeyExchangeAlgorithm.kaECDHE_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[138] = TSBKeyExchangeAlgorithm.kaECDHE_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[139] = TSBKeyExchangeAlgorithm.kaECDH_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[140] = TSBKeyExchangeAlgorithm.kaECDH_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[141] = TSBKeyExchangeAlgorithm.kaECDHE_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[142] = TSBKeyExchangeAlgorithm.kaECDHE_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[143] = TSBKeyExchangeAlgorithm.kaECDH_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[144] = TSBKeyExchangeAlgorithm.kaECDH_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[145] = TSBKeyExchangeAlgorithm.kaECDHE_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[146] = TSBKeyExchangeAlgorithm.kaECDHE_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[147] = TSBKeyExchangeAlgorithm.kaECDH_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[148] = TSBKeyExchangeAlgorithm.kaECDH_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[149] = TSBKeyExchangeAlgorithm.kaPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[150] = TSBKeyExchangeAlgorithm.kaPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[151] = TSBKeyExchangeAlgorithm.kaDHEPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[152] = TSBKeyExchangeAlgorithm.kaDHEPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[153] = TSBKeyExchangeAlgorithm.kaRSAPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[154] = TSBKeyExchangeAlgorithm.kaRSAPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[155] = TSBKeyExchangeAlgorithm.kaPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[156] = TSBKeyExchangeAlgorithm.kaPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[157] = TSBKeyExchangeAlgorithm.kaPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[158] = TSBKeyExchangeAlgorithm.kaPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[159] = TSBKeyExchangeAlgorithm.kaDHEPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[160] = TSBKeyExchangeAlgorithm.kaDHEPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[161] = TSBKeyExchangeAlgorithm.kaDHEPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[162] = TSBKeyExchangeAlgorithm.kaDHEPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[163] = TSBKeyExchangeAlgorithm.kaRSAPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[164] = TSBKeyExchangeAlgorithm.kaRSAPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[165] = TSBKeyExchangeAlgorithm.kaRSAPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[166] = TSBKeyExchangeAlgorithm.kaRSAPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[167] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[168] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[169] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[170] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[171] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[172] = TSBKeyExchangeAlgorithm.kaDHanon;
		SSLCipherSuiteKeyExchangeAlgorithms[173] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[174] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[175] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[176] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[177] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[178] = TSBKeyExchangeAlgorithm.kaDHanon;
		SSLCipherSuiteKeyExchangeAlgorithms[179] = TSBKeyExchangeAlgorithm.kaECDHE_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[180] = TSBKeyExchangeAlgorithm.kaECDHE_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[181] = TSBKeyExchangeAlgorithm.kaECDH_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[182] = TSBKeyExchangeAlgorithm.kaECDH_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[183] = TSBKeyExchangeAlgorithm.kaECDHE_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[184] = TSBKeyExchangeAlgorithm.kaECDHE_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[185] = TSBKeyExchangeAlgorithm.kaECDH_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[186] = TSBKeyExchangeAlgorithm.kaECDH_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[187] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[188] = TSBKeyExchangeAlgorithm.kaRSA;
		SSLCipherSuiteKeyExchangeAlgorithms[189] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[190] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[191] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[192] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[193] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[194] = TSBKeyExchangeAlgorithm.kaDHE;
		SSLCipherSuiteKeyExchangeAlgorithms[195] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[196] = TSBKeyExchangeAlgorithm.kaDH;
		SSLCipherSuiteKeyExchangeAlgorithms[197] = TSBKeyExchangeAlgorithm.kaDHanon;
		SSLCipherSuiteKeyExchangeAlgorithms[198] = TSBKeyExchangeAlgorithm.kaDHanon;
		SSLCipherSuiteKeyExchangeAlgorithms[199] = TSBKeyExchangeAlgorithm.kaECDHE_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[200] = TSBKeyExchangeAlgorithm.kaECDHE_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[201] = TSBKeyExchangeAlgorithm.kaECDH_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[202] = TSBKeyExchangeAlgorithm.kaECDH_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[203] = TSBKeyExchangeAlgorithm.kaECDHE_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[204] = TSBKeyExchangeAlgorithm.kaECDHE_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[205] = TSBKeyExchangeAlgorithm.kaECDH_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[206] = TSBKeyExchangeAlgorithm.kaECDH_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[207] = TSBKeyExchangeAlgorithm.kaPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[208] = TSBKeyExchangeAlgorithm.kaPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[209] = TSBKeyExchangeAlgorithm.kaDHEPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[210] = TSBKeyExchangeAlgorithm.kaDHEPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[211] = TSBKeyExchangeAlgorithm.kaRSAPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[212] = TSBKeyExchangeAlgorithm.kaRSAPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[213] = TSBKeyExchangeAlgorithm.kaPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[214] = TSBKeyExchangeAlgorithm.kaPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[215] = TSBKeyExchangeAlgorithm.kaDHEPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[216] = TSBKeyExchangeAlgorithm.kaDHEPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[217] = TSBKeyExchangeAlgorithm.kaRSAPSK;
		SSLCipherSuiteKeyExchangeAlgorithms[218] = TSBKeyExchangeAlgorithm.kaRSAPSK;
		// kaECDHE_PSK fills 219 to 229 and is stored nowhere else; all eleven of those slots have
		// saAnonymous.
		SSLCipherSuiteKeyExchangeAlgorithms[219] = TSBKeyExchangeAlgorithm.kaECDHE_PSK;
		SSLCipherSuiteKeyExchangeAlgorithms[220] = TSBKeyExchangeAlgorithm.kaECDHE_PSK;
		SSLCipherSuiteKeyExchangeAlgorithms[221] = TSBKeyExchangeAlgorithm.kaECDHE_PSK;
		SSLCipherSuiteKeyExchangeAlgorithms[222] = TSBKeyExchangeAlgorithm.kaECDHE_PSK;
		SSLCipherSuiteKeyExchangeAlgorithms[223] = TSBKeyExchangeAlgorithm.kaECDHE_PSK;
		SSLCipherSuiteKeyExchangeAlgorithms[224] = TSBKeyExchangeAlgorithm.kaECDHE_PSK;
		SSLCipherSuiteKeyExchangeAlgorithms[225] = TSBKeyExchangeAlgorithm.kaECDHE_PSK;
		SSLCipherSuiteKeyExchangeAlgorithms[226] = TSBKeyExchangeAlgorithm.kaECDHE_PSK;
		SSLCipherSuiteKeyExchangeAlgorithms[227] = TSBKeyExchangeAlgorithm.kaECDHE_PSK;
		SSLCipherSuiteKeyExchangeAlgorithms[228] = TSBKeyExchangeAlgorithm.kaECDHE_PSK;
		SSLCipherSuiteKeyExchangeAlgorithms[229] = TSBKeyExchangeAlgorithm.kaECDHE_PSK;
		// The last three slots each use a different exchange, kaECDHE_RSA, kaECDHE_ECDSA and
		// kaDHE, with the same cipher and daSHA256. Their signatures follow the exchange: saRSA,
		// saECDSA, saRSA.
		SSLCipherSuiteKeyExchangeAlgorithms[230] = TSBKeyExchangeAlgorithm.kaECDHE_RSA;
		SSLCipherSuiteKeyExchangeAlgorithms[231] = TSBKeyExchangeAlgorithm.kaECDHE_ECDSA;
		SSLCipherSuiteKeyExchangeAlgorithms[232] = TSBKeyExchangeAlgorithm.kaDHE;
		// Digest table, same indexing. daNULL is stored only at slot 0, and daMD5 only at slots 1,
		// 3, 5, 6, 8, 10, 30, 35, 36 and 42. daSHA fills every other slot up to 107, plus 221 to
		// 224 and 227.
		SSLCipherSuiteDigestAlgorithms[0] = TSBDigestAlgorithm.daNULL;
		SSLCipherSuiteDigestAlgorithms[1] = TSBDigestAlgorithm.daMD5;
		SSLCipherSuiteDigestAlgorithms[2] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[3] = TSBDigestAlgorithm.daMD5;
		SSLCipherSuiteDigestAlgorithms[4] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[5] = TSBDigestAlgorithm.daMD5;
		SSLCipherSuiteDigestAlgorithms[6] = TSBDigestAlgorithm.daMD5;
		SSLCipherSuiteDigestAlgorithms[7] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[8] = TSBDigestAlgorithm.daMD5;
		SSLCipherSuiteDigestAlgorithms[9] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[10] = TSBDigestAlgorithm.daMD5;
		SSLCipherSuiteDigestAlgorithms[11] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[12] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[13] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[14] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[15] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[16] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[17] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[18] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[19] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[20] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[21] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[22] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[23] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[24] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[25] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[26] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[27] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[28] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[29] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[30] = TSBDigestAlgorithm.daMD5;
		SSLCipherSuiteDigestAlgorithms[31] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[32] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[33] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[34] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[35] = TSBDigestAlgorithm.daMD5;
		SSLCipherSuiteDigestAlgorithms[36] = TSBDigestAlgorithm.daMD5;
		SSLCipherSuiteDigestAlgorithms[37] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[38] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[39] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[40] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[41] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[42] = TSBDigestAlgorithm.daMD5;
		SSLCipherSuiteDigestAlgorithms[43] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[44] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[45] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[46] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[47] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[48] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[49] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[50] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[51] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[52] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[53] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[54] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[55] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[56] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[57] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[58] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[59] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[60] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[61] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[62] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[63] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[64] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[65] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[66] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[67] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[68] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[69] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[70] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[71] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[72] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[73] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[74] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[75] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[76] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[77] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[78] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[79] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[80] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[81] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[82] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[83] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[84] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[85] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[86] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[87] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[88] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[89] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[90] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[91] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[92] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[93] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[94] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[95] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[96] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[97] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[98] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[99] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[100] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[101] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[102] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[103] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[104] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[105] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[106] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[107] = TSBDigestAlgorithm.daSHA;
		// Slots 108 to 121 are all daSHA256; slot 108 is the first index with a digest other than
		// daNULL, daMD5 or daSHA.
		SSLCipherSuiteDigestAlgorithms[108] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[109] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[110] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[111] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[112] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[113] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[114] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[115] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[116] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[117] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[118] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[119] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[120] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[121] = TSBDigestAlgorithm.daSHA256;
		// Slot 122 starts an alternation: each even slot from 122 to 166 is daSHA384 and each odd
		// one daSHA256. Slots 167 to 179 interrupt it with thirteen daSHA256 in a row, and the
		// alternation resumes from 180 to 220.
		SSLCipherSuiteDigestAlgorithms[122] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[123] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[124] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[125] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[126] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[127] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[128] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[129] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[130] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[131] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[132] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[133] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[134] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[135] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[136] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[137] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[138] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[139] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[140] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[141] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[142] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[143] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[144] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[145] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[146] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[147] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[148] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[149] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[150] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[151] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[152] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[153] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[154] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[155] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[156] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[157] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[158] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[159] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[160] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[161] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[162] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[163] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[164] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[165] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[166] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[167] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[168] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[169] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[170] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[171] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[172] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[173] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[174] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[175] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[176] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[177] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[178] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[179] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[180] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[181] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[182] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[183] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[184] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[185] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[186] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[187] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[188] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[189] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[190] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[191] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[192] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[193] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[194] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[195] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[196] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[197] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[198] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[199] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[200] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[201] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[202] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[203] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[204] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[205] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[206] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[207] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[208] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[209] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[210] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[211] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[212] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[213] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[214] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[215] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[216] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[217] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[218] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[219] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[220] = TSBDigestAlgorithm.daSHA384;
		// The final slots leave that pattern. Slots 221 to 224 are daSHA, 225/226 and 228/229 are
		// daSHA256/daSHA384 pairs, 227 is daSHA, and 230 to 232 are all daSHA256.
		SSLCipherSuiteDigestAlgorithms[221] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[222] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[223] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[224] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[225] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[226] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[227] = TSBDigestAlgorithm.daSHA;
		SSLCipherSuiteDigestAlgorithms[228] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[229] = TSBDigestAlgorithm.daSHA384;
		SSLCipherSuiteDigestAlgorithms[230] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[231] = TSBDigestAlgorithm.daSHA256;
		SSLCipherSuiteDigestAlgorithms[232] = TSBDigestAlgorithm.daSHA256;
		// Signature table, same indexing. saNull is stored only at slots 0 to 2. saAnonymous goes
		// with every slot whose exchange is kaPSK, kaDHEPSK, kaRSAPSK, kaECDHE_PSK, kaDHanon or
		// kaECDH_anon, and with kaSRP slots 74, 77 and 80; no other slot holds it.
		SSLCipherSuiteSignatureAlgorithms[0] = TSBSignatureAlgorithm.saNull;
		SSLCipherSuiteSignatureAlgorithms[1] = TSBSignatureAlgorithm.saNull;
		SSLCipherSuiteSignatureAlgorithms[2] = TSBSignatureAlgorithm.saNull;
		SSLCipherSuiteSignatureAlgorithms[3] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[4] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[5] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[6] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[7] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[8] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[9] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[10] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[11] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[12] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[13] = TSBSignatureAlgorithm.saRSA;
		// saDSA is stored only where the exchange is kaDH, kaDHE or kaSRP, but those exchanges
		// also carry saRSA in other slots. Slots 18 to 21, for instance, pair kaDH with saRSA.
		SSLCipherSuiteSignatureAlgorithms[14] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[15] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[16] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[17] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[18] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[19] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[20] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[21] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[22] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[23] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[24] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[25] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[26] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[27] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[28] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[29] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[30] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[31] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[32] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[33] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[34] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[35] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[36] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[37] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[38] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[39] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[40] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[41] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[42] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[43] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[44] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[45] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[46] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[47] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[48] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[49] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[50] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[51] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[52] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[53] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[54] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[55] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[56] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[57] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[58] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[59] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[60] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[61] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[62] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[63] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[64] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[65] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[66] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[67] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[68] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[69] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[70] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[71] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[72] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[73] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[74] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[75] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[76] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[77] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[78] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[79] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[80] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[81] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[82] = TSBSignatureAlgorithm.saDSA;
		// saECDSA is stored exactly where the exchange is kaECDH_ECDSA or kaECDHE_ECDSA, for
		// example 83 to 92, 133 to 136 and 231.
		SSLCipherSuiteSignatureAlgorithms[83] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[84] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[85] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[86] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[87] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[88] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[89] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[90] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[91] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[92] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[93] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[94] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[95] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[96] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[97] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[98] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[99] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[100] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[101] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[102] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[103] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[104] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[105] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[106] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[107] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[108] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[109] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[110] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[111] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[112] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[113] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[114] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[115] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[116] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[117] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[118] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[119] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[120] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[121] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[122] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[123] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[124] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[125] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[126] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[127] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[128] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[129] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[130] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[131] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[132] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[133] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[134] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[135] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[136] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[137] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[138] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[139] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[140] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[141] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[142] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[143] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[144] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[145] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[146] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[147] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[148] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[149] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[150] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[151] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[152] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[153] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[154] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[155] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[156] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[157] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[158] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[159] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[160] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[161] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[162] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[163] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[164] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[165] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[166] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[167] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[168] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[169] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[170] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[171] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[172] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[173] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[174] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[175] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[176] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[177] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[178] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[179] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[180] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[181] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[182] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[183] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[184] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[185] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[186] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[187] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[188] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[189] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[190] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[191] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[192] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[193] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[194] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[195] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[196] = TSBSignatureAlgorithm.saDSA;
		SSLCipherSuiteSignatureAlgorithms[197] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[198] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[199] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[200] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[201] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[202] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[203] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[204] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[205] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[206] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[207] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[208] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[209] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[210] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[211] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[212] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[213] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[214] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[215] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[216] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[217] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[218] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[219] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[220] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[221] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[222] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[223] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[224] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[225] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[226] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[227] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[228] = TSBSignatureAlgorithm.saAnonymous;
		SSLCipherSuiteSignatureAlgorithms[229] = TSBSignatureAlgorithm.saAnonymous;
		// Slot 232 pairs kaDHE with saRSA, like 26 to 29 and 114, so the kaDHE slots do not share
		// one signature value.
		SSLCipherSuiteSignatureAlgorithms[230] = TSBSignatureAlgorithm.saRSA;
		SSLCipherSuiteSignatureAlgorithms[231] = TSBSignatureAlgorithm.saECDSA;
		SSLCipherSuiteSignatureAlgorithms[232] = TSBSignatureAlgorithm.saRSA;
	}

	/**
	 * Maps a TLS curve number to the curve constant that getTlsCurveByCurve reads back. Numbers 1
	 * to 14 give 25107 + n (1 gives 25108, 14 gives 25121), 15 to 25 give 25078 + n (15 gives
	 * 25093, 25 gives 25103), and 26, 27, 28 give 25159, 25163, 25165. Anything else, including 0,
	 * negatives and 29 or more, gives 25088.
	 */
	public static final int getCurveByTlsCurve(int tlsCurve) {
		int curve;
		switch (tlsCurve) {
		case 1:
			curve = 25108;
			break;
		case 2:
			curve = 25109;
			break;
		case 3:
			curve = 25110;
			break;
		case 4:
			curve = 25111;
			break;
		case 5:
			curve = 25112;
			break;
		case 6:
			curve = 25113;
			break;
		case 7:
			curve = 25114;
			break;
		case 8:
			curve = 25115;
			break;
		case 9:
			curve = 25116;
			break;
		case 10:
			curve = 25117;
			break;
		case 11:
			curve = 25118;
			break;
		case 12:
			curve = 25119;
			break;
		case 13:
			curve = 25120;
			break;
		case 14:
			curve = 25121;
			break;
		// The second run starts lower than the first one ended: 15 maps to 25093, below 25108. The
		// constants therefore do not rise with tlsCurve, and no single offset covers 1 to 25.
		case 15:
			curve = 25093;
			break;
		case 16:
			curve = 25094;
			break;
		case 17:
			curve = 25095;
			break;
		case 18:
			curve = 25096;
			break;
		case 19:
			curve = 25097;
			break;
		case 20:
			curve = 25098;
			break;
		case 21:
			curve = 25099;
			break;
		case 22:
			curve = 25100;
			break;
		case 23:
			curve = 25101;
			break;
		case 24:
			curve = 25102;
			break;
		case 25:
			curve = 25103;
			break;
		// Numbers 26 to 28 map to scattered values with no shared offset. Constants 25104 to 25107
		// and 25122 to 25158 get no TLS number from either method.
		case 26:
			curve = 25159;
			break;
		case 27:
			curve = 25163;
			break;
		case 28:
			curve = 25165;
			break;
		// 25088 differs from every mapped constant, so a caller can compare against it to spot an
		// input number outside 1 to 28.
		default:
			curve = 25088;
		}
		return curve;
	}

	/**
	 * Reverses getCurveByTlsCurve for its 28 mapped constants, so
	 * getTlsCurveByCurve(getCurveByTlsCurve(n)) == n for each n from 1 to 28. Any unmapped
	 * constant, including the 25088 default of the other method, returns 1, so a round trip of an
	 * unknown value ends at 25108, not 25088.
	 */
	public static final int getTlsCurveByCurve(int Curve) {
		int tlsCurve;
		switch (Curve) {
		// Cases here are ordered by constant, so the block for TLS numbers 15 to 25 comes before
		// the block for 1 to 14, the reverse of the forward method.
		case 25093:
			tlsCurve = 15;
			break;
		case 25094:
			tlsCurve = 16;
			break;
		case 25095:
			tlsCurve = 17;
			break;
		case 25096:
			tlsCurve = 18;
			break;
		case 25097:
			tlsCurve = 19;
			break;
		case 25098:
			tlsCurve = 20;
			break;
		case 25099:
			tlsCurve = 21;
			break;
		case 25100:
			tlsCurve = 22;
			break;
		case 25101:
			tlsCurve = 23;
			break;
		case 25102:
			tlsCurve = 24;
			break;
		case 25103:
			tlsCurve = 25;
			break;
		case 25108:
			tlsCurve = 1;
			break;
		case 25109:
			tlsCurve = 2;
			break;
		case 25110:
			tlsCurve = 3;
			break;
		case 25111:
			tlsCurve = 4;
			break;
		case 25112:
			tlsCurve = 5;
			break;
		case 25113:
			tlsCurve = 6;
			break;
		case 25114:
			tlsCurve = 7;
			break;
		case 25115:
			tlsCurve = 8;
			break;
		case 25116:
			tlsCurve = 9;
			break;
		case 25117:
			tlsCurve = 10;
			break;
		case 25118:
			tlsCurve = 11;
			break;
		case 25119:
			tlsCurve = 12;
			break;
		case 25120:
			tlsCurve = 13;
			break;
		case 25121:
			tlsCurve = 14;
			break;
		case 25159:
			tlsCurve = 26;
			break;
		case 25163:
			tlsCurve = 27;
			break;
		case 25165:
			tlsCurve = 28;
			break;
		// The fallback of 1 always gives a number that getCurveByTlsCurve accepts, so the result
		// alone cannot tell an unknown curve apart from constant 25108.
		default:
			tlsCurve = 1;
		}
		return tlsCurve;
	}

	/**
	 * The empty body leaves G_SSLMemoryManager and every static table exactly as they were when
	 * called.
	 */
	private static final void finalizeImplicit() {
	}

}
