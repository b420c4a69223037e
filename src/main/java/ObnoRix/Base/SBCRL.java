package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.AnsistringClass;

/**
 * Unit-level constants and routines of the CRL unit: the CRL and CRL entry extension OIDs of
 * RFC 5280 and the hold instruction codes.
 */
public final class SBCRL
{
    static final String SB_OID_EXT_CRLNUMBER_STR = "\u0055\u001d\u0014"; // cRLNumber 2.5.29.20
    static final String SB_OID_EXT_REASONCODE_STR = "\u0055\u001d\u0015"; // reasonCode 2.5.29.21
    static final String SB_OID_EXT_HOLDINSTRUCTIONCODE_STR = "\u0055\u001d\u0017"; // holdInstructionCode 2.5.29.23
    static final String SB_OID_EXT_INVALIDITYDATE_STR = "\u0055\u001d\u0018"; // invalidityDate 2.5.29.24
    static final String SB_OID_EXT_DELTACRLINDICATOR_STR = "\u0055\u001d\u001b"; // deltaCRLIndicator 2.5.29.27
    static final String SB_OID_EXT_ISSUINGDISTRIBUTIONPOINT_STR = "\u0055\u001d\u001c"; // issuingDistributionPoint 2.5.29.28
    static final String SB_OID_EXT_CERTIFICATEISSUER_STR = "\u0055\u001d\u001d"; // certificateIssuer 2.5.29.29
    static final String SB_OID_EXT_ISSUERALTERNATIVENAME_STR = "\u0055\u001d\u0012"; // issuerAltName 2.5.29.18
    static final String SB_OID_EXT_AUTHORITYKEYIDENTIFIER_STR = "\u0055\u001d\u0023"; // authorityKeyIdentifier 2.5.29.35
    static final String SB_OID_EXT_HIC_NONE_STR = "\u002a\u0086\u0048\u00ce\u0038\u0002\u0001"; // holdinstruction-none 1.2.840.10040.2.1
    static final String SB_OID_EXT_HIC_CALLISSUER_STR = "\u002a\u0086\u0048\u00ce\u0038\u0002\u0002"; // holdinstruction-callissuer 1.2.840.10040.2.2
    static final String SB_OID_EXT_HIC_REJECT_STR = "\u002a\u0086\u0048\u00ce\u0038\u0002\u0003"; // holdinstruction-reject 1.2.840.10040.2.3

    static public TByteArrayConst SB_OID_EXT_CRLNUMBER = new TByteArrayConst();
    static public TByteArrayConst SB_OID_EXT_REASONCODE = new TByteArrayConst();
    static public TByteArrayConst SB_OID_EXT_HOLDINSTRUCTIONCODE = new TByteArrayConst();
    static public TByteArrayConst SB_OID_EXT_INVALIDITYDATE = new TByteArrayConst();
    static public TByteArrayConst SB_OID_EXT_DELTACRLINDICATOR = new TByteArrayConst();
    static public TByteArrayConst SB_OID_EXT_ISSUINGDISTRIBUTIONPOINT = new TByteArrayConst();
    static public TByteArrayConst SB_OID_EXT_CERTIFICATEISSUER = new TByteArrayConst();
    static public TByteArrayConst SB_OID_EXT_ISSUERALTERNATIVENAME = new TByteArrayConst();
    static public TByteArrayConst SB_OID_EXT_AUTHORITYKEYIDENTIFIER = new TByteArrayConst();
    static public TByteArrayConst SB_OID_EXT_HIC_NONE = new TByteArrayConst();
    static public TByteArrayConst SB_OID_EXT_HIC_CALLISSUER = new TByteArrayConst();
    static public TByteArrayConst SB_OID_EXT_HIC_REJECT = new TByteArrayConst();

    static
    {
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_EXT_CRLNUMBER_STR, (short)0))).fpcDeepCopy(SB_OID_EXT_CRLNUMBER);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_EXT_REASONCODE_STR, (short)0))).fpcDeepCopy(SB_OID_EXT_REASONCODE);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_EXT_HOLDINSTRUCTIONCODE_STR, (short)0))).fpcDeepCopy(SB_OID_EXT_HOLDINSTRUCTIONCODE);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_EXT_INVALIDITYDATE_STR, (short)0))).fpcDeepCopy(SB_OID_EXT_INVALIDITYDATE);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_EXT_DELTACRLINDICATOR_STR, (short)0))).fpcDeepCopy(SB_OID_EXT_DELTACRLINDICATOR);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_EXT_ISSUINGDISTRIBUTIONPOINT_STR, (short)0))).fpcDeepCopy(SB_OID_EXT_ISSUINGDISTRIBUTIONPOINT);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_EXT_CERTIFICATEISSUER_STR, (short)0))).fpcDeepCopy(SB_OID_EXT_CERTIFICATEISSUER);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_EXT_ISSUERALTERNATIVENAME_STR, (short)0))).fpcDeepCopy(SB_OID_EXT_ISSUERALTERNATIVENAME);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_EXT_AUTHORITYKEYIDENTIFIER_STR, (short)0))).fpcDeepCopy(SB_OID_EXT_AUTHORITYKEYIDENTIFIER);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_EXT_HIC_NONE_STR, (short)0))).fpcDeepCopy(SB_OID_EXT_HIC_NONE);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_EXT_HIC_CALLISSUER_STR, (short)0))).fpcDeepCopy(SB_OID_EXT_HIC_CALLISSUER);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_EXT_HIC_REJECT_STR, (short)0))).fpcDeepCopy(SB_OID_EXT_HIC_REJECT);
    }

    private SBCRL()
    {
    }

    /**
     * The year of a date (its fields hold the UTC time); CRL dates from 2050 on are written as
     * GeneralizedTime.
     */
    public static final int getYear(Date value)
    {
        return value.getYear() + 1900;
    }
}
