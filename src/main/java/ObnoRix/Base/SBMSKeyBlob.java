/*
 * Converts keys between DER encodings (raw 32 bytes for GOST) and little-endian binary key blobs
 * whose 8-byte header holds a type byte, version 2, two zero bytes and a 32-bit algorithm id.
 * parseMSKeyBlob checks the header with parsePublicKeyStruc and then parseRSAPUBKEY or
 * parseDSSPUBKEY, and rebuilds a key through encodeRSAPublicKey, SBRSA, dss2PrivateKey or a GOST
 * key unwrap. Writing runs the other way: writeMSKeyBlobEx dispatches on the algorithm identifier
 * either to writeMSKeyBlob, which sizes the output with estimateBlobSize and calls
 * writeRSAPrivateKey or writeDSSPrivateKey, or to writeCPGOSTPrivateKey. writeMSPublicKeyBlob and
 * writeMSDSSPublicKeyBlob produce public blobs. The public entry points take a one-element size
 * array that carries the space in output[0] in and the needed or written length out, so callers
 * must keep it equal to the real capacity. The only shared state is the pair of 32-byte
 * key-encryption arrays filled in the static block.
 */
package ObnoRix.Base;

import org.freepascal.rtl.ShortstringClass;
import org.freepascal.rtl.system;

public final class SBMSKeyBlob
{
  /**
   * Blob type byte written at offset 0 by writeMSKeyBlob and writeMSKeyBlobEx; together with
   * MS_PUBLICKEYBLOB it is one of the two types whose key material parseMSKeyBlob decodes.
   */
  static final byte MS_PRIVATEKEYBLOB = (byte) 7;
  
  /**
   * Upper end of the range 6..8 accepted by parsePublicKeyStruc; parseMSKeyBlob copies blobs of
   * this type past the header without decoding them.
   */
  static final byte MS_PLAINTEXTKEYBLOB = (byte) 8;
  
  /**
   * Type byte of public blobs; parseRSAPUBKEY pairs it with one magic value, and parseMSKeyBlob
   * answers a public DSS blob with SB_MSKEYBLOB_ERROR_NO_PRIVATE_KEY.
   */
  static final byte MS_PUBLICKEYBLOB = (byte) 6;
  
  /**
   * The only type accepted outside the range 6..8; like the plaintext type it is copied raw by
   * parseMSKeyBlob.
   */
  static final byte MS_SIMPLEKEYBLOB = (byte) 1;
  
  /**
   * Selector values passed as blobType to writeMSKeyBlob, writeMSPublicKeyBlob and
   * estimateBlobSize; they pick an algorithm and are never written into a blob.
   */
  public static final byte SB_KEY_BLOB_RSA = (byte) 1;
  
  public static final byte SB_KEY_BLOB_DSS = (byte) 2;
  
  /**
   * Byte at offset 1 of every blob written here and the only version parsePublicKeyStruc accepts.
   */
  static final byte MS_VERSION = (byte) 2;
  
  /**
   * Expected at offset 12 of a GOST private blob; writeMSKeyBlobEx writes it there as the literal
   * 0x20, which has the same value.
   */
  static final byte MS_CP_VERSION = (byte) 32;
  
  /**
   * Error codes returned by the parse helpers and parseMSKeyBlob; 0 means success.
   */
  public static final int SB_MSKEYBLOB_ERROR_UNSUPPORTED_BLOB_TYPE = 8449;
  
  public static final int SB_MSKEYBLOB_ERROR_INVALID_FORMAT = 8450;
  
  public static final int SB_MSKEYBLOB_ERROR_UNSUPPORTED_VERSION = 8451;
  
  /**
   * writeRSAPUBKEY stores the needed size before returning this; parseMSKeyBlob also returns it
   * whenever an encoder it calls reports false.
   */
  public static final int SB_MSKEYBLOB_ERROR_BUFFER_TOO_SMALL = 8452;
  
  public static final int SB_MSKEYBLOB_ERROR_NO_PRIVATE_KEY = 8453;
  
  public static final int SB_MSKEYBLOB_ERROR_UNSUPPORTED_ALGORITHM = 8454;
  
  /**
   * Reads the 8-byte header at offset: type, version, two reserved bytes, then a little-endian
   * 32-bit algorithm id. keyType and alg are cleared first and keyType is set only once the type
   * passes, so on a type error it stays 0. No bounds check is made; the caller must guarantee 8
   * readable bytes, as parseMSKeyBlob does with its length test.
   */
  static final int parsePublicKeyStruc(byte[] key, int offset, int[] keyType, int[] alg)
  {
    int result = 0;
    keyType[0] = 0;
    alg[0] = 0;
    
    int bType = (key[offset] & 0xff) & 0xff;
    // only SIMPLEKEYBLOB and PUBLICKEYBLOB..PLAINTEXTKEYBLOB are accepted
    if ((bType != MS_SIMPLEKEYBLOB) && ((bType < MS_PUBLICKEYBLOB) || (bType > MS_PLAINTEXTKEYBLOB)))
      return SB_MSKEYBLOB_ERROR_UNSUPPORTED_BLOB_TYPE;
    keyType[0] = bType;
    offset++;
    
    // The version is checked only after keyType is stored, so a version error still reports the
    // type.
    int ver = (key[offset] & 0xff) & 0xff;
    if (ver != MS_VERSION)
      return SB_MSKEYBLOB_ERROR_UNSUPPORTED_VERSION;
    offset++;
    
    // reserved word must be zero
    if ((((key[offset] & 0xff) & 0xff) != 0) || (((key[offset + 1] & 0xff) & 0xff) != 0))
      return SB_MSKEYBLOB_ERROR_INVALID_FORMAT;
    offset += 2;
    
    // Example: bytes 00 A4 00 00 at offsets 4..7 give 0x0000A400, the RSA id parseMSKeyBlob tests
    // for; writeMSKeyBlob produces exactly these bytes by writing 0xA40000 big-endian.
    int res = (key[offset] & 0xff) & 0xff;
    res |= ((key[offset + 1] & 0xff) & 0xff) << 8;
    res |= ((key[offset + 2] & 0xff) & 0xff) << 16;
    res |= ((key[offset + 3] & 0xff) & 0xff) << 24;
    alg[0] = res;
    
    return result;
  }
  
  /**
   * Reads the 12-byte RSA structure after the header: magic, modulus bit length and public
   * exponent, each little-endian. bits and publicExponent are cleared first and stay 0 when the
   * magic check fails. The caller must guarantee 12 readable bytes; parseMSKeyBlob checks rem >=
   * 12 first.
   */
  static final int parseRSAPUBKEY(byte[] key, int offset, int keyType, int[] bits, int[] publicExponent)
  {
    int result = 0;
    bits[0] = 0;
    publicExponent[0] = 0;
    
    int pubExp = (key[offset] & 0xff) & 0xff;
    offset++;
    pubExp |= ((key[offset] & 0xff) & 0xff) << 8;
    offset++;
    pubExp |= ((key[offset] & 0xff) & 0xff) << 16;
    offset++;
    pubExp |= ((key[offset] & 0xff) & 0xff) << 24;
    offset++;
    
    // Passes only for magic 0x31415352 in a public blob or 0x32415352 in a private blob; any other
    // pairing, such as the private magic in a public blob, gives INVALID_FORMAT.
    if ((pubExp != 0x31415352) || (keyType != MS_PUBLICKEYBLOB))
    {
      if ((pubExp != 0x32415352) || (keyType != MS_PRIVATEKEYBLOB))
      {
        result = SB_MSKEYBLOB_ERROR_INVALID_FORMAT;
        return result;
      }
    }
    
    int r = (key[offset] & 0xff) & 0xff;
    offset++;
    r |= ((key[offset] & 0xff) & 0xff) << 8;
    offset++;
    r |= ((key[offset] & 0xff) & 0xff) << 16;
    offset++;
    r |= ((key[offset] & 0xff) & 0xff) << 24;
    offset++;
    // Bit length of the modulus; parseMSKeyBlob divides it by 8 for the modulus byte count and by
    // 16 for the half-length components.
    bits[0] = r;
    
    r = (key[offset] & 0xff) & 0xff;
    offset++;
    r |= ((key[offset] & 0xff) & 0xff) << 8;
    offset++;
    r |= ((key[offset] & 0xff) & 0xff) << 16;
    offset++;
    r |= ((key[offset] & 0xff) & 0xff) << 24;
    offset++;
    publicExponent[0] = r;
    
    return result;
  }
  
  /**
   * Inverse of parseRSAPUBKEY, writing 12 bytes at offset in buffer[0]. size is in/out: it must
   * hold the space available, and on return it is 12 both when that space was too small and on
   * success. An unknown keyType returns INVALID_FORMAT with size untouched and nothing written.
   */
  static final int writeRSAPUBKEY(int keyType, int bits, int publicExponent, byte[][] buffer, int offset, int[] size)
  {
    int result = 0;
    int required = 12;
    if (size[0] < required)
    {
      size[0] = required;
      return SB_MSKEYBLOB_ERROR_BUFFER_TOO_SMALL;
    }
    int r = 0;
    // The magic depends on the blob type, matching the pairs parseRSAPUBKEY accepts, so a blob
    // written here parses back with the same type.
    switch (keyType)
    {
      case MS_PUBLICKEYBLOB:
        r = 0x31415352;
        break;
      case MS_PRIVATEKEYBLOB:
        r = 0x32415352;
        break;
      default:
      {
        result = SB_MSKEYBLOB_ERROR_INVALID_FORMAT;
        return result;
      }
    }
    buffer[0][offset] = (byte) ((r) & 0xFF & 0xff);
    offset++;
    buffer[0][offset] = (byte) ((r >>> 8) & 0xFF & 0xff);
    offset++;
    buffer[0][offset] = (byte) ((r >>> 16) & 0xFF & 0xff);
    offset++;
    buffer[0][offset] = (byte) ((r >>> 24) & 0xFF);
    offset++;
    
    buffer[0][offset] = (byte) ((bits) & 0xFF & 0xff);
    offset++;
    buffer[0][offset] = (byte) ((bits >>> 8) & 0xFF & 0xff);
    offset++;
    buffer[0][offset] = (byte) ((bits >>> 16) & 0xFF & 0xff);
    offset++;
    buffer[0][offset] = (byte) ((bits >>> 24) & 0xFF & 0xff);
    offset++;
    
    buffer[0][offset] = (byte) ((publicExponent) & 0xFF & 0xff);
    offset++;
    buffer[0][offset] = (byte) ((publicExponent >>> 8) & 0xFF & 0xff);
    offset++;
    buffer[0][offset] = (byte) ((publicExponent >>> 16) & 0xFF & 0xff);
    offset++;
    buffer[0][offset] = (byte) ((publicExponent >>> 24) & 0xFF & 0xff);
    offset++;
    
    size[0] = required;
    return result;
  }
  
  /**
   * Reads the 8-byte DSS structure: magic and bit length, both little-endian. Either accepted
   * magic passes whatever the blob type is, since parseMSKeyBlob checks the type afterwards. bits
   * is 0 when the magic fails.
   */
  static final int parseDSSPUBKEY(byte[] key, int offset, int[] bits)
  {
    int result = 0;
    bits[0] = 0;
    
    int r = (key[offset] & 0xff) & 0xff;
    offset++;
    r |= ((key[offset] & 0xff) & 0xff) << 8;
    offset++;
    r |= ((key[offset] & 0xff) & 0xff) << 16;
    offset++;
    r |= ((key[offset] & 0xff) & 0xff) << 24;
    offset++;
    
    // writeMSDSSPublicKeyBlob writes bytes 44 53 53 31, read little-endian as 0x31535344;
    // writeDSSPrivateKey writes 44 53 53 32, read as 0x32535344.
    if ((r != 0x31535344) && (r != 0x32535344))
    {
      result = SB_MSKEYBLOB_ERROR_INVALID_FORMAT;
      return result;
    }
    
    r = (key[offset] & 0xff) & 0xff;
    offset++;
    r |= ((key[offset] & 0xff) & 0xff) << 8;
    offset++;
    r |= ((key[offset] & 0xff) & 0xff) << 16;
    offset++;
    r |= ((key[offset] & 0xff) & 0xff) << 24;
    offset++;
    bits[0] = r;
    
    return result;
  }
  
  /**
   * Builds a DER SEQUENCE of two INTEGERs from the big-endian modulus and exponent bytes and saves
   * it with Tag.saveToBuffer, whose boolean becomes the result; output and oSize go straight to
   * that call. The outer finally releases the scratch buffer and the inner one frees the tag
   * object, on success and on exception alike.
   */
  static final boolean encodeRSAPublicKey(byte[] modulus, byte[] publicExponent, byte[][] output, int[] oSize)
  {
    boolean result;
    byte[] buf = new byte[0];
    result = false;
    try
    {
      int modLen = (modulus != null ? modulus.length : 0);
      int pubExpLen = (publicExponent != null ? publicExponent.length : 0);
      
      TElASN1ConstrainedTag Tag;
      
      Tag = TElASN1ConstrainedTag.createInstance();
      
      try
      {
        // 48 is the DER SEQUENCE tag and 2, used for both children, the INTEGER tag.
        Tag.setTagId((byte) 48);
        TElASN1SimpleTag ModulusField;
        TElASN1SimpleTag PublicExponentField;
        
        ModulusField = (TElASN1SimpleTag) Tag.getField(Tag.addField(false));
        ModulusField.setTagId((byte) 2);
        int q = 0;
        // A first byte of 128 or more would make the DER INTEGER negative, so buf gets one extra
        // leading zero and copying starts at index 1; e.g. a 128-byte modulus beginning 0xC5
        // becomes 129 content bytes 00 C5 and so on.
        if ((modulus[q] & 0xff & 0xff) >= 128)
        {
          byte[][] l = new byte[1][];
          system.fpc_initialize_array_dynarr(l, 0);
          l[0] = buf;
          SBUtils.setLength(l, modLen + 1);
          buf = l[0];
          buf[0] = 0;
          q = 1;
        }
        else
        {
          byte[][] l = new byte[1][];
          system.fpc_initialize_array_dynarr(l, 0);
          l[0] = buf;
          SBUtils.setLength(l, modLen);
          buf = l[0];
          q = 0;
        }
        // Copies buf.length minus q bytes, which is the full modulus length in both branches.
        SBUtils.sbMove(modulus, 0, buf, q, ((buf != null ? buf.length : 0) - q));
        ModulusField.setContent(SBUtils.cloneArray(buf));
        
        // The exponent goes through the same high-bit test on its first byte, which sets the start
        // index q for the copy below.
        PublicExponentField = (TElASN1SimpleTag) Tag.getField(Tag.addField(false));
        PublicExponentField.setTagId((byte) 2);
        if ((publicExponent[0] & 0xff & 0xff) >= 128)
        {
          byte[][] l = new byte[1][];
          system.fpc_initialize_array_dynarr(l, 0);
          l[0] = buf;
          SBUtils.setLength(l, (pubExpLen + 1));
          buf = l[0];
          buf[0] = 0;
          q = 1;
        }
        else
        {
          byte[][] l = new byte[1][];
          system.fpc_initialize_array_dynarr(l, 0);
          l[0] = buf;
          SBUtils.setLength(l, pubExpLen);
          buf = l[0];
          q = 0;
        }
        byte[][] l2 = new byte[1][];
        system.fpc_initialize_array_dynarr(l2, 0);
        l2[0] = buf;
        SBUtils.setLength(l2, pubExpLen);
        buf = l2[0];
        SBUtils.sbMove(publicExponent, 0, buf, q, ((buf != null ? buf.length : 0) - q));
        PublicExponentField.setContent(SBUtils.cloneArray(buf));
        result = Tag.saveToBuffer(output, oSize);
      }
      finally
      {
        Object[] l = {Tag};
        SBUtils.freeAndNil(l);
        Tag = (TElASN1ConstrainedTag) l[0];
      }
    }
    finally
    {
      byte[][] l = new byte[1][];
      system.fpc_initialize_array_dynarr(l, 0);
      l[0] = buf;
      SBUtils.releaseArray(l);
      buf = l[0];
    }
    
    return result;
  }
  
  /**
   * Turns the little-endian body of a DSS private blob at offset into an encoded key through
   * SBDSA.encodePrivateKey. p and g take keyBitLength bytes each and q and x 20 bytes each, read
   * in the order p, q, g, x and each reversed into big-endian. Despite its name keyBitLength is a
   * byte count; parseMSKeyBlob passes the bit length divided by 8. y is not in the blob and is
   * recomputed as g^x mod p. Returns 0 or BUFFER_TOO_SMALL.
   */
  static final int dss2PrivateKey(byte[] input, int offset, int keyBitLength, byte[][] output, int[] outputSize)
  {
    int result;
    byte[] p = new byte[0];
    byte[] q = new byte[0];
    byte[] g = new byte[0];
    byte[] x = new byte[0];
    byte[] y = new byte[0];
    result = SB_MSKEYBLOB_ERROR_BUFFER_TOO_SMALL;
    try
    {
      byte[][] pRef = new byte[1][];
      system.fpc_initialize_array_dynarr(pRef, 0);
      pRef[0] = p;
      SBUtils.setLength(pRef, keyBitLength);
      p = pRef[0];
      // Filling from the last index down reverses the stored order; e.g. input bytes 01 02 03 with
      // keyBitLength 3 give p = 03 02 01.
      for (int i = keyBitLength - 1; i >= 0; i--)
      {
        p[i] = (byte) ((input[offset]) & 0xFF & 0xff);
        offset += 1;
      }
      byte[][] qRef = new byte[1][];
      system.fpc_initialize_array_dynarr(qRef, 0);
      qRef[0] = q;
      SBUtils.setLength(qRef, 20);
      q = qRef[0];
      for (int i = 20 - 1; i >= 0; i--)
      {
        q[i] = (byte) ((input[offset]) & 0xFF & 0xff);
        offset += 1;
      }
      byte[][] gRef = new byte[1][];
      system.fpc_initialize_array_dynarr(gRef, 0);
      gRef[0] = g;
      SBUtils.setLength(gRef, keyBitLength);
      g = gRef[0];
      for (int i = keyBitLength - 1; i >= 0; i--)
      {
        g[i] = (byte) ((input[offset]) & 0xFF & 0xff);
        offset += 1;
      }
      byte[][] xRef = new byte[1][];
      system.fpc_initialize_array_dynarr(xRef, 0);
      xRef[0] = x;
      SBUtils.setLength(xRef, 20);
      x = xRef[0];
      for (int i = 20 - 1; i >= 0; i--)
      {
        x[i] = (byte) ((input[offset]) & 0xFF & 0xff);
        offset += 1;
      }
      byte[][] yRef = new byte[1][];
      system.fpc_initialize_array_dynarr(yRef, 0);
      yRef[0] = y;
      // y starts as g.length + 4 zero bytes and is what the first encode call below receives.
      SBUtils.setLength(yRef, ((g != null ? g.length : 0) + 4));
      y = yRef[0];
      // This encode runs before y is computed; if it returns false the method ends here with
      // BUFFER_TOO_SMALL and no big-number work is done.
      if (!SBDSA.encodePrivateKey(p, q, g, y, x, output, outputSize))
      {
        result = SB_MSKEYBLOB_ERROR_BUFFER_TOO_SMALL;
        return result;
      }
      // Four big integers: a gets x, b gets g, power gets p, and modulus receives the result of
      // the modular power; all four are destroyed once y has been extracted.
      TLInt[] lints = new TLInt[1];
      SBMath.lCreate(lints);
      TLInt a = lints[0];
      lints = new TLInt[1];
      SBMath.lCreate(lints);
      TLInt b = lints[0];
      lints = new TLInt[1];
      SBMath.lCreate(lints);
      TLInt power = lints[0];
      lints = new TLInt[1];
      SBMath.lCreate(lints);
      TLInt modulus = lints[0];
      lints = new TLInt[]{a};
      // pointerToLInt loads the big-endian arrays built above, with 20 bytes for x and
      // keyBitLength bytes for g and p.
      SBUtils.pointerToLInt(lints, x, 20);
      a = lints[0];
      lints = new TLInt[]{b};
      SBUtils.pointerToLInt(lints, g, keyBitLength);
      b = lints[0];
      lints = new TLInt[]{power};
      SBUtils.pointerToLInt(lints, p, keyBitLength);
      power = lints[0];
      lints = new TLInt[]{modulus};
      // y = g ^ x mod p
      SBMath.lmModPower(b, a, power, lints, new TSBMathProgressFunc(), null, false);
      modulus = lints[0];
      byte[][] yRef2 = new byte[1][];
      system.fpc_initialize_array_dynarr(yRef2, 0);
      yRef2[0] = y;
      // y is resized to four bytes per unit of the result's Length before lIntToPointer fills it,
      // so its size follows the result rather than p's length.
      SBUtils.setLength(yRef2, (modulus.Length) << 2);
      y = yRef2[0];
      byte[][] yRef3 = new byte[1][];
      system.fpc_initialize_array_dynarr(yRef3, 0);
      yRef3[0] = y;
      SBUtils.lIntToPointer(modulus, yRef3);
      y = yRef3[0];
      lints = new TLInt[]{a};
      SBMath.lDestroy(lints);
      a = lints[0];
      lints = new TLInt[]{b};
      SBMath.lDestroy(lints);
      b = lints[0];
      lints = new TLInt[]{power};
      SBMath.lDestroy(lints);
      power = lints[0];
      lints = new TLInt[]{modulus};
      SBMath.lDestroy(lints);
      modulus = lints[0];
      // Second encode with the computed y; this one's output and outputSize are what the caller
      // gets back.
      if (!SBDSA.encodePrivateKey(p, q, g, y, x, output, outputSize))
      {
        result = SB_MSKEYBLOB_ERROR_BUFFER_TOO_SMALL;
        return result;
      }
      result = 0;
    }
    finally
    {
      // All five component arrays are released on every path, including the early BUFFER_TOO_SMALL
      // returns.
      byte[][] l = new byte[1][];
      system.fpc_initialize_array_dynarr(l, 0);
      l[0] = p;
      SBUtils.releaseArray(l);
      p = l[0];
      byte[][] l1 = new byte[1][];
      system.fpc_initialize_array_dynarr(l1, 0);
      l1[0] = q;
      SBUtils.releaseArray(l1);
      q = l1[0];
      byte[][] l2 = new byte[1][];
      system.fpc_initialize_array_dynarr(l2, 0);
      l2[0] = g;
      SBUtils.releaseArray(l2);
      g = l2[0];
      byte[][] l3 = new byte[1][];
      system.fpc_initialize_array_dynarr(l3, 0);
      l3[0] = x;
      SBUtils.releaseArray(l3);
      x = l3[0];
      byte[][] l4 = new byte[1][];
      system.fpc_initialize_array_dynarr(l4, 0);
      l4[0] = y;
      SBUtils.releaseArray(l4);
      y = l4[0];
    }
    return result;
  }
  
  /**
   * Returns an upper bound for the blob writeMSKeyBlob will produce from a DER private key. key is
   * loaded into an ASN.1 tree that must have one constructed top-level element with exactly 9
   * children for RSA or 6 for DSS, and the bound is derived from the content length of its second
   * child. Malformed input throws EElMSKeyBlobError, which writeMSKeyBlob catches; any other
   * blobType returns 0. The tag is freed in finally either way.
   */
  static final int estimateBlobSize(byte[] key, byte blobType)
  {
    int result;
    result = 0;
    
    switch ((blobType & 0xff & 0xff))
    {
      case SB_KEY_BLOB_RSA:
      {
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        try
        {
          if (!tag.loadFromBuffer(key))
            throw new EElMSKeyBlobError("");
          if ((tag.getCount() != 1) || (!tag.getField(0).getIsConstrained()))
            throw new EElMSKeyBlobError("");
          if (((TElASN1ConstrainedTag) tag.getField(0)).getCount() != 9)
            throw new EElMSKeyBlobError("");
          byte[] content = ((TElASN1SimpleTag) ((TElASN1ConstrainedTag) tag.getField(0)).getField(1)).getContent();
          int modLen = (content != null ? content.length : 0);
          // For a 1024-bit modulus stored with a leading zero the content is 129 bytes, giving 129
          // * 5 + 16 = 661; writeMSKeyBlob then writes 8 + 588 = 596 bytes, so the bound leaves
          // room.
          result = modLen * 5 + 16;
        }
        finally
        {
          Object[] l = {tag};
          SBUtils.freeAndNil(l);
          tag = (TElASN1ConstrainedTag) l[0];
        }
        break;
      }
      case SB_KEY_BLOB_DSS:
      {
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        try
        {
          if (!tag.loadFromBuffer(key))
            throw new EElMSKeyBlobError("");
          if ((tag.getCount() != 1) || (!tag.getField(0).getIsConstrained()))
            throw new EElMSKeyBlobError("");
          if (((TElASN1ConstrainedTag) tag.getField(0)).getCount() != 6)
            throw new EElMSKeyBlobError("");
          byte[] content = ((TElASN1SimpleTag) ((TElASN1ConstrainedTag) tag.getField(0)).getField(1)).getContent();
          int modLen = (content != null ? content.length : 0);
          // With a 128-byte second child this gives 96 + 256 = 352; for a 128-byte p the header
          // plus writeDSSPrivateKey output is 8 + 328 = 336 bytes.
          result = (3 * 32) + (2 * modLen);
        }
        finally
        {
          Object[] l = {tag};
          SBUtils.freeAndNil(l);
          tag = (TElASN1ConstrainedTag) l[0];
        }
        break;
      }
    }
    return result;
  }
  
  /**
   * 32-byte key-encryption keys, one for parsing and one for writing, filled once in the static
   * block below and copied into a local KEK buffer before each unwrap or wrap.
   */
  static byte[] parseMSKeyBlob$$3$KEK_PASSWORD = new byte[32];
  
  static byte[] writeCPGOSTPrivateKey$$273$KEK_PASSWORD = new byte[32];
  
  static
  {
    system.fpc_tcon_byte_array_from_string("", writeCPGOSTPrivateKey$$273$KEK_PASSWORD, 0, 32);
    system.fpc_tcon_byte_array_from_string("", parseMSKeyBlob$$3$KEK_PASSWORD, 0, 32);
  }
  
  /**
   * Wraps a 32-byte GOST private key with SBGOST2814789.keyWrapCryptoPro under the fixed KEK and a
   * fresh 8-byte random salt, then DER-encodes salt, wrapped key, IV, the algorithm identifier and
   * a 4-byte zero field into output[0] at offset. Returns the number of bytes written, or 0 when
   * the key is not 32 bytes, the wrap fails, or the encoding is not exactly 98 bytes. Every
   * scratch buffer is released in finally.
   */
  static final int writeCPGOSTPrivateKey(byte[] key, byte[][] output, int offset, TElAlgorithmIdentifier algId)
  {
    int result;
    byte[] SALT = new byte[0];
    byte[] IV = new byte[0];
    byte[] EKEY = new byte[0];
    byte[] CEKEY = new byte[0];
    byte[] WRAPPED_KEK = new byte[0];
    byte[] KEK = new byte[0];
    byte[] CEK = new byte[0];
    byte[] output2 = new byte[0];
    
    result = 0;
    
    // A wrong key length returns 0 before any buffer is allocated, so the finally block is not
    // reached.
    if ((key != null ? key.length : 0) != 32)
      return result;
    
    try
    {
      byte[][] saltRef = new byte[1][];
      system.fpc_initialize_array_dynarr(saltRef, 0);
      saltRef[0] = SALT;
      SBUtils.setLength(saltRef, 8);
      SALT = saltRef[0];
      byte[][] ivRef = new byte[1][];
      system.fpc_initialize_array_dynarr(ivRef, 0);
      ivRef[0] = IV;
      SBUtils.setLength(ivRef, 4);
      IV = ivRef[0];
      byte[][] ekeyRef = new byte[1][];
      system.fpc_initialize_array_dynarr(ekeyRef, 0);
      ekeyRef[0] = EKEY;
      SBUtils.setLength(ekeyRef, 4);
      EKEY = ekeyRef[0];
      byte[][] cekeyRef = new byte[1][];
      system.fpc_initialize_array_dynarr(cekeyRef, 0);
      cekeyRef[0] = CEKEY;
      SBUtils.setLength(cekeyRef, 32);
      CEKEY = cekeyRef[0];
      byte[][] kekRef = new byte[1][];
      system.fpc_initialize_array_dynarr(kekRef, 0);
      kekRef[0] = KEK;
      SBUtils.setLength(kekRef, 32);
      KEK = kekRef[0];
      byte[][] cekRef = new byte[1][];
      system.fpc_initialize_array_dynarr(cekRef, 0);
      cekRef[0] = CEK;
      SBUtils.setLength(cekRef, 32);
      CEK = cekRef[0];
      byte[][] wrappedRef = new byte[1][];
      system.fpc_initialize_array_dynarr(wrappedRef, 0);
      wrappedRef[0] = WRAPPED_KEK;
      SBUtils.setLength(wrappedRef, 32);
      WRAPPED_KEK = wrappedRef[0];
      
      // A new salt per call means two calls with the same key produce different wrapped bytes.
      SBRandom.sbRndGenerate(SALT, 8);
      
      SBUtils.sbMove(key, 0, CEKEY, 0, 32);
      
      SBUtils.sbMove(writeCPGOSTPrivateKey$$273$KEK_PASSWORD, 0, KEK, 0, 32);
      
      byte[][] wrappedOut = new byte[1][];
      system.fpc_initialize_array_dynarr(wrappedOut, 0);
      wrappedOut[0] = WRAPPED_KEK;
      int[] wrappedSize = {32};
      byte[][] ivOut = new byte[1][];
      system.fpc_initialize_array_dynarr(ivOut, 0);
      ivOut[0] = IV;
      int[] ivSize = {4};
      // wrappedSize and ivSize pass in the buffer lengths 32 and 4; the wrapped key and IV come
      // back through wrappedOut and ivOut.
      boolean wrapped = SBGOST2814789.keyWrapCryptoPro(SALT, CEKEY, KEK, wrappedOut, wrappedSize, ivOut, ivSize);
      WRAPPED_KEK = wrappedOut[0];
      IV = ivOut[0];
      // EKEY is zeroed only on success; a failed wrap returns 0 and the finally block still
      // releases every buffer.
      if (wrapped)
      {
        EKEY[0] = 0;
        EKEY[1] = 0;
        EKEY[2] = 0;
        EKEY[3] = 0;
      }
      else
        return result;
      int len;
      TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
      try
      {
        // Layout: SEQUENCE { SEQUENCE { OCTET STRING salt, SEQUENCE { OCTET STRING wrapped key,
        // OCTET STRING IV }, [0] { BIT STRING, [0] algorithm } }, OCTET STRING EKEY }, where 48,
        // 4, 3 and 0xa0 are the DER SEQUENCE, OCTET STRING, BIT STRING and context [0] constructed
        // tags.
        Tag.setTagId((byte) 48);
        Tag.addField(true);
        Tag.addField(false);
        TElASN1ConstrainedTag keyInfo = (TElASN1ConstrainedTag) Tag.getField(0);
        keyInfo.setTagId((byte) 48);
        keyInfo.addField(false);
        keyInfo.addField(true);
        keyInfo.addField(true);
        ((TElASN1SimpleTag) keyInfo.getField(0)).setTagId((byte) 4);
        ((TElASN1SimpleTag) keyInfo.getField(0)).setContent(SALT);
        TElASN1ConstrainedTag wrappedKey = (TElASN1ConstrainedTag) keyInfo.getField(1);
        wrappedKey.setTagId((byte) 48);
        wrappedKey.addField(false);
        wrappedKey.getField(0).setTagId((byte) 4);
        ((TElASN1SimpleTag) wrappedKey.getField(0)).setContent(WRAPPED_KEK);
        wrappedKey.addField(false);
        wrappedKey.getField(1).setTagId((byte) 4);
        ((TElASN1SimpleTag) wrappedKey.getField(1)).setContent(IV);
        TElASN1ConstrainedTag algInfo = (TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) Tag.getField(0)).getField(2);
        algInfo.setTagId((byte) (0xa0));
        algInfo.addField(false);
        algInfo.getField(0).setTagId((byte) 3);
        ((TElASN1SimpleTag) algInfo.getField(0)).setContent(SBUtils.bytesOfString(""));
        algInfo.addField(true);
        // algId saves itself into the second child of algInfo, whose tag is then overwritten with
        // 0xa0.
        algId.saveToTag((TElASN1ConstrainedTag) algInfo.getField(1));
        algInfo.getField(1).setTagId((byte) (0xa0));
        // When the saved identifier's second child holds three elements the third is removed,
        // leaving two.
        if ((((TElASN1ConstrainedTag) algInfo.getField(1)).getCount() >= 2) && (((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) algInfo.getField(1)).getField(1)).getCount() == 3))
          ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) algInfo.getField(1)).getField(1)).removeField(2);
        ((TElASN1SimpleTag) Tag.getField(1)).setTagId((byte) 4);
        ((TElASN1SimpleTag) Tag.getField(1)).setContent(EKEY);
        // first call returns the required size
        byte[][] outRef = new byte[1][];
        system.fpc_initialize_array_dynarr(outRef, 0);
        outRef[0] = output2;
        int[] outSize = {0};
        // Called with size 0 and an empty buffer, saveToBuffer reports the length it needs in
        // outSize; the second call fills a buffer of that length and the array is trimmed to the
        // length it then reports.
        Tag.saveToBuffer(outRef, outSize);
        output2 = outRef[0];
        len = outSize[0];
        byte[][] outRef2 = new byte[1][];
        system.fpc_initialize_array_dynarr(outRef2, 0);
        outRef2[0] = output2;
        SBUtils.setLength(outRef2, len);
        output2 = outRef2[0];
        byte[][] outRef3 = new byte[1][];
        system.fpc_initialize_array_dynarr(outRef3, 0);
        outRef3[0] = output2;
        int[] outSize2 = {len};
        Tag.saveToBuffer(outRef3, outSize2);
        output2 = outRef3[0];
        len = outSize2[0];
        byte[][] outRef4 = new byte[1][];
        system.fpc_initialize_array_dynarr(outRef4, 0);
        outRef4[0] = output2;
        SBUtils.setLength(outRef4, len);
        output2 = outRef4[0];
      }
      finally
      {
        Object[] l = {Tag};
        SBUtils.freeAndNil(l);
        Tag = (TElASN1ConstrainedTag) l[0];
      }
      // 98 is the only accepted length: with short-form DER lengths the salt content then lies 6
      // bytes into the encoding, the wrapped key at 18 and the IV at 52, which after the 16-byte
      // header are the offsets 22, 34 and 68 that parseMSKeyBlob reads.
      if (len == 98)
      {
        // output[0] must have room for offset + 98 bytes; writeMSKeyBlobEx sizes its buffer to 114
        // = 16 + 98.
        SBUtils.sbMove(output2, 0, output[0], offset, len);
        result = len;
      }
      else
        result = 0;
    }
    finally
    {
      byte[][] l = new byte[1][];
      system.fpc_initialize_array_dynarr(l, 0);
      l[0] = SALT;
      SBUtils.releaseArray(l);
      SALT = l[0];
      byte[][] l1 = new byte[1][];
      system.fpc_initialize_array_dynarr(l1, 0);
      l1[0] = IV;
      SBUtils.releaseArray(l1);
      IV = l1[0];
      byte[][] l2 = new byte[1][];
      system.fpc_initialize_array_dynarr(l2, 0);
      l2[0] = EKEY;
      SBUtils.releaseArray(l2);
      EKEY = l2[0];
      byte[][] l3 = new byte[1][];
      system.fpc_initialize_array_dynarr(l3, 0);
      l3[0] = CEKEY;
      SBUtils.releaseArray(l3);
      CEKEY = l3[0];
      byte[][] l4 = new byte[1][];
      system.fpc_initialize_array_dynarr(l4, 0);
      l4[0] = WRAPPED_KEK;
      SBUtils.releaseArray(l4);
      WRAPPED_KEK = l4[0];
      byte[][] l5 = new byte[1][];
      system.fpc_initialize_array_dynarr(l5, 0);
      l5[0] = KEK;
      SBUtils.releaseArray(l5);
      KEK = l5[0];
      byte[][] l6 = new byte[1][];
      system.fpc_initialize_array_dynarr(l6, 0);
      l6[0] = CEK;
      SBUtils.releaseArray(l6);
      CEK = l6[0];
      byte[][] l7 = new byte[1][];
      system.fpc_initialize_array_dynarr(l7, 0);
      l7[0] = output2;
      SBUtils.releaseArray(l7);
      output2 = l7[0];
    }
    return result;
  }
  
  /**
   * Decodes a DER DSA private key with SBDSA.decodePrivateKey and writes the DSS structure and
   * private body at offset in output[0]: magic, bit length of p, then p, q, g and x little-endian,
   * x padded to 20 bytes, a 4-byte counter of 0xff bytes and a 20-byte random seed. y is decoded
   * but never written. Returns the byte count, or -1 when decoding fails or any component comes
   * back empty.
   */
  static final int writeDSSPrivateKey(byte[] privateKey, byte[][] output, int offset)
  {
    int result;
    int offsetOld = offset;
    result = -1;
    byte[] p = new byte[0];
    byte[] q = new byte[0];
    byte[] g = new byte[0];
    byte[] y = new byte[0];
    byte[] x = new byte[0];
    try
    {
      byte[][] pRef = new byte[1][];
      system.fpc_initialize_array_dynarr(pRef, 0);
      pRef[0] = p;
      int[] pSize = {0};
      byte[][] qRef = new byte[1][];
      system.fpc_initialize_array_dynarr(qRef, 0);
      qRef[0] = q;
      int[] qSize = {0};
      byte[][] gRef = new byte[1][];
      system.fpc_initialize_array_dynarr(gRef, 0);
      gRef[0] = g;
      int[] gSize = {0};
      byte[][] yRef = new byte[1][];
      system.fpc_initialize_array_dynarr(yRef, 0);
      yRef[0] = y;
      int[] ySize = {0};
      byte[][] xRef = new byte[1][];
      system.fpc_initialize_array_dynarr(xRef, 0);
      xRef[0] = x;
      int[] xSize = {0};
      // first call returns the component sizes
      SBDSA.decodePrivateKey(privateKey, pRef, pSize, qRef, qSize, gRef, gSize, yRef, ySize, xRef, xSize);
      p = pRef[0];
      int pLength = pSize[0];
      q = qRef[0];
      int qLength = qSize[0];
      g = gRef[0];
      int gLength = gSize[0];
      y = yRef[0];
      int yLength = ySize[0];
      x = xRef[0];
      int xLength = xSize[0];
      
      // An empty component at this stage means the key could not be decoded, so -1 is returned
      // before any output is written.
      if ((pLength <= 0) || (qLength <= 0) || (gLength <= 0) || (xLength <= 0) || (yLength <= 0))
        return result;
      byte[][] l = new byte[1][];
      system.fpc_initialize_array_dynarr(l, 0);
      l[0] = p;
      SBUtils.setLength(l, pLength);
      p = l[0];
      byte[][] l1 = new byte[1][];
      system.fpc_initialize_array_dynarr(l1, 0);
      l1[0] = q;
      SBUtils.setLength(l1, qLength);
      q = l1[0];
      byte[][] l2 = new byte[1][];
      system.fpc_initialize_array_dynarr(l2, 0);
      l2[0] = g;
      SBUtils.setLength(l2, gLength);
      g = l2[0];
      byte[][] l3 = new byte[1][];
      system.fpc_initialize_array_dynarr(l3, 0);
      l3[0] = y;
      SBUtils.setLength(l3, yLength);
      y = l3[0];
      byte[][] l4 = new byte[1][];
      system.fpc_initialize_array_dynarr(l4, 0);
      l4[0] = x;
      SBUtils.setLength(l4, xLength);
      x = l4[0];
      byte[][] pRef2 = new byte[1][];
      system.fpc_initialize_array_dynarr(pRef2, 0);
      pRef2[0] = p;
      int[] pSize2 = {pLength};
      byte[][] qRef2 = new byte[1][];
      system.fpc_initialize_array_dynarr(qRef2, 0);
      qRef2[0] = q;
      int[] qSize2 = {qLength};
      byte[][] gRef2 = new byte[1][];
      system.fpc_initialize_array_dynarr(gRef2, 0);
      gRef2[0] = g;
      int[] gSize2 = {gLength};
      byte[][] yRef2 = new byte[1][];
      system.fpc_initialize_array_dynarr(yRef2, 0);
      yRef2[0] = y;
      int[] ySize2 = {yLength};
      byte[][] xRef2 = new byte[1][];
      system.fpc_initialize_array_dynarr(xRef2, 0);
      xRef2[0] = x;
      int[] xSize2 = {xLength};
      boolean decoded = SBDSA.decodePrivateKey(privateKey, pRef2, pSize2, qRef2, qSize2, gRef2, gSize2, yRef2, ySize2, xRef2, xSize2);
      p = pRef2[0];
      pLength = pSize2[0];
      q = qRef2[0];
      qLength = qSize2[0];
      g = gRef2[0];
      gLength = gSize2[0];
      y = yRef2[0];
      x = xRef2[0];
      xLength = xSize2[0];
      if (!decoded)
        return result;
      byte[][] l5 = new byte[1][];
      system.fpc_initialize_array_dynarr(l5, 0);
      l5[0] = p;
      SBUtils.setLength(l5, pLength);
      p = l5[0];
      byte[][] l6 = new byte[1][];
      system.fpc_initialize_array_dynarr(l6, 0);
      l6[0] = q;
      SBUtils.setLength(l6, qLength);
      q = l6[0];
      byte[][] l7 = new byte[1][];
      system.fpc_initialize_array_dynarr(l7, 0);
      l7[0] = g;
      SBUtils.setLength(l7, gLength);
      g = l7[0];
      byte[][] l8 = new byte[1][];
      system.fpc_initialize_array_dynarr(l8, 0);
      l8[0] = x;
      SBUtils.setLength(l8, xLength);
      x = l8[0];
      // Leading zero bytes are removed so each length reflects the value's real size: from p
      // entirely, from q and x only down to 20 bytes, and from g only down to p's length.
      while ((p[0] & 0xff & 0xff) == 0)
        p = SBStrUtils.copy(p, 1, p != null ? p.length : 0);

      while (((q[0] & 0xff & 0xff) == 0) && ((q != null ? q.length : 0) > 20))
        q = SBStrUtils.copy(q, 1, q != null ? q.length : 0);

      while (((g[0] & 0xff & 0xff) == 0) && ((g != null ? g.length : 0) > (p != null ? p.length : 0)))
        g = SBStrUtils.copy(g, 1, g != null ? g.length : 0);

      while (((x[0] & 0xff & 0xff) == 0) && ((x != null ? x.length : 0) > 20))
        x = SBStrUtils.copy(x, 1, x != null ? x.length : 0);

      pLength = (p != null ? p.length : 0);
      qLength = (q != null ? q.length : 0);
      gLength = (g != null ? g.length : 0);
      xLength = (x != null ? x.length : 0);
      
      output[0][offset] = (byte) 0x44;
      offset++;
      output[0][offset] = (byte) 0x53;
      offset++;
      output[0][offset] = (byte) 0x53;
      offset++;
      output[0][offset] = (byte) 0x32;
      offset++;
      
      // The bit length comes from p's trimmed byte count; e.g. 128 bytes give 1024, written
      // little-endian as 00 04 00 00.
      int res = pLength << 3;
      output[0][offset] = (byte) ((res) & 0xFF & 0xff);
      offset++;
      output[0][offset] = (byte) ((res >>> 8) & 0xFF & 0xff);
      offset++;
      output[0][offset] = (byte) ((res >>> 16) & 0xFF & 0xff);
      offset++;
      output[0][offset] = (byte) ((res >>> 24) & 0xFF & 0xff);
      offset++;
      
      // components are written little-endian
      for (int i = pLength - 1; i >= 0; i--)
      {
        output[0][offset] = (byte) ((p[i]) & 0xFF & 0xff);
        offset++;
      }
      for (int i = qLength - 1; i >= 0; i--)
      {
        output[0][offset] = (byte) ((q[i]) & 0xFF & 0xff);
        offset++;
      }
      for (int i = gLength - 1; i >= 0; i--)
      {
        output[0][offset] = (byte) ((g[i]) & 0xFF & 0xff);
        offset++;
      }
      for (int i = xLength - 1; i >= 0; i--)
      {
        output[0][offset] = (byte) ((x[i]) & 0xFF & 0xff);
        offset++;
      }
      // pad the private key up to 20 bytes
      for (int i = 0; i < 20 - xLength; i++)
        output[0][offset + i] = (byte) 0;
      offset += 20 - xLength;
      // counter
      for (int i = 0; i < 4; i++)
      {
        output[0][offset] = (byte) 0xff;
        offset++;
      }
      // seed
      for (int i = 20 - 1; i >= 0; i--)
      {
        // The seed is 20 random bytes, so two calls for the same key differ in these bytes.
        output[0][offset] = (byte) ((SBRandom.sbRndGenerate(256)) & 0xFF);
        offset++;
      }
      // For a 128-byte p and 20-byte q and x this is 4 + 4 + 128 + 20 + 128 + 20 + 4 + 20 = 328.
      result = offset - offsetOld;
    }
    finally
    {
      byte[][] l = new byte[1][];
      system.fpc_initialize_array_dynarr(l, 0);
      l[0] = p;
      SBUtils.releaseArray(l);
      p = l[0];
      byte[][] l1 = new byte[1][];
      system.fpc_initialize_array_dynarr(l1, 0);
      l1[0] = q;
      SBUtils.releaseArray(l1);
      q = l1[0];
      byte[][] l2 = new byte[1][];
      system.fpc_initialize_array_dynarr(l2, 0);
      l2[0] = g;
      SBUtils.releaseArray(l2);
      g = l2[0];
      byte[][] l3 = new byte[1][];
      system.fpc_initialize_array_dynarr(l3, 0);
      l3[0] = y;
      SBUtils.releaseArray(l3);
      y = l3[0];
      byte[][] l4 = new byte[1][];
      system.fpc_initialize_array_dynarr(l4, 0);
      l4[0] = x;
      SBUtils.releaseArray(l4);
      x = l4[0];
    }
    return result;
  }
  
  /**
   * Reads a DER RSA private key whose sequence has at least 9 primitive children and writes the
   * private RSA structure and body at offset in output[0], every number little-endian: magic,
   * modulus bit length, 4-byte public exponent, modulus, children 4 to 8 padded to half the
   * modulus length, and child 3 padded to the full modulus length. Returns the byte count, or -1
   * when the structure check fails or the public exponent is longer than 4 bytes.
   */
  static final int writeRSAPrivateKey(byte[] privateKey, byte[][] output, int offset)
  {
    int result;
    int offsetOld = offset;
    byte[] modulus = SBUtils.emptyArray();
    byte[] prime1 = SBUtils.emptyArray();
    byte[] prime2 = SBUtils.emptyArray();
    
    result = 0;
    
    try
    {
      TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
      try
      {
        // Each failed check sets -1 and returns before anything is written to output.
        if (!Tag.loadFromBuffer(privateKey))
        {
          result = -1;
          return result;
        }
        if ((Tag.getCount() != 1) || (!Tag.getField(0).getIsConstrained()))
        {
          result = -1;
          return result;
        }
        if (((TElASN1ConstrainedTag) Tag.getField(0)).getCount() < 9)
        {
          result = -1;
          return result;
        }
        // Children 0 to 8 must all be primitive, because each one is cast to TElASN1SimpleTag
        // below.
        for (int i = 0; i <= 8; i++)
        {
          if (((TElASN1ConstrainedTag) Tag.getField(0)).getField(i).getIsConstrained())
          {
            result = -1;
            return result;
          }
        }
        int q;
        modulus = ((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Tag.getField(0)).getField(1)).getContent();
        // remove leading zeros, if any
        for (q = 0; (q <= (modulus != null ? modulus.length : 0) - 1) && ((modulus[q] & 0xff & 0xff) == 0); q++)
        {
        }
        modulus = SBUtils.cloneArray(modulus, q, (modulus != null ? modulus.length : 0) - q);
        // The bit length comes from the trimmed modulus, so 129 content bytes with a leading zero
        // give 128 * 8 = 1024.
        int keyBitLength = (modulus != null ? modulus.length : 0) * 8;
        // Bytes 52 53 41 32 read little-endian give 0x32415352, the magic parseRSAPUBKEY pairs
        // with a private blob.
        output[0][offset] = (byte) (0x52);
        offset++;
        output[0][offset] = (byte) (0x53);
        offset++;
        output[0][offset] = (byte) (0x41);
        offset++;
        output[0][offset] = (byte) (0x32);
        offset++;
        output[0][offset] = (byte) ((keyBitLength) & 0xFF & 0xff);
        offset++;
        output[0][offset] = (byte) ((keyBitLength >>> 8) & 0xFF & 0xff);
        offset++;
        output[0][offset] = (byte) ((keyBitLength >>> 16) & 0xFF & 0xff);
        offset++;
        output[0][offset] = (byte) ((keyBitLength >>> 24) & 0xFF);
        offset++;
        // exponent
        prime1 = ((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Tag.getField(0)).getField(2)).getContent();
        // Values under 4 bytes are right-aligned into 4 zeroed bytes, with prime2 as scratch; e.g.
        // 65537 stored as 01 00 01 becomes 00 01 00 01 and is written reversed as 01 00 01 00.
        if ((prime1 != null ? prime1.length : 0) <= 4)
        {
          if ((prime1 != null ? prime1.length : 0) < 4)
          {
            byte[][] l = new byte[1][];
            system.fpc_initialize_array_dynarr(l, 0);
            l[0] = prime2;
            SBUtils.setLength(l, 4);
            prime2 = l[0];
            system.fillchar(prime2, 4, (byte) 0);
            SBUtils.sbMove(prime1, 0, prime2, 4 - (prime1 != null ? prime1.length : 0), (prime1 != null ? prime1.length : 0));
            byte[][] l1 = new byte[1][];
            system.fpc_initialize_array_dynarr(l1, 0);
            l1[0] = prime1;
            SBUtils.setLength(l1, 4);
            prime1 = l1[0];
            SBUtils.sbMove(prime2, 0, prime1, 0, 4);
          }
        }
        else
        {
          result = -1;
          return result;
        }
        output[0][offset] = (byte) ((prime1[3]) & 0xFF & 0xff);
        offset++;
        output[0][offset] = (byte) ((prime1[2]) & 0xFF & 0xff);
        offset++;
        output[0][offset] = (byte) ((prime1[1]) & 0xFF & 0xff);
        offset++;
        output[0][offset] = (byte) ((prime1[0]) & 0xFF & 0xff);
        offset++;
        // modulus
        for (int i = (modulus != null ? modulus.length : 0) - 1; i >= 0; i--)
        {
          output[0][offset] = (byte) ((modulus[i]) & 0xFF & 0xff);
          offset++;
        }
        // prime1
        prime1 = ((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Tag.getField(0)).getField(4)).getContent();
        // remove leading zeros, if any
        for (q = 0; ((prime1 != null ? prime1.length : 0) > q) && ((prime1[q] & 0xff & 0xff) == 0); q++)
        {
        }
        prime1 = SBStrUtils.copy(prime1, q, prime1 != null ? prime1.length : 0);
        // keyBitLength >>> 4 is half the modulus byte count, 64 for a 1024-bit key; shorter values
        // are left-padded with zeros to that size, and longer ones are written at their own
        // length.
        if ((prime1 != null ? prime1.length : 0) < (keyBitLength >>> 4))
        {
          byte[][] l = new byte[1][];
          system.fpc_initialize_array_dynarr(l, 0);
          l[0] = prime2;
          SBUtils.setLength(l, (keyBitLength >>> 4));
          prime2 = l[0];
          system.fillchar(prime2, (keyBitLength >>> 4), (byte) 0);
          SBUtils.sbMove(prime1, 0, prime2, (keyBitLength >>> 4) - (prime1 != null ? prime1.length : 0), (prime1 != null ? prime1.length : 0));
          byte[][] l1 = new byte[1][];
          system.fpc_initialize_array_dynarr(l1, 0);
          l1[0] = prime1;
          SBUtils.setLength(l1, (keyBitLength >>> 4));
          prime1 = l1[0];
          SBUtils.sbMove(prime2, 0, prime1, 0, (keyBitLength >>> 4));
        }
        for (int i = (prime1 != null ? prime1.length : 0) - 1; i >= 0; i--)
        {
          output[0][offset] = (byte) ((prime1[i]) & 0xFF & 0xff);
          offset++;
        }
        // prime2
        prime1 = ((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Tag.getField(0)).getField(5)).getContent();
        // remove leading zeros, if any
        for (q = 0; ((prime1 != null ? prime1.length : 0) > q) && ((prime1[q] & 0xff & 0xff) == 0); q++)
        {
        }
        prime1 = SBStrUtils.copy(prime1, q, prime1 != null ? prime1.length : 0);
        // Same padding to half the modulus byte count as for the first prime, so the reader can
        // find each field at a fixed position.
        if ((prime1 != null ? prime1.length : 0) < (keyBitLength >>> 4))
        {
          byte[][] l = new byte[1][];
          system.fpc_initialize_array_dynarr(l, 0);
          l[0] = prime2;
          SBUtils.setLength(l, (keyBitLength >>> 4));
          prime2 = l[0];
          system.fillchar(prime2, (keyBitLength >>> 4), (byte) 0);
          SBUtils.sbMove(prime1, 0, prime2, (keyBitLength >>> 4) - (prime1 != null ? prime1.length : 0), (prime1 != null ? prime1.length : 0));
          byte[][] l1 = new byte[1][];
          system.fpc_initialize_array_dynarr(l1, 0);
          l1[0] = prime1;
          SBUtils.setLength(l1, (keyBitLength >>> 4));
          prime1 = l1[0];
          SBUtils.sbMove(prime2, 0, prime1, 0, (keyBitLength >>> 4));
        }
        for (int i = (prime1 != null ? prime1.length : 0) - 1; i >= 0; i--)
        {
          output[0][offset] = (byte) ((prime1[i]) & 0xFF & 0xff);
          offset++;
        }
        // exponent1
        prime1 = ((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Tag.getField(0)).getField(6)).getContent();
        // remove leading zeros, if any
        for (q = 0; ((prime1 != null ? prime1.length : 0) > q) && ((prime1[q] & 0xff & 0xff) == 0); q++)
        {
        }
        prime1 = SBStrUtils.copy(prime1, q, prime1 != null ? prime1.length : 0);
        if ((prime1 != null ? prime1.length : 0) < (keyBitLength >>> 4))
        {
          byte[][] l = new byte[1][];
          system.fpc_initialize_array_dynarr(l, 0);
          l[0] = prime2;
          SBUtils.setLength(l, (keyBitLength >>> 4));
          prime2 = l[0];
          system.fillchar(prime2, (keyBitLength >>> 4), (byte) 0);
          SBUtils.sbMove(prime1, 0, prime2, (keyBitLength >>> 4) - (prime1 != null ? prime1.length : 0), (prime1 != null ? prime1.length : 0));
          byte[][] l1 = new byte[1][];
          system.fpc_initialize_array_dynarr(l1, 0);
          l1[0] = prime1;
          SBUtils.setLength(l1, (keyBitLength >>> 4));
          prime1 = l1[0];
          SBUtils.sbMove(prime2, 0, prime1, 0, (keyBitLength >>> 4));
        }
        for (int i = (prime1 != null ? prime1.length : 0) - 1; i >= 0; i--)
        {
          output[0][offset] = (byte) ((prime1[i]) & 0xFF & 0xff);
          offset++;
        }
        // exponent2
        prime1 = ((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Tag.getField(0)).getField(7)).getContent();
        // remove leading zeros, if any
        for (q = 0; ((prime1 != null ? prime1.length : 0) > q) && ((prime1[q] & 0xff & 0xff) == 0); q++)
        {
        }
        prime1 = SBStrUtils.copy(prime1, q, prime1 != null ? prime1.length : 0);
        if ((prime1 != null ? prime1.length : 0) < (keyBitLength >>> 4))
        {
          byte[][] l = new byte[1][];
          system.fpc_initialize_array_dynarr(l, 0);
          l[0] = prime2;
          SBUtils.setLength(l, (keyBitLength >>> 4));
          prime2 = l[0];
          system.fillchar(prime2, (keyBitLength >>> 4), (byte) 0);
          SBUtils.sbMove(prime1, 0, prime2, (keyBitLength >>> 4) - (prime1 != null ? prime1.length : 0), (prime1 != null ? prime1.length : 0));
          byte[][] l1 = new byte[1][];
          system.fpc_initialize_array_dynarr(l1, 0);
          l1[0] = prime1;
          SBUtils.setLength(l1, (keyBitLength >>> 4));
          prime1 = l1[0];
          SBUtils.sbMove(prime2, 0, prime1, 0, (keyBitLength >>> 4));
        }
        for (int i = (prime1 != null ? prime1.length : 0) - 1; i >= 0; i--)
        {
          output[0][offset] = (byte) ((prime1[i]) & 0xFF & 0xff);
          offset++;
        }
        // coefficient
        prime1 = ((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Tag.getField(0)).getField(8)).getContent();
        // remove leading zeros, if any
        for (q = 0; ((prime1 != null ? prime1.length : 0) > q) && ((prime1[q] & 0xff & 0xff) == 0); q++)
        {
        }
        prime1 = SBStrUtils.copy(prime1, q, prime1 != null ? prime1.length : 0);
        if ((prime1 != null ? prime1.length : 0) < (keyBitLength >>> 4))
        {
          byte[][] l = new byte[1][];
          system.fpc_initialize_array_dynarr(l, 0);
          l[0] = prime2;
          SBUtils.setLength(l, (keyBitLength >>> 4));
          prime2 = l[0];
          system.fillchar(prime2, (keyBitLength >>> 4), (byte) 0);
          SBUtils.sbMove(prime1, 0, prime2, (keyBitLength >>> 4) - (prime1 != null ? prime1.length : 0), (prime1 != null ? prime1.length : 0));
          byte[][] l1 = new byte[1][];
          system.fpc_initialize_array_dynarr(l1, 0);
          l1[0] = prime1;
          SBUtils.setLength(l1, (keyBitLength >>> 4));
          prime1 = l1[0];
          SBUtils.sbMove(prime2, 0, prime1, 0, (keyBitLength >>> 4));
        }
        for (int i = (prime1 != null ? prime1.length : 0) - 1; i >= 0; i--)
        {
          output[0][offset] = (byte) ((prime1[i]) & 0xFF & 0xff);
          offset++;
        }
        // private exponent
        prime1 = ((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Tag.getField(0)).getField(3)).getContent();
        // remove leading zeros, if any
        for (q = 0; ((prime1 != null ? prime1.length : 0) > q) && ((prime1[q] & 0xff & 0xff) == 0); q++)
        {
        }
        prime1 = SBStrUtils.copy(prime1, q, prime1 != null ? prime1.length : 0);
        // The private exponent is padded to the full modulus byte count, keyBitLength >>> 3, which
        // is 128 for a 1024-bit key.
        if ((prime1 != null ? prime1.length : 0) < (keyBitLength >>> 3))
        {
          byte[][] l = new byte[1][];
          system.fpc_initialize_array_dynarr(l, 0);
          l[0] = prime2;
          SBUtils.setLength(l, (keyBitLength >>> 3));
          prime2 = l[0];
          system.fillchar(prime2, (keyBitLength >>> 3), (byte) 0);
          SBUtils.sbMove(prime1, 0, prime2, (keyBitLength >>> 3) - (prime1 != null ? prime1.length : 0), (prime1 != null ? prime1.length : 0));
          byte[][] l1 = new byte[1][];
          system.fpc_initialize_array_dynarr(l1, 0);
          l1[0] = prime1;
          SBUtils.setLength(l1, (keyBitLength >>> 3));
          prime1 = l1[0];
          SBUtils.sbMove(prime2, 0, prime1, 0, (keyBitLength >>> 3));
        }
        for (int i = (prime1 != null ? prime1.length : 0) - 1; i >= 0; i--)
        {
          output[0][offset] = (byte) ((prime1[i]) & 0xFF & 0xff);
          offset++;
        }
        
      }
      finally
      {
        Object[] l = {Tag};
        SBUtils.freeAndNil(l);
        Tag = (TElASN1ConstrainedTag) l[0];
      }
      // For a 1024-bit key: 8 + 4 + 128 + 5 * 64 + 128 = 588 bytes, which parseMSKeyBlob reads
      // back at positions derived from the same bit length.
      result = offset - offsetOld;
    }
    finally
    {
      // The component arrays are released on every path, including the -1 returns taken inside the
      // inner try.
      byte[][] l = new byte[1][];
      system.fpc_initialize_array_dynarr(l, 0);
      l[0] = modulus;
      SBUtils.releaseArray(l);
      modulus = l[0];
      byte[][] l1 = new byte[1][];
      system.fpc_initialize_array_dynarr(l1, 0);
      l1[0] = prime1;
      SBUtils.releaseArray(l1);
      prime1 = l1[0];
      byte[][] l2 = new byte[1][];
      system.fpc_initialize_array_dynarr(l2, 0);
      l2[0] = prime2;
      SBUtils.releaseArray(l2);
      prime2 = l2[0];
    }
    
    return result;
  }
  
  /**
   * Picks the writer from algId's class: RSA and DSA identifiers go to writeMSKeyBlob, GOST R
   * 34.10 identifiers get a 114-byte blob built here with the key wrapped by
   * writeCPGOSTPrivateKey, and any other identifier sets size to 0 and returns false. For GOST,
   * size below 114 is set to 114 and false returned; a failed wrap sets it to 0; success sets it
   * to the bytes written.
   */
  public static final boolean writeMSKeyBlobEx(byte[] key, byte[][] output, int[] size, TElAlgorithmIdentifier algId)
  {
    boolean result;
    
    byte[] buf = new byte[0];
    result = false;
    try
    {
      byte[][] bufRef = new byte[1][];
      system.fpc_initialize_array_dynarr(bufRef, 0);
      bufRef[0] = buf;
      SBUtils.setLength(bufRef, 0);
      buf = bufRef[0];
      if ((algId instanceof TElRSAAlgorithmIdentifier))
      {
        result = writeMSKeyBlob(key, output, size, SB_KEY_BLOB_RSA);
      }
      else if ((algId instanceof TElDSAAlgorithmIdentifier))
      {
        result = writeMSKeyBlob(key, output, size, SB_KEY_BLOB_DSS);
      }
      else if ((algId instanceof TElGOST3410AlgorithmIdentifier))
      {
        if (size[0] < 114)
        {
          size[0] = 114;
          return result;
        }
        byte[][] bufRef2 = new byte[1][];
        system.fpc_initialize_array_dynarr(bufRef2, 0);
        bufRef2[0] = buf;
        SBUtils.setLength(bufRef2, 114);
        buf = bufRef2[0];
        // The GOST blob header always uses the private type and version 2, as writeMSKeyBlob does.
        buf[0] = MS_PRIVATEKEYBLOB;
        buf[1] = MS_VERSION;
        buf[2] = 0;
        buf[3] = 0;
        // alg stays 0 for a GOST identifier carrying neither of the two OIDs, and the blob is
        // still built with a zero algorithm field.
        int alg = 0;
        if (SBUtils.compareContent(algId.getAlgorithmOID(), TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_1994)))
          alg = 0x1E2E0000;
        else if (SBUtils.compareContent(algId.getAlgorithmOID(), TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_2001)))
          alg = 0x232E0000;
        // Written big-endian, so 0x1E2E0000 puts 1E 2E 00 00 at offsets 4..7, which
        // parsePublicKeyStruc reads little-endian as 0x2E1E, a value parseMSKeyBlob routes to its
        // GOST branch.
        buf[4] = (byte) ((alg >>> 24) & 0xFF);
        buf[5] = (byte) ((alg >>> 16) & 0xFF & 0xff);
        buf[6] = (byte) ((alg >>> 8) & 0xFF & 0xff);
        buf[7] = (byte) ((alg) & 0xFF & 0xff);
        buf[8] = (byte) (ShortstringClass.CreateFromLiteralStringBytes("").charAt(0) & 0xff);
        buf[9] = (byte) (ShortstringClass.CreateFromLiteralStringBytes("").charAt(1) & 0xff);
        buf[10] = (byte) (ShortstringClass.CreateFromLiteralStringBytes("").charAt(2) & 0xff);
        buf[11] = (byte) (ShortstringClass.CreateFromLiteralStringBytes("").charAt(3) & 0xff);
        // 0x20 is MS_CP_VERSION, the byte parseMSKeyBlob checks at offset 12.
        buf[12] = (byte) 0x20;
        buf[13] = (byte) 0;
        buf[14] = (byte) 0;
        buf[15] = (byte) 0;
        
        byte[][] bufRef3 = new byte[1][];
        system.fpc_initialize_array_dynarr(bufRef3, 0);
        bufRef3[0] = buf;
        // The wrapped DER goes straight into buf at offset 16, right after the header; it fits
        // since buf was sized to 16 + 98.
        int written = writeCPGOSTPrivateKey(key, bufRef3, 16, algId);
        buf = bufRef3[0];
        
        if (written <= 0)
        {
          size[0] = 0;
          return result;
        }
        size[0] = 16 + written;
        // Copies into output[0] from index 0, so a size of at least 114 is taken to mean output[0]
        // holds that many bytes.
        SBUtils.sbMove(buf, 0, output[0], 0, size[0]);
        result = true;
        return result;
      }
      else
      {
        size[0] = 0;
      }
    }
    finally
    {
      byte[][] l = new byte[1][];
      system.fpc_initialize_array_dynarr(l, 0);
      l[0] = buf;
      SBUtils.releaseArray(l);
      buf = l[0];
    }
    return result;
  }
  
  /**
   * Parses a blob: checks the 8-byte header, then for public and private types dispatches on the
   * algorithm id to RSA (0xA400 or 0x2400), DSS (0x2200) or GOST (0x2E1E or 0x2E23) decoding,
   * leaving a DER RSA key, a DER DSA private key or the 32 raw GOST key bytes in output[0]; other
   * accepted types are copied raw. blobType gets the header's type byte once it passes. Returns 0
   * or an error code; every scratch array is released in finally.
   */
  public static final int parseMSKeyBlob(byte[] keyBlob, byte[][] output, int[] size, int[] blobType)
  {
    int result;
    byte[] pkHeader = new byte[0];
    byte[] modulus = new byte[0];
    byte[] exponent = new byte[0];
    byte[] prime1 = new byte[0];
    byte[] prime2 = new byte[0];
    byte[] exponent1 = new byte[0];
    byte[] exponent2 = new byte[0];
    byte[] coefficient = new byte[0];
    byte[] salt = new byte[0];
    byte[] kek = new byte[0];
    byte[] wkey = new byte[0];
    byte[] cek = new byte[0];
    byte[] iv = new byte[0];
    byte[] magic = new byte[0];
    
    blobType[0] = 0;
    try
    {
      byte[][] l = new byte[1][];
      system.fpc_initialize_array_dynarr(l, 0);
      l[0] = pkHeader;
      SBUtils.setLength(l, 4);
      pkHeader = l[0];
      byte[][] l1 = new byte[1][];
      system.fpc_initialize_array_dynarr(l1, 0);
      l1[0] = salt;
      SBUtils.setLength(l1, 0);
      salt = l1[0];
      byte[][] l2 = new byte[1][];
      system.fpc_initialize_array_dynarr(l2, 0);
      l2[0] = kek;
      SBUtils.setLength(l2, 0);
      kek = l2[0];
      byte[][] l3 = new byte[1][];
      system.fpc_initialize_array_dynarr(l3, 0);
      l3[0] = wkey;
      SBUtils.setLength(l3, 0);
      wkey = l3[0];
      byte[][] l4 = new byte[1][];
      system.fpc_initialize_array_dynarr(l4, 0);
      l4[0] = cek;
      SBUtils.setLength(l4, 0);
      cek = l4[0];
      byte[][] l5 = new byte[1][];
      system.fpc_initialize_array_dynarr(l5, 0);
      l5[0] = iv;
      SBUtils.setLength(l5, 0);
      iv = l5[0];
      byte[][] l6 = new byte[1][];
      system.fpc_initialize_array_dynarr(l6, 0);
      l6[0] = magic;
      SBUtils.setLength(l6, 0);
      magic = l6[0];
      int blobLength = (keyBlob != null ? keyBlob.length : 0);
      // A blob shorter than the header is rejected before parsePublicKeyStruc reads from it, and
      // blobType stays 0.
      if (blobLength < 8)
        return SB_MSKEYBLOB_ERROR_INVALID_FORMAT;
      int[] keyTypeRef = new int[1];
      int[] algRef = new int[1];
      result = parsePublicKeyStruc(keyBlob, 0, keyTypeRef, algRef);
      blobType[0] = keyTypeRef[0];
      int alg = algRef[0];
      if (result != 0)
        return result;
      // rem counts the bytes after the header, e.g. 588 for a 596-byte private blob of a 1024-bit
      // RSA key.
      int rem = blobLength - 8;
      if ((blobType[0] == MS_PUBLICKEYBLOB) || (blobType[0] == MS_PRIVATEKEYBLOB))
      {
        if (rem < 12)
          return SB_MSKEYBLOB_ERROR_INVALID_FORMAT;
        if ((alg == 0xA400) || (alg == 0x2400))
        {
          // RSA
          int[] bitsRef = new int[1];
          int[] pubExpRef = new int[1];
          result = parseRSAPUBKEY(keyBlob, 8, blobType[0], bitsRef, pubExpRef);
          int bitLength = bitsRef[0];
          int publicExp = pubExpRef[0];
          if (result != 0)
            return result;
          
          // The little-endian exponent becomes 4 big-endian bytes for the DER encoders; 65537
          // gives 00 01 00 01.
          pkHeader[0] = (byte) ((publicExp >>> 24) & 0xFF);
          pkHeader[1] = (byte) ((publicExp >>> 16) & 0xFF & 0xff);
          pkHeader[2] = (byte) ((publicExp >>> 8) & 0xFF & 0xff);
          pkHeader[3] = (byte) ((publicExp) & 0xFF & 0xff);
          
          rem -= 12;
          int modLen = bitLength >>> 3;
          // Only the modulus is checked against rem here; the private case checks the full body
          // size further down.
          if (modLen > rem)
            return SB_MSKEYBLOB_ERROR_INVALID_FORMAT;
          if (blobType[0] == MS_PUBLICKEYBLOB)
          {
            byte[][] modRef = new byte[1][];
            system.fpc_initialize_array_dynarr(modRef, 0);
            modRef[0] = modulus;
            SBUtils.setLength(modRef, modLen);
            modulus = modRef[0];
            for (int i = 0; i < modLen; i++)
              modulus[i] = (byte) ((keyBlob[20 + modLen - i - 1]) & 0xFF & 0xff);
            boolean encoded = encodeRSAPublicKey(modulus, pkHeader, output, size);
            return !encoded ? SB_MSKEYBLOB_ERROR_BUFFER_TOO_SMALL : 0;
          }
          int halfLen = bitLength >>> 4;
          // The private body is 2 * modLen + 5 * halfLen = bitLength/2 + bitLength/16 bytes; for
          // 1024 bits that is 512 + 64 = 576, which rem must reach. The long cast stops the sum
          // from wrapping.
          if ((long) (bitLength >>> 1) + halfLen > rem)
            return SB_MSKEYBLOB_ERROR_INVALID_FORMAT;
          // exponent1Pos and coefficientPos are 3 and 5 half-lengths, i.e. 192 and 320 bytes for
          // 1024 bits; the product is taken in long so large bit lengths cannot turn it negative.
          int exponent1Pos = (int) (((bitLength & 0xffffffffL) * 3) >>> 4);
          int coefficientPos = (int) (((bitLength & 0xffffffffL) * 5) >>> 4);
          byte[][] modRef = new byte[1][];
          system.fpc_initialize_array_dynarr(modRef, 0);
          modRef[0] = modulus;
          SBUtils.setLength(modRef, modLen);
          modulus = modRef[0];
          byte[][] expRef = new byte[1][];
          system.fpc_initialize_array_dynarr(expRef, 0);
          expRef[0] = exponent;
          SBUtils.setLength(expRef, modLen);
          exponent = expRef[0];
          byte[][] prime1Ref = new byte[1][];
          system.fpc_initialize_array_dynarr(prime1Ref, 0);
          prime1Ref[0] = prime1;
          SBUtils.setLength(prime1Ref, halfLen);
          prime1 = prime1Ref[0];
          byte[][] prime2Ref = new byte[1][];
          system.fpc_initialize_array_dynarr(prime2Ref, 0);
          prime2Ref[0] = prime2;
          SBUtils.setLength(prime2Ref, halfLen);
          prime2 = prime2Ref[0];
          byte[][] exponent1Ref = new byte[1][];
          system.fpc_initialize_array_dynarr(exponent1Ref, 0);
          exponent1Ref[0] = exponent1;
          SBUtils.setLength(exponent1Ref, halfLen);
          exponent1 = exponent1Ref[0];
          byte[][] exponent2Ref = new byte[1][];
          system.fpc_initialize_array_dynarr(exponent2Ref, 0);
          exponent2Ref[0] = exponent2;
          SBUtils.setLength(exponent2Ref, halfLen);
          exponent2 = exponent2Ref[0];
          byte[][] coefficientRef = new byte[1][];
          system.fpc_initialize_array_dynarr(coefficientRef, 0);
          coefficientRef[0] = coefficient;
          SBUtils.setLength(coefficientRef, halfLen);
          coefficient = coefficientRef[0];
          // components are stored little-endian after the 20-byte header
          for (int i = 0; i < modLen; i++)
          {
            // For 1024 bits these reads cover the modulus at 20..147 and the private exponent at
            // 468..595; the next loop takes prime1 from 148..211, prime2 212..275, exponent1
            // 276..339, exponent2 340..403 and the coefficient 404..467.
            modulus[i] = (byte) ((keyBlob[20 + modLen - i - 1]) & 0xFF & 0xff);
            exponent[i] = (byte) ((keyBlob[20 + ((modLen << 1) + halfLen * 5) - i - 1]) & 0xFF & 0xff);
          }
          for (int i = 0; i < halfLen; i++)
          {
            prime1[i] = (byte) ((keyBlob[20 + (modLen + halfLen) - i - 1]) & 0xFF & 0xff);
            prime2[i] = (byte) ((keyBlob[20 + ((halfLen << 1) + modLen) - i - 1]) & 0xFF & 0xff);
            exponent1[i] = (byte) ((keyBlob[20 + (exponent1Pos + modLen) - i - 1]) & 0xFF & 0xff);
            exponent2[i] = (byte) ((keyBlob[20 + ((halfLen << 2) + modLen) - i - 1]) & 0xFF & 0xff);
            coefficient[i] = (byte) ((keyBlob[20 + (coefficientPos + modLen) - i - 1]) & 0xFF & 0xff);
          }
          // The private exponent is passed as the third argument, after the 4-byte public exponent
          // in pkHeader.
          boolean encoded = SBRSA.encodePrivateKey(modulus, pkHeader, exponent, prime1, prime2, exponent1, exponent2, coefficient, output, size);
          return !encoded ? SB_MSKEYBLOB_ERROR_BUFFER_TOO_SMALL : 0;
        }
        else if (alg == 0x2200)
        {
          // DSS
          int[] bitsRef = new int[1];
          result = parseDSSPUBKEY(keyBlob, 8, bitsRef);
          if (result != 0)
            return result;
          // keyLen is the byte length of p and g; the body holds p, q (20 bytes), g and x (20
          // bytes), so 2 * keyLen + 40 must fit in rem less the 8-byte DSS structure, e.g. 296
          // bytes for 1024 bits.
          int keyLen = bitsRef[0] >>> 3;
          if ((long) (keyLen << 1) + 40 > (long) rem - 8)
            return SB_MSKEYBLOB_ERROR_INVALID_FORMAT;
          // a public blob holds y where a private one holds x
          if (blobType[0] == MS_PUBLICKEYBLOB)
            return SB_MSKEYBLOB_ERROR_NO_PRIVATE_KEY;
          // Offset 16 skips the 8-byte header and 8-byte DSS structure; keyLen is a byte count,
          // which is what dss2PrivateKey reads per component.
          return dss2PrivateKey(keyBlob, 16, keyLen, output, size);
        }
        else if ((alg == 0x2E1E) || (alg == 0x2E23))
        {
          // GOST R 34.10
          if (size[0] < 32)
          {
            // The output size is checked before the blob length, and a short buffer gets size set
            // to 32, the length of the unwrapped key.
            size[0] = 32;
            return SB_MSKEYBLOB_ERROR_BUFFER_TOO_SMALL;
          }
          // 106 remaining bytes make a 114-byte blob, the size writeMSKeyBlobEx produces.
          if (rem != 106)
            return SB_MSKEYBLOB_ERROR_INVALID_FORMAT;
          byte[][] magicRef = new byte[1][];
          system.fpc_initialize_array_dynarr(magicRef, 0);
          magicRef[0] = magic;
          SBUtils.setLength(magicRef, 4);
          magic = magicRef[0];
          SBUtils.sbMove(keyBlob, 8, magic, 0, 4);
          if (!SBUtils.compareMem(magic, 0, SBUtils.bytesOfString(""), 0, 4))
            return SB_MSKEYBLOB_ERROR_INVALID_FORMAT;
          SBUtils.sbMove(keyBlob, 12, magic, 0, 4);
          // Only the first of the four bytes copied from offset 12 is checked.
          if ((magic[0] & 0xff & 0xff) != MS_CP_VERSION)
            return SB_MSKEYBLOB_ERROR_INVALID_FORMAT;
          byte[][] saltRef = new byte[1][];
          system.fpc_initialize_array_dynarr(saltRef, 0);
          saltRef[0] = salt;
          SBUtils.setLength(saltRef, 8);
          salt = saltRef[0];
          byte[][] ivRef = new byte[1][];
          system.fpc_initialize_array_dynarr(ivRef, 0);
          ivRef[0] = iv;
          SBUtils.setLength(ivRef, 4);
          iv = ivRef[0];
          byte[][] kekRef = new byte[1][];
          system.fpc_initialize_array_dynarr(kekRef, 0);
          kekRef[0] = kek;
          SBUtils.setLength(kekRef, 32);
          kek = kekRef[0];
          byte[][] wkeyRef = new byte[1][];
          system.fpc_initialize_array_dynarr(wkeyRef, 0);
          wkeyRef[0] = wkey;
          SBUtils.setLength(wkeyRef, 32);
          wkey = wkeyRef[0];
          byte[][] cekRef = new byte[1][];
          system.fpc_initialize_array_dynarr(cekRef, 0);
          cekRef[0] = cek;
          SBUtils.setLength(cekRef, 32);
          cek = cekRef[0];
          // Offsets 22, 34 and 68 are the salt, wrapped-key and IV contents within the DER that
          // writeCPGOSTPrivateKey places at offset 16.
          SBUtils.sbMove(keyBlob, 22, salt, 0, 8);
          SBUtils.sbMove(keyBlob, 34, wkey, 0, 32);
          SBUtils.sbMove(keyBlob, 68, iv, 0, 4);
          SBUtils.sbMove(parseMSKeyBlob$$3$KEK_PASSWORD, 0, kek, 0, 32);
          byte[][] cekOut = new byte[1][];
          system.fpc_initialize_array_dynarr(cekOut, 0);
          cekOut[0] = cek;
          int[] cekSize = {rem};
          // A failed unwrap is reported as INVALID_FORMAT rather than as a separate error.
          boolean unwrapped = SBGOST2814789.keyUnwrapCryptoPro(salt, wkey, kek, iv, cekOut, cekSize);
          cek = cekOut[0];
          if (!unwrapped)
          {
            result = SB_MSKEYBLOB_ERROR_INVALID_FORMAT;
            return result;
          }
          // output the key
          SBUtils.sbMove(cek, 0, output[0], 0, 32);
          size[0] = 32;
          return 0;
        }
        return SB_MSKEYBLOB_ERROR_UNSUPPORTED_ALGORITHM;
      }
      // other blob types are copied as is, after the 8-byte header
      if (size[0] >= rem)
      {
        SBUtils.sbMove(keyBlob, 8, output[0], 0, rem);
        result = 0;
      }
      else
        result = SB_MSKEYBLOB_ERROR_BUFFER_TOO_SMALL;
      // size is set to rem whether or not the copy took place, so a caller that got
      // BUFFER_TOO_SMALL can retry with that size.
      size[0] = rem;
      return result;
    }
    finally
    {
      // Runs on every return path, including the early error returns above.
      byte[][] l = new byte[1][];
      system.fpc_initialize_array_dynarr(l, 0);
      l[0] = modulus;
      SBUtils.releaseArray(l);
      modulus = l[0];
      byte[][] l1 = new byte[1][];
      system.fpc_initialize_array_dynarr(l1, 0);
      l1[0] = exponent;
      SBUtils.releaseArray(l1);
      exponent = l1[0];
      byte[][] l2 = new byte[1][];
      system.fpc_initialize_array_dynarr(l2, 0);
      l2[0] = prime1;
      SBUtils.releaseArray(l2);
      prime1 = l2[0];
      byte[][] l3 = new byte[1][];
      system.fpc_initialize_array_dynarr(l3, 0);
      l3[0] = prime2;
      SBUtils.releaseArray(l3);
      prime2 = l3[0];
      byte[][] l4 = new byte[1][];
      system.fpc_initialize_array_dynarr(l4, 0);
      l4[0] = exponent1;
      SBUtils.releaseArray(l4);
      exponent1 = l4[0];
      byte[][] l5 = new byte[1][];
      system.fpc_initialize_array_dynarr(l5, 0);
      l5[0] = exponent2;
      SBUtils.releaseArray(l5);
      exponent2 = l5[0];
      byte[][] l6 = new byte[1][];
      system.fpc_initialize_array_dynarr(l6, 0);
      l6[0] = coefficient;
      SBUtils.releaseArray(l6);
      coefficient = l6[0];
      byte[][] l7 = new byte[1][];
      system.fpc_initialize_array_dynarr(l7, 0);
      l7[0] = salt;
      SBUtils.releaseArray(l7);
      salt = l7[0];
      byte[][] l8 = new byte[1][];
      system.fpc_initialize_array_dynarr(l8, 0);
      l8[0] = kek;
      SBUtils.releaseArray(l8);
      kek = l8[0];
      byte[][] l9 = new byte[1][];
      system.fpc_initialize_array_dynarr(l9, 0);
      l9[0] = wkey;
      SBUtils.releaseArray(l9);
      wkey = l9[0];
      byte[][] l10 = new byte[1][];
      system.fpc_initialize_array_dynarr(l10, 0);
      l10[0] = cek;
      SBUtils.releaseArray(l10);
      cek = l10[0];
      byte[][] l11 = new byte[1][];
      system.fpc_initialize_array_dynarr(l11, 0);
      l11[0] = iv;
      SBUtils.releaseArray(l11);
      iv = l11[0];
      byte[][] l12 = new byte[1][];
      system.fpc_initialize_array_dynarr(l12, 0);
      l12[0] = magic;
      SBUtils.releaseArray(l12);
      magic = l12[0];
    }
  }
  
  /**
   * Writes a private blob for a DER RSA or DSA private key: sizes it with estimateBlobSize, writes
   * the 8-byte header, then hands the body at offset 8 to writeRSAPrivateKey or
   * writeDSSPrivateKey. size is in/out: it becomes the estimate when too small, 0 when estimation
   * throws, and the written length on success; each failing case returns false.
   */
  public static final boolean writeMSKeyBlob(byte[] key, byte[][] output, int[] size, byte blobType)
  {
    int bType = blobType & 0xff & 0xff;
    boolean result = false;
    int estimatedSize;
    try
    {
      estimatedSize = estimateBlobSize(key, (byte) bType);
    }
    catch (Exception e)
    {
      // Exceptions from estimateBlobSize are rethrown when SBUtils.defaultExceptionHandler returns
      // true; otherwise the call fails with size 0.
      if (SBUtils.defaultExceptionHandler(e))
        throw e;
      size[0] = 0;
      return result;
    }
    // The check is against the estimate rather than the exact length; in the worked examples in
    // estimateBlobSize the estimate is the larger.
    if (size[0] < estimatedSize)
    {
      size[0] = estimatedSize;
      return result;
    }
    output[0][0] = MS_PRIVATEKEYBLOB;
    output[0][1] = MS_VERSION;
    output[0][2] = 0;
    output[0][3] = 0;
    int alg;
    if (bType == SB_KEY_BLOB_DSS)
      alg = 0x220000;
    else if (bType == SB_KEY_BLOB_RSA)
      alg = 0xA40000;
    else
      alg = 0;
    // The id is written big-endian, so parsePublicKeyStruc's little-endian read gives 0xA400 for
    // RSA and 0x2200 for DSS, the ids parseMSKeyBlob tests.
    output[0][4] = (byte) ((alg >>> 24) & 0xFF);
    output[0][5] = (byte) ((alg >>> 16) & 0xFF & 0xff);
    output[0][6] = (byte) ((alg >>> 8) & 0xFF & 0xff);
    output[0][7] = (byte) ((alg) & 0xFF & 0xff);
    int written;
    if (alg == 0x220000)
      written = writeDSSPrivateKey(key, output, 8);
    else if (alg == 0xA40000)
      written = writeRSAPrivateKey(key, output, 8);
    else
      written = -1;
    // Both writers return -1 on failure, and written is also -1 for any blobType other than the
    // two selectors; false is then returned with the header already in output[0] and size
    // unchanged.
    if (written != -1)
    {
      size[0] = written + 8;
      result = true;
    }
    return result;
  }
  
  /**
   * Writes an RSA public blob from a DER public key slice of publicKey at outputOffset in
   * output[0]: an 8-byte header with the public type, the RSA structure through writeRSAPUBKEY,
   * then the modulus little-endian. Only the RSA selector is handled; any other sets size to 0 and
   * returns false. A size below 1024 + 2 * publicKeyLength is set to that bound and false
   * returned.
   */
  public static final boolean writeMSPublicKeyBlob(byte[] publicKey, int publicKeyOffset, int publicKeyLength, byte[][] output, int outputOffset, int[] size, byte blobType)
  {
    boolean result;
    int algId;
    int bType = blobType & 0xff & 0xff;
    int outputOffsetOld = outputOffset;
    byte[] mod = new byte[0];
    byte[] exp = new byte[0];
    byte[] associatedOIDs = SBUtils.emptyArray();
    
    result = true;
    
    switch (bType)
    {
      case SB_KEY_BLOB_RSA:
      {
        if (size[0] < (1024 + 2 * publicKeyLength))
        {
          size[0] = (1024 + 2 * publicKeyLength);
          return false;
        }
        output[0][outputOffset] = MS_PUBLICKEYBLOB;
        outputOffset++;
        output[0][outputOffset] = MS_VERSION;
        outputOffset++;
        output[0][outputOffset] = (byte) ((0));
        outputOffset++;
        output[0][outputOffset] = (byte) ((0));
        outputOffset++;
        switch (bType)
        {
          case SB_KEY_BLOB_DSS:
            algId = 0x220000;
            break;
          case SB_KEY_BLOB_RSA:
            algId = 0xA40000;
            break;
          default:
            algId = 0;
        }
        // algorithm id
        output[0][outputOffset] = (byte) (((algId >>> 24) & 0xFF));
        outputOffset++;
        output[0][outputOffset] = (byte) (((algId >>> 16) & 0xFF & 0xff));
        outputOffset++;
        output[0][outputOffset] = (byte) (((algId >>> 8) & 0xFF & 0xff));
        outputOffset++;
        output[0][outputOffset] = (byte) ((algId) & 0xFF & 0xff);
        outputOffset++;
        if (algId != 0xA40000)
          return false;
        // first pass returns the component sizes
        byte[] blob = SBUtils.cloneArray(publicKey, publicKeyOffset, publicKeyLength);
        byte[][] modRef = new byte[1][];
        system.fpc_initialize_array_dynarr(modRef, 0);
        modRef[0] = mod;
        int[] modSize = {0};
        byte[][] expRef = new byte[1][];
        system.fpc_initialize_array_dynarr(expRef, 0);
        expRef[0] = exp;
        int[] expSize = {0};
        byte[][] oidsRef = new byte[1][];
        system.fpc_initialize_array_dynarr(oidsRef, 0);
        oidsRef[0] = associatedOIDs;
        SBRSA.decodePublicKey(blob, modRef, modSize, expRef, expSize, oidsRef, true);
        mod = modRef[0];
        int modLength = modSize[0];
        exp = expRef[0];
        int expLength = expSize[0];
        associatedOIDs = oidsRef[0];
        byte[][] modRef2 = new byte[1][];
        system.fpc_initialize_array_dynarr(modRef2, 0);
        modRef2[0] = mod;
        SBUtils.setLength(modRef2, modLength);
        mod = modRef2[0];
        byte[][] expRef2 = new byte[1][];
        system.fpc_initialize_array_dynarr(expRef2, 0);
        expRef2[0] = exp;
        SBUtils.setLength(expRef2, expLength);
        exp = expRef2[0];
        blob = SBUtils.cloneArray(publicKey, publicKeyOffset, publicKeyLength);
        byte[][] modRef3 = new byte[1][];
        system.fpc_initialize_array_dynarr(modRef3, 0);
        modRef3[0] = mod;
        int[] modSize2 = {modLength};
        byte[][] expRef3 = new byte[1][];
        system.fpc_initialize_array_dynarr(expRef3, 0);
        expRef3[0] = exp;
        int[] expSize2 = {expLength};
        byte[][] oidsRef2 = new byte[1][];
        system.fpc_initialize_array_dynarr(oidsRef2, 0);
        oidsRef2[0] = associatedOIDs;
        boolean decoded = SBRSA.decodePublicKey(blob, modRef3, modSize2, expRef3, expSize2, oidsRef2, true);
        mod = modRef3[0];
        modLength = modSize2[0];
        exp = expRef3[0];
        expLength = expSize2[0];
        associatedOIDs = oidsRef2[0];
        if (!decoded)
          return false;
        // strip leading zeros
        byte[][] modRef4 = new byte[1][];
        system.fpc_initialize_array_dynarr(modRef4, 0);
        modRef4[0] = mod;
        SBUtils.setLength(modRef4, modLength);
        // trimZeros drops the leading zero that a DER INTEGER adds to a modulus whose top bit is
        // set, so the bit length below matches the real size.
        mod = SBUtils.trimZeros(modRef4[0]);
        modLength = (mod != null ? mod.length : 0);
        int publicExponent = 0;
        int shift = 0;
        // Builds the exponent from its big-endian bytes, last byte lowest; e.g. 01 00 01 gives
        // 0x10001 = 65537.
        for (int i = expLength - 1; i >= 0; i--)
        {
          publicExponent |= ((exp[i] & 0xff & 0xff)) << shift;
          shift += 8;
        }
        int[] resSize = {12};
        // The bit length is the trimmed modulus byte count times 8, e.g. 1024 for 128 bytes;
        // resSize starts at 12 and is 12 on return, so outputOffset moves past the structure.
        writeRSAPUBKEY(MS_PUBLICKEYBLOB, modLength << 3, publicExponent, output, outputOffset, resSize);
        outputOffset += resSize[0];
        for (int i = modLength - 1; i >= 0; i--)
        {
          output[0][outputOffset] = (byte) ((mod[i]) & 0xFF & 0xff);
          outputOffset++;
        }
        // For a 128-byte modulus: 8 + 12 + 128 = 148 bytes.
        size[0] = outputOffset - outputOffsetOld;
        return result;
      }
      default:
        size[0] = 0;
    }
    return false;
  }
  
  /**
   * Writes a DSS public blob from big-endian p, q, g and x at outputOffset in output[0]: header
   * with type 6 and version 2, algorithm bytes 00 22 00 00, the DSS structure with the first magic
   * and p's bit length, then p, q, g and x little-endian in fixed slots, a 0xff counter and a zero
   * seed. A size below 1024 is set to 1024 and false returned. parseMSKeyBlob answers such a blob
   * with NO_PRIVATE_KEY.
   */
  public static final boolean writeMSDSSPublicKeyBlob(byte[] p, byte[] q, byte[] g, byte[] x, byte[][] output, int outputOffset, int[] size)
  {
    boolean result;
    result = false;
    
    if (size[0] < 1024)
    {
      size[0] = 1024;
      return result;
    }
    
    int outputOffsetOld = outputOffset;
    int pLength = (p != null ? p.length : 0);
    int qLength = (q != null ? q.length : 0);
    int gLength = (g != null ? g.length : 0);
    int xLength = (x != null ? x.length : 0);
    
    // blob header
    output[0][outputOffset] = (byte) 6;
    outputOffset++;
    output[0][outputOffset] = (byte) 2;
    outputOffset++;
    output[0][outputOffset] = (byte) ((0));
    outputOffset++;
    output[0][outputOffset] = (byte) ((0));
    outputOffset++;
    // key type
    output[0][outputOffset] = (byte) (0x00);
    outputOffset++;
    output[0][outputOffset] = (byte) (0x22);
    outputOffset++;
    output[0][outputOffset] = (byte) (0x00);
    outputOffset++;
    output[0][outputOffset] = (byte) (0x00);
    outputOffset++;
    
    // DSSPUBKEY magic
    output[0][outputOffset + 0] = (byte) 0x44;
    output[0][outputOffset + 1] = (byte) 0x53;
    output[0][outputOffset + 2] = (byte) 0x53;
    output[0][outputOffset + 3] = (byte) 0x31;
    outputOffset += 4;
    // bitlen
    int i;
    // Leading zero bytes of p are skipped, so len is p's significant byte count and sets the bit
    // length and every slot size except q's.
    for (i = 0; (i < pLength) && ((p[i] & 0xff & 0xff) == 0); i++)
    {
    }
    int len = pLength - i;
    int res = len << 3;
    
    output[0][outputOffset] = (byte) ((res) & 0xFF & 0xff);
    outputOffset++;
    output[0][outputOffset] = (byte) ((res >>> 8) & 0xFF & 0xff);
    outputOffset++;
    output[0][outputOffset] = (byte) ((res >>> 16) & 0xFF & 0xff);
    outputOffset++;
    output[0][outputOffset] = (byte) ((res >>> 24) & 0xFF & 0xff);
    outputOffset++;
    
    // Zeroes 3 * len + 20 bytes, covering the p, q, g and x slots, so values shorter than their
    // slot end up padded at their high end.
    SBUtils.fillChar(output[0], len * 3 + 20, (byte) 0, outputOffset);
    for (i = 0; i < len; i++)
      output[0][outputOffset + i] = (byte) ((p[pLength - i - 1]) & 0xFF & 0xff);
    outputOffset += len;
    
    // At most the 20 low bytes of q are written, and the slot always advances by 20.
    int count = (int) SBUtils.min(19L, qLength - 1);
    for (i = 0; i <= count; i++)
      output[0][outputOffset + i] = (byte) ((q[qLength - i - 1]) & 0xFF & 0xff);
    outputOffset += 20;
    
    long lenL = len & 0xffffffffL;
    // At most len low bytes of g, and below of x, are written; each takes a len-byte slot.
    count = (int) (SBUtils.min(lenL, gLength) - 1L);
    for (i = 0; i <= count; i++)
      output[0][outputOffset + i] = (byte) ((g[gLength - i - 1]) & 0xFF & 0xff);
    outputOffset += len;
    
    count = (int) (SBUtils.min(lenL, xLength) - 1L);
    for (i = 0; i <= count; i++)
      output[0][outputOffset + i] = (byte) ((x[xLength - i - 1]) & 0xFF & 0xff);
    outputOffset += len;
    
    // counter value
    output[0][outputOffset] = (byte) ((0xff) & 0xFF);
    output[0][outputOffset + 1] = (byte) ((0xff) & 0xFF);
    output[0][outputOffset + 2] = (byte) ((0xff) & 0xFF);
    output[0][outputOffset + 3] = (byte) ((0xff) & 0xFF);
    outputOffset += 4;
    
    // seed
    SBUtils.fillChar(output[0], 20, (byte) 0, outputOffset);
    outputOffset += 20;
    
    // For a 128-byte p this is 8 + 8 + 3 * 128 + 20 + 4 + 20 = 444 bytes, well below the 1024
    // demanded up front.
    size[0] = outputOffset - outputOffsetOld;
    result = true;
    
    return result;
  }

}
