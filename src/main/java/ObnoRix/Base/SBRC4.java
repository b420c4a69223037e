/*
 * Keeps a keystream cipher state in a TRC4Context. initialize builds a 256-byte permutation from
 * the key and zeroes both indices, and each encrypt or decrypt call then continues the same
 * stream, writing the indices and permutation back into the context. Encryption and decryption run
 * identical code, because XORing with the same keystream reverses itself. One overload resizes
 * output[0] to dataLen; the other writes into the caller's buffer only if outputLen[0] is large
 * enough.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBRC4
{
  /**
   * buffer must hold at least 256 bytes. The key, 1 to 32 bytes long, is repeated to fill 256
   * bytes, so a 5-byte key fills keyBuffer with key[0..4], then key[0..4] again, and so on.
   */
  static final void expandKey (byte[] key, byte[] buffer)
  {
    int i,j,keyLen = 0;
    byte[] keyBuffer = new byte[256];
    byte temp;
    if (key != null)
    	keyLen = key.length;
    if ((keyLen <= 0) || (keyLen > 32))
      throw new EElEncryptionError("Invalid key size [%d bits]");

    for (i=0; i <= 255; i++)
    {
      buffer[i] = (byte)i;
      keyBuffer[i] = (byte)(key[i % keyLen]);
    }

    j = 0;
    for (i=0; i <= 255; i++)
    {
      // Signed byte values still give the right sum modulo 256 after masking with 255, and each
      // swap keeps buffer a permutation of 0..255.
      j = j + (((int)(buffer[i])) + ((int)keyBuffer[i]));
      j = (j & 255);
      temp = buffer[i];
      buffer[i] = buffer[j];
      buffer[j] = temp;
    }
  }

  public static final void initialize(TRC4Context context, byte[] key)
  {
    byte[] rc4Buffer = new byte[256];
    expandKey(key, rc4Buffer);
    context.L = 0;
    context.K = 0;
    SBUtils.sbMove(rc4Buffer, 0, context.TK, 0, 256);
  }


  public static final boolean encrypt(TRC4Context context, byte[] input,
		  byte[][] output, int dataLen)
  {
	  byte[][] dynArray = new byte[1][];
	  int i;
    int k = (int)(context.K) & 255;
    int l = (int)(context.L) & 255;
    byte temp;
    system.fpc_initialize_array_dynarr(dynArray,0);
    dynArray[0] = output[0];
    SBUtils.setLength(dynArray, dataLen);
    output[0] = dynArray[0];

    // A dataLen of 0 leaves the context unchanged. After the swap, temp sits at TK[l], so the
    // output index is TK[k] + TK[l] modulo 256.
    for (i=0; i <= dataLen - 1; i++)
    {
      k = ((k + 1) & 255);
      temp = context.TK[k];
      l = ((l + (int)(temp)) & 255);
      context.TK[k] = context.TK[l];
      context.TK[l] = temp;
      output[0][i] = (byte)((int)(context.TK[((int)(temp) + (int)(context.TK[k])) & 255]) ^ (int)(((int)input[i])));
    }

    // Storing the indices lets the next call continue the stream instead of restarting it.
    context.L = (byte)l;
    context.K = (byte)k;
    return true;
  }

 
  public static final boolean decrypt(TRC4Context context, byte[] input,
		  byte[][] output, int dataLen)
  {
	byte[][] dynArray = new byte[1][];
    int i;
    int k = (int)(context.K) & 255;
    int l = (int)(context.L) & 255;

    byte temp;
    system.fpc_initialize_array_dynarr(dynArray,0);
    dynArray[0] = output[0];
    SBUtils.setLength(dynArray, dataLen);
    output[0] = dynArray[0];

    for (i=0; i <= dataLen - 1; i++)
    {
      k = ((k + 1) & 255);
      temp = context.TK[k];
      l = ((l + (int)(temp)) & 255);
      context.TK[k] = context.TK[l];
      context.TK[l] = temp;
      output[0][i] = (byte)((int)(context.TK[((int)(temp) + (int)(context.TK[k])) & 255]) ^ (int)(((int)input[i])));
    }

    context.L = (byte)l;
    context.K = (byte)k;
    return true;
  }

  public static final boolean encrypt(TRC4Context context, byte[] input,
		  int dataLen, byte[][] output, int[] outputLen)
  {
	  boolean result;
	  int i;
    int k = (int)(context.K) & 255;
    int l = (int)(context.L) & 255;
    byte temp;

    // lengths are compared as unsigned values
    if (Integer.compareUnsigned(outputLen[0], dataLen) >= 0)
    {
      for (i=0; i <= dataLen - 1; i++)
      {
        k = ((k + 1) & 255);
        temp = context.TK[k];
        l = ((l + (int)(temp)) & 255);
        context.TK[k] = context.TK[l];
        context.TK[l] = temp;
        output[0][i] = (byte)((int)(context.TK[((int)(temp) + (int)(context.TK[k])) & 255]) ^ (int)(((int)input[i])));
      }
      context.L = (byte)l;
      context.K = (byte)k;
      result = true;
    }
    else
      result = false;
    outputLen[0] = dataLen;
    return result;
  }

  public static final boolean decrypt(TRC4Context context, byte[] input,
		  int dataLen, byte[][] output, int[] outputLen)
  {
	  boolean result;
    int i;
    int k = (int)(context.K) & 255;
    int l = (int)(context.L) & 255;
    byte temp;

    // lengths are compared as unsigned values
    if (Integer.compareUnsigned(outputLen[0], dataLen) >= 0)
    {
      for (i=0; i <= dataLen - 1; i++)
      {
        k = ((k + 1) & 255);
        temp = context.TK[k];
        l = ((l + (int)(temp)) & 255);
        context.TK[k] = context.TK[l];
        context.TK[l] = temp;
        output[0][i] = (byte)((int)(context.TK[((int)(temp) + (int)(context.TK[k])) & 255]) ^ (int)(((int)input[i])));
      }
      context.L = (byte)l;
      context.K = (byte)k;
      result = true;
    }
    else
      result = false;
    outputLen[0] = dataLen;
    return result;
  }

  /**
   * Holds no resources and always reports success.
   */
  public static final boolean nFinalize(TRC4Context context)
  {
    return true;
  }
}
