/*
 * Holds a CRL number as bytes in FBinaryNumber, most significant first, and converts between that
 * form and the encoded ASN.1 INTEGER used as the extension value. setValue parses the INTEGER and
 * getValue rebuilds it, while getNumber and setNumber convert to and from an int. The OID is
 * fixed: getOID returns the CRL number constant and setOID ignores its argument.
 */
package ObnoRix.Base;

/*
 * SBCRL: Provides parsing routines for CRL extensions 
 *
 */


/**
 * <p>Represents TElCRLNumberCRLExtension component.</p>
 */
public class TElCRLNumberCRLExtension extends TElCustomExtension 
{
  /**
   * Has no initializer, so it is null until set; each reader below checks for null.
   */
  byte[] FBinaryNumber;
  
  
  public TElCRLNumberCRLExtension()
 {
    super();
    
  }
  
  protected  void  clear()
 {
    FBinaryNumber = SBUtils.emptyArray();
  }
  
  public byte[] getOID()
 {
    byte[] result;
    result = TByteArrayConst.assign(SBCRL.SB_OID_EXT_CRLNUMBER);
    return result;
  }
  
  /**
   * Ignores its argument, so addExtension's setOID call leaves the fixed OID in place.
   */
  public  void  setOID(byte[] OID)
 {
    
  }
  
  /**
   * The base value is always stored, but the number is extracted only from an INTEGER (tag 2)
   * whose single length byte fits the data. For example, {02, 02, 01, 2C} yields {01, 2C}. Input
   * that does not match leaves FBinaryNumber unchanged.
   */
  public  void  setValue(byte[] Value)
 {
    byte[] v = SBUtils.emptyArray();
    
    super.setValue(Value);
    v = Value;
    // ASN.1 INTEGER: tag 0x02, one length byte, then the number bytes
    if ((v != null) && (v.length >= 2) && ((v[0] & 0xFF) == 2) && ((v[1] & 0xFF) <= v.length - 2))
    {
      byte[][] binaryNumberRef = new byte[][] {SBUtils.emptyArray()};
      SBUtils.setLength(binaryNumberRef, v[1] & 0xFF);
      FBinaryNumber = binaryNumberRef[0];
      SBUtils.sbMove(v, 2, FBinaryNumber, 0, FBinaryNumber != null ? FBinaryNumber.length : 0);
    }
  }
  
  /**
   * Encodes tag 2, a one-byte length and then the number bytes; with no number it returns {02, 01,
   * 00}, the INTEGER zero.
   */
  public byte[] getValue()
 {
    byte[] result;
    
    if ((FBinaryNumber != null ? FBinaryNumber.length : 0) != 0)
    {
      byte[][] resultRef = new byte[][] {SBUtils.emptyArray()};
      SBUtils.setLength(resultRef, 2 + (FBinaryNumber != null ? FBinaryNumber.length : 0));
      result = resultRef[0];
      result[0] = 2;
      result[1] = (byte)((FBinaryNumber != null ? FBinaryNumber.length : 0) & 0xFF);
      SBUtils.sbMove(FBinaryNumber, 0, result, 2, FBinaryNumber != null ? FBinaryNumber.length : 0);
    }
    else
    {
      byte[][] resultRef = new byte[][] {SBUtils.emptyArray()};
      SBUtils.setLength(resultRef, 3);
      result = resultRef[0];
      result[0] = 2;
      result[1] = 1;
      result[2] = 0;
    }
    return result;
  }
  
  /**
   * Treats the last byte as least significant; for example, {01, 2C} gives 0x2C plus 0x01 shifted
   * by 8, which is 300. Four bytes at most are accepted and five or more throw EElCRLError; a
   * four-byte number with the top bit set comes out negative.
   */
  public final int getNumber()
 {
    int result;
    int firstNonZero = 0;
    
    result = 0;
    if ((FBinaryNumber != null ? FBinaryNumber.length : 0) != 0)
    {
      if ((FBinaryNumber != null ? FBinaryNumber.length : 0) < 5)
      {
        for (int fpcTempVar0 = (FBinaryNumber != null ? FBinaryNumber.length : 0); fpcTempVar0 >= 1; fpcTempVar0 += -1)
        {
          int i = fpcTempVar0;
          result |= (FBinaryNumber[i - 1] & 0xFF) << firstNonZero;
          firstNonZero += 8;
        }
      }
      else throw new EElCRLError("Number is too long to fit into 32 bit integer");
    }
    return result;
  }
  
  /**
   * Zero is stored as an empty array, which getValue encodes as {02, 01, 00}. Any other value
   * keeps the bytes from getBytes32 after skipping the zero bytes at its start.
   */
  public final void  setNumber(int value)
 {
    byte[] tempArr = null;
    byte i = (byte)0;
    
    if (value != 0)
    {
      tempArr = SBUtils.getBytes32(value);
      i = 0;
      // Because value is nonzero, some byte is nonzero, so i stops before reaching 4.
      while (((tempArr[i] & 0xFF) == 0) && (i < 4))
      	i += 1;
      byte[][] binaryNumberRef = new byte[][] {FBinaryNumber};
      SBUtils.setLength(binaryNumberRef, 4 - i);
      FBinaryNumber = binaryNumberRef[0];
      SBUtils.sbMove(tempArr, i, FBinaryNumber, 0, FBinaryNumber != null ? FBinaryNumber.length : 0);
      byte[][] tempArrRef = new byte[][] {tempArr};
      SBUtils.releaseArray(tempArrRef);
      tempArr = tempArrRef[0];
    }
    else
    {
      byte[][] binaryNumberRef = new byte[][] {FBinaryNumber};
      SBUtils.setLength(binaryNumberRef, 0);
      FBinaryNumber = binaryNumberRef[0];
    }
  }
  
  public final void  setBinaryNumber(byte[] Value)
 {
    FBinaryNumber = SBUtils.cloneArray(Value);
  }
  
  public byte[] getBinaryNumber() 
  { 
    return FBinaryNumber;
  }
  
  public static void fpc_init_typed_consts_helper()
  {
  }  
  
  static
  {
    fpc_init_typed_consts_helper();
  }
}
