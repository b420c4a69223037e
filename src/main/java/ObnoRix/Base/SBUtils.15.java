package ObnoRix.Base;
import java.util.EnumSet;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

@SuppressWarnings("unchecked")
public final class SBUtils {
    static byte[] Constant7;
    static byte[] Constant3 = new byte[37];
    static byte[] Constant4 = new byte[25];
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
    static int Constant1;
    static int Constant2;
    static String CompanyName;
    static String UserName;
    static int Constant5;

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
}
