/*
 * Declares readLock, writeLock and done as abstract operations for subclasses to implement; the
 * base class itself holds no state.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public abstract class TElLock extends TObject
{
 public TElLock()
 {
  super();
 }

 public static void fpc_init_typed_consts_helper()
 {
 }

 public abstract void writeLock();

 public abstract void readLock();

 public abstract void done();

 static 
 {
  fpc_init_typed_consts_helper();
 }
}
