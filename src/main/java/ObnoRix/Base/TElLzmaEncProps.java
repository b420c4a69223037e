/*
 * Plain settings record of thirteen public fields: eleven ints, one long and one boolean. The copy
 * constructor duplicates all thirteen from another instance.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElLzmaEncProps extends TObject
{
 public int level, dictSize, lc, lp, pb, algo, fb;
 public long reduceSize;
 public int btMode, numHashBytes, mc;
 public boolean writeEndMark;
 public int numThreads;

 public TElLzmaEncProps()
 {
  super();
 }

 /**
  * Every field is a primitive, so this field-by-field copy shares no state with src; a null src
  * raises NullPointerException on the first read.
  */
 public TElLzmaEncProps(final TElLzmaEncProps src)
 {
  super();
  this.level = src.level;
  this.dictSize = src.dictSize;
  this.reduceSize = src.reduceSize;
  this.lc = src.lc;
  this.lp = src.lp;
  this.pb = src.pb;
  this.algo = src.algo;
  this.fb = src.fb;
  this.btMode = src.btMode;
  this.numHashBytes = src.numHashBytes;
  this.mc = src.mc;
  this.writeEndMark = src.writeEndMark;
  this.numThreads = src.numThreads;
 }

 public static void fpc_init_typed_consts_helper()
 {
 }

 static 
 {
  fpc_init_typed_consts_helper();
 }
}
