/*
 * Public field container whose constructor sizes only two arrays: reps gets 4 entries and tempBuf
 * 20 bytes. dic, bufBase, probs and prop stay null, and the numeric fields stay zero, until a
 * caller assigns them.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElLzmaDec extends TObject
{
 public int dicPos;
 public byte[] dic;
 public int dicBufSize;
 public int processedPos;
 public int checkDicSize;
 public int state;
 public int[] reps;
 public int remainLen;
 public int needFlush;
 public int needInitState;
 public int numProbs;
 public int tempBufSize;
 public byte[] tempBuf;
 public TElLzmaProps prop;
 public byte[] bufBase;
 public int buf;
 public int range;
 public int code; 
 public int[] probs; 
 
 public TElLzmaDec()
 {
  super();
  // Each array goes through a one-element holder so SBUtils.setLength can hand back the replaced
  // reference, which is then written back to the field.
  int[][] repsHolder = {reps};
  SBUtils.setLength(repsHolder, 4, false);
  reps = repsHolder[0];
  byte[][] tempBufHolder = {tempBuf};
  SBUtils.setLength(tempBufHolder, 20);
  tempBuf = tempBufHolder[0];
 }

 public static void fpc_init_typed_consts_helper()
 {
 }

 static 
 {
  fpc_init_typed_consts_helper();
 }
}
