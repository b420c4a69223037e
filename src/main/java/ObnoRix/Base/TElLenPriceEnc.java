/*
 * Holds a TElLenEnc instance, a table size, sixteen counters and sixteen price rows of 272 entries
 * each; the constructor creates all of them, so no row starts null.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

class TElLenPriceEnc extends TObject
{
 public TElLenEnc p;
 public int tableSize;
 public int[][] prices;
 public int[] counters = new int[16];
 public TElLenPriceEnc()
 {
  
  this.p = new TElLenEnc();
  this.prices = new int[16][];
  int sz = this.prices.length;
  for (int i = 0; i < sz; i ++)
  {
   int[][] priceHolder = {this.prices[i]};
   SBUtils.setLength(priceHolder, 272, false);
   this.prices[i] = priceHolder[0];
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
