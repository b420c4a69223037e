package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBCryptoProvBuiltInSym
{
  public static final short SYMMETRIC_BLOCK_SIZE = (short)16384;
  static long[] GCM_REM_BITS;
  public static final TSBBuiltInSymmetricCryptoMode SYMMETRIC_DEFAULT_MODE;
  
  static 
  {
	GCM_REM_BITS = new long[16];
    system.fpc_tcon_qword_array_from_string("\u0000\u0000\u0000\u0000\u1c20\u0000\u0000\u0000\u3840\u0000\u0000\u0000\u2460\u0000\u0000\u0000\u7080\u0000\u0000\u0000\u6ca0\u0000\u0000\u0000\u48c0\u0000\u0000\u0000\u54e0\u0000\u0000\u0000\ue100\u0000\u0000\u0000\ufd20\u0000\u0000\u0000\ud940\u0000\u0000\u0000\uc560\u0000\u0000\u0000\u9180\u0000\u0000\u0000\u8da0\u0000\u0000\u0000\ua9c0\u0000\u0000\u0000\ub5e0\u0000\u0000\u0000", GCM_REM_BITS, 0, 16);
	SYMMETRIC_DEFAULT_MODE = TSBBuiltInSymmetricCryptoMode.cmCBC;	
  }  
  
  // Writes the counter block with its last 32 bits (big-endian) incremented into ATemp
  static final void gcmInc32(byte[][] ACounter, byte[][] ATemp)
  {
  	int v;
  
    if (((ACounter[0] != null ? ACounter[0].length : 0) < 4) || ((ATemp[0] != null ? ATemp[0].length : 0) != (ACounter[0] != null ? ACounter[0].length : 0)))
      return;
    
    v = (((((ACounter[0][14] & 0xFF) & 0xFF) << 8) + (ACounter[0][15] & 0xFF & 0xFF)) + (((ACounter[0][13] & 0xFF & 0xFF) << 16) + ((ACounter[0][12] & 0xFF & 0xFF) << 24))) + 1;
    byte[][] temp = new byte[1][];
    system.fpc_initialize_array_dynarr(temp,0);
    temp[0] = ATemp[0];    
    SBUtils.getBytes32(v, temp, 12);
    ATemp[0] = temp[0];

    if (ATemp[0] != ACounter[0])
    {
      int i = -1;
      do
      {
        ++i;
        ATemp[0][i] = (byte)(ACounter[0][i] & 0xFF & 0xFF);
      }
      while (!(i >= 11));
    }
  }
  
  // Writes the counter block with its last 24 bits (big-endian) incremented into ATemp
  static final void ccmInc24(byte[][] ACounter, byte[][] ATemp)
  {
  	int v;
  
    if (((ACounter[0] != null ? ACounter[0].length : 0) != 16) || ((ATemp[0] != null ? ATemp[0].length : 0) != (ACounter[0] != null ? ACounter[0].length : 0)))
      return;
    v = ((((ACounter[0][14] & 0xFF & 0xFF) << 8) | (ACounter[0][15] & 0xFF & 0xFF)) | ((ACounter[0][13] & 0xFF & 0xFF) << 16)) + 1;
    ATemp[0][15] = (byte)(v & 0xFF & 0xFF);
    ATemp[0][14] = (byte)((v >>> 8) & 0xFF & 0xFF);
    ATemp[0][13] = (byte)((v >>> 16) & 0xFF & 0xFF);
    
    if (ATemp[0] != ACounter[0])
    {
      int i = -1;
      do
      {
        ++i;
        ATemp[0][i] = (byte)(ACounter[0][i] & 0xFF & 0xFF);
      }
      while (!(i >= 12));
    }

  }

  static final int bitCount(long v)
  {
    int result = 0;
    while (v > 0L) 
    {
      v = v >>> 1;
      ++result;
    }    
    return result;
  }


}; /* SBCryptoProvBuiltInSym */
