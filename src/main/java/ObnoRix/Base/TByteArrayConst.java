/*
 * Holds bytes as a record value and builds such records from strings, single bytes, chars and byte
 * arrays, with overloads for concatenation. Each char keeps only its low 8 bits. Storage is sized
 * through SBUtils.setLength on a one-element holder array. The plus overloads that take a string
 * or byte array first turn that operand into a record with assign, then reuse
 * plus(TByteArrayConst, TByteArrayConst).
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TByteArrayConst extends FpcBaseRecordType
{
  /**
   * Null on a fresh instance; length() and the plus overloads read null as zero length, but the
   * indexed accessors expect a non-null array.
   */
  public byte[] Data;

  public final int length()
  {
    return Data != null ? Data.length : 0;
  }

  /**
   * Masking and casting back to byte leaves the value unchanged; only get_Char widens it to the
   * range 0 to 255.
   */
  final byte get_Byte(int i)
  {
    return (byte)(Data[i] & 0xFF);
  }

  final void set_Byte(int i, byte AValue)
  {
    Data[i] = (byte)(AValue & 0xFF);
  }

  final char get_Char(int i)
  {
    return (char)(Data[i] & 0xFF);
  }

  /**
   * Keeps only the low 8 bits, so a char of value 321 is stored as 65.
   */
  final void set_Char(int i, char AValue)
  {
    Data[i] = (byte)AValue;
  }

  final byte get_AnsiChar(int i)
  {
    return (byte)(Data[i] & 0xFF);
  }

  final void set_AnsiChar(int i, byte AValue)
  {
    Data[i] = (byte)(AValue & 0xFF);
  }

  public static TByteArrayConst assign(String s)
  {
    TByteArrayConst result = new TByteArrayConst();
    // A null or empty string yields a zero-length Data rather than null.
    if ((s == null ? 0 : s.length()) <= 0)
    {    
      // The holder lets SBUtils.setLength replace the array; the result is read back from slot 0
      // afterwards.
      byte[][] arr0 = new byte[1][];
      system.fpc_initialize_array_dynarr(arr0, 0);
      arr0[0] = result.Data;
      SBUtils.setLength(arr0, 0);
      result.Data = arr0[0];
    }
    else
    {
      int ls;
      {
        if (s == null) ls = 0; else ls = s.length();
      }
      byte[][] arr1 = new byte[1][];
      system.fpc_initialize_array_dynarr(arr1, 0);
      arr1[0] = result.Data;
      SBUtils.setLength(arr1, ls);
      result.Data = arr1[0];
      
      // Fills from the last index down, so "AB" gives bytes 65 then 66.
      for (int c = ls - 1, c0 = 0; c >= c0; c--)
        result.Data[c] = (byte)((short)(s.charAt(c + 1 - 1)) & 0xFF);
    }

    return result;
  }

  public static TByteArrayConst assign(byte val)
  {
    TByteArrayConst result = new TByteArrayConst();
    byte[][] arr0 = new byte[1][];
    system.fpc_initialize_array_dynarr(arr0, 0);
    arr0[0] = result.Data;
    SBUtils.setLength(arr0, 1);
    result.Data = arr0[0];
    
    result.Data[0] = (byte)(val & 0xFF);
    return result;
  }

  public static TByteArrayConst assign(char val)
  {
    TByteArrayConst result = new TByteArrayConst();
    byte[][] arr = new byte[1][];
    system.fpc_initialize_array_dynarr(arr, 0);
    arr[0] = result.Data;
    SBUtils.setLength(arr, 1);
    result.Data = arr[0];
    
    result.Data[0] = (byte)(val & 0xFF);
    return result;
  }

  /**
   * Returns SBUtils.emptyArray when Data is null or empty, otherwise SBUtils.cloneArray of val's
   * own array, which tmp shares after fpcDeepCopy.
   */
  public static byte[] assign(TByteArrayConst val)
  {
    TByteArrayConst tmp = new TByteArrayConst();
    val.fpcDeepCopy(tmp);
    if ((tmp.Data != null ? tmp.Data.length : 0) == 0)
    {
      return SBUtils.emptyArray();
    }
    else
    {
      return SBUtils.cloneArray(tmp.Data);
    }

  }

  public static String assign_2(TByteArrayConst val)
  {
    TByteArrayConst tmp = new TByteArrayConst();
    val.fpcDeepCopy(tmp);
    char[] cc = SBUtils.byteArrayToCharArray(tmp.Data);
    return new String(cc);
  }

  public static TByteArrayConst assign(byte[] val)
  {
    TByteArrayConst result = new TByteArrayConst();
    result.Data = SBUtils.cloneArray(val);
    return result;
  }

  /**
   * Lengths 2 and 3 give a 5-byte array with ba2[0] at index 2; when both are empty no resize
   * happens and result keeps SBUtils.emptyArray.
   */
  public static TByteArrayConst plus(TByteArrayConst ba1, TByteArrayConst ba2)
  {
    TByteArrayConst result = new TByteArrayConst();
    result.Data = SBUtils.emptyArray();
    int len1 = (ba1.Data != null ? ba1.Data.length : 0);
    int len2 = (ba2.Data != null ? ba2.Data.length : 0);
    if (len2 > 0 || len1 > 0)
    {    
      byte[][] arr0 = new byte[1][];
      system.fpc_initialize_array_dynarr(arr0, 0);
      arr0[0] = result.Data;
      SBUtils.setLength(arr0, len1 + len2);
      result.Data = arr0[0];
      
      if (len1 > 0)
        for (int c = len1 - 1, c0 = 0; c >= c0; c--)
          result.Data[c] = (byte)(ba1.Data[c] & 0xFF);

      if (len2 > 0)
        for (int c1 = len2 - 1, c01 = 0; c1 >= c01; c1--)
          result.Data[len1 + c1] = (byte)(ba2.Data[c1] & 0xFF);

    }

    return result;
  }

  /**
   * fpcDeepCopy moves the concatenated array's reference into result.
   */
  public static TByteArrayConst plus(TByteArrayConst ba1, String ba2)
  {
    TByteArrayConst result = new TByteArrayConst();
    {
      TByteArrayConst target0 = result;
      TByteArrayConst target1 = new TByteArrayConst();
      {
        TByteArrayConst target = target1;
        assign(ba2).fpcDeepCopy(target);
      }
      plus(ba1, target1).fpcDeepCopy(target0);
    }
    return result;
  }

  public static TByteArrayConst plus(String ba1, TByteArrayConst ba2)
  {
    TByteArrayConst result = new TByteArrayConst();
    {
      TByteArrayConst target0 = result;
      TByteArrayConst target1 = new TByteArrayConst();
      {
        TByteArrayConst target = target1;
        assign(ba1).fpcDeepCopy(target);
      }
      plus(target1, ba2).fpcDeepCopy(target0);
    }
    return result;
  }

  /**
   * [1, 2] plus 3 gives [1, 2, 3]; a null ba1.Data counts as length 0, leaving just the byte.
   */
  public static TByteArrayConst plus(TByteArrayConst ba1, byte ba2)
  {
    TByteArrayConst result = new TByteArrayConst();
    int b2 = ba2 & 0xFF;
    int len = ba1.length();
    byte[][] arr0 = new byte[1][];
    system.fpc_initialize_array_dynarr(arr0, 0);
    arr0[0] = result.Data;
    SBUtils.setLength(arr0, len + 1);
    result.Data = arr0[0];
    
    for (int c = len - 1, c0 = 0; c >= c0; c--)
      result.Data[c] = (byte)(ba1.Data[c] & 0xFF);
    result.Data[len] = (byte)(b2 & 0xFF);
    return result;
  }

  public static TByteArrayConst plus(TByteArrayConst ba1, byte[] ba2)
  {
    TByteArrayConst result = new TByteArrayConst();
    {
      TByteArrayConst target0 = result;
      TByteArrayConst target1 = new TByteArrayConst();
      {
        TByteArrayConst target = target1;
        assign(ba2).fpcDeepCopy(target);
      }
      plus(ba1, target1).fpcDeepCopy(target0);
    }
    return result;
  }

  public static TByteArrayConst plus(byte[] ba1, TByteArrayConst ba2)
  {
    TByteArrayConst result = new TByteArrayConst();
    {
      TByteArrayConst target0 = result;
      TByteArrayConst target1 = new TByteArrayConst();
      {
        TByteArrayConst target = target1;
        assign(ba1).fpcDeepCopy(target);
      }
      plus(target1, ba2).fpcDeepCopy(target0);
    }
    return result;
  }

  @Override
  public final void fpcDeepCopy(FpcBaseRecordType aTarget)
  {
    // Shares the array: writes through either record afterwards show in both.
    TByteArrayConst target = (TByteArrayConst)aTarget;
    target.Data = Data;
  }

  public final void fpcInitializeRec()
  {
    // Gives a non-null empty array, unlike the constructor, which leaves Data null.
    Data = new byte[0];
  }

  /**
   * An index outside Data throws ArrayIndexOutOfBoundsException.
   */
  public final byte getAnsiChars(int i)
  {
    return (byte)(get_AnsiChar(i) & 0xFF);
  }

  public final byte getBytes(int i)
  {
    return (byte)(get_Byte(i) & 0xFF);
  }

  public final char getChars(int i)
  {
    return get_Char(i);
  }

  public final void setAnsiChars(int i, byte AValue)
  {
    set_AnsiChar(i, (byte)(AValue & 0xFF));
  }

  public final void setBytes(int i, byte AValue)
  {
    set_Byte(i, (byte)(AValue & 0xFF));
  }

  public final void setChars(int i, char AValue)
  {
    set_Char(i, AValue);
  }


  static
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
