/*
 * Wraps the GOST 28147-89 cipher class TElGOST into one-shot helpers: ECB and CFB encryption and
 * decryption, the IMIT message authentication code, CryptoPro key diversification, and two
 * families of 32-byte key wrap and unwrap. Each helper creates its own TElGOST, sets key, IV and
 * mode, processes the whole buffer and frees the object in a finally block, so no cipher state is
 * shared between calls. The wrap functions chain these pieces: a MAC over the plain key plus its
 * ECB encryption, with the CryptoPro variants first diversifying the key-encryption key by the
 * UKM. Outputs travel through one-element arrays.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBGOST2814789
{
  final static int C1 = 0x01010104;
  final static int C2 = 0x01010101;

  /**
   * Only ECB and CFB are selected by the helpers in this class.
   */
  public final static int GOSTMode_ECB = 0;
  public final static int GOSTMode_OFB = 1;
  public final static int GOSTMode_CFB = 2;
  public final static int GOSTMode_CBC = 3;

  /**
   * Used as a mask: length & 7 is zero exactly when the length is a multiple of the 8-byte block,
   * e.g. 24 & 7 = 0 is accepted while 20 & 7 = 4 is not.
   */
  final static byte c_GOST_BlockSize_1 = (byte)7;

  final static byte[] encryptECB(byte[] key, byte[] data)
  {
    // Stays empty, without an exception, when the data length is not a whole number of blocks.
    byte[] _Result = SBUtils.emptyArray();

    if (((data == null ? 0 : data.length) & c_GOST_BlockSize_1) == 0)
    {
      TElGOST Cipher = new TElGOST();
      try {
        Cipher.setKey(key);
        Cipher.setMode(SBGOST2814789.GOSTMode_ECB);

        // setLength works on a one-element holder so it can swap in a resized array; the result is
        // sized to the input length before encryptBuf fills it through a second holder.
        byte[][] _Result_ref = new byte[1][];
        system.fpc_initialize_array_dynarr(_Result_ref, 0);
        _Result_ref[0] = _Result;
        SBUtils.setLength(_Result_ref, data == null ? 0 : data.length);
        _Result = _Result_ref[0];
        byte[][] _Result_ref1 = new byte[1][];
        system.fpc_initialize_array_dynarr(_Result_ref1, 0);
        _Result_ref1[0] = _Result;
        Cipher.encryptBuf(data, _Result_ref1);
        _Result = _Result_ref1[0];
      }
      finally {
        Object[] Cipher_ref = {Cipher};
        SBUtils.freeAndNil(Cipher_ref);
        Cipher = (TElGOST) Cipher_ref[0];
      }
      ;
    }
    return _Result;
  }

  final static byte[] decryptECB(byte[] key, byte[] data)
  {
    byte[] _Result = SBUtils.emptyArray();
    // Same block-multiple rule as encryptECB: misaligned ciphertext yields an empty array.
    if (((data == null ? 0 : data.length) & c_GOST_BlockSize_1) == 0)
    {
      TElGOST Cipher = new TElGOST();
      try {
        Cipher.setKey(key);
        Cipher.setMode(SBGOST2814789.GOSTMode_ECB);
        byte[][] _Result_ref = new byte[1][];
        system.fpc_initialize_array_dynarr(_Result_ref, 0);
        _Result_ref[0] = _Result;
        SBUtils.setLength(_Result_ref, data == null ? 0 : data.length);
        _Result = _Result_ref[0];
        byte[][] _Result_ref1 = new byte[1][];
        system.fpc_initialize_array_dynarr(_Result_ref1, 0);
        _Result_ref1[0] = _Result;
        Cipher.decryptBuf(data, _Result_ref1);
        _Result = _Result_ref1[0];
      }
      finally {
        Object[] Cipher_ref = {Cipher};
        SBUtils.freeAndNil(Cipher_ref);
        Cipher = (TElGOST) Cipher_ref[0];
      }
      ;
    }
    return _Result;
  }

  final static byte[] encryptCFB(byte[] iv, byte[] key, byte[] data)
  {
    // Unlike the ECB helpers there is no alignment check here; the output buffer is sized to
    // exactly the input length.
    byte[] _Result = SBUtils.emptyArray();

    TElGOST Cipher = new TElGOST();
    try {
      Cipher.setKey(key);
      Cipher.setIV(iv);
      Cipher.setMode(SBGOST2814789.GOSTMode_CFB);
      byte[][] _Result_ref = new byte[1][];
      system.fpc_initialize_array_dynarr(_Result_ref, 0);
      _Result_ref[0] = _Result;
      SBUtils.setLength(_Result_ref, data == null ? 0 : data.length);
      _Result = _Result_ref[0];
      byte[][] _Result_ref1 = new byte[1][];
      system.fpc_initialize_array_dynarr(_Result_ref1, 0);
      _Result_ref1[0] = _Result;
      Cipher.encryptBuf(data, _Result_ref1);
      _Result = _Result_ref1[0];
    }
    finally {
      Object[] Cipher_ref = {Cipher};
      SBUtils.freeAndNil(Cipher_ref);
      Cipher = (TElGOST) Cipher_ref[0];
    }
    ;
    return _Result;
  }

  final static byte[] decryptCFB(byte[] iv, byte[] key, byte[] data)
  {
    // Mirror of encryptCFB using decryptBuf; the same iv and key must be supplied to recover the
    // data.
    byte[] _Result = SBUtils.emptyArray();

    TElGOST Cipher = new TElGOST();
    try {
      Cipher.setKey(key);
      Cipher.setIV(iv);
      Cipher.setMode(SBGOST2814789.GOSTMode_CFB);
      byte[][] _Result_ref = new byte[1][];
      system.fpc_initialize_array_dynarr(_Result_ref, 0);
      _Result_ref[0] = _Result;
      SBUtils.setLength(_Result_ref, data == null ? 0 : data.length);
      _Result = _Result_ref[0];
      byte[][] _Result_ref1 = new byte[1][];
      system.fpc_initialize_array_dynarr(_Result_ref1, 0);
      _Result_ref1[0] = _Result;
      Cipher.decryptBuf(data, _Result_ref1);
      _Result = _Result_ref1[0];
    }
    finally {
      Object[] Cipher_ref = {Cipher};
      SBUtils.freeAndNil(Cipher_ref);
      Cipher = (TElGOST) Cipher_ref[0];
    }
    ;
    return _Result;
  }

  /* =================================================================== */
  /* GOST28147-89 message authentication                                 */
  /* =================================================================== */
  public final static byte[] gost28147IMIT(byte[] iv, byte[] key, byte[] data)
  {
    // Computes the IMIT value with iv as the starting value: reset is called, the whole of data
    // goes through one mac_Block call, and mac_Finalize produces the returned array. The wrap
    // functions copy only its first 4 bytes.
    byte[] _Result = SBUtils.emptyArray();

    TElGOST Cipher = new TElGOST();
    try {
      Cipher.setKey(key);
      Cipher.setIV(iv);
      Cipher.reset();
      Cipher.mac_Block(data, 0, data == null ? 0 : data.length);
      byte[][] _Result_ref = new byte[1][];
      system.fpc_initialize_array_dynarr(_Result_ref, 0);
      _Result_ref[0] = _Result;
      SBUtils.setLength(_Result_ref, 4);
      _Result = _Result_ref[0];
      byte[][] _Result_ref1 = new byte[1][];
      system.fpc_initialize_array_dynarr(_Result_ref1, 0);
      Cipher.mac_Finalize(32, _Result_ref1);
      _Result = _Result_ref1[0];
    }
    finally {
      Object[] Cipher_ref = {Cipher};
      SBUtils.freeAndNil(Cipher_ref);
      Cipher = (TElGOST) Cipher_ref[0];
    }
    ;
    return _Result;
  }

  /* =================================================================== */
  /* CryptoPro Key Diversification                                       */
  /* =================================================================== */
  public final static boolean keyDiversifyCryptoPro(byte[] ukm, byte[] key, byte[][] outKey, int[] outLen)
  {
    // Derives a 32-byte key from key and an 8-byte ukm over eight rounds, one per ukm byte. Wrong
    // input lengths set outLen to 0 and return false; an outLen below 32 is answered with 32 as
    // the needed size and false, writing nothing. On success outLen becomes 32 and true is
    // returned.
    boolean _Result = false;
    byte[] key2 = new byte[0];
    byte[] ukm2 = new byte[0];
    byte[] key3 = new byte[0];
    byte[] ukm3 = new byte[0];
    byte i = 0;
    byte i1 = 0;
    int s = 0;
    int l = 0;
    int h = 0;
    byte[] m = null;
    byte j = 0;
    byte[][] key2_ref = new byte[1][];
    system.fpc_initialize_array_dynarr(key2_ref, 0);
    key2_ref[0] = key2;
    byte[][] ukm2_ref = new byte[1][];
    system.fpc_initialize_array_dynarr(ukm2_ref, 0);
    ukm2_ref[0] = ukm2;
    SBUtils.setLength(ukm2_ref, 0);
    ukm2 = ukm2_ref[0];
    SBUtils.setLength(key2_ref, 0);
    key2 = key2_ref[0];
    if (((ukm == null ? 0 : ukm.length) == 8) && ((key == null ? 0 : key.length) == 32))
    {
      if (outLen[0] >= 32)
      {
        // key3 carries the evolving key from round to round; each round reads from it and then
        // overwrites it.
        key3 = SBUtils.cloneArray(key);
        byte[][] key2_ref1 = new byte[1][];
        system.fpc_initialize_array_dynarr(key2_ref1, 0);
        key2_ref1[0] = key2;
        SBUtils.setLength(key2_ref1, 32);
        key2 = key2_ref1[0];
        byte[][] ukm3_ref = new byte[1][];
        system.fpc_initialize_array_dynarr(ukm3_ref, 0);
        ukm3_ref[0] = ukm3;
        SBUtils.setLength(ukm3_ref, 8);
        ukm3 = ukm3_ref[0];
        // Starting at -1 and incrementing first makes the outer loop run i = 0..7 and the inner
        // loop i1 = 0..7.
        i = (byte)-1;
        do
        {
          i++;
          s = 0;
          l = 0;
          h = 0;
          i1 = (byte)-1;
          do
          {
            i1++;
            // Bit i1 of ukm byte i decides which sum gets key word i1: clear bits add to h, set
            // bits to l. For ukm[i] = 0x05 bits 0 and 2 are set, so words 0 and 2 go to l and
            // words 1, 3, 4, 5, 6 and 7 go to h.
            if ((((ukm[i] & 0xFF) & 0xFF) & (1 << i1)) == 0)
            {
              m = key3;
              // Word i1 starts at byte 4 * i1, e.g. i1 = 3 reads bytes 12 to 15.
              j = (byte)(i1 << 2);
              // Bytes are assembled little-endian, m[j] lowest and m[j+3] highest; the int sums
              // wrap modulo 2^32.
              s = ((m[j + 1] & 0xFF) & 0xFF) << 8 | (m[j] & 0xFF) & 0xFF | ((m[j + 2] & 0xFF) & 0xFF) << 16 | ((m[j + 3] & 0xFF) & 0xFF) << 24;
              h += s;
            }
            else {
              m = key3;
              j = (byte)(i1 << 2);
              s = ((m[j + 1] & 0xFF) & 0xFF) << 8 | (m[j] & 0xFF) & 0xFF | ((m[j + 2] & 0xFF) & 0xFF) << 16 | ((m[j + 3] & 0xFF) & 0xFF) << 24;
              l += s;
            }
            ;
          }
          while (!(i1 >= 7));
          // The round IV is l then h, each written low byte first, so ukm3[0..3] hold l and
          // ukm3[4..7] hold h.
          byte h_tmp = (byte)(l & 0xFF);
          ukm3[0] = (byte)(h_tmp & 0xFF);
          h_tmp = (byte)((l >>> 8) & 0xFF);
          ukm3[1] = (byte)(h_tmp & 0xFF);
          h_tmp = (byte)((l >>> 16) & 0xFF);
          ukm3[2] = (byte)(h_tmp & 0xFF);
          h_tmp = (byte)((l >>> 24) & 0xFF);
          ukm3[3] = (byte)(h_tmp & 0xFF);
          h_tmp = (byte)(h & 0xFF);
          ukm3[4] = (byte)(h_tmp & 0xFF);
          h_tmp = (byte)((h >>> 8) & 0xFF);
          ukm3[5] = (byte)(h_tmp & 0xFF);
          h_tmp = (byte)((h >>> 16) & 0xFF);
          ukm3[6] = (byte)(h_tmp & 0xFF);
          h_tmp = (byte)((h >>> 24) & 0xFF);
          ukm3[7] = (byte)(h_tmp & 0xFF);
          // The current key encrypts itself in CFB mode under the round IV, and the 32-byte result
          // becomes the next round's key.
          byte[] keyT = encryptCFB(ukm3, key3, key3);
          SBUtils.sbMove(keyT, 0, key3, 0, 32);
        }
        while (!(i >= 7));
        byte[] _Result_src = key3;
        // Copies into the caller's existing array instead of replacing it, so outKey[0] must
        // already be at least 32 bytes long.
        SBUtils.sbMove(_Result_src, 0, outKey[0], 0, 32);
        outLen[0] = 32;
        _Result = true;
      }
      else {
        outLen[0] = 32;
      }
    }
    else {
      outLen[0] = 0;
    }
    return _Result;
  }

  /* =================================================================== */
  /* GOST28147 Key Wrap                                                  */
  /* =================================================================== */
  public final static boolean keyWrap28147(byte[] ukm, byte[] EncryptionKey, byte[] MACKey, byte[][] wrappedKey, int[] wrappedKeyLength, byte[][] mac, int[] macLength)
  {
    // Wraps a 32-byte EncryptionKey under MACKey with an 8-byte ukm: IMIT over the plain key,
    // keyed by MACKey with ukm as IV, gives the 4-byte MAC, and ECB encryption of the key under
    // MACKey gives the 32-byte wrapped key. Wrong input lengths set both lengths to 0; a too-small
    // buffer, for example wrappedKeyLength 16, sets them to 32 and 4 and returns false with
    // nothing written.
    boolean _Result = false;
    byte[] WrappedKey_t = new byte[0];
    byte[] mac_t = new byte[0];
    byte[][] WrappedKey_t_ref = new byte[1][];
    system.fpc_initialize_array_dynarr(WrappedKey_t_ref, 0);
    WrappedKey_t_ref[0] = WrappedKey_t;
    SBUtils.setLength(WrappedKey_t_ref, 0);
    WrappedKey_t = WrappedKey_t_ref[0];
    byte[][] mac_t_ref = new byte[1][];
    system.fpc_initialize_array_dynarr(mac_t_ref, 0);
    mac_t_ref[0] = mac_t;
    SBUtils.setLength(mac_t_ref, 0);
    mac_t = mac_t_ref[0];
    if ((((ukm == null ? 0 : ukm.length) == 8) && ((EncryptionKey == null ? 0 : EncryptionKey.length) == 32)) && ((MACKey == null ? 0 : MACKey.length) == 32))
    {
      if ((wrappedKeyLength[0] >= 32) && (macLength[0] >= 4))
      {
        // Both steps use the same MACKey, and the MAC covers the plain key, so unwrapping must
        // decrypt before it can verify.
        mac_t = gost28147IMIT(ukm, MACKey, EncryptionKey);
        WrappedKey_t = SBGOST2814789.encryptECB(MACKey, EncryptionKey);
        // Outputs are copied into the caller's existing arrays, which must hold at least 4 and 32
        // bytes.
        SBUtils.sbMove(mac_t, 0, mac[0], 0, 4);
        SBUtils.sbMove(WrappedKey_t, 0, wrappedKey[0], 0, 32);
        wrappedKeyLength[0] = 32;
        macLength[0] = 4;
        _Result = true;
      }
      else {
        wrappedKeyLength[0] = 32;
        macLength[0] = 4;
      }
    }
    else {
      wrappedKeyLength[0] = 0;
      macLength[0] = 0;
    }
    return _Result;
  }

  /* =================================================================== */
  /* GOST28147 Key Unwrap                                                */
  /* =================================================================== */
  public final static boolean keyUnwrap28147(byte[] ukm, byte[] WrappedKey, byte[] MACKey, byte[] mac, byte[][] Key, int[] KeyLength)
  {
    // Reverses keyWrap28147: decrypts the 32-byte WrappedKey with MACKey in ECB mode, recomputes
    // IMIT over the result with ukm as IV and compares it with the 4-byte mac. Only a match copies
    // the key into Key[0] and returns true; a mismatch sets KeyLength to 0 and leaves Key[0]
    // untouched. A KeyLength below 32 is answered with 32 and false.
    boolean _Result = false;
    byte[] key_t = new byte[0];
    byte[] mac_t = new byte[0];
    byte[][] key_t_ref = new byte[1][];
    system.fpc_initialize_array_dynarr(key_t_ref, 0);
    key_t_ref[0] = key_t;
    SBUtils.setLength(key_t_ref, 0);
    key_t = key_t_ref[0];
    byte[][] mac_t_ref = new byte[1][];
    system.fpc_initialize_array_dynarr(mac_t_ref, 0);
    mac_t_ref[0] = mac_t;
    SBUtils.setLength(mac_t_ref, 0);
    mac_t = mac_t_ref[0];
    if (((ukm == null ? 0 : ukm.length) == 8) && ((WrappedKey == null ? 0 : WrappedKey.length) == 32) && ((mac == null ? 0 : mac.length) == 4))
    {
      if (KeyLength[0] >= 32)
      {
        key_t = SBGOST2814789.decryptECB(MACKey, WrappedKey);
        mac_t = gost28147IMIT(ukm, MACKey, key_t);
        if (!SBUtils.compareMem(mac_t, mac))
          KeyLength[0] = 0;
        else {
          SBUtils.sbMove(key_t, 0, Key[0], 0, 32);
          KeyLength[0] = 32;
          _Result = true;
        }
      }
      else {
        KeyLength[0] = 32;
      }
    }
    else {
      KeyLength[0] = 0;
    }
    return _Result;
  }

  /* =================================================================== */
  /* CryptoPro Key Wrap                                                  */
  /* =================================================================== */
  public final static boolean keyWrapCryptoPro(byte[] ukm, byte[] EncryptionKey, byte[] KEK, byte[][] wrappedKey, int[] wrappedKeyLength, byte[][] mac, int[] macLength)
  {
    // Same length rules as keyWrap28147, but MAC and ECB encryption are keyed by KEK after
    // keyDiversifyCryptoPro mixes in ukm, so one KEK with different ukm values yields different
    // wrappings.
    boolean _Result = false;
    byte[] WrappedKey_t = new byte[0];
    byte[] mac_t = new byte[0];
    byte[] DivKEK = new byte[0];
    byte[][] WrappedKey_t_ref = new byte[1][];
    system.fpc_initialize_array_dynarr(WrappedKey_t_ref, 0);
    WrappedKey_t_ref[0] = WrappedKey_t;
    SBUtils.setLength(WrappedKey_t_ref, 0);
    WrappedKey_t = WrappedKey_t_ref[0];
    byte[][] mac_t_ref = new byte[1][];
    system.fpc_initialize_array_dynarr(mac_t_ref, 0);
    mac_t_ref[0] = mac_t;
    SBUtils.setLength(mac_t_ref, 0);
    mac_t = mac_t_ref[0];
    byte[][] DivKEK_ref = new byte[1][];
    system.fpc_initialize_array_dynarr(DivKEK_ref, 0);
    DivKEK_ref[0] = DivKEK;
    SBUtils.setLength(DivKEK_ref, 0);
    DivKEK = DivKEK_ref[0];
    if ((((ukm == null ? 0 : ukm.length) == 8) && ((EncryptionKey == null ? 0 : EncryptionKey.length) == 32)) && ((KEK == null ? 0 : KEK.length) == 32))
    {
      if ((wrappedKeyLength[0] >= 32) && (macLength[0] >= 4))
      {
        byte[][] DivKEK_ref1 = new byte[1][];
        system.fpc_initialize_array_dynarr(DivKEK_ref1, 0);
        DivKEK_ref1[0] = DivKEK;
        // DivKEK is sized to 32 and DivKEKLength starts at 32 because keyDiversifyCryptoPro copies
        // into the existing array and refuses lengths below 32.
        SBUtils.setLength(DivKEK_ref1, 32);
        DivKEK = DivKEK_ref1[0];
        byte[][] DivKEK_ref2 = new byte[1][];
        system.fpc_initialize_array_dynarr(DivKEK_ref2, 0);
        DivKEK_ref2[0] = DivKEK;
        int[] DivKEKLength = {32};
        boolean diversified = SBGOST2814789.keyDiversifyCryptoPro(ukm, KEK, DivKEK_ref2, DivKEKLength);
        DivKEK = DivKEK_ref2[0];
        int divKEKLen = DivKEKLength[0];
        if (!diversified)
        {
          // Failed diversification reports zero lengths, the same as invalid input.
          wrappedKeyLength[0] = 0;
          macLength[0] = 0;
        }
        else {
          mac_t = gost28147IMIT(ukm, DivKEK, EncryptionKey);
          WrappedKey_t = encryptECB(DivKEK, EncryptionKey);
          SBUtils.sbMove(mac_t, 0, mac[0], 0, 4);
          SBUtils.sbMove(WrappedKey_t, 0, wrappedKey[0], 0, 32);
          wrappedKeyLength[0] = 32;
          macLength[0] = 4;
          _Result = true;
        }
      }
      else {
        wrappedKeyLength[0] = 32;
        macLength[0] = 4;
      }
    }
    else {
      wrappedKeyLength[0] = 0;
      macLength[0] = 0;
    }
    return _Result;
  }

  /* =================================================================== */
  /* CryptoPro Key Unwrap                                                */
  /* =================================================================== */
  public final static boolean keyUnwrapCryptoPro(byte[] ukm, byte[] WrappedKey, byte[] KEK, byte[] mac, byte[][] Key, int[] KeyLength)
  {
    // Reverses keyWrapCryptoPro: diversifies KEK with ukm, decrypts WrappedKey in ECB mode under
    // the result, and accepts the key only if IMIT recomputed over it matches mac. KEK length is
    // checked only inside keyDiversifyCryptoPro; a KEK that is not 32 bytes makes it return false,
    // which sets KeyLength to 0 here.
    boolean _Result = false;
    byte[] key_t = new byte[0];
    byte[] mac_t = new byte[0];
    byte[] DivKEK = new byte[0];
    byte[][] key_t_ref = new byte[1][];
    system.fpc_initialize_array_dynarr(key_t_ref, 0);
    key_t_ref[0] = key_t;
    SBUtils.setLength(key_t_ref, 0);
    key_t = key_t_ref[0];
    byte[][] mac_t_ref = new byte[1][];
    system.fpc_initialize_array_dynarr(mac_t_ref, 0);
    mac_t_ref[0] = mac_t;
    SBUtils.setLength(mac_t_ref, 0);
    mac_t = mac_t_ref[0];
    byte[][] DivKEK_ref = new byte[1][];
    system.fpc_initialize_array_dynarr(DivKEK_ref, 0);
    DivKEK_ref[0] = DivKEK;
    SBUtils.setLength(DivKEK_ref, 0);
    DivKEK = DivKEK_ref[0];
    if (((ukm == null ? 0 : ukm.length) == 8) && ((WrappedKey == null ? 0 : WrappedKey.length) == 32) && ((mac == null ? 0 : mac.length) == 4))
    {
      if (KeyLength[0] >= 32)
      {
        byte[][] DivKEK_ref1 = new byte[1][];
        system.fpc_initialize_array_dynarr(DivKEK_ref1, 0);
        DivKEK_ref1[0] = DivKEK;
        SBUtils.setLength(DivKEK_ref1, 32);
        DivKEK = DivKEK_ref1[0];
        byte[][] DivKEK_ref2 = new byte[1][];
        system.fpc_initialize_array_dynarr(DivKEK_ref2, 0);
        DivKEK_ref2[0] = DivKEK;
        int[] DivKEKLength = {32};
        boolean diversified = keyDiversifyCryptoPro(ukm, KEK, DivKEK_ref2, DivKEKLength);
        DivKEK = DivKEK_ref2[0];
        int divKEKLen = DivKEKLength[0];
        if (!diversified)
          KeyLength[0] = 0;
        else {
          key_t = decryptECB(DivKEK, WrappedKey);
          mac_t = gost28147IMIT(ukm, DivKEK, key_t);
          // A MAC mismatch returns false with KeyLength 0 and nothing written to Key[0].
          if (!SBUtils.compareMem(mac_t, mac))
            KeyLength[0] = 0;
          else {
            SBUtils.sbMove(key_t, 0, Key[0], 0, 32);
            KeyLength[0] = 32;
            _Result = true;
          }
        }
        ;
      }
      else {
        KeyLength[0] = 32;
      }
    }
    else {
      KeyLength[0] = 0;
    }
    return _Result;
  }
}; /* SBGOST2814789 */
