/*
 * Defines the error codes, failure-info values and object identifiers used by the time-stamp
 * protocol code in this package. Every SB_TSP_ERROR_* code is the facility base ERROR_FACILITY_TSP
 * plus a small offset, so codes from this facility fall in one range. The two OID fields are
 * public mutable objects that the static initializer fills once, when the class loads.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

public final class SBTSPCommon {
    /**
     * Base for every SB_TSP_ERROR_* code below; the offsets run from +1 to +5 and from +0x801 to
     * +0x808, and every offset in the second group contains the same 0x800 bit that
     * ERROR_TSP_PROTOCOL_ERROR_FLAG holds.
     */
    public static final int ERROR_FACILITY_TSP = 81920;
    public static final short ERROR_TSP_PROTOCOL_ERROR_FLAG = 0x800;
    public static final int SB_TSP_ERROR_DATA_TOO_LONG = ERROR_FACILITY_TSP + 2;
    public static final int SB_TSP_ERROR_GENERAL_ERROR = ERROR_FACILITY_TSP + 4;
    public static final int SB_TSP_ERROR_NO_PARAMETERS = ERROR_FACILITY_TSP + 0x803;
    /**
     * Failure-info codes are sparse, not consecutive (0, 2, 5, 14 to 17, then 0x19, which is 25),
     * so code that switches on them must match these exact values rather than assume a dense
     * range.
     */
    public static final short tfiBadAlg = 0;
    public static final short tfiBadRequest = 2;
    public static final short tfiBadDataFormat = 5;
    public static final short tfiTimeNotAvailable = 14;
    public static final short tfiUnacceptedPolicy = 15;
    public static final short tfiUnacceptedExtension = 16;
    public static final short tfiAddInfoNotAvailable = 17;
    public static final short tfiSystemFailure = 0x19;
    public static final int SB_TSP_ERROR_UNRECOGNIZED_FORMAT = ERROR_FACILITY_TSP + 1;
    public static final int SB_TSP_ERROR_UNSUPPORTED_REPLY = ERROR_FACILITY_TSP + 3;
    public static final int SB_TSP_ERROR_REQUEST_REJECTED = ERROR_FACILITY_TSP + 5;
    public static final int SB_TSP_ERROR_ABORTED = ERROR_FACILITY_TSP + 0x801;
    public static final int SB_TSP_ERROR_NO_REPLY = ERROR_FACILITY_TSP + 0x802;
    public static final int SB_TSP_ERROR_NO_CERTIFICATES = ERROR_FACILITY_TSP + 0x804;
    public static final int SB_TSP_ERROR_WRONG_DATA = ERROR_FACILITY_TSP + 0x805;
    public static final int SB_TSP_ERROR_WRONG_IMPRINT = ERROR_FACILITY_TSP + 0x806;
    public static final int SB_TSP_ERROR_WRONG_NONCE = ERROR_FACILITY_TSP + 0x807;
    public static final int SB_TSP_ERROR_UNEXPECTED_CERTIFICATES = ERROR_FACILITY_TSP + 0x808;
    static final String SInvalidObjectType = "";
    static final String SB_TSP_OID_AUTHENTICODE_TIMESTAMP_STR = "";
    static final String SB_TSP_OID_PKCS7_DATA_STR = "";
    public static TByteArrayConst SB_TSP_OID_AUTHENTICODE_TIMESTAMP;
    public static TByteArrayConst SB_TSP_OID_PKCS7_DATA;

    private static final void finalizeImplicit() {
    }

    static {
        // Each OID field gets its own object first so fpcDeepCopy has a target; the value built by
        // createByteArrayConst and passed through assign is then deep-copied into that object.
        SB_TSP_OID_AUTHENTICODE_TIMESTAMP = new TByteArrayConst();
        SB_TSP_OID_PKCS7_DATA = new TByteArrayConst();
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(SB_TSP_OID_AUTHENTICODE_TIMESTAMP);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(SB_TSP_OID_PKCS7_DATA);
    }
}
