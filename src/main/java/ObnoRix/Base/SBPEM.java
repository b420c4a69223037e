/*
 * Builds and parses PEM text blocks, optionally encrypted with a password. encodeEx encrypts the
 * data, or copies it when stored as is, and writes a Proc-Type/DEK-Info header carrying the cipher
 * name and a random hex IV. It then base64-encodes the body and wraps it between begin and end
 * lines holding the label. decode walks the same layout backwards: it reads the label, detects the
 * Proc-Type header, maps the DEK-Info name back to an algorithm and mode, re-derives the key from
 * the password and IV with deriveKey, decrypts and checks the padding. Both directions report
 * sizes through one-element arrays, and decode returns one of the PEM_DECODE_RESULT codes that
 * raisePEMError turns into exceptions.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

public final class SBPEM
{
  static final String PEM_BEGIN_CERTIFICATE_LINE_STR = "-----BEGIN CERTIFICATE-----";
  static final String PEM_END_CERTIFICATE_LINE_STR = "-----END CERTIFICATE-----";

  /**
   * The four error codes are consecutive, 7425 to 7428, which raisePEMError relies on when it
   * switches on the offset from PEM_DECODE_RESULT_INVALID_FORMAT.
   */
  public static final int PEM_DECODE_RESULT_OK = 0;
  public static final int PEM_DECODE_RESULT_NOT_ENOUGH_SPACE = 7427;
  public static final int PEM_DECODE_RESULT_INVALID_FORMAT = 7425;
  public static final int PEM_DECODE_RESULT_UNKNOWN_CIPHER = 7428;
  public static final int PEM_DECODE_RESULT_INVALID_PASSPHRASE = 7426;
  
  static final String sNotEnoughBufferSpace = "Not enough buffer space";
  static final String sUnknownCipher = "Unsupported data encryption method";
  static final String sInvalidPEMFormat = "Invalid file format (possibly not a PEM?)";
  static final String sIncorrectPassphrase = "Incorrect password";

  /**
   * Filled by the static initializer below with the same text as the two _STR constants, in byte
   * form.
   */
  public static TByteArrayConst PEM_BEGIN_CERTIFICATE_LINE = new TByteArrayConst();
  public static TByteArrayConst PEM_END_CERTIFICATE_LINE = new TByteArrayConst();
  /**
   * decode searches the header lines for this prefix to find the cipher description.
   */
  static TByteArrayConst PEM_BUFFER_DEK_INFO = new TByteArrayConst();
  /**
   * Exactly 11 characters long, matching the fixed length isPEMSequence compares.
   */
  static String isPEMSequence$$30$PEMBeginStr = "-----BEGIN ";

  /**
   * Each constant is built from a literal string and deep-copied into its field, so the fields are
   * filled when the class is initialised, before any of its methods runs.
   */
  static
  {
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("DEK-Info:", (short) 0))).fpcDeepCopy(PEM_BUFFER_DEK_INFO);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("-----BEGIN CERTIFICATE-----", (short) 0))).fpcDeepCopy(PEM_BEGIN_CERTIFICATE_LINE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("-----END CERTIFICATE-----", (short) 0))).fpcDeepCopy(PEM_END_CERTIFICATE_LINE);
  }
  
  /**
   * Throws EElPEMError carrying the code and its message for 7425 to 7428; any other code,
   * including PEM_DECODE_RESULT_OK, returns without effect. For example 7427 gives offset 2 and
   * throws the not-enough-space error.
   */
  public static final void raisePEMError(int Error) { if (Error >= PEM_DECODE_RESULT_INVALID_FORMAT) switch (Error - PEM_DECODE_RESULT_INVALID_FORMAT) { case 0: throw new EElPEMError(PEM_DECODE_RESULT_INVALID_FORMAT, sInvalidPEMFormat); case 1: throw new EElPEMError(PEM_DECODE_RESULT_INVALID_PASSPHRASE, sIncorrectPassphrase); case 2: throw new EElPEMError(PEM_DECODE_RESULT_NOT_ENOUGH_SPACE, sNotEnoughBufferSpace); case 3: throw new EElPEMError(PEM_DECODE_RESULT_UNKNOWN_CIPHER, sUnknownCipher); } }
  
  /**
   * Treats null as an empty array, so the length checks and copies in this class handle a null
   * input as zero bytes.
   */
  private static int ArrayLen(byte[] arr)
  {
    return arr != null ? arr.length : 0;
  }
  
  /**
   * Lets a caught exception leave a method that does not declare it: the cast to T is erased, so
   * any Throwable, checked or not, is thrown as is. The RuntimeException return type lets callers
   * write throw rethrow(e), which tells the compiler the branch ends there.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
  
  /**
   * Stretches the password into KeyLen bytes by chained hashing. Each round hashes the previous
   * digest (none in the first round), then the password, then the first 8 bytes of the IV, and
   * appends the digest to the key; the last digest is cut short. With a 16-byte digest and KeyLen
   * 24, round one supplies 16 bytes and round two the remaining 8. Encoding and decoding must pass
   * the same password, IV and key size to get the same key.
   */
  static final byte[] deriveKey(byte[] Password, byte[] IV, int KeyLen)
  {
    TElHashFunction HashObj = new TElHashFunction(28930, (TElCustomCryptoProvider) null);
    
    byte[][] ResKey = {new byte[0]};
    SBUtils.setLength(ResKey, KeyLen);
    byte[][] D = {new byte[0]};
    SBUtils.setLength(D, 0);
    try 
    {
      int i = 0;
      // KeyLen 0 skips the loop and returns an empty key.
      while (KeyLen > i)
      {
        if (ArrayLen(D[0]) > 0) HashObj.update(D[0], 0, ArrayLen(D[0]));
        HashObj.update(Password, 0, ArrayLen(Password));
        // Only 8 IV bytes are hashed whatever the block size, so a 16-byte IV contributes just its
        // first half.
        if (ArrayLen(IV) > 0) HashObj.update(IV, 0, 8);
        D[0] = HashObj.finish();
        // Reset is needed so the next round's digest starts from an empty state rather than
        // continuing the previous input.
        HashObj.reset();
        
        int ii = 0;
        while ((KeyLen > i) && (ArrayLen(D[0]) > ii))
        {
          ResKey[0][i] = (byte)(D[0][ii] & 0xFF); i++; ii++;
        }
      }
      Object[] tmpObj = {HashObj};
      SBUtils.freeAndNil(tmpObj);
      return ResKey[0];
    }
    finally
    {
      SBUtils.releaseArray(D);
    }
  }
  
  /**
   * Passes cmCBC as the mode; the full overload decides which algorithms it accepts.
   */
  public static final boolean encodeEx(byte[] data, byte[][] output, int[] outLength, String label, int alg, String password)
  {
    TSBSymmetricCryptoMode[] tmpVar = {TSBSymmetricCryptoMode.cmCBC};return encodeEx(data, output, outLength, label, alg, tmpVar[0], password);
  }
  
  /**
   * outLength works both ways: on entry it is the capacity of output[0], or -1 to have output
   * resized to fit. When the block is built, it returns holding the full size needed. If the
   * capacity is too small the method returns false with that size, so a caller can retry with a
   * bigger buffer. It returns false with outLength 0 for an algorithm and mode pair that has no
   * DEK-Info name or that the factory cannot build.
   */
  public static final boolean encodeEx(byte[] data, byte[][] output, int[] outLength, String label, int alg, TSBSymmetricCryptoMode mode, String password)
  {
    byte[][] EncrData = {new byte[0]};
    byte[][] B64Data = {new byte[0]};
    byte[][] IV = {new byte[0]};
    byte[][] Key = {SBUtils.emptyArray()};
    String HeadHeader = "";
    byte[] HeadBlock;
    try
    {
      // 28682 stores the data as it is, without encryption
      if (alg == 28682)
      {
        SBUtils.setLength(EncrData, ArrayLen(data));
        SBUtils.sbMove(data, 0, EncrData[0], 0, ArrayLen(EncrData[0]));
        byte[][] EmptyHead = {new byte[0]};
        SBUtils.setLength(EmptyHead, 0);
        HeadBlock = EmptyHead[0];
      }
      else
      {
        // Ordinal 2 is the branch that names CBC ciphers; each accepted algorithm gets the header
        // name that decode later maps back to the same code.
        if (mode.fpcOrdinal() == 2)
        {
          switch (alg)
          {
            case 28674: 
              HeadHeader = "DEK-Info: DES-CBC,";
              break;
            
            case 28675: 
              HeadHeader = "DEK-Info: DES-EDE3-CBC,";
              break;
            
            case 28677: 
              HeadHeader = "DEK-Info: AES-128-CBC,";
              break;
            
            case 28678: 
              HeadHeader = "DEK-Info: AES-192-CBC,";
              break;
            
            case 28679: 
              HeadHeader = "DEK-Info: AES-256-CBC,";
              break;
            
            default: 
              outLength[0] = 0;
              return false;
          }
        }
        else if (mode.fpcOrdinal() == 4)
        {
          // Only 28675 has a CFB name, written as DES-EDE3-CFB, which decode maps to 28675 in
          // cmCFB8 mode.
          if (alg == 28675) HeadHeader = "DEK-Info: DES-EDE3-CFB,";
          else
          {
            outLength[0] = 0;
            return false;
          }
        }
        else
        {
          outLength[0] = 0;
          return false;
        }
        
        TElSymmetricCrypto Cipher;
        // The factory is only needed to create the cipher and is freed in the finally block
        // whether creation works or throws.
        TElSymmetricCryptoFactory Factory = new TElSymmetricCryptoFactory();
        try
        {
          Cipher = Factory.createInstance(alg, mode);
        }
        catch (Exception __e)
        {
          // defaultExceptionHandler decides whether the error propagates; if it does not, the
          // failure is reported as false with zero length.
          if (SBUtils.defaultExceptionHandler(__e)) throw SBPEM.<RuntimeException>rethrow(__e);
          outLength[0] = 0;
          return false;
        }
        finally
        {
          Object[] tmpObj = {Factory};
          SBUtils.freeAndNil(tmpObj);
        }
        
        // A fresh random IV the size of one cipher block is made per call. The same bytes go into
        // the key derivation and, as hex, into the DEK-Info line, which is how decode gets them
        // back.
        SBUtils.setLength(IV, Cipher.getBlockSize());
        SBRandom.sbRndGenerate(IV[0], 0, ArrayLen(IV[0]));
        Key[0] = deriveKey(SBUtils.bytesOfString(password), IV[0], Cipher.getKeySize());
        TElSymmetricKeyMaterial Mat = new TElSymmetricKeyMaterial(null);
        Mat.setKey(Key[0]);
        Mat.setIV(IV[0]);
        Cipher.setKeyMaterial(Mat);
        // CBC output is padded to whole blocks; CFB works on any length, so no padding is added.
        // decode removes this padding by hand.
        if (mode.fpcOrdinal() == 2) Cipher.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
        else Cipher.setPadding(TSBSymmetricCipherPadding.cpNone);
        
        try
        {
          // the first call only reports the needed size
          int EncrSize = Cipher.encrypt(data, 0, ArrayLen(data), EncrData, 0, 0);
          SBUtils.setLength(EncrData, EncrSize);
          EncrSize = Cipher.encrypt(data, 0, ArrayLen(data), EncrData, 0, EncrSize);
          SBUtils.setLength(EncrData, EncrSize);
        }
        finally
        {
          Object[] tmpCipher = {Cipher};
          SBUtils.freeAndNil(tmpCipher);
          Object[] tmpMat = {Mat};
          SBUtils.freeAndNil(tmpMat);
        }
        
        byte[][] ProcType = {SBUtils.bytesOfString("Proc-Type: 4,ENCRYPTED\r\n")};
        byte[][] DekInfo = {SBUtils.bytesOfString(HeadHeader)};
        byte[] Head = SBUtils.sbConcatArrays(ProcType[0], DekInfo[0]);
        SBUtils.releaseArray(ProcType);
        SBUtils.releaseArray(DekInfo);
        
        // Each IV byte becomes two hex digits, so an 8-byte IV adds 16 characters after the comma.
        for (int i = 0; i <= ArrayLen(IV[0]) - 1; i++)
        {
          byte[][] HexByte = {SBUtils.bytesOfString(SBUtils.intToHex(IV[0][i] & 0xFF, 2))};
          byte[] NewHead = SBUtils.sbConcatArrays(Head, HexByte[0]);
          byte[][] OldHead = {Head};
          SBUtils.releaseArray(OldHead);
          SBUtils.releaseArray(HexByte);
          Head = NewHead;
        }
        
        // The header ends with a blank line, which decode searches for to find where the base64
        // body starts.
        HeadBlock = SBUtils.sbConcatArrays(Head, TByteArrayConst.assign(SBConstants.CRLFCRLFByteArray));
        byte[][] OldHead = {Head};
        SBUtils.releaseArray(OldHead);
      }
      
      // the first call only reports the needed size
      int[] B64Size = {0};
      SBEncoding.base64Encode(EncrData[0], B64Data, B64Size, true);
      SBUtils.setLength(B64Data, B64Size[0]);
      // The second call fills the buffer sized by the first; B64Data is then trimmed to the size
      // actually written.
      if (!SBEncoding.base64Encode(EncrData[0], B64Data, B64Size, true)) return false;
      SBUtils.setLength(B64Data, B64Size[0]);
      
      byte[][] LabelAsByteArray = {SBUtils.bytesOfString(label)};
      // Header layout: begin line constant, label, dashes, line break, then the Proc-Type/DEK-Info
      // block, which is empty when the data is stored as is.
      byte[][] Ur = { TByteArrayConst.assign(SBConstants.BeginLineByteArray), 
        LabelAsByteArray[0], 
        TByteArrayConst.assign(SBConstants.FiveDashesByteArray), 
        TByteArrayConst.assign(SBConstants.CRLFByteArray), 
        HeadBlock };
      byte[] Header = SBUtils.sbConcatMultipleArrays(Ur);
      SBUtils.releaseArray(LabelAsByteArray);
      
      byte[][] TailLabel = {SBUtils.bytesOfString(label)};
      // Tail layout: line break, end line constant, the same label, dashes and a final line break.
      byte[][] Us = { TByteArrayConst.assign(SBConstants.CRByteArray), 
        TByteArrayConst.assign(SBConstants.LFEndLineByteArray), 
        TailLabel[0], 
        TByteArrayConst.assign(SBConstants.FiveDashesByteArray), 
        TByteArrayConst.assign(SBConstants.CRLFByteArray) };
      byte[] TailBlock = SBUtils.sbConcatMultipleArrays(Us);
      SBUtils.releaseArray(TailLabel);
      
      // Example: a 20-byte header, 64 base64 bytes and a 30-byte tail need 114 bytes.
      int TotalSize = B64Size[0] + (ArrayLen(Header) + ArrayLen(TailBlock));
      // The three parts are copied back to back: header at 0, body right after the header, tail
      // right after the body.
      if ((outLength[0] >= TotalSize) || (outLength[0] == -1))
      {
        if (outLength[0] == -1)
        {
          SBUtils.setLength(output, TotalSize);
        }
        
        SBUtils.sbMove(Header, 0, output[0], 0, ArrayLen(Header));
        SBUtils.sbMove(B64Data[0], 0, output[0], ArrayLen(Header), ArrayLen(B64Data[0]));
        SBUtils.sbMove(TailBlock, 0, output[0], ArrayLen(Header) + ArrayLen(B64Data[0]), ArrayLen(TailBlock));
        outLength[0] = TotalSize;
        return true;
      }
      outLength[0] = TotalSize;
      return false;
    }
    finally
    {
      SBUtils.releaseArray(EncrData);
      SBUtils.releaseArray(B64Data);
      SBUtils.releaseArray(Key);
      SBUtils.releaseArray(IV);
    }
  }
  
  /**
   * Picks 28682 to store the data as is, or 28675 in CBC mode, which writes the DES-EDE3-CBC
   * header.
   */
  public static final boolean encode(byte[] data, byte[][] output, int[] outLength, String label, boolean encrypt, String password)
  {
    int Algorithm = 28682;
    if (encrypt) Algorithm = 28675;
    return encodeEx(data, output, outLength, label, Algorithm, password);
  }
  
  /**
   * Turns two hex characters into one byte, high digit first: 'A' and '3' give 10 << 4 | 3, which
   * is 0xA3. Only '0' to '9' and upper-case 'A' to 'F' are recognised; any other character counts
   * as 0.
   */
  public static final byte $hexStringToBuffer$362$hexBytesToSym(PEMHexStringToBufferFrame __stack, char Quartet, char Part2)
  {
    int Result = 0;
    if ((Quartet >= 'A') && (Quartet <= 'F')) Result = Quartet - 'A' + 10 & 0xFF; else if ((Quartet >= '0') && (Quartet <= '9')) Result = Quartet - '0' & 0xFF;
    
    int Result2 = 0;
    if ((Part2 >= 'A') && (Part2 <= 'F')) Result2 = Part2 - 'A' + 10 & 0xFF; else if ((Part2 >= '0') && (Part2 <= '9')) { Result2 = Part2 - '0' & 0xFF;
    }
    
    return (byte)((Result << 4 | Result2) & 0xFF); }
  
  /**
   * Same conversion as above but on byte values, since decode reads the IV straight from the PEM
   * bytes.
   */
  public static final byte $hexBufferToBuffer$381$hexBytesToSym(PEMHexBufferToBufferFrame __stack, byte Quartet, byte Part2)
  {
    int Hi = Quartet & 0xFF;
    int Lo = Part2 & 0xFF;
    
    int Result = 0;
    if ((Hi >= 'A') && (Hi <= 'F')) Result = Hi - 'A' + 10 & 0xFF; else if ((Hi >= '0') && (Hi <= '9')) Result = Hi - '0' & 0xFF;
    
    int Result2 = 0;
    if ((Lo >= 'A') && (Lo <= 'F')) Result2 = Lo - 'A' + 10 & 0xFF; else if ((Lo >= '0') && (Lo <= '9')) { Result2 = Lo - '0' & 0xFF;
    }
    
    return (byte)((Result << 4 | Result2) & 0xFF); }
  
  /**
   * Decodes a hex string two characters per byte, so "0AFF" gives the bytes 0x0A and 0xFF. An odd
   * length yields an empty array, and null is treated as length 0.
   */
  static final byte[] hexStringToBuffer(String aStr) { PEMHexStringToBufferFrame __tmp = new PEMHexStringToBufferFrame();
    
    byte[][] s = {new byte[0]};
    int StrLen = aStr == null ? 0 : aStr.length();
    if (StrLen % 2 == 0)
    {
      SBUtils.setLength(s, StrLen >>> 1);
      
      for (int i = 1; i <= ArrayLen(s[0]); i++) s[0][(i - 1)] = $hexStringToBuffer$362$hexBytesToSym(__tmp, aStr.charAt((i - 1) << 1), 
          aStr.charAt(((i - 1) << 1) + 1));
    }
    else {
      SBUtils.setLength(s, 0);
    }
    
    return s[0];
  }
  
  /**
   * Decodes hex bytes pairwise into half as many bytes; an odd length returns an empty array.
   * decode then compares the resulting length against the cipher block size.
   */
  static final byte[] hexBufferToBuffer(byte[] Value) { PEMHexBufferToBufferFrame __tmp = new PEMHexBufferToBufferFrame();
    byte[][] Result = {new byte[0]};
    if (ArrayLen(Value) % 2 == 0)
    {
      SBUtils.setLength(Result, ArrayLen(Value) >>> 1);
      for (int i = 0; i <= ArrayLen(Result[0]) - 1; i++)
      {
        Result[0][i] = $hexBufferToBuffer$381$hexBytesToSym(__tmp, Value[(i << 1)], Value[((i << 1) + 1)]);
      }
      return Result[0];
    }
    
    return SBUtils.emptyArray(); }
  
  /**
   * Exchanges the arrays held by two one-element holders. decode releases row first and then
   * swaps, so row takes the new copy from tmp and tmp keeps the released array.
   */
  private static void swap(byte[][] first, byte[][] second)
  {
    byte[] tmpVar = first[0];
    first[0] = second[0];
    second[0] = tmpVar;
  }
  
  /**
   * Returns PEM_DECODE_RESULT_OK or an error code, puts the text between the begin line and the
   * dashes in label[0], and leaves the payload in output[0] with its length in outLength[0]. On
   * entry outLength[0] is the space the caller allows for the decoded body; the encrypted path
   * uses it to size the buffer that receives the base64-decoded ciphertext.
   */
  public static final int decode(byte[] data, byte[][] output, String password, int[] outLength, String[] label)
  {
    byte[][] IV = {new byte[0]};
    byte[][] Key = {new byte[0]};
    byte[][] Block = {new byte[0]};
    byte[][] row = {new byte[0]};
    byte[][] tmp = {new byte[0]};
    byte[][] EncrData = {new byte[0]};
    byte[][] B64Data = {new byte[0]};
    try
    {
      int DataLen = ArrayLen(data);
      // Works on a copy, so cutting Block down below leaves the caller's array as it was.
      SBUtils.setLength(Block, DataLen);
      SBUtils.sbMove(data, 0, Block[0], 0, DataLen);
      
      int BeginPos = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.BeginLineByteArray), Block[0], 0);
      if (BeginPos < 0) return PEM_DECODE_RESULT_INVALID_FORMAT;
      // The label runs from the end of the begin line constant to the next dashes; a missing begin
      // line or missing dashes is an invalid format.
      int LabelStart = BeginPos + SBUtils.constLength(SBConstants.BeginLineByteArray);
      int DashesPos = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.FiveDashesByteArray), Block[0], LabelStart);
      if (DashesPos < 0) return PEM_DECODE_RESULT_INVALID_FORMAT;
      
      // skip tabs, line breaks and spaces after the header line
      int BlockLen = ArrayLen(Block[0]);
      int HeaderEnd = DashesPos + SBUtils.constLength(SBConstants.FiveDashesByteArray);
      int Skip = 0;
      for (int i = HeaderEnd; i < BlockLen; i++)
      {
        int c = Block[0][i] & 0xFF;
        if ((c != 9) && (c != 10) && (c != 13) && (c != 32)) break;
        Skip++;
      }
      
      // Block is cut to everything after the header line, so all positions below count from that
      // point.
      label[0] = SBUtils.stringOfBytes(SBStrUtils.sbCopy(Block[0], LabelStart, DashesPos - LabelStart));
      Block[0] = SBStrUtils.sbCopy(Block[0], Skip + HeaderEnd, ArrayLen(Block[0]));
      
      // Proc-Type must sit exactly at position 0 of what follows the header line; anywhere else,
      // or absent, the block is decoded as plain base64.
      if (SBStrUtils.sbPos(SBUtils.bytesOfString("Proc-Type"), Block[0], 0) != 0)
      {
        // not encrypted: the base64 body runs up to the end line
        int p3 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.LFEndLineByteArray), Block[0], 0);
        if (p3 < 0) p3 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CREndLineByteArray), Block[0], 0);
        if (p3 >= 0)
        {
          SBUtils.setLength(B64Data, p3);
          SBUtils.sbMove(Block[0], 0, B64Data[0], 0, p3);
        }
        
        // If no end line was found, B64Data stays empty and the decoder gets no input. A result of
        // 3 means the caller's space was too small; any other nonzero result counts as a bad
        // format.
        int DecodeRes = SBEncoding.base64Decode(B64Data[0], output, outLength, true);
        SBUtils.setLength(output, outLength[0]);
        if (DecodeRes == 0) return PEM_DECODE_RESULT_OK;
        if (DecodeRes == 3) return PEM_DECODE_RESULT_NOT_ENOUGH_SPACE;
        return PEM_DECODE_RESULT_INVALID_FORMAT;
      }
      
      // The blank line ending the header is looked for in three forms; BodyPos is its start, and
      // row gets the header text before it.
      int BodyPos = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CRCRLFCRCRLFByteArray), Block[0], 0);
      if (BodyPos < 0)
      {
        BodyPos = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.LFLFByteArray), Block[0], 0);
        if (BodyPos < 0) BodyPos = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CRLFCRLFByteArray), Block[0], 0);
      }
      row[0] = SBStrUtils.copy(Block[0], 0, BodyPos);
      
      // drop the header lines in front of DEK-Info
      while (SBStrUtils.sbPos(TByteArrayConst.assign_2(PEM_BUFFER_DEK_INFO), row[0], 0) > 0)
      {
        // sbPos gives -1 when no LF is left, so p3 becomes 0 and the header is rejected instead of
        // looping forever.
        int p3 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.LFByteArray), row[0], 0) + 1;
        if (p3 == 0) return PEM_DECODE_RESULT_INVALID_FORMAT;
        tmp[0] = SBStrUtils.copy(row[0], p3, ArrayLen(row[0]));
        SBUtils.releaseArray(row);
        swap(row, tmp);
      }
      // After the loop DEK-Info must start the remaining text; if it is not found at all, the
      // format is invalid.
      if (SBStrUtils.sbPos(TByteArrayConst.assign_2(PEM_BUFFER_DEK_INFO), row[0], 0) != 0) return PEM_DECODE_RESULT_INVALID_FORMAT;
      
      int p3 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.LFByteArray), row[0], 0);
      if (p3 >= 0)
      {
        tmp[0] = SBStrUtils.copy(row[0], 0, p3);
        SBUtils.releaseArray(row);
        swap(row, tmp);
      }
      
      // Skips past the first space, so for "DEK-Info: AES-128-CBC,0A1B" tmp holds
      // "AES-128-CBC,0A1B".
      p3 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.SpaceByteArray), row[0], 0) + 1;
      tmp[0] = SBStrUtils.copy(row[0], p3, ArrayLen(row[0]));
      SBUtils.releaseArray(row);
      
      // The cipher name runs up to the comma and the hex IV follows it.
      int CommaPos = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CommaByteArray), tmp[0], 0);
      row[0] = SBStrUtils.copy(tmp[0], 0, CommaPos);
      
      // CBC is the default; only DES-EDE3-CFB switches to CFB8. The names and codes mirror those
      // encodeEx writes, so each written header decodes to the same algorithm.
      TSBSymmetricCryptoMode encrMode = TSBSymmetricCryptoMode.cmCBC;
      int Algorithm = 0;
      if (SBUtils.compareContent(SBUtils.bytesOfString("DES-CBC"), row[0])) {
        Algorithm = 28674;
      } else if (SBUtils.compareContent(SBUtils.bytesOfString("DES-EDE3-CBC"), row[0])) {
        Algorithm = 28675;
      } else if (SBUtils.compareContent(SBUtils.bytesOfString("DES-EDE3-CFB"), row[0])) {
        Algorithm = 28675;
        encrMode = TSBSymmetricCryptoMode.cmCFB8;
      } else if (SBUtils.compareContent(SBUtils.bytesOfString("AES-128-CBC"), row[0])) {
        Algorithm = 28677;
      } else if (SBUtils.compareContent(SBUtils.bytesOfString("AES-192-CBC"), row[0])) {
        Algorithm = 28678;
      } else if (SBUtils.compareContent(SBUtils.bytesOfString("AES-256-CBC"), row[0])) {
        Algorithm = 28679;
      } else {
        return PEM_DECODE_RESULT_UNKNOWN_CIPHER;
      }
      
      row[0] = SBStrUtils.sbCopy(tmp[0], CommaPos + 1, ArrayLen(tmp[0]));
      // The text after the comma, up to the LF cut off above, is decoded as hex.
      IV[0] = hexBufferToBuffer(row[0]);
      SBUtils.releaseArray(row);
      
      // The caller's outLength sets how much room the base64 decoder gets for the ciphertext.
      SBUtils.setLength(EncrData, outLength[0]);
      
      p3 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.LFEndLineByteArray), Block[0], 0);
      if (p3 < 0) p3 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CREndLineByteArray), Block[0], 0);
      if (p3 >= 0)
      {
        // The body starts 2 bytes after BodyPos, skipping the start of the blank-line separator.
        // With BodyPos 40 and the end line at 100, 58 bytes are copied from offset 42.
        int B64Len = p3 - BodyPos - 2;
        SBUtils.setLength(B64Data, B64Len);
        SBUtils.sbMove(Block[0], BodyPos + 2, B64Data[0], 0, B64Len);
      }
      
      int DecodeRes = SBEncoding.base64Decode(B64Data[0], EncrData, outLength);
      // A result of 3 is too little space and 1 a malformed body; 0 goes on to decryption.
      if (DecodeRes == 3) return PEM_DECODE_RESULT_NOT_ENOUGH_SPACE;
      if (DecodeRes == 1) return PEM_DECODE_RESULT_INVALID_FORMAT;
      
      if (DecodeRes == 0)
      {
        SBUtils.setLength(output, outLength[0]);
        int DecrSize = outLength[0];
        
        TElSymmetricCrypto Cipher;
        TElSymmetricCryptoFactory Factory = new TElSymmetricCryptoFactory();
        try
        {
          Cipher = Factory.createInstance(Algorithm, encrMode);
        }
        catch (Exception __e)
        {
          if (SBUtils.defaultExceptionHandler(__e)) throw SBPEM.<RuntimeException>rethrow(__e);
          return PEM_DECODE_RESULT_UNKNOWN_CIPHER;
        }
        finally
        {
          Object[] tmpObj = {Factory};
          SBUtils.freeAndNil(tmpObj);
        }
        
        TElSymmetricKeyMaterial Mat = new TElSymmetricKeyMaterial(null);
        int BlockSize;
        try
        {
          BlockSize = Cipher.getBlockSize();
          // The IV parsed from DEK-Info must be exactly one cipher block long. A wrong length is a
          // format error, returned before any key is derived, while the finally block still frees
          // the cipher and key material.
          if (ArrayLen(IV[0]) != BlockSize) return PEM_DECODE_RESULT_INVALID_FORMAT;
          Key[0] = deriveKey(SBUtils.bytesOfString(password), IV[0], Cipher.getKeySize());
          Mat.setKey(Key[0]);
          Mat.setIV(IV[0]);
          Cipher.setKeyMaterial(Mat);
          // Padding is switched off so the cipher returns every decrypted byte; the padding added
          // by encodeEx is checked and stripped by hand below.
          Cipher.setPadding(TSBSymmetricCipherPadding.cpNone);
          DecrSize = Cipher.decrypt(EncrData[0], 0, outLength[0], output, 0, DecrSize);
        }
        finally
        {
          Object[] tmpCipher = {Cipher};
          SBUtils.freeAndNil(tmpCipher);
          Object[] tmpMat = {Mat};
          SBUtils.freeAndNil(tmpMat);
        }
        
        // Ordinal 2 is the padded path; CFB8 output keeps its full length.
        if (encrMode.fpcOrdinal() != 2)
        {
          outLength[0] = DecrSize;
        }
        else
        {
          // the last byte gives the length of the padding
          int PadLen = DecrSize > 0 ? output[0][DecrSize - 1] & 0xFF : 0;
          // A pad length of 0, above the block size or above the data length cannot come from
          // valid padding, which usually means the derived key, and so the password, was wrong.
          // Example: block size 8, 24 bytes, last byte 3: bytes 21 to 23 must all be 3, leaving 21
          // bytes.
          if ((PadLen < 1) || (PadLen > BlockSize) || (PadLen > DecrSize)) return PEM_DECODE_RESULT_INVALID_PASSPHRASE;
          int PadDiff = 0;
          for (int i = DecrSize - PadLen; i < DecrSize; i++)
          {
            // Differences are ORed over all pad bytes instead of stopping at the first, so the
            // loop always runs the full pad length; any mismatch leaves PadDiff nonzero.
            PadDiff |= (output[0][i] & 0xFF) ^ PadLen;
          }
          if (PadDiff != 0) return PEM_DECODE_RESULT_INVALID_PASSPHRASE;
          outLength[0] = DecrSize - PadLen;
          SBUtils.setLength(output, outLength[0]);
        }
        
        // A negative length here is reported as a wrong passphrase.
        if (outLength[0] < 0) return PEM_DECODE_RESULT_INVALID_PASSPHRASE;
      }
      return PEM_DECODE_RESULT_OK;
    }
    finally
    {
      SBUtils.releaseArray(IV);
      SBUtils.releaseArray(Key);
      SBUtils.releaseArray(Block);
      SBUtils.releaseArray(row);
      SBUtils.releaseArray(tmp);
      SBUtils.releaseArray(EncrData);
      SBUtils.releaseArray(B64Data);
    }
  }
  
  /**
   * Same check as isBase64Sequence but on two-byte characters whose second byte must be 0, as in
   * little-endian UTF-16; length counts bytes, so pos steps by 2. Base64 characters and line
   * breaks are accepted, at most two '=' may appear, and after the first '=' only more '=', line
   * breaks or NUL characters may follow. An empty range returns true.
   */
  public static final boolean isBase64UnicodeSequence(byte[] buff, int offset, int length)
  {
    int i = 0;
    
    for (int pos = 0; pos < length; pos += 2)
    {
      if ((buff[(offset + pos + 1)] & 0xFF) != 0) return false;
      char c = (char)(buff[offset + pos] & 0xFF);
      // A NUL character is accepted only after padding has started, so trailing NULs after "QQ=="
      // pass but a NUL inside the data fails.
      if (c == '\000')
      {
        if (i <= 0) return false;
      }
      else if ((c == '\n') || (c == '\r'))
      {
      }
      else if (c == '=')
      {
        if (i >= 2) return false;
        i++;
      }
      else if ((c == '+') || (c == '/') || ((c >= '0') && (c <= '9')) || ((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z')))
      {
        if (i != 0) return false;
      }
      else
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Scans Length single bytes from Offset; i counts '=' signs, so "QQ==" passes, "QQ=Q" fails
   * because a data character follows padding, and "Q===" fails on the third '='.
   */
  public static final boolean isBase64Sequence(byte[] Buff, int Offset, int Length)
  {
    int i = 0;
    
    for (int pos = 0; pos <= Length - 1; pos++)
    {
      char c = (char)(Buff[(Offset + pos)] & 0xFF);
      if (c == '\000')
      {
        if (i <= 0) return false;
      }
      else if ((c == '\n') || (c == '\r'))
      {
      }
      else if (c == '=')
      {
        if (i >= 2) return false;
        i++;
      }
      else if ((c == '+') || (c == '/') || ((c >= '0') && (c <= '9')) || ((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z')))
      {
        if (i != 0) return false;
      }
      else
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Only checks that the data starts with "-----BEGIN " (11 bytes); data shorter than 11 bytes,
   * including null, is not treated as PEM.
   */
  public static final boolean isPEMSequence(byte[] Data)
  {
    boolean Result = false;
    byte[][] IsPEMBytes = {SBUtils.emptyArray()};
    try
    {
      if (ArrayLen(Data) >= 11)
      {
        IsPEMBytes[0] = SBUtils.bytesOfString(isPEMSequence$$30$PEMBeginStr);
        Result = SBUtils.compareMem(IsPEMBytes[0], 0, Data, 0, 11);
      }
    }
    finally
    {
      SBUtils.releaseArray(IsPEMBytes);
    }
    return Result;
  }
  
  /**
   * Adapts the holder types: values are copied into one-element arrays, the array-based encode
   * runs, and the size it writes goes back into outLength.
   */
  public static final boolean encode(byte[] data, byte[] output, TSBInteger outLength, String label, boolean encrypt, String password)
  {
    byte[][] out = {output};
    int[] outSize = {outLength.value};
    boolean Result = encode(data, out, outSize, label, encrypt, password);
    outLength.value = outSize[0];
    return Result;
  }
  
  /**
   * Same adapter for decode: the length and label written by the array-based decode are copied
   * back into their holders.
   */
  public static final int decode(byte[] data, byte[] output, String password, TSBInteger outLength, TSBString label)
  {
    byte[][] out = {output};
    int[] outLen = {outLength.value};
    String[] labelTmp = {label.value};
    int Result = decode(data, out, password, outLen, labelTmp);
    outLength.value = outLen[0];
    label.value = labelTmp[0];
    return Result;
  }
  
  private static final void SBPEM_$$_finalize_implicit() {}
}
