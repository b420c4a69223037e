package ObnoRix.Base;

import java.util.Date;
import org.freepascal.rtl.system;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;


public class TElX509Certificate extends TSBBaseObject implements TElICachableObject {
    protected TElX509Certificate FCACert;
    /**
     * Size reserved for the DER encoding when saving; the PEM save-to-stream methods reserve four
     * times this.
     */
    protected int FAllSize;
    protected boolean FCAAvailable;
  
  protected TName FIssuerName = new TName();
  protected TName FSubjectName = new TName();
	protected TName FNewSubject = new TName();
	protected TName FNewIssuer = new TName();
  protected TElTBSCertificate FtbsCertificate = new TElTBSCertificate();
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
    /**
     * When false, a key block that fails to load does not change the result of loadFromBufferPEM,
     * so a certificate with an unloadable key still reports success.
     */
    protected boolean FReportErrorOnPartialLoad;
    protected boolean FIgnoreVersion;
    protected long FPKCS11Handle;
    protected byte[] FPKCS11ObjectID;
    protected String FPKCS11Label;
    protected TElCustomCryptoProvider FCryptoProvider;
    protected String FStorageName;
    protected TElPublicKeyMaterial FSigningKey;
    /**
     * Every key load writes into this; when it is null, loadKeyFromBufferPEM still decodes the key
     * and returns 0 but stores nothing.
     */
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
     * The first FAllSize bytes of FPData are compared. Two certificates that both have size 0
     * compare as the same.
     */
    public final boolean sameCertificate(TElX509Certificate Cert) {
        boolean result;
        result = (Cert.FAllSize == FAllSize);
        if (result)
            result = SBUtils.compareMem(FPData, 0, Cert.FPData, 0, FAllSize);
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
    public static final void $readCertificateFromASN$626$readRDNSequence(X509CertificateReadCertificateFromASNFrame self,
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

    public static final Date $readCertificateFromASN$626$readTime(X509CertificateReadCertificateFromASNFrame self, TElASN1CustomTag tag) {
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

    public static final void $readCertificateFromASN$626$readSPKI(X509CertificateReadCertificateFromASNFrame self,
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

	/**
	 * Parses the TBSCertificate fields in their fixed order. Each index is one past the previous
	 * field, so an optional field that is present shifts every later index. Any missing or
	 * mistyped required field throws error 20493.
	 */
	public static final void $readCertificateFromASN$626$readTBSCertificate(X509CertificateReadCertificateFromASNFrame ctx, TElASN1ConstrainedTag tag) {
		int i, first, len, serialIndex, sigAlgIndex, issuerIndex, validityIndex, subjectIndex, spkiIndex, index;
		int last;
		int shift;
		boolean critical;
		TElASN1ConstrainedTag inner;
		TElASN1SimpleTag simpleTag;
		Object[] tmpHolder;
		TElAlgorithmIdentifier tmpAlgId;
		byte[] tmpArr;
		byte[] flagArr;
		byte[][] tmpArrHolder;
		Date date;
		int certOffset;
		int certSize;
		TElExtensionReader extReader;
		// Clearing first keeps fields from an earlier load from surviving when the new data omits
		// them.
		ctx.$self.FtbsCertificate.clear();
		certOffset = (int)( tag.getTagOffset() );
		ctx.$self.FCertificateOffset = certOffset;
		certSize = (int)( tag.getTagSize() );
		ctx.$self.FCertificateSize = certSize;
		if (tag.getField(0).checkType((byte)0xA0, true) && (((TElASN1ConstrainedTag)( tag.getField(0) )).getCount() == 1) && ((TElASN1ConstrainedTag)( tag.getField(0) )).getField(0).checkType((byte)2, false)) {
			inner = (TElASN1ConstrainedTag)( tag.getField(0) );
			simpleTag = (TElASN1SimpleTag)( inner.getField(0) );
			tmpArr = simpleTag.getContent();
			first = (0);
			len = tmpArr != null ? tmpArr.length : 0;
			if (len > 0) {
				i = ( tmpArr[first] & 0xFF );
				// The stored version is one more than the encoded value, so encoded 2 gives
				// FVersion 3. An empty INTEGER falls back to version 1, and a first byte of 255
				// wraps to 0.
				ctx.$self.FtbsCertificate.FVersion = (byte)( ( i + 0x01 ) & 0xFF );
			}
			else {
				ctx.$self.FtbsCertificate.FVersion = (byte)( 1 & 0xFF );
			}
			serialIndex = 1;
		}
		else {
			// With no explicit [0] version the default is version 1 and the serial is the first
			// field.
			ctx.$self.FtbsCertificate.FVersion = (byte)( 1 & 0xFF );
			serialIndex = 0;
		}
		if (tag.getCount() <= serialIndex) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		if (!tag.getField(serialIndex).checkType((byte)0x02, false)) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		tmpArr = ((TElASN1SimpleTag)( tag.getField(serialIndex) )).getContent();
		tmpArr = SBUtils.cloneArray(tmpArr);
		ctx.$self.FtbsCertificate.FSerialNumber = tmpArr;
		ctx.$self.FNegativeSerial = false;
		len = ctx.$self.FtbsCertificate.FSerialNumber != null ? ctx.$self.FtbsCertificate.FSerialNumber.length : 0;
		// An empty serial is replaced by a single zero byte, so the first-byte check below always
		// has a byte to read.
		if (len < 1) {
			tmpArrHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpArrHolder, 0);
			tmpArrHolder[0] = ctx.$self.FtbsCertificate.FSerialNumber;
			SBUtils.setLength(tmpArrHolder, (1));
			ctx.$self.FtbsCertificate.FSerialNumber = tmpArrHolder[0];
			ctx.$self.FtbsCertificate.FSerialNumber[0] = (byte)( 0 & 0xFF );
		}
		len = ctx.$self.FtbsCertificate.FSerialNumber != null ? ctx.$self.FtbsCertificate.FSerialNumber.length : 0;
		if (len >= 1) {
			i = ( ctx.$self.FtbsCertificate.FSerialNumber[ 0] & 0xFF );
			// A set top bit makes the DER INTEGER negative. With the workaround on, a zero byte is
			// prepended so the value reads as positive, and FNegativeSerial records that this was
			// done. For example, 80 01 becomes 00 80 01.
			if (((i & 0xFF) >= 128) && SBX509.NegativeSerialWorkaround) {
				tmpArr = SBUtils.sbConcatArrays((byte)( 0 & 0xFF ),ctx.$self.FtbsCertificate.FSerialNumber);
				ctx.$self.FtbsCertificate.FSerialNumber = tmpArr;
				ctx.$self.FNegativeSerial = true;
			}
		}
		sigAlgIndex = serialIndex + 1;
		if (tag.getCount() <= sigAlgIndex) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		if (!tag.getField(sigAlgIndex).checkType((byte)0x30, true)) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		tmpAlgId = TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class,(TElASN1ConstrainedTag)( tag.getField(sigAlgIndex) ));
		ctx.$self.FtbsCertificate.FSignatureIdentifier = tmpAlgId;
		(issuerIndex) = sigAlgIndex + 1;
		if (tag.getCount() <= issuerIndex) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		if (!tag.getField(issuerIndex).checkType((byte)0x30, true)) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		$readCertificateFromASN$626$readRDNSequence(ctx,(TElASN1ConstrainedTag)( tag.getField(issuerIndex) ),ctx.$self.FIssuerRDN);
		first = 0;
		// This copies each parsed RDN entry into the issuer name in order. An empty sequence adds
		// nothing.
		last = ctx.$self.FIssuerRDN.getCount() - 1;
		i = first;
		if (last >= 0) {
			while (true) {
				ctx.$self.addFieldByOID(ctx.$self.FIssuerName,ctx.$self.FIssuerRDN.getOID(i),(byte)( ctx.$self.FIssuerRDN.getTag(i) & 0xFF ),ctx.$self.FIssuerRDN.getValue(i));
				if (last <= i) {
					break;
				}
				i = i + 1;
			}
		}
		validityIndex = issuerIndex + 1;
		if (tag.getCount() <= validityIndex) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		if (!tag.getField(validityIndex).checkType((byte)0x30, true)) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		// Validity must hold exactly two times, notBefore followed by notAfter.
		if ((((TElASN1ConstrainedTag)( tag.getField(validityIndex) )).getCount() != 2)) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		inner = (TElASN1ConstrainedTag)( tag.getField(validityIndex) );
		date = $readCertificateFromASN$626$readTime(ctx,inner.getField(0));
		ctx.$self.FtbsCertificate.FValidity.NotBefore = date;
		date = $readCertificateFromASN$626$readTime(ctx,inner.getField(1));
		ctx.$self.FtbsCertificate.FValidity.NotAfter = date;
		(subjectIndex) = validityIndex + 1;
		if (tag.getCount() <= subjectIndex) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		if (!tag.getField(subjectIndex).checkType((byte)0x30, true)) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		$readCertificateFromASN$626$readRDNSequence(ctx,(TElASN1ConstrainedTag)( tag.getField(subjectIndex) ),ctx.$self.FSubjectRDN);
		first = 0;
		last = ctx.$self.FSubjectRDN.getCount() - 1;
		i = first;
		if (last >= 0) {
			while (true) {
				ctx.$self.addFieldByOID(ctx.$self.FSubjectName,ctx.$self.FSubjectRDN.getOID(i),(byte)( ctx.$self.FSubjectRDN.getTag(i) & 0xFF ),ctx.$self.FSubjectRDN.getValue(i));
				if (last <= i) {
					break;
				}
				i = i + 1;
			}
		}
		spkiIndex = subjectIndex + 1;
		if (tag.getCount() <= spkiIndex) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		if (!tag.getField(spkiIndex).checkType((byte)0x30, true)) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		$readCertificateFromASN$626$readSPKI(ctx,(TElASN1ConstrainedTag)( tag.getField(spkiIndex) ));
		index = spkiIndex + 1;
		// Unless FIgnoreVersion is set, a version 1 certificate must end right after the public
		// key info.
		if (!ctx.$self.FIgnoreVersion && ( (int)( ctx.$self.FtbsCertificate.FVersion & 0xFF ) & 0xFF ) <= (1) && tag.getCount() > index) {
			throw new EElCertificateError(20493, "Invalid certificate data");
		}
		if (tag.getCount() > index) {
			if ((tag.getField(index).checkType((byte)0x81, false))) {
				simpleTag = (TElASN1SimpleTag)( tag.getField(index) );
				tmpArr = simpleTag.getContent();
				ctx.$self.FtbsCertificate.FIssuerUniqueID = tmpArr;
				first = (0);
				i = ctx.$self.FtbsCertificate.FIssuerUniqueID != null ? ctx.$self.FtbsCertificate.FIssuerUniqueID.length : 0;
				// The unique IDs are BIT STRINGs. A leading zero byte is dropped, while a nonzero
				// first byte is kept as part of the value.
				if ((i > 0) && (( ctx.$self.FtbsCertificate.FIssuerUniqueID[ first] & 0xFF ) == (0))) {
					tmpArr = SBStrUtils.sbCopy(ctx.$self.FtbsCertificate.FIssuerUniqueID,(1) ,(ctx.$self.FtbsCertificate.FIssuerUniqueID != null ? ctx.$self.FtbsCertificate.FIssuerUniqueID.length : 0)- 1);
					ctx.$self.FtbsCertificate.FIssuerUniqueID = tmpArr;
				}
				index = index + 1;
			}
			if (tag.getCount() > index) {
				if ((tag.getField(index).checkType((byte)0x82, false))) {
					simpleTag = (TElASN1SimpleTag)( tag.getField(index) );
					tmpArr = simpleTag.getContent();
					ctx.$self.FtbsCertificate.FSubjectUniqueID = tmpArr;
					first = (0);
					i = ctx.$self.FtbsCertificate.FSubjectUniqueID != null ? ctx.$self.FtbsCertificate.FSubjectUniqueID.length : 0;
					if ((i > 0) && (( ctx.$self.FtbsCertificate.FSubjectUniqueID[ first] & 0xFF ) == (0))) {
						tmpArr = SBStrUtils.sbCopy(ctx.$self.FtbsCertificate.FSubjectUniqueID,(1) ,(ctx.$self.FtbsCertificate.FSubjectUniqueID != null ? ctx.$self.FtbsCertificate.FSubjectUniqueID.length : 0)- 1);
						ctx.$self.FtbsCertificate.FSubjectUniqueID = tmpArr;
					}
					index = index + 1;
				}
				// Unless FIgnoreVersion is set, only version 3 or later may carry anything after
				// the unique IDs, which here can only be extensions.
				if (!ctx.$self.FIgnoreVersion && ( (int)( ctx.$self.FtbsCertificate.FVersion & 0xFF ) & 0xFF ) <= (2) && tag.getCount() > index) {
					throw new EElCertificateError(20493, "Invalid certificate data");
				}
				if (tag.getCount() > index) {
					if (!tag.getField(index).checkType((byte)0xA3, true)) {
						throw new EElCertificateError(20493, "Invalid certificate data");
					}
					// The [3] wrapper must hold exactly one SEQUENCE of extensions.
					if (((TElASN1ConstrainedTag)( tag.getField(index) )).getCount() != 1 || !((TElASN1ConstrainedTag)( tag.getField(index) )).getField(0).checkType((byte)0x30, true)) {
						throw new EElCertificateError(20493, "Invalid certificate data");
					}
					extReader = new TElExtensionReader(ctx.$self.FCertificateExtensions, ctx.$self.FStrictMode);
					try {
						last = ((TElASN1ConstrainedTag)( ((TElASN1ConstrainedTag)( tag.getField(index) )).getField(0) )).getCount() - 1;
						i = -1;
						if (last >= 0) {
							do {
								i = i + 1;
								if (!((TElASN1ConstrainedTag)( ((TElASN1ConstrainedTag)( tag.getField(index) )).getField(0) )).getField(i).checkType((byte)0x30, true)) {
									throw new EElCertificateError(20493, "Invalid certificate data");
								}
								inner = (TElASN1ConstrainedTag)( ((TElASN1ConstrainedTag)( ((TElASN1ConstrainedTag)( tag.getField(index) )).getField(0) )).getField(i) );
								// Each extension must start with an OID.
								if (inner.getCount() <= 0 || !((TElASN1ConstrainedTag)( inner )).getField(0).checkType((byte)0x06, false)) {
									throw new EElCertificateError(20493, "Invalid certificate data");
								}
								tmpArr = ((TElASN1SimpleTag)( ((TElASN1ConstrainedTag)( inner )).getField(0) )).getContent();
								shift = 0;
								// The critical BOOLEAN is optional. When it is present, shift
								// moves the expected OCTET STRING from field 1 to field 2.
								if (((TElASN1ConstrainedTag)( inner )).getCount() > 1 && ((TElASN1ConstrainedTag)( inner )).getField(1).checkType((byte)0x01, false)) {
									simpleTag = (TElASN1SimpleTag)( ((TElASN1ConstrainedTag)( inner )).getField(1) );
									flagArr = simpleTag.getContent();
									len = flagArr != null ? flagArr.length : 0;
									// Only a single 0xFF byte counts as critical. Any other
									// content, such as 01, is treated as not critical.
									critical = len == 1 && ((simpleTag.getContent()[0] & 0xFF) == (255));
									shift = 1;
								}
								else {
									critical = false;
								}
								// The extension value must be an OCTET STRING. Without one the
								// whole certificate is rejected.
								if (((TElASN1ConstrainedTag)( inner )).getCount() > (1 + shift) && ((TElASN1ConstrainedTag)( inner )).getField(1 + shift).checkType((byte)0x04, false)) {
									simpleTag = (TElASN1SimpleTag)( ((TElASN1ConstrainedTag)( inner )).getField(1 + shift) );
									extReader.parseExtension(tmpArr,critical,simpleTag.getContent());
								}
								else {
									throw new EElCertificateError(20493, "Invalid certificate data");
								}
							} while (last > i);
						}
					}
					finally {
						// The reader is freed even when an extension fails to parse.
						tmpHolder = new Object[]{ extReader };
						SBUtils.freeAndNil(tmpHolder);
						extReader = (TElExtensionReader)( tmpHolder[0] );
					}
					// Nothing may follow the extensions.
					if (tag.getCount() > index + 1) {
						throw new EElCertificateError(20493, "Invalid certificate data");
					}
				}
			}
		}
	}

	/**
	 * Any earlier algorithm identifier is freed before it is replaced, so reading again does not
	 * keep the old object alive.
	 */
	public static final void $readCertificateFromASN$626$readSignatureAlgorithmIdentifier(X509CertificateReadCertificateFromASNFrame ctx, TElASN1ConstrainedTag tag) {
		Object[] tmpHolder;
		TElAlgorithmIdentifier tmpAlgId;
		if (ctx.$self.FSignatureAlgorithm != null) {
			tmpHolder = new Object[]{ ctx.$self.FSignatureAlgorithm };
			SBUtils.freeAndNil(tmpHolder);
			tmpAlgId = (TElAlgorithmIdentifier)( tmpHolder[0] );
			ctx.$self.FSignatureAlgorithm = tmpAlgId;
		}
		tmpAlgId = TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class,tag);
		ctx.$self.FSignatureAlgorithm = tmpAlgId;
	}

	/**
	 * Parses FPData as one Certificate SEQUENCE of exactly three parts: TBSCertificate, signature
	 * algorithm and signature BIT STRING. The temporary tag tree is freed on every path.
	 */
	protected final void readCertificateFromASN() {
		int size, len;
		TElASN1ConstrainedTag tmpCTag;
		TElASN1ConstrainedTag tmpTag;
		byte[] tmpArr;
		byte[][] tmpArrHolder;
		X509CertificateReadCertificateFromASNFrame ctx = new X509CertificateReadCertificateFromASNFrame();
		Object[] tmpHolder;
		ctx.$self = this;
		tmpTag = TElASN1ConstrainedTag.createInstance();
		try {
			// A result of -1 means the buffer does not start with one complete element.
			size = ((TElASN1ConstrainedTag)( tmpTag )).loadFromBufferSingle(ctx.$self.FPData,0,ctx.$self.FAllSize);
			if (size != -1) {
				ctx.$self.FAllSize = size;
			}
			else {
				throw new EElCertificateError(20493, "Invalid certificate data");
			}
			tmpArrHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpArrHolder, 0);
			tmpArrHolder[0] = ctx.$self.FPData;
			// FPData is cut down to the bytes the first element used, so any trailing data is
			// dropped.
			SBUtils.setLength(tmpArrHolder, (ctx.$self.FAllSize));
			ctx.$self.FPData = tmpArrHolder[0];
			if (tmpTag.getCount() < 1 || !tmpTag.getField(0).checkType((byte)0x30, true)) {
				throw new EElCertificateError(20493, "Invalid certificate data");
			}
			tmpCTag = (TElASN1ConstrainedTag)( tmpTag.getField(0) );
			if (((TElASN1ConstrainedTag)( tmpCTag )).getCount() != 3 || !((TElASN1ConstrainedTag)( tmpCTag )).getField(0).checkType((byte)0x30, true) || !((TElASN1ConstrainedTag)( tmpCTag )).getField(1).checkType((byte)0x30, true) || !((TElASN1ConstrainedTag)( tmpCTag )).getField(2).checkType((byte)0x03, false)) {
				throw new EElCertificateError(20493, "Invalid certificate data");
			}
			$readCertificateFromASN$626$readTBSCertificate(ctx,(TElASN1ConstrainedTag)( ((TElASN1ConstrainedTag)( tmpCTag )).getField(0) ));
			$readCertificateFromASN$626$readSignatureAlgorithmIdentifier(ctx,(TElASN1ConstrainedTag)( ((TElASN1ConstrainedTag)( tmpCTag )).getField(1) ));
			tmpArr = ((TElASN1SimpleTag)( ((TElASN1ConstrainedTag)( tmpCTag )).getField(2) )).getContent();
			len = tmpArr != null ? tmpArr.length : 0;
			if (len > 0) {
				// The first BIT STRING byte is the unused-bits count, not signature data. For
				// example, 257 content bytes leave a 256-byte signature. Empty content leaves
				// FSignatureValue unchanged.
				tmpArr = SBUtils.cloneArray(tmpArr,(1) ,(tmpArr != null ? tmpArr.length : 0)- 1);
				ctx.$self.FSignatureValue = tmpArr;
			}
			// Key setup runs last because it depends on the fields parsed above.
			ctx.$self.setupKeyMaterial();
		}
		finally {
			tmpHolder = new Object[]{ tmpTag };
			SBUtils.freeAndNil(tmpHolder);
			tmpTag = (TElASN1ConstrainedTag)( tmpHolder[0] );
		}
	}

	/**
	 * Calls the array-based overload twice, first to learn the lengths and then to fill arrays of
	 * exactly those lengths.
	 */
	public final TElRSAParams getRSAParams() {
		int[] modLenHolder;
		int[] expLenHolder;
		byte[][] modHolder;
		byte[][] expHolder;
		byte[][] sizeHolder;
		int nLen, eLen;
		TElRSAParams result = new TElRSAParams();
		// first call only queries the sizes of the modulus and the exponent
		modHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(modHolder, 0);
		modHolder[0] = result.RSAModulus;
		modLenHolder = new int[]{((0))};
		expHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(expHolder, 0);
		expHolder[0] = result.RSAPublicKey;
		expLenHolder = new int[]{((0))};
		getRSAParams(modHolder,modLenHolder,expHolder,expLenHolder);
		result.RSAModulus = modHolder[0];
		nLen = modLenHolder[0];
		result.RSAPublicKey = expHolder[0];
		eLen = expLenHolder[0];
		// Both arrays are sized to the reported lengths before the second call fills them.
		sizeHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(sizeHolder, 0);
		sizeHolder[0] = result.RSAModulus;
		SBUtils.setLength(sizeHolder, (nLen));
		result.RSAModulus = sizeHolder[0];
		sizeHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(sizeHolder, 0);
		sizeHolder[0] = result.RSAPublicKey;
		SBUtils.setLength(sizeHolder, (eLen));
		result.RSAPublicKey = sizeHolder[0];
		modHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(modHolder, 0);
		modHolder[0] = result.RSAModulus;
		modLenHolder = new int[]{((nLen))};
		expHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(expHolder, 0);
		expHolder[0] = result.RSAPublicKey;
		expLenHolder = new int[]{((eLen))};
		// The lengths returned by this call are read back but not used, so the arrays keep the
		// sizes set above.
		getRSAParams(modHolder,modLenHolder,expHolder,expLenHolder);
		result.RSAModulus = modHolder[0];
		nLen = modLenHolder[0];
		result.RSAPublicKey = expHolder[0];
		eLen = expLenHolder[0];
		return result;
	}

	/**
	 * Uses the same two-pass size query as getRSAParams, for P, Q, G and Y.
	 */
	public final TElDSSParams getDSSParams() {
		int[] pLenHolder;
		int[] qLenHolder;
		int[] gLenHolder;
		int[] yLenHolder;
		byte[][] pHolder;
		byte[][] qHolder;
		byte[][] gHolder;
		byte[][] yHolder;
		byte[][] sizeHolder;
		int pLen, qLen, gLen, yLen;
		TElDSSParams result = new TElDSSParams();
		// first call only queries the sizes of the parameters
		pHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(pHolder, 0);
		pHolder[0] = result.DSSP;
		pLenHolder = new int[]{((0))};
		qHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(qHolder, 0);
		qHolder[0] = result.DSSQ;
		qLenHolder = new int[]{((0))};
		gHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(gHolder, 0);
		gHolder[0] = result.DSSG;
		gLenHolder = new int[]{((0))};
		yHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(yHolder, 0);
		yHolder[0] = result.DSSY;
		yLenHolder = new int[]{((0))};
		getDSSParams(pHolder,pLenHolder,qHolder,qLenHolder,gHolder,gLenHolder,yHolder,yLenHolder);
		result.DSSP = pHolder[0];
		pLen = pLenHolder[0];
		result.DSSQ = qHolder[0];
		qLen = qLenHolder[0];
		result.DSSG = gHolder[0];
		gLen = gLenHolder[0];
		result.DSSY = yHolder[0];
		yLen = yLenHolder[0];
		// Each parameter array is sized to its reported length before the filling call.
		sizeHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(sizeHolder, 0);
		sizeHolder[0] = result.DSSP;
		SBUtils.setLength(sizeHolder, (pLen));
		result.DSSP = sizeHolder[0];
		sizeHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(sizeHolder, 0);
		sizeHolder[0] = result.DSSQ;
		SBUtils.setLength(sizeHolder, (qLen));
		result.DSSQ = sizeHolder[0];
		sizeHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(sizeHolder, 0);
		sizeHolder[0] = result.DSSG;
		SBUtils.setLength(sizeHolder, (gLen));
		result.DSSG = sizeHolder[0];
		sizeHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(sizeHolder, 0);
		sizeHolder[0] = result.DSSY;
		SBUtils.setLength(sizeHolder, (yLen));
		result.DSSY = sizeHolder[0];
		pHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(pHolder, 0);
		pHolder[0] = result.DSSP;
		pLenHolder = new int[]{((pLen))};
		qHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(qHolder, 0);
		qHolder[0] = result.DSSQ;
		qLenHolder = new int[]{((qLen))};
		gHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(gHolder, 0);
		gHolder[0] = result.DSSG;
		gLenHolder = new int[]{((gLen))};
		yHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(yHolder, 0);
		yHolder[0] = result.DSSY;
		yLenHolder = new int[]{((yLen))};
		getDSSParams(pHolder,pLenHolder,qHolder,qLenHolder,gHolder,gLenHolder,yHolder,yLenHolder);
		result.DSSP = pHolder[0];
		pLen = pLenHolder[0];
		result.DSSQ = qHolder[0];
		qLen = qLenHolder[0];
		result.DSSG = gHolder[0];
		gLen = gLenHolder[0];
		result.DSSY = yHolder[0];
		yLen = yLenHolder[0];
		return result;
	}

	/**
	 * Uses the two-call size protocol of the array overload. The first call passes zero lengths,
	 * so any non-empty value makes it fail and report the sizes it needs. The arrays are then
	 * resized, and the second call copies into them. If the key material is not DH, the lengths
	 * stay 0 and all three arrays are set to zero length.
	 */
	public final TElDHParams getDHParams() {
		TElDHParams result = new TElDHParams();
		byte[][] _DHP = new byte[][]{ result.DHP };
		int[] _DHPLen = new int[] { 0 };
		byte[][] _DHG = new byte[][]{ result.DHG };
		int[] _DHGLen = new int[] { 0 };
		byte[][] _DHY = new byte[][]{ result.DHY };
		int[] _DHYLen = new int[] { 0 };
		
		// the first call only reports the required lengths
		getDHParams(_DHP, _DHPLen, _DHG, _DHGLen, _DHY, _DHYLen);
		result.DHP = _DHP[0];
		result.DHG = _DHG[0];
		result.DHY = _DHY[0];
		
		_DHP[0] = result.DHP;
		SBUtils.setLength(_DHP, _DHPLen[0]);
		result.DHP = _DHP[0];
		_DHG[0] = result.DHG;
		SBUtils.setLength(_DHG, _DHGLen[0]);
		result.DHG = _DHG[0];
		_DHY[0] = result.DHY;
		SBUtils.setLength(_DHY, _DHYLen[0]);
		result.DHY = _DHY[0];
		_DHP[0] = result.DHP;
		_DHG[0] = result.DHG;
		_DHY[0] = result.DHY;
		// Fresh length holders are passed here, so the sizes from the first call stay as they
		// were.
		getDHParams(_DHP, new int[] { _DHPLen[0] }, _DHG, new int[] { _DHGLen[0] }, _DHY, new int[] { _DHYLen[0] });
		result.DHP = _DHP[0];
		result.DHG = _DHG[0];
		result.DHY = _DHY[0];
		return result;
	}

	/**
	 * Adapts the TSBInteger form to the int[] in/out form. Size.value is passed in, and the value
	 * left by the call is written back.
	 */
	public final boolean saveToBuffer(byte[] Buffer, TSBInteger Size) {
		boolean result = false;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveToBuffer(_Buffer, _Size);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final boolean saveKeyToBuffer(byte[] Buffer, TSBInteger Size) {
		boolean result = false;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveKeyToBuffer(_Buffer, _Size);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final boolean saveToBufferPEM(byte[] Buffer, TSBInteger Size,
			String Password) {
		boolean result = false;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveToBufferPEM(_Buffer, _Size, Password);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final boolean saveKeyToBufferPEM(byte[] Buffer, TSBInteger Size,
			String Password) {
		boolean result = false;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveKeyToBufferPEM(_Buffer, _Size, Password);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final boolean saveKeyToBufferPEM(byte[] Buffer, TSBInteger Size,
			int CipherAlgorithm, TSBSymmetricCryptoMode CipherMode,
			String Password) {
		boolean result = false;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveKeyToBufferPEM(_Buffer, _Size, CipherAlgorithm, CipherMode, Password);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final int saveToBufferPFX(byte[] Buffer, TSBInteger Size,
			String Password, int Algorithm, int Mode) throws EElMathException, UnsupportedEncodingException {
		int result = 0;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveToBufferPFX(_Buffer, _Size, Password, Algorithm, Mode);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final int saveToBufferPFX(byte[] Buffer, int Algorithm,
			TSBInteger Size, String Password) throws EElMathException, UnsupportedEncodingException {
		int result = 0;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveToBufferPFX(_Buffer, Algorithm, _Size, Password);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final int saveToBufferSPC(byte[] Buffer, TSBInteger Size) {
		int result = 0;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveToBufferSPC(_Buffer, _Size);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final int saveKeyToBufferMS(byte[] Buffer, TSBInteger Size) {
		int result = 0;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveKeyToBufferMS(_Buffer, _Size);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final int saveKeyToBufferNET(byte[] Buffer, TSBInteger Size) {
		int result = 0;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveKeyToBufferNET(_Buffer, _Size);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final int saveKeyToBufferPVK(byte[] Buffer, TSBInteger Size,
			String Password, boolean Encrypt) {
		int result = 0;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveKeyToBufferPVK(_Buffer, _Size, Password, Encrypt);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final int saveKeyToBufferPKCS8(byte[] Buffer, TSBInteger Size,
			String Password) {
		int result = 0;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveKeyToBufferPKCS8(_Buffer, _Size, Password);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final boolean getPublicKeyBlob(byte[] Buffer, TSBInteger Size) {
		boolean result = false;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = getPublicKeyBlob(_Buffer, _Size);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	/**
	 * Modulus[0] and Exponent[0] must already hold at least ModulusLen[0] and ExponentLen[0]
	 * bytes. Those length values are the capacity, not the array lengths. A missing component
	 * counts as length 0.
	 */
	public final boolean getRSAParams(byte[][] Modulus, int[] ModulusLen,
			byte[][] Exponent, int[] ExponentLen) {
		boolean result = false;
		byte[] PublicModulus = new byte[0];
		byte[] PublicExponent = new byte[0];
		result = false;
		if ((FKeyMaterial == null) || !(FKeyMaterial instanceof TElRSAKeyMaterial)) {
			return result;
		}
		PublicModulus = ((TElRSAKeyMaterial)(FKeyMaterial)).getPublicModulus();
		PublicExponent = ((TElRSAKeyMaterial)(FKeyMaterial)).getPublicExponent();
		int PublicModulusLen = PublicModulus != null ? PublicModulus.length : 0;
		int PublicExponentLen = PublicExponent != null ? PublicExponent.length : 0;
		// If either value does not fit, both lengths are set to the required sizes and nothing is
		// copied. For example, a 256-byte modulus with ModulusLen 0 sets ModulusLen to 256 and
		// returns false. The caller should resize and call again.
		if (PublicModulusLen > ModulusLen[0] || PublicExponentLen > ExponentLen[0]) {
			ModulusLen[0] = PublicModulusLen;
			ExponentLen[0] = PublicExponentLen;
			return result;
		}
		SBUtils.sbMove(PublicModulus, 0, Modulus[0], 0, PublicModulusLen);
		SBUtils.sbMove(PublicExponent, 0, Exponent[0], 0, PublicExponentLen);
		ModulusLen[0] = PublicModulusLen;
		ExponentLen[0] = PublicExponentLen;
		result = true;
		return result;
	}

	public final boolean getDSSParams(byte[][] P, int[] PLen, byte[][] Q,
			int[] QLen, byte[][] G, int[] GLen, byte[][] Y, int[] YLen) {
		boolean result = false;
		byte[] LP = new byte[0];
		byte[] LQ = new byte[0];
		byte[] LG = new byte[0];
		byte[] LY = new byte[0];
		result = false;
		if ((FKeyMaterial == null) || !(FKeyMaterial instanceof TElDSAKeyMaterial)) {
			return result;
		}
		LP = ((TElDSAKeyMaterial)(FKeyMaterial)).getP();
		LQ = ((TElDSAKeyMaterial)(FKeyMaterial)).getQ();
		LG = ((TElDSAKeyMaterial)(FKeyMaterial)).getG();
		LY = ((TElDSAKeyMaterial)(FKeyMaterial)).getY();
		int LPLen = LP != null ? LP.length : 0;
		int LQLen = LQ != null ? LQ.length : 0;
		int LGLen = LG != null ? LG.length : 0;
		int LYLen = LY != null ? LY.length : 0;
		// This is the same all-or-nothing check as for RSA. One short buffer makes the call report
		// all four required lengths and copy none.
		if (LPLen > PLen[0] || LQLen > QLen[0] || LGLen > GLen[0] || LYLen > YLen[0]) {
			PLen[0] = LPLen;
			QLen[0] = LQLen;
			GLen[0] = LGLen;
			YLen[0] = LYLen;
			return result;
		}
		PLen[0] = LPLen;
		QLen[0] = LQLen;
		GLen[0] = LGLen;
		YLen[0] = LYLen;
		SBUtils.sbMove(LP, 0, P[0], 0, PLen[0]);
		SBUtils.sbMove(LQ, 0, Q[0], 0, QLen[0]);
		SBUtils.sbMove(LG, 0, G[0], 0, GLen[0]);
		SBUtils.sbMove(LY, 0, Y[0], 0, YLen[0]);
		result = true;
		return result;
	}

	public final boolean getDHParams(byte[][] P, int[] PLen, byte[][] G,
			int[] GLen, byte[][] Y, int[] YLen) {
		boolean result = false;
		byte[] LP = new byte[0];
		byte[] LG = new byte[0];
		byte[] LY = new byte[0];
		result = false;
		if ((FKeyMaterial == null) || !(FKeyMaterial instanceof TElDHKeyMaterial)) {
			return result;
		}
		LP = ((TElDHKeyMaterial)(FKeyMaterial)).getP();
		LG = ((TElDHKeyMaterial)(FKeyMaterial)).getG();
		LY = ((TElDHKeyMaterial)(FKeyMaterial)).getY();
		int LPLen = LP != null ? LP.length : 0;
		int LGLen = LG != null ? LG.length : 0;
		int LYLen = LY != null ? LY.length : 0;
		// This is the same all-or-nothing check. The no-argument getDHParams relies on it to learn
		// the sizes on its first call.
		if (LPLen > PLen[0] || LGLen > GLen[0] || LYLen > YLen[0]) {
			PLen[0] = LPLen;
			GLen[0] = LGLen;
			YLen[0] = LYLen;
			return result;
		}
		PLen[0] = LPLen;
		GLen[0] = LGLen;
		YLen[0] = LYLen;
		SBUtils.sbMove(LP, 0, P[0], 0, PLen[0]);
		SBUtils.sbMove(LG, 0, G[0], 0, GLen[0]);
		SBUtils.sbMove(LY, 0, Y[0], 0, YLen[0]);
		result = true;
		return result;
	}

	public final void loadFromBuffer(byte[] Buffer) {
		loadFromBuffer(Buffer, 0, Buffer != null ? Buffer.length : 0);
	}

	public final void loadFromBuffer(byte[] Buffer, int Offset, int Size) {
		byte[] b = new byte[0];
		byte[] nb = new byte[0];
		int bLen = Size;
		// take a private copy of the requested part of the buffer
		if (Offset == 0 && (Buffer != null ? Buffer.length : 0) <= Size) {
			nb = SBUtils.cloneArray(Buffer);
		} else {
			byte[][] _nb = new byte[][]{ nb };
			SBUtils.setLength(_nb, bLen);
			nb = _nb[0];
			SBUtils.sbMove(Buffer, Offset, nb, 0, bLen);
		}
		// Check if the buffer is a unicode-enabled Base64 sequence
		if (SBPEM.isBase64UnicodeSequence(nb, 0, nb != null ? nb.length : 0)) {
			byte[][] _b = new byte[][]{ b };
			// Base64 decoding never produces more bytes than its input, so bLen bytes of output
			// space are enough. bLen is then replaced by the decoded length.
			SBUtils.setLength(_b, bLen);
			int[] _bLen = new int[] { bLen };
			SBEncoding.base64UnicodeDecode(nb, _b, _bLen);
			b = _b[0];
			bLen = _bLen[0];
		} else if (SBPEM.isBase64Sequence(nb, 0, nb != null ? nb.length : 0)) {
			// Check if the buffer is a Base64 sequence
			byte[][] _b = new byte[][]{ b };
			SBUtils.setLength(_b, bLen);
			int[] _bLen = new int[] { bLen };
			SBEncoding.base64Decode(nb, _b, _bLen);
			b = _b[0];
			bLen = _bLen[0];
		} else {
			b = nb;
		}
		// Old data and extensions are cleared before the size check, so an oversized input still
		// leaves the object empty.
		clearData();
		FCertificateExtensions.clearExtensions();
		// Inputs over 32768 bytes, after any Base64 decoding, are rejected before FPData is
		// allocated.
		if (bLen > 32768) {
			throw new EElX509Error(20494, "Certificate is too long");
		}
		FAllSize = bLen;
		byte[][] _FPData = new byte[][]{ FPData };
		SBUtils.setLength(_FPData, FAllSize);
		FPData = _FPData[0];
		SBUtils.sbMove(b, 0, FPData, 0, FAllSize);
		SBUtils.releaseArray(new byte[][]{ b });
		SBUtils.releaseArray(new byte[][]{ nb });
		// FErrorCode stays -1 if readCertificate throws. It becomes 0 only after a successful
		// parse.
		FErrorCode = (byte)(-1);
		readCertificate();
		FErrorCode = 0;
	}

	public final void loadFromStream(TElStream AStream, int ASize) {
		byte[] B = new byte[0];
		int BSize = 0;
		long Position = AStream.getPosition();
		// Reads from the current position to the end of the stream. A nonzero ASize caps this, and
		// ASize 0 means the rest of the stream. For example, length 1000 at position 200 gives 800
		// bytes, or 300 with ASize 300.
		BSize = (int)(AStream.getLength() - Position);
		if (ASize != 0) {
			BSize = (int)SBUtils.min((long)BSize, (long)ASize);
		}
		byte[][] _B = new byte[][]{ B };
		SBUtils.setLength(_B, BSize);
		B = _B[0];
		// The temporary buffer is released in finally, even when loadFromBuffer throws on a bad
		// certificate.
		try {
			AStream.read(B, 0, B != null ? B.length : 0);
			loadFromBuffer(B);
		} finally {
			SBUtils.releaseArray(new byte[][]{ B });
		}
	}

	public final int loadFromStreamSPC(TElStream AStream, int ASize) {
		byte[] B = new byte[0];
		int BSize = 0;
		long Position = AStream.getPosition();
		BSize = (int)(AStream.getLength() - Position);
		if (ASize != 0) {
			BSize = (int)SBUtils.min((long)BSize, (long)ASize);
		}
		byte[][] _B = new byte[][]{ B };
		SBUtils.setLength(_B, BSize);
		B = _B[0];
		try {
			AStream.read(B, 0, B != null ? B.length : 0);
			return loadFromBufferSPC(B);
		} finally {
			SBUtils.releaseArray(new byte[][]{ B });
		}
	}

	public final void loadFromStream(InputStream AStream, int ASize) {
		loadFromBuffer(SBUtils.streamToBuffer(AStream, ASize));
	}

	public final int loadFromStreamSPC(InputStream AStream, int ASize) {
		return loadFromBufferSPC(SBUtils.streamToBuffer(AStream, ASize));
	}

    // Issuer and subject must match; when both key identifier extensions are present,
    // the subject key identifier must also equal the authority key identifier.
    protected final boolean getCertificateSelfSigned() {


        boolean result = false;
        boolean equal;
        byte[] keyAKI;
        byte[] keySKI;

        equal = SBRDN.compareRDN(FIssuerRDN, FSubjectRDN);

        // Both extension bits must be set for the key identifiers to be compared. Otherwise equal
        // names alone decide the result.
        if (equal && (((FCertificateExtensions.getIncluded() & 0x2))==0x2)
                && (((FCertificateExtensions.getIncluded() & 0x1))==0x1))
        {
            keySKI = FCertificateExtensions.getSubjectKeyIdentifier().getKeyIdentifier();
            keyAKI = FCertificateExtensions.getAuthorityKeyIdentifier().getKeyIdentifier();
            equal = equal && SBUtils.compareContent(keySKI, keyAKI);
        }


        result = equal;

        return result;
    }

    public final boolean validate() {
        boolean result;
        TElPublicKeyCrypto publickeyCrypto;
        boolean v;

        // The license check runs outside the try, so its failure is not filtered by the default
        // exception handler.
        SBUtils.checkLicenseKey();

        result = false;
        try
        {
            // Without a self-signed match or a loaded signature algorithm, the result stays false
            // and no crypto work is done.
            v = (getSelfSigned() && (FSignatureAlgorithm != null));

            if (v) {
                // PSS is tested before plain RSA and accepts public key algorithm 0 or 11, while
                // plain RSA accepts only 0. Reordering these branches changes which keys pass.
                if ((getSignatureAlgorithmIdentifier() instanceof TElRSAPSSAlgorithmIdentifier)
                        && ((getPublicKeyAlgorithm() == 0) || (getPublicKeyAlgorithm() == 11)))
                {
                    publickeyCrypto =  new TElRSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
                    ((TElRSAPublicKeyCrypto)publickeyCrypto).setUseAlgorithmPrefix(true);
                }
                else
                    if ((getSignatureAlgorithmIdentifier() instanceof TElRSAAlgorithmIdentifier)
                            && (getPublicKeyAlgorithm() == 0))
                    {
                        publickeyCrypto =  new TElRSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
                        ((TElRSAPublicKeyCrypto)publickeyCrypto).setUseAlgorithmPrefix(true);
                    }
                    else
                        if ((getSignatureAlgorithmIdentifier() instanceof TElDSAAlgorithmIdentifier)
                                && (getPublicKeyAlgorithm() == 4))
                        {
                            publickeyCrypto =  new TElDSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider );
                        }
                        else
                            if ((getPublicKeyAlgorithm() == 21)
                                    && (getSignatureAlgorithmIdentifier() instanceof TElECDSAAlgorithmIdentifier))
                            {
                                publickeyCrypto =  new TElECDSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider );
                            }
                            else
                                if ((getPublicKeyAlgorithm() == 23)
                                        && (getSignatureAlgorithm() == 25))
                                {
                                    publickeyCrypto =  new TElGOST94PublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider );
                                }
                                else
                                    if ((getPublicKeyAlgorithm() == 24)
                                            && (getSignatureAlgorithm() == 26))
                                    {
                                        publickeyCrypto =  new TElGOST2001PublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider );
                                    }
                                    else
                                    {
                                        // Any other signature and key pairing returns false before
                                        // a crypto object is created, so the finally block never
                                        // sees an unassigned reference.
                                        return result;
                                    }
                try
                {
                    // Because the certificate is self-signed, it is checked against its own key
                    // material rather than an issuer's.
                    publickeyCrypto.setKeyMaterial(this.FKeyMaterial);
                    publickeyCrypto.loadParameters(FSignatureAlgorithm);
                    publickeyCrypto.setInputIsHash(false);
                    byte[] signature = getSignature();
                    // The signed region is FCertificateOffset..+FCertificateSize within FPData. An
                    // ordinal of 0 from verifyDetached counts as a valid signature, and a null
                    // signature is passed with length 0.
                    result = publickeyCrypto.verifyDetached(this.FPData, this.FCertificateOffset, this.FCertificateSize,
                            getSignature(), 0, (signature ==null) ? 0 : (signature.length) ).fpcOrdinal() == 0;
                }
                finally
                {
                    // Java has no var parameters, so freeAndNil gets a one-element array. This
                    // runs even when verification throws.
                    Object[] cryptoRef = {publickeyCrypto};
                    SBUtils.freeAndNil(cryptoRef);
                    publickeyCrypto = (TElPublicKeyCrypto) cryptoRef[0];
                }
            }
        }
        catch(Exception e)
        {
            // An exception is rethrown only when the default handler asks for it. Otherwise
            // validation quietly reports false.
            if (SBUtils.defaultExceptionHandler(e)) throw e;
        }

        return result;
    }

    /**
     * Verifies this certificate's signature with CACert's key material. CACert must not be null;
     * unlike validate, this does not check the license or require self-signing.
     */
    public final boolean validateWithCA(TElX509Certificate CACert) {
        boolean result;
        TElPublicKeyCrypto publickeyCrypto;

        result = false;
        try
        {
            if (FSignatureAlgorithm instanceof TElRSAAlgorithmIdentifier)
            {
                // Plain RSA needs a CA key algorithm of exactly 0, while PSS below also allows 11.
                if (CACert.getPublicKeyAlgorithm() != 0)
                {
                    return result;
                }
                publickeyCrypto =  new TElRSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
            }
            else
            {
                if (FSignatureAlgorithm instanceof TElRSAPSSAlgorithmIdentifier)
                {
                    if ((CACert.getPublicKeyAlgorithm() != 0)
                            && (CACert.getPublicKeyAlgorithm() != 11))
                    {
                        return result;
                    }
                    publickeyCrypto =  new TElRSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
                }
                else
                {
                    // DSA is recognised by algorithm codes 5, 34 or 35, and the CA key is checked
                    // by identifier type rather than by number.
                    if ((FSignatureAlgorithm.getAlgorithm() == 5
                            || (FSignatureAlgorithm.getAlgorithm() == 34 || ( FSignatureAlgorithm.getAlgorithm() == 35))))
                    {
                        if (!(CACert.getPublicKeyAlgorithmIdentifier() instanceof TElDSAAlgorithmIdentifier))
                        {
                            return result;
                        }
                        publickeyCrypto =  new TElDSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
                    }
                    else
                    {
                        if (FSignatureAlgorithm instanceof TElECDSAAlgorithmIdentifier)
                        {
                            if (CACert.getPublicKeyAlgorithm() != 21)
                            {
                                return result;
                            }
                            publickeyCrypto =  new TElECDSAPublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
                        }
                        else
                        {
                            if (FSignatureAlgorithm.getAlgorithm() == 25)
                            {
                                if (CACert.getPublicKeyAlgorithm() != 23)
                                {
                                    return result;
                                }
                                publickeyCrypto =  new TElGOST94PublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
                            }
                            else
                            {
                                // Everything left over is accepted only as the 26/24 pairing. Any
                                // other combination yields false.
                                if ((FSignatureAlgorithm.getAlgorithm() != 26)
                                        || (CACert.getPublicKeyAlgorithm() != 24))
                                {
                                    return result;
                                }
                                publickeyCrypto =  new TElGOST2001PublicKeyCrypto(getSignatureAlgorithm(), FCryptoProviderManager, FCryptoProvider);
                            }
                        }
                    }
                }
            }
            try
            {
                // The key comes from the CA, but the parameters come from this certificate's own
                // signature algorithm.
                publickeyCrypto.setKeyMaterial(CACert.getKeyMaterial());
                publickeyCrypto.loadParameters(FSignatureAlgorithm);
                publickeyCrypto.setInputIsHash(false);
                byte[] signature = getSignature();
                result = publickeyCrypto.verifyDetached(this.FPData, this.FCertificateOffset, this.FCertificateSize,
                        getSignature(), 0, (signature ==  null) ? 0 : (signature.length)).fpcOrdinal() == 0;
            }
            finally
            {
                Object[] cryptoRef = {publickeyCrypto};
                SBUtils.freeAndNil(cryptoRef);
                publickeyCrypto = (TElPublicKeyCrypto) cryptoRef[0];
            }
        }
        catch(Exception e)
        {
            if (SBUtils.defaultExceptionHandler(e)) throw e;
        }

        return result;
    }

    public final int getSignatureAlgorithm() {


        int result;


        if (FSignatureAlgorithm == null)
        {
            // Sentinel returned when no signature algorithm is loaded. It matches none of the
            // codes tested in validate or validateWithCA.
            result = 32767;
        }
        else
        {
            result = FSignatureAlgorithm.getAlgorithm() ;
        }

        return result;
    }

    /**
     * Always returns true and replaces buffer[0] with an array of FAllSize bytes copied from
     * FPData.
     */
    public final boolean saveToBuffer(byte[][] buffer) {
        boolean result;
        result = true;
        buffer[0] = null;
        {
            byte [][] resizedRef = new byte[1][];
            system.fpc_initialize_array_dynarr (resizedRef,0);
            resizedRef[0] = buffer[0];
            SBUtils.setLength(resizedRef, FAllSize);
            buffer[0] = resizedRef[0];

        }
        SBUtils.sbMove(this.FPData, 0, buffer[0], 0, FAllSize);


        return result;
    }

    /**
     * Capacity is taken from size[0], not from the array length, so buffer[0] must really hold
     * size[0] bytes. If FAllSize is 1200 and size[0] is 1000, the call returns false, sets size[0]
     * to 1200 and copies nothing.
     */
    public final boolean saveToBuffer(byte[][] buffer, int[] size) {
        boolean result;

        result = false;

        if (FAllSize <= size[0])
        {
            size[0] = FAllSize;

            SBUtils.sbMove(this.FPData, 0, buffer[0], 0, FAllSize);

            result = true;
        }
        else
        {
            size[0] = FAllSize;
        }


        return result;
    }

    public final void saveToStream(OutputStream output) throws IOException {
        int pos;


        int[] probeSize = {0};
        byte [][] probeRef = new byte[1][];
        system.fpc_initialize_array_dynarr (probeRef,0);
        probeRef[0] = new byte[0];
        // Probe call with capacity 0 that only reports the needed size. The second call below does
        // the copy.
        saveToBuffer(probeRef,probeSize);

        pos = probeSize[0];
        byte [][] sizedRef = new byte[1][];
        system.fpc_initialize_array_dynarr (sizedRef,0);
        sizedRef[0] = probeRef[0];
        SBUtils.setLength(sizedRef, pos);
        byte [][] dataRef = new byte[1][];
        system.fpc_initialize_array_dynarr (dataRef,0);
        dataRef[0] = sizedRef[0];
        int[] dataSize = {pos};
        saveToBuffer(dataRef,dataSize);
        // The size written back by the second call bounds the bytes sent to the stream.
        pos = dataSize[0];

        output.write(SBUtils.byteArrayToJByteArray(dataRef[0]), 0, pos);




    }

    public final void saveToStream(TElStream Stream) {
        int pos;


        int[] probeSize = {0};
        byte [][] probeRef = new byte[1][];
        system.fpc_initialize_array_dynarr (probeRef,0);
        probeRef[0] = new byte[0];
        saveToBuffer(probeRef,probeSize);

        pos = probeSize[0];
        byte [][] sizedRef = new byte[1][];
        system.fpc_initialize_array_dynarr (sizedRef,0);
        sizedRef[0] = probeRef[0];
        SBUtils.setLength(sizedRef, pos);
        byte [][] dataRef = new byte[1][];
        system.fpc_initialize_array_dynarr (dataRef,0);
        dataRef[0] = sizedRef[0];
        int[] dataSize = {pos};
        saveToBuffer(dataRef,dataSize);

        Stream.write(dataRef[0], 0, dataSize[0]);




    }

    /**
     * Passes -1 so the callee allocates. The caller's previous array is dropped first.
     */
    public final boolean saveKeyToBuffer(byte[][] buffer) {
        boolean result;
        int[] size = new int[1];

        result = false;
        buffer[0] = null;
        byte [][] bufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr (bufferRef,0);
        bufferRef[0] = buffer[0];
        size[0] = -1;
        result = saveKeyToBuffer(bufferRef,size);
        buffer[0] = bufferRef[0];




        return result;
    }

    /**
     * size[0] is in/out. A value of -1 means the buffer is allocated here; any other value is the
     * caller's capacity. When FKeyMaterial is null, the result is false and size is left
     * untouched.
     */
    public final boolean saveKeyToBuffer(byte[][] buffer, int[] size) {
        boolean result;
        TSBInteger sz = new TSBInteger();
        byte[] emptyBuffer = new byte[0];


        result = false;
        try
        {
            if (FKeyMaterial != null)
            {
                if (size[0]  == -1)
                {
                    TSBInteger.assign(0).fpcDeepCopy(sz);
                    // The first saveSecret, with sz 0, only learns the needed length. The second
                    // writes into the sized array, and the final setLength trims it to the length
                    // actually written.
                    FKeyMaterial.saveSecret(buffer[0], 0, sz);
                    byte [][] firstRef = new byte[1][];
                    system.fpc_initialize_array_dynarr (firstRef,0);
                    firstRef[0] = buffer[0];
                    SBUtils.setLength(firstRef, TSBInteger.assign(sz));
                    buffer[0] = firstRef[0];
                    FKeyMaterial.saveSecret(buffer[0], 0, sz);
                    byte [][] secondRef = new byte[1][];
                    system.fpc_initialize_array_dynarr (secondRef,0);
                    secondRef[0] = buffer[0];
                    SBUtils.setLength(secondRef, TSBInteger.assign(sz));
                    buffer[0] = secondRef[0];
                    size[0] = TSBInteger.assign(sz);

                    result = true;
                }
                else
                {
                    TSBInteger.assign(0).fpcDeepCopy(sz);
                    // Only this sized path forces the raw store format. The -1 path keeps whatever
                    // format is already set.
                    FKeyMaterial.setStoreFormat(TSBKeyStoreFormat.ksfRaw);


                    FKeyMaterial.saveSecret(emptyBuffer, 0, sz);
                    // size[0] always returns the needed length. Data is written only when it fits,
                    // for example a need of 140 with capacity 128 gives false and size 140.
                    result = TSBInteger.lower_or_equal(sz, size[0]);
                    if (result)
                    {
                        FKeyMaterial.saveSecret(buffer[0], 0, sz);

                    }
                    size[0] = TSBInteger.assign(sz);
                }
            }
        }
        catch(Exception e)
        {
            if (SBUtils.defaultExceptionHandler(e)) throw e;
        }

        return result;
    }

    public final void saveKeyToStream(OutputStream out) throws IOException {
        byte[] buf;
        int sz;

        byte [][] emptyRef = new byte[1][];
        system.fpc_initialize_array_dynarr (emptyRef,0);
        emptyRef[0] = new byte[0];
        SBUtils.setLength(emptyRef, 0);
        byte [][] probeRef = new byte[1][];
        system.fpc_initialize_array_dynarr (probeRef,0);
        probeRef[0] = emptyRef[0];
        int[] probeSize = {0};
        // Probe with capacity 0 that fails but reports the key length. The second call writes the
        // raw-format secret.
        saveKeyToBuffer(probeRef,probeSize);

        sz = probeSize[0];
        byte [][] sizedRef = new byte[1][];
        system.fpc_initialize_array_dynarr (sizedRef,0);
        sizedRef[0] = probeRef[0];
        SBUtils.setLength(sizedRef, sz);

        byte [][] keyRef = new byte[1][];
        system.fpc_initialize_array_dynarr (keyRef,0);
        keyRef[0] = sizedRef[0];
        int[] keySize = {sz};
        saveKeyToBuffer(keyRef,keySize);

        buf = keyRef[0];
        sz = keySize[0];
        out.write(SBUtils.byteArrayToJByteArray(buf), 0, sz);
        byte [][] releaseRef = new byte[1][];
        system.fpc_initialize_array_dynarr (releaseRef,0);
        releaseRef[0] = buf;
        // The key copy is released once it has been written out.
        SBUtils.releaseArray(releaseRef);

    }

    public final void saveKeyToStream(TElStream Stream) {
        byte[] buf;
        int sz;

        byte [][] emptyRef = new byte[1][];
        system.fpc_initialize_array_dynarr (emptyRef,0);
        emptyRef[0] = new byte[0];
        SBUtils.setLength(emptyRef, 0);
        byte [][] probeRef = new byte[1][];
        system.fpc_initialize_array_dynarr (probeRef,0);
        probeRef[0] = emptyRef[0];
        int[] probeSize = {0};
        saveKeyToBuffer(probeRef,probeSize);

        sz = probeSize[0];
        byte [][] sizedRef = new byte[1][];
        system.fpc_initialize_array_dynarr (sizedRef,0);
        sizedRef[0] = probeRef[0];
        SBUtils.setLength(sizedRef, sz);

        byte [][] keyRef = new byte[1][];
        system.fpc_initialize_array_dynarr (keyRef,0);
        keyRef[0] = sizedRef[0];
        int[] keySize = {sz};
        saveKeyToBuffer(keyRef,keySize);

        buf = keyRef[0];
        sz = keySize[0];

        Stream.write(buf, 0, sz);



    }

    public final void loadKeyFromBuffer(byte[] buffer) {
        // A null buffer is passed on as a length of 0.
        loadKeyFromBuffer(buffer, 0, (buffer ==  null) ? 0 : (buffer.length) );
    }

    public final void loadKeyFromBuffer(byte[] buffer, int offset, int count) {
        byte[] buf = new byte[0];
        byte[] source = new byte[0];


        if (FKeyMaterial != null)
        {
            // The old secret is cleared first, so a count of 0 leaves the key material empty
            // rather than unchanged.
            FKeyMaterial.clearSecret();
            if (count != 0)
            {
                // The whole buffer is cloned when it starts at 0 and is no longer than count.
                // Otherwise exactly count bytes are copied from offset.
                if ((offset ==  0) && (((buffer ==  null) ? 0 : (buffer.length) ) <=  count))
                {
                    source = SBUtils.cloneArray(buffer);
                }
                else
                {
                    byte [][] sourceRef = new byte[1][];
                    system.fpc_initialize_array_dynarr (sourceRef,0);
                    sourceRef[0] = source;
                    SBUtils.setLength(sourceRef, count);
                    source = sourceRef[0];

                    SBUtils.sbMove(buffer, offset, source, 0, count);
                }
                // The Unicode Base64 check comes before plain Base64. Decoded output is never
                // longer than its input, so count is a large enough target, and count is then
                // replaced by the decoded length.
                if (SBPEM.isBase64UnicodeSequence(source, 0, (source ==  null) ? 0 : (source.length) ))
                {
                    byte [][] sizedRef = new byte[1][];
                    system.fpc_initialize_array_dynarr (sizedRef,0);
                    sizedRef[0] = buf;
                    SBUtils.setLength(sizedRef, count);
                    buf = sizedRef[0];
                    byte [][] decodedRef = new byte[1][];
                    system.fpc_initialize_array_dynarr (decodedRef,0);
                    decodedRef[0] = buf;
                    int[] decodedSize = {count};
                    SBEncoding.base64UnicodeDecode(source,decodedRef,decodedSize);


                    count = decodedSize[0];
                    buf = decodedRef[0];

                }
                else if (SBPEM.isBase64Sequence(source, 0, (source ==  null) ? 0 : (source.length) )) //PEM
                {
                    byte [][] sizedRef = new byte[1][];
                    system.fpc_initialize_array_dynarr (sizedRef,0);
                    sizedRef[0] = buf;
                    SBUtils.setLength(sizedRef, count);
                    buf = sizedRef[0];
                    byte [][] decodedRef = new byte[1][];
                    system.fpc_initialize_array_dynarr (decodedRef,0);
                    decodedRef[0] = buf;
                    int[] decodedSize = {count};
                    SBEncoding.base64Decode(source,decodedRef,decodedSize);

                    count = decodedSize[0];
                    buf = decodedRef[0];
                }
                else
                {
                    // Raw input is loaded as is, so buf and source are the same array here.
                    buf = source;
                }

                FKeyMaterial.loadSecret(buf, 0, count);
                byte [][] bufRef = new byte[1][];
                system.fpc_initialize_array_dynarr (bufRef,0);
                bufRef[0] = buf;
                // Both working copies are released after loading, since they held secret key
                // bytes.
                SBUtils.releaseArray(bufRef);
                buf = bufRef[0];
                byte [][] sourceRef = new byte[1][];
                system.fpc_initialize_array_dynarr (sourceRef,0);
                sourceRef[0] = source;
                SBUtils.releaseArray(sourceRef);
                source = sourceRef[0];
            }
        }

    }

    public final void loadKeyFromStream(TElStream Stream, int count) {
        byte[] buf = new byte[0];
        int sz;


        // A count of 0 means read the rest of the stream. Otherwise at most count bytes are read,
        // limited by what remains.
        if (count != 0)
        {
            long position = Stream.getPosition();
            sz = (int)SBUtils.min(count, Stream.getLength() - position );
        }
        else
        {
            long position = Stream.getPosition();
            sz = (int)(Stream.getLength() - position );
        }
        // Nothing remaining means nothing is loaded, and unlike loadKeyFromBuffer, the existing
        // secret is kept.
        if (sz > 0)
        {
            byte [][] bufRef = new byte[1][];
            system.fpc_initialize_array_dynarr (bufRef,0);
            bufRef[0] = buf;
            SBUtils.setLength(bufRef, sz);
            buf = bufRef[0];
            try
            {
                Stream.read(buf, 0, sz);
                loadKeyFromBuffer(buf);
            }
            finally
            {
                byte [][] releaseRef = new byte[1][];
                system.fpc_initialize_array_dynarr (releaseRef,0);
                releaseRef[0] = buf;
                SBUtils.releaseArray(releaseRef);
                buf = releaseRef[0];
            }
        }


    }

    public final void loadKeyFromStream(InputStream in, int count) {
        loadKeyFromBuffer(SBUtils.streamToBuffer(in, count));
    }

    protected final void addFieldByOID(TName name, byte[] oid, byte valueFmt, byte[] value) {
        String val;

        // The format byte is masked so it is passed as an unsigned value.
        val = SBASN1Tree.asn1ReadString(value, valueFmt & 0xFF & 0xFF);

        // Only these seven OIDs are mapped, and any other is ignored. A repeated OID overwrites
        // the earlier value.
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_COMMON_NAME)))
        {
            name.CommonName = val;
        }
        else
        {
            if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_COUNTRY)))
            {
                name.Country = val;
            }
            else
            {
                if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_LOCALITY)))
                {
                    name.Locality = val;
                }
                else
                {
                    if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_STATE_OR_PROVINCE)))
                    {
                        name.StateOrProvince = val;
                    }
                    else
                    {
                        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_ORGANIZATION)))
                        {
                            name.Organization = val;
                        }
                        else
                        {
                            if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_ORGANIZATION_UNIT)))
                            {
                                name.OrganizationUnit = val;
                            }
                            else
                            {
                                if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_EMAIL)))
                                {
                                    name.EMailAddress = val;
                                }
                            }
                        }
                    }
                }
            }
        }



    }

    public final int loadFromBufferPEM(byte[] buffer, String password) {
        // A null buffer is treated as 0 bytes.
        return loadFromBufferPEM(buffer, 0, (buffer ==  null) ? 0 : (buffer.length) , password);
    }

    /**
	 * Loads the certificate from PEM-encoded data. A private key that follows
	 * the certificate in the same data is loaded as well.
	 * 
	 * @param ABuffer Buffer with the PEM-encoded data.
	 * @param AStart Start offset of the data.
	 * @param ASize Size of the data.
	 * @param APassword Password to decrypt the PEM data with.
	 * @return Returns the error code.
	 */
    public final int loadFromBufferPEM(byte[] ABuffer, int AStart, int ASize, String APassword) 
    {
        // Returned unchanged when ASize is not positive or no complete certificate block is found.
        int result = 7425;
        if (ASize > 0) 
	{
            byte[] pem = SBStrUtils.sbCopy(ABuffer, AStart, ASize);
            int pos1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_CERTIFICATE_BEGIN_LINE), pem, 0);
            int pos2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_CERTIFICATE_END_LINE), pem, 0);
            int len1 = SBUtils.constLength(SBX509Ext.PEM_CERTIFICATE_END_LINE);
            // A block counts only when both lines exist and the begin line comes first; otherwise
            // the X509 variant of the lines is tried.
            if ((pos1 < 0) || (pos2 < 0) || (pos1 > pos2)) 
	    {
                pos1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_CERTIFICATEX509_BEGIN_LINE), pem, 0);
                pos2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_CERTIFICATEX509_END_LINE), pem, 0);
                len1 = SBUtils.constLength(SBX509Ext.PEM_CERTIFICATEX509_END_LINE);
                if ((pos1 < 0) || (pos2 < 0) || (pos1 > pos2)) 
			return result;
            }
            // Copies from the begin line through the end of the end line. Example: begin at 10,
            // end line at 110 and 25 bytes long gives 125 bytes, covering offsets 10 to 134.
            byte[] pem_data = SBStrUtils.sbCopy(pem, pos1, len1 + (pos2 - pos1));
            int pem_size = pem_data != null ? pem_data.length : 0;
            byte[][] tempbin83 = new byte[1][];
            tempbin83[0] = new byte[0];
            // Decoded output is never longer than the PEM text, so the text length is enough room.
            SBUtils.setLength(tempbin83, pem_size);
            int[] tempint = {pem_size};
            String[] err = {""};
            int decoded = SBPEM.decode(pem_data, tempbin83, APassword, tempint, err);
            // A key is looked for only after the certificate decodes; a decode error is returned
            // without trying any key.
            if (decoded == 0) 
	    {
                loadFromBuffer(tempbin83[0]);

		// try to load the private key; only the first key block found is used
		pos1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_RSA_PRIVATE_KEY_BEGIN_LINE), pem, 0);
		pos2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_RSA_PRIVATE_KEY_END_LINE), pem, 0);
		if ((pos1 >= 0) && (pos2 >= 0) && (pos1 < pos2)) 
		{
			result = loadKeyFromBufferPEM(SBStrUtils.sbCopy(pem, pos1, pos2 + SBUtils.constLength(SBX509Ext.PEM_RSA_PRIVATE_KEY_END_LINE)), APassword);
			// A key error is returned only when the key failed and FReportErrorOnPartialLoad is
			// set; otherwise the certificate decode result is returned. RSA, DSA, DH, EC and
			// generic blocks are tried in this order, and the first complete one ends the search.
			if ((result == 0) || !FReportErrorOnPartialLoad) 
				result = decoded;
			return result;
		}
		pos1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_DSA_PRIVATE_KEY_BEGIN_LINE), pem, 0);
		pos2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_DSA_PRIVATE_KEY_END_LINE), pem, 0);
		if ((pos1 >= 0) && (pos2 >= 0) && (pos1 < pos2)) 
		{
			result = loadKeyFromBufferPEM(SBStrUtils.sbCopy(pem, pos1, pos2 + SBUtils.constLength(SBX509Ext.PEM_DSA_PRIVATE_KEY_END_LINE)), APassword);
			if ((result == 0) || !FReportErrorOnPartialLoad) 
				result = decoded;
			return result;
		}
		pos1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_DH_PRIVATE_KEY_BEGIN_LINE), pem, 0);
		pos2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_DH_PRIVATE_KEY_END_LINE), pem, 0);
		if ((pos1 >= 0) && (pos2 >= 0) && (pos1 < pos2)) 
		{
			result = loadKeyFromBufferPEM(SBStrUtils.sbCopy(pem, pos1, pos2 + SBUtils.constLength(SBX509Ext.PEM_DH_PRIVATE_KEY_END_LINE)), APassword);
			if ((result == 0) || !FReportErrorOnPartialLoad) 
				result = decoded;
			return result;
		}
                pos1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_EC_PRIVATE_KEY_BEGIN_LINE), pem, 0);
		pos2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_EC_PRIVATE_KEY_END_LINE), pem, 0);
		if ((pos1 >= 0) && (pos2 >= 0) && (pos1 < pos2)) 
		{
			result = loadKeyFromBufferPEM(SBStrUtils.sbCopy(pem, pos1, pos2 + SBUtils.constLength(SBX509Ext.PEM_EC_PRIVATE_KEY_END_LINE)), APassword);
			if ((result == 0) || !FReportErrorOnPartialLoad) 
				result = decoded;
			return result;
		}
		pos1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_PRIVATE_KEY_BEGIN_LINE), pem, 0);
		pos2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBX509Ext.PEM_PRIVATE_KEY_END_LINE), pem, 0);
		if ((pos1 >= 0) && (pos2 >= 0) && (pos1 < pos2)) 
		{
			result = loadKeyFromBufferPEM(SBStrUtils.sbCopy(pem, pos1, pos2 + SBUtils.constLength(SBX509Ext.PEM_PRIVATE_KEY_END_LINE)), APassword);
			// Unlike the typed blocks, a successful or ignored generic key falls through to the
			// common assignment below.
			if ((result != 0) && FReportErrorOnPartialLoad) 
				return result;
		}
            }
            // Reached on decode failure, when no key block is found, or after the generic key
            // block; each returns the certificate decode result.
            result = decoded;
        }
        return result;
    }

	/**
	 * Loads the certificate in PEM form from a BlackBox-supported stream.
	 * 
	 * @param stream Stream to load the certificate from.
	 * @param APassword Password to decrypt the PEM data with.
	 * @param ASize Size of the PEM-encoded data, 0 to read up to the end of the stream.
	 * @return Returns the error code.
	 */
	public final int loadFromStreamPEM(TElStream stream, String APassword, 
		int ASize) {
		
		int sz;
		
		if (ASize != 0) {
			long position = stream.getPosition();
			// Reads no further than the end of the stream, starting at the current position.
			sz = (int)SBUtils.min(ASize, stream.getLength() - position);
		} else {
			long position = stream.getPosition();
			sz = (int)(stream.getLength() - position);
		}
		
		byte[][] b = new byte[1][];
		b[0] = new byte[0];
		SBUtils.setLength(b, sz);
    	stream.read(b[0], 0, sz);
    	try
    	{
    		return loadFromBufferPEM(b[0], APassword);
    	}
    	finally
    	{
    		// Runs even when loading throws, so the buffer is always released.
    		SBUtils.releaseArray(b);
    	}
	}
	
	/**
	 * Loads the certificate in PEM form from a Java input stream.
	 * 
	 * @param stream Input stream to load the certificate from.
	 * @param APassword Password to decrypt the PEM data with.
	 * @param ASize Size of the PEM-encoded data.
	 * @return Returns the error code.
	 */
	public final int loadFromStreamPEM(InputStream stream, String APassword, 
		int ASize) {
		return loadFromBufferPEM(SBUtils.streamToBuffer(stream, ASize), APassword);
	}
	
	/**
	 * Loads the certificate key from an ASCII string created with
	 * <see cref="TElX509Certificate.saveKeyToBufferPEM">SaveKeyToBufferPEM</see>
	 * or <see cref="TElX509Certificate.saveKeyToStreamPEM">SaveKeyToStreamPEM</see>
	 * methods.
	 * 
	 * @param pem_data
	 * @param APassword
	 * @return Returns the error code.
	 */
	public final int loadKeyFromBufferPEM(byte[] pem_data, String APassword) {
		// A null buffer gives size 0, which yields 7427.
		return loadKeyFromBufferPEM(pem_data, 0, pem_data != null ? pem_data.length : 0, APassword);
	}
	
	/**
	 * Loads the certificate key from an ASCII string created with
	 * <see cref="TElX509Certificate.saveKeyToBufferPEM">SaveKeyToBufferPEM</see>
	 * or <see cref="TElX509Certificate.saveKeyToStreamPEM">SaveKeyToStreamPEM</see>
	 * methods.
	 * 
	 * @param ABuffer Buffer with the PEM-encoded key.
	 * @param AStart Start offset of the data.
	 * @param ASize Size of the data.
	 * @param APassword Password to decrypt the PEM data with.
	 * @return Returns the error code.
	 */
	public final int loadKeyFromBufferPEM(byte[] ABuffer, int AStart, int ASize, 
		String APassword) {
		
		int result;
		
		if (ASize != 0) {
			result = 7425;
			byte[] pem = SBStrUtils.sbCopy(ABuffer, AStart, ASize);
			int pos1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.BeginLineByteArray), pem, 0);
			int pos2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.LFEndLineByteArray), pem, 0);
			// Falls back to a CR-terminated end line when no LF-terminated one exists.
			if (pos2 < 0) {
				pos2 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CREndLineByteArray), pem, 0);
			}
			if ((pos1 >= 0) && (pos2 >= 0)) {
				// the dashes that open the closing line of the block
				int pos3 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.FiveDashesByteArray), pem,
					pos2 + SBUtils.constLength(SBConstants.LFEndLineByteArray));
				if (pos3 >= 0) {
					// The block runs from the begin line through the five dashes after the end
					// marker, so trailing text is dropped.
					byte[] pem_data = SBStrUtils.sbCopy(pem, pos1,
						pos3 + SBUtils.constLength(SBConstants.FiveDashesByteArray) - pos1);
					byte[][] keyblob = new byte[1][];
					keyblob[0] = pem;
					// Releases the working copy, since only pem_data is used from here on; keyblob
					// is then reused as the decode target.
					SBUtils.releaseArray(keyblob);
					if ((pem_data != null ? pem_data.length : 0) != 0) {
						// Sized to the input length, which the decoded key cannot exceed.
						SBUtils.setLength(keyblob, ASize);
						int[] tempint = {ASize};
						String[] err = {SBStrUtils.EmptyString};
						result = SBPEM.decode(pem_data, keyblob, APassword, tempint, err);
						if (result == 0) {
							// Trims to the decoded length reported back through tempint.
							SBUtils.setLength(keyblob, tempint[0]);
							// An empty decode or a missing FKeyMaterial leaves the result at 0
							// with no key stored.
							if ((FKeyMaterial != null) && (tempint[0] != 0)) {
								// The previous secret is cleared before loading, also when the new
								// load then fails.
								FKeyMaterial.clearSecret();
								try {
									if (FKeyMaterial instanceof TElRSAKeyMaterial) {
										((TElRSAKeyMaterial) FKeyMaterial).setPassphrase(APassword);
									} else if (FKeyMaterial instanceof TElDSAKeyMaterial) {
										((TElDSAKeyMaterial) FKeyMaterial).setPassphrase(APassword);
									}
									FKeyMaterial.loadSecret(keyblob[0], 0, tempint[0]);
								} catch (Exception e) {
									// The default handler decides whether the exception
									// propagates; if it does not, the failure is reported as 7426.
									if (SBUtils.defaultExceptionHandler(e)) {
										throw e;
									}
									result = 7426;
								}
								SBUtils.releaseArray(keyblob);
							}
						}
					}
				}
			}
		} else {
			// An empty input is reported as 7427, apart from 7425 for a missing block.
			result = 7427;
		}
		
		return result;
	}
	
	/**
	 * Loads the certificate key from an ASCII string created with
	 * <see cref="TElX509Certificate.saveKeyToBufferPEM">SaveKeyToBufferPEM</see>
	 * or <see cref="TElX509Certificate.saveKeyToStreamPEM">SaveKeyToStreamPEM</see>
	 * methods, loaded from the stream.
	 * 
	 * @param stream Stream to load the key from.
	 * @param APassword Password to decrypt the PEM file with.
	 * @param ASize Size of the PEM-encoded data, 0 to read up to the end of the stream.
	 * 
	 * @return Returns the error code.
	 */
	public final int loadKeyFromStreamPEM(TElStream stream, String APassword, 
		int ASize) {
		
		int sz;
		
		if (ASize != 0) {
			long position = stream.getPosition();
			sz = (int)SBUtils.min(ASize, stream.getLength() - position);
		} else {
			long position = stream.getPosition();
			sz = (int)(stream.getLength() - position);
		}
		
		byte[][] b = new byte[1][];
		b[0] = new byte[0];
		SBUtils.setLength(b, sz);
    	stream.read(b[0], 0, sz);
    	try
    	{
    		return loadKeyFromBufferPEM(b[0], APassword);
    	}
    	finally
    	{
    		SBUtils.releaseArray(b);
    	}
	}
	
	/**
	 * Loads the certificate key from an ASCII string created with
	 * <see cref="TElX509Certificate.saveKeyToBufferPEM">SaveKeyToBufferPEM</see>
	 * or <see cref="TElX509Certificate.saveKeyToStreamPEM">SaveKeyToStreamPEM</see>
	 * methods, loaded from a Java input stream.
	 * 
	 * @param stream Input stream to load the key from.
	 * @param APassword Password to decrypt the PEM file with.
	 * @param ASize Size of the PEM-encoded data.
	 * 
	 * @return Returns the error code.
	 */
	public final int loadKeyFromStreamPEM(InputStream stream, String APassword, 
		int ASize) {
		return loadKeyFromBufferPEM(SBUtils.streamToBuffer(stream, ASize), APassword);
	}
	
	/**
	 * Saves the certificate to an ASCII-string.
	 * 
	 * @param Result Receives the buffer.
	 * @return If the certificate has been successfully saved, the result will be set to true.
	 */
	public final boolean saveToBufferPEM(byte[][] Result, String APassword) {
		// Passes a null buffer with -1 as the reserved size; Result receives whatever the
		// three-argument overload leaves in the holder.
		Result[0] = null;
		byte[][] tempbin = new byte[1][];
		tempbin[0] = Result[0];
		int[] dstLen = {-1};
		boolean res = saveToBufferPEM(tempbin, dstLen, APassword);
		Result[0] = tempbin[0];
		return res;
	}
	
	/**
	 * Saves the certificate to an ASCII-string.
	 * 
	 * @param ABuffer buffer.
	 * @param ADstSize while saving this value contains the space reserved for the data
	 * buffer. On return will receive the actual buffer size.
	 * @return If the certificate has been successfully saved, the result will be set to true.
	 */
	public final boolean saveToBufferPEM(byte[][] ABuffer, 
		int[] ADstSize, String APassword) {
		
		byte[][] pem_data = new byte[1][];
		pem_data[0] = new byte[0];
		// The DER form is written into a buffer of FAllSize bytes before PEM encoding.
		SBUtils.setLength(pem_data, FAllSize);
		
		int[] tempint = {FAllSize};
		saveToBuffer(pem_data, tempint);
		
		// Encryption is enabled only for a non-empty password.
		boolean encrypt = !SBStrUtils.stringIsEmpty(APassword);
		
		byte[][] tempbin = new byte[1][];
		tempbin[0] = ABuffer[0];
		int[] tempint2 = {ADstSize[0]};
		boolean result = SBPEM.encode(pem_data[0], tempbin, tempint2, "CERTIFICATE", encrypt, APassword);
		ABuffer[0] = tempbin[0];
		ADstSize[0] = tempint2[0];
		
		SBUtils.releaseArray(pem_data);
		return result;
	}
	
	/**	
	 * Saves the certificate to another BlackBox-supported stream in PEM form.
	 * 
	 * @param stream
	 */
	public final void saveToStreamPEM(TElStream stream, String APassword) {
		
		byte[][] tempbin94 = new byte[1][];
		tempbin94[0] = new byte[0];
		
		// Base64 grows data by 4/3, plus line breaks and header lines, so four times the DER size
		// leaves room. Example: 1000 DER bytes become about 1336 Base64 characters in a 4000-byte
		// buffer.
		SBUtils.setLength(tempbin94, FAllSize * 4);
		
		int count = tempbin94[0] != null ? tempbin94[0].length : 0;
		
		int[] tempint = new int[1];
		tempint[0] = count;
		saveToBufferPEM(tempbin94, tempint, APassword);
		
		// Writes only the encoded length reported back, not the whole reserved buffer.
		stream.write(tempbin94[0], 0, tempint[0]);
		SBUtils.releaseArray(tempbin94);
	}
	
        /**
	 * Saves the certificate to the Java output stream in PEM form.
	 * 
	 * @param stream
	 */
	public final void saveToStreamPEM(OutputStream stream, String APassword) throws IOException
	{

		byte[][] tempbin94 = new byte[1][];
		tempbin94[0] = new byte[0];
		
		SBUtils.setLength(tempbin94, FAllSize * 4);
		
		int count = tempbin94[0] != null ? tempbin94[0].length : 0;
		
		int[] tempint = new int[1];
		tempint[0] = count;
		saveToBufferPEM(tempbin94, tempint, APassword);
		count = tempint[0];

		stream.write(SBUtils.byteArrayToJByteArray(tempbin94[0]), 0, count);
	}

	/**
	 * Saves the certificate key to the PEM-encoded buffer.
	 * 
	 * @param Result Receives the buffer.
	 * @return If the certificate key has been successfully saved, the result will be set to true.
	 */
	public final boolean saveKeyToBufferPEM(byte[][] Result, String APassword) 
	{
		Result[0] = null;
		byte[][] tempbin110 = new byte[1][];
		tempbin110[0] = new byte[0];
		int[] dstSize = new int[1];
		boolean res = false;
		dstSize[0] = 0;
		// the first call only queries the needed size
		res = saveKeyToBufferPEM(tempbin110, dstSize, APassword);
		// When the size query reports 0, Result stays null and the query's result is returned.
		if (dstSize[0] > 0) 
		{
			SBUtils.setLength(tempbin110, dstSize[0]);
			int[] tempint = new int[1];
			tempint[0] = dstSize[0];
			res = saveKeyToBufferPEM(tempbin110, tempint, APassword);
			if (res) 
			{
				SBUtils.setLength(tempbin110, tempint[0]);
				Result[0] = tempbin110[0];
			}
		}
		return res;
	}
	
	/**
	 * Saves the certificate key to an ASCII-string of specified encryption method.
	 * 
	 * @param cipherAlgorithm Specifies the type of cipher to use for encrypting the key.
	 * 
	 * @return If save process succeeds, the return value is set to true.
	 */
	public final boolean saveKeyToBufferPEM(byte[][] Result, int cipherAlgorithm, 
		TSBSymmetricCryptoMode cipherMode, String APassword) {
		
		byte[][] tempbin98 = new byte[1][];
		tempbin98[0] = new byte[0];
		int[] dstSize = new int[1];
		boolean res = false;
		dstSize[0] = 0;
		// the first call only queries the needed size
		res = saveKeyToBufferPEM(tempbin98, dstSize, cipherAlgorithm, cipherMode, APassword);
		// When the size query reports 0, Result is left untouched and the query's result is
		// returned.
		if (dstSize[0] > 0) {
			SBUtils.setLength(tempbin98, dstSize[0]);
			int[] tempint = new int[1];
			tempint[0] = dstSize[0];
			res = saveKeyToBufferPEM(tempbin98, tempint, cipherAlgorithm, cipherMode, APassword);
			if (res) {
				SBUtils.setLength(tempbin98, tempint[0]);
				Result[0] = tempbin98[0];
			}
		}
		return res;
	}
	
	/**
	 * Saves the certificate key to the PEM-encoded buffer.
	 * 
	 * @param ABuffer buffer.
	 * @param ADstSize while saving this value contains the space reserved for the data
	 * buffer. On return will receive the actual buffer size.
	 * @return If the certificate key has been successfully saved, the result will be set to true.
	 */
	public final boolean saveKeyToBufferPEM(byte[][] ABuffer, int[] ADstSize, 
		String APassword) {
		
		int chp;
		
		// the key is encrypted only when a password is given
		if (!SBStrUtils.stringIsEmpty(APassword)) {
			// A password selects one cipher constant and its absence the other; the mode is always
			// CBC.
			chp = 28675;
		} else {
			chp = 28682;
		}
		
		return saveKeyToBufferPEM(ABuffer, ADstSize, chp, TSBSymmetricCryptoMode.cmCBC, APassword);
	}

    /*
     * X.509 certificate with an optional private key; these members handle PEM key export, PKCS#12
     * load and save, and PVK key loading.
     */
  

  /**
   * Two passes: the key is read raw, then PEM-encoded under a tag chosen by public-key algorithm.
   * BufferLength carries the caller's room in and the encoded length out; with no key it is set to
   * 0 and false is returned.
   */
  public final boolean saveKeyToBufferPEM(byte [][] Buffer, int [] BufferLength, int Algorithm, TSBSymmetricCryptoMode Mode, String Password) { 
	  boolean result = false;
	  byte[] buffer1 = new byte[0];
	  byte[][] buffer2 = new byte[1][];
      system.fpc_initialize_array_dynarr(buffer2,0);
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, 0);
      buffer1 = buffer2[0];
	  int[] keyLength = new int[1];
	  // the first call with an empty buffer only reports the key size
	  saveKeyToBuffer(buffer2, keyLength);
      buffer1 = buffer2[0];
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, keyLength[0]);
      buffer1 = buffer2[0];
	  saveKeyToBuffer(buffer2, keyLength);
      buffer1 = buffer2[0];
	  if (keyLength[0] != 0){
	    String tag;
	    // Ids 0, 11 and 12 share the RSA tag; any id not listed gets the generic PRIVATE KEY tag.
	    if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 0
	        || FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 11
	        || FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 12) 
	      tag = "RSA PRIVATE KEY";
	    else if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 4) {
	      tag = "DSA PRIVATE KEY";
	    } else if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 21) {
	      tag = "EC PRIVATE KEY";
	    } else if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm() == 6) {
	      tag = "DH PRIVATE KEY";	      
	    }
	    else  	    	
	      tag = "PRIVATE KEY";	    
	    int[] BufLen = {BufferLength[0]};
        byte[][] PEMbuffer = new byte[1][];
        system.fpc_initialize_array_dynarr(PEMbuffer,0);
        PEMbuffer[0] = Buffer[0];
	    result = SBPEM.encodeEx(buffer1, PEMbuffer, BufLen, tag, Algorithm, Mode, Password);
	    Buffer[0] = PEMbuffer[0];
	    BufferLength[0] = BufLen[0];
	  }
	  else {
	    BufferLength[0] = 0;	    
	  }  
	  return result;
	}
/**
 * Writes the private key as PEM. The first call only learns the length, and the second fills a
 * buffer of that length.
 */
public final void saveKeyToStreamPEM(TElStream Stream,String Password) { 
	  byte[] buffer1 = new byte[0];
	  byte[][] buffer2 = new byte[1][];
      system.fpc_initialize_array_dynarr(buffer2,0);
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, 0);
      buffer1 = buffer2[0];
	  int keyLength = 0;
      int[] BufferLength = new int[1];
      BufferLength[0] = keyLength;
	  saveKeyToBufferPEM(buffer2, BufferLength, Password);
      buffer1 = buffer2[0];
      keyLength = BufferLength[0];
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, keyLength);
      buffer1 = buffer2[0];
      BufferLength[0] = keyLength;
	  saveKeyToBufferPEM(buffer2, BufferLength, Password);
      buffer1 = buffer2[0];
	  Stream.write(buffer1, 0, BufferLength[0]);
      buffer2[0] = buffer1;
      SBUtils.releaseArray(buffer2);
      buffer1 = buffer2[0];
  }

  /**
   * Same two-pass export as the TElStream overload, converted to a Java byte array for the
   * OutputStream.
   */
  public final void saveKeyToStreamPEM(OutputStream Stream, String Password) throws IOException { 
	  byte[] buffer1 = new byte[0];
	  byte[][] buffer2 = new byte[1][];
      system.fpc_initialize_array_dynarr(buffer2,0);
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, 0);
      buffer1 = buffer2[0];
	  int keyLength = 0;
      int[] BufferLength = new int[1];
      BufferLength[0] = keyLength;
	  saveKeyToBufferPEM(buffer2, BufferLength, Password);
      buffer1 = buffer2[0];
      keyLength = BufferLength[0];
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, keyLength);
      buffer1 = buffer2[0];
      BufferLength[0] = keyLength;
	  saveKeyToBufferPEM(buffer2, BufferLength, Password);
      buffer1 = buffer2[0];
	  // Only the reported length is written, not the whole array.
	  int size = BufferLength[0];
	  Stream.write(SBUtils.byteArrayToJByteArray(buffer1), 0, size);
  }

  /**
   * Two-pass PEM export with the key encrypted under the given algorithm and mode.
   */
  public final void saveKeyToStreamPEM(TElStream Stream, int Algorithm, TSBSymmetricCryptoMode Mode, String Password) { 
	  byte[] buffer1 = new byte[0];
	  byte[][] buffer2 = new byte[1][];
      system.fpc_initialize_array_dynarr(buffer2,0);
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, 0);
      buffer1 = buffer2[0];
	  int keyLength = 0;
      int[] BufferLength = new int[1];
      BufferLength[0] = keyLength;
	  saveKeyToBufferPEM(buffer2, BufferLength, Algorithm, Mode, Password);
      buffer1 = buffer2[0];
      keyLength = BufferLength[0];
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, keyLength);
      buffer1 = buffer2[0];
      BufferLength[0] = keyLength;
	  saveKeyToBufferPEM(buffer2, BufferLength, Algorithm, Mode, Password);
      buffer1 = buffer2[0];
	  Stream.write(buffer1, 0, BufferLength[0]);
      buffer2[0] = buffer1;
      SBUtils.releaseArray(buffer2);
      buffer1 = buffer2[0];
  }

  
  /**
   * OutputStream form of the encrypted two-pass PEM export.
   */
  public final void saveKeyToStreamPEM(OutputStream Stream, int Algorithm, TSBSymmetricCryptoMode Mode, String Password) throws IOException { 
	  byte[] buffer1 = new byte[0];
	  byte[][] buffer2 = new byte[1][];
      system.fpc_initialize_array_dynarr(buffer2,0);
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, 0);
      buffer1 = buffer2[0];
	  int keyLength = 0;
      int[] BufferLength = new int[1];
      BufferLength[0] = keyLength;
	  saveKeyToBufferPEM(buffer2, BufferLength, Algorithm, Mode, Password);
      buffer1 = buffer2[0];
      keyLength = BufferLength[0];
      buffer2[0] = buffer1;
      SBUtils.setLength(buffer2, keyLength);
      buffer1 = buffer2[0];
      BufferLength[0] = keyLength;
	  saveKeyToBufferPEM(buffer2, BufferLength, Algorithm, Mode, Password);
      buffer1 = buffer2[0];
	  int size = BufferLength[0];
	  Stream.write(SBUtils.byteArrayToJByteArray(buffer1), 0, size);
  }

  // Loads the certificate and, if present, its private key from a PKCS#12 buffer
  public final int loadFromBufferPFX(byte[] Value,String password)
    	    throws EElMathException, UnsupportedEncodingException
  {
	  
	 // A null buffer is treated as empty.
	 return  loadFromBufferPFX(Value , 0,  Value!=null ? Value.length:0, password);
	  
	  
  }
  
  public final int loadFromBufferPFX(byte[] Value, int Index, int Size, String password) 
  throws EElMathException, UnsupportedEncodingException
  {
	  int result = 0;
	  
	  
	  
	  byte[] buf= new byte[0];
	  
	  	byte [][] buffer = new byte[1][];
	  	buffer[0] = buf;
	  	// Size bytes from Index are copied into a fresh array before parsing.
	  	SBUtils.setLength(buffer, Size); 
	  	buf=buffer[0];
	  
	  SBUtils.sbMove(Value, Index, buf, 0, Size);
	  
	  
	  
	  TElPKCS12Message p12msg = new TElPKCS12Message();
	  try
	  {
	  	p12msg.setPassword(password);
	  	p12msg.setCryptoProviderManager(FCryptoProviderManager);
	  	result = p12msg.loadFromBuffer(buf);
	  	if(result == 0)
	  	{
	  		if (p12msg.getCertificates().getCount() > 0) 
	  		{
	  		TElX509Certificate thisCert=null;
	  		if (p12msg.getCertificates().getCount() == 1) {
	  		  thisCert = p12msg.getCertificates().getCertificate(0);
	  		}
	  		else {
	  			// With several certificates the pick order is: the certificate the first chain
	  			// points to, then the first one holding a private key, then one that issued none
	  			// of the others, and finally the first certificate.
	  			int chainIndex= -1;
	  			/* cert finder code */  
	  			//  first, we take the certificate the first chain points to
	  			if(p12msg.getCertificates().getChainCount() > 0){
	  			 chainIndex = p12msg.getCertificates().getChain(0);
	  				if (chainIndex > -1){
	  			  	thisCert = p12msg.getCertificates().getCertificate(chainIndex);
	  				}
	  			}
	  			//  if the above did not work out, we pick a certificate that has private key
	  			if (thisCert== null) {
	  			  for (int i=0;i<=p12msg.getCertificates().getCount() - 1;i++)
	  			  {
	  			  	if (p12msg.getCertificates().getCertificate(i).getPrivateKeyExists()){
	  			  		thisCert = p12msg.getCertificates().getCertificate(i);
	  			    	break;
	  			}
	  			  }
	  			}
	  			//  we still have nothing, pick a certificate that is not the issuer of any other one
	  			
	  			
	  			if (thisCert== null)
	  			{
	  			  TElCertificateLookup ancestorLookup = new TElCertificateLookup(null);  
	  			  try
	  			  {
	  			    ancestorLookup.setCriteria(1);
	  			    ancestorLookup.setOptions((short) 3);
	  			    for (int i = 0;i<=p12msg.getCertificates().getCount() - 1;i++)
	  			    {
	  			      // A certificate counts as a leaf when no certificate in the message names
	  			      // its subject as issuer, so findFirst returning -1 selects it.
	  			      ancestorLookup.getIssuerRDN().assign(p12msg.getCertificates().getCertificate(i).getSubjectRDN());
	  			      if (p12msg.getCertificates().findFirst(ancestorLookup) == -1){
	  			    	thisCert = p12msg.getCertificates().getCertificate(i);
	  			    	result = 0;
	  			    	break;
	  			    }
	  			    }
	  			  }
	  			    finally
	  			    {
	  			      Object [] lookupRef = {ancestorLookup};
	  			      SBUtils.freeAndNil(lookupRef);
	  			    }
	  			}
	  		}
	  		if (thisCert== null) {
	  		  //  still does not work. We return the first cert of the message.
	  		  thisCert = p12msg.getCertificates().getCertificate(0);
	  		}
	  		/* end cert finder code */
	  		
	  	  
	  	  
	  	  
	  		loadFromBuffer(thisCert.getCertificateBinary());
	  		byte[] KeyMaterialBlob= new byte[0];
	  		byte[][] keyBuffer = new byte[1][];
	  		keyBuffer[0] = KeyMaterialBlob;
	  		SBUtils.setLength(keyBuffer, 0);
	  		int[] keySize = {0};
	  		// the first call with an empty buffer only reports the key size
	  		thisCert.saveKeyToBuffer(keyBuffer, keySize);
	  		// A key size of 0 means the chosen certificate carries no private key, and only the
	  		// certificate is loaded.
	  		if (keySize[0] > 0)
	  		{
	  			SBUtils.setLength(keyBuffer, keySize[0]);
	  			thisCert.saveKeyToBuffer(keyBuffer, keySize);
	  			KeyMaterialBlob = keyBuffer[0];
	  			loadKeyFromBuffer(KeyMaterialBlob);
	  			SBUtils.releaseArray(keyBuffer);
	  		}
		    
	  		}
	  		else {
	  			// Reached only when the PKCS#12 data parsed but held no certificate; a parse
	  			// failure comes back as a nonzero result instead.
	  			throw new EElCertificateError(20488, "No certificate found");
	  		}
	  		  
	  
	  	
	  }
	  }
	  finally
	  {
	    // This runs on every path, including the no-certificate exception, so the certificate and
	    // key bytes must be copied out of the message before this point.
	    Object [] msgRef = {p12msg};
	    SBUtils.freeAndNil(msgRef);
	  }
	  return result;
  }

	/**
	 * Reads the key bytes from the current position and parses them as PVK; the temporary buffer
	 * is released after parsing.
	 */
	public final int loadKeyFromStreamPVK(TElStream Stream, String password, int Length)	  
	{
		  
	 byte[] buf= new byte[0]; 
	
	 // a Length of 0 means reading up to the end of the stream
	 int nReadedBytes= Length != 0 ? (int)SBUtils.min(Length, Stream.getLength() - Stream.getPosition()):(int)(Stream.getLength() - Stream.getPosition());
	  byte[][] buffer = new byte[1][];
	  buffer[0] = buf;
	  SBUtils.setLength(buffer, nReadedBytes); 
	  buf = buffer[0];
	  Stream.read(buf, 0, nReadedBytes);

	  int res = loadKeyFromBufferPVK(buf,  password);
	  buffer[0] = buf;	  
	  SBUtils.releaseArray(buffer);
	  buf = buffer[0];
	  return res;
	  
	} 
  
  public final int loadKeyFromStreamPVK(InputStream Stream, String password, int Length) 
  {
	  return (loadKeyFromBufferPVK(SBUtils.streamToBuffer(Stream, Length), password));
	  
	  
  }

  public final int  loadFromStreamPFX(TElStream Stream, String password, int Length)
  throws EElMathException, UnsupportedEncodingException
  {
	  byte[] buf= new byte[0]; 
	  // a Length of 0 means reading up to the end of the stream
	  int nReadedBytes= Length != 0 ? (int)SBUtils.min(Length, Stream.getLength() - Stream.getPosition()):(int)(Stream.getLength() - Stream.getPosition());  
	  byte[][] buffer = new byte[1][];
	  buffer[0] = buf;
	  SBUtils.setLength(buffer, nReadedBytes); 
	  buf = buffer[0];
	  
	  
	  
	  Stream.read(buf, 0, nReadedBytes);	  
	  int res = loadFromBufferPFX(buf,  password);
	  buffer[0] = buf;	  
	  SBUtils.releaseArray(buffer);
	  buf = buffer[0];
	  return res;
	  
  }

  public final int loadFromStreamPFX(InputStream Stream, String password, int Length) throws EElMathException, UnsupportedEncodingException 
  {
	  return loadFromBufferPFX(SBUtils.streamToBuffer(Stream, Length), password );
	  
  }

  public final int saveToBufferPFX(byte[][] Buffer, String Password, int KeyEncryptionAlgorithm, int CertEncryptionAlgorithm )
    	    throws EElMathException, UnsupportedEncodingException
    
  {
	  Buffer[0]= null;
	  
	  
	
	  byte [][] buffer = new byte[1][];
	  buffer[0] = Buffer[0];
	  // Any array passed in is dropped. The first attempt gets a fresh 4096-byte array, while
	  // bufsize starts at 0.
	  SBUtils.setLength(buffer, 4096);
	  Buffer[0] = buffer[0];  
	  
	  int[] bufsize = new int[1];  
	  bufsize[0]=0;
	  
	 
	  
	  int res = saveToBufferPFX(buffer, bufsize, Password, KeyEncryptionAlgorithm, CertEncryptionAlgorithm);
	  
	  Buffer[0] = buffer[0];
	  int outlen = bufsize[0];
	  
	  // 7956: buffer too small, retry with the reported size
	  if(res != 7956)
	  {	
		  // On first-try success the array is trimmed to the written length; on any other error it
		  // stays at 4096 bytes.
		  if(res == 0)
			{			   								  		  		
			  SBUtils.setLength(Buffer, outlen);
			 }
	  } 
	  else
	  {
		  // The retry sizes the array to the length the failed call reported.
		  SBUtils.setLength(Buffer, outlen);
		  buffer[0] = Buffer[0];
		
		  res = saveToBufferPFX(buffer, bufsize, Password, KeyEncryptionAlgorithm, CertEncryptionAlgorithm);			
		  Buffer[0] = buffer[0];
		  outlen = bufsize[0];
		  
	   }	  
	  
	  return res;
	  
	  
  }

  /**
   * Packs this certificate with its key into a new PKCS#12 message; the message is freed even if
   * saving throws.
   */
  public final int saveToBufferPFX(byte[][] Buffer, int[] BufferLength, String Password, int KeyEncryptionAlgorithm, int CertEncryptionAlgorithm )
    	    throws EElMathException, UnsupportedEncodingException
    
  {
   
	  // FKeyMaterial must be non-null here; its store format is set to raw before the certificate
	  // is added to the message.
	  FKeyMaterial.setStoreFormat(TSBKeyStoreFormat.ksfRaw);
	  
	  TElPKCS12Message p12msg = new TElPKCS12Message();
	  
	// The iteration count is fixed at 2048 whatever the caller passes.
	p12msg.setIterations(2048);
	
	
	p12msg.setKeyEncryptionAlgorithm(KeyEncryptionAlgorithm);
    p12msg.setCertEncryptionAlgorithm(CertEncryptionAlgorithm );
    p12msg.setCryptoProviderManager(FCryptoProviderManager);    
    p12msg.setPassword(Password);
         
    
    int res;
     try
    {
        
        p12msg.getCertificates().add(this, true);   
    
       res = p12msg.saveToBuffer(Buffer, BufferLength);    
      
	    }
    
    finally
    {
        Object [] msgRef = {p12msg};
        SBUtils.freeAndNil(msgRef);
    }
   
    
	return res;
    
  }

  public final int saveToBufferPFX(byte[][] Buffer, int Offset, int[] BufferLength, String password)
    	    throws EElMathException, UnsupportedEncodingException
    
  {
	  
	byte[][] Buffer1 = new byte[1][];	
	Buffer1[0]= null;
	  
	// This overload always uses the fixed algorithm ids 29187 and 29189 for key and certificate
	// encryption.
	int lRet = saveToBufferPFX( Buffer1, password, 29187, 29189);	
	byte[] Buffer1FullLength = Buffer1[0];
	
	if( lRet == 0)
	{   
		int Buffer1Length = Buffer1FullLength != null ?  Buffer1FullLength.length : 0;
	    // BufferLength[0] is taken as the room after Offset. If the room is too small, Buffer is
	    // left untouched and the needed size is reported with 7956: for example, 1500 bytes needed
	    // against 1024 given sets BufferLength to 1500.
	    if( Buffer1Length  <= BufferLength[0]){
	      BufferLength[0]= Buffer1Length ; 
	      SBUtils.sbMove(Buffer1FullLength, 0, Buffer[0], Offset, BufferLength[0]);
	    }	
	    else
	    {
	    	BufferLength[0]= Buffer1Length ; 
	    	lRet=7956;
	    }
	  }
	byte[][] buffer = new byte[1][];
	buffer[0] = Buffer1FullLength;
	SBUtils.releaseArray(buffer);
	Buffer1FullLength = buffer[0];
	  
	return lRet;
  }

  /**
   * Resets to an empty certificate. FIssuerRDN and FSubjectRDN must be non-null, and FKeyMaterial
   * is freed and then read back from the slot freeAndNil worked on.
   */
  protected void clearData() 
  {
	  
    FIssuerName.Country = "";
    FIssuerName.StateOrProvince = "";
    FIssuerName.Locality = "";
    FIssuerName.Organization = "";
    FIssuerName.OrganizationUnit = "";
    FIssuerName.CommonName = "";
    FIssuerName.EMailAddress = "";
  
    FSubjectName.Country = "";
    FSubjectName.StateOrProvince = "";
    FSubjectName.Locality = "";
    FSubjectName.Organization = "";
    FSubjectName.OrganizationUnit = "";
    FSubjectName.CommonName = "";
    FSubjectName.EMailAddress = "";
      
    FAllSize = 0;
    
    FIssuerRDN.setCount(0);                        
    FSubjectRDN.setCount(0);
    
    if(FKeyMaterial != null)
    {
       	Object [] foo = {FKeyMaterial};
		SBUtils.freeAndNil(foo);
	   	FKeyMaterial = (TElPublicKeyMaterial)foo[0];	      
    }
    
    byte [][] buffer = new byte[1][];
    buffer[0] = FSignatureValue;
    SBUtils.setLength(buffer, 0);
    FSignatureValue = buffer[0];
    FPKCS11Label = "";
    FPKCS11Handle = 0L;
  }

	/**
	 * Two-pass save. The first saveToBufferPFX call gets a zero-length buffer and is used only to
	 * learn the needed size. The second call fills a buffer of exactly that size. The stream is
	 * written only when the second call returns 0; otherwise nothing is written and its code is
	 * returned.
	 */
	public final int saveToStreamPFX(TElStream outStream, String password, int encCertEncryptionAlg, int encKeyEncryptionAlg) throws EElMathException, UnsupportedEncodingException {
		int result;
		int outLen;
		byte[] buf;
		byte[][] pBuf = new byte[1][];
		system.fpc_initialize_array_dynarr(pBuf,0);
		pBuf[0] = new byte[0];
		SBUtils.setLength(pBuf,0);
		buf = pBuf[0];
		// the first call only queries the required buffer size
		{
			byte[][] tempBuf = new byte[1][];
			system.fpc_initialize_array_dynarr(tempBuf,0);
			tempBuf[0] = buf;
			int[] pOutLen = new int[]{0};
			// The result of this sizing call is discarded on purpose; only pOutLen is used.
			saveToBufferPFX(tempBuf,pOutLen,password,encCertEncryptionAlg, encKeyEncryptionAlg);
			buf = tempBuf[0];
			outLen = pOutLen[0];
		}
		{
			byte[][] tempBuf = new byte[1][];
			system.fpc_initialize_array_dynarr(tempBuf,0);
			tempBuf[0] = buf;
			SBUtils.setLength(tempBuf,outLen);
			buf = tempBuf[0];
		}
		{
			byte[][] tempBuf = new byte[1][];
			system.fpc_initialize_array_dynarr(tempBuf,0);
			tempBuf[0] = buf;
			int[] pOutLen = new int[]{outLen};
			result = saveToBufferPFX(tempBuf,pOutLen,password,encCertEncryptionAlg, encKeyEncryptionAlg);
			buf = tempBuf[0];
			outLen = pOutLen[0];
		}
		if (result == 0)
		{
			outStream.write(buf, 0,outLen);
		}
		{
			byte[][] tempBuf = new byte[1][];
			system.fpc_initialize_array_dynarr(tempBuf,0);
			tempBuf[0] = buf;
			SBUtils.releaseArray(tempBuf);
			buf = tempBuf[0];
		}
		return result;
	}

	/**
	 * Same two-pass save as the TElStream overload. The buffer is converted to a Java byte array
	 * before writing.
	 */
	public final int saveToStreamPFX(OutputStream outStream, String password, int encCertEncryptionAlg, int encKeyEncryptionAlg) throws EElMathException, IOException {
		int result;
		int outLen;
		byte[] buf;
		byte[][] pBuf = new byte[1][];
		system.fpc_initialize_array_dynarr(pBuf,0);
		pBuf[0] = new byte[0];
		SBUtils.setLength(pBuf,0);
		buf = pBuf[0];
		// the first call only queries the required buffer size
		{
			byte[][] tempBuf = new byte[1][];
			system.fpc_initialize_array_dynarr(tempBuf,0);
			tempBuf[0] = buf;
			int[] pOutLen = new int[]{0};
			saveToBufferPFX(tempBuf,pOutLen,password,encCertEncryptionAlg, encKeyEncryptionAlg);
			buf = tempBuf[0];
			outLen = pOutLen[0];
		}
		{
			byte[][] tempBuf = new byte[1][];
			system.fpc_initialize_array_dynarr(tempBuf,0);
			tempBuf[0] = buf;
			SBUtils.setLength(tempBuf,outLen);
			buf = tempBuf[0];
		}
		{
			byte[][] tempBuf = new byte[1][];
			system.fpc_initialize_array_dynarr(tempBuf,0);
			tempBuf[0] = buf;
			int[] pOutLen = new int[]{outLen};
			result = saveToBufferPFX(tempBuf,pOutLen,password,encCertEncryptionAlg, encKeyEncryptionAlg);
			buf = tempBuf[0];
			outLen = pOutLen[0];
		}
		if (result == 0)
		{
			outStream.write(SBUtils.byteArrayToJByteArray(buf), 0,outLen);
		}
		return result;
	}

	public final int saveToStreamPFX(TElStream outStream, String password) throws EElMathException, UnsupportedEncodingException {
		int result;
		// Fixed algorithm codes 29187 (certificates) and 29189 (keys). Changing them changes every
		// PFX saved through the two-argument overloads.
		result = saveToStreamPFX(outStream, password, 29187, 29189);
		return result;
	}

	public final int saveToStreamPFX(OutputStream outStream, String password) throws EElMathException, IOException {
		int result;
		result = saveToStreamPFX(outStream, password, 29187, 29189);
		return result;
	}

	/**
	 * Tries a 4096-byte buffer first. On false it resizes to the reported length and retries once.
	 * Whatever key[0] held on entry is discarded.
	 */
	public final boolean saveKeyValueToBuffer(byte[][] key)
	{
		boolean result;
		int keyLen;
		key[0] = null;
		byte[][] tempKey = new byte[1][];
		system.fpc_initialize_array_dynarr(tempKey,0);
		tempKey[0] = key[0];
		SBUtils.setLength(tempKey,4096);
		key[0] = tempKey[0];
		{
			byte[][] tempKey0 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempKey0,0);
			tempKey0[0] = key[0];
			int[] pKeyLen = new int[]{0};
			result = saveKeyValueToBuffer(tempKey0,pKeyLen);
			key[0] = tempKey0[0];
			keyLen = pKeyLen[0];
		}
		// False covers both "buffer too small" and "no key material". In the second case keyLen
		// stays 0, so the retry yields an empty array and false.
		if (!(result))
		{
			byte[][] tempKey2 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempKey2,0);
			tempKey2[0] = key[0];
			SBUtils.setLength(tempKey2,keyLen);
			key[0] = tempKey2[0];
			byte[][] tempKey3 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempKey3,0);
			tempKey3[0] = key[0];
			int[] pKeyLen = new int[]{keyLen};
			result = saveKeyValueToBuffer(tempKey3,pKeyLen);
			key[0] = tempKey3[0];
		}
		else
			if (result)
			{
				byte[][] tempKey4 = new byte[1][];
				system.fpc_initialize_array_dynarr(tempKey4,0);
				tempKey4[0] = key[0];
				// Trims the 4096-byte buffer to the bytes actually written.
				SBUtils.setLength(tempKey4,keyLen);
				key[0] = tempKey4[0];
			}
		return result;
	}

	/**
	 * Copies the private component chosen by the public key algorithm into key[0], whose usable
	 * size the caller passes in keyLen[0]. If that size is too small, only keyLen[0] is updated to
	 * the needed length and false is returned. With no key material, it returns false and leaves
	 * keyLen[0] unchanged. An unrecognised algorithm gives zero bytes and true.
	 */
	public final boolean saveKeyValueToBuffer(byte[][] key, int[] keyLen)
	{
		boolean result;
		byte[] pKey;
		byte[] emptyArray = new byte[0];
		result = false;
		if (this.FKeyMaterial != null)
		{
			byte[][] pKey0 = new byte[1][];
			system.fpc_initialize_array_dynarr(pKey0,0);
			pKey0[0] = emptyArray;
			SBUtils.setLength(pKey0,0);
			pKey = pKey0[0];
			{
				switch (getPublicKeyAlgorithm())
				{
				case 0:
					// Each cast assumes FKeyMaterial's class matches the algorithm code. A
					// mismatch throws ClassCastException.
					pKey = ((TElRSAKeyMaterial)this.FKeyMaterial).getPrivateExponent();
					break;
				case 4:
					pKey = ((TElDSAKeyMaterial)this.FKeyMaterial).getX();
					break;
				case 6:
					pKey = ((TElDHKeyMaterial)this.FKeyMaterial).getX();
					break;
				case 21:
					pKey = ((TElECKeyMaterial)this.FKeyMaterial).getD();
					break;
				case 23:
					// GOST values are byte-reversed with changeByteOrder before copying, so the
					// output order differs from the key material getter.
					pKey = SBUtils.changeByteOrder(((TElGOST94KeyMaterial)this.FKeyMaterial).getX());
					break;
				case 24:
					pKey = SBUtils.changeByteOrder(((TElGOST2001KeyMaterial)this.FKeyMaterial).getD());
					break;
				default :
					pKey = SBUtils.emptyArray();
					break;
				}
			}
			// The limit checked is the caller's keyLen[0], not key[0].length.
			if ((pKey == null? 0 : pKey.length) > keyLen[0])
			{
				keyLen[0] =(pKey == null? 0 : pKey.length);
			}
			else
			{
				keyLen[0] =(pKey == null? 0 : pKey.length);
				SBUtils.sbMove(pKey,0,key[0],0,keyLen[0]);
				result = true;
			}
		}
		return result;
	}

	public final TMessageDigest128 getHashMD5()
	{
		TMessageDigest128 result;
		result = new TMessageDigest128();
		// Digests all of FPData. A null FPData is hashed as zero bytes.
		SBMD.hashMD5(this.FPData, (this.FPData == null? 0 : this.FPData.length)).fpcDeepCopy(result);
		return result;
	}

	public final TMessageDigest160 getHashSHA1()
	{
		TMessageDigest160 result;
		result = new TMessageDigest160();
		SBSHA.hashSHA1(this.FPData, (this.FPData == null? 0 : this.FPData.length)).fpcDeepCopy(result);
		return result;
	}

	public final TMessageDigest256 getHashSHA256()
	{
		TMessageDigest256 result;
		result = new TMessageDigest256();
		SBSHA2.hashSHA256(this.FPData, 0,(this.FPData == null? 0 : this.FPData.length)).fpcDeepCopy(result);
		return result;
	}

	public final java.util.Date getValidFrom()
	{
		java.util.Date result;
		TValidity tempVar = new TValidity();
		this.FtbsCertificate.getValidity().fpcDeepCopy(tempVar);
		result = tempVar.NotBefore;
		return result;
	}

	public final java.util.Date getValidTo()
	{
		java.util.Date result;
		TValidity tempVar = new TValidity();
		this.FtbsCertificate.getValidity().fpcDeepCopy(tempVar);
		result = tempVar.NotAfter;
		return result;
	}

	/**
	 * Copies the whole validity, changes one bound and writes it back, so the other bound keeps
	 * its value.
	 */
	public final void setValidFrom(java.util.Date value)
	{
		TValidity tempVar = new TValidity();
		this.FtbsCertificate.getValidity().fpcDeepCopy(tempVar);
		tempVar.NotBefore = value;
		this.FtbsCertificate.setValidity(tempVar);
	}

	public final void setValidTo(java.util.Date value)
	{
		TValidity tempVar = new TValidity();
		this.FtbsCertificate.getValidity().fpcDeepCopy(tempVar);
		tempVar.NotAfter = value;
		this.FtbsCertificate.setValidity(tempVar);
	}

	public final int getPublicKeyAlgorithm()
	{
		int result;
		result = this.FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithm();
		return result;
	}

	public final TElAlgorithmIdentifier getPublicKeyAlgorithmIdentifier()
	{
		TElAlgorithmIdentifier result;
		result = this.FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier();
		return result;
	}

	/**
	 * 0 when no key material is loaded.
	 */
	public final int getPublicKeySize()
	{
		int result;
		if (this.FKeyMaterial == null)
		{
			result = 0;
		}
		else
		{
			result = this.FKeyMaterial.getBits();
		}
		return result;
	}

	/**
	 * blobLength[0] is always set to the real blob length, even when false is returned, so a
	 * caller can size a buffer and call again. A null FPublicKeyBlob counts as length 0.
	 */
	public final boolean getPublicKeyBlob(byte[][] blob, int[] blobLength)
	{
		boolean result;
		if ((this.FPublicKeyBlob == null? 0 : this.FPublicKeyBlob.length) <= blobLength[0])
		{
			SBUtils.sbMove(this.FPublicKeyBlob,0,blob[0],0,((this.FPublicKeyBlob) == null? 0 : (this.FPublicKeyBlob).length));
			result = true;
		}
		else
		{
			result = false;
		}
		blobLength[0] =(this.FPublicKeyBlob == null? 0 : this.FPublicKeyBlob.length);
		return result;
	}

	/**
	 * The first call with an empty buffer and length 0 only reports the size. The second call
	 * fills a buffer of that size, which is then cut to the reported length.
	 */
	public final void getPublicKeyBlob(byte[][] blob)
	{
		byte[] tmpBlob;
		int blobLen;
		blob[0] = null;
		byte[] emptyArray = new byte[0];
		byte[][] tempTemporaryArray0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tempTemporaryArray0,0);
		tempTemporaryArray0[0] = emptyArray;
		int[] pblobLen = new int[]{0};
		getPublicKeyBlob(tempTemporaryArray0,pblobLen);
		tmpBlob = tempTemporaryArray0[0];
		blobLen = pblobLen[0];
		byte[][] tempTmpBlob = new byte[1][];
		system.fpc_initialize_array_dynarr(tempTmpBlob,0);
		tempTmpBlob[0] = tmpBlob;
		SBUtils.setLength(tempTmpBlob,blobLen);
		tmpBlob = tempTmpBlob[0];
		byte[][] tempTmpBlob0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tempTmpBlob0,0);
		tempTmpBlob0[0] = tmpBlob;
		pblobLen = new int[]{blobLen};
		getPublicKeyBlob(tempTmpBlob0,pblobLen);
		tmpBlob = tempTmpBlob0[0];
		blob[0] = SBUtils.cloneArray(tmpBlob, 0, pblobLen[0]);
		byte[][] tempTmpBlob2 = new byte[1][];
		system.fpc_initialize_array_dynarr(tempTmpBlob2,0);
		tempTmpBlob2[0] = tmpBlob;
		SBUtils.releaseArray(tempTmpBlob2);
		tmpBlob = tempTmpBlob2[0];
	}

	public final byte[] getFullPublicKeyInfo()
	{
		byte[] result;
		result = SBUtils.cloneArray(this.FtbsCertificate.getSubjectPublicKeyInfo().FFullData);
		return result;
	}

	protected final void raiseInvalidCertificateException(int stopCode)
	{
		// Always throws; it never returns normally.
		throw new EElCertificateError(stopCode,"No X.509 certificate data found");
	}

	/**
	 * Tries key formats in a fixed order, and the first one accepted wins: PEM (2), PVK (4), PFX
	 * (3), PKCS8 (6), NET (5), then a plain key load (1). Returns 0 if none is accepted.
	 * Reordering the attempts changes the answer for buffers that more than one parser accepts.
	 */
	public static int detectKeyFileFormat(byte[] buffer, int offset, int size, String password) throws EElMathException, UnsupportedEncodingException {
		int result;
		TElX509Certificate dummyCert;
		result = 0;
		dummyCert = new TElX509Certificate(null);
		try 
		{
			try
			{
				int tempVar;
				try
				{
					tempVar = dummyCert.loadKeyFromBufferPEM(buffer,offset,size,password);
				
					// Rejecting codes become exceptions. SBUtils.defaultExceptionHandler decides
					// whether each is rethrown; otherwise the next format is tried.
					if (tempVar != 7426 && tempVar != 0)
					{
						SBPEM.raisePEMError(tempVar);
					}
					if (tempVar == 7426 || tempVar == 0)
					{
						result = 2;
						return result;
					}

				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
				}

				try
				{
					tempVar = dummyCert.loadKeyFromBufferPVK(buffer,offset,size,password);
				
					if (tempVar != 20482 && tempVar != 0)
					{
						SBX509.raiseX509Error(tempVar);
					}
					if (tempVar == 20482 || tempVar == 0)
					{
						result = 4;
						return result;
					}

				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
				}

				try
				{
					tempVar = dummyCert.loadFromBufferPFX(buffer,offset,size,password);
				
					if (tempVar != 7955 && tempVar != 0)
					{
						SBPKCS12.raisePKCS12Error(tempVar);
					}
					// For PFX, PKCS8 and NET, a 0 return alone is not enough: a private key must
					// also have been loaded, unless the specific code is returned.
					if (tempVar == 7955 || dummyCert.getPrivateKeyExists())
					{
						result = 3;
						return result;
					}

				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
				}

				try
				{
					tempVar = dummyCert.loadKeyFromBufferPKCS8(buffer,offset,size,password);
				
					if (tempVar != 8964 && tempVar != 0)
					{
						SBPKCS8.raisePKCS8Error(tempVar);
					}
					if (tempVar == 8964 || dummyCert.getPrivateKeyExists())
					{
						result = 6;
						return result;
					}

				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
				}

				try
				{
					tempVar = dummyCert.loadKeyFromBufferNET(buffer,offset,size,password);
				
					if (tempVar != 8964 && tempVar != 0)
					{
						SBPKCS8.raisePKCS8Error(tempVar);
					}
					if (tempVar == 8964 || dummyCert.getPrivateKeyExists())
					{
						result = 5;
						return result;
					}

				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
				}

				try
				{
					dummyCert.loadKeyFromBuffer(buffer,offset,size);
					result = 1;
					return result;
				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
					result = 0;
					return result;
				}
			}
			catch(Exception e) 
			{
				if (SBUtils.defaultExceptionHandler(e))throw e;
			}

		}
		finally
		{
			Object[] os = {dummyCert};
			SBUtils.freeAndNil(os);
		}
		return result;
	}

	public static int detectKeyFileFormat(Class<? extends TElX509Certificate> __class, TElStream fileStream, String password) throws EElMathException, UnsupportedEncodingException {
		int result;
		byte[] buffer;
		int prevPos;
		int toRead;
		byte[][] pbuffer = new byte[1][];
		byte[] emptyArray = new byte[0];
		// Reads from the current position to the end, then restores the position so the caller's
		// stream is left where it was.
		prevPos =(int)fileStream.getPosition();
		toRead =(int)(fileStream.getLength() - fileStream.getPosition());
		system.fpc_initialize_array_dynarr(pbuffer,0);
		pbuffer[0] = emptyArray;
		SBUtils.setLength(pbuffer,toRead);
		buffer = pbuffer[0];
		fileStream.read(buffer, 0,toRead);
		fileStream.setPosition(prevPos);
		result = detectKeyFileFormat(buffer, 0,toRead, password);
		{
			byte[][] tempTemporaryArray0 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempTemporaryArray0,0);
			tempTemporaryArray0[0] = buffer;
			SBUtils.releaseArray(tempTemporaryArray0);
			buffer = tempTemporaryArray0[0];
		}
		return result;
	}

	/**
	 * Any exception not rethrown by SBUtils.defaultExceptionHandler gives 0. The file stream is
	 * freed in every case.
	 */
	public static int detectKeyFileFormat(String fileName, String password) throws EElMathException, IOException {
		int result;
		TElFileStream fileStream;
		result = 0;
		try 
		{
			fileStream = new TElFileStream(fileName, 66);
			try
			{
				result = detectKeyFileFormat(TElX509Certificate.class, fileStream, password);
			}
			finally
			{
				Object[] os = {fileStream};
				SBUtils.freeAndNil(os);
			}
		}
		catch(Exception e) 
		{
			if (SBUtils.defaultExceptionHandler(e))throw e;
		}
		return result;
	}

	public static int detectKeyFileFormat(InputStream fileStream, String password) throws EElMathException, UnsupportedEncodingException {
		int result;
		byte[] buffer;
		buffer = SBUtils.streamToBuffer(fileStream, 0);
		// A null buffer is passed on with size 0.
		result = detectKeyFileFormat(buffer, 0,(buffer == null? 0 : buffer.length), password);
		return result;
	}

	/**
	 * Tries certificate formats in order, and the first to yield a certificate wins: DER (1), PEM
	 * (2), PFX (3), SPC (4). Returns 0 if none does. PEM and PFX are tried with an empty password.
	 */
	public static int detectCertFileFormat(byte[] buffer, int offset, int size) throws EElMathException, UnsupportedEncodingException {
		int result;
		TElX509Certificate dummyCert;
		result = 0;
		dummyCert = new TElX509Certificate(null);
		try 
		{
			try
			{
				try
				{
					dummyCert.loadFromBuffer(buffer,offset,size);
					if (dummyCert.getCertificateSize() > 0)
					{
						result = 1;
						return result;
					}

				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
				}

				int tempVar;
				try
				{
					tempVar = dummyCert.loadFromBufferPEM(buffer,offset,size,"");
				
					if (tempVar != 7426 && tempVar != 0)
					{
						SBPEM.raisePEMError(tempVar);
					}
					if (tempVar == 7426 || dummyCert.getCertificateSize() > 0)
					{
						result = 2;
						return result;
					}

				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
				}

				try
				{
					tempVar = dummyCert.loadFromBufferPFX(buffer,offset,size,"");
				
					if (tempVar != 7955 && tempVar != 0)
					{
						SBPKCS12.raisePKCS12Error(tempVar);
					}
					if (tempVar == 7955 || dummyCert.getCertificateSize() > 0)
					{
						result = 3;
						return result;
					}

				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
				}

				try
				{
					// This is the last attempt, so it returns even when no certificate was found,
					// leaving result at 0.
					tempVar = dummyCert.loadFromBufferSPC(buffer, offset,size);
					if (tempVar != 0)
					{
						SBPKCS7.raisePKCS7Error(tempVar);
					}
					if (dummyCert.getCertificateSize() > 0)
					{
						result = 4;
					}
					return result;
				}
				catch(Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))throw e;
					return result;
				}
			}
			catch(Exception e) 
			{
				if (SBUtils.defaultExceptionHandler(e))throw e;
			}

		}
		finally
		{
			Object[] os = {dummyCert};
			SBUtils.freeAndNil(os);
		}
		return result;
	}
    public static int detectCertFileFormat(Class<? extends TElX509Certificate> clazz, TElStream strm) throws EElMathException, UnsupportedEncodingException {
        int result;
        byte[] buf = new byte[0];
        // Everything from the current position to the end is read, not the whole stream.
        int pos = (int) strm.getPosition();
        long p = strm.getPosition();
        int size = (int) (strm.getLength() - p);
        byte[][] arr0 = new byte[1][];
        arr0[0] = buf;
        SBUtils.setLength(arr0, size);
        buf = arr0[0];
        strm.read(buf, 0, size);
        // The stream is put back where it was, so a caller can detect the format and then load
        // from the same position.
        strm.setPosition(pos);
        result = detectCertFileFormat(buf, 0, size);
        arr0[0] = buf;
        SBUtils.releaseArray(arr0);
        return result;
    }

    public static int detectCertFileFormat(String fileName) throws EElMathException, IOException {
        int result = 0;
        try {
            TElFileStream strm = new TElFileStream(fileName, 66);
            try {
                result = detectCertFileFormat(TElX509Certificate.class, strm);
            } finally {
                Object[] os = {strm};
                SBUtils.freeAndNil(os);
            }
        } catch (Exception e) {
            // When the handler swallows the exception, 0 is returned instead of a detected format.
            if (SBUtils.defaultExceptionHandler(e)) throw e;
        }
        return result;
    }

    public static int detectCertFileFormat(java.io.InputStream stream) throws EElMathException, UnsupportedEncodingException {
        byte[] buffer = SBUtils.streamToBuffer(stream, 0);
        // A null buffer is passed on as length 0.
        return detectCertFileFormat(buffer, 0, (buffer != null) ? buffer.length : 0);
    }

    public final int loadFromBufferSPC(byte[] buffer) {
        return loadFromBufferSPC(buffer, 0, (buffer != null) ? buffer.length : 0);
    }

    public final int loadFromBufferSPC(byte[] buffer, int offset, int size) {
        int result;
        byte[] mem;
        // The whole buffer is cloned only when it starts at offset 0 and fits in size. Otherwise
        // exactly size bytes are copied from offset.
        if ((offset == 0) && (((buffer != null) ? buffer.length : 0) <= size))
            mem = SBUtils.cloneArray(buffer);
        else {
            byte[][] arr1 = new byte[1][];
            arr1[0] = new byte[0];
            SBUtils.setLength(arr1, size);
            mem = arr1[0];
            SBUtils.sbMove(buffer, offset, mem, 0, size);
        }

        byte[] decoded;
        // Base64 Unicode is tried before plain Base64, then PEM. Anything else is taken as raw
        // data.
        if (SBPEM.isBase64UnicodeSequence(mem, 0, (mem != null) ? mem.length : 0))
        {
            byte[][] arr2 = new byte[1][];
            int[] arr2Index = new int[1];
            arr2[0] = new byte[0];
            SBUtils.setLength(arr2, size);
            arr2Index[0] = size;
            SBEncoding.base64UnicodeDecode(mem, arr2, arr2Index);
            decoded = arr2[0];
            size = arr2Index[0];
        }
        else if (SBPEM.isBase64Sequence(mem, 0, (mem != null) ? mem.length : 0))
        {
            byte[][] arr2 = new byte[1][];
            int[] arr2Index = new int[1];
            arr2[0] = new byte[0];
            SBUtils.setLength(arr2, size);
            arr2Index[0] = size;
            SBEncoding.base64Decode(mem, arr2, arr2Index);
            decoded = arr2[0];
            size = arr2Index[0];
        }
        else if (SBPEM.isPEMSequence(mem))
        {
            byte[][] arr2 = new byte[1][];
            int[] arr2Index = new int[1];
            String[] arr3 = new String[1]; //unicodestring
            int header;
            arr2[0] = new byte[0];
            SBUtils.setLength(arr2, size);
            arr2Index[0] = size;
            arr3[0] = "";
            header = SBPEM.decode(mem, arr2, "", arr2Index, arr3);
            decoded = arr2[0];
            size = arr2Index[0];

            // A nonzero result from the PEM decoder is returned as is, and no PKCS#7 parsing is
            // attempted.
            if (header != 0)
                return header;
        }
        else
            decoded = mem;

        byte[][] arr4 = new byte[1][];
        arr4[0] = decoded;
        // The decoded bytes are cut to the length the decoder reported, because the output array
        // was sized to the encoded input.
        SBUtils.setLength(arr4, size);
        byte[] data = arr4[0];

        TElPKCS7Message msg = new TElPKCS7Message();
        try {
            result = msg.loadFromBuffer(data);
            // A parser success becomes 20488. That stays the result unless a certificate is
            // actually copied into this object.
            if (result == 0) result = 20488;
            if ((result == 20488) &&
                (msg.getSignedData().getCertificates() != null) &&
                (msg.getSignedData().getCertificates().getCount() >= 1)) {
                // A single certificate is taken as is, without any issuer lookup.
                if (msg.getSignedData().getCertificates().getCount() <= 1) {
                    msg.getSignedData().getCertificates().getCertificate(0).clone(this, false);
                    result = 0;
                } else {
                    TElCertificateLookup lookup = new TElCertificateLookup(null);
                    try {
                        lookup.setCriteria(1);
                        lookup.setOptions((short) 3);
                        // the certificate that issued none of the others is taken
                        for (int i = 0, stop = msg.getSignedData().getCertificates().getCount() - 1; i <= stop; i++) {
                            // The candidate's subject becomes the issuer to search for. A result
                            // of -1 from findFirst means it issued none of the others.
                            lookup.getIssuerRDN().assign(msg.getSignedData().getCertificates().getCertificate(i).getSubjectRDN());
                            // The first such certificate wins. If every certificate matches, the
                            // result stays 20488.
                            if (msg.getSignedData().getCertificates().findFirst(lookup) == -1) {
                                msg.getSignedData().getCertificates().getCertificate(i).clone(this, false);
                                result = 0;
                                break;
                            }
                        }
                    } finally {
                        Object[] os = {lookup};
                        SBUtils.freeAndNil(os);
                    }
                }
            }
        } finally {
            // The message and both work arrays are released even when parsing throws.
            Object[] os = {msg};
            SBUtils.freeAndNil(os);
            byte[][] arr5 = new byte[1][];
            arr5[0] = data;
            SBUtils.releaseArray(arr5);
            byte[][] arr6 = new byte[1][];
            arr6[0] = mem;
            SBUtils.releaseArray(arr6);
        }
        return result;
    }

    /************************************************************************/
    /******************* MS key blob loading routines ***********************/
    /************************************************************************/
    public final int loadKeyFromBufferMS(byte[] buffer) {
        return loadKeyFromBufferMS(buffer, 0, (buffer != null) ? buffer.length : 0);
    }

    public final int loadKeyFromBufferMS(byte[] buffer, int offset, int size) {
        int result, keyType, blobSize;
        byte[] blobBuffer;
        byte[] keyBlob = new byte[0];
        byte[][] arr1 = new byte[1][];
        arr1[0] = new byte[0];
        SBUtils.setLength(arr1, size);
        blobBuffer = arr1[0];
        // Only size bytes from offset are parsed, so the caller's array is never read past that
        // range.
        SBUtils.sbMove(buffer, offset, blobBuffer, 0, size);
        // 1st round: calculating size
        byte[][] arr2 = new byte[1][];
        int[] arrSize = new int[1];
        int[] arr0 = new int[1];
        arr2[0] = keyBlob;
        arrSize[0] = 0;
        // The first pass only reports the needed blob size through arrSize. Its return value and
        // the key type are not used.
        SBMSKeyBlob.parseMSKeyBlob(blobBuffer, arr2, arrSize, arr0);
        keyBlob = arr2[0];
        blobSize = arrSize[0];
        keyType = arr0[0];

        // setting the blob size
        arr2[0] = keyBlob;
        SBUtils.setLength(arr2, blobSize);
        keyBlob = arr2[0];

        // performing actual conversion
        arr2[0] = keyBlob;
        arrSize[0] = blobSize;
        arr0 = new int[1];
        // The second pass fills a blob of exactly the reported size. Only this pass's result is
        // returned.
        result = SBMSKeyBlob.parseMSKeyBlob(blobBuffer, arr2, arrSize, arr0);
        keyBlob = arr2[0];
        blobSize = arrSize[0];

        // setting the buffer size
        arr2[0] = keyBlob;
        SBUtils.setLength(arr2, blobSize);
        keyBlob = arr2[0];
        // The key is loaded only when the second pass succeeded.
        if (result == 0)
            loadKeyFromBuffer(keyBlob);
        arr2[0] = keyBlob;
        SBUtils.releaseArray(arr2);
        return result;
    }

    public final int loadKeyFromStreamMS(TElStream stream, int size) {
        int result = 0;
        byte[] tempBuffer = new byte[0];
        // A size of 0 means the full stream length, not what is left after the current position.
        if ((size == 0)) size = (int) stream.getLength();

        byte[][] arr0 = new byte[1][];
        arr0[0] = tempBuffer;
        SBUtils.setLength(arr0, size);
        tempBuffer = arr0[0];
        stream.read(tempBuffer, 0, size);
        result = loadKeyFromBufferMS(tempBuffer);
        arr0[0] = tempBuffer;
        SBUtils.releaseArray(arr0);
        return result;
    }

    public final int loadKeyFromStreamMS(java.io.InputStream stream, int size) {
        byte[] buffer = SBUtils.streamToBuffer(stream, size);
        return loadKeyFromBufferMS(buffer);
    }

    /************************************************************************/
    /*********************** Auto detection methods *************************/
    /************************************************************************/

    public final int loadFromBufferAuto(byte[] buffer, int offset, int size, String password) throws EElMathException, UnsupportedEncodingException {
        // 20489 is returned for any detected format other than 1 to 4.
        int result = 20489;
        switch (detectCertFileFormat(buffer, offset, size)) {
            case 1:
                try {
                    loadFromBuffer(buffer, offset, size);
                    result = 0;
                } catch (Exception e) {
                    // If the handler swallows the exception, the result stays 20489.
                    if (SBUtils.defaultExceptionHandler(e)) throw e;
                }
                break;

            case 2:
                result = loadFromBufferPEM(buffer, offset, size, password);
                break;

            case 3:
                result = loadFromBufferPFX(buffer, offset, size, password);
                break;

            case 4:
                result = loadFromBufferSPC(buffer, offset, size);
                break;
        }
        return result;
    }

    public final int loadKeyFromBufferAuto(byte[] buffer, int offset, int size, String password) throws EElMathException, UnsupportedEncodingException {
        int result = 20489;
        switch (detectKeyFileFormat(buffer, offset, size, password)) {
            case 1:
                try {
                    loadKeyFromBuffer(buffer, offset, size);
                    result = 0;
                } catch (Exception e) {
                    if (SBUtils.defaultExceptionHandler(e))  throw e;
                }
                break;
            case 2:
                result = loadKeyFromBufferPEM(buffer, offset, size, password);
                break;
            case 3:
                // A PFX container goes through the certificate loader, which takes the key along
                // with the certificate.
                result = loadFromBufferPFX(buffer, offset, size, password);
                break;
            case 4:
                result = loadKeyFromBufferPVK(buffer, offset, size, password);
                break;
            case 5:
                result = loadKeyFromBufferNET(buffer, offset, size, password);
                break;
            case 6:
                result = loadKeyFromBufferPKCS8(buffer, offset, size, password);
                break;
        }
        return result;
    }

    public final int loadFromStreamAuto(TElStream strm, String password, int size) throws EElMathException, UnsupportedEncodingException {
        byte[] buf = new byte[0];
        int len;
        // A nonzero size is capped at the bytes left after the current position. 0 means all
        // remaining bytes.
        if (size != 0) {
            long p = strm.getPosition();
            len = (int) SBUtils.min(size, strm.getLength() - p);
        } else {
            long p = strm.getPosition();
            len = (int) (strm.getLength() - p);
        }
        byte[][] arr0 = new byte[1][];
        arr0[0] = buf;
        SBUtils.setLength(arr0, len);
        buf = arr0[0];
        strm.read(buf, 0, (buf != null) ? buf.length : 0);
        int result = loadFromBufferAuto(buf, 0, (buf != null) ? buf.length : 0, password);
        arr0[0] = buf;
        SBUtils.releaseArray(arr0);
        return result;
    }

    public final int loadFromStreamAuto(InputStream stream, String password, int size) throws EElMathException, UnsupportedEncodingException {
        byte[] buffer = SBUtils.streamToBuffer(stream, size);
        return loadFromBufferAuto(buffer, 0, (buffer != null) ? buffer.length : 0, password);
    }

    public final int loadKeyFromStreamAuto(TElStream strm, String password, int size) throws EElMathException, UnsupportedEncodingException {
        byte[] buf = new byte[0];
        int len;
        if (size != 0) {
            long p = strm.getPosition();
            len = (int) SBUtils.min(size, strm.getLength() - p);
        } else {
            long p = strm.getPosition();
            len = (int) (strm.getLength() - p);
        }
        byte[][] arr0 = new byte[1][];
        arr0[0] = buf;
        SBUtils.setLength(arr0, len);
        buf = arr0[0];

        strm.read(buf, 0, (buf != null) ? buf.length : 0);
        int result = loadKeyFromBufferAuto(buf, 0, (buf != null) ? buf.length : 0, password);
        arr0[0] = buf;
        SBUtils.releaseArray(arr0);
        return result;
    }

    public final int loadKeyFromStreamAuto(java.io.InputStream stream, String password, int size) throws EElMathException, UnsupportedEncodingException {
        byte[] buffer = SBUtils.streamToBuffer(stream, size);
        return loadKeyFromBufferAuto(buffer, 0, (buffer != null) ? buffer.length : 0, password);
    }

    public final int loadFromFileAuto(String fileName, String password) throws EElMathException, IOException {
        // The stream is freed even when loading throws.
        TElFileStream strm = new TElFileStream(fileName, 66);
        try {
            return loadFromStreamAuto(strm, password, 0);
        } finally {
            Object[] os = {strm};
            SBUtils.freeAndNil(os);
        }
    }

    public final int loadKeyFromFileAuto(String fileName, String password) throws EElMathException, IOException {
        TElFileStream strm = new TElFileStream(fileName, 66);
        try {
            return loadKeyFromStreamAuto(strm, password, 0);
        } finally {
            Object[] os = {strm};
            SBUtils.freeAndNil(os);
        }
    }

    /************************************************************************/
    /******************** MS key blob saving routines ***********************/
    /************************************************************************/
    public final int saveKeyToBufferMS(byte[][] buffer) {
        // The buffer is cleared and -1 passed as the size before the sized overload is called.
        buffer[0] = null;
        int[] size = new int[1];
        size[0] = -1;
        return saveKeyToBufferMS(buffer, size);
    }

    public final int saveKeyToBufferMS(byte[][] buffer, int[] size) {
        byte[] keyBlob = new byte[0];
        try {
            boolean b;
            byte[][] arr1 = new byte[1][];
            system.fpc_initialize_array_dynarr(arr1, 0);
            // The key is first saved in its plain form. If that fails, 8453 is returned before any
            // blob is written.
            boolean saved = saveKeyToBuffer(arr1);
            keyBlob = arr1[0];
            if (!saved) return 8453;
            // The caller's size is kept to tell, after a failed write, whether the writer asked
            // for more room.
            int position = size[0];
            // Only algorithms 0 and 4 can be written, with blob types 1 and 2. Every other
            // algorithm gives 8454.
            if ((getPublicKeyAlgorithm() == 0)) {
                byte[][] arr0 = new byte[1][];
                int[] arr0_item = new int[1];
                byte[] arr0_row;
                int idx;
                arr0[0] = buffer[0];
                arr0_item[0] = size[0];
                b = SBMSKeyBlob.writeMSKeyBlob(keyBlob, arr0, arr0_item, (byte) 1);
                arr0_row = arr0[0];
                buffer[0] = arr0_row;
                idx = arr0_item[0];
                size[0] = idx;
            } else if (getPublicKeyAlgorithm() == 4) {
                byte[][] arr0 = new byte[1][];
                int[] arr0_item = new int[1];
                byte[] arr0_row;
                int idx;
                arr0[0] = buffer[0];
                arr0_item[0] = size[0];
                b = SBMSKeyBlob.writeMSKeyBlob(keyBlob, arr0, arr0_item, (byte) 2);
                arr0_row = arr0[0];
                buffer[0] = arr0_row;
                idx = arr0_item[0];
                size[0] = idx;
            } else
                return 8454;

            if (!b) {
                // A failed write that reported more bytes than the caller offered gives 8452. Any
                // other failure gives 8450.
                if (size[0] > position)
                    return 8452;
                else
                    return 8450;
            }

            return 0;
        } finally {
            // The intermediate key bytes are released on every return path, including the early
            // error returns.
            byte[][] arr2 = new byte[1][];
            arr2[0] = keyBlob;
            SBUtils.releaseArray(arr2);
        }
    }

    public final int saveKeyToStreamMS(TElStream stream) {
        int size;
        int result;
        byte[] b = new byte[0];
        byte[] t;
        byte[][] arr0 = new byte[1][];
        int[] arr0_item = new int[1];
        // 1st round: calculating size
        arr0[0] = b;
        arr0_item[0] = 0;
        // This call uses size 0 only to learn the needed size. Its result is not checked.
        saveKeyToBufferMS(arr0, arr0_item);
        b = arr0[0];
        size = arr0_item[0];
        arr0[0] = b;
        SBUtils.setLength(arr0, size);
        b = arr0[0];
        arr0[0] = b;
        arr0_item[0] = size;
        // The second call fills a buffer of the reported size, and its result decides whether
        // anything is written.
        result = saveKeyToBufferMS(arr0, arr0_item);
        t = arr0[0];
        size = arr0_item[0];
        // Nothing is written to the stream unless the blob was produced, so a failure leaves the
        // stream untouched.
        if (result == 0)
            stream.write(t, 0, size);
        arr0[0] = t;
        SBUtils.releaseArray(arr0);
        return result;
    }

    public final int saveKeyToStreamMS(java.io.OutputStream stream) throws IOException {
        int size;
        int result;
        byte[] b = new byte[0];
        byte[] t;
        byte[][] arr0 = new byte[1][];
        int[] arr0_item = new int[1];
        // 1st round: calculating size
        arr0[0] = b;
        arr0_item[0] = 0;
        // As in the TElStream overload, the first call only learns the needed size.
        saveKeyToBufferMS(arr0, arr0_item);
        b = arr0[0];
        size = arr0_item[0];
        arr0[0] = b;
        SBUtils.setLength(arr0, size);
        b = arr0[0];
        arr0[0] = b;
        arr0_item[0] = size;
        result = saveKeyToBufferMS(arr0, arr0_item);
        t = arr0[0];
        size = arr0_item[0];
        // The blob is converted to a Java byte array before writing, and only size bytes are
        // written.
        if (result == 0) stream.write(SBUtils.byteArrayToJByteArray(t), 0, size);
        return result;
    }
    /**
     * Saves the private key to stream in the PVK format.
     * The file consists of a 24-byte header, followed by the salt (if the key is encrypted)
     * and by the private key blob. The header starts with the magic value 0xB0B5F11E.
     * @param stream Stream to save the key to
     * @param password Password to use for encryption. If the password is empty string (''),
     *      the function does not encrypt the output. Otherwise, the key blob is encrypted
     *      with RC4 using a key derived from the password and a random 16-byte salt.
     * @return int Returns 0 upon success, or an error code.
     **/
    public final int saveKeyToStreamPVK(TElStream stream, String password, boolean strong)
    {
        int Result = 0;
        byte[][] Buf = {new byte[0]};
        int[] Size = {0};
        
        saveKeyToBufferPVK(Buf, Size, password, strong);
        SBUtils.setLength(Buf, Size[0]);
        
        Result = saveKeyToBufferPVK(Buf, Size, password, strong);
        if (Result == 0)
        {
            stream.write(Buf[0], 0, Size[0]);
        }
        SBUtils.releaseArray(Buf);
        return Result;
    }

    /**
     * Saves the private key to stream in the PVK format.
     * The file consists of a 24-byte header, followed by the salt (if the key is encrypted)
     * and by the private key blob. The header starts with the magic value 0xB0B5F11E.
     * @param stream Stream to save the key to
     * @param password Password to use for encryption. If the password is empty string (''),
     *      the function does not encrypt the output. Otherwise, the key blob is encrypted
     *      with RC4 using a key derived from the password and a random 16-byte salt.
     * @return int Returns 0 upon success, or an error code.
     **/
    public final int saveKeyToStreamPVK(OutputStream stream, String password, boolean strong) throws IOException
    {
        int Result = 0;
        byte[][] Buf = {new byte[0]};
        int[] Size = {0};
        
        saveKeyToBufferPVK(Buf, Size, password, strong);
        SBUtils.setLength(Buf, Size[0]);
        
        Result = saveKeyToBufferPVK(Buf, Size, password, strong);
        if (Result == 0)
        {
            stream.write(SBUtils.byteArrayToJByteArray(Buf[0]), 0, Size[0]);
        }
        return Result;
    }

    /**
     * Saves the private key to buffer in the PVK format.
     * Buf Destination buffer, allocated to the size of the written data
     * See SaveKeyToStreamPVK for details
     **/
    public final int saveKeyToBufferPVK(byte[][] buf, String password, boolean strong)
    {
        int result = 0;
        int[] size = {0};

        buf[0] = null;
        saveKeyToBufferPVK(buf, size, password, strong);
        SBUtils.setLength(buf, size[0]);
        result = saveKeyToBufferPVK(buf, size, password, strong);
        SBUtils.setLength(buf, size[0]);
        return result;
    }

    
    public static final byte[] generateSalt(PvkNestedVars nestedVars)
	{
		byte[][] result = {new byte [0]};
		SBUtils.setLength(result, 16);
		SBRandom.sbRndGenerate(result[0], result[0] != null ? result[0].length : 0);
		return result[0];
	}
	
	public static final void encryptBlob(PvkNestedVars nestedVars, byte[] key, byte[][] buf)
	{
		TRC4Context context = new TRC4Context();
		byte[][] enc = {new byte[0]};
		
		SBRC4.initialize(context, key);

		SBRC4.encrypt(context, buf[0], enc, buf[0] != null ? buf[0].length : 0);

		SBUtils.sbMove(enc[0], 0, buf[0], 0, buf[0] != null ? buf[0].length : 0);
	}

	
    /**
     * Saves the private key to buffer in the PVK format.
     * Buf Destination buffer
     * Size Buffer size. On entry, contains the initial size of the buffer.
     *   On exit, contains the number of bytes written, or the needed size
     *   if the buffer is too small
     * See SaveKeyToStreamPVK for details
     **/
    public final int saveKeyToBufferPVK(byte[][] buf, int[] size, String password, boolean strong)
    {
        int Result = 0;
        int PacketLength = 0;
        TPVKHeader Header = new TPVKHeader();
        byte[][] PrivBlob = {new byte[0]};
        byte[][] PEMKey = {new byte[0]};
        int Alg = 0;
        byte[][] EncryptedBlob = {new byte[0]};
        byte[] Salt = new byte[0];
        byte[] Key;
        PvkNestedVars nestedVars = new PvkNestedVars();
        
        int[] NewSize = {0};
        saveKeyToBuffer(PEMKey, NewSize);
        PacketLength = NewSize[0];
        if ((PacketLength == 0) || (!getPrivateKeyExists()))
        {
        	Result = 20483;
        	return Result;
        }
        SBUtils.setLength(PEMKey, PacketLength);
        NewSize[0] = PacketLength;
        if (!saveKeyToBuffer(PEMKey, NewSize))
        {
            Result = 20483;
            return Result;
        }
        SBUtils.setLength(PEMKey, NewSize[0]);
        
        // RSA
        if (getPublicKeyAlgorithm() == 0)
        {
            Alg = 1;
        }
        else
        {
            // DSA
            if (getPublicKeyAlgorithm() == 4)
            {
                Alg = 2;
            }
            else
            {
                Result = 20484;
                return Result;
            }
        }
        
        int[] PBSize = {0};
        // the first call only reports the needed blob size
        SBMSKeyBlob.writeMSKeyBlob(PEMKey[0], PrivBlob, PBSize, (byte)Alg);
        SBUtils.setLength(PrivBlob, PBSize[0]);
        if (!SBMSKeyBlob.writeMSKeyBlob(PEMKey[0], PrivBlob, PBSize, (byte)Alg))
        {
        	Result = 20485;
        	return Result;
        }
        
        // and now saving the data to the buffer
        if (PBSize[0] < 8)
        {
        	Result = 20492;
        	return Result;
        }
        
        if ((password == null ? 0 : password.length()) <= 0)
        {
            PacketLength = 24 + PBSize[0];
            if (PacketLength > size[0])
            {
                size[0] = PacketLength;
                Result = 20487;
                return Result;
            }
            
            Header.encrypted = 0;
            Header.saltlen = 0;
    	}
        else
        {
            PacketLength = 24 + 16 + PBSize[0];
            if (PacketLength > size[0])
            {
                size[0] = PacketLength;
                Result = 20487;
                return Result;
            }
            
            Salt = generateSalt(nestedVars);
            Key = SBX509.pvk_DeriveKey(SBUtils.bytesOfString(password), Salt, !strong);
            SBUtils.setLength(EncryptedBlob, PBSize[0] - 8);
            SBUtils.sbMove(PrivBlob[0], 8, EncryptedBlob[0], 0, EncryptedBlob[0] != null ? EncryptedBlob[0].length : 0);
            encryptBlob(nestedVars, Key, EncryptedBlob);
            SBUtils.sbMove(EncryptedBlob[0], 0, PrivBlob[0], 8, PBSize[0] - 8);
            
            Header.encrypted = 1;
            Header.saltlen = 16;
        }
        
        Header.magic = 0xB0B5F11E;
        Header.reserved = 0;
        if (Alg != 1)
        {
            Header.keytype = 2;
        }
        else
        {
            Header.keytype = 1;
        }
        
        Header.keylen = PBSize[0];
        SBUtils.sbMove(SBX509.pvkHeaderToByteArray(Header), 0, buf[0], 0, 24);
        SBUtils.sbMove(Salt, 0, buf[0], 24, Header.saltlen);
        SBUtils.sbMove(PrivBlob[0], 0, buf[0], 24 + Header.saltlen, PBSize[0]);
        
        size[0] = 24 + Header.saltlen + PBSize[0];
        Result = 0;
        return Result;
    }

    public final int saveToFile(String fileName, String password, int fileFormat) throws EElMathException, IOException
    {
        int result = 0;
        TElFileStream fs = null;
        
    	result = -1;
        fs = new TElFileStream(fileName, 65);
        try
        {
            switch (fileFormat)
            {
                case 1:
                    try
                    {
                        saveToStream(fs);
                        result = 0;
                    }
                    catch (Exception e)
                    {
                        if (SBUtils.defaultExceptionHandler(e)) throw e;
                    }
                    break;
                case 2:
                    try
                    {
                        saveToStreamPEM(fs, password);
                        result = 0;
                    }
                    catch (Exception e)
                    {
                        if (SBUtils.defaultExceptionHandler(e)) throw e;
                    }
                    break;
                case 3:
                    result = saveToStreamPFX(fs, password);
                    break;
                case 4:
                    result = saveToStreamSPC(fs);
                    break;
            }
        }
        finally
        {
            Object[] os = {fs};
            SBUtils.freeAndNil(os);
            fs = (TElFileStream) os[0];
        }
        return result;
    }

    public final int saveKeyToFile(String fileName, String password, int fileFormat) throws EElMathException, IOException
    {
        int result = 0;
        TElFileStream fs = null;
        
    	result = -1;
        fs = new TElFileStream(fileName, 65);
        try
        {
            switch (fileFormat)
            {
                case 1:
                    try
                    {
                        saveKeyToStream(fs);
                        result = 0;
                    }
                    catch (Exception e)
                    {
                        if (SBUtils.defaultExceptionHandler(e)) throw e;
                    }
                    break;
                case 2:
                    try
                    {
                        saveKeyToStreamPEM(fs, password);
                        result = 0;
                    }
                    catch (Exception e)
                    {
                        if (SBUtils.defaultExceptionHandler(e)) throw e;
                    }
                    break;
                case 3:
                    result = saveToStreamPFX(fs, password);
                    break;
                case 4:
                    result = saveKeyToStreamPVK(fs, password, true);
                    break;
                case 5:
                    result = saveKeyToStreamNET(fs, password);
                    break;
            }
        }
        finally
        {
            Object[] os = {fs};
            SBUtils.freeAndNil(os);
            fs = (TElFileStream) os[0];
        }
        return result;
    }

    public static final byte[] prfHmacSha1(Pkcs15NestedVars nestedVars, String password, byte[] data)
	{
		byte[] result = new byte[0];
		TElHashFunction hash;
		TElHMACKeyMaterial hmac;
		
		hmac = new TElHMACKeyMaterial(null);
		hmac.setKey(SBUtils.bytesOfString(password));
		
		// HMAC-SHA1
		hash = new TElHashFunction(29441, hmac);
		hash.update(data, 0, data != null ? data.length : 0);
		result = hash.finish();
		
		Object[] os = {hash};
		SBUtils.freeAndNil(os);
		hash = (TElHashFunction) os[0];
		Object[] os1 = {hmac};
		SBUtils.freeAndNil(os1);
		hmac = (TElHMACKeyMaterial) os1[0];
        return result;
	}

	public static final void deriveKeyKdf2(Pkcs15NestedVars nestedVars, String password, byte[] salt, int rands, int esize, byte[][] ekey)
	{
		byte[][] digest = {new byte[0]};
		byte[][] idx = {new byte[0]};
		int c;
		int c1;
		int mx;
		int cnt;
		int saltLength;
		
		esize = esize - 1;
		mx = (esize / 20) + 1;
		SBUtils.setLength(ekey, mx * 20);
		
		for ( cnt = 1; cnt <= mx; cnt++ )
		{
			SBUtils.setLength(digest, 20);
			SBUtils.fillChar(digest[0], 20, (byte)0, 0);
			
			saltLength = salt != null ? salt.length : 0;
			SBUtils.setLength(idx, saltLength + 4);
			SBUtils.sbMove(salt, 0, idx[0], 0, saltLength);
			SBUtils.getBytes32(cnt, idx, saltLength);
			for ( c = 0; c < rands; c++ )
			{
				idx[0] = prfHmacSha1(nestedVars, password, idx[0]);
				int idxLength = idx[0] != null ? idx[0].length : 0;
				for ( c1 = 0; c1 < idxLength; c1++ )
					digest[0][c1] ^= idx[0][c1];
			}
			SBUtils.sbMove(digest[0], 0, ekey[0], (cnt - 1) * 20, 20);
		}
		SBUtils.setLength(ekey, esize + 1);
	}

	public static final int des3EdeDecrypt(Pkcs15NestedVars nestedVars, byte[] key, byte[] vec, byte[]
		indata, int offs, int size, byte[][] outdata, int outpos, boolean reduce)
	{
		int result = 0;
		TElSymmetricKeyMaterial km;
		TEl3DESSymmetricCrypto alg;
		
		km = new TElSymmetricKeyMaterial(null);
		alg = new TEl3DESSymmetricCrypto(TByteArrayConst.assign(SBConstants.SB_OID_DES_EDE3_CBC), TSBSymmetricCryptoMode.cmDefault, null);
		try
		{
			km.setKey(key);
			km.setIV(vec);
			alg.setKeyMaterial(km);
			
			// the padding is removed only when reduce is set
			if(!reduce)
					alg.setPadding(TSBSymmetricCipherPadding.cpNone);
			else
				alg.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
			result = alg.decrypt(indata, offs, size, outdata, outpos, size);
		}
		finally
		{
				Object[] os = {alg};
				SBUtils.freeAndNil(os);
				alg = (TEl3DESSymmetricCrypto) os[0];
				Object[] os1 = {km};
				SBUtils.freeAndNil(os1);
				km = (TElSymmetricKeyMaterial) os1[0];
		}
        
        return result;
	}

	/**
	 * Loads the RSA private key for this certificate from a password-protected PKCS#15 structure.
	 * The key is taken from the ciphertext, and the public modulus and exponent come from the
	 * current key material. Every structural mismatch raises error 513.
	 */
	public final void loadKeyFromBufferPKCS15(byte[] buffer, String passwd) {
		try {
			final Pkcs15NestedVars $fpcvars = new Pkcs15NestedVars();
			TSBInteger outLen = new TSBInteger();
			TElASN1ConstrainedTag cnt;
			TElASN1ConstrainedTag tmp;
			TElASN1ConstrainedTag tmp2;
			TElASN1ConstrainedTag tmp3;
			TElASN1ConstrainedTag tmp4;
			byte[] content;
			byte[] salt;
			int iter;
			byte[] baseIV;
			byte[] enc;
			byte[] IV;
			byte[][] holder;
			boolean found;

			// Only RSA material is accepted, because the modulus and public exponent are read from
			// it at the end.
			if (FKeyMaterial == null || !(FKeyMaterial instanceof TElRSAKeyMaterial)) {
				throw new EElX509Error(20495, "Invalid key material");
			}
			cnt = TElASN1ConstrainedTag.createInstance();
			try {
				if (cnt.loadFromBufferSingle(buffer) == -1) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				if ((cnt.getCount() != 1) || !cnt.getField(0).checkType((byte)(48), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp = (TElASN1ConstrainedTag)(cnt.getField(0));
				// The outer layer is a SEQUENCE holding an OID equal to SB_OID_PKCS15 and a
				// constructed [0] (tag 160).
				if ((tmp.getCount() != 2) || !tmp.getField(0).checkType((byte)(6), false)
						|| !SBUtils.compareContent(TByteArrayConst.assign_2(SBConstants.SB_OID_PKCS15),
						((TElASN1SimpleTag)(tmp.getField(0))).getContent())
						|| !tmp.getField(1).checkType((byte)(160), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp2 = (TElASN1ConstrainedTag)(tmp.getField(1));
				if ((tmp2.getCount() != 1) || !tmp2.getField(0).checkType((byte)(48), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp = (TElASN1ConstrainedTag)(tmp2.getField(0));
				if ((tmp.getCount() < 2) || !tmp.getField(0).checkType((byte)(2), false)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				if (!tmp.getField(1).checkType((byte)(48), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp2 = (TElASN1ConstrainedTag)(tmp.getField(1));
				found = false;
				// The first constructed [0] child is taken and any later ones are ignored. This is
				// the only place that reports error 20483.
				for (int i = 0; i < tmp2.getCount(); i++) {
					if (tmp2.getField(i).checkType((byte)(160), true)) {
						tmp2 = (TElASN1ConstrainedTag)(tmp2.getField(i));
						found = true;
						break;
					}
				}
				if (!found) {
					throw new EElX509Error(20483, "Private key not found");
				}
				found = false;
				for (int i = 0; i < tmp2.getCount(); i++) {
					if (tmp2.getField(i).checkType((byte)(160), true)) {
						tmp2 = (TElASN1ConstrainedTag)(tmp2.getField(i));
						found = true;
						break;
					}
				}
				if (!found) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				if ((tmp2.getCount() < 1) || !tmp2.getField(0).checkType((byte)(48), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp = (TElASN1ConstrainedTag)(tmp2.getField(0));
				found = false;
				for (int i = 0; i < tmp.getCount(); i++) {
					if (tmp.getField(i).checkType((byte)(161), true)) {
						tmp = (TElASN1ConstrainedTag)(tmp.getField(i));
						found = true;
						break;
					}
				}
				if (!found) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				if ((tmp.getCount() < 1) || !tmp.getField(0).checkType((byte)(48), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp2 = (TElASN1ConstrainedTag)(tmp.getField(0));
				found = false;
				for (int i = 0; i < tmp2.getCount(); i++) {
					if (tmp2.getField(i).checkType((byte)(162), true)) {
						tmp2 = (TElASN1ConstrainedTag)(tmp2.getField(i));
						found = true;
						break;
					}
				}
				if (!found) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				// The expected fields are an INTEGER, a SET (tag 49) holding the wrapped-key
				// recipient, and a SEQUENCE holding the encrypted content.
				if ((tmp2.getCount() < 3) || !tmp2.getField(0).checkType((byte)(2), false)
						|| !tmp2.getField(1).checkType((byte)(49), true)
						|| !tmp2.getField(2).checkType((byte)(48), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp = (TElASN1ConstrainedTag)(tmp2.getField(1));
				tmp4 = (TElASN1ConstrainedTag)(tmp2.getField(2));
				if (!tmp.getField(0).checkType((byte)(163), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp = (TElASN1ConstrainedTag)(tmp.getField(0));
				// The expected fields are a version INTEGER, a [0] key-derivation algorithm, a
				// key-encryption algorithm SEQUENCE and an OCTET STRING with the wrapped key.
				if (tmp.getCount() != 4) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				if (!tmp.getField(0).checkType((byte)(2), false) || !tmp.getField(1).checkType((byte)(160), true)
						|| !tmp.getField(2).checkType((byte)(48), true) || !tmp.getField(3).checkType((byte)(4), false)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp2 = (TElASN1ConstrainedTag)(tmp.getField(1));
				tmp3 = (TElASN1ConstrainedTag)(tmp.getField(2));
				content = ((TElASN1SimpleTag)(tmp.getField(3))).getContent();
				if ((tmp2.getCount() != 2) || !tmp2.getField(0).checkType((byte)(6), false)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				if (!SBUtils.compareContent(((TElASN1SimpleTag)(tmp2.getField(0))).getContent(),
						TByteArrayConst.assign_2(SBConstants.SB_OID_PBKDF2))
						|| !tmp2.getField(1).checkType((byte)(48), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp = (TElASN1ConstrainedTag)(tmp2.getField(1));
				if ((tmp.getCount() != 2) || !tmp.getField(0).checkType((byte)(4), false)
						|| !tmp.getField(1).checkType((byte)(2), false)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				salt = ((TElASN1SimpleTag)(tmp.getField(0))).getContent();
				iter = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)(tmp.getField(1)));
				if ((tmp3.getCount() != 2) || !tmp3.getField(0).checkType((byte)(6), false)
						|| !SBUtils.compareContent(((TElASN1SimpleTag)(tmp3.getField(0))).getContent(),
						TByteArrayConst.assign_2(SBConstants.SB_OID_PWRI_KEK))
						|| !tmp3.getField(1).checkType((byte)(48), true)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				tmp2 = (TElASN1ConstrainedTag)(tmp3.getField(1));
				if ((tmp2.getCount() != 2) || !tmp2.getField(0).checkType((byte)(6), false)
						|| !SBUtils.compareContent(((TElASN1SimpleTag)(tmp2.getField(0))).getContent(),
						TByteArrayConst.assign_2(SBConstants.SB_OID_DES_EDE3_CBC))
						|| !tmp2.getField(1).checkType((byte)(4), false)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				baseIV = ((TElASN1SimpleTag)(tmp2.getField(1))).getContent();
				// The encrypted content needs the SB_OID_DATA type, an algorithm SEQUENCE and a
				// primitive [0] (tag 128) ciphertext.
				if ((tmp4.getCount() != 3) || !tmp4.getField(0).checkType((byte)(6), false)
						|| !SBUtils.compareContent(((TElASN1SimpleTag)(tmp4.getField(0))).getContent(),
						TByteArrayConst.assign_2(SBConstants.SB_OID_DATA))
						|| !tmp4.getField(1).checkType((byte)(48), true)
						|| !tmp4.getField(2).checkType((byte)(128), false)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				enc = ((TElASN1SimpleTag)(tmp4.getField(2))).getContent();
				tmp2 = (TElASN1ConstrainedTag)(tmp4.getField(1));
				if ((tmp2.getCount() != 2) || !tmp2.getField(0).checkType((byte)(6), false)
						|| !SBUtils.compareContent(((TElASN1SimpleTag)(tmp2.getField(0))).getContent(),
						TByteArrayConst.assign_2(SBConstants.SB_OID_DES_EDE3_CBC))
						|| !tmp2.getField(1).checkType((byte)(4), false)) {
					throw new EElX509Error(513, "Invalid PKCS#15 ASN.1 data");
				}
				IV = ((TElASN1SimpleTag)(tmp2.getField(1))).getContent();
			} finally {
				Object[] freeHolder = {cnt};
				SBUtils.freeAndNil(freeHolder);
				cnt = (TElASN1ConstrainedTag)(freeHolder[0]);
			}

			holder = new byte[][] {new byte[0]};
			// Derives a 24-byte key, which is three 8-byte DES keys for the triple-DES decryptions
			// below.
			deriveKeyKdf2($fpcvars, passwd, salt, iter, 24, holder);
			byte[] key = holder[0];

			holder = new byte[][] {new byte[0]};
			// These 8-byte buffers match the DES block size.
			SBUtils.setLength(holder, 8);
			byte[] tmpIV = holder[0];
			holder = new byte[][] {new byte[0]};
			SBUtils.setLength(holder, 8);
			byte[] tmpKey = holder[0];
			holder = new byte[][] {new byte[0]};
			SBUtils.setLength(holder, 8);
			byte[] tmpKey2 = holder[0];
			holder = new byte[][] {new byte[0]};
			SBUtils.setLength(holder, (content != null ? content.length : 0));
			byte[] decrData = holder[0];

			// Unwrap the key-encryption key: the last block is decrypted with the preceding block as IV,
			// the rest with the decrypted last block as IV, then the whole again with the KEK IV
			SBUtils.sbMove(content, (content != null ? content.length : 0) - 16, tmpIV, 0, 8);
			SBUtils.sbMove(content, (content != null ? content.length : 0) - 8, tmpKey, 0, 8);
			holder = new byte[][] {tmpKey2};
			des3EdeDecrypt($fpcvars, key, tmpIV, tmpKey, 0, 8, holder, 0, false);
			tmpKey2 = holder[0];
			holder = new byte[][] {decrData};
			des3EdeDecrypt($fpcvars, key, tmpKey2, content, 0, (content != null ? content.length : 0) - 8, holder, 0, false);
			decrData = holder[0];
			// The middle decryption covered only length-8 bytes, so the decrypted last block is
			// put back at the end.
			SBUtils.sbMove(tmpKey2, 0, decrData, (content != null ? content.length : 0) - 8, 8);
			holder = new byte[][] {content};
			des3EdeDecrypt($fpcvars, key, baseIV, decrData, 0, (decrData != null ? decrData.length : 0), holder, 0, false);
			content = holder[0];

			// The first unwrapped byte is the wrapped key length, which must be 24. Any other
			// value is taken as a wrong password.
			if ((content[0] & 0xff) != 24) {
				throw new EElX509Error(20482, "Invalid password");
			}
			// Bytes 1..3 must be the bitwise complements of key bytes 4..6, so each pair XORs to
			// 0xFF. This requires content to hold at least 28 bytes.
			if ((((content[4] & 0xff) ^ (content[1] & 0xff)) != 255)
					|| (((content[5] & 0xff) ^ (content[2] & 0xff)) != 255)
					|| (((content[6] & 0xff) ^ (content[3] & 0xff)) != 255)) {
				throw new EElX509Error(20485, "No private key found");
			}
			holder = new byte[][] {new byte[0]};
			SBUtils.setLength(holder, 24);
			byte[] keyPriv = holder[0];
			SBUtils.sbMove(content, 4, keyPriv, 0, 24);

			holder = new byte[][] {new byte[0]};
			SBUtils.setLength(holder, (enc != null ? enc.length : 0));
			byte[] tmpEnc = holder[0];
			holder = new byte[][] {tmpEnc};
			// The returned length trims tmpEnc to the decrypted data actually produced.
			int decLen = des3EdeDecrypt($fpcvars, keyPriv, IV, enc, 0, (enc != null ? enc.length : 0), holder, 0, true);
			tmpEnc = holder[0];
			holder = new byte[][] {tmpEnc};
			SBUtils.setLength(holder, decLen);
			tmpEnc = holder[0];

			byte[] prime1;
			byte[] prime2;
			cnt = TElASN1ConstrainedTag.createInstance();
			try {
				if (!cnt.loadFromBuffer(tmpEnc)) {
					throw new EElX509Error(20485, "No private key found");
				}
				if ((cnt.getCount() != 1) || !cnt.getField(0).checkType((byte)(48), true)) {
					throw new EElX509Error(20485, "No private key found");
				}
				tmp = (TElASN1ConstrainedTag)(cnt.getField(0));
				// The decrypted structure must be a SEQUENCE of exactly five primitive fields.
				// Only the first two are used, as the primes.
				if ((tmp.getCount() != 5) || tmp.getField(0).getIsConstrained() || tmp.getField(1).getIsConstrained()
						|| tmp.getField(2).getIsConstrained() || tmp.getField(3).getIsConstrained()
						|| tmp.getField(4).getIsConstrained()) {
					throw new EElX509Error(20485, "No private key found");
				}
				prime1 = ((TElASN1SimpleTag)(tmp.getField(0))).getContent();
				prime2 = ((TElASN1SimpleTag)(tmp.getField(1))).getContent();
			} finally {
				Object[] freeHolder = {cnt};
				SBUtils.freeAndNil(freeHolder);
				cnt = (TElASN1ConstrainedTag)(freeHolder[0]);
			}

			byte[] modulus = ((TElRSAKeyMaterial)(FKeyMaterial)).getPublicModulus();
			byte[] exponent = ((TElRSAKeyMaterial)(FKeyMaterial)).getPublicExponent();
			// Empty primes mean the private part is absent, while empty public values mean the key
			// material is unusable.
			if (((prime1 != null ? prime1.length : 0) == 0) || ((prime2 != null ? prime2.length : 0) == 0)) {
				throw new EElX509Error(20485, "No private key found");
			}
			if (((modulus != null ? modulus.length : 0) == 0) || ((exponent != null ? exponent.length : 0) == 0)) {
				throw new EElX509Error(20495, "Invalid key material");
			}
			byte[] out = new byte[0];
			// This is a two-pass encode. The first call with an empty buffer reports the needed
			// size in outLen, and the second fills the buffer. The private exponent is passed with
			// zero length, so only the modulus, public exponent and primes carry data.
			TSBInteger.assign(0).fpcDeepCopy(outLen);
			((TElRSAKeyMaterial)(FKeyMaterial)).encodePrivateKey(modulus, 0, (modulus != null ? modulus.length : 0), exponent, 0, (exponent != null ? exponent.length : 0), exponent, 0, 0, prime1, 0, (prime1 != null ? prime1.length : 0), prime2, 0, (prime2 != null ? prime2.length : 0), out, 0, outLen);
			holder = new byte[][] {out};
			SBUtils.setLength(holder, TSBInteger.assign(outLen));
			out = holder[0];
			((TElRSAKeyMaterial)(FKeyMaterial)).encodePrivateKey(modulus, 0, (modulus != null ? modulus.length : 0), exponent, 0, (exponent != null ? exponent.length : 0), exponent, 0, 0, prime1, 0, (prime1 != null ? prime1.length : 0), prime2, 0, (prime2 != null ? prime2.length : 0), out, 0, outLen);
			// After loading, the key must both exist and validate. Otherwise the decrypted primes
			// did not form a usable key.
			loadKeyFromBuffer(out, 0, TSBInteger.assign(outLen));
			if (!getPrivateKeyExists() || !FKeyMaterial.getValid()) {
				throw new EElX509Error(20485, "No private key found");
			}
		} catch (Throwable e) {
			// Every failure, including the EElX509Error codes above, leaves through rethrow.
			throw rethrow(e);
		}
	}

	public final void loadKeyFromStreamPKCS15(TElStream stream, String password, int size)
	{
		byte[] buf;
		int n;

		buf = new byte[0];

		if (size != 0)
			n = (int)SBUtils.min((long)(int)(stream.getLength() - stream.getPosition()), (long)size);
		else
			n = (int)(stream.getLength() - stream.getPosition());

		byte[][] LocalArray0 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray0, 0);
		LocalArray0[0] = buf;
		SBUtils.setLength(LocalArray0, n);
		buf = LocalArray0[0];
		try
		{
			stream.read(buf, 0, buf != null ? buf.length : 0);

			loadKeyFromBufferPKCS15(buf, password);
		}
		finally
		{
			byte[][] LocalArray2 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray2, 0);
			LocalArray2[0] = buf;
			SBUtils.releaseArray(LocalArray2);
			buf = LocalArray2[0];
		}

	}
	
	// Loads a PKCS#15 key from an InputStream with the specified password.
		public final void loadKeyFromStreamPKCS15(InputStream stream, String password, int size) {
			byte[] buf = SBUtils.streamToBuffer(stream, size);
			loadKeyFromBufferPKCS15(buf, password);
		}
		



	public final int loadKeyFromBufferPVK(byte[] buffer, String password)
	{
		return loadKeyFromBufferPVK(buffer, 0, buffer != null ? buffer.length : 0, password);
	}

	public final int loadKeyFromBufferPVK(byte[] buffer, int offset, int size, String password)
	{
		int result = 0;
		TPVKHeader header;
		TRC4Context rc4Ctx;
		byte[] salt;
		int l;
		byte[] data;
		boolean use_salt;
		byte[] blob;
		byte[] blob_content;
		int blob_content_size = 0;
		int blob_type = 0;
		byte[] buf;

		header = new TPVKHeader();
		rc4Ctx = new TRC4Context();
		salt = new byte[0];
		data = new byte[0];
		blob = new byte[0];
		blob_content = new byte[0];
		buf = new byte[0];

		try
		{
			if ((offset != 0) || ((buffer != null ? buffer.length : 0) > size))
			{
				byte[][] LocalArray0 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray0, 0);
				LocalArray0[0] = buf;
				SBUtils.setLength(LocalArray0, size);
				buf = LocalArray0[0];
				SBUtils.sbMove(buffer, offset, buf, 0, size);
			}
			else
			{
				buf = SBUtils.cloneArray(buffer);
			}

			if (SBPEM.isBase64UnicodeSequence(buf, 0, buf != null ? buf.length : 0))
			{
				byte[][] LocalArray1 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray1, 0);
				LocalArray1[0] = data;
				SBUtils.setLength(LocalArray1, size);
				data = LocalArray1[0];
				byte[][] LocalArray2 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray2, 0);
				LocalArray2[0] = data;
				int[]	LocalArray3 = new int[1];
				LocalArray3[0] = size;
				SBEncoding.base64UnicodeDecode(buf, LocalArray2, LocalArray3);
				data = LocalArray2[0];
				l = LocalArray3[0];
			}
			else if (SBPEM.isBase64Sequence(buf, 0, buf != null ? buf.length : 0))
			{
				byte[][] LocalArray4 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray4, 0);
				LocalArray4[0] = data;
				SBUtils.setLength(LocalArray4, size);
				data = LocalArray4[0];
				byte[][] LocalArray5 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray5, 0);
				LocalArray5[0] = data;
				int[]	LocalArray6 = new int[1];
				LocalArray6[0] = size;
				SBEncoding.base64Decode(buf, LocalArray5, LocalArray6);
				data = LocalArray5[0];
				l = LocalArray6[0];
			}
			else
			{
				data = buf;
				l = size;
			}

			byte[][] LocalArray7 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray7, 0);
			LocalArray7[0] = data;
			SBUtils.setLength(LocalArray7, l);
			data = LocalArray7[0];

			if (buf != data)
			{
				result = loadKeyFromBufferPVK(data, password);
				return result;
			}

			if (size < 24)
			{
				result = 20481;
				return result;
			}

			// it is a BLOB.
			header.magic = SBUtils.getInt32(buf, 0);
			header.reserved = SBUtils.getInt32(buf, 4);
			header.keytype = SBUtils.getInt32(buf, 8);
			header.encrypted = SBUtils.getInt32(buf, 12);
			header.saltlen = SBUtils.getInt32(buf, 16);
			header.keylen = SBUtils.getInt32(buf, 20);

			if ((header.magic != -1330253538) || (header.reserved != 0) ||
				((header.keytype != 1) && (header.keytype != 2)) ||
				((header.encrypted != 0) && (header.encrypted != 1)) ||
				((header.saltlen != 0) && (header.saltlen != 16)))
			{
				result = 20481;
				return result;
			}

			if (size != (24 + header.saltlen + header.keylen))
			{
				result = 20481;
				return result;
			}

			// key length must cover at least the blob header
			if (header.keylen < 8)
			{
				result = 20481;
				return result;
			}

			byte[][] LocalArray8 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray8, 0);
			LocalArray8[0] = blob;
			SBUtils.setLength(LocalArray8, header.keylen);
			blob = LocalArray8[0];

			l = 24 + header.saltlen;
			size -= 24 + header.saltlen;

			SBUtils.sbMove(buf, l, blob, 0, 8);

			l += 8;
			size -= 8;

			// only encrypted keys with a 16-byte salt are decrypted
			use_salt = (header.encrypted == 1) && (header.saltlen == 16);
			if (use_salt)
			{
				byte[][] LocalArray9 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray9, 0);
				LocalArray9[0] = salt;
				SBUtils.setLength(LocalArray9, 16);
				salt = LocalArray9[0];
				SBUtils.sbMove(buf, 24, salt, 0, salt != null?salt.length:0);

				if (size < 4)
				{
					result = 20481;
					return result;
				}

				byte[] derived = SBX509.pvk_DeriveKey(SBUtils.bytesOfString(password), salt, false);
				byte[][] LocalArray10 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray10, 0);
				LocalArray10[0] = blob;
				boolean LocalVar11 = SBX509.pvk_CheckKey(derived, buf, l, LocalArray10, 8, rc4Ctx);
				blob = LocalArray10[0];
				if (!LocalVar11)
				{
					derived = SBX509.pvk_DeriveKey(SBUtils.bytesOfString(password), salt, true);
					byte[][] LocalArray12 = new byte[1][];
					system.fpc_initialize_array_dynarr(LocalArray12, 0);
					LocalArray12[0] = blob;
					boolean LocalVar13 = SBX509.pvk_CheckKey(derived, buf, l, LocalArray12, 8, rc4Ctx);
					blob = LocalArray12[0];
					if (!LocalVar13)
					{
						result = 20482;
						return result;
					}
				}

				l += 4;
				size -= 4;

				byte[][] LocalArray14 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray14, 0);
				LocalArray14[0] = data;
				SBUtils.setLength(LocalArray14, size);
				data = LocalArray14[0];
				SBUtils.sbMove(buf, l, data, 0, data != null ? data.length : 0);

				byte[][] LocalArray15 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray15, 0);
				LocalArray15[0] = data;
				SBRC4.decrypt(rc4Ctx, data, LocalArray15, size);
				data = LocalArray15[0];

				SBUtils.sbMove(data, 0, blob, 12, size);
			}
			else
			{
				SBUtils.sbMove(buf, l, blob, 8, (blob != null ? blob.length : 0) - 8);
			}

			byte[][] LocalArray16 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray16, 0);
			LocalArray16[0] = blob_content;
			int[] LocalArray17 = new int[1];
			LocalArray17[0] = blob_content_size;
			int[] LocalArray18 = new int[1];
			LocalArray18[0] = blob_type;
			SBMSKeyBlob.parseMSKeyBlob(blob, LocalArray16, LocalArray17, LocalArray18);
			blob_content = LocalArray16[0];
			blob_content_size = LocalArray17[0];
			blob_type = LocalArray18[0];

			byte[][] LocalArray19 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray19, 0);
			LocalArray19[0] = blob_content;
			SBUtils.setLength(LocalArray19, blob_content_size);
			blob_content = LocalArray19[0];

			byte[][] LocalArray20 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray20, 0);
			LocalArray20[0] = blob_content;
			int[] LocalArray21 = new int[1];
			LocalArray21[0] = blob_content_size;
			int[] LocalArray22 = new int[1];
			result = SBMSKeyBlob.parseMSKeyBlob(blob, LocalArray20, LocalArray21, LocalArray22);
			blob_content = LocalArray20[0];
			blob_content_size = LocalArray21[0];
			blob_type = LocalArray22[0];

			if (result == 0)
			{
				byte[][] LocalArray23 = new byte[1][];
				system.fpc_initialize_array_dynarr(LocalArray23, 0);
				LocalArray23[0] = blob_content;
				SBUtils.setLength(LocalArray23, blob_content_size);
				blob_content = LocalArray23[0];
				loadKeyFromBuffer(blob_content);
			
				if ((FKeyMaterial != null) && !FKeyMaterial.getSecretKey())
					result = 20481;
			}

		}
		finally
		{
			byte[][] LocalArray24 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray24, 0);
			LocalArray24[0] = data;
			byte[][] LocalArray25 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray25, 0);
			LocalArray25[0] = blob;
			byte[][] LocalArray26 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray26, 0);
			LocalArray26[0] = blob_content;
			SBUtils.releaseArrays(LocalArray24, LocalArray25, LocalArray26);
			data = LocalArray24[0];
			blob = LocalArray25[0];
			blob_content = LocalArray26[0];
		}

		return result;
	}

	public final int loadKeyFromBufferNET(byte[] buffer, String password)
	{
		return loadKeyFromBufferNET(buffer, 0, buffer != null ? buffer.length : 0, password);
	}




	public final int saveKeyToBufferNET(byte[][] buffer)
	{
		buffer[0] = null;
		return -1;
	}

	public final int saveToBufferSPC(byte[][] buffer)
	{
		buffer[0] = null;
		int size = 0;
		byte[][] LocalArray0 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray0, 0);
		LocalArray0[0] = buffer[0];
		int[] LocalArray1 = new int[1];
		LocalArray1[0] = size;
		saveToBufferSPC(LocalArray0, LocalArray1);
		buffer[0] = LocalArray0[0];
		size = LocalArray1[0];

		byte[][] LocalArray3 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray3, 0);
		LocalArray3[0] = buffer[0];
		SBUtils.setLength(LocalArray3, size);
		buffer[0] = LocalArray3[0];

		byte[][] LocalArray4 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray4, 0);
		LocalArray4[0] = buffer[0];
		int[] LocalArray5 = new int[1];
		LocalArray5[0] = size;
		int LocalVar6 = saveToBufferSPC(LocalArray4, LocalArray5);
		buffer[0] = LocalArray4[0];
		size = LocalArray5[0];

		byte[][] LocalArray7 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray7, 0);
		LocalArray7[0] = buffer[0];
		SBUtils.setLength(LocalArray7, size);
		buffer[0] = LocalArray7[0];

		return LocalVar6;
	}

	public final int saveToBufferSPC(byte[][] buffer, int[] size)
	{
		int result;
		TElPKCS7Message message;

		message = new TElPKCS7Message();
		try
		{
			message.setContentType(TSBPKCS7ContentType.ctSignedData);
			message.getSignedData().setVersion(1);
			message.getSignedData().getCertificates().add(this, true);

			byte[][] LocalArray0 = new byte[1][];
			system.fpc_initialize_array_dynarr(LocalArray0, 0);
			LocalArray0[0] = buffer[0];
			int[] LocalArray1 = new int[1];
			LocalArray1[0] = size[0];
			boolean LocalVar2 = message.saveToBuffer(LocalArray0, LocalArray1);
			buffer[0] = LocalArray0[0];
			size[0] = LocalArray1[0];
			if (!LocalVar2)
				result = 20487;
			else
				result = 0;
		}
		finally
		{
			Object[] LocalArray3 = new Object[1];
			LocalArray3[0] = message;
			SBUtils.freeAndNil(LocalArray3);
			message = (TElPKCS7Message)LocalArray3[0];
		}

		return result;
	}

	public final int saveToStreamSPC(TElStream stream)
	{
		byte[] buf;
		int size = 0;

		buf = new byte[0];

		byte[][] LocalArray0 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray0, 0);
		LocalArray0[0] = buf;
		int[] LocalArray1 = new int[1];
		LocalArray1[0] = size;
		saveToBufferSPC(LocalArray0, LocalArray1);
		buf = LocalArray0[0];
		size = LocalArray1[0];

		byte[][] LocalArray2 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray2, 0);
		LocalArray2[0] = buf;
		SBUtils.setLength(LocalArray2, size);
		buf = LocalArray2[0];

		byte[][] LocalArray3 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray3, 0);
		LocalArray3[0] = buf;
		int[] LocalArray4 = new int[1];
		LocalArray4[0] = size;
		int result = saveToBufferSPC(LocalArray3, LocalArray4);
		buf = LocalArray3[0];
		size = LocalArray4[0];

		if (result == 0)
			stream.write(buf, 0, size);

		byte[][] LocalArray5 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray5, 0);
		LocalArray5[0] = buf;
		SBUtils.releaseArray(LocalArray5);
		buf = LocalArray5[0];

		return result;
	}

	public final int saveToStreamSPC(OutputStream stream) throws IOException {
		byte[] buf = new byte[0];
		byte[][] LocalArray0 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray0, 0);
		LocalArray0[0] = buf;
		int[] vize = new int[1];
		vize[0] = 0;
		int size = 0;
		saveToBufferSPC(LocalArray0, vize);
		buf = LocalArray0[0];
		size = vize[0];
		
		byte[][] LocalArray2 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray2, 0);
		LocalArray2[0] = buf;
		SBUtils.setLength(LocalArray2, size);
		buf = LocalArray2[0];

		byte[][] LocalArray3 = new byte[1][];
		system.fpc_initialize_array_dynarr(LocalArray3, 0);
		LocalArray3[0] = buf;
		int[] LocalArray4 = new int[1];
		LocalArray4[0] = size;
		int result = saveToBufferSPC(LocalArray3, LocalArray4);
		buf = LocalArray3[0];
		size = LocalArray4[0];

		if (result == 0) {
			stream.write(SBUtils.byteArrayToJByteArray(buf), 0, size);
		}

		return result;

	}
	
	public final int loadKeyFromBufferPKCS8(byte[] buffer, int offset, int size, String password)
	{
		int result;
		TElPKCS8PrivateKey key;

		key = new TElPKCS8PrivateKey();
		try
		{
			result = key.loadFromBuffer(buffer, offset, size, password);
			if (result == 0)
			{
				byte[] LocalArray0 = key.getKeyMaterial();
				byte[] LocalArray1 = key.getKeyMaterial();
				loadKeyFromBuffer(LocalArray0, 0, LocalArray1 != null ? LocalArray1.length : 0);
			}
		}
		finally
		{
			Object[] LocalArray2 = new Object[1];
			LocalArray2[0] = key;
			SBUtils.freeAndNil(LocalArray2);
			key = (TElPKCS8PrivateKey)LocalArray2[0];
		}

		return result;
	}

	
	public final int loadKeyFromBufferPKCS8(byte[] buffer, String password)
	{
		return loadKeyFromBufferPKCS8(buffer, 0, buffer != null ? buffer.length : 0, password);
	}




	public final int loadKeyFromStreamPKCS8(TElStream stream, String password, int size)
	{
		int result;
		TElPKCS8PrivateKey key;

		key = new TElPKCS8PrivateKey();
		try
		{
			result = key.loadFromStream(stream, password, size);
			if (result == 0)
			{
				byte[] LocalArray0 = key.getKeyMaterial();
				byte[] LocalArray1 = key.getKeyMaterial();
				loadKeyFromBuffer(LocalArray0, 0, LocalArray1 != null ? LocalArray1.length : 0);
			}
		}
		finally
		{
			Object[] LocalArray2 = new Object[1];
			LocalArray2[0] = key;
			SBUtils.freeAndNil(LocalArray2);
			key = (TElPKCS8PrivateKey)LocalArray2[0];
		}

		return result;
	}
	
	public final int loadKeyFromStreamPKCS8(InputStream stream, String password, int size) {
		int result;
		TElPKCS8PrivateKey key = new TElPKCS8PrivateKey();
		try
		{
			result = key.loadFromStream(stream, password, size);
			if (result == 0)
			{
				byte[] LocalArray0 = key.getKeyMaterial();
				byte[] LocalArray1 = key.getKeyMaterial();
				loadKeyFromBuffer(LocalArray0, 0, LocalArray1 != null ? LocalArray1.length : 0);
			}
		}
		finally
		{
			Object[] LocalArray2 = new Object[1];
			LocalArray2[0] = key;
			SBUtils.freeAndNil(LocalArray2);
			key = (TElPKCS8PrivateKey)LocalArray2[0];
		}

		return result;
	}

    // X.509 certificate. This part covers saving the private key in PKCS#8 form to buffers and streams,
    // key validity and capability checks, accessors for version and serial number, and hashing of the
    // public key and the certificate.

	/**
	 * Saves the private key as PKCS#8 into the caller's buffer, protected with passphrase. Returns
	 * the result of the PKCS#8 save.
	 */
	public final int saveKeyToBufferPKCS8(byte[][] buffer, int[] size, String passphrase) {
		int result;
		byte[] keyData = SBUtils.emptyArray();
		TElPKCS8PrivateKey privateKey = new  TElPKCS8PrivateKey();
		try {
			byte[][] keyDataRef = new byte[1][];
			system.fpc_initialize_array_dynarr(keyDataRef,0);
			keyDataRef[0] = keyData;
			int[] lenRef = new int[1];
			// First pass with an empty array only learns how many bytes the raw key needs. The
			// array is sized to that length and a second pass fills it.
			saveKeyToBuffer(keyDataRef, lenRef);
			keyData = keyDataRef[0];
			int len = lenRef[0];
			byte[][] resizeRef = new byte[1][];
			system.fpc_initialize_array_dynarr(resizeRef,0);
			resizeRef[0] = keyData;
			SBUtils.setLength(resizeRef, len);
			keyData = resizeRef[0];
			byte[][] keyDataRef2 = new byte[1][];
			system.fpc_initialize_array_dynarr(keyDataRef2,0);
			keyDataRef2[0] = keyData;
			int[] lenRef2 = new int[1];
			lenRef2[0] = len;
			saveKeyToBuffer(keyDataRef2, lenRef2);
			keyData = keyDataRef2[0];
			len = lenRef2[0];
			byte[][] resizeRef2 = new byte[1][];
			system.fpc_initialize_array_dynarr(resizeRef2,0);
			resizeRef2[0] = keyData;
			// Trims the key to the length the second pass reported.
			SBUtils.setLength(resizeRef2, len);
			keyData = resizeRef2[0];
			privateKey.setKeyAlgorithm(getPublicKeyAlgorithmIdentifier().getAlgorithmOID());
			privateKey.setKeyMaterial(keyData);
			// The caller's array is written in place and buffer[0] is never replaced, so it must
			// already exist. size[0] goes in and whatever saveToBuffer reports is copied back.
			byte[] output = buffer[0];
			int[] sizeRef = new int[1];
			sizeRef[0] = size[0];
			result = privateKey.saveToBuffer(output, 0, sizeRef, passphrase, false);
			size[0] = sizeRef[0];
			byte[][] releaseRef = new byte[1][];
			system.fpc_initialize_array_dynarr(releaseRef,0);
			releaseRef[0] = keyData;
			// The raw key bytes are released right after export, only on the success path.
			SBUtils.releaseArray(releaseRef);
			keyData = releaseRef[0];
		}
		finally {
			// The PKCS#8 object is freed even when saving throws.
			Object[] freeRef = new Object[] {privateKey};
			SBUtils.freeAndNil(freeRef);
			privateKey = (TElPKCS8PrivateKey)freeRef[0];
		}
		return result;
	}

	/**
	 * Allocating overload: sizes and fills buffer[0] itself, leaving it exactly as long as the
	 * encoded key.
	 */
	public final int saveKeyToBufferPKCS8(byte[][] buffer, String passphrase) {
		// A null buffer and zero length make the first call only a size probe. Its result is
		// discarded.
		buffer[0] = null;
		int[] len = new int[1];
		byte[][] bufferRef = new byte[1][];
		system.fpc_initialize_array_dynarr(bufferRef,0);
		bufferRef[0] = buffer[0];
		saveKeyToBufferPKCS8(bufferRef, len, passphrase);
		buffer[0] = bufferRef[0];
		byte[][] resizeRef = new byte[1][];
		system.fpc_initialize_array_dynarr(resizeRef,0);
		resizeRef[0] = buffer[0];
		SBUtils.setLength(resizeRef, len[0]);
		buffer[0] = resizeRef[0];
		byte[][] bufferRef2 = new byte[1][];
		system.fpc_initialize_array_dynarr(bufferRef2,0);
		bufferRef2[0] = buffer[0];
		int[] lenRef = new int[1];
		lenRef[0] = len[0];
		int result = saveKeyToBufferPKCS8(bufferRef2, lenRef, passphrase);
		buffer[0] = bufferRef2[0];
		len[0] = lenRef[0];
		byte[][] resizeRef2 = new byte[1][];
		system.fpc_initialize_array_dynarr(resizeRef2,0);
		resizeRef2[0] = buffer[0];
		// Trims to the length the second call reported.
		SBUtils.setLength(resizeRef2, len[0]);
		buffer[0] = resizeRef2[0];
		return result;
	}

	/**
	 * Writes the encoded key to stream only when the save returns 0. Nothing is written on any
	 * other code.
	 */
	public final int saveKeyToStreamPKCS8(TElStream stream, String passphrase) {
		byte[] buffer = SBUtils.emptyArray();
		byte[][] bufferRef = new byte[1][];
		system.fpc_initialize_array_dynarr(bufferRef,0);
		bufferRef[0] = buffer;
		int[] len = new int[1];
		saveKeyToBufferPKCS8(bufferRef, len, passphrase);
		buffer = bufferRef[0];
		byte[][] resizeRef = new byte[1][];
		system.fpc_initialize_array_dynarr(resizeRef,0);
		resizeRef[0] = buffer;
		SBUtils.setLength(resizeRef, len[0]);
		buffer = resizeRef[0];
		byte[][] bufferRef2 = new byte[1][];
		system.fpc_initialize_array_dynarr(bufferRef2,0);
		bufferRef2[0] = buffer;
		int[] lenRef = new int[1];
		lenRef[0] = len[0];
		int result = saveKeyToBufferPKCS8(bufferRef2, lenRef, passphrase);
		buffer = bufferRef2[0];
		len[0] = lenRef[0];
		if (result == 0) {
			stream.write(buffer, 0, len[0]);
		}
		byte[][] releaseRef = new byte[1][];
		system.fpc_initialize_array_dynarr(releaseRef,0);
		releaseRef[0] = buffer;
		// The buffer is released whether or not the write happened.
		SBUtils.releaseArray(releaseRef);
		buffer = releaseRef[0];
		return result;
	}

	public final int saveKeyToStreamPKCS8(OutputStream stream, String passphrase) throws IOException {
			byte[] buffer = new byte[0];
			byte[][] bufferRef = new byte[1][];
			system.fpc_initialize_array_dynarr(bufferRef,0);
			bufferRef[0] = buffer;
			int[] len = new int[1];
			saveKeyToBufferPKCS8(bufferRef, len, passphrase);
			buffer = bufferRef[0];
			byte[][] resizeRef = new byte[1][];
			system.fpc_initialize_array_dynarr(resizeRef,0);
			resizeRef[0] = buffer;
			SBUtils.setLength(resizeRef, len[0]);
			buffer = resizeRef[0];
			byte[][] bufferRef2 = new byte[1][];
			system.fpc_initialize_array_dynarr(bufferRef2,0);
			bufferRef2[0] = buffer;
			int[] lenRef = new int[1];
			lenRef[0] = len[0];
			int result = saveKeyToBufferPKCS8(bufferRef2, lenRef, passphrase);
			buffer = bufferRef2[0];
			len[0] = lenRef[0];
			if (result == 0) {
				// The buffer is converted before writing, and is not released on this path.
				stream.write(SBUtils.byteArrayToJByteArray(buffer), 0, len[0]);
			}
			return result;
	}

	public final boolean isKeyValid() {
		// Without a private key, FKeyMaterial is never consulted.
		if (!(getPrivateKeyExists()))
			return false;
		return FKeyMaterial.getValid();
	}

	public final boolean getCanEncrypt() {
		// Only algorithm codes 0 and 12 count as able to encrypt. getCanSign accepts 0, 4, 11 and
		// 21.
		return getPublicKeyAlgorithm() == 0 || getPublicKeyAlgorithm() == 12;
	}

	public final boolean getCanSign() {
		int alg = getPublicKeyAlgorithm();
		return (alg == 0 || alg == 4 || alg == 11 || alg == 21);
	}

	// Version

	public final byte getVersion() {
		// The masks leave the byte unchanged, so the version is stored and returned as given, with
		// no range check.
		return (byte) (FtbsCertificate.FVersion & 0xFF & 0xFF);
	}

	public final void setVersion(byte value) {
		FtbsCertificate.FVersion = (byte) (value & 0xFF & 0xFF);
	}

	// Serial number

	public final byte[] getSerialNumber() {
		// Returns the stored array itself, so a caller changing it changes this certificate.
		return FtbsCertificate.FSerialNumber;
	}

	public void setSerialNumber(byte[] value) {
		// Stores a copy, so later changes to the caller's array do not reach the certificate.
		byte[] serialCopy = SBUtils.cloneArray(value);
		FtbsCertificate.FSerialNumber = serialCopy;
	}

	// Issuer

	protected final TElStringList getIssuer() {
		return FtbsCertificate.FIssuer;
	}

	// Subject

	protected final TElStringList getSubject() {
		return FtbsCertificate.FSubject;
	}

	public final byte[] getIssuerUniqueID() {
		return FtbsCertificate.FIssuerUniqueID;
	}

	public final byte[] getSubjectUniqueID() {
		return FtbsCertificate.FSubjectUniqueID;
	}

	public final boolean getPrivateKeyExtractable() {
		// No null check: FKeyMaterial must already be set.
		return FKeyMaterial.getExportable();
	}

	// misc
	
	public final TMessageDigest160 getKeyHashSHA1() {
		TMessageDigest160 digest = new TMessageDigest160();
		byte[] mod = new byte[0];
		byte[] exp = new byte[0];
		if (getPublicKeyAlgorithm() == 0) {
			byte[][] modRef = new byte[1][];
			system.fpc_initialize_array_dynarr(modRef,0);
			modRef[0] = mod;
			int[] modLenRef = new int[1];
			byte[][] expRef = new byte[1][];
			system.fpc_initialize_array_dynarr(expRef,0);
			expRef[0] = exp;
			int[] expLenRef = new int[1];
			// Same two-pass pattern as the key export: probe the lengths, size both arrays, then
			// fetch the values.
			getRSAParams(modRef, modLenRef, expRef, expLenRef);
			mod = modRef[0];
			int modLen = modLenRef[0];
			exp = expRef[0];
			int expLen = expLenRef[0];
			byte[][] modResizeRef = new byte[1][];
			system.fpc_initialize_array_dynarr(modResizeRef,0);
			modResizeRef[0] = mod;
			SBUtils.setLength(modResizeRef, modLen);
			mod = modResizeRef[0];
			byte[][] expResizeRef = new byte[1][];
			system.fpc_initialize_array_dynarr(expResizeRef,0);
			expResizeRef[0] = exp;
			SBUtils.setLength(expResizeRef, expLen);
			exp = expResizeRef[0];
			byte[][] modRef2 = new byte[1][];
			system.fpc_initialize_array_dynarr(modRef2,0);
			modRef2[0] = mod;
			int[] modLenRef2 = new int[1];
			modLenRef2[0] = modLen;
			byte[][] expRef2 = new byte[1][];
			system.fpc_initialize_array_dynarr(expRef2,0);
			expRef2[0] = exp;
			int[] expLenRef2 = new int[1];
			expLenRef2[0] = expLen;
			getRSAParams(modRef2, modLenRef2, expRef2, expLenRef2);
			mod = modRef2[0];
			modLen = modLenRef2[0];
			exp = expRef2[0];
			expLen = expLenRef2[0];
			// calculate SHA-1 hash of the modulus without leading zero bytes
			int trimStart;
			// Skips leading zero bytes, so a modulus 00 00 C3 5A is hashed as C3 5A. Moduli that
			// differ only by zero padding hash alike.
			for (trimStart = 0; trimStart < modLen && (mod[trimStart] & 0xFF & 0xFF) == 0; trimStart++) {}
			
			// An empty or all-zero modulus hashes zero bytes instead of failing.
			if (modLen <= trimStart) {
				SBSHA.hashSHA1(SBUtils.emptyArray()).fpcDeepCopy(digest);
			}
			else {
				SBSHA.hashSHA1(SBUtils.cloneArray(mod, trimStart, modLen - trimStart)).fpcDeepCopy(digest);
			}
		}
		else {
			SBSHA.hashSHA1(FtbsCertificate.FSubjectPublicKeyInfo.FRawData).fpcDeepCopy(digest);
		}
		byte[][] modReleaseRef = new byte[1][];
		system.fpc_initialize_array_dynarr(modReleaseRef,0);
		modReleaseRef[0] = mod;
		byte[][] expReleaseRef = new byte[1][];
		system.fpc_initialize_array_dynarr(expReleaseRef,0);
		expReleaseRef[0] = exp;
		SBUtils.releaseArrays(modReleaseRef, expReleaseRef);
		mod = modReleaseRef[0];
		exp = expReleaseRef[0];
		return digest;
	}

	public final TMessageDigest256 getKeyHashSHA256() {
		TMessageDigest256 digest = new TMessageDigest256();
		byte[] mod = new byte[0];
		byte[] exp = new byte[0];
		if (getPublicKeyAlgorithm() == 0) {
			byte[][] modRef = new byte[1][];
			system.fpc_initialize_array_dynarr(modRef,0);
			modRef[0] = mod;
			int[] modLenRef = new int[1];
			byte[][] expRef = new byte[1][];
			system.fpc_initialize_array_dynarr(expRef,0);
			expRef[0] = exp;
			int[] expLenRef = new int[1];
			getRSAParams(modRef, modLenRef, expRef, expLenRef);
			mod = modRef[0];
			int modLen = modLenRef[0];
			exp = expRef[0];
			int expLen = expLenRef[0];
			byte[][] modResizeRef = new byte[1][];
			system.fpc_initialize_array_dynarr(modResizeRef,0);
			modResizeRef[0] = mod;
			SBUtils.setLength(modResizeRef, modLen);
			mod = modResizeRef[0];
			byte[][] expResizeRef = new byte[1][];
			system.fpc_initialize_array_dynarr(expResizeRef,0);
			expResizeRef[0] = exp;
			SBUtils.setLength(expResizeRef, expLen);
			exp = expResizeRef[0];
			byte[][] modRef2 = new byte[1][];
			system.fpc_initialize_array_dynarr(modRef2,0);
			modRef2[0] = mod;
			int[] modLenRef2 = new int[1];
			modLenRef2[0] = modLen;
			byte[][] expRef2 = new byte[1][];
			system.fpc_initialize_array_dynarr(expRef2,0);
			expRef2[0] = exp;
			int[] expLenRef2 = new int[1];
			expLenRef2[0] = expLen;
			getRSAParams(modRef2, modLenRef2, expRef2, expLenRef2);
			mod = modRef2[0];
			modLen = modLenRef2[0];
			exp = expRef2[0];
			expLen = expLenRef2[0];
			// calculate SHA-256 hash of the modulus without leading zero bytes
			int trimStart;
			for (trimStart = 0; trimStart < modLen && (mod[trimStart] & 0xFF & 0xFF) == 0; trimStart++) {}
			
			// Same trimming rules as the SHA-1 key hash, so both digests cover identical bytes.
			if (modLen <= trimStart)
				SBSHA2.hashSHA256(SBUtils.emptyArray(), 0, 0).fpcDeepCopy(digest);
			else
			{
				byte[] trimmed = SBUtils.cloneArray(mod, trimStart, modLen - trimStart);
				SBSHA2.hashSHA256(trimmed, 0, (trimmed != null) ? trimmed.length : 0).fpcDeepCopy(digest);
				byte[][] trimmedReleaseRef = new byte[1][];
				system.fpc_initialize_array_dynarr(trimmedReleaseRef,0);
				trimmedReleaseRef[0] = trimmed;
				SBUtils.releaseArray(trimmedReleaseRef);
			
			}
		
		}
		else {
			byte[] rawData = FtbsCertificate.FSubjectPublicKeyInfo.FRawData;
			byte[] rawDataForLength = FtbsCertificate.FSubjectPublicKeyInfo.FRawData;
			// Null raw data is hashed as zero bytes.
			SBSHA2.hashSHA256(rawData, 0, (rawDataForLength != null) ? rawDataForLength.length : 0).fpcDeepCopy(digest);
		}
		byte[][] modReleaseRef = new byte[1][];
		system.fpc_initialize_array_dynarr(modReleaseRef,0);
		modReleaseRef[0] = mod;
		byte[][] expReleaseRef = new byte[1][];
		system.fpc_initialize_array_dynarr(expReleaseRef,0);
		expReleaseRef[0] = exp;
		SBUtils.releaseArrays(modReleaseRef, expReleaseRef);
		mod = modReleaseRef[0];
		exp = expReleaseRef[0];
		return digest;
	}

	/**
	 * Hashes the whole FPData byte array. A null FPData is hashed as zero bytes.
	 */
	public final byte[] getCertificateHash(int hashAlgorithm) {
		byte[] data = FPData;
		int dataLen = (data != null) ? data.length : 0;
		return TElHashFunction.hash(TElHashFunction.class, hashAlgorithm, data, 0, dataLen);
	}

	public final byte[] getZIPCertIdentifier() {
		byte[] buf = getFullPublicKeyInfo();
		TElHashFunction hf = null;
		try {
			// The hash algorithm is chosen by numeric code, with no explicit crypto provider.
			hf = new TElHashFunction(28929, (TElCustomCryptoProvider)null);
			hf.update(buf);
			// The digest is computed before the finally block frees hf and releases buf. Both run
			// even if hashing throws.
			return hf.finish();
		}
		finally {
			Object[] freeRef = new Object[] {hf};
			SBUtils.freeAndNil(freeRef);
			hf = (TElHashFunction)freeRef[0];
			byte[][] releaseRef = new byte[1][];
			system.fpc_initialize_array_dynarr(releaseRef,0);
			releaseRef[0] = buf;
			SBUtils.releaseArray(releaseRef);
			buf = releaseRef[0];
		}
	}

    public final boolean keyCorresponds(byte[] key) {
        boolean result = false;
        // The same buffers hold the RSA or the DSA values, depending on the public key algorithm
        byte[] modulusOrP = new byte[0];
        byte[] exponentOrQ = new byte[0];
        byte[] keyModulusOrG = new byte[0];
        byte[] keyExponentOrY = new byte[0];
        byte[] privateExponentOrKeyP = new byte[0];
        byte[] keyQ = new byte[0];
        byte[] keyG = new byte[0];
        byte[] keyY = new byte[0];
        byte[] keyX = new byte[0];

        try {
            byte[][] ref;
            switch (getPublicKeyAlgorithm()) {
                case 0:
                case 11:
                case 12: {
                    ref = new byte[][]{modulusOrP};
                    SBUtils.setLength(ref, 0);
                    modulusOrP = ref[0];
                    ref = new byte[][]{exponentOrQ};
                    SBUtils.setLength(ref, 0);
                    exponentOrQ = ref[0];
                    // The first call only reports the sizes of the certificate's modulus and exponent
                    byte[][] modulusRef = {modulusOrP};
                    int[] modulusSize = {0};
                    byte[][] exponentRef = {exponentOrQ};
                    int[] exponentSize = {0};
                    getRSAParams(modulusRef, modulusSize, exponentRef, exponentSize);
                    modulusOrP = modulusRef[0];
                    exponentOrQ = exponentRef[0];
                    SBUtils.setLength(modulusRef, modulusSize[0]);
                    modulusOrP = modulusRef[0];
                    SBUtils.setLength(exponentRef, exponentSize[0]);
                    exponentOrQ = exponentRef[0];
                    getRSAParams(modulusRef, modulusSize, exponentRef, exponentSize);
                    modulusOrP = modulusRef[0];
                    exponentOrQ = exponentRef[0];
                    SBUtils.setLength(modulusRef, modulusSize[0]);
                    modulusOrP = modulusRef[0];
                    SBUtils.setLength(exponentRef, exponentSize[0]);
                    exponentOrQ = exponentRef[0];

                    byte[][] keyModulusRef = {keyModulusOrG};
                    SBUtils.setLength(keyModulusRef, 0);
                    keyModulusOrG = keyModulusRef[0];
                    byte[][] keyExponentRef = {keyExponentOrY};
                    SBUtils.setLength(keyExponentRef, 0);
                    keyExponentOrY = keyExponentRef[0];
                    byte[][] privateExponentRef = {privateExponentOrKeyP};
                    SBUtils.setLength(privateExponentRef, 0);
                    privateExponentOrKeyP = privateExponentRef[0];
                    // The first call only reports the sizes of the private key's parts
                    int[] keyModulusSize = {0};
                    int[] keyExponentSize = {0};
                    int[] privateExponentSize = {0};
                    SBRSA.decodePrivateKey(key, keyModulusRef, keyModulusSize, keyExponentRef, keyExponentSize,
                            privateExponentRef, privateExponentSize);
                    keyModulusOrG = keyModulusRef[0];
                    keyExponentOrY = keyExponentRef[0];
                    privateExponentOrKeyP = privateExponentRef[0];
                    SBUtils.setLength(keyModulusRef, keyModulusSize[0]);
                    keyModulusOrG = keyModulusRef[0];
                    SBUtils.setLength(keyExponentRef, keyExponentSize[0]);
                    keyExponentOrY = keyExponentRef[0];
                    SBUtils.setLength(privateExponentRef, privateExponentSize[0]);
                    privateExponentOrKeyP = privateExponentRef[0];
                    boolean decoded = SBRSA.decodePrivateKey(key, keyModulusRef, keyModulusSize, keyExponentRef,
                            keyExponentSize, privateExponentRef, privateExponentSize);
                    keyModulusOrG = keyModulusRef[0];
                    keyExponentOrY = keyExponentRef[0];
                    privateExponentOrKeyP = privateExponentRef[0];
                    if (!decoded) {
                        return false;
                    }
                    SBUtils.setLength(keyModulusRef, keyModulusSize[0]);
                    keyModulusOrG = keyModulusRef[0];
                    SBUtils.setLength(keyExponentRef, keyExponentSize[0]);
                    keyExponentOrY = keyExponentRef[0];
                    result = SBX509.compareInt32Mem(keyModulusOrG, modulusOrP)
                            && SBX509.compareInt32Mem(exponentOrQ, keyExponentOrY);
                    return result;
                }
                case 4: {
                    ref = new byte[][]{modulusOrP};
                    SBUtils.setLength(ref, 0);
                    modulusOrP = ref[0];
                    ref = new byte[][]{exponentOrQ};
                    SBUtils.setLength(ref, 0);
                    exponentOrQ = ref[0];
                    ref = new byte[][]{keyModulusOrG};
                    SBUtils.setLength(ref, 0);
                    keyModulusOrG = ref[0];
                    ref = new byte[][]{keyExponentOrY};
                    SBUtils.setLength(ref, 0);
                    keyExponentOrY = ref[0];
                    // The first call only reports the sizes of the certificate's P, Q, G and Y
                    byte[][] pRef = {modulusOrP};
                    int[] pSize = {0};
                    byte[][] qRef = {exponentOrQ};
                    int[] qSize = {0};
                    byte[][] gRef = {keyModulusOrG};
                    int[] gSize = {0};
                    byte[][] yRef = {keyExponentOrY};
                    int[] ySize = {0};
                    getDSSParams(pRef, pSize, qRef, qSize, gRef, gSize, yRef, ySize);
                    modulusOrP = pRef[0];
                    exponentOrQ = qRef[0];
                    keyModulusOrG = gRef[0];
                    keyExponentOrY = yRef[0];
                    SBUtils.setLength(pRef, pSize[0]);
                    modulusOrP = pRef[0];
                    SBUtils.setLength(qRef, qSize[0]);
                    exponentOrQ = qRef[0];
                    SBUtils.setLength(gRef, gSize[0]);
                    keyModulusOrG = gRef[0];
                    SBUtils.setLength(yRef, ySize[0]);
                    keyExponentOrY = yRef[0];
                    getDSSParams(pRef, pSize, qRef, qSize, gRef, gSize, yRef, ySize);
                    modulusOrP = pRef[0];
                    exponentOrQ = qRef[0];
                    keyModulusOrG = gRef[0];
                    keyExponentOrY = yRef[0];
                    SBUtils.setLength(pRef, pSize[0]);
                    modulusOrP = pRef[0];
                    SBUtils.setLength(qRef, qSize[0]);
                    exponentOrQ = qRef[0];
                    SBUtils.setLength(gRef, gSize[0]);
                    keyModulusOrG = gRef[0];
                    SBUtils.setLength(yRef, ySize[0]);
                    keyExponentOrY = yRef[0];

                    byte[][] keyPRef = {privateExponentOrKeyP};
                    SBUtils.setLength(keyPRef, 0);
                    privateExponentOrKeyP = keyPRef[0];
                    byte[][] keyQRef = {keyQ};
                    SBUtils.setLength(keyQRef, 0);
                    keyQ = keyQRef[0];
                    byte[][] keyGRef = {keyG};
                    SBUtils.setLength(keyGRef, 0);
                    keyG = keyGRef[0];
                    byte[][] keyYRef = {keyY};
                    SBUtils.setLength(keyYRef, 0);
                    keyY = keyYRef[0];
                    byte[][] keyXRef = {keyX};
                    SBUtils.setLength(keyXRef, 0);
                    keyX = keyXRef[0];
                    // The first call only reports the sizes of the private key's parts
                    int[] keyPSize = {0};
                    int[] keyQSize = {0};
                    int[] keyGSize = {0};
                    int[] keyYSize = {0};
                    int[] keyXSize = {0};
                    SBDSA.decodePrivateKey(key, keyPRef, keyPSize, keyQRef, keyQSize,
                            keyGRef, keyGSize, keyYRef, keyYSize, keyXRef, keyXSize);
                    privateExponentOrKeyP = keyPRef[0];
                    keyQ = keyQRef[0];
                    keyG = keyGRef[0];
                    keyY = keyYRef[0];
                    keyX = keyXRef[0];
                    SBUtils.setLength(keyPRef, keyPSize[0]);
                    privateExponentOrKeyP = keyPRef[0];
                    SBUtils.setLength(keyQRef, keyQSize[0]);
                    keyQ = keyQRef[0];
                    SBUtils.setLength(keyGRef, keyGSize[0]);
                    keyG = keyGRef[0];
                    SBUtils.setLength(keyYRef, keyYSize[0]);
                    keyY = keyYRef[0];
                    SBUtils.setLength(keyXRef, keyXSize[0]);
                    keyX = keyXRef[0];
                    boolean decoded = SBDSA.decodePrivateKey(key, keyPRef, keyPSize, keyQRef, keyQSize,
                            keyGRef, keyGSize, keyYRef, keyYSize, keyXRef, keyXSize);
                    privateExponentOrKeyP = keyPRef[0];
                    keyQ = keyQRef[0];
                    keyG = keyGRef[0];
                    keyY = keyYRef[0];
                    keyX = keyXRef[0];
                    if (!decoded) {
                        return false;
                    }
                    SBUtils.setLength(keyPRef, keyPSize[0]);
                    privateExponentOrKeyP = keyPRef[0];
                    SBUtils.setLength(keyQRef, keyQSize[0]);
                    keyQ = keyQRef[0];
                    SBUtils.setLength(keyGRef, keyGSize[0]);
                    keyG = keyGRef[0];
                    SBUtils.setLength(keyYRef, keyYSize[0]);
                    keyY = keyYRef[0];
                    result = SBX509.compareInt32Mem(modulusOrP, privateExponentOrKeyP) && SBX509.compareInt32Mem(exponentOrQ, keyQ)
                            && (SBX509.compareInt32Mem(keyModulusOrG, keyG) && SBX509.compareInt32Mem(keyExponentOrY, keyY));
                    return result;
                }
                case 21: {
                    result = false;
                    try {
                        TElECKeyMaterial material = new TElECKeyMaterial();
                        try {
                            material.assign(getKeyMaterial());
                            material.loadSecret(key, 0, key != null ? key.length : 0);
                            result = material.equals(getKeyMaterial(), true);
                        } finally {
                            Object[] materialRef = {material};
                            SBUtils.freeAndNil(materialRef);
                        }
                    } catch (Exception e) {
                        if (SBUtils.defaultExceptionHandler(e)) {
                            throw rethrow(e);
                        }
                    }
                    break;
                }
                case 23:
                case 24: {
                    // accepted without a check
                    result = true;
                    break;
                }
                default: {
                    break;
                }
            }
        } finally {
            byte[][] ref1 = {modulusOrP};
            byte[][] ref2 = {exponentOrQ};
            byte[][] ref3 = {keyModulusOrG};
            byte[][] ref4 = {keyExponentOrY};
            byte[][] ref5 = {privateExponentOrKeyP};
            byte[][] ref6 = {keyQ};
            byte[][] ref7 = {keyG};
            byte[][] ref8 = {keyY};
            byte[][] ref9 = {keyX};
            SBUtils.releaseArrays(ref1, ref2, ref3, ref4, ref5, ref6, ref7, ref8, ref9);
        }

        return result;
    }
    
    protected final void setupKeyMaterial()
    {
        byte[] keyContent = new byte[0];
        byte[] outerContent = new byte[0];
        byte[] parametersValue = new byte[0];
        byte[] paramTag = new byte[0];
        String subjectDn = "";
		byte[][] tmp0arg0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmp0arg0,0);
		tmp0arg0[0] = keyContent;
		SBUtils.setLength(tmp0arg0,0);
		keyContent = tmp0arg0[0];
		byte[][] tmp1arg0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmp1arg0,0);
		tmp1arg0[0] = paramTag;
		SBUtils.setLength(tmp1arg0,0);
		paramTag = tmp1arg0[0];
		byte[][] tmp2arg0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmp2arg0,0);
		tmp2arg0[0] = outerContent;
		SBUtils.setLength(tmp2arg0,0);
		outerContent = tmp2arg0[0];
		byte[][] tmp3arg0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmp3arg0,0);
		tmp3arg0[0] = parametersValue;
		SBUtils.setLength(tmp3arg0,0);
		parametersValue = tmp3arg0[0];
        if ((FtbsCertificate.FSubjectPublicKeyInfo.FRawData != null ? FtbsCertificate.FSubjectPublicKeyInfo.FRawData.length : 0) > 0)
        {
			byte[][] tmp4arg0 = new byte[1][];
			system.fpc_initialize_array_dynarr(tmp4arg0,0);
			tmp4arg0[0] = keyContent;
			SBUtils.setLength(tmp4arg0,(FtbsCertificate.FSubjectPublicKeyInfo.FRawData != null ? FtbsCertificate.FSubjectPublicKeyInfo.FRawData.length : 0) - 1);
			keyContent = tmp4arg0[0];
            SBUtils.sbMove(FtbsCertificate.FSubjectPublicKeyInfo.FRawData, 1, keyContent, 0, keyContent != null ? keyContent.length : 0);
            if (FKeyMaterial != null)
            {
                Object[] TempObjects1 = {FKeyMaterial};
                SBUtils.freeAndNil(TempObjects1);
                FKeyMaterial = (TElPublicKeyMaterial)TempObjects1[0];
            }
            try
            {
                subjectDn = FSubjectRDN.saveToDNString();
                if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElRSAAlgorithmIdentifier || FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElRSAPSSAlgorithmIdentifier || FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElRSAOAEPAlgorithmIdentifier)
                {
                    FKeyMaterial = new TElRSAKeyMaterial(FCryptoProviderManager, FCryptoProvider);
                    ((TElRSAKeyMaterial)FKeyMaterial).setRawPublicKey(true);
                    FKeyMaterial.loadParameters(FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier());
                    ((TElRSAKeyMaterial)FKeyMaterial).loadPublic(keyContent, 0, keyContent != null ? keyContent.length : 0);
                }
                else if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElDSAAlgorithmIdentifier)
                {
                    FKeyMaterial = new TElDSAKeyMaterial(FCryptoProviderManager, FCryptoProvider);
                    FKeyMaterial.loadParameters(FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier());
                    TElASN1ConstrainedTag asn1 = TElASN1ConstrainedTag.createInstance();
                    try
                    {
                        asn1.loadFromBuffer(keyContent, 0, keyContent != null ? keyContent.length : 0);
                        if (asn1.getCount() == 1 && asn1.getField(0).checkType((byte)2, false))
                        {
                            ((TElDSAKeyMaterial)FKeyMaterial).setY(((TElASN1SimpleTag)(asn1.getField(0))).getContent());
                        }
                        else if (asn1.getCount() == 1 && asn1.getField(0).checkType((byte)48, true))
                        {
                            TElASN1ConstrainedTag asn1_2 = (TElASN1ConstrainedTag)(asn1.getField(0));
                            if ((asn1_2.getCount() == 4) && (asn1_2.getField(0).checkType((byte)2, false)) && (asn1_2.getField(1).checkType((byte)2, false)) && (asn1_2.getField(2).checkType((byte)2, false)) && (asn1_2.getField(3).checkType((byte)2, false)))
                            {
                                ((TElDSAKeyMaterial)FKeyMaterial).setP(((TElASN1SimpleTag)(asn1_2.getField(0))).getContent());
                                ((TElDSAKeyMaterial)FKeyMaterial).setQ(((TElASN1SimpleTag)(asn1_2.getField(1))).getContent());
                                ((TElDSAKeyMaterial)FKeyMaterial).setG(((TElASN1SimpleTag)(asn1_2.getField(2))).getContent());
                                ((TElDSAKeyMaterial)FKeyMaterial).setY(((TElASN1SimpleTag)(asn1_2.getField(3))).getContent());
                            }
                            else
                            {
                                throw new EElX509Error(20496, "Invalid or unsupported public key in certificate <%s>", subjectDn);
                            }
                        }
                        else
                        {
                            throw new EElX509Error(20496, "Invalid or unsupported public key in certificate <%s>", subjectDn);
                        }
                    }
                    finally
                    {
                        Object[] TempObjects2 = {asn1};
                        SBUtils.freeAndNil(TempObjects2);
                        asn1 = (TElASN1ConstrainedTag)TempObjects2[0];
                    }
                }
                else if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElECAlgorithmIdentifier)
                {
                    // without a leading zero byte the raw data is used as a whole
                    if ((FtbsCertificate.FSubjectPublicKeyInfo.FRawData[0] & 0xFF) != 0)
                    {
                        keyContent = FtbsCertificate.FSubjectPublicKeyInfo.FRawData;
                    }
                    FKeyMaterial = new TElECKeyMaterial(FCryptoProviderManager, FCryptoProvider);
                    FKeyMaterial.loadParameters(FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier());
                    ((TElECKeyMaterial)FKeyMaterial).loadPublic(keyContent, 0, keyContent != null ? keyContent.length : 0);
                }
                else if (getPublicKeyAlgorithm() == 23)
                {
                    FKeyMaterial = new TElGOST94KeyMaterial(FCryptoProviderManager, FCryptoProvider);
                    FKeyMaterial.loadParameters(getPublicKeyAlgorithmIdentifier());
                    TElASN1ConstrainedTag asn1 = TElASN1ConstrainedTag.createInstance();
                    try
                    {
                        asn1.loadFromBuffer(keyContent, 0, keyContent != null ? keyContent.length : 0);
                        if (!((asn1.getCount() == 1) && asn1.getField(0).checkType((byte)4, false)))
                        {
                            throw new EElX509Error(20496, "Invalid or unsupported public key in certificate <%s>", subjectDn);
                        }
                        ((TElGOST94KeyMaterial)FKeyMaterial).setY(SBUtils.changeByteOrder(((TElASN1SimpleTag)(asn1.getField(0))).getContent()));
                    }
                    finally
                    {
                        Object[] TempObjects3 = {asn1};
                        SBUtils.freeAndNil(TempObjects3);
                        asn1 = (TElASN1ConstrainedTag)TempObjects3[0];
                    }
                }
                else if (getPublicKeyAlgorithm() == 24)
                {
                    FKeyMaterial = new TElGOST2001KeyMaterial(FCryptoProviderManager, FCryptoProvider);
                    FKeyMaterial.loadParameters(getPublicKeyAlgorithmIdentifier());
                    TElASN1ConstrainedTag asn1 = TElASN1ConstrainedTag.createInstance();
                    try
                    {
                        asn1.loadFromBuffer(keyContent, 0, keyContent != null ? keyContent.length : 0);
                        if (!((asn1.getCount() == 1) && asn1.getField(0).checkType((byte)4, false)))
                        {
                            throw new EElX509Error(20496, "Invalid or unsupported public key in certificate <%s>", subjectDn);
                        }
                        ((TElGOST2001KeyMaterial)FKeyMaterial).setQ(((TElASN1SimpleTag)(asn1.getField(0))).getContent());
                    }
                    finally
                    {
                        Object[] TempObjects4 = {asn1};
                        SBUtils.freeAndNil(TempObjects4);
                        asn1 = (TElASN1ConstrainedTag)TempObjects4[0];
                    }
                }
                else if (FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier() instanceof TElDHAlgorithmIdentifier)
                {
                    FKeyMaterial = new TElDHKeyMaterial(FCryptoProviderManager, FCryptoProvider);
                    FKeyMaterial.loadParameters(FtbsCertificate.FSubjectPublicKeyInfo.getPublicKeyAlgorithmIdentifier());
                    TElASN1ConstrainedTag asn1 = TElASN1ConstrainedTag.createInstance();
                    try
                    {
                        asn1.loadFromBuffer(keyContent, 0, keyContent != null ? keyContent.length : 0);
                        if (!((asn1.getCount() == 1) && asn1.getField(0).checkType((byte)2, false)))
                        {
                            throw new EElX509Error(20496, "Invalid or unsupported public key in certificate <%s>", subjectDn);
                        }
                        ((TElDHKeyMaterial)FKeyMaterial).setY(((TElASN1SimpleTag)(asn1.getField(0))).getContent());
                    }
                    finally
                    {
                        Object[] TempObjects5 = {asn1};
                        SBUtils.freeAndNil(TempObjects5);
                        asn1 = (TElASN1ConstrainedTag)TempObjects5[0];
                    }
                }
            }
            catch (Exception e)
            {
                try
                {
                    if (!SBUtils.defaultExceptionHandler(e))
                    {
                        throw new EElX509Error(20496, "Invalid or unsupported public key in certificate <%s>", subjectDn, e.getMessage());
                    }
                    throw e;
                }
                catch (Exception e1)
                {
                    if (SBUtils.defaultExceptionHandler(e1))
                    {
                        throw e1;
                    }
                    // otherwise the error is dropped and the certificate is left without key material
                    if (FKeyMaterial != null)
                    {
                        Object[] TempObjects6 = {FKeyMaterial};
                        SBUtils.freeAndNil(TempObjects6);
                        FKeyMaterial = (TElPublicKeyMaterial)TempObjects6[0];
                    }
                }
            }
        }
    }
    
	public final boolean getPrivateKeyExists()
	{
		return  ((FKeyMaterial == null) ? false : FKeyMaterial.getSecretKey()) ;
	}

	public final void setPKCS11ObjectID(byte[] value)
	{
		FPKCS11ObjectID = SBUtils.cloneArray(value);
	}

	public final byte[] writeSerialNumber()
	{
		byte[] result;
        if ((FtbsCertificate.getSerialNumber() != null ? FtbsCertificate.getSerialNumber().length : 0) > 0)
        {
            result = SBASN1.writeInteger(FtbsCertificate.getSerialNumber(), (byte)2);
        }
        else
        {
            result = SBASN1.writeInteger(0, (byte)2);
        }
		return result;
	}

	public final byte[] writeExtensionSubjectKeyIdentifier()
	{
		byte[] result;
		TElExtensionWriter skiWriter = new TElExtensionWriter(FCertificateExtensions, true);
		try
		{
            result = skiWriter.writeExtensionSubjectKeyIdentifier();
		}
		finally
		{
			Object[] TempObjects7 = {skiWriter};
			SBUtils.freeAndNil(TempObjects7);
			skiWriter = (TElExtensionWriter)TempObjects7[0];
		}
		return result;
	}

	public byte[] writeIssuer()
	{
		byte[] result;
		byte[][] asn1RDNs = new byte[2][];
		byte[][] asn1X501Name = new byte[0][];
		byte[][] asn1X501Name2 = new byte[1][];
        if (FIssuerRDN.getCount() != 0)
        {
			byte[][][] tmp8arg0 = new byte[1][][];
			system.fpc_initialize_array_dynarr(tmp8arg0,0);
			tmp8arg0[0] = asn1X501Name;
			SBUtils.setLength(tmp8arg0,FIssuerRDN.getCount());
			asn1X501Name = tmp8arg0[0];
            for (int i = 0, stop = FIssuerRDN.getCount() - 1; i <= stop; i++)
            {
				asn1RDNs[0] = SBASN1.writeOID(FIssuerRDN.getOID(i));
                if ((int)(FIssuerRDN.getTag(i) & 0xFF) != 0)
                {
                    asn1RDNs[1] = SBASN1.writePrimitive((byte)(FIssuerRDN.getTag(i) & 0xFF), FIssuerRDN.getValue(i));
                }
                else if (!SBUtils.compareContent(TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_EMAIL), FIssuerRDN.getOID(i)))
                {
                    if (getUseUTF8())
                    {
                        asn1RDNs[1] = SBASN1.writeUTF8String(FIssuerRDN.getValue(i));
                    }
                    else
                    {
                        asn1RDNs[1] = SBASN1.writePrintableString(FIssuerRDN.getValue(i));
                    }
                }
                else
                {
                    asn1RDNs[1] = SBASN1.writeIA5String(FIssuerRDN.getValue(i));
                }
				asn1X501Name2[0] = SBASN1.writeArraySequence(asn1RDNs);
				asn1X501Name[i] = SBASN1.writeSet(asn1X501Name2);
            }
        }
        else
        {
            if ((FNewIssuer.Country == null ? 0 : FNewIssuer.Country.length()) > 0)
            {
				asn1RDNs[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u0006"));
                if (getUseUTF8())
                {
                    asn1RDNs[1] = SBASN1.writeUTF8String(FNewIssuer.Country);
                }
                else
                {
                    asn1RDNs[1] = SBASN1.writePrintableString(FNewIssuer.Country);
                }
				asn1X501Name2[0] = SBASN1.writeArraySequence(asn1RDNs);
				byte[][][] tmp9arg0 = new byte[1][][];
				system.fpc_initialize_array_dynarr(tmp9arg0,0);
				tmp9arg0[0] = asn1X501Name;
				SBUtils.setLength(tmp9arg0,(asn1X501Name != null ? asn1X501Name.length : 0) + 1);
				asn1X501Name = tmp9arg0[0];
				asn1X501Name[asn1X501Name.length - 1] = SBASN1.writeSet(asn1X501Name2);
            }
            if ((FNewIssuer.StateOrProvince == null ? 0 : FNewIssuer.StateOrProvince.length()) > 0)
            {
				asn1RDNs[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\b"));
                if (getUseUTF8())
                {
                    asn1RDNs[1] = SBASN1.writeUTF8String(FNewIssuer.StateOrProvince);
                }
                else
                {
                    asn1RDNs[1] = SBASN1.writePrintableString(FNewIssuer.StateOrProvince);
                }
				asn1X501Name2[0] = SBASN1.writeArraySequence(asn1RDNs);
				byte[][][] tmp10arg0 = new byte[1][][];
				system.fpc_initialize_array_dynarr(tmp10arg0,0);
				tmp10arg0[0] = asn1X501Name;
				SBUtils.setLength(tmp10arg0,(asn1X501Name != null ? asn1X501Name.length : 0) + 1);
				asn1X501Name = tmp10arg0[0];
				asn1X501Name[asn1X501Name.length - 1] = SBASN1.writeSet(asn1X501Name2);
            }
            if ((FNewIssuer.Locality == null ? 0 : FNewIssuer.Locality.length()) > 0)
            {
				asn1RDNs[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u0007"));
                if (getUseUTF8())
                {
                    asn1RDNs[1] = SBASN1.writeUTF8String(FNewIssuer.Locality);
                }
                else
                {
                    asn1RDNs[1] = SBASN1.writePrintableString(FNewIssuer.Locality);
                }
				asn1X501Name2[0] = SBASN1.writeArraySequence(asn1RDNs);
				byte[][][] tmp11arg0 = new byte[1][][];
				system.fpc_initialize_array_dynarr(tmp11arg0,0);
				tmp11arg0[0] = asn1X501Name;
				SBUtils.setLength(tmp11arg0,(asn1X501Name != null ? asn1X501Name.length : 0) + 1);
				asn1X501Name = tmp11arg0[0];
				asn1X501Name[asn1X501Name.length - 1] = SBASN1.writeSet(asn1X501Name2);
            }
            if ((FNewIssuer.Organization == null ? 0 : FNewIssuer.Organization.length()) > 0)
            {
				asn1RDNs[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\n"));
                if (getUseUTF8())
                {
                    asn1RDNs[1] = SBASN1.writeUTF8String(FNewIssuer.Organization);
                }
                else
                {
                    asn1RDNs[1] = SBASN1.writePrintableString(FNewIssuer.Organization);
                }
				asn1X501Name2[0] = SBASN1.writeArraySequence(asn1RDNs);
				byte[][][] tmp12arg0 = new byte[1][][];
				system.fpc_initialize_array_dynarr(tmp12arg0,0);
				tmp12arg0[0] = asn1X501Name;
				SBUtils.setLength(tmp12arg0,(asn1X501Name != null ? asn1X501Name.length : 0) + 1);
				asn1X501Name = tmp12arg0[0];
				asn1X501Name[asn1X501Name.length - 1] = SBASN1.writeSet(asn1X501Name2);
            }
            if ((FNewIssuer.OrganizationUnit == null ? 0 : FNewIssuer.OrganizationUnit.length()) > 0)
            {
				asn1RDNs[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u000b"));
                if (getUseUTF8())
                {
                    asn1RDNs[1] = SBASN1.writeUTF8String(FNewIssuer.OrganizationUnit);
                }
                else
                {
                    asn1RDNs[1] = SBASN1.writePrintableString(FNewIssuer.OrganizationUnit);
                }
				asn1X501Name2[0] = SBASN1.writeArraySequence(asn1RDNs);
				byte[][][] tmp13arg0 = new byte[1][][];
				system.fpc_initialize_array_dynarr(tmp13arg0,0);
				tmp13arg0[0] = asn1X501Name;
				SBUtils.setLength(tmp13arg0,(asn1X501Name != null ? asn1X501Name.length : 0) + 1);
				asn1X501Name = tmp13arg0[0];
				asn1X501Name[asn1X501Name.length - 1] = SBASN1.writeSet(asn1X501Name2);
            }
            if ((FNewIssuer.CommonName == null ? 0 : FNewIssuer.CommonName.length()) > 0)
            {
				asn1RDNs[0] = SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME));
                if (getUseUTF8())
                {
                    asn1RDNs[1] = SBASN1.writeUTF8String(FNewIssuer.CommonName);
                }
                else
                {
                    asn1RDNs[1] = SBASN1.writePrintableString(FNewIssuer.CommonName);
                }
				asn1X501Name2[0] = SBASN1.writeArraySequence(asn1RDNs);
				byte[][][] tmp14arg0 = new byte[1][][];
				system.fpc_initialize_array_dynarr(tmp14arg0,0);
				tmp14arg0[0] = asn1X501Name;
				SBUtils.setLength(tmp14arg0,(asn1X501Name != null ? asn1X501Name.length : 0) + 1);
				asn1X501Name = tmp14arg0[0];
				asn1X501Name[asn1X501Name.length - 1] = SBASN1.writeSet(asn1X501Name2);
            }
            if ((FNewIssuer.EMailAddress == null ? 0 : FNewIssuer.EMailAddress.length()) > 0)
            {
				asn1RDNs[0] = SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_EMAIL));
                asn1RDNs[1] = SBASN1.writeIA5String(FNewIssuer.EMailAddress);
				asn1X501Name2[0] = SBASN1.writeArraySequence(asn1RDNs);
				byte[][][] tmp15arg0 = new byte[1][][];
				system.fpc_initialize_array_dynarr(tmp15arg0,0);
				tmp15arg0[0] = asn1X501Name;
				SBUtils.setLength(tmp15arg0,(asn1X501Name != null ? asn1X501Name.length : 0) + 1);
				asn1X501Name = tmp15arg0[0];
				asn1X501Name[asn1X501Name.length - 1] = SBASN1.writeSet(asn1X501Name2);
            }
            if ((asn1X501Name != null ? asn1X501Name.length : 0) == 0)
            {
				throw new EElCertificateError(20490, "Issuer fields are empty");
            }
        }
        result = SBASN1.writeArraySequence(asn1X501Name);
		return result;
	}

	public byte[] writeSubject()
	{
		byte[][] pairInit = new byte[0][];
		system.fpc_initialize_array_dynarr(pairInit, 0);
		byte[][] rdnsInit = new byte[0][];
		system.fpc_initialize_array_dynarr(rdnsInit, 0);
		byte[][] setInit = new byte[0][];
		system.fpc_initialize_array_dynarr(setInit, 0);
		// attribute type and value of one RDN entry
		byte[][][] pairHolder = new byte[1][][];
		system.fpc_initialize_array_dynarr(pairHolder, 0);
		pairHolder[0] = pairInit;
		SBUtils.setLength(pairHolder, 2);
		byte[][] pair = pairHolder[0];
		// content of the SET wrapping one entry
		byte[][][] setHolder = new byte[1][][];
		system.fpc_initialize_array_dynarr(setHolder, 0);
		setHolder[0] = setInit;
		SBUtils.setLength(setHolder, 1);
		byte[][] setItems = setHolder[0];
		// encoded RDN sets of the subject
		byte[][][] rdnsHolder = new byte[1][][];
		system.fpc_initialize_array_dynarr(rdnsHolder, 0);
		rdnsHolder[0] = rdnsInit;
		SBUtils.setLength(rdnsHolder, 0);
		byte[][] rdns = rdnsHolder[0];
		if(FSubjectRDN.getCount() != 0)
		{
			byte[][][] rdnsResize = new byte[1][][];
			system.fpc_initialize_array_dynarr(rdnsResize, 0);
			rdnsResize[0] = rdns;
			SBUtils.setLength(rdnsResize, FSubjectRDN.getCount());
			rdns = rdnsResize[0];
			int lastIndex = FSubjectRDN.getCount() - 1;
			if(lastIndex >= 0)
			{
				int index = -1;
				do
				{
					index++;
					pair[0] = SBASN1.writeOID(FSubjectRDN.getOID(index));
					if((FSubjectRDN.getTag(index) & 0xff) != 0)
					{
						pair[1] = SBASN1.writePrimitive((byte)(FSubjectRDN.getTag(index) & 0xff), FSubjectRDN.getValue(index));
					}
					else if(!SBUtils.compareContent(FSubjectRDN.getOID(index), TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_EMAIL)))
					{
						if(!getUseUTF8())
							pair[1] = SBASN1.writePrintableString(FSubjectRDN.getValue(index));
						else
							pair[1] = SBASN1.writeUTF8String(FSubjectRDN.getValue(index));
					}
					else
						pair[1] = SBASN1.writeIA5String(FSubjectRDN.getValue(index));
					setItems[0] = SBASN1.writeArraySequence(pair);
					rdns[index] = SBASN1.writeSet(setItems);
				}
				while(lastIndex > index);
			}
		}
		else
		{
			String country = FNewSubject.Country;
			if((country == null ? 0 : country.length()) > 0)
			{
				pair[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u0006"));
				if(!getUseUTF8())
					pair[1] = SBASN1.writePrintableString(FNewSubject.Country);
				else
					pair[1] = SBASN1.writeUTF8String(FNewSubject.Country);
				setItems[0] = SBASN1.writeArraySequence(pair);
				int count;
				if(rdns != null)
					count = rdns.length;
				else
					count = 0;
				byte[][][] rdnsResize = new byte[1][][];
				system.fpc_initialize_array_dynarr(rdnsResize, 0);
				rdnsResize[0] = rdns;
				SBUtils.setLength(rdnsResize, count + 1);
				rdns = rdnsResize[0];
				rdns[count] = SBASN1.writeSet(setItems);
			}
			String stateOrProvince = FNewSubject.StateOrProvince;
			if((stateOrProvince == null ? 0 : stateOrProvince.length()) > 0)
			{
				pair[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\b"));
				if(!getUseUTF8())
					pair[1] = SBASN1.writePrintableString(FNewSubject.StateOrProvince);
				else
					pair[1] = SBASN1.writeUTF8String(FNewSubject.StateOrProvince);
				setItems[0] = SBASN1.writeArraySequence(pair);
				int count;
				if(rdns != null)
					count = rdns.length;
				else
					count = 0;
				byte[][][] rdnsResize = new byte[1][][];
				system.fpc_initialize_array_dynarr(rdnsResize, 0);
				rdnsResize[0] = rdns;
				SBUtils.setLength(rdnsResize, count + 1);
				rdns = rdnsResize[0];
				rdns[count] = SBASN1.writeSet(setItems);
			}
			String locality = FNewSubject.Locality;
			if((locality == null ? 0 : locality.length()) > 0)
			{
				pair[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u0007"));
				if(!getUseUTF8())
					pair[1] = SBASN1.writePrintableString(FNewSubject.Locality);
				else
					pair[1] = SBASN1.writeUTF8String(FNewSubject.Locality);
				setItems[0] = SBASN1.writeArraySequence(pair);
				int count;
				if(rdns != null)
					count = rdns.length;
				else
					count = 0;
				byte[][][] rdnsResize = new byte[1][][];
				system.fpc_initialize_array_dynarr(rdnsResize, 0);
				rdnsResize[0] = rdns;
				SBUtils.setLength(rdnsResize, count + 1);
				rdns = rdnsResize[0];
				rdns[count] = SBASN1.writeSet(setItems);
			}
			String organization = FNewSubject.Organization;
			if((organization == null ? 0 : organization.length()) > 0)
			{
				pair[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\n"));
				if(!getUseUTF8())
					pair[1] = SBASN1.writePrintableString(FNewSubject.Organization);
				else
					pair[1] = SBASN1.writeUTF8String(FNewSubject.Organization);
				setItems[0] = SBASN1.writeArraySequence(pair);
				int count;
				if(rdns != null)
					count = rdns.length;
				else
					count = 0;
				byte[][][] rdnsResize = new byte[1][][];
				system.fpc_initialize_array_dynarr(rdnsResize, 0);
				rdnsResize[0] = rdns;
				SBUtils.setLength(rdnsResize, count + 1);
				rdns = rdnsResize[0];
				rdns[count] = SBASN1.writeSet(setItems);
			}
			String organizationUnit = FNewSubject.OrganizationUnit;
			if((organizationUnit == null ? 0 : organizationUnit.length()) > 0)
			{
				pair[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u000b"));
				if(!getUseUTF8())
					pair[1] = SBASN1.writePrintableString(FNewSubject.OrganizationUnit);
				else
					pair[1] = SBASN1.writeUTF8String(FNewSubject.OrganizationUnit);
				setItems[0] = SBASN1.writeArraySequence(pair);
				int count;
				if(rdns != null)
					count = rdns.length;
				else
					count = 0;
				byte[][][] rdnsResize = new byte[1][][];
				system.fpc_initialize_array_dynarr(rdnsResize, 0);
				rdnsResize[0] = rdns;
				SBUtils.setLength(rdnsResize, count + 1);
				rdns = rdnsResize[0];
				rdns[count] = SBASN1.writeSet(setItems);
			}
			String commonName = FNewSubject.CommonName;
			if((commonName == null ? 0 : commonName.length()) > 0)
			{
				pair[0] = SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME));
				if(!getUseUTF8())
					pair[1] = SBASN1.writePrintableString(FNewSubject.CommonName);
				else
					pair[1] = SBASN1.writeUTF8String(FNewSubject.CommonName);
				setItems[0] = SBASN1.writeArraySequence(pair);
				int count;
				if(rdns != null)
					count = rdns.length;
				else
					count = 0;
				byte[][][] rdnsResize = new byte[1][][];
				system.fpc_initialize_array_dynarr(rdnsResize, 0);
				rdnsResize[0] = rdns;
				SBUtils.setLength(rdnsResize, count + 1);
				rdns = rdnsResize[0];
				rdns[count] = SBASN1.writeSet(setItems);
			}
			String emailAddress = FNewSubject.EMailAddress;
			if((emailAddress == null ? 0 : emailAddress.length()) > 0)
			{
				pair[0] = SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_EMAIL));
				pair[1] = SBASN1.writeIA5String(FNewSubject.EMailAddress);
				setItems[0] = SBASN1.writeArraySequence(pair);
				int count;
				if(rdns != null)
					count = rdns.length;
				else
					count = 0;
				byte[][][] rdnsResize = new byte[1][][];
				system.fpc_initialize_array_dynarr(rdnsResize, 0);
				rdnsResize[0] = rdns;
				SBUtils.setLength(rdnsResize, count + 1);
				rdns = rdnsResize[0];
				rdns[count] = SBASN1.writeSet(setItems);
			}
			if((rdns != null ? rdns.length : 0) == 0)
				throw new EElCertificateError(20491, "Subject fields are empty");
		}
		return SBASN1.writeArraySequence(rdns);
	}

	public final void setKeyMaterial(TElPublicKeyMaterial value)
	{
		Object[] holder = new Object[1];
		if(FKeyMaterial != null)
		{
			holder[0] = FKeyMaterial;
			SBUtils.freeAndNil(holder);
			FKeyMaterial = (TElPublicKeyMaterial)holder[0];
		}
		FKeyMaterial = (TElPublicKeyMaterial)value.clone();
		if(FKeyMaterial instanceof TElRSAKeyMaterial)
			((TElRSAKeyMaterial)FKeyMaterial).setRawPublicKey(true);
		FtbsCertificate.getSubjectPublicKeyInfo().FRawData = SBUtils.emptyArray();
		FtbsCertificate.getSubjectPublicKeyInfo().FAlgorithm = TElAlgorithmIdentifier.createByAlgorithm(TElAlgorithmIdentifier.class, FKeyMaterial.getAlgorithm());
		if(FKeyMaterial instanceof TElECKeyMaterial)
		{
			Object[] algIdHolder = new Object[1];
			TElECAlgorithmIdentifier ECAlgId = new TElECAlgorithmIdentifier();
			try
			{
				((TElECKeyMaterial)FKeyMaterial).saveParameters(ECAlgId);
				FtbsCertificate.getSubjectPublicKeyInfo().FAlgorithm.assign(ECAlgId);
			}
			finally
			{
				algIdHolder[0] = ECAlgId;
				SBUtils.freeAndNil(algIdHolder);
				ECAlgId = (TElECAlgorithmIdentifier)algIdHolder[0];
			}
		}
	}
	/**
	 * <p>Loads the certificate from a standard Java X509Certificate object.</p>
	 * <p><b>Parameters:</b></p>
	 * <p>cert the X509Certificate object to load the certificate from.</p>
	 */
	public final void fromX509Certificate(X509Certificate cert) throws CertificateEncodingException
	{
		loadFromBuffer(SBUtils.jByteArrayToByteArray(cert.getEncoded()));
	}

	/**
	 * <p>Loads the certificate from a standard Java X509Certificate object together with the standard private key.</p>
	 * <p><b>Parameters:</b></p>
	 * <p>cert the X509Certificate object to load the certificate from.</p>
	 * <p>privateKey the standard Java private key to load the private key together with.</p>
	 */
	public final int fromX509Certificate(X509Certificate cert, PrivateKey privateKey) throws CertificateEncodingException
	{
		int result;
		boolean processed;
		int I;
		TElJCECryptoProvider cryptoProvider;
		String s;
		TElPublicKeyMaterial material;

		loadFromBuffer(SBUtils.jByteArrayToByteArray(cert.getEncoded()));
		result = -1;
		if(privateKey != null)
		{
			processed = false;
			try
			{
				processed = privateKey.getEncoded() != null && privateKey.getEncoded().length > 0;
				if(processed)
				{
					result = loadKeyFromBufferPKCS8(SBUtils.jByteArrayToByteArray(privateKey.getEncoded()), "");
					processed = result == 0;
				}
			}
			catch(Exception E)
			{
				if(SBUtils.defaultExceptionHandler(E))
					throw E;
				processed = false;
			}
			if(!processed)
			{
				cryptoProvider = (TElJCECryptoProvider)SBCryptoProvJCE.jceCryptoProvider();
				s = cert.getPublicKey().getAlgorithm();
				I = system.Pos("RSA", s);
				if(I < 1)
				{
					I = system.Pos("DSA", s);
					if(I < 1)
					{
						Object[] args = new Object[1];
						args[0] = privateKey.getClass().getName();
						throw new EElCertStorageError(20498, String.format("Key type is not supported [%s]", args));
					}
					material = new TElDSAKeyMaterial(cryptoProvider);
				}
				else
					material = new TElRSAKeyMaterial(cryptoProvider);
				material.setKeyPair(new KeyPair(cert.getPublicKey(), privateKey));
				setKeyMaterial(material);
				result = 0;
			}
		}
		return result;
	}
	/**
	 * <p>Converts the certificate object to a standard Java X509Certificate object.</p>
	 * <p><b>Returns:</b></p>
	 * <p>The X509Certificate object.</p>
	 */
	public final X509Certificate toX509Certificate() throws IOException, CertificateException
	{
		X509Certificate result = null;
		CertificateFactory cf;
		ByteArrayOutputStream bOut;
		ByteArrayInputStream bIn;
		bOut = new ByteArrayOutputStream();
		saveToStream(bOut);
		bIn = new ByteArrayInputStream(bOut.toByteArray());
		cf = CertificateFactory.getInstance("X.509");
		result = (X509Certificate)cf.generateCertificate(bIn);
		return result;
	}
	/**
	 * <p>Loads the private key associated with the certificate from the property.</p>
	 * <p><b>Returns:</b></p>
	 * <p>The private key (if there is one) or <b>null</b>.</p>
	 */
	public final PrivateKey getPrivateKey() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException
	{
		PrivateKey result = null;
		String algorithm;
		ByteArrayOutputStream bOut;
		byte[] buffer;
		TElPublicKeyMaterial pkMaterial;
		KeyFactory kf;
		PKCS8EncodedKeySpec ks;
		KeyPair jKeys;
		result = null;
		pkMaterial = getKeyMaterial();
		if(pkMaterial != null)
		{
			if(pkMaterial instanceof TElDSAKeyMaterial)
				algorithm = "DSA";
			else if(pkMaterial instanceof TElRSAKeyMaterial)
				algorithm = "RSA";
			else
				return result;
			bOut = new ByteArrayOutputStream();
			int saveResult = saveKeyToStreamPKCS8(bOut, "");
			if(saveResult == 0)
			{
				buffer = bOut.toByteArray();
				if((buffer != null ? buffer.length : 0) > 0)
				{
					try
					{
						ks = new PKCS8EncodedKeySpec(buffer);
						kf = KeyFactory.getInstance(algorithm);
						result = kf.generatePrivate(ks);
					}
					catch(Exception E)
					{
						if(SBUtils.defaultExceptionHandler(E))
							throw E;

						jKeys = getKeyMaterial().getKeyPair();
						if(jKeys != null)
							result = jKeys.getPrivate();
					}
				}
			}
		}
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	public int getBelongsTo()
	{
		int result;
		result = FBelongsTo;
		return result;
	}

	public boolean getCAAvailable()
	{
		boolean result;
		result = FCAAvailable;
		return result;
	}

	public TElBaseCertStorage getCertStorage()
	{
		TElBaseCertStorage result;
		result = FCertStorage;
		return result;
	}

	public byte[] getCertificateBinary()
	{
		byte[] result;
		result = FPData;
		return result;
	}

	public int getCertificateSize()
	{
		int result;
		result = FAllSize;
		return result;
	}

	public TElX509CertificateChain getChain()
	{
		TElX509CertificateChain result = null;
		result = FChain;
		return result;
	}

	public TElCustomCryptoProvider getCryptoProvider()
	{
		TElCustomCryptoProvider result = null;
		result = FCryptoProvider;
		return result;
	}

	public TElCustomCryptoProviderManager getCryptoProviderManager()
	{
		TElCustomCryptoProviderManager result = null;
		result = FCryptoProviderManager;
		return result;
	}

	public TElCertificateExtensions getExtensions()
	{
		TElCertificateExtensions result = null;
		result = FCertificateExtensions;
		return result;
	}

	public boolean getIgnoreVersion()
	{
		boolean result;
		result = FIgnoreVersion;
		return result;
	}

	public TName getIssuerName()
	{
		TName result = new TName();
		FIssuerName.fpcDeepCopy(result);
		return result;
	}

	public TElRelativeDistinguishedName getIssuerRDN()
	{
		TElRelativeDistinguishedName result = null;
		result = FIssuerRDN;
		return result;
	}

	public TElPublicKeyMaterial getKeyMaterial()
	{
		TElPublicKeyMaterial result = null;
		result = FKeyMaterial;
		return result;
	}

	public boolean getNegativeSerial()
	{
		boolean result;
		result = FNegativeSerial;
		return result;
	}

	public long getPKCS11Handle()
	{
		long result;
		result = FPKCS11Handle;
		return result;
	}

	public String getPKCS11Label()
	{
		String result;
		result = FPKCS11Label;
		return result;
	}

	public byte[] getPKCS11ObjectID()
	{
		byte[] result;
		result = FPKCS11ObjectID;
		return result;
	}

	public boolean getReportErrorOnPartialLoad()
	{
		boolean result;
		result = FReportErrorOnPartialLoad;
		return result;
	}

	public final boolean getSelfSigned()
	{
		boolean result;
		result = getCertificateSelfSigned();
		return result;
	}

	public byte[] getSignature()
	{
		byte[] result;
		result = FSignatureValue;
		return result;
	}

	public TElAlgorithmIdentifier getSignatureAlgorithmIdentifier()
	{
		TElAlgorithmIdentifier result = null;
		result = FSignatureAlgorithm;
		return result;
	}

	public String getStorageName()
	{
		String result;
		result = FStorageName;
		return result;
	}

	public boolean getStrictMode()
	{
		boolean result;
		result = FStrictMode;
		return result;
	}

	public TName getSubjectName()
	{
		TName result = new TName();
		FSubjectName.fpcDeepCopy(result);
		return result;
	}

	public TElRelativeDistinguishedName getSubjectRDN()
	{
		TElRelativeDistinguishedName result = null;
		result = FSubjectRDN;
		return result;
	}

	public boolean getUseUTF8()
	{
		boolean result;
		result = FUseUTF8;
		return result;
	}

	public final int loadKeyFromBufferNET(byte[] buffer, int offset, int size, String passwordKey)
	{
		int result;
		result = -1;
		return result;
	}

	public final int loadKeyFromStreamNET(TElStream stream, String passwordKey, int size)
	{
		int result;
		result = -1;
		return result;
	}

	public final int loadKeyFromStreamNET(InputStream stream, String passwordKey, int size)
	{
		int result;
		result = -1;
		return result;
	}

	public final int saveKeyToBufferNET(byte[][] buffer, int[] size)
	{
		int result;
		result = -1;
		return result;
	}

	public final int saveKeyToStreamNET(TElStream stream, String passwordKey)
	{
		int result;
		result = -1;
		return result;
	}

	public final int saveKeyToStreamNET(OutputStream stream, String passwordKey)
	{
		int result;
		result = -1;
		return result;
	}
	public void setBelongsTo(int value)
	{
		FBelongsTo = value;
	}

	public void setCAAvailable(boolean value)
	{
		FCAAvailable = value;
	}

	public void setCertStorage(TElBaseCertStorage value)
	{
		FCertStorage = value;
	}

	public void setChain(TElX509CertificateChain value)
	{
		FChain = value;
	}

	public void setCryptoProvider(TElCustomCryptoProvider value)
	{
		FCryptoProvider = value;
	}

	public void setCryptoProviderManager(TElCustomCryptoProviderManager value)
	{
		FCryptoProviderManager = value;
	}

	public void setIgnoreVersion(boolean value)
	{
		FIgnoreVersion = value;
	}

	public void setPKCS11Handle(long value)
	{
		FPKCS11Handle = value;
	}

	public void setPKCS11Label(String value)
	{
		FPKCS11Label = value;
	}

	public void setReportErrorOnPartialLoad(boolean value)
	{
		FReportErrorOnPartialLoad = value;
	}

	public void setStorageName(String value)
	{
		FStorageName = value;
	}

	public void setStrictMode(boolean value)
	{
		FStrictMode = value;
	}

	public void setUseUTF8(boolean value)
	{
		FUseUTF8 = value;
	}

	// Throws any throwable without declaring it as a checked exception.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}

