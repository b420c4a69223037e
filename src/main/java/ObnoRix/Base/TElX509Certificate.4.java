package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.freepascal.rtl.system;

public class TElX509Certificate extends TSBBaseObject implements TElICachableObject{

    protected int FAllSize;
    protected TElCustomCryptoProvider FCryptoProvider;
    protected TElPublicKeyMaterial FKeyMaterial;
    protected byte[] FPData;
    protected TElCertificateExtensions FCertificateExtensions;
    protected TElRelativeDistinguishedName FIssuerRDN;
    protected TElRelativeDistinguishedName FSubjectRDN;
    protected int FCertificateSize;
    protected int FCertificateOffset;
    protected TElAlgorithmIdentifier FSignatureAlgorithm;
    protected TElCustomCryptoProviderManager FCryptoProviderManager;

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
}
