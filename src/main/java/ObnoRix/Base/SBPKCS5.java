package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

final public class SBPKCS5 {

    final static byte SB_PKCS5_SUPPORTED_COUNT = 7;
    final public static short ERROR_FACILITY_PKCS5 = 7168;

    public static final int SB_PKCS5_ERROR_UNSUPPORTED_ALGORITHM = 7169;
    static final String SUnsupportedAlgorithm = "Unsupported algorithm: %s";
    static final String SUnsupportedAlgorithmInt = "Unsupported algorithm: %d";
    static final String SDigestTooShort = "Digest too short";
    static final String SInvalidParameters = "Invalid parameters";
    static final String SInvalidSaltOrIterationCount = "Invalid salt or iteration count";
    static final String SInternalError = "Internal error";
    static final String SWrongInput = "Wrong input";
    static final String SUnsupportedPRF = "Unsupported pseudorandom function: %s";

    static int[] SB_PKCS5_SUPPORTED_ALGs = new int[SB_PKCS5_SUPPORTED_COUNT];

    static int[] SB_PKCS5_HASH_FUNCTIONS = new int[SB_PKCS5_SUPPORTED_COUNT];

    static int[] SB_PKCS5_BLOCK_FUNCTIONS = new int[SB_PKCS5_SUPPORTED_COUNT];

    static int[] SB_PKCS5_PBES_FUNCTIONS = new int[SB_PKCS5_SUPPORTED_COUNT];

    static int[] SB_PKCS5_PR_FUNCTIONS = new int[17];

    static TByteArrayConst[] SB_PKCS5_SUPPORTED_OIDs;

    final public static String deriveRouteOneOTP(String PInternalToken, String PMAC) {
        byte[] Key, D, PC, IS;
        String result = "";
        int i;
        Object hash = null;
        int algorithm;
        byte[] dat;
        byte[] buf;
        Object idea = null;
        String decrypted;
        String[] tem;

        IS = SBEncoding.base64DecodeArray(PInternalToken);
        if ((IS != null ? IS.length : 0) < 8) {
            throw new EElRouteOneOTPError(SWrongInput);
        }
        D = SBStrUtils.sbCopy(IS, 0, 4);
        PC = SBStrUtils.sbCopy(IS, 4, 4);
        IS = SBStrUtils.sbCopy(IS, 8, (IS != null ? IS.length : 0) - 8);
        Key = SBUtils.bytesOfString(PMAC);

        algorithm = 28930;

        hash = new TElHashFunction(algorithm, (TElCustomCryptoProvider) null);
        try {
            i = 0;
            while (true) {
                ++i;
                ((TElHashFunction) hash).reset();
                ((TElHashFunction) hash).update(D);
                SBUtils.releaseArray(new byte[][]{D});
                ((TElHashFunction) hash).update(Key);
                D = ((TElHashFunction) hash).finish();
                ((TElHashFunction) hash).reset();
                ((TElHashFunction) hash).update(PC);
                SBUtils.releaseArray(new byte[][]{PC});
                ((TElHashFunction) hash).update(Key);
                PC = ((TElHashFunction) hash).finish();

                if (i >= 1000) {
                    break;
                }
            }
        } finally {
            /* Free */
            SBUtils.freeAndNil(new Object[]{hash});
        }

        dat = new byte[32];
        SBUtils.sbMove(D, 0, dat, 0, 16);
        SBUtils.sbMove(PC, 0, dat, 16, 16);

        SBUtils.releaseArrays(new byte[][]{Key}, new byte[][]{D}, new byte[][]{PC});

        idea = new TElSymmetricKeyMaterial(null);
        try {
            ((TElSymmetricKeyMaterial) idea).setKey(SBStrUtils.sbCopy(dat, 0, 24));
            ((TElSymmetricKeyMaterial) idea).setIV(SBStrUtils.sbCopy(dat, 24, 8));
            SBUtils.releaseArray(new byte[][]{dat});

            TElSymmetricCrypto crypto;
            crypto = new TEl3DESSymmetricCrypto(28675, TSBSymmetricCryptoMode.cmDefault, null);
            try {

                crypto.setKeyMaterial((TElSymmetricKeyMaterial) idea);

                byte[][] ref = {IS};
                SBUtils.setLength(ref, 0);
                buf = ref[0];
                // the first call only reports the required output size
                i = crypto.decrypt(IS, 0, (IS != null ? IS.length : 0), ref, 0, 0);
                SBUtils.setLength(ref, i);
                buf = ref[0];
                i = crypto.decrypt(IS, 0, (IS != null ? IS.length : 0), ref, 0, i);
                SBUtils.setLength(ref, i);
                dat = ref[0];

            } finally {
                /* Free */
                SBUtils.freeAndNil(new Object[]{crypto});
            }
        } finally {
            /* Free */
            SBUtils.freeAndNil(new Object[]{idea});
        }

        decrypted = SBUtils.stringOfBytes(dat);
        SBUtils.releaseArray(new byte[][]{dat});

        // decrypted text has the form "<count>:<value>"
        tem = SBStrUtils.stringSplit(decrypted, ':');
        if ((tem != null ? tem.length : 0) != 2) {
            throw new EElRouteOneOTPError(SWrongInput);
        }
        SBUtils.releaseString(new String[]{decrypted});
        int[] count = new int[1];
        if (!(SBStrUtils.tryStrToInt(tem[0], count))) {
            throw new EElRouteOneOTPError(SWrongInput);
        }
        i = count[0];

        hash = new TElHashFunction(28929, (TElCustomCryptoProvider) null);
        try {

            Key = SBUtils.bytesOfString(tem[1]);
            ((TElHashFunction) hash).update(Key, 0, (Key != null ? Key.length : 0));
            SBUtils.releaseArray(new byte[][]{Key});

            algorithm = i - 2;
            Key = ((TElHashFunction) hash).finish();
            if (algorithm >= 1) {
                i = 0;
                do {
                    ++i;
                    ((TElHashFunction) hash).reset();
                    ((TElHashFunction) hash).update(Key, 0, (Key != null ? Key.length : 0));
                    SBUtils.releaseArray(new byte[][]{Key});
                    Key = ((TElHashFunction) hash).finish();
                } while (!(i >= algorithm));
            }

            result = SBEncoding.base64EncodeArray(Key, false);
            SBUtils.releaseArray(new byte[][]{Key});
        } finally {
            /* Free */
            SBUtils.freeAndNil(new Object[]{hash});
        }

        return result;
    }

    // Initialization

    static {
        system.fpc_tcon_longint_array_from_string("", SB_PKCS5_SUPPORTED_ALGs, 0, SB_PKCS5_SUPPORTED_COUNT);
        system.fpc_tcon_longint_array_from_string("", SB_PKCS5_HASH_FUNCTIONS, 0, SB_PKCS5_SUPPORTED_COUNT);
        system.fpc_tcon_longint_array_from_string("", SB_PKCS5_BLOCK_FUNCTIONS, 0, SB_PKCS5_SUPPORTED_COUNT);
        system.fpc_tcon_longint_array_from_string("", SB_PKCS5_PBES_FUNCTIONS, 0, SB_PKCS5_SUPPORTED_COUNT);
        system.fpc_tcon_longint_array_from_string("", SB_PKCS5_PR_FUNCTIONS, 0, 17);
        {
            TByteArrayConst[][] oids = new TByteArrayConst[1][];
            oids[0] = SB_PKCS5_SUPPORTED_OIDs;
            SBUtils.setLength(oids, SB_PKCS5_SUPPORTED_COUNT);
            SB_PKCS5_SUPPORTED_OIDs = oids[0];
            {
                TByteArrayConst oid0 = new TByteArrayConst();
                TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(oid0);
                oid0.fpcDeepCopy(SB_PKCS5_SUPPORTED_OIDs[0]);
                TByteArrayConst oid1 = new TByteArrayConst();
                TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(oid1);
                oid1.fpcDeepCopy(SB_PKCS5_SUPPORTED_OIDs[1]);
                TByteArrayConst oid2 = new TByteArrayConst();
                TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(oid2);
                oid2.fpcDeepCopy(SB_PKCS5_SUPPORTED_OIDs[2]);
                TByteArrayConst oid3 = new TByteArrayConst();
                TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(oid3);
                oid3.fpcDeepCopy(SB_PKCS5_SUPPORTED_OIDs[3]);
                TByteArrayConst oid4 = new TByteArrayConst();
                TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(oid4);
                oid4.fpcDeepCopy(SB_PKCS5_SUPPORTED_OIDs[4]);
                TByteArrayConst oid5 = new TByteArrayConst();
                TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(oid5);
                oid5.fpcDeepCopy(SB_PKCS5_SUPPORTED_OIDs[5]);
                TByteArrayConst oid6 = new TByteArrayConst();
                TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(oid6);
                oid6.fpcDeepCopy(SB_PKCS5_SUPPORTED_OIDs[6]);
            }
        }
    }

    private static void finalizeImplicit() {
    }

}
