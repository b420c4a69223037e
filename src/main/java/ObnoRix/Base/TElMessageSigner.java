package ObnoRix.Base;

import ObnoRix.DC.TElDCParameters;

import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElMessageSigner extends TElMessageProcessor {
    protected TElPKCS7Attributes FAAttributes = new TElPKCS7Attributes();
    protected TElCustomCertStorage FCertStorage;
    protected byte[] FDataHash;
    protected TElCustomCertStorage FRecipientCerts;
    protected TElCustomTSPClient FTSPClient;
    protected TSBString FDCTransactionID = new TSBString();
    protected TElPKCS7Attributes FUAttributes = new TElPKCS7Attributes();
    protected boolean FIncludeCertificates = true;
    protected boolean FIncludeChain = false;
    protected int FAlgorithm = 28929;
    protected int FMacAlgorithm = 29441;
    protected boolean FUseUndefSize = true;
    protected TSBMessageSignatureType FSignatureType = TSBMessageSignatureType.mstPublicKey;
    protected boolean FUsePSS = false;
    /**
     * The default value 1 turns on insertion of the message-digest attribute.
     */
    protected short FSigningOptions = 1;
    protected byte[] FContentType = TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA);
    protected byte[] FDigestEncryptionAlgorithm;
    protected Date FSigningTime;
    protected TSBSignOperationType FOperationType;
    protected TElDCAsyncState FAsyncState;
    protected int FExtraSpace;
    protected TSBDCAsyncSignMethod FAsyncSignMethod;
    protected TElDCParameters FAsyncPars;
    protected boolean FInputIsHash;
    protected byte[] FAsyncData;

    static {
        fpc_init_typed_consts_helper();
    }

    public TElMessageSigner(TObject AOwner) {
        {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = FDigestEncryptionAlgorithm;
            SBUtils.setLength(ref, 0);
            FDigestEncryptionAlgorithm = ref[0];
        }
        // OA date zero stands for "use the time of signing".
        FSigningTime = SBUtils.dateTimeFromOADate(0.0);
        FErrorInfo = "";
        FOperationType = TSBSignOperationType.sotGeneric;
        FAsyncState = null;
        FAsyncData = SBUtils.emptyArray();
        FExtraSpace = 0;
        FAsyncSignMethod = TSBDCAsyncSignMethod.asmPKCS1;
        FInputIsHash = false;
    }

    public TElMessageSigner() {
        {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = FDigestEncryptionAlgorithm;
            SBUtils.setLength(ref, 0);
            FDigestEncryptionAlgorithm = ref[0];
        }
        FSigningTime = SBUtils.dateTimeFromOADate(0.0);
        FErrorInfo = "";
        FOperationType = TSBSignOperationType.sotGeneric;
        FAsyncState = null;
        FExtraSpace = 0;
        FAsyncSignMethod = TSBDCAsyncSignMethod.asmPKCS1;
        FInputIsHash = false;
    }

    /**
     * Only the two attribute collections are owned and freed here. Storages, the TSP client and
     * the async state are only dropped.
     */
    @Override
    public void Destroy() {
        {
            Object[] ref = new Object[]{FAAttributes};
            SBUtils.freeAndNil(ref);
            FAAttributes = (TElPKCS7Attributes) ref[0];
        }
        {
            Object[] ref = new Object[]{FUAttributes};
            SBUtils.freeAndNil(ref);
            FUAttributes = (TElPKCS7Attributes) ref[0];
        }
        FCertStorage = null;
        FRecipientCerts = null;
        FAsyncState = null;
        FTSPClient = null;
        super.Destroy();
    }

    public final void setCertStorage(TElCustomCertStorage value) {
        FCertStorage = value;
    }

    public final void setRecipientCerts(TElCustomCertStorage value) {
        FRecipientCerts = value;
    }

    public final void setTSPClient(TElCustomTSPClient value) {
        FTSPClient = value;
    }

    public final void setContentType(byte[] value) {
        FContentType = SBUtils.cloneArray(value);
    }

    public final void setDigestEncryptionAlgorithm(byte[] value) {
        FDigestEncryptionAlgorithm = SBUtils.cloneArray(value);
    }


    /**
     * Signs buffer or stream input and writes to OutBuffer or OutStream. Returns 0 on success or a
     * numeric error code. NoData leaves the content out of the message.
     */
    protected final int signPublicKey(byte[] InBuffer, int InOffset, int InSize, byte[] OutBuffer, int OutOffset, TSBInteger OutSize, TElStream InStream, TElStream OutStream, long DataToSign, boolean NoData) {
        try {
            int result = 0;
            TElPKCS7Message Msg = null;
            int MessageSize = 0;
            TElHashFunction Hash = null;
            byte[] MD = null;
            int MDLen = 0;
            TElPKCS7SignedData SD = null;
            TElDCPKCS7SignParameters pkcs7Params = null;
            long offset = 0;
            TSBDCAsyncSignMethod DCPKCS1Mode;

            // The generic operation signs locally, so at least one stored certificate must hold a
            // private key. Otherwise 8194 is returned before any work is done.
            if (FOperationType.fpcOrdinal() == 0) {
                if ((FCertStorage == null) || (FCertStorage.getCount() == 0))
                    return 8194;

                boolean found = false;
                int i = 0;
                for (i = 0; i <= FCertStorage.getCount() - 1; i++)
                    if (FCertStorage.getCertificate(i).getPrivateKeyExists()) {
                        found = true;
                        break;
                    }

                if (!found)
                    return 8194;
            }

            SBRandom.sbRndSeed(SBUtils.emptyArray());

            // Buffer output must have room for the estimate plus 128 bytes. If it does not,
            // OutSize is set to that figure and 8196 is returned without signing. For example, an
            // estimate of 1000 requires OutSize of at least 1128.
            if (OutStream == null) {
                MessageSize = calculateEstimatedSize(InBuffer != null ? InBuffer.length : 0, NoData);
                if (TSBInteger.lower(OutSize, MessageSize + 128)) {
                    TSBInteger.assign(MessageSize + 128).fpcDeepCopy(OutSize);
                    return 8196;
                }
            }

            // A caller-supplied hash is accepted only with NoData. The input bytes are then used
            // as the digest unchanged, and supplying data with a hash returns 8232.
            if (!FInputIsHash) {
                try {
                    if (InStream != null) {
                        // The start position is kept because hashing reads the stream. The content
                        // source and the stream copy below both re-read from this offset.
                        offset = InStream.getPosition();
                        Hash = new TElHashFunction(FAlgorithm, (TElCPParameters) null, FCryptoProviderManager, (TElCustomCryptoProvider) null);
                        try {
                            ArrayList hashFunctions = new ArrayList();
                            TElByteArrayList digests = new TElByteArrayList();
                            try {
                                hashFunctions.add_2(Hash);
                                TElASN1DataSource source = new TElASN1DataSource();
                                try {
                                    /* hash the stream content starting at its current position */
                                    source.init(InStream, InStream.getPosition(), DataToSign);
                                    calculateDigests(null, 0, 0, hashFunctions, digests, null, source, true);
                                    FDataHash = SBUtils.cloneArray(digests.getItem(0));
                                } finally {
                                    Object[] ref = new Object[]{source};
                                    SBUtils.freeAndNil(ref);
                                }
                            } finally {
                                Object[] ref = new Object[]{hashFunctions};
                                SBUtils.freeAndNil(ref);
                                Object[] ref1 = new Object[]{digests};
                                SBUtils.freeAndNil(ref1);
                            }
                        } finally {
                            Object[] ref = new Object[]{Hash};
                            SBUtils.freeAndNil(ref);
                            Hash = (TElHashFunction) ref[0];
                        }
                    }
                    else {
                        FDataHash = calculateDigest(InBuffer, InOffset, InSize, FAlgorithm, null, null, true);
                        byte[] dataHash = getDataHash();
                        // An empty digest means FAlgorithm was not usable for hashing.
                        if ((dataHash != null ? dataHash.length : 0) == 0) {
                            throw new EElMessageError(8200, FAlgorithm, "Unsupported algorithm: %d", FAlgorithm);
                        }
                    }
                } catch (Exception __dummyCatchVar0) {
                    // The default handler decides whether the exception propagates. If it does
                    // not, its message is kept in FErrorInfo and 8215 is returned.
                    if (SBUtils.defaultExceptionHandler(__dummyCatchVar0))
                        throw __dummyCatchVar0;
                    else FErrorInfo = __dummyCatchVar0.getMessage();
                    return 8215;
                }
            }
            else if (NoData)
                FDataHash = SBUtils.cloneArray(InBuffer, InOffset, InSize);
            else
                return 8232;

            // A sign method set in FAsyncPars takes precedence over the one held by this signer.
            if (FAsyncPars != null)
                DCPKCS1Mode = FAsyncPars.getAsyncSignMethod();
            else
                DCPKCS1Mode = this.FAsyncSignMethod;
            // A PKCS#7 message is built here for the generic operation, or when the sign method
            // has ordinal 0. Ordinal 1 for both the operation and the method sends a PKCS#7
            // presign request instead. Any other combination returns 8207.
            if ((this.FOperationType.fpcOrdinal() == 0) || (DCPKCS1Mode.fpcOrdinal() == 0)) {
                try {
                    Msg = new TElPKCS7Message();
                    Msg.setUseUndefSize(FUseUndefSize);
                    Msg.setContentType(TSBPKCS7ContentType.ctSignedData);

                    SD = Msg.getSignedData();
                    SD.setVersion(1);

                    if (FIncludeCertificates && (FCertStorage != null)) {
                        FCertStorage.exportTo(SD.getCertificates());
                        if (FIncludeChain) {
                            // The chain is added only when the storage holds exactly one
                            // certificate. The signing certificate is skipped because exportTo has
                            // already added it.
                            if (((FCertStorage.getCount() == 1) && (FCertStorage.getCertificate(0).getChain() != null))) {
                                for (int i = 0; i <= FCertStorage.getCertificate(0).getChain().getCount() - 1; i++)
                                    if (!FCertStorage.getCertificate(0).getChain().getCertificate(i).equals(FCertStorage.getCertificate(0)))
                                        SD.getCertificates().add(FCertStorage.getCertificate(0).getChain().getCertificate(i), false);
                            }

                        }
                    }

                    SD.setContentType(FContentType);

                    if (!NoData) {
                        if (InStream == null)
                            SD.getDataSource().init(InBuffer, InOffset, InSize);
                        else
                            SD.getDataSource().init(InStream, offset, DataToSign);
                    }
                    else
                        SD.getDataSource().init(SBUtils.emptyArray());

                    /* add the signing time attribute */
                    if (((short) (FSigningOptions & 0x10)) == 16) {
                        Date CST = null;
                        // A signing time of OA date zero, the constructor default, means the
                        // current local time converted to UTC is used.
                        if (SBUtils.dateTimeToOADate(FSigningTime) == 0.0)
                            CST = SBUtils.localTimeToUTCTime(new Date());
                        else
                            CST = FSigningTime;
                        FAAttributes.setCount(FAAttributes.getCount() + 1);
                        FAAttributes.setAttribute(FAAttributes.getCount() - 1, TByteArrayConst.assign(SBConstants.SB_OID_SIGNING_TIME));
                        // Bit 0x20 encodes the time as GeneralizedTime (tag 24). Otherwise it is
                        // encoded as UTCTime (tag 23).
                        if (((short) (FSigningOptions & 0x20)) != 32)
                            MD = SBASN1Tree.formatAttributeValue(23, SBUtils.bytesOfString(SBUtils.dateTimeToUTCTime(CST, false)));
                        else
                            MD = SBASN1Tree.formatAttributeValue(24, SBUtils.bytesOfString(SBUtils.dateTimeToGeneralizedTime(CST)));

                        FAAttributes.getValue(FAAttributes.getCount() - 1).add(MD);
                    }

                    // With no authenticated attributes the data hash itself is signed. Otherwise
                    // the signed value is the hash of the encoded attribute set, and the data hash
                    // only enters through the message-digest attribute.
                    if (FAAttributes.getCount() <= 0)
                        MD = getDataHash();
                    else {
                        // Bit 1 inserts the message-digest attribute. An existing entry is cleared
                        // and refilled rather than duplicated, so attributes kept from an earlier
                        // call still carry one current digest.
                        if (((short) (FSigningOptions & 1)) == 1) {
                            boolean found = false;
                            int i = 0;
                            for (i = 0; i <= FAAttributes.getCount() - 1; i++)
                                if (SBUtils.compareContent(FAAttributes.getAttribute(i), TByteArrayConst.assign_2(SBConstants.SB_OID_MESSAGE_DIGEST))) {
                                    FAAttributes.getValue(i).clear();
                                    MD = SBASN1Tree.formatAttributeValue(4, getDataHash());
                                    FAAttributes.getValue(i).add(MD);
                                    found = true;
                                    break;
                                }

                            if (!found) {
                                FAAttributes.setCount(FAAttributes.getCount() + 1);
                                FAAttributes.setAttribute(FAAttributes.getCount() - 1, TByteArrayConst.assign(SBConstants.SB_OID_MESSAGE_DIGEST));
                                MD = SBASN1Tree.formatAttributeValue(4, getDataHash());
                                FAAttributes.getValue(FAAttributes.getCount() - 1).add(MD);
                            }

                        }

                        // The encoded attribute set is what gets hashed and signed, so the entries
                        // are sorted into DER SET OF order before encoding. Sorting after the hash
                        // would leave a signature over bytes that differ from those written out.
                        FAAttributes.sortLexicographically();

                        /* the signed hash covers the encoded authenticated attributes; */
                        /* the first save into an empty buffer only reports the size needed */
                        {
                            byte[][] ref = new byte[1][];
                            system.fpc_initialize_array_dynarr(ref, 0);
                            ref[0] = MD;
                            SBUtils.setLength(ref, 0);
                            MD = ref[0];
                        }
                        int[] attrSize = {0};
                        FAAttributes.saveToBuffer(MD, attrSize);
                        MDLen = attrSize[0];
                        {
                            byte[][] ref = new byte[1][];
                            system.fpc_initialize_array_dynarr(ref, 0);
                            ref[0] = MD;
                            SBUtils.setLength(ref, MDLen);
                            MD = ref[0];
                        }

                        int[] attrSize1 = {MDLen};
                        if (!FAAttributes.saveToBuffer(MD, attrSize1)) {
                            return 8207;
                        }

                        MD = calculateDigest(MD, 0, MD != null ? MD.length : 0, FAlgorithm, null, null, false);
                    }

                    // An empty value to sign gives 8200.
                    if (!((MD != null ? MD.length : 0) != 0)) {
                        return 8200;
                    }

                    byte[] alg = SBConstants.getOIDByHashAlgorithm(FAlgorithm);

                    // In the non-generic operation the signer is filled without a certificate. The
                    // value to sign goes out as a PKCS#1 request held in FAsyncState.
                    if (this.FOperationType.fpcOrdinal() != 0) {
                        fillSigner(SD.getSigner(SD.addSigner()), null, alg, MD);
                        FAsyncState = SBDCDef.defaultDCRequestFactory().createPKCS1SignRequest("MainOperation", MD, FAlgorithm, getIncludeCertificates(), FAsyncData, FAsyncPars, FDCTransactionID);
                    }
                    else if (FCertStorage != null) {
                        /* sign the hash */
                        for (int i = 0; i <= FCertStorage.getCount() - 1; i++) {
                            if (FCertStorage.getCertificate(i).getPrivateKeyExists()) {

                                result = fillSigner(SD.getSigner(SD.addSigner()), FCertStorage.getCertificate(i), alg, MD);

                                if (result != 0) {
                                    return result;
                                }

                            }

                        }
                    }

                    // Timestamping runs only for a local generic signature with a TSP client set.
                    // Its non-zero result suppresses any output.
                    if ((this.FOperationType.fpcOrdinal() != 0) || (FTSPClient == null)) {
                        result = 0;
                    }
                    else {
                        result = timestampMessage(Msg);
                    }

                    if (result == 0) {
                        if (OutStream != null) {
                            // Bit 0x4 writes only the SignedData structure rather than the whole
                            // message.
                            if (((short) (getSigningOptions() & 0x00000004)) != 0) {
                                Msg.getSignedData().saveToStream(OutStream);
                            }
                            else {
                                Msg.saveToStream(OutStream);
                            }

                            result = 0;
                        }
                        else if (((short) (getSigningOptions() & 0x00000004)) != 0) {
                            if (!Msg.getSignedData().saveToBuffer(OutBuffer, OutOffset, OutSize)) {
                                result = 8196;
                            }
                            else {
                                result = 0;
                            }

                        }
                        else {
                            // Bit 0x80 selects implicit content. It is applied only when the whole
                            // message is saved to a buffer.
                            Msg.setUseImplicitContent(((short) (getSigningOptions() & 0x00000080)) == 128);
                            result = (Msg.saveToBuffer(OutBuffer, OutSize) ? 0 : 8196);
                        }

                    }

                } finally {
                    {
                        Object[] ref = new Object[]{Msg};
                        SBUtils.freeAndNil(ref);
                        Msg = (TElPKCS7Message) ref[0];
                    }
                }
            }
            else
                if ((FOperationType.fpcOrdinal() == 1) && (DCPKCS1Mode.fpcOrdinal() == 1)) {
                    try {
                        pkcs7Params = new TElDCPKCS7SignParameters();

                        // Signing option bits map to parameters: 1 message digests, 2 ignore
                        // timestamp failure, 0x10 signing time, 0x20 GeneralizedTime.
                        pkcs7Params.setInsertMessageDigests(((short) (FSigningOptions & 1)) == 1);
                        pkcs7Params.setIgnoreTimestampFailure(((short) (FSigningOptions & 2)) == 2);
                        pkcs7Params.setInsertSigningTime(((short) (FSigningOptions & 0x10)) == 16);
                        pkcs7Params.setSgnDataVersion(0);
                        pkcs7Params.setSigningTime(FSigningTime);
                        pkcs7Params.setContentType(SBUtils.cloneArray(FContentType));

                        pkcs7Params.setTimestamp((FTSPClient != null));
                        if (FTSPClient != null) {
                            pkcs7Params.setTimestampHashAlgorithm(FTSPClient.getHashAlgorithm());
                        }

                        pkcs7Params.setInsertContentType(true);
                        pkcs7Params.setInsertSigningCertificateAttr(true);
                        pkcs7Params.setIncludeCertsToSgnData(FIncludeCertificates);
                        pkcs7Params.setIncludeCertChain(FIncludeChain);
                        pkcs7Params.setUseGeneralizedTimeFormat(((short) (FSigningOptions & 0x20)) == 32);
                        pkcs7Params.setForceSigningCertificateV2Usage(true);
                        pkcs7Params.setUseUndefSize(this.FUseUndefSize);

                        FAAttributes.copy(pkcs7Params.getCustomSignedAttributes());
                        FUAttributes.copy(pkcs7Params.getCustomUnsignedAttributes());

                        // The request carries FDataHash, computed above, rather than the content
                        // itself.
                        FAsyncState = SBDCDef.defaultDCRequestFactory().createPKCS7SignRequest("MainOperation", FDataHash, FAlgorithm, pkcs7Params, FAsyncData, FAsyncPars, FDCTransactionID);
                        result = 0;
                        // With NoData only the request is created and no output is written.
                        if (!NoData) {
                            if (OutStream != null) {

                                // A DataToSign of zero means everything from the saved offset to
                                // the end of the stream. For example, length 5000 and offset 200
                                // give 4800.
                                if (DataToSign == 0)
                                    DataToSign = InStream.getLength() - offset;

                                /* store header */
                                byte[] header = SBUtils.sbConcatArrays(((byte) (SBMessages.SB_DC_PKCS7_PRESIGNED_BLOB_VERSION_NUMBER & 0x000000FF)), ((byte) (SBMessages.SB_DC_PKCS7_PRESIGNED_BLOB_DATA_TYPE_CONTENT & 0x000000FF)), SBUtils.getByteArrayFromInt64BE(DataToSign));
                                OutStream.write(header, 0, header != null ? header.length : 0);
                                /* copy content */
                                SBStreams.copyStream(InStream, OutStream, offset, DataToSign, true);
                            }
                            else {
                                // For example, an InSize of 100 gives a 10-byte header and a
                                // MessageSize of 110.
                                byte[] header = SBUtils.sbConcatArrays(((byte) (SBMessages.SB_DC_PKCS7_PRESIGNED_BLOB_VERSION_NUMBER & 0x000000FF)), ((byte) (SBMessages.SB_DC_PKCS7_PRESIGNED_BLOB_DATA_TYPE_CONTENT & 0x000000FF)), SBUtils.getByteArrayFromInt64BE(InSize));
                                MessageSize = (header != null ? header.length : 0) + InSize;

                                if (!TSBInteger.lower(OutSize, MessageSize)) {
                                    /* store header */
                                    SBUtils.sbMove(header, 0, OutBuffer, OutOffset, (header != null ? header.length : 0));
                                    /* copy content */
                                    SBUtils.sbMove(InBuffer, InOffset, OutBuffer, OutOffset + (header != null ? header.length : 0), InSize);

                                    // On success OutSize reports the bytes actually written, not
                                    // the buffer capacity.
                                    TSBInteger.assign(MessageSize).fpcDeepCopy(OutSize);
                                }
                                else {
                                    result = 8196;
                                }

                            }

                        }
                        else
                            result = 0;

                    } finally {
                        {
                            Object[] ref = new Object[]{pkcs7Params};
                            SBUtils.freeAndNil(ref);
                            pkcs7Params = (TElDCPKCS7SignParameters) ref[0];
                        }
                    }
                }
                else {
                    result = 8207;
                }

            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

}
