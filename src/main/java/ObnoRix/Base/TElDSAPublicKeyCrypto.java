/*
 * Implements DSA signing and verification on top of the generic public-key crypto base class by
 * handing the work to a crypto provider context. A run starts with signInit or verifyInit, which
 * check the key material, empty the shared FSpool buffer and open FContext. The update calls then
 * feed data through that context and append any provider output to FSpool. The final call writes
 * FSpool to the output and releases FContext. Construction resolves the algorithm OID and hash
 * algorithm from either an OID or an integer code, and the static create overloads build instances
 * through reflective calls to matching create__fpcvirtualclassmethod__ methods.
 */
package ObnoRix.Base;

import java.lang.reflect.InvocationTargetException;
import java.security.SignatureException;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/**
 * FSpool and FContext are shared by every sign and verify step of an instance, so starting a
 * second operation before the first finishes empties the spool and replaces the context.
 */
public class TElDSAPublicKeyCrypto extends TElPublicKeyCrypto
{
  /**
   * Algorithm OID chosen at construction; for integer-coded construction it stays empty until a
   * lookup finds an OID.
   */
  protected byte[] FOID;
  /**
   * Collects provider output across update and final calls; signInit and verifyInit set it to
   * length zero, and signFinal and verifyFinal write it out in full.
   */
  protected byte[] FSpool;

  static
  {
    // Runs the typed-constant helper once when the class loads; the helper at the end of the class
    // has an empty body.
    fpc_init_typed_consts_helper();
  }

  public boolean getSupportsEncryption()
  {
    return false;
  }
  
  public boolean getSupportsSigning()
  {
    return true;
  }
  
  public void setKeyMaterial(TElPublicKeyMaterial value)
  {
    // While FBusy is set the new material is ignored without an error; otherwise anything other
    // than TElDSAKeyMaterial is rejected before assignment.
    if (!FBusy) 
    {
      if (!(value instanceof TElDSAKeyMaterial))
		  throw new EElPublicKeyCryptoError("Bad key material");
      FKeyMaterial = value;
    }
  }
  
  public void loadParameters(TElAlgorithmIdentifier Identifier)
  {
    // Only the DSA identifier subtype is accepted, and its signature hash algorithm becomes this
    // object's hash algorithm, which adjustContextProps later passes to the provider.
    if (!(Identifier instanceof TElDSAAlgorithmIdentifier))
		throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
    setHashAlgorithm(Identifier.getSignatureHashAlgorithm());
  }
  
  public void saveParameters(TElAlgorithmIdentifier Identifier)
  {
    // Only checks the identifier type; no parameters are written into it.
    if (!(Identifier instanceof TElDSAAlgorithmIdentifier))
		throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
    ;
  }
  
  public final void encodeSignature(byte[] sigR, int sigRIndex, int sigRSize, byte[] sigS, int sigSIndex, int sigSSize, byte[][] sig, int sigIndex, int[] sigSize)
  {
    // tmp is sized to the caller's capacity before encoding so SBDSA.encodeSignature has room, and
    // tmpSize carries that capacity in and the encoded length out.
    byte[] r_val, s_val, tmp = new byte[0];
    r_val = SBStrUtils.copy(sigR, sigRIndex, sigRSize);
    s_val = SBStrUtils.copy(sigS, sigSIndex, sigSSize);
    byte[][] tmpRef = new byte[][]{tmp};
    SBUtils.setLength(tmpRef, sigSize[0]);
    int[] tmpSize = new int[]{sigSize[0]};
    SBDSA.encodeSignature(r_val, s_val, tmpRef, tmpSize);
    tmp = tmpRef[0];
    // Copies only when the caller's capacity in sigSize[0] covers the encoded length, but
    // sigSize[0] always returns that length. For example, a capacity of 40 and a reported length
    // of 46 leaves sig untouched and returns 46.
    if (sigSize[0] >= tmpSize[0])
    {
      SBUtils.sbMove(tmp, 0, sig[0], sigIndex, tmpSize[0]);
    }
    sigSize[0] = tmpSize[0];
    // Releases the three temporary arrays through SBUtils once the result has been copied out.
    SBUtils.releaseArrays(new byte[][]{r_val}, new byte[][]{s_val}, new byte[][]{tmp});
  }
  
  public final void decodeSignature(byte[] sig, int sigIndex, int sigSize, byte[][] sigR, int sigRIndex, int[] sigRSize, byte[][] sigS, int sigSIndex, int[] sigSSize)
  {
    byte[] r_val = new byte[0], s_val = new byte[0], val;
    val = SBStrUtils.copy(sig, sigIndex, sigSize);
    byte[][] rRef = new byte[][]{r_val};
    // The R and S buffers are pre-sized to the caller's capacities, which go in through rSize and
    // sSize and come back as the lengths SBDSA reported.
    SBUtils.setLength(rRef, sigRSize[0]);
    byte[][] sRef = new byte[][]{s_val};
    SBUtils.setLength(sRef, sigSSize[0]);
    int[] rSize = new int[]{sigRSize[0]};
    int[] sSize = new int[]{sigSSize[0]};
    SBDSA.decodeSignature(val, rRef, rSize, sRef, sSize);
    r_val = rRef[0];
    s_val = sRef[0];
    // R and S are copied only if both fit; if either is too large, neither output is written but
    // both lengths are still returned. For example, capacities 20 and 20 with reported lengths 21
    // and 20 copy nothing and return 21 and 20.
    if ((sigRSize[0] >= rSize[0]) && (sigSSize[0] >= sSize[0]))
    {
      SBUtils.sbMove(r_val, 0, sigR[0], sigRIndex, rSize[0]);
      SBUtils.sbMove(s_val, 0, sigS[0], sigSIndex, sSize[0]);
    }
    sigRSize[0] = rSize[0];
    sigSSize[0] = sSize[0];
    SBUtils.releaseArrays(new byte[][]{r_val}, new byte[][]{s_val}, new byte[][]{val});
  }

  protected void reset()
  {
    // Restores defaults: input is treated as data to hash rather than a precomputed hash, and
    // input and output use binary encoding.
    FInputIsHash = false;
    FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
    FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
  }

  protected void adjustContextProps(TElCPParameters cpOptions)
  {
    // Keeps the base properties and adds the OID of the current hash algorithm under the
    // hash-algorithm property, so the provider context uses the hash chosen by loadParameters, a
    // constructor or the hash setter.
    super.adjustContextProps(cpOptions);
    cpOptions.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), SBConstants.getOIDByAlgorithm(getHashAlgorithm()), (byte)0);
  }

  protected static String getDescription__fpcvirtualclassmethod__(Class cls)
  {
    return "Implements DSA signing functionality";
  }

  protected static String getName__fpcvirtualclassmethod__(Class cls)
  {
    return "DSA";
  }

  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, int Algorithm)
  {
    // Accepts exactly nine integer algorithm codes and returns false for any other value.
    return (Algorithm == 4) || (Algorithm == 5) || (Algorithm == 34) || (Algorithm == 35) || (Algorithm == 60) || (Algorithm == 61) || (Algorithm == 86) || (Algorithm == 87) || (Algorithm == 29698);
  }

  protected void signInit(boolean Detached)
  {
    TSBPublicKeyOperation Operation = TSBPublicKeyOperation.pkoEncrypt;
    TElCPParameters cpOptions;
    
      // Signing needs DSA material that holds a secret key, and both checks raise the same error.
      if (!((boolean) (FKeyMaterial instanceof TElDSAKeyMaterial)))
		throw new EElPublicKeyCryptoError("Bad key material");
    if (!((boolean) FKeyMaterial.getSecretKey()))
		throw new EElPublicKeyCryptoError("Bad key material");
    {
      // Empties the spool so output left from an earlier run does not end up in this one.
      byte[][] spoolRef = new byte[][]{FSpool};
      SBUtils.setLength(spoolRef, 0);
      FSpool = spoolRef[0];
      cpOptions = new  TElCPParameters();
      try
      {
        adjustContextProps(cpOptions);
        // Asks for a provider able to sign, attached or detached as requested, for algorithm code
        // 29698 with the properties set above, and keeps the returned context for signUpdate and
        // signFinal.
        FContext = getSuitableCryptoProvider((!((boolean) Detached))? TSBPublicKeyOperation.pkoSign : TSBPublicKeyOperation.pkoSignDetached, 29698, cpOptions).signInit(29698, FKeyMaterial.FCryptoKey, Detached, cpOptions, new  TSBProgressFunc(), null);
      }
      finally
      {
        // The options are freed in finally, so they are released even when provider lookup or
        // signInit throws; freeAndNil takes them in a one-element array and cpOptions is
        // reassigned from it.
        Object[] cpOptionsRef = new Object[]{cpOptions};
        SBUtils.freeAndNil(cpOptionsRef);
        cpOptions = (TElCPParameters)cpOptionsRef[0];
      }
    }
  }

  protected void signUpdate(byte[] buffer, int bufferIndex, int size)
	throws SignatureException  {
    byte[] UffData = new byte[0];
    int BufSize = 0;
    // the first call only queries the output size
    byte[][] uffRef = new byte[][]{UffData};
    // The size query passes an empty buffer with capacity 0, and the provider reports in
    // bufSizeRef how many bytes it may write for this chunk.
    int[] bufSizeRef = new int[]{0};
    FContext.getCryptoProvider().signUpdate(FContext, buffer, bufferIndex, size, uffRef, 0, bufSizeRef, null, new TSBProgressFunc(), null);
    BufSize = bufSizeRef[0];
    int SpoolSize = 0;
    if (FSpool != null)
    {
      SpoolSize = FSpool.length;
    }
    byte[][] spoolRef = new byte[][]{FSpool};
    // Grows the spool by the reported amount so the second call can write straight after the
    // existing content, at offset SpoolSize.
    SBUtils.setLength(spoolRef, SpoolSize + BufSize);
    FSpool = spoolRef[0];
    bufSizeRef = new int[]{BufSize};
    FContext.getCryptoProvider().signUpdate(FContext, buffer, bufferIndex, size, spoolRef, SpoolSize, bufSizeRef, null, new TSBProgressFunc(), null);
    FSpool = spoolRef[0];
    BufSize = bufSizeRef[0];
    spoolRef = new byte[][]{FSpool};
    // Trims the spool to the bytes actually written. For example, a 10-byte spool with a reported
    // need of 5 and 3 bytes written grows to 15 and is trimmed to 13.
    SBUtils.setLength(spoolRef, SpoolSize + BufSize);
    FSpool = spoolRef[0];
  }

	protected void signFinal()
	throws IllegalAccessException, InvocationTargetException, SignatureException  {
    byte[] UffData = new byte[0];
    int BufSize = 0;
    TSBProgressFunc ProgressFunc = new  TSBProgressFunc();
    // Chooses a progress callback: an empty one when there is no working thread, otherwise one
    // bound to that thread's progressHandler with the listed parameter types.
    if (FWorkingThread == null)
    {
      new  TSBProgressFunc().fpcDeepCopy(ProgressFunc);
    }
    else
    {
      new  TSBProgressFunc((TElPublicKeyCryptoWorkingThread) FWorkingThread, "progressHandler", new Class[]{long.class, long.class, TObject.class, TSBBoolean.class}).fpcDeepCopy(ProgressFunc);
    }
    // the first call only queries the output size
    byte[][] uffRef = new byte[][]{UffData};
    int[] bufSizeRef = new int[]{0};
    // Follows the same steps as signUpdate: query the size of the final output, grow the spool,
    // write at its end, then trim.
    FContext.getCryptoProvider().signFinal(FContext, uffRef, 0, bufSizeRef, null, new TSBProgressFunc(), null);
    BufSize = bufSizeRef[0];
    int SpoolSize = 0;
    if (FSpool != null)
    {
      SpoolSize = FSpool.length;
    }
    byte[][] spoolRef = new byte[][]{FSpool};
    SBUtils.setLength(spoolRef, SpoolSize + BufSize);
    FSpool = spoolRef[0];
    bufSizeRef = new int[]{BufSize};
    FContext.getCryptoProvider().signFinal(FContext, spoolRef, SpoolSize, bufSizeRef, null, new TSBProgressFunc(), null);
    FSpool = spoolRef[0];
    BufSize = bufSizeRef[0];
    spoolRef = new byte[][]{FSpool};
    SBUtils.setLength(spoolRef, SpoolSize + BufSize);
    FSpool = spoolRef[0];
    // The whole spool is written out at once, holding the output of all update calls and the final
    // call; a null spool writes zero bytes.
    writeToOutput(FSpool, 0, (FSpool != null)? FSpool.length : 0);
    TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[]{FContext};
    // Releases the provider context through a one-element array so the provider can replace the
    // reference, and FContext takes back whatever is left there. A new signing run starts again
    // with signInit, which opens a fresh context.
    FContext.getCryptoProvider().releaseCryptoContext(contexts);
    FContext = contexts[0];
  }

  protected void verifyInit(boolean Detached, byte[] Signature, int SignatureIndex, int SignatureSize)
  {
    TSBPublicKeyOperation Operation = TSBPublicKeyOperation.pkoEncrypt;
    TElCPParameters cpOptions;
    
      // Verification needs DSA material that holds a public key, checked in the same way as
      // signInit.
      if (!((boolean) (FKeyMaterial instanceof TElDSAKeyMaterial)))
		throw new EElPublicKeyCryptoError("Bad key material");
    if (!((boolean) FKeyMaterial.getPublicKey()))
		throw new EElPublicKeyCryptoError("Bad key material");
    {
      byte[][] spoolRef = new byte[][]{FSpool};
      SBUtils.setLength(spoolRef, 0);
      FSpool = spoolRef[0];
      cpOptions = new  TElCPParameters();
      try
      {
        adjustContextProps(cpOptions);
        // Uses the same provider lookup as signInit, but for attached or detached verification,
        // and hands the signature bytes to the provider here, before any data is fed.
        FContext = getSuitableCryptoProvider((!((boolean) Detached))? TSBPublicKeyOperation.pkoVerify : TSBPublicKeyOperation.pkoVerifyDetached, 29698, cpOptions).verifyInit(29698, FKeyMaterial.FCryptoKey, Signature, SignatureIndex, SignatureSize, cpOptions, new  TSBProgressFunc(), null);
      }
      finally
      {
        Object[] cpOptionsRef = new Object[]{cpOptions};
        SBUtils.freeAndNil(cpOptionsRef);
        cpOptions = (TElCPParameters)cpOptionsRef[0];
      }
    }
  }

  protected void verifyUpdate(byte[] data, int dataIndex, int size)
  {
    byte[] UffData = new byte[0];
    int BufSize = 0;
    // the first call only queries the output size
    byte[][] uffRef = new byte[][]{UffData};
    int[] bufSizeRef = new int[]{0};
    // Uses the same size-query, grow, write and trim steps as signUpdate, with the provider's
    // verifyUpdate.
    FContext.getCryptoProvider().verifyUpdate(FContext, data, dataIndex, size, uffRef, 0, bufSizeRef, null, new TSBProgressFunc(), null);
    BufSize = bufSizeRef[0];
    int SpoolSize = 0;
    if (FSpool != null)
    {
      SpoolSize = FSpool.length;
    }
    byte[][] spoolRef = new byte[][]{FSpool};
    SBUtils.setLength(spoolRef, SpoolSize + BufSize);
    FSpool = spoolRef[0];
    bufSizeRef = new int[]{BufSize};
    FContext.getCryptoProvider().verifyUpdate(FContext, data, dataIndex, size, spoolRef, SpoolSize, bufSizeRef, null, new TSBProgressFunc(), null);
    FSpool = spoolRef[0];
    BufSize = bufSizeRef[0];
    spoolRef = new byte[][]{FSpool};
    SBUtils.setLength(spoolRef, SpoolSize + BufSize);
    FSpool = spoolRef[0];
  }

  protected TSBPublicKeyVerificationResult verifyFinal()
  {
    TSBPublicKeyVerificationResult tempResult;
    TSBPublicKeyVerificationResult Result;
    byte[] UffData = new byte[0];
    int BufSize = 0;
    TSBProgressFunc ProgressFunc = new  TSBProgressFunc();
    int res = 0;
    // Result starts as success but is always replaced by the mapped provider code below.
    Result = TSBPublicKeyVerificationResult.pkvrSuccess;
    if (FWorkingThread == null)
    {
      new  TSBProgressFunc().fpcDeepCopy(ProgressFunc);
    }
    else
    {
      new  TSBProgressFunc((TElPublicKeyCryptoWorkingThread) FWorkingThread, "progressHandler", new Class[]{long.class, long.class, TObject.class, TSBBoolean.class}).fpcDeepCopy(ProgressFunc);
    }
    // the first call only queries the output size
    byte[][] uffRef = new byte[][]{UffData};
    int[] bufSizeRef = new int[]{0};
    FContext.getCryptoProvider().verifyFinal(FContext, uffRef, 0, bufSizeRef, null, new TSBProgressFunc(), null);
    BufSize = bufSizeRef[0];
    int SpoolSize = 0;
    if (FSpool != null)
    {
      SpoolSize = FSpool.length;
    }
    byte[][] spoolRef = new byte[][]{FSpool};
    SBUtils.setLength(spoolRef, SpoolSize + BufSize);
    FSpool = spoolRef[0];
    bufSizeRef = new int[]{BufSize};
    // This second call returns the verification code; the first call was used only for its size.
    res = FContext.getCryptoProvider().verifyFinal(FContext, spoolRef, SpoolSize, bufSizeRef, null, new TSBProgressFunc(), null);
    FSpool = spoolRef[0];
    BufSize = bufSizeRef[0];
    // Maps provider codes: 0 is success, 1 is an invalid signature and 2 is key not found. Any
    // other non-negative value, and every negative value, gives pkvrFailure.
    if (res >= 0)
    {
		switch (res)
		{
			case 0 : 
				tempResult = TSBPublicKeyVerificationResult.pkvrSuccess; 
				break;
			case 1 : 
				tempResult = TSBPublicKeyVerificationResult.pkvrInvalidSignature; 
				break;
			case 2 : 
				tempResult = TSBPublicKeyVerificationResult.pkvrKeyNotFound; 
				break;
			default: 
				tempResult = TSBPublicKeyVerificationResult.pkvrFailure; 
		}
    }
    else
    {
		tempResult = TSBPublicKeyVerificationResult.pkvrFailure;
    }
    Result = tempResult;
    // The spool is trimmed and written out and the context released whatever the result, so a
    // failed verification still ends the run.
    spoolRef = new byte[][]{FSpool};
    SBUtils.setLength(spoolRef, SpoolSize + BufSize);
    FSpool = spoolRef[0];
    writeToOutput(FSpool, 0, (FSpool != null)? FSpool.length : 0);
    TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[]{FContext};
    FContext.getCryptoProvider().releaseCryptoContext(contexts);
    FContext = contexts[0];
    return Result;
  }

  protected int estimateOutputSize(byte[] inputBuffer, int inputIndex, int size, TSBPublicKeyOperation operation)
  {
    int res;
    TElCPParameters cpOptions;
    TElCustomCryptoContext context;
    
      // Operations whose ordinal is below 3 or equal to 4 are rejected, and ordinal 3 also
      // requires a secret key in the DSA material.
      if ((operation.fpcOrdinal() < 3) || (operation.fpcOrdinal() == 4))
		throw new EElPublicKeyCryptoError("Unsupported operation");
    if (!((boolean) (getKeyMaterial() instanceof TElDSAKeyMaterial)))
		throw new EElPublicKeyCryptoError("Invalid key material type");
    if (operation.fpcOrdinal() == 3)
    {
      if (!((boolean) FKeyMaterial.getSecretKey()))
		throw new EElPublicKeyCryptoError("Bad key material");
    }
    res = 0;
    if (operation.fpcOrdinal() == 3)
    {
      // For ordinal 3 the lower bound is twice the Q size in bytes plus 16. With a 160-bit Q, 160
      // >>> 3 gives 20, doubling gives 40, and adding 16 gives 56.
      res = ((((TElDSAKeyMaterial)FKeyMaterial).getQBits() >>> (int)3) << 1) + (2*8);
    }
    cpOptions = new  TElCPParameters();
    try
    {
      adjustContextProps(cpOptions);
      int tempRes = 0;
      try
      {
        // Opens a temporary detached signing context only to ask the provider for its estimate,
        // and releases it in finally even if estimating throws.
        context = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoSignDetached, 29698, cpOptions).signInit(29698, FKeyMaterial.FCryptoKey, true, cpOptions, new  TSBProgressFunc(), null);
		try
		{
        tempRes = (int)context.estimateOutputSize((long)size);
		}
		finally
		{
		context.getCryptoProvider().releaseCryptoContext(new TElCustomCryptoContext[]{context});
		}
      }
      catch (Exception e)
      {
        // An exception is rethrown only when SBUtils.defaultExceptionHandler returns true;
        // otherwise it is swallowed, tempRes stays 0 and the bound computed above is kept.
        if (SBUtils.defaultExceptionHandler(e))
        {
          throw e;
        }
      }
      // Returns the larger of the provider estimate and the computed bound; for the other accepted
      // ordinals the bound is 0, so the provider estimate alone decides.
      if (tempRes > res)
      {
        res = tempRes;
      }
    }
    finally
    {
      Object[] cpOptionsRef = new Object[]{cpOptions};
      SBUtils.freeAndNil(cpOptionsRef);
      cpOptions = (TElCPParameters)cpOptionsRef[0];
    }
    return res;
  }

  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, byte[] OID)
  {
    // Compares the OID by content against eight DSA OID constants and returns true on the first
    // match.
    return (((((SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA))) || (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA1)))) || (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA224)))) || (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA256)))) || (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA3_224_INT)))) || (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA3_256_INT))) || (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_BLAKE2S_224_INT))) || (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_BLAKE2S_256_INT)));
  }

  public TElDSAPublicKeyCrypto(byte[] AOID, TElCustomCryptoProvider AProv)
  {
    super();
    // Construction goes through initialize, which checks the OID and may set the hash algorithm
    // from it.
    initialize(AOID, null, AProv);
  }

  public TElDSAPublicKeyCrypto(int AOID, TElCustomCryptoProvider AProv)
  {
    super();
    initialize(AOID, null, AProv);
  }

  public  TElDSAPublicKeyCrypto(TElCustomCryptoProvider AProv)
  {
    super();
    // Uses the plain DSA OID, then sets FHashAlg to 28929, overriding any hash that initialize
    // derived.
    initialize(TByteArrayConst.assign(SBConstants.SB_OID_DSA), AProv);
    FHashAlg = 28929;
  }

  public TElDSAPublicKeyCrypto(byte[] AOID, TElCustomCryptoProviderManager AMgr, TElCustomCryptoProvider AProv)
  {
    super();
    initialize(AOID, AMgr, AProv);
  }

  public TElDSAPublicKeyCrypto(int AOID, TElCustomCryptoProviderManager AMgr, TElCustomCryptoProvider AProv)
  {
    super();
    initialize(AOID, AMgr, AProv);
  }

  public  TElDSAPublicKeyCrypto(TElCustomCryptoProviderManager AMgr, TElCustomCryptoProvider AProv)
  {
    super();
    initialize(TByteArrayConst.assign(SBConstants.SB_OID_DSA), AMgr, AProv);
    FHashAlg = 28929;
  }

  public TElDSAPublicKeyCrypto()
  {
    super();
    initialize(null);
  }

  protected void initialize(byte[] AOID, TElCustomCryptoProvider AProv)
  {
    initialize(AOID, null, AProv);
  }

  protected void initialize(int AOID, TElCustomCryptoProvider AProv)
  {
    initialize(AOID, null, AProv);
  }

  protected void initialize(TElCustomCryptoProvider AProv)
  {
    initialize(TByteArrayConst.assign(SBConstants.SB_OID_DSA), AProv);
    FHashAlg = 28929;
  }

  protected void initialize(byte[] AOID, TElCustomCryptoProviderManager AMgr, TElCustomCryptoProvider AProv)
  {
    int hash;
    // The base class is initialized before FOID is set and checked, so an unsupported OID throws
    // after base setup has already run.
    super.initialize(AMgr, AProv);
    FOID = AOID;
    // An OID outside the supported set throws, with the OID rendered as text in the message.
    if (!((boolean) isAlgorithmSupported(getClass(), AOID)))
		throw new EElPublicKeyCryptoError(SBStrUtils.format("Unsupported algorithm: %s", new Object[]{SBStrUtils.oidToStr(AOID)}));
    // The hash comes from the signature algorithm that the OID maps to; any result other than
    // 32767 replaces FHashAlg, otherwise the earlier value stays.
    hash = SBConstants.getHashAlgorithmBySigAlgorithm(SBConstants.getAlgorithmByOID(AOID, false));
    if (hash != 32767)
    {
      FHashAlg = hash;
    }
  }

  protected void initialize(int AOID, TElCustomCryptoProviderManager AMgr, TElCustomCryptoProvider AProv)
  {
    int hash;
    super.initialize(AMgr, AProv);
    // FOID starts empty and stays so for unsupported codes; a supported code is looked up first as
    // a public-key algorithm and then as a signature algorithm.
    FOID = SBUtils.emptyArray();
    if (isAlgorithmSupported(getClass(), AOID))
    {
      FOID = SBConstants.getOIDByPKAlgorithm(AOID);
      if ((FOID != null? FOID.length : 0) == 0)
      {
        FOID = SBConstants.getOIDBySigAlgorithm(AOID);
      }
    }
    // The hash is set from the code before the check below, so an unsupported code can change
    // FHashAlg just before the exception is raised.
    hash = SBConstants.getHashAlgorithmBySigAlgorithm(AOID);
    if (hash != 32767)
    {
      FHashAlg = hash;
    }
    // An empty FOID here means the code was unsupported or had no OID under either lookup, and the
    // error message names the code.
    if (SBUtils.compareContent(FOID, SBUtils.emptyArray()))
    {
      throw new EElPublicKeyCryptoError(SBStrUtils.format("Unsupported algorithm: %d", new Object[]{Integer.valueOf(AOID)}));
    }
  }

  protected void initialize(TElCustomCryptoProviderManager AMgr, TElCustomCryptoProvider AProv)
  {
    // Uses the same fixed DSA OID and hash value as the provider-only constructor, with a manager
    // supplied as well.
    initialize(TByteArrayConst.assign(SBConstants.SB_OID_DSA), AMgr, AProv);
    FHashAlg = 28929;
  }

  public void Destroy()
  {
    // Nothing DSA-specific is released here; cleanup is left to the base class.
    super.Destroy();
  }

  /**
   * These four statics forward to the base-class statics of the same name, passing cls through
   * unchanged.
   */
  protected static String getDescription(Class cls)
  {
    return TElPublicKeyCrypto.getDescription(cls);
  }

  protected static String getName(Class cls)
  {
    return TElPublicKeyCrypto.getName(cls);
  }

  protected static boolean isAlgorithmSupported(Class cls, int Algorithm)
  {
    return TElPublicKeyCrypto.isAlgorithmSupported(cls, Algorithm);
  }

  protected static boolean isAlgorithmSupported(Class cls, byte[] OID)
  {
    return TElPublicKeyCrypto.isAlgorithmSupported(cls, OID);
  }

  public static TElDSAPublicKeyCrypto create(Class cls)
  {
    // Builds a procedure-variable wrapper for the static create__fpcvirtualclassmethod__ on cls
    // with the listed parameter types, copies it into func and invokes it. The other create
    // overloads follow the same steps with their own wrapper class and argument list.
    CreateDefault func = new CreateDefault();
    new CreateDefault(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(func);
    return func.invoke();
  }

  /**
   * Typed wrapper whose invoke passes its arguments to invokeObjectFunc as an Object array and
   * casts the result; the other nested wrapper classes differ only in the parameters of invoke.
   */
  private static final class CreateDefault extends FpcBaseProcVarType
  {
    public CreateDefault()
    {
      super();
    }
    
    public CreateDefault(Object Instance, String FuncName, Class[] ParamTypes)
    {
      super(Instance, FuncName, ParamTypes);
    }
    
    public CreateDefault(TMethod method)
    {
      super(method);
    }
    
     public  final TElDSAPublicKeyCrypto invoke()
     {
      return (TElDSAPublicKeyCrypto) invokeObjectFunc(new Object[0]);
     }
  }

  // virtual function
  public static TElDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls)
  {
    return new TElDSAPublicKeyCrypto();
  }

  public static TElDSAPublicKeyCrypto create(Class cls, int AOID, TElCustomCryptoProvider AProv)
  {
    CreateFromIntProvider func = new CreateFromIntProvider();
    new CreateFromIntProvider(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TElCustomCryptoProvider.class}).fpcDeepCopy(func);
    return func.invoke(AOID, AProv);
  }

  private static final class CreateFromIntProvider extends FpcBaseProcVarType
  {
    public CreateFromIntProvider()
    {
      super();
    }
    
    public CreateFromIntProvider(Object Instance, String FuncName, Class[] ParamTypes)
    {
      super(Instance, FuncName, ParamTypes);
    }
    
    public CreateFromIntProvider(TMethod method)
    {
      super(method);
    }
    
     public  final TElDSAPublicKeyCrypto invoke(int AOID, TElCustomCryptoProvider AProv)
     {
      // The int AOID is boxed into an Integer inside the argument array.
      return (TElDSAPublicKeyCrypto) invokeObjectFunc(new Object[]{AOID, AProv});
     }
  }

  // virtual function
  public static TElDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, int AOID, TElCustomCryptoProvider AProv)
  {
    // Goes through the int-and-provider constructor, which passes a null manager to initialize.
    return new TElDSAPublicKeyCrypto(AOID, AProv);
  }

  public static TElDSAPublicKeyCrypto create(Class cls, int AOID, TElCustomCryptoProviderManager AMgr, TElCustomCryptoProvider AProv)
  {
    CreateFromIntManager func = new CreateFromIntManager();
    new CreateFromIntManager(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(func);
    return func.invoke(AOID, AMgr, AProv);
  }

  private static final class CreateFromIntManager extends FpcBaseProcVarType
  {
    public CreateFromIntManager()
    {
      super();
    }
    
    public CreateFromIntManager(Object Instance, String FuncName, Class[] ParamTypes)
    {
      super(Instance, FuncName, ParamTypes);
    }
    
    public CreateFromIntManager(TMethod method)
    {
      super(method);
    }
    
     public  final TElDSAPublicKeyCrypto invoke(int AOID, TElCustomCryptoProviderManager AMgr, TElCustomCryptoProvider AProv)
     {
      return (TElDSAPublicKeyCrypto) invokeObjectFunc(new Object[]{AOID, AMgr, AProv});
     }
  }

  // virtual function
  public static TElDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, int AOID, TElCustomCryptoProviderManager AMgr, TElCustomCryptoProvider AProv)
  {
    return new TElDSAPublicKeyCrypto(AOID, AMgr, AProv);
  }

  public static TElDSAPublicKeyCrypto create(Class cls, TElCustomCryptoProvider AProv)
  {
    CreateFromProvider func = new CreateFromProvider();
    new CreateFromProvider(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(func);
    return func.invoke(AProv);
  }

  private static final class CreateFromProvider extends FpcBaseProcVarType
  {
    public CreateFromProvider()
    {
      super();
    }
    
    public CreateFromProvider(Object Instance, String FuncName, Class[] ParamTypes)
    {
      super(Instance, FuncName, ParamTypes);
    }
    
    public CreateFromProvider(TMethod method)
    {
      super(method);
    }
    
     public  final TElDSAPublicKeyCrypto invoke(TElCustomCryptoProvider AProv)
     {
      return (TElDSAPublicKeyCrypto) invokeObjectFunc(new Object[]{AProv});
     }
  }

  // virtual function
  public static TElDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, TElCustomCryptoProvider AProv)
  {
    // Goes through the provider-only constructor, so the instance gets the plain DSA OID and
    // FHashAlg 28929.
    return new TElDSAPublicKeyCrypto(AProv);
  }

  public static TElDSAPublicKeyCrypto create(Class cls, TElCustomCryptoProviderManager AMgr, TElCustomCryptoProvider AProv)
  {
    CreateFromManager func = new CreateFromManager();
    new CreateFromManager(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(func);
    return func.invoke(AMgr, AProv);
  }

  private static final class CreateFromManager extends FpcBaseProcVarType
  {
    public CreateFromManager()
    {
      super();
    }
    
    public CreateFromManager(Object Instance, String FuncName, Class[] ParamTypes)
    {
      super(Instance, FuncName, ParamTypes);
    }
    
    public CreateFromManager(TMethod method)
    {
      super(method);
    }
    
     public  final TElDSAPublicKeyCrypto invoke(TElCustomCryptoProviderManager AMgr, TElCustomCryptoProvider AProv)
     {
      return (TElDSAPublicKeyCrypto) invokeObjectFunc(new Object[]{AMgr, AProv});
     }
  }

  // virtual function
  public static TElDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, TElCustomCryptoProviderManager AMgr, TElCustomCryptoProvider AProv)
  {
    return new TElDSAPublicKeyCrypto(AMgr, AProv);
  }

  public static TElDSAPublicKeyCrypto create(Class cls, byte[] AOID, TElCustomCryptoProvider AProv)
	  throws ClassNotFoundException
  {
    CreateFromBytes func = new CreateFromBytes();
    // Class.forName("[B") gives the byte[] class so that the byte[] overload is matched, and it is
    // the reason this method declares ClassNotFoundException.
    new CreateFromBytes(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TElCustomCryptoProvider.class}).fpcDeepCopy(func);
    return func.invoke(AOID, AProv);
  }

  private static final class CreateFromBytes extends FpcBaseProcVarType
  {
    public CreateFromBytes()
    {
      super();
    }
    
    public CreateFromBytes(Object Instance, String FuncName, Class[] ParamTypes)
    {
      super(Instance, FuncName, ParamTypes);
    }
    
    public CreateFromBytes(TMethod method)
    {
      super(method);
    }
    
     public  final TElDSAPublicKeyCrypto invoke(byte[] AOID, TElCustomCryptoProvider AProv)
     {
      return (TElDSAPublicKeyCrypto) invokeObjectFunc(new Object[]{AOID, AProv});
     }
  }

  // virtual function
  public static TElDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, byte[] AOID, TElCustomCryptoProvider AProv)
  {
    return new TElDSAPublicKeyCrypto(AOID, AProv);
  }

  public static TElDSAPublicKeyCrypto create(Class cls, byte[] AOID, TElCustomCryptoProviderManager AMgr, TElCustomCryptoProvider AProv)

  {
    CreateFromBytesManager func = new CreateFromBytesManager();
    // byte[].class is the byte[] class, needed to match the byte[] overload.
    new CreateFromBytesManager(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, byte[].class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(func);
    return func.invoke(AOID, AMgr, AProv);
  }

  private static final class CreateFromBytesManager extends FpcBaseProcVarType
  {
    public CreateFromBytesManager()
    {
      super();
    }
    
    public CreateFromBytesManager(Object Instance, String FuncName, Class[] ParamTypes)
    {
      super(Instance, FuncName, ParamTypes);
    }
    
    public CreateFromBytesManager(TMethod method)
    {
      super(method);
    }
    
     public  final TElDSAPublicKeyCrypto invoke(byte[] AOID, TElCustomCryptoProviderManager AMgr, TElCustomCryptoProvider AProv)
     {
      return (TElDSAPublicKeyCrypto) invokeObjectFunc(new Object[]{AOID, AMgr, AProv});
     }
  }

  // virtual function
  public static TElDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, byte[] AOID, TElCustomCryptoProviderManager AMgr, TElCustomCryptoProvider AProv)
  {
    return new TElDSAPublicKeyCrypto(AOID, AMgr, AProv);
  }
  
  /**
   * Has an empty body; it is called from the static initializer.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }
}
