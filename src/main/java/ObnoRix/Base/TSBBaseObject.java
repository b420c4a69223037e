/*
 * Base object that carries one untyped tag reference in FTag, read and written through getTag and
 * setTag with no checks, so null is accepted.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TSBBaseObject extends TObject
{
 protected TObject FTag;
 
 public TObject      getTag() { return FTag; }	
 public void         setTag(TObject value) { FTag = value; }
 public static void fpc_init_typed_consts_helper() {  }
 static
 { 
  fpc_init_typed_consts_helper();
 }
};
