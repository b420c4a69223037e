/*
 * Public field container with no constructor of its own, so every field starts at the Java default
 * except crc, which gets 256 zeroed entries at construction. hash, bufferBase and stream stay null
 * until a caller assigns them.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElMatchFinder extends TObject
{
 public int cutValue;
 public int[] hash;
 public int fixedHashSize;
 public int hashSizeSum;
 public int numHashBytes;
 public boolean bigHash;
 public int buffer;
 public int pos;
 public int cyclicBufferPos;
 public int streamPos;
 public int lenLimit;
 public int cyclicBufferSize;
 public int numRefs;
 public int posLimit;
 public byte[] bufferBase;
 public ISeqInStream stream;
 public boolean streamEndWasReached;
 public int blockSize;
 public int keepSizeBefore;
 public int keepSizeAfter;
 public boolean btMode;
 public int historySize;
 public int matchMaxLen;
 public int son;
 public int hashMask;
 public int res;
 public boolean directInput;
 public int directInputRem;
 public int[] crc = new int[256];

 public static void fpc_init_typed_consts_helper()
 {
 }

 static 
 {
  fpc_init_typed_consts_helper();
 }
}
