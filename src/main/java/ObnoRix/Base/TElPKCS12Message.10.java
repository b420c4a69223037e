package ObnoRix.Base;

import java.io.UnsupportedEncodingException;

import org.freepascal.rtl.TObject;

public class TElPKCS12Message extends TObject
{
    boolean FEstimatingSize;
    int FIterations;
    int FLastKeyId;
    String FPassword;
    int FCertEncryptionAlgorithm;

    protected final int saveCertBag(byte[] data, byte[][] Offset, int[] MaxSize) throws EElMathException, UnsupportedEncodingException
    {
        try
        {
            byte[] certOID = new byte[0];
            byte[] buffer1 = new byte[0];
            byte[] AuthSafeData = new byte[0];
            byte[] EncryptedData = new byte[0];
            byte[] Key = SBUtils.emptyArray();
            byte[] IV = SBUtils.emptyArray();
            byte[] Salt = SBUtils.emptyArray();
            TElASN1ConstrainedTag AuthSafe;
            TElASN1ConstrainedTag bag1;
            TElASN1ConstrainedTag bag2;
            TElASN1SimpleTag attr;
            TElASN1ConstrainedTag octstr;
            TElASN1ConstrainedTag attrset1;
            int AuthSafeDataSize;
            int KeyLen;
            int IVLen;
            int EncryptedDataSize;
            boolean IsSizeEst;
            int result;
            try
            {
                // Without an output buffer only the required size is computed
                byte[] outBuffer = Offset[0];
                IsSizeEst = (outBuffer != null ? outBuffer.length : 0) == 0 || FEstimatingSize;
                certOID = SBConstants.getOIDByPBEAlgorithm(FCertEncryptionAlgorithm);
                if ((certOID != null ? certOID.length : 0) == 0)
                {
                    result = 7947;
                    return result;
                }

                AuthSafe = TElASN1ConstrainedTag.createInstance();
                try
                {
                    AuthSafe.setTagId((byte)48);
                    bag1 = (TElASN1ConstrainedTag)(AuthSafe.getField(AuthSafe.addField(true)));
                    bag1.setTagId((byte)48);
                    attr = (TElASN1SimpleTag)(bag1.getField(bag1.addField(false)));
                    attr.setTagId((byte)6);
                    attr.setContent(TByteArrayConst.assign(SBPKCS12.SB_OID_CERT_BAG));
                    octstr = (TElASN1ConstrainedTag)(bag1.getField(bag1.addField(true)));
                    octstr.setTagId((byte)-96);
                    attrset1 = (TElASN1ConstrainedTag)(bag1.getField(bag1.addField(true)));
                    TElPKCS7Attributes tmpAttributes = new TElPKCS7Attributes();
                    try
                    {
                        tmpAttributes.setCount(1);
                        tmpAttributes.setAttribute(0, TByteArrayConst.assign(SBPKCS12.SB_OID_LOCAL_KEY_ID));
                        buffer1 = SBUtils.getByteArrayFromDWordBE(FLastKeyId);
                        tmpAttributes.getValue(0).add(SBUtils.sbConcatArrays(SBUtils.bytesOfString("\u0004\u0004"), buffer1));
                        SBPKCS7Utils.saveAttributes(attrset1, tmpAttributes, (byte)49);
                    }
                    finally
                    {
                        SBUtils.freeAndNil(new Object[] {tmpAttributes});
                    }

                    attrset1.setTagId((byte)49);
                    bag2 = (TElASN1ConstrainedTag)(octstr.getField(octstr.addField(true)));
                    bag2.setTagId((byte)48);
                    attr = (TElASN1SimpleTag)(bag2.getField(bag2.addField(false)));
                    attr.setTagId((byte)6);
                    attr.setContent(TByteArrayConst.assign(SBPKCS12.SB_OID_CERT_TYPE_X509));
                    bag1 = (TElASN1ConstrainedTag)(bag2.getField(bag2.addField(true)));
                    bag1.setTagId((byte)-96);
                    attr = (TElASN1SimpleTag)(bag1.getField(bag1.addField(false)));
                    attr.setTagId((byte)4);
                    byte[][] certBuf = {buffer1};
                    SBUtils.setLength(certBuf, data != null ? data.length : 0);
                    buffer1 = certBuf[0];
                    if (!IsSizeEst)
                        SBUtils.sbMove(data, 0, buffer1, 0, data != null ? data.length : 0);
                    attr.setContent(SBUtils.cloneArray(buffer1));

                    // The first call only reports the required size
                    byte[][] safeBuf = {AuthSafeData};
                    SBUtils.setLength(safeBuf, 0);
                    AuthSafeData = safeBuf[0];
                    byte[][] safeBuf1 = {AuthSafeData};
                    int[] safeSize = {0};
                    AuthSafe.saveToBuffer(safeBuf1, safeSize);
                    AuthSafeData = safeBuf1[0];
                    AuthSafeDataSize = safeSize[0];
                    byte[][] safeBuf2 = {AuthSafeData};
                    SBUtils.setLength(safeBuf2, AuthSafeDataSize);
                    AuthSafeData = safeBuf2[0];
                    byte[][] safeBuf3 = {AuthSafeData};
                    int[] safeSize1 = {AuthSafeDataSize};
                    AuthSafe.saveToBuffer(safeBuf3, safeSize1);
                    AuthSafeData = safeBuf3[0];
                    AuthSafeDataSize = safeSize1[0];
                    byte[][] safeBuf4 = {AuthSafeData};
                    SBUtils.setLength(safeBuf4, AuthSafeDataSize);
                    AuthSafeData = safeBuf4[0];
                }
                finally
                {
                    SBUtils.freeAndNil(new Object[] {AuthSafe});
                }

                AuthSafe = TElASN1ConstrainedTag.createInstance();
                try
                {
                    byte[][] saltBuf = {Salt};
                    SBUtils.setLength(saltBuf, 8);
                    Salt = saltBuf[0];
                    SBRandom.sbRndGenerate(Salt, 0, Salt != null ? Salt.length : 0);
                    SBPKCS12.savePBEAlgorithmParams(Salt, FIterations, AuthSafe);
                    byte[][] paramsBuf = {buffer1};
                    SBUtils.setLength(paramsBuf, 0);
                    buffer1 = paramsBuf[0];
                    byte[][] paramsBuf1 = {buffer1};
                    int[] paramsSize = {0};
                    AuthSafe.saveToBuffer(paramsBuf1, paramsSize);
                    buffer1 = paramsBuf1[0];
                    int paramsDataSize = paramsSize[0];
                    byte[][] paramsBuf2 = {buffer1};
                    SBUtils.setLength(paramsBuf2, paramsDataSize);
                    buffer1 = paramsBuf2[0];
                    byte[][] paramsBuf3 = {buffer1};
                    int[] paramsSize1 = {paramsDataSize};
                    AuthSafe.saveToBuffer(paramsBuf3, paramsSize1);
                    buffer1 = paramsBuf3[0];
                    paramsDataSize = paramsSize1[0];
                    byte[][] paramsBuf4 = {buffer1};
                    SBUtils.setLength(paramsBuf4, paramsDataSize);
                    buffer1 = paramsBuf4[0];
                }
                finally
                {
                    SBUtils.freeAndNil(new Object[] {AuthSafe});
                }

                int[] keyLenRef = {0};
                int[] ivLenRef = {0};
                boolean lengthsKnown = getKeyAndIVLengths(FCertEncryptionAlgorithm, keyLenRef, ivLenRef);
                KeyLen = keyLenRef[0];
                IVLen = ivLenRef[0];
                if (!lengthsKnown)
                {
                    result = 7948;
                    return result;
                }

                if (!IsSizeEst)
                {
                    Key = deriveKeyFromPassword(FPassword, Salt, (byte)1, 28929, FIterations, KeyLen, false);
                    IV = deriveKeyFromPassword(FPassword, Salt, (byte)2, 28929, FIterations, IVLen, false);
                }

                EncryptedDataSize = IVLen + (AuthSafeData != null ? AuthSafeData.length : 0);
                byte[][] encBuf = {EncryptedData};
                SBUtils.setLength(encBuf, EncryptedDataSize);
                EncryptedData = encBuf[0];
                if (!IsSizeEst)
                {
                    byte[][] encBuf1 = {EncryptedData};
                    int[] encSize = {EncryptedDataSize};
                    boolean encrypted = encryptContent(AuthSafeData, encBuf1, encSize, FCertEncryptionAlgorithm, Key, IV);
                    EncryptedData = encBuf1[0];
                    EncryptedDataSize = encSize[0];
                    if (!encrypted)
                    {
                        result = 7948;
                        return result;
                    }
                    byte[][] encBuf2 = {EncryptedData};
                    SBUtils.setLength(encBuf2, EncryptedDataSize);
                    EncryptedData = encBuf2[0];
                }

                TElPKCS7Message msg = new TElPKCS7Message();
                try
                {
                    msg.setContentType(TSBPKCS7ContentType.ctEncryptedData);
                    msg.getEncryptedData().getEncryptedContent().setContentType(TByteArrayConst.assign(SBConstants.SB_OID_PKCS7_DATA));
                    msg.getEncryptedData().getEncryptedContent().setContentEncryptionAlgorithm(certOID);
                    msg.getEncryptedData().getEncryptedContent().setContentEncryptionAlgorithmParams(buffer1);
                    msg.getEncryptedData().getEncryptedContent().setEncryptedContent(EncryptedData);
                    msg.getEncryptedData().getEncryptedContent().setUseImplicitContentEncoding(true);
                    msg.setUseUndefSize(false);
                    byte[][] outBuf = {Offset[0]};
                    int[] outSize = {MaxSize[0]};
                    boolean saved = msg.saveToBuffer(outBuf, outSize);
                    Offset[0] = outBuf[0];
                    MaxSize[0] = outSize[0];
                    result = !saved ? 7948 : 0;
                }
                finally
                {
                    SBUtils.freeAndNil(new Object[] {msg});
                }

                // Reserve extra room when only estimating the size
                if (IsSizeEst)
                    MaxSize[0] += 64;
                return result;
            }
            finally
            {
                SBUtils.releaseArrays(new byte[][] {certOID}, new byte[][] {Salt}, new byte[][] {buffer1},
                        new byte[][] {AuthSafeData}, new byte[][] {EncryptedData});
            }
        }
        catch (Throwable e)
        {
            throw rethrowUnchecked(e);
        }
    }

}
