/*
 * Builds the parts of an OCSP request and keeps one shared TElOCSPClientManager alive through a
 * reference count. The hash helpers serialize an X.509 name into an ASN.1 tag, copy it out with a
 * size query followed by a write, and feed those bytes to TElHashFunction. The writer helpers
 * return DER encodings of a nonce extension list, a generic extension and a hash algorithm
 * identifier. getOCSPCertID writes its two results into element 0 of caller-supplied one-element
 * arrays. The class initializer takes the first manager reference, and the finalizer gives it
 * back.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBOCSPClient
{
  /**
   * Shared manager instance. ocspClientManagerAddRef creates it lazily, and it is freed and set to
   * null when OCSPClientManagerUseCount drops to zero.
   */
  static TElOCSPClientManager OCSPClientManager;
  /**
   * Number of ocspClientManagerAddRef calls not yet matched by ocspClientManagerRelease; the
   * static initializer accounts for one of them.
   */
  static int OCSPClientManagerUseCount;
  static final String SInvalidSingleResponse = "Invalid single OCSP response";
  static final String SInternalOCSPSerializationError = "Internal OCSP serialization error";
  static final String SInvalidOCSPResponse = "Invalid OCSP response";
  static final String SUnsupportedSignatureAlgorithm = "Unsupported signature algorithm";
  public static int ocoIncludeSupportedResponseTypes;
  public static int ocoIncludeVersion;
  
  /**
   * Runs once when the class loads. It sets the option values and takes the reference that
   * SBOCSPCLIENT_$$_finalize later releases, so the manager exists before any caller asks for it.
   */
  static
  {
    ocoIncludeSupportedResponseTypes = 2;
    ocoIncludeVersion = 1;
    ocspClientManagerAddRef();
  }
  
  /**
   * Computes SHA-1 over the whole array into a 160-bit digest record, then flattens that record
   * into a 20-byte array.
   */
  static final byte[] sha1Digest(byte[] data)
  {
    TMessageDigest160 _temp_digest = new TMessageDigest160();
    TMessageDigest160 digest = _temp_digest;
    SBSHA.hashSHA1(data).fpcDeepCopy(digest);
    byte[] result = SBUtils.digestToBinary160(digest);
    return result;
  }
  
  /**
   * Returns the digest of cert's serialized issuer name under the algorithm given by
   * hashAlgorithm. The name is saved into an ASN.1 tag, copied out to a byte buffer and then
   * hashed.
   */
  static final byte[] issuerNameHash(TElX509Certificate cert, byte[] hashAlgorithm)
  {
    byte[] hash = new byte[0];
    byte[] dataToHash = new byte[0];
    int dataLen = 0;
    int cnt = 0;
    TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
    cert.getIssuerRDN().saveToTag(tag);
    // first pass queries the required size, second pass serializes
    byte[][] _temp_dataToHash = new byte[1][];
    // Each one-element array lets the callee replace the byte array, and the code reads it back
    // right after the call.
    system.fpc_initialize_array_dynarr(_temp_dataToHash, 0);
    _temp_dataToHash[0] = dataToHash;
    int[] _temp_cnt = {0};
    tag.saveToBuffer(_temp_dataToHash, _temp_cnt);
    dataToHash = _temp_dataToHash[0];
    cnt = _temp_cnt[0];
    _temp_dataToHash = new byte[1][];
    system.fpc_initialize_array_dynarr(_temp_dataToHash, 0);
    _temp_dataToHash[0] = dataToHash;
    SBUtils.setLength(_temp_dataToHash, cnt);
    dataToHash = _temp_dataToHash[0];
    _temp_dataToHash = new byte[1][];
    system.fpc_initialize_array_dynarr(_temp_dataToHash, 0);
    _temp_dataToHash[0] = dataToHash;
    // The second call receives the buffer capacity in the in/out length and returns the count
    // actually written, so the trim that follows drops any slack.
    int[] _temp_dataLen = {cnt};
    tag.saveToBuffer(_temp_dataToHash, _temp_dataLen);
    dataToHash = _temp_dataToHash[0];
    dataLen = _temp_dataLen[0];
    _temp_dataToHash = new byte[1][];
    system.fpc_initialize_array_dynarr(_temp_dataToHash, 0);
    _temp_dataToHash[0] = dataToHash;
    SBUtils.setLength(_temp_dataToHash, dataLen);
    dataToHash = _temp_dataToHash[0];
    TElHashFunction hash_function = new TElHashFunction(hashAlgorithm, (TElCustomCryptoProvider) null);
    try
    {
      // Only the first dataLen bytes are hashed, which matches what the second pass wrote.
      hash_function.update(dataToHash, 0, dataLen);
      hash = hash_function.finish();
    }
    finally
    {
      Object[] _temp_object = {hash_function};
      SBUtils.freeAndNil(_temp_object);
      hash_function = (TElHashFunction) _temp_object[0];
    }
    byte[][] _temp_dataToHash1 = new byte[1][];
    system.fpc_initialize_array_dynarr(_temp_dataToHash1, 0);
    _temp_dataToHash1[0] = dataToHash;
    SBUtils.releaseArray(_temp_dataToHash1);
    dataToHash = _temp_dataToHash1[0];
    Object[] _temp_object1 = {tag};
    SBUtils.freeAndNil(_temp_object1);
    tag = (TElASN1ConstrainedTag) _temp_object1[0];
    return hash;
  }
  
  /**
   * Always hashes with SHA-1, whatever algorithm the rest of the request uses. It hashes the
   * public key blob that getPublicKeyBlob returns for cert.
   */
  static final byte[] publicKeyHash(TElX509Certificate cert)
  {
    byte[] result = new byte[0];
    byte[] publicKeyBlob = new byte[0];
    byte[][] _temp_publicKeyBlob = new byte[1][];
    system.fpc_initialize_array_dynarr(_temp_publicKeyBlob, 0);
    _temp_publicKeyBlob[0] = publicKeyBlob;
    // This one-argument form fills the blob in a single call, without the size query that
    // getOCSPCertID uses.
    cert.getPublicKeyBlob(_temp_publicKeyBlob);
    publicKeyBlob = _temp_publicKeyBlob[0];
    result = sha1Digest(publicKeyBlob);
    byte[][] _temp_publicKeyBlob1 = new byte[1][];
    system.fpc_initialize_array_dynarr(_temp_publicKeyBlob1, 0);
    _temp_publicKeyBlob1[0] = publicKeyBlob;
    SBUtils.releaseArray(_temp_publicKeyBlob1);
    publicKeyBlob = _temp_publicKeyBlob1[0];
    return result;
  }
  
  /**
   * Encodes an extensions list that holds one nonce extension. The inner SEQUENCE pairs the nonce
   * OID with the nonce wrapped in an OCTET STRING, and the outer SEQUENCE wraps that single
   * extension.
   */
  static final byte[] writeNonce(byte[] nonce)
  {
    byte[][] exts = new byte[0][];
    system.fpc_initialize_array_dynarr(exts, 0);
    
    byte[][][] _temp_exts = new byte[1][][];
    system.fpc_initialize_array_dynarr(_temp_exts, 0);
    _temp_exts[0] = exts;
    SBUtils.setLength(_temp_exts, 2);
    exts = _temp_exts[0];
    byte[] nonceExt = new byte[0];
    // SB_OCSP_OID_NONCE is filled by the static block of SBOCSPCommon. Reading this non-final
    // static field triggers that class's initialization first.
    exts[0] = SBASN1.writeOID(TByteArrayConst.assign(SBOCSPCommon.SB_OCSP_OID_NONCE));
    exts[1] = SBASN1.writeOctetString(nonce);
    nonceExt = SBASN1.writeArraySequence(exts);
    
    byte[][][] _temp_exts1 = new byte[1][][];
    system.fpc_initialize_array_dynarr(_temp_exts1, 0);
    _temp_exts1[0] = exts;
    // The same array is shrunk to one slot and reused for the outer sequence. Its first slot is
    // then overwritten, so the OID part is not carried over.
    SBUtils.setLength(_temp_exts1, 1);
    exts = _temp_exts1[0];
    exts[0] = nonceExt;
    return SBASN1.writeArraySequence(exts);
  }
  
  /**
   * Builds SEQUENCE { OID, value }. With critical equal to 0, value is placed as already-encoded
   * bytes. Any other value supplies, through its low eight bits, the tag byte of a primitive that
   * wraps value.
   */
  static final byte[] writeExtension(byte[] oid, byte[] value, int critical)
  {
    byte[][] parts = new byte[0][];
    system.fpc_initialize_array_dynarr(parts, 0);
    
    byte[][][] _temp_parts = new byte[1][][];
    system.fpc_initialize_array_dynarr(_temp_parts, 0);
    _temp_parts[0] = parts;
    SBUtils.setLength(_temp_parts, 2);
    parts = _temp_parts[0];
    byte[] buf = new byte[0];
    parts[0] = SBASN1.writeOID(oid);
    if (critical == 0)
      parts[1] = value;
    else
      parts[1] = SBASN1.writePrimitive((byte) (critical & 255), value);
    buf = SBASN1.writeArraySequence(parts);
    return buf;
  }
  
  /**
   * Builds an algorithm identifier SEQUENCE { OID, NULL } with explicit NULL parameters.
   */
  static final byte[] writeHashAlgorithm(byte[] oid)
  {
    byte[][] parts = new byte[0][];
    system.fpc_initialize_array_dynarr(parts, 0);
    
    byte[][][] _temp_parts = new byte[1][][];
    system.fpc_initialize_array_dynarr(_temp_parts, 0);
    _temp_parts[0] = parts;
    SBUtils.setLength(_temp_parts, 2);
    parts = _temp_parts[0];
    byte[] buf = new byte[0];
    parts[0] = SBASN1.writeOID(oid);
    parts[1] = SBASN1.writeNULL();
    buf = SBASN1.writeArraySequence(parts);
    return buf;
  }
  
  /**
   * Computes the issuer-name hash and the issuer-key hash with the algorithm given by
   * hashAlgorithm and stores them in issuerNameHash[0] and issuerKeyHash[0], so both arrays need
   * at least one slot. The name comes from instanceCert's issuer, or from issuerCert's subject
   * when instanceCert is null, so the two must not both be null. A null issuerCert yields an empty
   * key hash.
   */
  public static final void getOCSPCertID(TElX509Certificate instanceCert, TElX509Certificate issuerCert, int hashAlgorithm, byte[][] issuerNameHash, byte[][] issuerKeyHash)
  {
    byte[] dataToHash = new byte[0];
    byte[] keyData = new byte[0];
    int dataLen = 0;
    int cnt = 0;
    TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      if (instanceCert == null)
        issuerCert.getSubjectRDN().saveToTag(tag);
      else
        instanceCert.getIssuerRDN().saveToTag(tag);
      // first pass queries the required size, second pass serializes
      byte[][] _temp_buf = new byte[1][];
      system.fpc_initialize_array_dynarr(_temp_buf, 0);
      _temp_buf[0] = dataToHash;
      int[] _temp_cnt = {0};
      tag.saveToBuffer(_temp_buf, _temp_cnt);
      dataToHash = _temp_buf[0];
      cnt = _temp_cnt[0];
      _temp_buf = new byte[1][];
      system.fpc_initialize_array_dynarr(_temp_buf, 0);
      _temp_buf[0] = dataToHash;
      SBUtils.setLength(_temp_buf, cnt);
      dataToHash = _temp_buf[0];
      _temp_buf = new byte[1][];
      system.fpc_initialize_array_dynarr(_temp_buf, 0);
      _temp_buf[0] = dataToHash;
      int[] _temp_dataLen = {cnt};
      tag.saveToBuffer(_temp_buf, _temp_dataLen);
      dataToHash = _temp_buf[0];
      dataLen = _temp_dataLen[0];
      _temp_buf = new byte[1][];
      system.fpc_initialize_array_dynarr(_temp_buf, 0);
      _temp_buf[0] = dataToHash;
      SBUtils.setLength(_temp_buf, dataLen);
      dataToHash = _temp_buf[0];
    }
    finally
    {
      // The tag is freed even if serialization throws; on success, the name bytes are already in
      // dataToHash by this point.
      Object[] _temp_object1 = {tag};
      SBUtils.freeAndNil(_temp_object1);
      tag = (TElASN1ConstrainedTag) _temp_object1[0];
    }
    // Without an issuer certificate, keyData stays empty, and that selects the empty key hash
    // below.
    if (issuerCert == null)
    {
      byte[][] _temp_buf1 = new byte[1][];
      system.fpc_initialize_array_dynarr(_temp_buf1, 0);
      _temp_buf1[0] = keyData;
      SBUtils.setLength(_temp_buf1, 0);
      keyData = _temp_buf1[0];
    }
    else
    {
      byte[][] _temp_buf1 = new byte[1][];
      system.fpc_initialize_array_dynarr(_temp_buf1, 0);
      _temp_buf1[0] = keyData;
      int[] _temp_cnt1 = {0};
      // Uses the same two-pass pattern as for the name: a zero size returns the blob length, then
      // the sized buffer is filled and trimmed.
      issuerCert.getPublicKeyBlob(_temp_buf1, _temp_cnt1);
      keyData = _temp_buf1[0];
      cnt = _temp_cnt1[0];
      _temp_buf1 = new byte[1][];
      system.fpc_initialize_array_dynarr(_temp_buf1, 0);
      _temp_buf1[0] = keyData;
      SBUtils.setLength(_temp_buf1, cnt);
      keyData = _temp_buf1[0];
      _temp_buf1 = new byte[1][];
      system.fpc_initialize_array_dynarr(_temp_buf1, 0);
      _temp_buf1[0] = keyData;
      int[] _temp_dataLen1 = {cnt};
      issuerCert.getPublicKeyBlob(_temp_buf1, _temp_dataLen1);
      keyData = _temp_buf1[0];
      dataLen = _temp_dataLen1[0];
      _temp_buf1 = new byte[1][];
      system.fpc_initialize_array_dynarr(_temp_buf1, 0);
      _temp_buf1[0] = keyData;
      SBUtils.setLength(_temp_buf1, dataLen);
      keyData = _temp_buf1[0];
    }
    TElHashFunction hash_function = new TElHashFunction(hashAlgorithm, (TElCustomCryptoProvider) null);
    try
    {
      hash_function.update(dataToHash, 0, dataToHash != null ? dataToHash.length : 0);
      issuerNameHash[0] = hash_function.finish();
      // Reset lets the same hash object start the key digest from a clean state; without it, the
      // name bytes would be mixed into the key hash.
      hash_function.reset();
      // An empty key gives an empty array rather than the digest of zero bytes.
      if ((keyData != null ? keyData.length : 0) <= 0)
        issuerKeyHash[0] = SBUtils.emptyArray();
      else
      {
        hash_function.update(keyData, 0, keyData != null ? keyData.length : 0);
        issuerKeyHash[0] = hash_function.finish();
      }
    }
    finally
    {
      Object[] _temp_object = {hash_function};
      SBUtils.freeAndNil(_temp_object);
      hash_function = (TElHashFunction) _temp_object[0];
    }
  }
  
  /**
   * Works like the X.509 overload, but the name always comes from instanceCert.getIssuer(), so
   * instanceCert must be non-null. issuerCert only supplies the key and may be null, which gives
   * an empty key hash.
   */
  public static final void getOCSPCertID(TElPKCS7Issuer instanceCert, TElX509Certificate issuerCert, int hashAlgorithm, byte[][] issuerNameHash, byte[][] issuerKeyHash)
  {
    byte[] dataToHash = new byte[0];
    byte[] keyData = new byte[0];
    int dataLen = 0;
    int cnt = 0;
    TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      instanceCert.getIssuer().saveToTag(tag);
      // first pass queries the required size, second pass serializes
      byte[][] _temp_buf = new byte[1][];
      system.fpc_initialize_array_dynarr(_temp_buf, 0);
      _temp_buf[0] = dataToHash;
      int[] _temp_cnt = {0};
      tag.saveToBuffer(_temp_buf, _temp_cnt);
      dataToHash = _temp_buf[0];
      cnt = _temp_cnt[0];
      _temp_buf = new byte[1][];
      system.fpc_initialize_array_dynarr(_temp_buf, 0);
      _temp_buf[0] = dataToHash;
      SBUtils.setLength(_temp_buf, cnt);
      dataToHash = _temp_buf[0];
      _temp_buf = new byte[1][];
      system.fpc_initialize_array_dynarr(_temp_buf, 0);
      _temp_buf[0] = dataToHash;
      int[] _temp_dataLen = {cnt};
      tag.saveToBuffer(_temp_buf, _temp_dataLen);
      dataToHash = _temp_buf[0];
      dataLen = _temp_dataLen[0];
      _temp_buf = new byte[1][];
      system.fpc_initialize_array_dynarr(_temp_buf, 0);
      _temp_buf[0] = dataToHash;
      SBUtils.setLength(_temp_buf, dataLen);
      dataToHash = _temp_buf[0];
    }
    finally
    {
      Object[] _temp_object1 = {tag};
      SBUtils.freeAndNil(_temp_object1);
      tag = (TElASN1ConstrainedTag) _temp_object1[0];
    }
    if (issuerCert == null)
    {
      byte[][] _temp_buf1 = new byte[1][];
      system.fpc_initialize_array_dynarr(_temp_buf1, 0);
      _temp_buf1[0] = keyData;
      SBUtils.setLength(_temp_buf1, 0);
      keyData = _temp_buf1[0];
    }
    else
    {
      byte[][] _temp_buf1 = new byte[1][];
      system.fpc_initialize_array_dynarr(_temp_buf1, 0);
      _temp_buf1[0] = keyData;
      int[] _temp_cnt1 = {0};
      issuerCert.getPublicKeyBlob(_temp_buf1, _temp_cnt1);
      keyData = _temp_buf1[0];
      cnt = _temp_cnt1[0];
      _temp_buf1 = new byte[1][];
      system.fpc_initialize_array_dynarr(_temp_buf1, 0);
      _temp_buf1[0] = keyData;
      SBUtils.setLength(_temp_buf1, cnt);
      keyData = _temp_buf1[0];
      _temp_buf1 = new byte[1][];
      system.fpc_initialize_array_dynarr(_temp_buf1, 0);
      _temp_buf1[0] = keyData;
      int[] _temp_dataLen1 = {cnt};
      issuerCert.getPublicKeyBlob(_temp_buf1, _temp_dataLen1);
      keyData = _temp_buf1[0];
      dataLen = _temp_dataLen1[0];
      _temp_buf1 = new byte[1][];
      system.fpc_initialize_array_dynarr(_temp_buf1, 0);
      _temp_buf1[0] = keyData;
      SBUtils.setLength(_temp_buf1, dataLen);
      keyData = _temp_buf1[0];
    }
    TElHashFunction hash_function = new TElHashFunction(hashAlgorithm, (TElCustomCryptoProvider) null);
    try
    {
      hash_function.update(dataToHash, 0, dataToHash != null ? dataToHash.length : 0);
      issuerNameHash[0] = hash_function.finish();
      // As in the other overload, reset keeps the name digest and the key digest separate.
      hash_function.reset();
      if ((keyData != null ? keyData.length : 0) <= 0)
        issuerKeyHash[0] = SBUtils.emptyArray();
      else
      {
        hash_function.update(keyData, 0, keyData != null ? keyData.length : 0);
        issuerKeyHash[0] = hash_function.finish();
      }
    }
    finally
    {
      Object[] _temp_object = {hash_function};
      SBUtils.freeAndNil(_temp_object);
      hash_function = (TElHashFunction) _temp_object[0];
    }
  }
  
  /**
   * Creates the manager under the global lock. The null check is repeated inside the lock so that
   * two threads that both saw null still create only one instance.
   */
  static final void initializeOCSPClientManager()
  {
    SBUtils.acquireGlobalLock();
    try
    {
      if (OCSPClientManager == null)
        OCSPClientManager = new TElOCSPClientManager();
    }
    finally
    {
      SBUtils.releaseGlobalLock();
    }
  }
  
  /**
   * Returns the shared manager and counts the reference, creating the manager on first use or
   * after it was freed. Each call must be matched by one ocspClientManagerRelease.
   */
  public static final TElOCSPClientManager ocspClientManagerAddRef()
  {
    if (OCSPClientManager == null)
      initializeOCSPClientManager();
    OCSPClientManagerUseCount++;
    return OCSPClientManager;
  }
  
  /**
   * Drops one reference. When the count reaches 0, the manager is freed and the field set to null,
   * so a later ocspClientManagerAddRef builds a new one. Example: the static initializer gives 1,
   * a caller's AddRef 2, its Release 1, and the finalizer 0, which frees the manager.
   */
  public static final void ocspClientManagerRelease()
  {
    OCSPClientManagerUseCount--;
    if (OCSPClientManagerUseCount == 0)
      {
      Object[] _temp_OCSPClientManager = {OCSPClientManager};
      SBUtils.freeAndNil(_temp_OCSPClientManager);
      OCSPClientManager = (TElOCSPClientManager) _temp_OCSPClientManager[0];
    }
  }
  
  /**
   * Gives back the reference taken by the static initializer.
   */
  private static final void SBOCSPCLIENT_$$_finalize()
  {
    ocspClientManagerRelease();
  }
}
