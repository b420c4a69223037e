/*
 * Reads and writes a keystore container with this layout: magic bytes, a version word, an entry
 * count, then per entry a tag, alias, 64-bit creation time and either one certificate record or a
 * PKCS#8-wrapped key plus a certificate chain, and finally a 20-byte SHA-1 digest. The *ViaSha
 * helpers move bytes between buffers or streams and feed each byte into the shared FSha context.
 * The load and save routines first seed FSha with the password (via stringToUniBe) and a fixed
 * phrase, so the trailing digest depends on both the password and the content. Entries live in
 * FEntries with FEntries_Count tracking them, and encryptkey/decryptkey protect key bytes with a
 * password-derived SHA-1 keystream.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElJKS extends TObject
{
  /**
   * Number of entries in use; every method here that resizes FEntries sets its length to this
   * value, so the two stay equal.
   */
  int FEntries_Count;
  /**
   * Running SHA-1 context shared by all *ViaSha helpers; each load and save method reinitializes
   * it, so one instance must not run two loads or saves at the same time.
   */
  TSHA1Context FSha = new TSHA1Context();
  TJKSEntry []FEntries;
  /**
   * When true, the load methods return 0 even if the stored trailing digest differs from the
   * computed one.
   */
  boolean FIgnoreBadStorageSignature;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public TElJKS()
  {
    // The one-element array acts as a by-reference slot so setLength can replace the array
    // reference; the same pattern is used for every resize in this class.
    TJKSEntry[][] entries = new TJKSEntry[][] {FEntries};
    SBJKS.setLength(entries, 0);
    FEntries = entries[0];
    FIgnoreBadStorageSignature = false;
  }

  @Override
  public void Destroy()
  {
    // Frees every certificate of every chain, then empties each chain and finally the entry array,
    // before the inherited teardown runs.
    int entryCount = FEntries != null ? FEntries.length : 0;
    if (entryCount != 0)
    {
      for (int i = 0; i < entryCount; i++)
      {
        TElX509Certificate[] chain = FEntries[i].Certificate_Chain;
        int pPrivateKeyCert_Count = chain != null ? chain.length : 0;
        for (int j = 0; j < pPrivateKeyCert_Count; j++)
        {
          FEntries[i].Certificate_Chain[j].Free();
        }

        TElX509Certificate[][] chainRef = new TElX509Certificate[][] {FEntries[i].Certificate_Chain};
        SBX509.setLength(chainRef, 0);
        FEntries[i].Certificate_Chain = chainRef[0];
      }

      TJKSEntry[][] entries = new TJKSEntry[][] {FEntries};
      SBJKS.setLength(entries, 0);
      FEntries = entries[0];
    }
    super.Destroy();
  }

  /**
   * Copies size bytes starting at pos[0] into btarr[0], hashes them into FSha and advances pos[0];
   * if fewer than size bytes remain before buflen, nothing is copied, pos is unchanged and 0 is
   * returned. Example: buflen 10, pos 8, size 4 gives 12 > 10, so the result is 0. Callers detect
   * failure by comparing the result with the size they asked for, and btarr[0] must already hold
   * at least size bytes.
   */
  final int loadFromBufferViaSha(byte []buffer, int buflen,
    int []pos, byte[][] btarr, int size)
  {
    byte[][] barr = new byte[][] {new byte[0]};

    if (pos[0] + size <= buflen)
    {
      try
      {
        SBUtils.setLength(barr, size);
        SBUtils.sbMove(buffer, pos[0], barr[0], 0, size);
        SBSHA.hashSHA1(FSha, barr[0], size);
        SBUtils.sbMove(barr[0], 0, btarr[0], 0, size);
        pos[0] += size;
      }
      finally
      {
        SBUtils.releaseArray(barr);
      }
    }
    else
    {
      // Reporting 0 rather than the shortfall lets every caller use the single test "result !=
      // requested size".
      size = 0;
    }

    return size;
  }

  /**
   * Makes one read call for size bytes and passes the count actually read as buflen, so a short
   * read or end of stream (-1) makes the buffer helper return 0. Example: size 4 and read returns
   * 3, then 0 + 4 > 3 and the result is 0. Because only one read is made, all requested bytes must
   * arrive in that call.
   */
  final int loadFromStreamViaSha(InputStream stream, byte[][] btarr, int size) throws IOException
  {
    int result = 0;
    byte[][] barr = new byte[][] {new byte[0]};

    try
    {
      SBUtils.setLength(barr, size, false);
      int readsize = stream.read(barr[0], 0, size);
      result = loadFromBufferViaSha(SBUtils.jByteArrayToByteArray(barr[0]), readsize, new int[] {0}, btarr, size);
    }
    finally
    {
      SBUtils.releaseArray(barr, 0);
    }

    return result;
  }

  /**
   * Copies the first size bytes of buffer into mbuffer[0] at pos[0], hashing them and advancing
   * pos[0]; it does no bounds check, which is why saveToBuffer compares the space left against
   * getSaveBufferSize before writing anything.
   */
  final int saveToBufferViaSha(byte []buffer, byte[][] mbuffer,
    int []pos, int size)
  {
    byte[][] barr = new byte[][] {new byte[0]};

    try
    {
      SBUtils.setLength(barr, size);
      SBUtils.sbMove(buffer, 0, barr[0], 0, size);
      SBSHA.hashSHA1(FSha, barr[0], size);
      SBUtils.sbMove(barr[0], 0, mbuffer[0], pos[0], size);
      pos[0] += size;
    }
    finally
    {
      SBUtils.releaseArray(barr);
    }

    return size;
  }

  /**
   * Hashes the bytes through the buffer helper into a scratch array and then writes them; FSha is
   * updated before the write, so a failed write still leaves those bytes in the running digest.
   */
  final int saveToStreamViaSha(OutputStream stream, byte[][] btarr, int size) throws IOException
  {
    int result = 0;
    byte[][] barr = new byte[][] {new byte[0]};

    try
    {
      SBUtils.setLength(barr, size);
      result = saveToBufferViaSha(btarr[0], barr, new int[] {0}, size);
      try
      {
        stream.write(SBUtils.byteArrayToJByteArray(barr[0]), 0, size);
      }
      catch (Exception ex)
      {
        // defaultExceptionHandler decides whether the write error propagates; if it does not, the
        // method reports 0 bytes so the caller's size check fails with status 3.
        if (SBUtils.defaultExceptionHandler(ex))
        {
          throw ex;
        }
        result = 0;
      }
    }
    finally
    {
      SBUtils.releaseArray(barr);
    }

    return result;
  }

  /**
   * Rejects an index at or above FEntries_Count. An entry counts as a private key exactly when its
   * EncodedKey is non-empty; the save methods use the same test to choose tag 1 (key) or tag 2
   * (certificate).
   */
  public final boolean getIsPrivateKey(int index)
  {
    if (index + 1 > FEntries_Count)
    {
      throw new EElJKSError("Index out of entries count!");
    }

    byte[] encodedKey = FEntries[index].EncodedKey;
    return (encodedKey != null ? encodedKey.length : 0) != 0;
  }

  /**
   * Returns the length of the entry's chain, or 0 when the chain is null, after the same
   * upper-bound check as getIsPrivateKey.
   */
  protected final int getChainCount(int index)
  {
    if (index + 1 > FEntries_Count)
    {
      throw new EElJKSError("Index out of entries count!");
    }

    TElX509Certificate[] chain = FEntries[index].Certificate_Chain;
    return chain != null ? chain.length : 0;
  }

  /**
   * Parses one certificate record at pos[0]: a 2-byte big-endian length, that many type bytes, a
   * 4-byte length, then the certificate bytes, which are loaded into cert[0]. Any short read
   * returns 2, and pos[0] stays after the last field read. cert[0] must already hold a constructed
   * certificate object.
   */
  final int loadCertFromBuffer(byte []buffer, int buflen,
    int []pos, TElX509Certificate[] cert)
  {
    String alias = "";
    byte[][] barr = new byte[][] {new byte[0]};

    try
    {
      // Four bytes are enough for the widest length field read here; the array is resized for the
      // variable-length parts.
      SBUtils.setLength(barr, 2 + 2);
      if (loadFromBufferViaSha(buffer, buflen, pos, barr, 2) != 2)
      {
        return 2;
      }

      alias = "";
      int certStgLen = SBJKS.beData2Int(barr[0], 2);
      SBUtils.setLength(barr, certStgLen);
      if (loadFromBufferViaSha(buffer, buflen, pos, barr, certStgLen) != certStgLen)
      {
        return 2;
      }

      alias = SBUtils.stringOfBytes(barr[0]);
      SBUtils.setLength(barr, 4);
      if (loadFromBufferViaSha(buffer, buflen, pos, barr, 4) != 4)
      {
        return 2;
      }

      certStgLen = SBJKS.beData2Int(barr[0], 4);
      if (system.fpc_unicodestr_compare_equal(alias, "") != 0)
      {
        return 6;
      }

      SBUtils.setLength(barr, certStgLen);
      if (loadFromBufferViaSha(buffer, buflen, pos, barr, certStgLen) != certStgLen)
      {
        return 2;
      }

      // Reaching this point means every field was present, so 0 is returned.
      cert[0].loadFromBuffer(barr[0], 0, certStgLen);
      return 0;
    }
    finally
    {
      SBUtils.releaseArray(barr);
      SBUtils.releaseString(new String[] {alias});
    }
  }

  /**
   * Reads the same record layout as loadCertFromBuffer from the stream piece by piece, rebuilding
   * the whole record in barr, and then passes barr to loadCertFromBuffer so there is only one
   * parser.
   */
  final int loadCertFromStream(InputStream stream, TElX509Certificate[] cert) throws IOException
  {
    String alias = "";
    byte[][] barr = new byte[][] {new byte[0]};
    byte[][] lbarr = new byte[][] {new byte[0]};
    // Snapshot of the digest state before any stream read; it is restored below, just before the
    // rebuilt record is parsed.
    TSHA1Context sha = (TSHA1Context)FSha.clone();

    try
    {
      SBUtils.setLength(barr, 2 + 2);
      if (loadFromStreamViaSha(stream, barr, 2) != 2)
      {
        return 2;
      }

      alias = "";
      int certStgLen = SBJKS.beData2Int(barr[0], 2);
      // Offset of the 4-byte certificate length in the rebuilt record. Example: a 5-byte type
      // string occupies bytes 2..6, the length goes at 7..10 and the certificate starts at 11.
      int pos = 2 + certStgLen;
      SBUtils.setLength(barr, pos);
      SBUtils.setLength(lbarr, certStgLen);
      if (loadFromStreamViaSha(stream, lbarr, certStgLen) != certStgLen)
      {
        return 2;
      }

      SBUtils.sbMove(lbarr[0], 0, barr[0], 2, certStgLen);
      alias = SBUtils.stringOfBytes(lbarr[0]);
      SBUtils.setLength(barr, pos + 4);
      SBUtils.setLength(lbarr, 4);
      if (loadFromStreamViaSha(stream, lbarr, 4) != 4)
      {
        return 2;
      }

      SBUtils.sbMove(lbarr[0], 0, barr[0], pos, 4);
      certStgLen = SBJKS.beData2Int(lbarr[0], 4);
      if (system.fpc_unicodestr_compare_equal(alias, "") != 0)
      {
        return 6;
      }

      // Full record length: 2-byte length, type bytes, 4-byte length and certificate bytes.
      int total = pos + 4 + certStgLen;
      SBUtils.setLength(barr, total);
      SBUtils.setLength(lbarr, certStgLen);
      int readLen = loadFromStreamViaSha(stream, lbarr, certStgLen);
      // Copies only what was actually read; on a short read readLen is 0 and the status 2 follows.
      SBUtils.sbMove(lbarr[0], 0, barr[0], pos + 4, readLen);
      if (readLen != certStgLen)
      {
        return 2;
      }

      // the collected record is parsed again by the buffer loader, which hashes it; the hash goes
      // back to where it stood before the stream reads, so the record is hashed once
      sha.fpcDeepCopy(FSha);
      return loadCertFromBuffer(barr[0], total, new int[] {0}, cert);
    }
    finally
    {
      SBUtils.releaseArray(barr);
      SBUtils.releaseArray(lbarr);
      SBUtils.releaseString(new String[] {alias});
    }
  }

  /**
   * Writes one certificate record into mbuffer[0] at pos[0] through the hashing helper: a 2-byte
   * length field, type bytes, a 4-byte certificate length and the certificate bytes. Any count
   * mismatch returns 3.
   */
  final int saveCertToBuffer(TElX509Certificate cert, byte[][] mbuffer,
    int buflen, int []pos)
  {
    int result;
    String alias = "";
    byte[][] barr = new byte[][] {new byte[0]};
    byte[][] lbarr = new byte[][] {new byte[0]};

    try
    {
      SBUtils.setLength(barr, 2 + 2);
      alias = "";
      SBJKS.int2BEData(5, barr, 2);
      if (saveToBufferViaSha(barr[0], mbuffer, pos, 2) != 2)
      {
        return 3;
      }

      lbarr[0] = SBUtils.bytesOfString(alias);
      if (5 != saveToBufferViaSha(lbarr[0], mbuffer, pos, lbarr[0] != null ? lbarr[0].length : 0))
      {
        return 3;
      }

      // The certificate is serialized into a 32000-byte scratch array; certSize starts at that
      // capacity and is then used as the number of certificate bytes to write.
      SBUtils.setLength(barr, 32000);
      int[] certSize = new int[] {32000};
      cert.saveToBuffer(barr, certSize);
      SBUtils.setLength(lbarr, 4);
      SBJKS.int2BEData(certSize[0], lbarr, 4);
      // The comparison uses only the low 16 bits of the returned count; for counts below 65536 the
      // mask leaves the value unchanged.
      if ((saveToBufferViaSha(lbarr[0], mbuffer, pos, 4) & 0xFFFF) != 4)
      {
        return 3;
      }

      if ((saveToBufferViaSha(barr[0], mbuffer, pos, certSize[0]) & 0xFFFF) != certSize[0])
      {
        return 3;
      }

      result = 0;
    }
    finally
    {
      SBUtils.releaseArray(barr);
      SBUtils.releaseArray(lbarr);
      SBUtils.releaseString(new String[] {alias});
    }

    return result;
  }

  /**
   * Stream version of saveCertToBuffer with the same record layout and status codes; every piece
   * goes through saveToStreamViaSha, so it is hashed and written in order.
   */
  final int saveCertToStream(OutputStream stream, TElX509Certificate cert) throws IOException
  {
    int result;
    String alias = "";
    byte[][] barr = new byte[][] {new byte[0]};
    byte[][] lbarr = new byte[][] {new byte[0]};

    try
    {
      SBUtils.setLength(barr, 2 + 2);
      alias = "";
      SBJKS.int2BEData(5, barr, 2);
      if (saveToStreamViaSha(stream, barr, 2) != 2)
      {
        return 3;
      }

      lbarr[0] = SBUtils.bytesOfString(alias);
      if (5 != saveToStreamViaSha(stream, lbarr, lbarr[0] != null ? lbarr[0].length : 0))
      {
        return 3;
      }

      SBUtils.setLength(barr, 32000);
      int[] certSize = new int[] {32000};
      cert.saveToBuffer(barr, certSize);
      SBUtils.setLength(lbarr, 4);
      SBJKS.int2BEData(certSize[0], lbarr, 4);
      if ((saveToStreamViaSha(stream, lbarr, 4) & 0xFFFF) != 4)
      {
        return 3;
      }

      if ((saveToStreamViaSha(stream, barr, certSize[0]) & 0xFFFF) != certSize[0])
      {
        return 3;
      }

      result = 0;
    }
    finally
    {
      SBUtils.releaseArray(barr);
      SBUtils.releaseArray(lbarr);
      SBUtils.releaseString(new String[] {alias});
    }

    return result;
  }

  /**
   * Returns the stored chain element itself. The entry must be a private key and certIndex must be
   * below the chain length.
   */
  public final TElX509Certificate getKeyCertificate(int index, int certIndex)
  {
    if (!getIsPrivateKey(index))
    {
      throw new EElJKSError("Entry is not a private key!");
    }

    if (certIndex + 1 > getChainCount(index))
    {
      throw new EElJKSError("Cert number out of index!");
    }

    return FEntries[index].Certificate_Chain[certIndex];
  }

  /**
   * Grows the chain by one slot, fills it with a new certificate object through cert.clone, so the
   * stored object is not cert itself, and returns the new chain length.
   */
  public final int addKeyCertificate(int index, TElX509Certificate cert)
  {
    if (!getIsPrivateKey(index))
    {
      throw new EElJKSError("Entry is not a private key!");
    }

    TElX509Certificate[] chain = FEntries[index].Certificate_Chain;
    int newLen = (chain != null ? chain.length : 0) + 1;
    TElX509Certificate[][] chainRef = new TElX509Certificate[][] {chain};
    SBX509.setLength(chainRef, newLen);
    FEntries[index].Certificate_Chain = chainRef[0];
    FEntries[index].Certificate_Chain[newLen - 1] = new TElX509Certificate(null);
    cert.clone(FEntries[index].Certificate_Chain[newLen - 1], true);
    chain = FEntries[index].Certificate_Chain;
    return chain != null ? chain.length : 0;
  }

  /**
   * Closes the gap by shifting later certificates down one slot, then shortens the chain by one.
   * Example: chain of 3, certIndex 0 gives a new count of 2; the loop moves [1] to [0] and [2] to
   * [1], then the length becomes 2.
   */
  public final void delKeyCertificate(int index, int certIndex)
  {
    if (!getIsPrivateKey(index))
    {
      throw new EElJKSError("Entry is not a private key!");
    }

    int i = 0;
    if (certIndex + 1 > getChainCount(index))
    {
      throw new EElJKSError("Cert number out of index!");
    }

    // The count after removal is computed before shifting, so the loop's upper bound is the last
    // valid old index.
    int pPrivateKeyCert_Count = getChainCount(index) - 1;
    if (pPrivateKeyCert_Count >= certIndex + 1)
    {
      for (i = certIndex + 1; i <= pPrivateKeyCert_Count; i++)
      {
        FEntries[index].Certificate_Chain[i - 1] = FEntries[index].Certificate_Chain[i];
      }
    }

    TElX509Certificate[][] chainRef = new TElX509Certificate[][] {FEntries[index].Certificate_Chain};
    SBX509.setLength(chainRef, pPrivateKeyCert_Count);
    FEntries[index].Certificate_Chain = chainRef[0];
  }

  /**
   * Trusted entries keep their certificate at chain position 0; an empty chain is reported as out
   * of range.
   */
  public final TElX509Certificate getTrustedCertificate(int index)
  {
    if (getIsPrivateKey(index))
    {
      throw new EElJKSError("Entry is not a trusted certificate!");
    }

    if (getChainCount(index) == 0)
    {
      throw new EElJKSError("Cert number out of index!");
    }

    return FEntries[index].Certificate_Chain[0];
  }

  /**
   * Appends an entry with a one-certificate chain and an empty EncodedKey, which makes
   * getIsPrivateKey false. The alias starts empty (saving substitutes "alias" plus its position)
   * and the creation time is the current time after localTimeToUTCTime. Returns the new count, so
   * the new entry's index is the result minus 1.
   */
  public final int addTrustedCertificate(TElX509Certificate cert)
  {
    FEntries_Count++;
    TJKSEntry[][] entries = new TJKSEntry[][] {FEntries};
    SBJKS.setLength(entries, FEntries_Count);
    FEntries = entries[0];
    TJKSEntry entry = FEntries[FEntries_Count - 1];
    TElX509Certificate[][] chainRef = new TElX509Certificate[][] {entry.Certificate_Chain};
    SBX509.setLength(chainRef, 1);
    entry.Certificate_Chain = chainRef[0];
    byte[][] keyRef = new byte[][] {entry.EncodedKey};
    SBUtils.setLength(keyRef, 0);
    entry.EncodedKey = keyRef[0];
    entry.Certificate_Chain[0] = new TElX509Certificate(null);
    cert.clone(entry.Certificate_Chain[0], true);
    entry.Alias = "";
    Date dt = new Date();
    entry.CreationDate = dt;
    dt = SBUtils.localTimeToUTCTime(entry.CreationDate);
    entry.CreationDate = dt;
    return FEntries_Count;
  }

  /**
   * Frees the entry's certificate, deep-copies each later entry onto its predecessor, then shrinks
   * the array and the count by one. Example: 3 entries, index 0: entry 1 is copied onto 0 and
   * entry 2 onto 1, then the last slot is dropped.
   */
  public final void delTrustedCertificate(int index)
  {
    if (getIsPrivateKey(index))
    {
      throw new EElJKSError("Entry is not a trusted certificate!");
    }

    FEntries[index].Certificate_Chain[0].Free();
    int i = 0;
    if (FEntries_Count - 1 >= index + 1)
    {
      for (i = index + 1; i <= FEntries_Count - 1; i++)
      {
        FEntries[i].fpcDeepCopy(FEntries[i - 1]);
      }
    }

    TJKSEntry[][] entries = new TJKSEntry[][] {FEntries};
    SBJKS.setLength(entries, FEntries_Count - 1);
    FEntries = entries[0];
    FEntries_Count--;
  }

  /**
   * Converts the password with stringToUniBe and decrypts EncodedKey into key[0]. A false result
   * means the check value did not match; key[0] has still been filled with the decrypted bytes.
   */
  public final boolean getPrivateKey(int index, String password, byte[][] key)
  {
    if (!getIsPrivateKey(index))
    {
      throw new EElJKSError("Entry is not a private key!");
    }

    byte []pass = SBJKS.stringToUniBe(password);
    boolean result = decryptkey(FEntries[index].EncodedKey, pass, key);
    SBUtils.releaseArray(new byte[][] {pass});
    return result;
  }

  /**
   * Re-encrypts the given key under the password with a fresh random seed, replacing EncodedKey;
   * encryptkey returns true on every path that finishes.
   */
  public final boolean setPrivateKey(int index, String password, byte[] key)
  {
    if (!getIsPrivateKey(index))
    {
      throw new EElJKSError("Entry is not a private key!");
    }

    byte[] pass = SBJKS.stringToUniBe(password);
    byte[][] temp = new byte[][] {FEntries[index].EncodedKey};
    boolean result = encryptkey(key, pass, temp);
    FEntries[index].EncodedKey = temp[0];
    SBUtils.releaseArray(new byte[][] {pass});
    return result;
  }

  /**
   * Appends an entry with an empty chain. A non-empty key is encrypted into EncodedKey (key length
   * + 40 bytes); an empty key leaves EncodedKey empty, and the entry then reads as a
   * trusted-certificate entry. Returns the new count.
   */
  public final int addPrivateKey(String password, byte[] key)
  {
    byte []pass = SBJKS.stringToUniBe(password);
    FEntries_Count++;
    TJKSEntry[][] entries = new TJKSEntry[][] {FEntries};
    SBJKS.setLength(entries, FEntries_Count);
    FEntries = entries[0];
    TJKSEntry entry = FEntries[FEntries_Count - 1];
    TElX509Certificate[][] chainRef = new TElX509Certificate[][] {entry.Certificate_Chain};
    SBX509.setLength(chainRef, 0);
    entry.Certificate_Chain = chainRef[0];
    byte[][] keyRef = new byte[][] {entry.EncodedKey};
    SBUtils.setLength(keyRef, 40 + (key != null ? key.length : 0));
    entry.EncodedKey = keyRef[0];
    if ((key != null ? key.length : 0) != 0)
    {
      keyRef = new byte[][] {entry.EncodedKey};
      encryptkey(key, pass, keyRef);
      entry.EncodedKey = keyRef[0];
    }
    else
    {
      keyRef = new byte[][] {entry.EncodedKey};
      SBUtils.setLength(keyRef, 0);
      entry.EncodedKey = keyRef[0];
    }

    entry.Alias = "";
    Date dt = new Date();
    entry.CreationDate = dt;
    dt = SBUtils.localTimeToUTCTime(entry.CreationDate);
    entry.CreationDate = dt;
    SBUtils.releaseArray(new byte[][] {pass});
    return FEntries_Count;
  }

  /**
   * An empty alias is replaced by "alias" plus the entry's 1-based position when the store is
   * saved.
   */
  public final String getAlias(int index)
  {
    return FEntries[index].Alias;
  }

  public final void setAlias(int index, String value)
  {
    FEntries[index].Alias = value;
  }

  // Layout of an encoded key: 20-byte seed, key XOR SHA-1 keystream, 20-byte SHA-1 check
  final boolean decryptkey(byte []encKey, byte []key,
    byte[][] outarr)
  {
    // The keystream starts from the 20-byte seed; each block is SHA-1 over the password bytes
    // followed by the previous block, and each plaintext byte is the encrypted byte XOR the block
    // byte. Example: an 85-byte encKey gives 45 plaintext bytes, produced by blocks of 20, 20 and
    // 5 bytes.
    TSHA1Context cont = new TSHA1Context();
    TMessageDigest160 td = new TMessageDigest160();
    byte[][] iv = new byte[][] {new byte[0]};
    byte[][] check = new byte[][] {new byte[0]};
    byte[][] h = new byte[][] {new byte[0]};

    try
    {
      SBUtils.setLength(iv, 20);
      SBUtils.setLength(check, 20);
      SBUtils.setLength(h, 20);
      // Plaintext length is the encoded length minus the 20-byte seed and the 20-byte check.
      SBUtils.setLength(outarr, (encKey != null ? encKey.length : 0) - 40);
      SBUtils.sbMove(encKey, 0, iv[0], 0, 20);
      SBUtils.sbMove(encKey, (encKey != null ? encKey.length : 0) - 20, check[0], 0, 20);
      int i = 0;
      while ((outarr[0] != null ? outarr[0].length : 0) > i)
      {
        SBSHA.initializeSHA1(cont);
        SBSHA.hashSHA1(cont, key, (key != null ? key.length : 0));
        SBSHA.hashSHA1(cont, iv[0], (iv[0] != null ? iv[0].length : 0));
        SBSHA.finalizeSHA1(cont).fpcDeepCopy(td);
        h[0] = SBUtils.digestToByteArray160(td);
        // The new digest replaces the seed buffer, so the next block chains from this one.
        SBUtils.sbMove(h[0], 0, iv[0], 0, 20);
        for (int j = 0; (iv[0] != null ? iv[0].length : 0) > j; j++)
        {
          // Stops partway through the last block once every plaintext byte is produced.
          if ((outarr[0] != null ? outarr[0].length : 0) <= i)
          {
            break;
          }
          outarr[0][i] = (byte)((encKey[i + 20] ^ iv[0][j]) & 0xFF);
          i++;
        }
      }

      // The check is SHA-1 over the password followed by the recovered plaintext; it matches the
      // stored trailing 20 bytes only if the password and data are those used by encryptkey.
      SBSHA.initializeSHA1(cont);
      SBSHA.hashSHA1(cont, key, (key != null ? key.length : 0));
      SBSHA.hashSHA1(cont, outarr[0], (outarr[0] != null ? outarr[0].length : 0));
      SBSHA.finalizeSHA1(cont).fpcDeepCopy(td);
      h[0] = SBUtils.digestToByteArray160(td);
      return SBUtils.compareMem(check[0], h[0]);
    }
    finally
    {
      SBUtils.releaseArray(iv);
      SBUtils.releaseArray(check);
      SBUtils.releaseArray(h);
    }
  }

  /**
   * Mirror of decryptkey: writes a random 20-byte seed, then the key XORed with the chained SHA-1
   * keystream of password and previous block, then SHA-1 of password and key in the last 20 bytes.
   * Output length is key length + 40, and because the keystream is rebuilt the same way from the
   * stored seed, decryptkey recovers the key.
   */
  final boolean encryptkey(byte []key, byte []pwd,
    byte[][] outKey)
  {
    TSHA1Context cont = new TSHA1Context();
    TMessageDigest160 td = new TMessageDigest160();
    byte[][] seed = new byte[][] {new byte[0]};

    SBUtils.setLength(outKey, 40 + (key != null ? key.length : 0));
    SBUtils.setLength(seed, 20);
    SBRandom.sbRndGenerate(seed[0], 20);
    SBUtils.sbMove(seed[0], 0, outKey[0], 0, 20);
    int i = 0;
    while ((key != null ? key.length : 0) > i)
    {
      SBSHA.initializeSHA1(cont);
      SBSHA.hashSHA1(cont, pwd, (pwd != null ? pwd.length : 0));
      SBSHA.hashSHA1(cont, seed[0], (seed[0] != null ? seed[0].length : 0));
      SBSHA.finalizeSHA1(cont).fpcDeepCopy(td);
      byte[] h = SBUtils.digestToByteArray160(td);
      SBUtils.sbMove(h, 0, seed[0], 0, 20);
      SBUtils.releaseArray(new byte[][] {h});
      int j = 0;
      while ((seed[0] != null ? seed[0].length : 0) > j && (key != null ? key.length : 0) > i)
      {
        // Encrypted bytes start at offset 20, right after the seed.
        outKey[0][20 + i] = (byte)((seed[0][j] ^ key[i]) & 0xFF);
        i++;
        j++;
      }
    }

    SBSHA.initializeSHA1(cont);
    SBSHA.hashSHA1(cont, pwd, (pwd != null ? pwd.length : 0));
    SBSHA.hashSHA1(cont, key, (key != null ? key.length : 0));
    SBSHA.finalizeSHA1(cont).fpcDeepCopy(td);
    byte []h = SBUtils.digestToByteArray160(td);
    SBUtils.sbMove(h, 0, outKey[0], (outKey[0] != null ? outKey[0].length : 0) - 20, 20);
    SBUtils.releaseArray(new byte[][] {h});
    SBUtils.releaseArray(seed);
    return true;
  }

  /**
   * Parses a whole store from buffer starting at pos[0] and appends its entries to any already
   * held; nothing clears FEntries first. Status codes: 0 success, 1 bad magic, 2 data ends early,
   * 4 unsupported version, 5 key blob not parsed, 8 digest mismatch, or any non-zero code from
   * loadCertFromBuffer. On an early return, entries read so far, including a partly filled one,
   * stay in FEntries.
   */
  public final int loadFromBuffer(byte []buffer, int buflen,
    int []pos, String keyStoragePassword)
  {
    int result;
    TMessageDigest160 td = new TMessageDigest160();
    byte[][] stg = new byte[][] {new byte[0]};
    byte[][] wrk = new byte[][] {new byte[0]};

    // 1024-byte scratch; header fields use only its first bytes, and it is resized to 20 for the
    // trailing digest.
    SBUtils.setLength(stg, 1024);
    // The digest is seeded with the converted password and then the fixed phrase before any file
    // bytes, matching saveToBuffer; a wrong password therefore ends with status 8 unless the
    // ignore flag is set.
    SBSHA.initializeSHA1(FSha);
    byte[][] pwd = new byte[][] {SBJKS.stringToUniBe(keyStoragePassword)};
    SBSHA.hashSHA1(FSha, pwd[0], (pwd[0] != null ? pwd[0].length : 0));
    SBUtils.releaseArray(pwd);
    pwd[0] = SBUtils.bytesOfString("Mighty Aphrodite");
    SBSHA.hashSHA1(FSha, pwd[0], (pwd[0] != null ? pwd[0].length : 0));
    SBUtils.releaseArray(pwd);
    if (loadFromBufferViaSha(buffer, buflen, pos, stg, 4) != 4)
    {
      return 2;
    }

    // magic number FE ED FE ED
    if ((stg[0][0] & 0xFF) != 0xFE || (stg[0][1] & 0xFF) != 0xED || (stg[0][2] & 0xFF) != 0xFE || (stg[0][3] & 0xFF) != 0xED)
    {
      return 1;
    }

    if (loadFromBufferViaSha(buffer, buflen, pos, stg, 4) != 4)
    {
      return 2;
    }

    // Only the last byte of the big-endian version word is checked; it must be 2.
    if ((stg[0][3] & 0xFF) != 0x02)
    {
      return 4;
    }

    if (loadFromBufferViaSha(buffer, buflen, pos, stg, 4) != 4)
    {
      return 2;
    }

    // The entry count is read as unsigned, so a count with the top bit set becomes a large
    // positive loop bound instead of a negative one.
    long entryCount = SBJKS.beData2Int(stg[0], 4) & 0xFFFFFFFFL;
    for (long k = 1; k <= entryCount; k++)
    {
      // Each entry is appended and given defaults (empty chain, empty key, empty alias, current
      // UTC time) before its fields are read, so the later fields only overwrite them.
      FEntries_Count++;
      TJKSEntry[][] entries = new TJKSEntry[][] {FEntries};
      SBJKS.setLength(entries, FEntries_Count);
      FEntries = entries[0];
      TJKSEntry entry = FEntries[FEntries_Count - 1];
      TElX509Certificate[][] chainRef = new TElX509Certificate[][] {entry.Certificate_Chain};
      SBX509.setLength(chainRef, 0);
      entry.Certificate_Chain = chainRef[0];
      byte[][] keyRef = new byte[][] {entry.EncodedKey};
      SBUtils.setLength(keyRef, 0);
      entry.EncodedKey = keyRef[0];
      entry.Alias = "";
      Date dt = new Date();
      entry.CreationDate = dt;
      dt = SBUtils.localTimeToUTCTime(entry.CreationDate);
      entry.CreationDate = dt;
      if (loadFromBufferViaSha(buffer, buflen, pos, stg, 4) != 4)
      {
        return 2;
      }

      // tag 1 marks a private key entry, anything else a trusted certificate
      boolean s0 = SBJKS.beData2Int(stg[0], 4) == 0x01;
      if (loadFromBufferViaSha(buffer, buflen, pos, stg, 2) != 2)
      {
        return 2;
      }

      // A 2-byte alias length, then that many bytes decoded with utf8ToStr.
      int aliasLen = SBJKS.beData2Int(stg[0], 2);
      SBUtils.setLength(wrk, aliasLen);
      int readLen = loadFromBufferViaSha(buffer, buflen, pos, wrk, aliasLen);
      String alias = SBStrUtils.utf8ToStr(wrk[0]);
      if (readLen != aliasLen)
      {
        return 2;
      }

      entry.Alias = alias;
      if (loadFromBufferViaSha(buffer, buflen, pos, stg, 4) != 4)
      {
        return 2;
      }

      // High 32 bits of the creation time; the next 4 bytes supply the low half.
      long lo = SBJKS.beData2Int(stg[0], 4) & 0xFFFFFFFFL;
      if (loadFromBufferViaSha(buffer, buflen, pos, stg, 4) != 4)
      {
        return 2;
      }

      // creation date: milliseconds since 1970-01-01
      lo = (lo << 32) + (SBJKS.beData2Int(stg[0], 4) & 0xFFFFFFFFL);
      // Splits milliseconds into whole days and the remainder within the day. Example: 90061000 ms
      // gives 1 day and 3661000 ms, i.e. 1970-01-02 01:01:01 counted from the base date.
      int days = (int)(lo / 86400000L);
      int dt2 = (int)(lo % 86400000L);
      // new Date(70, 0, 1) is the deprecated constructor with years offset from 1900 and months
      // from 0, giving midnight of 1970-01-01 in the local time zone.
      Date dCreated = SBJKS.incDay(new Date(70, 0, 1), days);
      entry.CreationDate = dCreated;
      entry.CreationDate = SBJKS.incMilliSecond(entry.CreationDate, dt2);
      // A trusted-certificate entry holds exactly one certificate record.
      if (!s0)
      {
        chainRef = new TElX509Certificate[][] {entry.Certificate_Chain};
        SBX509.setLength(chainRef, 1);
        entry.Certificate_Chain = chainRef[0];
        entry.Certificate_Chain[0] = new TElX509Certificate(null);
        TElX509Certificate[] cert = new TElX509Certificate[] {entry.Certificate_Chain[0]};
        result = loadCertFromBuffer(buffer, buflen, pos, cert);
        entry.Certificate_Chain[0] = cert[0];
        if (result != 0)
        {
          return result;
        }
      }
      else
      {
        // A 4-byte length, then a PKCS#8 EncryptedPrivateKeyInfo blob of that length; only its
        // encrypted data is kept in EncodedKey.
        if (loadFromBufferViaSha(buffer, buflen, pos, stg, 4) != 4)
        {
          return 2;
        }

        int pLen = SBJKS.beData2Int(stg[0], 4);
        SBUtils.setLength(wrk, pLen);
        if (loadFromBufferViaSha(buffer, buflen, pos, wrk, pLen) != pLen)
        {
          return 2;
        }

        // create the PKCS#8 object
        TElPKCS8EncryptedPrivateKeyInfo pki = new TElPKCS8EncryptedPrivateKeyInfo();
        boolean keyLoaded;
        try
        {
          keyLoaded = pki.loadFromBuffer(wrk[0], 0, pLen) == 0;
          if (keyLoaded)
          {
            keyRef = new byte[][] {entry.EncodedKey};
            SBUtils.setLength(keyRef, 0);
            byte[] encryptedData = pki.getEncryptedData();
            SBUtils.setLength(keyRef, encryptedData != null ? encryptedData.length : 0);
            entry.EncodedKey = keyRef[0];
            SBUtils.sbMove(encryptedData, 0, entry.EncodedKey, 0, encryptedData != null ? encryptedData.length : 0);
          }
        }
        finally
        {
          SBUtils.freeAndNil(new Object[] {pki});
        }

        // Checked after the finally block so the PKCS#8 object is released before returning 5.
        if (!keyLoaded)
        {
          return 5;
        }

        if (loadFromBufferViaSha(buffer, buflen, pos, stg, 4) != 4)
        {
          return 2;
        }

        // this is the number of certs
        int p2Len = SBJKS.beData2Int(stg[0], 4);
        // A count of zero leaves the chain empty; otherwise one certificate record is read per
        // chain element.
        if (p2Len >= 1)
        {
          int ii = 0;
          do {
            ii++;
            TElX509Certificate[] chain = entry.Certificate_Chain;
            int newLen = (chain != null ? chain.length : 0) + 1;
            chainRef = new TElX509Certificate[][] {chain};
            SBX509.setLength(chainRef, newLen);
            entry.Certificate_Chain = chainRef[0];
            entry.Certificate_Chain[newLen - 1] = new TElX509Certificate(null);
            TElX509Certificate[] cert = new TElX509Certificate[] {entry.Certificate_Chain[newLen - 1]};
            result = loadCertFromBuffer(buffer, buflen, pos, cert);
            entry.Certificate_Chain[newLen - 1] = cert[0];
            if (result != 0)
            {
              return result;
            }

          } while (!(p2Len <= ii));

        }
      }
    }

    // The digest is finalized before the stored digest is read, so the stored bytes are not part
    // of the value compared.
    SBSHA.finalizeSHA1(FSha).fpcDeepCopy(td);
    byte[] computed = SBUtils.digestToByteArray160(td);
    SBUtils.setLength(stg, 20);
    if (loadFromBufferViaSha(buffer, buflen, pos, stg, 20) != 20)
    {
      return 2;
    }

    // The entries stay loaded whether the result is 0 or 8.
    if (!FIgnoreBadStorageSignature && !SBUtils.compareMem(computed, stg[0]))
    {
      result = 8;
    }
    else
    {
      result = 0;
    }

    SBUtils.releaseArray(stg);
    SBUtils.releaseArray(new byte[][] {computed});
    return result;
  }

  /**
   * Stream version of loadFromBuffer with the same layout, defaults and status codes; certificate
   * records go through loadCertFromStream, which keeps the running digest consistent.
   */
  public final int loadFromStream(InputStream stream, String keyStoragePassword) throws IOException
  {
    int result;
    TMessageDigest160 td = new TMessageDigest160();
    byte[][] stg = new byte[][] {new byte[0]};
    byte[][] pwd = new byte[][] {new byte[0]};
    byte[][] wrk = new byte[][] {new byte[0]};

    try
    {
      SBUtils.setLength(stg, 1024);
      SBSHA.initializeSHA1(FSha);
      pwd[0] = SBJKS.stringToUniBe(keyStoragePassword);
      SBSHA.hashSHA1(FSha, pwd[0], (pwd[0] != null ? pwd[0].length : 0));
      SBUtils.releaseArray(pwd);
      pwd[0] = SBUtils.bytesOfString("Mighty Aphrodite");
      SBSHA.hashSHA1(FSha, pwd[0], (pwd[0] != null ? pwd[0].length : 0));
      SBUtils.releaseArray(pwd);
      if (loadFromStreamViaSha(stream, stg, 4) != 4)
      {
        return 2;
      }

      // magic number FE ED FE ED
      if ((stg[0][0] & 0xFF) != 0xFE || (stg[0][1] & 0xFF) != 0xED || (stg[0][2] & 0xFF) != 0xFE || (stg[0][3] & 0xFF) != 0xED)
      {
        return 1;
      }

      if (loadFromStreamViaSha(stream, stg, 4) != 4)
      {
        return 2;
      }

      if ((stg[0][3] & 0xFF) != 0x02)
      {
        return 4;
      }

      if (loadFromStreamViaSha(stream, stg, 4) != 4)
      {
        return 2;
      }

      long entryCount = SBJKS.beData2Int(stg[0], 4) & 0xFFFFFFFFL;
      for (long k = 1; k <= entryCount; k++)
      {
        FEntries_Count++;
        TJKSEntry[][] entries = new TJKSEntry[][] {FEntries};
        SBJKS.setLength(entries, FEntries_Count);
        FEntries = entries[0];
        TJKSEntry entry = FEntries[FEntries_Count - 1];
        TElX509Certificate[][] chainRef = new TElX509Certificate[][] {entry.Certificate_Chain};
        SBX509.setLength(chainRef, 0);
        entry.Certificate_Chain = chainRef[0];
        byte[][] keyRef = new byte[][] {entry.EncodedKey};
        SBUtils.setLength(keyRef, 0);
        entry.EncodedKey = keyRef[0];
        entry.Alias = "";
        Date dt = new Date();
        entry.CreationDate = dt;
        dt = SBUtils.localTimeToUTCTime(entry.CreationDate);
        entry.CreationDate = dt;
        if (loadFromStreamViaSha(stream, stg, 4) != 4)
        {
          return 2;
        }

        // tag 1 marks a private key entry, anything else a trusted certificate
        boolean s0 = SBJKS.beData2Int(stg[0], 4) == 0x01;
        if (loadFromStreamViaSha(stream, stg, 2) != 2)
        {
          return 2;
        }

        int aliasLen = SBJKS.beData2Int(stg[0], 2);
        SBUtils.setLength(wrk, aliasLen);
        int readLen = loadFromStreamViaSha(stream, wrk, aliasLen);
        String alias = SBStrUtils.utf8ToStr(wrk[0]);
        if (readLen != aliasLen)
        {
          return 2;
        }

        entry.Alias = alias;
        if (loadFromStreamViaSha(stream, stg, 4) != 4)
        {
          return 2;
        }

        long lo = SBJKS.beData2Int(stg[0], 4) & 0xFFFFFFFFL;
        if (loadFromStreamViaSha(stream, stg, 4) != 4)
        {
          return 2;
        }

        // creation date: milliseconds since 1970-01-01
        lo = (lo << 32) + (SBJKS.beData2Int(stg[0], 4) & 0xFFFFFFFFL);
        int days = (int)(lo / 86400000L);
        int dt2 = (int)(lo % 86400000L);
        Date dCreated = SBJKS.incDay(new Date(70, 0, 1), days);
        entry.CreationDate = dCreated;
        entry.CreationDate = SBJKS.incMilliSecond(entry.CreationDate, dt2);
        if (!s0)
        {
          chainRef = new TElX509Certificate[][] {entry.Certificate_Chain};
          SBX509.setLength(chainRef, 1);
          entry.Certificate_Chain = chainRef[0];
          entry.Certificate_Chain[0] = new TElX509Certificate(null);
          TElX509Certificate[] cert = new TElX509Certificate[] {entry.Certificate_Chain[0]};
          result = loadCertFromStream(stream, cert);
          entry.Certificate_Chain[0] = cert[0];
          if (result != 0)
          {
            return result;
          }
        }
        else
        {
          if (loadFromStreamViaSha(stream, stg, 4) != 4)
          {
            return 2;
          }

          int pLen = SBJKS.beData2Int(stg[0], 4);
          SBUtils.setLength(wrk, pLen);
          if (loadFromStreamViaSha(stream, wrk, pLen) != pLen)
          {
            return 2;
          }

          // create the PKCS#8 object
          TElPKCS8EncryptedPrivateKeyInfo pki = new TElPKCS8EncryptedPrivateKeyInfo();
          boolean keyLoaded;
          try
          {
            keyLoaded = pki.loadFromBuffer(wrk[0], 0, pLen) == 0;
            if (keyLoaded)
            {
              keyRef = new byte[][] {entry.EncodedKey};
              SBUtils.setLength(keyRef, 0);
              byte[] encryptedData = pki.getEncryptedData();
              SBUtils.setLength(keyRef, encryptedData != null ? encryptedData.length : 0);
              entry.EncodedKey = keyRef[0];
              SBUtils.sbMove(encryptedData, 0, entry.EncodedKey, 0, (encryptedData != null ? encryptedData.length : 0));
            }
          }
          finally
          {
            SBUtils.freeAndNil(new Object[] {pki});
          }

          if (!keyLoaded)
          {
            return 5;
          }

          if (loadFromStreamViaSha(stream, stg, 4) != 4)
          {
            return 2;
          }

          // this is the number of certs
          int p2Len = SBJKS.beData2Int(stg[0], 4);
          if (p2Len >= 1)
          {
            int ii = 0;
            do {
              ii++;
              TElX509Certificate[] chain = entry.Certificate_Chain;
              int newLen = (chain != null ? chain.length : 0) + 1;
              chainRef = new TElX509Certificate[][] {chain};
              SBX509.setLength(chainRef, newLen);
              entry.Certificate_Chain = chainRef[0];
              entry.Certificate_Chain[newLen - 1] = new TElX509Certificate(null);
              TElX509Certificate[] cert = new TElX509Certificate[] {entry.Certificate_Chain[newLen - 1]};
              result = loadCertFromStream(stream, cert);
              entry.Certificate_Chain[newLen - 1] = cert[0];
              if (result != 0)
              {
                return result;
              }

            } while (!(p2Len <= ii));

          }
        }
      }

      SBSHA.finalizeSHA1(FSha).fpcDeepCopy(td);
      pwd[0] = SBUtils.digestToByteArray160(td);
      SBUtils.setLength(stg, 20);
      if (loadFromStreamViaSha(stream, stg, 20) != 20)
      {
        return 2;
      }

      // The digest is compared first; the flag only decides whether a mismatch becomes status 8.
      boolean integrityOk = SBUtils.compareMem(pwd[0], stg[0]);
      if (integrityOk || FIgnoreBadStorageSignature)
      {
        result = 0;
      }
      else
      {
        result = 8;
      }
    }
    finally
    {
      SBUtils.releaseArray(stg);
      SBUtils.releaseArray(pwd);
      SBUtils.releaseArray(wrk);
    }

    return result;
  }

  /**
   * Computes the byte count that saveToBuffer checks against the space left before writing: 12
   * header bytes, per-entry fixed amounts plus alias length, certificate sizes, the key blob size
   * and 20 digest bytes.
   */
  public final int getSaveBufferSize()
  {
    int result = 4 + 4 + 4;
    byte[][] tempbuf = new byte[][] {new byte[0]};

    try
    {
      SBUtils.setLength(tempbuf, 0);
      // The count is read as unsigned so the loop bound cannot go negative.
      long count = FEntries_Count & 0xFFFFFFFFL;
      for (long i = 1; i <= count; i++)
      {
        TJKSEntry entry = FEntries[(int)(i - 1)];
        String alias = entry.Alias;
        if ((alias == null ? 0 : alias.length()) == 0)
        {
          // Uses the same substitute name that saveToBuffer writes, so its length is counted.
          // Example: the third entry with no alias is counted as "alias3", 6 characters.
          alias = "alias" + SBStrUtils.intToStr(i);
        }
        result += (alias == null ? 0 : alias.length());

        result += 2 + 4 + 4 + 4;
        int keyLen = entry.EncodedKey != null ? entry.EncodedKey.length : 0;
        if (keyLen == 0)
        {
          // A trusted entry contributes its certificate size plus fixed per-record bytes.
          result += entry.Certificate_Chain[0].getCertificateSize() + 4 + 4 + 2 + 1;
        }
        else
        {
          result += 4 + 4;
          // The key blob's size is found by serializing the same PKCS#8 structure that
          // saveToBuffer builds and adding the reported size.
          TElPKCS8EncryptedPrivateKeyInfo pki = new TElPKCS8EncryptedPrivateKeyInfo();
          try
          {
            pki.setEncryptionAlgorithm(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0)));
            pki.setEncryptionAlgorithmParams(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0)));
            byte[] dbg = SBUtils.bytesOfString("");
            byte[] barheap = SBUtils.suffixByteArray(dbg, keyLen - (dbg != null ? dbg.length : 0), (byte)(0x20));
            SBUtils.sbMove(entry.EncodedKey, 0, barheap, 0, keyLen);
            pki.setEncryptedData(SBUtils.cloneArray(barheap));
            // Scratch capacity of twice the key length is passed in and replaced by the serialized
            // size.
            int barsize = keyLen << 1;
            SBUtils.setLength(tempbuf, barsize);
            int[] size = new int[] {barsize};
            pki.saveToBuffer(tempbuf[0], 0, size);
            result += size[0];
          }
          finally
          {
            SBUtils.freeAndNil(new Object[] {pki});
          }

          TElX509Certificate[] chain = entry.Certificate_Chain;
          int pCertLen = chain != null ? chain.length : 0;
          if (pCertLen >= 1)
          {
            int j = 0;
            do {
              j++;
              // Each chain certificate adds its size plus the same fixed per-record amount as a
              // trusted certificate.
              result += entry.Certificate_Chain[j - 1].getCertificateSize() + 4 + 4 + 2 + 1;
            } while (!(pCertLen <= j));

          }
        }
      }

      result += 20;
    }
    finally
    {
      SBUtils.releaseArray(tempbuf);
    }

    return result;
  }

  /**
   * Writes the store into buffer[0] from pos[0], advancing pos[0]. If the space left (buflen -
   * pos[0]) is below getSaveBufferSize it returns 9 and writes nothing. Otherwise it returns 0, 3
   * when a write count differs, or the code of a failed certificate record. The digest at the end
   * covers the password, the fixed phrase and every byte written before it.
   */
  public final int saveToBuffer(byte[][] buffer, int buflen,
    int []pos, String keyStoragePassword)
  {
    int result;
    TMessageDigest160 td = new TMessageDigest160();
    byte[][] stg = new byte[][] {new byte[0]};
    byte[][] pwd = new byte[][] {new byte[0]};
    byte[][] wrk = new byte[][] {new byte[0]};
    byte[][] keyBuf = new byte[][] {new byte[0]};

    int msl = getSaveBufferSize();
    if (buflen - pos[0] < msl)
    {
      return 9;
    }

    try
    {
      SBUtils.setLength(stg, 1024);
      // Seeds the digest in the same order as the load methods, so a store saved with a password
      // verifies only with that password.
      SBSHA.initializeSHA1(FSha);
      pwd[0] = SBJKS.stringToUniBe(keyStoragePassword);
      SBSHA.hashSHA1(FSha, pwd[0], (pwd[0] != null ? pwd[0].length : 0));
      SBUtils.releaseArray(pwd);
      pwd[0] = SBUtils.bytesOfString("Mighty Aphrodite");
      SBSHA.hashSHA1(FSha, pwd[0], (pwd[0] != null ? pwd[0].length : 0));
      SBUtils.releaseArray(pwd);
      stg[0][0] = (byte)0xFE;
      stg[0][1] = (byte)0xED;
      stg[0][2] = (byte)0xFE;
      stg[0][3] = (byte)0xED;
      if (4 != saveToBufferViaSha(stg[0], buffer, pos, 4))
      {
        return 3;
      }

      // Version 2 written as a 4-byte big-endian word, the value the loaders require.
      SBJKS.int2BEData(0x02, stg, 4);
      if (4 != saveToBufferViaSha(stg[0], buffer, pos, 4))
      {
        return 3;
      }

      SBJKS.int2BEData(FEntries_Count, stg, 4);
      if (4 != saveToBufferViaSha(stg[0], buffer, pos, 4))
      {
        return 3;
      }

      long count = FEntries_Count & 0xFFFFFFFFL;
      for (long i = 1; i <= count; i++)
      {
        TJKSEntry entry = FEntries[(int)(i - 1)];
        // The tag follows getIsPrivateKey: 1 for a non-empty EncodedKey, 2 otherwise.
        int keyLen = entry.EncodedKey != null ? entry.EncodedKey.length : 0;
        if (keyLen == 0)
        {
          SBJKS.int2BEData(0x02, stg, 4);
        }
        else
        {
          SBJKS.int2BEData(0x01, stg, 4);
        }

        if (4 != saveToBufferViaSha(stg[0], buffer, pos, 4))
        {
          return 3;
        }

        // The substitute alias is stored back on the entry, so after saving, getAlias returns it.
        if ((entry.Alias == null ? 0 : entry.Alias.length()) == 0)
        {
          entry.Alias = "alias" + SBStrUtils.intToStr(i);
        }

        wrk[0] = SBUtils.bytesOfString(entry.Alias);
        int aliasLen = wrk[0] != null ? wrk[0].length : 0;
        // Alias length is the byte length of the encoded alias, written in 2 bytes.
        SBJKS.int2BEData(aliasLen, stg, 2);
        if (2 != saveToBufferViaSha(stg[0], buffer, pos, 2))
        {
          return 3;
        }

        if (aliasLen != saveToBufferViaSha(wrk[0], buffer, pos, aliasLen))
        {
          return 3;
        }

        // creation date: milliseconds since 1970-01-01
        long lo = SBJKS.daysBetween(new Date(70, 0, 1), entry.CreationDate) * 86400000L
          + SBJKS.milliSecondOfTheDay(entry.CreationDate);
        SBJKS.int2BEData((int)(lo >>> 32), stg, 4);
        if (4 != saveToBufferViaSha(stg[0], buffer, pos, 4))
        {
          return 3;
        }

        SBJKS.int2BEData((int)lo, stg, 4);
        if (4 != saveToBufferViaSha(stg[0], buffer, pos, 4))
        {
          return 3;
        }

        if (keyLen == 0)
        {
          // The certificate record is written at pos[0], which the helper advances.
          result = saveCertToBuffer(entry.Certificate_Chain[0], buffer, buflen - pos[0], pos);
          if (result != 0)
          {
            return result;
          }
        }
        else
        {
          // create the PKCS#8 object
          TElPKCS8EncryptedPrivateKeyInfo pki = new TElPKCS8EncryptedPrivateKeyInfo();
          boolean keySaved;
          try
          {
            pki.setEncryptionAlgorithm(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0)));
            pki.setEncryptionAlgorithmParams(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0)));
            // The key bytes are copied into a scratch buffer of the same length, and a copy of
            // that buffer becomes the PKCS#8 encrypted data.
            SBUtils.setLength(keyBuf, keyLen);
            SBUtils.fillByteArray(keyBuf[0], (byte)(0x20));
            SBUtils.sbMove(entry.EncodedKey, 0, keyBuf[0], 0, keyLen);
            pki.setEncryptedData(SBUtils.cloneArray(keyBuf[0]));
            // The scratch capacity is twice the key length; size is replaced by the serialized
            // length, which is written as a 4-byte length and then as the blob.
            int barsize = keyLen << 1;
            SBUtils.setLength(wrk, barsize);
            int[] size = new int[] {barsize};
            pki.saveToBuffer(wrk[0], 0, size);
            SBJKS.int2BEData(size[0], stg, 4);
            keySaved = 4 == saveToBufferViaSha(stg[0], buffer, pos, 4)
              && size[0] == saveToBufferViaSha(wrk[0], buffer, pos, size[0]);
          }
          finally
          {
            SBUtils.freeAndNil(new Object[] {pki});
          }

          if (!keySaved)
          {
            return 3;
          }

          // Writes the chain length, then one certificate record per chain element, matching the
          // loaders.
          TElX509Certificate[] chain = entry.Certificate_Chain;
          int pCertLen = chain != null ? chain.length : 0;
          SBJKS.int2BEData(pCertLen, stg, 4);
          if (4 != saveToBufferViaSha(stg[0], buffer, pos, 4))
          {
            return 3;
          }

          if (pCertLen >= 1)
          {
            int j = 0;
            do {
              j++;
              result = saveCertToBuffer(entry.Certificate_Chain[j - 1], buffer, buflen - pos[0], pos);
              if (result != 0)
              {
                return result;
              }

            } while (!(pCertLen <= j));

          }
        }
      }

      // Finalizes the digest over everything written so far and writes it through the helper; this
      // also feeds the digest into FSha, which the next load or save reinitializes.
      SBSHA.finalizeSHA1(FSha).fpcDeepCopy(td);
      pwd[0] = SBUtils.digestToByteArray160(td);
      if (20 != saveToBufferViaSha(pwd[0], buffer, pos, 20))
      {
        return 3;
      }

      result = 0;
    }
    finally
    {
      SBUtils.releaseArray(stg);
      SBUtils.releaseArray(wrk);
      SBUtils.releaseArray(pwd);
    }

    return result;
  }

  /**
   * Stream version of saveToBuffer with the same layout, alias substitution and status codes; it
   * makes no up-front size check because the stream grows as needed.
   */
  public final int saveToStream(OutputStream stream, String keyStoragePassword) throws IOException
  {
    int result;
    TMessageDigest160 td = new TMessageDigest160();
    byte[][] stg = new byte[][] {new byte[0]};
    byte[][] pwd = new byte[][] {new byte[0]};
    byte[][] wrk = new byte[][] {new byte[0]};
    byte[][] keyBuf = new byte[][] {new byte[0]};

    try
    {
      SBUtils.setLength(stg, 1024);
      SBSHA.initializeSHA1(FSha);
      pwd[0] = SBJKS.stringToUniBe(keyStoragePassword);
      SBSHA.hashSHA1(FSha, pwd[0], (pwd[0] != null ? pwd[0].length : 0));
      SBUtils.releaseArray(pwd);
      pwd[0] = SBUtils.bytesOfString("Mighty Aphrodite");
      SBSHA.hashSHA1(FSha, pwd[0], (pwd[0] != null ? pwd[0].length : 0));
      SBUtils.releaseArray(pwd);
      stg[0][0] = (byte)0xFE;
      stg[0][1] = (byte)0xED;
      stg[0][2] = (byte)0xFE;
      stg[0][3] = (byte)0xED;
      if (4 != saveToStreamViaSha(stream, stg, 4))
      {
        return 3;
      }

      SBJKS.int2BEData(0x02, stg, 4);
      if (4 != saveToStreamViaSha(stream, stg, 4))
      {
        return 3;
      }

      SBJKS.int2BEData(FEntries_Count, stg, 4);
      if (4 != saveToStreamViaSha(stream, stg, 4))
      {
        return 3;
      }

      long count = FEntries_Count & 0xFFFFFFFFL;
      for (long i = 1; i <= count; i++)
      {
        TJKSEntry entry = FEntries[(int)(i - 1)];
        int keyLen = entry.EncodedKey != null ? entry.EncodedKey.length : 0;
        if (keyLen == 0)
        {
          SBJKS.int2BEData(0x02, stg, 4);
        }
        else
        {
          SBJKS.int2BEData(0x01, stg, 4);
        }

        if (4 != saveToStreamViaSha(stream, stg, 4))
        {
          return 3;
        }

        if ((entry.Alias == null ? 0 : entry.Alias.length()) == 0)
        {
          entry.Alias = "alias" + SBStrUtils.intToStr(i);
        }

        wrk[0] = SBUtils.bytesOfString(entry.Alias);
        int aliasLen = wrk[0] == null ? 0 : wrk[0].length;
        SBJKS.int2BEData(aliasLen, stg, 2);
        if (2 != saveToStreamViaSha(stream, stg, 2))
        {
          return 3;
        }

        if (aliasLen != saveToStreamViaSha(stream, wrk, aliasLen))
        {
          return 3;
        }

        // creation date: milliseconds since 1970-01-01
        long lo = SBJKS.milliSecondOfTheDay(entry.CreationDate)
          + SBJKS.daysBetween(new Date(70, 0, 1), entry.CreationDate) * 86400000L;
        SBJKS.int2BEData((int)(lo >>> 32), stg, 4);
        if (4 != saveToStreamViaSha(stream, stg, 4))
        {
          return 3;
        }

        SBJKS.int2BEData((int) lo, stg, 4);
        if (4 != saveToStreamViaSha(stream, stg, 4))
        {
          return 3;
        }

        if (keyLen == 0)
        {
          result = saveCertToStream(stream, entry.Certificate_Chain[0]);
          if (result != 0)
          {
            return result;
          }
        }
        else
        {
          // create the PKCS#8 object
          TElPKCS8EncryptedPrivateKeyInfo pki = new TElPKCS8EncryptedPrivateKeyInfo();
          boolean keySaved;
          try
          {
            pki.setEncryptionAlgorithm(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0)));
            pki.setEncryptionAlgorithmParams(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0)));
            SBUtils.setLength(keyBuf, keyLen);
            SBUtils.fillByteArray(keyBuf[0], (byte)(0x20));
            // Here EncodedKey itself is passed as the encrypted data of the PKCS#8 object.
            pki.setEncryptedData(entry.EncodedKey);
            int barsize = keyLen << 1;
            SBUtils.setLength(wrk, barsize);
            int[] size = new int[] {barsize};
            pki.saveToBuffer(wrk[0], 0, size);
            SBJKS.int2BEData(size[0], stg, 4);
            keySaved = 4 == saveToStreamViaSha(stream, stg, 4)
              && size[0] == saveToStreamViaSha(stream, wrk, size[0]);
          }
          finally
          {
            SBUtils.freeAndNil(new Object[] {pki});
          }

          if (!keySaved)
          {
            return 3;
          }

          TElX509Certificate[] chain = entry.Certificate_Chain;
          int pCertLen = chain != null ? chain.length : 0;
          SBJKS.int2BEData(pCertLen, stg, 4);
          if (4 != saveToStreamViaSha(stream, stg, 4))
          {
            return 3;
          }

          if (pCertLen >= 1)
          {
            int j = 0;
            do {
              j++;
              result = saveCertToStream(stream, entry.Certificate_Chain[j - 1]);
              if (result != 0)
              {
                return result;
              }

            } while (!(pCertLen <= j));

          }
        }
      }

      SBSHA.finalizeSHA1(FSha).fpcDeepCopy(td);
      pwd[0] = SBUtils.digestToByteArray160(td);
      // The digest goes out through the same helper, after all entries, as the last 20 bytes.
      if (20 != saveToStreamViaSha(stream, pwd, 20))
      {
        return 3;
      }

      result = 0;
    }
    finally
    {
      SBUtils.releaseArray(stg);
      SBUtils.releaseArray(wrk);
      SBUtils.releaseArray(pwd);
    }

    return result;
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  public int getEntries_Count()
  {
    return FEntries_Count;
  }

  public boolean getIgnoreBadStorageSignature()
  {
    return FIgnoreBadStorageSignature;
  }

  /**
   * Delegates to getChainCount, so the same upper-bound check on index applies.
   */
  public final int getPrivateKeyCert_Count(int index)
  {
    return getChainCount(index);
  }

  public void setIgnoreBadStorageSignature(boolean value)
  {
    FIgnoreBadStorageSignature = value;
  }
}
