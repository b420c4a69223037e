/*
 * Wraps elliptic-curve Diffie-Hellman as a public-key crypto object that offers only encryption
 * and decryption, and hands the actual work to a crypto provider chosen for algorithm ID 29705. A
 * run is init, then any number of update calls, then final. Init empties the byte spool FSpool and
 * opens a provider context in FContext. Each update appends the provider's output to FSpool, and
 * final appends the last output, writes the whole spool through writeToOutput and releases the
 * context. The static create overloads build instances by looking up a
 * create__fpcvirtualclassmethod__ factory on a given class and invoking it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Single-element arrays throughout carry by-reference arguments. Each is filled before a call and
 * read back after it, because the callee may replace the element.
 */
public class TElECDHPublicKeyCrypto extends TElPublicKeyCrypto
{
    /**
     * Hands the provider to the base constructor.
     */
    public TElECDHPublicKeyCrypto(TElCustomCryptoProvider provider)
    {
        super(provider);
    }  
  
    /**
     * Goes through the byte[] initialize overload, which forwards to initialize(manager, provider)
     * with a null manager.
     */
    public TElECDHPublicKeyCrypto(byte[] algorithmIdentifier, TElCustomCryptoProvider provider)
    {
        initialize(algorithmIdentifier, provider);
    }

    public TElECDHPublicKeyCrypto(int algorithmID, TElCustomCryptoProvider provider)
    {
        initialize(algorithmID, provider);
    }
    
    public TElECDHPublicKeyCrypto(byte[] algorithmIdentifier, TElCustomCryptoProviderManager manager,
      											 TElCustomCryptoProvider provider)
    {
        initialize(manager, provider);
    }

    public TElECDHPublicKeyCrypto(int algorithmID, TElCustomCryptoProviderManager manager,
      											 TElCustomCryptoProvider provider)
    {
        initialize(manager, provider);	
    }
    
    public TElECDHPublicKeyCrypto(TElCustomCryptoProviderManager manager,
        								  TElCustomCryptoProvider provider)
    {
        super(manager, provider);
    }
  
    /**
     * Sets up through the single-provider initialize overload with no provider.
     */
    public TElECDHPublicKeyCrypto()
    {
        initialize((TElCustomCryptoProvider)null);
    }  
    
    protected void initialize(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
    {
    }
    
    protected void initialize(TElCustomCryptoProvider provider)
    {
        super.initialize(provider);
    }	  

    /**
     * The cast is needed because a bare null would fit both the manager overload and the byte[]
     * overload of the two-argument initialize.
     */
    protected void initialize(byte[] identifier, TElCustomCryptoProvider provider)
    {
        initialize((TElCustomCryptoProviderManager)null, provider);
    }
    
    protected void initialize(int identifier, TElCustomCryptoProvider provider)
    {
        initialize((TElCustomCryptoProviderManager)null, provider);
    }	  
    
    protected void initialize(byte[] identifier, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
    {
        initialize(manager, provider);	
    }
    
    protected void initialize(int identifer, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
    {
        initialize(manager, provider);
    }  
    
    public void Destroy()
    {
        super.Destroy();
    }

    public boolean getSupportsEncryption()
    {
        return true;
    }
    
    /**
     * Agrees with estimateOutputSize, which throws for both sign and verify.
     */
    public boolean getSupportsSigning()
    {
        return false;
    }
    
    /**
     * Only type-checks the identifier; nothing is read from it. A null identifier fails the
     * instanceof test and raises EElPublicKeyCryptoError as well.
     */
    public void loadParameters(TElAlgorithmIdentifier identifier)
    {
        if (!(identifier instanceof TElECAlgorithmIdentifier))
            throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
    }
    
    /**
     * Only type-checks the identifier; nothing is written into it.
     */
    public void saveParameters(TElAlgorithmIdentifier identifier)
    {
        if (!(identifier instanceof TElECAlgorithmIdentifier))
            throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
    }
    
    /**
     * While FBusy is set, the call returns without checking or storing anything. Otherwise null or
     * non-EC material raises EElPublicKeyCryptoError, so FKeyMaterial is replaced only by EC key
     * material.
     */
    public void setKeyMaterial(TElPublicKeyMaterial keyMaterial)
    {
        if (!FBusy)
        {
            if (!(keyMaterial instanceof TElECKeyMaterial))
                throw new EElPublicKeyCryptoError("Bad key material");

            FKeyMaterial = keyMaterial;
        }
    }	
    
    /**
     * Sign and verify are refused first, then the key material type is checked, and only then is a
     * size derived from the field bit count.
     */
    protected int estimateOutputSize(byte[] data, int dataLength, int offset, TSBPublicKeyOperation operation)
    {
        if ((operation == TSBPublicKeyOperation.pkoSign) || (operation == TSBPublicKeyOperation.pkoVerify))
            throw(new EElPublicKeyCryptoError("Algorithm does not support signing"));
        
        if (!(getKeyMaterial() instanceof TElECKeyMaterial))
            throw new EElPublicKeyCryptoError("Bad key material");
        
        // Bytes needed for one field element, with bits rounded up to whole bytes: 256 bits gives
        // (256 + 7) >>> 3 = 32, and 521 bits gives 66.
        int res = (((TElECKeyMaterial)FKeyMaterial).getFieldBits() + 7) >>> 3;
        // Encryption reports two field elements plus one byte, so 32 becomes 65 and 66 becomes
        // 133; any other operation keeps the single-element size.
        if (operation == TSBPublicKeyOperation.pkoEncrypt)
            res = (res << 1) + 1;
        
        return res;
    }

    /**
     * Requires key material that holds a public key. Otherwise it raises EElPublicKeyCryptoError
     * before FSpool or FContext is touched.
     */
    protected void encryptInit()
    {
        if (FKeyMaterial == null)
            throw new EElPublicKeyCryptoError("Bad key material");

        if (!FKeyMaterial.getPublicKey())
            throw new EElPublicKeyCryptoError("Bad key material");

        {byte[][] refFSpool = new byte[][]{FSpool};
        // Empties the spool so that output left from an earlier run is not placed in front of this
        // run's output.
        SBUtils.setLength(refFSpool, 0);
        FSpool = refFSpool[0];};
        TElCPParameters par = new TElCPParameters();
        try
        {
            // par collects context properties, is used both to pick a provider and to open the
            // context, and is freed in the finally block even if either step throws.
            adjustContextProps(par);
            TElCustomCryptoProvider provider = getSuitableCryptoProvider(
                TSBPublicKeyOperation.pkoEncrypt, 29705, par
            );
            // The context is stored in FContext. Every later update and final call gets its
            // provider from it, so encryptInit must run before them.
            FContext = provider.encryptInit(
                29705, 
                0,
                FKeyMaterial.FCryptoKey, 
                par, 
                new TSBProgressFunc(),
                null
            );
        }
        finally
        {
            {Object[] refPar = new Object[]{par};
            SBUtils.freeAndNil(refPar);
            par = (TElCPParameters)refPar[0];};
        }  
    }	
    
    /**
     * Appends in two passes. It first asks the provider how many bytes this input yields, grows
     * FSpool by that much, lets the provider write at the old end, then trims FSpool to the count
     * actually written. Nothing reaches the output until encryptFinal.
     */
    protected void encryptUpdate(byte[] buffer, int offset, int count)
    {       
        byte[] dummy;
        {
            dummy = new byte[0];
        }
        int dummyLength;
        dummyLength = 0;
        // Needs the FContext set by encryptInit; the provider is the one that opened that context.
        TElCustomCryptoProvider provider = FContext.getCryptoProvider();
        // first call only queries the required output length
        {int[] refDummyLength = new int[]{dummyLength};
        provider.encryptUpdate(FContext, buffer, offset, count, new byte[][]{dummy}, 0, refDummyLength, null,
            new TSBProgressFunc(),
            null
        );
        dummyLength = refDummyLength[0];};
        int outLen = dummyLength;

        
        // i is the old spool length and so the index where new bytes start; a null spool counts as
        // empty.
        int i = FSpool != null ? FSpool.length : 0;
        {byte[][] refFSpool = new byte[][]{FSpool};
        // With 10 bytes spooled and 65 reported, the spool grows to 75 and the provider writes
        // from index 10.
        SBUtils.setLength(refFSpool, i + outLen);
        FSpool = refFSpool[0];};
        {byte[][] refFSpool = new byte[][]{FSpool};
        int[] refOutLen = new int[]{outLen};
        provider.encryptUpdate(FContext, buffer, offset, count, refFSpool, i, refOutLen, null,
            new TSBProgressFunc(),
            null
        );
        // Both values are read back, because the provider may replace the array and reports in
        // outLen how many bytes it wrote.
        FSpool = refFSpool[0];
        outLen = refOutLen[0];};
        
        {byte[][] refFSpool = new byte[][]{FSpool};
        // Shrinks the spool when fewer bytes were written than first reported; for example 75
        // becomes 73 if only 63 were written, so no unused bytes reach the output.
        SBUtils.setLength(refFSpool, i + outLen);
        FSpool = refFSpool[0];};
    }
    
    /**
     * Flushes the provider with the same two-pass append as encryptUpdate, writes the full spool
     * from index 0, and releases the context. The order matters: the flush needs the context, and
     * the spool must be complete before it is written.
     */
    protected void encryptFinal()
    {
        byte[] dummy;
        {
            dummy = new byte[0];
        }
        
        int dummyLength;
        dummyLength = 0;
        TElCustomCryptoProvider provider = FContext.getCryptoProvider();
        // first call only queries the required output length
        {int[] refDummyLength = new int[]{dummyLength};
        provider.encryptFinal(FContext, new byte[][]{dummy}, 0, refDummyLength, null,
            new TSBProgressFunc(),
            null
        );
        dummyLength = refDummyLength[0];};
        int outLen = dummyLength;
        
        int i = FSpool != null ? FSpool.length : 0;
        {byte[][] refFSpool = new byte[][]{FSpool};
        SBUtils.setLength(refFSpool, i + outLen);
        FSpool = refFSpool[0];};
        {byte[][] refFSpool = new byte[][]{FSpool};
        int[] refOutLen = new int[]{outLen};
        provider.encryptFinal(FContext, refFSpool, i, refOutLen, null,
            new TSBProgressFunc(),
            null
        );
        FSpool = refFSpool[0];
        outLen = refOutLen[0];};
        
        {byte[][] refFSpool = new byte[][]{FSpool};
        SBUtils.setLength(refFSpool, i + outLen);
        FSpool = refFSpool[0];};

        // The output of the whole run, not only of this call, is written here in one piece.
        writeToOutput(FSpool, 0, FSpool != null ? FSpool.length : 0);

        provider = FContext.getCryptoProvider();
        {TElCustomCryptoContext[] refFContext = new TElCustomCryptoContext[]{FContext}; 
        // FContext is reassigned from the array after release, so it holds whatever value the
        // provider left there.
        provider.releaseCryptoContext(refFContext);
        FContext = refFContext[0];};
    }
    
    /**
     * Same steps as encryptInit, except that only non-null key material is required; a key without
     * a public part is not rejected here.
     */
    protected void decryptInit()
    {
        if (FKeyMaterial == null)
            throw new EElPublicKeyCryptoError("Bad key material");

        {byte[][] refFSpool = new byte[][]{FSpool};
        SBUtils.setLength(refFSpool, 0);
        FSpool = refFSpool[0];};
        TElCPParameters par = new TElCPParameters();
        try
        {
            adjustContextProps(par);
            TElCustomCryptoProvider provider = getSuitableCryptoProvider(
                TSBPublicKeyOperation.pkoDecrypt, 29705, par
            );
            // As with encryption, FContext must be set here before any decryptUpdate or
            // decryptFinal call.
            FContext = provider.decryptInit(
                29705, 
                0, 
                FKeyMaterial.FCryptoKey, 
                par,
                new TSBProgressFunc(),
                null
            );
        }
        finally
        {
            {Object[] refPar = new Object[]{par};
            SBUtils.freeAndNil(refPar);
            par = (TElCPParameters)refPar[0];};
        }
    }
    
    /**
     * Mirrors encryptUpdate with the provider's decrypt calls. Output is appended to FSpool,
     * trimmed to the bytes actually written, and written out only in decryptFinal.
     */
    protected void decryptUpdate(byte[] buffer, int offset, int count)
    {
        byte[] dummy;
        {
            dummy = new byte[0];
        }

        int dummyLength;
        dummyLength = 0;
        TElCustomCryptoProvider provider = FContext.getCryptoProvider(); 
        // first call only queries the required output length
        {int[] refDummyLength = new int[]{dummyLength};
        provider.decryptUpdate(FContext, buffer, offset, count, new byte[][]{dummy}, 0, refDummyLength, null,
            new TSBProgressFunc(),
            null
        );
        dummyLength = refDummyLength[0];};
        int outLen = dummyLength;

        // Same start index rule as in encryptUpdate: the old spool length, or 0 for a null spool.
        int i = FSpool != null ? FSpool.length : 0;
        {byte[][] refFSpool = new byte[][]{FSpool};
        SBUtils.setLength(refFSpool, i + outLen);
        FSpool = refFSpool[0];};
        {byte[][] refFSpool = new byte[][]{FSpool};
        int[] refOutLen = new int[]{outLen};
        provider.decryptUpdate(FContext, buffer, offset, count, refFSpool, i, refOutLen, null,
            new TSBProgressFunc(),
            null
        );
        FSpool = refFSpool[0];
        outLen = refOutLen[0];};
        
        {byte[][] refFSpool = new byte[][]{FSpool};
        SBUtils.setLength(refFSpool, i + outLen);
        FSpool = refFSpool[0];};
    } 
    
    /**
     * Mirrors encryptFinal: it flushes into FSpool, writes the entire spool and then releases the
     * context.
     */
    protected void decryptFinal()
    {   
        byte[] dummy;
        {
            dummy = new byte[0];
        }
        
        int dummyLength;
        dummyLength = 0;
        TElCustomCryptoProvider provider = FContext.getCryptoProvider();
        // first call only queries the required output length
        {int[] refDummyLength = new int[]{dummyLength};
        provider.decryptFinal(FContext, new byte[][]{dummy}, 0, refDummyLength, null,
            new TSBProgressFunc(),
            null
        );
        dummyLength = refDummyLength[0];};
        int outLen = dummyLength;

        int i = FSpool != null ? FSpool.length : 0;
        {byte[][] refFSpool = new byte[][]{FSpool};
        SBUtils.setLength(refFSpool, i + outLen);
        FSpool = refFSpool[0];};
        {byte[][] refFSpool = new byte[][]{FSpool};
        int[] refOutLen = new int[]{outLen};
        provider.decryptFinal(FContext, refFSpool, i, refOutLen, null,
            new TSBProgressFunc(),
            null
        );
        FSpool = refFSpool[0];
        outLen = refOutLen[0];};
        
        {byte[][] refFSpool = new byte[][]{FSpool};
        SBUtils.setLength(refFSpool, i + outLen);
        FSpool = refFSpool[0];};
        
        // The spool holds every decrypted byte of the run at this point, so it is written once,
        // from index 0.
        writeToOutput(FSpool, 0, FSpool != null ? FSpool.length : 0);
        
        provider = FContext.getCryptoProvider();
        {TElCustomCryptoContext[] refFContext = new TElCustomCryptoContext[]{FContext}; 
        provider.releaseCryptoContext(refFContext);
        FContext = refFContext[0];};
    }
    
    /**
     * Bytes produced so far in the current run. Each init resets it, each update and final grows
     * it, and each final writes it out.
     */
    protected byte[] FSpool;
    
    /**
     * Runs the helper once, when the class is loaded.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * Each create overload binds a wrapper to cls, the name create__fpcvirtualclassmethod__ and an
     * exact list of parameter types, then invokes it. The type list must match a factory declared
     * for cls, or no method is found to call.
     */
    public static TElECDHPublicKeyCrypto create(Class cls)
    {
        return (new __fpc_virtualclassmethod_pv_t1376(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class})).invoke();
    }
    
    public static TElECDHPublicKeyCrypto create(Class cls, int algorithmID, TElCustomCryptoProvider provider)
    {
        // The int parameter type is int.class, matching the primitive in the factory's signature,
        // and algorithmID is boxed when passed.
        return (new __fpc_virtualclassmethod_pv_t1336(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TElCustomCryptoProvider.class})).invoke(algorithmID, provider);
    }
    
    public static TElECDHPublicKeyCrypto create(Class cls, int algorithmID, TElCustomCryptoProviderManager cryptoProviderManager, 
        											  TElCustomCryptoProvider provider)
    {
        return (new __fpc_virtualclassmethod_pv_t1356(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).invoke(algorithmID, cryptoProviderManager, provider);
    }
    
    public static TElECDHPublicKeyCrypto create(Class cls, TElCustomCryptoProvider provider)
    {
        return (new __fpc_virtualclassmethod_pv_t1316(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class})).invoke(provider);
    }
    
    public static TElECDHPublicKeyCrypto create(Class cls, TElCustomCryptoProviderManager cryptoProviderManager, 
        											  TElCustomCryptoProvider provider)
    {
        return (new __fpc_virtualclassmethod_pv_t1366(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).invoke(cryptoProviderManager, provider);
    }
    
    public static TElECDHPublicKeyCrypto create(Class cls, byte[] algorithmIdentifier, 
        											  TElCustomCryptoProvider provider) throws ClassNotFoundException
    {
        // Class.forName("[B") names the byte[] class, the same as byte[].class in the other
        // overload; this lookup is why the overload declares ClassNotFoundException.
        return (new __fpc_virtualclassmethod_pv_t1326(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TElCustomCryptoProvider.class})).invoke(algorithmIdentifier, provider);
    }
    
    public static TElECDHPublicKeyCrypto create(Class cls, byte[] algorithmIdentifier, 
        											  TElCustomCryptoProviderManager cryptoProviderManager, TElCustomCryptoProvider provider)
    {
        return (new __fpc_virtualclassmethod_pv_t1346(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, byte[].class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class})).invoke(algorithmIdentifier, cryptoProviderManager, provider);
    }
    
    public static void fpc_init_typed_consts_helper() { }

    /**
     * Delegates to the base class helper with cls; the constant for this class is in
     * getName__fpcvirtualclassmethod__.
     */
    protected static String getName(Class cls)
    {
        return TElPublicKeyCrypto.getName(cls);
    }

    protected static String getName__fpcvirtualclassmethod__(Class cls)
    {
        return "ECDH";
    }
    
    /**
     * Delegates to the base class helper with cls, in the same way as getName.
     */
    protected static String getDescription(Class cls)
    {
        return TElPublicKeyCrypto.getDescription(cls);
    }
    
    protected static String getDescription__fpcvirtualclassmethod__(Class cls)
    {
        return "Implements base ECDH key exchange functionality";
    }
    
    protected static boolean isAlgorithmSupported(Class cls, byte[] algorithmIdentifier)
    {
        return TElPublicKeyCrypto.isAlgorithmSupported(cls, algorithmIdentifier);
    }
    
    
    protected static boolean isAlgorithmSupported(Class cls, int algorithmID)
    {
        return TElPublicKeyCrypto.isAlgorithmSupported(cls, algorithmID);
    }

    /**
     * Identifiers given as byte arrays are never accepted here; only the integer form can match.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, byte[] algorithmIdentifier)
    {
        return false;
    }

    /**
     * Only 29705 is accepted, the same ID that encryptInit and decryptInit request from the
     * provider.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, int algorithmID)
    {
        return algorithmID == 29705;
    }

    /**
     * Factory target for create(cls). The overloads below map one-to-one onto the constructors
     * with the same parameter lists.
     */
    public static TElECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls)
    {
        return new TElECDHPublicKeyCrypto();
    }
    
    public static TElECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, int algorithmID, TElCustomCryptoProvider provider)
    {
        return new TElECDHPublicKeyCrypto(algorithmID, provider);
    }
    
    public static TElECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, int algorithmID, TElCustomCryptoProviderManager cryptoProviderManager, 
        											  TElCustomCryptoProvider provider)
    {
        return new TElECDHPublicKeyCrypto(algorithmID, cryptoProviderManager, provider);
    }

    public static TElECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, TElCustomCryptoProvider provider)
    {
        return new TElECDHPublicKeyCrypto(provider);
    }

    public static TElECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, TElCustomCryptoProviderManager cryptoProviderManager, 
        											  TElCustomCryptoProvider provider)
    {
        return new TElECDHPublicKeyCrypto(cryptoProviderManager, provider);
    }
    
    public static TElECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, byte[] algorithmIdentifier, 
        											  TElCustomCryptoProvider provider)
    {
        return new TElECDHPublicKeyCrypto(algorithmIdentifier, provider);
    }

    public static TElECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, byte[] algorithmIdentifier, 
        											  TElCustomCryptoProviderManager cryptoProviderManager, TElCustomCryptoProvider provider)
    {
        return new TElECDHPublicKeyCrypto(algorithmIdentifier, cryptoProviderManager, provider);
    }
    
    /**
     * Callable wrapper that the create overloads bind to a class, a method name and parameter
     * types. invoke packs the arguments into an Object array and casts the result.
     */
    private static final class __fpc_virtualclassmethod_pv_t1316 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t1316()
        {
        }
        
        public __fpc_virtualclassmethod_pv_t1316(Object obj0, String mtdName, Class[] parTypes)
        {
            super(obj0, mtdName, parTypes);
        }
        
        public __fpc_virtualclassmethod_pv_t1316(TMethod methodAddr)
        {
            super(methodAddr);
        }
        
        
        public final TElECDHPublicKeyCrypto invoke(TElCustomCryptoProvider provider)
        {
            // The cast throws ClassCastException if the bound method returns something other than
            // a TElECDHPublicKeyCrypto.
            return (TElECDHPublicKeyCrypto)invokeObjectFunc(new Object[]{provider});
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t1326 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t1326()
        {
        }
        
        public __fpc_virtualclassmethod_pv_t1326(Object obj0, String mtdName, Class[] parTypes)
        {
            super(obj0, mtdName, parTypes);
        }
        
        public __fpc_virtualclassmethod_pv_t1326(TMethod methodAddr)
        {
            super(methodAddr);
        }
    
        
        public final TElECDHPublicKeyCrypto invoke(byte[] algorithmIdentifier, TElCustomCryptoProvider provider)
        {
            return (TElECDHPublicKeyCrypto)invokeObjectFunc(new Object[]{algorithmIdentifier, provider});
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t1336 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t1336()
        {
        }
        
        public __fpc_virtualclassmethod_pv_t1336(Object obj0, String mtdName, Class[] parTypes)
        {
            super(obj0, mtdName, parTypes);
        }
        
        public __fpc_virtualclassmethod_pv_t1336(TMethod methodAddr)
        {
            super(methodAddr);
        }
    
        
        public final TElECDHPublicKeyCrypto invoke(int algorithmID, TElCustomCryptoProvider provider)
        {
            // algorithmID is boxed to an Integer when it is placed in the Object array.
            return (TElECDHPublicKeyCrypto)invokeObjectFunc(new Object[]{algorithmID, provider});
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t1346 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t1346()
        {
        }
        
        public __fpc_virtualclassmethod_pv_t1346(Object obj0, String mtdName, Class[] parTypes)
        {
            super(obj0, mtdName, parTypes);
        }
        
        public __fpc_virtualclassmethod_pv_t1346(TMethod methodAddr)
        {
            super(methodAddr);
        }
    
        
        public final TElECDHPublicKeyCrypto invoke(byte[] algorithmIdentifier, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
        {
            return (TElECDHPublicKeyCrypto)invokeObjectFunc(new Object[]{algorithmIdentifier, manager, provider});
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t1356 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t1356()
        {
        }
        
        public __fpc_virtualclassmethod_pv_t1356(Object obj0, String mtdName, Class[] parTypes)
        {
            super(obj0, mtdName, parTypes);
        }
        
        public __fpc_virtualclassmethod_pv_t1356(TMethod methodAddr)
        {
            super(methodAddr);
        }
    
        
        public final TElECDHPublicKeyCrypto invoke(int algorithmID, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
        {
            // Arguments are passed in declaration order: ID, manager, provider.
            return (TElECDHPublicKeyCrypto)invokeObjectFunc(new Object[]{algorithmID, manager, provider});
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t1366 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t1366()
        {
        }
        
        public __fpc_virtualclassmethod_pv_t1366(Object obj0, String mtdName, Class[] parTypes)
        {
            super(obj0, mtdName, parTypes);
        }
        
        public __fpc_virtualclassmethod_pv_t1366(TMethod methodAddr)
        {
            super(methodAddr);
        }
    
        
        public final TElECDHPublicKeyCrypto invoke(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
        {
            return (TElECDHPublicKeyCrypto)invokeObjectFunc(new Object[]{manager, provider});
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t1376 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t1376()
        {
        }
        
        public __fpc_virtualclassmethod_pv_t1376(Object obj0, String mtdName, Class[] parTypes)
        {
            super(obj0, mtdName, parTypes);
        }
        
        public __fpc_virtualclassmethod_pv_t1376(TMethod methodAddr)
        {
            super(methodAddr);
        }
    
        
        public final TElECDHPublicKeyCrypto invoke()
        {
            // An empty argument array is passed, matching the create(cls) overload that binds this
            // wrapper.
            return (TElECDHPublicKeyCrypto)invokeObjectFunc(new Object[]{});
        }
    }

}
