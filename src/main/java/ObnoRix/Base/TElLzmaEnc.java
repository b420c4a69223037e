/*
 * Public field container that the constructor fills with fixed-size tables and fresh helper
 * objects. Afterwards the only array still null is litProbs, matchFinderObj is null, and the
 * scalar fields keep Java defaults. Several sizes repeat across fields: 12 for isRep, the three
 * isRepG arrays and the rows of isMatch and isRep0Long; 16 for their columns, posAlignEncoder and
 * alignPrices; 4 rows for posSlotEncoder, posSlotPrices and distancesPrices, with 64 columns in
 * the first two. Apart from the constructor the class has only an empty static hook, so callers
 * read and write the fields directly.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

class TElLzmaEnc extends TObject
{
 public IMatchFinder matchFinder;
 public TElMatchFinderMt matchFinderMt;
 public TElMatchFinder matchFinderBase;
 public boolean mtMode;
 public boolean multiThread;
 public TElOptimal[] opt;

 public int matchPriceCount;
 public int lclp;
 public boolean fastMode;
 public int lp;
 public int lc;
 public int pbMask;
 public int numFastBytes;
 public int additionalOffset;
 public long nowPos64;
 public int pb;
 public int lpMask;
 public int dictSize;
 public boolean finished;
 public boolean writeEndMark;
 public boolean needInit;
 public int res;
 public TElLenPriceEnc lenEnc;
 public TElLenPriceEnc repLenEnc;
 public int[] posEncoders;
 public int[] ProbPrices;
 public int[][] isMatch;
 public int[][] isRep0Long;
 public int[] isRep;
 public int[] isRepG0;
 public int[] isRepG1;
 public int[] isRepG2;
 public int[][] posSlotEncoder;
 public int[] posAlignEncoder;
 public TElRangeEnc rc;
 public int state;
 public int[] reps;
 public byte[] pad;
 public int[] litProbs;
 public int alignPriceCount;
 public int distTableSize;
 public int optimumCurrentIndex;
 public int optimumEndIndex;
 public int longestMatchLength;
 public int numPairs;
 public int numAvail;
 public int[] matches;
 public int[][] posSlotPrices;
 public int[][] distancesPrices;
 public int[] alignPrices;
 public Object matchFinderObj;
 public byte[] g_FastPos;
 public byte[] pad2;
 public TElSaveState saveState;

 public TElLzmaEnc()
 {
  super();
  // posSlotPrices and distancesPrices are built with plain new, so their entries start at zero;
  // the tables after them are sized through SBUtils.setLength instead.
  this.posSlotPrices = new int [4][];
  for (int i = 0; i < 4; i ++)
  {
   this.posSlotPrices[i] = new int [64];
  }
  this.distancesPrices = new int [4][];
  for (int i = 0; i < 4; i ++)
  {
   this.distancesPrices[i] = new int [128];
  }
  // opt gets 4096 slots here, but the TElOptimal objects are only put into them at the end of the
  // constructor; code inserted in between would see null slots.
  this.opt = new TElOptimal [4096];
  this.alignPrices = new int [16];
  this.reps = new int [4];
  this.pad = new byte [128];
  this.pad2 = new byte [128];
  this.matchFinder = new IMatchFinder();
  this.rc = new TElRangeEnc();
  this.matchFinderMt = new TElMatchFinderMt();
  this.matchFinderBase = new TElMatchFinder();
  this.lenEnc = new TElLenPriceEnc();
  this.repLenEnc = new TElLenPriceEnc();
  this.saveState = new TElSaveState();

  // ProbPrices (128), matches (548), the isRep family (12 each), posAlignEncoder (16), posEncoders
  // (114) and g_FastPos (2048 bytes) are each sized through a one-element holder and written back,
  // because setLength replaces the array reference.
  int[][] probPricesHolder = {this.ProbPrices};
  SBUtils.setLength(probPricesHolder, 128, false);
  this.ProbPrices = probPricesHolder[0];
  int[][] matchesHolder = {this.matches};
  SBUtils.setLength(matchesHolder, 548, false);
  this.matches = matchesHolder[0];
  int[][] isRepHolder = {this.isRep};
  SBUtils.setLength(isRepHolder, 12, false);
  this.isRep = isRepHolder[0];
  int[][] isRepG0Holder = {this.isRepG0};
  SBUtils.setLength(isRepG0Holder, 12, false);
  this.isRepG0 = isRepG0Holder[0];
  int[][] isRepG1Holder = {this.isRepG1};
  SBUtils.setLength(isRepG1Holder, 12, false);
  this.isRepG1 = isRepG1Holder[0];
  int[][] isRepG2Holder = {this.isRepG2};
  SBUtils.setLength(isRepG2Holder, 12, false);
  this.isRepG2 = isRepG2Holder[0];
  int[][] posAlignEncoderHolder = {this.posAlignEncoder};
  SBUtils.setLength(posAlignEncoderHolder, 16, false);
  this.posAlignEncoder = posAlignEncoderHolder[0];
  int[][] posEncodersHolder = {this.posEncoders};
  SBUtils.setLength(posEncodersHolder, 114, false);
  this.posEncoders = posEncodersHolder[0];
  byte[][] fastPosHolder = {this.g_FastPos};
  SBUtils.setLength(fastPosHolder, 2048);
  this.g_FastPos = fastPosHolder[0];
  // The row array is allocated first and each row is then sized to 16 through its own holder; the
  // loop bound is read from length, so changing the 12 here also changes how many rows get sized.
  this.isMatch = new int [12][];
  int sz = this.isMatch.length;
  for (int i = 0; i < sz; i ++)
  {
   int[][] isMatchHolder = {this.isMatch[i]};
   SBUtils.setLength(isMatchHolder, 16, false);
   this.isMatch[i] = isMatchHolder[0];
  }
  this.isRep0Long = new int [12][];
  int sz2 = this.isRep0Long.length;
  for (int i = 0; i < sz2; i ++)
  {
   int[][] isRep0LongHolder = {this.isRep0Long[i]};
   SBUtils.setLength(isRep0LongHolder, 16, false);
   this.isRep0Long[i] = isRep0LongHolder[0];
  }
  this.posSlotEncoder = new int [4][];
  int sz3 = this.posSlotEncoder.length;
  for (int i = 0; i < sz3; i ++)
  {
   int[][] posSlotEncoderHolder = {this.posSlotEncoder[i]};
   SBUtils.setLength(posSlotEncoderHolder, 64, false);
   this.posSlotEncoder[i] = posSlotEncoderHolder[0];
  }
  // Filling every opt slot last means no entry is null once the constructor returns.
  for (int i = 0; i < 4096; i ++)
  {
   this.opt[i] = new TElOptimal();
  }
 }

 public static void fpc_init_typed_consts_helper()
 {
 }

 static 
 {
  fpc_init_typed_consts_helper();
 }
}
