package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

/**
 * Unit-level constants and routines of the PKCS#12 unit: the bag, certificate and CRL type OIDs
 * and attribute OIDs of RFC 7292 and PKCS#9, and the PBE parameter helpers.
 */
public final class SBPKCS12
{
    // 1.2.840.113549.1.12.10.1.1 .. .3 and .4 (RFC 7292 bag types)
    static final String SB_OID_KEY_BAG_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u000c\n\u0001\u0001";
    static final String SB_OID_PKCS8_SHROUDED_KEY_BAG_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u000c\n\u0001\u0002";
    static final String SB_OID_CERT_BAG_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u000c\n\u0001\u0003";
    static final String SB_OID_CRL_BAG_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u000c\n\u0001\u0004";
    // 1.2.840.113549.1.9.22.1 x509Certificate, 1.2.840.113549.1.9.23.1 x509CRL, 1.2.840.113549.1.9.21 localKeyID
    static final String SB_OID_CERT_TYPE_X509_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0009\u0016\u0001";
    static final String SB_OID_CRL_TYPE_X509_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0009\u0017\u0001";
    static final String SB_OID_LOCAL_KEY_ID_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0009\u0015";

    static public TByteArrayConst SB_OID_KEY_BAG = new TByteArrayConst();
    static public TByteArrayConst SB_OID_PKCS8_SHROUDED_KEY_BAG = new TByteArrayConst();
    static public TByteArrayConst SB_OID_CERT_BAG = new TByteArrayConst();
    static public TByteArrayConst SB_OID_CRL_BAG = new TByteArrayConst();
    static public TByteArrayConst SB_OID_CERT_TYPE_X509 = new TByteArrayConst();
    static public TByteArrayConst SB_OID_CRL_TYPE_X509 = new TByteArrayConst();
    static public TByteArrayConst SB_OID_LOCAL_KEY_ID = new TByteArrayConst();

    static
    {
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_KEY_BAG_STR, (short)0))).fpcDeepCopy(SB_OID_KEY_BAG);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_PKCS8_SHROUDED_KEY_BAG_STR, (short)0))).fpcDeepCopy(SB_OID_PKCS8_SHROUDED_KEY_BAG);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_CERT_BAG_STR, (short)0))).fpcDeepCopy(SB_OID_CERT_BAG);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_CRL_BAG_STR, (short)0))).fpcDeepCopy(SB_OID_CRL_BAG);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_CERT_TYPE_X509_STR, (short)0))).fpcDeepCopy(SB_OID_CERT_TYPE_X509);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_CRL_TYPE_X509_STR, (short)0))).fpcDeepCopy(SB_OID_CRL_TYPE_X509);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_OID_LOCAL_KEY_ID_STR, (short)0))).fpcDeepCopy(SB_OID_LOCAL_KEY_ID);
    }

    private SBPKCS12()
    {
    }

    public static final boolean compareInt32Mem(byte[] a, byte[] b)
    {
        return SBX509.compareInt32Mem(a, b);
    }

    /**
     * Big-endian unsigned value of an INTEGER's content; only the last four bytes count.
     */
    public static final int bufToInt(byte[] buffer)
    {
        int result = 0;
        int len = buffer != null ? buffer.length : 0;
        for (int i = Math.max(0, len - 4); i < len; i++)
            result = (result << 8) | (buffer[i] & 0xFF);
        return result;
    }

    /**
     * Shortest big-endian INTEGER content of value: a leading zero is kept when the top bit of the
     * first byte would read as a sign.
     */
    public static final byte[] intToBuf(int value)
    {
        byte[] full = new byte[] {(byte)(value >>> 24), (byte)(value >>> 16), (byte)(value >>> 8), (byte)value};
        int start = 0;
        while (start < 3 && full[start] == 0 && (full[start + 1] & 0x80) == 0)
            start++;
        return SBUtils.cloneArray(full, start, 4 - start);
    }

    /**
     * Writes pkcs-12PbeParams ::= SEQUENCE { salt OCTET STRING, iterations INTEGER } into tag.
     */
    public static final void savePBEAlgorithmParams(byte[] salt, int iterations, TElASN1ConstrainedTag tag)
    {
        tag.setTagId((byte)0x30);
        TElASN1SimpleTag stag = (TElASN1SimpleTag)tag.getField(tag.addField(false));
        stag.setTagId((byte)0x04);
        stag.setContent(SBUtils.cloneArray(salt));
        stag = (TElASN1SimpleTag)tag.getField(tag.addField(false));
        stag.setTagId((byte)0x02);
        stag.setContent(intToBuf(iterations));
    }

    /**
     * Reads pkcs-12PbeParams from its DER; false when it is not a SEQUENCE of an OCTET STRING and an
     * INTEGER.
     */
    public static final boolean processPBEAlgorithmParams(byte[] params, byte[][] salt, int[] iterations)
    {
        boolean result = false;
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            if (!tag.loadFromBuffer(params))
                return false;
            if (tag.getCount() != 1 || !tag.getField(0).checkType((byte)0x30, true))
                return false;
            TElASN1ConstrainedTag seq = (TElASN1ConstrainedTag)tag.getField(0);
            if (seq.getCount() != 2 || !seq.getField(0).checkType((byte)0x04, false) || !seq.getField(1).checkType((byte)0x02, false))
                return false;
            salt[0] = ((TElASN1SimpleTag)seq.getField(0)).getContent();
            iterations[0] = bufToInt(((TElASN1SimpleTag)seq.getField(1)).getContent());
            result = true;
        }
        finally
        {
            SBUtils.freeAndNil(new Object[] {tag});
        }
        return result;
    }

    public static final void raisePKCS12Error(int errCode)
    {
        if (errCode != 0)
            throw new EElMessageError(errCode, "PKCS#12 error " + errCode);
    }
}
