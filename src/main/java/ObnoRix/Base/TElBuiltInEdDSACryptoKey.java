/*
 * Holds an EdDSA key pair as two raw byte blobs, one public and one secret, whose lengths of 32 or
 * 57 bytes select Ed25519 or Ed448. generate, setKeyProp and clone fill the blobs, and getKeyProp
 * hands them back out. getIsPublic, getIsSecret, getIsValid and getBits take their answers from
 * the blob lengths; strict validation also re-derives the public key from the secret one. Raw
 * import and export always throw, so outside code moves key material through the key property
 * calls. The provider constructor calls reset, so both blobs start as empty arrays.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElBuiltInEdDSACryptoKey extends TElBuiltInCryptoKey {
  static {
    fpc_init_typed_consts_helper();
  }

  public void Destroy() {
    super.Destroy();
  }

  /**
   * A blob counts as present only at exactly 32 bytes (Ed25519) or 57 bytes (Ed448); null or any
   * other length, e.g. 33, gives false.
   */
  public boolean getIsPublic() {
    boolean __result;
    __result = (((FPublicKeyBlob!=null)?(FPublicKeyBlob.length):(0)) == 32)||(((FPublicKeyBlob!=null)?(FPublicKeyBlob.length):(0)) == 57);
    return __result;
  }

  /**
   * Same length rule as getIsPublic, applied to the secret blob.
   */
  public boolean getIsSecret() {
    boolean __result;
    __result = (((FSecretKeyBlob!=null)?(FSecretKeyBlob.length):(0)) == 32)||(((FSecretKeyBlob!=null)?(FSecretKeyBlob.length):(0)) == 57);
    return __result;
  }

  /**
   * Fixed algorithm identifier; equals and matches compare it with the other key's value before
   * reading any blob.
   */
  public int getAlgorithm() {
    int __result = 0;
    __result = 29707;
    return __result;
  }
  public boolean getIsExportable() {
    boolean __result = false;
    __result = true;
    return __result;
  }

  public boolean getIsPersistent() {
    return false;
  }

  public TElCustomCryptoKeyContainer getKeyContainer() {
    return null;
  }

  public boolean asyncOperationFinished() {
    return false;
  }

  /**
   * Validity is built in stages. An empty public blob is acceptable, and a non-empty one must be
   * 32 or 57 bytes. A non-empty secret blob must also be 32 or 57 bytes, and when both blobs are
   * present they must have the same length. For example, public 32 with secret 57 fails, while an
   * empty public blob with a 57-byte secret passes. A key with both blobs empty is valid.
   */
  public boolean getIsValid() {
    boolean __result = false;
    boolean pub_valid = false;
    byte[] derived = new byte[0];
    pub_valid = ((FPublicKeyBlob!=null)?(FPublicKeyBlob.length):(0)) <= 0;
    if (!pub_valid) {
      pub_valid = (((FPublicKeyBlob!=null)?(FPublicKeyBlob.length):(0)) == 32)||(((FPublicKeyBlob!=null)?(FPublicKeyBlob.length):(0)) == 57);
    }
    __result = pub_valid;
    if (((FSecretKeyBlob!=null)?(FSecretKeyBlob.length):(0)) > 0) {
      __result = __result && ((((FSecretKeyBlob!=null)?(FSecretKeyBlob.length):(0)) == 32)||(((FSecretKeyBlob!=null)?(FSecretKeyBlob.length):(0)) == 57));
      if (((FPublicKeyBlob!=null)?(FPublicKeyBlob.length):(0)) > 0) {
        if (__result) {
          __result = ((FPublicKeyBlob!=null)?(FPublicKeyBlob.length):(0)) == ((FSecretKeyBlob!=null)?(FSecretKeyBlob.length):(0));
        }
      }
    }
    if (__result) {
      // Strict validation runs only when both blobs are present and the length checks passed. It
      // derives a public key from the secret blob on the curve chosen by the public length and
      // requires byte equality with the stored public blob.
      if (FStrictKeyValidation) {
        if ((((FPublicKeyBlob!=null)?(FPublicKeyBlob.length):(0)) > 0) && (((FSecretKeyBlob!=null)?(FSecretKeyBlob.length):(0)) > 0)) {
          if ((((FPublicKeyBlob!=null)?(FPublicKeyBlob.length):(0)) == 32)) {

            {
              // setLength works on a one-element wrapper array so it can replace the array; the
              // resized array is read back into derived before the derive call fills it.
              byte[][] derivedRef = new byte[][] {derived};
              SBUtils.setLength(derivedRef, 32);
              derived = derivedRef[0];
              SBEdDSA.ed25519_DerivePublicFromPrivateKey(FSecretKeyBlob, derived);
            }
            __result = SBUtils.compareMem(FPublicKeyBlob, derived);
          }
          else if ((((FPublicKeyBlob!=null)?(FPublicKeyBlob.length):(0)) == 57)) {

            {
              byte[][] derivedRef = new byte[][] {derived};
              SBUtils.setLength(derivedRef, 57);
              derived = derivedRef[0];
              SBEdDSA.ed448_DerivePublicFromPrivateKey(FSecretKeyBlob, derived);
            }
            __result = SBUtils.compareMem(FPublicKeyBlob, derived);
          }
        }
      }
    }
    return __result;
  }

  /**
   * Bit size is eight times the public blob length, so 32 bytes give 256 and 57 bytes give 456,
   * the same values generate accepts. An empty public blob gives 0 even when a secret blob is set.
   */
  public int getBits() {
    int __result = 0;
    __result = ((FPublicKeyBlob!=null)?(FPublicKeyBlob.length):(0)) << 3;
    return __result;
  }

  /**
   * reset runs after the flag is set, so both blobs are empty arrays from the start; reset also
   * calls the base reset.
   */
  public TElBuiltInEdDSACryptoKey(TElCustomCryptoProvider provider) {
    super(provider);
    FStrictKeyValidation = false;
    reset();
  }

  public void reset() {
    super.reset();
    byte[][] pubRef = new byte[][] {FPublicKeyBlob};
    SBUtils.setLength(pubRef, 0);
    FPublicKeyBlob = pubRef[0];
    byte[][] secRef = new byte[][] {FSecretKeyBlob};
    SBUtils.setLength(secRef, 0);
    FSecretKeyBlob = secRef[0];
  }

  /**
   * Parameters are applied first through setKeyProp, so a strict-validation flag passed here is
   * kept, but any blob they set is dropped by the clearing that follows. Only bits 256 (32-byte
   * Ed25519 blobs) and 456 (57-byte Ed448 blobs) are accepted; any other value throws after the
   * blobs were already cleared.
   */
  public void generate(int bits, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject progressData) {
    TSBProgressFunc dummy1Func = new TSBProgressFunc();
    int i = 0;
    progressFunc.fpcDeepCopy(dummy1Func);
    if (parameters != null) {
      for (int stop = parameters.getCount() - 1, i_ = 0; i_ <= stop; i_++) {
        i = i_;
        setKeyProp(parameters.getOID(i), parameters.getValue(i));
      }
    }
    byte[][] pubRef = new byte[][] {FPublicKeyBlob};
    SBUtils.setLength(pubRef, 0);
    FPublicKeyBlob = pubRef[0];
    byte[][] secRef = new byte[][] {FSecretKeyBlob};
    SBUtils.setLength(secRef, 0);
    FSecretKeyBlob = secRef[0];
    // If the built-in provider's options ask for platform key generation and SBECDSA reports no
    // external generation, the call throws unless rollback to built-in generation is allowed. With
    // rollback allowed, generation goes on with the built-in routines below.
    if (FCryptoProvider instanceof TElBuiltInCryptoProvider) {
      if (((TElBuiltInCryptoProviderOptions)(((TElBuiltInCryptoProvider)FCryptoProvider).getOptions())).getUsePlatformKeyGeneration()) {
        if (!SBECDSA.externalGenerationSupported()) {
          if (!((TElBuiltInCryptoProviderOptions)(((TElBuiltInCryptoProvider)FCryptoProvider).getOptions())).getRollbackToBuiltInKeyGeneration()) {
            throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
          }
        }
      }
    }
    switch (bits) {
      case 256 : 
      {
        // The wrapper arrays from the clearing step are reused: each is reloaded with the current
        // blob, resized, and read back before the generator fills both blobs.
        pubRef[0] = FPublicKeyBlob;
        SBUtils.setLength(pubRef, 32);
        FPublicKeyBlob = pubRef[0];
        secRef[0] = FSecretKeyBlob;
        SBUtils.setLength(secRef, 32);
        FSecretKeyBlob = secRef[0];
        SBEdDSA.ed25519_GenerateKeys(FPublicKeyBlob, FSecretKeyBlob);
        break;
      }
      case 456 : 
      {
        pubRef[0] = FPublicKeyBlob;
        SBUtils.setLength(pubRef, 57);
        FPublicKeyBlob = pubRef[0];
        secRef[0] = FSecretKeyBlob;
        SBUtils.setLength(secRef, 57);
        FSecretKeyBlob = secRef[0];
        SBEdDSA.ed448_GenerateKeys(FPublicKeyBlob, FSecretKeyBlob);
        break;
      }
      default : 
      
      {
        throw new EElBuiltInCryptoProviderError(88095, "Key generation failed");
      }
    }
  }

  /**
   * Raw import and export always throw for this key; blobs enter and leave through setKeyProp and
   * getKeyProp instead.
   */
  public void importPublic(byte[] Source, int offset, int Size, TElCPParameters parameters) {
    throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
  }

  public void importSecret(byte[] Source, int offset, int Size, TElCPParameters parameters) {
    throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
  }

  public void exportPublic(byte[][] Dest, int offset, int[] Size, TElCPParameters parameters) {
    throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
  }

  public void exportSecret(byte[][] Dest, int offset, int[] Size, TElCPParameters parameters) {
    throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
  }

  /**
   * The new key is built with the same provider and then given the strict flag and the blobs
   * passed through cloneArray. Its constructor's reset runs before these assignments, so they are
   * not cleared.
   */
  public TElCustomCryptoKey clone(TElCPParameters parameters) {
    TElCustomCryptoKey __result = null;
    TElBuiltInEdDSACryptoKey key = null;
    key = new TElBuiltInEdDSACryptoKey(FCryptoProvider);
    key.FStrictKeyValidation= FStrictKeyValidation;
    key.FPublicKeyBlob = SBUtils.cloneArray(FPublicKeyBlob);
    key.FSecretKeyBlob = SBUtils.cloneArray(FSecretKeyBlob);
    __result = key;
    return __result;
  }

  public boolean equals(TElCustomCryptoKey Key, boolean publicOnly, TElCPParameters parameters) {
    boolean __result = false;
    byte[] buf = new byte[0];
    try  {
      __result = false;
      // Compares the public blob, and the secret blob too unless publicOnly is set. Keys of another
      // algorithm are never equal.
      if (Key.getAlgorithm() == getAlgorithm()) {
        // Lengths are compared before compareMem, and && short-circuits, so compareMem never runs
        // when the other blob's length differs. A missing property and an empty blob both count as
        // length 0, so two keys with empty blobs compare equal.
        buf = Key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EDDSA_PUBLIC_KEY), null);
        __result = (((buf!=null)?(buf.length):(0)) == ((FPublicKeyBlob!=null)?(FPublicKeyBlob.length):(0)))&&SBUtils.compareMem(FPublicKeyBlob, 0, buf, 0, ((FPublicKeyBlob!=null)?(FPublicKeyBlob.length):(0)));
        buf = Key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EDDSA_SECRET_KEY), null);
        __result = __result&&(publicOnly||((((buf!=null)?(buf.length):(0)) == ((FSecretKeyBlob!=null)?(FSecretKeyBlob.length):(0)))&&SBUtils.compareMem(FSecretKeyBlob, 0, buf, 0, ((FSecretKeyBlob!=null)?(FSecretKeyBlob.length):(0)))));
      }
      else
       {
        __result = false;
      }
    }
    finally
    {
      // buf holds whichever property was read last, or the initial empty array when the algorithms
      // differ. releaseArray runs on it even if a comparison threw.
      byte[][] bufRef = new byte[][] {buf};
      SBUtils.releaseArray(bufRef);
    }
    return __result;
  }

  /**
   * Unlike equals without publicOnly, only the public blob is compared. A key and its public-only clone therefore
   * match.
   */
  public boolean matches(TElCustomCryptoKey Key, TElCPParameters parameters) {
    boolean __result = false;
    byte[] buf = new byte[0];
    try  {
      __result = false;
      if (Key.getAlgorithm() == getAlgorithm()) {
        // Same length-then-content check as equals, applied only to the public blob.
        buf = Key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EDDSA_PUBLIC_KEY), null);
        __result = (((buf!=null)?(buf.length):(0)) == ((FPublicKeyBlob!=null)?(FPublicKeyBlob.length):(0)))&&SBUtils.compareMem(FPublicKeyBlob, 0, buf, 0, ((FPublicKeyBlob!=null)?(FPublicKeyBlob.length):(0)));
      }
      else
       {
        __result = false;
      }
    }
    finally
    {
      byte[][] bufRef = new byte[][] {buf};
      SBUtils.releaseArray(bufRef);
    }
    return __result;
  }

  /**
   * The clone is made in full, and then its secret blob is replaced by an empty array, keeping the
   * public blob, provider and strict flag.
   */
  public TElCustomCryptoKey clonePublic(TElCPParameters parameters) {
    TElCustomCryptoKey __result = null;
    __result = clone(parameters);
    ((TElBuiltInEdDSACryptoKey)__result).FSecretKeyBlob = SBUtils.emptyArray();
    return __result;
  }

  /**
   * Emptying the public blob makes getBits return 0 and getIsPublic return false.
   */
  public void clearPublic() {
    byte[][] pubRef = new byte[][] {FPublicKeyBlob};
    SBUtils.setLength(pubRef, 0);
    FPublicKeyBlob = pubRef[0];
  }

  public void clearSecret() {
    byte[][] secRef = new byte[][] {FSecretKeyBlob};
    SBUtils.setLength(secRef, 0);
    FSecretKeyBlob = secRef[0];
  }

  /**
   * When a blob is absent, the caller's buffer acts as the default and is returned through
   * cloneArray, or an empty array is returned if the buffer has no bytes. A stored blob is
   * returned through cloneArray. Unknown property OIDs go to the base class with the original
   * buffer.
   */
  public byte[] getKeyProp(byte[] PropOID, byte[] buffer) {
    byte[] __result = null;
    byte[] tmpBuffer = new byte[0];
    tmpBuffer = (((buffer!=null)?(buffer.length):(0)) <= 0)?(SBUtils.emptyArray()):(SBUtils.cloneArray(buffer));
    if (SBUtils.compareContent(PropOID,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EDDSA_STRICT_VALIDATION))) {
      __result = SBCryptoProvUtils.getBufferFromBool(FStrictKeyValidation);
    }
    else
     if (SBUtils.compareContent(PropOID,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EDDSA_PUBLIC_KEY))) {
      __result = (((FPublicKeyBlob!=null)?(FPublicKeyBlob.length):(0)) <= 0)?(tmpBuffer):(SBUtils.cloneArray(FPublicKeyBlob));
    }
    else
     if (SBUtils.compareContent(PropOID,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EDDSA_SECRET_KEY))) {
      __result = (((FSecretKeyBlob!=null)?(FSecretKeyBlob.length):(0)) <= 0)?(tmpBuffer):(SBUtils.cloneArray(FSecretKeyBlob));
    }
    else
     __result = super.getKeyProp(PropOID, buffer);
    return __result;
  }

  /**
   * Blobs are stored without a length check, so wrong sizes surface only in getIsPublic,
   * getIsSecret and getIsValid. The strict flag is read with false passed as the default.
   */
  public void setKeyProp(byte[] PropOID, byte[] buffer) {
    if (SBUtils.compareContent(PropOID,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EDDSA_STRICT_VALIDATION))) {
      FStrictKeyValidation = SBCryptoProvUtils.getBoolFromBuffer(buffer, false);
    }
    else
     if (SBUtils.compareContent(PropOID,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EDDSA_PUBLIC_KEY))) {
      FPublicKeyBlob = SBUtils.cloneArray(buffer);
    }
    else
     if (SBUtils.compareContent(PropOID,TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EDDSA_SECRET_KEY))) {
      FSecretKeyBlob = SBUtils.cloneArray(buffer);
    }
    else
     super.setKeyProp(PropOID, buffer);
  }

  /**
   * Looks up the static create__fpcvirtualclassmethod__ on jclass, so a subclass passed as jclass
   * can supply its own construction; the result is cast to this type.
   */
  public static TElBuiltInEdDSACryptoKey create(Class jclass, TElCustomCryptoProvider provider) {
    CreateProcVar createProc = new CreateProcVar();
    new CreateProcVar(jclass, "create__fpcvirtualclassmethod__",
        new Class[]{Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(createProc);
    return createProc.invoke(provider);
  }

  /**
   * Target of that lookup for this class.
   */
  public static TElBuiltInEdDSACryptoKey create__fpcvirtualclassmethod__(Class jclass, TElCustomCryptoProvider provider) {
    return new TElBuiltInEdDSACryptoKey(provider);
  }

  public static void fpc_init_typed_consts_helper() {
  }


  /**
   * Unlike the provider constructor, this one does not call reset itself; every blob length check
   * in the class treats a null blob as 0 bytes.
   */
  public TElBuiltInEdDSACryptoKey()
  {
      super();
  }

  /**
   * Raw key blobs: 32 or 57 bytes when set, empty after reset or clearing.
   */
  byte[] FPublicKeyBlob;
  byte[] FSecretKeyBlob;
  /**
   * When true, getIsValid also re-derives the public key from the secret one. It is false after
   * the provider constructor and set through the strict-validation key property.
   */
  boolean FStrictKeyValidation;

  // Dispatches the virtual class constructor of the given class by reflection
  private static final class CreateProcVar extends FpcBaseProcVarType {
    public CreateProcVar() {
    }

    public CreateProcVar(Object o, String s, Class[] cs) {
      super(o, s, cs);
    }

    public CreateProcVar(TMethod method) {
      super(method);
    }

    public final TElBuiltInEdDSACryptoKey invoke(TElCustomCryptoProvider provider) {
      return (TElBuiltInEdDSACryptoKey) invokeObjectFunc(new Object[]{provider});
    }
  }
}
