package ObnoRix.Base;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Base class for certificate storages. Subclasses supply add, remove, getCertificate and getCount;
 * with the defaults here (null and 0), every loop in this class runs zero times. The class loads
 * and saves PKCS#7, PFX, PEM, PKI-Path, JKS and BKS forms, validates certificates against its
 * contents and groups them into chains.
 */
public abstract class TElCustomCertStorage extends TElBaseCertStorage
{
    /**
     * True while FChains may be stale. The constructor and clear() set it; getChainCount and
     * getChain rebuild on demand, and buildAllChains resets it.
     */
    protected boolean FRebuildChains;
    protected TElAbstractCRL FCRL;
    protected TElCustomCryptoProviderManager FCryptoProviderManager;
    /**
     * Indexes of the certificates that start a chain, filled by buildAllChains.
     */
    protected int[] FChains;
    /**
     * Reader/writer lock for the certificate list. validate, the PKCS#7 load and save,
     * buildAllChains and beginRead/endRead take it; the other methods here do not.
     */
    protected TElSharedResource FSharedResource;
    /**
     * Bit 1 is passed as the last argument of isIssuerCertificate wherever an issuer is looked up.
     * Bit 2, when set, makes loadFromBufferPEM skip blocks it cannot use instead of failing. The
     * default 3 sets both bits.
     */
    short FOptions = 3;

    static
    {
        fpc_init_typed_consts_helper();
    }

    @Override
    public void Destroy()
    {
        // freeAndNil takes its argument by reference, hence the one-element array; the field
        // receives whatever the call leaves in the slot. The CRL and the crypto provider manager
        // are only dropped, not freed.
        Object[] sharedResourceRef = {FSharedResource};
        SBUtils.freeAndNil(sharedResourceRef);
        FSharedResource = (TElSharedResource) sharedResourceRef[0];
        FCRL = null;
        FCryptoProviderManager = null;
        super.Destroy();
    }

    /**
     * Two names are equal when the six listed fields match. Any other name attribute is ignored.
     */
    protected final boolean equal(TName N1, TName N2)
    {
        return (system.fpc_unicodestr_compare_equal(N1.Country, N2.Country)==0) && (system.fpc_unicodestr_compare_equal(N1.StateOrProvince, N2.StateOrProvince)==0) && (system.fpc_unicodestr_compare_equal(N1.Locality, N2.Locality)==0) && (system.fpc_unicodestr_compare_equal(N1.Organization, N2.Organization)==0) && (system.fpc_unicodestr_compare_equal(N1.OrganizationUnit, N2.OrganizationUnit)==0) && (system.fpc_unicodestr_compare_equal(N1.CommonName, N2.CommonName)==0);
    }

    public TElCertificateValidityInfo validate(TElX509Certificate cert, Date atDate)
    {
        // This shorthand does not check the stored certificates' own validity periods. The result
        // is copied into a fresh object.
        TElCertificateValidityInfo result = new TElCertificateValidityInfo();
        validate(cert, false, atDate).fpcDeepCopy(result);
        return result;
    }

    /**
     * Performs a simplified validation of the certificate.
     * @param cert                The certificate to validate.
     * @param checkStoredValidity When this is set to True, the validity period
     *                            of the stored certificates is checked as well.
     * @param atDate              The date to validate at; a zero date means now.
     **/
    public TElCertificateValidityInfo validate(TElX509Certificate cert, boolean checkStoredValidity, Date atDate)
    {
        TElCertificateValidityInfo result = new TElCertificateValidityInfo();
        SBUtils.checkLicenseKey();

        double dt;
        int i;
        TElX509Certificate tcert;
        boolean presentInTrusted;
        boolean sameCert;

        // Reason flags: 2 revoked, 4 not yet valid, 8 expired,
        // 0x10 signature check failed, 0x20 no issuer found
        result.Validity = TSBCertificateValidity.cvOk;
        // Reason starts with the no-issuer flag set. Only a valid self-signature, an issuer found
        // in the storage or an identical stored certificate clears it. Validity starts as cvOk,
        // and once it is set to cvInvalid nothing in this call raises it again.
        result.Reason = 0x20;
        try
        {
            dt = SBUtils.dateTimeToOADate(atDate);

            // A date that converts to 0 means "now", and the current UTC time is used.
            if (0 == dt)
            {
                dt = SBUtils.dateTimeToOADate(SBUtils.utcNow());
            }
            // Checking the time validity

            if (SBUtils.dateTimeToOADate(cert.getValidFrom()) > dt)
            {
                result.Reason |= 4;
                result.Validity = TSBCertificateValidity.cvInvalid;
            }

            if (SBUtils.dateTimeToOADate(cert.getValidTo()) < dt)
            {
                result.Reason |= 8;
                result.Validity = TSBCertificateValidity.cvInvalid;
            }

            // Checking if the certificate is self-signed

            if (cert.getSelfSigned())
            {
                // A self-signed certificate needs no issuer in the storage. A time failure found
                // earlier keeps cvInvalid instead of cvSelfSigned.
                if (result.Validity != TSBCertificateValidity.cvInvalid)
                    result.Validity = TSBCertificateValidity.cvSelfSigned;
                result.Reason &= ~0x20;

                // A self-signed certificate whose own signature verifies returns here. It skips
                // the CRL and storage checks and never takes the lock. If the signature fails,
                // processing goes on with 0x10 set, and a stored issuer or identical copy can
                // still clear that flag.
                if (cert.validate())
                    return result;
                else
                {
                    result.Validity = TSBCertificateValidity.cvInvalid;
                    result.Reason |= 0x10;
                }
            }

            // Checking if the certificate is present in CRL

            if ((FCRL != null) && FCRL.isPresent(cert))
            {
                // Being in the CRL marks the certificate invalid but does not stop the storage
                // search, so Reason can carry several flags.
                result.Validity = TSBCertificateValidity.cvInvalid;
                result.Reason |= 2;
            }

            // Checking against the stored certificates

            FSharedResource.waitToRead();
            // The whole scan runs under the read lock, which finally releases even if an accessor
            // throws.
            try
            {
                presentInTrusted = false;

                for (int _i = 0, _stop = (getCount() - 1); _i <= _stop; _i++)
                {
                    i = _i;

                    tcert = getCertificate(i);
                    // With checkStoredValidity, every stored certificate visited before the loop
                    // stops is checked against dt, not only the issuer. A failure in any of them
                    // marks the result invalid.
                    if (checkStoredValidity)
                    {
                        if (SBUtils.dateTimeToOADate(tcert.getValidFrom()) > dt)
                        {
                            result.Reason |= 4;
                            result.Validity = TSBCertificateValidity.cvInvalid;
                        }

                        if (SBUtils.dateTimeToOADate(tcert.getValidTo()) < dt)
                        {
                            result.Reason |= 8;
                            result.Validity = TSBCertificateValidity.cvInvalid;
                        }
                    }
                    // An issuer whose signature check fails does not stop the scan. A later issuer
                    // that verifies clears 0x10 again but leaves Validity at cvInvalid.
                    if (SBCustomCertStorage.isIssuerCertificate(cert, tcert, (short)(getOptions() & 1) == 1))
                    {
                        if (cert.validateWithCA(tcert))
                        {
                            result.Reason &= ~0x10;
                            result.Reason &= ~0x20;
                            presentInTrusted = true;
                            break;
                        }
                        else
                        {
                            result.Reason |= 0x10;
                            result.Reason &= ~0x20;
                            result.Validity = TSBCertificateValidity.cvInvalid;
                        }
                    }
                    else
                    {
                        // Comparing sizes first avoids comparing full encodings that cannot match.
                        // A byte-identical stored certificate counts as trusted on its own.
                        sameCert = cert.getCertificateSize() == tcert.getCertificateSize();

                        if (sameCert)
                            sameCert = SBUtils.compareMem(cert.getCertificateBinary(), tcert.getCertificateBinary());
                        if (sameCert)
                        {
                            presentInTrusted = true;

                            result.Reason &= ~0x10;
                            result.Reason &= ~0x20;
                            break;
                        }
                    }
                }
            }
            finally
            {
                FSharedResource.done();
            }

            // Reached with 0x20 still set only when no issuer and no copy was found at all. An
            // issuer that failed verification has already cleared 0x20 and set cvInvalid.
            if (!presentInTrusted && ((result.Reason & 0x20) == 0x20))
            {
                result.Validity = TSBCertificateValidity.cvInvalid;
            }
        }
        catch (Exception ee)
        {
            // The default handler decides whether the exception propagates. Otherwise the failure
            // is reported as cvStorageError, keeping whatever Reason flags were set so far.
            if (SBUtils.defaultExceptionHandler(ee))
                throw ee;
            result.Validity = TSBCertificateValidity.cvStorageError;
        }
        return result;
    }

    /**
     * This method exports all the certificates kept in this storage
     * to the given storage. It does not destroy the original storage
     * contents.
     * @param dest The destination storage.
     **/
    public void exportTo(TElCustomCertStorage dest)
    {
        SBUtils.checkLicenseKey();
        int i;
        // Adds with safe = true and does not clear dest. No lock is taken here.
        for (int _i = 0, _stop = (getCount() - 1); _i <= _stop; _i++)
        {
            i = _i;

            dest.add(getCertificate(i), true);
        }
    }

    /**
     * Retrieves the index of the desired certificate.
     * @param certificate The certificate to search for.
     **/
    public int indexOf(TElX509Certificate certificate)
    {
        int result;
        TElX509Certificate cert;
        int i;

        result = -1;
        for (int _i = 0, _stop = (getCount() - 1); _i <= _stop; _i++)
        {
            i = _i;

            cert = getCertificate(i);
            // Certificates match by identical encoding. The first matching index is returned, or
            // -1 if none matches.
            if (SBUtils.compareMem(cert.getCertificateBinary(), certificate.getCertificateBinary()))
            {
                result = i;
                break;
            }
        }

        return result;
    }

    public final boolean isPresent(TElX509Certificate certificate)
    {
        return indexOf(certificate) >= 0;
    }

    /**
     * Loads the certificates from a PKCS#7 - encoded stream.
     * @param stream The stream where certificates are stored.
     * @param count The maximum number of bytes to read. 0 means the
     *              stream is read until it is over.
     * @return 0 on success, an error code otherwise.
     **/
    public final int loadFromStreamPKCS7(TElStream stream, int count)
    {
        int result;
        int size;
        long o;
        byte[] arr;

        arr = new byte[0];
        // Reading starts at the current position. count caps the read at the bytes left, and 0
        // reads all of them. Example: with length 1000 and position 200, count 500 reads 500
        // bytes, while count 0 or 900 reads 800.
        if (count != 0)
        {
            o = stream.getPosition();
            size = (int)SBUtils.min(count, stream.getLength() - o);
        }
        else
        {
            o = stream.getPosition();
            size = (int)(stream.getLength() - o);
        }

        byte[][] arrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef, 0);
        arrRef[0] = arr;
        SBUtils.setLength(arrRef, size);
        arr = arrRef[0];
        stream.read(arr, 0, size);

        result = loadFromBufferPKCS7(arr);

        byte[][] arrRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef1, 0);
        arrRef1[0] = arr;
        SBUtils.releaseArray(arrRef1);
        arr = arrRef1[0];
        return result;
    }

    /**
     * Saves the certificates from the storage into a stream.
     * @param stream The stream where certificates will be stored.
     **/
    public final boolean saveToStreamPKCS7(TElStream stream)
    {
        boolean result;
        TSBInteger s;
        byte[] arr;

        s = new TSBInteger();
        arr = new byte[0];

        TSBInteger.assign(0).fpcDeepCopy(s);

        byte[][] arrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef, 0);
        arrRef[0] = arr;
        SBUtils.setLength(arrRef, 0);
        arr = arrRef[0];
        // The first pass, with an empty buffer and size 0, only obtains the required size, and its
        // result is ignored. The second pass fills a buffer of exactly that size. The stream is
        // written only if the second pass succeeds.
        saveToBufferPKCS7(arr, s);

        byte[][] arrRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef1, 0);
        arrRef1[0] = arr;
        SBUtils.setLength(arrRef1, TSBInteger.assign(s));
        arr = arrRef1[0];
        result = saveToBufferPKCS7(arr, s);
        if (result)
             stream.write(arr, 0, TSBInteger.assign(s));

        byte[][] arrRef2 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef2, 0);
        arrRef2[0] = arr;
        SBUtils.releaseArray(arrRef2);
        arr = arrRef2[0];
        return result;
    }

    /**
     * Loads the certificates from a PFX (PKCS#12) - encoded stream.
     * @param stream   The stream where certificates are stored.
     * @param password The password for the PFX file.
     * @param count The maximum number of bytes to read. 0 means the
     *              stream is read until it is over.
     * @return 0 - the file is read successfully, non-0 - error occurred
     *         during the file reading.
     **/
    public final int loadFromStreamPFX(TElStream stream, String password, int count) throws EElMathException, UnsupportedEncodingException
    {
        int result;
        int size;
        long o;
        byte[] arr;

        arr = new byte[0];
        // Same size rule as loadFromStreamPKCS7.
        if (count != 0)
        {
            o = stream.getPosition();
            size = (int)SBUtils.min(count, stream.getLength() - o);
        }
        else
        {
            o = stream.getPosition();
            size = (int)(stream.getLength() - o);
        }

        byte[][] arrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef, 0);
        arrRef[0] = arr;
        SBUtils.setLength(arrRef, size);
        arr = arrRef[0];
        stream.read(arr, 0, size);

        result = loadFromBufferPFX(arr, password);

        byte[][] arrRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef1, 0);
        arrRef1[0] = arr;
        SBUtils.releaseArray(arrRef1);
        arr = arrRef1[0];
        return result;
    }

    /**
     * Saves the certificates (along with private keys) from the storage
     * in PFX (PKCS#12)-encoded form.
     * @param stream   The stream where certificates will be saved.
     * @param password The password for the PFX file.
     * @return 0 - the file is written successfully, non-0 - error occurred
     *         during the file writing.
     **/
    public final int saveToStreamPFX(TElStream stream, String password, int keyAlgorithm, int certAlgorithm) throws EElMathException, UnsupportedEncodingException
    {
        int result;
        TSBInteger s;
        byte[] arr;

        s = new TSBInteger();
        arr = new byte[0];

        TSBInteger.assign(0).fpcDeepCopy(s);
        byte[][] arrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef, 0);
        arrRef[0] = arr;
        SBUtils.setLength(arrRef, 0);
        arr = arrRef[0];
        // Same two-pass sizing as saveToStreamPKCS7. Here success is a result of 0.
        saveToBufferPFX(arr, s, password, keyAlgorithm, certAlgorithm);

        byte[][] arrRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef1, 0);
        arrRef1[0] = arr;
        SBUtils.setLength(arrRef1, TSBInteger.assign(s));
        arr = arrRef1[0];
        result = saveToBufferPFX(arr, s, password, keyAlgorithm, certAlgorithm);
        if (result == 0)
             stream.write(arr, 0, TSBInteger.assign(s));

        byte[][] arrRef2 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef2, 0);
        arrRef2[0] = arr;
        SBUtils.releaseArray(arrRef2);
        arr = arrRef2[0];
        return result;
    }

    /**
     * Saves the certificates (along with private keys) from the storage
     * in PFX (PKCS#12)-encoded form.
     * @param stream   The stream where certificates will be saved.
     * @param password The password for the PFX file.
     * @return 0 - the file is written successfully, non-0 - error occurred
     *         during the file writing.
     **/
    public final int saveToStreamPFX(TElStream stream, String password) throws EElMathException, UnsupportedEncodingException
    {
        // Uses the same default key and certificate algorithm codes as the OutputStream overload.
        return saveToStreamPFX(stream, password, 29187, 29189);
    }

    /**
     * Loads the certificates from a PFX (PKCS#12) - encoded buffer.
     * @param buffer   The buffer where certificates are stored.
     * @param password The password for the PFX file.
     * @return 0 - the file is read successfully, non-0 - error occurred
     *         during the file reading.
     **/
    public final int loadFromBufferPFX(byte[] buffer, String password) throws EElMathException, UnsupportedEncodingException
    {
        int result;
        TElPKCS12Message msg;

        SBUtils.checkLicenseKey();

        msg = new TElPKCS12Message();
        // The crypto provider manager is passed on only when one is set.
        if (FCryptoProviderManager != null)
            msg.setCryptoProviderManager(FCryptoProviderManager);
        msg.setPassword(password);

        result = msg.loadFromBuffer(buffer);
        // Certificates are added only if the whole message loads. On a nonzero result the storage
        // is unchanged.
        if (result == 0)
        {
            int i;
            for (int _i = 0, _stop = (msg.getCertificates().getCount() - 1); _i <= _stop; _i++)
            {
                i = _i;

                add(msg.getCertificates().getCertificate(i), true);
            }
        }

        Object[] msgRef = {msg};
        SBUtils.freeAndNil(msgRef);
        msg = (TElPKCS12Message) msgRef[0];

        return result;
    }

    /**
     * Saves the certificates (along with private keys) from the storage
     * in PFX (PKCS#12)-encoded form.
     * @param buffer   The storage where certificates will be saved.
     * @param password The password for the PFX file.
     * @return 0 - the file is written successfully, non-0 - error occurred
     *         during the file writing.
     **/
    public final int saveToBufferPFX(byte[] buffer, TSBInteger size, String password, int keyAlgorithm, int certAlgorithm) throws EElMathException, UnsupportedEncodingException
    {
        int result;
        TElPKCS12Message msg;
        int i;

        SBUtils.checkLicenseKey();

        msg = new TElPKCS12Message();
        msg.setPassword(password);
        msg.setKeyEncryptionAlgorithm(keyAlgorithm);
        msg.setCertEncryptionAlgorithm(certAlgorithm);
        // Every saved file uses a fixed iteration count of 2048.
        msg.setIterations(2048);
        for (int _i = 0, _stop = (getCount() - 1); _i <= _stop; _i++)
        {
            i = _i;

            msg.getCertificates().add(getCertificate(i), true);
        }

        result = msg.saveToBuffer(buffer, size);

        Object[] msgRef = {msg};
        SBUtils.freeAndNil(msgRef);
        msg = (TElPKCS12Message) msgRef[0];

        return result;
    }

    /**
     * Saves the certificates (along with private keys) from the storage
     * in PFX (PKCS#12)-encoded form.
     * @param buffer   The storage where certificates will be saved.
     * @param password The password for the PFX file.
     * @return 0 - the file is written successfully, non-0 - error occurred
     *         during the file writing.
     **/
    public final int saveToBufferPFX(byte[] buffer, int startIndex, TSBInteger size, String password) throws EElMathException, UnsupportedEncodingException
    {
        int result;
        byte[] arr;

        arr = new byte[0];
        byte[][] arrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef, 0);
        arrRef[0] = arr;
        // The temporary buffer has the caller's stated size, so size must not exceed the room in
        // buffer from startIndex. On success, size bytes are copied into buffer at startIndex.
        SBUtils.setLength(arrRef, TSBInteger.assign(size));
        arr = arrRef[0];
        result = saveToBufferPFX(arr, size, password, 29187, 29189);

        if (result == 0)
            SBUtils.sbMove(arr, 0, buffer, startIndex, TSBInteger.assign(size));

        byte[][] arrRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef1, 0);
        arrRef1[0] = arr;
        SBUtils.releaseArray(arrRef1);
        arr = arrRef1[0];

        return result;
    }

    /**
     * Returns the offset of the next run of five dashes at or after the given offset, or -1.
     **/
    public static final int $loadFromBufferPEM$668$next5Dashes(CertStorageLoadFromBufferPEMFrame nested, int start)
    {
        int i;
        // The loop stops at Size - 5 so that Buf[i + 4] stays inside the data. A start past that
        // point, or data shorter than five bytes, yields -1. Byte 45 is the ASCII '-'.
        for (int _i = start, _stop = (nested.Size - 5); _i <= _stop; _i++)
        {
            i = _i;

            if (((nested.Buf[i] & 0xff) == 45) && ((nested.Buf[i + 1] & 0xff) == 45)
                    && ((nested.Buf[i + 2] & 0xff) == 45) && ((nested.Buf[i + 3] & 0xff) == 45)
                    && ((nested.Buf[i + 4] & 0xff) == 45))
                return i;
        }
        return -1;
    }

    /**
     * Finds the next "-----BEGIN X-----" ... "-----END X-----" block.
     * On success, start receives the block offset, size its length and msgType the block type.
     **/
    public static final boolean $loadFromBufferPEM$668$findNextMessage(CertStorageLoadFromBufferPEMFrame nested,
            int[] start, int[] size, String[] msgType)
    {
        boolean result = false;
        byte[] arr = new byte[0];
        int beginStart, beginEnd, endStart, endEnd;
        String beginLine, endLine;

        // size is cleared first so that every failed return reports 0. loadFromBufferPEM treats 0
        // as the end of the data.
        size[0] = 0;
        beginStart = $loadFromBufferPEM$668$next5Dashes(nested, start[0]);
        if (beginStart < 0)
            return result;
        // Each search starts one byte after the previous run, so the four runs are the opening and
        // closing dashes of the BEGIN line and then of the END line. Example: in "-----BEGIN
        // X-----...-----END X-----" beginStart is 0 and beginEnd is 12.
        beginEnd = $loadFromBufferPEM$668$next5Dashes(nested, beginStart + 1);
        if (beginEnd < 0)
            return result;
        endStart = $loadFromBufferPEM$668$next5Dashes(nested, beginEnd + 1);
        if (endStart < 0)
            return result;
        endEnd = $loadFromBufferPEM$668$next5Dashes(nested, endStart + 1);
        if (endEnd < 0)
            return result;

        byte[][] arrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef, 0);
        arrRef[0] = arr;
        // The text between the two runs is beginEnd - beginStart - 5 bytes long, e.g. 12 - 0 - 5 =
        // 7 for "BEGIN X".
        SBUtils.setLength(arrRef, beginEnd - beginStart - 5);
        arr = arrRef[0];
        SBUtils.sbMove(nested.Buf, beginStart + 5, arr, 0, (arr != null) ? arr.length : 0);
        beginLine = SBUtils.stringOfBytes(arr);

        byte[][] arrRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef1, 0);
        arrRef1[0] = arr;
        SBUtils.setLength(arrRef1, endEnd - endStart - 5);
        arr = arrRef1[0];
        SBUtils.sbMove(nested.Buf, endStart + 5, arr, 0, (arr != null) ? arr.length : 0);
        endLine = SBUtils.stringOfBytes(arr);

        int beginLen = (beginLine == null) ? 0 : beginLine.length();
        int endLen = (endLine == null) ? 0 : endLine.length();
        // stringSubstring counts from 1. The BEGIN line must be "BEGIN " followed by a type of at
        // least one character, and the END line "END " followed by text. The type after BEGIN is
        // compared with the text after END. Any mismatch returns false, and the caller then stops
        // scanning instead of skipping on to a later block.
        if ((beginLen >= 7) && (endLen >= 5)
                && (SBUtils.compareStr(SBStrUtils.stringSubstring(beginLine, 1, 6), "BEGIN ") == 0)
                && (SBUtils.compareStr(SBStrUtils.stringSubstring(endLine, 1, 4), "END ") == 0)
                && (SBUtils.compareStr(SBStrUtils.stringSubstring(beginLine, 7, beginLen - 6),
                        SBStrUtils.stringSubstring(endLine, 5, beginLen - 4)) == 0))
        {
            msgType[0] = SBStrUtils.stringSubstring(beginLine, 7, beginLen - 6);
            start[0] = beginStart;
            // The block runs from the first dash of BEGIN through the last dash of END, which is
            // endEnd + 5 - beginStart bytes.
            size[0] = endEnd - beginStart + 5;
            result = true;
        }
        return result;
    }

    /**
     * Loads the certificates and their private keys from a PEM-encoded buffer.
     * @param buffer   The buffer with PEM data.
     * @param password The password for encrypted private keys.
     * @return 0 on success, an error code otherwise.
     **/
    public final int loadFromBufferPEM(byte[] buffer, String password)
    {
        try
        {
            int result;
            // nested carries the buffer and its length to the helper functions above.
            CertStorageLoadFromBufferPEMFrame nested = new CertStorageLoadFromBufferPEMFrame();
            nested.$hiddenBuf = new byte[0];
            byte[] part = new byte[0];
            byte[] decoded = new byte[0];
            nested.$hiddenSize = 0;
            nested.Size = (buffer != null) ? buffer.length : 0;
            nested.Buf = buffer;
            // unless option 2 is set, any unsupported or broken block aborts loading
            boolean strict = (short)(getOptions() & 2) == 0;
            ArrayList certs = new ArrayList();
            ArrayList keys = new ArrayList();
            String header = "";
            String msgType = "";
            int offset = 0;
            try
            {
                while (true)
                {
                    int[] startRef = {offset};
                    int[] sizeRef = {0};
                    String[] typeRef = new String[1];
                    system.fpc_initialize_array_unicodestring(typeRef, 0);
                    typeRef[0] = msgType;
                    boolean found = $loadFromBufferPEM$668$findNextMessage(nested, startRef, sizeRef, typeRef);
                    int msgStart = startRef[0];
                    int msgSize = sizeRef[0];
                    msgType = typeRef[0];
                    // This is the error code returned for a missing or unsupported block in strict
                    // mode.
                    result = 7425;
                    // In strict mode, only an input without any usable block is an error. Once
                    // something has been collected, a missing further block just ends the scan. In
                    // lenient mode, an input with no blocks returns 0 and adds nothing.
                    if (!found && strict && (certs.getCount() == 0) && (keys.getCount() == 0))
                        return result;
                    if (msgSize == 0)
                        break;

                    // Certificate blocks are kept whole, markers included, and are parsed only
                    // after the scan. Because of this, keys may come before or after their
                    // certificates in the buffer.
                    if ((SBUtils.compareStr(msgType, "CERTIFICATE") == 0)
                            || (SBUtils.compareStr(msgType, "X509 CERTIFICATE") == 0))
                    {
                        byte[][] partRef = new byte[1][];
                        system.fpc_initialize_array_dynarr(partRef, 0);
                        partRef[0] = part;
                        SBUtils.setLength(partRef, msgSize);
                        part = partRef[0];
                        SBUtils.sbMove(nested.Buf, msgStart, part, 0, msgSize);
                        certs.add(part);
                        offset = msgSize + msgStart;

                        byte[][] partRef1 = new byte[1][];
                        system.fpc_initialize_array_dynarr(partRef1, 0);
                        partRef1[0] = part;
                        SBUtils.releaseArray(partRef1);
                        part = partRef1[0];
                    }
                    else if (SBUtils.compareStr(SBStrUtils.stringSubstring(msgType,
                            ((msgType == null) ? 0 : msgType.length()) - 10, 11), "PRIVATE KEY") == 0)
                    {
                        // Any type whose last 11 characters are "PRIVATE KEY" is taken as a key,
                        // e.g. "RSA PRIVATE KEY" or "PRIVATE KEY". Keys are decrypted with the
                        // password right away. decoded is first sized to the encoded block as its
                        // capacity and is cut to the length that decode reports.
                        byte[][] partRef = new byte[1][];
                        system.fpc_initialize_array_dynarr(partRef, 0);
                        partRef[0] = part;
                        SBUtils.setLength(partRef, msgSize);
                        part = partRef[0];
                        SBUtils.sbMove(nested.Buf, msgStart, part, 0, msgSize);
                        int decodedLen = (part != null) ? part.length : 0;

                        byte[][] decodedRef = new byte[1][];
                        system.fpc_initialize_array_dynarr(decodedRef, 0);
                        decodedRef[0] = decoded;
                        SBUtils.setLength(decodedRef, decodedLen);
                        decoded = decodedRef[0];

                        byte[][] decodedRef1 = new byte[1][];
                        system.fpc_initialize_array_dynarr(decodedRef1, 0);
                        decodedRef1[0] = decoded;
                        int[] decodedLenRef = {decodedLen};
                        String[] headerRef = new String[1];
                        system.fpc_initialize_array_unicodestring(headerRef, 0);
                        headerRef[0] = header;
                        result = SBPEM.decode(part, decodedRef1, password, decodedLenRef, headerRef);
                        decoded = decodedRef1[0];
                        decodedLen = decodedLenRef[0];
                        header = headerRef[0];
                        // A key that cannot be decoded aborts loading in strict mode and is
                        // skipped otherwise. The header that decode returns is not used.
                        if (result != 0)
                        {
                            if (strict)
                                return result;
                        }
                        else
                        {
                            byte[][] decodedRef2 = new byte[1][];
                            system.fpc_initialize_array_dynarr(decodedRef2, 0);
                            decodedRef2[0] = decoded;
                            SBUtils.setLength(decodedRef2, decodedLen);
                            decoded = decodedRef2[0];
                            keys.add(decoded);
                        }
                        offset = msgSize + msgStart;

                        byte[][] partRef1 = new byte[1][];
                        system.fpc_initialize_array_dynarr(partRef1, 0);
                        partRef1[0] = part;
                        SBUtils.releaseArray(partRef1);
                        part = partRef1[0];

                        byte[][] decodedRef3 = new byte[1][];
                        system.fpc_initialize_array_dynarr(decodedRef3, 0);
                        decodedRef3[0] = decoded;
                        SBUtils.releaseArray(decodedRef3);
                        decoded = decodedRef3[0];
                    }
                    else
                    {
                        // Blocks of any other type abort loading in strict mode and are stepped
                        // over otherwise.
                        if (strict)
                            return result;
                        offset = msgSize + msgStart;
                    }
                }

                int i, j;
                // Certificates are added only here, after the scan. A strict failure during the
                // scan therefore leaves the storage unchanged, while a failure on a later
                // certificate leaves the earlier ones already added.
                for (int _i = 0, _stop = (certs.getCount() - 1); _i <= _stop; _i++)
                {
                    i = _i;

                    TElX509Certificate cert = new TElX509Certificate(null);
                    boolean stop;
                    try
                    {
                        byte[] item = (byte[]) certs.getItem(i);
                        result = cert.loadFromBufferPEM(item, 0, (item != null) ? item.length : 0, password);
                        if (result != 0)
                            stop = strict;
                        else
                        {
                            // Only the first key that keyCorresponds accepts is attached. Keys
                            // stay in the list, so one key can be attached to several
                            // certificates, and keys matching no certificate are dropped.
                            for (int _j = 0, _stopJ = (keys.getCount() - 1); _j <= _stopJ; _j++)
                            {
                                j = _j;

                                if (cert.keyCorresponds((byte[]) keys.getItem(j)))
                                {
                                    cert.loadKeyFromBuffer(keys.getArrays(j));
                                    break;
                                }
                            }
                            add(cert, true);
                            stop = false;
                        }
                    }
                    finally
                    {
                        // The local certificate is freed whether or not it was added.
                        Object[] certRef = {cert};
                        SBUtils.freeAndNil(certRef);
                        cert = (TElX509Certificate) certRef[0];
                    }
                    if (stop)
                        return result;
                }

                result = 0;
            }
            finally
            {
                Object[] certsRef = {certs};
                SBUtils.freeAndNil(certsRef);
                certs = (ArrayList) certsRef[0];
                Object[] keysRef = {keys};
                SBUtils.freeAndNil(keysRef);
                keys = (ArrayList) keysRef[0];
            }
            return result;
        }
        catch (Throwable t)
        {
            // Every throwable leaves unchanged through rethrow$.
            throw rethrow$(t);
        }
    }

    /**
     * Saves the certificates (and private keys) from the storage
     * into a PEM-encoded buffer.
     * @param buffer   The buffer to write to.
     * @param size     Buffer size; receives the required or written size.
     * @param password The password for private keys.
     * @return True if success, False otherwise.
     **/
    public final boolean saveToBufferPEM(byte[] buffer, TSBInteger size, String password)
    {
        // Uses the same default key algorithm code and CBC mode as the stream overloads.
        return saveToBufferPEM(buffer, size, password, 28675, TSBSymmetricCryptoMode.cmCBC);
    }

    /**
     * Saves the certificates (and private keys) from the storage
     * into a PEM-encoded buffer.
     * @param buffer    The buffer to write to.
     * @param size      Buffer size; receives the required or written size.
     * @param password  The password for private keys.
     * @param algorithm The algorithm for key encryption.
     * @param mode      The cryptographic mode for the algorithm.
     * @return True if success, False otherwise.
     **/
    public final boolean saveToBufferPEM(byte[] buffer, TSBInteger size, String password, int algorithm, TSBSymmetricCryptoMode mode)
    {
        try
        {
            boolean result;
            byte[] tmp = new byte[0];
            byte[] out = SBUtils.emptyArray();
            int i;
            int written;
            TElX509Certificate cert;
            try
            {
                // Size-only mode applies when size is 0 or no buffer is given. Each certificate
                // and key is asked for its length with a zero-sized output, the total goes into
                // size, and the result is false. Callers must not read false as an error in this
                // mode.
                if (TSBInteger.equal(size, 0) || (((buffer != null) ? buffer.length : 0) == 0))
                {
                    // only the required size is calculated
                    written = 0;
                    for (int _i = 0, _stop = (getCount() - 1); _i <= _stop; _i++)
                    {
                        i = _i;

                        cert = getCertificate(i);
                        byte[][] outRef = new byte[1][];
                        system.fpc_initialize_array_dynarr(outRef, 0);
                        outRef[0] = out;
                        int[] lenRef = {0};
                        cert.saveToBufferPEM(outRef, lenRef, password);
                        out = outRef[0];
                        written += lenRef[0];
                        // A private key is written only when it is present and extractable. Other
                        // keys are left out without any error.
                        if (cert.getPrivateKeyExists() && cert.getPrivateKeyExtractable())
                        {
                            byte[][] keyRef = new byte[1][];
                            system.fpc_initialize_array_dynarr(keyRef, 0);
                            keyRef[0] = out;
                            int[] keyLenRef = {0};
                            cert.saveKeyToBufferPEM(keyRef, keyLenRef, algorithm, mode, password);
                            out = keyRef[0];
                            written += keyLenRef[0];
                        }
                    }
                    TSBInteger.assign(written).fpcDeepCopy(size);
                    result = false;
                }
                else
                {
                    written = 0;
                    for (int _i = 0, _stop = (getCount() - 1); _i <= _stop; _i++)
                    {
                        i = _i;

                        cert = getCertificate(i);
                        byte[][] outRef = new byte[1][];
                        system.fpc_initialize_array_dynarr(outRef, 0);
                        outRef[0] = out;
                        int[] lenRef = {0};
                        // This first call with length 0 only reports the needed length. out is
                        // enlarged by that amount, the text is rendered into tmp and then appended
                        // at written. If rendering fails, written does not advance, and the next
                        // item overwrites the unused tail.
                        cert.saveToBufferPEM(outRef, lenRef, password);
                        out = outRef[0];
                        int len = lenRef[0];

                        byte[][] outRef1 = new byte[1][];
                        system.fpc_initialize_array_dynarr(outRef1, 0);
                        outRef1[0] = out;
                        SBUtils.setLength(outRef1, written + len);
                        out = outRef1[0];

                        byte[][] tmpRef = new byte[1][];
                        system.fpc_initialize_array_dynarr(tmpRef, 0);
                        tmpRef[0] = tmp;
                        SBUtils.setLength(tmpRef, len);
                        tmp = tmpRef[0];

                        byte[][] tmpRef1 = new byte[1][];
                        system.fpc_initialize_array_dynarr(tmpRef1, 0);
                        tmpRef1[0] = tmp;
                        int[] lenRef1 = {len};
                        boolean saved = cert.saveToBufferPEM(tmpRef1, lenRef1, password);
                        tmp = tmpRef1[0];
                        if (saved)
                        {
                            SBUtils.sbMove(tmp, 0, out, written, lenRef1[0]);
                            written += lenRef1[0];
                        }

                        if (cert.getPrivateKeyExists() && cert.getPrivateKeyExtractable())
                        {
                            byte[][] keyRef = new byte[1][];
                            system.fpc_initialize_array_dynarr(keyRef, 0);
                            keyRef[0] = out;
                            int[] keyLenRef = {0};
                            cert.saveKeyToBufferPEM(keyRef, keyLenRef, algorithm, mode, password);
                            out = keyRef[0];
                            int keyLen = keyLenRef[0];

                            byte[][] outRef2 = new byte[1][];
                            system.fpc_initialize_array_dynarr(outRef2, 0);
                            outRef2[0] = out;
                            SBUtils.setLength(outRef2, written + keyLen);
                            out = outRef2[0];

                            byte[][] tmpRef2 = new byte[1][];
                            system.fpc_initialize_array_dynarr(tmpRef2, 0);
                            tmpRef2[0] = tmp;
                            SBUtils.setLength(tmpRef2, keyLen);
                            tmp = tmpRef2[0];

                            byte[][] tmpRef3 = new byte[1][];
                            system.fpc_initialize_array_dynarr(tmpRef3, 0);
                            tmpRef3[0] = tmp;
                            int[] keyLenRef1 = {keyLen};
                            boolean keySaved = cert.saveKeyToBufferPEM(tmpRef3, keyLenRef1, algorithm, mode, password);
                            tmp = tmpRef3[0];
                            if (keySaved)
                            {
                                SBUtils.sbMove(tmp, 0, out, written, keyLenRef1[0]);
                                written += keyLenRef1[0];
                            }
                        }
                    }

                    // A buffer smaller than the total gets the needed size back and false, and
                    // nothing is copied into it.
                    if (TSBInteger.lower(size, written))
                    {
                        TSBInteger.assign(written).fpcDeepCopy(size);
                        result = false;
                    }
                    else
                    {
                        SBUtils.sbMove(out, 0, buffer, 0, written);
                        TSBInteger.assign(written).fpcDeepCopy(size);
                        result = true;
                    }
                }
            }
            finally
            {
                byte[][] outRef3 = new byte[1][];
                system.fpc_initialize_array_dynarr(outRef3, 0);
                outRef3[0] = out;
                SBUtils.releaseArray(outRef3);
                out = outRef3[0];
            }
            return result;
        }
        catch (Throwable t)
        {
            throw rethrow$(t);
        }
    }

    /**
     * Loads the certificates from a PEM (Privacy Enhanced Mail)-encoded stream.
     * @param stream The stream where certificates are stored.
     * @param password The password for the PEM file.
     * @param count The maximum number of bytes to read. 0 means the
     *              stream is read until it is over.
     * @return 0 - the file is read successfully, non-0 - error occurred
     *         during the file reading.
     **/
    public final int loadFromStreamPEM(TElStream stream, String password, int count)
    {
        int result;
        int s;
        long o;
        byte[] arr;

        arr = new byte[0];
        s = count;
        // A count of 0 reads from the current position to the end.
        if (s == 0)
        {
            o = stream.getPosition();
            s = (int)(stream.getLength() - o);
        }

        byte[][] arrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef, 0);
        arrRef[0] = arr;
        SBUtils.setLength(arrRef, s);
        arr = arrRef[0];
        stream.read(arr, 0, s);

        result = loadFromBufferPEM(arr, password);

        byte[][] arrRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef1, 0);
        arrRef1[0] = arr;
        SBUtils.releaseArray(arrRef1);
        arr = arrRef1[0];
        return result;
    }

    /**
     * Saves the certificates from the storage into a PEM (Privacy Enhanced Mail)-encoded stream.
     * @param stream The stream where certificates will be saved.
     * @param password The password for the PEM file.
     * @return True if success, False otherwise.
     **/
    public final boolean saveToStreamPEM(TElStream stream, String password)
    {
        return saveToStreamPEM(stream, password, 28675, TSBSymmetricCryptoMode.cmCBC);
    }

    /**
     * Saves the certificates (and private keys) from the storage
     * into a PEM (Privacy Enhanced Mail)-encoded stream.
     * @param stream The stream where certificates will be saved.
     * @param password The password for the PEM file.
     * @param algorithm The algorithm for key encryption.
     * @param mode The cryptographic mode for the algorithm.
     * @return True if success, False otherwise.
     **/
    public final boolean saveToStreamPEM(TElStream stream, String password, int algorithm, TSBSymmetricCryptoMode mode)
    {
        boolean result;
        TSBInteger s;
        byte[] arr;

        s = new TSBInteger();
        arr = new byte[0];

        TSBInteger.assign(0).fpcDeepCopy(s);
        byte[][] arrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef, 0);
        arrRef[0] = arr;
        SBUtils.setLength(arrRef, 0);
        arr = arrRef[0];
        // Same two-pass sizing as saveToStreamPKCS7.
        saveToBufferPEM(arr, s, password, algorithm, mode);

        byte[][] arrRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef1, 0);
        arrRef1[0] = arr;
        SBUtils.setLength(arrRef1, TSBInteger.assign(s));
        arr = arrRef1[0];
        result = saveToBufferPEM(arr, s, password, algorithm, mode);
        if (result)
             stream.write(arr, 0, TSBInteger.assign(s));

        byte[][] arrRef2 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef2, 0);
        arrRef2[0] = arr;
        SBUtils.releaseArray(arrRef2);
        arr = arrRef2[0];
        return result;
    }

    /**
     * Loads the certificates from a buffer in PKI-Path format.
     * @param buffer Storage where the file contents should be stored.
     **/
    public final boolean loadFromBufferPkiPath(byte[] buffer)
    {
        boolean result;
        TElASN1ConstrainedTag tag;
        TElASN1CustomTag tag1;
        TElX509Certificate cert;
        int i;
        byte[] arr;
        TSBInteger size;

        size = new TSBInteger();
        arr = new byte[0];
        tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            result = tag.loadFromBuffer(buffer);
            // The data must be a single top-level element whose first field is a SEQUENCE (tag
            // 0x30) of certificates.
            if (!result || (tag.getCount() != 1))
                return false;

            tag = (TElASN1ConstrainedTag) tag.getField(0);
            if (!tag.checkType((byte)0x30, true))
                return false;

            for (int _i = 0, _stop = (tag.getCount() - 1); _i <= _stop; _i++)
            {
                i = _i;

                tag1 = (TElASN1ConstrainedTag)(tag.getField(i));
                TSBInteger.assign(0).fpcDeepCopy(size);
                byte[][] arrRef = new byte[1][];
                system.fpc_initialize_array_dynarr(arrRef, 0);
                arrRef[0] = arr;
                SBUtils.setLength(arrRef, 0);
                arr = arrRef[0];
                // Each certificate element is re-encoded. The first call with size 0 yields the
                // length, the second call writes it, and the array is trimmed to the final size
                // before parsing.
                tag1.saveToBuffer(arr, size);

                byte[][] arrRef1 = new byte[1][];
                system.fpc_initialize_array_dynarr(arrRef1, 0);
                arrRef1[0] = arr;
                SBUtils.setLength(arrRef1, TSBInteger.assign(size));
                arr = arrRef1[0];
                result = tag1.saveToBuffer(arr, size);

                byte[][] arrRef2 = new byte[1][];
                system.fpc_initialize_array_dynarr(arrRef2, 0);
                arrRef2[0] = arr;
                SBUtils.setLength(arrRef2, TSBInteger.assign(size));
                arr = arrRef2[0];
                // An element that cannot be encoded stops the load with false. Certificates added
                // before it stay.
                if (!result)
                    return result;

                cert = new TElX509Certificate(null);
                try
                {
                    // The temporary certificate is freed after add in every case.
                    cert.loadFromBuffer(arr);
                    add(cert, true);
                }
                finally
                {
                    Object[] certRef = {cert};
                    SBUtils.freeAndNil(certRef);
                    cert = (TElX509Certificate) certRef[0];
                }
            }

            result = true;
        }
        finally
        {
            Object[] tagRef = {tag};
            SBUtils.freeAndNil(tagRef);
            tag = (TElASN1ConstrainedTag) tagRef[0];
            byte[][] arrRef3 = new byte[1][];
            system.fpc_initialize_array_dynarr(arrRef3, 0);
            arrRef3[0] = arr;
            SBUtils.releaseArray(arrRef3);
            arr = arrRef3[0];
        }

        return result;
    }

    /**
     * Saves the certificates from the storage into a buffer in PKI-Path format.
     * @param buffer     Storage where the file contents should be received.
     * @param startIndex Offset in the buffer to write at.
     * @param size       Buffer size. If this parameter is set to 0, the required buffer size
     *                   will be returned here.
     **/
    public final boolean saveToBufferPkiPath(byte[] buffer, int startIndex, TSBInteger size)
    {
        boolean result;
        TElASN1ConstrainedTag tag;
        TElX509Certificate cert;
        TElASN1SimpleTag tag1;
        int i;

        tag = TElASN1ConstrainedTag.createInstance();
        // 0x30 makes the container a SEQUENCE.
        tag.setTagId((byte)0x30);
        try
        {
            for (int _i = 0, _stop = (getCount() - 1); _i <= _stop; _i++)
            {
                i = _i;

                cert = getCertificate(i);
                tag1 = (TElASN1SimpleTag)(tag.getField(tag.addField(false)));
                // Without a header of its own, the simple tag emits the certificate's existing
                // encoding byte for byte as one element of the sequence.
                tag1.setWriteHeader(false);
                tag1.setContent(cert.getCertificateBinary());
            }

            result = tag.saveToBuffer(buffer, startIndex, size);
        }
        finally
        {
            Object[] tagRef = {tag};
            SBUtils.freeAndNil(tagRef);
            tag = (TElASN1ConstrainedTag) tagRef[0];
        }

        return result;
    }

    /**
     * Loads the certificates from a PKI-Path - encoded stream.
     * @param stream The stream where certificates are stored.
     * @param count The maximum number of bytes to read. 0 means the
     *              stream is read until it is over.
     **/
    public final boolean loadFromStreamPkiPath(TElStream stream, int count)
    {
        boolean result;
        int size;
        long o;
        byte[] arr;

        arr = new byte[0];
        // Same size rule as loadFromStreamPKCS7.
        if (count != 0)
        {
            o = stream.getPosition();
            size = (int)SBUtils.min(count, stream.getLength() - o);
        }
        else
        {
            o = stream.getPosition();
            size = (int)(stream.getLength() - o);
        }

        byte[][] arrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef, 0);
        arrRef[0] = arr;
        SBUtils.setLength(arrRef, size);
        arr = arrRef[0];
        stream.read(arr, 0, size);

        result = loadFromBufferPkiPath(arr);

        byte[][] arrRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef1, 0);
        arrRef1[0] = arr;
        SBUtils.releaseArray(arrRef1);
        arr = arrRef1[0];
        return result;
    }

    /**
     * Saves the certificates from the storage into a PKI-Path - encoded stream.
     * @param stream The stream where certificates will be saved.
     **/
    public final boolean saveToStreamPkiPath(TElStream stream)
    {
        boolean result;
        TSBInteger s;
        byte[] arr;

        s = new TSBInteger();
        arr = new byte[0];

        TSBInteger.assign(0).fpcDeepCopy(s);

        byte[][] arrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef, 0);
        arrRef[0] = arr;
        SBUtils.setLength(arrRef, 0);
        arr = arrRef[0];
        // Same two-pass sizing as saveToStreamPKCS7.
        saveToBufferPkiPath(arr, 0, s);

        byte[][] arrRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef1, 0);
        arrRef1[0] = arr;
        SBUtils.setLength(arrRef1, TSBInteger.assign(s));
        arr = arrRef1[0];
        result = saveToBufferPkiPath(arr, 0, s);
        if (result)
             stream.write(arr, 0, TSBInteger.assign(s));

        byte[][] arrRef2 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef2, 0);
        arrRef2[0] = arr;
        SBUtils.releaseArray(arrRef2);
        arr = arrRef2[0];
        return result;
    }

    /**
     * Removes all certificates from the storage.
     **/
    public void clear()
    {
        // Removing from the end keeps the remaining indexes unchanged while the loop runs.
        while (getCount() > 0 )
            remove(getCount()-1);
        // The chain list holds certificate indexes, so it has to be rebuilt.
        FRebuildChains = true;
    }

    /**
     * Finds certificate with the given SHA1 hash.
     * @return The index of a certificate or -1 if not found.
     * @param SHA1 The hash to search for.
     **/
    public final int findByHashSHA1(TMessageDigest160 SHA1)
    {
        int result;
        TMessageDigest160 a;
        int i;
        TElX509Certificate fc;

        a = new TMessageDigest160();

        result = -1;
        for (int _i = 0, _stop = (getCount() - 1); _i <= _stop; _i++)
        {
            i = _i;

            // Each call hashes every stored certificate's encoding until a match, so it costs one
            // SHA-1 per certificate scanned. The first match wins.
            fc = getCertificate(i);
            byte[] binary = fc.getCertificateBinary();
            SBSHA.hashSHA1(binary, (binary != null) ? binary.length : 0).fpcDeepCopy(a);
            if (SBUtils.compareMD160(a, SHA1))
            {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Finds certificate with the given MD5 hash.
     * @return The index of a certificate or -1 if not found.
     * @param MD5 The hash to search for.
     **/
    public final int findByHashMD5(TMessageDigest128 MD5)
    {
        int result;
        TMessageDigest128 a;
        int i;
        TElX509Certificate fc;

        a = new TMessageDigest128();

        result = -1;
        for (int _i = 0, _stop = (getCount() - 1); _i <= _stop; _i++)
        {
            i = _i;

            // This is the same scan as findByHashSHA1, using MD5.
            fc = getCertificate(i);
            byte[] binary = fc.getCertificateBinary();
            SBMD.hashMD5(binary, (binary != null) ? binary.length : 0).fpcDeepCopy(a);
            if (SBUtils.compareMD128(a, MD5))
            {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Retrieves the index of the issuer of a certificate specified.
     * @param cert The certificate to find an issuer for.
     * @return The index of issuer's certificate, or -1.
     **/
    public int getIssuerCertificate(TElX509Certificate cert)
    {
        int result;
        int i;
        TElX509Certificate iCert;
        TMessageDigest128 md1;
        TMessageDigest128 md2;

        md1 = new TMessageDigest128();
        md2 = new TMessageDigest128();

        result = -1;
        for (int _i = 0, _stop = (getCount() - 1); _i <= _stop; _i++)
        {
            i = _i;

            iCert = getCertificate(i);
            if (SBCustomCertStorage.isIssuerCertificate(cert, iCert, (short)(getOptions() & 1) == 1))
            {
                cert.getHashMD5().fpcDeepCopy(md1);
                iCert.getHashMD5().fpcDeepCopy(md2);
                // A candidate with the same MD5 hash as cert is cert itself, e.g. a self-signed
                // certificate, and is not reported as its own issuer. The first other match wins.
                if (!SBUtils.compareMD128(md1, md2))
                {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Retrieves the certificates of the issuers of a certificate specified.
     * @param cert The certificate to find an issuer for.
     * @param certs A List to fill.
     * @param unique True if only unique instances should be retrieved.
     **/
    public void getIssuerCertificates(TElX509Certificate cert, ArrayList certs, boolean unique)
    {
        int i, j;
        TElX509Certificate iCert;
        boolean present;

        for (int _i = 0, _stop = (getCount() - 1); _i <= _stop; _i++)
        {
            i = _i;

            iCert = getCertificate(i);
            if (SBCustomCertStorage.isIssuerCertificate(cert, iCert, (short)(getOptions() & 1) == 1))
            {
                // The certificate is never listed as its own issuer.
                if (!cert.sameCertificate(iCert))
                {
                    if (!unique)
                        certs.add_2(iCert);
                    else
                    {
                        // certs is not cleared first. With unique set, entries already in the list
                        // before the call also count as present.
                        present = false;

                        for (int _i2 = 0, _stop2 = (certs.getCount() - 1); _i2 <= _stop2; _i2++)
                        {
                            j = _i2;

                            if (((TElX509Certificate)( certs.getItem(j))).sameCertificate(iCert))
                            {
                                present = true;
                                break;
                            }
                        }

                        if (!present)
                            certs.add_2(iCert);
                    }
                }
            }
        }
    }

    /**
     * Loads the certificates from PKCS#7-encoded buffer.
     * @param buffer Storage where the file contents should be stored.
     **/
    public final int loadFromBufferPKCS7(byte[] buffer)
    {
        int result;
        TElPKCS7Message msg;
        int i;
        byte[] _data;
        int _dataLen;

        _data = new byte[0];
        _dataLen = (buffer != null) ? buffer.length : 0;
        byte[][] _dataRef = new byte[1][];
        system.fpc_initialize_array_dynarr(_dataRef, 0);
        _dataRef[0] = _data;
        SBUtils.setLength(_dataRef, _dataLen);
        _data = _dataRef[0];

        // Input detection order is Unicode base64, then plain base64, then PEM. Anything else is
        // taken as raw DER bytes.
        if (!SBPEM.isBase64UnicodeSequence(buffer, 0 , buffer != null ? buffer.length : 0))
        {
            if (!SBPEM.isBase64Sequence(buffer, 0, buffer != null ? buffer.length : 0))
            {
                if (!SBPEM.isPEMSequence(buffer))
                    SBUtils.sbMove(buffer, 0, _data, 0, _dataLen);
                else
                {
                    SBUtils.sbMove(buffer, 0, _data, 0, _dataLen);
                    // The PEM path cuts off the begin and end certificate lines by their fixed
                    // lengths alone. The buffer must therefore hold exactly one block, with the
                    // begin line at the start and the end line at the very end.
                    byte[] encoded = SBStrUtils.sbCopy(_data, SBUtils.constLength(SBPEM.PEM_BEGIN_CERTIFICATE_LINE),
                            _dataLen - SBUtils.constLength(SBPEM.PEM_BEGIN_CERTIFICATE_LINE) - SBUtils.constLength(SBPEM.PEM_END_CERTIFICATE_LINE));
                    byte[][] _dataRef1 = new byte[1][];
                    system.fpc_initialize_array_dynarr(_dataRef1, 0);
                    _dataRef1[0] = _data;
                    int[] lenRef = {_dataLen};
                    SBEncoding.base64Decode(encoded, _dataRef1, lenRef);
                    _data = _dataRef1[0];
                }
            }
            else
            {
                byte[][] _dataRef1 = new byte[1][];
                system.fpc_initialize_array_dynarr(_dataRef1, 0);
                _dataRef1[0] = _data;
                int[] lenRef = {_dataLen};
                SBEncoding.base64Decode(buffer, _dataRef1, lenRef);
                _data = _dataRef1[0];
            }
        }
        else
        {
            byte[][] _dataRef1 = new byte[1][];
            system.fpc_initialize_array_dynarr(_dataRef1, 0);
            _dataRef1[0] = _data;
            int[] lenRef = {_dataLen};
            SBEncoding.base64UnicodeDecode(buffer, _dataRef1, lenRef);
            _data = _dataRef1[0];
        }

        try
        {
            msg = new TElPKCS7Message();
            try
            {
                result = msg.loadFromBuffer(_data);
                // Content other than signed data throws EElCertStorageError. A nonzero load result
                // is returned as is, with nothing added.
                if (result == 0)
                {
                    if (msg.getContentType() == TSBPKCS7ContentType.ctSignedData)
                    {
                        // The adds run under the write lock, which finally releases.
                        FSharedResource.waitToWrite();
                        try
                        {
                            for (int _i = 0, _stop = (msg.getSignedData().getCertificates().getCount() - 1); _i <= _stop; _i++)
                            {
                                i = _i;

                                add(msg.getSignedData().getCertificates().getCertificate(i), true);
                            }
                        }
                        finally
                        {
                            FSharedResource.done();
                        }
                    }
                    else
                        throw new EElCertStorageError("No signed data found");
                }
            }
            finally
            {
                Object[] msgRef = {msg};
                SBUtils.freeAndNil(msgRef);
                msg = (TElPKCS7Message) msgRef[0];
            }
        }
        finally
        {
            byte[][] _dataRef2 = new byte[1][];
            system.fpc_initialize_array_dynarr(_dataRef2, 0);
            _dataRef2[0] = _data;
            SBUtils.releaseArray(_dataRef2);
            _data = _dataRef2[0];
        }

        return result;
    }

    /**
     * Saves the certificates from the storage into a PKCS#7-encoded buffer.
     * @param buffer Storage where the file contents should be received.
     * @param size   Buffer size. If this parameter is set to 0, the required buffer size
     *               will be returned here.
     * @return True if saved successfully, False otherwise.
     **/
    public final boolean saveToBufferPKCS7(byte[] buffer, TSBInteger size)
    {
        boolean result;
        TElPKCS7Message msg;

        SBUtils.checkLicenseKey();

        // The read lock covers exporting all the certificates and encoding them. finally releases
        // it and frees the message.
        FSharedResource.waitToRead();
        msg = new TElPKCS7Message();
        msg.setContentType(TSBPKCS7ContentType.ctSignedData);
        try
        {
            msg.getSignedData().setVersion(1);
            exportTo(msg.getSignedData().getCertificates());
            result = msg.saveToBuffer(buffer, size);
        }
        finally
        {
            FSharedResource.done();
            Object[] msgRef = {msg};
            SBUtils.freeAndNil(msgRef);
            msg = (TElPKCS7Message) msgRef[0];
        }

        return result;
    }

    /**
     * Alias handler used while estimating the JKS buffer size; yields a 64-character alias.
     **/
    protected final boolean aliasNeededInt(TElX509Certificate cert, TSBString alias)
    {
        // Only the length of this alias matters for the estimate; its characters are whatever
        // setLength leaves.
        String[] aliasRef = new String[1];
        system.fpc_initialize_array_unicodestring(aliasRef, 0);
        aliasRef[0] = "";
        SBUtils.setLength(aliasRef, 64);
        alias.value = aliasRef[0];
        return true;
    }

    /**
     * Loads the certificates from a JKS-encoded stream.
     * @param stream   The stream where certificates are stored.
     * @param password The password for the key store.
     * @param count    The maximum number of bytes to read. 0 means the
     *                 stream is read until it is over.
     * @param onPasswordNeeded Asked for a password when a private key cannot be decrypted.
     **/
    public final boolean loadFromStreamJKS(TElStream stream, String password, int count, TElJKSPasswordEvent onPasswordNeeded)
    {
        boolean result;
        int size;
        long o;
        byte[] arr;
        TElJKSPasswordEvent passwordEvent = new TElJKSPasswordEvent();
        onPasswordNeeded.fpcDeepCopy(passwordEvent);

        arr = new byte[0];
        // Same size rule as loadFromStreamPKCS7.
        if (count != 0)
        {
            o = stream.getPosition();
            size = (int)SBUtils.min(count, stream.getLength() - o);
        }
        else
        {
            o = stream.getPosition();
            size = (int)(stream.getLength() - o);
        }

        byte[][] arrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef, 0);
        arrRef[0] = arr;
        SBUtils.setLength(arrRef, size);
        arr = arrRef[0];
        stream.read(arr, 0, size);

        result = loadFromBufferJKS(arr, password, passwordEvent);

        byte[][] arrRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef1, 0);
        arrRef1[0] = arr;
        SBUtils.releaseArray(arrRef1);
        arr = arrRef1[0];
        return result;
    }

    /**
     * Saves the certificates from the storage into a JKS-encoded stream.
     * @param stream   The stream where certificates will be saved.
     * @param password The password for the key store.
     **/
    public final boolean saveToStreamJKS(TElStream stream, String password)
    {
        return saveToStreamJKSEx(stream, password, new TElJKSAliasNeededEvent());
    }

    /**
     * Saves the certificates from the storage into a JKS-encoded stream.
     * @param stream   The stream where certificates will be saved.
     * @param password The password for the key store.
     * @param onAliasNeeded Asked for the alias of each entry.
     **/
    public final boolean saveToStreamJKSEx(TElStream stream, String password, TElJKSAliasNeededEvent onAliasNeeded)
    {
        boolean result;
        TSBInteger s;
        byte[] arr;
        TElJKSAliasNeededEvent aliasEvent = new TElJKSAliasNeededEvent();
        onAliasNeeded.fpcDeepCopy(aliasEvent);

        s = new TSBInteger();
        arr = new byte[0];

        TSBInteger.assign(0).fpcDeepCopy(s);

        byte[][] arrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef, 0);
        arrRef[0] = arr;
        SBUtils.setLength(arrRef, 0);
        arr = arrRef[0];
        // the size is estimated with 64-character placeholder aliases
        saveToBufferJKSEx(arr, password, s,
                new TElJKSAliasNeededEvent(this, "aliasNeededInt",
                new Class[]{TElX509Certificate.class, TSBString.class}));

        byte[][] arrRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef1, 0);
        arrRef1[0] = arr;
        SBUtils.setLength(arrRef1, TSBInteger.assign(s));
        arr = arrRef1[0];
        // If the real aliases make the store larger than the placeholder estimate, this pass
        // returns false and nothing is written.
        result = saveToBufferJKSEx(arr, password, s, aliasEvent);
        if (result)
             stream.write(arr, 0, TSBInteger.assign(s));

        byte[][] arrRef2 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef2, 0);
        arrRef2[0] = arr;
        SBUtils.releaseArray(arrRef2);
        arr = arrRef2[0];
        return result;
    }

    /**
     * Loads the certificates (and private keys) from a JKS-encoded buffer.
     * @param buffer   The buffer where certificates are stored.
     * @param password The password for the key store.
     * @param onPasswordNeeded Asked for a password when a private key cannot be decrypted.
     * @return True if all entries were loaded, False otherwise.
     **/
    public final boolean loadFromBufferJKS(byte[] buffer, String password, TElJKSPasswordEvent onPasswordNeeded)
    {
        boolean result;
        TSBString keyPassword = new TSBString();
        TSBString alias = new TSBString();
        TElJKSPasswordEvent passwordEvent = new TElJKSPasswordEvent();
        onPasswordNeeded.fpcDeepCopy(passwordEvent);
        byte[] keyBuf = new byte[0];
        TElJKS jks;
        TElX509Certificate keyCert;
        int i, j;

        SBUtils.checkLicenseKey();

        jks = new TElJKS();
        try
        {
            int[] readRef = {0};
            // A store that fails to load adds nothing and returns false.
            if (jks.loadFromBuffer(buffer, (buffer != null) ? buffer.length : 0, readRef, password) != 0)
                result = false;
            else
            {
                result = true;
                for (int _i = 0, _stop = (jks.getEntries_Count() - 1); _i <= _stop; _i++)
                {
                    i = _i;

                    // Trusted-certificate entries are added directly. Key entries with no
                    // certificate are skipped.
                    if (!jks.getIsPrivateKey(i))
                        add(jks.getTrustedCertificate(i), true);
                    else if (jks.getPrivateKeyCert_Count(i) > 0)
                    {
                        keyCert = jks.getKeyCertificate(i, 0);
                        TSBString.assign(jks.getAlias(i)).fpcDeepCopy(alias);
                        // The store password is tried first for each key.
                        TSBString.assign(password).fpcDeepCopy(keyPassword);
                        boolean keyFound;
                        while (true)
                        {
                            byte[][] keyRef = new byte[1][];
                            system.fpc_initialize_array_dynarr(keyRef, 0);
                            keyRef[0] = keyBuf;
                            boolean got = jks.getPrivateKey(i, TSBString.assign(keyPassword), keyRef);
                            keyBuf = keyRef[0];
                            if (got)
                            {
                                keyFound = true;
                                break;
                            }
                            // keyPassword is cleared before the handler is asked, so the handler
                            // has to fill in a new one. The loop repeats until the key decrypts,
                            // no handler is assigned, or the handler returns false.
                            TSBString.assign("").fpcDeepCopy(keyPassword);
                            if ((((TElJKSPasswordEvent) passwordEvent).method.code == null)
                                    || !((TElJKSPasswordEvent) passwordEvent).invoke(TSBString.assign(alias), keyPassword))
                            {
                                keyFound = false;
                                break;
                            }
                        }

                        // A key that is not recovered, or that fails to load, makes the result
                        // false. The certificate is still added without the key, and loading goes
                        // on with the other entries.
                        if (!keyFound)
                            result = false;
                        else
                        {
                            try
                            {
                                keyCert.loadKeyFromBuffer(keyBuf);
                            }
                            catch (Exception e)
                            {
                                if (SBUtils.defaultExceptionHandler(e))
                                    throw e;
                                result = false;
                            }
                        }
                        add(keyCert, true);

                        // The rest of the entry's chain is added without keys, starting at the
                        // second certificate.
                        for (int _j = 1, _stopJ = (jks.getPrivateKeyCert_Count(i) - 1); _j <= _stopJ; _j++)
                        {
                            j = _j;

                            add(jks.getKeyCertificate(i, j), true);
                        }
                    }
                }
            }
        }
        finally
        {
            Object[] jksRef = {jks};
            SBUtils.freeAndNil(jksRef);
            jks = (TElJKS) jksRef[0];
        }
        return result;
    }

    /**
     * Returns the alias for the next JKS entry: the one given by the alias handler,
     * or "alias" followed by the entry number.
     **/
    public static final String $saveToBufferJKSEx$709$getSubsequentAlias(CertStorageSaveToBufferJKSExFrame nested,
            TElX509Certificate cert)
    {
        TSBString alias = new TSBString();
        String result = "";
        boolean assigned;
        // method.code is null when no handler is assigned.
        if (((TElJKSAliasNeededEvent) nested.OnAliasNeeded).method.code == null)
            assigned = false;
        else
        {
            assigned = ((TElJKSAliasNeededEvent) nested.OnAliasNeeded).invoke(cert, alias);
            result = TSBString.assign(alias);
        }
        if (!assigned)
        {
            String[] resultRef = new String[1];
            system.fpc_initialize_array_unicodestring(resultRef, 0);
            resultRef[0] = result;
            system.fpc_unicodestr_concat(resultRef, "alias", SBStrUtils.intToStr(nested.CurrAliasIndex));
            result = resultRef[0];
        }
        // The counter advances on every call, including calls the handler answers, so fallback
        // numbers follow the entry's position.
        nested.CurrAliasIndex++;
        return result;
    }

    /**
     * Saves the certificates (and private keys) from the storage into a JKS-encoded buffer.
     * @param buffer   The buffer to write to.
     * @param password The password for the key store.
     * @param size     Buffer size; receives the required size if the buffer is too small.
     * @param onAliasNeeded Asked for the alias of each entry.
     **/
    public final boolean saveToBufferJKSEx(byte[] buffer, String password, TSBInteger size, TElJKSAliasNeededEvent onAliasNeeded)
    {
        boolean result;
        CertStorageSaveToBufferJKSExFrame nested = new CertStorageSaveToBufferJKSExFrame();
        FpcBaseProcVarType aliasEvent = new TElJKSAliasNeededEvent();
        onAliasNeeded.fpcDeepCopy(aliasEvent);
        byte[] keyBuf = new byte[0];
        TElJKS jks;
        int i, index;

        nested.$hiddenCurrAliasIndex = 0;
        aliasEvent.fpcDeepCopy(nested.OnAliasNeeded);
        SBUtils.checkLicenseKey();
        // Fallback aliases are numbered from 1.
        nested.CurrAliasIndex = 1;
        jks = new TElJKS();
        try
        {
            for (int _i = 0, _stop = (getCount() - 1); _i <= _stop; _i++)
            {
                i = _i;

                // Certificates without a private key become trusted entries. The others become key
                // entries holding the key, encrypted with the store password, and this single
                // certificate. The add methods return the new entry count, hence the - 1.
                if (!getCertificate(i).getPrivateKeyExists())
                    jks.setAlias(jks.addTrustedCertificate(getCertificate(i)) - 1,
                            $saveToBufferJKSEx$709$getSubsequentAlias(nested, getCertificate(i)));
                else
                {
                    byte[][] keyRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(keyRef, 0);
                    keyRef[0] = keyBuf;
                    SBUtils.setLength(keyRef, 0);

                    byte[][] keyRef1 = new byte[1][];
                    system.fpc_initialize_array_dynarr(keyRef1, 0);
                    getCertificate(i).saveKeyToBuffer(keyRef1);
                    keyBuf = keyRef1[0];
                    index = jks.addPrivateKey(password, keyBuf) - 1;
                    jks.addKeyCertificate(index, getCertificate(i));
                    jks.setAlias(index, $saveToBufferJKSEx$709$getSubsequentAlias(nested, getCertificate(i)));
                }
            }

            // The store is built in full even when only the size is wanted. An empty buffer, or a
            // size below the required one, returns false with size set to the requirement. On
            // success, size receives the number of bytes written.
            if ((((buffer != null) ? buffer.length : 0) != 0) && !TSBInteger.lower(size, jks.getSaveBufferSize()))
            {
                byte[][] bufferRef = new byte[1][];
                system.fpc_initialize_array_dynarr(bufferRef, 0);
                bufferRef[0] = buffer;
                int[] writtenRef = {0};
                result = jks.saveToBuffer(bufferRef, TSBInteger.assign(size), writtenRef, password) == 0;
                if (result)
                    TSBInteger.assign(writtenRef[0]).fpcDeepCopy(size);
            }
            else
            {
                TSBInteger.assign(jks.getSaveBufferSize()).fpcDeepCopy(size);
                result = false;
            }
        }
        finally
        {
            Object[] jksRef = {jks};
            SBUtils.freeAndNil(jksRef);
            jks = (TElJKS) jksRef[0];
        }
        return result;
    }

    /**
     * Saves the certificates (and private keys) from the storage into a JKS-encoded buffer.
     * @param buffer   The buffer to write to.
     * @param password The password for the key store.
     * @param size     Buffer size; receives the required size if the buffer is too small.
     **/
    public final boolean saveToBufferJKS(byte[] buffer, String password, TSBInteger size)
    {
        return saveToBufferJKSEx(buffer, password, size, new TElJKSAliasNeededEvent());
    }

    /**
     * Converts a Java certificate (with its private key) to a TElX509Certificate.
     * @return The converted certificate, or null if the conversion failed.
     **/
    protected final TElX509Certificate toSBBCertificate(X509Certificate certificate, PrivateKey key)
            throws CertificateEncodingException
    {
        TElX509Certificate result = new TElX509Certificate();
        boolean failed;
        try
        {
            // Both a nonzero code and an exception the default handler does not rethrow count as
            // failure. The half-built certificate is then freed.
            failed = result.fromX509Certificate(certificate, key) != 0;
        }
        catch (Exception e)
        {
            if (SBUtils.defaultExceptionHandler(e))
                throw e;
            failed = true;
        }
        if (failed)
        {
            Object[] resultRef = {result};
            SBUtils.freeAndNil(resultRef);
            result = (TElX509Certificate) resultRef[0];
        }
        return result;
    }

    /**
     * Loads the certificates (and private keys) from a BKS key store buffer.
     **/
    public final boolean loadFromBufferBKS(byte[] buffer, String password) throws IOException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException
    {
        return loadFromStreamBKS(new ByteArrayInputStream(SBUtils.byteArrayToJByteArray(buffer)), password);
    }

    /**
     * Loads the certificates (and private keys) from a BKS key store stream.
     **/
    public final boolean loadFromStreamBKS(InputStream stream, String password) throws IOException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException
    {
        boolean result;
        try
        {
            result = true;
            // getInstance throws unless a provider for the "BKS" type is registered. That
            // exception reaches the outer catch.
            KeyStore store = KeyStore.getInstance("BKS");
            // password must not be null, since toCharArray is called on it.
            store.load(stream, password.toCharArray());
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements())
            {
                String alias = aliases.nextElement();
                X509Certificate x509 = (X509Certificate) store.getCertificate(alias);
                // Keys are requested with a null password. For certificate-only entries getKey
                // returns null, and the certificate is added without a key.
                PrivateKey key = (PrivateKey) store.getKey(alias, null);
                try
                {
                    TElX509Certificate cert = toSBBCertificate(x509, key);
                    // A certificate that fails to convert is skipped, and the result stays true.
                    if (cert == null)
                        continue;
                    add(cert, true);
                }
                catch (Exception e)
                {
                    if (SBUtils.defaultExceptionHandler(e))
                        throw e;
                }
            }
            return result;
        }
        catch (Exception e)
        {
            // Outside the per-entry block, any exception the default handler does not rethrow
            // yields false. Entries added before it stay.
            if (SBUtils.defaultExceptionHandler(e))
                throw e;
            result = false;
        }
        return result;
    }

    public final int loadFromStreamPKCS7(InputStream stream, int count)
    {
        return loadFromBufferPKCS7(SBUtils.streamToBuffer(stream, count));
    }

    public final boolean saveToStreamPKCS7(OutputStream stream) throws IOException
    {
        boolean result;
        TSBInteger s;
        byte[] arr;

        s = new TSBInteger();
        arr = new byte[0];

        byte[][] arrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef, 0);
        arrRef[0] = arr;
        SBUtils.setLength(arrRef, 0);
        arr = arrRef[0];
        // Same two-pass sizing as the TElStream overload. The bytes are converted to a Java array
        // before writing.
        saveToBufferPKCS7(arr, s);

        byte[][] arrRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef1, 0);
        arrRef1[0] = arr;
        SBUtils.setLength(arrRef1, TSBInteger.assign(s));
        arr = arrRef1[0];
        result = saveToBufferPKCS7(arr, s);
        if (result)
             stream.write(SBUtils.byteArrayToJByteArray(arr), 0, TSBInteger.assign(s));

        byte[][] arrRef2 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef2, 0);
        arrRef2[0] = arr;
        SBUtils.releaseArray(arrRef2);
        arr = arrRef2[0];
        return result;
    }

    public final int loadFromStreamPEM(InputStream stream, String password, int count)
    {
        return loadFromBufferPEM(SBUtils.streamToBuffer(stream, count), password);
    }

    public final boolean saveToStreamPEM(OutputStream stream, String password) throws IOException
    {
        return saveToStreamPEM(stream, password, 28675, TSBSymmetricCryptoMode.cmCBC);
    }

    public final boolean saveToStreamPEM(OutputStream stream, String password, int algorithm, TSBSymmetricCryptoMode mode)
            throws IOException
    {
        boolean result;
        TSBInteger s;
        byte[] arr;

        s = new TSBInteger();
        arr = new byte[0];

        byte[][] arrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef, 0);
        arrRef[0] = arr;
        SBUtils.setLength(arrRef, 0);
        arr = arrRef[0];
        saveToBufferPEM(arr, s, password, algorithm, mode);

        byte[][] arrRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef1, 0);
        arrRef1[0] = arr;
        SBUtils.setLength(arrRef1, TSBInteger.assign(s));
        arr = arrRef1[0];
        result = saveToBufferPEM(arr, s, password, algorithm, mode);
        if (result)
             stream.write(SBUtils.byteArrayToJByteArray(arr), 0, TSBInteger.assign(s));

        byte[][] arrRef2 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef2, 0);
        arrRef2[0] = arr;
        SBUtils.releaseArray(arrRef2);
        arr = arrRef2[0];
        return result;
    }

    public final boolean loadFromStreamJKS(InputStream stream, String password, int count, TElJKSPasswordEvent onPasswordNeeded)
    {
        TElJKSPasswordEvent passwordEvent = new TElJKSPasswordEvent();
        onPasswordNeeded.fpcDeepCopy(passwordEvent);
        return loadFromBufferJKS(SBUtils.streamToBuffer(stream, count), password, passwordEvent);
    }

    public final boolean saveToStreamJKS(OutputStream stream, String password) throws IOException
    {
        return saveToStreamJKSEx(stream, password, new TElJKSAliasNeededEvent());
    }

    public final boolean saveToStreamJKSEx(OutputStream stream, String password, TElJKSAliasNeededEvent onAliasNeeded)
            throws IOException
    {
        boolean result;
        TSBInteger s;
        byte[] arr;
        TElJKSAliasNeededEvent aliasEvent = new TElJKSAliasNeededEvent();
        onAliasNeeded.fpcDeepCopy(aliasEvent);

        s = new TSBInteger();
        arr = new byte[0];

        byte[][] arrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef, 0);
        arrRef[0] = arr;
        SBUtils.setLength(arrRef, 0);
        arr = arrRef[0];
        // the size is estimated with 64-character placeholder aliases
        saveToBufferJKSEx(arr, password, s,
                new TElJKSAliasNeededEvent(this, "aliasNeededInt",
                new Class[]{TElX509Certificate.class, TSBString.class}));

        byte[][] arrRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef1, 0);
        arrRef1[0] = arr;
        SBUtils.setLength(arrRef1, TSBInteger.assign(s));
        arr = arrRef1[0];
        // Same rule as the TElStream overload: an estimate that proves too small makes this pass
        // return false, and nothing is written.
        result = saveToBufferJKSEx(arr, password, s, aliasEvent);
        if (result)
             stream.write(SBUtils.byteArrayToJByteArray(arr), 0, TSBInteger.assign(s));

        byte[][] arrRef2 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef2, 0);
        arrRef2[0] = arr;
        SBUtils.releaseArray(arrRef2);
        arr = arrRef2[0];
        return result;
    }

    public final int loadFromStreamPFX(InputStream stream, String password, int count) throws EElMathException,
            UnsupportedEncodingException
    {
        return loadFromBufferPFX(SBUtils.streamToBuffer(stream, count), password);
    }

    public final int saveToStreamPFX(OutputStream stream, String password) throws EElMathException, IOException
    {
        return saveToStreamPFX(stream, password, 29187, 29189);
    }

    public final int saveToStreamPFX(OutputStream stream, String password, int keyAlgorithm, int certAlgorithm) throws EElMathException, IOException
    {
        int result;
        TSBInteger s;
        byte[] arr;

        s = new TSBInteger();
        arr = new byte[0];

        byte[][] arrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef, 0);
        arrRef[0] = arr;
        SBUtils.setLength(arrRef, 0);
        arr = arrRef[0];
        saveToBufferPFX(arr, s, password, keyAlgorithm, certAlgorithm);

        byte[][] arrRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef1, 0);
        arrRef1[0] = arr;
        SBUtils.setLength(arrRef1, TSBInteger.assign(s));
        arr = arrRef1[0];
        result = saveToBufferPFX(arr, s, password, keyAlgorithm, certAlgorithm);
        if (result == 0)
             stream.write(SBUtils.byteArrayToJByteArray(arr), 0, TSBInteger.assign(s));

        byte[][] arrRef2 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef2, 0);
        arrRef2[0] = arr;
        SBUtils.releaseArray(arrRef2);
        arr = arrRef2[0];
        return result;
    }

    public final boolean loadFromStreamPkiPath(InputStream stream, int count)
    {
        return loadFromBufferPkiPath(SBUtils.streamToBuffer(stream, count));
    }

    public final boolean saveToStreamPkiPath(OutputStream stream) throws IOException
    {
        boolean result;
        TSBInteger s;
        byte[] arr;

        s = new TSBInteger();
        arr = new byte[0];

        byte[][] arrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef, 0);
        arrRef[0] = arr;
        SBUtils.setLength(arrRef, 0);
        arr = arrRef[0];
        saveToBufferPkiPath(arr, 0, s);

        byte[][] arrRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef1, 0);
        arrRef1[0] = arr;
        SBUtils.setLength(arrRef1, TSBInteger.assign(s));
        arr = arrRef1[0];
        result = saveToBufferPkiPath(arr, 0, s);
        if (result)
             stream.write(SBUtils.byteArrayToJByteArray(arr), 0, TSBInteger.assign(s));

        byte[][] arrRef2 = new byte[1][];
        system.fpc_initialize_array_dynarr(arrRef2, 0);
        arrRef2[0] = arr;
        SBUtils.releaseArray(arrRef2);
        arr = arrRef2[0];
        return result;
    }

    /**
     * Builds and returns a chain for the given certificate, following
     * the issuers found in this storage.
     * @return The certificate chain.
     * @param cert The certificate to build a chain for.
     **/
    public final TElX509CertificateChain buildChain(TElX509Certificate cert)
    {
        TElX509CertificateChain result;
        ArrayList processed;
        TElCertificateLookup lookup;
        TElX509Certificate cicert;
        int i;

        // A null certificate yields an empty chain.
        result = new TElX509CertificateChain(null);

        if (cert == null)
            return result;
        processed = new ArrayList();
        try
        {
            addToChain(result, cert);
            processed.add_2(cert);

            lookup = new TElCertificateLookup(null);
            try
            {
                // Each step looks up a stored certificate whose subject equals the current issuer
                // name. Only the first match is followed, and no signature is checked.
                lookup.getSubjectRDN().assign(cert.getIssuerRDN());
                lookup.setCriteria(2);
                lookup.setOptions((short)0x3);
                i = findFirst(lookup);
                while (i != -1)
                {
                    cicert = getCertificate(i);
                    // Reaching a certificate already in the chain ends the walk. This stops at a
                    // self-signed root, whose subject matches its own issuer, and at any loop of
                    // issuers.
                    if (processed.indexOf(cicert) >= 0)
                        break;

                    if (cert != cicert)
                    {
                        addToChain(result, cicert);
                        processed.add_2(cicert);
                    }

                    // The walk continues from the certificate just added.
                    lookup.getSubjectRDN().assign(cicert.getIssuerRDN());
                    i = findFirst(lookup);
                    cert = cicert;
                }
            }
            finally
            {
                Object[] lookupRef = {lookup};
                SBUtils.freeAndNil(lookupRef);
                lookup = (TElCertificateLookup) lookupRef[0];
            }
        }
        finally
        {
            Object[] processedRef = {processed};
            SBUtils.freeAndNil(processedRef);
            processed = (ArrayList) processedRef[0];
        }

        return result;
    }

    /**
     * Builds and returns a chain starting at the certificate of the given chain index.
     * @return The certificate chain, or null if the index is out of range.
     * @param chainIndex The index of a chain.
     **/
    public final TElX509CertificateChain buildChain(int chainIndex)
    {
        // Returns null when chainIndex is past the last chain. getChainCount rebuilds the chains
        // first if needed.
        if (getChainCount() - 1 >= chainIndex)
            return buildChain(getCertificate(getChain(chainIndex)));

        else
            return null;
    }

    /**
     * Builds and returns a chain for the given certificate, following
     * the issuers found in this storage.
     * @return The certificate chain.
     * @param cert The certificate to build a chain for.
     * @param cloneCertificates Whether to use cloned certificates instead of references.
     **/
    public final TElX509CertificateChain buildChain(TElX509Certificate cert, boolean cloneCertificates)
    {
        TElX509CertificateChain result;
        ArrayList processed;
        TElCertificateLookup lookup;
        TElX509Certificate cicert;
        int i;

        result = new TElX509CertificateChain(null);
        // This is the same walk as buildChain(cert); only the chain's cloning mode differs.
        result.setCloneCertificates(cloneCertificates);

        if (cert == null)
            return result;
        processed = new ArrayList();
        try
        {
            addToChain(result, cert);
            processed.add_2(cert);

            lookup = new TElCertificateLookup(null);
            try
            {
                lookup.getSubjectRDN().assign(cert.getIssuerRDN());
                lookup.setCriteria(2);
                lookup.setOptions((short)0x3);
                i = findFirst(lookup);
                while (i != -1)
                {
                    cicert = getCertificate(i);
                    if (processed.indexOf(cicert) >= 0)
                        break;

                    if (cert != cicert)
                    {
                        addToChain(result, cicert);
                        processed.add_2(cicert);
                    }

                    lookup.getSubjectRDN().assign(cicert.getIssuerRDN());
                    i = findFirst(lookup);
                    cert = cicert;
                }
            }
            finally
            {
                Object[] lookupRef = {lookup};
                SBUtils.freeAndNil(lookupRef);
                lookup = (TElCertificateLookup) lookupRef[0];
            }
        }
        finally
        {
            Object[] processedRef = {processed};
            SBUtils.freeAndNil(processedRef);
            processed = (ArrayList) processedRef[0];
        }

        return result;
    }

    /**
     * Builds and returns a chain starting at the certificate of the given chain index.
     * @return The certificate chain, or null if the index is out of range.
     * @param chainIndex The index of a chain.
     * @param cloneCertificates Whether to use certificate clones instead of certificate references in resulting chain.
     **/
    public final TElX509CertificateChain buildChain(int chainIndex, boolean cloneCertificates)
    {
        // Same bounds rule as buildChain(int).
        if (getChainCount() - 1 >= chainIndex)
            return buildChain(getCertificate(getChain(chainIndex)), cloneCertificates);

        else
            return null;
    }

    /**
     * Adds all certificates from <code>chain</code> that are not yet present to this store.
     * @param chain Chain of certificates to import into this list.
     **/
    public void importFrom(TElX509CertificateChain chain)
    {
        importFrom(chain, true);
    }

    /**
     * Adds the certificates from <code>chain</code> that are not yet present to this store.
     * @param chain        Chain of certificates to import into this list.
     * @param includeFirst if false then the first certificate in chain will be skipped.
     **/
    public void importFrom(TElX509CertificateChain chain, boolean includeFirst)
    {
        int i, first;

        // With includeFirst false, index 0 of the chain is skipped. Certificates that contains
        // already reports as present are not added again.
        if (!includeFirst)
            first = 1;
        else
            first = 0;

        for (int _i = first, _stop = (chain.getCount() - 1); _i <= _stop; _i++)
        {
            i = _i;

            if (!contains(chain.getCertificate(i)))
                add(chain.getCertificate(i), true);
        }
    }

    /**
     * Locks the storage to allow reading.
     * This method must be called before actually reading the certificates contents.
     * Do not call Add during reading.
     **/
    public final void beginRead()
    {
        // Each beginRead needs a matching endRead, or the lock stays held.
        FSharedResource.waitToRead();
    }

    /**
     * Determines if the given certificate is already present in this storage.
     * @return True if the certificate is present, False otherwise.
     * @param Certificate The certificate to look for.
     **/
    public final boolean contains(TElX509Certificate Certificate)
    {
        int idx;
        // The SHA-1 lookup finds the first candidate, and equals then confirms it. Only that first
        // index is checked.
        idx = findByHashSHA1(Certificate.getHashSHA1());
        if (idx == -1)
            return false;

        return Certificate.equals(getCertificate(idx));
    }

    /**
     * Unlocks the storage.
     * This method must be called after actually reading the certificates contents.
     **/
    public final void endRead()
    {
        FSharedResource.done();
    }

    /**
     * Adds a certificate to the list.
     * @param cert The certificate to add.
     * @param safe Determines, will the duplicate certificates (containing the same binary
     *             data) be added to the storage.
     **/
    public abstract void add(TElX509Certificate cert, boolean safe);

    /**
     * Retrieves the certificate at the given index.
     * @param index Ordinal of the certificate in the storage.
     **/
    public TElX509Certificate getCertificate(int index)
    {
        // Default for a storage with no certificates; subclasses override it.
        return null;
    }

    /**
     * Retrieves number of certificates in the storage.
     **/
    public int getCount()
    {
        // Default count of 0; subclasses override it.
        return 0;
    }

    /**
     * Retrieves certificate revocation list (CRL) component.
     **/
    public TElAbstractCRL getCRL()
    {
        return FCRL;
    }

    /**
     * Retrieves the crypto provider manager component.
     **/
    public TElCustomCryptoProviderManager getCryptoProviderManager()
    {
        return FCryptoProviderManager;
    }

    /**
     * Storage options.
     **/
    public short getOptions()
    {
        return FOptions;
    }

    /**
     * Removes the certificate at the given index from the storage.
     **/
    public abstract void remove(int i);

    /**
     * The number of CA chains in this storage. The chains are rebuilt if needed.
     **/
    public final int getChainCount()
    {
        if (FRebuildChains)
             buildAllChains();

        return (FChains!= null) ? FChains.length : 0;
    }

    /**
     * The index of the first certificate of an existing chain.
     * @param index The 0-based index of an existing chain to retrieve.
     * @return The certificate index, or -1 if the chain index is out of range.
     **/
    public final int getChain(int index)
    {
        if (FRebuildChains)
             buildAllChains();

        // Negative or too-large indexes yield -1 rather than an exception.
        if ((index < 0) || ((((FChains!= null) ? FChains.length : 0)) <= index))
            return -1;
        else
            return FChains[index];
    }

    /**
     * Internal method to build CA chains: every certificate that is not the issuer
     * of another stored certificate starts a chain.
     **/
    protected final void buildAllChains()
    {
        boolean[] used;
        int i, j;

        used = new boolean[0];

        // The rebuild runs under the read lock.
        FSharedResource.waitToRead();

        boolean[][] usedRef = new boolean[1][];
        system.fpc_initialize_array_dynarr(usedRef, 0);
        usedRef[0] = used;
        SBUtils.setLength(usedRef, getCount());
        used = usedRef[0];

        for (int _i = 0, _stop = (getCount() - 1); _i <= _stop; _i++)
        {
            i = _i;

            used[i] = false;
        }

        for (int _i = 0, _stop = (getCount() - 1); _i <= _stop; _i++)
        {
            i = _i;

            j = getIssuerCertificate(getCertificate(i));
            if (j >= 0)
                used[j] = true;
        }

        int[][] FChainsRef1 = new int[1][];
        system.fpc_initialize_array_dynarr(FChainsRef1, 0);
        FChainsRef1[0] = FChains;
        SBUtils.setLength(FChainsRef1, 0);
        FChains = FChainsRef1[0];
        for (int _i = 0, _stop = (getCount() - 1); _i <= _stop; _i++)
        {
            i = _i;

            if (!used[i])
            {
                int[][] FChainsRef2 = new int[1][];
                system.fpc_initialize_array_dynarr(FChainsRef2, 0);
                FChainsRef2[0] = FChains;
                SBUtils.setLength(FChainsRef2, ((FChains!= null) ? FChains.length : 0) + 1);
                FChains = FChainsRef2[0];
                FChains[((FChains!= null) ? FChains.length : 0)-1] = i;
            }
        }

        // The flag is cleared before the lock is released, so later calls use this result without
        // rebuilding.
        FRebuildChains = false;

        FSharedResource.done();
    }

    /**
     * Finds the first certificate that conforms the lookup conditions given.
     * @return -1 if nothing is found, or index of the matching certificate.
     * @param lookup The lookup condition holder.
     **/
    public final int findFirst(TElCertificateLookup lookup)
    {
        // Resetting FLastIndex restarts the search from the first certificate. findNext continues
        // after the last hit.
        lookup.FLastIndex = -1;

        return findNext(lookup);
    }

    /**
     * Finds the next certificate that conforms the lookup conditions given.
     * @return -1 if nothing is found, or index of the matching certificate.
     * @param lookup The lookup condition holder.
     **/
    public final int findNext(TElCertificateLookup lookup)
    {
        return lookup.findNext(this);
    }

    /**
     * Sets certificate revocation list (CRL) component.
     **/
    public final void setCRL(TElAbstractCRL value)
    {
        // Only the reference is kept, and this class never frees the CRL.
        if (FCRL != value)
        {
            FCRL = value;
        }
    }

    /**
     * Sets the crypto provider manager component.
     **/
    public final void setCryptoProviderManager(TElCustomCryptoProviderManager value)
    {
        // Only the reference is kept, and this class never frees the manager.
        if (FCryptoProviderManager != value)
        {
            FCryptoProviderManager = value;
        }
    }

    /**
     * Storage options.
     **/
    public void setOptions(short value)
    {
        FOptions = value;
    }

    /**
     * Returns true if no certificates could be written to
     * this storage.
     * Dispatched to the isReadOnly__fpcvirtualclassmethod__ of the given class.
     **/
    public static boolean isReadOnly(Class<? extends TElCustomCertStorage> Self)
    {
        // The static method is resolved by name on the given class. A subclass that declares its
        // own isReadOnly__fpcvirtualclassmethod__ therefore overrides this default of false.
        IsReadOnlyMethod method = new IsReadOnlyMethod();
        (new IsReadOnlyMethod(Self, "isReadOnly__fpcvirtualclassmethod__",
                new Class[]{Class.class})).fpcDeepCopy(method);
        return method.invoke();
    }

    public static boolean isReadOnly__fpcvirtualclassmethod__(Class<? extends TElCustomCertStorage> Self)
    {
        return false;
    }

    private static final class IsReadOnlyMethod extends FpcBaseProcVarType
    {
        public IsReadOnlyMethod()
        {
        }

        public IsReadOnlyMethod(Object target, String methodName, Class[] parameterTypes)
        {
            super(target, methodName, parameterTypes);
        }

        public final boolean invoke()
        {
            return (Boolean) invokeObjectFunc(new Object[0]);
        }
    }

    public TElCustomCertStorage() { this(null); }
    /**
     * owner is not used here. The chains start out stale, so the first query builds them.
     */
    public TElCustomCertStorage(TObject owner)
    {
        FRebuildChains = true;
        FSharedResource = new TElSharedResource();
    }
    public static void fpc_init_typed_consts_helper()
    {
    }
    /**
     * Rethrows any throwable, checked ones included, without a throws clause. The unchecked cast
     * to T makes the compiler accept this. The declared RuntimeException return lets callers write
     * "throw rethrow$(t)" so that the method visibly ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T
    {
        throw (T)t;
    }
}
