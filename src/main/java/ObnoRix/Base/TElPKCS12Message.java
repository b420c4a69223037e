package ObnoRix.Base;

import java.io.UnsupportedEncodingException;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/*
 * PKCS#12 message: loading from a buffer, processing of the authenticated safe and
 * verification of the MAC data.
 */
public class TElPKCS12Message extends TObject {
    byte[] FDigest;
    byte[] FDigestAlgorithm;
    byte[] FDigestAlgorithmParams;
    boolean FEstimatingSize;
    int FIterations;
    int FLastKeyId;
    String FPassword;
    byte[] FSalt;
    ArrayList FPrivateKeys;
    ArrayList FPrivateKeyParams;
    ArrayList FPrivateKeyAlgorithms;
    TElMemoryCertStorage FCertificates;
    TElMemoryCRLStorage FCRLs;
    boolean FUseEmptyPasswordWorkaround;
    int FCertEncryptionAlgorithm;
    int FCRLEncryptionAlgorithm;
    int FKeyEncryptionAlgorithm;
    TElCustomCryptoProviderManager FCryptoProviderManager;

    public TElPKCS12Message() {
        super();
        byte[] noBytes = new byte[0];
        byte[][] bytesRef = new byte[1][];
        system.fpc_initialize_array_dynarr(bytesRef, 0);
        bytesRef[0] = noBytes;
        SBUtils.setLength(bytesRef, 16);
        noBytes = bytesRef[0];
        FPrivateKeys = new ArrayList();
        FPrivateKeyParams = new ArrayList();
        FPrivateKeyAlgorithms = new ArrayList();
        FCertificates = new TElMemoryCertStorage(null);
        FCRLs = new TElMemoryCRLStorage();
        // seed the random generator with the tick count and the current time
        long ticks = SBUtils.getTickCount();
        long now = SBUtils.now().getTime();
        int lowTicks = (int) ticks;
        // The 16-byte seed is laid out as the low 32 bits of the tick count at offset 0, the
        // 64-bit time at offset 4, and the same 32 tick bits again at offset 12 (4 + 8 + 4 = 16
        // bytes).
        SBUtils.sbMove(SBUtils.getByteArrayFromDWordLE(lowTicks), 0, noBytes, 0, 4);
        SBUtils.sbMove(SBUtils.getByteArrayFromInt64LE(now), 0, noBytes, 4, 8);
        SBUtils.sbMove(SBUtils.getByteArrayFromDWordLE(lowTicks), 0, noBytes, 12, 4);
        SBRandom.sbRndSeed(noBytes);
        // On by default, so a MAC with an empty password is checked with both key derivation
        // variants.
        FUseEmptyPasswordWorkaround = true;
        FCertEncryptionAlgorithm = 29189;
        FCRLEncryptionAlgorithm = 29189;
        FKeyEncryptionAlgorithm = 29187;
        FCryptoProviderManager = null;
    }

    @Override
    public void Destroy() {
        Object[] objs = {FCertificates};
        SBUtils.freeAndNil(objs);
        FCertificates = (TElMemoryCertStorage) objs[0];
        objs = new Object[] {FCRLs};
        SBUtils.freeAndNil(objs);
        FCRLs = (TElMemoryCRLStorage) objs[0];
        objs = new Object[] {FPrivateKeys};
        SBUtils.freeAndNil(objs);
        FPrivateKeys = (ArrayList) objs[0];
        objs = new Object[] {FPrivateKeyParams};
        SBUtils.freeAndNil(objs);
        FPrivateKeyParams = (ArrayList) objs[0];
        objs = new Object[] {FPrivateKeyAlgorithms};
        SBUtils.freeAndNil(objs);
        FPrivateKeyAlgorithms = (ArrayList) objs[0];
        // The password is cleared along with the other state before the base destructor runs.
        FPassword = "";
        byte[][] b1 = new byte[1][];
        system.fpc_initialize_array_dynarr(b1, 0);
        byte[][] b2 = new byte[1][];
        system.fpc_initialize_array_dynarr(b2, 0);
        byte[][] b3 = new byte[1][];
        system.fpc_initialize_array_dynarr(b3, 0);
        byte[][] b4 = new byte[1][];
        system.fpc_initialize_array_dynarr(b4, 0);
        byte[][] b5 = new byte[1][];
        system.fpc_initialize_array_dynarr(b5, 0);
        byte[][] b6 = new byte[1][];
        system.fpc_initialize_array_dynarr(b6, 0);
        byte[][] b7 = new byte[1][];
        system.fpc_initialize_array_dynarr(b7, 0);
        byte[][] b8 = new byte[1][];
        system.fpc_initialize_array_dynarr(b8, 0);
        b1[0] = FDigestAlgorithm;
        b2[0] = FDigestAlgorithmParams;
        b3[0] = FDigest;
        b4[0] = FSalt;
        b5[0] = FDigestAlgorithm;
        b6[0] = FDigestAlgorithmParams;
        b7[0] = FDigest;
        b8[0] = FSalt;
        SBUtils.releaseArrays(b1, b2, b3, b4, b5, b6, b7, b8);
        FDigestAlgorithm = b1[0];
        FDigestAlgorithmParams = b2[0];
        FDigest = b3[0];
        FSalt = b4[0];
        FDigestAlgorithm = b5[0];
        FDigestAlgorithmParams = b6[0];
        FDigest = b7[0];
        FSalt = b8[0];
        FCryptoProviderManager = null;
        super.Destroy();
    }

    public final int loadFromBuffer(byte[] buffer) throws EElMathException, UnsupportedEncodingException {
        byte[] contentType = new byte[0];
        byte[] pk = new byte[0];
        byte[] safeBuffer = new byte[0];
        SBUtils.checkLicenseKey();
        // All earlier results are discarded first, so loading a second buffer does not mix its
        // items with the previous ones.
        while (FCertificates.getCount() > 0) {
            FCertificates.remove(0);
        }
        FCRLs.clear();
        FPrivateKeys.clear();
        FPrivateKeyParams.clear();
        FPrivateKeyAlgorithms.clear();
        TElASN1ConstrainedTag asn = TElASN1ConstrainedTag.createInstance();
        try {
            // The checks below follow the PFX layout: one top-level SEQUENCE (tag 48) holding an
            // INTEGER version (tag 2), a ContentInfo SEQUENCE and an optional third element with
            // the MAC data.
            if (asn.loadFromBufferSingle(buffer) != -1) {
                if (asn.getCount() == 1) {
                    if (asn.getField(0).getIsConstrained() && (asn.getField(0).getTagId() & 255) == 48) {
                        TElASN1ConstrainedTag pfx = (TElASN1ConstrainedTag) asn.getField(0);
                        // Only 2 or 3 elements are accepted; anything else falls through to 7939.
                        if (!(pfx.getCount() > 3 || pfx.getCount() < 2)) {
                            if (!pfx.getField(0).getIsConstrained() && (pfx.getField(0).getTagId() & 255) == 2) {
                                // The version must be encoded as the single byte 3; any other
                                // content returns 7940.
                                if (SBUtils.compareContent(((TElASN1SimpleTag) pfx.getField(0)).getContent(), SBUtils.getByteArrayFromByte((byte) 3))) {
                                    if (pfx.getField(1).getIsConstrained() && (pfx.getField(1).getTagId() & 255) == 48) {
                                        // One-element arrays carry values in and out of calls that
                                        // may replace the array.
                                        byte[][] bytesRef = new byte[1][];
                                        system.fpc_initialize_array_dynarr(bytesRef, 0);
                                        bytesRef[0] = safeBuffer;
                                        SBUtils.setLength(bytesRef, 0);
                                        safeBuffer = bytesRef[0];
                                        int err = 0;
                                        // first call obtains the required size, second one fills the buffer
                                        bytesRef = new byte[1][];
                                        system.fpc_initialize_array_dynarr(bytesRef, 0);
                                        bytesRef[0] = safeBuffer;
                                        int[] sizeRef = new int[1];
                                        sizeRef[0] = 0;
                                        byte[][] ctRef = new byte[1][];
                                        system.fpc_initialize_array_dynarr(ctRef, 0);
                                        ctRef[0] = contentType;
                                        SBPKCS7.processContentInfo((TElASN1ConstrainedTag) pfx.getField(1), bytesRef, sizeRef, ctRef);
                                        byte[] temp = bytesRef[0];
                                        int length = sizeRef[0];
                                        contentType = ctRef[0];
                                        bytesRef = new byte[1][];
                                        system.fpc_initialize_array_dynarr(bytesRef, 0);
                                        bytesRef[0] = temp;
                                        SBUtils.setLength(bytesRef, length);
                                        temp = bytesRef[0];
                                        bytesRef = new byte[1][];
                                        system.fpc_initialize_array_dynarr(bytesRef, 0);
                                        bytesRef[0] = temp;
                                        sizeRef = new int[1];
                                        sizeRef[0] = length;
                                        byte[][] ctRef2 = new byte[1][];
                                        system.fpc_initialize_array_dynarr(ctRef2, 0);
                                        ctRef2[0] = contentType;
                                        boolean processed = SBPKCS7.processContentInfo((TElASN1ConstrainedTag) pfx.getField(1), bytesRef, sizeRef, ctRef2);
                                        temp = bytesRef[0];
                                        length = sizeRef[0];
                                        contentType = ctRef2[0];
                                        if (processed) {
                                            // Only plain data content is accepted; any other
                                            // content type, or a failed processing, yields 7941.
                                            if (SBUtils.compareContent(contentType, TByteArrayConst.assign_2(SBConstants.SB_OID_PKCS7_DATA))) {
                                                bytesRef = new byte[1][];
                                                system.fpc_initialize_array_dynarr(bytesRef, 0);
                                                bytesRef[0] = temp;
                                                SBUtils.setLength(bytesRef, length);
                                                temp = bytesRef[0];
                                                // The same bytes are parsed as the authenticated
                                                // safe here and passed to processMACData below. The
                                                // MAC therefore covers exactly the content that was
                                                // processed.
                                                err = processAuthenticatedSafe(temp);
                                                if (err == 0) {
                                                    // The MAC is checked only after the safe contents
                                                    // were processed. If it fails, the certificates,
                                                    // CRLs and keys read so far stay in the storages.
                                                    if (pfx.getCount() == 3) {
                                                        if (pfx.getField(2).getIsConstrained()) {
                                                            err = processMACData((TElASN1ConstrainedTag) pfx.getField(2), temp);
                                                            if (err != 0) {
                                                                return err;
                                                            }
                                                        } else {
                                                            // A MAC element that is present but not constructed
                                                            // is rejected before any key matching.
                                                            return 7939;
                                                        }
                                                    }
                                                    // attach the matching private keys to the certificates
                                                    int certCount = FCertificates.getCount() - 1;
                                                    if (certCount >= 0) {
                                                        int i = -1;
                                                        while (true) {
                                                            i++;
                                                            int keyCount = FPrivateKeys.getCount() - 1;
                                                            if (keyCount >= 0) {
                                                                int j = -1;
                                                                while (true) {
                                                                    j++;
                                                                    boolean match = keyCorresponds(FCertificates.getCertificate(i), (byte[]) FPrivateKeys.getItem(j));
                                                                    if (match) {
                                                                        FCertificates.getCertificate(i).loadKeyFromBuffer(FPrivateKeys.getArrays(j));
                                                                        break;
                                                                    } else if (!match && FCertificates.getCertificate(i).getPublicKeyAlgorithm() == 4) {
                                                                        byte[][] wRef = new byte[1][];
                                                                        system.fpc_initialize_array_dynarr(wRef, 0);
                                                                        wRef[0] = pk;
                                                                        SBUtils.setLength(wRef, 0);
                                                                        byte[] w = wRef[0];
                                                                        byte[] keyBytes = (byte[]) FPrivateKeys.getItem(j);
                                                                        TElX509Certificate cert = FCertificates.getCertificate(i);
                                                                        wRef = new byte[1][];
                                                                        system.fpc_initialize_array_dynarr(wRef, 0);
                                                                        wRef[0] = w;
                                                                        int[] wSizeRef = new int[1];
                                                                        wSizeRef[0] = 0;
                                                                        // First call with a size of 0 only reports the size
                                                                        // needed; the buffer is then resized and the second
                                                                        // call fills it.
                                                                        composeDSAPrivateKey(keyBytes, cert, wRef, wSizeRef);
                                                                        w = wRef[0];
                                                                        int wSize = wSizeRef[0];
                                                                        wRef = new byte[1][];
                                                                        system.fpc_initialize_array_dynarr(wRef, 0);
                                                                        wRef[0] = w;
                                                                        SBUtils.setLength(wRef, wSize);
                                                                        w = wRef[0];
                                                                        byte[][] wRef2 = new byte[1][];
                                                                        system.fpc_initialize_array_dynarr(wRef2, 0);
                                                                        wRef2[0] = w;
                                                                        int[] wSizeRef2 = new int[1];
                                                                        wSizeRef2[0] = wSize;
                                                                        boolean composed = composeDSAPrivateKey(keyBytes, cert, wRef2, wSizeRef2);
                                                                        pk = wRef2[0];
                                                                        wSize = wSizeRef2[0];
                                                                        if (composed) {
                                                                            wRef = new byte[1][];
                                                                            system.fpc_initialize_array_dynarr(wRef, 0);
                                                                            wRef[0] = pk;
                                                                            SBUtils.setLength(wRef, wSize);
                                                                            pk = wRef[0];
                                                                            FCertificates.getCertificate(i).loadKeyFromBuffer(pk);
                                                                            break;
                                                                        }
                                                                    }
                                                                    // These loops run i and j from 0 to count - 1
                                                                    // inclusive, with the exit test after the body.
                                                                    if (keyCount <= j) {
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            if (certCount <= i) {
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    // Success is reported even when a certificate got no
                                                    // key.
                                                    err = 0;
                                                } else {
                                                    return err;
                                                }
                                            } else {
                                                err = 7941;
                                            }
                                        } else {
                                            err = 7941;
                                        }
                                        return err;
                                    }
                                } else {
                                    return 7940;
                                }
                            }
                        }
                    }
                    return 7939;
                }
                return 7938;
            }
            return 7937;
        } finally {
            // The ASN.1 tree is freed on every exit path, including the early error returns inside
            // the try.
            Object[] objs = {asn};
            SBUtils.freeAndNil(objs);
            asn = (TElASN1ConstrainedTag) objs[0];
        }
    }

    /**
     * Returns 0 on success or the first error code met. Safe contents processed before a failing
     * element are kept.
     */
    protected final int processAuthenticatedSafe(byte[] buffer) throws EElMathException, UnsupportedEncodingException {
        byte[] newBuffer = new byte[0];
        TElASN1ConstrainedTag contentAsn = TElASN1ConstrainedTag.createInstance();
        try {
            // The buffer must decode to exactly one constructed SEQUENCE. An empty SEQUENCE is
            // accepted and processes nothing.
            if (contentAsn.loadFromBuffer(buffer)) {
                if (contentAsn.getCount() != 1) {
                    return 7937;
                }
                if (!contentAsn.getField(0).getIsConstrained() || (contentAsn.getField(0).getTagId() & 255) != 48) {
                    return 7942;
                }
            } else {
                return 7937;
            }
            TElASN1ConstrainedTag content = (TElASN1ConstrainedTag) contentAsn.getField(0);
            for (int i = 0; i <= content.getCount() - 1; i++) {
                // Every element must itself be a SEQUENCE. Each one is re-encoded on its own and
                // loaded as a separate PKCS#7 message.
                if (!content.getField(i).getIsConstrained() || (content.getField(i).getTagId() & 255) != 48) {
                    return 7942;
                }
                TElPKCS7Message msg = new TElPKCS7Message();
                try {
                    byte[][] bytesRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(bytesRef, 0);
                    bytesRef[0] = newBuffer;
                    SBUtils.setLength(bytesRef, 0);
                    newBuffer = bytesRef[0];
                    int[] sizeRef = new int[1];
                    sizeRef[0] = 0;
                    // first call obtains the required size, second one fills the buffer
                    content.getField(i).saveToBuffer(bytesRef, sizeRef);
                    newBuffer = bytesRef[0];
                    int size = sizeRef[0];
                    bytesRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(bytesRef, 0);
                    bytesRef[0] = newBuffer;
                    SBUtils.setLength(bytesRef, size);
                    newBuffer = bytesRef[0];
                    content.getField(i).saveToBuffer(bytesRef, sizeRef);
                    newBuffer = bytesRef[0];
                    size = sizeRef[0];
                    bytesRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(bytesRef, 0);
                    bytesRef[0] = newBuffer;
                    SBUtils.setLength(bytesRef, size);
                    newBuffer = bytesRef[0];
                    // A PKCS#7 load failure is reported as 7942, not as the loader's own code.
                    if (msg.loadFromBuffer(newBuffer) != 0) {
                        return 7942;
                    }
                    int res = processSafeContents(msg);
                    if (res != 0) {
                        return res;
                    }
                } finally {
                    Object[] objs = {msg};
                    SBUtils.freeAndNil(objs);
                    msg = (TElPKCS7Message) objs[0];
                }
            }
            return 0;
        } finally {
            Object[] objs = {contentAsn};
            SBUtils.freeAndNil(objs);
            contentAsn = (TElASN1ConstrainedTag) objs[0];
            byte[][] finalArr = new byte[1][];
            system.fpc_initialize_array_dynarr(finalArr, 0);
            finalArr[0] = newBuffer;
            SBUtils.releaseArray(finalArr);
            newBuffer = finalArr[0];
        }
    }

    /**
     * Checks MacData ::= SEQUENCE { DigestInfo, salt OCTET STRING, iterations INTEGER optional }.
     * Returns 0 on a match, 7943 for a malformed structure and 7953 for a wrong MAC.
     */
    protected final int processMACData(TElASN1ConstrainedTag asn, byte[] authSafeBytes) throws EElMathException, UnsupportedEncodingException {
        boolean[] useAll = new boolean[0];
        byte[] digest = SBUtils.emptyArray();
        byte[] key = SBUtils.emptyArray();
        try {
            if ((asn.getTagId() & 255) != 48
                    || asn.getCount() < 2
                    || asn.getCount() > 3
                    || !asn.getField(0).getIsConstrained()
                    || (asn.getField(0).getTagId() & 255) != 48) {
                return 7943;
            }
            TElASN1ConstrainedTag macData = (TElASN1ConstrainedTag) asn.getField(0);
            // DigestInfo must hold exactly an algorithm identifier and the digest.
            if (macData.getCount() != 2) {
                return 7943;
            }
            int res = 0;
            byte[][] algRef = new byte[1][];
            system.fpc_initialize_array_dynarr(algRef, 0);
            algRef[0] = FDigestAlgorithm;
            byte[][] paramRef = new byte[1][];
            system.fpc_initialize_array_dynarr(paramRef, 0);
            paramRef[0] = FDigestAlgorithmParams;
            // The algorithm, params, digest and salt are stored in the fields as they are parsed.
            // A later structural failure leaves the earlier values in place.
            res = SBPKCS7Utils.processAlgorithmIdentifier(macData.getField(0), algRef, paramRef, false);
            FDigestAlgorithm = algRef[0];
            FDigestAlgorithmParams = paramRef[0];
            if (res != 0) {
                return 7943;
            }
            // The digest must be a primitive OCTET STRING (tag 4).
            if (macData.getField(1).getIsConstrained() || (macData.getField(1).getTagId() & 255) != 4) {
                return 7943;
            }
            FDigest = ((TElASN1SimpleTag) macData.getField(1)).getContent();
            if (!asn.getField(1).getIsConstrained() && (asn.getField(1).getTagId() & 255) == 4) {
                FSalt = ((TElASN1SimpleTag) asn.getField(1)).getContent();
            } else {
                return 7943;
            }
            if (asn.getCount() == 3) {
                if (asn.getField(2).getIsConstrained() || (asn.getField(2).getTagId() & 255) != 2) {
                    return 7943;
                }
                // The iterations INTEGER is optional and defaults to 1 when absent.
                FIterations = SBPKCS12.bufToInt(((TElASN1SimpleTag) asn.getField(2)).getContent());
            } else {
                FIterations = 1;
            }
            // with an empty password, the MAC is checked with both ways of deriving the key
            if (((FPassword == null) ? 0 : FPassword.length()) == 0 && FUseEmptyPasswordWorkaround) {
                boolean[][] flagRef = new boolean[1][];
                system.fpc_initialize_array_dynarr(flagRef, 0);
                flagRef[0] = useAll;
                SBUtils.setLength(flagRef, 2);
                useAll = flagRef[0];
                useAll[0] = false;
                useAll[1] = true;
            } else {
                boolean[][] flagRef = new boolean[1][];
                system.fpc_initialize_array_dynarr(flagRef, 0);
                flagRef[0] = useAll;
                SBUtils.setLength(flagRef, 1);
                useAll = flagRef[0];
                useAll[0] = false;
            }
            int max = (useAll != null ? useAll.length : 0) - 1;
            if (max >= 0) {
                int i = -1;
                while (true) {
                    i++;
                    // Key ID byte 3 asks the PKCS#12 derivation for MAC key material, 20 bytes
                    // long. The derivation and the HMAC below use fixed algorithm constants;
                    // FDigestAlgorithm is only recorded, never consulted here.
                    key = deriveKeyFromPassword(FPassword, FSalt, (byte) 3, 28929, FIterations, 20, useAll[i]);
                    TElHMACKeyMaterial skm = new TElHMACKeyMaterial(null);
                    skm.setKey(key);
                    TElHashFunction hmac = new TElHashFunction(29441, skm);
                    hmac.update(authSafeBytes, 0, authSafeBytes != null ? authSafeBytes.length : 0);
                    digest = hmac.finish();
                    Object[] objs = {hmac};
                    SBUtils.freeAndNil(objs);
                    hmac = (TElHashFunction) objs[0];
                    objs = new Object[] {skm};
                    SBUtils.freeAndNil(objs);
                    skm = (TElHMACKeyMaterial) objs[0];
                    int len1 = (digest != null ? digest.length : 0);
                    int len2 = FDigest != null ? FDigest.length : 0;
                    // Lengths are compared first, so a digest of a different size fails without a
                    // memory compare. The first variant that matches returns 0 at once.
                    if (len1 == len2 && SBUtils.compareMem(digest, FDigest)) {
                        return 0;
                    }
                    if (max <= i) {
                        break;
                    }
                }
            }
            // Reached only when no derivation variant produced the stored digest.
            return 7953;
        } finally {
            byte[][] keyRef = new byte[1][];
            system.fpc_initialize_array_dynarr(keyRef, 0);
            keyRef[0] = key;
            SBUtils.releaseArray(keyRef);
            key = keyRef[0];
            byte[][] digRef = new byte[1][];
            system.fpc_initialize_array_dynarr(digRef, 0);
            digRef[0] = digest;
            SBUtils.releaseArray(digRef);
            digest = digRef[0];
            boolean[][] useRef = new boolean[1][];
            system.fpc_initialize_array_dynarr(useRef, 0);
            useRef[0] = useAll;
            SBUtils.releaseArray(useRef);
            useAll = useRef[0];
        }
    }

    static {
        fpc_init_typed_consts_helper();
    }
}
