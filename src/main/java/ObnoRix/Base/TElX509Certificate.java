package ObnoRix.Base;
import java.util.Date;

public class TElX509Certificate extends TSBBaseObject implements TElICachableObject {
    protected TElX509Certificate FCACert;
    protected int FAllSize;
    protected boolean FCAAvailable;
    protected TName FIssuerName;
    protected TName FSubjectName;
    protected TName FNewSubject;
    protected TName FNewIssuer;
    protected TElTBSCertificate FtbsCertificate;
    protected byte[] FSignatureValue;
    protected byte FErrorCode;
    protected byte[] FCAKeyIdentifier;
    protected byte[] FOurKeyIdentifier;
    protected byte[] FPData;
    protected TElCertificateExtensions FCertificateExtensions;
    protected boolean FNegativeSerial;
    protected TElRelativeDistinguishedName FIssuerRDN;
    protected TElRelativeDistinguishedName FSubjectRDN;
    protected int FCertificateSize;
    protected int FCertificateOffset;
    protected int FBelongsTo;
    protected boolean FStrictMode;
    protected TElAlgorithmIdentifier FSignatureAlgorithm;
    protected boolean FUseUTF8;
    protected byte[] FPublicKeyBlob;
    protected TElCustomCryptoProviderManager FCryptoProviderManager;
    protected boolean FReportErrorOnPartialLoad;
    protected boolean FIgnoreVersion;
    protected long FPKCS11Handle;
    protected byte[] FPKCS11ObjectID;
    protected String FPKCS11Label;
    protected TElCustomCryptoProvider FCryptoProvider;
    protected String FStorageName;
    protected TElPublicKeyMaterial FSigningKey;
    protected TElPublicKeyMaterial FKeyMaterial;
    protected TElBaseCertStorage FCertStorage;
    protected TElX509CertificateChain FChain;

    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * The address argument is not read. FPData starts with 4096 bytes and FPublicKeyBlob starts
     * empty.
     */
    public TElX509Certificate(TSBBaseObject address) {
        FIssuerName = new TName();
        FSubjectName = new TName();
        FNewSubject = new TName();
        FNewIssuer = new TName();
        FtbsCertificate = new TElTBSCertificate();

        byte[][] dataRef = {FPData};
        SBUtils.setLength(dataRef, 4096);
        FPData = dataRef[0];
        FCertificateExtensions = new TElCertificateExtensions();
        FIssuerRDN = new TElRelativeDistinguishedName();
        FSubjectRDN = new TElRelativeDistinguishedName();
        FCertificateSize = 0;
        FCertificateOffset = 0;
        FBelongsTo = 0;
        FStrictMode = false;
        FSignatureAlgorithm = null;
        FUseUTF8 = false;
        byte[][] blobRef = {FPublicKeyBlob};
        SBUtils.setLength(blobRef, 0);
        FPublicKeyBlob = blobRef[0];
        FCryptoProviderManager = null;

        FReportErrorOnPartialLoad = false;
        FIgnoreVersion = false;
        FPKCS11Label = "";
        FPKCS11Handle = 0;
    }

    public TElX509Certificate() {
        this(null);
    }

    @Override
    public void Destroy() {
        // Cached data is cleared first, while the objects it may refer to still exist.
        clearData();

        Object[] caCertRef = {FCACert};
        SBUtils.freeAndNil(caCertRef);
        FCACert = (TElX509Certificate) caCertRef[0];
        Object[] tbsRef = {FtbsCertificate};
        SBUtils.freeAndNil(tbsRef);
        FtbsCertificate = (TElTBSCertificate) tbsRef[0];
        byte[][] dataRef = {FPData};
        SBUtils.releaseArray(dataRef);
        FPData = dataRef[0];
        Object[] extensionsRef = {FCertificateExtensions};
        SBUtils.freeAndNil(extensionsRef);
        FCertificateExtensions = (TElCertificateExtensions) extensionsRef[0];
        Object[] issuerRef = {FIssuerRDN};
        SBUtils.freeAndNil(issuerRef);
        FIssuerRDN = (TElRelativeDistinguishedName) issuerRef[0];
        Object[] subjectRef = {FSubjectRDN};
        SBUtils.freeAndNil(subjectRef);
        FSubjectRDN = (TElRelativeDistinguishedName) subjectRef[0];

        if (FSignatureAlgorithm != null) {
            Object[] algRef = {FSignatureAlgorithm};
            SBUtils.freeAndNil(algRef);
            FSignatureAlgorithm = (TElAlgorithmIdentifier) algRef[0];
        }
        // These references are only dropped here, not freed.
        FCryptoProvider = null;
        FSigningKey = null;
        FKeyMaterial = null;
        FCertStorage = null;
        FChain = null;
        FCryptoProviderManager = null;
        byte[][] blobRef = {FPublicKeyBlob};
        SBUtils.releaseArray(blobRef);
        FPublicKeyBlob = blobRef[0];

        super.Destroy();
    }

    /**
     * A null Cert throws a NullPointerException. A null binary on either side counts as length 0,
     * so two certificates with no binary can still pass the length check.
     */
    public final boolean equals(TElX509Certificate Cert) {
        byte[] otherBinary = Cert.getCertificateBinary();
        int otherLength = otherBinary != null ? otherBinary.length : 0;
        byte[] ownBinary = getCertificateBinary();
        return ((ownBinary != null ? ownBinary.length : 0) == otherLength) &&
                SBUtils.compareContent(getSerialNumber(), Cert.getSerialNumber()) &&
                (getValidFrom().compareTo(Cert.getValidFrom()) == 0) &&
                (getValidTo().compareTo(Cert.getValidTo()) == 0) &&
                SBUtils.compareMD160(getHashSHA1(), Cert.getHashSHA1()) &&
                SBRDN.compareRDN(getIssuerRDN(), Cert.getIssuerRDN()) &&
                SBRDN.compareRDN(getSubjectRDN(), Cert.getSubjectRDN());
    }

    /**
     * Only the first FCertificateSize bytes of FPData are compared. Two certificates that both
     * have size 0 compare as the same.
     */
    public final boolean sameCertificate(TElX509Certificate Cert) {
        boolean result;
        result = (Cert.FCertificateSize == FCertificateSize);
        if (result)
            result = SBUtils.compareMem(FPData, 0, Cert.FPData, 0, FCertificateSize);
        return result;
    }

    /**
     * Nothing is done when this certificate holds no data (FAllSize is 0) or certClone is null.
     */
    public final void clone(TElX509Certificate certClone, boolean MakeCopy) {
        if ((FAllSize != 0) && (certClone != null)) {
            certClone.loadFromBuffer(FPData);
            certClone.setStorageName(getStorageName());

            // The chain is shared by reference, not copied.
            certClone.FChain = FChain;

            // Any key material the clone already had is freed before it is replaced. If this
            // certificate has none, the clone ends with none.
            if (certClone.FKeyMaterial != null) {
                Object[] materialRef = {certClone.FKeyMaterial};
                SBUtils.freeAndNil(materialRef);
                certClone.FKeyMaterial = (TElPublicKeyMaterial) materialRef[0];
            }

            if (FKeyMaterial != null) {
                certClone.FKeyMaterial = (TElPublicKeyMaterial) FKeyMaterial.clone();

                // Without MakeCopy the clone keeps only the public part, and its BelongsTo is
                // reset to 0.
                if (!MakeCopy) {
                    certClone.FKeyMaterial.clearSecret();
                    certClone.setBelongsTo(0);
                } else {
                    certClone.setBelongsTo(getBelongsTo());
                }
            }
        }
    }

    public final void clone(TElX509Certificate certClone, TElCustomCryptoProvider OldCP) {
        if ((FAllSize != 0) && (certClone != null)) {
            // The provider is set before loading, so it is already in place when the buffer is
            // parsed.
            certClone.setCryptoProvider(OldCP);
            certClone.loadFromBuffer(FPData);
            certClone.setStorageName(getStorageName());
        }
    }

    public final void invalidate() {
        clearData();
    }

    protected final void readCertificate() {
        SBUtils.checkLicenseKey();
        SBRandom.sbRndSeed(SBUtils.emptyArray());

        // Offset, size and BelongsTo are reset before parsing, so a parse that throws does not
        // leave the previous certificate's values.
        FCertificateOffset = 0;
        FCertificateSize = 0;
        setBelongsTo(0);

        readCertificateFromASN();
    }

    /**
     * This method reads RDN sequence from a certain tag. The
     * tag argument has to be non-NIL; its ASN.1 type and structure is expected to
     * correspond to the one described by RDNSequence definition.
     *
     * @param tag Tag, from which the RDN sequence is to be read.
     * @param rdn RDN object into which the data will be written
     * @exception EElCertificateError if the ASN.1 data or tree is invalid.
     */
    public static final void $readCertificateFromASN$626$readRDNSequence($SBX509$$_fpc_nestedvars$161 self,
            TElASN1ConstrainedTag tag, TElRelativeDistinguishedName rdn) {
        byte[] fld;
        int i;
        int j;
        TElASN1ConstrainedTag set;
        TElASN1ConstrainedTag seq;
        byte[] p;
        int I;
        TElASN1CustomTag tmp;

        fld = new byte[0];
        // Each SET (0x31) is one RDN. Its index j is stored as the group of every attribute in it,
        // so multi-valued RDNs stay together. Any field that is not a SET throws error 20493.
        rdn.clear();
        i = tag.getCount() - 1;
        for (int iter = 0; iter <= i; iter += 1) {
            j = iter;
            if (!tag.getField(j).checkType((byte) 0x31, true))
                throw new EElCertificateError(20493, "Invalid certificate data");
            set = (TElASN1ConstrainedTag) tag.getField(j);
            int iter2 = set.getCount() - 1;
            for (int iter3 = 0; iter3 <= iter2; iter3 += 1) {
                I = iter3;
                if (!set.getField(I).checkType((byte) 0x30, true))
                    throw new EElCertificateError(20493, "Invalid certificate data");

                seq = (TElASN1ConstrainedTag) set.getField(I);
                // An attribute must be a SEQUENCE of exactly two fields, and the first must be an
                // OID.
                if ((seq.getCount() != 2) || !seq.getField(0).checkType((byte) 0x06, false))
                    throw new EElCertificateError(20493, "Invalid certificate data");

                p = ((TElASN1SimpleTag) seq.getField(0)).getContent();
                // A primitive value is stored as its content with the low byte of its tag id. A
                // constructed value is stored as its whole re-encoding with tag 0.
                if (!seq.getField(1).getIsConstrained())
                    rdn.setGroup(rdn.add(p, ((TElASN1SimpleTag) seq.getField(1)).getContent(), (byte) (((TElASN1SimpleTag) seq.getField(1)).getTagId() & 0xff)), j);
                else {
                    tmp = seq.getField(1);
                    byte[][] fldRef = {fld};
                    int[] size = {0};
                    // the first call only reports the size needed for the encoded value
                    tmp.saveToBuffer(fldRef, size);
                    SBUtils.setLength(fldRef, size[0]);
                    tmp = seq.getField(1);
                    // The second call writes into the buffer sized by the first call. The buffer
                    // is then trimmed to the size actually written.
                    tmp.saveToBuffer(fldRef, size);
                    SBUtils.setLength(fldRef, size[0]);
                    fld = fldRef[0];
                    rdn.setGroup(rdn.add(p, fld, (byte) 0), j);
                }
            }
        }
    }

    public static final Date $readCertificateFromASN$626$readTime($SBX509$$_fpc_nestedvars$161 self, TElASN1CustomTag tag) {
        Date result;
        // Only UTCTime (0x17) and GeneralizedTime (0x18) are accepted. Any other tag throws error
        // 20493.
        if (tag.checkType((byte) 0x17, false))
            result = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag) tag).getContent()), false);
        else if (tag.checkType((byte) 0x18, false))
            result = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag) tag).getContent()));
        else
            throw new EElCertificateError(20493, "Invalid certificate data");
        return result;
    }

    public static final void $readCertificateFromASN$626$readSPKI($SBX509$$_fpc_nestedvars$161 self,
            TElASN1ConstrainedTag tag) {
        byte[] tmp;
        byte[] blob;
        byte[] key;
        TElASN1CustomTag subjectPublicKeyInfo;
        int actualSize;
        TElAlgorithmIdentifier tempAlg;

        tmp = new byte[0];
        try {
            // SubjectPublicKeyInfo must be exactly an AlgorithmIdentifier SEQUENCE followed by a
            // BIT STRING.
            if ((tag.getCount() != 2) || !tag.getField(0).checkType((byte) 0x30, true) ||
                    !tag.getField(1).checkType((byte) 0x03, false))
                throw new EElCertificateError(20493, "Invalid certificate data");

            try
            {
                try {
                    tempAlg = TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class, (TElASN1ConstrainedTag) tag.getField(0));
                    self.$self.FtbsCertificate.FSubjectPublicKeyInfo.FAlgorithm = tempAlg;

                } catch (EElAlgorithmIdentifierError e) {
                    // If the handler returns false, the error is swallowed and parsing goes on
                    // with FAlgorithm left unchanged.
                    if (SBUtils.defaultExceptionHandler(e)) throw e;
                }
                byte[][] tmpRef = {tmp};
                int[] sizeRef = {0};
                // the first call only reports the size needed for the encoded tag
                tag.saveToBuffer(tmpRef, 0, sizeRef);
                actualSize = sizeRef[0];
                SBUtils.setLength(tmpRef, actualSize);
                tag.saveToBuffer(tmpRef, 0, sizeRef);
                tmp = tmpRef[0];
                // FFullData holds the whole SubjectPublicKeyInfo re-encoded, not just the key.
                self.$self.FtbsCertificate.FSubjectPublicKeyInfo.FFullData = SBUtils.cloneArray(tmp);

                blob = ((TElASN1SimpleTag) tag.getField(1)).getContent();
                // The first content byte of a BIT STRING is its count of unused bits. It must be
                // 0, so the key is whole bytes. An empty BIT STRING is also rejected.
                if ((blob == null ? 0 : blob.length) < 1 || (blob[0] & 0xFF) != 0)
                    throw new EElCertificateError(20493, "Invalid certificate data");

                // FRawData keeps the unused-bits byte. The key drops it, so a 271-byte content
                // gives a 270-byte key.
                self.$self.FtbsCertificate.FSubjectPublicKeyInfo.FRawData = SBUtils.cloneArray(blob);
                key = SBUtils.cloneArray(blob, 1, (blob == null ? 0 : blob.length) - 1);
                // keys of algorithm 21 are taken as they are, without checking them as ASN.1
                if (self.$self.FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() != 21) {
                    subjectPublicKeyInfo = TElASN1ConstrainedTag.createInstance();
                    try {
                        // For algorithm 65535 the key may be empty or not parse as ASN.1 and is
                        // still stored as it is. For other algorithms either case throws.
                        if ((((key == null ? 0 : key.length) == 0) || !subjectPublicKeyInfo.loadFromBuffer(key)) &&
                                (self.$self.FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() != 65535)) {
                            throw new EElCertificateError(20493, "Invalid certificate data");
                        }
                        byte[][] blobRef = {self.$self.FPublicKeyBlob};
                        SBUtils.setLength(blobRef, key == null ? 0 : key.length);
                        self.$self.FPublicKeyBlob = blobRef[0];
                        SBUtils.sbMove(key, 0, self.$self.FPublicKeyBlob, 0, self.$self.FPublicKeyBlob == null ? 0 : self.$self.FPublicKeyBlob.length);
                    }
                    finally {
                        Object[] tagRef = {subjectPublicKeyInfo};
                        SBUtils.freeAndNil(tagRef);
                    }
                } else {
                    byte[][] blobRef = {self.$self.FPublicKeyBlob};
                    SBUtils.setLength(blobRef, key == null ? 0 : key.length);
                    self.$self.FPublicKeyBlob = blobRef[0];
                    SBUtils.sbMove(key, 0, self.$self.FPublicKeyBlob, 0, self.$self.FPublicKeyBlob == null ? 0 : self.$self.FPublicKeyBlob.length);
                }
            } catch (Exception e) {
                // Any failure is turned into error 20493, unless the handler returns true. In that
                // case the original exception is rethrown unchanged.
                if (!SBUtils.defaultExceptionHandler(e))
                    throw new EElCertificateError(20493, "Invalid certificate data");
                throw e;
            }
        } finally {
            // The temporary encoding is released whether parsing succeeds or throws.
            byte[][] tmpRef = {tmp};
            SBUtils.releaseArray(tmpRef);
        }
    }
}
