/*
 * Builds PKCS#7 signed-data and authenticated-data (MAC) messages from a buffer or a stream, and
 * also countersigns and timestamps existing signed messages. The public sign overloads dispatch on
 * FSignatureType to signPublicKey or signMAC. These hash the content, assemble authenticated
 * attributes, call fillSigner for each signing certificate, optionally timestamp through
 * timestampMessage and save the result; buffer callers get a required size back when their buffer
 * is too small. An asynchronous two-step flow reuses signPublicKey: the initiate methods switch
 * FOperationType so that only a request and a pre-signed blob are produced, and completeAsyncSign
 * later loads that blob and inserts the externally computed signature. FOperationType, FAsyncState
 * and FAsyncData are instance state that the initiate methods set and reset in finally blocks, so
 * overlapping calls on one instance would see each other's mode.
 */
package ObnoRix.Base;

import ObnoRix.DC.TElDCParameters;
import java.util.Date;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;


/**
 * Keeps the signing settings in protected fields read by the sign, countersign and timestamp
 * methods. Some calls also modify these fields, namely the attribute lists and FDataHash, so one
 * instance carries state from one call into the next.
 */
public class TElMessageSigner extends TElMessageProcessor {
    /**
     * Authenticated (signed) attributes copied into each signer. signPublicKey and signMAC append
     * signing-time entries and add or overwrite message-digest entries here before copying, and
     * internalCountersign removes content-type entries, so after a call the list includes those
     * changes. Freed in Destroy.
     */
    protected TElPKCS7Attributes FAAttributes = new TElPKCS7Attributes();
    /**
     * Signing certificates. Each one whose private key exists produces a signer in signPublicKey
     * and internalCountersign, and with FIncludeCertificates all of them are exported into the
     * message. Destroy drops the reference without freeing it.
     */
    protected TElCustomCertStorage FCertStorage;
    /**
     * Content digest computed by the last signing call, returned by getDataHash and used as the
     * message-digest attribute value; with FInputIsHash it holds the caller's bytes without
     * hashing.
     */
    protected byte[] FDataHash;
    /**
     * Recipient certificates for MAC signing. Each one that can encrypt receives the random MAC
     * key through fillRecipient, and the smallest such key limits the MAC key length.
     */
    protected TElCustomCertStorage FRecipientCerts;
    /**
     * Optional timestamp client. When set, each signer's encrypted digest is hashed with the
     * client's hash algorithm and the returned token is stored as an unsigned attribute of that
     * signer.
     */
    protected TElCustomTSPClient FTSPClient;
    /**
     * Transaction identifier passed to the request factory and used as the key under which the
     * pre-signed stream is closed in the state storage; internalCompleteAsyncSign later looks the
     * stream up by the transaction ID of the original request.
     */
    protected TSBString FDCTransactionID = new TSBString();
    /**
     * Unauthenticated attributes copied into each signer; timestamp tokens and countersignatures
     * are appended to the signer's own attribute list, not to this one.
     */
    protected TElPKCS7Attributes FUAttributes = new TElPKCS7Attributes();
    protected boolean FIncludeCertificates = true;
    /**
     * Adds the signing certificate's chain, but only when FCertStorage holds exactly one
     * certificate and that certificate has a chain; chain members equal to the certificate itself
     * are skipped.
     */
    protected boolean FIncludeChain = false;
    /**
     * Hash algorithm code used for the content digest, for the digest of the encoded attributes
     * and, through getOIDByHashAlgorithm, for each signer's digest algorithm OID.
     */
    protected int FAlgorithm = 28929;
    /**
     * MAC algorithm code for authenticated data; its OID is written as the message's MAC
     * algorithm.
     */
    protected int FMacAlgorithm = 29441;
    /**
     * Passed to each TElPKCS7Message built here and to the PKCS7 async parameters to choose
     * undefined-length encoding.
     */
    protected boolean FUseUndefSize = true;
    /**
     * Selects signPublicKey (ordinal 0) or signMAC (ordinal 1) in the sign overloads, and any
     * other value makes them return 8209. Countersigning and async initiation accept only ordinal
     * 0.
     */
    protected TSBMessageSignatureType FSignatureType = TSBMessageSignatureType.mstPublicKey;
    protected boolean FUsePSS = false;
    /**
     * Bit flags: 1 inserts or refreshes the message-digest attribute, 2 turns timestamp failures
     * into success, 4 saves only the signed-data part, 8 makes countersigning emit a lone
     * SignerInfo, 0x10 adds a signing time, 0x20 encodes it as GeneralizedTime, 64 suppresses
     * countersignature parse errors, and 0x80 sets implicit content. The default value 1 sets only
     * the digest bit.
     */
    protected short FSigningOptions = 1;
    /**
     * Content type OID written into signed and authenticated data; it defaults to the PKCS#7 data
     * OID.
     */
    protected byte[] FContentType = TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA);
    /**
     * When non-empty, replaces the digest encryption OID that fillSigner would otherwise choose
     * for each key type; the constructors make it zero length.
     */
    protected byte[] FDigestEncryptionAlgorithm;
    /**
     * Signing-time attribute value. An OLE date of 0.0, which the constructors set, means the
     * current local time converted to UTC is used at signing.
     */
    protected Date FSigningTime;
    /**
     * Mode switch read by signPublicKey, fillSigner and calculateEstimatedSize. Ordinal 0 signs
     * with local keys; the initiate methods and internalCompleteAsyncSignPKCS1 set other values
     * for the duration of one call and restore sotGeneric in finally.
     */
    protected TSBSignOperationType FOperationType;
    /**
     * Request object created by the request factory during an initiate pass; copied to the
     * caller's TSBObject on success and set back to null in the finally block.
     */
    protected TElDCAsyncState FAsyncState;
    /**
     * Extra bytes added to each calculateEstimatedSize result and to the PKCS7 completion estimate
     * when a TSP client is set.
     */
    protected int FExtraSpace;
    /**
     * Async method used when FAsyncPars is null. In signPublicKey, ordinal 0 leads to the PKCS#1
     * request path, and ordinal 1 together with operation ordinal 1 leads to the PKCS7 request
     * path.
     */
    protected TSBDCAsyncSignMethod FAsyncSignMethod;
    /**
     * Async request parameters; when non-null, their own sign method replaces FAsyncSignMethod.
     */
    protected TElDCParameters FAsyncPars;
    /**
     * When true, signPublicKey treats the input as a precomputed hash. The input is accepted only
     * with detached (NoData) signing and is copied into FDataHash without hashing.
     */
    protected boolean FInputIsHash;
    /**
     * Serialized request context passed to the request factory; it is set at initiate and released
     * in finally, so it lasts for one call only.
     */
    protected byte[] FAsyncData;

    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * Sets the defaults that the field initializers do not cover: an empty digest encryption OID,
     * the zero signing time, no error text, the generic operation type, the PKCS#1 async method
     * and no extra space.
     */
    public TElMessageSigner(TObject AOwner) {
        {
            // Resizes FDigestEncryptionAlgorithm to zero length through a one-element holder, the
            // pattern used here to pass arrays by reference to SBUtils.setLength.
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = FDigestEncryptionAlgorithm;
            SBUtils.setLength(ref, 0);
            FDigestEncryptionAlgorithm = ref[0];
        }
        // An OLE date of zero marks the signing time as unset; signPublicKey and signMAC compare
        // against 0.0 to decide whether to use the current time.
        FSigningTime = SBUtils.dateTimeFromOADate(0.0);
        FErrorInfo = "";
        FOperationType = TSBSignOperationType.sotGeneric;
        FAsyncState = null;
        FAsyncData = SBUtils.emptyArray();
        FExtraSpace = 0;
        FAsyncSignMethod = TSBDCAsyncSignMethod.asmPKCS1;
        FInputIsHash = false;
    }

    /**
     * Sets the signing defaults in the same way as the constructor that takes an owner.
     */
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
     * Frees the two attribute lists. The certificate storages, the TSP client and the async state
     * are only dereferenced and not freed here.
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

    /**
     * Stores the reference as given; the storage is read at signing time, so changes made to it
     * later affect later calls.
     */
    public final void setCertStorage(TElCustomCertStorage value) {
        FCertStorage = value;
    }

    public final void setRecipientCerts(TElCustomCertStorage value) {
        FRecipientCerts = value;
    }

    public final void setTSPClient(TElCustomTSPClient value) {
        FTSPClient = value;
    }

    /**
     * Replaces the content type OID used by signPublicKey, signMAC and calculateEstimatedSize; the
     * value passes through SBUtils.cloneArray.
     */
    public final void setContentType(byte[] value) {
        FContentType = SBUtils.cloneArray(value);
    }

    /**
     * Sets the OID that fillSigner uses for every key type whenever it is non-empty; an empty
     * array brings back the per-key defaults.
     */
    public final void setDigestEncryptionAlgorithm(byte[] value) {
        FDigestEncryptionAlgorithm = SBUtils.cloneArray(value);
    }


    /**
     * Builds a public-key signed-data message. The method checks for a signing key and reports the
     * required size when the buffer is too small. It computes FDataHash from the buffer or from
     * DataToSign bytes of the stream. It then either signs locally with each key-bearing
     * certificate or, in the async modes, creates a PKCS#1 request over the attribute digest, or a
     * PKCS7 request plus a pre-signed blob. NoData leaves the content out of the message. The
     * result is 0 or a numeric code.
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

            // Operation ordinal 0 signs with local keys, so it needs a certificate with a private
            // key and returns 8194 otherwise; the async modes sign elsewhere and may run with an
            // empty storage.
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

            // Buffer output only: the whole message is estimated and 128 bytes of slack are added.
            // For example, an estimate of 1900 needs OutSize of at least 2028; otherwise 2028 is
            // written to OutSize and 8196 is returned, so the caller can allocate and retry.
            // Stream output skips this check.
            if (OutStream == null) {
                MessageSize = calculateEstimatedSize(InBuffer != null ? InBuffer.length : 0, NoData);
                if (TSBInteger.lower(OutSize, MessageSize + 128)) {
                    TSBInteger.assign(MessageSize + 128).fpcDeepCopy(OutSize);
                    return 8196;
                }
            }

            // Hashing runs only for real content. When FInputIsHash is set, the caller's bytes
            // already are the digest and must come with NoData; otherwise 8232 is returned.
            if (!FInputIsHash) {
                try {
                    if (InStream != null) {
                        // Remembers where the content starts, so the message's data source can
                        // later cover the same range that was hashed.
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
                                    // The digest is computed through the multi-hash path with one
                                    // function, so item 0 of digests is the content hash.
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
                        // Buffer content is hashed directly; an empty digest means the hash
                        // algorithm code is not supported and becomes an EElMessageError.
                        FDataHash = calculateDigest(InBuffer, InOffset, InSize, FAlgorithm, null, null, true);
                        byte[] dataHash = getDataHash();
                        if ((dataHash != null ? dataHash.length : 0) == 0) {
                            throw new EElMessageError(8200, FAlgorithm, "Unsupported algorithm: %d", FAlgorithm);
                        }
                    }
                } catch (Exception __dummyCatchVar0) {
                    // Exceptions that defaultExceptionHandler reports as fatal are rethrown; the
                    // others become 8215, with their message kept in FErrorInfo.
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

            // Parameters, when given, decide the async method; otherwise the method stored by the
            // initiate call is used. In operation ordinal 0 the method only matters for choosing
            // the branch below.
            if (FAsyncPars != null)
                DCPKCS1Mode = FAsyncPars.getAsyncSignMethod();
            else
                DCPKCS1Mode = this.FAsyncSignMethod;
            // Local signing and the PKCS#1 async method both build a full signed-data message
            // here. The PKCS7 async method is handled by the next branch, and any other
            // combination returns 8207.
            if ((this.FOperationType.fpcOrdinal() == 0) || (DCPKCS1Mode.fpcOrdinal() == 0)) {
                try {
                    Msg = new TElPKCS7Message();
                    // The message is freed in the finally block whatever the outcome, including
                    // early returns from inside.
                    Msg.setUseUndefSize(FUseUndefSize);
                    Msg.setContentType(TSBPKCS7ContentType.ctSignedData);

                    SD = Msg.getSignedData();
                    SD.setVersion(1);

                    // Certificates are embedded only when requested; the chain loop skips the
                    // signing certificate, which exportTo has already added.
                    if (FIncludeCertificates && (FCertStorage != null)) {
                        FCertStorage.exportTo(SD.getCertificates());
                        if (FIncludeChain) {
                            if (((FCertStorage.getCount() == 1) && (FCertStorage.getCertificate(0).getChain() != null))) {
                                for (int i = 0; i <= FCertStorage.getCertificate(0).getChain().getCount() - 1; i++)
                                    if (!FCertStorage.getCertificate(0).getChain().getCertificate(i).equals(FCertStorage.getCertificate(0)))
                                        SD.getCertificates().add(FCertStorage.getCertificate(0).getChain().getCertificate(i), false);
                            }

                        }
                    }

                    SD.setContentType(FContentType);

                    // Attached signing points the data source at the bytes that were hashed: the
                    // buffer slice, or the stream range from the remembered offset. Detached
                    // signing gives empty content.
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
                        // An unset (zero) signing time becomes the current UTC time; a set one is
                        // used as given.
                        Date CST = null;
                        if (SBUtils.dateTimeToOADate(FSigningTime) == 0.0)
                            CST = SBUtils.localTimeToUTCTime(new Date());
                        else
                            CST = FSigningTime;
                        // A new signing-time attribute is appended to FAAttributes. Its value is
                        // encoded with tag 23 (UTCTime), unless bit 0x20 selects tag 24
                        // (GeneralizedTime).
                        FAAttributes.setCount(FAAttributes.getCount() + 1);
                        FAAttributes.setAttribute(FAAttributes.getCount() - 1, TByteArrayConst.assign(SBConstants.SB_OID_SIGNING_TIME));
                        if (((short) (FSigningOptions & 0x20)) != 32)
                            MD = SBASN1Tree.formatAttributeValue(23, SBUtils.bytesOfString(SBUtils.dateTimeToUTCTime(CST, false)));
                        else
                            MD = SBASN1Tree.formatAttributeValue(24, SBUtils.bytesOfString(SBUtils.dateTimeToGeneralizedTime(CST)));

                        FAAttributes.getValue(FAAttributes.getCount() - 1).add(MD);
                    }

                    // Without authenticated attributes the signature covers the content digest
                    // directly.
                    if (FAAttributes.getCount() <= 0)
                        MD = getDataHash();
                    else {
                        // With bit 1 set, the first existing message-digest attribute gets its
                        // value replaced by an OCTET STRING (tag 4) holding FDataHash; if none
                        // exists, one is appended.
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

                        // The attributes are sorted before encoding, so their order in the signed
                        // bytes does not depend on the order in which they were added.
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
                        // The size-only save leaves the needed length in attrSize, which becomes
                        // MDLen.
                        FAAttributes.saveToBuffer(MD, attrSize);
                        MDLen = attrSize[0];
                        {
                            byte[][] ref = new byte[1][];
                            system.fpc_initialize_array_dynarr(ref, 0);
                            ref[0] = MD;
                            SBUtils.setLength(ref, MDLen);
                            MD = ref[0];
                        }

                        // The second save fills the buffer sized to MDLen; a failure here returns
                        // 8207.
                        int[] attrSize1 = {MDLen};
                        if (!FAAttributes.saveToBuffer(MD, attrSize1)) {
                            return 8207;
                        }

                        // MD now becomes the digest of the encoded authenticated attributes, which
                        // is the value that gets signed.
                        MD = calculateDigest(MD, 0, MD != null ? MD.length : 0, FAlgorithm, null, null, false);
                    }

                    // An empty MD means hashing failed, reported as 8200.
                    if (!((MD != null ? MD.length : 0) != 0)) {
                        return 8200;
                    }

                    // OID of the hash algorithm, written into each signer as its digest algorithm.
                    byte[] alg = SBConstants.getOIDByHashAlgorithm(FAlgorithm);

                    // Async PKCS#1 path: one signer is filled with attributes only, and the
                    // request asks the remote side to sign MD. internalCompleteAsyncSignPKCS1
                    // later puts the returned signature into the last signer.
                    if (this.FOperationType.fpcOrdinal() != 0) {
                        fillSigner(SD.getSigner(SD.addSigner()), null, alg, MD);
                        FAsyncState = SBDCDef.defaultDCRequestFactory().createPKCS1SignRequest("MainOperation", MD, FAlgorithm, getIncludeCertificates(), FAsyncData, FAsyncPars, FDCTransactionID);
                    }
                    else if (FCertStorage != null) {
                        /* sign the hash */
                        for (int i = 0; i <= FCertStorage.getCount() - 1; i++) {
                            if (FCertStorage.getCertificate(i).getPrivateKeyExists()) {

                                // Adds one signer per key-bearing certificate in storage order;
                                // the first non-zero code from fillSigner aborts the whole
                                // message.
                                result = fillSigner(SD.getSigner(SD.addSigner()), FCertStorage.getCertificate(i), alg, MD);

                                if (result != 0) {
                                    return result;
                                }

                            }

                        }
                    }

                    // Timestamps are requested only in operation ordinal 0, because in the async
                    // paths the signers have no encrypted digest yet.
                    if ((this.FOperationType.fpcOrdinal() != 0) || (FTSPClient == null)) {
                        result = 0;
                    }
                    else {
                        result = timestampMessage(Msg);
                    }

                    // There are three output forms: a stream, the signed-data part only (bit 4)
                    // into the buffer at OutOffset, or the whole message into the buffer. A buffer
                    // save that does not fit returns 8196.
                    if (result == 0) {
                        if (OutStream != null) {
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
                            // Bit 0x80 selects implicit content for the whole-message buffer
                            // encoding.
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

                        // These flags read FSigningOptions the same way the local path does: bit 1
                        // for the message digest, bit 2 to ignore timestamp failures, bit 0x10 for
                        // the signing time, bit 0x20 for GeneralizedTime.
                        pkcs7Params.setInsertMessageDigests(((short) (FSigningOptions & 1)) == 1);
                        pkcs7Params.setIgnoreTimestampFailure(((short) (FSigningOptions & 2)) == 2);
                        pkcs7Params.setInsertSigningTime(((short) (FSigningOptions & 0x10)) == 16);
                        pkcs7Params.setSgnDataVersion(0);
                        pkcs7Params.setSigningTime(FSigningTime);
                        pkcs7Params.setContentType(SBUtils.cloneArray(FContentType));

                        // A remote timestamp is requested only when a TSP client is configured,
                        // using that client's hash algorithm.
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

                        // The custom attributes are copied into the parameter object, so the
                        // remote signer includes them.
                        FAAttributes.copy(pkcs7Params.getCustomSignedAttributes());
                        FUAttributes.copy(pkcs7Params.getCustomUnsignedAttributes());

                        // The request carries only the content digest; the content itself stays
                        // local as a pre-signed blob for the completion step.
                        FAsyncState = SBDCDef.defaultDCRequestFactory().createPKCS7SignRequest("MainOperation", FDataHash, FAlgorithm, pkcs7Params, FAsyncData, FAsyncPars, FDCTransactionID);
                        result = 0;
                        // Detached signing writes nothing. Otherwise the output receives a 10-byte
                        // header (version byte, content-type byte, 8-byte big-endian length)
                        // followed by the content.
                        if (!NoData) {
                            if (OutStream != null) {

                                // A DataToSign of 0 means the rest of the stream after the
                                // remembered offset.
                                if (DataToSign == 0)
                                    DataToSign = InStream.getLength() - offset;

                                /* store header */
                                byte[] header = SBUtils.sbConcatArrays(((byte) (SBMessages.SB_DC_PKCS7_PRESIGNED_BLOB_VERSION_NUMBER & 0x000000FF)), ((byte) (SBMessages.SB_DC_PKCS7_PRESIGNED_BLOB_DATA_TYPE_CONTENT & 0x000000FF)), SBUtils.getByteArrayFromInt64BE(DataToSign));
                                // Header first, then the content copied from the input stream
                                // starting at offset; processPreSignedBlob reads this layout back.
                                OutStream.write(header, 0, header != null ? header.length : 0);
                                /* copy content */
                                SBStreams.copyStream(InStream, OutStream, offset, DataToSign, true);
                            }
                            else {
                                // Buffer form of the blob: for an InSize of 1000 the header takes
                                // 10 bytes and MessageSize is 1010. OutSize must be at least that,
                                // and on success it is set to the exact length.
                                byte[] header = SBUtils.sbConcatArrays(((byte) (SBMessages.SB_DC_PKCS7_PRESIGNED_BLOB_VERSION_NUMBER & 0x000000FF)), ((byte) (SBMessages.SB_DC_PKCS7_PRESIGNED_BLOB_DATA_TYPE_CONTENT & 0x000000FF)), SBUtils.getByteArrayFromInt64BE(InSize));
                                MessageSize = (header != null ? header.length : 0) + InSize;

                                if (!TSBInteger.lower(OutSize, MessageSize)) {
                                    /* store header */
                                    SBUtils.sbMove(header, 0, OutBuffer, OutOffset, (header != null ? header.length : 0));
                                    /* copy content */
                                    SBUtils.sbMove(InBuffer, InOffset, OutBuffer, OutOffset + (header != null ? header.length : 0), InSize);

                                    TSBInteger.assign(MessageSize).fpcDeepCopy(OutSize);
                                }
                                else {
                                    // A buffer that is too small returns 8196 without writing the
                                    // needed size into OutSize.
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
                    // Async modes with any other sign method are rejected.
                    result = 8207;
                }

            return result;
        } catch (Throwable thrown) {
            // Checked exceptions from the body leave through rethrow$ unchanged.
            throw rethrow$(thrown);
        }
    }

	/**
	 * Builds an authenticated-data (MAC) message. A random MAC key sized for the recipients is
	 * wrapped for each encrypt-capable recipient. The MAC is computed over the encoded
	 * authenticated attributes or, when there are none, over the content itself. The message is
	 * then optionally timestamped and saved to the stream or the buffer. The buffer size check
	 * matches signPublicKey, with 128 bytes of slack.
	 */
	protected final int signMAC(byte[] data, int offset, int length, byte[] signature, int signatureOffset, TSBInteger signatureSize, TElStream dataStream, TElStream outStream, long dataStreamLength, boolean emptyData)
	{
		try
		{
			int result;
			byte[] tmp = new byte[0];
			byte[] symKey = new byte[0];
			TElPKCS7Message message;
			// FDataHash is emptied first because it is recomputed only when authenticated
			// attributes exist; without them getDataHash returns an empty array after this call.
			byte[][] hashRef = new byte[][] { FDataHash };
			SBUtils.setLength(hashRef, 0);
			FDataHash = hashRef[0];
			// At least one recipient certificate is required; otherwise 8194 is returned.
			if (FRecipientCerts == null || FRecipientCerts.getCount() == 0)
			{
				result = 8194;
				return result;
			}
			SBRandom.sbRndSeed(SBUtils.emptyArray());
			if (outStream == null)
			{
				// Estimate plus 128 bytes; a buffer that is too small gets this value written
				// back, along with 8196.
				int estimatedSize = calculateEstimatedSize(data != null ? data.length : 0, emptyData) + 128;
				if (TSBInteger.lower(signatureSize, estimatedSize))
				{
					TSBInteger.assign(estimatedSize).fpcDeepCopy(signatureSize);
					result = 8196;
					return result;
				}
			}
			message = new TElPKCS7Message();
			try
			{
				message.setUseUndefSize(FUseUndefSize);
				message.setContentType(TSBPKCS7ContentType.ctAuthenticatedData);
				TElPKCS7AuthenticatedData authenticatedData;
				authenticatedData = message.getAuthenticatedData();
				// Authenticated-data version 0 with the configured content type.
				authenticatedData.setVersion(0);
				authenticatedData.setContentType(FContentType);
				int macKeySize;
				// The key starts at 64 bytes and shrinks to each encrypt-capable recipient's key
				// size in bytes minus 16. A 1024-bit key allows 112, so 64 stays; a 512-bit key
				// allows 48, so the key becomes 48 bytes.
				macKeySize = 64;
				int i1;
				i1 = FRecipientCerts.getCount() - 1;
				if (i1 >= 0)
				{
					int i;
					i = -1;
					do
					{
						i++;
						if (FRecipientCerts.getCertificate(i).getCanEncrypt())
						{
							// the MAC key has to fit into the smallest recipient key
							macKeySize = (int)SBUtils.min((long)macKeySize, (long)((FRecipientCerts.getCertificate(i).getPublicKeySize() >>> 3) - 16));
						}
					}
					while (!(i1 <= i));
				}
				byte[][] keyRef = new byte[][] { symKey };
				SBUtils.setLength(keyRef, macKeySize);
				symKey = keyRef[0];
				// Random bytes fill the MAC key, and the same key goes to every recipient.
				SBRandom.sbRndGenerate(symKey, 0, symKey != null ? symKey.length : 0);
				boolean foundNoRecipients;
				// Recipients for which fillRecipient fails are removed again. If none remains,
				// 8199 is returned before any MAC is computed.
				foundNoRecipients = true;
				if (FRecipientCerts != null && (FRecipientCerts.getCount() - 1 >= 0))
				{
					int i;
					i = -1;
					do
					{
						i++;
						if (FRecipientCerts.getCertificate(i).getCanEncrypt())
						{
							int recIndex;
							recIndex = authenticatedData.addRecipient();
							if (!fillRecipient(authenticatedData.getRecipient(recIndex), FRecipientCerts.getCertificate(i), symKey))
							{
								authenticatedData.removeRecipient(recIndex);
							}
							else
							{
								foundNoRecipients = false;
							}
						}
					}
					while (!(FRecipientCerts.getCount() - 1 <= i));
				}
				if (foundNoRecipients)
				{
					result = 8199;
					return result;
				}
				long startPosition;
				// The stream start is recorded once, so the data source and the MAC cover the same
				// range.
				if (dataStream != null)
				{
					startPosition = dataStream.getPosition();
				}
				else
				{
					startPosition = 0;
				}
				// Detached MAC messages carry empty content, while the MAC still covers the real
				// data.
				if (!emptyData)
				{
					if (dataStream == null)
					{
						authenticatedData.getDataSource().init(data, offset, length);
					}
					else
					{
						authenticatedData.getDataSource().init(dataStream, startPosition, dataStreamLength);
					}
				}
				else
				{
					authenticatedData.getDataSource().init(SBUtils.emptyArray());
				}
				// signing time attribute requested
				if ((short)(FSigningOptions & 0x10) == 0x10)
				{
					java.util.Date sTime;
					// A zero signing time again means the current UTC time; the value is appended
					// to FAAttributes as in signPublicKey.
					if (SBUtils.dateTimeToOADate(FSigningTime) == 0)
					{
						sTime = SBUtils.localTimeToUTCTime(new java.util.Date());
					}
					else
					{
						sTime = FSigningTime;
					}
					FAAttributes.setCount(FAAttributes.getCount() + 1);
					FAAttributes.setAttribute(FAAttributes.getCount() - 1, TByteArrayConst.assign(SBConstants.SB_OID_SIGNING_TIME));
					// UTCTime unless the generalized time format is requested
					if ((short)(FSigningOptions & 0x20) != 0x20)
					{
						tmp = SBASN1Tree.formatAttributeValue(23, SBUtils.bytesOfString(SBUtils.dateTimeToUTCTime(sTime, false)));
					}
					else
					{
						tmp = SBASN1Tree.formatAttributeValue(24, SBUtils.bytesOfString(SBUtils.dateTimeToGeneralizedTime(sTime)));
					}
					FAAttributes.getValue(FAAttributes.getCount() - 1).add(tmp);
				}
				// With authenticated attributes the data must be hashed first, because the
				// message-digest attribute carries that hash.
				if (FAAttributes.getCount() > 0)
				{
					try
					{
						// Buffer data is hashed directly; an unsupported hash algorithm yields an
						// empty digest and an EElMessageError.
						if (dataStream == null)
						{
							FDataHash = calculateDigest(data, offset, length, FAlgorithm, null, null, true);
							byte[] dataHash = getDataHash();
							if ((dataHash != null ? dataHash.length : 0) == 0)
							{
								throw new EElMessageError(8200, FAlgorithm, "Unsupported algorithm: %d", FAlgorithm);
							}
						}
						else
						{
							TElHashFunction hfunction;
							// Stream data is hashed through calculateDigests with one function,
							// reading dataStreamLength bytes from the stream's current position.
							hfunction = new TElHashFunction(FAlgorithm, (TElCPParameters)null, FCryptoProviderManager, (TElCustomCryptoProvider)null);
							try
							{
								ArrayList functions;
								functions = new ArrayList();
								TElByteArrayList hashes;
								hashes = new TElByteArrayList();
								try
								{
									functions.add_2(hfunction);
									TElASN1DataSource ds;
									ds = new TElASN1DataSource();
									try
									{
										ds.init(dataStream, dataStream.getPosition(), dataStreamLength);
										calculateDigests(null, 0, 0, functions, hashes, null, ds, true);
										FDataHash = SBUtils.cloneArray(hashes.getItem(0));
									}
									finally
									{
										SBUtils.freeAndNil(new Object[] { ds });
									}
								}
								finally
								{
									SBUtils.freeAndNil(new Object[] { functions });
									SBUtils.freeAndNil(new Object[] { hashes });
								}
							}
							finally
							{
								SBUtils.freeAndNil(new Object[] { hfunction });
							}
						}
					}
					catch (Exception e)
					{
						// Fatal exceptions are rethrown; the others become 8215, with their
						// message in FErrorInfo.
						if (SBUtils.defaultExceptionHandler(e))
						{
							throw e;
						}
						else
						{
							FErrorInfo = e.getMessage();
							result = 8215;
							return result;
						}
					}
					boolean digestFound;
					digestFound = false;
					boolean contentType;
					contentType = false;
					// One pass finds the message-digest attribute, which is refreshed only with
					// bit 1, and any content-type attribute. The loop stops early once both have
					// been seen.
					if (FAAttributes.getCount() - 1 >= 0)
					{
						int j;
						j = -1;
						do
						{
							j++;
							if (!digestFound && SBUtils.compareContent(FAAttributes.getAttribute(j), TByteArrayConst.assign_2(SBConstants.SB_OID_MESSAGE_DIGEST)))
							{
								if ((short)(FSigningOptions & 1) == 1)
								{
									digestFound = true;
									FAAttributes.getValue(j).clear();
									FAAttributes.getValue(j).add(SBASN1Tree.formatAttributeValue(4, getDataHash()));
								}
							}
							if (SBUtils.compareContent(FAAttributes.getAttribute(j), TByteArrayConst.assign_2(SBConstants.SB_OID_CONTENT_TYPE)))
							{
								contentType = true;
							}
						}
						while (!((digestFound && contentType) || FAAttributes.getCount() - 1 <= j));
					}
					// A missing message-digest attribute is added only with bit 1. A missing
					// content-type attribute is always added, with tag 6 (OBJECT IDENTIFIER) and
					// the PKCS#7 data OID as its value.
					if (!digestFound && (short)(FSigningOptions & 1) == 1)
					{
						FAAttributes.setCount(FAAttributes.getCount() + 1);
						FAAttributes.setAttribute(FAAttributes.getCount() - 1, TByteArrayConst.assign(SBConstants.SB_OID_MESSAGE_DIGEST));
						FAAttributes.getValue(FAAttributes.getCount() - 1).add(SBASN1Tree.formatAttributeValue(4, getDataHash()));
					}
					if (!contentType)
					{
						FAAttributes.setCount(FAAttributes.getCount() + 1);
						FAAttributes.setAttribute(FAAttributes.getCount() - 1, TByteArrayConst.assign(SBConstants.SB_OID_CONTENT_TYPE));
						FAAttributes.getValue(FAAttributes.getCount() - 1).add(SBASN1Tree.formatAttributeValue(6, TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA)));
					}
					// The attributes are copied into the message first, so
					// recalculateAuthenticatedAttributes encodes exactly what will be saved; the
					// MAC is then computed over those encoded bytes.
					FAAttributes.copy(authenticatedData.getAuthenticatedAttributes());
					FUAttributes.copy(authenticatedData.getUnauthenticatedAttributes());
					authenticatedData.recalculateAuthenticatedAttributes();
					tmp = authenticatedData.getAuthenticatedAttributesPlain();
					int attrLen;
					attrLen = tmp != null ? tmp.length : 0;
					// the MAC covers the authenticated attributes
					byte[][] macRef = new byte[][] { new byte[0] };
					// A false return from calculateMAC gives 8200.
					if (!calculateMAC(tmp, 0, attrLen, symKey, macRef, FMacAlgorithm, null, null, false))
					{
						result = 8200;
						return result;
					}
					// A digest algorithm OID is written because the authenticated attributes
					// include a digest of the content.
					authenticatedData.setMacAlgorithm(SBConstants.getOIDByAlgorithm(FMacAlgorithm));
					authenticatedData.setDigestAlgorithm(SBConstants.getOIDByHashAlgorithm(FAlgorithm));
					authenticatedData.setMac(macRef[0]);
				}
				else
				{
					// without authenticated attributes the MAC covers the data itself
					byte[][] macRef = new byte[][] { new byte[0] };
					boolean macCalculated;
					try
					{
						// Without attributes the MAC runs over the content, either from the
						// recorded stream start or over the buffer.
						if (dataStream != null)
						{
							TElASN1DataSource ds;
							ds = new TElASN1DataSource();
							try
							{
								ds.init(dataStream, startPosition, dataStreamLength);
								macCalculated = calculateMAC(null, 0, 0, symKey, macRef, FMacAlgorithm, null, ds, true);
							}
							finally
							{
								SBUtils.freeAndNil(new Object[] { ds });
							}
						}
						else
						{
							macCalculated = calculateMAC(data, 0, length, symKey, macRef, FMacAlgorithm, null, null, true);
						}
					}
					catch (Exception e)
					{
						if (SBUtils.defaultExceptionHandler(e))
						{
							throw e;
						}
						else
						{
							FErrorInfo = e.getMessage();
							// Non-fatal exceptions while computing the MAC become 8216.
							result = 8216;
							return result;
						}
					}
					if (!macCalculated)
					{
						result = 8200;
						return result;
					}
					authenticatedData.setMacAlgorithm(SBConstants.getOIDByAlgorithm(FMacAlgorithm));
					// No digest algorithm is written, because no content digest was taken in this
					// branch.
					authenticatedData.setDigestAlgorithm(SBUtils.emptyArray());
					authenticatedData.setMac(macRef[0]);
				}
				// Timestamping goes through timestampMessage, which acts only on signed-data
				// content.
				if (FTSPClient != null)
				{
					result = timestampMessage(message);
				}
				else
				{
					result = 0;
				}
				if (result == 0)
				{
					if ((signature != null ? signature.length : 0) == 0 || !TSBInteger.not_equal(signatureSize, 0))
					{
						if (outStream == null)
						{
							result = 0;
						}
						else
						{
							message.saveToStream(outStream);
							result = 0;
						}
					}
					else
					{
						// Buffer output returns 8196 when the encoding does not fit into
						// signatureSize.
						if (!message.saveToBuffer(signature, signatureSize))
						{
							result = 8196;
							return result;
						}
						result = 0;
					}
				}
			}
			finally
			{
				// The message is freed in every case, including the early returns above.
				SBUtils.freeAndNil(new Object[] { message });
			}
			return result;
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Public buffer entry point: it clears FErrorInfo and dispatches on FSignatureType. The whole
	 * data array is the content, and the signature is written from index 0.
	 */
	public int sign(byte[] data, byte[] signature, TSBInteger signatureSize, boolean emptyData)
	{
		SBUtils.checkLicenseKey(3);
		if ((SBUtils.getTimeLen() & 0xffffffffL) != 1L)
		{
			SBMessages.tickCounter();
		}
		int result;
		FErrorInfo = "";
		// Unknown signature types return 8209.
		switch (FSignatureType.fpcOrdinal())
		{
			case 0:
				result = signPublicKey(data, 0, data != null ? data.length : 0, signature, 0, signatureSize, null, null, 0, emptyData);
				break;
			case 1:
				result = signMAC(data, 0, data != null ? data.length : 0, signature, 0, signatureSize, null, null, 0, emptyData);
				break;
			default:
				result = 8209;
		}
		return result;
	}

	/**
	 * Offset variant. It copies the input slice, signs into a temporary buffer of signatureSize
	 * bytes, and copies signatureSize bytes (the value after signing) into signature at
	 * signatureOffset only when the result is 0.
	 */
	public final int sign(byte[] data, int offset, int length, byte[] signature, int signatureOffset, TSBInteger signatureSize, boolean emptyData)
	{
		int result;
		byte[] signatureBuffer = new byte[0];
		byte[] dataBuffer = SBUtils.cloneArray(data, offset, length);
		try
		{
			byte[][] bufferRef = new byte[][] { signatureBuffer };
			// The temporary buffer length follows the caller's declared size, so a size query with
			// signatureSize 0 passes an empty buffer through.
			SBUtils.setLength(bufferRef, TSBInteger.assign(signatureSize));
			signatureBuffer = bufferRef[0];
			result = sign(dataBuffer, signatureBuffer, signatureSize, emptyData);
			if (result == 0)
			{
				SBUtils.sbMove(signatureBuffer, 0, signature, signatureOffset, TSBInteger.assign(signatureSize));
			}
		}
		finally
		{
			// Both temporary arrays are released whether signing succeeds or throws.
			SBUtils.releaseArrays(new byte[][] { dataBuffer }, new byte[][] { signatureBuffer });
		}
		return result;
	}


	/**
	 * Stream entry point. detachedSignature becomes NoData (or emptyData), and count limits the
	 * bytes read. A zero-length buffer and a zero size are passed because the output goes to
	 * outStream.
	 */
	public int sign(TElStream inStream, TElStream outStream, boolean detachedSignature, long count)
	{
		int result;
		byte[] dummy;
		TSBInteger dummyLength;

		result = 0;
		dummyLength = new TSBInteger();
		dummy = new byte[0];
		SBUtils.checkLicenseKey(5);
		if (1L - (SBUtils.getTimeLen() & 0xffffffffL) != 0L)
			SBMessages.tickCounter();
		FErrorInfo = "";
		// With a non-null outStream the signing methods make no size comparison against this zero
		// value.
		TSBInteger.assign(0).fpcDeepCopy(dummyLength);
		switch (FSignatureType.fpcOrdinal())
		{
			case 0:
				result = signPublicKey(null, 0, 0, dummy, 0, dummyLength, inStream, outStream, count, detachedSignature);
				break;
			case 1:
				result = signMAC(null, 0, 0, dummy, 0, dummyLength, inStream, outStream, count, detachedSignature);
				break;
			default:
				result = 8209;
				break;
		}
		return result;
	}

	/**
	 * Buffer prepare overloads: each fills in its defaults (no parameters, the PKCS#1 method, an
	 * empty context) and calls internalInitiateAsyncSign.
	 */
	public final int initiateAsyncSign(byte[] message, int messageOffset, int messageLength, byte[] signature, int signatureOffset, TSBInteger signatureLength, boolean detachedSignature, TSBObject asyncState)
	{
		return internalInitiateAsyncSign(message,messageOffset,messageLength,signature,signatureOffset,signatureLength,detachedSignature,(TElDCParameters)(null),TSBDCAsyncSignMethod.asmPKCS1,SBUtils.emptyArray(),asyncState);
	}

	public final int initiateAsyncSign(byte[] message, int messageOffset, int messageLength, byte[] signature, int signatureOffset, TSBInteger signatureLength, boolean detachedSignature, TElDCParameters asyncPars, byte[] serializedRequestContext, TSBObject asyncState)
	{
		return internalInitiateAsyncSign(message,messageOffset,messageLength,signature,signatureOffset,signatureLength,detachedSignature,asyncPars,TSBDCAsyncSignMethod.asmPKCS1,serializedRequestContext,asyncState);
	}

	public final int initiateAsyncSign(byte[] message, int messageOffset, int messageLength, byte[] signature, int signatureOffset, TSBInteger signatureLength, boolean detachedSignature, TSBDCAsyncSignMethod asyncSignMethod, TSBObject asyncState)
	{
		return internalInitiateAsyncSign(message,messageOffset,messageLength,signature,signatureOffset,signatureLength,detachedSignature,(TElDCParameters)(null),asyncSignMethod,SBUtils.emptyArray(),asyncState);
	}

	/**
	 * Runs one sign call in prepare mode. The fields that signPublicKey reads (FAsyncPars,
	 * FAsyncData, FAsyncSignMethod) are set first. The sign overload with offsets then produces
	 * the pre-signed output, and on success the request built in FAsyncState is copied into
	 * asyncState. The finally block restores generic mode and clears the async fields, even when
	 * an exception is thrown.
	 */
	protected final int internalInitiateAsyncSign(byte[] message, int messageOffset, int messageLength, byte[] signature, int signatureOffset, TSBInteger signatureLength, boolean detachedSignature, TElDCParameters asyncPars, TSBDCAsyncSignMethod asyncSignMethod, byte[] serializedRequestContext, TSBObject asyncState)
	{
		int result;

		// Only public-key signing has an async form.
		if (FSignatureType.fpcOrdinal() != 0)
			return 8209;
		FOperationType = TSBSignOperationType.sotAsyncPrepare;
		try
		{
			FAsyncPars = asyncPars;
			FAsyncData = SBUtils.cloneArray(serializedRequestContext);
			// Parameters override the explicit method, so the stored value matches what
			// signPublicKey will read from FAsyncPars.
			if (asyncPars == null)
				FAsyncSignMethod = asyncSignMethod;
			else
				FAsyncSignMethod = asyncPars.getAsyncSignMethod();
			// signature and signatureLength receive the pre-signed data; a buffer that is too
			// small returns 8196 with the required length, as in normal signing.
			result = sign(message, messageOffset, messageLength, signature, signatureOffset, signatureLength, detachedSignature);
			if (result == 0)
				TSBObject.assign((Object) FAsyncState).fpcDeepCopy(asyncState);
		}
		finally
		{
			// Resetting here keeps later ordinary sign calls from running in prepare mode or
			// reusing this request.
			FOperationType = TSBSignOperationType.sotGeneric;
			FAsyncState = null;
			{
				byte[][] ar = new byte[1][];
				system.fpc_initialize_array_dynarr(ar, 0);
				ar[0] = FAsyncData;
				SBUtils.releaseArray(ar);
				FAsyncData = ar[0];
			}
		}
		return result;
	}

	/**
	 * Prepare overloads that keep the pre-signed data in the state storage instead of returning
	 * it; their defaults are filled in the same way.
	 */
	public final int initiateAsyncSign(byte[] data, int dataOffset, int dataLength, boolean detachedSignature, TSBObject asyncState)
	{
		return initiateAsyncSign(data,dataOffset,dataLength,detachedSignature,TSBDCAsyncSignMethod.asmPKCS1,asyncState);
	}

	public final int initiateAsyncSign(byte[] data, int dataOffset, int dataLength, boolean detachedSignature, TElDCParameters asyncPars, byte[] serializedRequestContext, TSBObject asyncState)
	{
		return internalInitiateAsyncSign(data,dataOffset,dataLength,detachedSignature,asyncPars,TSBDCAsyncSignMethod.asmPKCS1,serializedRequestContext,asyncState);
	}

	public final int initiateAsyncSign(byte[] data, int dataOffset, int dataLength, boolean detachedSignature, TSBDCAsyncSignMethod asyncSignMethod, TSBObject asyncState)
	{
		return internalInitiateAsyncSign(data,dataOffset,dataLength,detachedSignature,(TElDCParameters)(null),asyncSignMethod,SBUtils.emptyArray(),asyncState);
	}

	public final int initiateAsyncSign(byte[] message, int messageOffset, int messageLength, byte[] signature, int signatureOffset, TSBInteger signatureLength, boolean detachedSignature, TElDCParameters asyncPars, TSBDCAsyncSignMethod asyncSignMethod, byte[] serializedRequestContext, TSBObject asyncState)
	{
		return internalInitiateAsyncSign(message,messageOffset,messageLength,signature,signatureOffset,signatureLength,detachedSignature,asyncPars,asyncSignMethod,serializedRequestContext,asyncState);
	}

	public final int initiateAsyncSign(byte[] data, int dataOffset, int dataLength, boolean detachedSignature, TElDCParameters asyncPars, TSBDCAsyncSignMethod asyncSignMethod, byte[] serializedRequestContext, TSBObject asyncState)
	{
		return internalInitiateAsyncSign(data,dataOffset,dataLength,detachedSignature,asyncPars,asyncSignMethod,serializedRequestContext,asyncState);
	}

	/**
	 * Creates a pre-signed stream in the factory's state storage. It calls the buffer initiate
	 * overload twice: first with an empty buffer to learn the length, then with a buffer of that
	 * length. The output is then written to the stream, which is closed under FDCTransactionID.
	 * Returns 8234 without a state storage and 8235 if the stream cannot be created.
	 */
	protected final int internalInitiateAsyncSign(byte[] data, int dataOffset, int dataLength, boolean detachedSignature, TElDCParameters asyncPars, TSBDCAsyncSignMethod asyncSignMethod, byte[] serializedRequestContext, TSBObject asyncState)
	{
		int result;
		TElStream preSignStream;
		byte[][] preSigned;
		TSBInteger signatureLen;
		byte[] myEmptyArr;

		result = 0;
		signatureLen = new TSBInteger();
		myEmptyArr = new byte[0];
		if (SBDCDef.defaultDCRequestFactory().getStateStorage() != null)
		{
			try
			{
				// Non-fatal creation errors become 8235; fatal ones are rethrown.
				preSignStream = SBDCDef.defaultDCRequestFactory().getStateStorage().createStreamForPreSignedData();
			}
			catch (Exception e)
			{
				if (SBUtils.defaultExceptionHandler(e))
					throw e;
				return 8235;
			}
			// Length 0 makes the first call a size query; its return code is ignored and only
			// signatureLen is used.
			TSBInteger.assign(0).fpcDeepCopy(signatureLen);
			try
			{
			// First pass with an empty buffer only determines the required signature length
			if (asyncPars != null)
				initiateAsyncSign(data, dataOffset, dataLength, myEmptyArr, 0, signatureLen, detachedSignature, asyncPars, serializedRequestContext, asyncState);
			else
				initiateAsyncSign(data, dataOffset, dataLength, myEmptyArr, 0, signatureLen, detachedSignature, asyncSignMethod, asyncState);
			// The buffer is sized to the length reported by the first call.
			preSigned = new byte[1][];
			system.fpc_initialize_array_dynarr(preSigned, 0);
			preSigned[0] = myEmptyArr;
			SBUtils.setLength(preSigned, TSBInteger.assign(signatureLen));
			if (asyncPars != null)
				result = initiateAsyncSign(data, dataOffset, dataLength, preSigned[0], 0, signatureLen, detachedSignature, asyncPars, serializedRequestContext, asyncState);
			else
				result = initiateAsyncSign(data, dataOffset, dataLength, preSigned[0], 0, signatureLen, detachedSignature, asyncSignMethod, asyncState);
			}
			catch (Throwable e)
			{
				// On any exception the stream is discarded, so the storage keeps no partial
				// pre-signed data.
				SBDCDef.defaultDCRequestFactory().getStateStorage().discardPreSignedStream(preSignStream);
				throw rethrow$(e);
			}
			// A failed second pass also discards the stream; only a successful one is written and
			// closed.
			if (result != 0)
				SBDCDef.defaultDCRequestFactory().getStateStorage().discardPreSignedStream(preSignStream);
			else
			{
				// Exactly signatureLen bytes are written, the length reported by the second pass.
				preSignStream.write(preSigned[0], 0, TSBInteger.assign(signatureLen));
				SBDCDef.defaultDCRequestFactory().getStateStorage().closePreSignedStream(preSignStream, TSBString.assign(FDCTransactionID));
			}
		}
		else
			result = 8234;
		return result;
	}

	/**
	 * Completes a PKCS#1 async signature. It finds the operation response in the state, and an
	 * error message met first aborts with its code. It then checks or reports the output size and
	 * loads the pre-signed message from the input. Finally it adds certificates and the signing
	 * certificate returned in the response, fills the last signer with the returned signature
	 * value, optionally timestamps, and saves.
	 */
	protected final int internalCompleteAsyncSignPKCS1(byte[] outData, int outDataOffset, int outDataLength, byte[] output, int outputOffset, TSBInteger outputLength, TElStream inStream, TElStream outStream, long count, TElDCAsyncState asyncState)
	{
		int result;
		int myMsg;
		int x;
		int y;
		int z;
		TElDCOperationResponseMessage msg;
		TElPKCS7Message pkcs7;
		TElPKCS7SignedData signedData;
		TElX509Certificate certificate;
		TElX509Certificate signerCert;
		byte[] hashAlgorithm;
		byte[] signValue;
		byte[] tmpArr;
		result = 0;
		myMsg = 0;
		pkcs7 = null;
		try
		{
			x = 0;
			y = 0;
			z = 0;
			tmpArr = new byte[0];
			{
				byte[][] ar = new byte[1][];
				system.fpc_initialize_array_dynarr(ar, 0);
				ar[0] = tmpArr;
				SBUtils.setLength(ar, x);
				tmpArr = ar[0];
			}
			signedData = null;
			certificate = null;
			signerCert = null;
			hashAlgorithm = null;
			signValue = null;
			msg = null;
			// Messages are scanned in order, and the first operation response with operation
			// ordinal 1 is used. An error message met before it ends the call with its code, or
			// with 8225 when that code is 0.
			myMsg = -1;
			x = asyncState.getMessages().getCount() - 1;
			if (x >= 0)
			{
				do
				{
					myMsg++;
					if (((asyncState.getMessages().getMessage(myMsg) instanceof TElDCOperationResponseMessage)) && ((TElDCOperationResponseMessage)(asyncState.getMessages().getMessage(myMsg))).getOperation().fpcOrdinal() == 1)
					{
						msg = (asyncState.getMessages().getMessage(myMsg) instanceof TElDCOperationResponseMessage) ? (TElDCOperationResponseMessage)asyncState.getMessages().getMessage(myMsg) : null;
						break;
					}
					else
						if ((asyncState.getMessages().getMessage(myMsg) instanceof TElDCErrorMessage))
						{
							FErrorInfo = ((TElDCErrorMessage)(asyncState.getMessages().getMessage(myMsg))).getErrorMessage();
							result = ((TElDCErrorMessage)(asyncState.getMessages().getMessage(myMsg))).getCode();
							if (result == 0)
								result = 8225;
							return result;
						}
				}
				while (!(x <= myMsg));
			}
			// A missing response, or one without its original request message, returns 8224.
			if (msg == null)
			{
				result = 8224;
				return result;
			}
			if ((msg.getOriginalMessage() == null) || !(msg.getOriginalMessage() instanceof TElDCOperationRequestMessage))
			{
				result = 8224;
				return result;
			}
			// Estimate the size of the output buffer when no stream is used
			if (inStream == null)
			{
				// The estimate starts from the input length. When certificates are included it
				// adds 32 bytes plus the length of each value in the response's key list, and 20
				// bytes plus the size of each stored certificate and chain certificate.
				if (!getIncludeCertificates())
					x = outDataLength;
				else
				{
					x = outDataLength;
					y = msg.getKeysRDN().getCount() - 1;
					if (y >= 0)
					{
						z = -1;
						do
						{
							z++;
							tmpArr = msg.getKeysRDN().getValue(z);
							x += (tmpArr != null ? tmpArr.length : 0) + 32;
						}
						while (!(y <= z));
					}
					if (FCertStorage != null)
					{
						y = FCertStorage.getCount() - 1;
						if (y >= 0)
						{
							z = -1;
							do
							{
								z++;
								x += FCertStorage.getCertificate(z).getCertificateSize() + 20;
							}
							while (!(y <= z));
						}
						if ((FIncludeChain) && (FCertStorage.getCount() == 1) && (FCertStorage.getCertificate(0).getChain() != null))
						{
							y = FCertStorage.getCertificate(0).getChain().getCount() - 1;
							if (y >= 0)
							{
								z = -1;
								do
								{
									z++;
									if (!(FCertStorage.getCertificate(0).getChain().getCertificate(z).equals(FCertStorage.getCertificate(0))))
										x += FCertStorage.getCertificate(0).getChain().getCertificate(z).getCertificateSize() + 20;
								}
								while (!(y <= z));
							}
						}
					}
				}
				// Fixed reserves follow: 1024 bytes, then 16 plus the signature length plus 2048,
				// and 6144 more with a TSP client. For a 1500-byte input without certificates, a
				// 256-byte signature and no TSP client, x = 1500 + 1024 + 16 + 256 + 2048 = 4844.
				x += 1024;
				tmpArr = msg.getOperationResult();
				z = tmpArr != null ? tmpArr.length : 0;
				x += 16 + z + 2048;
				if (FTSPClient != null)
					x += 6144;
				// Each unsigned attribute adds 32 bytes plus its OID length, and each of its
				// values adds its own length plus 8.
				y = FUAttributes.getCount() - 1;
				if (y >= 0)
				{
					z = -1;
					do
					{
						z++;
						x += 32;
						tmpArr = FUAttributes.getAttribute(z);
						x += tmpArr != null ? tmpArr.length : 0;
						int qa_y;
						qa_y = FUAttributes.getValue(z).getCount() - 1;
						if (qa_y >= 0)
						{
							int qa_z;
							qa_z = -1;
							do
							{
								qa_z++;
								tmpArr = FUAttributes.getValue(z).getItem(qa_z);
								x += (tmpArr != null ? tmpArr.length : 0) + 8;
							}
							while (!(qa_y <= qa_z));
						}
					}
					while (!(y <= z));
				}
				// An output buffer that is too small gets x written back, along with 8196; stream
				// input skips the estimate entirely.
				if (TSBInteger.lower(outputLength, x))
				{
					TSBInteger.assign(x).fpcDeepCopy(outputLength);
					result = 8196;
					return result;
				}
			}
			// The hash algorithm OID comes from the original request, so the signer names the
			// algorithm that was actually used remotely.
			hashAlgorithm = ((TElDCOperationRequestMessage)msg.getOriginalMessage()).getHashAlgorithm();
			signValue = msg.getOperationResult();
			// The operation type is switched so that fillSigner stores signValue as the signature
			// instead of signing; the finally block restores it.
			FOperationType = TSBSignOperationType.sotAsyncComplete;
			try
			{
				pkcs7 = new TElPKCS7Message();
				// The input is the message produced by the prepare step; it must be signed data
				// (content type ordinal 1), otherwise 8203 is returned.
				if (inStream != null)
					result = pkcs7.loadFromStream(inStream, (int) count);
				else
					result = pkcs7.loadFromBuffer(SBUtils.cloneArray(outData, outDataOffset, outDataLength));
				if (result != 0)
					return result;
				if (pkcs7.getContentType().fpcOrdinal() != 1)
				{
					result = 8203;
					return result;
				}
				signedData = pkcs7.getSignedData();
				// Certificates from the local storage are added as in signPublicKey, including the
				// chain when there is a single certificate.
				if ((FIncludeCertificates) && (FCertStorage != null))
				{
					FCertStorage.exportTo(signedData.getCertificates());
					if ((FIncludeChain) && (FCertStorage.getCount() == 1) && (FCertStorage.getCertificate(0).getChain() != null))
					{
						y = FCertStorage.getCertificate(0).getChain().getCount() - 1;
						if (y >= 0)
						{
							z = -1;
							do
							{
								z++;
								if (!(FCertStorage.getCertificate(0).getChain().getCertificate(z).equals(FCertStorage.getCertificate(0))))
									signedData.getCertificates().add(FCertStorage.getCertificate(0).getChain().getCertificate(z), false);
							}
							while (!(y <= z));
						}
					}
				}
				certificate = new TElX509Certificate(null);
				try
				{
					// Only the first value tagged as the signing certificate is loaded as
					// signerCert. Values tagged as plain certificates are added only when
					// certificates are included.
					y = msg.getKeysRDN().getCount() - 1;
					if (y >= 0)
					{
						signerCert = null;
						z = -1;
						do
						{
							z++;
							tmpArr = msg.getKeysRDN().getValue(z);
							if (signerCert == null)
								if (SBUtils.compareContent(msg.getKeysRDN().getOID(z), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_SIGNING_CERTIFICATE)))
								{
									signerCert = new TElX509Certificate(null);
									signerCert.loadFromBuffer(tmpArr);
									if (getIncludeCertificates())
										signedData.getCertificates().add(signerCert, false);
									continue;
								}
							if (getIncludeCertificates())
								if (SBUtils.compareContent(msg.getKeysRDN().getOID(z), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_CERTIFICATE)))
								{
									certificate.loadFromBuffer(tmpArr);
									signedData.getCertificates().add(certificate, false);
								}
						}
						while (!(y <= z));
					}
					// The signature goes into the last signer, the one the prepare step appended;
					// without a signing certificate in the response, 8194 is returned.
					if (signerCert != null)
					{
						result = fillSigner(signedData.getSigner(signedData.getSignerCount() - 1), signerCert, hashAlgorithm, signValue);
						if (result != 0)
							return result;
					}
					else
					{
						result = 8194;
						return result;
					}
				}
				finally
				{
					// Both certificate objects are freed after the signer has been filled.
					Object[] certHolder = new Object[1];
					certHolder[0] = certificate;
					SBUtils.freeAndNil(certHolder);
					certificate = (TElX509Certificate)(certHolder[0]);
					if (signerCert != null)
					{
						Object[] signerHolder = new Object[1];
						signerHolder[0] = signerCert;
						SBUtils.freeAndNil(signerHolder);
						signerCert = (TElX509Certificate)(signerHolder[0]);
					}
				}
				if (FTSPClient != null)
					result = timestampMessage(pkcs7);
				// Bit 2 lets a failed timestamp still produce output.
				if ((result == 0) || ((short)(getSigningOptions() & 2) != 0))
				{
					if (inStream != null)
					{
						pkcs7.saveToStream(outStream);
						result = 0;
					}
					else
					{
						if (!pkcs7.saveToBuffer(output, outputLength))
							result = 8196;
						else
							result = 0;
					}
				}
			}
			finally
			{
				Object[] msgHolder = new Object[1];
				msgHolder[0] = pkcs7;
				SBUtils.freeAndNil(msgHolder);
				pkcs7 = (TElPKCS7Message)(msgHolder[0]);
				// Generic mode is restored even when loading or filling fails.
				FOperationType = TSBSignOperationType.sotGeneric;
			}
		}
		catch (Throwable e)
		{
			throw rethrow$(e);
		}
		return result;
	}


    // Input data shared between internalCompleteAsyncSignPKCS7 and processPreSignedBlob
    private static final class SignContext
    {
        byte[] InBuffer;
        int InStartIndex;
        int InSize;
        TElStream InStream;
        long InCount;
        /**
         * Position of the content within the input, 10 once a header has been recognized.
         */
        long DataOffset;
        /**
         * Content length announced by the blob header.
         */
        long DataSize;
    }

    // Checks whether the input starts with a pre-signed blob header (version byte, content type byte,
    // 8-byte big-endian data size) and whether the whole data announced by it is available.
    private static boolean processPreSignedBlob(SignContext ctx)
    {
        boolean result;
        byte[] header;
        long available;
        long oldPosition;

        result = false;
        header = new byte[0];
        available = 0;
        ctx.DataOffset = 0;
        ctx.DataSize = 0;

        // For streams, available is the smaller of InCount and the bytes left after the current
        // position; an InCount of 0 means all remaining bytes.
        if (ctx.InStream != null)
        {
            if (ctx.InCount != 0)
            {
                long position = ctx.InStream.getPosition();
                available = SBUtils.min(ctx.InCount, ctx.InStream.getLength() - position);
            }
            else
            {
                long position = ctx.InStream.getPosition();
                available = ctx.InStream.getLength() - position;
            }

            // The header is only peeked at; the stream position is restored afterwards, even if
            // reading throws.
            oldPosition = ctx.InStream.getPosition();
            try
            {
                // Fewer than 10 bytes cannot hold a header, so the result stays false.
                if (available >= 10)
                {
                    byte[][] _buffer_ = new byte[1][];
                    system.fpc_initialize_array_dynarr(_buffer_, 0);
                    _buffer_[0] = header;
                    SBUtils.setLength(_buffer_, 10);
                    header = _buffer_[0];
                    ctx.InStream.read(header, 0, (header == null ? 0 : header.length));
                }
            }
            finally
            {
                ctx.InStream.setPosition(oldPosition);
            }
        }
        else if (ctx.InSize >= 10)
        {
            byte[][] _buffer_ = new byte[1][];
            system.fpc_initialize_array_dynarr(_buffer_, 0);
            _buffer_[0] = header;
            SBUtils.setLength(_buffer_, 10);
            header = _buffer_[0];
            SBUtils.sbMove(ctx.InBuffer, ctx.InStartIndex, header, 0, (header == null ? 0 : header.length));
        }

        if (((header == null ? 0 : header.length) >= 10)
                && ((header[0] & 0xff) == SBMessages.SB_DC_PKCS7_PRESIGNED_BLOB_VERSION_NUMBER)
                && ((header[1] & 0xff) == SBMessages.SB_DC_PKCS7_PRESIGNED_BLOB_DATA_TYPE_CONTENT))
        {
            // Bytes 2 to 9 hold the length big-endian; 00 00 00 00 00 00 03 E8 is 1000, so at
            // least 1010 bytes must be present for true. A recognized header with too little data
            // still sets DataOffset and DataSize but returns false.
            ctx.DataSize = SBUtils.getInt64BEFromByteArray(header, 2);
            ctx.DataOffset = 10;
            if (ctx.InStream != null)
            {
                if (available - 10 >= ctx.DataSize)
                {
                    result = true;
                }
            }
            else if (ctx.InSize - 10 >= ctx.DataSize)
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * Completes a PKCS7 async signature, where the service returns a whole signed-data message.
     * The content from the pre-signed blob, local certificates, unsigned attributes and a
     * timestamp are added where they apply. If none of them applies, the returned bytes are copied
     * out unchanged.
     */
    protected final int internalCompleteAsyncSignPKCS7 (
            byte[] InBuffer,
            int InStartIndex,
            int InSize,
            byte[] OutBuffer,
            int OutStartIndex,
            TSBInteger OutSize,
            TElStream InStream,
            TElStream OutStream,
            long InCount,
            TElDCAsyncState State)
    {
        int result;

        TElPKCS7Message msg;
        boolean signedDataPresent;
        int textsize;
        TElDCOperationResponseMessage operationResponseMessage;
        TElDCErrorMessage errorMessage;
        int i;
        byte[] signature;
        SignContext ctx;

        ctx = new SignContext();
        ctx.InCount = InCount;
        ctx.InStartIndex = InStartIndex;
        ctx.InBuffer = InBuffer;
        ctx.InSize = InSize;
        ctx.InStream = InStream;

        operationResponseMessage = null;
        // Takes the first operation response with operation ordinal 2; an error message before it
        // ends the call with its code, or with 8225 when that code is 0.
        for (i = 0; i < State.getMessages().getCount(); i++)
        {
            if (State.getMessages().getMessage(i) instanceof TElDCOperationResponseMessage)
            {
                // ordinal 2: signing operation
                if (((TElDCOperationResponseMessage)(State.getMessages().getMessage(i))).getOperation().fpcOrdinal() == 2)
                {
                    operationResponseMessage = (TElDCOperationResponseMessage)(State.getMessages().getMessage(i));
                    break;
                }
            }
            else if (State.getMessages().getMessage(i) instanceof TElDCErrorMessage)
            {
                errorMessage = (TElDCErrorMessage)(State.getMessages().getMessage(i));
                FErrorInfo = errorMessage.getErrorMessage();
                result = errorMessage.getCode();
                if (result == 0)
                {
                    result = 8225;
                }
                return result;
            }

        }
        // A response whose original message is missing or is not a request is treated as absent,
        // which gives 8224.
        if ((operationResponseMessage != null) && ((operationResponseMessage.getOriginalMessage() == null) || (!(operationResponseMessage.getOriginalMessage() instanceof TElDCOperationRequestMessage))))
        {
            operationResponseMessage = null;
        }

        if (operationResponseMessage == null)
        {
            result = 8224;
            return result;
        }

        signature = operationResponseMessage.getOperationResult();
        msg = new TElPKCS7Message();
        try
        {
            // The operation result is parsed as a PKCS#7 message; its load error code is returned
            // as is, and content that is not signed data gives 8203.
            result = msg.loadFromBuffer(signature);
            if (result != 0)
            {
                return result;
            }

            // ordinal 1: signed data
            if (msg.getContentType().fpcOrdinal() != 1)
            {
                result = 8203;
                return result;
            }

            // signedDataPresent starts as whether the input holds a complete blob and is then set
            // whenever the message is changed; it decides between re-encoding the message and
            // copying the returned bytes verbatim.
            signedDataPresent = processPreSignedBlob(ctx);

            if (ctx.InStream == null)
            {
                // Buffer estimate: the returned message length, plus 16 and the blob content when
                // present, plus FExtraSpace and 6144 with a TSP client, then certificate and
                // unsigned attribute sizes. For a 3000-byte result and 1000 bytes of content, that
                // gives 3000 + 16 + 1000 = 4016 before the remaining terms.
                textsize = (signature == null ? 0 : signature.length);

                if (signedDataPresent)
                {
                    textsize = (textsize + 16);
                    textsize = (int)(textsize + ctx.DataSize);
                }

                if (FTSPClient != null)
                {
                    textsize = textsize + FExtraSpace + 6144;
                }

                if (getIncludeCertificates() && (FCertStorage != null))
                {
                    for (i = 0; i <= FCertStorage.getCount() - 1; i++)
                    {
                        textsize = textsize + 20;
                        textsize = (textsize + FCertStorage.getCertificate(i).getCertificateSize());
                    }

                    if (FIncludeChain && (FCertStorage.getCount() == 1))
                    {
                        if (FCertStorage.getCertificate(0).getChain() != null)
                        {
                            for (i = 0; i <= FCertStorage.getCertificate(0).getChain().getCount() - 1; i++)
                            {
                                if (!FCertStorage.getCertificate(0).getChain().getCertificate(i).equals(FCertStorage.getCertificate(0)))
                                {
                                    textsize = textsize + 20;
                                    textsize = (textsize + FCertStorage.getCertificate(0).getChain().getCertificate(i).getCertificateSize());
                                }
                            }
                        }
                    }

                }

                for (i = 0; i <= FUAttributes.getCount() - 1; i++)
                {
                    textsize = textsize + 32;
                    byte[] attr = FUAttributes.getAttribute(i);
                    textsize = (textsize + (attr == null ? 0 : attr.length));
                    for (int j = 0; j <= FUAttributes.getValue(i).getCount() - 1; j++)
                    {
                        byte[] item = FUAttributes.getValue(i).getItem(j);
                        textsize = (textsize + (item == null ? 0 : item.length));
                        textsize = textsize + 8;
                    }

                }

                // When the output is too small, the estimate is written back and 8196 is returned.
                if (TSBInteger.lower(OutSize, textsize))
                {
                    TSBInteger.assign(textsize).fpcDeepCopy(OutSize);
                    result = 8196;
                    return result;
                }

            }

            if (signedDataPresent)
            {
                if (ctx.InStream != null)
                {
                    // The content is attached from the blob, after its 10-byte header, from the
                    // stream or from the buffer slice.
                    msg.getSignedData().getDataSource().init(ctx.InStream, ctx.DataOffset, ctx.DataSize);
                    signedDataPresent = true;
                }
                else
                {
                    msg.getSignedData().getDataSource().init(ctx.InBuffer, (int)(ctx.InStartIndex + ctx.DataOffset), (int)(ctx.DataSize));
                    signedDataPresent = true;
                }

            }

            // Local certificates are exported whenever the storage is not empty, without checking
            // FIncludeCertificates.
            if ((FCertStorage != null) && (FCertStorage.getCount() > 0))
            {
                FCertStorage.exportTo(msg.getSignedData().getCertificates());
                signedDataPresent = true;
            }


            // Unsigned attributes are added to the first signer of the returned message.
            if (FUAttributes.getCount() > 0)
            {
                FUAttributes.copy(msg.getSignedData().getSigner(0).getUnauthenticatedAttributes());
                signedDataPresent = true;
            }


            if (FTSPClient == null)
            {
                result = 0;
            }
            else
            {
                result = timestampMessage(msg);
                signedDataPresent = true;
            }

            // Bit 2 lets a failed timestamp still produce output.
            if ((result == 0) || (((short)(getSigningOptions() & 2) != 0)))
            {
                // When nothing was added, the service's bytes are written as they are: to the
                // stream, or into the buffer if they fit, with OutSize set to their length. A
                // buffer that is too small gives 8196.
                if (!signedDataPresent)
                {
                    if (ctx.InStream == null)
                    {
                        if (!TSBInteger.lower(OutSize, (signature == null ? 0 : signature.length)))
                        {
                            TSBInteger.assign(signature == null ? 0 : signature.length).fpcDeepCopy(OutSize);
                            SBUtils.sbMove(signature, 0, OutBuffer, OutStartIndex, TSBInteger.assign(OutSize));
                            result = 0;
                        }
                        else
                        {
                            result = 8196;
                        }

                    }
                    else
                    {
                        OutStream.write(signature, 0, signature == null ? 0 : signature.length);
                        result = 0;
                    }

                }
                else
                {
                    // Otherwise the modified message is re-encoded.
                    if (ctx.InStream != null)
                    {
                        msg.saveToStream(OutStream);
                        result = 0;
                    }
                    else
                    {
                        result = msg.saveToBuffer(OutBuffer, OutSize) ? 0 : 8196;
                    }

                }

            }

        }
        finally
        {
            // Resets generic mode and frees the parsed message in every case.
            FOperationType = TSBSignOperationType.sotGeneric;
            Object[] _obj_ = {msg};
            SBUtils.freeAndNil(_obj_);
        }
        return result;
    }


    /**
     * Shared completion entry: it validates the state, decides where the input comes from, and
     * dispatches by the state's subtype to the PKCS#1 or the PKCS7 completion. When the input is
     * restored from the state storage, the stored pre-signed stream is deleted after a successful
     * output pass or an exception. It is kept after a size query, so the call can be repeated.
     */
    protected final int internalCompleteAsyncSign (
            byte[] InBuffer,
            int InStartIndex,
            int InSize,
            byte[] OutBuffer,
            int OutStartIndex,
            TSBInteger OutSize,
            TElStream InStream,
            TElStream OutStream,
            long InCount,
            TElDCAsyncState State)
    {
        int result;

        boolean input;
        boolean output;
        TElStream newIn;
        String transactionID;

        newIn = null;
        transactionID = "";

        // Only states of type "standard", compared case-insensitively, are handled; others return
        // 8224.
        if (SBUtils.compareStr(SBStrUtils.lowerCase(State.getStateType()), SBStrUtils.lowerCase("standard")) != 0)
        {
            result = 8224;
            return result;
        }

        // A response that fails the factory's verification returns 8233.
        if (SBDCDef.defaultDCRequestFactory().verifyResponseMDC(State).fpcOrdinal() != 0)
        {
            result = 8233;
            return result;
        }

        // no input given: the data is restored from the pre-signed stream of the state storage
        input = (InStream == null && InSize == 0);
        // false when only the required output size is requested
        output = !(OutStream == null && !TSBInteger.greater(OutSize, 0));
        // With caller input, stream output selects the stream input and empties the buffer fields,
        // while buffer output selects the buffer input. The unused form is cleared, so the callees
        // see only one.
        if (!input)
        {
            if (OutStream != null)
            {
                InBuffer = SBUtils.emptyArray();
                InStartIndex = 0;
                InSize = 0;
            }
            else
            {
                InStream = null;
                InCount = 0;
            }
        }
        else
        {
            // restore data from a previously saved stream

            if (SBDCDef.defaultDCRequestFactory().getStateStorage() == null)
            {
                // Restoring the input needs a state storage.
                result = 8234;
                return result;
            }

            int j;
            // The transaction ID comes from the original request of the first response that
            // carries one. Without it, or without a stored stream for it, 8236 is returned.
            for (j = 0; j < State.getMessages().getCount(); j++)
            {
                if ((State.getMessages().getMessage(j) instanceof TElDCOperationResponseMessage) && (((TElDCOperationResponseMessage)(State.getMessages().getMessage(j))).getOriginalMessage() instanceof TElDCOperationRequestMessage))
                {
                    transactionID = ((TElDCOperationRequestMessage)(((TElDCOperationResponseMessage)(State.getMessages().getMessage(j))).getOriginalMessage())).getTransactionID();
                    break;
                }

            }

            if ((transactionID == null ? 0 : transactionID.length()) == 0)
            {
                result = 8236;
                return result;
            }

            newIn = SBDCDef.defaultDCRequestFactory().getStateStorage().openPreSignedStream(transactionID);
            if (newIn == null)
            {
                result = 8236;
                return result;
            }

            // Stream output reads the stored stream directly. Buffer output loads the whole stored
            // stream into memory, with its length cast to int.
            if (OutStream != null)
            {
                InBuffer = SBUtils.emptyArray();
                InStream = newIn;
                InSize = 0;
            }
            else
            {
                InBuffer = SBUtils.emptyArray();
                InSize = (int)newIn.getLength();
                {
                    byte[][] _buffer_ = new byte[1][];
                    system.fpc_initialize_array_dynarr(_buffer_, 0);
                    _buffer_[0] = InBuffer;
                    SBUtils.setLength(_buffer_, InSize);
                    InBuffer = _buffer_[0];
                }
                // InSize is then set to the length that was actually allocated.
                newIn.read(InBuffer, 0, (InBuffer == null ? 0 : InBuffer.length));
                InSize = (InBuffer == null ? 0 : InBuffer.length);
            }

            InCount = 0;
            InStartIndex = 0;
        }

        try
        {
            // The subtype recorded in the state selects the completion path; an unknown subtype
            // returns 8224.
            if (State.subtypePresent("pkcs1sig"))
            {
                result = internalCompleteAsyncSignPKCS1(InBuffer, InStartIndex, InSize, OutBuffer, OutStartIndex, OutSize, InStream, OutStream, InCount, State);
            }
            else if (State.subtypePresent("pkcs7sig"))
            {
                result = internalCompleteAsyncSignPKCS7(InBuffer, InStartIndex, InSize, OutBuffer, OutStartIndex, OutSize, InStream, OutStream, InCount, State);
            }
            else
            {
                result = 8224;
            }

        }
        catch (Throwable e)
        {
            // On exceptions the restored stream is freed and, after an output pass, the stored
            // pre-signed data is deleted before rethrowing.
            if (newIn != null)
            {
                Object[] _obj_ = {newIn};
                SBUtils.freeAndNil(_obj_);
            }

            if (input && output)
            {
                SBDCDef.defaultDCRequestFactory().getStateStorage().deletePreSignedStream(transactionID);
            }

            throw e;
        }

        if (newIn != null)
        {
            Object[] _obj_ = {newIn};
            SBUtils.freeAndNil(_obj_);
        }

        // On normal return, the stored data is deleted only if the output pass succeeded; a
        // failure keeps it for another attempt.
        if (input && output)
        {
            if (result == 0)
            {
                SBDCDef.defaultDCRequestFactory().getStateStorage().deletePreSignedStream(transactionID);
            }

        }

        return result;
    }


    /**
     * Completes into a buffer from caller-supplied pre-signed data; an InSize of 0 instead
     * restores the data from the state storage.
     */
    public final int completeAsyncSign (
            byte[] InBuffer,
            int InStartIndex,
            int InSize,
            byte[] OutBuffer,
            int OutStartIndex,
            TSBInteger OutSize,
            TElDCAsyncState State)
    {
        return internalCompleteAsyncSign ( InBuffer, InStartIndex, InSize, OutBuffer, OutStartIndex, OutSize, null, null, 0, State);
    }

    /**
     * Completes into a stream with the pre-signed data restored from the state storage, since no
     * input is passed.
     */
    public final int completeAsyncSign (
            TElStream OutStream,
            TElDCAsyncState State)
    {
        int result;

        byte[] dummy;
        TSBInteger dummySize;

        dummySize = new TSBInteger();
        dummy = new byte[0];
        TSBInteger.assign(0).fpcDeepCopy(dummySize);

        result = internalCompleteAsyncSign(SBUtils.emptyArray(), 0, 0, dummy, 0, dummySize, null, OutStream, 0, State);
        return result;
    }

    /**
     * Completes from a caller stream holding the pre-signed data, reading InCount bytes; a null
     * InStream falls back to the state storage.
     */
    public final int completeAsyncSign (
            TElStream InStream,
            TElStream OutStream,
            TElDCAsyncState State,
            long InCount)
    {
        int result;

        byte[] dummy;
        TSBInteger dummySize;

        dummySize = new TSBInteger();
        dummy = new byte[0];
        TSBInteger.assign(0).fpcDeepCopy(dummySize);

        result = internalCompleteAsyncSign(SBUtils.emptyArray(), 0, 0, dummy, 0, dummySize, InStream, OutStream, InCount, State);
        return result;
    }


    /**
     * Completes into a buffer with the pre-signed data restored from the state storage. A first
     * call with OutSize 0 reports the required size and keeps the stored data.
     */
    public final int completeAsyncSign (
            byte[] OutBuffer,
            int OutStartIndex,
            TSBInteger OutSize,
            TElDCAsyncState State) 
    {
        return internalCompleteAsyncSign(null, 0, 0, OutBuffer, OutStartIndex, OutSize, null, null, 0, State);
    }


    /**
     * Returns the additional data that the request factory extracts from the state.
     */
    public static byte[] extractAdditionalDataFromAsyncState (Class<? extends TElMessageSigner> signerClass, TElDCAsyncState state) 
    {
        return SBDCDef.defaultDCRequestFactory().extractAdditionalData(state);
    }


    /**
     * Stream prepare overloads that write the pre-signed data into OutBuffer; each supplies its
     * defaults and calls the stream internalInitiateAsyncSign.
     */
    public final int initiateAsyncSign (
            TElStream InStream,
            TElStream OutBuffer,
            boolean HashedInput,
            TSBObject State,
            long InCount)
    {
        int result;

        result = internalInitiateAsyncSign(InStream, OutBuffer, HashedInput, null, TSBDCAsyncSignMethod.asmPKCS1, SBUtils.emptyArray(), State, InCount);
        return result;
    }


    public final int initiateAsyncSign (
            TElStream InStream,
            TElStream OutBuffer,
            boolean HashedInput,
            TElDCParameters Pars,
            byte[] AdditionalData,
            TSBObject State,
            long InCount)
    {
        int result;

        result = internalInitiateAsyncSign(InStream, OutBuffer, HashedInput, Pars, TSBDCAsyncSignMethod.asmPKCS1, AdditionalData, State, InCount);
        return result;
    }


    public final int initiateAsyncSign (
            TElStream InStream,
            TElStream OutBuffer,
            boolean HashedInput,
            TSBDCAsyncSignMethod SignMethod,
            TSBObject State,
            long InCount) 
    {
        return internalInitiateAsyncSign(InStream, OutBuffer, HashedInput, null, SignMethod, SBUtils.emptyArray(), State, InCount);
    }


    public final int initiateAsyncSign (
            TElStream InStream,
            TElStream OutBuffer,
            boolean HashedInput,
            TElDCParameters Pars,
            TSBDCAsyncSignMethod SignMethod,
            byte[] AdditionalData,
            TSBObject State,
            long InCount) 
    {
        return internalInitiateAsyncSign(InStream, OutBuffer, HashedInput, Pars, SignMethod, AdditionalData, State, InCount);
    }


    /**
     * Stream counterpart of the buffer prepare. It sets the async fields, runs the stream sign in
     * prepare mode with HashedInput passed as its detached flag, copies FAsyncState to State on
     * success, and resets the fields in finally. Signature types other than public key return
     * 8209.
     */
    protected final int internalInitiateAsyncSign (
            TElStream InStream,
            TElStream OutBuffer,
            boolean HashedInput,
            TElDCParameters Pars,
            TSBDCAsyncSignMethod SignMethod,
            byte[] AdditionalData,
            TSBObject State,
            long InCount)
    {
        int result;

        if (FSignatureType == TSBMessageSignatureType.mstPublicKey)
        {
            FOperationType = TSBSignOperationType.sotAsyncPrepare;
            try
            {
                FAsyncPars = Pars;
                FAsyncData = SBUtils.cloneArray(AdditionalData);
                if (Pars == null)
                {
                    FAsyncSignMethod = SignMethod;
                }
                else
                {
                    FAsyncSignMethod = Pars.getAsyncSignMethod();
                }

                result = sign(InStream, OutBuffer, HashedInput, InCount);
                if (result == 0)
                {
                    TSBObject.assign((Object) FAsyncState).fpcDeepCopy(State);
                }

            }
            finally
            {
                FOperationType = TSBSignOperationType.sotGeneric;
                FAsyncState = null;
                {
                byte[][] _buffer_ = new byte[1][];
                system.fpc_initialize_array_dynarr(_buffer_, 0);
                _buffer_[0] = FAsyncData;
                SBUtils.releaseArray(_buffer_);
                FAsyncData = _buffer_[0];
            }
            }

        }
        else
        {
            result = 8209;
        }

        return result;
    }


    /**
     * Stream prepare overloads that keep the pre-signed data in the state storage.
     */
    public final int initiateAsyncSign (
            TElStream InStream,
            boolean HashedInput,
            TSBObject State,
            long InCount)
    {
        return internalInitiateAsyncSign(InStream, HashedInput, null, TSBDCAsyncSignMethod.asmPKCS1, SBUtils.emptyArray(), State, InCount);
    }


    public final int initiateAsyncSign (
            TElStream InStream,
            boolean HashedInput,
            TSBDCAsyncSignMethod SignMethod,
            TSBObject State,
            long InCount)
    {
        return internalInitiateAsyncSign(InStream, HashedInput, null, SignMethod, SBUtils.emptyArray(), State, InCount);
    }


    public final int initiateAsyncSign (
            TElStream InStream,
            boolean HashedInput,
            TElDCParameters Pars,
            byte[] AdditionalData,
            TSBObject State,
            long InCount)
    {
        return internalInitiateAsyncSign(InStream, HashedInput, Pars, TSBDCAsyncSignMethod.asmPKCS1, AdditionalData, State, InCount);
    }


    public final int initiateAsyncSign (
            TElStream InStream,
            boolean HashedInput,
            TElDCParameters Pars,
            TSBDCAsyncSignMethod SignMethod,
            byte[] AdditionalData,
            TSBObject State,
            long InCount)
    {
        return internalInitiateAsyncSign(InStream, HashedInput, Pars, SignMethod, AdditionalData, State, InCount);
    }


    /**
     * Creates a pre-signed stream in the state storage and runs the stream prepare into it. The
     * stream is closed under FDCTransactionID on success and discarded on failure or exception. A
     * single pass suffices because stream output has no size query.
     */
    protected final int internalInitiateAsyncSign (
            TElStream InStream,
            boolean HashedInput,
            TElDCParameters Pars,
            TSBDCAsyncSignMethod SignMethod,
            byte[] AdditionalData,
            TSBObject State,
            long InCount)
    {
        int result;

        TElStream preSignedStream;

        // Returns 8234 without a state storage; non-fatal stream creation errors give 8235.
        if (SBDCDef.defaultDCRequestFactory().getStateStorage() == null)
        {
            result = 8234;
            return result;
        }

        try
        {
            preSignedStream = SBDCDef.defaultDCRequestFactory().getStateStorage().createStreamForPreSignedData();
        }
        catch (Exception e)
        {
            if (SBUtils.defaultExceptionHandler(e))
            {
                throw e;
            }
            result = 8235;
            return result;
        }

        try
        {
        // Parameters take precedence over SignMethod, as in the other overloads.
        if (Pars != null)
        {
            result = initiateAsyncSign(InStream, preSignedStream, HashedInput, Pars, AdditionalData, State, InCount);
        }
        else
        {
            result = initiateAsyncSign(InStream, preSignedStream, HashedInput, SignMethod, State, InCount);
        }
        }
        catch (Throwable e)
        {
            SBDCDef.defaultDCRequestFactory().getStateStorage().discardPreSignedStream(preSignedStream);
            throw rethrow$(e);
        }

        if (result != 0)
        {
            SBDCDef.defaultDCRequestFactory().getStateStorage().discardPreSignedStream(preSignedStream);
        }
        else
        {
            SBDCDef.defaultDCRequestFactory().getStateStorage().closePreSignedStream(preSignedStream, TSBString.assign(FDCTransactionID));
        }

        return result;
    }

    //
    //  TElMessageSigner
    //
    //  Class definition for message signers
    //
	
	protected final int fillSigner(TElPKCS7Signer signer, TElX509Certificate signingCert, byte[] digestAlgorithm, byte[] digestValue)
	{
		// Fills one PKCS#7 signer. In operation ordinal 1 only the attributes are copied, and
		// signingCert may be null. Otherwise issuer, serial number and digest algorithm are taken
		// from signingCert and digestAlgorithm, and the digest encryption OID is chosen by the
		// key's algorithm code. The encrypted digest is computed from digestValue with the private
		// key in ordinal 0, or taken as digestValue itself in ordinal 2. Returns 0, a per-key-type
		// error code, or 8200.
		int result;
		byte[] signature;
		int sigMech;

		result = 0;
		signature = new byte[0];
		// Version 1 identifies the signer by issuer and serial number.
		signer.setVersion(1);
		if (FOperationType.fpcOrdinal() == 1)
		{
			// copy the existing attributes
			FAAttributes.copy(signer.getAuthenticatedAttributes());
			FUAttributes.copy(signer.getUnauthenticatedAttributes());
		}
		else
		{
			// copy issuer info
			signer.getIssuer().setSerialNumber(SBX509.getOriginalSerialNumber(signingCert));
			// The issuer name is copied entry by entry, including tags and groups, so its encoding
			// matches the certificate's.
			signer.getIssuer().getIssuer().setCount(signingCert.getIssuerRDN().getCount());

			for (int i = 0, stop_1 = signingCert.getIssuerRDN().getCount() - 1; i <= stop_1; i++)
			{
				signer.getIssuer().getIssuer().setValue(i, SBUtils.cloneArray(signingCert.getIssuerRDN().getValue(i)));
				signer.getIssuer().getIssuer().setOID(i, SBUtils.cloneArray(signingCert.getIssuerRDN().getOID(i)));
				signer.getIssuer().getIssuer().setTag(i, (byte)(signingCert.getIssuerRDN().getTag(i) & 0xff));
				signer.getIssuer().getIssuer().setGroup(i, signingCert.getIssuerRDN().getGroup(i));
			}

			// copy digest algorithm
			signer.setDigestAlgorithm(SBUtils.cloneArray(digestAlgorithm));
			// Digest algorithm parameters are left empty.
			signer.setDigestAlgorithmParams(SBUtils.emptyArray());

			// select all the necessary parameters according to the signing cert type
			if ((signingCert.getPublicKeyAlgorithm() == 0) && !getUsePSS())
			{
				// select digest encryption algorithm
				if ((FDigestEncryptionAlgorithm == null ? 0 : FDigestEncryptionAlgorithm.length) != 0)
				{
					// Key algorithm code 0 without UsePSS: the RSA encryption OID is the default,
					// parameters are empty, and the signature comes from signRSA.
					signer.setDigestEncryptionAlgorithm(FDigestEncryptionAlgorithm);
				}
				else
				{
					signer.setDigestEncryptionAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION));
				}

				signer.setDigestEncryptionAlgorithmParams(SBUtils.emptyArray());

				// select signature calculation
				if ((FOperationType.fpcOrdinal() != 0) && (FOperationType.fpcOrdinal() != 2))
				{
					signature = SBUtils.emptyArray();
				}
				else if (FOperationType.fpcOrdinal() == 2)
				{
					// A signature computed elsewhere is stored as given.
					signature = SBUtils.cloneArray(digestValue);
				}
				else
				{
					byte[][] signatureRef = new byte[][]{signature};
					// signRSA receives the digest algorithm OID together with the digest; a false
					// return gives 8219.
					boolean signed = signRSA(signingCert, digestValue, digestAlgorithm, signatureRef);
					signature = signatureRef[0];
					if (!signed)
					{
						result = 8219;
						return result;
					}
				}

				// copy signature to output
				signer.setEncryptedDigest(signature);

				// copy the authenticated and unauthenticated attributes
				FAAttributes.copy(signer.getAuthenticatedAttributes());
				FUAttributes.copy(signer.getUnauthenticatedAttributes());
			}
			else if ((signingCert.getPublicKeyAlgorithm() == 11) || ((signingCert.getPublicKeyAlgorithm() == 0) && getUsePSS()))
			{
				// select digest encryption algorithm
				if ((FDigestEncryptionAlgorithm == null ? 0 : FDigestEncryptionAlgorithm.length) != 0)
				{
					// Code 11, or code 0 with UsePSS: the RSA-PSS OID is the default.
					signer.setDigestEncryptionAlgorithm(FDigestEncryptionAlgorithm);
				}
				else
				{
					signer.setDigestEncryptionAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_RSAPSS));
				}

				// select signature calculation
				if ((FOperationType.fpcOrdinal() != 0) && (FOperationType.fpcOrdinal() != 2))
				{
					signature = SBUtils.emptyArray();
				}
				else if (FOperationType.fpcOrdinal() == 2)
				{
					signature = SBUtils.cloneArray(digestValue);
				}
				else
				{
					TElAlgorithmIdentifier algid;

					// PSS parameters are taken from the certificate's algorithm identifier and
					// written into the signer; only the local signing branch sets them.
					algid = new TElRSAPSSAlgorithmIdentifier();
					try
					{
						algid.assign(signingCert.getPublicKeyAlgorithmIdentifier());
						signer.setDigestEncryptionAlgorithmParams(algid.writeParameters());
					}
					finally
					{
						Object[] tempVar = new Object[]{algid};
						SBUtils.freeAndNil(tempVar);
						algid = (TElAlgorithmIdentifier)(tempVar[0]);
					}

					byte[][] signatureRef = new byte[][]{signature};
					// A signRSAPSS failure gives 8221.
					boolean signed = signRSAPSS(signingCert, digestValue, signatureRef);
					signature = signatureRef[0];
					if (!signed)
					{
						result = 8221;
						return result;
					}
				}

				// copy signature to output
				signer.setEncryptedDigest(signature);

				// copy the authenticated and unauthenticated attributes
				FAAttributes.copy(signer.getAuthenticatedAttributes());
				FUAttributes.copy(signer.getUnauthenticatedAttributes());
			}
			else if (signingCert.getPublicKeyAlgorithm() == 4)
			{
				// select digest encryption algorithm
				if ((FDigestEncryptionAlgorithm == null ? 0 : FDigestEncryptionAlgorithm.length) != 0)
				{
					// Code 4: the DSA OID is the default, parameters are empty, and signing uses
					// signDSA; a failure gives 8220.
					signer.setDigestEncryptionAlgorithm(FDigestEncryptionAlgorithm);
				}
				else
				{
					signer.setDigestEncryptionAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_DSA));
				}

				signer.setDigestEncryptionAlgorithmParams(SBUtils.emptyArray());

				// select signature calculation
				if ((FOperationType.fpcOrdinal() != 0) && (FOperationType.fpcOrdinal() != 2))
				{
					signature = SBUtils.emptyArray();
				}
				else if (FOperationType.fpcOrdinal() == 2)
				{
					signature = SBUtils.cloneArray(digestValue);
				}
				else
				{
					byte[][] signatureRef = new byte[][]{signature};
					boolean signed = signDSA(signingCert, digestValue, signatureRef);
					signature = signatureRef[0];
					if (!signed)
					{
						result = 8220;
						return result;
					}
				}

				// copy signature to output
				signer.setEncryptedDigest(signature);

				// copy the authenticated and unauthenticated attributes
				FAAttributes.copy(signer.getAuthenticatedAttributes());
				FUAttributes.copy(signer.getUnauthenticatedAttributes());
			}
			else if (signingCert.getPublicKeyAlgorithm() == 24)
			{
				// select digest encryption algorithm
				if ((FDigestEncryptionAlgorithm == null ? 0 : FDigestEncryptionAlgorithm.length) != 0)
				{
					// Code 24: the GOST R 34.10-2001 OID is the default. signGOST2001 builds its
					// crypto object from the OID set here, so this must happen before signing. A
					// failure gives 8227.
					signer.setDigestEncryptionAlgorithm(FDigestEncryptionAlgorithm);
				}
				else
				{
					signer.setDigestEncryptionAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_GOST_R3410_2001));
				}

				signer.setDigestEncryptionAlgorithmParams(SBUtils.emptyArray());

				// select signature calculation
				if ((FOperationType.fpcOrdinal() != 0) && (FOperationType.fpcOrdinal() != 2))
				{
					signature = SBUtils.emptyArray();
				}
				else if (FOperationType.fpcOrdinal() == 2)
				{
					signature = SBUtils.cloneArray(digestValue);
				}
				else
				{
					byte[][] signatureRef = new byte[][]{signature};
					boolean signed = signGOST2001(signer, signingCert, digestValue, signatureRef);
					signature = signatureRef[0];
					if (!signed)
					{
						result = 8227;
						return result;
					}
				}

				// copy signature to output
				signer.setEncryptedDigest(signature);

				// copy the authenticated and unauthenticated attributes
				FAAttributes.copy(signer.getAuthenticatedAttributes());
				FUAttributes.copy(signer.getUnauthenticatedAttributes());
			}
			else if (signingCert.getPublicKeyAlgorithm() == 21)
			{
				// choose corresponding signature alg for digest alg
				sigMech = SBConstants.getSigAlgorithmByHashAlgorithm(21,
					SBConstants.getAlgorithmByOID(digestAlgorithm, false));

				// select digest encryption algorithm
				if ((FDigestEncryptionAlgorithm == null ? 0 : FDigestEncryptionAlgorithm.length) != 0)
				{
					// Code 21: the signature OID is derived from the key code and the hash
					// algorithm, and the ECDSA-SHA1 OID is the fallback when no pairing exists.
					signer.setDigestEncryptionAlgorithm(FDigestEncryptionAlgorithm);
				}
				else if (sigMech == 32767) // unknown alg
				{
					signer.setDigestEncryptionAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_SHA1));

				}
				else
				{
					signer.setDigestEncryptionAlgorithm(SBConstants.getOIDByAlgorithm(sigMech));
				}

				signer.setDigestEncryptionAlgorithmParams(SBUtils.emptyArray());

				// select signature calculation
				if ((FOperationType.fpcOrdinal() != 0) && (FOperationType.fpcOrdinal() != 2))
				{
					signature = SBUtils.emptyArray();
				}
				else if (FOperationType.fpcOrdinal() == 2)
				{
					signature = SBUtils.cloneArray(digestValue);
				}
				else
				{
					byte[][] signatureRef = new byte[][]{signature};
					// signEC builds its crypto object from the OID just set on the signer; a
					// failure gives 8223.
					boolean signed = signEC(signer, signingCert, digestValue, signatureRef);
					signature = signatureRef[0];
					if (!signed)
					{
						result = 8223;
						return result;
					}
				}

				// copy signature to output
				signer.setEncryptedDigest(signature);

				// copy the authenticated and unauthenticated attributes
				FAAttributes.copy(signer.getAuthenticatedAttributes());
				FUAttributes.copy(signer.getUnauthenticatedAttributes());
			}
			else
			{
				// Any other key algorithm code leaves the signer without a signature and returns
				// 8200.
				result = 8200;
			}
		}

		return result;
	}





  /**
   * Adds countersignatures. Normally the input signed message is loaded and local certificates are
   * added. Then, for each key-bearing certificate, every existing signer's encrypted digest is
   * hashed and signed via fillSigner, and the result is appended to that signer as a
   * counterSignature unsigned attribute before the message is saved. With option 8, the input
   * itself is hashed and only the encoded SignerInfo of the first key-bearing certificate is
   * written. Progress is reported before and after the work.
   */
  protected final int internalCountersign(byte[] data, int startIndex, int size, byte[] buffer, int bufStart, TSBInteger outsize,
      TElStream instream, TElStream outstream, long count)
  {
    int Result;
    TElPKCS7Message asnobj;
    byte[]  sdigest;
    TElPKCS7Signer signer;
    TElASN1ConstrainedTag tag;
    byte[]  tbuf;
    byte[]  fhash, fenc;
    int fsz;
    int ressz, i;
    int idx, j;
    boolean fromStream;
    TElASN1DataSource dsrc;
    long szt, startpos, cursize;
    // 8206 is the starting result, and it is also used when a non-fatal exception is caught.
    Result = 8206;
    // only public-key signatures can be countersigned
    if (FSignatureType.fpcOrdinal() != 0)
    {
      Result = 8209;
      return Result;
    }
    // Returns 8209 for non-public-key types and 8194 without certificates.
    if ((FCertStorage == null) || (FCertStorage.getCount() == 0))
    {
      Result = 8194;
      return Result;
    }
    startpos = 0;
    sdigest = new byte[0];
    tbuf = new byte[0];
    fhash = new byte[0];
    fenc = new byte[0];
    dsrc = null;
    if (instream != null)
    {
      startpos = instream.getPosition();
    }
    // szt is the amount reported to doProgress: the buffer size, the count, or the rest of the
    // stream.
    szt = 0;
    if (instream == null)
    {
      szt = size;
    }
    else
    {
      if (count != 0)
      {
        szt = count;
      }
      else
      {
        cursize = instream.getPosition();
        szt = instream.getLength() - cursize;
      }
    }
    if (!doProgress(szt, 0))
    {
      raiseCancelledByUserError();
    }
    try
    {
      asnobj = new TElPKCS7Message();
      try
      {
        // with signing option 8 no message is loaded: the input itself is countersigned
        // and only the resulting signer info is written out
        if ((getSigningOptions() & 8) == 0)
        {
          if (instream == null)
          {
            // The input must parse as signed data; a load error code is returned as is, and other
            // content types give 8203.
            Result = asnobj.loadFromBuffer(SBUtils.cloneArray(data, startIndex, size));
          }
          else
          {
            Result = asnobj.loadFromStream(instream, (int)count);
          }
          if (Result != 0)
          {
            return Result;
          }
          if (asnobj.getContentType().fpcOrdinal() != 1)
          {
            Result = 8203;
            return Result;
          }
          // All storage certificates are added, plus the chain when there is a single certificate.
          if (getIncludeCertificates())
          {
            {
              i = 0;
              ressz = FCertStorage.getCount() - 1;
              if (ressz >= i)
              {
                do
                {
                  asnobj.getSignedData().getCertificates().add(FCertStorage.getCertificate(i), false);
                  i++;
                }
                while (!(ressz < i));
              }
            }
            // the chain is only added for a single signing certificate
            if ((FIncludeChain) && (FCertStorage.getCount() == 1) && (FCertStorage.getCertificate(0).getChain() != null))
            {
              {
                i = 0;
                ressz = FCertStorage.getCertificate(0).getChain().getCount() - 1;
                if (ressz >= i)
                {
                  do
                  {
                     {
                      if (!FCertStorage.getCertificate(0).getChain().getCertificate(i).equals(FCertStorage.getCertificate(0)))
                      {
                        asnobj.getSignedData().getCertificates().add(FCertStorage.getCertificate(0).getChain().getCertificate(i), false);
                      }
                    }
                    i++;
                  }
                  while (!(ressz < i));
                }
              }
            }
          }
        }
        // Content-type attributes are removed from FAAttributes in place, and the index advances
        // only when nothing was removed. The removal persists in the shared list.
        i = 0;
        while (i <= FAAttributes.getCount() - 1)
        {
          if (SBUtils.compareContent(FAAttributes.getAttribute(i), TByteArrayConst.assign_2(SBConstants.SB_OID_CONTENT_TYPE)))
          {
            FAAttributes.remove(i);
          }
          else
          {
            i++;
          }
        }
        {
          i = 0;
          ressz = FCertStorage.getCount() - 1;
          if (ressz >= i)
          {
            do
            {
              if (FCertStorage.getCertificate(i).getPrivateKeyExists())
              {
                {
                  // Option 8 runs one iteration over the input; otherwise there is one iteration
                  // per signer in the loaded message.
                  int stop = (getSigningOptions() & 8) == 8 ? 1 : asnobj.getSignedData().getSignerCount();
                  int iter = 0;
                  if (iter < stop)
                  {
                    do
                    {
                      // What gets hashed: with option 8, the whole data array or the stream range;
                      // otherwise the signer's encrypted digest.
                      if ((getSigningOptions() & 8) != 0)
                      {
                        if (instream == null)
                        {
                          sdigest = SBUtils.cloneArray(data);
                          fromStream = false;
                        }
                        else
                        {
                          dsrc = new TElASN1DataSource();
                          dsrc.init(instream, startpos, count);
                          fromStream = true;
                        }
                      }
                      else
                      {
                        sdigest = asnobj.getSignedData().getSigner(iter).getEncryptedDigest();
                        fromStream = false;
                      }
                      if (fromStream)
                      {
                        // After hashing from the stream, its position is set back to the start.
                        fhash = calculateDigest(null, 0, 0, FAlgorithm, null, dsrc, false);
                        instream.setPosition(startpos);
                      }
                      else
                      {
                        fhash = calculateDigest(sdigest, 0, (sdigest != null? sdigest.length : 0), FAlgorithm, null, null, false);
                      }
                      // An empty hash gives 8200.
                      if (((fhash != null? fhash.length : 0)) == 0)
                      {
                        Result = 8200;
                        return Result;
                      }
                      fenc = SBConstants.getOIDByHashAlgorithm(FAlgorithm);
                      // With authenticated attributes, the message-digest attribute is set to
                      // fhash and the encoded attributes are hashed again, so the signature covers
                      // the attributes. The buffer is sized by a first save.
                      if (FAAttributes.getCount() > 0)
                      {
                        idx = -1;
                        for (j = 0; j <= FAAttributes.getCount() - 1; j ++)
                        {
                          if (SBUtils.compareContent(FAAttributes.getAttribute(j), TByteArrayConst.assign_2(SBConstants.SB_OID_MESSAGE_DIGEST)))
                          {
                            idx = j;
                            break;
                          }
                        }
                        if (idx == -1)
                        {
                          idx = FAAttributes.getCount();
                          FAAttributes.setCount(FAAttributes.getCount() + 1);
                          FAAttributes.setAttribute(idx, TByteArrayConst.assign(SBConstants.SB_OID_MESSAGE_DIGEST));
                        }
                        FAAttributes.getValue(idx).clear();
                        FAAttributes.getValue(idx).add(SBASN1Tree.formatAttributeValue(SBASN1Tree.SB_ASN1_OCTETSTRING, fhash));
                        // first call only reports the size needed
                        int[] szref = {0};
                        FAAttributes.saveToBuffer(tbuf, szref);
                        fsz = szref[0];
                        byte[][] tbufref = {tbuf};
                        SBUtils.setLength(tbufref, fsz);
                        tbuf = tbufref[0];
                        szref = new int[]{fsz};
                        FAAttributes.saveToBuffer(tbuf, szref);
                        fhash = calculateDigest(tbuf, 0, szref[0], FAlgorithm, null, null, false);
                      }
                      signer = new TElPKCS7Signer();
                      try
                      {
                        // fillSigner signs fhash with certificate i, and any error code it returns
                        // aborts the call.
                        Result = fillSigner(signer, FCertStorage.getCertificate(i), fenc, fhash);
                        if (Result != 0)
                        {
                          return Result;
                        }
                        tag = TElASN1ConstrainedTag.createInstance();
                        try
                        {
                          // The signer is encoded as a SignerInfo; the length from the second save
                          // becomes fsz, and the buffer is trimmed to it.
                          SBPKCS7.saveSignerInfo(tag, signer);
                          // first call only reports the size needed
                          byte[][] tbufref = {tbuf};
                          int[] szref = {0};
                          tag.saveToBuffer(tbufref, szref);
                          fsz = szref[0];
                          SBUtils.setLength(tbufref, fsz);
                          szref = new int[]{fsz};
                          tag.saveToBuffer(tbufref, szref);
                          fsz = szref[0];
                          SBUtils.setLength(tbufref, fsz);
                          tbuf = tbufref[0];
                        }
                        finally
                        {
                          SBUtils.freeAndNil(new Object[]{tag});
                        }
                        // Option 8 output: the SignerInfo bytes go to the stream, or into buffer
                        // at index 0 with outsize set to fsz. A buffer that is too small gets fsz
                        // written back, along with 8196.
                        if ((getSigningOptions() & 8) != 0)
                        {
                          if (outstream != null)
                          {
                            outstream.write(tbuf, 0, fsz);
                          }
                          else
                          {
                            if (!TSBInteger.greater(TSBInteger.assign(fsz), outsize))
                            {
                              SBUtils.sbMove(tbuf, 0, buffer, 0, fsz);
                              TSBInteger.assign(fsz).fpcDeepCopy(outsize);
                              Result = 0;
                            }
                            else
                            {
                              TSBInteger.assign(fsz).fpcDeepCopy(outsize);
                              Result = 8196;
                              return Result;
                            }
                          }
                        }
                        else
                        {
                          // Normal mode: a new counterSignature attribute holding the encoded
                          // SignerInfo is appended to the signer that was countersigned.
                          int attrIdx = asnobj.getSignedData().getSigner(iter).getUnauthenticatedAttributes().getCount();
                          asnobj.getSignedData().getSigner(iter).getUnauthenticatedAttributes().setCount(attrIdx + 1);
                          asnobj.getSignedData().getSigner(iter).getUnauthenticatedAttributes().setAttribute(attrIdx,
                              TByteArrayConst.assign(SBConstants.SB_OID_COUNTER_SIGNATURE));
                          asnobj.getSignedData().getSigner(iter).getUnauthenticatedAttributes().getValue(attrIdx).add(tbuf);
                        }
                      }
                      finally
                      {
                        SBUtils.freeAndNil(new Object[]{signer});
                      }
                      iter++;
                    }
                    while (!(stop <= iter));
                  }
                }
                // with option 8 only the first certificate with a private key is used
                if ((getSigningOptions() & 8) == 8)
                {
                  break;
                }
              }
              i++;
            }
            while (!(ressz < i));
          }
        }
        // The message is saved only in normal mode; a buffer that is too small gives 8196.
        if ((getSigningOptions() & 8) == 0)
        {
          if (outstream != null)
          {
            asnobj.saveToStream(outstream);
            Result = 0;
          }
          else
          {
            if (asnobj.saveToBuffer(buffer, outsize))
            {
              Result = 0;
            }
            else
            {
              Result = 8196;
            }
          }
        }
      }
      finally
      {
        SBUtils.freeAndNil(new Object[]{asnobj});
        if (dsrc != null)
        {
          SBUtils.freeAndNil(new Object[]{dsrc});
        }
        // Completion progress is reported in the finally block, so a cancel there raises an error
        // even after a successful save.
        if (!doProgress(szt, szt))
        {
          raiseCancelledByUserError();
        }
      }
    }
    catch (Exception E)
    {
      // Fatal exceptions are rethrown; others become 8206, with their message in FErrorInfo.
      if (SBUtils.defaultExceptionHandler(E))
      {
        throw E;
      }
      else
      {
        FErrorInfo = E.getMessage();
        Result = 8206;
      }
    }
    return Result;
  }

  /**
   * Countersigns a whole buffer; size carries the buffer capacity in and the written length out.
   */
  public int countersign(byte[] data, byte[] buffer, TSBInteger size)
  {
    FErrorInfo = "";
    return internalCountersign(data, 0, (data!= null? data.length : 0), buffer, 0, size, null, null, 0);
  }

  /**
   * Countersigns from one stream to another; count limits the bytes read from instream.
   */
  public int countersign(TElStream instream, TElStream outstream, long count)
  {
    TSBInteger outsize;
    byte[]  buffer;
    outsize = new TSBInteger();
    buffer = new byte[0];
    FErrorInfo = "";
    TSBInteger.assign(0).fpcDeepCopy(outsize);
    byte[][] bufref = {buffer};
    SBUtils.setLength(bufref, 0);
    buffer = bufref[0];
    return internalCountersign(null, 0, 0, buffer, 0, outsize, instream, outstream, count);
  }

    /*
     * Signing helpers that create signatures with RSA-PSS, DSA, EC and GOST 2001 keys
     * and write the result into an output buffer.
     */

	protected final boolean signRSAPSS(TElX509Certificate data, byte[] hash, byte[][] sig) {
		// Signs a precomputed hash with RSA-PSS, using the certificate's key material and
		// FAlgorithm as the PSS hash; sig[0] receives a buffer trimmed to the real length. Returns
		// false on non-fatal exceptions, which fillSigner maps to an error code.
		try {
			try {
				TElRSAPublicKeyCrypto obj = new TElRSAPublicKeyCrypto(FCryptoProviderManager, null);
				try {
					TElRSAKeyMaterial km = new TElRSAKeyMaterial(FCryptoProviderManager, null);
					try {
						km.assign(data.getKeyMaterial());
						km.setHashAlgorithm(FAlgorithm);
						obj.setKeyMaterial(km);
						// InputIsHash keeps the crypto object from hashing the digest again.
						obj.setCryptoType(TSBRSAPublicKeyCryptoType.rsapktPSS);
						obj.setInputIsHash(true);
						int nbytes;
						// first call only queries the required signature size
						nbytes = obj.signDetached(hash, 0, hash != null ? hash.length : 0, sig[0], 0, 0);
						byte[][] dynval;
						dynval = new byte[1][];
						system.fpc_initialize_array_dynarr(dynval, 0);
						dynval[0] = sig[0];
						SBUtils.setLength(dynval, nbytes);
						sig[0] = dynval[0];
						// The second call signs into a buffer of the queried size and returns the
						// number of bytes written, which the following resize keeps.
						nbytes = obj.signDetached(hash, 0, hash != null ? hash.length : 0, sig[0], 0, nbytes);
						dynval = new byte[1][];
						system.fpc_initialize_array_dynarr(dynval, 0);
						dynval[0] = sig[0];
						SBUtils.setLength(dynval, nbytes);
						sig[0] = dynval[0];
					} finally {
						Object[] dynval = {km};
						SBUtils.freeAndNil(dynval);
						km = (TElRSAKeyMaterial)dynval[0];
					}
				} finally {
					Object[] dynval = {obj};
					SBUtils.freeAndNil(dynval);
					obj = (TElRSAPublicKeyCrypto)dynval[0];
				}
				return true;
			} catch (Exception catchvar) {
				if (SBUtils.defaultExceptionHandler(catchvar)) {
					throw catchvar;
				}
				return false;
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Same query-then-sign pattern as signRSAPSS, with DSA key material and no hash algorithm set
	 * on the key.
	 */
	protected final boolean signDSA(TElX509Certificate data, byte[] hash, byte[][] sig) {
		try {
			try {
				TElPublicKeyCrypto obj = new TElDSAPublicKeyCrypto(FCryptoProviderManager, null);
				try {
					TElDSAKeyMaterial km = new TElDSAKeyMaterial(FCryptoProviderManager, null);
					try {
						km.assign(data.getKeyMaterial());
						obj.setKeyMaterial(km);
						obj.setInputIsHash(true);
						int nbytes;
						// first call only queries the required signature size
						nbytes = obj.signDetached(hash, 0, hash != null ? hash.length : 0, sig[0], 0, 0);
						byte[][] dynval;
						dynval = new byte[1][];
						system.fpc_initialize_array_dynarr(dynval, 0);
						dynval[0] = sig[0];
						SBUtils.setLength(dynval, nbytes);
						sig[0] = dynval[0];
						nbytes = obj.signDetached(hash, 0, hash != null ? hash.length : 0, sig[0], 0, nbytes);
						dynval = new byte[1][];
						system.fpc_initialize_array_dynarr(dynval, 0);
						dynval[0] = sig[0];
						SBUtils.setLength(dynval, nbytes);
						sig[0] = dynval[0];
					} finally {
						Object[] dynval = {km};
						SBUtils.freeAndNil(dynval);
						km = (TElDSAKeyMaterial)dynval[0];
					}
				} finally {
					Object[] dynval = {obj};
					SBUtils.freeAndNil(dynval);
					obj = (TElDSAPublicKeyCrypto)dynval[0];
				}
				return true;
			} catch (Exception catchvar) {
				if (SBUtils.defaultExceptionHandler(catchvar)) {
					throw catchvar;
				}
				return false;
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * ECDSA variant; the crypto object is created from the signer's digest encryption OID, which
	 * fillSigner sets before calling.
	 */
	protected final boolean signEC(TElPKCS7Signer signer, TElX509Certificate data, byte[] hash, byte[][] sig) {
		try {
			try {
				TElPublicKeyCrypto obj = new TElECDSAPublicKeyCrypto(signer.getDigestEncryptionAlgorithm(), FCryptoProviderManager, null);
				try {
					TElECKeyMaterial km = new TElECKeyMaterial(FCryptoProviderManager, null);
					try {
						km.assign(data.getKeyMaterial());
						obj.setKeyMaterial(km);
						obj.setInputIsHash(true);
						int nbytes;
						// first call only queries the required signature size
						nbytes = obj.signDetached(hash, 0, hash != null ? hash.length : 0, sig[0], 0, 0);
						byte[][] dynval;
						dynval = new byte[1][];
						system.fpc_initialize_array_dynarr(dynval, 0);
						dynval[0] = sig[0];
						SBUtils.setLength(dynval, nbytes);
						sig[0] = dynval[0];
						nbytes = obj.signDetached(hash, 0, hash != null ? hash.length : 0, sig[0], 0, nbytes);
						dynval = new byte[1][];
						system.fpc_initialize_array_dynarr(dynval, 0);
						dynval[0] = sig[0];
						SBUtils.setLength(dynval, nbytes);
						sig[0] = dynval[0];
					} finally {
						Object[] dynval = {km};
						SBUtils.freeAndNil(dynval);
						km = (TElECKeyMaterial)dynval[0];
					}
				} finally {
					Object[] dynval = {obj};
					SBUtils.freeAndNil(dynval);
					obj = (TElECDSAPublicKeyCrypto)dynval[0];
				}
				return true;
			} catch (Exception catchvar) {
				if (SBUtils.defaultExceptionHandler(catchvar)) {
					throw catchvar;
				}
				return false;
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * GOST 2001 variant with the same pattern and the same dependence on the signer's OID.
	 */
	protected final boolean signGOST2001(TElPKCS7Signer signer, TElX509Certificate data, byte[] hash, byte[][] sig) {
		try {
			try {
				TElPublicKeyCrypto obj = new TElGOST2001PublicKeyCrypto(signer.getDigestEncryptionAlgorithm(), FCryptoProviderManager, null);
				try {
					TElGOST2001KeyMaterial km = new TElGOST2001KeyMaterial(FCryptoProviderManager, null);
					try {
						km.assign(data.getKeyMaterial());
						obj.setKeyMaterial(km);
						obj.setInputIsHash(true);
						int nbytes;
						// first call only queries the required signature size
						nbytes = obj.signDetached(hash, 0, hash != null ? hash.length : 0, sig[0], 0, 0);
						byte[][] dynval;
						dynval = new byte[1][];
						system.fpc_initialize_array_dynarr(dynval, 0);
						dynval[0] = sig[0];
						SBUtils.setLength(dynval, nbytes);
						sig[0] = dynval[0];
						nbytes = obj.signDetached(hash, 0, hash != null ? hash.length : 0, sig[0], 0, nbytes);
						dynval = new byte[1][];
						system.fpc_initialize_array_dynarr(dynval, 0);
						dynval[0] = sig[0];
						SBUtils.setLength(dynval, nbytes);
						sig[0] = dynval[0];
					} finally {
						Object[] dynval = {km};
						SBUtils.freeAndNil(dynval);
						km = (TElGOST2001KeyMaterial)dynval[0];
					}
				} finally {
					Object[] dynval = {obj};
					SBUtils.freeAndNil(dynval);
					obj = (TElGOST2001PublicKeyCrypto)dynval[0];
				}
				return true;
			} catch (Exception catchvar) {
				if (SBUtils.defaultExceptionHandler(catchvar)) {
					throw catchvar;
				}
				return false;
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

    /*
     * Size estimation and timestamping helpers for signed and authenticated messages.
     * The members used here but declared elsewhere are:
     *   public TSBMessageSignatureType getSignatureType();
     *   public short getSigningOptions();
     *   public boolean getUsePSS();
     */

  protected final int calculateEstimatedSize(int size, boolean clearContent)
  {
  	// Estimates the encoded size by building a temporary message with the same certificates,
  	// content length, attributes and signer or recipient entries. Zero-filled arrays of the
  	// expected lengths stand for signatures, wrapped keys and the MAC. Timestamp reserve, async
  	// reserve and FExtraSpace are added afterwards. Returns 0 when the certificates the signature
  	// type needs are absent.
  	int result = 0;
  	byte[] tmpArray = new byte[0];
  	// The estimate runs in any async operation type, or when the storage the signature type needs
  	// is set; otherwise the result stays 0.
  	if (  (FOperationType.fpcOrdinal() != 0) || ((FCertStorage != null) || (getSignatureType().fpcOrdinal() != 0))  && ((FRecipientCerts != null) || (getSignatureType().fpcOrdinal() != 1)) )
  	{
  		TElPKCS7Message tmpMessage = new TElPKCS7Message();
  		try
  		{
  			if (getSignatureType().fpcOrdinal() == 0)
  			{
  				tmpMessage.setContentType(TSBPKCS7ContentType.ctSignedData);
  				if (FCertStorage != null)
  				{
  					FCertStorage.exportTo(tmpMessage.getSignedData().getCertificates());
  					if ( (FIncludeChain) && (FCertStorage.getCount() == 1) && (FCertStorage.getCertificate(0).getChain() != null) )
  					{
  						int last = FCertStorage.getCertificate(0).getChain().getCount() - 1;
  						if (last >= 0)
  						{
  							int i = -1;
  							do {
  								i++;
  								// Chain certificates are added as in signing, skipping the signing
  								// certificate itself.
  								if (!FCertStorage.getCertificate(0).getChain().getCertificate(i).equals(FCertStorage.getCertificate(0)))
  									tmpMessage.getSignedData().getCertificates().add(FCertStorage.getCertificate(0).getChain().getCertificate(i), true);
  							} while (last > i);
  						}
  					}
  				}
  				// Attached content is modelled by a zero-filled array of size bytes, and detached
  				// content by an empty one.
  				if (!clearContent)
  				{
  					byte[][] contentRef = new byte[][] {tmpArray};
  					SBUtils.setLength(contentRef, size);
  					tmpArray = contentRef[0];
  					tmpMessage.getSignedData().setContent(SBUtils.cloneArray(tmpArray));
  				}
  				else
  				{
  					byte[][] contentRef = new byte[][] {tmpArray};
  					SBUtils.setLength(contentRef, 0);
  					tmpArray = contentRef[0];
  					tmpMessage.getSignedData().setContent(SBUtils.cloneArray(tmpArray));
  				}
  				tmpMessage.getSignedData().setContentType(FContentType);
  				if (FCertStorage != null)
  				{
  					int last = FCertStorage.getCount() - 1;
  					if (last >= 0)
  					{
  						int i = -1;
  						do {
  							i++;
  							// A signer entry is created for each key-bearing certificate, and also
  							// for the first certificate in operation ordinal 1 even when it has no
  							// key.
  							if ( (FCertStorage.getCertificate(i).getPrivateKeyExists()) || (i == 0) && (FOperationType.fpcOrdinal() == 1) )
  							{
  								int j = tmpMessage.getSignedData().addSigner();
  								tmpMessage.getSignedData().getSigner(j).getIssuer().setSerialNumber(FCertStorage.getCertificate(i).getSerialNumber());
  								tmpMessage.getSignedData().getSigner(j).getIssuer().getIssuer().setCount(FCertStorage.getCertificate(i).getIssuerRDN().getCount());
  								int lastRdn = FCertStorage.getCertificate(i).getIssuerRDN().getCount() - 1;
  								if (lastRdn >= 0)
  								{
  									int k = -1;
  									do {
  										k++;
  										tmpMessage.getSignedData().getSigner(j).getIssuer().getIssuer().setValue(k, FCertStorage.getCertificate(i).getIssuerRDN().getValue(k));
  										tmpMessage.getSignedData().getSigner(j).getIssuer().getIssuer().setOID(k, FCertStorage.getCertificate(i).getIssuerRDN().getOID(k));
  									} while (lastRdn > k);
  								}
  								// Digest algorithm OIDs are left empty in the estimate.
  								tmpMessage.getSignedData().getSigner(j).setDigestAlgorithm(SBUtils.bytesOfString(""));
  								tmpMessage.getSignedData().getSigner(j).setDigestAlgorithmParams(SBUtils.emptyArray());
  								FAAttributes.copy(tmpMessage.getSignedData().getSigner(j).getAuthenticatedAttributes());
  								FUAttributes.copy(tmpMessage.getSignedData().getSigner(j).getUnauthenticatedAttributes());
  								if ( (FCertStorage.getCertificate(i).getPublicKeyAlgorithm() == 0) && (!getUsePSS()) )
  								{
  									tmpMessage.getSignedData().getSigner(j).setDigestEncryptionAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION));
  									tmpMessage.getSignedData().getSigner(j).setDigestEncryptionAlgorithmParams(SBUtils.emptyArray());
  									// pass empty buffers to learn the key sizes; the digest is sized to the modulus
  									byte[][] emptyRef = new byte[][] {tmpArray};
  									SBUtils.setLength(emptyRef, 0);
  									byte[][] modRef = new byte[][] {emptyRef[0]};
  									int[] modSize = new int[] {0};
  									byte[][] expRef = new byte[][] {emptyRef[0]};
  									int[] expSize = new int[] {0};
  									FCertStorage.getCertificate(i).getRSAParams(modRef, modSize, expRef, expSize);
  									byte[][] digestRef = new byte[][] {expRef[0]};
  									SBUtils.setLength(digestRef, modSize[0]);
  									tmpArray = digestRef[0];
  									tmpMessage.getSignedData().getSigner(j).setEncryptedDigest(SBUtils.cloneArray(tmpArray));
  								}
  								else
  								{
  									if ( (FCertStorage.getCertificate(i).getPublicKeyAlgorithm() == 0) && (getUsePSS()) || (FCertStorage.getCertificate(i).getPublicKeyAlgorithm() == 11))
  									{
  										tmpMessage.getSignedData().getSigner(j).setDigestEncryptionAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_RSAPSS));
  										// PSS signers also carry encoded PSS parameters, so their
  										// length is counted.
  										tmpMessage.getSignedData().getSigner(j).setDigestEncryptionAlgorithmParams(TElRSAKeyMaterial.writePSSParams(TElRSAKeyMaterial.class, 28929, 20, 513, 1));
  										// pass empty buffers to learn the key sizes; the digest is sized to the modulus
  										byte[][] emptyRef = new byte[][] {tmpArray};
  										SBUtils.setLength(emptyRef, 0);
  										TElX509Certificate certificate = FCertStorage.getCertificate(i);
  										byte[][] modRef = new byte[][] {emptyRef[0]};
  										int[] modSize = new int[] {0};
  										byte[][] expRef = new byte[][] {emptyRef[0]};
  										int[] expSize = new int[] {0};
  										certificate.getRSAParams(modRef, modSize, expRef, expSize);
  										byte[][] digestRef = new byte[][] {expRef[0]};
  										SBUtils.setLength(digestRef, modSize[0]);
  										tmpArray = digestRef[0];
  										tmpMessage.getSignedData().getSigner(j).setEncryptedDigest(SBUtils.cloneArray(tmpArray));
  									}
  									if (FCertStorage.getCertificate(i).getPublicKeyAlgorithm() == 4)
  									{
  										tmpMessage.getSignedData().getSigner(j).setDigestEncryptionAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_DSA));
  										tmpMessage.getSignedData().getSigner(j).setDigestEncryptionAlgorithmParams(SBUtils.emptyArray());
  										byte[][] digestRef = new byte[][] {tmpArray};
  										// DSA signatures are modelled as the public key size in
  										// bytes, for example 128 for a 1024-bit key.
  										SBUtils.setLength(digestRef, (FCertStorage.getCertificate(i).getPublicKeySize() >>> 3));
  										tmpArray = digestRef[0];
  										tmpMessage.getSignedData().getSigner(j).setEncryptedDigest(SBUtils.cloneArray(tmpArray));
  									}
  								}
  							} 
  						} while (last > i);
  					}
  				}
  			}
  			if (getSignatureType().fpcOrdinal() == 1)
  			{
  				tmpMessage.setContentType(TSBPKCS7ContentType.ctAuthenticatedData);
  				if (FRecipientCerts != null)
  					FRecipientCerts.exportTo(tmpMessage.getAuthenticatedData().getOriginatorCertificates());
  				if (!clearContent)
  				{
  					byte[][] contentRef = new byte[][] {tmpArray};
  					SBUtils.setLength(contentRef, size);
  					tmpArray = contentRef[0];
  					tmpMessage.getAuthenticatedData().setContent(SBUtils.cloneArray(tmpArray));
  				}
  				else
  				{
  					byte[][] contentRef = new byte[][] {tmpArray};
  					SBUtils.setLength(contentRef, 0);
  					tmpArray = contentRef[0];
  					tmpMessage.getAuthenticatedData().setContent(SBUtils.cloneArray(tmpArray));
  				}
  				tmpMessage.getAuthenticatedData().setContentType(FContentType);
  				if (FRecipientCerts != null)
  				{
  					int last = FRecipientCerts.getCount() - 1;
  					if (last >= 0)
  					{
  						int i = -1;
  						do {
  							i++;
  							int j = tmpMessage.getAuthenticatedData().addRecipient();
  							tmpMessage.getAuthenticatedData().getRecipient(j).getIssuer().setSerialNumber(FRecipientCerts.getCertificate(i).getSerialNumber());
  							tmpMessage.getAuthenticatedData().getRecipient(j).getIssuer().getIssuer().setCount(FRecipientCerts.getCertificate(i).getIssuerRDN().getCount());
  							int lastRdn = FRecipientCerts.getCertificate(i).getIssuerRDN().getCount() - 1;
  							if (lastRdn >= 0)
  							{
  								int k = -1;
  								do {
  									k++;
  									tmpMessage.getAuthenticatedData().getRecipient(j).getIssuer().getIssuer().setValue(k, FRecipientCerts.getCertificate(i).getIssuerRDN().getValue(k));
  									tmpMessage.getAuthenticatedData().getRecipient(j).getIssuer().getIssuer().setOID(k, FRecipientCerts.getCertificate(i).getIssuerRDN().getOID(k));
  								} while (lastRdn > k);
  							}
  							tmpMessage.getAuthenticatedData().getRecipient(j).setKeyEncryptionAlgorithm(SBUtils.bytesOfString(""));
  							tmpMessage.getAuthenticatedData().getRecipient(j).setKeyEncryptionAlgorithmParams(SBUtils.emptyArray());
  							// Each recipient's wrapped key is modelled as its key size in bytes
  							// plus 4, for example 260 for a 2048-bit key.
  							int keySize = ((FRecipientCerts.getCertificate(i).getPublicKeySize() >>> 3) + 4);
  							byte[][] keyRef = new byte[][] {tmpArray};
  							SBUtils.setLength(keyRef, keySize);
  							tmpArray = keyRef[0];
  							tmpMessage.getAuthenticatedData().getRecipient(j).setEncryptedKey(SBUtils.cloneArray(tmpArray));
  						} while (last > i);
  					}
  				}
  				tmpMessage.getAuthenticatedData().setMacAlgorithm(SBUtils.bytesOfString(""));
  				tmpMessage.getAuthenticatedData().setDigestAlgorithm(SBUtils.bytesOfString(""));
  				byte[][] macRef = new byte[][] {tmpArray};
  				// The MAC is modelled as 64 bytes.
  				SBUtils.setLength(macRef, 64);
  				tmpArray = macRef[0];
  				tmpMessage.getAuthenticatedData().setMac(SBUtils.cloneArray(tmpArray));
  				FAAttributes.copy(tmpMessage.getAuthenticatedData().getAuthenticatedAttributes());
  				FUAttributes.copy(tmpMessage.getAuthenticatedData().getUnauthenticatedAttributes());
  			}
  			// saving into an empty buffer only reports the needed size
  			byte[][] emptyRef = new byte[][] {tmpArray};
  			SBUtils.setLength(emptyRef, 0);
  			byte[][] bufferRef = new byte[][] {emptyRef[0]};
  			int[] len = new int[] {0};
  			// Saving into an empty buffer leaves the needed length in len[0].
  			tmpMessage.saveToBuffer(bufferRef, len);
  			result = len[0];
  			// With a TSP client, signed data gets 4096 bytes per signer plus 2048, so two signers
  			// add 10240.
  			if ( (FTSPClient != null) && (tmpMessage.getContentType().fpcOrdinal() == 1) )
  				result += (tmpMessage.getSignedData().getSignerCount() << 12) + 2048;
  		}
  		finally
  		{
  			Object[] messageRef = new Object[] {tmpMessage};
  			SBUtils.freeAndNil(messageRef);
  			tmpMessage = (TElPKCS7Message) messageRef[0];
  		}
  		// Async operation types (ordinal 1 or 2) add 2048 more, plus 4096 when there are no local
  		// certificates.
  		if ( (FOperationType.fpcOrdinal() == 1) || (FOperationType.fpcOrdinal() == 2) )
  		{
  			if ((FCertStorage == null) || (FCertStorage.getCount() == 0))
  				result += 4096;
  			result += 2048;
  		}
  		result = result + FExtraSpace;
  	}
  	return result;
  }

  /**
   * Requests a timestamp for each signer of a signed-data message, in order. The encrypted digest
   * is hashed with the TSP client's algorithm and sent, and a non-empty returned token is appended
   * as a timestamp-token unsigned attribute. Other content types, or a missing client, return 0
   * without changes.
   */
  protected final int timestampMessage(TElPKCS7Message message)
  {
  	int result = 0;
  	TElTSPReply fReply = new TElTSPReply();
  	byte[] tmpArray = new byte[0];
  	int i = 0;
  	if ( (FTSPClient != null) && (message.getContentType().fpcOrdinal() == 1) )
  	{
  		i = message.getSignedData().getSignerCount() - 1;
  		if (i >= 0)
  		{
  			int j = -1;
  			do {
  				j++;
  				TElHashFunction hashFunction = null;
  				byte[][] emptyRef = new byte[][] {tmpArray};
  				SBUtils.setLength(emptyRef, 0);
  				tmpArray = emptyRef[0];
  				try
  				{
  					// An unsupported TSP hash algorithm returns 8212 at once; signers handled
  					// before it keep their tokens.
  					hashFunction = new TElHashFunction(FTSPClient.getHashAlgorithm(), (TElCPParameters)null, FCryptoProviderManager, (TElCustomCryptoProvider)null);
  					hashFunction.update(SBUtils.cloneArray(message.getSignedData().getSigner(j).getEncryptedDigest()));
  					tmpArray = hashFunction.finish();
  				}
  				catch(EElHashFunctionUnsupportedError e)
  				{
  					// hash algorithm of the TSP client is not supported
  					return 8212;
  				}
  				finally
  				{
  					Object[] hashRef = new Object[] {hashFunction};
  					SBUtils.freeAndNil(hashRef);
  					hashFunction = (TElHashFunction) hashRef[0];
  				}
  				// A failed request ends the loop, and bit 2 turns its code into 0; later signers
  				// then receive no token.
  				result = FTSPClient.timestamp(tmpArray, fReply);
  				if (result != 0)
  				{
  					if ((getSigningOptions() & 0x2) == 0x2)
  						result = 0;
  					return result;
  				}
  				if ((fReply.ReplyCMS != null ? fReply.ReplyCMS.length : 0) > 0)
  				{
  					int k = message.getSignedData().getSigner(j).getUnauthenticatedAttributes().getCount();
  					message.getSignedData().getSigner(j).getUnauthenticatedAttributes().setCount(k + 1);
  					message.getSignedData().getSigner(j).getUnauthenticatedAttributes().setAttribute(k, TByteArrayConst.assign(SBConstants.SB_OID_TIMESTAMP_TOKEN));
  					message.getSignedData().getSigner(j).getUnauthenticatedAttributes().getValue(k).add(fReply.ReplyCMS);
  				}
  			} while (i != j);
  		}
  	}
  	return result;
  }

  /**
   * Single-signer form of timestampMessage, used for countersignatures. It requires FTSPClient to
   * be set. A failed request becomes 0 when bit 2 is set; otherwise its code is returned.
   */
  protected final int timestampSignerInfo(TElPKCS7Signer signer)
  {
  	// returned when the hash algorithm of the TSP client is not supported
  	int result = 8212;
  	TElTSPReply fReply = new TElTSPReply();
  	byte[] tmpArray = new byte[0];
  	TElHashFunction hashFunction = null;
  	byte[][] emptyRef = new byte[][] {tmpArray};
  	SBUtils.setLength(emptyRef, 0);
  	tmpArray = emptyRef[0];
  	try
  	{
  		// The hash object here is created without the crypto provider manager, unlike in
  		// timestampMessage.
  		hashFunction = new TElHashFunction(FTSPClient.getHashAlgorithm(), (TElCustomCryptoProvider)null);
  		hashFunction.update(SBUtils.cloneArray(signer.getEncryptedDigest()));
  		tmpArray = hashFunction.finish();
  	}
  	catch(EElHashFunctionUnsupportedError e)
  	{
  		return result;
  	}
  	finally
  	{
  		Object[] hashRef = new Object[] {hashFunction};
  		SBUtils.freeAndNil(hashRef);
  		hashFunction = (TElHashFunction) hashRef[0];
  	}
  	result = FTSPClient.timestamp(tmpArray, fReply);
  	if (result == 0)
  	{
  		if ((fReply.ReplyCMS != null ? fReply.ReplyCMS.length : 0) > 0)
  		{
  			int k = signer.getUnauthenticatedAttributes().getCount();
  			signer.getUnauthenticatedAttributes().setCount(k + 1);
  			signer.getUnauthenticatedAttributes().setAttribute(k, TByteArrayConst.assign(SBConstants.SB_OID_TIMESTAMP_TOKEN));
  			signer.getUnauthenticatedAttributes().getValue(k).add(fReply.ReplyCMS);
  		}
  	}
  	else if ((getSigningOptions() & 0x2) == 0x2)
  		result = 0;
  	return result;
  }


  /**
   * Timestamps selected countersignatures in place. Each value of each counterSignature attribute
   * gets a running index across all signers in order, and values whose index appears in
   * signerIndices are parsed, timestamped, re-encoded and stored back. For example, if signer 0
   * holds two countersignatures (0, 1) and signer 1 holds one (2), indices {2} touch only the one
   * on signer 1. Parse errors give 8210 unless bit 64 is set.
   */
  protected final int timestampCountersignatures(TElPKCS7Message message, int[] signerIndices)
  {
    int result;
    TElPKCS7Signer signer;
    boolean indexFound;
    boolean failed;
    int[] indices;
    int i;
    int j;
    int k;
    int valueIndex;
    int valueCount;
    int curSignerIndex;
    byte[] signature;
    // The loop works on a copy of signerIndices.
    indices = new int[(signerIndices != null)?signerIndices.length:0];
    system.fpc_copy_shallow_array(signerIndices, indices, -1, -1);
    result = 0;
    // content type ordinal 1 is signed data
    if ((FTSPClient != null) && (message.getContentType().fpcOrdinal() == 1))
    {
      curSignerIndex = 0;
      for (i = 0; i <= (message.getSignedData().getSignerCount() - 1); ++i)
      {
        signer = message.getSignedData().getSigner(i);
        for (j = 0; j <= (signer.getUnauthenticatedAttributes().getCount() - 1); ++j)
        {
          if (SBUtils.compareContent(signer.getUnauthenticatedAttributes().getAttribute(j), TByteArrayConst.assign_2(SBConstants.SB_OID_COUNTER_SIGNATURE)))
          {
            valueCount = signer.getUnauthenticatedAttributes().getValue(j).getCount();
            for (valueIndex = 0; valueIndex < valueCount; ++valueIndex)
            {
              indexFound = false;
              for (k = 0; k < indices.length; ++k)
              {
                if (indices[k] == curSignerIndex)
                {
                  indexFound = true;
                  break;
                }
              }
              failed = false;
              if (indexFound)
              {
                signature = signer.getUnauthenticatedAttributes().getValue(j).getItem(valueIndex);
                TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
                try
                {
                  // failed starts true and is cleared only after a successful parse; a failure
                  // stops scanning the remaining values of this attribute.
                  failed = true;
                  if (!tag.loadFromBuffer(signature))
                  {
                    if ((short)(getSigningOptions() & 64) == 0)
                      result = 8210;
                  }
                  else
                  {
                    // The buffer must hold exactly one SEQUENCE (tag 0x30) to be read as a
                    // SignerInfo.
                    if ((tag.getCount() != 1) || !tag.getField(0).checkType((byte)0x30, true))
                    {
                      if ((short)(getSigningOptions() & 64) == 0)
                        result = 8210;
                    }
                    else
                    {
                      TElPKCS7Signer counterSigner = new TElPKCS7Signer();
                      try
                      {
                        if (SBPKCS7.processSignerInfo(tag.getField(0), counterSigner) != 0)
                        {
                          if ((short)(getSigningOptions() & 64) == 0)
                            result = 8210;
                        }
                        else
                        {
                          failed = false;
                          // The timestamp result is applied only while no error has been recorded;
                          // the countersignature is then re-encoded with its new token, and the
                          // timestamp result becomes the return value.
                          int timestampResult = timestampSignerInfo(counterSigner);
                          // after an earlier failure the countersignature is left unchanged
                          if (result == 0)
                          {
                            TElASN1ConstrainedTag saveTag1 = TElASN1ConstrainedTag.createInstance();
                            try
                            {
                              SBPKCS7.saveSignerInfo(saveTag1, counterSigner);
                              byte[][] savedData = new byte[][] {signature};
                              int[] savedSize = {0};
                              // first call only reports the required size
                              saveTag1.saveToBuffer(savedData, savedSize);
                              SBUtils.setLength(savedData, savedSize[0]);
                              saveTag1.saveToBuffer(savedData, savedSize);
                              SBUtils.setLength(savedData, savedSize[0]);
                              signature = savedData[0];
                              // The re-encoded SignerInfo replaces the original value at the same
                              // position.
                              signer.getUnauthenticatedAttributes().getValue(j).setItem(valueIndex, signature);
                            }
                            finally
                            {
                              Object[] os = {saveTag1};
                              SBUtils.freeAndNil(os);
                            }
                            result = timestampResult;
                          }
                        }
                      }
                      finally
                      {
                        Object[] os = {counterSigner};
                        SBUtils.freeAndNil(os);
                      }
                    }
                  }
                }
                finally
                {
                  Object[] os = {tag};
                  SBUtils.freeAndNil(os);
                }
              }
              // The running index advances for every value, matched or not.
              curSignerIndex++;
              if (failed)
                break;
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Adds timestamps to an existing signed-data message held in a buffer; without a TSP client,
   * 8217 is returned.
   */
  public final int timestamp(byte[] data, int dataOffset, int dataSize, byte[] newData, int newDataOffset, TSBInteger newDataSize)
  {
    int result;
    TElPKCS7Message message;
    byte[] savedBuffer = new byte[0];
    result = 8196;
    if (FTSPClient == null)
      return 8217;
    // the output needs room for the added timestamp
    int requiredSize = dataSize + 8192;
    // The output capacity must be at least the input size plus 8192; a 3000-byte message needs
    // 11192. Otherwise that value is written back and 8196 is returned.
    if (TSBInteger.lower(newDataSize, requiredSize))
    {
      TSBInteger.assign(requiredSize).fpcDeepCopy(newDataSize);
      return result;
    }
    message = new TElPKCS7Message();
    try
    {
      result = message.loadFromBuffer(SBUtils.cloneArray(data, dataOffset, dataSize));
      if (result != 0)
        return result;
      if (message.getContentType().fpcOrdinal() != 1)
        return 8203;
      // Any timestamp error stops the call before output is written.
      result = timestampMessage(message);
      if (result != 0)
        return result;
      byte[][] bufferHolder = {savedBuffer};
      // The message is saved into a temporary buffer of the caller's capacity and copied to
      // newData at newDataOffset only on success, so newData stays untouched on failure.
      SBUtils.setLength(bufferHolder, TSBInteger.assign(newDataSize));
      savedBuffer = bufferHolder[0];
      result = 8196;
      if (message.saveToBuffer(savedBuffer, newDataSize))
      {
        SBUtils.sbMove(savedBuffer, 0, newData, newDataOffset, TSBInteger.assign(newDataSize));
        result = 0;
      }
    }
    finally
    {
      Object[] os = {message};
      SBUtils.freeAndNil(os);
    }
    return result;
  }

  /**
   * Stream form: count bytes are parsed (cast to int), timestamped, and the whole message is
   * written with no size check.
   */
  public final int timestamp(TElStream inputStream, TElStream outputStream, long count)
  {
    int result;
    TElPKCS7Message message;

    if (FTSPClient == null)
      return 8217;
    message = new TElPKCS7Message();
    try
    {
      result = message.loadFromStream(inputStream, (int)count);
      if (result != 0)
        return result;
      if (message.getContentType().fpcOrdinal() != 1)
        return 8203;
      result = timestampMessage(message);
      if (result != 0)
        return result;
      message.saveToStream(outputStream);
    }
    finally
    {
      Object[] os = {message};
      SBUtils.freeAndNil(os);
    }
    return result;
  }

  /**
   * Timestamps the countersignature whose running index is signerIndex, as defined in
   * timestampCountersignatures, in a buffered message. It uses the same 8192-byte capacity rule
   * and temporary buffer as timestamp.
   */
  public final int timestampCountersignature(byte[] data, int dataOffset, int dataSize, byte[] newData, int newDataOffset, TSBInteger newDataSize, int signerIndex)
  {
    int result;
    TElPKCS7Message message;
    int[] indexArray = new int[0];
    byte[] savedBuffer = new byte[0];
    result = 8196;
    if (FTSPClient == null)
      return 8217;
    // the output needs room for the added timestamp
    int requiredSize = dataSize + 8192;
    if (TSBInteger.lower(newDataSize, requiredSize))
    {
      TSBInteger.assign(requiredSize).fpcDeepCopy(newDataSize);
      return result;
    }
    message = new TElPKCS7Message();
    try
    {
      result = message.loadFromBuffer(SBUtils.cloneArray(data, dataOffset, dataSize));
      if (result != 0)
        return result;
      if (message.getContentType().fpcOrdinal() != 1)
        return 8203;
      int[][] indexHolder = {indexArray};
      SBUtils.setLength(indexHolder, 1);
      indexArray = indexHolder[0];
      indexArray[0] = signerIndex;
      result = timestampCountersignatures(message, indexArray);
      if (result != 0)
        return result;
      byte[][] bufferHolder = {savedBuffer};
      SBUtils.setLength(bufferHolder, TSBInteger.assign(newDataSize));
      savedBuffer = bufferHolder[0];
      result = 8196;
      if (message.saveToBuffer(savedBuffer, newDataSize))
      {
        SBUtils.sbMove(savedBuffer, 0, newData, newDataOffset, TSBInteger.assign(newDataSize));
        result = 0;
      }
    }
    finally
    {
      Object[] os = {message};
      SBUtils.freeAndNil(os);
    }
    return result;
  }

  /**
   * Stream form of timestampCountersignature; count bytes are parsed, and the whole message is
   * written on success.
   */
  public final int timestampCountersignature(TElStream inputStream, TElStream outputStream, int signerIndex, long count)
  {
    int result;
    TElPKCS7Message message;
    int[] indexArray = new int[0];

    if (FTSPClient == null)
      return 8217;
    message = new TElPKCS7Message();
    try
    {
      result = message.loadFromStream(inputStream, (int)count);
      if (result != 0)
        return result;
      if (message.getContentType().fpcOrdinal() != 1)
        return 8203;
      int[][] indexHolder = {indexArray};
      SBUtils.setLength(indexHolder, 1);
      indexArray = indexHolder[0];
      indexArray[0] = signerIndex;
      result = timestampCountersignatures(message, indexArray);
      if (result != 0)
        return result;
      message.saveToStream(outputStream);
    }
    finally
    {
      Object[] os = {message};
      SBUtils.freeAndNil(os);
    }
    return result;
  }

  /**
   * Called by the static initializer; the body is empty.
   */
  public static void fpc_init_typed_consts_helper() {}

    public TElPKCS7Attributes getAuthenticatedAttributes()
  {
    return FAAttributes;
  }

    public TElCustomCertStorage getCertStorage()
  {
    return FCertStorage;
  }

    public byte[] getContentType()
  {
    return FContentType;
  }

    /**
     * Digest computed by the last signing call; empty after a MAC signature without authenticated
     * attributes.
     */
    public byte[] getDataHash()
  {
    return FDataHash;
  }

    public byte[] getDigestEncryptionAlgorithm()
  {
    return FDigestEncryptionAlgorithm;
  }

    public int getExtraSpace()
  {
    return FExtraSpace;
  }

    public int getHashAlgorithm()
  {
    return FAlgorithm;
  }

    public boolean getIncludeCertificates()
  {
    return FIncludeCertificates;
  }

    public boolean getIncludeChain()
  {
    return FIncludeChain;
  }

    public boolean getInputIsHash()
  {
    return FInputIsHash;
  }

    public int getMacAlgorithm()
  {
    return FMacAlgorithm;
  }

    public TElCustomCertStorage getRecipientCerts()
  {
    return FRecipientCerts;
  }

    public TSBMessageSignatureType getSignatureType()
  {
    TSBMessageSignatureType result = TSBMessageSignatureType.mstPublicKey;
    result = FSignatureType;
    return result;
  }

    public short getSigningOptions()
  {
    return FSigningOptions;
  }

    public Date getSigningTime()
  {
    return FSigningTime;
  }

    public TElCustomTSPClient getTSPClient()
  {
    return FTSPClient;
  }

    public TElPKCS7Attributes getUnauthenticatedAttributes()
  {
    return FUAttributes;
  }

    public boolean getUsePSS()
  {
    return FUsePSS;
  }

    public boolean getUseUndefSize()
  {
    return FUseUndefSize;
  }

  public void setExtraSpace(int newValue)
  {
    FExtraSpace = newValue;
  }

  public void setHashAlgorithm(int newValue)
  {
    FAlgorithm = newValue;
  }

  public void setIncludeCertificates(boolean newValue)
  {
    FIncludeCertificates = newValue;
  }

  public void setIncludeChain(boolean newValue)
  {
    FIncludeChain = newValue;
  }

  /**
   * Read by signPublicKey; with true, the input must be signed detached.
   */
  public void setInputIsHash(boolean newValue)
  {
    FInputIsHash = newValue;
  }

  public void setMacAlgorithm(int newValue)
  {
    FMacAlgorithm = newValue;
  }

  public void setSignatureType(TSBMessageSignatureType newValue)
  {
    FSignatureType = newValue;
  }

  public void setSigningOptions(short newValue)
  {
    FSigningOptions = newValue;
  }

  /**
   * Setting an OLE date of 0 makes signing use the current time again.
   */
  public void setSigningTime(Date newValue)
  {
    FSigningTime = newValue;
  }

  public void setUsePSS(boolean newValue)
  {
    FUsePSS = newValue;
  }

  public void setUseUndefSize(boolean newValue)
  {
    FUseUndefSize = newValue;
  }

	/**
	 * Rethrows any Throwable without wrapping, so methods without throws clauses can pass checked
	 * exceptions through; the return type lets callers write throw rethrow$(...).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}

