package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/**
 * RSA key material. The key itself lives in FCryptoKey and is released through FProvider. This
 * class keeps only the passphrase, the PEM flag and the key and store formats. Hash, salt size,
 * MGF, trailer field and label are stored as properties of FCryptoKey, so they follow the key
 * through assign() and clone().
 */
public class TElRSAKeyMaterial extends TElPublicKeyMaterial
{
  protected boolean FPEMEncode;
  protected String FPassphrase;
  protected TSBRSAKeyFormat FKeyFormat;

  static {
    fpc_init_typed_consts_helper();
  }

  public TElRSAKeyMaterial(TElCustomCryptoProvider AProvider)
  {
    super(AProvider);
    // reset() runs first, then the fields are set again below. Every constructor therefore ends
    // with PKCS#1 key format, raw store format, PEM output off and an empty passphrase.
    this.reset();
    this.FCryptoKey = this.FProvider.createKey(29697, 0, null);
    this.FPassphrase = "";
    this.FKeyFormat = TSBRSAKeyFormat.rsaPKCS1;
    this.FStoreFormat = TSBKeyStoreFormat.ksfRaw;
  }
  
  public TElRSAKeyMaterial(TElCustomCryptoProviderManager AProviderManager, TElCustomCryptoProvider AProvider)
  {
    super(AProviderManager, AProvider);
    this.reset();
    this.FCryptoKey = this.FProvider.createKey(29697, 0, null);
    this.FPassphrase = "";
    this.FKeyFormat = TSBRSAKeyFormat.rsaPKCS1;
    this.FStoreFormat = TSBKeyStoreFormat.ksfRaw;
  }
  
  /**
   * Adopts AKey as given; it is not cloned. When AProvider is null the key's own provider is used,
   * so AKey must be non-null in that case.
   */
  public TElRSAKeyMaterial(TElCustomCryptoKey AKey, TElCustomCryptoProvider AProvider)
  {
    super();
    if (AProvider == null)
    {
      AProvider = AKey.getCryptoProvider();
    }
    this.reset();
    this.FCryptoKey = AKey;
    this.FProvider = AProvider;
    this.FPassphrase = "";
    this.FKeyFormat = TSBRSAKeyFormat.rsaPKCS1;
    this.FStoreFormat = TSBKeyStoreFormat.ksfRaw;
  }
  
  public TElRSAKeyMaterial()
  {
    // createKey below goes through FProvider, so FProvider must be set once super(null) returns.
    super(null);
    this.reset();
    this.FCryptoKey = this.FProvider.createKey(29697, 0, null);
    this.FPassphrase = "";
    this.FKeyFormat = TSBRSAKeyFormat.rsaPKCS1;
    this.FStoreFormat = TSBKeyStoreFormat.ksfRaw;
  }
  
  public void Destroy()
  {
    super.Destroy();
  }
  
  protected void internalGenerate(int KeyBitLength)
  {
    TSBProgressFunc ProgressFunc = new TSBProgressFunc();
    // With a working thread, progress goes to that thread's progressHandler. The handler is found
    // by name and by the (long, long, TObject, TSBBoolean) signature, so renaming it or changing
    // its parameters breaks background generation. Without a thread, an empty callback is passed.
    if (this.FWorkingThread == null)
    {
      new TSBProgressFunc().fpcDeepCopy(ProgressFunc);
    }
    else
    {
      new TSBProgressFunc((TElPublicKeyMaterialWorkingThread) this.FWorkingThread, "progressHandler", new Class[] {Long.TYPE, Long.TYPE, TObject.class, TSBBoolean.class}).fpcDeepCopy(ProgressFunc);
    }
    this.FCryptoKey.generate(KeyBitLength, null, ProgressFunc, null);
  }
  
  /**
   * Loads an RSAKeyValue XML document. Modulus and Exponent are required. Which other elements are
   * present decides whether a full CRT key, a key built from the primes, a modulus/exponent/D key
   * or a public key is imported.
   */
  public void loadFromXML(String Content)
  {
    TSBInteger KeyBlobLength = new TSBInteger();
    this.clear();
    String tags[] = new String[8];
    tags[0] = "Modulus";
    tags[1] = "Exponent";
    tags[2] = "D";
    tags[3] = "P";
    tags[4] = "Q";
    tags[5] = "DP";
    tags[6] = "DQ";
    tags[7] = "InverseQ";
    byte arr[][] = SBPublicKeyCrypto.parseXmlString(Content, "RSAKeyValue", tags);
    // The parser must return exactly one slot per tag. An empty Modulus or Exponent is rejected
    // before anything is imported.
    if ((arr == null ? 0 : arr.length) != 8 || (arr[0] == null ? 0 : arr[0].length) == 0 || (arr[1] == null ? 0 : arr[1].length) == 0)
    {
      throw new EElPublicKeyCryptoError("Invalid XML string");
    }
    TSBInteger.assign(0).fpcDeepCopy(KeyBlobLength);
    byte KeyBlob[];
    // The order of these checks matters. Any one of DP, DQ or InverseQ selects the full eight-part
    // encoding, and if the others are missing that encoding fails with "Invalid secret key" rather
    // than falling back to the primes.
    if ((arr[5] == null ? 0 : arr[5].length) > 0 || (arr[6] == null ? 0 : arr[6].length) > 0 || (arr[7] == null ? 0 : arr[7].length) > 0)
    {
      // full CRT key
      byte[][] blobRef = {new byte[0]};
      // The first encode call runs with an empty buffer only to learn the blob length in lenRef.
      // The buffer is then sized and the call is repeated; only the second result is checked.
      int[] lenRef = {0};
      SBRSA.encodePrivateKey(arr[0], arr[1], arr[2], arr[3], arr[4], arr[5], arr[6], arr[7], blobRef, lenRef);
      SBUtils.setLength(blobRef, lenRef[0]);
      boolean encoded = SBRSA.encodePrivateKey(arr[0], arr[1], arr[2], arr[3], arr[4], arr[5], arr[6], arr[7], blobRef, lenRef);
      KeyBlob = blobRef[0];
      if (!encoded)
      {
        throw new EElPublicKeyCryptoError("Invalid secret key");
      }
      this.FCryptoKey.importSecret(KeyBlob, 0, lenRef[0], null);
    }
    else if ((arr[3] == null ? 0 : arr[3].length) > 0 || (arr[4] == null ? 0 : arr[4].length) > 0)
    {
      // primes given, the CRT values are computed
      int mLength = arr[0] == null ? 0 : arr[0].length;
      int eLength = arr[1] == null ? 0 : arr[1].length;
      int dLength = arr[2] == null ? 0 : arr[2].length;
      int pLength = arr[3] == null ? 0 : arr[3].length;
      int qLength = arr[4] == null ? 0 : arr[4].length;
      KeyBlob = new byte[0];
      // P or Q given without CRT values: encodePrivateKey computes DP, DQ and InverseQ, and also D
      // when D is empty. The first call only reports the length into KeyBlobLength.
      this.encodePrivateKey(arr[0], 0, mLength, arr[1], 0, eLength, arr[2], 0, dLength, arr[3], 0, pLength, arr[4], 0, qLength, KeyBlob, 0, KeyBlobLength);
      byte[][] blobRef = {KeyBlob};
      SBUtils.setLength(blobRef, TSBInteger.assign(KeyBlobLength));
      KeyBlob = blobRef[0];
      if (!this.encodePrivateKey(arr[0], 0, mLength, arr[1], 0, eLength, arr[2], 0, dLength, arr[3], 0, pLength, arr[4], 0, qLength, KeyBlob, 0, KeyBlobLength))
      {
        throw new EElPublicKeyCryptoError("Invalid secret key");
      }
      this.FCryptoKey.importSecret(KeyBlob, 0, TSBInteger.assign(KeyBlobLength), null);
    }
    else if ((arr[2] == null ? 0 : arr[2].length) > 0)
    {
      // Only D is present, so modulus, exponent and D are encoded without primes.
      byte[][] blobRef = {new byte[0]};
      int[] lenRef = {0};
      SBRSA.encodePrivateKey(arr[0], arr[1], arr[2], blobRef, lenRef);
      SBUtils.setLength(blobRef, lenRef[0]);
      boolean encoded = SBRSA.encodePrivateKey(arr[0], arr[1], arr[2], blobRef, lenRef);
      KeyBlob = blobRef[0];
      if (!encoded)
      {
        throw new EElPublicKeyCryptoError("Invalid secret key");
      }
      this.FCryptoKey.importSecret(KeyBlob, 0, lenRef[0], null);
    }
    else
    {
      // No private part at all: the modulus and exponent are encoded under the rsaEncryption OID
      // and imported as a public key.
      byte[][] blobRef = {new byte[0]};
      int[] lenRef = {0};
      SBRSA.encodePublicKey(arr[0], arr[1], TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), blobRef, lenRef, false);
      SBUtils.setLength(blobRef, lenRef[0]);
      boolean encoded = SBRSA.encodePublicKey(arr[0], arr[1], TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), blobRef, lenRef, false);
      KeyBlob = blobRef[0];
      if (!encoded)
      {
        throw new EElPublicKeyCryptoError("Invalid public key");
      }
      this.FCryptoKey.importPublic(KeyBlob, 0, lenRef[0], null);
    }
    // Reached only when the import succeeded; every failure above throws before this point.
    byte[][] releaseRef = {KeyBlob};
    SBUtils.releaseArray(releaseRef);
  }
  
  public void loadPublic(byte Buffer[], int Offset, int Size)
  {
    // reset() turns PEM output off and restores the default formats. PEMEncode must therefore be
    // set again after loading if PEM output is wanted. The passphrase is kept and is used below.
    this.reset();
    byte Data[];
    // Non-PEM input is copied as is. PEM input is decoded first, and Size is replaced by the
    // decoded length.
    if (!this.isPEM(Buffer, Offset, Size))
    {
      byte[][] dataRef = {new byte[0]};
      SBUtils.setLength(dataRef, Size);
      Data = dataRef[0];
      SBUtils.sbMove(Buffer, Offset, Data, 0, Size);
    }
    else
    {
      byte[][] pemRef = {new byte[0]};
      SBUtils.setLength(pemRef, Size);
      byte PEMData[] = pemRef[0];
      SBUtils.sbMove(Buffer, Offset, PEMData, 0, Size);
      byte[][] dataRef = {new byte[0]};
      int[] lenRef = {0};
      String[] headerRef = {""};
      // First decode call to learn the decoded length, then a sized second call; only the second
      // status is checked.
      SBPEM.decode(PEMData, dataRef, this.FPassphrase, lenRef, headerRef);
      SBUtils.setLength(dataRef, lenRef[0]);
      int Status = SBPEM.decode(PEMData, dataRef, this.FPassphrase, lenRef, headerRef);
      Data = dataRef[0];
      Size = lenRef[0];
      byte[][] releaseRef = {PEMData};
      SBUtils.releaseArray(releaseRef);
      // The status is checked only after the PEM copy has been released, so that copy is freed on
      // the error path too.
      if (Status != 0)
      {
        throw new EElPublicKeyCryptoError("Invalid PEM data");
      }
    }
    this.FCryptoKey.importPublic(Data, 0, Size, null);
  }
  

  /**
   * Takes slices of the two arrays, encodes them under the rsaEncryption OID and hands the blob to
   * loadPublic. That call also resets PEM output and the formats.
   */
  public final void loadPublic(byte Modulus[], int ModulusOffset, int ModulusSize, byte Exponent[], int ExponentOffset, int ExponentSize)
  {  
    byte[][] blobRef = {new byte[0]};
    int[] lenRef = {0};
    SBRSA.encodePublicKey(SBUtils.cloneArray(Modulus, ModulusOffset, ModulusSize), SBUtils.cloneArray(Exponent, ExponentOffset, ExponentSize), TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), blobRef, lenRef, false);
    SBUtils.setLength(blobRef, lenRef[0]);
    SBRSA.encodePublicKey(SBUtils.cloneArray(Modulus, ModulusOffset, ModulusSize), SBUtils.cloneArray(Exponent, ExponentOffset, ExponentSize), TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), blobRef, lenRef, false);
    this.loadPublic(blobRef[0], 0, lenRef[0]);
    SBUtils.releaseArray(blobRef);
  }

  /**
   * Loads a private key from raw or PEM data. PKCS#8 is tried first; if that parse fails with any
   * status other than the passphrase one, the decoded bytes are imported as a raw key instead.
   */
  public void loadSecret(byte Buffer[], int Offset, int Size)
  {
    TSBInteger HashAlgorithm = new TSBInteger();
    TSBInteger MGFAlgorithm = new TSBInteger();
    TSBInteger MGFHashAlgorithm = new TSBInteger();
    TSBInteger SaltSize = new TSBInteger();
    TSBInteger TrailerField = new TSBInteger();
    TSBString Label = new TSBString();
    this.reset();
    TSBInteger.assign(0).fpcDeepCopy(HashAlgorithm);
    TSBInteger.assign(0).fpcDeepCopy(MGFAlgorithm);
    TSBInteger.assign(0).fpcDeepCopy(MGFHashAlgorithm);
    TSBInteger.assign(0).fpcDeepCopy(SaltSize);
    TSBInteger.assign(0).fpcDeepCopy(TrailerField);
    // Formats fall back to PKCS#1 and raw storage. Only a successful PKCS#8 parse below changes
    // them.
    this.FKeyFormat = TSBRSAKeyFormat.rsaPKCS1;
    this.FStoreFormat = TSBKeyStoreFormat.ksfRaw;
    byte Data[];
    if (!this.isPEM(Buffer, Offset, Size))
    {
      byte[][] dataRef = {new byte[0]};
      SBUtils.setLength(dataRef, Size);
      Data = dataRef[0];
      SBUtils.sbMove(Buffer, Offset, Data, 0, Size);
    }
    else
    {
      byte[][] pemRef = {new byte[0]};
      SBUtils.setLength(pemRef, Size);
      byte PEMData[] = pemRef[0];
      SBUtils.sbMove(Buffer, Offset, PEMData, 0, Size);
      byte[][] dataRef = {new byte[0]};
      int[] lenRef = {0};
      String[] headerRef = {""};
      SBPEM.decode(PEMData, dataRef, this.FPassphrase, lenRef, headerRef);
      SBUtils.setLength(dataRef, lenRef[0]);
      int Status = SBPEM.decode(PEMData, dataRef, this.FPassphrase, lenRef, headerRef);
      Data = dataRef[0];
      Size = lenRef[0];
      byte[][] releaseRef = {PEMData};
      SBUtils.releaseArray(releaseRef, true);
      if (Status != 0)
      {
        // This PEM status is reported as a wrong passphrase; every other non-zero status is
        // reported as invalid PEM.
        if (Status == 7426)
        {
          throw new EElPublicKeyCryptoError("Invalid passphrase");
        }
        throw new EElPublicKeyCryptoError("Invalid PEM data");
      }
    }
    TElPKCS8PrivateKey Key = new TElPKCS8PrivateKey();
    boolean IsPKCS8;
    try
    {
      // This PKCS#8 status is treated as a wrong passphrase and stops the load. Other failures
      // mean the data is not PKCS#8.
      int Status = Key.loadFromBuffer(Data, 0, Size, this.FPassphrase);
      if (Status != 0)
      {
        if (Status == 8964)
        {
          throw new EElPublicKeyCryptoError("Invalid passphrase");
        }
        IsPKCS8 = false;
      }
      else
      {
        int Algorithm = SBConstants.getPKAlgorithmByOID(Key.getKeyAlgorithm());
        // Only algorithm values 0, 11 and 12 are accepted. 11 sets up PSS and 12 sets up OAEP;
        // anything else throws.
        if (Algorithm != 0 && Algorithm != 11 && Algorithm != 12)
        {
          throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
        }
        byte KeyMaterial[] = Key.getKeyMaterial();
        Size = KeyMaterial != null ? KeyMaterial.length : 0;
        // Data is reused and replaced by the key material taken out of the PKCS#8 container. Size
        // is set to its length first.
        byte[][] dataRef = {Data};
        SBUtils.setLength(dataRef, Size);
        Data = dataRef[0];
        SBUtils.sbMove(Key.getKeyMaterial(), 0, Data, 0, Size);
        this.FCryptoKey.importSecret(Data, 0, Size, null);
        if (Algorithm == 11)
        {
          byte Params[] = Key.getKeyAlgorithmParams();
          // Of the PSS parameters read, only salt size and hash algorithm are stored on the key.
          // The MGF and trailer values read here are not kept.
          readPSSParams(this.getClass(), Params, 0, Params != null ? Params.length : 0, HashAlgorithm, SaltSize, MGFAlgorithm, MGFHashAlgorithm, TrailerField);
          this.setSaltSize(TSBInteger.assign(SaltSize));
          this.setHashAlgorithm(TSBInteger.assign(HashAlgorithm));
          this.FKeyFormat = TSBRSAKeyFormat.rsaPSS;
        }
        else if (Algorithm == 12)
        {
          byte Params[] = Key.getKeyAlgorithmParams();
          // Only the label and the hash algorithm from the OAEP parameters are stored.
          readOAEPParams(this.getClass(), Params, 0, Params != null ? Params.length : 0, HashAlgorithm, MGFHashAlgorithm, Label);
          this.setStrLabel(TSBString.assign(Label));
          this.setHashAlgorithm(TSBInteger.assign(HashAlgorithm));
          this.FKeyFormat = TSBRSAKeyFormat.rsaOAEP;
        }
        // Marks the key as PKCS#8-stored, so saveSecret wraps it in PKCS#8 again.
        this.FStoreFormat = TSBKeyStoreFormat.ksfPKCS8;
        IsPKCS8 = true;
      }
    }
    finally
    {
      // The PKCS#8 reader is freed on every path, including the passphrase and algorithm
      // exceptions.
      Object[] keyRef = {Key};
      SBUtils.freeAndNil(keyRef);
    }
    // IsPKCS8 is assigned on every path that reaches here, because every other path throws.
    if (!IsPKCS8)
    {
      this.FCryptoKey.importSecret(Data, 0, Size, null);
    }
  }

  /**
   * Size is in/out. 0 means query: only the required length is written back and Buffer is
   * untouched. A non-zero Size that is too small throws. Otherwise the bytes are copied to Buffer
   * at Offset and Size becomes the real length, for example 300 for a 300-byte blob.
   */
  public void savePublic(byte Buffer[], int Offset, TSBInteger Size)
  {
    TSBInteger BlobSize = new TSBInteger();
    TSBInteger.assign(0).fpcDeepCopy(BlobSize);
    byte[][] probeRef = {new byte[0]};
    int[] sizeRef = {BlobSize.value};
    // Probe export with size 0 to learn the blob length. The probe array is reused later as the
    // seed for the PEM size query.
    this.FCryptoKey.exportPublic(probeRef, 0, sizeRef, null);
    byte Probe[] = probeRef[0];
    BlobSize.value = sizeRef[0];
    byte[][] dataRef = {new byte[0]};
    SBUtils.setLength(dataRef, TSBInteger.assign(BlobSize));
    sizeRef[0] = BlobSize.value;
    this.FCryptoKey.exportPublic(dataRef, 0, sizeRef, null);
    BlobSize.value = sizeRef[0];
    // Trims to the length reported by the second export.
    SBUtils.setLength(dataRef, TSBInteger.assign(BlobSize));
    byte Data[] = dataRef[0];
    if (!this.getPEMEncode())
    {
      if (!TSBInteger.equal(Size, 0))
      {
        if (TSBInteger.lower(Size, Data != null ? Data.length : 0))
        {
          throw new EElPublicKeyCryptoError("Output buffer is too small");
        }
        TSBInteger.assign(Data != null ? Data.length : 0).fpcDeepCopy(Size);
        SBUtils.sbMove(Data, 0, Buffer, Offset, TSBInteger.assign(Size));
      }
      else
      {
        TSBInteger.assign(Data != null ? Data.length : 0).fpcDeepCopy(Size);
      }
    }
    else
    {
      // PEM branch. The first encode only measures the PEM text length into BlobSize.
      TSBInteger.assign(0).fpcDeepCopy(BlobSize);
      byte[][] pemRef = {Probe};
      int[] pemSizeRef = {BlobSize.value};
      SBPEM.encode(Data, pemRef, pemSizeRef, "PUBLIC KEY", false, "");
      BlobSize.value = pemSizeRef[0];
      // A PEM text longer than Size throws, unless Size is 0; then only the needed length is
      // reported.
      if (!TSBInteger.lower_or_equal(BlobSize, Size))
      {
        if (!TSBInteger.equal(Size, 0))
        {
          throw new EElPublicKeyCryptoError("Output buffer is too small");
        }
        BlobSize.fpcDeepCopy(Size);
      }
      else
      {
        // The PEM buffer is sized to the caller's capacity, not to the measured length. Size then
        // becomes the length actually written.
        SBUtils.setLength(pemRef, TSBInteger.assign(Size));
        pemSizeRef[0] = Size.value;
        boolean encoded = SBPEM.encode(Data, pemRef, pemSizeRef, "PUBLIC KEY", false, "");
        Size.value = pemSizeRef[0];
        if (!encoded)
        {
          throw new EElPublicKeyCryptoError("PEM write error");
        }
        SBUtils.sbMove(pemRef[0], 0, Buffer, Offset, TSBInteger.assign(Size));
        SBUtils.releaseArray(pemRef);
      }
    }
  }

  /**
   * Same Size protocol as savePublic. A PKCS#8-stored key is wrapped in PKCS#8 before any PEM
   * encoding, and the wrapper is protected with FPassphrase.
   */
  public void saveSecret(byte Buffer[], int Offset, TSBInteger Size)
  {
    TSBInteger BlobSize = new TSBInteger();
    TSBInteger.assign(0).fpcDeepCopy(BlobSize);
    byte[][] probeRef = {new byte[0]};
    int[] sizeRef = {BlobSize.value};
    this.FCryptoKey.exportSecret(probeRef, 0, sizeRef, null);
    byte Probe[] = probeRef[0];
    BlobSize.value = sizeRef[0];
    byte[][] dataRef = {new byte[0]};
    SBUtils.setLength(dataRef, TSBInteger.assign(BlobSize));
    sizeRef[0] = BlobSize.value;
    this.FCryptoKey.exportSecret(dataRef, 0, sizeRef, null);
    BlobSize.value = sizeRef[0];
    SBUtils.setLength(dataRef, TSBInteger.assign(BlobSize));
    byte Data[] = dataRef[0];
    if (this.FStoreFormat.fpcOrdinal() == 1)
    {
      // wrap the key into a PKCS#8 structure
      TElPKCS8PrivateKey Key = new TElPKCS8PrivateKey();
      Key.setUseNewFeatures(true);
      Key.setSymmetricAlgorithm(28675);
      Key.setKeyMaterial(Data);
      // Key format ordinal 1 writes the OAEP OID and parameters, 2 writes the PSS ones, and any
      // other value writes rsaEncryption.
      if (this.FKeyFormat.fpcOrdinal() == 1)
      {
        Key.setKeyAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_RSAOAEP));
        // The hash algorithm is passed for both the hash and the MGF hash, because the key keeps
        // no separate MGF hash.
        Key.setKeyAlgorithmParams(writeOAEPParams(this.getClass(), this.getHashAlgorithm(), this.getHashAlgorithm(), this.getStrLabel()));
      }
      else if (this.FKeyFormat.fpcOrdinal() == 2)
      {
        Key.setKeyAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_RSAPSS));
        // The MGF value is fixed at 513 and the trailer at 1. writePSSParams returns an empty
        // array for any other MGF value.
        Key.setKeyAlgorithmParams(writePSSParams(this.getClass(), this.getHashAlgorithm(), this.getSaltSize(), 513, 1));
      }
      else
      {
        Key.setKeyAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION));
        // Plain RSA gets ASN.1 NULL as its algorithm parameters.
        Key.setKeyAlgorithmParams(SBASN1.writeNULL());
      }
      TSBInteger.assign(0).fpcDeepCopy(BlobSize);
      int[] pkcs8SizeRef = {BlobSize.value};
      // A size-0 call measures the PKCS#8 length. Data is then resized and the structure is
      // written into it.
      Key.saveToBuffer(Data, 0, pkcs8SizeRef, this.FPassphrase, false);
      BlobSize.value = pkcs8SizeRef[0];
      byte[][] pkcs8Ref = {Data};
      SBUtils.setLength(pkcs8Ref, TSBInteger.assign(BlobSize));
      pkcs8SizeRef[0] = BlobSize.value;
      Key.saveToBuffer(pkcs8Ref[0], 0, pkcs8SizeRef, this.FPassphrase, false);
      BlobSize.value = pkcs8SizeRef[0];
      SBUtils.setLength(pkcs8Ref, TSBInteger.assign(BlobSize));
      Data = pkcs8Ref[0];
    }
    if (!this.getPEMEncode())
    {
      if (!TSBInteger.equal(Size, 0))
      {
        if (TSBInteger.lower(Size, Data != null ? Data.length : 0))
        {
          throw new EElPublicKeyCryptoError("Output buffer is too small");
        }
        TSBInteger.assign(Data != null ? Data.length : 0).fpcDeepCopy(Size);
        SBUtils.sbMove(Data, 0, Buffer, Offset, TSBInteger.assign(Size));
      }
      else
      {
        TSBInteger.assign(Data != null ? Data.length : 0).fpcDeepCopy(Size);
      }
    }
    else
    {
      TSBInteger.assign(0).fpcDeepCopy(BlobSize);
      // The PEM text is encrypted only when a non-empty passphrase is set.
      boolean Encrypt = (this.FPassphrase == null ? 0 : this.FPassphrase.length()) > 0;
      byte[][] pemRef = {Probe};
      int[] pemSizeRef = {BlobSize.value};
      SBPEM.encode(Data, pemRef, pemSizeRef, "RSA PRIVATE KEY", Encrypt, this.FPassphrase);
      BlobSize.value = pemSizeRef[0];
      if (!TSBInteger.lower_or_equal(BlobSize, Size))
      {
        if (!TSBInteger.equal(Size, 0))
        {
          throw new EElPublicKeyCryptoError("Output buffer is too small");
        }
        BlobSize.fpcDeepCopy(Size);
      }
      else
      {
        SBUtils.setLength(pemRef, TSBInteger.assign(Size));
        pemSizeRef[0] = Size.value;
        boolean encoded = SBPEM.encode(Data, pemRef, pemSizeRef, "RSA PRIVATE KEY", Encrypt, this.FPassphrase);
        Size.value = pemSizeRef[0];
        if (!encoded)
        {
          throw new EElPublicKeyCryptoError("PEM write error");
        }
        SBUtils.sbMove(pemRef[0], 0, Buffer, Offset, TSBInteger.assign(Size));
        SBUtils.releaseArray(pemRef);
      }
    }
  }
   
		
  /**
   * Returns "" when IncludePrivateKey is false, or when there is no secret key, and there is also
   * no public key. The public form has Modulus and Exponent only.
   */
  public String saveToXML(boolean IncludePrivateKey)
  {
    String result = "";
    if (!IncludePrivateKey || !this.getSecretKey())
    {
      if (this.getPublicKey())
      {
        result = SBStrUtils.format("<RSAKeyValue><Modulus>%s</Modulus><Exponent>%s</Exponent></RSAKeyValue>",
            new Object[] {SBPublicKeyCrypto.convertToBase64String(this.getPublicModulus()), SBPublicKeyCrypto.convertToBase64String(this.getPublicExponent())});
      }
    }
    else
    {
      byte[][] blobRef = {new byte[0]};
      int[] blobSizeRef = {0};
      this.FCryptoKey.exportSecret(blobRef, 0, blobSizeRef, null);
      SBUtils.setLength(blobRef, blobSizeRef[0]);
      this.FCryptoKey.exportSecret(blobRef, 0, blobSizeRef, null);
      SBUtils.setLength(blobRef, blobSizeRef[0]);
      byte KeyBlob[] = blobRef[0];
      // An empty secret export throws instead of producing XML without a private part.
      if (blobSizeRef[0] <= 0)
      {
        throw new EElPublicKeyCryptoError("Invalid secret key");
      }
      byte[][] m = {new byte[0]};
      int[] m_length = {0};
      byte[][] e = {new byte[0]};
      int[] e_length = {0};
      byte[][] d = {new byte[0]};
      int[] d_length = {0};
      byte[][] p = {new byte[0]};
      int[] p_length = {0};
      byte[][] q = {new byte[0]};
      int[] q_length = {0};
      byte[][] dp = {new byte[0]};
      int[] dp_length = {0};
      byte[][] dq = {new byte[0]};
      int[] dq_length = {0};
      byte[][] iq = {new byte[0]};
      int[] iq_length = {0};
      SBRSA.decodePrivateKey(KeyBlob, m, m_length, e, e_length, d, d_length, p, p_length, q, q_length, dp, dp_length, dq, dq_length, iq, iq_length);
      SBUtils.setLength(m, m_length[0]);
      SBUtils.setLength(e, e_length[0]);
      SBUtils.setLength(d, d_length[0]);
      SBUtils.setLength(p, p_length[0]);
      SBUtils.setLength(q, q_length[0]);
      SBUtils.setLength(dp, dp_length[0]);
      SBUtils.setLength(dq, dq_length[0]);
      SBUtils.setLength(iq, iq_length[0]);
      // If the blob cannot be decoded into all eight parts, only Modulus, Exponent and D are
      // written, taken from the key properties.
      if (!SBRSA.decodePrivateKey(KeyBlob, m, m_length, e, e_length, d, d_length, p, p_length, q, q_length, dp, dp_length, dq, dq_length, iq, iq_length))
      {
        result = SBStrUtils.format("<RSAKeyValue><Modulus>%s</Modulus><Exponent>%s</Exponent><D>%s</D></RSAKeyValue>",
            new Object[] {SBPublicKeyCrypto.convertToBase64String(this.getPublicModulus()),
            SBPublicKeyCrypto.convertToBase64String(this.getPublicExponent()),
            SBPublicKeyCrypto.convertToBase64String(this.getPrivateExponent())});
      }
      else
      {
        SBUtils.setLength(m, m_length[0]);
        SBUtils.setLength(e, e_length[0]);
        SBUtils.setLength(d, d_length[0]);
        SBUtils.setLength(p, p_length[0]);
        SBUtils.setLength(q, q_length[0]);
        SBUtils.setLength(dp, dp_length[0]);
        SBUtils.setLength(dq, dq_length[0]);
        SBUtils.setLength(iq, iq_length[0]);
        result = SBStrUtils.format("<RSAKeyValue><Modulus>%s</Modulus><Exponent>%s</Exponent><D>%s</D><P>%s</P><Q>%s</Q><DP>%s</DP><DQ>%s</DQ><InverseQ>%s</InverseQ></RSAKeyValue>",
            new Object[] {SBPublicKeyCrypto.convertToBase64String(m[0]),
            SBPublicKeyCrypto.convertToBase64String(e[0]), SBPublicKeyCrypto.convertToBase64String(d[0]),
            SBPublicKeyCrypto.convertToBase64String(p[0]), SBPublicKeyCrypto.convertToBase64String(q[0]),
            SBPublicKeyCrypto.convertToBase64String(dp[0]), SBPublicKeyCrypto.convertToBase64String(dq[0]),
            SBPublicKeyCrypto.convertToBase64String(iq[0])});
      }
    }
    return result;
  }
  

  /**
   * Takes the key format and its parameters from an algorithm identifier. Any identifier that is
   * not RSA, RSA-PSS or RSA-OAEP throws. The hash, MGF, salt, trailer and label setters do nothing
   * while FBusy is set, but the key format is always changed.
   */
  public void loadParameters(TElAlgorithmIdentifier Params)
  {
    if (!(Params instanceof TElRSAAlgorithmIdentifier))
    {
      if (!(Params instanceof TElRSAPSSAlgorithmIdentifier))
      {
	if (!(Params instanceof TElRSAOAEPAlgorithmIdentifier))
	{
	  throw new EElPublicKeyCryptoError("Invalid key parameters");
	}
	else
	{
	  this.setKeyFormat(TSBRSAKeyFormat.rsaOAEP);
	  this.setHashAlgorithm(((TElRSAOAEPAlgorithmIdentifier)Params).getHashAlgorithm());
	  this.setMGFAlgorithm(((TElRSAOAEPAlgorithmIdentifier)Params).getMGF());
	  this.setStrLabel(((TElRSAOAEPAlgorithmIdentifier)Params).getStrLabel());
	}
      }
      else
      {
	this.setKeyFormat(TSBRSAKeyFormat.rsaPSS);
	this.setHashAlgorithm(((TElRSAPSSAlgorithmIdentifier)Params).getHashAlgorithm());
	this.setMGFAlgorithm(((TElRSAPSSAlgorithmIdentifier)Params).getMGF());
	this.setSaltSize(((TElRSAPSSAlgorithmIdentifier)Params).getSaltSize());
	this.setTrailerField(((TElRSAPSSAlgorithmIdentifier)Params).getTrailerField());
      }
    }
    else
    {
      this.setKeyFormat(TSBRSAKeyFormat.rsaPKCS1);
    }
  }

  /**
   * Writes the key's settings into a PSS or OAEP identifier. A plain RSA identifier is left
   * untouched, and any other type throws. The MGF hash written is always the key's hash algorithm.
   */
  public void saveParameters(TElAlgorithmIdentifier Params)
  {
    if (!(Params instanceof TElRSAAlgorithmIdentifier))
    {
      if (!(Params instanceof TElRSAPSSAlgorithmIdentifier))
      {
	if (!(Params instanceof TElRSAOAEPAlgorithmIdentifier))
	{
	  throw new EElPublicKeyCryptoError("Invalid key parameters");
	}
	else
	{
	  ((TElRSAOAEPAlgorithmIdentifier)Params).setHashAlgorithm(this.getHashAlgorithm());
	  ((TElRSAOAEPAlgorithmIdentifier)Params).setMGF(this.getMGFAlgorithm());
	  ((TElRSAOAEPAlgorithmIdentifier)Params).setMGFHashAlgorithm(this.getHashAlgorithm());
	  ((TElRSAOAEPAlgorithmIdentifier)Params).setStrLabel(this.getStrLabel());
	}
      }
      else
      {
	((TElRSAPSSAlgorithmIdentifier)Params).setHashAlgorithm(this.getHashAlgorithm());
	((TElRSAPSSAlgorithmIdentifier)Params).setMGF(this.getMGFAlgorithm());
	((TElRSAPSSAlgorithmIdentifier)Params).setMGFHashAlgorithm(this.getHashAlgorithm());
	((TElRSAPSSAlgorithmIdentifier)Params).setSaltSize(this.getSaltSize());
	((TElRSAPSSAlgorithmIdentifier)Params).setTrailerField(this.getTrailerField());
      }
    }
  }

  public boolean getValid()
  {
    return this.FCryptoKey.getIsValid();
  }

  /**
   * This setter and those below do nothing while FBusy is set. The passphrase is used both for PEM
   * decoding and encoding and for PKCS#8.
   */
  public final void setPassphrase(String lValue)
  {
    if(!this.FBusy)
    {
      this.FPassphrase = lValue;
    }
  }

  public final void setPEMEncode(boolean lValue)
  {
    if(!this.FBusy)
    {
      this.FPEMEncode = lValue;
    }
  }

  /**
   * Stored as a key property through bytesOfString. getStrLabel converts it back with
   * stringOfBytes.
   */
  public final void setStrLabel(String lValue)
  {
    if(!this.FBusy)
    {
      this.FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STRLABEL), SBUtils.bytesOfString(lValue));
    }
  }

  public final void setSaltSize(int lValue)
  {
    if(!this.FBusy)
    {
      this.FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_SALT_SIZE),SBCryptoProvUtils.getBufferFromInteger( lValue));
    }
  }

  public final void setHashAlgorithm(int lValue)
  {
    if(!this.FBusy)
    {
      this.FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBConstants.getOIDByHashAlgorithm(lValue));
    }
  }

  public final void setMGFAlgorithm(int lValue)
  {
    if(!this.FBusy)
    {
      this.FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM), SBConstants.getOIDByAlgorithm(lValue));
    }
  }

  public final void setTrailerField(int lValue)
  {
    if(!this.FBusy)
    {
      this.FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_TRAILER_FIELD), SBCryptoProvUtils.getBufferFromInteger(lValue));
    }
  }

  public final void setRawPublicKey(boolean lValue)
  {
    if(!this.FBusy)
    {
      this.FCryptoKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_RAWKEY), SBCryptoProvUtils.getBufferFromBool(lValue));
    }
  }

  public final String getStrLabel()
  {
    return SBUtils.stringOfBytes(this.FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STRLABEL), null));
  }

  public final int getSaltSize()
  {
    return SBCryptoProvUtils.getIntegerPropFromBuffer(this.FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_SALT_SIZE), null), 0);
  }
 
  public final int getHashAlgorithm()
  {
    return SBConstants.getHashAlgorithmByOID(this.FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), null));
  }

  public final int getMGFAlgorithm()
  {
    return SBConstants.getAlgorithmByOID(this.FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM), null), false);
  }

  public final int getTrailerField()
  {
    return SBCryptoProvUtils.getIntegerPropFromBuffer(this.FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_TRAILER_FIELD), null), 0);
  }

  public final boolean getRawPublicKey()
  {
    return SBCryptoProvUtils.getBoolFromBuffer(this.FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_RAWKEY), null), false);
  }

  protected final byte[] getM()
  {
    return this.FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), null);
  }

  protected final byte[] getE()
  {
    return this.FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E), null);
  }

  protected final byte[] getD()
  {
    return this.FCryptoKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_D), null);
  }

  /**
   * Leaves FPassphrase and FCryptoKey untouched, so a passphrase set before loading survives the
   * load.
   */
  protected final void reset()
  {
    this.FPEMEncode = false;
    this.FKeyFormat = TSBRSAKeyFormat.rsaPKCS1;
    this.FStoreFormat = TSBKeyStoreFormat.ksfRaw;
  }
	
  public int getBits()
  {
    return this.FCryptoKey.getBits();
  }

  /**
   * A non-RSA source throws before anything changes. The source key is cloned by the source's
   * provider, and provider and manager are then taken from the source as well.
   */
  public void assign(TElKeyMaterial Source)
  {
    if (!(Source instanceof TElRSAKeyMaterial))
    {
      throw new EElPublicKeyCryptoError("Invalid key material type");
    }
    this.FPassphrase = ((TElRSAKeyMaterial)Source).FPassphrase;
    this.FPEMEncode = ((TElRSAKeyMaterial)Source).FPEMEncode;
    this.FKeyFormat = ((TElRSAKeyMaterial)Source).FKeyFormat;
    this.FStoreFormat = ((TElRSAKeyMaterial)Source).FStoreFormat;
    // The current key is released through the current provider before FProvider is overwritten
    // below. Swapping these steps would release it through the source's provider.
    TElCustomCryptoKey[] keyRef = {this.FCryptoKey};
    this.FProvider.releaseKey(keyRef);
    this.FCryptoKey = ((TElRSAKeyMaterial)Source).FCryptoKey.getCryptoProvider().cloneKey(((TElRSAKeyMaterial)Source).FCryptoKey);
    this.FProvider = ((TElRSAKeyMaterial)Source).FProvider;
    this.FProviderManager = ((TElRSAKeyMaterial)Source).FProviderManager;
  }
  
  
  public Object clone()
  {
    TElKeyMaterial result;
    // The key created by this constructor is released again inside assign() and replaced by a
    // clone of this key.
    result = new TElRSAKeyMaterial(this.FProvider);
    result.assign(this);
    return result;
  }
	
  /**
   * Keys must agree on whether they hold a public part. If either side lacks a secret part, or
   * PublicOnly is set, they are equal when MGF algorithm, key format, modulus bytes and exponent
   * bytes match. Otherwise the comparison is left to the crypto keys.
   */
  public boolean equals(TElKeyMaterial other, boolean PublicOnly)
  {
    boolean result = false;
    if ((other instanceof TElRSAKeyMaterial) && (other.getCryptoKey().getIsPublic() == this.getCryptoKey().getIsPublic()))
    {
      if (!this.getCryptoKey().getIsSecret() || !other.getCryptoKey().getIsSecret() || PublicOnly)
      {
	TElRSAKeyMaterial otherMaterial = (TElRSAKeyMaterial) other;
	boolean kEqtype = (otherMaterial.getMGFAlgorithm() == this.getMGFAlgorithm()) && (otherMaterial.getKeyFormat().fpcOrdinal() == this.getKeyFormat().fpcOrdinal());
	byte m2[] = otherMaterial.getM();
	byte m1[] = this.getM();
	// An exact byte comparison: a modulus with an extra leading zero byte counts as different.
	boolean eqMod = kEqtype && (m2 == null ? 0 : m2.length) == (m1 == null ? 0 : m1.length) && SBUtils.compareMem(m1, 0, m2, 0, m1 == null ? 0 : m1.length);
	byte e2[] = otherMaterial.getE();
	byte e1[] = this.getE();
	result = eqMod && (e2 == null ? 0 : e2.length) == (e1 == null ? 0 : e1.length) && SBUtils.compareMem(e1, 0, e2, 0, e1 == null ? 0 : e1.length);
	SBUtils.releaseArrays(new byte[][] {e2}, new byte[][] {e1});
      }
      else
      {
	result = this.getCryptoKey().equals(other.getCryptoKey(), false, null);
      }
    }
    return result;
  }

  public boolean matches(TElKeyMaterial other)
  {
    boolean result;
    boolean eqEval = false;
    if(other instanceof TElRSAKeyMaterial)
    {
      // Non-RSA material never matches.
      eqEval = this.getCryptoKey().matches(other.getCryptoKey(), null);
    }
    result = eqEval;
    return result;
  }

  public void clearSecret()
  {
    this.FCryptoKey.clearSecret();
  }

  public void clearPublic()
  {
    this.FCryptoKey.clearPublic();
  }

  /**
   * KeyBlobSize is passed in and receives the length SBRSA reports.
   */
  public final boolean encodePublicKey(byte publicModulus[], byte publicExponent[], byte algorithmID[], byte KeyBlob[], TSBInteger KeyBlobSize, boolean minimal)
  {
    byte[][] blobRef = {KeyBlob};
    int[] sizeRef = {KeyBlobSize.value};
    boolean result = SBRSA.encodePublicKey(publicModulus, publicExponent, algorithmID, blobRef, sizeRef, minimal);
    KeyBlobSize.value = sizeRef[0];
    return result;
  }
  
  public final boolean encodePrivateKey(byte modulus[], byte publicExponent[], byte privateExponent[], byte KeyBlob[], TSBInteger KeyBlobSize)
  {
    byte[][] blobRef = {KeyBlob};
    int[] sizeRef = {KeyBlobSize.value};
    boolean result = SBRSA.encodePrivateKey(modulus, publicExponent, privateExponent, blobRef, sizeRef);
    KeyBlobSize.value = sizeRef[0];
    return result;
  }
  
  /**
   * Encodes a private key from modulus, E, D, P and Q, computing the CRT values. With P=11, Q=5
   * and E=3: (P-1)(Q-1)=40, D=27, DP=27 mod 10=7, DQ=27 mod 4=3, QInv=5⁻¹ mod 11=9.
   */
  public final boolean encodePrivateKey(byte Modulus[], int ModulusOffset, int ModulusSize, byte PublicExponent[], int PublicExponentOffset, int PublicExponentSize,
		                          byte PrivateExponent[], int PrivateExponentOffset, int PrivateExponentSize, byte P[], int POffset, int PSize,
		                          byte Q[], int QOffset, int QSize, byte KeyBlob[], int KeyBlobOffset, TSBInteger KeyBlobSize)
  {
    TLInt[] LD = new TLInt[1];
    SBMath.lCreate(LD);
    TLInt[] LP = new TLInt[1];
    SBMath.lCreate(LP);
    TLInt[] LQ = new TLInt[1];
    SBMath.lCreate(LQ);
    TLInt[] LDP = new TLInt[1];
    SBMath.lCreate(LDP);
    TLInt[] LDQ = new TLInt[1];
    SBMath.lCreate(LDQ);
    TLInt[] LQInv = new TLInt[1];
    SBMath.lCreate(LQInv);
    TLInt[] LTemp = new TLInt[1];
    SBMath.lCreate(LTemp);
    try
    {
      SBUtils.pointerToLInt(LP, P, POffset, PSize);
      SBUtils.pointerToLInt(LQ, Q, QOffset, QSize);
      // An empty D is computed from E and the primes. A supplied D is used as is.
      if (PrivateExponentSize != 0)
      {
        SBUtils.pointerToLInt(LD, PrivateExponent, PrivateExponentOffset, PrivateExponentSize);
      }
      else
      {
        // D is the inverse of E modulo (P-1)(Q-1)
        SBMath.lCopy(LDP, LP[0]);
        SBMath.lCopy(LDQ, LQ[0]);
        SBMath.lDec(LDP);
        SBMath.lDec(LDQ);
        SBMath.lMult(LDP[0], LDQ[0], LTemp);
        // LDP is reused to hold E. LTemp holds (P-1)(Q-1) and LDQ only receives the lgcd
        // by-product.
        SBUtils.pointerToLInt(LDP, PublicExponent, PublicExponentOffset, PublicExponentSize);
        SBMath.lgcd(LDP[0], LTemp[0], LDQ, LD);
      }
      // QInv must be computed from P and Q before they are decremented below.
      SBMath.lgcd(LQ[0], LP[0], LTemp, LQInv);
      // From here on LP and LQ hold P-1 and Q-1, so DP = D mod (P-1) and DQ = D mod.
      SBMath.lDec(LP);
      SBMath.lDec(LQ);
      SBMath.lModEx(LD[0], LP[0], LDP);
      SBMath.lModEx(LD[0], LQ[0], LDQ);
      // Buffers get four bytes per unit of Length; for example, a Length of 32 gives 128 bytes.
      int DPSize = LDP[0].Length << 2;
      int DQSize = LDQ[0].Length << 2;
      int QInvSize = LQInv[0].Length << 2;
      int DSize = LD[0].Length << 2;
      byte[][] DPRef = {new byte[0]};
      SBUtils.setLength(DPRef, DPSize);
      byte[][] DQRef = {new byte[0]};
      SBUtils.setLength(DQRef, DQSize);
      byte[][] QInvRef = {new byte[0]};
      SBUtils.setLength(QInvRef, QInvSize);
      byte[][] DRef = {new byte[0]};
      SBUtils.setLength(DRef, DSize);
      int[] DPSizeRef = {DPSize};
      // lIntToPointer writes the real byte counts into the size refs, and those counts are passed
      // on.
      SBUtils.lIntToPointer(LDP[0], DPRef, DPSizeRef);
      int[] DQSizeRef = {DQSize};
      SBUtils.lIntToPointer(LDQ[0], DQRef, DQSizeRef);
      int[] QInvSizeRef = {QInvSize};
      SBUtils.lIntToPointer(LQInv[0], QInvRef, QInvSizeRef);
      int[] DSizeRef = {DSize};
      SBUtils.lIntToPointer(LD[0], DRef, DSizeRef);
      return this.encodePrivateKey(Modulus, ModulusOffset, ModulusSize, PublicExponent, PublicExponentOffset, PublicExponentSize,
          DRef[0], 0, DSizeRef[0], P, POffset, PSize, Q, QOffset, QSize,
          DPRef[0], 0, DPSizeRef[0], DQRef[0], 0, DQSizeRef[0], QInvRef[0], 0, QInvSizeRef[0],
          KeyBlob, KeyBlobOffset, KeyBlobSize);
    }
    finally
    {
      SBMath.lDestroy(LD);
      SBMath.lDestroy(LP);
      SBMath.lDestroy(LQ);
      SBMath.lDestroy(LDP);
      SBMath.lDestroy(LDQ);
      SBMath.lDestroy(LQInv);
      SBMath.lDestroy(LTemp);
    }
  }
  
  /**
   * Encodes all eight parts. KeyBlobSize is always overwritten with the length SBRSA reports, even
   * when encoding fails. A call with size 0 therefore returns false and reports the needed length.
   * KeyBlob must have room for KeyBlobSize bytes from KeyBlobOffset.
   */
  public final boolean encodePrivateKey(byte Modulus[], int ModulusOffset, int ModulusSize, byte PublicExponent[], int PublicExponentOffset, int PublicExponentSize,
		                          byte PrivateExponent[], int PrivateExponentOffset, int PrivateExponentSize, byte P[], int POffset, int PSize,
		                          byte Q[], int QOffset, int QSize, byte DP[], int DPOffset, int DPSize, byte DQ[], int DQOffset, int DQSize,
		                          byte QInv[], int QInvOffset, int QInvSize, byte KeyBlob[], int KeyBlobOffset, TSBInteger KeyBlobSize)
  {
    byte MBuf[] = new byte[0];
    byte EBuf[] = new byte[0];
    byte DBuf[] = new byte[0];
    byte PBuf[] = new byte[0];
    byte QBuf[] = new byte[0];
    byte DPBuf[] = new byte[0];
    byte DQBuf[] = new byte[0];
    byte QInvBuf[] = new byte[0];
    byte BlobBuf[] = new byte[0];
    boolean result;
    try
    {
      MBuf = SBStrUtils.copy(Modulus, ModulusOffset, ModulusSize);
      EBuf = SBStrUtils.copy(PublicExponent, PublicExponentOffset, PublicExponentSize);
      DBuf = SBStrUtils.copy(PrivateExponent, PrivateExponentOffset, PrivateExponentSize);
      PBuf = SBStrUtils.copy(P, POffset, PSize);
      QBuf = SBStrUtils.copy(Q, QOffset, QSize);
      DPBuf = SBStrUtils.copy(DP, DPOffset, DPSize);
      DQBuf = SBStrUtils.copy(DQ, DQOffset, DQSize);
      QInvBuf = SBStrUtils.copy(QInv, QInvOffset, QInvSize);
      byte[][] blobRef = {BlobBuf};
      SBUtils.setLength(blobRef, TSBInteger.assign(KeyBlobSize));
      BlobBuf = blobRef[0];
      int[] sizeRef = {KeyBlobSize.value};
      boolean encoded = SBRSA.encodePrivateKey(MBuf, EBuf, DBuf, PBuf, QBuf, DPBuf, DQBuf, QInvBuf, blobRef, sizeRef);
      BlobBuf = blobRef[0];
      KeyBlobSize.value = sizeRef[0];
      if (!encoded)
      {
        result = false;
      }
      else
      {
        // Copied into the caller's buffer only on success.
        SBUtils.sbMove(BlobBuf, 0, KeyBlob, KeyBlobOffset, TSBInteger.assign(KeyBlobSize));
        result = true;
      }
    }
    finally
    {
      // All temporary copies, including the blob, are released on every path.
      SBUtils.releaseArrays(new byte[][] {MBuf}, new byte[][] {EBuf}, new byte[][] {DBuf}, new byte[][] {PBuf}, new byte[][] {QBuf},
          new byte[][] {DPBuf}, new byte[][] {DQBuf}, new byte[][] {QInvBuf}, new byte[][] {BlobBuf});
    }
    return result;
  }
  
  /**
   * The size arrays are in/out. On entry they size the temporary buffers; afterwards they hold the
   * decoded lengths. Output arrays are filled at their offsets only when decoding succeeds.
   */
  public final boolean decodePrivateKey(byte KeyBlob[], int KeyBlobOffset, int KeyBlobSize, byte publicModulus[][], int publicModulusOffset, int m_size[],
		                        byte publicExponent[][], int publicExponentOffset, int e_size[], byte privateExponent[][], int privateExponentOffset, int d_size[])
  {
    byte MBuf[] = new byte[0];
    byte EBuf[] = new byte[0];
    byte DBuf[] = new byte[0];
    byte BlobBuf[] = new byte[0];
    boolean result;
    try
    {
      BlobBuf = SBStrUtils.copy(KeyBlob, KeyBlobOffset, KeyBlobSize);
      byte[][] mRef = {MBuf};
      SBUtils.setLength(mRef, m_size[0]);
      byte[][] eRef = {EBuf};
      SBUtils.setLength(eRef, e_size[0]);
      byte[][] dRef = {DBuf};
      SBUtils.setLength(dRef, d_size[0]);
      MBuf = mRef[0];
      EBuf = eRef[0];
      DBuf = dRef[0];
      boolean decoded = SBRSA.decodePrivateKey(BlobBuf, mRef, m_size, eRef, e_size, dRef, d_size);
      MBuf = mRef[0];
      EBuf = eRef[0];
      DBuf = dRef[0];
      if (!decoded)
      {
        result = false;
      }
      else
      {
        SBUtils.sbMove(MBuf, 0, publicModulus[0], publicModulusOffset, m_size[0]);
        SBUtils.sbMove(EBuf, 0, publicExponent[0], publicExponentOffset, e_size[0]);
        SBUtils.sbMove(DBuf, 0, privateExponent[0], privateExponentOffset, d_size[0]);
        result = true;
      }
    }
    finally
    {
      SBUtils.releaseArrays(new byte[][] {MBuf}, new byte[][] {EBuf}, new byte[][] {DBuf}, new byte[][] {BlobBuf});
    }
    return result;
  }
    
  /**
   * Eight-part variant with the same size and copy rules as the three-part decode above.
   */
  public final boolean decodePrivateKey(byte KeyBlob[], int KeyBlobOffset, int KeyBlobSize, byte publicModulus[][], int publicModulusOffset, int m_size[],
		  			byte publicExponent[][], int publicExponentOffset, int e_size[], byte privateExponent[][], int privateExponentOffset, int d_size[],
		  			byte p[][], int p_offset, int p_size[], byte q[][], int q_offset, int q_size[], byte dp[][], int dp_offset, int dp_size[],
		  			byte dq[][], int dq_offset, int dq_size[], byte inverse_q[][], int inverse_q_offset, int inverse_q_size[])
  {
    byte MBuf[] = new byte[0];
    byte EBuf[] = new byte[0];
    byte DBuf[] = new byte[0];
    byte PBuf[] = new byte[0];
    byte QBuf[] = new byte[0];
    byte DPBuf[] = new byte[0];
    byte DQBuf[] = new byte[0];
    byte QInvBuf[] = new byte[0];
    byte BlobBuf[] = new byte[0];
    boolean result;
    try
    {
      BlobBuf = SBStrUtils.copy(KeyBlob, KeyBlobOffset, KeyBlobSize);
      byte[][] mRef = {MBuf};
      SBUtils.setLength(mRef, m_size[0]);
      MBuf = mRef[0];
      byte[][] eRef = {EBuf};
      SBUtils.setLength(eRef, e_size[0]);
      EBuf = eRef[0];
      byte[][] dRef = {DBuf};
      SBUtils.setLength(dRef, d_size[0]);
      DBuf = dRef[0];
      byte[][] pRef = {PBuf};
      SBUtils.setLength(pRef, p_size[0]);
      PBuf = pRef[0];
      byte[][] qRef = {QBuf};
      SBUtils.setLength(qRef, q_size[0]);
      QBuf = qRef[0];
      byte[][] dpRef = {DPBuf};
      SBUtils.setLength(dpRef, dp_size[0]);
      DPBuf = dpRef[0];
      byte[][] dqRef = {DQBuf};
      SBUtils.setLength(dqRef, dq_size[0]);
      DQBuf = dqRef[0];
      byte[][] qInvRef = {QInvBuf};
      SBUtils.setLength(qInvRef, inverse_q_size[0]);
      QInvBuf = qInvRef[0];
      boolean decoded = SBRSA.decodePrivateKey(BlobBuf, mRef, m_size, eRef, e_size, dRef, d_size, pRef, p_size,
          qRef, q_size, dpRef, dp_size, dqRef, dq_size, qInvRef, inverse_q_size);
      MBuf = mRef[0];
      EBuf = eRef[0];
      DBuf = dRef[0];
      PBuf = pRef[0];
      QBuf = qRef[0];
      DPBuf = dpRef[0];
      DQBuf = dqRef[0];
      QInvBuf = qInvRef[0];
      if (!decoded)
      {
        result = false;
      }
      else
      {
        SBUtils.sbMove(MBuf, 0, publicModulus[0], publicModulusOffset, m_size[0]);
        SBUtils.sbMove(EBuf, 0, publicExponent[0], publicExponentOffset, e_size[0]);
        SBUtils.sbMove(DBuf, 0, privateExponent[0], privateExponentOffset, d_size[0]);
        SBUtils.sbMove(PBuf, 0, p[0], p_offset, p_size[0]);
        SBUtils.sbMove(QBuf, 0, q[0], q_offset, q_size[0]);
        SBUtils.sbMove(DPBuf, 0, dp[0], dp_offset, dp_size[0]);
        SBUtils.sbMove(DQBuf, 0, dq[0], dq_offset, dq_size[0]);
        SBUtils.sbMove(QInvBuf, 0, inverse_q[0], inverse_q_offset, inverse_q_size[0]);
        result = true;
      }
    }
    finally
    {
      SBUtils.releaseArrays(new byte[][] {MBuf}, new byte[][] {EBuf}, new byte[][] {DBuf}, new byte[][] {PBuf}, new byte[][] {QBuf},
          new byte[][] {DPBuf}, new byte[][] {DQBuf}, new byte[][] {QInvBuf}, new byte[][] {BlobBuf});
    }
    return result;
  }


  /**
   * Decodes into a fresh object in two passes. The first pass runs with zero sizes to learn the
   * lengths; the second runs with the arrays sized. Each field starts as an empty array.
   */
  public final TElRSADecodedPrivateKey decodePrivateKey(byte KeyBlob[], int Offset, int Size)
  {
    TElRSADecodedPrivateKey result = new TElRSADecodedPrivateKey();
    result.N = SBUtils.emptyArray();
    result.E = SBUtils.emptyArray();
    result.D = SBUtils.emptyArray();
    result.P = SBUtils.emptyArray();
    result.Q = SBUtils.emptyArray();
    result.DP = SBUtils.emptyArray();
    result.DQ = SBUtils.emptyArray();
    result.QInv = SBUtils.emptyArray();
    byte[][] m = {result.N};
    int[] m_size = {0};
    byte[][] e = {result.E};
    int[] e_size = {0};
    byte[][] d = {result.D};
    int[] d_size = {0};
    byte[][] p = {result.P};
    int[] p_size = {0};
    byte[][] q = {result.Q};
    int[] q_size = {0};
    byte[][] dp = {result.DP};
    int[] dp_size = {0};
    byte[][] dq = {result.DQ};
    int[] dq_size = {0};
    byte[][] invq = {result.QInv};
    int[] invq_size = {0};
    this.decodePrivateKey(KeyBlob, Offset, Size, m, 0, m_size, e, 0, e_size, d, 0, d_size, p, 0, p_size, q, 0, q_size, dp, 0, dp_size, dq, 0, dq_size, invq, 0, invq_size);
    SBUtils.setLength(m, m_size[0]);
    SBUtils.setLength(e, e_size[0]);
    SBUtils.setLength(d, d_size[0]);
    SBUtils.setLength(p, p_size[0]);
    SBUtils.setLength(q, q_size[0]);
    SBUtils.setLength(dp, dp_size[0]);
    SBUtils.setLength(dq, dq_size[0]);
    SBUtils.setLength(invq, invq_size[0]);
    this.decodePrivateKey(KeyBlob, Offset, Size, m, 0, m_size, e, 0, e_size, d, 0, d_size, p, 0, p_size, q, 0, q_size, dp, 0, dp_size, dq, 0, dq_size, invq, 0, invq_size);
    SBUtils.setLength(m, m_size[0]);
    SBUtils.setLength(e, e_size[0]);
    SBUtils.setLength(d, d_size[0]);
    SBUtils.setLength(p, p_size[0]);
    SBUtils.setLength(q, q_size[0]);
    SBUtils.setLength(dp, dp_size[0]);
    SBUtils.setLength(dq, dq_size[0]);
    SBUtils.setLength(invq, invq_size[0]);
    result.N = m[0];
    result.E = e[0];
    result.D = d[0];
    result.P = p[0];
    result.Q = q[0];
    result.DP = dp[0];
    result.DQ = dq[0];
    result.QInv = invq[0];
    return result;
  }
          	        
  /**
   * Builds RSASSA-PSS parameters as a SEQUENCE of [0] hash, [1] MGF1, [2] salt and [3] trailer. An
   * empty array is returned for any MGF value other than 513.
   */
  public static byte [] writePSSParams(Class<? extends TElRSAKeyMaterial> Self, int HashAlgorithm, int SaltSize, int MGFAlgorithm, int TrailerField)
  { 
    byte result[] = SBUtils.emptyArray();
    if (MGFAlgorithm == 513)
    {
      TElASN1ConstrainedTag ASN1 = TElASN1ConstrainedTag.createInstance();
      try
      {
        ASN1.setTagId((byte) 48);
        // the default hash algorithm is omitted
        if (HashAlgorithm != 28929)
        {
          TElASN1ConstrainedTag subTag1 = (TElASN1ConstrainedTag) ASN1.getField(ASN1.addField(true));
          subTag1.setTagId((byte) 0xA0);
          TElASN1ConstrainedTag subTag2 = (TElASN1ConstrainedTag) subTag1.getField(subTag1.addField(true));
          subTag2.setTagId((byte) 48);
          TElASN1SimpleTag subTag3 = (TElASN1SimpleTag) subTag2.getField(subTag2.addField(false));
          subTag3.setTagId((byte) 6);
          subTag3.setContent(SBConstants.getOIDByHashAlgorithm(HashAlgorithm));
          ((TElASN1SimpleTag) subTag2.getField(subTag2.addField(false))).setTagId((byte) 5);
        }
        // The MGF1 block carries the same hash OID and is written under the same condition as [0].
        // readPSSParams defaults both hashes to 28929, so leaving them out round-trips.
        if (HashAlgorithm != 28929)
        {
          TElASN1ConstrainedTag subTag1 = (TElASN1ConstrainedTag) ASN1.getField(ASN1.addField(true));
          subTag1.setTagId((byte) 0xA1);
          TElASN1ConstrainedTag subTag2 = (TElASN1ConstrainedTag) subTag1.getField(subTag1.addField(true));
          subTag2.setTagId((byte) 48);
          TElASN1SimpleTag subTag3 = (TElASN1SimpleTag) subTag2.getField(subTag2.addField(false));
          subTag3.setTagId((byte) 6);
          subTag3.setContent(TByteArrayConst.assign(SBConstants.SB_OID_MGF1));
          TElASN1ConstrainedTag subTag4 = (TElASN1ConstrainedTag) subTag2.getField(subTag2.addField(true));
          subTag4.setTagId((byte) 48);
          TElASN1SimpleTag subTag5 = (TElASN1SimpleTag) subTag4.getField(subTag4.addField(false));
          subTag5.setTagId((byte) 6);
          subTag5.setContent(SBConstants.getOIDByHashAlgorithm(HashAlgorithm));
          ((TElASN1SimpleTag) subTag4.getField(subTag4.addField(false))).setTagId((byte) 5);
        }
        // The salt size is always written, for example [2] INTEGER 32 for a salt size of 32.
        TElASN1ConstrainedTag saltTag = (TElASN1ConstrainedTag) ASN1.getField(ASN1.addField(true));
        saltTag.setTagId((byte) 0xA2);
        TElASN1SimpleTag saltValue = (TElASN1SimpleTag) saltTag.getField(saltTag.addField(false));
        saltValue.setTagId((byte) 2);
        SBASN1Tree.asn1WriteInteger(saltValue, SaltSize);
        // A trailer of 1 is omitted because it is the reader's default.
        if (TrailerField != 1)
        {
          TElASN1ConstrainedTag trailerTag = (TElASN1ConstrainedTag) ASN1.getField(ASN1.addField(true));
          trailerTag.setTagId((byte) 0xA3);
          TElASN1SimpleTag trailerValue = (TElASN1SimpleTag) trailerTag.getField(trailerTag.addField(false));
          trailerValue.setTagId((byte) 2);
          SBASN1Tree.asn1WriteInteger(trailerValue, TrailerField);
        }
        byte[][] bufRef = {result};
        int[] sizeRef = {0};
        // The first save only measures; the second writes into the sized buffer. Failure yields an
        // empty array.
        ASN1.saveToBuffer(bufRef, sizeRef);
        SBUtils.setLength(bufRef, sizeRef[0]);
        boolean saved = ASN1.saveToBuffer(bufRef, sizeRef);
        if (!saved)
        {
          result = SBUtils.emptyArray();
        }
        else
        {
          SBUtils.setLength(bufRef, sizeRef[0]);
          result = bufRef[0];
        }
      }
      finally
      {
        Object[] asn1Ref = {ASN1};
        SBUtils.freeAndNil(asn1Ref);
      }
    }
    return result;
  }
    
 	
  /**
   * Parses PSS parameters. Outputs are set to defaults first (hash 28929, salt 20, MGF 513, MGF
   * hash 28929, trailer 1), so fields left out keep them. Returns false on malformed input, and
   * outputs already parsed stay set.
   */
  public static boolean readPSSParams(Class<? extends TElRSAKeyMaterial> Self, byte [] KeyBlob, int KeyBlobOffset, int KeyBlobSize, TSBInteger out_HashAlgorithm, TSBInteger out_SaltSize, TSBInteger out_MGFAlgorithm, TSBInteger out_MGFHashAlgorithm, TSBInteger out_TrailerField)
  { 
    TSBInteger.assign(28929).fpcDeepCopy(out_HashAlgorithm);
    TSBInteger.assign(20).fpcDeepCopy(out_SaltSize);
    TSBInteger.assign(513).fpcDeepCopy(out_MGFAlgorithm);
    TSBInteger.assign(28929).fpcDeepCopy(out_MGFHashAlgorithm);
    TSBInteger.assign(1).fpcDeepCopy(out_TrailerField);
    TElASN1ConstrainedTag ASN1 = TElASN1ConstrainedTag.createInstance();
    try
    {
      ASN1.loadFromBuffer(KeyBlob, KeyBlobOffset, KeyBlobSize);
      if (ASN1.getCount() == 1)
      {
	// A lone ASN.1 NULL means "use defaults" and is accepted.
	if (ASN1.getField(0).checkType((byte) 5, false))
	{
	  return true;
	}
	if (ASN1.getField(0).checkType((byte) 48, true))
	{
	  TElASN1ConstrainedTag Sequence = (TElASN1ConstrainedTag) ASN1.getField(0);
	  if (Sequence.getCount() <= 4)
	  {
	    // fields must appear in tag order, each at most once
	    int Stage = 0;
	    int SubTagIndex = 0;
	    while (true)
	    {
	      // Parsing ends successfully once all fields are consumed, or once the trailer stage is
	      // reached.
	      if (Stage >= 4 || Sequence.getCount() <= SubTagIndex)
	      {
		return true;
	      }
	      TElASN1ConstrainedTag TempField = (TElASN1ConstrainedTag) Sequence.getField(SubTagIndex);
	      SubTagIndex++;
	      if (!TempField.getIsConstrained() || TempField.getCount() != 1)
	      {
		break;
	      }
	      int TagId = TempField.getTagId() & 0xff;
	      if (TagId == 0xA0)
	      {
		// The stage checks enforce tag order and at most one of each. For example, a second [0]
		// arrives at stage 1 and is rejected.
		if (Stage > 0 || !TempField.getField(0).getIsConstrained())
		{
		  break;
		}
		TElASN1ConstrainedTag ASN1_Tag = (TElASN1ConstrainedTag) TempField.getField(0);
		if (ASN1_Tag.getCount() > 2 || ASN1_Tag.getCount() < 1
		    || !ASN1_Tag.getField(0).checkType((byte) 6, false)
		    || ASN1_Tag.getCount() > 1 && !ASN1_Tag.getField(1).checkType((byte) 5, false))
		{
		  break;
		}
		TSBInteger.assign(SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag) ASN1_Tag.getField(0)).getContent())).fpcDeepCopy(out_HashAlgorithm);
		Stage = 1;
	      }
	      else if (TagId == 0xA1)
	      {
		// [1] must be an MGF1 OID followed by a SEQUENCE holding a hash OID and an optional NULL.
		if (Stage <= 1 && TempField.getField(0).getIsConstrained())
		{
		  TElASN1ConstrainedTag ASN1_Tag = (TElASN1ConstrainedTag) TempField.getField(0);
		  if (ASN1_Tag.getCount() == 2 && ASN1_Tag.getField(0).checkType((byte) 6, false)
		      && ASN1_Tag.getField(1).checkType((byte) 48, true)
		      && SBUtils.compareContent(((TElASN1SimpleTag) ASN1_Tag.getField(0)).getContent(), TByteArrayConst.assign_2(SBConstants.SB_OID_MGF1)))
		  {
		    TElASN1ConstrainedTag HashTag = (TElASN1ConstrainedTag) ASN1_Tag.getField(1);
		    if (HashTag.getCount() <= 2 && HashTag.getCount() >= 1
			&& HashTag.getField(0).checkType((byte) 6, false)
			&& (HashTag.getCount() <= 1 || HashTag.getField(1).checkType((byte) 5, false)))
		    {
		      TSBInteger.assign(SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag) HashTag.getField(0)).getContent())).fpcDeepCopy(out_MGFHashAlgorithm);
		      Stage = 2;
		      continue;
		    }
		  }
		}
		break;
	      }
	      else if (TagId == 0xA2)
	      {
		if (Stage <= 2 && TempField.getField(0).checkType((byte) 2, false))
		{
		  TSBInteger.assign(SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag) TempField.getField(0))).fpcDeepCopy(out_SaltSize);
		  Stage = 3;
		  continue;
		}
		break;
	      }
	      else
	      {
		// Any other tag, or a trailer value other than 1, fails.
		if (TagId != 0xA3 || Stage > 3 || !TempField.getField(0).checkType((byte) 2, false))
		{
		  break;
		}
		TSBInteger.assign(SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag) TempField.getField(0))).fpcDeepCopy(out_TrailerField);
		if (!TSBInteger.not_equal(out_TrailerField, 1))
		{
		  Stage = 4;
		  continue;
		}
		break;
	      }
	    }
	  }
	}
      }
      return false;
    }
    finally
    {
      Object[] asn1Ref = {ASN1};
      SBUtils.freeAndNil(asn1Ref);
    }
  }

	   
  /**
   * Builds RSAES-OAEP parameters. When the hash is 28929 and the label is empty, no field is
   * written and ASN.1 NULL is returned instead of an empty SEQUENCE. readOAEPParams accepts that
   * NULL as defaults.
   */
  public static byte [] writeOAEPParams(Class<? extends TElRSAKeyMaterial> Self, int HashAlgorithm, int MGFHashAlgorithm, String Label)
  {
    byte KeyBlob[] = SBUtils.emptyArray();
    byte result[];
    TElASN1ConstrainedTag ASN1 = TElASN1ConstrainedTag.createInstance();
    try
    {
      ASN1.setTagId((byte) 48);
      if (HashAlgorithm != 28929)
      {
	TElASN1ConstrainedTag subTag1 = (TElASN1ConstrainedTag) ASN1.getField(ASN1.addField(true));
	subTag1.setTagId((byte) 0xA0);
	TElASN1ConstrainedTag subTag2 = (TElASN1ConstrainedTag) subTag1.getField(subTag1.addField(true));
	subTag2.setTagId((byte) 48);
	TElASN1SimpleTag subTag3 = (TElASN1SimpleTag) subTag2.getField(subTag2.addField(false));
	subTag3.setTagId((byte) 6);
	subTag3.setContent(SBConstants.getOIDByHashAlgorithm(HashAlgorithm));
	((TElASN1SimpleTag) subTag2.getField(subTag2.addField(false))).setTagId((byte) 5);
      }
      if (HashAlgorithm != 28929)
      {
	TElASN1ConstrainedTag subTag1 = (TElASN1ConstrainedTag) ASN1.getField(ASN1.addField(true));
	subTag1.setTagId((byte) 0xA1);
	TElASN1ConstrainedTag subTag2 = (TElASN1ConstrainedTag) subTag1.getField(subTag1.addField(true));
	subTag2.setTagId((byte) 48);
	TElASN1SimpleTag subTag3 = (TElASN1SimpleTag) subTag2.getField(subTag2.addField(false));
	subTag3.setTagId((byte) 6);
	subTag3.setContent(TByteArrayConst.assign(SBConstants.SB_OID_MGF1));
	TElASN1ConstrainedTag subTag4 = (TElASN1ConstrainedTag) subTag2.getField(subTag2.addField(true));
	subTag4.setTagId((byte) 48);
	TElASN1SimpleTag subTag5 = (TElASN1SimpleTag) subTag4.getField(subTag4.addField(false));
	subTag5.setTagId((byte) 6);
	subTag5.setContent(SBConstants.getOIDByHashAlgorithm(HashAlgorithm));
	((TElASN1SimpleTag) subTag4.getField(subTag4.addField(false))).setTagId((byte) 5);
      }
      // A non-empty label goes into [2] as the pSpecified OID followed by an OCTET STRING of its
      // bytes.
      if (!SBStrUtils.stringIsEmpty(Label))
      {
	TElASN1ConstrainedTag subTag1 = (TElASN1ConstrainedTag) ASN1.getField(ASN1.addField(true));
	subTag1.setTagId((byte) 0xA2);
	TElASN1ConstrainedTag subTag2 = (TElASN1ConstrainedTag) subTag1.getField(subTag1.addField(true));
	subTag2.setTagId((byte) 48);
	TElASN1SimpleTag subTag3 = (TElASN1SimpleTag) subTag2.getField(subTag2.addField(false));
	subTag3.setTagId((byte) 6);
	subTag3.setContent(TByteArrayConst.assign(SBConstants.SB_OID_OAEP_SRC_SPECIFIED));
	TElASN1SimpleTag subTag4 = (TElASN1SimpleTag) subTag2.getField(subTag2.addField(false));
	subTag4.setTagId((byte) 4);
	subTag4.setContent(SBUtils.bytesOfString(Label));
      }
      if (ASN1.getCount() != 0)
      {
	byte[][] bufRef = {KeyBlob};
	int[] sizeRef = {0};
	ASN1.saveToBuffer(bufRef, sizeRef);
	SBUtils.setLength(bufRef, sizeRef[0]);
	boolean saved = ASN1.saveToBuffer(bufRef, sizeRef);
	if (!saved)
	{
	  result = SBUtils.emptyArray();
	}
	else
	{
	  SBUtils.setLength(bufRef, sizeRef[0]);
	  result = bufRef[0];
	}
      }
      else
      {
	result = SBASN1.writeNULL();
      }
    }
    finally
    {
      Object[] asn1Ref = {ASN1};
      SBUtils.freeAndNil(asn1Ref);
    }
    return result;
  }
				
  /**
   * Parses OAEP parameters. Defaults are both hashes 28929 and an empty label. Fields must come in
   * [0], [1], [2] order, at most once each; a NULL alone is accepted.
   */
  public static boolean readOAEPParams(Class<? extends TElRSAKeyMaterial> Self, byte [] KeyBlob, int KeyBlobOffset, int KeyBlobSize, TSBInteger out_HashAlgorithm, TSBInteger out_MGFHashAlgorithm, TSBString out_Label)
  { 
    TSBInteger.assign(28929).fpcDeepCopy(out_HashAlgorithm);
    TSBInteger.assign(28929).fpcDeepCopy(out_MGFHashAlgorithm);
    TSBString.assign("").fpcDeepCopy(out_Label);
    TElASN1ConstrainedTag ASN1 = TElASN1ConstrainedTag.createInstance();
    try
    {
      if (ASN1.loadFromBuffer(KeyBlob, KeyBlobOffset, KeyBlobSize) && ASN1.getCount() == 1)
      {
	if (ASN1.getField(0).checkType((byte) 5, false))
	{
	  return true;
	}
	if (ASN1.getField(0).checkType((byte) 48, true))
	{
	  TElASN1ConstrainedTag Sequence = (TElASN1ConstrainedTag) ASN1.getField(0);
	  if (Sequence.getCount() <= 3)
	  {
	    // fields must appear in tag order, each at most once
	    int Stage = 0;
	    int SubTagIndex = 0;
	    while (true)
	    {
	      if (Stage >= 3 || Sequence.getCount() <= SubTagIndex)
	      {
		return true;
	      }
	      TElASN1ConstrainedTag TempField = (TElASN1ConstrainedTag) Sequence.getField(SubTagIndex);
	      SubTagIndex++;
	      if (!TempField.getIsConstrained() || TempField.getCount() != 1)
	      {
		break;
	      }
	      int TagId = TempField.getTagId() & 0xff;
	      if (TagId == 0xA0)
	      {
		if (Stage > 0 || !TempField.getField(0).getIsConstrained())
		{
		  break;
		}
		TElASN1ConstrainedTag ASN1_Tag = (TElASN1ConstrainedTag) TempField.getField(0);
		if (ASN1_Tag.getCount() > 2 || ASN1_Tag.getCount() < 1
		    || !ASN1_Tag.getField(0).checkType((byte) 6, false)
		    || ASN1_Tag.getCount() > 1 && !ASN1_Tag.getField(1).checkType((byte) 5, false))
		{
		  break;
		}
		TSBInteger.assign(SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag) ASN1_Tag.getField(0)).getContent())).fpcDeepCopy(out_HashAlgorithm);
		Stage = 1;
	      }
	      else if (TagId == 0xA1)
	      {
		if (Stage <= 1 && TempField.getField(0).getIsConstrained())
		{
		  TElASN1ConstrainedTag ASN1_Tag = (TElASN1ConstrainedTag) TempField.getField(0);
		  if (ASN1_Tag.getCount() == 2 && ASN1_Tag.getField(0).checkType((byte) 6, false)
		      && ASN1_Tag.getField(1).checkType((byte) 48, true)
		      && SBUtils.compareContent(((TElASN1SimpleTag) ASN1_Tag.getField(0)).getContent(), TByteArrayConst.assign_2(SBConstants.SB_OID_MGF1)))
		  {
		    TElASN1ConstrainedTag HashTag = (TElASN1ConstrainedTag) ASN1_Tag.getField(1);
		    if (HashTag.getCount() <= 2 && HashTag.getCount() >= 1
			&& HashTag.getField(0).checkType((byte) 6, false)
			&& (HashTag.getCount() <= 1 || HashTag.getField(1).checkType((byte) 5, false)))
		    {
		      TSBInteger.assign(SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag) HashTag.getField(0)).getContent())).fpcDeepCopy(out_MGFHashAlgorithm);
		      Stage = 2;
		      continue;
		    }
		  }
		}
		break;
	      }
	      else
	      {
		// [2] must be a SEQUENCE of the pSpecified OID and an OCTET STRING; that string becomes
		// the label.
		if (TagId != 0xA2 || Stage > 2 || !TempField.getField(0).checkType((byte) 48, true))
		{
		  break;
		}
		TElASN1ConstrainedTag ASN1_Tag = (TElASN1ConstrainedTag) TempField.getField(0);
		if (ASN1_Tag.getCount() == 2 && ASN1_Tag.getField(0).checkType((byte) 6, false)
		    && SBUtils.compareContent(((TElASN1SimpleTag) ASN1_Tag.getField(0)).getContent(), TByteArrayConst.assign_2(SBConstants.SB_OID_OAEP_SRC_SPECIFIED))
		    && ASN1_Tag.getField(1).checkType((byte) 4, false))
		{
		  TSBString.assign(SBUtils.stringOfBytes(((TElASN1SimpleTag) ASN1_Tag.getField(1)).getContent())).fpcDeepCopy(out_Label);
		  Stage = 3;
		  continue;
		}
		break;
	      }
	    }
	  }
	}
      }
      return false;
    }
    finally
    {
      Object[] asn1Ref = {ASN1};
      SBUtils.freeAndNil(asn1Ref);
    }
  }

  public static TElRSAKeyMaterial create(Class<? extends TElRSAKeyMaterial> Self)
  {
    CreateDefaultProc proc = new CreateDefaultProc();
    // The factory method is found by name and parameter types on Self. Renaming
    // create__fpcvirtualclassmethod__ or changing its parameters breaks every create overload.
    new CreateDefaultProc(Self, "create__fpcvirtualclassmethod__", new Class[] {Class.class}).fpcDeepCopy(proc);
    return proc.invoke();
  }

  public static TElRSAKeyMaterial create(Class<? extends TElRSAKeyMaterial> Self, TElCustomCryptoProvider AProvider)
  {
    CreateWithProviderProc proc = new CreateWithProviderProc();
    new CreateWithProviderProc(Self, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(proc);
    return proc.invoke(AProvider);
  }

  public static TElRSAKeyMaterial create(Class<? extends TElRSAKeyMaterial> Self, TElCustomCryptoProviderManager AProviderManager, TElCustomCryptoProvider AProvider)
  {
    CreateWithManagerProc proc = new CreateWithManagerProc();
    new CreateWithManagerProc(Self, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(proc);
    return proc.invoke(AProviderManager, AProvider);
  }

  public static TElRSAKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElRSAKeyMaterial> Self)
  {
    return new TElRSAKeyMaterial();
  }

  public static TElRSAKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElRSAKeyMaterial> Self, TElCustomCryptoProvider AProvider)
  {
    return new TElRSAKeyMaterial(AProvider);
  }

  public static TElRSAKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElRSAKeyMaterial> Self, TElCustomCryptoProviderManager AProviderManager, TElCustomCryptoProvider AProvider)
  {
    return new TElRSAKeyMaterial(AProviderManager, AProvider);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  public TSBRSAKeyFormat getKeyFormat()
  {
    return this.FKeyFormat;
  }

  public boolean getPEMEncode()
  {
    return this.FPEMEncode;
  }

  public String getPassphrase()
  {
    return this.FPassphrase;
  }

  public final byte[] getPrivateExponent()
  {
    return this.getD();
  }

  public final byte[] getPublicExponent()
  {
    return this.getE();
  }

  public final byte[] getPublicModulus()
  {
    return this.getM();
  }

  /**
   * Unlike the other setters, this one ignores FBusy.
   */
  public void setKeyFormat(TSBRSAKeyFormat lValue)
  {
    this.FKeyFormat = lValue;
  }

  /**
   * Binds a method by name and signature and casts its result to TElRSAKeyMaterial. The two
   * classes below differ only in their parameters.
   */
  private static final class CreateWithProviderProc extends FpcBaseProcVarType
  {
    public CreateWithProviderProc()
    {
    }

    public CreateWithProviderProc(Object target, String methodName, Class[] paramTypes)
    {
      super(target, methodName, paramTypes);
    }

    public CreateWithProviderProc(TMethod method)
    {
      super(method);
    }

    public final TElRSAKeyMaterial invoke(TElCustomCryptoProvider prov)
    {
      return (TElRSAKeyMaterial) invokeObjectFunc(new Object[] {prov});
    }
  }

  private static final class CreateWithManagerProc extends FpcBaseProcVarType
  {
    public CreateWithManagerProc()
    {
    }

    public CreateWithManagerProc(Object target, String methodName, Class[] paramTypes)
    {
      super(target, methodName, paramTypes);
    }

    public CreateWithManagerProc(TMethod method)
    {
      super(method);
    }

    public final TElRSAKeyMaterial invoke(TElCustomCryptoProviderManager m, TElCustomCryptoProvider prov)
    {
      return (TElRSAKeyMaterial) invokeObjectFunc(new Object[] {m, prov});
    }
  }

  private static final class CreateDefaultProc extends FpcBaseProcVarType
  {
    public CreateDefaultProc()
    {
    }

    public CreateDefaultProc(Object target, String methodName, Class[] paramTypes)
    {
      super(target, methodName, paramTypes);
    }

    public CreateDefaultProc(TMethod method)
    {
      super(method);
    }

    public final TElRSAKeyMaterial invoke()
    {
      return (TElRSAKeyMaterial) invokeObjectFunc(new Object[0]);
    }
  }
}
