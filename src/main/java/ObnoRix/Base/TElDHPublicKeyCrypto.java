/*
 * Runs DH key material through the generic public-key encrypt and decrypt pipeline. The init
 * methods check the key, empty the FSpool buffer and open a provider context in FContext. The
 * update methods append each chunk's provider output to FSpool. The final methods append the last
 * output, pass the whole spool to writeToOutput and release the context. FContext and FSpool carry
 * state across that init, update, final sequence, so update and final rely on a prior init. The
 * static create overloads build instances through FpcBaseProcVarType helpers bound by name to a
 * matching create__fpcvirtualclassmethod__ method, and each of those methods calls one
 * constructor.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElDHPublicKeyCrypto extends TElPublicKeyCrypto
{
  /**
   * Set to dhpktRaw by both initialize bodies, changed only through setCryptoType, and read here
   * only by getCryptoType.
   */
  protected TSBDHPublicKeyCryptoType FCryptoType;
  /**
   * Collects every byte of provider output from init to final; nothing is written out until the
   * final step.
   */
  protected byte[] FSpool;

  /**
   * Runs once when the class loads; the helper it calls has an empty body.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }

  public TElDHPublicKeyCrypto(TElCustomCryptoProvider provider)
  {
    initialize(provider);
  }
  /**
   * Construction depends only on the provider; the oid argument never reaches a field, so the
   * result matches the provider-only constructor.
   */
  public TElDHPublicKeyCrypto(byte[] oid, TElCustomCryptoProvider provider)
  {
    initialize(provider);
  }
  /**
   * As with the oid form, algorithmId is not stored; only the provider shapes the instance.
   */
  public TElDHPublicKeyCrypto(int algorithmId, TElCustomCryptoProvider provider)
  {
    initialize(provider);
  }
  public TElDHPublicKeyCrypto(byte[] oid, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
  {
    initialize(manager, provider);
  }
  public TElDHPublicKeyCrypto(int algorithmId, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
  {
    initialize(manager, provider);
  }
  public TElDHPublicKeyCrypto(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
  {
    initialize(manager, provider);
  }
  /**
   * Passes a null provider, leaving provider choice to the inherited initialize.
   */
  public TElDHPublicKeyCrypto()
  {
    initialize(null);
  }

  /**
   * Every constructor path ends here or in the manager form below, so a new instance always starts
   * with FCryptoType set to dhpktRaw after the superclass setup.
   */
  protected void initialize(TElCustomCryptoProvider provider)
  {
    super.initialize(provider);
    FCryptoType = TSBDHPublicKeyCryptoType.dhpktRaw;
  }

  protected void initialize(byte[] oid, TElCustomCryptoProvider provider)
  {
    initialize(provider);
  }

  protected void initialize(int algorithmId, TElCustomCryptoProvider provider)
  {
    initialize(provider);
  }

  protected void initialize(byte[] oid, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
  {
    initialize(manager, provider);
  }

  protected void initialize(int algorithmId, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
  {
    initialize(manager, provider);
  }

  protected void initialize(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
  {
    super.initialize(manager, provider);
    FCryptoType = TSBDHPublicKeyCryptoType.dhpktRaw;
  }

  public void Destroy()
  {
    super.Destroy();
  }

  /**
   * Only checks the identifier's type: a non-DH identifier throws, while a DH one is accepted and
   * nothing is written to it.
   */
  public void saveParameters(TElAlgorithmIdentifier algorithm) 
  {
    if (!(algorithm instanceof TElDHAlgorithmIdentifier))
    {
      throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
    }
  }

  public void loadParameters(TElAlgorithmIdentifier algorithm) 
  {
    if (!(algorithm instanceof TElDHAlgorithmIdentifier))
    {
      throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
    }
  }

  /**
   * While FBusy is set the call returns silently and the old material stays. Otherwise null or
   * non-DH material throws, because instanceof is false for both.
   */
  public void setKeyMaterial(TElPublicKeyMaterial value) 
  {
    if (!FBusy)
    {
      if (!(value instanceof TElDHKeyMaterial))
      {
        throw new EElPublicKeyCryptoError("Bad key material");
      }

      FKeyMaterial = value;
    }
  }

  /**
   * Obeys the same busy rule as setKeyMaterial; any value, including null, is stored when not
   * busy.
   */
  public final void setCryptoType(TSBDHPublicKeyCryptoType value) 
  {
    if (!FBusy)
    {
      FCryptoType = value;
    }
  }

  /**
   * Both checks must pass before any provider work. The spool is emptied so output from an earlier
   * run cannot leak into this one.
   */
  protected void encryptInit() 
  {
    TElCPParameters props;

    if (FKeyMaterial == null)
    {
      throw new EElPublicKeyCryptoError("Bad key material");
    }

    // Encryption needs the public part of the key, so material without it is refused here;
    // decryptInit has no such check.
    if (!FKeyMaterial.getPublicKey())
    {
      throw new EElPublicKeyCryptoError("Bad key material");
    }

    // The one-element array lets setLength replace the buffer reference, which is then copied back
    // to the field; the same wrapping is used wherever the spool is resized.
    byte[][] spool = new byte[][]{FSpool};
    SBUtils.setLength(spool, 0);
    FSpool = spool[0];
    props = new TElCPParameters();
    try
    {
      adjustContextProps(props);
      // 29703 is the DH public key algorithm id
      FContext = getSuitableCryptoProvider(
        TSBPublicKeyOperation.pkoEncrypt,
        29703, 
        props).
        encryptInit(
          29703,
          0,
          FKeyMaterial.FCryptoKey,
          props,
          new TSBProgressFunc(),
          null);
    }
    finally
    {
      // Runs even when provider lookup or encryptInit throws, so the parameter object is freed on
      // every path.
      SBUtils.freeAndNil(new Object[]{props});
    }
  }

  /**
   * Uses two passes: an empty buffer learns the output size, the spool grows by that much, and a
   * second call writes at the old end.
   */
  protected void encryptUpdate(byte[] buffer, int offset, int count) 
  {
    byte[][] localBuf = new byte[][]{new byte[0]};
    byte[][] spool = new byte[1][];
    int[] resSize = new int[]{0};
    int optSize;

    // the first call only reports the size of the output
    FContext.getCryptoProvider().encryptUpdate(
      FContext,
      buffer,
      offset, count,
      localBuf,
      0,
      resSize,
      null,
      new TSBProgressFunc(),
      null);

    // The length before this chunk is the offset where the new output lands; a null spool counts
    // as 0.
    optSize = (FSpool != null) ? FSpool.length : 0;

    spool[0] = FSpool;
    // Worked case: a spool of 10 bytes and a reported size of 5 grow the spool to 15, leaving room
    // at offsets 10 to 14.
    SBUtils.setLength(spool, optSize + resSize[0]);
    FSpool = spool[0];
    spool[0] = FSpool;
    // Passing optSize as the offset keeps earlier output intact; resSize is overwritten with the
    // count actually produced.
    FContext.getCryptoProvider().encryptUpdate(
      FContext,
      buffer,
      offset,
      count,
      spool,
      optSize,
      resSize,
      null,
      new TSBProgressFunc(),
      null);
    FSpool = spool[0];

    spool[0] = FSpool;
    // Trims to the old length plus the real count, so if the second pass produced 3 bytes the
    // 15-byte spool shrinks to 13.
    SBUtils.setLength(spool, optSize + resSize[0]);
    FSpool = spool[0];
  }

  /**
   * Follows the same two-pass growth as encryptUpdate, then flushes and releases the context, so a
   * later encrypt has to start again with encryptInit.
   */
  protected void encryptFinal() 
  {
    byte[][] localBuf = new byte[][]{new byte[0]};
    byte[][] spool = new byte[1][];
    int[] resSize = new int[]{0};
    int optSize;

    // the first call only reports the size of the output
    FContext.getCryptoProvider().encryptFinal(
      FContext,
      localBuf,
      0,
      resSize,
      null,
      new TSBProgressFunc(),
      null);

    optSize = (FSpool != null) ? FSpool.length : 0;

    spool[0] = FSpool;
    SBUtils.setLength(spool, resSize[0] + optSize);
    FSpool = spool[0];
    spool[0] = FSpool;
    FContext.getCryptoProvider().encryptFinal(
      FContext,
      spool, 
      optSize,
      resSize,
      null,
      new TSBProgressFunc(),
      null);
    FSpool = spool[0];

    spool[0] = FSpool;
    SBUtils.setLength(spool, resSize[0] + optSize);
    FSpool = spool[0];

    // The whole accumulated spool goes out in a single call, covering all update chunks and the
    // final block.
    writeToOutput(FSpool, 0, (FSpool != null) ? FSpool.length : 0);
    TElCustomCryptoProvider provider = FContext.getCryptoProvider();
    TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[]{FContext};
    // The context is passed in an array so the provider can replace the reference; FContext takes
    // whatever value the provider leaves.
    provider.releaseCryptoContext(contexts);
    FContext = contexts[0];
  }

  /**
   * Unlike encryptInit, only a null key is refused; the public-key flag is not checked for
   * decryption.
   */
  protected void decryptInit() 
  {
    TElCPParameters props;

    if (FKeyMaterial == null)
    {
      throw new EElPublicKeyCryptoError("Bad key material");
    }

    byte[][] spool = new byte[][]{FSpool};
    SBUtils.setLength(spool, 0);
    FSpool = spool[0];

    props = new TElCPParameters();
    try
    {
      adjustContextProps(props);
      // 29703 is the DH public key algorithm id
      FContext = getSuitableCryptoProvider(
        TSBPublicKeyOperation.pkoDecrypt,
        29703,
        props)
        .decryptInit(
          29703,
          0,
          FKeyMaterial.FCryptoKey,
          props,
          new TSBProgressFunc(),
          null);
    }
    finally
    {
      // Frees the parameters whether or not the provider call succeeded.
      SBUtils.freeAndNil(new Object[]{props});
    }
  }

  /**
   * Mirrors encryptUpdate with the decrypt calls: size query, grow, write at the old end, trim to
   * the real count.
   */
  protected void decryptUpdate(byte[] buffer, int offset, int count) 
  {
    byte[][] localBuf = new byte[][]{new byte[0]};
    byte[][] spool = new byte[1][];
    int[] resSize = new int[]{0};
    int optSize;

    // the first call only reports the size of the output
    FContext.getCryptoProvider().decryptUpdate(
      FContext,
      buffer,
      offset, count,
      localBuf,
      0,
      resSize,
      null,
      new TSBProgressFunc(),
      null);

    optSize = (FSpool != null) ? FSpool.length : 0;

    spool[0] = FSpool;
    SBUtils.setLength(spool, optSize + resSize[0]);
    FSpool = spool[0];
    spool[0] = FSpool;
    FContext.getCryptoProvider().decryptUpdate(
      FContext,
      buffer,
      offset,
      count,
      spool,
      optSize,
      resSize,
      null,
      new TSBProgressFunc(),
      null);
    FSpool = spool[0];

    spool[0] = FSpool;
    SBUtils.setLength(spool, optSize + resSize[0]);
    FSpool = spool[0];
  }

  /**
   * Mirrors encryptFinal: append the last output, write the whole spool, then release FContext.
   */
  protected void decryptFinal() 
  {
    byte[][] localBuf = new byte[][]{new byte[0]};
    byte[][] spool = new byte[1][];
    int[] resSize = new int[]{0};
    int optSize;

    // the first call only reports the size of the output
    FContext.getCryptoProvider().decryptFinal(
      FContext,
      localBuf,
      0,
      resSize,
      null,
      new TSBProgressFunc(),
      null);

    optSize = (FSpool != null) ? FSpool.length : 0;

    spool[0] = FSpool;
    SBUtils.setLength(spool, optSize + resSize[0]);
    FSpool = spool[0];
    spool[0] = FSpool;
    FContext.getCryptoProvider().decryptFinal(
      FContext,
      spool, 
      optSize,
      resSize,
      null,
      new TSBProgressFunc(),
      null);
    FSpool = spool[0];

    spool[0] = FSpool;
    SBUtils.setLength(spool, optSize + resSize[0]);
    FSpool = spool[0];

    // Decrypted output reaches the caller only here; the update calls only fill the spool.
    writeToOutput(FSpool, 0, (FSpool != null) ? FSpool.length : 0);
    TElCustomCryptoProvider provider = FContext.getCryptoProvider();
    TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[]{FContext};
    provider.releaseCryptoContext(contexts);
    FContext = contexts[0];
  }

  /**
   * Answers with the key size in bytes, after refusing signing operations and input too long for
   * the key.
   */
  protected int estimateOutputSize(byte[] data, int offset, int size, TSBPublicKeyOperation operation) 
  {
    switch (operation.fpcOrdinal())
    {
      // Ordinals 2 and 4 both take this branch and throw before the key is looked at.
      case 2:
      case 4:
        throw new EElPublicKeyCryptoError("Algorithm does not support signing");

    }

    // Checks the material through getKeyMaterial, but the size below is read from the field
    // FKeyMaterial.
    if (!(getKeyMaterial() instanceof TElDHKeyMaterial))
    {
      throw new EElPublicKeyCryptoError("Bad key material");
    }

    // Only ordinals 0 and 1 get the length check. With a 2048-bit key the limit is 2048 >>> 3 =
    // 256 bytes, so a size of 300 throws and a size of 256 passes.
    if ((operation.fpcOrdinal() < 2) && 
      ((FKeyMaterial.getBits() >>> 3) < (size)))
    {
      throw new EElPublicKeyCryptoError("Input is too long");
    }

    // The unsigned shift drops leftover bits, so 1025 bits give 128 bytes, the same as 1024.
    return FKeyMaterial.getBits() >>> 3;
  }

  public boolean getSupportsEncryption() 
  {
    return true;
  }

  public boolean getSupportsSigning() 
  {
    return false;
  }

  public TSBDHPublicKeyCryptoType getCryptoType() 
  {
    return FCryptoType;
  }

  /**
   * Builds a helper that names create__fpcvirtualclassmethod__ with a parameter list of just
   * Class, copies it into createProc, and invokes it with no further arguments.
   */
  public static TElDHPublicKeyCrypto create(final Class cls) 
  {
    CreateDefault createProc = new CreateDefault();
    // The named helper is temporary; fpcDeepCopy moves its binding into createProc, which is the
    // object invoked.
    new CreateDefault(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(createProc);
    return createProc.invoke();
  }
  private static final class CreateDefault extends FpcBaseProcVarType
  {
    public CreateDefault(){}
    public CreateDefault(Object cls, String procName, Class[] methodPars)
    {
      super(cls, procName, methodPars);
    }
    public CreateDefault(TMethod method)
    {
      super(method);
    }

    public final TElDHPublicKeyCrypto invoke()
    {
      // The result of the bound call is cast, so a bound method returning another type fails here
      // with a ClassCastException.
      return (TElDHPublicKeyCrypto)invokeObjectFunc(new Object[0]);
    }
  }
  /**
   * The no-argument target of create(cls); it ignores cls and always builds this class.
   */
  public static TElDHPublicKeyCrypto create__fpcvirtualclassmethod__(final Class cls) 
  {
    return new TElDHPublicKeyCrypto();
  }

  /**
   * Passes the class on to the base check; the algorithm-id answer for this class comes from the
   * variant below.
   */
  protected static boolean isAlgorithmSupported(final Class cls, int algorithmId) 
  {
    return TElPublicKeyCrypto.isAlgorithmSupported(cls, algorithmId);
  }

  /**
   * Accepts exactly one algorithm id, the same id the init methods request from the provider.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(final Class self, int algorithmId) 
  {
    // 29703 is the DH public key algorithm id
    return algorithmId == 29703;
  }

  protected static boolean isAlgorithmSupported(final Class cls, byte[] oid) 
  {
    return TElPublicKeyCrypto.isAlgorithmSupported(cls, oid);
  }

  /**
   * Returns false for every OID, null included, so an OID never qualifies this class here.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(final Class self, byte[] oid) 
  {
    return false;
  }

  /**
   * Same binding scheme as create(cls), with int and provider added to the parameter types so the
   * matching target below is chosen.
   */
  public static TElDHPublicKeyCrypto create(final Class cls, int algorithmId, TElCustomCryptoProvider provider) 
  {
    CreateWithIntAndProvider createProc = new CreateWithIntAndProvider();
    new CreateWithIntAndProvider(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TElCustomCryptoProvider.class}).fpcDeepCopy(createProc);
    return createProc.invoke(algorithmId, provider);
  }
  private static final class CreateWithIntAndProvider extends FpcBaseProcVarType
  {
    public CreateWithIntAndProvider(){}
    public CreateWithIntAndProvider(Object cls, String procName, Class[] methodPars)
    {
      super(cls, procName, methodPars);
    }
    public CreateWithIntAndProvider(TMethod method)
    {
      super(method);
    }

    public final TElDHPublicKeyCrypto invoke(int algorithmId, TElCustomCryptoProvider provider)
    {
      return (TElDHPublicKeyCrypto)invokeObjectFunc(new Object[]{algorithmId, provider});
    }
  }
  public static TElDHPublicKeyCrypto create__fpcvirtualclassmethod__(final Class cls, int algorithmId, TElCustomCryptoProvider provider) 
  {
    return new TElDHPublicKeyCrypto(algorithmId, provider);
  }

  /**
   * Binds to the Class-and-provider target, which calls the provider-only constructor.
   */
  public static TElDHPublicKeyCrypto create(final Class cls, TElCustomCryptoProvider provider) 
  {
    CreateWithProvider createProc = new CreateWithProvider();
    new CreateWithProvider(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(createProc);
    return createProc.invoke(provider);
  }
  private static final class CreateWithProvider extends FpcBaseProcVarType
  {
    public CreateWithProvider(){}
    public CreateWithProvider(Object cls, String procName, Class[] methodPars)
    {
      super(cls, procName, methodPars);
    }
    public CreateWithProvider(TMethod method)
    {
      super(method);
    }

    public final TElDHPublicKeyCrypto invoke(TElCustomCryptoProvider provider)
    {
      return (TElDHPublicKeyCrypto)invokeObjectFunc(new Object[]{provider});
    }
  }
  public static TElDHPublicKeyCrypto create__fpcvirtualclassmethod__(final Class cls, TElCustomCryptoProvider provider) 
  {
    return new TElDHPublicKeyCrypto(provider);
  }

  /**
   * Class.forName("[B") names the byte-array class, and its checked exception is why this overload
   * declares ClassNotFoundException.
   */
  public static TElDHPublicKeyCrypto create(final Class cls, byte[] oid, TElCustomCryptoProvider provider) throws ClassNotFoundException
  {
    CreateWithBytesAndProvider createProc = new CreateWithBytesAndProvider();
    new CreateWithBytesAndProvider(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TElCustomCryptoProvider.class}).fpcDeepCopy(createProc);
    return createProc.invoke(oid, provider);
  }
  private static final class CreateWithBytesAndProvider extends FpcBaseProcVarType
  {
    public CreateWithBytesAndProvider(){}
    public CreateWithBytesAndProvider(Object cls, String procName, Class[] methodPars)
    {
      super(cls, procName, methodPars);
    }
    public CreateWithBytesAndProvider(TMethod method)
    {
      super(method);
    }

    public final TElDHPublicKeyCrypto invoke(byte[] oid, TElCustomCryptoProvider provider)
    {
      return (TElDHPublicKeyCrypto)invokeObjectFunc(new Object[]{oid, provider});
    }
  }
  public static TElDHPublicKeyCrypto create__fpcvirtualclassmethod__(final Class cls, byte[] oid, TElCustomCryptoProvider provider) 
  {
    return new TElDHPublicKeyCrypto(oid, provider);
  }

  /**
   * Binds to the four-parameter target, which calls the algorithm-id, manager and provider
   * constructor.
   */
  public static TElDHPublicKeyCrypto create(final Class cls, int algorithmId, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) 
  {
    CreateWithIntManagerAndProvider createProc = new CreateWithIntManagerAndProvider();
    new CreateWithIntManagerAndProvider(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(createProc);
    return createProc.invoke(algorithmId, manager, provider);
  }
  private static final class CreateWithIntManagerAndProvider extends FpcBaseProcVarType
  {
    public CreateWithIntManagerAndProvider(){}
    public CreateWithIntManagerAndProvider(Object cls, String procName, Class[] methodPars)
    {
      super(cls, procName, methodPars);
    }
    public CreateWithIntManagerAndProvider(TMethod method)
    {
      super(method);
    }

    public final TElDHPublicKeyCrypto invoke(int algorithmId, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
    {
      return (TElDHPublicKeyCrypto)invokeObjectFunc(new Object[]{algorithmId, manager, provider});
    }
  }
  public static TElDHPublicKeyCrypto create__fpcvirtualclassmethod__(final Class cls, int algorithmId, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) 
  {
    return new TElDHPublicKeyCrypto(algorithmId, manager, provider);
  }

  /**
   * Binds to the manager-and-provider target, which ends in initialize(manager, provider).
   */
  public static TElDHPublicKeyCrypto create(final Class cls, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) 
  {
    CreateWithManagerAndProvider createProc = new CreateWithManagerAndProvider();
    new CreateWithManagerAndProvider(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(createProc);
    return createProc.invoke(manager, provider);
  }
  private static final class CreateWithManagerAndProvider extends FpcBaseProcVarType
  {
    public CreateWithManagerAndProvider(){}
    public CreateWithManagerAndProvider(Object cls, String procName, Class[] methodPars)
    {
      super(cls, procName, methodPars);
    }
    public CreateWithManagerAndProvider(TMethod method)
    {
      super(method);
    }

    public final TElDHPublicKeyCrypto invoke(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
    {
      return (TElDHPublicKeyCrypto)invokeObjectFunc(new Object[]{manager, provider});
    }
  }
  public static TElDHPublicKeyCrypto create__fpcvirtualclassmethod__(final Class cls, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) 
  {
    return new TElDHPublicKeyCrypto(manager, provider);
  }

  /**
   * Uses byte[].class for the OID parameter, so unlike the provider-only OID overload no checked
   * exception is declared.
   */
  public static TElDHPublicKeyCrypto create(final Class cls, byte[] oid, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
  {
    CreateWithBytesManagerAndProvider createProc = new CreateWithBytesManagerAndProvider();
    new CreateWithBytesManagerAndProvider(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, byte[].class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(createProc);
    return createProc.invoke(oid, manager, provider);
  }
  private static final class CreateWithBytesManagerAndProvider extends FpcBaseProcVarType
  {
    public CreateWithBytesManagerAndProvider(){}
    public CreateWithBytesManagerAndProvider(Object cls, String procName, Class[] methodPars)
    {
      super(cls, procName, methodPars);
    }
    public CreateWithBytesManagerAndProvider(TMethod method)
    {
      super(method);
    }

    public final TElDHPublicKeyCrypto invoke(byte[] oid, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
    {
      return (TElDHPublicKeyCrypto)invokeObjectFunc(new Object[]{oid, manager, provider});
    }
  }
  public static TElDHPublicKeyCrypto create__fpcvirtualclassmethod__(final Class cls, byte[] oid, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider) 
  {
    return new TElDHPublicKeyCrypto(oid, manager, provider);
  }

  /**
   * Delegates to the base getName; the name for this class comes from the variant below.
   */
  protected static String getName(final Class cls) 
  {
    return TElPublicKeyCrypto.getName(cls);
  }

  /**
   * Gives the fixed name "DH" for this class.
   */
  protected static String getName__fpcvirtualclassmethod__(final Class self) 
  {
    return "DH";
  }

  protected static String getDescription(final Class cls) 
  {
    return TElPublicKeyCrypto.getDescription(cls);
  }

  /**
   * Gives a fixed description string for this class.
   */
  protected static String getDescription__fpcvirtualclassmethod__(final Class self) 
  {
    return "Implements base DH key exchange functionality";
  }

  /**
   * Has an empty body, so the static initializer that calls it does nothing.
   */
  public static void fpc_init_typed_consts_helper() {
  }
}
