/*
 * Defines the abstract base for crypto providers: subclasses supply the init/update/final
 * primitives, and this class builds one-shot encrypt, decrypt, sign, verify and hash calls on top
 * of them. Each one-shot call creates a context, feeds it through the update and final steps, and
 * releases the context in a finally block. A null or empty output buffer turns a call into a size
 * query, and outputSize carries the buffer capacity in and the byte count out. Each instance gets
 * a random 16-byte identifier that ownsObject matches against the owner ID stored on keys,
 * containers and objects. The static create and setAsDefault helpers dispatch through small proc
 * wrappers to class methods looked up by name.
 */
package ObnoRix.Base;

import java.lang.reflect.InvocationTargetException;
import java.security.SignatureException;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/**
  * TElCustomCryptoProvider descendants are used to expose low-level crypto functions.
  */
public abstract class TElCustomCryptoProvider extends TSBBaseObject
{
    /**
     * Manager this provider is attached to; only the getter and setter below touch it.
     */
    protected TElCustomCryptoProviderManager FCryptoProviderManager;

	protected TSBMathProgressFunc FOnProgress = new TSBMathProgressFunc();
	/**
	 * Handlers fired by doCreateObject and doDestroyObject; the public accessors copy into and out
	 * of these fields rather than replacing them.
	 */
	protected TSBCryptoProviderObjectEvent FOnCreateObject = new TSBCryptoProviderObjectEvent();
	protected TSBCryptoProviderObjectEvent FOnDestroyObject = new TSBCryptoProviderObjectEvent();

	/**
	 * This initializer runs during base construction, before either constructor body, so an
	 * overriding createOptions executes while subclass fields still hold their defaults.
	 */
	protected TElCustomCryptoProviderOptions FOptions = createOptions();

	/**
	 * Set to true by both constructors and changed only through setEnabled; none of the shown
	 * methods reads it.
	 */
	protected boolean FEnabled;
	/**
	 * Sixteen random bytes filled in by the constructors; ownsObject compares it with the
	 * FOwnerUniqueID of keys, containers and objects.
	 */
	protected byte[] FUniqueID;

/**
 * Hook called first by Destroy, while FOptions is still alive; empty at this level.
 */
public void deinit()
{
} /* deinit */

/**
 * At this level every algorithm is rejected with error 88081, so a subclass must override this for
 * each algorithm it supports.
 */
public byte[] getAlgorithmProperty(int algorithm, int property, byte[] value)
{
	throw new EElCryptoProviderError(88081, "Unsupported algorithm (%d)", algorithm);
}

public byte[] getAlgorithmProperty(byte[] algOID, byte[] algParams, int property, byte[] value)
{
	throw new EElCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(algOID));
}

/**
 * Every property name is rejected with error 88082; the name bytes are turned into a string only
 * for the message.
 */
public byte[] getProviderProp(byte[] name, byte[] value)
{
	throw new EElCryptoProviderError(88082, "Unsupported property (%s)", SBUtils.binaryToString(name));
}

public void setProviderProp(byte[] name, byte[] value)
{
	throw new EElCryptoProviderError(88082, "Unsupported property (%s)", SBUtils.binaryToString(name));
	
}

/**
 * One-shot encryption. With a non-empty output, encryptUpdate writes from outputOffset and reports
 * the bytes written. encryptFinal then appends at outputOffset + written using the capacity that
 * is left, and the two counts are summed. Example: capacity 64 and update writes 48, so final gets
 * 16 bytes at offset +48; if it writes 16, outputSize becomes 64. Each step receives a new empty
 * TSBProgressFunc and a null cookie rather than progressFunc and hProgressCookie.
 */
public void encrypt(int algorithm, int mode, TElCustomCryptoKey key, byte[] input, int inputOffset, int inputSize, /* VAR */ byte[][] output, int outputOffset, /* VAR */ int[] outputSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie)
{
  // The context is created before the try, so if encryptInit throws there is nothing to release.
  TElCustomCryptoContext context = this.encryptInit(algorithm, mode, key, aParameters, new TSBProgressFunc(), null);
  try
  {

    if (output[0] != null && output[0].length != 0) // if output buffer is not empty
    {
      // The capacity is copied into a separate holder so the update step can overwrite it with its
      // byte count while outputSize[0] still holds the original capacity.
      int[] updateSize = { outputSize[0] };
      this.encryptUpdate(context, input, inputOffset, inputSize, output, outputOffset, updateSize, aParameters, new TSBProgressFunc(), null);
      int written = updateSize[0];

      // Removing what update used leaves final only the room that is still free.
      outputSize[0] -= written;
      int[] finalSize = { outputSize[0] };
      this.encryptFinal(context, output, outputOffset + written, finalSize, aParameters, new TSBProgressFunc(), null);
      outputSize[0] = written + finalSize[0];
    }
    else
    {
      // Size-query path: no data is processed, and the context's estimate for inputSize is
      // narrowed to int and returned as the required size.
      outputSize[0] = (int)context.estimateOutputSize(inputSize);
    }
  }
  finally
  {
    // releaseCryptoContext takes a one-element array in the same VAR style as output, and a
    // throwaway array is built around the local context.
    this.releaseCryptoContext(new TElCustomCryptoContext[]{ context });
  }
}

/**
 * Same flow as the integer overload, with the algorithm identified by OID and parameter bytes.
 */
public void encrypt(byte[] algOID, byte[] algParams, int mode, TElCustomCryptoKey key, byte[] input, int inputOffset, int inputSize, /* VAR */ byte[][] output, int outputOffset, /* VAR */ int[] outputSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie)
{
  TElCustomCryptoContext context = this.encryptInit(algOID, algParams, mode, key, aParameters, new TSBProgressFunc(), null);
  try
  {

    if (output[0] != null && output[0].length != 0) // if output buffer is not empty
    {
      int[] updateSize = { outputSize[0] };
      this.encryptUpdate(context, input, inputOffset, inputSize, output, outputOffset, updateSize, aParameters, new TSBProgressFunc(), null);
      int written = updateSize[0];

      outputSize[0] -= written;
      int[] finalSize = { outputSize[0] };
      this.encryptFinal(context, output, outputOffset + written, finalSize, aParameters, new TSBProgressFunc(), null);
      outputSize[0] = written + finalSize[0];
    }
    else
    {
      outputSize[0] = (int)context.estimateOutputSize(inputSize);
    }
  }
  finally
  {
    this.releaseCryptoContext(new TElCustomCryptoContext[]{ context });
  }
}

/**
 * Decryption counterpart of encrypt: same size-query rule, same update-then-final split of the
 * capacity and same summed byte count.
 */
public void decrypt(int algorithm, int mode, TElCustomCryptoKey key, byte[] input, int inputOffset, int inputSize, /* VAR */ byte[][] output, int outputOffset, /* VAR */ int[] outputSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie)
{
  TElCustomCryptoContext context = this.decryptInit(algorithm, mode, key, aParameters, new TSBProgressFunc(), null);
  try
  {

    if (output[0] != null && output[0].length != 0) // if output buffer is not empty
    {
      int[] updateSize = { outputSize[0] };
      this.decryptUpdate(context, input, inputOffset, inputSize, output, outputOffset, updateSize, aParameters, new TSBProgressFunc(), null);
      int written = updateSize[0];

      outputSize[0] -= written;
      int[] finalSize = { outputSize[0] };
      this.decryptFinal(context, output, outputOffset + written, finalSize, aParameters, new TSBProgressFunc(), null);
      outputSize[0] = written + finalSize[0];
    }
    else
    {
      outputSize[0] = (int)context.estimateOutputSize(inputSize);
    }
  }
  finally
  {
    this.releaseCryptoContext(new TElCustomCryptoContext[]{ context });
  }
}

/**
 * OID-addressed variant of decrypt with the same two-step capacity handling.
 */
public void decrypt(byte[] algOID, byte[] algParams, int mode, TElCustomCryptoKey key, byte[] input, int inputOffset, int inputSize, /* VAR */ byte[][] output, int outputOffset, /* VAR */ int[] outputSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie)
{
  TElCustomCryptoContext context = this.decryptInit(algOID, algParams, mode, key, aParameters, new TSBProgressFunc(), null);
  try
  {

    if (output[0] != null && output[0].length != 0) // if output buffer is not empty
    {
      int[] updateSize = { outputSize[0] };
      this.decryptUpdate(context, input, inputOffset, inputSize, output, outputOffset, updateSize, aParameters, new TSBProgressFunc(), null);
      int written = updateSize[0];

      outputSize[0] -= written;
      int[] finalSize = { outputSize[0] };
      this.decryptFinal(context, output, outputOffset + written, finalSize, aParameters, new TSBProgressFunc(), null);
      outputSize[0] = written + finalSize[0];
    }
    else
    {
      outputSize[0] = (int)context.estimateOutputSize(inputSize);
    }
  }
  finally
  {
    this.releaseCryptoContext(new TElCustomCryptoContext[]{ context });
  }
}

/**
 * The signing flow has the same shape as encrypt, and oidIncluded is passed only to signInit.
 * Checked exceptions thrown by signUpdate or signFinal propagate after the context is released.
 */
public void sign(int algorithm, TElCustomCryptoKey key, boolean oidIncluded, byte[] input, int inputOffset, int inputSize, /* VAR */ byte[][] output, int outputOffset, /* VAR */ int[] outputSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie) throws IllegalAccessException, InvocationTargetException, SignatureException
{
  TElCustomCryptoContext context = this.signInit(algorithm, key, oidIncluded, aParameters, new TSBProgressFunc(), null);
  try
  {

    if (output[0] != null && output[0].length != 0) // if output buffer is not empty
    {
      int[] updateSize = { outputSize[0] };
      this.signUpdate(context, input, inputOffset, inputSize, output, outputOffset, updateSize, aParameters, new TSBProgressFunc(), null);
      int written = updateSize[0];

      outputSize[0] -= written;
      int[] finalSize = { outputSize[0] };
      this.signFinal(context, output, outputOffset + written, finalSize, aParameters, new TSBProgressFunc(), null);
      outputSize[0] = written + finalSize[0];
    }
    else
    {
      outputSize[0] = (int)context.estimateOutputSize(inputSize);
    }
  }
  finally
  {
    this.releaseCryptoContext(new TElCustomCryptoContext[]{ context });
  }

}

/**
 * OID-addressed signing, identical in flow to the integer overload.
 */
public void sign(byte[] algOID, byte[] algParams, TElCustomCryptoKey key, boolean oidIncluded, byte[] input, int inputOffset, int inputSize, /* VAR */ byte[][] output, int outputOffset, /* VAR */ int[] outputSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie) throws IllegalAccessException, InvocationTargetException, SignatureException
{  
  TElCustomCryptoContext context = this.signInit(algOID, algParams, key, oidIncluded, aParameters, new TSBProgressFunc(), null);
  try
  {

    if (output[0] != null && output[0].length != 0) // if output buffer is not empty
    {
      int[] updateSize = { outputSize[0] };
      this.signUpdate(context, input, inputOffset, inputSize, output, outputOffset, updateSize, aParameters, new TSBProgressFunc(), null);
      int written = updateSize[0];

      outputSize[0] -= written;
      int[] finalSize = { outputSize[0] };
      this.signFinal(context, output, outputOffset + written, finalSize, aParameters, new TSBProgressFunc(), null);
      outputSize[0] = written + finalSize[0];
    }
    else
    {
      outputSize[0] = (int)context.estimateOutputSize(inputSize);
    }
  }
  finally
  {
    this.releaseCryptoContext(new TElCustomCryptoContext[]{ context });
  }

}

/**
 * Verification without a separate signature: verifyInit gets a null signature at offset 0 with
 * size 0. The code returned is whatever verifyFinal returns; any output it produces is counted
 * like encrypt's output.
 */
public int verify(int algorithm, TElCustomCryptoKey key, byte[] input, int inputOffset, int inputSize, /* VAR */ byte[][] output, int outputOffset, /* VAR */ int[] outputSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie)
{
  int result;
  TElCustomCryptoContext context = this.verifyInit(algorithm, key, null, 0, 0, aParameters, new TSBProgressFunc(), null);
  try
  {
    if (output[0] != null && output[0].length != 0) // if output buffer is not empty
    {
      int[] updateSize = { outputSize[0] };
      this.verifyUpdate(context, input, inputOffset, inputSize, output, outputOffset, updateSize, aParameters, new TSBProgressFunc(), null);
      int written = updateSize[0];

      outputSize[0] -= written;
      int[] finalSize = { outputSize[0] };
      // Only verifyFinal yields the result code; verifyUpdate just reports bytes written.
      result = this.verifyFinal(context, output, outputOffset + written, finalSize, aParameters, new TSBProgressFunc(), null);
      outputSize[0] = written + finalSize[0];
    }
    else
    {
      outputSize[0] = (int)context.estimateOutputSize(inputSize);
      // The size-query path returns the fixed code 3 without running any verification step.
      result = 3;
    }
  }
  finally
  {
    this.releaseCryptoContext(new TElCustomCryptoContext[]{ context });
  }
  return result;
}

/**
 * OID-addressed verify with the same size-query path and fixed code 3.
 */
public int verify(byte[] algOID, byte[] algParams, TElCustomCryptoKey key, byte[] input, int inputOffset, int inputSize, /* VAR */ byte[][] output, int outputOffset, /* VAR */ int[] outputSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie)
{
  int result;
  TElCustomCryptoContext context = this.verifyInit(algOID, algParams, key, null, 0, 0, aParameters, new TSBProgressFunc(), null);
  try
  {
    if (output[0] != null && output[0].length != 0) // if output buffer is not empty
    {
      int[] updateSize = { outputSize[0] };
      this.verifyUpdate(context, input, inputOffset, inputSize, output, outputOffset, updateSize, aParameters, new TSBProgressFunc(), null);
      int written = updateSize[0];

      outputSize[0] -= written;
      int[] finalSize = { outputSize[0] };
      result = this.verifyFinal(context, output, outputOffset + written, finalSize, aParameters, new TSBProgressFunc(), null);
      outputSize[0] = written + finalSize[0];
    }
    else
    {
      outputSize[0] = (int)context.estimateOutputSize(inputSize);
      result = 3;
    }
  }
  finally
  {
    this.releaseCryptoContext(new TElCustomCryptoContext[]{ context });
  }
  return result;
}

/**
 * Detached verification: the signature range goes to verifyInit, and the digest is fed through
 * verifyUpdate into the scratch buffer fToHash. fToHash starts as an empty array with size 0, so
 * each first call runs with zero capacity. setLength then sizes the buffer for the repeated call.
 */
public int verifyDetached(int algorithm, TElCustomCryptoKey key, byte[] digest, int digestOffset, int digestSize, byte[] signature, int signatureOffset, int signatureSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie)
{
  int result;
  byte[][] fToHash = { new byte[0] };
  int[] fToHashSize = { 0 };
  TElCustomCryptoContext context = this.verifyInit(algorithm, key, signature, signatureOffset, signatureSize, aParameters, new TSBProgressFunc(), null);
  try
  {
    // the first call of each step only reports the required buffer size
    this.verifyUpdate(context, digest, digestOffset, digestSize, fToHash, 0, fToHashSize, aParameters, new TSBProgressFunc(), null);
    // Grows the scratch buffer to the size reported by the first update so the second update has
    // room to write.
    SBUtils.setLength(fToHash, fToHashSize[0]);
    this.verifyUpdate(context, digest, digestOffset, digestSize, fToHash, 0, fToHashSize, aParameters, new TSBProgressFunc(), null);
    // Resetting the count to 0 makes the first verifyFinal run with zero capacity, as the first
    // update did.
    fToHashSize[0] = 0;
    this.verifyFinal(context, fToHash, 0, fToHashSize, aParameters, new TSBProgressFunc(), null);
    SBUtils.setLength(fToHash, fToHashSize[0]);
    // The result of the first verifyFinal is discarded, and only this second call's code is
    // returned.
    result = this.verifyFinal(context, fToHash, 0, fToHashSize, aParameters, new TSBProgressFunc(), null);
  }
  finally
  {
    this.releaseCryptoContext(new TElCustomCryptoContext[]{ context });
  }
  return result;
}

/**
 * This OID overload calls verifyUpdate once and verifyFinal once, each with the empty scratch
 * buffer and size 0, and returns that single verifyFinal result.
 */
public int verifyDetached(byte[] algOID, byte[] algParams, TElCustomCryptoKey key, byte[] digest, int digestOffset, int digestSize, byte[] signature, int signatureOffset, int signatureSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie)
{
  int result;
  byte[][] fToHash = { new byte[0] };
  int[] fToHashSize = { 0 };
  TElCustomCryptoContext context = this.verifyInit(algOID, algParams, key, signature, signatureOffset, signatureSize, aParameters, new TSBProgressFunc(), null);
  try
  {
    this.verifyUpdate(context, digest, digestOffset, digestSize, fToHash, 0, fToHashSize, aParameters, new TSBProgressFunc(), null);
    fToHashSize[0] = 0;
    result = this.verifyFinal(context, fToHash, 0, fToHashSize, aParameters, new TSBProgressFunc(), null);
  }
  finally
  {
    this.releaseCryptoContext(new TElCustomCryptoContext[]{ context });
  }
  return result;
}

/**
 * One-shot digest: a single hashUpdate over the input range, then hashFinal. The context is kept
 * in a one-element array so the same slot can be handed to releaseCryptoContext.
 */
public byte[] hash(int algorithm, TElCustomCryptoKey key, byte[] input, int inputOffset, int inputSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie)
{
  TElCustomCryptoContext[] context = new TElCustomCryptoContext[1];
  context[0] = this.hashInit(algorithm, key, aParameters, new TSBProgressFunc(), null);
  try
  {
    this.hashUpdate(context[0], input, inputOffset, inputSize, aParameters, new TSBProgressFunc(), null);
    // The return value, passed through SBUtils.cloneArray, is computed before the finally block
    // releases the context.
    return SBUtils.cloneArray(this.hashFinal(context[0], aParameters, new TSBProgressFunc(), null));
  }
  finally
  {
    this.releaseCryptoContext(context);
  }
}

/**
 * OID-addressed hash with the same init, single update and final sequence.
 */
public byte[] hash(byte[] algOID, byte[] algParams, TElCustomCryptoKey key, byte[] input, int inputOffset, int inputSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie)
{
  TElCustomCryptoContext[] context = new TElCustomCryptoContext[1];
  context[0] = this.hashInit(algOID, algParams, key, aParameters, new TSBProgressFunc(), null);
  try
  {
    this.hashUpdate(context[0], input, inputOffset, inputSize, aParameters, new TSBProgressFunc(), null);
    return SBUtils.cloneArray(this.hashFinal(context[0], aParameters, new TSBProgressFunc(), null));
  }
  finally
  {
    this.releaseCryptoContext(context);
  }
}

/**
 * Fires the create handler with this provider as sender, but only when a handler's code is set;
 * with no handler it does nothing.
 */
protected final void doCreateObject(TObject obj)
{
  if (FOnCreateObject.method.code != null)
	  FOnCreateObject.invoke(this, obj);
}

/**
 * Same guard as doCreateObject, for the destroy handler.
 */
protected final void doDestroyObject(TObject obj)
{
  if (FOnDestroyObject.method.code != null)
	  FOnDestroyObject.invoke(this, obj);
}

/**
 * Factory used by the FOptions field initializer; subclasses can return a richer options type. It
 * runs before any subclass constructor body.
 */
protected TElCustomCryptoProviderOptions createOptions()
{
	return new TElCustomCryptoProviderOptions();
}

/**
 * Target that setAsDefault reaches by method name; it registers TElCustomCryptoProvider.class
 * through doSetAsDefault.
 */
public static void setAsDefault__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoProvider> __classtype)
{
	doSetAsDefault(__classtype, TElCustomCryptoProvider.class);
}

/**
 * Stores defClassType as the default provider type in SBCryptoProvDefault; __classtype is not
 * passed on.
 */
protected static void doSetAsDefault(Class<? extends TElCustomCryptoProvider> __classtype, Class<? extends TElCustomCryptoProvider> defClassType)
{
    SBCryptoProvDefault.setDefaultCryptoProviderType(defClassType);
}

/**
 * Always throws error 88086 at this level, so providers that support instancing must override it.
 */
public TElCustomCryptoProvider getDefaultInstance() 
{
	throw new EElCryptoProviderError(88086, "Failed to instantiate the type");
}

/**
 * Same as getDefaultInstance: throws 88086 unless a subclass overrides it.
 */
public TElCustomCryptoProvider clone_2() 
{
	throw new EElCryptoProviderError(88086, "Failed to instantiate the type");
}

/**
 * Returns True if object is created by this cryptographic provider. For example, it should
 * return True for instances of TElCustomCryptoKey descendants which were created by this
 * cryptographic provider.
 */
public boolean ownsObject(TObject obj)
{
	// The checks run in the order key, key container, object, and the first matching type decides.
	// A compareArrays result of 0 means the owner ID equals this provider's ID, and any other type
	// yields false.
	boolean result;

	if (obj instanceof TElCustomCryptoKey)
	{
	  result = SBUtils.compareArrays(((TElCustomCryptoKey)obj).FOwnerUniqueID, FUniqueID) == 0;
	  return result;
	}

	if (obj instanceof TElCustomCryptoKeyContainer)
	{
	  result = SBUtils.compareArrays(((TElCustomCryptoKeyContainer)obj).FOwnerUniqueID, FUniqueID) == 0;
	  return result;
	}

	if (obj instanceof TElCustomCryptoObject)
	{
	  result = SBUtils.compareArrays(((TElCustomCryptoObject)obj).FOwnerUniqueID, FUniqueID) == 0;
	  return result;
	}

	result = false;

	return result;
}

/**
 * Builds a CreateProc bound to __classtype and to the static method named
 * create__fpcvirtualclassmethod__ that takes a Class, and returns what invoke yields.
 */
public static TElCustomCryptoProvider create(Class<? extends TElCustomCryptoProvider> __classtype)
{
	return ((CreateProc)(new CreateProc(__classtype,
	  "create__fpcvirtualclassmethod__", new Class[] {Class.class}))).invoke(); 
}

/**
 * Same dispatch as create, but the wrapper's method signature also takes an options object, which
 * is passed through invoke.
 */
public static TElCustomCryptoProvider create(Class<? extends TElCustomCryptoProvider> __classtype, TElCustomCryptoProviderOptions options)
{
	return ((CreateWithOptionsProc)(new CreateWithOptionsProc(__classtype,
	  "create__fpcvirtualclassmethod__", new Class[] {Class.class, TElCustomCryptoProviderOptions.class}))).invoke(options); 
}

/**
 * Returns null at this level, so dispatch that lands on this class yields no instance.
 */
public static TElCustomCryptoProvider create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoProvider> __classtype)
{
	return null;
}

public static TElCustomCryptoProvider create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoProvider> __classtype, TElCustomCryptoProviderOptions options)
{
	return null;
}

/**
 * Empty helper, run once from the static initializer below.
 */
public static void fpc_init_typed_consts_helper()
{
}

static {
	fpc_init_typed_consts_helper();
}

/**
 * Looks up setAsDefault__fpcvirtualclassmethod__ by name on __classtype and invokes it without
 * arguments.
 */
public static void setAsDefault(Class<? extends TElCustomCryptoProvider> __classtype)
{
	((SetAsDefaultProc)(new SetAsDefaultProc(__classtype,
	  "setAsDefault__fpcvirtualclassmethod__", new Class[] {Class.class}))).invoke(); 
}

/**
 * FUniqueID is wrapped in a one-element array so setLength can replace it with a 16-byte array.
 * That array is then filled with random bytes. init() is called last, so an overriding init
 * already sees FEnabled and the ID set, but it runs before any subclass field initializers.
 */
public TElCustomCryptoProvider()
{
	super();
	FEnabled = true;
	byte[][] uniqueID = { FUniqueID };
	SBUtils.setLength(uniqueID, 16);
	FUniqueID = uniqueID[0];
	// The null check guards the length argument; after setLength the array is expected to be 16
	// bytes.
	SBRandom.sbRndGenerate(FUniqueID, 0, FUniqueID != null ? FUniqueID.length : 0); 
	init();
}

public TElCustomCryptoProvider(TElCustomCryptoProviderOptions options)
{
	super();
	// Copies the caller's settings into the object that createOptions already built, instead of
	// keeping the caller's instance.
	FOptions.assign(options);
	FEnabled = true;
	byte[][] uniqueID = { FUniqueID };
	SBUtils.setLength(uniqueID, 16);
	FUniqueID = uniqueID[0];
	SBRandom.sbRndGenerate(FUniqueID, 0, FUniqueID != null ? FUniqueID.length : 0); 
	init();
}

/**
 * Teardown order: deinit runs while options still exist, then FOptions is freed through
 * freeAndNil's VAR-style array, and the base Destroy runs last.
 */
@Override
public void Destroy()
{
	deinit();
	Object[] options = { FOptions };
	SBUtils.freeAndNil(options);
	// FOptions takes back whatever freeAndNil left in the slot.
	FOptions = (TElCustomCryptoProviderOptions)options[0];
	super.Destroy();
}

public void init()
{
	
}

/**
 * Defaults report nothing as supported; concrete providers override these checks.
 */
public boolean isAlgorithmSupported(int algorithm, int algClass)
{
	return false;
}

public boolean isAlgorithmSupported(byte[] algOid, byte[] algParams, int algClass)
{
	return false;
}

public boolean isOperationSupported(int algorithm, int operation, int keyAlgorithm, TElCustomCryptoKey keyHandle, TElCPParameters operationParameters)
{
	return false;
}

public boolean isOperationSupported(int operation, byte[] algOid, byte[] algParams, int keyAlgorithm, TElCustomCryptoKey keyHandle, TElCPParameters operationParameters)
{
	return false;
}

/**
 * The abstract members below are the primitives that the one-shot helpers above chain together.
 */
abstract public int getAlgorithmClass(int algorithm);

abstract public int getAlgorithmClass(byte[] algOid, byte[] algParams);

abstract public int randomGenerate(int maxValue);

abstract public void randomGenerate(byte[][] buffer, int offset, int size);

abstract public void randomSeed(byte[] seedBuffer, int offset, int size);

abstract public void randomInit(byte[] initBuffer, int offset, int size, TElCPParameters initParameters);

/**
 * Update and final steps must accept a null or empty output and treat outputSize[0] as capacity in
 * and byte count out, as the one-shot helpers and verifyDetached rely on it.
 */
abstract public TElCustomCryptoContext encryptInit(int algorithm, int mode, TElCustomCryptoKey key, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject progressCookie);

abstract public TElCustomCryptoContext encryptInit(byte[] algOID, byte[] algParams, int mode, TElCustomCryptoKey key, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie);

abstract public void encryptUpdate(TElCustomCryptoContext context, byte[] header, int offset, int headerSize, byte[][] output, int outputOffset, int[] outputSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie);

abstract public void encryptFinal(TElCustomCryptoContext context, byte[][] output, int outputOffset, int[] outputSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie);

abstract public TElCustomCryptoContext decryptInit(int algorithm, int mode, TElCustomCryptoKey key, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject progressCookie);

abstract public TElCustomCryptoContext decryptInit(byte[] algOID, byte[] algParams, int mode, TElCustomCryptoKey key, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie);

abstract public void decryptUpdate(TElCustomCryptoContext context, byte[] header, int offset, int headerSize, byte[][] output, int outputOffset, int[] outputSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie);

abstract public void decryptFinal(TElCustomCryptoContext context, byte[][] output, int outputOffset, int[] outputSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie);

abstract public TElCustomCryptoContext signInit(int algorithm, TElCustomCryptoKey key, boolean bOIDIncluded, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject progressCookie);

abstract public TElCustomCryptoContext signInit(byte[] algOID, byte[] algParams, TElCustomCryptoKey key, boolean bOIDIncluded, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie);

abstract public void signUpdate(TElCustomCryptoContext context, byte[] header, int offset, int headerSize, byte[][] output, int outputOffset, int[] outputSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie) throws SignatureException;

abstract public void signFinal(TElCustomCryptoContext context, byte[][] output, int outputOffset, int[] outputSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie) throws IllegalAccessException, InvocationTargetException, SignatureException;

abstract public TElCustomCryptoContext verifyInit(int algorithm, TElCustomCryptoKey key, byte[] signature, int signatureOffset, int signatureSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject progressCookie);

abstract public TElCustomCryptoContext verifyInit(byte[] algOID, byte[] algParams, TElCustomCryptoKey key, byte[] signature, int signatureOffset, int signatureSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie);

abstract public void verifyUpdate(TElCustomCryptoContext context, byte[] header, int offset, int headerSize, byte[][] output, int outputOffset, int[] outputSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie);

/**
 * Returns the integer code that verify and verifyDetached pass back to their callers.
 */
abstract public int verifyFinal(TElCustomCryptoContext context, byte[][] output, int outputOffset, int[] outputSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie);

abstract public TElCustomCryptoContext hashInit(int algorithm, TElCustomCryptoKey key, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject progressCookie);

abstract public TElCustomCryptoContext hashInit(byte[] algOID, byte[] algParams, TElCustomCryptoKey key, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie);

abstract public void hashUpdate(TElCustomCryptoContext context, byte[] header, int offset, int headerSize, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie);

abstract public byte[] hashFinal(TElCustomCryptoContext context, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject hProgressCookie);

/**
 * Every one-shot helper calls this from a finally block, so it must accept the context even after
 * a failed update or final step.
 */
abstract public void releaseCryptoContext(TElCustomCryptoContext[] context);

abstract public TElCustomCryptoKey createKey(int algorithm, int keyClass, TElCPParameters keyParams);

abstract public TElCustomCryptoKey createKey(byte[] algOID, byte[] algParams, TElCPParameters keyParams);

abstract public void deleteKey(TElCustomCryptoKey[] key);

abstract public void releaseKey(TElCustomCryptoKey[] key);

abstract public TElCustomCryptoKey cloneKey(TElCustomCryptoKey key);

abstract public TElCustomCryptoKey decryptKey(byte[] keyBlob, int algOIDOffset, int algOIDSize, byte[] algParams, byte[] header, TElCustomCryptoKey decKey, byte[] output, byte[] aPropertyBlob, TElCPParameters aParameters, TSBProgressFunc progressFunc, TObject progressCookie);

/**
 * Paged listing form, with startIndex and count; the overload below takes no range.
 */
abstract public int listKeyContainers(TElStringList containers, int startIndex, int count, TElCPParameters aParameters);

abstract public TElCustomCryptoKeyContainer createKeyContainer(boolean silent, String keyContainerName, TSBKeyContainerAccessMode accessMode, TElCPParameters aParameters) throws ClassNotFoundException;

abstract public TElCustomCryptoKeyContainer openKeyContainer(String keyContainerName, TSBKeyContainerAccessMode accessMode, boolean silent, TElCPParameters aParameters);

abstract public int listKeyContainers(TElStringList containers, TElCPParameters aParameters);

abstract public void releaseKeyContainer(TElCustomCryptoKeyContainer[] keyContainer);

abstract public void deleteKeyContainer(TElCustomCryptoKeyContainer[] keyContainer);

abstract public TElCustomCryptoObject createObject(TElCPParameters objectParameters);

abstract public void deleteObject(TElCustomCryptoObject[] hObject);

abstract public void releaseObject(TElCustomCryptoObject[] hObject);

abstract public TElCustomCryptoObject cloneObject(TElCustomCryptoObject obj);

/**
 * Returns a fresh event object filled from the stored handler through fpcDeepCopy, rather than the
 * field itself.
 */
public TSBCryptoProviderObjectEvent getOnCreateObject()
{
	TSBCryptoProviderObjectEvent result = new TSBCryptoProviderObjectEvent();
	FOnCreateObject.fpcDeepCopy(result);

	return result;
}

/**
 * Copies value into the existing field, so the field instance stays the one that doCreateObject
 * checks.
 */
public void setOnCreateObject(TSBCryptoProviderObjectEvent value)
{
	value.fpcDeepCopy(FOnCreateObject);
}

public TSBCryptoProviderObjectEvent getOnDestroyObject()
{
	TSBCryptoProviderObjectEvent result = new TSBCryptoProviderObjectEvent();
	FOnDestroyObject.fpcDeepCopy(result);

	return result;
}

/**
 * Copies value into the existing destroy-handler field, as setOnCreateObject does.
 */
public void setOnDestroyObject(TSBCryptoProviderObjectEvent value)
{
	value.fpcDeepCopy(FOnDestroyObject);
}

public boolean getEnabled()
{
	boolean result;

	result = FEnabled;

	return result;
}

public void setEnabled(boolean value)
{
	FEnabled = value;
}

/**
 * Returns the live options instance, so changes made through it affect this provider; after
 * Destroy it is whatever freeAndNil left.
 */
public TElCustomCryptoProviderOptions getOptions()
{
	TElCustomCryptoProviderOptions result;

	result = FOptions;

	return result;
}

public TElCustomCryptoProviderManager getCryptoProviderManager()
{
	TElCustomCryptoProviderManager result;

	result = FCryptoProviderManager;

	return result;
}

public void setCryptoProviderManager(TElCustomCryptoProviderManager value)
{
	FCryptoProviderManager = value;
}

/**
 * Wrapper used by create: it holds a target, a method name and parameter types, and invoke casts
 * the call's result to a provider.
 */
private static final class CreateProc extends FpcBaseProcVarType
{
    public CreateProc()
    {
    }
    
    public CreateProc(java.lang.Object object, String methodName, 
            Class[] parameterTypes)
    {
        super(object, methodName, parameterTypes);
    }
    
    public CreateProc(TMethod method)
    {
        super(method);
    }
    
    public final TElCustomCryptoProvider invoke()
    {
        return (TElCustomCryptoProvider)invokeObjectFunc(new java.lang.Object[]
        {
        });
    }
}

/**
 * Variant used by create with options; invoke passes the options object as the single argument.
 */
private static final class CreateWithOptionsProc extends FpcBaseProcVarType
{
    public CreateWithOptionsProc()
    {
    }
    
    public CreateWithOptionsProc(java.lang.Object object, String methodName, 
            Class[] parameterTypes)
    {
        super(object, methodName, parameterTypes);
    }
    
    public CreateWithOptionsProc(TMethod method)
    {
        super(method);
    }
    
    public final TElCustomCryptoProvider invoke(TElCustomCryptoProviderOptions 
        options)
    {
        return (TElCustomCryptoProvider)invokeObjectFunc(new java.lang.Object[]
        {
            options
        });
    }
}

/**
 * Wrapper used by setAsDefault; invoke discards whatever the call returns.
 */
private static final class SetAsDefaultProc extends FpcBaseProcVarType
{
    public SetAsDefaultProc()
    {
    }
    
    public SetAsDefaultProc(java.lang.Object object, String methodName, 
            Class[] parameterTypes)
    {
        super(object, methodName, parameterTypes);
    }
    
    public SetAsDefaultProc(TMethod method)
    {
        super(method);
    }
    
    public final void invoke()
    {
        invokeObjectFunc(new java.lang.Object[]
        {
        });
    }
}
}
