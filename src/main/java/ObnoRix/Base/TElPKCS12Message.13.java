package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Holds the settings for a PKCS#12 message: the iteration count, the password, the certificate and
 * CRL stores, separate encryption algorithm ids for certificates, CRLs and keys, and the crypto
 * provider manager. The accessors store and return these values unchanged, with no validation.
 */
public class TElPKCS12Message extends TObject {
    int FIterations;
    String FPassword;
    TElMemoryCertStorage FCertificates;
    TElMemoryCRLStorage FCRLs;
    boolean FUseEmptyPasswordWorkaround;
    int FCertEncryptionAlgorithm;
    int FCRLEncryptionAlgorithm;
    int FKeyEncryptionAlgorithm;
    TElCustomCryptoProviderManager FCryptoProviderManager;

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

}
