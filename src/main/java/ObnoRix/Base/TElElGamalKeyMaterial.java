/*
 * Holds an ElGamal key as the four byte-array properties P, G, Y and X of a provider-owned crypto
 * key, which every getter, loader and exporter reads or writes through FCryptoKey. Keys enter by
 * constructor, by internalGenerate, by loadPublic/loadSecret, or by loadFromXML, which parses the
 * same element layout that saveToXML writes. Keys leave by the getters, by saveToXML, or by the
 * two-pass savePublic/saveSecret exports. equals, matches and assign accept only another
 * TElElGamalKeyMaterial. The static create overloads reach the matching constructor through a
 * procedure variable bound to the create__fpcvirtualclassmethod__ methods.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElElGamalKeyMaterial extends TElPublicKeyMaterial {

  /**
   * Puts the store format back to raw; each constructor calls it before the key is attached.
   */
  protected final void reset() {
    FStoreFormat = TSBKeyStoreFormat.ksfRaw;
  }

  public boolean getValid() {
    return (FCryptoKey.getIsValid());
  }

  public int getBits() {
    return FCryptoKey.getBits();
  }

  /**
   * Each of the four getters returns the provider's value for one key property, so the result is
   * whatever getKeyProp yields, including for a property that was never set.
   */
  public final byte[] getP() {
    byte[] result;

    result = FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.
            SB_KEYPROP_ELGAMAL_P), null);
    return result;
  }

  public final byte[] getG() {
    byte[] result;

    result = FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.
            SB_KEYPROP_ELGAMAL_G), null);
    return result;
  }

  public final byte[] getY() {
    byte[] result;

    result = FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.
            SB_KEYPROP_ELGAMAL_Y), null);
    return result;
  }

  /**
   * X is the private value; loadPublic overwrites it with an empty array.
   */
  public final byte[] getX() {
    byte[] result;

    result = FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.
            SB_KEYPROP_ELGAMAL_X), null);
    return result;
  }

  /**
   * Builds an empty key from the given provider; the constructors that create a key all pass the
   * same constant to createKey.
   */
  public TElElGamalKeyMaterial(TElCustomCryptoProvider provider) {
    super(provider);
    reset();
    FCryptoKey = FProvider.createKey(29699, 0, null);

  }

  /**
   * Same as the provider-only constructor, but the provider manager is also handed to the base
   * class.
   */
  public TElElGamalKeyMaterial(TElCustomCryptoProviderManager providerManager,
          TElCustomCryptoProvider initProvider) {
    super(providerManager, initProvider);
    reset();
    FCryptoKey = FProvider.createKey(29699, 0, null);

  }

  public void Destroy() {
    super.Destroy();
  }

  /**
   * Wraps an existing key instead of creating one; this constructor makes no explicit super call.
   */
  public TElElGamalKeyMaterial(TElCustomCryptoKey key,
          TElCustomCryptoProvider provider) {
    TElCustomCryptoProvider provider1;

    reset();
    // A null provider falls back to the provider that owns the key, so FProvider always matches a
    // usable provider.
    if (provider == null) {
      provider1 = key.getCryptoProvider();
    } else {
      provider1 = provider;
    }

    // The reference is stored directly, so the caller and this object refer to the same key object
    // afterwards.
    this.FCryptoKey = key;
    this.FProvider = provider1;
  }

  /**
   * Generates a fresh key of the requested bit size into the existing FCryptoKey.
   */
  protected void internalGenerate(int bits) {
    TSBProgressFunc progressHandler;

    // With no working thread a default progress function is passed; otherwise progress goes to the
    // thread's progressHandler method.
    if (FWorkingThread == null) {
      progressHandler = new TSBProgressFunc();

    } else {
      // The parameter types must match the thread's progressHandler signature (long, long,
      // TObject, TSBBoolean) or the binding cannot resolve it.
      progressHandler = new TSBProgressFunc((TElPublicKeyMaterialWorkingThread) FWorkingThread,
              "progressHandler",
              new Class[]{long.class, long.class, TObject.class, TSBBoolean.class});
    }

    FCryptoKey.generate(bits,
            null,
            progressHandler,
            null);
  }

  /**
   * Loads a key from an ElGamalKeyValue XML element and throws EElPublicKeyCryptoError when the
   * element is unusable.
   */
  public void loadFromXML(String XMLStr) {
    byte[][] arrays;

    // Clearing first means a failed parse leaves the object empty rather than holding the previous
    // key.
    clear();
    // The array positions follow this name list: 0 P, 1 G, 2 Y, 3 X, 4 Generator, 5 Public.
    arrays = SBPublicKeyCrypto.parseXmlString(XMLStr, "ElGamalKeyValue",
            new String[]{"P", "G", "Y", "X", "Generator", "Public"});
    // A null array or any count other than six is rejected by the else branch.
    if (((arrays != null) ? arrays.length : 0) == 6) {
      // Generator and Public are alternate names for G and Y. For example, an element holding P,
      // Generator and Public has empty slots 1 and 2, which take slots 4 and 5, and loadPublic
      // then runs.
      if (((arrays[1] != null) ? arrays[1].length : 0) == 0) {
        arrays[1] = arrays[4];
      }
      if (((arrays[2] != null) ? arrays[2].length : 0) == 0) {
        arrays[2] = arrays[5];
      }
      // P, G and Y are all required after the fallbacks; a null entry counts as length 0.
      if (((arrays[0] != null) ? arrays[0].length : 0)
              == 0 || ((arrays[1] != null) ? arrays[1].length : 0)
              == 0 || ((arrays[2] != null) ? arrays[2].length : 0)
              == 0) {
        throw new EElPublicKeyCryptoError("Invalid XML string");
      }
      // An absent or empty X selects a public-only load; any X bytes select a full secret load.
      if (!(((arrays[3] != null) ? arrays[3].length : 0) > 0)) {
        loadPublic(arrays[0], 0, ((arrays[0] != null) ? arrays[0].length : 0),
                arrays[1], 0, ((arrays[1] != null) ? arrays[1].length : 0),
                arrays[2], 0, ((arrays[2] != null) ? arrays[2].length : 0));
      } else {
        loadSecret(arrays[0], 0, ((arrays[0] != null) ? arrays[0].length : 0),
                arrays[1], 0, ((arrays[1] != null) ? arrays[1].length : 0),
                arrays[2], 0, ((arrays[2] != null) ? arrays[2].length : 0),
                arrays[3], 0, ((arrays[3] != null) ? arrays[3].length : 0));
      }
    } else {
      throw new EElPublicKeyCryptoError("Invalid XML string");
    }
  }

  /**
   * Stores copies of the given slices of p, g and y as P, G and Y.
   */
  public final void loadPublic(byte[] p, int pOfs, int pLen,
          byte[] g, int gOfs, int Glen,
          byte[] y, int yOfs, int yLen) {
    FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P),
            SBUtils.cloneArray(p, pOfs, pLen));

    FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G),
            SBUtils.cloneArray(g, gOfs, Glen));

    FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y),
            SBUtils.cloneArray(y, yOfs, yLen));

    // X is overwritten with an empty array rather than left holding any value set earlier.
    FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_X),
            SBUtils.emptyArray());

  }

  /**
   * Stores copies of the four slices in this order: modulus as P, generator as G, pubExp as Y and
   * privExp as X.
   */
  public final void loadSecret(byte[] modulus,
          int modulusOffset,
          int modulusLen,
          byte[] generator,
          int generatorOffset,
          int generatorLen,
          byte[] pubExp,
          int pubExpOffset,
          int pubExpLen,
          byte[] privExp,
          int privExpOffset,
          int privExpLen) {
    FCryptoKey.setKeyProp(TByteArrayConst.assign(
            SBCryptoProv.SB_KEYPROP_ELGAMAL_P),
            SBUtils.cloneArray(modulus, modulusOffset, modulusLen));
    FCryptoKey.setKeyProp(TByteArrayConst.assign(
            SBCryptoProv.SB_KEYPROP_ELGAMAL_G),
            SBUtils.cloneArray(generator, generatorOffset, generatorLen));
    FCryptoKey.setKeyProp(TByteArrayConst.assign(
            SBCryptoProv.SB_KEYPROP_ELGAMAL_Y),
            SBUtils.cloneArray(pubExp, pubExpOffset, pubExpLen));
    FCryptoKey.setKeyProp(TByteArrayConst.assign(
            SBCryptoProv.SB_KEYPROP_ELGAMAL_X),
            SBUtils.cloneArray(privExp, privExpOffset, privExpLen));
  }

  /**
   * Returns Base64 values in the element layout that loadFromXML reads, or an empty string when
   * the key has neither part.
   */
  public String saveToXML(boolean saveSecret) {
    String result;

    result = "";
    // X is written only when the caller asks for it and the key holds a secret part; otherwise the
    // public form is tried.
    if ((saveSecret) && getSecretKey()) {
      result = SBStrUtils.format("<ElGamalKeyValue><P>%s</P><G>%s</G>"
              + "<Y>%s</Y><X>%s</X></ElGamalKeyValue>",
              new Object[]{SBPublicKeyCrypto.convertToBase64String(getP()),
                SBPublicKeyCrypto.convertToBase64String(getG()),
                SBPublicKeyCrypto.convertToBase64String(getY()),
                SBPublicKeyCrypto.convertToBase64String(getX())
              });
    } else {
      // Without a public part the result stays the empty string set above.
      if (getPublicKey()) {
        result = SBStrUtils.format("<ElGamalKeyValue><P>%s</P><G>%s"
                + "</G><Y>%s</Y></ElGamalKeyValue>",
                new Object[]{SBPublicKeyCrypto.convertToBase64String(getP()),
                  SBPublicKeyCrypto.convertToBase64String(getG()),
                  SBPublicKeyCrypto.convertToBase64String(getY())
                });
      }
    }
    return result;
  }

  /**
   * Two keys can be equal only if both are ElGamal material and both have the same public flag.
   */
  public boolean equals(TElKeyMaterial keyMat, boolean publicOnly) {
    boolean result;
    byte[] localExp;
    byte[] inputExp;

    final TElElGamalKeyMaterial fKeyMat;

    boolean resultHolder2;
    boolean resultHolder3;

    result = false;
    if (keyMat instanceof TElElGamalKeyMaterial) {
      if (keyMat.getCryptoKey().getIsPublic() == getCryptoKey().getIsPublic()) {
        // If either side lacks the secret part, or only public parts are wanted, the properties
        // are compared here; only two secret keys compared in full go to the provider.
        if (!(getCryptoKey().getIsSecret()) || !(keyMat.getCryptoKey().
                getIsSecret()) || (publicOnly)) {
          fKeyMat = (TElElGamalKeyMaterial) keyMat;
          inputExp = fKeyMat.getG();
          localExp = getG();

          resultHolder2 = false;
          // Null arrays count as length 0; the bytes are compared only when the lengths agree.
          int m = ((localExp != null) ? localExp.length : 0);
          int l = ((inputExp != null) ? inputExp.length : 0);

          if (m == l) {
            if (SBUtils.compareMem(localExp, 0, inputExp, 0, m)) {
              resultHolder2 = true;
            }
          }

          inputExp = fKeyMat.getP();
          localExp = getP();
          resultHolder3 = false;
          // G, P and Y are compared in that order, and each step runs only if the one before
          // matched. For example, equal G values but P lengths of 128 and 64 leave resultHolder3
          // false, so Y is never read and the result stays false.
          if (resultHolder2) {
            int k = ((inputExp != null) ? inputExp.length : 0);
            m = ((localExp != null) ? localExp.length : 0);

            if (m == k) {
              if (SBUtils.compareMem(localExp, 0, inputExp, 0, m)) {
                resultHolder3 = true;
              }
            }
          }

          // resultHolder2 is reused to carry the P result into the Y step.
          resultHolder2 = resultHolder3;
          inputExp = fKeyMat.getY();
          localExp = getY();

          if (resultHolder2) {
            int k = ((inputExp != null) ? inputExp.length : 0);
            m = ((localExp != null) ? localExp.length : 0);

            if (k == m) {
              if (SBUtils.compareMem(localExp, 0, inputExp, 0, m)) {
                result = true;
              }
            }
          }
        } else {
          // The false argument is passed on to the crypto key's own comparison.
          result = getCryptoKey().equals(keyMat.getCryptoKey(), false, null);
        }

      }

    }

    return result;
  }

  /**
   * Defers to the crypto key's matches after the type check; any other material type gives false.
   */
  public boolean matches(TElKeyMaterial keyMat) {
    boolean result;

    if (!(keyMat instanceof TElElGamalKeyMaterial)) {
      result = false;
    } else {
      result = getCryptoKey().matches(keyMat.getCryptoKey(), null);
    }
    return result;
  }

  public void clearSecret() {
    FCryptoKey.clearSecret();
  }

  public void clearPublic() {
    FCryptoKey.clearPublic();
  }

  /**
   * len works both ways: 0 on entry asks only for the size, and a nonzero value is the room
   * available at buffer[ofs]. For example, a call with len 0 sets len to the export size, say 300;
   * a second call with len 300 copies 300 bytes.
   */
  public void savePublic(byte[] buffer, int ofs, TSBInteger len) {
    byte[] buf2;
    byte[][] buf2Holder = new byte[1][];

    int length;
    int count = 0;

    byte[] buffer2 = new byte[0];
    byte[][] buffer2Holder = new byte[][]{buffer2};
    int[] countHolder = new int[]{count};

    // first call only queries the required size
    FCryptoKey.exportPublic(buffer2Holder, 0, countHolder, null);
    buffer2 = buffer2Holder[0];
    count = countHolder[0];
    length = count;
    buffer2Holder[0] = buffer2;
    // The buffer is sized to the count from the first call before the real export.
    SBUtils.setLength(buffer2Holder, length);
    buffer2 = buffer2Holder[0];
    countHolder[0] = count;
    FCryptoKey.exportPublic(buffer2Holder, 0, countHolder, null);
    buffer2 = buffer2Holder[0];
    count = countHolder[0];

    buf2Holder[0] = buffer2;
    // Trims the buffer to the count the second export reports.
    SBUtils.setLength(buf2Holder, count);
    buf2 = buf2Holder[0];
    // A nonzero len must be at least the export size or the call throws; the caller must also make
    // sure buffer has that many bytes from ofs.
    if (!TSBInteger.equal(len, 0)) {

      if (TSBInteger.lower(len, ((buf2 != null) ? buf2.length : 0))) {
        throw new EElPublicKeyCryptoError("Output buffer is too small");
      } else {
        // len is set to the exact size before the copy, so the caller learns how many bytes were
        // written.
        TSBInteger.assign(((buf2 != null) ? buf2.length : 0)).
                fpcDeepCopy(len);
        // Copies len bytes, which now equals the export size, into buffer at ofs.
        SBUtils.sbMove(buf2, 0, buffer, ofs, TSBInteger.assign(len));
      }
    } else {
      // Size-only query: nothing is written to buffer.
      TSBInteger.assign(((buf2 != null) ? buf2.length : 0)).
              fpcDeepCopy(len);
    }
  }

  /**
   * Same two-pass export and len protocol as savePublic, but with the secret export.
   */
  public void saveSecret(byte[] buffer, int ofs, TSBInteger len) {
    int count = 0, length;
    byte[] buf2;
    byte[][] buf2Holder = new byte[1][];

    byte[] buffer2 = new byte[0];
    byte[][] buffer2Holder = new byte[][]{buffer2};
    int[] countHolder = new int[]{count};

    // first call only queries the required size
    FCryptoKey.exportSecret(buffer2Holder, 0, countHolder, null);
    buffer2 = buffer2Holder[0];
    count = countHolder[0];

    length = count;
    buffer2Holder[0] = buffer2;
    SBUtils.setLength(buffer2Holder, length);
    buffer2 = buffer2Holder[0];

    countHolder[0] = count;
    FCryptoKey.exportSecret(buffer2Holder, 0, countHolder, null);
    buffer2 = buffer2Holder[0];
    count = countHolder[0];

    buf2Holder[0] = buffer2;
    // Trims to the count from the second export before the size check.
    SBUtils.setLength(buf2Holder, count);
    buf2 = buf2Holder[0];
    if (!TSBInteger.equal(len, 0)) {

      if (TSBInteger.lower(len, ((buf2 != null) ? buf2.length : 0))) {
        throw new EElPublicKeyCryptoError("Output buffer is too small");
      } else {
        TSBInteger.assign(((buf2 != null) ? buf2.length : 0)).
                fpcDeepCopy(len);
        SBUtils.sbMove(buf2, 0, buffer, ofs, TSBInteger.assign(len));
      }
    } else {
      TSBInteger.assign(((buf2 != null) ? buf2.length : 0)).
              fpcDeepCopy(len);
    }

  }

  static {
    // Runs the class's typed-constant setup, which is empty here, once at class load.
    fpc_init_typed_consts_helper();
  }

  /**
   * Passes a null provider up; FProvider must be non-null after the base constructor, since
   * createKey is called on it next.
   */
  public TElElGamalKeyMaterial() {
    super(null);
    reset();
    FCryptoKey = FProvider.createKey(29699, 0, null);

  }

  /**
   * Builds a new instance on the same provider, then lets assign replace its fresh key with a
   * clone of this key.
   */
  public Object clone() {

    TElElGamalKeyMaterial result;

    result = new TElElGamalKeyMaterial(FProvider);

    result.assign(this);

    return result;

  }

  /**
   * Throws for any other material type before changing anything.
   */
  public void assign(TElKeyMaterial keyMat) {
    if (!(keyMat instanceof TElElGamalKeyMaterial)) {
      throw new EElPublicKeyCryptoError("Invalid key material type");
    }
    TElElGamalKeyMaterial kMat;
    TElCustomCryptoKey[] keyHolder = new TElCustomCryptoKey[]{FCryptoKey};
    // The current key is released through its provider first, so it is not left unreleased when
    // the field is replaced; the holder lets releaseKey update the reference.
    FProvider.releaseKey(keyHolder);
    FCryptoKey = keyHolder[0];
    kMat = (TElElGamalKeyMaterial) keyMat;
    // The source key is cloned by the provider that owns it, and the provider and manager
    // references are then taken from the source.
    FCryptoKey = kMat.FCryptoKey.getCryptoProvider().cloneKey(kMat.FCryptoKey);
    FProvider = kMat.FProvider;
    FProviderManager = kMat.FProviderManager;
  }

  /**
   * Binds a procedure variable to cls and the name create__fpcvirtualclassmethod__ with a single
   * Class parameter, then invokes it to get the instance.
   */
  public static TElElGamalKeyMaterial create(
          Class<? extends TElElGamalKeyMaterial> cls) {
    TElElGamalKeyMaterial.CreateNoArgsProc fpcMethod
            = new TElElGamalKeyMaterial.CreateNoArgsProc();
    fpcMethod = (TElElGamalKeyMaterial.
            CreateNoArgsProc) new CreateNoArgsProc(cls,
            "create__fpcvirtualclassmethod__", new Class[]{Class.class});
    return fpcMethod.invoke();
  }

  /**
   * Procedure-variable wrapper that calls a function with no arguments and casts its result to
   * TElElGamalKeyMaterial.
   */
  static private final class CreateNoArgsProc
          extends FpcBaseProcVarType {

    public CreateNoArgsProc() {
    }

    public CreateNoArgsProc(Object inst, String prcName, Class[] argTypes) {
      super(inst, prcName, argTypes);
    }

    public CreateNoArgsProc(TMethod method) {
      super(method);
    }

    public final TElElGamalKeyMaterial invoke() {

      return (TElElGamalKeyMaterial) invokeObjectFunc(new Object[0]);
    }
  }

  /**
   * Same dispatch as the no-argument create, but binds the overload that also takes a provider and
   * passes CryptoProvider through.
   */
  public static TElElGamalKeyMaterial create(
          Class<? extends TElElGamalKeyMaterial> cls,
          TElCustomCryptoProvider CryptoProvider) {
    TElElGamalKeyMaterial.CreateProviderProc fpcMethod
            = new TElElGamalKeyMaterial.CreateProviderProc();
    fpcMethod = (TElElGamalKeyMaterial.
            CreateProviderProc) new CreateProviderProc(cls,
            "create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class});
    return fpcMethod.invoke(CryptoProvider);
  }

  /**
   * Wrapper that invokes a one-argument function with the provider and casts its result.
   */
  static private final class CreateProviderProc
          extends FpcBaseProcVarType {

    public CreateProviderProc() {
    }

    public CreateProviderProc(Object inst, String prcName, Class[] argTypes) {
      super(inst, prcName, argTypes);
    }

    public CreateProviderProc(TMethod method) {
      super(method);
    }

    public final TElElGamalKeyMaterial invoke(TElCustomCryptoProvider CryptoProvider) {

      return (TElElGamalKeyMaterial) invokeObjectFunc(new Object[]{CryptoProvider});
    }
  }

  /**
   * Targets of the create dispatch; these overloads ignore cls and call the constructor with the
   * same remaining arguments.
   */
  public static TElElGamalKeyMaterial create__fpcvirtualclassmethod__(
          Class<? extends TElElGamalKeyMaterial> cls) {
    return new TElElGamalKeyMaterial();
  }

  public static TElElGamalKeyMaterial create__fpcvirtualclassmethod__(
          Class<? extends TElElGamalKeyMaterial> cls,
          TElCustomCryptoProvider CryptoProvider) {
    return new TElElGamalKeyMaterial(CryptoProvider);
  }

  /**
   * Target of the three-argument create, forwarding manager and provider to the matching
   * constructor.
   */
  public static TElElGamalKeyMaterial create__fpcvirtualclassmethod__(
          Class<? extends TElElGamalKeyMaterial> cls,
          TElCustomCryptoProviderManager CryptoProviderManager,
          TElCustomCryptoProvider CryptoProvider) {
    return new TElElGamalKeyMaterial(CryptoProviderManager, CryptoProvider);
  }

  /**
   * Binds the manager-and-provider overload and invokes it with both values.
   */
  public static TElElGamalKeyMaterial create(
          Class<? extends TElElGamalKeyMaterial> cls,
          TElCustomCryptoProviderManager CryptoProviderManager,
          TElCustomCryptoProvider CryptoProvider) {
    TElElGamalKeyMaterial.CreateManagerProc fpcMethod
            = new TElElGamalKeyMaterial.CreateManagerProc();
    fpcMethod = (TElElGamalKeyMaterial.
            CreateManagerProc) new CreateManagerProc(cls,
            "create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});
    return fpcMethod.invoke(CryptoProviderManager, CryptoProvider);
  }

  /**
   * Wrapper that passes manager and provider, in that order, and casts the result.
   */
  static private final class CreateManagerProc
          extends FpcBaseProcVarType {

    public CreateManagerProc() {
    }

    public CreateManagerProc(Object inst, String prcName, Class[] argTypes) {
      super(inst, prcName, argTypes);
    }

    public CreateManagerProc(TMethod method) {
      super(method);
    }

    public final TElElGamalKeyMaterial invoke(TElCustomCryptoProviderManager CryptoProviderManager,
            TElCustomCryptoProvider CryptoProvider) {

      return (TElElGamalKeyMaterial) invokeObjectFunc(new Object[]{CryptoProviderManager,
        CryptoProvider});
    }
  }

  /**
   * Empty; present only to be called from the static initializer.
   */
  public static void fpc_init_typed_consts_helper() {
  }
}
