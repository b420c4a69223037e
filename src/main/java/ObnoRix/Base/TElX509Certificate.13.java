package ObnoRix.Base;

public class TElX509Certificate extends TSBBaseObject implements TElICachableObject {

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
                            throw rethrow$(e);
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

}
