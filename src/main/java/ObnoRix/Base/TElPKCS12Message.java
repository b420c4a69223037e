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
    //the parameters of each private key
    ArrayList FPrivateKeyAlgorithms;
    //the algorithm of each private key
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
        // Same count that an absent iterations field in the MAC data stands for.
        FIterations = 1;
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

    /*
     * Collects private keys read from PKCS#12 safe contents into three parallel lists, where entry i
     * of each list belongs to the same key.
     */

  /**
   * Dispatches on the PKCS#7 content type. Any other type gives 7944.
   */
  protected final int processSafeContents(TElPKCS7Message message) throws EElMathException, UnsupportedEncodingException 
  {
    int Result = 0;
    // 0 is plain data, 5 is encrypted data
    switch (message.getContentType().fpcOrdinal())
    {
      case 0:
        Result = processSafeBags(message.getData());
        break;
      case 5:
        Result = processEncryptedSafeBags(message);
        break;
      default:
        Result = 7944;
        break;
    }
    return Result;
  }

  /**
   * Parses a SEQUENCE of safe bags and processes them in order. An empty sequence returns 0.
   * Processing stops at the first failing bag, but keys added by earlier bags stay in the lists.
   */
  protected final int processSafeBags(byte[] safeBags) throws EElMathException, UnsupportedEncodingException 
  {
    int Result = 0;
    TElASN1ConstrainedTag tree = TElASN1ConstrainedTag.createInstance();
    try
    {
      // the content must be a single SEQUENCE (tag 48) of bags
      if ((!tree.loadFromBuffer(safeBags) || tree.getCount() != 1 || !tree.getField(0).getIsConstrained() || ((tree.getField(0).getTagId() & 0xFF) != 48)))
      {
        Result = 7944;
      }
      else
      {
        TElASN1ConstrainedTag itemSequence = (TElASN1ConstrainedTag) tree.getField(0);
        for (int i = 0, stop = (itemSequence.getCount() - 1); i <= stop; i++)
        {
          if (!itemSequence.getField(i).getIsConstrained() || (itemSequence.getField(i).getTagId() & 0xFF) != 48)
          {
            Result = 7944;
            break;
          }
          else
          {
            Result = processSafeBag((TElASN1ConstrainedTag) itemSequence.getField(i));
            if (Result != 0)
              break;
          }
        }
      }
    }
    finally
    {
      SBUtils.freeAndNil(new Object[]{tree});
    }
    return Result;
  }

  /**
   * Decrypts encrypted safe contents with keys derived from FPassword, then parses the plaintext
   * as bags. Returns 0 on success, 7947, 7949 or 7948 when the matching setup check below fails,
   * and 7955 otherwise.
   */
  protected final int processEncryptedSafeBags(TElPKCS7Message message) throws EElMathException, UnsupportedEncodingException 
  {
    int Result = 0;
    byte[] key = SBUtils.emptyArray();
    byte[] iv = SBUtils.emptyArray();
    byte[] salt = SBUtils.emptyArray();
    byte[] decryptedData = new byte[0];
    boolean[] passwordVariations = new boolean[]{};

    int Index = 0;
    try
    {
      int PBEParamsCipher;
      PBEParamsCipher = SBConstants.getPBEAlgorithmByOID(message.getEncryptedData().getEncryptedContent().getContentEncryptionAlgorithm());
      // 32767 means the OID maps to no known PBE algorithm. This early return still runs the
      // finally block.
      if (PBEParamsCipher == 32767)
      {
        Result = 7947;
        return Result;
      }
      byte[] xEmpty = message.getEncryptedData().getEncryptedContent().getContentEncryptionAlgorithmParams();
      int PBEParamsIterationCount = 0;
      {
        byte[][] rf= new byte[][]{salt};
        int[] rf2 = new int[]{0};
        boolean result = SBPKCS12.processPBEAlgorithmParams(xEmpty, rf, rf2);
        salt=rf[0];PBEParamsIterationCount=rf2[0];
        if (!result)
        {
          Result = 7949;
          return Result;
        }
      }
      int KeyLength = 0, IVLength = 0;
      {
        int[] rf1 = new int[]{0};
        int[] rf2 = new int[]{0};
        // Key and IV lengths depend on the cipher. A cipher without known lengths ends with 7948.
        boolean lengthsKnown = getKeyAndIVLengths(PBEParamsCipher, rf1, rf2);
        KeyLength=rf1[0];IVLength=rf2[0];
        if (!lengthsKnown)
        {
          Result = 7948;
          return Result;
        }
      }
      // with an empty password and the workaround on, a second derivation with the flag set is tried
      if (((FPassword == null ? 0 : FPassword.length()) != 0) || !FUseEmptyPasswordWorkaround)
      {
        boolean[][] rf = new boolean[][]{passwordVariations};
        SBUtils.setLength(rf, 1);
        passwordVariations = rf[0];
        passwordVariations[0] = false;
      }
      else
      {
        boolean[][] rf = new boolean[][]{passwordVariations};
        SBUtils.setLength(rf, 2);
        passwordVariations = rf[0];
        // The plain derivation is always tried first, and the flagged one only if it fails.
        passwordVariations[0] = false;
        passwordVariations[1] = true;
      }
      // Preset so that every path leaving the loop without a successful decryption returns 7955.
      Result = 7955;
      int attempts = (passwordVariations != null ? passwordVariations.length : 0) - 1;
      int DecryptedContentLength = 0;
      boolean decrypted = false;
      for (Index=0; Index <= -1 + ((passwordVariations != null ? passwordVariations.length : 0)); Index++)
      {
        // Diversifier 1 derives the key and 2 derives the IV, both from the same salt and
        // iteration count. The last argument selects this attempt's password variation.
        key = deriveKeyFromPassword(FPassword, salt, (byte)1, 28929, PBEParamsIterationCount, KeyLength, passwordVariations[Index]);
        iv = deriveKeyFromPassword(FPassword, salt, (byte)2, 28929, PBEParamsIterationCount, IVLength, passwordVariations[Index]);
        byte[] EncryptedContent = message.getEncryptedData().getEncryptedContent().getEncryptedContent();
        DecryptedContentLength = EncryptedContent != null ? EncryptedContent.length : 0;
        {
          byte[][] rf = new byte[][]{decryptedData};
          // Start with a buffer as long as the ciphertext. The decrypt call reports how much of it
          // holds plaintext.
          SBUtils.setLength(rf, DecryptedContentLength);
          decryptedData = rf[0];
        }
        boolean success = true;
        // 29185..29189: RC4, RC4, 3DES, RC2, RC2
        switch (PBEParamsCipher)
        {
          case 29185:
          case 29186:
            {
              {
                byte[][] rf= new byte[][]{decryptedData};
                int[] rf2 = new int[]{DecryptedContentLength};
                success = decryptRC4(message.getEncryptedData().getEncryptedContent().getEncryptedContent(), rf, rf2, key);
                decryptedData=rf[0];DecryptedContentLength=rf2[0];
              }
              break;
            }
          case 29187:
            {
              {
                byte[][] rf= new byte[][]{decryptedData};
                int[] rf2 = new int[]{DecryptedContentLength};
                success = decrypt3DES(message.getEncryptedData().getEncryptedContent().getEncryptedContent(), rf, rf2, key, iv);
                decryptedData=rf[0];DecryptedContentLength=rf2[0];
              }
              break;
            }
          case 29188:
          case 29189:
            {
              {
                byte[][] rf= new byte[][]{decryptedData};
                int[] rf2 = new int[]{DecryptedContentLength};
                success = decryptRC2(message.getEncryptedData().getEncryptedContent().getEncryptedContent(), rf, rf2, key, iv);
                decryptedData=rf[0];DecryptedContentLength=rf2[0];
              }
              break;
            }
          default:
            success = false;
            break;
        }
        if (!success)
        {
          // A failed attempt ends the method only on the last password variation. Earlier failures
          // fall through to the next variation, which derives the key and IV again.
          if (Index >= attempts)
          {
            Result = 7955;
            return Result;
          }
        }
        else
        {
          decrypted = true;
          break;
        }
      }
      if (decrypted)
      {
        {
          // The cipher call reports the plaintext length, which can differ from the ciphertext
          // length. Trim to it so that leftover buffer bytes are not parsed as bags.
          byte[][] rf = new byte[][]{decryptedData};
          SBUtils.setLength(rf, DecryptedContentLength);
          decryptedData = rf[0];
        }
        // a failure to parse the decrypted bags keeps the decryption error code
        if (processSafeBags(decryptedData) == 0)
          Result = 0;
      }
    }
    finally
    {
      SBUtils.releaseArray(new byte[][]{salt});
      SBUtils.releaseArray(new byte[][]{key});
      SBUtils.releaseArray(new byte[][]{iv});
      SBUtils.releaseArray(new byte[][]{decryptedData});
      SBUtils.releaseArray(new boolean[][]{passwordVariations});
    }
    return Result;
  }

  /**
   * Dispatches one safe bag by its type OID. A known bag type needs its [0] wrapper to hold
   * exactly one constructed element, else the result is 7945. An optional third element is not
   * read.
   */
  protected final int processSafeBag(TElASN1ConstrainedTag safeBag) throws EElMathException, UnsupportedEncodingException 
  {
    byte[] oid = SBUtils.emptyArray();

    int Result = 7945;
    // SEQUENCE (48) of an OBJECT IDENTIFIER (6) and a [0] (160) value
    if ((safeBag.getTagId() & 0xFF) == 48)
    {
      if ((safeBag.getCount() >= 2) && (safeBag.getCount() <= 3))
      {
        if (!safeBag.getField(0).getIsConstrained() && ((safeBag.getField(0).getTagId() & 0xFF) == 6) && safeBag.getField(1).getIsConstrained() && ((safeBag.getField(1).getTagId() & 0xFF) == 160))
        {
          // Field 0 was checked to be primitive above, so this cast holds.
          oid = ((TElASN1SimpleTag)(safeBag.getField(0))).getContent();
          if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBPKCS12.SB_OID_PKCS8_SHROUDED_KEY_BAG)))
          {
            Result = 7945;
            if ((((TElASN1ConstrainedTag)(safeBag.getField(1))).getCount() == 1) && ((TElASN1ConstrainedTag)(safeBag.getField(1))).getField(
                0).getIsConstrained())
              Result = processShroudedKeyBag(((TElASN1ConstrainedTag)(((TElASN1ConstrainedTag)(safeBag.getField(1))).getField(0))));
          }
          else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBPKCS12.SB_OID_CERT_BAG)))
          {
            Result = 7945;
            if ((((TElASN1ConstrainedTag)(safeBag.getField(1))).getCount() == 1) && ((TElASN1ConstrainedTag)(safeBag.getField(1))).getField(
                0).getIsConstrained())
              Result = processCertBag(((TElASN1ConstrainedTag)(((TElASN1ConstrainedTag)(safeBag.getField(1))).getField(0))));
          }
          else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBPKCS12.SB_OID_KEY_BAG)))
          {
            Result = 7945;
            if ((((TElASN1ConstrainedTag)(safeBag.getField(1))).getCount() == 1) && ((TElASN1ConstrainedTag)(safeBag.getField(1))).getField(
                0).getIsConstrained())
              Result = processKeyBag(((TElASN1ConstrainedTag)(((TElASN1ConstrainedTag)(safeBag.getField(1))).getField(0))));
          }
          else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBPKCS12.SB_OID_CRL_BAG)))
          {
            Result = 7945;
            if ((((TElASN1ConstrainedTag)(safeBag.getField(1))).getCount() == 1) && ((TElASN1ConstrainedTag)(safeBag.getField(1))).getField(
                0).getIsConstrained())
              Result = processCRLBag(((TElASN1ConstrainedTag)(((TElASN1ConstrainedTag)(safeBag.getField(1))).getField(0))));
          }
          else
          {
            // unknown bag types are skipped
            Result = 0;
          }
        }
      }
    }
    return Result;
  }

  /**
   * Re-encodes the key bag and parses it as PrivateKeyInfo. On success the key, params and
   * algorithm are appended together, so the three lists stay index-aligned.
   */
  protected final int processKeyBag(TElASN1ConstrainedTag keyBag) 
  {
    byte[] privateKey = new byte[0];
    byte[] privateKeyParams = new byte[0];
    byte[] privateKeyAlgorithm = new byte[0];
    byte[] privateKeyInfo = new byte[0];

    int Result = -1;
    try
    {
      {
        byte[][] rf= new byte[][]{privateKeyInfo};
        int[] rf3 = new int[]{0};
        // This first pass uses an empty buffer and only reports the needed size in rf3.
        keyBag.saveToBuffer(rf, rf3);
        privateKeyInfo=rf[0];
        int rf2;
        rf2 = rf3[0];
        // size the buffer to the length reported by the first pass
        {
          byte[][] rs = new byte[][]{privateKeyInfo};
          SBUtils.setLength(rs, rf2);
          privateKeyInfo = rs[0];
        }
        byte[][] rf1 = new byte[1][];rf1[0] = privateKeyInfo;
        int[] rf4 = new int[]{rf2};
        keyBag.saveToBuffer(rf1, rf4);
        privateKeyInfo = rf1[0];
        rf2 = rf4[0];
        {
          byte[][] rs = new byte[][]{privateKeyInfo};
          // Trim to the length the second pass actually wrote.
          SBUtils.setLength(rs, rf2);
          privateKeyInfo = rs[0];
        }
      }
      {
        byte[][] rfAlgorithm = new byte[][]{privateKeyAlgorithm};
        byte[][] rfKey = new byte[][]{privateKey};
        byte[][] rfParams = new byte[][]{privateKeyParams};
        Result = processPrivateKeyInfo(privateKeyInfo,
            rfAlgorithm,
            rfKey,
            rfParams);
        privateKeyAlgorithm = rfAlgorithm[0];
        privateKey = rfKey[0];
        privateKeyParams = rfParams[0];
      }
      if (Result == 0)
      {
        FPrivateKeys.add(privateKey);
        FPrivateKeyParams.add(privateKeyParams);
        FPrivateKeyAlgorithms.add(privateKeyAlgorithm);
      }
    }
    finally
    {
      SBUtils.releaseArray(new byte[][]{privateKeyInfo});
      SBUtils.releaseArray(new byte[][]{privateKeyAlgorithm});
      SBUtils.releaseArray(new byte[][]{privateKey});
      SBUtils.releaseArray(new byte[][]{privateKeyParams});
    }
    return Result;
  }

	// Process the shrouded key bag (raw data)
	// tag: an ASN.1 tag
	// returns an error code
	protected final int processShroudedKeyBag(TElASN1ConstrainedTag tag) throws EElMathException, UnsupportedEncodingException
	{
		int result;
		byte[] alg;
		int alg1;
		byte[] algPar;
		TElASN1ConstrainedTag algParTag;
		byte[] salt;
		int iterations;
		byte[] key;
		int keyLen;
		byte[] iv;
		int ivLen;
		byte[] keyParams;
		byte[] data;
		byte[] decryptedData;
		int decryptedDataLen;
		int ntry;
		boolean[] passwordsUnicode;

		result = 0;
		alg = new byte[0];
		algPar = new byte[0];
		algParTag = null;
		key = new byte[0];
		iv = SBUtils.emptyArray();
		salt = SBUtils.emptyArray();
		keyParams = new byte[0];
		decryptedData = new byte[0];
		passwordsUnicode = new boolean[0];

		try
		{
			//analyze the top-level sequence
			if (((tag.getTagId() & 0xff) != 48) || (tag.getCount() != 2))
			{
				result = 7946;
				return result;
			}
			//get the algorithm
			byte[][] algRef = {alg};
			byte[][] algParRef = {algPar};
			result = SBPKCS7Utils.processAlgorithmIdentifier(tag.getField(0), algRef, algParRef, false);
			alg = algRef[0];
			algPar = algParRef[0];
			if (result != 0)
			{
				result = 7946;
				return result;
			}
			alg1 = SBConstants.getPBEAlgorithmByOID(alg);
			if (alg1 == 32767)
			{
				result = 7947;
				return result;
			}
			
			keyLen = 0;
			
			ivLen = 0;
			int[] keyLenRef = {keyLen};
			int[] ivLenRef = {ivLen};
			boolean lengthsKnown = getKeyAndIVLengths(alg1, keyLenRef, ivLenRef);
			keyLen = keyLenRef[0];
			ivLen = ivLenRef[0];
			if (!lengthsKnown)
			{
				result = 7948;
				return result;
			}
			
			if ((tag.getField(1).getIsConstrained()) || ((tag.getField(1).getTagId() & 0xff) != 4))
			{
				result = 7946;
				return result;
			}
			//load the parameters from the buffer
			algParTag = TElASN1ConstrainedTag.createInstance();
			try
			{
				if (!algParTag.loadFromBuffer(algPar) || (algParTag.getCount() != 1) || !algParTag.getField(0).getIsConstrained() || ((algParTag.getField(0).getTagId() & 0xff) != 48) || (((TElASN1ConstrainedTag)(algParTag.getField(0))).getCount() != 2) || ((TElASN1ConstrainedTag)(algParTag.getField(0))).getField(0).getIsConstrained() || (((TElASN1ConstrainedTag)(algParTag.getField(0))).getField(0).getTagId() & 0xff) != 4 || ((TElASN1ConstrainedTag)(algParTag.getField(0))).getField(1).getIsConstrained() || (((TElASN1ConstrainedTag)(algParTag.getField(0))).getField(1).getTagId() & 0xff) != 2)
				{
					result = 7946;
					return result;
				}
				salt = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)(algParTag.getField(0))).getField(0)).getContent();
				iterations = SBPKCS12.bufToInt(((TElASN1SimpleTag)((TElASN1ConstrainedTag)(algParTag.getField(0))).getField(1)).getContent());
				
				// one decryption attempt per password form
				if ((FPassword == null ? 0 : FPassword.length()) == 0 && FUseEmptyPasswordWorkaround)
				{
					boolean[][] passwordsUnicodeRef = {passwordsUnicode};
					SBUtils.setLength(passwordsUnicodeRef, 2);
					passwordsUnicode = passwordsUnicodeRef[0];
					
					passwordsUnicode[0] = false;
					
					passwordsUnicode[1] = true;
				}
				else
				{
					boolean[][] passwordsUnicodeRef = {passwordsUnicode};
					SBUtils.setLength(passwordsUnicodeRef, 1);
					passwordsUnicode = passwordsUnicodeRef[0];
					
					passwordsUnicode[0] = false;
				}
				result = 7955;
				decryptedDataLen = 0;
				for (ntry = 0; ntry <= passwordsUnicode.length - 1; ntry++)
				{
					key = deriveKeyFromPassword(FPassword, salt, (byte) 1, 28929, iterations, keyLen, passwordsUnicode[ntry]);
					iv = deriveKeyFromPassword(FPassword, salt, (byte) 2, 28929, iterations, ivLen, passwordsUnicode[ntry]);
					
					data = ((TElASN1SimpleTag)tag.getField(1)).getContent();
					
					decryptedDataLen = (data == null ? 0 : data.length);
					byte[][] decryptedDataRef = {decryptedData};
					SBUtils.setLength(decryptedDataRef, decryptedDataLen);
					decryptedData = decryptedDataRef[0];
					int[] decryptedDataLenRef = {decryptedDataLen};

					switch (alg1)
					{
						case 29185:
						case 29186:
							if (decryptRC4(((TElASN1SimpleTag)tag.getField(1)).getContent(), decryptedDataRef, decryptedDataLenRef, key))
							{
								result = 0;
							}
							break;

						case 29188:
						case 29189:
							if (decryptRC2(((TElASN1SimpleTag)tag.getField(1)).getContent(), decryptedDataRef, decryptedDataLenRef, key, iv))
							{
								result = 0;
								break;
							}
							break;

						case 29187:
							if (decrypt3DES(((TElASN1SimpleTag)tag.getField(1)).getContent(), decryptedDataRef, decryptedDataLenRef, key, iv))
							{
								result = 0;
								break;
							}
							break;

						default:
							result = 7948;
							return result;
					} /* end switch */

					decryptedData = decryptedDataRef[0];
					decryptedDataLen = decryptedDataLenRef[0];

					if (result == 0)
					{
						break;
					}
				}

				if (result == 0)
				{
					byte[][] decryptedDataRef = {decryptedData};
					SBUtils.setLength(decryptedDataRef, decryptedDataLen);
					decryptedData = decryptedDataRef[0];

					byte[][] keyAlgRef = {alg};
					byte[][] keyRef = {key};
					byte[][] keyParamsRef = {keyParams};
					result = processPrivateKeyInfo(decryptedData, keyAlgRef, keyRef, keyParamsRef);
					alg = keyAlgRef[0];
					key = keyRef[0];
					keyParams = keyParamsRef[0];
					if (result == 0)
					{
						FPrivateKeys.add(key);
						FPrivateKeyParams.add(keyParams);
						FPrivateKeyAlgorithms.add(alg);
					}
				}
			}
			finally
			{
				SBUtils.freeAndNil(new Object[]{algParTag});
			}
		}
		finally
		{
			SBUtils.releaseArray(new byte[][]{alg});
			SBUtils.releaseArray(new byte[][]{key});
			SBUtils.releaseArray(new byte[][]{algPar});
			SBUtils.releaseArray(new byte[][]{salt});
			SBUtils.releaseArray(new byte[][]{iv});
			SBUtils.releaseArray(new byte[][]{keyParams});
			SBUtils.releaseArray(new byte[][]{decryptedData});
			SBUtils.releaseArray(new boolean[][]{passwordsUnicode});
		}
		return result;
	}


	// Process the certificate bag (raw data)
	// tag: an ASN.1 tag
	// returns an error code
	protected final int processCertBag(TElASN1ConstrainedTag tag)
	{
		int result;
		TElX509Certificate cert;

		result = 0;
		if (!(((tag.getTagId() & 0xff) != 48) || (tag.getCount() != 2) || tag.getField(0).getIsConstrained() || ((tag.getField(0).getTagId() & 0xff) != 6) || !tag.getField(1).getIsConstrained() || ((tag.getField(1).getTagId() & 0xff) != 160)))
		{
			if (!SBUtils.compareContent(((TElASN1SimpleTag)tag.getField(0)).getContent(), TByteArrayConst.assign_2(SBPKCS12.SB_OID_CERT_TYPE_X509)))
			{
				result = 7951;
				return result;
			}
			if (((TElASN1ConstrainedTag)tag.getField(1)).getCount() == 1 && !((TElASN1ConstrainedTag)tag.getField(1)).getField(0).getIsConstrained() && (((TElASN1ConstrainedTag)tag.getField(1)).getField(0).getTagId() & 0xff) == 4)
			{
				cert = new TElX509Certificate(null);
				cert.setCryptoProviderManager(FCryptoProviderManager);
				cert.loadFromBuffer(((TElASN1SimpleTag)((TElASN1ConstrainedTag)tag.getField(1)).getField(0)).getContent());
				FCertificates.add(cert, true);
				SBUtils.freeAndNil(new Object[]{cert});
				return result;
			}
		}
		//fall-through
		result = 7950;
		return result;
	}

    final protected int processCRLBag(TElASN1ConstrainedTag bag)
    {
        int result;
        result = 0;
        byte[] lBytes;
        lBytes = SBUtils.emptyArray();
        // Expected layout: SEQUENCE of exactly two fields, an OID then a constructed [0] wrapper;
        // any other shape returns 0x1f15.
        if ((!bag.checkType((byte) 0x30, true) || bag.getCount() != 2) || 
            bag.getField(0).getIsConstrained() || 
            (bag.getField(0).getTagId() & 0xff) != 0x06 || 
            !bag.getField(1).getIsConstrained() || 
            (bag.getField(1).getTagId() & 0xff) != 0xa0)
        {
            result = 0x1f15;
        } else {
            // A well-formed bag with a different OID gets its own code, 0x1f16, separate from the
            // shape error.
            if (!SBUtils.compareContent(((TElASN1SimpleTag)bag.getField(0)).getContent(), TByteArrayConst.assign_2(SBPKCS12.SB_OID_CRL_TYPE_X509)))
                return 0x1f16;
            // The [0] wrapper must hold exactly one primitive OCTET STRING with the encoded CRL.
            if ((((TElASN1ConstrainedTag)bag.getField(1)).getCount() != 1 || 
                ((TElASN1ConstrainedTag)bag.getField(1)).getField(0).getIsConstrained()) || 
                (((TElASN1ConstrainedTag)bag.getField(1)).getField(0).getTagId() & 0xff) != 0x04)
                return 0x1f15;
            lBytes = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)bag.getField(1)).getField(0)).getContent();
            TElCertificateRevocationList lCert;
            lCert = new TElCertificateRevocationList(null);
            try
            {
                // A CRL that fails to load is skipped without error, so the method still returns
                // 0.
                if (lCert.loadFromBuffer(lBytes, 0, lBytes != null ? lBytes.length : 0) == 0)
                    FCRLs.add(lCert);
            }
            finally
            {
                Object[] arrayOfObject = new Object[1];
                arrayOfObject[0] = lCert;
                // The holder array lets freeAndNil hand back the cleared reference.
                SBUtils.freeAndNil(arrayOfObject);
                lCert = (TElCertificateRevocationList)arrayOfObject[0];
            }
        }
        return result;
    }

    final protected int processPrivateKeyInfo(byte[] buf, byte[][] privateKeyAlgorithm, byte[][] privateKey, byte[][] privateKeyParameters)
    {
        boolean fail;
        int result;
        byte[] params;
        params = new byte[0];
        fail = true;
        result = 0x1f10;
        TElASN1ConstrainedTag lRoot;
        lRoot = TElASN1ConstrainedTag.createInstance();
        try
        {
            // An unparsable buffer returns 0x1f13; a parsed but misshapen structure returns
            // 0x1f10.
            if (!lRoot.loadFromBuffer(buf))
            {
                result = 0x1f13;
            }
            else if (lRoot.getCount() == 1 && lRoot.getField(0).getIsConstrained() && 
                (lRoot.getField(0).getTagId() & 0xff) == 0x30)
            {
                TElASN1ConstrainedTag lTag;
                lTag = (TElASN1ConstrainedTag)lRoot.getField(0);
                // Needs 3 or 4 fields with an INTEGER version whose content is the single byte 0;
                // a fourth field is accepted but never read.
                if ((((lTag.getCount() < 3 || lTag.getCount() > 4) || lTag.getField(0).getIsConstrained()) || (lTag.getField(0).getTagId() & 0xff) != 0x02) || !SBUtils.compareContent(((TElASN1SimpleTag)lTag.getField(0)).getContent(), SBUtils.getByteArrayFromByte((byte) 0)))
                    result = 0x1f10;
                else
                {
                    // single-element holders emulate the var parameters of processAlgorithmIdentifier
                    byte[][] algorithmRef = new byte[1][];
                    algorithmRef[0] = privateKeyAlgorithm[0];
                    byte[][] paramsRef = new byte[1][];
                    paramsRef[0] = params;
                    result = SBPKCS7Utils.processAlgorithmIdentifier(lTag.getField(1), algorithmRef, paramsRef, false);
                    // The algorithm output is written even if the key field check below then
                    // fails.
                    privateKeyAlgorithm[0] = algorithmRef[0];
                    params = paramsRef[0];
                    if (result == 0)
                    {
                        if (lTag.getField(2).getIsConstrained() || (lTag.getField(2).getTagId() & 0xff) != 0x04)
                            result = 0x1f10;
                        else
                        {
                            privateKey[0] = ((TElASN1SimpleTag)lTag.getField(2)).getContent();
                            privateKeyParameters[0] = SBUtils.cloneArray(params);
                            fail = false;
                        }
                    }
                }
            }
        }
        finally
        {
            Object[] arrayOfObject = new Object[1];
            arrayOfObject[0] = lRoot;
            SBUtils.freeAndNil(arrayOfObject);
            lRoot = (TElASN1ConstrainedTag)arrayOfObject[0];
        }
        // Any failure returns its error code; only full success returns 0.
        if (fail)
            return result;
        return 0;
    }

    /* Derives key material from a password, a salt and an identifier byte by repeatedly hashing with SHA-1 or MD5. */
    protected final byte[] deriveKeyFromPassword(String password, byte[] salt, byte id, int hashAlgorithm,
            int iterations, int keyLength, boolean padEmpty) throws EElMathException, UnsupportedEncodingException {
        try
        {
        TMessageDigest128 md5Digest = new TMessageDigest128();
        TMessageDigest160 sha1Digest = new TMessageDigest160();

        // The identifier is taken as an unsigned value from 0 to 255, and every byte of d is set
        // to it.
        int diversifier = ((id) & 0xFF) & 0xFF;

        byte[] result = new byte[0]; /* Resulting key */
        byte[] b = new byte[0];
        byte[] digestInput = new byte[0];
        byte[] p = new byte[0]; /* Expanded password */
        byte[] d = new byte[0]; /* Diversifier */
        byte[] s = new byte[0]; /* Expanded salt */
        byte[] passwd = new byte[0];
        byte[] digest = new byte[0]; /* Hash of the diversifier and the salt/password block */
        byte[] saltAndPassword = SBUtils.emptyArray();

        int blockLen;
        int requiredLen;
        int offset;
        int remaining;
        int pLen;
        int sLen;

        try
        {
            /* Convert the password into a null terminated wide string. */
            passwd = SBStrUtils.unicodeChangeEndianness(SBStrUtils.strToWideStr(password));
            // Two zero bytes are appended as the terminator, so even an empty password yields a
            // 2-byte passwd.
            int loopVar0 = (passwd != null) ? passwd.length : 0;
            byte[][] passwdRef = {passwd};
            SBUtils.setLength(passwdRef, loopVar0 + 2);
            passwd = passwdRef[0];
            passwd[loopVar0] = 0;
            passwd[loopVar0 + 1] = 0;

            /* Select the block length. */
            switch (hashAlgorithm)
            {
                case 0x7101 /*  cpSHA1 */:
                    blockLen = 20;
                    break;
                case 0x7102 /*  cpMD5 */:
                    blockLen = 16;
                    break;
                default:
                    // An unknown hash algorithm returns an empty key rather than raising an error.
                    byte[][] emptyRef = {result};
                    SBUtils.setLength(emptyRef, 0);
                    return emptyRef[0];
            }

            /* Initialize the diversifier. */
            byte[][] dRef = {d};
            // d is always one 64-byte block, matching the chunk size used for the salt and
            // password.
            SBUtils.setLength(dRef, 64);
            d = dRef[0];
            int loopVar1 = (d != null) ? d.length : 0;
            for (int i = 0; i < loopVar1; i++)
            {
                d[i] = (byte)diversifier;
            }

            /* Expand the salt. */
            int loopVar2 = (salt != null) ? salt.length : 0;
            // Rounds the salt length up to a whole number of 64-byte blocks, e.g. 8 bytes gives 64
            // and 65 bytes gives 128; the salt is then repeated to fill it, with the last copy cut
            // short.
            sLen = (loopVar2 / 64) + ((((salt != null) ? salt.length : 0) % 64) != 0 ? 1 : 0);
            sLen *= 64;
            int loopVar3 = (salt != null) ? salt.length : 0;
            if (loopVar3 > 0)
            {
                byte[][] sRef = {s};
                SBUtils.setLength(sRef, sLen);
                s = sRef[0];

                offset = 0;
                while (sLen > offset)
                {
                    remaining = (sLen - offset);
                    int loopVar5 = (salt != null) ? salt.length : 0;
                    if (loopVar5 > remaining)
                    {
                        SBUtils.sbMove(salt, 0, s, offset, remaining);
                    }
                    else
                    {
                        SBUtils.sbMove(salt, 0, s, offset, (salt != null) ? salt.length : 0);
                    }

                    offset += ((salt != null) ? salt.length : 0);
                }
            }
            else
            {
                s = SBUtils.emptyArray();
            }

            /* Expand the password. */
            int loopVar6 = (passwd != null) ? passwd.length : 0;
            pLen = (loopVar6 / 64) + ((((passwd != null) ? passwd.length : 0) % 64) != 0 ? 1 : 0);
            pLen *= 64;
            // An empty password gives an empty p unless padEmpty is set. Then the two terminator
            // bytes alone are repeated into one 64-byte block of zeros.
            if ((password != null && password.length() > 0)
                    || (padEmpty && ((passwd != null) ? passwd.length : 0) > 0))
            {
                byte[][] pRef = {p};
                SBUtils.setLength(pRef, pLen);
                p = pRef[0];

                offset = 0;
                while (pLen > offset)
                {
                    remaining = (pLen - offset);
                    int loopVar8 = (passwd != null) ? passwd.length : 0;
                    if (loopVar8 > remaining)
                    {
                        SBUtils.sbMove(passwd, 0, p, offset, remaining);
                    }
                    else
                    {
                        SBUtils.sbMove(passwd, 0, p, offset, (passwd != null) ? passwd.length : 0);
                    }

                    offset += ((passwd != null) ? passwd.length : 0);
                }
            }
            else
            {
                p = SBUtils.emptyArray();
            }

            /* Concatenate the expanded salt and password. */
            saltAndPassword = SBUtils.sbConcatArrays(s, p);
            /* Calculate the number of digest blocks needed for the key. */
            requiredLen = (keyLength / blockLen);
            // Rounds up to whole digest blocks, e.g. keyLength 24 with SHA-1 needs 2 blocks; the
            // 40 bytes produced are cut to 24 at the end.
            if (keyLength % blockLen != 0)
            {
                requiredLen++;
            }

            // result starts empty so that each round can append its digest to it.
            byte[][] resultRef = {result};
            SBUtils.setLength(resultRef, 0);
            result = resultRef[0];

            /* Large integers used to add the digest to each chunk. */
            TLInt[] chunkIntRef = new TLInt[1];
            SBMath.lCreate(chunkIntRef);
            TLInt chunkInt = chunkIntRef[0];
            TLInt[] digestIntRef = new TLInt[1];
            SBMath.lCreate(digestIntRef);
            TLInt digestInt = digestIntRef[0];
            TLInt[] sumIntRef = new TLInt[1];
            SBMath.lCreate(sumIntRef);
            TLInt sumInt = sumIntRef[0];
            TLInt[] addendRef = new TLInt[1];
            SBMath.lCreate(addendRef);
            TLInt addend = addendRef[0];
            // *** get the modulus ...
            TLInt[] lintModuloCreateRef = new TLInt[1];
            SBMath.lCreate(lintModuloCreateRef);
            TLInt[] lintModuloRef = {lintModuloCreateRef[0]};
            // The modulus is built once and reused for every chunk of every round.
            SBMath.lShiftLeft(lintModuloRef, 16);
            TLInt lintModulo = lintModuloRef[0];
            // ***

            /* Main Digest Loop */
            for (int round = 1; round <= requiredLen; round++)
            {
                /* Generate the digest by running the hash function over the concatenation of d and the salt/password block. */
                digestInput = SBUtils.sbConcatArrays(d, saltAndPassword);
                switch (hashAlgorithm)
                {
                    case 0x7101 /*  cpSHA1 */:
                        final int loopVar9 = (digestInput != null) ? digestInput.length : 0;
                        // iterations is passed to the hash routine and sets how many times the
                        // input is hashed.
                        calculateHashSHA1(digestInput, loopVar9, iterations).fpcDeepCopy(sha1Digest);
                        digest = SBUtils.digestToByteArray160(sha1Digest);
                        break;
                    case 0x7102 /*  cpMD5 */:
                        final int loopVar10 = (digestInput != null) ? digestInput.length : 0;
                        calculateHashMD5(digestInput, loopVar10, iterations).fpcDeepCopy(md5Digest);
                        digest = SBUtils.digestToByteArray128(md5Digest);
                        break;
                    default:
                        digest = new byte[0];
                        break;
                }

                // digestInput is reused as the 64-byte buffer of repeated digest bytes that is
                // added to every chunk.
                byte[][] digestInputRef = {digestInput};
                SBUtils.setLength(digestInputRef, 64);
                digestInput = digestInputRef[0];
                /* Fill the digest to the 64 character length. */
                for (int i = 0; i < (64 / blockLen); i++)
                {
                    SBUtils.sbMove(digest, 0, digestInput, i * blockLen, blockLen);
                }

                // Fills the tail of the 64-byte buffer with a partial copy. For SHA-1 that is
                // three full copies (60 bytes) plus 4 bytes; for MD5 it is four full copies and
                // nothing more.
                SBUtils.sbMove(digest, 0, digestInput, (64 / blockLen) * blockLen, 64 % blockLen);

                /* Split the salt/password block into 64-character chunks. */
                final int loopVar11 = (((s != null) ? s.length : 0) + ((p != null) ? p.length : 0));

                // s and p are both whole multiples of 64, so the block splits exactly into 64-byte
                // chunks.
                for (int chunk = 0; chunk < (loopVar11 / 64); chunk++)
                {
                    /* Copy the current chunk to b */
                    byte[][] bRef = {b};
                    SBUtils.setLength(bRef, 64);
                    b = bRef[0];
                    SBUtils.sbMove(saltAndPassword, chunk * 64, b, 0, 64);
                    /* Convert the copied chunk to a large integer. */
                    TLInt[] chunkRef = {chunkInt};
                    SBUtils.pointerToLInt(chunkRef, b, 64);
                    TLInt chunkValue = chunkRef[0];
                    /* Convert the current digest to a large integer. */
                    TLInt[] digestRef = {digestInt};
                    SBUtils.pointerToLInt(digestRef, digestInput, (digestInput != null) ? digestInput.length : 0);
                    TLInt digestValue = digestRef[0];
                    /* Add the chunk, the digest and the addend. */
                    TLInt[] sumRef = {sumInt};
                    SBMath.lAdd(chunkValue, digestValue, sumRef);
                    sumInt = sumRef[0];
                    TLInt[] totalRef = {chunkValue};
                    SBMath.lAdd(sumInt, addend, totalRef);
                    chunkInt = totalRef[0];
                    /* Reduce the sum by the modulus. */
                    TLInt[] remRef = {digestValue};
                    SBMath.lModEx(chunkInt, lintModulo, remRef);
                    digestInt = remRef[0];
                    /* Convert the result to a byte string. */
                    byte[][] bOutRef = {b};
                    int[] dd = {64};
                    SBUtils.lIntToPointer(digestInt, bOutRef, dd);
                    b = bOutRef[0];
                    /* Replace the chunk of the salt/password block with the resulting array. */
                    SBUtils.sbMove(b, 0, saltAndPassword, chunk * 64, dd[0]);
                }

                /* Append the digest to the result. */
                int oldSize = ((result != null) ? result.length : 0);
                byte[][] growRef = {result};
                SBUtils.setLength(growRef, oldSize + blockLen);
                result = growRef[0];
                // Each round contributes exactly blockLen bytes to the key, in round order.
                SBUtils.sbMove(digest, 0, result, oldSize, blockLen);
            }

            byte[][] keyRef = {result};
            // Cuts the key to the requested length. A keyLength of 0 runs no rounds and returns an
            // empty array.
            SBUtils.setLength(keyRef, keyLength);
            result = keyRef[0];
            SBMath.lDestroy(new TLInt[]{chunkInt});
            SBMath.lDestroy(new TLInt[]{digestInt});
            SBMath.lDestroy(new TLInt[]{sumInt});
            SBMath.lDestroy(new TLInt[]{addend});
            SBMath.lDestroy(new TLInt[]{lintModulo});
            return result;
        }
        finally 
        {
            // The finally block releases the working buffers whether the method returns normally
            // or throws.
            SBUtils.releaseArray(new byte[][]{b});
            SBUtils.releaseArray(new byte[][]{digestInput});
            SBUtils.releaseArray(new byte[][]{p});
            SBUtils.releaseArray(new byte[][]{d});
            SBUtils.releaseArray(new byte[][]{s});
            SBUtils.releaseArray(new byte[][]{saltAndPassword});
            SBUtils.releaseArray(new byte[][]{passwd});
            SBUtils.releaseArray(new byte[][]{digest});
        }
        }
        catch (Throwable undeclared$)
        {
            // Any throwable, including a checked one that is not declared, is passed on through
            // rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Derives SHA-1 keying material by iterating SHA-1
     * ({@code iterations} times) over the input.
     */
    protected final TMessageDigest160 calculateHashSHA1(byte[] input, int inputSize, int iterations) {
        byte[] data;
        int i;
        TMessageDigest160 Result = new TMessageDigest160();

        // perform iterations
        data =
                SBUtils.digestToByteArray160(
                SBSHA.hashSHA1(input, inputSize));

        // Starts at 2 because the first round is already done above.
        for (i = 2; i <= iterations; i++)
            data =
                    SBUtils.digestToByteArray160(
                    SBSHA.hashSHA1(data, 20));

        // For iterations 1 or less, data holds a single hash of the input; each further round
        // hashes the previous 20-byte digest, so iterations = 3 gives SHA1(SHA1(SHA1(input))).
        SBUtils.byteArrayToDigest160(data, 0, Result);

        {
            // data goes through a one-element array so the helper can replace the reference; data
            // is not read afterwards.
            byte[][] arrayHelper = new byte[1][];
            system.fpc_initialize_array_dynarr(arrayHelper, 0);
            arrayHelper[0] = data;
            SBUtils.releaseArray(arrayHelper);
            data = arrayHelper[0];
        }
        return Result;
    } // calculateHashSHA1

    /**
     * Derives MD5 keying material by iterating MD5
     * ({@code iterations} times) over the input.
     */
    protected final TMessageDigest128 calculateHashMD5(byte[] input, int inputSize, int iterations) {
        byte[] data;
        int i;
        TMessageDigest128 Result = new TMessageDigest128();

        // perform iterations
        data =
                SBUtils.digestToByteArray128(
                SBMD.hashMD5(input, inputSize));

        // Starts at 2 because the first round is already done above.
        for (i = 2; i <= iterations; i++)
            data =
                    SBUtils.digestToByteArray128(
                    SBMD.hashMD5(data, 16));

        // For iterations 1 or less, data holds a single hash of the input; each later round hashes
        // the previous 16-byte digest.
        SBUtils.byteArrayToDigest128(data, 0, Result);

        {
            byte[][] arrayHelper = new byte[1][];
            system.fpc_initialize_array_dynarr(arrayHelper, 0);
            arrayHelper[0] = data;
            SBUtils.releaseArray(arrayHelper);
            data = arrayHelper[0];
        }

        return Result;
    } // calculateHashMD5

    /**
     * Verifies PKCS#5-style padding of the last {@code len} bytes of
     * the buffer; returns false if the padding value is invalid or
     * inconsistent across the padded block.
     */
    protected final boolean checkPadding(byte[] buf, int offset, int len) {
        boolean Result;
        int pad, k;

        Result = true;
        // An empty or negative length returns true without reading the buffer.
        if (len > 0) {
            pad =
                    buf[offset + len - 1] & 0xFF & 0xFF;
            // The pad byte counts the padding bytes, so it must be 1..len; with len 8 and a last
            // byte of 9, or of 0, the check fails.
            if (pad > len || pad == 0) {
                Result = false;
            } else {
                // Every padding byte must equal the count, so a last byte of 0x03 requires the
                // last three bytes to be 0x03.
                for (k = 0; k <= pad - 1; k++) {
                    if (
                            (buf[offset + len - k - 1] & 0xFF & 0xFF) != pad) {
                        Result = false;
                        break;
                    }
                }
            }
        }
        return Result;
    } // checkPadding

    /**
     * Decrypts {@code input} with RC2 in CBC mode using the
     * supplied key and IV, with PKCS#5 padding. The decrypted data
     * replaces {@code output}/{@code olen} through single-element
     * arrays to mimic pass-by-reference.
     */
    protected final boolean decryptRC2(byte[] input, byte[][] output, int[] olen, byte[] key, byte[] IV) {
        boolean Result;
        TElRC2SymmetricCrypto Crypt;
        TElSymmetricKeyMaterial Key;

        Crypt =
                new TElRC2SymmetricCrypto(TSBSymmetricCryptoMode.cmCBC, null);

        Key =
                new TElSymmetricKeyMaterial(null);

        try {
            Crypt.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
            Key.setKey(key);
            Key.setIV(IV);
            Crypt.setKeyMaterial(Key);

            // A null input is passed as a zero-length input.
            int inputLength = (input == null) ? 0 : input.length;
            byte[][] resizedOutput = new byte[1][];
            system.fpc_initialize_array_dynarr(resizedOutput, 0);
            resizedOutput[0] = output[0];
            // olen[0] goes in as the output length and is replaced by the size decrypt returns;
            // resizedOutput lets decrypt swap in a different array.
            int newOutputSize = Crypt.decrypt(input, 0, inputLength, resizedOutput, 0, olen[0]);
            output[0] = resizedOutput[0];
            olen[0] = newOutputSize;

            Result = true;
        } catch (Exception E) {
            // The handler decides whether the exception is rethrown; otherwise the failure becomes
            // a false result.
            if (SBUtils.defaultExceptionHandler(E)) {
                throw E;
            }
            else {
                Result = false;
            }
        }

        {
            // Each object is passed in a one-element array so the helper can replace the
            // reference.
            Object[] a = new Object[]{Crypt};
            SBUtils.freeAndNil(a);
            Crypt = (TElRC2SymmetricCrypto)a[0];
        }

        {
            Object[] a = new Object[]{Key};
            SBUtils.freeAndNil(a);
            Key = (TElSymmetricKeyMaterial)a[0];
        }

        return Result;
    } // decryptRC2

    /**
     * Decrypts {@code input} with 3DES in CBC mode using the supplied
     * key and IV, with PKCS#5 padding. Result is written back via a
     * single-element array.
     */
    protected final boolean decrypt3DES(byte[] input, byte[][] output, int[] olen, byte[] key, byte[] IV) {
        boolean Result;
        TEl3DESSymmetricCrypto Crypt;
        TElSymmetricKeyMaterial Key;

        Crypt =
                new TEl3DESSymmetricCrypto(TSBSymmetricCryptoMode.cmCBC, null);

        Key =
                new TElSymmetricKeyMaterial(null);

        try {
            Crypt.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
            Key.setKey(key);
            Key.setIV(IV);
            Crypt.setKeyMaterial(Key);

            int inputLength = (input == null) ? 0 : input.length;
            byte[][] resizedOutput = new byte[1][];
            system.fpc_initialize_array_dynarr(resizedOutput, 0);
            resizedOutput[0] = output[0];
            // olen[0] goes in as the output length and is replaced by the size decrypt returns;
            // output[0] takes whatever array decrypt leaves.
            int newOutputSize = Crypt.decrypt(input, 0, inputLength, resizedOutput, 0, olen[0]);
            output[0] = resizedOutput[0];
            olen[0] = newOutputSize;

            Result = true;
        } catch (Exception E) {
            if (SBUtils.defaultExceptionHandler(E)) {
                throw E;
            }
            else {
                Result = false;
            }
        }

        {
            Object[] a = new Object[]{Crypt};
            SBUtils.freeAndNil(a);
            Crypt = (TEl3DESSymmetricCrypto)a[0];
        }

        {
            Object[] a = new Object[]{Key};
            SBUtils.freeAndNil(a);
            Key = (TElSymmetricKeyMaterial)a[0];
        }
        return Result;
    } // decrypt3DES

    /**
     * Decrypts {@code input} with RC4 using the supplied key, without
     * padding.
     *
     * @param input   data bytes to decrypt
     * @param output  result bytes
     * @param olen    output size adjusted accordingly
     * @param key     key to decrypt
     * @return true if the process is successful
     */
    protected final boolean decryptRC4(byte[] input, byte[][] output, int[] olen, byte[] key) {
        boolean Result;
        TElRC4SymmetricCrypto Crypt;
        TElSymmetricKeyMaterial Key;

        Crypt =
                new TElRC4SymmetricCrypto(TSBSymmetricCryptoMode.cmDefault, null);

        Key =
                new TElSymmetricKeyMaterial(null);

        try {
            // RC4 is a stream cipher, so no padding is used and no IV is set.
            Crypt.setPadding(TSBSymmetricCipherPadding.cpNone);
            Key.setKey(key);
            Crypt.setKeyMaterial(Key);

            int inputLength = (input == null) ? 0 : input.length;
            byte[][] resizedOutput = new byte[1][];
            system.fpc_initialize_array_dynarr(resizedOutput, 0);
            resizedOutput[0] = output[0];
            // olen[0] goes in as the output length and is replaced by the size decrypt returns.
            int newOutputSize = Crypt.decrypt(input, 0, inputLength, resizedOutput, 0, olen[0]);
            output[0] = resizedOutput[0];
            olen[0] = newOutputSize;

            Result = true;
        } catch (Exception E) {
            if (SBUtils.defaultExceptionHandler(E)) {
                throw E;
            }
            else {
                Result = false;
            }
        }

        {
            Object[] a = new Object[]{Crypt};
            SBUtils.freeAndNil(a);
            Crypt = (TElRC4SymmetricCrypto)a[0];
        }

        {
            Object[] a = new Object[]{Key};
            SBUtils.freeAndNil(a);
            Key = (TElSymmetricKeyMaterial)a[0];
        }

        return Result;
    } // decryptRC4


    /**
     * Returns the key and IV lengths (in bytes) expected by the
     * given PKCS#12 algorithm identifier.
     *
     * @return true if the algorithm is supported.
     */
    protected final boolean getKeyAndIVLengths(int algID, int[] keyLen, int[] iVLen) {
        boolean Result;

        Result = true;
        // Each case sets the key length first, then the IV length; an IV length of 0 means the
        // algorithm takes no IV.
        switch (algID) {
            case 0x7201: {
                keyLen[0] = 16;
                iVLen[0] = 0;
            } break;
            case 0x7202: {
                keyLen[0] = 5;
                iVLen[0] = 0;
            } break;
            case 0x7203: {
                keyLen[0] = 24;
                iVLen[0] = 8;
            } break;
            case 0x7204: {
                keyLen[0] = 16;
                iVLen[0] = 8;
            } break;
            case 0x7205: {
                keyLen[0] = 5;
                iVLen[0] = 8;
            } break;
            default: {
                // On an unknown id, keyLen and iVLen are left unchanged, so callers must check the
                // result before using them.
                Result = false;
            } break;
        } // case
        return Result;
    } // getKeyAndIVLengths
	/**
	 * Returns true when the private key in secret matches the certificate's public key. RSA
	 * compares modulus and public exponent, and DSA compares P, Q, G and Y. EC compares whole key
	 * material. Any other algorithm gives false, except the two accepted without a check.
	 */
	protected final boolean keyCorresponds(TElX509Certificate certificate, byte[] secret)
	{
		try {
			// the buffers are shared by the RSA and DSA branches and released together at the end
			byte[] buf1 = new byte[0];
			byte[] buf2 = new byte[0];
			byte[] buf3 = new byte[0];
			byte[] buf4 = new byte[0];
			byte[] buf5 = new byte[0];
			byte[] buf6 = new byte[0];
			byte[] buf7 = new byte[0];
			byte[] buf8 = new byte[0];
			byte[] buf9 = new byte[0];
			boolean res;

			// Starting from false makes every path that neither matches nor decodes return false.
			res = false;
			try {
				// The loop body runs exactly once. Each break leaves it early so no later
				// algorithm branch runs, and the finally block still releases the buffers.
				do {
					 // rsa: buf1/buf2 hold modulus and public exponent of the certificate,
					 // buf3/buf4/buf5 hold modulus, public and private exponent of the key
					if ((certificate.getPublicKeyAlgorithm() == 0) || (certificate.getPublicKeyAlgorithm() == 11) || (certificate.getPublicKeyAlgorithm() == 12)) {
						{ byte[][] ref = new byte[][]{buf1}; SBUtils.setLength(ref, 0); buf1 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf2}; SBUtils.setLength(ref, 0); buf2 = ref[0]; }
						// the first call only reports the sizes, the second one fills the buffers
						int nLen;
						int eLen;
						{
							byte[][] nRef = new byte[][]{buf1}; int[] nLenRef = new int[]{0};
							byte[][] eRef = new byte[][]{buf2}; int[] eLenRef = new int[]{0};
							certificate.getRSAParams(nRef, nLenRef, eRef, eLenRef);
							buf1 = nRef[0]; nLen = nLenRef[0]; buf2 = eRef[0]; eLen = eLenRef[0];
						}
						{ byte[][] ref = new byte[][]{buf1}; SBUtils.setLength(ref, nLen); buf1 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf2}; SBUtils.setLength(ref, eLen); buf2 = ref[0]; }
						{
							byte[][] nRef = new byte[][]{buf1}; int[] nLenRef = new int[]{nLen};
							byte[][] eRef = new byte[][]{buf2}; int[] eLenRef = new int[]{eLen};
							certificate.getRSAParams(nRef, nLenRef, eRef, eLenRef);
							buf1 = nRef[0]; nLen = nLenRef[0]; buf2 = eRef[0]; eLen = eLenRef[0];
						}
						{ byte[][] ref = new byte[][]{buf1}; SBUtils.setLength(ref, nLen); buf1 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf2}; SBUtils.setLength(ref, eLen); buf2 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf3}; SBUtils.setLength(ref, 0); buf3 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf4}; SBUtils.setLength(ref, 0); buf4 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf5}; SBUtils.setLength(ref, 0); buf5 = ref[0]; }
						int mLen;
						int peLen;
						int dLen;
						{
							byte[][] mRef = new byte[][]{buf3}; int[] mLenRef = new int[]{0};
							byte[][] peRef = new byte[][]{buf4}; int[] peLenRef = new int[]{0};
							byte[][] dRef = new byte[][]{buf5}; int[] dLenRef = new int[]{0};
							// Zero lengths ask only for the sizes. The result of this first call
							// is ignored.
							SBRSA.decodePrivateKey(secret, mRef, mLenRef, peRef, peLenRef, dRef, dLenRef);
							buf3 = mRef[0]; mLen = mLenRef[0]; buf4 = peRef[0]; peLen = peLenRef[0]; buf5 = dRef[0]; dLen = dLenRef[0];
						}
						{ byte[][] ref = new byte[][]{buf3}; SBUtils.setLength(ref, mLen); buf3 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf4}; SBUtils.setLength(ref, peLen); buf4 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf5}; SBUtils.setLength(ref, dLen); buf5 = ref[0]; }
						boolean decoded;
						{
							byte[][] mRef = new byte[][]{buf3}; int[] mLenRef = new int[]{mLen};
							byte[][] peRef = new byte[][]{buf4}; int[] peLenRef = new int[]{peLen};
							byte[][] dRef = new byte[][]{buf5}; int[] dLenRef = new int[]{dLen};
							decoded = SBRSA.decodePrivateKey(secret, mRef, mLenRef, peRef, peLenRef, dRef, dLenRef);
							buf3 = mRef[0]; mLen = mLenRef[0]; buf4 = peRef[0]; peLen = peLenRef[0]; buf5 = dRef[0];
						}
						// Only the second decode's result counts. On failure the buffers are left
						// uncompared and res stays false.
						if (!decoded) {
							res = false;
						} else {
							{ byte[][] ref = new byte[][]{buf3}; SBUtils.setLength(ref, mLen); buf3 = ref[0]; }
							{ byte[][] ref = new byte[][]{buf4}; SBUtils.setLength(ref, peLen); buf4 = ref[0]; }
							// The key's modulus buf3 is compared with the certificate's buf1, and
							// the certificate's exponent buf2 with the key's buf4. The private
							// exponent in buf5 takes no part in the result.
							res = (SBPKCS12.compareInt32Mem(buf3, buf1)) && (SBPKCS12.compareInt32Mem(buf2, buf4));
						}
						break;
					}

					 // dsa: buf1..buf4 hold P, Q, G, Y of the certificate,
					 // buf5..buf9 hold P, Q, G, Y, X of the key
					if (certificate.getPublicKeyAlgorithm() == 4) {
						{ byte[][] ref = new byte[][]{buf1}; SBUtils.setLength(ref, 0); buf1 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf2}; SBUtils.setLength(ref, 0); buf2 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf3}; SBUtils.setLength(ref, 0); buf3 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf4}; SBUtils.setLength(ref, 0); buf4 = ref[0]; }
						// the first call only reports the sizes, the second one fills the buffers
						int pLen;
						int qLen;
						int gLen;
						int yLen;
						{
							byte[][] pRef = new byte[][]{buf1}; int[] pLenRef = new int[]{0};
							byte[][] qRef = new byte[][]{buf2}; int[] qLenRef = new int[]{0};
							byte[][] gRef = new byte[][]{buf3}; int[] gLenRef = new int[]{0};
							byte[][] yRef = new byte[][]{buf4}; int[] yLenRef = new int[]{0};
							certificate.getDSSParams(pRef, pLenRef, qRef, qLenRef, gRef, gLenRef, yRef, yLenRef);
							buf1 = pRef[0]; pLen = pLenRef[0]; buf2 = qRef[0]; qLen = qLenRef[0]; buf3 = gRef[0]; gLen = gLenRef[0]; buf4 = yRef[0]; yLen = yLenRef[0];
						}
						{ byte[][] ref = new byte[][]{buf1}; SBUtils.setLength(ref, pLen); buf1 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf2}; SBUtils.setLength(ref, qLen); buf2 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf3}; SBUtils.setLength(ref, gLen); buf3 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf4}; SBUtils.setLength(ref, yLen); buf4 = ref[0]; }
						{
							byte[][] pRef = new byte[][]{buf1}; int[] pLenRef = new int[]{pLen};
							byte[][] qRef = new byte[][]{buf2}; int[] qLenRef = new int[]{qLen};
							byte[][] gRef = new byte[][]{buf3}; int[] gLenRef = new int[]{gLen};
							byte[][] yRef = new byte[][]{buf4}; int[] yLenRef = new int[]{yLen};
							certificate.getDSSParams(pRef, pLenRef, qRef, qLenRef, gRef, gLenRef, yRef, yLenRef);
							buf1 = pRef[0]; pLen = pLenRef[0]; buf2 = qRef[0]; qLen = qLenRef[0]; buf3 = gRef[0]; gLen = gLenRef[0]; buf4 = yRef[0]; yLen = yLenRef[0];
						}
						{ byte[][] ref = new byte[][]{buf1}; SBUtils.setLength(ref, pLen); buf1 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf2}; SBUtils.setLength(ref, qLen); buf2 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf3}; SBUtils.setLength(ref, gLen); buf3 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf4}; SBUtils.setLength(ref, yLen); buf4 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf5}; SBUtils.setLength(ref, 0); buf5 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf6}; SBUtils.setLength(ref, 0); buf6 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf7}; SBUtils.setLength(ref, 0); buf7 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf8}; SBUtils.setLength(ref, 0); buf8 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf9}; SBUtils.setLength(ref, 0); buf9 = ref[0]; }
						int kpLen;
						int kqLen;
						int kgLen;
						int kyLen;
						int kxLen;
						{
							byte[][] pRef = new byte[][]{buf5}; int[] pLenRef = new int[]{0};
							byte[][] qRef = new byte[][]{buf6}; int[] qLenRef = new int[]{0};
							byte[][] gRef = new byte[][]{buf7}; int[] gLenRef = new int[]{0};
							byte[][] yRef = new byte[][]{buf8}; int[] yLenRef = new int[]{0};
							byte[][] xRef = new byte[][]{buf9}; int[] xLenRef = new int[]{0};
							SBDSA.decodePrivateKey(secret, pRef, pLenRef, qRef, qLenRef, gRef, gLenRef, yRef, yLenRef, xRef, xLenRef);
							buf5 = pRef[0]; kpLen = pLenRef[0]; buf6 = qRef[0]; kqLen = qLenRef[0]; buf7 = gRef[0]; kgLen = gLenRef[0]; buf8 = yRef[0]; kyLen = yLenRef[0]; buf9 = xRef[0]; kxLen = xLenRef[0];
						}
						{ byte[][] ref = new byte[][]{buf5}; SBUtils.setLength(ref, kpLen); buf5 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf6}; SBUtils.setLength(ref, kqLen); buf6 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf7}; SBUtils.setLength(ref, kgLen); buf7 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf8}; SBUtils.setLength(ref, kyLen); buf8 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf9}; SBUtils.setLength(ref, kxLen); buf9 = ref[0]; }
						boolean decoded;
						{
							byte[][] pRef = new byte[][]{buf5}; int[] pLenRef = new int[]{kpLen};
							byte[][] qRef = new byte[][]{buf6}; int[] qLenRef = new int[]{kqLen};
							byte[][] gRef = new byte[][]{buf7}; int[] gLenRef = new int[]{kgLen};
							byte[][] yRef = new byte[][]{buf8}; int[] yLenRef = new int[]{kyLen};
							byte[][] xRef = new byte[][]{buf9}; int[] xLenRef = new int[]{kxLen};
							decoded = SBDSA.decodePrivateKey(secret, pRef, pLenRef, qRef, qLenRef, gRef, gLenRef, yRef, yLenRef, xRef, xLenRef);
							buf5 = pRef[0]; kpLen = pLenRef[0]; buf6 = qRef[0]; kqLen = qLenRef[0]; buf7 = gRef[0]; kgLen = gLenRef[0]; buf8 = yRef[0]; kyLen = yLenRef[0]; buf9 = xRef[0];
						}
						if (!decoded) {
							res = false;
						} else {
							{ byte[][] ref = new byte[][]{buf5}; SBUtils.setLength(ref, kpLen); buf5 = ref[0]; }
							{ byte[][] ref = new byte[][]{buf6}; SBUtils.setLength(ref, kqLen); buf6 = ref[0]; }
							{ byte[][] ref = new byte[][]{buf7}; SBUtils.setLength(ref, kgLen); buf7 = ref[0]; }
							{ byte[][] ref = new byte[][]{buf8}; SBUtils.setLength(ref, kyLen); buf8 = ref[0]; }
							// Only the public parts are compared. The private value X in buf9 is
							// decoded but never checked.
							res = (SBPKCS12.compareInt32Mem(buf1, buf5)) && (SBPKCS12.compareInt32Mem(buf2, buf6)) && (SBPKCS12.compareInt32Mem(buf3, buf7)) && (SBPKCS12.compareInt32Mem(buf4, buf8));
						}
						break;
					}

					 // ec
					if (certificate.getPublicKeyAlgorithm() == 21) {
						try {
							TElECKeyMaterial k = new TElECKeyMaterial();
							try
							{
								// The certificate's material is copied into k so that loading the
								// secret changes only the copy and not the certificate itself.
								k.assign(certificate.getKeyMaterial());
								// A null secret is passed on with length 0 instead of being
								// dereferenced.
								k.loadSecret(secret, 0, secret != null ? secret.length : 0);
								res = k.equals(certificate.getKeyMaterial(), true);
							}
							finally
							{
								Object[] kRef = new Object[]{k};
								// Runs in finally, so k is released even when assign or loadSecret
								// throws.
								SBUtils.freeAndNil(kRef);
							}
						} catch (Exception ex) {
							// An exception from the EC branch is rethrown only when
							// defaultExceptionHandler returns true. Otherwise it is swallowed, and
							// res keeps whatever it held, which is false unless the comparison had
							// already run.
							if (SBUtils.defaultExceptionHandler(ex)) {
								throw ex;
							}
						}
						break;
					}

					 // algorithms 23 and 24 are accepted without comparing the key
					res = (certificate.getPublicKeyAlgorithm() == 23) || (certificate.getPublicKeyAlgorithm() == 24);
				} while (!true);
			}
			finally
			{
				byte[][] ref1 = new byte[][]{buf1};
				byte[][] ref2 = new byte[][]{buf2};
				byte[][] ref3 = new byte[][]{buf3};
				byte[][] ref4 = new byte[][]{buf4};
				byte[][] ref5 = new byte[][]{buf5};
				byte[][] ref6 = new byte[][]{buf6};
				byte[][] ref7 = new byte[][]{buf7};
				byte[][] ref8 = new byte[][]{buf8};
				byte[][] ref9 = new byte[][]{buf9};
				// This runs on every exit, including the breaks and exceptions, so no key material
				// is left behind in the buffers.
				SBUtils.releaseArrays(ref1, ref2, ref3, ref4, ref5, ref6, ref7, ref8, ref9);
			}

			return res;
		} catch (Throwable undeclared$) {
			// Every Throwable, including checked ones, leaves the method through rethrow$.
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Two-pass save: the first call gets an empty buffer, so it only estimates and reports the
	 * needed size; on 7956 the buffer is sized to that length and saved again, then trimmed to the
	 * length actually written.
	 */
	public final int saveToBuffer(byte[][] buffer) throws EElMathException, UnsupportedEncodingException
	{
		int result = 0;
		buffer[0] = null;
		int curLength = 0;
		int[] curLenarr = new int[1];
		curLenarr[0] = curLength;
		result = saveToBuffer(buffer, curLenarr);
		curLength = curLenarr[0];
		// 7956: buffer too small, the needed size has been returned in curLength
		if (result == 7956)
		{
			SBUtils.setLength(buffer, curLength);
			
			int[] curLenarr2 = new int[1];
			curLenarr2[0] = curLength;
			result = saveToBuffer(buffer, curLenarr2);
			curLength = curLenarr2[0];
			SBUtils.setLength(buffer, curLength);
		}
		return result;
	}
	public final int saveToBuffer(byte[][] buffer, int[] bufferLength) throws EElMathException, UnsupportedEncodingException
	{
		int result = 0;
		// An absent or empty buffer, or a zero length, switches this call into size-estimating
		// mode.
		if (((buffer[0] == null? 0 : buffer[0].length) == 0) || (bufferLength[0] == 0))
		{
			FEstimatingSize = true;
		}
		else
		{
			FEstimatingSize = false;
		}
		// Restarted on every save, so each save numbers its bags from the same starting value.
		FLastKeyId = 0x1000001;

		TElASN1ConstrainedTag tmpTag = TElASN1ConstrainedTag.createInstance();
		try
		{
			// Top-level layout: SEQUENCE { INTEGER 3, authenticated-safe ContentInfo, MAC data },
			// in that order.
			tmpTag.setTagId((byte)48); // SEQUENCE
			TElASN1SimpleTag versionTag = (TElASN1SimpleTag)tmpTag.getField(tmpTag.addField(false));
			versionTag.setContent(SBUtils.getByteArrayFromByte((byte)3));
			versionTag.setTagId((byte)2); // INTEGER
			TElASN1ConstrainedTag signedTag = (TElASN1ConstrainedTag)tmpTag.getField(tmpTag.addField(true));
			TElASN1ConstrainedTag macTag = (TElASN1ConstrainedTag)tmpTag.getField(tmpTag.addField(true));
			
			result = saveAuthenticatedSafe(signedTag, macTag);
			if (result == 0)
			{
				byte[][] intermedBuffer = new byte[1][];
				intermedBuffer[0] = buffer[0];
				int[] intermedLength = new int[1];
				intermedLength[0] = bufferLength[0];
				// Reports false and the required size in bufferLength when the given buffer is too
				// short; the caller turns this into 7956.
				boolean saved = tmpTag.saveToBuffer(intermedBuffer, intermedLength);
				buffer[0] = intermedBuffer[0];
				bufferLength[0] = intermedLength[0];
				if (!saved)
				{
					// buffer too small
					result = 7956;
				}
				else
				{
					result = 0;
				}
			}
		}
		finally
		{
			TElASN1ConstrainedTag[] tmpTagarr = new TElASN1ConstrainedTag[1];
			tmpTagarr[0] = tmpTag;
			SBUtils.freeAndNil(tmpTagarr);
			tmpTag = (TElASN1ConstrainedTag)tmpTagarr[0];
		}
		return result;
	}

	/**
	 * Only the length travels back; the caller's array reference stays as it was passed.
	 */
	public final int saveToBuffer(byte[] buffer, TSBInteger bufferLength) throws EElMathException, UnsupportedEncodingException
	{
		byte[][] bufferarr = new byte[1][];
		bufferarr[0] = buffer;
		int[] bufferLengtharr = new int[1];
		bufferLengtharr[0] = bufferLength.value;
		int result = saveToBuffer(bufferarr, bufferLengtharr);
		bufferLength.value = bufferLengtharr[0];
		return result;
	}
	
	/**
	 * Writes the ContentInfo as SEQUENCE { OID data, [0] { OCTET STRING } } into tag, where the
	 * octet string holds the DER-encoded SEQUENCE of all safe bags, and fills macTag from those
	 * same bytes.
	 */
	protected final int saveAuthenticatedSafe(TElASN1ConstrainedTag tag, TElASN1ConstrainedTag macTag) throws EElMathException, UnsupportedEncodingException
	{
		int result = 0;
		byte[] authSafe = {};
		byte[] bagData = {};
		try
		{
			tag.setTagId((byte)48); // SEQUENCE
			TElASN1SimpleTag oidTag = (TElASN1SimpleTag)tag.getField(tag.addField(false));
			oidTag.setTagId((byte)6); // OBJECT IDENTIFIER
			oidTag.setContent(TByteArrayConst.assign(SBConstants.SB_OID_PKCS7_DATA));
			
			TElASN1ConstrainedTag dataTag = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
			dataTag.setTagId((byte)0xA0); // [0], constructed, context-specific

			TElASN1SimpleTag dataContentTag = (TElASN1SimpleTag)dataTag.getField(dataTag.addField(false));
			dataContentTag.setTagId((byte)4); // OCTET STRING

			TElASN1ConstrainedTag safeBags = TElASN1ConstrainedTag.createInstance();
			try
			{
				safeBags.setTagId((byte)48); // SEQUENCE

				// Per certificate, its key bag (if any) is added before its cert bag; both are
				// added before FLastKeyId advances, so they see the same value.
				for (int i = 0; i <= FCertificates.getCount() - 1; i++)
				{
					// A key bag is written only for an extractable private key whose algorithm is
					// not 6.
					if (FCertificates.getCertificate(i).getPrivateKeyExists() && FCertificates.getCertificate(i).getPrivateKeyExtractable()
							&& FCertificates.getCertificate(i).getPublicKeyAlgorithm() != 6)
					{
						byte[] keyBag = new byte[0];

						byte[][] keyBagarr = new byte[1][];
						keyBagarr[0] = keyBag;
						
						// Each bag is encoded twice: a zero-length call to learn the size, then a
						// call into a buffer of that size; only the second result is checked.
						int[] tmpLengtharr = new int[1];
						tmpLengtharr[0] = 0;
						saveShroudedKeyBag(keyBagarr, tmpLengtharr, FCertificates.getCertificate(i));
						keyBag = keyBagarr[0];
						int tmpLength = tmpLengtharr[0];
						
						byte[][] keyBagarr2 = new byte[1][];
						keyBagarr2[0] = keyBag;
						SBUtils.setLength(keyBagarr2, tmpLength);
						keyBag = keyBagarr2[0];
						
						byte[][] keyBagarr3 = new byte[1][];
						keyBagarr3[0] = keyBag;
						tmpLengtharr[0] = tmpLength;
						result = saveShroudedKeyBag(keyBagarr3, tmpLengtharr, FCertificates.getCertificate(i));
						keyBag = keyBagarr3[0];
						tmpLength = tmpLengtharr[0];
						
						if (result != 0)
						{
							// Stops the loop; the nonzero result then skips the CRL bags, the
							// encoding and the MAC.
							break;
						}

						byte[][] keyBagarr4 = new byte[1][];
						keyBagarr4[0] = keyBag;
						SBUtils.setLength(keyBagarr4, tmpLength);
						keyBag = keyBagarr4[0];						

						TElASN1SimpleTag bagTag = (TElASN1SimpleTag)safeBags.getField(safeBags.addField(false));
						// The bag bytes are already complete DER, so no extra tag header is
						// written around them.
						bagTag.setWriteHeader(false);
						bagTag.setContent(SBUtils.cloneArray(keyBag));
					}
					
					byte[] certBag = new byte[0];
					
					byte[][] certBagarr = new byte[1][];
					certBagarr[0] = certBag;
					
					int[] tmpLengtharr = new int[1];
					tmpLengtharr[0] = 0;
					saveCertBag(FCertificates.getCertificate(i).getCertificateBinary(), certBagarr, tmpLengtharr);
					certBag = certBagarr[0];
					int tmpLength = tmpLengtharr[0];
					
					byte[][] certBagarr2 = new byte[1][];
					certBagarr2[0] = certBag;
					SBUtils.setLength(certBagarr2, tmpLength);
					certBag = certBagarr2[0];
					
					byte[][] certBagarr3 = new byte[1][];
					certBagarr3[0] = certBag;
					tmpLengtharr[0] = tmpLength;
					result = saveCertBag(FCertificates.getCertificate(i).getCertificateBinary(), certBagarr3, tmpLengtharr);
					certBag = certBagarr3[0];
					tmpLength = tmpLengtharr[0];
					
					if (result != 0)
					{
						break;
					}

					byte[][] certBagarr4 = new byte[1][];
					certBagarr4[0] = certBag;
					SBUtils.setLength(certBagarr4, tmpLength);
					certBag = certBagarr4[0];
					
					TElASN1SimpleTag bagTag = (TElASN1SimpleTag)safeBags.getField(safeBags.addField(false));
					bagTag.setWriteHeader(false);
					bagTag.setContent(SBUtils.cloneArray(certBag));
									
					FLastKeyId++;
				}

				if (result == 0)
				{
					// bagData is reused across CRLs, and its length is reset from zero each time.
					for (int i = 0; i <= FCRLs.getCount() - 1; i++)
					{
						int[] tmpLengtharr = new int[1];
						tmpLengtharr[0] = 0;
						FCRLs.getCRL(i).saveToBuffer(bagData, tmpLengtharr);
						int tmpLength = tmpLengtharr[0];

						byte[][] bagDataarr = new byte[1][];
						bagDataarr[0] = bagData;
						SBUtils.setLength(bagDataarr, tmpLength);
						bagData = bagDataarr[0];
						
						tmpLengtharr[0] = tmpLength;
						FCRLs.getCRL(i).saveToBuffer(bagData, tmpLengtharr);
						tmpLength = tmpLengtharr[0];
						byte[][] bagDataarr2 = new byte[1][];
						bagDataarr2[0] = bagData;
						
						SBUtils.setLength(bagDataarr2, tmpLength);
						bagData = bagDataarr2[0];
						
						byte[] crlBag = new byte[0];
						
						byte[][] crlBagarr = new byte[1][];
						crlBagarr[0] = crlBag;
						
						int[] tmpLengtharr2 = new int[1];
						tmpLengtharr2[0] = 0;
						saveCRLBag(bagData, crlBagarr, tmpLengtharr2);
						crlBag = crlBagarr[0];
						tmpLength = tmpLengtharr2[0];
						
						byte[][] crlBagarr2 = new byte[1][];
						crlBagarr2[0] = crlBag;
						SBUtils.setLength(crlBagarr2, tmpLength);
						crlBag = crlBagarr2[0];
						
						byte[][] crlBagarr3 = new byte[1][];
						crlBagarr3[0] = crlBag;
						tmpLengtharr[0] = tmpLength;
						result = saveCRLBag(bagData, crlBagarr3, tmpLengtharr);
						crlBag = crlBagarr3[0];
						tmpLength = tmpLengtharr[0];
						
						if (result != 0)
						{
							break;
						}

						byte[][] crlBagarr4 = new byte[1][];
						crlBagarr4[0] = crlBag;
							
						SBUtils.setLength(crlBagarr4, tmpLength);
						crlBag = crlBagarr4[0];				

						TElASN1SimpleTag bagTag = (TElASN1SimpleTag)safeBags.getField(safeBags.addField(false));
						bagTag.setWriteHeader(false);
						bagTag.setContent(SBUtils.cloneArray(crlBag));

						FLastKeyId++;
					}
				}
				
				if (result == 0)
				{
					byte[][] authSafearr5 = new byte[1][];
					authSafearr5[0] = authSafe;
						
					// With no certificates or CRLs this still encodes an empty SEQUENCE.
					SBUtils.setLength(authSafearr5, 0);
					authSafe = authSafearr5[0];
					
					byte[][] authSafearr6 = new byte[1][];
					authSafearr6[0] = authSafe;
					int[] tmpLengtharr2 = new int[1];
					tmpLengtharr2[0] = 0;
					safeBags.saveToBuffer(authSafearr6, tmpLengtharr2);
					authSafe = authSafearr6[0];
					int tmpLength = tmpLengtharr2[0];
					
					byte[][] authSafearr7 = new byte[1][];
					authSafearr7[0] = authSafe;
					
					SBUtils.setLength(authSafearr7, tmpLength);
					authSafe = authSafearr7[0];
					
					byte[][] authSafearr8 = new byte[1][];
					authSafearr8[0] = authSafe;
					tmpLengtharr2[0] = tmpLength;
					
					safeBags.saveToBuffer(authSafearr8, tmpLengtharr2);
					authSafe = authSafearr8[0];
					tmpLength = tmpLengtharr2[0];
					byte[][] authSafearr9 = new byte[1][];
					authSafearr9[0] = authSafe;
					
					SBUtils.setLength(authSafearr9, tmpLength);
					authSafe = authSafearr9[0];
				}
			}
			finally
			{
				TElASN1ConstrainedTag[] saarr = new TElASN1ConstrainedTag[1];
				saarr[0] = safeBags;
				SBUtils.freeAndNil(saarr);
				safeBags = (TElASN1ConstrainedTag) saarr[0];
			}

			if (result == 0)
			{
				// The tag gets a copy because authSafe is handed to releaseArrays in the finally
				// block.
				dataContentTag.setContent(SBUtils.cloneArray(authSafe));
				
				// The MAC covers exactly the bytes placed in the octet string above.
				saveMACData(authSafe, macTag);
				result = 0;
			}

			return result;
		}
		finally
		{
			byte[][] bagDataarr3 = new byte[1][];
			bagDataarr3[0] = bagData;			
			byte[][] authSafearr10 = new byte[1][];
			authSafearr10[0] = authSafe;				
			SBUtils.releaseArrays(bagDataarr3, authSafearr10);
			bagData = bagDataarr3[0];
			authSafe = authSafearr10[0];
		}
	}

	// Builds a PKCS#8 shrouded key bag for the certificate's private key and writes it as PKCS#7 data
	protected final int saveShroudedKeyBag(byte[][] buffer, int[] length, TElX509Certificate certificate)throws
			EElMathException, UnsupportedEncodingException
			{
		try
		{
			int result;
			TSBInteger sz = new TSBInteger();
			byte[] oid = new byte[0];
			byte[] encData = new byte[0];
			byte[] formattedKey = new byte[0];
			byte[] encryptionKey = SBUtils.emptyArray();
			byte[] encryptionIV = SBUtils.emptyArray();
			byte[] salt = SBUtils.emptyArray();
			try
			{
				TSBInteger.assign(0).fpcDeepCopy(sz);
				boolean estim = (buffer[0] == null || buffer[0].length == 0) || FEstimatingSize;
				oid = SBConstants.getOIDByPBEAlgorithm(FKeyEncryptionAlgorithm);
				if (oid != null && oid.length != 0)
				{
					TElASN1ConstrainedTag shroudedBag = TElASN1ConstrainedTag.createInstance();
					boolean built = false;
					try
					{
						// SafeBag: SEQUENCE { bagId, [0] EncryptedPrivateKeyInfo, bagAttributes }
						shroudedBag.setTagId((byte) 48);
						TElASN1ConstrainedTag safeBag = (TElASN1ConstrainedTag) shroudedBag.getField(shroudedBag.addField(true));
						safeBag.setTagId((byte) 48);
						TElASN1SimpleTag tag = (TElASN1SimpleTag) safeBag.getField(safeBag.addField(false));
						tag.setTagId((byte) 6);
						tag.setContent(TByteArrayConst.assign(SBPKCS12.SB_OID_PKCS8_SHROUDED_KEY_BAG));
						TElASN1ConstrainedTag bagValue = (TElASN1ConstrainedTag) safeBag.getField(safeBag.addField(true));
						bagValue.setTagId((byte) -96);
						TElASN1ConstrainedTag encryptedKeyInfo = (TElASN1ConstrainedTag) bagValue.getField(bagValue.addField(true));
						encryptedKeyInfo.setTagId((byte) 48);
						TElASN1ConstrainedTag algorithmIdentifier = (TElASN1ConstrainedTag) encryptedKeyInfo.getField(encryptedKeyInfo.addField(true));
						algorithmIdentifier.setTagId((byte) 48);
						tag = (TElASN1SimpleTag) algorithmIdentifier.getField(algorithmIdentifier.addField(false));
						tag.setTagId((byte) 6);
						tag.setContent(oid);
						TElASN1ConstrainedTag algorithmParams = (TElASN1ConstrainedTag) algorithmIdentifier.getField(algorithmIdentifier.addField(true));
						// generate salt to encrypt the key with
						{
							byte[][] ref = new byte[1][];
							system.fpc_initialize_array_dynarr(ref, 0);
							ref[0] = salt;
							SBUtils.setLength(ref, 8);
							salt = ref[0];
						}
						int saltLength;
						if (salt != null)
						{
							saltLength = salt.length;
						}
						else
						{
							saltLength = 0;
						}
						SBRandom.sbRndGenerate(salt, 0, saltLength);
						SBPKCS12.savePBEAlgorithmParams(salt, FIterations, algorithmParams);
						int[] keySizeRef = {0};
						int[] ivSizeRef = {0};
						boolean lengthsKnown = getKeyAndIVLengths(FKeyEncryptionAlgorithm, keySizeRef, ivSizeRef);
						int key_size = keySizeRef[0];
						int iv_size = ivSizeRef[0];
						result = 7948;
						if (lengthsKnown)
						{
							if (!estim)
							{
								encryptionKey = deriveKeyFromPassword(FPassword, salt, ((byte)(0x01)), 28929, FIterations, key_size, false);
								encryptionIV = deriveKeyFromPassword(FPassword, salt, ((byte)(0x02)), 28929, FIterations, iv_size, false);
							}
							// PrivateKeyInfo: SEQUENCE { version, algorithm, privateKey, [0] attributes }
							TElASN1ConstrainedTag privateKeyInfo = TElASN1ConstrainedTag.createInstance();
							privateKeyInfo.setTagId((byte) 48);
							tag = (TElASN1SimpleTag) privateKeyInfo.getField(privateKeyInfo.addField(false));
							tag.setTagId((byte) 2);
							tag.setContent(SBUtils.getByteArrayFromByte((byte) 0));
							TElASN1ConstrainedTag keyAlgorithm = (TElASN1ConstrainedTag) privateKeyInfo.getField(privateKeyInfo.addField(true));
							keyAlgorithm.setTagId((byte) 48);
							certificate.getPublicKeyAlgorithmIdentifier().saveToTag(keyAlgorithm);
							boolean keySaved = true;
							if (certificate.getKeyMaterial() instanceof TElDSAKeyMaterial)
							{
								formattedKey = SBASN1.writeInteger(((TElDSAKeyMaterial) (certificate.getKeyMaterial())).getX(), ((byte)(0x02)));
							}
							else
							{
								if (certificate.getKeyMaterial() instanceof TElDHKeyMaterial)
								{
									result = 7951;
									keySaved = false;
								}
								else
								{
									TSBInteger.assign(0).fpcDeepCopy(sz);
									// first call reports the required size
									certificate.getKeyMaterial().saveSecret(formattedKey, 0, sz);
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										SBUtils.setLength(ref, TSBInteger.assign(sz));
										formattedKey = ref[0];
									}
									certificate.getKeyMaterial().saveSecret(formattedKey, 0, sz);
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										SBUtils.setLength(ref, TSBInteger.assign(sz));
										formattedKey = ref[0];
									}
								}
							}
							if (keySaved)
							{
								TElASN1SimpleTag keyValue = (TElASN1SimpleTag) privateKeyInfo.getField(privateKeyInfo.addField(false));
								keyValue.setTagId((byte) 4);
								keyValue.setContent(SBUtils.cloneArray(formattedKey));
								TElASN1ConstrainedTag attributesTag = (TElASN1ConstrainedTag) privateKeyInfo.getField(privateKeyInfo.addField(true));
								TElPKCS7Attributes attributes = new TElPKCS7Attributes();
								try
								{
									// add local key id
									attributes.setCount(1);
									attributes.setAttribute(0, TByteArrayConst.assign(SBPKCS12.SB_OID_LOCAL_KEY_ID));
									formattedKey = SBUtils.getByteArrayFromDWordBE(FLastKeyId);
									attributes.getValue(0).add(SBUtils.sbConcatArrays(SBUtils.bytesOfString("\u0004\u0004"), formattedKey));
									SBPKCS7Utils.saveAttributes(attributesTag, attributes, (byte) 49);
									attributesTag.setTagId((byte) -96);
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										SBUtils.setLength(ref, 0);
										formattedKey = ref[0];
									}
									int size;
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										int[] sizeRef = {0};
										privateKeyInfo.saveToBuffer(ref, sizeRef);
										formattedKey = ref[0];
										size = sizeRef[0];
									}
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										SBUtils.setLength(ref, size);
										formattedKey = ref[0];
									}
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										int[] sizeRef = {size};
										privateKeyInfo.saveToBuffer(ref, sizeRef);
										formattedKey = ref[0];
										size = sizeRef[0];
									}
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										SBUtils.setLength(ref, size);
										formattedKey = ref[0];
									}
									{
										Object[] ref = {privateKeyInfo};
										SBUtils.freeAndNil(ref);
										privateKeyInfo = (TElASN1ConstrainedTag) ref[0];
									}
									// leave room for block padding
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = encData;
										SBUtils.setLength(ref, size + iv_size);
										encData = ref[0];
									}
									int encLength;
									if (encData != null)
									{
										encLength = encData.length;
									}
									else
									{
										encLength = 0;
									}
									boolean encrypted = true;
									if (!estim)
									{
										byte[][] encRef = new byte[1][];
										system.fpc_initialize_array_dynarr(encRef, 0);
										encRef[0] = encData;
										int[] encLengthRef = new int[1];
										encLengthRef[0] = encLength;
										encrypted = encryptContent(formattedKey, encRef, encLengthRef, FKeyEncryptionAlgorithm, encryptionKey, encryptionIV);
										encData = encRef[0];
										encLength = encLengthRef[0];
									}
									if (encrypted)
									{
										{
											byte[][] ref = new byte[1][];
											system.fpc_initialize_array_dynarr(ref, 0);
											ref[0] = encData;
											SBUtils.setLength(ref, encLength);
											encData = ref[0];
										}
										TElASN1SimpleTag encryptedData = (TElASN1SimpleTag) encryptedKeyInfo.getField(encryptedKeyInfo.addField(false));
										encryptedData.setTagId((byte) 4);
										encryptedData.setContent(SBUtils.cloneArray(encData));
										SBPKCS7Utils.saveAttributes((TElASN1ConstrainedTag) safeBag.getField(safeBag.addField(true)),
												attributes, (byte) 49);
										built = true;
									}
								}
								finally
								{
									Object[] ref = {attributes};
									SBUtils.freeAndNil(ref);
									attributes = (TElPKCS7Attributes) ref[0];
								}
								if (built)
								{
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										SBUtils.setLength(ref, 0);
										formattedKey = ref[0];
									}
									int size;
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										int[] sizeRef = {0};
										shroudedBag.saveToBuffer(ref, sizeRef);
										formattedKey = ref[0];
										size = sizeRef[0];
									}
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										SBUtils.setLength(ref, size);
										formattedKey = ref[0];
									}
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										int[] sizeRef = {size};
										shroudedBag.saveToBuffer(ref, sizeRef);
										formattedKey = ref[0];
										size = sizeRef[0];
									}
									{
										byte[][] ref = new byte[1][];
										system.fpc_initialize_array_dynarr(ref, 0);
										ref[0] = formattedKey;
										SBUtils.setLength(ref, size);
										formattedKey = ref[0];
									}
								}
							}
						}
					}
					finally
					{
						Object[] ref = {shroudedBag};
						SBUtils.freeAndNil(ref);
						shroudedBag = (TElASN1ConstrainedTag) ref[0];
					}
					if (built)
					{
						TElPKCS7Message message = new TElPKCS7Message();
						try
						{
							message.setContentType(TSBPKCS7ContentType.ctData);
							message.setData(formattedKey);
							message.setUseUndefSize(false);
							byte[][] bufferRef = new byte[1][];
							system.fpc_initialize_array_dynarr(bufferRef, 0);
							bufferRef[0] = buffer[0];
							int[] lengthRef = new int[1];
							lengthRef[0] = length[0];
							boolean saved = message.saveToBuffer(bufferRef, lengthRef);
							buffer[0] = bufferRef[0];
							length[0] = lengthRef[0];
							if (saved)
							{
								result = 0;
							}
						}
						finally
						{
							Object[] ref = {message};
							SBUtils.freeAndNil(ref);
							message = (TElPKCS7Message) ref[0];
						}
						if (estim)
						{
							length[0] += 64;
						}
					}
				}
				else
				{
					result = 7947;
				}
			}
			finally
			{
				byte[][] oidRef = new byte[1][];
				system.fpc_initialize_array_dynarr(oidRef, 0);
				oidRef[0] = oid;
				byte[][] encDataRef = new byte[1][];
				system.fpc_initialize_array_dynarr(encDataRef, 0);
				encDataRef[0] = encData;
				byte[][] saltRef = new byte[1][];
				system.fpc_initialize_array_dynarr(saltRef, 0);
				saltRef[0] = salt;
				byte[][] keyRef = new byte[1][];
				system.fpc_initialize_array_dynarr(keyRef, 0);
				keyRef[0] = encryptionKey;
				byte[][] ivRef = new byte[1][];
				system.fpc_initialize_array_dynarr(ivRef, 0);
				ivRef[0] = encryptionIV;
				byte[][] formattedKeyRef = new byte[1][];
				system.fpc_initialize_array_dynarr(formattedKeyRef, 0);
				formattedKeyRef[0] = formattedKey;
				SBUtils.releaseArrays(oidRef, encDataRef, saltRef, keyRef, ivRef, formattedKeyRef);
			}
			return result;
		}
		catch (Throwable e)
		{
			throw rethrow$(e);
		}
			}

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
            throw rethrow$(e);
        }
    }

	// Wraps crl in a CRL bag, encrypts the bag with a key derived from FPassword for
	// FCRLEncryptionAlgorithm and saves the resulting PKCS#7 EncryptedData message to out[0].
	// Returns 0 on success or an error code; when only the size is estimated, outLen[0]
	// gets 64 extra bytes.
	protected final int saveCRLBag(byte[] crl, byte[][] out, int[] outLen) throws EElMathException, UnsupportedEncodingException {
		try {
			int result;
			byte[] oid = new byte[0];
			byte[] salt = new byte[0];
			byte[] params = new byte[0];
			byte[] bagContent = new byte[0];
			byte[] encrypted = new byte[0];
			byte[] key = SBUtils.emptyArray();
			byte[] iv = SBUtils.emptyArray();

			boolean estimatingSize;
			// Size-estimate mode applies when the caller passes no output buffer or
			// FEstimatingSize is set. In that mode no key is derived and nothing is encrypted, but
			// every buffer still gets its real length, so the saved message has the size of a real
			// one.
			if ((out[0] != null ? out[0].length : 0) == 0 || FEstimatingSize)
				estimatingSize = true;
			else
				estimatingSize = false;

			result = 0;
			try {
				// An algorithm with no OID is rejected with 7947 before any ASN.1 object is
				// created.
				oid = SBConstants.getOIDByPBEAlgorithm(FCRLEncryptionAlgorithm);
				if ((oid != null ? oid.length : 0) == 0) {
					result = 7947;
					return result;
				}

				byte[][] tmpArr;
				int[] tmpLen;
				int bagLen;
				// Builds SEQUENCE { CRL bag OID, [0] { SEQUENCE { X.509 CRL type OID, [0] { OCTET
				// STRING crl } } } }. Tag 48 is SEQUENCE, 6 is OID and 4 is OCTET STRING.
				TElASN1ConstrainedTag contentBag = TElASN1ConstrainedTag.createInstance();
				try {
					contentBag.setTagId((byte) 48);

					TElASN1ConstrainedTag bmpTag = (TElASN1ConstrainedTag)contentBag.getField(
						contentBag.addField(true));
					bmpTag.setTagId((byte) 48);

					TElASN1SimpleTag oidTag = (TElASN1SimpleTag)bmpTag.getField(bmpTag.addField(false));
					oidTag.setTagId((byte) 6);
					oidTag.setContent(TByteArrayConst.assign(SBPKCS12.SB_OID_CRL_BAG));

					bmpTag = (TElASN1ConstrainedTag)bmpTag.getField(bmpTag.addField(true));
					// context-specific constructed [0]
					bmpTag.setTagId((byte) -96);

					TElASN1ConstrainedTag bmpTag1 = (TElASN1ConstrainedTag)bmpTag.getField(
						bmpTag.addField(true));
					bmpTag1.setTagId((byte) 48);
					oidTag = (TElASN1SimpleTag)bmpTag1.getField(bmpTag1.addField(false));
					oidTag.setTagId((byte) 6);
					oidTag.setContent(TByteArrayConst.assign(SBPKCS12.SB_OID_CRL_TYPE_X509));

					bmpTag = (TElASN1ConstrainedTag)bmpTag1.getField(bmpTag1.addField(true));
					bmpTag.setTagId((byte) -96);

					oidTag = (TElASN1SimpleTag)bmpTag.getField(bmpTag.addField(false));
					oidTag.setTagId((byte) 4);

					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = params;
					// params is borrowed here as the CRL copy. In estimate mode it stays
					// zero-filled at the CRL's length, which keeps the encoded size right.
					SBUtils.setLength(tmpArr, crl != null ? crl.length : 0);
					params = tmpArr[0];

					if (!estimatingSize) {
						SBUtils.sbMove(crl, 0, params, 0, crl != null ? crl.length : 0);
					}
					oidTag.setContent(SBUtils.cloneArray(params));
					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = bagContent;
					SBUtils.setLength(tmpArr, 0);
					bagContent = tmpArr[0];

					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = bagContent;
					tmpLen = new int[]{0};
					// Two-pass save: a call with length 0 reports the needed size, the buffer is
					// allocated, and the second call writes into it. The trim afterwards drops any
					// slack.
					contentBag.saveToBuffer(tmpArr, tmpLen);
					bagContent = tmpArr[0];
					bagLen = tmpLen[0];

					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = bagContent;
					SBUtils.setLength(tmpArr, bagLen);
					bagContent = tmpArr[0];

					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = bagContent;
					tmpLen = new int[]{bagLen};
					contentBag.saveToBuffer(tmpArr, tmpLen);
					bagContent = tmpArr[0];
					bagLen = tmpLen[0];

					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = bagContent;
					SBUtils.setLength(tmpArr, bagLen);
					bagContent = tmpArr[0];
				} finally {
					Object[] tmpVar = new Object[]{ contentBag };
					SBUtils.freeAndNil(tmpVar);
					contentBag = (TElASN1ConstrainedTag)tmpVar[0];
				}

				contentBag = TElASN1ConstrainedTag.createInstance();
				try {
					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = salt;
					// An 8-byte random salt is made even when only estimating, so the encoded PBE
					// parameters have their final size.
					SBUtils.setLength(tmpArr, 8);
					salt = tmpArr[0];
					SBRandom.sbRndGenerate(salt, 0, salt != null ? salt.length : 0);
					// The salt and FIterations written into params here must be the same values
					// used to derive the key and IV below, or the data cannot be decrypted.
					SBPKCS12.savePBEAlgorithmParams(salt, FIterations, contentBag);
					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = params;
					SBUtils.setLength(tmpArr, 0);
					params = tmpArr[0];
					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = params;
					tmpLen = new int[]{0};
					contentBag.saveToBuffer(tmpArr, tmpLen);
					params = tmpArr[0];
					bagLen = tmpLen[0];

					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = params;
					SBUtils.setLength(tmpArr, bagLen);
					params = tmpArr[0];

					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = params;
					tmpLen = new int[]{bagLen};
					contentBag.saveToBuffer(tmpArr, tmpLen);
					params = tmpArr[0];
					bagLen = tmpLen[0];

					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = params;
					SBUtils.setLength(tmpArr, bagLen);
					params = tmpArr[0];
				} finally {
					Object[] tmpVar = new Object[]{ contentBag };
					SBUtils.freeAndNil(tmpVar);
					contentBag = (TElASN1ConstrainedTag)tmpVar[0];
				}

				int keyLength;
				int fPCIvLength;
				int[] tmpKF = new int[]{0};
				int[] tmpKG = new int[]{0};
				// An algorithm with an OID but no known key or IV length fails with 7948.
				boolean tmpKH = getKeyAndIVLengths(FCRLEncryptionAlgorithm, tmpKF, tmpKG);
				keyLength = tmpKF[0];
				fPCIvLength = tmpKG[0];
				if (!tmpKH) {
					result = 7948;
					return result;
				}

				if (!estimatingSize) {
					// Key and IV come from the same password, salt and iteration count. Only the
					// id byte differs, 1 for the key and 2 for the IV, so the two outputs are
					// distinct.
					key = deriveKeyFromPassword(FPassword, salt, (byte)1, 28929, FIterations, keyLength, false);
					iv = deriveKeyFromPassword(FPassword, salt, (byte)2, 28929, FIterations, fPCIvLength, false);
				}
				tmpArr = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpArr, 0);
				tmpArr[0] = encrypted;
				// The buffer is sized to the plaintext plus fPCIvLength bytes of headroom. For
				// example, a 100-byte bag with an 8-byte IV gives 108. encryptContent reports the
				// real length, and the buffer is trimmed to it.
				SBUtils.setLength(tmpArr, fPCIvLength + (bagContent != null ? bagContent.length : 0));
				encrypted = tmpArr[0];

				if (!estimatingSize) {
					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = encrypted;
					bagLen = fPCIvLength + (bagContent != null ? bagContent.length : 0);
					tmpLen = new int[]{bagLen};
					result = encryptContent(bagContent, tmpArr, tmpLen, FCRLEncryptionAlgorithm, key, iv) ? 0 : 7948;
					encrypted = tmpArr[0];
					bagLen = tmpLen[0];
					if (result != 0) {
						return result;
					}

					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = encrypted;
					SBUtils.setLength(tmpArr, bagLen);
					encrypted = tmpArr[0];
				}

				// In estimate mode the encrypted content is the zero-filled, full-headroom buffer,
				// so the saved message length is an upper bound.
				TElPKCS7Message msg = new TElPKCS7Message();
				try {
					msg.setContentType(TSBPKCS7ContentType.ctEncryptedData);
					msg.getEncryptedData().getEncryptedContent().setContentType(
						TByteArrayConst.assign(SBConstants.SB_OID_PKCS7_DATA));
					msg.getEncryptedData().getEncryptedContent().setContentEncryptionAlgorithm(oid);
					msg.getEncryptedData().getEncryptedContent().setContentEncryptionAlgorithmParams(
						params);
					msg.getEncryptedData().getEncryptedContent().setEncryptedContent(
						encrypted);
					msg.getEncryptedData().getEncryptedContent().setUseImplicitContentEncoding(
						true);
					msg.setUseUndefSize(false);
					tmpArr = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpArr, 0);
					tmpArr[0] = out[0];
					tmpLen = new int[]{outLen[0]};
					// A failed save turns into 7948. out and outLen are copied back either way.
					if (!msg.saveToBuffer(tmpArr, tmpLen))
						result = 7948;
					else
						result = 0;
					out[0] = tmpArr[0];
					outLen[0] = tmpLen[0];
				} finally {
					Object[] tmpVar = new Object[]{ msg };
					SBUtils.freeAndNil(tmpVar);
					msg = (TElPKCS7Message)tmpVar[0];
				}

				if (estimatingSize) {
					// The estimate gets 64 extra bytes of slack on top of the measured message
					// size.
					outLen[0] += 64;
				}
			} finally {
					byte[][] tmpVar = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar, 0);
					tmpVar[0] = oid;
					byte[][] tmpVar1 = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar1, 0);
					tmpVar1[0] = salt;
					byte[][] tmpVar2 = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar2, 0);
					tmpVar2[0] = params;
					byte[][] tmpVar3 = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar3, 0);
					tmpVar3[0] = bagContent;
					byte[][] tmpVar4 = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar4, 0);
					tmpVar4[0] = encrypted;
					// This sits in finally, so the work arrays are released on the early returns
					// as well.
					SBUtils.releaseArrays(tmpVar, tmpVar1, tmpVar2, tmpVar3, tmpVar4);
					oid = tmpVar[0];
					salt = tmpVar1[0];
					params = tmpVar2[0];
					bagContent = tmpVar3[0];
					encrypted = tmpVar4[0];
			}
			return result;
		} catch (Throwable thrown) {
			// Any exception leaves through rethrow$.
			throw rethrow$(thrown);
		}
	}

	// Builds the MacData structure in asn1: a SHA-1 digest info holding the HMAC of data
	// (keyed from FPassword), a random 20-byte salt and the iteration count.
	protected final int saveMACData(byte[] data, TElASN1ConstrainedTag asn1) throws EElMathException, UnsupportedEncodingException {
		try {
			byte[] salt = new byte[0];
			byte[] key = new byte[0];
			byte[] mac = new byte[0];
			byte[] params = new byte[0];

			try {
				// Builds MacData as SEQUENCE { SEQUENCE { AlgorithmIdentifier SHA-1, OCTET STRING
				// mac }, OCTET STRING salt, INTEGER iterations }.
				asn1.setTagId((byte) 48);
				TElASN1ConstrainedTag contentBag = (TElASN1ConstrainedTag)asn1.getField(
					asn1.addField(true));
				contentBag.setTagId((byte) 48);
				TElASN1ConstrainedTag bmpTag = (TElASN1ConstrainedTag)contentBag.getField(
					contentBag.addField(true));
				bmpTag.setTagId((byte) 48);
				byte[][] tmpArr = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpArr, 0);
				tmpArr[0] = params;
				SBUtils.setLength(tmpArr, 0);
				params = tmpArr[0];
				SBPKCS7Utils.saveAlgorithmIdentifier(bmpTag, TByteArrayConst.assign(SBConstants.SB_OID_SHA1), params, (byte)0, true);
				// The digest tag is added now so that it comes before the salt in field order. Its
				// content is filled only after the HMAC is computed.
				TElASN1SimpleTag digestTag = (TElASN1SimpleTag)contentBag.getField(contentBag.addField(false));
				digestTag.setTagId((byte) 4);
				tmpArr = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpArr, 0);
				tmpArr[0] = salt;
				// The MAC salt is 20 random bytes, independent of the 8-byte salt used for
				// encryption.
				SBUtils.setLength(tmpArr, 20);
				salt = tmpArr[0];
				SBRandom.sbRndGenerate(salt, 0, salt != null ? salt.length : 0);
				TElASN1SimpleTag paramTag = (TElASN1SimpleTag)asn1.getField(asn1.addField(false));
				paramTag.setTagId((byte) 4);
				paramTag.setContent(SBUtils.cloneArray(salt));
				paramTag = (TElASN1SimpleTag)asn1.getField(asn1.addField(false));
				paramTag.setTagId((byte) 2);
				// The iteration count stored here must equal the one used for key derivation just
				// below.
				paramTag.setContent(SBPKCS12.intToBuf(FIterations));

				// Id byte 3 keeps the MAC key distinct from the encryption key and IV (ids 1 and
				// 2), even with the same password and iterations. The 20-byte length matches the
				// SHA-1 output size.
				key = deriveKeyFromPassword(FPassword, salt, (byte)3, 28929, FIterations, 20, false);

				TElHMACKeyMaterial material = new TElHMACKeyMaterial(null);
				material.setKey(key);
				TElHashFunction hmac = new TElHashFunction(29441, material);

				// A null data is treated as empty input.
				hmac.update(data, 0, data != null ? data.length : 0);
				mac = hmac.finish();

				Object[] tmpVar = new Object[]{ hmac };
				SBUtils.freeAndNil(tmpVar);
				hmac = (TElHashFunction)tmpVar[0];

				tmpVar = new Object[]{ material };
				SBUtils.freeAndNil(tmpVar);
				material = (TElHMACKeyMaterial)tmpVar[0];

				digestTag.setContent(SBUtils.cloneArray(mac));
			} finally {
					byte[][] tmpVar = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar, 0);
					tmpVar[0] = salt;
					byte[][] tmpVar1 = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar1, 0);
					tmpVar1[0] = key;
					byte[][] tmpVar2 = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar2, 0);
					tmpVar2[0] = mac;
					byte[][] tmpVar3 = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpVar3, 0);
					tmpVar3[0] = params;
					SBUtils.releaseArrays(tmpVar, tmpVar1, tmpVar2, tmpVar3);
					salt = tmpVar[0];
					key = tmpVar1[0];
					mac = tmpVar2[0];
					params = tmpVar3[0];
			}
			// Always returns 0. Any failure surfaces as an exception instead.
			return 0;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	protected final boolean encryptContent(byte[] data, byte[][] outData, int[] outLen, int algorithm, byte[] key, byte[] iv) {
		boolean result;
		result = false;
		int dataLength;

		if (data != null) {
			dataLength = data.length;
		} else {
			dataLength = 0;
		}

		int ivLength;
		if (iv != null) {
			ivLength = iv.length;
		} else {
			ivLength = 0;
		}
		// check that the output buffer is large enough; if it is not,
		// report the required size and fail.
		if (ivLength != 0) {
			if ((dataLength / ivLength + 1) * ivLength > outLen[0]) {
				outLen[0] = (dataLength / ivLength + 1) * ivLength;
				return result;
			}
		} else {
			if (outLen[0] < dataLength) {
				outLen[0] = dataLength;
				return result;
			}
		}
		// prepare encryption
		TElSymmetricKeyMaterial km;
		TElSymmetricCrypto c;

		switch (algorithm) {
			case 0x7201 :
			case 0x7202 :
				c = new TElRC4SymmetricCrypto(TSBSymmetricCryptoMode.cmDefault, null);
				break;
			case 0x7203 :
				c = new TEl3DESSymmetricCrypto(TSBSymmetricCryptoMode.cmCBC, null);
				break;
			case 0x7204 :
			case 0x7205 :
				c = new TElRC2SymmetricCrypto(TSBSymmetricCryptoMode.cmCBC, null);
				break;
			default :
				return result;
		}

		km = new TElSymmetricKeyMaterial(null);

		try {
			km.setKey(key);
			km.setIV(iv);

			c.setKeyMaterial(km);
			c.setPadding(TSBSymmetricCipherPadding.cpPKCS5);

			byte[][] outDataRef = new byte[1][];
			system.fpc_initialize_array_dynarr(outDataRef, 0);
			outDataRef[0] = outData[0];
			int encrypt_return_value = c.encrypt(data, 0, dataLength, outDataRef, 0, outLen[0]);
			outData[0] = outDataRef[0];
			outLen[0] = encrypt_return_value;

			result = true;
		} catch (Exception ee) {
			if (SBUtils.defaultExceptionHandler(ee)) {
				throw ee;
			}
			result = false;
		}

		Object[] c_Obj2 = {c};
		SBUtils.freeAndNil(c_Obj2);
		c = (TElSymmetricCrypto) c_Obj2[0];
		Object[] km_Obj2 = {km};
		SBUtils.freeAndNil(km_Obj2);
		km = (TElSymmetricKeyMaterial) km_Obj2[0];

		return result;
	}

	protected final boolean composeDSAPrivateKey(byte[] keyData, TElX509Certificate certificate, byte[][] outData, int[] outLen) {
		boolean result;
		result = false;
		byte[] P = new byte[0];
		byte[] Q = new byte[0];
		byte[] G = new byte[0];
		byte[] Y = new byte[0];
		byte[] X = new byte[0];

		// the certificate must carry a DSA key
		if (certificate.getPublicKeyAlgorithm() == 4) {
			try {
				// extracting key
				TElASN1ConstrainedTag t = TElASN1ConstrainedTag.createInstance();

				try {
					t.loadFromBuffer(keyData);

					// the key must be a single INTEGER
					if ((t.getCount() != 1) || (t.getField(0).getIsConstrained()) || ((t.getField(0).getTagId() & 0xFF) != 2)) {
						return result;
					}
					X = SBUtils.cloneArray(((TElASN1SimpleTag) (t.getField(0))).getContent());
				} finally {
					Object[] t_Obj1 = {t};
					SBUtils.freeAndNil(t_Obj1);
					t = (TElASN1ConstrainedTag) t_Obj1[0];
				}

				// determining required buffer length
				{
					byte[][] Pref = new byte[1][];
					system.fpc_initialize_array_dynarr(Pref, 0);
					Pref[0] = P;
					SBUtils.setLength(Pref, 0);
					P = Pref[0];
				}
				{
					byte[][] Qref = new byte[1][];
					system.fpc_initialize_array_dynarr(Qref, 0);
					Qref[0] = Q;
					SBUtils.setLength(Qref, 0);
					Q = Qref[0];
				}
				{
					byte[][] Gref = new byte[1][];
					system.fpc_initialize_array_dynarr(Gref, 0);
					Gref[0] = G;
					SBUtils.setLength(Gref, 0);
					G = Gref[0];
				}
				{
					byte[][] Yref = new byte[1][];
					system.fpc_initialize_array_dynarr(Yref, 0);
					Yref[0] = Y;
					SBUtils.setLength(Yref, 0);
					Y = Yref[0];
				}

				// retrieve DSS parameters
				byte[][] Pref = new byte[1][];
				system.fpc_initialize_array_dynarr(Pref, 0);
				Pref[0] = P;
				int[] P_Size = new int[]{0};
				byte[][] Qref = new byte[1][];
				system.fpc_initialize_array_dynarr(Qref, 0);
				Qref[0] = Q;
				int[] Q_Size = new int[]{0};
				byte[][] Gref = new byte[1][];
				system.fpc_initialize_array_dynarr(Gref, 0);
				Gref[0] = G;
				int[] G_Size = new int[]{0};
				byte[][] Yref = new byte[1][];
				system.fpc_initialize_array_dynarr(Yref, 0);
				Yref[0] = Y;
				int[] Y_Size = new int[]{0};
				certificate.getDSSParams(Pref, P_Size, Qref, Q_Size, Gref, G_Size, Yref, Y_Size);
				P = Pref[0];

				int P_Size_val = P_Size[0];
				Q = Qref[0];

				int Q_Size_val = Q_Size[0];
				G = Gref[0];

				int G_Size_val = G_Size[0];
				Y = Yref[0];

				int Y_Size_val = Y_Size[0];

				if ((P_Size_val > 0) && (Q_Size_val > 0) && (G_Size_val > 0)
						&& (Y_Size_val > 0)) {
					{
						byte[][] Pref1 = new byte[1][];
						system.fpc_initialize_array_dynarr(Pref1, 0);
						Pref1[0] = P;
						SBUtils.setLength(Pref1, P_Size_val);
						P = Pref1[0];
					}
					{
						byte[][] Qref1 = new byte[1][];
						system.fpc_initialize_array_dynarr(Qref1, 0);
						Qref1[0] = Q;
						SBUtils.setLength(Qref1, Q_Size_val);
						Q = Qref1[0];
					}
					{
						byte[][] Gref1 = new byte[1][];
						system.fpc_initialize_array_dynarr(Gref1, 0);
						Gref1[0] = G;
						SBUtils.setLength(Gref1, G_Size_val);
						G = Gref1[0];
					}
					{
						byte[][] Yref1 = new byte[1][];
						system.fpc_initialize_array_dynarr(Yref1, 0);
						Yref1[0] = Y;
						SBUtils.setLength(Yref1, Y_Size_val);
						Y = Yref1[0];
					}

					//and obtaining them
					byte[][] Pref1 = new byte[1][];
					system.fpc_initialize_array_dynarr(Pref1, 0);
					Pref1[0] = P;
					int[] P_Size1 = new int[]{P_Size_val};
					byte[][] Qref1 = new byte[1][];
					system.fpc_initialize_array_dynarr(Qref1, 0);
					Qref1[0] = Q;
					int[] Q_Size1 = new int[]{Q_Size_val};
					byte[][] Gref1 = new byte[1][];
					system.fpc_initialize_array_dynarr(Gref1, 0);
					Gref1[0] = G;
					int[] G_Size1 = new int[]{G_Size_val};
					byte[][] Yref1 = new byte[1][];
					system.fpc_initialize_array_dynarr(Yref1, 0);
					Yref1[0] = Y;
					int[] Y_Size1 = new int[]{Y_Size_val};
					certificate.getDSSParams(Pref1, P_Size1, Qref1, Q_Size1, Gref1,
							G_Size1, Yref1, Y_Size1);
					P = Pref1[0];
					P_Size_val = P_Size1[0];
					Q = Qref1[0];
					Q_Size_val = Q_Size1[0];
					G = Gref1[0];
					G_Size_val = G_Size1[0];
					Y = Yref1[0];
					Y_Size_val = Y_Size1[0];

					// setting final P, Q, G and Y lengths
					{
						byte[][] Pref2 = new byte[1][];
						system.fpc_initialize_array_dynarr(Pref2, 0);
						Pref2[0] = P;
						SBUtils.setLength(Pref2, P_Size_val);
						P = Pref2[0];
					}
					{
						byte[][] Qref2 = new byte[1][];
						system.fpc_initialize_array_dynarr(Qref2, 0);
						Qref2[0] = Q;
						SBUtils.setLength(Qref2, Q_Size_val);
						Q = Qref2[0];
					}
					{
						byte[][] Gref2 = new byte[1][];
						system.fpc_initialize_array_dynarr(Gref2, 0);
						Gref2[0] = G;
						SBUtils.setLength(Gref2, G_Size_val);
						G = Gref2[0];
					}
					{
						byte[][] Yref2 = new byte[1][];
						system.fpc_initialize_array_dynarr(Yref2, 0);
						Yref2[0] = Y;
						SBUtils.setLength(Yref2, Y_Size_val);
						Y = Yref2[0];
					}

					//composing structure: SEQUENCE of INTEGERs (version, P, Q, G, Y, X)
					TElASN1ConstrainedTag tt = TElASN1ConstrainedTag.createInstance();

					tt.setTagId((byte) 48);

					TElASN1SimpleTag tf = (TElASN1SimpleTag) (tt.getField(tt.addField(false)));
					tf.setTagId((byte) 2);
					tf.setContent(SBUtils.getByteArrayFromByte((byte) 0));

					// a leading zero byte keeps each integer positive
					tf = (TElASN1SimpleTag) (tt.getField(tt.addField(false)));
					tf.setTagId((byte) 2);

					if ((P[0] & 0xFF) >= 0x80) {
						{
							byte[][] Pref3 = new byte[1][];
							system.fpc_initialize_array_dynarr(Pref3, 0);
							Pref3[0] = P;
							SBUtils.setLength(Pref3, ((((P) != null) ? (((P).length)) : (0))) + 1);
							P = Pref3[0];
						}
						SBUtils.sbMove(P, 0, P, 1, ((((P) != null) ? (((P).length)) : (0))) - 1);

						P[0] = 0;
					}
					tf.setContent(SBUtils.cloneArray(P));

					tf = (TElASN1SimpleTag) (tt.getField(tt.addField(false)));
					tf.setTagId((byte) 2);

					if ((Q[0] & 0xFF) >= 0x80) {
						{
							byte[][] Qref3 = new byte[1][];
							system.fpc_initialize_array_dynarr(Qref3, 0);
							Qref3[0] = Q;
							SBUtils.setLength(Qref3, ((((Q) != null) ? (((Q).length)) : (0))) + 1);
							Q = Qref3[0];
						}
						SBUtils.sbMove(Q, 0, Q, 1, ((((Q) != null) ? (((Q).length)) : (0))) - 1);

						Q[0] = 0;
					}
					tf.setContent(SBUtils.cloneArray(Q));

					tf = (TElASN1SimpleTag) (tt.getField(tt.addField(false)));
					tf.setTagId((byte) 2);

					if ((G[0] & 0xFF) >= 0x80) {
						{
							byte[][] Gref3 = new byte[1][];
							system.fpc_initialize_array_dynarr(Gref3, 0);
							Gref3[0] = G;
							SBUtils.setLength(Gref3, ((((G) != null) ? (((G).length)) : (0))) + 1);
							G = Gref3[0];
						}
						SBUtils.sbMove(G, 0, G, 1, ((((G) != null) ? (((G).length)) : (0))) - 1);

						G[0] = 0;
					}
					tf.setContent(SBUtils.cloneArray(G));

					tf = (TElASN1SimpleTag) (tt.getField(tt.addField(false)));
					tf.setTagId((byte) 2);

					if ((Y[0] & 0xFF) >= 0x80) {
						{
							byte[][] Yref3 = new byte[1][];
							system.fpc_initialize_array_dynarr(Yref3, 0);
							Yref3[0] = Y;
							SBUtils.setLength(Yref3, ((((Y) != null) ? (((Y).length)) : (0))) + 1);
							Y = Yref3[0];
						}
						SBUtils.sbMove(Y, 0, Y, 1, ((((Y) != null) ? (((Y).length)) : (0))) - 1);

						Y[0] = 0;
					}
					tf.setContent(SBUtils.cloneArray(Y));

					tf = (TElASN1SimpleTag) (tt.getField(tt.addField(false)));
					tf.setTagId((byte) 2);

					if ((X[0] & 0xFF) >= 0x80) {
						{
							byte[][] Xref3 = new byte[1][];
							system.fpc_initialize_array_dynarr(Xref3, 0);
							Xref3[0] = X;
							SBUtils.setLength(Xref3, ((((X) != null) ? (((X).length)) : (0))) + 1);
							X = Xref3[0];
						}
						SBUtils.sbMove(X, 0, X, 1, ((((X) != null) ? (((X).length)) : (0))) - 1);

						X[0] = 0;
					}
					tf.setContent(SBUtils.cloneArray(X));

					byte[][] outDataRef = new byte[1][];
					system.fpc_initialize_array_dynarr(outDataRef, 0);
					outDataRef[0] = outData[0];
					int[] outLenRef = new int[]{outLen[0]};
					result = tt.saveToBuffer(outDataRef, outLenRef);
					outData[0] = outDataRef[0];
					outLen[0] = outLenRef[0];

					Object[] tt_Obj2 = {tt};
					SBUtils.freeAndNil(tt_Obj2);
					tt = (TElASN1ConstrainedTag) tt_Obj2[0];
				} else {
					result = false;
				}
			} finally {
				{
					byte[][] Pref3 = new byte[1][];
					system.fpc_initialize_array_dynarr(Pref3, 0);
					Pref3[0] = P;
					byte[][] Qref3 = new byte[1][];
					system.fpc_initialize_array_dynarr(Qref3, 0);
					Qref3[0] = Q;
					byte[][] Gref3 = new byte[1][];
					system.fpc_initialize_array_dynarr(Gref3, 0);
					Gref3[0] = G;
					byte[][] Yref3 = new byte[1][];
					system.fpc_initialize_array_dynarr(Yref3, 0);
					Yref3[0] = Y;
					byte[][] Xref3 = new byte[1][];
					system.fpc_initialize_array_dynarr(Xref3, 0);
					Xref3[0] = X;
					SBUtils.releaseArrays(Pref3, Qref3, Gref3, Yref3, Xref3);
					P = Pref3[0];
					Q = Qref3[0];
					G = Gref3[0];
					Y = Yref3[0];
					X = Xref3[0];
				}
			}
		}

		return result;
	}

    /*
     * Holds the settings for a PKCS#12 message: the iteration count, the password, the certificate and
     * CRL stores, separate encryption algorithm ids for certificates, CRLs and keys, and the crypto
     * provider manager. The accessors store and return these values unchanged, with no validation.
     */

    // Splits a DSA private key blob into the DER-encoded private value X and the
    // DER-encoded parameter sequence (P, Q, G).
    protected final boolean decomposeDSAPrivateKey(byte[] blob, byte[][] privateKeyBlob, int[] privateKeyBlobSize, byte[][] keyParamsBlob, int[] keyParamsBlobSize) {
        boolean result = false;
        byte[] p = new byte[0];
        byte[] q = new byte[0];
        byte[] g = new byte[0];
        byte[] y = new byte[0];
        byte[] x = new byte[0];
        try {
            byte[][] ref = new byte[][] {p};
            // All five buffers start empty so that the first decodePrivateKey call can only report
            // the component sizes.
            SBUtils.setLength(ref, 0);
            p = ref[0];
            ref = new byte[][] {q};
            SBUtils.setLength(ref, 0);
            q = ref[0];
            ref = new byte[][] {g};
            SBUtils.setLength(ref, 0);
            g = ref[0];
            ref = new byte[][] {y};
            SBUtils.setLength(ref, 0);
            y = ref[0];
            ref = new byte[][] {x};
            SBUtils.setLength(ref, 0);
            x = ref[0];

            // first call only reports the component sizes
            byte[][] p_ = new byte[][] {p};
            int[] plen_ = new int[] {0};
            byte[][] q_ = new byte[][] {q};
            int[] qlen_ = new int[] {0};
            byte[][] g_ = new byte[][] {g};
            int[] glen_ = new int[] {0};
            byte[][] y_ = new byte[][] {y};
            int[] ylen_ = new int[] {0};
            byte[][] x_ = new byte[][] {x};
            int[] xlen_ = new int[] {0};
            SBDSA.decodePrivateKey(blob, p_, plen_, q_, qlen_, g_, glen_, y_, ylen_, x_, xlen_);
            p = p_[0];
            int plen = plen_[0];
            q = q_[0];
            int qlen = qlen_[0];
            g = g_[0];
            int glen = glen_[0];
            y = y_[0];
            int ylen = ylen_[0];
            x = x_[0];
            int xlen = xlen_[0];

            // A zero or negative size for any component, Y included, means the blob did not
            // decode, so nothing is written to the output buffers and false is returned. The
            // result of the sizing call itself is ignored; only these sizes are checked.
            if (plen <= 0 || qlen <= 0 || glen <= 0 || xlen <= 0 || ylen <= 0) {
                result = false;
            } else {
                ref = new byte[][] {p};
                SBUtils.setLength(ref, plen);
                p = ref[0];
                ref = new byte[][] {q};
                SBUtils.setLength(ref, qlen);
                q = ref[0];
                ref = new byte[][] {g};
                SBUtils.setLength(ref, glen);
                g = ref[0];
                ref = new byte[][] {y};
                SBUtils.setLength(ref, ylen);
                y = ref[0];
                ref = new byte[][] {x};
                SBUtils.setLength(ref, xlen);
                x = ref[0];

                p_ = new byte[][] {p};
                plen_ = new int[] {plen};
                q_ = new byte[][] {q};
                qlen_ = new int[] {qlen};
                g_ = new byte[][] {g};
                glen_ = new int[] {glen};
                y_ = new byte[][] {y};
                ylen_ = new int[] {ylen};
                x_ = new byte[][] {x};
                xlen_ = new int[] {xlen};
                // The second call fills the buffers that were sized above. It may also update the
                // lengths, so they are read back from the holders again.
                result = SBDSA.decodePrivateKey(blob, p_, plen_, q_, qlen_, g_, glen_, y_, ylen_, x_, xlen_);
                p = p_[0];
                plen = plen_[0];
                q = q_[0];
                qlen = qlen_[0];
                g = g_[0];
                glen = glen_[0];
                y = y_[0];
                ylen = ylen_[0];
                x = x_[0];
                xlen = xlen_[0];

                if (result) {
                    // Trim each buffer to the length the second call reported, so no spare
                    // trailing bytes reach the encoded integers.
                    ref = new byte[][] {p};
                    SBUtils.setLength(ref, plen);
                    p = ref[0];
                    ref = new byte[][] {q};
                    SBUtils.setLength(ref, qlen);
                    q = ref[0];
                    ref = new byte[][] {g};
                    SBUtils.setLength(ref, glen);
                    g = ref[0];
                    ref = new byte[][] {y};
                    SBUtils.setLength(ref, ylen);
                    y = ref[0];
                    ref = new byte[][] {x};
                    SBUtils.setLength(ref, xlen);
                    x = ref[0];

                    TElASN1ConstrainedTag key = TElASN1ConstrainedTag.createInstance();
                    try {
                        // SEQUENCE
                        key.setTagId((byte) 0x30);
                        // Fields are added in the order P, Q, G, which matches the DSA parameter
                        // SEQUENCE layout. Reordering these blocks changes the encoding.
                        TElASN1SimpleTag pTag = (TElASN1SimpleTag)(key.getField(key.addField(false)));
                        // INTEGER
                        pTag.setTagId((byte) 0x02);
                        // a leading zero keeps the integer positive
                        if ((p[0] & 0xFF) >= 0x80) {
                            // Example: P = {0x80, 0x01} grows to three bytes and becomes {0x00,
                            // 0x80, 0x01}. Reading p[0] relies on the non-empty lengths checked
                            // above.
                            ref = new byte[][] {p};
                            SBUtils.setLength(ref, (p != null ? p.length : 0) + 1);
                            p = ref[0];
                            // The move runs after the buffer has grown, so the last length-1 bytes
                            // receive the original value. The freed first byte is then set to
                            // zero.
                            SBUtils.sbMove(p, 0, p, 1, (p != null ? p.length : 0) - 1);
                            p[0] = 0;
                        }
                        pTag.setContent(SBUtils.cloneArray(p));
                        TElASN1SimpleTag qTag = (TElASN1SimpleTag)(key.getField(key.addField(false)));
                        qTag.setTagId((byte) 0x02);
                        if ((q[0] & 0xFF) >= 0x80) {
                            ref = new byte[][] {q};
                            SBUtils.setLength(ref, (q != null ? q.length : 0) + 1);
                            q = ref[0];
                            SBUtils.sbMove(q, 0, q, 1, (q != null ? q.length : 0) - 1);
                            q[0] = 0;
                        }
                        qTag.setContent(SBUtils.cloneArray(q));
                        TElASN1SimpleTag gTag = (TElASN1SimpleTag)(key.getField(key.addField(false)));
                        gTag.setTagId((byte) 0x02);
                        if ((g[0] & 0xFF) >= 0x80) {
                            ref = new byte[][] {g};
                            SBUtils.setLength(ref, (g != null ? g.length : 0) + 1);
                            g = ref[0];
                            SBUtils.sbMove(g, 0, g, 1, (g != null ? g.length : 0) - 1);
                            g[0] = 0;
                        }
                        gTag.setContent(SBUtils.cloneArray(g));
                        // X is encoded as a standalone INTEGER, outside the parameter SEQUENCE. It
                        // is a separate object, so it has its own try/finally.
                        TElASN1SimpleTag xTag = TElASN1SimpleTag.createInstance();
                        try {
                            xTag.setTagId((byte) 0x02);
                            if ((x[0] & 0xFF) >= 0x80) {
                                ref = new byte[][] {x};
                                SBUtils.setLength(ref, (x != null ? x.length : 0) + 1);
                                x = ref[0];
                                SBUtils.sbMove(x, 0, x, 1, (x != null ? x.length : 0) - 1);
                                x[0] = 0;
                            }
                            xTag.setContent(SBUtils.cloneArray(x));
                            // Both buffers are saved before the results are combined. The method
                            // returns true only if both saves succeed.
                            boolean paramsSaved = key.saveToBuffer(keyParamsBlob, keyParamsBlobSize);
                            boolean keySaved = xTag.saveToBuffer(privateKeyBlob, privateKeyBlobSize);
                            result = keySaved && paramsSaved;
                        }
                        finally {
                            Object[] xTag_ = new Object[] {xTag};
                            SBUtils.freeAndNil(xTag_);
                            xTag = (TElASN1SimpleTag)(xTag_[0]);
                        }
                    }
                    finally {
                        Object[] key_ = new Object[] {key};
                        SBUtils.freeAndNil(key_);
                        key = (TElASN1ConstrainedTag)(key_[0]);
                    }
                }
            }
        }
        finally {
            // This runs on every exit path, including early failure and exceptions. It releases
            // all five temporary component buffers. Y is released too, although it is only
            // size-checked and never encoded.
            byte[][] p_1 = new byte[][] {p};
            byte[][] q_1 = new byte[][] {q};
            byte[][] g_1 = new byte[][] {g};
            byte[][] y_1 = new byte[][] {y};
            byte[][] x_1 = new byte[][] {x};
            SBUtils.releaseArrays(p_1, q_1, g_1, y_1, x_1);
        }
        return result;
    }

    public final String getPassword() {
        return FPassword;
    }

    public final void setPassword(String value) {
        FPassword = value;
    }

    public static void fpc_init_typed_consts_helper() {
    }

    public int getCRLEncryptionAlgorithm() {
        return FCRLEncryptionAlgorithm;
    }

    public TElMemoryCRLStorage getCRLs() {
        return FCRLs;
    }

    public int getCertEncryptionAlgorithm() {
        return FCertEncryptionAlgorithm;
    }

    public TElMemoryCertStorage getCertificates() {
        return FCertificates;
    }

    public TElCustomCryptoProviderManager getCryptoProviderManager() {
        return FCryptoProviderManager;
    }

    public int getIterations() {
        return FIterations;
    }

    public int getKeyEncryptionAlgorithm() {
        return FKeyEncryptionAlgorithm;
    }

    public boolean getUseEmptyPasswordWorkaround() {
        return FUseEmptyPasswordWorkaround;
    }

    public void setCRLEncryptionAlgorithm(int value) {
        FCRLEncryptionAlgorithm = value;
    }

    public void setCertEncryptionAlgorithm(int value) {
        FCertEncryptionAlgorithm = value;
    }

    public void setCryptoProviderManager(TElCustomCryptoProviderManager value) {
        FCryptoProviderManager = value;
    }

    public void setIterations(int value) {
        FIterations = value;
    }

    public void setKeyEncryptionAlgorithm(int value) {
        FKeyEncryptionAlgorithm = value;
    }

    public void setUseEmptyPasswordWorkaround(boolean value) {
        FUseEmptyPasswordWorkaround = value;
    }

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}

