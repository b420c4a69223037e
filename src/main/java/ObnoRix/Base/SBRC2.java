/*
 * Implements a 64-bit block cipher that works on 16-bit words, along with its key schedule and the
 * ASN.1 form of its parameters. expandKey turns a key of 1 to 128 bytes into 64 round words.
 * encrypt and decrypt take those words as their key array, and decrypt undoes encrypt step by step
 * in reverse round order. Blocks travel as two ints, each holding two 16-bit words with the first
 * word in the low half. parseASN1Params and writeASN1Params convert between a key bit count plus
 * IV and a DER SEQUENCE, using the same version codes in both directions.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBRC2
{
  public static final byte TRC2BufferSize = 8;
  public static final byte TRC2ExpandedKeyLength  = 64; // in words
  
  /**
   * A 256-entry substitution table filled once at class load; expandKey only indexes it with
   * values masked to 0..255.
   */
  static byte[] RC2Box = new byte[256];

static 
{
  system.fpc_tcon_byte_array_from_string("",
    RC2Box, 0, 256);
}

  /**
   * Fills the first 64 entries of expandedKey, which must have at least that many. A null or empty
   * key throws, as does a key longer than 128 bytes.
   */
  public static final void expandKey(byte[] key, short[] expandedKey)
  {
    // convention: consider words as having their LSB in the first byte

    byte[] keyBuf = new byte[128];
    int T8, TM;
    int c, i, xx, keyLen = 0;

    SBUtils.intCheckA();
    if (key != null)
      keyLen = key.length;

    if ((keyLen <= 0) || (keyLen > 128))
      throw new EElEncryptionError("Invalid key size [%d bits]");

    c = (keyLen << 3);
    for (i=0; i <= 127; i++)
     keyBuf[i] = 0;

    for (i=0; i <= keyLen - 1; i++)
      keyBuf[i] = key[i];

    // Each added byte depends on the byte keyLen places back and the one just before it, so a
    // 5-byte key extends from index 5 using keyBuf[0] and keyBuf[4].
    if (keyLen <= 127)
      for (i=keyLen; i <= 127; i++)
        keyBuf[i] = RC2Box[((int)(keyBuf[i-keyLen]) + (int)(keyBuf[i-1])) & 255];

    // c is always a whole number of bytes, so T8 equals keyLen and (8 - 0) % 8 gives a zero shift,
    // making TM 255. For a 16-byte key, c = 128 and T8 = 16.
    T8 = ((c + 7) >>> 3); // division by 8
    TM = (255 >>> (int)((8 - (c & 7))%8)) & 255; // modulo 8

    keyBuf[128 - T8] = RC2Box[((int)(keyBuf[128 - T8]) & 255) & TM];
    // Walks downward so each byte reads keyBuf[i + 1], which is already rewritten. With T8 = 16,
    // the first step rewrites keyBuf[111] from keyBuf[127] and keyBuf[112].
    for (i=127 - T8; i >= 0; i--)
      keyBuf[i] = RC2Box[((int)(keyBuf[i + T8]) ^ (int)(keyBuf[i + 1])) & 255];

    // Packs byte pairs low byte first, so 0x34 then 0x12 gives 0x1234. Words above 0x7FFF become
    // negative shorts, which encrypt and decrypt undo by masking with 65535.
    for (i=0; i <= 63; i++)
    {
      xx = (i << 1);
      expandedKey[i] = (short)( ((int)(keyBuf[xx]) & 255) +
        (((int)(keyBuf[xx+1]) & 255) * 256));
    };


  }


  /**
   * Encrypts one 8-byte block in place. key must have 64 words, and round i reads words 4i to
   * 4i+3, so round 15 uses words 60 to 63.
   */
  public static final void encrypt(int[] a, int[] b, short[] key)
  {
    //Note: they use little endian notation
    // a = Plaintext.0-15
    // a = Plaintext.16-31
    // b = Plaintext.32-47
    // b = Plaintext.48-63

    int i, xx;
    int R0, R1, R2, R3;

    SBUtils.intCheckB();
    R0 = (a[0]) & 65535;
    R1 = ((a[0]) >>> 16) & 65535;
    R2 = (b[0]) & 65535;
    R3 = ((b[0]) >>> 16) & 65535;

    for (i=0; i <= 15; i++)
    {
      // mixing round
      xx = (i << 2);

      // (~R3 & R1) + (R2 & R3) takes each bit from R2 where R3 has a 1 and from R1 where it has a
      // 0. The sum wraps to 16 bits and the four words are then rotated left by 1, 2, 3 and 5
      // bits.
      R0 = (R0 + ((~R3 & 65535) & R1 & 65535) + (R2 & R3 & 65535) + ((key[xx]) & 65535)) & 65535;
      R0 = (((R0 << 1) | (R0 >>> 15)) & 65535);
      R1 = (R1 + ((~R0 & 65535) & R2 & 65535) + (R3 & R0 & 65535) + ((key[xx+1]) & 65535)) & 65535;
      R1 = (((R1 << 2) | (R1 >>> 14)) & 65535);
      R2 = (R2 + ((~R1 & 65535) & R3 & 65535) + (R0 & R1 & 65535) + ((key[xx+2]) & 65535)) & 65535;
      R2 = (((R2 << 3) | (R2 >>> 13)) & 65535);
      R3 = (R3 + ((~R2 & 65535) & R0 & 65535) + (R1 & R2 & 65535) + ((key[xx+3]) & 65535)) & 65535;
      R3 = (((R3 << 5) | (R3 >>> 11)) & 65535);

      // Mashing follows the fifth and eleventh rounds. Each word adds the key word chosen by the
      // low 6 bits of the word updated just before it, so R3 = 0x0041 makes R0 add key[1].
      if ( (i == 4) || (i == 10) )
      {
        // mashing round
        xx = R3 & 63;
        R0 = R0 + (((key[xx]) & 65535 & 65535));
        R0 = (R0 & 65535);

        xx = R0 & 63;
        R1 = R1 + (((key[xx]) & 65535 & 65535));
        R1 = (R1 & 65535);

        xx = R1 & 63;
        R2 = R2 + (((key[xx]) & 65535 & 65535));
        R2 = (R2 & 65535);

        xx = R2 & 63;
        R3 = R3 + (((key[xx]) & 65535 & 65535));
        R3 = (R3 & 65535);
      }
    }

    a[0] = (R1 << 16) | R0;
    b[0] = (R3 << 16) | R2;
  }


  /**
   * Reverses encrypt on the same a and b layout with the same expanded key, undoing each round's
   * words in the order R3, R2, R1, R0.
   */
  public static final void decrypt(int[] a, int[] b, short[] key)
  {
    //Note: they use little endian notation
    // a = Plaintext.0-15
    // a = Plaintext.16-31
    // b = Plaintext.32-47
    // b = Plaintext.48-63

    int i, xx;
    int R0, R1, R2, R3;

    SBUtils.intCheckB();
    R0 = (a[0]) & 65535;
    R1 = ((a[0]) >>> 16) & 65535;
    R2 = (b[0]) & 65535;
    R3 = ((b[0]) >>> 16) & 65535;

    for (i=15; i >= 0; i--)
    {
      // inverse mixing round
      xx = (i << 2);
      
      // Each word is rotated right by the amount encrypt rotated it left, and then the mix sum is
      // subtracted. A negative difference wraps through the mask, so 3 - 5 = -2 becomes 65534.
      R3 = (((R3 >>> 5) | (R3 << 11)) & 65535);
      R3 = (R3 - (((~R2 & 65535) & R0 & 65535) + (R1 & R2 & 65535) + ((key[xx+3]) & 65535))) & 65535;
      R2 = (((R2 >>> 3) | (R2 << 13)) & 65535);
      R2 = (R2 - (((~R1 & 65535) & R3 & 65535) + (R0 & R1 & 65535) + ((key[xx+2]) & 65535))) & 65535;
      R1 = (((R1 >>> 2) | (R1 << 14)) & 65535);
      R1 = (R1 - (((~R0 & 65535) & R2 & 65535) + (R3 & R0 & 65535) + ((key[xx+1]) & 65535))) & 65535;
      R0 = (((R0 >>> 1) | (R0 << 15)) & 65535);
      R0 = (R0 - (((~R3 & 65535) & R1 & 65535) + (R2 & R3 & 65535) + ((key[xx]) & 65535))) & 65535;

      // Encrypt mashes after rounds 4 and 10, so this undoes the mash right after rounds 5 and 11
      // are undone. Each index comes from a word already restored to its mashing-time value.
      if ( (i == 5) || (i == 11) )
      {
        // inverse mashing round
        xx = R2 & 63;
        R3 = R3 - (((key[xx]) & 65535 & 65535));
        R3 = (R3 & 65535);

        xx = R1 & 63;
        R2 = R2 - (((key[xx]) & 65535 & 65535));
        R2 = (R2 & 65535);

        xx = R0 & 63;
        R1 = R1 - (((key[xx]) & 65535 & 65535));
        R1 = (R1 & 65535);

        xx = R3 & 63;
        R0 = R0 - (((key[xx]) & 65535 & 65535));
        R0 = (R0 & 65535);
      }
    }

    a[0] = (R1 << 16) | R0;
    b[0] = (R3 << 16) | R2;
  }

  /**
   * Reads a single SEQUENCE (tag 48) into iv[0] and keyBits[0], and returns false on any mismatch.
   * A null paramsbuf is loaded as zero bytes, and keyBits[0] may already be set when the later IV
   * check fails.
   */
  public static final boolean parseASN1Params(byte[] paramsbuf, byte[][] iv, int[] keyBits)
  {
    boolean result;

    TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      result = tag.loadFromBuffer(paramsbuf, 0, (paramsbuf == null) ? 0 : 
        paramsbuf.length) && (tag.getCount() == 1) && tag.getField(0).checkType((byte)48, 
        true);
      if (!result)
        return false;

      TElASN1ConstrainedTag seq = (TElASN1ConstrainedTag)(tag.getField(0));
      if (seq.getCount() < 1)
        return false;

      int idx;
      // With no leading INTEGER, the IV is the first field and 32 key bits are reported.
      if (!seq.getField(0).checkType((byte)2, false))
      {
        idx = 0;
        keyBits[0] = 32;
      }
      else
      {
        idx = 1;
        switch (SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)(seq.getField(0))))
        {
          // RC2 parameter version codes map to effective key bits;
          // values of 256 and above are taken as the bit count itself
          case 58:
            keyBits[0] = 128;
            break;
          case 120:
            keyBits[0] = 64;
            break;
          case 160:
            keyBits[0] = 40;
            break;
          default:
            {
              // Any code below 256 other than 58, 120 and 160 is rejected, while a value of 300,
              // for example, yields keyBits 300.
              if (SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)(seq.getField(0))) < 256)
                return false;
              keyBits[0] = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)
                (seq.getField(0)));
              break;
            }
        }
      }

      if ((seq.getCount() <= idx) || !seq.getField(idx).checkType((byte)4, false))
        return false;
      iv[0] = ((TElASN1SimpleTag)(seq.getField(idx))).getContent();

      result = true;
    }
    finally
    {
      // This runs on the early false returns too, so the tag tree is released on every path.
      Object[] arg = new Object[]{ tag };
      SBUtils.freeAndNil(arg); 
      tag = (TElASN1ConstrainedTag)arg[0];
    }
    return result;
  }
  
  /**
   * Replaces buffer[0] with a SEQUENCE holding keyBits and then iv as an OCTET STRING. A value of
   * 32 omits the INTEGER, and 40, 64 and 128 are written as the codes parseASN1Params maps back.
   */
  public static final void writeASN1Params(
    byte[] iv, int keyBits, byte[][] buffer)
  {
    TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      tag.setTagId((byte)48);
      switch (keyBits)
      {
        case 32:
          // none
          break;
        case 40:
          TElASN1SimpleTag fTag40 = 
            (TElASN1SimpleTag)(tag.getField(tag.addField(false)));
          fTag40.setTagId((byte)2);
          SBASN1Tree.asn1WriteInteger(fTag40, 160);
          break;
        case 64:
          TElASN1SimpleTag fTag64 = 
            (TElASN1SimpleTag)(tag.getField(tag.addField(false)));
          fTag64.setTagId((byte)2);
          SBASN1Tree.asn1WriteInteger(fTag64, 120);
          break;
        default:
          TElASN1SimpleTag fTag128 = 
            (TElASN1SimpleTag)(tag.getField(tag.addField(false)));
          fTag128.setTagId((byte)2);
          SBASN1Tree.asn1WriteInteger(fTag128, (keyBits == 128) ? 58 : keyBits);
          break;
      }

      TElASN1SimpleTag fTag = (TElASN1SimpleTag)(tag.getField(tag.
        addField(false)));
      fTag.setTagId((byte)4);
      fTag.setContent(iv);
      // The one-element arrays pass buffer and size by reference. The first save starts with size
      // 0, and the size it reports is used to resize buffer before the second save. The second
      // save's size then sets the final length.
      int size = 0;
      byte[][] dynArray = new byte[1][];
      system.fpc_initialize_array_dynarr(dynArray,0);
      dynArray[0] = buffer[0];
      int[] sizeRef = new int[]{ size };
      tag.saveToBuffer(
        dynArray, 
        sizeRef);
      buffer[0] = dynArray[0];
      size = sizeRef[0];
      byte[][] dynArray0 = new byte[1][];
      system.fpc_initialize_array_dynarr(dynArray0,0);
      dynArray0[0] = buffer[0];
      SBUtils.setLength(dynArray0, size);
      buffer[0] = dynArray0[0];
      byte[][] dynArray1 = new byte[1][];
      system.fpc_initialize_array_dynarr(dynArray1,0);
      dynArray1[0] = buffer[0];
      int[] sizeRef1 = new int[]{ size };
      tag.saveToBuffer(
        dynArray1, 
        sizeRef1);
      buffer[0] = dynArray1[0];
      size = sizeRef1[0];
      byte[][] dynArray2 = new byte[1][];
      system.fpc_initialize_array_dynarr(dynArray2,0);
      dynArray2[0] = buffer[0];
      SBUtils.setLength(dynArray2, size);
      buffer[0] = dynArray2[0];
    }
    finally
    {
      Object[] arg = new Object[]{ tag };
      SBUtils.freeAndNil(arg); 
      tag = (TElASN1ConstrainedTag)arg[0];
    }
  }

}
