/*
 * Public field container whose constructor creates a 128-byte btDummy and two TElMtSync instances,
 * btSync and hashSync. hash, hashBuf, crc, both function fields and the MatchFinder reference stay
 * null until a caller assigns them.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElMatchFinderMt extends TObject
{
 public byte[] btDummy;
 public TElMtSync btSync;
 public TElMtSync hashSync;
 public int historySize;
 public int fixedHashSize;
 public int numHashBytes;
 public int cutValue;
 public int[] hash;
 public int buffer;
 public int pos;
 public int cyclicBufferPos;
 public int cyclicBufferSize;
 public int matchMaxLen;
 public int hashNumAvail;
 public int son;
 public int lzPos;
 public int btBufPos;
 public int btBufPosLimit;
 public int btNumAvailBytes;
 public int btBuf;
 public int hashBufPos;
 public int hashBufPosLimit;
 public int pointerToCurPos;
 public int[] hashBuf;
 public TMf_GetHeads_Func GetHeadsFunc;
 public TMf_Mix_Matches_Func MixMatchesFunc;
 public int[] crc;
 public TElMatchFinder MatchFinder;

 public TElMatchFinderMt()
 {
  super();
  // btSync and hashSync are distinct objects, so state held in one is not visible through the
  // other.
  this.btDummy = new byte [128];
  this.btSync = new TElMtSync();
  this.hashSync = new TElMtSync();
 }

 public static void fpc_init_typed_consts_helper()
 {
 }

 static 
 {
  fpc_init_typed_consts_helper();
 }
}
