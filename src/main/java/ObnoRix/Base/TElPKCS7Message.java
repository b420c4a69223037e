package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.TObject;

public class TElPKCS7Message extends TObject
{
    TElASN1ConstrainedTag FMessage = TElASN1ConstrainedTag.createInstance();

    TSBPKCS7ContentType FContentType;
    TElPKCS7EnvelopedData FEnvelopedData;
    TElPKCS7CompressedData FCompressedData;
    TElPKCS7SignedData FSignedData;
    TElPKCS7DigestedData FDigestedData;
    TElPKCS7EncryptedData FEncryptedData;
    TElPKCS7SignedAndEnvelopedData FSignedAndEnvelopedData;
    TElPKCS7AuthenticatedData FAuthenticatedData;
    TElPKCS7TimestampedData FTimestampedData;
    TElPKCS7AuthEnvelopedData FAuthEnvelopedData;
    boolean FUseImplicitContent;
    boolean FUseUndefSize;
    boolean FNoOuterContentInfo;
    boolean FAllowUnknownContentTypes;
    byte[] FCustomContentType;
    byte[] FData;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElPKCS7Message()
    {
        super();
        FEnvelopedData = new TElPKCS7EnvelopedData();
        FEnvelopedData.FOwner = this;
        FCompressedData = new TElPKCS7CompressedData();
        FCompressedData.FOwner = this;
        FSignedData = new TElPKCS7SignedData();
        FSignedData.FOwner = this;
        FDigestedData = new TElPKCS7DigestedData();
        FEncryptedData = new TElPKCS7EncryptedData();
        FEncryptedData.FOwner = this;
        FSignedAndEnvelopedData = new TElPKCS7SignedAndEnvelopedData();
        FSignedAndEnvelopedData.FOwner = this;
        FAuthenticatedData = new TElPKCS7AuthenticatedData();
        FTimestampedData = new TElPKCS7TimestampedData();
        FAuthEnvelopedData = new TElPKCS7AuthEnvelopedData();
        FAuthEnvelopedData.FOwner = this;
        FUseImplicitContent = false;
        FUseUndefSize = true;
        FNoOuterContentInfo = false;
        FAllowUnknownContentTypes = true;
        FCustomContentType = SBUtils.emptyArray();
    }

    @Override
    public void Destroy()
    {
        Object[] t1 = new Object[] {FMessage};
        SBUtils.freeAndNil(t1);
        FMessage = (TElASN1ConstrainedTag)t1[0];
        Object[] t2 = new Object[] {FEnvelopedData};
        SBUtils.freeAndNil(t2);
        FEnvelopedData = (TElPKCS7EnvelopedData)t2[0];
        Object[] t3 = new Object[] {FCompressedData};
        SBUtils.freeAndNil(t3);
        FCompressedData = (TElPKCS7CompressedData)t3[0];
        Object[] t4 = new Object[] {FSignedData};
        SBUtils.freeAndNil(t4);
        FSignedData = (TElPKCS7SignedData)t4[0];
        Object[] t5 = new Object[] {FDigestedData};
        SBUtils.freeAndNil(t5);
        FDigestedData = (TElPKCS7DigestedData)t5[0];
        Object[] t6 = new Object[] {FEncryptedData};
        SBUtils.freeAndNil(t6);
        FEncryptedData = (TElPKCS7EncryptedData)t6[0];
        Object[] t7 = new Object[] {FSignedAndEnvelopedData};
        SBUtils.freeAndNil(t7);
        FSignedAndEnvelopedData = (TElPKCS7SignedAndEnvelopedData)t7[0];
        Object[] t8 = new Object[] {FAuthenticatedData};
        SBUtils.freeAndNil(t8);
        FAuthenticatedData = (TElPKCS7AuthenticatedData)t8[0];
        Object[] t9 = new Object[] {FTimestampedData};
        SBUtils.freeAndNil(t9);
        FTimestampedData = (TElPKCS7TimestampedData)t9[0];
        Object[] t10 = new Object[] {FAuthEnvelopedData};
        SBUtils.freeAndNil(t10);
        FAuthEnvelopedData = (TElPKCS7AuthEnvelopedData)t10[0];
        byte[][] t11 = new byte[][] {FData};
        byte[][] t12 = new byte[][] {FCustomContentType};
        SBUtils.releaseArrays(t11, t12);
        FData = t11[0];
        FCustomContentType = t12[0];
        super.Destroy();
    }

    public final int loadFromBuffer(byte[] buffer)
    {
        int result;
        byte[] newBuf = new byte[0];
        SBUtils.checkLicenseKey(8);
        FMessage.clear();
        clear();

        try
        {
            int bufSize;
            if (!SBPEM.isBase64UnicodeSequence(buffer, 0, ((buffer != null)  ? buffer.length : 0)))
            {
                if (!SBPEM.isBase64Sequence(buffer, 0, ((buffer != null)  ? buffer.length : 0)))
                {
                    newBuf =  SBUtils.cloneArray(buffer);
                    bufSize = ((buffer != null)  ? buffer.length : 0);
                }
                else
                {
                    byte[][] t1 = new byte[][] {newBuf};
                    SBUtils.setLength(t1, ((buffer != null) ? buffer.length : 0));
                    newBuf = t1[0];
                    byte[][] t2 = new byte[][] {newBuf};
                    int[] t3 = new int[] {((buffer != null) ? buffer.length : 0)};
                    SBEncoding.base64Decode(buffer, t2, t3);
                    newBuf = t2[0];
                    bufSize = t3[0];
                }
            }
            else
            {
                byte[][] t1 = new byte[][] {newBuf};
                SBUtils.setLength(t1, ((buffer != null) ? buffer.length : 0));
                newBuf = t1[0];
                byte[][] t2 = new byte[][] {newBuf};
                int[] t3 = new int[] {((buffer != null) ? buffer.length : 0)};
                SBEncoding.base64UnicodeDecode(buffer, t2, t3);
                newBuf = t2[0];
                bufSize = t3[0];
            }

            result = 7681;
            try
            {
                if (FMessage.loadFromBufferSingle(newBuf, 0, bufSize) != -1)
                    result = 0;
            }
            catch (EElASN1RestrictionViolationError e)
            {
                result = 7715;
            }
            catch (java.lang.Exception e)
            {
                if (SBUtils.defaultExceptionHandler(e))
                    throw e;
            }

            if (result == 0)
                result = processMessage();
            else
                FMessage.clear();
        }
        finally
        {
            byte[][] t1 = new byte[][] {newBuf};
            SBUtils.releaseArray(t1);
            newBuf = t1[0];
        }
        return result;
    }

    public final int loadFromStream(TElStream stream, int size)
    {
        int result;
        SBUtils.checkLicenseKey(7);
        FMessage.clear();
        clear();

        FMessage.setMaxSimpleTagLength(8192);
        if (FMessage.loadFromStreamSingle(stream, size))
            result = processMessage();
        else
        {
            result = 7681;
            FMessage.clear();
        }
        return result;
    }

    public final int loadFromStream(TElStream stream, boolean pem, int size)
    {
        int result;
        SBUtils.checkLicenseKey(6);
        FMessage.clear();
        clear();

        FMessage.setMaxSimpleTagLength(8192);
        if (FMessage.loadFromStreamSingle(stream, pem, size))
            result = processMessage();
        else
        {
            result = 7681;
            FMessage.clear();
        }
        return result;
    }

    protected final void saveMessage(TElASN1ConstrainedTag mainTag)
    {
        TElASN1SimpleTag oid;
        TElASN1ConstrainedTag content;
        oid = (TElASN1SimpleTag)(mainTag.getField(mainTag.addField(false)));
        oid.setTagId((byte)6);

        content = (TElASN1ConstrainedTag)(mainTag.getField(mainTag.addField(true)));
        content.setTagId((byte)0xA0);
        content.setUndefSize(FUseUndefSize);

        switch (FContentType) {
            case ctData:
                {
                    TElASN1SimpleTag subTag;

                    oid.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));

                    subTag = (TElASN1SimpleTag)(content.getField(content.addField(false)));
                    subTag.setTagId((byte)4);
                    subTag.setContent( SBUtils.cloneArray(FData));
                    break;
                }
            case ctSignedData:
                {
                    oid.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_SIGNED_DATA));
                    saveSignedData(content);
                    break;
                }
            case ctEnvelopedData:
                {
                    oid.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_ENVELOPED_DATA));
                    saveEnvelopedData(content);
                    break;
                }
            case ctSignedAndEnvelopedData:
                {
                    oid.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_SIGNED_AND_ENVELOPED_DATA));
                    saveSignedAndEnvelopedData(content);
                    break;
                }
            case ctDigestedData:
                {
                    oid.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DIGESTED_DATA));
                    saveDigestedData(content);
                    break;
                }
            case ctEncryptedData:
                {
                    oid.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_ENCRYPTED_DATA));
                    saveEncryptedData(content);
                    break;
                }
            case ctCompressedData:
                {
                    oid.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_COMPRESSED_DATA));
                    saveCompressedData(content);
                    break;
                }
            case ctAuthenticatedData:
                {
                    oid.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_AUTHENTICATED_DATA));
                    saveAuthenticatedData(content);
                    break;
                }
            case ctTimestampedData:
                {
                    oid.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_TIMESTAMPED_DATA));
                    saveTimestampedData(content);
                    break;
                }
            case ctAuthEnvelopedData:
                {
                    oid.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_AUTH_ENVELOPED_DATA));
                    saveAuthEnvelopedData(content);
                    break;
                }
            case ctUnknown:
                {
                    if (((FCustomContentType != null) ? FCustomContentType.length : 0) > 0)
                    {
                        TElASN1SimpleTag subTag;

                        oid.setContent(FCustomContentType);
                        subTag = (TElASN1SimpleTag)(content.getField(content.addField(false)));
                        subTag.setTagId((byte)4);
                        subTag.setWriteHeader(false);
                        subTag.setContent( SBUtils.cloneArray(FData));
                    }
                    break;
                }
        }
    }

    public final void saveToStream(TElStream stream)
    {
        FMessage.clear();
        FMessage.setTagId((byte)48);
        FMessage.setUndefSize(FUseUndefSize);
        saveMessage(FMessage);
        FMessage.saveToStream(stream);
    }

    public final boolean saveToBuffer(byte[][] buffer, int[] size)
    {
        FMessage.clear();
        FMessage.setTagId((byte)48);
        FMessage.setUndefSize(FUseUndefSize);
        saveMessage(FMessage);
        byte[][] t1 = new byte[][] {buffer[0]};
        int[] t2 = new int[] {size[0]};
        boolean result = FMessage.saveToBuffer(t1, t2);
        buffer[0] = t1[0];
        size[0] = t2[0];
        return result;
    }

    public final boolean saveToBuffer(byte[] buffer, TSBInteger size)
    {
        int inSize = size.value;
        byte[][] t1 = new byte[][] {buffer};
        int[] t2 = new int[] {inSize};
        boolean result = saveToBuffer(t1, t2);
        buffer = t1[0];
        size.value = t2[0];
        return result;
    }

    public final void reset()
    {
        clear();
        FMessage.clear();
    }

    protected final int processMessage()
    {
        int result;
        byte[] contentTypeString = SBUtils.emptyArray();

        TElASN1CustomTag typeTag = null;
        TElASN1CustomTag dataTag = null;
        if ( FMessage.getCount() >= 1 )
        {
            if (!FNoOuterContentInfo )
            {
                TElASN1CustomTag content = FMessage.getField((short)( 0 ));
                if (!content.checkType((byte)0x30, true))
                    return 7683;
                TElASN1ConstrainedTag contentAsTag = (TElASN1ConstrainedTag)content;
                if ( contentAsTag.getCount() < 1 )
                    return 7683;
                TElASN1CustomTag type = contentAsTag.getField((short)( 0 ));

                if ( type.getIsConstrained() || ( ((int) type.getTagId()) & 0xFF ) != 0x06 )
                    return 7683;
                if ( contentAsTag.getCount() >= 2 )
                {
                    TElASN1CustomTag dataTagTemp = contentAsTag.getField((short)( 1 ));

                    if ( !dataTagTemp.getIsConstrained() )
                        return 7683;
                    contentAsTag = (TElASN1ConstrainedTag)dataTagTemp;

                    if ( contentAsTag.getCount() < 1 )
                        return 7683;
                    dataTag = contentAsTag.getField((short)( 0 ));
                }
                typeTag = type;
            }
            else
                dataTag = FMessage.getField((short)( 0 ));

            if ( typeTag != null )
                contentTypeString = ((TElASN1SimpleTag)typeTag).getContent();
            else
                contentTypeString = SBUtils.emptyArray();
            if (((typeTag != null) && SBUtils.compareContent( contentTypeString, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_DATA))) || ((typeTag == null) && (FContentType == TSBPKCS7ContentType.ctData)))
            {
                FContentType = TSBPKCS7ContentType.ctData;
                result = processData(dataTag);
            }
            else if (((typeTag != null) && SBUtils.compareContent( contentTypeString, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_SIGNED_DATA))) || ((typeTag == null) && (FContentType == TSBPKCS7ContentType.ctSignedData)))
            {
                FContentType = TSBPKCS7ContentType.ctSignedData;
                result = processSignedData(dataTag);
            }
            else if (((typeTag != null) && SBUtils.compareContent( contentTypeString, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_ENVELOPED_DATA))) || ((typeTag == null) && (FContentType == TSBPKCS7ContentType.ctEnvelopedData)))
            {
                FContentType = TSBPKCS7ContentType.ctEnvelopedData;
                result = processEnvelopedData(dataTag);
            }
            else if (((typeTag != null) && SBUtils.compareContent( contentTypeString, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_COMPRESSED_DATA))) || ((typeTag == null) && (FContentType == TSBPKCS7ContentType.ctCompressedData)))
            {
                FContentType = TSBPKCS7ContentType.ctCompressedData;
                result = processCompressedData(dataTag);
            }
            else if (((typeTag != null) && SBUtils.compareContent( contentTypeString, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_SIGNED_AND_ENVELOPED_DATA))) || ((typeTag == null) && (FContentType == TSBPKCS7ContentType.ctSignedAndEnvelopedData)))
            {
                FContentType = TSBPKCS7ContentType.ctSignedAndEnvelopedData;
                result = processSignedEnvelopedData(dataTag);
            }
            else if (((typeTag != null) && SBUtils.compareContent( contentTypeString, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_DIGESTED_DATA))) || ((typeTag == null) && (FContentType == TSBPKCS7ContentType.ctDigestedData)))
            {
                FContentType = TSBPKCS7ContentType.ctDigestedData;
                result = processDigestData(dataTag);
            }
            else if (((typeTag != null) && SBUtils.compareContent( contentTypeString, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_ENCRYPTED_DATA))) || ((typeTag == null) && (FContentType == TSBPKCS7ContentType.ctEncryptedData)))
            {
                FContentType = TSBPKCS7ContentType.ctEncryptedData;
                result = processEncryptedData(dataTag);
            }
            else if (((typeTag != null) && SBUtils.compareContent( contentTypeString, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_AUTHENTICATED_DATA))) || ((typeTag == null) && (FContentType == TSBPKCS7ContentType.ctAuthenticatedData)))
            {
                FContentType = TSBPKCS7ContentType.ctAuthenticatedData;
                result = processAuthenticatedData(dataTag);
            }
            else if (((typeTag != null) && SBUtils.compareContent( contentTypeString, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_TIMESTAMPED_DATA))) || ((typeTag == null) && (FContentType == TSBPKCS7ContentType.ctTimestampedData)))
            {
                FContentType = TSBPKCS7ContentType.ctTimestampedData;
                result = processTimestampedData(dataTag);
            }
            else if (((typeTag != null) && SBUtils.compareContent( contentTypeString, TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_AUTH_ENVELOPED_DATA))) || ((typeTag == null) && (FContentType == TSBPKCS7ContentType.ctAuthEnvelopedData)))
            {
                FContentType = TSBPKCS7ContentType.ctAuthEnvelopedData;
                result = processAuthEnvelopedData(dataTag);
            }
            else
            {
                if (!FAllowUnknownContentTypes )
                    result = 7684;
                else
                {
                    FContentType = TSBPKCS7ContentType.ctUnknown;
                    if ( typeTag != null )
                        FCustomContentType = contentTypeString;
                    result = processUnknownData(dataTag);
                }
            }
        }
        else
            result = 7682;
        return result;
    }

    protected int processData(TElASN1CustomTag contentTag)
    {
        int result = 0;
        if ( contentTag != null )
        {
            if ((((int) contentTag.getTagNum()) & 0xFF ) == 0x04)
            {
                if ( !contentTag.getIsConstrained() )
                    FData = ((TElASN1SimpleTag)((contentTag  instanceof TElASN1SimpleTag) ?                        contentTag  : null)).getContent();
                else
                {
                    TElASN1ConstrainedTag dataTag = (TElASN1ConstrainedTag)((contentTag instanceof TElASN1ConstrainedTag) ? contentTag : null);

                    // receive size
                    // init array
                    byte[][] t1 = new byte[][] {FData};
                    int[] t2 = new int[] {0};
                    dataTag.saveContentToBuffer(t1, t2);
                    FData = t1[0];
                    int size = t2[0];
                    byte[][] t3 = new byte[][] {FData};
                    SBUtils.setLength(t3, size);
                    FData = t3[0];

                    // save contents
                    byte[][] t4 = new byte[][] {FData};
                    int[] t5 = new int[] {size};
                    dataTag.saveContentToBuffer(t4, t5);
                    FData = t4[0];
                    size = t5[0];
                    byte[][] t6 = new byte[][] {FData};
                    SBUtils.setLength(t6, size);
                    FData = t6[0];
                }
            }
            else
                result = 7685;
        }
        else
        {
            byte[][] t1 = new byte[][] {FData};
            SBUtils.setLength(t1, 0);
            FData = t1[0];
        }
        return result;
    }

    protected int processUnknownData(TElASN1CustomTag contentTag)
    {
        if ( contentTag != null )
        {
            if ( !contentTag.getIsConstrained() )
                FData = ((TElASN1SimpleTag)((contentTag instanceof TElASN1SimpleTag) ?                    contentTag : null)).getContent();
            else
            {
                TElASN1ConstrainedTag dataTag = (TElASN1ConstrainedTag)((contentTag instanceof TElASN1ConstrainedTag) ?                    contentTag : null);

                // receive size
                // init array
                byte[][] t1 = new byte[][] {FData};
                int[] t2 = new int[] {0};
                dataTag.saveToBuffer(t1, t2);
                FData = t1[0];
                int size = t2[0];
                byte[][] t3 = new byte[][] {FData};
                SBUtils.setLength(t3, size);
                FData = t3[0];

                // save contents
                byte[][] t4 = new byte[][] {FData};
                int[] t5 = new int[] {size};
                dataTag.saveToBuffer(t4, t5);
                FData = t4[0];
                size = t5[0];
                byte[][] t6 = new byte[][] {FData};
                SBUtils.setLength(t6, size);
                FData = t6[0];
            }
        }
        else
        {
            byte[][] t1 = new byte[][] {FData};
            SBUtils.setLength(t1, 0);
            FData = t1[0];
        }
        return 0;
    }

    // Helper methods
    public static final void extractEnvelopedDataPrefixAndPostfix(PKCS7MessageProcessSignedDataFrame vars, TElASN1ConstrainedTag contentTag, byte[][] prefix, byte[][] postfix)
    {
        byte[] encodedContentString = new byte[0];

        postfix[0] = SBUtils.emptyArray();
        prefix[0] = SBUtils.emptyArray();

        if (contentTag.getCount() == 1 && contentTag.getField(0).checkType((byte)(0x06), false))
        {
            byte[][] t1 = new byte[][] {prefix[0]};
            int[] t2 = new int[] {0};
            contentTag.saveToBuffer(t1, 0, t2);
            prefix[0] = t1[0];
            int encodedContentSize = t2[0];
            byte[][] t3 = new byte[][] {prefix[0]};
            SBUtils.setLength(t3, encodedContentSize);
            prefix[0] = t3[0];
            byte[][] t4 = new byte[][] {prefix[0]};
            int[] t5 = new int[] {encodedContentSize};
            contentTag.saveToBuffer(t4, 0, t5);
            prefix[0] = t4[0];
            encodedContentSize = t5[0];
            byte[][] t6 = new byte[][] {prefix[0]};
            SBUtils.setLength(t6, encodedContentSize);
            prefix[0] = t6[0];
        }
        else if ((contentTag.getCount() >= 2)
            && contentTag.getField(0).checkType((byte)(0x06), false)
            && contentTag.getField(1).checkType((byte)(0xA0), true))
        {
            if (!contentTag.getUndefSize())
                prefix[0] = SBASN1Tree.asn1WriteTagAndLength(((int) contentTag.getTagId() ) & 0xFF, contentTag.getTagContentSize());
            else
            {
                prefix[0] = SBUtils.sbConcatArrays((byte) (((int) contentTag.getTagId()) & 0xFF),
                                                   SBUtils.getByteArrayFromByte((byte)0x80));
                postfix[0] = SBUtils.bytesOfString("\0\0");
            }

            byte[][] t1 = new byte[][] {encodedContentString};
            int[] t2 = new int[] {0};
            contentTag.getField((short)(0)).saveToBuffer(t1, t2);
            encodedContentString = t1[0];
            int encodedContentSize = t2[0];
            byte[][] t3 = new byte[][] {encodedContentString};
            SBUtils.setLength(t3, encodedContentSize);
            encodedContentString = t3[0];
            byte[][] t4 = new byte[][] {encodedContentString};
            int[] t5 = new int[] {encodedContentSize};
            contentTag.getField((short)(0)).saveToBuffer(t4, t5);
            encodedContentString = t4[0];
            encodedContentSize = t5[0];
            byte[][] t6 = new byte[][] {encodedContentString};
            SBUtils.setLength(t6, encodedContentSize);
            encodedContentString = t6[0];

            prefix[0] = SBUtils.sbConcatArrays(prefix[0], encodedContentString);
            if (!contentTag.getField((short)(1)).getUndefSize())
                prefix[0] = SBUtils.sbConcatArrays(prefix[0], SBASN1Tree.asn1WriteTagAndLength(((int) contentTag.getField((short)(1)).getTagId() ) & 0xFF,
                                                                                    contentTag.getField((short)(1)).getTagContentSize()));
            else
            {
                prefix[0] = SBUtils.sbConcatArrays(prefix[0],
                                                   SBUtils.sbConcatArrays((byte) (((int) contentTag.getField((short)(1)).getTagId()) & 0xFF),
                                                                          SBUtils.getByteArrayFromByte((byte)0x80)));
                postfix[0] = SBUtils.sbConcatArrays(SBUtils.bytesOfString("\0\0"),
                                                    postfix[0]);
            }
            TElASN1ConstrainedTag bodyTag = (TElASN1ConstrainedTag)(contentTag.getField((short)(1)));
            TElASN1CustomTag dataTag = bodyTag.getField((short)(0));
            if (!dataTag.getUndefSize())
            {
                if (!dataTag.getIsConstrained())
                    prefix[0] = SBUtils.sbConcatArrays(prefix[0],
                                                       SBASN1Tree.asn1WriteTagAndLength(((int) dataTag.getTagId()) & 0xFF,
                                                                                        ((TElASN1SimpleTag)dataTag).getDataSource().getSize()));
                else
                {
                    if( ( ((int)dataTag.getTagNum()) & 0xFF ) == 0x04 ) //add octet string tag
                        prefix[0] = SBUtils.sbConcatArrays(prefix[0],
                                                           SBASN1Tree.asn1WriteTagAndLength(((int) dataTag.getTagId()) & 0xFF,
                                                                                            dataTag.getTagContentSize()));
                }
            }
            else
            {
                if (!dataTag.getIsConstrained()) //inserting of EOC required
                {
                    prefix[0] = SBUtils.sbConcatArrays(prefix[0], SBUtils.sbConcatArrays((byte) (((int) dataTag.getTagId()) & 0xFF),
                                                                                         SBUtils.getByteArrayFromByte((byte)0x80)));
                    postfix[0] = SBUtils.sbConcatArrays(SBUtils.bytesOfString("\0\0"),
                                                        postfix[0]);
                }
            }
        }
    }

    protected int processSignedData(TElASN1CustomTag contentTag)
    {
        PKCS7MessageProcessSignedDataFrame vars = new PKCS7MessageProcessSignedDataFrame();

        byte[] tempEncodedContentPrefix = new byte[0];
        byte[] tempEncodedContentPostfix = new byte[0];
        byte[] contentTypeString = new byte[0];

        TElASN1ConstrainedTag signedTag;
        TElASN1ConstrainedTag contentInfoTag;

        int result;

        FSignedData.FEncodedCertificates = SBUtils.emptyArray();
        FSignedData.FEncodedCRLs = SBUtils.emptyArray();

        if (contentTag == null || !contentTag.getIsConstrained() || ( ( ( (int) contentTag.getTagId() ) & 0xFF ) != 0x30))
            result = 7695;
        else
        {
            signedTag = (TElASN1ConstrainedTag)contentTag;
            if (signedTag.getCount() < 4)
                result = 7695;
            else if (signedTag.getField((short)(0)).getIsConstrained() || ( ( ( (int)signedTag.getField((short)(0)).getTagId() ) & 0xFF ) != 0x02))
                result = 7695;
            else
            {
                FUseUndefSize = contentTag.getUndefSize();
                byte[] versionString = ((TElASN1SimpleTag)signedTag.getField((short)(0))).getContent();
                int versionLength = (versionString != null) ? versionString.length : 0;
                if ((versionLength < 1) ||
                    ((((int) versionString [ versionLength - 1 ]) & 0xFF ) > 5))
                    result = 7696;
                else
                {
                    FSignedData.FVersion = ((int) versionString[versionLength - 1]) & 0xFF;
                    if (!signedTag.getField((short)(1)).getIsConstrained() || ( ( ( (int) signedTag.getField((short)(1)).getTagId() ) & 0xFF ) != 0x31))
                        result = 7695;
                    else if (!signedTag.getField((short)(2)).getIsConstrained() || ( ( ( (int)signedTag.getField((short)(2)).getTagId() ) & 0xFF ) != 0x30))
                        result = 7695;
                    else
                    {
                        getSignedData().clearContentParts();

                        contentInfoTag = (TElASN1ConstrainedTag)signedTag.getField((short)(2));

                        TElPKCS7SignedData temp = getSignedData();
                        byte[][] t2 = new byte[][] {contentTypeString};
                        boolean contentProcessed = SBPKCS7.processContentInfo(contentInfoTag, temp, FMessage.getReadOnly(), t2);
                        contentTypeString = t2[0];

                        if (!contentProcessed)
                            result = 7695;
                        else
                        {
                            getSignedData().setContentType(contentTypeString);

                            contentInfoTag = (TElASN1ConstrainedTag)signedTag.getField((short)(2));

                            byte[][] t3 = new byte[][] {tempEncodedContentPrefix};
                            byte[][] t4 = new byte[][] {tempEncodedContentPostfix};
                            extractEnvelopedDataPrefixAndPostfix(vars, contentInfoTag, t3, t4);
                            tempEncodedContentPrefix = t3[0];
                            tempEncodedContentPostfix = t4[0];

                            FSignedData.FEnvelopedContentPrefix = tempEncodedContentPrefix;
                            FSignedData.FEnvelopedContentPostfix = tempEncodedContentPostfix;

                            if (signedTag.getField((short)(3)).getIsConstrained() &&
                                ((((int) signedTag.getField((short)(3)).getTagId() ) & 0xFF ) == 0xA0) &&
                                (signedTag.getCount() > 4))
                            {
                                signedTag = (TElASN1ConstrainedTag)contentTag;
                                try
                                {
                                    processCertificates((TElASN1ConstrainedTag)signedTag.getField((short)(3)), FSignedData.FCertStorage);
                                    //load encoded certificates
                                    byte[][] t5 = new byte[][] {FSignedData.FEncodedCertificates};
                                    int[] t6 = new int[] {0};
                                    signedTag.getField((short)(3)).saveToBuffer(t5, t6);
                                    FSignedData.FEncodedCertificates = t5[0];
                                    int encodedCertificatesSize = t6[0];
                                    byte[][] t7 = new byte[][] {FSignedData.FEncodedCertificates};
                                    SBUtils.setLength(t7, encodedCertificatesSize);
                                    FSignedData.FEncodedCertificates = t7[0];
                                    byte[][] t8 = new byte[][] {FSignedData.FEncodedCertificates};
                                    int[] t9 = new int[] {encodedCertificatesSize};
                                    signedTag.getField((short)(3)).saveToBuffer(t8, t9);
                                    FSignedData.FEncodedCertificates = t8[0];
                                    encodedCertificatesSize = t9[0];
                                    byte[][] t10 = new byte[][] {FSignedData.FEncodedCertificates};
                                    SBUtils.setLength(t10, encodedCertificatesSize);
                                    FSignedData.FEncodedCertificates = t10[0];
                                }
                                catch (java.lang.Exception e)
                                {
                                    result = 7695;
                                    if (SBUtils.defaultExceptionHandler(e))
                                        throw e;
                                    return result;
                                }
                                if (signedTag.getField((short)(4)).getIsConstrained() &&
                                    (((((int) signedTag.getField((short)(4)).getTagId() ) & 0xFF ) == 0xA1) &&
                                    (signedTag.getCount() > 5)))
                                {
                                    // load CRLs
                                    if (!loadCRLs(signedTag.getField((short)(4))))
                                    {
                                        result = 7695;
                                        return result;
                                    }
                                    if (!signedTag.getField((short)(5)).getIsConstrained() ||
                                        ((((int) signedTag.getField((short)(5)).getTagId() ) & 0xFF ) != 0x31))
                                        result = 7695;
                                    else
                                        result = processSignerInfos(signedTag.getField((short)(5)), getSignedData().FSignerList);
                                }
                                else
                                {
                                    if (!signedTag.getField((short)(4)).getIsConstrained() ||
                                        (((((int) signedTag.getField((short)(4)).getTagId() ) & 0xFF ) != 0x31)))
                                        result = 7695;
                                    else
                                        result = processSignerInfos(signedTag.getField((short)(4)), getSignedData().FSignerList);
                                }
                            }
                            else if (signedTag.getField((short)(3)).getIsConstrained() &&
                                     (((((int) signedTag.getField((short)(3)).getTagId() ) & 0xFF ) == 0xA1)) &&
                                     (signedTag.getCount() > 4))
                            {
                                // CRLs without certificates: signer infos follow them
                                if (!loadCRLs(signedTag.getField((short)(3))))
                                {
                                    result = 7695;
                                    return result;
                                }
                                if (!signedTag.getField((short)(4)).getIsConstrained() ||
                                    ((((int) signedTag.getField((short)(4)).getTagId() ) & 0xFF ) != 0x31))
                                    result = 7695;
                                else
                                    result = processSignerInfos(signedTag.getField((short)(4)), getSignedData().FSignerList);
                            }
                            else if (!signedTag.getField((short)(3)).getIsConstrained() ||
                                     ((((int) signedTag.getField((short)(3)).getTagId() ) & 0xFF ) != 0x31))
                                result = 7695;
                            else
                                result = processSignerInfos(signedTag.getField((short)(3)), getSignedData().FSignerList);
                        }
                    }
                }
            }
        }
        return result;
    }

    protected int processEnvelopedData(TElASN1CustomTag contentTag)
    {
        int result = 7686;
        TElASN1ConstrainedTag envelopedTag;

        if (contentTag != null && contentTag.getIsConstrained() && ( ( ( (int) contentTag.getTagId() ) & 0xFF ) == 0x30))
        {
            envelopedTag = (TElASN1ConstrainedTag)contentTag;
            if ((envelopedTag.getCount() >= 3) &&
                (!envelopedTag.getField((short)(0)).getIsConstrained()) &&
                (((((int) envelopedTag.getField((short)(0)).getTagId() ) & 0xFF ) == 0x02)))
            {
                // process version
                byte[] versionString = ((TElASN1SimpleTag)envelopedTag.getField((short)(0))).getContent();
                int versionLength = (versionString != null) ? versionString.length : 0;
                if ((versionLength < 1) ||
                    ((((int) versionString[versionLength - 1]) & 0xFF ) != 0 &&
                    (((int) versionString[versionLength - 1]) & 0xFF ) != 2))
                    return 7687;

                int tagIndex = 1;

                // process originator info
                if (envelopedTag.getField((short)(tagIndex)).checkType((byte)0xA0, true))
                {
                    int originatorResult = processOriginatorInfo(envelopedTag.getField((short)(tagIndex)), FEnvelopedData.FOriginatorCertificates, FEnvelopedData.FOriginatorCRLs);
                    if (originatorResult != 0)
                        return originatorResult;
                    tagIndex++;
                }

                // process recipient infos (required)
                int recipientsResult = processRecipientInfos((TElASN1ConstrainedTag)envelopedTag.getField((short)(tagIndex)), FEnvelopedData.FRecipientList);
                if (recipientsResult != 0)
                    return recipientsResult;
                tagIndex++;

                // process encrypted content
                if (envelopedTag.getCount() > tagIndex &&
                    envelopedTag.getField((short)(tagIndex)).getIsConstrained() &&
                    ( ( ( (int) envelopedTag.getField((short)(tagIndex)).getTagId() ) & 0xFF ) == 0x30))
                {
                    int contentResult = processEncryptedContentInfo((TElASN1ConstrainedTag)envelopedTag.getField((short)(tagIndex)), FEnvelopedData.getEncryptedContent());
                    if (contentResult != 0)
                        return contentResult;
                    tagIndex++;

                    //process unprotected attributes
                    if (envelopedTag.getCount() > tagIndex)
                    {
                        if (envelopedTag.getField((short)(tagIndex)).checkType((byte)0xA1, true))
                            result = SBPKCS7Utils.processAttributes(envelopedTag.getField((short)(tagIndex)), FEnvelopedData.FUnprotectedAttributes);
                    }
                    else
                        result = contentResult;
                }
            }
        }
        return result;
    }

    protected int processSignedEnvelopedData(TElASN1CustomTag contentTag)
    {
        int result = 7706;
        byte[] auxString;
        FSignedAndEnvelopedData.FEncodedCertificates = SBUtils.emptyArray();
        FSignedAndEnvelopedData.FEncodedCRLs = SBUtils.emptyArray();

        TElASN1ConstrainedTag signedEnvelopedTag;

        if (contentTag != null && contentTag.getIsConstrained() && ( ( ( (int) contentTag.getTagId() ) & 0xFF ) == 0x30))
        {
            signedEnvelopedTag = (TElASN1ConstrainedTag)contentTag;
            if ((signedEnvelopedTag.getCount() >= 5) &&
                !signedEnvelopedTag.getField((short)(0)).getIsConstrained() &&
                (((((int) signedEnvelopedTag.getField((short)(0)).getTagId() ) & 0xFF ) == 0x02)))
            {
                // process version
                auxString = ((TElASN1SimpleTag)signedEnvelopedTag.getField((short)(0))).getContent();
                if (!SBUtils.compareContent(auxString, SBUtils.bytesOfString(AnsistringClass.CreateFromLiteralStringBytes("\u0001", (short) 0))))
                    result = 7707;
                else if (signedEnvelopedTag.getField((short)(1)).getIsConstrained() &&
                         (((((int) signedEnvelopedTag.getField((short)(1)).getTagId() ) & 0xFF ) == 0x31)))
                {
                    // process recipient infos (required)
                    int recipientsResult = processRecipientInfos(signedEnvelopedTag.getField((short)(1)), FSignedAndEnvelopedData.FRecipientList);
                    if (recipientsResult != 0)
                        return recipientsResult;

                    // process encrypted content
                    if (!signedEnvelopedTag.getField((short)(3)).getIsConstrained())
                        return result;
                    int contentResult = processEncryptedContentInfo((TElASN1ConstrainedTag)signedEnvelopedTag.getField((short)(3)), FSignedAndEnvelopedData.FEncryptedContent);
                    if (contentResult != 0)
                        return contentResult;

                    if (signedEnvelopedTag.getField((short)(4)).getIsConstrained())
                    {
                        if (((((int) signedEnvelopedTag.getField((short)(4)).getTagId() ) & 0xFF ) == 0xA0) &&
                            (signedEnvelopedTag.getCount() > 5))
                        {
                            // process certificates
                            signedEnvelopedTag = (TElASN1ConstrainedTag)contentTag;
                            try
                            {
                                processCertificates((TElASN1ConstrainedTag)signedEnvelopedTag.getField((short)(4)), FSignedAndEnvelopedData.FCertStorage);
                                //load encoded certificates
                                byte[][] t1 = new byte[][] {FSignedAndEnvelopedData.FEncodedCertificates};
                                int[] t2 = new int[] {0};
                                signedEnvelopedTag.getField((short)(4)).saveToBuffer(t1, t2);
                                FSignedAndEnvelopedData.FEncodedCertificates = t1[0];
                                int encodedCertificatesSize = t2[0];
                                byte[][] t3 = new byte[][] {FSignedAndEnvelopedData.FEncodedCertificates};
                                SBUtils.setLength(t3, encodedCertificatesSize);
                                FSignedAndEnvelopedData.FEncodedCertificates = t3[0];
                                byte[][] t4 = new byte[][] {FSignedAndEnvelopedData.FEncodedCertificates};
                                int[] t5 = new int[] {encodedCertificatesSize};
                                signedEnvelopedTag.getField((short)(4)).saveToBuffer(t4, t5);
                                FSignedAndEnvelopedData.FEncodedCertificates = t4[0];
                                encodedCertificatesSize = t5[0];
                                byte[][] t6 = new byte[][] {FSignedAndEnvelopedData.FEncodedCertificates};
                                SBUtils.setLength(t6, encodedCertificatesSize);
                                FSignedAndEnvelopedData.FEncodedCertificates = t6[0];
                            }
                            catch (java.lang.Exception e)
                            {
                                if (SBUtils.defaultExceptionHandler(e))
                                    throw e;
                                return result;
                            }
                            if ((((int) signedEnvelopedTag.getField((short)(5)).getTagId() ) & 0xFF ) == 0xA1 &&
                                (signedEnvelopedTag.getCount() > 6 ) )
                            {
                                // load CRLs
                                try
                                {
                                    processCRLs((TElASN1ConstrainedTag)signedEnvelopedTag.getField((short)(5)), FSignedAndEnvelopedData.FCRLStorage, FSignedAndEnvelopedData.FOCSPStorage);
                                    // load and encode CRLs
                                    byte[][] t1 = new byte[][] {FSignedAndEnvelopedData.FEncodedCRLs};
                                    int[] t2 = new int[] {0};
                                    signedEnvelopedTag.getField((short)(5)).saveToBuffer(t1, t2);
                                    FSignedAndEnvelopedData.FEncodedCRLs = t1[0];
                                    int encodedCRLsSize = t2[0];
                                    byte[][] t3 = new byte[][] {FSignedAndEnvelopedData.FEncodedCRLs};
                                    SBUtils.setLength(t3, encodedCRLsSize);
                                    FSignedAndEnvelopedData.FEncodedCRLs = t3[0];
                                    byte[][] t4 = new byte[][] {FSignedAndEnvelopedData.FEncodedCRLs};
                                    int[] t5 = new int[] {encodedCRLsSize};
                                    signedEnvelopedTag.getField((short)(5)).saveToBuffer(t4, t5);
                                    FSignedAndEnvelopedData.FEncodedCRLs = t4[0];
                                    encodedCRLsSize = t5[0];
                                    byte[][] t6 = new byte[][] {FSignedAndEnvelopedData.FEncodedCRLs};
                                    SBUtils.setLength(t6, encodedCRLsSize);
                                    FSignedAndEnvelopedData.FEncodedCRLs = t6[0];
                                }
                                catch (java.lang.Exception e)
                                {
                                    if (SBUtils.defaultExceptionHandler(e))
                                        throw e;
                                    return result;
                                }
                                result = processSignerInfos(signedEnvelopedTag.getField((short)(6)), FSignedAndEnvelopedData.FSignerList);
                            }
                            else
                            {
                                if ((((int) signedEnvelopedTag.getField((short)(5)).getTagId() ) & 0xFF ) == 0x31)
                                    result = processSignerInfos(signedEnvelopedTag.getField((short)(5)), FSignedAndEnvelopedData.FSignerList);
                            }
                        }
                        else if ((((int) signedEnvelopedTag.getField((short)(4)).getTagId() ) & 0xFF ) == 0xA1 &&
                                 (signedEnvelopedTag.getCount() > 5))
                        {
                            // CRLs without certificates: signer infos follow them
                            if (signedEnvelopedTag.getField((short)(5)).getIsConstrained() &&
                                (((int) signedEnvelopedTag.getField((short)(5)).getTagId() ) & 0xFF ) == 0x31)
                                result = processSignerInfos(signedEnvelopedTag.getField((short)(5)), FSignedAndEnvelopedData.FSignerList);
                        }
                        else if ((((int) signedEnvelopedTag.getField((short)(4)).getTagId() ) & 0xFF ) == 0x31)
                            result = processSignerInfos(signedEnvelopedTag.getField((short)(4)), FSignedAndEnvelopedData.FSignerList);
                    }
                }
            }
        }
        return result;
    }

    protected int processCompressedData(TElASN1CustomTag contentTag)
    {
        if (contentTag == null || !contentTag.checkType((byte)0x30, true) ||
            ((((TElASN1ConstrainedTag)(contentTag instanceof TElASN1ConstrainedTag ? contentTag : null))).getCount() != 3))
            return 7710;

        TElASN1ConstrainedTag compressedDataTag = (TElASN1ConstrainedTag)(contentTag instanceof TElASN1ConstrainedTag ? contentTag : null);

        // process version
        if (!compressedDataTag.getField(0).checkType((byte)0x02, false) ||
            !SBUtils.compareContent(((TElASN1SimpleTag)(compressedDataTag.getField(0) instanceof TElASN1SimpleTag ? compressedDataTag.getField(0) : null)).getContent(), SBUtils.getByteArrayFromByte((byte)(0))))
        {
            return 7710;
        }
        else
        {
            FCompressedData.FVersion = 0;
            // process compression algorithm
            TElASN1ConstrainedTag algorithmIdentifierTag;
            if (!compressedDataTag.getField(1).checkType((byte)0x30, true) ||
                !compressedDataTag.getField(2).checkType((byte)0x30, true))
                return 7710;
            algorithmIdentifierTag = (TElASN1ConstrainedTag)(compressedDataTag.getField(1) instanceof TElASN1ConstrainedTag ? compressedDataTag.getField(1) : null);
            if (algorithmIdentifierTag.getCount() < 1 ||
                !algorithmIdentifierTag.getField(0).checkType((byte)0x06, false) ||
                !SBUtils.compareContent(((TElASN1SimpleTag)(algorithmIdentifierTag.getField(0) instanceof TElASN1SimpleTag ? algorithmIdentifierTag.getField(0) : null)).getContent(), TByteArrayConst.assign_2(SBPKCS7.SB_OID_PKCS7_COMPRESSION_ZLIB)))
            {
                return 7710;
            }
            else
            {
                // process content
                TElASN1ConstrainedTag contentTag_;
                contentTag_ = (TElASN1ConstrainedTag)(compressedDataTag.getField(2) instanceof TElASN1ConstrainedTag ? compressedDataTag.getField(2) : null);
                if (contentTag_.getCount() >= 2 &&
                    contentTag_.getField(0).checkType((byte)0x06, false) &&
                    contentTag_.getField(1).checkType((byte)0xA0, true))
                {
                    FCompressedData.setContentType(((TElASN1SimpleTag)(contentTag_.getField(0) instanceof TElASN1SimpleTag ? contentTag_.getField(0) : null)).getContent());
                    if (!contentTag_.getField(1).getIsConstrained())
                        FCompressedData.addContentPart(((TElASN1SimpleTag)(contentTag_.getField(1) instanceof TElASN1SimpleTag ? contentTag_.getField(1) : null)).getDataSource());
                    else
                    {
                        for (int i = 0; i <= ((TElASN1ConstrainedTag)(contentTag_.getField(1) instanceof TElASN1ConstrainedTag ? contentTag_.getField(1) : null)).getCount() - 1; i++)
                        {
                            if (((TElASN1ConstrainedTag)(contentTag_.getField(1) instanceof TElASN1ConstrainedTag ? contentTag_.getField(1) : null)).getField(i).checkType((byte)0x24, true))
                            {
                                TElASN1ConstrainedTag partsTag = (TElASN1ConstrainedTag)(((TElASN1ConstrainedTag)(contentTag_.getField(1) instanceof TElASN1ConstrainedTag ? contentTag_.getField(1) : null)).getField(i) instanceof TElASN1ConstrainedTag ? ((TElASN1ConstrainedTag)(contentTag_.getField(1) instanceof TElASN1ConstrainedTag ? contentTag_.getField(1) : null)).getField(i) : null);
                                for (int j = 0; j <= partsTag.getCount() - 1; j++)
                                {
                                    if (!partsTag.getField(j).checkType((byte)0x04, false))
                                        return 7711;
                                    FCompressedData.addContentPart(((TElASN1SimpleTag)(partsTag.getField(j) instanceof TElASN1SimpleTag ? partsTag.getField(j) : null)).getDataSource());
                                }
                            }
                            else if (((TElASN1ConstrainedTag)(contentTag_.getField(1) instanceof TElASN1ConstrainedTag ? contentTag_.getField(1) : null)).getField(i).checkType((byte)0x04, false))
                                FCompressedData.addContentPart(((TElASN1SimpleTag)(((TElASN1ConstrainedTag)(contentTag_.getField(1) instanceof TElASN1ConstrainedTag ? contentTag_.getField(1) : null)).getField(i) instanceof TElASN1SimpleTag ? ((TElASN1ConstrainedTag)(contentTag_.getField(1) instanceof TElASN1ConstrainedTag ? contentTag_.getField(1) : null)).getField(i) : null)).getDataSource());
                            else
                                return 7711;
                        }
                    }
                    return 0;
                }
                else
                    return 7710;
            }
        }
    }

    protected int processDigestData(TElASN1CustomTag contentTag)
    {
        byte[] contentBuffer = new byte[0];
        byte[] contentTypeString = new byte[0];

        int result;

        TElASN1ConstrainedTag digestData;
        if (contentTag == null || !contentTag.getIsConstrained() || ( ( ( (int) contentTag.getTagId() ) & 0xFF ) != 0x30))
            result = 7702;
        else
        {
            digestData = (TElASN1ConstrainedTag)(contentTag instanceof TElASN1ConstrainedTag ? contentTag : null);
            if (digestData.getCount() != 4 ||
                ((((int) digestData.getField((short)(0)).getTagId() ) & 0xFF ) != 0x02) ||
                digestData.getField((short)(0)).getIsConstrained())
                result = 7702;
            else
            {
                // process version
                byte[] versionString = ((TElASN1SimpleTag)(digestData.getField((short)(0)) instanceof TElASN1SimpleTag ? digestData.getField((short)(0)) : null)).getContent();
                if (!SBUtils.compareContent(versionString, SBUtils.getByteArrayFromByte((byte)0)))
                    result = 7703;
                else
                {
                    // process digest algorithm
                    byte[][] t1 = new byte[][] {FDigestedData.FDigestAlgorithm};
                    byte[][] t2 = new byte[][] {FDigestedData.FDigestAlgorithmParams};
                    SBPKCS7Utils.processAlgorithmIdentifier(digestData.getField((short)(1)), t1, t2, false);
                    FDigestedData.FDigestAlgorithm = t1[0];
                    FDigestedData.FDigestAlgorithmParams = t2[0];

                    // process encapsulated content info
                    if (digestData.getField((short)(2)).getIsConstrained())
                    {
                        byte[][] t3 = new byte[][] {contentBuffer};
                        SBUtils.setLength(t3, 0);
                        contentBuffer = t3[0];
                        byte[][] t4 = new byte[][] {contentBuffer};
                        int[] t5 = new int[] {0};
                        byte[][] t6 = new byte[][] {contentTypeString};
                        SBPKCS7.processContentInfo((TElASN1ConstrainedTag)digestData.getField((short)(2)), t4, t5, t6);
                        contentBuffer = t4[0];
                        int contentSize = t5[0];
                        contentTypeString = t6[0];
                        byte[][] t7 = new byte[][] {contentBuffer};
                        SBUtils.setLength(t7, contentSize);
                        contentBuffer = t7[0];
                        byte[][] t8 = new byte[][] {contentBuffer};
                        int[] t9 = new int[] {contentSize};
                        byte[][] t10 = new byte[][] {contentTypeString};
                        SBPKCS7.processContentInfo((TElASN1ConstrainedTag)digestData.getField((short)(2)), t8, t9, t10);
                        contentBuffer = t8[0];
                        contentSize = t9[0];
                        contentTypeString = t10[0];
                        // process digest
                        if (!digestData.getField((short)(3)).getIsConstrained() && ( ( ( (int) digestData.getField((short)(3)).getTagId() ) & 0xFF ) == 0x04))
                        {
                            FDigestedData.FContent = contentBuffer;
                            FDigestedData.FDigest = ((TElASN1SimpleTag)digestData.getField((short)(3))).getContent();
                            return 0;
                        }
                        else
                            return 7702;
                    }
                    else
                        result = 7702;
                }
            }
        }
        return result;
    }

    protected int processEncryptedData(TElASN1CustomTag contentTag)
    {
        int result = 7704;

        TElASN1ConstrainedTag encryptedDataTag;
        if (contentTag == null || !contentTag.getIsConstrained() || ( ( ( (int) contentTag.getTagId() ) & 0xFF ) != 0x30))
            result = 7704;
        else
        {
            encryptedDataTag = (TElASN1ConstrainedTag)(contentTag instanceof TElASN1ConstrainedTag ? contentTag : null);
            if (encryptedDataTag.getCount() != 2 ||
                encryptedDataTag.getField((short)(0)).getIsConstrained() ||
                ( ( ( (int) encryptedDataTag.getField((short)(0)).getTagId() ) & 0xFF ) != 0x02 ) )
                result = 7704;
            else
            {
                // process version
                byte[] versionString = ((TElASN1SimpleTag)(encryptedDataTag.getField((short)(0)) instanceof TElASN1SimpleTag ? encryptedDataTag.getField((short)(0)) : null)).getContent();
                if (!SBUtils.compareContent(versionString, SBUtils.getByteArrayFromByte((byte)0)))
                    result = 7705;
                else
                {
                    // process encrypted content info
                    if (encryptedDataTag.getField((short)(1)).getIsConstrained())
                        result = processEncryptedContentInfo((TElASN1ConstrainedTag)encryptedDataTag.getField((short)(1)), FEncryptedData.FEncryptedContent);
                }
            }
        }
        return result;
    }

    protected int processAuthenticatedData(TElASN1CustomTag contentTag)
    {
        int result;

        TElASN1ConstrainedTag authTag;

        if (contentTag == null || !contentTag.getIsConstrained() || ( ( ( (int) contentTag.getTagId() ) & 0xFF ) != 0x30))
            result = 7708;
        else
        {
            authTag = (TElASN1ConstrainedTag)contentTag;
            if ((authTag.getCount() <= 0) ||
                authTag.getField((short)(0)).getIsConstrained() ||
                ( ( ( (int) authTag.getField((short)(0)).getTagId() ) & 0xFF ) != 0x02))
                result = 7708;
            else
            {
                byte[] versionString = ((TElASN1SimpleTag)authTag.getField((short)(0))).getContent();
                if (!SBUtils.compareContent(versionString, SBUtils.getByteArrayFromByte((byte)0)))
                    result = 7709;
                else if (authTag.getCount() > 1)
                {
                    int tagIndex = 1;

                    // process originator info
                    if (authTag.getField((short)(1)).checkType((byte)0xA0, true))
                    {
                        result = processOriginatorInfo(authTag.getField((short)(1)), FAuthenticatedData.FOriginatorCertificates, FAuthenticatedData.FOriginatorCRLs);
                        if (result != 0)
                            return result;
                        tagIndex++;
                    }

                    // process recipient infos
                    if (authTag.getCount() <= tagIndex)
                        return 7708;
                    result = processRecipientInfos(authTag.getField((short)(tagIndex)), FAuthenticatedData.FRecipientList);
                    if (result != 0)
                        return result;
                    tagIndex++;

                    // process mac algorithm
                    if (authTag.getCount() <= tagIndex)
                        return 7708;
                    byte[][] t1 = new byte[][] {FAuthenticatedData.FMacAlgorithm};
                    byte[][] t2 = new byte[][] {FAuthenticatedData.FMacAlgorithmParams};
                    result = SBPKCS7Utils.processAlgorithmIdentifier(authTag.getField((short)(tagIndex)), t1, t2, false);
                    FAuthenticatedData.FMacAlgorithm = t1[0];
                    FAuthenticatedData.FMacAlgorithmParams = t2[0];
                    if (result != 0)
                        return result;
                    tagIndex++;

                    //process mac digest algorithm
                    if (authTag.getCount() <= tagIndex)
                        return 7708;
                    if ((((int) authTag.getField((short)(tagIndex)).getTagId() ) & 0xFF ) == 0xA1 )
                    {
                        byte[][] t3 = new byte[][] {FAuthenticatedData.FDigestAlgorithm};
                        byte[][] t4 = new byte[][] {FAuthenticatedData.FDigestAlgorithmParams};
                        result = SBPKCS7Utils.processAlgorithmIdentifier(authTag.getField((short)(tagIndex)), t3, t4, true);
                        FAuthenticatedData.FDigestAlgorithm = t3[0];
                        FAuthenticatedData.FDigestAlgorithmParams = t4[0];
                        if (result != 0)
                            return result;
                        tagIndex++;
                    }

                    // process encapsulated content info
                    if ((authTag.getCount() <= tagIndex )||
                        !authTag.getField((short)(tagIndex)).getIsConstrained())
                        return 7708;
                    FAuthenticatedData.clearContentParts();
                    TElASN1ConstrainedTag encAuthDataInfo = (TElASN1ConstrainedTag)authTag.getField((short)(tagIndex));
                    byte[][] t5 = new byte[][] {FAuthenticatedData.FContentType};
                    boolean contentProcessed = SBPKCS7.processContentInfo(encAuthDataInfo, FAuthenticatedData, FMessage.getReadOnly(), t5);
                    FAuthenticatedData.FContentType = t5[0];
                    if (!contentProcessed)
                        return 7708;
                    tagIndex++;

                    if (authTag.getCount() <= tagIndex)
                        return 7708;

                    // process authenticated attributes
                    if ((((int) authTag.getField((short)(tagIndex)).getTagId() ) & 0xFF ) == 0xA2 &&
                        authTag.getField((short)(tagIndex)).getIsConstrained())
                    {
                        result = SBPKCS7Utils.processAttributes(authTag.getField((short)(tagIndex)), FAuthenticatedData.FAuthenticatedAttributes);
                        if (result != 0)
                            return result;
                        tagIndex++;
                    }

                    // process mac
                    if ((authTag.getCount() > tagIndex) &&
                        (((int) authTag.getField((short)(tagIndex)).getTagId() ) & 0xFF ) == 0x04 &&
                        !authTag.getField((short)(tagIndex)).getIsConstrained())
                    {
                        byte[] mac = ((TElASN1SimpleTag)authTag.getField((short)(tagIndex))).getContent();
                        FAuthenticatedData.FMac = mac;
                        tagIndex++;
                    }
                    else
                        return 7708;

                    // process unauthenticated attributes
                    if (authTag.getCount() <= tagIndex)
                        return result;
                    if (authTag.getField((short)(tagIndex)).getIsConstrained() &&
                        (((((int) authTag.getField((short)(tagIndex)).getTagId() ) & 0xFF ) == 0xA3)))
                        result = SBPKCS7Utils.processAttributes(authTag.getField((short)(tagIndex)), FAuthenticatedData.FUnauthenticatedAttributes);
                    else
                        result = 7708;
                }
                else
                    result = 7708;
            }
        }
        return result;
    }

    protected int processTimestampedData(TElASN1CustomTag contentTag)
    {
        byte[] tempEncodedValue = new byte[0];

        TElASN1ConstrainedTag timeStampedDataTag;
        TElPKCS7TimestampAndCRL timestamp;

        int i = 0;
        int result;

        if (contentTag == null || !contentTag.getIsConstrained() || ( ( ( (int) contentTag.getTagId() ) & 0xFF ) != 0x30))
            result = 7712;
        else
        {
            timeStampedDataTag = (TElASN1ConstrainedTag)(contentTag instanceof TElASN1ConstrainedTag ? contentTag : null);
            if (((timeStampedDataTag.getCount() > 0) &&
                (!timeStampedDataTag.getField((short)(0)).getIsConstrained())) &&
                (((((int) timeStampedDataTag.getField((short)(0)).getTagId() ) & 0xFF ) == 0x02)))
            {
                // process version
                byte[] versionString = ((TElASN1SimpleTag)(timeStampedDataTag.getField((short)(0)) instanceof TElASN1SimpleTag ? timeStampedDataTag.getField((short)(0)) : null)).getContent();
                if (!SBUtils.compareContent(versionString, SBUtils.getByteArrayFromByte((byte)1)))
                    result = 7713;
                else
                {
                    // process dataURI
                    if ((timeStampedDataTag.getCount() > 1) &&
                        timeStampedDataTag.getField((short)(1)).checkType((byte)0x16, false))
                    {
                        FTimestampedData.setDataURI(((TElASN1SimpleTag)(timeStampedDataTag.getField((short)(1)) instanceof TElASN1SimpleTag ? timeStampedDataTag.getField((short)(1)) : null)).getContent());
                        i = 2;
                    }
                    else
                    {
                        FTimestampedData.setDataURI(SBUtils.emptyArray());
                        i = 1;
                    }
                    // process metadata
                    if (((timeStampedDataTag.getCount() - 1 > i) &&
                        timeStampedDataTag.getField((short)(i)).checkType((byte)0x30, true)))
                    {
                        FTimestampedData.setMetaDataAvailable(true);

                        TElASN1ConstrainedTag metaDataTag = (TElASN1ConstrainedTag)timeStampedDataTag.getField((short)(i));

                        if (metaDataTag.getCount() < 1 || !metaDataTag.getField((short)(0)).checkType((byte)0x01, false))
                            return 7712;

                        int metaIndex;
                        // hash protected
                        FTimestampedData.setHashProtected(SBASN1Tree.asn1ReadBoolean((TElASN1SimpleTag)metaDataTag.getField((short)(0))));
                        // file name
                        if (metaDataTag.getCount() > 1 && metaDataTag.getField((short)(1)).checkType((byte)0x0C, false))
                        {
                            FTimestampedData.setFileName(((TElASN1SimpleTag)metaDataTag.getField((short)(1))).getContent());
                            metaIndex = 2;
                        }
                        else
                        {
                            FTimestampedData.setFileName(SBUtils.emptyArray());
                            metaIndex = 1;
                        }
                        //media type
                        if ((metaDataTag.getCount() > metaIndex) && metaDataTag.getField((short)(metaIndex)).checkType((byte)0x16, false))
                        {
                            FTimestampedData.setMediaType(((TElASN1SimpleTag)metaDataTag.getField((short)(metaIndex))).getContent());
                            metaIndex++;
                        }
                        else
                            FTimestampedData.setMediaType(SBUtils.emptyArray());
                        // other attributes
                        if (metaDataTag.getCount() - 1 > metaIndex &&
                            !metaDataTag.getField((short)(metaIndex)).checkType((byte)0x31, true))
                        {
                            return 7712;
                        }
                        i++;
                    }
                    else
                        FTimestampedData.setMetaDataAvailable(false);

                    // process encapsulated content
                    FTimestampedData.clearContentParts();
                    if ((timeStampedDataTag.getCount() - 1 > i) && timeStampedDataTag.getField((short)(i)).checkType((byte)0x04, false))
                    {
                        FTimestampedData.addContentPart(((TElASN1SimpleTag)(timeStampedDataTag.getField((short)(i)) instanceof TElASN1SimpleTag ? timeStampedDataTag.getField((short)(i)) : null)).getDataSource());
                        i++;
                    }

                    // process temporal evidence
                    if (timeStampedDataTag.getCount() - 1 == i &&
                        timeStampedDataTag.getField((short)(i)).checkType((byte)0xA0, true))
                    {
                        TElASN1ConstrainedTag tempEvidenceTag = (TElASN1ConstrainedTag)timeStampedDataTag.getField((short)(i));
                        FTimestampedData.clearTimestamps();

                        for (int j = 0; j <= tempEvidenceTag.getCount() - 1; j++)
                        {
                            // process each time stamp
                            if (!tempEvidenceTag.getField((short)(j)).checkType((byte)0x30, true))
                                return 7712;

                            TElASN1ConstrainedTag timeStampedDataSeq = (TElASN1ConstrainedTag)tempEvidenceTag.getField((short)(j));
                            if (timeStampedDataSeq.getCount() < 1 || !timeStampedDataSeq.getField(0).checkType((byte)0x30, true))
                                return 7712;

                            int index = FTimestampedData.addTimestamp();

                            timestamp = FTimestampedData.getTimestamps(index);

                            // process time stamp token
                            byte[][] t1 = new byte[][] {tempEncodedValue};
                            int[] t2 = new int[] {0};
                            ((TElASN1ConstrainedTag)timeStampedDataSeq.getField((short)(0))).saveToBuffer(t1, 0, t2);
                            tempEncodedValue = t1[0];
                            int resultSize = t2[0];
                            byte[][] t3 = new byte[][] {tempEncodedValue};
                            SBUtils.setLength(t3, resultSize);
                            tempEncodedValue = t3[0];
                            byte[][] t4 = new byte[][] {tempEncodedValue};
                            int[] t5 = new int[] {resultSize};
                            ((TElASN1ConstrainedTag)timeStampedDataSeq.getField((short)(0))).saveToBuffer(t4, 0, t5);
                            tempEncodedValue = t4[0];
                            resultSize = t5[0];
                            byte[][] t6 = new byte[][] {tempEncodedValue};
                            SBUtils.setLength(t6, resultSize);
                            tempEncodedValue = t6[0];
                            timestamp.setEncodedTimestamp(SBUtils.cloneArray(tempEncodedValue));

                            // process crl values
                            if (timeStampedDataSeq.getCount() > 1)
                            {
                                if (timeStampedDataSeq.getCount() > 2 || !timeStampedDataSeq.getField((short)(1)).checkType((byte)0x30, true))
                                    return 7712;

                                // get crl value and store it
                                byte[][] t7 = new byte[][] {tempEncodedValue};
                                int[] t8 = new int[] {0};
                                timeStampedDataSeq.getField((short)(1)).saveToBuffer(t7, 0, t8);
                                tempEncodedValue = t7[0];
                                resultSize = t8[0];
                                byte[][] t9 = new byte[][] {tempEncodedValue};
                                SBUtils.setLength(t9, resultSize);
                                tempEncodedValue = t9[0];

                                byte[][] t10 = new byte[][] {tempEncodedValue};
                                int[] t11 = new int[] {resultSize};
                                timeStampedDataSeq.getField((short)(1)).saveToBuffer(t10, 0, t11);
                                tempEncodedValue = t10[0];
                                resultSize = t11[0];
                                timestamp.setEncodedCRL(tempEncodedValue);
                            }

                            // store the whole encoded value
                            byte[][] t12 = new byte[][] {tempEncodedValue};
                            int[] t13 = new int[] {0};
                            timeStampedDataSeq.saveToBuffer(t12, 0, t13);
                            tempEncodedValue = t12[0];
                            resultSize = t13[0];
                            byte[][] t14 = new byte[][] {tempEncodedValue};
                            SBUtils.setLength(t14, resultSize);
                            tempEncodedValue = t14[0];
                            byte[][] t15 = new byte[][] {tempEncodedValue};
                            int[] t16 = new int[] {resultSize};
                            timeStampedDataSeq.saveToBuffer(t15, 0, t16);
                            tempEncodedValue = t15[0];
                            resultSize = t16[0];
                            timestamp.setEncodedValue(tempEncodedValue);
                        }
                        result = 0;
                    }
                    else
                        result = 7712;
                }
            }
            else
                result = 7712;
        }
        return result;
    }

    protected int processAuthEnvelopedData(TElASN1CustomTag contentTag)
    {
        int result;

        TElASN1ConstrainedTag authEnvTag;

        if (contentTag == null || !contentTag.getIsConstrained() || ( ( ( (int) contentTag.getTagId() ) & 0xFF ) != 0x30))
            result = 7716;
        else
        {
            authEnvTag = (TElASN1ConstrainedTag)contentTag;
            if ((authEnvTag.getCount() <= 0) ||
                authEnvTag.getField((short)(0)).getIsConstrained() ||
                (((((int) authEnvTag.getField((short)(0)).getTagId() ) & 0xFF ) != 0x02)))
                result = 7716;
            else
            {
                byte[] versionString = ((TElASN1SimpleTag)authEnvTag.getField((short)(0))).getContent();
                if (!SBUtils.compareContent(versionString, SBUtils.getByteArrayFromByte((byte)0)))
                    result = 7717;
                else if ( authEnvTag.getCount() > 1 )
                {
                    int tagIndex = 1;

                    // process originator info
                    if (authEnvTag.getField((short)(1)).checkType((byte)0xA0, true))
                    {
                        result = processOriginatorInfo(authEnvTag.getField((short)(1)), FAuthEnvelopedData.FOriginatorCertificates, FAuthEnvelopedData.FOriginatorCRLs);
                        if (result != 0)
                            return result;
                        tagIndex++;
                    }

                    // process recipient infos
                    if (authEnvTag.getCount() > tagIndex)
                    {
                        result = processRecipientInfos(authEnvTag.getField((short)(tagIndex)), FAuthEnvelopedData.FRecipientList);
                        if (result != 0)
                            return result;
                    }
                    else
                        return 7716;
                    tagIndex++;

                    // process encrypted content info
                    if ((authEnvTag.getCount() > tagIndex) &&
                        authEnvTag.getField((short)(tagIndex)).getIsConstrained())
                    {
                        result = processEncryptedContentInfo((TElASN1ConstrainedTag)authEnvTag.getField((short)(tagIndex)), FAuthEnvelopedData.FAuthEncryptedContent);
                        if (result != 0)
                            return result;
                    }
                    else
                        return 7716;
                    tagIndex++;

                    if (authEnvTag.getCount() <= tagIndex)
                        return 7716;

                    // process authenticated attributes
                    if ((((int) authEnvTag.getField((short)(tagIndex)).getTagId() ) & 0xFF ) == 0xA2 &&
                        authEnvTag.getField((short)(tagIndex)).getIsConstrained())
                    {
                        result = SBPKCS7Utils.processAttributes(authEnvTag.getField((short)(tagIndex)), FAuthEnvelopedData.FAuthenticatedAttributes);
                        if (result != 0)
                            return result;
                        tagIndex++;
                    }
                    // process mac
                    if ((authEnvTag.getCount() > tagIndex) &&
                        (((int) authEnvTag.getField((short)(tagIndex)).getTagId() ) & 0xFF ) == 0x04 &&
                        !authEnvTag.getField((short)(tagIndex)).getIsConstrained())
                    {
                        byte[] mac = ((TElASN1SimpleTag)authEnvTag.getField((short)(tagIndex))).getContent();
                        FAuthEnvelopedData.FMac = mac;
                        tagIndex++;
                    }
                    else
                        return 7716;
                    // process unauthenticated attributes
                    if (authEnvTag.getCount() <= tagIndex)
                        return result;
                    if (authEnvTag.getField((short)(tagIndex)).getIsConstrained() &&
                        ((((int) authEnvTag.getField((short)(tagIndex)).getTagId() ) & 0xFF ) == 0xA3))
                        result = SBPKCS7Utils.processAttributes(authEnvTag.getField((short)(tagIndex)), FAuthEnvelopedData.FUnauthenticatedAttributes);
                    else
                        result = 7716;
                }
                else
                    result = 7716;
            }
        }
        return result;
    }

    protected final void clear()
    {
        byte[][] t1 = new byte[][] {FData};
        SBUtils.setLength(t1, 0);
        FData = t1[0];
        FCustomContentType = SBUtils.emptyArray();
    }

    protected final int processRecipientInfos(TElASN1CustomTag source, ArrayList list)
    {
        int result;
        TElPKCS7Recipient recipientInfo;

        if (!source.getIsConstrained() || ( ( ( (int) source.getTagId() ) & 0xFF ) != 0x31))
            result = 7689;
        else
        {
            TElASN1ConstrainedTag recipientInfos = (TElASN1ConstrainedTag)(source instanceof TElASN1ConstrainedTag ? source : null);

            for (int i = 0; i <= recipientInfos.getCount() - 1; i++)
            {
                recipientInfo = new TElPKCS7Recipient();
                list.add_2(recipientInfo);
                result = processRecipientInfo(recipientInfos.getField((short)(i)), recipientInfo);
                if (result != 0)
                    return result;
            }

            result = 0;
        }
        return result;
    }

    protected int processRecipientInfo(TElASN1CustomTag source, TElPKCS7Recipient info)
    {
        int result;

        TElASN1ConstrainedTag recipientInfoTag;
        if (!source.getIsConstrained() || ( ( ( (int) source.getTagId() ) & 0xFF ) != 0x30))
            result = 7690;
        else
        {
            recipientInfoTag = (TElASN1ConstrainedTag)(source instanceof TElASN1ConstrainedTag ? source : null);
            if ((recipientInfoTag.getCount() < 4) ||
            (recipientInfoTag.getField((short)(0)).getIsConstrained()) ||
            (( ( ( (int) recipientInfoTag.getField((short)(0)).getTagId() ) & 0xFF ) != 0x02)))
                result = 7690;
            else
            {
                // process version
                byte[] versionString = ((TElASN1SimpleTag)(recipientInfoTag.getField((short)(0)) instanceof TElASN1SimpleTag ? recipientInfoTag.getField((short)(0)) : null)).getContent();
                int versionLength = (versionString != null) ? versionString.length : 0;
                if ((versionLength < 1) || (((int) versionString[versionLength - 1]) & 0xFF) !=0 )
                    result = 7691;
                else
                {
                    // process issuer and serial number
                    result = SBPKCS7.processIssuerAndSerialNumber(recipientInfoTag.getField((short)(1)), info.getIssuer());
                    if (result != 0)
                        return result;

                    // process key encryption algorithm
                    byte[][] t1 = new byte[][] {info.FKeyEncryptionAlgorithm};
                    byte[][] t2 = new byte[][] {info.FKeyEncryptionAlgorithmParams};
                    result = SBPKCS7Utils.processAlgorithmIdentifier(recipientInfoTag.getField((short)(2)), t1, t2, false);
                    info.FKeyEncryptionAlgorithm = t1[0];
                    info.FKeyEncryptionAlgorithmParams = t2[0];
                    if (result != 0)
                        return result;
                    info.FKeyEncryptionAlgorithmIdentifier = TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class,
                                                                                                  (TElASN1ConstrainedTag)recipientInfoTag.getField((short)(2)));

                    // process encrypted key
                    if (recipientInfoTag.getField((short)(3)).getIsConstrained() ||
                        ((((int) recipientInfoTag.getField((short)(3)).getTagId() ) & 0xFF ) != 0x04))
                        result = 7692;
                    else
                    {
                        info.FEncryptedKey = ((TElASN1SimpleTag)(recipientInfoTag.getField((short)(3)) instanceof TElASN1SimpleTag ? recipientInfoTag.getField((short)(3)) : null)).getContent();
                        result = 0;
                    }
                }
            }
        }
        return result;
    }

    protected final int processOriginatorInfo(TElASN1CustomTag source, TElCustomCertStorage certs, TElCustomCRLStorage crls)
    {
        int result;

        if (!source.checkType((byte)0xA0, true))
            result = 7718;
        else
        {
            TElASN1ConstrainedTag originatorInfoTag = (TElASN1ConstrainedTag)(source instanceof TElASN1ConstrainedTag ? source : null);
            for (int i = 0; i <= originatorInfoTag.getCount() - 1; i++)
            {
                if (originatorInfoTag.getField((short)(i)).checkType((byte)0xA0, true))
                    processCertificates((TElASN1ConstrainedTag)(originatorInfoTag.getField((short)(i)) instanceof TElASN1ConstrainedTag ? originatorInfoTag.getField((short)(i)) : null), certs);
                else
                {
                    if (originatorInfoTag.getField((short)(i)).checkType((byte)0xA1, true))
                        processCRLs((TElASN1ConstrainedTag)(originatorInfoTag.getField((short)(i)) instanceof TElASN1ConstrainedTag ? originatorInfoTag.getField((short)(i)) : null), crls, null);
                }
            }
            result = 0;
        }
        return result;
    }

    protected final int processEncryptedContentInfo(TElASN1ConstrainedTag source, TElPKCS7EncryptedContent content)
    {
        int result;

        if ((!source.getIsConstrained())||
            (((( (int) source.getTagId() ) & 0xFF ) != 0x30))||
            (source.getCount() < 3)||
            source.getField((short)(0)).getIsConstrained()||
            (( ( ( (int) source.getField((short)(0)).getTagId() ) & 0xFF ) != 0x06)))
            result = 7688;
        else
        {
            content.FContentType = ((TElASN1SimpleTag)(source.getField((short)(0)) instanceof TElASN1SimpleTag ? source.getField((short)(0)) : null)).getContent();
            byte[][] t1 = new byte[][] {content.FContentEncryptionAlgorithm};
            byte[][] t2 = new byte[][] {content.FContentEncryptionAlgorithmParams};
            result = SBPKCS7Utils.processAlgorithmIdentifier(source.getField((short)(1)), t1, t2, false);
            content.FContentEncryptionAlgorithm = t1[0];
            content.FContentEncryptionAlgorithmParams = t2[0];
            if (result == 0)
            {
                content.clearContentParts();
                TElASN1CustomTag dataTag = source.getField((short)(2));

                if ((dataTag.getIsConstrained() && ( ( ( (int) dataTag.getTagId() ) & 0xFF ) == 0xA0 ) ) ||
                    (!dataTag.getIsConstrained() && (( ( (int) dataTag.getTagId() ) & 0xFF ) == 0x80 )) )
                {
                    // process encrypted content
                    if (!dataTag.getIsConstrained())
                        content.addContentPart(((TElASN1SimpleTag)(dataTag instanceof TElASN1SimpleTag ? dataTag : null)).getDataSource());
                    else
                    {
                        TElASN1ConstrainedTag dataTagAsConstrTag = (TElASN1ConstrainedTag)(dataTag instanceof TElASN1ConstrainedTag ? dataTag : null);
                        for (int i = 0; i <= dataTagAsConstrTag.getCount() - 1; i++)
                            if (! dataTagAsConstrTag.getField((short)(i)).getIsConstrained() && (((((int) dataTagAsConstrTag.getField((short)(i)).getTagId() ) & 0xFF ) == 0x04)))
                                content.addContentPart(((TElASN1SimpleTag)(dataTagAsConstrTag.getField((short)(i)) instanceof TElASN1SimpleTag ? dataTagAsConstrTag.getField((short)(i)) : null)).getDataSource());
                            else
                                return 7688;
                    }
                    result = 0;
                }
                else
                    result = 7688;
            }
        }
        return result;
    }

    protected final int processSignerInfos(TElASN1CustomTag source, ArrayList list)
    {
        int result;
        TElPKCS7Signer signer;

        if (!source.getIsConstrained())
            result = 7697;
        else if ( list != null )
        {
            TElASN1ConstrainedTag signerInfos = (TElASN1ConstrainedTag)(source instanceof TElASN1ConstrainedTag ? source : null);
            for (int i = 0; i <= signerInfos.getCount() - 1; i++)
            {
                signer = new TElPKCS7Signer();
                list.add_2(signer);
                result = SBPKCS7.processSignerInfo(signerInfos.getField((short)(i)), signer);
                if (result != 0)
                    return result;
            }
            result = 0;
        }
        else
            result = 7700;

        return result;
    }

    protected final void processCertificates(TElASN1ConstrainedTag tag, TElCustomCertStorage certs)
    {
        byte[] encodedCert = new byte[0];

        while (certs.getCount() > 0)
            certs.remove(0);

        TElX509Certificate cert = new TElX509Certificate(null);

        for (int i = 0; i <= tag.getCount() - 1; i++)
        {
            try
            {
                byte[][] t1 = new byte[][] {encodedCert};
                SBUtils.setLength(t1, 0);
                encodedCert = t1[0];
                byte[][] t2 = new byte[][] {encodedCert};
                int[] t3 = new int[] {0};
                tag.getField((short)(i)).saveToBuffer(t2, t3);
                encodedCert = t2[0];
                int encodedCertSize = t3[0];
                byte[][] t4 = new byte[][] {encodedCert};
                SBUtils.setLength(t4, encodedCertSize);
                encodedCert = t4[0];
                byte[][] t5 = new byte[][] {encodedCert};
                int[] t6 = new int[] {encodedCertSize};
                tag.getField((short)(i)).saveToBuffer(t5, t6);
                encodedCert = t5[0];
                encodedCertSize = t6[0];

                cert.loadFromBuffer(encodedCert);
                certs.add(cert, true);
            }
            catch (java.lang.Exception e)
            {
                if (SBUtils.defaultExceptionHandler(e))
                    throw e;
            }
        }

        Object[] t1 = new Object[] {cert};
        SBUtils.freeAndNil(t1);
        cert = (TElX509Certificate)t1[0];
    }

    /**
     * Loads the CRLs and OCSP responses of crlTag into the signed data's storages and keeps their
     * encoding; false when they don't load.
     */
    private boolean loadCRLs(TElASN1CustomTag crlTag)
    {
        try
        {
            processCRLs((TElASN1ConstrainedTag)crlTag, FSignedData.FCRLStorage, FSignedData.FOCSPStorage);
            // load and encode CRLs
            byte[][] t5 = new byte[][] {FSignedData.FEncodedCRLs};
            int[] t6 = new int[] {0};
            crlTag.saveToBuffer(t5, t6);
            FSignedData.FEncodedCRLs = t5[0];
            int encodedCRLsSize = t6[0];
            byte[][] t11 = new byte[][] {FSignedData.FEncodedCRLs};
            SBUtils.setLength(t11, encodedCRLsSize);
            FSignedData.FEncodedCRLs = t11[0];
            byte[][] t12 = new byte[][] {FSignedData.FEncodedCRLs};
            int[] t13 = new int[] {encodedCRLsSize};
            crlTag.saveToBuffer(t12, t13);
            FSignedData.FEncodedCRLs = t12[0];
            encodedCRLsSize = t13[0];
            byte[][] t14 = new byte[][] {FSignedData.FEncodedCRLs};
            SBUtils.setLength(t14, encodedCRLsSize);
            FSignedData.FEncodedCRLs = t14[0];
        }
        catch (java.lang.Exception e)
        {
            if (SBUtils.defaultExceptionHandler(e))
                throw e;
            return false;
        }
        return true;
    }

    protected final void processCRLs(TElASN1ConstrainedTag source, TElCustomCRLStorage crls, TElOCSPResponseStorage responses)
    {
        byte[] encCrl = new byte[0];
        crls.clear();
        TElCertificateRevocationList crl = new TElCertificateRevocationList(null);

        try
        {
            for (int i = 0; i <= source.getCount() - 1; i++)
                // try to read CRL
                if (source.getField((short)(i)).checkType((byte)0x30, true))
                {
                    try
                    {
                        byte[][] t1 = new byte[][] {encCrl};
                        SBUtils.setLength(t1, 0);
                        encCrl = t1[0];
                        byte[][] t2 = new byte[][] {encCrl};
                        int[] t3 = new int[] {0};
                        source.getField((short)(i)).saveToBuffer(t2, t3);
                        encCrl = t2[0];
                        int crlSize = t3[0];
                        byte[][] t4 = new byte[][] {encCrl};
                        SBUtils.setLength(t4, crlSize);
                        encCrl = t4[0];

                        byte[][] t5 = new byte[][] {encCrl};
                        int[] t6 = new int[] {crlSize};
                        source.getField((short)(i)).saveToBuffer(t5, t6);
                        encCrl = t5[0];
                        crlSize = t6[0];

                        crl.loadFromBuffer(encCrl, 0, crlSize);
                        crls.add(crl);
                    }
                    catch (java.lang.Exception e)
                    {
                        if (SBUtils.defaultExceptionHandler(e))
                            throw e;
                    }
                }
                else if (source.getField((short)(i)).checkType((byte)0xA1, true))
                {
                    // else if try to read OCSP response
                    TElASN1ConstrainedTag ocspResponseTag = (TElASN1ConstrainedTag)(source.getField((short)(i)) instanceof TElASN1ConstrainedTag ? source.getField((short)(i)) : null);
                    if (ocspResponseTag.getCount() == 2 &&
                        ocspResponseTag.getField(0).checkType((byte)0x06, false) &&
                        SBUtils.compareContent(((TElASN1SimpleTag)(ocspResponseTag.getField(0) instanceof TElASN1SimpleTag ? ocspResponseTag.getField(0) : null)).getContent(), TByteArrayConst.assign_2(SBOCSPCommon.SB_OID_OCSP_RESPONSE)) &&
                        responses != null)
                    {
                        byte[][] t1 = new byte[][] {encCrl};
                        int[] t2 = new int[] {0};
                        ocspResponseTag.getField(1).saveToBuffer(t1, t2);
                        encCrl = t1[0];
                        int respSize = t2[0];
                        byte[][] t3 = new byte[][] {encCrl};
                        SBUtils.setLength(t3, respSize);
                        encCrl = t3[0];
                        byte[][] t4 = new byte[][] {encCrl};
                        int[] t5 = new int[] {respSize};
                        ocspResponseTag.getField(1).saveToBuffer(t4, t5);
                        encCrl = t4[0];
                        respSize = t5[0];
                        byte[][] t6 = new byte[][] {encCrl};
                        SBUtils.setLength(t6, respSize);
                        encCrl = t6[0];

                        TElOCSPResponse resp = new TElOCSPResponse();
                        try
                        {
                            resp.load(encCrl, 0, respSize);
                            responses.add(resp);
                        }
                        finally
                        {
                            Object[] t7 = new Object[] { resp };
                            SBUtils.freeAndNil(t7);
                            resp = (TElOCSPResponse)t7[0];
                        }
                    }
                    else if (ocspResponseTag.getCount() == 2 &&
                             ocspResponseTag.getField(0).checkType((byte)0x06, false) &&
                             SBUtils.compareContent(((TElASN1SimpleTag)(ocspResponseTag.getField(0) instanceof TElASN1SimpleTag ? ocspResponseTag.getField(0) : null)).getContent(), TByteArrayConst.assign_2(SBOCSPCommon.SB_OCSP_OID_BASIC_RESPONSE)) &&
                             responses != null)
                    {
                        byte[][] t1 = new byte[][] {encCrl};
                        int[] t2 = new int[] {0};
                        ocspResponseTag.getField(1).saveToBuffer(t1, t2);
                        encCrl = t1[0];
                        int respSize = t2[0];
                        byte[][] t3 = new byte[][] {encCrl};
                        SBUtils.setLength(t3, respSize);
                        encCrl = t3[0];
                        byte[][] t4 = new byte[][] {encCrl};
                        int[] t5 = new int[] {respSize};
                        ocspResponseTag.getField(1).saveToBuffer(t4, t5);
                        encCrl = t4[0];
                        respSize = t5[0];
                        byte[][] t6 = new byte[][] {encCrl};
                        SBUtils.setLength(t6, respSize);
                        encCrl = t6[0];

                        TElOCSPResponse resp = new TElOCSPResponse();
                        try
                        {
                            resp.load(encCrl, 0, respSize);
                            responses.add(resp);
                        }
                        finally
                        {
                            Object[] t7 = new Object[] { resp };
                            SBUtils.freeAndNil(t7);
                            resp = (TElOCSPResponse)t7[0];
                        }
                    }
                }
        }
        finally
        {
            Object[] t1 = new Object[] {crl};
            SBUtils.freeAndNil(t1);
            crl = (TElCertificateRevocationList)t1[0];
        }
    }

    // here begins "Save" methods
    protected final void saveEnvelopedData(TElASN1ConstrainedTag content)
    {
        TElASN1ConstrainedTag envelopedDataTag;
        TElASN1SimpleTag versionTag;

        envelopedDataTag = (TElASN1ConstrainedTag)(content.getField(content.addField(true)));
        envelopedDataTag.setTagId((byte)0x30);
        envelopedDataTag.setUndefSize(FUseUndefSize);

        versionTag = (TElASN1SimpleTag)(envelopedDataTag.getField(envelopedDataTag.addField(false)));
        versionTag.setTagId((byte)0x02);
        versionTag.setContent(SBUtils.getByteArrayFromByte((byte)(FEnvelopedData.getVersion())));

        if (FEnvelopedData.FOriginatorCertificates.getCount() > 0 || FEnvelopedData.FOriginatorCRLs.getCount() > 0)
            saveOriginatorInfo((TElASN1ConstrainedTag)(envelopedDataTag.getField(envelopedDataTag.addField(true))), FEnvelopedData.FOriginatorCertificates, FEnvelopedData.FOriginatorCRLs);

        saveRecipientInfos((TElASN1ConstrainedTag)(envelopedDataTag.getField(envelopedDataTag.addField(true))), FEnvelopedData.FRecipientList);
        saveEncryptedContentInfo((TElASN1ConstrainedTag)(envelopedDataTag.getField(envelopedDataTag.addField(true))), FEnvelopedData.FEncryptedContent);

        if (FEnvelopedData.FUnprotectedAttributes.getCount() > 0)
        {
            TElASN1ConstrainedTag unprotectedAttrsTag = (TElASN1ConstrainedTag)(envelopedDataTag.getField(envelopedDataTag.addField(true)));
            SBPKCS7Utils.saveAttributes(unprotectedAttrsTag, FEnvelopedData.FUnprotectedAttributes, (byte)0x31);
            unprotectedAttrsTag.setTagId((byte)0xA1);
        }
    }

    protected final void saveCompressedData(TElASN1ConstrainedTag content)
    {
        TElASN1ConstrainedTag compressedDataTag;
        TElASN1ConstrainedTag contentTag;
        TElASN1ConstrainedTag dataInfoTag;
        TElASN1SimpleTag dataSegmentTag;

        compressedDataTag = (TElASN1ConstrainedTag)(content.getField(content.addField(true)));
        compressedDataTag.setTagId((byte)0x30);
        compressedDataTag.setUndefSize(FUseUndefSize);

        // write version
        compressedDataTag.addField(false);
        ((TElASN1SimpleTag)(compressedDataTag.getField((short)(0)))).setTagId((byte)0x02);
        ((TElASN1SimpleTag)(compressedDataTag.getField((short)(0)))).setContent(SBUtils.getByteArrayFromByte((byte)(0)));

        // write compression algorithm
        compressedDataTag.addField(true);
        ((TElASN1ConstrainedTag)(compressedDataTag.getField((short)(1)))).setTagId((byte)0x30);
        ((TElASN1ConstrainedTag)(compressedDataTag.getField((short)(1)))).addField(false);
        ((TElASN1SimpleTag)(((TElASN1ConstrainedTag)(compressedDataTag.getField((short)(1)))).getField((short)(0)))).setTagId((byte)0x06);
        ((TElASN1SimpleTag)(((TElASN1ConstrainedTag)(compressedDataTag.getField((short)(1)))).getField((short)(0)))).setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_COMPRESSION_ZLIB));

        // write content
        compressedDataTag.addField(true);
        contentTag = (TElASN1ConstrainedTag)(compressedDataTag.getField((short)(2)));
        contentTag.setTagId((byte)0x30);
        contentTag.setUndefSize(FUseUndefSize);

        // write contentType
        dataSegmentTag  = (TElASN1SimpleTag)(contentTag.getField(contentTag.addField(false)));
        dataSegmentTag.setTagId((byte)0x06);
        if ( ((FCompressedData.getContentType() != null) ? FCompressedData.getContentType().length : 0) <= 0 )
            dataSegmentTag.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
        else
            dataSegmentTag.setContent( SBUtils.cloneArray(FCompressedData.getContentType()));

        // write content data
        dataInfoTag = (TElASN1ConstrainedTag)(contentTag.getField(contentTag.addField(true)));
        dataInfoTag.setTagId((byte)0xA0);
        dataInfoTag.setUndefSize(FUseUndefSize);

        dataSegmentTag = (TElASN1SimpleTag)(dataInfoTag.getField(dataInfoTag.addField(false)));
        if ( getCompressedData().getFragmentSize() <= 0 )
            dataSegmentTag.setTagId((byte)0x04);
        else
        {
            dataSegmentTag.setTagId((byte)0x24);
            dataSegmentTag.setFragmentSize(getCompressedData().getFragmentSize());
        }

        if (getCompressedData().getDataSource() != null )
            getCompressedData().getDataSource().clone(dataSegmentTag.getDataSource());
        else
            dataSegmentTag.setContent( SBUtils.cloneArray(getCompressedData().getCompressedContent()));
    }

    protected final void saveTimestampedData(TElASN1ConstrainedTag content)
    {
        TElASN1ConstrainedTag timestampedDataTag;
        TElASN1SimpleTag versionTag;
        TElASN1ConstrainedTag metaDataTag;
        TElASN1SimpleTag propertyTag;
        TElASN1SimpleTag contentTag;
        TElASN1ConstrainedTag temporalEvidenceTag;
        TElASN1ConstrainedTag tempValue;
        TElASN1SimpleTag temp;
        TElPKCS7TimestampAndCRL timeStamp;
        byte[] tempEncodedValue;

        timestampedDataTag = (TElASN1ConstrainedTag)(content.getField(content.addField(true)));
        timestampedDataTag.setTagId((byte)0x30);
        timestampedDataTag.setUndefSize(FUseUndefSize);
        versionTag = (TElASN1SimpleTag)(timestampedDataTag.getField(timestampedDataTag.addField(false)));

        // version
        SBASN1Tree.asn1WriteInteger(versionTag, 1);

        // DataURI
        if (((FTimestampedData.getDataURI() != null) ? FTimestampedData.getDataURI().length : 0) > 0)
        {
            propertyTag = (TElASN1SimpleTag)(timestampedDataTag.getField(timestampedDataTag.addField(false)));
            propertyTag.setTagId((byte)0x16);
            propertyTag.setContent(FTimestampedData.getDataURI());
        }

        // metaData
        if ( FTimestampedData.getMetaDataAvailable() )
        {
            metaDataTag = (TElASN1ConstrainedTag)(timestampedDataTag.getField(timestampedDataTag.addField(true)));
            metaDataTag.setTagId((byte)0x30);

            propertyTag = (TElASN1SimpleTag)(metaDataTag.getField(metaDataTag.addField(false)));
            SBASN1Tree.asn1WriteBoolean(propertyTag, FTimestampedData.getHashProtected());

            if (((FTimestampedData.getFileName() != null) ? FTimestampedData.getFileName().length : 0) > 0)
            {
                propertyTag = (TElASN1SimpleTag)(metaDataTag.getField(metaDataTag.addField(false)));
                propertyTag.setTagId((byte)0x0C);
                propertyTag.setContent(FTimestampedData.getFileName());
            }

            if (((FTimestampedData.getMediaType() != null) ? FTimestampedData.getMediaType().length : 0) > 0)
            {
                propertyTag = (TElASN1SimpleTag)(metaDataTag.getField(metaDataTag.addField(false)));
                propertyTag.setTagId((byte)0x16);
                propertyTag.setContent(FTimestampedData.getMediaType());
            }
        }

        if (getTimestampedData().getDataSource() != null ||
            ((getTimestampedData().getContent() != null) ? getTimestampedData().getContent().length : 0) > 0)
        {
            contentTag = (TElASN1SimpleTag)(timestampedDataTag.getField(timestampedDataTag.addField(false)));
            contentTag.setTagId((byte)0x04);
            if (getTimestampedData().getDataSource() != null )
                getTimestampedData().getDataSource().clone(contentTag.getDataSource());
            else
                contentTag.setContent( SBUtils.cloneArray(getTimestampedData().getContent()));
        }

        // temporal evidence
        temporalEvidenceTag = (TElASN1ConstrainedTag)(timestampedDataTag.getField(timestampedDataTag.addField(true)));
        temporalEvidenceTag.setTagId((byte)0xA0);

        for (int i = 0; i <= getTimestampedData().getTimestampCount() - 1; i++)
        {
            tempValue = (TElASN1ConstrainedTag)(temporalEvidenceTag.getField(temporalEvidenceTag.addField(true)));
            tempValue.setTagId((byte)0x30);
            //writing content info
            temp = (TElASN1SimpleTag)(tempValue.getField(tempValue.addField(false)));
            temp.setWriteHeader(false);
            timeStamp = getTimestampedData().getTimestamps(i);

            temp.setContent(timeStamp.getEncodedTimestamp());
            tempEncodedValue = timeStamp.getEncodedCRL();

            // writing CRLs
            if (((tempEncodedValue != null) ? tempEncodedValue.length : 0) > 0)
            {
                temp = (TElASN1SimpleTag)(tempValue.getField(tempValue.addField(false)));
                temp.setWriteHeader(false);
                temp.setContent(timeStamp.getEncodedCRL());
            }
        }
    }

    protected final void saveDigestedData(TElASN1ConstrainedTag content)
    {
        TElASN1ConstrainedTag digestedDataTag;
        TElASN1SimpleTag versionTag;
        TElASN1ConstrainedTag contentInfoTag;
        TElASN1SimpleTag typeTag;
        TElASN1ConstrainedTag dataTag;
        TElASN1SimpleTag dataSegmentTag;

        digestedDataTag = (TElASN1ConstrainedTag)(content.getField(content.addField(true)));
        digestedDataTag.setTagId((byte)0x30);
        digestedDataTag.setUndefSize(FUseUndefSize);

        versionTag = (TElASN1SimpleTag)digestedDataTag.getField(digestedDataTag.addField(false));
        versionTag.setTagId((byte)0x02);
        versionTag.setContent(SBUtils.getByteArrayFromByte((byte)(FDigestedData.FVersion)));

        SBPKCS7Utils.saveAlgorithmIdentifier((TElASN1ConstrainedTag)(digestedDataTag.getField(digestedDataTag.addField(true))), FDigestedData.FDigestAlgorithm, FDigestedData.FDigestAlgorithmParams, (byte)0, true);

        contentInfoTag = (TElASN1ConstrainedTag)(digestedDataTag.getField(digestedDataTag.addField(true)));
        contentInfoTag.setTagId((byte)0x30);

        typeTag = (TElASN1SimpleTag)contentInfoTag.getField(contentInfoTag.addField(false));
        typeTag.setTagId((byte)0x06);
        typeTag.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
        // content
        dataTag = (TElASN1ConstrainedTag)(contentInfoTag.getField(contentInfoTag.addField(true)));
        dataTag.setTagId((byte)0xA0);
        dataSegmentTag = (TElASN1SimpleTag)dataTag.getField(dataTag.addField(false));
        dataSegmentTag.setTagId((byte)0x04);
        dataSegmentTag.setContent( SBUtils.cloneArray(FDigestedData.FContent));

        // digest
        dataSegmentTag = (TElASN1SimpleTag)(digestedDataTag.getField(digestedDataTag.addField(false)));
        dataSegmentTag.setTagId((byte)0x04);
        dataSegmentTag.setContent( SBUtils.cloneArray(FDigestedData.FDigest));
    }

    protected final void saveEncryptedData(TElASN1ConstrainedTag content)
    {
        TElASN1ConstrainedTag encryptedDataTag;
        TElASN1SimpleTag versionTag;

        encryptedDataTag = (TElASN1ConstrainedTag)(content.getField(content.addField(true)));
        encryptedDataTag.setTagId((byte)0x30);
        encryptedDataTag.setUndefSize(FUseUndefSize);

        versionTag = (TElASN1SimpleTag)(encryptedDataTag.getField(encryptedDataTag.addField(false)));
        versionTag.setTagId((byte)0x02);
        versionTag.setContent(SBUtils.getByteArrayFromByte((byte)(FEncryptedData.FVersion)));

        saveEncryptedContentInfo((TElASN1ConstrainedTag)(encryptedDataTag.getField(encryptedDataTag.addField(true))), FEncryptedData.FEncryptedContent);
    }

    protected final void saveSignedAndEnvelopedData(TElASN1ConstrainedTag content)
    {
        TElASN1ConstrainedTag signedAndEnvelopedDataTag;
        TElByteArrayList algs ;
        TElASN1SimpleTag versionTag;
        TElASN1ConstrainedTag algorithmTag;
        TElASN1SimpleTag cachedTag;

        signedAndEnvelopedDataTag = (TElASN1ConstrainedTag)(content.getField(content.addField(true)));
        signedAndEnvelopedDataTag.setTagId((byte)0x30);
        signedAndEnvelopedDataTag.setUndefSize(FUseUndefSize);

        versionTag = (TElASN1SimpleTag)(signedAndEnvelopedDataTag.getField(signedAndEnvelopedDataTag.addField(false)));
        versionTag.setTagId((byte)0x02);
        versionTag.setContent(SBUtils.getByteArrayFromByte((byte)(FSignedAndEnvelopedData.FVersion)));

        saveRecipientInfos((TElASN1ConstrainedTag)(signedAndEnvelopedDataTag.getField(signedAndEnvelopedDataTag.addField(true))), FSignedAndEnvelopedData.FRecipientList);

        algorithmTag = (TElASN1ConstrainedTag)(signedAndEnvelopedDataTag.getField(signedAndEnvelopedDataTag.addField(true)));
        algorithmTag.setTagId((byte)0x31);

        algs = new TElByteArrayList();
        try
        {
            for (int i = 0; i <= FSignedAndEnvelopedData.getSignerCount() - 1; i++)
                if (algs.indexOf(FSignedAndEnvelopedData.getSigner(i).FDigestAlgorithm) == -1) // not found
                    algs.add(FSignedAndEnvelopedData.getSigner(i).FDigestAlgorithm);

            for (int i = 0; i <= algs.getCount() - 1; i++)
                SBPKCS7Utils.saveAlgorithmIdentifier((TElASN1ConstrainedTag)(algorithmTag.getField(algorithmTag.addField(true))), algs.getItem(i), null, (byte)0, true);
        }
        finally
        {
            Object[] t1 = new Object[] {algs};
            SBUtils.freeAndNil(t1);
            algs = (TElByteArrayList)t1[0];
        }

        saveEncryptedContentInfo((TElASN1ConstrainedTag)(signedAndEnvelopedDataTag.getField(signedAndEnvelopedDataTag.addField(true))), FSignedAndEnvelopedData.FEncryptedContent);

        if (FSignedAndEnvelopedData.getPreserveCachedElements() &&
            (((FSignedAndEnvelopedData.FEncodedCertificates != null) ? FSignedAndEnvelopedData.FEncodedCertificates.length : 0) != 0))
        {
            cachedTag = (TElASN1SimpleTag)(signedAndEnvelopedDataTag.getField(signedAndEnvelopedDataTag.addField(false)));
            cachedTag.setWriteHeader(false);
            cachedTag.setContent(FSignedAndEnvelopedData.FEncodedCertificates);
        }
        else if (FSignedAndEnvelopedData.FCertStorage.getCount() > 0)
        {
            algorithmTag = (TElASN1ConstrainedTag)(signedAndEnvelopedDataTag.getField(signedAndEnvelopedDataTag.addField(true)));
            saveCertificates(FSignedAndEnvelopedData.FCertStorage, algorithmTag);
            algorithmTag.setTagId((byte)0xA0);
        }
        if (FSignedAndEnvelopedData.getPreserveCachedElements() &&
            (((FSignedAndEnvelopedData.FEncodedCRLs != null) ? FSignedAndEnvelopedData.FEncodedCRLs.length : 0) != 0))
        {
            cachedTag = (TElASN1SimpleTag)(signedAndEnvelopedDataTag.getField(signedAndEnvelopedDataTag.addField(false)));
            cachedTag.setWriteHeader(false);
            cachedTag.setContent(FSignedAndEnvelopedData.FEncodedCRLs);
        }
        else if (FSignedAndEnvelopedData.FCRLStorage.getCount() > 0 || FSignedAndEnvelopedData.FOCSPStorage.getCount() > 0)
        {
            algorithmTag = (TElASN1ConstrainedTag)(signedAndEnvelopedDataTag.getField(signedAndEnvelopedDataTag.addField(true)));
            saveCRLs(FSignedAndEnvelopedData.FCRLStorage, FSignedAndEnvelopedData.FOCSPStorage, algorithmTag);
            algorithmTag.setTagId((byte)0xA1);
        }

        algorithmTag = (TElASN1ConstrainedTag)(signedAndEnvelopedDataTag.getField(signedAndEnvelopedDataTag.addField(true)));
        saveSignerInfos(algorithmTag, FSignedAndEnvelopedData.FSignerList);
    }

    protected final void saveAuthenticatedData(TElASN1ConstrainedTag content)
    {
        TElASN1ConstrainedTag authenticatedTag;
        TElASN1SimpleTag versionTag;

        authenticatedTag = (TElASN1ConstrainedTag)(content.getField(content.addField(true)));
        authenticatedTag.setTagId((byte)0x30);
        authenticatedTag.setUndefSize(FUseUndefSize);

        versionTag = (TElASN1SimpleTag)(authenticatedTag.getField(authenticatedTag.addField(false)));
        versionTag.setTagId((byte)0x02);
        versionTag.setContent(SBUtils.getByteArrayFromByte((byte)(FAuthenticatedData.FVersion)));

        if (FAuthenticatedData.FOriginatorCertificates.getCount() > 0 || FAuthenticatedData.FOriginatorCRLs.getCount() > 0)
            saveOriginatorInfo((TElASN1ConstrainedTag)(authenticatedTag.getField(authenticatedTag.addField(true))), FAuthenticatedData.FOriginatorCertificates, FAuthenticatedData.FOriginatorCRLs);

        saveRecipientInfos((TElASN1ConstrainedTag)(authenticatedTag.getField(authenticatedTag.addField(true))), FAuthenticatedData.FRecipientList);

        // mac algorithm
        SBPKCS7Utils.saveAlgorithmIdentifier((TElASN1ConstrainedTag)(authenticatedTag.getField(authenticatedTag.addField(true))), FAuthenticatedData.FMacAlgorithm, null, (byte)0, true);

        // mac digest algorithm
        if (FAuthenticatedData.FAuthenticatedAttributes.getCount() > 0)
            SBPKCS7Utils.saveAlgorithmIdentifier((TElASN1ConstrainedTag)(authenticatedTag.getField(authenticatedTag.addField(true))), FAuthenticatedData.FDigestAlgorithm, null, (byte)0xA1, true);

        // encapsulated content info

        TElASN1ConstrainedTag contentTag = (TElASN1ConstrainedTag)(authenticatedTag.getField(authenticatedTag.addField(true)));
        contentTag.setTagId((byte)0x30);
        TElASN1SimpleTag contentTypeTag = (TElASN1SimpleTag)(contentTag.getField(contentTag.addField(false)));
        contentTypeTag.setTagId((byte)0x06);
        contentTypeTag.setContent(FAuthenticatedData.FContentType);

        TElASN1ConstrainedTag explicitContentTag = (TElASN1ConstrainedTag)(contentTag.getField(contentTag.addField(true)));
        explicitContentTag.setTagId((byte)0xA0);

        TElASN1ConstrainedTag contentSegmentsTag;
        TElASN1SimpleTag contentSegmentTag;
        if (FAuthenticatedData.getContentPartCount() > 1)
        {
            contentSegmentsTag = (TElASN1ConstrainedTag)(explicitContentTag.getField(explicitContentTag.addField(true)));
            contentSegmentsTag.setTagId((byte)0x24);
            for (int i = 0; i <= FAuthenticatedData.getContentPartCount() - 1; i++)
            {
                contentSegmentTag = (TElASN1SimpleTag)(contentSegmentsTag.getField(contentSegmentsTag.addField(false)));
                contentSegmentTag.setTagId((byte)0x04);

                FAuthenticatedData.getContentPart(i).clone(contentSegmentTag.getDataSource());
            }
        }
        else
        {
            contentSegmentTag = (TElASN1SimpleTag)(explicitContentTag.getField(explicitContentTag.addField(false)));
            contentSegmentTag.setTagId((byte)0x04);
            FAuthenticatedData.getDataSource().clone(contentSegmentTag.getDataSource());
        }

        // authenticated attributes
        if (FAuthenticatedData.FAuthenticatedAttributes.getCount() > 0)
        {
            contentSegmentsTag = (TElASN1ConstrainedTag)(authenticatedTag.getField(authenticatedTag.addField(true)));
            SBPKCS7Utils.saveAttributes(contentSegmentsTag, FAuthenticatedData.FAuthenticatedAttributes, (byte)0x31);
            contentSegmentsTag.setTagId((byte)0xA2);
        }

        // mac
        contentSegmentTag = (TElASN1SimpleTag)(authenticatedTag.getField(authenticatedTag.addField(false)));
        contentSegmentTag.setTagId((byte)0x04);
        contentSegmentTag.setContent(FAuthenticatedData.FMac);

        // unauthenticated attributes
        if (FAuthenticatedData.FUnauthenticatedAttributes.getCount() > 0)
        {
            contentSegmentsTag = (TElASN1ConstrainedTag)(authenticatedTag.getField(authenticatedTag.addField(true)));
            SBPKCS7Utils.saveAttributes(contentSegmentsTag, FAuthenticatedData.FUnauthenticatedAttributes, (byte)0x31);
            contentSegmentsTag.setTagId((byte)0xA3);
        }
    }

    protected final void saveAuthEnvelopedData(TElASN1ConstrainedTag content)
    {
        TElASN1ConstrainedTag authenticatedTag;
        TElASN1SimpleTag versionTag;

        authenticatedTag = (TElASN1ConstrainedTag)(content.getField(content.addField(true)));
        authenticatedTag.setTagId((byte)0x30);
        authenticatedTag.setUndefSize(FUseUndefSize);

        versionTag = (TElASN1SimpleTag)(authenticatedTag.getField(authenticatedTag.addField(false)));
        versionTag.setTagId((byte)0x02);
        versionTag.setContent(SBUtils.getByteArrayFromByte((byte)(FAuthEnvelopedData.FVersion)));

        if (FAuthEnvelopedData.FOriginatorCertificates.getCount() > 0 || FAuthEnvelopedData.FOriginatorCRLs.getCount() > 0)
            saveOriginatorInfo((TElASN1ConstrainedTag)(authenticatedTag.getField(authenticatedTag.addField(true))), FAuthEnvelopedData.FOriginatorCertificates, FAuthEnvelopedData.FOriginatorCRLs);

        saveRecipientInfos((TElASN1ConstrainedTag)(authenticatedTag.getField(authenticatedTag.addField(true))), FAuthEnvelopedData.FRecipientList);

        // authenticated encrypted content info
        saveEncryptedContentInfo((TElASN1ConstrainedTag)(authenticatedTag.getField(authenticatedTag.addField(true))), FAuthEnvelopedData.FAuthEncryptedContent);

        // authenticated attributes
        if (FAuthEnvelopedData.FAuthenticatedAttributes.getCount() > 0)
        {
            TElASN1ConstrainedTag contentSegmentsTag = (TElASN1ConstrainedTag)(authenticatedTag.getField(authenticatedTag.addField(true)));
            SBPKCS7Utils.saveAttributes(contentSegmentsTag, FAuthEnvelopedData.FAuthenticatedAttributes, (byte)0x31);
            contentSegmentsTag.setTagId((byte)0xA2);
        }

        // mac
        TElASN1SimpleTag contentSegmentTag = (TElASN1SimpleTag)(authenticatedTag.getField(authenticatedTag.addField(false)));
        contentSegmentTag.setTagId((byte)0x04);
        if (FAuthEnvelopedData.FMacDataSource == null )
            contentSegmentTag.setContent( SBUtils.cloneArray(FAuthEnvelopedData.FMac));
        else
            FAuthEnvelopedData.FMacDataSource.clone(contentSegmentTag.getDataSource());

        // unauthenticated attributes
        if (FAuthEnvelopedData.FUnauthenticatedAttributes.getCount() > 0)
        {
            TElASN1ConstrainedTag contentSegmentsTag = (TElASN1ConstrainedTag)(authenticatedTag.getField(authenticatedTag.addField(true)));
            SBPKCS7Utils.saveAttributes(contentSegmentsTag, FAuthEnvelopedData.FUnauthenticatedAttributes, (byte)0x31);
            contentSegmentsTag.setTagId((byte)0xA3);
        }
    }

    protected final void saveRecipientInfos(TElASN1ConstrainedTag recipientsTag, ArrayList recipients)
    {
        TElASN1ConstrainedTag recipientInfoTag;

        recipientsTag.setTagId((byte)0x31);
        for (int i = 0; i <= recipients.getCount() - 1; i++)
        {
            recipientInfoTag = (TElASN1ConstrainedTag)(recipientsTag.getField(recipientsTag.addField(true)));
            saveRecipientInfo(recipientInfoTag, (TElPKCS7Recipient)recipients.getItem(i));
        }
    }

    protected final void saveRecipientInfo(TElASN1ConstrainedTag recipientInfosTag, TElPKCS7Recipient recipientInfo)
    {
        TElASN1SimpleTag versionTag;
        TElASN1ConstrainedTag issuerAndSerialTag;
        TElASN1SimpleTag encryptedKeyTag;

        recipientInfosTag.setTagId((byte)0x30);

        versionTag = (TElASN1SimpleTag)(recipientInfosTag.getField(recipientInfosTag.addField(false)));
        versionTag.setTagId((byte)0x02);
        versionTag.setContent(SBUtils.getByteArrayFromByte((byte)(0)));

        issuerAndSerialTag = (TElASN1ConstrainedTag)(recipientInfosTag.getField(recipientInfosTag.addField(true)));
        SBPKCS7.saveIssuerAndSerialNumber(issuerAndSerialTag, recipientInfo.FIssuer);

        SBPKCS7Utils.saveAlgorithmIdentifier((TElASN1ConstrainedTag)(recipientInfosTag.getField(recipientInfosTag.addField(true))), recipientInfo.FKeyEncryptionAlgorithm, recipientInfo.FKeyEncryptionAlgorithmParams, (byte)0, true);

        encryptedKeyTag = (TElASN1SimpleTag)(recipientInfosTag.getField(recipientInfosTag.addField(false)));
        encryptedKeyTag.setTagId((byte)0x04);
        encryptedKeyTag.setContent( SBUtils.cloneArray(recipientInfo.FEncryptedKey));
    }

    protected final void saveOriginatorInfo(TElASN1ConstrainedTag originatorInfoTag, TElCustomCertStorage certificates, TElCustomCRLStorage crls)
    {
        byte[] encCert = new byte[0];
        TElASN1ConstrainedTag certsTag;
        TElASN1ConstrainedTag crlsTag;
        TElX509Certificate cert;
        TElAbstractCRL crl;

        originatorInfoTag.setTagId((byte)0xA0);

        // save certificates
        if (certificates.getCount() > 0)
        {
            certsTag = (TElASN1ConstrainedTag)(originatorInfoTag.getField(originatorInfoTag.addField(true)));
            certsTag.setTagId((byte)0xA0);

            for (int i = 0; i <= certificates.getCount() - 1; i++)
            {
                cert = certificates.getCertificate(i);
                byte[][] t1 = new byte[][] {encCert};
                int[] t2 = new int[] {0};
                cert.saveToBuffer(t1, t2);
                encCert = t1[0];
                int encCertSize = t2[0];
                byte[][] t3 = new byte[][] {encCert};
                SBUtils.setLength(t3, encCertSize);
                encCert = t3[0];
                cert = certificates.getCertificate(i);
                byte[][] t4 = new byte[][] {encCert};
                int[] t5 = new int[] {encCertSize};
                cert.saveToBuffer(t4, t5);
                encCert = t4[0];
                encCertSize = t5[0];
                byte[][] t6 = new byte[][] {encCert};
                SBUtils.setLength(t6, encCertSize);
                encCert = t6[0];

                // write encoded certificate
                TElASN1SimpleTag encodedCertTag = (TElASN1SimpleTag)(certsTag.getField(certsTag.addField(false)));
                encodedCertTag.setWriteHeader((boolean)false);
                encodedCertTag.setContent(SBUtils.cloneArray(encCert));
            }
        }

        // save CRLs
        if (crls.getCount() > 0)
        {
            crlsTag = (TElASN1ConstrainedTag)(originatorInfoTag.getField(originatorInfoTag.addField(true)));
            crlsTag.setTagId((byte)0xA1);

            for (int i = 0; i <= crls.getCount() - 1; i++)
            {
                crl = crls.getCRL(i);
                int[] t1 = new int[] {0};
                crl.saveToBuffer(encCert, t1);
                int encodedCRLSize = t1[0];
                byte[][] t2 = new byte[][] {encCert};
                SBUtils.setLength(t2, encodedCRLSize);
                encCert = t2[0];

                crl = crls.getCRL(i);
                int[] t3 = new int[] {encodedCRLSize};
                crl.saveToBuffer(encCert, t3);
                encodedCRLSize = t3[0];
                byte[][] t4 = new byte[][] {encCert};
                SBUtils.setLength(t4, encodedCRLSize);
                encCert = t4[0];

                // write encoded CRL
                TElASN1SimpleTag encodedCRLTag = (TElASN1SimpleTag)(crlsTag.getField(crlsTag.addField(false)));
                encodedCRLTag.setWriteHeader((boolean)false);
                encodedCRLTag.setContent(SBUtils.cloneArray(encCert));
            }
        }
    }

    protected final void saveEncryptedContentInfo(TElASN1ConstrainedTag contentInfoTag, TElPKCS7EncryptedContent content)
    {
        TElASN1SimpleTag temp;
        TElASN1ConstrainedTag algorithmTag;
        TElASN1ConstrainedTag encContent;
        TElASN1SimpleTag encContentSegment;

        contentInfoTag.setTagId((byte)0x30);
        contentInfoTag.setUndefSize(FUseUndefSize);

        // write content type

        temp = (TElASN1SimpleTag)(contentInfoTag.getField(contentInfoTag.addField(false)));
        temp.setTagId((byte)0x06);
        temp.setContent( SBUtils.cloneArray(content.FContentType));

        // write encryption algorithm
        algorithmTag = (TElASN1ConstrainedTag)(contentInfoTag.getField(contentInfoTag.addField(true)));
        algorithmTag.setTagId((byte)0x30);
        SBPKCS7Utils.saveAlgorithmIdentifier(algorithmTag, content.FContentEncryptionAlgorithm, content.FContentEncryptionAlgorithmParams, (byte)0, true);

        // write encrypted content
        if (!content.FUseImplicitContentEncoding )
        {
            encContent = (TElASN1ConstrainedTag)(contentInfoTag.getField(contentInfoTag.addField(true)));

            encContent.setTagId((byte)0xA0);
            encContent.setUndefSize(FUseUndefSize);

            encContentSegment = (TElASN1SimpleTag)(encContent.getField(encContent.addField(false)));
            encContentSegment.setTagId((byte)0x04);
        }
        else
        {
            encContentSegment = (TElASN1SimpleTag)(contentInfoTag.getField(contentInfoTag.addField(false)));
            encContentSegment.setTagId((byte)0x80);
        }

        if (content.getDataSource() != null )
            content.getDataSource().clone(encContentSegment.getDataSource());
        else
            encContentSegment.setContent( SBUtils.cloneArray(content.getEncryptedContent()));
    }

    protected final void saveSignedData(TElASN1ConstrainedTag content)
    {
        TElASN1ConstrainedTag signedDataTag;
        TElASN1SimpleTag versionTag;
        TElByteArrayList algs;
        TElASN1ConstrainedTag algorithmTag;
        TElASN1ConstrainedTag contentSegmentsTag;
        TElASN1SimpleTag contentSegmentTag;

        signedDataTag = (TElASN1ConstrainedTag)(content.getField(content.addField(true)));
        signedDataTag.setTagId((byte)0x30);
        signedDataTag.setUndefSize(FUseUndefSize);

        versionTag = (TElASN1SimpleTag)(signedDataTag.getField(signedDataTag.addField(false)));
        versionTag.setTagId((byte)0x02);
        versionTag.setContent(SBUtils.getByteArrayFromByte((byte)(FSignedData.getVersion())));

        algorithmTag = (TElASN1ConstrainedTag)(signedDataTag.getField(signedDataTag.addField(true)));
        algorithmTag.setTagId((byte)0x31);

        algs = new TElByteArrayList();
        try
        {
            for (int i = 0; i <= FSignedData.getSignerCount() - 1; i++)
                if (algs.indexOf(FSignedData.getSigner(i).FDigestAlgorithm) == -1) // not found
                    algs.add(FSignedData.getSigner(i).FDigestAlgorithm);

            for (int i = 0; i <= algs.getCount() - 1; i++)
            {
                TElASN1ConstrainedTag digestAlgorithmTag = (TElASN1ConstrainedTag)(algorithmTag.getField(algorithmTag.addField(true)));
                SBPKCS7Utils.saveAlgorithmIdentifier(digestAlgorithmTag, algs.getItem(i), SBUtils.emptyArray(), (byte)0, true);
            }
        }
        finally
        {
            Object[] t1 = new Object[] {algs};
            SBUtils.freeAndNil(t1);
            algs = (TElByteArrayList)t1[0];
        }

        if (getSignedData().getPreserveCachedContent() == false ||
            ((getSignedData().getRawMultipartContent() != null) ? getSignedData().getRawMultipartContent().length : 0) == 0 )
        {
            contentSegmentsTag = (TElASN1ConstrainedTag)(signedDataTag.getField(signedDataTag.addField(true)));
            contentSegmentsTag.setTagId((byte)0x30);

            contentSegmentTag = (TElASN1SimpleTag)(contentSegmentsTag.getField(contentSegmentsTag.addField(false)));
            contentSegmentTag.setTagId((byte)0x06);
            if (FSignedData.FContentType == null || FSignedData.FContentType.length <= 0)
                contentSegmentTag.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
            else
                contentSegmentTag.setContent( SBUtils.cloneArray(FSignedData.FContentType));

            if ( FSignedData.getDataSource().getSize() <= 0 )
                contentSegmentsTag.setUndefSize(FUseUndefSize);
            else
            {
                if (!FUseImplicitContent )
                {
                    TElASN1ConstrainedTag explicitContentTag = (TElASN1ConstrainedTag)(contentSegmentsTag.getField(contentSegmentsTag.addField(true)));
                    explicitContentTag.setTagId((byte)0xA0);
                    explicitContentTag.setUndefSize(FUseUndefSize);

                    contentSegmentTag = (TElASN1SimpleTag)(explicitContentTag.getField(explicitContentTag.addField(false)));
                    contentSegmentTag.setTagId((byte)0x04);

                    FSignedData.getDataSource().clone(contentSegmentTag.getDataSource());
                }
                else
                {
                    contentSegmentTag = (TElASN1SimpleTag)(contentSegmentsTag.getField(contentSegmentsTag.addField(false)));
                    contentSegmentTag.setTagId((byte)0xA0);
                    FSignedData.getDataSource().clone(contentSegmentTag.getDataSource());
                }
                contentSegmentsTag.setUndefSize(FUseUndefSize);
            }
        }
        else
        {
            contentSegmentTag = (TElASN1SimpleTag)(signedDataTag.getField(signedDataTag.addField(false)));
            contentSegmentTag.setWriteHeader(false);

            byte[] array = new byte[] { };
            byte[][] t2  = new byte[][] {array};
            SBUtils.setLength(t2,
                 ((FSignedData.getEnvelopedContentPostfix() != null) ? FSignedData.getEnvelopedContentPostfix().length : 0) +
                 ((FSignedData.getRawMultipartContent() != null) ? FSignedData.getRawMultipartContent().length : 0) +
                 ((FSignedData.getEnvelopedContentPrefix() != null) ? FSignedData.getEnvelopedContentPrefix().length : 0) );
            array = t2[0];

            SBUtils.sbMove(FSignedData.FEnvelopedContentPrefix, 0, array, 0, ((FSignedData.FEnvelopedContentPrefix != null) ? (FSignedData.FEnvelopedContentPrefix.length) : 0));
            SBUtils.sbMove(FSignedData.getRawMultipartContent(), 0, array, ((FSignedData.FEnvelopedContentPrefix != null) ? (FSignedData.FEnvelopedContentPrefix.length) : 0),  ((FSignedData.getRawMultipartContent() != null ) ? FSignedData.getRawMultipartContent().length : 0));
            SBUtils.sbMove(FSignedData.FEnvelopedContentPostfix, 0, array, ((FSignedData.getRawMultipartContent() != null) ? FSignedData.getRawMultipartContent().length : 0) +
                (((FSignedData.FEnvelopedContentPrefix != null) ? FSignedData.FEnvelopedContentPrefix.length : 0)), ((FSignedData.FEnvelopedContentPostfix != null) ? FSignedData.FEnvelopedContentPostfix.length : 0));

            contentSegmentTag.setContent(array);
        }

        if (getSignedData().getPreserveCachedElements() == false ||
            ((getSignedData().FEncodedCertificates != null) ? getSignedData().FEncodedCertificates.length : 0) == 0 )
        {
            if (FSignedData.FCertStorage.getCount() > 0 )
            {
                algorithmTag = (TElASN1ConstrainedTag)(signedDataTag.getField(signedDataTag.addField(true)));
                saveCertificates(FSignedData.FCertStorage, algorithmTag);
                algorithmTag.setTagId((byte)0xA0);
            }
        }
        else
        {
            contentSegmentTag = (TElASN1SimpleTag)(signedDataTag.getField(signedDataTag.addField(false)));
            contentSegmentTag.setWriteHeader(false);
            contentSegmentTag.setContent(getSignedData().FEncodedCertificates);
        }

        if (getSignedData().getPreserveCachedElements() == false ||
            ((getSignedData().FEncodedCRLs != null) ? getSignedData().FEncodedCRLs.length : 0) == 0 )
        {
            if (FSignedData.FCRLStorage.getCount() > 0 || FSignedData.FOCSPStorage.getCount() > 0)
            {
                algorithmTag = (TElASN1ConstrainedTag)(signedDataTag.getField(signedDataTag.addField(true)));
                saveCRLs(FSignedData.FCRLStorage, FSignedData.FOCSPStorage, algorithmTag);
                algorithmTag.setTagId((byte)0xA1);
            }
        }
        else
        {
            contentSegmentTag = (TElASN1SimpleTag)(signedDataTag.getField(signedDataTag.addField(false)));
            contentSegmentTag.setWriteHeader(false);
            contentSegmentTag.setContent(getSignedData().FEncodedCRLs);
        }

        contentSegmentsTag = (TElASN1ConstrainedTag)(signedDataTag.getField(signedDataTag.addField(true)));
        saveSignerInfos(contentSegmentsTag, FSignedData.FSignerList);
    }

    protected final void saveCertificates(TElCustomCertStorage certs, TElASN1ConstrainedTag tag)
    {
        byte[] tempString = new byte[0];
        TElASN1SimpleTag tempCert;

        for (int i = 0; i <= certs.getCount() - 1; i++)
        {
            tempCert = (TElASN1SimpleTag)(tag.getField(tag.addField(false)));
            tempCert.setWriteHeader(false);
            byte[][] t1 = new byte[][] {tempString};
            SBUtils.setLength(t1, certs.getCertificate(i).getCertificateSize());
            tempString = t1[0];
            SBUtils.sbMove(certs.getCertificate(i).getCertificateBinary(), 0, tempString, 0, ((tempString != null) ? tempString.length : 0));
            tempCert.setContent(SBUtils.cloneArray(tempString));
        }
    }

    protected final void saveCRLs(TElCustomCRLStorage crls, TElOCSPResponseStorage ocspList, TElASN1ConstrainedTag tag)
    {
        TSBInteger size = new TSBInteger();
        byte[] tempEncoded = new byte[0];
        int i;
        TElASN1SimpleTag tempEncCrl;
        TElASN1ConstrainedTag tempOCSPValue;

        for (i = 0; i <= crls.getCount() - 1; i++)
        {
            tempEncCrl = (TElASN1SimpleTag)(tag.getField(tag.addField(false)));
            tempEncCrl.setWriteHeader(false);
            TSBInteger.assign(0).fpcDeepCopy(size);
            crls.getCRL(i).saveToBuffer(tempEncoded, size);
            byte[][] t1 = new byte[][] {tempEncoded};
            SBUtils.setLength(t1, TSBInteger.assign(size));
            tempEncoded = t1[0];
            crls.getCRL(i).saveToBuffer(tempEncoded, size);
            byte[][] t2 = new byte[][] {tempEncoded};
            SBUtils.setLength(t2, TSBInteger.assign(size));
            tempEncoded = t2[0];
            tempEncCrl.setContent(SBUtils.cloneArray(tempEncoded));
        }

        if (ocspList != null )
        {
            for (i = 0; i <= ocspList.getCount() - 1; i++)
            {
                tempOCSPValue = (TElASN1ConstrainedTag)(tag.getField(tag.addField(true)));
                tempOCSPValue.setTagId((byte)0xA1);
                // write OID of the response type
                TElASN1SimpleTag oidTag = (TElASN1SimpleTag)(tempOCSPValue.getField(tempOCSPValue.addField(false)));
                oidTag.setTagId((byte)0x06);
                oidTag.setContent(TByteArrayConst.assign(SBOCSPCommon.SB_OID_OCSP_RESPONSE));
                // write contents of response
                tempEncCrl = (TElASN1SimpleTag)(tempOCSPValue.getField(tempOCSPValue.addField(false)));
                tempEncCrl.setWriteHeader(false);

                TSBInteger.assign(0).fpcDeepCopy(size);
                ocspList.getResponse(i).save(tempEncoded, 0, size);
                byte[][] t3 = new byte[][] {tempEncoded};
                SBUtils.setLength(t3, TSBInteger.assign(size));
                tempEncoded = t3[0];
                ocspList.getResponse(i).save(tempEncoded, 0, size);
                byte[][] t4 = new byte[][] {tempEncoded};
                SBUtils.setLength(t4, TSBInteger.assign(size));
                tempEncoded = t4[0];
                tempEncCrl.setContent(SBUtils.cloneArray(tempEncoded));
            }
        }
    }

    protected final void saveSignerInfos(TElASN1ConstrainedTag tag, ArrayList signers)
    {
        tag.setTagId((byte)0x31);
        for (int i = 0; i <= signers.getCount() - 1; i++)
        {
            TElASN1ConstrainedTag temp = (TElASN1ConstrainedTag)(tag.getField(tag.addField(true)));
            SBPKCS7.saveSignerInfo(temp, (TElPKCS7Signer)signers.getItem(i));
        }
    }

    public final void setData(byte[] value)
    {
        FData = SBUtils.cloneArray(value);
    }

    public final void setCustomContentType(byte[] value)
    {
        FCustomContentType = SBUtils.cloneArray(value);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    public boolean getAllowUnknownContentTypes()
    {
        return FAllowUnknownContentTypes;
    }

    public TElPKCS7AuthEnvelopedData getAuthEnvelopedData()
    {
        return FAuthEnvelopedData;
    }

    public TElPKCS7AuthenticatedData getAuthenticatedData()
    {
        return FAuthenticatedData;
    }

    public TElPKCS7CompressedData getCompressedData()
    {
        return FCompressedData;
    }

    public TSBPKCS7ContentType getContentType()
    {
        TSBPKCS7ContentType result = TSBPKCS7ContentType.ctData;
        result = FContentType;
        return result;
    }

    public byte[] getCustomContentType()
    {
        return FCustomContentType;
    }

    public byte[] getData()
    {
        return FData;
    }

    public TElPKCS7DigestedData getDigestedData()
    {
        return FDigestedData;
    }

    public TElPKCS7EncryptedData getEncryptedData()
    {
        return FEncryptedData;
    }

    public TElPKCS7EnvelopedData getEnvelopedData()
    {
        return FEnvelopedData;
    }

    public boolean getNoOuterContentInfo()
    {
        return FNoOuterContentInfo;
    }

    public TElPKCS7SignedAndEnvelopedData getSignedAndEnvelopedData()
    {
        return FSignedAndEnvelopedData;
    }

    public TElPKCS7SignedData getSignedData()
    {
        return FSignedData;
    }

    public TElPKCS7TimestampedData getTimestampedData()
    {
        return FTimestampedData;
    }

    public boolean getUseImplicitContent()
    {
        return FUseImplicitContent;
    }

    public boolean getUseUndefSize()
    {
        return FUseUndefSize;
    }

    public void setAllowUnknownContentTypes( boolean Value )
    {
        FAllowUnknownContentTypes = Value;
    }

    public void setContentType( TSBPKCS7ContentType Value )
    {
        FContentType = Value;
    }

    public void setNoOuterContentInfo( boolean Value )
    {
        FNoOuterContentInfo = Value;
    }

    public void setUseImplicitContent( boolean Value )
    {
        FUseImplicitContent = Value;
    }

    public void setUseUndefSize( boolean Value )
    {
        FUseUndefSize = Value;
    }

}
