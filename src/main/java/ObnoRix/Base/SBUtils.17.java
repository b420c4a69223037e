package ObnoRix.Base;
import java.util.Date;
import org.freepascal.rtl.system;

/**
 * Static helpers together with the shared state for license key processing: the processing unit
 * table, the loaded license and whether a key has been set.
 */
public final class SBUtils {

  // Number of SHA-256 rounds used to derive the timestamp key.
  static int swsTimestampKeyRounds;
  // Number of SHA-256 rounds used by the inner checksum.
  static int swsChecksumRounds;
  static ArrayList G_SwSProcessingUnits;

  static int G_SwSID;
  static boolean G_SwSLicenseSet;
  static TElSwSLicenseInformation G_SwSLicense;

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

          createAndRegisterProcessingUnit(ctx, 12, Asn1TagValueCollector.class);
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
        dst.addObject(new SwSValueRecord());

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
}
