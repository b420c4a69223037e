/*
 * Holds an X.509 certificate revocation list as its stored encoding plus the fields parsed from
 * that encoding, and checks the list against an issuing certificate. Every stream and PEM loader
 * ends in loadFromBuffer. It strips base64 when present, checks the outer ASN.1 SEQUENCE, hands
 * the to-be-signed part to parseCertList and records where that part sits in the stored bytes.
 * validate then uses that byte range, the parsed signature algorithm and the signature bits to
 * verify the list with the certificate's key. Saving only hands back the stored encoding, raw or
 * PEM-wrapped. Revoked entries are parsed only when parseCertList is called with loadEntries set
 * or a certificate to look for, which loadFromBuffer here never does; addItemToList decides
 * whether each parsed entry is kept.
 */
package ObnoRix.Base;

import java.io.InputStream;
import java.util.Date;
import java.util.Objects;

import org.freepascal.rtl.TObject;

public class TElAbstractCRL extends TSBBaseObject
{
    /**
     * Offset and length, within FCRLBinary, of the to-be-signed SEQUENCE recorded by
     * loadFromBuffer. validate verifies exactly this byte range and getTBS copies it, and both
     * values are reset to zero at the start of every load.
     */
    protected int FTBSOffset/*uint32*/;
    protected int FTBSLen/*uint32*/;
    /**
     * Encoded CRL after any base64 decoding, trimmed to the length the ASN.1 parser consumed. It
     * is released whenever a load fails, so a length of zero is what getCRLSize, equals and
     * saveToBuffer see when nothing is loaded.
     */
    protected byte[] FCRLBinary /*Array*/;
    /**
     * Null until parseCertList reads the algorithm from the to-be-signed part. loadFromBuffer then
     * requires the outer signature algorithm to equal it, and validate creates its crypto engine
     * and parameters from it.
     */
    protected TElAlgorithmIdentifier FSignatureAlgorithm = null;
    protected TElRelativeDistinguishedName FIssuer = null;
    protected Date FThisUpdate;
    protected Date FNextUpdate;
    /**
     * Set to 2 only when the to-be-signed part starts with a version INTEGER whose single content
     * byte is 1 or 2. Extensions, at list level or entry level, are accepted only when it is 2.
     */
    protected int FVersion/*uint32*/;
    protected String FLocation;
    /**
     * Content of the signature BIT STRING, with a leading zero byte removed, as passed to
     * verifyDetached.
     */
    protected byte[] FSignature /*Array*/;
    protected TElCRLExtensions FExtensions = null;
    protected boolean FUseDelayedLoad = false;
    protected boolean FUseLegacyLoadMode = true;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElAbstractCRL(TObject owner)
    {
        super();
        // Starts with an empty binary. Issuer and extensions are created here so that assign and
        // the parsers can fill them without null checks, while the signature algorithm stays null
        // until a parse sets it.
        FCRLBinary = SBUtils.emptyArray();
        
        FIssuer = new TElRelativeDistinguishedName();
        FExtensions = new TElCRLExtensions();
    }

    public TElAbstractCRL()
    {
        this(null);
    }
    
    @Override
    public void Destroy()
    {
        // Each helper takes a one-element array so it can clear or replace the slot, and the slot
        // is written back to the field. Every freeAndNil, releaseArray and setLength call in this
        // class uses the same pattern.
        Object[] ext = {FExtensions};
        SBUtils.freeAndNil(ext);
        FExtensions = (TElCRLExtensions) ext[0];
        byte[][] bin = {FCRLBinary};
        SBUtils.releaseArray(bin);
        FCRLBinary = bin[0];
        Object[] issuer = {FIssuer};
        SBUtils.freeAndNil(issuer);
        FIssuer = (TElRelativeDistinguishedName) issuer[0];
        // The algorithm identifier is null until a parse succeeds, so it is freed only when
        // present.
        if (FSignatureAlgorithm != null)
        {
            Object[] alg = {FSignatureAlgorithm};
            SBUtils.freeAndNil(alg);
            FSignatureAlgorithm = (TElAlgorithmIdentifier) alg[0];
        }
        super.Destroy();
    }
    
    /**
     * Copies the fields from source, then serializes source and reloads that encoding into this
     * object, so offsets, algorithm and signature end up as parsed from those bytes. A nonzero
     * load result throws EElCRLError, and the location is reapplied after the reload.
     */
    public void assign(TElAbstractCRL source)
    {
        FTBSOffset = source.FTBSOffset;
        FTBSLen = source.FTBSLen;
        FCRLBinary = SBUtils.cloneArray(source.FCRLBinary);
        source.FIssuer.copyTo(FIssuer);
        // When source has no algorithm, this object's identifier is freed so both agree. Otherwise
        // an existing identifier is reused and filled through assign.
        if (source.FSignatureAlgorithm == null)
        {
            Object[] alg = {FSignatureAlgorithm};
            SBUtils.freeAndNil(alg);
            FSignatureAlgorithm = (TElAlgorithmIdentifier) alg[0];
        }
        else
        {
            if (FSignatureAlgorithm == null)
                FSignatureAlgorithm = new TElAlgorithmIdentifier();
            FSignatureAlgorithm.assign(source.FSignatureAlgorithm);
        }
        FThisUpdate = source.FThisUpdate;
        FNextUpdate = source.FNextUpdate;
        FVersion = source.FVersion;
        FLocation = source.FLocation;
        FSignature = source.FSignature;
        FExtensions.assign(source.FExtensions);
        // The self-sizing saveToBuffer overload grows buf itself; if source holds no encoding, buf
        // comes back empty and the reload result decides whether the exception is thrown.
        byte[][] buf = new byte[1][];
        source.saveToBuffer(buf);
        if (loadFromBuffer(buf[0]) != 0)
            throw new EElCRLError("Invalid CRL");
        setLocation(source.getLocation());
        SBUtils.releaseArray(buf);
    }

    /**
     * Not final and always throws here, so only subclasses that override it can be cloned.
     */
    public TElAbstractCRL clone_2()
    {
        throw new EElCRLError(8720, "Cannot clone abstract CRL object");
    }
    
    /**
     * Returns 0x7FFF while no algorithm has been parsed, otherwise the identifier's algorithm
     * code.
     */
    public final int getSignatureAlgorithm()
    {
        if (FSignatureAlgorithm == null)
            return 0x7FFF;
        else
            return FSignatureAlgorithm.getAlgorithm();
    }

    /**
     * Checks the CRL issuer name against the supplied certificate's subject DN
     * and verifies the CRL signature with the certificate's key.
     */
    public final int validate(TElX509Certificate certificate)
    {
        SBUtils.checkLicenseKey();
        
        // Starts at 8711, which is returned unchanged when certificate is null.
        int result = 8711;
        if (certificate != null)
        {
            result = 0;
            TElByteArrayList rdn = new TElByteArrayList();
            try
            {
                // Each attribute of the CRL issuer must appear in the certificate subject: the
                // subject's values for that OID are collected into rdn, and the issuer's value
                // must be among them. Example: issuer attribute with value "A" and subject values
                // "A" and "B" passes, while a subject holding only "B" gives 8707 and stops the
                // loop. Extra subject attributes are never checked.
                for (int i = 0;i < FIssuer.getCount();i++)
                {
                    certificate.getSubjectRDN().
                        getValuesByOID(FIssuer.getOID(i), rdn);
                    if (rdn.indexOf(FIssuer.getValue(i)) < 0)
                    {
                        result = 8707;
                        break;
                    }
                }
            }
            finally
            {
                // Freed in finally so an exception from getValuesByOID does not skip the release.
                Object[] list = {rdn};
                SBUtils.freeAndNil(list);
            }
            if (result == 0)
            {
                // kept when no crypto object or key material is available
                result = 8710;
                TElPublicKeyCrypto crypto = null;
                try 
                {
                    // The factory is freed right after creating the engine. An exception that
                    // defaultExceptionHandler does not rethrow leaves crypto null, so result stays
                    // 8710.
                    TElPublicKeyCryptoFactory factory = new TElPublicKeyCryptoFactory(null);
                    try
                    {
                      crypto = factory.createInstance(FSignatureAlgorithm.getAlgorithm());
                    }
                    finally
                    {
                      Object[] f = {factory};
                      SBUtils.freeAndNil(f);
                    }
                  }
                catch (Exception ex) {
                    if (SBUtils.defaultExceptionHandler(ex))
                        throw ex;
                }
                if (crypto != null)
                {
                    try 
                    {
                        if (crypto instanceof TElRSAPublicKeyCrypto)
                        ((TElRSAPublicKeyCrypto)(crypto)).setUseAlgorithmPrefix(true);
                        try 
                        {
                            // Without key material the method returns 8710. The finally below
                            // frees crypto on this path and on every other return path.
                            TElPublicKeyMaterial m = certificate.getKeyMaterial();
                            if (m != null)
                            {
                                crypto.loadParameters(FSignatureAlgorithm);
                                crypto.setKeyMaterial(m);
                            }
                            else
                            {
                                return result;
                            }
                        }
                        catch (Exception ex) 
                        {
                            if (SBUtils.defaultExceptionHandler(ex))
                                throw ex;
                            // A handled failure while loading parameters or key material returns
                            // 8711.
                            result = 8711;
                            return result;
                        }
                        // A zero TBS length means no successful load recorded the to-be-signed
                        // range, which gives 8718 without calling the engine.
                        if (FTBSLen == 0)
                        {
                            result = 8718;
                        }
                        else
                        {
                            try
                            {
                                // Verifies the recorded TBS byte range of FCRLBinary against the
                                // whole signature, passing a null signature with length 0. An
                                // ordinal of 0 from verifyDetached counts as valid; anything else
                                // yields 8708.
                                boolean valid = crypto.verifyDetached(FCRLBinary, FTBSOffset, FTBSLen, FSignature, 0, (FSignature == null) ? 0 : FSignature.length).fpcOrdinal() == 0;
                                result = valid ? 0 : 8708;
                            }
                            catch (Exception ex)
                            {
                                if (SBUtils.defaultExceptionHandler(ex))
                                    throw ex;
                                // A handled exception during verification gives 8716.
                                result = 8716;
                            }
                        }
                    }
                    finally
                    {
                        Object[] c = {crypto};
                        SBUtils.freeAndNil(c);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Checks if two CRLs have the same issuer and, when both carry one,
     * the same issuing distribution point; with checkUpdateTime, also the same update times.
     */
    public final boolean sameCRL(TElAbstractCRL c, boolean checkUpdateTime)
    {
        boolean result = true;
        // A mismatching issuer decides the result alone; extensions and times are not looked at.
        boolean sameIssuer = SBRDN.compareRDN(getIssuer(), c.getIssuer());
        if (!sameIssuer)
            result = false;
        else
        {
            // bit 0x10 of the included extensions marks the issuing distribution point
            boolean noDistPoints = ((getExtensions().getIncluded() & 0x10) == 0
                && (c.getExtensions().getIncluded() & 0x10) == 0);
            // When neither CRL carries the extension, the issuer comparison decides the result,
            // together with the update times when checkUpdateTime is set.
            if (noDistPoints && checkUpdateTime)
                result = (Objects.equals(c.getThisUpdate(), getThisUpdate()) && Objects.equals(c.getNextUpdate(), getNextUpdate()));
            // Once either CRL carries the extension, both must carry it. Example: this CRL with
            // the extension and c without it gives false whatever the times are.
            if (!noDistPoints)
            {
                boolean sameIsuingDistPoint = ((getExtensions().getIncluded() & 0x10) == 0x10
                    && (c.getExtensions().getIncluded() & 0x10) == 0x10);
                if (sameIsuingDistPoint)
                {
                    TElIssuingDistributionPointCRLExtension dp1 = getExtensions().getIssuingDistributionPoint();
                    TElIssuingDistributionPointCRLExtension dp2 = c.getExtensions().getIssuingDistributionPoint();
                    if ((dp1 == null) || (dp2 == null))
                    {
                        return false;
                    }
                    // All five flags must match before the distribution point names are compared
                    // with equals.
                    if (!(dp1.FReasonFlags == dp2.FReasonFlags && dp1.FOnlyContainsUserCerts == dp2.FOnlyContainsUserCerts
                        && dp1.FOnlyContainsCACerts == dp2.FOnlyContainsCACerts && dp1.FOnlyContainsAttributeCerts
                        == dp2.FOnlyContainsAttributeCerts && dp1.FIndirectCRL == dp2.FIndirectCRL))
                    {
                        return false;
                    }
                    result = dp1.FDistributionPoint.equals(dp2.FDistributionPoint);
                    // Update times are compared only after the distribution points matched.
                    if (result && checkUpdateTime)
                    {
                        result = (Objects.equals(c.getThisUpdate(), getThisUpdate()) && Objects.equals(c.getNextUpdate(), getNextUpdate()));
                        return result;
                    }
                }
                else
                    return false;
            }
        }
        return result;
    }

    /**
     * This is an overload taking TElAbstractCRL, not an override, so calls through equals(Object)
     * never reach it. It compares the stored encodings byte for byte; null and empty arrays both
     * count as length 0, and unequal lengths give false without comparing.
     */
    public final boolean equals(TElAbstractCRL crl)
    {
        int len1 = (FCRLBinary != null) ? FCRLBinary.length : 0;
        int len2 = (crl.FCRLBinary != null) ? crl.FCRLBinary.length : 0;
        boolean result = false;
        if (len2 == len1)
            result = SBUtils.compareMem(crl.FCRLBinary, 0, FCRLBinary, 0, ((FCRLBinary != null) ? FCRLBinary.length : 0));
        return result;
    }

    /**
     * size is in and out: on entry the capacity of buffer, on return the encoding length. Example:
     * for an 800-byte CRL, size 0 comes back as 800 with 8717, while size 1024 copies 800 bytes
     * and returns 0 with size 800. With nothing loaded the result is 8719 and size is left
     * untouched.
     */
    public final int saveToBuffer(byte[] buffer, int[] size)
    {
        int result;
        if (((FCRLBinary != null) ? FCRLBinary.length : 0) != 0)
        {
            if (((FCRLBinary != null) ? FCRLBinary.length : 0) > size[0])
            {
                size[0] = (FCRLBinary != null) ? FCRLBinary.length : 0;
                result = 8717;
            }
            else
            {
                result = 0;
                size[0] = (FCRLBinary != null) ? FCRLBinary.length : 0;
                SBUtils.sbMove(FCRLBinary, 0, buffer, 0, size[0]);
            }
        }
        else
        {
            result = 8719;
        }
        return result;
    }
    
    /**
     * Copies the TSBInteger value into an int[] and back around the int[] overload.
     */
    public final int saveToBuffer(byte[] buffer, TSBInteger size)
    {
    	int[] i = new int[1];
    	i[0] = size.value;
        int result = saveToBuffer(buffer, i);
        size.value = i[0];
        return result;
    }
    
    /**
     * Same TSBInteger adapter for the PEM overload.
     */
    public final int saveToBufferPEM(byte[] buffer, TSBInteger size, String prefix)
    {
        int[] i = new int[1];
    	i[0] = size.value;
        int result = saveToBufferPEM(buffer, i, prefix);
        size.value = i[0];
        return result;
    }

    /**
     * Two passes: a call with a null buffer and size 0 learns the needed length from
     * SBPEM.encode's report, the buffer is allocated, and the second call's result decides. On
     * failure the buffer is cut to length 0.
     */
    public final int saveToBufferPEM(byte[] [] buffer, String headerSuffix)
    {
        buffer[0] = null;
        int[] i = new int[1];
        int result = saveToBufferPEM(buffer[0], i, headerSuffix);
        int l = i[0];
        SBUtils.setLength(buffer, l);
        result = saveToBufferPEM(buffer[0], i, headerSuffix);
        l = i[0];
        if (result != 0)
            SBUtils.setLength(buffer, 0);
        else
            SBUtils.setLength(buffer, l);
        return result;
    }

    /**
     * Saves the CRL to the supplied buffer wrapping its binary representation in PEM envelope.
     */
    public final int saveToBufferPEM(byte[] buffer, int[] size, String headerSuffix)
    {
        byte[][] buf = new byte[1][];
        // The binary comes from the self-sizing overload. If that fails, for example with 8719
        // when nothing is loaded, its code is returned and size is left as it was.
        int result = saveToBuffer(buf);
        if (result == 0)
        {
        	byte[][] out = {buffer};
        	int[] i = new int[1];
        	i[0] = size[0];
        	// "X509 CRL" is the PEM label. size receives whatever encode reports, and a false
        	// return maps to 8716.
        	boolean b = SBPEM.encode(buf[0], out, i, "X509 CRL", false, headerSuffix);
        	size[0] = i[0];
            if (!b)
            {
                result = 8716;
            }
            SBUtils.releaseArray(buf);
        }
        return result;
    }

    /**
     * Saves the CRL to the supplied buffer in its binary form.
     */
    public final int saveToBuffer(byte[] [] buffer)
    {
    	// Same two-pass sizing as the PEM variant. Example: for an 800-byte CRL, the first call
    	// returns 8717 with size 800, the buffer grows to 800, and the second call copies the
    	// bytes and returns 0.
    	int[] i = new int[1];
        buffer[0] = null;
        int result = saveToBuffer(buffer[0], i);
        int l = i[0];
        SBUtils.setLength(buffer, l);
        result = saveToBuffer(buffer[0], i);
        l = i[0];
        if (result != 0)
            SBUtils.setLength(buffer, 0);
        else
            SBUtils.setLength(buffer, l);
        return result;
    }

    public final int loadFromBuffer(byte[] buffer)
    {
        // A null buffer is passed on with length 0.
        return loadFromBuffer(buffer, 0, buffer == null ? 0 : buffer.length);
    }
    
    /**
     * Loads the CRL from the supplied buffer. Automatically detects if
     * the CRL is presented in binary or base64 form.
     */
    public int loadFromBuffer(byte[] buffer, int offset, int len)
    {
        SBUtils.checkLicenseKey();
        
        int result = 8705;
        // Parse state is reset and the old binary released before anything else, so a failed load
        // never leaves offsets pointing into an earlier encoding.
        FVersion = 0;
        FTBSOffset = 0;
        FTBSLen = 0;
        byte[][] bin = {FCRLBinary};
        SBUtils.releaseArray(bin);
        FCRLBinary = bin[0];

        // Unicode base64 is checked before plain base64, and raw DER is the fallback. decodedLen
        // enters as the input length, which is enough because base64 decoding shrinks data, and
        // returns the decoded length, which replaces len for the parse.
        if (SBPEM.isBase64UnicodeSequence(buffer, offset, len))
        {
            int[] decodedLen = {len};
            SBUtils.setLength(bin, len);
            SBEncoding.base64UnicodeDecode(buffer, offset, len, bin, 0, decodedLen);
            len = decodedLen[0];
            SBUtils.setLength(bin, len);
            FCRLBinary = bin[0];
        }
        else
        if (SBPEM.isBase64Sequence(buffer, offset, len))
        {
            int[] decodedLen = {len};
            SBUtils.setLength(bin, len);
            SBEncoding.base64Decode(buffer, offset, len, bin, 0, decodedLen);
            len = decodedLen[0];
            SBUtils.setLength(bin, len);
            FCRLBinary = bin[0];
        }
        else
        {
            // In the raw path len stays the caller's length, and the given slice is stored from
            // index 0.
            FCRLBinary = SBUtils.cloneArray(buffer, offset, len);
        }

        //initialize random numbers
        SBRandom.sbRndSeed(SBUtils.emptyArray());
        //parse the structure
        TElASN1ConstrainedTag ctag = TElASN1ConstrainedTag.createInstance();
        try
        {
        	// br is the number of bytes consumed by one top-level element, or -1 on failure, and
        	// exactly one element must result.
        	int br = ctag.loadFromBufferSingle(FCRLBinary, 0, len);
            if ((br != -1) && (ctag.getCount() == 1))
            {
                TElASN1ConstrainedTag outer = (TElASN1ConstrainedTag)ctag.getField(0);
                // The outer element must be a SEQUENCE (0x30) of three fields: the to-be-signed
                // list, the signature algorithm and the signature.
                if ((outer.getIsConstrained()) && (outer.getTagId() == 0x30) && (outer.getCount() == 3))
                {
                    if (outer.getField(0).getIsConstrained())
                    {
                    	TElRevocationItem[] outParam = new TElRevocationItem[1];
                    	// No entries are loaded here, so only the header fields are parsed. A
                    	// nonzero code is returned as is, and the finally below still releases the
                    	// binary.
                    	result = parseCertList((TElASN1ConstrainedTag)outer.getField(0),
                            false, null, outParam);
                        if (result != 0)
                        {
                            return result;
                        }
                        FTBSOffset = (int)outer.getField(0).getTagOffset();
                        FTBSLen = (int)outer.getField(0).getTagSize();
                        // From here on, any failure before the signature is read leaves 8708.
                        result = 8708;
                        if (outer.getField(1).getIsConstrained())
                        {
                            TElAlgorithmIdentifier ai;
                            try 
                            {
                                ai = TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class, (TElASN1ConstrainedTag)outer.getField(1));
                            }
                            catch (Exception ex)
                            {
                                if (SBUtils.defaultExceptionHandler(ex))
                                    throw ex;
                                return result;
                            }
                            // The outer algorithm must equal the one read inside the to-be-signed
                            // part. The parsed copy serves only this comparison and is freed in
                            // both branches.
                            if (ai.equals(FSignatureAlgorithm))
                            {
                                Object[] alg = {ai};
                                SBUtils.freeAndNil(alg);
                                // The signature must be a primitive BIT STRING (tag 3); otherwise
                                // the result is 8705.
                                if (!outer.getField(2).getIsConstrained() && (outer.getField(2).getTagId() == 0x3))
                                {
                                    FSignature = ((TElASN1SimpleTag)outer.getField(2)).getContent();
                                    // The first BIT STRING content byte counts unused bits, and it
                                    // is dropped when zero. Example: content 00 AB CD becomes AB
                                    // CD.
                                    if ((((FSignature != null) ? FSignature.length : 0) > 0) && (FSignature[0] == 0))
                                        FSignature = SBUtils.cloneArray(FSignature, 1, ((FSignature != null) ? FSignature.length : 0) - 1);
                                    byte[][] data = {FCRLBinary};
                                    // Bytes after the parsed element are cut off. Example: a
                                    // 1200-byte decoded buffer whose CRL occupies 1000 bytes keeps
                                    // 1000.
                                    SBUtils.setLength(data, br);
                                    FCRLBinary = data[0];
                                    result = 0;
                                }
                                else
                                {
                                    result = 8705;
                                }
                            }
                            else
                            {
                                Object[] alg = {ai};
                                SBUtils.freeAndNil(alg);
                            }
                        }
                    }
                }
            }
        }
        finally
        {
            // Runs on every return above, so after any failure the binary is released and
            // getCRLSize returns 0.
            Object[] tag = {ctag};
            SBUtils.freeAndNil(tag);
            if (result != 0)
            {
                byte[][] data = {FCRLBinary};
                SBUtils.releaseArray(data);
                FCRLBinary = data[0];
            }
        }
        return result;
        
    }

    public final int loadFromBufferPEM(byte[] buffer, String headerSuffix)
    {
        // Two-pass decode: the first call with an empty destination yields the decoded length in
        // buf_len, the buffer is resized, and the second call's result decides. Only a result of 0
        // leads to loadFromBuffer.
        String[] pem_header = {""};
        byte[] buf = new byte[0];
        byte[][] des_buf = {buf};
        int[] buf_len = new int[1];

        //detect the decoded length first
        SBPEM.decode(buffer, des_buf, headerSuffix, buf_len, pem_header);
        SBUtils.setLength(des_buf, buf_len[0]);
        int res = SBPEM.decode(buffer, des_buf, headerSuffix, buf_len, pem_header);
        if (res == 0)
        {
            SBUtils.setLength(des_buf, buf_len[0]);
            buf = des_buf[0];
            res = loadFromBuffer(buf);
            SBUtils.releaseArray(des_buf);
        }
        return res;
    }

    public int loadFromStream(TElStream stream, int count)
    {
        byte[] buf = SBUtils.emptyArray();
        int len;
        // A count of 0 reads from the current position to the end; otherwise the read is capped at
        // the bytes remaining. Example: position 100, length 1000 and count 2000 give 900, while
        // count 50 gives 50.
        if (count != 0)
        {
        	long l = stream.getPosition();
            len = (int)SBUtils.min(count, stream.getLength() - l);
        }
        else
        {
        	long l1 = stream.getPosition();
            len = (int) (stream.getLength() - l1);
        }
        byte[][] data = {buf};
        SBUtils.setLength(data, len);
        len = stream.read(data[0], 0, len);
        // Trimmed to what read actually returned before parsing.
        SBUtils.setLength(data, len);
        int result = loadFromBuffer(data[0]);
        SBUtils.releaseArray(data);
        return result;
    }
    
    public int loadFromStream(InputStream stream, int count)
    {
        byte[] buffer = SBUtils.streamToBuffer(stream, count);
        int result = loadFromBuffer(buffer);
        byte[][] data = {buffer};
        SBUtils.releaseArray(data);
        return result;
    }

    public final int loadFromStreamPEM(TElStream stream, String headerSuffix, int count)
    {
        byte[] buffer = SBUtils.emptyArray();
        // A count of 0 means the rest of the stream. A nonzero count is not capped here; the
        // buffer is shrunk afterwards to what read returns.
        if (count == 0)
        {
            long l = stream.getPosition();
            count = (int)(stream.getLength() - l);
        }
        byte[][] data = {buffer};
        SBUtils.setLength(data, count);
        buffer = data[0];
        int readLen = stream.read(buffer, 0, (buffer == null) ? 0 : buffer.length);
        SBUtils.setLength(data, readLen);
        buffer = data[0];
        int result = loadFromBufferPEM(buffer, headerSuffix);
        SBUtils.releaseArray(data);
        return result;
    }
    
    public final int loadFromStreamPEM(InputStream stream, String headerSuffix, int count)
    {
        byte[] buffer = SBUtils.streamToBuffer(stream, count);
        int result = loadFromBufferPEM(buffer, headerSuffix);
        byte[][] data = {buffer};
        SBUtils.releaseArray(data);
        return result;
    }

    /**
     * Walks the to-be-signed SEQUENCE field by field with offset: optional version, signature
     * algorithm, issuer, thisUpdate, optional nextUpdate, optional revoked list, optional [0]
     * extensions. It returns 8705 on a structural mismatch, 8706 when the algorithm cannot be
     * read, and 8709 for extensions without version 2.
     */
    protected final int parseCertList(TElASN1ConstrainedTag ctag, boolean loadEntries,
        TElX509Certificate selCert, TElRevocationItem[] selItem)
    {
        int result = 8705;
        if ((ctag.getTagId() == 0x30) && (ctag.getCount() >= 1))
        {
            int offset = 0;
            // A primitive first field must be the version INTEGER with one content byte of 1 or 2,
            // or parsing fails. A constructed first field means there is no version, so the
            // algorithm is field 0 and FVersion keeps its value, which is 0 after loadFromBuffer's
            // reset.
            if (!ctag.getField(0).getIsConstrained())
            {
                if ((ctag.getField(0).getTagId() == 0x2) &&
                    (((((TElASN1SimpleTag)ctag.getField(0)).getContent() != null) ? ((TElASN1SimpleTag)ctag.getField(0)).getContent().length : 0) == 1) &&
                    ((((TElASN1SimpleTag)ctag.getField(0)).getContent()[0] == 2) || (((TElASN1SimpleTag)ctag.getField(0)).getContent()[0] == 1)))
                {
                    FVersion = 2;
                    offset = 1;
                }
                else
                {
                	return result;
                }
            }
            if (FSignatureAlgorithm != null)
            {
                // The old identifier is cleared before parsing, so if createFromTag fails the
                // field stays null and getSignatureAlgorithm reports 0x7FFF.
                Object[] alg = {FSignatureAlgorithm};
                SBUtils.freeAndNil(alg);
                FSignatureAlgorithm = (TElAlgorithmIdentifier) alg[0];
            }
            try 
            {
                FSignatureAlgorithm = TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class, (TElASN1ConstrainedTag)ctag.getField(offset));
            }
            catch (Exception ex)
            {
                if (SBUtils.defaultExceptionHandler(ex))
                    throw ex;
                result = 8706;
                return result;
            }
            offset++;
            boolean br = true;
            // When no field follows the algorithm, br stays true and the count check below returns
            // 8705. A primitive field in the issuer position also fails.
            if (ctag.getCount() > offset)
            {
                if (ctag.getField(offset).getIsConstrained())
                    br = FIssuer.loadFromTag((TElASN1ConstrainedTag)ctag.getField(offset), false);
                else
                {
                	return result;
                }
            }
            if (!br)
            {
                return result;
            }
            offset++;
            // thisUpdate must be present and primitive, either UTCTime (0x17) or GeneralizedTime
            // (0x18).
            if (!(ctag.getCount() > offset) || ctag.getField(offset).getIsConstrained())
            {
                return result;
            }
            if (ctag.getField(offset).getTagId() == 0x17)
            {
                FThisUpdate = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(
                    ((TElASN1SimpleTag)ctag.getField(offset)).getContent()), false);
            }
            else 
            {
                if (ctag.getField(offset).getTagId() == 0x18)
                {
                    FThisUpdate = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(
                        ((TElASN1SimpleTag)ctag.getField(offset)).getContent()));
                }
                else
                {
                    return result;
                }
            }
            offset++;
            if (ctag.getCount() > offset)
            {
                // A primitive field after thisUpdate is read as nextUpdate; one with another tag
                // ends the parse with 0 and reads no further fields. A constructed field means
                // nextUpdate is absent, and FNextUpdate becomes Date(0).
                if (!ctag.getField(offset).getIsConstrained())
                {
                    if (ctag.getField(offset).getTagId() == 0x17)
                    {
                        FNextUpdate = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(
                            ((TElASN1SimpleTag)ctag.getField(offset)).getContent()), false);
                    }
                    else
                    {
                        if (ctag.getField(offset).getTagId() == 0x18)
                        {
                            FNextUpdate = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(
                                ((TElASN1SimpleTag)ctag.getField(offset)).getContent()));
                        }
                        else
                        {
                            result = 0;
                            return result;
                        }
                    }
                    offset++;
                }
                else
                {
                    FNextUpdate = new Date(0);
                }
                if (ctag.getCount() > offset)
                {
                    // A constructed SEQUENCE here is the revoked list. It is parsed only when
                    // loadEntries is set or selCert is given; otherwise it is skipped with 0. Any
                    // other field is left for the extension check, with result 0.
                    if (ctag.getField(offset).getIsConstrained() && (ctag.getField(offset).getTagId() == 0x30))
                    {
                        if (loadEntries || (selCert != null))
                        {
                        	TElRevocationItem[] item = new TElRevocationItem[1];
                        	item[0] = selItem[0];
                            result = parseRevokedCertificates((TElASN1ConstrainedTag)
                                ctag.getField(offset), selCert, item);
                            selItem[0] = item[0];
                            if (result != 0)
                            {
                                return result;
                            }
                        }
                        else
                        {
                            result = 0;
                        }
                        offset++;
                    }
                    else
                    {
                        result = 0;
                    }
                    if (ctag.getCount() > offset)
                    {
                        if (ctag.getField(offset).getIsConstrained())
                        {
                            // Extensions must carry context tag [0] (low byte 0xA0) and are loaded
                            // only for version 2; otherwise the result is 8709. A constructed
                            // field with another tag leaves the result as it was.
                            if ((ctag.getField(offset).getTagId() & 0xFF) == 0xA0)
                            {
                                if (FVersion == 2)
                                {
                                    FExtensions.loadFromTag((TElASN1ConstrainedTag)ctag.getField(offset));
                                    result = 0;
                                    return result;
                                }
                                else
                                {
                                    result = 8709;
                                }
                            }
                        }
                    }
                    return result;
                }
            }
            else
            {
                // When nothing follows thisUpdate, FNextUpdate is Date(0) and the parse succeeds.
                FNextUpdate = new Date(0);
            }
            result = 0;
        }
        return result;
    }

    /**
     * For each entry of the revoked list, which must be a SEQUENCE of SEQUENCEs with at least a
     * serial and a date, builds a TElRevocationItem holding serial, date, optional extensions and
     * the entry's own encoding. When selCert is given, only an entry whose serial corresponds to
     * it is built, and it is returned through selItem, which starts null. Errors are 8705 for a
     * malformed entry, 8709 for entry extensions outside version 2, or the extension loader's
     * code.
     */
    protected final int parseRevokedCertificates(TElASN1ConstrainedTag ctag, TElX509Certificate selCert, TElRevocationItem[] selItem)
    {
    	TSBInteger size = new TSBInteger();
     	byte[] intContent = new byte[0];
        byte[] encoded = new byte[0];
        selItem[0] = null;
        new Date(0);
        
        int result = 0;
        // code for a malformed entry
        int error = 8705;
        if (ctag.getTagId() == 0x30)
        {
            for (int i = 0; i <= (ctag.getCount() - 1); i++)
            {
                if (!ctag.getField(i).getIsConstrained() || (ctag.getField(i).getTagId() != 0x30))
                {
                    return error;
                }
                TElASN1ConstrainedTag revokedCert = (TElASN1ConstrainedTag)ctag.getField(i);
                if (revokedCert.getCount() < 2)
                {
                    return error;
                }
                // Two-pass encoding: size is reset to 0, saveToBuffer with a null buffer reports
                // the needed length, and the buffer is then sized and filled. These bytes become
                // ri.FEncoded.
                TSBInteger.assign(0).fpcDeepCopy(size);
                revokedCert.saveToBuffer(null, 0, size);
                byte[][] enc = {encoded};
                SBUtils.setLength(enc, TSBInteger.assign(size));
                revokedCert.saveToBuffer(enc[0], 0, size);
                SBUtils.setLength(enc, TSBInteger.assign(size));
                encoded = enc[0];
                if (!revokedCert.getField(0).getIsConstrained() && (revokedCert.getField(0).getTagId() == 0x2))
                {
                    intContent = ((TElASN1SimpleTag)revokedCert.getField(0)).getContent();
                    boolean found = false;
                    boolean flag = false;
                    // flag marks an entry to skip; it is true only when a certificate was given
                    // and this serial does not match it.
                    if (selCert != null)
                    {
                        found = SBX509.serialNumberCorresponds(selCert, intContent);
                        flag = !found;
                    }
                    if (!flag)
                    {
                        Date dt;
                        if (!revokedCert.getField(1).getIsConstrained() && (revokedCert.getField(1).getTagId() == 0x17))
                        {
                            dt = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(
                                ((TElASN1SimpleTag)revokedCert.getField(1)).getContent()), false);
                        }
                        else 
                        {
                            if (!revokedCert.getField(1).getIsConstrained() && (revokedCert.getField(1).getTagId() == 0x18))
                            {
                                dt = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(
                                    ((TElASN1SimpleTag)revokedCert.getField(1)).getContent()));
                            }
                            else
                            {
                                return error;
                            }
                        }
                        // A third field, the entry extensions, is allowed only in version 2 lists.
                        if (revokedCert.getCount() == 3 && FVersion != 2)
                            return 8709;
                        TElRevocationItem ri = new TElRevocationItem(this);
                        if (revokedCert.getCount() == 3)
                        {
                            int extError = ri.getExtensions().loadFromTag((TElASN1ConstrainedTag)revokedCert.getField(2));
                            // On an extension load error the new item is freed and that code is
                            // returned.
                            if (extError != 0)
                            {
                                Object[] failed = {ri};
                                SBUtils.freeAndNil(failed);
                                return extError;
                            }
                        }
                        ri.setSerialNumber(intContent);
                        ri.setRevocationDate(dt);
                        ri.FEncoded = encoded;
                        if (!found)
                        {
                            result = 0;
                        }
                        else
                        {
                            result = 0;
                            selItem[0] = ri;
                        }
                        // A true return from addItemToList hands the item to the list. The base
                        // version returns false, so items are freed here unless they are the
                        // selected one handed back through selItem.
                        if (!addItemToList(ri) && !found)
                        {
                            Object[] item = {ri};
                            SBUtils.freeAndNil(item);
                        }
                    }
                    else 
                    {
                    	result = 0;
                    }
                }
                else
                {
                	return error;
                }
            }
        }
        else 
        {
        	result = 8705;
        }
        return result;
    }

    public final int getCRLSize()
    {
        // Zero while nothing is loaded or after a failed load.
        return (FCRLBinary != null) ? FCRLBinary.length : 0;
    }

    public final byte[] getCRLHash(int algorithm)
    {
        // Hashes the whole stored encoding, signature included, using length 0 when nothing is
        // loaded.
        int len = (FCRLBinary != null) ? FCRLBinary.length : 0;
        return TElHashFunction.hash(TElHashFunction.class, algorithm, FCRLBinary, 0, len);
    }

    public final byte[] getCRLBinary()
    {
        return SBUtils.cloneArray(FCRLBinary);
    }

    public byte[] getTBS()
    {
        // Returns the to-be-signed bytes only while offset, length and binary size are all
        // positive, as after a successful load; otherwise it returns an empty array.
        if ((FTBSOffset > 0) && (FTBSLen > 0) && (((FCRLBinary != null) ? FCRLBinary.length : 0) > 0))
            return SBUtils.cloneArray(FCRLBinary, FTBSOffset, FTBSLen);
        return SBUtils.emptyArray();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    protected boolean addItemToList(TElRevocationItem aItem)
    {
        // Hook for subclasses: true means the list keeps the item, and false, as here, lets
        // parseRevokedCertificates free it.
        return false;
    }

    public TElCRLExtensions getExtensions()
    {
        // Returns the live extensions object, which parseCertList fills through loadFromTag.
        return FExtensions;
    }

    public TElRelativeDistinguishedName getIssuer()
    {
        return FIssuer;
    }

    public String getLocation()
    {
        return FLocation;
    }

    public Date getNextUpdate()
    {
        return FNextUpdate;
    }

    public byte[] getSignature()
    {
        // Returns the field itself, so callers share the array with this object.
        return FSignature;
    }

    public TElAlgorithmIdentifier getSignatureAlgorithmIdentifier()
    {
        // Null until a load parses the algorithm.
        return FSignatureAlgorithm;
    }

    public Date getThisUpdate()
    {
        return FThisUpdate;
    }

    public void setLocation(String value)
    {
        // assign reapplies the source's location through this setter after reloading.
        FLocation = value;
    }

    /**
     * Sets the NextUpdate field of the CRL.
     */
    public void setNextUpdate(Date value)
    {
        FNextUpdate = value;
    }

    /**
     * Sets the ThisUpdate field of the CRL.
     */
    public void setThisUpdate(Date value)
    {
        FThisUpdate = value;
    }

    /**
     * Checks if the specified certificate is present on the CRL.
     * The base implementation always returns false.
     */
    public boolean isPresent(TElX509Certificate certificate)
    {	
        return false;
    }
    
    /**
     * Searches through the CRL for a given certificate entry and returns it.
     * The base implementation always returns null.
     */
    public TElRevocationItem getCertItem(TElX509Certificate certificate)
    {
        return null;
    }
}
