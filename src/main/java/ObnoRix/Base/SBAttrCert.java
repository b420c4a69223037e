/*
 * Gathers attribute certificate constants and two helpers for bit string content: acWriteBitString
 * puts a zero byte in front of the content, and acReadBitString removes a leading zero byte when
 * present. The static initializer turns each OID string constant into the TByteArrayConst field of
 * the matching name, building a literal byte string, wrapping it as a byte array constant and
 * deep-copying the result into the preallocated field.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

public final class SBAttrCert  
{
    static final String SWrongAttrCertFormat = "";
    static final String SWrongFieldValue = "";
    static final String SMandatoryFieldMissing = "";
    /**
     * These codes sit just above ERROR_FACILITY_ATTRCERT: 0x9200 is 37376, so wrong format,
     * missing field and wrong field are the facility plus 1, 2 and 3.
     */
    public static final int SB_ATTRCER_ERROR_WRONG_FORMAT = 37377;
    public static final int SB_ATTRCER_ERROR_FIELD_MISSING = 37378;
    public static final int SB_ATTRCER_ERROR_WRONG_FIELD = 37379;

    public static final short ERROR_FACILITY_ATTRCERT = (short)0x9200;

    public static final String SB_OID_ATTRIBUTE_CERT_STR = "";

    public static final byte[] acWriteBitString(byte[] content)
    {
        // The zero byte goes first, so content A5 F0 becomes 00 A5 F0.
        return SBUtils.sbConcatArrays((byte)0, content);
    }

    public static final byte[] acReadBitString(byte[] str)
    {
        byte[] res = null;
        // Null or empty input is passed through sbCopy rather than trimmed.
        if (((str != null) ? (str.length ) : (0)) <= 0)
        {
            res = SBStrUtils.sbCopy(str);
            return res;
        }
        // A first byte other than zero means there is no leading zero to strip, so 03 A5 is copied
        // whole.
        if ((int)(str[0] & 0xFF & (short)0xFF) != 0)
        {
            res = SBStrUtils.sbCopy(str);
            return res;
        }
        // Copies the bytes after the first: 00 A5 F0 gives A5 F0, reversing acWriteBitString, and
        // a lone 00 gives an empty result.
        res = SBStrUtils.sbCopy(str, 1, ((str != null) ? (str.length ) : (0)) - 1);
        return res;
    }

    public static final String SB_OID_AC_AUDIT_IDENTITY_STR = "";
    public static final String SB_OID_AC_PROXYING_STR = "";
    public static final String SB_OID_AC_TARGET_INFORMATION_STR = "";
    public static final String SB_OID_AC_AA_CONTROLS_STR = "";
    public static final String SB_OID_AC_AUTHENTICATION_INFO_STR = "";
    public static final String SB_OID_AC_ACCESS_IDENTITY_STR = "";
    public static final String SB_OID_AC_CHARGING_IDENTITY_STR = "";
    public static final String SB_OID_AC_GROUP_STR = "";
    public static final String SB_OID_AC_ENC_ATTRS_STR = "";
    public static final String SB_OID_AC_AT_ROLE_STR = "";
    public static final String SB_OID_AC_AT_CLEARANCE_STR = "";
    public static final String SB_OID_AC_NO_REV_AVAIL_STR = "";
    /**
     * Each field gets its own TByteArrayConst instance here, which the static initializer then
     * fills by deep copy without replacing the field reference.
     */
    public static TByteArrayConst SB_OID_ATTRIBUTE_CERT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_AC_AUDIT_IDENTITY = new TByteArrayConst();
    public static TByteArrayConst SB_OID_AC_PROXYING = new TByteArrayConst();
    public static TByteArrayConst SB_OID_AC_TARGET_INFORMATION = new TByteArrayConst();
    public static TByteArrayConst SB_OID_AC_AA_CONTROLS = new TByteArrayConst();
    public static TByteArrayConst SB_OID_AC_AUTHENTICATION_INFO = new TByteArrayConst();
    public static TByteArrayConst SB_OID_AC_ACCESS_IDENTITY = new TByteArrayConst();
    public static TByteArrayConst SB_OID_AC_CHARGING_IDENTITY = new TByteArrayConst();
    public static TByteArrayConst SB_OID_AC_GROUP = new TByteArrayConst();
    public static TByteArrayConst SB_OID_AC_ENC_ATTRS = new TByteArrayConst();
    public static TByteArrayConst SB_OID_AC_AT_ROLE = new TByteArrayConst();
    public static TByteArrayConst SB_OID_AC_AT_CLEARANCE = new TByteArrayConst();
    public static TByteArrayConst SB_OID_AC_NO_REV_AVAIL = new TByteArrayConst();

    private static final void SBATTRCERT_$$_finalize_implicit()
    {
    }

    /**
     * Java runs this block after the field initializers above it, so every target instance already
     * exists when fpcDeepCopy writes into it; no line depends on another, so the order only
     * mirrors the field order.
     */
    static
    {
        // Each line turns its _STR string, with a second argument of 0, into a literal byte
        // string, wraps it with createByteArrayConst, passes it through TByteArrayConst.assign and
        // deep-copies the outcome into the matching field.
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_ATTRIBUTE_CERT_STR, (short)0))).fpcDeepCopy(SB_OID_ATTRIBUTE_CERT);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_AC_AUDIT_IDENTITY_STR, (short)0))).fpcDeepCopy(SB_OID_AC_AUDIT_IDENTITY);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_AC_PROXYING_STR, (short)0))).fpcDeepCopy(SB_OID_AC_PROXYING);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_AC_TARGET_INFORMATION_STR, (short)0))).fpcDeepCopy(SB_OID_AC_TARGET_INFORMATION);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_AC_AA_CONTROLS_STR, (short)0))).fpcDeepCopy(SB_OID_AC_AA_CONTROLS);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_AC_AUTHENTICATION_INFO_STR, (short)0))).fpcDeepCopy(SB_OID_AC_AUTHENTICATION_INFO);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_AC_ACCESS_IDENTITY_STR, (short)0))).fpcDeepCopy(SB_OID_AC_ACCESS_IDENTITY);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_AC_CHARGING_IDENTITY_STR, (short)0))).fpcDeepCopy(SB_OID_AC_CHARGING_IDENTITY);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_AC_GROUP_STR, (short)0))).fpcDeepCopy(SB_OID_AC_GROUP);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_AC_ENC_ATTRS_STR, (short)0))).fpcDeepCopy(SB_OID_AC_ENC_ATTRS);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_AC_AT_ROLE_STR, (short)0))).fpcDeepCopy(SB_OID_AC_AT_ROLE);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_AC_AT_CLEARANCE_STR, (short)0))).fpcDeepCopy(SB_OID_AC_AT_CLEARANCE);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_AC_NO_REV_AVAIL_STR, (short)0))).fpcDeepCopy(SB_OID_AC_NO_REV_AVAIL);
    }
} //end class SBAttrCert
