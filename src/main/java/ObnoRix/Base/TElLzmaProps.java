/*
 * Holds four public int fields with no logic; the constructor leaves all of them at zero.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElLzmaProps extends TObject
{
 public int lc, lp, pb;
 public int dicSize;

 public TElLzmaProps()
 {
  super();
 }

 public static void fpc_init_typed_consts_helper()
 {
 }

 static 
 {
  fpc_init_typed_consts_helper();
 }
}
