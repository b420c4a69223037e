package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

/**
 * Unit-level constants of the S/MIME signatures unit: the signed attribute OIDs of PKCS #9 and
 * RFC 8551 and the content encryption algorithm OIDs S/MIME capabilities name.
 */
public final class SBSMIMESignatures
{
    static final String OID_CONTENT_TYPE_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0009\u0003"; // PKCS #9 contentType 1.2.840.113549.1.9.3
    static final String OID_MESSAGE_DIGEST_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0009\u0004"; // PKCS #9 messageDigest 1.2.840.113549.1.9.4
    static final String OID_SIGNING_TIME_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0009\u0005"; // PKCS #9 signingTime 1.2.840.113549.1.9.5
    static final String OID_SMIME_CAPABILITIES_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0009\u000f"; // RFC 8551 smimeCapabilities 1.2.840.113549.1.9.15
    static final String OID_DES_EDE3_CBC_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0003\u0007"; // des-ede3-cbc 1.2.840.113549.3.7
    static final String OID_RC2_CBC_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0003\u0002"; // rc2-cbc 1.2.840.113549.3.2
    static final String OID_DES_CBC_STR = "\u002b\u000e\u0003\u0002\u0007"; // desCBC 1.3.14.3.2.7

    static public TByteArrayConst OID_CONTENT_TYPE = new TByteArrayConst();
    static public TByteArrayConst OID_MESSAGE_DIGEST = new TByteArrayConst();
    static public TByteArrayConst OID_SIGNING_TIME = new TByteArrayConst();
    static public TByteArrayConst OID_SMIME_CAPABILITIES = new TByteArrayConst();
    static public TByteArrayConst OID_DES_EDE3_CBC = new TByteArrayConst();
    static public TByteArrayConst OID_RC2_CBC = new TByteArrayConst();
    static public TByteArrayConst OID_DES_CBC = new TByteArrayConst();

    static
    {
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(OID_CONTENT_TYPE_STR, (short)0))).fpcDeepCopy(OID_CONTENT_TYPE);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(OID_MESSAGE_DIGEST_STR, (short)0))).fpcDeepCopy(OID_MESSAGE_DIGEST);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(OID_SIGNING_TIME_STR, (short)0))).fpcDeepCopy(OID_SIGNING_TIME);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(OID_SMIME_CAPABILITIES_STR, (short)0))).fpcDeepCopy(OID_SMIME_CAPABILITIES);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(OID_DES_EDE3_CBC_STR, (short)0))).fpcDeepCopy(OID_DES_EDE3_CBC);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(OID_RC2_CBC_STR, (short)0))).fpcDeepCopy(OID_RC2_CBC);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(OID_DES_CBC_STR, (short)0))).fpcDeepCopy(OID_DES_CBC);
    }

    private SBSMIMESignatures()
    {
    }
}
