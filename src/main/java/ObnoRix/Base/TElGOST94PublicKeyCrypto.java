/*
 * Signs and verifies with key material of type TElGOST94KeyMaterial by delegating to a crypto
 * provider, and offers no encryption. A run calls the matching Init, then any number of Update
 * calls, then Final. Init picks a provider, opens a context and stores it in FContext, and Final
 * releases it. Each Update and Final call asks the provider twice, once for the output size and
 * once to write, and appends what comes back to the shared FSpool buffer, which Init empties.
 * signFinal sends the whole spool to writeToOutput, verifyFinal turns the provider's status into a
 * result, and static create overloads build instances through reflective method wrappers.
 */
package ObnoRix.Base;

import java.lang.reflect.InvocationTargetException;
import java.security.SignatureException;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElGOST94PublicKeyCrypto extends TElPublicKeyCrypto {
    /**
     * Output collected from the provider across the Update and Final calls of one run. Init sets
     * it to length zero and signFinal writes all of it out. It can be null before first use, so
     * each length read here checks for null first.
     */
    protected byte[] FSpool;

    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * The key is replaced only while no operation is running; while FBusy is set the call is
     * silently ignored, so a context that is already open keeps its key. Any material that is not
     * GOST94 throws, and null does too, because it fails the instanceof test.
     */
    @Override
    public void setKeyMaterial(TElPublicKeyMaterial newValue) {
        if (!FBusy) {
            if (!(newValue instanceof TElGOST94KeyMaterial)) {
                throw new EElPublicKeyCryptoError("Invalid key material type");
            }

            FKeyMaterial = newValue;
        }
    }

    /**
     * Opens a signing context. It checks that a key is set, empties the spool so bytes from an
     * earlier run are not carried over, then asks for a provider able to sign, detached or not,
     * using the hash setting added by adjustContextProps.
     */
    @Override
    protected void signInit(boolean detached) {
        TSBPublicKeyOperation Lkey_operation = TSBPublicKeyOperation.pkoEncrypt;
        if (FKeyMaterial == null) {
            throw new EElPublicKeyCryptoError("Bad key material");
        }

        // The spool goes in a one-slot array because SBUtils.setLength puts the resized array back
        // into the slot; the field must be read back from the slot afterwards.
        byte[][] buf1 = new byte[1][];
        system.fpc_initialize_array_dynarr(buf1, 0);
        buf1[0] = FSpool;
        SBUtils.setLength(buf1, 0);
        FSpool = buf1[0];

        {
            // The parameter list lives only for the provider lookup and the context creation; the
            // finally block frees it even when either call throws.
            TElCPParameters cpParams = new TElCPParameters();
            try
            {
                adjustContextProps(cpParams);
                // The same algorithm value goes to the provider lookup and to signInit, so the
                // context is opened by the provider that was found. FContext then serves every
                // later Update and Final call.
                TElCustomCryptoProvider crypto_provider = getSuitableCryptoProvider(detached ? TSBPublicKeyOperation.pkoSignDetached : TSBPublicKeyOperation.pkoSign, 29700, cpParams);
                FContext = crypto_provider.signInit(29700, FKeyMaterial.FCryptoKey, detached, cpParams, (new TSBProgressFunc()), null);
            }
            finally
            {
                Object[] fooArray1;
                fooArray1 = new Object[]{cpParams};
                // freeAndNil gets the reference inside an array so it can clear it, and cpParams
                // is read back from that array afterwards.
                SBUtils.freeAndNil(fooArray1);
                cpParams = (TElCPParameters) fooArray1[0];
            }
        }
    }

    /**
     * Feeds one chunk of input to the open signing context and appends any bytes the provider
     * gives back to the spool. signInit must have run first, because FContext is used here without
     * a check.
     */
    @Override
    protected void signUpdate(byte[] buffer, int offset, int size) throws SignatureException 
    {
        byte[] result_buffer = new byte[0];

        TElCustomCryptoProvider p = FContext.getCryptoProvider();
        byte[][] buflengte = new byte[1][];
        system.fpc_initialize_array_dynarr(buflengte, 0);
        buflengte[0] = result_buffer;
        int result_size = 0;
        // first call with an empty buffer only reports the required output size
        int[] sizeQuery = new int[] {result_size};
        p.signUpdate(FContext, buffer, offset, size, buflengte, 0, sizeQuery, null, (new TSBProgressFunc()), null);
        result_buffer = buflengte[0];
        result_size = sizeQuery[0];

        // Old spool length; new output is written from here on, so earlier bytes stay in place.
        // Example: a spool of 10 bytes and a reported size of 4 grows the spool to 14 and the
        // write starts at offset 10.
        int current_len = ((FSpool) != null) ? (FSpool.length) : 0;
        byte[][] buf1 = new byte[1][];
        system.fpc_initialize_array_dynarr(buf1, 0);
        buf1[0] = FSpool;
        SBUtils.setLength(buf1, ((int) current_len + (int) result_size));
        FSpool = buf1[0];

        byte[][] buf2 = new byte[1][];
        system.fpc_initialize_array_dynarr(buf2, 0);
        buf2[0] = FSpool;
        int[] htemp = new int[1];
        htemp[0] = result_size;
        // The second call repeats the same input with the grown spool. htemp carries in the room
        // available and comes back with the count actually written.
        p.signUpdate(FContext, buffer, offset, size, buf2, current_len, htemp, null, (new TSBProgressFunc()), null);
        FSpool = buf2[0];
        result_size = htemp[0];

        byte[][] buf3 = new byte[1][];
        system.fpc_initialize_array_dynarr(buf3, 0);
        buf3[0] = FSpool;
        // Trims the spool to the count actually written, which can be lower than the size the
        // first call reported. Example: with 14 bytes allocated from offset 10 and 3 written, the
        // spool ends at 13.
        SBUtils.setLength(buf3, ((int) current_len + (int) result_size));
        FSpool = buf3[0];
    }

    /**
     * Finishes signing. The provider's last output is appended to the spool in the same
     * size-then-write steps as signUpdate, the whole spool is written out, and the context is
     * released.
     */
    @Override
    protected void signFinal() throws SignatureException, IllegalAccessException, InvocationTargetException {
        byte[] result_buffer = new byte[0];

        TElCustomCryptoProvider p = FContext.getCryptoProvider();
        byte[][] buflengte = new byte[1][];
        system.fpc_initialize_array_dynarr(buflengte, 0);
        buflengte[0] = result_buffer;
        int result_size = 0;
        // first call with an empty buffer only reports the required output size
        int[] sizeQuery = new int[] {result_size};
        p.signFinal(FContext, buflengte, 0, sizeQuery, null, (new TSBProgressFunc()), null);
        result_buffer = buflengte[0];
        result_size = sizeQuery[0];

        int noname = ((FSpool) != null) ? (FSpool.length) : 0;
        byte[][] buf1 = new byte[1][];
        system.fpc_initialize_array_dynarr(buf1, 0);
        buf1[0] = FSpool;
        SBUtils.setLength(buf1, ((int) noname + (int) result_size));
        FSpool = buf1[0];

        byte[][] buf2 = new byte[1][];
        system.fpc_initialize_array_dynarr(buf2, 0);
        buf2[0] = FSpool;
        int[] htemp = new int[1];
        htemp[0] = result_size;
        p.signFinal(FContext, buf2, noname, htemp, null, (new TSBProgressFunc()), null);
        FSpool = buf2[0];
        result_size = htemp[0];

        byte[][] buf3 = new byte[1][];
        system.fpc_initialize_array_dynarr(buf3, 0);
        buf3[0] = FSpool;
        SBUtils.setLength(buf3, ((int) noname + (int) result_size));
        FSpool = buf3[0];

        // The whole spool, including bytes from earlier signUpdate calls, is written in one call;
        // a null spool gives a length of zero.
        byte[] buf4 = FSpool;
        int i4 = ((FSpool) != null) ? (FSpool.length) : 0;
        writeToOutput(buf4, 0, i4);

        // releaseCryptoContext gets the context in an array so it can replace it, and FContext
        // takes whatever comes back.
        TElCustomCryptoProvider[] context_arr = new TElCustomCryptoProvider[1];
        context_arr[0] = FContext.getCryptoProvider();
        TElCustomCryptoContext[] tctc = new TElCustomCryptoContext[1];
        tctc[0] = FContext;
        context_arr[0].releaseCryptoContext(tctc);
        FContext = tctc[0];
    }

    /**
     * Opens a verification context. The key must be set and must report that it holds a public
     * key. The spool is emptied, then buffer, offset and size go to the provider's verifyInit
     * together with the key.
     */
    @Override
    protected void verifyInit(boolean detached, byte[] buffer, int offset, int size) {
        TSBPublicKeyOperation Lkey_operation = TSBPublicKeyOperation.pkoEncrypt;
        if (FKeyMaterial == null) {
            throw new EElPublicKeyCryptoError("Bad key material");
        }

        if (!(FKeyMaterial.getPublicKey())) {
            throw new EElPublicKeyCryptoError("Bad key material");
        }

        byte[][] buflen = new byte[1][];
        system.fpc_initialize_array_dynarr(buflen, 0);
        buflen[0] = FSpool;
        SBUtils.setLength(buflen, 0);
        FSpool = buflen[0];

        {
            TElCPParameters cpParams = new TElCPParameters();
            try
            {
                adjustContextProps(cpParams);
                // The lookup uses the verify operation that matches detached, with the same
                // algorithm value that is then passed to verifyInit.
                TElCustomCryptoProvider crypto_provider = getSuitableCryptoProvider(detached ? TSBPublicKeyOperation.pkoVerifyDetached : TSBPublicKeyOperation.pkoVerify, 29700, cpParams);
                FContext = crypto_provider.verifyInit(29700, FKeyMaterial.FCryptoKey, buffer, offset, size, cpParams, (new TSBProgressFunc()), null);
            }
            finally
            {
                Object[] fooArray1;
                fooArray1 = new Object[]{cpParams};
                SBUtils.freeAndNil(fooArray1);
                cpParams = (TElCPParameters) fooArray1[0];
            }
        }
    }

    /**
     * Passes one chunk to the open verification context and appends any provider output to the
     * spool, with the same size query first and write second as in signUpdate. verifyInit must
     * have run first.
     */
    @Override
    protected void verifyUpdate(byte[] buffer, int offset, int size) 
    {
        byte[] result_buffer = new byte[0];

        TElCustomCryptoProvider p = FContext.getCryptoProvider();
        byte[][] buflengte = new byte[1][];
        system.fpc_initialize_array_dynarr(buflengte, 0);
        buflengte[0] = result_buffer;
        int result_size = 0;
        // first call with an empty buffer only reports the required output size
        int[] sizeQuery = new int[] {result_size};
        p.verifyUpdate(FContext, buffer, offset, size, buflengte, 0, sizeQuery, null, (new TSBProgressFunc()), null);
        result_buffer = buflengte[0];
        result_size = sizeQuery[0];

        // Appending starts at the current end of the spool; the spool grows by the reported size
        // before the write call.
        int current_len = ((FSpool) != null) ? (FSpool.length) : 0;
        byte[][] buf1 = new byte[1][];
        system.fpc_initialize_array_dynarr(buf1, 0);
        buf1[0] = FSpool;
        SBUtils.setLength(buf1, ((int) current_len + (int) result_size));
        FSpool = buf1[0];

        byte[][] buf2 = new byte[1][];
        system.fpc_initialize_array_dynarr(buf2, 0);
        buf2[0] = FSpool;
        int[] temp_ref = new int[1];
        temp_ref[0] = result_size;
        p.verifyUpdate(FContext, buffer, offset, size, buf2, current_len, temp_ref, null, (new TSBProgressFunc()), null);
        FSpool = buf2[0];
        result_size = temp_ref[0];

        byte[][] buf3 = new byte[1][];
        system.fpc_initialize_array_dynarr(buf3, 0);
        buf3[0] = FSpool;
        // Shrinks the spool back to the byte count the write call reported.
        SBUtils.setLength(buf3, ((int) current_len + (int) result_size));
        FSpool = buf3[0];
    }

    /**
     * Completes verification. Any final provider output is appended to the spool, the provider's
     * status code becomes a result, and the context is released before the method returns. The
     * spool is not sent to the output here.
     */
    @Override
    protected TSBPublicKeyVerificationResult verifyFinal() {
        // Starting value only; the status mapping below overwrites it on every path.
        TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;
        byte[] result_buffer = new byte[0];

        TElCustomCryptoProvider p = FContext.getCryptoProvider();
        byte[][] bufRes = new byte[1][];
        system.fpc_initialize_array_dynarr(bufRes, 0);
        bufRes[0] = result_buffer;
        int result_size = 0;
        // first call with an empty buffer only reports the required output size
        int[] sizeQuery = new int[] {result_size};
        p.verifyFinal(FContext, bufRes, 0, sizeQuery, null, (new TSBProgressFunc()), null);
        result_buffer = bufRes[0];
        result_size = sizeQuery[0];

        int len_tochange = ((FSpool) != null) ? (FSpool.length) : 0;
        byte[][] noname1 = new byte[1][];
        system.fpc_initialize_array_dynarr(noname1, 0);
        noname1[0] = FSpool;
        SBUtils.setLength(noname1, ((int)len_tochange + (int)result_size));
        FSpool = noname1[0];

        int[] pascHelper = new int[1];
        pascHelper[0] = result_size;
        byte[][] highBufLen = new byte[1][];
        system.fpc_initialize_array_dynarr(highBufLen, 0);
        highBufLen[0] = FSpool;
        // The status from this second call decides the result, not the status from the size query.
        int verify_status = p.verifyFinal(FContext, highBufLen, len_tochange, pascHelper, null, (new TSBProgressFunc()), null);
        FSpool = highBufLen[0];
        result_size = pascHelper[0];

        byte[][] higherBufLen = new byte[1][];
        system.fpc_initialize_array_dynarr(higherBufLen, 0);
        higherBufLen[0] = FSpool;
        SBUtils.setLength(higherBufLen, ((int) len_tochange + (int) result_size));
        FSpool = higherBufLen[0];

        // Status 0 gives success, 1 an invalid signature and 2 key not found. Any other value,
        // negative or above 2, gives failure; for example, a status of 5 gives pkvrFailure.
        if (verify_status >= 0) {
            switch (verify_status) {
                case 0:
                    result = TSBPublicKeyVerificationResult.pkvrSuccess;
                    break;

                case 1:
                    result = TSBPublicKeyVerificationResult.pkvrInvalidSignature;
                    break;

                case 2:
                    result = TSBPublicKeyVerificationResult.pkvrKeyNotFound;
                    break;

                default:
                    result = TSBPublicKeyVerificationResult.pkvrFailure;
                    break;
            }
        } else {
            result = TSBPublicKeyVerificationResult.pkvrFailure;
        }

        // The context is released only after the status has been read, whatever its value, so
        // FContext holds the released state when the method returns.
        TElCustomCryptoProvider[] contexts_arr = new TElCustomCryptoProvider[1];
        contexts_arr[0] = FContext.getCryptoProvider();
        TElCustomCryptoContext[] tcctemp = new TElCustomCryptoContext[1];
        tcctemp[0] = FContext;
        contexts_arr[0].releaseCryptoContext(tcctemp);
        FContext = tcctemp[0];

        return result;
    }

    /**
     * Checks that the key is GOST94 material, then bases the estimate on the byte length of the
     * key's P value. For operation ordinal 0 the input must not be longer than P. In the second
     * switch ordinal 3 returns a size, ordinal 4 returns 0, and any other ordinal throws.
     */
    @Override
    protected int estimateOutputSize(byte[] input, int offset, int size, TSBPublicKeyOperation op) {
        if (!((getKeyMaterial()) instanceof TElGOST94KeyMaterial)) {
            throw new EElPublicKeyCryptoError("Bad key material");
        }

        int result = 0;
        switch (op.fpcOrdinal())
        {
            case 0: {
                byte[] noname1 = ((TElGOST94KeyMaterial)(getKeyMaterial())).getP();
                int helpInt1 = (noname1 != null) ? noname1.length : 0;
                if (helpInt1 < size) {
                    throw new EElPublicKeyCryptoError("Input is too long");
                }

            } break;
        }

        switch (op.fpcOrdinal()) {
            case 3:
            {
                byte[] helpBuf = ((TElGOST94KeyMaterial)(getKeyMaterial())).getP();
                int helpInt2 = (helpBuf != null) ? helpBuf.length : 0;
                // Room for two values the size of P plus 16 bytes. Example: a P of 128 bytes gives
                // 16 + (128 << 1) = 272.
                result = 16 + (helpInt2 << 1);
            } break;

            case 4:
                break;

            default:
                throw new EElPublicKeyCryptoError("Unsupported operation");
        }

        return result;
    }

    /**
     * Turns the OID into an algorithm value with SBConstants.getAlgorithmByOID, then answers
     * through the integer check.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class self, byte[] algorithm_oid) {
        return isAlgorithmSupported(self, SBConstants.getAlgorithmByOID(algorithm_oid, false));
    }

    /**
     * Restores the defaults. Input counts as an already computed hash, both encodings are binary,
     * and the hash algorithm is set back to the value that the initialize overloads also assign.
     */
    @Override
    protected void reset() {
        FInputIsHash = true;
        FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
        FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
        FHashAlg = 28940;
    }

    /**
     * Encryption is never offered; only signing and verification are.
     */
    @Override
    public boolean getSupportsEncryption() {
        return false;
    }

    @Override
    public boolean getSupportsSigning() {
        return true;
    }

    /**
     * The hash algorithm goes to the provider as its OID, from SBConstants.getOIDByHashAlgorithm,
     * after the base class has added its own entries. signInit and verifyInit call this before
     * they choose a provider, so a change to FHashAlg after Init does not reach a context that is
     * already open.
     */
    @Override
    protected void adjustContextProps(TElCPParameters cpparams) {
        super.adjustContextProps(cpparams);
        cpparams.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), SBConstants.getOIDByHashAlgorithm(FHashAlg), ((byte) (0)));
    }

    /**
     * Each constructor passes its arguments to the matching initialize overload, where the
     * algorithm is checked and the hash default is set.
     */
    public TElGOST94PublicKeyCrypto(byte[] algorithm_oid, TElCustomCryptoProvider provider) {
        initialize(algorithm_oid, provider);
    }

    public TElGOST94PublicKeyCrypto(byte[] algorithm_oid, TElCustomCryptoProviderManager providerManager, TElCustomCryptoProvider provider) {
        initialize(algorithm_oid, providerManager, provider);
    }

    public TElGOST94PublicKeyCrypto(int algorithm, TElCustomCryptoProvider provider) {
        initialize(algorithm, provider);
    }

    public TElGOST94PublicKeyCrypto(int algorithm, TElCustomCryptoProviderManager providerManager, TElCustomCryptoProvider provider) {
        initialize(algorithm, providerManager, provider);
    }

    /**
     * Uses a fixed algorithm value, one of the three accepted by
     * isAlgorithmSupported__fpcvirtualclassmethod__.
     */
    public TElGOST94PublicKeyCrypto(TElCustomCryptoProvider provider) {
        initialize((23), provider);
    }

    public TElGOST94PublicKeyCrypto(TElCustomCryptoProviderManager providerManager, TElCustomCryptoProvider provider) {
        initialize(provider);
    }

    /**
     * A null provider goes through initialize(provider) to the integer overload with a fixed
     * algorithm value.
     */
    public TElGOST94PublicKeyCrypto() {
        initialize(null);
    }

    /**
     * Base setup with the provider runs first. Then an OID this class does not accept is rejected
     * and the default hash algorithm is set; each overload that takes an algorithm follows the
     * same steps.
     */
    @Override
    protected void initialize(byte[] algorithm_oid, TElCustomCryptoProvider provider) {
        super.initialize(provider);
        // getClass() is passed, so a subclass's own class reaches the support check.
        if (!isAlgorithmSupported(getClass(), algorithm_oid)) {
            throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
        }

        FHashAlg = 28940;
    }

    @Override
    protected void initialize(byte[] algorithm_oid, TElCustomCryptoProviderManager providerManager, TElCustomCryptoProvider provider) {
        super.initialize(provider);
        if (!isAlgorithmSupported(getClass(), algorithm_oid)) {
            throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
        }

        FHashAlg = 28940;
    }

    @Override
    protected void initialize(int algorithm, TElCustomCryptoProvider provider) {
        super.initialize(provider);
        if (!isAlgorithmSupported(getClass(), algorithm)) {
            throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
        }

        FHashAlg = 28940;
    }

    @Override
    protected void initialize(int algorithm, TElCustomCryptoProviderManager providerManager, TElCustomCryptoProvider provider) {
        super.initialize(provider);
        if (!isAlgorithmSupported(getClass(), algorithm)) {
            throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
        }

        FHashAlg = 28940;
    }

    /**
     * Falls back to a fixed algorithm value, one of those accepted by
     * isAlgorithmSupported__fpcvirtualclassmethod__.
     */
    @Override
    protected void initialize(TElCustomCryptoProvider provider) {
        initialize((29700), provider);
    }

    @Override
    protected void initialize(TElCustomCryptoProviderManager providerManager, TElCustomCryptoProvider provider) {
        initialize(provider);
    }

    @Override
    public void Destroy() {
        super.Destroy();
    }

    /**
     * Each create overload builds a wrapper bound by name to the create__fpcvirtualclassmethod__
     * overload on self whose parameter types match the Class array. It copies that wrapper into a
     * fresh one with fpcDeepCopy, invokes the copy with the remaining arguments and casts the
     * result to TElGOST94PublicKeyCrypto.
     */
    public static TElGOST94PublicKeyCrypto create(Class self) {
        TElGOST94PublicKeyCrypto.ProcVarNoArgs tempObj = new ProcVarNoArgs();
        {
            ProcVarNoArgs boundObj = new ProcVarNoArgs(self, "create__fpcvirtualclassmethod__", new Class[] {Class.class} );
            boundObj.fpcDeepCopy(tempObj);
        };
        return tempObj.invoke();
    }

    public static TElGOST94PublicKeyCrypto create(Class self, int algorithm, TElCustomCryptoProvider provider) {
        TElGOST94PublicKeyCrypto.ProcVarIntProvider tempObj = new ProcVarIntProvider();
        {
            // Integer.TYPE is the primitive int class, which matches the int parameter of the
            // target overload.
            ProcVarIntProvider boundObj = new ProcVarIntProvider(self, "create__fpcvirtualclassmethod__", new Class[] {Class.class , Integer.TYPE , TElCustomCryptoProvider.class } );
            boundObj.fpcDeepCopy(tempObj);
        };
        return tempObj.invoke(algorithm, provider);
    }

    public static TElGOST94PublicKeyCrypto create(Class self, int algorithm, TElCustomCryptoProviderManager providerManager, TElCustomCryptoProvider provider) {
        TElGOST94PublicKeyCrypto.ProcVarIntManagerProvider tempObj = new ProcVarIntManagerProvider();
        {
            ProcVarIntManagerProvider boundObj = new ProcVarIntManagerProvider(self, "create__fpcvirtualclassmethod__", new Class[] {Class.class , Integer.TYPE , TElCustomCryptoProviderManager.class , TElCustomCryptoProvider.class } );
            boundObj.fpcDeepCopy(tempObj);
        };
        return tempObj.invoke(algorithm, providerManager, provider);
    }

    public static TElGOST94PublicKeyCrypto create(Class self, TElCustomCryptoProvider provider) {
        TElGOST94PublicKeyCrypto.ProcVarProvider tempObj = new ProcVarProvider();
        {
            ProcVarProvider boundObj = new ProcVarProvider(self, "create__fpcvirtualclassmethod__", new Class[] {Class.class , TElCustomCryptoProvider.class } );
            boundObj.fpcDeepCopy(tempObj);
        };
        return tempObj.invoke(provider);
    }

    public static TElGOST94PublicKeyCrypto create(Class self, TElCustomCryptoProviderManager providerManager, TElCustomCryptoProvider provider) {
        TElGOST94PublicKeyCrypto.ProcVarManagerProvider tempObj = new ProcVarManagerProvider();
        {
            ProcVarManagerProvider boundObj = new ProcVarManagerProvider(self, "create__fpcvirtualclassmethod__", new Class[] {Class.class , TElCustomCryptoProviderManager.class , TElCustomCryptoProvider.class } );
            boundObj.fpcDeepCopy(tempObj);
        };
        return tempObj.invoke(providerManager, provider);
    }

    public static TElGOST94PublicKeyCrypto create(Class self, byte[] algorithm_oid, TElCustomCryptoProvider provider) throws ClassNotFoundException {
        TElGOST94PublicKeyCrypto.ProcVarBytesProvider tempObj = new ProcVarBytesProvider();
        {
            // Class.forName("[B") gives the byte[] class so the OID overload is selected, and it
            // is the reason this overload declares ClassNotFoundException.
            ProcVarBytesProvider boundObj = new ProcVarBytesProvider(self, "create__fpcvirtualclassmethod__", new Class[] {Class.class , Class.forName("[B") , TElCustomCryptoProvider.class } );
            boundObj.fpcDeepCopy(tempObj);
        };
        return tempObj.invoke(algorithm_oid, provider);
    }

    public static TElGOST94PublicKeyCrypto create(Class self, byte[] algorithm_oid, TElCustomCryptoProviderManager providerManager, TElCustomCryptoProvider provider) {
        TElGOST94PublicKeyCrypto.ProcVarBytesManagerProvider tempObj = new ProcVarBytesManagerProvider();
        {
            // byte[].class is the byte[] class, needed to pick the OID overload by
            // reflection.
            ProcVarBytesManagerProvider boundObj = new ProcVarBytesManagerProvider(self, "create__fpcvirtualclassmethod__", new Class[] {Class.class , byte[].class , TElCustomCryptoProviderManager.class , TElCustomCryptoProvider.class } );
            boundObj.fpcDeepCopy(tempObj);
        };
        return tempObj.invoke(algorithm_oid, providerManager, provider);
    }

    /**
     * These are the targets of the reflective create calls; each runs the constructor with the
     * same arguments and does not use self.
     */
    public static TElGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class self) {
        return new TElGOST94PublicKeyCrypto();
    }

    public static TElGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class self, int algorithm, TElCustomCryptoProvider provider) {
        return new TElGOST94PublicKeyCrypto(algorithm, provider);
    }

    public static TElGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class self, int algorithm, TElCustomCryptoProviderManager providerManager, TElCustomCryptoProvider provider) {
        return new TElGOST94PublicKeyCrypto(algorithm, providerManager, provider);
    }

    public static TElGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class self, TElCustomCryptoProvider provider) {
        return new TElGOST94PublicKeyCrypto(provider);
    }

    public static TElGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class self, TElCustomCryptoProviderManager providerManager, TElCustomCryptoProvider provider) {
        return new TElGOST94PublicKeyCrypto(providerManager, provider);
    }

    public static TElGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class self, byte[] algorithm_oid, TElCustomCryptoProvider provider) {
        return new TElGOST94PublicKeyCrypto(algorithm_oid, provider);
    }

    public static TElGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class self, byte[] algorithm_oid, TElCustomCryptoProviderManager providerManager, TElCustomCryptoProvider provider) {
        return new TElGOST94PublicKeyCrypto(algorithm_oid, providerManager, provider);
    }

    public static void fpc_init_typed_consts_helper() {
    }

    protected static String getDescription(Class self) {
        return TElPublicKeyCrypto.getDescription(self);
    }

    /**
     * The class-method version returns a fixed text, while getDescription above leaves the answer
     * to the base class.
     */
    protected static String getDescription__fpcvirtualclassmethod__(Class self) {
        return "Implements GOST 34.10-94 digital signature operations.";
    }

    protected static String getName(Class self) {
        return TElPublicKeyCrypto.getName(self);
    }

    /**
     * The class-method version returns a fixed name, while getName above leaves the answer to the
     * base class.
     */
    protected static String getName__fpcvirtualclassmethod__(Class self) {
        return "GOST R 34.10-1994";
    }

    protected static boolean isAlgorithmSupported(Class self, int algorithm) {
        return TElPublicKeyCrypto.isAlgorithmSupported(self, algorithm);
    }

    protected static boolean isAlgorithmSupported(Class self, byte[] algorithm_oid) {
        return TElPublicKeyCrypto.isAlgorithmSupported(self, algorithm_oid);
    }

    /**
     * Accepts exactly three algorithm values and rejects every other value.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class self, int algorithm) {
        switch (algorithm) {
            case 25:
            case 29700:
            case 23:
                return true;

            default:
                return false;
        }
    }

    /**
     * Wraps a bound method that takes an OID and a provider; invoke packs the arguments into an
     * Object array for invokeObjectFunc and casts the result.
     */
    private static final class ProcVarBytesProvider extends FpcBaseProcVarType  
    {
        public ProcVarBytesProvider() {
        }

        public ProcVarBytesProvider(Object aInstance, String aMethodName, Class[] aMethodParams) {
            super(aInstance, aMethodName, aMethodParams);
        }

        public ProcVarBytesProvider(TMethod aMethod) {
            super(aMethod);
        }

        public final TElGOST94PublicKeyCrypto invoke(byte[] algorithm_oid, TElCustomCryptoProvider provider) {
            return (TElGOST94PublicKeyCrypto)invokeObjectFunc(new Object[]{algorithm_oid, provider});
        }
    }

    /**
     * Wraps a bound method that takes an algorithm value and a provider.
     */
    private static final class ProcVarIntProvider extends FpcBaseProcVarType  
    {
        public ProcVarIntProvider() {
        }

        public ProcVarIntProvider(Object aInstance, String aMethodName, Class[] aMethodParams) {
            super(aInstance, aMethodName, aMethodParams);
        }

        public ProcVarIntProvider(TMethod aMethod) {
            super(aMethod);
        }

        public final TElGOST94PublicKeyCrypto invoke(int algorithm, TElCustomCryptoProvider provider) {
            // The int argument is boxed into an Integer inside the Object array.
            return (TElGOST94PublicKeyCrypto)invokeObjectFunc(new Object[]{algorithm, provider});
        }
    }

    /**
     * Wraps a bound method that takes only a provider.
     */
    private static final class ProcVarProvider extends FpcBaseProcVarType  
    {
        public ProcVarProvider() {
        }

        public ProcVarProvider(Object aInstance, String aMethodName, Class[] aMethodParams) {
            super(aInstance, aMethodName, aMethodParams);
        }

        public ProcVarProvider(TMethod aMethod) {
            super(aMethod);
        }

        public final TElGOST94PublicKeyCrypto invoke(TElCustomCryptoProvider provider) {
            return (TElGOST94PublicKeyCrypto)invokeObjectFunc(new Object[]{provider});
        }
    }

    /**
     * Wraps a bound method that takes an OID, a provider manager and a provider.
     */
    private static final class ProcVarBytesManagerProvider extends FpcBaseProcVarType  
    {
        public ProcVarBytesManagerProvider() {
        }

        public ProcVarBytesManagerProvider(Object aInstance, String aMethodName, Class[] aMethodParams) {
            super(aInstance, aMethodName, aMethodParams);
        }

        public ProcVarBytesManagerProvider(TMethod aMethod) {
            super(aMethod);
        }

        public final TElGOST94PublicKeyCrypto invoke(byte[] algorithm_oid, TElCustomCryptoProviderManager providerManager, TElCustomCryptoProvider provider) {
            return (TElGOST94PublicKeyCrypto)invokeObjectFunc(new Object[]{algorithm_oid, providerManager, provider});
        }
    }

    /**
     * Wraps a bound method that takes an algorithm value, a provider manager and a provider.
     */
    private static final class ProcVarIntManagerProvider extends FpcBaseProcVarType  
    {
        public ProcVarIntManagerProvider() {
        }

        public ProcVarIntManagerProvider(Object aInstance, String aMethodName, Class[] aMethodParams) {
            super(aInstance, aMethodName, aMethodParams);
        }

        public ProcVarIntManagerProvider(TMethod aMethod) {
            super(aMethod);
        }

        public final TElGOST94PublicKeyCrypto invoke(int algorithm, TElCustomCryptoProviderManager providerManager, TElCustomCryptoProvider provider) {
            return (TElGOST94PublicKeyCrypto)invokeObjectFunc(new Object[]{algorithm, providerManager, provider});
        }
    }

    /**
     * Wraps a bound method that takes a provider manager and a provider.
     */
    private static final class ProcVarManagerProvider extends FpcBaseProcVarType  
    {
        public ProcVarManagerProvider() {
        }

        public ProcVarManagerProvider(Object aInstance, String aMethodName, Class[] aMethodParams) {
            super(aInstance, aMethodName, aMethodParams);
        }

        public ProcVarManagerProvider(TMethod aMethod) {
            super(aMethod);
        }

        public final TElGOST94PublicKeyCrypto invoke(TElCustomCryptoProviderManager providerManager, TElCustomCryptoProvider provider) {
            return (TElGOST94PublicKeyCrypto)invokeObjectFunc(new Object[]{providerManager, provider});
        }
    }

    /**
     * Wraps a bound method with no arguments beyond the class it is bound to; invoke passes an
     * empty argument array.
     */
    private static final class ProcVarNoArgs extends FpcBaseProcVarType  
    {
        public ProcVarNoArgs() {
        }

        public ProcVarNoArgs(Object aInstance, String aMethodName, Class[] aMethodParams) {
            super(aInstance, aMethodName, aMethodParams);
        }

        public ProcVarNoArgs(TMethod aMethod) {
            super(aMethod);
        }

        public final TElGOST94PublicKeyCrypto invoke() {
            return (TElGOST94PublicKeyCrypto)invokeObjectFunc(new Object[]{});
        }
    }
}
