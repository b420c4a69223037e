/*
 * Converts crypto-provider parameter values between byte buffers and Java booleans, integers,
 * 64-bit values and hex strings, and looks values up by OID in a TElCPParameters list. Lookups go
 * either through cryptoProvGetParamValue's own linear scan or through indexOf, then hand the raw
 * bytes to the buffer decoders, which fall back to a caller-supplied default when the buffer has
 * the wrong length. extractSymmetricCipherParams parses ASN.1 cipher parameters into a key bit
 * size and an IV, using the RC2 table that the static block loads. serializeParams and
 * unserializeParams move a whole parameter list to and from ASN.1 bytes. The operation classifiers
 * at the end only test integer ranges.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBCryptoProvUtils
{
  /**
   * Single-byte encodings written by getBufferFromBool; getBoolFromBuffer reads 1 back as true and
   * 0 as false.
   */
  final static byte SB_BOOL_FALSE = (byte)(0);
  final static byte SB_BOOL_TRUE = (byte)(1);
  
  /**
   * 256-entry table indexed by one unsigned identifier byte and read only by
   * getRC2KeyLengthByIdentifier, which masks each entry with 0xFF so values range over 0..255.
   */
  static byte[] RC2Identifiers2KeyLength = new byte[256];
  
  static
  {
    system.fpc_tcon_byte_array_from_string("", RC2Identifiers2KeyLength, 0, 256);
  };
  
  /**
   * Scans the list from index 0 and compares each stored OID byte for byte with oid. A null list,
   * an empty list or no match all give SBUtils.emptyArray().
   */
  final static byte[] cryptoProvGetParamValue(TElCPParameters parameters, byte[] oid)
  {
    final byte[] result;
    
    {
      byte[] __result = SBUtils.emptyArray();
      int i;
      byte[] tagOID;
      
      if (parameters != null)
      {
        
        {
          final int for__17_limit = parameters.getCount() - 1;
          
          // The loop tests its bound only at the end of each pass, so this guard keeps an empty
          // list from reading index 0; the same shape recurs in the other loops below.
          if (for__17_limit >= 0)
            for (i = 0; ; i = i + 1)
            {
              tagOID = parameters.getOID(i);
              
              if (SBUtils.compareContent(tagOID, oid))
              {
                // The first matching entry wins, so later entries with a duplicate OID are never
                // reached.
                return SBUtils.cloneArray(parameters.getValue(i));
              }
              
              if (for__17_limit <= i)
                break;
            }
        }
      }
      
      
      return __result;
    }
    
    
  }
  
  /**
   * Unlike getBoolFromBuffer, any non-empty value is accepted and only its first byte is read. For
   * example {1} and {1,7} give true, {2} gives false, and a missing or empty value gives
   * defaultValue.
   */
  public final static boolean cryptoProvGetBoolParam(TElCPParameters parameters, byte[] oid, boolean defaultValue)
  {
    boolean result;
    
    {
      boolean __result = false;
      byte[] buf = null;
      
      
      try
      {
        {
          buf = cryptoProvGetParamValue(parameters, oid);
          
          if ((buf != null ? buf.length: 0) > 0)
          {
            if ((buf[0] & 0xFF) == 1)
            {
              __result = true;
            }
            else
            {
              __result = false;
            }
          }
          else
            __result = defaultValue;
        }
      }
      finally
      {
        buf = null;
      }
      
      return __result;
    }
    
    
    
    
  }
  
  /**
   * Reads exactly four bytes as a big-endian int, with buffer[0] most significant. For example
   * {0x00,0x00,0x01,0x02} gives 0x0102 = 258; a null buffer or any other length gives
   * defaultValue.
   */
  public final static int getIntegerPropFromBuffer(byte[] buffer, int defaultValue)
  {
    int result;
    
    {
      int __result = 0;
      
      if ((buffer != null ? buffer.length: 0) == 4)
      {
        // The terms are written out of order, but each byte still lands in its own 8-bit slot, so
        // the OR never mixes bits.
        __result = ((buffer[3] & 0xFF) << 0) | ((buffer[1] & 0xFF) << 16) | ((buffer[0] & 0xFF) << 24) | ((buffer[2] & 0xFF) << 8);
      }
      else
        __result = defaultValue;
      
      return __result;
    }
    
    
    
    
  }
  
  /**
   * Needs exactly eight bytes, read big-endian by SBUtils.getInt64BEFromByteArray. The default is
   * an int widened to long, so a fallback beyond the int range cannot be expressed here.
   */
  public final static long getInt64PropFromBuffer(byte[] buffer, int defaultValue)
  {
    long result;
    
    {
      long __result = 0;
      
      if ((buffer != null ? buffer.length: 0) == 8)
      {
        __result = SBUtils.getInt64BEFromByteArray(buffer, 0);
      }
      else
        __result = (long)(defaultValue);
      
      return __result;
    }
    
    
  }
  
  /**
   * Only a 16-character string is base16-decoded and handed to getInt64PropFromBuffer. Any other
   * length, including null, returns defaultValue unchanged.
   */
  public final static long getInt64PropFromString(String s, long defaultValue)
  {
    long result;
    
    {
      long __result = 0;
      
      if ((s == null ? 0: s.length()) == 16)
      {
        __result = (long)(getInt64PropFromBuffer(SBEncoding.base16DecodeString(s), (int)defaultValue));
      }
      else
        __result = defaultValue;
      
      return __result;
    }
    
    
    
    
  }
  
  /**
   * Delegates to SBUtils.getBytes32; the byte order of the result is whatever that helper
   * produces.
   */
  public final static byte[] getBufferFromInteger(int value)
  {
    byte[] result;
    
    {
      byte[] __result = null;
      
      __result = SBUtils.getBytes32(value);
      
      return __result;
    }
    
    
  }
  
  public final static byte[] getBufferFromInt64(long value)
  {
    byte[] result;
    
    {
      byte[] __result = null;
      
      __result = SBUtils.getBytes64(value);
      
      return __result;
    }
    
    
  }
  
  /**
   * Each byte of getBufferFromInt64's buffer becomes exactly two hex digits, because intToHex is
   * given width 2. An 8-byte buffer therefore yields the 16-character form that
   * getInt64PropFromString accepts.
   */
  public final static String getStringFromInt64(long value)
  {
    String result;
    
    {
      String __result = "";
      
      byte[] buffer = null;
      int i;
      
      
      try
      {
        {
          buffer = getBufferFromInt64(value);
          
          {
            final int for__25_limit = (buffer != null ? buffer.length: 0) - 1;
            
            if (for__25_limit >= 0)
              for (i = 0; ; i = i + 1)
              {
                // The string is rebuilt by concatenation on each of the few passes; byte 0
                // supplies the leftmost two digits.
                __result = __result + SBUtils.intToHex(buffer[i] & 0xFF, 2);
                
                
                if (for__25_limit <= i)
                  break;
              }
          }
        }
      }
      finally
      {
        buffer = null;
      }
      
      return __result;
    }
    
    
    
  }
  
  /**
   * Stricter than cryptoProvGetBoolParam: the buffer must hold exactly one byte, and only 1 or 0
   * are decoded. For example {2}, {1,0} or null all return defaultValue.
   */
  public final static boolean getBoolFromBuffer(byte[] buffer, boolean defaultValue)
  {
    boolean result;
    
    {
      boolean __result = defaultValue;
      
      
      if ((buffer != null ? buffer.length: 0) == 1)
      {
        if ((buffer[0] & 0xFF) == 1)
        {
          __result = true;
        }
        else
        {
          if ((buffer[0] & 0xFF) == 0)
          {
            __result = false;
          }
          else
            __result = defaultValue;
        }
      }
      
      
      
      return __result;
    }
    
  }
  
  /**
   * Always returns a one-byte buffer, {1} for true or {0} for false, which getBoolFromBuffer
   * decodes back to the same value.
   */
  public final static byte[] getBufferFromBool(boolean value)
  {
    byte[] result;
    
    {
      byte[] __result = SBUtils.emptyArray();
      
      if (! value)
      {
        __result = SBUtils.getByteArrayFromByte(SB_BOOL_FALSE);
      }
      else
        __result = SBUtils.getByteArrayFromByte(SB_BOOL_TRUE);
      
      return __result;
    }
    
    
  }
  
  /**
   * Builds a long from a big-endian buffer of any length by walking from the last byte back to the
   * first. For example {0x01,0x02} gives 0x02, then 0x01 << 8, so the result is 0x0102. An empty
   * or null buffer gives 0.
   */
  public final static long getPointerFromBuffer(byte[] buffer)
  {
    long result;
    
    {
      long __result = 0;
      
      byte cnt = (byte)0;
      int i;
      
      {
        cnt = (byte)0;
        
        {
          final int for__27_limit = (buffer != null ? buffer.length: 0) - 1;
          
          // the last byte is the least significant one
          if (for__27_limit >= 0)
            for (i = for__27_limit; ; i = i - 1)
            {
              // cnt counts the bytes already taken, so cnt << 3 is the bit offset of the current
              // byte: 0, 8, 16 and so on.
              __result = __result | ((long)(buffer[i] & 0xFF) << (cnt << 3));
              cnt = (byte)(cnt + 1);
              
              if (i <= 0)
                break;
            }
        }
      }
      
      return __result;
    }
    
    
  }
  
  /**
   * Writes pointer as big-endian bytes, then left-pads the result to eight bytes. For example
   * 0x0102 first becomes {0x01,0x02} and then {0,0,0,0,0,0,0x01,0x02}; getPointerFromBuffer reads
   * this back to 0x0102.
   */
  public final static byte[] getBufferFromPointer(long pointer)
  {
    byte[] result;
    
    {
      byte[] __result = SBUtils.emptyArray();
      
      // The loop runs only while pointer is positive, so zero or a negative value adds no bytes
      // here, and the padding below then produces eight zero bytes.
      while (pointer > 0)
      {
        __result = SBUtils.sbConcatArrays((byte)((pointer) & 0xFF), __result);
        pointer = pointer >>> 8;
      }
      
      // Leading zeros keep the width at eight bytes without changing the big-endian value.
      while ((__result != null ? __result.length: 0) < 8)
        __result = SBUtils.sbConcatArrays((byte)(0), __result);
      ;
      
      return __result;
    }
    
    
  }
  
  /**
   * An empty or null identifier looks up entry 0, and a one-byte identifier looks up the entry at
   * that byte. A longer identifier uses only its last byte, so {0x01,0xA0} looks up entry 0xA0.
   */
  final static int getRC2KeyLengthByIdentifier(byte[] identifier)
  {
    int result;
    
    {
      int __result = 0;
      
      if ((identifier != null ? identifier.length: 0) <= 1)
      {
        if ((identifier != null ? identifier.length: 0) == 1)
        {
          __result = RC2Identifiers2KeyLength[identifier[0] & 0xFF] & 0xFF;
        }
        else
        {
          __result = RC2Identifiers2KeyLength[0] & 0xFF;
        }
      }
      else
        __result = RC2Identifiers2KeyLength[identifier[(identifier != null ? identifier.length: 0) - 1] & 0xFF] & 0xFF;
      
      return __result;
    }
    
    
    
  }
  
  /**
   * Reports results through one-element arrays: bitsize[0] receives the key bit size and iv[0]
   * receives the IV. Returns true only when params parse as ASN.1 and their shape fits the
   * algorithm found for oid.
   */
  public final static boolean extractSymmetricCipherParams(byte[] oid, byte[] params, int[] bitsize, byte[][] iv)
  {
    boolean result;
    
    {
      boolean __result = false;
      
      int alg = -1;
      TElASN1ConstrainedTag ct = null;
      TElASN1SimpleTag t = null;
      
      
      
      try
      {
        {
          alg = SBConstants.getAlgorithmByOID(oid, false);
          // bitsize is cleared first and stays 0 on every false path, except the one where the
          // version INTEGER was read but the IV check that follows fails.
          bitsize[0] = 0;
          
          // This algorithm value is rejected outright, before params are parsed.
          if (alg == 28673)
          {
            __result = false;
          }
          else
          {
            ct = TElASN1ConstrainedTag.createInstance();
            
            try
            {
              // Empty params or a failed ASN.1 parse both give false.
              if ((params != null ? params.length: 0) > 0)
              {
                if (ct.loadFromBuffer(params, 0, (params != null ? params.length: 0)))
                {
                  // RC2 parameters: optional version identifier followed by the IV
                  if ((alg == 28676) && (ct.getCount() > 0))
                  {
                    // Constrained first field: only a SEQUENCE (tag 48) is accepted, and it must
                    // hold exactly two primitive children, INTEGER then OCTET STRING.
                    if (ct.getField(0).getIsConstrained())
                    {
                      if ((ct.getField(0).getTagId() & 0xFF) == 48)
                      {
                        if ((((TElASN1ConstrainedTag)(ct.getField(0))).getCount() == 2) && ((!((TElASN1ConstrainedTag)(ct.getField(0))).getField(0).getIsConstrained()) && (!((TElASN1ConstrainedTag)(ct.getField(0))).getField(1).getIsConstrained())))
                        {
                          t = (TElASN1SimpleTag)(((TElASN1ConstrainedTag)(ct.getField(0))).getField(0));
                          
                          if ((t.getTagId() & 0xFF) == 2)
                          {
                            // The INTEGER content goes through getRC2KeyLengthByIdentifier, so in
                            // effect only its last byte chooses the key length.
                            bitsize[0] = getRC2KeyLengthByIdentifier(t.getContent());
                            t = (TElASN1SimpleTag)(((TElASN1ConstrainedTag)(ct.getField(0))).getField(1));
                            
                            if ((t.getTagId() & 0xFF) == 4)
                            {
                              // The IV must be exactly eight bytes; iv[0] is resized to 8 and the
                              // content moved into it.
                              if ((((t.getContent() != null ? t.getContent().length: 0)) == 8))
                              {
                                SBUtils.setLength(iv, 8);
                                SBUtils.sbMove(t.getContent(), 0, iv[0], 0, 8);
                                __result = true;
                              }
                              else
                                __result = false;
                            }
                            else
                              __result = false;
                          }
                          else
                            __result = false;
                        }
                        else
                          __result = false;
                      }
                      else
                        __result = false;
                    }
                    else
                    {
                      // A first field that is not constrained is read as a simple tag and must be
                      // an OCTET STRING.
                      t = (TElASN1SimpleTag)(ct.getField(0));
                      
                      if ((t.getTagId() & 0xFF) == 4)
                      {
                        if ((((t.getContent() != null ? t.getContent().length: 0)) == 8))
                        {
                          // a bare IV without the version identifier means 32 effective key bits
                          bitsize[0] = 32;
                          SBUtils.setLength(iv, 8);
                          SBUtils.sbMove(t.getContent(), 0, iv[0], 0, 8);
                          __result = true;
                        }
                        else
                          __result = false;
                      }
                      else
                        __result = false;
                    }
                  }
                  else
                  {
                    // For other algorithms the IV is optional. The result is true even without an
                    // OCTET STRING, and in that case iv[0] is left as it was and bitsize[0] stays
                    // 0.
                    if ((ct.getCount() > 0) && (ct.getField(0).checkType((byte)4, false)))
                    {
                      iv[0] = ((TElASN1SimpleTag)(ct.getField(0))).getContent();
                    }
                    
                    __result = true;
                  }
                }
                else
                  __result = false;
              }
              else
                __result = false;
            }
            finally
            {
              {
                // Runs on every path once ct exists; the one-element array lets freeAndNil replace
                // the reference, which is then read back into ct.
                Object[] __tempObjParam;
                __tempObjParam = new Object[]{ ct};
                SBUtils.freeAndNil(__tempObjParam);
                ct = (TElASN1ConstrainedTag)(__tempObjParam[0]);
              }
            }
          }
        }
      }
      finally
      {
        t = null;
      }
      
      return __result;
    }
    
    
    
    
  }
  
  /**
   * A null list gives an empty array. Otherwise the list is written into a fresh ASN.1 tag, which
   * is encoded with two saveToBuffer calls and then released.
   */
  public final static byte[] serializeParams(TElCPParameters parameters)
  {
    byte[] result;
    
    {
      byte[] __result = null;
      TElASN1ConstrainedTag tag = null;
      
      int sz = 0;
      byte[] b = new byte[(0)];
      
      
      
      try
      {
        {
          if (parameters == null)
          {
            b = SBUtils.emptyArray();
            __result = b;
          }
          else
          {
            tag = TElASN1ConstrainedTag.createInstance();
            
            try
            {
              parameters.saveToTag(tag);
              sz = 0;
              
              int[] stmp_1 = new int[]{sz};
              byte[][] __tempObjParam__0;
              __tempObjParam__0 = new byte[1][];
              system.fpc_initialize_array_dynarr(__tempObjParam__0, 0);
              __tempObjParam__0[0] = b;
              // First pass: b is empty and sz is 0, and the size handed back in sz is used to grow
              // b before the real write.
              tag.saveToBuffer(__tempObjParam__0, stmp_1);
              sz = stmp_1[0];
              SBUtils.setLength(__tempObjParam__0, sz);
              b = __tempObjParam__0[0];
              
              int[] stmp_2 = new int[]{sz};
              byte[][] __tempObjParam__1;
              __tempObjParam__1 = new byte[1][];
              system.fpc_initialize_array_dynarr(__tempObjParam__1, 0);
              __tempObjParam__1[0] = b;
              // Second pass: writes into the grown buffer, and setLength then trims b to the size
              // this pass reports.
              tag.saveToBuffer(__tempObjParam__1, stmp_2);
              sz = stmp_2[0];
              SBUtils.setLength(__tempObjParam__1, sz);
              b = __tempObjParam__1[0];
              __result = b;
            }
            finally
            {
              {
                Object[] __tempObjParam;
                __tempObjParam = new Object[]{ tag};
                SBUtils.freeAndNil(__tempObjParam);
                tag = (TElASN1ConstrainedTag)(__tempObjParam[0]);
              }
            }
          }
        }
      }
      finally
      {
        b = null;
      }
      
      return __result;
    }
    
    
    
    
    
    
  }
  
  /**
   * Returns a new list parsed from buffer[offset..offset+size), or null when the bytes do not hold
   * one. The caller receives the only reference to a non-null result.
   */
  public final static TElCPParameters unserializeParams(byte[] buffer, int offset, int size)
  {
    TElCPParameters result = null;
    
    
    TElASN1ConstrainedTag tag = null;
    
    
    
    {
      result = null;
      
      // An empty or null buffer, or a size of 0, returns null without parsing.
      if (((buffer != null ? buffer.length: 0) == 0) || (size == 0))
      {
        result = null;
      }
      else
      {
        tag = TElASN1ConstrainedTag.createInstance();
        
        try
        {
          if (tag.loadFromBuffer(buffer, offset, size))
          {
            // The parameter list must be the first field of the parsed tag and must itself be
            // constrained; otherwise the result is null.
            if ((tag.getCount() <= 0) || (!tag.getField(0).getIsConstrained()))
            {
              result = null;
            }
            else
            {
              try
              {
                result = new TElCPParameters();
                
                // If loading fails, the partly filled list is passed through freeAndNil and result
                // is read back from the array.
                if (! result.loadFromTag((TElASN1ConstrainedTag)(tag.getField(0)), false))
                {
                  Object[] __tempObjParam;
                  __tempObjParam = new Object[]{ result};
                  SBUtils.freeAndNil(__tempObjParam);
                  result = (TElCPParameters)(__tempObjParam[0]);
                }
              }
              catch (Exception __ex)
              {
                // SBUtils.defaultExceptionHandler decides whether the exception is rethrown;
                // otherwise the list is released as on a load failure.
                if (SBUtils.defaultExceptionHandler(__ex))
                {
                  throw __ex;
                }
                else
                {
                  Object[] __tempObjParam;
                  __tempObjParam = new Object[]{ result};
                  SBUtils.freeAndNil(__tempObjParam);
                  result = (TElCPParameters)(__tempObjParam[0]);
                }
              }
            }
          }
        }
        finally
        {
          {
            // The parse tag is released on every path, including a rethrown exception.
            Object[] __tempObjParam;
            __tempObjParam = new Object[]{ tag};
            SBUtils.freeAndNil(__tempObjParam);
            tag = (TElASN1ConstrainedTag)(__tempObjParam[0]);
          }
        }
      }
    }
    
    return result;
  }
  
  /**
   * Finds the entry with indexOf and decodes it with the strict one-byte rule of
   * getBoolFromBuffer. A null list or a missing id returns defaultVal.
   */
  public final static boolean getBoolParameter(TElCPParameters parameters, byte[] id, boolean defaultVal)
  {
    boolean result;
    
    {
      boolean __result = false;
      
      int index = 0;
      
      if (parameters != null)
      {
        index = parameters.indexOf(id);
        
        if (index >= 0)
        {
          __result = getBoolFromBuffer(parameters.getValue(index), defaultVal);
        }
        else
          __result = defaultVal;
      }
      else
        __result = defaultVal;
      
      return __result;
    }
    
    
    
    
  }
  
  /**
   * A found value goes through SBUtils.cloneArray; a null list or a missing id returns the
   * defaultVal reference itself.
   */
  public final static byte[] getBufferTypeParameter(TElCPParameters parameters, byte[] id, byte[] defaultVal)
  {
    byte[] result;
    
    {
      byte[] __result = SBUtils.emptyArray();
      
      int index = 0;
      
      if (parameters != null)
      {
        index = parameters.indexOf(id);
        
        if (index >= 0)
        {
          __result = SBUtils.cloneArray(parameters.getValue(index));
        }
        else
          __result = defaultVal;
      }
      else
        __result = defaultVal;
      
      return __result;
    }
    
    
    
  }
  
  /**
   * True only for operation codes 0, 10 and 12, none of which the two classifiers below accept.
   */
  public final static boolean isAlgorithmIndependentOperation(int operation)
  {
    boolean result;
    
    {
      boolean __result = false;
      
      __result = (operation == 0) || (operation == 10) || (operation == 12);
      
      return __result;
    }
    
    
  }
  
  /**
   * True for codes 1 to 6 and 8 to 9; code 7 and everything outside these ranges is false.
   */
  public final static boolean isKeyDrivenOperation(int operation)
  {
    boolean result;
    
    {
      boolean __result = false;
      
      if (((operation >= 1) && (operation <= 6)) || ((operation >= 8) && (operation <= 9)))
      {
        __result = true;
      }
      else
        __result = false;
      
      return __result;
    }
    
    
  }
  
  /**
   * Accepts codes 2, 3, 4 and 9, all of which isKeyDrivenOperation also accepts.
   */
  public final static boolean isSecretKeyOperation(int operation)
  {
    boolean result;
    
    {
      boolean __result = false;
      
      __result = ((operation >= 2) && (operation <= 4)) || (operation == 9);
      
      return __result;
    }
    
    
  }
}
